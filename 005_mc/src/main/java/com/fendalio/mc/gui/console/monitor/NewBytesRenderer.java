/*
 * Shows a Double cell value as a percentage rounded to one decimal; very small positive values
 * show as <0.05% and null shows as 0%.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCTableCellRenderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NewBytesRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        // An unselected cell keeps the table background rather than a color left by a previous
        // cell.
        if (!isSelected) {
            setBackground(table.getBackground());
        }
        setHorizontalAlignment(MCTableCellRenderer.getAlignment(table
                .getColumnClass(table.convertColumnIndexToModel(column))));

        DecimalFormat nf = new DecimalFormat("#.#");

        Double dval = (Double) value;
        String str;
        if (null != dval) {
            double d = dval.doubleValue();
            if (d > 0 && d < 0.05) {
                str = "<0.05";
            } else {
                // Rounding works on the decimal string of the value, half up, so 12.25 becomes
                // 12.3. The #.# pattern then drops a trailing zero, so 7.0 shows as 7%. For
                // comparison, 0.04 shows as <0.05% while 0.05 rounds to 0.1%.
                BigDecimal bd = new BigDecimal(Double.toString(d));
                int decimalPlace = 1;
                bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
                str = nf.format(bd.doubleValue());
            }
        } else {
            str = "0";
        }

        setText(str + "%");
        return c;
    }
}
