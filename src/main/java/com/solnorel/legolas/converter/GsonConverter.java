/*
 * Reads the response body as text and lets Gson map it to the requested type, optionally logging
 * the raw JSON first. Requests go the other way through GsonRequestBody. toBody never returns
 * null, so in a ScalableConverter chain no converter after this one is reached for request bodies.
 */
package com.solnorel.legolas.converter;

import com.google.gson.Gson;
import com.solnorel.legolas.mime.GsonRequestBody;
import com.solnorel.legolas.mime.RequestBody;
import com.solnorel.legolas.mime.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Type;

/**
 * 用Gson把JSON响应转换为任意类型；debug时记录响应文本
 */
public class GsonConverter implements Converter {
	private static final Logger logger = LoggerFactory.getLogger(GsonConverter.class);
	private final Gson gson = new Gson();
	/**
	 * Only controls the debug log of the raw JSON; conversion is the same either way.
	 */
	private boolean debug;

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	@Override
	public Object fromBody(ResponseBody body, Type type) throws Exception {
		// Text is read in full before parsing, so the body stream is consumed here.
		String json = JSONConverter.text(body);
		if (debug)
			logger.debug("{} <= {}", type, json);
		return gson.fromJson(json, type);
	}

	@Override
	public RequestBody toBody(Object object) {
		return new GsonRequestBody(object);
	}
}
