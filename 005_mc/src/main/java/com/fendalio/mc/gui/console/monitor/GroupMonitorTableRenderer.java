package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCDateFormat;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the start time column of the group monitor summary: right aligned date, blank when
 * the group has not started.
 */
public class GroupMonitorTableRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Any value that is not a Date, such as null for a group not yet started, shows blank
        // rather than its string form.
        setText(value instanceof Date ? MCDateFormat.formatNoTZNoAmPm((Date) value) : "");
        // The alignment is set on every call because one component paints all the cells.
        setHorizontalAlignment(SwingConstants.RIGHT);
        return this;
    }
}
