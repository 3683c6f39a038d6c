/*
 * Primes a vCenter's entity cache by reconciling the registered clients with what the vCenter
 * reports now. loadClients fetches all VMs and containers, then walks every registered client. It
 * builds placeholder descriptors for missing clients and decides whether each live VM is static or
 * dynamic under its resource pool, host and folder parents. Containers regenerated under a new
 * uuid are re-linked by matching names. Unclaimed entities, the new-to-old uuid map and
 * independent VMs go to a background thread, which registers new dynamic VMs and vApps and can
 * rebuild container parentage. initializeEsxHostDatasotreCache fills host and datastore
 * descriptors, and its host list lets getVmwareEntities query hosts in parallel.
 */
package com.fendalio.mc.vmware.cache;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.HleClient;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareService;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareTraversalSpecUtil;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

/**
 * Each instance is bound to one VmwareVirtualCenter and keeps state between calls. loadClients
 * sets the parent map, uuid remaps and independent VMs, which the background thread reads later.
 * initializeEsxHostDatasotreCache fills the host list that getVmwareEntities reads.
 */
public class VcCachePrimer {

    /**
     * Static but reassigned by every constructor call; Logger.getLogger returns the same logger
     * for the same class name, so all instances log through one logger.
     */
    private static Logger logger = null;
    private VmwareVirtualCenter vc = null;
    /**
     * Maps the new instance uuid of a container that vCenter regenerated to the uuid stored for it
     * before. examineParentage fills it. Later VMs in the same loadClients loop and the background
     * thread's database cleanup read it. Each loadClients call replaces it with an empty map.
     */
    private HashMap<String, String> hleNewOldUuidMap = new HashMap<String, String>();
    /**
     * Key is a VM uuid and value is that VM's stored parent map. Filled for live VMs that no
     * parent placed and no discovered folder claimed; the background thread then transfers them to
     * independence.
     */
    private HashMap<String, HashMap<String, VMwareViewTypeEnum>> independentVMs;  // non host disvoverds VMs have dynamic independent VMs
    private static final String VMWARE_PATH = "com/fendalio/mc/vmware";
    /**
     * Read from preferences at the start of loadClients. Until then it is false, so an earlier
     * getVmwareEntities call does the single full query.
     */
    private boolean optimizeInit;
    /**
     * Host references appended by initializeEsxHostDatasotreCache; its size sets the thread pool
     * size in getVmwareEntities. The shown code never clears it, so repeated initialization
     * appends again.
     */
    private ArrayList<ManagedObjectReference> hosts = new ArrayList<ManagedObjectReference>();
    /**
     * Stored uuid to (parent uuid to view type) map as given to loadClients. Kept so that
     * buildContainerParentage, which runs later from the background thread, can restore the
     * parents of deleted containers.
     */
    private HashMap<String, HashMap<String, VMwareViewTypeEnum>> parentUuidMap;

    /**
     * Only stores the vCenter; no query runs until loadClients or initializeEsxHostDatasotreCache
     * is called.
     */
    public VcCachePrimer(VmwareVirtualCenter vc) {
        logger = Logger.getLogger(getClass().getName());
        this.vc = vc;
    }

