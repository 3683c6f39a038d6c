package com.fendalio.mc.gui.console;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table with sortable column headers: clicking a header flips that column between ascending and
 * descending and calls doTableSort with the new order.
 */
public abstract class MCSortTable extends MCTable {

    public static final String strOrder[] = {"", "ASCENDING", "DESCENDING"};
    /**
     * Values 1 and 2 line up with the positions of "ASCENDING" and "DESCENDING" in strOrder.
     */
    public static final Integer ORDER_ASCENDING = new Integer(1);
    public static final Integer ORDER_DESCENDING = new Integer(2);
    protected int sortedColumnIndex = 0;
    protected String sortedColumnName = null;
    protected boolean sortedColumnAscending = true;
    /**
     * Holds the next-to-toggle state per model column index; a column with no entry starts from
     * the default order.
     */
    private Hashtable<Integer, Integer> orders = new Hashtable<Integer, Integer>();

    public MCSortTable(TableModel tm) {
        super(tm);
        initSortHeader();
    }

    public MCSortTable() {
        initSortHeader();
    }

    protected void initSortHeader() {
        JTableHeader header = getTableHeader();
        header.setDefaultRenderer(new SortHeaderRenderer());
        header.addMouseListener(listMouseListener);
    }

    /**
     * Returns the sorted column header index to associate
     * with the latest sort order (Ascending || Descending).
     * @return int  index of the sorted column header.
     */
    public int getSortedColumnIndex() {
        return sortedColumnIndex;
    }

    public String getSortedColumnName() {
        return sortedColumnName;
    }

    /**
     * Set the sorted column header name.
     * @param name  sort column name.
     */
    public void setSortedColumnName(String name) {
        sortedColumnName = name;
    }


    /**
     * Return whether the table is sorted ascending or descending.
     * @return boolean  true = ascending  false = descending
     */
    public boolean isSortedColumnAscending() {
        return sortedColumnAscending;
    }

    /**
     * Sets the sorted column index to associate
     * with the sort order (Ascending || Descending).
     * @param i  sort column index.
     */
    public void setSortedColumnIndex(int i) {
        sortedColumnIndex = i;
    }

    /**
     * Set whether the table is sorted in an ascending or descending fashion.
     * @param b  true = ascending  false = descending
     */
    public void setSortedColumnAscending(boolean b) {
        sortedColumnAscending = b;
    }


    public abstract boolean isColumnSortable(int column);

    public abstract void doTableSort(int column, Integer order);

    protected MouseAdapter listMouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            doTableSortWithCursorSet(e);
            // The full table-changed event is fired after the sort so the view redraws with the
            // new row order.
            tableChanged(new TableModelEvent(getModel()));
        }
    };

    private void doTableSortWithCursorSet(MouseEvent e) {
        JTableHeader th = getTableHeader();
        th.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        TableColumnModel columnModel = getColumnModel();
        // A click outside every column gives -1 here, and the converted model index is -1 as well.
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = convertColumnIndexToModel(viewColumn);

        // Only single clicks sort, so a double click does not flip the order a second time.
        if (e.getClickCount() == 1 && column != -1) {
            if (isColumnSortable(column)) {
                Integer iCol = new Integer(column);
                Object objOrder = orders.get(iCol);
                _doTableSortWithCursorSet(column, viewColumn, ORDER_ASCENDING, objOrder);
            }
        }
        th.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        th.repaint();
    }

    private void _doTableSortWithCursorSet(int column, int viewColumn, Integer defaultOrder, Object objOrder) {

        Integer iCol = new Integer(column);

        Integer iOrder;
        if (null == objOrder) {
            iOrder = defaultOrder;
            orders.put(iCol, defaultOrder);
        } else {
            iOrder = (Integer) objOrder;
        }

        // Compared by reference; this works only because the map holds the ORDER_* constants
        // themselves, so a new Integer(1) would go to the else branch.
        if (iOrder == ORDER_ASCENDING) {
            orders.put(iCol, ORDER_DESCENDING);
            setSortedColumnAscending(false);
        } else {
            orders.put(iCol, ORDER_ASCENDING);
            setSortedColumnAscending(true);
        }
        // The stored value is the order to apply now: a first click with the default ascending
        // stores descending and sorts descending.
        doTableSort(column, orders.get(iCol));

        // Stores the view index, while the name is looked up with the model index.
        setSortedColumnIndex(viewColumn);
        setSortedColumnName(getModel().getColumnName(column));
    }

    public void doTableSortWithCursorSet(int col, Integer defaultOrder) {
        // Passes col as both the model index and the view index, so it is only correct while the
        // columns have not been reordered; every call ignores the saved per-column state.
        _doTableSortWithCursorSet(col, col, defaultOrder, null);
    }
}
