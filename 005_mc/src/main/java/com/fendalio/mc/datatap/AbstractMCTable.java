package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base table class for database.
 */
public abstract class AbstractMCTable implements ReportFilterConstants {

    /**
     * Simple Date Formatter
     */
    public static DateFormat sdfSQLTimestampWithTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    public static DateFormat sdfSQLTimestampWithTZ2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSZ");
    public static DateFormat sdfSQLTimestampWithOutTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
    public static DateFormat sdfSQLTimestampWithOutTZ2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Column definitions of this table
     */
    protected MCColumn[] arrColumns = null;

    /**
     * Database object for interaction with the DB
     */
    protected MCDataTap dataTap = null;
    /**
     * These names are set once in the constructor and never change.
     */
    protected final String MCS_NAME;
    protected final String DPN_NAME;

    /**
     * Empty statics
     */
    protected static final String[] EMPTY_STR_ARRAY = new String[0];
    protected static final Object[] EMPTY_OBJ_ARRAY = new Object[0];
    protected static final Class[] EMPTY_CLASS_ARRAY = new Class[0];
    protected static final MCColumn[] EMPTY_MCCOLUMN_ARRAY = new MCColumn[0];

    /**
     *
     * <p/>
     * Methods: protected AbstractMCTable()
     * <p/>
     * Purpose: constructor
     *
     * @param dataTap
     *            database access object
     * @param MCS_NAME
     *            MCS name
     * @param DPN_NAME
     *            DPN name
     */
    protected AbstractMCTable(MCDataTap dataTap, String MCS_NAME, String DPN_NAME) {
        this.dataTap = dataTap;
        this.MCS_NAME = MCS_NAME;
        this.DPN_NAME = DPN_NAME;
    }

    /**
     * Get the description of this table
     *
     * @param filterInfo
     *            filterInfo
     * @return the DistributedTableDescription
     */
    public abstract DistributedTableDescription getTableDescription(DataFilter filterInfo);

    /**
     * Get just the column names and classes for a report
     *
     * @param filterInfo
     *            DataFilter
     * @return DistributedTableDescription
     */
    public abstract DistributedTableDescription getTableColumnDescription(DataFilter filterInfo);

    /**
     * Retrieve the data for this table
     *
     * @param filterInfo
     *            The data filter Information
     * @param reportData
     *            the report definition
     * @return the report data
     */
    public abstract ReportData retrieveRows(DataFilter filterInfo, Report reportData);

    /**
     * Retrieve a range of rows for this table
     *
     * @param firstRow
     *            first row to return
     * @param lastRow
     *            last row to return
     * @param sortColumn
     *            index of the sort column
     * @param ascending
     *            sort order
     * @param filterInfo
     *            The data filter Information
     * @return two-dimensional array of row values
     *
     */
    public Object retrieveRows(int firstRow, int lastRow, int sortColumn, boolean ascending, DataFilter filterInfo) {
        // The range is inclusive at both ends, so firstRow 10 and lastRow 19 gives 10 rows; this
        // count is passed to getRows as the row limit.
        int rows = lastRow - firstRow;
        rows++;

        // sortColumn indexes arrColumns directly, so it must be a valid index, and arrColumns must
        // be set by the subclass before any retrieval.
        String strSortColumn = arrColumns[sortColumn].getName();

        String[] cols = new String[arrColumns.length];
        Class[] classes = new Class[arrColumns.length];

        for (int i = 0; i < cols.length; i++) {
            cols[i] = arrColumns[i].getName();
            classes[i] = arrColumns[i].getColumnType();
        }

        // Figure out select statement based on the report filter information
        String select = filterInfo.getSelectStatement(cols);

        // Without a select statement just return an empty array.
        if (null == select || select.equals("")) {
            // A 0 by 0 Object array keeps the return type the same as the normal path, so callers
            // can cast to Object[][] either way.
            final int[] dimensions = new int[]{0, 0};
            return Array.newInstance(Object.class, dimensions);
        }

        ArrayList<ArrayList<Object>> arrRows
                = dataTap.getRows(select, cols, classes, firstRow, rows, strSortColumn, ascending);

        // The result always has the requested number of rows even when fewer come back; trailing
        // slots stay null, so callers must not assume every row is filled.
        final int[] dimensions = new int[]{rows, numCols};
        final Object arr = Array.newInstance(Object.class, dimensions);

        for (int i = 0; i < arrRows.size(); i++) {
            ArrayList<Object> vals = arrRows.get(i);

            // Each row array replaces the preallocated inner array, so its length follows the
            // values returned, not numCols.
            Object[] colValues = vals.toArray(EMPTY_OBJ_ARRAY);
            ((Object[][]) arr)[i] = colValues;
        }

        return arr;
    }

