/*
 * Shows a PluginVersionTableModel through a TableSorter wrapper: the constructor installs the
 * sorter as the table's model, hands it back to the plug-in model, and sorts by the first column
 * ascending; later sort requests use the same private helper, which needs the installed model to
 * still be that sorter.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import javax.swing.event.TableModelEvent;

public class PluginVersionTable extends MCSortTable {
    public PluginVersionTable(PluginVersionTableModel model) {
        super(model);
        
        TableSorter tableSorter = new TableSorter(model);
        setModel(tableSorter);
        setColumnSelectionAllowed(false);
        model.setSorter(tableSorter);
        doTableSorting(0, MCSortTable.ORDER_ASCENDING);
    }
    
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        repaint();
    }
    
    public void doSetWidthOfCols() {
    }
    
    public void doTableSort(int col, Integer order) {
        doTableSorting(col, order);
    }
    
    public boolean isColumnSortable(int col) {
        return true;
    }
    
    private void doTableSorting(int col, Integer order) {
        try {
            TableSorter tableSorter = (TableSorter) this.getModel();
            tableSorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
}
