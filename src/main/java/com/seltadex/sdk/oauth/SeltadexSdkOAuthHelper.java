/*
 * Builds OAuth 1.0 credentials from the bridge's consumer and token. Both getSignatureQueryStr
 * overloads end in sign. sign fills an OAuthParamBase, passes it to OAuthUtils.sign with the
 * request parameters flattened by SeltadexSdkObjectParamUtil.toMap, then serializes the OAuth
 * object with toContent. getSeltadexLoginSignature takes its own path: it signs only four oauth
 * fields and Base64-encodes the result.
 */
package com.seltadex.sdk.oauth;

import android.text.TextUtils;

import com.lanvatra.oauth.seltadex.SeltadexAuth;
import com.lanvatra.oauth.seltadex.SeltadexBaseString;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.utils.SeltadexSdkBase64Encoder;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用数据桥提供的Consumer和用户Token为SDK请求签名（OAuth 1.0, HMAC-SHA1）
 */
@SuppressWarnings("deprecation")
public final class SeltadexSdkOAuthHelper {

	private SeltadexSdkOAuthHelper() {
	}

	/**
	 * 生成带签名的OAuth参数串（如 oauth_consumer_key=..&oauth_nonce=..&oauth_signature=..）
	 * 
	 * @param url
	 *            不带查询串的请求地址
	 * @param params
	 *            请求参数：Map，或带参数标签的对象，可为 null；参与签名但不在结果中
	 * @param isUserLevel
	 *            true时带上用户的AccessToken，签名密钥含TokenSecret
	 */
	public static String getSignatureQueryStr(ISeltadexSdkDataBridge bridge, String url, String method,
			Object params, boolean isUserLevel) {
		// Without user level, null is passed for both token and secret, so only the consumer
		// credentials go into sign.
		return isUserLevel ? sign(bridge, bridge.getAccessToken(), bridge.getAccessTokenSecret(), url, method, params)
				: sign(bridge, null, null, url, method, params);
	}

	/**
	 * 同上，用指定的用户Token签名
	 */
	public static String getSignatureQueryStr(ISeltadexSdkDataBridge bridge, String accessToken,
			String accessTokenSecret, String url, String method, Map<String, String> params) {
		return sign(bridge, accessToken, accessTokenSecret, url, method, params);
	}

	private static String sign(ISeltadexSdkDataBridge bridge, String token, String tokenSecret, String url,
			String method, Object params) {
		OAuthParamBase oauthParam = new OAuthParamBase();
		oauthParam.OAuthConsumerKey = bridge.getConsumerKey();
		oauthParam.OAuthConsumerKeySecret = bridge.getConsumerSecret();
		oauthParam.OAuthToken = token;
		oauthParam.OAuthTokenSecret = tokenSecret;
		// toMap leaves out null values, so a parameter whose field or map value is null takes no
		// part in the signature.
		OAuthUtils.sign(oauthParam, url, method, SeltadexSdkObjectParamUtil.toMap(params));
		return SeltadexSdkObjectParamUtil.toContent(oauthParam);
	}

	/**
	 * 用户登录签名：用户已授权时为 Base64(oauth_token=..&oauth_signature=..&oauth_consumer_key=..
	 * &oauth_nonce=..&oauth_timestamp=..)，签名不含请求方法和地址；未授权时为空串
	 */
	public static String getSeltadexLoginSignature(ISeltadexSdkDataBridge bridge) throws UnsupportedEncodingException {
		if (TextUtils.isEmpty(bridge.getAccessToken())) {
			return "";
		}
		SeltadexAuth auth = new SeltadexAuth();
		auth.OAuthToken = bridge.getAccessToken();
		auth.OAuthConsumerKey = bridge.getConsumerKey() == null ? "" : bridge.getConsumerKey();
		// A fresh 32-character nonce and timestamp on every call make each result different.
		auth.OAuthNonce = OAuthUtils.getRandomString(32);
		auth.OAuthTimestamp = OAuthUtils.getTimestamp();

		// TreeMap keeps the keys sorted: oauth_consumer_key, oauth_nonce, oauth_timestamp,
		// oauth_token.
		Map<String, String> signed = new TreeMap<String, String>();
		signed.put("oauth_token", auth.OAuthToken);
		signed.put("oauth_consumer_key", auth.OAuthConsumerKey);
		signed.put("oauth_nonce", auth.OAuthNonce);
		signed.put("oauth_timestamp", auth.OAuthTimestamp);
		SeltadexBaseString bs = new SeltadexBaseString();
		bs.addParamsMap(signed);
		// The two secrets are joined by '&', with null treated as empty. Consumer secret "cs" and
		// no token secret give the key "cs&".
		String key = String.format("%s&%s", bridge.getConsumerSecret() == null ? "" : bridge.getConsumerSecret(),
				bridge.getAccessTokenSecret() == null ? "" : bridge.getAccessTokenSecret());
		auth.OAuthSignature = OAuthUtils.getSignature(bs.getBaseString(), key);
		// Encodes the UTF-8 bytes of the auth query string on one line, with no wrapping.
		return SeltadexSdkBase64Encoder.encode(SeltadexSdkObjectParamUtil.toContent(auth).getBytes("UTF-8"));
	}
}
