/*
 * A single-selection sortable table for the datastore model. The model is wrapped in a TableSorter
 * that becomes the table's model and is also registered back with the model. A tooltip header fed
 * by the model's tooltip strings and a multi-line header renderer are installed. Sort requests
 * from the base class are passed on to the sorter.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MultiLineHeaderRenderer;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToolTipHeader;
import com.fendalio.mc.util.MCException;

import java.util.Enumeration;

import javax.swing.table.TableColumn;

public class DdrNfsDatastoreTable extends com.fendalio.mc.gui.console.MCSortTable {
    public TableSorter sorter;
    public DdrNfsDatastoreTableModel tm;

    public DdrNfsDatastoreTable(DdrNfsDatastoreTableModel tm) {
        super();
        this.tm = tm;
        // The header is built on the table's own column model, which setModel later fills with
        // columns, so the header stays attached to the live columns.
        ToolTipHeader ttHeader = new ToolTipHeader(getColumnModel());     
        ttHeader.setToolTipStrings(tm.getToolTipStr());
        this.setTableHeader( ttHeader );
        sorter = new TableSorter(tm);
        this.setModel(sorter);
        tm.setSorter(sorter);

        this.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        // This loop must come after setModel, because the columns are created from the model
        // there; before that there would be none to enumerate.
        Enumeration enumeration = this.getColumnModel().getColumns();
        while(enumeration.hasMoreElements()){
            ((TableColumn)enumeration.nextElement()).setHeaderRenderer(renderer);
        }        
    }

    @Override
    public void doSetWidthOfCols() {
    }
    
    @Override
    public boolean isColumnSortable(int col) {
	// Every column may be sorted.
	return true;
    }

    @Override
    public void doTableSort(int col, Integer order) {
        doTableSorting(col, order);
    }
    
    private void doTableSorting(int col, Integer order) {
        try {
            TableSorter sorter = (TableSorter) this.getModel();
            // The sort is ascending only when order equals ORDER_ASCENDING; a null order throws
            // inside the try and is logged instead of sorting.
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));

        } catch (Exception e) {
            MCException.logException(e);
        }
    }
}
