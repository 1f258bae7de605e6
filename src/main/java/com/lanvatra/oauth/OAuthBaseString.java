/*
 * Accumulates OAuth parameters in a sorted map and renders the signature base string on demand.
 * The two synchronized methods share one lock over the map, while the method and URL are plain
 * fields.
 */
package com.lanvatra.oauth;

import java.util.Map;
import java.util.TreeMap;

/**
 * OAuth 1.0 签名基础串: METHOD&enc(URL)&enc(k1=v1&k2=v2...)，参数按名称排序，键和值先各自编码
 * (RFC 5849 3.4.1)；同名参数保留最后一个值。
 */
public class OAuthBaseString {
	private final TreeMap<String, String> parametersMap = new TreeMap<String, String>();
	private String httpMethod = "GET";
	private String url = "";

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public synchronized void addParamsMap(Map<String, String> paramMap) {
		parametersMap.putAll(paramMap);
	}

	public synchronized String getBaseString() {
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> entry : parametersMap.entrySet()) {
			if (params.length() > 0)
				params.append('&');
			// A null value is encoded as an empty string, giving "key=".
			params.append(OAuthUtils.oauthURLEncode(entry.getKey())).append('=')
					.append(OAuthUtils.oauthURLEncode(entry.getValue() == null ? "" : entry.getValue()));
		}
		// Method get, URL /p and parameters {b=2, a=1} give GET&%2Fp&a%3D1%26b%3D2.
		return httpMethod.toUpperCase() + "&" + OAuthUtils.oauthURLEncode(url) + "&"
				+ OAuthUtils.oauthURLEncode(params.toString());
	}
}
