/*
 * Watches a remote backup management service through McEbmsServiceAPI and offers start, stop and
 * restart for it. Each monitor() run records the time, tests connectivity to set info's state and
 * description, then checks every replication destination and writes one message per destination ID
 * into the shared EbmsConnectionProperty info. start, stop and restart call the matching server
 * method, publish an event when it succeeds and rerun monitor() so the state follows the action.
 * While the state is not 2, publishFailEvent sends at most one failure event per configured
 * interval.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.ras.McEbmsServiceAPI;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.StatusReturn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * External service to represent Remote Backup Management Service.
 * 
 */

public class EbmsConnectionMonitor extends ExternalService implements MonitorServiceCompareBases 
{
	public static final String SERVICE_NAME = "Remote Backup Manager Service";
	
	/**
	 * Zero makes the first failure after startup publish at once, since the current epoch time is
	 * far beyond zero plus any interval.
	 */
	private long lastFailEventPublishTime = 0;
	/**
	 * One hour in milliseconds, kept only if reading preferences fails before the constructor
	 * replaces it.
	 */
	private long eventPublishInterval = 60 * 60 * 1000;
	/**
	 * Created in the constructor and written by updateStatus and updateReplDestStatus, which store
	 * the error text and destination statuses in it.
	 */
	private EbmsConnectionProperty ebmsConnectionProperty = null;
	
	public EbmsConnectionMonitor(ExternalServiceLocationInfo eslInfo)
	{
        super(eslInfo, SERVICE_NAME, true, true, true, false, false, 1018);
        
        try
        {
        	// Read monitor interval, fail event interval and monitor timeout from preferences
        	Preferences mcNode = Preferences.systemRoot().node("com/fendalio/mc/mon");
        	// Minutes from preferences converted to milliseconds: the default 720 gives 720 * 60 *
        	// 1000 = 43,200,000 ms between monitor runs.
        	monitorInterval = mcNode.getLong("ebmsIntervalMinutes", 720) * 60 * 1000;
        	// The default 120 minutes becomes 7,200,000 ms, the least gap between two failure
        	// events.
        	eventPublishInterval = (mcNode.getLong("ebmsFailEventIntervalMinutes", 120) * 60 * 1000);
        	// This value is in seconds, not minutes: the default 120 gives 120,000 ms.
        	monitorTimeout = mcNode.getInt("ebmsMonitorTimeout", 120) * 1000;
        	
        	// Create properties
        	ebmsConnectionProperty = new EbmsConnectionProperty("Details", info);
        	// Registers the property in propertyMap under this key; the field keeps a direct
        	// reference for updateStatus.
        	propertyMap.put("Process ID:", ebmsConnectionProperty);
        	
        	info.setState(1);
        }
        catch (Exception ex)
        {
        	// A preference or property failure is logged, so construction still completes with
        	// whatever values were already set.
        	MCException.logException(ex);
        }
	}

	/*
	 * @throws Exception
	 * @see com.fendalio.mc.mon.ExternalService#monitor()
	 */
	public synchronized void monitor() throws Exception 
	{
		// Stamped before the remote calls, so it records when the run began even if the test
		// fails.
		info.setLastMonitor(System.currentTimeMillis());
		
		// Get ebms service
		McEbmsServiceAPI ebmsService = getMcEbmsService();
		
		// Use existing method to update status and properties
		updateStatus(ebmsService);
		
		// Each time monitor runs, it checks whether the publish interval has passed
		// since the last fail event and publishes a new event if so.
		publishFailEvent();
	}
	
	/*
	 * Uses McEbmsService to determine status of the ebms server.
	 */
	public void updateStatus(McEbmsServiceAPI ebmsService) 
	{
		String errorMsg = "";
		// Three outcomes: a successful test sets state 2, a failed test sets 1, and a null service
		// or any exception sets 3 with the error text kept on the property.
		try
		{
			// Test the status
			if(null != ebmsService)
			{
				StatusReturn statusReturn = ebmsService.testConnectivity();
				if(statusReturn.isSucceeded())
				{
					info.setState(2);
					info.setExtendedStatusDescription(getDescription(2));
				}
				else
				{
					info.setState(1);
					info.setExtendedStatusDescription(getDescription(1));
				}
				ebmsConnectionProperty.setError(statusReturn.getErrorMessage());
				
				// Update properties
				try
				{
					// Copies the replication service's destination list into an array for the
					// varargs call; a failure here is logged on its own and leaves the state set
					// above unchanged.
					List<ReplDestServerDescriptor> list = new ArrayList<ReplDestServerDescriptor>();
					list.addAll(McsServiceUtil.getInstance().getReplicationService().getReplDestServerList());
					updateReplDestStatus(ebmsService, list.toArray(new ReplDestServerDescriptor[list.size()]));
				}
				catch (Exception ex) 
				{
					MCException.logException(ex);
				}
			}
			else
			{
				errorMsg = "McEbms service is null.";
				log.fine(errorMsg);
				info.setState(3);
				info.setExtendedStatusDescription(getDescription(3));
				ebmsConnectionProperty.setError(errorMsg);
			}	
		}
		catch(Exception ex)
		{
			log.fine("Error getting " + SERVICE_NAME + " status.");
			errorMsg = ex.getMessage();
			MCException.logException(ex);
			info.setState(3);
			info.setExtendedStatusDescription(getDescription(3));
			ebmsConnectionProperty.setError(errorMsg);
		}		
	}
	
