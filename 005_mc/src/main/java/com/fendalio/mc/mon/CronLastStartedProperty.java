package com.fendalio.mc.mon;

/**
 * Class to monitor last started property for any cron job
 */
public class CronLastStartedProperty
        extends ExternalServiceProperty
        implements MonitorServiceCompareBases {
    public static final String PROPERTY_NAME = "Last started:";

    public CronLastStartedProperty(ExternalServiceInfo esInfo) {
        // "None" until a cron job first starts.
        super(esInfo, PROPERTY_NAME,
                "None",
                ExternalServicePropertyType.PROPERTY_TYPE_STRING, null,
                false, 122);
    }

}
