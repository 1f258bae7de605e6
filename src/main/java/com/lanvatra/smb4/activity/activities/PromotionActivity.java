/*
 * Shows one web page in a WebView, accepting only http or https hosts that match a host whitelist,
 * and links the page's JavaScript to native login, account refresh and sharing. AndroidAnnotations
 * injects the intent extras and runs afterInjection before afterViews. afterInjection prepares the
 * whitelist, the web clients and an account request. afterViews checks the URL, sets up the
 * WebView and the broadcast receiver, clears cookies and loads the page. Native results go back to
 * the page through a stored JavaScript function name or callback id, each cleared with getAndSet
 * so it fires once. A share result is held in lastResultBean until delivered. The Back key first
 * uses a handler the page registered, then WebView history, then closes the activity.
 */
package com.lanvatra.smb4.activity.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.activities.bean.param.BackHandlerBean;
import com.lanvatra.smb4.activity.activities.bean.result.ActivityResultBean;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.Account;
import com.lanvatra.smb4.widget.ToastUtil;
import com.lanvatra.utils.ObjectParamUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import fund123.com.client2.R;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_webview)
public class PromotionActivity extends BaseAppActivity implements ShareHelper.IShareResult {
    /**
     * Each field carries a DataContentTag key. addUsername turns an instance into a query string
     * with ObjectParamUtil and appends it to the start URL.
     */
    class User {
        @DataContentTag("username")
        public String UserName = "";

        @DataContentTag("user_id")
        public Integer UserId = null;
    }

    class Constants {
        /**
         * Used as the whitelist when the online "hosts_white_list" setting is empty.
         * isWhiteListUrl tests each alternative against the lower-cased host and accepts it only
         * as a whole-label suffix.
         */
        static final String HOST_SUFFIX_REGEX = "(antfortune.com)|(appsite.example)|(broker.example)|(promo.example)|(portal.example)|(bulletins.example)|(alipay.com)|(alipayobjects.com)";
        static final String SCHEME_MARKET = "market";
        static final String SCHEME_TEL = "tel";
    }

    /**
     * stopProgressive reads this flag. While it is true, a delayed stop leaves the progress bar
     * running.
     */
    public void setIsLoading(boolean is_loading) {
        isLoading.set(is_loading);
    }

    /**
     * Stores a one-shot handler. The next Back key press in onKeyDown takes it and clears it.
     */
    public void setBackHandler(BackHandlerBean backHandler) {
        this.backHandler.set(backHandler);
    }

    public boolean isValidUri(Uri uri) {
        return true;
    }

    public static final String PARAM_URL = "param_url";
    public static final String PARAM_AUTOLOGIN = "param_auto_login";
    public static final String PARAM_ID = "param_id";
    public static final String PARAM_GO_MAIN_ACTIVITY = "goMainActivity";
    public static final String PARAM_TITLE = "param_title";
    public static final String SHOW_TITLE = "show_title";
    private static Logger logger = LoggerFactory.getLogger(PromotionActivity.class);
    Request request;
    /**
     * Request code for the login screen. onResultLogin handles its result.
     */
    protected static final int REQUEST_CODE_LOGIN = 12;

    @ViewById(R.id.pb_progress)
    protected SmoothProgressBar mPbProgress;

    /**
     * Both are created before use: the listener in afterInjection, and the receiver in afterViews,
     * where it is given the listener and registered.
     */
    protected FundTradingBroadcastReceiver mReceiver;
    protected PromotionTradingEventListener tradingEventListenr;

    @ViewById(R.id.webview)
    protected WebView webview;

    /**
     * Must be non-empty and on a whitelisted host, or afterViews shows an error toast and
     * finishes.
     */
    @Extra(PARAM_URL)
    protected String endpoint = "";

    @Extra(PARAM_ID)
    protected String sourceId;

    /**
     * When false, afterViews appends the current user's parameters to the start URL. When true, it
     * loads the URL unchanged.
     */
    @Extra(PARAM_AUTOLOGIN)
    protected boolean autoLogin = false;

    /**
     * Read only by the action-bar back button, which opens the main activity before finishing. The
     * hardware Back key ignores it.
     */
    @Extra(PARAM_GO_MAIN_ACTIVITY)
    protected boolean goMainActivity = false;

