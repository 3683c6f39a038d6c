package com.fendalio.mc.datatap;

/**
 * Produces an ORDER BY clause for a single column, inserted without quoting.
 */
public class ColumnSort {

    /** <code>true</code> sort in ascending order */
    protected boolean isAsc;

    /** name of the column to be sorted */
    protected String columnName;

    /**
     * Constructor for this class.
     * 
     * @param isAsc
     *            <code>true</code> sort in ascending order
     * @param columnName
     *            name of the column to be sorted.
     */
    public ColumnSort(boolean isAsc, String columnName) {
        this.isAsc = isAsc;
        this.columnName = columnName;
    }

    /**
     * @return the ORDER BY clause for the column
     */
    public String toOrderByClause() {
        // The column name is inserted into the SQL without escaping.
        return " ORDER BY " + columnName + (isAsc ? " ASC " : " DESC ");
    }
}
