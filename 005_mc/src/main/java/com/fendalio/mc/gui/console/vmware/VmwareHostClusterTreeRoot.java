package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Tree root for the Hosts & Clusters view: a "Root" node holding the parentless top folder and
 * everything found beneath it.
 */
public class VmwareHostClusterTreeRoot extends VmwareTreeNode {
	
	private VmwareVirtualCenterDescriptor vc = null;
	private ArrayList<VmwareMorDescriptor> hostsClusters = null; 
	private VmwareTreeNode rootNode = null;
    
    /**
     * The list is used as given, not copied; building removes the top folder from it and marks
     * every child it attaches as visited.
     */
    public VmwareHostClusterTreeRoot(ArrayList<VmwareMorDescriptor> hcList){

    	super("Root");	       
        
    	hostsClusters = hcList;
    	
        buildTree();
		
		if(rootNode != null){
		   add(rootNode);		      
		   // Runs only after the subtree is attached, so it sees the full tree; with no parentless
		   // folder nothing is added.
		   walkToRemoveComputeResource(rootNode);
		}	        		
        
        kind = 103;
    }
    
    /**
     * Builds the tree from the top-level folder (the one without a parent) down.
     */
    private void buildTree() {
    	// An empty list leaves rootNode null, and the constructor then adds nothing.
    	if(hostsClusters.size() > 0){
			Iterator<VmwareMorDescriptor> iterator = hostsClusters.iterator();
			
			while(iterator.hasNext()) {
				VmwareMorDescriptor mor = iterator.next();
				VmwareTreeNode n = new VmwareTreeNode(mor);
				
	            // Only a folder with no parent becomes the root; if several qualify, the first one
	            // in list order wins.
	            if(mor.getParent() == null && 
	            	   mor.getType().equals("Folder")){
	            	n.setKind(103);
	            	rootNode = n;               	            
	            	// Removing during iteration is safe only because of the break right after it;
	            	// another next() would throw ConcurrentModificationException.
	            	hostsClusters.remove(mor);
	            	addKids(rootNode, hostsClusters);
	            	break;
	            }
			}
			
    	}
    }
    

    /**
     * Helper method. Adds all the children (and their children) of an "owner" to that owner recursively.
     * 
     * @param p the root node to get everything from and add kids, as well.
     * @param lst our array list of kids. This is to help with recursion since Tree doesn't return an ordered list.
     */
    private void addKids(VmwareTreeNode p, ArrayList<VmwareMorDescriptor> lst) {   
    	
    	// Each level rescans the whole list, so cost grows with list size times depth; setVisited
    	// is marked here but never checked.
    	for(VmwareMorDescriptor mor : lst) {
      	    
    		// Assumes every remaining entry has a non-null parent; a second parentless entry
    		// throws NullPointerException here.
    		if(mor.getParent().equals(p.getMor().getRef())) { // found a kid!
		      
			      mor.setVisited(true);
			      VmwareTreeNode n = new VmwareTreeNode(mor);
			      String type = n.getMor().getType();
			      			      
			      p.add(n);
			
			      if(type.equals("Folder")){
			    	 n.setKind(103);
			    	 addKids(n, lst);
			      } else if(type.equals("Datacenter")){
			    	 n.setKind(99);
					 addKids(n, lst);
			      } else if(type.equals("ComputeResource")){
				     n.setKind(104);
			    	 addKids(n, lst);
				  }  else if(type.equals("ClusterComputeResource")){
					 n.setKind(104);
					 addKids(n, lst);
				  } else if(type.equals("VirtualApp")){
					 n.setKind(105);
					 addKids(n, lst);
				  } else if(type.equals("ResourcePool")){
					 n.setKind(106);
					 addKids(n, lst);  
				  } else {			    	 
				     n.setKind(100);
			      }
		     }
        }
    }    
    
	/**
	 * Gets a Vmware entity's properties
	 * @param node
	 * @return properties
	 */
	public static Vector<Object> getExtendedProperties(VmwareTreeNode node){
		
		// Returns an empty vector rather than null when the lookup fails, so callers can iterate
		// without a check.
		Vector<Object> lst = new Vector<Object>();
		
		try {		    
		      lst = Proxy.getVmwareInstance().getExtendedProperties(node.getMor());
		      
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return lst;
		
	}
        
}
