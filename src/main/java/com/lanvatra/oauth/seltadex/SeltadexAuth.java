package com.lanvatra.oauth.seltadex;

import com.lanvatra.annotations.DataContentTag;

/**
 * 
 * 第三方系统的认证参数，含签名
 * 
 */
@Deprecated
public class SeltadexAuth {
	@DataContentTag(value = "oauth_token")
	public String OAuthToken;

	/**
	 * Tag names supply the oauth_* keys in the string that getSeltadexLoginSignature builds and
	 * Base64-encodes.
	 */
	@DataContentTag(value = "oauth_signature")
	public String OAuthSignature;
	@DataContentTag(value = "oauth_consumer_key")
	public String OAuthConsumerKey;

	@DataContentTag(value = "oauth_nonce")
	public String OAuthNonce;

	@DataContentTag(value = "oauth_timestamp")
	public String OAuthTimestamp;
}
