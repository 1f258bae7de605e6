/*
 * Resolves the base URL of each backend service for a given SDK environment, and builds the
 * address of the SDK update manifest. Each lookup method switches on the environment value: the
 * sandbox, testing and testing-v3 cases pick a matching constant from SeltadexApi, and every other
 * value falls to the default branch and its release constant. The methods keep no state and only
 * read the string constants held in the two nested classes, so they can be called in any order.
 * updateBundleURL instead joins the SeltadexUpdate pieces with the consumer name and bundle
 * version.
 */
package com.seltadex.sdk.env;

import java.util.Locale;

/**
 * SeltadexApi管理
 */
class SeltadexSdkUrlManager {

    /**
     * 基金柜台交易WebService地址
     *
     * hundsunFundApiUrl         HundsunFundApiUrl
     * @param envCode SeltadexSdkAPIEnv
     *
     * @return URL
     *
     */
    public static String hundsunFundApi(SeltadexSdkAPIEnv envCode) {
        // The sandbox and testing cases both resolve to test_hundsun_fundapi, so those two
        // environments reach the same fund API host here.
        String url;
        // Switching on an enum reference throws NullPointerException when envCode is null, so
        // callers must pass a non-null environment; the same holds for every switch-based method
        // in this class.
        switch (envCode) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.test_hundsun_fundapi;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_hundsun_fundapi;
                break;
            case ENV_TRADE_TESTING_V3:
                url = SeltadexApi.test_hundsun_fundapi_v3;
                break;
            // Any environment not named above, including the release one, gets the https release
            // address.
            default:
                url = SeltadexApi.hundsun_fundapi;
                break;
        }

