package com.fendalio.mc.um;

import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.policy.PolicyIdentifier;
import java.io.StringReader;
import java.util.Collections;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientExtAttr;
import com.fendalio.mc.cr.DomainExtAttr;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VcClientDescriptor;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Domains, clients and users as the console manages them: the grid through DPNProxyService, the
 * registry through ClientRegistryService.
 */
public class UserManagerService extends Service implements UserManagerServiceAPI {

    public UserManagerService() throws ServiceException {
        super("UserManagerService");
    }

    private static DPNProxyServiceAPI dpn() throws ServiceException {
        return (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
    }

    private static ClientRegistryServiceAPI cr() throws ServiceException {
        return (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
    }

    private static AppStatus status(boolean ok) {
        AppStatus as = new AppStatus();
        as.setSuccessful(ok);
        return as;
    }

    public AppStatus addDirectory(AppDirectory dir, LoginPrincipal principal) throws RemoteException, ServiceException {
        return status(dpn().newDomain(dir.getName(), dir.getDirectory(), null, principal));
    }

    /** A refused client comes back as the registry's error (an AppStatus that is not successful). */
    public AppStatus addClient(Registrant r, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        ClientRegistryError err = cr().preRegister(r, loginPrincipal);
        return null == err ? status(true) : err;
    }

    public AppStatus updateClient(ClientDescriptor client, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return status(null != cr().update(client, loginPrincipal));
    }

    public AppStatus updateClient(ClientDescriptor client, LoginPrincipal logPrincipal, boolean checkAVMGR) throws RemoteException, ServiceException {
        if (checkAVMGR && !dpn().machineExists(client.getDomain(), client.getNodeName())) {
            return status(false);
        }
        return updateClient(client, logPrincipal);
    }

    /** Moves the client to the retired domain of the grid and of the registry. */
    public AppStatus retireClient(String CID, LoginPrincipal principal, Date purgeDate) throws RemoteException, ServiceException {
        String retired = "/" + MCDirectory.MC_RETIRED;
        if (!dpn().domainExists(retired)) {
            dpn().newDomain(MCDirectory.MC_RETIRED.toString(), "/", null, principal);
        }
        return moveClient(CID, retired, principal, true);
    }

    public AppStatus retireClient(String CID, LoginPrincipal principal, Date purgeDate, int status) throws RemoteException, ServiceException {
        return retireClient(CID, principal, purgeDate);
    }

    public AppStatus retireClient(String cid, Date retireDate, boolean bMailNotice, Date purgeDate, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return retireClient(cid, loginPrincipal, purgeDate);
    }

    /** Moves the client to the deleted domain of the grid and drops it from the registry. */
    public AppStatus deleteClient(String CID, String CName, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        ClientDescriptor cd = cr().getClientDescriptor(CID);
        if (null == cd) {
            return status(false);
        }
        dpn().moveMachinesToDeleted(Collections.singleton(cd.getFqName()), loginPrincipal);
        return null == cr().removeClientFromCache(cd, loginPrincipal, true) ? status(true) : status(false);
    }

    public AppStatus deleteClient(String CID, String CName, LoginPrincipal principal, int status) throws RemoteException, ServiceException {
        return deleteClient(CID, CName, principal);
    }

    public Vector<ClientDescriptor> getAllClients(String dir) throws RemoteException, ServiceException {
        Vector<ClientDescriptor> v = new Vector<ClientDescriptor>();
        String d = PolicyIdentifier.normalizeDomainWithEndSlash(dir);
        for (ClientDescriptor cd : cr().getDescriptors()) {
            if (PolicyIdentifier.normalizeDomainWithEndSlash(cd.getDomain()).startsWith(d)) {
                v.add(cd);
            }
        }
        return v;
    }

    public Vector<ClientDescriptor> getAllClients(String from, boolean NEED_IP_ADDR) throws RemoteException, ServiceException {
        return getAllClients(from);
    }

    public ClientDescriptor getClientDescriptor(String string) {
        return cr().getClientDescriptorByName(string);
    }

    public int getClientCount(String directory) throws RemoteException, ServiceException {
        return getAllClients(directory).size();
    }

    /** The subdomains and clients of dir in the grid; which=null for both. */
    private Vector<AppDirComponent> listing(String dir, String which) throws RemoteException, ServiceException {
        Vector<AppDirComponent> v = new Vector<AppDirComponent>();
        NodeList nl = dpn().getAvmgrList(dir).getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element && (null == which || which.equals(nl.item(i).getNodeName()))) {
                Element e = (Element) nl.item(i);
                AppDirComponent c = new AppDirComponent(e.getAttribute(AvmgrConstants.LOCATION_ATTRIBUTE));
                c.setName(e.getAttribute(AvmgrConstants.NAME_ATTRIBUTE));
                c.setDirectory(PolicyIdentifier.normalizeDomain(dir));
                c.setIsMachine(AvmgrConstants.MACHINE_ELEMENT.equals(e.getNodeName()));
                v.add(c);
            }
        }
        return v;
    }

