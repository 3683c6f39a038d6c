package com.fendalio.asn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;

import javax.security.auth.Subject;

/**
 * In-process side of a login session, used by the service contexts.
 */
public interface NodeAPILocal {

	/**
	 * Checks that a remote call of method on service may run for subj; throws if not.
	 */
	public void invokeService(ServiceAPILocal service, String method, Subject subj) throws ServiceException;

	/**
	 * The session's principal; NodeContext returns null here once the session has logged out.
	 */
	public LoginPrincipal getLoginPrincipal() throws ServiceException;
}
