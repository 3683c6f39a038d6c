package com.fendalio.mc.vmware;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VirtualMachineDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.ManagedObjectReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor
		implements Cloneable, Observer {

	// Cache of entities within a VC
	private VcEntityCache vcEntityCache = null;

	// Mapping between VMware Mor REF and VmwareMorDescriptor
	private ConcurrentHashMap<String, VmwareMorDescriptor> vmRefMap = new ConcurrentHashMap<String, VmwareMorDescriptor>();


	/**
	 * Update relocated vcenter entities, basically container path changes that
	 * caused by a move (mostly VM <-> vAPP, VMFolder).  
	 * 
	 * @param containerUuid VcEntityCache container Uuid
	 * @param alVm VM list
	 * @return HashMap protected container uuid to inventoryPath map
	 */
	public HashMap<String, String> updateRelocatedVMwareEntity(
			String containerUuid, HashMap<String, VmwareMorDescriptor> alVm) {
		
		// Map from protected container Uuid to inventory path
		HashMap<String, String> protectedContainerUuids = new HashMap<String, String>();
		
		try {
			VmwareMorDescriptor vmd;
			VmInventoryItemDescriptor viid;
			VmInventoryItemDescriptor parentViid;
			boolean isHle=false;
			
			String vmdUuid, oldParentUuid;
			
			// Cannot delete entry from vcEntityCache during enumeration
			// otherwise, hit java.util.ConcurrentModificationException!
			String[] uuidKeys = vcEntityCache.keySet().toArray(new String[vcEntityCache.keySet().size()]);			
			for (int i = 0; i < uuidKeys.length; i++) {
				oldParentUuid = "";				
				vmdUuid = uuidKeys[i];
				
				// Stop look up when all moved entities are updated
				if (alVm.isEmpty()) {
					break;
				}
				
				// Relocated entity found
				vmd = alVm.remove(vmdUuid);
				if (vmd != null) {
					HashMap<String, VMwareViewTypeEnum> oldParentMap = new HashMap<String, VMwareViewTypeEnum>();
					viid = vcEntityCache.getInventoryItem(vmdUuid);
					
					// VM and template view location changed
					boolean vtpathChanged = (viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE) != null)
							&& !viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE).equals(
									vmd.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE));
					// Host and cluster view location changed
					boolean hcpathChanged = (viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) != null)
							&& !viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER).equals(
									vmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER));										
										
					if (vtpathChanged || hcpathChanged) {	
						if (viid instanceof VirtualMachineDescriptor) {
							
							// Update VM inventory location

							// vmTemplate protected path changed
							if (viid.getParent() != null && vtpathChanged) {
								// Old relocated VM container pointer
								oldParentUuid = VcEntityCache.formContainerUuid(this, 
										viid.getParent());
								oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
								
								// The parent folder is the same in the cache and the new
								// descriptor, so the folder itself moved; its new path is the VM's
								// path with the VM segment cut out, e.g. "/dc/f/vm1/" with name
								// "vm1" becomes "/dc/f/".
								if (viid.getParent().equals(vmd.getParent())) {
									// Old VM Folder is parent of VM
									parentViid = vcEntityCache.getInventoryItem(oldParentUuid);
									// The first VM found under a container sets that container's
									// path; later VMs under the same container do not overwrite
									// it.
									if (parentViid != null && !protectedContainerUuids.containsKey(oldParentUuid)) {										
										String inventoryPath = vmd.getInventoryPath(parentViid.getViewType())
											.replace("/"+vmd.getName()+"/", "/");
										protectedContainerUuids.put(oldParentUuid, inventoryPath);
									}
								}
							}

							// hostCluster protected path changed
							if (viid.getResourcePool() != null && hcpathChanged) { 
								// Old relocated VM container pointer
								oldParentUuid = VcEntityCache.formContainerUuid(this, 
										viid.getResourcePool());
								oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
								
								if (viid.getResourcePool().equals(vmd.getResourcePool())) {
									// Old resourcePool is resourcePool parent of VM
									parentViid = vcEntityCache.getInventoryItem(oldParentUuid);
									if (parentViid != null && !protectedContainerUuids.containsKey(oldParentUuid)) {										
										String invPath = vmd.getInventoryPath(parentViid.getViewType());
										// A VM may have no path in the parent's view type; then no
										// entry is recorded, because replace would fail on null.
										if(invPath != null){
											String inventoryPath = invPath.replace("/"+vmd.getName()+"/", "/");
											protectedContainerUuids.put(oldParentUuid, inventoryPath);
										}										
									}
								}
							}
							// VM mapped to ESX server
							oldParentMap.put(
									VcEntityCache.formContainerUuid(this,
											((VmwareMorDescriptor) viid).getEsxServerRef()),
									VMwareViewTypeEnum.HOST_CLUSTER);

							// Copy VCenterEntityDescriptor
							vmd.setCID(viid.getCID());							
							vmd.setGsanName(viid.getGsanName());
							vmd.setRealName(viid.getRealName());
							vmd.setVcCID(viid.getVcCID());
							vmd.setViewType(viid.getViewType());
							vmd.setUuid(viid.getUuid());

							// Copy to persist current managed status
							vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, viid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE));
							vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, viid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER));
							 
							// Reassociate HLE client to VM (type does not change)
							updateProtectedContainerVm(
									VcEntityCache.formContainerUuid(this, viid.getResourcePool()),
									VcEntityCache.formContainerUuid(this, vmd.getResourcePool()),
									vmd.getInstanceUuid(), true);
							updateProtectedContainerVm(
									VcEntityCache.formContainerUuid(this, viid.getEsxServerRef()),
									VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()),
									vmd.getInstanceUuid(), true);
							updateProtectedContainerVm(
									VcEntityCache.formContainerUuid(this, viid.getParent()),
									VcEntityCache.formContainerUuid(this, vmd.getParent()),
									vmd.getInstanceUuid(), false);

							// Copy VirtualDevices
							vmd.setDisks(((VmwareMorDescriptor) viid).getDisks());
							vmd.setVirtualDeviceControllers(((VmwareMorDescriptor) viid)
									.getVirtualDeviceControllers());

							// vmRefMap and the cache are both updated so lookups by reference and
							// by uuid return the same descriptor.
							vmRefMap.put(vmd.getRef(), vmd);
							// Replace VmInventoryItemDescriptor with VmwareMorDescriptor
							vcEntityCache.addInventoryItem(vmdUuid, vmd);

							// Update VM entity in VM container with VM container based
							// parent status															  
							updateVMMode(vmd, oldParentMap);
							
						} else if (viid instanceof VAppDescriptor) {
							
							// New VAppDescriptor converted from moved VmwareMorDescriptor
							VAppDescriptor vmInv = new VAppDescriptor(viid.getCID(), viid.getGsanName(), 
									viid.getRealName(), vcCid, viid.getUuid());
							// Copy VCenterEntityDescriptor
							vmd.setViewType(viid.getViewType());
							vmd.setStatus(viid.getViewType(), viid.getStatus(viid.getViewType()));
							vmd.addVmList(viid.getVmUuids());
							vmInv.init(vmd);							
							// Replace VmInventoryItemDescriptor with the new VAppDescriptor
							vcEntityCache.addInventoryItem(vmdUuid, vmInv);
							
							// isOrphan stays true only when the new VM and template parent is not
							// cached, and it makes a missing host and cluster parent count as a
							// transfer out.
							boolean isOrphan = true;
							
							// Deal with VAPP vmTemplate protected location change
							// Find old location in stored vmTemplate protected path
							
							oldParentUuid = VcEntityCache.formContainerUuid(this, viid.getParentFolder());
							oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
							// Find new location using (updated vmd)
							String newvtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParentFolder());
							parentViid = vcEntityCache.getInventoryItem(newvtParentUuid);
							
							if (parentViid != null) {
								// Parent exists in the cache
								isOrphan = false;
							}
							else {
								// Transfered OUT VAPP (this VAPP remains independent)
								vmInv.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_STATIC);
							}
							
							// VAPP - vmTemplate container
							updateProtectedContainerVm(oldParentUuid, newvtParentUuid,
									viid.getUuid(), false);
							
							// Deal with VAPP hostCluster protected location change
							oldParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
							oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
							
							String newhcParent = VcEntityCache.formContainerUuid(this,
									vmd.getParent());
							parentViid = vcEntityCache.getInventoryItem(newhcParent);
							
							if (parentViid == null && isOrphan) {
								// Transfered OUT VAPP (this VAPP remains independent)
								vmInv.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_STATIC);
								transferVMVAppToIndependence(vmd.getInstanceUuid(), oldParentMap, vmd);
							}
							else if (parentViid != null && parentViid instanceof VAppDescriptor){
								// Parent VAPP exists in the cache
								
								if (isRecursiveProtectionEnabled()) {
									HleClient pCl = (HleClient) ClientStore.getInstance().get(parentViid.getCID());
									if (pCl == null || !pCl.isRecursivePotection()) {
										newhcParent = null;
									}
								}else {
									newhcParent = null;
								}
								
								if (newhcParent == null && isOrphan) {
									// Transfered OUT VAPP (this VAPP remains independent)
									vmInv.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_STATIC);
									transferVMVAppToIndependence(vmd.getInstanceUuid(), oldParentMap, vmd);
								}								
							}

							// VAPP - VM container
							updateProtectedContainerVm(oldParentUuid, newhcParent,
									viid.getUuid(), true);
							
						} else if (viid instanceof ResourcePoolDescriptor
								&& !isRecursiveProtectionEnabled()) {
							
							// New ResourcePoolDescriptor converted from moved VmwareMorDescriptor
							ResourcePoolDescriptor vmInv = new ResourcePoolDescriptor(viid.getCID(), viid.getGsanName(), 
									viid.getRealName(), vcCid, viid.getUuid());
							// Copy VCenterEntityDescriptor							
							vmd.setViewType(viid.getViewType());
							vmd.setStatus(viid.getViewType(), viid.getStatus(viid.getViewType()));
							vmd.addVmList(viid.getVmUuids());
							vmInv.init(vmd);
							// Replace VmInventoryItemDescriptor with the new ResourcePoolDescriptor
							vcEntityCache.addInventoryItem(vmdUuid, vmInv);
						}
					}
				}
			} // End of iterate all cached vcenter entities
			
			// Handle entities moved into the container
			if (alVm.size() > 0) {
				
				viid = vcEntityCache.getInventoryItem(containerUuid);
				
				// Only a VAPP or dynamic container picks up moved VMs and VAPPs
				if (viid != null && (viid instanceof VAppDescriptor || 
						viid.getStatus(viid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {

					String parentUuid = null;

					Iterator<VmwareMorDescriptor> iter = alVm.values().iterator();					
					while(iter.hasNext()) {
						vmd = iter.next();
						
						if (vmd.getType().equals("VirtualMachine")) {
							//Moved VM
							parentUuid = VcEntityCache.formContainerUuid(this, 
									viid.getViewType() == VMwareViewTypeEnum.VM_TEMPLATE ? 
											vmd.getParent() : vmd.getResourcePool());
							
							// Only entities whose parent is exactly this container are added;
							// deeper descendants are skipped.
							if (parentUuid.equals(viid.getUuid())) {
								vmd.setStatus(viid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
								vmd.setViewType(viid.getViewType());
								addVmToProtectedContainer(vmd, parentUuid);
							}
						} else if (vmd.getType().equals("VirtualApp")
								&& !(viid instanceof VAppDescriptor)) {							
							// Moved nested VAPP
							parentUuid = VcEntityCache.formContainerUuid(this, 
									viid.getViewType() == VMwareViewTypeEnum.VM_TEMPLATE ? 
											vmd.getParentFolder() : vmd.getParent());
							
							if (parentUuid.equals(viid.getUuid())) {
								// A nested vApp takes the container's status, where a VM is always
								// made dynamic.
								vmd.setStatus(viid.getViewType(), viid.getStatus(viid.getViewType()));
								vmd.setViewType(viid.getViewType());
								
								// Update for nested VAPPs
								ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
								vapps.add(vmd);										
								// The resource pool check may set the render disabled flag, so it
								// must run before the flag is read.
								checkVAppContainingRresourcePool(vapps);
								
								if(!vmd.getRenderDisabled()) {
									addVAppToProtectedContainer(vmd, parentUuid);
								}
							}
						}
					}
				}
			}			
			
			// Update protected containers whose inventory path changed
			Iterator<String> keys = protectedContainerUuids.keySet().iterator();			
			String uuid, inventoryPath, oldInventoryPath, folder;
			while (keys.hasNext()) {
				uuid = keys.next();
				viid = vcEntityCache.getInventoryItem(uuid);
				
				// A container can drop out of the cache during the scan; it is then skipped.
				if (viid == null) {
					continue;
				}

				HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
				if(viid.getParent() != null) {
					parentMap.put(VcEntityCache.formContainerUuid(this, viid.getParent()), viid.getViewType());
				}
				
				oldInventoryPath = viid.getInventoryPath(viid.getViewType());
				inventoryPath = protectedContainerUuids.get(uuid);
				
				if (!inventoryPath.equals(oldInventoryPath)) {					
					// Inventory path changed
					folder = PolicyIdentifier.normalizeDomain(inventoryPath);					
					viid.setFolder(folder);
					viid.setInventoryPath(inventoryPath, viid.getViewType());
					
					if (viid instanceof VAppDescriptor) {
						// Check whether any parent is managed
						HashMap<String, VMwareViewTypeEnum> parentUuids = vcEntityCache
								.getProtectedParentInventoryItemsForVmwareEntity(uuid);
						
						// A vApp with no protected parent in its own view type is made
						// independent; alVm.get can return null here, since matched entries were
						// removed earlier.
						if (!parentUuids.containsValue(viid.getViewType())) {
							transferVMVAppToIndependence(viid.getUuid(), parentMap, alVm.get(viid.getUuid()));
						}
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return protectedContainerUuids;
	}
	

	/**
	 * Update cached parent pointers of protected entities moved into the
	 * container referenced by targetMor.
	 */
	private void updateMoveIntoContainers(ManagedObjectReference targetMor, String containerName,
			HashMap<String, String> protectedContainerUuids, boolean hostAndClusterView) {
		HleClient hleCd = null;
		
		// Check whether destination folder is managed before looking
		// for direct child relations
		// Destination target mor VmFolder maps to vcentity Parent
		
		String containerUuid = VcEntityCache.formContainerUuid(this, targetMor.get_value());
		VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(containerUuid);
		AppUtil vcConn=null;
		
		StringBuilder invPath = new StringBuilder();
		// An unmanaged target has no cached folder, so its path is built from vCenter as the
		// target's own path plus containerName.
		if (hleViid == null) {
			
			try {
				vcConn=getConnection();
				
				// Piece together inventory path for target for relocation
				invPath.append(VmwareServiceUtil.getInventoryPath(
						vcConn, targetMor, hostAndClusterView)).append("/").append(containerName);
				
			}catch (Exception e) {
				MCException.logException(e);
			}finally{
				// The connection is released in finally so it is freed even when the path lookup
				// throws.
				freeConnection(vcConn);
			}
		}
		else {
			invPath.append(hleViid.getFolder());
			hleCd = (HleClient) ClientStore.getInstance().get(hleViid.getCID());
		}

		// A recursively protected target picks up all new entities at once, so the per-entity
		// parent updates below are not needed.
		if (hleCd != null && hleCd.isRecursivePotection()) {
			// Account for new VMs in the move
			updateContainerRecursiveProtection(hleCd.getInstanceUuid(), true);
		} else {
			boolean found = false;
			Iterator<String> keys = protectedContainerUuids.keySet().iterator();
			String uuid, parentUuid, oParentUuid, nParentUuid, path;
			ArrayList<VmwareMorDescriptor> subContainers;
			VmInventoryItemDescriptor viid;

			while (keys.hasNext()) {
				uuid = keys.next();
				viid = vcEntityCache.getInventoryItem(uuid);
				if (viid == null) {
					continue;
				}

				// Entity directly below the target container
				path = invPath.toString() + "/" + viid.getRealName() + "/";
				// Either view's path may match, so one check covers both VM and template folders
				// and host and cluster containers.
				if (path.equals(viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE))			
						|| path.equals(viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER))) {
					found = true;

					HleClient cl = (HleClient) ClientStore.getInstance().get(viid.getCID());

					if (hleViid != null && hleCd != null && hleCd.isRecursivePotection()) {
						hleViid.addVmUuid(viid.getUuid());
						cl.addParent(hleViid.getCID());
					}

					oParentUuid = "";
					nParentUuid = containerUuid;

					// A vApp has a parent in each view, so only the pointer for the view being
					// moved is changed; a VM always uses getParent.
					if (viid instanceof VAppDescriptor) {
						if (hostAndClusterView) {
							oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
							viid.setParent(targetMor.get_value());
						} else {
							oParentUuid = VcEntityCache.formContainerUuid(this, viid
									.getParentFolder());
							viid.setParentFolder(targetMor.get_value());
						}
					} else {
						oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
						viid.setParent(targetMor.get_value());
					}

					// Sync protected container with the moved entity
					updateProtectedContainerVm(oParentUuid, nParentUuid, viid.getUuid(),
							hostAndClusterView);
				}
			}

			// No protected entity sits directly under the target, so the parent of the target is
			// checked for protection next.
			if (!found) {
				VmwareMorDescriptor vmd;
				Iterator<VmwareMorDescriptor> iter;
				ManagedObjectReference parentMor=null;
				
				try {					
					// Check if parent container is managed
					vcConn=getConnection();
					// A vApp's parent in the VM and template view is its parentFolder property; in
					// every other case the parent property is used.
					if(targetMor.getType().equals("VirtualApp") && !hostAndClusterView)
						parentMor = (ManagedObjectReference) 
							vcConn.getServiceUtil().getDynamicProperty(targetMor, "parentFolder");
					else
						parentMor = (ManagedObjectReference) 
							vcConn.getServiceUtil().getDynamicProperty(targetMor, "parent");		
					parentUuid = VcEntityCache
							.formContainerUuid(this, parentMor != null ? 
									parentMor.get_value() : "null");					
					VmInventoryItemDescriptor parentViid = vcEntityCache
							.getInventoryItem(parentUuid);
					
					if (parentViid != null) {						
						// Parent container is managed
						freeConnection(vcConn);
						HleClient hleCl = (HleClient) ClientStore.getInstance().get(
								parentViid.getCID());
						if (hleCl.isRecursivePotection()) {
							updateContainerRecursiveProtection(hleCl.getInstanceUuid(), true);
						}
					}
					else { 
						// Parent container is not managed: update the cached
						// inventory item descriptors of the sub containers
						subContainers = getVmContainersAtPath(invPath.toString(), false, hostAndClusterView, targetMor);						
						freeConnection(vcConn);
						
						oParentUuid = null;
						nParentUuid = null;
						iter = subContainers.iterator();
						
						for (; iter.hasNext();) {
							vmd = iter.next();
							viid = vcEntityCache.getInventoryItem(vmd.getInstanceUuid());							
							if (viid != null) {								
								// The old and new pointers are reset for each entity so a value
								// from the previous one is never reused.
								oParentUuid = null;
								nParentUuid = null;								
								if (viid instanceof VAppDescriptor) {
									// Update parent pointers for vAPP
									if (hostAndClusterView) {
										oParentUuid = VcEntityCache.formContainerUuid(this, viid
												.getParent());
										nParentUuid = VcEntityCache.formContainerUuid(this, vmd
												.getParent());
										viid.setParent(vmd.getParent());
									} else {
										oParentUuid = VcEntityCache.formContainerUuid(this, viid
												.getParentFolder());
										nParentUuid = VcEntityCache.formContainerUuid(this, vmd
												.getParentFolder());
										viid.setParentFolder(vmd.getParentFolder());
									}
								} else {
									// Update parent pointers for VM
									oParentUuid = VcEntityCache.formContainerUuid(this, viid
											.getParent());
									nParentUuid = VcEntityCache.formContainerUuid(this, vmd
											.getParent());
									viid.setParent(vmd.getParent());
								}
															
								// Copy inventory path												
								viid.setFolder(vmd.getFolder());
								viid.setInventoryPath(vmd.getInventoryPath(viid.getViewType()), viid.getViewType());
								// Update parent pointers for VM/VAPP
								updateProtectedContainerVm(oParentUuid, nParentUuid, viid.getUuid(),
										hostAndClusterView);
							}
						}
					}
				} catch (Exception e) {
					MCException.logException(e);
				}finally{
					freeConnection(vcConn);
				}				
			}
		}
	}
	
	
	/**
	 * Transfer cached entities down in the inventory hierarchy to independence
	 * or static type
	 * - new VMs and VAPPs  
	 * - parent container of entities in independence state or static type  	
	 * 
	 * @param uuid container Uuid of the cached entity
	 * @param oldParentMap HashMap of old parent tree of key container Uuid and 
	 * value the relative view type
	 * @param vmd descriptor of the moved entity
	 */
	public void transferVMVAppToIndependence(String uuid,
			HashMap<String, VMwareViewTypeEnum> oldParentMap, VmwareMorDescriptor vmd) {

		try {
			VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(uuid);			
			Map.Entry<String, VMwareViewTypeEnum> parent;
			Iterator<Map.Entry<String, VMwareViewTypeEnum>> iter;

			// With no old parents there is nothing to inherit from: a VM becomes independent and
			// anything else becomes static.
			if (oldParentMap.isEmpty()) {
				// No parent container to derive a managed status from
				if (viid instanceof VirtualMachineDescriptor) {
					viid.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, 
							VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
					viid.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, 
							VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
				} else {
					viid.setStatus(VMwareViewTypeEnum.VM_TEMPLATE,
							VmClientStatusEnum.VM_CLIENT_STATIC);
					viid.setStatus(VMwareViewTypeEnum.HOST_CLUSTER,
							VmClientStatusEnum.VM_CLIENT_STATIC);
				}
			} else {
				ClientRegistryServiceAPI crService = VmwareServiceUtil.getCrService();
				VmInventoryItemDescriptor pViid = null;
				ClientDescriptor pCD = null;
				String pDomain = null;
				
				iter = oldParentMap.entrySet().iterator();
				while (iter.hasNext()) {
					parent = iter.next();
					pViid = vcEntityCache.getInventoryItem(parent.getKey());
					
					// Parent container found
					if (pViid != null) {
						pCD = crService.getClientDescriptor(pViid.getCID());
						pDomain = pCD.getDomain();

						if (viid instanceof VirtualMachineDescriptor) {

							// VM leaving a dynamic VAPP takes the domain of the VAPP's parent
							if(pViid instanceof VAppDescriptor
									&& pViid.getStatus(pViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC){
								VmInventoryItemDescriptor myParent =null;
								// A deleted vApp uses its host and cluster parent whatever its
								// view type.
								if(pViid.isDeleted()){
									myParent= vcEntityCache.getInventoryItem(
											VcEntityCache.formContainerUuid(this, pViid.getParent()));
								}
								else if(pViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER)
									myParent= vcEntityCache.getInventoryItem(
											VcEntityCache.formContainerUuid(this, pViid.getParent()));
								else
									myParent= vcEntityCache.getInventoryItem(
											VcEntityCache.formContainerUuid(this, pViid.getParentFolder()));
								
								// If the vApp's parent is not cached, the vApp's own domain is
								// kept.
								if(myParent!=null){
									pCD = crService.getClientDescriptor(myParent.getCID());
									pDomain= pCD.getDomain();
								}								
							}
							
							// A VM is made independent only in the parent's view type, so the
							// other view keeps its status.
							viid.setStatus(pViid.getViewType(), VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
							// Set VM to independent mode
							transferVmVAppDomain(viid, pDomain, pViid, vmd);							
						} else {
							transferVmVAppDomain(viid, pDomain, pViid, vmd);							
						}
					}
				}
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
	}
}
