package com.fendalio.mc.gui.console.browse;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Name cell of the browse table: the name with a folder or file icon; disabled nodes are greyed
 * out.
 */
public class FileNameTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The icon and enabled state are set only for rows that have a browse node.
        BrowseTreeNode node = BrowseNodeTableCellRenderer.getNode(table, row);
        if (node != null) {
            setIcon(UIManager.getIcon(node.isFile() ? "FileView.fileIcon" : "FileView.directoryIcon"));
            setEnabled(node.isEnabled());
        }
        // The full name is also the tooltip, so a name cut short by the column width can still be
        // read.
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
