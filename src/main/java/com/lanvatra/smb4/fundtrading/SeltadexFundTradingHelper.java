/*
 * Turns fund-trading requests from the app into launches of SeltadexFundTradingActivity. The SDK's
 * SeltadexSdkFundTradingHelper.setupTradingBundle packs the chosen SeltadexSdkFundTradingFunction
 * and its param into the Intent's extras. Most public methods pick a function from the param's
 * state (trade account present, purchase versus subscribe, bind channel) and hand off to the
 * private doTrade, which lets only ten functions through and shows AlertDialogHelper's dialog for
 * every other one. Some entry points first check SmbUserManager's login and account-open state and
 * show a toast or open LoginActivity_ instead, while getDoRegister builds and returns its Intent
 * without starting it or passing doTrade's filter. The register and open-account flows also store
 * an activity id on the shared SeltadexFundTradingDataBridge singleton.
 */
package com.lanvatra.smb4.fundtrading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.SeltadexFundTradingActivity;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.utils.AlertDialogHelper;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCancelOrderParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCardValidationParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyRegularInvestAgreementParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRegularInvestParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkTransformFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkUnbindBankCardParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkBidProjectParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkContdBidProjectParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkGenerateFundAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkOpenAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkVerifyMobileNumberParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static entry points that turn a trading request into a launch of SeltadexFundTradingActivity. Every
 * do* method ends in doTrade, so doTrade's allow-list decides what actually opens.
 */
public class SeltadexFundTradingHelper {

	private final static Logger logger = LoggerFactory.getLogger(SeltadexFundTradingHelper.class);
	
	// 区分老插件还是新插件
	private static boolean PLUGIN_VERSION_V5 = true;
	
	/**
	 * Launches the trading screen for one function, but only if the function is one of the ten
	 * listed below. Any other function only shows AlertDialogHelper's dialog and returns, so
	 * Purchase, Subscribe, RegularInvest, QuickRedeem, CancelOrder, SmbRegister,
	 * SmbOpenTradeAccount and the other unlisted functions never open the activity from here. For
	 * allowed functions, a fresh Bundle is filled by the SDK helper, attached to an explicit
	 * Intent and started with the given Context. Any exception in that chain is logged and
	 * swallowed, so callers get no signal of failure.
	 */
	private static <T extends SeltadexSdkTradeParamBase> void doTrade(Context activity, SeltadexSdkFundTradingFunction tradingFunction, T tradingParam) {
		try {
			// 仅放行以下交易类型，其余弹出提示对话框 --------------
			if(tradingFunction != SeltadexSdkFundTradingFunction.NormalRedeem
					&& tradingFunction != SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount
					&& tradingFunction != SeltadexSdkFundTradingFunction.ModifyDevidendNoTradeAccount
					&& tradingFunction != SeltadexSdkFundTradingFunction.ModifyDividend
					&& tradingFunction != SeltadexSdkFundTradingFunction.ChangeTradePassword
					&& tradingFunction != SeltadexSdkFundTradingFunction.ForgetTradePassword
					&& tradingFunction != SeltadexSdkFundTradingFunction.SmbModifyBindMobile
					&& tradingFunction != SeltadexSdkFundTradingFunction.SmbModifyEmail
					&& tradingFunction != SeltadexSdkFundTradingFunction.BankCardManagement
					&& tradingFunction != SeltadexSdkFundTradingFunction.SmbResetLoginPassword) {

				AlertDialogHelper.ShowAFWealthAlertDialog(activity);
				return;
			}
			
			// 执行基金交易 -----------------------
			Bundle bundle = new Bundle();
			SeltadexSdkFundTradingHelper.setupTradingBundle(bundle, tradingFunction, tradingParam);
			Intent intent = new Intent(activity, SeltadexFundTradingActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);

		} catch (Exception e) {
			logger.error("SeltadexFundTradingHelper.execFundTrade()失败： {}", e);
		}
	}

