package com.fendalio.mc.security;

import com.fendalio.mc.security.jce.IMCCipherEngine;
import com.fendalio.mc.security.jce.MCCipherEngineFactory;
import com.fendalio.mc.security.jce.MCCryptoConstants;
import com.fendalio.mc.security.jce.MCCryptoHelper;
import com.fendalio.mc.util.MCPreferences;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * MCCipherHelper is a main interface for password encryption.
 * 
 * MCCipherHelper is used to encrypt/decrypt password taking into account password algorithm prefix like {AES}.
 * 
 * MCCipherHelper also works with system properties that set for example by running java with 
 *  -Djavax.net.ssl.trustStorePassword=...
 * 
 * Trust store/keystore passwords may be stored in MC preferences under com/fendalio/asn,
 * e.g. trust_keystore_ap={AES}...
 * 
 */
public class MCCipherHelper extends MCCryptoHelper {

	private static Logger logger = Logger.getLogger(MCCipherHelper.class.getName());

	/**
	 * The engine is resolved once, when the class loads. If it is null, every encrypt or decrypt
	 * call returns its input unchanged.
	 */
	private static IMCCipherEngine cipherEngine = MCCipherEngineFactory.getInstance();

	/**
	 * This is cached after the first getAsnRegexp call, so later changes to the preferences root
	 * file are not picked up.
	 */
	private static String asnRegexp;

	public static final String TRUST_STORE_PASSWORD_PROPERTY_NAME = "javax.net.ssl.trustStorePassword";
	public static final String KEY_STORE_PASSWORD_PROPERTY_NAME = "javax.net.ssl.keyStorePassword";

	public static final String ASN_PATH = "com/fendalio/asn";
	public static final String RMI_SSL_KEYSTORE_AP_ENTRY_KEY = "rmi_ssl_keystore_ap";
	public static final String TRUST_KEYSTORE_AP_ENTRY_KEY = "trust_keystore_ap";


	/**
	 * Encrypt preference.
	 * 
	 * @param prefName is preference name
	 * @param password  password
	 * @return password encrypted with algorithm prefix
	 */
	public static String encryptPreferenceValue(String prefName, String password) {
		return encryptTargetValue(EncryptionTarget.MCPREFS, prefName, password);
	}

	/**
	 * Decrypt preference value.
 	 *
	 * @param prefName is preference name
	 * @param password is encrypted password
	 * @return decrypted password (without algorithm prefix)
	 */
	public static String decryptPreferenceValue(String prefName, String password) {
		return decryptPreferenceValue(EncryptionTarget.MCPREFS, prefName, password);
	}

	/**
	 * Decrypt preference value.
	 *
	 * @param target  target, MCPREFS, DBTABLE, etc. (see EncryptionTarget)
	 * @param prefName name related with concrete target (preference name in MCPREFS:PATH for example)
	 * @param password is encrypted password
	 * @return decrypted password (without algorithm prefix)
	 */
	public static String decryptPreferenceValue(EncryptionTarget target, String prefName, String password) {
		return decryptTargetValue(target, prefName, password);
	}


	/**
	 * Decrypt ASN preference.
	 * 
	 * @param prefName preference key under the ASN path
	 * @param password encrypted password with algorithm prefix
	 * @return the decrypted password (w/o algorithm prefix)
	 */
	public static String decryptASNPreferenceValue(String prefName, String password) {
		// The preference name passed to the engine is the full ASN pattern built by getAsnRegexp,
		// not the bare key.
		return decryptPreferenceValue(getAsnRegexp(prefName), password);
	}


	/**
	 * Encrypt DB table value.
	 * @param tableName the table name
	 * @param password  password
	 * @return password encrypted with algorithm prefix
	 */
	public static String encryptDBTableValue(String tableName, String password) {
		return encryptTargetValue(EncryptionTarget.DBTABLE, tableName, password);
	}

	/**
	 * Decrypt DB table value.
	 *
	 * @param tableName the table name
	 * @param password is encrypted password
	 * @return decrypted password (without algorithm prefix)
	 */
	public static String decryptDBTableValue(String tableName, String password) {
		return decryptTargetValue(EncryptionTarget.DBTABLE, tableName, password);
	}

	/**
	 * Encrypt target value.
	 * 
	 * @param target to encrypt (MCPREFS, DBTABLE, EncryptionTarget)
	 * @param targetName name related with concrete target
	 * @param password to encrypt
	 * @return password encrypted with algorithm prefix
	 */
	public static String encryptTargetValue(EncryptionTarget target, String targetName, String password) {
		// A value that already starts with a known prefix such as {AES} is returned as is, so
		// encrypting twice leaves it unchanged.
		if (isPrefixed(password)) {
			logger.finer("Password has algorithm prefix and looks like already encrypted.");
			return password;
		}
		return processTargetValue(target, targetName, password, IMCCipherEngine.ENCRYPT);
	}

