/*
 * Keeps converters in registration order and asks each in turn until one returns non-null.
 * fromBody swallows each converter's exception and keeps going, rethrowing only the last one when
 * nothing succeeded; toBody has no such catch, so an exception there stops the chain.
 */
package com.solnorel.legolas.converter;

import com.solnorel.legolas.mime.RequestBody;
import com.solnorel.legolas.mime.ResponseBody;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Converter链：按expand的顺序尝试，用第一个非null的结果；全部失败时抛出最后一个异常
 */
public class ScalableConverter implements Converter {
	/**
	 * Copy-on-write so expand can run while another thread is iterating the chain.
	 */
	private final List<Converter> converters = new CopyOnWriteArrayList<Converter>();

	public void expand(Converter converter) {
		converters.add(converter);
	}

	@Override
	public Object fromBody(ResponseBody body, Type type) throws Exception {
		Exception last = null;
		for (Converter c : converters) {
			try {
				Object result = c.fromBody(body, type);
				if (result != null)
					return result;
			} catch (Exception e) {
				// A failure does not stop the chain; if a later converter returns a value, this
				// exception is dropped.
				last = e;
			}
		}
		// Reached only when no converter produced a value: the most recent failure is rethrown,
		// otherwise null means no converter handled the type.
		if (last != null)
			throw last;
		return null;
	}

	@Override
	public RequestBody toBody(Object object) {
		for (Converter c : converters) {
			RequestBody body = c.toBody(object);
			if (body != null)
				return body;
		}
		return null;
	}
}