	/**
	 * 注册
	 * @param context Context
	 * @param activityId 活动ID
	 */
	public static void doRegister(Context context, String activityId) {
		// The activity id is stored on the shared bridge before the logout and the launch, so it
		// stays set even when the launch is later blocked or fails.
		SeltadexFundTradingDataBridge brige = SeltadexFundTradingDataBridge.getInstance();
		brige.setActivityId(activityId);
		// 清理
		SmbUserManager am = SmbUserManager.getInstance();
		// Any logged-in user is logged out first, so registration starts with no current user.
		am.logoutCurrentSmbUser();
		// 注册动作
		if (PLUGIN_VERSION_V5) {
			// Combined flow: a bare base param carries only the activity id and device id as
			// extras. SmbRegister is outside doTrade's allowed set, so this call ends in its
			// dialog.
			SeltadexSdkTradeParamBase param = new SeltadexSdkTradeParamBase();
			param.addExtra("activityId", activityId);
            param.addExtra("deviceId", AndroidHelper.getDeviceId(context));
			doTrade(context, SeltadexSdkFundTradingFunction.SmbRegister, param);
		} else {
			// Older flow: registration starts at mobile verification, using the register-mode
			// param from createRegisterParam.
			doVerifyMobileNumber(context, SeltadexSdkVerifyMobileNumberParam.createRegisterParam());
		}
	}

	/**
	 * 注册
	 * @param context Context
	 * @param activityId 活动ID
	 */
	public static Intent getDoRegister(Context context, String activityId) {
		// Builds the same register Intent as doRegister but returns it instead of starting it, and
		// skips doTrade's allowed list, so the caller decides whether and how to launch. Any
		// exception while logging out or filling the bundle yields null, which callers must check.
		Intent intent = null;
		SeltadexFundTradingDataBridge brige = SeltadexFundTradingDataBridge.getInstance();
		brige.setActivityId(activityId);
		try {

			// 清理
			SmbUserManager am = SmbUserManager.getInstance();
			am.logoutCurrentSmbUser();
			// 注册动作
			Bundle bundle = new Bundle();
			if (PLUGIN_VERSION_V5) {
				SeltadexSdkTradeParamBase param = new SeltadexSdkTradeParamBase();
				param.addExtra("activityId", activityId);
				param.addExtra("deviceId", AndroidHelper.getDeviceId(context));
				SeltadexSdkFundTradingHelper.setupTradingBundle(bundle, SeltadexSdkFundTradingFunction.SmbRegister, param);
			} else {
				SeltadexSdkVerifyMobileNumberParam param = SeltadexSdkVerifyMobileNumberParam.createRegisterParam();
				// The old flow targets SmbVerifyMobileNumber directly, matching doRegister's
				// fallback through doVerifyMobileNumber.
				SeltadexSdkFundTradingHelper.setupTradingBundle(bundle, SeltadexSdkFundTradingFunction.SmbVerifyMobileNumber, param);
			}
			intent = new Intent(context, SeltadexFundTradingActivity.class);
			intent.putExtras(bundle);
			return intent;

		} catch (Exception e) {
			logger.error("SeltadexFundTradingHelper操作时发送异常", e);
			return null;
		}
	}

	/**
	 * 开户
	 * @param context Context
	 */
	public static void doOpenFundAcco(Context context) {
		// Passes a null activity id, which the overload hands to the bridge's setActivityId like
		// any other id.
		doOpenFundAcco(context, null);
	}
	