	/**
	 * Decrypt target value.
	 *
	 * @param target  target, MCPREFS, DBTABLE, etc. (see EncryptionTarget)
	 * @param targetName name related with concrete target (preference name in MCPREFS:PATH for example)
	 * @param password is encrypted password
	 * @return decrypted password (without algorithm prefix)
	 */
	public static String decryptTargetValue(EncryptionTarget target, String targetName, String password) {
		// A value without a known prefix is treated as plain text and returned untouched.
		if (!isPrefixed(password)) {
			logger.finer("Password has no algorithm prefix and looks like already decrypted.");
			return password;
		}
		return processTargetValue(target, targetName, password, IMCCipherEngine.DECRYPT);
	}

	/**
	 * A true mode encrypts and a false mode decrypts, matching IMCCipherEngine.ENCRYPT and
	 * DECRYPT. Only MCPREFS and DBTABLE are handled; any other target leaves the result null.
	 */
	private static String processTargetValue(EncryptionTarget target, String targetName, String password, boolean mode) {
		String processedPsswd = null;
		if (cipherEngine != null) {
			try {
				// These two checks are independent ifs. A target matches at most one of them,
				// because the enum values are distinct.
				if (EncryptionTarget.MCPREFS.equals(target)) {
					if (mode) {
						processedPsswd = cipherEngine.encryptPreference(targetName, password);
					}
					else {
						processedPsswd = cipherEngine.decryptPreference(targetName, password);
					}
				}
				if (EncryptionTarget.DBTABLE.equals(target)) {
					if (mode) {
						processedPsswd = cipherEngine.encryptDBTableValue(targetName, password);
					}
					else {
						processedPsswd = cipherEngine.decryptDBTableValue(targetName, password);
					}
				}
			} catch (Throwable t) {
				// A failure inside the engine is logged at fine level only. The caller then
				// receives the original value.
				logger.fine(t.toString());
			}
		}
		else {
			logger.warning("WARNING: Can not get MCCipherEngine implementation.");
		}
		// A null result from the engine, an unhandled target or a failure all fall back to the
		// input password.
		return (processedPsswd != null) ? processedPsswd : password;
	}

	/**
	 * System security property can be set by java option like -Dprop=pwd or come from preferences.
	 * This method is for a such case - when password is prefixed with algorithm (looks like encrypted) 
	 * and needs to be decrypted before usage.
	 * 
	 * @param propertyName system property name
	 * @param defaultValue value used when the system property is not set
	 * @param prefRegexp preference name used for decryption
	 */
	public static void prepareSystemSecurityProperty(String propertyName, String defaultValue, String prefRegexp) {
		// The property is written back only when a default was used or the value was decrypted. A
		// value that is already set and unprefixed is left alone.
		boolean isChanged = false;
		String propertyValue = System.getProperty(propertyName);
		// The default is used only when the system property is absent. An empty string counts as
		// set.
		if (propertyValue == null) {
			if (defaultValue != null) {
				propertyValue = defaultValue;
				isChanged = true;
			}
		}
		// Decryption runs on the default too, so a prefixed value taken from preferences is also
		// decrypted.
		if (isPrefixed(propertyValue)) {
			propertyValue = decryptPreferenceValue(prefRegexp, propertyValue);
			isChanged = true;
		}
		if (isChanged) {
			// A null value is never written, because System.setProperty rejects null values.
			if (propertyValue != null) {
				System.setProperty(propertyName, propertyValue);
			}
		}
	}

	/**
	 * Returns an empty string unless the root node is an MCPreferences. The filename is expected
	 * to contain a '/' and end in a four-character extension such as ".xml".
	 */
	private static String getMCPrefsSuffixRegexp(java.util.prefs.Preferences prefs) {
		String regexp = "";
		if (prefs instanceof MCPreferences) {
			String filename = ((MCPreferences) prefs).getFilename();
			int indx = filename.lastIndexOf("/");
			// For "/a/b/prefs.xml", indx is 4, the name part is "prefs" and the directory part is
			// "/a/b", which gives "prefs:(.*)/a/b(.*):".
			regexp = filename.substring((indx + 1), filename.length()-4) + ":(.*)" + filename.subSequence(0, indx) + "(.*):";
		}
		return regexp;
	}

