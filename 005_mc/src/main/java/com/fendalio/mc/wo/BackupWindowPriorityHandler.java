package com.fendalio.mc.wo;

/**
 * Computes a change in priority every time period based on difference
 * between current time and the earliest job backup window start
 * 
 *
 */
public class BackupWindowPriorityHandler implements PriorityHandler {
    public static final int CONSTANT = 0;
    public static final int GRADUATED = 1;
    
    private static int DEFAULT_PERIOD_SECONDS = 600; // 10 minutes
    
    /** milliseconds */
    private long periodMS;
    private int numPeriods;
    private int increment;
    
    /**
     * @param deltaSeconds is the period
     */
    public BackupWindowPriorityHandler(int deltaSeconds, int numPeriods, int increment) {
        // Zero or negative periods fall back to 600 seconds, which also keeps the division in calc
        // from dividing by zero.
        if(deltaSeconds <= 0) {
            deltaSeconds = DEFAULT_PERIOD_SECONDS;
        }
        // deltaSeconds*1000 is int arithmetic, so values above about 2.1 million seconds overflow
        // before widening to long.
        this.periodMS = deltaSeconds*1000;
        this.numPeriods=numPeriods;
        this.increment=increment;
    }
    
    /**
     * @return priority change index
     */
    private int calc(long remaining, long deltaMS, int numPeriods, int incr) {
        // A window that has already opened adds no priority here.
        if(remaining < 0) {
            return 0;
        }
        int calc_periods = (int)((double)remaining/(double)deltaMS);
        int min_periods = Math.min(calc_periods, numPeriods);
        int factor = (numPeriods-min_periods);
        return factor*incr;
    }
    
    /**
     * @param now is milliseconds
     */
    public boolean handlePriority(Job j, long now) {
        WorkOrder wo = j.getWorkOrder();
        if(wo == null) { return false; }
        long remaining = wo.getRemainingStartTime(now);
        int change = this.calc(remaining, periodMS, numPeriods, increment);
        if(change != 0) { 
            j.incPriority(change, now);
            return true;
        }
        return false;
    }
}
