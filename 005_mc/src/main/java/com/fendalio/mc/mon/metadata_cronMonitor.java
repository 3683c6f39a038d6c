/*
 * Monitors the metadata_cron job through ExternalCronService and adds a run-time property backed
 * by the DPN proxy service. monitor() runs the inherited check and then queries cron events.
 * start() and stop() wrap the inherited versions and publish events carrying the script name and
 * the acting user. stop() also ends any running rebuild_metadata_db.pl processes.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.util.prefs.Preferences;

/**
 * 
 * This class handles the gathering of information needed in order to
 * monitor the "metadata_cron" linux cron job
 * 
 */
public class metadata_cronMonitor extends ExternalCronService{

    public static final String SERVICE_NAME = "Metadata Search cron job";

    private DPNProxyServiceAPI dpnService = null;
    private MetadataCronScheduleProperty metadataCronScheduleProperty = null;

    public metadata_cronMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, true, true, false, true, true,
                1036,
                "metadata_cron");
        // The start, success and failure code lists are all filled before initEvents() runs.
        startEventCodes.add(new Integer(4610));
        successEventCodes.add(new Integer(4611));
        failureEventCodes.add(new Integer(4612));
        initEvents();
        try {
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // The preference is in seconds with a default of 60, giving 60000 ms.
            monitorInterval = prefs.getLong("metadata_cronInterval", 60) * 1000;//milliseconds
            log.finer("monitorCommand: "+monitorCommand);

            // If fetching the DPN service throws, the schedule property is never created or
            // registered, and the exception is only logged.
            this.dpnService = McsServiceUtil.getInstance().getDPNProxyService();
            this.metadataCronScheduleProperty = new MetadataCronScheduleProperty(this.info, this.dpnService);
            this.propertyMap.put("Metadata Cron Run Time:", this.metadataCronScheduleProperty);

        } catch(Exception e) {
            MCException.logException(e);
        }

    }
    
    /**
     * Runs the base monitor, then queries the cron job events
     */
    public synchronized void monitor() throws Exception {
        // queryCronEvents() runs after the base check within the same synchronized call.
        super.monitor();
        queryCronEvents();
    }
    
    /**
     * Starts the cron job and publishes an event once it has started
     */
    public String start(LoginPrincipal user) throws ServiceException {
        String result = super.start(user);
        // The started event is sent only when the inherited start returns text beginning with
        // "Started". A failed publish is logged and the result is still returned.
        if (result.startsWith("Started")) {
            try {
                int eCode = EventCodeConstants.MDS_CRON_STARTED;
                XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0]);
                eData.setAttribute("cron_script", scriptToMonitor);
                Event ev = new Event(this, eCode, evtSrc, eData, user);
                eventService.publish(ev);
            } catch (Exception e) {
                MCException.logException(e);
            }
            
        }
        return result;
    }

    /**
     * Stops the cron job, publishes an event and kills a running metadata rebuild
     */
    public String stop(LoginPrincipal user) throws ServiceException {
        // Unlike start(), the stopped event is published whatever super.stop returns.
        String ret = super.stop(user);
        try {
            try {
                int eCode = EventCodeConstants.MDS_CRON_STOPPED;
                XMLEventData eData = new XMLEventData( new XMLEventData.Entry[0]);
                eData.setAttribute("cron_script", scriptToMonitor);
                Event ev = new Event(this, eCode, evtSrc, eData, user);
                eventService.publish(ev);
            } catch (Exception e) {
                MCException.logException(e);
            }
            
            // killall still runs when publishing failed, because the inner try catches that
            // failure, and its result is not checked.
            ExecuteCommand ec = new ExecuteCommand(this.getClass().getName() + ".stop");
            ec.exec("killall rebuild_metadata_db.pl");
        } catch (Exception e) {
            com.fendalio.mc.util.MCException.logException(e);
            // Only an exception from creating or running the kill command reaches here, and it
            // replaces super.stop's result with an error message.
            return "Error stopping " + this.scriptToMonitor + ": " +  e.getMessage();
        }
        return ret;
    }
}
