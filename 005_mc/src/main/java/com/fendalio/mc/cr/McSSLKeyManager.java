/*
 * Wraps the default X509KeyManager built over the server's keystore and answers each alias
 * question with the one alias given at construction. Certificates and private keys are still
 * looked up in the wrapped manager. loadKeyStore is shared with McSSLTrustManager, so both read
 * the same file the same way.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCSVar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.X509KeyManager;

/**
 * Presents the one key of the server's keystore named by its alias, on both sides of a TLS
 * connection. A relative keystore path is taken from the base dir.
 */
public class McSSLKeyManager implements X509KeyManager {

    private final X509KeyManager keyManager;
    private final String alias;

    public McSSLKeyManager(String keystore, char[] password, String alias) throws Exception {
        this.alias = alias;
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The keystore password also unlocks the key entries, so the key's own password must match
        // it.
        kmf.init(loadKeyStore(keystore, password), password);
        X509KeyManager km = null;
        // If the factory returns more than one X509KeyManager, the last one is kept.
        for (KeyManager m : kmf.getKeyManagers()) {
            if (m instanceof X509KeyManager) {
                km = (X509KeyManager) m;
            }
        }
        keyManager = km;
    }

    static KeyStore loadKeyStore(String keystore, char[] password) throws Exception {
        // The relative path is joined to the base dir with no separator added, so the base dir
        // must end with one.
        String path = new File(keystore).isAbsolute() ? keystore : MCSVar.getBaseDir() + keystore;
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // The finally block closes the stream even when load fails, for example on a wrong
        // password.
        InputStream in = new FileInputStream(path);
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        return ks;
    }

    /**
     * Key type and issuers are ignored: the peer is offered this alias whatever it asks for.
     */
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return alias;
    }

    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return alias;
    }

    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[] {alias};
    }

    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return new String[] {alias};
    }

    /**
     * The parameter hides the field, so the chain is looked up for whatever alias the TLS engine
     * passes.
     */
    public X509Certificate[] getCertificateChain(String alias) {
        return keyManager.getCertificateChain(alias);
    }

    public PrivateKey getPrivateKey(String alias) {
        return keyManager.getPrivateKey(alias);
    }
}
