/*
 * Encrypts and decrypts password values through a cipher engine fetched once at class load, and
 * puts cleartext SSL keystore and truststore passwords into JVM system properties. The inherited
 * isPrefixed check decides whether a value counts as encrypted. Encryption and decryption
 * therefore return their input unchanged when it is already in the target form. processTargetValue
 * routes the value by target to the engine's preference or DB-table methods and falls back to the
 * input on failure. The public prepare and decrypt entry points for store passwords pass through
 * processStorePasswordProperty and prepareSecurityProperty into prepareSystemSecurityProperty.
 * Along that path a default may be read from the com/fendalio/asn preferences, the value is
 * decrypted using a context string built from the preference file's location, and the result is
 * written back with System.setProperty.
 */
package com.fendalio.mc.security;

import com.fendalio.mc.dpn.LockBoxCommand;
import com.fendalio.mc.security.jce.IMCCipherEngine;
import com.fendalio.mc.security.jce.MCCipherEngineFactory;
import com.fendalio.mc.security.jce.MCCryptoConstants;
import com.fendalio.mc.security.jce.MCCryptoHelper;
import com.fendalio.mc.util.MCPreferences;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class MCCipherHelper extends MCCryptoHelper {

    private static Logger logger = Logger.getLogger(MCCipherHelper.class.getName());
    /**
     * Fetched once during class initialization; processTargetValue checks it for null, but
     * encryptValue and decryptValue call it directly.
     */
    private static IMCCipherEngine cipherEngine = MCCipherEngineFactory.getInstance();
    /**
     * Cached context prefix, null until the first getAsnRegexp call, then kept for the JVM's
     * lifetime.
     */
    private static String asnRegexp = null;
    /**
     * Same caching as asnRegexp, filled by the first getMsgBrokerRegexp call.
     */
    private static String msgBrokerRegexp = null;

    public static final String TRUST_STORE_PASSWORD_PROPERTY_NAME ="javax.net.ssl.trustStorePassword";
    public static final String KEY_STORE_PASSWORD_PROPERTY_NAME ="javax.net.ssl.keyStorePassword";
    
    public static final String ASN_PATH = "com/fendalio/asn";
    public static final String MSGBROKER_PATH = "com/fendalio/mc/msg_broker";

    /**
     * Keys inside the ASN_PATH preference node; processStorePasswordProperty picks one of them to
     * supply a store password.
     */
    public static final String RMI_SSL_KEYSTORE_AP_ENTRY_KEY = "rmi_ssl_keystore_ap";
    public static final String TRUST_KEYSTORE_AP_ENTRY_KEY = "trust_keystore_ap";

    // encrypt MCPREFS-based value
    public static String encryptPreferenceValue(String prefName, String password) {
        return encryptTargetValue(MCCryptoConstants.EncryptionTarget.MCPREFS, prefName, password);
    }

    // decrypt MCPREFS-based value
    public static String decryptPreferenceValue(String prefName, String password) {
        return decryptPreferenceValue(MCCryptoConstants.EncryptionTarget.MCPREFS, prefName, password);
    }

    // decrypt value for the given target
    public static String decryptPreferenceValue(MCCryptoConstants.EncryptionTarget target, String prefName, String password) {
        return decryptTargetValue(target, prefName, password);
    }

    //for com.fendalio.asn
    public static String decryptASNPreferenceValue(String prefName, String password) {
        // The bare preference name is widened to the full context string from getAsnRegexp, and
        // that string becomes the MCPREFS target name.
        return decryptPreferenceValue(getAsnRegexp(prefName), password);
    }

    //for com.fendalio.mc.msg_broker
    public static String decryptMsgBrokerPreferenceValue(String prefName, String password) {
        // Same as the ASN variant, but the context string ends in MSGBROKER_PATH.
        return decryptPreferenceValue(getMsgBrokerRegexp(prefName), password);
    }

    // encrypt table-based value
    public static String encryptDBTableValue(String tableName, String password) {
        return encryptTargetValue(MCCryptoConstants.EncryptionTarget.DBTABLE, tableName, password);
    }

    // decrypt table-based value
    public static String decryptDBTableValue(String tableName, String password) {
        return decryptTargetValue(MCCryptoConstants.EncryptionTarget.DBTABLE, tableName, password);
    }

  // encrypt target-based value
    public static String encryptTargetValue(MCCryptoConstants.EncryptionTarget target, String targetName, String password) {

        if(isPrefixed(password)) {// password has prefix to identify algorithm - looks like already encrypted -  do not encrypt it again
            logger.finer("Password has algorithm prefix and looks like already encrypted.");
            return password;
        }

	return processTargetValue(target, targetName, password, true /* encryption */);
    }

    // decrypt target-based value
    public static String decryptTargetValue(MCCryptoConstants.EncryptionTarget target, String targetName, String password) {

        if(!isPrefixed(password)) {// password has no prefix to identify algorithm - looks like already decrypted - do not decrypt it again
            logger.finer("Password has no algorithm prefix and looks like already decrypted.");
            return password;
        }

        return processTargetValue(target, targetName, password, false /* decryption */);
    }

    /**
     * If the target is neither MCPREFS nor DBTABLE, processedPsswd stays null. If the engine
     * throws anything, the Throwable is logged only at fine level. In both cases the input comes
     * back unchanged, so callers cannot tell a failure from a no-op.
     */
    private static String processTargetValue(MCCryptoConstants.EncryptionTarget target, String targetName, String password, boolean encrypt) {

	String processedPsswd = null;

	if(cipherEngine != null){
		try {
			if(MCCryptoConstants.EncryptionTarget.MCPREFS.equals(target)) {
				if(encrypt) {
					processedPsswd = cipherEngine.encryptPreference(targetName, password);
				} else {
					processedPsswd = cipherEngine.decryptPreference(targetName, password);
				}
			}
			if(MCCryptoConstants.EncryptionTarget.DBTABLE.equals(target)) {
				if(encrypt) {
					processedPsswd = cipherEngine.encryptDBTableValue(targetName, password);
				} else {
					processedPsswd = cipherEngine.decryptDBTableValue(targetName, password);
				}
			}
		} catch(Throwable t){
			logger.fine(t.toString());
		}
	} else {
	  logger.warning("WARNING: Can not get MCCipherEngine implementation.");
	}

	// An engine returning null is treated like a failure, and the original value is returned.
	return (processedPsswd != null) ? processedPsswd : password;
    } 

    /**
     * Read password, which may be encrypted, and set it to System property in clear form.
     *
     * Here is how it will be done internally:
     *
     * if the "propertyName" property is not set, the given default value is used.
     *
     * if password has no prefix,
     * which is set by encryption algorithm, which looks like already decrypted,    
     * then nothing will be done, like - we just dont do anything
     * 
     * if password has a prefix,
     * which is set by encryption algorithm, looks like already encrypted,
     * then it will be decrypted and put back to the same property with 
     * set property("propertyName", password)
     */
    public static void prepareSystemSecurityProperty(String propertyName,
                                                     String defaultValue,
                                                     String prefRegexp) {
        // isChanged makes sure the property is written only when the value came from the default
        // or was decrypted. A cleartext value that was already set stays untouched.
        boolean isChanged = false;

        // see if it is initialized by property
        String propertyValue = System.getProperty(propertyName);

        // otherwise fall back to the default value;
        if (null == propertyValue && null != defaultValue) {
            propertyValue = defaultValue;
            isChanged = true;
        }

        // if property look like encrypted -  decrypt it;
        if (isPrefixed(propertyValue)) {
            // prefRegexp acts as the MCPREFS target name for the engine.
            propertyValue = decryptPreferenceValue(prefRegexp, propertyValue);
            isChanged = true;
        }

        // check if changed and not null, then store the value;
        if (isChanged && null != propertyValue) {
            System.setProperty(propertyName, propertyValue);
        }

    }

    /**
     * Builds the context string from the preference file path. For example,
     * "/etc/prefs/sysprefs.xml" gives fname "sysprefs", dname "/etc/prefs" and the result
     * "sysprefs:(.*)/etc/prefs(.*):". The path must contain '/' and end in a four-character
     * extension such as ".xml". When prefs is not an MCPreferences, the result is "".
     */
    private static String getMCPrefsSuffixRegexp(Preferences prefs)
    {
        String        regexp   = "";

        if (prefs instanceof MCPreferences)
        {
            String filename = ((MCPreferences)prefs).getFilename();

            // strip off the leading directory and the 4-character extension
            int    indx     = filename.lastIndexOf("/");
            String fname    = filename.substring(indx + 1, filename.length() - 4);
            // The cast is needed because subSequence is declared to return CharSequence.
            String dname    = (String) filename.subSequence(0, indx);
            String funcpart = fname + ":(.*)";

            regexp  = funcpart + dname + "(.*)" + ":";
        }
        return regexp;
    }

    private static String getMCPreference(String path, String key){
        String pref = null;
        try {
            // node() creates the node if it is absent, get returns null for a missing key, and any
            // Throwable also leads to null.
            Preferences prefs = Preferences.systemRoot().node(path);
            pref = prefs.get(key, null);
        } catch(Throwable t){
            logger.fine(t.toString());
        }
        return pref;
    }

    private static String getMCPreference(String key){
        // Both store-password keys are read from the ASN node.
        return getMCPreference(ASN_PATH, key);
    }

    private static String getAsnRegexp(String key){
        if(asnRegexp == null){
           // When the system root is not an MCPreferences, the prefix is "", so the cached value
           // is just "com/fendalio/asn/".
           asnRegexp = getMCPrefsSuffixRegexp(Preferences.systemRoot()) + ASN_PATH + "/";
        }
        return asnRegexp + key;
    }

    private static String getMsgBrokerRegexp(String key){
        if(msgBrokerRegexp == null){
           msgBrokerRegexp = getMCPrefsSuffixRegexp(Preferences.systemRoot()) + MSGBROKER_PATH + "/";
        }
        return msgBrokerRegexp + key;
    }

    /**
     * With provideFromPrefs false, prefsValue stays null, so only an already-set property can be
     * decrypted and nothing is defaulted.
     */
    private static void prepareSecurityProperty(String systemProperty,
                                                boolean provideFromPrefs,
                                                String prefKey) {
        String prefsValue = null;

        if (provideFromPrefs) {
            // see if it is provided by system preference
            prefsValue = getMCPreference(prefKey);
        }

        // decrypt it
        String prefRegexp = getAsnRegexp(prefKey);
        prepareSystemSecurityProperty(systemProperty, prefsValue, prefRegexp);
    }

    private static void prepareTrustStorePasswordProperty(boolean asKeystore) {
        processTrustStorePasswordProperty(true, asKeystore);
    }

    // flag 'asKeystore' selects the keystore preference key
    // instead of the truststore one
    private static void processTrustStorePasswordProperty(boolean provideFromPrefs,
                                                          boolean asKeystore) {
        processStorePasswordProperty(TRUST_STORE_PASSWORD_PROPERTY_NAME,
                                     provideFromPrefs, asKeystore);
    }

    private static void processKeyStorePasswordProperty(boolean provideFromPrefs,
                                                        boolean asTruststore) {
        // The flag is inverted: plain keystore calls use the RMI keystore key, and the
        // AsTruststore variants use the truststore key.
        processStorePasswordProperty (KEY_STORE_PASSWORD_PROPERTY_NAME, provideFromPrefs,
                                      !asTruststore);
    }

    private static void processStorePasswordProperty(String propertyName, boolean provideFromPrefs, boolean asKeystore) {

        // The truststore key is the default, and asKeystore switches to the RMI keystore key.
        String preferenceKey = TRUST_KEYSTORE_AP_ENTRY_KEY;

        if (asKeystore) {
            preferenceKey = RMI_SSL_KEYSTORE_AP_ENTRY_KEY;
        }

        // process the property
        prepareSecurityProperty(propertyName, provideFromPrefs, preferenceKey);
    }


    /**
     * The decrypt variants never read preferences; they only decrypt a property that is already
     * set.
     */
    public static void decryptTrustStorePasswordProperty() {
        decryptTrustStorePasswordProperty(false);
    }

    public static void decryptTrustStorePasswordPropertyAsKeystore() {
        decryptTrustStorePasswordProperty(true);
    }
    // 'asKeystore' param is explained at processTrustStorePasswordProperty()
    private static void decryptTrustStorePasswordProperty(boolean asKeystore) {
        processTrustStorePasswordProperty(false, asKeystore);
    }

    /**
     * The prepare variants also fall back to the stored preference value when the property is
     * unset.
     */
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
     * Fills each SSL password property with the LockBox keystore password only where it is unset,
     * so existing values are kept even if they look encrypted. System.setProperty rejects a null
     * value with NullPointerException.
     */
    public static void prepareMCServerSslPasswordProperty() {
        LockBoxCommand lockBoxCommand = LockBoxCommand.getInstance();
        String keystorePwd = lockBoxCommand.getKeyStorePwd();
        if (null == System.getProperty("javax.net.ssl.trustStorePassword")) {
            System.setProperty("javax.net.ssl.trustStorePassword", keystorePwd);
        }

        if (null == System.getProperty("javax.net.ssl.keyStorePassword")) {
            System.setProperty("javax.net.ssl.keyStorePassword", keystorePwd);
        }
    }
    
    
    /**
     * Same steps as prepareMCServerSslPasswordProperty.
     */
    public static void prepareEMServerSslPasswordProperty(){
        LockBoxCommand lockBoxCommand = LockBoxCommand.getInstance();
        String keystorePwd = lockBoxCommand.getKeyStorePwd();
        if (null == System.getProperty("javax.net.ssl.trustStorePassword")) {
            System.setProperty("javax.net.ssl.trustStorePassword", keystorePwd);
        }
        
        if (null == System.getProperty("javax.net.ssl.keyStorePassword")) {
            System.setProperty("javax.net.ssl.keyStorePassword", keystorePwd);
        }
    }

    /**
     * Delegates with no prefix check and no fallback, so engine exceptions reach the caller,
     * unlike in encryptTargetValue.
     */
    public static String encryptValue (String value) throws Exception {
        return cipherEngine.encryptValue(value);
    }

    /**
     * Like encryptValue, this skips the prefix check and propagates engine exceptions.
     */
    public static String decryptValue (String value) throws Exception {
        return cipherEngine.decryptValue(value);
    }

}
