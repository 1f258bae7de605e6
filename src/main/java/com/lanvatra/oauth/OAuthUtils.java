/*
 * Computes OAuth 1.0 HMAC-SHA1 signatures. sign stamps an OAuthParamBase with a fresh timestamp
 * and nonce, passes its fields plus the request parameters, method and URL to OAuthBaseString, and
 * stores the Base64 HMAC of the resulting base string in the signature field. getSignature does
 * the HMAC step alone and is also used for the login signature. oauthURLEncode percent-encodes
 * each byte outside OAuthURLCharactersHelper's set.
 */
package com.lanvatra.oauth;

import com.lanvatra.utils.ObjectParamUtil;

import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class OAuthUtils {

	private static final String HMACSHA1 = "HMACSHA1";

	private static final StringBuffer LETTER_SEQUENCE = new StringBuffer(
			"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

	/**
	 * Each character is drawn uniformly from the 62 in LETTER_SEQUENCE, so the 32-character nonce
	 * that sign uses has 62^32 possible values.
	 */
	public static String getRandomString(int len) {
		StringBuffer sb = new StringBuffer();
		SecureRandom r = new SecureRandom();
		int range = LETTER_SEQUENCE.length();
		for (int i = 0; i < len; i++) {
			sb.append(LETTER_SEQUENCE.charAt(r.nextInt(range)));
		}
		return sb.toString();
	}

	public static String getTimestamp() {
		// Seconds since the epoch as a decimal string, truncated: 5999 ms gives "5".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 计算签名，结果写入oauthParam的时间戳、随机串和签名字段
	 * 
	 * @param oauthParam    OAuth参数
	 * @param httpUrl    请求地址
	 * @param method    HTTP请求方法
	 * @param requestParams    请求参数
	 */
	public static void sign(OAuthParamBase oauthParam, String httpUrl,
			String method, Map<String, String> requestParams) {

		// The key is the consumer secret, '&', then the token secret; a null token secret becomes
		// empty, so secret "cs" with no user token gives "cs&".
		String signatureKey = String.format("%s&%s",
				oauthParam.OAuthConsumerKeySecret,
				oauthParam.OAuthTokenSecret == null ? "" :  oauthParam.OAuthTokenSecret);
		// Timestamp and nonce are set before convertToMap reads the object, so both are part of
		// the signed base string. The signature field is written last, after the base string is
		// built.
		oauthParam.OAuthTimestamp = OAuthUtils.getTimestamp();
		oauthParam.OAuthNonce = OAuthUtils.getRandomString(32);
		OAuthBaseString bs = new OAuthBaseString();
		bs.setHttpMethod(method);
		bs.setURL(httpUrl);
		bs.addParamsMap(ObjectParamUtil.convertToMap(oauthParam));
		if (requestParams != null) {
			bs.addParamsMap(requestParams);
		}
		// 加入参数签名
		oauthParam.OAuthSignature = OAuthUtils.getSignature(bs.getBaseString(),
				signatureKey);
	}

	public static void sign(OAuthParamBase oauthParam, String httpUrl,
			String method, Object obj) {

		String signatureKey = String.format("%s&%s",
				oauthParam.OAuthConsumerKeySecret,
				oauthParam.OAuthTokenSecret == null ? "" :  oauthParam.OAuthTokenSecret);
		oauthParam.OAuthTimestamp = OAuthUtils.getTimestamp();
		oauthParam.OAuthNonce = OAuthUtils.getRandomString(32);
		OAuthBaseString bs = new OAuthBaseString();
		bs.setHttpMethod(method);
		bs.setURL(httpUrl);
		bs.addParamsMap(ObjectParamUtil.convertToMap(oauthParam));
		// A null obj adds no request parameters; the signature then covers only the OAuth fields,
		// the method and the URL.
		if (obj != null) {
			bs.addParamsMap(ObjectParamUtil.convertToMap(obj));
		}
		// 加入参数签名
		oauthParam.OAuthSignature = OAuthUtils.getSignature(bs.getBaseString(),
				signatureKey);
	}

	/**
	 * 利用签名算法返回oauth签名字符串
	 * 
	 * @param str
	 *            待签名的基础串
	 * @param key
	 *            签名密钥
	 * @return 签名字符串，出错时为"error"
	 */
	public static String getSignature(String str, String key) {
		String returnStr = null;

		try {
			Mac mac = Mac.getInstance(HMACSHA1);
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(), HMACSHA1);
			mac.init(spec);
			returnStr = Base64Encoder.encode(mac.doFinal(str.getBytes()));
		} catch (Exception e1) {
			returnStr = "error";
			e1.printStackTrace();
		}

		return returnStr;
	}

	/**
	 * Bytes in the safe set are appended as characters, and all others as %XX in upper-case hex of
	 * the unsigned byte. For example, "é" in UTF-8 is 0xC3 0xA9 and becomes "%C3%A9", and a space
	 * becomes "%20".
	 */
	public static String oauthURLEncode(String str, String encode) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] utf8bytes = str.getBytes(encode);
			for (byte b : utf8bytes) {
				if (!OAuthURLCharactersHelper.getInstance().isSafetyByte(b)) {
					sb.append(String.format("%%%02X", b));
				} else {
					sb.append((char) b);
				}
			}
		} catch (Exception e) {

		}
		return sb.toString();
	}

	public static String oauthURLEncode(String str) {
		return oauthURLEncode(str, "utf-8");
	}
}
