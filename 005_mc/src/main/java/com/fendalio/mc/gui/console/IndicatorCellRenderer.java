/*
 * Table cell renderer that reuses one horizontal progress bar with no painted border for every
 * cell. Each call sets the bar's value from the cell and, when a table of limits has been set,
 * takes the bar colour from that table.
 */
package com.fendalio.mc.gui.console;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a number as a bar between min and max. With limits set, the bar takes the colour of the
 * highest limit the value has reached.
 */
@SuppressWarnings("serial")
public class IndicatorCellRenderer extends JProgressBar implements TableCellRenderer {

    private Hashtable<Integer, Color> limitColors;

    public IndicatorCellRenderer(int min, int max) {
        super(JProgressBar.HORIZONTAL, min, max);
        setBorderPainted(false);
    }

    public void setLimits(Hashtable<Integer, Color> limitColors) {
        this.limitColors = limitColors;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // A value that is not a Number, null included, shows as the minimum. A fractional number
        // is cut down by intValue, so 7.9 shows as 7.
        int n = value instanceof Number ? ((Number) value).intValue() : getMinimum();
        setValue(n);
        if (null != limitColors) {
            int reached = Integer.MIN_VALUE;
            // Hashtable order is arbitrary, so the loop keeps the largest limit that is not above
            // n. With limits 50 and 80 and n = 65, only 50 qualifies, so the bar takes the colour
            // of 50.
            for (Map.Entry<Integer, Color> e : limitColors.entrySet()) {
                if (e.getKey() <= n && e.getKey() > reached) {
                    reached = e.getKey();
                    setForeground(e.getValue());
                }
            }
        }
        return this;
    }
}
