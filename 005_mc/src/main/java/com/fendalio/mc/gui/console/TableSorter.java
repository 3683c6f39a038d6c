package com.fendalio.mc.gui.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A sorted view of a table model. Row r of the view is row getIndex(r) of the model; the model
 * itself is never reordered. A change in the model keeps the last sort.
 */
@SuppressWarnings("serial")
public class TableSorter extends AbstractTableModel implements TableModelListener {

    private TableModel model;
    /**
     * indexes[viewRow] is the model row. Its length must equal the model's row count; checkModel
     * rebuilds it when they differ.
     */
    private int[] indexes = new int[0];
    /**
     * -1 means unsorted: the view shows the model order.
     */
    private int sortColumn = -1;
    private boolean ascending = true;

    public TableSorter(TableModel model) {
        setModel(model);
    }

    public TableModel getModel() {
        return model;
    }

    /**
     * The listener comes off the old model so that model's events no longer reach this view. A
     * null model throws at addTableModelListener.
     */
    public void setModel(TableModel model) {
        if (null != this.model) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
        // A structure change, because the new model's columns may differ.
        fireTableStructureChanged();
    }

    /**
     * Back to the order of the model, one entry per model row.
     */
    public void reallocateIndexes() {
        // This also undoes any sort; callers run sort() afterwards when needed.
        indexes = new int[model.getRowCount()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
    }

    /**
     * @return the model row shown in view row <code>row</code>
     */
    public int getIndex(int row) {
        // Guards against a row count that changed without an event reaching this view.
        checkModel();
        return indexes[row];
    }

    public void sortByColumn(int column, boolean ascending) {
        this.sortColumn = column;
        this.ascending = ascending;
        // The sort starts from model order. Arrays.sort on objects is stable, so rows with equal
        // values keep their model order.
        reallocateIndexes();
        sort();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Sorts on a click in the table's header; a second click on the same column reverses the
     * order.
     */
    public void addMouseListenerToHeaderInTable(final JTable table) {
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                // Ignores the second event of a double click, because the first already sorted.
                // Also ignores clicks outside any column.
                if (e.getClickCount() != 1 || viewColumn < 0) {
                    return;
                }
                int column = table.convertColumnIndexToModel(viewColumn);
                // A click on the column already sorted ascending sorts it descending. Any other
                // click sorts ascending.
                sortByColumn(column, column != sortColumn || !ascending);
            }
        });
    }

    private void checkModel() {
        if (indexes.length != model.getRowCount()) {
            reallocateIndexes();
            sort();
        }
    }

    private void sort() {
        // An unset or out-of-range column leaves the identity order.
        if (sortColumn < 0 || sortColumn >= model.getColumnCount()) {
            return;
        }
        // Boxed because Arrays.sort takes a Comparator only for object arrays.
        Integer[] rows = new Integer[indexes.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = indexes[i];
        }
        Arrays.sort(rows, new Comparator<Integer>() {
            public int compare(Integer r1, Integer r2) {
                int result = compareValues(model.getValueAt(r1, sortColumn), model.getValueAt(r2, sortColumn));
                return ascending ? result : -result;
            }
        });
        for (int i = 0; i < rows.length; i++) {
            indexes[i] = rows[i];
        }
    }

    /**
     * Nulls first; numbers by value; values of one comparable class by their own order;
     * anything else by its text, ignoring case.
     */
    @SuppressWarnings("unchecked")
    static int compareValues(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            // For example, null against "a" gives 0 - 1 = -1. Two nulls are equal.
            return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        }
        if (o1 instanceof Number && o2 instanceof Number) {
            // Mixed number types compare by value, so Integer 2 against Double 2.5 gives -1.
            return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        }
        if (o1 instanceof String && o2 instanceof String) {
            return ((String) o1).compareToIgnoreCase((String) o2);
        }
        // Requires the same class, so a Date against a String falls through to text.
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            return ((Comparable<Object>) o1).compareTo(o2);
        }
        return o1.toString().compareToIgnoreCase(o2.toString());
    }

    // TableModelListener

    /**
     * Once sorted, any change in the rows may move rows anywhere, so the whole table is redrawn.
     */
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        sort();
        // A header-row event is a structure change and is forwarded unchanged. While unsorted,
        // indexes is the identity, so the model's row numbers are the view's.
        if (sortColumn >= 0 && e.getFirstRow() != TableModelEvent.HEADER_ROW) {
            fireTableDataChanged();
        } else {
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        }
    }

    // TableModel, through the index map

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(getIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(getIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, getIndex(row), column);
    }
}
