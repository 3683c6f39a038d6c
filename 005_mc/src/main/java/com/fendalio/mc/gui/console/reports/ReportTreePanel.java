package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Split pane with the report folder tree on the left and the selected report's properties on the
 * right.
 */
public class ReportTreePanel extends JPanel {

    private MCSplitPane splitPane = new MCSplitPane();
    public AvmgrTreePanel pnlTree;

    public ReportPropertyTable tblProperties;
    private Logger logger = Logger.getLogger(getClass().getName());

    private final ReportType reportType;

    /**
     * Kept so cleanup can detach the same listener instance.
     */
    private ReportTreeSelectionListener tsl = null;

    // builds the report tree and the property table
    public ReportTreePanel(final ReportType reportType) {

        this.reportType = reportType;
        setLayout(new BorderLayout());
        // create the tree
        pnlTree = new AvmgrTreePanel(false);

        // configure the tree;
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setMachinesVisible(false);

        // tie in the tree mode
        pnlTree.tree.setModel(new ReportAvmgrTreeModel(pnlTree.getRoot()));

        // create the sl and add it
        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        tsl = new ReportTreeSelectionListener();
        tsm.addTreeSelectionListener(tsl);

        // create the fl
        pnlTree.addAvmgrTreeExpansionListener(new TreeExpansionListener() {
            /**
             * tree node has been expanded by user
             * load the reports under the expanded node
             * @param e TreeExpansionEvent
             */
            public void treeExpanded(TreeExpansionEvent e) {
                // get the expanded node
                TreePath tp = e.getPath();
                if (null != tp) {
                    AvmgrTreeNode n = (AvmgrTreeNode) tp.getLastPathComponent();
                    // Reports are loaded lazily, only when an enabled folder node is expanded.
                    if (n.isEnabled())
                        addReportFolders(n);
                }
            }

            /**
             * tree node has been collaped by user
             * do nothing
             * @param e TreeExpansionEvent
             */
            public void treeCollapsed(TreeExpansionEvent e) {
            }
        });

        // place the tree on top-left side of the splitter
        splitPane.setLeftComponent(pnlTree);
        // set the divider to a reasonable location
        splitPane.setDividerLocation(165);
        // load the reports under the root
        addReportFolders(pnlTree.getRoot());
        // place the table on the right side of the split pane
        splitPane.setRightComponent(createReportTable());
        // clear the property table
        setReportDetails(null);

        // now bring it all together
        add(splitPane, BorderLayout.CENTER);

    }

    // Public Methods

    public void addReport(ReportDescriptor rd) {
        ReportAvmgrTreeModel model = (ReportAvmgrTreeModel) pnlTree.tree.getModel();
        ReportTreeNode n = new ReportTreeNode(rd);
        // insert nodes into tree model without clearing the tree
        AvmgrTreeNode parent = pnlTree.getSelectedNode();
        int kind = parent.getKind();
        // only report folder kinds can hold reports
        if ((kind == 12) || (kind == 11)) {
            int cnt = parent.getChildCount();
            // Appended as the last child, and insertNodeInto fires the insert event so the tree
            // updates without a reload.
            model.insertNodeInto(n, parent, cnt);
        }
    }

    public void updateReport(ReportDescriptor rd) {
        // update the node's descriptor and repaint the node
        DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
        // The cast assumes the selection is a report node; any other kind throws
        // ClassCastException.
        ReportTreeNode dnode = (ReportTreeNode) pnlTree.getSelectedNode();
        dnode.setReportDescriptor(rd);
        model.nodeChanged(dnode);
        // refresh the property table
        this.refresh();
    }

    public void refresh() {
        // Only a selected report node fills the table; any other selection clears it.
        AvmgrTreeNode node = pnlTree.getSelectedNode();
        if (node instanceof ReportTreeNode) {
            ReportTreeNode dnode = (ReportTreeNode) node;
            // refresh report descriptor
            ReportDescriptor rd = dnode.getReportDescriptor();
            // refresh table from descriptor
            setReportDetails(rd);
        } else {
            setReportDetails(null);
        }
    }

    /**
     * @return the selected report, or null if the selection was not a report.
     */
    public ReportDescriptor getSelectedReport() {
        AvmgrTreeNode node = pnlTree.getSelectedNode();
        ReportDescriptor rd = null;

        // 94 is the kind of a report node
        if (node.getKind() == 94) {
            ReportTreeNode dstn = (ReportTreeNode) node;
            rd = dstn.getReportDescriptor();
        }

        return rd;
    }

    /**
     * @return the selected node in the tree
     */
    public AvmgrTreeNode getSelectedNode() {
        return pnlTree.getSelectedNode();
    }

    public void removeSelectedReport() {
        AvmgrTreeNode node = pnlTree.getSelectedNode();
        // Only report nodes are removed; folders stay, but the property table is cleared either
        // way.
        if (node.getKind() == 94) {
            DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
            model.removeNodeFromParent(node);
        }
        setReportDetails(null);
    }

    // Private Methods

    private void setReportDetails(ReportDescriptor rd) {
        tblProperties.replaceData(rd);
    }

    // tree selection listener class
    private class ReportTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            // A null lead path, such as when the selection is cleared, leaves the table showing
            // the previous report.
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                // extract the selected node
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                switch (node.getKind()) {
                    case 94:
                        setReportDetails(((ReportTreeNode) node).getReportDescriptor());
                        break;
                    default:
                        setReportDetails(null);
                        break;
                }
            }
        }
    }

    private MCScrollPane createReportTable() {
        tblProperties = new ReportPropertyTable();
        // create the status table with a scroller
        MCScrollPane scrollPane = new MCScrollPane();
        // add table to scroller
        scrollPane.getViewport().add(tblProperties, null);
        scrollPane.setPreferredSize(new Dimension(300, 200));
        return (scrollPane);
    }

    private void addReportFolders(AvmgrTreeNode parent) {
        int kind = parent.getKind();
        if ((kind == 12) || (kind == 11)) {
            try {
                ReportAvmgrTreeModel model = (ReportAvmgrTreeModel) pnlTree.tree.getModel();
                // Failures while loading reports are logged and the folder stays as it was.
                model.addReportNodes(parent, reportType);
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
    }

    // Public Methods

    public void cleanup() {
        // create the tree model and tie in the tree mode ;
        pnlTree.tree.setModel(new ReportAvmgrTreeModel(pnlTree.getRoot()));
        // remove the selection listener
        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        tsm.removeTreeSelectionListener(tsl);
        pnlTree.cleanup();
        pnlTree = null;
    }
}
