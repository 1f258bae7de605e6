/*
 * Builds OAuth 1.0 query strings signed with HMAC-SHA1. Each public create method makes a nonce
 * and a timestamp in seconds, collects the oauth_ parameters, and merges in the caller's extra
 * parameters for signing only. It then signs the HTTP method, URL and parameters through
 * BaseString, URL-encodes the signature and joins the oauth_ parameters into a key=value&...
 * string. The three variants differ only in where the token and its secret come from. Each call
 * also overwrites the public oauth_signature field with the signature it computed.
 */
package com.lanvatra.sdk.oauth;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Fund123OAuth {

	public String oauth_nonce = "";
	public String oauth_timestamp = "";
	/**
	 * Sent as the oauth_signature_method value, and also passed to Mac and SecretKeySpec as the
	 * JCE algorithm name.
	 */
	public String oauth_signature_method = "HMAC-SHA1";
	public String oauth_signature = "";
	public String oauth_version = "1.0";
	public String oauth_callback = "oob";
	public String oauth_verifier = "";

	/**
	 * Length of every nonce built by createOauthNonce.
	 */
	int randomStringLen = 32;
	/**
	 * Builds a nonce of randomStringLen characters; nextInt(9)+97 yields codes 97 to 105, so each
	 * character is one of 'a' through 'i'.
	 */
	private String createOauthNonce() {
		char[] ch = new char[randomStringLen];
		Random rd = new Random();
		for (int i = 0; i < randomStringLen; i++)
			ch[i] = (char) (rd.nextInt(9) + 97);
		return new String(ch);
	}

	/**
	 * Unix time in whole seconds: for example, 1700000000123 ms becomes "1700000000".
	 */
	private String createOauth_timestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * Hands the HTTP method, the URL and every map entry to BaseString, then applies HMAC to the
	 * resulting base string with signatureKey.
	 */
	private String createOAuthSignature(Map<String, String> map, String httpUrl,
			String signatureKey, String requestType) {
		BaseString bs = new BaseString();
		bs.setHttpMethod(requestType);
		bs.setURL(httpUrl);
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			bs.addParams(key, value);
		}
		return getSignature(bs.getBaseString(), signatureKey);
	}

	/**
	 * Returns the Base64 form of the HMAC of baseString under key, with both converted by getBytes
	 * in the platform charset; any exception makes the result the literal "error", which callers
	 * then send as the signature.
	 */
	private String getSignature(String baseString, String key) {
		String returnString;
		try {

			Mac mac = Mac.getInstance(oauth_signature_method);
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(),
					oauth_signature_method);
			mac.init(spec);

			returnString = Base64Encoder
					.encode(mac.doFinal(baseString.getBytes()));
		} catch (Exception e1) {
			returnString = "error";
			e1.printStackTrace();
		}
		return returnString;
	}
	/**
	 * Joins entries as key=value pairs separated by '&' in HashMap iteration order, which is
	 * unspecified; values go in as given, so any encoding must already be applied, and an empty
	 * map yields an empty string.
	 */
	public String createParams(Map<String, String> map){
		String params = "";
		Iterator it = map.entrySet().iterator();
		boolean first = true;
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			if (first){
				params += key + "=" + value;
				first = false;
			}
			else{
				params += "&" + key + "=" + value;
			}
		}
		return params;
	}
	/**
	 * Takes the token and the token secret from dataBridge; the signing key is the consumer
	 * secret, '&', then the token secret.
	 */
	public String createOauthParams(Map<String, String> addMap,
			String url_, String requestType, Fund123OauthInterface dataBridge) {

		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> oauthmap = new HashMap<String, String>();
		try {
			String oauth_nonce = createOauthNonce();
			String oauth_timestamp = createOauth_timestamp();
			CommonStringUtil.addValueToMap(map, "oauth_consumer_key", dataBridge.returnOauthConsumerKey());
			CommonStringUtil.addValueToMap(map, "oauth_token", dataBridge.returnOauthToken());
			CommonStringUtil.addValueToMap(map, "oauth_nonce", oauth_nonce);
			CommonStringUtil.addValueToMap(map, "oauth_signature_method", oauth_signature_method);
			CommonStringUtil.addValueToMap(map, "oauth_timestamp", oauth_timestamp);
			CommonStringUtil.addValueToMap(map, "oauth_version", oauth_version);
			// oauthmap is only for signing: addMap entries are signed but left out of the returned
			// string, and an addMap key equal to an oauth_ name replaces that value only in the
			// signed set.
			oauthmap.putAll(map);
			if (addMap != null) {
				oauthmap.putAll(addMap);
			}
			String signatureKey = dataBridge.returnOauthConsumerSecret() + "&" + dataBridge.returnOauthTokenSecret();
			oauth_signature = createOAuthSignature(oauthmap, url_, signatureKey,
					requestType);
			// Base64 output can contain '+', '/' and '=', which URLEncoder escapes, for example
			// '+' becomes %2B, so the value can sit in the '&'-joined string from createParams.
			map.put("oauth_signature", URLEncoder.encode(oauth_signature,
					"UTF-8"));

		} catch (UnsupportedEncodingException e) {
		}
		return createParams(map);
	}
	
	/**
	 * Signs with the consumer only: no oauth_token is sent, and the key is the consumer secret
	 * followed by '&', meaning an empty token secret.
	 */
	public String createOauthParamsForApplication(Map<String, String> addMap,
			String url_, String requestType, Fund123OauthInterface dataBridge) {

		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> oauthmap = new HashMap<String, String>();
		try {
			String oauth_nonce = createOauthNonce();
			String oauth_timestamp = createOauth_timestamp();
			CommonStringUtil.addValueToMap(map, "oauth_consumer_key", dataBridge.returnOauthConsumerKey());
			CommonStringUtil.addValueToMap(map, "oauth_nonce", oauth_nonce);
			CommonStringUtil.addValueToMap(map, "oauth_signature_method", oauth_signature_method);
			CommonStringUtil.addValueToMap(map, "oauth_timestamp", oauth_timestamp);
			CommonStringUtil.addValueToMap(map, "oauth_version", oauth_version);
			oauthmap.putAll(map);
			if (addMap != null) {
				oauthmap.putAll(addMap);
			}
			String signatureKey = dataBridge.returnOauthConsumerSecret() + "&";
			oauth_signature = createOAuthSignature(oauthmap, url_, signatureKey,
					requestType);
			map.put("oauth_signature", URLEncoder.encode(oauth_signature,
					"UTF-8"));

		} catch (UnsupportedEncodingException e) {
		}
		return createParams(map);
	}
	
	public String createOauthParamsWithTokenAndSecret(Map<String, String> addMap,
			String url_, String requestType, Fund123OauthInterface dataBridge,String token,String secret) {

		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> oauthmap = new HashMap<String, String>();
		try {
			String oauth_nonce = createOauthNonce();
			String oauth_timestamp = createOauth_timestamp();
			CommonStringUtil.addValueToMap(map, "oauth_consumer_key", dataBridge.returnOauthConsumerKey());
			CommonStringUtil.addValueToMap(map, "oauth_token", token);
			CommonStringUtil.addValueToMap(map, "oauth_nonce", oauth_nonce);
			CommonStringUtil.addValueToMap(map, "oauth_signature_method", oauth_signature_method);
			CommonStringUtil.addValueToMap(map, "oauth_timestamp", oauth_timestamp);
			CommonStringUtil.addValueToMap(map, "oauth_version", oauth_version);
			oauthmap.putAll(map);
			if (addMap != null) {
				oauthmap.putAll(addMap);
			}
			// The same as createOauthParams, except the token and its secret come from the
			// arguments instead of dataBridge.
			String signatureKey = dataBridge.returnOauthConsumerSecret() + "&" + secret;
			oauth_signature = createOAuthSignature(oauthmap, url_, signatureKey,
					requestType);
			map.put("oauth_signature", URLEncoder.encode(oauth_signature,
					"UTF-8"));

		} catch (UnsupportedEncodingException e) {
		}
		return createParams(map);
	}
}
