/*
 * Keeps a query-or-monitor flag and works out a start and end time in epoch milliseconds from it.
 * Query mode with two dates covers whole days: from the start of the from day to the end of the to
 * day. Monitor mode, or query mode missing either date, covers the 24 hours ending at the server's
 * current time.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Date;
import java.util.logging.Logger;

/**
 * Holds the report mode (query or monitor) and the resulting start and end times
 */
public class ReportModeBean
{
    /**
     * Defaults to monitor mode; setModeMonitor and the two getters are all derived from this one
     * flag.
     */
    private boolean modeQuery = false;
    private long startTime;
    private long endTime;
    private Logger logger = Logger.getLogger(getClass().getName());

    public ReportModeBean() {}
    
    public void setModeQuery(boolean b) { modeQuery = b; }
    public void setModeMonitor(boolean b) { modeQuery = !b; }
    public boolean isModeQuery() { return modeQuery; }
    public boolean isModeMonitor() { return !modeQuery; }    
    
    
    public long getStartTime() {return startTime;}
    public long getEndTime() {return endTime;}
    
    /**
     * The to date comes first in the parameter list. If either date in query mode has epoch 0,
     * that bound is stored as 0 and not widened to a whole day. In the fallback case the local
     * clock is used when the server call throws. Example: a server time of 1,000,000,000 ms gives
     * start 913,600,000 and end 1,000,000,000.
     */
    public void setStartAndEndTimes(Date inToDate, Date inFromDate) 
    {
        Date toDate = null;  
        Date fromDate = null;
        boolean modeQuery;
        Date d = null;
        modeQuery = isModeQuery();
            
        if (modeQuery) {
    		if ( null != inToDate && null != inFromDate) {
    			logger.finest("Filtering (query): " +
    				MCUtils.getStartOfDay(inFromDate) + " - " +
    				MCUtils.getEndOfDay(inToDate));
    	    	long ms = inFromDate.getTime();
    	    	if ( ms != 0 ) startTime = MCUtils.getStartOfDayInMilliSeconds(inFromDate);
    	    	else startTime = 0;
    	    	ms = inToDate.getTime();
    	    	if ( ms != 0 ) endTime = MCUtils.getEndOfDayInMilliSeconds(inToDate);
    	    	else endTime = 0;
    		}
    		else {
        		try{d = new Date(Proxy.getClientInstance().currentMCSTimeMillis());}
        		catch(Exception e){d = new Date();}
        		// 24 hours in milliseconds
        		Date dLess24Hrs = new Date(d.getTime()-86400000L);
            
        		startTime = dLess24Hrs.getTime(); 
        		endTime= d.getTime();  
    		}
        }
        else {
        	try{d = new Date(Proxy.getClientInstance().currentMCSTimeMillis());}
            catch(Exception e){d = new Date();}
            // 24 hours in milliseconds
            Date dLess24Hrs = new Date(d.getTime()-86400000L);
                
            startTime = dLess24Hrs.getTime(); 
            endTime= d.getTime();
            logger.finest("Filtering(monitor): " + fromDate + " - " + toDate);
        }    
    }
    
}
