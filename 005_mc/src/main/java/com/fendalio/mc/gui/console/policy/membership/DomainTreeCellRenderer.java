/*
 * Draws each domain tree row as a tri-state checkbox beside the label from the tree's original
 * renderer. For every row it asks the wrapped delegate for that label, swaps its icon by node
 * kind, sets the checkbox from the shared DomainTreeSelectionModel, and returns this one panel
 * holding both, so the panel and checkbox are reused across rows.
 */
package com.fendalio.mc.gui.console.policy.membership;

import ca.ansir.swing.tristate.TriState;
import ca.ansir.swing.tristate.TriStateCheckBox;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class DomainTreeCellRenderer extends JPanel implements TreeCellRenderer {
    private DomainTreeSelectionModel selectionModel;
    private TreeCellRenderer delegate;
    protected boolean domainSelectionEnabled = true;
    protected TriStateCheckBox checkBox;

    public DomainTreeCellRenderer(TreeCellRenderer delegate, DomainTreeSelectionModel selectionModel) {
        super();
        checkBox = new TriStateCheckBox();
        this.delegate = delegate;
        this.selectionModel = selectionModel;
        setLayout(new BorderLayout());
        setOpaque(false);
        // An inner JCheckBox, if found, gets its right margin trimmed to one pixel; otherwise the
        // default margin stays.
        JCheckBox cb = getCheckBox(checkBox);
        if (cb != null) {
            cb.setMargin(new Insets(0, 0, 0, 1));
        }
    }

    /**
     * Depth-first: returns the first JCheckBox child, but at a child Container returns that
     * subtree's result, null included, without trying later siblings.
     */
    private JCheckBox getCheckBox(Container parent) {
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            if (comp instanceof JCheckBox) {
                return (JCheckBox) comp;
            } else if (comp instanceof Container) {
                return getCheckBox((Container) comp);
            }
        }
        return null;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        Component renderer = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        ((JLabel) renderer).setIcon(getIcon(value));
        TreePath path = tree.getPathForRow(row);
        if (path != null) {
            // Fully selected shows SELECTED, partly selected below shows MIXED, else UNSELECTED; a
            // row with no path keeps the previous row's checkbox state.
            if (selectionModel.isPathSelected(path, false)) {
                checkBox.setState(TriState.SELECTED);
            } else {
                checkBox.setState(selectionModel.isPartiallySelected(path) ? TriState.MIXED : TriState.UNSELECTED);
            }
        }
        checkBox.setBackground(tree.getBackground());
        // Cleared and refilled on each call since the delegate may return a new component; the
        // checkbox is omitted while domain selection is off.
        removeAll();
        if (domainSelectionEnabled) add(checkBox, BorderLayout.WEST);
        add(renderer, BorderLayout.CENTER);
        return this;
    }

    /**
     * Kind 11 gets the root icon when rootIsDPN holds, else the same choice as kind 12: a
     * replicated or plain domain icon from the node's domain path. Other kinds get null, so the
     * row shows no icon.
     */
    private ImageIcon getIcon(Object value) {
        AvmgrTreeNode node = (AvmgrTreeNode) value;
        int kind = node.getKind();
        if (kind == 11) {
            if (node.rootIsDPN()) {
                return MCImages.TREEVIEW_ROOT;
            } else {
                String domain = node.getDomain();
                if (AvmgrTreePanel.isReplicatedPath(domain)) {
                    return MCImages.TREEVIEW_DOMAIN_REPLICATED;
                } else {
                    return MCImages.TREEVIEW_DOMAIN;
                }
            }
        } else if (kind == 12) {
            String domain = node.getDomain();
            if (AvmgrTreePanel.isReplicatedPath(domain)) {
                return MCImages.TREEVIEW_DOMAIN_REPLICATED;
            } else {
                return MCImages.TREEVIEW_DOMAIN;
            }
        } else {
            return null;
        }
    }

    void setDomainSelectionEnabled(boolean enabled) {
        domainSelectionEnabled = enabled;
    }
}
