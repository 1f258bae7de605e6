package com.solnorel.legolas.response;

import com.solnorel.legolas.LegolasException;

/**
 * Gets only the exception, without the request or error body.
 */
public interface OnErrorListener {

	/**
	 * 当调用request时 失败 执行此方法
	 * 
	 * @param exception
	 */
	void onError(final LegolasException exception);
}
