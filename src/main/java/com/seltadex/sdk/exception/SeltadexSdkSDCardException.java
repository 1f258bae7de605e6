/*
 * Carries only a message and adds no fields to SeltadexSdkException, so callers tell it apart by
 * type.
 */
package com.seltadex.sdk.exception;

import com.lanvatra.sdk.exception.SeltadexSdkException;

/**
 * 插件包目录（SD卡或内部缓存）无法读写
 */
public class SeltadexSdkSDCardException extends SeltadexSdkException {

	private static final long serialVersionUID = 1L;

	public SeltadexSdkSDCardException(String message) {
		super(message);
	}
}
