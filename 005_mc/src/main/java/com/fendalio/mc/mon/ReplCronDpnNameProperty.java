/*
 * Holds the destination directory name shown after /REPLICATE/ as a string property, empty by
 * default.
 */
package com.fendalio.mc.mon;

public class ReplCronDpnNameProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Destination Directory: /REPLICATE/";
	 public ReplCronDpnNameProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, true, 126);
	 }
}
