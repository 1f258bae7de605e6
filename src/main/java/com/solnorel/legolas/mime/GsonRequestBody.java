/*
 * Serializes the object with one shared Gson into UTF-8 bytes at construction, so later changes to
 * the object are not sent.
 */
package com.solnorel.legolas.mime;

import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * 用Gson把对象序列化成JSON请求体
 */
public class GsonRequestBody extends JsonRequestBody {
	private static final Gson GSON = new Gson();

	public GsonRequestBody(Object object) {
		super(GSON.toJson(object).getBytes(Charset.forName("UTF-8")));
	}
}
