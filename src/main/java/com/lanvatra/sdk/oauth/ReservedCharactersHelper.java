/*
 * Keeps the characters of ReservedCharacters in a set built once by a lazily created singleton, so
 * isReservedCharacter is a set lookup.
 */
package com.lanvatra.sdk.oauth;

import java.util.HashSet;
import java.util.Set;

class ReservedCharactersHelper {
	private ReservedCharactersHelper() {
		// ReservedCharacters is read only here, so later changes to that public string do not
		// reach the set.
		for (char c: ReservedCharacters.toCharArray()) {
			reservedCharactersSet.add(c);
		}
	}
	public boolean isReservedCharacter(Character c) {
		return reservedCharactersSet.contains(c);
	}
	public static ReservedCharactersHelper getInstance() {
		if (instance == null) {
			instance = new ReservedCharactersHelper();
		}
		return instance;
	}
	
	//data
	public static String ReservedCharacters = "!*\"\'();:@&=+$,/?%#[]";
	private final Set<Character> reservedCharactersSet = new HashSet<Character>();
	private static ReservedCharactersHelper instance = null;
}
