/*
 * Remote interface a client receives from a login server: it creates service contexts, reports the
 * session's principal, ends the session, and reads or stops the node, with each call able to fail
 * with RemoteException.
 */
package com.fendalio.asn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.security.auth.login.LoginException;

public interface NodeAPI extends Remote {

	public ServiceContext createServiceContext(String servicename) throws RemoteException, ServiceException;

	public LoginPrincipal getLoginPrincipal() throws RemoteException, ServiceException;

	public void logout() throws LoginException, RemoteException;

	public ASNStatus status() throws RemoteException, NodeException;

	public String xmlStatus() throws RemoteException, NodeException;

	public void stop() throws RemoteException, NodeException;

}
