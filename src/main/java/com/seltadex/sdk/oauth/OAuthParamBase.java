package com.seltadex.sdk.oauth;

/**
 * 请求的OAuth参数（oauth_consumer_key、oauth_token、oauth_nonce ...），与应用的 OAuthParamBase 相同
 */
@SuppressWarnings("deprecation")
public class OAuthParamBase extends com.lanvatra.oauth.OAuthParamBase {
}
