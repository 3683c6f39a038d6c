/*
 * Sets up the Enterprise Manager location by creating a Postgres monitor and a Tomcat monitor,
 * keying each by its name in serviceMap, then starting monitoring once both are registered.
 */
package com.fendalio.mc.mon;

public class EMSLocation extends ExternalServiceLocation implements
        MonitorServiceCompareBases {

    public static final String LOCATION_NAME = "Enterprise Manager";

    public EMSLocation(String hostname, String ip) {
        super(LOCATION_NAME, hostname, ip, null, null, 2, 10000,
                4, true);
        ExternalService es;

        // setup the service monitors for the core services
        es = new PostgresMonitor(info);
        serviceMap.put(es.getName(), es);

        es = new TomcatMonitor(info);
        serviceMap.put(es.getName(), es);

        startMonitor();
    }

}
