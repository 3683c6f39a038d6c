/*
 * Watches a PostgreSQL server by scanning the process table for postmaster processes and exposes
 * its process ID, version and command line as properties. The constructor reads the intervals and
 * the database port from preferences, registers the three properties in propertyMap, and reads the
 * version once by running the postgres binary. Each monitor pass sets RUNNING, STOPPED or
 * NOTAVAILABLE; a missing process or a monitoring error clears the PID and calls publishFailEvent,
 * which sends at most one MON_POSTGRES_STOPPED event per publish interval.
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
import com.fendalio.mc.util.MCSVar;

import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * class representing a postgres database daemon
 * daemon executable: postgres
 */
public class PostgresMonitor extends ExternalService
implements MonitorServiceCompareBases
{
    public static final String  SERVICE_NAME  = "PostgreSQL database";
    private long               lastFailEventPublishTime = 0;
    private long               eventPublishInterval     = 1 * 60 * 60 * 1000;
    private EventSource        evtSrc                   = null;
	private EventServiceAPI    eventService;
	private String             databaseDir              = null;
    private PIDProperty        pidProperty              = null;
    private PostgresVersionProperty postgresVersionProperty = null;
    private PostmasterCmdlineProperty postmasterCmdlineProperty = null;
    private String		       dbPort;

	private static final long DEFAULT_MON_INTERVAL = 5*60; // 5 minutes
	private static final long DEFAULT_EVENT_INTERVAL = 60;
	
	private static final String MON_INTERVAL_KEY = "postgresInterval";
	private static final String EVENT_INTERVAL_KEY = "postgresFailEventIntervalMinutes";

	private static final String POSTGRES_CMD = "/usr/bin/postgres";
	
	/**
	 * constructor
	 * @param       eslInfo location of the database
	 */
	public PostgresMonitor(ExternalServiceLocationInfo eslInfo) {
		super(eslInfo, SERVICE_NAME, false, false, false, false, 
				false, 1004);
		
        try
        {
            databaseDir = MCSVar.getDbDir();            
            log.fine("databaseDir: " + databaseDir);

        	Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
        	// Seconds to milliseconds: the default 300 gives 300000 ms.
        	monitorInterval = prefs.getLong(MON_INTERVAL_KEY, DEFAULT_MON_INTERVAL) * 1000;  // milliseconds
        	// The timeout is twice the interval after narrowing to int, 600000 ms with the
        	// default.
        	monitorTimeout = ((int)monitorInterval) * 2;  
        	// Minutes to milliseconds: the default 60 gives 3600000 ms, the same as the field's
        	// initial value.
        	eventPublishInterval = 
        		prefs.getLong(EVENT_INTERVAL_KEY, DEFAULT_EVENT_INTERVAL) * 60 * 1000; // milliseconds
            
        	prefs = Preferences.systemRoot().node("com/fendalio/asn/module/datastore");
			// This port is later matched against postmaster command lines to choose which process
			// supplies the PID.
			dbPort = prefs.get("database_port", "5555");

            eventService      = (EventServiceAPI)ServiceContainerImpl.
            	              getInstance().getService("com.fendalio.mc.event.EventService");
            evtSrc = new EventSource(eslInfo.getHostname(), getClass().getName());
            
            pidProperty = new PIDProperty(info);
            propertyMap.put(PIDProperty.PROPERTY_NAME, pidProperty);
            
            postgresVersionProperty = new PostgresVersionProperty(info);
            propertyMap.put(PostgresVersionProperty.PROPERTY_NAME, postgresVersionProperty);
                                    
            postmasterCmdlineProperty = new PostmasterCmdlineProperty(info);
            propertyMap.put(PostmasterCmdlineProperty.PROPERTY_NAME, postmasterCmdlineProperty);
            
            // Runs only at construction, so later monitor passes do not refresh the version
            // property.
            getPGVersion();
            // The state is RUNNING before any monitor pass; an exception earlier in the block
            // skips this step.
            info.setState(ExternalServiceState.RUNNING);            
        } catch (Exception e) {MCException.logException(e);}
        
        return;
	} // end constructor
	
	/** ExternalService abstract method */
	public synchronized void monitor () 
	{	
		log.fine("enter");
		DPNUtils.printMemoryUsage();
		info.setLastMonitor(System.currentTimeMillis());
		try {
           // If the process table cannot be read, the service becomes NOTAVAILABLE and no fail
           // event is sent.
           if (slashProcUtils.isValid())
           {
        	   Collection<SlashProcUtils.ProcInfo> c = slashProcUtils.findProcessByName("postmaster");
        	   
        	   if (c != null && c.size() > 0) {
    			   info.setState(ExternalServiceState.RUNNING);
    			   info.setExtendedStatusDescription(getDescription(ExternalServiceState.RUNNING));    			   
    			   Iterator<SlashProcUtils.ProcInfo> i = c.iterator();
    			   // pick the postmaster serving the configured database port
    			   while (i.hasNext()) {
    				   SlashProcUtils.ProcInfo pi = i.next();
    				   String cmd = pi.getCommandLine();
    				   // The first postmaster whose command line contains the port past position 0
    				   // sets both properties; if none matches, the command line and PID keep
    				   // their earlier values.
    				   if (cmd.indexOf(dbPort) > 0) {
						   postmasterCmdlineProperty.setValue(pi.getCommandLine());
						   pidProperty.setValue(pi.getPid());
						   break;
    				   }
    			   }
        	   } else {
        		   info.setState(ExternalServiceState.STOPPED);
        		   info.setExtendedStatusDescription(getDescription(ExternalServiceState.STOPPED));
        		   pidProperty.reset();
        		   // A missing postmaster counts as a failure, subject to the event throttle.
        		   publishFailEvent();
        	   }    		    		   
           } else
           {
    		   info.setState(ExternalServiceState.NOTAVAILABLE);
    		   info.setExtendedStatusDescription(getDescription(ExternalServiceState.NOTAVAILABLE));
    		   pidProperty.reset();
           }
        } catch (Exception e) {
        	log.fine("Error monitoring postmaster"); 
        	// somehow we couldn't monitor...this counts as a failure...
        	MCException.logException(e);
    		   // An error during the scan is handled like a stopped server: the PID is cleared and
    		   // an event may be sent.
    		   pidProperty.reset();
    		   publishFailEvent();
        }
        return;
    }
	
	/**
	 * Stores the first output line containing "postgres", or the stderr text on a nonzero return
	 * code; if no line matches, the property keeps its empty default.
	 */
	private void getPGVersion() throws Exception {
		monitorCommand = POSTGRES_CMD + " --version";
		CommandResults cr = executeMonitorCommand();
		if (cr.getRc() == 0) {
			String s = cr.getStdout();
			String[] lines = s.split("\n");
			for (int j = 0; j < lines.length; j++) {
				if (lines[j].indexOf("postgres") >= 0) {
					postgresVersionProperty.setValue(lines[j]);
					return;
				}
			}
		} else {
			postgresVersionProperty.setValue(cr.getStderr());
		}
	}

    
	/**
	 * used to publish the PostgreSQL Fail events
	 */
	protected void publishFailEvent () 
	{
		if (!running) {
			return;
		}
		try {
		    long now = System.currentTimeMillis();            
	        // With the default 60 minutes, another event needs more than 3600000 ms since the last
	        // successful publish.
	        if (now > lastFailEventPublishTime + eventPublishInterval) {
			    XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);	    		
			    eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
			    eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
			    eventData.setAttribute("ip", info.getExternalServiceLocationInfo().getIPAddress());
			    eventData.setAttribute("nodeId", info.getExternalServiceLocationInfo().getNodeId());
			    // Unlike the ping event, this one also carries the extended status set by the
			    // monitor pass.
			    eventData.setAttribute("extendedStatus", info.getExtendedStatusDescription());
				try
			    {
			    	eventService.publish(new Event(this, EventCodeConstants.MON_POSTGRES_STOPPED, evtSrc, eventData));
	                // Updated only after a successful publish, so a failed publish can be retried
	                // on the next failure.
	                lastFailEventPublishTime = now;
			    }
			    catch (Exception fault) { MCException.logException(fault); }
			}
	    } catch (Exception e) {MCException.logException(e);}
		return;
	}	// end publishFailEvent()

}// end class
