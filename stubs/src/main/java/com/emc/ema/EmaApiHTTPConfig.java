// Part of the stand-in for the ConnectEMC (EMA) API: a HTTP transport record of the config file.
package com.emc.ema;

public class EmaApiHTTPConfig extends EmaApiConnectionRecord {
    public EmaApiHTTPConfig(EmaApiConnectionRecord record) {
        super(record);
    }
}
