package com.fendalio.mc.security.jce;

/**
 * Interface for Encryption class to be used
 */
public interface IMCCipherEngine {
    /**
     * Flag values naming the two cipher directions; ENCRYPT is true and DECRYPT is false, so
     * callers may pass them where a boolean mode is expected.
     */
    static final public boolean ENCRYPT = true;
    static final public boolean DECRYPT = false;

    /**
     * Encrypts a String that will be interpreted as a preference
     *
     * @param value String to be encrypted
     */
    public String encryptPreference(String descriptiveName, String value);

    /**
     * Decrypts a String that will be interpreted and returned as a preference
     *
     * @param value String to be decrypted
     */
    public String decryptPreference(String descriptiveName, String value);

    /**
     * Encrypts a String that will be interpreted as a database table value
     *
     * @param value String to be encrypted
     */
    public String encryptDBTableValue(String descriptiveName, String value);

    /**
     * Decrypts a String that will be interpreted as a database table value
     *
     * @param value String to be decrypted
     */
    public String decryptDBTableValue(String descriptiveName, String value);

    /**
     * Encrypts a String that will be interpreted as a MCS configuration entry value (used in mcserver.cfg)
     *
     * @param value String to be encrypted
     */
    public String encryptMCSConfigValue(String descriptiveName, String value);

    /**
     * Decrypts a String that will be interpreted as a MCS configuration entry value (used in mcserver.cfg)
     *
     * @param value String to be decrypted
     */
    public String decryptMCSConfigValue(String descriptiveName, String value);

    /**
     * Encrypts a String that will be interpreted as the String value being encrypted.
     *
     * @param strValue String encrypt action will take place upon
     */
    public String encryptValue(String strValue) throws Exception;

    /**
     * Decrypts a String that will be interpreted as the String value being decrypted.
     *
     * @param strValue String decrypt action will take place upon
     */
    public String decryptValue(String strValue) throws Exception;
}
