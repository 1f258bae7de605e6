/*
 * Recomputes an OAuth 1.0 HMAC-SHA1 signature independently and compares it with the one
 * SeltadexSdkOAuthHelper.getSignatureQueryStr puts in its query. Legacy supplies fixed keys
 * through the delegator interface, and the proxy adapts it to the bridge the helper takes. parse
 * splits and decodes the returned query, and expected rebuilds the base string from the returned
 * oauth values plus the request parameters.
 */
package com.seltadex.sdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SeltadexSdkOAuthHelperTest {

	private static final String URL = "http://trade.svc.example/openapi/get.json/trade_foundation.getfundshares";

	@Test
	public void signatureIsHmacSha1OfTheRfc5849BaseStringKeyedBySecrets() throws Exception {
		// Legacy's four values serve as consumer key, consumer secret, token and token secret.
		ISeltadexSdkDataBridge bridge = new SeltadexSdkDataBridgeProxy(new Legacy("ck", "cs", "tk", "ts"));
		Map<String, String> request = Collections.singletonMap("pageIndex", "1");

		// With the flag true the token is included, and the signing key is the consumer secret and
		// the token secret joined by &.
		Map<String, String> user = parse(SeltadexSdkOAuthHelper.getSignatureQueryStr(bridge, URL, "GET", request, true));
		assertEquals("tk", user.get("oauth_token"));
		assertEquals(expected(user, request, "cs&ts"), user.get("oauth_signature"));

		// With the flag false there is no token, and the key is the consumer secret followed by &
		// and an empty token secret; request parameters are still signed but are not echoed into
		// the query.
		Map<String, String> app = parse(SeltadexSdkOAuthHelper.getSignatureQueryStr(bridge, URL, "GET", request, false));
		assertFalse(app.containsKey("oauth_token"));
		assertFalse(app.containsKey("pageIndex"));
		assertEquals(expected(app, request, "cs&"), app.get("oauth_signature"));
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> map = new TreeMap<String, String>();
		for (String kv : query.split("&")) {
			String[] p = kv.split("=", 2);
			map.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
		}
		// Every signed query must carry these five oauth parameters, whichever flag was used.
		assertTrue(map.keySet().containsAll(java.util.Arrays.asList("oauth_consumer_key", "oauth_nonce",
				"oauth_signature_method", "oauth_timestamp", "oauth_version")));
		return map;
	}

	private static String enc(String s) throws Exception {
		// URLEncoder does form encoding, so its + for a space, its unescaped * and its escaped ~
		// are rewritten into the percent forms that RFC 3986 encoding uses.
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String expected(Map<String, String> signed, Map<String, String> request, String key) throws Exception {
		// TreeMap sorts the parameters by name, and the signature is removed so that it is not
		// part of what gets signed.
		Map<String, String> all = new TreeMap<String, String>(signed);
		all.remove("oauth_signature");
		all.putAll(request);
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> e : all.entrySet()) {
			params.append(params.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
		}
		// The method, the encoded URL and the encoded parameter string are joined with &, so each
		// parameter value ends up encoded twice.
		String base = "GET&" + enc(URL) + "&" + enc(params.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		// NO_WRAP keeps the Base64 signature on one line, with no trailing newline, to match the
		// decoded query value.
		return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * Only the four key getters matter here; the other callbacks do nothing or return empty
	 * values.
	 */
	private static class Legacy implements Fund123OauthInterface {
		private final String ck, cs, tk, ts;

		Legacy(String ck, String cs, String tk, String ts) {
			this.ck = ck;
			this.cs = cs;
			this.tk = tk;
			this.ts = ts;
		}

		public String returnOauthConsumerKey() { return ck; }
		public String returnOauthConsumerSecret() { return cs; }
		public String returnOauthToken() { return tk; }
		public String returnOauthTokenSecret() { return ts; }
		public String returnUserPhoneNum() { return ""; }
		public ConsumerUserInfo readConsumerUserInfo() { return null; }
		public void getAouthToken(Map<String, String> m) { }
		public void userPurchaseFundSuccess(Map<String, String> m) { }
		public void userRedeemFundSuccess(Map<String, String> m) { }
		public void userCancelOrderSuccess(Map<String, String> m) { }
		public void userAddBankCardSuccess(Map<String, String> m) { }
		public void onSdkEvent(String tag, Map<String, String> m) { }
	}
}
