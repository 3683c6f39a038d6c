/*
 * Shows a server-management tab: a time stamp on top and a split pane with a tree over the cluster
 * window's shared model on the left and a management view on the right. Selecting a tree node
 * sends it to a view setter picked by the node's kind, and enables or disables the Data Domain
 * edit and delete controls. refresh() reinstalls the model but keeps the user's expanded nodes and
 * selection, matching them in the new tree by their path text. The suspend, resume, maintenance
 * and garbage-collection actions each ask for confirmation, call the remote server through Proxy,
 * store the returned state in DpnStatus, and then ask the cluster window to refresh.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.DPNAppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTimePanel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implementing EventCodeConstants lets the GUI_*_INITIALIZED event codes be used here without
 * qualification.
 */
public class DpnManagerPanel extends MCTabPanel implements EventCodeConstants
{
    //GUI Components
    MCTimePanel pnlTime = new MCTimePanel();
    
    /**
     * Built from parent.model in the constructor and given the current parent.model again on every
     * refresh().
     */
    private JTree tree;
    DpnManagementViewPanel pnlManagementView = new DpnManagementViewPanel();
	ClusterWindow parent  = null;

    private String clname = getClass().getName();
    Logger logger = Logger.getLogger(clname);
    
    /**
     * Holds JTree.getRowForPath for the last displayed selection, which is -1 when that node sits
     * under a collapsed parent.
     */
    private int curSelectedRow = 0;

    public DpnManagerPanel(ClusterWindow parent)
    {
        this.parent = parent;
       
        setPreferredSize(new Dimension(790,480));  

        MCSplitPane split = new MCSplitPane();
        split.setName("SplitPane");

        // The divider location is in pixels and sets the starting width of the tree column.
        split.setDividerLocation(150);

    	tree = new JTree(parent.model);
    	tree.setShowsRootHandles(true);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        // getRowCount() grows as rows expand, so this loop reaches every newly visible row and
        // opens the whole tree. For example, a root with two children of three leaves each starts
        // at 1 row, then has 3 rows after row 0 expands, and ends with 9 rows.
        int row = 0;
    	while (row < tree.getRowCount())
        {
    		tree.expandRow(row++);
        }
        
    	MCScrollPane sp = new MCScrollPane(tree);
        
    	//Set cell renderer
        DpnTreeRenderer r = new DpnTreeRenderer();
        tree.setCellRenderer(r);

		//Set tree selection model
        TreeSelectionModel tsm = tree.getSelectionModel();
    	// With single selection, the new lead path is the only selected node, and displaySelection
    	// depends on that.
    	tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        //Register listeners
		tree.addTreeSelectionListener(dpnTreeSelectionListener);
        // A JTree shows no renderer tooltips unless it is registered with the shared
        // ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);
    	setName("Server Management");
	    setLayout(new BorderLayout());
        
        split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
         
        split.setLeftComponent(sp);
        split.setRightComponent(pnlManagementView);
        
        add(pnlTime, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);

    }

    public JTree getTree()
    {
    	return tree;
    }

    public void refresh()
    {
        logger.entering(clname, "refresh");
        try
        {
            // The selection and expanded paths are captured before setModel, because
            // JTree.setModel clears both.
            TreePath  savedPath = tree.getSelectionPath();
	        List<TreePath> expandedDesc = new ArrayList<TreePath>();
            // getExpandedDescendants returns null when the root itself is not expanded, and the
            // empty list is kept in that case.
            Enumeration<TreePath> e = tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
            if(e != null)
                expandedDesc = Collections.list(e);

            // After this call the saved TreePath objects point at nodes of the old model, so they
            // are matched by text through findPath instead of being reused.
            tree.setModel(parent.model);
    		pnlTime.setTime(new Date());
           	
           	expandPaths(expandedDesc);
           	if(savedPath != null)
           	{
           	    // The saved path's toString, for example "[Servers, node1]", is searched for in
           	    // the new tree. If the node is gone, selection falls back to row 0.
           	    TreePath path = findPath((TreeNode)tree.getModel().getRoot(), savedPath.toString());
                if(path != null)
                    tree.setSelectionPath(path);
                else
                    tree.setSelectionRow(0);
            }
            else
                tree.setSelectionRow(0);
        }
        catch(Exception ex)
        {
            MCExceptionHandler.handleException(this, ex);
        }
        finally
        {
            logger.exiting(clname, "refresh");
        }
    }
    
