package com.fendalio.mc.vmware;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VirtualMachineDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.DatacenterRenamedEvent;
import com.vmware.vim25.DatastoreRenamedEvent;
import com.vmware.vim25.DatastoreRenamedOnHostEvent;
import com.vmware.vim25.Event;
import com.vmware.vim25.HostConnectedEvent;
import com.vmware.vim25.HostDisconnectedEvent;
import com.vmware.vim25.HostRemovedEvent;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.TaskEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer {
	static private Logger logger;

	/**
	 * VM cache within vCenter descriptor
	 */
	private VcEntityCache vcEntityCache = null;
	/****
	 * VM cache contain all vm and vapp entities that are protected
	 * It is for reverse lookup when build proxy/target VM relationship
	 * 	key - vm reference id
	 *	value - VM/vApp descriptor
	 */
	private ConcurrentHashMap<String, VmwareMorDescriptor> vmRefMap = new ConcurrentHashMap<String, VmwareMorDescriptor>();


	/**
	 * This routine is called when a virtual machine is registered again.
	 * 
	 * Steps
	 * 
	 *  1. if the vm is already in the cache, take over its client information and status
	 *     and move it to its new protected containers.
	 *  2. otherwise, if its parent folder is a vApp or protected and dynamic, set its vm/template
	 *     status to dynamic and add it to that container.
	 *  3. if its resource pool is a vApp or protected and dynamic, set its host/cluster status
	 *     to dynamic and add it to that container.
	 * 
	 * @param vmEvent Event
	 */
    private void updateReregisteredVM(Event vmEvent) {
		VmwareMorDescriptor vmd;
		
    	AppUtil vcConn = null;
    	
		try {
			VmInventoryItemDescriptor affectedVmd = null;
			
			// create new vm descriptor based on vm event
			vmd = new VmwareMorDescriptor();
			
    		ManagedObjectReference vmMor = vmEvent.getVm().getVm();
			vmd.setRef(vmMor.get_value());
			vmd.setType(vmMor.getType());
			
			// Fills name, uuids, parent, resource pool and power state from vCenter before the
			// paths below are built, since both inventory paths end in vmd.getName().
			refreshRegisteredVM(vmd, vmMor);
			
			// The connection is taken only for the path lookups and handed back right after them,
			// so the cache and container updates below run without holding it. The finally block
			// frees it again only on an early failure, because vcConn is nulled once it has been
			// freed.
			vcConn = this.getConnection();
			
			// update datacenter
			String dcPath = VmwareServiceUtil.getDataCenterName(vcConn, vmEvent.getDatacenter().getDatacenter());
			vmd.setDatacenter(dcPath);
			
			// update dataceter refernce id info
			vmd.setDatacenterRef(vmEvent.getDatacenter().getDatacenter().get_value());
			// update inventory path
			StringBuilder vtInventoryPath = new StringBuilder();
			// The VM/template path is the folder path plus the vm name. For example,
			// "/DC1/vm/Apps" and name "web01" give "/DC1/vm/Apps/web01", which is used both as the
			// folder and as the VM_TEMPLATE inventory path.
			vtInventoryPath.append(VmwareServiceUtil.getInventoryPath(vcConn, vmMor, false)).append("/").append(vmd.getName()); 
			vmd.setFolder(vtInventoryPath.toString());
			vmd.setInventoryPath(vtInventoryPath.toString(), VMwareViewTypeEnum.VM_TEMPLATE);

			// update host 
			vmd.setEsxServer(vmEvent.getHost().getName());
			vmd.setEsxServerRef(vmEvent.getHost().getHost().get_value());
			// update host inventory path
			StringBuilder hostInventoryPath = new StringBuilder();
			// The same build with the host/cluster flag set gives the HOST_CLUSTER path for the
			// vm.
			hostInventoryPath.append(VmwareServiceUtil.getInventoryPath(vcConn, vmMor, true)).append("/").append(vmd.getName()); 
			vmd.setInventoryPath(hostInventoryPath.toString(), VMwareViewTypeEnum.HOST_CLUSTER);
			
			this.freeConnection(vcConn);
			vcConn = null;
			
			// check the instance uuid whether it is protected
			String vmdKey = vmd.getInstanceUuid();
			
			// An empty or null instance uuid takes the else branch below. In that case the vm is
			// not looked up in the cache at all.
			if ( vmdKey!=null && vmdKey.length() > 0 ) { 
				// check whether we have this vm in our inventory.  note it is possible
				// the name has change while we are offline
				affectedVmd = this.vcEntityCache.getInventoryItem(vmdKey);
				
				// Falls back to the BIOS uuid. When that hit succeeds, vmdKey stays the BIOS uuid,
				// and the cache entry is updated under that key.
				if ( affectedVmd == null ) {
					vmdKey = vmd.getUuid();
					affectedVmd = this.vcEntityCache.getInventoryItem(vmdKey);
				}

				if ( affectedVmd != null ) {
					// update the clientID information
					vmd.setCID(affectedVmd.getCID());
					vmd.setGsanName(affectedVmd.getGsanName());
					vmd.setRealName(vmd.getName());
					vmd.setVcCID(this.getCid());
					vmd.setVcUuid(this.getUuid());
					// Keeps the key the vm was found under. For non-proxy vms this is overwritten
					// with the instance uuid just below.
					vmd.setUuid(vmdKey);
					
					// only update the status for none-proxy vm
					if ( !((VmwareMorDescriptor)affectedVmd).getIsProxy() ) {
						// The three old parents are collected before the vm is moved, so
						// updateVMMode can recheck each one for dynamic rules. If two of them
						// share a uuid, the later put wins, and the host entry wins over the
						// resource pool entry.
						vmd.setUuid(vmd.getInstanceUuid());
						vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, affectedVmd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE));
						vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, affectedVmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER));
						
						HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
						String oVtParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getParent());
						String oHcParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
						String oEsxParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getEsxServerRef());
						
						parentMap.put(oVtParentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
						parentMap.put(oHcParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
						parentMap.put(oEsxParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
						
						// Moves membership from each old container to the new one: the VM/template
						// folder first, then the resource pool and host in the host/cluster view
						// (flag true).
						this.updateProtectedContainerVm(oVtParentUuid, VcEntityCache.formContainerUuid(this, vmd.getParent()), vmd.getInstanceUuid(), false);
						this.updateProtectedContainerVm(oHcParentUuid, VcEntityCache.formContainerUuid(this, vmd.getResourcePool()), vmd.getInstanceUuid(), true);
						this.updateProtectedContainerVm(oEsxParentUuid, VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()), vmd.getInstanceUuid(), true);
						
						// reset deleted flag to false
						ClientStore mgr = ClientStore.getInstance();
						// A vm that shows up again is no longer deleted, so the deleted flag on
						// its client is cleared when a client exists for its CID.
						Client cl = mgr.get(vmd.getCID());
						if ( cl != null ) {
							((VmClient)cl).setDeleted(false);
						}
						// update parents in case they have dynamic information
						this.updateVMMode(vmd, parentMap);
					}
					
					// The old ref is dropped first, so that vmRefMap never keeps the stale ref
					// pointing at the replaced descriptor.
					if ( ((VmwareMorDescriptor)affectedVmd).getRef() != null ) {
						this.vmRefMap.remove(((VmwareMorDescriptor)affectedVmd).getRef());
					}
					
					// put the vm to ref list for later processing
					this.vmRefMap.put(vmd.getRef(), vmd);
					
					this.vcEntityCache.updateInventoryItem(vmdKey, vmd);
				} else {
					// create new VM and add it to corresponding container, if parent container is protected and dynamic
					VmInventoryItemDescriptor parentViid;
					String parentUuid;
					boolean isProtected = false;
					
					parentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
					parentViid = this.vcEntityCache.getInventoryItem(parentUuid);
					
					// A vm under an unknown vm is protected only when its parent is a vApp or a
					// dynamic container. Parents that are not in the cache are ignored.
					if (parentViid != null && (parentViid instanceof VAppDescriptor 
							|| parentViid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {
						vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
						// Concatenated with no separator, so the parent's inventory path is
						// expected to end with "/".
						String invPath = parentViid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE)+vmd.getName();
						vmd.setFolder(invPath);
						vmd.setInventoryPath(invPath, VMwareViewTypeEnum.VM_TEMPLATE);
						vmd.setViewType(parentViid.getViewType());
						this.addVmToProtectedContainer(vmd, parentUuid);
						isProtected = true;
					}

					parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
					parentViid = this.vcEntityCache.getInventoryItem(parentUuid);

					if (parentViid != null && (parentViid instanceof VAppDescriptor 
							|| parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {
						vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
						vmd.setInventoryPath(parentViid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER)+vmd.getName(), VMwareViewTypeEnum.HOST_CLUSTER);
						vmd.setViewType(parentViid.getViewType());
						// Joins only one container. The VM/template parent takes precedence, and
						// the resource pool just sets the host/cluster status and path.
						if ( !isProtected ) {
							this.addVmToProtectedContainer(vmd, parentUuid);
						}
						isProtected = true;
					}
					
					if (isProtected) {
						// put the vm to ref list for later processing
						this.vmRefMap.put(vmd.getRef(), vmd);
						// Cached under the instance uuid, which the enclosing branch has checked
						// to be non-empty.
						this.vcEntityCache.addInventoryItem(vmd.getInstanceUuid(), vmd);
					}
				}
			} else {
				// we do not have instance uuid, its is possible we reregister a protected vm
				// protected vm will not have instance uuid at refresh stage.  
				// let's check whether parent is dynamic
				ArrayList<String> parentUuids = this.checkVmParentProtectedAndDynamic(vmEvent);
				// Only the ref is recorded here. The cache entry is created later by the refresh,
				// once the instance uuid is known.
				if ( parentUuids.isEmpty() == false )  {
					// put the vm to ref list for later processing
					this.vmRefMap.put(vmd.getRef(), vmd);
					// we do not need to put add it to vc entity cache
					// it will wait till the refresh to update it
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		} finally {
			// free the connection
			this.freeConnection(vcConn);
		}
	}
	
    /**
     * 
     * This method update dataceter information for all VMs and vApps under it.
     * 
     * @param refKey String
     * @param dcEvent Event
     */
    private void updateVMDatacenter(String refKey, Event dcEvent) {
    	String newName = ((DatacenterRenamedEvent)dcEvent).getNewName();
    	String oldName = ((DatacenterRenamedEvent)dcEvent).getOldName();
    	
    	// Only live items whose datacenter ref matches the renamed one are touched. A failure on
    	// one item is logged and does not stop the rest.
    	for ( VmInventoryItemDescriptor viid : this.vcEntityCache.values() ) {
    		if ( !viid.isDeleted() && refKey.equals(viid.getDatacenterRef()) ) {
    			try {
    				String dcPath = viid.getDatacenter();
    				// The datacenter path is matched without a trailing "/" because it may end
    				// with the name. The folder and inventory paths need "/name/" so that a name
    				// that is only a prefix of another segment is not replaced.
    				String path = dcPath.replace("/"+oldName,  "/"+newName);
    				viid.setDatacenter(path);
    				String oFolder = viid.getFolder();
    				String nFolder = oFolder.replace("/"+oldName+"/", "/"+newName+"/");
    				viid.setFolder(nFolder);
    				
    				String oldPath = viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
    				if ( oldPath != null ) {
    					String nvtPath = oldPath.replace("/"+oldName+"/", "/"+newName+"/");
    					viid.setInventoryPath(nvtPath, VMwareViewTypeEnum.VM_TEMPLATE);
    				}
    				
    				oldPath = viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
    				if ( oldPath != null ) {
    					String nvtPath = oldPath.replace("/"+oldName+"/", "/"+newName+"/");
    					viid.setInventoryPath(nvtPath, VMwareViewTypeEnum.HOST_CLUSTER);
    				}
    			} catch ( Exception e ) {
    				logger.warning("\nFailed to update datacenter for vm, "+viid.getRealName()+".");
    				MCException.logException(e);
    			}
    		}
    	}
    }

    /**
     * 
     * This method update datastore name for all vm disks.
     * 
     * @param dsEvent Event
     */
    private void updateVMDatastore(Event dsEvent) {
    	String newName = null;
    	String oldName = null;
    	
    	// Any event that is not a DatastoreRenamedEvent is cast as DatastoreRenamedOnHostEvent, so
    	// only these two kinds may reach this method.
    	if ( dsEvent instanceof DatastoreRenamedEvent ) {
        	newName = ((DatastoreRenamedEvent)dsEvent).getNewName();
        	oldName = ((DatastoreRenamedEvent)dsEvent).getOldName();
    	} else {
        	newName = ((DatastoreRenamedOnHostEvent)dsEvent).getNewName();
        	oldName = ((DatastoreRenamedOnHostEvent)dsEvent).getOldName();
    	}

    	for ( VmInventoryItemDescriptor viid : this.vcEntityCache.values() ) {
    		if ( !viid.isDeleted() && viid instanceof VirtualMachineDescriptor ) {
    			try {
    				VmwareMorDescriptor vmd = (VmwareMorDescriptor)viid;
    				String vmxPath = ((VmwareMorDescriptor)viid).getVmxPathName();
    				// A plain substring match: every occurrence of the old name anywhere in the
    				// vmx path is replaced. The disk details are then refreshed on a separate
    				// thread per vm, so this loop does not wait on vCenter.
    				if ( vmxPath.contains(oldName) ) {
        				String path = vmxPath.replace(oldName,  newName);
        				vmd.setVmxPathName(path);
        				// start a thread to update disk DS information 
        				Thread vmdkThd = new InitVMDiskThread(vmd);
        				vmdkThd.start();
    				}
    			} catch ( Exception e ) {
    				logger.warning("Failed to update datastore for vm, "+viid.getRealName()+".\n");
    				MCException.logException(e);
    			}
    		}
    	}
    }

    
    /**
     * This method is called when a host is connected, disconnected or removed.
     * On connect, the cached vms found under the host are re-mapped to the host's current
     * references and statuses, and new vms are added if the host is protected and dynamic.
     * On removal, the cached vms under the host are marked deleted.
     * 
     * @param hostEvent Event
     */
     private void updateHostVMs(Event hostEvent) {
    	try {
    		ManagedObjectReference hostMor = hostEvent.getHost().getHost();
    		String hostName = hostEvent.getHost().getName();
    		String hostUuid = VcEntityCache.formContainerUuid(this, hostMor.get_value());

    		if ( hostEvent instanceof HostConnectedEvent ) {
    			// The vms vCenter now reports under the host, keyed like the cache. Entries are
    			// removed as they are matched, so whatever is left afterwards are vms new to the
    			// cache.
    			HashMap<String, VmwareMorDescriptor> alVm = this._getVirtualMachinesAtPath(null, true, true, hostMor);
    			// if we do not have any vm under this host, we do not need update
    			if ( alVm.isEmpty() ) {
    				return;
    			}
    			// only update the first host descriptor, in worst scenario we could have duplicate vm under
    			// a host, this would prevent this problem
    			boolean hostUpdated = false;
    			ConcurrentHashMap<String, VmwareMorDescriptor> tmpVMs = new ConcurrentHashMap<String, VmwareMorDescriptor>();
    			
    			VmInventoryItemDescriptor hostViid = null;
    			// The keys are copied first because the loop adds cache entries under new
    			// container uuids while it walks.
    			String[] keys = this.vcEntityCache.keySet().toArray(new String[this.vcEntityCache.keySet().size()]);

    			for ( int i = 0; i < keys.length; i++ ) {
    				String vmdUuid = keys[i];
    				VmInventoryItemDescriptor viid = this.vcEntityCache.getInventoryItem(vmdUuid);
    				if ( viid instanceof VirtualMachineDescriptor ) {
    					VmwareMorDescriptor vmd = (VmwareMorDescriptor)viid;
    					VmwareMorDescriptor affectedVmd = alVm.remove(vmdUuid);
    					if ( affectedVmd != null ) {
							// reset deleted flag to false
    						vmd.setDeleted(false);

    						// check for resource pool change
							String newParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
							String parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
							VmInventoryItemDescriptor parentViid = this.vcEntityCache.getInventoryItem(parentUuid);
							if ( parentViid != null ) {
								// Same resource pool name but different uuid means the pool was
								// recreated. A different name means the vm left its pool, so it is
								// made independent of it.
								if ( parentViid.getRealName().equals(affectedVmd.getResourcePoolName())) {
									// parent uuid is different, let's get new one
									if ( !parentViid.getUuid().equals(newParentUuid)) {
										vmd.setResourcePool(affectedVmd.getResourcePool());	
										// convert previous vApp to standalone vm
										if ( parentViid instanceof VAppDescriptor ) {
											vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
											HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
											parentMap.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
											this.transferVMVAppToIndependence(vmd.getUuid(), parentMap, vmd);
										} else {
											this.updateProtectedContainerVm(parentUuid, newParentUuid, vmdUuid, true);
											parentViid.setUuid(newParentUuid);
											parentViid.setRef(affectedVmd.getResourcePool());
											// The container is added under its new uuid. Its
											// client instance uuid is kept in step so that the
											// client and the cache agree.
											this.vcEntityCache.addInventoryItem(newParentUuid, parentViid);
											this.vcEntityCache.updateContainerClientStatus(parentViid);
											
											// update the container client with the new uuid
											HleClient hleC = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
											if (hleC != null) {
												hleC.setInstanceUuid(newParentUuid);
											}
										}
										
										logger.warning("Container "+parentViid.getRealName()+" uuid changed: orig - "+parentUuid+" new - "+newParentUuid);
									}
								} else {
									HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
									parentMap.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
									this.transferVMVAppToIndependence(vmdUuid, parentMap, vmd);
								}
							}
							// update protected container membership for the resource pool
							this.updateProtectedContainerVm(parentUuid, newParentUuid, vmdUuid, true);
							
    						// check for host change
    						if ( !affectedVmd.getEsxServerRef().equals(vmd.getEsxServerRef()) ) {
								parentUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
								newParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getEsxServerRef());    							  
								parentViid = this.vcEntityCache.getInventoryItem(parentUuid);
								
								// Only the first old host found is re-keyed, so duplicate vms
								// under one host do not move the host container more than once.
								if ( hostUpdated == false && parentViid != null ) {
									hostUpdated = true;
									parentViid.setUuid(newParentUuid);
									parentViid.setRef(affectedVmd.getEsxServerRef());
									this.vcEntityCache.addInventoryItem(newParentUuid, parentViid);
									this.vcEntityCache.updateContainerClientStatus(parentViid);

									HleClient hleC = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
									if (hleC != null) {
										hleC.setInstanceUuid(newParentUuid);
									}
									logger.warning("Container "+parentViid.getRealName()+" uuid changed: orig - "+parentUuid+" new - "+newParentUuid);
								}
	    						// take over the new esx server ref
	    						vmd.setEsxServerRef(affectedVmd.getEsxServerRef());
    							// set host/cluster status to dynamic
    							vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
								// update protected container membership for the host
    							this.updateProtectedContainerVm(parentUuid, newParentUuid, vmdUuid, true);
    						}
    						
    						// When the vm ref has changed, the vm is queued for the disk refresh
    						// thread, which also rebuilds the proxy/target links.
    						if ( !affectedVmd.getRef().equals(vmd.getRef()) ) {
    							this.vmRefMap.remove(vmd.getRef());
								vmd.setRef(affectedVmd.getRef());
								// save it for ProxyTarget relationship update
								tmpVMs.put(vmdUuid, vmd);
    						}
    						
    						// put the vm to ref list for later processing
    						this.vmRefMap.put(vmd.getRef(), vmd);
    					} else if ( vmd.getEsxServerRef() != null && vmd.getEsxServerRef().equals(hostMor.get_value())) {
    						// vm is no longer found under this host, mark it deleted
    						vmd.setDeleted(true);
    					}
    					// update client deleted status in case the linked client is a proxy
    					ClientStore mgr = ClientStore.getInstance();
    					Client cl = mgr.get(vmd.getCID());
    					if ( cl != null ) {
    						// For proxies the registered state is applied both to the vm's own
    						// client and to every proxy client cid. A vm that is powered off
    						// leaves registration unchanged unless it is deleted.
    						if ( vmd.isProxy ) {
    							// we do not know which is the cid now, because it could be proxy and proxy target
    							// blindly checking and set parent deleted status to any proxy or target is better
    							if ( vmd.isDeleted() == true ) {
    								cl.registered(false);
    							}  else if ( !vmd.getPowerState().equals("poweredOff") ){
    								cl.registered(true);
    							} 
    							for ( String cid : vmd.getProxyClientCids() ) {
    								cl = mgr.get(cid);
    								if ( cl != null ) {
    									if ( vmd.isDeleted() == true ) {
    										cl.registered(false);
    									} else if ( !vmd.getPowerState().equals("poweredOff") ){
    										cl.registered(true);
    									}    										
    								}
    							}
    						} else {
    							((VmClient)cl).setDeleted(vmd.isDeleted());
    						}
    					}
    				} else if ( viid instanceof com.fendalio.mc.vmware.cache.HostDescriptor 
    						&& viid.getRealName().equals(hostEvent.getHost().getName())) {
    					hostViid = viid;
    					// The host container is found by name. If its ref changed, it is re-keyed
    					// under the uuid formed from the event's host ref.
    					if ( !viid.getRef().equals( hostEvent.getHost().getHost().get_value()) ) {
    						this.vcEntityCache.deleteInventoryItem(hostViid.getUuid());
    						hostViid.setUuid(hostUuid);
    						hostViid.setRef( hostEvent.getHost().getHost().get_value());
    						this.vcEntityCache.addInventoryItem(hostUuid, hostViid);
    						this.vcEntityCache.updateContainerClientStatus(hostViid);
    					}
    				}
    			}
    			
    			// start a thread to force in-memory object update with fresh data from vc
    			if ( !tmpVMs.isEmpty() ) {
    				Thread vmdkThd = new InitVMDiskThread(tmpVMs);
    				vmdkThd.start();
    			}
    			
    			// now check newly added VM
    			if ( hostViid != null && hostViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC ) {
    				for ( VmwareMorDescriptor vmd : alVm.values()) {
    					if ( vmd.isVm() && vmd.getInstanceUuid() != null && vmd.getInstanceUuid().length() > 0 ) {
	    					vmd.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
	    					vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
	    					this.addVmToProtectedContainer(vmd, hostViid.getUuid());
    					}
    				}
    			}
    		} else if ( hostEvent instanceof HostDisconnectedEvent || hostEvent instanceof HostRemovedEvent ) {
    			// only a removed host marks its vms deleted; a disconnected host leaves them as they are
				for ( VmInventoryItemDescriptor viid : this.vcEntityCache.values() ) {
					if ( viid instanceof VirtualMachineDescriptor ) {
    					VmwareMorDescriptor vmd = (VmwareMorDescriptor)viid;
    					// The HostRemovedEvent check sits inside the loop, so a disconnect walks
    					// the cache but changes nothing.
    					if ( vmd.getEsxServerRef() != null && vmd.getEsxServerRef().equals(hostMor.get_value()) && hostEvent instanceof HostRemovedEvent ) {
    						// mark vm as deleted
    						vmd.setDeleted(true);
    						// update vm cid too as well
    	    				ClientStore mgr = ClientStore.getInstance();
    	    				Client cl = mgr.get(vmd.getCID());
    						if ( cl != null ) {
    							if ( vmd.isProxy ) {
    								cl.registered(false);
    								// update proxy client as well (which is own proxy)
    								for ( String cid : vmd.getProxyClientCids() ) {
    									cl = mgr.get(cid);
    	    							if ( cl != null ) {
    	    								cl.registered(false);
    	    							}
    								}
    							} else {
    								((VmClient)cl).setDeleted(true);
    							}
    						}
    					}
					}
				} 
    		}
    		
    		logger.fine("Processed HostEvent: "+hostEvent.toString()+" for "+hostName+" ("+hostUuid+").");
    	} catch ( Exception e ){
    		MCException.logException(e);
    	}
    }
    
    /**
     * Handles a task that moved entities into a folder or pool. The relocated vms and vApps are
     * found in the VM/template view first, and in the host/cluster view only if that finds none.
     */
    private void updateMoveIntoEntity(Event tkEvent) {
    	try {
    		ManagedObjectReference folderMor = ((TaskEvent)tkEvent).getInfo().getEntity();
     		boolean hostAndClusterView = false;
    		String path = "/";
    		HashMap<String, VmwareMorDescriptor> alVm = _getVmVappsAtPath(path, true, hostAndClusterView, folderMor);
    		
    		if ( alVm.isEmpty()) {
    			hostAndClusterView = true;
    			alVm = _getVmVappsAtPath(path, true, hostAndClusterView, folderMor);
    		}
    		// convert container to uuid
    		String folderUuid = VcEntityCache.formContainerUuid(this, folderMor.get_value());

    		// Returns the protected containers touched by the move. These are passed on only when
    		// recursive protection is enabled.
    		HashMap<String, String> protectedContainerUuids = this.updateRelocatedVMwareEntity(folderUuid, alVm);

       		if ( this.isRecursiveProtectionEnabled() ) {
       			this.updateMoveIntoContainers(folderMor, ((TaskEvent)tkEvent).getInfo().getEntityName(), protectedContainerUuids, hostAndClusterView);
       		}
    	} catch ( Exception e ) {
    		MCException.logException(e);
    	}
    }


}
