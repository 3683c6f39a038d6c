package com.fendalio.mc.vmware;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Event;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.TaskEvent;
import com.vmware.vim25.VAppProductInfo;
import com.vmware.vim25.VmConfigInfo;
import com.vmware.vim25.VmEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer {
    private static Logger logger;

    private VcEntityCache vcEntityCache = null;

    protected Set<String> invalidProxySet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Collects the uuids of the VM's folder parent, resource pool and host
     * that are cached as dynamic (or vApp) containers.
     */
    private ArrayList<String> checkVmParentProtectedAndDynamic(Event vmEvent) {
        String parentUuid = null;
        ArrayList<String> parentUuids = new ArrayList<String>();
        AppUtil vcConn = null;

        try {
            ManagedObjectReference vmMor = vmEvent.getVm().getVm();

            // Get the VM's parent, resource pool and uuid
            vcConn = getConnection();
            String[] properties = {"parent", "resourcePool", "config.uuid"};
            ObjectContent[] ocary = vcConn.getServiceUtil().getObjectProperties(null, vmMor, properties);

            ManagedObjectReference parentMor = null;
            ManagedObjectReference resourcePoolMor = null;
            String vmUuid = null;
            if (ocary != null && ocary.length > 0) {
                ObjectContent outputObj = ocary[0];
                DynamicProperty[] propArray = outputObj.getPropSet();
                if (propArray != null && propArray.length > 0) {
                    for (DynamicProperty property : propArray) {
                        if (property.getName().equals("parent")) {
                            parentMor = (ManagedObjectReference) property.getVal();
                        } else if (property.getName().equals("resourcePool")) {
                            resourcePoolMor = (ManagedObjectReference) property.getVal();
                        } else {
                            vmUuid = (String) property.getVal();
                        }
                    }
                }
            }

            // The connection is released as soon as the properties are read; the cache lookups
            // below need no connection. Setting it to null keeps the finally block from freeing it
            // twice.
            freeConnection(vcConn);
            vcConn = null;

            // A VM uuid seen in a new VM event is no longer treated as an invalid proxy, so it is
            // dropped from the set.
            if (vmUuid != null && invalidProxySet.contains(vmUuid)) {
                invalidProxySet.remove(vmUuid);
            }

            VmInventoryItemDescriptor viid = null;

            if (parentMor != null) {
                parentUuid = VcEntityCache.formContainerUuid(this, parentMor.get_value());
                viid = vcEntityCache.getInventoryItem(parentUuid);
            }

            // A vApp parent is always collected, whatever its status; other containers only when
            // dynamic in their own view.
            if ((viid != null) &&
                    ((viid instanceof VAppDescriptor) ||
                            (viid.getStatus(viid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))) {
                parentUuids.add(parentUuid);
            }

            if (resourcePoolMor != null) {
                parentUuid = VcEntityCache.formContainerUuid(this, resourcePoolMor.get_value());
                viid = vcEntityCache.getInventoryItem(parentUuid);

                if ((viid != null) &&
                        ((viid instanceof VAppDescriptor) ||
                                (viid.getStatus(viid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))) {
                    parentUuids.add(parentUuid);
                }
            }

            if (vmEvent.getHost() != null) {
                parentUuid = VcEntityCache.formContainerUuid(this, (vmEvent.getHost().getHost()).get_value());
                if ((vcEntityCache.getInventoryItem(parentUuid) != null) &&
                        (vcEntityCache.getInventoryItem(parentUuid).getStatus(VMwareViewTypeEnum.HOST_CLUSTER)
                                == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {
                    parentUuids.add(parentUuid);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
        // On any failure the list holds whatever was collected before it, possibly empty, never
        // null.
        return parentUuids;
    }

    /**
     * Marks the VM as a template and moves it out of its dynamic container
     * into independence.
     */
    private void processVmTemplateConversion(VmwareMorDescriptor vmd, Event vmEvent) {
        vmd.setTemplate(true);

        // vmxPath in template and its VM is different. So let's modify the vmxPath
        String vmxPath = vmd.getVmxPathName();
        // replaceFirst takes a regex, so the dot matches any character; the first match is
        // replaced, e.g. "a/vm.vmx" becomes "a/vm.vmtx".
        String tmp = vmxPath.replaceFirst(".vmx", ".vmtx");
        vmd.setVmxPathName(tmp);

        String uuid = vmd.getUuid();
        AppUtil vcConn = null;

        try {
            VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(uuid);
            // Only a VM whose resource pool is cached as a container is moved to independence;
            // otherwise only the template flag and path change.
            if (viid.getResourcePool() != null) {
                String oldParentUuid = VcEntityCache.formContainerUuid(this, viid.getResourcePool());
                VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(oldParentUuid);

                if (pViid != null) {
                    vcConn = this.getConnection();
                    VmwareMorDescriptor tmpVmd = getVMProperties(vcConn, vmEvent.getVm().getVm());
                    String vtpath = VmwareServiceUtil.getInventoryPath(vcConn, vmEvent.getVm().getVm(), false) + "/" + vmd.getName();
                    String hcpath = VmwareServiceUtil.getInventoryPath(vcConn, vmEvent.getVm().getVm(), true) + "/" + vmd.getName();
                    this.freeConnection(vcConn);
                    vcConn = null;

                    // take over the template's current parent, resource pool and paths
                    vmd.setResourcePool(tmpVmd.getResourcePool());
                    vmd.setResourcePoolName(tmpVmd.getResourcePoolName());
                    vmd.setParent(tmpVmd.getParent());
                    vmd.setInventoryPath(vtpath, VMwareViewTypeEnum.VM_TEMPLATE);
                    vmd.setInventoryPath(hcpath, VMwareViewTypeEnum.HOST_CLUSTER);

                    // The status is set before the transfer so the VM is already independent in
                    // the old parent's view when it is detached.
                    viid.setStatus(pViid.getViewType(), VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                    HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
                    parentMap.put(oldParentUuid, pViid.getViewType());
                    this.transferVMVAppToIndependence(uuid, parentMap, vmd);
                    // The true flag is passed with the old and the new resource pool uuids, so the
                    // VM is recorded against its new container.
                    this.updateProtectedContainerVm(oldParentUuid, VcEntityCache.formContainerUuid(this, vmd.getResourcePool()), vmd.getUuid(), true);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    /**
     * Syncs the cached host/cluster parent container of the VM with the
     * resource pool of the updated VM.
     * <p/>
     * If the cached parent has the same name as the new resource pool, it is
     * re-keyed under the new resource pool id (and, for a vApp, its parent
     * resource pool too). If no parent is cached under the old id, the VM is
     * mapped to the container cached under the new id.
     */
    private void checkAndSyncTheProtectedHcContainers(VmwareMorDescriptor vmd, VmwareMorDescriptor affectedVmd) {
        try {
            String parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(parentUuid);

            // same parent resource pool by name, but its id changed
            if (parentViid != null && parentViid.getRealName().equals(affectedVmd.getResourcePoolName())) {
                //delete the stale parent hle, it is re-added under its new id
                vcEntityCache.deleteInventoryItem(parentUuid);

                //uuid of the parent's own parent hle
                String myParentOldUuid = VcEntityCache.formContainerUuid(this, parentViid.getParent());

                //overwrite the old hle properties
                String newUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
                parentViid.setUuid(newUuid);
                parentViid.setRef(affectedVmd.getResourcePool());
                String tmpInvPath = affectedVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                // The host/cluster path ends with the VM name, so cutting at its last index leaves
                // the container path with its trailing slash, e.g. "/dc/host/rp/vm1" gives
                // "/dc/host/rp/".
                String newInventoryPath = tmpInvPath.substring(0, tmpInvPath.lastIndexOf(affectedVmd.getName()));
                parentViid.setInventoryPath(newInventoryPath, VMwareViewTypeEnum.HOST_CLUSTER);
                vcEntityCache.addInventoryItem(newUuid, parentViid);
                vcEntityCache.updateContainerClientStatus(parentViid);

                //record the VM's mapping to the re-keyed hle
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                // Moves the VM's host/cluster mapping from the old parent uuid to the new one.
                datatap.handleVmEntityHleMap(vmd.getCID(), vmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), newUuid, VMwareViewTypeEnum.HOST_CLUSTER, parentUuid);

                if (parentViid instanceof VAppDescriptor) {
                    AppUtil vcConn = null;
                    try {
                        vcConn = this.getConnection();
                        ManagedObjectReference vAppMor = new ManagedObjectReference();
                        vAppMor.setType("VirtualApp");
                        vAppMor.set_value(parentViid.getRef());
                        ManagedObjectReference parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(
                                vAppMor, "parent");
                        // A vApp's own parent resource pool may also have a new id, so it is read
                        // again from the server.
                        parentViid.setParent(parentMor.get_value());
                    } catch (Exception e) {
                        MCException.logException(e);
                    } finally {
                        if (vcConn != null) {
                            this.freeConnection(vcConn);
                        }
                    }

                    VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(myParentOldUuid);

                    // The grandparent is re-keyed only when it is a resource pool cached under its
                    // old id; other container types are left alone.
                    if (pViid != null && pViid instanceof ResourcePoolDescriptor) {
                        pViid.setRef(parentViid.getParent());
                        pViid.setUuid(VcEntityCache.formContainerUuid(this, parentViid.getParent()));

                        datatap.handleVmEntityHleMap(parentViid.getCID(), parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), pViid.getUuid(),
                                VMwareViewTypeEnum.HOST_CLUSTER, myParentOldUuid);

                        // The grandparent lists children by uuid, so the old vApp uuid is swapped
                        // for the new one.
                        pViid.removeVmUuid(parentUuid);
                        pViid.addVmUuid(parentViid.getUuid());
                        vcEntityCache.deleteInventoryItem(myParentOldUuid);
                        vcEntityCache.addInventoryItem(pViid.getUuid(), pViid);
                        vcEntityCache.updateContainerClientStatus(pViid);
                    } else if (pViid == null) {
                        newUuid = VcEntityCache.formContainerUuid(this, parentViid.getParent());
                        pViid = vcEntityCache.getInventoryItem(newUuid);

                        if (pViid != null && pViid instanceof ResourcePoolDescriptor) {
                            datatap.handleVmEntityHleMap(parentViid.getCID(), parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), newUuid,
                                    VMwareViewTypeEnum.HOST_CLUSTER, myParentOldUuid);

                            pViid.removeVmUuid(parentUuid);
                            pViid.addVmUuid(parentViid.getUuid());
                        }
                    }
                }
            } else if (parentViid == null) {// no parent cached under the old id, look up the new one
                // When the old id is not cached, the VM is only remapped if a container exists
                // under the new resource pool id.
                String newUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
                parentViid = vcEntityCache.getInventoryItem(newUuid);
                if (parentViid != null) {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.handleVmEntityHleMap(vmd.getCID(), vmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), newUuid, VMwareViewTypeEnum.HOST_CLUSTER, parentUuid);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Retrieves all children VMs of the Host and updates them if their
     * host/cluster path changed.
     * Called from processMoveHostInto()
     * Returns boolean whether host was really moved
     */
    private boolean processClusterHost(ManagedObjectReference morHost) {
        boolean movedHostFound = false;
        try {
            HashMap<String, VmwareMorDescriptor> alVm = _getVirtualMachinesAtPath(null, true, true, morHost);

            // Returns false for a host without VMs, so the caller moves on to the next host.
            if (alVm.isEmpty()) {
                return movedHostFound;
            }

            for (VmwareMorDescriptor affectedVmd : alVm.values()) {
                VmInventoryItemDescriptor viid = null;
                // VMs without an instance uuid cannot be looked up in the cache.
                if (affectedVmd.getInstanceUuid() == null) {
                    continue;
                }

                // check if proxy vm.
                if (!affectedVmd.getIsProxy()) {
                    viid = vcEntityCache.getInventoryItem(affectedVmd.getInstanceUuid());
                }

                //This VM is not a cached protected entity, move to next
                if (viid == null) {
                    continue;
                }

                VmwareMorDescriptor vmd = (VmwareMorDescriptor) viid;

                // A VM with no cached host/cluster path counts as unchanged and does not stop the
                // scan.
                boolean hcpathChanged = ((viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) != null) && (!viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER).equals(affectedVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER))));

                if (hcpathChanged) { // VM's host/cluster path changed with the host
                    movedHostFound = true;
                    vmd.setInventoryPath(affectedVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER), VMwareViewTypeEnum.HOST_CLUSTER);
                    vmd.setFolder(affectedVmd.getFolder());
                    vmd.setDeleted(false);
                    // Containers are synced before the parent and resource pool are overwritten,
                    // since the sync reads the old resource pool from vmd.
                    checkAndSyncTheProtectedHcContainers(vmd, affectedVmd);

                    HashMap<String, VMwareViewTypeEnum> oldParentMap = new HashMap<String, VMwareViewTypeEnum>();
                    String oldHcParentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
                    // Old parents are collected while vmd still holds the old references; they are
                    // replaced right below.
                    oldParentMap.put(VcEntityCache.formContainerUuid(this, vmd.getParent()), VMwareViewTypeEnum.VM_TEMPLATE);
                    oldParentMap.put(oldHcParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
                    // The host entry uses the ESX server reference, which is not updated here.
                    oldParentMap.put(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()), VMwareViewTypeEnum.HOST_CLUSTER);

                    vmd.setParent(affectedVmd.getParent());
                    vmd.setResourcePool(affectedVmd.getResourcePool());

                    this.updateVMMode(vmd, oldParentMap);

                    this.updateProtectedContainerVm(oldHcParentUuid, VcEntityCache.formContainerUuid(this, vmd.getResourcePool()), vmd.getInstanceUuid(), true);
                } else if (viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) != null) { // path unchanged, this host was not moved
                    movedHostFound = false;
                    return movedHostFound;
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return movedHostFound;
    }

    /**
     * Handles a host moved into a cluster: updates the VMs of the moved host.
     */
    private void processMoveHostInto(TaskEvent tkEvent) {
        AppUtil vcConn = null;

        try {
            vcConn = this.getConnection();

            String clusterName = tkEvent.getComputeResource().getName();
            ManagedObjectReference morCluster = tkEvent.getComputeResource().getComputeResource();
            ManagedObjectReference[] hostSystems =
                    (ManagedObjectReference[]) vcConn.getServiceUtil().getDynamicProperty(morCluster,
                            "host");

            // A single retry after two seconds; if the list is still null, the loop below throws
            // and the exception is only logged.
            if (hostSystems == null) { // host list not available yet, retry once after a short pause
                Thread.sleep(2000);
                hostSystems = (ManagedObjectReference[]) vcConn.getServiceUtil().getDynamicProperty(
                        morCluster, "host");
            }

            this.freeConnection(vcConn);
            vcConn = null;

            // stops at the first host that was moved
            String hostRef = "";
            for (int i = 0; i < hostSystems.length; ++i) {
                ManagedObjectReference morHost = hostSystems[i];
                if (morHost != null) {
                    if (this.processClusterHost(morHost)) {
                        hostRef = morHost.get_value();
                        break;
                    }
                }
            }
            logger.fine("Processed ClusterComputeResource.moveHostInto: " + clusterName + " Host morRef ID: " + hostRef);

        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                this.freeConnection(vcConn);
            }
        }
    }

    /**
     * Adds newly created vApps to their dynamic parent container.
     */
    private void processNewVApp(TaskEvent tkEvent) {
        try {
            ManagedObjectReference resourceMor = tkEvent.getInfo().getEntity();

            HashMap<String, VmwareMorDescriptor> alVms = _getVmVappsAtPath(null, true, true, resourceMor);

            for (VmwareMorDescriptor vAppVmd : alVms.values()) {
                // Only vApps are handled; plain VMs returned by the lookup are skipped.
                if (!vAppVmd.getType().equals("VirtualApp")) {
                    continue;
                }
                VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(vAppVmd.getInstanceUuid());
                // vApps already in the cache are left as they are.
                if (viid == null) {
                    String parentUuid = VcEntityCache.formContainerUuid(this, vAppVmd.getParentFolder());
                    VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(parentUuid);

                    // The new vApp is only added when its parent folder is cached as dynamic in
                    // the parent's own view.
                    if (parentViid != null && parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                        vAppVmd.setFolder(parentViid.getFolder() + "/" + vAppVmd.getName());
                        vAppVmd.setInventoryPath(vAppVmd.getFolder(), parentViid.getViewType());
                        vAppVmd.setViewType(parentViid.getViewType());
                        vAppVmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                        ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
                        vapps.add(vAppVmd);
                        checkVAppContainingRresourcePool(vapps);
                        // A vApp with rendering disabled gets its status and path but is not added
                        // to the container.
                        if (vAppVmd.getRenderDisabled() == false) {
                            this.addVAppToProtectedContainer(vAppVmd, parentViid.getUuid());
                        }
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Adds a newly created VM to the dynamic containers among its folder
     * parent, resource pool and host, and fills in its datacenter, host and
     * resource pool details.
     */
    private void processNewVM(VmEvent vmEvent, ArrayList<String> parentUuids, VmwareMorDescriptor vmd) {
        AppUtil vcConn = null;

        try {
            // MoRef of the created VM
            vcConn = this.getConnection();
            ManagedObjectReference vmMor = vmEvent.getVm().getVm();

            // A null vmd means the properties have not been fetched yet; a given vmd is used as
            // is.
            if (vmd == null) {
                // Skip proxy appliances, otherwise get VM properties
                VmConfigInfo vmConfig = (VmConfigInfo) vcConn.getServiceUtil().getDynamicProperty(vmMor, "config.vAppConfig");
                if (vmConfig != null) {
                    VAppProductInfo[] products = vmConfig.getProduct();
                    // Only the first product is checked; a vApp config with an empty product array
                    // would throw here and be logged.
                    if (products != null && products[0].getName().contains("Proxy")) {
                        return;
                    }
                }
                vmd = getVMProperties(vcConn, vmMor);
            }

            // folder parent is a dynamic container: add the VM to it
            String vtParentUuid = "";
            if (parentUuids.contains(VcEntityCache.formContainerUuid(this, vmd.getParent()))) {
                vtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
            }

            if (!vtParentUuid.equals("")) {
                VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(vtParentUuid);
                vmd.setFolder(parentViid.getFolder() + "/" + vmd.getName());
                // The container path is expected to end with a slash, since the name is appended
                // directly.
                vmd.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType()) + vmd.getName(), parentViid.getViewType());
                vmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                vmd.setViewType(parentViid.getViewType());
                this.addVmToProtectedContainer(vmd, vtParentUuid);
            }

            String hcParentUuid = "";
            if (parentUuids.contains(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()))) {
                hcParentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
                VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hcParentUuid);
                vmd.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType()) + vmd.getName(), parentViid.getViewType());
                vmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);

                // The VM is added to one container only: the folder parent wins over the resource
                // pool, and both over the host.
                if (vtParentUuid.equals("")) {
                    vmd.setFolder(parentViid.getFolder() + "/" + vmd.getName());
                    vmd.setViewType(parentViid.getViewType());
                    this.addVmToProtectedContainer(vmd, hcParentUuid);
                } else {
                    // already added under its folder parent, only record the resource pool container
                    this.updateProtectedContainerVm("", hcParentUuid, vmd.getInstanceUuid(), true);
                }

                if (parentViid instanceof ResourcePoolDescriptor) {
                    vmd.setResourcePoolName(parentViid.getRealName());
                }
            }

            String hostParentUuid = "";
            if (parentUuids.contains(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()))) {
                hostParentUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
                VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hostParentUuid);

                // The host container adds the VM only when neither the folder parent nor the
                // resource pool did.
                if (vtParentUuid.equals("") && hcParentUuid.equals("")) {
                    // The folder is built from the VM-and-template inventory path, as no dynamic
                    // folder parent holds it.
                    String inventoryPath = VmwareServiceUtil.getInventoryPath(vcConn, vmMor, false) + "/" + vmd.getName();
                    vmd.setFolder(inventoryPath);
                    vmd.setViewType(parentViid.getViewType());
                    vmd.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType()) + vmd.getName(), parentViid.getViewType());
                    vmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    this.addVmToProtectedContainer(vmd, hostParentUuid);
                } else {
                    this.updateProtectedContainerVm("", hostParentUuid, vmd.getInstanceUuid(), true);
                }
            }

            // Datacenter and host come from the event, not from the fetched properties, and
            // overwrite them.
            String dcPath = VmwareServiceUtil.getDataCenterName(vcConn, vmEvent.getDatacenter().getDatacenter());
            vmd.setDatacenter(dcPath);
            vmd.setDatacenterRef(vmEvent.getDatacenter().getDatacenter().get_value());
            vmd.setEsxServer(vmEvent.getHost().getName());
            vmd.setEsxServerRef(vmEvent.getHost().getHost().get_value());

            // The resource pool name is fetched only when no dynamic resource pool container
            // supplied it.
            if (vmd.getResourcePoolName() == null || vmd.getResourcePoolName().isEmpty()) {
                ManagedObjectReference rpMor = new ManagedObjectReference();
                rpMor.setType("ResourcePool");
                rpMor.set_value(vmd.getResourcePool());

                String rpName = (String) vcConn.getServiceUtil().getDynamicProperty(rpMor, "name");
                vmd.setResourcePoolName(rpName);
            }

            // After this the connection is nulled, so the finally block frees a null connection on
            // the normal path, and also on the proxy return.
            this.freeConnection(vcConn);
            vcConn = null;
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            // vmd stays null only when the VM was skipped as a proxy appliance or the property
            // fetch failed.
            if (vmd != null) {
                logger.fine("Processed VmEvent: " + vmEvent.toString() + " for " + vmd.getName() + "\n");
            } else {
                logger.fine("Processed VmEvent: " + vmEvent.toString());
            }

            this.freeConnection(vcConn);
        }
    }

}
