/*
 * Certificate key sizes as constants, each carrying display text used by toString, with lookups by
 * ordinal or by display text that fall back to UNKNOWN.
 */
package com.fendalio.mc.datadomain;

public enum DdrCertKeyStrength {
    bit1024("1024bit"), 
    bit2048("2048bit"),
    bit3072("3072bit"),
    bit4096("4096bit"),
    UNKNOWN("Unknown");
    
    private final String displayValue;

    private DdrCertKeyStrength(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String toString(){
        return displayValue;
    }
    
    /**
     * Uses declaration order: 2 gives bit3072, 4 gives UNKNOWN itself, and 7 or -1 also give
     * UNKNOWN.
     */
    public static DdrCertKeyStrength getValue(int ordinal) {
        if (ordinal >= 0 && ordinal < DdrCertKeyStrength.values().length) { 
            return DdrCertKeyStrength.values()[ordinal];
        }
        else {
            return DdrCertKeyStrength.UNKNOWN;
        }
    }

    /**
     * Exact, case-sensitive match on the display text, so "2048bit" gives bit2048, but "2048" or
     * null give UNKNOWN.
     */
    public static DdrCertKeyStrength getValue(String displayValue) {
        for (DdrCertKeyStrength stateEnum : DdrCertKeyStrength.values()) {
            if (stateEnum.getDisplayValue().equals(displayValue)) {
                return stateEnum;
            }
        }
        return DdrCertKeyStrength.UNKNOWN;
    }
}
