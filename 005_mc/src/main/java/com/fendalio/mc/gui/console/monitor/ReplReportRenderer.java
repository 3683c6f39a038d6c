package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCDateFormat;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the time columns of the replication report: dates with no time zone (the
 * zone is in the column header), right aligned.
 */
public class ReplReportRenderer extends DefaultTableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent( JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
        // Values that are not dates keep the superclass text, which is their string form, or blank
        // for null.
        if ( value instanceof Date) {
            setText( MCDateFormat.formatNoTZNoAmPm( (Date)value));
        }
        // The alignment is set on every call because one component paints every cell of the
        // column.
        setHorizontalAlignment( SwingConstants.RIGHT);
        return this;
    }
}
