/*
 * Carries the settings for adding an authentication domain as a serializable bean: an
 * authentication type code, the domain name, a NIS domain IP, a user name and password, and a
 * default-domain flag. Each value sits in its own field, read and written through its own getter
 * and setter, with no checks between the fields.
 */
package com.fendalio.mc.ldap;

import java.io.Serializable;

public class ClientAvldapAddDomainRequest implements Serializable {
    private static final long serialVersionUID = 1L;
	
    /**
     * Type codes for _authenticationType; a new request stays at UNKNOWN (0) until
     * setAuthenticationType is called.
     */
    public static final int UNKNOWN                  = 0;
	public static final int LDAP_AUTHENTICATION      = 1;	
	public static final int NIS_AUTHENTICATION       = 2;	

    private int _authenticationType = UNKNOWN;
    private String _domainName      = null;
    private String _nisDomainIP     = null;
    private String _username        = null;
    private String _password        = null;
    private boolean _defaultDomain  = false;
	
    public ClientAvldapAddDomainRequest() {
    }

    /**
     * Stores the code unchecked, so a value outside 0 to 2 is kept and returned as given.
     */
    public void setAuthenticationType(int dirType) {
        _authenticationType = dirType;
    }

    public int getAuthenticationType() {
        return _authenticationType;
    }

    public void setDomainName(String domainName) {
        _domainName = domainName;
    }

    public String getDomainName() {
        return _domainName;
    }

    public void setNisDomainIP(String nisDomainIP) {
        _nisDomainIP = nisDomainIP;
    }

    public String getNisDomainIP() {
        return _nisDomainIP;
    }

    public void setUsername(String username) {
        _username = username;
    }

    public String getUsername() {
        return _username;
    }

    public void setPassword(String password) {
        _password = password;
    }

    public String getPassword() {
        return _password;
    } 

    public void setAsDefaultDomain(boolean defaultDomain) {
        _defaultDomain = defaultDomain;
    }

	public boolean isThisDefaultDomain() {
    	return _defaultDomain;
    }
	
}
