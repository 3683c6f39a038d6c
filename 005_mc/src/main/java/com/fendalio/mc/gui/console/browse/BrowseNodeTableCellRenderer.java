package com.fendalio.mc.gui.console.browse;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the select column of the browse table: a check box, or a radio button for nodes that
 * are chosen one of several; disabled nodes are greyed out.
 */
public class BrowseNodeTableCellRenderer implements TableCellRenderer {

    /**
     * One check box and one radio button are reused for every cell, so each call must set all of
     * their state.
     */
    private JCheckBox check = new JCheckBox();
    private JRadioButton radio = new JRadioButton();

    public BrowseNodeTableCellRenderer() {
        check.setHorizontalAlignment(SwingConstants.CENTER);
        radio.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        BrowseTreeNode node = getNode(table, row);
        JToggleButton c = (node != null && node.showRadioBtn()) ? radio : check;
        c.setSelected(Boolean.TRUE.equals(value));
        // Greyed out when the whole table or this row's node is disabled.
        c.setEnabled(table.isEnabled() && (node == null || node.isEnabled()));
        // Without this, a reused button keeps the background of the last cell it drew.
        c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return c;
    }

    /**
     * Returns null for any table other than BrowseTable, and the callers treat that as an enabled
     * check-box row.
     */
    static BrowseTreeNode getNode(JTable table, int row) {
        if (table instanceof BrowseTable) {
            return ((BrowseTable) table).getTableModel().getBrowseTreeNodeAt(row);
        }
        return null;
    }
}
