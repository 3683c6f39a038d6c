/*
 * Watches the ssh daemon on a node in one of two ways. On the local node it searches /proc for
 * processes named sshd; on a remote node it runs the init script's status command through the SSH
 * wrapper and classifies the output. Both paths set the shared state and extended description and
 * call publishFailEvent, which allows at most one stop event per configured interval; only the
 * local path records the PID. start and restart run the init script as root through the same
 * wrapper and set the state to running only when the script prints its OK text.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

public class SSHDMonitor extends ExternalService implements MonitorServiceCompareBases {

    public static final String SERVICE_NAME = "ssh daemon";
        
    /**
     * Zero lets the first failure event out immediately; the value is updated only after a
     * successful publish.
     */
    private long lastFailEventPublishTime = 0;
    private long eventPublishInterval = 1000 * 60 * 60;
    
    /**
     * Filled in by the constructor and used by publishFailEvent; if construction fails before they
     * are set, publishing throws, and the error is caught and logged.
     */
    private EventSource evtSrc = null;   
    private EventServiceAPI eventService;
    
    private String sshWrapperScript = null;
    private String rootCmdBase = null;


	private PIDProperty pidProperty = null;

    // default monitor interval of 5 minutes in seconds
    private static final long DEFAULT_MON_INTERVAL = 300;
    
    // default event publish interval of 60 minutes in minutes
    private static final long DEFAULT_EVENT_INTERVAL = 60;
    
    private static final String MON_INTERVAL_KEY = "sshdInterval";
    private static final String EVENT_INTERVAL_KEY = "sshdFailEventIntervalMinutes";   

    private static final String SSHD_CMD = "/etc/init.d/sshd";
    
    public SSHDMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, false, false, false, false, false, 1014);
        try {
            final String baseDir = MCSVar.getBaseDir();
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // With the defaults this gives 300 s → 300,000 ms between checks and 60 min →
            // 3,600,000 ms between failure events.
            monitorInterval = prefs.getLong(MON_INTERVAL_KEY, DEFAULT_MON_INTERVAL) * 1000;
            eventPublishInterval = prefs.getLong(EVENT_INTERVAL_KEY, DEFAULT_EVENT_INTERVAL) * 60 * 1000;
            sshWrapperScript = baseDir + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
            rootCmdBase = sshWrapperScript +  " ssh root@" + eslInfo.getIPAddress() + " ";
            if (eslInfo.getLocal()) {
                monitorCommand = "/etc/init.d/sshd status";
            } else {
                monitorCommand = sshWrapperScript + " ssh admin@" + eslInfo.getIPAddress() + " '" +
                                    SSHD_CMD + " status'";
            }   
            log.fine("monitorCommand: " + monitorCommand);
            // Looked up by name in the service container; if a different type is registered under
            // that name, the cast throws and the catch below logs it.
            eventService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService(
            "com.fendalio.mc.event.EventService");   
            evtSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());  
            // Listed under "Process ID:" and cleared whenever no sshd is seen or the check fails.
            pidProperty = new PIDProperty(info);
            propertyMap.put("Process ID:", pidProperty);  
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Monitor the MCS ssh daemon:
     * 	    RUNNING = 2, the daemon is running
     *      DOWN = 1, the daemon is not running
     *      UNKNOWN = 3, the MCS cannot read the /proc filesystem
     *      FLATLINE = 4, the MCS cannot open an SSH connection
     *
     */
    public synchronized void monitor() throws Exception {

        // Update the last monitor time.
        info.setLastMonitor(System.currentTimeMillis());

        // If this is the local node, read the /proc file system
        if(info.getExternalServiceLocationInfo().getLocal()) {
        	localMonitor();
        } else {  // else ssh to other node and get sshd status
        	remoteMonitor();
        }
    }
    
    /**
     * Monitor the local node's sshd
     */
    private void localMonitor() {        
        try {            
            // When /proc cannot be read, the state becomes not available with no failure event,
            // unlike the stopped case.
            if (slashProcUtils.isValid()) {
                
                Collection<SlashProcUtils.ProcInfo> c = slashProcUtils.findProcessByName("sshd");
                // Per-connection sshd children rename themselves (e.g. "sshd: root@pts/0"), so
                // they are not found by this name.
                if (c != null && c.size() > 0) {
                    // Any sshd process counts as running; the loop takes only the first PID the
                    // collection returns.
                    info.setState(ExternalServiceState.RUNNING);
                    info.setExtendedStatusDescription(getDescription(ExternalServiceState.RUNNING));
                    for (Iterator<SlashProcUtils.ProcInfo> i = c.iterator(); i.hasNext();) {
                        SlashProcUtils.ProcInfo procInfo = i.next();                        
                        pidProperty.setValue(procInfo.getPid());
                        break; // use the first sshd found
                    }
                } else {
                	info.setState(ExternalServiceState.STOPPED);
                    info.setExtendedStatusDescription(getDescription(ExternalServiceState.STOPPED));
                    pidProperty.reset();
                    publishFailEvent();
                }
            } else {
                info.setState(ExternalServiceState.NOTAVAILABLE);
                info.setExtendedStatusDescription(getDescription(ExternalServiceState.NOTAVAILABLE));
                pidProperty.reset();
            }
        } catch (Exception e) {
            // After an exception the state keeps its previous value, while the PID is cleared and
            // a failure event is attempted.
            log.fine("Error monitoring sshd");
            MCException.logException(e);
            pidProperty.reset();
            publishFailEvent();
        }
    }
    
    /**
     * Monitor a remote node's sshd
     */
    private void remoteMonitor(){
    	try {           
            // Runs monitorCommand through the inherited helper; a null result is reported as not
            // available.
            CommandResults cr = executeMonitorCommand();                               
            
            if(cr == null) {
            	info.setState(ExternalServiceState.NOTAVAILABLE);
                info.setExtendedStatusDescription(getDescription(ExternalServiceState.NOTAVAILABLE));
                publishFailEvent();
                return;
            }
            
            // if we have an "ERROR" from the monitorCommand then we are flatlined
            if(cr.getStdout().indexOf("ERROR") >= 0) {
                // The checks run in the order ERROR, "Connection refused", "No such file or
                // directory", then the status text, so output that contains both "ERROR" and "is
                // running" is treated as an error.
                info.setState(ExternalServiceState.ERROR);
                info.setExtendedStatusDescription(getDescription(ExternalServiceState.ERROR));
                publishFailEvent();
                
                log.fine("rc = " + cr.getRc() + "\n" + "STDOUT: " + cr.getStdout());       
    
            } else if (cr.getStdout().indexOf("Connection refused") >= 0) { // check for ssh connection refused
                info.setState(ExternalServiceState.ERROR);
                // This case and the next replace the standard description with their own text, and
                // that text is also what the failure event carries.
                info.setExtendedStatusDescription("Connection refused");
                publishFailEvent();
                
                log.fine("rc = " + cr.getRc() + "\n" + "STDOUT: " + cr.getStdout());       
            } else if (cr.getStdout().indexOf("No such file or directory") >= 0) { // check for ssh service not found 
                info.setState(ExternalServiceState.ERROR);
                info.setExtendedStatusDescription("Not installed");
                publishFailEvent(); 
            } else { // all errors handled
            	// CHECK FOR SSHD STATE
                // check for sshd running
                int stringPos = cr.getStdout().indexOf("is running");
                // A match needs the phrase to follow at least one other character of output; the
                // running case returns at once without any event.
                if(stringPos > 0) {
                    info.setState(ExternalServiceState.RUNNING);
                    info.setExtendedStatusDescription(getDescription(ExternalServiceState.RUNNING));
                    return; // all good
                } else {
                    // now check for sshd stopped
                    stringPos = cr.getStdout().indexOf("is stopped");
                    // If neither phrase appears, the state and description from the previous check
                    // stay unchanged and no event is sent.
                    if(stringPos > 0) {
                        info.setState(ExternalServiceState.STOPPED);
                        info.setExtendedStatusDescription(getDescription(ExternalServiceState.STOPPED));
                        publishFailEvent();
                        return;
                    }                                
                }                
            } 
        } catch (Exception e) {
            // Failures here, including a null stdout, leave the state as it was and attempt a
            // failure event.
            log.fine("Error retrieving sshd status");
            MCException.logException(e);
            publishFailEvent();
        }
    }

    public String start(LoginPrincipal user) throws ServiceException {	

    	// Runs "/etc/init.d/sshd start" as root at the node's IP address, including when the node
    	// is local.
    	String cmd = rootCmdBase + SSHD_CMD + " start";
        ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            log.fine(cr.getStdout());
            // Only this exact text, with two spaces on each side of OK, marks success; the state
            // is set to running directly rather than by rerunning monitor.
            if (cr.getStdout().indexOf("Starting sshd:[  OK  ]") >= 0) {
                log.fine("Found Starting OK message");
                info.setState(ExternalServiceState.RUNNING);
                info.setExtendedStatusDescription(getDescription(ExternalServiceState.RUNNING));
                return "Started";
            } else {
            	return "Failed";
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        // Reached only when the try block throws.
        return "Failed";
    	
    }
    
    public String restart(LoginPrincipal user) throws ServiceException {	

    	String cmd = rootCmdBase + SSHD_CMD + " restart";
        ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            log.fine(cr.getStdout());
            // restart is judged by the same start text, so the stop part of the output is not
            // checked, and success is reported as "Started".
            if (cr.getStdout().indexOf("Starting sshd:[  OK  ]") >= 0) {
                log.fine("Found Starting OK message");
                info.setState(ExternalServiceState.RUNNING);
                info.setExtendedStatusDescription(getDescription(ExternalServiceState.RUNNING));
                return "Started";
            } else {
            	return "Failed";
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return "Failed";
    	
    }
    
    protected void publishFailEvent() {

        if(!running) {
            return;
        }
        
        try {
            long now = System.currentTimeMillis();
            // With the default 60-minute interval (3,600,000 ms), a failure at t=0 is published,
            // one at t=1,800,000 is dropped and one after t=3,600,000 is published again; a failed
            // publish leaves the time unchanged, so the next call retries.
            if(now > (lastFailEventPublishTime + eventPublishInterval)) {
                                
                // build eventdata
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip", info.getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId", info.getExternalServiceLocationInfo().getNodeId());
                // The extended status set just before the call, such as "Connection refused" or
                // "Not installed", travels in the event.
                eventData.setAttribute("extendedStatus", info.getExtendedStatusDescription());
                
                try {
                    eventService.publish(new Event(this, EventCodeConstants.MON_SSHD_STOPPED, evtSrc, eventData));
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
