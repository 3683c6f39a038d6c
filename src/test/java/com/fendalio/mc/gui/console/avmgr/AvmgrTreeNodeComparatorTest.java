/*
 * Checks that AvmgrTreeNodeComparator puts domains without a VC CID first regardless of their
 * names. It also checks that the comparison is antisymmetric, so a TreeSet built with it holds the
 * same sequence whichever node is added first.
 */
package com.fendalio.mc.gui.console.avmgr;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.tree.TreeNode;

import org.junit.Test;

import com.fendalio.mc.app.AppDirComponent;

public class AvmgrTreeNodeComparatorTest {

    /**
     * Builds a top-level domain under "/" whose VC CID may be null. The names "x" and "a" are
     * chosen so that alphabetical order would give the opposite of the expected result.
     */
    private static BCRAvmgrTreeNode domain(String name, String vcCid) {
        AppDirComponent dir = new AppDirComponent("/" + name);
        dir.setDirectory("/");
        dir.setName(name);
        dir.setVcCid(vcCid);
        return new BCRAvmgrTreeNode(dir);
    }

    /** Domains without a VC CID come before those with one, whichever order they are added in. */
    @Test
    public void orderDoesNotDependOnTheArgumentOrder() {
        BCRAvmgrTreeNode plain = domain("x", null);
        BCRAvmgrTreeNode vc = domain("a", "vc1");
        AvmgrTreeNodeComparator c = new AvmgrTreeNodeComparator();

        assertEquals(-1, Integer.signum(c.compare(plain, vc)));
        assertEquals(1, Integer.signum(c.compare(vc, plain)));

        // Adding the nodes in both orders makes TreeSet call compare in both directions. The
        // expected string is built from each node's name as the set prints it.
        for (BCRAvmgrTreeNode first : Arrays.asList(plain, vc)) {
            TreeSet<TreeNode> set = new TreeSet<TreeNode>(c);
            set.add(first);
            set.add(first == plain ? vc : plain);
            assertEquals("[x, a]", set.toString());
        }
    }
}
