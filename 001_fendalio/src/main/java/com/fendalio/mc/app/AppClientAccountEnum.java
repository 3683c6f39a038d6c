/*
 * Client account types, each carrying a long display value and a short one. The two getValue
 * lookups map an ordinal or a string back to a constant, and both fall back to UNKNOWN when
 * nothing matches.
 */
package com.fendalio.mc.app;

/**
 * Client account types, each with a long and a short display value.
 */
public enum AppClientAccountEnum {
    REGULAR("Normal", "Normal"),
    VPROXY("VMware Image Proxy", "Proxy"),
    VMACHINE("Virtual Machine", "VM"),
    VMACHINE_DELETED("Virtual Machine Deleted", "VM Deleted"),
    VCENTER("vCenter", "vCenter"),
    HLE("Virtual Container", "Container"),
    HLE_VAPP("vApp", "vApp Container"),
    VCD_VAPP("vCD vApp", "vCD vApp"),
    UNKNOWN("Unknown", "Unknown"),

    HLE_DATACENTER("Virtual Container", "Datacenter"),
    HLE_HOST_SYSTEM("Virtual Container", "Host system"),
    HLE_RESOURCE_POOL("Virtual Container", "Resource pool");

    private final String displayValue;
    private final String shortDisplayValue;

    private AppClientAccountEnum(String longDisplay, String shortDisplay) {
        this.displayValue = longDisplay;
        this.shortDisplayValue = shortDisplay;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getShortDisplayValue() {
        return shortDisplayValue;
    }
    
    /**
     * Looks up by declaration position, so reordering the constants changes the result. With
     * twelve constants, 1 gives VPROXY, while 12 or -1 gives UNKNOWN.
     */
    public static AppClientAccountEnum getValue(int ordinal) {
        if ((ordinal >= 0) && (ordinal < values().length)) {
            return values()[ordinal];
        } else {
            return UNKNOWN;
        }
    }

    /**
     * Matches either the long display value or the constant name, never the short value. The first
     * match in declaration order wins, so "Virtual Container" gives HLE, never one of the HLE_
     * constants. Null matches nothing and gives UNKNOWN.
     */
    public static AppClientAccountEnum getValue(String displayValue) {
        for (AppClientAccountEnum clientEnum : values()) {
            if (clientEnum.getDisplayValue().equals(displayValue) || clientEnum.toString().equals(displayValue)) {
                return clientEnum;
            }
        }

        return UNKNOWN;
    }
}
