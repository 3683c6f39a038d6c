/*
 * Keeps a process-wide map of connected vCenters, keyed by CID, and answers inventory, datastore,
 * proxy-mapping, snapshot and virtual machine requests by finding the right VmwareVirtualCenter
 * and working through it. start loads the vCenters from the data tap and connects each one on its
 * own thread. addVc, updateVc and deleteVc change the map, the stored vCenter list and, for adds,
 * the directory domains. Most live queries borrow a pooled AppUtil connection from a vCenter and
 * hand it back in a finally block, while cache lookups go through the vCenter's registered VMs and
 * entity cache. The map is static, so InitGroupProxyMappingThread and every instance share it.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.cache.VmDiscoveriedFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.fendalio.mc.wo.WorkOrder;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.ManagedObjectReference;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registered vCenters (each a VmwareVirtualCenter with its connection pool, caches and
 * events monitor) and answers inventory, datastore, proxy and snapshot requests through them.
 */
public class VmwareService extends Service implements VmwareServiceAPI {

    /**
     * Preference node under which the pool size, the disk size limit and the proxy selection
     * algorithms are read.
     */
    private static final String VMWARE_PATH = "com/fendalio/mc/vmware";

    /**
     * Set by start; it stays null when the preferences service cannot be found, and the readers
     * below then fall back to defaults where they catch exceptions.
     */
    public static MCSPreferencesServiceAPI prefService;

    /** The vCenters by CID. */
    private static final Map<String, VmwareVirtualCenter> vcs = new ConcurrentHashMap<String, VmwareVirtualCenter>();

    /**
     * Alerts keyed by event key, in ascending order so that getAlerts can return everything after
     * a cookie; all access synchronizes on this map.
     */
    private final TreeMap<Integer, VmwareAlertDescriptor> alerts = new TreeMap<Integer, VmwareAlertDescriptor>();

    public VmwareService() throws ServiceException {
        super("VmwareService");
    }

    @Override
    public void start() throws NetworkException {
        // The base service is started before the vCenters are loaded, so a failure to load them is
        // logged and leaves the service running with an empty or partial map.
        super.start();
        try {
            // A missing preferences service is only logged; poolSize and validateVmDiskSize then
            // use their defaults.
            prefService = (MCSPreferencesServiceAPI) ServiceContainerImpl.getInstance()
                .getService("com.fendalio.mc.prefs.MCSPreferencesService");
        } catch (ServiceException e) {
            log.warning("No preferences service: " + e.getMessage());
        }
        try {
            for (VmwareVirtualCenter vc : MCDataTapFactory.getDataSourceAccessor().getVirtualCenters()) {
                // The vCenter is put in the map before it connects, so lookups by CID find it
                // while its thread is still connecting or after the connection failed.
                vcs.put(vc.getCid(), vc);
                final VmwareVirtualCenter v = vc;
                // Each vCenter connects on its own named thread, so a slow or unreachable vCenter
                // holds up neither start nor the others; the anonymous class uses the final copy
                // v.
                new Thread("VcConnect-" + vc.getHost()) {
                    public void run() {
                        connect(v);
                    }
                }.start();
            }
        } catch (Exception e) {
            // Any failure reading the vCenter list stops the loop; vCenters already put in the map
            // stay there and keep connecting.
            MCException.logException(e);
        }
    }

    @Override
    public void stop() throws NetworkException {
        // The vCenters stay in the static map after they are disconnected.
        for (VmwareVirtualCenter vc : vcs.values()) {
            disconnect(vc);
        }
        super.stop();
    }

    /**
     * Answers whether the pool opened; the events monitor and connection keeper start only on
     * success.
     */
    private boolean connect(VmwareVirtualCenter vc) {
        // connectAll returns a count of opened connections, and a count of zero or less counts as
        // failure.
        if (vc.connectAll() <= 0) {
            log.warning("Cannot connect to vCenter " + vc.getHost());
            return false;
        }
        monitor(vc);
        return true;
    }

    /** Loads the proxy map of the connected vCenter and starts its keeper and events monitor. */
    private void monitor(VmwareVirtualCenter vc) {
        try {
            // A failure to load the proxy / datastore mapping is logged, and the keeper and events
            // monitor still start.
            vc.setProxyDataStoreMap(MCDataTapFactory.getDataSourceAccessor().getProxyDataStoreMapping(vc.getCid()));
        } catch (Exception e) {
            MCException.logException(e);
        }
        vc.startConnectionKeeper();
        vc.startVmwareEventsMonitor();
    }

    /**
     * Stops what monitor started, in the reverse order, and then closes the pool.
     */
    private void disconnect(VmwareVirtualCenter vc) {
        vc.stopVmwareEventsMonitor();
        vc.stopConnectionKeeper();
        vc.disconnectAll();
    }