        return url;
    }

    /**
     * 基金交易OpenApi地址
     *
     * fund123OpenApi            fund123OpenApi
     * @param envCode SeltadexSdkAPIEnv
     *
     * @return URL
     *
     */
    public static String fund123OpenApi(SeltadexSdkAPIEnv envCode) {
        String url;
        switch (envCode) {
            case ENV_TRADE_SANDBOX:
                // Unlike hundsunFundApi, the sandbox case has its own host here, so all four
                // branches differ.
                url = SeltadexApi.sandbox_fund123_openapi;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_fund123_openapi;
                break;
            case ENV_TRADE_TESTING_V3:
                url = SeltadexApi.test_fund123_openapi_v3;
                break;
            default:
                url = SeltadexApi.fund123_openapi;
                break;
        }

        return url;
    }

    /**
     * 基金交易Oauth地址
     *
     * fund123Oauth              Fund123OAuth
     * @param envCode SeltadexSdkAPIEnv
     *
     * @return URL
     *
     */
    public static String fund123Oauth(SeltadexSdkAPIEnv envCode) {
        String url;
        switch (envCode) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.sandbox_fund123_oauth;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_fund123_oauth;
                break;
            case ENV_TRADE_TESTING_V3:
                // test_fund123_oauth_v3 holds the same string as test_fund123_oauth, so testing
                // and testing-v3 give the same OAuth URL.
                url = SeltadexApi.test_fund123_oauth_v3;
                break;
            default:
                url = SeltadexApi.fund123_oauth;
                break;

        }

        return url;
    }

    /**
     * 基金管家OpenApi地址
     *
     * fund123MyFundOpenApi      Fund123MyFundOpenApi
     * @param envCode SeltadexSdkAPIEnv
     *
     * @return URL
     *
     */
    public static String fund123MyFundOpenApi(SeltadexSdkAPIEnv envCode) {
        String url;
        switch (envCode) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.sandbox_fund123_myfund_openapi;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_fund123_myfund_openapi;
                break;
            case ENV_TRADE_TESTING_V3:
                url = SeltadexApi.test_fund123_myfund_openapi_v3;
                break;
            default:
                url = SeltadexApi.fund123_myfund_openapi;
                break;
        }

        return url;
    }

    /**
     * SDKUPdateBundleURL
     *
     * @param useBackupAddr boolean
     * @param consumer SeltadexSdkData.Consumer
     * @param bundleVer int
     *
     * @return URL
     *
     */

    public static String updateBundleURL(boolean useBackupAddr, SeltadexSdkData.Consumer consumer,
            int bundleVer) {
        StringBuilder sb = new StringBuilder();

        // server
        sb.append(useBackupAddr ? SeltadexUpdate.sdkUpdateServerBackup
                : SeltadexUpdate.sdkUpdateServer);

        // update addr
        sb.append(SeltadexUpdate.sdkUpdateAddr);

        // app name
        sb.append(consumer.toString().toLowerCase(Locale.CHINA));

        // app bundle ver
        if (bundleVer > 1)
            sb.append(String.format("_v%d/", bundleVer));
        else
            sb.append("/");

        // manifest
        sb.append(SeltadexUpdate.updateManifestName);

        return sb.toString();
    }

    /**
     * SeltadexSDKLogServerURL
     *
     * @return URL
     *
     */
    public static String getSeltadexLogServerURL() {
        // The log endpoint takes no environment argument, so every environment reports to the same
        // address.
        return SeltadexApi.seltadex_log_server;
    }

    /**
     * SeltadexSDKFinancialData
     *
     * @param envCode SeltadexSdkAPIEnv
     *
     * @return URL
     *
     */
    public static String getSeltadexFinancialData(SeltadexSdkAPIEnv envCode) {
        // All four constants this switch can pick hold the same string, so the returned URL does
        // not depend on envCode. The branches still let one environment be pointed elsewhere by
        // changing a single constant.
        String url;
        switch (envCode) {
            case ENV_TRADE_SANDBOX:
                url = SeltadexApi.sandbox_shumibao_mobile_server;
                break;
            case ENV_TRADE_TESTING:
                url = SeltadexApi.test_shumibao_mobile_server;
                break;
            case ENV_TRADE_TESTING_V3:
                url = SeltadexApi.test_shumibao_mobile_server_v3;
                break;
            default:
                url = SeltadexApi.shumibao_mobile_server;
                break;
        }

        return url;
    }

    /**
     * getSeltadexSmbData
     *
     * @param envCode SeltadexSdkAPIEnv
     * @return URL
     */
    public static String getSeltadexSmbData(SeltadexSdkAPIEnv envCode) {
        // Testing and testing-v3 share one host, and sandbox and release share another, so only
        // two distinct URLs come out of this method.
        String url;
        switch (envCode) {
        case ENV_TRADE_SANDBOX:
            url = SeltadexApi.sandbox_smb_fund123;
            break;
        case ENV_TRADE_TESTING:
            url = SeltadexApi.test_smb_fund123;
            break;
        case ENV_TRADE_TESTING_V3:
            url = SeltadexApi.test_smb_fund123_v3;
            break;
        default:
            url = SeltadexApi.smb_fund123;
            break;
        }
        return url;
    }

    /**
     * SeltadexApi
     */
    static class SeltadexApi {
        public static final String sandbox_hundsun_fundapi = "http://trade.svc.example:7080/fundapi/";
        // / hundsunFundApi for sandbox and testing
        public static final String test_hundsun_fundapi = "http://test.trade.svc.example/fundapi/";
        /**
         * The _v3 constants are the ones chosen by the ENV_TRADE_TESTING_V3 branches. Where a _v3
         * string equals its testing twin, as for OAuth and MyFund, the two environments cannot be
         * told apart by URL.
         */
        public static final String test_hundsun_fundapi_v3 = "http://test.v3.svc.example/fundapi/";
        // / hundsunFundApi
        public static final String hundsun_fundapi = "https://trade.svc.example/fundapi/";

        // / Fund123OpenApi for Sandbox
        public static final String sandbox_fund123_openapi = "http://sandbox.trade.svc.example/openapi/";
        // / Fund123OpenApi for Testing
        public static final String test_fund123_openapi = "http://test.trade.svc.example/openapi/";
        /**
         * This is the only OpenApi entry on the v3 host, so testing-v3 OpenApi calls leave the
         * regular test host.
         */
        public static final String test_fund123_openapi_v3 = "http://test.v3.svc.example/openapi/";
        // / Fund123OpenApi
        public static final String fund123_openapi = "https://trade.svc.example/openapi/";

        // / Fund123OAuth for Sandbox
        public static final String sandbox_fund123_oauth = "http://sandbox.account.svc.example/oauth/";
        // / Fund123OAuth for Testing
        public static final String test_fund123_oauth = "http://test.account.svc.example/oauth/";
        public static final String test_fund123_oauth_v3 = "http://test.account.svc.example/oauth/";
        // / Fund123OAuth
        public static final String fund123_oauth = "https://account.svc.example/oauth/";

        // / Fund123MyFundOpenApi for Sandbox
        public static final String sandbox_fund123_myfund_openapi = "http://sandbox.openapi.svc.example/";
        // / Fund123MyFundOpenApi for Testing
        public static final String test_fund123_myfund_openapi = "http://test.openapi.svc.example/";
        /**
         * It equals test_fund123_myfund_openapi, so fund123MyFundOpenApi returns the same URL for
         * testing and testing-v3.
         */
        public static final String test_fund123_myfund_openapi_v3 = "http://test.openapi.svc.example/";
        // / Fund123MyFundOpenApi
        public static final String fund123_myfund_openapi = "http://openapi.svc.example/";

        // / SeltadexSDKLogServer
        public static final String seltadex_log_server = "http://log.svc.example/report";

        // /SeltadexSDKFinancialData for Sandbox
        public static final String sandbox_shumibao_mobile_server = "http://data.svc.example/Trade/";
        // /SeltadexSDKFinancialData for Testing
        public static final String test_shumibao_mobile_server = "http://data.svc.example/Trade/";
        public static final String test_shumibao_mobile_server_v3 = "http://data.svc.example/Trade/";
        // /SeltadexSDKFinancialData
        public static final String shumibao_mobile_server = "http://data.svc.example/Trade/";

        // /seltadex_smb Testing
        public static final String test_smb_fund123_v3 = "http://203.0.113.10/";
        /**
         * This is the same literal address that SeltadexUpdate uses as its backup update server.
         */
        public static final String test_smb_fund123 = "http://203.0.113.10/";
        // /seltadex_smb Release
        public static final String smb_fund123 = "http://portal.svc.example/";
        // /seltadex_smb Sandbox
        public static final String sandbox_smb_fund123 = "http://portal.svc.example/";
    }

    /**
     * SeltadexUpdate
     */
    static class SeltadexUpdate {
        /**
         * The two server strings end without a slash, and sdkUpdateAddr starts with one, so their
         * join yields exactly one separator. These fields are private, yet updateBundleURL can
         * read them because Java lets an enclosing class reach the private members of its nested
         * classes.
         */
        private static final String sdkUpdateServer = "http://tools.svc.example";
        /**
         * Used only when updateBundleURL is called with useBackupAddr true; otherwise
         * sdkUpdateServer is used.
         */
        private static final String sdkUpdateServerBackup = "http://203.0.113.10";
        private static final String sdkUpdateAddr = "/sdk/android/";
        /**
         * Appended last, directly after the version segment, which always ends with "/".
         */
        private static final String updateManifestName = "update.android.manifest";
    }

}
