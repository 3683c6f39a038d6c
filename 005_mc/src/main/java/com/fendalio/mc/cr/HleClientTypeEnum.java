package com.fendalio.mc.cr;

/**
 * Kind of a higher level (container) entity of a virtual center. The display value is the
 * entity's managed object type as the virtual center names it.
 */
public enum HleClientTypeEnum {
    HLE_DATACENTER("Datacenter"),
    HLE_DATASTORE("Datastore"),
    HLE_HOST_SYSTEM("HostSystem"),
    HLE_RESOURCE_POOL("ResourcePool"),
    HLE_FOLDER("Folder"),
    /**
     * The display text is kept exactly as spelled here, so any code that compares display values
     * must use this spelling.
     */
    HLE_DISCOVERIED_FOLDER("DiscoveriedFolder"),
    HLE_VAPP("VirtualApp"),
    HLE_CLUSTER_COMPUTER_RESOURCE("ClusterComputeResource");

    /**
     * getDisplayValue and getShortDisplayValue both return this text, so changing a value here
     * changes both.
     */
    private final String displayValue;

    private HleClientTypeEnum(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    /** The managed object type is short already, so this is the display value too. */
    public String getShortDisplayValue() {
        return displayValue;
    }
}
