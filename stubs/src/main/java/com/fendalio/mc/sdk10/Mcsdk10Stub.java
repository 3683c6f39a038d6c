/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 * It answers from the management server's own RMI services, reached through asn.NetworkProxy as
 * the console reaches them: domains and clients from the user manager, plugins from the client
 * registry, a backup as the client registry's on-demand backup request.
 */
package com.fendalio.mc.sdk10;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI;
import com.fendalio.mc.um.UserManagerServiceRemoteAPI;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Mcsdk10Stub {
    private NetworkProxy proxy;

    /**
     * The logged-in connection that the calls go through.
     */
    public void setProxy(NetworkProxy proxy) {
        this.proxy = proxy;
    }

    private Object service(String name) throws McsFaultMsgException {
        try {
            return proxy.createServiceContext(name);
        } catch (Exception e) {
            throw new McsFaultMsgException("No service " + name, e);
        }
    }

    private List<AppDirComponent> listing(String path) throws McsFaultMsgException {
        try {
            return ((UserManagerServiceRemoteAPI) service("com.fendalio.mc.um.UserManagerService"))
                    .getAvmgrDirectoryAndClientListing(path);
        } catch (Exception e) {
            throw new McsFaultMsgException("Cannot list " + path, e);
        }
    }

    private static String child(String dir, String name) {
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    public ServiceContent getServiceContent(ServiceInstanceMoref instance)
            throws RemoteException, RuntimeFaultMsgException, McsFaultMsgException {
        try {
            return new ServiceContent(new AboutInfo(((MCSManagerServiceRemoteAPI)
                    service("com.fendalio.mc.mcsm.MCSManagerService")).getVersion()));
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new McsFaultMsgException("No version", e);
        }
    }

    /**
     * A domain is known by its path, which is also its id. A domain path gives its reference as it is; a client path gives the client of that name in
     * its parent domain, and a fault when there is none.
     */
    public ManagedObjectReference lookupManagedObjectReferenceByPath(ManagedObjectReference adminService,
            InventoryManagedObjectReferenceType type, String path) throws McsFaultMsgException {
        int i = path.lastIndexOf('/');
        String name = path.substring(i + 1);
        if (type == InventoryManagedObjectReferenceType.domain) {
            return new DomainMoref(name.length() == 0 ? "/" : name, path, path);
        }
        String dir = i <= 0 ? "/" : path.substring(0, i);
        for (AppDirComponent c : listing(dir)) {
            if (c.isMachine() && name.equals(c.getName())) {
                return new ClientMoref(name, c.getID(), child(dir, name));
            }
        }
        throw new McsFaultMsgException("No client " + path, null);
    }

    public ArrayOfDomainMoref getDomainReferenceList(DomainMoref domain, boolean recursive) throws McsFaultMsgException {
        List<DomainMoref> list = new ArrayList<DomainMoref>();
        for (AppDirComponent c : listing(domain.getDescription())) {
            if (c.isDirectory()) {
                String path = child(domain.getDescription(), c.getName());
                list.add(new DomainMoref(c.getName(), path, path));
            }
        }
        return new ArrayOfDomainMoref(list);
    }

    public ArrayOfClientInfo getClientInfoList(DomainMoref domain, boolean recursive) throws McsFaultMsgException {
        List<ClientInfo> list = new ArrayList<ClientInfo>();
        for (AppDirComponent c : listing(domain.getDescription())) {
            if (c.isMachine()) {
                list.add(new ClientInfo(c.getID(), c.getName(), domain.getDescription()));
            }
        }
        return new ArrayOfClientInfo(list);
    }

    public ArrayOfClientInfo getReplicateClientInfoList(DomainMoref domain, boolean recursive) throws McsFaultMsgException {
        return getClientInfoList(domain, recursive);
    }

    public ArrayOfClientMoref getClientReferenceList(DomainMoref domain, boolean recursive) throws McsFaultMsgException {
        List<ClientMoref> list = new ArrayList<ClientMoref>();
        for (AppDirComponent c : listing(domain.getDescription())) {
            String path = child(domain.getDescription(), c.getName());
            if (c.isMachine()) {
                list.add(new ClientMoref(c.getName(), c.getID(), path));
            } else if (recursive) {
                for (ClientMoref m : getClientReferenceList(new DomainMoref(c.getName(), path, path), true).getClientMoref()) {
                    list.add(m);
                }
            }
        }
        return new ArrayOfClientMoref(list);
    }

    public ArrayOfPluginInfo getClientPluginInfoList(ClientMoref client) throws McsFaultMsgException {
        List<PluginInfo> list = new ArrayList<PluginInfo>();
        try {
            for (com.fendalio.mc.cr.PluginInfo p : ((ClientRegistryServiceRemoteAPI)
                    service("com.fendalio.mc.cr.ClientRegistryService")).getClientPluginInfos(client.getValue())) {
                list.add(new PluginInfo(new PluginMoref(p.getPluginKind(), "" + p.getPIDNumber(), p.getDescription())));
            }
        } catch (McsFaultMsgException e) {
            throw e;
        } catch (Exception e) {
            throw new McsFaultMsgException("No plugins for " + client.getDescription(), e);
        }
        return new ArrayOfPluginInfo(list);
    }

    /**
     * Each asked property gets an empty flag group.
     */
    public ArrayOfDynamicValues getDynamicProperty(PluginMoref plugin, ArrayOfDynamicProperties properties) {
        ArrayOfDynamicValues values = new ArrayOfDynamicValues();
        for (String p : properties.getDynamicProperty()) {
            DynamicValue v = new DynamicValue();
            v.setProperty(p);
            v.setValue(new ArrayOfPluginCatalogFlagGroup());
            values.addDynamicValue(v);
        }
        return values;
    }

    /**
     * Hands the backup on to the management server's on-demand backup request for the client and
     * plug-in, with the targets (blank ones left out) and the free-form flags ("[command]name" and
     * value; the catalog flag groups hold none here) as its dataset. The task is the work order's
     * session.
     */
    public TaskMoref backupClientTarget_Task(ClientMoref client, PluginMoref plugin, String[] targets,
            ArrayOfPluginCatalogFlagGroup flags, ArrayOfDynamicValues freeForms, Object a, Object b)
            throws McsFaultMsgException {
        int pid = Integer.parseInt(plugin.getValue());
        SnapsetDescriptor sd = new SnapsetDescriptor();
        sd.flags = new Vector<SnapFlag>();
        sd.includes = new Vector<>();
        sd.excludes = new Vector<>();
        for (String t : targets) {
            if (t != null && t.length() > 0) {
                sd.targets.add(new SnapTarget(pid, t));
            }
        }
        for (DynamicValue v : null == freeForms ? new DynamicValue[0] : freeForms.getDynamicValue()) {
            sd.flags.add(new SnapFlag(pid, "string", v.getProperty().replaceFirst("^\\[[^]]*\\]", ""), String.valueOf(v.getValue())));
        }
        List<JobRequestResult> r;
        try {
            r = ((ClientRegistryServiceRemoteAPI) service("com.fendalio.mc.cr.ClientRegistryService")).adHocBackupRequest(client.getValue(),
                    new ArrayList<Integer>(Arrays.asList(pid)), sd, null, proxy.getIdentity());
        } catch (Exception e) {
            throw new McsFaultMsgException("Backup of " + client.getDescription() + " not requested", e);
        }
        if (r.isEmpty() || r.get(0).getRetCode() != 0) {
            throw new McsFaultMsgException("Backup of " + client.getDescription() + " refused: code " + (r.isEmpty() ? 1 : r.get(0).getRetCode()), null);
        }
        return new TaskMoref(r.get(0).getSid());
    }
}
