/*
 * Builds the console panel that pairs a domain tree and a client tree-table with a tabbed area
 * below them, and carries out the user, domain, client and LDAP-map commands the console invokes.
 * A selection in the tree, the client table, the user table or the tab strip ends in
 * setDomainState, setClientState or setButtonsForUser. These push a named state into the shared
 * AdminStateDelegator singleton, and tree and client selections also reload the user table through
 * updateTableModel. Commands open dialogs, or run ProgressTask and SwingWorker jobs that call the
 * server through Proxy; their done() callbacks update the tree and fire AvmgrTreeEventGenerator
 * events. The panel also registers for those events, so changes made from any source reselect
 * nodes and recompute the action state here. A Protection tab is added only while a node for which
 * isVirtualCenterDir() is true is selected, and it is loaded lazily per vCenter CID.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.burm.BackupRestoreManagerUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdminStateDelegator;
import com.fendalio.mc.gui.console.ConsoleMgrWindow;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.ProgressTask;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.TaskStatusDialog;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.avmgr.AvmgrBrowsePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.ldap.LdapDeleteMapDialog;
import com.fendalio.mc.gui.console.ldap.LdapEditMapDialog;
import com.fendalio.mc.gui.console.ldap.LdapGroupPanel;
import com.fendalio.mc.gui.console.ldap.LdapNewMapDialog;
import com.fendalio.mc.gui.console.ldap.LdapTableModel;
import com.fendalio.mc.gui.console.vmware.BulkAddVmClientsDialog;
import com.fendalio.mc.gui.console.vmware.VmwareUtils;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.ldap.LdapGroupMap;
import com.fendalio.mc.policy.InvalidDomainException;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Registered with AvmgrTreeEventGenerator at the end of initGUI, so the avmgrTree* callbacks below
 * run for moves and deletes fired by this class itself as well as by other sources.
 */
