/*
 * Provides one shared boolean "Suspended:" property, starting at false, that is created lazily on
 * the first getInstance() call. It is bound to its own "All cron jobs" service info rather than to
 * any single job's info.
 */
package com.fendalio.mc.mon;

public class CronSuspendedProperty
        extends ExternalServiceProperty
        implements MonitorServiceCompareBases {

    public static final String PROPERTY_NAME = "Suspended:";

    private static CronSuspendedProperty theInstance = null;

    private CronSuspendedProperty(ExternalServiceInfo esInfo) {
        super(esInfo, PROPERTY_NAME,
                false, ExternalServicePropertyType.PROPERTY_TYPE_BOOL, null,
                false, 102);
    }

    public static CronSuspendedProperty getInstance(ExternalServiceLocationInfo eslInfo) {
        // Only the first call's eslInfo is used; later calls return the same instance and ignore
        // their argument.
        if (theInstance == null)
            theInstance = new CronSuspendedProperty(
                    new ExternalServiceInfo(
                            eslInfo,
                            "All cron jobs",
                            false,
                            false,
                            false,
                            true,
                            true,
                            1030));

        return theInstance;
    }

}
