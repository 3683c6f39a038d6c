package com.fendalio.mc.security.mgmt;

import com.fendalio.asn.security.AuthenticationException;

/**
 * Authentication failure for a user that is locked out.
 */

public class UserLockedException extends AuthenticationException {


}
