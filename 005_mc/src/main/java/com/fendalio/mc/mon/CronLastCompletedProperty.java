package com.fendalio.mc.mon;

/**
 * Class to monitor last completed property for any cron job
 */
public class CronLastCompletedProperty
        extends ExternalServiceProperty
        implements MonitorServiceCompareBases {
    public static final String PROPERTY_NAME = "Last completed:";

    public CronLastCompletedProperty(ExternalServiceInfo esInfo) {
        // "None" until a cron job first completes.
        super(esInfo, PROPERTY_NAME,
                "None",
                ExternalServicePropertyType.PROPERTY_TYPE_STRING, null,
                false, 123);
    }

}
