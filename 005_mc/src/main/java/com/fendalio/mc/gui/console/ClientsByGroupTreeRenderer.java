/*
 * Picks each node's icon from its kind (root, group, or anything else as a client) and sets the
 * label's enabled state from the node.
 */
package com.fendalio.mc.gui.console;

import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Icons of the clients-by-group tree: root, group and client nodes; a disabled client is
 * greyed.
 */
@SuppressWarnings("serial")
public class ClientsByGroupTreeRenderer extends MCTreeRenderer {

    @Override
    public void setTreeCellRendererProperties(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row, boolean hasFocus, String stringValue) {
        // The cast assumes every value in this tree is a ClientsByGroupTreeNode.
        ClientsByGroupTreeNode node = (ClientsByGroupTreeNode) value;
        ImageIcon image;
        switch (node.getKind()) {
        case ClientsByGroupTreeNode.ROOT:
            image = MCImages.TREEVIEW_ROOT;
            break;
        case ClientsByGroupTreeNode.GROUP:
            image = MCImages.TREEVIEW_GROUP;
            break;
        default:
            image = MCImages.TREEVIEW_CLIENT;
        }
        icon.setIcon(image);
        // Only client nodes can be greyed, so roots and groups stay enabled whatever isEnabled
        // returns.
        label.setEnabled(node.getKind() != ClientsByGroupTreeNode.CLIENT || node.isEnabled());
    }
}
