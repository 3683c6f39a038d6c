package com.fendalio.mc.constants;

/**
 * Wrapper to get constants per VM client.
 * 
 */
public enum VmClientStatusEnum
{
   /**
    * The declaration order fixes the ordinals that getValue(int) indexes by. Reordering or
    * inserting constants changes which status a stored position maps to.
    */
   VM_CLIENT_INDEPENDENT("Independent", "Independent"), 
   VM_CLIENT_STATIC("Static", "Static"),
   VM_CLIENT_DYNAMIC("Dynamic", "Dynamic"),
   UNKNOWN("Unknown", "Unknown"); 

   private final String displayValue;
   private final String shortDisplayValue;
    
   private VmClientStatusEnum(final String longDisplay, final String shortDisplay)
   {
      this.displayValue = longDisplay;
      this.shortDisplayValue = shortDisplay;
   }
   
   /**
    * <p>Returns the value that is to be <u>displayed</u> on the UI for this
    * object.</p>
    * 
    * @return {@link String} display value like
    * <ul><li>Independent</li><li>Static</li><li>Dynamic</li><li>Unknown</li></ul>
    */
   public String getDisplayValue()
   {
      return this.displayValue;
   }
   
   /**
    * <p>Returns the short display value for this object.</p>
    * 
    * @return {@link String} short display value
    */
   public String getShortDisplayValue()
   {
      return this.shortDisplayValue;
   }
   
   
   /**
    * <p>Returns the {@link VmClientStatusEnum} based on the position
    * specified.</p>
    * 
    * @param position ordinal of the enum value required
    * 
    * @return {@link VmClientStatusEnum} corresponding to the
    * position passed as parameter, or UNKNOWN if out of range.
    */
   public static VmClientStatusEnum getValue(final int position)
   {
      // A negative or too-large position yields UNKNOWN instead of an
      // ArrayIndexOutOfBoundsException. For example, position 4 with four constants returns
      // UNKNOWN.
      if(position < 0 || position >= VmClientStatusEnum.values().length)
         return UNKNOWN;
      else
         return VmClientStatusEnum.values()[position];
   }
   
   
   /**
    * <p>Returns the {@link com.fendalio.mc.constants.VmClientStatusEnum} 
    * based on its display value or enum name.</p>
    * 
    * @param attributeString display value or enum name
    * 
    * @return {@link VmClientStatusEnum} corresponding to the
    * attributeString passed as parameter, or UNKNOWN if none matches.
    */
   public static VmClientStatusEnum getValue(final String attributeString)
   {
      // A value matches either the display text or the constant name, such as "Static" or
      // "VM_CLIENT_STATIC", and the match is case-sensitive. A null argument matches nothing, so
      // it falls through to UNKNOWN.
      for(VmClientStatusEnum classEnum : VmClientStatusEnum.values())
         if(classEnum.getDisplayValue().equals(attributeString) || classEnum.toString().equals(attributeString))
            return classEnum;

      return UNKNOWN;          
   }
}
