/*
 * Shows a read-only two-column Property/Value table whose rows are Object arrays held in an
 * MCPropertyValueTableModel. The Value column is drawn by a ConvertCheckTableCellRenderer, and the
 * renderer is installed again each time a model is set through the typed setModel overload. The
 * vector constructor also limits selection to a single row.
 */
package com.fendalio.mc.gui.console;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public class MCPropertyValueTable extends MCTable {

    ConvertCheckTableCellRenderer convertCheckRenderer = new ConvertCheckTableCellRenderer();

    public MCPropertyValueTable(Vector<Object> v) {
        MCPropertyValueTableModel tm = new MCPropertyValueTableModel(v);
        setModel(tm);
        TableColumnModel cm = getColumnModel();
        cm.getColumn(MCPropertyValueTableModel.VALUE).setCellRenderer(convertCheckRenderer);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Installs an empty MCPropertyValueTableModel, so replaceData can be called straight away.
     */
    public MCPropertyValueTable() {
        getColumnModel();
        MCPropertyValueTableModel tm = new MCPropertyValueTableModel();
        setModel(tm);
    }

    /**
     * When JTable rebuilds its columns from the new model, the renderer set earlier is lost, so it
     * is put back here.
     */
    public void setModel(MCPropertyValueTableModel m) {
        super.setModel(m);
        TableColumnModel cm = getColumnModel();
        cm.getColumn(MCPropertyValueTableModel.VALUE).setCellRenderer(convertCheckRenderer);
    }

    /**
     * Casts the current model, so a model of another type set through JTable's
     * setModel(TableModel) makes this throw ClassCastException.
     */
    public void replaceData(Vector<Object> v) {
        ((MCPropertyValueTableModel) getModel()).replaceData(v);
    }

    @Override
    public void doSetWidthOfCols() {
        return;
    }
}
