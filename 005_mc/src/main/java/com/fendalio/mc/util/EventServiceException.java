/*
 * A ServiceException that carries an Event, so a handler can retrieve it with getEvent.
 */
package com.fendalio.mc.util;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.event.Event;

public class EventServiceException extends ServiceException { 
  private static final long serialVersionUID = 2722895673093002919L;
  
  private Event ev;
  
  public EventServiceException(String message, Event ev) {
    super(message);
    this.ev = ev;
  }
  
  /**
   * Passes no message to the superclass and only stores the event.
   */
  public EventServiceException(Event ev) {
    this.ev = ev;
  }
  
  public Event getEvent() {
    return this.ev;
  }
}
