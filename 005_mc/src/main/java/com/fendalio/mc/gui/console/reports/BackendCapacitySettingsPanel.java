package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.cui.RestoreAdminStateDelegator;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCPrivilegeConstants;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTree;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.avmgr.AvmgrCheckboxTreePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.CheckboxTree;
import com.fendalio.mc.gui.console.policy.GroupStringConstants;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * BackendCapacitySettingsPanel: Panel for the BackendCapacitySettings JDialog
 * 
 */
@SuppressWarnings("serial")
public class BackendCapacitySettingsPanel extends MCSplitPane implements AvmgrConstants, MCPrivilegeConstants, IAvmgrTreeDataChangeListener, GroupStringConstants { 
    private Logger logger = Logger.getLogger(getClass().getName());

    /** reference to parent JDialog */
    protected JDialog parent = null;

    /** tree pane */
    public AvmgrCheckboxTreePanel pnlTree;

    /** right panel */
    private JPanel rightPanel = new JPanel(new BorderLayout()); 

    /** client panel */
    protected BackendCapacityClientsPanel pnlClients;

    /** actions delegator */
    private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();

    /** mcc gui admin state delegator */
    protected RestoreAdminStateDelegator delegator;
    
    /** BackendCapacity selection Bean */
    private BackendCapacitySelectionBean selectionBean = BackendCapacitySelectionBean.getInstance();
    
    /** flag used to indicate whether is important to mark as selected root of clients tree */
    private boolean rootPreviouslyMarked = false; 

