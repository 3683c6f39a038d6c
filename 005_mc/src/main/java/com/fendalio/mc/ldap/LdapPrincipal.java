/*
 * Holds credentials for an LDAP or NIS login: a user name, password, authentication domain and
 * optional search domain, a type code for each domain, and an authenticated flag. The value
 * constructors set only the strings and the flag, leaving both type codes at UNKNOWN_DOMAIN_TYPE,
 * while the copy constructor copies every field. toLoginPrincipal and getLdapPrincipal convert to
 * and from a LoginPrincipal whose user ID has the form user@domain.
 */
package com.fendalio.mc.ldap;

import com.fendalio.asn.security.LoginPrincipal;

import java.io.Serializable;

/**
 * Handles the authentication to the LDAP/NIS server.
 *
 */

public class LdapPrincipal implements Serializable{
    
    /**
     * Type codes held by _authDomainType and _searchDomainType; the setters store any int without
     * checking it against these.
     */
    public final static int UNKNOWN_DOMAIN_TYPE = 0 ;
    public final static int LDAP_DOMAIN_TYPE    = 1 ;
    public final static int NIS_DOMAIN_TYPE     = 2 ;

    private static final long serialVersionUID  = 1L;
  
    private String _username    = null;
    private String _password    = null;
    private String _authDomain  = null;
    private int    _authDomainType = UNKNOWN_DOMAIN_TYPE;
    private boolean _authenticated = false;

    /**
     * Kept apart from _authDomain; it stays null unless set by a constructor that takes
     * searchDomain or by setSearchDomain.
     */
    private String _searchDomain           = null;
    private int    _searchDomainType       = UNKNOWN_DOMAIN_TYPE;
        
    /** Create a new LDAP Principal. */
    public LdapPrincipal() { }

    public LdapPrincipal(String username, String password, String authDomain) {
        _username   = username;
        _password   = password;
        _authDomain = authDomain;
    } 

    public LdapPrincipal(String username, String password, String authDomain, String searchDomain) 
    {
        _username   = username;
        _password   = password;
        _authDomain = authDomain;
        _searchDomain = searchDomain;
    }

    public LdapPrincipal(String username, String password, String authDomain, boolean authenticated) 
    {
        _username   = username;
        _password   = password;
        _authDomain = authDomain;
        _authenticated = authenticated ;
    }

    public LdapPrincipal(String username, String password, String authDomain, boolean authenticated, String searchDomain) 
    {
        _username   = username;
        _password   = password;
        _authDomain = authDomain;
        _authenticated = authenticated ;

        _searchDomain = searchDomain;
    }

    // Copy constructor
	public LdapPrincipal(LdapPrincipal principal) {
		// Copies each field through its getter, including both type codes that the other
		// constructors never set; the String fields refer to the same immutable objects.
		this._username		  = principal.getUsername();
		this._password 		  = principal.getPassword();
		this._authDomain      = principal.getAuthDomain();
		this._authDomainType  = principal.getAuthDomainType();
		this._authenticated   = principal.getAuthenticated();
        this._searchDomain    = principal.getSearchDomain() ;
        this._searchDomainType= principal.getSearchDomainType();
	}
	
    public String getUsername() {
        return _username;
    }
    
    public void setUsername(String username) {
        _username = username;
    }
    
    public String getPassword() {
        return _password;
    }
    
    public void setPassword(String password) {
        _password = password;
    }
    
    public String getAuthDomain() {
        return _authDomain;
    }
    
    public void setAuthDomain(String authDomain) {
        _authDomain = authDomain;
    }
    
    public int getAuthDomainType() {
        return _authDomainType;
    }
    
    public void setAuthDomainType(int authDomainType) {
        _authDomainType = authDomainType;
    }
    
    public boolean getAuthenticated() {
        return _authenticated;
    }
    
    public void setAuthenticated(boolean authenticated) {
        _authenticated = authenticated;
    }

    public String getSearchDomain() {
        return _searchDomain;
    }
    public void setSearchDomain(String searchDomain) {
        _searchDomain = searchDomain;
    }
    
    public int getSearchDomainType() {
        return _searchDomainType;
    }
    public void setSearchDomainType(int searchDomainType) {
        _searchDomainType = searchDomainType;
    }    
 
   /* The LoginPrincipal uses a userID field of the form username@ldapDomain.
     * Creates a new LoginPrincipal from this principal.
     */

    public LoginPrincipal toLoginPrincipal() {

	    // the userID is built as username first and domain later
	    StringBuilder buf = new StringBuilder(_username).append("@").append(_authDomain);        
	    return new LoginPrincipal( buf.toString(), _password);
    }

    /*
     * Reverses the mapping of the fields from the MCS LoginPrincipal.
     * The userID <user>@<ldapdomain> is decoded into the simple user name
     * and the ldapDomain, which is set as the auth domain.
     * notes: <user> field is optional.
     */
    public static LdapPrincipal getLdapPrincipal( LoginPrincipal AppPrincipal )
    {
        String userName = null;
        String ldapDomain= null;

        String parts[] = AppPrincipal.getUserID().split("@");
        // A single piece means there is no domain, as with bob; split drops trailing empty
        // strings, so bob@ also yields one piece, and both cases get an empty domain.
        if (1 == parts.length) {
            userName = parts[0];
            ldapDomain = "";
        } else {
            // A leading @ gives an empty first piece, so @corp.example yields an empty user name
            // and domain corp.example.
            userName = parts[0];
            ldapDomain = parts[1];
        }

        // Only the user name, password and auth domain are set on the result; authenticated stays
        // false and both type codes stay unknown.
        return new LdapPrincipal(userName, AppPrincipal.getPassword(), ldapDomain);
    }
    
}
