/*
 * Lists restore targets, each with a display sentence and a shorter work-order value.
 */
package com.fendalio.mc.vmware;

public enum RestoreTypeEnum {
    /**
     * Work-order values are not unique: both ORIGINAL constants give "original", and NEW_VM and
     * NEW_LOST give "new". So a work-order value cannot be mapped back to a single constant.
     */
    ORIGINAL_VM_WITHOUT_CHANGES ("Restore to original virtual machine", "original"),
    DIFFERENT_VM("Restore to a different (existing) virtual machine", "different"),
    NEW_VM("Restore to a new virtual machine", "new"),
    ORIGINAL_VAPP_WITHOUT_CHANGES("Restore to original vApp", "original"),
    NEW_VAPP("Restore to a new vApp", "new_vapp"),
    NEW_LOST("Restore to a lost virtual machine", "new"),
    FILE_LEVEL_RESTORE("File-level restore", "flr");

    private final String displayValue;
    private final String workorderValue;

    RestoreTypeEnum(String display, String workorderValue) {
        this.displayValue = display;
        this.workorderValue = workorderValue;
    }

    public String getDisplayValue() {
        return this.displayValue;
    }
    public String getWorkorderValue() {
        return this.workorderValue;
    }
}
// end of enum RestoreTypeEnum