    /**
     * Construct the panel.
     * 
     * @param parent reference to the JDialog that contains this panel
     */
    public BackendCapacitySettingsPanel(JDialog parent) {
        try {
            this.parent = parent;
            myInit();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Construct the panel.
     * 
     * @param parent reference to the JDialog that contains this panel
     * @param delegator restore admin state delegator
     */
    public BackendCapacitySettingsPanel(JDialog parent, RestoreAdminStateDelegator delegator) {
        try {
            this.delegator = delegator;
            this.parent = parent;
            myInit();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Main initialization for the panel
     */
    protected void myInit() {
        // set up our split pane
        getSplitPane().setOrientation(JSplitPane.HORIZONTAL_SPLIT); // divider to the right

        // The tree is built without machine nodes, so only domains appear on the left; clients are
        // listed in the right panel.
        boolean machinesVisible = false;
        pnlTree = new AvmgrCheckboxTreePanel(machinesVisible);  
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setViewsRootVisible(false);

        if (MCDebug.DEBUG) {
            // turn on tooltips to show tree node/object mapping explanations
            ToolTipManager.sharedInstance().registerComponent(pnlTree.tree);
        }

        // listeners
        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel(); 
        tsm.addTreeSelectionListener(new DomainTreeSelectionListener());

        pnlTree.addAvmgrTreeExpansionListener(new DomainTreeExpansionListener());
        
        // Read before the subtree is built and marked, because it decides which of the two marking
        // paths below runs and is also passed to the clients panel.
        rootPreviouslyMarked = BackendCapacityCommons.isRootPreviouslySelected(selectionBean);
        
        // set left and right pane to the split pane
        pnlTree.setRootSelected(); // root domain is selected initially
        getSplitPane().setLeftComponent(pnlTree);
        getSplitPane().setRightComponent(rightPanel);
        
        BCRAvmgrTreeNode rootNode = pnlTree.getRoot();
        
        // Nodes must exist for the whole subtree before any marking, since the marking code walks
        // children by index.
        pnlTree.buildNodesAllSubTree(rootNode);
        
        // A previously selected root checks every domain and every client beneath it, so
        // per-client restoration is skipped.
        if (rootPreviouslyMarked) {
            rootNode.setSelected(true);
            rootNode.setNodeClientsChecked(true);
            selectAllSubdomains(rootNode, true);
        } else {
            // Restores individual domain selections first; the client-based pass below then adds
            // domains that only had selected clients.
            BackendCapacityCommons.markPreviouslySelectedDescendantDomains(rootNode, selectionBean);
            
            // mark all subdomain nodes for which there is at least one previously selected child client 
            Set<String> NodesSet = BackendCapacityCommons.getDomainNodesFromSelectedPreviouslyClients(selectionBean);
            Vector <BCRAvmgrTreeNode> vNodeClients = new Vector <BCRAvmgrTreeNode>();
            BackendCapacityCommons.getNodeCheckboxStateByPreviouslySelectedClients (rootNode, rootPreviouslyMarked, selectionBean, NodesSet, vNodeClients); 
                
            // Expands each selected domain to its whole subtree, so a restored domain always comes
            // back with all its descendants checked.
            selectNodesSubDomainsChildren (rootNode, true);
            pnlTree.repaint();
        }

        // The selection listener may already have created the clients panel while the root was
        // being selected, so it is only created when still missing.
        if (null == pnlClients) {
            pnlClients = new BackendCapacityClientsPanel(pnlTree, rootPreviouslyMarked);
        }
        pnlTree.getTree().addMouseListener(new MouseAdapter() {
              public void mouseClicked(MouseEvent event) {
                  MCTree tree = pnlTree.getTree();
                  TreePath path = tree.getPathForLocation(event.getX(), event.getY());
                  if (path == null) return; // not on a tree row

                  // only handle mouse clicks on the checkbox
                  if(event.getX() > tree.getPathBounds(path).x + CheckboxTree.hotspot){   
                      return; // return if the click was not on the checkbox
                  }  
                  // Uses the selected node, not the node under the click, relying on the selection
                  // having already moved to the clicked row.
                  BCRAvmgrTreeNode node = pnlTree.getSelectedNode();
                  
                  node.setSelected(!node.isSelected());
                  node.setManuallyClicked(true);

                  // update node (and its parent chain) checkbox state and 
                  // update clients node checkbox state based on node selected or not
                  if (node.isSelected()) {  // IF selected
                      // Select all clients of given domain
                      pnlClients.doSelectAllClients();
                      // Subdomain clients are checked only when the clients panel does not already
                      // report the whole domain as checked.
                      selectAllSubdomains(node, !pnlClients.isAllDomainChecked());
                      // Descendants selected by cascade are flagged as not manually clicked; only
                      // the clicked node keeps that flag.
                      setAllSubdomainsManuallySelected(node, false);
                  }
                  // Node state is recomputed first and ancestors after, since each ancestor state
                  // depends on its children.
                  node.updateCheckboxState();
                  node.updateAncestorsChcekboxState();
                  pnlTree.repaint();
              }
          });

        // Registers for tree change events; only events whose source is ADMIN trigger any work
        // here.
        AvmgrTreeEventGenerator.getInstance().addAvmgrTreeDataChangeListener(this);
    } // myInit()

    private MCSplitPane getSplitPane() {
        return this;
    }

    /**
     * Initialization for this panel with an end user's rights
     */
    public void updateUserComponents() {
    }

    /**
     * Initialization for this panel with an administrator's rights
     */
    public void updateAdminComponents() {
    }

    /*
     * (Non-Javadoc)
     * 
     * @see com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener#avmgrTreeStructureChanged(com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent)
     */
    public void avmgrTreeStructureChanged(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN)
            doRefresh();
    }

    /*
     * (Non-Javadoc)
     * 
     * @see com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener#avmgrTreeNodeAdded(com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent)
     */
    public void avmgrTreeNodeAdded(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN)
            doRefresh();
    }

    /*
     * (Non-Javadoc)
     * 
     * @see com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener#avmgrTreeNodeDeleted(com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent)
     */
    public void avmgrTreeNodeDeleted(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            // Refresh the selected node
            BCRAvmgrTreeNode selected = pnlTree.getSelectedNode();
            if (selected != null) {
                String deletedParentName = treeEvent.getNodeParentName();
                AvmgrTreeNode deletedNode = treeEvent.getTreeNode();

                // Removing a domain changes the tree shape, so the whole tree is refreshed;
                // removing a client only needs the clients list reloaded.
                if (deletedNode.isDomain()) {
                    doRefresh();
                } else if (selected.isVisible() || selected.getName().equals(deletedParentName)) {
                    pnlClients.refresh();
                    actionsDelegator.setActionsState(PolicyStateDelegator.clientRootState);
                }
            } else
                pnlTree.refresh();
        }
    }

    /*
     * (Non-Javadoc)
     * 
     * @see com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener#avmgrTreeNodeMoved(com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent)
     */
    public void avmgrTreeNodeMoved(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN)
            doRefresh();
    }

