/*
 * Moves nodes within a Tree by drag and drop. createTransferable packages the first selected node
 * with its drag flavors and fires drag_started. canImport accepts a drop only where the target
 * node's drop flavors include one that the transferable offers. importData removes the node from
 * its parent and reinserts it under the target at an adjusted index, then restores the selection
 * and calls updateStructure. exportDone fires drag_finished on the tree saved by
 * createTransferable, so those two calls must come in that order.
 */
package com.fendalio.mc.gui.console.pdm.tree.dnd;

import com.fendalio.mc.gui.console.pdm.tree.Tree;
import com.fendalio.mc.gui.console.pdm.tree.TreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

@SuppressWarnings("unused")
public class TreeTransferHandler extends TransferHandler {
    static final Logger LOG = Logger.getLogger(TreeTransferHandler.class.getName());

    /**
     * Set by createTransferable from the drag source, and replaced in importData by the drop
     * component.
     */
    Tree tree;

    public TreeTransferHandler() {
        super();
    }

    public boolean canImport(TransferSupport support) {
        if (!support.isDrop()) {
            return false;
        }
        
        TreePath destPath = getDestinationTreeNode(support);
        TreeNode destNode = (TreeNode) destPath.getLastPathComponent();
        
        boolean b = false;
        // Accepts as soon as any one drop flavor of the target node is offered; a node with no
        // drop flavors rejects every drop.
        for (DataFlavor df : destNode.getDropFlavors()) {
            if (support.isDataFlavorSupported(df)) {
                b = true; 
                break;
            }   
        }
        
        if (!b) {
            return false;
        }
        
        support.setShowDropLocation(true);
        return true;
    }

    TreePath getSourceTreeNode(TransferSupport support) {
        Transferable t = support.getTransferable();
        try {
            // The transferable returns its single object for any flavor, so the first flavor is
            // enough. A wrong type or a failed read yields null, which importData rejects.
            TreeNode targetNode = (TreeNode) t.getTransferData(support.getDataFlavors()[0]);
            return new TreePath(targetNode.getPath());
        } catch (Exception ex) {
            return null;
        }
    }

    TreePath getDestinationTreeNode(TransferSupport support) {
        JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
        return dl.getPath();
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        tree = (Tree) c;

        // notify listeners that a drag has started
        tree.firePropertyChange("drag_started", false, true);

        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            // Only the first selected node is dragged, even when several are selected.
            TreeNode node = (TreeNode) paths[0].getLastPathComponent();
            
            // check if draggable
            if (!node.isDraggable()) {
                return null;
            }
            
            return new DndTransferable(node, node.getDragFlavors()); 
        }
        return null;
    }
    
    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // notify listeners that the drag has finished
        tree.firePropertyChange("drag_finished", false, true);
    }
    
    @Override
    public int getSourceActions(JComponent c) {
        // Both actions are offered, but importData always moves the node.
        return TransferHandler.MOVE | TransferHandler.COPY;
    }

    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        
        // Extract transfer data.
        TreePath stp = getSourceTreeNode(support);
        TreePath dtn = getDestinationTreeNode(support);
        
        if (stp == null || dtn == null) {
            return false;
        }

        DefaultMutableTreeNode source = (DefaultMutableTreeNode) stp.getLastPathComponent();
        DefaultMutableTreeNode destNode = (DefaultMutableTreeNode) dtn.getLastPathComponent();

        // remember the current selection
        TreePath[] tp = tree.getSelectionPaths();

        tree = (Tree) support.getComponent();
        
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

        // Remove the dragged node from its old parent.
        int oldIndex = source.getParent() == destNode ? destNode.getIndex(source) : -1;
        model.removeNodeFromParent(source);

        JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
        int childIndex = dl.getChildIndex();
        int index = childIndex;
        if (oldIndex >= 0 && oldIndex < childIndex) {
            index--;
        }
        // A drop on the node itself (child index -1) appends the node after the remaining
        // children.
        if (childIndex == -1) { // DropMode.ON
            index = (destNode.getChildCount() > 0) ? destNode.getChildCount() : 0;
        }
        try {
            model.insertNodeInto(source, destNode, index);
            tree.expandPath(new TreePath(destNode.getPath()));
        } catch (Exception ex) {
            LOG.log(Level.WARNING, ex.getMessage(), ex);
        }

        // restore selection to new node
        if (tp != null) {
            tree.setSelectionPath(new TreePath(source.getPath()));
        }

        tree.updateStructure();
        return true;
    }

    public String toString() {
        return getClass().getName();
    }

}
