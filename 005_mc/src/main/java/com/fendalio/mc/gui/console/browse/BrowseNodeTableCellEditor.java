package com.fendalio.mc.gui.console.browse;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Editor of the select column of the browse table; a node that is disabled cannot be changed.
 */
public class BrowseNodeTableCellEditor extends DefaultCellEditor {

    public BrowseNodeTableCellEditor(JCheckBox checkBox) {
        super(checkBox);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        // Only whether the box can be edited depends on the row; the check box is shared by all
        // rows.
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        BrowseTreeNode node = BrowseNodeTableCellRenderer.getNode(table, row);
        // Rows with no node (a table other than BrowseTable) stay editable.
        c.setEnabled(node == null || node.isEnabled());
        return c;
    }
}
