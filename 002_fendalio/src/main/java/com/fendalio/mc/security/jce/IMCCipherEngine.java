package com.fendalio.mc.security.jce;

/**
 * IMCCipherEngine is used for concrete password encryption implementations.<br/>
 * 
 * It is used (by MC) in addition with algorithm prefixes like {AES}.
 * 
 * For example, in MC preferences or MC database table the password may look like:
 *  <entry key="passwd" value="{AES}..." />
 * 
 * IMCCipherEngine is responsible for encryption and decryption of password body,
 * i.e. the part after the algorithm prefix.
 *
 */
public interface IMCCipherEngine {

	/**
	 * These constants are the mode flag passed to processTargetValue: true means encrypt and false
	 * means decrypt.
	 */
	boolean ENCRYPT = true;
	boolean DECRYPT = false;

	/**
	 * Encrypt preference password
	 * 
	 * @param prefName is preference name
	 * @param password password (without algorithm prefix)
	 * @return encrypted password without prefix
	 */
	String encryptPreference(String prefName, String password);

	/**
	 * Decrypt preference password
	 * 
	 * @param prefName is preference name
	 * @param password encrypted password
	 * @return decrypted password
	 */
	String decryptPreference(String prefName, String password);

	/**
	 * Encrypt DB table password value
	 * 
	 * @param tableName the table name
	 * @param password the password (without algorithm prefix)
	 * @return encrypted password without prefix
	 */
	String encryptDBTableValue(String tableName, String password);

	/**
	 * Decrypt DB table password value
	 * 
	 * @param tableName the table name
	 * @param password encrypted password
	 * @return decrypted password
	 */
	String decryptDBTableValue(String tableName, String password);


	/**
	 * Encrypt MC services config password
	 * 
	 * @param property the MC services configuration property name
	 * @param mcsPassword the password (without algorithm prefix)
	 * @return encrypted password without prefix
	 */
	String encryptMCSConfigValue(String property, String mcsPassword);

	/**
	 * Decrypt MC services config password
	 * 
	 * @param property the MC services configuration property name
	 * @param mcsPassword the encrypted password
	 * @return decrypted password (without algorithm prefix)
	 */
	String decryptMCSConfigValue(String property, String mcsPassword);

}
