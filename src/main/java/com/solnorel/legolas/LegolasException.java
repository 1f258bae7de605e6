/*
 * Checked exception for failed requests; Legolas.send wraps any other throwable in it, keeping the
 * original as the cause.
 */
package com.solnorel.legolas;

/**
 * 请求失败：网络错误、HTTP状态错误或转换错误
 */
public class LegolasException extends Exception {
	private static final long serialVersionUID = 1L;

	public LegolasException(String message) {
		super(message);
	}

	public LegolasException(String message, Throwable cause) {
		super(message, cause);
	}
}
