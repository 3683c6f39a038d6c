/*
 * Shows the VMware inventory as a tree on the left of a split pane, with details of the selected
 * node on the right. Construction registers with the event generator and lays out the left side.
 * populate must then be called to fetch virtual centers through Proxy and build the tree for the
 * current view. A tab switch flips hostsAndClustersView and goes through changeView, which
 * discards the tree and calls populate again. Selecting a node records it, refills the right panel
 * and sets the actions state.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareAlertDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class VmwarePanelClientsInTable extends MCSplitPane implements IVmwareEventListener {

	/**
	 * A non-null root makes populate return without building anything, so it also serves as the
	 * built flag. changeView and a failed populate reset it to null.
	 */
	protected VmwareTreeRoot root = null;
	protected JTree tree = null;
	
	protected JPanel rightPanel = new JPanel(new BorderLayout());
	protected PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();
	// flag for the vmware properties view
	protected boolean bShowFolderProperties = true;
	protected boolean bShowVirtualDisksOnly = false;
	protected String vcDomain = null;
	protected boolean bDebug = false;
	
	private VmwareTreeNode currentNode;
	
	// View VMs & Templates or Host & Clusters
	protected boolean hostsAndClustersView;
	/**
	 * Kept so changeView can detach the listener from the old tree before discarding it.
	 */
	protected TreeSelectionListener tsl;
	
	protected MCTabbedPane leftTabbedPane = new MCTabbedPane();
	protected JPanel pVMTemplateView      = new JPanel(new BorderLayout());
	protected JPanel pHostClusterView     = new JPanel(new BorderLayout());
	protected String VM_TEMPLATE_TAB      = "VMs & Templates";
	protected String HOST_CLUSTER_TAB     = "Hosts & Clusters";
	protected JPanel leftPanel            = new JPanel(new BorderLayout());
	
	protected VmwareVirtualCenterDescriptor desc;
	/**
	 * Must be non-null before populate runs for a vCenter tenant, since populate reads the
	 * inventory path from it.
	 */
	protected VmwareMorDescriptor sourceDesc;

	// constructor
	public VmwarePanelClientsInTable(){
		
		VmwareEventGenerator.getInstance().addListener(this);
		
		this.setDividerLocation(265);
		
		initComponent();
	}	
	
	/**
	 * @param vcDomain - FQN for a VirtualCenter
	 */
	public VmwarePanelClientsInTable(String vcDomain) {
		
		// A lookup failure only logs, so desc stays null. populate then repeats the same lookup,
		// where a failure does propagate.
		this.vcDomain = vcDomain;  

		// Get the underlying VC domain
		if (vcDomain != null && !vcDomain.isEmpty())
		{
			// Get the descriptor by path
			try
			{
				desc = Proxy.getVmwareInstance().getVirtualCenterByPath(vcDomain);
			}
			catch (Exception e)
			{
				// Log the exception and continue
				MCException.logException(e);
			}
		}
		
		VmwareEventGenerator.getInstance().addListener(this);
		
		this.setDividerLocation(265);
		
		initComponent();
	}
	
	/**
	 * desc is only set by the vcDomain constructor, so the no-argument constructor always offers
	 * both tabs. The change listener is registered after both addTab calls, so the initial tab
	 * selection does not trigger changeView.
	 */
	private void initComponent( ) {
		
		// A host only shows the Hosts & Clusters view, otherwise both views are offered as tabs
		if(desc != null && desc.isHost()){
			
			hostsAndClustersView = true;
			leftPanel.add(pHostClusterView);
			getSplitPane().setLeftComponent(leftPanel);
			
		} else {
			
			leftTabbedPane.addTab(VM_TEMPLATE_TAB, pVMTemplateView);
			leftTabbedPane.addTab(HOST_CLUSTER_TAB, pHostClusterView);
			leftTabbedPane.addChangeListener(new VmwareViewChangeListener());
			leftTabbedPane.setBorder(null);
			getSplitPane().setLeftComponent(leftTabbedPane);
			
		}
	}	
	
	private MCSplitPane getSplitPane(){		
		return this;
	}	
	
	/**
	 * With vcDomain null, every virtual center from getVirtualCenters(null) becomes a child of
	 * root. With a domain set, only desc does, and it is resolved here if the constructor's lookup
	 * failed. Once desc is set, a later setVcFQN value is not resolved again.
	 */
	public void populate() throws Exception {  
	
		if (null ==root ) {
			
			try {		
				
				root = new VmwareTreeRoot(hostsAndClustersView);	
				
		        ArrayList<VmwareVirtualCenterDescriptor> lst = null;
		        if(null == vcDomain){
		        	lst = Proxy.getVmwareInstance().getVirtualCenters(null);
		        } else {
		        	if(desc==null){
		        		desc = Proxy.getVmwareInstance().getVirtualCenterByPath(vcDomain);
		        	}
		        	lst = new ArrayList<VmwareVirtualCenterDescriptor>();
		        	lst.add(desc);
		        }
		        
		        for(VmwareVirtualCenterDescriptor vc: lst) { 
		        	
		        	String inventoryPath = null;
		        	
		        	if(Globals.isVCenterTenant()){
		        		
		        		// The path is taken for the view type of the current tab, so each view
		        		// gets its own inventory path.
		        		inventoryPath = sourceDesc.getInventoryPath(hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER : VMwareViewTypeEnum.VM_TEMPLATE);
		        		
		        	}       	      
		            
		            root.add(new VmwareTreeRoot(vc, bDebug, hostsAndClustersView, inventoryPath));
		        }
		        		        
		      } catch (Exception e){
		    	  MCException.logException(e);
		    	  // Resetting root lets the next populate call retry from scratch.
		    	  root = null;
		    	  throw new Exception(e);
		      }
		
		      tree = new JTree(root);		
			  // A row height of 0 makes JTree ask the renderer for each row's height.
			  tree.setRowHeight(0);
		      // The synthetic root is hidden and handles are shown, so each virtual center appears
		      // as a top-level expandable row.
		      tree.setRootVisible(false);		
		      tree.setShowsRootHandles(true);
		      tree.setCellRenderer(new VmwareTreeRenderer());
		      
		      // Only the panel of the current view is refilled. The other view's panel keeps what
		      // it held before.
		      if(hostsAndClustersView){
		    	  pHostClusterView.removeAll();
		    	  pHostClusterView.add(new MCScrollPane(tree), BorderLayout.CENTER);
		      } else { 
		    	  pVMTemplateView.removeAll();
		    	  pVMTemplateView.add(new MCScrollPane(tree), BorderLayout.CENTER);
		      }
		      
			  getSplitPane().setRightComponent(rightPanel);			  
		      
		      TreeSelectionModel tsm = tree.getSelectionModel();
		      tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		      tsl = new VmwareTreeSelectionListener();
		      tsm.addTreeSelectionListener(tsl);
		
	  		}
 
	}
	
	/**
	 * Switch between VMs & Templates and Hosts & Clusters view.
	 */
	protected void changeView() {
	
	    // Any exception from the rebuild is logged and not rethrown, so a tab switch does not
	    // propagate a failure.
	    try{
	    	// Remove any existing structure; none exists when loading failed.
	    	if (null != tree) {
	    		tree.removeTreeSelectionListener(tsl);
	    		root.removeAllChildren();
	    	}
	    	// The right panel is detached here and put back by populate, or by refreshRightPanel
	    	// on the next selection.
	    	getSplitPane().remove(rightPanel);
	    	tree = null;
	    	root = null;
	    	populate();
	    	 	    	
	    } catch(Exception e){
	        MCException.logException(e);	        
	    }
	}
	
	
	/**
	 * A null node, the root, or a node with VM browsing disabled gets blank placeholder panels
	 * instead. The north placeholder is only added when properties are shown, which matches the
	 * populated layout.
	 */
	protected void refreshRightPanel(VmwareTreeNode node) {
		
		rightPanel.removeAll();
	
		
		// The properties panel goes north and the virtual machines panel in the center.
		if (null != node && !node.isRoot() && !node.isDisableBrowseVm()) {
			if (bShowFolderProperties)
				rightPanel.add(new VmwarePropertiesPanel(node), BorderLayout.NORTH);
			VmPanel pnlVm = new VmPanel(node);
			pnlVm.setShowVirtualDisksOnly(bShowVirtualDisksOnly);
			rightPanel.add(pnlVm, BorderLayout.CENTER);
		} else {
			if (bShowFolderProperties)
				rightPanel.add(new JPanel(), BorderLayout.NORTH);
			rightPanel.add(new JPanel(), BorderLayout.CENTER);
		}
		getSplitPane().setRightComponent(rightPanel);

		
		// Update the actions state for the selected node
		if (null != node && node.isVm()) {
			// VM actions are enabled only for a VM node. Every other case, including a null node,
			// switches to noVmState.
			actionsDelegator.setActionsState(PolicyStateDelegator.vmState);
		} else {
			actionsDelegator.setActionsState(PolicyStateDelegator.noVmState);
		}
	}
	 
	
	private class VmwareTreeSelectionListener implements TreeSelectionListener {
		
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			
			// A null lead path means the selection was cleared, and the current node and right
			// panel then keep their last values.
			TreePath path = e.getNewLeadSelectionPath();
			if (path != null) {
				
				// Every node in this tree must be a VmwareTreeNode, or this cast fails.
				VmwareTreeNode node = (VmwareTreeNode) path.getLastPathComponent();
				
				setCurrentNode(node);
				
				refreshRightPanel(node);							
			}		
		}
		
	}
	
	/**
	 * Handler for tabbed panes in left panel - "VMs & Templates" | "Hosts & Clusters"
	 *
	 */
	private class VmwareViewChangeListener implements ChangeListener {
	
	    @Override
	    public void stateChanged(ChangeEvent e){	
	
	      JTabbedPane tabSrc = (JTabbedPane)e.getSource();
	      String tab = tabSrc.getTitleAt(tabSrc.getSelectedIndex());        
	      // Any title other than VM_TEMPLATE_TAB selects Hosts & Clusters. Each switch rebuilds
	      // the tree through the proxy rather than reusing the previous one.
	      hostsAndClustersView = tab.equals(VM_TEMPLATE_TAB) ? false : true;
	      changeView();
	    }
  	}



	/**
	 * Alerts from the event generator are ignored by this panel.
	 */
	@Override
	public void handle(VmwareAlertDescriptor alert, VmwareMorDescriptor mor) {

	}
		
	/**
	 * Shows or hides the properties panel
	 * @param b
	 */
	public void setShowFolderProperties ( boolean b ) {
		bShowFolderProperties = b;
	}
	
	public void setShowVirtualDisksOnly ( boolean b ) {
		bShowVirtualDisksOnly = b;
	}
	
	/**
	 * Takes effect only when populate next builds the tree, that is after changeView or while root
	 * is null.
	 */
	public void setDebug ( boolean b ) {
		bDebug = b;
	}
	
	private void setCurrentNode(VmwareTreeNode aNode){
		currentNode = aNode;
	}
	
	/**
	 * Returns the current selected MOR
	 * @return TreeNode 
	 */	
	protected VmwareTreeNode getCurrentNode(){
		return currentNode;
	}	
	
	/**
	 * Get the virtualcenter or host fully qualified name.
	 * @return
	 */
	public String getVcFQN(){
		return vcDomain;
	}
	
	/** 
	 * Sets the virtualcenter or host fully qualified name.
	 * @param vcDomain
	 */
	public void setVcFQN(String vcDomain){
		this.vcDomain = vcDomain;
	}
	
	/**
	 * get the root instance of data set, for example, Vm And Templates tree, or Host And Clusters tree
	 * @return
	 */
	public VmwareTreeRoot getRoot(){
		return this.root;
	}
	
	/**
	 * Setting a non-null root makes populate skip building the JTree and its selection listener.
	 */
	public void setRoot(VmwareTreeRoot root){
		this.root = root;
	}
	
	/**
	 * Sets the flag between the Hosts & Clusters tree and the Vms & Template tree
	 * @param b 
	 */
	public void setHostsAndClustersView ( boolean b ) {
		// Only changes which tree populate builds next; the selected tab is not switched.
		hostsAndClustersView = b;
	}
	
}
