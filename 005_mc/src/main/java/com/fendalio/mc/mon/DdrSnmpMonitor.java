/*
 * Watches the Data Domain SNMP manager, a Java process on a location's host, and controls it
 * through a script run as root over an ssh wrapper. Each monitor() pass scans /proc for java
 * processes whose command line matches a pattern, then sets the state and the PID property. When
 * none matches, a throttled failure event goes out, but only if the Data Domain service reports at
 * least one configured system. start, stop and restart run the mcddrsnmp script, judge success by
 * its stdout text, publish a user event, then reread /proc and call monitor() so the state
 * reflects the change at once.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Monitor class for the Data Domain SNMP manager.
 */
public class DdrSnmpMonitor extends ExternalService implements
        MonitorServiceCompareBases {

    public static final String SERVICE_NAME = "Data Domain SNMP Manager";
    // used to keep track of failure events that are published.
    private long lastFailEventPublishTime = 0;
    // publish these at no more than one per configured time
    private long eventPublishInterval = 3600000;
    private String sshWrapperScript = null;
    /**
     * Prefix of the form "<wrapper> ssh root@<ip> " to which each control command is appended; it
     * is set once in the constructor.
     */
    private String rootCmdBase = null;
    /**
     * Serves both as the directory holding the control script and as the argument passed to that
     * script.
     */
    private String binDir = null;

    /**
     * Shown under "Process ID:". It holds the matched process's PID while one is found, and is
     * reset when no match is found, when /proc is unusable or when the scan throws.
     */
    private PIDProperty pidProperty = null;

    /**
     * find() is used, so the match can sit anywhere in the command line. It needs non-blank
     * characters directly before "java" (a path ending in java), then the manager class followed
     * by one token and a number. The dots are unescaped, so they match any character.
     */
    private Pattern pattern = Pattern
            .compile("\\S+java .* com.fendalio.mc.datadomain.DdrSnmpManager \\S+ \\d+");

    private static final String MCDDRSNMP_CMD = "mcddrsnmp";

    /**
     * Static, so one lookup result is shared by every instance; it stays null until a lookup
     * succeeds.
     */
    private static DataDomainServiceAPI ddService = null;

    public DdrSnmpMonitor(ExternalServiceLocationInfo eslInfo) {
        /*
         * initialize this class with the following operating parameters:
         * start, stop, restart, no suspend, no resume
         */
        super(eslInfo, SERVICE_NAME, true, true, true, false, false, 1017);

        try {
            String baseDir = MCSVar.getBaseDir();
            binDir = MCSVar.getBinDir();

            Preferences prefs = Preferences.systemRoot().node(
                    "com/fendalio/mc/mon");

            // Preference values are in seconds or minutes and are converted to milliseconds. The
            // defaults give 60 s = 60,000 ms between passes, 120 min = 7,200,000 ms between
            // failure events (replacing the field's 3,600,000), and a 120,000 ms monitor timeout.
            monitorInterval = prefs.getLong("ddrSnmpInterval", 60) * 1000;
            eventPublishInterval = prefs.getLong(
                    "ddrSnmpFailEventIntervalMinutes", 120) * 60 * 1000;
            monitorTimeout = prefs.getInt("ddrSnmpdMonitorTimeout", 120) * 1000;

            sshWrapperScript = baseDir
                    + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
            rootCmdBase = sshWrapperScript + " ssh root@"
                    + eslInfo.getIPAddress() + " ";

            // there is only a few custom value for each monitor, these
            // go into a property map

            pidProperty = new PIDProperty(info);
            propertyMap.put("Process ID:", pidProperty);

            // Starts in state 1, the same state monitor() sets when no matching process is found.
            info.setState(1);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Synchronized, so concurrent callers, including the refresh at the end of start, stop and
     * restart, run one pass at a time.
     */
    public synchronized void monitor() throws Exception {
        // set the monitor time for the service
        info.setLastMonitor(System.currentTimeMillis());

        try {
            if (slashProcUtils.isValid()) {
                // get a set of all the java processes
                Collection<SlashProcUtils.ProcInfo> c = slashProcUtils
                        .findProcessByName("java");
                // Only the first matching process sets state 2 and the PID; the loop stops there.
                boolean foundPID = false;
                if (c != null && c.size() > 0) {
                    for (Iterator<SlashProcUtils.ProcInfo> i = c.iterator(); i.hasNext();) {
                        SlashProcUtils.ProcInfo procInfo = i.next();
                        // see if it matches the mcddrsnmp pattern
                        Matcher m = pattern.matcher(procInfo.getCommandLine());
                        if (m.find()) {
                            info.setState(2);
                            info.setExtendedStatusDescription(getDescription(2));
                            pidProperty.setValue(procInfo.getPid());
                            foundPID = true;
                            break;
                        }
                    }
                }
                // Reached both when no java process exists and when none matches the pattern. The
                // failure event is throttled in publishFailEvent, so with default settings a long
                // outage yields at most one event per 7,200,000 ms.
                if (foundPID == false) {
                    info.setState(1);
                    info.setExtendedStatusDescription(getDescription(1));
                    publishFailEvent();

                    // We need to clear the PID property
                    // since the process isnt running
                    pidProperty.reset();
                }
            } else {
                // State 3 means /proc cannot be read; no failure event is published in this
                // branch.
                info.setState(3);
                info.setExtendedStatusDescription(getDescription(3));
                // We need to clear the PID property
                // since the process can't be looked up
                pidProperty.reset();
            }
        } catch (Exception e) {
            // The state is left as it was before the exception, but the failure event is still
            // attempted and the PID is cleared.
            log.fine("Error monitoring " + MCDDRSNMP_CMD);
            MCException.logException(e);
            publishFailEvent();

            // We need to clear the PID property since the process state is unknown
            pidProperty.reset();
        }
    }

    @Override
    public String start(LoginPrincipal user) throws ServiceException {
        String reply = null;
        // binDir is joined directly to the script name, so it must end with a separator to form a
        // path. For example, binDir "/x/bin/" gives "<rootCmdBase>/x/bin/mcddrsnmp start /x/bin/".
        String cmd = rootCmdBase + binDir + MCDDRSNMP_CMD + " start " + binDir;
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            log.fine("rc = " + cr.getRc() + " STDOUT = " + cr.getStdout()
                    + " STDERR = " + cr.getStderr());

            // Success is judged by the script's stdout message, not by its return code. A null
            // stdout throws into the catch below, which leaves reply null.
            if (cr.getStdout().indexOf("Data Domain SNMP Manager started.") >= 0) {
                log.finer("Found Started message");
                // send an application event
                try {
                    // A failure to publish is only logged, so the status refresh and the reply
                    // still happen.
                    int eCode = EventCodeConstants.MON_DDR_SNMP_STARTED;
                    XMLEventData eData = new XMLEventData(
                            new XMLEventData.Entry[] {});
                    Event ev = new Event(this, eCode, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception e) {
                    MCException.logException(e);
                }

                // update service status:
                slashProcUtils.readProcDir();
                // readProcDir refreshes the /proc snapshot first, so monitor() sees the new
                // process rather than stale data.
                monitor();

                reply = "Started " + SERVICE_NAME;
            } else {
                // Permission denied is detected only from stdout.
                if (cr.getStdout().indexOf("Permission denied") >= 0) {
                    reply = "Permission denied";
                } else {
                    reply = "Failed to start " + SERVICE_NAME;
                }
            }
        } catch (Exception e) {
            // Any exception from exec, the refresh or a null stdout is logged, and the method
            // returns null.
            MCException.logException(e);
        }
        return reply;
    }

    @Override
    public String stop(LoginPrincipal user) throws ServiceException {
        String reply = null;

        String cmd = rootCmdBase + binDir + MCDDRSNMP_CMD + " stop " + binDir;

        ExecuteCommand ec = new ExecuteCommand(getClass().getName());

        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            log.fine("rc = " + cr.getRc() + " STDOUT = " + cr.getStdout()
                    + " STDERR = " + cr.getStderr());

            if (cr.getStdout()
                    .indexOf("Data Domain SNMP Manager stopped.") >= 0) {
                log.finer("Found stopped message");
                // The reply is set before the event and the refresh. The user-stop code differs
                // from MON_DDR_SNMP_STOPPED, which publishFailEvent uses.
                reply = "Stopped " + SERVICE_NAME;

                try {
                    int eCode = EventCodeConstants.MON_DDR_SNMP_USER_STOP;
                    XMLEventData eData = new XMLEventData(
                            new XMLEventData.Entry[] {});
                    Event ev = new Event(this, eCode, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception e) {
                    MCException.logException(e);
                }

                // update service status:
                slashProcUtils.readProcDir();
                // The manager is now gone, so this pass takes the no-match path and may also
                // publish the throttled failure event.
                monitor();
            } else {
                if (cr.getStdout().indexOf("Permission denied") >= 0) {
                    reply = "Permission denied";
                } else {
                    reply = "Failed to stop " + SERVICE_NAME;
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return reply;
    }

    @Override
    public String restart(LoginPrincipal user) throws ServiceException {
        String reply = null;
        String cmd = rootCmdBase + binDir + MCDDRSNMP_CMD + " restart "
                + binDir;

        ExecuteCommand ec = new ExecuteCommand(getClass().getName());

        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            log.fine("rc = " + cr.getRc() + " STDOUT = " + cr.getStdout()
                    + " STDERR = " + cr.getStderr());
            // Restart looks for the same started message as start and publishes the start event
            // code, since no separate restart code is used.
            if (cr.getStdout().indexOf("Data Domain SNMP Manager started.") >= 0) {
                log.finer("Found Started message");
                // send an application event; a restart publishes the start event
                try {
                    int eCode = EventCodeConstants.MON_DDR_SNMP_STARTED;
                    XMLEventData eData = new XMLEventData(
                            new XMLEventData.Entry[] {});
                    Event ev = new Event(this, eCode, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception e) {
                    MCException.logException(e);
                }

                // to have the monitor status quickly:
                slashProcUtils.readProcDir();
                monitor();

                reply = "Restarted " + SERVICE_NAME;
            } else {
                if (cr.getStdout().indexOf("Permission denied") >= 0) {
                    reply = "Permission denied";
                } else {
                    reply = "Failed to restart " + SERVICE_NAME;
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return reply;
    }

    /**
     * not supported
     */
    @Override
    public String suspend(LoginPrincipal user) throws ServiceException {
        // Consistent with the false suspend and resume flags given to the superclass constructor.
        throw new ServiceException("Not Supported");
    }

    /**
     * not supported
     */
    @Override
    public String resume(LoginPrincipal user) throws ServiceException {
        throw new ServiceException("Not Supported");
    }

    /**
     * Publishes the failure event, at most once per eventPublishInterval.
     */
    protected void publishFailEvent() {
        // Nothing is published unless running is set.
        if (!running) {
            return;
        }

        try {
            // If no data domains are configured, shouldn't generate this event
            getDataDomainService();
            // The return value of the lookup is ignored and the static field is read directly, so
            // a failed lookup skips publishing and is retried on the next call.
            if (null == ddService) {
                return;
            }
            Collection<DdrInfo> ddrInfo = ddService.getDdrInfo();
            // With no Data Domain systems configured, a missing manager is not reported.
            if (null == ddrInfo || 0 >= ddrInfo.size()) {
                return;
            }
            long now = System.currentTimeMillis();
            // how long its been between last fail publish and now:
            // is the threshold.
            if (now > (lastFailEventPublishTime + eventPublishInterval)) {
                /*
                 * add some standard ones, since these event data structs are
                 * per event this wont effect other events
                 */
                XMLEventData eventData = new XMLEventData(
                        new XMLEventData.Entry[] {});
                eventData.setAttribute("locationName", info
                        .getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname", info
                        .getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip", info
                        .getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId", info
                        .getExternalServiceLocationInfo().getNodeId());
                eventData.setAttribute("extendedStatus", info
                        .getExtendedStatusDescription());
                try {
                    // The time is recorded only after a successful publish, so a failed publish is
                    // retried on the next monitor pass.
                    int eCode = EventCodeConstants.MON_DDR_SNMP_STOPPED;
                    eventService.publish(new Event(this, eCode, evtSrc,
                            eventData));

                    // if we didn't get an exception, record the publish time
                    lastFailEventPublishTime = now;
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /*
     * looks up the Data Domain service once and caches it
     */
    private DataDomainServiceAPI getDataDomainService() {
        // On failure only a warning is logged and null is returned; the field stays null, so the
        // next call tries the lookup again.
        if (null == ddService) {
            try {
                ddService = (DataDomainServiceAPI) ServiceContainerImpl
                        .getInstance()
                        .getService(
                                "com.fendalio.mc.datadomain.DataDomainService");
            } catch (Exception e) {
                log.warning(e.getMessage() + "  Continuing.");
            }
        }
        return ddService;
    }
}
