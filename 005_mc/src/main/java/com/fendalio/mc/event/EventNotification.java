package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;

import java.io.Serializable;

/**
 * A base class for doing notifications on events of interest. It defines
 * a "fire" methods that decorates the event as necessary and performs
 * notification of the corresponding interface (email/puts in table for now).
 */
public interface EventNotification extends Serializable
{
	/**
	 * Perform notification as necessary.
    *
    * @param eventService		the EventService object
    * @param ev					the Event object
    * @param ep					the EventProfile object
	 */
	void fire(EventServiceAPI eventService, Event ev, EventProfile ep) throws ServiceException;
}
