/*
 * Turns node-utilization rows fetched through an MCDataTap into report data. getTableDescription
 * declares six display columns and asks the data tap for a row count when a filter is given.
 * retrieveRows accepts only the node-utilization report ID and hands off to doReport. doReport
 * selects a joined timestamp and four counters sorted by timestamp, sums each enabled counter per
 * timestamp into its own TreeMap, and packs the maps and their date range into a
 * NodeUtilViewReportData. The process shares one instance through getInstance, which keeps the
 * data tap and names from its first call.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class NodeUtilViewTable extends AbstractMCTable
{
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    protected static NodeUtilViewTable _instance = null;

    public final static int NODE_NAME = 0; 
    public final static int FULLY_QUALIFIED_NAME = 1;
    public final static int REGISTERED_TS = 2;
    public final static int DISABLED = 3;
    public final static int CHECKIN_TS = 4;
    public final static int BACKUP_TS = 5;
    
    
    /**
     * Singleton access
     * Gets the singleton instance of this class
     * 
     * @param dataTap the data tap used to retrieve data
     * @return the singleton instance
     */
    public static NodeUtilViewTable getInstance( MCDataTap dataTap,
                                                 String mcsName,
                                                 String dpnName)
    {
        // Once the instance exists, the dataTap, mcsName and dpnName arguments of later calls are
        // ignored.
        if ( null == _instance )
            _instance = new NodeUtilViewTable(dataTap,mcsName,dpnName);
        return _instance;
    }

    /**
     * Constructor
     */
    private NodeUtilViewTable( MCDataTap dataTap, String mcsName, String dpnName)
    {
        super(dataTap,mcsName,dpnName);
        // reportType is inherited; NODE_UTIL tags this table for the report layer.
        reportType = ReportType.NODE_UTIL;
    }
    
    /**
     * Returns the column information for this table
     * @param filterInfo the criteria that can limit table contents, duration; etc...
     * @return the column information
     */
    @Override
    public DistributedTableDescription getTableColumnDescription( DataFilter filterInfo )
    {
        // This table has no separate column description
        return null;
    }

    /**
     * Returns the table description for this table
     *
     * @return the table description
     */
    @Override
    public DistributedTableDescription getTableDescription( DataFilter filterInfo )
    {
        DistributedTableDescription desc = null;
        try
        {
            int rowCnt = 0;

            ArrayList<MCColumn> alColumns = new ArrayList<MCColumn>();
            alColumns.add(new MCColumn("date","Date",String.class));
            alColumns.add(new MCColumn("time","Time",String.class));
            alColumns.add(new MCColumn("disk_reads_per_sec","Disk Read",Integer.class));
            alColumns.add(new MCColumn("disk_writes_per_sec","Disk Write",Integer.class));
            alColumns.add(new MCColumn("net_in_kbytes_per_sec","Network In",Integer.class));
            alColumns.add(new MCColumn("net_out_kbytes_per_sec","Network Out",Integer.class));
            // arrColumns is inherited state, so each call replaces the column set that other
            // inherited code sees.
            arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);
           
            // With a null filter no count query runs and the description reports 0 rows.
            if  ( null != filterInfo )
                rowCnt = dataTap.getRowCount(filterInfo.getSelectCountStatement(arrColumns));
            desc = new DistributedTableDescription(arrColumns,rowCnt);

        }
        catch (Exception e)
        {
            // Any failure is logged and desc is returned as null, or as the built description if
            // only a later step failed.
            MCException.logException(e);
        }
        return desc;
    }

    @Override
    public ReportData retrieveRows(DataFilter filterInfo, Report report)
    {
        try
        {
            // Any other report ID yields null without querying, so only NodeUtilViewReport reaches
            // the casts in doReport.
            if ( !report.getID().equals(ReportID.NODE_UTILIZATION_REPORT) )
                return null;
            else
                return doReport(filterInfo,report);
        }
        catch (Exception e) 
        {
            // Exceptions escaping doReport are logged here and the caller gets null, for example a
            // ClassCastException when the filter is not a NodeUtilViewFilter.
            MCException.logException(e);
            return null;
        }
    }
    
    private ReportData doReport(DataFilter filterInfo, Report report)
    {
        // Both casts need the concrete node-utilization types; retrieveRows has checked the report
        // ID, but not the filter type.
        NodeUtilViewReport r = (NodeUtilViewReport)report;
        NodeUtilViewFilter filter = (NodeUtilViewFilter)filterInfo;
        boolean ascending = true;
        ArrayList<String> alCols = new ArrayList<String>();
        // Joins the date and time columns with a space into one string aliased ts, which
        // parseSQLTimestamp later reads and which is also the sort column. The order of these five
        // entries must match alClasses and the indexes 0 to 4 read in the loop below.
        alCols.add("( select date || ' ' || time ) as ts");
        alCols.add("disk_reads_per_sec");
        alCols.add("disk_writes_per_sec");
        alCols.add("net_in_kbytes_per_sec");
        alCols.add("net_out_kbytes_per_sec");
        String strSortColumn = "ts";
        ArrayList<Class> alClasses = new ArrayList<Class>();
        alClasses.add(String.class);
        alClasses.add(Integer.class);
        alClasses.add(Integer.class);
        alClasses.add(Integer.class);
        alClasses.add(Integer.class);
        String[] arrCols = alCols.toArray(EMPTY_STR_ARRAY);
        Class[] arrClasses = alClasses.toArray(EMPTY_CLASS_ARRAY);
        
            
        // Rows come back sorted ascending on ts, so rows sharing a timestamp are adjacent, though
        // the TreeMaps order keys by themselves in any case.
        ArrayList<ArrayList<Object>> arrRows = 
           dataTap.getRows(filter.getSelectStatement(arrCols), 
                            arrCols, 
                            arrClasses,
                            0,
                            -1,
                            strSortColumn,
                            ascending);
        
        // Allocates a rows-by-columns Object array and then swaps each row for the row's own
        // array, so a row's length follows its list size rather than arrCols.length.
        int[] dimensions = {arrRows.size(),arrCols.length};
        Object arr = Array.newInstance(Object.class,dimensions);
        for (int i = 0; i < arrRows.size(); i++)
        {
            ArrayList<Object> vals = arrRows.get(i);
            Object[] colValues = vals.toArray(EMPTY_OBJ_ARRAY);
            ((Object[][])arr)[i] = colValues;
            
        }
        Object[][] rows = (Object[][])arr;
        TreeMap<Long,Integer> tmapNetIn = new TreeMap<Long,Integer>();
        TreeMap<Long,Integer> tmapNetOut = new TreeMap<Long,Integer>();
        TreeMap<Long,Integer> tmapDiskRead = new TreeMap<Long,Integer>();
        TreeMap<Long,Integer> tmapDiskWrite = new TreeMap<Long,Integer>();
        
        // Each row is handled in its own try: a row with an unparseable timestamp, a wrong type or
        // a null counter is logged and skipped. Maps updated earlier in that same row keep their
        // update.
        for (int i = 0; i < rows.length; i++)
        {
            try
            {
                Date date = parseSQLTimestamp((String)rows[i][0]);
                Integer diskRead = (Integer)rows[i][1];
                Integer diskWrite = (Integer)rows[i][2];
                Integer netIn = (Integer)rows[i][3];
                Integer netOut = (Integer)rows[i][4];
                
                long ldate = date.getTime();
                int val = 0;
                
                // Rows with the same timestamp are summed, not overwritten: two rows at the same
                // second with net-in 5 and 7 leave 12 under that key.
                if (r.getReportNetworkIn())
                {
                    // val is shared by the four blocks, so it is reset before each lookup to keep
                    // one series' value out of another.
                    val = 0;
                    if (tmapNetIn.containsKey(ldate))
                        val = tmapNetIn.get(ldate).intValue();
                    tmapNetIn.put(ldate,val + netIn.intValue());
                }
                

                if (r.getReportNetworkOut())
                {
                    val = 0;
                    if (tmapNetOut.containsKey(ldate))
                        val = tmapNetOut.get(ldate).intValue();
                    tmapNetOut.put(ldate,val + netOut.intValue());                    
                }
                
                if (r.getReportDiskRead())
                {
                    val = 0;
                    if (tmapDiskRead.containsKey(ldate))
                        val = tmapDiskRead.get(ldate).intValue();
                    tmapDiskRead.put(ldate,val + diskRead.intValue());                    
                }
                
                if (r.getReportDiskWrite())
                {
                    val = 0;
                    if (tmapDiskWrite.containsKey(ldate))
                        val = tmapDiskWrite.get(ldate).intValue();
                    tmapDiskWrite.put(ldate,val + diskWrite.intValue());                    
                }

            }
            catch (Exception e)
            {
                MCException.logException(e);
            }
        }
        
        // Epoch zero stands for an empty result. Otherwise the range comes from the first
        // non-empty map in the order net in, net out, disk read, disk write, so a report with only
        // disk series enabled still gets a range.
        Date maxDate = new Date(0);
        Date minDate = new Date(0);
        
        if (tmapNetIn.size() > 0)
        {
            maxDate = new Date(tmapNetIn.lastKey());
            minDate = new Date(tmapNetIn.firstKey());
        }
        else if (tmapNetOut.size() > 0)
        {
            maxDate = new Date(tmapNetOut.lastKey());
            minDate = new Date(tmapNetOut.firstKey());
        }
        else if (tmapDiskRead.size() > 0)
        {
            maxDate = new Date(tmapDiskRead.lastKey());
            minDate = new Date(tmapDiskRead.firstKey());
        }
        else if (tmapDiskWrite.size() > 0)
        {
            maxDate = new Date(tmapDiskWrite.lastKey());
            minDate = new Date(tmapDiskWrite.firstKey());
        }
        
        // rows.length counts every fetched row, including rows skipped by the per-row catch, so
        // the count can exceed the number of distinct timestamps or summed rows.
        NodeUtilViewReportData data = 
            new NodeUtilViewReportData(tmapNetIn,tmapNetOut,
                                       tmapDiskRead,tmapDiskWrite,
                                       minDate,maxDate,
                                       MCS_NAME,DPN_NAME,rows.length);
        
        return data;
    }
}
