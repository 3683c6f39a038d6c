/*
 * Reports whether an operation succeeded and keeps the event that describes it.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.event.Event;

import java.io.Serializable;

public class AppStatus implements Serializable {
	protected Event ev = null;
	protected boolean success = false;
	
	public boolean isSuccessful() { return success; }
	
	public void setSuccessful(boolean b) { success = b; }
	
	/**
	 * With an event, returns " Event Code=" plus the code, a newline and the event data's text;
	 * without one, returns "Unknown status".
	 */
	public String toString()
	{
		if (null != ev)
		{
			StringBuffer buf = new StringBuffer();
			buf.append(" Event Code=");
			buf.append(ev.getEventCode());
			buf.append("\n");
			buf.append(ev.getEventData().toString());
			return buf.toString();
		}
		return "Unknown status";
	}
	
	public void setEvent(Event ev) { this.ev = ev; }
	
	public Event getEvent() { return this.ev; }
}
