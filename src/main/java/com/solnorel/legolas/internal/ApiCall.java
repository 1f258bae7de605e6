/*
 * Carries one proxied API invocation from ApiInvocationHandler.build to Legolas.execute. It holds
 * the AsyncRequest, optional per-call listeners, the generic types that success and error bodies
 * are converted into, and per-call options. Fields are package-private and filled only by build;
 * each deliver method calls the specific listener first and then the combined LegolasListener,
 * skipping any that are null.
 */
package com.solnorel.legolas.internal;

import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.LegolasOptions;
import com.solnorel.legolas.listener.LegolasListener;
import com.solnorel.legolas.request.AsyncRequest;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.lang.reflect.Type;

/**
 * 一次API方法调用：请求、监听器、要转换成的类型和这次调用的选项
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ApiCall {
	final AsyncRequest request;
	OnRequestListener onRequest;
	OnResponseListener onResponse;
	OnErrorListener onError;
	LegolasListener listener;
	// Null when no listener parameter exists; Object when the listener was declared raw.
	Type responseType;
	// Set only from a LegolasListener parameter's second type argument.
	Type errorType;
	LegolasOptions options;

	ApiCall(AsyncRequest request) {
		this.request = request;
	}

	public AsyncRequest getRequest() {
		return request;
	}

	public Type getResponseType() {
		return responseType;
	}

	public Type getErrorType() {
		return errorType;
	}

	public LegolasOptions getOptions() {
		return options;
	}

	public void deliverRequest() {
		if (onRequest != null)
			onRequest.onRequest(request);
		if (listener != null)
			listener.onRequest(request);
	}

	public void deliverResponse(Object response) {
		if (onResponse != null)
			onResponse.onResponse(response);
		if (listener != null)
			listener.onResponse(request, response);
	}

	// The OnErrorListener gets only the exception; errorResponse reaches only the LegolasListener.
	public void deliverError(LegolasException e, Object errorResponse) {
		if (onError != null)
			onError.onError(e);
		if (listener != null)
			listener.onError(request, e, errorResponse);
	}
}
