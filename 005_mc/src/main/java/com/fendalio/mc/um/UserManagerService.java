/*
 * Serves the console's domain, client and user operations by combining the grid proxy, the client
 * registry, the VmwareService, the group store, the LDAP manager and the work order service, each
 * looked up in the container per call. Domain work goes to the grid, with contact details sent as
 * one contactinfo element. Client additions and updates go to the registry, while moves and
 * deletions change the grid first and the registry after. Listings either walk the grid's XML
 * listing for a directory or scan every registry descriptor and filter by normalized domain.
 * Results come back as AppStatus, and refusals carry the event built by refused.
 */
package com.fendalio.mc.um;

import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.policy.PolicyUtils;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;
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
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.ldap.LdapManagerServiceAPI;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VcClientDescriptor;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Domains, clients and users as the console manages them: the grid through DPNProxyService, the
 * registry through ClientRegistryService.
 */
public class UserManagerService extends Service implements UserManagerServiceAPI {

    public UserManagerService() throws ServiceException {
        super("UserManagerService");
    }

    /**
     * Each lookup goes to the service container on every call; the service keeps no reference to
     * the other services.
     */
    private static DPNProxyServiceAPI dpn() throws ServiceException {
        return (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
    }

    private static ClientRegistryServiceAPI cr() throws ServiceException {
        return (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
    }

    private static VmwareServiceAPI vmware() throws ServiceException {
        return (VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
    }

    /** Makes the proxy serve exactly the groups given (when they are given). */
    private void setProxyGroups(String proxyCid, ArrayList<GroupDescriptor> groups) throws RemoteException, ServiceException {
        if (null == groups) {
            return;
        }
        Set<String> gids = new HashSet<String>();
        for (GroupDescriptor gd : groups) {
            gids.add(gd.getID());
        }
        for (GroupDescriptor gd : GroupStore.getInstance().getGroupListByProxy(proxyCid)) {
            if (!gids.remove(gd.getID())) {
                // A new list is built from the group's current proxies and edited, then handed to
                // updateGroupProxies as the group's full list.
                ArrayList<String> l = new ArrayList<String>(getGroupProxyCidList(gd.getID()));
                l.remove(proxyCid);
                GroupStore.getInstance().updateGroupProxies(gd.getID(), l);
            }
        }
        for (String gid : gids) {
            ArrayList<String> l = new ArrayList<String>(getGroupProxyCidList(gid));
            // The proxy is appended at the end of each remaining group's proxy list.
            l.add(proxyCid);
            GroupStore.getInstance().updateGroupProxies(gid, l);
        }
    }

    /**
     * A plain status with no event; refusals that need an event go through refused.
     */
    private static AppStatus status(boolean ok) {
        AppStatus as = new AppStatus();
        as.setSuccessful(ok);
        return as;
    }

    /** A refusal that carries the event the console shows. */
    private AppStatus refused(int code, String domain, LoginPrincipal lp) {
        // The domain string serves as both the event's domain and its domain attribute; callers
        // that know only a cid pass the cid here.
        AppStatus as = status(false);
        XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
        data.setAttribute("domain", domain);
        as.setEvent(new Event(this, code, new EventSource(DPNUtils.getRealMCSName(), getClass().getName()), data, domain, lp));
        return as;
    }

    /**
     * The domain's contact details as the grid keeps them, the contactinfo element of its account; the console
     * sends the values escaped as XML attribute values.
     */
    private static String contactInfo(AppDirComponent d) {
        // Each attribute is written only when its value is non-null, in the order contact, phone,
        // email, location, and values are appended as given. Example: with only contact and email
        // set, the result is the element name, those two attributes, then "/>"; an empty string
        // still writes its attribute.
        StringBuilder b = new StringBuilder("<" + AvmgrConstants.CONTACTINFO_ELEMENT);
        String[] names = {AvmgrConstants.CONTACT_ATTRIBUTE, AvmgrConstants.PHONE_ATTRIBUTE, AvmgrConstants.EMAIL_ATTRIBUTE, AppDirComponent.LOCATION_KEY};
        String[] values = {d.getContact(), d.getPhone(), d.getEmail(), d.getLocation()};
        for (int i = 0; i < names.length; i++) {
            if (null != values[i]) {
                b.append(' ').append(names[i]).append("=\"").append(values[i]).append('"');
            }
        }
        return b.append("/>").toString();
    }

    public AppStatus addDirectory(AppDirectory dir, LoginPrincipal principal) throws RemoteException, ServiceException {
        // The domain's full path, from the parent directory and the new name.
        String path = PolicyIdentifier.formFullyQualifiedName(dir.getDirectory(), dir.getName(), false);
        // An existing path is refused before the grid is changed, with the path in the event.
        if (dpn().domainExists(path)) {
            return refused(EventCodeConstants.APP_DOMAIN_EXISTS, path, principal);
        }
        // Because of the &&, contact details are sent only after the domain has been made; if that
        // send fails, the status is unsuccessful although the domain exists.
        return status(dpn().newDomain(dir.getName(), dir.getDirectory(), null, principal)
                && dpn().updateContactInfo(path, null, contactInfo(dir), principal));
    }

    /** A refused client comes back as the registry's error (an AppStatus that is not successful). */
    public AppStatus addClient(Registrant r, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // preRegister returns null when it registers the client; otherwise its error, which is
        // itself an AppStatus, is returned as it is.
        ClientRegistryError err = cr().preRegister(r, loginPrincipal);
        return null == err ? status(true) : err;
    }

    public AppStatus updateClient(ClientDescriptor client, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // Success means the registry's update returned a non-null value.
        return status(null != cr().update(client, loginPrincipal));
    }

    /** The console's Edit Client sends updateChangeBlockTracking when its box was changed: the VM then takes the client's setting. */
    public AppStatus updateClient(ClientDescriptor client, LoginPrincipal logPrincipal, boolean updateChangeBlockTracking) throws RemoteException, ServiceException {
        // A true flag requires the client to be a VmClientDescriptor, or the cast throws; block
        // tracking is set through the VmwareService before the registry update.
        if (updateChangeBlockTracking) {
            VmClientDescriptor vm = (VmClientDescriptor) client;
            vmware().setChangedBlockTracking(vm.getCid(), vm.getVcCid(), vm.isChangeBlockTracking(), null, null, false);
        }
        return updateClient(client, logPrincipal);
    }

    /** Moves the client to the retired domain of the grid and of the registry. */
    public AppStatus retireClient(String CID, LoginPrincipal principal, Date purgeDate) throws RemoteException, ServiceException {
        // The retired domain sits directly under the root and is created there the first time a
        // client is retired.
        String retired = "/" + MCDirectory.MC_RETIRED;
        if (!dpn().domainExists(retired)) {
            dpn().newDomain(MCDirectory.MC_RETIRED.toString(), "/", null, principal);
        }
        // Retiring is a move with the last flag set.
        return moveClient(CID, retired, principal, true);
    }

    public AppStatus retireClient(String CID, LoginPrincipal principal, Date purgeDate, int confirmedAction) throws RemoteException, ServiceException {
        return retireClient(CID, principal, purgeDate);
    }

    public AppStatus retireClient(String cid, Date retireDate, boolean updateRemote, Date purgeDate, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return retireClient(cid, loginPrincipal, purgeDate);
    }

    /** Moves the client to the deleted domain of the grid and drops it from the registry. */
    public AppStatus deleteClient(String CID, String CName, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // An unregistered CID gives an unsuccessful status before the grid is touched.
        ClientDescriptor cd = cr().getClientDescriptor(CID);
        if (null == cd) {
            return status(false);
        }
        // The grid first moves the machine by its fully qualified name; the registry then drops
        // it, and a null result there means success.
        dpn().moveMachinesToDeleted(Collections.singleton(cd.getFqName()), loginPrincipal);
        return null == cr().removeClientFromCache(cd, loginPrincipal, true) ? status(true) : status(false);
    }

    public AppStatus deleteClient(String CID, String CName, LoginPrincipal principal, int confirmedAction) throws RemoteException, ServiceException {
        return deleteClient(CID, CName, principal);
    }

    public Vector<ClientDescriptor> getAllClients(String dir) throws RemoteException, ServiceException {
        Vector<ClientDescriptor> v = new Vector<ClientDescriptor>();
        // Both sides end in a slash, so the match takes the domain and every subdomain but not a
        // sibling that shares a prefix: for dir "/a/b", a client in "/a/b/c" matches and one in
        // "/a/bc" does not.
        String d = PolicyIdentifier.normalizeDomainWithEndSlash(dir);
        for (ClientDescriptor cd : cr().getDescriptors()) {
            if (PolicyIdentifier.normalizeDomainWithEndSlash(cd.getDomain()).startsWith(d)) {
                v.add(cd);
            }
        }
        return v;
    }

    public Vector<ClientDescriptor> getAllClients(String from, boolean includeReplicatedClient) throws RemoteException, ServiceException {
        return getAllClients(from);
    }

    public ClientDescriptor getClientDescriptor(String string) {
        return cr().getClientDescriptorByName(string);
    }

    /**
     * Counts by building the full list for the domain and its subdomains.
     */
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
                String loc = e.getAttribute(AvmgrConstants.LOCATION_ATTRIBUTE);
                AppDirComponent c = new AppDirectory(loc);
                c.setLocation(loc);
                // A machine element replaces the directory made above with a client built from the
                // registry; its descriptor is null when the registry does not hold that cid.
                if (AvmgrConstants.MACHINE_ELEMENT.equals(e.getNodeName())) {
                    c = appClient(loc, cr().getClientDescriptor(loc));
                }
                // The grid's name is set last, so it wins over the node name appClient took from
                // the descriptor; the directory becomes the normalized dir for both kinds.
                c.setName(e.getAttribute(AvmgrConstants.NAME_ATTRIBUTE));
                c.setDirectory(PolicyIdentifier.normalizeDomain(dir));
                if (c.isDirectory()) {
                    // Directories are checked against the virtual centers under their own full
                    // path.
                    markVcDomain(c, PolicyIdentifier.formFullyQualifiedName(dir, c.getName(), false));
                }
                v.add(c);
            }
        }
        return v;
    }

