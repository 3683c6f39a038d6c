/*
 * Defines the five retention types, each carrying three text forms: a display label, a lower-case
 * list value and a one-letter code. RetentionTags builds, checks and prints comma-separated lists
 * from these forms.
 */
package com.fendalio.mc.constants;

public enum RetentionTypeEnum {

	/**
	 * Declaration order fixes the ordinals, DAILY 0 through NONE 4, so reordering changes them.
	 */
	DAILY ("Daily", "daily", "D"),
	WEEKLY("Weekly", "weekly", "W"),
	MONTHLY("Monthly", "monthly", "M"),
	YEARLY ("Yearly", "yearly", "Y"),
	NONE ("Not tagged", "none", "N");
	
	
        private final String displayValue;
        private final String avValue;
        private final String shortDisplayValue;
    
	private RetentionTypeEnum(String displayValue, String avValue, String shortDisplayValue) {
	   this.displayValue = displayValue;
	   this.avValue = avValue;
	   this.shortDisplayValue = shortDisplayValue;
	}
    
    
    public String getAvValue(){
		return avValue;
    }

    public String getDisplayValue(){
        return displayValue;
    }

    public String getShortDisplayValue(){
        return shortDisplayValue;
    }

    /**
     * Matches case-insensitively against the constant names or one-letter codes, so "daily",
     * "Daily" and "d" all give DAILY; null, empty and unrecognized text, including the label "Not
     * tagged", give NONE.
     */
    public static RetentionTypeEnum getRetentionTypeEnum(String sName) {
	    RetentionTypeEnum retval=NONE;
	    if (null == sName || sName.equals("")) {
	    	return NONE;
	    } else if (sName.equalsIgnoreCase(DAILY.name())) {
	        retval = DAILY;
	    } else if (sName.equalsIgnoreCase(WEEKLY.name())) {
	        retval = WEEKLY;
	    } else if (sName.equalsIgnoreCase(MONTHLY.name())) {
	        retval = MONTHLY;
	    } else if (sName.equalsIgnoreCase(YEARLY.name())) {
	        retval = YEARLY;
	    } else if (sName.equalsIgnoreCase(NONE.name())) {
	        retval = NONE;
	    } else if (sName.equalsIgnoreCase("D")) {
		        retval = DAILY;
	    } else if (sName.equalsIgnoreCase("W")) {
	        retval = WEEKLY;
	    } else if (sName.equalsIgnoreCase("M")) {
	        retval = MONTHLY;
	    } else if (sName.equalsIgnoreCase("Y")) {
	        retval = YEARLY;
	    } else if (sName.equalsIgnoreCase("N")) {
	        retval = NONE;
	    }
	    
	    
	    return retval;
	}
	
	

}
