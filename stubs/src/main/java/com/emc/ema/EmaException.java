// Part of the stand-in for the ConnectEMC (EMA) API: a failure to build or write an alert or a config.
package com.emc.ema;

public class EmaException extends Exception {
    public EmaException(String message, Throwable cause) {
        super(message, cause);
    }
}
