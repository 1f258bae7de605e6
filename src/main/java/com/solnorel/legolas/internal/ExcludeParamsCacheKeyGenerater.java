/*
 * Builds a cache key from the method, the url without query, and the query and form pairs minus
 * the excluded names. The pairs are sorted, so the same logical request gets one key whatever
 * order its parameters were added in.
 */
package com.solnorel.legolas.internal;

import com.solnorel.legolas.CacheKeyGenerater;
import com.solnorel.legolas.request.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * key为 方法 + 不带query的url + 排序后的query和表单参数，去掉每次都会变的参数（如OAuth的nonce、timestamp、signature）
 */
public class ExcludeParamsCacheKeyGenerater implements CacheKeyGenerater {
	private final List<String> excludeParams;

	public ExcludeParamsCacheKeyGenerater(String[] excludeParams) {
		// Exclusion compares raw, unencoded names exactly and case-sensitively.
		this.excludeParams = Arrays.asList(excludeParams);
	}

	@Override
	public String generate(Request request) {
		List<String> params = new ArrayList<String>();
		add(params, request.getQueryParams());
		add(params, request.getFieldParams());
		// Sorts the encoded 'name=value' strings; duplicate pairs remain.
		Collections.sort(params);
		return request.getMethod() + " " + request.getBaseUrl() + "?" + params;
	}

	private void add(List<String> out, List<String[]> params) {
		for (String[] p : params) {
			if (!excludeParams.contains(p[0]))
				out.add(Request.encode(p[0]) + "=" + Request.encode(p[1]));
		}
	}
}
