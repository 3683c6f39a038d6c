/*
 * Holds a boolean included-clients flag, false by default and marked not visible.
 */
package com.fendalio.mc.mon;

public class ReplCronIncludeProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Included clients:";
	 public ReplCronIncludeProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, false, ExternalServicePropertyType.PROPERTY_TYPE_BOOL, null, true, 132);
	    this.setVisible(false);
	 }
}
