/*
 * Adjusts what the distributed table model hands to the table. Null cells become "N/A", Double
 * values become whole numbers, and a "-1" in column 34 becomes "N/A". Headers of columns 2 to 5
 * get the client time zone appended, and column classes come from the table description. tz is
 * computed once, when the class loads, so every header uses that same zone text.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.DistributedTableDataSource;
import com.fendalio.mc.gui.console.DistributedTableModel;
import com.fendalio.mc.gui.console.MCDateFormat;

import java.math.BigDecimal;

public class ActivityReportTableModel extends DistributedTableModel
{
    private static final String tz = " (" + MCDateFormat.getClientTimeZone() + ")";

    public ActivityReportTableModel( DistributedTableDataSource tableDataSource, int chunkSize, int maximumCacheSize)
    throws Exception
    {
        super( tableDataSource, chunkSize, maximumCacheSize);
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex)
    {
        // Every column takes the default branch; the inner switch below picks out column 34.
        switch ( columnIndex) {
            default:  // use default
                 Object obj = super.getValueAt( rowIndex, columnIndex);
                 if ( null != obj) {
                     // Decimal values are shown as whole numbers
                     if (obj instanceof Double) {
                         // The fraction is dropped: 12.7 gives 12 and -3.9 gives -3, and 1.0E7
                         // from Double.toString parses to 10000000.
                         BigDecimal bd = new BigDecimal(obj.toString());
                         return bd.toBigInteger();
                     }
                     switch ( columnIndex) {
                         case 34:
                            // A value of -1 is shown as N/A
                            if ( obj.equals("-1")) {
                                return "N/A";
                            }
                            break;
                        default:
                            break;
                     }
                     return obj;
                 } else {
                     return "N/A";
                 }
        }
    }
        
    @Override
    public String getColumnName( int columnIndex) {
        
        // Indices at or past the described column count get null; tableDescription is inherited
        // from the superclass.
        if ( columnIndex < tableDescription.getColumnCount()) {
            
            String colName = null;
            switch ( columnIndex) {
                case 2:
                case 3:
                case 4: 
                case 5:
                    // Example: a column named "X" at index 4 is shown as "X (" followed by the
                    // client time zone and ")".
                    colName = tableDescription.getColumnNames()[ columnIndex] + tz;
                    break;
                default:
                    colName = tableDescription.getColumnNames()[ columnIndex];
                    break;
            }
            return( colName);
        }
        else return( null);
    }

    @Override
    public Class<?> getColumnClass( int columnIndex) {
                
        if ( columnIndex < tableDescription.getColumnCount()) {
            
            // The class comes from the column description at the same index.
            return( tableDescription.getColumnDescriptions()[ columnIndex].getColumnType());
        }
        else return( null);
    }
}
