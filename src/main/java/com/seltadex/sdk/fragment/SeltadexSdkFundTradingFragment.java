/*
 * Runs an embedded fund-trading web flow inside a support Fragment. On activity creation it checks
 * the network and SD card, then asks the plugin verification singleton whether the local web
 * plugin needs an update. The update downloads at once on Wi-Fi, after the user confirms
 * otherwise, and shows a progress dialog. When checking or updating is done, it loads the trading
 * page chosen from the fragment arguments. Intercepted URLs either map local-page links onto HTML
 * files on the SD card, optionally pushing a new web view onto a stack per page, or hand the link
 * to other apps. Back walks web history or that stack before quitting through doQuitSdk, and
 * listener callbacks are posted to a Handler and gated by canContinue.
 */
package com.seltadex.sdk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.google.myjson.Gson;
import com.hxcr.chinapay.activity.Initialize;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayResult;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.delegate.chinapay.IChinaPaySdkDelegate;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification;
import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification.CheckAssetsResult;
import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification.ISeltadexCheckUpdateListener;
import com.seltadex.sdk.update.SeltadexSdkWbPluginVerification.ISeltadexUpdateListener;
import com.seltadex.sdk.utils.SeltadexSdkAndroidUtil;
import com.seltadex.sdk.utils.SeltadexSdkClipboardUtil;
import com.seltadex.sdk.utils.SeltadexSdkNetWorkUtil;
import com.seltadex.sdk.utils.SeltadexSdkSdCardUtil;
import com.seltadex.sdk.widget.SeltadexSdkWebChromeClient;
import com.seltadex.sdk.widget.SeltadexSdkWebView;
import com.seltadex.sdk.widget.SeltadexSdkWebViewClient;

import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subclasses only have to implement doQuitSdk. A Fragment receives no key events by itself, so
 * onKeyDown runs only when the host activity forwards them.
 */
