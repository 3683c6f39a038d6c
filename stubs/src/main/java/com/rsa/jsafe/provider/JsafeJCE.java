// Stands in for the RSA BSAFE Crypto-J JCE provider: hands every service on to the JDK's own providers.
package com.rsa.jsafe.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public class JsafeJCE extends Provider {

    public JsafeJCE() {
        this("JsafeJCE", "SUN", "SunRsaSign", "SunEC", "SunJCE");
    }

    /** Builds a provider under the given name that offers the services of the named JDK providers. */
    protected JsafeJCE(String name, String... jdkProviders) {
        super(name, 1.0, name + " on the JDK's own providers");
        for (String n : jdkProviders) {
            Provider p = Security.getProvider(n);
            if (p != null) {
                for (Service s : p.getServices()) {
                    putService(new Handed(this, s));
                }
            }
        }
    }

    private static final class Handed extends Service {
        private final Service jdk;

        Handed(Provider p, Service jdk) {
            super(p, jdk.getType(), jdk.getAlgorithm(), jdk.getClassName(), null, null);
            this.jdk = jdk;
        }

        public Object newInstance(Object param) throws NoSuchAlgorithmException {
            return jdk.newInstance(param);
        }

        public boolean supportsParameter(Object param) {
            return jdk.supportsParameter(param);
        }
    }
}
