package com.fendalio.mc.vmware;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.ClusterDescriptor;
import com.fendalio.mc.vmware.cache.DataCenterDescriptor;
import com.fendalio.mc.vmware.cache.DataStoreDescriptor;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VmDiscoveriedFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.Event;
import com.vmware.vim25.EventEx;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TaskEvent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VmEvent;
import com.vmware.vim25.VmMigratedEvent;
import com.vmware.vim25.VmPoweredOffEvent;
import com.vmware.vim25.VmPoweredOnEvent;
import com.vmware.vim25.VmReconfiguredEvent;
import com.vmware.vim25.VmRelocatedEvent;
import com.vmware.vim25.VmRemovedEvent;
import com.vmware.vim25.VmRenamedEvent;
import com.vmware.vim25.VmResourcePoolMovedEvent;
import com.vmware.vim25.VmRestartedOnAlternateHostEvent;
import com.vmware.vim25.VmSuspendedEvent;
import com.vmware.vim25.VmUuidChangedEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Mirrors a vCenter's inventory locally: registered VMs, proxy VMs and container (HLE) clients are
 * kept in vcEntityCache under their uuid, with vmRefMap indexing VMs by managed object reference
 * and clients mapping uuid to Client. Event batches are passed on to observers.
 */
public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer {
    private static Logger logger;

    private VirtualCenterObservation vcObservation;


    /**
     * Keyed by uuid: a proxy's uuid for proxy VMs and the instance uuid for HLE entries. A
     * LinkedHashMap keeps insertion order when iterated.
     */
    private HashMap<String, Client> clients = new LinkedHashMap<String, Client>();

    private VcEntityCache vcEntityCache = null;

    private boolean initialStatus;

    /**
     * Holds only live VMs (not deleted, isVm true), keyed by their reference string. Writers that
     * also touch clients do so under vmMapMutex so the two maps change together.
     */
    private ConcurrentHashMap<String, VmwareMorDescriptor> vmRefMap = new ConcurrentHashMap<String, VmwareMorDescriptor>();
    private Object vmMapMutex = new Object();

    /**
     * Builds the property-collector traversal from a Folder down through datacenters, host
     * folders, compute resources, clusters, hosts and nested resource pools. The returned spec is
     * the root, and its selectSet refers back to itself by name, so folders of any depth are
     * walked.
     */
    private TraversalSpec getHostsAndClustersTraversalSpec()
    {
        // Datacenter -> hostFolder folder
        TraversalSpec datacenterHostTraversalSpec = new TraversalSpec();
        datacenterHostTraversalSpec.setName("datacenterHostTraversalSpec");
        datacenterHostTraversalSpec.setType("Datacenter");
        datacenterHostTraversalSpec.setPath("hostFolder");
        // Refers to folderTraversalSpec by name only. The spec with that name is defined below,
        // and this back-reference lets the walk continue from a datacenter's hostFolder.
        datacenterHostTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "folderTraversalSpec") });

        // Compute resource -> host
        TraversalSpec computeResourceHostTraversalSpec = new TraversalSpec();
        computeResourceHostTraversalSpec.setName("computeResourceHostTraversalSpec");
        computeResourceHostTraversalSpec.setType("ComputeResource");
        computeResourceHostTraversalSpec.setPath("host");

        // recursively all resource pools belong to compute resource
        TraversalSpec resourcePoolTraversalSpec = new TraversalSpec();
        resourcePoolTraversalSpec.setName("resourcePoolTraversalSpec");
        resourcePoolTraversalSpec.setType("ResourcePool");
        resourcePoolTraversalSpec.setPath("resourcePool");
        // Self-reference by name, so resource pools nested at any depth are visited.
        resourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "resourcePoolTraversalSpec") });

        TraversalSpec computeResourceResourcePoolTraversalSpec = new TraversalSpec();
        computeResourceResourcePoolTraversalSpec.setName("computeResourceResourcePoolTraversalSpec");
        computeResourceResourcePoolTraversalSpec.setType("ComputeResource");
        computeResourceResourcePoolTraversalSpec.setPath("resourcePool");
        computeResourceResourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "resourcePoolTraversalSpec") });

        // Compute resource (cluster) -> host
        TraversalSpec clusterComputeResourceTraversalSpec = new TraversalSpec();
        clusterComputeResourceTraversalSpec.setName("clusterComputeResourceTraversalSpec");
        clusterComputeResourceTraversalSpec.setType("ClusterComputeResource");
        clusterComputeResourceTraversalSpec.setPath("host");

        // Folder managed entity -> datacenter/host/compute resource/folder
        // entity/cluster
        TraversalSpec folderTraversalSpec = new TraversalSpec();
        folderTraversalSpec.setName("folderTraversalSpec");
        folderTraversalSpec.setType("Folder");
        folderTraversalSpec.setPath("childEntity");
        folderTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "folderTraversalSpec"),
                datacenterHostTraversalSpec,
                computeResourceHostTraversalSpec,
                clusterComputeResourceTraversalSpec,
                computeResourceResourcePoolTraversalSpec,
                resourcePoolTraversalSpec});

        return folderTraversalSpec;
    }

    /**
     * Looks up the cache by uuid. It returns null when there is no entry, and also when the lookup
     * throws, because the exception is only logged.
     */
    public VmwareMorDescriptor getRegisteredVMByUuid(String uuid) {
        VmwareMorDescriptor vmd = null;
        try {
            vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(uuid);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return vmd;
    }

    public VmwareMorDescriptor getRegisteredVMByCid(String cid) {
        VmwareMorDescriptor vmd = null;

        // The client is not null-checked. An unknown cid raises an exception inside the try, which
        // is logged, and null is returned.
        Client cl = ClientStore.getInstance().get(cid);
        try {
            // The proxy check comes first. Proxies are cached under their BIOS uuid, and plain VM
            // clients under their instance uuid.
            if (cl.getIsProxy()) {
                vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(((VmwareProxyClient)cl).getBiosUuid());
            } else if (cl instanceof VmClient) {
                vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(((VmClient)cl).getInstanceUuid());
            }
        } catch(Exception e) {
            MCException.logException(e);
        }
        return vmd;
    }

    /**
     * Binds a descriptor to its client and caches it. Proxies are cached under their uuid. Other
     * VMs are cached only when they have a non-empty instance uuid, otherwise they only get the
     * client fields set.
     */
    public void addRegisteredVM(Client cl, VmwareMorDescriptor vmd) {

        try {
            // Only live VMs enter vmRefMap. Disk details are initialised on a separate thread so
            // registration does not wait on vCenter, and this is skipped when there is no instance
            // uuid.
            if (!vmd.isDeleted() && vmd.isVm()) {
                vmRefMap.put(vmd.getRef(), vmd);
                if (vmd.getInstanceUuid() != null) {
                    Thread vmdkThd = new InitVMDiskThread(vmd);
                    vmdkThd.start();
                }
            }
            vmd.setCID(cl.getID());
            vmd.setGsanName(cl.getNodeName());
            vmd.setRealName(cl.getDisplayNodeName());
            vmd.setVcCID(getCid());

            if (vmd.isProxy) {
                vmd.setUuid(vmd.getUuid());
                vcEntityCache.addInventoryItem(vmd.getUuid(), vmd);
                clients.put(vmd.getUuid(), cl);
            } else if (vmd.getInstanceUuid() != null && vmd.getInstanceUuid().length() > 0) {
                vmd.setUuid(vmd.getInstanceUuid());
                vcEntityCache.addInventoryItem(vmd.getInstanceUuid(), vmd);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Creates the cache descriptor that matches the HLE type. It copies location fields from vmd
     * and, when recursive protection is on, links the new entry to its parent container. An
     * unhandled type leaves vmInv null, so nothing is cached.
     */
    public void addRegisteredHLE(HleClient hleCl, VmwareMorDescriptor vmd) {

        try {
            VmInventoryItemDescriptor vmInv = null;
            // The instance uuid of vmd becomes the cache key for the container entry.
            String uuid = vmd.getInstanceUuid();
            switch (hleCl.getHleType()) {
            case HLE_CLUSTER_COMPUTER_RESOURCE:
                vmInv = new ClusterDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                break;
            case HLE_DATACENTER:
                vmInv = new DataCenterDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                break;
            case HLE_DATASTORE:
                vmInv = new DataStoreDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.DATASTORE);
                break;
            case HLE_FOLDER:
                vmInv = new VmFolderDescriptor (hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
                break;
            case HLE_DISCOVERIED_FOLDER:
                vmInv = new VmDiscoveriedFolderDescriptor(hleCl.getID(),
                        hleCl.getNodeName(), hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(hleCl.getViewType());
                break;
            case HLE_HOST_SYSTEM:
                vmInv = new com.fendalio.mc.vmware.cache.HostDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                vmInv.setInventoryPath(vmd.getFolder(), VMwareViewTypeEnum.HOST_CLUSTER);
                break;
            case HLE_RESOURCE_POOL:
                vmInv = new ResourcePoolDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                break;
            case HLE_VAPP:
                vmInv = new VAppDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setInventoryPath(
                        vmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER),
                        VMwareViewTypeEnum.HOST_CLUSTER);
                vmInv.setInventoryPath(
                        vmd.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE),
                        VMwareViewTypeEnum.VM_TEMPLATE);
                break;
            default:
                break;
            }
            if (vmInv != null) {
                // A view type stored on the client overrides the default set by the switch. That
                // is why the inventory path and status below are set after this line, for the
                // final view type.
                if (hleCl.getViewType() != null) {
                    vmInv.setViewType(hleCl.getViewType());
                }
                vmInv. setRef(vmd.getRef());
                vmInv.setFolder(vmd.getFolder());
                vmInv.setInventoryPath(
                        vmd.getInventoryPath(vmInv.getViewType()), vmInv.getViewType());
                vmInv.setStatus(vmInv.getViewType(),hleCl.isDynamic() ? VmClientStatusEnum.VM_CLIENT_DYNAMIC : VmClientStatusEnum.VM_CLIENT_STATIC);
                vmInv.setDatacenter(vmd.getDatacenter());
                vmInv.setDatacenterRef(vmd.getDatacenterRef());
                vmInv.setDeleted(vmd.isDeleted());
                vmInv.setParent(vmd.getParent());
                vmInv.setParentFolder(vmd.getParentFolder());
                vmInv.setResourcePool(vmd.getResourcePool());
                vmInv.setResourcePoolName(vmd.getResourcePoolName());

                vcEntityCache.addInventoryItem(uuid, vmInv);
                // The parent is found through its container uuid built from vmd.getParent(). A
                // protected parent records this entry's uuid. A vApp under a recursively protected
                // parent becomes dynamic.
                if (isRecursiveProtectionEnabled()) {
                    VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getParent()));
                    if (parentViid != null) {
                        hleCl.addParent(parentViid.getCID());
                        // The cast assumes that every cached container's CID belongs to an
                        // HleClient. Any other type, or a missing client, throws here, and the
                        // remaining linking is skipped and logged.
                        HleClient parentCl = (HleClient) ClientStore.getInstance().get(
                                parentViid.getCID());
                        if (parentCl.isRecursivePotection()) {
                            parentViid.addVmUuid(uuid);
                            if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                                hleCl.setIsDynamic(true);
                            }
                        }
                        vcEntityCache.updateContainerClientStatusAndParentUuid(vmInv, parentViid.getUuid(), vmInv.getViewType(), parentViid.getUuid());
                    }
                    // A vApp has a second parent, its VM folder (parentFolder), so the same
                    // linking is repeated for that folder.
                    if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                        parentViid = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getParentFolder()));
                        if (parentViid != null) {
                            hleCl.addParent(parentViid.getCID());
                            HleClient parentCl = (HleClient) ClientStore.getInstance().get(
                                    parentViid.getCID());
                            if (parentCl.isRecursivePotection()) {
                                parentViid.addVmUuid(uuid);
                                if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                                    hleCl.setIsDynamic(true);
                                }
                            }
                            vcEntityCache.updateContainerClientStatusAndParentUuid(vmInv, parentViid.getUuid(), vmInv.getViewType(), parentViid.getUuid());
                        }
                    }
                }
            }
        } catch (Exception newe) {
            MCException.logException(newe);
        }
    }

    /**
     * Registers a proxy client. When a live cached entry already exists, it only adds the client's
     * cid. Otherwise it fetches the VM from vCenter by BIOS uuid and builds and caches a full
     * descriptor. It returns null when the VM is not found or an error is logged.
     */
    public VmwareMorDescriptor addRegisteredVMProxy(VmwareProxyClient cl) {
        AppUtil vcConn = null;
        VmwareMorDescriptor vmd = null;

        try {
            vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(cl.getBiosUuid());
            // A deleted entry is treated like a missing one, so it is rebuilt from vCenter.
            if (vmd != null && !vmd.isDeleted()) {
                vmd.addProxyClientCid(cl.getID());
            } else {
                vcConn = getConnection();
                ManagedObjectReference mor = VmwareServiceUtil.findByUuid(vcConn, cl.getBiosUuid(), "", true);
                vmd = getVMProperties(vcConn, mor);

                if (vmd != null) {
                    ManagedObjectReference dcMor = VmwareServiceUtil.getDataCenterFromVmMor(vcConn, mor);
                    if (dcMor != null) {
                        vmd.setDatacenterRef(dcMor.get_value());

                        String dcPath = VmwareServiceUtil.getDataCenterName(vcConn, dcMor);
                        vmd.setDatacenter(dcPath);
                    }

                    vmd.setIsProxy(true);
                    // An empty proxy address is filled from the guest IP reported by vCenter.
                    if (cl.getAddress() == null || cl.getAddress().length() == 0) {
                        cl.setAddress(vmd.getGuestIpAddress());
                    }

                    cl.addProxyAgent(cl.getID());
                    vmd.addProxyClientCid(cl.getID());
                    // get inventory path
                    String invPath = VmwareServiceUtil.getInventoryPath(vcConn, mor, false);
                    // The folder is the inventory path plus the VM name, for example
                    // "dc/vm/proxies" plus "/" plus "p1" gives "dc/vm/proxies/p1".
                    vmd.setFolder(invPath + "/" + vmd.getName());
                    vmd.setDisks(getVMDKFileNames(vcConn, vmd));

                    String esxUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
                    VmInventoryItemDescriptor esxViid = vcEntityCache.getHostDatastoreInventoryItem(esxUuid);
                    if (esxViid != null) {
                        vmd.setEsxServer(esxViid.getRealName());
                    }
                    vmd.setVcCID(vcCid);
                    vmd.setVcUuid(getUuid());
                    vmd.setUuid(vmd.getUuid());

                    vmd.setGsanName(cl.getDisplayNodeName());
                    vmd.setRealName(cl.getDisplayNodeName());
                    vcEntityCache.addInventoryItem(vmd.getUuid(), vmd);
                    synchronized(vmMapMutex) {
                        vmRefMap.put(vmd.getRef(), vmd);
                        clients.put(vmd.getUuid(), cl);
                    }

                }
            }
        } catch (Exception e) {
           MCException.logException(e);
        } finally {
            // Runs on every path. vcConn stays null when the cached entry was used.
            freeConnection(vcConn);
        }

        return vmd;
    }

    public void removeRegisteredHle(String uuid) {

        try {
            synchronized(vmMapMutex) {
                clients.remove(uuid);
            }
            vcEntityCache.deleteInventoryItem(uuid);
        } catch (Exception newe) {
            MCException.logException(newe);
        }
    }

    /**
     * Only entries with a non-empty instance uuid are removed. vmRefMap is cleaned only for live
     * VMs, matching the condition used when the entry was added.
     */
    public void removeRegisteredVM(String cid) {
        VmwareMorDescriptor vmd = getRegisteredVMByCid(cid);
        if (vmd == null) {
            return;
        }
        try {
            if (vmd.getInstanceUuid() != null && vmd.getInstanceUuid().length() > 0) {
                synchronized(vmMapMutex) {
                    clients.remove(vmd.getInstanceUuid());
                    if (!vmd.isDeleted() && vmd.isVm()) {
                        vmRefMap.remove(vmd.getRef());
                    }
                }
                vcEntityCache.deleteInventoryItem(vmd.getInstanceUuid());
            }
        } catch (Exception newe) {
            MCException.logException(newe);
        }
    }

    /**
     * Several proxy clients can share one VM descriptor. The cache entry and map entries are
     * dropped only after the last cid is removed.
     */
    public void removeRegisteredVMProxy(String cid) {
        VmwareMorDescriptor vmd = getRegisteredVMByCid(cid);
        if (vmd == null) {
            return;
        }

        try {
            vmd.removeProxyClientCid(cid);
            if (vmd.getProxyClientCids().isEmpty()) {
                vcEntityCache.deleteInventoryItem(vmd.getUuid());
                synchronized(vmMapMutex) {
                    clients.remove(vmd.getUuid());
                    vmRefMap.remove(vmd.getRef());
                }
            }
        } catch (Exception newe) {
           MCException.logException(newe);
        }
    }


    /**
     * The first non-empty batch after initialStatus is set is dropped without notifying anyone.
     * setObjectChanged must come before notifyObservers, because Observable delivers nothing
     * unless the changed flag is set.
     */
    protected void handleVmwareEvents(HashMap<String, Event> vcUpdates) {
        if (!vcUpdates.isEmpty()) {
            if (initialStatus) {
                initialStatus = false;
                return;
            }
            if (vcObservation != null) {
                try {
                    vcObservation.setObjectChanged();
                    vcObservation.notifyObservers(vcUpdates);
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
    }

    /**
     * Any event for the VM clears the deleted flag first. Only VmRemovedEvent sets it again.
     */
    private void updateVM(VmwareMorDescriptor vmd, Event vmEvent) {
        vmd.setDeleted(false);
        if (vmEvent instanceof VmPoweredOffEvent) {
            vmd.setPowerState("poweredOff");
        } else if (vmEvent instanceof VmPoweredOnEvent) {
            vmd.setPowerState("poweredOn");
            // This is checked inside the powered-on branch because VmRestartedOnAlternateHostEvent
            // is a subtype of VmPoweredOnEvent. As a separate else-if it would never be reached.
            if (vmEvent instanceof VmRestartedOnAlternateHostEvent) {
                    processRelocatedVM(vmd, vmEvent);
            }
        } else if (vmEvent instanceof VmSuspendedEvent) {
            vmd.setPowerState("suspended");
        } else if (vmEvent instanceof VmReconfiguredEvent) {
            if (!vmd.isProxy) {
                refreshRegisteredVM(vmd, vmEvent.getVm().getVm());
                String uuid = vmd.getUuid();
                try {
                    // A reconfigured VM that is not cached yet is added only if some protected,
                    // dynamic parent container claims it.
                    if (vcEntityCache.getInventoryItem(uuid) == null) {
                        ArrayList<String> parentUuids = checkVmParentProtectedAndDynamic(vmEvent);
                        if (!parentUuids.isEmpty()) {
                            processNewVM((VmEvent) vmEvent, parentUuids, vmd);
                            vcEntityCache.addInventoryItem(uuid, vmd);
                        }
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } else if (vmEvent instanceof VmRenamedEvent) {
            vmd.setName(((VmRenamedEvent)vmEvent).getNewName());
        } else if (vmEvent instanceof VmRemovedEvent) {
            vmd.setDeleted(true);
            Client cl = ClientStore.getInstance().get(vmd.getCID());
            if (cl != null) {
                cl.registered(false);
            }

            // A proxy VM unregisters every proxy client sharing it. A plain VM client is marked
            // deleted instead. The cast assumes the client is a VmClient.
            if (vmd.isProxy) {
                for (String cid : vmd.getProxyClientCids()) {
                    cl = ClientStore.getInstance().get(cid);
                    if (cl != null) {
                        cl.registered(false);
                    }
                }
            } else if (cl != null) {
                ((VmClient)cl).setDeleted(true);
            }
        } else if (vmEvent instanceof VmUuidChangedEvent) {
            vmd.setUuid(((VmUuidChangedEvent)vmEvent).getNewUuid());
            // Proxies are cached under their uuid, so the entry is moved to the new key. Other VMs
            // are cached under their instance uuid, so nothing moves.
            if (vmd.isProxy) {
                String oldUuid = ((VmUuidChangedEvent)vmEvent).getOldUuid();
                try {
                    vcEntityCache.deleteInventoryItem(oldUuid);
                    vcEntityCache.addInventoryItem(vmd.getUuid(), vmd);
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } else if (vmEvent instanceof VmRelocatedEvent || vmEvent instanceof VmMigratedEvent) {
           processRelocatedVM(vmd, vmEvent);
        } else if (vmEvent instanceof VmResourcePoolMovedEvent) {
            // A resource-pool move event for a template signals conversion to a template, not an
            // ordinary move.
            if (((VmResourcePoolMovedEvent)vmEvent).isTemplate()) {
                processVmTemplateConversion(vmd, vmEvent);
            } else {
                processVmResourcePoolMoved(vmd, ((VmResourcePoolMovedEvent)vmEvent));
            }
        } else if (vmEvent instanceof EventEx) {
           EventEx ee = (EventEx)vmEvent;
            // for HA protected VM
            if (ee.getEventTypeId().equals("com.vmware.vc.ha.VmRestartedByHAEvent")) {
                vmd.setPowerState("poweredOn");
                processRelocatedVM(vmd, vmEvent);
            }
        } else if (vmEvent instanceof TaskEvent) {
            if(((TaskEvent)vmEvent).getInfo().getDescriptionId().equalsIgnoreCase(
                "VirtualMachine.markAsVirtualMachine")) {
                // convert template to VM case
                vmd.setTemplate(false);
                String vmxPath = vmd.getVmxPathName();
                // The template extension is swapped for the VM one, for example "a/b.vmtx" becomes
                // "a/b.vmx". replaceFirst takes a regex, so the dot matches any character.
                String tmp = vmxPath.replaceFirst(".vmtx", ".vmx");
                vmd.setVmxPathName(tmp);
            }
        }
        logger.fine("Processed VmEvent: " + vmEvent.toString() + " for " + vmd.getName() + "\n");
    }
}
