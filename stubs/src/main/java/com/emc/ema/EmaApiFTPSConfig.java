// Part of the stand-in for the ConnectEMC (EMA) API: a FTPS transport record of the config file.
package com.emc.ema;

public class EmaApiFTPSConfig extends EmaApiConnectionRecord {
    public EmaApiFTPSConfig(EmaApiConnectionRecord record) {
        super(record);
    }
}
