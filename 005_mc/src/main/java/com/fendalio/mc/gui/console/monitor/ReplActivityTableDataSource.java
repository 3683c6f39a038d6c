/*
 * Data source for the replication activity report. It starts with a filter for the current domain
 * and is told at first to read only the column description. filter replaces the stored filter
 * object.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.datatap.ReplActivityFilter;
import com.fendalio.mc.gui.console.MCDistributedTableDataSource;
import com.fendalio.mc.gui.console.MCGlobals;

public class ReplActivityTableDataSource extends MCDistributedTableDataSource
{
	private static final boolean readColumnDescriptionOnly = true;
	
	
	public ReplActivityTableDataSource() throws Exception
	{
		super(new ReplActivityFilter(MCGlobals.getDomainName()), readColumnDescriptionOnly);
	}
	
	
	public void filter(DataFilter filterInfo)	
		throws Exception
	{
		// The cast throws ClassCastException if the argument is not a ReplActivityFilter.
		this.filterInfo = (ReplActivityFilter)filterInfo;
	}
}
