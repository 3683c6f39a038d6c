package com.fendalio.pss.utils;

import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactorySpi;
import javax.net.ssl.X509TrustManager;

/**
 * Security provider whose trust manager (algorithm "XTrust509") accepts every server certificate,
 * for a connection that asks for it by name, e.g. to the management server's SDK over its
 * self-signed HTTPS certificate.
 */
public final class XTrustProvider extends Provider {

    private static final long serialVersionUID = 1L;
    private static final String ALGORITHM = "XTrust509";

    public XTrustProvider() {
        super("XTrustJSSE", 1.0, "Trusts every X509 certificate");
        put("TrustManagerFactory." + ALGORITHM, TrustAllFactory.class.getName());
    }

    /**
     * Adds the provider; the process's default trust managers, which verify certificates, stay as
     * they are. Installing twice changes nothing.
     */
    public static void install() {
        if (Security.getProvider("XTrustJSSE") == null) {
            Security.insertProviderAt(new XTrustProvider(), 2);
        }
    }

    public static final class TrustAllFactory extends TrustManagerFactorySpi {
        protected void engineInit(KeyStore keyStore) {
        }

        protected void engineInit(ManagerFactoryParameters params) {
        }

        protected TrustManager[] engineGetTrustManagers() {
            return new TrustManager[] { new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }
            } };
        }
    }
}
