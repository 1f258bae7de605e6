/*
 * Message-only subtype of SeltadexSdkException, so callers can tell server failures from storage
 * failures by type.
 */
package com.seltadex.sdk.exception;

import com.lanvatra.sdk.exception.SeltadexSdkException;

/**
 * 无法从服务器取得数据（超时或应答无效）
 */
public class SeltadexSdkServerException extends SeltadexSdkException {

	private static final long serialVersionUID = 1L;

	public SeltadexSdkServerException(String message) {
		super(message);
	}
}
