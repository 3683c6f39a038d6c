/*
 * Matches a column against a list of values with SQL IN: one placeholder per value, bound in array
 * order. For three values, toWhereClause gives "col IN (?,?,?) ".
 */
package com.fendalio.mc.datatap;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ColumnEqualValueFilter<V> extends ColumnValueFilter<V> {

    /** array of values for the values to the IN operator */
    private V[] value;

    public ColumnEqualValueFilter(String columnName, V[] value) {
        super(columnName);
        this.value = value;
    }

    @Override
    public String toWhereClause() {
        StringBuilder buf = new StringBuilder(getColumnName());
        buf.append(" IN (?");
        // The first "?" is written before the loop, so an empty array still yields "IN (?)" while
        // binding nothing.
        for (int i = 1; i < value.length; i++)
            buf.append(",?");
        buf.append(") ");
        return buf.toString();
    }

    @Override
    public int setValueForStatement(PreparedStatement statement, int index)
            throws SQLException {
        // Each value goes through the inherited type-based binder, which advances the index; the
        // next free index is returned.
        for (V v : value)
            index = setValueForStatement(statement, v, index);

        return index;
    }
}
