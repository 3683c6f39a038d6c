/*
 * Names four protection modes, each with a display label, and maps ordinals or labels back to
 * constants. When nothing matches it falls back to NONE.
 */
package com.fendalio.mc.vmware;

public enum ProtectedEnum {
    NONE("No"),
    BOTH("Guest/Image"),
    VCB("Image"),
    GUEST("Guest");

    private final String displayValue;

    ProtectedEnum(String display) { this.displayValue = display; }

    public String getDisplayValue() {
        return this.displayValue;
    }

    /**
     * Ordinals 0 to 3 follow declaration order; anything else gives NONE.
     */
    public static ProtectedEnum getValue(int ordinalValue) {
        if (ordinalValue == NONE.ordinal()) {
            return NONE;
        } else if (ordinalValue == BOTH.ordinal()) {
            return BOTH;
        } else if (ordinalValue == VCB.ordinal()) {
            return VCB;
        } else if (ordinalValue == GUEST.ordinal()) {
            return GUEST;
        }
        return NONE;
    }

    /**
     * Labels must match exactly, so "Guest/Image" gives BOTH, while null, "guest" or any unknown
     * label gives NONE.
     */
    public static ProtectedEnum getValue(String stringValue) {
        if (stringValue == null || stringValue.equals(NONE.getDisplayValue())) {
            return NONE;
        } else if (stringValue == null || stringValue.equals(BOTH.getDisplayValue())) {
            return BOTH;
        } else if (stringValue == null || stringValue.equals(VCB.getDisplayValue())) {
            return VCB;
        } else if (stringValue == null || stringValue.equals(GUEST.getDisplayValue())) {
            return GUEST;
        }
        return NONE;
    }
}
// end of enum ProtectedEnum
