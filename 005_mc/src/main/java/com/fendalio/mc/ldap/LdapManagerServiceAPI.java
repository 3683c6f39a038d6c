package com.fendalio.mc.ldap;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AvmgrPrivilege;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * <p>
 * This service allows for the querying of the Ldap interface, and the 
 * creation of Mappings between a logical group name in Ldap, and a 
 * role/privilege on a local DPN domain.
 * i.e.: AppUser - mydomain.example - MC_ADMIN - dept1.mydomain.example
 * 
 * <p>
 * The PreAuthorize tag overrides the default authorization controls so that
 * only a ROOT user can discover the Maps set up to access the local DPN.
 * </p>
 */

@PreAuthorize("hasAuthority('ROOT')")
public interface LdapManagerServiceAPI extends ServiceAPILocal {
		
    /**
     * Returns the role of the user for this dpnDomain based on the groups the
     * user is a member.
     *    
     * @param LoginPrincipal AuthUser
     *        The user that has authenticated to MCS
     * @param String UserDomain
     *        The domain in Ldap that contains this LoginPrincipal username
     * @param ArrayList<String> LdapGroups
     *        The array of group names that the LoginPrincipal username
     *        was a member of.
     * @param String dpnDomain
     *        The domain controlled by the DPN system as understood by MCS
     * @return AvmgrPrivilege
     *         The requested role
     * 
     */
    public AvmgrPrivilege getRole(
        LoginPrincipal AuthUser, 
        String         UserDomain, 
        ArrayList<String> LdapGroups, 
        String         dpnDomain) throws ServiceException;

	/**
	 * Adds the LdapGroupMap to the list of MCS Maps.
     *
     * @param LoginPrincipal AppPrincipal
     *        This is the authenticating principal
     * @param LdapGroupMap map
     *        The DPN authorization mapping object
	 * @return AppStatus
     * 
     */		
    @PreAuthorize("hasAuthority('ADMIN') and " + 
                  "(@DomainAuthorizationControl.authorize(#map.getDpnDomain()) or " +
                  "@DomainAuthorizationControl.authorizeByFQN(#map.getDpnDomain()))")

    public AppStatus addMap( 
        LoginPrincipal AppPrincipal, 
        LdapGroupMap map ) throws RemoteException, ServiceException;	
	
	/**
	 * Deletes the LdapGroupMap from globalStore.
     *
     * @param LoginPrincipal AppPrincipal
     *        This is the authenticating principal
     * @param LdapGroupMap map
     *        The DPN authorization mapping object.
	 * @return AppStatus
     *         The resultant status as an object
     * 
     */		
    @PreAuthorize("hasAuthority('ADMIN') and " + 
                  "(@DomainAuthorizationControl.authorize(#map.getDpnDomain()) or " +
                  "@DomainAuthorizationControl.authorizeByFQN(#map.getDpnDomain()))")

    public AppStatus deleteMap( 
        LoginPrincipal AppPrincipal, 
        LdapGroupMap   map
	) throws RemoteException, ServiceException ;

	/**
	 * Deletes all the LdapGroupMaps from globalStore in the matching dpnDomain
	 * name.
     *
	 * @param LoginPrincipal AppPrincipal
	 * @param Map - The map whose dpnDomain the deleted Maps should match.
	 * @return AppStatus
	 */		
    public AppStatus deleteDpnDomainMaps( LoginPrincipal AppPrincipal, LdapGroupMap Map ) 
            throws RemoteException, ServiceException ;

	/**
	 * Deletes all the LdapGroupMaps from globalStore in the matching dpnDomain
	 * name.
     *
	 * @param LoginPrincipal AppPrincipal
	 * @param DpnDomain -  The domain name that the deleted Maps should be filtered against.
	 * @return AppStatus
	 */		
    public AppStatus deleteDpnDomainMaps( LoginPrincipal AppPrincipal, String DpnDomain ) 
            throws RemoteException, ServiceException ;

	/**
	 * Deletes all the LdapGroupMaps from globalStore in the matching dpnDomain
	 * name.
     *
	 * @param LoginPrincipal AppPrincipal
	 * @param DpnDomain -  The domain name that the deleted Maps should be filtered against.
	 * @param LdapDomain - The LDAP domain name that the deleted Maps should be filtered against.
	 * @return AppStatus
	 */		
    public AppStatus deleteDpnDomainMaps( LoginPrincipal AppPrincipal, 
                                          String DpnDomain, 
                                          String LdapDomain) 
            throws RemoteException, ServiceException ;

