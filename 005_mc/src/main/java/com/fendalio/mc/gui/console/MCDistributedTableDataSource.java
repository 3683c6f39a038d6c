package com.fendalio.mc.gui.console;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.DistributedTableDescription;

/**
 * Class to get data so it can be lazy loaded
 */
public abstract class MCDistributedTableDataSource implements DistributedTableDataSource {
    // Info needed by MCDistributedTable
    protected DistributedTableDescription tableDescription;

    /**
     * Column index and order used by the two-argument retrieveRows; sort() changes them.
     */
    protected int sortColumn=0;
    protected boolean ascending=true;
    protected DataFilter filterInfo=null;

    /**
     * readTableDescription is public and overridable; an override called from here runs before
     * subclass fields are initialised.
     */
    public MCDistributedTableDataSource(DataFilter filterInfo) throws Exception {
        this.filterInfo=filterInfo;
        readTableDescription();
    }

    /**
     * Creates a TableDescription, optionally with column info only.
     * @param readColumnDescriptionOnly True for column info only.
     * @throws Exception If an exception occurred during the process.
     */
    public MCDistributedTableDataSource(DataFilter filterInfo,boolean readColumnDescriptionOnly) throws Exception {
        this.filterInfo=filterInfo;
        // The column-only path never runs executeScript, even for SCRIPT reports.
        if(readColumnDescriptionOnly) {
            readTableColumnDescription();
        } else {
            readTableDescription();
        }
    }


    /**
     * Gets a list of columns selected by the user if applicable
     */
    public int[] getSelectedColumns() {
        // Null means no selection; subclasses override when they track one.
        return null;
    }

    /**
     * Gets a list of rows selected by the user if applicable
     */
    public int[] getSelectedRows() {
        return null;
    }



    /**
     * Gets the Distributed Table Description for this query.
     *
     * @return Table Description.
     * @throws Exception
     */
    public DistributedTableDescription getTableDescription()
            throws Exception
    {
        return tableDescription;
    }

    /**
     * Get table rows for the range specified.
     *
     * @param firstRow First row of range.
     * @param lastRow Last row of range.
     * @return Object[] The rows.
     * @throws Exception
     */
    public Object[][] retrieveRows(int firstRow, int lastRow)
            throws Exception
    {
        // Uses the sort column and order last stored by sort(); both default to column 0,
        // ascending.
        return retrieveRows(firstRow, lastRow, sortColumn, ascending);
    }


    public int getRowCount(DataFilter filterInfo) throws Exception {
        return Proxy.getDBInstance().getTableRowCount(filterInfo);
    }

    public DataFilter getScriptedRowCount(DataFilter filterInfo) throws Exception {
        return Proxy.getDBInstance().getScriptedRowCount(filterInfo);
    }


    /**
     * Get table rows for the range specified and sorted by the
     * specified column.
     *
     * @param firstRow First row of range.
     * @param lastRow Last row of range.
     * @param sortColumn Sort column.
     * @param ascending true if rows sorted in ascending order.
     * @return Object[] The rows, null, if not supported.
     * @throws Exception
     */
    protected Object[][] retrieveRows(int firstRow, int lastRow, int sortColumn, boolean ascending)
            throws Exception
    {
        Object[][] arr=null;
        //handle the base case if the result set has already been cached
        if(filterInfo.getReportType().equals(ReportType.SCRIPT) ||
           filterInfo.getReportType().equals(ReportType.BACKEND_CAPACITY)) {
            arr=filterInfo.getResult();
            if(null==arr) {
                // The first call with no cached result replaces filterInfo with the returned
                // filter, whose result later calls reuse.
                filterInfo=getScriptedRowCount(filterInfo);
                arr=filterInfo.getResult();
            }
        } else {
            arr=(Object[][])
                    Proxy.getDBInstance().getTableRows(firstRow,lastRow,sortColumn, ascending, filterInfo);
        }
        return arr;
    }

    
    
    /**
     * Set selected rows and columns
     * @param rows
     * @param columns
     */
    public void setSelectedRowsAndColumns(int[] rows, int[] columns)
            throws Exception
	{
    }



    /**
     * Filter table based on user selection
     */
    abstract public void filter(DataFilter dropdownFilterInfo)
            throws Exception;

    /**
     * Sort table rows created by this query based on the column and sort order
     * specified.
     *
     * @param columnIndex Column index to sort rows by.
     * @param ascending Sort rows in ascending order.
     * @param selectedRows current user selected rows, if applicable
     * @return the selected rows passed in
     */
    public int[] sort(int columnIndex, boolean ascending, int[] selectedRows)
            throws Exception
    {
        // Only stores the settings; no rows are fetched or reordered until the next retrieveRows
        // call.
        this.sortColumn=columnIndex;
        this.ascending=ascending;
        return selectedRows;
    }

    public void readTableDescription() throws Exception {
        // For SCRIPT reports the script runs first and filterInfo is replaced, so the description
        // comes from the executed filter.
        if(filterInfo.getReportType().equals(ReportType.SCRIPT)) {
            filterInfo=Proxy.getDBInstance().executeScript(filterInfo);
        }
        tableDescription=Proxy.getDBInstance().getTableDescription(filterInfo);
    }

    private void readTableColumnDescription() throws Exception {
        tableDescription=
                Proxy.getDBInstance().getTableColumnDescription(filterInfo);
    }

    public void setRowCountZero() {
        // Does nothing if no description has been read yet.
        if (tableDescription != null){
            tableDescription.setRowCountZero();
        }
    }

}
