package com.fendalio.mc.event;

import java.io.Serializable;

/**
 * Class: 	EventHandlingPreference
 * Description:
 *			Base class for encapsulating a single event handling
 *			preference for an admin
 *			Subclasses include SystemEventHandlingPreference where
 *			we need to track preferences for displaying an alert,
 *			and CustomEventHandlingPreference where we need to
 *			track preferences for sending an email/action/etc.
 *
 *			Base class only holds the event code.
 */
public class EventHandlingPreference implements Serializable, Cloneable
{
	/** The precise type of event (e.g. EVENT_SYSTEM_STARTUP). */
	private int eventCode;

	/**
	 * The event code is fixed at construction; there is no setter.
	 */
	public EventHandlingPreference(int ec){
		eventCode = ec;
	}

	/** Return the actual event code specified */
	public int getEventCode(){
		return eventCode;
	}

   /**
    * The copy is shallow; the int field is already copied by super.clone(), so the explicit
    * assignment changes nothing.
    */
   public Object clone() throws CloneNotSupportedException {
   	EventHandlingPreference newObject =
         (EventHandlingPreference) super.clone();
      newObject.eventCode = eventCode;
      return newObject;
   }
}