    /** Marks the domain of a vCenter, and each domain below it, with that vCenter as the console's trees take them. */
    private static void markVcDomain(AppDirComponent c, String path) throws ServiceException {
        // Nothing is set when no virtual center covers the path. virtualCenterDir is true only
        // when the path is the center's own directory, and false for a domain below it.
        String d = PolicyIdentifier.normalizeDomain(path);
        VmwareVirtualCenter vc = vmware().getVcByPath(d);
        if (null != vc) {
            c.setDirInVcDomain(true);
            c.setVirtualCenterDir(d.equals(vc.getDirectory()));
            c.setVcCid(vc.getVcCid());
        }
    }

    /** A client as the console's trees take it: an AppClient that carries its descriptor. */
    private static AppClient appClient(String cid, ClientDescriptor cd) {
        // With a null descriptor the client keeps only its cid as ID and location, and the machine
        // flag; name and directory stay unset.
        AppClient c = new AppClient(cid);
        c.setLocation(cid);
        c.setIsMachine(true);
        c.setDescriptor(cd);
        c.setClientDescriptor(cd);
        if (null != cd) {
            c.setName(cd.getNodeName());
            c.setDirectory(PolicyIdentifier.normalizeDomain(cd.getDomain()));
        }
        return c;
    }

    /**
     * The registry's clients in dir (at any depth below it when inclusive) that meet the console's
     * filters: the client's name exactly, its domain exactly or, when inclusive, by its start.
     */
    private Vector<AppDirComponent> clients(String dir, String client, String domain, boolean inclusive) throws RemoteException, ServiceException {
        Vector<AppDirComponent> v = new Vector<AppDirComponent>();
        String d = PolicyIdentifier.normalizeDomainWithEndSlash(dir);
        String df = null == domain ? null : PolicyIdentifier.normalizeDomain(domain);
        for (ClientDescriptor cd : cr().getDescriptors()) {
            String cdDomain = PolicyIdentifier.normalizeDomain(cd.getDomain());
            String cdDir = PolicyIdentifier.normalizeDomainWithEndSlash(cdDomain);
            // The dir test compares end-slash forms, by prefix when inclusive and by equality
            // otherwise. The name and domain filters go to PolicyUtils.testFilterValue, the domain
            // one with the inclusive flag and normalized only when given. Example: for dir "/a", a
            // client in "/a/b" has "/a/b/", which is not "/a/", so only the inclusive form keeps
            // it.
            if ((inclusive ? cdDir.startsWith(d) : cdDir.equals(d)) && PolicyUtils.testFilterValue(client, cd.getNodeName(), false)
                    && PolicyUtils.testFilterValue(df, cdDomain, inclusive)) {
                v.add(appClient(cd.getCid(), cd));
            }
        }
        return v;
    }

