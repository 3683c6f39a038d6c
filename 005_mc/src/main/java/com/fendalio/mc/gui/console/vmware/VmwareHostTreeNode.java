/*
 * Builds a Hosts & Clusters subtree for one datacenter out of a flat list of descriptors linked by
 * parent references. The two-argument constructor finds the datacenter in the list, then
 * buildDataCenter walks its folders through buildHostFolder and buildComputerResource. The shared
 * state is the visited flag on each descriptor in the caller's list, which is set as entries are
 * consumed and kept afterwards. Kinds used are 99 for the datacenter, 103 for folders, 104 for
 * compute resources and clusters, and 100 for hosts.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.util.ArrayList;
import java.util.Iterator;

public class VmwareHostTreeNode extends VmwareTreeExtNode {
    private ArrayList<VmwareMorDescriptor>  hostsClusters;
	
	public VmwareHostTreeNode() {
		super("Root");
		kind = 11;
	}
	
	/**
	 * Only a datacenter base gets children; any other type, or a null list, gives a bare node
	 * holding base.
	 */
	public VmwareHostTreeNode(ArrayList<VmwareMorDescriptor> hostsClusters, VmwareMorDescriptor base) {
		super(base);
		this.hostsClusters = hostsClusters;
		if (VmwareMorDescriptor.TYPE_DATACENTER.equals(base.getType()))
		{
			kind = 99;
			if (hostsClusters != null)
			{
				// build everything under this DC.
				// First, find the DC
				Iterator<VmwareMorDescriptor> iterator = hostsClusters.iterator();
				while(iterator.hasNext()) {
					VmwareMorDescriptor mor = iterator.next();
					if (VmwareMorDescriptor.TYPE_DATACENTER.equals(mor.getType()))
					{
						// Is this the base?
						if (mor.getRef().equals(base.getRef()))
						{
							mor.setVisited(true);
							// found it, build everything from here down.
							buildDataCenter(mor);
							break;
						}
					}
				}
			}
		}
	}
	
	public VmwareHostTreeNode(VmwareMorDescriptor mor) {
		super(mor);
	}
	
	/**
	 * Each unvisited Folder for which isChildOf holds against the datacenter is built into a
	 * detached node that is never passed to add; its contents reach this node only through
	 * addChildrenOf.
	 */
	private void buildDataCenter(VmwareMorDescriptor dataCenter) {
		// Find the host folder for this DC.
		Iterator<VmwareMorDescriptor> iterator = hostsClusters.iterator();
		while (iterator.hasNext()) {
			VmwareMorDescriptor mor = iterator.next();
			
			if (!mor.getVisited()) {
				if (VmwareMorDescriptor.TYPE_FOLDER.equals(mor.getType())) {
					if (isChildOf(mor, dataCenter))
					{
						VmwareHostTreeNode hostFolder = new VmwareHostTreeNode(mor);
						hostFolder.setKind(103);
						mor.setVisited(true);
						buildHostFolder(hostFolder);
						addChildrenOf(hostFolder);
					}
				}
			}
		}
	}
	
	private void buildHostFolder(VmwareHostTreeNode p) {
		Iterator<VmwareMorDescriptor> iterator = hostsClusters.iterator();
		while (iterator.hasNext()) {
			VmwareMorDescriptor mor = iterator.next();
          	String type = mor.getType();
          	// Children are found by comparing each parent reference with p's ref, so an entry with
          	// a null parent never matches. A child of any type other than those handled below is
          	// marked visited but gets no node.
          	if ((mor.getParent() != null) && (mor.getParent().equals(p.getMor().getRef()))) {
          		// Only the children of p are marked visited, so buildDataCenter still finds the
          		// datacenter's other folders.
          		mor.setVisited(true);
          		if (VmwareMorDescriptor.TYPE_FOLDER.equals(type)) {
          			VmwareHostTreeNode n = new VmwareHostTreeNode(mor);
          			p.add(n);
          			n.setKind(103);
          			buildHostFolder(n);
          		} else if (VmwareMorDescriptor.TYPE_COMPUTER_RESOURCE.equals(type)) {
          			// skip the compute resource. Add all of its children as children of p.
          			VmwareHostTreeNode computerResource = new VmwareHostTreeNode(mor);
          			computerResource.setKind(104);
          			// find all of its children
          			buildComputerResource(computerResource);
          			p.addChildrenOfPreSkipped(computerResource);
          		} else if (VmwareMorDescriptor.TYPE_CLUSTER_COMPUTER_RESOURCE.equals(type)) {
          			// cluster
          			VmwareHostTreeNode n = new VmwareHostTreeNode(mor);
          			p.add(n);
          			n.setKind(104);
          			// A cluster, unlike a plain compute resource, stays visible as its own node
          			// and is flagged isValidType.
          			n.isValidType = true;
          			buildComputerResource(n);
          		}
          	}
		}
	}
	
	/**
	 * Every direct child of p is marked visited, but only HostSystem children are added, with kind
	 * 100 and isValidType. Other child types are consumed without a node.
	 */
	private void buildComputerResource(VmwareTreeNode p) {

		Iterator<VmwareMorDescriptor> iterator = hostsClusters.iterator();
		while (iterator.hasNext()) {
			VmwareMorDescriptor mor = iterator.next();
			VmwareHostTreeNode n = new VmwareHostTreeNode(mor);
			String type = n.getMor().getType();
			if ((mor.getParent() != null) && (mor.getParent().equals(p.getMor().getRef()))) {
				mor.setVisited(true);
				if (VmwareMorDescriptor.TYPE_HOST_SYSTEM.equals(type)) {
					p.add(n);
					n.setKind(100);
					n.isValidType = true;
				}
			}
		}
	}
	
}
