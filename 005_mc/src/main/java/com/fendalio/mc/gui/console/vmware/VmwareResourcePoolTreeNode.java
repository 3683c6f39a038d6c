/*
 * Builds the resource-pool subtree shown under one compute resource or cluster from a flat list of
 * descriptors. The main constructor finds the matching compute resource in the list; then, for
 * each resource pool directly under it, it builds a node, attaches nested resource pools and vApps
 * by matching parent references, and hoists that pool's children onto this node, recording the
 * pool as the skipped entity. singleChoice turns false once any nested pool or vApp has been
 * attached.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

public class VmwareResourcePoolTreeNode extends VmwareTreeExtNode {
	private ArrayList<VmwareMorDescriptor> hostsClusters;
	private VmwareMorDescriptor computeResource;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Stays true when no ResourcePool or VirtualApp child was found under any top-level pool.
     */
    private boolean singleChoice = true;
    
	public VmwareResourcePoolTreeNode(ArrayList<VmwareMorDescriptor> hostsClusters, VmwareMorDescriptor computeResource)
	{
		super(computeResource);
		kind = VmwareTreeNode.VCENTER_COMPUTE_RESOURCE;
		this.hostsClusters = hostsClusters;
		this.computeResource = computeResource;
		buildTree();
	}
	
	public VmwareResourcePoolTreeNode()
	{
	    super("Root");
	    // Kind 11 is the value VmwareTreeRenderer draws with its root icon.
	    kind = 11;
	}
	public VmwareResourcePoolTreeNode(VmwareMorDescriptor mor) {
		super(mor);
	}
	
	private void buildTree()
	{
		if(hostsClusters != null)
			for(VmwareMorDescriptor mor: hostsClusters)
			{
				// Only a descriptor whose type is ComputeResource or ClusterComputeResource and
				// whose ref equals computeResource's ref gets past these checks; a HostSystem with
				// the same ref, or a ClusterComputeResource with another ref, is skipped. The
				// break means only the first match is built.
				if(!mor.getType().equals("ComputeResource") || !mor.getRef().equals(computeResource.getRef()))
					if(!mor.getType().equals("ClusterComputeResource") || !mor.getRef().equals(computeResource.getRef()))
						continue;
				buildComputerResource(mor);
				break;
				
			}
	}


    private void buildComputerResource(VmwareMorDescriptor cs)
	{
        VmwareResourcePoolTreeNode res;
		for(VmwareMorDescriptor mor:hostsClusters){
			if(VmwareMorDescriptor.TYPE_RESOURCE_POOL.equals(mor.getType()) && isChildOf(mor, cs)){
				res = new VmwareResourcePoolTreeNode(mor);
	            res.setKind(VCENTER_RP);
	            addKids(res);
	            // Moves res's children onto this node and records res as skippedEntity, so the
	            // top-level pool itself is not shown; with several top-level pools, the last one
	            // stays recorded.
	            addChildrenOf(res);
	            
	            this.isValidType = true;
			}
		}
	}


	
    private void addKids(VmwareTreeNode p) {
    	
    	VmwareResourcePoolTreeNode n;
        // Scans the whole list on every call, including each recursive one, and marks every
        // descriptor visited whether or not it matches p.
        Iterator it = hostsClusters.iterator();
        VmwareMorDescriptor mor;
        while (it.hasNext()) {
            mor = (VmwareMorDescriptor)it.next();
            mor.setVisited(true);
            n = new VmwareResourcePoolTreeNode(mor);
            String type = n.getMor().getType();
            // Only descriptors whose parent equals p's ref and whose type is VirtualApp or
            // ResourcePool are attached, and each is expanded recursively before the scan
            // continues.
            if(mor.getParent()!= null && mor.getParent().equals(p.getMor().getRef())){
	            if(type.equals("VirtualApp")){
	    			p.add(n);
		            n.setKind(VCENTER_VAPP);
		            addKids(n);
		            n.isValidType = true;
		            singleChoice=false;
	    		}else if(type.equals("ResourcePool")){
	    			p.add(n);
		            n.setKind(VCENTER_RP);
		            n.isValidType = true;
		            addKids(n);
		            singleChoice=false;
	    		}
            	
            }
        }
    }
    
	public  boolean isSingleChoice()
	{
		return singleChoice;
	}
}
