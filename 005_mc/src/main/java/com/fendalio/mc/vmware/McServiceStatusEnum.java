/*
 * Lists the states a service request can be in, each paired with a lowercase display string, and
 * maps ordinals or display strings back to constants. Any value that matches no constant comes
 * back as UNKNOWN.
 */
package com.fendalio.mc.vmware;

public enum McServiceStatusEnum {
    UNKNOWN("unknown"),
    QUEUED("queued"),
    RUNNING("running"),
    SUCCESS("success"),
    ERROR("error");

    private final String displayValue;

    McServiceStatusEnum(String display) {
        this.displayValue = display;
    }

    public String getDisplayValue() {
        return this.displayValue;
    }

    /**
     * Compares against each constant's ordinal, so 2 gives RUNNING while -1 or 5 fall through to
     * UNKNOWN.
     */
    public static McServiceStatusEnum getValue(int ordinalValue) {
        if (ordinalValue == UNKNOWN.ordinal()) {
            return UNKNOWN;
        } else if (ordinalValue == QUEUED.ordinal()) {
            return QUEUED;
        } else if (ordinalValue == RUNNING.ordinal()) {
            return RUNNING;
        } else if (ordinalValue == SUCCESS.ordinal()) {
            return SUCCESS;
        } else if (ordinalValue == ERROR.ordinal()) {
            return ERROR;
        }
        return UNKNOWN;
    }

    /**
     * Matching is exact and case-sensitive on the display value: "error" gives ERROR, but "Error"
     * or null give UNKNOWN.
     */
    public static McServiceStatusEnum getValue(String stringValue) {
        if (stringValue == null || stringValue.equals(UNKNOWN.getDisplayValue())) {
            return UNKNOWN;
        } else if (stringValue == null || stringValue.equals(QUEUED.getDisplayValue())) {
            return QUEUED;
        } else if (stringValue == null || stringValue.equals(RUNNING.getDisplayValue())) {
            return RUNNING;
        } else if (stringValue == null || stringValue.equals(SUCCESS.getDisplayValue())) {
            return SUCCESS;
        } else if (stringValue == null || stringValue.equals(ERROR.getDisplayValue())) {
            return ERROR;
        }
        return UNKNOWN;
    }
}
// end of enum McServiceStatusEnum
