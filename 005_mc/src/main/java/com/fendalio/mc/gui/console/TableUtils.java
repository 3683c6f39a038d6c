/*
 * Measures columns and rows by asking each cell's renderer for its preferred size after
 * prepareRenderer has configured it, then applies the results as a column's minimum width or as
 * each row's height.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizing helpers for tables.
 */
public class TableUtils {

    /**
     * The width the column needs to show its header and its widest cell.
     */
    public static int getPreferredWidthForColumn(JTable table, TableColumn col) {
        // getCellRenderer and prepareRenderer take a view column, so the column's model index is
        // converted first.
        int column = table.convertColumnIndexToView(col.getModelIndex());
        TableCellRenderer header = col.getHeaderRenderer();
        if (null == header) {
            header = table.getTableHeader().getDefaultRenderer();
        }
        // Row -1 asks for the header cell; its width is the starting value that the cells can only
        // raise.
        int width = header.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, column)
                .getPreferredSize().width;
        for (int row = 0; row < table.getRowCount(); row++) {
            Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        return width;
    }

    public static void setMinColumnWidth(JTable table, TableColumn col) {
        col.setMinWidth(getPreferredWidthForColumn(table, col));
    }

    /**
     * Makes each row as high as its tallest cell, plus the margin above and below.
     */
    public static void packRows(JTable table, int margin) {
        for (int row = 0; row < table.getRowCount(); row++) {
            int height = 0;
            for (int column = 0; column < table.getColumnCount(); column++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                height = Math.max(height, c.getPreferredSize().height);
            }
            // With a tallest cell of 16 and a margin of 2, the row becomes 20 high.
            table.setRowHeight(row, height + 2 * margin);
        }
    }
}
