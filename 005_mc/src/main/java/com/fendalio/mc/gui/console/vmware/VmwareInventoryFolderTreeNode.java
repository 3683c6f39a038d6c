/*
 * Builds the VMs & Templates folder tree for one virtual center from a flat descriptor list
 * fetched through Proxy. buildTree picks the top folder that has no parent. buildDataCenterFolder
 * descends from there through folders to datacenters, buildDataCenter takes each datacenter's
 * child folders, and buildVMFolder descends through their subfolders. Visited flags on the
 * descriptors mark what has been placed, and any entry still unvisited at the end is logged at
 * FINE level. Only folders and datacenters become nodes.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

public class VmwareInventoryFolderTreeNode extends VmwareTreeExtNode {
	
    private VmwareVirtualCenterDescriptor vc;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    
    // Constructors
	public VmwareInventoryFolderTreeNode(){
		super("Root");
		kind = 11;
	}
	
	public VmwareInventoryFolderTreeNode(VmwareMorDescriptor mor) {
		super(mor);
	}
	
	/**
	 * The node is labelled with the virtual center's host and given kind 102. A build failure is
	 * logged both here and in buildTree, then rethrown wrapped, so the caller never receives a
	 * half-built node.
	 */
	public VmwareInventoryFolderTreeNode(VmwareVirtualCenterDescriptor vc, boolean bDebug) throws Exception {
		
		super(vc.getHost());   
		
		kind = 102;   
		this.vc = vc;
		
		try {	    
		    buildTree(bDebug);	   
		} catch (Exception e) {
			MCException.logException(e);
			throw new Exception(e);
		}
		
	}
	
	// Private methods
	
	/**
     * Builds the folder tree of the virtual center.
	 * @param bDebug if true, all managed object references are loaded instead of the folders only
     */
    private void buildTree(boolean bDebug) throws Exception {
    	
    	try {
    		
		      ArrayList<VmwareMorDescriptor> lst = null; 
		      if (bDebug){
		    	  lst = Proxy.getVmwareInstance().getManagedObjectReferences(vc);
		      } else {
		    	  lst = Proxy.getVmwareInstance().getFolders(vc, "/", true, false);
		      }
		      
		      VmwareInventoryFolderTreeNode nodeDatacenters = null;
		      
		      Iterator<VmwareMorDescriptor> iterator = lst.iterator();
		      
		      while(iterator.hasNext()) {
		            VmwareMorDescriptor mor = iterator.next();
		            if (VmwareMorDescriptor.TYPE_FOLDER.equals(mor.getType())){
		            	// Only the first Folder with a null parent is used. It is removed from the
		            	// list, and the loop breaks right away, so the iterator is not advanced
		            	// after the removal.
		            	if (mor.getParent() == null) {
		            		// found the datacenters node
		            		nodeDatacenters = new VmwareInventoryFolderTreeNode(mor);
		            		nodeDatacenters.setKind(103);
		            		// remove the folder from the list.
		            		lst.remove(mor);
		            		// add the rest as children of this
		                    buildDataCenterFolder(nodeDatacenters, lst);
		                    break;
		            	}                      
		            }
		      }
		      
		      // If no parentless folder exists, this node stays empty, but the log loop still runs
		      // over the whole list. nodeDatacenters is only passed to addChildrenOf and is never
		      // added directly.
		      if (nodeDatacenters!=null){
		    	  addChildrenOf(nodeDatacenters);
		      }
		      
		      // Logging of unhandled nodes.
		      Iterator<VmwareMorDescriptor> iterLst = lst.iterator();
		      while(iterLst.hasNext()) {
		    	  VmwareMorDescriptor mor = iterLst.next();
		    	  if (!mor.getVisited()){
		    		  logger.fine("DEBUG: MOR not handled: "+mor.getProperties());
		    	  }		    		   
		      }
		      
		} catch (Exception e){
			MCException.logException(e);
			throw new Exception(e);
		}

    }
    
    /**
     * The whole list is scanned at each folder level. A child of a type other than Folder or
     * Datacenter is neither added nor marked visited, which leaves it for the unhandled log.
     */
    private void buildDataCenterFolder(VmwareTreeNode p, ArrayList<VmwareMorDescriptor> lst) {
        
      	for(VmwareMorDescriptor mor : lst) {
              
      		if (! mor.getVisited() ) {
      		
	      		if(isChildOf(mor, p.getMor())){ // found a kid
	                  String type = mor.getType();
	                  VmwareInventoryFolderTreeNode n = new VmwareInventoryFolderTreeNode(mor);
	                  if (VmwareMorDescriptor.TYPE_FOLDER.equals(type)){
	                	 n.setKind(103);
	                	 p.add(n);
	                	 mor.setVisited(true);
	                     buildDataCenterFolder(n, lst);
	                  } else if(VmwareMorDescriptor.TYPE_DATACENTER.equals(type)){
	                	 n.setKind(99);
	                	 p.add(n);
	                	 n.isValidType = true;
	                	 mor.setVisited(true);
		                 buildDataCenter(n, lst);
	                  }
	      		}
	      
	        }
      	}
    }   
    

    
    
	/**
	 * Each unvisited Folder under the datacenter becomes a detached node, and its subfolders are
	 * built under that node. The node is then only passed to dataCenter.addChildrenOf and is not
	 * added itself.
	 */
	private void buildDataCenter(VmwareInventoryFolderTreeNode dataCenter, ArrayList<VmwareMorDescriptor> lst) {

		// Find the vm folder for this DC.
		Iterator<VmwareMorDescriptor> iterator = lst.iterator();
		while (iterator.hasNext()) {
			VmwareMorDescriptor mor = iterator.next();
			if (!mor.getVisited()) {
				if (VmwareMorDescriptor.TYPE_FOLDER.equals(mor.getType())) {
					if (isChildOf(mor, dataCenter.getMor())) {
						VmwareInventoryFolderTreeNode vmFolder = new VmwareInventoryFolderTreeNode(mor);
						vmFolder.setKind(103);
						mor.setVisited(true);
						buildVMFolder(vmFolder, lst);
						dataCenter.addChildrenOf(vmFolder);
					}
				}
			}
		}  
	}
	
	/**
	 * Only subfolders are added, each with kind 103 and isValidType. Non-folder children stay
	 * unvisited, so they show up in the FINE log.
	 */
	private void buildVMFolder(VmwareTreeNode p, ArrayList<VmwareMorDescriptor> lst){ 
	            
		Iterator<VmwareMorDescriptor> iterator = lst.iterator();
		while (iterator.hasNext()) {
			
			VmwareMorDescriptor mor = iterator.next();
			if (!mor.getVisited()) {
				if (VmwareMorDescriptor.TYPE_FOLDER.equals(mor.getType())) {
					if (isChildOf(mor, p.getMor())) {					
						VmwareInventoryFolderTreeNode n = new VmwareInventoryFolderTreeNode(mor);
						n.setKind(103);
						n.isValidType = true;
						p.add(n);
						mor.setVisited(true);
						buildVMFolder(n, lst);
					}
	            }
			}
		}
    }
 
}
