/*
 * Builds an LDAP group panel over a tree with nothing selected, then sends a click to each of its
 * sort table's mouse listeners. The test passes as long as none of them throws.
 */
package com.fendalio.mc.gui.console.ldap;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.fendalio.mc.gui.console.MCTree;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;

public class LdapGroupPanelTest {

    @Test
    public void clickBeforeAnyTreeSelectionDoesNotThrow() {
        AvmgrTreePanel tree = new AvmgrTreePanel(false) {
            protected void _init(String rootName) {
                // Overriding _init leaves the panel with only an empty MCTree over a bare root, so
                // there is no tree selection when the click arrives.
                tree = new MCTree(new DefaultMutableTreeNode());
            }
        };
        LdapGroupPanel panel = new LdapGroupPanel(tree);
        MouseEvent click = new MouseEvent(panel.getSortTable(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
        // The listeners are called directly with a single click at (0,0), with no window shown and
        // no event queue involved.
        for (MouseListener l : panel.getSortTable().getMouseListeners())
            l.mouseClicked(click);
    }
}
