/*
 * Table model for the replication activity report that reads its rows in chunks from a distributed
 * data source. It shows "N/A" for any cell that comes back null. It appends the client time zone
 * to the headers of four time columns.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.DistributedTableDataSource;
import com.fendalio.mc.gui.console.DistributedTableModel;
import com.fendalio.mc.gui.console.MCDateFormat;

public class ReplActivityReportTableModel extends DistributedTableModel
{
	/**
	 * Computed once when the class loads and shared by every instance.
	 */
	private static final String tz = " ("+MCDateFormat.getClientTimeZone()+")";
	public ReplActivityReportTableModel(DistributedTableDataSource tableDataSource, int chunkSize, int maximumCacheSize) 
		throws Exception
	{
		super(tableDataSource, chunkSize, maximumCacheSize);
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// There is only a default branch, so every column goes through the same null check.
		switch (columnIndex)
		{
		default:
		{
			Object obj = super.getValueAt(rowIndex, columnIndex);
			if (null != obj)
			{
				return obj;
			}
			return "N/A";
		}
		}		
	}
	
	public String getColumnName(int columnIndex)
	{
		// An index at or past the described column count returns null instead of reading past the
		// end of the names array.
		if (columnIndex < tableDescription.getColumnCount())
		{
			// time columns carry the client time zone in their header
			if( columnIndex == 9
					|| columnIndex == 10 
					|| columnIndex == 11
					|| columnIndex == 12
					)
				return tableDescription.getColumnNames()[columnIndex] + tz;
			else
				return tableDescription.getColumnNames()[columnIndex];
		}
		else
			return null;
	}	
}
