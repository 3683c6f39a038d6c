/*
 * Tests the Backend Capacity client panel with a name-sorted table, so that the view order differs
 * from the order the clients were added. The helpers build domain and client tree nodes, and
 * findTable digs the sort table out of the panel. Each test runs on the Swing event thread. It
 * checks that a tick or a kept selection lands on the client shown in that row, not on the client
 * at the same model index.
 */
package com.fendalio.mc.gui.console.reports;

import static org.junit.Assert.assertEquals;

import ca.ansir.swing.tristate.TriState;

import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.avmgr.AvmgrCheckboxTreePanel;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Backend Capacity client table, sorted by client name and showing clients of two domains:
 * ticking a client's box updates the check state of that client's own domain.
 */
public class BackendCapacityClientsSortTest {

    /**
     * Makes a directory node whose path is "/" followed by the name; it serves as the domain the
     * clients are added to.
     */
    private static BCRAvmgrTreeNode domain(String name) {
        AppDirComponent dir = new AppDirComponent("/" + name);
        dir.setName(name);
        dir.setIsDirectory(true);
        return new BCRAvmgrTreeNode(dir);
    }

    /**
     * Makes a machine node whose descriptor path is /domain/name and registers it with its domain,
     * so a change to its check state can reach that domain.
     */
    private static BCRAvmgrTreeNode client(BCRAvmgrTreeNode domain, String name) {
        AppDirComponent app = new AppClient(name);
        app.setName(name);
        app.setIsMachine(true);
        app.setClientDescriptor(new ClientDescriptor(name, "/" + domain.getName() + "/" + name, name, "Linux"));
        BCRAvmgrTreeNode node = new BCRAvmgrTreeNode(app);
        domain.addClient(node);
        return node;
    }

    /**
     * Searches the component tree depth-first and returns the first MCSortTable found, or null if
     * there is none.
     */
    private static MCSortTable findTable(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof MCSortTable) {
                return (MCSortTable) child;
            }
            if (child instanceof Container) {
                MCSortTable t = findTable((Container) child);
                if (null != t) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void tickingASortedRowUpdatesThatClientsDomain() throws Exception {
        // The panel is built and driven on the event thread; invokeAndWait rethrows a failed
        // assertion wrapped in InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                BCRAvmgrTreeNode domainA = domain("a");
                BCRAvmgrTreeNode domainB = domain("b");
                Vector<BCRAvmgrTreeNode> clients = new Vector<BCRAvmgrTreeNode>();
                clients.add(client(domainA, "zeta"));
                // In model order zeta of domain a comes first; after the ascending name sort,
                // alpha of domain b becomes view row 0.
                clients.add(client(domainB, "alpha"));

                // The empty override keeps the panel from building a tree of its own; only the
                // nodes made here are used.
                AvmgrCheckboxTreePanel tree = new AvmgrCheckboxTreePanel(false, false) {
                    protected void _initMyCheckboxTree(String rootName) {
                    }
                };
                BackendCapacityClientsPanel panel = new BackendCapacityClientsPanel(tree, false);
                panel.getTableModel().populateCells(clients);
                MCSortTable table = findTable(panel);
                table.doTableSort(BackendCapacityClientsTableModel.NAME, MCSortTable.ORDER_ASCENDING);
                assertEquals("alpha", table.getValueAt(0, BackendCapacityClientsTableModel.NAME));

                // the user ticks the box of the first row shown, alpha of domain b
                table.setValueAt(Boolean.TRUE, 0, BackendCapacityClientsTableModel.BACKEND_CAPACITY);
                // The cell is selected after its value is set, in the same order a mouse click on
                // the box would produce.
                table.changeSelection(0, BackendCapacityClientsTableModel.BACKEND_CAPACITY, false, false);

                // If view row 0 were taken as model row 0, zeta's domain a would change and b
                // would stay unselected.
                assertEquals(TriState.SELECTED, domainB.getCheckboxState());
            }
        });
    }

    @Test
    public void retainingTheSelectionSelectsTheCheckedClientsRow() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                BCRAvmgrTreeNode domainA = domain("a");
                Vector<BCRAvmgrTreeNode> clients = new Vector<BCRAvmgrTreeNode>();
                clients.add(client(domainA, "zeta"));
                BCRAvmgrTreeNode alpha = client(domainA, "alpha");
                clients.add(alpha);
                // alpha is the only checked client; it was added second, but it is shown first
                // after sorting.
                alpha.getAppNode().setChecked(true);

                AvmgrCheckboxTreePanel tree = new AvmgrCheckboxTreePanel(false, false) {
                    protected void _initMyCheckboxTree(String rootName) {
                    }
                };
                BackendCapacityClientsPanel panel = new BackendCapacityClientsPanel(tree, false);
                panel.getTableModel().populateCells(clients);
                MCSortTable table = findTable(panel);
                table.doTableSort(BackendCapacityClientsTableModel.NAME, MCSortTable.ORDER_ASCENDING);

                // The panel has to find the checked client's row in view order, so the expected
                // row is 0 with alpha's descriptor selected, not model row 1.
                panel.retainTableSelectionForRow();

                assertEquals(0, panel.getSelectedRow());
                assertEquals(alpha.getAppNode(), panel.getSelectedDescriptor());
            }
        });
    }
}
