package com.fendalio.mc.repl;

/**
 * Enumeration type for the Replication policy group member type. These could be either a client, domain, or vHLE.
 * Unknown values are resolved to CLIENT.
 *
 *
 */
public enum ReplGroupMemberType {

    CLIENT(1, "Client"),
    DOMAIN(2, "Domain"),
    V_HLE(3, "vHLE");

    private final String displayValue;
    private final int value;

    ReplGroupMemberType (final int value,final String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    /**
     * The display value is also the key for the string lookup, so renaming it changes which inputs
     * parse.
     */
    public String toString() {
        return displayValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Lookup by numeric code; any unmatched code, such as 0 or 4, falls back to CLIENT rather than
     * failing.
     */
    public static ReplGroupMemberType getValue(final int value) {
        ReplGroupMemberType[] list = values();
        for (int i=0; i<list.length; i++) {
            if (list[i].getValue() == value) {
                return list[i];
            }
        }
        return ReplGroupMemberType.CLIENT;
    }

    /**
     * Matches the display text ignoring case, so "vhle" gives V_HLE; null or unknown text yields
     * CLIENT.
     */
    public static ReplGroupMemberType getValue(String _displayValue) {
        ReplGroupMemberType[] list = values();
        for (int i=0; i<list.length; i++) {
            if (list[i].toString().equalsIgnoreCase(_displayValue)) {
                return list[i];
            }
        }
        return ReplGroupMemberType.CLIENT;
    }

}
