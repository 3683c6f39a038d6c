/*
 * Supplies the activities report with its column layout and, for the active-client report, an
 * aggregation of backup activity by timestamp. One shared instance is created lazily.
 * getTableDescription or getTableColumnDescription builds the column list from getColumns and
 * stores it in arrColumns, which doReport later reads to size its row array, so one of them must
 * run before retrieveRows. retrieveRows passes only the active-client report to doReport, which
 * queries joined date-time strings and byte counts through the data tap, parses each row's
 * timestamps and adds the row into sorted maps keyed by millisecond time. The maps, the byte
 * totals and the maps' first and last keys are packed into an ActiveClientReportData result.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class ActivityTable
    extends AbstractMCTable
    implements ReportFilterConstants
{

    /**
     * Private so that instances come only through getInstance; the report type is fixed to
     * activities here.
     */
    private ActivityTable(final MCDataTap dataTap, final String mcsName, final String dpnName)
    {        
        super(dataTap, mcsName, dpnName);

        this.reportType = ReportType.ACTIVITIES;
    }

    public static ActivityTable getInstance(final MCDataTap dataTap, final String mcsName, final String dpnName)
    {
        // Creates the instance on the first call only; later calls return that same object and
        // ignore the arguments they pass, so the first caller's data tap and names stay in use.
        if (null == _instance)
        {
            _instance = new ActivityTable(dataTap, mcsName, dpnName);
        }

        return _instance;
    }

    @Override
    public DistributedTableDescription getTableDescription(final DataFilter filterInfo)
    {
        DistributedTableDescription desc = null;

        try
        {
            final ArrayList<MCColumn> alColumns = getColumns(filterInfo);
            // Stores the columns in the shared field that doReport uses to size its rows; every
            // description call rebuilds and replaces it.
            this.arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);

            // Get row count, need return concrete row count back to dtable
            int rowCnt = 0;
            // With no filter the row count stays 0 and no count query is sent.
            if (null != filterInfo)
            {
                // The count statement is built by the filter from the same column array that
                // describes the table.
                final String stmt = filterInfo.getSelectCountStatement(this.arrColumns);
                rowCnt = this.dataTap.getRowCount(stmt);
            }

            desc = new DistributedTableDescription(this.arrColumns, rowCnt);
        }
        catch (final Exception ex)
        {
            // Any failure, including one from the count query, is logged and null is returned
            // instead of a partial description.
            MCException.logException(ex);
        }

        return desc;
    }

    @Override
    protected ArrayList<MCColumn> getColumns(final DataFilter f)
    {
        // Column order here fixes the indexes held by the constants at the end of the class:
        // session_id is the 31st entry and matches SESSION_ID = 30, so inserting or moving a
        // column shifts every later index. The filter argument is not used.
        final ArrayList<MCColumn> alColumns = new ArrayList<>();

        // place these in front
        alColumns.add(new MCColumn("status_code", null, Integer.class));
        alColumns.add(new MCColumn("error_code", null, Integer.class));
        // Timestamp columns are read as UTC through an expression, and the second argument carries
        // the plain column name for that expression.
        alColumns.add(new MCColumn("scheduled_start_ts at time zone 'utc'", "scheduled_start_ts", Date.class));
        alColumns.add(new MCColumn("scheduled_end_ts at time zone 'utc'", "scheduled_end_ts", Date.class));
        alColumns.add(new MCColumn("started_ts at time zone 'utc'", "started_ts", Date.class));
        alColumns.add(new MCColumn("completed_ts at time zone 'utc'", "completed_ts", Date.class));
        alColumns.add(new MCColumn("type", null, String.class));
        alColumns.add(new MCColumn("effective_path", null, String.class));
        alColumns.add(new MCColumn("display_name", null, String.class));
        alColumns.add(new MCColumn("domain", null, String.class));
        alColumns.add(new MCColumn("client_os", null, String.class));
        alColumns.add(new MCColumn("client_ver", null, String.class));
        alColumns.add(new MCColumn("group_name", null, String.class));
        alColumns.add(new MCColumn("plugin_number", null, Integer.class));
        alColumns.add(new MCColumn("schedule", null, String.class));
        alColumns.add(new MCColumn("dataset", null, String.class));
        alColumns.add(new MCColumn("dataset_override", null, Boolean.class));
        alColumns.add(new MCColumn("retention_policy", null, String.class));
        alColumns.add(new MCColumn("effective_expiration", null, String.class));
        alColumns.add(new MCColumn("retention_policy_override", null, Boolean.class));
        alColumns.add(new MCColumn("encryption_method", null, String.class));
        alColumns.add(new MCColumn("initiated_by", null, String.class));
        alColumns.add(new MCColumn("num_of_files", null, Double.class));
        alColumns.add(new MCColumn("bytes_scanned", null, Double.class));
        alColumns.add(new MCColumn("bytes_new", null, Double.class));
        alColumns.add(new MCColumn("bytes_excluded", null, Double.class));
        alColumns.add(new MCColumn("bytes_skipped", null, Double.class));
        alColumns.add(new MCColumn("num_files_skipped", null, Double.class));
        alColumns.add(new MCColumn("bytes_overhead", null, Double.class));
        alColumns.add(new MCColumn("cid", null, String.class));
        alColumns.add(new MCColumn("session_id", null, String.class));
        alColumns.add(new MCColumn("status_code_summary", null, String.class));
        alColumns.add(new MCColumn("error_code_summary", null, String.class));
        alColumns.add(new MCColumn("backup_label", null, String.class));
        // Null and empty backup numbers are both mapped to '-1' ahead of the integer cast, and the
        // column keeps backup_number as its name.
        alColumns.add(new MCColumn("cast(case when backup_number is null then '-1' when backup_number = '' then '-1' else backup_number end as integer)", "backup_number", String.class));
        alColumns.add(new MCColumn("current_retention", null, String.class));
        alColumns.add(new MCColumn("original_retention", null, String.class));
        alColumns.add(new MCColumn("encryp_method2", null, String.class));
        alColumns.add(new MCColumn("encryp_method2_sa", null, Boolean.class));
        alColumns.add(new MCColumn("proxy_cid", null, String.class));
        alColumns.add(new MCColumn("client_name", null, String.class));
        alColumns.add(new MCColumn("server", null, String.class));
        alColumns.add(new MCColumn("ddr_hostname", null, String.class));
        alColumns.add(new MCColumn("hard_limit_exceeded", null, Boolean.class));
        alColumns.add(new MCColumn("soft_limit_exceeded", null, Boolean.class));

        return alColumns;
    }

    @Override
    public DistributedTableDescription getTableColumnDescription(final DataFilter filterInfo)
    {
        // Same column setup as getTableDescription, but the row count is fixed at 0 and no query
        // is run, for callers that need only the layout.
        DistributedTableDescription desc = null;

        try
        {
            final ArrayList<MCColumn> alColumns = getColumns(filterInfo);
            this.arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);

            final int rowCnt = 0;

            desc = new DistributedTableDescription(this.arrColumns, rowCnt);
        }
        catch (final Exception ex)
        {
            MCException.logException(ex);
        }

        return desc;
    }
 
    @Override
    public ReportData retrieveRows(final DataFilter filterInfo, final Report report)
    {
        try
        {
            // Every report other than the active-client one yields null; exceptions from doReport,
            // such as a failed cast of the report or filter, are also logged and turned into null.
            if (!report.getID().equals(ReportID.ACTIVE_CLIENT_REPORT))
            {
                return null;
            }

            return doReport(filterInfo, report);
        }
        catch (final Exception ex)
        {
            MCException.logException(ex);
            return null;
        }
    }

    private ReportData doReport(final DataFilter filterInfo, final Report report)
    {
        // The report must be an ActiveClientReport and the filter an ActivityFilter; a mismatch
        // throws ClassCastException, which retrieveRows catches.
        final ActiveClientReport r = (ActiveClientReport) report;
        final ActivityFilter filter = (ActivityFilter)filterInfo;

        final boolean ascending = true;

        final ArrayList<String> alCols = new ArrayList<>();
        // Each timestamp is built in SQL by joining the stored date and time with a space, so it
        // arrives as a string for parseSQLTimestamp.
        alCols.add("( select completed_date || ' ' || completed_time ) as endts");
        alCols.add("( select started_date || ' ' || started_time ) as startts");
        alCols.add("( select scheduled_start_date || ' ' || scheduled_start_time ) as schstartts");
        alCols.add("bytes_new");
        alCols.add("bytes_scanned");

        // Rows come back sorted by start timestamp in ascending order.
        final String strSortColumn = "startts";

        final ArrayList<Class> alClasses = new ArrayList<>();
        alClasses.add(String.class);
        alClasses.add(String.class);
        alClasses.add(String.class);
        alClasses.add(Double.class);
        alClasses.add(Double.class);
        alClasses.add(Boolean.class);

        final String[] arrCols = alCols.toArray(EMPTY_STR_ARRAY);
        final Class[] arrClasses = alClasses.toArray(EMPTY_CLASS_ARRAY);

        // This clears grouping on the caller's filter object itself, so the change remains after
        // the report is built.
        filter.groupBy.clear(); //remove any group by set
        final ArrayList<ArrayList<Object>> arrRows = this.dataTap.getRows(filter.getSelectStatement(arrCols), 
                                                                          arrCols, arrClasses, 
                                                                          0, -1, 
                                                                          strSortColumn, ascending);
        
        // The second dimension comes from arrColumns, so a description method must have set it
        // first; each row slot is then replaced by that row's own value array.
        final int[] dimensions = {arrRows.size(),
                                  this.arrColumns.length};
        final Object arr2 = Array.newInstance(Object.class, dimensions);

        // place into array
        for(int i=0; i < arrRows.size(); i++)
        {
            final ArrayList<Object> vals = arrRows.get(i);
            final Object[] colValues = vals.toArray(EMPTY_OBJ_ARRAY);

            ((Object[][])arr2)[i] = colValues;
        }

        // One map per measure, keyed by the chosen timestamp in milliseconds; a TreeMap keeps keys
        // ascending, which the minimum and maximum step below relies on.
        final TreeMap<Long, Double> tmapClient = new TreeMap<>();
        final TreeMap<Long, Double> tmapProtected = new TreeMap<>();
        final TreeMap<Long, Double> tmapTransferred = new TreeMap<>();
        final Object[][] rows = (Object[][]) arr2;

        double dBytesNew = 0;
        double dBytesScanned = 0;

        for (int i = 0; i < rows.length; i++)
        {
            try
            {
                // A parse failure here skips the whole row before any map or total changes, since
                // the catch below only logs.
                final Date endd = parseSQLTimestamp((String) rows[i][0] + "00");
                final Date startd = parseSQLTimestamp((String) rows[i][1] + "00");
                final Date scheduledd = parseSQLTimestamp((String) rows[i][2] + "00");

                // The start time wins when several flags are set, then the end time, then the
                // scheduled time; if none is set ms stays 0 and the row lands on the epoch key.
                long ms = 0;
                if (r.getOverStartTime())
                {
                    ms = startd.getTime();
                }
                else if (r.getOverEndTime())
                {
                    ms = endd.getTime();
                }
                else if (r.getOverScheduledTime())
                {
                    ms = scheduledd.getTime();
                }

                // Start and end are equal, so the loop below runs once per row with j equal to ms;
                // rows sharing a timestamp add to the same key, e.g. two rows with the same start
                // give a client count of 2 there.
                final long msStart = ms;
                final long msEnd = ms;

                for (long j = msStart; j <= msEnd; j = j + 60000)
                {
                    double val = 0;

                    if (r.getReportClientCount())
                    {
                        if (tmapClient.containsKey(j))
                        {
                            val = tmapClient.get(j);
                        }

                        tmapClient.put(j, val + 1);
                    }

                    if (r.getReportDataTransferred())
                    {
                        if (tmapTransferred.containsKey(j))
                        {
                            val = tmapTransferred.get(j);
                        }

                        // Column 3 is bytes_new and column 4 bytes_scanned in the select list, so
                        // transferred data sums new bytes and protected data sums scanned bytes.
                        final double d = (Double) rows[i][3];
                        tmapTransferred.put(j, val + d);
                    }

                    if (r.getReportDataProtected())
                    {
                        if (tmapProtected.containsKey(j))
                        {
                            val = tmapProtected.get(j);
                        }

                        final double d = (Double) rows[i][4];
                        tmapProtected.put(j, val + d);
                    }
                }

                // Both totals grow for every parsed row, whatever report flags are set.
                dBytesScanned = dBytesScanned + (Double) rows[i][4];
                dBytesNew = dBytesNew + (Double) rows[i][3];

            }
            catch(final Exception ex)
            {
                MCException.logException(ex);
            }
        }

        // If all maps are empty both bounds stay at the epoch; otherwise the first non-empty map
        // in the order client, transferred, protected supplies them, e.g. keys 1000 and 61000 give
        // a minimum of 1000 ms and a maximum of 61000 ms.
        Date maxDate = new Date(0);
        Date minDate = new Date(0);
        if (tmapClient.size() > 0)
        {
            maxDate = new Date(tmapClient.lastKey());
            minDate = new Date(tmapClient.firstKey());
        }
        else if (tmapTransferred.size() > 0)
        {
            maxDate = new Date(tmapTransferred.lastKey());
            minDate = new Date(tmapTransferred.firstKey());
        }
        else if (tmapProtected.size() > 0)
        {
            maxDate = new Date(tmapProtected.lastKey());
            minDate = new Date(tmapProtected.firstKey());
        }

        // rows.length counts every fetched row, including rows skipped after a parse failure.
        final ActiveClientReportData data = new ActiveClientReportData(rows.length,
                                                                       dBytesScanned,
                                                                       dBytesNew,
                                                                       tmapClient,
                                                                       tmapTransferred,
                                                                       tmapProtected,
                                                                       minDate,
                                                                       maxDate,
                                                                       MCS_NAME,
                                                                       DPN_NAME,
                                                                       rows.length);

        return data;
    }


    /**
     * Holds the single shared instance created by getInstance.
     */
    private static ActivityTable _instance = null;
    
    /**
     * Typed empty arrays passed to toArray so the resulting arrays get the right element type.
     */
    private static final String[] EMPTY_STR_ARRAY = new String[0];
    private static final Object[] EMPTY_OBJ_ARRAY = new Object[0];
    private static final Class[] EMPTY_CLASS_ARRAY = new Class[0];

    /**
     * Positions of columns in the getColumns list, valid only while that order is kept.
     */
    public static final int STATUS_CODE = 0;
    public static final int ERROR_CODE = 1;
    public static final int SCHEDULED_TS = 2;
    public static final int SCHEDULED_END_TS = 3;
    public static final int START_TS = 4;
    public static final int END_TS = 5;
    public static final int TYPE = 6;

    public static final int EFFECTIVE_PATH = 7;

    public static final int SESSION_ID = 30;
    public static final int BACKUP_NUMBER = 34;
    public static final int RETENTION_TAG = 35;
    public static final int ORIG_RETENTION_TAG = 36;
}
