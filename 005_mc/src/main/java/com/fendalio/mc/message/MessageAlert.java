/*
 * Adapts an Event to GenericAlert, answering domain, ID and publish time from the wrapped event.
 * Each getter reads the event at call time, so a null event fails with NullPointerException at
 * first use rather than in the constructor.
 */
package com.fendalio.mc.message;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.GenericAlert;

import java.io.Serializable;

public class MessageAlert extends GenericAlert implements Serializable {
    private Event ev;

    public MessageAlert(Event ev) {
        this.ev = ev;
    }

    @Override
    public String getDomain() {
        return this.ev.getDomain();
    }

    @Override
    public Integer getId() {
        // The alert's ID is the event's ID.
        return this.ev.getEventID();
    }

    @Override
    public long getPublishTime() {
        return this.ev.getPublishTime();
    }

    public Event getEvent() {
        return this.ev;
    }
}
