/*
 * Table model for the client summary report that inherits chunked, cached row loading from
 * DistributedTableModel. Its only change is to getValueAt, which returns "N/A" for any cell the
 * base model gives as null.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.DistributedTableDataSource;
import com.fendalio.mc.gui.console.DistributedTableModel;
import com.fendalio.mc.gui.console.MCDateFormat;

/**
 * The TableModel that gets to the database cache to get reportable data.
 *
 */

public class AllClientsSummaryTableModel extends DistributedTableModel
{
    //--------------------------------------------------------------------------
    // LOCAL VARIABLES
    //--------------------------------------------------------------------------

    private static final String tz =
            " (" + MCDateFormat.getClientTimeZone() + ")";

    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------------

    public AllClientsSummaryTableModel(DistributedTableDataSource tableDataSource,
                                       int chunkSize, int maximumCacheSize)
                                            throws Exception
    {
        // Rows are fetched from the data source in chunks of chunkSize, with up to
        // maximumCacheSize rows cached by the base model.
        super(tableDataSource, chunkSize, maximumCacheSize);
    }
    
    //--------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------
    
    /**
     * Gets the value at a particular row and column, or "N/A" if there is
     * no value.
     */
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object obj;
        int col = columnIndex;
                
        // The switch has only a default case, so every column takes the same path.
        switch (col)
        {
        default:
            obj = super.getValueAt(rowIndex, columnIndex);
            if (null != obj)
            {
                return obj;
            }
            else
            {
                // For example, a row whose third column holds no value shows "N/A" in that cell
                // instead of an empty one.
                return "N/A";
            }
        }
        

    }

}
