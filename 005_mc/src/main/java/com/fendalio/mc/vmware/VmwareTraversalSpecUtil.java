/*
 * Builds vSphere property-collector traversal graphs that walk the inventory from folders or
 * datacenters down through folders, compute resources, hosts, resource pools and vApps, mostly
 * toward virtual machines or datastores. Each method creates fresh TraversalSpec objects, wires
 * them into a graph through select sets, and returns one entry spec whose type is the kind of
 * object the traversal must start from. Recursion comes from bare SelectionSpecs that carry only a
 * name, which the collector resolves against the TraversalSpec of that name in the same graph, so
 * renaming a spec without renaming its references breaks the walk. No state is shared between
 * calls, and getHostTraversalSpecBasedOnType hands some object types on to the resource-pool and
 * host-folder builders.
 */
package com.fendalio.mc.vmware;

import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TraversalSpec;

/**
 * Utility class used to help generate traversal specification.
 */
public class VmwareTraversalSpecUtil {

	/**
	 * Used for traversing the vmFolder hierarchy
	 * @param hostsAndClustersView
	 * @return TraversalSpec used for traversing the vmFolder hierarchy.
	 */
	public static TraversalSpec getDatacenterTraversalSpec(boolean hostsAndClustersView) {
		// For VApps --> VM
		TraversalSpec vAppSpec = new TraversalSpec();
        // First VirtualApp-to-vm hop; it has no select set, so the walk ends at the VMs it finds.
        vAppSpec.setName("virtualAppSpec");
        vAppSpec.setType("VirtualApp");
        vAppSpec.setPath("vm");

		// Reached only from nestedvAppSpec, to list the VMs of every vApp found while descending
		// through nested vApp pools.
		TraversalSpec nestedvAppVMSpec = new TraversalSpec();
        nestedvAppVMSpec.setName("nestedvAppVMSpec");
        nestedvAppVMSpec.setType("VirtualApp");
        nestedvAppVMSpec.setPath("vm");

		TraversalSpec nestedvAppSpec = new TraversalSpec();
        nestedvAppSpec.setName("nestedvAppSpec");
        nestedvAppSpec.setType("VirtualApp");
        nestedvAppSpec.setPath("resourcePool");
        // The first entry refers back to this spec by its own name, so the hop through each
        // VirtualApp's resourcePool property repeats at any depth; the second entry adds each
        // visited vApp's VMs.
        nestedvAppSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "nestedvAppSpec"),
            nestedvAppVMSpec
        });

		// For VApps --> ResourcePool
		TraversalSpec vAppTreeSpec = new TraversalSpec();
        vAppTreeSpec.setName("vAppTreeSpec");
        vAppTreeSpec.setType("VirtualApp");
        vAppTreeSpec.setPath("resourcePool");
        // Holds only a name reference to nestedvAppSpec, which resolves because nestedvAppSpec is
        // also listed directly in folder2childEntity's select set below.
        vAppTreeSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "nestedvAppSpec")
        });

		// For host -> vm
        TraversalSpec hostTraversalSpec = new TraversalSpec();
        // Last hop of the host branch, from HostSystem to its vm property; it is reached only
        // through computeResourceHostTraversalSpec, not straight from folders.
        hostTraversalSpec.setName("hostTraversalSpec");
        hostTraversalSpec.setType("HostSystem");
        hostTraversalSpec.setPath("vm");

		// For ComputeResource -> host
        TraversalSpec computeResourceHostTraversalSpec = new TraversalSpec();
        computeResourceHostTraversalSpec.setName("computeResourceHostTraversalSpec");
        computeResourceHostTraversalSpec.setType("ComputeResource");
        computeResourceHostTraversalSpec.setPath("host");
        // A compute resource reached through a folder is walked to its hosts, and each host to its
        // VMs, in two hops.
        computeResourceHostTraversalSpec.setSelectSet(new SelectionSpec[] {
            hostTraversalSpec
        });

		// For Resoucepool to ResourcePool
        TraversalSpec resourcePoolTraversalSpec = new TraversalSpec();
        resourcePoolTraversalSpec.setName("resourcePoolTraversalSpec");
        resourcePoolTraversalSpec.setType("ResourcePool");
        resourcePoolTraversalSpec.setPath("resourcePool");
        // The self-reference by name lets pools nested inside pools be followed to any depth.
        resourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "resourcePoolTraversalSpec")
        });

		// For ComputeResource -> ResourcePool 
        TraversalSpec computeResourceResourcePoolTraversalSpec = new TraversalSpec();
        computeResourceResourcePoolTraversalSpec.setName("computeResourceResourcePoolTraversalSpec");
        computeResourceResourcePoolTraversalSpec.setType("ComputeResource");
        computeResourceResourcePoolTraversalSpec.setPath("resourcePool");
        // Enters the pool tree at the compute resource's resourcePool property and hands deeper
        // pools on to resourcePoolTraversalSpec by name.
        computeResourceResourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "resourcePoolTraversalSpec")
        });
        
		// For VApps --> VM
        vAppSpec.setName("virtualAppSpec");
        vAppSpec.setType("VirtualApp");
        vAppSpec.setPath("vm");

        // For Folder -> ChildEntity
        SelectionSpec recurseFolders = new SelectionSpec();
        // Name-only SelectionSpec standing for folder2childEntity; the real spec below copies its
        // name from this one, so the reference and the spec always carry the same name.
        recurseFolders.setName("folder2childEntity");
        TraversalSpec folder2childEntity = new TraversalSpec();
        folder2childEntity.setType("Folder");
        folder2childEntity.setPath("childEntity");
        folder2childEntity.setName(recurseFolders.getName());
        // Applied to each child of every folder visited: nested folders recurse through the name
        // reference, while vApps, compute resources and resource pools branch into their own
        // specs; a child matching none of these types is reached but not expanded.
        folder2childEntity.setSelectSet(new SelectionSpec[] {
            recurseFolders,
            vAppSpec,
            vAppTreeSpec,
            nestedvAppSpec,
            computeResourceHostTraversalSpec,
            computeResourceResourcePoolTraversalSpec,
            resourcePoolTraversalSpec
        });

        // For Datacenter --> Folder
        TraversalSpec dc2Folder = new TraversalSpec();
        // This entry spec has no name and nothing refers to it, so it runs only once, at the
        // Datacenter the caller starts from.
        dc2Folder.setType("Datacenter");
        // true starts the walk in the datacenter's host folder, false in its VM folder; the same
        // folder2childEntity graph runs below either one.
        if (hostsAndClustersView) {
        	dc2Folder.setPath("hostFolder");
        }
        else {
        	dc2Folder.setPath("vmFolder");
        }
        dc2Folder.setSelectSet(new SelectionSpec[] {
            folder2childEntity
        });
		
		// Callers must start the traversal at a Datacenter, since that is the only type this entry
		// spec applies to.
		return dc2Folder;
	}
	
	/**
	 * Return Host traversal specification based on input type.
	 * @param bRecursive - Boolean on if we are talking with recursive protection.
	 * @param type - managed object type name.
	 * @param inventoryPath - inventory path of the object; "/" denotes the root folder.
	 * @return the matching TraversalSpec, or null if the type is not supported.
	 */
	public static TraversalSpec getHostTraversalSpecBasedOnType(boolean bRecursive, String type, String inventoryPath) {
		
		// Each non-recursive branch returns a single hop to the object's vm property with no
		// select set, so only VMs directly under that object are reached. type must not be null,
		// since equals is called on it.
		if (!bRecursive && type.equals("HostSystem")) {
	        TraversalSpec hostTraversalSpec = new TraversalSpec();
	        hostTraversalSpec.setName("hostTraversalSpec");
	        hostTraversalSpec.setType("HostSystem");
	        hostTraversalSpec.setPath("vm");
	        
			return hostTraversalSpec;
		}
		else if (!bRecursive && type.equals("VirtualApp")) {
			TraversalSpec virtualAppSpec = new TraversalSpec();
	        virtualAppSpec.setName("virtualAppSpec");
	        virtualAppSpec.setType("VirtualApp");
	        virtualAppSpec.setPath("vm");
			
			return virtualAppSpec;
		}
		else if (!bRecursive && type.equals("ResourcePool")) {
        	// Left without a name; nothing refers back to it.
        	TraversalSpec rpVmSpec = new TraversalSpec();
        	rpVmSpec.setType("ResourcePool");
        	rpVmSpec.setPath("vm");
			
			return rpVmSpec;
		}
		else if (bRecursive) {
			// Same single hop as the non-recursive HostSystem case.
			if (type.equals("HostSystem")) {
				TraversalSpec hostTraversalSpec = new TraversalSpec();
		        hostTraversalSpec.setName("hostTraversalSpec");
		        hostTraversalSpec.setType("HostSystem");
		        hostTraversalSpec.setPath("vm");
		        
				return hostTraversalSpec;
			}
			else if (type.equals("ResourcePool")) {
    			// Delegates with recursive true, so the returned spec walks nested pools, the VMs
    			// of each child pool and the vApp trees below them.
    			return getResourcePoolTraversalSpec(bRecursive);
			}
			else if (type.equals("Folder")) {
				// inventoryPath is read only in this branch and must then be non-null; exactly "/"
				// selects the root variant that also enters datacenters, and any other value
				// selects the variant without the datacenter hop.
				boolean isRootFolder = inventoryPath.equals("/") ? true : false;
				return getDatacenterHostFolderTraversalSpec(isRootFolder);
			}
			else if (type.equals("ComputeResource")) {
				TraversalSpec hostTraversalSpec = new TraversalSpec();
		        hostTraversalSpec.setName("hostTraversalSpec");
		        hostTraversalSpec.setType("HostSystem");
		        hostTraversalSpec.setPath("vm");

		        TraversalSpec computeResourceHostTraversalSpec = new TraversalSpec();
		        computeResourceHostTraversalSpec.setName("computeResourceHostTraversalSpec");
		        computeResourceHostTraversalSpec.setType("ComputeResource");
		        computeResourceHostTraversalSpec.setPath("host");
		        computeResourceHostTraversalSpec.setSelectSet(new SelectionSpec[] {
		            hostTraversalSpec
		        });
				return computeResourceHostTraversalSpec;
			}
			else if (type.equals("ClusterComputeResource")) {
				TraversalSpec hostTraversalSpec = new TraversalSpec();
		        hostTraversalSpec.setName("hostTraversalSpec");
		        hostTraversalSpec.setType("HostSystem");
		        hostTraversalSpec.setPath("vm");

				TraversalSpec clusterComputeResourceTraversalSpec = new TraversalSpec();
		    	clusterComputeResourceTraversalSpec.setName("clusterComputeResourceTraversalSpec");
		    	clusterComputeResourceTraversalSpec.setType("ClusterComputeResource");
		    	clusterComputeResourceTraversalSpec.setPath("host");
		    	clusterComputeResourceTraversalSpec.setSelectSet(new SelectionSpec[] {
		    	    hostTraversalSpec
		    	});
		    	return clusterComputeResourceTraversalSpec;
			}
		}
		
		// null means no spec exists for this type and mode, so callers must check for it.
		return null;
	}
	
	/**
	 * Get Datacenter to HostFolder traversal spec.
	 * @param isRootFolder
	 * @return folder TraversalSpec for the host folder hierarchy.
	 */
	public static TraversalSpec getDatacenterHostFolderTraversalSpec(boolean isRootFolder) {
		// Created up front because datacenterSpec and folderSpec refer to each other by name and
		// vAppSpec is used by both folder variants.
		TraversalSpec datacenterSpec = new TraversalSpec();
		TraversalSpec folderSpec = new TraversalSpec();
		TraversalSpec vAppSpec = new TraversalSpec();
		
		datacenterSpec.setName("datacenterSpec");
	    datacenterSpec.setType("Datacenter");
	    datacenterSpec.setPath("hostFolder");
	    datacenterSpec.setSkip(false);
	    // Points back to folderSpec by name, so a datacenter's host folder is walked with the same
	    // folder rules; it is wired in only for the root variant.
	    datacenterSpec.setSelectSet(new SelectionSpec[] {
	        new SelectionSpec(null, null, "folderSpec")
	    });

		TraversalSpec hostTraversalSpec = new TraversalSpec();
        hostTraversalSpec.setName("hostTraversalSpec");
        hostTraversalSpec.setType("HostSystem");
        hostTraversalSpec.setPath("vm");

		// For ComputeResource -> host
        TraversalSpec computeResourceHostTraversalSpec = new TraversalSpec();
        computeResourceHostTraversalSpec.setName("computeResourceHostTraversalSpec");
        computeResourceHostTraversalSpec.setType("ComputeResource");
        computeResourceHostTraversalSpec.setPath("host");
        computeResourceHostTraversalSpec.setSelectSet(new SelectionSpec[] {
            hostTraversalSpec
        });

		// For Resoucepool to ResourcePool
        TraversalSpec resourcePoolTraversalSpec = new TraversalSpec();
        resourcePoolTraversalSpec.setName("resourcePoolTraversalSpec");
        resourcePoolTraversalSpec.setType("ResourcePool");
        resourcePoolTraversalSpec.setPath("resourcePool");
        resourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "resourcePoolTraversalSpec")
        });

		// For ComputeResource -> ResourcePool 
        TraversalSpec computeResourceResourcePoolTraversalSpec = new TraversalSpec();
        computeResourceResourcePoolTraversalSpec.setName("computeResourceResourcePoolTraversalSpec");
        computeResourceResourcePoolTraversalSpec.setType("ComputeResource");
        computeResourceResourcePoolTraversalSpec.setPath("resourcePool");
        computeResourceResourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "resourcePoolTraversalSpec")
        });
        
        // For VApps --> VM
        vAppSpec.setName("virtualAppSpec");
        vAppSpec.setType("VirtualApp");
        vAppSpec.setPath("vm");

        // For Folder -> ChildEntity
		folderSpec.setName("folderSpec");
		folderSpec.setType("Folder");
		folderSpec.setPath("childEntity");
		// At the root folder the children are datacenters, so datacenterSpec must be in this
		// select set for the walk to continue into each host folder.
		if (isRootFolder) {
			folderSpec.setSelectSet(new SelectionSpec[] {
		            new SelectionSpec(null, null, "folderSpec"),
		            datacenterSpec,
					computeResourceHostTraversalSpec, 
					computeResourceResourcePoolTraversalSpec, 
					resourcePoolTraversalSpec,
					vAppSpec
				});
		}
		else {
			
			// for Hosts and Clusters view
			TraversalSpec clusterComputeResourceTraversalSpec = new TraversalSpec();
	    	clusterComputeResourceTraversalSpec.setName("clusterComputeResourceTraversalSpec");
	    	clusterComputeResourceTraversalSpec.setType("ClusterComputeResource");
	    	clusterComputeResourceTraversalSpec.setPath("host");
	    	clusterComputeResourceTraversalSpec.setSelectSet(new SelectionSpec[] {
	    	    hostTraversalSpec
	    	});

			// Non-root variant: the same set without datacenterSpec, so the walk never passes into
			// a Datacenter.
			folderSpec.setSelectSet(new SelectionSpec[] {
					new SelectionSpec(null, null, "folderSpec"),
					computeResourceHostTraversalSpec, 
					vAppSpec, 
					resourcePoolTraversalSpec,
					computeResourceResourcePoolTraversalSpec
				});
		}
		
		// Typed Folder, so the caller must start at a Folder, the root folder when isRootFolder
		// was true.
		return folderSpec;
	}

	/**
	 * Returns a Folder spec for the VM-folder side. With isRootFolder true it recurses through
	 * nested folders, enters each datacenter's vmFolder through a name reference back to itself
	 * and walks vApp pool trees; with false no select set is given, so only the starting folder's
	 * direct children are reached.
	 */
	public static TraversalSpec getDatacenterVmFolderTraversalSpec(boolean isRootFolder) {
		TraversalSpec datacenterVmTraversalSpec = new TraversalSpec();
		datacenterVmTraversalSpec.setName("datacenterVmTraversalSpec");
		datacenterVmTraversalSpec.setType("Datacenter");
		datacenterVmTraversalSpec.setPath("vmFolder");
		datacenterVmTraversalSpec.setSkip(false);
		// The name reference resolves to folderTraversalSpec, built below, so datacenters found at
		// the root feed back into the folder walk.
		datacenterVmTraversalSpec.setSelectSet(new SelectionSpec[] {
	            new SelectionSpec(null, null, "folderTraversalSpec")
		});

		// For nested vApps
		TraversalSpec nestedvAppSpec = new TraversalSpec();
        nestedvAppSpec.setName("nestedvAppSpec");
        nestedvAppSpec.setType("VirtualApp");
        nestedvAppSpec.setPath("resourcePool");
        nestedvAppSpec.setSelectSet(new SelectionSpec[] {
	            new SelectionSpec(null, null, "nestedvAppSpec")
	    });

		// For nested All vApps
		TraversalSpec vAppTreeSpec = new TraversalSpec();
        vAppTreeSpec.setName("vAppTreeSpec");
        vAppTreeSpec.setType("VirtualApp");
        vAppTreeSpec.setPath("resourcePool");
        // Refers to itself by name so the VirtualApp.resourcePool hop repeats at every level; this
        // graph reaches vApp pools but follows no vm property.
        vAppTreeSpec.setSelectSet(new SelectionSpec[] {
	            new SelectionSpec(null, null, "vAppTreeSpec"),
	            nestedvAppSpec
	    });

		// For ResourcePool -> ResourcePool
		TraversalSpec resourcePoolSpec = new TraversalSpec();
		resourcePoolSpec.setName("resourcePoolSpec");
		resourcePoolSpec.setType("ResourcePool");
		resourcePoolSpec.setPath("resourcePool");
		resourcePoolSpec.setSelectSet(new SelectionSpec[] {
	            new SelectionSpec(null, null, "resourcePoolSpec")
	    });

        // For Folder -> ChildEntity
        TraversalSpec folderTraversalSpec = new TraversalSpec();
		folderTraversalSpec.setName("folderTraversalSpec");
		folderTraversalSpec.setType("Folder");
		folderTraversalSpec.setPath("childEntity");
		// Skip false keeps the objects reached along childEntity eligible for the property filter
		// instead of only passing through them.
		folderTraversalSpec.setSkip(new Boolean(false));

		// When false no select set is given, so the walk stops one hop below the starting folder.
		if (isRootFolder) {
			folderTraversalSpec.setSelectSet(new SelectionSpec[] {
		            new SelectionSpec(null, null, "folderTraversalSpec"),
		            datacenterVmTraversalSpec,
		            vAppTreeSpec
		    });
		}
		
		return folderTraversalSpec;
	}
	
	/**
	 * Returns TraversalSPec for traversing HostsAndCluster Tree.
	 * @return TraversalSPec
	 */
	public static TraversalSpec getHostsAndClustersTraversalSpec() {

		// Entry from a datacenter into its host folder, resolving by name to folderTraversalSpec
		// so host folders are walked with the same folder rules.
		TraversalSpec datacenterHostTraversalSpec = new TraversalSpec();
		datacenterHostTraversalSpec.setName("datacenterHostTraversalSpec");
		datacenterHostTraversalSpec.setType("Datacenter");
		datacenterHostTraversalSpec.setPath("hostFolder");
		datacenterHostTraversalSpec.setSelectSet(new SelectionSpec[] { new SelectionSpec(null, null, "folderTraversalSpec") });

		// For ComputeResource -> host
        TraversalSpec computeResourceHostTraversalSpec = new TraversalSpec();
        computeResourceHostTraversalSpec.setName("computeResourceHostTraversalSpec");
        computeResourceHostTraversalSpec.setType("ComputeResource");
        // No select set: this spec and clusterComputeResourceTraversalSpec stop at the hosts, so
        // this graph does not go on from hosts to VMs.
        computeResourceHostTraversalSpec.setPath("host");

		// For Resoucepool to ResourcePool
        TraversalSpec resourcePoolTraversalSpec = new TraversalSpec();
        resourcePoolTraversalSpec.setName("resourcePoolTraversalSpec");
        resourcePoolTraversalSpec.setType("ResourcePool");
        resourcePoolTraversalSpec.setPath("resourcePool");
        resourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "resourcePoolTraversalSpec")
        });

		// For ComputeResource -> ResourcePool 
        TraversalSpec computeResourceResourcePoolTraversalSpec = new TraversalSpec();
        computeResourceResourcePoolTraversalSpec.setName("computeResourceResourcePoolTraversalSpec");
        computeResourceResourcePoolTraversalSpec.setType("ComputeResource");
        computeResourceResourcePoolTraversalSpec.setPath("resourcePool");
        computeResourceResourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "resourcePoolTraversalSpec")
        });
        
		// For ClusterComputeResource -> host
        TraversalSpec clusterComputeResourceTraversalSpec = new TraversalSpec();
        clusterComputeResourceTraversalSpec.setName("clusterComputeResourceTraversalSpec");
        clusterComputeResourceTraversalSpec.setType("ClusterComputeResource");
        clusterComputeResourceTraversalSpec.setPath("host");

		// For VApps --> VM
		TraversalSpec vAppSpec = new TraversalSpec();
        vAppSpec.setName("virtualAppSpec");
        vAppSpec.setType("VirtualApp");
        vAppSpec.setPath("vm");

        // For Folder -> ChildEntity
		TraversalSpec folderSpec = new TraversalSpec();
		folderSpec.setName("folderTraversalSpec");
		folderSpec.setType("Folder");
		folderSpec.setPath("childEntity");
		// Applied to every child found in a folder: nested folders and datacenters loop back here,
		// compute resources and clusters yield their hosts, resource pools are followed to any
		// depth, and vApps yield their VMs.
		folderSpec.setSelectSet(new SelectionSpec[] {
			new SelectionSpec(null, null, "folderTraversalSpec"),
			datacenterHostTraversalSpec, 
			computeResourceHostTraversalSpec, 
			clusterComputeResourceTraversalSpec,
			computeResourceResourcePoolTraversalSpec, 
			resourcePoolTraversalSpec,
			vAppSpec
		});
		
		// Typed Folder, so the traversal must start at a Folder; datacenters found as folder
		// children are entered through their host folder.
		return folderSpec;
	}
	
	/**
	 * Get ResourcePool Traversal Specification
	 * @param recursive
	 * @return ResourcePool TraversalSpec
	 */
	public static TraversalSpec getResourcePoolTraversalSpec(boolean recursive) {
		// Spec for ResourcePool's virtual machines
        TraversalSpec rpVmSpec = new TraversalSpec();
        rpVmSpec.setName("resoucePoolVmTraversalSpec");
        rpVmSpec.setType("ResourcePool");
        rpVmSpec.setPath("vm");

        // Spec for ResourcePool's resource pools
        TraversalSpec resourcePoolTraversalSpec = new TraversalSpec();
        resourcePoolTraversalSpec.setName("resourcePoolTraversalSpec");
        resourcePoolTraversalSpec.setType("ResourcePool");
        resourcePoolTraversalSpec.setPath("resourcePool");
        // Recursive: the self-reference follows nested pools, rpVmSpec takes the VMs of each child
        // pool reached, and the spec from getVAppTraversalSpec(true) applies to children reached
        // through resourcePool whose type is VirtualApp.
        if (recursive) {
        	resourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
        		      new SelectionSpec(null, null, "resourcePoolTraversalSpec"),
        		      rpVmSpec,
        		      getVAppTraversalSpec(recursive)
        		});
        }
        else {
        	// Non-recursive: one hop to the starting pool's direct child pools with no further
        	// expansion.
        	resourcePoolTraversalSpec.setSelectSet(null);
        }
        
        return resourcePoolTraversalSpec;
	}

	/**
	 * Returns a VirtualApp spec over the resourcePool property. With recursive true its select set
	 * walks nested vApps and nested pools, each repeating through a self-reference, and collects
	 * the VMs of the vApps and pools reached; with false it has no select set and reaches only the
	 * direct child pools.
	 */
	public static TraversalSpec getVAppTraversalSpec(boolean recursive) {
		TraversalSpec vAppVMSpec = new TraversalSpec();
		vAppVMSpec.setName("vAppVMSpec");
		vAppVMSpec.setType("VirtualApp");
		vAppVMSpec.setPath("vm");

		TraversalSpec nestedvAppVMSpec = new TraversalSpec();
        nestedvAppVMSpec.setName("nestedvAppVMSpec");
        nestedvAppVMSpec.setType("VirtualApp");
        nestedvAppVMSpec.setPath("vm");

		TraversalSpec nestedvAppSpec = new TraversalSpec();
        nestedvAppSpec.setName("nestedvAppSpec");
        nestedvAppSpec.setType("VirtualApp");
        nestedvAppSpec.setPath("resourcePool");
        // The self-reference repeats the VirtualApp.resourcePool hop for vApps nested at any
        // depth, and nestedvAppVMSpec adds each one's VMs.
        nestedvAppSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "nestedvAppSpec"),
            nestedvAppVMSpec
        });

		TraversalSpec vAppRPVMSpec = new TraversalSpec();
		vAppRPVMSpec.setName("vAppRPVMSpec");
		vAppRPVMSpec.setType("ResourcePool");
		vAppRPVMSpec.setPath("vm");

		TraversalSpec nestedvAppRPVMSpec = new TraversalSpec();
        nestedvAppRPVMSpec.setName("nestedvAppRPVMSpec");
        nestedvAppRPVMSpec.setType("ResourcePool");
        nestedvAppRPVMSpec.setPath("vm");

		TraversalSpec nestedvAppRPSpec = new TraversalSpec();
        nestedvAppRPSpec.setName("nestedvAppRPSpec");
        nestedvAppRPSpec.setType("ResourcePool");
        nestedvAppRPSpec.setPath("resourcePool");
        // Same pattern for ResourcePool children: recurse through resourcePool and take each
        // pool's VMs.
        nestedvAppRPSpec.setSelectSet(new SelectionSpec[] {
            new SelectionSpec(null, null, "nestedvAppRPSpec"),
            nestedvAppRPVMSpec
        });

		TraversalSpec vAppTreeSpec = new TraversalSpec();
		vAppTreeSpec.setName("vAppTreeSpec");
        vAppTreeSpec.setType("VirtualApp");
        vAppTreeSpec.setPath("resourcePool");
        // There is no self-reference at this level; depth comes from the nested specs, while
        // vAppVMSpec and vAppRPVMSpec take the VMs of child vApps and child pools reached from the
        // starting vApp. The trailing comma is allowed in a Java array initializer.
        if (recursive) {
        	vAppTreeSpec.setSelectSet(new SelectionSpec[] {
    	            nestedvAppSpec,
    	            nestedvAppRPSpec,	            
    		        vAppVMSpec,
    		        vAppRPVMSpec,
    	    });
        }
        else {
        	vAppTreeSpec.setSelectSet(null);
        }

		return vAppTreeSpec;
	}
		
	/**
	 * Returns TraversalSpec for traversing datastore hierarchy.
	 * @return TraversalSpec for datastore hierarchy.
	 */
	public static TraversalSpec getDatacenterDatastoreTraversalSpec() {
		// Same datacenter and folder pair as the host-folder builder, but following
		// datastoreFolder; with only these two specs the walk reaches folders, datacenters and the
		// entries of their datastore folders.
		TraversalSpec datacenterSpec = new TraversalSpec();
		TraversalSpec folderSpec = new TraversalSpec();
		
		datacenterSpec.setName("datacenterSpec");
	    datacenterSpec.setType("Datacenter");
	    datacenterSpec.setPath("datastoreFolder");
	    datacenterSpec.setSkip(false);
	    datacenterSpec.setSelectSet(new SelectionSpec[] {
	        new SelectionSpec(null, null, "folderSpec")
	    });

		folderSpec.setName("folderSpec");
		folderSpec.setType("Folder");
		folderSpec.setPath("childEntity");
		// The self-reference handles nested folders, and datacenterSpec lets the walk enter each
		// datacenter and loop back here through its datastore folder.
		folderSpec.setSelectSet(new SelectionSpec[] {
			new SelectionSpec(null, null, "folderSpec"),
			datacenterSpec
		});

		// Typed Folder, so start at a Folder; datacenters are entered only when they appear as
		// children of folders visited.
		return folderSpec;
	}
	
}