    /**
     * Pool size for new vCenters, 3 by default; any failure, including prefService being null,
     * also gives 3.
     */
    private static int poolSize() {
        try {
            return prefService.getInt(VMWARE_PATH, "vc_connection_pool_size", 3);
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Looks a vCenter up by CID or throws ServiceException for an unknown one; a null cid makes
     * ConcurrentHashMap.get throw NullPointerException instead.
     */
    private VmwareVirtualCenter vc(String cid) throws ServiceException {
        VmwareVirtualCenter vc = vcs.get(cid);
        if (vc == null) {
            throw new ServiceException("Unknown vCenter " + cid);
        }
        return vc;
    }

    /** The vCenter whose domain (or host) is the path or holds it. */
    private VmwareVirtualCenter vcByDomain(String path) throws ServiceException {
        VmwareVirtualCenter vc = findByPath(path);
        if (vc == null) {
            throw new ServiceException("No vCenter at " + path);
        }
        return vc;
    }

    /**
     * Returns null rather than throwing, for callers that test for a match.
     */
    private static VmwareVirtualCenter findByPath(String path) {
        if (path == null) {
            return null;
        }
        // The map's order of iteration is unspecified, so when several vCenters match, whichever
        // is met first wins.
        for (VmwareVirtualCenter vc : vcs.values()) {
            String d = vc.getDirectory();
            // The "/" added to the directory keeps "/clients/vc10" from matching directory
            // "/clients/vc1", while "/clients/vc1/dc1" does match it.
            if (path.equals(vc.getHost()) || (d != null && (path.equals(d) || path.startsWith(d + "/")))) {
                return vc;
            }
        }
        return null;
    }

    private static AppStatus status(boolean ok) {
        AppStatus s = new AppStatus();
        s.setSuccessful(ok);
        return s;
    }

    private static ManagedObjectReference mor(String type, String value) {
        ManagedObjectReference m = new ManagedObjectReference();
        m.setType(type);
        m.set_value(value);
        return m;
    }

    /** Reads the datastores from the vCenter: those of the object if given, else all of them. */
    private ArrayList<VmwareDataStoreDescriptor> datastores(VmwareVirtualCenter vc, ManagedObjectReference owner)
            throws ServiceException {
        ArrayList<VmwareDataStoreDescriptor> l = new ArrayList<VmwareDataStoreDescriptor>();
        // The connection is checked before the try block, so freeConnection is never called with
        // null.
        AppUtil conn = vc.getConnection();
        if (conn == null) {
            throw new ServiceException("vCenter " + vc.getHost() + " is not connected.");
        }
        try {
            List<ManagedObjectReference> mors;
            // With no owner, every Datastore below the inventory root is read; with an owner, its
            // "datastore" property lists the datastores that object uses.
            if (owner == null) {
                mors = conn.getServiceUtil().getDecendentMoRefs(null, "Datastore");
            } else {
                mors = new ArrayList<ManagedObjectReference>();
                ManagedObjectReference[] a = (ManagedObjectReference[]) conn.getServiceUtil().getDynamicProperty(owner, "datastore");
                // A null property array gives an empty list rather than an error.
                for (int i = 0; a != null && i < a.length; i++) {
                    mors.add(a[i]);
                }
            }
            for (ManagedObjectReference m : mors) {
                VmwareDataStoreDescriptor d = new VmwareDataStoreDescriptor();
                d.setVcCid(vc.getCid());
                d.setVcFQN(vc.getDirectory());
                d.setName((String) conn.getServiceUtil().getDynamicProperty(m, "summary.name"));
                d.setUrl((String) conn.getServiceUtil().getDynamicProperty(m, "summary.url"));
                d.setType((String) conn.getServiceUtil().getDynamicProperty(m, "summary.type"));
                // A missing free-space value counts as 0 bytes.
                Object free = conn.getServiceUtil().getDynamicProperty(m, "summary.freeSpace");
                d.setFreeSpaceInBytes(free == null ? 0 : ((Number) free).longValue());
                // Only a Boolean TRUE counts as accessible; null or any other value counts as not
                // accessible.
                d.setAccessible(Boolean.TRUE.equals(conn.getServiceUtil().getDynamicProperty(m, "summary.accessible")));
                l.add(d);
            }
        } catch (Exception e) {
            // Any failure while reading fails the whole call; descriptors already built are
            // dropped.
            throw new ServiceException("Cannot read the datastores of " + vc.getHost() + ": " + e.getMessage());
        } finally {
            vc.freeConnection(conn);
        }
        return l;
    }

    /**
     * Copies the map's values into a new list, so callers may change it; a null map gives an empty
     * list.
     */
    private static <T> ArrayList<T> list(Map<String, T> m) {
        return m == null ? new ArrayList<T>() : new ArrayList<T>(m.values());
    }

    /**
     * The vCenter (named, with the directory it is added in) must accept the log-in; it then becomes
     * the domain of that name in the directory, whose CID it takes.
     */
    public AppStatus addVc(VmwareVirtualCenterDescriptor vcInfo, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // A vCenter with no directory is added under the root "/".
        String parent = vcInfo.getDirectory() == null ? "/" : vcInfo.getDirectory();
        vcInfo.setDirectory(PolicyIdentifier.formFullyQualifiedName(parent, vcInfo.getName(), false));
        VmwareVirtualCenter vc = new VmwareVirtualCenter(vcInfo, poolSize(), false);
        // The vCenter must accept at least one connection before anything is stored; disconnectAll
        // then releases whatever part of the pool did open.
        if (vc.connectAll() <= 0) {
            vc.disconnectAll();
            // The returned error is also published as an event carrying the caller's principal.
            ClientRegistryError err = new ClientRegistryError(EventCodeConstants.VMWARE_FAILED_TO_CONNECT_TO_VC,
                "Cannot connect to vCenter " + vcInfo.getHost() + ":" + vcInfo.getPort() + " as " + vcInfo.getUser() + ".");
            err.getEvent().setPrincipal(loginPrincipal);
            McsServiceUtil.getInstance().getEventService().publish(err.getEvent());
            return err;
        }
        DPNProxyServiceAPI dpn = McsServiceUtil.getInstance().getDPNProxyService();
        // An existing domain of that name is reused, so adding a vCenter again under the same
        // directory takes the same domain and CID.
        if (!dpn.domainExists(vc.getDirectory())) {
            dpn.newDomain(vcInfo.getName(), parent, null, loginPrincipal);
        }
        // The vCenter's CID and vCenter CID are both the domain id, so the map key, the stored
        // record and the domain agree.
        vc.setCid(dpn.getDomainId(vc.getDirectory()));
        vc.setVcCid(vc.getCid());
        // Monitoring starts before the vCenter is stored and put in the map.
        monitor(vc);
        MCDataTapFactory.getDataSourceAccessor().addVirtualCenter(vc);
        vcs.put(vc.getCid(), vc);
        McsServiceUtil.getInstance().getMonitorService().reloadServices(DPNUtils.getRealMCSName());
        return status(true);
    }

    /**
     * Builds a new vCenter from the old one's descriptor with the new host, port and credentials;
     * the old one keeps running until the new one has connected.
     */
    public AppStatus updateVc(VcClientDescriptor vcInfo, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        VmwareVirtualCenter old = vc(vcInfo.getCid());
        VmwareVirtualCenterDescriptor d = old.toDescriptor();
        d.setHost(vcInfo.getHost());
        d.setPort(vcInfo.getPort());
        d.setUser(vcInfo.getUser());
        d.setPassword(vcInfo.getPassword());
        d.setAltUser(vcInfo.getAltUser());
        d.setAltPassword(vcInfo.getAltPassword());
        VmwareVirtualCenter vc = new VmwareVirtualCenter(d, poolSize(), false);
        // On failure the old vCenter is left running and registered, and only the new pool is
        // closed.
        if (!connect(vc)) {
            disconnect(vc);
            return status(false);
        }
        // The old pool and monitors are closed only after the replacement connected; the
        // replacement is then stored and put in the map under its CID.
        disconnect(old);
        MCDataTapFactory.getDataSourceAccessor().addVirtualCenter(vc);
        vcs.put(vc.getCid(), vc);
        return status(true);
    }

    public AppStatus deleteVc(String cid, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // Removing from the map first means concurrent lookups stop finding the vCenter before it
        // is disconnected; an unknown CID answers failure.
        VmwareVirtualCenter vc = vcs.remove(cid);
        if (vc == null) {
            return status(false);
        }
        disconnect(vc);
        MCDataTapFactory.getDataSourceAccessor().deleteVirtualCenter(cid);
        McsServiceUtil.getInstance().getMonitorService().reloadServices(DPNUtils.getRealMCSName());
        return status(true);
    }

    /**
     * A later event with the same key replaces the earlier alert.
     */
    public void alert(VmwareEvent inEvent, String hrid) throws ServiceException, RemoteException {
        VmwareAlertDescriptor d = new VmwareAlertDescriptor(inEvent);
        d.setVirtualCenterHost(hrid);
        synchronized (alerts) {
            alerts.put(inEvent.getKey(), d);
        }
    }

    public void alert(VmwareVmEvent inEvent, String hrid) throws ServiceException, RemoteException {
        VmwareAlertDescriptor d = new VmwareAlertDescriptor(inEvent);
        d.setVirtualCenterHost(hrid);
        synchronized (alerts) {
            alerts.put(inEvent.getKey(), d);
        }
    }

    public SortedMap<Integer, VmwareAlertDescriptor> getAlerts(int cookie) throws RemoteException, ServiceException {
        synchronized (alerts) {
            // tailMap(cookie + 1) takes the keys greater than the cookie, so cookie 41 returns
            // alerts 42 onward; the copy is made inside the lock so callers get a snapshot that
            // later alerts do not change.
            return new TreeMap<Integer, VmwareAlertDescriptor>(alerts.tailMap(cookie + 1));
        }
    }

    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid, VmClientDescriptor cd) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        // The client's CID leads to its registered VM, whose managed object id names the
        // VirtualMachine whose datastores are read.
        return datastores(vc, mor("VirtualMachine", vc.getRegisteredVMByCid(cd.getCid()).getRef()));
    }

    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid, VmwareMorDescriptor desc) throws ServiceException, RemoteException {
        return datastores(vc(vcCid), mor("VirtualMachine", desc.getRef()));
    }

    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByHostPath(String vcCid, String hostPath) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        // The host is looked up on its own connection, which is returned before datastores borrows
        // another.
        AppUtil conn = vc.getConnection();
        ManagedObjectReference host;
        try {
            host = VmwareServiceUtil.getEsxHostByInentoryPath(conn, hostPath);
        } finally {
            vc.freeConnection(conn);
        }
        // Unlike getNetworksByHostPath, an unknown host path fails here rather than giving an
        // empty list.
        if (host == null) {
            throw new ServiceException("No ESX host at " + hostPath);
        }
        return datastores(vc, host);
    }

    public ArrayList<VmwareMorDescriptor> getNetworksByHostPath(String vcCid, String hostPath) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        ArrayList<VmwareMorDescriptor> l = new ArrayList<VmwareMorDescriptor>();
        AppUtil conn = vc.getConnection();
        try {
            ManagedObjectReference host = VmwareServiceUtil.getEsxHostByInentoryPath(conn, hostPath);
            // An unknown host path, or a host with no networks, gives an empty list.
            ManagedObjectReference[] nets = host == null ? null
                : (ManagedObjectReference[]) conn.getServiceUtil().getDynamicProperty(host, "network");
            for (int i = 0; nets != null && i < nets.length; i++) {
                VmwareMorDescriptor d = new VmwareMorDescriptor();
                d.setType(nets[i].getType());
                d.setName((String) conn.getServiceUtil().getDynamicProperty(nets[i], "name"));
                l.add(d);
            }
        } catch (Exception e) {
            throw new ServiceException("Cannot read the networks of " + hostPath + ": " + e.getMessage());
        } finally {
            vc.freeConnection(conn);
        }
        return l;
    }

    public ArrayList<VmwareMorDescriptor> getNetworksByHost(String vcCid, String hostPath) throws ServiceException, RemoteException {
        return getNetworksByHostPath(vcCid, hostPath);
    }

    public String getDataStoreUrlByName(String vcCid, String dataStoreName, String hostPath) throws ServiceException, RemoteException {
        // Reads every datastore of the vCenter and returns the URL of the first whose name matches
        // exactly, or null when none does.
        for (VmwareDataStoreDescriptor d : datastores(vc(vcCid), null)) {
            if (d.getName().equals(dataStoreName)) {
                return d.getUrl();
            }
        }
        return null;
    }

    public String getDataStoreUrlByDatacenterPath(String vcCid, String hostPath, String dataStoreName) throws ServiceException, RemoteException {
        return getDataStoreUrlByName(vcCid, dataStoreName, hostPath);
    }

    /**
     * Goes through every registered vCenter; one that fails to answer fails the whole call.
     */
    public ArrayList<VmwareDataStoreDescriptor> getAllDatastores() throws ServiceException, RemoteException {
        ArrayList<VmwareDataStoreDescriptor> l = new ArrayList<VmwareDataStoreDescriptor>();
        for (VmwareVirtualCenter vc : vcs.values()) {
            l.addAll(datastores(vc, null));
        }
        return l;
    }

    public ArrayList<VmwareDataStoreDescriptor> getAllDatastores(String vcCid, boolean onlyDeactivatedDatastores) throws ServiceException, RemoteException {
        ArrayList<VmwareDataStoreDescriptor> l = datastores(vc(vcCid), null);
        if (onlyDeactivatedDatastores) {
            // Walks from the end so that removing an entry does not shift the entries still to be
            // checked; with onlyDeactivatedDatastores only the inaccessible ones remain.
            for (int i = l.size() - 1; i >= 0; i--) {
                if (l.get(i).getAccessible()) {
                    l.remove(i);
                }
            }
        }
        return l;
    }

    public ArrayList<VmwareMorDescriptor> getManagedObjectReferences(VmwareVirtualCenterDescriptor vc) throws ServiceException, RemoteException {
        // Every virtual machine from the root "/" down, taken from the vCenter whose CID the
        // descriptor carries.
        return list(vc(vc.getCid()).getVirtualMachinesAtPath("/", true, false));
    }

    public Vector<Object> getExtendedProperties(VmwareMorDescriptor desc) throws ServiceException, RemoteException {
        // Wraps the descriptor's own properties as the single element; nothing is read from the
        // vCenter.
        Vector<Object> v = new Vector<Object>();
        v.add(desc.getProperties());
        return v;
    }

    public ArrayList<VmwareMorDescriptor> getVirtualMachinesAtPath(String vcDomain, String containerPath, boolean recursive, boolean hostsAndClustersView) throws ServiceException, RemoteException {
        // The vCenter is picked by domain path or host name through vcByDomain, not by CID.
        return list(vcByDomain(vcDomain).getVirtualMachinesAtPath(containerPath, recursive, hostsAndClustersView));
    }

    public ArrayList<VmwareMorDescriptor> getVmVappsAtPath(String vcDomain, String containerPath, boolean recursive, boolean hostsAndClustersView) throws ServiceException, RemoteException {
        return list(vcByDomain(vcDomain).getVmVappsAtPath(containerPath, recursive, hostsAndClustersView));
    }

    public ArrayList<VmwareMorDescriptor> getFolders(VmwareVirtualCenterDescriptor desc, String inPath, boolean inRecursive, boolean onlyVMFolders) throws ServiceException, RemoteException {
        // onlyVMFolders is passed negated as the third argument of the vCenter's getFolders.
        return vc(desc.getCid()).getFolders(inPath, inRecursive, !onlyVMFolders, null);
    }

    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor desc, boolean recurse) throws ServiceException, RemoteException {
        return vc(desc.getCid()).getEsxServersAndClusters("/", recurse, null);
    }

    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor desc, String hle, boolean wantHosts) throws ServiceException, RemoteException {
        // Always searches recursively from hle; with wantHosts false, HostSystem entries are
        // dropped so only clusters and other containers remain.
        ArrayList<VmwareMorDescriptor> l = vc(desc.getCid()).getEsxServersAndClusters(hle, true, null);
        if (!wantHosts) {
            // Removal runs from the end for the same reason as in getAllDatastores.
            for (int i = l.size() - 1; i >= 0; i--) {
                if ("HostSystem".equals(l.get(i).getType())) {
                    l.remove(i);
                }
            }
        }
        return l;
    }

    public AppStatus addProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dataStoreCids) throws ServiceException, RemoteException {
        return status(vc(vcCid).addProxyDataStoreMap(proxyCid, dataStoreCids));
    }

    public AppStatus addProxyDataStoreMap(String proxyCid, ArrayList<VmwareDataStoreDescriptor> proxyDataStoreMap) throws ServiceException, RemoteException {
        boolean ok = true;
        // Groups the datastore names by vCenter and maps the proxy once per vCenter.
        for (Map.Entry<String, ArrayList<String>> e : byVc(proxyDataStoreMap).entrySet()) {
            // &= does not short-circuit, so every vCenter is still tried after one fails; an
            // unknown vCenter CID throws from vc and stops the loop, leaving earlier vCenters
            // changed.
            ok &= vc(e.getKey()).addProxyDataStoreMap(proxyCid, e.getValue());
        }
        return status(ok);
    }

    /** The datastore names of the list, by vCenter CID. */
    private static HashMap<String, ArrayList<String>> byVc(List<VmwareDataStoreDescriptor> l) {
        HashMap<String, ArrayList<String>> m = new HashMap<String, ArrayList<String>>();
        // Example: datastores ds1 and ds2 on vCenter A and ds3 on vCenter B give {A: [ds1, ds2],
        // B: [ds3]}; duplicates are kept.
        for (VmwareDataStoreDescriptor d : l) {
            if (!m.containsKey(d.getVcCid())) {
                m.put(d.getVcCid(), new ArrayList<String>());
            }
            m.get(d.getVcCid()).add(d.getName());
        }
        return m;
    }

    public AppStatus updateProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dataStoreList, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return status(vc(vcCid).updateProxyDataStoreMap(proxyCid, dataStoreList));
    }

    public AppStatus updateProxyDataStoreMap(String proxyCid, ArrayList<VmwareDataStoreDescriptor> updateList, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        boolean ok = true;
        for (Map.Entry<String, ArrayList<String>> e : byVc(updateList).entrySet()) {
            // Same grouping and non-short-circuit accumulation as addProxyDataStoreMap.
            ok &= vc(e.getKey()).updateProxyDataStoreMap(proxyCid, e.getValue());
        }
        return status(ok);
    }

    public AppStatus removeProxyDataStoreMap(String vcCid, String proxyCid) throws ServiceException, RemoteException {
        return status(vc(vcCid).removeProxyDataStoreMap(proxyCid));
    }

    /** Drops the proxy from the map of every vCenter. */
    public AppStatus removeProxyDataStoreMap(String proxyCid) throws ServiceException, RemoteException {
        // Starts false and uses |=, so the call succeeds when at least one vCenter removed the
        // proxy, and fails when none had it or the map is empty.
        boolean ok = false;
        for (VmwareVirtualCenter vc : vcs.values()) {
            ok |= vc.removeProxyDataStoreMap(proxyCid);
        }
        return status(ok);
    }

    public ArrayList<String> getDataStoreNameListByProxyID(String vcCid, String proxyCid) throws ServiceException, RemoteException {
        return vc(vcCid).getDataStoreNameListByProxyID(proxyCid);
    }

    public ArrayList<String> getProxyCidListByDataStoreName(String vcCid, String dataStoreCid) throws ServiceException, RemoteException {
        return vc(vcCid).getProxyCidListByDataStoreName(dataStoreCid);
    }

    public ArrayList<VmwareDataStoreDescriptor> getDatastoreListByProxy(String vcCid, String proxyCid) throws ServiceException, RemoteException {
        // The mapping holds datastore names; the live datastore list supplies the full descriptors
        // for those names.
        ArrayList<String> names = getDataStoreNameListByProxyID(vcCid, proxyCid);
        ArrayList<VmwareDataStoreDescriptor> l = new ArrayList<VmwareDataStoreDescriptor>();
        for (VmwareDataStoreDescriptor d : datastores(vc(vcCid), null)) {
            // Names in the mapping that the vCenter no longer reports are left out.
            if (names.contains(d.getName())) {
                l.add(d);
            }
        }
        return l;
    }

    public List<VmwareDataStoreDescriptor> getDataStoreDescriptorByProxy(String vcCid, String proxyCid) {
        // Never throws: any failure is logged and gives an empty list.
        try {
            return getDatastoreListByProxy(vcCid, proxyCid);
        } catch (Exception e) {
            MCException.logException(e);
            return new ArrayList<VmwareDataStoreDescriptor>();
        }
    }

    public ArrayList<ReconnaissanceResult> getDataStoreReconnReport(int category) throws ServiceException, RemoteException {
        return getDataStoreReconnReport(null, category);
    }

    /**
     * Compares the datastores known to the server with those in vSphere; category is one of the
     * ReconnaissanceResult OBJECT_EXISTS_* values.
     */
    public ArrayList<ReconnaissanceResult> getDataStoreReconnReport(String clientFolder, int category) throws ServiceException, RemoteException {
        ArrayList<String> inVsphere = new ArrayList<String>();
        // The vSphere side is every datastore name of every registered vCenter; the server side
        // comes from the data tap.
        for (VmwareDataStoreDescriptor d : getAllDatastores()) {
            inVsphere.add(d.getName());
        }
        return reconn(MCDataTapFactory.getDataSourceAccessor().getAllDataStores(), inVsphere, category);
    }

    /**
     * Builds the sorted, duplicate-free union of both name lists and keeps the names whose
     * presence flags equal category exactly.
     */
    private static ArrayList<ReconnaissanceResult> reconn(List<String> inMcs, List<String> inVsphere, int category) {
        ArrayList<ReconnaissanceResult> l = new ArrayList<ReconnaissanceResult>();
        java.util.TreeSet<String> all = new java.util.TreeSet<String>(inMcs);
        all.addAll(inVsphere);
        for (String n : all) {
            // Each name gets OBJECT_EXISTS_IN_MCS, OBJECT_EXISTS_IN_VSPHERE or both ORed together;
            // a name only in vSphere matches a category of OBJECT_EXISTS_IN_VSPHERE alone and not
            // the combined value.
            int where = (inMcs.contains(n) ? ReconnaissanceResult.OBJECT_EXISTS_IN_MCS : 0)
                | (inVsphere.contains(n) ? ReconnaissanceResult.OBJECT_EXISTS_IN_VSPHERE : 0);
            // A name can never be in neither list, because the set is their union.
            if (where == category) {
                l.add(new ReconnaissanceResult(n, where));
            }
        }
        return l;
    }

    public ArrayList<ReconnaissanceResult> getVirtualMachineReconnReport(int category) throws ServiceException, RemoteException {
        return getVirtualMachineReconnReport("/", category);
    }

    public ArrayList<ReconnaissanceResult> getVirtualMachineReconnReport(String vmPath, int category) throws ServiceException, RemoteException {
        // Only VMs found in vSphere can be added to inMcs, so this report never yields a name that
        // is on the server alone.
        ArrayList<String> inMcs = new ArrayList<String>();
        ArrayList<String> inVsphere = new ArrayList<String>();
        for (VmwareVirtualCenter vc : vcs.values()) {
            for (VmwareMorDescriptor d : vc.getVirtualMachinesAtPath(vmPath, true, false).values()) {
                inVsphere.add(d.getName());
                // A VM counts as on the server when its instance uuid is among the vCenter's
                // registered VMs.
                if (vc.getRegisteredVMByUuid(d.getInstanceUuid()) != null) {
                    inMcs.add(d.getName());
                }
            }
        }
        return reconn(inMcs, inVsphere, category);
    }

    /** The managed object id of the VM's (at containerPath) snapshot of that name, or null. */
    public String getSnapshotID(String vcCid, String containerPath, int snapshotCount, String snapshotName, String userName) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        AppUtil conn = vc.getConnection();
        try {
            // The container path is resolved through the vCenter's SearchIndex; an unknown path
            // gives null rather than an error.
            ManagedObjectReference vm = conn.getConnection().getService().findByInventoryPath(
                conn.getConnection().getServiceContent().getSearchIndex(), containerPath);
            // The handler is built with no request and only used to find the snapshot of that name
            // on the VM.
            ManagedObjectReference snap = vm == null ? null : new VmwareServiceHandler(conn, null).getSnapshotReference(vm, snapshotName);
            return snap == null ? null : snap.get_value();
        } catch (Exception e) {
            throw new ServiceException("Cannot find snapshot " + snapshotName + " of " + containerPath + ": " + e.getMessage());
        } finally {
            vc.freeConnection(conn);
        }
    }

    public boolean isHLEMembersDomain(String vcPath) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = findByPath(vcPath);
        // True only for a path below a vCenter's directory or equal to its host; the directory
        // itself gives false, so "/clients/vc1/dc1" is true and "/clients/vc1" is false for
        // directory "/clients/vc1".
        return vc != null && !vcPath.equals(vc.getDirectory());
    }

    public VmwareVirtualCenter getVcByCid(String cid) throws ServiceException {
        // Unlike vc, an unknown CID gives null here.
        return vcs.get(cid);
    }

    public VmwareVirtualCenter getVcByPath(String path) throws ServiceException {
        return findByPath(path);
    }

    public VmwareVirtualCenter getVcFromPath(String crid) throws ServiceException {
        return findByPath(crid);
    }

    public long getVirtualCenterTime(String vcCid) throws RemoteException, ServiceException {
        VmwareVirtualCenter vc = vc(vcCid);
        AppUtil conn = vc.getConnection();
        try {
            // Asks the vCenter's service instance for its current time and answers it in
            // milliseconds since the epoch.
            return conn.getConnection().getService().currentTime(conn.getConnection().getServiceInstanceRef()).getTimeInMillis();
        } catch (Exception e) {
            throw new ServiceException("Cannot read the time of " + vc.getHost() + ": " + e.getMessage());
        } finally {
            vc.freeConnection(conn);
        }
    }

    public VmwareVirtualCenterDescriptor getVirtualCenterByCid(String vcCid) throws RemoteException, ServiceException {
        return vc(vcCid).toDescriptor();
    }

    public VmwareVirtualCenterDescriptor getVirtualCenterByPath(String vcDomain) throws ServiceException {
        return vcByDomain(vcDomain).toDescriptor();
    }

    public ArrayList<VmwareVirtualCenterDescriptor> getVirtualCenters(String path) throws RemoteException, ServiceException {
        ArrayList<VmwareVirtualCenterDescriptor> l = new ArrayList<VmwareVirtualCenterDescriptor>();
        for (VmwareVirtualCenter vc : vcs.values()) {
            String d = vc.getDirectory();
            // A null or "/" path returns every vCenter; otherwise only those whose directory is
            // the path or lies below it, the reverse of findByPath.
            if (path == null || "/".equals(path) || (d != null && (d.equals(path) || d.startsWith(path + "/")))) {
                l.add(vc.toDescriptor());
            }
        }
        return l;
    }

    public ArrayList<VmDisk> getVMDKFileNames(String vcCid, VmwareMorDescriptor vmDesc) throws ServiceException, RemoteException {
        return vc(vcCid).getVMDKFileNames(vmDesc);
    }

    public ArrayList<VmDisk> getNewVMDKFileNames(VmBackupConfigDescriptor backupDescriptor, List<VmwareDataStoreDescriptor> searchDataStoreList, String vmDisplayName) throws ServiceException, RemoteException {
        ArrayList<String> names = new ArrayList<String>();
        for (VmDisk d : backupDescriptor.getDisks()) {
            // Keeps only the file name after the last "/" and puts it under a folder named for the
            // VM: with display name new, disk "[ds1] vm1/vm1_1.vmdk" becomes "new/vm1_1.vmdk".
            names.add(vmDisplayName + "/" + d.getVmdkFilename().substring(d.getVmdkFilename().lastIndexOf('/') + 1));
        }
        return getNewVMDKFileNames(backupDescriptor, searchDataStoreList, null, names);
    }

    /** The backup's disks (or the one of diskID) renamed to the new file names, in order. */
    public ArrayList<VmDisk> getNewVMDKFileNames(VmBackupConfigDescriptor backupDescriptor, List<VmwareDataStoreDescriptor> searchDataStoreList, String diskID, List<String> newFileNames) throws ServiceException, RemoteException {
        // The VmDisk objects that getDisks returns are renamed in place and returned.
        ArrayList<VmDisk> l = new ArrayList<VmDisk>();
        int i = 0;
        for (VmDisk d : backupDescriptor.getDisks()) {
            // With a diskID, only the disk of that key is taken; without one, all of them are.
            if (diskID != null && !diskID.equals(d.getKey())) {
                continue;
            }
            // Names are used in order and the counter advances only for taken disks; disks beyond
            // the list keep their file name.
            if (i < newFileNames.size()) {
                // Puts the disk's datastore back in brackets: datastore ds1 and name
                // "new/vm1_1.vmdk" give "[ds1] new/vm1_1.vmdk".
                d.setVmdkFilename("[" + d.getVmdkDatastore() + "] " + newFileNames.get(i++));
            }
            l.add(d);
        }
        return l;
    }

    private String vmFile(String vcCid, VmwareMorDescriptor vmDesc, String suffix) throws ServiceException {
        VmwareVirtualCenter vc = vc(vcCid);
        String vmx = vmDesc.getVmxPathName();
        // For "[ds1] vm1/vm1.vmx", no suffix gives "vm1.vmx" and suffix ".nvram" gives
        // "vm1.nvram", replacing the text after the last dot.
        String file = suffix == null ? vmx.substring(vmx.lastIndexOf('/') + 1)
            : vmx.substring(vmx.lastIndexOf('/') + 1, vmx.lastIndexOf('.')) + suffix;
        try {
            byte[] b = vc.getVirtualMachineFile(vmDesc.getDatacenter(), mor("VirtualMachine", vmDesc.getRef()), file, false, false);
            // The bytes are decoded as UTF-8; a null answer from the vCenter gives null.
            return b == null ? null : new String(b, "UTF-8");
        } catch (Exception e) {
            throw new ServiceException("Cannot read " + file + ": " + e.getMessage());
        }
    }

    public String getVmxFileContent(String vcCid, VmwareMorDescriptor vmDesc, boolean homeDsOnly, boolean includeExtraData) throws ServiceException, RemoteException {
        return vmFile(vcCid, vmDesc, null);
    }

    public String getNvramFileContent(String vcCid, VmwareMorDescriptor vmDesc, boolean homeDsOnly, boolean includeExtraData) throws ServiceException, RemoteException {
        return vmFile(vcCid, vmDesc, ".nvram");
    }

    /** ovfHref names the vApp by uuid. */
    public String getOvfFileContent(String vcCid, String ovfHref, String dsHostPattern, boolean homeDsOnly, boolean includeExtraData) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        // The inventory item, when cached, supplies the real name passed with the OVF request;
        // otherwise null is passed.
        VmInventoryItemDescriptor v = vc.getInventoryDescByUuid(ovfHref);
        try {
            byte[] b = vc.getOvfFile(ovfHref, v == null ? null : v.getRealName(), false, false);
            return b == null ? null : new String(b, "UTF-8");
        } catch (Exception e) {
            throw new ServiceException("Cannot read the OVF of " + ovfHref + ": " + e.getMessage());
        }
    }

    /** As the bulk registration asks: by uuid (the instance uuid if isInstanceUuid, else the BIOS uuid) or vmx path. */
    public VmwareMorDescriptor getVmProperties(String uuid, String vcDomain, boolean isInstanceUuid, String vmxPath, String datacenter) throws ServiceException, RemoteException {
        // Scans every VM below the datacenter path and returns the first match; the map's order
        // decides between several matches.
        for (VmwareMorDescriptor d : vcByDomain(vcDomain).getVirtualMachinesAtPath(datacenter, true, false).values()) {
            // A uuid match is tried before the vmx path, and either one is enough; both null never
            // match.
            if ((uuid != null && uuid.equals(isInstanceUuid ? d.getInstanceUuid() : d.getUuid())) || (vmxPath != null && vmxPath.equals(d.getVmxPathName()))) {
                return d;
            }
        }
        return null;
    }

    public VmwareMorDescriptor getVmwareMorDescriptor(String vcCid, String vmMorCid) throws ServiceException {
        return vc(vcCid).getRegisteredVMByCid(vmMorCid);
    }

    public boolean getVmChangeTrackingEnabled(String vcCid, String vmCid) throws ServiceException {
        VmwareMorDescriptor d = getVmwareMorDescriptor(vcCid, vmCid);
        // An unknown VM counts as not tracking changes.
        return d != null && d.getChangeTrackingEnabled();
    }

    public boolean getClusterDRSEnabled(String vcCid, String clusterPath) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        AppUtil conn = vc.getConnection();
        try {
            // Only the last path segment is used, and the first cluster of that name anywhere in
            // the inventory is taken: "/dc1/host/c1" looks for "c1".
            ManagedObjectReference c = conn.getServiceUtil().getDecendentMoRef(null, "ClusterComputeResource",
                clusterPath.substring(clusterPath.lastIndexOf('/') + 1));
            // A missing cluster or a DRS flag that is not Boolean TRUE answers false.
            return c != null && Boolean.TRUE.equals(conn.getServiceUtil().getDynamicProperty(c, "configuration.drsConfig.enabled"));
        } catch (Exception e) {
            throw new ServiceException("Cannot read cluster " + clusterPath + ": " + e.getMessage());
        } finally {
            vc.freeConnection(conn);
        }
    }

    public String getVmFolder(String vcClientId, String vmClientId) throws ServiceException {
        VmwareMorDescriptor d = getVmwareMorDescriptor(vcClientId, vmClientId);
        return d == null ? null : d.getFolder();
    }

    /** The virtual machine of the instance uuid (which the console's restore summary passes before the vCenter) on vCenter vcCid. */
    public VmwareMorDescriptor getVmProperties(String uuid, String vcCid) throws ServiceException, RemoteException {
        VmwareMorDescriptor d = vc(vcCid).getRegisteredVMByUuid(uuid);
        // The cached VM supplies only the managed object id; its properties are read again from
        // the vCenter.
        return d == null ? null : vmByRef(vcCid, d.getRef());
    }

    /** The virtual machine of the managed object id vmId, as its vCenter reads it now. */
    private VmwareMorDescriptor vmByRef(String vcCid, String vmId) throws ServiceException {
        VmwareVirtualCenter vc = vc(vcCid);
        AppUtil conn = vc.getConnection();
        try {
            // Reads the properties on the connection borrowed above, which is returned even when
            // reading throws.
            return vc.getVMProperties(conn, mor("VirtualMachine", vmId));
        } finally {
            vc.freeConnection(conn);
        }
    }

    public VmwareMorDescriptor getVmProperties(VmBackupConfigDescriptor desc) throws ServiceException, RemoteException {
        return vmByRef(desc.getVcCid(), desc.getVmMorId());
    }

    /** Runs the request through the handler of its kind on a connection of its vCenter. */
    public McServiceResponse processRequest(McServiceRequest serviceRequest) throws ServiceException, RemoteException {
        // A request of another type fails with ClassCastException here, before any connection is
        // borrowed.
        VmwareServiceRequest r = (VmwareServiceRequest) serviceRequest;
        VmwareVirtualCenter vc = vc(r.getVcCid());
        AppUtil conn = vc.getConnection();
        try {
            // The start time is set before the handler runs, so it covers the handler's whole run.
            r.setServiceStartTime(System.currentTimeMillis());
            // The first matching branch wins; any other request type fails after the connection is
            // borrowed and is returned by the finally block.
            if (r instanceof SnapshotServiceRequest) {
                return new SnapshotServiceHandler(conn, (SnapshotServiceRequest) r).processRequest();
            } else if (r instanceof VirtualMachineServiceRequest) {
                return new VirtualMachineServiceHandler(conn, (VirtualMachineServiceRequest) r).processRequest();
            } else if (r instanceof VmInstantRestoreServiceRequest) {
                return new VmInstantRestoreServiceHandler(conn, (VmInstantRestoreServiceRequest) r).processRequest();
            }
            throw new ServiceException("Unsupported request " + r.getCommand());
        } finally {
            vc.freeConnection(conn);
        }
    }

    /**
     * The last backup of the VM that left a changed-block snapshot, as label number to snapshot
     * name; else "" to the reason there is none.
     */
    public HashMap<String, String> getPreviousBackup(String vcCid, String prevBackupList, VmwareMorDescriptor vm, String prevDateGMT) throws ServiceException, RemoteException {
        HashMap<String, String> m = new HashMap<String, String>();
        // The data tap is asked only when tracking is enabled, and each entry's first element
        // becomes the key and its second the value.
        ArrayList<String[]> l = vm.getChangeTrackingEnabled()
            ? MCDataTapFactory.getDataSourceAccessor().getPreviousSnapshots(prevBackupList) : null;
        if (!vm.getChangeTrackingEnabled()) {
            m.put("", "Changed block tracking is not enabled on " + vm.getName());
        } else if (l == null || l.isEmpty()) {
            m.put("", "No previous backup of " + vm.getName());
        } else {
            // Takes the last entry of the data tap's list; the map then holds a single entry.
            m.put(l.get(l.size() - 1)[0], l.get(l.size() - 1)[1]);
        }
        return m;
    }

    /** The snapshot that the backup (label number vmInstUuid) of the VM left, or "" to the reason there is none. */
    public HashMap<String, String> getPreviousSnapshot(String vcCid, String vmId, String vmInstUuid, ArrayList<Integer> allSnapIds) throws ServiceException, RemoteException {
        HashMap<String, String> m = new HashMap<String, String>();
        // The empty-string key marks the reason entry, so callers tell success from failure by the
        // key.
        String snap = MCDataTapFactory.getDataSourceAccessor().getPreviousSnapshot(vmId, vmInstUuid);
        if (snap == null) {
            m.put("", "No snapshot of backup " + vmInstUuid);
        } else {
            m.put(vmInstUuid, snap);
        }
        return m;
    }

    public boolean getEnabled() throws ServiceException, RemoteException {
        // Enabled exactly while the service's life cycle state is started.
        return getLifeCycleState() == STATE_STARTED;
    }

    public void setupWorkorderOptions(int vmsWithTrackingCountAdd, Client proxy, WorkOrder wo) throws ServiceException, RemoteException, NullVmMorException, DuplicateVmTargetsException, InsufficientVcUserPermissionException {
        // The proxy must be a VmClient; its vCenter CID and client ID lead to the registered VM
        // that becomes the work order's target.
        VmClient c = (VmClient) proxy;
        VmwareMorDescriptor vmd = vc(c.getVcCid()).getRegisteredVMByCid(c.getID());
        if (vmd == null) {
            throw new NullVmMorException("No virtual machine for client " + c.getID());
        }
        wo.setTargetVm(vmd);
        wo.setDisplayNodeName(c.getDisplayNodeName());
    }

    public ArrayList<VmProtection> getVmProtectionStatus(String vcCid) throws ServiceException, RemoteException {
        ArrayList<VmProtection> l = new ArrayList<VmProtection>();
        // One protection record per VM, recursively from the root of that vCenter.
        for (VmwareMorDescriptor d : vc(vcCid).getVirtualMachinesAtPath("/", true, false).values()) {
            l.add(new VmProtection(d));
        }
        return l;
    }

    public McServiceResponse processRequest(InventoryServiceRequest request) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(request.getVcCid());
        AppUtil conn = vc.getConnection();
        try {
            // Inventory requests must be disk inventory requests, or the cast fails; the
            // connection is returned either way.
            return new VmInventoryDisksServiceHandler(conn, (VmInventoryDisksServiceRequest) request).processRequest();
        } finally {
            vc.freeConnection(conn);
        }
    }

    public AppStatus removeProxyClientFromCache(ProxyClientDescriptor proxyClient, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // The proxy is dropped from the registered VMs of each vCenter it lists; an unknown
        // vCenter CID throws and stops the loop.
        for (String vcCid : proxyClient.getVcCids()) {
            vc(vcCid).removeRegisteredVMProxy(proxyClient.getCid());
        }
        return status(true);
    }

    public void setChangedBlockTracking(String proxyClientId, String vcCid, boolean bEnable, String workorderId, String vcPwd, boolean bDisableFirst) throws RemoteException, ServiceException {
        VmwareVirtualCenter vc = vc(vcCid);
        VmwareMorDescriptor d = vc.getRegisteredVMByCid(proxyClientId);
        if (d == null) {
            throw new ServiceException("No virtual machine for client " + proxyClientId);
        }
        ManagedObjectReference m = mor("VirtualMachine", d.getRef());
        // When asked, tracking is first turned off, and the result of that step is not checked;
        // only the final setting must succeed.
        if (bDisableFirst) {
            vc.setChangedBlockTracking(m, false);
        }
        if (!vc.setChangedBlockTracking(m, bEnable)) {
            throw new ServiceException("Cannot set changed block tracking of " + d.getName());
        }
    }

    public AppStatus recycleAllProxies(LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        boolean ok = true;
        for (VmwareVirtualCenter vc : vcs.values()) {
            // Each vCenter reboots the proxies that list it; &= keeps going after a failure.
            ok &= vc.rebootProxyVirtualMachines(proxies(vc, null));
        }
        return status(ok);
    }

    private static ArrayList<ProxyClientDescriptor> proxies(VmwareVirtualCenter vc, String proxyCid) {
        ArrayList<ProxyClientDescriptor> l = new ArrayList<ProxyClientDescriptor>();
        // Takes every proxy client from the client store, filtered to those that list this vCenter
        // and, when proxyCid is given, to that proxy.
        for (ClientDescriptor c : ClientStore.getInstance().getAllProxyClientDescriptors(false)) {
            ProxyClientDescriptor p = (ProxyClientDescriptor) c;
            if (p.getVcCids() != null && p.getVcCids().contains(vc.getCid()) && (proxyCid == null || proxyCid.equals(p.getCid()))) {
                l.add(p);
            }
        }
        return l;
    }

    public AppStatus recycleProxy(String proxyCid, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // Stops at the first vCenter in map order that lists the proxy, so a proxy listed under
        // several vCenters is rebooted through one of them only.
        for (VmwareVirtualCenter vc : vcs.values()) {
            ArrayList<ProxyClientDescriptor> l = proxies(vc, proxyCid);
            if (!l.isEmpty()) {
                return status(vc.rebootProxyVirtualMachines(l));
            }
        }
        return status(false);
    }

    public ProxyIds getVcIdsByProxyUuid(String sid) throws ServiceException, RemoteException {
        Vector<String> cids = new Vector<String>();
        String inst = null;
        for (VmwareVirtualCenter vc : vcs.values()) {
            // Every vCenter that knows the BIOS uuid adds its CID; when several do, the instance
            // uuid kept is the last one found in map order.
            String u = vc.getVmInstanceUuid(sid, VirtualMachineIdTypeEnum.BIOS_UUID);
            if (u != null && u.length() > 0) {
                inst = u;
                cids.add(vc.getCid());
            }
        }
        return new ProxyIds(inst, sid, cids);
    }

    public String getVmInstanceUuid(String vcCid, String vcVmUuid, VirtualMachineIdTypeEnum idType) throws ServiceException, RemoteException {
        return vc(vcCid).getVmInstanceUuid(vcVmUuid, idType);
    }

    public List<VmwareChangeIdDescriptor> getChangeIDs(String vcCid) throws ServiceException, RemoteException {
        return MCDataTapFactory.getDataSourceAccessor().getChangeIDs(vcCid);
    }

    public VmwareMorDescriptor getDatacenterMorByPath(VmwareVirtualCenterDescriptor desc, String inPath) throws ServiceException, RemoteException {
        // Looks only one level below inPath and returns the first Datacenter there, or null.
        for (VmwareMorDescriptor d : vc(desc.getCid()).getFolders(inPath, false, false, null)) {
            if ("Datacenter".equals(d.getType())) {
                return d;
            }
        }
        return null;
    }

    public String getMorTypeByPath(VmwareVirtualCenterDescriptor desc, String morPath) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(desc.getCid());
        AppUtil conn = vc.getConnection();
        try {
            // Resolves the path through the SearchIndex and answers the managed object's type, or
            // null for an unknown path.
            ManagedObjectReference m = conn.getConnection().getService().findByInventoryPath(
                conn.getConnection().getServiceContent().getSearchIndex(), morPath);
            return m == null ? null : m.getType();
        } catch (Exception e) {
            throw new ServiceException("Cannot find " + morPath + ": " + e.getMessage());
        } finally {
            vc.freeConnection(conn);
        }
    }

    public VmwareMorDescriptor getVirtualMachineMorByPath(String vcDomain, String inDatacenterPath, String vAppHLEMember, String vmPath) throws ServiceException, RemoteException {
        // With no uuid, the VM is found by its vmx path alone.
        return getVmProperties(null, vcDomain, false, vmPath, inDatacenterPath);
    }

    public VmwareMorDescriptor getVirtualMachineMorByPath(String vcCid, String inDatacenterPath, String vAppHLEMember, String vmPath, String vmUUID, String vmCid) throws ServiceException, RemoteException {
        // The vCenter's directory is passed as the domain, which findByPath matches exactly; the
        // uuid is matched as an instance uuid.
        return getVmProperties(vmUUID, vc(vcCid).getDirectory(), true, vmPath, inDatacenterPath);
    }

    public String getVirtualMachineMorFolderPath(String vcCid, String inDatacenterPath, String vAppHLEMember, String vmPath, String vmUUID) throws ServiceException {
        try {
            VmwareMorDescriptor d = getVirtualMachineMorByPath(vcCid, inDatacenterPath, vAppHLEMember, vmPath, vmUUID, null);
            return d == null ? null : d.getFolderPath();
        } catch (RemoteException e) {
            // A RemoteException is turned into a ServiceException carrying only its message.
            throw new ServiceException(e.getMessage());
        }
    }

    public void addVirtualCenterObserver(String vcCid, Observer observer) throws ServiceException, RemoteException {
        vc(vcCid).addObserver(observer);
    }

    public void removeVirtualCenterObserver(String vcCid, Observer observer) throws ServiceException, RemoteException {
        vc(vcCid).removeObserver(observer);
    }

    public VmUpdateConfigFilesStateEnum updateVirtualMachineConfigFiles(VmRestoreConfigDescriptor mConf) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(mConf.getVcCID());
        AppUtil conn = vc.getConnection();
        try {
            // Builds a reconfigure request from the restore descriptor; String.getBytes() with no
            // argument encodes the vmx and nvram text in the platform's default charset.
            VirtualMachineServiceRequest r = new VirtualMachineServiceRequest(mConf.getVcCID(),
                VmwareServiceRequestEnum.RECONFIG_VIRTUAL_MACHINE, mConf.getCID(), mConf.getInstanceUuid(), null,
                mConf.getDatacenter(), mConf.getDataStoreName(), mConf.getName(), mConf.getVmxPathName(), null,
                mConf.getVmxContent() == null ? null : mConf.getVmxContent().getBytes(),
                mConf.getNvramContent() == null ? null : mConf.getNvramContent().getBytes());
            return new VirtualMachineServiceHandler(conn, r).updateVirtualMachineConfigFiles();
        } finally {
            vc.freeConnection(conn);
        }
    }

    public VmwareMorDescriptor getVirtualMachineFromvCenter(String vcCid, String vmCid, boolean computeBackupTime) throws ServiceException, RemoteException {
        VmwareMorDescriptor d = getVmwareMorDescriptor(vcCid, vmCid);
        // The cached VM supplies the managed object id; the answer is read live from the vCenter.
        return d == null ? null : vmByRef(vcCid, d.getRef());
    }

    public VmwareMorDescriptor refreshVirtualMachine(String vcCid, String vmId, String vmCid) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        VmwareMorDescriptor d = vc.getRegisteredVMByCid(vmCid);
        if (d != null) {
            // The cached descriptor is refreshed from the given managed object id, and the same
            // descriptor object is returned; an unknown client gives null.
            vc.refreshRegisteredVM(d, mor("VirtualMachine", vmId));
        }
        return d;
    }

    public ArrayList<VmwareMorDescriptor> getVmContainersAtPath(String vcDomain, String path, boolean recursive, boolean hostsAndClustersView) throws ServiceException, RemoteException {
        return vcByDomain(vcDomain).getVmContainersAtPath(path, recursive, hostsAndClustersView, null);
    }

    private static String[] dcAndHost(String hostPath) {
        // Strips leading slashes and takes the first and last segments: "/dc1/host/cluster/esx1"
        // gives dc1 and esx1; a single segment gives the same name twice.
        String[] p = hostPath.replaceAll("^/+", "").split("/");
        return new String[] { p[0], p[p.length - 1] };
    }

    public boolean nfsDatastoreExists(String vcDomain, String dcName, String esxHostName, String dsName) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vcByDomain(vcDomain);
        AppUtil conn = vc.getConnection();
        try {
            return new VmwareNfsDataStore(conn, vc.getCid(), vcDomain).nfsDatastoreExists(dcName, esxHostName, dsName);
        } finally {
            vc.freeConnection(conn);
        }
    }

    public AppStatus unMountNfsDatastore(String vcDomain, String dcName, String esxHostName, String dsName)throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vcByDomain(vcDomain);
        AppUtil conn = vc.getConnection();
        try {
            return new VmwareNfsDataStore(conn, vc.getCid(), vcDomain).removeNfsDatastore(dcName, esxHostName, dsName);
        } finally {
            vc.freeConnection(conn);
        }
    }

    /**
     * The entries whose vCenter (the URL the grid keeps as the datastore's metadata) is an added one, each with that
     * vCenter's name and, where its ESX host is known, the virtual machines that are on its datastore now.
     */
    public ArrayList<DdrNfsDatastoreInfo> updateNfsDatastoreInfo(ArrayList<DdrNfsDatastoreInfo> infoList) throws ServiceException, RemoteException {
        ArrayList<DdrNfsDatastoreInfo> l = new ArrayList<DdrNfsDatastoreInfo>();
        for (DdrNfsDatastoreInfo i : infoList) {
            // Entries whose vCenter URL matches no registered vCenter are dropped from the result;
            // the kept entries are changed in place.
            VmwareVirtualCenter vc = findByUrl(i.getVcenter());
            if (vc != null) {
                // The URL is replaced by the host name before getVmsOnDatastore runs, and
                // vcByDomain finds the vCenter again by that host.
                i.setVcenter(vc.getHost());
                if (i.getEsx() != null) {
                    i.setVm(getVmsOnDatastore(i.getVcenter(), null, i.getEsx(), i.getDatastore()));
                }
                l.add(i);
            }
        }
        return l;
    }

    /** The added vCenter whose URL (as it is connected to) is this one. */
    private static VmwareVirtualCenter findByUrl(String url) {
        for (VmwareVirtualCenter vc : vcs.values()) {
            // Matching ignores case, and the first match in map order is returned.
            if (vc.getUrl().equalsIgnoreCase(url)) {
                return vc;
            }
        }
        return null;
    }

    public String getVmsOnDatastore(String vcDomain, String dcName, String esxHostName, String dsName) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vcByDomain(vcDomain);
        AppUtil conn = vc.getConnection();
        try {
            return new VmwareNfsDataStore(conn, vc.getCid(), vcDomain).getVmsOnDatastore(dcName, esxHostName, dsName);
        } finally {
            vc.freeConnection(conn);
        }
    }

    public VmwareMorDescriptor getEsxServer(VmwareVirtualCenterDescriptor root, String hostPath, String domain) throws ServiceException, RemoteException {
        String[] dh = dcAndHost(hostPath);
        // The host path is reduced to its datacenter (first segment) and host (last segment).
        return vc(root.getCid()).getEsxServer(dh[0], dh[1]);
    }

    private VmInventoryItemDescriptor hle(String vcClientId, String hleClientId) throws ServiceException {
        // Scans the vCenter's entity cache for the item of that client ID and throws when none
        // matches.
        for (VmInventoryItemDescriptor i : vc(vcClientId).getVcEntityCache().values()) {
            if (hleClientId.equals(i.getCID())) {
                return i;
            }
        }
        throw new ServiceException("No container client " + hleClientId);
    }

    public String getHleClientDatacenter(String vcClientId, String hleClientId) throws ServiceException {
        return hle(vcClientId, hleClientId).getDatacenter();
    }

    public String getHleClientFolder(String vcClientId, String hleClientId) throws ServiceException {
        return hle(vcClientId, hleClientId).getFolder();
    }

    public String getHleClientHost(String vcClientId, String hleClientId) throws ServiceException {
        return hle(vcClientId, hleClientId).getEsxServer();
    }

    public String getHleClientResourcePool(String vcClientId, String hleClientId) throws ServiceException {
        return hle(vcClientId, hleClientId).getResourcePoolName();
    }

    public ArrayList<VmwareMorDescriptor> getAllContainersAtPath(String vcDomain, String path, boolean recursive, boolean hostsAndClustersView) throws ServiceException, RemoteException {
        return vcByDomain(vcDomain).getVmContainersAtPath(path, recursive, hostsAndClustersView, null);
    }

    public AppStatus refreshVcCacheData(String vcCid) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        // Restarting the events monitor is the whole refresh; the answer only tells whether the
        // vCenter is connected afterwards.
        vc.stopVmwareEventsMonitor();
        vc.startVmwareEventsMonitor();
        return status(vc.isVCenterConnected());
    }

    public AppStatus refreshVcThumbprint(String vcCid) throws ServiceException, RemoteException {
        try {
            // A non-null thumbprint counts as success.
            return status(vc(vcCid).refreshVcThumbprint() != null);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Cannot read the thumbprint: " + e.getMessage());
        }
    }

    public String getManagingVCenterIP(String vcCid) throws RemoteException, ServiceException {
        return vc(vcCid).getManagingVCenterIP();
    }

    public HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntitiesAtPath(String vcDomain, String path, boolean recursive, boolean hostsAndClustersView) throws ServiceException, RemoteException {
        return vcByDomain(vcDomain).getVmwareEntitiesAtPath(path, recursive, hostsAndClustersView);
    }

    /** No disk of the VM may exceed the size its datastore can take (preference max_vm_disk_size_gb, 0 for any). */
    public boolean validateVmDiskSize(VmClientDescriptor vm) throws ServiceException, RemoteException {
        long maxGb = 0;
        try {
            // Any failure reading the preference, including a null prefService, leaves the limit
            // at 0, which turns the check off.
            maxGb = prefService.getLong(VMWARE_PATH, "max_vm_disk_size_gb", 0);
        } catch (Exception e) {
        }
        VmwareMorDescriptor d = getVmwareMorDescriptor(vm.getVcCid(), vm.getCid());
        // A missing VM passes the check as well as a limit of zero or less.
        if (maxGb <= 0 || d == null) {
            return true;
        }
        for (VmDisk k : getVMDKFileNames(vm.getVcCid(), d)) {
            // The limit in GB times 1024 * 1024 gives KB, to compare with the disk's capacity in
            // KB: a limit of 2 GB allows up to 2,097,152 KB.
            if (k.getCapacityInKb() > maxGb * 1024 * 1024) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<String> getVmInventoryVMDKNames(VmwareMorDescriptor vmd) throws ServiceException, RemoteException {
        ArrayList<String> l = new ArrayList<String>();
        for (VmDisk k : getVMDKFileNames(vmd.getVcCID(), vmd)) {
            l.add(k.getVmdkFilename());
        }
        return l;
    }

    public AppStatus refreshContainerCacheData(String vcCid, String path, boolean isComputerResource) throws ServiceException, RemoteException {
        VmwareVirtualCenter vc = vc(vcCid);
        // Only the containers directly at the path are refreshed, each by its uuid; the call
        // always answers success unless a lookup throws.
        for (VmwareMorDescriptor d : vc.getVmContainersAtPath(path, false, isComputerResource, null)) {
            vc.refreshRegisteredContainer(d.getUuid(), true);
        }
        return status(true);
    }

    public VmInventoryItemDescriptor getInventoryDescByUuid(String vcCid, String uuid) throws ServiceException, RemoteException {
        return vc(vcCid).getInventoryDescByUuid(uuid);
    }

    public HashMap<String, VmInventoryItemDescriptor> getInventoryDescriptorsByVcCid(String vcCid) throws ServiceException, RemoteException {
        HashMap<String, VmInventoryItemDescriptor> m = new HashMap<String, VmInventoryItemDescriptor>();
        for (VmInventoryItemDescriptor i : vc(vcCid).getVcEntityCache().values()) {
            // Keyed by uuid, so two items with the same uuid keep only the one met last.
            m.put(i.getUuid(), i);
        }
        return m;
    }

    public TreeMap<String, VmInventoryItemDescriptor> getEsxDsDescriptorsByVcCid(String vcCid) throws ServiceException, RemoteException {
        // Copies the ESX cache into a new TreeMap, so the caller gets a sorted copy.
        return new TreeMap<String, VmInventoryItemDescriptor>(vc(vcCid).getVcEntityCache().getEsxCache());
    }

    public TreeMap<String, VmwareVirtualDeviceNode> getVmVirtualDevices(String vcCid, String vmUUID) throws ServiceException, RemoteException {
        return vc(vcCid).getVmVirtualDevices(vmUUID);
    }

    public TreeMap<String, VmwareVirtualDeviceNode> checkVmSCSIStatus(String vcCid, VmBackupConfigDescriptor backupDescriptor, VmRestoreConfigDescriptor restoreDescriptor) throws ServiceException, RemoteException {
        // The restore descriptor's reference is preferred; otherwise the backup's managed object
        // id is used.
        return getVmVirtualDevices(vcCid, restoreDescriptor != null ? restoreDescriptor.getRef() : backupDescriptor.getVmMorId());
    }

    public String[] getSupportedProxySelectionAlgorithms() throws ServiceException, RemoteException {
        return prefService.getString(VMWARE_PATH, "proxy_selection_algorithms", "").split(",");
    }

    /** A tenant's vCenter must not be one already registered under another domain. */
    public boolean validateTenantVc(VmwareVirtualCenter vc) throws ServiceException {
        for (VmwareVirtualCenter v : vcs.values()) {
            // Host names are compared ignoring case; the vCenter itself, with the same CID, does
            // not count as a clash.
            if (v.getHost().equalsIgnoreCase(vc.getHost()) && !v.getCid().equals(vc.getCid())) {
                return false;
            }
        }
        return true;
    }

    public boolean checkIfItsDiscoveredVmwareEntitiesFolder(String container, String crid) {
        for (VmwareVirtualCenter vc : vcs.values()) {
            for (VmInventoryItemDescriptor i : vc.getVcEntityCache().values()) {
                // A match on either the discovered folder's name or its CID in any vCenter's cache
                // is enough.
                if (i instanceof VmDiscoveriedFolderDescriptor && (container.equals(i.getGsanName()) || container.equals(i.getCID()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public VmwareMorDescriptor findHleAtVc(VmwareMorDescriptor thisVc, VmwareMorDescriptor hle) throws ServiceException, RemoteException {
        // The descriptor's CID names the vCenter, and its containers are scanned recursively from
        // the root for the uuid of hle.
        VmwareVirtualCenter vc = vc(thisVc.getCID());
        for (VmwareMorDescriptor d : vc.getVmContainersAtPath("/", true, false, null)) {
            if (d.getUuid() != null && d.getUuid().equals(hle.getUuid())) {
                return d;
            }
        }
        return null;
    }

    public boolean isVMKB2090639CheckRequired(String vcCid)throws ServiceException,RemoteException {
        return vc(vcCid).canProceedResizedVMRemediation();
    }

    /** Remedies the VM and answers the time it was checked, or 0 when the remedy failed. */
    public long proceedVMResizedCheckAndRemedy_VMKB2090639(VmwareMorDescriptor vmd)throws ServiceException,RemoteException {
        Date now = new Date();
        // The time is taken before the remedy runs, so a success answers when the check began.
        return vc(vmd.getVcCID()).remedyResizedVM_VMKB2090639(vmd.getInstanceUuid(), now) ? now.getTime() : 0;
    }

    /**
     * Reloads each vCenter's proxy / datastore map from the database, so that the proxies of the
     * groups follow a datastore that went away.
     */
    public static class InitGroupProxyMappingThread extends Thread {
        public void run() {
            // Each vCenter's mapping is loaded on its own; a failure is logged and the loop goes
            // on with the next vCenter.
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            for (VmwareVirtualCenter vc : vcs.values()) {
                try {
                    vc.setProxyDataStoreMap(datatap.getProxyDataStoreMapping(vc.getCid()));
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
    }
}