    /**
     * Retrieve the All the data for this report
     *
     * @param sortColumn
     *            index of the sort column
     * @param ascending
     *            sort order
     * @param filterInfo
     *            The data filter Information
     * @return two-dimensional array of row values
     *
     */
    public Object retrieveRows(int sortColumn, boolean ascending, DataFilter filterInfo) {
        // Column names and classes are built in arrColumns order, so returned values line up with
        // arrColumns by index.
        String strSortColumn = arrColumns[sortColumn].getName();

        String[] cols = new String[arrColumns.length];
        Class[] classes = new Class[arrColumns.length];

        for (int i = 0; i < cols.length; i++) {
            cols[i] = arrColumns[i].getName();
            classes[i] = arrColumns[i].getColumnType();
        }

        // Figure out select statement based on the report filter information
        String select = filterInfo.getSelectStatement(cols);

        // Without a select statement just return an empty array.
        if (null == select || select.equals("")) {
            final int[] dimensions = new int[]{0, 0};
            return Array.newInstance(Object.class, dimensions);
        }

        // Offset 0 and limit -1 to make sure all rows get returned
        ArrayList<ArrayList<Object>> arrRows
                = dataTap.getRows(select, cols, classes, 0, -1, strSortColumn, ascending);

        // Here the outer size follows the rows actually returned, unlike the ranged overload.
        final int[] dimensions = new int[]{arrRows.size(), numCols};
        final Object arr = Array.newInstance(Object.class, dimensions);

        for (int i = 0; i < arrRows.size(); i++) {
            ArrayList<Object> vals = arrRows.get(i);

            Object[] colValues = vals.toArray(EMPTY_OBJ_ARRAY);
            ((Object[][]) arr)[i] = colValues;
        }

        return arr;
    }

    /**
     * Retrieve All rows for this table into a file
     *
     * @param sortColumn
     *            index of the sort column
     * @param ascending
     *            sort order
     * @param filterInfo
     *            the filterInfo
     * @return the file holding the rows, or null if there is no select statement
     */
    public File retrieveRowsToFile(int sortColumn, boolean ascending, DataFilter filterInfo) {
        // figure out the column name
        String strSortColumn = arrColumns[sortColumn].getName();

        String[] cols = new String[arrColumns.length];
        Class[] classes = new Class[arrColumns.length];

        for (int i = 0; i < cols.length; i++) {
            cols[i] = arrColumns[i].getName();
            classes[i] = arrColumns[i].getColumnType();
        }

        String select = filterInfo.getSelectStatement(cols);

        // Without a select statement there is nothing to write.
        if (null == select || select.equals("")) {
            // Callers must handle null here, unlike the array overloads, which return an empty
            // array.
            return null;
        }

        // Offset 0 and limit -1 to make sure all rows get returned
        return dataTap.getRowsToFile(select, cols, classes, 0, -1, strSortColumn, ascending);
    }

    /**
     * Retrieve the row count for this table.
     *
     * @param filterInfo
     *            the filterInfo
     */
    public int getRowCount(DataFilter filterInfo) {
        // The count query is built from the full column definitions, not just the names.
        return dataTap.getRowCount(filterInfo.getSelectCountStatement(arrColumns));
    }

    /**
     * Retrieve the type for the requested report
     *
     * @return Report Type
     */
    public ReportType getReportType() {
        return reportType;
    }

    /**
     * INTERNAL CLASS DATA
     */
    // The number of columns found in this report
    protected int numCols = 0;

