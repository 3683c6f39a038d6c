/*
 * Abstract serializable base for event payloads, carrying a numeric id and requiring subclasses to
 * define their own string form.
 */
package com.fendalio.mc.event;

import java.io.Serializable;

public abstract class EventData implements Serializable {

	private long eventDataId;

	@Override
	public abstract String toString();

	public long getEventDataId() {
		return eventDataId;
	}

	public void setEventDataId(long eventDataId) {
		this.eventDataId = eventDataId;
	}
}
