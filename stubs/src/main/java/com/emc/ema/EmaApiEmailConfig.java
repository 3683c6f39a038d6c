// Part of the stand-in for the ConnectEMC (EMA) API: an Email transport record of the config file.
package com.emc.ema;

import java.math.BigInteger;

/**
 * Typed accessors over an Email record's values, keyed by element name. Numbers are stored as text
 * and read back as BigInteger, or null when unset.
 */
public class EmaApiEmailConfig extends EmaApiConnectionRecord {
    public EmaApiEmailConfig() {
        super("Email");
    }

    public EmaApiEmailConfig(EmaApiConnectionRecord record) {
        super(record);
    }

    EmaApiEmailConfig(String kind) {
        super(kind);
    }

    public String getEmailServer() { return get("EmailServer"); }
    public void setEmailServer(String v) { set("EmailServer", v); }
    public String getEmailAddress() { return get("EmailAddress"); }
    public void setEmailAddress(String v) { set("EmailAddress", v); }
    public String getEmailSender() { return get("EmailSender"); }
    public void setEmailSender(String v) { set("EmailSender", v); }
    public BigInteger getRetries() { return number("Retries"); }
    public void setRetries(BigInteger v) { set("Retries", v); }
    public BigInteger getTimeout() { return number("Timeout"); }
    public void setTimeout(BigInteger v) { set("Timeout", v); }
    public String getDescription() { return get("Description"); }
    public void setDescription(String v) { set("Description", v); }
    public String getIPProtocol() { return get("IPProtocol"); }
    public void setIPProtocol(String v) { set("IPProtocol", v); }
    public String getEmailSubject() { return get("EmailSubject"); }
    public void setEmailSubject(String v) { set("EmailSubject", v); }
    public void setBsafeEncrypt(String v) { set("BsafeEncrypt", v); }
}
