// Stands in for the RSA BSAFE SSL-J FIPS 140 mode names.
package com.rsa.jsse;

public final class FIPS140Mode {
    public static final FIPS140Mode FIPS140_SSL_MODE = new FIPS140Mode("FIPS140_SSL/USER");

    private final String name;

    private FIPS140Mode(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
