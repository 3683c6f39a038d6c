package com.fendalio.mc.ldap;

import java.io.Serializable;

/** Defines an avldap directory service request.
 */
public class AvldapDirectoryServiceRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Request type not set. */
	public static final int UNSPECIFIED = 0;

	/** Add a new host to the LDAP or NIS directory. */
	public static final int ADD_REQUEST = 1;

	/** Rename a host in the directory. */
	public static final int RENAME_REQUEST = 2;

	/** Delete host from the directory. */
	public static final int DELETE_REQUEST = 3;

	/** Tests the host's directory configuration. */
	public static final int TEST_REQUEST = 4;

	/** Directory service type not set. */
	public static final int UNKNOWN = 0;

	/** LDAP directory service. */
	public static final int LDAP_DIRECTORY_SERVICE = 1;

	/** NIS directory service. */
	public static final int NIS_DIRECTORY_SERVICE = 2;

	/** Matches an IPv4 address with each octet in <code>[0-255]</code>. */
	private static String _ipRegx = "\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b";

	/** The type of directory service request. 
	 * <p> 
	 * <b>Required.</b>
	 */
	private int _requestType = UNSPECIFIED;

	/** Directory server type. 
	 * <p>
	 * <b>Required.</b> */
	private int _directoryServiceType = UNKNOWN;

	/** Domain name of the LDAP/NIS to be either added, renamed, or deleted.
	 * <p>
	 * <b>Required.</b>
	 * */
	private String _domainName = null;

	/** New domain name of the LDAP/NIS when renaming.
	 * <p>
	 * <b>Required if _requestType == RENAME_REQUEST</b>
	 */
	private String _newDomainName = null;

	/** IP address of the NIS server domain.
	 * <p>
	 * <b>Required if _requestType == ADD_REQUEST && _directoryServiceType != NIS_DIRECTORY_SERVICE</b>
	 */
	private String _nisDomainIP = null;

	/** LDAP login user name */
	private String _username = null;

	/** LDAP login user password*/
	private String _password = null;

	/** Whether this is the default LDAP directory service. */
	private boolean _defaultLdapDirectoryService = false;

	/**
	 * Accepts only 1 through 4; UNSPECIFIED cannot be set back once changed.
	 */
	public void setRequestType( int requestType ) throws IllegalArgumentException {
		if( (requestType >= ADD_REQUEST) && requestType <= TEST_REQUEST ) {
			_requestType = requestType;
		} else {
			throw new IllegalArgumentException("Parameter requestType: "+requestType+" is invalid.");
		}
	}

	public int getRequestType() {
		return _requestType;
	}

	/**
	 * Only LDAP or NIS; UNKNOWN cannot be set.
	 */
	public void setDirectoryServiceType( int dirSrvType ) throws IllegalArgumentException {
		if( dirSrvType == LDAP_DIRECTORY_SERVICE || dirSrvType == NIS_DIRECTORY_SERVICE ) {
			_directoryServiceType = dirSrvType;
		} else {
			throw new IllegalArgumentException("Parameter dirType: "+dirSrvType+" is invalid.");
		}
	}

	public int getDirectoryServiceType() {
		return _directoryServiceType;
	}

	public void setDomainName( String domainName ) {
		_domainName = domainName;
	}

	public String getDomainName() {
		return _domainName;
	}

	public void setNewDomainName( String newDomainName ) {
		_newDomainName = newDomainName;
	}

	public String getNewDomainName() {
		return _newDomainName;
	}

	public void setNisDomainIP( String nisDomainIP ) throws IllegalArgumentException {
		if( nisDomainIP.matches(_ipRegx) ) {
			_nisDomainIP = nisDomainIP;
		} else {
			throw new IllegalArgumentException("Parameter nisDomainIP: "+nisDomainIP+" is an invalid IP4 address.");
		}
	}

	public String getNisDomainIP() {
		return _nisDomainIP;
	}

	public void setUsername( String username ) {
		_username = username;
	}

	public String getUsername() {
		return _username;
	}

	/**
	 * Stored as plain text and kept when serialized.
	 */
	public void setPassword( String password ) {
		_password = password;
	}

	public String getPassword() {
		return _password;
	}

	public void setDefaultLdapDirectoryService( boolean defaultLdapDirectoryService ) {
		_defaultLdapDirectoryService = defaultLdapDirectoryService;
	}

	public boolean getDefaultLdapDirectoryService() {
		return _defaultLdapDirectoryService;
	}

	public boolean isDefaultLdapDirectoryService() {
		return _defaultLdapDirectoryService;
	}

	/**
	 * Checks only the fields each request type needs; UNSPECIFIED and any other type are invalid.
	 */
	public boolean isRequestValid() {

		switch( _requestType ) {
		case( ADD_REQUEST ):
			if( (_directoryServiceType != LDAP_DIRECTORY_SERVICE && _directoryServiceType != NIS_DIRECTORY_SERVICE)
					||_domainName == null || _domainName.length() == 0 ) {
				return false;
			}
			// As written, an IP is required for every non-NIS add, that is LDAP, while a NIS add
			// needs none.
			if( _directoryServiceType != NIS_DIRECTORY_SERVICE &&
					( _nisDomainIP == null || _nisDomainIP.length() == 0 ) ) {
				return false;
			}
			break;
		// Rename does not check the directory service type.
		case( RENAME_REQUEST ):
			if( _domainName == null || _domainName.length() == 0 ||
					_newDomainName == null || _newDomainName.length() == 0 ) {
				return false;
			}
			break;
		case( DELETE_REQUEST ):
			if( _domainName == null || _domainName.length() == 0 ) {
				return false;
			}
			break;
		case( TEST_REQUEST ):
			if( _domainName == null || _domainName.length() == 0 || 
					(_directoryServiceType != LDAP_DIRECTORY_SERVICE 
					&& _directoryServiceType != NIS_DIRECTORY_SERVICE ) ||
					_username == null || _username.length() == 0 ||
					_password == null || _password.length() == 0 ) {
				return false;
			}
			break;
			default:
				return false;
		}
		return true;
	}
}