    public Vector<AppDirComponent> getDirectoryListing(String dir) throws RemoteException, ServiceException {
        return listing(dir, null);
    }

    public Vector<AppDirComponent> getDirectoryOnlyListing(String dir) throws RemoteException, ServiceException {
        return listing(dir, AvmgrConstants.DIRECTORY_ELEMENT);
    }

    public Vector<AppDirComponent> getClientListing(String dir) throws RemoteException, ServiceException {
        return listing(dir, AvmgrConstants.MACHINE_ELEMENT);
    }

    public Vector<AppDirComponent> getClientOnlyListing(String dir) throws RemoteException, ServiceException {
        return listing(dir, AvmgrConstants.MACHINE_ELEMENT);
    }

    public Vector<String> getSupportedDomains() throws RemoteException, ServiceException {
        return new Vector<String>(dpn().getAuthenticationDomains());
    }

    public Vector<AppUser> getUsers(String path) throws ServiceException {
        Vector<AppUser> v = new Vector<AppUser>();
        try {
            NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(dpn().getUsers(path)))).getElementsByTagName(AvmgrConstants.USERLISTREC_ELEMENT);
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                AvmgrPrivilege priv = AvmgrPrivilege.UNKNOWN;
                for (AvmgrPrivilege p : AvmgrPrivilege.values()) {
                    if (AvmgrPrivilege.isEqualPrivilegeLevel(p.getPriv(), e.getAttribute(AvmgrConstants.PRIVILEGE_ATTRIBUTE))) {
                        priv = p;
                    }
                }
                AppUser u = new AppUser(e.getAttribute(AvmgrConstants.USERNAME_ATTRIBUTE), priv, PolicyIdentifier.normalizeDomain(path), null);
                u.setAuthenticationSystem(e.getAttribute(AvmgrConstants.AUTHENTICATION_ATTRIBUTE));
                v.add(u);
            }
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Cannot read the users of " + path, e);
        }
        return v;
    }

    public AppStatus addUser(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return status(dpn().addUser(user.getDirectory(), user.getName(), user.getPrivilege().getPriv(), user.getPassword(), loginPrincipal));
    }

    public AppStatus deleteUser(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return status(dpn().removeUser(user.getDirectory(), user.getName(), loginPrincipal));
    }

    public AppStatus updateUserPrivilege(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return status(dpn().updatePrivilege(user.getDirectory(), user.getName(), user.getPrivilege().getPriv(), null, loginPrincipal));
    }

    public AppStatus updateUserPassword(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return status(dpn().updatePassword(user.getDirectory(), user.getName(), user.getPassword(), loginPrincipal));
    }

    /** BulkUserRegistrar passes the client's path, the user, the password and the privilege. */
    public boolean addUser(String username, String password, String name2, String name3, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return dpn().addUser(username, password, name3, name2, loginPrincipal);
    }

    public boolean addExternalUser(String username, String pw, String name2, String name3, LoginPrincipal loginpal) throws RemoteException, ServiceException {
        return dpn().addExternalUser(username, pw, name3, name2, loginpal);
    }

    /** VCENTER_DOMAIN for the domain of a vCenter, VCENTER_SUBDOMAIN below one, else NOT_A_VCENTER_DOMAIN. */
    public int isVirtualCenterDomain(String domain) throws ServiceException {
        String d = PolicyIdentifier.normalizeDomain(domain);
        int rc = NOT_A_VCENTER_DOMAIN;
        try {
            for (VmwareVirtualCenterDescriptor vc : ((VmwareServiceAPI) ServiceContainerImpl.getInstance()
                    .getService("com.fendalio.mc.vmware.VmwareService")).getVirtualCenters("/")) {
                String vcDir = PolicyIdentifier.normalizeDomain(vc.getDirectory());
                if (d.equals(vcDir)) {
                    return VCENTER_DOMAIN;
                }
                if (d.startsWith(vcDir + "/")) {
                    rc = VCENTER_SUBDOMAIN;
                }
            }
        } catch (RemoteException e) {
            throw new ServiceException(e.getMessage(), e);
        }
        return rc;
    }

    public AppStatus retireClient(String cid, Date retireDate, boolean bMailNotice, Date purgeDate, LoginPrincipal loginPrincipal, int updateAllDescendents) throws ServiceException, RemoteException {
        return retireClient(cid, loginPrincipal, purgeDate);
    }

    public AppStatus retireClient(String domain, String cid, Date retireDate, boolean bMailNotice, Date purgeDate, LoginPrincipal loginPrincipal, int updateAllDescendents) throws ServiceException, RemoteException {
        return retireClient(cid, loginPrincipal, purgeDate);
    }

    public AppStatus deleteClient(String domain, String CID, String CName, LoginPrincipal principal, int status, boolean force) throws RemoteException, ServiceException {
        return deleteClient(CID, CName, principal);
    }

    public Vector<AppDirComponent> getDirectoryListing(String dir, Integer isRecursiveLookup) throws RemoteException, ServiceException {
        return listing(dir, null);
    }

    /** Moves the client to the domain toPath in the grid and in the registry. */
    public AppStatus moveClient(String CID, String toPath, LoginPrincipal logPrincipal, boolean MOVE_CLIENT) throws RemoteException, ServiceException {
        ClientDescriptor cd = cr().getClientDescriptor(CID);
        dpn().moveMachine(cd.getNodeName(), cd.getDomain(), toPath, null, logPrincipal);
        cd.setDomain(PolicyIdentifier.normalizeDomain(toPath));
        return updateClient(cd, logPrincipal);
    }

    public boolean deleteReplClients(Collection<String> cids, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("deleteReplClients is not written yet");
    }

    public AppStatus deleteClientByName(String CName, LoginPrincipal principal) throws RemoteException, ServiceException {
        throw new ServiceException("deleteClientByName is not written yet");
    }

    public AppStatus deleteClientByName(String cName, LoginPrincipal principal, int state) throws RemoteException, ServiceException {
        throw new ServiceException("deleteClientByName is not written yet");
    }

    public AppStatus updateDirectory(AppDirectory dir, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("updateDirectory is not written yet");
    }

    public AppStatus addClient(Registrant r, LoginPrincipal loginPrincipal, VmwareMorDescriptor mor) throws RemoteException, ServiceException {
        throw new ServiceException("addClient is not written yet");
    }

    public AppStatus addClient(Registrant r, LoginPrincipal loginPrincipal, VmwareMorDescriptor mor, boolean overwriteIfClientExists) throws RemoteException, ServiceException {
        throw new ServiceException("addClient is not written yet");
    }

    public AppStatus addRetiredClientForMigration(Registrant r, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("addRetiredClientForMigration is not written yet");
    }

    public AppStatus addVirtualCenter(Registrant r, VmwareVirtualCenterDescriptor vc, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("addVirtualCenter is not written yet");
    }

    public boolean deleteDirectories(Set<String> vSet, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("deleteDirectories is not written yet");
    }

    public AppStatus deleteDirectory(String ID, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("deleteDirectory is not written yet");
    }

    public AppUser getUser(String name) throws ServiceException {
        throw new ServiceException("getUser is not written yet");
    }

    public AppClient getContactInformation(String path) throws ServiceException {
        throw new ServiceException("getContactInformation is not written yet");
    }

    public AppDirComponent getAppDirComponent(String dir) throws RemoteException, ServiceException {
        throw new ServiceException("getAppDirComponent is not written yet");
    }

    public Vector<AppDirComponent> getAvmgrDirectoryAndClientListing(String dir) throws RemoteException, ServiceException {
        throw new ServiceException("getAvmgrDirectoryAndClientListing is not written yet");
    }

    public AppClient getAvmgrClient(String cid, String name) throws RemoteException, ServiceException {
        throw new ServiceException("getAvmgrClient is not written yet");
    }

    public Vector<AppDirComponent> getAllClients2(String dir, String policyname, String onDemand) throws ServiceException, RemoteException {
        throw new ServiceException("getAllClients2 is not written yet");
    }

    public Vector<AppDirComponent> getAllClientsInclusive(String dir, String pattern, String pattern2) throws RemoteException, ServiceException {
        throw new ServiceException("getAllClientsInclusive is not written yet");
    }

    public Vector<AppDirComponent> getAllClientsInclusive(String dir, boolean showCheckIn) throws RemoteException, ServiceException {
        throw new ServiceException("getAllClientsInclusive is not written yet");
    }

    public List<ClientDescriptor> getClientDescriptors(String fqn) {
        throw new ServiceException("getClientDescriptors is not written yet");
    }

    public boolean getAllowDirectedRestores(AvmgrPrivilege user) throws RemoteException, ServiceException {
        throw new ServiceException("getAllowDirectedRestores is not written yet");
    }

    public AppStatus addClient(AppClient client, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("addClient is not written yet");
    }

    public AppStatus addProxyClient(Registrant r, ArrayList<VmwareDataStoreDescriptor> cids, ArrayList<GroupDescriptor> gids, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("addProxyClient is not written yet");
    }

    public AppStatus updateProxyClient(ProxyClientDescriptor cd, ArrayList<VmwareDataStoreDescriptor> dataStores, ArrayList<GroupDescriptor> groups, String newPath, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("updateProxyClient is not written yet");
    }

    public AppStatus updateVcClient(VcClientDescriptor cd, LoginPrincipal lp) throws ServiceException, RemoteException {
        throw new ServiceException("updateVcClient is not written yet");
    }

    public int withinSameVirtualCenterDomain(String domain1, String domain2) throws RemoteException, ServiceException {
        throw new ServiceException("withinSameVirtualCenterDomain is not written yet");
    }

    public Vector<AppDirComponent> getClientsUnderContainerClient(String cid) throws RemoteException, ServiceException {
        throw new ServiceException("getClientsUnderContainerClient is not written yet");
    }

    public AppStatus updateClientExtAttr(String cid, ClientExtAttr[] attributes) throws ServiceException, RemoteException {
        throw new ServiceException("updateClientExtAttr is not written yet");
    }

    public ClientExtAttr[] deleteClientExtAttr(String cid, int type, String[] attributeNames) throws ServiceException, RemoteException {
        throw new ServiceException("deleteClientExtAttr is not written yet");
    }

    public Vector<ClientDescriptor> getClientsByExtAttr(String appDir, int pattern, HashMap<String, String> filter, boolean cachedInMemory) throws ServiceException, RemoteException {
        throw new ServiceException("getClientsByExtAttr is not written yet");
    }

    public ClientExtAttr[] getUniqueClientExtAttrs(String appDir, int type, String[] levels, boolean cachedInMemory) throws ServiceException, RemoteException {
        throw new ServiceException("getUniqueClientExtAttrs is not written yet");
    }

    public ClientExtAttr[] getClientExtAttrs(String cid, int type, String[] attributeNames) throws ServiceException, RemoteException {
        throw new ServiceException("getClientExtAttrs is not written yet");
    }

    public AppStatus flushClientExtAttr(String cid) throws ServiceException, RemoteException {
        throw new ServiceException("flushClientExtAttr is not written yet");
    }

    public AppStatus loadClientExtAttr(String cid) throws ServiceException, RemoteException {
        throw new ServiceException("loadClientExtAttr is not written yet");
    }

    public AppStatus deleteAllClientExtAttr(String cid, boolean isCustomizedType) throws ServiceException, RemoteException {
        throw new ServiceException("deleteAllClientExtAttr is not written yet");
    }

    public AppStatus updateDomainExtAttr(String domain, DomainExtAttr[] attributes) throws ServiceException, RemoteException {
        throw new ServiceException("updateDomainExtAttr is not written yet");
    }

    public DomainExtAttr[] deleteDomainExtAttr(String domain, String[] attributeNames) throws ServiceException, RemoteException {
        throw new ServiceException("deleteDomainExtAttr is not written yet");
    }

    public Vector<String> getDomainsByExtAttr(String appDir, HashMap<String, String> filter, boolean cachedInMemory) throws ServiceException, RemoteException {
        throw new ServiceException("getDomainsByExtAttr is not written yet");
    }

    public DomainExtAttr[] getUniqueDomainExtAttrs(String appDir, String[] levels, boolean cachedInMemory) throws ServiceException, RemoteException {
        throw new ServiceException("getUniqueDomainExtAttrs is not written yet");
    }

    public DomainExtAttr[] getDomainExtAttrs(String domain, String[] attributeNames) throws ServiceException, RemoteException {
        throw new ServiceException("getDomainExtAttrs is not written yet");
    }

    public AppStatus flushDomainExtAttr(String domain) throws ServiceException, RemoteException {
        throw new ServiceException("flushDomainExtAttr is not written yet");
    }

    public AppStatus loadDomainExtAttr(String domain) throws ServiceException, RemoteException {
        throw new ServiceException("loadDomainExtAttr is not written yet");
    }

    public AppStatus deleteAllDomainExtAttr(String domain) throws ServiceException, RemoteException {
        throw new ServiceException("deleteAllDomainExtAttr is not written yet");
    }

    public AppStatus refreshVcDomain(String vcCid, LoginPrincipal lp) throws ServiceException, RemoteException {
        throw new ServiceException("refreshVcDomain is not written yet");
    }

    public boolean hasActiveJobForVCenter(String vcCid) throws ServiceException, RemoteException {
        throw new ServiceException("hasActiveJobForVCenter is not written yet");
    }

    public Vector<AppDirComponent> getAllDirectoryOnlyListing(String dir) throws RemoteException, ServiceException {
        throw new ServiceException("getAllDirectoryOnlyListing is not written yet");
    }

    public ArrayList<ProxyClientDescriptor> getGroupProxies(String gid) throws ServiceException, RemoteException {
        throw new ServiceException("getGroupProxies is not written yet");
    }

    public ArrayList<String> getGroupProxyCidList(String gid) throws ServiceException, RemoteException {
        throw new ServiceException("getGroupProxyCidList is not written yet");
    }

    public ArrayList<String> getGroupCidListByProxy(String vcClientCid, String proxyCid) throws ServiceException, RemoteException {
        throw new ServiceException("getGroupCidListByProxy is not written yet");
    }

    public ArrayList<GroupDescriptor> getGroupListByProxy(String vcCid, String proxyCid) throws ServiceException, RemoteException {
        throw new ServiceException("getGroupListByProxy is not written yet");
    }

    public AppStatus updateGroupProxyMap(String gid, ArrayList<String> proxies, LoginPrincipal lp) throws ServiceException, RemoteException {
        throw new ServiceException("updateGroupProxyMap is not written yet");
    }

}
