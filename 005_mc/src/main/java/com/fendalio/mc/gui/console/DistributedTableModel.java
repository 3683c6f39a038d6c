package com.fendalio.mc.gui.console;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.util.DistributedTableDescription;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a remote data source: the shape comes from the source's table description,
 * and the rows are read through a DistributedTableClientCache, a chunk at a time.
 */
@SuppressWarnings("serial")
public class DistributedTableModel extends AbstractTableModel {

    private DistributedTableDataSource tableDataSource;
    private DistributedTableClientCache tableClientCache;
    protected DistributedTableDescription tableDescription;

    public DistributedTableModel(DistributedTableDataSource tableDataSource, int chunkSize, int maximumCacheSize)
            throws Exception {
        this.tableDataSource = tableDataSource;
        // The description is read once here. Row and column counts come from it until
        // setTableDescription replaces it.
        this.tableDescription = tableDataSource.getTableDescription();
        this.tableClientCache = new DistributedTableClientCache(chunkSize, maximumCacheSize, tableDataSource);
    }

    public int getRowCount() {
        return tableDescription.getRowCount();
    }

    public int getColumnCount() {
        return tableDescription.getColumnCount();
    }

    @Override
    public String getColumnName(int columnIndex) {
        // A report's model has no columns until its first run.
        String[] names = tableDescription.getColumnNames();
        // Without this check, indexing an empty names array would throw.
        return columnIndex < names.length ? names[columnIndex] : super.getColumnName(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // columnIndex must lie within the description's column classes array.
        return tableDescription.getColumnClasses()[columnIndex];
    }

    /**
     * Null when the row could not be read.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] row = tableClientCache.retrieveRowFromCache(rowIndex);
        // A row shorter than the column count gives null for the missing columns.
        return columnIndex < row.length ? row[columnIndex] : null;
    }

    /**
     * Gives the source a new filter; the rows cached so far are dropped.
     */
    public void filter(DataFilter filter) throws Exception {
        tableDataSource.filter(filter);
        // Cached rows no longer match the filtered source, so they are dropped the same way as
        // after a sort.
        tableClientCache.sortOccurred();
    }

    /**
     * Has the source sort its rows; the rows cached so far are dropped.
     */
    public void sort(int columnIndex, boolean ascending, int[] selectedRows) throws Exception {
        tableDataSource.sort(columnIndex, ascending, selectedRows);
        // The cache is reset only after the source has sorted, so later reads fetch rows in the
        // new order.
        tableClientCache.sortOccurred();
    }

    public void setTableDescription(DistributedTableDescription tableDescription) {
        this.tableDescription = tableDescription;
        // The cache gets the same description, so the model and the cache agree on the shape.
        tableClientCache.setTableDescription(tableDescription);
    }

    public void setRowCountZero() {
        // This changes the shared description in place, and no table event is fired here.
        tableDescription.setRowCountZero();
    }

    public void setClientCacheMax(int max) {
        tableClientCache.setMax(max);
    }
}
