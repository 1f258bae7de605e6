/*
 * Decryption entry for an encrypted consumer configured by the host app.
 */
package com.seltadex.sdk.utils;

import java.security.GeneralSecurityException;

/**
 * 解密接入方在 manifest meta-data 中配置的加密Consumer。这里不带解密密钥，也不做解密：
 * 调用总是失败，SeltadexSdkData 因此使用 demo Consumer。
 */
public final class SeltadexSdkAESCryptoUtil {

	private SeltadexSdkAESCryptoUtil() {
	}

	public static String decrypt(String key, String encrypted) throws GeneralSecurityException {
		// Both arguments are unused; callers must catch GeneralSecurityException.
		throw new GeneralSecurityException("no SDK consumer key is provided");
	}
}
