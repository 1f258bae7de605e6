/*
 * Answers String requests with the body text, decoded by the body's charset or UTF-8, before the
 * JSONObject and JSONArray cases.
 */
package com.solnorel.legolas.converter;

import com.solnorel.legolas.mime.ResponseBody;

import java.lang.reflect.Type;

/**
 * Android自带的类型：String以及org.json的JSONObject、JSONArray
 */
public class AndroidConverter extends JSONConverter {

	@Override
	public Object fromBody(ResponseBody body, Type type) throws Exception {
		if (type == String.class)
			return text(body);
		return super.fromBody(body, type);
	}
}
