package com.fendalio.mc.gui.console;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a backup's creation time, given in epoch seconds, as a date and time.
 */
@SuppressWarnings("serial")
public class BackupCreateTimeRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        // Seconds become milliseconds, so 1500 becomes 1500000. Null and non-numeric values show
        // as empty text.
        setText(value instanceof Number
                ? MCDateFormat.formatForDisplay(new Date(((Number) value).longValue() * 1000)) : "");
    }
}
