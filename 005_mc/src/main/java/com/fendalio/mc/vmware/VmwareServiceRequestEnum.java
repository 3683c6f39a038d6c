package com.fendalio.mc.vmware;

/**
 * Services are looked up both by ordinal and by display value. Reordering or inserting constants
 * changes the ordinals that getValue(int) resolves and the range that isVmIrServiceRequest checks.
 */
public enum VmwareServiceRequestEnum {
    UNKNOWN_SERVICE("unknownService"),
    QUERY_SERVICES("queryServices"),
    CREATE_SNAPSHOT("createSnapshot"),
    QUERY_CREATE_SNAPSHOT("queryCreateSnapshot"),
    CANCEL_CREATE_SNAPSHOT("cancelCreateSnapshot"),
    REMOVE_SNAPSHOT("removeSnapshot"),
    QUERY_CHANGED_BLOCKS("queryChangedBlocks"),
    CREATE_VIRTUAL_MACHINE("createVirtualMachine"),
    QUERY_CREATE_VIRTUAL_MACHINE("queryCreateVirtualMachine"),
    CANCEL_CREATE_VIRTUAL_MACHINE("cancelCreateVirtualMachine"),
    RECONFIG_VIRTUAL_MACHINE("reconfigCreateVirtualMachine"),
    CANCEL_RECONFIG_VIRTUAL_MACHINE("cancelReconfigCreateVirtualMachine"),
    QUERY_VIRTUAL_MACHINE_STATUS("queryVmStatus"),
    REVERT_VM_TO_SNAPSHOT("revertVmToSnapshot"),
    QUERY_REVERT_VM_TO_SNAPSHOT("queryRevertVmToSnapshot"),
    RETAIN_SNAPSHOT("retainSnapshot"),

    // VM Instant Restore
    CREATE_AND_NFS_EXPORT("createAndNfsExport"),
    /**
     * The Instant Restore constants must stay contiguous from CREATE_AND_NFS_EXPORT through
     * PERFORM_INSTANT_RESTORE, because isVmIrServiceRequest scans that ordinal range.
     */
    MOUNT_NFS_DATASTORE("mountNfsDatastore"),
    CREATE_VIRTUAL_MACHINE_IR("createVm"),
    QUERY_CREATE_VIRTUAL_MACHINE_IR("queryCreateVm"),
    PERFORM_INSTANT_RESTORE("performInstantAccess");

    /**
     * This string is used both as the XML element name in getServiceProgressXML and as the lookup
     * key in getValue(String).
     */
    private final String displayValue; // The value visible to the user

    /**
     * Private constructor - requires the display value in the constructor
     * 
     * @param value The display value
     */
    private VmwareServiceRequestEnum(final String value) {
        displayValue = value;
    }

    /**
     * Get the display value
     * 
     * @return The display value
     */
    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * Return the enum associated with the supplied ordinal value
     * 
     * @param value The ordinal value of the VmwareServiceRequestEnum requested
     * @return VmwareServiceRequestEnum associated with the ordinal value.
     */
    public static VmwareServiceRequestEnum getValue(final int value) {
        // Any ordinal outside the declared range maps to UNKNOWN_SERVICE instead of throwing, for
        // example -1 or values().length.
        if ((value < 0) || (value >= values().length)) {
            return UNKNOWN_SERVICE;
        } else {
            return values()[value];
        }
    }

    /**
     * This method looks up the corresponding enum based on the string passed to this method
     * 
     * @param value The display value of the VmwareServiceRequestEnum they are looking for
     * @return VmwareServiceRequestEnum that has the same display value.
     */
    public static VmwareServiceRequestEnum getValue(final String value) {
        // Matching is exact and case-sensitive. A null value matches nothing and so yields
        // UNKNOWN_SERVICE.
        for (final VmwareServiceRequestEnum stateEnum : values()) {
            if (stateEnum.getDisplayValue().equals(value)) {
                return stateEnum;
            }
        }
        return UNKNOWN_SERVICE;
    }

    /* Method to check whether a service request is for VM Instant Restore
     * @param value The display value
     * @return boolean
     */
    public static boolean isVmIrServiceRequest(String value) {
        // Checks only the ordinals between the two bounds, inclusive. A new IR constant declared
        // outside this range would not be recognised.
        for (int i = VmwareServiceRequestEnum.CREATE_AND_NFS_EXPORT.ordinal(); i <= VmwareServiceRequestEnum.PERFORM_INSTANT_RESTORE
                .ordinal(); i++) {
            if (values()[i].getDisplayValue().equals(value))
                return true;
        }
        return false;
    }
}