    /**
     * Reconciles each registered client with the live vCenter inventory and returns live VMs keyed
     * by their managed object reference value. It fills the entity cache, registers HLEs, updates
     * client store flags and database rows, leaves only proxy clients in the passed clients map
     * and starts LoadNewVmAndVAppThread. An exception is logged, the partly built map is returned,
     * and the thread is then not started.
     */
    public HashMap<String, VmwareMorDescriptor> loadClients(HashMap<String, Client> clients,
            HashMap<String, HashMap<VMwareViewTypeEnum, VmClientStatusEnum>> statusMap,
            HashMap<String, HashMap<String, VMwareViewTypeEnum>> parentUuidMap) {
        // Must be set before the background thread starts, because buildContainerParentage reads
        // this field rather than the argument.
        this.parentUuidMap = parentUuidMap;
        HashMap<String, VmwareMorDescriptor> vmRefMap = new HashMap<String, VmwareMorDescriptor>();
        HashMap<String, HleClient> notFoundHcHles = new HashMap<String, HleClient>();
        // Fresh maps for each call. The background thread reads these fields through the outer
        // instance, so it sees whatever maps the most recent loadClients call assigned.
        hleNewOldUuidMap = new HashMap<String, String>();
        independentVMs = new HashMap<String, HashMap<String, VMwareViewTypeEnum>>();

        ClientStore cs = ClientStore.getInstance();
        Client cl = null;
        //proxy client cache for processing virtual center independent
        HashMap<String, Client> proxyClients = new HashMap<String, Client>();

        // With optimize_cache_initiation set and hosts already collected, the query runs per host
        // in parallel. Passing false merges containers into the result. A disconnected vCenter
        // yields an empty map, so every client below is treated as missing.
        try {

            //read the cache optimization preference
            optimizeInit = VmwareService.prefService.getBoolean(VMWARE_PATH, "optimize_cache_initiation", false);
            //get all vms and containers from vc, key uuid, val morDescriptor
            HashMap<String, VmwareMorDescriptor> vms = getVmwareEntities(false);

            String uuid = null;
            VmwareMorDescriptor vmMor = null;
            Set set = null;
            Iterator iter = null;

            // Collects vApp descriptors by instance uuid during the loop. Their parent links are
            // attached after the loop, once every container is in the cache, because a parent item
            // may only be cached later in the loop.
            HashMap<String, VmwareMorDescriptor> vAppMap = new HashMap<String, VmwareMorDescriptor>();
            //for each client
            for (Iterator it = clients.keySet().iterator(); it.hasNext();) {
                // Clients and vms share the uuid key, so a null vmMor means vCenter no longer
                // reports this entity.
                uuid = (String) it.next();
                vmMor = vms.get(uuid);
                cl = clients.get(uuid);

                // Container branch: any client that is neither a VM client nor a proxy. Such a
                // client that is not an HleClient is skipped here. It is still removed from vms at
                // the end of the iteration and dropped from clients after the loop.
                if ((!(cl instanceof VmClient)) && !cl.getIsProxy()) {
                    if (cl instanceof HleClient) {
                        HleClient hleCl = (HleClient) cl;
                        // Missing container: a placeholder descriptor carries the stored name,
                        // type and inventory path so the cache still holds an item for it.
                        if (vmMor == null) {
                            //container is no longer found in vc
                            vmMor = new VmwareMorDescriptor();
                            vmMor.setInstanceUuid(uuid);
                            vmMor.setUuid(uuid);
                            // A missing discovered folder is not marked deleted; every other
                            // missing container type is.
                            if (hleCl.getHleType() != HleClientTypeEnum.HLE_DISCOVERIED_FOLDER) {
                                vmMor.setDeleted(true);

                                HashMap<String, VMwareViewTypeEnum> parentUuids = parentUuidMap.get(uuid);
                                set = parentUuids.entrySet();
                                iter = set.iterator();
                                logger.warning("Container " + hleCl.getDisplayNodeName() + " uuid: " + uuid
                                        + " is no longer in vCenter.");
                                while (iter.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    VMwareViewTypeEnum type = (VMwareViewTypeEnum) entry.getValue();
                                    String parentUuid = (String) entry.getKey(); //rp, vapp, cluster, host

                                    // Only a host/cluster parent sets the placeholder's parent.
                                    // The stored key holds the vCenter uuid, a slash, then the
                                    // moref id; with vCenter uuid "abc" the key "abc/group-5"
                                    // gives "group-5". A key without that prefix leaves an empty
                                    // parent. With several such parents, the last one iterated
                                    // wins.
                                    if (parentUuid != null && type == VMwareViewTypeEnum.HOST_CLUSTER) {
                                        //strip vc moref id/ folder
                                        String vcPath = vc.getUuid() + "/";
                                        int idx = parentUuid.indexOf(vcPath, 0);
                                        String pRefMor = "";
                                        if (idx != -1) {
                                            pRefMor = parentUuid.substring(idx + vcPath.length());
                                        }
                                        vmMor.setParent(pRefMor);
                                        logger
                                                .warning("Container " + hleCl.getDisplayNodeName() + " parentUuid "
                                                        + parentUuid);
                                    }
                                }
                            }
                            vmMor.setName(cl.getNodeName());
                            vmMor.setType(hleCl.getHleType().getShortDisplayValue());
                            vmMor.setFolder(hleCl.getInventoryPath());
                            vmMor.setInventoryPath(hleCl.getInventoryPath(), hleCl.getViewType());
                            // Resource pools, vApps and host systems may have been regenerated
                            // under a new uuid. So a missing one waits in notFoundHcHles to be
                            // matched by name against VM parents, unless its HLE is already
                            // flagged deleted. Every other missing type is persisted now through
                            // processHleClient.
                            if (hleCl.getHleType() != HleClientTypeEnum.HLE_RESOURCE_POOL
                                    && hleCl.getHleType() != HleClientTypeEnum.HLE_VAPP
                                    && hleCl.getHleType() != HleClientTypeEnum.HLE_HOST_SYSTEM) {
                                processHleClient(hleCl, vmMor);
                            } else if (!hleCl.isDeleted()) {
                                notFoundHcHles.put(uuid, hleCl);
                            }
                        } else {
                            // Found again: the deleted flag is cleared on the descriptor, on this
                            // client and on the client store's copy, which is looked up
                            // separately.
                            vmMor.setDeleted(false);
                            hleCl.setDeleted(false);
                            ((HleClient) cs.get(cl.getID())).setDeleted(false);
                        }
                        ((HleClient) cs.get(cl.getID())).setInstanceUuid(hleCl.getInstanceUuid());
                        // Registered for found and missing containers alike, so later cache
                        // lookups by this uuid resolve to this descriptor.
                        vc.addRegisteredHLE(hleCl, vmMor);
                        // vApps are HLE clients and never reach the VM branch below, so their
                        // discovered-folder parent is linked here.
                        if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                            //save in vapp map
                            vAppMap.put(vmMor.getInstanceUuid(), vmMor);
                            addVmVAppClientToDiscoveredFolder(hleCl, parentUuidMap.get(uuid));
                        }
                    }
                } else {
                    HashMap<VMwareViewTypeEnum, VmClientStatusEnum> statuses;
                    // A missing VM gets a deleted placeholder typed VirtualMachine. A proxy keeps
                    // its uuid. A real VM has its inventory path and parent references rebuilt
                    // from its stored parents, and a vmx path ending in .vmtx marks it as a
                    // template.
                    if (vmMor == null) {
                        vmMor = new VmwareMorDescriptor();
                        vmMor.setInstanceUuid(uuid);
                        vmMor.setDeleted(true);
                        vmMor.setName(cl.getNodeName());
                        vmMor.setIsProxy(cl.getIsProxy());
                        vmMor.setType("VirtualMachine");
                        if (cl.getIsProxy()) {
                            vmMor.setUuid(uuid);
                        } else {
                            VmClient vmCl = (VmClient) cs.get(cl.getID());
                            if (vmCl.getVmxPath() != null && vmCl.getVmxPath().endsWith(".vmtx")) {
                                vmMor.setTemplate(true);
                            }
                            processVmClientNew((VmClient) cl, vmMor, clients, parentUuidMap.get(uuid));
                        }
                    } else if (cl instanceof VmClient) {
                        ((VmClient) cl).setVmxPath(vmMor.getVmxPathName());
                        ((VmClient) cs.get(cl.getID())).setDeleted(vmMor.isDeleted());
                    }
                    //need to set status regardless,clear status
                    if (statusMap != null) {
                        // Stored statuses for the template, host/cluster and datastore views
                        // replace those on the descriptor; a view absent from the stored map is
                        // passed as null.
                        statuses = statusMap.get(uuid);
                        if (statuses != null) {
                            vmMor.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, statuses
                                    .get(VMwareViewTypeEnum.VM_TEMPLATE));
                            vmMor.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, statuses
                                    .get(VMwareViewTypeEnum.HOST_CLUSTER));
                            vmMor.setStatus(VMwareViewTypeEnum.DATASTORE, statuses.get(VMwareViewTypeEnum.DATASTORE));
                        }
                    }

                    // Keyed by the managed object reference value, not the uuid. Deleted
                    // placeholders are left out, and so is a found descriptor with no ref.
                    if (!vmMor.isDeleted() && vmMor.getRef() != null) {//only add valid vm uuid,ref map
                        vmRefMap.put(vmMor.getRef(), vmMor);
                    }
                    
                    // These identity fields are set after the vmRefMap insert, but the map holds
                    // this same descriptor object, so callers still see them.
                    vmMor.setCID(cl.getID());
                    vmMor.setGsanName(cl.getNodeName());
                    vmMor.setRealName(cl.getDisplayNodeName());
                    vmMor.setVcCID(vc.getCid());
                    // A proxy descriptor keeps its own uuid and carries the proxy agent CIDs; the
                    // cast relies on proxy clients being VmwareProxyClient instances.
                    if (vmMor.getIsProxy()) {
                        vmMor.setUuid(vmMor.getUuid());
                        vmMor.setProxyClientCids(((VmwareProxyClient) cl).getProxyAgents());
                    } else {
                        // For a real VM, the cache key and the uuid used from here on become the
                        // instance uuid.
                        vmMor.setUuid(vmMor.getInstanceUuid());
                        // A deleted VM simply rejoins each stored parent that is still cached,
                        // host/cluster or otherwise. Both branches below do the same, and no
                        // status changes.
                        if (vmMor.isDeleted()) {
                            //all static clients have static parent, no need to set status
                            HashMap parents = parentUuidMap.get(uuid);
                            if (parents != null && !parents.isEmpty()) {

                                set = parents.entrySet();
                                iter = set.iterator();
                                while (iter.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    if (entry.getValue() == VMwareViewTypeEnum.HOST_CLUSTER) {
                                        //esc host (static) , add protected vm in viid
                                        VmInventoryItemDescriptor hostParentViid = vc.getVcEntityCache()
                                                .getInventoryItem((String) entry.getKey());
                                        if (hostParentViid != null) {
                                            hostParentViid.addVmUuid(uuid);
                                        }
                                    } else {// vm template view 
                                        VmInventoryItemDescriptor parentViid = vc.getVcEntityCache()
                                                .getInventoryItem((String) entry.getKey());
                                        if (parentViid != null) {
                                            parentViid.addVmUuid(uuid);
                                        }
                                    }
                                }
                            }
                        } else if (!vmMor.isDeleted()) { //process status flag
                            
                            // Live VM: orgParents is its stored parent map. Each of the three
                            // checks below (resource pool, ESX host, folder) can keep it static
                            // when that parent was stored, or make it dynamic under a dynamic
                            // parent. orphan stays true only if no check places it.
                            HashMap<String, VMwareViewTypeEnum> orgParents = parentUuidMap.get(uuid);

                            boolean orphan = true;
                            //learn the new folder (discoveried)
                            //check parent cluster 
                            String hcParentUuid = VcEntityCache.formContainerUuid(vc, vmMor.getResourcePool());
                            // The resource pool moref is turned into a cache key with
                            // formContainerUuid before the lookup, as is done for every parent
                            // reference in this class.
                            VmInventoryItemDescriptor hcParentViid = vc.getVcEntityCache().getInventoryItem(
                                    hcParentUuid);
                            if (hcParentViid != null
                                    && (hcParentViid instanceof ResourcePoolDescriptor || hcParentViid instanceof VAppDescriptor)) {
                                // A non-dynamic resource pool keeps the VM static only when it was
                                // a stored parent. That is checked under its current uuid or,
                                // through hleNewOldUuidMap, under the uuid it had before
                                // regeneration. In the second case, the stored parent row is
                                // rewritten to the new uuid.
                                if (!(hcParentViid instanceof VAppDescriptor)
                                        && hcParentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) != VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                                    //might have changed uuid, ensure it's not vapp
                                    String oldParent = hleNewOldUuidMap.get(hcParentViid.getUuid());
                                    if ((oldParent != null && orgParents.containsKey(oldParent))
                                            || orgParents.containsKey(hcParentViid.getUuid())) {
                                        vmMor.setStatus(VMwareViewTypeEnum.HOST_CLUSTER,
                                                VmClientStatusEnum.VM_CLIENT_STATIC);
                                        hcParentViid.addVmUuid(vmMor.getInstanceUuid());
                                        //if hle uuid has changed, update the parent with the old uuid
                                        if (oldParent != null && !orgParents.containsKey(hcParentViid.getUuid())) {
                                            vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                    hcParentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, oldParent);
                                        }
                                        orphan = false;
                                    }
                                } else {
                                    //if it's a vApp, keep dynamic
                                    hcParentViid.addVmUuid(vmMor.getInstanceUuid());
                                    // Reached for a vApp parent or a dynamic resource pool, and
                                    // the VM becomes dynamic under it. The database parent is
                                    // rewritten from the old uuid if the container was
                                    // regenerated, or added if it was not a stored parent.
                                    // Otherwise nothing is written.
                                    vmMor.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                    //if hle uuid has changed, update parent status as dynamic
                                    if (hleNewOldUuidMap.containsKey(hcParentViid.getUuid())) {
                                        String oldParentUuid = hleNewOldUuidMap.get(hcParentViid.getUuid());
                                        vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                hcParentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, oldParentUuid);
                                    } else if (!orgParents.containsKey(hcParentViid.getUuid())) {
                                        vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                hcParentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, null);
                                    }
                                    orphan = false;
                                }

                            } else if (hcParentViid == null) {
                                // Resource pool not cached but still reported by vCenter:
                                // examineParentage tries to match it by name to a pending missing
                                // HLE. Example: the VM's stored parent HLE "Pool1" is missing and
                                // the VM's resource pool name is "Pool1". The HLE is re-pointed to
                                // the new uuid, and the VM becomes dynamic under it.
                                VmwareMorDescriptor hcParentVmd = vms.get(hcParentUuid);
                                HashMap<String, VMwareViewTypeEnum> parents = parentUuidMap.get(uuid);
                                if (hcParentVmd != null && !parents.isEmpty()) {
                                    if (!notFoundHcHles.isEmpty()) {
                                        // do examination
                                        orphan = examineParentage(vmMor, hcParentVmd, parentUuidMap.get(uuid),
                                                notFoundHcHles, hleNewOldUuidMap, false);
                                    }
                                }
                            }
                            // Same decision for the ESX host parent. Unlike the resource pool
                            // case, a dynamic host can trigger both the old-uuid rewrite and the
                            // add-if-not-stored database write for the same VM.
                            String hostParentUuid = VcEntityCache.formContainerUuid(vc, vmMor.getEsxServerRef());
                            VmInventoryItemDescriptor hostParentViid = vc.getVcEntityCache().getInventoryItem(
                                    hostParentUuid);
                            if (hostParentViid != null) {
                                if (hostParentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                                    hostParentViid.addVmUuid(uuid);
                                    vmMor.setStatus(VMwareViewTypeEnum.HOST_CLUSTER,
                                            VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                    //if hle uuid has changed, update parent status as dynamic
                                    if (hleNewOldUuidMap.containsKey(hostParentViid.getUuid())) {
                                        String oldParentUuid = hleNewOldUuidMap.get(hostParentViid.getUuid());
                                        vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                hostParentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, oldParentUuid);
                                    }
                                    if (!orgParents.containsKey(hostParentViid.getUuid())) {
                                        //when act as a parent, update db anyway
                                        vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                hostParentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, null);
                                    }
                                    orphan = false;
                                } else {
                                    //might have changed uuid
                                    String oldParent = hleNewOldUuidMap.get(hostParentViid.getUuid());
                                    if ((oldParent != null && orgParents.containsKey(oldParent))
                                            || orgParents.containsKey(hostParentViid.getUuid())) {
                                        vmMor.setStatus(VMwareViewTypeEnum.HOST_CLUSTER,
                                                VmClientStatusEnum.VM_CLIENT_STATIC);
                                        hostParentViid.addVmUuid(vmMor.getInstanceUuid());
                                        //if hle uuid has changed, update the parent with the old uuid
                                        if (oldParent != null && !orgParents.containsKey(hostParentViid.getUuid())) {
                                            vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                    hostParentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, oldParent);
                                        }
                                        orphan = false;
                                    }
                                }
                            } else {
                                // The host match result is ANDed with orphan, so a VM already
                                // placed under its resource pool stays placed even when no host
                                // match is found.
                                VmwareMorDescriptor hostParentVmd = vms.get(hostParentUuid);
                                HashMap<String, VMwareViewTypeEnum> parents = parentUuidMap.get(uuid);
                                if (hostParentVmd != null && !parents.isEmpty()) {
                                    if (!notFoundHcHles.isEmpty()) {
                                        // do examination
                                        orphan = examineParentage(vmMor, hostParentVmd, parentUuidMap.get(uuid),
                                                        notFoundHcHles, hleNewOldUuidMap, true)
                                                && orphan;
                                    }
                                }
                            }
                            //check parent template or parent folder (for dynamic)
                            VmInventoryItemDescriptor vtParentViid = vc.getVcEntityCache().getInventoryItem(
                                    VcEntityCache.formContainerUuid(vc, vmMor.getParent()));
                            // Folder or template parent. A dynamic parent always takes the VM, but
                            // its status and database row change only when that parent was not
                            // stored. A non-dynamic parent takes the VM only if it was stored, and
                            // that static case needs no database write.
                            if (vtParentViid != null) {
                                if (vtParentViid.getStatus(vtParentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                                    vtParentViid.addVmUuid(uuid);
                                    if (!orgParents.containsKey(vtParentViid.getUuid())) {
                                        vmMor.setStatus(VMwareViewTypeEnum.VM_TEMPLATE,
                                                VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                        vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                vtParentViid.getUuid(), VMwareViewTypeEnum.VM_TEMPLATE, null);
                                    }
                                    orphan = false;
                                } else if (orgParents.containsKey(vtParentViid.getUuid())) { // should be static
                                    vmMor.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_STATIC);
                                    vtParentViid.addVmUuid(uuid);
                                    //no need to update db, for static
                                    orphan = false;
                                }
                            }
                            //orphan
                            if (orphan) {//check discovered folder (for dynamic)
                                // With no parent placing it, a discovered-folder parent can still
                                // claim the VM. Otherwise the VM is cached under its uuid and
                                // queued in independentVMs for the background thread. The
                                // addInventoryItem call at the end of the branch then runs again
                                // with the same key and descriptor.
                                if (!addVmVAppClientToDiscoveredFolder((VmClient) cl, parentUuidMap.get(uuid))) {
                                    //vm is not host discovered, independent
                                    vc.getVcEntityCache().addInventoryItem(vmMor.getUuid(), vmMor);
                                    //save the independent vm for further process
                                    independentVMs.put(uuid, parentUuidMap.get(uuid));
                                }
                            } else {
                                // A placed VM is also added to a discovered-folder parent if it
                                // has one.
                                addVmVAppClientToDiscoveredFolder((VmClient) cl, parentUuidMap.get(uuid));
                            }
                        }
                    }

                    // Proxies are collected so that the clients map can be refilled with only them
                    // after the loop.
                    if (cl.getIsProxy()) {
                        proxyClients.put(uuid, cl);
                    }
                    // Every VM or proxy descriptor, found or placeholder, enters the cache under
                    // its final uuid.
                    vc.getVcEntityCache().addInventoryItem(vmMor.getUuid(), vmMor);
                }
                // Removed whatever the branch, so after the loop vms holds only entities that no
                // registered client claimed. The background thread treats those as candidates for
                // new dynamic VMs and vApps.
                vms.remove(uuid);
            }// end
            // HLEs that no VM parent matched by name are now flagged deleted. processHleClient
            // persists that, and marks the store copy deleted only while vCenter is connected,
            // using the cached item for their instance uuid.
            if (!notFoundHcHles.isEmpty()) {
                for (HleClient hleCl : notFoundHcHles.values()) {
                    hleCl.setDeleted(true);
                    VmInventoryItemDescriptor viid = vc.getVcEntityCache().getInventoryItem(hleCl.getInstanceUuid());
                    processHleClient(hleCl, viid);
                }
            }

            //update vapp-hc parentage and vm/vApp attachment
            VmwareMorDescriptor vmd = null;
            // Second pass over vApps, after every container is cached. A deleted vApp rejoins its
            // protected parents: folders and resource pools always, other containers only when
            // both the container's HLE and the vCenter have recursive protection on.
            for (Iterator it = vAppMap.values().iterator(); it.hasNext();) {
                vmd = (VmwareMorDescriptor) it.next();

                if (vmd.isDeleted()) {
                    HashMap<String, VMwareViewTypeEnum> parents = vc.getVcEntityCache()
                            .getProtectedParentInventoryItemsForVmwareEntity(vmd.getUuid());
                    for (Iterator itx = parents.keySet().iterator(); itx.hasNext();) {
                        String parentUuid = (String) itx.next();
                        VmInventoryItemDescriptor pViid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                        if (pViid != null) {
                            if (pViid instanceof VmFolderDescriptor || pViid instanceof ResourcePoolDescriptor) {
                                pViid.addVmUuid(vmd.getInstanceUuid());
                            } else {
                                //protectable
                                HleClient hle = (HleClient) cs.get(pViid.getCID());
                                if (hle != null && hle.isRecursivePotection() && vc.isRecursiveProtectionEnabled())
                                    pViid.addVmUuid(vmd.getInstanceUuid());
                            }
                        }
                    }
                    continue;
                } //end deleted
                // A live vApp is added to its resource pool parent and to its folder parent when
                // they are already cached. Unresolved parents are left to LoadNewVmAndVAppThread.
                String parentUuid = VcEntityCache.formContainerUuid(vc, vmd.getParent());
                VmInventoryItemDescriptor rpViid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                if (rpViid != null && rpViid instanceof ResourcePoolDescriptor) {
                    //this view might not have the vapp in its view list yet (new)
                    //if new, protected vAPPs will be added to hc in LoadNewVmAndVAppThread
                    rpViid.addVmUuid(vmd.getInstanceUuid());
                }
                parentUuid = VcEntityCache.formContainerUuid(vc, vmd.getParentFolder());
                VmInventoryItemDescriptor folderViid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                if (folderViid != null) {
                    //this view might not have the vapp in its view list yet (new)
                    //if it's new, the viid can not be resolved and no action
                    //all new vm/vApps will be added in LoadNewVmAndVAppThread, re-check for full win/lin list
                    folderViid.addVmUuid(vmd.getInstanceUuid());
                }

            }

            // instantiate proxy clients and inject them back to the
            // synchronized clients list
            clients.clear();
            // The caller's clients map now holds only proxy clients keyed by uuid; every VM and
            // HLE entry is gone from it.
            clients.putAll(proxyClients);
            
             //defer new vm/vApp as new thread, load vms data from vc, connect API costly
            new LoadNewVmAndVAppThread(vc, vms).start();
        } catch (Exception e) {
            // Reached when any step above throws; the rest of the reconciliation is skipped.
            logger.warning("Failed to load clients for vc " + vc.getName()+".\n" );
            MCException.logException(e);
        }
        return vmRefMap;
    }

    /**
     * Adds the client's instance uuid to the first stored parent that resolves to a cached
     * discovered folder and returns true only then. Returns false for clients that are neither VM
     * nor HLE, for null or empty parents, and when no parent is such a folder. loadClients treats
     * false for an orphan VM as independence.
     */
    private boolean addVmVAppClientToDiscoveredFolder(Client cl, HashMap<String, VMwareViewTypeEnum> parentUuids) throws Exception {
        boolean isIndependent = false;
        if (!(cl instanceof VmClient) && !(cl instanceof HleClient))
            return isIndependent;

        VmInventoryItemDescriptor pViid = null;
        if (parentUuids != null && parentUuids.size() > 0) {
            for (Iterator iter = parentUuids.keySet().iterator(); iter.hasNext();) {
                String parentUuid = (String) iter.next();
                if (parentUuid != null) {
                    pViid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                    if (pViid != null) {
                        if (pViid instanceof VmDiscoveriedFolderDescriptor) {
                            //match
                            String uuid = cl instanceof VmClient ? ((VmClient) cl).getInstanceUuid()
                                    : ((HleClient) cl).getInstanceUuid();
                            pViid.addVmUuid(uuid);
                            isIndependent = true;
                            break;
                        }
                    }
                }
            }
        }
        return isIndependent;
    }

    /**
     * Rebuilds a missing VM's inventory path and parent references from each stored parent still
     * in the cache, using that parent's view type. With several parents, the last one processed
     * sets the folder. Then the deleted flag is copied to the client, and to the store's copy when
     * that is a VM-type client.
     */
    private void processVmClientNew(VmClient cl, VmwareMorDescriptor vmMor, HashMap<String, Client> clients ,
            HashMap<String, VMwareViewTypeEnum> parentUuids) throws Exception {
        VmInventoryItemDescriptor pViid = null;
        if (parentUuids != null && parentUuids.size() > 0) {
            for (Iterator iter = parentUuids.keySet().iterator(); iter.hasNext();) {
                String parentUuid = (String) iter.next();
                if (parentUuid != null) {
                    pViid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                    if (pViid != null) {
                        processVmClientWithView(cl, vmMor, parentUuid, pViid.getViewType() ,clients);
                    }
                }
            }
        }
        cl.setDeleted(vmMor.isDeleted());
        Client csClient = ClientStore.getInstance().get(cl.getID());
        if (csClient.getClientType() == ClientTypeEnum.VMACHINE) {
            ((VmClient) csClient).setDeleted(vmMor.isDeleted());
        }
    }

    /**
     * Treats a live VM's unresolved parent as a regenerated container when its name matches a
     * pending missing HLE. Only host/cluster stored parents queued in notFoundHcHles are tried.
     * The name compared is the VM's ESX server when examiningHost is true, otherwise its resource
     * pool name. Returns false when a match re-links the HLE, and true otherwise, including after
     * a logged exception.
     */
    @SuppressWarnings("unchecked")
    private boolean examineParentage(VmwareMorDescriptor vmd, VmwareMorDescriptor hcParentVmd,
            HashMap<String, VMwareViewTypeEnum> parentUuids, HashMap<String, HleClient> notFoundHcHles,
            HashMap<String, String> hleNewOldUuidMap, boolean examiningHost) {
        boolean noHcParent = true;
        try {
            HleClient hleCl = null;
            Set set = parentUuids.entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                VMwareViewTypeEnum type = (VMwareViewTypeEnum) entry.getValue();
                String parentUuid = (String) entry.getKey(); //rp, vapp, cluster, host
                if (parentUuid == null || type != VMwareViewTypeEnum.HOST_CLUSTER) {
                    continue;
                }
                hleCl = notFoundHcHles.get(parentUuid);
                if (hleCl == null)
                    continue;
                // The first name match ends the search; no other parent is examined.
                if (hleCl.getHleName().equals(
                        examiningHost ? vmd.getEsxServer() : vmd.getResourcePoolName())) {// find a match

                    // A stored vApp matched by name whose vCenter counterpart is not a VirtualApp
                    // is not re-linked. Its cached item only takes the counterpart's parent, and
                    // the method returns true.
                    if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {// special handling if hcParent is vApp 
                        // set parentage correctly.if the vapp is aware of another vm ( relative to parent) in
                        //list, it will be updated properly. 
                        if (!hcParentVmd.getType().equals("VirtualApp")) {
                            VmInventoryItemDescriptor viid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                            if (viid != null) {
                                viid.setParent(hcParentVmd.getParent());
                            }
                            hleCl = null;
                            break;
                        }
                    }
                    //match and regenerated
                    //clean up old entry
                    vc.getVcEntityCache().deleteInventoryItem(parentUuid);
                    hleNewOldUuidMap.put(hcParentVmd.getInstanceUuid(), parentUuid);
                    notFoundHcHles.remove(parentUuid);
                    break;
                } else {
                    hleCl = null;
                }
            }
            // hleCl is non-null here only after a break on a match, because every miss resets it
            // or skips before assigning. The HLE takes the new uuid and inventory path and is
            // persisted and registered. The VM becomes its dynamic child, with the database parent
            // set to the new uuid.
            if (hleCl != null) {
                //update the found HC parent
                hleCl.setInventoryPath(hcParentVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER));
                hleCl.setInstanceUuid(hcParentVmd.getInstanceUuid());
                processHleClient(hleCl, hcParentVmd);
                vc.addRegisteredHLE(hleCl, hcParentVmd);
                VmInventoryItemDescriptor hcParentViid = vc.getVcEntityCache().getInventoryItem(
                        hleCl.getInstanceUuid());
                if (hcParentViid != null) {
                    // parent view might not have the current vm as a child yet.  it might be a newly created vm
                    hcParentViid.addVmUuid(vmd.getInstanceUuid());
                }
                vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmd, hcParentVmd.getInstanceUuid(),
                        VMwareViewTypeEnum.HOST_CLUSTER, null);
                noHcParent = false;
            }

        } catch (Exception e) {
            MCException.logException(e);
        }
        return noHcParent;
    }

    /**
     * For an HLE parent, the VM path is the parent's path plus the VM name, and the moref id is
     * the text after the last slash of the parent uuid. Example: "vc1/host-9" gives "host-9",
     * which contains "host", so it sets the ESX server. "vc1/resgroup-4" sets the resource pool.
     * In the template view, the id becomes the parent. A non-HLE or absent parent changes nothing.
     */
    private void processVmClientWithView(VmClient cl, VmwareMorDescriptor vmMor, String parentUuid,
            VMwareViewTypeEnum viewType , HashMap<String, Client> clients) {
        // hack up folder @ resource pool should be @ esx host
        Client parentCl = clients.get(parentUuid);
        if (parentCl != null && parentCl.getClientType() == ClientTypeEnum.HLE) {
            HleClient hleParent = (HleClient) parentCl;
            String inventoryPath = hleParent.getInventoryPath() + cl.getVmName();
            vmMor.setInventoryPath(inventoryPath, viewType);
            vmMor.setFolder(inventoryPath);
            String morefId = parentUuid.substring(parentUuid.lastIndexOf("/") + 1, parentUuid.length());
            if (viewType.equals(VMwareViewTypeEnum.VM_TEMPLATE)) {
                vmMor.setParent(morefId);
            } else if (morefId.contains("host")) {
                vmMor.setEsxServerRef(morefId);
            } else {
                vmMor.setResourcePool(morefId);
            }

        }
    }

    /**
     * Persists an HLE and mirrors it into the client store copy. The deleted flag is only set
     * here, never cleared, and only while vCenter is connected, so a disconnected vCenter cannot
     * mark containers gone. The inventory path is stored under the HLE's own view for discovered
     * folders, the host/cluster view for resource pools, and the template view for other types.
     */
    private void processHleClient(HleClient hleCl, VmInventoryItemDescriptor vmMor) {
        if (vmMor.isDeleted() && vc.isVCenterConnected()) {//mark containers as deleted only if vc is connected
            hleCl.setDeleted(true);
        }
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        if (datatap != null) {
            datatap.updateClient(hleCl);
        }
        ClientStore cs = ClientStore.getInstance();
        Client csClient = cs.get(hleCl.getID());
        if (csClient.getClientType() == ClientTypeEnum.HLE) {
            if (vmMor.isDeleted() && vc.isVCenterConnected()) {
                ((HleClient) csClient).setDeleted(true);
            }
            ((HleClient) csClient).setInstanceUuid(hleCl.getInstanceUuid());
            ((HleClient) csClient).setInventoryPath(hleCl.getInventoryPath());
            String inventoryPath = hleCl.getInventoryPath();
            if (hleCl.getHleType() == HleClientTypeEnum.HLE_DISCOVERIED_FOLDER) {
                vmMor.setInventoryPath(inventoryPath, hleCl.getViewType());
            } else if (hleCl.getHleType() == HleClientTypeEnum.HLE_RESOURCE_POOL) {
                vmMor.setInventoryPath(inventoryPath, VMwareViewTypeEnum.HOST_CLUSTER);
            } else {
                vmMor.setInventoryPath(inventoryPath, VMwareViewTypeEnum.VM_TEMPLATE);
            }
            vmMor.setFolder(inventoryPath);
        }
    }

    // avoid doing so in cache loading; costly query() to vc
    private class LoadNewVmAndVAppThread extends Thread {
        /**
         * Same VmwareVirtualCenter as the outer instance's field, passed in from loadClients.
         */
        VmwareVirtualCenter vc = null;
        /**
         * Entities vCenter reported that no registered client claimed; run removes the new uuids
         * of regenerated containers before registering the rest.
         */
        private HashMap<String, VmwareMorDescriptor> vms = null;
        
        public LoadNewVmAndVAppThread( VmwareVirtualCenter vc, HashMap<String, VmwareMorDescriptor> vms ) {
            this.vc = vc;
            this.vms = vms;
            this.setName("LoadNewVmAndVAppThread for " + vc.getName());
        }
        
        @Override
        public void start() {
            super.start();
        }

        /**
         * Runs after loadClients has returned. It waits for the VMware service, transfers
         * independent VMs, clears the database rows of regenerated containers, then registers
         * unclaimed VMs and vApps under dynamic parents. When recursive protection is enabled, it
         * finishes by rebuilding container parentage. Any exception ends the run after logging.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            VmwareMorDescriptor vmMor = null;
            ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
            try {
//wait for vmware service to be up
                VmwareServiceAPI vmwareService = null;
                // Sleeps five seconds before each lookup and keeps polling, with no limit, until
                // the service container returns the VMware service; lookup failures are swallowed.
                while (vmwareService == null) {
                    Thread.sleep(5000);
                    try {
                        vmwareService = (VmwareServiceAPI) ServiceContainerImpl.getInstance().getService(
                                "com.fendalio.mc.vmware.VmwareService");
                    } catch (Exception ignore) {
                    }
                }

//clean up independce vm/vapp
                if (!VcCachePrimer.this.independentVMs.isEmpty()) {
                    HashMap<String, VMwareViewTypeEnum> oldParentUuids;
                    VmInventoryItemDescriptor vmd = null;
                    // Each independent VM is handed to the vCenter with its stored parents. It is
                    // then removed from every stored parent that is not a discovered folder. A
                    // parent missing from the cache also fails the instanceof test, so it is
                    // cleaned up as well.
                    for (Iterator iter = VcCachePrimer.this.independentVMs.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        vmd = vc.getVcEntityCache().getInventoryItem(
                                (String) entry.getKey());
                        oldParentUuids = (HashMap<String, VMwareViewTypeEnum>) entry.getValue();
                        vc.transferVMVAppToIndependence((String) entry.getKey(), oldParentUuids,
                                (VmwareMorDescriptor) vmd);
                        //clean up any other dangling parentings if any
                        for (String uuid : oldParentUuids.keySet()) {
                            VmInventoryItemDescriptor parentViid = vc.getVcEntityCache().getInventoryItem(uuid);
                            if (!(parentViid instanceof VmDiscoveriedFolderDescriptor)) {
                                //update folder parent mapping
                                vc.updateProtectedContainerVm(uuid, VcEntityCache.formContainerUuid(vc, vmd
                                        .getResourcePool()), vmd.getUuid(), true/* delete it from parent*/);
                                logger
                                        .warning("Clean up parent mapping: " + vmd.getRealName() + " parent uuid: "
                                                + uuid);
                            }
                        } //end for
                    } //end for all independent
                }//independent end

