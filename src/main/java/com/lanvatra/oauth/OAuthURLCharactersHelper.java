/*
 * Decides which bytes OAuthUtils.oauthURLEncode copies unescaped. The singleton's constructor
 * builds the set once: ASCII digits, letters and '-', '_', '.', '~', which are the 66 RFC 3986
 * unreserved characters.
 */
package com.lanvatra.oauth;

import java.util.Set;
import java.util.TreeSet;

/**
 * 排在集合中的字符将不进行URL编码
 */
@Deprecated
class OAuthURLCharactersHelper {
	private static OAuthURLCharactersHelper instance;

	public static byte[] SafetyBytes = { '-', '_', '.', '~' };

	public static OAuthURLCharactersHelper getInstance() {
		if (instance == null) {
			instance = new OAuthURLCharactersHelper();
		}
		return instance;
	}

	private OAuthURLCharactersHelper() {
		addRangeToSet((byte) '0', (byte) '9');
		addRangeToSet((byte) 'a', (byte) 'z');
		addRangeToSet((byte) 'A', (byte) 'Z');

		for (byte c : SafetyBytes) {
			safetyBytesSet.add(c);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this set already exists when the
	 * constructor fills it.
	 */
	private Set<Byte> safetyBytesSet = new TreeSet<Byte>();

	private void addRangeToSet(byte begin, byte end) {
		for (byte i = begin; i <= end; i++) {
			safetyBytesSet.add(i);
		}
	}

	public boolean isSafetyByte(Byte b) {
		return safetyBytesSet.contains(b);
	}
}
