/*
 * Builds and checks the algorithm prefixes that mark a value as encrypted.
 */
package com.fendalio.mc.security.jce;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * Utility class to deal with algorithm prefixes, like {AES}. Prefixes are used
 * for determining algorithm to encrypt/decrypt.
 * 
 */
public class MCCryptoHelper extends MCCryptoConstants {

	private static ArrayList<String> prefixes;

	/**
	 * Builds the list on first call from every Algorithm value, giving {DES}, {DESede} and {AES}.
	 * Later calls return that same list.
	 */
	public static ArrayList<String> getPrefixes() {
		if (prefixes == null) {

			prefixes = new ArrayList<String>();

			for (Algorithm algorithm : Arrays.asList(Algorithm.values())) {
				prefixes.add(startPrefixSign + algorithm.toString() + endPrefixSign);
			}
		}
		return prefixes;
	}

	/**
	 * Null or empty text is never prefixed. Otherwise this is true if the text starts with any
	 * listed prefix, so "{AES}x" gives true and "AES}x" gives false.
	 */
	public static boolean isPrefixed(String message) {
		if ((message != null) && !"".equals(message)) {
			for (String prefix : getPrefixes()) {
				if (message.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void printPrefixes() {
		System.out.println("prefixes: " + getPrefixes().toString());
	}

}
