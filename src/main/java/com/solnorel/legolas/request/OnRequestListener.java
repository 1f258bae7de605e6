package com.solnorel.legolas.request;

/**
 * Narrower than LegolasListener: sees only the request, never its outcome.
 */
public interface OnRequestListener {
	/**
	 * 当调用request时 执行此方法
	 * 
	 * @param request
	 */
	void onRequest(final Request request);
}
