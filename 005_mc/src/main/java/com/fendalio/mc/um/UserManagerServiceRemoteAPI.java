package com.fendalio.mc.um;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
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
 * Remote service for the client tree, directories, users and vCenter proxy mapping. Every method
 * can throw RemoteException as well as ServiceException, so callers must handle transport failures
 * apart from service errors.
 */
public interface UserManagerServiceRemoteAPI extends ServiceAPI
{

    /**
     * Codes for classifying a domain path against vCenter. Per the notes below, 1 is a vCenter
     * root domain, 2 a leaf holding data centers, 3 a leaf whose vSphere items share one vCenter,
     * and 4 a leaf mixing items from several vCenters.
     */
    public static final int NOT_A_VCENTER_DOMAIN    = 0;
    public static final int VCENTER_DOMAIN          = 1;    // a domain with "/" and "[vcenter ip address]"
    public static final int VCENTER_SUBDOMAIN       = 2;    // a leaf domain with data center(s)
    public static final int SAME_VCENTER_DOMAIN     = 3;    // a leaf domain with vpshere item(s) of the same vcenter
    public static final int DIFF_VCENTER_DOMAIN     = 4;    // a leaf domain with vsphere item(s) of different vcenters

    //
    // Client Tree Methods
    //

    public int isVirtualCenterDomain(String path) throws RemoteException, ServiceException;

    /**
     * Also throws EventServiceException, unlike most listing methods here, so callers need a third
     * catch.
     */
    public Vector<AppDirComponent> getDirectoryListing (String path) throws RemoteException, ServiceException, EventServiceException;
    public Vector<AppDirComponent> getClientListing (String path) throws RemoteException, ServiceException, EventServiceException;

    public Vector<AppDirComponent> getClientsUnderContainerClient(String cid) throws ServiceException, RemoteException;

    public int getClientCount(String path) throws RemoteException, ServiceException;
    public Vector<AppDirComponent> getClientOnlyListing(String path) throws RemoteException, ServiceException;
    /**
     * Overloads the path-based listing above; here the string is a directory and requiredPID narrows the
     * kinds of components returned.
     */
    public Vector<AppDirComponent> getDirectoryListing(String dir, Integer requiredPID) throws RemoteException, ServiceException;
    public Vector<AppDirComponent> getDirectoryOnlyListing(String dir) throws RemoteException, ServiceException;
    public Vector<AppDirComponent> getAllDirectoryOnlyListing(String dir) throws ServiceException, RemoteException;
    public AppDirComponent getAppDirComponent(String path) throws RemoteException, ServiceException;

    /**
     * The two getAllClientsInclusive overloads differ only in arguments: one takes an
     * intermediate-node flag, the other sort field and direction strings.
     */
    public Vector<AppDirComponent> getAllClientsInclusive(String path, boolean includeReplicatedRetired) throws RemoteException, ServiceException;
    public Vector<AppDirComponent> getAllClientsInclusive(String path, String clientFilter, String domainFilter) throws RemoteException, ServiceException;
    public Vector<AppDirComponent> getAllClients2(String path, String clientFilter, String domainFilter) throws  ServiceException, RemoteException;

    /**
     * Returns ClientDescriptor rather than AppDirComponent, unlike the other "all clients" calls.
     */
    public Vector<ClientDescriptor> getAllClients(String path, boolean includeReplicatedClient) throws RemoteException, ServiceException;

    public Vector<AppDirComponent> getAvmgrDirectoryAndClientListing(String path) throws RemoteException, ServiceException;

    public AppStatus addClient(Registrant registrant, LoginPrincipal principal) throws RemoteException, ServiceException;

    /**
     * Variant of addClient that also takes a VMware managed object descriptor for the client.
     */
    public AppStatus addClient(Registrant reg, LoginPrincipal principal, VmwareMorDescriptor mor)
    throws RemoteException, ServiceException;


    /**
     * Proxy data stores and groups are passed as lists alongside the registrant rather than inside
     * it.
     */
    public AppStatus addProxyClient(Registrant proxy, ArrayList<VmwareDataStoreDescriptor> dataStores,
                                    ArrayList<GroupDescriptor> groups, LoginPrincipal principal)
    throws RemoteException, ServiceException;

    /**
     * targetVcCid names the vCenter that the proxy is edited for; it is null for a proxy not yet
     * registered.
     */
    public AppStatus updateProxyClient(ProxyClientDescriptor proxy, ArrayList<VmwareDataStoreDescriptor> dataStores,
                                       ArrayList<GroupDescriptor> groups, String targetVcCid, LoginPrincipal principal)
    throws RemoteException, ServiceException;

    public AppStatus addVirtualCenter(Registrant registrant, VmwareVirtualCenterDescriptor vcDescriptor,
                                      LoginPrincipal principal)
    throws RemoteException, ServiceException;

    public AppStatus updateClient(ClientDescriptor client, LoginPrincipal principal)
    throws RemoteException, ServiceException;

    /**
     * updateChangeBlockTracking is set when the VM's changed block tracking is to be updated too;
     * the two-argument overload omits it.
     */
    public AppStatus updateClient(ClientDescriptor client, LoginPrincipal principal, boolean updateChangeBlockTracking)
    throws RemoteException, ServiceException;

