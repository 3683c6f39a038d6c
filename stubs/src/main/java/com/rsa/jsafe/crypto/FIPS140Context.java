// Stands in for the RSA BSAFE Crypto-J FIPS 140 context: reports the mode it is set to; the JDK's
// own providers do the cryptography whatever the mode.
package com.rsa.jsafe.crypto;

import java.util.logging.Logger;

public final class FIPS140Context {
    FIPS140Context() {
    }

    public void setMode(int mode) {
        Logger.getLogger(FIPS140Context.class.getName()).info("FIPS 140 mode set to " + mode
                + "; the JDK's own providers do the work");
    }
}
