/*
 * Builds a Swing tree of machine clients for one domain node. updateModel makes a root with
 * createRootNode, fills it with buildTree and installs it with setRoot. buildTree asks the Proxy
 * user manager for client entries and keeps the machine entries in sorted order. It nests HLE
 * clients under their protected parents when those parents appear in the same listing, and adds
 * the rest under the given parent. The includeRetiredReplicated flag only affects the recursive
 * fetch.
 */
package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultTreeModel;

public class AvmgrClientTreeModel extends DefaultTreeModel {

	protected AvmgrTreeNode domainNode;
	protected boolean includeRetiredReplicated = true;
	static final Logger LOGGER = Logger.getLogger(AvmgrClientTreeModel.class.getName());
	
	public AvmgrClientTreeModel(AvmgrTreeNode domainNode) {

		super(null);

		this.domainNode = domainNode;
		// The root field is assigned directly because the superclass was given null, so no
		// listeners are notified here.
		root = createRootNode(domainNode);
	}

	public void buildTree(AvmgrClientTreeNode parent, boolean recursively) throws Exception {
		
		if (parent == null)
			return;
		if (parent.isLeaf())
			return;
		
		long baseTime = System.currentTimeMillis();
		String domainPath = domainNode.getDomain();
		
		// Clearing first makes a rebuild replace the old children instead of adding duplicates.
		parent.removeAllChildren();
		String type = "";
		
		// figure out which client entries to be added under parent node
		Vector<AppDirComponent> v;
		if (parent.isHle()) {
			type = "fetching clients in container: " + parent.getCID();
			v = Proxy.getUserManagerInstance().getClientsUnderContainerClient(parent.getCID());
		} else if (recursively) {
			type = "fetching all clients (inclusive): " + domainPath;
			v = Proxy.getUserManagerInstance().getAllClientsInclusive(domainPath, includeRetiredReplicated);
		} else {
			type = "fetching " + domainPath;
			v = Proxy.getUserManagerInstance().getClientListing(domainPath);
		}

		// The TreeSet sorts by the nodes' own ordering and keeps only one of any nodes that
		// compare as equal.
		Collection<AvmgrClientTreeNode> treenodeSet = new TreeSet<AvmgrClientTreeNode>();
		
		// Put the entries into a tree node set.  This will sort and 
		//filter out non-machine types
		for (AppDirComponent cl : v) {
			if (cl.isMachine()){	
				treenodeSet.add(new AvmgrClientTreeNode(domainNode, cl));
			}
		}
		// The LinkedHashMap keeps that sorted order while allowing lookup by CID; a repeated CID
		// replaces the value but keeps its first position.
		HashMap<String,AvmgrClientTreeNode> treenodes = new LinkedHashMap<String,AvmgrClientTreeNode>();
		for (AvmgrClientTreeNode node : treenodeSet){
			treenodes.put(node.getCID(),node);
		}
		//Now loop through all the new, sorted tree nodes
		boolean done = false;
		for (AvmgrClientTreeNode treeNode : treenodes.values() ) {
			ClientDescriptor cd = treeNode.getDescriptorNoRefresh();

			// if targetNode's parent exists in this panel's inventory, then
			// the child node is not directly add to the current parent
			done = false;
			// Under a ContainerClients parent or in the /MC_RETIRED domain, every node becomes a
			// leaf and goes directly under parent.
			if (!parent.getDisplayName().equals("ContainerClients") && !domainPath.equals("/MC_RETIRED")) {
				if (cd != null && cd.getIsHle() && ((HleClientDescriptor) cd).isRecursiveProtectionEnabled()) {
					if (((HleClientDescriptor) cd).isRecursiveProtection()) {
						// The node is added under each listed parent that is in this listing and
						// also has recursive protection; the map holds all nodes, so this does not
						// depend on iteration order.
						for (String myParent : ((HleClientDescriptor) cd).getParents()) {
							AvmgrClientTreeNode parentNode = treenodes.get(myParent);
							if (parentNode != null && ((HleClientDescriptor) parentNode.getDescriptorNoRefresh()).isRecursiveProtection()) {
								
								addToTree(treeNode, parentNode);
								done = true;
							}
						}
						if (!done) {
							// A dynamic vApp with no such parent is dropped rather than placed at
							// top level, unless the parent being built is itself HLE.
							if (((HleClientDescriptor) cd).getHleType() == HleClientTypeEnum.HLE_VAPP
									&& ((HleClientDescriptor) cd).isDynamic()
									&& !parent.isHle()) {
								done = true;
							}
						}
					}
				}
			} else {
				treeNode.setLeaf(true);
			}

			if(!done){
				addToTree(treeNode, parent);
			}
		}
		
		nodeStructureChanged(parent);
		LOGGER.log(Level.INFO, "Finished " + type + " (" + (System.currentTimeMillis() - baseTime)
				+ " ms)");
		
	}

	public void updateModel(AvmgrTreeNode node, boolean recursively) throws Exception {
		domainNode = node;
		AvmgrClientTreeNode tmpNode = createRootNode(node);
		// A null root skips building, and setRoot(null) leaves the model empty.
		if (tmpNode != null) {
			buildTree(tmpNode, recursively);
		}
		setRoot(tmpNode);
	}

	public boolean isIncludeRetiredReplicated() {
		return includeRetiredReplicated;
	}

	public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
		this.includeRetiredReplicated = includeRetiredReplicated;
	}
	
    protected AvmgrClientTreeNode addToTree(AvmgrClientTreeNode tn, AvmgrTreeNode parent) {
    	parent.add(tn); 
    	return tn;
    	
    }
    
    private AvmgrClientTreeNode createRootNode(AvmgrTreeNode node) {
		AvmgrClientTreeNode tmpNode = null;

		if (node != null) {
			// node kind 11 gets an empty client root node
			if(node.getKind() == 11) {
				tmpNode = new AvmgrClientTreeNode();
			} else if (node.getUserObject() != null) {
				// An existing client node is reused as the root, so buildTree clears and refills
				// its own children.
				if (node instanceof AvmgrClientTreeNode) {
					tmpNode = (AvmgrClientTreeNode) node;
				} else {
					tmpNode = new AvmgrClientTreeNode(node);
				}
			}
		}
		return tmpNode;
	}

	public int getIndex(AvmgrClientTreeNode node) {
		// Searches only the root's direct children; a node that is not one of them gives -1.
		return root.getIndex(node);
	}
}
