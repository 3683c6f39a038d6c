package com.fendalio.mc.dpn;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.StringEventData;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.util.MCException;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Shared base for pollers: runs a cache's polling commands, feeds results back into the cache and
 * publishes OK or failure events; registers with the PollerManager so it can be watched for missed
 * check-ins.
 */
public class PollerBase 
{
    protected DOMCache cache = null;
    protected MessageEventServiceAPI msgEventService = null;
    protected EventServiceAPI eventService = null;
    protected EventSource evtSrc = null;
    protected DPNProxyServiceAPI dpnService = null;
    protected int logResultsLen = 0;
    
    protected Logger logger = Logger.getLogger(getClass().getName());
    
    protected PollerThread thread = null;
    protected boolean running = false;
    protected Object runningMutex = new Object();
    
    protected PollerManager pollerManager = null;
    
    protected boolean publishAvFailureEvent = false;
    
    /**
     * Kept as a field so PollerThread.interrupt() can stop the child process that is currently
     * running.
     */
    private ExecuteCommand executeCommand = null;      // required to handle process stop
    
    public PollerBase(
            MessageEventServiceAPI msgEventSvc,
            EventServiceAPI eventSvc,
            DPNProxyServiceAPI dpnSvc,
            DOMCache cache,
            PollerManager pollerManager
            )
    {
    	this.cache = cache;
    	this.eventService = eventSvc;
        this.msgEventService = msgEventSvc;
        this.dpnService = dpnSvc;
        this.pollerManager = pollerManager;
        
        // Registration happens before the rest of the fields are set, so the manager may see a
        // partly built poller.
        if(pollerManager != null)
        {
        	// register ourselves with the pollerManager
        	pollerManager.register(this, cache);
        }

        // cache must not be null here, even though pollerManager may be.
        executeCommand = new ExecuteCommand(cache.getName());
        
        // read log results length - note that Preferences.getInt() doesn't throw an exception if one can't retrieve the value,
        // it simply returns the default
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        // 0 disables logging of command output in exec().
        logResultsLen = prefs.getInt("log_results_len", 0);
        publishAvFailureEvent = prefs.getBoolean("publishAvFailureEvent", false);
        logger.fine("Setting PollerBase LogResultsLen="+logResultsLen);
        
        evtSrc = new EventSource(DPNUtils.getRealMCSName(), cache.getClass().getName());
    }
    
    /**
     * Runs the cache's polling commands and updates the cache with the results.
     */
    public synchronized void refresh()
    {
        try 
        {
        	boolean success = true;
        	// Every command runs even after an earlier one fails; success only records that a
        	// failure happened.
        	Vector<PollingRequest> cmds = cache.getCommands();
        	
    		// run the commands and return true for success if all succeed, false if any fail
        	for(PollingRequest pr: cmds)
        	{
        		if(!exec(pr))
        			success = false;
        	}

        	// update the cache with the result
    		success = cache.update(cmds);
    		
    		// handle a polling failure if necessary
    		if(!success && !cache.handleFailure(cmds))
            {
            	handlePollingFailure(cmds);
            }
            else
            {	
            	// report successful polling
            	Event event = new Event(this, 22401, evtSrc, new StringEventData("DPN Polling OK"));
            	msgEventService.publish(event);
            }
        } 
        catch (Exception e) 
        {
            MCException.logException(e);    
            logger.warning("failure to send Event: DPN Polling OK");
        }   
    }
    
    private boolean exec(
            PollingRequest request
            ) throws IOException, InterruptedException, ParserConfigurationException, SAXException
    {
        String cmd = request.getCommand();
        
        // A null or empty command counts as success and leaves the request untouched.
        if(cmd != null && cmd.length() > 0)
        {
        	// We don't want anyone grabbing anything from the cache while the update is running.
            cache.preProcess();

            // run the command
            long before = System.currentTimeMillis();
            CommandResults cr = executeCommand.exec(cmd, DPNProxyService.avmaint_timeout_ms);
            long elapsed = System.currentTimeMillis() - before;
            logger.fine("exec polling command: '" + DPNUtils.cmdWithoutPassword(cmd) + "' elapsed: " + elapsed + " exit code: " + cr.getRc());
            
            boolean success = true;
            
            // the polling only fails when there is no stdout but there is stderr
            if(cr.getStdout().length() <= 0 && cr.getStderr().length() > 0)
            	success = false;

            // Once the command is run, and the result has been processed, make the cache available 
            // to everyone else again.
            cache.postProcess(success);
            request.updateResult(cr.getStdout());
            request.updateErrors(cr.getStderr());
            request.updateSuccess(success);
            request.updateRetries(cr.getRetryCount());
            
            // log the beginning of the command results if configured
            if(logResultsLen > 0)
            {
            	String logMsg = "";
            	if(success)
            		logMsg = cr.getStdout().substring(0,Math.min(logResultsLen, cr.getStdout().length()));
            	else
            		logMsg = cr.getStderr().substring(0,Math.min(logResultsLen, cr.getStderr().length()));
        		logger.fine("polling command returning results: " + logMsg);
            }
            
            return success;
        }
        
        return true;
    }
    
    /**
     * Shuts down the poller.
     */
    public final void shutdown()
    {
    	// synchronize access to the running flag
    	synchronized(runningMutex)
    	{
    		// Flag is set under runningMutex so the polling loop sees the stop before the
    		// interrupt arrives.
    		running = false;
    	}
    	
    	if((thread != null) && (thread.isAlive()))
    	{
    		// PollerThread.interrupt() also stops the running command, so a blocked poll does not
    		// hold the thread.
    		thread.interrupt();
    		thread = null;
    	}
    }
    
    public boolean isAlive()
    {
        if(thread == null)
            return false;
        return thread.isAlive();
    }
    
    /**
     * Publishes failure events for each failed polling request.
     * 
     * @param cmds Vector<PollingRequest>
     */
    protected void handlePollingFailure(
    	Vector<PollingRequest> cmds
    	)
    {
    	for(PollingRequest pr: cmds)
    	{
    		// for each failed polling request, retrieve the last command and errors
    		if(!pr.getSuccess())
    		{
    			try
	    		{
	    			// The cache is flushed only while getDPNState() returns 2; other states keep
	    			// the cached data.
	    			if(dpnService.getDPNState() == 2)
	    			    cache.flush();
	
	    			Event event = new Event(this, EventCodeConstants.DPN_POLLING_FAILURE, evtSrc, new StringEventData(pr.getErrors()));
	                msgEventService.publish(event);
	                // The second event with command and error attributes goes to eventService, not
	                // msgEventService, and only when the pref enables it.
	                if (publishAvFailureEvent) {
	                    XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
	                    data.setAttribute("command", pr.getCommand());
	                    data.setAttribute("error", pr.getErrors());
	                    event = new Event(this, EventCodeConstants.DPN_POLLING_FAILURE, evtSrc, data);
	                    eventService.publish(event);
	                }
	    		} 
	    		catch (Exception e) 
	    		{    
	    			MCException.logException(e);    
	    			logger.warning("failure to send Event: "+ pr.getErrors());
	    		}
    		}
    	}
    }
    
    /**
     * Thread whose interrupt also kills the external command, since interrupting alone would not
     * end a blocking process wait.
     */
    protected class PollerThread extends Thread
    {
    	public PollerThread(Runnable r)
    	{
    		super(r);
    	}
    	
        @Override
        public void interrupt()
        {
            // need to stop the executing command  
            executeCommand.stop(); 
            
            super.interrupt();
        }
    }
}
