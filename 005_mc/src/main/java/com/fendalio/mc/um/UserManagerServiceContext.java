/*
 * Server-side adapter that exposes a user, directory and client management API to remote callers
 * by forwarding each call to a local service object. The local service is injected through
 * setService and held in one field that every method reads, so it must be set before any remote
 * call arrives. Each method first calls the inherited env.invokeService with the delegate, its own
 * method name as a string and the inherited subj, then calls the delegate method of the same name
 * with the arguments. Where a method takes a LoginPrincipal, the caller's value is ignored and
 * env.getLoginPrincipal() is passed on instead. The delegate's result or exception goes straight
 * back to the caller.
 */
package com.fendalio.mc.um;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.cr.ClientDescriptor;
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
import java.util.Date;
import java.util.Set;
import java.util.Vector;

/**
 * Implements the remote interface by forwarding alone. No method keeps state beyond the delegate
 * reference, and return values are passed back as the delegate produced them.
 */
public class UserManagerServiceContext extends ServiceContextImpl implements
        UserManagerServiceRemoteAPI {

    /**
     * Delegate for every operation. It stays null until setService runs and is read without checks
     * on each call, so a context used before injection hands null to invokeService and then fails
     * on the delegate call.
     */
    private UserManagerServiceAPI service;

    /**
     * Public constant holding the fully qualified name of UserManagerService in this package.
     * Nothing in this class reads it.
     */
    public static final String SERVICE_NAME = "com.fendalio.mc.um.UserManagerService";

    /**
     * Passes the node to ServiceContextImpl. The delegate is not set here, so construction alone
     * leaves the context unable to serve calls.
     */
    public UserManagerServiceContext(Node node) throws RemoteException {
        super(node);
    }

    /**
     * Casts the generic local service to UserManagerServiceAPI, so an object of another type
     * throws ClassCastException here rather than on the first remote call. A later call replaces
     * the delegate for all following requests.
     */
    public void setService(ServiceAPILocal s) {
        service = (UserManagerServiceAPI) s;
    }

    /**
     * Pattern used throughout: invokeService runs before the delegate and gets the method name as
     * a plain string, so renaming a method leaves that string stale unless it is edited too. If
     * invokeService throws, the delegate is never reached. The principal argument is not
     * forwarded; env.getLoginPrincipal() takes its place, so the identity the delegate sees comes
     * from env whatever the caller passed.
     */
    @Override
    public AppStatus addClient(Registrant r, LoginPrincipal principal)
            throws RemoteException, ServiceException {
        env.invokeService(service, "addClient", subj);
        return service.addClient(r, env.getLoginPrincipal());
    }

    /**
     * Same as the two-argument form plus the VmwareMorDescriptor, which is forwarded unchanged.
     * Both overloads report "addClient" to invokeService, so it cannot tell them apart by name.
     */
    @Override
    public AppStatus addClient(Registrant r, LoginPrincipal principal,
            VmwareMorDescriptor desc) throws RemoteException, ServiceException {
        env.invokeService(service, "addClient", subj);
        return service.addClient(r, env.getLoginPrincipal(), desc);
    }

    /**
     * The userName parameter is ignored like every other principal argument. The directory object
     * itself is forwarded as received.
     */
    @Override
    public AppStatus addDirectory(AppDirectory dir, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "addDirectory", subj);
        return service.addDirectory(dir, env.getLoginPrincipal());
    }

    /**
     * Both lists go to the delegate as the same references the caller passed. This method neither
     * copies nor checks them, so empty or null lists reach the delegate as they are.
     */
    @Override
    public AppStatus addProxyClient(Registrant client,
            ArrayList<VmwareDataStoreDescriptor> lstDatastores,
            ArrayList<GroupDescriptor> lstGroup, LoginPrincipal principal)
            throws RemoteException, ServiceException {
        env.invokeService(service, "addProxyClient", subj);
        return service.addProxyClient(client, lstDatastores, lstGroup,
                env.getLoginPrincipal());
    }

    /**
     * Adds the user under the env principal. The AppStatus from the delegate is returned without
     * inspection.
     */
    @Override
    public AppStatus addUser(AppUser user, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "addUser", subj);
        return service.addUser(user, env.getLoginPrincipal());
    }

    /**
     * Forwards the registrant and the virtual center descriptor together in one delegate call,
     * with the env principal as the acting identity.
     */
    @Override
    public AppStatus addVirtualCenter(Registrant r,
            VmwareVirtualCenterDescriptor vc, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "addVirtualCenter", subj);
        return service.addVirtualCenter(r, vc, env.getLoginPrincipal());
    }

    /**
     * Shortest deleteClient form: only the client id, its fully qualified name and the env
     * principal reach the delegate.
     */
    @Override
    public AppStatus deleteClient(String CID, String fqn, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "deleteClient", subj);
        return service.deleteClient(CID, fqn, env.getLoginPrincipal());
    }

    /**
     * Adds confirmedAction, an int passed through untouched. Any meaning of its values is decided
     * by the delegate.
     */
    @Override
    public AppStatus deleteClient(String CID, String fqn,
            LoginPrincipal userName, int confirmedAction)
            throws RemoteException, ServiceException {
        env.invokeService(service, "deleteClient", subj);
        return service.deleteClient(CID, fqn, env.getLoginPrincipal(),
                confirmedAction);
    }

    /**
     * Widest deleteClient form, also carrying parentCid and delRemoteBackups. All three overloads
     * share the name "deleteClient" in the invokeService call.
     */
    @Override
    public AppStatus deleteClient(String CID, String parentCid, String fqn,
            LoginPrincipal userName, int confirmedAction,
            boolean delRemoteBackups) throws RemoteException, ServiceException {
        env.invokeService(service, "deleteClient", subj);
        return service.deleteClient(CID, parentCid, fqn,
                env.getLoginPrincipal(), confirmedAction, delRemoteBackups);
    }

    /**
     * Deletes by fully qualified name only, without a client id. The fqn string goes to the
     * delegate unchanged.
     */
    @Override
    public AppStatus deleteClientByName(String fqn, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "deleteClientByName", subj);
        return service.deleteClientByName(fqn, env.getLoginPrincipal());
    }

    /**
     * Name-based variant that carries confirmedAction through, matching the id-based overload
     * above.
     */
    @Override
    public AppStatus deleteClientByName(String fqn, LoginPrincipal userName,
            int confirmedAction) throws RemoteException, ServiceException {
        env.invokeService(service, "deleteClientByName", subj);
        return service.deleteClientByName(fqn, env.getLoginPrincipal(),
                confirmedAction);
    }

    /**
     * Returns a boolean rather than AppStatus, passed back directly. The set of names is forwarded
     * as the same reference.
     */
    @Override
    public boolean deleteDirectories(Set<String> cFqNames,
            LoginPrincipal userName) throws ServiceException, RemoteException {
        env.invokeService(service, "deleteDirectories", subj);
        return service.deleteDirectories(cFqNames, env.getLoginPrincipal());
    }

    @Override
    public AppStatus deleteDirectory(String ID, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "deleteDirectory", subj);
        return service.deleteDirectory(ID, env.getLoginPrincipal());
    }

    /**
     * The whole AppUser object is forwarded. Which of its fields identify the user is left to the
     * delegate.
     */
    @Override
    public AppStatus deleteUser(AppUser user, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "deleteUser", subj);
        return service.deleteUser(user, env.getLoginPrincipal());
    }

    /**
     * The read methods from here on take no principal, so only invokeService and the arguments
     * themselves reach the delegate. The replicated-client flag is passed through.
     */
    @Override
    public Vector<ClientDescriptor> getAllClients(String dir,
            boolean includeReplicatedClient) throws RemoteException,
            ServiceException {
        env.invokeService(service, "getAllClients", subj);
        return service.getAllClients(dir, includeReplicatedClient);
    }

    /**
     * Declares ServiceException by its full name, which is the same type imported above. Both
     * filter strings reach the delegate unchanged.
     */
    @Override
    public Vector<AppDirComponent> getAllClients2(String dir,
            String clientFilter, String domainFilter)
            throws com.fendalio.asn.service.ServiceException, RemoteException {
        env.invokeService(service, "getAllClients2", subj);
        return service.getAllClients2(dir, clientFilter, domainFilter);
    }

    /**
     * This boolean overload and the filter overload below share the invokeService name
     * "getAllClientsInclusive".
     */
    @Override
    public Vector<AppDirComponent> getAllClientsInclusive(String dir, boolean includeReplicatedRetired)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getAllClientsInclusive", subj);
        return service.getAllClientsInclusive(dir, includeReplicatedRetired);
    }

    @Override
    public Vector<AppDirComponent> getAllClientsInclusive(String dir,
            String clientFilter, String domainFilter) throws RemoteException, ServiceException {
        env.invokeService(service, "getAllClientsInclusive", subj);
        return service.getAllClientsInclusive(dir, clientFilter, domainFilter);
    }

    /**
     * Answers from the privilege object alone. No directory or principal is involved in this
     * forward.
     */
    @Override
    public boolean getAllowDirectedRestores(AvmgrPrivilege priv)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getAllowDirectedRestores", subj);
        return service.getAllowDirectedRestores(priv);
    }

    @Override
    public AppDirComponent getAppDirComponent(String dir)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getAppDirComponent", subj);
        return service.getAppDirComponent(dir);
    }

    @Override
    public Vector<AppDirComponent> getAvmgrDirectoryAndClientListing(String dir)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getAvmgrDirectoryAndClientListing", subj);
        return service.getAvmgrDirectoryAndClientListing(dir);
    }

    /**
     * Returns the delegate's primitive count as is. Nothing is cached here, so each call repeats
     * the invokeService step and the delegate lookup.
     */
    @Override
    public int getClientCount(String directory) throws RemoteException,
            ServiceException {
        env.invokeService(service, "getClientCount", subj);
        return service.getClientCount(directory);
    }

    @Override
    public Vector<AppDirComponent> getClientOnlyListing(String dir)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getClientOnlyListing", subj);
        return service.getClientOnlyListing(dir);
    }

    /**
     * Looks up by path and returns the delegate's AppClient, including null if the delegate
     * returns null.
     */
    @Override
    public AppClient getContactInformation(String path) throws RemoteException,
            ServiceException {
        env.invokeService(service, "getContactInformation", subj);
        return service.getContactInformation(path);
    }

    /**
     * Also declares EventServiceException, so callers of this overload must handle it as well as
     * the usual two.
     */
    @Override
    public Vector<AppDirComponent> getDirectoryListing(String dir)
    		throws RemoteException, ServiceException, EventServiceException {
        env.invokeService(service, "getDirectoryListing", subj);
        return service.getDirectoryListing(dir);
    }
    
    /**
     * Has the same three-exception signature as the single-argument getDirectoryListing. The two
     * listing methods differ only in the delegate method they reach.
     */
    @Override
    public Vector<AppDirComponent> getClientListing(String dir) 
    		throws RemoteException, ServiceException, EventServiceException {
        env.invokeService(service, "getClientListing", subj);
        return service.getClientListing(dir);
    }

    /**
     * Uses the same invokeService name as the one-argument form. requiredPID is a boxed Integer,
     * so null can be passed and is forwarded as null.
     */
    @Override
    public Vector<AppDirComponent> getDirectoryListing(String dir,
            Integer requiredPID) throws RemoteException, ServiceException {
        env.invokeService(service, "getDirectoryListing", subj);
        return service.getDirectoryListing(dir, requiredPID);
    }

    @Override
    public Vector<AppDirComponent> getDirectoryOnlyListing(String dir)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getDirectoryOnlyListing", subj);
        return service.getDirectoryOnlyListing(dir);
    }

    /**
     * Takes no arguments, so the only step before the delegate call is invokeService.
     */
    @Override
    public Vector<String> getSupportedDomains() throws RemoteException,
            ServiceException {
        env.invokeService(service, "getSupportedDomains", subj);
        return service.getSupportedDomains();
    }

    @Override
    public Vector<AppUser> getUsers(String path) throws RemoteException,
            ServiceException {
        env.invokeService(service, "getUsers", subj);
        return service.getUsers(path);
    }
    
    public AppUser getUser(String userFQN) throws RemoteException, ServiceException {
    	env.invokeService(service, "getUser", subj);
    	return service.getUser(userFQN);
    }

    /**
     * Returns an int rather than a boolean, passed back unchanged from the delegate.
     */
    @Override
    public int isVirtualCenterDomain(String domainPath) throws RemoteException,
            ServiceException {
        env.invokeService(service, "isVirtualCenterDomain", subj);
        return service.isVirtualCenterDomain(domainPath);
    }

    /**
     * The target path and the retired-client flag are forwarded as given. Only the principal is
     * replaced.
     */
    @Override
    public AppStatus moveClient(String CID, String toPath, LoginPrincipal userName, boolean isRetiredClientMove)
            throws RemoteException, ServiceException {
        env.invokeService(service, "moveClient", subj);
        return service.moveClient(CID, toPath, env.getLoginPrincipal(), isRetiredClientMove);
    }

    /**
     * Five retireClient overloads follow, and all report "retireClient" to invokeService. This one
     * sets a single expiry date.
     */
    @Override
    public AppStatus retireClient(String CID, LoginPrincipal userName, Date expires)
            throws RemoteException, ServiceException {
        env.invokeService(service, "retireClient", subj);
        return service.retireClient(CID, env.getLoginPrincipal(), expires);
    }

    @Override
    public AppStatus retireClient(String CID, LoginPrincipal userName,
            Date expires, int confirmedAction) throws RemoteException,
            ServiceException {
        env.invokeService(service, "retireClient", subj);
        return service.retireClient(CID, env.getLoginPrincipal(), expires,
                confirmedAction);
    }

    /**
     * All three values are forwarded together whatever updateRemote holds, so the remote date is
     * passed even when the flag is false.
     */
    @Override
    public AppStatus retireClient(String cid, Date localExpires,
            boolean updateRemote, Date remoteExpires, LoginPrincipal userName)
            throws ServiceException, RemoteException {
        env.invokeService(service, "retireClient", subj);
        return service.retireClient(cid, localExpires, updateRemote,
                remoteExpires, env.getLoginPrincipal());
    }

    @Override
    public AppStatus retireClient(String cid, Date localExpires,
            boolean updateRemote, Date remoteExpires, LoginPrincipal userName,
            int confirmedAction) throws ServiceException, RemoteException {
        env.invokeService(service, "retireClient", subj);
        return service.retireClient(cid, localExpires, updateRemote,
                remoteExpires, env.getLoginPrincipal(), confirmedAction);
    }

    /**
     * Most complete form, adding parentCid ahead of the dates. The argument order must match the
     * delegate's, because swapping localExpires and remoteExpires would still compile: both are
     * Date.
     */
    @Override
    public AppStatus retireClient(String cid, String parentCid,
            Date localExpires, boolean updateRemote, Date remoteExpires,
            LoginPrincipal userName, int confirmedAction)
            throws ServiceException, RemoteException {
        env.invokeService(service, "retireClient", subj);
        return service.retireClient(cid, parentCid, localExpires, updateRemote,
                remoteExpires, env.getLoginPrincipal(), confirmedAction);
    }

    @Override
    public AppStatus updateClient(ClientDescriptor client,
            LoginPrincipal userName) throws RemoteException, ServiceException {
        env.invokeService(service, "updateClient", subj);
        return service.updateClient(client, env.getLoginPrincipal());
    }

    /**
     * Passes updateChangeBlockTracking through as the third argument. The two-argument form above
     * omits it instead of supplying a default here.
     */
    @Override
    public AppStatus updateClient(ClientDescriptor client,
            LoginPrincipal userName, boolean updateChangeBlockTracking)
            throws RemoteException, ServiceException {
        env.invokeService(service, "updateClient", subj);
        return service.updateClient(client, env.getLoginPrincipal(),
                updateChangeBlockTracking);
    }

    @Override
    public AppStatus updateDirectory(AppDirectory dir, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "updateDirectory", subj);
        return service.updateDirectory(dir, env.getLoginPrincipal());
    }

    /**
     * Carries the target virtual center id alongside the two lists. The caller's principal is
     * replaced, as in addProxyClient.
     */
    @Override
    public AppStatus updateProxyClient(ProxyClientDescriptor cd,
            ArrayList<VmwareDataStoreDescriptor> lstDatastores, ArrayList<GroupDescriptor> lstGroups,
            String targetVcCid, LoginPrincipal principal)
            throws RemoteException, ServiceException {
        env.invokeService(service, "updateProxyClient", subj);
        return service.updateProxyClient(cd, lstDatastores, lstGroups, targetVcCid,
                env.getLoginPrincipal());
    }

    /**
     * Password and privilege updates are separate forwards, each passing the whole AppUser with
     * the env principal.
     */
    @Override
    public AppStatus updateUserPassword(AppUser user, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "updateUserPassword", subj);
        return service.updateUserPassword(user, env.getLoginPrincipal());
    }

    @Override
    public AppStatus updateUserPrivilege(AppUser user, LoginPrincipal userName)
            throws RemoteException, ServiceException {
        env.invokeService(service, "updateUserPrivilege", subj);
        return service.updateUserPrivilege(user, env.getLoginPrincipal());
    }

    @Override
    public AppStatus updateVcClient(VcClientDescriptor cd,
            LoginPrincipal principal) throws ServiceException, RemoteException {
        env.invokeService(service, "updateVcClient", subj);
        return service.updateVcClient(cd, env.getLoginPrincipal());
    }

    /**
     * Lists clients under the container with id cid. The Vector is returned as the delegate built
     * it.
     */
    @Override
    public Vector<AppDirComponent> getClientsUnderContainerClient(String cid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getClientsUnderContainerClient", subj);
        return service.getClientsUnderContainerClient(cid);

    }

    /**
     * Takes only an id and no principal, so this path gives the delegate no acting identity.
     */
    @Override
    public AppStatus loadClientExtAttr(String cid) throws ServiceException,
            RemoteException {
        env.invokeService(service, "loadClientExtAttr", subj);
        return service.loadClientExtAttr(cid);
    }

    @Override
    public AppStatus loadDomainExtAttr(String domainId)
            throws ServiceException, RemoteException {
        env.invokeService(service, "loadDomainExtAttr", subj);
        return service.loadDomainExtAttr(domainId);
    }

    @Override
    public Vector<AppDirComponent> getAllDirectoryOnlyListing(String dir) throws ServiceException, RemoteException {
        env.invokeService(service, "getAllDirectoryOnlyListing", subj);
        return service.getAllDirectoryOnlyListing(dir);
    }

    /**
     * The virtual center domain refresh runs under the env principal, not the one passed in.
     */
    @Override
    public AppStatus refreshVcDomain(String vcCid, LoginPrincipal principal)
            throws ServiceException, RemoteException {
        env.invokeService(service, "refreshVcDomain", subj);
        return service.refreshVcDomain(vcCid, env.getLoginPrincipal());
    }

    /**
     * Four group and proxy lookups follow. They take only ids and forward them unchanged.
     */
    @Override
    public ArrayList<String> getGroupProxyCidList(String gid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getGroupProxyCidList", subj);
        return service.getGroupProxyCidList(gid);
    }

    @Override
    public ArrayList<ProxyClientDescriptor> getGroupProxies(String gid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getGroupProxies", subj);
        return service.getGroupProxies(gid);
    }

    @Override
    public ArrayList<String> getGroupCidListByProxy(String vcCid, String gid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getGroupCidListByProxy", subj);
        return service.getGroupCidListByProxy(vcCid, gid);

    }

    @Override
    public ArrayList<GroupDescriptor> getGroupListByProxy(String vcCid,
            String gid) throws ServiceException, RemoteException {
        env.invokeService(service, "getGroupListByProxy", subj);
        return service.getGroupListByProxy(vcCid, gid);
    }

    /**
     * The proxy id list is forwarded as the caller's reference. Nothing here checks it for
     * duplicates or emptiness.
     */
    @Override
    public AppStatus updateGroupProxyMap(String gid,
            ArrayList<String> proxyCidList, LoginPrincipal principal)
            throws ServiceException, RemoteException {
        env.invokeService(service, "updateGroupProxyMap", subj);
        return service.updateGroupProxyMap(gid, proxyCidList, env.getLoginPrincipal());
    }

}