    public AppStatus updateVcClient(VcClientDescriptor vcClient, LoginPrincipal principal)
    throws ServiceException, RemoteException;

    public AppStatus deleteClient(String CID, String fqn, LoginPrincipal principal)
    throws RemoteException, ServiceException;

    public AppStatus deleteClientByName(String clientName, LoginPrincipal principal)
    throws RemoteException, ServiceException;

    /**
     * The confirmedAction overloads pass an int bit set; the shorter overloads take none.
     */
    public AppStatus deleteClient(String CID, String fqn, LoginPrincipal principal, int confirmedAction)
    throws RemoteException, ServiceException;

    public AppStatus deleteClientByName(String clientName, LoginPrincipal principal, int confirmedAction)
    throws RemoteException, ServiceException;

    /**
     * This overload also takes the parent client's CID and a delRemoteBackups switch.
     */
    public AppStatus deleteClient(String CID, String parentCid, String fqn, LoginPrincipal principal, int confirmedAction, boolean delRemoteBackups)
    throws RemoteException, ServiceException;

    // Moves a client to the path specified
    public AppStatus moveClient(String CID, String domainTo, LoginPrincipal loginPrincipal, boolean isRetiredClientMove)
    throws RemoteException, ServiceException;

    /**
     * Gets client contact information
     *
     * @param path
     * @return client AppClient
     * @throws RemoteException
     */
    public AppClient getContactInformation(String path) throws RemoteException, ServiceException;

    //
    // Directory Methods
    //

    public AppStatus addDirectory(AppDirectory directory, LoginPrincipal principal) throws RemoteException, ServiceException;
    public AppStatus updateDirectory(AppDirectory directory, LoginPrincipal principal) throws RemoteException, ServiceException;
    public AppStatus deleteDirectory(String path, LoginPrincipal principal) throws RemoteException, ServiceException;
    /**
     * Reports success as a boolean for the whole set, not an AppStatus per path.
     */
    public boolean deleteDirectories(Set<String> paths, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    public Vector<String> getSupportedDomains() throws RemoteException,ServiceException;

    //
    // Client Methods
    //
    AppStatus retireClient(String CID,
                           LoginPrincipal loginPrincipal,
                           Date retirementTime) throws RemoteException, ServiceException;

    AppStatus retireClient(String CID,
                           LoginPrincipal loginPrincipal,
                           Date retirementTime,
                           int confirmedAction) throws RemoteException, ServiceException;

    /**
     * The retireClient overloads differ in whether they take a retired flag, decommission or purge
     * dates, a client id and confirmedAction.
     */
    AppStatus retireClient(String cid,
                           Date retirementTime,
                           boolean updateRemote,
                           Date remoteExpires,
                           LoginPrincipal principal, int confirmedAction) throws ServiceException, RemoteException;

    AppStatus retireClient(String cid, Date retirementTime, boolean updateRemote, Date remoteExpires,
                           LoginPrincipal principal) throws ServiceException, RemoteException;

    /**
     * parentCid applies only to this overload.
     */
    AppStatus retireClient(String cid, String parentCid, Date retirementTime, boolean updateRemote, Date remoteExpires,
                           LoginPrincipal loginPrincipal, int confirmedAction) throws ServiceException, RemoteException;

    /**
     * Gets all users from the DB for specific privileges
     *
     * @return
     * @throws RemoteException
     */
    public Vector<AppUser> getUsers(String path) throws RemoteException, ServiceException;

    /**
     * Adds a user to the DB
     *
     * @param user
     * @param loginPrincipal
     * @return
     * @throws RemoteException
     */
    public AppStatus addUser(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;


    /**
     * Deletes a user from the DB
     *
     * @param user
     * @param loginPrincipal
     * @return
     * @throws RemoteException
     */
    public AppStatus deleteUser(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;

    public AppStatus updateUserPassword(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;

    public AppStatus updateUserPrivilege(AppUser user, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;

    public AppStatus loadClientExtAttr(String clientCid) throws ServiceException, RemoteException;

    public AppStatus loadDomainExtAttr(String domain) throws ServiceException, RemoteException;

    /**
     * Get allow directed restores setting that is set externally
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean getAllowDirectedRestores(AvmgrPrivilege priviledge)throws RemoteException, ServiceException;

    /**
     * Refreshes the domain of the vCenter client vcCid.
     */
    public AppStatus refreshVcDomain(String vcCid, LoginPrincipal loginPrincipal)
    throws ServiceException, RemoteException;

    public ArrayList<ProxyClientDescriptor> getGroupProxies(String gid)
    throws ServiceException, RemoteException;

    /**
     * Returns only proxy CIDs, where getGroupProxies returns full descriptors for the same gid.
     */
    public ArrayList<String> getGroupProxyCidList(String gid)
    throws ServiceException, RemoteException;

    /**
     * proxyCidList is the set of proxies to map to the group gid.
     */
    public AppStatus updateGroupProxyMap(String gid, ArrayList<String> proxyCidList, LoginPrincipal principal)
    throws ServiceException, RemoteException;

    public ArrayList<String> getGroupCidListByProxy(String vcCid, String gid)
    throws ServiceException, RemoteException;

    public ArrayList<GroupDescriptor> getGroupListByProxy(String vcCid, String gid)
    throws ServiceException, RemoteException;

}
