// Stands in for the RSA BSAFE SSL-J provider: hands TLS on to the JDK's own SunJSSE provider.
package com.rsa.jsse;

import com.rsa.jsafe.provider.JsafeJCE;

public final class JsseProvider extends JsafeJCE {

    public JsseProvider() {
        super("RsaJsse", "SunJSSE");
    }

    /** The mode is part of the provider's name, as in "RsaJsse/FIPS140_SSL/USER". */
    public JsseProvider(FIPS140Mode mode) {
        super("RsaJsse/" + mode, "SunJSSE");
    }
}
