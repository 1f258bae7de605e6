/*
 * Builds trade login URLs by joining a base URL from UrlManager, a "?" and the query string that
 * ObjectParamUtil.convertToContent makes from a small parameter object. Each parameter object
 * stores the caller's URL and a login signature read from Fund123OAuthHelper when it is
 * constructed, so every call fetches the signature again.
 */
package com.lanvatra.smb4.ma;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.oauth.Fund123OAuthHelper;
import com.lanvatra.smb4.manager.UrlManager;
import com.lanvatra.utils.ObjectParamUtil;

public class SeltadexWxAutoLoginHelper {

    /**
     * Builds the trade auto-login URL. The query keys come from the DataContentTag values
     * (return_url, seltadex_sign), not from the field names.
     */
    public static String getAutoLoginUrl(String returnUrl) {
        AutoLogin autoLogin = new AutoLogin(returnUrl);
        return UrlManager.getTradeAutoLoginUrl() + "?" + ObjectParamUtil.convertToContent(autoLogin);
    }

    /**
     * Same steps as getAutoLoginUrl, but it uses the try-login base URL and the query keys of
     * TryAutoLogin.
     */
    public static String getTryAutoLoginUrl(String directUrl) {
        TryAutoLogin autoLogin = new TryAutoLogin(directUrl);
        return UrlManager.getTradeTryLoginUrl() + "?" + ObjectParamUtil.convertToContent(autoLogin);
    }

    public static class AutoLogin {
        public AutoLogin(String returnUrl) {
            ReturnUrl = returnUrl;
            SeltadexLoginSignature = Fund123OAuthHelper.getInstance().getSeltadexLoginSignature();

        }

        @DataContentTag("return_url")
        public String ReturnUrl;


        @DataContentTag("seltadex_sign")
        public String SeltadexLoginSignature;
    }


    public static class TryAutoLogin {
        public TryAutoLogin(String returnUrl) {
            ReturnUrl = returnUrl;
            SeltadexLoginSignature = Fund123OAuthHelper.getInstance().getSeltadexLoginSignature();
        }

        /**
         * The field names match AutoLogin but the tags differ, so the two classes produce
         * different query keys and cannot stand in for each other.
         */
        @DataContentTag("direct")
        public String ReturnUrl;


        @DataContentTag("loginSigning")
        public String SeltadexLoginSignature;
    }
}
