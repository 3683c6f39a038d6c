/*
 * Holds the matched postmaster's command line as a string property, empty until a monitor pass
 * finds a match.
 */
package com.fendalio.mc.mon;

public class PostmasterCmdlineProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "postmaster command line:";
	 public PostmasterCmdlineProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false, 118);
	 }
}
