/*
 * Unchecked exception that carries an Event and uses the event's summary as its message.
 */
package com.fendalio.mc.security;

import com.fendalio.mc.event.Event;

public class AuthorizationException extends RuntimeException {

	private Event event;
	
	public AuthorizationException(Event event) {
		
		super(event.getSummary());
		this.event = event;
	}

	public Event getEvent() {
		return event;
	}
	
}
