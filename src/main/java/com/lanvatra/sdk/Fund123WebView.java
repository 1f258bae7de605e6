/*
 * Embeds the HTML trading pages in an Android WebView and hands each page its input as JSON. On
 * construction it installs its own WebViewClient and WebChromeClient, resolves the HTML directory
 * and starts an asynchronous update check. Until that check reports no update, or a downloaded
 * update finishes, loadUrl only remembers the latest URL and loads it afterwards. The trading
 * entry points each fill a param object and serialize it with Gson into the public postData field,
 * or clear that field, then load the matching page under htmlPath. initWebViewInfo must run first
 * to configure settings and register the two JavaScript interfaces that share one data bridge.
 */
package com.lanvatra.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvatra.sdk.common.CommonFileUtil;
import com.lanvatra.sdk.data.bean.ApplyRecord;
import com.lanvatra.sdk.data.bean.AvailableFund;
import com.lanvatra.sdk.data.bean.FundShare;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.Fund123OauthProxy;
import com.lanvatra.sdk.exception.SeltadexSdkException;
import com.lanvatra.sdk.javascript.Fund123HtmlProxy;
import com.lanvatra.sdk.javascript.Fund123UrlChange;
import com.lanvatra.sdk.param.CancelOrderParam;
import com.lanvatra.sdk.param.ModifyParam;
import com.lanvatra.sdk.param.PurchaseParam;
import com.lanvatra.sdk.param.QuickRedeemParam;
import com.lanvatra.sdk.param.RedeemParam;
import com.lanvatra.sdk.param.UnbindBankCardWithTradeAccoParam;
import com.lanvatra.sdk.param.VerifyBankCardUseHFQuickVerifyWithBankCardParam;
import com.lanvatra.sdk.param.VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam;
import com.lanvatra.sdk.update.CheckUpdateTask;
import com.lanvatra.sdk.update.UpdateManager;
import com.lanvatra.sdk.update.UpdateTask;
import com.google.myjson.Gson;

/**
 * 基金交易WebView，用于基金交易Activity页面上。负责交易html与交易apk间相互通信、数据相互传递。<br>
 * <br>
 * Fund123WebView复写了以下函数 <br>
 *   1>public void setWebViewClient 设置自己的WebViewClient对象失败 <br>
 *   2>public void loadData 直接返回 <br>
 */
@SuppressLint("SetJavaScriptEnabled")
public class Fund123WebView extends WebView {

	/**
	 * Proxy around the caller's Fund123OauthInterface, built in initWebViewInfo and handed to both
	 * JavaScript interface objects, so they work through the same bridge; it stays null until that
	 * method runs.
	 */
	private Fund123OauthInterface dataBridge;
	private static String LOG_TAG = Fund123WebView.class.getName();
	public Context mContext;

	/**
	 * Static singleton shared by every instance; the update dialog reads its manifest bean for the
	 * description text.
	 */
	private static UpdateManager updateManager= UpdateManager.getInstance();
	
	private CheckUpdateTask checkUpdateTask;
	private UpdateTask updateTask;
	
	private ProgressDialog progressDialog;

