/*
 * Tracks whether the lm process is running and raises a throttled MON_LM_STOPPED event when it is
 * not. monitor() picks a path by location. Local checks scan /proc through the inherited
 * slashProcUtils and record the process ID in a PID property. Remote checks run "/etc/init.d/lm
 * status" and classify its exit code and output. Both paths write a numbered state and a
 * description to the shared info object and call publishFailEvent on failure. That event carries
 * the location's name, hostname, IP and node ID, and is sent at most once per configured interval.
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

import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

public class LoginManagerMonitor extends ExternalService implements MonitorServiceCompareBases {
    public static final String SERVICE_NAME = "Login Manager";

    /**
     * Time of the last successful publish; starting at 0 lets the first failure publish at once.
     */
    private long lastFailEventPublishTime = 0;
    /**
     * Replaced in the constructor by the lmFailEventIntervalMinutes preference unless an earlier
     * step throws.
     */
    private long eventPublishInterval = 3600000; // default one hour
    private EventSource evtSrc = null;

    private EventServiceAPI eventService;

    private PIDProperty pidProperty = null;

    public LoginManagerMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, false, false, false, false, false, LOGINMANAGER_MON_BASE);

        try {
            Preferences p = Preferences.systemRoot().node("com/fendalio/mc/mon");
            monitorInterval = 1000 * p.getLong("loginManagerInterval", 50);
            // The preference is in minutes and is stored in milliseconds; the default 120 gives
            // 120 × 60 × 1000 = 7,200,000.
            eventPublishInterval = 60 * 1000 * p.getLong("lmFailEventIntervalMinutes",120);
            monitorCommand = "/etc/init.d/lm status";
            log.finer("monitorCommand: "+monitorCommand);

            eventService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
            evtSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());

            // localMonitor later sets or resets this same instance, which the inherited
            // propertyMap exposes under "Process ID:".
            pidProperty = new PIDProperty(info);
            propertyMap.put("Process ID:", pidProperty);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Synchronized so that one check and its state writes finish before another begins.
     */
    public synchronized void monitor() throws Exception {
        info.setLastMonitor(System.currentTimeMillis());

        if(info.getExternalServiceLocationInfo().getLocal()) {
            localMonitor();
        } else {
            remoteMonitor();
        }
    }

    private void localMonitor() {
        try {
            // When /proc cannot be used, the state becomes 3 and no event is published.
            if (slashProcUtils.isValid()) {
                Collection<SlashProcUtils.ProcInfo> c = slashProcUtils.findProcessByName("lm");
                if (c != null && c.size() > 0) {
                    info.setState(2);
                    info.setExtendedStatusDescription(getDescription(2));

                    // Only the first process in the collection's iteration order is used: its PID
                    // is stored and the loop breaks.
                    for (Iterator<SlashProcUtils.ProcInfo> i = c.iterator(); i.hasNext();) {
                        SlashProcUtils.ProcInfo procInfo = i.next();
                        pidProperty.setValue(procInfo.getPid());
                        break;
                    }
                } else {
                    // No lm process running
                    info.setState(1);
                    info.setExtendedStatusDescription(getDescription(1));
                    pidProperty.reset();
                    publishFailEvent();
                }
            } else {
                // Could not access /proc
                info.setState(3);
                info.setExtendedStatusDescription(getDescription(3));
                pidProperty.reset();
            }
        } catch (Exception e) {
            // An exception resets the PID and publishes a fail event but leaves the state as it
            // was.
            log.fine("Error monitoring lm");
            MCException.logException(e);
            pidProperty.reset();
            publishFailEvent();
        }
    }

    private void remoteMonitor() {
        try {
            CommandResults cr = executeMonitorCommand();
            // Check for nulls in case we couldn't get a connection to target node
            if (cr == null) {
                info.setState(3);
                info.setExtendedStatusDescription(getDescription(3));
                publishFailEvent();
                return;
            }
            // Checked before the "No such file or directory" test, so that text only decides the
            // outcome when the command exited with 0.
            if (cr.getRc() != 0 || cr.getStdout().indexOf("ERROR") > 0) {
                // treat any error parsing rc as fail
                info.setState(4);
                info.setExtendedStatusDescription(getDescription(4));
                publishFailEvent();
                log.fine("rc = " + cr.getRc() + "\nSTDOUT: " + cr.getStdout());
                return;
            }
            
            if (cr.getStdout().indexOf("No such file or directory") > 0) {
                info.setState(4);
                info.setExtendedStatusDescription("Not installed");
                publishFailEvent();
                return;
            }

            // "is running" is searched for before "is stopped"; if neither appears after the first
            // character, the method returns with the state unchanged and no event.
            int stringPos = cr.getStdout().indexOf("is running");

            if(stringPos>0) {
                info.setState(2);
                info.setExtendedStatusDescription(getDescription(2));
                return;
            }

            stringPos = cr.getStdout().indexOf("is stopped");

            if (stringPos > 0) {
                info.setState(1);
                info.setExtendedStatusDescription(getDescription(1));
                publishFailEvent();
                return;
            }

        } catch (Exception e) {
            log.fine("Error retrieving lm status");
            MCException.logException(e);
            publishFailEvent();
        }
    }

    /**
     * Does nothing unless the inherited running flag is set. An event goes out only when more than
     * eventPublishInterval milliseconds have passed since the last successful publish. With the
     * default 7,200,000, a publish at time T blocks further events until after T + 7,200,000.
     */
    protected void publishFailEvent() {
        if (!running) return;

        try {
            long now = System.currentTimeMillis();
            if (now > lastFailEventPublishTime+eventPublishInterval) {
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip", info.getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId", info.getExternalServiceLocationInfo().getNodeId());               

                try {
                    eventService.publish(new Event(this,EventCodeConstants.MON_LM_STOPPED,evtSrc,eventData));
                    // Recorded only after publish returns, so a failed publish is tried again on
                    // the next failure.
                    lastFailEventPublishTime = now;
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
}
