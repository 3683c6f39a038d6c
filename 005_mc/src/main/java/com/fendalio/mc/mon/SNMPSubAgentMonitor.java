/*
 * Tracks the SNMP sub-agent, a Java process, by searching the local /proc process list for a
 * command line that matches a fixed pattern. It starts or stops the sub-agent by running the
 * mcsnmp script as root through an SSH wrapper. The constructor reads timings, builds the root
 * command prefix and registers PID and cron-schedule properties; monitor then sets the state to
 * running, down, disabled or unknown and refreshes the PID. start and stop check the script's
 * output, publish a user event, reread /proc and call monitor so the state reflects the change,
 * while publishFailEvent throttles failure events.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.McsServiceUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SNMPSubAgentMonitor extends ExternalService implements MonitorServiceCompareBases {

    public static final String SERVICE_NAME = "snmp sub-agent";
    
    /**
     * Zero lets the first failure event through at once; the value moves forward only after a
     * successful publish.
     */
    private long lastFailEventPublishTime = 0;
    private long eventPublishInterval = 1000 * 60 * 60;
    
    private String sshWrapperScript = null;
    private String rootCmdBase = null;
    private String binDir = null;
    
    private PIDProperty pidProperty = null;
    private McsnmpCronScheduleProperty mcsnmpCronScheduleProperty = null;

    private DPNProxyServiceAPI dpnService = null;
    
    /**
     * Matches a command line whose first word ends in "java", followed by any options, the
     * sub-agent class and two arguments, the last one numeric; find() also accepts extra text
     * around the match.
     */
    private Pattern pattern = 
        Pattern.compile("\\S+java .* com.fendalio.mc.snmp.SNMPSubAgent \\S+ \\d+");
    
    private static final String MCSNMP_CMD = "mcsnmp";
    
    public SNMPSubAgentMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, true, true, false, false, false, 1008);
        try {
            final String baseDir = MCSVar.getBaseDir();
            binDir = MCSVar.getBinDir();
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // Uses the snmpd preference keys, so both SNMP monitors poll and throttle on the same
            // schedule, e.g. the 300 s default → 300,000 ms.
            monitorInterval = prefs.getLong("snmpdInterval", 300) * 1000;
            eventPublishInterval = prefs.getLong("snmpdFailEventIntervalMinutes", 60 * 2) * 60 * 1000;
            monitorTimeout = prefs.getInt("snmpdMonitorTimeout", 300) * 1000;
            sshWrapperScript = baseDir + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
            rootCmdBase = sshWrapperScript +  " ssh root@" + eslInfo.getIPAddress() + " ";
            
            dpnService = McsServiceUtil.getInstance().getDPNProxyService();
            
            pidProperty = new PIDProperty(info);
            propertyMap.put("Process ID:", pidProperty);  
            
            mcsnmpCronScheduleProperty = new McsnmpCronScheduleProperty(info, dpnService);
            propertyMap.put("mcsnmp_cron Run Time:", 
                    mcsnmpCronScheduleProperty);  
            
            // If the SNMP Daemon service is disabled, then set the state to disabled (5).
          	if(!isSNMPDEnabled()) {
          	    // The state is set before the first monitor run, so a disabled daemon shows as
          	    // disabled (5) from the moment the monitor is created.
          	    info.setState(5);
          	    info.setExtendedStatusDescription(getDescription(5));        
           	}
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public synchronized void monitor() throws Exception {

        // Update the last monitor time.
        info.setLastMonitor(System.currentTimeMillis());

        try {
            // Without a readable /proc the processes cannot be searched, so the state becomes
            // unknown (3) instead of down.
            if (slashProcUtils.isValid()) {
                // assume down (1) until the sub-agent process is found
                info.setState(1);

                // Only processes named java are checked; the first one whose command line matches
                // the pattern supplies the PID and ends the scan.
                Collection<SlashProcUtils.ProcInfo> c = slashProcUtils.findProcessByName("java");
                if (c != null && c.size() > 0) {
                    for (Iterator<SlashProcUtils.ProcInfo> i = c.iterator(); i.hasNext();) {
                        SlashProcUtils.ProcInfo procInfo = i.next();
                        Matcher matcher = pattern.matcher(procInfo.getCommandLine());
                        if (matcher.find()) {
                            pidProperty.setValue(procInfo.getPid());
                            setRunningState();
                            break;
                        }
                    }
                }

                // A state still at 1 means no match was found. A disabled snmpd gives state 5 with
                // no failure event; otherwise the down state is described and a throttled failure
                // event is sent.
                if (info.getState() == 1) {
                    if (!isSNMPDEnabled()) {
                		info.setState(5);
                		info.setExtendedStatusDescription(getDescription(5));
                    } else {
                        info.setExtendedStatusDescription(getDescription(1));
                        publishFailEvent();
                    }
                    pidProperty.reset();
                }
            } else {
                info.setState(3);
                info.setExtendedStatusDescription(getDescription(3));
                pidProperty.reset();
            }
        } catch (Exception e) {
            // On an error the state stays as last set, which can be 1 from the start of this run,
            // and a failure event is still attempted.
            log.fine("Error monitoring snmpd");
            MCException.logException(e);
            publishFailEvent();
            pidProperty.reset();
        }

    }

    /** 
     * Check if the SNMP Daemon service is enabled
     * @return true if enabled, or if the check itself failed
     */
	// Check to see if the snmpd daemon is enabled
    private boolean isSNMPDEnabled() {
        try {
        	ec = new ExecuteCommand(this.getClass().getName());
        	CommandResults cr = ec.exec("/sbin/chkconfig --list snmpd");
        	ec = null; // help gc
        	if((cr != null) && (cr.getStdout() != null)) {
        		// Any occurrence of "on" in the chkconfig listing counts as enabled; a null result
        		// or missing stdout counts as disabled.
        		if (cr.getStdout().indexOf("on") >= 0) {
        			return true;
        		}
        	}
        } catch (Exception e) {
        	MCException.logException(e);
        	return true;
        }
        return false;
    }
    
    private void setRunningState() throws Exception {

        info.setState(2);
        info.setExtendedStatusDescription(getDescription(2));
    }
    
    
    public String start(LoginPrincipal user) throws ServiceException {
        String reply = null;

        // Built as prefix + "<binDir>mcsnmp start <binDir>", so the bin directory serves both as
        // the script location and as the script's argument.
        String cmd = rootCmdBase + binDir + MCSNMP_CMD + " start " + binDir;
        ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);

            log.fine("rc = " + cr.getRc() 
                    + " STDOUT = " + cr.getStdout() 
                    + " STDERR = " + cr.getStderr());
            
            // Success is recognised only by this exact text in stdout; the return code is only
            // logged.
            if (cr.getStdout().indexOf("SNMPSubAgent started.") >= 0) {
                log.finer("Found Started message");
                try {
                    int eCode = EventCodeConstants.MON_SNMP_SUBAGENT_STARTED;
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    // The event carries the requesting user; if publishing fails, the error is
                    // logged and the start is still reported.
                    Event ev = new Event(this, eCode, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception e) {
                    MCException.logException(e);
                }
                // /proc is reread before monitor() so that the new process is seen in this same
                // call.
                slashProcUtils.readProcDir();
                monitor();
                reply = "Started snmp sub-agent";
            } else if (cr.getStdout().indexOf("Permission denied") >= 0) {
                reply = "Permission denied";
            } else {
                reply = "Failed to start snmp sub-agent";
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        // The reply is null when the command itself throws, because no branch has set it.
        return reply;
        
    }

    public String stop(LoginPrincipal user) throws ServiceException {
        String reply = null;

        String cmd = rootCmdBase + binDir + MCSNMP_CMD + " stop " + binDir;
        ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);

            log.fine("rc = " + cr.getRc() 
                    + " STDOUT = " + cr.getStdout() 
                    + " STDERR = " + cr.getStderr());
            
            // Same output-matching rules as start; the stop event is published and the state
            // refreshed only when this message appears.
            if (cr.getStdout().indexOf("SNMPSubAgent stopped.") >= 0) {
                log.finer("Found stopped message");
                reply = "Stopped snmp sub-agent";
                try {
                    int eCode = EventCodeConstants.MON_SNMP_SUBAGENT_USER_STOP;
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    Event ev = new Event(this, eCode, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception e) {
                    MCException.logException(e);
                }
                slashProcUtils.readProcDir();
                monitor();
            } else if (cr.getStdout().indexOf("Permission denied") >= 0) {
                reply = "Permission denied";
            } else {
                reply = "Failed to stop snmp sub-agent";
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return reply;        
    }
    
    protected void publishFailEvent() {

        if(!running) {
            return;
        }
        
        try {
            long now = System.currentTimeMillis();
            // With the default 120-minute interval (7,200,000 ms), a failure at t=0 is published
            // and the next one goes out only after t passes 7,200,000 ms; a failed publish leaves
            // the time unchanged, so the next call retries.
            if(now > (lastFailEventPublishTime + eventPublishInterval)) {
                                
                // build eventdata
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                // The event names the location and carries the current extended status, so that
                // status has to be set before this call, as monitor does.
                eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip", info.getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId", info.getExternalServiceLocationInfo().getNodeId());
                eventData.setAttribute("extendedStatus", info.getExtendedStatusDescription());
                
                try {
                    eventService.publish(new Event(this, EventCodeConstants.MON_SNMP_SUBAGENT_STOPPED, evtSrc, eventData));
                    lastFailEventPublishTime = now; // only if ok                    
                } catch (Exception e) {
                    MCException.logException(e);
                }        
            }
        } catch (Exception e) {
            MCException.logException(e);
        }        
    }
}
