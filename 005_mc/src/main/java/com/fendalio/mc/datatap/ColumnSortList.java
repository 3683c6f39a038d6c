/*
 * Builds one ORDER BY over several columns. The base class gets a null column name, which this
 * override never reads.
 */
package com.fendalio.mc.datatap;

public class ColumnSortList extends ColumnSort {

    /** array of columns for the order by clause */
    private String[] sColumns;

    public ColumnSortList(boolean isAsc, String[] sColumns) {
        super(isAsc, null);
        this.sColumns = sColumns;
    }

    @Override
    public String toOrderByClause() {
        // A null or empty list gives no ORDER BY at all.
        if (sColumns == null || sColumns.length == 0)
            return "";
        StringBuilder builder = new StringBuilder();
        builder.append(" ORDER BY ");
        int index = 1;
        for (String sColumn : sColumns) {
            builder.append(sColumn);
            if (index++ < sColumns.length) {
                builder.append(" , ");
            }
        }
        // The direction is written once, after the last column, so it applies only to that column;
        // the earlier ones use the database's default order.
        builder.append(isAsc ? " ASC " : " DESC ");
        return builder.toString();
    }
}
