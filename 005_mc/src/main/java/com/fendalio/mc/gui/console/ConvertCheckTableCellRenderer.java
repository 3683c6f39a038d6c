package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * For property tables whose value column holds values of mixed types: a Boolean is shown as a
 * check box, anything else as text.
 */
@SuppressWarnings("serial")
public class ConvertCheckTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * One check box is shared by all Boolean cells of the table.
     */
    private BooleanTableCellRenderer checkRenderer = new BooleanTableCellRenderer();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (value instanceof Boolean) {
            Component c = checkRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (!isSelected) {
                // Unselected Boolean cells take the background the text renderer gives this row,
                // so they match the text cells beside them.
                c.setBackground(super.getTableCellRendererComponent(table, value, false, hasFocus, row, column).getBackground());
            }
            return c;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
