package com.fendalio.mc.gui.console;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only two-column model; each element of data must be an Object[] of at least two entries,
 * the property then the value.
 */
public class MCPropertyValueTableModel extends AbstractTableModel {

    public MCPropertyValueTableModel(Vector<Object> v) {
        myInit();
        // Keeps the caller's vector itself, so later changes the caller makes to it show up in the
        // table without any change event.
        data = v;
    }

    public MCPropertyValueTableModel() {
        myInit();
        data = new Vector<Object>();
    }

    /**
     * Fills the shared static column names, so every instance writes the same two labels.
     */
    private void myInit() {
        colNames[PROPERTY] = "Property";
        colNames[VALUE] = "Value";
    }    // Each element of data is an array of objects.

    private Vector<Object> data = new Vector<Object>();                     // The data of the table.
    private static final int CNT = 2;
    public static String[] colNames = new String[CNT];
    public static final int PROPERTY = 0;
    public static final int VALUE = 1;

    /******************************************************************************
     * Gets the value at some position.
     * @param  row  row position
     * @param  col  column position
     * @return      value of data at [row,col] position
     *****************************************************************************/
    @Override
    public Object getValueAt(int row, int col) {

        // A row that is not an Object[] throws a ClassCastException, and a row out of range throws
        // an ArrayIndexOutOfBoundsException.
        Object[] arr = (Object[]) ((Vector<?>) data).get(row);

        switch (col) {
            case PROPERTY:
                return arr[col];
            case VALUE:
                // Both branches return the same object; a Boolean value is passed through
                // unchanged.
                if (arr[col] instanceof Boolean) {
                    return (Boolean) arr[col];
                } else {
                    return arr[col];
                }
            // Any column other than 0 or 1 reads as null.
            default:
                return (null);
        }
    }

    /******************************************************************************
     * Sets a value at some position.
     * @param  val  value to set
     * @param  row  row position
     * @param  col  column position
     *****************************************************************************/
    @Override
    public void setValueAt(Object val, int row, int col) {
        // Writes into the row array in place, so a vector shared with a caller sees the change
        // too.
        Object[] arr = (Object[]) data.get(row);
        arr[col] = val;
        fireTableCellUpdated(row, col);
    }

    /******************************************************************************
     * Gets TableModel's row count
     * @return  tables row count
     *****************************************************************************/
    @Override
    public int getRowCount() {
        return data.size();
    }

    /******************************************************************************
     * Gets TableModel's column count
     * @return  tables column count
     *****************************************************************************/
    @Override
    public int getColumnCount() {
        return colNames.length;
    }

    /******************************************************************************
     * Gets a column's name
     * @return column name
     *****************************************************************************/
    @Override
    public String getColumnName(int col) {
        return (colNames[col]);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // No cell is editable, so setValueAt is only reached through direct calls.
        return false;
    }

    /******************************************************************************
     * Replace the table's contents with the contents of the given vector.
     *****************************************************************************/
    public void replaceData(Vector<Object> v) {
        // Clears first and then copies the elements over, so the vector handed to the constructor
        // is changed here as well; the elements of v are taken beforehand, so passing that same
        // vector in keeps its contents.
        Vector<Object> copy = new Vector<Object>(v);
        data.removeAllElements();
        Iterator it = copy.iterator();
        while (it.hasNext()) {
            data.add(it.next());
        }
        // A single full-change event is fired once the copy is done.
        fireTableDataChanged();
    }
}
