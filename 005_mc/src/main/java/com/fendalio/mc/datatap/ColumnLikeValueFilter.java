package com.fendalio.mc.datatap;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ColumnLikeValueFilter extends ColumnValueFilter<String> {

    private String value;

    public ColumnLikeValueFilter(String columnName, String value) {
        super(columnName);
        this.value = value;
    }

    @Override
    public String toWhereClause() {
        return getColumnName() + " LIKE ? ";
    }

    @Override
    public int setValueForStatement(PreparedStatement statement, int index)
            throws SQLException {
        // An underscore is escaped so it matches literally, and "*" is the user wildcard turned
        // into "%". The stored value is left as given, so each bind makes the same pattern.
        String pattern = value.replaceAll("\\_", "\\\\_");
         
        //Handle wildcard search by substituting * with %            
        pattern = pattern.replaceAll("\\*", "%");            
        statement.setString(index++, pattern);
        return index;
    }

}
