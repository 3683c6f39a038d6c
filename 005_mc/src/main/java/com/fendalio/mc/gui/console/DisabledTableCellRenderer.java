/*
 * Default rendering sets the text and background, and then only the foreground is swapped for the
 * look and feel's disabled label colour.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell the user cannot change: text in the disabled colour.
 */
@SuppressWarnings("serial")
public class DisabledTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // This is set after the super call, which would otherwise reset the foreground to the
        // table's colours.
        setForeground(UIManager.getColor("Label.disabledForeground"));
        return this;
    }
}
