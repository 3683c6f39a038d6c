// Part of the stand-in for the ConnectEMC (EMA) API: an HTTPS transport record of the config file.
package com.emc.ema;

import java.math.BigInteger;

/**
 * Typed accessors over an HTTPS record's values, keyed by element name. Retries and Timeout are
 * stored as text and read back as BigInteger, or null when unset.
 */
public class EmaApiHTTPSConfig extends EmaApiConnectionRecord {
    public EmaApiHTTPSConfig() {
        super("HTTPS");
    }

    public EmaApiHTTPSConfig(EmaApiConnectionRecord record) {
        super(record);
    }

    public String getURL() { return get("URL"); }
    public void setURL(String v) { set("URL", v); }
    public BigInteger getRetries() { return number("Retries"); }
    public void setRetries(BigInteger v) { set("Retries", v); }
    public BigInteger getTimeout() { return number("Timeout"); }
    public void setTimeout(BigInteger v) { set("Timeout", v); }
    public String getDescription() { return get("Description"); }
    public void setDescription(String v) { set("Description", v); }
    public String getIPProtocol() { return get("IPProtocol"); }
    public void setIPProtocol(String v) { set("IPProtocol", v); }
    public String getPrivateKeyPassPhrase() { return get("PrivateKeyPassPhrase"); }
    public void setPrivateKeyPassPhrase(String v) { set("PrivateKeyPassPhrase", v); }
    public String getPrivateKeyFile() { return get("PrivateKeyFile"); }
    public void setPrivateKeyFile(String v) { set("PrivateKeyFile", v); }
    public String getClientCertificate() { return get("ClientCertificate"); }
    public void setClientCertificate(String v) { set("ClientCertificate", v); }
    public String getServerCABundle() { return get("ServerCABundle"); }
    public void setServerCABundle(String v) { set("ServerCABundle", v); }
    public String getVerifyServerName() { return get("VerifyServerName"); }
    public void setVerifyServerName(String v) { set("VerifyServerName", v); }
    public void setBsafeEncrypt(String v) { set("BsafeEncrypt", v); }
}