public class UserViewPanel extends MCTabPanel implements
        IAvmgrTreeDataChangeListener {

    private static final long serialVersionUID = 5984886460129947293L;
    
    /**
     * Tab positions, used both as insertion indexes for tb.add and as values of _currentTabIndex;
     * the protection index is only occupied while pnlProtection is in the tab strip.
     */
    public final static int USER_TAB_INDEX = 0;
    public final static int LDAP_TAB_INDEX = 1;
    public final static int PROTECTION_TAB_INDEX = 2;
    
    /**
     * Static, so every UserViewPanel instance shares one value; the tab change listener writes it
     * and getCurrentTabIndex exposes it without needing a panel reference.
     */
    private static int _currentTabIndex = USER_TAB_INDEX;

    private EditUserDialog editDialog;
	/**
	 * Package-private fields holding the most recently created dialog of each kind;
	 * retireClientDialog is read again inside its own OK listener, so it must be assigned before
	 * show().
	 */
	RetireClientDialog retireClientDialog;
    NewDomainDialog newDomainDialog;
    NewClientDialog newClientDialog;
    MoveClientDialog moveClientDialog;
    private JPanel contentPane;
    private BorderLayout borderLayout1 = new BorderLayout();
    private MCSplitPane mainSplitPane = new MCSplitPane();
    private MCScrollPane userScrollPane;
    public MCSortTable userTable;
    public MCSortTable ldapGroupTable;
    public AvmgrBrowsePanel pnlBrowse;
    public AvmgrClientPanel pnlClient;
    public MyTreeTablePane myTTPane;
    public AvmgrTreePanel pnlTree;
    private AvmgrTreeNode currentSelectedNode;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Singleton shared with the rest of the console; the state methods below call setActionsState
     * in sequence from the general case to the specific one, so the last call a path makes is the
     * state it leaves behind.
     */
    AdminStateDelegator actionsDelegator = AdminStateDelegator.getInstance();
    private MCTabbedPane tb = new MCTabbedPane();
    private JPanel pnlUsers = new JPanel(new BorderLayout());
    private LdapGroupPanel _ldapTab = null;
    /**
     * Created once and reused; it is removed from and re-added to tb as the selection changes,
     * rather than rebuilt.
     */
    private VmProtectionPanel pnlProtection = new VmProtectionPanel();
    /**
     * Records, per vCenter CID, whether the protection data has been loaded at least once;
     * doRefresh replaces the table so that every CID reloads on its next showing.
     */
    private Hashtable<String, Boolean> pnlProtectionAlreadyShown = new Hashtable<String, Boolean>(); // <VcCid, AlreadyShown>
    /**
     * Together with pnlProtectionAlreadyShown this decides whether componentShown can just
     * repaint, because the panel holds data for one CID at a time.
     */
    private String curVcCidShown = null;    // CID of VC has protection tab data shown, or null
    private ConsoleMgrWindow consoleMgrWindow;
    
    /**
     * Construct the panel
     */
    @SuppressWarnings({"deprecation", "serial"})
    public UserViewPanel(ConsoleMgrWindow consoleMgrWindow) {
        // Any exception from building the GUI is routed to the handler instead of escaping the
        // constructor, so a failed initGUI can leave a partly assembled panel.
        try {
            this.consoleMgrWindow = consoleMgrWindow;
            initGUI();            
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /**
     * Builds the browse area and tab strip and wires every listener; the final steps select the
     * tree root and register for tree events, so the first action state exists before any menu is
     * shown.
     */
    private void initGUI() throws Exception {

        // The sub-panels are taken from the browse panel and kept in fields, so the rest of the
        // class reaches the tree, the client panel and its tree-table directly.
        pnlBrowse = new AvmgrBrowsePanel(mainSplitPane, 190, 120);
        pnlTree = pnlBrowse.pnlDomain;
        pnlClient = pnlBrowse.pnlClient;
        myTTPane = pnlClient.myTTPane;
        
        // Debug builds show all four special roots; otherwise the deleted and views roots are
        // hidden. doRefresh repeats this choice for three of them after rebuilding the tree.
        if(MCDebug.DEBUG){
        	pnlTree.setDeletedRootVisible(true);
            pnlTree.setRetiredRootVisible(true);
            pnlTree.setReplicateRootVisible(true);
            pnlTree.setViewsRootVisible(true);
        } else{
        	// todo get the setable config
            pnlTree.setDeletedRootVisible(false);
            pnlTree.setRetiredRootVisible(true);
            pnlTree.setReplicateRootVisible(true);
            pnlTree.setViewsRootVisible(false);
        }
        
        mainSplitPane.setBorder(null);
        pnlBrowse.setBorder(null);
        

        // User table
        userScrollPane = new MCScrollPane();
        userScrollPane.setBorder(null);
        UserTableModel dm = new UserTableModel(this);
        // Sorting is routed to doTableSorting and every column is sortable; the width hook does
        // nothing, so widths change only through setTableColWidthsForData when resizeColumns is
        // set.
        userTable = new MCSortTable(dm) {
            @Override
			public void tableChanged(TableModelEvent e) { super.tableChanged(e); repaint(); }
            @Override
			public void doTableSort(int col, Integer order) { doTableSorting(col, order); }
            @Override
			public boolean isColumnSortable(int col) { return true; }
            @Override
			public void doSetWidthOfCols() { return; }
        };
        // The table's model becomes the sorter wrapping dm, so every later lookup casts getModel()
        // to TableSorter and then unwraps it with getModel() to reach the UserTableModel.
        TableSorter sorter = new TableSorter(dm);
        userTable.setModel(sorter);
        userTable.setColumnSelectionAllowed(false);
        // Gives the user model a reference to its sorter.
        dm.setSorter(sorter);

        // table has custom selection model, can't use setMultiple..on it
        DefaultListSelectionModel lsm = new ToggleListSelectionModel();
        // The custom model is installed before setSelectionMode below; the listener is then
        // attached to whatever model getSelectionModel() returns after this call.
        userTable.setSelectionModel(lsm);
        // Acts only once a selection change has settled and a row is actually selected; a
        // deselection (row -1) leaves the action state as the previous selection set it.
        userTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
			    DefaultListSelectionModel t = (ToggleListSelectionModel)e.getSource();
			    if (! e.getValueIsAdjusting()) {
					int rowIndex = userTable.getSelectedRow();
					if(rowIndex != -1){
						setButtonsForUser(rowIndex);
					}
			    }
			}
        });
        
        // Focus moving from the user table back to the tree recomputes the tree-driven state and
        // drops the client selection; focus moving to the client table recomputes the state for
        // the selected client instead.
        userTable.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe){
				if( (fe.getSource() == userTable) && 
					(fe.getOppositeComponent() == pnlTree.getTree()) ){
					
					doTreeSelectionActions();
					myTTPane.clearSelection();
				}
				else if((fe.getSource() == userTable) && 
					    (fe.getOppositeComponent() == pnlClient.myTTPane) ){
                    // Sync the state with the client selected in the client table
					treeTableValueChanged(pnlClient.getSelectedNode());
				}
			}
        });
        
        // One user row at a time, matching setButtonsForUser and openEditDialog, which read a
        // single getSelectedRow.
        userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        userTable.setRowSelectionAllowed(true);
        userScrollPane.add(userTable);

        // The panel serves as its own content pane; contentPane is later passed as the parent
        // component of the ProgressTasks.
        contentPane = (JPanel) this;
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(900, 600));
        contentPane.setPreferredSize(new Dimension(600, 800));

        userScrollPane.setAutoscrolls(true);

        // One renderer instance serves the four columns, so MC and root account rows are drawn
        // disabled across the whole row.
        MyTCRenderer r = new MyTCRenderer();
        TableColumnModel cm = userTable.getColumnModel();
        cm.getColumn(0).setCellRenderer(r);
        cm.getColumn(1).setCellRenderer(r);
        cm.getColumn(2).setCellRenderer(r);
        cm.getColumn(3).setCellRenderer(r);

        // Assemble the main layout 
        contentPane.add(mainSplitPane, BorderLayout.CENTER);        
        // Browse panel above and tabs below; the divider is placed at 190 further down, the same
        // figure passed to AvmgrBrowsePanel.
        mainSplitPane.add(pnlBrowse, "top");
        mainSplitPane.add(tb, "bottom");

		// Reads the column-0 value of the selected client row as the node; treeTableValueChanged
		// does nothing when that value is null.
		myTTPane.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
			    if (! e.getValueIsAdjusting()) {
			    	treeTableValueChanged
			    		((AvmgrClientTreeNode)myTTPane.getValueAt(myTTPane.getSelectedRow(), 0));
			    }
			}
	    });
		
		// Focus moving from the client table to the tree restores the tree-driven state and clears
		// the client selection, so an earlier client choice cannot keep the client state.
		myTTPane.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe){
				if( (fe.getSource() == myTTPane) && 
					(fe.getOppositeComponent() == pnlTree.getTree()) ){
					
					doTreeSelectionActions();
					myTTPane.clearSelection();
				}
			}
	    });

        pnlUsers.add(userScrollPane, BorderLayout.CENTER);
        // The LDAP panel gets the domain tree; its sort table is exposed as ldapGroupTable for the
        // LDAP map dialogs below.
        _ldapTab = new LdapGroupPanel(pnlTree);
        ldapGroupTable = _ldapTab.getSortTable();
        
        // Only Users and LDAP Maps are added here; the Protection tab comes and goes in
        // doTreeSelectionActions and treeTableValueChanged.
        tb.add(pnlUsers, "Users", USER_TAB_INDEX);
        tb.add(_ldapTab, "LDAP Maps", LDAP_TAB_INDEX);
        // Fires on every tab switch, including the switch caused when the selected tab is removed
        // or added.
        tb.addChangeListener
			(new ChangeListener() {
		        public void stateChanged(ChangeEvent e) {
		        		        	
		        	Object obj = tb.getSelectedComponent();
		        	
		        	// The Protection tab forces vcDomainState without recomputing anything else;
		        	// the other two tabs record their index and then call adjustAll, which reruns
		        	// the client or domain selection logic.
		        	if (obj == pnlProtection){
		        		_currentTabIndex = PROTECTION_TAB_INDEX;
		                actionsDelegator.setActionsState(AdminStateDelegator.vcDomainState);                		
		        	}else{       		
		        		if (obj == pnlUsers){		        		
		        			_currentTabIndex = USER_TAB_INDEX;
		        		}
		        		
		        		if (obj == _ldapTab) {
		        			_currentTabIndex = LDAP_TAB_INDEX;
		        		}
		        		adjustAll();
		        	}
		        }
		    }
		);
        
        userScrollPane.getViewport().add(userTable, null);
        mainSplitPane.setDividerLocation(190);
        userScrollPane.getViewport();

        // Runs on every tree selection change, including the programmatic ones from
        // setSelectionPath elsewhere in this class.
        pnlTree.tree.addTreeSelectionListener
			(new TreeSelectionListener() {
		        public void valueChanged(TreeSelectionEvent e) {
		            treeValueChanged(e.getNewLeadSelectionPath());
		            
		            setCurrentSelectedNode(pnlTree.getSelectedNode());
		            
					if (currentSelectedNode != null) {
						
						// The plural label matches doNewClient and doMultipleClients, which route
						// domains inside a vCenter domain to the bulk VM dialog.
						if (currentSelectedNode.isVirtualCenterDir() || currentSelectedNode.getDirInVcDomain()) {
							consoleMgrWindow.btnAddClient.setToolTipText("New Client(s)");
							consoleMgrWindow.mniAddClient.setLabel("New Client(s)...");
						} else {
							consoleMgrWindow.btnAddClient.setToolTipText("New Client");
							consoleMgrWindow.mniAddClient.setLabel("New Client...");
						}
						
						consoleMgrWindow.btnAddClient.validate();
						consoleMgrWindow.btnAddClient.repaint();
						consoleMgrWindow.mniAddClient.validate();
						consoleMgrWindow.mniAddClient.repaint();
					}
		        }
		    }
		);

        // A double click on a user row may open the edit dialog; see doUserSelected for the
        // conditions.
        userTable.addMouseListener
			(new MouseAdapter() {
		        public void mouseClicked(MouseEvent e) {
		            doUserSelected(e);
		        }
		    }
		);

        // Make sure the root is selected when we first start up
        // This is so that gray ops are handled before menus can be
        // created when they appear.
        pnlTree.setRootSelected();
        
        // From here on the avmgrTreeNodeAdded, avmgrTreeNodeDeleted and avmgrTreeNodeMoved
        // callbacks below receive events.
        AvmgrTreeEventGenerator.getInstance().addAvmgrTreeDataChangeListener(this);
        
        
        // add a listener for the protection tab
        pnlProtection.addComponentListener(new ComponentAdapter(){
        	 // Loads protection data lazily, only when the tab becomes visible, keyed on the
        	 // vCenter CID of currentSelectedNode.
        	 public void componentShown(ComponentEvent e) {
        		
        		 if (pnlProtection.isShowing()){        			 
        			 // CID of the vCenter of the current domain
        			 String vcCid = currentSelectedNode.getVcCid();
        			 
                     // did we already populate a tab if this
                     // is the same node then skip re-filling the tab
        			 Boolean bAlreadyShown = pnlProtectionAlreadyShown.get(vcCid);
        		     // First showing of a CID records false, so that CID falls through to a full
        		     // load below.
        		     if (null==bAlreadyShown) {
        		        pnlProtectionAlreadyShown.put(vcCid, false); 
        		        bAlreadyShown = false;
        		     }
        		     
        		     // Has protection tab fo current VC has been shown before?
        		     if (bAlreadyShown && (vcCid.equals(curVcCidShown))) {
        		    	 // if so update the component's view 
        		    	 pnlProtection.repaint();
        		    	 pnlProtection.setVisible(true);        		    	        		    	 
        		     }else{
        		    	 	// Remove old VC data from the protection tab.
        		    	 	pnlProtection.removeData();
        		        	// Example: showing CID A loads A and sets curVcCidShown to A; showing
        		        	// A again only repaints; after B has been shown, returning to A
        		        	// reloads A, since its flag is true but curVcCidShown is B.
        		        	pnlProtection.addData(vcCid);// TODO Thread
        		        	pnlProtectionAlreadyShown.put(vcCid, true);
        		        	// Remember data was added to the protection tab.
        		        	curVcCidShown=vcCid;
        		     }        			 
        		}
        	 }
        	});
    
    }

     /**
      * Syncs everything to a chosen client: selects it in the tree-table, sets the client action
      * state, drops the Protection tab and shows the users for that client node.
      */
     public void treeTableValueChanged(AvmgrClientTreeNode node) {

    	// Null is possible when the selected row has no node, for example after clearSelection,
    	// and then nothing changes.
    	if (null!=node){
			myTTPane.setSelectedClient(node);
			setClientState(node);
			
			// remove the protection tab
			if (tb.indexOfComponent(pnlProtection) != -1)
				tb.remove(pnlProtection);
			
			// update the user table for the selected node
			updateTableModel(node);
    	}
	}

    /**
     * This method is to do the actions that occur when a new node in the tree is selected
     */
    public void doTreeSelectionActions() 
    {
    	// Uses the tree's selected client rather than getSelectedNode, then manages the Protection
    	// tab after the state and table have been updated.
    	AvmgrTreeNode node = pnlTree.getSelectedClient();
    	
    	doTreeSelectionActions(node);
    	
		// The tab is always removed before it may be re-added, so it can never appear twice; it
		// comes back only for a node whose isVirtualCenterDir() is true.
		if (null!=node){
			// remove the protection tab
			if (tb.indexOfComponent(pnlProtection) != -1)
				tb.remove(pnlProtection);
			
			// Save for this node
			setCurrentSelectedNode(node);
			
			// currentSelectedNode has just been set, so the componentShown listener finds the
			// right vCenter CID when this tab is shown.
			if (node.isVirtualCenterDir()) {
				tb.add(pnlProtection,"Protection", PROTECTION_TAB_INDEX);
			}
		}
    	
    }
    
    /**
     * This updates the selection panel& jtable based on the tree path given
     */
    private void doTreeSelectionActions(AvmgrTreeNode node){
    	
    	// Shared by the public variant and adjustAll; it sets the domain state and reloads the
    	// users but does not touch the Protection tab.
    	if (null != node) {
            TableSorter sorter = (TableSorter) userTable.getModel();
            
    		// retired and deleted directories have individual labels for display
    		setDomainState(node);
    		
    		updateTableModel(node);
    		
	    } else {
	        // Nothing selected
	        actionsDelegator.setActionsState(AdminStateDelegator.servicesAdministrationState);
	    }
    }


    /**
     * A null lead path means the selection was cleared, which falls back to
     * servicesAdministrationState; any exception is shown through the handler instead of escaping
     * the listener.
     */
    private void treeValueChanged(TreePath treePath) {
        try {
        	
             // doTreeSelectionActions sets the state from getSelectedClient, and setDomainState
             // then runs again for getSelectedNode, so the state from getSelectedNode is the last
             // one set.
             if (treePath != null) {
                 
             	doTreeSelectionActions();
             	setDomainState(pnlTree.getSelectedNode());
             	
             } else {
                 // Nothing selected
                 actionsDelegator.setActionsState(AdminStateDelegator.servicesAdministrationState);
             }
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
        
    }

    
   
    
    /**
     * Makes sure the correct menu items are enabled/disabled
     * for the selected client or domain.
     */
    private void adjustState() {
    	        
        // A selected client takes precedence over the tree selection; unlike adjustAll, this only
        // resets the action state and does not reload the user table.
        if (pnlClient.getSelectedNode()!=null){
    		//adjust the state of the menu items.
    		setClientState(pnlClient.getSelectedNode());
       	
        }else if (pnlTree.getSelectedNode()!=null){
    		//adjust the state of the menu items.
    		setDomainState(pnlTree.getSelectedNode());
        }        
    }
    
    
    private void adjustAll() {
        
        // Same precedence as adjustState, but it also reloads the user table, and for a client it
        // removes the Protection tab.
        if (pnlClient.getSelectedNode()!=null){
    		//adjust the state of the menu items.
    		treeTableValueChanged(pnlClient.getSelectedNode());
        }else if (pnlTree.getSelectedNode()!=null){
    		//adjust the state of the menu items.
    		doTreeSelectionActions(pnlTree.getSelectedNode());
        }        
    }
    
    
    /**
     * Updates the Context Sensitive flag
     *
     */
    private void setClientState(AvmgrTreeNode node) {
    	// Picks a base state by node type, then refines it through retired, system, deleted,
    	// backups, vCenter client and container cases; replicate-rooted nodes return early with
    	// replClientState and skip all refinement.
    	if (null!=node) {
    		if(node.rootedAtReplicate()){			
    			actionsDelegator.setActionsState(AdminStateDelegator.replClientState);
    			return;
    		}else if (!node.isVm() && !node.isHle() && !node.isVcdVapp())
				actionsDelegator.setActionsState(AdminStateDelegator.clientState);
			else
				actionsDelegator.setActionsState(AdminStateDelegator.vmClientState);
    			
			// Only one refinement branch applies; the backups path reuses clientDeletedState.
			if (node.isRetired()){
				actionsDelegator.setActionsState(AdminStateDelegator.clientRetiredState);				
	       	}else if (MCDirectory.isSystemPath(node.getDomain())){
	       		actionsDelegator.setActionsState(AdminStateDelegator.mcSystemClientState);
			}else if (node.getParent() == pnlTree.getDeletedDirectory()){	// TODO: make 'in deleted Directory' work
				actionsDelegator.setActionsState(AdminStateDelegator.clientDeletedState);				
			}else if (AvmgrTreePanel.isBackupsPath(node.getDomain())){
				actionsDelegator.setActionsState(AdminStateDelegator.clientDeletedState);
		    } else {
		    	// todo - use primitive the correct: VC, VC Container, RetiredSubDomain
		    	if (node.isVirtualCenterClient()){ // Please make this the responsibility of the Node
	  			
	  			actionsDelegator.setActionsState(AdminStateDelegator.vcClientState);		  				
	  			
	  		} else if (node instanceof AvmgrClientTreeNode) {
	  			// A client's domain node and its direct parent in the tree-table can differ; the
	  			// direct parent is the one checked for isHle.
	  			AvmgrTreeNode parent = ((AvmgrClientTreeNode)node).getDomainNode();
				AvmgrTreeNode clientParent = (AvmgrTreeNode)node.getParent();
	  			// In a container-clients domain, a node with a descriptor gets staticVmClientState
	  			// and one without gets vCenterContainerClientsState; a client whose domain and
	  			// parent match neither case keeps the base state chosen above.
	  			if (parent.isContainerClientsDomain()){
					if (node.getDescriptorNoRefresh() != null)
						actionsDelegator.setActionsState(AdminStateDelegator.staticVmClientState);
					else
						actionsDelegator.setActionsState(AdminStateDelegator.vCenterContainerClientsState);
				} else if(clientParent.isHle())
					actionsDelegator.setActionsState(AdminStateDelegator.staticVmClientState);
	  		} else{
	  			// For a node that is not an AvmgrClientTreeNode, only a container-clients parent
	  			// changes the state.
	  			AvmgrTreeNode parent = (AvmgrTreeNode)node.getParent();
	  			if (parent.isContainerClientsDomain())
					actionsDelegator.setActionsState(AdminStateDelegator.vCenterContainerClientsState);
	  		}
		    }
    	}
    }
    
    /**
     * @param node Tree Node for which the domain state is being set.
     */
    private void setDomainState(AvmgrTreeNode node) {
    	
    	// A null node makes no call at all, so the previous state remains.
    	if (node != null) {
    		
    		int selectedKind = node.getKind();
    		// Only kinds 11 and 12 are handled; any other kind leaves the current action state
    		// unchanged.
    		switch (selectedKind) {

    			case 11:
    			{
    			
    				// Base state for kind 11 first; a vCenter directory, or a domain within one,
    				// then overrides it with the tenant or non-tenant vCenter state.
    				if (node.isMCRetiredDomain()){
    					actionsDelegator.setActionsState(AdminStateDelegator.mcRetiredDomainRootUserState);
	    			}else if (MCDirectory.isSystemPath(node.getDomain())){
	        			actionsDelegator.setActionsState(AdminStateDelegator.mcSystemDomainState);
	        		}else{
	        			actionsDelegator.setActionsState(AdminStateDelegator.domainTreeRootState);
	    			}

					// a vCenter domain or a domain inside one gets the vCenter state
					if (node.isVirtualCenterDir() || node.getDirInVcDomain()) {
						if (Globals.isVCenterTenant())
							actionsDelegator.setActionsState(AdminStateDelegator.vCenterTenantDomainState);
						else
							actionsDelegator.setActionsState(AdminStateDelegator.vcDomainState);
    				}
    			}
    			break;

    			case 12:
    			{
    				// Todo - make logic same for all - no repeat (VMA thus far)
    				// user tree root, directory, child directory listed in order
    				
    				if (node.rootedAtReplicate()){
    					// Kind 12 sets its state in three layers: replicate, system or plain
    					// domain; then the identity checks for the retired and deleted
    					// directories; then the container and vCenter checks, each later call
    					// taking precedence.
    					actionsDelegator.setActionsState(AdminStateDelegator.replDomainState);
    				}
    				else if (MCDirectory.isSystemPath(node.getDomain())) {
	        			actionsDelegator.setActionsState(AdminStateDelegator.mcSystemDomainState);
	        		}
    				else{
    	        		actionsDelegator.setActionsState(AdminStateDelegator.domainState);    	   			
    				}
    				
        			// retired and deleted directories have individual labels for display
        			if (node == pnlTree.getRetiredDirectory()){
        				// Compared by reference against the tree's own retired and deleted
        				// directory nodes, not by path.
        				actionsDelegator.setActionsState(AdminStateDelegator.mcRetiredDomainRootUserState);
        			}else if (node == pnlTree.getDeletedDirectory()){	// TODO: make 'in deleted Directory' work
        				actionsDelegator.setActionsState(AdminStateDelegator.domainState2);		
        			}
        			
        			
    		    	// ContainerClients is enabled for editing
                   if (node.isContainerClientsDomain()){                       	                	
                		// This check comes first, so a container-clients domain inside a vCenter
                		// domain gets vCenterContainerClientsState and not vCenterSubDomainState.
                		actionsDelegator.setActionsState(AdminStateDelegator.vCenterContainerClientsState);
    		    }  else if (node.isVirtualCenterDir()){
    		    	//Enable protection tab
    		    	actionsDelegator.setActionsState(AdminStateDelegator.vcDomainState);    		    	
    			} else if (node.getDirInVcDomain()) {
						if (Globals.isVCenterTenant())
							actionsDelegator.setActionsState(AdminStateDelegator.vCenterTenantDomainState);
						else
    		    			actionsDelegator.setActionsState(AdminStateDelegator.vCenterSubDomainState);
	    		}
				
    			}
    			break;
    		}
    	
    	}
    }
    

    /**
     * action that sets what happens in the table when ONE user is selected
     * is handled here for now by enabling the edit menu command.
     * @param e
     */
    private void doUserSelected(MouseEvent e) {
        // Opens the editor only on a double click, for an editable account, while the editUserItem
        // menu item is enabled; isUnEditableAccount returns true for row -1, so a double click on
        // empty space does nothing.
        int rowIndex = userTable.getSelectedRow();
        if (   ((e.getClickCount() == 2) && (! isUnEditableAccount(rowIndex)))
        		&& (ConsoleMgrWindow.editUserItem.isEnabled()) ) {
            openEditDialog();
        }
    }

    /**
     * Sets the on screen buttons for the selected user
     * @param row index of user clicked on
     */
    private void setButtonsForUser(int row) {

    	// Maps the clicked user to an action state; internal MC and root accounts are never fully
    	// editable here, retired-domain ones getting allOffState and the rest userState2.
    	if (row >= 0) {
            TableSorter sorter = (TableSorter) userTable.getModel();
            UserTableModel model = (UserTableModel) sorter.getModel();
            AppUser usr = (AppUser) model.getObjectAt(row);
            if (usr.isInternalAccount() && (usr.isMCUser() || usr.isRootUser())) {
                if (usr.isRetiredDomainUser()) {
                    actionsDelegator.setActionsState(AdminStateDelegator.allOffState);
                } else { // if a real user but still not editable. old logic for mcuser
                    actionsDelegator.setActionsState(AdminStateDelegator.userState2);
                }
            } else if (usr.isAdministrator()) {
                if (MCGlobals.isRootRole()) {
                    if (usr.isRetiredDomainUser()) {
                        actionsDelegator.setActionsState(AdminStateDelegator.mcRetiredDomainUserState);
                    } else {    // old logic - for user in an actual directory
                        actionsDelegator.setActionsState(AdminStateDelegator.userState); // edit dir delete
                    }
                } else {
                	// If an admin is logged in, this admin shouldn't be able to delete any other admins in the system
                	// The root admin have the sole power to delete all the admin users.
                    // Therefore, the next item of code is to enforce the administator login power.
                    
                    if (Globals.getLoginPrincipal().getUserID().equals(usr.getName()) &&
                			Globals.getLoginPrincipal().getDomain().equals(usr.getDirectory())){

                		actionsDelegator.setActionsState(AdminStateDelegator.userStateNewEditOnly);// new edit
                		
                	}else{                		               		
                		actionsDelegator.setActionsState(AdminStateDelegator.userState2);              		
                	}
                }
            } else if (usr.isRetiredDomainUser()) {
                actionsDelegator.setActionsState(AdminStateDelegator.mcRetiredDomainUserState);
            } else if (usr.isRetiredClientUser()) {
                actionsDelegator.setActionsState(AdminStateDelegator.mcRetiredClientUserState);
            } else {    // should be an actual user in an actual directory
                actionsDelegator.setActionsState(AdminStateDelegator.userState);
            }
        }
    }

    @SuppressWarnings("serial")
	public void doMoveClient() {

        // The client must be a machine and not deleted, otherwise the "no client selected" message
        // is shown.
        AvmgrClientTreeNode srcNode = myTTPane.getSelectedClient();

        if ((null != srcNode) && srcNode.isMachine() && !srcNode.isDeleted()) {
            final AvmgrClientTreeNode node = srcNode;
            // The source path is captured before the move, so the moved event can still report
            // where the client came from after refreshDescriptor.
            final String fromPathStr = node.getDomainFQN();
            moveClientDialog = new MoveClientDialog((JFrame) this.getTopLevelAncestor(), srcNode);
            moveClientDialog.addOkActionListener
                    (new ActionListener() {

                        public void actionPerformed(ActionEvent e) {

                            // The dialog leaves its chosen directory in the MoveClientBean
                            // singleton; it is resolved to the live tree node through its full
                            // domain before use.
                            MoveClientBean bean = MoveClientBean.getInstance();
                            AvmgrTreeNode destNode = bean.getDirectory();

                            // we have a string to of the desired path,
                            //need to match it to an existing node
                            AvmgrTreeNode matchedNode = pnlTree.tree.getMatchedAvmgrNode(destNode.getFullDomain());

                            // If no tree node matches, the move is abandoned with an error and the
                            // server is never called.
                            if (null == matchedNode) {
                                MCOptionPane.showMessageDialog(UserViewPanel.this.getTopLevelAncestor(),
                                        "No matching domain found for move.", MCGlobals.TITLE,
                                        JOptionPane.ERROR_MESSAGE);
                                return;
                            }

                            try {

                                String toPath = matchedNode.getDomain();
                                String cid = srcNode.getCID();
                                // The server call runs on the event thread inside the OK listener,
                                // so the console waits for it.
                                AppStatus bs = Proxy.getUserManagerInstance()
                                        .moveClient(cid, toPath, Globals.getLoginPrincipal(), false);
                                // On success the client leaves the tree-table, its descriptor is
                                // refreshed and a moved event is fired; this panel's own
                                // avmgrTreeNodeMoved then selects the destination domain.
                                if (bs.isSuccessful()) {
                                    MCOptionPane.showMessageDialog(
                                            UserViewPanel.this.getTopLevelAncestor(),
                                            "Client moved.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);

                                    // update tree
                                    myTTPane.removeNodeFromParent(node);

                                    // update the destination node
                                    node.refreshDescriptor();

                                    AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeNodeMoved(
                                            IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN,
                                            IAvmgrTreeEventGenerator.NODE_TYPE.CLIENT,
                                            fromPathStr, matchedNode.getFullDomain());
                                } else {
	                                // A failure carrying an event shows the event detail; without
	                                // one, the status text is shown.
	                                Event ev = bs.getEvent();
	                                if (null != ev) {
	                                    EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame) UserViewPanel.this.getTopLevelAncestor(), ev);
	                                    dlg.show();
	                                } else {
	                                    String[] msg = {"Failed to move client.", bs.toString()};
	                                    MCOptionPane.showMessageDialog(UserViewPanel.this.getTopLevelAncestor(),
	                                            msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
	                                }
                                }

                            } catch (Exception ex) {
                                MCExceptionHandler.handleException(ex);
                            }

                        }
                    }
                    );
            moveClientDialog.show();
        } else {
            displayNoClientSelected();
        }

    }
  
    public void doNewClient() {
        try {
            // Holds the selected domain, or an empty string when nothing is selected.
            String convertedPath = convertSelectedPath();
            AvmgrTreeNode node = this.pnlTree.getSelectedClient();
			
			// A domain within a vCenter domain opens the bulk VM dialog; any other node, or none,
			// gets the single-client dialog, which receives this panel as a callback.
			if (node != null && node.getDirInVcDomain()) {
				addMultipleVMClients(node);
			} else {
				newClientDialog =
					new NewClientDialog((JFrame) this.getTopLevelAncestor(), convertedPath, node, this, null);
				newClientDialog.pack();
				newClientDialog.setVisible(true);
			}
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }

    }

    public void doEditClient() {
        AvmgrTreeNode node = myTTPane.getSelectedClient();
        if (null != node) {
            EditClientDialog d =
                    new EditClientDialog((JFrame) this.getTopLevelAncestor(), node);
            // On OK only the selected client's row is refreshed, not the whole tree.
            d.addOkActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    UserViewPanel.this.refreshClientAtSelectedNode();
                }
            }
            );
            d.show();
        } else {
            displayNoClientSelected();
        }
    }

    /**
     * Shared between runs: reset to false before each new-domain dialog, which receives it to
     * record its outcome.
     */
    private StatusBean beanStatus = new StatusBean();

    public void doNewDomain() {

        try {
            String convertedPath = convertSelectedPath();
            beanStatus.setStatus(false);
            newDomainDialog =
                    new NewDomainDialog((JFrame) this.getTopLevelAncestor(), convertedPath,
                    beanStatus);
            newDomainDialog.show();
        } catch (Exception e) {
        	MCExceptionHandler.handleException(this, e);
        }

    }
    
    public void doEditDomain() {
        // get the selected node
        AvmgrTreeNode node = pnlTree.getSelectedClient();
        if (null != node) {
            EditDomainDialog d =
                    new EditDomainDialog((JFrame) this.getTopLevelAncestor(), node);
            // On OK the tree is refreshed at the selected node so an edited domain redraws.
            d.addOkActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    UserViewPanel.this.refreshTreeAtSelectedNode();
                }
            }
            );
            d.show();
        } else {
            displayNoDomainSelected();
        }
    }
    
    /**
     * Rebuilds the left view with tree (avmgr tree icon)
     */
    public void refreshTreeAtSelectedNode(){
        // get the selected node
        AvmgrTreeNode node = pnlTree.getSelectedClient();
        if (null != node) {
            // expand or refresh the node
            TreeNode [] tn = node.getPath();
            // The path of the selected node is rebuilt from its ancestors so its expansion state
            // can be checked.
            TreePath tp = new TreePath (tn);
            
            // refresh only expanded nodes or clients
            if (pnlTree.tree.isExpanded(tp) || node.isMachine()){
                // Refreshes only expanded domains or client machines; a collapsed domain is
                // skipped and loads its children when it is opened.
                pnlTree.refreshNode(node);
            }
        }
    }
    
    public void refreshClientAtSelectedNode(){
        // get the selected node
        AvmgrClientTreeNode node = myTTPane.getSelectedClient();
        if (null != node) {
            myTTPane.refreshNode(node);
        }
    }
    
    /**
     * Calls the dialog to create a new user
     */
    public void openNewDialog() {

        try {
            NewUserDialog newUserDialog =
                    new NewUserDialog((JFrame) this.getTopLevelAncestor(), pnlBrowse.getSelectedNode());
            newUserDialog.show();

            // update on exit
            TableSorter sorter = (TableSorter) userTable.getModel();
            @SuppressWarnings("unused")
			UserTableModel model = (UserTableModel) sorter.getModel();

            // Runs after show() returns, reloading the users of the node selected in the browse
            // panel so a newly created user appears.
            updateTableModel(pnlBrowse.getSelectedNode());
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /**
     * Calls the EditUserDialog
     */
    public void doEditUser() {
        openEditDialog();
    }

    /**
     * Edits the selected user row; nothing is selected at row -1, which produces an error message
     * instead.
     */
    public void openEditDialog() {
        int rowIndex = userTable.getSelectedRow();

        if (rowIndex != -1) {
            TableSorter sorter = (TableSorter) userTable.getModel();
            final UserTableModel model = (UserTableModel) sorter.getModel();
            final AppUser row = (AppUser) model.getObjectAt(rowIndex);

            // boolean value used to grey out description field if the account is an internal account
            boolean internalAccount = row.isInternalAccount();
            // The internal-account flag lets the dialog restrict what can be changed for internal
            // accounts.
            editDialog = new EditUserDialog(
                    (JFrame) this.getTopLevelAncestor(), row, pnlBrowse.getSelectedNode(), 
                    				internalAccount);

            // Need to add a change listener for Ok in case we changed
            // the users description
            editDialog.addOkActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // Column 1 is redrawn on OK because it is the cell that reflects a changed
                    // description.
                    model.fireTableCellUpdated(rowIndex, 1);
                }
            }
            );
            editDialog.show();

        } else {
            MCOptionPane.showMessageDialog(this.getTopLevelAncestor(), "No user selected for editing.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Open the dialog to delete a user
     */
    public void openDeleteDialog() {

        int rowIndex = userTable.getSelectedRow();

        if (rowIndex != -1) {
            TableSorter sorter = (TableSorter) userTable.getModel();
            final UserTableModel model = (UserTableModel) sorter.getModel();
            @SuppressWarnings("unused")
			UserDeleteDialog deleteDialog =
                    new UserDeleteDialog((JFrame) this.getTopLevelAncestor(), (AppUser) model.getObjectAt(rowIndex));
            // The dialog is only constructed; the table reload and adjustState then run, so a
            // removed user disappears and the action state is recomputed.
            updateTableModel(pnlBrowse.getSelectedNode());
            adjustState();
        } else {
            MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                    "No user selected for deletion.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    public void openLdapNewMapDialog() {
        // A copy of the LDAP domain list is taken; an empty list blocks the dialog with an
        // explanation.
        final ArrayList<String> domLst = new ArrayList<String>(LdapGroupPanel.getLdapDomains());

        if (domLst.size() == 0) {
            final String msg = "There are no configured authentication domains.\n" +
                    "You must configure at lease one domain before\n" +
                    "creating any new LDAP role maps.";
            MCOptionPane.showMessageDialog(this, msg);
            return;
        }

        try {
            LdapNewMapDialog newLdapGroupDialog =
                    new LdapNewMapDialog((JFrame) this.getTopLevelAncestor(), pnlBrowse.getSelectedNode());
            newLdapGroupDialog.setVisible(true);
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    public void openLdapEditMapDialog() {
        // A negative row means no map is selected and the dialog is not opened.
        final int rowIndex = ldapGroupTable.getSelectedRow();

        if (rowIndex < 0) {
            MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                    "No LDAP map selected for edit.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The same sorter-to-model unwrapping as the user table, applied to the LDAP table.
        final TableSorter sorter = (TableSorter) ldapGroupTable.getModel();
        final LdapTableModel model = (LdapTableModel) sorter.getModel();
        final LdapGroupMap oldMap = (LdapGroupMap) model.getObjectAt(rowIndex);

        final LdapEditMapDialog editMapDialog =
                new LdapEditMapDialog((JFrame) this.getTopLevelAncestor(),
                pnlBrowse.getSelectedNode(), oldMap);

        // Need to add a change listener for Ok in case we changed
        // the map
        editMapDialog.addOkActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Redraws column 1 of the edited row when the dialog's OK fires.
                model.fireTableCellUpdated(rowIndex, 1);
            }
        });
        editMapDialog.setVisible(true);
    }

    public void openLdapDeleteMapDialog() {
        final int rowIndex = ldapGroupTable.getSelectedRow();

        if (rowIndex < 0) {
            MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                    "No LDAP map selected for deletion.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        final TableSorter sorter = (TableSorter) ldapGroupTable.getModel();
        final LdapTableModel model = (LdapTableModel) sorter.getModel();
        final LdapGroupMap map = (LdapGroupMap) model.getObjectAt(rowIndex);
        // Construction alone presents the delete dialog; no table refresh follows here.
        new LdapDeleteMapDialog((JFrame) this.getTopLevelAncestor(), map);
    }
    

    public void doShowRetireClientDialog(){        
        final AvmgrClientTreeNode node = myTTPane.getSelectedClient();
        // getReplServers never returns null, so the check below can test for emptiness directly.
        final ArrayList<ReplDestServerDescriptor> remoteServers = getReplServers();
        // Remote-backup options are offered only when replication servers exist, the user may
        // manage remote backups and the client is not a VM proxy.
        boolean remoteBackupsOptionsAvailable = ifRemoteBackupsOptionsApply(node, remoteServers);
        
        retireClientDialog = new RetireClientDialog((JFrame) this.getTopLevelAncestor(), remoteBackupsOptionsAvailable);
        // OK passes the dialog along so doRetire can close it once the background task has
        // started.
        retireClientDialog.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	doRetire(retireClientDialog, node);
            }             
        }
      );
        retireClientDialog.show();
    }
    
    /**
     * If user click Yes, hide dialog.
     * @param dialog
     * @param node
     */
    public void doRetire(RetireClientDialog dialog, AvmgrClientTreeNode node){
    	// Asks for a second confirmation; only YES starts the retire task, and any other answer
    	// leaves the retire dialog open.
    	String message = "If you retire a client you will no longer be able to perform \n"+
		"any backup activity, only restore activity.  Also, at this time, there \n"+
		"is no un-retire functionality so the retire would be permanent.\n"+
		"Are you sure you want to retire client";
    
    	int response = MCOptionPane.showConfirmDialog(this, message + " \"" + node.getDisplayName() + "\" ?", 
    			"Retire Client?", JOptionPane.YES_NO_OPTION);

    	switch (response) {
    		case JOptionPane.YES_OPTION:
    		{
                try {
                	// -1 means no container confirmation has been given yet; the task may switch
                	// it to 1 for ContainerClients children or ask the user and retry.
                	int confirmedAction = -1;
                	ProgressTask progressTask = new MyProgressTask(contentPane, node);
                    ((MyProgressTask)progressTask).setConfirmedAction(confirmedAction);
                    progressTask.execute();
                    // The dialog closes right after execute() returns, while the retire is still
                    // running in the background.
                    dialog.close();
                } catch (Exception e) {
                    MCExceptionHandler.handleException(this, e);
                }    			
    		}
    		break;
    	}
    }
    
    @SuppressWarnings("unused")
    class MyProgressTask extends ProgressTask {
        private AppStatus bs = null;
        private AvmgrClientTreeNode node;
        private int confirmedAction = 0;
        private String fromPathStr;
        private String cid;
        RetireClientBean bean = RetireClientBean.getInstance();
        /**
         * Field initializers run when the task is constructed, so the bean's expiration settings
         * are fixed then, not when the background work starts.
         */
        final Date expires = bean.getExpiration();
        final boolean useExpirationReplica = bean.useExpirationReplica();
        final Date expiresReplica = bean.getExpirationReplica();
        
        private boolean isCanceled = false;
        
        @Override
        protected Void doInBackground() throws Exception {

            // The parent decides the extra arguments: a domain parent named ContainerClients sets
            // confirmedAction to 1; a non-domain parent supplies its CID as parentCid.
            String parentCid = null;
            AvmgrClientTreeNode parentNode = (AvmgrClientTreeNode) node.getParent(); 
            if (parentNode != null) {
				if (parentNode.isDomain()) {
                    if (parentNode.getName().equals("ContainerClients")) {
                        confirmedAction = 1;
                    }
                } else {
                    parentCid = parentNode.getDescriptorNoRefresh().getCid();
                }
            }
            
            // First attempt uses the confirmation passed in; a retry follows only when that value
            // was -1 and the failure event code equals CONTAINER_HAS_CHILD_WITH_OTHER_PARENT.
            bs = Proxy.getUserManagerInstance().retireClient(cid, parentCid, expires, useExpirationReplica,
            		expiresReplica, Globals.getLoginPrincipal(), confirmedAction);
            // 25005: the VM also belongs to another container
            if (confirmedAction == -1 && bs != null && !bs.isSuccessful() && bs.getEvent() != null && bs.getEvent().getEventCode()==EventCodeConstants.CONTAINER_HAS_CHILD_WITH_OTHER_PARENT){     	
                String msg = null;
                // The question text depends on whether the client's descriptor is an HLE.
                if(node.getDescriptorNoRefresh().getIsHle())
    				msg = " containes VMware entities that are children of other container. What would you like to do?\n" +
    						"Yes - retire the VMware entities from Fendalio.\n" +
    						"No  - do not retire the VMware entities. Let them be protected by other container.";
    			else
    				msg = " is protected by other container as well. What would you like to do?\n" +
    						"Yes - retire the VM from Fendalio.\n" +
    						"No  - do not retire the VM. Let it be protected by other container.";
            	
                int response3 = MCOptionPane.showConfirmDialog(UserViewPanel.this, node.getDisplayName() + msg, 
    	                "Retire Client?", JOptionPane.YES_NO_OPTION);
                
                // YES retries with 1 and NO retries with 0; closing the prompt keeps the first
                // failed status, which done() then reports.
                switch (response3) {
                	case JOptionPane.YES_OPTION:
                		bs = Proxy.getUserManagerInstance().retireClient(cid, parentCid, expires, useExpirationReplica,
                				expiresReplica, Globals.getLoginPrincipal(), 1);
	                	break;
	                case JOptionPane.NO_OPTION:
	                	bs = Proxy.getUserManagerInstance().retireClient(cid, parentCid, expires, useExpirationReplica,
	                			expiresReplica, Globals.getLoginPrincipal(), 0);
	                	break;
		        }
            }         
            return null;
        }
        
        /**
         * The CID and old domain path are captured at construction for use in the background call
         * and in the moved event.
         */
        public MyProgressTask(Component parentComponent, AvmgrClientTreeNode node){
            super(parentComponent);
            fromPathStr = node.getDomainFQN();
            this.node = node;
            cid = node.getCID();
        }
        
        @SuppressWarnings("incomplete-switch")
		@Override
        protected void done() {
            super.done();
            
        	// isCanceled starts false and nothing in this class sets it, so done() carries on past
        	// this check.
        	if (isCanceled) {
    			return;
        	}
        	
            // Re-enables the retire action whatever the outcome.
            consoleMgrWindow.setRetireEnabled(true);
            boolean updateTree = false;
            
            // A null status gives an unknown-status error, a success gives a confirmation, and a
            // failure shows either its event or its text.
            if (null == bs) {
            	MCOptionPane.showMessageDialog(UserViewPanel.this.getTopLevelAncestor(),
                        "Failed to retire client. Unknown status.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
			} else if (bs.isSuccessful()) {
                MCOptionPane.showMessageDialog(UserViewPanel.this, "Client retired.", 
						MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                updateTree = true;
            } else {
                Event ev = bs.getEvent();
                if (null != ev ) {
                	// This failure code with replica expiration set means the client was retired
                	// but its remote backups were not updated, so the tree is still updated.
                	if (useExpirationReplica && BackupRestoreManagerUtils.isRetireClientFailedEvent(ev.getEventCode())){
                		// client retired, but updating its remote backups failed.
                        String[] msg = {"Client retired.", "Error occurred when updating its remote backups. Do you want to view the error event?"};
                        int viewEvent = MCOptionPane.showConfirmDialog(UserViewPanel.this, msg, MCGlobals.TITLE, JOptionPane.YES_NO_OPTION);
                        if (JOptionPane.YES_OPTION == viewEvent){
                            EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)UserViewPanel.this.getTopLevelAncestor(), ev);
                            dlg.show();
                        }
                        updateTree = true;
                	}else{
                		EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)UserViewPanel.this.getTopLevelAncestor(), ev);
                		dlg.show();
                	}    		      
                } else {                	
                    String[] msg = {"Failed to retire client.", bs.toString()};
                    MCOptionPane.showMessageDialog(UserViewPanel.this.getTopLevelAncestor(), msg,
                            MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                }
            }

            // With a retired directory the client is refreshed there and a moved event fires;
            // without one the row is only removed from the table.
            if (updateTree){
            	// update tree
                if(null != pnlTree.getRetiredDirectory()) {
                    node.refreshDescriptor();
                    pnlTree.refreshNode(pnlTree.getRetiredDirectory());
                    AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeNodeMoved(
                            IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN, 
                            IAvmgrTreeEventGenerator.NODE_TYPE.CLIENT,
                            fromPathStr, pnlTree.getRetiredDirectory().getFullDomain());
                } else {
                    // Selection listeners are detached around the removal so removing the row
                    // cannot trigger treeTableValueChanged for whatever row becomes selected.
                    ListSelectionListener [] ls = removeClientTreeSelectionListeners();
                    myTTPane.removeNodeFromParent(node);
                    addClientTreeSelectionListeners(ls);
                }
    
                // Recomputes the domain actions because the selected client is gone.
                setDomainState(pnlTree.getSelectedNode());
            }
        }

        public void setConfirmedAction(int confirmedAction) {
            this.confirmedAction = confirmedAction;
        }
    }
    /**
     * temporarily disable listeners so they don't interfere with UI
     */
    private ListSelectionListener[] removeClientTreeSelectionListeners() {
        // Returns the exact listeners removed so addClientTreeSelectionListeners can restore them;
        // the caller must restore them, or client selection stops driving state.
        ListSelectionListener [] listeners =
            ((DefaultListSelectionModel)myTTPane.getSelectionModel()).getListSelectionListeners();
        for (ListSelectionListener l : listeners) {
            myTTPane.getSelectionModel().removeListSelectionListener(l);
        }
        return listeners;
    }
    private void addClientTreeSelectionListeners(ListSelectionListener [] listeners) {
        for (ListSelectionListener l : listeners) {
            myTTPane.getSelectionModel().addListSelectionListener(l);
        }
    }
    public void doRetireClientFlat() {
       // first node from someone's selection
        AvmgrTreeNode node = myTTPane.getSelectedClient();
        // Deleted clients cannot be retired; doShowRetireClientDialog reads the selected client
        // again itself.
        if (null != node && ! node.isDeleted()) {
            doShowRetireClientDialog();
        } else {
            displayNoClientSelected();
        }
    }
    
    /**
     * Call to delete the selected domain.
     */    
    public void doDeleteDomain() {
    	// Every failure, including the server calls made while building the message, is caught by
    	// the outer handler.
    	try {
    	// first node from avtree tree icon panel
        final AvmgrTreeNode node = pnlTree.getSelectedClient();
            if (null != node) {
              	// save parent path string before it is deleted
               final String fullyQualifiedPathName = node.getFullDomain();

             	// Don't allow deleting the retired node.
             	if (AvmgrTreePanel.isRetiredPath(node.getDomain())) {
             		// The retired domain cannot be deleted; the path check is made on the domain
             		// string.
             		MCOptionPane.showMessageDialog(
             				this, "Cannot delete " + node.getDomain() + " domain.", MCGlobals.TITLE, 
             				JOptionPane.INFORMATION_MESSAGE);
               } else {

				   // get the number of clients in this directory
				   int cnt = Proxy.getUserManagerInstance().getClientCount(node.getDomain());
				   // Example: a count of 3 gives "This domain contains 3 clients. These clients
				   // will be deleted." followed by the delete warning; a count of 0 leaves the
				   // text empty.
				   String cntMsg = "";
				   String deleteClientMsg = "Deleting a client removes the client and all of its backups from the "+MCResource.getDpnName()+".\n"+
						   "You will no longer be able to perform backup or restore activities.\n"+
						   "The delete is permanent and any backup history will be lost.";
				   if(cnt != 0) {
					   if(cnt == 1)
						   cntMsg = "This domain contains one client. This client will be deleted.";
					   else
						   cntMsg = "This domain contains "+cnt+" clients.  These clients will be deleted.";

					   cntMsg += "\n"+deleteClientMsg; 
				   }
				   
				   // HOOK POINT: LDAP domains associated with directory
				   ArrayList<LdapGroupMap> mapLst = null;
				   // Failure to read LDAP maps is ignored, so the confirmation then omits the map
				   // line.
				   try {
					   mapLst = Proxy.getLdapManagerInstance()
					   .getDpnDomainMaps(Globals.getLoginPrincipal(), node.getDomain());
				   } catch (Exception e) { // ignore
				   }
				   // cnt is reused for the map count here; for example 2 clients and 1 map produce
				   // the client text followed by the one-map line.
				   if (null != mapLst && (cnt = mapLst.size()) > 0) {
					   final String ldapMsg;
					   if (cnt == 1) {
						   ldapMsg = "\nThis domain contains one LDAP map.  This map will be deleted.";
					   } else {
						   ldapMsg = "\nThis domain contains "+cnt
						   +" LDAP maps.  These maps will be deleted.";
					   }                   
					   cntMsg = cntMsg + ldapMsg;
				   }
				   
				   String[] dmsg = { "Are you sure you want to delete domain \"" 
		                + node.getDomain() + "\"?", 
		                cntMsg };
				   
				   // Only YES proceeds; any other answer leaves the domain untouched.
				   int response = MCOptionPane.showConfirmDialog(this, dmsg, 
		                "Delete Domain?", JOptionPane.YES_NO_OPTION);
				   
		           switch (response) {
    		    	   case JOptionPane.YES_OPTION:
    		    	   {
    		    		   try {
    		    			   logger.fine("Deleting directory " +node.getDomain());
                   
    		    			   ProgressTask progressTask
    		    			   = new ProgressTask(contentPane) {
                           private AppStatus bs;
                           @Override
                           protected Void doInBackground() throws Exception {
                               try {
                                   // A server exception is logged and leaves bs null, which done()
                                   // reports as unknown status.
                                   bs = Proxy.getUserManagerInstance().deleteDirectory(node.getID(), Globals.getLoginPrincipal());
                               } catch (Exception e) {
                                   MCException.logException(e);
                               }
                               return null;
                           }
                           
                           @SuppressWarnings("deprecation")
						@Override
                           protected void done() {
                        	   super.done();
                        	   // Undoes the disable made just before execute(), on every outcome.
                        	   consoleMgrWindow.setDeleteDomainEnabled(true);
                        	   if (null == bs) {
                        		   MCOptionPane.showMessageDialog(UserViewPanel.this.getTopLevelAncestor(),
                        				   "Failed to delete domain. Unknown status.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                        	   } else if (bs.isSuccessful()) {
                                   // select the parent path of node to be deleted                                    
                                   TreePath tp = new TreePath(node.getPath());
                                   // The parent is selected before the node is removed, so the
                                   // selection never points at a removed node.
                                   pnlTree.tree.setSelectionPath(tp.getParentPath()); 

                                   // update tree
                                   // see if this is top level directory
                                   if(node.getParent() != null) {
                                     ((DefaultTreeModel)pnlTree.tree.getModel()).removeNodeFromParent(node);
                                   } else {
                                     // A node without a parent is top level, so the whole tree is
                                     // rebuilt instead.
                                     pnlTree.refresh();
                                   } 
                                           
                                   MCOptionPane.showMessageDialog(UserViewPanel.this, "Domain deleted.", MCGlobals.TITLE, 
                                                    JOptionPane.INFORMATION_MESSAGE);
                                                    
                                   // Let the world know . . .                                         
                                   AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeNodeDeleted(
                                           IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN, node,
                                           null, fullyQualifiedPathName);
                                           
                                           // mark as deleted and refresh the client descriptor node
                                           node.refreshDescriptor();

                                           // refresh the tree node
                                       pnlTree.refreshNode(pnlTree.getDeletedDirectory());
                                       
                               } else {
                                   // Failure with an event shows the event; without one,
                                   // showFailureStatusDialog shows the fixed message.
                                   Event ev = bs.getEvent();
                               	if (null != ev) {       			
                                           EventDetailOptionDialog dlg = 
                                               new EventDetailOptionDialog(
                                                       (JFrame) UserViewPanel.this.getTopLevelAncestor(), ev);
                                           dlg.show();
                                       } else {    			
                                           String[] msg = {"Failed to delete domain."};
                                           showFailureStatusDialog(msg, bs);
                                   }
                               }
                           }
                       };
                       // Disabled before the task starts so the command cannot be run again while
                       // a delete is in progress.
                       consoleMgrWindow.setDeleteDomainEnabled(false);
                       progressTask.execute();
    		    	   } catch (Exception e) {
    		    	       MCException.logException(e);
    		    	       MCExceptionHandler.handleException(this, e);
    		    	   }
    		    	   break;
    		       }
               }
            }
        } else {
            displayNoDomainSelected();
        }
    } catch (Exception e) {
        MCExceptionHandler.handleException(this, e);
    }
}
    
    /**
     * Shows the event detail when the status has one, else the given message; any error raised
     * while showing is logged and swallowed.
     */
    private void showFailureStatusDialog(String[] msg, AppStatus as){
        try{
            Event ev = as.getEvent();
            if(ev != null){       			
                EventDetailOptionDialog dlg = 
                        new EventDetailOptionDialog((JFrame) this.getTopLevelAncestor(), ev);
                dlg.show();
            } else {    			
                MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE,
                        JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e){
            MCException.logException(e);
        }
    }

    /**
     * Deletes the client
     */    
	public void doDeleteClient() {
            // first node from someone's selection
            final AvmgrClientTreeNode node = myTTPane.getSelectedClient();
            if (null != node) {
                // Captured before deletion for the parent name and the deleted event.
                final String parentFQN = node.getDomainFQN();
                DeleteClientFrame dcf = 
                    new DeleteClientFrame(SwingUtilities.getWindowAncestor(this), node);
                dcf.pack();
                dcf.setVisible(true);
                // The response is read after setVisible returns; only 0 starts the delete, any
                // other value does nothing.
                int response = dcf.getResponse();
               
                switch (response) {
                    case 0:
                    {
                	// Evaluated on the event thread before the task starts, and used in done() to
                	// recognise a partial success.
                	final boolean includeRemoteBackups = ifRemoteBackupsOptionsApply(node, getReplServers());
                        final DeleteClientFrame dcf1 = dcf;
                        
                        try {
                            // Extracted from the parent's fully qualified name; the deleted event
                            // carries both forms.
                            final String parentName = 
                            	PolicyIdentifier.extractNameFromFqName(parentFQN);
                            final String cid = node.getCID();
                            final String fqn = node.getDomain();
                            
                            ProgressTask progressTask
                            	= new ProgressTask(contentPane) {
                            	private AppStatus bs = null;
                                @Override
                                protected Void doInBackground() throws Exception {
                                	// Same parent rule as retire: ContainerClients children get
                                	// confirmation 1, and non-domain parents supply parentCid.
                                	int confirmation = -1;
                                	// children of the ContainerClients domain are deleted without asking
                                    String parentCid = null;
                                    AvmgrClientTreeNode parentNode = (AvmgrClientTreeNode) node.getParent(); 
                    	            if (parentNode != null) {
										if (parentNode.isDomain()) {
                    		            if (parentNode.getName().equals("ContainerClients")) {
                    		            	confirmation=1;
                    		            }
                    		        } else {
                    		            parentCid = parentNode.getDescriptorNoRefresh().getCid();
                    		        }
                    	            }
                                	// The remote-backup choice from the frame is passed on every
                                	// attempt, including the retry.
                                	bs = Proxy.getUserManagerInstance().deleteClient
                                                (cid, parentCid, fqn, Globals.getLoginPrincipal(), confirmation,
                                                		dcf1.shouldRemoteBackupsBeDeleted());
                                    	
                                    // 25005: the VM also belongs to another container
                                    if (bs != null && !bs.isSuccessful() && bs.getEvent() != null && bs.getEvent().getEventCode()==EventCodeConstants.CONTAINER_HAS_CHILD_WITH_OTHER_PARENT){    	
                                    	String msg = null;
                                        if(node.getDescriptorNoRefresh().getIsHle())
                            				msg = " containes VMware entities that are children of other container. What would you like to do?\n" +
                            						"Yes - delete the VMware entities from Fendalio.\n" +
                            						"No  - do not delete the VMware entities. Let them be protected by other container.";
                            			else
                            				msg = " is protected by other container as well. What would you like to do?\n" +
                            						"Yes - delete the VM from Fendalio.\n" +
                            						"No  - do not delete the VM. Let it be protected by other container.";
                                    	
                                        int response3 = MCOptionPane.showConfirmDialog(UserViewPanel.this, node.getDisplayName() + msg, 
                            	                "Delete Client?", JOptionPane.YES_NO_OPTION);
                                        
                                        // YES retries with 1 and NO with 0; closing the prompt
                                        // keeps the first status.
                                        switch (response3) {
                                        	case JOptionPane.YES_OPTION:
                                        		bs=Proxy.getUserManagerInstance().deleteClient(cid, parentCid, fqn, Globals.getLoginPrincipal(), 1, dcf1.shouldRemoteBackupsBeDeleted());
                                        		break;
                                        	case JOptionPane.NO_OPTION:
                                        		bs=Proxy.getUserManagerInstance().deleteClient(cid, parentCid, fqn, Globals.getLoginPrincipal(), 0, dcf1.shouldRemoteBackupsBeDeleted());
                                        		break;
                            	        }
                                    }                
                                    return null;
                                }
                                
                                @SuppressWarnings("incomplete-switch")
								@Override
                                protected void done() {
                                    super.done();
                                    
                                    // Reverses the disable made before execute(), on every
                                    // outcome.
                                    consoleMgrWindow.setDeleteEnabled(true);
                                    
                                    boolean updateTree = false;
                                    
                                    if (null == bs) {
                                        MCOptionPane.showMessageDialog(UserViewPanel.this.getTopLevelAncestor(),
                                                "Failed to delete client. Unknown status.", MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                                    } else if (bs.isSuccessful()) {
                                        MCOptionPane.showMessageDialog(UserViewPanel.this, "Client deleted.", MCGlobals.TITLE, 
                                                            JOptionPane.INFORMATION_MESSAGE);
                                        updateTree = true;
                                    } else {
                                        Event ev = bs.getEvent();
                                        if (null != ev ) {
                                        	// Client deleted but remote-backup removal failed:
                                        	// this counts as success for the tree, and the user
                                        	// may view the error event.
                                        	if (includeRemoteBackups
                                        			&& dcf1.shouldRemoteBackupsBeDeleted()
                                        			&& BackupRestoreManagerUtils.isDeleteClientFailedEvent(ev.getEventCode())){
                                        		// client deleted, but removing its remote backups failed.
	                                            String[] msg = {"Client deleted.", "Error occurred when removing its remote backups. Do you want to view the error event?"};
	                                            int viewEvent = MCOptionPane.showConfirmDialog(UserViewPanel.this, msg, MCGlobals.TITLE, JOptionPane.YES_NO_OPTION);
	                                            if (JOptionPane.YES_OPTION == viewEvent){
	                                                EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)UserViewPanel.this.getTopLevelAncestor(), ev);
	                                                dlg.show();
	                                            }
	                                            updateTree = true;
                                        	}else{
                                        		EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)UserViewPanel.this.getTopLevelAncestor(), ev);
                                        		dlg.show();
                                        	}
                                        } else {                	
                                            String txt = "Failed to delete client.";
                                            String[] msg = {txt, bs.toString()};
                                            MCOptionPane.showMessageDialog(UserViewPanel.this.getTopLevelAncestor(), msg,
                                                    MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
                                        }
                                    }
                                    
                                    // update table
                                    if (updateTree) {
                                        // The deleted event fires first, then the client selection
                                        // is cleared so the row's removal does not reselect
                                        // through a stale row.
                                        AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeNodeDeleted(
                                                IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN, node,
                                                parentName, parentFQN);
                                        
                                        myTTPane.clearSelection();
                                        
                                        myTTPane.removeNodeFromParent(node);
                                    } 
                                }
                            };
                            // Disabled before starting; done() re-enables it.
                            consoleMgrWindow.setDeleteEnabled(false);
                            progressTask.execute();
                        } catch (Exception e) {
                            MCExceptionHandler.handleException(this, e);
                        }
                        break;
                    }
               }
           } else {
               displayNoClientSelected();
           }
	}
	
    /**
     * Example: with two replication servers, permission to manage remote backups and a client that
     * is not a VM proxy, it returns true; an empty server list alone makes it false.
     */
    private boolean ifRemoteBackupsOptionsApply(
            AvmgrClientTreeNode node, ArrayList<ReplDestServerDescriptor> remoteServers){
    	if (remoteServers.isEmpty())
    		return false;
    	if (!MCUtils.canManageRemoteBackups())
    		return false;
    	if (MCUtils.isClientVmProxy(node))
    		return false;
    	return true;
    }
    
    /**
     * @return the replication destination servers, never null
     */
    private ArrayList<ReplDestServerDescriptor> getReplServers() {
    	// Starts as an empty list; a ServiceException or RemoteException is logged and leaves the
    	// list empty, and a null reply is replaced.
    	ArrayList<ReplDestServerDescriptor> remoteServers = new ArrayList<ReplDestServerDescriptor>();
    	try {
    		remoteServers = Proxy.getReplInstance().getReplDestServerList(MCGlobals.getDomainName());
		} catch (ServiceException e) {
			MCException.logException(e);
		} catch (RemoteException e) {
			MCException.logException(e);
		}
		if (null == remoteServers)
			remoteServers = new ArrayList<ReplDestServerDescriptor>();
    	return remoteServers;
    }


    /**
     * @return selected path
     */
     public String convertSelectedPath() {
        // Returns an empty string when no node is selected; the new client and new domain dialogs
        // receive this value.
        String pathString = "";
        // get the selected node
        AvmgrTreeNode node = pnlTree.getSelectedClient();
        if (null != node) {
            pathString = node.getDomain();
        }
        return pathString;
    }

    private void displayNoClientSelected() {
        MCOptionPane.showMessageDialog(this, "No client selected for operation.",
                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
    }
    
    private void displayNoDomainSelected() {
        MCOptionPane.showMessageDialog(this, "No domain selected for operation.",
                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    public void doActivateClient() {
    	// Uses the selected client's descriptor node name and domain for the invitation.
    	AvmgrTreeNode node = (AvmgrTreeNode) myTTPane.getSelectedClient();
        ClientDescriptor cd = node.getDescriptorNoRefresh();           
        String clientName = cd.getNodeName();
        String sDomain = cd.getDomain();
        try {            
                ClientRegistryError error =
                    Proxy.getClientInstance().sendInvitation(
                        clientName, sDomain, Globals.getLoginPrincipal() );
                
                // A non-null registry error is shown as text; a null one means the invitation was
                // sent, and the client row is refreshed.
                if (error != null) {                    
                    String errorMessage = error.toString();
                    MCOptionPane.showMessageDialog(this, errorMessage,
                        MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                } else if (error == null) {
                    MCOptionPane.showMessageDialog(this, "Client has been sent invitation to activate with the server.",
                        MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    // refresh the tree node
                    myTTPane.refreshNode(node);
                }
        } catch (Exception e) {
        	MCExceptionHandler.handleException(this, e);
        }    	
    }
    
    /**
     * Show contact information if any    
     */
    public void doViewClientInfo()
    {
        AvmgrTreeNode node = (AvmgrTreeNode) myTTPane.getSelectedClient();
        try {
        	String pathString = new String(node.getDomain());
            // Contact information is looked up by the client's domain path; a null reply shows "No
            // Information".
            AppClient contactInfo = Proxy.getUserManagerInstance().getContactInformation(pathString);
            if (null != contactInfo) {
                MCOptionPane.showMessageDialog(this, "Information: " +
                        contactInfo.getContact(), MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            } else {
                MCOptionPane.showMessageDialog(this, "No Information", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (ServiceException e) {
            // A ServiceException whose message contains "Account not found" is treated as no
            // information; other ServiceExceptions show nothing.
            if (-1 != e.getMessage().indexOf("Account not found")) {
                MCOptionPane.showMessageDialog(this, "No Information", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);            	
            }
        } catch (Exception e) {
        	MCExceptionHandler.handleException(this, e);
        }
    }
    
    public void doMultipleClients() {
        try {
            // use selection panel to pass along to dialog box
            AvmgrTreeNode node = pnlTree.getSelectedNode();

            // Uses getSelectedNode, and a domain within a vCenter domain goes to the bulk VM
            // dialog; anything else opens the file-based import chooser.
            if (node != null && node.getDirInVcDomain()) {
				
				addMultipleVMClients(node);
				
			} else {
				BulkLoadImportDialog importDialog = new BulkLoadImportDialog(
					(JFrame) this.getTopLevelAncestor(),this);
	            importDialog.showChooser();
			}

        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
    }

    @Override
    public void doRefresh() {
        // Discards every loaded-CID flag and the panel's data, so the next showing of the
        // Protection tab reloads.
        pnlProtectionAlreadyShown = new Hashtable<String, Boolean>();
        pnlProtection.removeData();
        // preserve last selection path
        TreeNode [] tp = pnlTree.getSelectionPath();
        // refresh the tree
        pnlTree.refresh();
        // restore selection
        pnlTree.setRefreshedSelectionPath(tp);

        // The tree root is made visible again, and the special-root visibility is reapplied
        // because refresh rebuilds the tree.
        pnlTree.setTreeRootVisible(true);

        if(MCDebug.DEBUG){
            pnlTree.setDeletedRootVisible(true);
            pnlTree.setRetiredRootVisible(true);
            pnlTree.setReplicateRootVisible(true);
        } else {
        	// todo ActionsDelegator.cfg
            pnlTree.setDeletedRootVisible(false);
            pnlTree.setRetiredRootVisible(true);
            pnlTree.setReplicateRootVisible(true);
        }
        
        // If the old selection could not be restored, the root is selected so a state still
        // exists.
        setDpnSelectedIfNoSelection();
    
    }

    public void doRefreshVcDomain(){
    	AvmgrTreeNode node = pnlTree.getSelectedClient();
        
    	if (node != null ) {
    		String[] dmsg = { "Are you sure you want to synchronize with " 
            		+ node.getDisplayName() + "?", 
            		"If yes, ensure there are no active backup or restore jobs before clicking Yes.",
            		"Otherwise the jobs may fail due to the cache data is not available duing synchronizing."};

            // Only YES runs the synchronization; the status dialog is modal to the application.
            int response = MCOptionPane.showConfirmDialog(this, dmsg, 
            		"Synchronize with vCenter", JOptionPane.YES_NO_OPTION);
            switch (response) {
            	case JOptionPane.YES_OPTION:
            	{
            		try {
                        TaskStatusDialog statusDlg = new TaskStatusDialog( (JFrame) this.getTopLevelAncestor(), "Synchronize with vCenter");
                        statusDlg.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                        // The task's constructor makes the status dialog visible before execute()
                        // is called.
                        RefreshVcTask progressTask = new RefreshVcTask(statusDlg, node);
                        progressTask.execute();
                    } catch (Exception e) {
                    	MCException.logException(e);
                        MCExceptionHandler.handleException(this, e);
                    }
            		break;
            	}                	
            }    	
        }
    	
    }


    /**
     * if user don't select anything, select DPN root node as default
     */
    public void setDpnSelectedIfNoSelection(){
        // Nothing selected in the tree leads to the root being selected, which fires the tree
        // listener and sets the root's state.
        AvmgrTreeNode node = pnlTree.getSelectedClient();
        if (null == node) {
            // select DPN root node
            pnlTree.setRootSelected();
        }
    }


    /**
     * Page Update Implementations
     */
    
    public void avmgrTreeStructureChanged(AvmgrTreeEvent treeEvent){
    }
    
    /**
     * Domain additions refresh the tree at the selected node and restore the old selection path;
     * client additions only reload the clients of the selected domain.
     */
    public void avmgrTreeNodeAdded(AvmgrTreeEvent treeEvent) {
        AvmgrTreeNode domain = pnlTree.getSelectedNode();
        if(treeEvent.getNodeType() == IAvmgrTreeEventGenerator.NODE_TYPE.DOMAIN){
            TreePath tp = pnlTree.tree.getSelectionPath();
            // temporarily remove some tree selection listeners so we do not
            // UI interference
            TreeSelectionListener [] listeners = removeTreeSelectionListeners();
            // Listeners are detached around the refresh and reselection so these steps do not
            // rerun the selection logic, then restored.
            refreshTreeAtSelectedNode();
            pnlTree.tree.setSelectionPath(tp);
            addTreeSelectionListeners(listeners);
        } else {
            pnlClient.updateClients(domain);
        }
        
        // Runs for both node types, since a new child can change what the domain allows.
        setDomainState(domain);
    }
    
    /**
     * temporarily disable listeners so they don't interfere with UI
     */
    private TreeSelectionListener[] removeTreeSelectionListeners() {
        // Returns the removed listeners so the caller can restore them in the same order.
        TreeSelectionListener [] listeners = pnlTree.tree.getTreeSelectionListeners();
        for (TreeSelectionListener tsl : listeners) {
            pnlTree.tree.removeTreeSelectionListener(tsl);
        }
        return listeners;
    }
    private void addTreeSelectionListeners(TreeSelectionListener [] listeners) {
        for (TreeSelectionListener tsl : listeners) {
            pnlTree.tree.addTreeSelectionListener(tsl);
        }
    }
    
    public void avmgrTreeNodeDeleted(AvmgrTreeEvent treeEvent) {
        
        // A deleted domain moves the selection to its parent and scrolls to it; a deleted client
        // only recomputes the domain state.
        AvmgrTreeNode deletedNode = (AvmgrTreeNode)((TreeNode) treeEvent.getTreeNode());
        if(deletedNode.isDomain()){
            // if someone else deleted a domain, select its parent node
            AvmgrTreeNode parentNode = (AvmgrTreeNode) treeEvent.getTreeNode().getParent();
            if(parentNode != null){
                TreePath treePath = new TreePath( parentNode.getPath() );
                pnlTree.getTree().setSelectionPath( treePath );
                pnlTree.getTree().scrollPathToVisible( treePath );
            } else {
                // Without a parent there is nothing to select nearby, so the root is selected when
                // the selection is empty.
                setDpnSelectedIfNoSelection();
            }
        } else {
            // Update the domain info
            setDomainState(pnlTree.getSelectedNode());
        }
    }
    
    public void avmgrTreeNodeMoved(AvmgrTreeEvent treeEvent) {
        String destDir = treeEvent.getDestinationPathStr();

        // Selects the destination only when it resolves to a tree path; the resulting tree
        // selection change then refreshes the state and the users.
        if(destDir != null){
            // set selection to the moved node
            if(pnlTree.tree.getTreePathFromFullyQualifiedName (destDir) != null)
                pnlTree.tree.setSelectionPath(pnlTree.tree.getTreePathFromFullyQualifiedName(destDir));
        }
    }


    /**
     * Renders the user table cells disabled for the MC and root
     * user accounts.
     */
    public class MyTCRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The default renderer output is kept, and only its enabled flag changes per row.
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            TableSorter sorter = (TableSorter) userTable.getModel();
            UserTableModel model = (UserTableModel) sorter.getModel();
            AppUser obj = (AppUser) model.getObjectAt(row);
            // MC and root accounts render disabled, matching isUnEditableAccount, which blocks
            // editing them.
            if ((! obj.isMCUser()) && (! obj.isRootUser())) {
                comp.setEnabled(true);
            } else {
                comp.setEnabled(false);
            }
            return comp;
        }
    }

    /**
     * Determines whether the account specified can be edited
     * @param row specifies which user in display to check against
     * @return true if account is not editable
     */
    private boolean isUnEditableAccount(int row) {
        // Returns true for a negative row as well as for MC and root users, so doUserSelected
        // treats "nothing selected" as not editable.
        TableSorter sorter = (TableSorter) userTable.getModel();
        UserTableModel model = (UserTableModel) sorter.getModel();
        if (row >= 0) {
            AppUser usr = (AppUser) model.getObjectAt(row);
            return (usr.isMCUser() || usr.isRootUser());
        }
        return true;
    }

    /**
     * called when we want to sort a table
     * @param col
     * @param order
     */
    private void doTableSorting(int col, Integer order) {
        try {
            TableSorter sorter = (TableSorter) userTable.getModel();
            // The Integer order is compared with ORDER_ASCENDING; any other value sorts
            // descending, and errors are only logged.
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

	/**
	 * Looks up the vCenter for the node's CID; a missing vCenter or one with an empty name
	 * produces a message and no dialog.
	 */
	private void addMultipleVMClients(AvmgrTreeNode aNode)
		throws InvalidDomainException,
			RemoteException,
			ServiceException
	{
		//find the vCenter of the domain
		VmwareVirtualCenterDescriptor vc = Proxy.getVmwareInstance().getVirtualCenterByCid(aNode.getVcCid());
		
		if (vc != null && vc.getName().length() != 0) {

			try {
				// The bulk dialog opens only when the connection check returns false; exceptions
				// in this block are logged, not shown.
				if (! VmwareUtils.warnIfvCenterConnectionsDown(getParent(), vc.getDirectory(), true) ) {
					new BulkAddVmClientsDialog((JFrame) getTopLevelAncestor(), vc.getDirectory(), aNode, this);
				}	
				
			} catch (Exception e) {
				MCException.logException(e);
			}
		} else {
			MCOptionPane.showMessageDialog(this, "Unable to retrieve the vCenter name.");
		}
	}

	private void setCurrentSelectedNode(AvmgrTreeNode aNode) { currentSelectedNode = aNode; }

	public AvmgrTreeNode getCurrentSelectedNode() { return currentSelectedNode; }
	
	/**
	 * Static accessor for the shared tab index last set by the tab listener.
	 */
	public static int getCurrentTabIndex() { return _currentTabIndex; }

	/**
	 * Reloads the user model for a node that must not be null, since its name is logged; widths
	 * are refitted only while resizeColumns is set.
	 */
	private void updateTableModel(AvmgrTreeNode node) {

		TableSorter sorter = (TableSorter) userTable.getModel();
		UserTableModel model = (UserTableModel) sorter.getModel();
		logger.fine("updating user for node:" + node.getName());			
		model.update(node);

        if (resizeColumns) {
            setTableColWidthsForData();
        }
	}

	public void setTableColWidthsForData() {
		userTable.setTableColWidthsForData(mainSplitPane);
	} 
    
	/**
	 * On a right click over a tree row, selects that node, refreshes the users and the state
	 * directly, relabels the add-client item and shows the popup; clicks over empty space show
	 * nothing.
	 */
	public void mouseClickOnDomain(JPopupMenu popupMenu, MouseEvent e, Component c) {

		if (SwingUtilities.isRightMouseButton(e)) {

			// get the tree path where the click was made
			int row = pnlTree.tree.getRowForLocation(e.getX(), e.getY());
			TreePath tp = pnlTree.tree.getPathForRow(row);
			// The popup item at component index 6 is the one relabelled as New Client or New
			// Client(s).
			JMenuItem popUpAddClient = (JMenuItem) popupMenu.getComponent(6);

			if (tp != null) {  // under a node

				AvmgrTreeNode tNode = (AvmgrTreeNode)tp.getLastPathComponent();

				// The client selection is cleared first so the domain state is not replaced by a
				// stale client state.
				myTTPane.clearSelection();
				pnlTree.tree.setSelectionPath(tp);
				pnlTree.tree.grabFocus();

				updateTableModel(tNode);
				setDomainState(tNode);

				// Same singular and plural rule as the toolbar labels in the tree selection
				// listener.
				if (!tNode.isVirtualCenterDir() && !tNode.getDirInVcDomain())
					popUpAddClient.setLabel("New Client...");
				else
					popUpAddClient.setLabel("New Client(s)...");


				Object oNode = tp.getLastPathComponent();
				if (oNode != null) {
					popupMenu.validate();
					popupMenu.repaint();
					popupMenu.show(c, e.getX(), e.getY());
				}
			}
		}
	}

	/**
	 * A right click selects the row under the pointer and syncs the client state; the popup is
	 * shown even when the click misses every row.
	 */
	public void mouseClickOnClient(JPopupMenu popupMenu, MouseEvent e,
			MyTreeTablePane table) {

		if (SwingUtilities.isRightMouseButton(e)) {

			int row = table.rowAtPoint(e.getPoint());

			if (row >= 0) {
				table.getSelectionModel().setSelectionInterval(row, row);

				treeTableValueChanged	//put the node into the table
					(pnlClient.getSelectedNode());
			}

			popupMenu.show(table, e.getX(), e.getY());
		}
	}
	
	
	/**
	 * Synchronizes one vCenter domain in the background and writes progress into the given status
	 * dialog; a cancel hides the dialog without a report.
	 */
	public class RefreshVcTask	 extends SwingWorker<AppStatus, Void> {    
        private TaskStatusDialog statusDlg;
        private AvmgrTreeNode node;

        public RefreshVcTask(TaskStatusDialog statusDlg, AvmgrTreeNode node) {

            this.statusDlg = statusDlg;
            this.node = node;
            // The dialog is shown as soon as the task is built, so it is open before execute()
            // starts the background work.
            this.statusDlg.setVisible(true);
        }
        
        /*
         * Main task. Executed in background thread.
         */
        @Override
        protected AppStatus doInBackground() {
            
            AppStatus status = null;
            
            try {
                
				statusDlg.appendResults("Synchronizing with vCenter " + node.getDisplayName() + ".");
				// The server refresh is keyed by the node's vCenter CID.
				status = Proxy.getUserManagerInstance().refreshVcDomain(node.getVcCid(), Globals.getLoginPrincipal());
            
			} catch (Exception e) {
			    MCException.logException(e);
			    // Any exception cancels the task, so done() only hides the dialog.
			    cancel(true);
            }

            return status;
        }
        
        @SuppressWarnings("deprecation")
		@Override
        protected void done() {  
            try {
                // A cancelled task returns immediately, so get() is never called on it.
                if (isCancelled()) { // exit immediately if the task has been cancelled
                    statusDlg.setVisible(false);
                    return;
                } 
                // otherwise, continue with status processing
                AppStatus status = get();
                
                // Both branches fill the progress bar and stop its indeterminate mode; success
                // writes a fixed message and failure writes the event summary.
                if (status.isSuccessful()){                    
                    statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
					statusDlg.getProgressBar().setIndeterminate(false);
					statusDlg.appendResults("vCenter data synchronized.");
                } else {
						statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
						statusDlg.getProgressBar().setIndeterminate(false);
						statusDlg.appendResults(status.getEvent().getSummary());
                }
				// The cancel button is enabled at the end so the user can dismiss the dialog.
				statusDlg.btnCancel.setEnabled(true);    
            } catch (Exception ex) {
            }
        }
    }
}
