/*
 * Holds public counters, timings, group details and work-order status entries, for concrete
 * subclasses to fill in and serialize.
 */
package com.fendalio.mc.burm;

import com.fendalio.mc.wo.WOStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public abstract class Statistics implements Serializable {

    public String WID;

    public int waiting;

    public int active;

    public int completed;

    public int count;

    public Vector<WOStatus> workOrders;

    public int completed_aborted;

    public int completed_success;

    public int completed_fail;

    public long timeActive;

    public long timeQueued;

    public String groupName;

    public String groupType;

    public Date startTime;

    /**
     * Starts with an empty status list, zeroed outcome counts and timings, empty group strings and
     * no start time; the other int fields default to zero.
     */
    public Statistics() {
        workOrders = new Vector<WOStatus>();
        completed_aborted = completed_success = completed_fail = 0;
        timeActive = timeQueued = 0;
        groupName = groupType = "";
        startTime = null;
    }

}
