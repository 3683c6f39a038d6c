package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;

import java.util.Set;

/**
 * One subscriber for all events that fans each event out to the syslog handler of every active
 * custom profile.
 */
public class EventSyslogHandler extends EventHandlerBase implements EventHandler {

    @Override
    public void init(String name, EventServiceAPI eventService) {
        this.eventService = eventService;
        
        try {
            // Pick up all events all the time. Use filter to narrow the set for
            // each individual profile. This way, a profile can be changed
            // w/o having to re-initialize the handler.
            EventSubscriber s = new EventSubscriber(name, this);
            // Range 0 to 99999 subscribes to every event code; per-profile selection happens in
            // handleEvent.
            s.setEventFilter(new RangeEventFilter(0, 99999));
            eventService.subscribe(s);
        }
        catch(ServiceException e) {
            MCException.logException(e);
        }
    }
    
    @Override
    public void handleEvent(Event ev) {
        try {
            // Profiles are read fresh for every event, so edits to a profile apply without
            // resubscribing.
            Set<String> keys = eventService.getCustProfs().keySet();
            for(String key: keys) {
                CustomEventProfile ep = eventService.getCustProfs().get(key);
                if(ep.isActive() && ep.getSyslogEnabled()) {
                    int evCode = ev.getEventCode();
                    // Only profiles that list this event code forward it to syslog.
                    if(ep.prefExists(evCode))
                        ep.getSyslogHandler().fire(eventService, ev, ep);
                }
            }
        }
        catch(Exception e) {
            // One failing profile ends the loop for this event, so later profiles miss it.
            MCException.logException(e);
        }
    }
}
