/*
 * Lists the outcomes of updating a VM's configuration files, each with the text that toString
 * returns. Both ordinal numbers and display texts map back to a constant.
 */
package com.fendalio.mc.vmware;

public enum VmUpdateConfigFilesStateEnum {
   UNKNOWN("Unknown"),
   SUCCEEDED("succeeded"),
   FAILED("Failed to update configuration files"),
   FAILED_NVRAM("Failed to update .nvram file"),
   FAILED_VMX("Failed to update .vmx file"),
   SKIPPED("Skipped to restore configuration files.");

   private final String displayValue;

   VmUpdateConfigFilesStateEnum(String displayValue) {
      this.displayValue = displayValue;
   }

   public String getDisplayValue() {
      return displayValue;
   }

   public String toString() {
      return this.displayValue;
   }
   
   /**
    * Looks up by declaration order, so 0 gives UNKNOWN and 2 gives FAILED. Any index below 0 or
    * from 6 up gives UNKNOWN, and reordering the constants changes what stored numbers mean.
    */
   public static VmUpdateConfigFilesStateEnum getValue(int index) {
      if (index >=0 && index < VmUpdateConfigFilesStateEnum.values().length) {
         return VmUpdateConfigFilesStateEnum.values()[index];
      }
      return UNKNOWN;
   }
   
   /**
    * Matches exactly and case-sensitively: "succeeded" gives SUCCEEDED, but "Succeeded" or null
    * gives UNKNOWN.
    */
   public static VmUpdateConfigFilesStateEnum getValue(String displayValue) {
      for (VmUpdateConfigFilesStateEnum e : VmUpdateConfigFilesStateEnum.values()) {
         if (e.getDisplayValue().equals(displayValue)) {
            return e;
         }
      }
      return UNKNOWN;
   }
}
