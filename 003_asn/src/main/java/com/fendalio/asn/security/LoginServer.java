/*
 * Remote login entry point: login takes a LoginPrincipal and returns a NodeAPI, declaring
 * AuthenticationException as well as RemoteException.
 */
package com.fendalio.asn.security;

import com.fendalio.asn.NodeAPI;

import java.rmi.Remote;
import java.rmi.RemoteException;

/*

   Function:	LoginServer

*/



public interface LoginServer extends
                                     Remote
{
	public NodeAPI login(LoginPrincipal principal)
		throws RemoteException, AuthenticationException;
}
