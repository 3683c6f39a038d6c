/*
 * Watches DPN pollers and restarts any that stop reporting in. A poller is registered by its cache
 * type, which stores it in a fixed slot with a timestamp, and it then refreshes that timestamp
 * through checkIn; the error-log poller also reports activity through update. A thread started by
 * the service constructor wakes every 15 minutes and refreshes five password caches. For each
 * registered poller whose timestamp is older than the restart time, it publishes a restart event,
 * forces a JVM thread dump and has the DPN proxy service stop and start that poller. kill ends the
 * loop.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSShutdown;

import java.util.Date;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PollerManager implements Runnable
{
	/**
	 * Performs each restart through its stop/start methods; only set by the one-argument
	 * constructor.
	 */
	private DPNProxyService dpnService = null;
	
	/**
	 * One slot per poller kind, filled by register and matched by reference in checkIn; run skips
	 * any slot left null.
	 */
	private DPNPoller checkPointPoller = null;
	private DPNPoller clientMessagesPoller = null;
	private DPNPoller licensePoller = null;
	private DPNPoller nodelistPoller = null;
	private DPNPoller sessionPoller = null;
    private DPNPoller schedStatusPoller = null;
	
	/**
	 * Last check-in time, in epoch milliseconds, for the matching slot; set by register and
	 * checkIn and compared with pollerRestartTime in run.
	 */
	private long checkPointCheckinTime = 0;
	private long clientMsgsCheckinTime = 0;
	private long licenseCheckinTime = 0;
	private long nodelistCheckinTime = 0;
	private long sessionsCheckinTime = 0;
    private long schedStatusCheckinTime = 0;
	
	private EventDrivenDPNPoller errorLogPoller = null;
	private long errLogCheckinTime = 0;
	/**
	 * Time of the error-log poller's last update call; a restart is considered only while this is
	 * later than errLogCheckinTime.
	 */
	private long errLogUpdateTime = 0;

	// default restart interval every 15 minutes - use prefs to override
	protected long pollerRestartTime = 900000; 
	
	protected Thread thread = null;
	protected boolean running = false; 
    protected Logger log = Logger.getLogger(getClass().getName());
    
    protected EventServiceAPI eventService;
    protected EventSource eventSource;
	/**
	 * Passes only happen after this sleep, so with the defaults a poller can stall for about two
	 * intervals. Example: check-in at 15:01, then passes at 30:00 (14:59 elapsed, kept) and 45:00
	 * (29:59 elapsed, restarted).
	 */
	protected long POLLER_CHECK_INTERVAL = 900000;	// 15 minutes
	
	/**
	 * Leaves every field at its default and starts no thread, so register, checkIn and update only
	 * record state.
	 */
	public PollerManager()
	{
		
	}
	
	public PollerManager(DPNProxyService dpnService)
	{
		this.dpnService = dpnService;
		
    	// The restart threshold is pollerRestartMinutes (default 15) in milliseconds; 20 minutes
    	// gives 1,200,000 ms.
    	Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
    	
    	// convert pref value from minutes to milliseconds
		pollerRestartTime = 60*1000*prefs.getLong("pollerRestartMinutes", 15);

        // Fills the field directly. If the lookup fails the field stays null, and
        // publishRestartEvent then just logs the exception that publish raises.
        getEventService();
        
        eventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
		
    	// Set before the thread starts so the loop in run does not exit on its first test.
    	running = true;
    	
    	thread = new Thread(this);
    	thread.setName("Poller Manager");
    	thread.start();
	}
	
	/**
	 * PollerBase's constructor calls this. It picks the slot from the cache's class and sets that
	 * slot's check-in time to now, giving a new poller a full restart period. A cache of none of
	 * these types is ignored. The casts require a DPNPoller, or an EventDrivenDPNPoller for an
	 * ErrorLogCache.
	 */
	public void register(PollerBase poller, DOMCache cache)
	{
		if(cache instanceof CheckPointCache)
		{
			checkPointPoller = (DPNPoller)poller;
			checkPointCheckinTime = System.currentTimeMillis();
			
			log.finer("checkPointPoller: "+ poller);
		}
		else if(cache instanceof ClientMessageCache)
		{
			clientMessagesPoller = (DPNPoller)poller;
			clientMsgsCheckinTime = System.currentTimeMillis();
			
			log.finer("clientMessagesPoller: "+ poller);
		}
		else if(cache instanceof LicenseCache)
		{
			licensePoller = (DPNPoller)poller;
			licenseCheckinTime = System.currentTimeMillis();
			
			log.finer("licensePoller: "+ poller);
		}
		else if(cache instanceof NodelistCache)
		{
			nodelistPoller = (DPNPoller)poller;
			nodelistCheckinTime = System.currentTimeMillis();
			
			log.finer("nodelistPoller: "+ poller);
		}
        else if(cache instanceof SchedStatusCache)
        {
            schedStatusPoller = (DPNPoller)poller;
            schedStatusCheckinTime = System.currentTimeMillis();
            
            log.finer("schedStatusPoller: "+ poller);
        }
		else if(cache instanceof SessionCache)
		{
			sessionPoller = (DPNPoller)poller;
			sessionsCheckinTime = System.currentTimeMillis();
			
			log.finer("sessionPoller: "+ poller);
		}
		else if(cache instanceof ErrorLogCache)
		{
			errorLogPoller = (EventDrivenDPNPoller)poller;
			errLogCheckinTime = System.currentTimeMillis();
			// Both error-log times start equal, so no restart is considered until update is called
			// later.
			errLogUpdateTime = System.currentTimeMillis();
			
			log.finer("errorLogPoller: "+ poller);
		}
	}
	
	/**
	 * Pollers must call this method periodically to 'register' themselves with the PollerManager to prevent
	 * them from being restarted on the next PollerManager run.
	 * 
	 * @param poller PollerBase
	 */
	public void checkIn(PollerBase poller)
	{
		log.finer("poller: "+ poller);
		
		// A poller matching no registered slot is only logged.
		if(poller == checkPointPoller)
		{
			checkPointCheckinTime = System.currentTimeMillis();
			log.finer("checkPointPoller checkIn");
		}
		else if(poller == clientMessagesPoller)
		{
			clientMsgsCheckinTime = System.currentTimeMillis();
			log.finer("clientMsgsCheckinTime checkIn");
		}
		else if(poller == licensePoller)
		{
			licenseCheckinTime = System.currentTimeMillis();
			log.finer("licenseCheckinTime checkIn");
		}
		else if(poller == nodelistPoller)
		{
			nodelistCheckinTime = System.currentTimeMillis();
			log.finer("nodelistCheckinTime checkIn");
		}
		else if(poller == schedStatusPoller)
        {
            schedStatusCheckinTime = System.currentTimeMillis();
            log.finer("schedStatusCheckinTime checkIn");
        }
		else if(poller == sessionPoller)
		{
			sessionsCheckinTime = System.currentTimeMillis();
			log.finer("sessionsCheckinTime checkIn");
		}
		else if(poller == errorLogPoller)
		{
			// Only the check-in time moves, so it becomes at least the last update time and clears
			// the pending state that run tests for.
			errLogCheckinTime = System.currentTimeMillis();
			log.finer("errorLogPoller checkIn");
		}
	}
	
	public void update(EventDrivenDPNPoller poller)
	{
		// Only the registered error-log poller is recorded; any other poller passed in is ignored.
		if(poller == errorLogPoller)
			errLogUpdateTime = System.currentTimeMillis();
	}
	
	/**
	 * Kills the PollerManager.
	 */
	public void kill()
	{
		// Cleared before the interrupt so that run does not log the interrupted sleep as an error
		// and its loop ends.
		running = false;
		
		if((thread != null) && (thread.isAlive()) && !thread.isInterrupted())
		{
			thread.interrupt();
            try
            {
                // A bounded wait for run to return; the reference is dropped even if the thread is
                // still running after 5 seconds.
                thread.join(5000); // wait 5 seconds
            }
            catch(InterruptedException ignored)
            {}
			thread = null;
		}
	}

	@Override
	public void run()
	{
	    while(running)
	    {
	        try
	        {
	        	Thread.sleep(POLLER_CHECK_INTERVAL);	// nap
	        	
                // refresh the cached passwords
                RootPasswordCache.getInstance().refresh();
                MCUserPasswordCache.getInstance().refresh();
                BackuponlyPasswordCache.getInstance().refresh();
                BackuprestorePasswordCache.getInstance().refresh();
                RestoreonlyPasswordCache.getInstance().refresh();
                
	        	// look at each of the pollers managed here
	        	if(checkPointPoller != null)
	        	{
		        	// Example: a check-in 16 minutes ago exceeds the default 15 minutes and
		        	// triggers a restart. Check-in times are not reset here; they move only
		        	// through register or checkIn.
		        	if(System.currentTimeMillis() - checkPointCheckinTime > pollerRestartTime)
		        	{
		                log.fine("checkPointPoller failed to check in.... restarting....");
		                publishRestartEvent("checkPointPoller", checkPointCheckinTime);
		                
		                MCSShutdown.forceJvmThreadDump();
		                
		                try 
		                {
		                    // An exception from either call is logged, and the next pass tests
		                    // this poller again.
		                    dpnService.stopCheckPointPoller();
		                    dpnService.startCheckPointPoller();
		                } 
		                catch (Exception e) 
		                {    
		                	MCException.logException(e);    
		                }
		        	}
	        	}
	        	
	        	if(clientMessagesPoller != null)
	        	{
		        	if(System.currentTimeMillis() - clientMsgsCheckinTime > pollerRestartTime)
		        	{
		                log.fine("clientMessagesPoller failed to check in.... restarting....");
		                publishRestartEvent("clientMessagesPoller", clientMsgsCheckinTime);
		                
		                MCSShutdown.forceJvmThreadDump();
		                
		                try 
		                {
		                    dpnService.stopClientMessagesPoller();
		                    dpnService.startClientMessagesPoller();
		                } 
		                catch (Exception e) 
		                {    
		                	MCException.logException(e);    
		                }
		        	}
	        	}
	        	
	        	if(licensePoller != null)
	        	{
		        	if(System.currentTimeMillis() - licenseCheckinTime > pollerRestartTime)
		        	{
		                log.fine("licensePoller failed to check in.... restarting....");
		                publishRestartEvent("licensePoller", licenseCheckinTime);
		                
		                MCSShutdown.forceJvmThreadDump();
		                
		                try 
		                {
		                    dpnService.stopLicensePoller();
		                    dpnService.startLicensePoller();
		                } 
		                catch (Exception e) 
		                {    
		                	MCException.logException(e);    
		                }
		        	}
	        	}
	        	
	        	if(nodelistPoller != null)
	        	{
		        	if(System.currentTimeMillis() - nodelistCheckinTime > pollerRestartTime)
		        	{
		                log.fine("nodelistPoller failed to check in.... restarting....");
		                publishRestartEvent("nodelistPoller", nodelistCheckinTime);
		                
		                MCSShutdown.forceJvmThreadDump();
		                
		                try 
		                {
		                	// restart the error log poller along with the nodelist poller
		                	dpnService.stopErrorLogPoller();
		                    dpnService.stopNodelistPoller();
		                    
		                    dpnService.startNodelistPoller();
		                    dpnService.startErrorLogPoller();
		                } 
		                catch (Exception e) 
		                {    
		                	MCException.logException(e);    
		                }
		        	}
	        	}
	        	
                if(schedStatusPoller != null)
                {
                    if(System.currentTimeMillis() - schedStatusCheckinTime > pollerRestartTime)
                    {
                        log.fine("schedStatusPoller failed to check in.... restarting....");
                        publishRestartEvent("schedStatusPoller", schedStatusCheckinTime);
                        
                        MCSShutdown.forceJvmThreadDump();
                        
                        try 
                        {
                            dpnService.stopSchedStatusPoller();
                            dpnService.startSchedStatusPoller();
                        } 
                        catch (Exception e) 
                        {    
                            MCException.logException(e);    
                        }
                    }
                }
	        	
	        	if(sessionPoller != null)
	        	{
		        	if(System.currentTimeMillis() - sessionsCheckinTime > pollerRestartTime)
		        	{
		                log.fine("sessionPoller failed to check in.... restarting....");
		                publishRestartEvent("sessionPoller", sessionsCheckinTime);
		                
		                MCSShutdown.forceJvmThreadDump();
		                
		                try 
		                {
		                    dpnService.stopSessionsPoller();
		                    dpnService.startSessionsPoller();
		                } 
		                catch (Exception e) 
		                {    
		                	MCException.logException(e);    
		                }
		        	}
	        	}

	        	if(errorLogPoller != null)
	        	{
	        		// the error log poller is event-driven so it doesn't check in regularly;
	        		// a restart is triggered when it was updated after its last check in and then fails to check in
		        	if(errLogUpdateTime > errLogCheckinTime)
		        	{
		        		// if the update time is greater than the last check in time, it is suspect
			        	if(System.currentTimeMillis() - errLogUpdateTime > pollerRestartTime)
			        	{
			                log.fine("errorLogPoller failed to check in.... restarting....");
			                // The event carries the last check-in time, not the update time that
			                // triggered it. Example: check-in at 0, update at 10 min, pass at 30
			                // min gives 30 − 10 = 20 min > 15, so it restarts.
			                publishRestartEvent("errorLogPoller", errLogCheckinTime);
			                
			                MCSShutdown.forceJvmThreadDump();
			                
			                try 
			                {
			                    dpnService.stopErrorLogPoller();
			                    dpnService.startErrorLogPoller();
			                } 
			                catch (Exception e) 
			                {    
			                	MCException.logException(e);    
			                }
			        	}
		        	}
	        	}
	        }
	        catch(InterruptedException ie)
	        {
	            // Any interrupt that arrives while running is still set is logged. The loop then
	            // re-tests running and sleeps again if it is still set.
	            if(running)
	                MCException.logException(ie);    
	        }
	    }
	}
	
	/**
	 * The event data holds the poller name and the check-in time as Date.toString renders it in
	 * the JVM's default time zone; a publish failure is logged, not thrown.
	 */
	protected void publishRestartEvent(String pollerName, long lastCheckin)
	{
		XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);

		eventData.setAttribute("poller", pollerName);
		eventData.setAttribute("lastCheckin", new Date(lastCheckin).toString());

		Event event = new Event(this, EventCodeConstants.DPN_POLLER_RESTARTED, eventSource, eventData);
		
		try 
		{
			eventService.publish(event);
		} 
		catch (Exception e) 
		{    
			MCException.logException(e);    
		}  
	}
	
    protected EventServiceAPI getEventService()
    {
        // Lazy lookup: once filled, the field is returned on later calls; after a failed lookup it
        // stays null and the next call tries again.
        if (eventService == null)
        {
            try 
            {
                eventService = (EventServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
            }
            catch (Exception se)
            {
                eventService = null;
            }
        }
        return eventService;
    }
    
    /**
     * Returns true when the poller is past its adjusted threshold or its thread is not alive, and
     * publishes the restart event itself. A null poller yields false. It does not stop or start
     * anything.
     */
    protected boolean pollerNeedRestart(DPNPoller poller, long pollerLastCheckinTime, String pollerName)
    {
        // poller restart logic
        // if the restart time has elapsed since last checkin, it will be restarted
        // if the poller is not alive, it will be restarted
        boolean needRestart = false;
        if (null != poller)
        {
          
            // This raises the shared field, so from then on a smaller configured value is lifted
            // to 15 minutes for run's checks as well.
            if(pollerRestartTime < POLLER_CHECK_INTERVAL)
                pollerRestartTime = POLLER_CHECK_INTERVAL;
            
            // +30 second is the time for polling command itself and polling result xml data processing
            long pollerPollingInternal = poller.getInterval();
            long pollerRestartTimeAdj = pollerRestartTime;
            // A 20-minute poller interval gives a threshold of 1,230,000 ms. A 5-minute interval
            // keeps pollerRestartTime.
            if(pollerPollingInternal >= POLLER_CHECK_INTERVAL)
                pollerRestartTimeAdj = pollerPollingInternal + 1000 * 30;
            
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - pollerLastCheckinTime;
            if (timeElapsed > pollerRestartTimeAdj)
            {
                log.fine(pollerName + " failed to check in....");
                needRestart = true;
            }
            // A dead thread forces a restart even when its last check-in is recent.
            if (!poller.isAlive())
            {
                log.fine(pollerName + " died....");
                needRestart = true;
            }
            if(needRestart)
            {
                log.fine("Current time: " + new Date(currentTime).toString());
                log.fine(pollerName + " last check in time: " + new Date(pollerLastCheckinTime).toString());
                log.fine(pollerName + " restarting....");
                publishRestartEvent(pollerName, pollerLastCheckinTime);
            }
        }
        return needRestart;
    }
}
