package com.fendalio.mc.cr;

import com.fendalio.mc.event.Event;

import java.io.Serializable;

/**
 * Outcome of a backup, restore, validate or replicate request: the return code (0 for success),
 * the id of the session started, the client it was for and the event that tells why it failed.
 */
public class JobRequestResult implements Serializable {

    private int retCode;
    private String sid;
    private String clientName;
    /**
     * This stays null until setEvent is called.
     */
    private Event event = null;

    /**
     * The client name is null when this constructor is used.
     */
    public JobRequestResult(int retCode, String sid) {
        this(retCode, sid, null);
    }

    /**
     * Any field may be null. retCode is 0 on success.
     */
    public JobRequestResult(int retCode, String sid, String clientName) {
        this.retCode = retCode;
        this.sid = sid;
        this.clientName = clientName;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getSid() {
        return sid;
    }

    public String getClientName() {
        return clientName;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
