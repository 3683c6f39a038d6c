package com.fendalio.mc.ldap;

import com.fendalio.asn.security.AuthenticationException;

/**
 * Authentication failure reported by the LDAP directory of an LDAP user.
 */
public class LdapAuthenticationException extends AuthenticationException {

    /**
     * The cause may be null; authenticateUser passes none for its refusals.
     */
    public LdapAuthenticationException(String s, Throwable cause) {
        super(s, cause);
    }
}
