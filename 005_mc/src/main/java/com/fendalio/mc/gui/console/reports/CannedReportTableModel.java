/*
 * Table model for canned reports that adds nothing to DistributedTableModel.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.DistributedTableDataSource;
import com.fendalio.mc.gui.console.DistributedTableModel;

/**
 * CannedReportTableModel
 */
@SuppressWarnings("serial")
public class CannedReportTableModel extends DistributedTableModel {
    
    public CannedReportTableModel(
            DistributedTableDataSource tableDataSource,
            int chunkSize,
            int maximumCacheSize) throws Exception {
        // Passes the data source, chunk size and maximum cache size unchanged to the superclass
        // constructor.
        super(tableDataSource, chunkSize, maximumCacheSize);
    }
} // class CannedReportTableModel extends DistributedTableModel
