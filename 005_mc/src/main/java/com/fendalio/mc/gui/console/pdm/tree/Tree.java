/*
 * Shows a VCenter's datacenters, hosts, clusters and proxies as a Swing tree and lets the user
 * add, edit and delete proxies on it. load rebuilds the whole node hierarchy from a VCenter while
 * keeping the user's selection and expansion. Proxy edits go through a ProxyDialog, which fires
 * "proxy_saved" back to listeners registered here. The tree nodes and the Host objects' proxy
 * lists are kept in step by updateStructure, which announces changes as a "structure_changed"
 * property change. "drag_started" and "drag_finished" property changes on this component set a
 * flag that the renderer uses to grey out nodes.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.pdm.ProxyDialog;
import com.fendalio.mc.gui.console.pdm.tree.dnd.TreeTransferHandler;
import com.fendalio.mc.pdm.Cluster;
import com.fendalio.mc.pdm.Datacenter;
import com.fendalio.mc.pdm.Datastore;
import com.fendalio.mc.pdm.Host;
import com.fendalio.mc.pdm.Network;
import com.fendalio.mc.pdm.Proxy;
import com.fendalio.mc.pdm.VCenter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Tree extends JTree {

	static final Logger LOG = Logger.getLogger( Tree.class.getName() );

	DefaultTreeModel model;
	
	/**
	 * The same root node object stays in place for the tree's whole life; load swaps its user
	 * object and children instead of replacing it, so the model's root never changes.
	 */
	VCenterTreeNode rootNode;
	
	int [] lastSelectedRows = new int[] { 0 };
	
	int flavor;
	
	/**
	 * Set and cleared by the property listener below, and read by the renderer to grey out
	 * non-droppable nodes.
	 */
	boolean dragging;
		
	public Tree() {
		super();
		// Clears the sample model that the no-argument JTree constructor installs, until the real
		// model is set below.
		setModel(null);
		setDragEnabled(true);
        setCellRenderer(new MyTreeCellRenderer());
        setDropMode(DropMode.ON_OR_INSERT); 
        setRootVisible(true);
        setShowsRootHandles(true);
        setExpandsSelectedPaths(true);
        setTransferHandler(new TreeTransferHandler());
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Registration is needed for getToolTipText(MouseEvent) to be consulted; removeNotify
		// undoes it.
		ToolTipManager.sharedInstance().registerComponent(this);

		addMouseListener(new MyMouseListener());
		
		rootNode = new VCenterTreeNode(this, new VCenter());
	 	model = new DefaultTreeModel(rootNode);
	 	setModel(model);	 	

	 	addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				if (pce.getPropertyName().equals("drag_started")) {
					dragging = true;
					repaint();
				} else if (pce.getPropertyName().equals("drag_finished")) {
					dragging = false;
					repaint();
				}
			}		 		
	 	});
	 	
		addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_DELETE) {
					deleteSelectedNode();
				}
			}
			@Override
			public void keyPressed(KeyEvent e) {
			}
			@Override
			public void keyReleased(KeyEvent e) {
				// Delete toggles the selected proxy's deletion state through deleteSelectedNode.
				if (e.getKeyCode()==KeyEvent.VK_DELETE) {
					deleteSelectedNode();
				}
			}				
		});		
	}

	/**
	 * The selection and expanded paths are captured before removeAllChildren discards the old
	 * nodes. They are restored afterwards by matching path text, because the rebuilt nodes are new
	 * objects. A null VCenter becomes an empty one, so only the root is left.
	 */
	public void load(VCenter vCenter) throws Exception {
		if (vCenter==null) {
			vCenter = new VCenter();
		}		
		TreePath selectedPath = getSelectionPath();
		Enumeration expandedPaths = getExpandedDescendants(new TreePath(rootNode.getPath()));
		rootNode.removeAllChildren();	
		rootNode.setUserObject(vCenter);
		rootNode.setLabel(vCenter.getName());
		model.nodeStructureChanged(rootNode);
		// Each datacenter gets a "Hosts" group holding its hosts with their proxies, then a
		// "Clusters" group where each cluster has its own "Hosts" group.
		for (Datacenter dc : vCenter.getDatacenters()) {
			DatacenterTreeNode dtn = new DatacenterTreeNode(this, dc);
			model.insertNodeInto(dtn, rootNode, rootNode.getChildCount());
			model.nodeStructureChanged(rootNode);
			HostParentTreeNode hosts = new HostParentTreeNode(this, "Hosts");
			model.insertNodeInto(hosts, dtn, dtn.getChildCount());
			model.nodeStructureChanged(hosts);
			for (Host h : dc.getHosts()) {
				insertHost(h, hosts);
			}
			ClusterParentTreeNode clusters = new ClusterParentTreeNode(this, "Clusters");
			model.insertNodeInto(clusters, dtn, dtn.getChildCount());
			model.nodeStructureChanged(clusters);
			// The datacenter is expanded recursively before its clusters are added, so the cluster
			// nodes themselves start collapsed; only the datacenter's "Hosts" row is expanded
			// again afterwards.
			expandNode(dtn, true);
			for (Cluster c : dc.getClusters()) {
				insertCluster(c, clusters);	
			}
			model.nodeStructureChanged(dtn);
			expandNode(hosts, false);
		}
		selectNode(selectedPath);
		expandPaths(expandedPaths);
		
		// expand all parents of proxy nodes 
		List<TreeNode> list = getAllChildren(rootNode);
		for (TreeNode tn : list) {
			if (tn instanceof ProxyTreeNode) {
				TreePath tp = new TreePath(((TreeNode)tn.getParent()).getPath());
				expandPath(tp);
			}
		}				
	}

	/**
	 * The error node is appended under the root and is removed by the next load, which clears all
	 * root children.
	 */
	public void displayError(String error) {
		ErrorNode en = new ErrorNode(this, error);
		model.insertNodeInto(en, rootNode, rootNode.getChildCount());
		model.nodeStructureChanged(rootNode);		
	}
	
	/**
	 * Builds a cluster node with its own "Hosts" group holding one host subtree per host.
	 */
	private TreeNode insertCluster(Cluster c, TreeNode parent) {
		ClusterTreeNode ctn = new ClusterTreeNode(this, c);
		model.insertNodeInto(ctn, parent, parent.getChildCount());
		HostParentTreeNode hosts = new HostParentTreeNode(this, "Hosts");
		model.insertNodeInto(hosts, ctn, ctn.getChildCount());
		model.nodeStructureChanged(hosts);
		for (Host h : c.getHosts()) {
			insertHost(h, hosts);
		}
		return ctn;
	}
	
	/**
	 * Adds one proxy child per proxy, in the host's list order.
	 */
	private TreeNode insertHost(Host h, TreeNode parent) {
		HostTreeNode htn = new HostTreeNode(this, h);
		model.insertNodeInto(htn, parent, parent.getChildCount());
		for (Proxy p : h.getProxies()) {
			ProxyTreeNode ptn = new ProxyTreeNode(this, p);					
			model.insertNodeInto(ptn, htn, htn.getChildCount());						
		}
		return htn;
	}	
	
	/**
	 * Acts only when a host node is selected. The new proxy is pre-filled with the host's first
	 * network (if it has any), its first datastore, its host reference and Globals.domain. The
	 * host must have at least one datastore, because the first one is read without a check.
	 */
	public void addNewProxy() {
		TreeNode tn = getSelectedNode();
		if (tn!=null) {
			Proxy p = new Proxy();
			Host h = null;	
			if (tn instanceof HostTreeNode) {
				h = (Host)tn.getUserObject();
			} 
			if (h!=null) {
				final ProxyDialog dialog = new ProxyDialog(SwingUtilities.getWindowAncestor(this)); 
				dialog.addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent pce) {
						// On save, the node made by the dialog is appended under the host node
						// that was selected when the dialog opened.
						if (pce.getPropertyName().equals("proxy_saved")) {
							ProxyTreeNode ptn = dialog.getProxy();
							if (ptn!=null) {
								ptn.setUserObject(ptn.getUserObject());
								insertProxy(tn, ptn);
							}
						}
					}			 		
			 	});
				if (h.getNetworks()!=null && !h.getNetworks().isEmpty()) {
					p.setNetwork(h.getNetworks().get(0).getMor());
				}
				p.setDatastore(h.getDatastores().get(0).getMorVal());
				p.setHost(h.getMorVal());
				p.setMcsDomain(Globals.domain);
				dialog.load(new ProxyTreeNode(this, p), h);
				dialog.pack();
				dialog.setVisible(true);					
			}
		}
	}	
		
	/**
	 * Appends the node and registers its proxy with the host found by walking up from the node.
	 * updateStructure then rebuilds every host's list from the tree, and the host is expanded
	 * recursively so the new proxy shows.
	 */
	public void insertProxy(TreeNode parent, ProxyTreeNode ptn) {
		model.insertNodeInto(ptn, parent, parent.getChildCount());	
		model.nodeStructureChanged(parent);
		HostTreeNode htn = ptn.getHost();	
		if (htn!=null) {
			((Host)htn.getUserObject()).addProxy((Proxy)ptn.getUserObject());
		}
		updateStructure();
		expandNode(htn, true);
	}
	
	public void insertProxy(TreeNode parent, Proxy proxy) {
		ProxyTreeNode ptn = new ProxyTreeNode(this, proxy);
		insertProxy(parent, ptn);
	}	
	
	/**
	 * Returns the opened dialog only when the selection is a proxy with a host ancestor, otherwise
	 * null. On save, nodeChanged makes the tree re-read the node's label.
	 */
	public ProxyDialog editSelectedNode() {
		TreeNode tn = getSelectedNode();
		if (tn!=null) {
			final ProxyDialog dialog = new ProxyDialog(SwingUtilities.getWindowAncestor(this)); 
			dialog.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent pce) {
					if (pce.getPropertyName().equals("proxy_saved")) {
						ProxyTreeNode ptn = dialog.getProxy();
						if (ptn!=null) {
							ptn.setUserObject(ptn.getUserObject());
							model.nodeChanged(ptn);
						}
					}
				}			 		
		 	});
			if (tn instanceof ProxyTreeNode) {
				HostTreeNode htn = getHost(tn);
				if (htn!=null) {
					Proxy p = (Proxy)tn.getUserObject();
					// A proxy without a domain gets Globals.domain before the dialog loads it.
					if (p.getMcsDomain()==null) {
						p.setMcsDomain(Globals.domain);
					}					
					dialog.load((ProxyTreeNode)tn, (Host)htn.getUserObject());
					dialog.pack();
					dialog.setVisible(true);
					return dialog;
				}
			}
		}
		return null;
	}
	
	/**
	 * Walks up the ancestors to the nearest host node; returns null if there is none.
	 */
	private HostTreeNode getHost(TreeNode tn) {
		TreeNode parent = (TreeNode)tn.getParent();
		while (parent!=null && !(parent instanceof HostTreeNode)) {
			parent = (TreeNode)parent.getParent();
		}
		if (parent instanceof HostTreeNode) {
			return (HostTreeNode)parent;
		}
		return null;
	}
	
	/**
	 * There are three outcomes for a selected proxy. One already marked deleted is unmarked,
	 * whether or not it is deletable. An existing proxy is only marked, so it stays in the tree
	 * and is drawn struck through. A new proxy is removed outright. The last two happen only when
	 * isDeletable allows it.
	 */
	public void deleteSelectedNode() {			 
		TreeNode tn = getSelectedNode();
		if (tn!=null && tn instanceof ProxyTreeNode) {
			ProxyTreeNode ptn = (ProxyTreeNode)tn;
			if (ptn.isDeleted()) {
				ptn.setDeleted(false);
				model.nodeChanged(tn);
				firePropertyChange("structure_changed", null, "");	
			}  else if (isDeletable(ptn)) {
				Proxy p = (Proxy)ptn.getUserObject();
				if (p.isExisting()) {
					((ProxyTreeNode) tn).setDeleted(true);
					model.nodeChanged(tn);	
					firePropertyChange("structure_changed", null, "");
				} else {
					// After removal the same row index is selected again, which now holds the
					// following node. For example, removing row 5 selects the next node at row 5;
					// if rows drop to 5 in total, nothing is selected.
					int [] rows = getSelectionRows();
					TreeNode parent = (TreeNode)tn.getParent();
					model.removeNodeFromParent(tn);
					model.nodeStructureChanged(parent);
					updateStructure();
					if (rows!=null && rows.length>0) {
						int row = rows[0];						
						if (row>-1 && row<getRowCount()) {
							setSelectionRow(row);
						} 
					}					 
				}	
			}
		}
	}
	
	/**
	 * Removes a node and rebuilds the hosts' proxy lists to match.
	 */
	protected void removeNodeFromTree(TreeNode tn) {
		if (tn!=null) {
			TreeNode parent = (TreeNode)tn.getParent();
			model.removeNodeFromParent(tn);
			model.nodeStructureChanged(parent);
			updateStructure();
		}
	}
	
	/**
	 * The selection must be a ProxyTreeNode, as it is cast without a check.
	 */
	public void undoDeletedNode() {
		TreeNode tn = getSelectedNode();
		if (tn!=null) {
			((ProxyTreeNode) tn).setDeleted(false);
			model.nodeChanged(tn);
			firePropertyChange("structure_changed", null, "");
		}
	}	
		
	/**
	 * Matches on the path's text, so the first node whose label path reads the same as the old one
	 * is selected.
	 */
	private void selectNode(TreePath tp) {
		if (tp!=null) {
			String path = tp.toString();
			List<TreeNode> list = getAllChildren(rootNode);	
			for (TreeNode tn : list) {				
				TreePath nodePath = new TreePath(model.getPathToRoot(tn));
				if (path.equals(nodePath.toString())) {					
					setSelectionPath(nodePath);
					break;
				}
			}
		}
	}	
	
	/**
	 * The node list is built lazily, only if there is at least one path to restore.
	 */
	private void expandPaths(Enumeration<TreePath> e) {
		List<TreeNode> list = null;
		while (e!=null && e.hasMoreElements()) {
			if (list==null) {
				list = getAllChildren(rootNode);
			}
			TreePath tp = e.nextElement();
			for (TreeNode tn : list) {	
				TreePath nodePath = new TreePath(model.getPathToRoot(tn));
				if (tp.toString().equals(nodePath.toString())) {
					expandPath(nodePath);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns every descendant in depth-first preorder, excluding the parent itself; each child
	 * must be a TreeNode of this package or the cast fails.
	 */
	List<TreeNode> getAllChildren(DefaultMutableTreeNode parent) {
		List<TreeNode> list = new ArrayList<>();
		for (int i=0;i<parent.getChildCount();i++) {
			TreeNode ctn = (TreeNode) parent.getChildAt(i);
			list.add(ctn);
			list.addAll(getAllChildren(ctn));
		}
		return list;
	}
	
	/**
	 * Skips the first two "/" segments and reads each later segment's bracketed number as a
	 * 1-based child index. For example, in "/v/dc[1]/datastores[1]" the index from "dc[1]" takes
	 * child 0 of the root, and the special case "datastores[1]" takes child 1. Every later segment
	 * must carry a bracketed number or substring fails. Returns null if the final node is not a
	 * datastore node.
	 */
	Datastore getDatastoreReference(String path) {
		String[] chunk = path.split( "/" );	
		DefaultMutableTreeNode node = rootNode;
		for (int i=2;i<chunk.length;i++) {
			String str = chunk[i];
			int index = 0;
			// special case
			if (str.equals("datastores[1]")) {
				index = 2;
			} else {
				index = Integer.parseInt(str.substring(str.indexOf("[")+1, str.indexOf("]")));
			}
			node = (DefaultMutableTreeNode)node.getChildAt(index-1);
		}
		if (node instanceof DatastoreTreeNode) {
			return (Datastore)node.getUserObject();
		}
		return null;				
	}	
	
	/**
	 * Walks the path the same way as getDatastoreReference, except that the special case
	 * "networks[1]" selects the third child (index 2).
	 */
	Network getNetworkReference(String path) {
		String[] chunk = path.split( "/" );	
		DefaultMutableTreeNode node = rootNode;
		for (int i=2;i<chunk.length;i++) {
			String str = chunk[i];
			int index = 0;
			// special case
			if (str.equals("networks[1]")) {
				index = 3;
			} else {
				index = Integer.parseInt(str.substring(str.indexOf("[")+1, str.indexOf("]")));
			}			
			node = (DefaultMutableTreeNode)node.getChildAt(index-1);
		}
		if (node instanceof NetworkTreeNode) {
			return (Network)node.getUserObject();
		}
		return null;				
	}	
		
	@Override
	public void removeNotify() {
		super.removeNotify();
		ToolTipManager.sharedInstance().unregisterComponent(this);
	} 
	
	/**
	 * Returns the last component of the selection path, or null when nothing is selected.
	 */
	public TreeNode getSelectedNode() {
		if (getSelectionPath()!=null) {
			return (TreeNode)getSelectionPath().getLastPathComponent(); 
		}
		return null;
	}	
		
	/**
	 * Breadth-first order expands parents before their children, because a node only has a valid
	 * row once its parent is expanded. Leaves are skipped since they cannot expand.
	 */
	void expandNode(TreeNode node, boolean allDescendants) {
        int row = getRowForPath(new TreePath(node.getPath()));
        expandRow(row);
        if (allDescendants) {
        	Enumeration e = node.breadthFirstEnumeration();
        	while (e.hasMoreElements()) {    	       
        	    TreeNode dmtn = (TreeNode)e.nextElement();
        	    if (dmtn.isLeaf()) {
        	    	continue;
        	    }	
        		row = getRowForPath(new TreePath(dmtn.getPath()));
                expandRow(row);
        	}	        	
        }
	}  
		
	/**
	 * DefaultTreeCellRenderer hands back itself as the label for every cell. So the strike-through
	 * UI is installed once, and its deleted flag is reset for each cell before that cell is
	 * painted.
	 */
	class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		
		StrikeThruLabelUI strikeThruUI = new StrikeThruLabelUI();
		boolean firstTimeFlag = true;
		
		public MyTreeCellRenderer() {
		}
				
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);			
			if (label!=null) {
				if (firstTimeFlag) {
					firstTimeFlag = false;
					label.setUI(strikeThruUI);
				}
				if (value instanceof TreeNode) {
					TreeNode tn = (TreeNode)value;
					Icon icon = tn.getIcon(expanded, selected, leaf);
					if (icon!=null) {
						label.setIcon(icon);
						label.setDisabledIcon(icon);
					}					
					label.setFont(tn.getFont(expanded, selected, leaf));
					Color foreground = tn.getForeground(expanded, selected, leaf);
					// During a drag, nodes that can't accept a drop are shown in the disabled
					// colour unless they are selected.
					if (dragging && !tn.isDroppable() && !selected) {
						foreground = UIManager.getColor("Label.disabledForeground");
					}
					label.setForeground(foreground);
					label.setText(tn.toString());
					label.setToolTipText(tn.getTooltipText());
					// Must be set for every cell, because the single UI object paints all rows.
					strikeThruUI.setDeleted((tn instanceof ProxyTreeNode && ((ProxyTreeNode)tn).isDeleted()));
				}
			}
			return label;
		}
		
		private class StrikeThruLabelUI extends BasicLabelUI {
		
			boolean deleted;
			void setDeleted(boolean deleted) { 
				this.deleted = deleted; 
			}
			
			@Override
			public void paint(Graphics g, JComponent c) {
				super.paint(g, c);
				if (deleted && getText()!=null) {
					Graphics2D g2 = (Graphics2D) g;
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setComposite(AlphaComposite.SrcOver.derive(0.65f));
					g2.setColor(getForeground());
					int x = getInsets().left;
					if (getIcon()!=null) {
						x += getIcon().getIconWidth() + getIconTextGap();
					}
					int y = getHeight() / 2;
					int w = getFontMetrics(getFont()).stringWidth(getText());
					if (getIcon()!=null && getText().isEmpty()) {
						w = getIcon().getIconWidth();
					}
					switch (getHorizontalAlignment()) {
					case SwingConstants.RIGHT:
					case SwingConstants.TRAILING:
						x = getWidth() - w;
						g.drawLine(x, y, getWidth(), y);
						break;
					default:
						g.drawLine(x, y, x+w, y);
						break;	
					}
				}
			}
		}
	}
	
	@Override
	public String getToolTipText(MouseEvent me) {
		String tt = super.getToolTipText(me);
		TreePath path = getPathForLocation(me.getX(), me.getY());
		if (path!=null) {
			Rectangle pathBounds = getUI().getPathBounds(this, path);
			if (pathBounds!=null && pathBounds.contains(me.getX(), me.getY())) {	
				TreeNode dtn = (TreeNode) path.getLastPathComponent();				
				tt = dtn.getTooltipText();
			}
		}
		return tt;
	}
	
	/**
	 * A double-click edits the selected node. The popup trigger is checked on both press and
	 * release because platforms raise it on different events.
	 */
	class MyMouseListener implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {		
			if (e.getClickCount()==2 && Tree.this.isEnabled()) {
				editSelectedNode();
			}				
		}		
		@Override
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger() && Tree.this.isEnabled()) {
				showPopup(e);
			}				
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger() && Tree.this.isEnabled()) {
				showPopup(e);
			}				
		}
		/**
		 * Selects the node under the pointer first, so the node's popup menu acts on it.
		 */
		void showPopup(MouseEvent e) {
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path!=null) {
				Rectangle pathBounds = getUI().getPathBounds(Tree.this, path);
				if (pathBounds!=null && pathBounds.contains(e.getX(), e.getY())) {	
					if (!isPathSelected(path)) {
						setSelectionPath(path);
					}
					TreeNode dtn = (TreeNode) path.getLastPathComponent();
					JPopupMenu menu = dtn.getPopup();
					if (menu!=null) {
						menu.show(Tree.this, e.getX(), e.getY());
					}
				}
			}
		}
		@Override
		public void mouseEntered(MouseEvent e) {					
		}
		@Override
		public void mouseExited(MouseEvent e) {
		}					
	}

	/**
	 * Removes duplicates by name, with the last datastore seen kept for each name. The sort
	 * requires Datastore to be Comparable.
	 */
	public Datastore [] getDatastores() { 
		List<TreeNode> list = getAllChildren(rootNode);
		Map<String, Datastore> map = new HashMap<>();
		for (TreeNode tn : list) {				
			if (tn instanceof DatastoreTreeNode) {
				Datastore ds = (Datastore)tn.getUserObject();
				map.put(ds.getName(), ds);
			}
		}					
		Datastore [] arr = map.values().toArray(new Datastore[map.size()]);
		Arrays.sort(arr);
		return arr;
	}
	
	/**
	 * Removes duplicates through Network's equals and hashCode, then sorts, which requires Network
	 * to be Comparable.
	 */
	public Network [] getNetworks() { 
		List<TreeNode> list = getAllChildren(rootNode);
		Set<Network> set = new HashSet<>();
		for (TreeNode tn : list) {				
			if (tn instanceof NetworkTreeNode) {
				set.add((Network)tn.getUserObject());
			}
		}					
		Network [] arr = set.toArray(new Network[set.size()]);
		Arrays.sort(arr);
		return arr;
	}
		
	/**
	 * Clearing every host first, then re-adding each proxy to its nearest host ancestor, leaves
	 * each host's list exactly mirroring the proxies under it in the tree after any insert or
	 * removal.
	 */
	public void updateStructure() {
		List<TreeNode> list = getAllChildren(rootNode);
		// clear the proxies of all hosts
		for (TreeNode tn : list) {				
			if (tn instanceof HostTreeNode) {
				HostTreeNode htn = (HostTreeNode)tn;
				Host host = (Host)htn.getUserObject();
				host.clearProxies();
			}
		}		
		// assign proxies to Host objects
		for (TreeNode tn : list) {
			if (tn instanceof ProxyTreeNode) {
				ProxyTreeNode ptn = (ProxyTreeNode)tn;
				HostTreeNode htn = ptn.getHost();	
				if (htn!=null) {
					Host host = (Host)htn.getUserObject();
					host.addProxy((Proxy)ptn.getUserObject());
				}
			}
		}
		firePropertyChange("structure_changed", null, "");
	}
	
	/**
	 * Includes proxies that are only marked deleted.
	 */
	public List<Proxy> getProxies() { 
		List<Proxy> proxies = new ArrayList<>();
		List<TreeNode> list = getAllChildren(rootNode);			
		for (TreeNode tn : list) {				
			if (tn instanceof ProxyTreeNode) {
				proxies.add((Proxy)tn.getUserObject());
			}
		}					
		return proxies;
	}	 
	
	public List<ProxyTreeNode> getProxyTreeNodes() { 
		List<ProxyTreeNode> ptn = new ArrayList<>();
		List<TreeNode> list = getAllChildren(rootNode);			
		for (TreeNode tn : list) {				
			if (tn instanceof ProxyTreeNode) {
				ptn.add((ProxyTreeNode)tn);
			}
		}					
		return ptn;
	}

	/**
	 * Returns the first proxy node whose proxy name equals the given name, or null if none does.
	 */
	public ProxyTreeNode getProxyTreeNode(String name) { 
		List<TreeNode> list = getAllChildren(rootNode);			
		for (TreeNode tn : list) {				
			if (tn instanceof ProxyTreeNode) {
				Proxy p = (Proxy)tn.getUserObject();
				if (p.getName().equals(name)) {
					return (ProxyTreeNode)tn;					
				}
			}
		}					
		return null;
	}	
	
	/**
	 * Returns the first proxy node whose task equals the given one; nodes without a task are
	 * skipped.
	 */
	public ProxyTreeNode getProxyTreeNode(Task task) {
		List<TreeNode> list = getAllChildren(rootNode);			
		for (TreeNode tn : list) {				
			if (tn instanceof ProxyTreeNode) {
				ProxyTreeNode ptn = (ProxyTreeNode)tn;
				Task t = ptn.getTask();
				if (t!=null && t.equals(task)) {
					return ptn;					
				}
			}
		}					
		return null;		
	}
	
	/**
	 * Counts proxies whose isExisting is false, including any marked deleted.
	 */
	public int getNewProxyCount() {
		int proxyCount = 0;
		List<TreeNode> list = getAllChildren(rootNode);			
		for (TreeNode tn : list) {				
			if (tn instanceof ProxyTreeNode) {
				if (!((Proxy)tn.getUserObject()).isExisting()) {
					proxyCount++;
				}
			}
		}					
		return proxyCount;		
	}
	
	public VCenter getVCenter() {
		return (VCenter) rootNode.getUserObject();
	}		

	/**
	 * Existing proxies are never editable; any other proxy is editable unless it has a running
	 * task.
	 */
	public boolean isEditable(TreeNode tn) {
		if (tn instanceof ProxyTreeNode) {
			Proxy p = (Proxy)tn.getUserObject();
			if (p.isExisting()) {
				return false;	
			} 				
			Task t = ((ProxyTreeNode)tn).getTask();
			if (t!=null) {
				if (!t.isRunning()) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unlike isEditable, existing proxies are deletable here; only a running task blocks deletion.
	 */
	public boolean isDeletable(TreeNode tn) {
		if (tn instanceof ProxyTreeNode) {
			ProxyTreeNode ptn = (ProxyTreeNode)tn;
			Task t = ptn.getTask();
			if (t==null) {
				// no task
				return true;
			} else {
				if (!t.isRunning()) {
					// task not running
					return true;
				} else {				
					// task running
					return false;
				}
			}
		} else {
			return false;
		}
	}	
}
