package com.fendalio.mc.datadomain;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNPoller;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.PollingRequest;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.util.MCException;

import java.util.Vector;

/**
 * The <code>DdrPoller</code> class is the Data Domain poller class.
 * 
 */
public class DdrPoller extends DPNPoller {

	/**
	 * Creates a <code>DdrPoller</code> object with the specified services. 
	 * 
	 * @param msgService Message event service
	 * @param evService event service
	 * @param dpnService the DPN proxy service
	 * @param intervalMS interval in milli-second
	 * @param cache a DPN Cache
	 * @param pollerManager the DDR poller manager
	 */
	public DdrPoller(MessageEventServiceAPI msgService, EventServiceAPI evService, DPNProxyServiceAPI dpnService, 
			long intervalMS, DOMCache cache, DdrPollerManager pollerManager) {
		super(msgService, evService, dpnService, intervalMS, cache, pollerManager);
	}

	/**
	 * Refresh the cache and report the polling result
	 */
    public synchronized void refresh() {
        try {
    		// The cache's update does the actual work; its result decides between the recovery
    		// event and failure handling.
    		Vector<PollingRequest> cmds = cache.getCommands();
    		boolean success =true;
    		success = cache.update(cmds);
    		// Sends the recovered event on every successful refresh, not only after a previous
    		// failure.
    		if (success) {
    			// Inform Console that polling is OK (again).
    			//
    			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
    			eventData.setAttribute("msg", "DDR Polling Recovered");
    	        Event event = new Event(this, EventCodeConstants.DPN_FLUSH_SUCCESS, evtSrc, eventData);
    	        msgEventService.publish(event); // send to console
    			return;
    		}
    		// A true result from the cache suppresses the failure event.
    		if (cache.handleFailure(cmds)) {
    			return;
    		}
    		handlePollingFailure(cmds);
        } catch(Exception e) {
        	MCException.logException(e);
        	// Also reached for failures in update or handleFailure, not only in sending the event.
        	logger.warning ("failure to send Event: DDR Polling OK");
        }
    }

	/**
	 * Handle polling failure
	 * @param cmds failing documents
	 */
	protected void handlePollingFailure(Vector<PollingRequest> cmds) {
		// An empty or null command list falls back to the base handling; otherwise the failure
		// event goes to the event service, not to the console message service.
		if (cmds == null || cmds.isEmpty()) {
			super.handlePollingFailure(cmds);
		} else {
			// Inform Console of a polling failure.
			//
			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
			eventData.setAttribute("msg", "DDR Polling Failure");
	        Event event = new Event(this, EventCodeConstants.DPN_FLUSH_FAILURE, evtSrc, eventData);
	        eventService.publish(event);
		}
	}
}
