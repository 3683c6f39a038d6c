/*
 * Checks that isLogicalAncestorOf works on full directory paths: a domain covers nodes at any
 * depth below its own path, but not a same-named domain under another parent.
 */
package com.fendalio.mc.gui.console.avmgr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fendalio.mc.app.AppDirComponent;

public class BCRAvmgrTreeNodeTest {

    private static BCRAvmgrTreeNode domain(String directory, String name) {
        AppDirComponent dir = new AppDirComponent(directory + "/" + name);
        dir.setDirectory(directory);
        dir.setName(name);
        return new BCRAvmgrTreeNode(dir);
    }

    /** Backend capacity selections: a domain covers what lies beneath it, not a same-named domain elsewhere. */
    @Test
    public void ancestorIsDecidedByTheFullPath() {
        BCRAvmgrTreeNode a = domain("/clients", "a");

        assertTrue(a.isLogicalAncestorOf(domain("/clients/a", "x")));
        assertTrue(a.isLogicalAncestorOf(domain("/clients/a/b", "y")));
        assertFalse(a.isLogicalAncestorOf(domain("/other/a", "x")));
        // This node has the same parent, and its name only begins with "a", so the match is on
        // whole path segments, not on a string prefix.
        assertFalse(a.isLogicalAncestorOf(domain("/clients", "ab")));
        // A node built from "/" alone counts as the ancestor of a top-level domain.
        assertTrue(new BCRAvmgrTreeNode("/").isLogicalAncestorOf(a));
    }
}
