/*
 * Checks whether the ADA Service answers by running a configurable shell command, records the
 * outcome as a state and status description on the inherited info object, and raises a stopped
 * event when the check fails. The constructor reads the interval, timeout and command from system
 * preferences and looks up the event service. After that, monitor() runs the command on each call
 * and sends every failure path to publishFailEvent(). publishFailEvent() rate-limits the event so
 * repeated failures publish at most once per configured interval.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.prefs.Preferences;

/**
 * Monitors the ADA Service.
 */
public class ADAServiceMonitor
        extends ExternalService
        implements MonitorServiceCompareBases {
    public static final String SERVICE_NAME = "ADA Service";

    /**
     * Default command, used when the adaMonitorCommand preference is absent.
     */
    protected static final String COMMAND = "/usr/local/fendalio/bin/pingIMFADAService.sh";

    /**
     * Epoch milliseconds of the last successfully published fail event; starting at 0 lets the
     * first failure publish at once.
     */
    private long lastFailEventPublishTime = 0;
    /**
     * Minimum gap in milliseconds between fail events, replaced in the constructor by
     * adaFailEventIntervalMinutes; for example 60 minutes gives 60 * 60 * 1000 = 3,600,000.
     */
    private long eventPublishInterval = 3600000; // 1 hour
    private EventSource evtSrc = null;
    private EventServiceAPI eventService;

    public ADAServiceMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo,
                SERVICE_NAME,
                false,
                false,
                false,
                false,
                false,
                1101);
        try {
            Preferences prefs = Preferences.systemRoot().node(
                    "com/fendalio/mc/mon");
            // Preferences hold seconds or minutes, so each is converted to milliseconds; the
            // default adaInterval of 60 becomes 60,000.
            monitorInterval = prefs.getLong("adaInterval", 60) * 1000;
            eventPublishInterval = prefs.getLong("adaFailEventIntervalMinutes", 60) * 60 * 1000;
            monitorTimeout = prefs.getInt("adaMonitorTimeout", 60) * 1000;
            monitorCommand = prefs.get("adaMonitorCommand", COMMAND);
            log.finer("monitorCommand: " + monitorCommand);
            eventService = (EventServiceAPI) ServiceContainerImpl.getInstance()
                    .getService("com.fendalio.mc.event.EventService");
            evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
        }
        catch (Exception e) {
            // Any failure here is only logged, so fields assigned after the failing step keep
            // their earlier values.
            MCException.logException(e);
        }
    }

    // If the command returns 0 rc, ADA Service is up running.
    // If the command returns nonZero rc, ADA Service is not running.
    // If the command didn't execute, publish fail event.
    public synchronized void monitor()
            throws Exception {
        try {
            CommandResults cr = executeMonitorCommand();
            // A null result means the command did not run at all, which gets its own state 3
            // rather than the not-running state 1.
            if (cr == null) {
                info.setState(3);
                info.setExtendedStatusDescription(getDescription(3));
                publishFailEvent();
                log.fine("cr = null");
                return;
            }
            if (cr.getRc() == 0) {
                // indicates ADA Service is running
                info.setState(2);
                info.setExtendedStatusDescription(getDescription(2));
            }
            else {
                // indicates ADA Service is not running
                info.setState(1);
                info.setExtendedStatusDescription(getDescription(1));
                publishFailEvent();
            }
        }
        catch (Exception e) {
            log.fine("Error monitoring ADA Service");
            MCException.logException(e);
            // On an exception the state is left as it was and only the event is attempted.
            publishFailEvent();
        }
    }


    protected void publishFailEvent() {
        // Nothing is published while the inherited running flag is false.
        if (!running) return;
        try {
            long now = System.currentTimeMillis();
            // Example: with a one-hour interval and a last publish at time T, a failure at T plus
            // 30 minutes is skipped, and one after T plus 60 minutes publishes.
            if (now > lastFailEventPublishTime + eventPublishInterval) {
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("locationName",
                        info.getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname",
                        info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip",
                        info.getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId",
                        info.getExternalServiceLocationInfo().getNodeId());
                eventData.setAttribute("extendedStatus",
                        info.getExtendedStatusDescription());
                try {
                    eventService.publish(
                            new Event(this, EventCodeConstants.MON_ADA_STOPPED, evtSrc, eventData));
                    // The timestamp moves only after a successful publish, so a failed publish is
                    // retried on the next failure instead of waiting out the interval.
                    lastFailEventPublishTime = now;
                }
                catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
    }

}
