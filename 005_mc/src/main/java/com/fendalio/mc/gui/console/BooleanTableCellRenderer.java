/*
 * One check box is reused to paint every cell, and each call resets its colours and tick from that
 * cell, so no state carries over between rows.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a centred check box; any other value as an empty box.
 */
@SuppressWarnings("serial")
public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {

    public BooleanTableCellRenderer() {
        setHorizontalAlignment(CENTER);
        setBorderPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setSelected(Boolean.TRUE.equals(value));
        // The same instance is returned for every cell, and the table paints it before the next
        // call changes it.
        return this;
    }
}
