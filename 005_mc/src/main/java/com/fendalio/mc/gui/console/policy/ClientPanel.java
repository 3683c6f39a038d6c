/*
 * Builds a horizontal split pane for browsing clients, with a domain tree on the left and one
 * shared client summary panel on the right that follows the tree selection. A tree selection
 * change passes the chosen node and its domain to the summary panel, refreshes it and sets the
 * policy actions state. The edit, backup, replicate and detail actions read the checked clients
 * from the summary panel and reject an empty set; the detail, backup and replicate actions also
 * reject more than one client. Each action then opens a dialog for the checked client or clients.
 * The panel registers itself for tree data-change events, so admin-sourced add, move, structure
 * and delete events refresh the tree and try to restore the previous selection.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cui.RestoreAdminStateDelegator;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrivilegeConstants;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTree;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Receives tree add, delete, move and structure events through IAvmgrTreeDataChangeListener; it
 * acts only on events whose source is ADMIN.
 */
public class ClientPanel extends MCSplitPane implements AvmgrConstants, MCPrivilegeConstants, IAvmgrTreeDataChangeListener, GroupStringConstants {

    
    private Logger logger=Logger.getLogger(getClass().getName());

    /**
     * Frame passed to the summary panel and used as the owner of every dialog this panel opens.
     */
    protected MCFrame parent = null;
    public AvmgrTreePanel pnlTree;
    /**
     * Holds the summary panel; the selection listener empties it and adds the summary panel again
     * on each selection change.
     */
    private JPanel rightPanel = new JPanel(new BorderLayout());
    private MCSplitPane splitPane;
    /**
     * Shared by the selection listener, the action handlers and refresh. Most methods use it
     * without a null check, so they depend on myInit having created it.
     */
    protected ClientSummaryPanel pnlClientSummary;
    
    /**
     * Shared singleton whose actions state is set to clientRootState when a node is selected and
     * to allOffState when the selection is cleared.
     */
    private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();
    /**
     * Set only by the two-argument constructor and left null by the other one.
     */
    protected RestoreAdminStateDelegator delegator;
    
    /**
     * Passed to the summary panel's refresh on every selection change. A value set through
     * refresh(boolean) stays in effect for all later selections.
     */
    private boolean resizeOnRefresh=true;
    