    // The report type
    protected ReportType reportType = null;

    // The time zone needed when parsing sql timestamps
    private TimeZone tz = TimeZone.getTimeZone("UTC");

    /**
     * Sql timestamp parser
     *
     * @param timestamp Timestamp as a string
     * @return date
     */
    protected Date parseSQLTimestamp(String timestamp) {
        // The epoch is the fallback result, so a string no pattern accepts yields January 1 1970
        // UTC rather than null, with the failure only logged.
        Date d = new Date(0);
        try {
            timestamp = normalizeFraction(timestamp);
            try {
                // The offset forms take their zone from the text itself, so no zone is set
                // before them; they come first so a trailing offset is never ignored.
                d = sdfSQLTimestampWithTZ2.parse(timestamp);
            } catch (ParseException pe1) {
                try {
                    d = sdfSQLTimestampWithTZ.parse(timestamp);
                } catch (ParseException pe2) {
                    try {
                        // Patterns without an offset are read as UTC; the shared formatters are static, so
                        // setting the zone here also changes them for every other caller.
                        sdfSQLTimestampWithOutTZ.setTimeZone(tz);
                        d = sdfSQLTimestampWithOutTZ.parse(timestamp);
                    } catch (ParseException pe3) {
                        try {
                            // The patterns are tried from most to least specific, so the fractional second
                            // form must come before the plain seconds form. The last attempt catches
                            // any Exception, so a malformed string ends here and the epoch default
                            // is returned.
                            sdfSQLTimestampWithOutTZ2.setTimeZone(tz);
                            d = sdfSQLTimestampWithOutTZ2.parse(timestamp);
                        } catch (Exception pe4) {
                            MCException.logException(pe4);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return d;
    }

    /**
     * Rewrite the fractional seconds as exactly three digits so they parse as milliseconds.
     */
    private static String normalizeFraction(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        int dot = timestamp.indexOf('.');
        if (dot < 0) {
            return timestamp;
        }
        int end = dot + 1;
        while (end < timestamp.length() && Character.isDigit(timestamp.charAt(end))) {
            end++;
        }
        String digits = (timestamp.substring(dot + 1, end) + "000").substring(0, 3);
        return timestamp.substring(0, dot + 1) + digits + timestamp.substring(end);
    }

    /**
     * Retrieve the columns based on the report filter
     *
     * @param filter
     *            data filter for this selection
     * @return list of available columns in a array list
     */
    protected ArrayList<MCColumn> getColumns(DataFilter filter) {
        try {
            ArrayList<String> tmpCols;
            ArrayList<Integer> tmpClasses;

            // Depending on the type of report we formulate the names of the columns differently
            if (filter.getReportType().equals(ReportType.CANNED)) {
                // Canned reports take their columns from SQL metadata; other reports read them
                // from the report type's table.
                String metaDataStatement = filter.getMetaDataStatementForRawSQL();

                // A null statement indicates there is nothing selected
                if (null == metaDataStatement || metaDataStatement.equals("")) {
                    // An empty list means nothing is selected, while null at the end means the
                    // lookup failed, so callers need to tell the two apart.
                    return new ArrayList<MCColumn>();
                }

                tmpCols = dataTap.getColumnNamesForSQL(metaDataStatement);
                tmpClasses = dataTap.getColumnClassesForSQL(metaDataStatement);
            } else {
                // reportType must be set before this branch runs, or the call fails and the method
                // returns null.
                tmpCols = dataTap.getColumnNames(reportType.getTable());
                tmpClasses = dataTap.getColumnClasses(reportType.getTable());
            }

            // Construct the list of columns
            return filter.getMCColumns(tmpCols, tmpClasses);
        } catch (Exception e) {
            MCException.logException(e);
        }

        return null;
    }

    /**
     *
     * <p/>
     * Methods: public String toString()
     * <p/>
     * Purpose: dump contents of object as string
     * <p/>
     * Arguments: none
     *
     * @return String
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        // This throws if reportType has not been set yet.
        buf.append(" table: " + reportType.getTable());

        return buf.toString();
    }
}
