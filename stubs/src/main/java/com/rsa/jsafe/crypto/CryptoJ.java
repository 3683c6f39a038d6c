// Stands in for the RSA BSAFE Crypto-J library entry point: one FIPS 140 context for the JVM.
package com.rsa.jsafe.crypto;

public final class CryptoJ {
    private static final FIPS140Context CONTEXT = new FIPS140Context();

    private CryptoJ() {
    }

    public static FIPS140Context getFIPS140Context() {
        return CONTEXT;
    }
}