//clean up vmentity map table for ex-dynamic vms
                if (!VcCachePrimer.this.hleNewOldUuidMap.isEmpty()) {
                    // For each regenerated container, the rows under its old uuid are cleared in
                    // the database. Its new uuid is dropped from vms so the loop below does not
                    // register it as new. A vApp is also re-added to its resource pool parent, and
                    // that parent is written to the database.
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    if (datatap != null) {
                        Set set = VcCachePrimer.this.hleNewOldUuidMap.entrySet();
                        Iterator iter = set.iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String newUuid = (String) entry.getKey();
                            String oldUuid = (String) entry.getValue();
                            datatap.handleVmEntityHleMap(null, null, null, null, oldUuid);
                            vms.remove(newUuid);//avoid adding these new uuid (hle) to map objects

                            VmInventoryItemDescriptor viid = vc.getVcEntityCache().getInventoryItem(newUuid);
                            if (viid != null)
                                if (viid instanceof VAppDescriptor) {
                                    VmInventoryItemDescriptor parentViid2 = vc.getVcEntityCache()
                                            .getInventoryItem(
                                                    VcEntityCache.formContainerUuid(vc,
                                                            ((VAppDescriptor) viid).getParent()));
                                    if (parentViid2 != null) {
                                        parentViid2.addVmUuid(newUuid);//sync up if didn't
                                        //make sure new uuid parent uuids are accurate in datatap
                                        datatap.handleVmEntityHleMap(viid.getCID(), viid
                                                .getStatus(VMwareViewTypeEnum.HOST_CLUSTER), parentViid2.getUuid(),
                                                VMwareViewTypeEnum.HOST_CLUSTER, null);//sync up the new ref to db
                                    }
                                }
                            logger.info("Clean up the obsolete rows in vmentity-hle-map for uuid: " + oldUuid
                                    + " (New uuid: " + entry.getKey() + ")");
                        }
                    }
                }

