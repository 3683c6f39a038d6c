/*
 * Holds the current and the earlier backend capacity selection in one shared instance that is
 * created on first use. Clients and domains are each kept as a list of names and a list of nodes.
 * The last-node lists hold the earlier picks that BackendCapacityCommons uses up while restoring a
 * tree. populateSelections rebuilds the current lists from a tree and then adds the earlier picks
 * that no newly selected domain covers. The getters return the live vectors, so changes made by
 * callers change the bean.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;

import java.util.Vector;

public class BackendCapacitySelectionBean {
	private static BackendCapacitySelectionBean _instance = null;
	
	private Vector<String> clients = new Vector<String>();
	private Vector<String> domains = new Vector<String>();	
	private Vector<BCRAvmgrTreeNode> clientNodes = new Vector<BCRAvmgrTreeNode>();
	private Vector<BCRAvmgrTreeNode> domainNodes = new Vector<BCRAvmgrTreeNode>();
	private Vector<BCRAvmgrTreeNode> lastClientNodes = new Vector<BCRAvmgrTreeNode>();
	private Vector<BCRAvmgrTreeNode> lastDomainNodes = new Vector<BCRAvmgrTreeNode>();

	public static BackendCapacitySelectionBean getInstance() {
		if (null == _instance) {
			_instance = new BackendCapacitySelectionBean();
		}
		
		return _instance;
	}

	// add a single client node
	private void addClient(BCRAvmgrTreeNode node) {
		// contains uses equals, so the node lists skip only nodes that are equal by that test, not
		// by logicallyEqual.
		if (!clientNodes.contains(node))
			clientNodes.add(node);
	}
	
	// add a single client name
	private void addClient(String s) {
		if (!clients.contains(s))
			clients.add(s);
	}

	// add a single domain node
	private void addDomain(BCRAvmgrTreeNode node) {
		if (!domainNodes.contains(node))
			domainNodes.add(node);
	}
	
	// add a single domain name
	private void addDomain(String s) {
		if (!domains.contains(s))
			domains.add(s);
	}
	
	// return the entire client list
	public Vector<String> getClients() {
		return clients;
	}

	// return the entire domain list
	public Vector<String> getDomains() {
		return domains;
	}
	
	// return the entire client nodes list
	public Vector<BCRAvmgrTreeNode> getClientNodes() {
		return clientNodes;
	}
	
	// return the entire domain nodes list
	public Vector<BCRAvmgrTreeNode> getDomainNodes() {
		return domainNodes;
	}
	
	public void setLastClientNodes(Vector<BCRAvmgrTreeNode> lastClientNodes) {
		// The vector itself is stored, so when BackendCapacityCommons removes matched entries, the
		// caller's vector shrinks as well.
		this.lastClientNodes = lastClientNodes;
	}
	
	public void setLastDomainNodes(Vector<BCRAvmgrTreeNode> lastDomainNodes) {
		this.lastDomainNodes = lastDomainNodes;
	}

	// return the entire last selected client nodes list
	public Vector<BCRAvmgrTreeNode> getLastClientNodes() {
		return lastClientNodes;
	}
	
	// return the entire last selected domain nodes list
	public Vector<BCRAvmgrTreeNode> getLastDomainNodes() {
		return lastDomainNodes;
	}
	
	/**
	 * Only the four current lists are cleared. The last lists stay and are merged in afterwards.
	 */
	public void populateSelections(BCRAvmgrTreeNode node) {
		clientNodes.removeAllElements();
		domainNodes.removeAllElements();
		clients.removeAllElements();
		domains.removeAllElements();
		
		populateNodeAndItsChildensSelections(node);
		mergeCurrentAndPreviousSelections();
	}
	
	private void populateNodeAndItsChildensSelections(BCRAvmgrTreeNode node) {		
        // A selected domain records itself and stops, without visiting its clients or subdomains.
        if (node.isSelected()) {
    		addDomain(node.getNodeFullName());
			addDomain(node);
    	} else {
    		Vector<BCRAvmgrTreeNode> vTempClients = node.getClients();
			int nSize = vTempClients.size();
			
			if (0 < nSize) {
				for(BCRAvmgrTreeNode clientNode : vTempClients) {
					// Each client node must have an app node here. A client counts when its app
					// node is checked.
					if (clientNode.getAppNode().getChecked()) {
						addClient(clientNode.getNodeFullName());
						addClient(clientNode);						
					}
				}
			}
			int childCount = node.getChildCount();
			
	        for(int i=0; i < childCount; i++) {
	        	BCRAvmgrTreeNode childNode = (BCRAvmgrTreeNode)node.getChildAt(i);
	        	
	        	// Machine children are skipped because clients come from getClients, not from the
	        	// tree's children.
	        	if (null != childNode && !childNode.isMachine()) {        		
	        		populateNodeAndItsChildensSelections(childNode);
	        	}
	        }
    	}
	}
	
	/**
	 * Drops earlier domains and clients that lie under a newly selected domain, as judged by
	 * isLogicalAncestorOf, and appends the rest. Example: with D selected now and the last lists
	 * holding domain E and client C under D plus domain F elsewhere, E and C are dropped and only
	 * F is added.
	 */
	private void mergeCurrentAndPreviousSelections() {
		Vector<BCRAvmgrTreeNode> domainsToRemove = new Vector<BCRAvmgrTreeNode>();
		Vector<BCRAvmgrTreeNode> clientsToRemove = new Vector<BCRAvmgrTreeNode>();
		
		for(BCRAvmgrTreeNode iNode : domainNodes) {
			for(BCRAvmgrTreeNode jNode : lastDomainNodes) {
				if (iNode.isLogicalAncestorOf(jNode)) {
					domainsToRemove.addElement(jNode);
				}
			}
			
			for(BCRAvmgrTreeNode jNode : lastClientNodes) {				
				if (iNode.isLogicalAncestorOf(jNode)) {
					clientsToRemove.addElement(jNode);
				}
			}			
		}
		
		// The removal happens on the last lists themselves, so covered entries are gone for later
		// restores too.
		lastDomainNodes.removeAll(domainsToRemove);
		lastClientNodes.removeAll(clientsToRemove);
		
		// addAll skips the duplicate check of addDomain and addClient. The name lists below go
		// through those methods and stay free of duplicates.
		domainNodes.addAll(lastDomainNodes);
		clientNodes.addAll(lastClientNodes);
		
		for(BCRAvmgrTreeNode dNode : lastDomainNodes) {
			addDomain(dNode.getNodeFullName());
		}
		
		for(BCRAvmgrTreeNode cNode : lastClientNodes) {
			addClient(cNode.getNodeFullName());
		}
	}
}
