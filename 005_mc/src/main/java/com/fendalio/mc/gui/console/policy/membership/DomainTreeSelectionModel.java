package com.fendalio.mc.gui.console.policy.membership;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Check box selection of the domain tree. A selected path stands for everything under it, so
 * only the topmost paths are kept: selecting a path drops its selected descendants, and a parent
 * whose children are all selected becomes selected instead of them; removing a path under a
 * selected ancestor selects the ancestor's other branches.
 */
public class DomainTreeSelectionModel extends DefaultTreeSelectionModel {

    private TreeModel model;

    public DomainTreeSelectionModel(TreeModel model) {
        this.model = model;
        // Paths anywhere in the tree may be selected together.
        setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    /**
     * @return true if some (not all) of the path's descendants are selected
     */
    public boolean isPartiallySelected(TreePath path) {
        // A path covered by itself or by an ancestor counts as fully selected, not partial.
        if (isPathSelected(path, true)) {
            return false;
        }
        TreePath[] selectionPaths = getSelectionPaths();
        if (selectionPaths == null) {
            return false;
        }
        for (TreePath p : selectionPaths) {
            if (isDescendant(p, path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param dig true to count the path as selected when an ancestor is selected
     */
    public boolean isPathSelected(TreePath path, boolean dig) {
        if (!dig) {
            return super.isPathSelected(path);
        }
        // Walks up to the root. The path counts as selected as soon as it or any ancestor is in
        // the stored selection.
        while (path != null && !super.isPathSelected(path)) {
            path = path.getParentPath();
        }
        return path != null;
    }

    /**
     * True only when path1 lies strictly below path2: it is longer and starts with every node of
     * path2. Nodes are compared by identity.
     */
    private boolean isDescendant(TreePath path1, TreePath path2) {
        Object[] obj1 = path1.getPath();
        Object[] obj2 = path2.getPath();
        if (obj1.length <= obj2.length) {
            return false;
        }
        for (int i = 0; i < obj2.length; i++) {
            if (obj1[i] != obj2[i]) {
                return false;
            }
        }
        return true;
    }

    public void setSelectionPaths(TreePath[] paths) {
        // Replacing the selection goes through the merging below, so the stored set still holds
        // only topmost paths.
        clearSelection();
        addSelectionPaths(paths);
    }

    public void addSelectionPaths(TreePath[] paths) {
        if (paths == null) {
            return;
        }
        for (TreePath path : paths) {
            // drop the selected descendants of the new path
            TreePath[] selectionPaths = getSelectionPaths();
            // The selection is read again for each path, because earlier paths in the same call
            // may have changed it.
            if (selectionPaths != null) {
                ArrayList<TreePath> toBeRemoved = new ArrayList<TreePath>();
                for (TreePath p : selectionPaths) {
                    if (isDescendant(p, path)) {
                        toBeRemoved.add(p);
                    }
                }
                super.removeSelectionPaths(toBeRemoved.toArray(new TreePath[0]));
            }
            // when all siblings are selected, select the parent instead
            while (areSiblingsSelected(path)) {
                // Example: selecting the last unselected child of P removes P's children and moves
                // on to P. This repeats upward while each level is full. At the root the loop
                // stops.
                TreePath parent = path.getParentPath();
                if (parent == null) {
                    break;
                }
                path = parent;
                removeChildPaths(path);
            }
            // Only the final, topmost path is stored. The super call skips the merging.
            super.addSelectionPaths(new TreePath[] {path});
        }
    }

    private void removeChildPaths(TreePath path) {
        Object node = path.getLastPathComponent();
        int count = model.getChildCount(node);
        TreePath[] children = new TreePath[count];
        for (int i = 0; i < count; i++) {
            children[i] = path.pathByAddingChild(model.getChild(node, i));
        }
        super.removeSelectionPaths(children);
    }

    /**
     * True when every other child of the parent is selected on its own; a selected ancestor does
     * not count. A root path gives true.
     */
    private boolean areSiblingsSelected(TreePath path) {
        TreePath parent = path.getParentPath();
        if (parent == null) {
            return true;
        }
        Object node = path.getLastPathComponent();
        Object parentNode = parent.getLastPathComponent();
        int childCount = model.getChildCount(parentNode);
        for (int i = 0; i < childCount; i++) {
            Object childNode = model.getChild(parentNode, i);
            if (childNode != node && !super.isPathSelected(parent.pathByAddingChild(childNode))) {
                return false;
            }
        }
        return true;
    }

    public void removeSelectionPaths(TreePath[] paths) {
        for (TreePath path : paths) {
            // A root path, or one selected itself, is just removed. By the topmost rule it has no
            // selected descendants. A path covered only by an ancestor needs that ancestor split.
            if (path.getPathCount() == 1 || super.isPathSelected(path)) {
                super.removeSelectionPaths(new TreePath[] {path});
            } else {
                toggleRemoveSelection(path);
            }
        }
    }

    /**
     * The path is under a selected ancestor: the ancestor is replaced by its other branches.
     */
    private void toggleRemoveSelection(TreePath path) {
        Stack<TreePath> stack = new Stack<TreePath>();
        TreePath parent = path.getParentPath();
        // Collects the unselected ancestors between the path and its nearest selected ancestor,
        // with the nearest on the bottom.
        while (parent != null && !super.isPathSelected(parent)) {
            stack.push(parent);
            parent = parent.getParentPath();
        }
        // With no selected ancestor, nothing covers the path and the selection stays as it is.
        if (parent == null) {
            return;
        }
        stack.push(parent);
        super.removeSelectionPaths(new TreePath[] {parent});
        // Going down from the selected ancestor, each level selects all children except the one
        // leading to the path. Example: with A selected, removing A/B/C drops A and adds A's
        // children except B, then B's children except C.
        while (!stack.isEmpty()) {
            TreePath temp = stack.pop();
            TreePath peekPath = stack.isEmpty() ? path : stack.peek();
            Object node = temp.getLastPathComponent();
            Object peekNode = peekPath.getLastPathComponent();
            int childCount = model.getChildCount(node);
            for (int i = 0; i < childCount; i++) {
                Object childNode = model.getChild(node, i);
                if (childNode != peekNode) {
                    super.addSelectionPaths(new TreePath[] {temp.pathByAddingChild(childNode)});
                }
            }
        }
    }
}
