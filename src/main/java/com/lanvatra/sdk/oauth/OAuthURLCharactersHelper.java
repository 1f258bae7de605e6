/*
 * Holds the OAuth unreserved bytes (ASCII digits, letters and - _ . ~) in a set built once by a
 * lazily created singleton, so isSafetyByte is a set lookup.
 */
package com.lanvatra.sdk.oauth;

import java.util.Set;
import java.util.TreeSet;

class OAuthURLCharactersHelper {
	private OAuthURLCharactersHelper() {
		addRangeToSet((byte) '0', (byte) '9');
		addRangeToSet((byte) 'a', (byte) 'z');
		addRangeToSet((byte) 'A', (byte) 'Z');
		// SafetyBytes is copied here only once, so changing that public array after the first
		// getInstance does not change the set.
		for (byte i : SafetyBytes) {
			safetyBytesSet.add(i);
		}
	}

	private void addRangeToSet(byte begin, byte end) {
		// Because i is a byte, an end of 127 would wrap to -128 and the loop would never stop; the
		// ranges passed here end at 'z' or lower.
		for (byte i = begin; i <= end; i++) {
			safetyBytesSet.add(i);
		}
	}

	public boolean isSafetyByte(Byte b) {
		return safetyBytesSet.contains(b);
	}

	public static OAuthURLCharactersHelper getInstance() {
		if (instance == null) {
			instance = new OAuthURLCharactersHelper();
		}
		return instance;
	}

	// data
	public static byte[] SafetyBytes = new byte[] { '-', '_', '.', '~' };
	private final Set<Byte> safetyBytesSet = new TreeSet<Byte>();
	private static OAuthURLCharactersHelper instance = null;
}
