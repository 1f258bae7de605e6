/*
 * Callbacks for a request: when issued, when failed (exception plus E error body), and when
 * answered with an R response.
 */
package com.solnorel.legolas.listener;

import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.Request;

/**
 * Legolas的request执行监听器
 * 
 */
public interface LegolasListener<R,E> {
	 void onRequest(final Request request);

	 void onError(final Request request,final LegolasException le,final E errorResponse);

	 void onResponse(final Request request,final R response);
}
