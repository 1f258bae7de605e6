/*
 * Two-way conversion between bodies and objects; a null result means unhandled, so
 * ScalableConverter tries the next one.
 */
package com.solnorel.legolas.converter;

import com.solnorel.legolas.mime.RequestBody;
import com.solnorel.legolas.mime.ResponseBody;

import java.lang.reflect.Type;

/**
 * 响应体与对象的互相转换；不处理的类型返回null，交给下一个Converter
 */
public interface Converter {
	Object fromBody(ResponseBody body, Type type) throws Exception;

	RequestBody toBody(Object object);
}
