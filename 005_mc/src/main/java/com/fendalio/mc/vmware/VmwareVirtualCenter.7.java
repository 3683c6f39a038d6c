package com.fendalio.mc.vmware;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VirtualMachineDescriptor;
import com.fendalio.mc.vmware.cache.VmDiscoveriedFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.Event;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ResourcePoolCreatedEvent;
import com.vmware.vim25.ResourcePoolMovedEvent;
import com.vmware.vim25.VmResourcePoolMovedEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;
import java.util.logging.Logger;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer {

    private static Logger logger;
    private VcEntityCache vcEntityCache = null;

    private void processResourcePoolCreated(ResourcePoolCreatedEvent event) {   
        AppUtil vcConn = null;

        try {
            ManagedObjectReference createdRp = event.getResourcePool().getResourcePool();
            VmwareMorDescriptor vAppRp = null;
            ArrayList<VmwareMorDescriptor> vmds = _getVmwareEntities(null, false, true, createdRp, false);

            // find the descriptor of the created resource pool
            for (VmwareMorDescriptor vmd : vmds) {
                if (vmd.getRef().equals(createdRp.get_value())) {
                    vAppRp = vmd;
                    break;
                }
            }

            if (vAppRp == null) {   //this should never happen, just in case
                return; 
            }
            vAppRp.setDatacenterRef(event.getDatacenter().getDatacenter().get_value());
            boolean vtProtected = false;
            boolean hcProtected = false;
            String vtParentUuid = null;
            String hcParentUuid = null;
            VmInventoryItemDescriptor parentViid = null;

            // A vApp lives in both views, so it gets a VMs and templates parent check first; a
            // plain resource pool only appears under hosts and clusters.
            if (createdRp.getType().equals("VirtualApp")) {
                vtParentUuid = VcEntityCache.formContainerUuid(this, vAppRp.getParentFolder());
                parentViid = vcEntityCache.getInventoryItem(vtParentUuid);
                // Only a dynamically protected parent folder makes the vApp protected in the VMs
                // and templates view; its datacenter then overrides the one taken from the event.
                if (parentViid != null
                        && parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                    vtProtected = true;
                    vAppRp.setDatacenter(parentViid.getDatacenter());
                    vAppRp.setDatacenterRef(parentViid.getDatacenterRef());

                    String invPath = parentViid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
                    if (invPath != null && !invPath.isEmpty()) {
                        // The parent path is used as a prefix for the name, so a parent path
                        // "/dc/vm/" and name "app1" give folder "/dc/vm/app1" and inventory path
                        // "/dc/vm/app1/".
                        invPath += vAppRp.getName();
                        vAppRp.setInventoryPath(invPath + "/", VMwareViewTypeEnum.VM_TEMPLATE);
                        vAppRp.setFolder(invPath);
                    }
                }
            }

            hcParentUuid = VcEntityCache.formContainerUuid(this, vAppRp.getParent());
            parentViid = vcEntityCache.getInventoryItem(hcParentUuid);
            if (parentViid != null) {
                if (createdRp.getType().equals("VirtualApp")) {
                    // A vApp under a dynamic resource pool inherits dynamic status; under anything
                    // else it only becomes protected through recursive protection, and then with
                    // static status.
                    if (parentViid instanceof ResourcePoolDescriptor && 
                        parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                        hcProtected = true;
                        vAppRp.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    } else {
                        HleClient hleCl = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
                        if (hleCl != null && hleCl.isRecursivePotection() && isRecursiveProtectionEnabled()) {
                            hcProtected = true;
                            vAppRp.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_STATIC);
                        }
                    }
                } else {
                    // A plain resource pool is protected only by recursive protection; no status
                    // is set on it here.
                    HleClient hleCl = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
                    if (hleCl != null && hleCl.isRecursivePotection() && isRecursiveProtectionEnabled()) {
                        hcProtected = true;
                    }
                }

                // The hosts and clusters parent's datacenter is applied last, so it wins over the
                // one set from the VMs and templates parent.
                vAppRp.setDatacenter(parentViid.getDatacenter());
                vAppRp.setDatacenterRef(parentViid.getDatacenterRef());
                String invPath = parentViid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                if (invPath != null && !invPath.isEmpty()) {
                    invPath += vAppRp.getName();
                    vAppRp.setInventoryPath(invPath + "/", VMwareViewTypeEnum.HOST_CLUSTER);
                    vAppRp.setFolder(invPath);
                }
            }

            if (vtProtected || hcProtected) {
                if (createdRp.getType().equals("VirtualApp")) {
                    // vApps that end up render-disabled are not added to a protected container
                    ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
                    vapps.add(vAppRp);
                    // This check can mark the vApp render-disabled, and such a vApp must be left
                    // out of every protected container, so it has to run before either add.
                    checkVAppContainingRresourcePool(vapps);

                    if (vAppRp.getRenderDisabled()) {
                        return;
                    }
                }

                // When both views protect the vApp, the view type ends as hosts and clusters
                // because that assignment comes second.
                if (vtProtected) {
                    vAppRp.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
                    vAppRp.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    addVAppToProtectedContainer(vAppRp, vtParentUuid);
                }

                if (hcProtected) {
                    vAppRp.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                    addContainerToProtectedContainer(vAppRp, hcParentUuid);
                }

                logger.fine("Processed ResourcePoolCreatedEvent: \"" + event.getFullFormattedMessage() + 
                         "\" for " + event.getResourcePool().getName() + "\n");
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            freeConnection(vcConn);
        }
    }

    private void processResourcePoolMoved(ResourcePoolMovedEvent event) {   
        try {
            ManagedObjectReference newParent = event.getNewParent().getResourcePool();
            String newParentUuid = VcEntityCache.formContainerUuid(this, newParent.get_value());
            HashMap<String, String> protectedContainerUuids;
            boolean bRecursive = true;
            boolean hostsAndClustersView = true;

            HashMap<String, VmwareMorDescriptor> alVm = null;

            // All VMs and vApps under the new parent are collected recursively from the hosts and
            // clusters view, so a moved pool updates its whole subtree.
            alVm = _getVmVappsAtPath(null, bRecursive, hostsAndClustersView, newParent);
            protectedContainerUuids = updateRelocatedVMwareEntity(newParentUuid, alVm);
            // Parents of containers are updated only with recursive protection enabled, because
            // only then can a container be a child of a protected container.
            if (isRecursiveProtectionEnabled()) {
            updateMoveIntoContainers(newParent, event.getNewParent().getName(), protectedContainerUuids, true);
            }
            logger.fine("Processed ResourcePoolMovedEvent: \"" + event.getFullFormattedMessage() + 
                     "\" for " + event.getResourcePool().getName() + "\n");
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    private void processVmResourcePoolMoved(VmwareMorDescriptor vmd, VmResourcePoolMovedEvent vmEvent) {
        AppUtil vcConn = null;

        try {
            ManagedObjectReference oldParent = vmEvent.getOldParent().getResourcePool();
            ManagedObjectReference newParent = vmEvent.getNewParent().getResourcePool();
            // this gets called when a VM moves within the host & clusters view, but it might also
            // move within the vm & templates view if the resource pool it moves into
            // is an official vApp
            String oldParentUuid = VcEntityCache.formContainerUuid(this, oldParent.get_value());
            String newParentUuid = VcEntityCache.formContainerUuid(this, newParent.get_value());
            String newParentName = vmEvent.getNewParent().getName();

            vmd.setResourcePool(newParent.get_value());
            vmd.setResourcePoolName(newParentName);

            HashMap<String, VMwareViewTypeEnum> parents = new HashMap<String, VMwareViewTypeEnum>();
            VmInventoryItemDescriptor oParentViid = null;

            // Both the VMs and templates parent and the old resource pool are collected before any
            // change, so updateVMMode can compare against where the VM used to be.
            String vtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
            oParentViid = getVcEntityCache().getInventoryItem(vtParentUuid);
            if (oParentViid != null) {
                parents.put(vtParentUuid, oParentViid.getViewType());
            }
            oParentViid = getVcEntityCache().getInventoryItem(oldParentUuid);
            if (oParentViid != null) {
                parents.put(oldParentUuid, oParentViid.getViewType());
            }

            boolean vtParentChanged = false;
            vcConn = getConnection();
            ManagedObjectReference vtParent = (ManagedObjectReference)
                    vcConn.getServiceUtil().getDynamicProperty(vmEvent.getVm().getVm(), "parent");

            String oldVtParentUuid = "";
            String newVtParentUuid = "";
            // With no parent in the VMs and templates view, the new resource pool stands in as the
            // parent, which happens when the VM lands directly inside a vApp.
            if (vtParent != null) {
                if (!vtParent.get_value().equals(vmd.getParent())) {
                    // Old and new uuids are formed only when the folder parent really changed;
                    // otherwise they stay empty and the second update below is skipped.
                    oldVtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
                    newVtParentUuid = VcEntityCache.formContainerUuid(this, vtParent.get_value());
                    vmd.setParent(vtParent.get_value());
                    vtParentChanged = true;
                }
            } else {
                vmd.setParent(newParent.get_value());
                vtParentChanged = true;
            }

            if (vtParentChanged) {
                // the parent in the vm & templates view changed, so the folder and inventory path
                // need to be updated
                String path = VmwareServiceUtil.getInventoryPath(vcConn, vmEvent.getVm().getVm(), false) + "/" + vmd.getName();
                vmd.setInventoryPath(path + "/", VMwareViewTypeEnum.VM_TEMPLATE);
                vmd.setFolder(path);

                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                datatap.handleVmEntityHleMap(vmd.getCID(), vmd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE), null, null, 
                                             vtParentUuid);
            } 

            // The ESX host is always counted as a hosts and clusters parent, because a VM can be
            // protected through its host as well as through its pool.
            parents.put(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()), VMwareViewTypeEnum.HOST_CLUSTER);
            updateVMMode(vmd, parents);

            updateProtectedContainerVm(oldParentUuid, newParentUuid, vmd.getInstanceUuid(), true);
            if (vtParentChanged) {
                updateProtectedContainerVm(oldVtParentUuid, newVtParentUuid, vmd.getInstanceUuid(), false);
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    private void processRelocatedVM(VmwareMorDescriptor vmd, Event vmEvent) {
        AppUtil vcConn = null;

        try {
            vcConn = getConnection();
            String dcPath = vmd.getDatacenter();
            String vmFolder = null;
            ManagedObjectReference morVm = vmEvent.getVm().getVm();

            String dcRef = vmEvent.getDatacenter().getDatacenter().get_value();
            if (!dcRef.equals(vmd.getDatacenterRef())) {
                vmd.setDatacenterRef(dcRef);
                dcPath = VmwareServiceUtil.getDataCenterNameFromVmMor(vcConn, morVm);
                vmd.setDatacenter(dcPath);
            }

            // Setup Vm folder
            vmFolder = vmd.getFolder();
            // The folder is always rebuilt from the live inventory path, so the value read just
            // above is not used.
            vmFolder = VmwareServiceUtil.getInventoryPath(vcConn, morVm, false);
            StringBuilder vmPath = new StringBuilder(vmFolder);
            vmPath.append("/").append(vmd.getName());
            vmd.setFolder(vmPath.toString());

            String oldEsxHost = vmd.getEsxServerRef();
            // Setup ESX Host
            ManagedObjectReference morHost = vmEvent.getHost().getHost();
            // Host membership is updated only when the host really changed; proxies are excluded
            // so they never join or leave host containers.
            if (!vmd.getEsxServerRef().equals(morHost.get_value())) {
                // update the protected containers unless the VM is a proxy
                if (!vmd.getIsProxy()) {
                    updateProtectedContainerVm(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()),
                                               VcEntityCache.formContainerUuid(this, morHost.get_value()),
                                               vmd.getInstanceUuid(), true);
                }
                vmd.setEsxServerRef(morHost.get_value());
                String esxName = (String) vcConn.getServiceUtil().getDynamicProperty(morHost, "name");
                vmd.setEsxServer(esxName);
            }

            VmwareMorDescriptor tmpVmd = getVMProperties(vcConn, morVm);

            vmd.setVmxPathName(tmpVmd.getVmxPathName());
            vmd.setPowerState(tmpVmd.getPowerState());
            vmd.setDisks(getVMDKFileNames(vmd));
            vmd.setDeleted(false);
		
            // The VMs and templates inventory path is the folder without a trailing slash, unlike
            // the paths built in the other handlers.
            vmd.setInventoryPath(vmd.getFolder(), VMwareViewTypeEnum.VM_TEMPLATE);

            StringBuilder hostInventoryPath = new StringBuilder();
            hostInventoryPath.append(VmwareServiceUtil.getInventoryPath(vcConn, morVm, true)).append("/").append(vmd.getName());
            vmd.setInventoryPath(hostInventoryPath.toString(), VMwareViewTypeEnum.HOST_CLUSTER);

            // Old parent uuids must be formed before the fresh properties overwrite parent and
            // resource pool, or the old containers could not be detached.
            String oldvtParent = VcEntityCache.formContainerUuid(this, vmd.getParent());
            String oldhcParent = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
            vmd.setParent(tmpVmd.getParent());
            vmd.setParentFolder(tmpVmd.getParentFolder());
            vmd.setParentVApp(tmpVmd.getParentVApp());
            vmd.setResourcePool(tmpVmd.getResourcePool());
            vmd.setResourcePoolName(tmpVmd.getResourcePoolName());
            // if any of the following are different, we really need to update the protected container(s)
            updateProtectedContainerVm(oldhcParent,
                                       VcEntityCache.formContainerUuid(this, vmd.getResourcePool()),
                                       vmd.getInstanceUuid(), true);
            String newvtParent = VcEntityCache.formContainerUuid(this, vmd.getParent());
            // A VM with no folder parent, such as one directly inside a vApp, is filed under its
            // resource pool in both views.
            if (vmd.getParent() == null) {
                // without a parent, fall back to the resource pool
                newvtParent = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
                vmd.setParent(vmd.getResourcePool());
            }
            updateProtectedContainerVm(oldvtParent, newvtParent, vmd.getInstanceUuid(), true);

            // The old folder, old resource pool and old host are handed to updateVMMode so it can
            // decide whether the VM keeps its protection mode after the move.
            HashMap<String, VMwareViewTypeEnum> oldParentMap = new HashMap<String, VMwareViewTypeEnum>();
            oldParentMap.put(oldvtParent, VMwareViewTypeEnum.VM_TEMPLATE);
            oldParentMap.put(oldhcParent, VMwareViewTypeEnum.HOST_CLUSTER);
            oldParentMap.put(VcEntityCache.formContainerUuid(this, oldEsxHost), VMwareViewTypeEnum.HOST_CLUSTER);
            updateVMMode(vmd, oldParentMap);

        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    public void updateProtectedContainerVm(String orgParentUuid, String newParentUuid, String instanceUuid, boolean hostClusterView) {
        try {
            // A null original parent never short-circuits here; it falls through to the lookups
            // below, which then find nothing to detach.
            if (orgParentUuid != null && orgParentUuid.equals(newParentUuid)) {
                // the VM didn't really change position, so don't bother
                return;
            }

            VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(instanceUuid); 
            if (viid == null) {
                // the entity being moved is not known to the cache
                return;
            }

            HleClient hleCl = null;

            // only entities that aren't VirtualMachineDescriptors are looked up in the client store
            if (!(viid instanceof VirtualMachineDescriptor)) {
                hleCl = (HleClient)ClientStore.getInstance().get(viid.getCID());
            }

            VmInventoryItemDescriptor orgParent = vcEntityCache.getInventoryItem(orgParentUuid);
            if (orgParent != null) {
                // A folder counts as the old parent only for the VMs and templates view, a
                // resource pool or host only for the hosts and clusters view, and a vApp for
                // either view, since a vApp appears in both.
                if ((!hostClusterView && orgParent instanceof VmFolderDescriptor) ||
                    (hostClusterView && (orgParent instanceof ResourcePoolDescriptor
                            || orgParent instanceof com.fendalio.mc.vmware.cache.HostDescriptor)) ||
                     orgParent instanceof VAppDescriptor) {

                    if (hleCl != null) {
                        hleCl.removeParent(orgParent.getCID());
                    }
                    orgParent.removeVmUuid(instanceUuid);

                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.handleVmEntityHleMap(viid.getCID(), null, null, null, orgParentUuid);
                }
            }

            VmInventoryItemDescriptor newParent = vcEntityCache.getInventoryItem(newParentUuid);
            if (newParent != null) {
                // The new parent takes the entity if it is a vApp, is dynamically protected, is a
                // discovered-entities folder, or the entity has its own client record to link.
                if (newParent instanceof VAppDescriptor || newParent.getStatus(newParent.getViewType())
                        == VmClientStatusEnum.VM_CLIENT_DYNAMIC || hleCl != null
                        || newParent instanceof VmDiscoveriedFolderDescriptor) {

                    if (hleCl != null) {
                        hleCl.addParent(newParent.getCID());
                    }

                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                    // Joining a real container means the entity must leave any discovered-entities
                    // folder it was filed under; only the first such parent is removed, then the
                    // loop stops.
                    if (!(newParent instanceof VmDiscoveriedFolderDescriptor)) {
                        // check for VM Discoveried Folders parents
                        HashMap<String, VMwareViewTypeEnum> myParents = datatap.getParentUuidsForVmEntity(instanceUuid);
                        for (String parentUuid : myParents.keySet()) {
                            if (parentUuid.contains("DiscoveredVmwareEntities")) {
                                VmInventoryItemDescriptor dfd = vcEntityCache.getInventoryItem(parentUuid);
                                if (dfd != null) {
                                    dfd.removeVmUuid(instanceUuid);
                                    datatap.handleVmEntityHleMap(viid.getCID(), null, null, null, parentUuid);
                                }
                                break;
                            }
                        }
                    }

                    newParent.addVmUuid(instanceUuid);

                    // The status written to the map comes from the view being updated, so the same
                    // entity can carry different statuses in the two views.
                    if (hostClusterView) {
                        datatap.handleVmEntityHleMap(viid.getCID(), viid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), 
                                                     newParentUuid, newParent.getViewType(), 
                                                     null);
                    } else {
                        datatap.handleVmEntityHleMap(viid.getCID(), viid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE), 
                                                     newParentUuid, newParent.getViewType(),
                                                     null);
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        } 
    }
}
