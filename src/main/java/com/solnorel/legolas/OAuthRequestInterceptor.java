/*
 * Signs requests with OAuth 1.0 HMAC-SHA1 by appending oauth_* parameters and oauth_signature to
 * the query. intercept builds the protocol parameters with a fresh timestamp and a 32-character
 * nonce. It merges them with the query parameters and, for form-encoded bodies, the field
 * parameters. signature then sorts and encodes these pairs into a base string signed with the
 * consumer secret and token secret.
 */
package com.solnorel.legolas;

import android.util.Base64;

import com.solnorel.legolas.request.Request;

import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 (RFC 5849) HMAC-SHA1签名：oauth_*参数和签名加在query中。
 * 签名覆盖query参数、表单编码的参数和oauth_*参数；为null的key或token不发送。
 */
public class OAuthRequestInterceptor implements RequestInterceptor {
	private static final String LETTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String consumerKey;
	private final String consumerSecret;
	/**
	 * Token and token secret live in one array that is swapped whole, so a reader never pairs a
	 * new token with an old secret.
	 */
	private volatile String[] token;

	public OAuthRequestInterceptor(String consumerKey, String consumerSecret) {
		this(consumerKey, consumerSecret, null, null);
	}

	public OAuthRequestInterceptor(String consumerKey, String consumerSecret, String token, String tokenSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		setTokenAndTokenSecret(token, tokenSecret);
	}

	public void setTokenAndTokenSecret(String token, String tokenSecret) {
		this.token = new String[] { token, tokenSecret };
	}

	@Override
	public void intercept(Request request) {
		// Read once, so both halves come from the same array even if setTokenAndTokenSecret runs
		// meanwhile.
		String[] token = this.token;
		List<String[]> oauth = new ArrayList<String[]>();
		if (consumerKey != null)
			oauth.add(new String[] { "oauth_consumer_key", consumerKey });
		if (token[0] != null)
			oauth.add(new String[] { "oauth_token", token[0] });
		oauth.add(new String[] { "oauth_signature_method", "HMAC-SHA1" });
		// Seconds since the epoch, as the protocol expects, not milliseconds.
		oauth.add(new String[] { "oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000) });
		StringBuilder nonce = new StringBuilder();
		for (int i = 0; i < 32; i++)
			nonce.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
		oauth.add(new String[] { "oauth_nonce", nonce.toString() });
		oauth.add(new String[] { "oauth_version", "1.0" });

		// A copy, so the signing list leaves the request's own list alone. The oauth parameters
		// reach the request only after signing, so the signature never covers itself.
		List<String[]> signed = new ArrayList<String[]>(request.getQueryParams());
		if (request.getEncoding() == Request.ENCODING_FORM)
			signed.addAll(request.getFieldParams());
		signed.addAll(oauth);
		String signature = signature(request.getMethod(), request.getBaseUrl(), signed, consumerSecret, token[1]);
		for (String[] p : oauth)
			request.addQueryParam(p[0], p[1]);
		request.addQueryParam("oauth_signature", signature);
	}

	/**
	 * RFC 5849 3.4.2: HMAC-SHA1(密钥 consumerSecret&tokenSecret, 签名基础串)的Base64
	 */
	static String signature(String method, String url, List<String[]> params, String consumerSecret,
			String tokenSecret) {
		List<String[]> pairs = new ArrayList<String[]>();
		for (String[] p : params)
			pairs.add(new String[] { Request.encode(p[0]), Request.encode(p[1]) });
		Collections.sort(pairs, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				int c = a[0].compareTo(b[0]);
				// Equal names are ordered by value as strings, so (b,1), (a,2), (a,10) normalize
				// to "a=10&a=2&b=1".
				return c != 0 ? c : a[1].compareTo(b[1]);
			}
		});
		StringBuilder normalized = new StringBuilder();
		for (String[] pair : pairs)
			normalized.append(normalized.length() == 0 ? "" : "&").append(pair[0]).append('=').append(pair[1]);
		String base = method.toUpperCase() + "&" + Request.encode(baseUri(url)) + "&"
				+ Request.encode(normalized.toString());
		// A missing secret becomes empty but the '&' stays, so with only consumer secret "cs" the
		// key is "cs&".
		String key = Request.encode(consumerSecret == null ? "" : consumerSecret) + "&"
				+ Request.encode(tokenSecret == null ? "" : tokenSecret);
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Failures from Mac setup or UTF-8 encoding are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * RFC 5849 3.4.1.2: scheme和host小写，省略默认端口，不带query
	 */
	private static String baseUri(String url) {
		URI uri = URI.create(url);
		String scheme = uri.getScheme().toLowerCase();
		int port = uri.getPort();
		boolean defaultPort = port == -1 || (port == 80 && scheme.equals("http"))
				|| (port == 443 && scheme.equals("https"));
		String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
		return scheme + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port) + path;
	}
}
