/*
 * Renders the header cells of the monitor table, putting a sort-direction icon on the column the
 * table is sorted by and the NONSORTED icon on every other column. The sort state is read from the
 * table only when it is an MCSortTable.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.SortHeaderRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;

public class DdrMonitorTableSortHeaderRenderer  extends SortHeaderRenderer
{

	/**
     * Implements the column headers for the grid that displays DDR statistics for Data Domain systems
     */    


    public DdrMonitorTableSortHeaderRenderer()
    {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        // With the default index of -1 no column matches, so a plain JTable shows NONSORTED on
        // every header.
        int index = -1;
        String name = table.getColumnName(col);
        boolean ascending = true;
        boolean sortable = false;

        if(table instanceof MCSortTable)
        {
            MCSortTable sortTable = (MCSortTable)table;
            index = sortTable.getSortedColumnIndex();
            ascending = sortTable.isSortedColumnAscending();
            sortable = sortTable.isColumnSortable(col);
        }
        
        // The icon constant is chosen inversely: an ascending sort shows DESCENDING, and a
        // descending sort shows ASCENDING.
        Icon icon = ascending ? DESCENDING : ASCENDING;
        setIcon(col == index ? icon : NONSORTED);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        return this;
    } 
}
