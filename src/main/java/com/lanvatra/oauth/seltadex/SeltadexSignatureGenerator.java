/*
 * Signs the current user's login parameters without an HTTP method or URL. The token, consumer
 * key, a 32-character nonce and a seconds timestamp go into SeltadexBaseString, sorted as
 * oauth_consumer_key, oauth_nonce, oauth_timestamp, oauth_token. They are HMAC-signed with the
 * consumer secret and the user's token secret joined by '&'. getLoginSignature returns only the
 * signature, while getLoginParam also returns the values that were signed.
 */
package com.lanvatra.oauth.seltadex;

import com.lanvatra.oauth.Fund123OAuthHelper;
import com.lanvatra.oauth.OAuthUtils;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.utils.ObjectParamUtil;

@Deprecated
public class SeltadexSignatureGenerator {

	/**
	 * 生成当前登录用户身份认证参数的签名
	 */
	public static String getLoginSignature() {

		SeltadexLoginParam param = new SeltadexLoginParam();
		param.Token = SmbUserManager.getInstance().getCurrentUser()
				.getOAuthToken();
		param.ConsumerKey = Fund123OAuthHelper.OAUTH_CONSUMER_KEY;
		param.Nonce = OAuthUtils.getRandomString(32);
		param.TimeStamp = OAuthUtils.getTimestamp();

		SeltadexBaseString bs = new SeltadexBaseString();
		bs.addParamsMap(ObjectParamUtil.convertToMap(param));

		String signatureKey;
		signatureKey = String.format("%s&%s",
				Fund123OAuthHelper.OAUTH_CONSUMER_KEY_SECRET,
				SmbUserManager.getInstance().getCurrentUser()
						.getOAuthTokenSecret());
		return OAuthUtils.getSignature(bs.getBaseString(), signatureKey);

	}

	/**
	 * The nonce and timestamp copied into the result are the same ones that went into the base
	 * string, so the receiver can rebuild the same string. Fund123OAuthHelper checks hasLoginUser
	 * before calling this.
	 */
	public static SeltadexAuth getLoginParam() {
		SeltadexAuth seltadexAuth = new SeltadexAuth();
		SeltadexLoginParam param = new SeltadexLoginParam();
		param.Token = SmbUserManager.getInstance().getCurrentUser()
				.getOAuthToken();
		param.ConsumerKey = Fund123OAuthHelper.OAUTH_CONSUMER_KEY;
		param.Nonce = OAuthUtils.getRandomString(32);
		param.TimeStamp = OAuthUtils.getTimestamp();

		SeltadexBaseString bs = new SeltadexBaseString();
		bs.addParamsMap(ObjectParamUtil.convertToMap(param));

		String signatureKey;
		signatureKey = String.format("%s&%s",
				Fund123OAuthHelper.OAUTH_CONSUMER_KEY_SECRET,
				SmbUserManager.getInstance().getCurrentUser()
						.getOAuthTokenSecret());
		seltadexAuth.OAuthToken = param.Token;
		seltadexAuth.OAuthConsumerKey = param.ConsumerKey;
		seltadexAuth.OAuthNonce = param.Nonce;
		seltadexAuth.OAuthTimestamp = param.TimeStamp;
		seltadexAuth.OAuthSignature = OAuthUtils.getSignature(bs.getBaseString(),
				signatureKey);
		return seltadexAuth;

	}
}
