package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;

/**
 * Handles event alerts for all non-filtered events. Basic implementation
 * is to log the event object through the data tap.
 *
 * @see EventHandler
 */
public class EventLogHandler extends EventHandlerBase implements EventHandler {

	public EventLogHandler(){
		super();
	}

	/**
	 * Create a local subscription for all events
	 */
	public void init(String name, EventServiceAPI eventService) {
		this.eventService = eventService;

		try {
			EventSubscriber s = new EventSubscriber(name, (EventHandler)this);
			// The range filter spans codes 0 to 99999, so this handler receives every regular
			// event.
			s.setEventFilter(new RangeEventFilter(0,99999));
			eventService.subscribe(s);
		} catch (ServiceException e) {
			MCException.logException(e);
		}
	}

	public void handleEvent(Event ev) {
		// if the event descriptor asks for persistence, log to DB
		EventDescriptor ed = null;

		try{
			ed = eventService.getEventDescriptor(ev.getEventCode());
		}
		catch(Exception e){
			MCException.logException(e);
		}

		// If the descriptor lookup above failed, ed is still null and this throws; handleEvent
		// does not catch it.
		if(ed.getPersist() == true){
			log.finest("Logging alert.");

			try {
				// Reads the extended descriptor from a static holder on EventService, not from the
				// injected service.
				EventExtendedDescriptor xd = EventService.edc.getExtendedDescriptor(ev.getEventCode());
				dataTap.insertEvent(ev, xd);
			}
			catch(Exception e){
				MCException.logException(e);
			}
		}
	}
}
