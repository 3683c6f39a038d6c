package com.fendalio.mc.datatap;

import java.io.Serializable;

/**
 * Report definition for the "Active Client Report"
 */
public class ActiveClientReport extends Report implements Serializable {

    /**
     * Exactly one of the three "over" flags is true at a time; start time is the default.
     */
    private boolean bOverStartTime = true;
    private boolean bOverEndTime = false;
    private boolean bOverScheduledTime = false;
    /**
     * These measure flags are independent, so several can be on at once; only client count starts
     * on.
     */
    private boolean bClientCount = true;
    private boolean bDataProtected = false;
    private boolean bDataTransferred = false;

    /**
     * Constructor for active client report
     */
    public ActiveClientReport() {
        super(ReportID.ACTIVE_CLIENT_REPORT);
    }

    /**
     * Turns over start time on and all others off
     */
    public void setOverStartTime() {
        // Each setter clears the other two flags so the report is keyed on a single time field.
        bOverScheduledTime = false;
        bOverStartTime = true;
        bOverEndTime = false;
    }

    /**
     * Turns over end time on and all others off
     */
    public void setOverEndTime() {
        bOverScheduledTime = false;
        bOverStartTime = false;
        bOverEndTime = true;
    }

    /**
     * Turns over scheduled time on and all others off
     */
    public void setOverScheduledTime() {
        bOverScheduledTime = true;
        bOverStartTime = false;
        bOverEndTime = false;
    }

    /**
     * @return Returns if turned on
     */
    public boolean getOverStartTime() {
        return bOverStartTime;
    }

    /**
     * @return Returns if turned on
     */
    public boolean getOverEndTime() {
        return bOverEndTime;
    }

    /**
     * @return Returns if turned on
     */
    public boolean getOverScheduledTime() {
        return bOverScheduledTime;
    }

    public void setReportClientCount(boolean on) {
        bClientCount = on;
    }

    public void setReportDataProtected(boolean on) {
        bDataProtected = on;
    }

    public void setReportDataTransferred(boolean on) {
        bDataTransferred = on;
    }

    public boolean getReportDataProtected() {
        return bDataProtected;
    }

    public boolean getReportDataTransferred() {
        return bDataTransferred;
    }

    public boolean getReportClientCount() {
        return bClientCount;
    }    
}