	/**
	 * JSON for the page about to be loaded, or an empty string for pages that take no input; it is
	 * rewritten before every page load in the entry points below, and nothing in this class reads
	 * it back.
	 */
	public String postData = "";
	/**
	 * Directory prefix that every page name is appended to; it stays empty if the constructor's
	 * try block fails, and then bare file names are loaded.
	 */
	private String htmlPath = "";
	/**
	 * Most recent URL asked for while the update check was pending; later requests overwrite
	 * earlier ones, so only the last one is loaded once the gate opens.
	 */
	private String lastUrl;
	/**
	 * Gate for loadUrl; it becomes true only when the check finds no update or the update task
	 * succeeds, and nothing sets it back to false.
	 */
	private boolean checkUpdateDone = false;

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		super.setWebChromeClient(client);
	}

	/**
	 * Calls are ignored; the exception is thrown and caught at once so the rejection only shows up
	 * as a warning in the log, and the client set up in the constructor stays in place.
	 */
	@Override
	public void setWebViewClient(WebViewClient client) {
		// 目前并不支持设置自定义的WebViewClient对象
		try {
			throw new SeltadexSdkException("无法为Fund123WebView设置WebViewClient对象");
		} catch (SeltadexSdkException e) {
			Log.w(LOG_TAG, "Fund123WebView() ->" + e.toString());
		}
	}

	/**
	 * Deliberately a no-op, so raw HTML strings can never bypass the update gate and the page
	 * loading done through loadUrl.
	 */
	public void loadData(String data, String mimeType, String encoding) {
		// 目前并不支持该函数，直接返回
	}

	/**
	 * 构造函数，根据AttributeSet对象初始化Fund123WebView相关属性<br>
	 * 
	 * @param context
	 *            当前activity环境
	 * @param attrs
	 *            AttributeSet对象
	 * @method Fund123WebView
	 */
	public Fund123WebView(Context context, AttributeSet attrs) {

		super(context, attrs);

		// In the layout editor the constructor stops here, so no clients, no progress dialog and
		// no update check are created.
		if (isInEditMode()) {
			return;
		}

		try {

			mContext = context;

			// The super calls are needed because this class's own setWebViewClient override
			// discards its argument.
			super.setWebViewClient(new Fund123WebViewClient(mContext));
			super.setWebChromeClient(new Fund123WebChromeClient());

			htmlPath = CommonFileUtil.setHtmlFilePath(mContext);

		} catch (Exception e) {
			Log.e(LOG_TAG, "Fund123WebView() ->" + e.toString());
		}
		
		// Built from the constructor argument rather than mContext, so it exists even when the try
		// block above failed.
		progressDialog = new ProgressDialog(context);
		// Starting the check here means that any page requested right after construction is only
		// recorded in lastUrl until the check calls back.
		doCheckUpdate();
	}
	
	/**
	 * Runs CheckUpdateTask asynchronously; its listener decides whether the queued URL can load
	 * now or an update must be downloaded first.
	 */
	public void doCheckUpdate(){
		checkUpdateTask = new CheckUpdateTask(mContext);
		checkUpdateTask.setOnCheckUpdateTaskListener(new CheckUpdateTask.IOnCheckUpdateTaskListener(){

			@Override
			public void onCheckUpdateSucc(int res) {
				// A nonzero result means an update exists; the dialog cannot be cancelled and
				// offers only the update button, so the user can continue only through doUpdate.
				if(res != 0){
					AlertDialog.Builder alert_dialog = new AlertDialog.Builder(
							mContext);
					
					alert_dialog.setMessage(updateManager.getUpdateManifestBean().UpdateDescribe);
					alert_dialog.setCancelable(false);
					
					alert_dialog.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doUpdate();
							}
						});	
					AlertDialog dialog = alert_dialog.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				else{
					// Opening the gate before calling loadUrl matters: with the flag still false
					// the call would just store lastUrl again; if no URL was ever requested,
					// lastUrl is null and loadUrl returns without loading.
					checkUpdateDone = true;
					loadUrl(lastUrl);
				}
			}

			@Override
			public void onCheckUpdateFailed(String msg) {
				// A failed check leaves the gate closed, so the only way out is the alert that
				// finishes the Activity.
				showAlertDialogAndCloseActivity(msg);
			}
			
		});
		
		checkUpdateTask.execute("beginExecute");
	}
	
	/**
	 * Downloads the update through UpdateTask; the progress dialog is shown in onPreExecute and
	 * dismissed by both the success and the failure callbacks.
	 */
	public void doUpdate(){
		updateTask = new UpdateTask(mContext);
		
		updateTask.setOnUpdateTaskListener(new UpdateTask.IOnUpdateTaskListener(){

			@Override
			public void onUpdateSucc() {
				checkUpdateDone = true;
				progressDialog.dismiss();
				// clearCache(true) also removes cached disk files, so pages from before the update
				// are not served again.
				clearCache(true);
				loadUrl(lastUrl);		
			}

			@Override
			public void onUpdateFailed(String msg) {
				Log.e(LOG_TAG, msg);
				// The gate stays closed after a failure, and dismissing the Activity is the only
				// path offered.
				showAlertDialogAndCloseActivity("下载更新文件失败，请重试，错误原因："+msg);
				progressDialog.dismiss();
			}

			@Override
			public void onPreExecute() {
				progressDialog.setCancelable(true);
				progressDialog.setMessage("交易模块更新中，请稍候..");
				progressDialog.setTitle("交易更新");
				progressDialog.show();
			}
			
		});
		updateTask.execute("beginExecute");
	}
	
	/**
	 * Every page load in this class goes through here, so the version block, the update gate and
	 * the missing-page check apply to all entry points; a null URL is ignored without any message.
	 */
	public void loadUrl(String url) {
		if(url == null)
			return;
		
		// The version check comes before the gate, so on these two releases the alert appears on
		// every call, even while the update check is still pending.
		if(Build.VERSION.RELEASE.equals("2.3.1") 
				|| Build.VERSION.RELEASE.equals("2.3.3")){
			showAlertDialogAndCloseActivity("该系统版本不支持交易");
			return;
		}
		
		// 检查更新完成前只记录地址，完成后再加载
		if(checkUpdateDone == false){
			lastUrl = url;
			return;
		}
		
		// A URL with this prefix is treated as a page that could not be resolved, and the hosting
		// Activity is closed instead of loading it.
		if(url.startsWith("android_asset_html_not_exist")){
			showAlertDialogAndCloseActivity("页面不存在,可能是没有SD卡导致的");
		}
		else{
			super.loadUrl(url);
		}
	}

	/**
	 * 辅助函数：显示一个提示性信息框，用于简洁代码<br>
	 * 
	 * @param message
	 *            显示信息
	 * @method showAlertDialog
	 */
	public void showAlertDialog(final String message) {
		// Plain information box; its button only closes the dialog, and the Activity stays open.
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
		alert_dialog.setMessage(message);
		alert_dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = alert_dialog.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 辅助函数：显示一个提示性信息框，点击确定后关闭mContext对应的Activity<br>
	 * 
	 * @param message
	 *            显示信息
	 * @method showAlertDialogAndCloseActivity
	 */
	public void showAlertDialogAndCloseActivity(final String message) {
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);
		alert_dialog.setMessage(message);
		alert_dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast requires mContext to be an Activity; any other Context would
						// make this click throw ClassCastException.
						dialog.cancel();
						((Activity)mContext).finish();
					}
				});
		AlertDialog dialog = alert_dialog.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 完成WebView基本设置，必须在使用Fund123WebView相关方法前设置。且以后不应再修改<br>
	 * <br>
	 * 1>完成WebView缺省缓冲模式、支持js设置、数据库功能配置 <br>
	 * 2>完成添加JavaScript接口urloauth、smbproxy <br>
	 * <br>
	 * 
	 * @method initWebViewInfo
	 */
	@SuppressLint("NewApi")
	public void initWebViewInfo(Fund123OauthInterface oauthInterface) {

		try {
			// Every later JavaScript call goes through this proxy; calling the method again
			// replaces dataBridge, but interfaces that were already registered keep the bridge
			// they were given.
			dataBridge = new Fund123OauthProxy(oauthInterface);

			this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			
			this.getSettings().setLoadWithOverviewMode(true);
			this.getSettings().setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes pages load from their source each time, while the app cache and
			// DOM storage below stay enabled for the pages' own use.
			this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			this.getSettings().setAllowFileAccess(true);
			this.getSettings().setAppCacheEnabled(true);
			// 1024 * 1024 * 10 = 10,485,760 bytes, that is a 10 MiB cap for the application cache.
			this.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
			this.getSettings().setDomStorageEnabled(true);
			this.getSettings().setDatabaseEnabled(true);

			// 数据库存放于应用私有目录
			String dbPath = mContext.getApplicationContext()
					.getDir("database", Context.MODE_PRIVATE).getPath();
			this.getSettings().setDatabasePath(dbPath);
			
			// setAllowUniversalAccessFromFileURLs exists from API level 16 on, so older releases
			// skip the call instead of failing on a missing method.
			if(Build.VERSION.SDK_INT >= 16){
				this.getSettings().setAllowUniversalAccessFromFileURLs(true);
			}
			
			// Page scripts reach these objects by the names "urloauth" and "smbproxy"; the HTML
			// proxy also gets this view so it can act on it.
			this.addJavascriptInterface(new Fund123UrlChange(dataBridge), "urloauth");
			this.addJavascriptInterface(new Fund123HtmlProxy(dataBridge, this), "smbproxy");
			
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 普通赎回（限基金仓库采用）<br>
	 * 
	 * @param FundCode
	 *            基金代码
	 * @param FundName
	 *            基金名称
	 * @param FundShareType
	 *            基金份额类型
	 * @param TradeAccount
	 *            交易帐号
	 * @param UsableRemainShare
	 *            可用份额
	 * @param BankName
	 *            银行名称
	 * @param BankAccount
	 *            银行账号
	 * @method doRedeem
	 */
	public void doRedeem(String FundCode, String FundName,
			String FundShareType, String TradeAccount,
			String UsableRemainShare, String BankName, String BankAccount) {

		try {

			RedeemParam redeemPre = new RedeemParam();

			redeemPre.FundCode = FundCode;
			redeemPre.FundName = FundName;
			redeemPre.ShareType = FundShareType;
			redeemPre.tradeAcco = TradeAccount;

			// A non-numeric share string throws NumberFormatException here; the catch only logs
			// it, so postData keeps its previous value and no page is loaded.
			redeemPre.UsableRemainShare = Double.parseDouble(UsableRemainShare);

			redeemPre.BankName = BankName;
			redeemPre.BankAcco = BankAccount;
			// Phone is always sent as "0" by the redeem entry points that build their own param.
			redeemPre.Phone = "0";
			postData = new Gson().toJson(redeemPre);

			loadUrl(htmlPath + "normalRedeemFund.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.toString());
		}

	}

	/**
	 * 普通赎回<br>
	 * 
	 * @param dataItem
	 *            传入的基金份额数据
	 * 
	 * @method doRedeem
	 */
	public void doRedeem(FundShare dataItem) {

		try {

			RedeemParam redeemPre = new RedeemParam();

			redeemPre.FundCode = dataItem.FundCode;
			redeemPre.FundName = dataItem.FundName;
			redeemPre.ShareType = dataItem.ShareType;
			redeemPre.tradeAcco = dataItem.TradeAccount;

			// Copied as a number straight from the FundShare, so this overload has no parse step
			// that can fail.
			redeemPre.UsableRemainShare = dataItem.UsableRemainShare;

			redeemPre.BankName = dataItem.BankName;
			redeemPre.BankAcco = dataItem.BankAccount;
			redeemPre.Phone = "0";
			
			postData = new Gson().toJson(redeemPre);

			loadUrl(htmlPath + "normalRedeemFund.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/*
	 * 普通赎回入口
	 */
	public void doRedeem(RedeemParam predata) {
		try {
			// Serializes the caller's object unchanged; every field the page needs must already be
			// filled in.
			postData = new Gson().toJson(predata);
			loadUrl(htmlPath + "normalRedeemFund.html");
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * 快捷赎回（限基金仓库采用）<br>
	 * 
	 * @param FundCode
	 *            基金代码
	 * @param FundName
	 *            基金名称
	 * @param FundShareType
	 *            基金份额类型
	 * @param TradeAccount
	 *            交易帐号
	 * @param UsableRemainShare
	 *            可用份额
	 * @param BankName
	 *            银行名称
	 * @param BankAccount
	 *            银行账号
	 * @method doQuickRedeem
	 */
	public void doQuickRedeem(String FundCode, String FundName,
			String FundShareType, String TradeAccount,
			String UsableRemainShare, String BankName, String BankAccount) {

		try {
			QuickRedeemParam redeemPre = new QuickRedeemParam();

			redeemPre.FundCode = FundCode;
			redeemPre.FundName = FundName;
			redeemPre.ShareType = FundShareType;
			redeemPre.TradeAcco = TradeAccount;

			// Same parsing rule as the normal redeem: for example "1500.25" becomes 1500.25, while
			// "abc" throws, is logged, and nothing loads.
			redeemPre.UsableRemainShare = Double.parseDouble(UsableRemainShare);

			redeemPre.BankName = BankName;
			redeemPre.BankAcco = BankAccount;
			redeemPre.Phone = "0";
			
			postData = new Gson().toJson(redeemPre);

			loadUrl(htmlPath + "quickRedeemFund.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.toString());
		}

	}

	/**
	 * 快捷赎回<br>
	 * 
	 * @param dataItem
	 *            传入的基金份额数据
	 * 
	 * @method doQuickRedeem
	 */
	public void doQuickRedeem(FundShare dataItem) {

		try {
			QuickRedeemParam redeemPre = new QuickRedeemParam();

			redeemPre.FundCode = dataItem.FundCode;
			redeemPre.FundName = dataItem.FundName;
			redeemPre.ShareType = dataItem.ShareType;
			redeemPre.TradeAcco = dataItem.TradeAccount;

			redeemPre.UsableRemainShare = dataItem.UsableRemainShare;

			redeemPre.BankName = dataItem.BankName;
			redeemPre.BankAcco = dataItem.BankAccount;
			redeemPre.Phone = "0";
			
			postData = new Gson().toJson(redeemPre);

			loadUrl(htmlPath + "quickRedeemFund.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/*
	 * 快速赎回入口
	 */
	public void doQuickRedeem(QuickRedeemParam predata) {
		try {
			postData = new Gson().toJson(predata);
			loadUrl(htmlPath + "quickRedeemFund.html");
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * 申购交易（限基金仓库采用）<br>
	 * 
	 * @param FundCode
	 *            基金代码
	 * @param FundName
	 *            基金名称
	 * @param FundRiskLevel
	 *            基金风险等级
	 * @param FundShareType
	 *            基金份额类型
	 * @param FundType
	 *            基金类型
	 * @param BuyAction
	 *            购买方式
	 * @method doPurchase
	 */
	public void doPurchase(String FundCode, String FundName,
			String FundRiskLevel, String FundShareType, String FundType,
			String BuyAction) {

		try {
			PurchaseParam purchaseParam = new PurchaseParam();

			purchaseParam.FundCode = FundCode;
			purchaseParam.FundName = FundName;
			purchaseParam.FundRiskLevel = FundRiskLevel;
			purchaseParam.ShareType = FundShareType;
			purchaseParam.FundType = FundType;
			purchaseParam.BuyAction = BuyAction;
			
			postData = new Gson().toJson(purchaseParam);

			loadUrl(htmlPath + "doPurchase.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * 申购，根据基金的认购、申购状态设置购买方式<br>
	 * 
	 * @param dataItem
	 *            可购买的基金信息
	 * 
	 * @method doPurchase
	 */
	public void doPurchase(AvailableFund dataItem) {

		try {
			PurchaseParam data = new PurchaseParam();

			data.FundCode = dataItem.FundCode;
			data.FundName = dataItem.FundName;
			// The numeric risk level is sent as text, for example 3 becomes "3", to match the
			// String field filled by the string overload.
			data.FundRiskLevel = String.valueOf(dataItem.RiskLevel);

			data.ShareType = dataItem.ShareType;

			// Subscription takes priority: a fund with both states true is bought with "S", and
			// one with only DeclareState true is bought with "P".
			if (dataItem.SubscribeState) {
				data.BuyAction = "S";
			} else if (dataItem.DeclareState) {
				data.BuyAction = "P";
			} else {
				// The alert tells the user; the exception that follows only skips the page load
				// and is logged by the catch below.
				showAlertDialog("不支持购买的基金");
				throw new SeltadexSdkException("不支持购买的基金");
			}

			postData = new Gson().toJson(data);
			loadUrl(htmlPath + "doPurchase.html");
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/*
	 * 申购入口
	 */
	public void doPurchase(PurchaseParam pre) {
		try {
			postData = new Gson().toJson(pre);
			loadUrl(htmlPath + "doPurchase.html");
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	

	/**
	 * 进入银行卡管理主页面<br>
	 * 
	 * @method doManagerBankCard
	 * @return void
	 */
	public void doManagerBankCard() {

		try {

			// Cleared so the page does not receive the JSON left over from an earlier trade; the
			// other pages that take no input do the same.
			postData = "";

			loadUrl(htmlPath + "manageBankcards.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 修改分红方式<br>
	 * 
	 * @param FundCode
	 *            基金代码
	 * @param FundName
	 *            基金名称
	 * @param FundShareType
	 *            基金份额类型
	 * @param TradeAcco
	 *            对应交易帐号
	 * @param MelonMethod
	 *            基金分红方式
	 * @param BankCard
	 *            对应银行卡号
	 * @param BankName
	 *            对应银行名称
	 * @method doModify
	 */
	public void doModify(String FundCode, String FundName,
			String FundShareType, String TradeAcco, String MelonMethod,
			String BankCard, String BankName) {

		try {

			ModifyParam modifyParam = new ModifyParam();

			modifyParam.FundCode = FundCode;
			modifyParam.FundName = FundName;
			modifyParam.ShareType = FundShareType;
			modifyParam.TradeAcco = TradeAcco;
			modifyParam.MelonMethod = MelonMethod;
			modifyParam.BankCard = BankCard;
			modifyParam.BankName = BankName;
			
			postData = new Gson().toJson(modifyParam);

			loadUrl(htmlPath + "doModify.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 修改分红方式<br>
	 * 
	 * @param dataItem
	 *            传入的基金份额数据
	 * 
	 * @method doModify
	 */
	public void doModify(FundShare dataItem) {

		try {

			ModifyParam modifyParam = new ModifyParam();

			modifyParam.FundCode = dataItem.FundCode;
			modifyParam.FundName = dataItem.FundName;
			modifyParam.ShareType = dataItem.ShareType;
			modifyParam.TradeAcco = dataItem.TradeAccount;
			modifyParam.MelonMethod = dataItem.MelonMethod;
			modifyParam.BankCard = dataItem.BankAccount;
			modifyParam.BankName = dataItem.BankName;

			postData = new Gson().toJson(modifyParam);
			loadUrl(htmlPath + "doModify.html");
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/*
	 * 分红方式修改入口
	 */
	public void doModify(ModifyParam pre) {
		try {
			postData = new Gson().toJson(pre);
			loadUrl(htmlPath + "doModify.html");
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * 撤单（限基金仓库采用）<br>
	 * 
	 * @param ApplySerial
	 *            合同序号
	 * @param FundCode
	 *            基金代码
	 * @param FundName
	 *            基金名称
	 * @param Amount
	 *            申请金额
	 * @param Shares
	 *            申请份额
	 * @param BankName
	 *            银行名称
	 * @param BankAccount
	 *            银行账号
	 * @param Status
	 *            状态
	 * @param ApplyDateTime
	 *            申请日期
	 * @param TradeAccount
	 *            交易帐号
	 * @method doCancelOrder
	 */
	public void doCancelOrder(String ApplySerial, String FundCode,
			String FundName, String Amount, String Shares, String BankName,
			String BankAccount, String Status, String ApplyDateTime,
			String TradeAccount) {

		try {

			CancelOrderParam cancelOrderParam = new CancelOrderParam();

			cancelOrderParam.ApplySerial = ApplySerial;
			cancelOrderParam.FundCode = FundCode;
			cancelOrderParam.FundName = FundName;
			// Amount and Shares are parsed as doubles and Status as an int, so "1000.00" becomes
			// 1000.0, while a Status like "2.0" throws NumberFormatException and the order page is
			// not loaded.
			cancelOrderParam.Amount = Double.parseDouble(Amount);
			cancelOrderParam.Shares = Double.parseDouble(Shares);
			cancelOrderParam.BankName = BankName;
			cancelOrderParam.BankAccount = BankAccount;
			cancelOrderParam.Status = Integer.parseInt(Status);
			cancelOrderParam.ApplyDateTime = ApplyDateTime;
			cancelOrderParam.TradeAccount = TradeAccount;
			postData = new Gson().toJson(cancelOrderParam);

			loadUrl(htmlPath + "cancelOrder.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.toString());
		}

	}

	/**
	 * 撤单<br>
	 * 
	 * @param dataItem
	 *            交易记录
	 * @method doCancelOrder
	 */
	public void doCancelOrder(ApplyRecord dataItem) {

		try {

			CancelOrderParam cancelOrderParam = new CancelOrderParam();

			cancelOrderParam.ApplySerial = dataItem.ApplySerial;
			cancelOrderParam.FundCode = dataItem.FundCode;
			cancelOrderParam.FundName = dataItem.FundName;
			// The ApplyRecord values are copied without conversion, unlike the string overload
			// above.
			cancelOrderParam.Amount = dataItem.Amount;
			cancelOrderParam.Shares = dataItem.Shares;
			cancelOrderParam.BankName = dataItem.BankName;
			cancelOrderParam.BankAccount = dataItem.BankAccount;
			cancelOrderParam.Status = dataItem.Status;
			cancelOrderParam.ApplyDateTime = dataItem.ApplyDateTime;
			cancelOrderParam.TradeAccount = dataItem.TradeAccount;
			postData = new Gson().toJson(cancelOrderParam);

			loadUrl(htmlPath + "cancelOrder.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/*
	 * 撤单入口
	 */
	public void doCancelOrder(CancelOrderParam pre) {
		try {
			postData = new Gson().toJson(pre);

			loadUrl(htmlPath + "cancelOrder.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * 进入账单服务主页面<br>
	 * 
	 * @method doBillSet
	 * @return void
	 */
	public void doBillSet() {

		try {

			postData = "";

			loadUrl(htmlPath + "bill.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 进入新建银行卡页面<br>
	 * 
	 * @method addNewBankCard
	 * @return void
	 */
	public void addNewBankCard() {

		try {

			postData = "";

			loadUrl(htmlPath + "addBankcards.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 进入解绑银行卡页面<br>
	 * 
	 * @param tradeAcco 交易帐号
	 * @param bankName 银行名称
	 * @param bankCard 银行卡号
	 * @method unbindBankCardWithTradeAcco
	 * @return void
	 */
	public void unbindBankCardWithTradeAcco(String tradeAcco, String bankName,
			String bankCard) {

		try {
			UnbindBankCardWithTradeAccoParam param = new UnbindBankCardWithTradeAccoParam();
			
			param.BankName = bankName;
			param.BankCard = bankCard;
			param.TradeAcco = tradeAcco;
			
			postData = new Gson().toJson(param);

			loadUrl(htmlPath + "unbindBankcards.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 进入手机验证银行卡页面<br>
	 * 
	 * @param bankName 银行名称
	 * @param bankCard 银行卡号
	 * @param limitDescribe 限额说明
	 * @method verifyBankCardUseHFQuickVerifyWithBankCard
	 * @return void
	 */
	public void verifyBankCardUseHFQuickVerifyWithBankCard(String bankName,
			String bankCard, String limitDescribe) {

		try {

			VerifyBankCardUseHFQuickVerifyWithBankCardParam param = new VerifyBankCardUseHFQuickVerifyWithBankCardParam();
			
			param.BankName = bankName;
			param.BankCard = bankCard;
			param.LimitDescribe = limitDescribe;
			
			postData = new Gson().toJson(param);

			loadUrl(htmlPath + "mobileValidation.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 进入打款验证银行卡页面<br>
	 * 
	 * @param bankName 银行名称
	 * @param bankCard 银行卡号
	 * @param limitDescribe 限额说明
	 * @method verifyBankCardUseYBPayMoneyVerifyWithBankCard
	 * @return void
	 */
	public void verifyBankCardUseYBPayMoneyVerifyWithBankCard(String bankName,
			String bankCard, String limitDescribe) {

		try {
			VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam param = new VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam();

			param.BankName = bankName;
			param.BankCard = bankCard;
			param.LimitDescribe = limitDescribe;
			
			postData = new Gson().toJson(param);

			loadUrl(htmlPath + "cardValidation.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}
	
	/**
	 * 修改交易密码<br>
	 * 
	 * @method doModifyPassword
	 * @return void
	 */
	public void doModifyPassword() {

		try {

			postData = "";

			loadUrl(htmlPath + "modifyTradePassword.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * Kept only as an alias; it forwards to doAuthentication and behaves exactly the same.
	 */
	@Deprecated
	public void notifyUnauthentication() {
		doAuthentication();
	}
	/**
	 * 尚未开户成功时，调用本函数通知进入开户流程<br>
	 */
	public void doAuthentication() {

		try {

			postData = "";

			loadUrl(htmlPath + "authentication.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * 忘记交易密码<br>
	 * 
	 * @method doForgetTradePassword
	 * @return void
	 */
	public void doForgetTradePassword() {

		try {

			postData = "";

			loadUrl(htmlPath + "forgetTradePassword.html");

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * 加载url<br>
	 * 
	 * @param url
	 * @method loadHtmlUrl
	 * @return void
	 */
	public void loadHtmlUrl(String url) {

		// Any URL can be passed here, and it still goes through the overridden loadUrl with its
		// version block and update gate; exceptions are swallowed without logging.
		try {

			// Cleared so a page opened by a raw URL never sees the JSON prepared for an earlier
			// trading page.
			postData = "";

			loadUrl(url);

		} catch (Exception e) {
		}

	}
}
