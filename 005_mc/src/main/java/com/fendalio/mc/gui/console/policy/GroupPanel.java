/*
 * Shows a split pane with a domain tree on the left and, for the selected tree node, a group
 * summary table on the right. The summary panel's buttons and popup menu items are wired back into
 * this class. Most actions read the checked groups from that table, require exactly one, and then
 * either call the summary panel or the remote Proxy. Tree selection decides what the right side
 * shows, and it pushes action states into the shared PolicyStateDelegator singleton. The panel
 * registers with AvmgrTreeEventGenerator and refreshes itself on ADMIN-sourced tree events. Both
 * constructors run myInit, which must finish before any other method is used because it creates
 * pnlTree and wires pnlGroupSummary.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cui.RestoreAdminStateDelegator;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.CopyFromDomainDialog;
import com.fendalio.mc.gui.console.CopyNameBean;
import com.fendalio.mc.gui.console.CopyNameDialog;
import com.fendalio.mc.gui.console.Dpn;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCPrivilegeConstants;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTree;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.avmgr.ExtAvmgrTreePanel;
import com.fendalio.mc.gui.console.task.BackupRestoreRequestTaskStatusDialog;
import com.fendalio.mc.gui.console.task.GroupBackupRequestTask;
import com.fendalio.mc.gui.console.validate.ValidateWizard;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implementing IAvmgrTreeDataChangeListener lets myInit register this panel with the tree event
 * generator; the avmgrTree* callbacks at the end of the class receive those events.
 */
