/*
 * Maps license status strings to three constants, treating anything unrecognized as valid.
 */
package com.fendalio.mc.cm;

/**
 * Enumeration of the possible license status states.
 * 
 */
public enum LicenseStatus {
    VALID("valid"), INVALID("invalid"), EXPIRED("expired");
    private String displayName;

    LicenseStatus(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Case-sensitive match on the display name: "expired" gives EXPIRED, but "Expired" or
     * "unknown" falls through to VALID.
     */
    public static LicenseStatus getValue(String displayName) {
        if (displayName.equals(VALID.displayName)) {
            return VALID;
        }
        else if (displayName.equals(INVALID.displayName)) {
            return INVALID;
        }
        else if (displayName.equals(EXPIRED.displayName)) {
            return EXPIRED;
        }

        // assume and return valid
        return VALID;
    }
}
