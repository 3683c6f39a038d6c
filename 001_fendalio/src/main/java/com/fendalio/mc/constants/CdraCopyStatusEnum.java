package com.fendalio.mc.constants;

/**
 * State mapping for Backup Copies from Src Fendalio
 * 
 * Note:
 * 
 * ready;rollback in progress;rollback complete;rollback failed;extending retention
 * not handled
 * 
 * uploading=upload in progress
 * available=upload complete
 * 
 * 
 */
public enum CdraCopyStatusEnum
{
   /**
    * Blank display value; returned for any unmatched name.
    */
   UNKNOWN(""),

   UPLOADING("Uploading"),

   AVAILABLE("Available"),

   VERIFIED("Verified");
   
   private final String displayValue;

   private CdraCopyStatusEnum(String displayValue)
   {
      this.displayValue = displayValue;
   }

   /**
    * Only AVAILABLE and VERIFIED copies may be used for disaster recovery.
    */
   public boolean ableToDoDr()
   {
      if (!this.equals(AVAILABLE) && !this.equals(VERIFIED))
         return false;
      return true;
   }
   /**
    * Matches on the display value, ignoring case, not the constant name; null or unknown input
    * gives UNKNOWN.
    */
   public static CdraCopyStatusEnum getCdraCopyStatusEnum(String name)
   {
      CdraCopyStatusEnum[] status = CdraCopyStatusEnum.values();
      for (CdraCopyStatusEnum s : status)
      {
         if (s.toString().equalsIgnoreCase(name))
            return s;
      }
      return UNKNOWN;
   }

   /**
    * Returns the display value, so name() and toString() differ.
    */
   @Override
   public String toString()
   {
      return displayValue;
   }
}