	/**
	 * Synchronized on this object like monitor(), so a direct call waits for a running monitor
	 * pass instead of interleaving its map update.
	 */
	public synchronized void updateReplDestStatus(McEbmsServiceAPI ebmsService, ReplDestServerDescriptor... destinations) throws Exception
	{
		// Get copy of existing map or create a new one
		EbmsExternalServicePropertyInfo eespi = (EbmsExternalServicePropertyInfo)ebmsConnectionProperty.getInfo();
		// getDestinationStatuses returns a copy, so entries are changed here and written back in
		// one step at the end; IDs not in destinations keep their old message.
		Map<String, String> map = eespi.getDestinationStatuses();
		if(map == null)
			map = new HashMap<String, String>();
		
		// Log how long each destination status update takes
		for(ReplDestServerDescriptor rdsd : destinations)
		{
			long baseTime = System.currentTimeMillis();
			
			StatusReturn sr = validateDestination(ebmsService, rdsd);
			
			// Keyed by destination ID, so a repeated ID keeps only the last result; only the
			// message is stored, not the success flag.
			map.put(rdsd.getID(), sr.getErrorMessage());
			
			// Logs each destination's elapsed check time, e.g. a start at 1,000 and an end at
			// 1,350 logs (350 ms).
			log.info("Finished updating destination status: " + rdsd.getFullyQualifiedName() + " (" + (System.currentTimeMillis() - baseTime) + " ms)");
		}
		
		// Commit the change
		eespi.setDestinationStatuses(map);
	}
	
	private StatusReturn validateDestination(McEbmsServiceAPI service, ReplDestServerDescriptor dest)
	{
		// Replaced by the connectivity result; this fresh object is used only when that call
		// throws.
		StatusReturn sr = new StatusReturn();
		boolean replicaAtSourceFeatureIsGood = false;
		boolean replicationFeatureIsGood = false;
		
		// Verify replica feature
		try 
		{
			// The result's succeeded flag is kept; a later login exception is the only other thing
			// that clears it.
			sr = service.testConnectivity(dest);
			replicaAtSourceFeatureIsGood = sr.isSucceeded();
		} 
		catch (Exception e) 
		{
			MCException.logException(e);
			sr.setSucceeded(false);
		}
		
		// Verify replication feature (only for platform type 1008, otherwise treated as good)
		if(dest.getPid() == 1008)
		{
			try
			{
				// A thrown exception leaves replicationFeatureIsGood false and marks sr failed, so
				// the message below reports replication as unavailable.
				AppStatus as = McsServiceUtil.getInstance().getReplicationService().verifyRemoteLogin(dest);
				replicationFeatureIsGood = as.isSuccessful(); 
			}
			catch(Exception e)
			{
				MCException.logException(e);
				sr.setSucceeded(false);
			}			
		}
		else
		{
			replicationFeatureIsGood = true;
		}
		
		// If neither pass, fail
		if(!replicaAtSourceFeatureIsGood && !replicationFeatureIsGood) 
		{
			// The combined case is checked first; e.g. pid 1008 with a passing connectivity test
			// but a failing login gives "Replication is unavailable.", while another pid with a
			// failing test gives "Remote backup management is unavailable.".
			sr.setErrorMessage("Replication and remote backup management are unavailable.");
		}
		else if(!replicationFeatureIsGood)
		{
			sr.setErrorMessage("Replication is unavailable.");
		}
		else if(!replicaAtSourceFeatureIsGood)
		{
			sr.setErrorMessage("Remote backup management is unavailable.");
		}
		
		// When both checks pass, the message is whatever testConnectivity returned.
		return sr;
	}
	
	/*
	 * @see com.fendalio.mc.mon.ExternalService#start(com.fendalio.asn.security.LoginPrincipal)
	 */
	public String start(LoginPrincipal user) throws ServiceException 
	{
		// Stays the failure text when the service is null, startServer returns false or an
		// exception is thrown; exceptions are logged, not passed to the caller.
		String reply = "Failed to start " + SERVICE_NAME;
		try
		{
			// Update status
			monitor();
			
			// Check if service is truly stopped
			if(2 == info.getState())
			{
				// Reached when the monitor() run just above set state 2, so startServer is not
				// called.
				reply = SERVICE_NAME + " is already running.";
			}
			else
			{
				// Get ebms service
				McEbmsServiceAPI ebmsService = getMcEbmsService();
				if(null != ebmsService)
				{
					// Get ebms service to start server
					boolean started = ebmsService.startServer();
					if (started)
					{
				    	reply = "Started " + SERVICE_NAME;
				    	// publish start event
				    	try 
				    	{
				    	     int eCode = EventCodeConstants.MON_EBMS_STARTED;
					         XMLEventData eData = new XMLEventData(new XMLEventData.Entry[]{});
					         Event ev = new Event(this, eCode, evtSrc, eData, user);
				        	 eventService.publish(ev);
				     	} 
				    	catch (Exception e) {
				        	MCException.logException(e);
				    	}
				    	// update service status
				    	monitor();
					}
				}
			}
		}
		catch(Exception ex)
		{
			MCException.logException(ex);
		}
		return reply;
	}

