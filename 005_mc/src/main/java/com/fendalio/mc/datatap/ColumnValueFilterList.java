/*
 * Gathers column filters and joins their clauses after one WHERE, with AND when matchAll is set
 * and OR otherwise. An empty list gives "". The list is kept in insertion order, and getFilters
 * returns it so that values can be bound in the same order as the clauses.
 */
package com.fendalio.mc.datatap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColumnValueFilterList {

    List<ColumnValueFilter> columnFilters;

    boolean matchAll = false;

    public ColumnValueFilterList(boolean matchAll) {
        this.matchAll = matchAll;
        columnFilters = new ArrayList<ColumnValueFilter>();
    }

    public String toWhereClause() {
        if (columnFilters.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder();
        builder.append(" WHERE ");
        Iterator<ColumnValueFilter> iterator = columnFilters.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toWhereClause());
            // The connector goes only between clauses. For example, two filters with matchAll
            // false give " WHERE a LIKE ?  OR b IN (?) ".
            if (iterator.hasNext()) {
                if (matchAll) {
                    builder.append(" AND ");
                } else {
                    builder.append(" OR ");
                }
            }
        }

        return builder.toString();
    }

    public List<ColumnValueFilter> getFilters() {
        return columnFilters;
    }

    public void addFilter(ColumnValueFilter filter) {
        columnFilters.add(filter);
    }
}
