package com.fendalio.mc.cm;

/**
 * Possible aggregate node state values.
 */
public enum NodeStateAggregateEnum {
    /**
     * Display values differ in case and spelling from the constant names, so for example READ_ONLY
     * displays as "READONLY".
     */
    UNKNOWN("Unknown"), ONLINE("ONLINE"), OFFLINE("OFFLINE"), READ_ONLY("READONLY"), TIMED_OUT("TIMEOUT"), DEGRADED(
            "Degraded");

    private final String displayValue;

    /**
     * Constructor to initialize value of enum.
     * 
     * @param displayValue
     *            value to be used for display.
     */
    NodeStateAggregateEnum(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * Return the display value.
     * 
     * @return the String to be displayed.
     */
    public String getDisplayValue() {
        return this.displayValue;
    }

    /**
     * Helper method to convert an integer value (derived from ordinal of this
     * enum) into an enum.
     * 
     * @param value
     *            the integer to convert to a enum.
     * @return the corresponding enum.
     */
    public static NodeStateAggregateEnum getValue(int value) {
        if (value == UNKNOWN.ordinal()) {
            return UNKNOWN;
        }
        if (value == ONLINE.ordinal()) {
            return ONLINE;
        }
        if (value == OFFLINE.ordinal()) {
            return OFFLINE;
        }
        if (value == READ_ONLY.ordinal()) {
            return READ_ONLY;
        }
        if (value == TIMED_OUT.ordinal()) {
            return TIMED_OUT;
        }
        if (value == DEGRADED.ordinal()) {
            return DEGRADED;
        }

        return UNKNOWN;
    }

    /**
     * Helper method to convert a string value (derived from getDisplayValue()) into an enum.
     *
     * @param value
     *            the display string to convert to a enum.
     * @return the corresponding enum.
     */
    public static NodeStateAggregateEnum getValue(String value) {
        if ((value == null) || (value.equals(UNKNOWN.getDisplayValue()))) {
            return UNKNOWN;
        }

        if (value.equals(ONLINE.getDisplayValue())) {
            return ONLINE;
        }
        if (value.equals(OFFLINE.getDisplayValue())) {
            return OFFLINE;
        }
        if (value.equals(READ_ONLY.getDisplayValue())) {
            return READ_ONLY;
        }
        if (value.equals(TIMED_OUT.getDisplayValue())) {
            return TIMED_OUT;
        }
        if (value.equals(DEGRADED.getDisplayValue())) {
            return DEGRADED;
        }

        return UNKNOWN;
    }
}
