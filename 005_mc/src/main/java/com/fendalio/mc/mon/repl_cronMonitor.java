/*
 * Monitors the repl_cron job on top of ReplicationMonitor, registering its cron event codes and a
 * schedule property built from the inherited dpnService. start() and stop() delegate to the
 * inherited versions. They publish a replication started or stopped event, with the script name
 * and user, only when the returned text begins with "Started" or "Stopped".
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

/**
 * <p>This class handles the gathering of information needed in order to
 * monitor the "repl_cron" linux cron job
 */
public class repl_cronMonitor extends ReplicationMonitor {

    public static final String SERVICE_NAME = "Replication cron job";

    private ReplCronScheduleProperty replCronSchedule = null;

    public repl_cronMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, 1034, "repl_cron");
        // The codes are added before initEvents() so all three lists are filled when it runs.
        startEventCodes.add(new Integer(4600));
        successEventCodes.add(new Integer(4601));
        failureEventCodes.add(new Integer(4602));
        initEvents();
        // This uses this.dpnService as it stands once the superclass constructor has finished.
        this.replCronSchedule = new ReplCronScheduleProperty(this.info, this.dpnService);
        this.propertyMap.put("Schedule:", this.replCronSchedule);

    }


    /**
     * Starts the cron job and publishes an event once it has started
     */
    public synchronized String start(LoginPrincipal user) throws ServiceException {
       String result = super.start(user);
       // A result not starting with "Started" is returned unchanged with no event, and a failed
       // publish is only logged.
       if (result.startsWith("Started")) {
           try {
               int eCode = EventCodeConstants.REPL_STARTED;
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
     * Stops the cron job and publishes an event once it has stopped
     */
    public synchronized String stop(LoginPrincipal user) throws ServiceException {
        String result = super.stop(user);
        // This follows the same pattern as start(): the event is sent only for a result beginning
        // with "Stopped".
        if (result.startsWith("Stopped")) {
            try {
                int eCode = EventCodeConstants.REPL_STOPPED;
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
     * Adds replication cron specific properties to the property table
     */
    protected void addProperties() {

        // replCronSchedule is null until the constructor body assigns it, so a call before then
        // adds nothing, and the constructor puts the same entry in itself afterward.
        if (this.replCronSchedule != null) {
            this.propertyMap.put("Schedule:", this.replCronSchedule);
        }
    }

}
