/*
 * Collects parameters in a TreeMap so they come out sorted by key, then joins them into a base
 * string in which '=' and '&' are already percent-encoded.
 */
package com.lanvatra.oauth.seltadex;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

@Deprecated
public class SeltadexBaseString {

	private TreeMap<String, String> parametersMap;

	public SeltadexBaseString() {
		parametersMap = new TreeMap<String, String>();
	}

	/**
	 * A duplicate name replaces the earlier value.
	 */
	public synchronized void addParams(String name, String value) {
		parametersMap.put(name, value);
	}

	public synchronized void addParamsMap(Map<String, String> paramMap) {
		parametersMap.putAll(paramMap);
	}

	public String getBaseString() {
		StringBuffer sb = new StringBuffer();
		try {
			Iterator<Map.Entry<String, String>> iter = parametersMap.entrySet()
					.iterator();
			boolean hasNext = iter.hasNext();
			while (hasNext) {
				Map.Entry<String, String> entry = iter.next();
				// Keys are appended raw and values go through URLEncoder: {oauth_nonce=ab,
				// oauth_token=t 1} gives "oauth_nonce%3Dab%26oauth_token%3Dt+1".
				sb.append(entry.getKey()).append("%3D");
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				hasNext = iter.hasNext();
				if (hasNext)
					sb.append("%26");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
}
