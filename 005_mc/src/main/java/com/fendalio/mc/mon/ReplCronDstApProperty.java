/*
 * Holds the destination user password with the password property type, empty by default.
 */
package com.fendalio.mc.mon;

public class ReplCronDstApProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Destination User Password:";
	 public ReplCronDstApProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_PASSWORD, null, true, 128);
	 }
}
