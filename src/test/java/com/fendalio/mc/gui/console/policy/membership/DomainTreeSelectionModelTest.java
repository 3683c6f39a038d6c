/*
 * Checks that DomainTreeSelectionModel keeps only the topmost selected paths. A parent with some
 * selected children is partial. Selecting every child collapses the selection into the parent.
 * Removing one child under a selected parent splits it back into the remaining siblings.
 */
package com.fendalio.mc.gui.console.policy.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class DomainTreeSelectionModelTest {

    @Test
    public void keepsOnlyTheTopmostSelectedPaths() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("/");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
        root.add(a);
        root.add(b);
        DomainTreeSelectionModel m = new DomainTreeSelectionModel(new DefaultTreeModel(root));
        TreePath pRoot = new TreePath(root);
        TreePath pa = pRoot.pathByAddingChild(a);
        TreePath pb = pRoot.pathByAddingChild(b);

        m.addSelectionPath(pa);
        assertTrue(m.isPartiallySelected(pRoot));
        // Only a is stored, so the root itself reads as not selected even though it is partial.
        assertFalse(m.isPathSelected(pRoot, false));

        // all children selected: the parent stands for them
        m.addSelectionPath(pb);
        assertEquals(1, m.getSelectionCount());
        assertTrue(m.isPathSelected(pRoot, false));
        // With true, a path also counts as selected through a selected ancestor: pa is no longer
        // stored itself, but root is. With false, only the path itself is looked at.
        assertTrue(m.isPathSelected(pa, true));

        // removing a child under the selected parent leaves its sibling selected
        m.removeSelectionPath(pa);
        assertEquals(1, m.getSelectionCount());
        assertTrue(m.isPathSelected(pb, false));
        assertFalse(m.isPathSelected(pa, true));
    }
}
