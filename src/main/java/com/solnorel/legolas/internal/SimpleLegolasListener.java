/*
 * LegolasListener that logs each callback at debug level through SLF4J; onResponse logs only the
 * request, not the response object.
 */
package com.solnorel.legolas.internal;

import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.listener.LegolasListener;
import com.solnorel.legolas.request.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 不关心结果时使用的监听器：只记录日志
 */
public class SimpleLegolasListener<R, E> implements LegolasListener<R, E> {
	private static final Logger logger = LoggerFactory.getLogger(SimpleLegolasListener.class);

	@Override
	public void onRequest(Request request) {
		logger.debug("onRequest:{}", request);
	}

	@Override
	public void onError(Request request, LegolasException le, E errorResponse) {
		// The error response is logged through its toString, which may be null.
		logger.debug("onError:{} {} {}", request, le, errorResponse);
	}

	@Override
	public void onResponse(Request request, R response) {
		logger.debug("onResponse:{}", request);
	}
}
