package com.fendalio.mc.datatap;

import com.fendalio.mc.grp.SnapupHistory;

/**
 * Snapup history extended with group and client identifiers.
 */
public class ExtSnapupHistory extends SnapupHistory {

    /**
     * Uniquely identifies group.
     */
    public final String gid;
    /**
     * Uniquely identifies the client we are dealing with.
     */
    public final String cid;
    /**
     * Identifies the contained client, if any.
     */
    public final String containedCid;

    /**
     * @param pid_number
     * @param lastyearly
     * @param lastmonthly
     * @param lastweekly
     * @param gid
     * @param cid
     * @param containedCid
     */
    public ExtSnapupHistory(int pid_number, int lastyearly, int lastmonthly,
            int lastweekly, String gid, String cid, String containedCid) {
        // The three identifiers are final and are set only here, after the inherited history
        // values.
        super(pid_number, lastyearly, lastmonthly, lastweekly);
        this.gid = gid;
        this.cid = cid;
        this.containedCid = containedCid;
    }
}
