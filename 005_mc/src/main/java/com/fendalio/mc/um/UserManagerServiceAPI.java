package com.fendalio.mc.um;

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

import org.springframework.security.access.prepost.PreAuthorize;

@PreAuthorize("hasAuthority('ROOT')")
public interface UserManagerServiceAPI extends ServiceAPILocal 
{	
	/**
	 * NOT_A_VCENTER_DOMAIN, VCENTER_DOMAIN and VCENTER_SUBDOMAIN are the results of
	 * isVirtualCenterDomain. Callers compare against these ints, so the values must stay distinct
	 * and unchanged.
	 */
	public static final int	NOT_A_VCENTER_DOMAIN		=	0;
	public static final int VCENTER_DOMAIN				=	1;
	public static final int VCENTER_SUBDOMAIN			=	2;
	/**
	 * SAME_VCENTER_DOMAIN and DIFF_VCENTER_DOMAIN continue the numbering used for
	 * withinSameVirtualCenterDomain results. They must not reuse 0 to 2.
	 */
	public static final int SAME_VCENTER_DOMAIN			= 	3;
	public static final int DIFF_VCENTER_DOMAIN			= 	4;
	
	/**
	 * Carries no annotation of its own, so the type-level ROOT rule applies.
	 */
	public boolean deleteReplClients( Collection<String> cids, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	/**
	 * The #CID in the expression binds by parameter name. Renaming the parameter breaks the
	 * authorization expression even though the Java still compiles. The same holds for every #name
	 * used in the expressions below.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
	public AppStatus deleteClient( String CID, String CName, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
	public AppStatus deleteClient( String CID, String CName, LoginPrincipal principal, int confirmedAction )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
	public AppStatus deleteClient( String domain, String CID, String CName, LoginPrincipal principal, int status, boolean force )
		throws RemoteException, ServiceException;

	/**
	 * The name-based deletes require ROOT because no CID is available for the per-client domain
	 * check the CID-based deleteClient uses.
	 */
	@PreAuthorize("hasAuthority('ROOT')")
	public AppStatus deleteClientByName( String CName, LoginPrincipal principal )
		throws RemoteException, ServiceException;

	@PreAuthorize("hasAuthority('ROOT')")
	public AppStatus deleteClientByName( String cName, LoginPrincipal principal, int confirmedAction )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    public AppStatus retireClient ( String CID, LoginPrincipal principal, Date purgeDate )
		throws RemoteException, ServiceException;

	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
	public AppStatus retireClient( String CID, LoginPrincipal principal, Date purgeDate, int confirmedAction )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    public AppStatus retireClient( String cid, Date retireDate, 
    		boolean updateRemote, Date remoteExpires, LoginPrincipal loginPrincipal )    			
    	throws ServiceException, RemoteException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    public AppStatus retireClient( String cid, Date retireDate, 
    		boolean updateRemote, Date remoteExpires, LoginPrincipal loginPrincipal, int confirmedAction )
    	throws ServiceException, RemoteException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    public AppStatus retireClient( String domain, String cid, 
    		Date retireDate, boolean bMailNotice, Date purgeDate, 
    		LoginPrincipal loginPrincipal, int updateAllDescendents )
    	throws ServiceException, RemoteException;
	
	/**
	 * The domain check reads the ID from the descriptor the caller sends. The CID checked is
	 * whatever getID() returns on that object.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#client.getID())")
	public AppStatus updateClient( ClientDescriptor client, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
		
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#client.getID())")
	public AppStatus updateClient( ClientDescriptor client, LoginPrincipal logPrincipal, boolean updateChangeBlockTracking )
			throws RemoteException, ServiceException;

    	/**
    	 * authorizeByAppDirComponent takes the whole directory object. addDirectory, by contrast,
    	 * checks only the path string from getDirectory().
    	 */
    	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppDirComponent(#dir)")
	public AppStatus updateDirectory( AppDirectory dir, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppUser(#user)")
	public AppStatus updateUserPrivilege( AppUser user, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppUser(#user)")
	public AppStatus updateUserPassword( AppUser user, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;

	/**
	 * #r.mcs_domain is a SpEL property access on the Registrant. The authorization is made against
	 * the domain the registrant names, before the client exists.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#r.mcs_domain)")
	public AppStatus addClient( Registrant r, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#r.mcs_domain)")
	public AppStatus addClient( Registrant r, LoginPrincipal loginPrincipal, VmwareMorDescriptor mor )
			throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#r.mcs_domain)")
	public AppStatus addClient( Registrant r, LoginPrincipal loginPrincipal, VmwareMorDescriptor mor, boolean overwriteIfClientExists )
			throws RemoteException, ServiceException;

	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#r.mcs_domain)")
	public AppStatus addRetiredClientForMigration(Registrant r, LoginPrincipal loginPrincipal)
			throws RemoteException, ServiceException;
	
	/**
	 * Both ends of the move are checked: the caller must be allowed on the client's current domain
	 * (by CID) and on the destination path. Dropping either check would let a client be moved
	 * into, or out of, a domain the caller cannot administer.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID) and @DomainAuthorizationControl.authorize(#toPath)")
	public AppStatus moveClient( String CID, String toPath, LoginPrincipal logPrincipal, boolean MOVE_CLIENT )
		throws RemoteException, ServiceException;

	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#dir.getDirectory())")
	public AppStatus addDirectory( AppDirectory dir, LoginPrincipal principal )
		throws RemoteException, ServiceException;
	
	/**
	 * The check uses the directory named in the vCenter descriptor, not the registrant's
	 * mcs_domain as addClient does.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#vc.getDirectory())")
	public AppStatus addVirtualCenter( Registrant r, VmwareVirtualCenterDescriptor vc, LoginPrincipal loginPrincipal)
			throws RemoteException, ServiceException;

	/**
	 * Bulk deletion of directories is limited to ROOT, whereas deleting a single directory by ID
	 * is open to ADMIN with a domain check.
	 */
	@PreAuthorize("hasAuthority('ROOT')")
	public boolean deleteDirectories( Set<String> vSet, LoginPrincipal loginPrincipal )
		throws ServiceException, RemoteException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppDirComponentID(#ID)")
	public AppStatus deleteDirectory( String ID, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppUser(#user)")
	public AppStatus addUser( AppUser user, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppUser(#user)")
	public AppStatus deleteUser( AppUser user, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ADMIN')")
    public Vector<String> getSupportedDomains()
		throws RemoteException, ServiceException;
    
    /**
     * Access is granted if the path passes either the domain check or the fully-qualified-name
     * check. This lets the same method take a domain path or a client FQN.
     */
    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorize(#path) or @DomainAuthorizationControl.authorizeByFQN(#path))")
    public Vector<AppUser> getUsers(  String path  ) throws ServiceException;

    /**
     * Not annotated, so only ROOT may look up a user by name, although getUsers allows ADMIN.
     */
    public AppUser getUser( String name ) throws ServiceException;

	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#path)")
	public AppClient getContactInformation( String path ) throws ServiceException;

	/**
	 * Unlike the overload taking requiredPID, this one also declares EventServiceException.
	 */
	@PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getDirectoryListing( String dir )
		throws RemoteException, ServiceException, EventServiceException;

	@PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getClientListing( String dir )
		throws RemoteException, ServiceException, EventServiceException;

	/**
	 * This overload needs BROWSE_DOMAIN, while the one-argument getDirectoryListing needs
	 * ACTIVITY_OPERATOR. Which authority is checked depends on the overload the caller picks.
	 */
	@PreAuthorize("hasAuthority('BROWSE_DOMAIN') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getDirectoryListing( String dir, Integer requiredPID )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getDirectoryOnlyListing( String dir )
		throws RemoteException, ServiceException;

	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getClientOnlyListing( String dir )
		throws RemoteException, ServiceException;

	@PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#dir)")
	public AppDirComponent getAppDirComponent( String dir )
		throws RemoteException, ServiceException;

	@PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getAvmgrDirectoryAndClientListing( String dir )
		throws RemoteException, ServiceException;

	/**
	 * Falls under the type-level ROOT rule. No per-CID domain check is made here.
	 */
	public AppClient getAvmgrClient( String cid, String name )
		throws RemoteException, ServiceException;
	
	/**
	 * The one-argument getAllClients has no annotation and so needs ROOT, the same as the
	 * explicitly annotated two-argument overload.
	 */
	public Vector<ClientDescriptor> getAllClients(String dir) throws RemoteException, ServiceException, EventServiceException;
	
    /**
     * Explicitly ROOT, matching the type-level default. No domain check is applied to the from
     * path.
     */
    @PreAuthorize("hasAuthority('ROOT')")
    public Vector<ClientDescriptor> getAllClients( String from, boolean includeReplicatedClient ) 
		throws RemoteException, ServiceException;

	/**
	 * Requires BACKUP_ADMIN rather than ADMIN, so backup administrators can list clients for a
	 * policy within their authorized directory.
	 */
	@PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent>  getAllClients2( String dir, String clientFilter, String domainFilter )
		throws ServiceException, RemoteException;
	
	/**
	 * The pattern arguments are not part of the authorization. Only dir is checked against the
	 * caller's domains.
	 */
	@PreAuthorize("hasAuthority('BROWSE_DOMAIN') and @DomainAuthorizationControl.authorize(#dir)")
    public Vector<AppDirComponent>  getAllClientsInclusive( String dir, String clientFilter, String domainFilter )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getAllClientsInclusive( String dir, boolean includeReplicatedRetired )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
	public List<ClientDescriptor> getClientDescriptors(String fqn);
	
	/**
	 * No annotation, so the type-level ROOT rule applies. The parameter name gives no further
	 * rule.
	 */
	public ClientDescriptor getClientDescriptor(String string);
	
	/**
	 * Falls under the type-level ROOT rule. The AppUser overload of addUser, by contrast, is open
	 * to ADMIN with a per-user domain check.
	 */
	public boolean addUser( String username, String password, String name2, String name3, LoginPrincipal loginPrincipal )
	    	throws RemoteException, ServiceException;
	
	/**
	 * Falls under the type-level ROOT rule, like the String-based addUser.
	 */
	public boolean addExternalUser( String username, String pw, String name2, String name3, LoginPrincipal loginpal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#directory)")
	public int getClientCount( String directory )
		throws RemoteException, ServiceException;
	
	/**
	 * Only the RESTORE_ADMIN authority is checked. No domain restriction is applied to the queried
	 * user.
	 */
	@PreAuthorize("hasAuthority('RESTORE_ADMIN')")
	public boolean getAllowDirectedRestores( AvmgrPrivilege priv )
    	throws RemoteException, ServiceException;
	
	/**
	 * Unlike the Registrant-based addClient overloads, this one has no annotation and so requires
	 * ROOT.
	 */
	public AppStatus addClient( AppClient client, LoginPrincipal loginPrincipal )
		throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#r.mcs_domain)")
	public AppStatus addProxyClient( Registrant r, ArrayList<VmwareDataStoreDescriptor> dataStores, ArrayList<GroupDescriptor> groups, 
                                          LoginPrincipal lp )
		throws RemoteException, ServiceException;

    /**
     * The check is made against the proxy's current CID and, when given, newPath, just as
     * moveClient checks its destination.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cd.getCid()) and (#newPath == null or @DomainAuthorizationControl.authorize(#newPath))")
	public AppStatus updateProxyClient(ProxyClientDescriptor cd, ArrayList<VmwareDataStoreDescriptor> dataStores,
                                ArrayList<GroupDescriptor> groups, String newPath, LoginPrincipal lp)
		throws RemoteException, ServiceException;
    
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cd.getCid())")
	public AppStatus updateVcClient(VcClientDescriptor cd, LoginPrincipal lp)
            throws ServiceException, RemoteException;

    /*
     * Returns one of the NOT_A_VCENTER_DOMAIN, VCENTER_DOMAIN or VCENTER_SUBDOMAIN constants.
     */
	@PreAuthorize("hasAuthority('ROOT')")
    public int isVirtualCenterDomain(String domain) throws ServiceException;

    /*
     * Returns one of the vCenter domain constants, e.g. SAME_VCENTER_DOMAIN or DIFF_VCENTER_DOMAIN.
     */
    public int withinSameVirtualCenterDomain(String domain1, String domain2) throws RemoteException, ServiceException;

	/**
	 * This method needs the dedicated GET_CONTAINER_CLIENTS authority instead of ADMIN, plus the
	 * per-CID domain check.
	 */
	@PreAuthorize("hasAuthority('GET_CONTAINER_CLIENTS') and @DomainAuthorizationControl.authorizeByCID(#cid)")
	public Vector<AppDirComponent>  getClientsUnderContainerClient( String cid )
		throws RemoteException, ServiceException;

    /**
     * Add attributes to an existing client.
     *
     * @param cid               client id
     * @param attributes        an array of ClientExtAttr
     * @throws  ServiceException  Service internal or client request error
     */
    public AppStatus updateClientExtAttr(String cid, ClientExtAttr[] attributes) throws ServiceException, RemoteException;

    /**
     * This is method for deleting attributes of a client
     *
     * @param cid               client id
     * @param type              attribute type
     * @param attributeNames    the attribute names to be deleted
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public ClientExtAttr[] deleteClientExtAttr(String cid, int type, String[] attributeNames) throws ServiceException, RemoteException;

    /**
     * This is method for getting all client list with a specific attribute
     *
     * @param appDir            directory to search
     * @param pattern           client id level filter
     * @param filter            attributes by key-value pairs
     * @param cachedInMemory    get data from in-memory cache or not
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public Vector<ClientDescriptor> getClientsByExtAttr(String appDir, int pattern, HashMap<String, String> filter, boolean cachedInMemory )
		throws ServiceException, RemoteException;

    /**
     * This is method for getting clients' unique attributes
     *
     * @param appDir            directory to search
     * @param type              attribute type
     * @param levels            search levels
     * @param cachedInMemory    get data from in-memory cache or not
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public ClientExtAttr[] getUniqueClientExtAttrs(String appDir, int type, String[] levels, boolean cachedInMemory)
		throws ServiceException, RemoteException;

    /**
     * This is method for getting a client's attributes
     *
     * @param cid               client id
     * @param type              attribute type
     * @param attributeNames    the attribute names to be fetched
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public ClientExtAttr[] getClientExtAttrs(String cid, int type, String[] attributeNames) throws ServiceException, RemoteException;

    /**
     * Flushes the extended attributes of a client.
     *
     * @param cid           client id
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public AppStatus flushClientExtAttr(String cid) throws ServiceException, RemoteException;

    /**
     * Loads the extended attributes of a client.
     *
     * @param cid           client id
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public AppStatus loadClientExtAttr(String cid) throws ServiceException, RemoteException;

    /**
     * To delete all client's extended attributes
     *
     * @param cid               client id
     * @param isCustomizedType  true for customized extended attributes
     * @throws  ServiceException    Service internal or client request error
     *          RemoteException
     */
    public AppStatus deleteAllClientExtAttr(String cid, boolean isCustomizedType) throws ServiceException, RemoteException;

    /**
     * Add attributes to an existing domain.
     *
     * @param domain            directory path
     * @param attributes        an array of DomainExtAttr
     * @throws  ServiceException  Service internal or client request error
     */
    public AppStatus updateDomainExtAttr(String domain, DomainExtAttr[] attributes) throws ServiceException, RemoteException;

    /**
     * This is method for deleting attributes of a domain
     *
     * @param domain            directory path
     * @param attributeNames    the attribute names to be deleted
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public DomainExtAttr[] deleteDomainExtAttr(String domain, String[] attributeNames) throws ServiceException, RemoteException;

    /**
     * This is method for getting all domain list with a specific attribute
     *
     * @param appDir            directory to search
     * @param filter            attributes by key-value pairs
     * @param cachedInMemory    get data from in-memory cache or not
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public Vector<String> getDomainsByExtAttr(String appDir, HashMap<String, String> filter, boolean cachedInMemory )
            throws ServiceException, RemoteException;

    /**
     * This is method for getting domains' unique attributes
     *
     * @param appDir            directory to search
     * @param levels            search levels
     * @param cachedInMemory    get data from in-memory cache or not
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public DomainExtAttr[] getUniqueDomainExtAttrs(String appDir, String[] levels, boolean cachedInMemory)
            throws ServiceException, RemoteException;

    /**
     * This is method for getting a domain's attributes
     *
     * @param domain            directory to search
     * @param attributeNames    the attribute names to be fetched
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public DomainExtAttr[] getDomainExtAttrs(String domain, String[] attributeNames) throws ServiceException, RemoteException;

    /**
     * Flushes the extended attributes of a domain.
     *
     * @param domain        directory path
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public AppStatus flushDomainExtAttr(String domain) throws ServiceException, RemoteException;

    /**
     * Loads the extended attributes of a domain.
     *
     * @param domain        directory path
     * @throws  ServiceException  Service internal or client request error
     *          RemoteException
     */
    public AppStatus loadDomainExtAttr(String domain) throws ServiceException, RemoteException;

    /**
     * To delete all domain's extended attributes
     *
     * @param domain            directory path
     * @throws  ServiceException    Service internal or client request error
     *          RemoteException
     */
    public AppStatus deleteAllDomainExtAttr(String domain) throws ServiceException, RemoteException;

    /**
     * To refresh a virtual center domain
     *
     * @param vcCid         The virtual center client id
     * @throws  ServiceException  Service internal or client request error
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    public AppStatus refreshVcDomain(String vcCid, LoginPrincipal lp) throws ServiceException, RemoteException;

    /**
     * To check if a virtual center domain has an active job or not
     *
     * @param vcCid         The virtual center client id
     * @throws  ServiceException    Service internal or client request error
     *          RemoteException
     */
    public boolean hasActiveJobForVCenter(String vcCid) throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#dir)")
	public Vector<AppDirComponent> getAllDirectoryOnlyListing( String dir )
		throws RemoteException, ServiceException;
    
    /**
     * The authorization resolves the group's domain from gid. getGroupProxyCidList below returns
     * related data without an annotation and so needs ROOT.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid)")
    public ArrayList<ProxyClientDescriptor> getGroupProxies(String gid) throws ServiceException, RemoteException;

    /**
     * Not annotated, so the type-level ROOT rule applies.
     */
    public ArrayList<String> getGroupProxyCidList(String gid) throws ServiceException, RemoteException;

    /**
     * Explicitly ROOT. Compare getGroupListByProxy, which lets ADMIN through after checking both
     * CIDs.
     */
    @PreAuthorize("hasAuthority('ROOT')")
    public ArrayList<String> getGroupCidListByProxy(String vcClientCid, String proxyCid) throws ServiceException, RemoteException;

    /**
     * Both the vCenter client and the proxy must lie in domains the caller may administer. Access
     * to only one of them is refused.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid) and @DomainAuthorizationControl.authorizeByCID(#proxyCid)")
    public ArrayList<GroupDescriptor> getGroupListByProxy(String vcCid, String proxyCid) throws ServiceException, RemoteException;

    /**
     * Only the group is checked. The CIDs in proxies are not individually authorized here.
     */
    @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid)")
    public AppStatus updateGroupProxyMap(String gid, ArrayList<String> proxies, LoginPrincipal lp) throws ServiceException, RemoteException;
}
