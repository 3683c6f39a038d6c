package com.fendalio.mc.security;

/**
 * Present for the build only: it holds no decoder and hands back what it is given.
 */
public class MCObfuscator {

	/**
	 * A null value comes back as null.
	 */
	public static String deobfuscate(String value) {
		return value;
	}
}
