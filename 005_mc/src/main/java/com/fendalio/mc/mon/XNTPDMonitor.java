/*
 * Watches the ntp daemon and keeps the service state, status description and PID property current.
 * monitor() returns at once while the state is 5, which the constructor or localMonitor() sets
 * when chkconfig shows neither ntp nor ntpd switched on. Otherwise, local locations go to a /proc
 * lookup through the inherited slashProcUtils and remote ones to the ps command in COMMAND.
 * Stopped or unreachable outcomes call publishFailEvent(), which sends at most one stopped event
 * per interval, carrying the current extended status.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * <p>This class defines the monitor for the ntp daemon. On the local system it looks
 * for the process through /proc, on a remote system it runs a ps command.</p>
 */
public class XNTPDMonitor extends ExternalService implements MonitorServiceCompareBases {

    public static final String SERVICE_NAME = "ntp daemon";

    /**
     * Zero lets the first failure publish immediately.
     */
    private long lastFailEventPublishTime = 0;
    private long eventPublishInterval = 60 * 60 * 1000; // publish every hour
    private EventSource evtSrc = null;
    private EventServiceAPI eventService;


    /**
     * -C selects processes by command name, so either ntpd or xntpd counts, and --no-headers stops
     * ps from printing a heading line.
     */
    private static final String COMMAND = "ps -C ntpd -C xntpd --no-headers";

    private PIDProperty pidProperty = null;

