/*
 * Shows a byte count held as a Double in compact units, with positive values under 1 MiB shown as
 * < 1MB, and puts the exact count in the tool tip.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCTableCellRenderer;
import com.fendalio.mc.util.ByteUtils;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProgressBytesRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        if (!isSelected) {
            setBackground(table.getBackground());
        }
        setHorizontalAlignment(MCTableCellRenderer.getAlignment(table
                .getColumnClass(table.convertColumnIndexToModel(column))));

        String str;
        Double dval = (Double) value;

        if (null != dval) {
            double d = dval.doubleValue();
            // 1024 * 1024 is 1,048,576 bytes; for example, 524,288 shows as < 1MB with the tip
            // 524,288 bytes. Exactly 0 and null show 0, and anything larger, or negative, goes to
            // ByteUtils.formatUnits.
            if (d > 0 && d < 1024 * 1024) {
                str = "< 1MB";
            } else if (d == 0) {
                str = "0";
            } else {
                str = ByteUtils.formatUnits(Double.valueOf(d));
            }
        } else {
            str = "0";
        }

        setText(str);

        // set tooltip to raw bytes for accuracy
        DecimalFormat df = new DecimalFormat("#,##0");

        // A null value clears the tip, so a count from a previously rendered cell is not left
        // behind.
        if (null != dval) {
            setToolTipText(df.format(dval) + " bytes");
        } else {
            setToolTipText(null);
        }
        return c;
    }
}
