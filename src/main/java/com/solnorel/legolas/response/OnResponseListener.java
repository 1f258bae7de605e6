package com.solnorel.legolas.response;

/**
 * T is the response type handed over on success.
 */
public interface OnResponseListener<T> {
	/**
	 * 当调用request时 成功 执行此方法
	 * 
	 * @param response
	 */
	void onResponse(final T response);

}
