/*
 * Exposes the LDAP manager operations remotely by forwarding each call to a local
 * LdapManagerServiceAPI held in service. Every method first calls the inherited env.invokeService
 * with service, its own method name and the inherited subj. It then calls the same-named method on
 * service and returns the result. Every method that takes a LoginPrincipal, except authenticate,
 * ignores it and passes env.getLoginPrincipal() instead. setService must run before any call,
 * because service starts out null.
 */
package com.fendalio.mc.ldap;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Remote service context that forwards LDAP manager requests to the
 * local LdapManagerServiceAPI, using the login principal of the environment.
 */
public class LdapManagerServiceContext extends ServiceContextImpl implements
		LdapManagerServiceRemoteAPI {

    private static final long serialVersionUID = 1L;
	/**
	 * Target of every forwarded call; null until setService runs.
	 */
	private LdapManagerServiceAPI service;
	public static final String SERVICE_NAME = "com.fendalio.mc.ldap.LdapManagerService";

	/**
	 * Only hands the node to ServiceContextImpl; service must still be supplied through
	 * setService.
	 */
	public LdapManagerServiceContext(Node node) throws RemoteException {
		super(node);
	}

	public void setService(ServiceAPILocal s) {
		// The cast throws ClassCastException if s does not implement LdapManagerServiceAPI, so
		// only the full local API can be installed here.
		service = (LdapManagerServiceAPI) s;
	}
		
	/*
	 * Adds an authentication domain.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of add results
     *
	 */	
		  
    public AvldapDirectoryServiceResponse addAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException {
        // Each invokeService call names its own method as a string literal, so that literal must
        // be kept in step with the method name; the request object is passed through unchanged.
        env.invokeService(service, "addAuthenticationDomain", subj);
        return service.addAuthenticationDomain(domainReq);
    }

    public AvldapDirectoryServiceResponse renameAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException {
        env.invokeService(service, "renameAuthenticationDomain", subj);
        return service.renameAuthenticationDomain(domainReq);
    }

    public AvldapDirectoryServiceResponse deleteAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException {
        env.invokeService(service, "deleteAuthenticationDomain", subj);
        return service.deleteAuthenticationDomain(domainReq);
    }

	public AppStatus addMap ( 
        LoginPrincipal requestUser, LdapGroupMap map) 
        throws RemoteException, ServiceException {
		env.invokeService(service, "addMap", subj);
		// The requestUser argument is not used: the environment's login principal is sent instead,
		// so the map is added for whoever the environment reports, whatever the caller supplied.
		return service.addMap(env.getLoginPrincipal(), map);
	}

    public boolean authenticate(LoginPrincipal AppPrincipalObj) 
        throws RemoteException, ServiceException {
        env.invokeService(service, "authenticate", subj);
		// Unlike the other methods that take a principal, this one passes the caller's principal
		// on, because that principal is the one being authenticated.
		return service.authenticate(AppPrincipalObj);
	}

	public AppStatus deleteMap ( 
        LoginPrincipal requestUser, LdapGroupMap map) 
        throws RemoteException, ServiceException {
		env.invokeService(service, "deleteMap", subj);
		return service.deleteMap(env.getLoginPrincipal(), map);
	}

	public List<String> getConfiguredLdapDomains(LoginPrincipal userLogin) 
                throws RemoteException, ServiceException{
		env.invokeService(service, "getConfiguredLdapDomains", subj);
		// userLogin is replaced by env.getLoginPrincipal(), as in addMap.
		return service.getConfiguredLdapDomains(env.getLoginPrincipal());
	}
	
    public boolean isDomainValidDirectoryService(
                       LoginPrincipal authPrincipal,
                       String fqdn) throws RemoteException, ServiceException{
		env.invokeService(service, "isDomainValidDirectoryService", subj);
		return service.isDomainValidDirectoryService(
                             env.getLoginPrincipal(),
                             fqdn);
        }

	public ArrayList<LdapGroupMap> getDpnDomainMaps(
        LoginPrincipal requestUser, 
        String DpnDomain) 
        throws RemoteException, ServiceException{
		env.invokeService(service, "getDpnDomainMaps", subj);
		// Only this single-string overload of getDpnDomainMaps is forwarded, matching the one
		// overload the remote interface declares.
		return service.getDpnDomainMaps(env.getLoginPrincipal(), DpnDomain);
	}
		
	public String readKrb5PropertiesFile() 
        throws RemoteException, ServiceException {
        env.invokeService(service, "readKrb5PropertiesFile", subj);
		// Neither read method takes a principal; the file contents come back from service
		// unchanged.
		return service.readKrb5PropertiesFile();
    }

	public String readLdapPropertiesFile() 
        throws RemoteException, ServiceException {
        env.invokeService(service, "readLdapPropertiesFile", subj);
		return service.readLdapPropertiesFile();
    }

	public ArrayList<String> searchLdapDomainGroups( 
        LoginPrincipal authenticateUser, 
        LdapPrincipal AuthAppLdapPrincipal, 
        String LdapDomain, String searchString) 
        throws RemoteException, ServiceException{
		env.invokeService(service, "searchLdapDomainGroups", subj);
		// authenticateUser is swapped for the environment principal, but AuthAppLdapPrincipal,
		// which holds the credentials for the searched domain, is passed through as given.
		return service.searchLdapDomainGroups( 
                             env.getLoginPrincipal(), 
                             AuthAppLdapPrincipal, 
                             LdapDomain, searchString);
	}

    public AvldapDirectoryServiceResponse testAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException {
        env.invokeService(service, "testAuthenticationDomain", subj);
        // Passes domainReq straight through, as the other authentication-domain methods do.
        return service.testAuthenticationDomain(domainReq);}

	public AppStatus updateMap ( 
        LoginPrincipal requestUser, LdapGroupMap oldMap, LdapGroupMap newMap) 
        throws RemoteException, ServiceException{
		env.invokeService(service, "updateMap", subj);
		// Both maps are forwarded unchanged with the environment principal, and service performs
		// the replacement of the old map by the new one.
		return service.updateMap(env.getLoginPrincipal(), oldMap, newMap);
	}

	public void writeKrb5PropertiesFile(String krb5Properties) 
        throws RemoteException, ServiceException{
        env.invokeService(service, "writeKrb5PropertiesFile", subj);
		// Returns nothing, so any failure reaches the caller only as a thrown RemoteException or
		// ServiceException.
		service.writeKrb5PropertiesFile(krb5Properties);
	}

	public void writeLdapPropertiesFile(String ldapProperties) 
        throws RemoteException, ServiceException{
        env.invokeService(service, "writeLdapPropertiesFile", subj);
		service.writeLdapPropertiesFile(ldapProperties);
	}

    /**
     * Adds a new domain map.
     * @param loginPrincipal
     * @param dMap domain map
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus addDomainMap(
            LoginPrincipal loginPrincipal,
            DomainMap dMap) 
            throws RemoteException, ServiceException {
        env.invokeService(service, "addDomainMap", subj);
		// The domain map methods follow the same pattern: the loginPrincipal parameter goes unused
		// in favour of env.getLoginPrincipal().
		return service.addDomainMap(env.getLoginPrincipal(), dMap);

    }
    
        /**
     * Updates a domain map.
     * @param loginPrincipal
     * @param oldDomainMap domain map to edit
     * @param newDomainMap a new domain map
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus updateDomainMap(
            LoginPrincipal loginPrincipal,
            DomainMap oldDomainMap,
            DomainMap newDomainMap) 
            throws RemoteException, ServiceException {
        env.invokeService(service, "updateDomainMap", subj);
		return service.updateDomainMap(env.getLoginPrincipal(), oldDomainMap, newDomainMap);
    
    }
    
    /**
     * Deletes a domain map.
     * @param loginPrincipal
     * @param dMap domain map to delete
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus deleteDomainMap(
            LoginPrincipal loginPrincipal,
            DomainMap dMap) 
            throws RemoteException, ServiceException {
        env.invokeService(service, "deleteDomainMap", subj);
		return service.deleteDomainMap(env.getLoginPrincipal(), dMap);
    }

    /**
     * Returns a domain map.
     * @param loginPrincipal
     * @param dMap domain map to look up
     * @return domain map
     * @throws ServiceException
     */
    public DomainMap getDomainMap(LoginPrincipal loginPrincipal, DomainMap dMap) 
            throws RemoteException, ServiceException{
        env.invokeService(service, "getDomainMap", subj);
		// dMap serves only as the lookup argument; the DomainMap returned comes from service.
		return service.getDomainMap(env.getLoginPrincipal(), dMap);
    }
        
    /**
     * Returns domain maps.
     * @param loginPrincipal
     * @return list of domain maps
     * @throws ServiceException
     */
    public ArrayList<DomainMap> getDomainMaps( 
            LoginPrincipal loginPrincipal) 
            throws RemoteException, ServiceException 
    {
        env.invokeService(service, "getDomainMaps", subj);
		return service.getDomainMaps (env.getLoginPrincipal());
    }

}
