/*
 * Handles only org.json types: JSONObject and JSONArray response types are parsed from the body
 * text, and JSONObject or JSONArray arguments become UTF-8 JSON request bodies. Every other type
 * returns null, which lets a ScalableConverter chain move on. The shared text helper is also used
 * by GsonConverter and AndroidConverter.
 */
package com.solnorel.legolas.converter;

import com.solnorel.legolas.mime.JsonRequestBody;
import com.solnorel.legolas.mime.RequestBody;
import com.solnorel.legolas.mime.ResponseBody;
import com.solnorel.legolas.response.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * org.json的JSONObject、JSONArray与响应体互转
 */
public class JSONConverter implements Converter {

	@Override
	public Object fromBody(ResponseBody body, Type type) throws Exception {
		if (type == JSONObject.class)
			return new JSONObject(text(body));
		if (type == JSONArray.class)
			return new JSONArray(text(body));
		return null;
	}

	@Override
	public RequestBody toBody(Object object) {
		// Any other object, including null, is left to the next converter.
		if (!(object instanceof JSONObject || object instanceof JSONArray))
			return null;
		try {
			return new JsonRequestBody(object.toString());
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every JVM, so this branch does not run in practice.
			throw new AssertionError(e);
		}
	}

	protected static String text(ResponseBody body) throws Exception {
		// Reads the whole stream into memory and decodes it with the charset Response.parseCharset
		// takes from the mime type, with UTF-8 as the default it is given.
		return new String(Response.streamToBytes(body.read()), Response.parseCharset(body.mimeType(), "UTF-8"));
	}
}
