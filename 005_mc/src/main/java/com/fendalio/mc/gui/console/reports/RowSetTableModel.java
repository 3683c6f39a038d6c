/*
 * Adapts a JDBC result set to a Swing table model by reading rows and column metadata straight
 * from the cursor on each call. The table's zero-based row and column indexes are shifted to
 * JDBC's one-based positions. Errors are logged or swallowed and turned into fallback values so
 * the table keeps rendering.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.util.MCException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.table.AbstractTableModel;

public class RowSetTableModel extends AbstractTableModel {

    private ResultSet rowSet = null;

    /**
     * Constructor
     */
    public RowSetTableModel(ResultSet set) {
        this.rowSet = set;
    }

    /**
     * Implements getValueAt
     */
    public Object getValueAt(int row, int col) {
        try {
            // Every cell read moves the cursor; a row outside the set yields the fallback string
            // instead of a value.
            if (!this.rowSet.absolute(row + 1))
                return new String("HELP");
            return this.rowSet.getObject(col + 1);
        } catch (SQLException e) {
            MCException.logException(e);
            return new String("HELP");
        }
    }

    /**
     * Implements getRowCount
     */
    public int getRowCount() {
        try {
            // The count comes from jumping to the last row and reading its number; an empty set
            // makes last return false, giving zero, and a cursor that cannot scroll throws, which
            // also gives zero.
            if (!this.rowSet.last())
                return 0;
            return this.rowSet.getRow();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Implements getColumnCount
     */
    public int getColumnCount() {
        try {
            ResultSetMetaData meta = this.rowSet.getMetaData();
            if (null == meta) {
                return 0;
            } else {
                return meta.getColumnCount();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Implements getColumnName
     */
    public String getColumnName(int col) {
        try {
            ResultSetMetaData meta = this.rowSet.getMetaData();
            if (null == meta) {
                return null;
            } else {
                return meta.getColumnName(col + 1);
            }
        } catch (Exception e) {
            MCException.logException(e);
            return "Error";
        }
    }

    public Class<?> getColumnClass(int col) {
        int type;

        // the data type for this column, as returned by JDBC
        try {
            ResultSetMetaData meta = this.rowSet.getMetaData();
            if (null == meta) {
                return null;
            }
            type = meta.getColumnType(col + 1);
        } catch (Exception e) {
            e.printStackTrace();
            // If metadata cannot be read, falls back to the AbstractTableModel default of Object.
            return super.getColumnClass(col);
        }

        // the class name to return to the table renderer for this
        // data type
        String cname;

        // Only BOOLEAN columns map to Boolean, so JTable's default renderer can draw them as
        // checkboxes; every other JDBC type, numbers and dates included, is shown as a String.
        switch (type) {
            // handle boolean types
            case Types.BOOLEAN:
                cname = "java.lang.Boolean";
                break;

                // everything else is a String
            default:
                cname = "java.lang.String";
                break;
        }

        // return the class for the desired type
        try {
            return Class.forName(cname);
        } catch (Exception e) {
            e.printStackTrace();
            return super.getColumnClass(col);
        }


    }

}
