/*
 * Turns clicks in the checkbox area of a JTree's rows into domain selections. The constructor
 * wraps the tree's renderer in a DomainTreeCellRenderer sharing a new DomainTreeSelectionModel
 * built from the tree's model, then listens for mouse clicks and for the tree's selection events,
 * which repaint the tree. Domain selection starts off, so clicks are ignored until it is enabled.
 */
package com.fendalio.mc.gui.console.policy.membership;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DomainTreeManager extends MouseAdapter implements TreeSelectionListener {
    private DomainTreeSelectionModel selectionModel;
    private JTree tree = new JTree();
    /**
     * Width of a plain checkbox, used as the clickable zone at each row's left edge.
     */
    private int hotspot = new JCheckBox().getPreferredSize().width;
    private DomainTreeCellRenderer renderer;
    private boolean domainSelectionEnabled = false;

    public DomainTreeManager(JTree tree) {
        this.tree = tree;
        selectionModel = new DomainTreeSelectionModel(tree.getModel());
        renderer = new DomainTreeCellRenderer(tree.getCellRenderer(), selectionModel);
        tree.setCellRenderer(renderer);
        tree.addMouseListener(this);
        tree.getSelectionModel().addTreeSelectionListener(this);
    }

    public void mouseClicked(MouseEvent me) {
        TreePath path = tree.getPathForLocation(me.getX(), me.getY());
        if ((path == null) || !domainSelectionEnabled) {
            return; // No row at this point, or domain selection is off
        }

        // With a row starting at x=40 and a 20-pixel hotspot, only clicks up to x=60 toggle it.
        if (me.getX() > tree.getPathBounds(path).x + hotspot) {
            return; // User clicked outside checkbox
        }

        addSelectionPath(path);
    }

    /**
     * Toggles: a selected path is removed, any other is added. The listener is re-attached in
     * finally even if the model throws, and the tree then repaints once.
     */
    public void addSelectionPath(TreePath path) {
        boolean selected = selectionModel.isPathSelected(path, false);
        selectionModel.removeTreeSelectionListener(this);
        try {
            if (selected) {
                selectionModel.removeSelectionPath(path);
            } else {
                selectionModel.addSelectionPath(path);
            }
        } finally {
            selectionModel.addTreeSelectionListener(this);
            tree.treeDidChange();
        }
    }

    public DomainTreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void valueChanged(TreeSelectionEvent e) {
        tree.treeDidChange();
    }

    public void setDomainSelectionEnabled(boolean enabled) {
        domainSelectionEnabled = enabled;
        renderer.setDomainSelectionEnabled(enabled);
    }
}
