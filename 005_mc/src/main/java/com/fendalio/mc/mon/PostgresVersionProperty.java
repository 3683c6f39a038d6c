/*
 * Holds the postgres version text as a string property, filled once from the version command.
 */
package com.fendalio.mc.mon;

public class PostgresVersionProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "postgres version:";
	 public PostgresVersionProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false, 114);
	 }
}