	/**
	 * Deletes the MCS LdapGroupMaps associated to the LdapDomain of the
	 * specified map.
	 *
	 * @param LoginPrincipal AppPrincipal
	 * @param Map - The map whose LdapDomain the deleted Maps should match.
	 * @return AppStatus
	 */		
    public AppStatus deleteLdapDomainMaps( LoginPrincipal AppPrincipal, LdapGroupMap Map  ) 
            throws RemoteException, ServiceException ;

	/**
	 * Deletes the MCS LdapGroupMaps associated to the specified LdapDomain.
     *
	 * @param LoginPrincipal AppPrincipal
	 * @param LdapDomain - The domain name in LDAP to search for associations
	 *                     to a DPN domain name.
	 * @return AppStatus
     * 
	 */		
    public AppStatus deleteLdapDomainMaps( LoginPrincipal AppPrincipal, String LdapDomain  ) 
            throws RemoteException, ServiceException ;

	/**
	 * Delete the old map and replaces it with the new map.
	 * @param LoginPrincipal oldAppPrincipal
	 * @param LdapGroupMap oldMap - The originalLdapGroupMap to be removed.
	 * @param LdapGroupMap newMap - The new LdapGroupMap to replace the oldMap
	 * @return AppStatus
	 */		
    @PreAuthorize("hasAuthority('ADMIN') and " + 
                  "(@DomainAuthorizationControl.authorize(#oldMap.getDpnDomain()) or " +
                  "@DomainAuthorizationControl.authorizeByFQN(#oldMap.getDpnDomain()))")

    public AppStatus updateMap( 
        LoginPrincipal oldAppPrincipal, 
        LdapGroupMap oldMap, 
        LdapGroupMap newMap
	) throws RemoteException, ServiceException ;
	
	
	/**
	 * Gets all the local LdapGroupMaps from Global Store.
     *
	 * @return ArrayList<LdapGroupMap>
     * 
	 */		
    public ArrayList<LdapGroupMap> getMaps(
        LoginPrincipal AppPrincipal
    ) throws ServiceException;

	/**
	 * Gets all the LdapGroupMaps that match the passed in LdapGroupMap identifiers.
     *
	 * @return ArrayList<LdapGroupMap>
     * 
	 */		
    public ArrayList<LdapGroupMap> getDpnDomainMaps(
        LoginPrincipal AppPrincipal,
        LdapGroupMap map
    ) throws RemoteException, ServiceException;

    /**
     * Gets all the local LdapGroupMaps that match the DpnDomain identifier.
     *
     * @return ArrayList<LdapGroupMap>
     * 
     */		
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#dpnDomain)")
    public ArrayList<LdapGroupMap> getDpnDomainMaps(
        LoginPrincipal AppPrincipal,
        String dpnDomain
    ) throws RemoteException, ServiceException;

    /**
     * Gets all the local LdapGroupMaps that match the DpnDomain and LdapDomain identifier.
     *
     * @return ArrayList<LdapGroupMap>
     * 
     */		
    public ArrayList<LdapGroupMap> getDpnDomainMaps(
        LoginPrincipal AppPrincipal,
        String dpnDomain,
        String ldapDomain
    ) throws RemoteException, ServiceException;

	/**
	 * Gets all the LdapGroupMaps that match the passed in LdapGroupMap identifiers.
     *
	 * @return ArrayList<LdapGroupMap>
     * 
	 */
    public ArrayList<LdapGroupMap> getLdapDomainMaps(
        LoginPrincipal AppPrincipal,
        LdapGroupMap map
    ) throws RemoteException, ServiceException;

	/**
	 * Gets the configured Ldap domains
     * @return List<String> list of LDAP NIS domains configured on this system
     * 
	 */	
	@PreAuthorize("hasAuthority('ADMIN')")
	public List<String> getConfiguredLdapDomains( 
        LoginPrincipal authPrincipal 
    ) throws ServiceException;

	/**
	 * This method will return true if the FQDN input is configured as a
     * legitimate AD/LDAP directory service.
     *
	 * @param fqdn - the fully qualified domain name to target for 
     *               verification that it is a configured, legitimate
     *               directory service on this system
     * @return boolean verifier
     * 
	 */
	public boolean isDomainValidDirectoryService(
                   LoginPrincipal authPrincipal,
                   String fqdn) throws RemoteException, ServiceException;

