/*
 * Holds whether replication is configured as string property text, starting as "Not Monitored";
 * the nested States enum converts between these display strings and typed values.
 */
package com.fendalio.mc.mon;

public class ReplCronEnabledProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Configured:";
	 
	 public static final String NOT_CONFIGURED = "Not Configured";
	 
	 public enum States { 
	     UNKNOWN(""),
	     NO("No"),
	     NOT_MONITORED("Not Monitored"),
	     YES("Yes");
	     
	     private String displayValue;
	     
	     private States(String displayValue) {this.displayValue = displayValue;}
	     
	     public String getDisplayValue() {return displayValue;}
	     
	     /**
	      * Exact, case-sensitive matches only, so null, "", "yes" or any other text all map to
	      * UNKNOWN.
	      */
	     public static States getValue(String s) {
	    	 if (s == null) return UNKNOWN;
	    	 if (s.equals(YES.displayValue)) return YES;
	    	 if (s.equals(NO.displayValue)) return NO;
	    	 if (s.equals(NOT_MONITORED.displayValue)) return NOT_MONITORED;
	    	 return UNKNOWN;
	     }
	     
	     /**
	      * Returns the display value, so printing a States gives the same text the property
	      * stores.
	      */
	     public String toString() {return this.displayValue;}
	 };

	 public ReplCronEnabledProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, States.NOT_MONITORED.getDisplayValue(),
	    	  ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false, 
	    	  121);
	 }
}
