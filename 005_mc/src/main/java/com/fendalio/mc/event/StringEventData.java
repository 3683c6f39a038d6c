package com.fendalio.mc.event;

import java.io.Serializable;

/**
 * Wrapper class for an event message that needs to be passed using the
 * the event system.  This class simply returns the message rather than
 * formatting the event data for later parsing.
 *
 */
public class StringEventData extends EventData implements Serializable {

	/**
	 * The message is kept as given, so a null message makes toString return null.
	 */
	String msg = "";

	/**
	 * Constructor
	 * @param msg the event message
	 */
	public StringEventData(String msg) {
		this.msg = msg;
	}

	/**
	 * Constructor
	 * @param sb the event message
	 */
	public StringEventData(StringBuffer sb) {
		// Copies the buffer contents, so later changes to the buffer do not affect the message.
		this.msg = new String(sb);
	}

	/**
	 * Returns the event message.
	 *
	 * @return the event message
	 */
	@Override
	public String toString() {
		return msg;
	}
}
