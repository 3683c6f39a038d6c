/*
 * Holds the destination user ID as a string property, empty by default.
 */
package com.fendalio.mc.mon;

public class ReplCronDstIdProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Destination User ID:";
	 public ReplCronDstIdProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, true, 127);
	 }
}
