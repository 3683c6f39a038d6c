/*
 * Holds the brace characters that wrap algorithm prefixes such as {AES}, and enums naming
 * algorithms, cipher modes, paddings and encryption targets.
 */
package com.fendalio.mc.security.jce;

/**
 * MCCryptoConstants contains common crypto constants
 *
 */
public class MCCryptoConstants {

	public static final String startPrefixSign = "{";
	public static final String endPrefixSign = "}";

	/**
	 * Each name here becomes one recognised prefix in MCCryptoHelper.
	 */
	public static enum Algorithm {
		DES,
		DESede,
		AES
	}

	public static enum Mode {
		ECB,
		CBC,
		CFB,
		OFB,
		CTR,
		CCM,
		GCM,
		XTS
	}

	public static enum Padding {
		NoPadding,
		PKCS5Padding
	}

	/**
	 * Defines set of Targets to encrypt.
	 *
	 */
	public static enum EncryptionTarget{
		MCPREFS,
		DBTABLE,
		MCCLI,
		XML,
		ALL
	}

	public MCCryptoConstants() {

	}
}
