/*
 * Holds one mapping from an LDAP domain and group to a role on a DPN domain; the two domain
 * strings and the group name form the key and the role is the value. validKey checks that the key
 * is filled in, isComplete also requires the role, and doKeysMatch compares the keys of two maps.
 * reset empties every field and clone makes a field-by-field copy.
 */
package com.fendalio.mc.ldap;

import com.fendalio.mc.app.AvmgrPrivilege;

import java.io.Serializable;

/**
 * <p>
 * Maps a group in an LDAP domain to a role (AvmgrPrivilege) on a DPN domain.
 * The LDAP domain, the LDAP group name and the DPN domain form the key
 * of the map.
 * </p>
 */

public class LdapGroupMap implements Serializable{
    private static final long serialVersionUID = 1L;
   
    private String _ldapDomain    = null;
    private String _ldapGroupName = null;
    private String _dpnDomain     = null;
    private AvmgrPrivilege _role  = null;
       
    public LdapGroupMap() {}
        
    public String getLdapDomain() {
        return _ldapDomain;
    }
    public void setLdapDomain(String ldapDomain){
       _ldapDomain = ldapDomain;
    }

    public String getLdapGroupName() {
        return _ldapGroupName;
    }
    public void setLdapGroupName(String ldapGroupName){
       _ldapGroupName = ldapGroupName;
    }
   
    public String getDpnDomain() {
        return _dpnDomain;
    }
    public void setDpnDomain(String dpnDomain){
       _dpnDomain = dpnDomain;
    }
          
    public AvmgrPrivilege getRole() {
        return _role;
    }
    public void setRole(AvmgrPrivilege role){
       _role = role;
    }
  
    /**
     * A map is complete only when validKey passes and a role is set; for example, all three key
     * strings set with a null role gives false.
     */
    public boolean isComplete() {
        if (! validKey() ) {
            return false;
        }
        
        if (null == _role) {
            return false;
        }
   
        return true;
    }

    /**
     * Each key string must be non-null and non-empty, so an empty string fails just as null does.
     */
    public boolean validKey() {
        if (null == _ldapDomain || 0 == _ldapDomain.length()) {
            return false;
        }

        if (null == _ldapGroupName || 0 == _ldapGroupName.length()) {
            return false;
        }

        if (null == _dpnDomain || 0 == _dpnDomain.length()) {
            return false;
        }
        return true;
    }

    /*
     * Are two LdapGroupMaps identical in their key fields
     */
    public boolean doKeysMatch(LdapGroupMap compMap) {
        // Compares with case-sensitive String.equals. A null key field on this map returns false
        // even when compMap's field is also null, so two reset maps never match. compMap itself
        // must be non-null once _ldapDomain is set, or the getter call throws
        // NullPointerException.
        if (null == _ldapDomain ||
            false == _ldapDomain.equals(compMap.getLdapDomain())) {
            return false;
        }

        if (null == _ldapGroupName ||
            false == _ldapGroupName.equals(compMap.getLdapGroupName())) {
            return false;
        }

        if (null == _dpnDomain ||
            false == _dpnDomain.equals(compMap.getDpnDomain())) {
            return false;
        }

        return true;
    }
    
    public void reset() {
        _ldapDomain = null;
        _ldapGroupName = null;
        _dpnDomain = null;
        _role = null;
    }
 
    @Override
    public LdapGroupMap clone() {
        // Copies the three key strings and the role reference, so the copy and the original share
        // the same AvmgrPrivilege object.
        LdapGroupMap ret = new LdapGroupMap();
        ret.setDpnDomain( getDpnDomain() );
        ret.setLdapDomain( getLdapDomain() );
        ret.setLdapGroupName( getLdapGroupName() );
        ret.setRole( getRole() );
        return ret;
    }
    
}
