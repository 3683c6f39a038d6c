/*
 * Installs the FIPS JCE and JSSE providers and shows each can be used: an RSA encrypt and decrypt
 * round trip, and a TLSv1.2 SSLContext. It then removes both providers and checks they are gone.
 * Removing them at the end keeps later tests in the same JVM from running with these providers
 * installed.
 */
package com.fendalio.asn.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;

import org.junit.Test;

public class RsaFipsTest {

    @Test
    public void fipsProvidersAreInstalledFirstAndRemovedAgain() throws Exception {
        RsaFips.loadRsaProviders(false);
        assertTrue(RsaFips.isProviderInstalled(RsaFips.RSA_JCE_PROVIDER_NAME));
        assertTrue(RsaFips.isProviderInstalled(RsaFips.RSA_JSSE_PROVIDER_NAME_FIPS));

        // The key pair comes from whichever installed provider first offers RSA, while the cipher
        // is asked of the named JCE provider.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher c = Cipher.getInstance("RSA", RsaFips.RSA_JCE_PROVIDER_NAME);
        c.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        byte[] secret = c.doFinal("alert".getBytes("UTF-8"));
        c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        assertArrayEquals("alert".getBytes("UTF-8"), c.doFinal(secret));
        // Null arguments make init use the default key managers, trust managers and random source.
        SSLContext.getInstance("TLSv1.2", RsaFips.RSA_JSSE_PROVIDER_NAME_FIPS).init(null, null, null);

        RsaFips.removeRsaProviders();
        assertFalse(RsaFips.isProviderInstalled(RsaFips.RSA_JCE_PROVIDER_NAME));
        assertFalse(RsaFips.isProviderInstalled(RsaFips.RSA_JSSE_PROVIDER_NAME_FIPS));
    }
}
