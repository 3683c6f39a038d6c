package com.fendalio.mc.gui.console.reports;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the value column of the report property table: the full value is also the
 * tooltip, so long descriptions can be read.
 */
public class ReportPropertyTableRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // One renderer serves every cell, so the tooltip is set or cleared for each cell. A null
        // value or empty text gets none.
        setToolTipText(value == null || value.toString().length() == 0 ? null : value.toString());
        return this;
    }
}
