/*
 * Runs a cache's update on each refresh and reports the outcome as events. Every successful update
 * publishes a polling-recovered event through the message event service, not only the first
 * success after a failure. A failed update is first offered to the cache's handleFailure. If the
 * cache declines, the superclass handles it when polling commands exist; otherwise a
 * polling-failure event is published through the event service.
 */
package com.fendalio.mc.st;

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
 * Poller that periodically updates the session ticket cache
 */
public class SessionTicketPoller extends DPNPoller {
    
    public SessionTicketPoller(MessageEventServiceAPI msgService, EventServiceAPI evService, DPNProxyServiceAPI dpnService, long intervalMS, 
            DOMCache cache, SessionTicketPollerManager pollerManager) {
        super(msgService, evService, dpnService, intervalMS, cache, pollerManager);    
    }
    
    /**
     * refresh information
     */
    @Override
    public synchronized void refresh(){
        try {
            Vector<PollingRequest> cmds = cache.getCommands();
            
            // update cache
            boolean success = true;
            success = cache.update(cmds);

            if (success == true) {
                // Success, poller operation successful
                XMLEventData eventData = new XMLEventData(
                        new XMLEventData.Entry[] {});
                eventData.setAttribute("msg", "Session Ticket Polling Recovered");
                Event event = new Event(this,
                        EventCodeConstants.ST_POLLING_RECOVERED, evtSrc, eventData);
                msgEventService.publish(event);
            } else {
                // The caches in this package always return false here, so each of their failed
                // updates reaches handlePollingFailure.
                if (!cache.handleFailure(cmds)) {
                    // failure, no data parsed
                    handlePollingFailure(cmds);
                }
            }
        } catch (Exception e) {
            // Any exception from the update, the failure handling or the publishing is logged
            // here, and the refresh ends without rethrowing.
            MCException.logException(e);
            logger
                    .warning("failure to send Event: Session Ticket Polling OK.");
        }
    }

    @Override
    protected void handlePollingFailure(Vector<PollingRequest> cmds) {
        // A null or empty command list, which the caches in this package start with, bypasses the
        // superclass handling.
        if(cmds != null && !cmds.isEmpty()) {
            super.handlePollingFailure(cmds);
            return;
        }
        
        // Failure, poller operation unsuccessful
        XMLEventData eventData = new XMLEventData(
                new XMLEventData.Entry[] {});
        eventData.setAttribute("msg", "Session Ticket Polling Failure");       

        Event event = new Event(this, EventCodeConstants.ST_POLLING_FAILURE,
                evtSrc, eventData);
        eventService.publish(event);

    }


}
