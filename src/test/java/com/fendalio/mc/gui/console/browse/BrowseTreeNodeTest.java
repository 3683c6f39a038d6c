/*
 * Exercises SnapupTreeNode on a root, directory and file tree: building plain and byte paths,
 * looking up file children, and passing the checked state down the subtree.
 */
package com.fendalio.mc.gui.console.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BrowseTreeNodeTest {

    private static SnapupTreeNode node(String name, boolean file) {
        SnapupTreeNode n = new SnapupTreeNode();
        n.setRootName(name);
        // The file flag is set directly. File children are left out of getChildCount but are still
        // found by name and by file index.
        n.file = file;
        return n;
    }

    @Test
    public void buildsPathsAndChecksWholeSubtrees() {
        SnapupTreeNode root = node("/", false);
        SnapupTreeNode usr = node("usr", false);
        SnapupTreeNode f = node("f.txt", true);
        root.addNode(usr);
        usr.addNode(f);
        usr.byteName = "7573";
        usr.isUnicode = false;

        assertEquals("/usr/f.txt", f.getPathAsString());
        // With isUnicode false, the directory puts its byteName between @ signs in the byte path,
        // while the file keeps its plain name.
        assertEquals("/@7573@/f.txt", f.getPathAsByteString());
        assertEquals(0, usr.getChildCount());
        assertTrue(usr.isChild("f.txt"));
        assertEquals(f, usr.getChildAtFileIndex(0));

        root.setChecked(true);
        assertTrue(f.isChecked());
        usr.setChecked(false);
        assertFalse(f.isChecked());
        assertTrue(root.isChecked());
    }
}
