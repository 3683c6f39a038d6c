/*
 * Declares shared string constants; interface fields are implicitly public static final.
 */
package com.fendalio.mc.vmware;

public interface VmwareConstants {
   String VM_RESTORE_TARGET_ROOT = "All virtual disks/";
   String VM_RESTORE_CONFIGURATION_FILES = "Configuration Files";

   String VMDISK = "VMDISK";
}
