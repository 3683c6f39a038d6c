/*
 * Pairs an event with its extended descriptor in one serializable object; the constructor sets
 * both once and there are no setters.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventExtendedDescriptor;

import java.io.Serializable;

public class AppEvent implements Serializable {
	private Event event;
	private EventExtendedDescriptor extended;

	public AppEvent(Event e, EventExtendedDescriptor d) {
		this.event=e;
		this.extended=d;
	}
	
	public Event getEvent() { return this.event; }
	
	public EventExtendedDescriptor getExtended() { return this.extended; }

}