    /**
     * Respond to the user selecting a domain after a modification to the left
     * tree (without a mouse click)
     */
    private class DomainTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                // set up right panel with the clients of the selected domain
                getSplitPane().setRightComponent(rightPanel);
                rightPanel.removeAll();
                if (null == pnlClients) {
                    pnlClients = new BackendCapacityClientsPanel(pnlTree, rootPreviouslyMarked);
                }
                pnlClients.refresh();
                rightPanel.add(pnlClients);
                actionsDelegator.setActionsState(PolicyStateDelegator.clientRootState);
            } else {
                // Assumes the clients panel exists; it is created in myInit before this can fire
                // with an empty selection.
                pnlClients.clearTable();
                actionsDelegator.setActionsState(PolicyStateDelegator.allOffState);
            }
        }
    }

    
    /**
     * @return reference to tree
     */
    public MCTree getTree() {
        return pnlTree.tree;
    }

    /**
     * Refresh
     */
    public void doRefresh() {
        refresh();
    }

    /**
     * Refresh the display
     */
    public void refresh() {
        logger.fine("Backend Capacity - Refreshing client tree.");
        // The selection path is captured before the reload, which discards it, and is then
        // reapplied to the rebuilt nodes.
        TreeNode[] tn = pnlTree.getSelectionPath();
        pnlTree.refresh();
        if (null != tn && tn.length > 0) {
            pnlTree.setRefreshedSelectionPath(tn);
        }
    }

    /**
     * Respond to tree expansions
     */
    private class DomainTreeExpansionListener implements TreeExpansionListener {
        public void treeExpanded(TreeExpansionEvent e) {
        }

        public void treeCollapsed(TreeExpansionEvent e) {
        }
    }
    
    /**
     * select all subdomains of given node inclusively deep subdomains hierarchy
     * 
     * @param node - domain node to start from
     * @param bUpdateClient - whether the clients of each subdomain get checked too
     */
    private void selectAllSubdomains(BCRAvmgrTreeNode node, boolean bUpdateClient) {
        // Leaf children are clients and are skipped; only domain nodes are selected, recursing to
        // any depth.
        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) node.getChildAt(i);
            if (null != childNode && !childNode.isLeaf()) {
                childNode.setSelected(true);
                if (bUpdateClient) {
                    childNode.setNodeClientsChecked(true);
                }
                selectAllSubdomains(childNode, bUpdateClient);
            }
        }
    }


    /**
     * this function selects all subdomains of the previously selected
     * subdomains of given domain
     * 
     * @param node - the domain to start from
     * @param bUpdateClient - flag 
     */
    private void selectNodesSubDomainsChildren(BCRAvmgrTreeNode node, boolean bUpdateClient) {
        int childCount = node.getChildCount();
        
        for (int i = 0; i < childCount; i++) {
            BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) node.getChildAt(i);
            // Selected domains are expanded to their whole subtree; unselected domains are searched
            // further for selected descendants.
            if (null != childNode && !childNode.isLeaf()) {
                if (childNode.isSelected()) {
                    selectAllSubdomains(childNode, bUpdateClient);
                } else {
                    selectNodesSubDomainsChildren(childNode, bUpdateClient);
                }
            }
        }
    }
    

    /**
     * set each node of subdomains of given node flagged 
     * as manually selected-deselected or unselected inclusively deep subdomains hierarchy
     * 
     * @param node - domain node to start from
     * @param bManuallyClicked - flag 
     */
    private void setAllSubdomainsManuallySelected(BCRAvmgrTreeNode node, boolean bManuallyClicked) {
        // Changes only domain descendants; the starting node's own flag is left unchanged.
        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode) node.getChildAt(i);
            if (null != childNode && !childNode.isLeaf()) {
                childNode.setManuallyClicked(bManuallyClicked);
                setAllSubdomainsManuallySelected(childNode, bManuallyClicked);
            }
        }
    }

} // class BackendCapacitySettingsPanel extends MCSplitPane
