/*
 * Hooks around each request: the value returned by beforeCall is handed back to afterCall or
 * cancelCall. The four-argument afterCall and three-argument cancelCall default to the older
 * overloads, so an implementation may override either form. Legolas.send calls only the newer
 * overloads.
 */
package com.solnorel.legolas;

import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.Response;

/**
 * 记录每次请求：发送前beforeCall，结束后afterCall，取消时cancelCall。
 * 只带结果参数的两个方法是旧版的回调，默认由新版的转调。
 */
public interface Profiler<T> {
	T beforeCall(Request request);

	default void afterCall(Request request, Response response, LegolasException exception, T before) {
		// The elapsed time passed to the older overload comes from request.getSpendTime().
		afterCall(response, exception, request.getSpendTime(), before);
	}

	default void cancelCall(Request request, Response response, T before) {
		cancelCall(before);
	}

	default void afterCall(Response response, LegolasException exception, long usingTime, T before) {
	}

	default void cancelCall(T before) {
	}
}