	/*
	 * @see com.fendalio.mc.mon.ExternalService#stop(com.fendalio.asn.security.LoginPrincipal)
	 */
	public String stop(LoginPrincipal user) throws ServiceException
	{
		// Unlike start, no monitor() runs first, so stopServer is called whatever the current
		// state.
		String reply = "Failed to stop " + SERVICE_NAME ;
		try
		{
			// Get ebms service
			McEbmsServiceAPI ebmsService = getMcEbmsService();
			if(null != ebmsService)
			{
				// Get ebms service to stop server
		    	boolean stopped = ebmsService.stopServer();
		    	if (stopped)
		    	{
		    		reply = "Stopped " + SERVICE_NAME;
					// publish stop event
			    	try 
			    	{
			    	     int eCode = EventCodeConstants.MON_EBMS_USER_STOP;
				         XMLEventData eData = new XMLEventData(new XMLEventData.Entry[]{});
				         Event ev = new Event(this, eCode, evtSrc, eData, user);
			        	 eventService.publish(ev);
			     	} 
			    	catch (Exception e) {
			        	MCException.logException(e);
			    	}
					// update service status
					monitor();
		    	}				
			}
		}
		catch(Exception ex)
		{
			MCException.logException(ex);
		}
		return reply;
	}

	/*
	 * @see com.fendalio.mc.mon.ExternalService#restart(com.fendalio.asn.security.LoginPrincipal)
	 */
	public String restart(LoginPrincipal user) throws ServiceException 
	{
		String reply = "Failed to restart " + SERVICE_NAME;
		try
		{
			// Get ebms service
			McEbmsServiceAPI ebmsService = getMcEbmsService();
			if(null != ebmsService)
			{
				// Get ebms service to restart server
				boolean restarted = ebmsService.restartServer();
				if (restarted)
				{
					reply = "Restarted " + SERVICE_NAME;
					// publish restart event
					try
					{
					     // Restart publishes the same event code as start.
					     int eCode = EventCodeConstants.MON_EBMS_STARTED;
					     XMLEventData eData = new XMLEventData(new XMLEventData.Entry[]{});
					     Event ev = new Event(this, eCode, evtSrc, eData, user);
					     eventService.publish(ev);
					}
					catch(Exception ex)
					{
						MCException.logException(ex);
					}
					// update service status	    	
					monitor();	  
				}				
			}
		}
		catch (Exception ex)
		{
			MCException.logException(ex);
		}
		return reply;
	}

	/*
	 * @see com.fendalio.mc.mon.ExternalService#suspend(com.fendalio.asn.security.LoginPrincipal)
	 */
	public String suspend(LoginPrincipal user) throws ServiceException 
	{
		// Always thrown; this service supports neither suspend nor resume.
		throw new ServiceException("Not Supported");
	}

	/*
	 * @see com.fendalio.mc.mon.ExternalService#resume(com.fendalio.asn.security.LoginPrincipal)
	 */
	public String resume(LoginPrincipal user) throws ServiceException 
	{
		throw new ServiceException("Not Supported");
	}
	
	protected void publishFailEvent() 
	{
		if(!running)
		{
			return;
		}
		
		try
        {
            long now = System.currentTimeMillis();
            // This limits the failure event to once per interval. It is published only when the
            // current state is not 2.
            if(info.getState() != 2 && now > lastFailEventPublishTime + eventPublishInterval)
            {
                // With the default interval, a failure event at time T blocks the next one until
                // the clock passes T + 7,200,000 ms.
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[]{});
                eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip", info.getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId", info.getExternalServiceLocationInfo().getNodeId());
                eventData.setAttribute("extendedStatus", info.getExtendedStatusDescription());
                
                try
                {
                	eventService.publish(new Event(this, EventCodeConstants.MON_EBMS_STOPPED, evtSrc, eventData));
                    // Updated only after a successful publish, so a failed publish is tried again
                    // on the next monitor run.
                    lastFailEventPublishTime = now;
                }
                catch(Exception ex)
                {
                	MCException.logException(ex);
                }
            }
        }
		catch(Exception ex)
		{
			MCException.logException(ex);
		}
	}	

	private McEbmsServiceAPI getMcEbmsService()
	{
		// Returns null when the lookup throws; each caller checks for null before using the
		// service.
		McEbmsServiceAPI ebmsService = null;
		
		try
		{
			ebmsService = McsServiceUtil.getInstance().getMcEbmsService();
		}
		catch(Exception ex)
		{
			MCException.logException(ex);
		}
		
		return ebmsService;
	}
}