public class GroupPanel extends MCSplitPane
                        implements GroupStoreConstants, MCPrivilegeConstants, IAvmgrTreeDataChangeListener {

//***************************************************************/
// Properties
//***************************************************************/
	protected MCFrame parent = null;
	/**
	 * Table of groups for the current domain. Its checked rows feed every single-group action
	 * here. It may be created by myInit or by the tree selection listener, whichever runs first.
	 */
	protected GroupSummaryPanel pnlGroupSummary;
	public MCTree tree;
	/**
	 * Built in myInit with the retired, replicate, deleted, machines and views roots hidden; tree
	 * is an alias to its inner tree.
	 */
	public AvmgrTreePanel pnlTree;
	protected Logger logger = Logger.getLogger(getClass().getName());

	public GroupPropertyTable tblProperties;
  /**
   * Read only by doClientBackup, which expects its model to be a TableSorter wrapping a
   * GroupClientSummaryTableModel.
   */
  private JTable  tblClients;
  private MCSplitPane splitPane;

  /**
   * Fixed right-hand container; selection changes swap its contents instead of replacing the split
   * pane's right component.
   */
  private JPanel rightPanel = new JPanel(new BorderLayout());
    /**
     * Process-wide singleton, so action states set here affect every consumer of
     * PolicyStateDelegator.
     */
    private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();
	/**
	 * Set only by the two-argument constructor; it stays null when the one-argument constructor is
	 * used.
	 */
	protected RestoreAdminStateDelegator delegator;

	/**
	 * Passed to the summary refresh on each domain selection; refresh(boolean) stores a new value
	 * so later selections keep it.
	 */
	private boolean resizeOnRefresh = true;


//***************************************************************/
// Constructor
//***************************************************************/

	public GroupPanel(MCFrame parent) {
		// Init failures here go to MCExceptionHandler with this panel as context, whereas the
		// two-argument constructor only logs them.
		try {
			this.parent = parent;
			myInit();
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}


	public GroupPanel(MCFrame parent, RestoreAdminStateDelegator delegator) {
		try {
			this.parent = parent;
			this.delegator = delegator;
			myInit();
		} catch (Exception e) {
			MCException.logException(e);
		}
	}


	protected void myInit() {
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		pnlTree = new ExtAvmgrTreePanel(false, false) {};

		pnlTree.setTreeRootVisible(true);
		pnlTree.setRetiredRootVisible(false);
    pnlTree.setReplicateRootVisible(false);
    pnlTree.setDeletedRootVisible(false);
    pnlTree.setMachinesVisible(false);
    pnlTree.setViewsRootVisible(false);
		tree = pnlTree.tree;
		pnlTree.buildTree(pnlTree.getRoot());

		TreeSelectionModel tsm = tree.getSelectionModel();

		tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tsm.addTreeSelectionListener(new GroupTreeSelectionListener());
		// Selecting the root fires GroupTreeSelectionListener. For node kinds 11 or 12 that
		// listener creates pnlGroupSummary itself, which is why the null check below keeps an
		// existing instance.
		pnlTree.setRootSelected();

		pnlTree.addAvmgrTreeExpansionListener(new TreeExpansionListener() {

			public void treeExpanded(TreeExpansionEvent e) {
                TreePath tp = e.getPath();
                if (null != tp ) {
                    AvmgrTreeNode n = (AvmgrTreeNode)tp.getLastPathComponent();
                    if( n.isEnabled() ) {
                    }
                }
			}
			public void treeCollapsed(TreeExpansionEvent e) {
			}
		});
        setLeftComponent(pnlTree);

    	setRightComponent(rightPanel);

     // Gives the tree a starting width of 200 pixels.
     setDividerLocation(200);

		if (null == pnlGroupSummary) {
			pnlGroupSummary = new GroupSummaryPanel(parent);
		}
		// The edit button and the edit popup item both route to doEditGroup, which checks the
		// privilege before doing anything.
		pnlGroupSummary.setEditActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
			    doEditGroup();
			}
		});
        pnlGroupSummary.setPopupEditListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                doEditGroup();
            }
        });
		// The button versions of copy and delete go through the checked groups and
		// verifySelection, so they act on exactly one group.
		pnlGroupSummary.setCopyActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e){
        	    doCopy();
        	}
 		});

  	pnlGroupSummary.setDeleteActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent e){
      	  doDeleteGroup();
      	}
     });
  	// The backup button and the popup run item share RunActionListener, which picks backup,
  	// replication or validation by group type.
  	pnlGroupSummary.setBackupActionListener(new RunActionListener());

    // Unlike the button, the popup copy acts on the selected rows and has no count limit; each
    // selected group gets its own copy dialog.
    pnlGroupSummary.setPopupCopyActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			GroupDescriptor groups[] = pnlGroupSummary.getSelectedGroups();
			for (GroupDescriptor gd : groups){
				doCopyGroup(gd);
			}
	    }
	});

	// Popup delete likewise loops over every selected row, and each group gets its own
	// confirmation prompt.
	pnlGroupSummary.setPopupDeleteActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
			GroupDescriptor groups[] = pnlGroupSummary.getSelectedGroups();
			for (GroupDescriptor gd : groups){
				doDeleteGroup(gd);
			}
	    }
	});
	pnlGroupSummary.setPopupBackupActionListener(new RunActionListener());

	/*
	 * when the user clicks on a group tree node (i.e. domain node)
	 * , we should clear all the selected rows in the group table.
	 */
	pnlTree.getTree().addMouseListener(new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent me) {
			// getPathForLocation returns null for clicks below the last row, so those clicks leave
			// the table selection untouched.
			TreePath tp = pnlTree.getTree().getPathForLocation(me.getX(), me.getY());
			if(tp!=null && !pnlGroupSummary.isGroupTableSelectionEmpty())
			{
					pnlGroupSummary.clearGroupSelection();
			}
		}
	});

		// Registering with the singleton generator routes tree events to the avmgrTree* methods
		// below.
		AvmgrTreeEventGenerator.getInstance().addAvmgrTreeDataChangeListener(this);
}

	private class RunActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			runSelectedGroup();
		}
	}

	/**
	 * Example: one checked REPLICATE group goes to doGroupReplicate and one VALIDATE group goes to
	 * doGroupValidate; any other type, including REGULAR, goes to doGroupBackup. Each target
	 * re-reads and re-verifies the checked groups itself.
	 */
	public void runSelectedGroup() {
		Vector<GroupDescriptor> v = this.getCheckedGroups();
		if (verifySelection(v)) {
			GroupDescriptor gd = v.get(0);
			switch(gd.getGroupType()) {
			case REPLICATE:
				doGroupReplicate();
				break;
			case VALIDATE:
				doGroupValidate();
				break;
			default:
				doGroupBackup();	
			}
		}
	}

	/**
	 * Passes only when exactly one group is checked. With none or with two or more, it shows an
	 * information message and returns false, and callers then do nothing.
	 */
	private boolean verifySelection(Vector<GroupDescriptor> v) {
		boolean rval = true;
		if (v.isEmpty()) {
			MCOptionPane.showMessageDialog(getParent()
					, "No group checked for operation."
					, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
			rval = false;
		} else if (v.size() > 1) {
			MCOptionPane.showMessageDialog(getParent()
					, "You can only process one group at a time."
					, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
			rval = false;
		}
		return rval;
	}

  /**
   * The cast assumes the top-level ancestor is a JFrame. Unlike doClientBackup, no client id is
   * handed to the task, only the group id and the Dpn instance name.
   */
  private void doGroupBackup(GroupDescriptor gd) {
    String GID = gd.getId();
    Dpn dpn = Dpn.getInstance();

		BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog((JFrame)getTopLevelAncestor(), "Group Backup Request");

		statusDlg.appendResults("Group backup request initiating...");

		GroupBackupRequestTask gbrTask = new GroupBackupRequestTask(statusDlg, GID, dpn.getName());

		gbrTask.execute();
  }

  /**
   * Exceptions here are only logged; the user sees no dialog.
   */
  public void doGroupBackup() {
  	try {
	  	Vector<GroupDescriptor> v = this.getCheckedGroups();
			if (verifySelection(v)) {
				GroupDescriptor gd = v.get(0);
				doGroupBackup(gd);
			}
  	} catch (Exception e) {
  		MCException.logException(e);
  	}
	}

	public void doGroupReplicate(){
		try {
  		Vector<GroupDescriptor> v = this.getCheckedGroups();
			if (verifySelection(v)) {
				GroupDescriptor gd = v.get(0);
				pnlGroupSummary.doReplicateNow(gd);
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Decides what the right side shows and which policy actions are enabled for each new
	 * selection.
	 */
	private class GroupTreeSelectionListener implements TreeSelectionListener {
		/**
		 * Shows the group summary for a selected domain node and updates the
		 * state of the policy actions.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			// The new lead path is null when the selection is cleared.
			TreePath path = e.getNewLeadSelectionPath();
			if (null!=path) {
				AvmgrTreeNode node = (AvmgrTreeNode)path.getLastPathComponent();
				// Only node kinds 12 and 11 get a group summary; every other kind empties the
				// right side but still sets groupRootState.
				if (node.getKind()==12 || node.getKind()==11){
					setRightComponent(rightPanel);
					// Emptying first ensures the summary panel is the only child after the add
					// below.
					rightPanel.removeAll();
					String domain = node.getDomain();
					if (null == pnlGroupSummary) {
						pnlGroupSummary = new GroupSummaryPanel(parent);
					}
					pnlGroupSummary.setDomain(domain);
					pnlGroupSummary.refresh(resizeOnRefresh);
					rightPanel.add(pnlGroupSummary);

					// Container-clients domains show their groups but switch every policy action
					// off.
					if(node.isContainerClientsDomain()){
						actionsDelegator.setActionsState(PolicyStateDelegator.allOffState);
					}
					else
						actionsDelegator.setActionsState(PolicyStateDelegator.groupRootState);
				} else {
					clearRightPanel();
					actionsDelegator.setActionsState(PolicyStateDelegator.groupRootState);
				}
			} else {
				// With no selection the table is cleared and the actions fall back to
				// noGroupState.
				pnlGroupSummary.clearTable();
				actionsDelegator.setActionsState(PolicyStateDelegator.noGroupState);
			}
		}
	}

	/**
	 * Looks up the snapset by the node's dataset id through the proxy. On failure the handler
	 * reports the error and null is returned.
	 */
	public SnapsetDescriptor getDatasetData(GroupTreeNode node){
    SnapsetDescriptor sd = null;
		try{
			sd = Proxy.getClientInstance().getDescriptor(node.getGroupDescriptor().getDatasetId());
		}
		catch(Exception e){
		    MCExceptionHandler.handleException(this, e);
		}
		return sd;
	}

	/**
	 * Acts only when MCPrivileges grants privilege 17; otherwise it returns without any message.
	 */
	public void doEditGroup() {

		// only show dialogs that are within privileges
		if (MCPrivileges.can(17))
			showAllGroupDialog(0);

	}


	/**
	 * Builds a disabled, not-run-once descriptor with default schedule, retention and dataset ids,
	 * placed in the selected tree node's domain. When nothing is selected, the root is selected
	 * first so a domain is available.
	 */
	public void doNewGroupWizard()
	{
	GroupDescriptor gd = new GroupDescriptor();
	gd.description = "";
	gd.enabled = false;
	gd.runOnce = false;
	gd.skipNext = false;
    // Initialize domain-specific attributes to default values
    gd.setScheduleId("Default:SCHEDULEID");
    gd.setRetPolId("Default:POLICYID");
    gd.setDatasetId("Default:SNAPID");
    if( pnlTree.getSelectedNode() == null ) {
	    pnlTree.setRootSelected();
    }
    AvmgrTreeNode parentNode = pnlTree.getSelectedNode();
    gd.domain = parentNode.getDomain();

    //if domain is vCenter then make it as hypervisor client group.
    if(parentNode.getDirInVcDomain()){
    	gd.setGroupType(GroupTypeEnum.REGULAR);
    	gd.setVcCid(parentNode.getVcCid());
    	gd.setDatasetId("VMWARE:SNAPID");
    }

	NewGroupWizard ngw = new NewGroupWizard(parent, gd);
	ngw.addFinishActionListener(new ActionListener()
                {
                   public void actionPerformed(ActionEvent e){
                	  // Reads the finished descriptor back from the NewGroupWizardBean singleton
                	  // rather than the local gd; a null result means nothing was created, so no
                	  // refresh happens.
                	  GroupDescriptor gd = NewGroupWizardBean.getInstance().getDescriptor();
                	  if(null!=gd){
		               	  GroupTreeNode n = new GroupTreeNode(gd);
		               	  n.refreshDescriptor();
		                  pnlGroupSummary.refresh();
                	  }
                    }
                 });

	ngw.show();
	// cleanup runs as soon as show returns.
	ngw.cleanup();
	}
	
	/**
	 * Sets the appropriate domain and invokes the validation wizard
	 */
	public void doNewValidationGroupWizard() {
    // Uses the same root fallback as the new group wizard so getDomain has a node; the action
    // passed in refreshes the whole panel when the wizard finishes.
    if( pnlTree.getSelectedNode() == null ) {
	    pnlTree.setRootSelected();
    }
    AvmgrTreeNode parentNode = pnlTree.getSelectedNode();
    String domain = parentNode.getDomain();
    ValidateWizard.startNewWizard(SwingUtilities.getWindowAncestor(this), domain, new AbstractAction() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					doRefresh();
				}			
    });
	}
	
	/**
	 * Validation itself is delegated to the summary panel once exactly one group is checked.
	 */
	public void doGroupValidate() {
		try {
  		Vector<GroupDescriptor> v = this.getCheckedGroups();
			if (verifySelection(v)) {
				GroupDescriptor gd = v.get(0);
				pnlGroupSummary.doValidateNow(gd);
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Pressing OK refreshes the summary table. After show returns, the dialog is cleaned up and
	 * disposed.
	 */
	private void doEditGroup(GroupDescriptor gd) {
        EditGroupDialog egDialog = new EditGroupDialog(parent, gd);
        egDialog.addOkActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                    pnlGroupSummary.refresh();
            }
        });
        egDialog.show();
        egDialog.cleanup();
        egDialog.dispose();  
	}


	/**
	 * Editing is delegated to the summary panel, and the table is refreshed afterwards.
	 */
	private void showAllGroupDialog(int idxTab) {
		pnlGroupSummary.doEditGroup();
		pnlGroupSummary.refresh();
	}
	public void doRefresh() {
		refresh();
	}
	public void refresh(boolean resizeOnRefresh) {
		this.resizeOnRefresh = resizeOnRefresh;
		refresh();
	}
	/**
	 * Rebuilding the tree drops its selection, so the selected tree path and table rows are
	 * captured first and restored afterwards. Nothing is restored when no tree path was selected.
	 */
	public void refresh() {
  	logger.fine("Refreshing group tree.");
  	TreeNode tn[] = pnlTree.getSelectionPath();
  	GroupDescriptor[] selectedGroups = pnlGroupSummary.getSelectedGroups();
  	pnlTree.refresh();
  	if (null!=tn && tn.length>0) {
  	  pnlTree.setRefreshedSelectionPath(tn);
  	  pnlGroupSummary.setSelectedGroups();
  	  pnlGroupSummary.setSelectedGroups(selectedGroups);
    }
  }

	public void updateAdminComponents() {
	}

	public void updateUserComponents() {
	}

  /**
   * Sets each cell's tooltip to the client id of its row, reaching through the TableSorter to the
   * underlying summary model.
   */
  public class ClientTableToolTipRenderer extends DefaultTableCellRenderer{

		public Component getTableCellRendererComponent(JTable t, Object v, boolean isSelected, boolean hasFocus, int row, int col){
    	Component cell = super.getTableCellRendererComponent(t, v, isSelected, hasFocus, row, col);
      TableSorter sorter = (TableSorter)t.getModel();
      GroupClientSummaryTableModel model = (GroupClientSummaryTableModel)sorter.getModel();
      GroupMemberDescriptor gmd = (GroupMemberDescriptor)model.getValueAt(row);
      setToolTipText(gmd.getCID());
      return cell;
		}
	}

  /**
   * Backs up a single client: it takes the first selected row of tblClients and the group from the
   * tree's last selected node, which must be a GroupTreeNode. A minimum index of -1 means no row
   * is selected, which leads to the message below.
   */
  public void doClientBackup() {


  	ListSelectionModel lsm = tblClients.getSelectionModel();

    int row = lsm.getMinSelectionIndex();

    if (row != -1) {

      TableSorter sorter = (TableSorter)tblClients.getModel();

      GroupClientSummaryTableModel model = (GroupClientSummaryTableModel)sorter.getModel();

      GroupMemberDescriptor gmd = (GroupMemberDescriptor)model.getValueAt(row);

      String CID = gmd.getCID();

      GroupTreeNode node = (GroupTreeNode) tree.getLastSelectedPathComponent();

      GroupDescriptor gd = node.getGroupDescriptor();

      String GID = gd.getID();

      Dpn dpn = Dpn.getInstance();

			BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog((JFrame)getTopLevelAncestor(),
                                                         										"Group Backup Request");

			statusDlg.appendResults("Group backup request initiating...");

			// This task is given both the group id and the client id, unlike the whole-group
			// request in doGroupBackup.
			GroupBackupRequestTask gbrTask = new GroupBackupRequestTask(statusDlg, GID, CID, dpn.getName());
			gbrTask.execute();

    } else {

      MCOptionPane.showMessageDialog(this.parent,
                                    "No client selected for back up.",
                                    MCGlobals.TITLE,
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  }


	/**
	 * Passes the flag straight to the summary panel, then refreshes only the selected row instead
	 * of the whole table.
	 */
	public void doDisableGroup(boolean b){
  		try {
  	  		Vector<GroupDescriptor> v = this.getCheckedGroups();
  			if (verifySelection(v)) {
  				GroupDescriptor gd = v.get(0);
  				pnlGroupSummary.doDisableGroup(gd, b);
  				pnlGroupSummary.refreshSelectedRow();
  			}
  		} catch (Exception e) {
  			MCException.logException(e);
  		}
  }
	/**
	 * Opens the copy dialog for the given group.
	 * @param gd group to be copied
	 */
	private void doCopyGroup(final GroupDescriptor gd){
  		// The name bean is a shared singleton, so it is reset to avoid carrying over the previous
  		// copy's values.
  		CopyNameBean bean = CopyNameBean.getInstance();
  		final CopyFromDomainDialog d = new CopyFromDomainDialog(parent, "Copy_Group");
		bean.reset();
		d.setDomain(gd.domain);
		// The dialog closes only when the copy succeeds; on any failure it stays open so the user
		// can correct the name.
		d.addOkActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			    if (doDescriptorCopy(d, gd)){
			    	d.close();
			    }
			}
		});
		d.addClientMembersCheckBox();
		// The domain is preset to the source group's domain, and domain browsing is hidden.
		d.setDomainBrowseVisible(false);
		d.show();
	}

	public void doCopy() {
	  	Vector<GroupDescriptor> v = this.getCheckedGroups();
		if (verifySelection(v)) {
			GroupDescriptor gd = v.get(0);
			doCopyGroup(gd);
		}
	}
	/**
	 * Copies the group the dialog was opened for.
	 */
	private boolean doDescriptorCopy(Component c, GroupDescriptor gd) {
		boolean status = false;
		{
			try
	    {
	      CopyNameBean bean = CopyNameBean.getInstance();

	      GroupDescriptor newgd = Proxy.getClientInstance().duplicate(gd);
	      newgd.description = bean.getName();
	      newgd.domain = bean.getDomain();

	      // The name is checked against the preferences' valid character set before any server
	      // call, so a bad name never reaches copyGroup.
	      if (!MCUtils.nameValidated(newgd.description, MCPreferences.getValidInputCharacterSet())) {
	        MCUtils.showNameInvalidError(this);
	        ((CopyNameDialog)c).setNameHasFocus();
			return status;
		  }

		  // The members flag from the dialog decides whether client members are copied too.
		  AppStatus as = Proxy.getClientInstance().copyGroup(newgd, newgd.getFullyQualifiedName(), Globals.getLoginPrincipal(), bean.isMembers());

		  if (as.isSuccessful()) {
		  	  pnlGroupSummary.refresh();
		  	  status = true;
		  	  return status;
		  } else {
		      EventDetailOptionDialog dlg = new EventDetailOptionDialog(parent, as.getEvent());

		      dlg.show();

		      ((CopyNameDialog)c).setNameHasFocus();
		      return false;
		  }
			} catch(Exception e) {
				// An exception skips the status update, so the method falls through and returns
				// false.
				MCExceptionHandler.handleException(e);
			}
		}
		return status;
	}




	/**
	 * Clears the title with an empty titled border, empties the panel and reinstalls it as the
	 * right component.
	 */
	private void clearRightPanel() {
		rightPanel.setBorder(MCResource.getTitledBorder(""));
		rightPanel.removeAll();
		setRightComponent(rightPanel);
	}

  /**
   * Deletes its group inside postClientCheckCallback, and only when hasIntegrity reports true.
   */
  private class MyPolicyIntegrity extends PolicyIntegrity {
  	private GroupDescriptor gd;

    public MyPolicyIntegrity(GroupDescriptor gd) {
    	this.gd = gd;
		}

   	public void postClientCheckCallback() {
      try{
      	if (hasIntegrity()) {
			    AppStatus status = null;
			    // Each group type has its own delete call; any type other than replication or
			    // validation uses deleteGroup.
			    switch(gd.getGroupType()) {
			    case REPLICATE:
						status = Proxy.getClientInstance().deleteReplGroup(gd, Globals.getLoginPrincipal());
						break;
					case VALIDATE:
						status = Proxy.getClientInstance().deleteValidationGroup(gd, Globals.getLoginPrincipal());
						break;
			    default:
						status = Proxy.getClientInstance().deleteGroup(gd, Globals.getLoginPrincipal());
			    }

					// A failed status is rethrown so the catch below can show its event details in
					// one place.
					if (!status.isSuccessful()) {
			        throw new EventServiceException(status.getEvent());
			    }
				  MCOptionPane.showMessageDialog(GroupPanel.this
				                                , "Group deleted."
				                                , MCGlobals.TITLE
				                                , JOptionPane.INFORMATION_MESSAGE);

			    pnlGroupSummary.refresh();
      	}
	     }catch (EventServiceException ese) {
			     EventDetailOptionDialog dlg = new EventDetailOptionDialog(SwingUtilities.getWindowAncestor(GroupPanel.this), ese.getEvent());
			     dlg.show();
	     } catch(Exception e) {
	       	MCExceptionHandler.handleException(GroupPanel.this, e);
	     }
   	}
  }

  /**
   * Reserved default groups are refused up front. Otherwise the user must confirm, and the
   * deletion happens only in MyPolicyIntegrity.postClientCheckCallback, not here.
   */
  private void doDeleteGroup(GroupDescriptor gd) {
    	String name = gd.getName();
      if(gd.isDefaultGroup()) {
     	     MCOptionPane.showMessageDialog(getParent()
		                                      , "You cannot delete a reserved group."
		                                      , MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        return;
    	}

        String msg = "Are you sure you want to delete group " + name + "?";
        String title = "Delete Group?";
        int response = MCOptionPane.showConfirmDialog(parent, msg, title,
                                            JOptionPane.YES_NO_OPTION);
        // Responses other than yes, no and cancel, such as closing the dialog, match no case and
        // also do nothing.
        switch (response) {
					  case JOptionPane.YES_OPTION:

					     MyPolicyIntegrity mpi = new MyPolicyIntegrity(gd);

					     mpi.groupClientsInOtherGroups(gd, parent);
					     break;

          case JOptionPane.NO_OPTION:
          case JOptionPane.CANCEL_OPTION:
            return;
        }
     }


    /**
     * Button path: deletes only when exactly one group is checked.
     */
    public void doDeleteGroup() {
  	Vector<GroupDescriptor> v = this.getCheckedGroups();
			if (verifySelection(v)) {
				GroupDescriptor gd = v.get(0);
				doDeleteGroup(gd);
			}
  	}



    /**
     * Adds the group nodes below the given node when it is a domain node.
     */
    private void setGroupFolders(AvmgrTreeNode parent) {
    	try{
	    	int kind = parent.getKind();
	    	if (kind==12 || kind==11) {
	    		GroupAvmgrTreeModel model = (GroupAvmgrTreeModel)pnlTree.tree.getModel();
	    		model.addGroupNodes(parent);
	    	}
    	} catch (Exception e) {
    		MCException.logException(e);
    	}
    }



    /**
     * Single source of the checked groups for every button-driven group action.
     */
    private Vector<GroupDescriptor> getCheckedGroups() {
    	return pnlGroupSummary.getCheckedGroups();
    }

    public void doClearAllGroups() {
      pnlGroupSummary.doClearAllGroups();
    }

    public void doSelectAllGroups() {
      pnlGroupSummary.doSelectAllGroups();
    }

    public void setState() {
      pnlGroupSummary.setState();
    }

    public void refreshTable(){
  	  pnlGroupSummary.refresh();
    }


    /**
     * Hides the edit, copy, delete, new and run controls. Popup separators are removed from the
     * menu rather than hidden.
     */
    public void hideNonBackupComponents() {
      pnlGroupSummary.btnSelectAll.setVisible(false);
	  	pnlGroupSummary.btnClearAll.setVisible(false);
	  	pnlGroupSummary.btnEdit.setVisible(false);
	  	pnlGroupSummary.btnCopy.setVisible(false);
	  	pnlGroupSummary.btnDelete.setVisible(false);

	  	pnlGroupSummary.pmniGroupEdit.setVisible(false);
	  	pnlGroupSummary.pmniGroupCopy.setVisible(false);
	  	pnlGroupSummary.pmniGroupDelete.setVisible(false);
	  	pnlGroupSummary.pmniDisableGroup.setVisible(false);
	  	pnlGroupSummary.pmniGroupRun.setVisible(false);
	  	pnlGroupSummary.pmniGroupNew.setVisible(false);
	  	pnlGroupSummary.pmniNewBackupGroup.setVisible(false);
	  	pnlGroupSummary.pmniNewReplicationGroup.setVisible(false);
	  	pnlGroupSummary.pmniNewValidationGroup.setVisible(false);

	  	// The bound is re-read on each pass because removals shrink the component count.
	  	for (int i=0; i < pnlGroupSummary.pmnuGroupSummary.getComponentCount(); i++) {
	  	  Component c = pnlGroupSummary.pmnuGroupSummary.getComponent(i);
	  	  if (c instanceof JSeparator) {
	  	    pnlGroupSummary.pmnuGroupSummary.remove(c);
	  	  }
	  	}
    }


    /**
	 *
	 * @return boolean: true if the tree node is not selected,
	 * otherwise false
	 */
	public boolean isTreeNodeSelectionEmpty()
	{

		return pnlTree.getSelectedNode()==null;

	}

	/**
	 * Only ADMIN-sourced events cause a refresh; events from any other source are ignored.
	 */
	public void avmgrTreeStructureChanged(AvmgrTreeEvent treeEvent) {
		if (treeEvent.getAvmgrTreeEventSource()==IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
			doRefresh();
		}
	}
	public void avmgrTreeNodeAdded(AvmgrTreeEvent treeEvent) {
		if (treeEvent.getAvmgrTreeEventSource()==IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
			doRefresh();
		}
	}

	/**
	 * With a node selected, only the deletion of a domain triggers a full refresh. With nothing
	 * selected, only the tree is rebuilt and the summary is left as it is.
	 */
	public void avmgrTreeNodeDeleted(AvmgrTreeEvent treeEvent) {
		if (treeEvent.getAvmgrTreeEventSource()==IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
			   // With a node selected, refresh only when a domain was deleted;
			   // otherwise just rebuild the tree.
			   AvmgrTreeNode selected = pnlTree.getSelectedNode();
			   if(null!=selected) {
			   AvmgrTreeNode deletedNode = treeEvent.getTreeNode();
			   if (deletedNode.isDomain()) {
				doRefresh();
			   }
			   }
			   else
			   pnlTree.refresh();
		}
	}
	public void avmgrTreeNodeMoved(AvmgrTreeEvent treeEvent) {
		if (treeEvent.getAvmgrTreeEventSource()==IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
           doRefresh();
		}
	}
	/**
	 * Gives callers direct access to the summary panel that this class wires and refreshes.
	 */
	public GroupSummaryPanel getGroupSummaryPanel()
	{
		return this.pnlGroupSummary;
	}
}
