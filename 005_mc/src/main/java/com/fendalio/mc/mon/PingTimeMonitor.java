/*
 * Measures round-trip time to a service location by pinging its IP address on an interval and
 * recording the average time as the extended status. The constructor reads the intervals and the
 * failure threshold from system preferences, builds the ping command, looks up the event service
 * and starts monitoring. Each pass sets its own state to 2 on a reply or 4 otherwise, moves the
 * location between states 1 and 2 to match, and counts consecutive failures. Past the threshold,
 * publishFailEvent sends MON_PING_FAIL at most once per publish interval.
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
 * class monitoring the ping round trip time to a service location
 */
public class PingTimeMonitor extends ExternalService
implements MonitorServiceCompareBases
{
    public static final String  SERVICE_NAME  = "Syslog daemon";
	private ExternalServiceLocation esl         = null;
    private long                       lastFailEventPublishTime        = 0;
    private long                       eventPublishInterval            = 600000;
    private EventSource                evtSrc                          = null;
	private EventServiceAPI            eventService;
	private int                        failCount                       = 0;
	private int                        failThreshold                   = 0;

	public PingTimeMonitor(ExternalServiceLocation esl) {		
		super(esl.info, "Ping Time", false, false, false, false, false,
				  1001);
		
		this.esl = esl;
        try {        	
        	Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
        	// The preference is in seconds; the default 60 becomes 60000 ms.
        	monitorInterval = prefs.getLong("pingTimeInterval", 60) * 1000;
        	eventPublishInterval = prefs.getLong("pingFailEventIntervalMinutes", 
        			                              120) * 60 * 1000;
        	// The check is strictly greater, so with the default 3 only the fourth consecutive
        	// failure and later can publish.
        	failThreshold = prefs.getInt("pingFailThreshold", 3);
        	monitorCommand = "ping -c 3 -w 4 " + esl.getInfo().getIPAddress();
        	log.finer("monitorCommand: " + monitorCommand);
            eventService      = (EventServiceAPI)ServiceContainerImpl.
            	               getInstance().getService("com.fendalio.mc.event.EventService");
            evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
            
            // An exception before this call is logged and swallowed, leaving the monitor
            // constructed but not started.
            startMonitor();
        } catch (Exception e) {MCException.logException(e);}
        
        return;
	} // end constructor
	
	/** ExternalService abstract method */	
	public synchronized void monitor () throws Exception
	{
		info.setLastMonitor(System.currentTimeMillis());
		CommandResults cr = executeMonitorCommand();
		try {
			if (cr != null && cr.getRc() == 0) {
    		   // The summary line is found by either the "rtt" or the "round-trip" label,
    		   // whichever appears.
    		   int startPos = cr.getStdout().indexOf("rtt");
    		   if (startPos < 0) {
    		       startPos = cr.getStdout().indexOf("round-trip");
    		   }
    		   if (startPos >= 0) {
    			   // For "rtt min/avg/max/mdev = 0.1/0.2/0.3/0.05 ms" the substring runs from "= "
    			   // to " ms", giving "= 0.1/0.2/0.3/0.05"; splitting on "/" makes element 1
    			   // "0.2", the average.
    			   startPos = cr.getStdout().indexOf("= ", startPos);
    			   int endPos = cr.getStdout().indexOf(" ms", startPos);
    			   String times = cr.getStdout().substring(startPos, endPos);
    			   log.finer("times: " + times);
    			   String timesArray[] = times.split("/");
    			   info.setExtendedStatusDescription(timesArray[1] + " ms");
        		   info.setState(2);
        		   if (esl.getState() == 1) {
        			   esl.setState(2);
        		   }
    			   this.failCount = 0;
    		   } else {
    			   info.setExtendedStatusDescription("No response from host");
        		   info.setState(4);
        		   this.failCount++;
        		   if (this.failCount > this.failThreshold) {
        		       publishFailEvent();
        		   }
        		   if (esl.getState() == 2) {
        			   esl.setState(1);
        		   }
    		   }
			} else {
			   info.setExtendedStatusDescription("No response from host");
			   info.setState(4);
			   this.failCount++;
			   if (this.failCount > this.failThreshold) {
			       publishFailEvent();
			   }
			   if (cr == null) {
				   log.fine("cr == null");
			   } else {
				   log.fine("cr.getRc(): " + cr.getRc());
			   }
    		   if (esl.getState() == 2) {
    			   esl.setState(1);
    		   }
            }
        } catch (Exception e) {log.fine("Error monitoring ping time"); MCException.logException(e);}
        return;
    }

	/**
	 * used to publish the Ping Time Fail events
	 */
	protected void publishFailEvent () 
	{
		// No event is sent while the monitor is not running.
		if (!running) {
			return;
		}
		try {
		    long now = System.currentTimeMillis();            
	        // With the default 120 minutes, a new event needs more than 7200000 ms since the last
	        // successful publish.
	        if (now > lastFailEventPublishTime + eventPublishInterval) {
			    XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);	    		
			    eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
			    eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
			    eventData.setAttribute("ip", info.getExternalServiceLocationInfo().getIPAddress());
			    eventData.setAttribute("nodeId", info.getExternalServiceLocationInfo().getNodeId());
				try
			    {
			    	eventService.publish(new Event(this, EventCodeConstants.MON_PING_FAIL, evtSrc, eventData));
	                // The timestamp moves only after a successful publish, so a failed publish can
	                // be retried on the next failure.
	                lastFailEventPublishTime = now;
			    }
			    catch (Exception fault) { MCException.logException(fault); }
			}
	    } catch (Exception e) {MCException.logException(e);}
		return;
	}	// end publishFailEvent()

}// end class
