/*
 * Polls for backup and remote backup data by refreshing a shared DOMCache through the DPNPoller
 * base, and turns each outcome into an event. refresh asks the cache for its pending polling
 * requests and passes them to cache.update. On success it publishes a recovery event through the
 * message event service. On failure the cache gets the first chance to handle it, and only if it
 * declines does handlePollingFailure run. That method publishes a generic failure event when there
 * are no requests and otherwise defers to the base class.
 */
package com.fendalio.mc.ras;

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

public class BackupReplicaPoller extends DPNPoller
{
    /***************************************************************************
     * BackupReplicaPoller
     **************************************************************************/
    public BackupReplicaPoller(MessageEventServiceAPI msgService, EventServiceAPI evService,
            DPNProxyServiceAPI dpnService, long intervalMS, DOMCache cache, 
            BackupReplicaPollerManager pollerManager) 
    {
        super(msgService, evService, dpnService, intervalMS, cache, pollerManager);
    }

    /***************************************************************************
     * Update the cache from the remote server and report the polling result.
     **************************************************************************/
    public synchronized void refresh() 
    {
        try 
        {
            Vector<PollingRequest> cmds = cache.getCommands();
            boolean success = true;
            success = cache.update(cmds);
            if (success) 
            {
                /* send recovery event */
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("msg", "Backup and Remote backup Polling Recovered");
                Event event = new Event(this, EventCodeConstants.BR_POLLING_RECOVERED, evtSrc, eventData);
                // Sent after every successful update, not only after a failure, so receivers see a
                // recovery event on each good poll.
                msgEventService.publish(event);
                return;
            }
            /* failed to retrieve data, handle the failure */
            if (cache.handleFailure(cmds)) 
            {
                return;
            }
            /* publish backup polling failure event */
            handlePollingFailure(cmds);
        } 
        catch (Exception e) 
        {
            // Any exception from the cache or from publishing is logged here, so the caller of
            // refresh never sees it.
            MCException.logException(e);
            logger.warning("failure to send Event: " + "Backup and Remote backup Polling OK.");
        }
    }
    
    protected void handlePollingFailure(Vector<PollingRequest> cmds)
    {
        // With no requests to report on, a single generic failure event goes out through
        // eventService, unlike the recovery event, which uses msgEventService.
        if (cmds == null || cmds.isEmpty())
        {
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
            eventData.setAttribute("msg", "Backup and Remote backup Polling Failure");
            Event event = new Event(this, EventCodeConstants.BR_POLLING_FAILURE, evtSrc, eventData);
            eventService.publish(event);
        }
        else
        {
            super.handlePollingFailure(cmds);
        }
    }
}
