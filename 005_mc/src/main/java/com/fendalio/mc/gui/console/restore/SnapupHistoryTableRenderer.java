package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCDateFormat;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the version column of the version history table: the modification time, held in
 * seconds since the epoch, is shown as a date.
 */
public class SnapupHistoryTableRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Long) {
            // Seconds times 1000 give the milliseconds Date expects; 86400 becomes 86400000, one
            // day after the epoch. Any other value keeps the superclass text.
            setText(MCDateFormat.formatNoTZNoAmPm(new Date(((Long) value).longValue() * 1000L)));
        }
        return this;
    }
}