    public Vector<AppDirComponent> getDirectoryListing(String dir) throws RemoteException, ServiceException {
        return listing(dir, null);
    }

    public Vector<AppDirComponent> getDirectoryOnlyListing(String dir) throws RemoteException, ServiceException {
        // Only the grid's domain elements.
        return listing(dir, AvmgrConstants.DIRECTORY_ELEMENT);
    }

    public Vector<AppDirComponent> getClientListing(String dir) throws RemoteException, ServiceException {
        // Only machine elements, each turned into a client from the registry.
        return listing(dir, AvmgrConstants.MACHINE_ELEMENT);
    }

    public Vector<AppDirComponent> getClientOnlyListing(String dir) throws RemoteException, ServiceException {
        return listing(dir, AvmgrConstants.MACHINE_ELEMENT);
    }

    public Vector<String> getSupportedDomains() throws RemoteException, ServiceException {
        // The grid's authentication domains, copied into a new Vector.
        return new Vector<String>(dpn().getAuthenticationDomains());
    }

    public Vector<AppUser> getUsers(String path) throws ServiceException {
        Vector<AppUser> v = new Vector<AppUser>();
        try {
            // Every USERLISTREC element anywhere in the grid's user document for path becomes one
            // AppUser.
            NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(dpn().getUsers(path)))).getElementsByTagName(AvmgrConstants.USERLISTREC_ELEMENT);
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                AvmgrPrivilege priv = AvmgrPrivilege.UNKNOWN;
                // Privileges are tried in declaration order and the first equal level wins; a
                // level that matches none leaves UNKNOWN.
                for (AvmgrPrivilege p : AvmgrPrivilege.values()) {
                    if (AvmgrPrivilege.isEqualPrivilegeLevel(p.getPriv(), e.getAttribute(AvmgrConstants.PRIVILEGE_ATTRIBUTE))) {
                        priv = p;
                        break;
                    }
                }
                AppUser u = new AppUser(e.getAttribute(AvmgrConstants.USERNAME_ATTRIBUTE), priv, PolicyIdentifier.normalizeDomain(path), null);
                // DOM's getAttribute returns an empty string, not null, when the element lacks the
                // attribute.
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
        // The grid takes the directory, name, privilege level and password, in that order.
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
        // With the parameters in the order the comment above gives (path, user, password,
        // privilege), swapping name2 and name3 hands the grid path, user, privilege, password, the
        // same order addUser(AppUser, ...) uses.
        return dpn().addUser(username, password, name3, name2, loginPrincipal);
    }

    public boolean addExternalUser(String username, String pw, String name2, String name3, LoginPrincipal loginpal) throws RemoteException, ServiceException {
        // Same argument order as the addUser above, for an external user.
        return dpn().addExternalUser(username, pw, name3, name2, loginpal);
    }

    /** VCENTER_DOMAIN for the domain of a vCenter, VCENTER_SUBDOMAIN below one, else NOT_A_VCENTER_DOMAIN. */
    public int isVirtualCenterDomain(String domain) throws ServiceException {
        // Every virtual center under the root is checked. An exact match returns at once, while a
        // prefix match with a slash only records VCENTER_SUBDOMAIN and keeps looking in case a
        // later center matches exactly. Example with a center at "/vc1": "/vc1" gives
        // VCENTER_DOMAIN, "/vc1/h" gives VCENTER_SUBDOMAIN and "/vc10" gives NOT_A_VCENTER_DOMAIN.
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
            // A RemoteException is rethrown as a ServiceException that keeps it as the cause.
            throw new ServiceException(e.getMessage(), e);
        }
        return rc;
    }

    public AppStatus retireClient(String cid, Date retireDate, boolean updateRemote, Date purgeDate, LoginPrincipal loginPrincipal, int confirmedAction) throws ServiceException, RemoteException {
        return retireClient(cid, loginPrincipal, purgeDate);
    }

    public AppStatus retireClient(String cid, String parentCid, Date retireDate, boolean updateRemote, Date remoteExpires, LoginPrincipal loginPrincipal, int confirmedAction) throws ServiceException, RemoteException {
        return retireClient(cid, loginPrincipal, retireDate);
    }

    public AppStatus deleteClient(String CID, String parentCid, String CName, LoginPrincipal principal, int confirmedAction, boolean delRemoteBackups) throws RemoteException, ServiceException {
        return deleteClient(CID, CName, principal);
    }

    public Vector<AppDirComponent> getDirectoryListing(String dir, Integer requiredPID) throws RemoteException, ServiceException {
        return listing(dir, null);
    }

    /** Moves the client to the domain toPath in the grid and in the registry. */
    public AppStatus moveClient(String CID, String toPath, LoginPrincipal logPrincipal, boolean MOVE_CLIENT) throws RemoteException, ServiceException {
        // The CID must be registered, since the descriptor is used without a null check; the grid
        // moves the machine from its current node name and domain.
        ClientDescriptor cd = cr().getClientDescriptor(CID);
        dpn().moveMachine(cd.getNodeName(), cd.getDomain(), toPath, null, logPrincipal);
        // The domain changes only after the grid move, so the grid received the old domain as the
        // source; the caller gets the status of the registry update.
        cd.setDomain(PolicyIdentifier.normalizeDomain(toPath));
        return updateClient(cd, logPrincipal);
    }

    public boolean deleteReplClients(Collection<String> cids, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("deleteReplClients is not written yet");
    }

    public AppStatus deleteClientByName(String CName, LoginPrincipal principal) throws RemoteException, ServiceException {
        throw new ServiceException("deleteClientByName is not written yet");
    }

    public AppStatus deleteClientByName(String cName, LoginPrincipal principal, int confirmedAction) throws RemoteException, ServiceException {
        throw new ServiceException("deleteClientByName is not written yet");
    }

    /** Keeps the contact details of the domain (its cid) that the console's Edit Domain sends. */
    public AppStatus updateDirectory(AppDirectory dir, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // The domain is found by its cid; an unknown cid is refused, with the cid in the event
        // where the domain would go.
        String path = dpn().getDomainPathFromCid(dir.getID());
        if (null == path) {
            return refused(EventCodeConstants.APP_DOMAIN_DOES_NOT_EXIST, dir.getID(), loginPrincipal);
        }
        // Only the contact details are sent; the domain's name and place are left as they are.
        return status(dpn().updateContactInfo(path, null, contactInfo(dir), loginPrincipal));
    }

    public AppStatus addClient(Registrant r, LoginPrincipal loginPrincipal, VmwareMorDescriptor mor) throws RemoteException, ServiceException {
        // Same null-means-success rule as addClient(Registrant, ...), with mor passed on to
        // preRegister.
        ClientRegistryError err = cr().preRegister(r, loginPrincipal, mor);
        return null == err ? status(true) : err;
    }

    public AppStatus addClient(Registrant r, LoginPrincipal loginPrincipal, VmwareMorDescriptor mor, boolean overwriteIfClientExists) throws RemoteException, ServiceException {
        throw new ServiceException("addClient is not written yet");
    }

    public AppStatus addRetiredClientForMigration(Registrant r, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // Same null-means-success rule, through the registry's pre-registration for retired
        // clients.
        ClientRegistryError err = cr().preRegisterRetiredClientForMigration(r, loginPrincipal);
        return null == err ? status(true) : err;
    }

    public AppStatus addVirtualCenter(Registrant r, VmwareVirtualCenterDescriptor vc, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // The virtual center is added by the VmwareService, whose status is returned as it is.
        return vmware().addVc(vc, loginPrincipal);
    }

    public boolean deleteDirectories(Set<String> vSet, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("deleteDirectories is not written yet");
    }

    /**
     * Deletes the domain (its cid) and the domains below it, as the console's Delete Domain tells: their clients
     * are deleted (to the deleted domain) and their LDAP maps go. Refused while groups are in them, or while the
     * grid still finds a client in them (one the registry does not hold).
     */
    public AppStatus deleteDirectory(String ID, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // An unknown cid is refused before anything is checked or removed.
        String path = dpn().getDomainPathFromCid(ID);
        if (null == path) {
            return refused(EventCodeConstants.APP_DOMAIN_DOES_NOT_EXIST, ID, loginPrincipal);
        }
        String d = PolicyIdentifier.normalizeDomainWithEndSlash(path);
        // Any group whose domain is the path or lies below it, by the same end-slash prefix test,
        // refuses the whole delete before any client is touched.
        for (GroupDescriptor gd : GroupStore.getInstance().getGroupDescriptors()) {
            if (PolicyIdentifier.normalizeDomainWithEndSlash(gd.getDomain()).startsWith(d)) {
                return refused(EventCodeConstants.APP_DOMAIN_HAS_GROUPS, path, loginPrincipal);
            }
        }
        // Registry clients anywhere in the subtree are deleted first, each moved to the grid's
        // deleted domain and dropped from the registry.
        for (ClientDescriptor cd : getAllClients(path)) {
            deleteClient(cd.getCid(), cd.getNodeName(), loginPrincipal);
        }
        List<String> domains = new ArrayList<String>(dpn().getSubDomains(path));
        // The list is reversed and the domain itself is appended, so it is deleted after every
        // subdomain getSubDomains returns.
        Collections.reverse(domains);
        domains.add(path);
        try {
            for (String domain : domains) {
                dpn().deleteDomain(domain, loginPrincipal);
                ((LdapManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ldap.LdapManagerService"))
                        .deleteDpnDomainMaps(loginPrincipal, domain);
            }
        } catch (ServiceException e) {
            // A ServiceException from a domain delete or from its LDAP map removal stops the loop;
            // domains already deleted stay deleted, and the refusal names the top path.
            return refused(EventCodeConstants.APP_FAILED_DIRECTORY_REMOVE, path, loginPrincipal);
        }
        return status(true);
    }

    public AppUser getUser(String name) throws ServiceException {
        throw new ServiceException("getUser is not written yet");
    }

    /** The contact kept in the registry for the client at path, else the one the grid keeps for the domain at path. */
    public AppClient getContactInformation(String path) throws ServiceException {
        // The path is first tried as a client's fully qualified name in the registry; only when no
        // client has that name is it read from the grid as a domain.
        ClientDescriptor cd = cr().getClientDescriptorByName(PolicyIdentifier.normalizeDomain(path));
        if (null == cd) {
            Element e;
            try {
                // The contact details are the attributes of the grid's contactinfo document
                // element; absent ones come back as empty strings.
                e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(dpn().getContactInfo(path, null)))).getDocumentElement();
            } catch (ServiceException x) {
                throw x;
            } catch (Exception x) {
                throw new ServiceException("Cannot read the contact of " + path, x);
            }
            AppClient c = new AppClient();
            c.setContact(e.getAttribute(AvmgrConstants.CONTACT_ATTRIBUTE));
            c.setPhone(e.getAttribute(AvmgrConstants.PHONE_ATTRIBUTE));
            c.setEmail(e.getAttribute(AvmgrConstants.EMAIL_ATTRIBUTE));
            c.setLocation(e.getAttribute(AppDirComponent.LOCATION_KEY));
            return c;
        }
        // A registered client comes back as a full tree client carrying the registry's contact
        // fields.
        AppClient c = appClient(cd.getCid(), cd);
        c.setContact(cd.getContactName());
        c.setPhone(cd.getContactPhone());
        c.setEmail(cd.getContactEmail());
        c.setLocation(cd.getContactLocation());
        return c;
    }

    public AppDirComponent getAppDirComponent(String dir) throws RemoteException, ServiceException {
        String d = PolicyIdentifier.normalizeDomain(dir);
        // The ID is the grid's id for the normalized domain.
        AppDirectory c = new AppDirectory(dpn().getDomainId(d));
        // Name and parent are split at the last slash: "/a/b" gives "b" under "/a", "/a" gives "a"
        // under "/", and for "/" the name and the parent are both "/".
        c.setName("/".equals(d) ? d : d.substring(d.lastIndexOf('/') + 1));
        c.setDirectory(0 == d.lastIndexOf('/') ? "/" : d.substring(0, d.lastIndexOf('/')));
        markVcDomain(c, d);
        return c;
    }

    public Vector<AppDirComponent> getAvmgrDirectoryAndClientListing(String dir) throws RemoteException, ServiceException {
        return listing(dir, null);
    }

    public AppClient getAvmgrClient(String cid, String name) throws RemoteException, ServiceException {
        throw new ServiceException("getAvmgrClient is not written yet");
    }

    public Vector<AppDirComponent> getAllClients2(String dir, String clientFilter, String domainFilter) throws ServiceException, RemoteException {
        // Clients in dir itself only, filtered by name and by exact domain.
        return clients(dir, clientFilter, domainFilter, false);
    }

    public Vector<AppDirComponent> getAllClientsInclusive(String dir, String clientFilter, String domainFilter) throws RemoteException, ServiceException {
        // Clients at any depth below dir, with the domain filter also matching by start.
        return clients(dir, clientFilter, domainFilter, true);
    }

    public Vector<AppDirComponent> getAllClientsInclusive(String dir, boolean includeReplicatedRetired) throws RemoteException, ServiceException {
        Vector<AppDirComponent> v = clients(dir, null, null, true);
        // When the flag is false, clients in the retired or replicate trees are dropped. Both
        // prefixes end in a slash, so a client directly in "/X" (which becomes "/X/") counts,
        // while a sibling whose name only starts the same does not.
        if (!includeReplicatedRetired) {
            // The iterator's own remove is used so the vector can shrink during the walk.
            for (Iterator<AppDirComponent> i = v.iterator(); i.hasNext();) {
                String d = PolicyIdentifier.normalizeDomainWithEndSlash(i.next().getDirectory());
                if (d.startsWith("/" + MCDirectory.MC_RETIRED + "/") || d.startsWith("/" + MCDirectory.REPLICATE + "/")) {
                    i.remove();
                }
            }
        }
        return v;
    }

    public List<ClientDescriptor> getClientDescriptors(String fqn) {
        throw new ServiceException("getClientDescriptors is not written yet");
    }

    /** Whether the role may restore to another client or location, as set in the preferences; allowed unless set. */
    public boolean getAllowDirectedRestores(AvmgrPrivilege priv) throws RemoteException, ServiceException {
        // The key is "allow_directed_restores_" followed by the privilege's enum name; the default
        // of true applies when that key is unset.
        return Preferences.systemRoot().node("com/fendalio/mc").getBoolean("allow_directed_restores_" + priv.name(), true);
    }

    public AppStatus addClient(AppClient client, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("addClient is not written yet");
    }

    public AppStatus addProxyClient(Registrant r, ArrayList<VmwareDataStoreDescriptor> dataStores, ArrayList<GroupDescriptor> groups, LoginPrincipal lp) throws RemoteException, ServiceException {
        // The proxy is registered first; when that fails, its status comes back and nothing else
        // is done.
        AppStatus as = addClient(r, lp);
        if (as.isSuccessful()) {
            // The new client is found by the fully qualified name built from the registrant's
            // normalized domain and host name, so preRegister must have made it findable under
            // that name.
            String cid = cr().getClientDescriptorByName(PolicyIdentifier.formFullyQualifiedName(PolicyIdentifier.normalizeDomain(r.mcs_domain), r.host_name, false)).getCid();
            // A datastore map replaces the status with the VmwareService's result; the groups are
            // set whatever that result is.
            if (null != dataStores) {
                as = vmware().addProxyDataStoreMap(cid, dataStores);
            }
            setProxyGroups(cid, groups);
        }
        return as;
    }

    /** targetVcCid is the vCenter the console's Proxy panel edits the proxy for (null for a new proxy), not a domain to move it to. */
    public AppStatus updateProxyClient(ProxyClientDescriptor cd, ArrayList<VmwareDataStoreDescriptor> dataStores, ArrayList<GroupDescriptor> groups, String targetVcCid, LoginPrincipal lp) throws RemoteException, ServiceException {
        // With no datastores, the maps stay as they are and the status starts out successful. The
        // groups are set either way, and the registry update runs only when the datastore status
        // is successful.
        AppStatus as = null == dataStores ? status(true) : vmware().updateProxyDataStoreMap(cd.getCid(), dataStores, lp);
        setProxyGroups(cd.getCid(), groups);
        return as.isSuccessful() ? updateClient(cd, lp) : as;
    }

    public AppStatus updateVcClient(VcClientDescriptor cd, LoginPrincipal lp) throws ServiceException, RemoteException {
        return vmware().updateVc(cd, lp);
    }

    public int withinSameVirtualCenterDomain(String domain1, String domain2) throws RemoteException, ServiceException {
        throw new ServiceException("withinSameVirtualCenterDomain is not written yet");
    }

    public Vector<AppDirComponent> getClientsUnderContainerClient(String cid) throws RemoteException, ServiceException {
        Vector<AppDirComponent> v = new Vector<AppDirComponent>();
        // The cid must belong to a container client held as an HleClientDescriptor, or the cast
        // throws; each client under it becomes a tree client.
        for (ClientDescriptor cd : cr().getClientsUnderContainerClient((HleClientDescriptor) cr().getClientDescriptor(cid))) {
            v.add(appClient(cd.getCid(), cd));
        }
        return v;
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
        return vmware().refreshVcCacheData(vcCid);
    }

    public boolean hasActiveJobForVCenter(String vcCid) throws ServiceException, RemoteException {
        // The virtual center's own cid is checked together with the cid of every registered VM
        // client whose vcCid matches it; an active job for any of them gives true.
        List<String> cids = new ArrayList<String>();
        cids.add(vcCid);
        for (ClientDescriptor cd : cr().getDescriptors()) {
            if (cd instanceof VmClientDescriptor && vcCid.equals(((VmClientDescriptor) cd).getVcCid())) {
                cids.add(cd.getCid());
            }
        }
        return !((WorkOrderSchedulingServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.wo.WorkOrderSchedulingService"))
                .findActiveJobs(cids).isEmpty();
    }

    public Vector<AppDirComponent> getAllDirectoryOnlyListing(String dir) throws RemoteException, ServiceException {
        Vector<AppDirComponent> v = new Vector<AppDirComponent>();
        // Each subdomain becomes a component through getAppDirComponent, which costs one grid id
        // lookup and one virtual center check per domain.
        for (String d : dpn().getSubDomains(PolicyIdentifier.normalizeDomain(dir))) {
            v.add(getAppDirComponent(d));
        }
        return v;
    }

    public ArrayList<ProxyClientDescriptor> getGroupProxies(String gid) throws ServiceException, RemoteException {
        ArrayList<ProxyClientDescriptor> l = new ArrayList<ProxyClientDescriptor>();
        for (String cid : getGroupProxyCidList(gid)) {
            // Each proxy cid is resolved through the registry and must be a VmwareProxyClient, or
            // the cast throws.
            l.add(new ProxyClientDescriptor((VmwareProxyClient) cr().getClient(cid)));
        }
        return l;
    }

    public ArrayList<String> getGroupProxyCidList(String gid) throws ServiceException, RemoteException {
        // The group must exist in the group store.
        return GroupStore.getInstance().getGroup(gid).getGroupProxies();
    }

    public ArrayList<String> getGroupCidListByProxy(String vcClientCid, String proxyCid) throws ServiceException, RemoteException {
        ArrayList<String> l = new ArrayList<String>();
        // The IDs of the groups getGroupListByProxy returns, in the same order.
        for (GroupDescriptor gd : getGroupListByProxy(vcClientCid, proxyCid)) {
            l.add(gd.getID());
        }
        return l;
    }

    public ArrayList<GroupDescriptor> getGroupListByProxy(String vcCid, String proxyCid) throws ServiceException, RemoteException {
        ArrayList<GroupDescriptor> l = new ArrayList<GroupDescriptor>();
        for (GroupDescriptor gd : GroupStore.getInstance().getGroupListByProxy(proxyCid)) {
            // Keeps only the proxy's groups whose vcCid equals the one given; vcCid must be
            // non-null.
            if (vcCid.equals(gd.getVcCid())) {
                l.add(gd);
            }
        }
        return l;
    }

    public AppStatus updateGroupProxyMap(String gid, ArrayList<String> proxies, LoginPrincipal lp) throws ServiceException, RemoteException {
        // The given list replaces the group's proxies, and the status mirrors the boolean from
        // updateGroupProxies.
        return status(GroupStore.getInstance().updateGroupProxies(gid, proxies));
    }

}
