/*
 * Static helpers that restore an earlier backend capacity selection onto a tree of
 * BCRAvmgrTreeNode nodes and keep checkbox states in line up to the root. The shared
 * BackendCapacitySelectionBean supplies the earlier picks as a last-domain list and a last-client
 * list. Each match found by isNodePreviouslySelected is removed from those lists, so an earlier
 * pick is used once and the order of the calls decides which node claims it. Client nodes for a
 * domain are loaded from the user manager the first time they are asked for and cached on the node
 * after that.
 */
package com.fendalio.mc.gui.console.reports;

import ca.ansir.swing.tristate.TriState;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class BackendCapacityCommons {	
	/**
	 * Looks for the first node of kind 11 in the bean's last-domain list, removes it from that
	 * list and returns true. It returns false when the list is empty or holds no such node, so a
	 * second call finds another kind-11 node only if one is left.
	 */
	public static boolean isRootPreviouslySelected(BackendCapacitySelectionBean selectionBean) {
		Vector<BCRAvmgrTreeNode> lastDomainNodes = selectionBean.getLastDomainNodes();
        
        for(BCRAvmgrTreeNode iNode : lastDomainNodes) {        	
        	int kind = iNode.getKind();
        	
            if (11 == kind) {
            	// The method returns right after the removal, so the loop never steps on over the
            	// changed list.
            	lastDomainNodes.remove(iNode);
            	return true;
            }
        }
        
        return false;
	}
	
	/**
	 * Only the direct non-leaf children of node are checked. Each child that matches an entry in
	 * the last-domain list is marked selected and its entry is used up. The parent of any such
	 * child is node itself, so the set holds at most one entry, and the states are then recomputed
	 * from node up to the root.
	 */
	public static void markPreviouslySelectedSubdomains(BCRAvmgrTreeNode node, BackendCapacitySelectionBean selectionBean) {
		Set<BCRAvmgrTreeNode> parentNodeSet = new HashSet<BCRAvmgrTreeNode>();
        
		int childCount = node.getChildCount();
		
        for(int i=0; i < childCount; i++) {
        	BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode)node.getChildAt(i);
        	
        	if (null != childNode && !childNode.isLeaf()) {
		    	// The list is fetched again for each child because matches shrink it. Once it is
		    	// empty, the size test skips the scan.
		    	Vector<BCRAvmgrTreeNode> lastDomainNodes = selectionBean.getLastDomainNodes();
	        	
	        	if (0 < lastDomainNodes.size() && isNodePreviouslySelected(childNode, lastDomainNodes)) {
	        		childNode.setSelected(true);
	        	    
	        	    BCRAvmgrTreeNode parentNode = (BCRAvmgrTreeNode)childNode.getParent();
	        		
	        		if (null != parentNode) {
	        			parentNodeSet.add(parentNode);
	        		}
	        	}
        	}
        }
        
        if (0 < parentNodeSet.size()) {
        	for(BCRAvmgrTreeNode inode : parentNodeSet) {
        		updateAncestorsChcekboxState(inode);
        	}
        }
	}
	
	/**
	 * Depth first: each non-leaf child is searched before it is tested itself, so deeper matches
	 * are marked first. Example: for root > A > B with B picked before, the call on A marks B and
	 * sets A and the root to MIXED, then the root's own loop tests A. A match forces node and
	 * every ancestor to MIXED instead of recomputing their state.
	 */
	public static void markPreviouslySelectedDescendantDomains(BCRAvmgrTreeNode node, BackendCapacitySelectionBean selectionBean) {
		boolean subNodeSelected = false;
		int childCount = node.getChildCount();
		
        for(int i=0; i < childCount; i++) {
        	BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode)node.getChildAt(i);
        	
        	if (null != childNode && !childNode.isLeaf()) {
        		markPreviouslySelectedDescendantDomains(childNode, selectionBean);
        		
			    Vector<BCRAvmgrTreeNode> lastDomainNodes = selectionBean.getLastDomainNodes();
	        	
	        	if (0 < lastDomainNodes.size() && isNodePreviouslySelected(childNode, lastDomainNodes)) {
	        		childNode.setSelected(true);
	        		subNodeSelected = true;
	        	}
        	}
        }
        
        if (subNodeSelected) {
        	setNodeAndAncestorsChcekboxState(node, TriState.MIXED);
        }
	}
	
	/**
	 * Collects the distinct parents of the table's clients and recomputes checkbox states from
	 * each parent up to the root. An ancestor shared by several parents is recomputed once for
	 * each of them. Returns true only when at least one client has a parent.
	 */
	public static boolean updateAllClientsAncestorsChcekboxState(BackendCapacityClientsTableModel model) {
		Vector<BCRAvmgrTreeNode> vClients = model.getDataVector();
		Set<BCRAvmgrTreeNode> parentNodeSet = new HashSet<BCRAvmgrTreeNode>();
		
		if (0 < vClients.size()) {
			for(BCRAvmgrTreeNode node : vClients) {
				BCRAvmgrTreeNode parentNode = (BCRAvmgrTreeNode)node.getParent();
				
				if (null != parentNode) {
					parentNodeSet.add(parentNode);
				}
			}
			
			if (0 < parentNodeSet.size()) {
				for(BCRAvmgrTreeNode node : parentNodeSet) {
					updateAncestorsChcekboxState(node);
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Appends node's clients to vNodeClients. An already processed node gives its cached list.
	 * Otherwise populateNodeClients loads the clients and marks the node processed, so
	 * rootPreviouslyMarked and selectionBean only matter on the first load.
	 */
	public static void getNodeClients(BCRAvmgrTreeNode node, boolean rootPreviouslyMarked,
			BackendCapacitySelectionBean selectionBean, Vector<BCRAvmgrTreeNode> vNodeClients) {
		Vector<BCRAvmgrTreeNode> vTempClients = null;
		
		if (node.isProcessedClients()) {
    		vTempClients = node.getClients();
    	} else {
    		vTempClients = populateNodeClients(node, rootPreviouslyMarked, selectionBean);
    	}
		
		if (null != vTempClients && 0 < vTempClients.size()) {
			vNodeClients.addAll(vTempClients);
		}
	}
	
	/**
	 * Pre-order walk: node's own clients come first, then those of each non-leaf descendant, all
	 * gathered into the one vNodeClients vector.
	 */
	public static void getNodeAndItsChildensClients(BCRAvmgrTreeNode node, boolean rootPreviouslyMarked,
			BackendCapacitySelectionBean selectionBean, Vector<BCRAvmgrTreeNode> vNodeClients) {
		getNodeClients(node, rootPreviouslyMarked, selectionBean, vNodeClients);
        
        int childCount = node.getChildCount();
		
        for(int i=0; i < childCount; i++) {
        	BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode)node.getChildAt(i);
        	
        	if (null != childNode && !childNode.isLeaf()) {
        		getNodeAndItsChildensClients(childNode, rootPreviouslyMarked, selectionBean, vNodeClients);
        	}
        }
	}
	
	/**
	 * Turns each earlier selected client into its directory plus a trailing "/", for example
	 * "/x/y" becomes "/x/y/", so it can be compared with the keys built in
	 * getNodeCheckboxStateByPreviouslySelectedClients. Returns null, not an empty set, when the
	 * last-client list is null or empty.
	 */
	public static Set<String> getDomainNodesFromSelectedPreviouslyClients(BackendCapacitySelectionBean selectionBean) {		
		Set<String> parentNodeSet = new HashSet<String>();
		Vector<BCRAvmgrTreeNode> lastClientNodes = selectionBean.getLastClientNodes();
		
		if (null != lastClientNodes && 0 < lastClientNodes.size()) {
			for(BCRAvmgrTreeNode iNode : lastClientNodes) {
				AppDirComponent appNode = iNode.getAppNode();
				 
				 if (null != appNode) {
					 String sParent = appNode.getDirectory() + "/";
					 parentNodeSet.add(sParent);
				 }
			}
			
			return parentNodeSet;
		}
		
		return null;
	}
	
	public static void getNodeCheckboxStateByPreviouslySelectedClients(BCRAvmgrTreeNode node, boolean rootPreviouslyMarked,
			BackendCapacitySelectionBean selectionBean, Set<String> NodesSet, Vector<BCRAvmgrTreeNode> vNodeClients) {
		// A null set ends the walk at once.
		if (null == NodesSet || 0 > NodesSet.size()) {
			return;
		}
		
		// A selected node returns before the child loop, so its whole subtree is skipped.
		if (node.isSelected()) {
    		return;
    	}
		
		AppDirComponent appNode = node.getAppNode();
		// A node without an app node keeps "/" as its key.
		String fullName = "/";
		
		if (null != appNode) {
			String domain = appNode.getDirectory();
			String name = node.getName();
			boolean bNormalize = false;
			
			fullName = PolicyIdentifier.formFullyQualifiedName (domain, name, bNormalize);
			// The trailing "/" makes the key match the form of the entries from
			// getDomainNodesFromSelectedPreviouslyClients.
			fullName += "/";
		}
		
		if (NodesSet.contains(fullName)) {
    		// The node is set to MIXED first, then the node's own updateAncestorsChcekboxState
    		// recomputes the levels above it.
    		node.setCheckboxState(TriState.MIXED);
    		
    		node.updateAncestorsChcekboxState();
    	}
		
		int childCount = node.getChildCount();
		
        for(int i=0; i < childCount; i++) {
        	BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode)node.getChildAt(i);
        	
        	if (null != childNode && !childNode.isLeaf()) {
        		getNodeCheckboxStateByPreviouslySelectedClients(childNode, rootPreviouslyMarked,
        				selectionBean, NodesSet, vNodeClients);
        	}
        }
	}
	
	/**
	 * Fetches every client of node's normalized domain, wraps each as a BCRAvmgrTreeNode, attaches
	 * it to node and returns the new nodes. Clients that match the last-client list are checked,
	 * and if any match, the states from node to the root are recomputed once.
	 */
	private static Vector<BCRAvmgrTreeNode> populateNodeClients(BCRAvmgrTreeNode node, boolean rootPreviouslyMarked,
			                             BackendCapacitySelectionBean selectionBean) {
		Vector<BCRAvmgrTreeNode> vNodeClients = new Vector<BCRAvmgrTreeNode>();
    	String sDomain = PolicyIdentifier.normalizeDomain(node.getDomain());
    	
    	try {
    		Set<BCRAvmgrTreeNode> parentNodeSet = new HashSet<BCRAvmgrTreeNode>();
    		// Any exception in this block is logged and swallowed. Clients added before the
    		// failure stay on node and in the result.
    		Vector<AppDirComponent> vTemp = Proxy.getUserManagerInstance().getAllClients2(sDomain, null, null);
			
    		for(AppDirComponent iNode : vTemp) {
				BCRAvmgrTreeNode childNode = new BCRAvmgrTreeNode(iNode);				
				node.addClient(childNode);				
				boolean bPreviouslySelected = markPreviouslySelectedClientsNode(childNode, rootPreviouslyMarked, selectionBean);				
				vNodeClients.addElement(childNode);
				
				if (bPreviouslySelected) {
					parentNodeSet.add(node);
				}
			}
    		
    		if (0 < parentNodeSet.size()) {
            	for(BCRAvmgrTreeNode inode : parentNodeSet) {
            		updateAncestorsChcekboxState(inode);
            	}
            }
			
    	} catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	// Annotate node that client have been populated
    	node.setProcessedClients(true);
    	
    	return vNodeClients;
	}
	
	/**
	 * Calls updateCheckboxState on the given node and then on each ancestor, in order from the
	 * node to the root.
	 */
	private static void updateAncestorsChcekboxState(BCRAvmgrTreeNode parentNode) {		
		while (null != parentNode) {
			parentNode.updateCheckboxState();
    		parentNode = (BCRAvmgrTreeNode)parentNode.getParent();
		}
	}
	
	/**
	 * Unlike updateAncestorsChcekboxState, this writes one fixed state onto the node and every
	 * ancestor without recomputing anything.
	 */
	private static void setNodeAndAncestorsChcekboxState(BCRAvmgrTreeNode parentNode, TriState checkboxState) {
		while (null != parentNode) {
			parentNode.setCheckboxState(checkboxState);
    		parentNode = (BCRAvmgrTreeNode)parentNode.getParent();
    	}
	}
	
	private static boolean markPreviouslySelectedClientsNode(BCRAvmgrTreeNode node, boolean rootPreviouslyMarked,
			                             BackendCapacitySelectionBean selectionBean) {
		// When the root was marked before, no client is checked.
		if (rootPreviouslyMarked) {
			return false;
		}
		
		Vector<BCRAvmgrTreeNode> lastClientNodes = selectionBean.getLastClientNodes();
		
		// A client that matches an entry uses it up. The client is checked and true is returned
		// only when it has an app node. A match without an app node still uses up the entry but
		// returns false.
		if (null != lastClientNodes && 0 < lastClientNodes.size()) {    		
    		boolean bPreviouslySelected = isNodePreviouslySelected(node, lastClientNodes);
    		
    		if (bPreviouslySelected) {
    			AppDirComponent tmpAppNode = node.getAppNode();
    			
    			if (null != tmpAppNode) {				
    				tmpAppNode.setChecked(true);
    				return true;
    			}
    		}
		} else {
			return false;
		}
		
		return false;
	}
	
	/**
	 * Linear scan that compares with logicallyEqual. The first match is removed from the list
	 * passed in, which is the bean's own list, so that entry cannot match another node later.
	 */
	private static boolean isNodePreviouslySelected(BCRAvmgrTreeNode node,
			Vector<BCRAvmgrTreeNode> lastSelectedNodes) {
        
        for(BCRAvmgrTreeNode iNode : lastSelectedNodes) {        		
        	if (node.logicallyEqual(iNode)) {
        		lastSelectedNodes.remove(iNode);
        		return true;
        	}
        }
        
        return false;
	}
}
