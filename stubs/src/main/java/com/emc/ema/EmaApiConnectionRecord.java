// Part of the stand-in for the ConnectEMC (EMA) API: one transport record of the ConnectEMC config file
// (its element name is its kind: Email, FTP, HTTPS, FTPS, HTTP, Dial or CustomerNotification).
package com.emc.ema;

import java.math.BigInteger;

public class EmaApiConnectionRecord extends EmaValues {
    EmaApiConnectionRecord(String kind) {
        super(kind);
    }

    EmaApiConnectionRecord(EmaApiConnectionRecord record) {
        super(record);
    }

    public String getNotification() { return get("Notification"); }
    public void setNotification(String v) { set("Notification", v); }

    BigInteger number(String name) {
        String v = get(name);
        return v == null ? null : new BigInteger(v);
    }
}
