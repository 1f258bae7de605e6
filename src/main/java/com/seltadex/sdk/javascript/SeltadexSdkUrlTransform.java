/*
 * Turns request URLs coming from a WebView page into real service URLs, and returns a description
 * of the request for the page to send. Each @JavascriptInterface method wraps the page's URL and
 * data in an ajax param object. It then checks the URL against five fixed pseudo-host prefixes,
 * and transformURL swaps the matched prefix for a base URL from the env class. createGetData and
 * createPostData also add OAuth signature parameters, computed by the OAuth helper with the data
 * bridge. Any exception is logged, and the param is returned as far as it got, serialized by
 * toString.
 */
package com.seltadex.sdk.javascript;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.javascript.param.SeltadexSdkAjaxParam;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;
import com.seltadex.sdk.utils.SeltadexSdkStringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SeltadexSdkUrlTransform {
    private static String LOG_TAG = SeltadexSdkUrlTransform.class.getName();

    /**
     * Gives the stored access token to the GET/POST branches and is passed into every signature
     * call; the constructor does not check it for null.
     */
    private ISeltadexSdkDataBridge dataBridge;

    public SeltadexSdkUrlTransform(ISeltadexSdkDataBridge dataBridge) {
        this.dataBridge = dataBridge;
    }

    @SuppressLint("DefaultLocale")
    private boolean isQuickOauth(String url) {
        // A case-insensitive prefix test that throws on a null url; its callers run it inside
        // their try blocks, so that is only logged. Locale.CHINA keeps the lowercasing from
        // depending on the device locale.
        return url.toLowerCase(Locale.CHINA).startsWith("http://smbclient.oauth/quick-oauth.aspx");
    }

    /**
     * 这个类用来描述 闪米云的 TOKEN SECRET
     */
    private class TokenAndSecret {
        /**
         * Stays false, with empty strings, unless both keys were found in the map.
         */
        public boolean hasTokenAndSecretData = false;
        public String token = "";
        public String secret = "";
    }

    //返回参数是否有包含token和secret，有的话，就删除参数中的token和secret
    private TokenAndSecret hasTokenAndSecretData(Map<String, String> dataParamMap) {
        TokenAndSecret tokenAndSecret = new TokenAndSecret();

        // Both keys must be present. If only one is, nothing is removed and it stays in the map as
        // an ordinary parameter. When both are present they are removed from the caller's map, so
        // the later signing and sending never see them.
        if (dataParamMap.containsKey("fund123_oauth_token") &&
                dataParamMap.containsKey("fund123_oauth_secret")) {
            tokenAndSecret.hasTokenAndSecretData = true;
            String tokenData = dataParamMap.get("fund123_oauth_token");
            String secretData = dataParamMap.get("fund123_oauth_secret");
            dataParamMap.remove("fund123_oauth_token");
            dataParamMap.remove("fund123_oauth_secret");

            tokenAndSecret.token = tokenData;
            tokenAndSecret.secret = secretData;
        }

        return tokenAndSecret;
    }

    /***********************************************************
     * 将Javascript中的URL 转换为 UI WebView 需要的URL
     * @param url 例如 http://smbclient.openapi/v2/fund/navs
     * @return 转换之后的 URL
     */
    private String transformURL(String url, String method) {
        // Starts from getURI(url) and swaps the matched pseudo-host prefix for the configured
        // base. A URL that matches no prefix comes back as getURI returned it.
        String result = SeltadexSdkStringUtil.getURI(url);

        if (url.startsWith("https://smbclient.fundapi/")) {
            result = result.replace("https://smbclient.fundapi/", SeltadexSdkEnv.getFundApiURL());
        } else if (url.startsWith("http://smbclient.openapi/")) {
            String suffix = "";// get post or headers
            if (!TextUtils.isEmpty(method)) {
                if (method.equalsIgnoreCase("GET")) {
                    suffix = "get.json/";
                } else if (method.equalsIgnoreCase("POST")) {
                    suffix = "post.json/";
                }
            }
            result = result.replace("http://smbclient.openapi/", SeltadexSdkEnv.getOpenApiURL() + suffix);
        } else if (url.startsWith("http://smbclient.oauth/")) {
            result = result.replace("http://smbclient.oauth/", SeltadexSdkEnv.getOauthApiURL());
        } else if (url.startsWith("http://smbclient.financialdata/")) {
            result = result.replace("http://smbclient.financialdata/", SeltadexSdkEnv.getFinancialDataUrl());
        } else if (url.startsWith("http://smbclient.smbdata/")) {
            result = result.replace("http://smbclient.smbdata/", SeltadexSdkEnv.getSeltadexSmbData());
        }

        return result;
    }

    /***********************************************************
     * 检查一个URL http://smbclient.openapi/get.json?query=string 是否需要进行转换
     * @param url URL
     * @return 是否需要转换
     */
    private boolean isSupportToTransform(String url) {
        // Must list the same five prefixes as transformURL. Only URLs that pass this check are
        // rewritten or signed.
        return (url.startsWith("https://smbclient.fundapi/") ||
                url.startsWith("http://smbclient.openapi/") ||
                url.startsWith("http://smbclient.oauth/") ||
                url.startsWith("http://smbclient.financialdata/") ||
                url.startsWith("http://smbclient.smbdata/"));
    }

    /***********************************************************
     * 转换闪米云GET请求格式
     * @param originalUrl 原始URL,形如  http://smbclient.smbdata/get.json?query=string
     * @param originalData Data内容,如果是GET请求,那么里面的 query string需要分解出来,形如 query=string
     */
    @JavascriptInterface
    public String createFinancialData(String type, String originalUrl, String originalData) {
        String url = "";
        String output = "";

        String message = String.format(Locale.CHINA, "%s => URL:%s Data:%s", type, originalUrl, originalData);
        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LOG_TAG, message);

        // The param starts from the original URL and data, so for an unsupported URL, or after an
        // exception, the page gets those values back unchanged.
        SeltadexSdkAjaxParam param = new SeltadexSdkAjaxParam(originalUrl, originalData);

        try {
            if (isSupportToTransform(originalUrl)) {

                String host = transformURL(originalUrl, type);
                // Puts client=android.<consumer>& ahead of the original query, giving
                // base?client=android.X&a=1 for a query of a=1. If getQueryString returns an empty
                // string, the URL ends with a trailing &.
                String clientParam = "client=android." + SeltadexSdkEnv.getSdkConsumer() + "&";
                url = host + "?" + clientParam + SeltadexSdkStringUtil.getQueryString(originalUrl);
                param.url = url;
            }

            // send becomes true for unsupported URLs too. It keeps its default only when
            // transformURL or the query lookup throws.
            param.send = true;

        } catch (Exception e) {
            SeltadexSdkLogger.getInstance().log(Log.ERROR, LOG_TAG, e.toString());
        }

        output = param.toString();

        return output;
    }

    /***********************************************************
     * 转换闪米云GET请求格式
     * @param originalUrl 原始URL,形如  http://smbclient.smbdata/get.json?query=string
     * @param originalData Data内容,如果是GET请求,那么里面的 query string需要分解出来,形如 query=string
     */
    @JavascriptInterface
    public String createSMBData(String type, String originalUrl, String originalData) {
        String url = "";
        String output = "";

        String message = String.format(Locale.CHINA, "%s => URL:%s Data:%s", type, originalUrl, originalData);
        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LOG_TAG, message);

        SeltadexSdkAjaxParam param = new SeltadexSdkAjaxParam(originalUrl, originalData);

        try {
            if (isSupportToTransform(originalUrl)) {
                // Same as createFinancialData, but with no client parameter and no signing. type
                // picks the open-API segment only for openapi URLs.
                url = transformURL(originalUrl, type) + "?" + SeltadexSdkStringUtil.getQueryString(originalUrl);
                param.url = url;
            }

            param.send = true;
        } catch (Exception e) {
            SeltadexSdkLogger.getInstance().log(Log.ERROR, LOG_TAG, e.toString());
        }

        output = param.toString();

        return output;
    }

    /***********************************************************
     * 转换闪米云POST请求格式
     * @param originalUrl 原始URL,形如 http://smbclient.openapi/post.json/v1/smb/member?account=xx&password=yy&code=zz
     * @param originalData Data内容,为POST的数据 其格式为 account=xx&password=yy&code=zz
     * @return SeltadexSdkAjaxParam的JSON表示
     */
    @JavascriptInterface
    public String createPostData(String originalUrl, String originalData) {
        String url = "";
        String output = "";

        // Only getURI of the URL is logged, not the posted data.
        String message = String.format(Locale.CHINA, "POST Data => URL:%s", SeltadexSdkStringUtil.getURI(originalUrl));
        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LOG_TAG, message);

        SeltadexSdkAjaxParam param = new SeltadexSdkAjaxParam(originalUrl, originalData);

        try {
            if (isSupportToTransform(originalUrl)) {

                // Checked on the original URL, because the quick-oauth prefix is the pseudo host,
                // not the transformed base.
                boolean isQuickOauth = isQuickOauth(originalUrl);

                url = transformURL(originalUrl, "POST");

                Map<String, String> paramDataMap = new HashMap<String, String>();

                // The literal string undefined, which JavaScript passes for a missing value, is
                // treated the same as no data.
                if (!TextUtils.isEmpty(originalData) && !originalData.equals("undefined")) {
                    //原始Data需要分解
                    SeltadexSdkStringUtil.transformStrToMap(originalData, paramDataMap);
                }

                TokenAndSecret tokenAndSecret = hasTokenAndSecretData(paramDataMap);

                if (tokenAndSecret.hasTokenAndSecretData) {
                    //参数有包含token和secret,则用以上的方式来处理
                    String accessToken = tokenAndSecret.token;
                    String accessTokenSecret = tokenAndSecret.secret;

                    // Signs with the token and secret the page supplied. The OAuth parameters go
                    // into the query string, and the remaining fields become the POST body through
                    // toContent.
                    String strOauthQueryStr =
                            SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge,
                                    accessToken, accessTokenSecret, url, "POST", paramDataMap);
                    param.url = String.format("%s?%s", url, strOauthQueryStr);
                    param.data = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
                } else {

                    boolean isApplicationLv = true;

                    /***************************************
                     * Mutual OAuth
                     * 通过accessToken 来 判断是用户请求还是应用请求
                     * ***************************/
                    if (!isQuickOauth && !TextUtils.isEmpty(dataBridge.getAccessToken())) {
                        isApplicationLv = false;
                    }
                    /***************************************
                     * Mutual OAuth
                     * 如果是用户lv(即用户已登录) 就需要把 accesstoken_secret参数传过去
                     * 如果是应用lv(即没有登录) 就使用ConsumerKey参数传过去
                     * ***************************/
                    String strOauthQueryStr =
                            SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge, url, "POST", paramDataMap, !isApplicationLv);
                    param.url = String.format("%s?%s", url, strOauthQueryStr);
                    param.data = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
                }

                // send is true only for supported URLs that got here without an exception;
                // otherwise the param keeps its default.
                param.send = true;
            }
        } catch (Exception e) {
            SeltadexSdkLogger.getInstance().log(Log.ERROR, LOG_TAG, e.toString());
        }

        output = param.toString();

        return output;
    }

    /***********************************************************
     * 转换闪米云GET请求格式
     * @param originalUrl 原始URL,形如 http://smbclient.openapi/get.json/v1/3g/support/app_version?build=39&version=2.5.9&source=10000001&dataType=json
     * @param originalData 原始数据, 形如 ""
     * @return 转换后的请求参数(SeltadexSdkAjaxParam的JSON表示), 包含 url, data, send
     */
    @JavascriptInterface
    public String createGetData(String originalUrl, String originalData) {
        String url = "";
        String output = "";

        String message = String.format(Locale.CHINA, "GET Data => URL:%s", SeltadexSdkStringUtil.getURI(originalUrl));
        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LOG_TAG, message);

        SeltadexSdkAjaxParam param = new SeltadexSdkAjaxParam(originalUrl, originalData);

        try {
            if (isSupportToTransform(originalUrl)) {

                boolean isQuickOauth = isQuickOauth(originalUrl);

                url = transformURL(originalUrl, "GET");

                boolean isApplicationLv = true;
                Map<String, String> paramDataMap = new HashMap<String, String>();

                // The original query is parsed into the map, signed, and then appended again after
                // the OAuth parameters.
                String queryStr = SeltadexSdkStringUtil.getQueryString(originalUrl);
                if (!TextUtils.isEmpty(queryStr)) {
                    SeltadexSdkStringUtil.transformStrToMap(queryStr, paramDataMap);   //原始Data需要分解, 解析到 paramDataMap
                }
                TokenAndSecret tokenAndSecret = hasTokenAndSecretData(paramDataMap);

                if (tokenAndSecret.hasTokenAndSecretData) {
                    //参数有包含token和secret,则用以上的方式来处理,
                    String accessToken = tokenAndSecret.token;
                    String accessTokenSecret = tokenAndSecret.secret;
                    String strOauthQueryStr =
                            SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge,
                                    accessToken, accessTokenSecret, url, "GET", paramDataMap);
                    param.url = String.format("%s?%s", url, strOauthQueryStr);
                    String paramQueryStr = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
                    // Gives base?<oauth params>&a=1 when a=1 is left after the token keys are
                    // removed. Nothing is appended when the map is empty.
                    if (!TextUtils.isEmpty(paramQueryStr)) {
                        param.url += ("&" + paramQueryStr);
                    }

                } else {
                    /***************************************
                     * Mutual OAuth
                     * 通过accessToken 来 判断是用户请求还是应用请求这两种情况
                     * ***************************/
                    if (!isQuickOauth && !TextUtils.isEmpty(dataBridge.getAccessToken())) {
                        isApplicationLv = false;
                    }
                    /***************************************
                     * Mutual OAuth
                     * 如果是用户lv(即用户已登录) 就需要把 accesstoken_secret参数传过去
                     * 如果是应用lv(即没有登录) 就使用ConsumerKey参数传过去
                     * ***************************/
                    String strOauthQueryStr =
                            SeltadexSdkOAuthHelper.getSignatureQueryStr(dataBridge, url, "GET", paramDataMap, !isApplicationLv);
                    param.url = String.format("%s?%s", url, strOauthQueryStr);
                    String paramQueryStr = SeltadexSdkObjectParamUtil.toContent(paramDataMap);
                    if (!TextUtils.isEmpty(paramQueryStr)) {
                        param.url += ("&" + paramQueryStr);
                    }
                }

                // A GET carries everything in its URL, so the data is cleared.
                param.data = "";
                param.send = true;
            }

        } catch (Exception e) {
            SeltadexSdkLogger.getInstance().log(Log.ERROR, LOG_TAG, e.toString());
        }

        output = param.toString();

        return output;
    }
}
