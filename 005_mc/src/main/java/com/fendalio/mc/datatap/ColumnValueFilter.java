package com.fendalio.mc.datatap;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class ColumnValueFilter<V> {

    private String columnName;

    public ColumnValueFilter(String columnName) {
        this.columnName = columnName;
    }

    protected String getColumnName() {
        return columnName;
    }

    /**
     * 
     * @return A where clause for the column. The values are represented by ?
     *         for the purposes of defining column values being filtered for.
     *         The where clause doesn't include the WHERE keyword.
     */
    public abstract String toWhereClause();

    /**
     * Set the reference values defining the range for the fields defined in the
     * definition in #toWhereClause().
     * 
     * @param statement
     *            PreparedStatement to set the values to
     * @param index
     *            for the query starts from 1
     * @return next free index for the query
     * @throws SQLException
     */
    public abstract int setValueForStatement(PreparedStatement statement,
            int index) throws SQLException;

    /**
     * Utility method binding the object to the statement according to its
     * Java type.
     * 
     * @param statement
     * @param obj
     * @param index
     * @return next free index for the query
     * @throws SQLException
     */
    protected int setValueForStatement(PreparedStatement statement, Object obj,
            int index) throws SQLException {

        // A value of an unlisted type, or null, binds nothing and returns the index unchanged.
        if (obj instanceof Double) {
            statement.setDouble(index++, (Double) obj);
        } else if (obj instanceof Long) {
            // For the case of the long field, treat it as milliseconds
            // when the column is a date/time type:
            // Determine the type of the column from the PreparedStatement:
            boolean isDateType = false;

            // A Long is bound as a timestamp only when the parameter metadata reports a date, time
            // or timestamp type; this needs a driver that supports parameter metadata.
            int columnType = statement.getParameterMetaData().getParameterType(
                    index);

            // Check for the date, time, timestamp types
            if ((columnType == Types.DATE) || (columnType == Types.TIME)
                    || (columnType == Types.TIMESTAMP)) {
                isDateType = true;
            }
            // If found to be the date or datetime type column, prepare the
            // incoming long type as a GMT time stamp.
            if (isDateType) {
                // Create a calendar for the time zone GMT
                Calendar gmtCal = Calendar.getInstance(TimeZone
                        .getTimeZone("GMT"));
                // Use the GMT calendar to set the timestamp's calendar.
                statement.setTimestamp(index++, new Timestamp((Long) obj),
                        gmtCal);
            } else { // just pass the long value as is to set.
                statement.setLong(index++, (Long) obj);
            }
        } else if (obj instanceof Integer) {
            statement.setInt(index++, (Integer) obj);
        } else if (obj instanceof String) {
            statement.setString(index++, (String) obj);
        } else if (obj instanceof Boolean) {
            statement.setBoolean(index++, (Boolean) obj);
        } else if (obj instanceof Date) {
            // java.sql.Date is checked before Timestamp, and a Timestamp is not a java.sql.Date,
            // so each reaches its own setter.
            statement.setDate(index++, (Date) obj);
        } else if (obj instanceof Timestamp) {
            statement.setTimestamp(index++, (Timestamp) obj);
        } else if (obj instanceof Time) {
            statement.setTime(index++, (Time) obj);
        } else if (obj instanceof BigDecimal) {
            statement.setBigDecimal(index++, (BigDecimal) obj);
        }
        return index;
    }
}
