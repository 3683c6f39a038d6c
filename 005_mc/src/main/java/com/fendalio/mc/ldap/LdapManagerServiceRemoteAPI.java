package com.fendalio.mc.ldap;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Remote interface for management of auth domains and their auth config.
 * </p>
 */
public interface LdapManagerServiceRemoteAPI extends ServiceAPI {

	/*
	 * Adds an authentication domain.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of add results
     *
	 */	
    public AvldapDirectoryServiceResponse addAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException;

	/*
	 * Renames an authentication domain.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of rename results
     *
	 */	
    public AvldapDirectoryServiceResponse renameAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException;

	/*
	 * Deletes an authentication domain.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of removal results
     *
	 */	
    public AvldapDirectoryServiceResponse deleteAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException;


	/**
	 * Adds the MCS LdapGroupMap instance to the local globalStore persistence
     * of user maps
	 * @param LoginPrincipal AppPrincipal
     * @param LdapGroupMap map
     * @return AppStatus
	 */		
    public AppStatus addMap ( 
        LoginPrincipal AppPrincipal, LdapGroupMap map) 
        throws RemoteException, ServiceException;
	
	/**
	 * Deletes the MCS LdapGroupMap instance from the local globalStore persistence
     * of user maps
	 * @param LoginPrincipal AppPrincipal
     * @param LdapGroupMap map
     * @return AppStatus
	 */		
    public AppStatus deleteMap ( 
        LoginPrincipal AppPrincipal, LdapGroupMap map) 
        throws RemoteException, ServiceException;


	/**
	 * Authenticates the given principal.
     *
	 * @param LoginPrincipal prin
	 * @return boolean of authentication success
	 */
	public boolean authenticate(LoginPrincipal prin) throws RemoteException, 
    ServiceException;

	/**
	 * Gets the configured Ldap domains
	 * @param LoginPrincipal AuthPrincipal
	 * @return List<String> list of LDAP NIS domains configured on this system
	 */		
	public List<String> getConfiguredLdapDomains(LoginPrincipal AuthPrincipal) 
        throws RemoteException, ServiceException;

	/**
	 * This method will return true if the FQDN input is configured as a
     * legitimate AD/LDAP directory service. 
     *
     * @param LoginPrincipal authPrincipal
	 * @param fqdn - the fully qualified domain name to target for 
     *               verification that it is a configured, legitimate
     *               directory service on this system
     * @return boolean verifier
	 */
	public boolean isDomainValidDirectoryService(
                       LoginPrincipal authPrincipal,
                       String fqdn) throws RemoteException, ServiceException;

	/**
	 * Gets all the LdapGroupMaps that match the passed in 
     * dpnDomain identifier
	 * @param AppPrincipal
	 * @param DpnDomain
	 * @return list of ldapGroupMap objects
	 */		
    public ArrayList<LdapGroupMap> getDpnDomainMaps(
        LoginPrincipal AppPrincipal,
        String DpnDomain
    ) throws RemoteException, ServiceException;

	/**
     * Retrieve the contents of the krb5 config file
     */
	public String readKrb5PropertiesFile()
        throws RemoteException, ServiceException;

	/**
     * Retrieve the contents of the ldap config file
     */
	public String readLdapPropertiesFile()
        throws RemoteException, ServiceException;

	/**
	 * Gets the Ldap Group names for a given Ldap domain name (NIS)
	 * @param AppPrincipal is the authenticed user
     * @param AuthAppLdapPrincipal is the user creds to access searchDomain
	 * @param searchDomain is the domain on which the search will be targeted
     * @param searchString is the string to search the groups for
	 * @return  ArrayList<String> Ldap group names. 
	 */
	public ArrayList<String> searchLdapDomainGroups(
        LoginPrincipal AppPrincipal, 
        LdapPrincipal AuthAppLdapPrincipal, 
        String searchDomain, 
        String searchString) 
        throws RemoteException, ServiceException;

	/*
	 * Tests whether the requested authentication domain can be accessed.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of test results
     *
	 */	
    public AvldapDirectoryServiceResponse testAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException;

	/**
	 * Delete the old map and replaces it with the new map.
     * @param loginPrincipal
	 * @param LdapGroupMap oldMap - The originalLdapGroupMap to be removed.
	 * @param LdapGroupMap newMap - The new LdapGroupMap to replace the oldMap
	 * @return AppStatus
	 */		
    public AppStatus updateMap( 
        LoginPrincipal loginPrincipal, LdapGroupMap oldMap, LdapGroupMap newMap
    ) throws RemoteException, ServiceException ;

	/**
     * Updates the krb5 config file
     */
	public void writeKrb5PropertiesFile(String krb5Properties)
        throws RemoteException, ServiceException;
	
	/**
     * Updates the ldap config file
     */
	public void writeLdapPropertiesFile(String ldapProperties)
        throws RemoteException, ServiceException;
    
    /**
     * Adds a new domain map.
     * @param loginPrincipal
     * @param domainMap
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus addDomainMap(
        LoginPrincipal loginPrincipal,
        DomainMap domainMap) 
        throws RemoteException, ServiceException ;       
    
    /**
     * Edit an existing domain map 
     * @param loginPrincipal
     * @param oldDomainMap
     * @param newDomainMap
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus updateDomainMap(
        LoginPrincipal loginPrincipal,
        DomainMap oldDomainMap,
        DomainMap newDomainMap) 
        throws RemoteException, ServiceException ;
    
    /**
     * Delete a domain map.
     * @param loginPrincipal
     * @param domainMap domain map
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus deleteDomainMap(
        LoginPrincipal loginPrincipal,
        DomainMap domainMap) 
        throws RemoteException, ServiceException ;
    
    /**
     * Returns a domain map.
     * @param loginPrincipal
     * @param domainMap - MC-C DPN domain map
     * @return returns MC-C DPN domain map
     * @throws ServiceException 
     */
    public DomainMap getDomainMap(
            LoginPrincipal loginPrincipal, 
            DomainMap domainMap)
            throws RemoteException, ServiceException;
    
    /**
     * Get domain maps.
     * @param loginPrincipal
     * @return list of domain maps
     * @throws ServiceException
     */
    public ArrayList<DomainMap> getDomainMaps( 
        LoginPrincipal loginPrincipal) 
        throws RemoteException, ServiceException ;        

}
