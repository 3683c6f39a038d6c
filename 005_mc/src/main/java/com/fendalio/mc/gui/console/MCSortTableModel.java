/*
 * Table model that keeps each row as one object in its own Vector and reports no editable cells,
 * with column names and types taken from arrays a subclass fills in. Rows are added, cleared or
 * swapped out wholesale, and each of these fires a table-data-changed event. getObjectAt maps a
 * view row to a stored object through an optional TableSorter.
 */
package com.fendalio.mc.gui.console;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class MCSortTableModel extends DefaultTableModel {

    protected TableSorter sorter;
    protected Vector data;

    // derived classes must set both
    protected String[] colNames = null;
    protected Class[] colTypes = null;

    public MCSortTableModel() {
        data = new Vector();
    }

    @Override
    public int getRowCount() {
        if (null != data) {
            return data.size();
        }
        return 0;
    }

    @Override
    public int getColumnCount() {
        return colNames.length;
    }

    @Override
    public String getColumnName(int col) {
        return colNames[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return colTypes[col];
    }

    public void setSorter(TableSorter sorter) {
        this.sorter = sorter;
    }

    public TableSorter getSorter() {
        return sorter;
    }

    public void addRow(Object obj) {
        data.add(obj);
        fireTableDataChanged();
    }

    public void removeAllRows() {
        data.removeAllElements();
        fireTableDataChanged();
    }

    /**
     * Copies each element of v into the existing Vector rather than keeping v, so later changes to
     * the caller's Vector don't reach the model.
     */
    public void replaceData(Vector v) {
        data.removeAllElements();

        Iterator it = v.iterator();
        while (it.hasNext()) {
            data.add(it.next());
        }

        fireTableDataChanged();
    }

    /**
     * Returns null when there are no rows or row is negative. With a sorter set, row is a view
     * position translated by sorter.getIndex, so row 0 yields whichever stored object the sorter
     * places first. Without a sorter, row indexes data directly.
     */
    public Object getObjectAt(int row) {
        Object obj = null;

        if ((data.size() != 0) && (row >= 0)) {
            Object p;
            int viewRow = 0;

            if (sorter != null) {
                viewRow = sorter.getIndex(row);

                p = data.get(viewRow);
            } else {
            p = data.get(row);
            }

            obj = p;
        }

        return obj;
    }

    /**
     * Hands out a shallow copy of the row Vector: callers can add or drop entries without touching
     * the model's rows, but the row objects themselves are shared.
     */
    @Override
    public Vector getDataVector() {
        Vector v = (Vector)data.clone();

        return v;
    }

    @Override
    public void removeRow(int row) {
        data.remove(row);
    }

}