	/**
	 * Gets the Ldap Group names for a given Ldap domain name (NIS)
     *
	 * @param authenticateUser is used for authentication
	 * @param AuthAppLdapPrincipal The credential object for LdapDomain
	 * @param LdapDomain is the LDAP Domain (NIS Domain) to query for groups
	 * @param searchString is the string to search the groups for
	 * @return  ArrayList<String> Ldap group names. 
	 * 
	 */	
	@PreAuthorize("hasAuthority('ADMIN')")
	public ArrayList<String> searchLdapDomainGroups( 
                   LoginPrincipal authenticateUser, 
                   LdapPrincipal AuthAppLdapPrincipal, 
                   String LdapDomain, String searchString )
                   throws RemoteException, ServiceException;

	/**
	 * This method will return the groups of the currently authenticated LDAP 
	 * Principal.
     *
	 * @return  ArrayList<String> groups attributed to the current LdapAppPrincpal
	 *
	 */	
	public ArrayList<String> getLdapPrincipalGroups(LoginPrincipal authenticateUser) 
            throws ServiceException;

	/**
	 * Adds an authentication domain.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of add results
     *
	 */	
    public AvldapDirectoryServiceResponse addAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException;

	/**
	 * Renames an authentication domain.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of rename results
     *
	 */	
    public AvldapDirectoryServiceResponse renameAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException;

	/**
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
	 * Tests whether the requested authentication domain can be accessed.
     *
     * @param AvldapDirectoryServiceRequest domainReq
     * @return  AvldapDirectoryServiceResponse response of test results
     *
	 */	
	@PreAuthorize("hasAuthority('ROOT')")
    public AvldapDirectoryServiceResponse testAuthenticationDomain(
        AvldapDirectoryServiceRequest domainReq)
        throws RemoteException, ServiceException;
    
	/**
    * This method will read the ldap.properties file and return the string for
    * display in the mc console
    *
	 * @return  String file contents of ldap.properties file
     *
	 */	
	@PreAuthorize("hasAuthority('ROOT')")
    public String readLdapPropertiesFile()
        throws RemoteException, ServiceException;
	
	/**
	* This method will write the input string to the ldap.properties file.
    */	
	@PreAuthorize("hasAuthority('ROOT')")
    public void writeLdapPropertiesFile(String fileContents)
        throws RemoteException, ServiceException;

	/**
	* This method will read the krb5.properties file and return the string for
    * display in the mc console
    *
	 * @return  String file contents of krb5.properties file
     *
	 */	
	@PreAuthorize("hasAuthority('ROOT')")
    public String readKrb5PropertiesFile()
        throws RemoteException, ServiceException;
	
	/**
	* This method will write the input string to the krb5.properties file.
    */	
	@PreAuthorize("hasAuthority('ROOT')")
    public void writeKrb5PropertiesFile(String fileContents)
        throws RemoteException, ServiceException;

     /**
     * Authenticates the given principal.
     *
     * @param LoginPrincipal prin
     * @return boolean of authentication success
     */
    @PreAuthorize("hasAuthority('ADMIN')")
    public boolean authenticate(LoginPrincipal prin) throws ServiceException;
	
    /**
     * Adds a new domain map.
     * @param loginPrincipal
     * @param dMap domain map
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus addDomainMap ( 
            LoginPrincipal loginPrincipal, 
            DomainMap dMap) 
            throws RemoteException, ServiceException;
    
    /**
     * Edits a domain map.
     * @param loginPrincipal
     * @param oldMap - old domain map to edit;
     * @param newMap - new domain map;
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus updateDomainMap ( 
            LoginPrincipal loginPrincipal, 
            DomainMap oldMap, 
            DomainMap newMap)
            throws RemoteException, ServiceException ;   

    /**
     * Deletes a domain map.
     * @param loginPrincipal
     * @param dMap - domain map to delete
     * @return status of the operation
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus deleteDomainMap ( 
            LoginPrincipal loginPrincipal, 
            DomainMap dMap) 
            throws RemoteException, ServiceException ;   
    
    /**
     * Returns a domain map
     * @param loginPrincipal
     * @param dMap - domain map to look up
     * @return domain map
     * @throws ServiceException 
     */
    public DomainMap getDomainMap(LoginPrincipal loginPrincipal, DomainMap dMap) 
            throws RemoteException, ServiceException;
    
    /**
     * Get domain maps.
     * @param loginPrincipal
     * @return list of Domain Maps
     * @throws ServiceException
     */
    public ArrayList<DomainMap> getDomainMaps( 
            LoginPrincipal loginPrincipal ) 
            throws RemoteException, ServiceException ;   
 }
