/*
 * Sends ConnectEMC notifications driven by the event service and by schedule messages. init
 * subscribes this handler to the event service for codes 0 to 99999 and to the message service for
 * code 22300. handleEvent then routes code 22300 to handleMessage and sends every other code
 * through the throttler to handleARealEvent. Real events go out one at a time through
 * ConnectEMCThread, for profiles without a schedule, while a matching schedule message starts a
 * ConnectEMCDatabaseThread that queries stored events since the profile's last check. Both
 * runnables report failures by publishing EVENT_CONNECTEMC_FAILED through the shared eventService,
 * and init must run before handleEvent or stop because it sets eventService and creates the
 * throttler.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MessageEventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.sch.ScheduleEvent;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class EventCEMCHandler extends EventHandlerBase implements EventHandler, MessageEventCodeConstants
{
    private Logger logger = Logger.getLogger(this.getClass().getName());
    
    /**
     * Created in init and null before that; handleEvent checks it for null before use, while stop
     * calls it directly.
     */
    private EventThrottler eventThrottler = null;

    public void init(String name, EventServiceAPI eventService)
    {
        this.eventService = eventService;
        eventThrottler = new EventThrottler(eventService, true);
        try
        {
            // This first subscriber receives event-service events in the code range 0 to 99999, a
            // range that contains 22300, so that code can arrive on either subscription and is
            // routed the same way.
            EventSubscriber s = new EventSubscriber(name, this);
            s.setEventFilter(new RangeEventFilter(0, 99999));
            eventService.subscribe(s);

            // Listen for messages
            EventSubscriber subscriber = new EventSubscriber(name, this);
            CodeEventFilter subscription = new CodeEventFilter();
            // The second subscriber listens on the message service for code 22300 only;
            // handleMessage reads the data of these events as a ScheduleEvent.
            subscription.addEventCode(22300);
            subscriber.setEventFilter(subscription);
            MessageEventServiceAPI msgService = (MessageEventServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.message.MessageEventService");
            msgService.subscribe(subscriber);
        }
        catch (Exception e)
        {
            // A failure in either subscription is logged and init carries on; if the
            // message-service lookup fails, the event-service subscription made above stays in
            // place.
            MCException.logException(e);
        }

        // Verify that ConnectEMC is configured
        if(!isConnectEMCConfigured())
        {
            // This is only a warning; handleEvent rechecks the preference on every call, so while
            // the monitor is disabled incoming events are simply dropped.
            logger.warning("ConnectEMC is not configured");
        }
    }

    /**
     * Called for both subscriptions. The preference is read for each event, so toggling it takes
     * effect without subscribing again, and exceptions are logged here rather than passed back to
     * the publishing service.
     */
    public void handleEvent(Event ev)
    {
        // Bail if ConnectEMC is not configured
        if(!isConnectEMCConfigured())
        {
            return;
        }

        try
        {
            int evCode = ev.getEventCode();

            if(evCode == 22300)
            {
                handleMessage(ev);
            }
            else
            {
                // Only non-message events are throttled; a true result from checkThrottle drops
                // the event without notifying any profile.
                if ((null != eventThrottler) && eventThrottler.checkThrottle(ev))
                {
                    return;
                }

                handleARealEvent(ev);
            }
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Sends one event to every profile that qualifies. A profile must be active,
     * ConnectEMC-enabled and without a schedule ID, must hold a preference for this code, and its
     * domain must cover the event's domain according to AppUtils.memberOfDomain. Profiles with a
     * schedule ID are served by handleMessage instead.
     */
    private void handleARealEvent(Event ev)
    {
        // Process a real event
        try
        {
            int evCode = ev.getEventCode();

            Set<String> keys = eventService.getCustProfs().keySet();
                         
            for(String key : keys)
            {
                CustomEventProfile ep = eventService.getCustProfs().get(key);
                if ( ep.isActive()
                     && ep.getConnectEMCEnabled()
                     && (null==ep.getScheduleID())
                     && ep.prefExists(evCode)
                     && AppUtils.memberOfDomain(ep.getDomain(),ev.getDomain()) ) {
                    connectEMCImmediately(ep, ev);
                }
            }
        }
        catch(Exception e)
        {
           MCException.logException(e);
        }
    }
    /**
     * Starts a database-backed notification for each active, ConnectEMC-enabled profile whose
     * schedule ID equals the ID of the ScheduleEvent carried by the message. The cast sits inside
     * the loop, so a payload of another type throws at the first eligible profile, and the catch
     * below ends the whole pass.
     */
    protected void handleMessage(Event ev)
    {
        // We have a message
        try
        {
            int code = ev.getEventCode();

            switch (code)
            {
                case 22300:
                    Set<String> keys = eventService.getCustProfs().keySet();
                         
                    for(String key : keys)
                    {
                        CustomEventProfile ep = eventService.getCustProfs().get(key);
                        if(!ep.isActive() || !ep.getConnectEMCEnabled())
                        {
                            continue;
                        }
                        ScheduleEvent se = (ScheduleEvent)ev.getEventData();
                        String SCHEDULEID = se.getID();
                        String schedID = ep.getScheduleID();

                        if((null != schedID) && schedID.equals(SCHEDULEID))
                        {
                            // true makes the thread advance the profile's last email check date
                            // after a successful send, so the next scheduled run queries only
                            // newer events.
                            boolean setLastEmailCheckDate = true;
                            // Pause for a second before dispatching
                            try{Thread.sleep(1000);} catch (InterruptedException e) {MCException.logException(e);}

                            // The one-second pause above runs on the caller's thread once per
                            // matching profile, so three matching profiles hold the caller about
                            // three seconds; the attachment date string is taken after the pause
                            // and handed to the thread.
                            String strDate = MCDateFormats.getEmailAttachmentDate();
                            // Do this asynchronously.
                            ConnectEMCDatabaseThread et = new ConnectEMCDatabaseThread(ep, setLastEmailCheckDate, strDate);
                            // Each match gets its own new thread, named after the runnable class.
                            Thread t = new Thread(et);
                            t.setName(et.getClass().getName());
                            t.start();
                        }
                    }
                    break;
            }
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
    }

    // Real time notification for a single event
    private void connectEMCImmediately(CustomEventProfile ep, Event ev)
    {
        // Is there a preference to send an email for this event code?
        CustomEventHandlingPreference pref = (CustomEventHandlingPreference) ep.get(ev.getEventCode());
        // A profile with no preference for this code yields null and is skipped, as is a profile
        // whose preference has email turned off.
        if((null != pref) && pref.emailPref())
        {
            // handleException publishes ConnectEMC failures under this code, so skipping it keeps
            // a failed send from triggering another send about itself.
            if(ev.getEventCode() == EventCodeConstants.EVENT_CONNECTEMC_FAILED)
            {
                logger.fine("Not sending event notification for EVENT_CONNECTEMC_FAILED event.");
                return;
            }

            ConnectEMCThread et = new ConnectEMCThread(ep, ev);
            Thread t = new Thread(et);
            t.setName(et.getClass().getName());
            t.start();
        }
    }

    /**
     * Sends a test notification for one profile at once, without checking its schedule or the
     * monitor preference. Passing false leaves the profile's last email check date where it is, so
     * the next scheduled run covers the same window; the one-second pause still blocks the caller.
     */
    public void sendConnectEMCNow(CustomEventProfile cep)
    {
        try
        {
            log.fine("Sending ConnectEMC Test notification for profile: " + cep.getName());

            boolean setLastEmailCheckDate = false;
            // Pause for a second before dispatching
            try{Thread.sleep(1000);} catch (InterruptedException e) {MCException.logException(e);}

            String strDate = MCDateFormats.getEmailAttachmentDate();

            // Send immediately
            ConnectEMCDatabaseThread et = new ConnectEMCDatabaseThread(cep, setLastEmailCheckDate, strDate);
            Thread t = new Thread(et);
            t.setName(et.getClass().getName());
            t.start();
        }
        catch(Exception e)
        {
           MCException.logException(e);
        }
    }

    // ConnectEMC is configured unless the monitor preference disables it.
    
    private boolean isConnectEMCConfigured()
    {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
        // Read from the system preferences on every call; a missing key counts as enabled.
        return prefs.getBoolean("connectemcMonitorEnabled",true);
    }

    
    /**
     * Failure reporting shared by both notification runnables.
     */
    protected class ConnectEMCThreadBase
    {
        protected void handleException(Exception e)
        {
            handleException(e, null);
        }

        /**
         * Logs the exception and publishes an EVENT_CONNECTEMC_FAILED event. error_message takes
         * the cause's message whenever there is a cause, so a wrapper around an exception with the
         * message "timeout" reports "timeout" and not the wrapper's own text.
         */
        protected void handleException(Exception e, Event ev)
        {
            MCException.logException(e);
            // Emit an event that there was an exception
            Throwable ee = e.getCause();
            String serverErrorMessage;
            if (ee != null)
            {
                serverErrorMessage = ee.getMessage();
            }
            else
            {
                serverErrorMessage = e.getMessage();
            }
            // generate the event EVENT_CONNECTEMC_FAILED
            XMLEventData eventData =
                    new XMLEventData(new XMLEventData.Entry[] {});
            eventData.setAttribute("error_message", serverErrorMessage);

            // Only ConnectEMCThread passes the triggering event; ConnectEMCDatabaseThread uses the
            // one-argument overload, so its failure events carry no event_id or event_code.
            if(ev != null)    
            {
                eventData.setAttribute("event_id", String.valueOf(ev.getEventID()));
                eventData.setAttribute("event_code", String.valueOf(ev.getEventCode()));
            }

            try
            {
                EventSource evtSrc = new EventSource(DPNUtils.getRealMCSName(), this
                        .getClass().getName());
                Event event =
                        new Event(this, EventCodeConstants.EVENT_CONNECTEMC_FAILED, evtSrc, eventData);
                eventService.publish(event);
            }
            catch (Exception eee)
            {
                // A failed publish is only logged and is not retried.
                MCException.logException(eee);
            }
        }
    }

    /**
     * Runnable for one real-time event and one profile, started by connectEMCImmediately.
     */
    private class ConnectEMCThread extends ConnectEMCThreadBase implements Runnable
    {
        private CustomEventProfile ep;
        private Event ev;
        public ConnectEMCThread(CustomEventProfile ep, Event ev)
        {
            this.ep = ep;
            this.ev = ev;
        }
        public void run()
        {
            log.fine("Sending ConnectEMC notification for a single event.");

            try
            {
                int code = ev.getEventCode();
                // Capacity events name their profile in the eventProfile attribute, and every
                // other profile returns here without sending; an event tagged with one profile's
                // fully qualified name therefore notifies that profile alone.
                if(code == EventCodeConstants.DPN_REACHING_CAPACITY
                   || code == EventCodeConstants.DPN_CAPACITY_REACHED)
                {
                    XMLEventData data = (XMLEventData)ev.getEventData();
                    String attr = data.getAttribute("eventProfile");
                    if (null==attr||!attr.equals(ep.getFullyQualifiedName()) ) {return;}
                }

                ep.getCemcHandler().fire(eventService, ev, ep);
            }
            catch(Exception e)
            {
                // The failure is reported together with the event, so its ID and code appear in
                // the published failure event.
                handleException(e, ev);
            }
        }
    }

    /**
     * Runnable that gathers stored events for one profile and sends them as a single batch; both
     * the scheduled path and sendConnectEMCNow start it.
     */
    private class ConnectEMCDatabaseThread extends ConnectEMCThreadBase implements Runnable
    {
        private CustomEventProfile ep;
        private boolean setLastEmailCheckDate = false;
        private String  strDate;
        public ConnectEMCDatabaseThread(CustomEventProfile ep, boolean setLastEmailCheckDate, String strDate)
        {
            this.ep = ep;
            this.setLastEmailCheckDate = setLastEmailCheckDate;
            this.strDate = strDate;
        }
        public void run()
        {
            Vector<Integer> codes = new Vector<Integer>();

            try
            {
                // Collect the event codes this profile has preferences for
                Iterator<Integer> it = ep.prefsKeySet();
                // Only codes whose preference entry is non-null are included in the query.
                while(it.hasNext())
                {
                    int code = it.next().intValue();

                    if(null != ep.get(code))
                    {
                        codes.add(new Integer(code));
                    }
                }
                
                // now is the upper end of both queries and, when requested, also the new last
                // email check date, so the next window starts exactly where this one ended.
                Date now = new Date();
                
                Vector<EventCodeStat> stats = new Vector<EventCodeStat>();
                Vector<Event> v = new Vector<Event>();
                
                Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/event");
                // Row cap passed to both queries; it defaults to 1000 when the preference is
                // absent.
                int limit = prefs.getInt("email_query_limit", 1000);
                
                String profileName = ep.getFullyQualifiedName();
                
                // With no codes, both queries are skipped but fire still runs, receiving empty
                // stats and event vectors.
                if(codes.size() > 0)
                {
                    stats = dataTap.getEventsInRangeStats(
                                                          ep.getLastEmailCheckDate(), 
                                                          now, 
                                                          codes, 
                                                          limit, 
                                                          ep.getDomain(),
                                                          profileName);
                    
                    // Uses the same window, codes, limit, domain and profile as the stats query,
                    // so both results describe the same selection.
                    v = dataTap.getEventsInRange(
                                                 ep.getLastEmailCheckDate(), 
                                                 now,
                                                 codes,
                                                 limit,
                                                 ep.getDomain(),                      
                                                 profileName);
                }                
                
                ep.getCemcHandler().fire(eventService, ep, stats, v, strDate);                     
                
                // The check date moves only after fire returns normally; if fire throws, the catch
                // skips this step and the next run queries the same window again.
                if(setLastEmailCheckDate == true)
                {
                    // The in-memory profile is updated first and then persisted through dataTap.
                    ep.setLastEmailCheckDate(now);
                    
                    // Notice we do not update the lastEmailAttachmentCheckDate here
                    dataTap.updateLastEmailCheckDate(ep);
                }
            }
            catch(Exception e)
            {
                handleException(e);
            }
        }
    }
    
    /**
     * Stops the throttler that init created.
     */
    public void stop()
    {
    	eventThrottler.stop();
    }
}
