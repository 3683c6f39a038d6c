/*
 * Watches the local syslog daemon, parses log files and lets a user start, stop or restart the
 * daemon. Each monitor call refreshes the listening-port property and looks the daemon up by
 * program name in the shared /proc snapshot from slashProcUtils. It sets the service state and PID
 * property from what it finds, publishes a rate-limited failure event when the daemon is missing
 * or the check throws, and then runs every log file parser. start, stop and restart run the
 * service command through sudo and publish an event on exit code 0. They then force a fresh /proc
 * read and check so the state reflects the change at once.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.AdministrativeLogParser;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.LogFileParser;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * Class to monitor if syslog daemon is up or down and publish appropriate events 
 */
public class SyslogMonitor extends ExternalService implements MonitorServiceCompareBases {
    /** service name */
    public static final String SERVICE_NAME = "syslog daemon";
    
    /** time of last event publish */
    private long lastFailEventPublishTime = 0;
    
    /** syslog daemon failure event interval (settable in preferences) */
    private long eventPublishInterval = 60 * 60 * 1000;

    /** prefix for root commands */
    private String rootCmdBase = "/usr/bin/sudo ";

    /** array of log file parsers */
    private ArrayList<LogFileParser> logFileParsers = null;

    /** listening port property */
    private SyslogdPortProperty syslogdPortProperty = null;
    
    /** process ID property */
    private PIDProperty pidProperty = null;
    
    /** name of process to monitor */
    private String processToMonitor = null;
    
	/** default monitor interval in seconds */
	private static final long DEFAULT_MON_INTERVAL = 300;
	
	/** default fail event interval in minutes */
	private static final long DEFAULT_EVENT_INTERVAL = 60;
	
	/** preferences key for monitor interval */
	private static final String MON_INTERVAL_KEY = "syslogInterval";
	
	/** preferences key for event interval */
	private static final String EVENT_INTERVAL_KEY = "syslogFailEventIntervalMinutes";

	/** syslog cmd */
	private static final String SYSLOG_CMD = "/sbin/service syslog";

	/** /etc/redhat-release */
	private static final String REDHAT_FILE = "/etc/redhat-release";

	/**
	 * Constructor
	 * 
     * @param eslInfo location info object
	 */
	public SyslogMonitor(ExternalServiceLocationInfo eslInfo) {
		super(eslInfo, SERVICE_NAME, true, true, true, false, false, 1015);

		try {
		    //retrieve the interval values from preferences
		    Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
                    // syslogInterval is read in seconds and syslogFailEventIntervalMinutes in
                    // minutes: the defaults 300 and 60 give 300000 ms and 3600000 ms.
                    this.monitorInterval = prefs.getLong(MON_INTERVAL_KEY, DEFAULT_MON_INTERVAL)*1000;
		    this.eventPublishInterval = prefs.getLong(EVENT_INTERVAL_KEY, DEFAULT_EVENT_INTERVAL)*60*1000;

		    // The PID and port properties are kept in fields as well as in propertyMap because
		    // monitoring updates them directly; the map keys are label strings.
		    this.pidProperty = new PIDProperty(info);
            this.propertyMap.put("Process ID:", pidProperty);
            
            this.syslogdPortProperty = new SyslogdPortProperty(info);
            this.propertyMap.put("Port(s):", this.syslogdPortProperty);
            
            this.propertyMap.put("Command line options:", new SyslogdOptionsProperty(info));

            this.logFileParsers = new ArrayList<LogFileParser>();
            this.logFileParsers.add(new AdministrativeLogParser(this.eventService));

            // note what process to monitor depending on the platform used
            File redhatFile = new File(REDHAT_FILE);
            // The process name is chosen once here: syslogd when /etc/redhat-release exists,
            // otherwise syslog-ng.
            if (redhatFile.exists()){
               processToMonitor = "syslogd";
            }else {
               processToMonitor = "syslog-ng";
            }     

		} catch (Exception ex){
			MCException.logException(ex);
		}

	}
    
	/**
	 * monitor - monitors the service 
	 * @throws Exception
	 */
	public synchronized void monitor() throws Exception {
	    // Synchronized so two monitoring passes on this instance cannot overlap. The last-monitor
	    // time is stamped before any check runs, so it is set even when the checks throw.
	    this.info.setLastMonitor(System.currentTimeMillis());

	    //monitor syslogd process and read portinfo for the service
	    monitorSyslogd();
	    
	    //monitor log files
        monitorLogFiles();

	}

	/**
	 * Port configuration is read first and outside the try, so setRunningState sees current ports.
	 * A failure there propagates to monitor's caller without touching the state or publishing an
	 * event.
	 */
	private void monitorSyslogd() throws Exception {
        this.syslogdPortProperty.readPortConfig();

        try {
            // With no snapshot yet the state is unknown, so NOTAVAILABLE is set and no failure
            // event is sent.
            if ( slashProcUtils.isValid() ) {
                Collection<SlashProcUtils.ProcInfo> c = slashProcUtils.findProcessByName(processToMonitor);
                if ( c != null && c.size() > 0 ){
                    setRunningState();

                    //set the PID property value
                    Iterator<SlashProcUtils.ProcInfo> i = c.iterator();
                    if (i.hasNext()) {
                        // Only the first process in the set is used, which is the one with the
                        // lowest command line in ProcInfo ordering, then the lowest pid.
                        SlashProcUtils.ProcInfo procInfo = i.next();
                        this.pidProperty.setValue(procInfo.getPid());
                    }

                } else {
                    this.info.setState(ExternalServiceState.STOPPED);
                    this.info.setExtendedStatusDescription(getDescription(ExternalServiceState.STOPPED));
                    this.pidProperty.reset();

                    // Publish FAILED event
                    publishFailEvent();

                }
            } else {
                this.info.setState(ExternalServiceState.NOTAVAILABLE);
                this.info.setExtendedStatusDescription(getDescription(ExternalServiceState.NOTAVAILABLE));
                this.pidProperty.reset();
            }

        } catch (Exception ex) {
            // A thrown check resets the PID and publishes a failure event but leaves the service
            // state as it was.
            log.fine("Error monitoring " + processToMonitor);
            MCException.logException(ex);
            this.pidProperty.reset();

            // Publish FAILED event
            publishFailEvent();

        }	    
	}
	
	
	
	
	/**
	 * Runs each parser in list order; an exception from parseLog is not caught here and skips the
	 * remaining parsers.
	 */
	private void monitorLogFiles() {

        //loop through each LogFileParser and call parseLog
	    for (LogFileParser logFileParser : this.logFileParsers) {
            log.finer("calling parseLog() on " + logFileParser.getClass().getName());
            logFileParser.parseLog();

        }
	}
	
