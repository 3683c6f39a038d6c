package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A summary panel for datasets.
 */
public class DatasetSummaryPanel
        extends JPanel
        implements GroupStoreConstants {

    /**
     * The left pane holds the tree and the right pane the dataset view, which is swapped on every
     * selection.
     */
    private MCSplitPane splitPane = new MCSplitPane();
    private AvmgrTreePanel pnlTree;
    private Logger logger = Logger.getLogger(getClass().getName());
    /**
     * One shared empty view, reused whenever no dataset is shown, so clearing the view builds
     * nothing new.
     */
    private DatasetViewPanel emptyDVP = new DatasetViewPanel(1, null);
    private ClientTreeSelectionListener clientTreeSelectionListener = null;
    private DatasetAvmgrTreeModel myTreeModel = null;
    private DatasetViewPanel dvp = null;

    /**
     * Builds the panel with an empty dataset view; repopulates whenever the user selects a
     * new dataset.
     */
    public DatasetSummaryPanel(JFrame parent) {

        setLayout(new BorderLayout());

        Vector v = null;

        // employ our customized tree panel, i.e., without all the roots and toolbar.
        pnlTree = new AvmgrTreePanel(false);
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setMachinesVisible(false);

        // Built on the tree panel's own root so the dataset nodes hang under the same nodes the
        // tree displays.
        myTreeModel = new DatasetAvmgrTreeModel(pnlTree.getRoot());

        // treemodel does not listen.  tree does.
        pnlTree.setTreeModel(myTreeModel);

        // set the tree model selection listener.
        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        clientTreeSelectionListener = new ClientTreeSelectionListener();
        tsm.addTreeSelectionListener(clientTreeSelectionListener);

        DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();

        pnlTree.addAvmgrTreeExpansionListener(
                new TreeExpansionListener() {
                    @Override
                    public void treeExpanded(TreeExpansionEvent e) {
                        TreePath tp = e.getPath();
                        if (null != tp) {
                            AvmgrTreeNode n = (AvmgrTreeNode) tp.getLastPathComponent();
                            // Only enabled nodes get dataset children loaded; disabled ones expand
                            // without them.
                            if (n.isEnabled()) {
                                addDatasetFolders(n);
                            }
                        }
                    }

                    @Override
                    public void treeCollapsed(TreeExpansionEvent e) {
                    }
                }
        );

        splitPane.setLeftComponent(pnlTree);
        // Set again in setDatasetLists, because replacing the right component can move the
        // divider.
        splitPane.setDividerLocation(165);

        // populate the tree
        addDatasetFolders(pnlTree.getRoot());

        // sets empty panels for the datasetviewpanel.
        setDatasetLists(null);

        add(splitPane, "Center");

        // These match the dividers set on every new view in setDatasetLists, so empty and filled
        // views line up.
        emptyDVP.outerSplitPane.setDividerLocation(210);
        emptyDVP.splitPane1.setDividerLocation(105);
        emptyDVP.splitPane2.setDividerLocation(105);

    }

    /**
     * Add a new dataset to the dataset selection tree.
     */
    public void addSnapset(SnapsetDescriptor sd) {

        DatasetAvmgrTreeModel model = (DatasetAvmgrTreeModel) pnlTree.tree.getModel();

        DatasetTreeNode n = new DatasetTreeNode(sd);

        // Assumes a node is selected; with no selection this throws. Kinds 11 and 12 are folders
        // that take the node directly, kind 61 is a dataset, so the new one goes beside it under
        // its domain's folder. Any other kind adds nothing.
        AvmgrTreeNode parent = pnlTree.getSelectedNode();
        int kind = parent.getKind();

        if (kind == 12 || kind == 11) {
            model.insertNodeAlphabeticallyInto(n, parent);
        } else if (kind == 61) {
            // find the parent node so that we can place this dataset node as-a-sibling to it.
            String path = pnlTree.tree.buildPathFromFreeForm(sd.getDomain());
            // If the domain path matches no node, the insert gets a null parent.
            AvmgrTreeNode datasetParent = pnlTree.tree.getMatchedAvmgrNode(path);
            model.insertNodeAlphabeticallyInto(n, datasetParent);
        }

    }

    /**
     * Update a dataset. Also causes the treemodel to fire a nodeChanged() in order to update the labels of each tree
     * component.
     */
    public void updateSnapset(SnapsetDescriptor sd) {
        DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
        // Assumes the selection is a dataset node; any other selected node fails the cast.
        DatasetTreeNode dnode = (DatasetTreeNode) pnlTree.getSelectedNode();
        dnode.setSnapsetDescriptor(sd);
        // Fired before refresh so the tree label shows the new name before the view is rebuilt.
        model.nodeChanged(dnode);
        refresh();
    }

    /**
     * Refresh the current contents.
     */
    public void refresh() {
        // A selected non-dataset node fails this cast; only a null selection reaches the empty
        // branch.
        DatasetTreeNode dnode = (DatasetTreeNode) pnlTree.getSelectedNode();

        if (null != dnode) {
            SnapsetDescriptor sd = dnode.getSnapsetDescriptor();
            setDatasetLists(sd);
        } else {
            setDatasetLists(null);
        }

    }

    /**
     * Returns the currently selected dataset.
     */
    public SnapsetDescriptor getSelectedSnapset() {
        AvmgrTreeNode node = pnlTree.getSelectedNode();
        SnapsetDescriptor sd = null;
        // Returns null for any selected node that is not a dataset; throws if nothing is selected.
        if (node.getKind() == 61) {
            DatasetTreeNode dstn = (DatasetTreeNode) node;
            sd = dstn.getSnapsetDescriptor();
        }
        return sd;
    }

    /**
     * Returns the currently selected node.
     */
    public AvmgrTreeNode getSelectedNode() {
        return pnlTree.getSelectedNode();
    }

    /**
     * Removes the currently selected dataset.
     */
    public void removeSelectedSnapset() {
        AvmgrTreeNode node = pnlTree.getSelectedNode();
        if (node.getKind() == 61) {
            DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
            model.removeNodeFromParent(node);
        }
        // Cleared even when nothing was removed, so the view never shows a removed dataset.
        setDatasetLists(null);
    }

    /**
     * Called whenever we wish to populate or replace the current views of the inclusion and exclusion lists.
     */
    private void setDatasetLists(SnapsetDescriptor sd) {

        if (null != sd) {
            // A new view per dataset; the layout positions must be set on each one since they are
            // not shared.
            dvp = new DatasetViewPanel(1, sd);
            dvp.splitPane1.setDividerLocation(105);
            dvp.splitPane2.setDividerLocation(105);
            dvp.outerSplitPane.setDividerLocation(210);
        } else {
            dvp = emptyDVP;
        }

        // Replacing the right component is what makes the new view visible.
        splitPane.setRightComponent(dvp);
        splitPane.setDividerLocation(165);
    }

    /**
     * Listen for tree selection changes and update table models accordingly.
     */
    private class ClientTreeSelectionListener
            implements TreeSelectionListener {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                switch (node.getKind()) {
                    // Other kinds leave the current view unchanged, so selecting a folder keeps
                    // the last dataset shown.
                    case 61:
                        // we know this is a leaf
                        DatasetTreeNode dss = (DatasetTreeNode) node;
                        setDatasetLists(dss.getSnapsetDescriptor());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Add dataset nodes to the tree structure.
     */
    private void addDatasetFolders(AvmgrTreeNode parent) {
        int kind = parent.getKind();

        // Only kinds 11 and 12 can hold datasets; other nodes get no children here. Load failures
        // are logged, leaving the folder without datasets rather than failing the expansion.
        if (kind == 12 || kind == 11) {
            try {
                DatasetAvmgrTreeModel model = (DatasetAvmgrTreeModel) pnlTree.tree.getModel();
                model.addDatasetNodes(parent);
            } catch (Exception e) {
                MCException.logException(e);
            }
        }

    }

    public AvmgrTreePanel getTreePanel() {
        return pnlTree;
    }

    /** clean up for GC */
    public void cleanup() {
        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        tsm.removeTreeSelectionListener(clientTreeSelectionListener);
        clientTreeSelectionListener = null;
        getTreePanel().cleanup();
        myTreeModel = null;

        // If the empty view is showing, this cleans up the shared empty panel.
        dvp.cleanup();
        dvp = null;

    }
}
