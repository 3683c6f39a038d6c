// Stands in for the VMware 2.5 SDK's VimPortType (the Axis stub the code calls vCenter through), in
// place of yavijava's class of that name. It holds only the operations the callers make, and
// answers them from the in-process vCenter stand-in (VCenterStandIn). The stub's Call carries the
// session cookie after login, as the SDK's did. The OVF import and export operations are not
// modelled: they fail with NotSupported.
package com.vmware.vim25;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class VimPortType extends org.apache.axis.client.Stub {
    private final VCenterStandIn vc;
    private final String host;

    /**
     * No connection is opened. The URL only supplies the host name that queryHostConnectionInfo
     * resolves, and each call goes to the shared in-process inventory.
     */
    public VimPortType(String url) throws Exception {
        vc = VCenterStandIn.get();
        host = new URL(url).getHost();
    }

    /** The Call of the last request; its message context holds the session cookie. */
    public Call _getCall() {
        if (_call == null) {
            _call = new Call(new Service());
        }
        if (_getProperty("Cookie") != null) {
            _call.getMessageContext().setProperty("Cookie", _getProperty("Cookie"));
        }
        return _call;
    }

    // ---- sessions

    public ServiceContent retrieveServiceContent(ManagedObjectReference serviceInstance) throws Exception {
        return (ServiceContent) vc.get(serviceInstance, "content");
    }

    /**
     * The locale is ignored, so the session's locale stays unset, unlike in vCenter, which records
     * it.
     */
    public UserSession login(ManagedObjectReference sessionManager, String user, String password, String locale) throws Exception {
        if (password == null || !password.equals(vc.logins.get(user))) {
            throw new InvalidLogin();
        }
        UserSession s = new UserSession();
        s.setKey(UUID.randomUUID().toString());
        s.setUserName(user);
        s.setLoginTime(Calendar.getInstance());
        synchronized (vc) {
            vc.obj(sessionManager).put("currentSession", s);
        }
        _setProperty("Cookie", "vmware_soap_session=\"" + s.getKey() + "\"");
        return s;
    }

    public void logout(ManagedObjectReference sessionManager) throws Exception {
        synchronized (vc) {
            vc.obj(sessionManager).remove("currentSession");
        }
        removeProperty("Cookie");
    }

    public Calendar currentTime(ManagedObjectReference serviceInstance) {
        return Calendar.getInstance();
    }

    // ---- property collector

    public ObjectContent[] retrieveProperties(ManagedObjectReference collector, PropertyFilterSpec[] specSet) throws java.rmi.RemoteException {
        try {
            return vc.retrieve(specSet);
        } catch (java.rmi.RemoteException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * partialUpdates is ignored, and the filter is tied to no collector or session, so a
     * waitForUpdates on any collector reads every filter made here.
     */
    public ManagedObjectReference createFilter(ManagedObjectReference collector, PropertyFilterSpec spec, boolean partialUpdates) {
        synchronized (vc) {
            ManagedObjectReference f = vc.newMor("PropertyFilter");
            vc.filters.put(f.get_value(), spec);
            return f;
        }
    }

    public void destroyPropertyFilter(ManagedObjectReference filter) {
        synchronized (vc) {
            // An unknown filter is silently ignored, where vCenter answers with
            // ManagedObjectNotFound.
            vc.filters.remove(filter.get_value());
        }
    }

    public UpdateSet waitForUpdates(ManagedObjectReference collector, String version) throws Exception {
        // The collector argument is ignored, so every waiter shares one cancel flag and one set of
        // filters.
        return vc.waitForUpdates(version);
    }

    public void cancelWaitForUpdates(ManagedObjectReference collector) {
        vc.cancelWait();
    }

    public ManagedObjectReference createCollectorForEvents(ManagedObjectReference eventManager, EventFilterSpec filter) {
        synchronized (vc) {
            ManagedObjectReference c = vc.newMor("EventHistoryCollector");
            vc.add(c).put("filter", filter);
            return c;
        }
    }

    public void destroyCollector(ManagedObjectReference collector) {
        synchronized (vc) {
            vc.objects.remove(collector.get_value());
        }
    }

    // ---- search index

    /** Walks down from the root folder by name, e.g. "DC1/vm/folder/vm1" or "DC1/host/cluster/Resources". */
    public ManagedObjectReference findByInventoryPath(ManagedObjectReference searchIndex, String path) throws Exception {
        synchronized (vc) {
            ManagedObjectReference at = retrieveServiceContent(VCenterStandIn.mor("ServiceInstance", "ServiceInstance")).getRootFolder();
            for (String name : path.split("/")) {
                if (name.length() == 0) {
                    continue;
                }
                ManagedObjectReference found = null;
                for (ManagedObjectReference c : children(at)) {
                    if (name.equals(vc.get(c, "name"))) {
                        found = c;
                    }
                }
                if (found == null) {
                    return null;
                }
                at = found;
            }
            return at;
        }
    }

    private List<ManagedObjectReference> children(ManagedObjectReference m) throws Exception {
        String type = m.getType();
        String[] props = VCenterStandIn.isA(type, "Folder") ? new String[] { "childEntity" }
                : type.equals("Datacenter") ? new String[] { "vmFolder", "hostFolder", "datastoreFolder", "networkFolder" }
                : VCenterStandIn.isA(type, "ComputeResource") ? new String[] { "host", "resourcePool" }
                : VCenterStandIn.isA(type, "ResourcePool") ? new String[] { "resourcePool", "vm" } : new String[0];
        List<ManagedObjectReference> out = new ArrayList<ManagedObjectReference>();
        for (String p : props) {
            out.addAll(mors(vc.get(m, p)));
        }
        return out;
    }

    private static List<ManagedObjectReference> mors(Object v) {
        return v instanceof ManagedObjectReference ? Arrays.asList((ManagedObjectReference) v)
                : v instanceof ManagedObjectReference[] ? Arrays.asList((ManagedObjectReference[]) v)
                : new ArrayList<ManagedObjectReference>();
    }

    /** The first virtual machine (or host) under the datacenter, if given, whose property holds the value. */
    private ManagedObjectReference find(ManagedObjectReference datacenter, boolean vm, String property, String value) throws Exception {
        synchronized (vc) {
            for (Map<String, Object> o : vc.objects.values()) {
                ManagedObjectReference m = (ManagedObjectReference) o.get("");
                if (m.getType().equals(vm ? "VirtualMachine" : "HostSystem") && value.equals(vc.get(o, property)) && within(m, datacenter)) {
                    return m;
                }
            }
            return null;
        }
    }

    private boolean within(ManagedObjectReference m, ManagedObjectReference ancestor) throws Exception {
        for (; ancestor != null && m != null; m = (ManagedObjectReference) vc.get(m, m.getType().equals("VirtualMachine") && vc.get(m, "parent") == null ? "parentVApp" : "parent")) {
            if (m.equals(ancestor)) {
                return true;
            }
        }
        return ancestor == null;
    }

    public ManagedObjectReference findByUuid(ManagedObjectReference searchIndex, ManagedObjectReference datacenter, String uuid,
            boolean vmSearch, Boolean instanceUuid) throws Exception {
        return find(datacenter, vmSearch, !vmSearch ? "hardware.systemInfo.uuid" : Boolean.TRUE.equals(instanceUuid) ? "config.instanceUuid" : "config.uuid", uuid);
    }

    public ManagedObjectReference findByDnsName(ManagedObjectReference searchIndex, ManagedObjectReference datacenter, String dnsName,
            boolean vmSearch) throws Exception {
        // Hosts are matched on their inventory name, not on a DNS name as in vCenter.
        return find(datacenter, vmSearch, vmSearch ? "guest.hostName" : "name", dnsName);
    }

    /** Hosts are found by the name they were added under, which for these is their address. */
    public ManagedObjectReference findByIp(ManagedObjectReference searchIndex, ManagedObjectReference datacenter, String ip,
            boolean vmSearch) throws Exception {
        return find(datacenter, vmSearch, vmSearch ? "guest.ipAddress" : "name", ip);
    }

    public ManagedObjectReference findByDatastorePath(ManagedObjectReference searchIndex, ManagedObjectReference datacenter, String path)
            throws Exception {
        return find(datacenter, true, "summary.config.vmPathName", path);
    }

    // ---- virtual machines

    public ManagedObjectReference registerVM_Task(final ManagedObjectReference folder, final String path, final String name,
            final boolean asTemplate, final ManagedObjectReference pool, final ManagedObjectReference host) {
        return vc.task("Folder.registerVm", folder, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                return register(folder, null, path, name, asTemplate, pool, host);
            }
        });
    }

    public ManagedObjectReference registerChildVM_Task(final ManagedObjectReference vApp, final String path, final String name,
            final ManagedObjectReference host) {
        return vc.task("VirtualApp.registerVm", vApp, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                return register(null, vApp, path, name, false, vApp, host);
            }
        });
    }

    private ManagedObjectReference register(ManagedObjectReference folder, ManagedObjectReference vApp, String path, String name,
            boolean asTemplate, ManagedObjectReference pool, ManagedObjectReference host) throws Exception {
        if (!vc.files.contains(path)) {
            throw new FileNotFound();
        }
        if (find(null, true, "summary.config.vmPathName", path) != null) {
            throw new AlreadyExists();
        }
        ManagedObjectReference vm = vc.newMor("VirtualMachine");
        Map<String, Object> o = vc.add(vm);
        // Nothing is read from the .vmx file. Unlike in vCenter, the machine gets fresh UUIDs and
        // no hardware, and a missing name comes from the file's name rather than from its
        // contents.
        String n = name != null ? name : path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.vmx$", "");
        vc.set(o, "name", n);
        vc.set(o, "config.name", n);
        vc.set(o, "config.uuid", UUID.randomUUID().toString());
        vc.set(o, "config.instanceUuid", UUID.randomUUID().toString());
        vc.set(o, "config.template", String.valueOf(asTemplate));
        vc.set(o, "config.files.vmPathName", path);
        vc.set(o, "summary.config.vmPathName", path);
        vc.set(o, "summary.config.name", n);
        vc.set(o, "runtime.powerState", "poweredOff");
        ((VirtualMachineSummary) o.get("summary")).setRuntime((VirtualMachineRuntimeInfo) o.get("runtime"));
        if (host != null) {
            ((VirtualMachineRuntimeInfo) o.get("runtime")).setHost(host);
            link(host, "vm", vm);
        }
        if (folder != null) {
            o.put("parent", folder);
            link(folder, "childEntity", vm);
        }
        if (vApp != null) {
            o.put("parentVApp", vApp);
        }
        if (pool != null) {
            o.put("resourcePool", pool);
            link(pool, "vm", vm);
        }
        VmRegisteredEvent e = new VmRegisteredEvent();
        e.setVm(vmArg(vm, n));
        vc.post(e, "Registered " + n + " from " + path);
        return vm;
    }

    /** Adds the reference to the array property of the object. */
    private void link(ManagedObjectReference m, String property, ManagedObjectReference add) throws Exception {
        List<ManagedObjectReference> l = new ArrayList<ManagedObjectReference>(mors(vc.get(m, property)));
        l.add(add);
        vc.obj(m).put(property, l.toArray(new ManagedObjectReference[l.size()]));
    }

    private void unlink(ManagedObjectReference m, String property, ManagedObjectReference remove) throws Exception {
        List<ManagedObjectReference> l = new ArrayList<ManagedObjectReference>(mors(vc.get(m, property)));
        l.remove(remove);
        vc.obj(m).put(property, l.toArray(new ManagedObjectReference[l.size()]));
    }

    private static VmEventArgument vmArg(ManagedObjectReference vm, String name) {
        VmEventArgument a = new VmEventArgument();
        a.setVm(vm);
        a.setName(name);
        return a;
    }

    public void markAsTemplate(ManagedObjectReference vm) throws Exception {
        synchronized (vc) {
            if (!"poweredOff".equals(String.valueOf(vc.get(vm, "runtime.powerState")))) {
                throw new InvalidState();
            }
            vc.set(vc.obj(vm), "config.template", "true");
            vc.set(vc.obj(vm), "summary.config.template", "true");
        }
    }

    public ManagedObjectReference reconfigVM_Task(final ManagedObjectReference vm, final VirtualMachineConfigSpec spec) {
        return vc.task("VirtualMachine.reconfigure", vm, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                VirtualMachineConfigInfo config = (VirtualMachineConfigInfo) vc.get(vm, "config");
                // Only change tracking, files and device changes are applied. Every other field of
                // the spec, such as name, memory or CPU count, is ignored.
                if (spec.getChangeTrackingEnabled() != null) {
                    config.setChangeTrackingEnabled(spec.getChangeTrackingEnabled());
                }
                if (spec.getFiles() != null) {
                    config.setFiles(spec.getFiles());
                }
                if (spec.getDeviceChange() != null) {
                    if (config.getHardware() == null) {
                        config.setHardware(new VirtualHardware());
                    }
                    List<VirtualDevice> devices = new ArrayList<VirtualDevice>();
                    if (config.getHardware().getDevice() != null) {
                        devices.addAll(Arrays.asList(config.getHardware().getDevice()));
                    }
                    for (VirtualDeviceConfigSpec c : spec.getDeviceChange()) {
                        for (int i = devices.size() - 1; i >= 0; i--) {
                            if (c.getOperation() != VirtualDeviceConfigSpecOperation.add && devices.get(i).getKey() == c.getDevice().getKey()) {
                                devices.remove(i);
                            }
                        }
                        if (c.getOperation() != VirtualDeviceConfigSpecOperation.remove) {
                            // An added device keeps the key it came with, whereas vCenter gives a
                            // new key to a device added with a negative one. File operations
                            // create no datastore files.
                            devices.add(c.getDevice());
                        }
                    }
                    config.getHardware().setDevice(devices.toArray(new VirtualDevice[devices.size()]));
                }
                VmReconfiguredEvent e = new VmReconfiguredEvent();
                e.setVm(vmArg(vm, config.getName()));
                e.setConfigSpec(spec);
                vc.post(e, "Reconfigured " + config.getName());
                return null;
            }
        });
    }

    public void rebootGuest(ManagedObjectReference vm) throws Exception {
        // Only the power state is checked, and nothing is restarted. vCenter also needs VMware
        // Tools running in the guest and faults with ToolsUnavailable without it.
        if (!"poweredOn".equals(String.valueOf(vc.get(vm, "runtime.powerState")))) {
            throw new InvalidState();
        }
    }

    /** Tasks here end as soon as they start, so there is never one left to cancel. */
    public void cancelTask(ManagedObjectReference task) throws Exception {
        vc.obj(task);
        throw new InvalidState();
    }

    // ---- snapshots

    public ManagedObjectReference createSnapshot_Task(final ManagedObjectReference vm, final String name, final String description,
            final boolean memory, final boolean quiesce) {
        return vc.task("VirtualMachine.createSnapshot", vm, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                ManagedObjectReference snap = vc.newMor("VirtualMachineSnapshot");
                vc.add(snap).put("vm", vm);
                VirtualMachineSnapshotTree node = new VirtualMachineSnapshotTree();
                node.setSnapshot(snap);
                node.setVm(vm);
                node.setName(name);
                node.setDescription(description);
                node.setId(Integer.valueOf(snap.get_value().replaceAll("\\D", "")));
                node.setCreateTime(Calendar.getInstance());
                // The snapshot takes the machine's power state even when memory is false. vCenter
                // records a memoryless snapshot of a running machine as powered off.
                node.setState((VirtualMachinePowerState) vc.get(vm, "runtime.powerState"));
                node.setQuiesced(quiesce);
                VirtualMachineSnapshotInfo info = (VirtualMachineSnapshotInfo) vc.get(vm, "snapshot");
                if (info == null) {
                    info = new VirtualMachineSnapshotInfo();
                    info.setRootSnapshotList(new VirtualMachineSnapshotTree[] { node });
                    vc.obj(vm).put("snapshot", info);
                } else {
                    VirtualMachineSnapshotTree parent = findNode(info.getRootSnapshotList(), info.getCurrentSnapshot());
                    parent.setChildSnapshotList(append(parent.getChildSnapshotList(), node));
                }
                info.setCurrentSnapshot(snap);
                return snap;
            }
        });
    }

    private static VirtualMachineSnapshotTree[] append(VirtualMachineSnapshotTree[] list, VirtualMachineSnapshotTree node) {
        List<VirtualMachineSnapshotTree> l = new ArrayList<VirtualMachineSnapshotTree>();
        if (list != null) {
            l.addAll(Arrays.asList(list));
        }
        l.add(node);
        return l.toArray(new VirtualMachineSnapshotTree[l.size()]);
    }

    private static VirtualMachineSnapshotTree findNode(VirtualMachineSnapshotTree[] list, ManagedObjectReference snap) {
        for (int i = 0; list != null && i < list.length; i++) {
            VirtualMachineSnapshotTree n = list[i].getSnapshot().equals(snap) ? list[i] : findNode(list[i].getChildSnapshotList(), snap);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    /** Removes the node from the list, keeping its children in its place unless they go with it. */
    private static VirtualMachineSnapshotTree[] remove(VirtualMachineSnapshotTree[] list, ManagedObjectReference snap, boolean children) {
        List<VirtualMachineSnapshotTree> l = new ArrayList<VirtualMachineSnapshotTree>();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i].getSnapshot().equals(snap)) {
                if (!children && list[i].getChildSnapshotList() != null) {
                    l.addAll(Arrays.asList(list[i].getChildSnapshotList()));
                }
            } else {
                list[i].setChildSnapshotList(remove(list[i].getChildSnapshotList(), snap, children));
                l.add(list[i]);
            }
        }
        return l.isEmpty() ? null : l.toArray(new VirtualMachineSnapshotTree[l.size()]);
    }

    public ManagedObjectReference removeSnapshot_Task(final ManagedObjectReference snap, final boolean removeChildren, Boolean consolidate) {
        return vc.task("VirtualMachine.removeSnapshot", snap, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                ManagedObjectReference vm = (ManagedObjectReference) vc.get(snap, "vm");
                VirtualMachineSnapshotInfo info = (VirtualMachineSnapshotInfo) vc.get(vm, "snapshot");
                VirtualMachineSnapshotTree[] left = remove(info.getRootSnapshotList(), snap, removeChildren);
                vc.objects.remove(snap.get_value());
                if (left == null) {
                    vc.obj(vm).remove("snapshot");
                } else {
                    info.setRootSnapshotList(left);
                    if (findNode(left, info.getCurrentSnapshot()) == null) {
                        // Removing the current snapshot leaves no current one here, whereas
                        // vCenter makes its parent current. The consolidate argument is ignored.
                        info.setCurrentSnapshot(null);
                    }
                }
                return null;
            }
        });
    }

    public ManagedObjectReference revertToSnapshot_Task(final ManagedObjectReference snap, ManagedObjectReference host, Boolean suppressPowerOn) {
        return vc.task("VirtualMachineSnapshot.revert", snap, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                ManagedObjectReference vm = (ManagedObjectReference) vc.get(snap, "vm");
                VirtualMachineSnapshotInfo info = (VirtualMachineSnapshotInfo) vc.get(vm, "snapshot");
                // The host and suppressPowerOn arguments are ignored.
                info.setCurrentSnapshot(snap);
                ((VirtualMachineRuntimeInfo) vc.get(vm, "runtime")).setPowerState(findNode(info.getRootSnapshotList(), snap).getState());
                return null;
            }
        });
    }

    /**
     * Block changes are not tracked: asked with "*" the whole disk from the offset is reported as in
     * use, and since any earlier change ID nothing has changed.
     */
    public DiskChangeInfo queryChangedDiskAreas(ManagedObjectReference vm, ManagedObjectReference snapshot, int deviceKey,
            long startOffset, String changeId) throws Exception {
        VirtualDevice[] devices = (VirtualDevice[]) vc.get(vm, "config.hardware.device");
        for (int i = 0; devices != null && i < devices.length; i++) {
            if (devices[i].getKey() == deviceKey && devices[i] instanceof VirtualDisk) {
                long size = ((VirtualDisk) devices[i]).getCapacityInKB() * 1024L;
                DiskChangeInfo info = new DiskChangeInfo();
                info.setStartOffset(startOffset);
                info.setLength(size - startOffset);
                DiskChangeExtent all = new DiskChangeExtent();
                all.setStart(startOffset);
                all.setLength(size - startOffset);
                info.setChangedArea(changeId.equals("*") ? new DiskChangeExtent[] { all } : new DiskChangeExtent[0]);
                return info;
            }
        }
        throw new InvalidArgument();
    }

    // ---- hosts and datastores

    /** serverIp is the address of the vCenter that manages the host: this one. */
    public HostConnectInfo queryHostConnectionInfo(ManagedObjectReference hostMor) throws Exception {
        vc.obj(hostMor);
        HostConnectInfo info = new HostConnectInfo();
        // Every other field of the answer, such as host, vm, datastore and network, stays unset.
        info.setServerIp(InetAddress.getByName(host).getHostAddress());
        return info;
    }

    private ManagedObjectReference hostOf(ManagedObjectReference datastoreSystem) throws Exception {
        for (Map<String, Object> o : vc.objects.values()) {
            if (datastoreSystem.equals(vc.get(o, "configManager.datastoreSystem"))) {
                return (ManagedObjectReference) o.get("");
            }
        }
        throw new ManagedObjectNotFound();
    }

    public ManagedObjectReference createNasDatastore(ManagedObjectReference datastoreSystem, HostNasVolumeSpec spec) throws Exception {
        synchronized (vc) {
            ManagedObjectReference h = hostOf(datastoreSystem);
            for (ManagedObjectReference d : mors(vc.get(h, "datastore"))) {
                if (spec.getLocalPath().equals(vc.get(d, "name"))) {
                    throw new DuplicateName();
                }
            }
            ManagedObjectReference ds = vc.newMor("Datastore");
            Map<String, Object> o = vc.add(ds);
            String url = "netfs://" + spec.getRemoteHost() + spec.getRemotePath();
            vc.set(o, "name", spec.getLocalPath());
            vc.set(o, "summary.name", spec.getLocalPath());
            vc.set(o, "summary.url", url);
            vc.set(o, "summary.type", "NFS");
            vc.set(o, "summary.accessible", "true");
            vc.set(o, "info", "new NasDatastoreInfo");
            vc.set(o, "info.name", spec.getLocalPath());
            vc.set(o, "info.url", url);
            vc.set(o, "info.nas.remoteHost", spec.getRemoteHost());
            vc.set(o, "info.nas.remotePath", spec.getRemotePath());
            link(h, "datastore", ds);
            DatastoreDiscoveredEvent e = new DatastoreDiscoveredEvent();
            e.setDatastore(dsArg(ds, spec.getLocalPath()));
            vc.post(e, "Datastore " + spec.getLocalPath() + " added");
            return ds;
        }
    }

    private static DatastoreEventArgument dsArg(ManagedObjectReference ds, String name) {
        DatastoreEventArgument a = new DatastoreEventArgument();
        a.setDatastore(ds);
        a.setName(name);
        return a;
    }

    public void removeDatastore(ManagedObjectReference datastoreSystem, ManagedObjectReference ds) throws Exception {
        synchronized (vc) {
            ManagedObjectReference h = hostOf(datastoreSystem);
            if (!mors(vc.get(h, "datastore")).contains(ds)) {
                throw new NotFound();
            }
            unlink(h, "datastore", ds);
            String name = (String) vc.get(ds, "name");
            boolean mounted = false;
            for (Map<String, Object> o : vc.objects.values()) {
                mounted |= VCenterStandIn.type(o).equals("HostSystem") && mors(o.get("datastore")).contains(ds);
            }
            if (!mounted) {
                vc.objects.remove(ds.get_value());
            }
            DatastoreRemovedOnHostEvent e = new DatastoreRemovedOnHostEvent();
            e.setDatastore(dsArg(ds, name));
            vc.post(e, "Datastore " + name + " removed from host");
        }
    }

    // ---- datastore files

    public void makeDirectory(ManagedObjectReference fileManager, String name, ManagedObjectReference datacenter, Boolean createParents)
            throws Exception {
        synchronized (vc) {
            // createParents is ignored, and the parent folder need not exist. vCenter fails with
            // FileNotFound when parents are missing and are not to be created.
            if (!vc.files.add(name)) {
                throw new FileAlreadyExists();
            }
        }
    }

    public ManagedObjectReference copyDatastoreFile_Task(ManagedObjectReference fileManager, final String source,
            ManagedObjectReference sourceDatacenter, final String destination, ManagedObjectReference destinationDatacenter,
            final boolean force) {
        return vc.task("FileManager.copyFile", null, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                if (!vc.files.contains(source)) {
                    throw new FileNotFound();
                }
                // Only the named path is added, so files under a copied folder are not copied with
                // it.
                if (!vc.files.add(destination) && !force) {
                    throw new FileAlreadyExists();
                }
                return null;
            }
        });
    }

    public ManagedObjectReference deleteDatastoreFile_Task(ManagedObjectReference fileManager, final String name,
            ManagedObjectReference datacenter) {
        return vc.task("FileManager.deleteFile", null, new VCenterStandIn.Work() {
            public Object run() throws Exception {
                if (!vc.files.remove(name)) {
                    throw new FileNotFound();
                }
                for (String f : new ArrayList<String>(vc.files)) {
                    if (f.startsWith(name + "/")) {
                        vc.files.remove(f);
                    }
                }
                return null;
            }
        });
    }

    // ---- extensions

    public Extension findExtension(ManagedObjectReference extensionManager, String key) throws Exception {
        Extension[] list = (Extension[]) vc.get(extensionManager, "extensionList");
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i].getKey().equals(key)) {
                return list[i];
            }
        }
        return null;
    }

    public void registerExtension(ManagedObjectReference extensionManager, Extension extension) throws Exception {
        synchronized (vc) {
            if (findExtension(extensionManager, extension.getKey()) != null) {
                throw new InvalidArgument();
            }
            Extension[] list = (Extension[]) vc.get(extensionManager, "extensionList");
            List<Extension> l = new ArrayList<Extension>(list == null ? new ArrayList<Extension>() : Arrays.asList(list));
            l.add(extension);
            vc.obj(extensionManager).put("extensionList", l.toArray(new Extension[l.size()]));
        }
    }

    // ---- OVF, not modelled

    public OvfCreateImportSpecResult createImportSpec(ManagedObjectReference ovfManager, String ovfDescriptor,
            ManagedObjectReference resourcePool, ManagedObjectReference datastore, OvfCreateImportSpecParams params) throws Exception {
        throw new NotSupported();
    }

    public OvfCreateDescriptorResult createDescriptor(ManagedObjectReference ovfManager, ManagedObjectReference entity,
            OvfCreateDescriptorParams params) throws Exception {
        throw new NotSupported();
    }

    public ManagedObjectReference importVApp(ManagedObjectReference resourcePool, VirtualAppImportSpec spec,
            ManagedObjectReference folder, ManagedObjectReference host) throws Exception {
        throw new NotSupported();
    }

    public void httpNfcLeaseProgress(ManagedObjectReference lease, int percent) throws Exception {
        throw new NotSupported();
    }

    public void httpNfcLeaseComplete(ManagedObjectReference lease) throws Exception {
        throw new NotSupported();
    }
}
