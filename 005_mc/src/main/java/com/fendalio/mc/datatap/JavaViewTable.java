/*
 * Serves a report table whose single column shows the text produced by a JavaReport class named in
 * a JavaViewFilter. getRowCount loads that class by name, creates an instance, runs getReport and
 * stores the text as a one-by-one result on the filter. The retrieveRows overloads that take a
 * sort column then return that stored result. Both description methods take their columns from
 * getColumns and report a row count of zero.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.JavaReport;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.logging.Logger;

public class JavaViewTable extends AbstractMCTable {
    private Logger logger = Logger.getLogger(getClass().getName());

    public JavaViewTable(MCDataTap dataTap, String mcsName, String dpnName) {
        super(dataTap, mcsName, dpnName);
        reportType = ReportType.JAVA;
    }

    public DistributedTableDescription getTableColumnDescription(DataFilter filterInfo) {
        DistributedTableDescription desc = null;

		try {
			// This cast needs a JavaViewFilter, as getTableDescription and getColumns also take
			// a JavaViewFilter.
			ArrayList<MCColumn> alColumns = getColumns((JavaViewFilter) filterInfo);
			// arrColumns is inherited state and is replaced on every description call.
			arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);

			int rowCnt = 0; // we don't know this yet

			desc = new DistributedTableDescription(arrColumns, rowCnt);
		} catch (Exception e) {
			MCException.logException(e);
		}
		return desc;
    }

    public DistributedTableDescription getTableDescription(DataFilter filterInfo) {

		DistributedTableDescription desc = null;

		try {
			// Any failure is logged and null is returned, including a filter of another type
			// failing this cast.
			JavaViewFilter f = (JavaViewFilter) filterInfo;
			ArrayList<MCColumn> alColumns = getColumns(f);
			arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);

            int rowCnt = 0; // we don't know this yet

			desc = new DistributedTableDescription(arrColumns, rowCnt);
		} catch (Exception e) {
			MCException.logException(e);
		}
		return desc;
    }

    public ReportData retrieveRows(DataFilter filterInfo, Report report) {
        return null;
    }

    public Object retrieveRows(int from, int to, int sortColumn,
        boolean ascending, DataFilter filterInfo) {
        // Returns whatever getRowCount last stored on this filter, so getRowCount has to run
        // first.
        return ((JavaViewFilter)filterInfo).getResult();
    }

    public Object retrieveRows(int sortColumn, boolean ascending,
        DataFilter filterInfo) {
        return ((JavaViewFilter)filterInfo).getResult();
    }

    // Common local methods
    /**
     * We fill in the columns here.
     * @param f the current filter
     */
    protected ArrayList<MCColumn> getColumns(DataFilter f) {
        ArrayList<MCColumn> alColumns = new ArrayList<MCColumn>();
        JavaViewFilter filter = (JavaViewFilter) f;
        // The class name is null when no class_name option was set.
        alColumns.add(new MCColumn("script output", filter.getClassName(), String.class));
        return alColumns;
    }

    // runs the named JavaReport and stores its output as a single-cell result
    public int getRowCount(DataFilter filterInfo ) {
        String className = ((JavaViewFilter)filterInfo).getClassName();
        Class javaReportClass = null;
        try {
            // A null class name makes Class.forName throw NullPointerException, which this catch
            // does not cover.
            javaReportClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            MCException.logException(e);
            return 0;
        }
        // A class that exists but is not a JavaReport only produces a warning. Every failure path
        // returns 0 and leaves the filter's result as it was.
        if (JavaReport.class.isAssignableFrom(javaReportClass)) {
            try {
                // newInstance needs an accessible no-argument constructor. Its failures, like
                // those of getReport, are logged and give 0.
                JavaReport javaReport = (JavaReport) javaReportClass.newInstance();
                String[][] result = new String[1][1];
                result[0][0] = javaReport.getReport();
                filterInfo.setResult(result);
                // Returning 1 matches the single cell stored above.
                return 1;
            } catch (Exception e) {
                MCException.logException(e);
                return 0;
            }
        } else {
            logger.warning(className + " does not implement JavaReport");
            return 0;
        }
    }

}
