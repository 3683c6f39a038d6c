/*
 * Holds a client name together with its encryption strength and authentication mode as mutable
 * strings, with no validation anywhere.
 */
package com.fendalio.mc.datadomain;

public class DdrDdboostClient {

    /**
     * The no-argument constructor leaves client as "" and the other two fields as "unknown". The
     * three-argument constructor replaces all of them exactly as given, null included.
     */
    private String client = "";

    private String encryptionStrength = "unknown";

    private String authenticationMode = "unknown";

    public DdrDdboostClient() {
        // do nothing here
    }
    
    public DdrDdboostClient(String client, String encryptionStrength, String authenticationMode) {
        this.client = client;
        this.encryptionStrength = encryptionStrength;
        this.authenticationMode = authenticationMode;
    }
    
    /**
     * Copies the three String references, so both objects start with equal values, but a later
     * setter call on either one doesn't affect the other.
     */
    public DdrDdboostClient(DdrDdboostClient from) {
        this.client = from.client;
        this.encryptionStrength = from.encryptionStrength;
        this.authenticationMode = from.authenticationMode;
    }
    
    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getEncryptionStrength() {
        return encryptionStrength;
    }

    public void setEncryptionStrength(String encryptionStrength) {
        this.encryptionStrength = encryptionStrength;
    }

    public String getAuthenticationMode() {
        return authenticationMode;
    }

    public void setAuthenticationMode(String authenticationMode) {
        this.authenticationMode = authenticationMode;
    }
}
