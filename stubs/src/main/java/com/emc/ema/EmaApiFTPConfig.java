// Part of the stand-in for the ConnectEMC (EMA) API: an FTP transport record of the config file.
package com.emc.ema;

import java.math.BigInteger;

/**
 * Typed accessors over an FTP record's values, keyed by element name. Retries and Timeout are read
 * back as BigInteger, or null when unset, and FTPPort as Integer.
 */
public class EmaApiFTPConfig extends EmaApiConnectionRecord {
    public EmaApiFTPConfig() {
        super("FTP");
    }

    public EmaApiFTPConfig(EmaApiConnectionRecord record) {
        super(record);
    }

    public String getIPAddress() { return get("IPAddress"); }
    public void setIPAddress(String v) { set("IPAddress", v); }
    public String getUserName() { return get("UserName"); }
    public void setUserName(String v) { set("UserName", v); }
    public String getPassword() { return get("Password"); }
    public void setPassword(String v) { set("Password", v); }
    public BigInteger getRetries() { return number("Retries"); }
    public void setRetries(BigInteger v) { set("Retries", v); }
    public BigInteger getTimeout() { return number("Timeout"); }
    public void setTimeout(BigInteger v) { set("Timeout", v); }
    public String getDescription() { return get("Description"); }
    public void setDescription(String v) { set("Description", v); }
    public String getIPProtocol() { return get("IPProtocol"); }
    public void setIPProtocol(String v) { set("IPProtocol", v); }
    public String getFEPFolder() { return get("FEPFolder"); }
    public void setFEPFolder(String v) { set("FEPFolder", v); }
    public Integer getFTPPort() { return Integer.valueOf(get("FTPPort")); }
    public void setFTPPort(Integer v) { set("FTPPort", v); }
    public String getMode() { return get("Mode"); }
    public void setMode(String v) { set("Mode", v); }
    public void setBsafeEncrypt(String v) { set("BsafeEncrypt", v); }
}
