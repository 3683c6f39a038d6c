/*
 * Supplies the client-view table for the current domain, built on a ClientViewFilter for
 * MCGlobals.getDomainName(), with only column descriptions read at construction.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.datatap.ClientViewFilter;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.console.MCDistributedTableDataSource;
import com.fendalio.mc.gui.console.MCGlobals;

public class AllClientsDataSource extends MCDistributedTableDataSource
{
    private final static boolean readColumnDescriptionOnly = true;
    
    public AllClientsDataSource() throws Exception
    {
    	super( new ClientViewFilter( MCGlobals.getDomainName() ),
    		   readColumnDescriptionOnly );    
   	}
    
    /**
     * Stores the filter for later queries; a DataFilter that is not a ClientViewFilter fails the
     * cast with ClassCastException.
     */
    public void filter(DataFilter filterInfo) throws Exception
    {
    	this.filterInfo = (ClientViewFilter)filterInfo;
    }
}
