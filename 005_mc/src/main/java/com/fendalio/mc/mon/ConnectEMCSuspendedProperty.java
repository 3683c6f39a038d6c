/*
 * Boolean "Suspended:" property starting at false; ConnectEMCMonitor sets it from the presence of
 * its suspend marker files.
 */
package com.fendalio.mc.mon;

/**
 * Class to monitor ConnectEMC property Suspended.
 */
public class ConnectEMCSuspendedProperty
        extends ExternalServiceProperty
        implements MonitorServiceCompareBases {

    public static final String PROPERTY_NAME = "Suspended:";

    public ConnectEMCSuspendedProperty(ExternalServiceInfo esInfo) {
        super(esInfo, PROPERTY_NAME,
                false, ExternalServicePropertyType.PROPERTY_TYPE_BOOL, null,
                false, 102);
    }
}
