/*
 * Carries the details of one inactivity report: when activity was last seen, when the gap was
 * noticed, and the minute threshold that was crossed, with the reporting object as source.
 */
package com.fendalio.mc.gui.console.monitor.activity;

import java.util.EventObject;

public class ApplicationInactiveEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    /**
     * Millisecond timestamp of the last activity seen before the report.
     */
    private long lastAccessed;
    private long detectedTime;
    /**
     * Threshold in minutes that the gap detectedTime minus lastAccessed exceeded; for example, 5
     * means more than 300000 ms.
     */
    private int minutesOfInactivityToReport;

    public ApplicationInactiveEvent(Object source, long lastAccessed, long detectedTime, int minutesOfInactivityToReport) {
        super(source);
        this.lastAccessed = lastAccessed;
        this.detectedTime = detectedTime;
        this.minutesOfInactivityToReport = minutesOfInactivityToReport;
    }

    public long getLastAccessed() {
        return lastAccessed;
    }

    public void setLastAccessed(long lastAccessed) {
        this.lastAccessed = lastAccessed;
    }

    public long getDetectedTime() {
        return detectedTime;
    }

    public void setDetectedTime(long detectedTime) {
        this.detectedTime = detectedTime;
    }

    public int getMinutesOfInactivityToReport() {
        return minutesOfInactivityToReport;
    }

    public void setMinutesOfInactivityToReport(int minutesOfInactivityToReport) {
        this.minutesOfInactivityToReport = minutesOfInactivityToReport;
    }
}
