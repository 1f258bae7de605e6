package com.seltadex.sdk.oauth;

/**
 * OAuth 1.0 签名基础串 METHOD&enc(URL)&enc(排序后的参数)，与应用的 OAuthBaseString 相同
 */
public class OAuthBaseString extends com.lanvatra.oauth.OAuthBaseString {
}