//register new dynamic vms; identified from vc query returned mor and connect api to backup get parents (lenient)
                if (vms != null && vms.size() > 0) {
                    // Only non-proxy VMs with an instance uuid are registered, checking folder,
                    // resource pool and ESX host parents in turn. createClientAcount lets only the
                    // first matching parent call addVmToProtectedContainer; later matches just add
                    // the uuid and update status. Example: a dynamic folder and a dynamic host
                    // both match, so the folder registers the VM and the host only adds it.
                    for (Iterator iter = vms.keySet().iterator(); iter.hasNext();) {
                        String uuid = (String) iter.next();
                        vmMor = vms.get(uuid);
                        //only process vm (win/lin)
                        if (vmMor.isVm()) {
                            if (!vmMor.getIsProxy() && vmMor.getInstanceUuid() != null) {// actual vm
                                boolean createClientAcount = true;
                                VmInventoryItemDescriptor parentViid = vc.getVcEntityCache().getInventoryItem(
                                        VcEntityCache.formContainerUuid(vc, vmMor.getParent()));
                                // A folder or template parent counts only when dynamic. The VM's
                                // path becomes the parent's path plus the VM name, in the parent's
                                // view.
                                if (parentViid != null
                                        && parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                                    //set vmmor as a found dynamic vm
                                    vmMor.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType())
                                            + vmMor.getName(), parentViid.getViewType());
                                    vmMor.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                    vmMor.setViewType(parentViid.getViewType());
                                    //register in cache as dynamic 
                                    vc.addVmToProtectedContainer(vmMor, parentViid.getUuid());
                                    createClientAcount = false;
                                }
                                parentViid = vc.getVcEntityCache().getInventoryItem(
                                        VcEntityCache.formContainerUuid(vc, vmMor.getResourcePool()));
                                // A vApp resource pool parent counts even when it is not dynamic.
                                // If the folder already registered the VM, only the uuid and the
                                // host/cluster parent row are updated.
                                if (parentViid != null
                                        && (parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC || parentViid instanceof VAppDescriptor)) {
                                    //set vmmor as a found dynamic vm
                                    vmMor.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType())
                                            + vmMor.getName(), parentViid.getViewType());
                                    vmMor.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                    vmMor.setViewType(parentViid.getViewType());
                                    //register in cache as dynamic 
                                    if (createClientAcount) {
                                        vc.addVmToProtectedContainer(vmMor, parentViid.getUuid());
                                        createClientAcount = false;
                                    } else {
                                        parentViid.addVmUuid(vmMor.getInstanceUuid());
                                        vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                parentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, null);
                                    }
                                }
                                //check for esx host
                                String hostUuid = VcEntityCache.formContainerUuid(vc, vmMor.getEsxServerRef());
                                parentViid = vc.getVcEntityCache().getInventoryItem(hostUuid);
                                // Host parent: if no earlier parent registered the VM, it is
                                // registered under the host, with template status UNKNOWN and
                                // host/cluster as its view type.
                                if (parentViid != null
                                        && parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                                    parentViid.addVmUuid(vmMor.getInstanceUuid());
                                    if (createClientAcount) {
                                        vmMor.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.UNKNOWN);
                                        vmMor.setStatus(VMwareViewTypeEnum.HOST_CLUSTER,
                                                VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                        vmMor.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                                        vc.addVmToProtectedContainer(vmMor, hostUuid);
                                    } else {
                                        vc.getVcEntityCache().updateVMClientStatusAndParentUuid(vmMor,
                                                parentViid.getUuid(), VMwareViewTypeEnum.HOST_CLUSTER, null);
                                    }
                                }
                                // skip vm template, lazy approach
                            }//end
                        } else if (vmMor.isHLE() && vmMor.getType().equals("VirtualApp")) {
                            // Unclaimed vApps are gathered and examined after all VMs.
                            vapps.add(vmMor);
                        }
                    }//for end
                    // found new vApp, validate the relative parentage
                    examineNewVApps(vapps);
                }

                //set up recursive protection parent/children relationship
                if (vc.isRecursiveProtectionEnabled())
                    buildContainerParentage();
            } catch (Exception e) {
                logger.warning("Failed to register new dynamic vm or vApp for a protected hle for vc " + vc.getName()+".\n" );
                MCException.logException(e);
            }
        }

        /**
         * Registers unclaimed vApps under dynamic parents. checkVAppContainingRresourcePool runs
         * over the whole list first, and vApps flagged render-disabled are skipped. A dynamic
         * folder and a dynamic non-vApp resource pool can both register the same vApp; the second
         * overwrites its folder, path and view type. A failure for one vApp is logged, and the
         * rest continue.
         */
        private void examineNewVApps(ArrayList<VmwareMorDescriptor> vapps) {
            vc.checkVAppContainingRresourcePool(vapps);
            for (VmwareMorDescriptor vapp : vapps) {
                if (vapp.getRenderDisabled())
                    continue;
                VmInventoryItemDescriptor parentViid = null;
                try {
                    //check folder
                    parentViid = vc.getVcEntityCache().getInventoryItem(
                            VcEntityCache.formContainerUuid(vc, vapp.getParentFolder()));
                    // The folder becomes the parent's folder, a slash and the vApp name; for
                    // example "/Prod" and "App1" give "/Prod/App1", also used as the inventory
                    // path in the parent's view.
                    if (parentViid != null
                            && parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {//dyn
                        //process relative folder
                        vapp.setFolder(parentViid.getFolder() + "/" + vapp.getName());
                        vapp.setInventoryPath(vapp.getFolder(), parentViid.getViewType());
                        vapp.setViewType(parentViid.getViewType());
                        vapp.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                        //add to malw/hle
                        vc.addVAppToProtectedContainer(vapp, parentViid.getUuid());
                    }

                    //check resource pool
                    parentViid = vc.getVcEntityCache().getInventoryItem(
                            VcEntityCache.formContainerUuid(vc, vapp.getParent()));
                    // vApp parents are excluded here, so a vApp nested in another vApp is not
                    // registered through this check.
                    if (parentViid != null &&
                            !(parentViid instanceof VAppDescriptor) &&
                            parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {//dyn
                        //process relative folder
                        vapp.setFolder(parentViid.getFolder() + "/" + vapp.getName());
                        vapp.setInventoryPath(vapp.getFolder(), parentViid.getViewType());
                        vapp.setViewType(parentViid.getViewType());
                        vapp.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                        //add to malw/hle
                        vc.addVAppToProtectedContainer(vapp, parentViid.getUuid());
                    }
                } catch (Exception e) {
                    logger.warning("Failed to register vApp, " + vapp.getName() + ", for the protected "
                            + (parentViid == null ? "" : parentViid.getRealName()) + " for vc " + vc.getName()+".\n");
                    MCException.logException(e);
                }
            }
        }   
    }
    /**
     * Links each cached container to its parent containers for recursive protection. Deleted
     * containers take their parents from parentUuidMap, so loadClients must have run first. Live
     * containers take their parents from their own references, by type. A parent HLE with
     * recursive protection adds the child. Otherwise the child is removed, except a vApp under a
     * non-vApp parent.
     */
    private void buildContainerParentage() {
        VmInventoryItemDescriptor hcParent = null;
        VmInventoryItemDescriptor vtParent = null;
        VcEntityCache vcEntityCache = vc.getVcEntityCache();
        ClientStore cs = ClientStore.getInstance();
        // VM descriptors are skipped; only containers get parentage here.
        for (VmInventoryItemDescriptor viid : vc.getVcEntityCache().values()) {
            if (viid instanceof VirtualMachineDescriptor)
                continue;//pass
            if (viid.isDeleted()) {
                HashMap<String, VMwareViewTypeEnum> myParentUuidMap = parentUuidMap.get(viid.getUuid());
                if (myParentUuidMap != null) {
                    for (Iterator iter = myParentUuidMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String pUuid = (String) entry.getKey();
                        VMwareViewTypeEnum viewType = (VMwareViewTypeEnum) entry.getValue();
                        VmInventoryItemDescriptor pViid = vc.getVcEntityCache().getInventoryItem(pUuid);
                        if (pViid != null) {
                            // The moref id is the text after the first slash, e.g. "vc1/group-v3"
                            // gives "group-v3". A vApp stored under the template view takes it as
                            // its parent folder; everything else takes it as its parent.
                            int idx = pUuid.indexOf("/");
                            if (idx != -1) {//restore parent info from the stored parent uuid
                                String pMorRefId = pUuid.substring(idx + 1, pUuid.length());
                                if (viid instanceof VAppDescriptor) {
                                    if (viewType == VMwareViewTypeEnum.VM_TEMPLATE)
                                        viid.setParentFolder(pMorRefId);
                                    else
                                        viid.setParent(pMorRefId);
                                } else
                                    viid.setParent(pMorRefId);
                            }
                            // With a recursive parent HLE, the child is added and the child HLE
                            // records the parent CID. Otherwise both links are removed, but a vApp
                            // under a non-vApp parent is left untouched.
                            HleClient cl = (HleClient) cs.get(pViid.getCID());
                            if (cl.isRecursivePotection()) {
                                pViid.addVmUuid(viid.getUuid());
                                ((HleClient) cs.get(viid.getCID())).addParent(pViid.getCID());
                            } else if (!(viid instanceof VAppDescriptor) || pViid instanceof VAppDescriptor) {//vapp doesn't honor rp
                                pViid.removeVmUuid(viid.getUuid());
                                ((HleClient) cs.get(viid.getCID())).removeParent(pViid.getCID());
                            }
                        }
                    }
                }
                continue;
            } //end process deleted viid
            hcParent = null;
            vtParent = null;
            // vApps have both a resource pool parent and a folder parent, resource pools only the
            // first, and VM folders only the second. Other container types get neither and only
            // reach the recursive check at the end.
            if (viid instanceof VAppDescriptor) {
                hcParent = vcEntityCache.getInventoryItem(VcEntityCache
                        .formContainerUuid(vc, viid.getParent()));
                //need to register parent folder path as "folder" is set-up as absolute path
                vtParent = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(vc,
                        viid.getParentFolder()));
            } else if (viid instanceof ResourcePoolDescriptor) {
                //resourcePool (hc) is always set as relative to datacenter
                hcParent = vcEntityCache.getInventoryItem(VcEntityCache
                        .formContainerUuid(vc, viid.getParent()));
            } else if (viid instanceof VmFolderDescriptor) {
                //Vm folders always a path relative to vm template root or vm folder root
                vtParent = vcEntityCache
                        .getInventoryItem(VcEntityCache.formContainerUuid(vc, viid.getParent()));
            }
            // Unlike the deleted case, the child HLE records the parent CID whether or not the
            // parent is recursive.
            if (hcParent != null) {
                HleClient cl = (HleClient) cs.get(hcParent.getCID());
                //vm
                if (cl.isRecursivePotection()) {
                    hcParent.addVmUuid(viid.getUuid());
                } else if (!(viid instanceof VAppDescriptor) || hcParent instanceof VAppDescriptor) {
                    //run to do clean up work (db)
                    hcParent.removeVmUuid(viid.getUuid());
                }
                //parent
                ((HleClient) cs.get(viid.getCID())).addParent(hcParent.getCID());
            }
            if (vtParent != null) {
                HleClient cl = (HleClient) cs.get(vtParent.getCID());
                //vm
                if (cl.isRecursivePotection()) {
                    vtParent.addVmUuid(viid.getUuid());
                } else if (!(viid instanceof VAppDescriptor) || vtParent instanceof VAppDescriptor) {
                    //run to do clean up work (db)
                    vtParent.removeVmUuid(viid.getUuid());
                }
                //parent
                ((HleClient) cs.get(viid.getCID())).addParent(vtParent.getCID());
            }
            // A container whose own HLE has recursive protection has that setting propagated
            // through the vCenter.
            if (((HleClient) cs.get(viid.getCID())).isRecursivePotection()) {
                vc.updateContainerRecursiveProtection(viid.getUuid(), true);
            }
        }//end for all viids
    }

    /**
     * Returns VMs, plus containers unless isVmOnly, keyed by uuid. An empty map comes back while
     * vCenter is disconnected.
     */
    public HashMap<String, VmwareMorDescriptor> getVmwareEntities(boolean isVmOnly ) {
        HashMap<String, VmwareMorDescriptor> vmEntities = new HashMap<String, VmwareMorDescriptor>();
        if (!vc.isVCenterConnected()) {
            return vmEntities;
        }
       
        // The container map is passed to every VM query, as well as merged into the result below.
        HashMap<String, VmwareMorDescriptor> containerMap = vc.getVcContainers();
        boolean recursive = true;
        if (optimizeInit && !hosts.isEmpty()) {

            // The pool gets one thread per host collected by initializeEsxHostDatasotreCache, so
            // that method must have filled hosts before this runs with optimizeInit set. Executors
            // rejects a pool size of zero, so an empty host list uses the full query below.
            ExecutorService vcExecutor = Executors.newFixedThreadPool(hosts.size());
            Collection<HostSystemWorker> vcCallables = new ArrayList<HostSystemWorker>();
            boolean hostsAndClustersView = true;

            for (ManagedObjectReference host : hosts) {
                HostSystemWorker dcWorker = new HostSystemWorker(null, recursive, hostsAndClustersView, host,
                        containerMap);
                vcCallables.add(dcWorker);
            }
            try {
                List<Future<HashMap<String, VmwareMorDescriptor>>> vcResults = vcExecutor.invokeAll(vcCallables);
                //collect the result
                for (Future<HashMap<String, VmwareMorDescriptor>> ft : vcResults) {
                    // ft.get() rethrows a failure from any worker. It is logged, and the results
                    // of the remaining hosts are still collected. The pool is shut down below.
                    try {
                        vmEntities.putAll(ft.get());
                    } catch (Exception ex) {
                        MCException.logException(ex);
                    }
                }

            } catch (Exception ex) {
                MCException.logException(ex);
            }
            // invokeAll has already waited for every worker, so shutting down here only releases
            // the pool threads.
            vcExecutor.shutdown();
        } else {
            // Single query from the root when optimization is off or no hosts were collected.
            vmEntities.putAll(vc.getVirtualMachines(null, recursive, false, null, containerMap));
        }

        // Containers are merged last, so a uuid present in both maps keeps the container.
        if (!isVmOnly)
            vmEntities.putAll(containerMap);
        return vmEntities;
    }

    /**
     * Loads host and datastore descriptors into the cache and appends the host references used by
     * getVmwareEntities. Hosts are read recursively from the root with name, parent, datastores
     * and product version and build, then details are filled in for the datastores those hosts
     * reference. The connection is freed in every case, and errors are logged.
     */
    public void initializeEsxHostDatasotreCache() {
        AppUtil vcConn = null;
        try {
            vcConn = vc.getConnection();
            if (null == vcConn)
                return;

            ServiceUtil _serviceUtil = vcConn.getServiceUtil();

            ManagedObjectReference collector = null;
            ManagedObjectReference root = null;
            // The first entry names the managed type, and the rest are the properties fetched for
            // it.
            String[][] typeinfo = new String[][] { new String[] { "HostSystem", "name", "parent", "datastore",
                    "summary.config.product.version", "summary.config.product.build" } };

            boolean recurse = true;

            // retrieve all the Managed Object references
            ObjectContent[] ocary = _serviceUtil.getContentsRecursively(collector, root, typeinfo, recurse);
            // Datastore details are only written to descriptors created while the hosts are
            // parsed, so this order must hold.
            hosts.addAll(prepareHostSystemAndDatastoreCacheData(ocary));
            initializeDatastoreInfo(vcConn);

        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            vc.freeConnection(vcConn);
        }

    }

    /**
     * Clears the host/datastore pool, then builds one HostDescriptor per returned object, with
     * placeholder strings until properties fill them. Each object's reference is added to the list
     * before its properties are read, and errors are caught per object, so a failed parse still
     * yields that host. Null input returns an empty list without clearing the pool.
     */
    private ArrayList<ManagedObjectReference> prepareHostSystemAndDatastoreCacheData(ObjectContent[] ocary) {
        ArrayList<ManagedObjectReference> hostMors = new ArrayList<ManagedObjectReference>();

        ObjectContent oc = null;
        ManagedObjectReference mor = null;
        DynamicProperty[] pcary = null;
        DynamicProperty pc = null;
        if (ocary == null) {
            return hostMors;
        }

        vc.getVcEntityCache().esx_ds_CachePool.clear();
        for (int oci = 0; oci < ocary.length; oci++) {
            try {
                oc = ocary[oci];
                mor = oc.getObj();//VC, host sys side
                hostMors.add(mor);

                HostDescriptor hd = new HostDescriptor("N/A", "N/A", "", vc.getCid(), VcEntityCache
                        .formContainerUuid(vc, mor.get_value()));
                hd.setRef(mor.get_value());
                vc.getVcEntityCache().addHostDatastoreInvenotryItem(hd);

                pcary = oc.getPropSet();
                // --- property
                if (pcary != null) {
                    for (int pci = 0; pci < pcary.length; pci++) {
                        pc = pcary[pci];
                        // Java array values are skipped. The datastore list arrives as an
                        // ArrayOfManagedObjectReference wrapper, not a Java array, so it passes
                        // this test.
                        if (pc != null && !pc.getVal().getClass().isArray()) {
                            String curName = pc.getName();
                            if (curName.equals("name")) {
                                hd.setRealName(pc.getVal().toString());
                            }
                            if (curName.equals("parent")) {
                                hd.setParent(pc.getVal().toString());
                            }
                            // Each datastore is linked both ways: the host records the datastore
                            // uuid, and the datastore records the host uuid. A datastore is
                            // created with placeholder strings on first sight, so one shared by
                            // two hosts is created once and gains both hosts.
                            if (curName.equals("datastore")) {
                                ArrayOfManagedObjectReference tmp = (ArrayOfManagedObjectReference) pc.getVal();
                                if (tmp == null)
                                    continue;
                                ManagedObjectReference[] arr = tmp.getManagedObjectReference();
                                if (arr != null) {
                                    for (int i = 0; i < arr.length; i++) {
                                        ManagedObjectReference dsMor = tmp.getManagedObjectReference(i);
                                        String dsUuid = VcEntityCache.formContainerUuid(vc, dsMor.get_value());
                                        hd.addAssociatedDatastore(dsUuid);
                                        //datastore
                                        VmInventoryItemDescriptor viid = vc.getVcEntityCache()
                                                .getHostDatastoreInventoryItem(dsUuid);
                                        if (viid != null) {
                                            ((DataStoreDescriptor) viid).addAssociatedHost(hd.getUuid());
                                        } else {
                                            DataStoreDescriptor dsd = new DataStoreDescriptor("N/A", "N/A", "", vc
                                                    .getVcCid(), dsUuid);
                                            dsd.addAssociatedHost(hd.getUuid());
                                            dsd.setRef(dsMor.get_value());
                                            vc.getVcEntityCache().addHostDatastoreInvenotryItem(dsd);
                                        }
                                    }
                                }
                            }//datastore end
                            if (curName.equals("summary.config.product.version")) {
                                hd.version = pc.getVal().toString();
                            }
                            if (curName.equals("summary.config.product.build")) {
                                hd.build = pc.getVal().toString();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return hostMors;
    }

    /**
     * Fills name, parent, type and url for datastores reached from the root folder through the
     * datacenter-datastore traversal. A datastore not already created by the host pass is skipped,
     * so only datastores attached to some host get details. A RemoteException from the query is
     * logged, and per-object errors are logged while the loop continues.
     */
    private void initializeDatastoreInfo(AppUtil vcConn) {

        PropertySpec[] pSpecArray = { new PropertySpec() };
        pSpecArray[0].setType("Datastore");
        pSpecArray[0].setAll(new Boolean(false));
        pSpecArray[0].setPathSet(new String[] { "name", "parent", "summary.type", "summary.url" });

        //prepare set
        PropertyFilterSpec pfSpec = new PropertyFilterSpec();
        pfSpec.setPropSet(pSpecArray);
        pfSpec.setObjectSet(new ObjectSpec[] { new ObjectSpec() });
        pfSpec.getObjectSet(0).setObj(vcConn.getConnection().getRootFolder());
        pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getDatacenterDatastoreTraversalSpec() });
        try {
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();

            ObjectContent[] ocary = _service.retrieveProperties(_content.getPropertyCollector(),
                    new PropertyFilterSpec[] { pfSpec });

            if (ocary == null) {
                return;
            }
            ObjectContent oc = null;
            ManagedObjectReference mor = null;
            DynamicProperty[] pcary = null;
            DynamicProperty pc = null;
            for (int oci = 0; oci < ocary.length; oci++) {
                try {
                    oc = ocary[oci];
                    mor = oc.getObj();
                    pcary = oc.getPropSet();
                    // --- property
                    if (pcary != null) {
                        //get data source
                        String dsUuid = VcEntityCache.formContainerUuid(vc, mor.get_value());
                        VmInventoryItemDescriptor dsViid = vc.getVcEntityCache()
                                .getHostDatastoreInventoryItem(dsUuid);
                        if (dsViid == null)
                            continue;

                        for (int pci = 0; pci < pcary.length; pci++) {
                            pc = pcary[pci];
                            if (pc != null && !pc.getVal().getClass().isArray()) {
                                String curName = pc.getName();
                                if (curName.equals("name")) {
                                    dsViid.setRealName(pc.getVal().toString());
                                }
                                if (curName.equals("parent")) {
                                    dsViid.setParent(pc.getVal().toString());
                                }
                                if (curName.equals("summary.type")) {
                                    ((DataStoreDescriptor) dsViid).setType(pc.getVal().toString());
                                }
                                if (curName.equals("summary.url")) {
                                    ((DataStoreDescriptor) dsViid).setUrl(pc.getVal().toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } catch (RemoteException ex) {
            MCException.logException(ex);
        }
    }

    /**
     * Runs the VM query scoped to a single host reference, so getVmwareEntities can query hosts in
     * parallel; path is passed as null there.
     */
    private class HostSystemWorker implements Callable<HashMap<String, VmwareMorDescriptor>> {
        private String path;
        private boolean recursive;
        private boolean hostAndClusterView;
        private ManagedObjectReference targetMor;
        private HashMap<String, VmwareMorDescriptor> containerMap;

        public HostSystemWorker(String path, boolean recursive, boolean hostAndClusterView,
                ManagedObjectReference targetMor, HashMap<String, VmwareMorDescriptor> containerMap) {
            this.path = path;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;
            this.targetMor = targetMor;
            this.containerMap = containerMap;
        }

        /**
         * Returns what getVirtualMachines yields for this host; a thrown exception reaches
         * getVmwareEntities through Future.get.
         */
        @Override
        public HashMap<String, VmwareMorDescriptor> call() {
            return vc.getVirtualMachines(path, recursive, hostAndClusterView,
                    targetMor, containerMap);
        }
    }

}
