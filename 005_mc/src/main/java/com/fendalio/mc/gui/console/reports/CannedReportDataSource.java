/*
 * Data source for canned reports, built on the distributed table source with a CannedReportFilter
 * for the console's current domain and with the column-description-only flag set to true.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.datatap.CannedReportFilter;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.console.MCDistributedTableDataSource;
import com.fendalio.mc.gui.console.MCGlobals;

/**
 * CannedReportDataSource
 *
 *
 */
public class CannedReportDataSource extends MCDistributedTableDataSource {

   private static final boolean readColumnDescriptionOnly = true;

   /**
    * Constructs a CannedReportDataSource.
    *
    * @throws Exception on failure
    */
   public CannedReportDataSource() throws Exception {
      super(new CannedReportFilter(MCGlobals.getDomainName()), readColumnDescriptionOnly);
   }

    /* (non-Javadoc)
     * @see com.fendalio.mc.gui.console.DistributedTableDataSource#filter(com.fendalio.mc.datatap.DataFilter)
     */
    public void filter(DataFilter filterInfo) throws Exception {
     // Only records the filter in the inherited filterInfo field; this call fetches no data.
     this.filterInfo = filterInfo;
    }
}
