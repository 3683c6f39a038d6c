/*
 * Draws the cell as the default renderer does and puts the same text in its tooltip, so text cut
 * off by a narrow column can be read by hovering.
 */
package com.fendalio.mc.gui.console.browse;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text cell whose full text is also its tooltip.
 */
public class StringTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // An empty string counts as no text: "" gives a null tooltip, so nothing pops up, while
        // "abc" gives the tooltip "abc".
        setToolTipText(value == null || value.toString().length() == 0 ? null : value.toString());
        return this;
    }
}
