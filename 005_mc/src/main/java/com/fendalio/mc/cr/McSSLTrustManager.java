/*
 * Builds a trust store that holds only the root certificate taken from the server's keystore. A
 * default TrustManagerFactory is initialised over it, and the resulting X509TrustManager makes
 * every check.
 */
package com.fendalio.mc.cr;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates that the root certificate of the server's keystore, named by its
 * alias, has signed, and no others.
 */
public class McSSLTrustManager implements X509TrustManager {

    private final X509TrustManager trustManager;

    public McSSLTrustManager(String keystore, char[] password, String rootAlias) throws Exception {
        // The whole keystore is read, but only the root alias's certificate is taken from it.
        KeyStore ks = McSSLKeyManager.loadKeyStore(keystore, password);
        KeyStore roots = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory store rather than reading a file.
        roots.load(null, null);
        roots.setCertificateEntry(rootAlias, ks.getCertificate(rootAlias));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The root is the only trust anchor, so chains signed by other CAs fail the checks below.
        tmf.init(roots);
        X509TrustManager tm = null;
        // The last X509TrustManager returned is the one kept.
        for (TrustManager m : tmf.getTrustManagers()) {
            if (m instanceof X509TrustManager) {
                tm = (X509TrustManager) m;
            }
        }
        trustManager = tm;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    /**
     * This is the single root certificate.
     */
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