    @Extra(PARAM_TITLE)
    protected String param_title = "数米基金宝";

    @Extra(SHOW_TITLE)
    protected boolean fixed_title = false;

    /**
     * Compiled in initHostsWhiteList. While it is null, isWhiteListUrl rejects every URL.
     */
    private Pattern pattern;

    private PromotionWebChromeClient webChromeClient;
    private PromotionWebViewClient webviewClient;
    ProgressDialog loadingDialog;

    /**
     * Holds at most one pending handler, consumed by getAndSet(null) in onKeyDown.
     */
    private final AtomicReference<BackHandlerBean>  backHandler = new AtomicReference<BackHandlerBean>();

    TradeOpenApi tradeOpenApi;

    /**
     * Set by storeCookie. onShareResult uses it to restore that host's cookies.
     */
    private String lastUrl = "";

    protected AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * True from the moment the progress bar is started until stopProgressive stops it. This keeps
     * progressiveStart from running twice.
     */
    protected AtomicBoolean isProgressbarActiviated = new AtomicBoolean(false);
    
    SmbUserManager userManager = SmbUserManager.getInstance();

    /**
     * Name of a global JavaScript function to call with a result. Used only when jsonpCallbackId
     * is empty. It is reset to "" once used.
     */
    AtomicReference<String> jsonpCallback = new AtomicReference<String>();
    /**
     * Id passed to the page's callback agent. When non-empty it takes precedence over
     * jsonpCallback, and it is reset to "" once used.
     */
    AtomicReference<String> jsonpCallbackId = new AtomicReference<String>();
    /**
     * Page to load through the auto-login URL after a successful login when no callback is
     * pending. It is cleared to null when read.
     */
    AtomicReference<String> loginSuccReturnUrl = new AtomicReference<String>();
    /**
     * Result waiting to be delivered. checkAndExecutePendingCallback sends it and sets it back to
     * null.
     */
    AtomicReference<ActivityResultBean> lastResultBean = new AtomicReference<ActivityResultBean>();
    
    /**
     * Holds at most one host-to-cookie entry, because storeCookie clears the map before each put.
     */
    private Map<String, String> cookieCache;

    /**
     * Created with the activity, so its runnables run on the looper of the thread that built the
     * activity, the main thread.
     */
    private final Handler handler = new Handler();

    /**
     * Does not download inside the WebView. It passes the URL to an ACTION_VIEW intent so another
     * app handles it. Failures, such as having no app to handle it, are only logged.
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri downloadUri = Uri.parse(url);
                if (isValidUri(downloadUri)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
                    startActivity(intent);
                }
            } catch (Exception e) {
                logger.error("onDownloadStart error uri:{}", url);
            }
        }
    };
    
    /**
     * Gets the TradeOpenApi client and, only when a user is logged in, starts an account request.
     * The request is kept so cancelRequest can stop it in afterViews, onPause or onDestroy. On a
     * status of 1, the listener stores the fresh account and reports "OK" to the waiting page
     * callback, by id if one is set, otherwise by function name.
     */
    private void initLegolas() {
        Legolas legolas = Legolas.getInstance();
        tradeOpenApi = legolas.getApi(TradeOpenApi.class);
        
        if ( userManager.hasLoginUser() ) {
            OnResponseListener<Account> l = new OnResponseListener<Account>(){
                @Override
                public void onResponse(Account t) {
                    // The status is null-checked before equals(1), so a missing status never
                    // throws and is treated as not ready.
                    if ( t!=null && t.getStatus() != null && t.getStatus().equals(1)){
                        userManager.updateCurrentSmbUser(t);
                        ActivityResultBean rb = new ActivityResultBean();
                        rb.setResult("OK");
                        if ( !TextUtils.isEmpty(jsonpCallbackId.get())) {
                            loadAndroidCallbackAgent(jsonpCallbackId.getAndSet(""), rb);
                        }else{
                            loadJavascriptInWebView(jsonpCallback.getAndSet(""), rb);
                        }
                    }
                }
            };
            
            OnErrorListener el = new OnErrorListener(){
                @Override
                public void onError(LegolasException ex) {
                    logger.warn( "initDataService.onGetError(): {}", ex.getMessage() );
                }
            };
            
            request = tradeOpenApi.getAccount(l, el);
        }
    }

