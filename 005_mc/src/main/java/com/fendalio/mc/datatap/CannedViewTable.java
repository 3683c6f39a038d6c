/*
 * Describes the canned-report table to callers that need column metadata and row counts. Both
 * description methods cast the filter to CannedReportFilter and take its columns from the
 * inherited getColumns. They store those columns in the shared arrColumns field and wrap them in a
 * DistributedTableDescription. getTableColumnDescription always reports zero rows, while
 * getTableDescription also runs the filter's count statement through the data tap. Errors are
 * logged, and the caller then gets null.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;

/**
 * Table for canned report queries.
 * 
 */
public class CannedViewTable extends AbstractMCTable {

    /**
     * Constructor for the class.
     * 
     * @param dataTap
     *            MCDataTap object for which this table applies.
     */
    public CannedViewTable(MCDataTap dataTap, String mcsName, String dpnName) {
        super(dataTap, mcsName, dpnName);
        // Set after the superclass constructor has run, so anything that reads reportType from
        // then on sees CANNED.
        this.reportType = ReportType.CANNED;
    }

   
    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datatap.AbstractMCTable#getTableColumnDescription()
     */
    public DistributedTableDescription getTableColumnDescription(DataFilter filterInfo) {
    	DistributedTableDescription desc = null;
        try {
            // A filter of any other class fails this cast; the catch below logs it and the method
            // returns null.
            ArrayList<MCColumn> alColumns = getColumns((CannedReportFilter)filterInfo);
            // arrColumns is a field, so each description call replaces the columns kept from the
            // previous call.
            this.arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY); 
            // Only the columns are wanted here, so no count query is run and the row count is
            // zero.
            int rowCnt = 0;
            desc = new DistributedTableDescription(arrColumns, rowCnt);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return desc;    	
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datatap.AbstractMCTable#getTableDescription()
     */
    public DistributedTableDescription getTableDescription(DataFilter filterInfo) {
    	DistributedTableDescription desc = null;
        try {
            CannedReportFilter f = (CannedReportFilter)filterInfo;
            ArrayList<MCColumn> alColumns = getColumns(f);
            this.arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);
            int rowCnt=0;
            if (null != filterInfo) {
                try {
                    // A null or empty count statement means no query is run, and the row count
                    // stays zero.
                    String select = filterInfo.getSelectCountStatement(arrColumns);
                    if (null != select && !select.equals(""))
                        rowCnt = dataTap.getRowCount(select);
                }
                catch (Exception e) {
                    // A failed count is logged and still yields a description with zero rows; only
                    // a failure outside this block gives null.
                    MCException.logException(e);
                    rowCnt=0;
                }
            } else
                rowCnt = 0;

            desc = new DistributedTableDescription(arrColumns, rowCnt);
 
        } catch (Exception e) {
            MCException.logException(e);
        }
        return desc;        
    }

    @Override
	public ReportData retrieveRows(DataFilter filterInfo, Report report) {
		return null;
	}


}
