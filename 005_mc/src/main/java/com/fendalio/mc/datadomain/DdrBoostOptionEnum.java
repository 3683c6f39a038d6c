/*
 * Three DDR boost states, each with display text returned by both toString and getDisplayValue,
 * plus lookups from an ordinal or from that text that fall back to NOTAVAILABLE.
 */
package com.fendalio.mc.datadomain;

public enum DdrBoostOptionEnum {
    NOTAVAILABLE("Not available"), 
    ENABLED("Enabled"), 
    DISABLED("Disabled");
    
    private final String displayValue;

    private DdrBoostOptionEnum(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String toString(){
        return displayValue;
    }
    
    /**
     * Maps by declaration order, so reordering the constants changes results. For example, 1 gives
     * ENABLED, while -1 or 3 give NOTAVAILABLE.
     */
    public static DdrBoostOptionEnum getValue(int ordinal) {
        if (ordinal >= 0 && ordinal < DdrBoostOptionEnum.values().length) { 
            return DdrBoostOptionEnum.values()[ordinal];
        }
        else {
            return DdrBoostOptionEnum.NOTAVAILABLE;
        }
    }

    /**
     * Matches the display text exactly and case-sensitively, so "enabled" or null match nothing
     * and give NOTAVAILABLE.
     */
    public static DdrBoostOptionEnum getValue(String displayValue) {
        for (DdrBoostOptionEnum stateEnum : DdrBoostOptionEnum.values()) {
            if (stateEnum.getDisplayValue().equals(displayValue)) {
                return stateEnum;
            }
        }
        return DdrBoostOptionEnum.NOTAVAILABLE;
    }
}
