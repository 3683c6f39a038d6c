package com.fendalio.mc.gui.console.mon;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceLocationInfo;

import java.awt.BorderLayout;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Services tree panel. 
 * This panel provides a tree JTree structure on the left side of 
 * Services Monitoring tab
 */
public class ServicesTreePanel
		extends JPanel {
	private static final long serialVersionUID = 1L;
	
	public JTree tree; // graphic treeview panel pane

	private Set<ExternalServiceLocationInfo> eslSet = null;

	private Logger log = Logger.getLogger(getClass().getName());

	private ServicesTableModel servicesTableModel = null;

	private ServicesTabPanel servicesTab = null;

	private DefaultTreeModel model; // tree view data model

	private ServicesTreeNode rootNode = null; // current root node of the tree

	/**
	 * Default Constructor
	 */
	public ServicesTreePanel() {
		super();
		init();
	}

	/**
	 * Constructor
	 *
	 * @param servicesTableModel ServicesTableModel
	 */
	public ServicesTreePanel(ServicesTabPanel servicesTab, ServicesTableModel servicesTableModel) {
		super();
		this.servicesTableModel = servicesTableModel;
		this.servicesTab = servicesTab;
		init();
	}

	/**
	 * Initialization routine
	 */
	private void init() {
		initRootTreeNode();
		tree = new JTree(model);
		tree.setSelectionRow(0);
		tree.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
		tree.setRootVisible(true);
		tree.setShowsRootHandles(false);
		tree.setCellRenderer(new ServicesTreeRenderer());

		tree.addTreeSelectionListener(new ServicesTreeSelectionListener(servicesTableModel));
		tree.addTreeExpansionListener(new ServicesTreeExpansionListener(this));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		setLayout(new BorderLayout());
		add(new MCScrollPane(tree));
	}

	/**
	 * Initialize the root tree node["DPN"]
	 */
	private void initRootTreeNode() {
		// Other roles get no root node, so model stays null and the JTree is built without a
		// model.
		if (MCGlobals.isRootRole() || MCGlobals.isSubDomainAdminRole()) {
			try {
				eslSet = Proxy.getMonitorInstance().getInfo();
				if (eslSet != null && eslSet.size() > 0) {
					Object[] objArr = eslSet.toArray();
					ExternalServiceLocationInfo eslInfo = (ExternalServiceLocationInfo) objArr[0];
					// A single-node server with just one location uses that location as the root.
					// Otherwise the cluster root holds modules and then locations.
					if ((eslSet.size() > 1) || !eslInfo.isSingleNodeServer()) {
						rootNode = new ServicesTreeNode();
					} else {
						rootNode = new ServicesTreeNode(eslInfo);
				 	}
					model = new DefaultTreeModel(rootNode);
					// The model must exist before buildTree, because buildTree calls
					// model.nodeStructureChanged.
					buildTree(rootNode);
				}
			} catch (Exception e) {
			   	MCExceptionHandler.handleException(servicesTab, e);
			}
		}
	}


	/**
	 * Update the DefaultTreeModel and update the view
	 */
	public void update(ServicesTreeNode root) {
	    buildTree(root);
	    // Selecting row 0 fires the selection listener, which refreshes the table for the top row.
	    tree.setSelectionRow(0);
	}

	/**
	 * get the last selected tree path
	 */
	public ServicesTreeNode getLastSelectedPathComponent()
	{
	    return (ServicesTreeNode)tree.getLastSelectedPathComponent();
	}
	
	/**
	 * Builds the tree structure below the given node:
	 * root, then module nodes, then location nodes.
	 */
	private void buildTree(ServicesTreeNode root) {
		if (MCGlobals.isRootRole() || MCGlobals.isSubDomainAdminRole()) {
			try {
				eslSet = Proxy.getMonitorInstance().getInfo();
				if (eslSet != null && eslSet.size() > 0) {
				    switch(root.getServiceNodeType()) {
					case ServicesTreeNode.ROOT:
					    buildTreeFromRoot(root, eslSet);
					    break;
					case ServicesTreeNode.MODULE:
					    buildTreeFromModule(root, eslSet);
					    break;
					case ServicesTreeNode.LOCATION:
					    buildTreeFromLocation(root, eslSet);
					    break;
				    default:
					    break;
				    }
				}
				// This runs even when the monitor returns no locations, so the view redraws after
				// the children are cleared.
				model.nodeStructureChanged(root);
			} catch (Exception e) {
				MCExceptionHandler.handleException(servicesTab, e);
			}
		}
	}

	/**
	 * Rebuilds the module and location nodes below the root node.
	 */
	private void buildTreeFromRoot(ServicesTreeNode root, Set<ExternalServiceLocationInfo> eslSet) {
		//start with a fresh tree
		root.removeAllChildren();

		// module nodes, indexed by module number
		ServicesTreeNode[] nodeArray = new ServicesTreeNode[11];

		// For each service location (in the 'module-node' format)
		for (ExternalServiceLocationInfo info : eslSet) {
			// The module string must parse as an integer from 0 to 10. Otherwise parseInt or the
			// array index throws, the handler reports it, and the tree is left partly built.
			int moduleVal = Integer.parseInt(info.getModule());
			ServicesTreeNode child = nodeArray[moduleVal];

			// Add intermediate module node
			if (child == null) {
				child = new ServicesTreeNode(info.getModule());
				// One module node is made per distinct module number, in the order first seen in
				// the set.
				nodeArray[moduleVal] = child;
				log.finer("Adding node: " + child.toString()); //$NON-NLS-1$
				root.add(child);
			}
					 
			ServicesTreeNode newChild = new ServicesTreeNode(info);
			log.finer("Adding node: " + newChild.toString());
			child.add(newChild);
		}
	}

	/**
	 * Rebuilds the location nodes below a module node.
	 */
	private void buildTreeFromModule(ServicesTreeNode root, Set<ExternalServiceLocationInfo> eslSet) {
		//start with a fresh tree
		root.removeAllChildren();

		for (ExternalServiceLocationInfo info :eslSet) {
		     // The match is on the bare module value, not on the prefixed node name.
		     if (info.getModule().equals(root.getModule())) {
			 ServicesTreeNode newChild = new ServicesTreeNode(info);
			 log.finer("Adding node: " + newChild.toString());
			 root.add(newChild);
		    }
		}
	}

	/**
	 * Refreshes the location info of a location node.
	 */
	private void buildTreeFromLocation(ServicesTreeNode root, Set<ExternalServiceLocationInfo> eslSet) {
		 for (ExternalServiceLocationInfo info : eslSet) {
		     if (info.getModule().equals(root.getModule()) && 
			 info.getNode().equals(root.getNode())) {

		     	// The node keeps its label and only its info object is replaced, so the tooltip
		     	// and table pick up the new values.
		     	root.setEslInfo(info);
		    }
		}
	}

	
	class ServicesTreeSelectionListener implements TreeSelectionListener {
		private ServicesTableModel servicesTableModel = null;

		public ServicesTreeSelectionListener(ServicesTableModel servicesTableModel) {
			this.servicesTableModel = servicesTableModel;
		}
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			TreePath tp = e.getPath();
			ServicesTreeNode node = (ServicesTreeNode) tp
					.getLastPathComponent();
			// Selecting a node rebuilds the table from a fresh monitor query.
			servicesTableModel.update(node);
		}
	}

	class ServicesTreeExpansionListener implements TreeExpansionListener {
		private ServicesTreePanel servicesTreePanel = null;

		public ServicesTreeExpansionListener(ServicesTreePanel servicesTreePanel) {
			this.servicesTreePanel = servicesTreePanel;
		}
		@Override
		public void treeExpanded(TreeExpansionEvent e) {
			TreePath tp = e.getPath();
			ServicesTreeNode node = (ServicesTreeNode) tp.getLastPathComponent();
			// Each expansion rebuilds the children from a fresh query and moves the selection back
			// to row 0.
			servicesTreePanel.update(node);
		}
		@Override
		public void treeCollapsed(TreeExpansionEvent e) {
		}
	}
}
