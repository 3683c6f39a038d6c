/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

public class RuntimeFaultMsgException extends Exception {
    private static final long serialVersionUID = 1L;

    public RuntimeFaultMsgException(String message, Throwable cause) {
        super(message, cause);
    }
}
