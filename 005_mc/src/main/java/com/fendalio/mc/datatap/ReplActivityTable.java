/*
 * Describes the REPL_ACTIVITIES report table for a data tap: the columns it exposes and, given a
 * filter, how many rows match. A single instance is kept in a static field and handed out by
 * getInstance. Both description methods get the columns from getColumns, store them in the shared
 * arrColumns field and wrap them in a DistributedTableDescription. Only getTableDescription counts
 * rows, by running the filter's count statement through dataTap. getColumns rewrites four
 * timestamp columns to read in UTC, retypes one column as Boolean and drops recorded_date.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Date;

public class ReplActivityTable extends AbstractMCTable implements ReportFilterConstants {

	private static ReplActivityTable _instance = null;
	
    /**
     * Named column positions for the status, error and timestamp fields of this table.
     */
    public static final int STATUS_CODE                  = 15;
    public static final int ERROR_CODE                   = 16;
    public static final int SCHEDULED_TS                 = 9;
	public static final int SCHEDULED_END_TS             = 10;
	public static final int START_TS                     = 11;
	public static final int END_TS                       = 12;
    
    private ReplActivityTable( MCDataTap dataTap, String mcsName, String dpnName ) {
    	super(dataTap, mcsName, dpnName);
    	reportType = ReportType.REPL_ACTIVITIES;
    }
    
    /**
     * The first call creates the instance; later calls return that same instance and ignore their
     * arguments.
     */
    public static ReplActivityTable getInstance( MCDataTap dataTap, String mcsName, String dpnName ){
		if( null == _instance ) {
			_instance = new ReplActivityTable(dataTap, mcsName, dpnName);
		}
		return _instance;
    }
    
    /**
     * @param filterInfo filter used to count the rows; if null, the row count is 0
     * @return DistributedTableDescription null is returned on error
     */
    @Override
    public DistributedTableDescription getTableDescription(final DataFilter filterInfo) {
    	DistributedTableDescription desc = null;

		try {
			ArrayList<MCColumn> alColumns = getColumns(filterInfo);
			// This overwrites the shared arrColumns field, so the most recent description call
			// decides its contents.
			arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);
	    	int rowCnt = 0;
	    	
	    	// Without a filter, no count query runs and the row count stays 0.
	    	if (null != filterInfo)
	    		rowCnt = dataTap.getRowCount(filterInfo.getSelectCountStatement(arrColumns));
	    	
			desc = new DistributedTableDescription(arrColumns, rowCnt);
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return desc;
    }

	@Override
	public DistributedTableDescription getTableColumnDescription(final DataFilter filterInfo) {
		DistributedTableDescription desc = null;
		
		try{
			ArrayList<MCColumn> alColumns = getColumns(filterInfo);
			arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);
	    	int rowCnt = 0;
	    	
			desc = new DistributedTableDescription(arrColumns, rowCnt);
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return desc;
	}
	
	/**
	 * Not supported by this table.
	 * @return always null
	 */
	@Override
	public ReportData retrieveRows(DataFilter filterInfo, Report report) {
		return null;
	}

	@Override
	protected ArrayList<MCColumn> getColumns(DataFilter f) {		
		ArrayList<MCColumn> alColumns = super.getColumns(f);
		
		int idxRecordedDate = -1;
		
		for (int i=0; i < alColumns.size(); i++) {
			MCColumn c = alColumns.get(i);
			
			if (c.getName().equals("recorded_date"))
			{
				idxRecordedDate = i;
			}
			else if (c.getName().equals("scheduled_start_ts")) {
				// Read the timestamp in UTC
				c.setName("scheduled_start_ts at time zone 'utc'");			
				c.setColumnType(Date.class);
			} else if (c.getName().equals("scheduled_end_ts")) {
				// Read the timestamp in UTC
				c.setName("scheduled_end_ts at time zone 'utc'");			
				c.setColumnType(Date.class);
			} else if (c.getName().equals("started_ts")) {
				// Read the timestamp in UTC
				c.setName("started_ts at time zone 'utc'");			
				c.setColumnType(Date.class);
			} else if (c.getName().equals("completed_ts")) {
				// Read the timestamp in UTC
				c.setName("completed_ts at time zone 'utc'");			
				c.setColumnType(Date.class);
			} else if (c.getName().equals("encryp_method2_sa")) {
				c.setColumnType(Boolean.class);
			}
		}
		
		// The removal uses the int index and happens after the loop, so positions stay valid while
		// iterating. If recorded_date was not found, idxRecordedDate is -1 and remove throws
		// IndexOutOfBoundsException; both description methods catch and log it and return a null
		// description.
		alColumns.remove(idxRecordedDate);
		
		return alColumns;
	}	
}
