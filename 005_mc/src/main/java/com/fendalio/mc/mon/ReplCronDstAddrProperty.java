/*
 * Holds the replication destination as a string property, empty by default.
 */
package com.fendalio.mc.mon;

public class ReplCronDstAddrProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Destination:";
	 public ReplCronDstAddrProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, true, 125);
	 }
}
