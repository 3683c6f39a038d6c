/*
 * Restricts a column to a range whose two bounds are each optional. The inclusive flags choose
 * between >= and >, and between <= and <. For example, low 5 inclusive and high 10 exclusive give
 * "col >= ?  AND col < ? ".
 */
package com.fendalio.mc.datatap;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ColumnRangeValueFilter<V> extends ColumnValueFilter<V> {
    protected V lowValueObject = null;

    // <code>true</code> if the low value is inclusive in the range.
    protected boolean isLowValueInclusive = false;

    protected V highValueObject = null;

    // <code>true</code> the high value is inclusive in the range.
    protected boolean isHighValueInclusive = false;

    public ColumnRangeValueFilter(String columnName, V objLow,
            boolean isLowValueInclusive, V objHigh, boolean isHighValueInclusive) {
        super(columnName);
        lowValueObject = objLow;
        highValueObject = objHigh;
        this.isLowValueInclusive = isLowValueInclusive;
        this.isHighValueInclusive = isHighValueInclusive;
    }

    @Override
    public String toWhereClause() {
        StringBuilder builder = new StringBuilder();
        if (lowValueObject != null) {
            builder.append(getColumnName());
            if (isLowValueInclusive) {
                builder.append(" >= ? ");
            } else {
                builder.append(" > ? ");
            }
        }

        if (highValueObject != null) {
            // " AND " is added only when both bounds are present. With neither bound, the clause
            // is empty.
            if (lowValueObject != null) {
                builder.append(" AND ");
            }
            builder.append(getColumnName());
            if (isHighValueInclusive) {
                builder.append(" <= ? ");
            } else {
                builder.append(" < ? ");
            }
        }

        return builder.toString();
    }

    @Override
    public int setValueForStatement(PreparedStatement statement, int index)
            throws SQLException {
        // A null bound matches no type in the inherited binder and leaves the index unchanged. So
        // each placeholder still gets exactly one bound value.
        index = setValueForStatement(statement, lowValueObject, index);
        index = setValueForStatement(statement, highValueObject, index);
        return index;
    }
}
