/*
 * Renders a table cell that holds a Vector of plugins as one comma-separated line, with an HTML
 * tooltip that lists one plugin per line; any other cell value is rendered as the default renderer
 * shows it, with no tooltip.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.PluginInfo;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for a client's plugin list (Vector of PluginInfo): shows the plugin
 * descriptions separated by commas, and one plugin per line as the tooltip.
 */
public class PluginToolTipRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Vector) {
            StringBuffer text = new StringBuffer();
            StringBuffer tip = new StringBuffer("<html>");
            for (Object o : (Vector) value) {
                // Items that are not PluginInfo are shown through String.valueOf, so a null item
                // appears as "null".
                String s = (o instanceof PluginInfo) ? ((PluginInfo) o).getDescription() : String.valueOf(o);
                // A separator is added only once text is non-empty, so items A and B give "A, B"
                // and the tooltip "<html>A<br>B</html>".
                if (text.length() > 0) {
                    text.append(", ");
                    tip.append("<br>");
                }
                text.append(s);
                tip.append(s);
            }
            tip.append("</html>");
            setText(text.toString());
            // An empty Vector leaves an empty cell and no tooltip rather than a blank HTML popup.
            setToolTipText(text.length() == 0 ? null : tip.toString());
        } else {
            // The renderer component is reused for every cell, so the tooltip is cleared here or
            // the previous cell's tooltip would stay.
            setToolTipText(null);
        }
        return this;
    }
}
