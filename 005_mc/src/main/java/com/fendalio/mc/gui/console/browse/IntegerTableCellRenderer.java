/*
 * Reuses the default label renderer for each cell and changes only its alignment.
 */
package com.fendalio.mc.gui.console.browse;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Number cell of the browse table, right aligned.
 */
public class IntegerTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The renderer returns itself for each cell it draws, so every number shares this
        // alignment; the text is still what super builds from the value.
        setHorizontalAlignment(SwingConstants.RIGHT);
        return this;
    }
}
