/*
 * Carries the result of a node-utilization query: four time series keyed by epoch milliseconds,
 * the first and last timestamp of the data, and the names and row count passed to ReportData.
 * NodeUtilViewTable.doReport builds it once, and callers read the series back through the getters.
 */
package com.fendalio.mc.datatap;

import java.util.Date;
import java.util.TreeMap;

public class NodeUtilViewReportData extends ReportData
{
    private final TreeMap<Long, Integer> tmapNetworkIn;
    private final TreeMap<Long, Integer> tmapNetworkOut;
    private final TreeMap<Long, Integer> tmapDiskRead;
    private final TreeMap<Long, Integer> tmapDiskWrite;
    
    /**
     * Constructor
     * Creates NodeUtilViewReportData from copies of the given maps
     */
    public NodeUtilViewReportData( TreeMap<Long, Integer> netIn, 
                                   TreeMap<Long, Integer> netOut, 
                                   TreeMap<Long, Integer> diskRead, 
                                   TreeMap<Long, Integer> diskWrite, 
                                   Date minDate, Date maxDate, 
                                   String mcsName, String dpnName, int cnt )
    {
        super(mcsName,dpnName,cnt);
        // Each map is copied, so later changes to the caller's maps do not reach this object; a
        // null map throws here.
        this.tmapNetworkIn = new TreeMap<Long, Integer>(netIn);
        this.tmapNetworkOut = new TreeMap<Long, Integer>(netOut);
        this.tmapDiskRead = new TreeMap<Long, Integer>(diskRead);
        this.tmapDiskWrite = new TreeMap<Long, Integer>(diskWrite);
        // minDate and maxDate are fields inherited from ReportData; when no series has entries,
        // doReport passes epoch-zero dates for both.
        this.maxDate = maxDate;
        this.minDate = minDate;
    }
    /**
     * Returns the held copy itself, not a new one, so a caller that changes the map changes this
     * object's data; values are per-timestamp sums of net_in_kbytes_per_sec.
     */
    public TreeMap getNetworkInData()
    {
        return this.tmapNetworkIn;
    }
    public TreeMap getNetworkOutData()
    {
        return this.tmapNetworkOut;
    }
    public TreeMap getDiskReadData()
    {
        return this.tmapDiskRead;
    }
    public TreeMap getDiskWriteData()
    {
        return this.tmapDiskWrite;
    }
}