@SuppressWarnings("deprecation")
public abstract class SeltadexSdkFundTradingFragment extends Fragment implements 
		KeyEvent.Callback ,
		SeltadexSdkWebViewClient.ISeltadexSdkWebViewClientEvtHandler,
		ISeltadexUpdateListener
{

	private static final String LogTag = SeltadexSdkFundTradingFragment.class.getName();

	/**
	 * Singleton obtained in onCreate; it runs the update check, the download and its cancellation
	 * in onStop.
	 */
	private SeltadexSdkWbPluginVerification					verification;

	private FrameLayout										mContentView;
	private SeltadexSdkWebViewClient							mWebViewClient;
	private SeltadexSdkWebChromeClient						 mWebWebChromeClient;
	private Animation										mAnimationPageEnter;
	private Animation										mAnimationPageLeave;
	private SeltadexSdkWebView								 mWebView;
	/**
	 * JSON of the current trade parameters, set by doFundTrading and consumed by onPageFinished
	 * with getAndSet(""), so only the first page finished after a trading call receives it.
	 */
	private AtomicReference<String>					  mNecessaryData;
	/**
	 * Last local-page URL already redirected by shouldOverrideUrlLoading; onPageStarted compares
	 * against it so the same navigation is not redirected twice on old platforms.
	 */
	private AtomicReference<String>					  mLastOverrideUrl;
	/**
	 * Web views currently stacked in mContentView, top last; a size above 1 means a plugin-level
	 * back step is possible.
	 */
	private Stack<SeltadexSdkWebView>							  mWebViewContainer;
	private ProgressDialog									  mProgressDialog;
	private View											  mLoadingView;

	private SeltadexSdkDataBridgeProxy							 dataBridgeProxy;
	private String											  dialogTitle		 = "基金交易";
	private AlertDialog										  mAlertDialog;

	private boolean										 	  disableShowDetailError = true;
	private Activity										  mActivity;

	/**
	 * Set when an update was found; doFundTrading consumes it so the enter animation plays once,
	 * only after an update.
	 */
	private AtomicBoolean									  needUpdated		 = new AtomicBoolean( false);
	/**
	 * True from a ChinaPay launch until the next onResume, which reads and clears it to fetch the
	 * payment result.
	 */
	private AtomicBoolean									  acquiringChinaPayResult	= new AtomicBoolean( false);

	/**
	 * Created with the fragment, so it posts onto the looper of the constructing thread; listener
	 * callbacks use it to reach the UI thread before touching views or dialogs.
	 */
	private Handler											 mHandler = new Handler();

	/**
	 * Milliseconds between a finished plugin check with no update and loading the trading page;
	 * overridable.
	 */
	protected int getCheckedDoneDelayed()
	{
		return 1000;
	}

	/**
	 * Delay used by onUpdateDone on top of its own fixed 1000 ms, so the page loads about 2000 ms
	 * after an update by default.
	 */
	protected int getUpdateDoneDelaed()
	{
		return 1000;
	}

	protected String getDialogTitle()
	{
		return dialogTitle;
	}

	private ChinaPaySdkDelegate cpay = new ChinaPaySdkDelegate();

	/**
	 * Given to every web view in createAndInitiateSeltadexSdkWebView, so page script can launch
	 * the ChinaPay activity.
	 */
	class ChinaPaySdkDelegate implements IChinaPaySdkDelegate {

		@Override
		public void callChinaPayPlugin(SeltadexSdkChinaPayParam param)
		{
			try {
				SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag , "Call ChinaPay Sdk..");
				// Raised before startActivity so that onResume, run when the user returns from the
				// payment activity, knows to query the result.
				acquiringChinaPayResult.set(true);
				Intent intent = new Intent( mActivity , Initialize.class );
				// The serialized order travels as the "xml" extra of the Initialize intent.
				String chinaPayOrder = param.toChinaPayLunchPay(); 
				intent.putExtra("xml", chinaPayOrder );
				SeltadexSdkLogger.getInstance().log( Log.DEBUG , LogTag , "Order =>"+chinaPayOrder);
				mActivity.startActivity(intent);
			} catch ( Exception e) {
				SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR , LogTag , e);
				return;
			}
			// The fade transition is applied only when the host configured both page animations;
			// failures are ignored because the activity has already started.
			try {
				if (mAnimationPageEnter != null && mAnimationPageLeave != null)
					mActivity.overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * When set to false, the update-failure dialog gains a details button that opens
	 * ExceptionAlertDialogFragment; the default true hides it.
	 */
	public void setDisableShowError(boolean val)
	{
		disableShowDetailError = val;
	}

	/**
	 * Must be called before onActivityCreated: each new web view receives dataBridgeProxy when
	 * created, so a later call reaches only web views created afterwards.
	 */
	@SuppressWarnings("deprecation")
	public void setDataBridge(ISeltadexSdkDataBridge dataBridge)
	{
		dataBridgeProxy = new SeltadexSdkDataBridgeProxy( dataBridge );
	}

	public void setDataBridge(Fund123OauthInterface fund123oauthInterface)
	{
		dataBridgeProxy = new SeltadexSdkDataBridgeProxy( fund123oauthInterface );
	}

	public abstract void doQuitSdk();


	/**
	 * Clears the local storage of the current web view only, then leaves the actual exit to the
	 * subclass.
	 */
	public void quitSdk() {
		if( mWebView!=null)
			mWebView.clearLocalStorage();
		doQuitSdk();
	}

	public SeltadexSdkFundTradingFragment()
	{
	}

	/**
	 * mActivity is captured here because onCreate and the view setup build their objects from it.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach( activity );

		mActivity = activity;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * One web view client and one chrome client are created here and shared by every web view made
	 * later; getLoadingView is asked once, here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		mWebViewClient = new SeltadexSdkWebViewClient( mActivity );
		mWebViewClient.setWebViewEvtHandler(this);
		mWebWebChromeClient = new SeltadexSdkWebChromeClient();
		mNecessaryData = new AtomicReference<String>( "" );
		mLastOverrideUrl = new AtomicReference<String>( "" );
		mWebViewContainer = new Stack<SeltadexSdkWebView>();

		mLoadingView = getLoadingView();

		verification = SeltadexSdkWbPluginVerification.getInstance( mActivity );
	
	}

	/**
	 * The FrameLayout stacks the loading view and the web views; the last child is what getTopView
	 * treats as the visible page.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		mContentView = new FrameLayout( mActivity ); 
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT );
		mContentView.setLayoutParams( layoutParam ); 
		return mContentView;
	}

	/**
	 * An empty message shows nothing. The dialog cannot be cancelled or dismissed by touch, so its
	 * only exit is confirming, which quits the SDK.
	 */
	public void showAlertDialog(String message)
	{
		if ( !TextUtils.isEmpty( message ) )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
			if( !TextUtils.isEmpty( getDialogTitle() )){
				builder.setTitle(getDialogTitle());
			}
			builder.setMessage( message );
			builder.setCancelable( false );
			builder.setPositiveButton( "确定" , new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					quitSdk();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	private boolean isWifiAvaiable()
	{
		return SeltadexSdkAndroidUtil.isWIFI(getActivity());
	} 

	/**
	 * Order matters: the ChinaPay flag is cleared, the loading view goes in first so web views
	 * cover it, and the first web view is created but only added by doFundTrading. A missing
	 * network or SD card shows the quitting alert and no page is loaded.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated( savedInstanceState );

		acquiringChinaPayResult.set( false );
		
		if( mLoadingView!=null)
			mContentView.addView(mLoadingView);

		mWebView = createAndInitiateSeltadexSdkWebView();

		// / network error
		if( !SeltadexSdkNetWorkUtil.isConnected( getActivity() )) {
			showAlertDialog( "无法连接服务器，请检查网络连接" );
			SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag,"无法连接服务器，请检查网络连接");
		}
		// / sdcard not found
		else if( !SeltadexSdkSdCardUtil.existBaseDir( getActivity() ) ) {
			showAlertDialog( "未检测到SD卡，请检查设置" );
			SeltadexSdkLogger.getInstance().log(Log.WARN, LogTag,"未检测到SD卡，请检查设置");
		}
		// / check wb-plugin
		else
		{
			// Needing an update and failing are posted to mHandler; onCheckDone calls canContinue
			// directly and relies on doAction to post the page load.
			verification.checkPluginsNeedUpdate(new ISeltadexCheckUpdateListener() {
				
				@Override
				public void onCheckNeedUpdate(CheckAssetsResult assetsMd5Result,
						final UpdateManifestBean updateManifestBean, Object sender) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if ( canContinue() )
							{ 
								needUpdated.set( true );
								// On Wi-Fi the download starts without asking; the listener is
								// this fragment, so progress reaches onUpdateStart,
								// onUpdateProgress, onUpdateFinish, onUpdateDone and
								// onUpdateFailed.
								if ( isWifiAvaiable() )
								{
									verification.executeUpdate(updateManifestBean.getUpdateURL(),SeltadexSdkFundTradingFragment.this);
								}
								else
								{
									AlertDialog.Builder builder = new AlertDialog.Builder( mActivity );
									if( !TextUtils.isEmpty( getDialogTitle() )){
										builder.setTitle( getDialogTitle() );
									}
									String updateDescribe = "基金交易插件有更新，是否更新？";
									// The built-in prompt is replaced by the manifest's
									// description whenever that description is not empty.
									if( updateManifestBean!=null && !TextUtils.isEmpty(updateManifestBean.getUpdateDescribe())){ 
										updateDescribe = updateManifestBean.getUpdateDescribe();
									}
									builder.setMessage( updateDescribe );
									builder.setPositiveButton( "立即更新" , new OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.dismiss();
											verification.executeUpdate(updateManifestBean.getUpdateURL(),SeltadexSdkFundTradingFragment.this);
										}
									} );
									// Declining, or cancelling with back, quits the SDK, because
									// the page is loaded only after the update finishes.
									builder.setNegativeButton("暂不更新", new OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											quitSdk();
										}
									});
									builder.setCancelable(true);
									builder.setOnCancelListener(new OnCancelListener() {
										
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
											quitSdk();
										}
									});
									mAlertDialog = builder.create();
									mAlertDialog.setCanceledOnTouchOutside(false);
									mAlertDialog.show();
								}
							}
						}
					});
				}
				
				@Override
				public void onCheckFailed( final String description, Throwable tr, Object sender) {
					mHandler.post( new Runnable(){
						@Override
						public void run() {
							if( canContinue() )
								showAlertDialog( description );
						}
					});
				}
				
				@Override
				public void onCheckDone(Object sender) {
					// With nothing to update, the page load starts after getCheckedDoneDelayed,
					// 1000 ms by default.
					if ( canContinue() )
					{
						doAction( getCheckedDoneDelayed() );
					}
				}
			});
		}
	}

	/**
	 * Either animation may be null, which skips it; the ChinaPay fade transition needs both.
	 */
	public void setPageAnimation(Animation pageEnterAnim , Animation pageLeaveAnim)
	{
		mAnimationPageEnter = pageEnterAnim;
		mAnimationPageLeave = pageLeaveAnim;
	}

	public void setDialogTitle( String title )
	{
		dialogTitle = title;
	}
	
	/**
	 * These arguments are what doFundTrading later reads to pick the trading function and its
	 * parameters.
	 */
	public void setFundTradingArguments( Bundle bundle )
	{
		setArguments( bundle ); 
	}
	
	public void cancelDownloading()
	{
		verification.cancelDownloading();
	}

	/**
	 * Any running plugin download is cancelled whenever the fragment stops.
	 */
	@Override
	public void onStop()
	{
		this.cancelDownloading();
		super.onStop();
	}

	/**
	 * Builds a web view filling its parent, wired with the bridge proxy, the ChinaPay delegate,
	 * the back delegator and the shared clients. It is not added to the layout; callers add it and
	 * push it on mWebViewContainer.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	protected SeltadexSdkWebView createAndInitiateSeltadexSdkWebView()
	{
		SeltadexSdkWebView seltadexSdkWebView = new SeltadexSdkWebView(mActivity);
		seltadexSdkWebView.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT ) );
		seltadexSdkWebView.initWebViewInfo( dataBridgeProxy , cpay );
		seltadexSdkWebView.setWebViewDelegator(new SeltadexSdkWebView.ISeltadexSdkWebViewDelegator() {

			// Closing a page clears its local storage, plays the leave animation and drops the
			// view from both the layout and the stack.
			@Override
			public void goBack(SeltadexSdkWebView webView) {
				webView.clearLocalStorage();
				showPageLeaveAnim(webView);
				mContentView.removeView(webView);
				mWebViewContainer.remove(webView); 
			}

			// True only when another web view remains below this one.
			@Override
			public boolean canGoBack(SeltadexSdkWebView webView) {
				return mWebViewContainer.size()>1;
			}

			@Override
			public void quitSdk(SeltadexSdkWebView webView) {
				SeltadexSdkFundTradingFragment.this.quitSdk();
			}
		});
		seltadexSdkWebView.setWebViewClient(mWebViewClient);
		seltadexSdkWebView.setWebChromeClient(mWebWebChromeClient);
		return seltadexSdkWebView;
	}

	/**
	 * The same Animation object is reused for every page, so its offset is reset before each
	 * start.
	 */
	protected void showPageEnterAnim(View v)
	{
		if (mAnimationPageEnter != null)
		{
			mAnimationPageEnter.setStartOffset( 0 );
			v.startAnimation(mAnimationPageEnter);
		}
	}

	protected void showPageLeaveAnim(View v)
	{
		if (mAnimationPageLeave != null)
		{
			mAnimationPageLeave.setStartOffset( 0 );
			v.startAnimation( mAnimationPageLeave );
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url, SeltadexSdkWebViewClient client)
	{
		String newUrl = null;
		if (url.startsWith( "http://smbclient.localpage/" ))
		{
			mLastOverrideUrl.set(url);
			newUrl = url.replace("http://smbclient.localpage/",
					SeltadexSdkSdCardUtil.locateHtmlFilePath(mActivity));
			
			// In separate-web-view mode each local page gets its own web view, pushed on the stack
			// and made current, so back can pop it.
			if ( SeltadexSdkEnv.isSeperateWebView() )
			{
				SeltadexSdkWebView webView = createAndInitiateSeltadexSdkWebView();
				if( !mWebViewContainer.contains(webView) ) { 
					mContentView.addView(webView);
					mWebViewContainer.add(webView);
					mWebView = webView;
					// view is reassigned so the focus, animation and load below go to the new web
					// view instead of the one that raised the event.
					view = mWebView;
					view.requestFocus();
					showPageEnterAnim(view);
					view.loadUrl(newUrl);
				}
			}
			else
			{
				view.requestFocus();
				view.loadUrl(newUrl);
			}
		}
		else if( url.startsWith("tel:") || url.startsWith("market://"))
		{ 
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ) );
			mActivity.startActivity( intent );
		}
		else if( url.startsWith("http://smbclient.browser/"))
		{
			try {
				String url0 = Uri.parse( url ).getQueryParameter("url");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url0 ) );
				mActivity.startActivity( intent );
			} catch ( Exception e) {
				
			}
		}
		else if( url.startsWith("http"))
		{
			// outside pages open in the browser, away from the SDK's bridges
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ) );
			mActivity.startActivity( intent );
		}
		else
		{
			view.loadUrl( url ); 
		}
		return true;
	}

	/**
	 * The first script pins the body to the viewport size. Version 2 plugins get the JSON as an
	 * object literal, setNecessaryData({"a":1}), and others get it quoted as a string,
	 * setNecessaryData('{"a":1}'). With no data, version 2 receives undefined and others receive
	 * the string 'undefined'.
	 */
	@Override
	public void onPageFinished(WebView view, String url, SeltadexSdkWebViewClient client )
	{
		view.loadUrl("javascript:(function(){document.body.style.height=document.documentElement.clientHeight+'px';document.body.style.width=document.documentElement.clientWidth+'px';})();");
		String javascriptData = "";
		String necessaryData = mNecessaryData.getAndSet( "" );
		if( TextUtils.isEmpty( necessaryData ))
			necessaryData = "undefined";
		switch( SeltadexSdkEnv.getWBPluginVersion() )
		{
		case 2:
			javascriptData = String.format("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData(%s); }" , necessaryData );
			break;
		default:
			javascriptData = String.format("javascript:if (typeof setNecessaryData == 'function') { setNecessaryData('%s'); }" , necessaryData );
			break;
		}
		view.loadUrl( javascriptData );
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon, SeltadexSdkWebViewClient client)
	{
		// Before API 11, local plugin pages not already handled by shouldOverrideUrlLoading are redirected here
		if ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) && (url.startsWith("http://smbclient.localpage/")))
		{
			// getAndSet clears the marker, so a matching URL is skipped only once. A different
			// local URL has its load stopped and is redirected to the SD-card file, the same way
			// shouldOverrideUrlLoading does.
			String lastOverrideUrl = mLastOverrideUrl.getAndSet( "" );
			if( !lastOverrideUrl.equals(url))
			{
				String newUrl = url.replace("http://smbclient.localpage/", SeltadexSdkSdCardUtil.locateHtmlFilePath(mActivity));
				view.stopLoading();
				if (SeltadexSdkEnv.isSeperateWebView())
				{
					SeltadexSdkWebView webView = createAndInitiateSeltadexSdkWebView();
					mContentView.addView(webView);
					mWebViewContainer.add(webView);
					mWebView = webView;
					view = mWebView;
					view.requestFocus();
					showPageEnterAnim(view);
					view.loadUrl(newUrl);
				}
				else
				{
					view.requestFocus();
					view.loadUrl(newUrl);
				}
			}
		}
	}

	/**
	 * Checks the top view's own web history first, then whether more than one web view is stacked;
	 * an empty layout gives false.
	 */
	public boolean fragCanGoBack()
	{
		boolean ret = false;
		View v = getTopView();
		if (v != null)
		{
			if( v instanceof WebView ) {
				WebView webView = (WebView) v;
				ret = webView.canGoBack();
			}

			if( !ret ) {
				if( mWebViewContainer.size() > 1 ) {
					ret = true;
				}
				else
					ret = false;
			}
		}
		return ret;
	}

	/**
	 * Returns the last child of mContentView, or null when it has none.
	 */
	private View getTopView()
	{
		View v = null;
		if (mContentView.getChildCount() == 0)
		{
			v = null;
		}
		else
		{
			int topIndex = mContentView.getChildCount() - 1;
			v = mContentView.getChildAt(topIndex);
		}
		return v;
	}

	/**
	 * Hook for a view shown beneath the web views while loading; the default null shows nothing.
	 */
	protected View getLoadingView()
	{
		return null;
	}

	/**
	 * Overridable pair: an override of dismissCustomProgressDialog must dismiss whatever dialog
	 * this method shows.
	 */
	protected void showCustomProgressDialog(Context ctx, String content)
	{
		mProgressDialog = ProgressDialog.show( ctx , getDialogTitle() , content );
	}

	/**
	 * Exceptions thrown here, for example when no dialog was shown and mProgressDialog is null,
	 * are caught and logged by the runnable in dismissProgressDialog.
	 */
	protected void dismissCustomProgressDialog(){
		mProgressDialog.dismiss();
	}

	private void showProgressDialog()
	{
		try
		{
			showCustomProgressDialog( mActivity , "交易功能更新中，请稍候..");
		} catch (Exception e)
		{
			SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag , e);
		}
	}

	/**
	 * The dismissal is delayed so the final progress text stays visible for delayMillis.
	 */
	private void dismissProgressDialog( int delayMillis )
	{ 
		mHandler.postDelayed( new Runnable() {
			
			@Override
			public void run() {
				try
				{
					dismissCustomProgressDialog();
				} catch (Exception e)
				{
					SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag , e);
				}
			}
		} , delayMillis );
	
	}

	private void setProgressDialogText(String text)
	{
		try
		{
			mProgressDialog.setMessage( text ); 
		} catch (Exception e)
		{
			SeltadexSdkLogger.getInstance().logThrowable( Log.WARN, LogTag , e);
		}
	}

	/**
	 * An empty stack quits. A plugin web view goes back through pluginGoBack, a plain WebView
	 * through its history, and any other top view is removed from the layout and the stack. Any
	 * exception on the way quits the SDK.
	 */
	public void fragGoBack()
	{
		try {
			if( mWebViewContainer.size()==0 ){ 
				quitSdk();
			} else {
				View v = getTopView();
				if( v instanceof WebView ) {
					if( v instanceof SeltadexSdkWebView )
						((SeltadexSdkWebView) v).pluginGoBack();
					else { 
						WebView webView = (WebView) v ;
						webView.goBack();
					}
				}
				else
				{
					showPageLeaveAnim(v);
					mContentView.removeView(v);
					mWebViewContainer.remove(v);
					if( v == mWebView ) { 
						mWebViewClient = null;
					}
				}
			}
		} catch (Exception e) 
		{
			quitSdk();
		}
	}

	/**
	 * Only the back key is handled and always consumed, either stepping back or quitting; every
	 * other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{ 
			if( fragCanGoBack() ) { 
				fragGoBack();
			}
			else { 
				quitSdk();
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	/**
	 * Posts doFundTrading to mHandler after delayed milliseconds, so the load runs on the UI
	 * thread even when the caller is a listener.
	 */
	protected final void doAction(int delayed)
	{
		mHandler.postDelayed( new Runnable() {
			
			@Override
			public void run() {
				doFundTrading();
			}
		} , delayed );
	}

	/**
	 * Reads the trading function and parameters from the arguments and stores the parameter JSON
	 * for onPageFinished and the extra JSON as the web view tag. It adds the first web view once,
	 * then loads the plugin page. Any exception is logged and no page loads.
	 */
	@SuppressWarnings("unchecked")
	protected final void doFundTrading()
	{ 
		try
		{  
			Bundle bundle = this.getArguments();
			SeltadexSdkFundTradingFunction tradingFunction = SeltadexSdkFundTradingHelper.getTradingFunction( bundle );
			SeltadexSdkTradeParamBase param = SeltadexSdkFundTradingHelper.getTradingParam( bundle , tradingFunction , SeltadexSdkTradeParamBase.class );

			mNecessaryData.set(null == param ? "" : param.toJsonString() );
			if (null != param)
			{
				mWebView.setTag(new Gson().toJson(param.getExtra()));
			}
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "FundTradingFunction 2.0: => " + tradingFunction );
			SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "NecessaryData => " + mNecessaryData.get() );
			/**in order to show animation**/
			if( mWebView != null ) 
			{
				if( !mWebViewContainer.contains(mWebView) ) { 
					mContentView.addView(mWebView); 
					mWebViewContainer.add(mWebView);
					// getAndSet(false) makes the enter animation play once, and only after an
					// update.
					if ( needUpdated.getAndSet(false) )
						showPageEnterAnim(mWebView);
				}
			}

			mWebView.loadSeltadexSdkPluginPage( tradingFunction );
			
		} catch (Exception e)
		{
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag,e);
		}
	}

	/**
	 * Shows a stack trace in a read-only, scrollable text box whose button copies it to the
	 * clipboard and quits. It must be opened through showDialog, which fills the fields before
	 * show.
	 */
	public static class ExceptionAlertDialogFragment extends DialogFragment
	{

		private String TAG = "ExceptionAlertDialogFragment";
		private String dialogTitle = null;
		private String detailMessage = null;
		private EditText mEtDetailMessage;
		private SeltadexSdkFundTradingFragment fundtradingFragment;

		public void showDialog(SeltadexSdkFundTradingFragment frag, Throwable tr)
		{
			try
			{
				detailMessage = Log.getStackTraceString( tr );
				dialogTitle = frag.getDialogTitle();
				fundtradingFragment = frag;
				show( frag.getFragmentManager(), TAG);
			} catch (Exception e)
			{
				SeltadexSdkLogger.getInstance().logThrowable( Log.WARN, LogTag , e);
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() )
					.setPositiveButton( "复制并关闭" , new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
							// The full stack trace is copied before the SDK quits.
							SeltadexSdkClipboardUtil.copyToClipboard( getActivity() , detailMessage );
							fundtradingFragment.quitSdk();
						}
					}
							);

			// Made unfocusable with a hidden cursor, so the text cannot be edited, while
			// ScrollingMovementMethod keeps long traces scrollable.
			mEtDetailMessage = new EditText( getActivity() );
			mEtDetailMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

			mEtDetailMessage.setCursorVisible( false );
			mEtDetailMessage.setSingleLine( false );
			mEtDetailMessage.setFocusable( false );
			mEtDetailMessage.setFocusableInTouchMode( false );
			mEtDetailMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
			mEtDetailMessage.setVerticalScrollBarEnabled( true );

			builder.setView( mEtDetailMessage );

			if (!TextUtils.isEmpty(dialogTitle))
			{
				builder.setTitle( dialogTitle );
			}

			AlertDialog dialog = builder.create(); 
			dialog.setCancelable( true );
			mEtDetailMessage.setText( detailMessage );
			return dialog;
		}
	}

	/**
	 * Posted to the UI thread and dropped when canContinue fails. The dialog cannot be cancelled,
	 * and its confirm button quits the SDK.
	 */
	@Override
	public void onUpdateFailed(final String description, final Throwable e , Object sender) {
		mHandler.post( new Runnable(){
			@Override
			public void run() {
				if( !canContinue() )
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder( mActivity );
				if( !TextUtils.isEmpty( getDialogTitle() )){
					builder.setTitle(getDialogTitle());
				}
				builder.setMessage( description );
				builder.setCancelable( false );

				if( !disableShowDetailError ) {
					builder.setNegativeButton( "详情" , new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							new ExceptionAlertDialogFragment().showDialog( SeltadexSdkFundTradingFragment.this , e);
						}
					});
				}
				
				builder.setPositiveButton( "确定" , new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						quitSdk();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}

	/**
	 * Waits 1000 ms, then doAction adds getUpdateDoneDelaed, so doFundTrading runs about 2000 ms
	 * after the update by default.
	 */
	@Override
	public void onUpdateDone( Object sender ) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() { 
				doAction( getUpdateDoneDelaed() );
			}
		}, 1000);
	}

	@Override
	public void onUpdateStart( Object sender) {
		showProgressDialog();
	}

	/**
	 * A zero total is skipped to avoid division by zero. The long cast keeps bytesWritten * 100
	 * from overflowing int: 30,000,000 bytes would give 3,000,000,000. For example, 512,000 of
	 * 2,048,000 bytes shows 25%.
	 */
	@Override
	public void onUpdateProgress(int bytesWritten, int totalSize, Object sender) {
		if( totalSize!=0 ) { 
			int percent = (int) ((long) bytesWritten * 100 / totalSize);
			setProgressDialogText( String.format("插件下载中，请稍候 %d%%", percent ));
		}
	}

	/**
	 * Forces the text to 100% in case the last progress event reported less, then dismisses the
	 * dialog after one second.
	 */
	@Override
	public void onUpdateFinish( Object sender)
	{
		setProgressDialogText( String.format("插件下载中，请稍候 %d%%", 100 ));
		dismissProgressDialog( 1*1000 );
	}

	/**
	 * The ChinaPay result is passed back first; the update manifest is requested again on every
	 * resume, and failures are only logged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		backPassChinaPayResult();
		
		try {
			SeltadexSdkWbPluginVerification.getInstance(getActivity()).requestUpdateManifest();
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable( Log.WARN, LogTag , e);
		}
	}
	
	/**
	 * The flag is consumed, so a result is read only once per launch. A non-empty result calls
	 * chinaPayCallBack(true) or chinaPayCallBack(false) in the current web view.
	 * CPGlobaInfo.init() runs whenever the flag was set, even when the result is empty.
	 */
	protected void backPassChinaPayResult()
	{
		try { 
			if( acquiringChinaPayResult.getAndSet( false )) {
				String payResultRaw = Utils.getPayResult();
				if( !TextUtils.isEmpty( payResultRaw )) {
					SeltadexSdkChinaPayResult payResult = SeltadexSdkChinaPayResult.parseChinaPayResult( payResultRaw );
					SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag , payResultRaw );
					if( mWebView!=null ) {
						String js = String.format(Locale.CHINA, "javascript:chinaPayCallBack(%s);",payResult.isSuccessed());
						mWebView.loadUrl( js );
					}
				}
				CPGlobaInfo.init();
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag , e);
		}
	}
	
	/**
	 * True only while an activity is attached and not finishing. isDestroyed exists only from API
	 * 17, so the version test runs first and short-circuits on older platforms.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected boolean canContinue()
	{
		return getActivity()!=null 
				&& !getActivity().isFinishing() 
				&& ( ( Build.VERSION_CODES.JELLY_BEAN_MR1 > Build.VERSION.SDK_INT) || !getActivity().isDestroyed() )
				;
	}
	
}
