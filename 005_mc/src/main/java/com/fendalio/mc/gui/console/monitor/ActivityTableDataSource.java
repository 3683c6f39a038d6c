/*
 * Activity data source for the report table, created with an ActivityFilter for the current
 * domain.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.datatap.ActivityFilter;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.console.MCDistributedTableDataSource;
import com.fendalio.mc.gui.console.MCGlobals;

public class ActivityTableDataSource
    extends MCDistributedTableDataSource
{
    private static final boolean readColumnDescriptionOnly = true;
    
    public ActivityTableDataSource()
    throws Exception
    {
        super( new ActivityFilter( MCGlobals.getDomainName()), readColumnDescriptionOnly);
    }
    
    @Override
    public void filter( DataFilter filterInfo)
    throws Exception
    {
        // Only stores the given filter, cast to ActivityFilter, and reads nothing; any other
        // DataFilter type throws ClassCastException.
        this.filterInfo = ( ActivityFilter)filterInfo;
    }
}
