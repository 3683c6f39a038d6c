/*
 * Holds the configuration file as a string property that shows "Not Configured" until a value is
 * set.
 */
package com.fendalio.mc.mon;

public class ReplCronCfgFileProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Configuration File:";
	 public ReplCronCfgFileProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "Not Configured", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false, 120);
	 }
}
