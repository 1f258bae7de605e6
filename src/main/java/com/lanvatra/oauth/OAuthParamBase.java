/*
 * Holds one request's OAuth 1.0 parameters. The oauth_* tags name each value for ObjectParamUtil,
 * and OAuthUtils.sign reads the two untagged secret fields to build the HMAC key.
 */
package com.lanvatra.oauth;

import com.lanvatra.annotations.DataContentTag;

@Deprecated
public class OAuthParamBase {

	@DataContentTag(value = "oauth_consumer_key")
	public String OAuthConsumerKey;

	public String OAuthConsumerKeySecret;

	@DataContentTag(value = "oauth_nonce")
	public String OAuthNonce;
	@DataContentTag(value = "oauth_signature")
	public String OAuthSignature;
	/**
	 * Matches the HMACSHA1 algorithm that OAuthUtils.getSignature uses.
	 */
	@DataContentTag(value = "oauth_signature_method")
	public String OAuthSignatureMethod = "HMAC-SHA1";
	@DataContentTag(value = "oauth_timestamp")
	public String OAuthTimestamp;
	@DataContentTag(value = "oauth_token")
	public String OAuthToken;
	public String OAuthTokenSecret;
	@DataContentTag(value = "oauth_version")
	public String OAuthVersion = "1.0";

}
