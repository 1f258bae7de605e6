/*
 * Checked exception with an int code. All constructors delegate to the three-argument one, and
 * those without a code pass 0, so getCode() returns 0 when no code was given.
 */
package com.lanvatra.sdk.exception;

/**
 * SDK异常，可带错误码
 */
public class SeltadexSdkException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public SeltadexSdkException(String message) {
		this(0, message, null);
	}

	public SeltadexSdkException(String message, Throwable cause) {
		this(0, message, cause);
	}

	public SeltadexSdkException(int code, String message) {
		this(code, message, null);
	}

	public SeltadexSdkException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