    /**
     * Any exception thrown by myInit is logged and not rethrown, so the panel can end up only
     * partly built.
     */
    public ClientPanel(MCFrame parent) {
        try {
            this.parent = parent;
            myInit();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
    
    /**
     * Stores the delegator before myInit runs, then initializes the same way as the one-argument
     * constructor.
     */
    public ClientPanel(MCFrame parent, RestoreAdminStateDelegator delegator){
        try {
            this.delegator = delegator;
            this.parent = parent;
            myInit();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    protected void myInit() {
        setOrientation(HORIZONTAL_SPLIT);
        // The tree is built without machines, so the left side shows domains and clients.
        boolean bMachinesVisible = false;
        pnlTree = new AvmgrTreePanel(bMachinesVisible);

        // Only the main root is shown; the retired, replicate, deleted and views roots are hidden
        // from this panel.
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setViewsRootVisible(false);

        // Tree tooltips are registered only when the debug flag is on.
        if (MCDebug.DEBUG) {
            ToolTipManager.sharedInstance().registerComponent(pnlTree.tree);
        }

        // The selection listener is attached before setRootSelected, so selecting the root can
        // already fill the right side.
        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        tsm.addTreeSelectionListener(new ClientTreeSelectionListener());

        pnlTree.setRootSelected();
        setLeftComponent(pnlTree);
        setRightComponent(rightPanel);
        // Places the divider 200 pixels from the left edge.
        setDividerLocation(200);
        
        // Selecting the root above may have run the listener, which creates the summary panel when
        // it is still null; this check keeps that instance rather than replacing it.
        if (null == pnlClientSummary) {
            // Uses the root when no node is selected, so the summary panel is always given a node.
            pnlClientSummary = new ClientSummaryPanel(parent, (pnlTree.getSelectedNode()!=null? pnlTree.getSelectedNode():pnlTree.getRoot()));
        }
                      
        // The edit button and the popup edit item both go through doEditProperties, which chooses
        // between the single and the gang edit dialog.
        pnlClientSummary.setEditActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doEditProperties();
            }
        });
        
        pnlClientSummary.setPopupEditListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doEditProperties();
            }
        });
        
        pnlClientSummary.setBackupActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClientBackup();
            }
        });
        
        pnlClientSummary.setReplicateActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClientReplicate();
            }
        });

        pnlClientSummary.setDetailActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ClientPanel.this.doShowDetails();
            }
        });        
                
        pnlTree.getTree().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                TreePath tp = pnlTree.getTree().getPathForLocation(me.getX(), me.getY());
            }
        });
        
        // Registers with the singleton event generator; nothing in this class unregisters the
        // panel.
        AvmgrTreeEventGenerator.getInstance().addAvmgrTreeDataChangeListener(this);
    }

    /**
     * A structure change from the ADMIN source rebuilds the tree through doRefresh, which tries to
     * restore the selected domain and clients.
     */
    public void avmgrTreeStructureChanged(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            this.doRefresh();
        }
    }

    public void avmgrTreeNodeAdded(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            this.doRefresh();
        }
    }

    /**
     * Does nothing when no node is selected. If a domain was deleted, the selection moves to that
     * domain's parent, or to the root when it has none, and the tree is refreshed. If another kind
     * of node was deleted, only the summary panel and actions state are refreshed, and only when
     * the selected node is visible or is the deleted node's parent. If the event carries no node,
     * the whole tree is refreshed.
     */
    public void avmgrTreeNodeDeleted(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {

            AvmgrTreeNode selected = pnlTree.getSelectedNode();

            if (selected != null) {
                String deletedParentName = treeEvent.getNodeParentName();
                AvmgrTreeNode deletedNode = treeEvent.getTreeNode();
                if (deletedNode != null) {
                    if (deletedNode.isDomain()) {
                        // Need to update the selected node
                        AvmgrTreeNode parentNode = (AvmgrTreeNode) treeEvent.getTreeNode().getParent();
                        if (parentNode != null) {
                            // Update the selection to the parent of the deleted node
                            TreePath treePath = new TreePath(parentNode.getPath());
                            pnlTree.getTree().setSelectionPath(treePath);
                        } else {
                            // Deleted node has no parent, so update the selection to root
                            pnlTree.setRootSelected();
                        }
                        doRefresh();
                    } else {
                        // Matches the selected node by name against the parent name carried in the
                        // event, not by reference.
                        if (selected.isVisible() || selected.getName().equals(deletedParentName)) {
                            pnlClientSummary.refresh();
                            actionsDelegator.setActionsState(PolicyStateDelegator.clientRootState);
                        }
                    }
                } else {
                    // We don't know the extent of the delete, refresh the tree entirely.
                    pnlTree.refresh();
                }
            }
        }
    }

    /**
     * A node moved by the ADMIN source refreshes the tree the same way as an added node.
     */
    public void avmgrTreeNodeMoved(AvmgrTreeEvent treeEvent) {
        if (treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            this.doRefresh();
        }
    }

    /**
     * Keeps the right side in step with the tree selection; a null lead path means the selection
     * was cleared.
     */
    private class ClientTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                // Installs rightPanel as the right component again on each selection change.
                setRightComponent(rightPanel);
                // Emptied first, so rightPanel holds only the summary panel after it is added
                // again below.
                rightPanel.removeAll();

                String domain = node.getDomain();
                if(null == pnlClientSummary){
                    pnlClientSummary = new ClientSummaryPanel(parent, node);
                }else{
                    pnlClientSummary.setSelectedNode(node);
                }
                
                // Clears any selection left in myTTPane from the previously selected node.
                if(pnlClientSummary.myTTPane != null){
                    pnlClientSummary.myTTPane.clearSelection();
                }
                
                // The domain is set before refresh, so the refreshed panel lists clients for the
                // new node's domain.
                pnlClientSummary.setDomain(domain);
                pnlClientSummary.refresh(resizeOnRefresh);
                rightPanel.add(pnlClientSummary);
                actionsDelegator.setActionsState(PolicyStateDelegator.clientRootState);
            }else{
                // With nothing selected, the table is emptied and every policy action is turned
                // off.
                pnlClientSummary.clearTable();
                actionsDelegator.setActionsState(PolicyStateDelegator.allOffState);
            }
        }
    }

    /**
     * Needs exactly one checked client: zero or two or more checked clients each show a message
     * and return without opening a dialog.
     */
    private void doShowDetails() {
    	Vector<AppDirComponent> v = getCheckedClients();
    	if(v.size() == 0){
    		MCOptionPane.showMessageDialog(getParent(), 
    				"No client checked for operation.",
    				MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	else if(v.size() > 1){
    		MCOptionPane.showMessageDialog(getParent(),
    				"You can only show client details one client at a time.",
    				MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	
    	//otherwise, show client properties view dialog for checked client
    	AppDirComponent node = v.get(0);
        ClientDescriptor cd = node.getClientDescriptor();
    	ClientPropertiesViewDialog dlg = new ClientPropertiesViewDialog(parent, cd);
    	dlg.show();
    }

    
    public MCTree getTree() {
        return pnlTree.tree;
    }

    public void doRefresh() {
        refresh();
    }
    
    /**
     * Stores the flag before refreshing, so later selection changes pass it to the summary panel.
     */
    public void refresh(boolean resizeOnRefresh){
        this.resizeOnRefresh=resizeOnRefresh;
        refresh();
    }
    
    /**
     * Records the selected tree path and the selected clients before the tree is rebuilt, because
     * pnlTree.refresh replaces the model.
     */
    public void refresh() {
        logger.fine("Refreshing client tree.");
        TreeNode[] tn = pnlTree.getSelectionPath();

        // get currently selected client detail which might otherwise be lost
        // during the tree refresh
        ClientDescriptor[] selectedClients = pnlClientSummary.getSelectedClients();

        pnlTree.refresh();
        // Restores state only when a path was selected before the refresh. The no-argument
        // setSelectedClients runs first, then the clients captured above are passed back in.
        if (null != tn && tn.length > 0) {
            // We've gone and ruined the model, simply re-select the selected domain
            pnlTree.setRefreshedSelectionPath(tn);
            pnlClientSummary.setSelectedClients();
            pnlClientSummary.setSelectedClients(selectedClients);
        }
    }

    public void doDisableClient(boolean b) {
        pnlClientSummary.doDisableClient(b);
    }

    public boolean doResetClient() {
        return pnlClientSummary.doResetClient();
    }

    /**
     * One checked client opens EditClientDialog for that client. With two or more, for example
     * three, a warning about the 'Activated' and 'Allow client initiated backups' parameters is
     * shown first, and then GangEditClientDialog opens for all three.
     */
    public void doEditProperties() {
        Vector<AppDirComponent> v = getCheckedClients();
        ClientDescriptor cd;
        
        if (v.size() > 1) {
            MCOptionPane.showMessageDialog(getParent(), 
                    "The 'Activated' and 'Allow client initiated backups' parameters are not applicable for virtual machines.",
                    MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);
        }

        if (v.size() == 0) {
            MCOptionPane.showMessageDialog(getParent(), "No client checked for operation.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        } else  if (v.size() == 1) {
            AppDirComponent c = v.get(0);
            cd = c.getClientDescriptor();
            EditClientDialog d = new EditClientDialog(parent, cd);
            d.show();
            // Refreshes the edited row once the dialog's show() call has returned.
            pnlClientSummary.refreshSelectedRow();
        } else {
        	// Create the GangEditClientDialog
            GangEditClientDialog dlg = new GangEditClientDialog(parent, v, pnlClientSummary);
            dlg.show();
            // cleanup is called after show() returns.
            dlg.cleanup();
        }
    }

    private void updateTree(AvmgrTreeNode node) {
        if (null != node) {
            TreeNode[] tn = node.getPath();
            TreePath path = new TreePath(tn);
            AvmgrTreeNode parent = null;
            if (node instanceof ClientTreeNode) {
                parent = (AvmgrTreeNode) node.getParent();
            } else {
                parent = node;
            }
            DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
        }
    }

    public void updateAdminComponents() {
    }

    public void updateUserComponents() {
    }

    /**
     * Needs exactly one checked client. Its replication groups are looked up by client ID; if the
     * lookup throws, the exception is logged and no dialog opens.
     */
    public void doClientReplicate() {
        Vector<AppDirComponent> v = getCheckedClients();
        if (v.size() == 0) {
            MCOptionPane.showMessageDialog(getParent(), "No client checked for operation.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }else if(v.size() > 1){
            MCOptionPane.showMessageDialog(getParent(), 
                    "You can only replicate one client at a time.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        AppDirComponent node = v.get(0);
        try {

            if (null != node) {
                String cid = node.getClientDescriptor().getID();
                ArrayList<ReplGroupDescriptor> groups = Proxy.getReplInstance().getReplGroupListByClientID(cid);
                ReplClientNowDialog dlg = new ReplClientNowDialog(parent, groups, cid);
                dlg.show();
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Needs exactly one checked client. Groups are kept only if they are neither REPLICATE nor
     * VALIDATE type and AppUtils.memberOfDomain accepts the user's domain against the group's
     * domain. For example, a client in a backup group and a replicate group in the user's domain
     * is offered only the backup group.
     */
    public void doClientBackup() {

        Vector<AppDirComponent> v = getCheckedClients();
        if (v.size() == 0) {
            MCOptionPane.showMessageDialog(getParent(), "No client checked for operation.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }else if(v.size() > 1){
            MCOptionPane.showMessageDialog(getParent(), 
                    "You can only back up one client at a time.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        AppDirComponent node = v.get(0);
        Vector<GroupDescriptor> groups = new Vector<GroupDescriptor>();
        try {
            ClientDescriptor cd = node.getClientDescriptor();
            if (null != cd) {
                Vector members = Proxy.getClientInstance().getGroupList(cd);
                Iterator itMembers = members.iterator();
                // Limit to groups in the user's domain
                String domain = MCGlobals.getDomainName();
                while (itMembers.hasNext()) {
                    GroupDescriptor gd = (GroupDescriptor) itMembers.next();
                    if (gd.getGroupType() != GroupTypeEnum.REPLICATE
                            && gd.getGroupType() != GroupTypeEnum.VALIDATE
                            && AppUtils.memberOfDomain(domain, gd.getDomain())) {
                        groups.add(gd);
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        // Opens even when the descriptor was null or the group lookup failed, in which case the
        // group list may be empty.
        BUClientNowDialog bcd = new BUClientNowDialog(parent, groups, node.getId());
        bcd.show();
    }

    /**
     * The checked set comes from the summary panel, not from the tree selection.
     */
    private Vector<AppDirComponent> getCheckedClients() {
        return pnlClientSummary.getCheckedClients();
    }

    public void doClearAllClients() {
        pnlClientSummary.doClearAllClients();
    }

    public void doSelectAllClients() {
        pnlClientSummary.doSelectAllClients();
    }
    
    /**
     * Applies the current actions state to the client summary panel, if present.
     */
    public void setState(){
        if(pnlClientSummary != null){
            pnlClientSummary.setState();
        }
    }
    
    /**
     * Hides the selection, edit, detail and replicate buttons and the edit, reset, disable and
     * replicate popup items, leaving the backup controls.
     */
    public void hideNonBackupComponents(){
        pnlClientSummary.btnSelectAll.setVisible(false);
        pnlClientSummary.btnClearAll.setVisible(false);
        pnlClientSummary.btnEdit.setVisible(false);
        pnlClientSummary.btnDetail.setVisible(false);
        pnlClientSummary.btnRepl.setVisible(false);
        pnlClientSummary.pmniCClientEdit.setVisible(false);
        pnlClientSummary.pmniCClientReset.setVisible(false);
        pnlClientSummary.pmniCClientDisable.setVisible(false);
        pnlClientSummary.pmniCClientReplicate.setVisible(false);
        
        // Removes JSeparator entries from the client popup menu after the items above are hidden.
        for(int i=0;i<pnlClientSummary.pmnuClient.getComponentCount();i++){
            Component c=pnlClientSummary.pmnuClient.getComponent(i);
            if(c instanceof JSeparator){
                pnlClientSummary.pmnuClient.remove(c);
            }
        }
    }
}
