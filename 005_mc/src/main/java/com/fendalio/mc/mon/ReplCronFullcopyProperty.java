/*
 * Holds a boolean fullcopy flag, false by default and marked not visible.
 */
package com.fendalio.mc.mon;

public class ReplCronFullcopyProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Fullcopy:";
	 public ReplCronFullcopyProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, false, ExternalServicePropertyType.PROPERTY_TYPE_BOOL, null, true, 134);
	    this.setVisible(false);
	 }
}