    /**
     * CookieSyncManager.createInstance must run before any getInstance call. onResume, storeCookie
     * and restoreCookie rely on that. Removing every cookie means each visit starts without an
     * earlier session.
     */
    protected void clearCookie(){
        try {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            logger.warn("清空Cookie失败", e);
        }
    }
    
    /**
     * Listens for the fund-trading action. Registration errors are logged rather than thrown, so
     * the page still loads.
     */
    protected void registerBoradcastReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
            registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            logger.warn("registerBoradcastReceiver error.", e);
        }
    }

    /**
     * The null check covers the case where afterViews finished early and never created the
     * receiver.
     */
    protected void unregisterBoradcastReceiver() {
        try {
            if ( mReceiver != null ) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            logger.warn("unregisterBoradcastReceiver error.", e);
        }
    }

    /**
     * A showAsAction value of 2 keeps "more" always in the action bar. A value of 0 puts refresh
     * and share in the overflow menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_promotion, menu);
        MenuItem moreItem = menu.findItem(R.id.more);
        MenuItem refreshItem = menu.findItem(R.id.refresh);
        MenuItem shareItem = menu.findItem(R.id.share);
        MenuItemCompat.setShowAsAction(moreItem, 2);
        MenuItemCompat.setShowAsAction(refreshItem, 0);
        MenuItemCompat.setShowAsAction(shareItem, 0);
        return true;
    }

    /**
     * Share sends the starting endpoint, not the page now shown. Refresh reloads and restarts the
     * progress bar.
     */
    @OptionsItem({R.id.refresh, R.id.share})
    void dispalySpecifiedRecord(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.share:
                shareText(endpoint);
                break;
            case R.id.refresh:
                webview.reload();
                setCustomProgressBarIndeterminateVisibility(true);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void initActionBar() {
        logger.debug("initActionBar");
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
        setDisplayActionBarRightImageBtn(false);
        // Converts 50 dp to pixels for the title's left padding.
        getActionBarTitle().setPadding((int) AndroidHelper.dip2px(this, 50f), 0,0,0);
        setTitle(param_title);
    }
    
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Runs after the extras are injected and before the views are bound. The whitelist must exist
     * here because afterViews checks the endpoint against it. initLegolas reads the logged-in
     * state at this point.
     */
    @SuppressWarnings("unused")
    @AfterInject
    protected void afterInjection() {
        setNeedLock(false);
        initLegolas();
        initHostsWhiteList();

        cookieCache = new HashMap<String, String>();

        webChromeClient = new PromotionWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };

        webChromeClient.setDialogTitle(param_title);
        webviewClient = new PromotionWebViewClient(this);
        
        tradingEventListenr = new PromotionTradingEventListener(this);
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    @SuppressWarnings("deprecation")
    @AfterViews
    protected void afterViews() {

        // Stops before any WebView setup. In this case the receiver is never created and the start
        // URL is never loaded.
        if (TextUtils.isEmpty(endpoint) || !isWhiteListUrl(endpoint)) {
            showSuperToast(R.string.activities_address_error);
            finish();
            return;
        }
        ShareSDK.initSDK(this);
        // Together with LOAD_NO_CACHE and the disabled app cache below, this makes the page always
        // fetched fresh, with no earlier back history.
        webview.clearCache(true);
        webview.clearHistory();

        WebSettings settings = webview.getSettings();
        // Prefixes the client user agent with "activity_webview/".
        String userAgent = String.format("activity_webview/%s", AndroidHelper.getClientUserAgent(this));
        logger.debug(userAgent);
        settings.setUserAgentString(userAgent);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(webChromeClient);
        webview.setDownloadListener(downloadListener);
        // The bridge is exposed to page scripts as "smb_android" only when the helper reports
        // support. Otherwise a toast shows the OS release.
        if ( AndroidHelper.isSupportJavascriptInterface() ) {
            webview.addJavascriptInterface(new SmbJavascriptInterface(this, this), "smb_android");
        }else {
            ToastUtil.showAlertToast(getString(R.string.not_support_action, Build.VERSION.RELEASE), 0);
        }

        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }

        // Drops any stored Sina Weibo authorization. A Weibo share then authorizes again through
        // ShareSDK.
        Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        if (sina != null) {
            sina.removeAccount();
        }

        mReceiver = new FundTradingBroadcastReceiver();
        mReceiver.setFundTradingListener(tradingEventListenr);
        registerBoradcastReceiver();

        // For a logged-in user whose account is not open, the account request from afterInjection
        // is cancelled, so its callback never fires.
        if ( userManager.hasLoginUser() && !userManager.getCurrentUser().isOpenAccount()) {
            cancelRequest();
        }
        
        clearCookie();
        
        if (!autoLogin) {
            logger.debug("loadURL => {}", addUsername(endpoint));
            webview.loadUrl(addUsername(endpoint));
        } else {
            logger.debug("loadUrl => {}", endpoint);
            webview.loadUrl(endpoint);
        }
    }

    /**
     * Reads the whitelist regex from the online configuration and falls back to the built-in
     * pattern when the setting is empty. Any exception, including a pattern that fails to compile,
     * leaves a single-host pattern instead.
     */
    protected void initHostsWhiteList(){
        try {
            MobclickAgent.updateOnlineConfig(this);
            String hosts_patten = MobclickAgent.getConfigParams(this, "hosts_white_list");
            if ( TextUtils.isEmpty(hosts_patten)) {
                hosts_patten = Constants.HOST_SUFFIX_REGEX;
            }
            
            pattern = Pattern.compile(hosts_patten);
        } catch (Exception e) {
            pattern = Pattern.compile("appsite.example");
        }
    
    }
    
    private void cancelRequest() {
        if ( request != null ) {
            request.cancel();
        }
    }

    /**
     * Requires an http or https scheme and a host. It then looks for a match that ends at the end
     * of the host and starts at position 0 or right after a dot. find() is called in a loop
     * because the first match may lie in the middle. For example, with an alternative "site.test",
     * the host "site.test.site.test" first matches at 0 (it doesn't reach the end), then at 10 (it
     * reaches the end and follows a dot), so it is accepted. "mysite.test" matches at 2 after 'y'
     * and is rejected.
     */
    boolean isWhiteListUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (pattern == null || host == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        Matcher matcher = pattern.matcher(host);
        while (matcher.find()) {
            if (matcher.end() == host.length()
                    && (matcher.start() == 0 || host.charAt(matcher.start() - 1) == '.')) {
                return true;
            }
        }
        return false;
    }

    private String addUsername(String endpoint) {
        StringBuilder url = new StringBuilder(endpoint);
        if (userManager.hasLoginUser() && !TextUtils.isEmpty(endpoint)) {
            User user = new User();
            SmbUser smbUser = userManager.getCurrentUser();
            user.UserName = smbUser.getUserName();
            user.UserId = smbUser.getUserId();

            String userQueryStr = ObjectParamUtil.convertToContent( user );
            url.append(endpoint.indexOf("?") < 0 ? "?" : "&");
            url.append(userQueryStr);
        }
        return url.toString();
    }

    /**
     * Flushes cookies and delivers any result held while another screen was in front, such as the
     * share UI.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logger.debug("onResume, isLogin:{}", userManager.hasLoginUser());
        logger.debug("onResume, isOpenAccount:{}, OppenAccountTime:{}", userManager.getCurrentUser().isOpenAccount(), userManager.getCurrentUser().getOpenAccountTimeLong());
        CookieSyncManager.getInstance().sync();
        checkAndExecutePendingCallback();
    }
    
    /**
     * With a pending result, sends it once: through the callback agent if an id is set, otherwise
     * to the named function. Both the name or id and the result are cleared. Without a result,
     * this only schedules the progress bar to stop.
     */
    private void checkAndExecutePendingCallback() {
        if ( lastResultBean.get() != null ) {
            String callbackId = jsonpCallbackId.getAndSet("");
            if ( !TextUtils.isEmpty(callbackId)) {
                loadAndroidCallbackAgent(callbackId, lastResultBean.getAndSet(null));
            }else {
                loadJavascriptInWebView(jsonpCallback.getAndSet(""), lastResultBean.getAndSet(null));
            }
            dismissDialogLoading();
        }else {
            setCustomProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Stops the account request when the activity leaves the foreground, so its listener does not
     * update the page in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelRequest();
    }

    /**
     * Stops the share SDK and the receiver before the request is cancelled and the activity is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        unregisterBoradcastReceiver();
        cancelRequest();
        super.onDestroy();
    }

    /**
     * Action-bar back button. Unlike the Back key, it never goes back in WebView history.
     */
    @Click(R.id.imgbtn_actionbar_left)
    protected void onBack() {
        if (goMainActivity) {
            startActivity(new Intent(this, SmbMainActivityV5_.class));
        }
        finish();
    }

    /**
     * Builds a javascript: URL that calls the named function with one JSON argument. For example,
     * "cb" with a result bean becomes "javascript:cb({...});". A null argument, or Gson failing,
     * passes undefined instead.
     */
    private String toJavascript(String callname, Object params) {
        logger.debug("toJavascript => {}())", callname);

        StringBuilder sb = new StringBuilder();
        sb.append("javascript:" + callname);

        String str = "undefined";
        if (params != null) {
            try {
                str = new Gson().toJson(params);
            } catch (Exception e) {
                logger.warn("toJavascript() error => {}", e);
            }
        }
        sb.append("(" + str + ");");

        return sb.toString();
    }

    /**
     * Builds "javascript:smb_app.__android_callback_agent('<id>', <json>);". The id is quoted as a
     * string literal, and a null or unserializable argument becomes undefined.
     */
    private String toAndroidCallBackAgentJavascript(String callbackId, Object param) {
        logger.debug("ToAndroidCallBackAgentJavascript => id:{})", callbackId);

        StringBuilder sb = new StringBuilder();
        sb.append("javascript:smb_app.__android_callback_agent");

        String str = "undefined";
        if (param != null) {
            try {
                str = new Gson().toJson(param);
            } catch (Exception e) {
                logger.warn("toJavascript() error => {}", e);
            }
        }
        
        String paramStr = String.format("('%s', %s);", callbackId, str);
        sb.append(paramStr);

        return sb.toString();
    }

    @UiThread
    protected void loadJavascriptInWebView(String callname, Object params) {
        try {
            String str = toJavascript(callname, params);
            logger.debug("loadJavascript: {}", str);

            webview.loadUrl(str);
        } catch (Exception e) {
            logger.error("loadJavascript() error => {}", e);
        }
    }

    protected void loadAndroidCallbackAgent(String callbackId, Object params) {
        try {
            String str = toAndroidCallBackAgentJavascript(callbackId, params);
            logger.debug("loadJavascript: {}", str);
            webview.loadUrl(str);
        } catch (Exception e) {
            logger.error("androidCallbackAgent() error => {}", e);
        }
    }

    
    @UiThread
    protected void loadUrlDirect(String url) {
        try {
            logger.debug("loadUrlDirect: {}", url);
            Uri uri = Uri.parse(url);
            if ( uri.isRelative() ) {
                URI baseUri = new URI(webview.getUrl());
                URI absUri = baseUri.resolve(url);
                uri = Uri.parse(absUri.toString());
            }
            webview.loadUrl(uri.toString());
        } catch (Exception e) {
            logger.error("loadUrlDirect() => {}", e);
        }
    }
    
    /**
     * Only acts on RESULT_OK. A pending callback id or function name receives an "OK" result and
     * is cleared. When neither is set, the page reloads, or the saved return URL opens through the
     * auto-login URL with history cleared.
     */
    @OnActivityResult(REQUEST_CODE_LOGIN)
    protected void onResultLogin(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String callbackId = jsonpCallbackId.get();
            if ( !TextUtils.isEmpty(callbackId)) {
                if (!TextUtils.isEmpty(callbackId)) {
                    ActivityResultBean resultBean = new ActivityResultBean();
                    resultBean.setResult("OK");
                    loadAndroidCallbackAgent(jsonpCallbackId.getAndSet(""), resultBean);
                }else {
                    String urlwillReload = loginSuccReturnUrl.getAndSet(null);
                    if (TextUtils.isEmpty(urlwillReload)) {
                        webview.reload();
                    } else {
                        String autoLoginUrl = SeltadexWxAutoLoginHelper.getAutoLoginUrl(urlwillReload);
                        webview.clearHistory();
                        webview.loadUrl(autoLoginUrl);
                    }
                }
            }else {
                // No callback id is pending, so the named function, if any, receives the result.
                String callback = jsonpCallback.get();
                if ( !TextUtils.isEmpty(callback)) {
                    ActivityResultBean resultBean = new ActivityResultBean();
                    resultBean.setResult("OK");
                    loadJavascriptInWebView(jsonpCallback.getAndSet(""), resultBean);
                }else {
                    // No callback is waiting, so the saved return URL, if present, decides between
                    // a plain reload and an auto-login load.
                    String urlwillReload = loginSuccReturnUrl.getAndSet(null);
                    if (TextUtils.isEmpty(urlwillReload)) {
                        webview.reload();
                    } else {
                        String autoLoginUrl = SeltadexWxAutoLoginHelper.getAutoLoginUrl(urlwillReload);
                        webview.clearHistory();
                        webview.loadUrl(autoLoginUrl);
                    }
                }
            }
        }
    }

    /**
     * Records the URL and takes a snapshot of its cookie string keyed by host, replacing any
     * earlier snapshot. restoreCookie can then put the cookies back later. An unparsable URL is
     * logged. lastUrl is set first, so it still changes in that case.
     */
    void storeCookie(String urlstr) {
        try {
            lastUrl = urlstr;
            String url = new URL(urlstr).getHost();
            cookieCache.clear();
            CookieSyncManager.getInstance().sync();
            String cookie = CookieManager.getInstance().getCookie(urlstr);
            if (cookie != null) {
                cookieCache.put(url, cookie);
            }

            logger.debug("store Cookie: {}={}", url, cookie);
        } catch (Exception e) {
            logger.warn("storeCookie", e);
        }
    }

    /**
     * Does nothing for an empty URL. Cached cookies are written back only when the cookie manager
     * returns none for the host key and the cache has an entry for it. The cached string is split
     * on ";", so "a=1; b=2" is set as "a=1" and then " b=2".
     */
    private void restoreCookie(String urlstr) {
        if ( TextUtils.isEmpty(urlstr)) {
            return ;
        }

        try {
            String url = new URL(urlstr).getHost();
            CookieSyncManager.getInstance().sync();
            String cookie = CookieManager.getInstance().getCookie(url);
            if ( cookie == null &&
                    cookieCache.containsKey(url)) {
                String sessions = cookieCache.get(url);
                if (!TextUtils.isEmpty(sessions)) {
                    StringTokenizer st = new StringTokenizer(sessions, ";");
                    while (st.hasMoreElements()) {
                        String session = st.nextToken();
                        CookieManager.getInstance().setCookie(url, session);
                    }
                    CookieSyncManager.getInstance().sync();
                }
            }
        } catch (Exception e) {
            logger.warn("restoreCookie", e);
        }
    }

    @UiThread
    protected void showSuperToast(int resId) {
        ToastUtil.showConfirmToast(resId, 0);
    }

    @UiThread
    protected void showSuperToast(String message) {
        ToastUtil.showConfirmToast(message, 0);
    }

    /**
     * Uses one fixed notification id and cancels the earlier one first, so only one of these
     * notifications shows at a time. It cancels itself when tapped. With a positive cancelTime it
     * is also removed after that many milliseconds.
     */
    @UiThread
    protected void showNotification(long cancelTime, String message) {
        try {
            final NotificationManager nm = (NotificationManager) getApplicationContext()
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            final int id = 165191050;
            nm.cancel(id);

            int icon = R.drawable.icon;
            CharSequence tickerText = message;
            long when = System.currentTimeMillis();
            Notification notification = new Notification(icon, tickerText, when);

            Intent notificationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            CharSequence contentTitle = getString(com.seltadex.sdk.R.string.app_name);
            CharSequence contentText = message;

            notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText,
                    contentIntent);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            if (cancelTime > 0) {
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nm.cancel(id);
                    }
                }, cancelTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty message becomes the loading string. A dialog already showing gets only its message
     * updated, so repeated calls never stack dialogs. Back can cancel it, but touching outside
     * cannot.
     */
    @UiThread
    protected void showDialogLoading(String message) {
        try {
            if ( TextUtils.isEmpty(message) ){
                message = getString(R.string.loading);
            }
            if ( loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setMessage(message);
            }else {
                loadingDialog = ProgressDialog.show(this, "", message);
                loadingDialog.setMessage(message);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        } catch (Exception e) {
            logger.warn("showDialogLoading", e);
        }
    }

    /**
     * Exceptions are swallowed, so dismissing after the window is gone does nothing.
     */
    @UiThread
    protected void dismissDialogLoading() {
        try {
            if ( loadingDialog != null ) {
                loadingDialog.dismiss();
            }

        } catch (Exception e) {
        }
    }

    /**
     * The Back key is always consumed. A registered back handler is taken and cleared first. A
     * FUNCTION handler calls that JavaScript function with undefined, and any other type loads the
     * handler as a URL. Without a handler, WebView history is used, then finish. Other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean bHandled = false;
            if ( backHandler != null) {
                BackHandlerBean backHandlerBean = backHandler.getAndSet(null);
                if ( backHandlerBean != null ) {
                    logger.info("backHandler is triggered. {}", backHandler.toString());
                    switch ( backHandlerBean.getType() ) {
                    case FUNCTION:
                        loadJavascriptInWebView(backHandlerBean.getHandler(), null);
                        break;
                    default:
                        loadUrlDirect(backHandlerBean.getHandler().toString());
                        break;
                    }
                    bHandled = true;
                }
            }
            if ( !bHandled ) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Ignored when canContinue() is false. The result is stored in lastResultBean and then
     * delivered at once by checkAndExecutePendingCallback, so onResume finds nothing left. A
     * failed share adds a message and a description naming the platform. A non-empty SDK message
     * is also shown as a toast.
     */
    @Override
    public void onShareResult(int state, String platform, String message) {
        if (canContinue()) {
            logger.debug("shareResult : {}", state);

            restoreCookie(lastUrl);

            ActivityResultBean resultBean = new ActivityResultBean();
            resultBean.setResult(ShareHelper.getShareResult(state));

            if (! ShareHelper.isShareSuccessful(state) ) {
                resultBean.setMessage("分享失败："+platform);
                resultBean.setErrorDescription(String.format("分享到%s失败，%s", platform, message));
            }

            lastResultBean.set(resultBean);
            dismissDialogLoading();
            logger.debug("shareResult:{} for {}", state, platform);

            checkAndExecutePendingCallback();
            if ( !TextUtils.isEmpty(message)){
                showSuperToast(message);
            }
        }
    }

    /**
     * Sina Weibo shows a modal loading dialog. Other platforms show a notification that clears
     * itself after 3000 ms.
     */
    @Override
    public void onShareStart(String platform) {
        if (platform.equals(SinaWeibo.NAME)) {
            showDialogLoading("分享中，请稍候..");
        } else {
            showNotification(3000L, "分享中，请稍候..");
        }
    }

    /**
     * Shows the default loading text while authorization runs. onShareResult or
     * onLoadingImageComplete dismisses it.
     */
    @Override
    public void onAuthorizeStart(final String platform) {
        showDialogLoading(null);
    }

    @Override
    public void onLoadingImageComplete(String path) {
        dismissDialogLoading();
    }

    @Override
    public void onLoadingImageStart() {
        showDialogLoading("下载分享图片中，请稍候");
    }

    /**
     * Showing starts the bar only when the flag shows it is not already running. Hiding does not
     * stop it at once: each call posts the stop and refresh runnables 1000 ms later.
     */
    @UiThread
    public void setCustomProgressBarIndeterminateVisibility(boolean visible) {
        if (!visible) {
            handler.postDelayed(stopProgressive, 1000);
            handler.postDelayed(showRefreshButton, 1000);
        }else {
            if (!isProgressbarActiviated.getAndSet(true)) {
                mPbProgress.progressiveStart();
                mPbProgress.setVisibility(View.VISIBLE);
           }

        }
    }

    Runnable showRefreshButton = new Runnable(){
        @Override
        public void run() {
        }
    };

    /**
     * Stops the bar and resets the flag only when no page load is in progress. If a load is still
     * running, the bar keeps going until a later hide request posts it again.
     */
    Runnable stopProgressive = new Runnable() {
        @Override
        public void run() {
            if (!isLoading.get()) {
                mPbProgress.progressiveStop();
                isProgressbarActiviated.set(false);
            }
        }
    };
}
