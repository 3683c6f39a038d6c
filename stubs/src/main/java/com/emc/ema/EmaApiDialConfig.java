// Part of the stand-in for the ConnectEMC (EMA) API: a Dial transport record of the config file.
package com.emc.ema;

public class EmaApiDialConfig extends EmaApiConnectionRecord {
    public EmaApiDialConfig(EmaApiConnectionRecord record) {
        super(record);
    }
}
