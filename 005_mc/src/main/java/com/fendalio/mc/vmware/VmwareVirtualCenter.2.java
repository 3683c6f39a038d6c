package com.fendalio.mc.vmware;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcCachePrimer;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.ManagedObjectReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Vcenter-level view that keeps this server's clients, a cache of VM references, and the events
 * monitor. It answers inventory queries by path, either from the cache or from a live connection.
 */
public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer {
    private static Logger logger;

    private VCenterConnectionPool vcConnectionPool = null;
    private VmwareEventsMonitor eventMonitor;
    private HashMap<String, Client> clients = new LinkedHashMap<>();
    private VmwareEventsMonitorKeeper eventMonitorKeeper;
    private Object eventMonitorMutex = new Object();
    protected InitVMDiskThread initVMDiskThr;

    private VcCachePrimer cachePrimer = null;
    private VcEntityCache vcEntityCache = null;

    private boolean initialStatus;

    private ConcurrentHashMap<String, VmwareMorDescriptor> vmRefMap = new ConcurrentHashMap<String, VmwareMorDescriptor>();

    /**
     * Loads this vCenter's clients from the datatap and primes the entity caches. Any exception is
     * logged and swallowed, so callers carry on with whatever state was there before.
     */
    private void preEventsMonitor() {
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

            // The stored vCenter UUID is only written while the pool reports a live connection, so
            // an offline start keeps the previous value.
            if (vcConnectionPool.isVCenterConnected()) {
                datatap.updateVcUuid(vcCid, this.getUuid());
            }

            HashMap<String, HashMap<VMwareViewTypeEnum, VmClientStatusEnum>> statusMap = new HashMap<>();
            HashMap<String, HashMap<VMwareViewTypeEnum, String>> parentUuidMap = new HashMap<>();
            HashMap<String, HashMap<String, VMwareViewTypeEnum>> mcsParentUuidMap = new HashMap<>();

            Map<String, Client> myClients = datatap.getVmwareClients(this.cid, statusMap, parentUuidMap, mcsParentUuidMap);

            // The connected path always rebuilds from the datatap. The disconnected path only
            // seeds the clients when none are held, so known clients are not dropped while the
            // vCenter is down.
            if (this.isVCenterConnected()) {
                cachePrimer.initializeEsxHostDatasotreCache();
                // initialStatus is set as soon as the host/datastore cache is primed, even if
                // there turn out to be no clients.
                this.initialStatus = true;

                // With no clients in the datatap, this returns before touching the clients map,
                // the entity cache or vmRefMap, so their earlier contents stay in place.
                if (myClients == null || myClients.isEmpty()) {
                    return;
                }

                // The contents are replaced rather than the field being reassigned. This keeps the
                // LinkedHashMap insertion order and the same map object for other holders.
                this.clients.clear();
                this.clients.putAll(myClients);

                // The entity cache must be emptied before loadClients, which repopulates it from
                // these clients.
                this.vcEntityCache.clear();

                HashMap<String, VmwareMorDescriptor> myVmRefMap = cachePrimer.loadClients(this.clients, statusMap, mcsParentUuidMap);

                // A non-empty result replaces vmRefMap and starts disk discovery. An empty result
                // instead restores the cache's original data rather than leaving it cleared.
                if (!myVmRefMap.isEmpty()) {
                    this.vmRefMap.clear();
                    this.vmRefMap.putAll(myVmRefMap);

                    this.vcEntityCache.clearCacheTemporaryHolders();

                    // The thread is handed the live ConcurrentHashMap, not a copy, so later
                    // updates to vmRefMap are visible to it.
                    initVMDiskThr = new InitVMDiskThread(this.vmRefMap);
                    initVMDiskThr.setName("InitVMDisks for VC " + getDirectory());
                    initVMDiskThr.start();
                } else {
                    this.vcEntityCache.useOriginalCacheData();
                }

            } else {
                if (this.clients.isEmpty()) {
                    this.clients.putAll(myClients);

                    cachePrimer.loadClients(this.clients, statusMap, mcsParentUuidMap);
                }
            }

            logger.fine("Proxy Clients in " + getName() + " : " + this.clients.keySet().toString());

        } catch (Exception e) {
            logger.warning("Failed to initiate virtual machine list for vc " + this.cid + ".\n");
            MCException.logException(e);
        }
    }

    /**
     * This does nothing while disconnected. The keeper is stopped first and dropped so that a
     * later start creates a new one. The monitor is stopped but its reference is kept.
     */
    public void stopVmwareEventsMonitor() {
        if (this.isVCenterConnected()) {
            synchronized (eventMonitorMutex) {
                if (null != eventMonitorKeeper) {
                    eventMonitorKeeper.doStop();
                    eventMonitorKeeper = null;
                }
                if (null != eventMonitor) {
                    eventMonitor.doStop();
                }
            }
            // Observers are removed outside the mutex, after both monitors have been told to stop.
            this.removeObserver(this);
            this.removeObserver(vcEntityCache);
        }
    }

    /**
     * Restarting means a full stop followed by a start. Because the stop is skipped when
     * disconnected, a reset then only performs the start.
     */
    public void resetVmwareEventsMonitor() {
        logger.warning("Resetting VmwareEventsMonitor for vc " + cid + ".\n");
        stopVmwareEventsMonitor();

        startVmwareEventsMonitor();
    }

    protected ArrayList<VmDisk> getVMDKFileNames(VmwareMorDescriptor vmd) throws ServiceException {
        VmInventoryDisksServiceResponse res = null;

        AppUtil vcConn = null;
        try {
            vcConn = getConnection();

            VmInventoryDisksServiceRequest req = new VmInventoryDisksServiceRequest(cid, vmd);
            VmInventoryDisksServiceHandler handler = new VmInventoryDisksServiceHandler(vcConn, req);

            res = handler.processRequest();
            freeConnection(vcConn);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }

        return res.getDisks();
    }

    /**
     * The caller owns vcConn; it is neither obtained nor freed here. Returns null when the handler
     * yields no response.
     */
    private ArrayList<VmDisk> getVMDKFileNames(AppUtil vcConn, VmwareMorDescriptor vmd) {
        VmInventoryDisksServiceResponse res = null;

        VmInventoryDisksServiceRequest req = new VmInventoryDisksServiceRequest(cid, vmd);
        VmInventoryDisksServiceHandler handler = new VmInventoryDisksServiceHandler(vcConn, req);
        res = handler.processRequest();

        return res != null ? res.getDisks() : null;
    }

    protected HashMap<String, VmwareMorDescriptor> getVirtualMachinesAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView)
            throws ServiceException {
        return getVirtualMachinesAtPath(inventoryPath, bRecursive, hostsAndClustersView, null);
    }

    /**
     * A root path with no target object is answered from the cache primer. Recursive gives every
     * cached VM, and non-recursive gives an empty map because no VM sits directly at "/".
     */
    private HashMap<String, VmwareMorDescriptor> getVirtualMachinesAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor) throws ServiceException {
        if (targetMor == null && inventoryPath != null && inventoryPath.equals("/")) {
            if (bRecursive) {
                boolean isVmOnly = true;
                return cachePrimer.getVmwareEntities(isVmOnly);
            } else {
                return new HashMap<String, VmwareMorDescriptor>();
            }
        }

        return _getVirtualMachinesAtPath(inventoryPath, bRecursive, hostsAndClustersView, targetMor);
    }

    public HashMap<String, VmwareMorDescriptor> getVmVappsAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView)
            throws ServiceException {
        try {
            ExternalServiceInfo info = McsServiceUtil.getInstance().getMonitorService().getServiceInfo(this.getDirectory());
            if (info == null && info.getState() != 2) {
                return null;
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return _getVmVappsAtPath(inventoryPath, bRecursive, hostsAndClustersView, null);
    }

    public ArrayList<VmwareMorDescriptor> getVmContainersAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor) throws ServiceException {
        // A null or root path that is not recursive has no containers to list, so no folder lookup
        // is made.
        if ((inventoryPath == null || inventoryPath.equals("/")) && !bRecursive) {
            return new ArrayList<VmwareMorDescriptor>();
        }
        ArrayList<VmwareMorDescriptor> containerList = getFolders(inventoryPath, bRecursive, hostsAndClustersView, targetMor);
        if (!containerList.isEmpty()) {
            HashMap<String, String> vmFolderNameList = new HashMap<String, String>();
            HashMap<String, String> hostFolderNameList = new HashMap<String, String>();
            retrieveVcInternalFolderNames(vmFolderNameList, hostFolderNameList, hostsAndClustersView);

            // The datacenter map is chosen to match the view: "dc/host" keys for hosts and
            // clusters, "dc/vm" keys for VMs and templates.
            setContainerDatacenterAndFolderLocation(containerList, hostsAndClustersView ? hostFolderNameList : vmFolderNameList,
                    hostsAndClustersView, inventoryPath, targetMor);
        }
        return containerList;
    }

    /**
     * This mutates lst. Standalone ComputeResource entries are removed from it, clusters stay but
     * are marked unrenderable, and vApps are indexed by ref for the resource-pool checks below.
     */
    protected ArrayList<VmwareMorDescriptor> arrangeVmContainers(ArrayList<VmwareMorDescriptor> lst, boolean bRecursive, boolean hostsAndClustersView) {
        ArrayList<VmwareMorDescriptor> hleLst = new ArrayList<VmwareMorDescriptor>();
        try {
            HashMap<String, VmwareMorDescriptor> vApps = new HashMap<String, VmwareMorDescriptor>();
            HashMap<String, VmwareMorDescriptor> esxServers = new HashMap<String, VmwareMorDescriptor>();
            for (Iterator<VmwareMorDescriptor> realContainers = lst.iterator(); realContainers.hasNext();) {
                VmwareMorDescriptor vmd = realContainers.next();
                if (vmd.getType().equals("ComputeResource")) {
                    esxServers.put(vmd.getRef(), vmd);
                    realContainers.remove();
                }
                if (vmd.getType().equals("ClusterComputeResource")) {
                    esxServers.put(vmd.getRef(), vmd);
                    vmd.setRenderDisabled(true);
                    vmd.setWhyRenderDisabled("Cluster protection is not supported.");
                }
                if (vmd.getType().equals("VirtualApp")) {
                    vApps.put(vmd.getRef(), vmd);
                }
            }

            for (VmwareMorDescriptor container : lst) {
                // A container is listed when it is neither Folder nor Datacenter. In the VM view
                // it is also listed when it belongs to a datacenter and its parent is missing or
                // is not a datacenter ref.
                if (!(container.getType().equals("Folder") || container.getType().equals("Datacenter"))
                        || (container.getDatacenterRef() != null && !hostsAndClustersView
                                && (null == container.getParent() || !container.getParent().startsWith("datacenter")))) {
                    // A container whose instance UUID is already cached as an inventory item is an
                    // existing client. It is shown disabled with that client's CID, and with its
                    // domain when the client is in the store.
                    VmInventoryItemDescriptor tmpViid = this.getVcEntityCache().getInventoryItem(container.getInstanceUuid());
                    if (tmpViid != null) {
                        container.setRenderDisabled(true);
                        container.setWhyRenderDisabled("The container is already a client.");
                        container.setCID(tmpViid.getCID());
                        Client cl = ClientStore.getInstance().get(tmpViid.getCID());
                        if (null != cl) {
                            container.setVmxPathName(cl.getDomain());
                        }
                    } else if (container.getType().equals("ResourcePool")) {
                        VmwareMorDescriptor vapp = vApps.get(container.getParent());
                        if (null != vapp) {
                            vapp.setRenderDisabled(true);
                            vapp
                                    .setWhyRenderDisabled("The vApp contains resource pool. vSphere doesn't support the ovf file for Fendalio to protect it.");
                            vApps.remove(container.getRef());
                        }
                        // Resource pools are only listed in the hosts-and-clusters view, and not
                        // when they sit directly under a host or cluster.
                        if (!hostsAndClustersView || esxServers.get(container.getParent()) != null) {
                            continue;
                        }
                    }

                    hleLst.add(container);
                }

            }
            // if user does not need tree-like containers,
            // the whole vApp population will be checked if any resource pool under the same vApp

            if (!hostsAndClustersView && !bRecursive) {
                checkVAppContainingRresourcePool(vApps.values());
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return hleLst;
    }

    /**
     * Fills both maps from every datacenter. For example, a datacenter named "DC1" with ref
     * "datacenter-2" gives "DC1/vm" -> "datacenter-2" and "DC1/host" -> "datacenter-2". If no
     * connection is available, both maps are left untouched.
     */
    private void retrieveVcInternalFolderNames(HashMap<String, String> vmFolderNameList, HashMap<String, String> hostFolderNameList,
            boolean hostsAndClustersView) {
        AppUtil vcConn = null;
        try {
            vcConn = this.getConnection();
            if (vcConn == null) {
                return;
            }

            ServiceUtil serviceUtil = vcConn.getServiceUtil();
            ArrayList datacenters = serviceUtil.getDecendentMoRefs(null, "Datacenter");

            for (Object dc : datacenters) {
                String dcName = (String) serviceUtil.getDynamicProperty((ManagedObjectReference) dc, "name");
                String vmFolder = dcName + "/" + "vm";
                String hostFolder = dcName + "/" + "host";

                vmFolderNameList.put(vmFolder, ((ManagedObjectReference) dc).get_value());
                hostFolderNameList.put(hostFolder, ((ManagedObjectReference) dc).get_value());
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                this.freeConnection(vcConn);
            }
        }
    }

    /*
     * This method checks all containers and sets their datacenter as well as the root node in the VM folder tree.
     */
    private MorDescriptorTreeNode setContainerDatacenterAndFolderLocation(ArrayList<VmwareMorDescriptor> lst, HashMap<String, String> myDatacenterPathList,
            boolean hostsAndClustersView, String selectedInventoryPath, ManagedObjectReference targetMor) {
        VmwareMorDescriptor rootVmd = null;
        MorDescriptorTreeNode root = null;
        try {
            String vmDatacenterParentPath = null;
            String myName = null;

            String inventoryPath = PolicyIdentifier.normalizeDomain(selectedInventoryPath);
            inventoryPath = PolicyIdentifier.normalizeDomainWithEndSlash(inventoryPath);

            if (targetMor != null && targetMor.getType().equals("Datacenter")) {
                for (VmwareMorDescriptor vmd : lst) {
                    if (vmd.getRef().equals(targetMor.get_value())) {
                        vmd.setFolder(inventoryPath + vmd.getName());
                        rootVmd = vmd;
                        lst.remove(vmd);
                        break;
                    }
                }
            } else if (inventoryPath.equals("/")) {
                for (VmwareMorDescriptor vmd : lst) {
                    if (vmd.getType().equals("Folder") && vmd.getParent() == null) {
                        rootVmd = vmd;
                        vmd.setFolder("");
                        lst.remove(vmd);
                        break;
                    }
                }
            } else {
                for (VmwareMorDescriptor vmd : lst) {
                    if (inventoryPath.endsWith("/" + vmd.getName() + "/")) {
                        // This strips the trailing slash added above. For example, "/DC1/vm/F1/"
                        // becomes the folder "/DC1/vm/F1".
                        int length = inventoryPath.length() - 1;
                        String folder = inventoryPath.substring(0, length);
                        vmd.setFolder(folder);
                        rootVmd = vmd;
                        lst.remove(vmd);
                        break;
                    }
                }
            }

            if (rootVmd != null) {
                HashMap<String, String> disabledVApps = new HashMap<String, String>();

                root = new MorDescriptorTreeNode(rootVmd);
                buildContainerTree(root, lst, hostsAndClustersView, disabledVApps);

                Enumeration e = root.depthFirstEnumeration();
                while (e.hasMoreElements()) {
                    MorDescriptorTreeNode node = (MorDescriptorTreeNode) e.nextElement();
                    if (null == node.getMor()) {
                        continue;
                    }

                    String folder = PolicyIdentifier.normalizeDomainWithEndSlash(node.getMor().getFolder());
                    for (String inventory : myDatacenterPathList.keySet()) {
                        // Each node's folder is matched against "dc/vm" or "dc/host" keys. For
                        // example, folder "/X/DC1/vm/A/" with key "DC1/vm" gives idx 2, so the
                        // datacenter path is "/X/" + "DC1" = "/X/DC1" and the datacenter ref is
                        // the key's value. Only the first matching key is used.
                        int idx = folder.indexOf("/" + inventory + "/", 0);
                        if (idx == -1) {
                            continue;
                        }

                        String result[] = inventory.split("/");
                        vmDatacenterParentPath = folder.substring(0, idx + 1) + result[0];
                        myName = vmDatacenterParentPath;
                        myName = PolicyIdentifier.normalizeDomain(myName);
                        node.getMor().setDatacenter(myName);

                        myName = myDatacenterPathList.get(inventory);
                        node.getMor().setDatacenterRef(myName);

                        break;
                    }

                    if (node.getMor().getType().equals("VirtualApp") && disabledVApps.containsKey(node.getMor().getRef())) {
                        node.getMor().setRenderDisabled(true);
                        node
                                .getMor()
                                .setWhyRenderDisabled(
                                        "The vApp has resource pool descendant. vSphere doesn't support the ovf file for Fendalio to protect it.");
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return root;
    }

    /**
     * This rescans the whole list at every level, attaching each entry whose parent ref equals
     * this node's ref, and then recurses into it. A parent folder of "" (the "/" root) makes
     * children "/name"; otherwise the child folder is parent folder + "/" + name.
     */
    private void buildContainerTree(MorDescriptorTreeNode parentNode, ArrayList<VmwareMorDescriptor> lst, boolean hostsAndClustersView,
            HashMap<String, String> disabledVApps) {
        try {
            for (VmwareMorDescriptor mor : lst) {
                String morParent = null;
                if (null != mor.getParent()) {
                    if (mor.getType().equals("VirtualApp")) {
                        // In the VM view a vApp hangs under its parent folder when one is set.
                        // Otherwise it hangs under its resource parent.
                        if (!hostsAndClustersView && mor.getParentFolder() != null) {
                            morParent = mor.getParentFolder();
                        } else {
                            morParent = mor.getParent();
                        }
                    } else {
                        morParent = mor.getParent();
                    }
                }

                if (null != morParent && morParent.equals(parentNode.getMor().getRef())) {
                    MorDescriptorTreeNode n = new MorDescriptorTreeNode(mor);
                    if (parentNode.getMor().getFolder().length() == 0) {
                        n.getMor().setFolder("/" + n.getMor().getName());
                    } else {
                        n.getMor().setFolder(parentNode.getMor().getFolder() + "/" + n.getMor().getName());
                    }
                    mor.setInventoryPath(mor.getFolder(), hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER : VMwareViewTypeEnum.VM_TEMPLATE);
                    mor.setViewType(hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER : VMwareViewTypeEnum.VM_TEMPLATE);
                    parentNode.add(n);
                    if (parentNode.getMor().getType().equals("VirtualApp") && (mor.getType().equals("ResourcePool"))) {
                        parentNode.getMor().setRenderDisabled(true);
                        parentNode
                                .getMor()
                                .setWhyRenderDisabled(
                                        "The vApp contains resource pool. vSphere doesn't support the ovf file for Fendalio to protect it.");
                        // The key recorded here is the vApp's own parent ref, which the
                        // depth-first pass above compares against vApp refs.
                        disabledVApps.put(parentNode.getMor().getParent(), null);
                    }
                    buildContainerTree(n, lst, hostsAndClustersView, disabledVApps);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    private HashMap<String, VmwareMorDescriptor> _getVirtualMachinesAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor) throws ServiceException {
        HashMap<String, VmwareMorDescriptor> alVm = new HashMap<String, VmwareMorDescriptor>();

        ArrayList<VmwareMorDescriptor> srList = new ArrayList<VmwareMorDescriptor>();
        try {
            boolean isVmOnly = true;
            srList = _processVmwareEntities(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly);
            for (VmwareMorDescriptor d : srList) {
                // Skip secondary Vms as they can't be protected
                if (d.getType().equals("VirtualMachine") && d.getFaultToleranceRole() <= 1) {
                    alVm.put(d.getInstanceUuid(), d);
                }
            }
            handleVmProxyClient(alVm);
        } catch (Exception e) {
            MCException.logException(e);
        }

        return alVm;
    }

    public HashMap<String, VmwareMorDescriptor> getVirtualMachines(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor, HashMap<String, VmwareMorDescriptor> containerMap) throws ServiceException {
        HashMap<String, VmwareMorDescriptor> alVm = new HashMap<String, VmwareMorDescriptor>();

        ArrayList<VmwareMorDescriptor> srList = new ArrayList<VmwareMorDescriptor>();
        try {
            boolean isVmOnly = true;
            srList = _getVmwareEntities(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly);
            // An empty result returns before the container map is used to set locations.
            if (srList.isEmpty()) {
                return alVm;
            }

            // Datacenter and folder locations are filled in from containerMap before filtering, so
            // every returned VM already carries them.
            setVmDatacenterAndFolderLocations(containerMap, srList);

            for (VmwareMorDescriptor d : srList) {
                // Skip secondary Vms as they can't be protected
                if (d.getType().equals("VirtualMachine") && d.getFaultToleranceRole() <= 1) {
                    alVm.put(d.getInstanceUuid(), d);
                }
            }
            handleVmProxyClient(alVm);
        } catch (Exception e) {
            MCException.logException(e);
        }

        return alVm;
    }

    /**
     * Runs through the vm list, and marks the proxy vms
     */
    public void handleVmProxyClient(HashMap<String, VmwareMorDescriptor> alVm) {
        try {

            Vector<String> biosUUids = new Vector<String>();
            Vector<String> vNodeAddresses = new Vector<String>();
            for (Client cl : clients.values()) {
                if (cl instanceof VmwareProxyClient) {
                    biosUUids.add(((VmwareProxyClient) cl).getBiosUuid());
                    vNodeAddresses.add(cl.getAddress());
                }
            }

            HashMap<String, VmwareMorDescriptor> proxyVMs = new HashMap<String, VmwareMorDescriptor>();
            for (VmwareMorDescriptor d : alVm.values()) {
                boolean validbiosUUid = false;
                boolean validIP = false;
                if (biosUUids.contains(d.getUuid())) {
                    validbiosUUid = true;
                    d.setWhyRenderDisabled("Proxy client Bios UUID match");
                } else if (null != d.getGuestNicIpAddresses() && !d.getGuestNicIpAddresses().isEmpty()) {
                    ArrayList<String> ips = d.getGuestNicIpAddresses();
                    for (int i = 0; i < ips.size(); i++) {
                        if (vNodeAddresses.contains(ips.get(i))) {
                            validIP = true;
                            d.setWhyRenderDisabled("Proxy client Nic IP match " + d.getGuestNicIpAddresses());
                            break;
                        }
                    }
                }

                if ((null != d.getGuestIpAddress() && (vNodeAddresses.contains(d.getGuestIpAddress()) || validIP || validbiosUUid))
                        || ("poweredOff".equals(d.getPowerState()) && (validIP || validbiosUUid))) {
                    d.setIsProxy(true);
                    if (!(validIP || validbiosUUid)) {
                        d.setWhyRenderDisabled("Proxy client guest IP match");
                    }
                    proxyVMs.put(d.getUuid(), d);
                }
            }

            // update vms accordingly if proxy vms are found from existing vm list
            for (VmwareMorDescriptor d : proxyVMs.values()) {
                alVm.remove(d.getInstanceUuid());
            }
            // Proxies are removed by instance UUID and put back keyed by getUuid(), so in the
            // returned map proxy VMs are keyed differently from other VMs.
            alVm.putAll(proxyVMs);

        } catch (Exception e) {
            MCException.logException(e);
        }
    }

}