    /**
     * Sets up the ntp daemon monitor from preferences; if ntp is not enabled at startup on a local
     * location, the state is set to 5 and monitor() then does nothing.
     */
    public XNTPDMonitor(ExternalServiceLocationInfo eslInfo) {

        super(eslInfo, SERVICE_NAME, false, false, false, false, false, 1012);
        try {
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // The default of 300 seconds gives a 300000 ms interval.
            this.monitorInterval = prefs.getLong("xntpdInterval", 300/*seconds*/)*1000/*milliseconds*/;
            // The default of 120 minutes gives 7200000 ms between fail events, replacing the
            // one-hour initial value.
            this.eventPublishInterval = prefs.getLong("xntpdFailEventIntervalMinutes", 120) * 60 * 1000;//milliseconds
            // The timeout is set separately from the interval, with a default of 5 * 60 = 300
            // seconds, or 300000 ms.
            this.monitorTimeout = prefs.getInt("ntpdMonitorTimeout", 5*60 /*seconds*/)*1000;
            this.monitorCommand = COMMAND;
            log.finer("monitorCommand: "+this.monitorCommand);
            this.eventService = (EventServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
            this.evtSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
            this.pidProperty = new PIDProperty(this.info);
            this.propertyMap.put("Process ID:", this.pidProperty);

            // Only local locations get this check, because isNTPDEnabled() runs chkconfig on this
            // host, so remote locations always start out monitored.
            if(this.info.getExternalServiceLocationInfo().getLocal() && !this.isNTPDEnabled()){
            	this.info.setState(5);
                this.info.setExtendedStatusDescription(getDescription(5));
            }

        } catch(Exception e) {
            MCException.logException(e);
        }
    }


    /**
     * This method monitors the ntp daemon process and sets the internal state
     *
     * @throws Exception
     */
    public synchronized void monitor() throws Exception {
    	// Once state 5 is set, either here or in localMonitor(), every later call returns before
    	// updating lastMonitor, until other code changes the state.
    	if(this.info.getState() == 5){
    		return;
    	}
    	info.setLastMonitor(System.currentTimeMillis());
        if (this.info.getExternalServiceLocationInfo().getLocal()) {
            localMonitor();
        } else {
            remoteMonitor();
        }
    }

    /**
     * Returns false only when both the ntp and ntpd chkconfig listings are missing or lack "on". A
     * listing such as "ntp 0:off ... 3:on" counts as enabled, and any exception is logged before
     * the method returns true.
     */
    private boolean isNTPDEnabled(){
    	try{
    		this.ec = new ExecuteCommand(this.getClass().getName());
            CommandResults cr = this.ec.exec("/sbin/chkconfig --list ntp");
            CommandResults ntpdResults = this.ec.exec("/sbin/chkconfig --list ntpd");
            this.ec = null;
            // cmd output
            // ntp 0:off 1:off 2:off 3:on 4:off 5:on 6:off
            if(cr == null || cr.getStdout()==null
        			||  cr.getStdout().indexOf("on") < 0 ){
        		// The test is a plain substring match, so "on" anywhere in the output counts as
        		// enabled, not only inside a runlevel column.
        		if(ntpdResults == null || ntpdResults.getStdout()==null
            			||  ntpdResults.getStdout().indexOf("on") < 0 ){
        			return false;
        		}
        	}
    	}catch(Exception e){
    		MCException.logException(e);
    	}
		return true;
    }

    private void localMonitor() {
        try {
            // When /proc cannot be used, the state becomes 3 and the PID is cleared, but no event
            // is published.
            if (this.slashProcUtils.isValid()) {
                // Only the name ntpd is searched here, while the remote ps command also accepts
                // xntpd.
                Collection<SlashProcUtils.ProcInfo> c = this.slashProcUtils.findProcessByName("ntpd");
                if ((c != null) && (c.size() > 0)) {
                    this.info.setState(2);
                    this.info.setExtendedStatusDescription(getDescription(2));
                    // Only the first process the collection yields supplies the PID, even when
                    // several match.
                    Iterator<SlashProcUtils.ProcInfo> i = c.iterator();
                    if (i.hasNext()) {
                        SlashProcUtils.ProcInfo procInfo = i.next();
                        this.pidProperty.setValue(procInfo.getPid());
                    }
                } else {
                	// With no process found, re-checking chkconfig separates a daemon switched off
                	// on purpose (state 5, no event) from one that should be running (state 1,
                	// event published).
                	if(!this.isNTPDEnabled()){
                		this.info.setState(5);
                        this.info.setExtendedStatusDescription(getDescription(5));
                	}else{
                		this.info.setState(1);
	                    this.info.setExtendedStatusDescription(getDescription(1));
	                    publishFailEvent();
                	}
                    // The PID is cleared in both cases, since no process was found.
                    this.pidProperty.reset();
                }
            }
            else {
                this.info.setState(3);
                this.info.setExtendedStatusDescription(getDescription(3));
                this.pidProperty.reset();
            }
        } catch(Exception e) {
            // An exception leaves the state as it was, but clears the PID and tries to publish.
            log.fine("Error monitoring ntpd");
            MCException.logException(e);
            this.pidProperty.reset();
            publishFailEvent();
        }
    }

    private void remoteMonitor() {
        try {
            // ps exits with 0 only when it selected at least one process, so the exit code alone
            // decides between state 2 and state 1.
            CommandResults cr = this.executeMonitorCommand();
            // A null result means the command could not be run, which gives state 3 and an event.
            if (cr == null) {
                this.info.setState(3);
                this.info.setExtendedStatusDescription(getDescription(3));
                publishFailEvent();
                log.fine("cr = null");
            }
            else {
                if (cr.getRc() == 0) {
                    this.info.setState(2);
                    this.info.setExtendedStatusDescription(getDescription(2));
                }
                else {
                    this.info.setState(1);
                    this.info.setExtendedStatusDescription(getDescription(1));
                    publishFailEvent();
                }
            }
        } catch(Exception e) {
            log.fine("Error monitoring ntpd");
            MCException.logException(e);
            publishFailEvent();
        }

    }

    /**
     * Publishes the failure event, at most once per publish interval.
     */
    protected void publishFailEvent() {
        if (!running) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            if (now > lastFailEventPublishTime+eventPublishInterval) {
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname",     info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip",           info.getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId",       info.getExternalServiceLocationInfo().getNodeId());
                // The extended status is read at publish time, so callers must set it before
                // calling this method, as every caller here does.
                eventData.setAttribute("extendedStatus", info.getExtendedStatusDescription());
                try {
                    eventService.publish(new Event(this, EventCodeConstants.MON_XNTPD_STOPPED, evtSrc, eventData));
                    // This is set only after a successful publish, so a failed one is retried on
                    // the next failing cycle.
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