	private static String getMCPreference(String path, String key) {
		String pref = null;
		try {
			// Any failure reading the preferences is logged at fine level and yields null.
			Preferences prefs = Preferences.systemRoot().node(path);
			pref = prefs.get(key, null);
		} catch (Throwable t) {
			logger.fine(t.toString());
		}
		return pref;
	}

	private static String getMCPreference(String key) {
		return getMCPreference(ASN_PATH, key);
	}

	/**
	 * For example, with key "trust_keystore_ap" this gives
	 * "prefs:(.*)/a/b(.*):com/fendalio/asn/trust_keystore_ap" when the file is "/a/b/prefs.xml".
	 */
	private static String getAsnRegexp(String key) {
		if (asnRegexp == null) {
			asnRegexp = getMCPrefsSuffixRegexp(java.util.prefs.Preferences.systemRoot()) + ASN_PATH + "/";
		}
		return asnRegexp + key;
	}

	private static void prepareSecurityProperty(String systemProperty, boolean provideFromPrefs, String prefKey) {
		String prefsValue = null;
		if (provideFromPrefs) {
			prefsValue = getMCPreference(prefKey);
		}

		// The decryption name is built even when no preference is read, because an existing system
		// property may still be prefixed.
		String prefRegexp = getAsnRegexp(prefKey);

		prepareSystemSecurityProperty(systemProperty, prefsValue, prefRegexp);
	}

	private static void prepareTrustStorePasswordProperty(boolean asKeystore) {
		processTrustStorePasswordProperty(true, asKeystore);
	}

	private static void processTrustStorePasswordProperty(boolean provideFromPrefs, boolean asKeystore) {
		processStorePasswordProperty(TRUST_STORE_PASSWORD_PROPERTY_NAME, provideFromPrefs, asKeystore);
	}

	private static void processKeyStorePasswordProperty(boolean provideFromPrefs, boolean asTruststore) {
		// The flag is inverted here. The keystore property uses the keystore entry unless
		// asTruststore is true.
		processStorePasswordProperty(KEY_STORE_PASSWORD_PROPERTY_NAME, provideFromPrefs, !asTruststore);
	}

	/**
	 * asKeystore selects the rmi_ssl_keystore_ap entry; otherwise the trust_keystore_ap entry is
	 * used.
	 */
	private static void processStorePasswordProperty(String propertyName, boolean provideFromPrefs, boolean asKeystore) { 
		String preferenceKey = TRUST_KEYSTORE_AP_ENTRY_KEY;
		if (asKeystore) {
			preferenceKey = RMI_SSL_KEYSTORE_AP_ENTRY_KEY;
		}
		prepareSecurityProperty(propertyName, provideFromPrefs, preferenceKey);
	}

	/**
	 * The decrypt variants read nothing from preferences. They only decrypt a prefixed value that
	 * is already in the system property.
	 */
	public static void decryptTrustStorePasswordProperty() {
		decryptTrustStorePasswordProperty(false);
	}

	public static void decryptTrustStorePasswordPropertyAsKeystore() {
		decryptTrustStorePasswordProperty(true);
	}

	private static void decryptTrustStorePasswordProperty(boolean asKeystore) {
		processTrustStorePasswordProperty(false, asKeystore);
	}

	public static void prepareTrustStorePasswordProperty() {
		prepareTrustStorePasswordProperty(false);
	}

	public static void prepareTrustStorePasswordPropertyAsKeystore() {
		prepareTrustStorePasswordProperty(true);
	}

	public static void decryptKeystorePasswordProperty() {
		decryptKeystorePasswordProperty(false);
	}

	public static void decryptKeystorePasswordPropertyAsTruststore() {
		decryptKeystorePasswordProperty(true);
	}

	private static void decryptKeystorePasswordProperty(boolean asTruststore) {
		processKeyStorePasswordProperty(false, asTruststore);
	}

	public static void prepareKeystorePasswordProperty() {
		prepareKeystorePasswordProperty(false);
	}

	public static void prepareKeystorePasswordPropertyAsTruststore() {
		prepareKeystorePasswordProperty(true);
	}

	private static void prepareKeystorePasswordProperty(boolean asTruststore) {
		processKeyStorePasswordProperty(true, asTruststore);
	}

	/**
	 * Both properties are resolved against the rmi_ssl_keystore_ap entry, because the truststore
	 * is prepared as a keystore.
	 */
	public static void prepareMCServerSslPasswordProperty() {
		prepareKeystorePasswordProperty();
		prepareTrustStorePasswordPropertyAsKeystore();
	}

	/**
	 * This does the same steps as prepareMCServerSslPasswordProperty.
	 */
	public static void prepareEMServerSslPasswordProperty() {
		prepareKeystorePasswordProperty();
		prepareTrustStorePasswordPropertyAsKeystore();
	}
}
