/*
 * Singleton test for the bytes that OAuth percent-encoding leaves unchanged.
 */
package com.seltadex.sdk.oauth;

/**
 * OAuth URL编码时不编码的字节：数字、ASCII字母和 - _ . ~ （RFC 3986 非保留字符）
 */
class OAuthURLCharactersHelper {

	private static final OAuthURLCharactersHelper instance = new OAuthURLCharactersHelper();

	static OAuthURLCharactersHelper getInstance() {
		return instance;
	}

	/**
	 * Bytes of multi-byte UTF-8 characters are negative in Java, so they fail every range and get
	 * encoded.
	 */
	boolean isSafetyByte(byte b) {
		return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
				|| b == '-' || b == '_' || b == '.' || b == '~';
	}
}