	/**
	 * A null or empty port value selects the listening-port-disabled description while the state
	 * is still RUNNING.
	 */
	private void setRunningState() throws Exception {
	    this.info.setState(ExternalServiceState.RUNNING);

        ExternalServicePropertyInfo espInfo = this.syslogdPortProperty.getInfo();
        String ports = (String)espInfo.getValue();
        if (ports != null && ports.equals("") == false) {
             //set running description
             this.info.setExtendedStatusDescription(getDescription(ExternalServiceState.RUNNING));
        } else {
             //if listening port disabled, set a different status description
             this.info.setExtendedStatusDescription("Running, Listening port disabled");
        }
	}

    /**
     * Returns the reply text for the user: a success message on exit code 0, "Permission denied"
     * when stdout contains that phrase, a failure message otherwise, and null if running the
     * command throws. A failed event publish is logged and does not stop the refresh that follows.
     */
    public String start(LoginPrincipal user) throws ServiceException {
        String reply = null;

        String cmd = rootCmdBase + SYSLOG_CMD + " start";
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            this.log.fine("STDOUT: " + cr.getStdout());
            this.log.fine("exit code: " + cr.getRc());
            if (cr.getRc() == 0) {
                this.log.finer("Exit code is 0");

                //publish startup event
                try {
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    Event ev = new Event(this, EventCodeConstants.MON_SYSLOG_STARTED, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception ex) {
                    MCException.logException(ex);
                }

                // The /proc refresh comes before the check because the periodic snapshot can be up
                // to a full interval old and would still show the daemon as it was before the
                // command.
                slashProcUtils.readProcDir();
                monitorSyslogd();

                reply = "Started syslog daemon";
            } else if (cr.getStdout().indexOf("Permission denied") >= 0){
                reply = "Permission denied";
            } else {
                reply = "Failed to start syslog daemon";
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        return reply;
    }
    
    /**
     * Same flow as start, with the stop verb and the user-stop event. If the immediate check then
     * finds no process, publishFailEvent runs as for any outage.
     */
    public String stop(LoginPrincipal user) throws ServiceException {
        String reply = null;

        String cmd = rootCmdBase + SYSLOG_CMD + " stop";
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            this.log.fine("STDOUT: " + cr.getStdout());
            this.log.fine("exit code: " + cr.getRc());
            if (cr.getRc() == 0) {
                this.log.finer("Exit code is 0");

                //publish shutdown event
                try {
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    Event ev = new Event(this, EventCodeConstants.MON_SYSLOG_USER_STOP, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception ex) {
                    MCException.logException(ex);
                }

                slashProcUtils.readProcDir();
                monitorSyslogd();

                reply = "Stopped syslog daemon";
            } else if (cr.getStdout().indexOf("Permission denied") >= 0) {
                reply = "Permission denied";
            } else {
                reply = "Failed to stop syslog daemon";
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }

        return reply;
    }
    
    /**
     * Same flow as start, with the restart verb and the restart event.
     */
    public String restart(LoginPrincipal user) throws ServiceException {
        String reply = null;

        String cmd = rootCmdBase + SYSLOG_CMD + " restart";
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            this.log.fine("STDOUT: " + cr.getStdout());
            this.log.fine("exit code: " + cr.getRc());
            if (cr.getRc() == 0) {
                this.log.finer("Exit code is 0");

                //publish restart event
                try {
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    Event ev = new Event(this, EventCodeConstants.MON_SYSLOG_RESTART, evtSrc, eData, user);
                    eventService.publish(ev);
                } catch (Exception ex) {
                    MCException.logException(ex);
                }

                slashProcUtils.readProcDir();
                monitorSyslogd();

                reply = "Restarted syslog daemon";
            } else if (cr.getStdout().indexOf("Permission denied") >= 0){
                reply = "Permission denied";
            } else {
                reply = "Failed to restart syslog daemon";
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        return reply;
    }
    
    /**
     * Rate-limits failure events: none while the inherited running flag is false, and otherwise
     * only when more than eventPublishInterval has passed since the last successful publish. With
     * the 3600000 ms default and a publish at time T, the next can go out only after T + 3600000;
     * the initial 0 lets the first failure through at once.
     */
    protected void publishFailEvent() {
        if (this.running == false) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            if (now > this.lastFailEventPublishTime + this.eventPublishInterval) {
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip", info.getExternalServiceLocationInfo().getIPAddress());

                try {
                    this.eventService.publish(new Event(this, EventCodeConstants.MON_SYSLOG_STOPPED, this.evtSrc, eventData));
                    // The timestamp moves only after publish succeeds, so a failed publish is
                    // retried on the next failing check.
                    this.lastFailEventPublishTime = now;
                } catch (Exception ex) {
                    MCException.logException(ex);
                }
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }
    }

}
