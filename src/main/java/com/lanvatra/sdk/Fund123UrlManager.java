/*
 * Chooses server base addresses and builds the update-manifest address for the SDK. The three API
 * methods switch on the Fund123SdkEnv int codes and pick one of three constants from SeltadexApi,
 * falling back to the online constant for any other code. updateBundleURL assembles the manifest
 * path from SeltadexUpdate's fixed prefix and file name, the consumer tag, the bundle version and
 * an optional backup folder, then adds a random query value. Every member is static and nothing is
 * stored between calls.
 */
package com.lanvatra.sdk;

import com.seltadex.sdk.env.SeltadexSdkData;
import com.seltadex.sdk.oauth.OAuthUtils;


class Fund123UrlManager {

  public static String hundsunFundApi(int env_ver) {
    // The online value is also the default, so a code like -1 returns the production fundapi base.
    String APIAddr = SeltadexApi.hundsun_fundapi;
    switch(env_ver) {
      case Fund123SdkEnv.EnvTradeOnline: APIAddr = SeltadexApi.hundsun_fundapi; break;
      case Fund123SdkEnv.EnvTradeTest: APIAddr = SeltadexApi.test_hundsun_fundapi; break;
      case Fund123SdkEnv.EnvTradeSandbox: APIAddr = SeltadexApi.sandbox_hundsun_fundapi; break;
    }
    return APIAddr;
  }

  public static String fund123OpenApi(int env_ver) {
    String APIAddr = SeltadexApi.fund123_openapi;
    switch(env_ver) {
      case Fund123SdkEnv.EnvTradeOnline: APIAddr = SeltadexApi.fund123_openapi; break;
      case Fund123SdkEnv.EnvTradeTest: APIAddr = SeltadexApi.test_fund123_openapi; break;
      case Fund123SdkEnv.EnvTradeSandbox: APIAddr = SeltadexApi.sandbox_fund123_openapi; break;
    }
    return APIAddr;
  }


  public static String fund123Oauth(int env_ver) {
    String APIAddr = SeltadexApi.fund123_oauth;
    switch(env_ver) {
      case Fund123SdkEnv.EnvTradeOnline: APIAddr = SeltadexApi.fund123_oauth; break;
      case Fund123SdkEnv.EnvTradeTest: APIAddr = SeltadexApi.test_fund123_oauth; break;
      case Fund123SdkEnv.EnvTradeSandbox: APIAddr = SeltadexApi.sandbox_fund123_oauth; break;
    }
    return APIAddr;
  }

  /**
   * Example: a consumer printing as "ABC", ver 3 and backup true give prefix +
   * "abc_v3/backup/update.android.manifest?r=" plus ten random characters. A ver of 1, 0 or below
   * gives "abc/" with no version suffix. consumer must be non-null, or toString throws
   * NullPointerException.
   */
  public static String updateBundleURL(boolean backup_addr, SeltadexSdkData.Consumer consumer, int ver) {
    StringBuilder sb = new StringBuilder(SeltadexUpdate.sdkUpdateAddr);
    sb.append(consumer.toString().toLowerCase());
    if(ver > 1)
      sb.append(String.format("_v%d/", ver));
    else
      sb.append("/");
    if(backup_addr)
      sb.append("backup/");
    sb.append(SeltadexUpdate.updateManifestName);
    // random query parameter so caches don't serve a stale manifest
    sb.append("?r=" + OAuthUtils.getRandomString(10));
    return sb.toString();
  }

  /**
   * Each base ends with a slash, so callers can append a path straight after it.
   */
  static class SeltadexApi {
    public static final String hundsun_fundapi = "https://trade.sdk.example/fundapi/";

    public static final String fund123_oauth = "https://account.sdk.example/oauth/";

    public static final String fund123_openapi = "https://trade.sdk.example/openapi/";

    public static final String sandbox_hundsun_fundapi = "http://trade.sdk.example:7080/fundapi/";
    public static final String test_hundsun_fundapi = "https://test.trade.sdk.example/fundapi/";

    public static final String test_fund123_oauth = "http://test.account.sdk.example/oauth/";
    public static final String sandbox_fund123_oauth = "http://sandbox.account.sdk.example/oauth/";

    public static final String test_fund123_openapi = "http://test.openapi.sdk.example/openapi/";
    public static final String sandbox_fund123_openapi = "http://sandbox.trade.sdk.example/openapi/";
  }

  static class SeltadexUpdate {
    /**
     * Ends with a slash because updateBundleURL appends the lower-cased consumer folder directly
     * after it.
     */
    private static final String sdkUpdateAddr = "https://tools.sdk.example/mobile_sdk/android/";

    private static final String updateManifestName = "update.android.manifest";
  }
}
