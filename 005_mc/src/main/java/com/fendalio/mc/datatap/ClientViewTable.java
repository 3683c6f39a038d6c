/*
 * Serves the clients view as one shared table object, which getInstance creates on the first call
 * and returns on every later call. Arguments passed to later calls have no effect. getColumns
 * rewrites the three timestamp column names into UTC-converted expressions typed as Date. Both
 * description methods use getColumns and store the result in arrColumns, and getTableDescription
 * also asks the data tap for a row count.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Date;

public class ClientViewTable extends AbstractMCTable implements ReportFilterConstants {
	
	/**
	 * Static, so every caller of getInstance shares the one object and its arrColumns.
	 */
	protected static ClientViewTable _instance=null;

	public static ClientViewTable getInstance(MCDataTap dataTap, String mcsName, String dpnName) {
		if(null==_instance)
			_instance = new ClientViewTable(dataTap, mcsName, dpnName);
		return _instance;
	}

	private ClientViewTable(MCDataTap dataTap, String mcsName, String dpnName) {
		super(dataTap, mcsName, dpnName);
		reportType= ReportType.CLIENTS;		
	}
	

    /**
     * Selects the timestamp columns in UTC as dates.
     */
	@Override
    protected ArrayList<MCColumn> getColumns(DataFilter f){
        // For example, "checkin_ts" becomes the select expression "checkin_ts at time zone 'utc'"
        // with type java.util.Date; other columns pass through unchanged.
        ArrayList<MCColumn> alColumns = super.getColumns(f);
        for (MCColumn col : alColumns) {
        	if (col.getName().equals("registered_ts")) {
        		col.setName("registered_ts at time zone 'utc'");
        		col.setColumnType(Date.class);
        	}
        	if (col.getName().equals("checkin_ts")) {
        		col.setName("checkin_ts at time zone 'utc'");
        		col.setColumnType(Date.class);
        	}
        	if (col.getName().equals("backed_up_ts")) {
        		col.setName("backed_up_ts at time zone 'utc'");
        		col.setColumnType(Date.class);
        	}
        }
        return alColumns;
	}
	
	/*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datatap.AbstractMCTable#getTableColumnDescription()
     */
    public DistributedTableDescription getTableColumnDescription(DataFilter filterInfo) {
    	DistributedTableDescription desc = null;
        try {
            // Filters of another class fail this cast; the failure is logged and null is returned.
            ArrayList<MCColumn> alColumns = getColumns((ClientViewFilter)filterInfo);
            this.arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY); 
            // Column metadata only, so the row count is fixed at zero.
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
            ClientViewFilter f = (ClientViewFilter)filterInfo;
            ArrayList<MCColumn> alColumns = getColumns(f);
            this.arrColumns = alColumns.toArray(EMPTY_MCCOLUMN_ARRAY);
            int rowCnt;
            // Unlike the canned table, a failing count query is not caught here. It reaches the
            // outer catch, so the whole description is null.
            if (null != filterInfo)
                rowCnt = dataTap.getRowCount(filterInfo.getSelectCountStatement(this.arrColumns));
            else
                rowCnt = 0;

            desc = new DistributedTableDescription(arrColumns, rowCnt);
 
        } catch (Exception e) {
            MCException.logException(e);
        }
        return desc;        
    }

	
	public ReportData retrieveRows(DataFilter filterInfo, Report report) {
		return null;
	}


}