    /**
     * Rebuilds each old path into the same "[a, b, c]" text that TreePath.toString produces, using
     * each node's toString, and expands the matching path in the new model. Paths whose text no
     * longer exists are skipped without error.
     */
    private void expandPaths(List<TreePath> paths)
    {
        if(paths != null)
        {
            Iterator<TreePath> iter = paths.iterator();
            TreePath tp = null;
            while(iter.hasNext())
            {
                StringBuilder sb = new StringBuilder();
                tp = iter.next();
                sb.append("[");
                for(int i = 0; i < tp.getPathCount(); i++)
                {
                    if(i > 0)
                        sb.append(", ");
                    sb.append(tp.getPath()[i].toString());
                }
                sb.append("]");
                TreePath p = findPath((TreeNode)tree.getModel().getRoot(), sb.toString());
                // Paths that are already open are left alone, so a refresh does not send redundant
                // expansion events.
                if(p != null && !tree.isExpanded(p))
                    tree.expandPath(p);
            }
        }
    }
    
    /**
     * Searches depth-first in preorder from the given node and returns the first node whose full
     * TreePath text equals path, or null if none does. When two nodes share the same label chain,
     * the first one visited wins. Every node must be a DefaultMutableTreeNode, or the cast throws.
     */
    private TreePath findPath(TreeNode parent, String path)
    {
        DefaultMutableTreeNode p = (DefaultMutableTreeNode)parent;
        TreePath tp = new TreePath(p.getPath());
        if(tp.toString().equals(path))
            return tp;
        Enumeration e = parent.children();
        while(e.hasMoreElements())
        {
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode)e.nextElement();
            tp = findPath(tn, path);
            if(tp != null)
                return tp;
        }
        return null;
    }

  	/**
  	 * Field initializers run before the constructor body, so this listener already exists when the
  	 * constructor registers it.
  	 */
  	TreeSelectionListener dpnTreeSelectionListener = new TreeSelectionListener()
  	{
      public void valueChanged(TreeSelectionEvent e)
      {
        doTreeSelectionChanged(e);
      }
    };

	//Tree Selection Event
    public void doTreeSelectionChanged(TreeSelectionEvent e)
    {
    	// The new lead path is null when the selection is cleared, and displaySelection then
    	// empties the view.
    	displaySelection(e.getNewLeadSelectionPath());
    }

	private void displaySelection(TreePath path)
	{
    	try
    	{
	    	if (null != path)
	    	{
				curSelectedRow = tree.getRowForPath(path);
                        
				// Every node in the model must be a ServerTreeNode. Kinds 1, 2 and 4 must also be
				// DpnTreeNode, or the cast throws and the exception handler reports it.
				ServerTreeNode node = (ServerTreeNode) path.getLastPathComponent();
                // node kinds: 1 = server, 2 = module, 3 = node, 4 = disk
                switch (node.getKind())
                {
                    case 1:
                        pnlManagementView.setForDpn((DpnTreeNode) node);
                        break;
                    case 2:
                        pnlManagementView.setForModule((DpnTreeNode) node);
                        break;
                    case 3:
                        pnlManagementView.setForNode(node);
                        break;
                    case 4:
                        pnlManagementView.setForDisk((DpnTreeNode) node);
                        break;
            		// A node with any other kind shows the root summary only if it is named
            		// "Servers". Otherwise the view is cleared.
            		default:
            			if (node.getName().equals("Servers"))
            			{
            				pnlManagementView.setForRoot(node);
            			}
            			else
                            pnlManagementView.clearPanel();
                        
                }

				// The Data Domain edit and delete menu items and buttons are reached through the
				// ClusterWindow class, so they are shared. They are enabled only while a
				// DdrTreeNode is selected.
				boolean enableBtn = node instanceof DdrTreeNode;
				ClusterWindow.miDataDomainEdit.setEnabled(enableBtn);
				ClusterWindow.btnDataDomainEdit.setEnabled(enableBtn);

				ClusterWindow.miDataDomainDelete.setEnabled(enableBtn);
				ClusterWindow.btnDataDomainDelete.setEnabled(enableBtn);
	    	}
	    	else
	    	{
	    		pnlManagementView.clearPanel();
	    	}
    	}
        catch (Exception ex)
        {
            MCExceptionHandler.handleException(this, ex);
        }
	}

    /**
     * If the user confirms, the method raises the suspend event, then calls the cluster proxy, and
     * then reports. Because the event is thrown before the remote call, it is raised even if the
     * suspend itself fails. Any exception skips the status update and the refresh.
     */
    public void doSuspend()
    {
        String server = MCResource.getDpnName();
        String msg = "Are you sure you want to suspend " + server + " activities?";

        int response = MCOptionPane.showConfirmDialog(this.getTopLevelAncestor(), msg,
                                                                "Suspend " + server + " activities?",
                                                                JOptionPane.YES_NO_OPTION);
        switch (response)
        {
            case JOptionPane.YES_OPTION:
                try
                {
                    // The event carries no entries, only its code, source and the login principal.
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    EventSource eSrc = new EventSource("MCGUI", this.getClass().getName());
                    int eCode = GUI_SUSPEND_DPN_BACKUPS_INITIALIZED;
                    Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());
                    MCUtils.throwMCEvent(ev);

                    logger.fine("Initiating suspend of " + server + " activities.");

                    DPNAppStatus dpnAppStatus = Proxy.getClusterInstance().doSuspend(Globals.getLoginPrincipal());
                    // The message dialog is modal, so DpnStatus and the window are updated only
                    // after the user closes it.
                    MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                                                     server + " " + "activities are suspended.",
                                                                     "Informational",
                                                                     JOptionPane.INFORMATION_MESSAGE);
		            // update dpn state
		            DpnStatus.setStatus(dpnAppStatus.getDPNState());
		            // update UI
		            parent.refresh();
                }
                catch (Exception ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
                break;

            case JOptionPane.NO_OPTION:
            case JOptionPane.CLOSED_OPTION:
                break;
        }
    }

    /**
     * Works like doSuspend, but uses the resume event code and the cluster proxy's doResume.
     */
    public void doResume()
    {
        String server = MCResource.getDpnName();
        String msg = "Are you sure you want to resume " + server + " activities?";

        int response = MCOptionPane.showConfirmDialog(this.getTopLevelAncestor(), msg,
                                                                "Resume " + server + " activities?",
                                                                JOptionPane.YES_NO_OPTION);
        switch (response)
        {
            case JOptionPane.YES_OPTION:
                try
                {
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    EventSource eSrc = new EventSource("MCGUI", this.getClass().getName());
                    int eCode = GUI_RESUME_DPN_BACKUPS_INITIALIZED;
                    Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());
                    MCUtils.throwMCEvent(ev);
		    
                    logger.fine("Initiating resume of " + server + " activities.");

                    DPNAppStatus dpnAppStatus = Proxy.getClusterInstance().doResume(Globals.getLoginPrincipal());
                    MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                                                     server + " activities are resumed.",
                                                                     "Informational",
                                                                     JOptionPane.INFORMATION_MESSAGE);

		            // update dpn state
		            DpnStatus.setStatus(dpnAppStatus.getDPNState());
		            // update UI
		            parent.refresh();
                }
                catch (Exception ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
                break;
            case JOptionPane.NO_OPTION:
            case JOptionPane.CLOSED_OPTION:
                break;
        }
    }

    //DPN maintenance suspend and resume
    public void doMaintSuspend()
    {
        // Unlike doSuspend, the maintenance actions raise no event and call the DPN proxy instance
        // instead of the cluster one.
        String server = MCResource.getDpnName();
        String msg = "Are you sure you want to suspend " + server + " maintenance activities?";

        int response = MCOptionPane.showConfirmDialog(this.getTopLevelAncestor(), msg,
                                                                "Suspend " + server + " maintenance activities?",
                                                                JOptionPane.YES_NO_OPTION);
        switch (response)
        {
            case JOptionPane.YES_OPTION:
                try
                {
                    logger.fine("Initiating suspend of " + server + " maintenance activities.");

                    DPNAppStatus dpnAppStatus = Proxy.getDpnInstance().suspendMaint(Globals.getLoginPrincipal());
                    MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                                                     server + " maintenance activities are suspended.",
                                                                     "Informational",
                                                                     JOptionPane.INFORMATION_MESSAGE);

		            // update dpn state
		            DpnStatus.setStatus(dpnAppStatus.getDPNState());
		            // update UI
		            parent.refresh();
                }
                catch (Exception ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
                break;

            case JOptionPane.NO_OPTION:
            case JOptionPane.CLOSED_OPTION:
                break;
        }
    }

    public void doMaintResume()
    {
        // Works like doMaintSuspend, but calls resumeMaint.
        String server = MCResource.getDpnName();
        String msg = "Are you sure you want to resume " + server + " maintenance activities?";

        int response = MCOptionPane.showConfirmDialog(this.getTopLevelAncestor(), msg,
                                                                "Resume " + server + " maintenance activities?",
                                                                JOptionPane.YES_NO_OPTION);
        switch (response)
        {
            case JOptionPane.YES_OPTION:
                try
                {
                    logger.fine("Initiating resume of " + server + " maintenance activities.");

                    DPNAppStatus dpnAppStatus = Proxy.getDpnInstance().resumeMaint(Globals.getLoginPrincipal());
                    MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                                                     server + " maintenance activities are resumed.",
                                                                     "Informational",
                                                                     JOptionPane.INFORMATION_MESSAGE);

		            // update dpn state
		            DpnStatus.setStatus(dpnAppStatus.getDPNState());
		            // update UI
		            parent.refresh();
                }
                catch (Exception ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
                break;

            case JOptionPane.NO_OPTION:
            case JOptionPane.CLOSED_OPTION:
                break;
        }
    }

    /**
     * Start Garbage Collection: this method is invoked from the
     * Server toolbar menu. If the maintenance scheduler is enabled,
     * it warns the user that the scheduler will be disabled
     * while garbage collection runs
     */
    public void startGarbageCollection() 
    {
        try
        {
            // Stays false when maintenance is already suspended. It is set to true only after the
            // user agrees to have the scheduler disabled.
            boolean overrideMaintenanceScheduler = false;
            
            // Check the state of the maintenance scheduler. If it's
            // enabled, warn the user and get their permission 
            // before proceeding.
            if( !Proxy.getDpnInstance().getMaintenanceSuspended()) {
            	// The question is asked only while the scheduler is running, and the cluster
            	// window owns the dialog instead of this panel.
            	int answer = MCOptionPane.showConfirmDialogBigYesNoButton
            		(parent,
            				"The maintenance scheduler is enabled.  The maintenance scheduler will be disabled for the duration of this\n" +
            				"operation, and regularly scheduled maintenance operations will not run.  Do you wish to continue?\n",
            				"Start Garbage Collection"); 
                // Any answer other than YES, including closing the dialog, returns before the
                // remote call. The finally block still runs, so the window is refreshed anyway.
                if(answer != JOptionPane.YES_OPTION) {
                	return;
                }
                overrideMaintenanceScheduler = true;
            }
            
            logger.fine("Starting garbage collection.");
            DPNAppStatus dpnAppStatus = Proxy.getDpnInstance().startGarbageCollect( overrideMaintenanceScheduler, Globals.getLoginPrincipal());
            MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                           "Garbage collection started.",
                                           "Informational",
                                           JOptionPane.INFORMATION_MESSAGE);

            // update dpn state
            DpnStatus.setStatus(dpnAppStatus.getDPNState());
        }
        catch (Exception ex)
        {
            // Unlike the other actions, errors here are reported against the cluster window. The
            // refresh in finally runs whether the start succeeded or failed.
            MCExceptionHandler.handleException(parent, ex);
        }
        finally {
	        // update UI
	        parent.refresh();
        }
    }

    /**
     * Follows the same confirm, remote call, status and refresh pattern as doMaintSuspend, using
     * killGarbageCollect.
     */
    public void stopGarbageCollection()
    {
        String server = MCResource.getDpnName();
        String msg = "Are you sure you want to stop " + server + " garbage collection?";

        int response = MCOptionPane.showConfirmDialog(this.getTopLevelAncestor(), msg,
                                                      "Stop " + server + " garbage collection?",
                                                      JOptionPane.YES_NO_OPTION);
        switch (response)
        {
            case JOptionPane.YES_OPTION:
                try
                {
                    logger.fine("Stopping " + server + " garbage collection.");

                    DPNAppStatus dpnAppStatus = Proxy.getDpnInstance().killGarbageCollect(Globals.getLoginPrincipal());
                    MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                                   server + " garbage collection stopped.",
                                                   "Informational",
                                                   JOptionPane.INFORMATION_MESSAGE);
		            // update dpn state
		            DpnStatus.setStatus(dpnAppStatus.getDPNState());
		            // update UI
		            parent.refresh();
                }
                catch (Exception ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
                break;

            case JOptionPane.NO_OPTION:
            case JOptionPane.CLOSED_OPTION:
                break;
        }
    }

    /**
     * The top-level ancestor is cast to JFrame, so the panel must be shown inside a JFrame. The
     * status is read after setVisible returns and before dispose.
     */
    public boolean dataDomainMgmtDlg(int numOfDdr)
    {
        DataDomainMgrDlg ddd = new DataDomainMgrDlg((JFrame)this.getTopLevelAncestor(), numOfDdr);
        ddd.pack();
        ddd.setLocationRelativeTo(this);
        ddd.setVisible(true);
        boolean status = ddd.getStatus();
        ddd.dispose();
        return status;
    }
  
    /**
     * Works like the overload above, but builds the dialog from an existing DdrInfo instead of a
     * count.
     */
    public boolean dataDomainMgmtDlg(DdrInfo ddrInfo)
    {
        DataDomainMgrDlg ddd = new DataDomainMgrDlg((JFrame)this.getTopLevelAncestor(), ddrInfo);
        ddd.pack();
        ddd.setLocationRelativeTo(this);
        ddd.setVisible(true);
        boolean status = ddd.getStatus();
        ddd.dispose();
        return status;
    }
	
}