	/**
	 * 开户
	 * @param context Context
	 * @param activityId 活动ID
	 */
	public static void doOpenFundAcco(Context context, String activityId) {
		SeltadexFundTradingDataBridge brige = SeltadexFundTradingDataBridge.getInstance();
		brige.setActivityId(activityId);
		SmbUserManager am = SmbUserManager.getInstance();
		// Without a logged-in user only a toast is shown: nothing launches and no login screen
		// opens.
		if (!am.hasLoginUser()) {
			AlertDialogHelper.showToast(context, "您还未登录，请先登录您的数米帐户", Toast.LENGTH_SHORT);
			return;
		}
		
		boolean isOpenAcco = am.getCurrentUser().isOpenAccount();
		if(!isOpenAcco) {
			// The not-yet-opened toast is shown first, then one of three open-account routes
			// follows.
			AlertDialogHelper.showToast(context, "抱歉，您的帐号仍未开户，请在开户后执行此操作", Toast.LENGTH_SHORT);
			
			if(PLUGIN_VERSION_V5) {
				// V5版本以后合并了手机校验、开户、基金账户申请等步骤
				SeltadexSdkOpenAccountParam param = new SeltadexSdkOpenAccountParam();
				param.addExtra("activityId", activityId);
                param.addExtra("deviceId", AndroidHelper.getDeviceId(context));
				// The param carries the current user's mobile and whether they logged in with a
				// bound mobile. SmbOpenTradeAccount is not on doTrade's allowed list, so this
				// reaches the dialog rather than the activity.
				param.setParam(am.getCurrentUser().getMobile(), am.getCurrentUser().isBindMobileLogin());
				doTrade(context, SeltadexSdkFundTradingFunction.SmbOpenTradeAccount, param);
			} else if(am.getCurrentUser().isBindMobileLogin()) {
				doGenerateFundAcco(context);
			} else {
				doVerifyMobileNumber(context, SeltadexSdkVerifyMobileNumberParam.createOpenAccountParam());
			}
		} else {
			// Already opened: only a toast, which suggests logging in again if the message keeps
			// appearing.
			AlertDialogHelper.showToast(context, "检测到您已成功开户。如果重复现此提示，请尝试重新登录", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 申请基金账户
	 */
	@Deprecated
	public static void doGenerateFundAcco(Context context) {
		SeltadexSdkGenerateFundAccountParam param = new SeltadexSdkGenerateFundAccountParam();
		// Reads the current user without any login check, so this relies on the caller having
		// checked login, as doOpenFundAcco does.
		param.setParam(SmbUserManager.getInstance().getCurrentUser().getMobile());
		doTrade(context, SeltadexSdkFundTradingFunction.SmbGenerateFundAcco, param);
	}
	
	/**
	 * 校验手机号
	 */
	@Deprecated
	public static void doVerifyMobileNumber(Context context, SeltadexSdkVerifyMobileNumberParam param) {
		doTrade(context, SeltadexSdkFundTradingFunction.SmbVerifyMobileNumber, param);
	}
	
	/**
	 * 购买、认购
	 * 
	 * @param context Context
	 * @param param 交易参数
	 * @param am 用户管理单例
	 */
	public static void doPurchase(Context context, SeltadexSdkPurchaseFundParam param, SmbUserManager am) {
		// There are three outcomes. A logged-in user with an opened account goes to the purchase.
		// A logged-in user without one goes to the open-account flow with no activity id, and the
		// purchase param is dropped. With no login, LoginActivity_ opens and the param is dropped
		// as well.
		if(am.hasLoginUser()) {
			if(am.getCurrentUser().isOpenAccount()) {
				doPurchase(context, param);
				return;
			}
			doOpenFundAcco(context);
		} else {
			context.startActivity(new Intent(context, LoginActivity_.class));
		}
	}

	/**
	 * 开始定投
	 * 
	 * @param context Context
	 * @param param 交易参数
	 * @param am 用户管理单例
	 */
	public static void doAutoInvestPlan(Context context, SeltadexSdkRegularInvestParam param, SmbUserManager am) {
		// 执行操作时
		if(am.hasLoginUser()) {
			// Same gating as the purchase overload: only an opened account reaches the
			// regular-invest call, otherwise the param is dropped for the open-account flow or the
			// login screen.
			if(am.getCurrentUser().isOpenAccount()) {
				doAutoInvestPlan(context, param);
				return;
			}
			doOpenFundAcco(context);
		} else {
			context.startActivity(new Intent(context, LoginActivity_.class));
		}
	}
	
	/**
	 * 购买、认购
	 * 
	 * @param context Context
	 * @param param 交易参数
	 */
	public static void doPurchase(Context context, SeltadexSdkPurchaseFundParam param) {
		// Defaults to Purchase. A param that is neither purchase nor subscribe keeps that default,
		// and one answering true to both is treated as a purchase because isPurchase is checked
		// first.
		SeltadexSdkFundTradingFunction tradingFunction = SeltadexSdkFundTradingFunction.Purchase;
		if (param.isPurchase()) {
			tradingFunction = SeltadexSdkFundTradingFunction.Purchase;
		} else if (param.isSubscribe()) {
			tradingFunction = SeltadexSdkFundTradingFunction.Subscribe;
		}
		doTrade(context, tradingFunction, param);
	}
	
	/**
	 * 开始定投
	 * 
	 * @param context Context
	 * @param param 交易参数
	 */
	public static void doAutoInvestPlan(Context context, SeltadexSdkRegularInvestParam param) {
		doTrade(context, SeltadexSdkFundTradingFunction.RegularInvest, param);
	}

	/**
	 * 普通赎回
	 * 
	 * @param context Context
	 * @param param 交易参数
	 */
	public static void doNormalRedeem(Context context, SeltadexSdkRedeemParam param) {
		// Without a trade account, this always switches to the no-account redeem, even from
		// doQuickRedeem. The param is wrapped in a new SeltadexSdkRedeemNoAccountParam.
		if (param.isNoTradeAcco()) {
			doRedeemNoAccount(context, new SeltadexSdkRedeemNoAccountParam(param));
		} else {
			doTrade(context, SeltadexSdkFundTradingFunction.NormalRedeem, param);
		}
	}
	
	/**
	 * 赎回
	 * 
	 * @param context Context
	 * @param param 交易参数
	 * @param canRapidRedeem 能否快速赎回
	 */
	public static void doRedeem(final Context context, final SeltadexSdkRedeemParam param, boolean canRapidRedeem) {
		// 询问赎回方式
		if (canRapidRedeem) {
			AlertDialog dialog = new AlertDialog.Builder(context)//
				.setTitle("基金赎回")//
				.setMessage("请选择赎回方式")//
				.setPositiveButton("快速赎回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doQuickRedeem(context, param);
					}
				})//
				.setNegativeButton("普通赎回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doNormalRedeem(context, param);
					}
				})//
				.create();
			// A tap outside no longer closes the dialog. Closing it another way, such as with the
			// back key, runs neither redeem.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			doNormalRedeem(context, param);
		}
	}
	
	/**
	 * 快速赎回
	 * 
	 * @param context Context
	 * @param param 交易参数
	 */
	public static void doQuickRedeem(Context context, SeltadexSdkRedeemParam param) {
		// Without a trade account the quick choice becomes the same no-account redeem that
		// doNormalRedeem uses, which doTrade allows.
		if (param.isNoTradeAcco()) {
			doRedeemNoAccount(context, new SeltadexSdkRedeemNoAccountParam(param));
		} else {
			// With a trade account, QuickRedeem falls outside doTrade's allowed set and ends in
			// its dialog.
			doTrade(context, SeltadexSdkFundTradingFunction.QuickRedeem, param);
		}
	}

    /**
     * 无交易帐号赎回
     * @param context Context
     * @param param SeltadexSdkRedeemNoAccountParam
     */
    public static void doRedeemNoAccount(Context context, SeltadexSdkRedeemNoAccountParam param) {
        // SmbRedeemNoTradeAccount is on doTrade's allowed list, so both redeem methods reach the
        // activity through here when the param has no trade account.
        doTrade(context, SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount, param);
    }

    /**
	 * 实名认证
	 * 
	 * @param context Context
	 */
	public static void doAuthentication(Context context) {
		// Passes a null param to doTrade, as do the other argument-free methods below.
		doTrade(context, SeltadexSdkFundTradingFunction.Authentication, null);
	}
	
	/**
	 * 修改分红方式
	 * 
	 * @param context Context
	 * @param param 交易参数
	 */
	public static void doModifyDividend(Context context, SeltadexSdkModifyDividendParam param) {
		SeltadexSdkFundTradingFunction tradingFunction = SeltadexSdkFundTradingFunction.ModifyDevidendNoTradeAccount;
		// TextUtils.isEmpty is true for both null and an empty string, so either picks the
		// no-trade-account variant, and the initial assignment above is always overwritten. Both
		// variants are on doTrade's allowed list.
		if (!TextUtils.isEmpty(param.getTradeAcco())) {
			tradingFunction = SeltadexSdkFundTradingFunction.ModifyDividend;
		} else {
			tradingFunction = SeltadexSdkFundTradingFunction.ModifyDevidendNoTradeAccount;
		}
		doTrade(context, tradingFunction, param);
	}
	
	/**
	 * 撤单
	 * 
	 * @param context Context
	 * @param param 交易参数
	 */
	public static void doCancelOrder(Context context, SeltadexSdkCancelOrderParam param) {
		doTrade(context, SeltadexSdkFundTradingFunction.CancelOrder, param);
	}
	
	/**
	 * 更改交易密码
	 * 
	 * @param context Context
	 */
	public static void doChangeTradePassword(Context context) {
		doTrade(context, SeltadexSdkFundTradingFunction.ChangeTradePassword, null);
	}
	
	/**
	 * 忘记交易密码
	 * 
	 * @param context Context
	 */
	public static void doForgetTradePassword(Context context) {
		doTrade(context, SeltadexSdkFundTradingFunction.ForgetTradePassword, null);
	}
	
	/**
	 * 解绑银行卡
	 * 
	 * @param context Context
	 * @param param 交易参数
	 */
	public static void doUnbindBankCard(Context context, 
			SeltadexSdkUnbindBankCardParam param) {
		doTrade(context, SeltadexSdkFundTradingFunction.UnbindBankCard, param);
	}
	
	/**
	 * 银行卡鉴权<BR>
	 * 
	 * @param context Context
	 * @param param 交易参数
	 * @param bindWay 渠道（1：汇付，其余：易宝）
	 * @param capitalMode 调用渠道（未使用）
	 */
	public static void doVerifyBankCard(Context context, 
			SeltadexSdkCardValidationParam param, 
			int bindWay, 
			String capitalMode) {
		SeltadexSdkFundTradingFunction tradingFunction = SeltadexSdkFundTradingFunction.VerifyBankCardYeepay;
		// Channel 1 picks ChinaPnr. Channel 2 and any other value, such as 0 or 3, fall to Yeepay,
		// so the bindWay == 2 branch changes nothing. Neither verify function is on doTrade's
		// allowed list.
		if (bindWay == 1) {
			tradingFunction = SeltadexSdkFundTradingFunction.VerifyBankCardChinaPnr;
		} else if (bindWay == 2) {
			tradingFunction = SeltadexSdkFundTradingFunction.VerifyBankCardYeepay;
		}
		doTrade(context, tradingFunction, param);
	}
	
	/**
	 * 银行卡管理<BR>
	 * 
	 * @param context Context
	 */
	public static void doManagementBankCards(Context context) {
		doTrade(context, SeltadexSdkFundTradingFunction.BankCardManagement, null);
	}

	/**
	 * 修改登录密码<BR>
	 * 
	 * @param context Context
	 */
	public static void doModifyLoginPassword(Context context) {
		// Modifying the login password uses SmbModifyLoginPassword, which doTrade does not allow,
		// whereas resetting it through SmbResetLoginPassword is allowed.
		doTrade(context, SeltadexSdkFundTradingFunction.SmbModifyLoginPassword, null);
	}
	
	/**
	 * 重置登录密码<BR>
	 * 
	 * @param context Context
	 */
	public static void doResetLoginPassword(Context context) {
		doTrade(context, SeltadexSdkFundTradingFunction.SmbResetLoginPassword, null);
	}
	
	/**
	 * 修改绑定的手机号码<BR>
	 * 
	 * @param context Context
	 */
	public static void doModifyBindMobile(Context context) {
		doTrade(context, SeltadexSdkFundTradingFunction.SmbModifyBindMobile, null);
	}
	
	// 修改邮箱
    public static void doModifyEmail(Context context) {
        doTrade(context, SeltadexSdkFundTradingFunction.SmbModifyEmail, null);
    }
	
	/**
	 * 添加银行卡
	 * 
	 * @param context Context
	 */
	public static void doAddBankCard(Context context) {
		doTrade(context, SeltadexSdkFundTradingFunction.AddBankCard, null);
	}
	
	/**
	 * 基金转换
	 * @param context Context
	 * @param param SeltadexSdkTransformFundParam
	 */
	public static void doTransform(Context context, SeltadexSdkTransformFundParam param) {
		// An empty or null trade account selects TransformFundNoTradeAccount. Neither transform
		// function is on doTrade's allowed list.
		doTrade(context, TextUtils.isEmpty(param.getTradeAcco()) ? SeltadexSdkFundTradingFunction.TransformFundNoTradeAccount :
						SeltadexSdkFundTradingFunction.TransformFund, param);
	}
	/**
	 * 修改定投协议
	 * @param context context
	 * @param agreementNo 协议号（必填）
	 */
	public static void doModifyAutoInvestPlan(Context context, String agreementNo) {
        SeltadexSdkModifyRegularInvestAgreementParam param = new SeltadexSdkModifyRegularInvestAgreementParam();
        // Only the agreement number is set. ModifyRegularInvestAgreement is a separate function
        // from the status changes below.
        param.setAgreementNo(agreementNo);
        doTrade(context, SeltadexSdkFundTradingFunction.ModifyRegularInvestAgreement, param);
	}
	/**
	 * 激活定投
	 * @param context context
	 * @param agreementNo 协议号（必填）
	 */
	public static void doActivateAutoInvestPlan(Context context, String agreementNo) {
		SeltadexSdkModifyRegularInvestAgreementParam param = new SeltadexSdkModifyRegularInvestAgreementParam();
		// Activate, pause and halt all send ModifyRegularInvestStatus. Which change is meant lives
		// only in the param, set here by activate.
		param.activate(agreementNo);
		doTrade(context, SeltadexSdkFundTradingFunction.ModifyRegularInvestStatus, param);
	}
	/**
	 * 暂停定投
	 * @param context context
	 * @param agreementNo 协议号（必填）
	 */
	public static void doPauseAutoInvestPlan(Context context, String agreementNo) {
		SeltadexSdkModifyRegularInvestAgreementParam param = new SeltadexSdkModifyRegularInvestAgreementParam();
		param.pause(agreementNo);
		doTrade(context, SeltadexSdkFundTradingFunction.ModifyRegularInvestStatus, param);
	}
	/**
	 * 取消（终止）定投
	 * @param context context
	 * @param agreementNo 协议号（必填）
	 */
	public static void doHaltAutoInvestPlan(Context context, String agreementNo) {
		SeltadexSdkModifyRegularInvestAgreementParam param = new SeltadexSdkModifyRegularInvestAgreementParam();
		param.halt(agreementNo);
		doTrade(context, SeltadexSdkFundTradingFunction.ModifyRegularInvestStatus, param);
	}

	/**
	 * 现金充值
	 * @param context context
	 * @param param SeltadexSdkCashRechargeParam
	 */
	public static void doTradeCashRecharge(Context context, SeltadexSdkCashRechargeParam param) {
		// SmbCashRecharge, SmbBidProject and SmbContdBidProject are outside doTrade's allowed set,
		// so these three methods end in its dialog.
		doTrade(context, SeltadexSdkFundTradingFunction.SmbCashRecharge, param);
	}

	/**
	 * 债项投标
	 * @param context context
	 * @param param SeltadexSdkBidProjectParam
	 */
	public static void doBidProject(Context context, SeltadexSdkBidProjectParam param) {
		doTrade(context, SeltadexSdkFundTradingFunction.SmbBidProject, param);
	}

	/**
	 * 债项投标订单继续支付
	 * @param context context
	 * @param param SeltadexSdkContdBidProjectParam
	 */
	public static void doPayBidProjectOrder(Context context, SeltadexSdkContdBidProjectParam param) {
		doTrade(context, SeltadexSdkFundTradingFunction.SmbContdBidProject, param);
	}

}
