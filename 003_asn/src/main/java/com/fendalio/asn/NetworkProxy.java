package com.fendalio.asn;

import com.fendalio.asn.security.AuthenticationException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.LoginServer;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.asn.util.ASNException;

import java.net.MalformedURLException;
import java.rmi.ConnectIOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.logging.Logger;

import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * Used to connect to a remote node through its login server.
 */
public class NetworkProxy {
	
	/** Class name. Used for logging. */
	private String clname = this.getClass().getName();
	
	/** Class logger. */
	private Logger log = Logger.getLogger(clname);
	
	/** Login principal of the connected session. */
	private LoginPrincipal identity;
	
	/** Reference to remote node instance. */
	private NodeAPI node;
	
	/** Connect status flag. */
	private boolean connected;
	
	/** Well known method names used with signatures. */
	private static final String METHOD_CONNECT = "connect";		
	
	/**
	 * Connect and login to a remote node.
	 * 
	 * @param identity	local identity
	 * @param desc		remote node descriptor
	 * @throws AuthenticationException
	 * @throws NetworkException
	 * @throws RemoteException
	 */
	public void connect(final LoginPrincipal identity, final NodeDescriptor desc)
		throws AuthenticationException, NetworkException, RemoteException {
		// Defaults passed on to the four-argument overload.
		boolean useRSA = true, setSSLctx = true;
		connect(identity, desc, useRSA, setSSLctx);
	}
	
	/**
	 * Connect and login to a remote node, trying an SSL registry first and
	 * falling back to a plain RMI lookup.
	 * 
	 * @param identity
	 * @param desc
	 * @param useRSA
	 * @param setSSLctx
	 * @throws AuthenticationException
	 * @throws NetworkException
	 * @throws RemoteException
	 */
	public void connect(final LoginPrincipal identity, final NodeDescriptor desc, final boolean useRSA, final boolean setSSLctx)
		throws AuthenticationException, NetworkException, RemoteException {
		LoginServer ls;
		log.entering(clname, METHOD_CONNECT);
		// Logs out of any earlier node first, so one proxy holds at most one session.
		disconnect();
		try {
			log.finest("Obtaining a reference to the login server.");
			log.info("Attempting to connect to: " + desc.getUrl());
			try {
				// The registry is reached by host and port; the full URL is the name looked up in
				// it.
				Registry registry = LocateRegistry.getRegistry(desc.getHostname(), desc.getPort(), new SslRMIClientSocketFactory());
				ls = (LoginServer) registry.lookup(desc.getUrl());
			} catch (ConnectIOException te) {
				// Server does not use SSL, so fall back to a plain lookup
				ls = (LoginServer) Naming.lookup(desc.getUrl());
			}
		} catch (MalformedURLException e) {
			final NetworkException ex = new NetworkException("Unable to connect to a login server.", e);
			log.throwing(clname, METHOD_CONNECT, ex);
			throw ex;
		} catch (NotBoundException e) {
			// When the hostname URL is not bound, the lookup is retried with the textual IP
			// address, SSL first again.
			log.info("Attempting to connect to: " + desc.getIpUrl());
			try {
				try {
					Registry registry = LocateRegistry.getRegistry(desc.getHost().getHostAddress(), desc.getPort(), new SslRMIClientSocketFactory());
					ls = (LoginServer) registry.lookup(desc.getIpUrl());
				} catch (ConnectIOException te) {
					// Server does not use SSL, so fall back to a plain lookup
					ls = (LoginServer) Naming.lookup(desc.getIpUrl());
				}
			} catch (MalformedURLException e2) {
				final NetworkException ex = new NetworkException("Unable to connect to a login server.", e2);
				log.throwing(clname, METHOD_CONNECT, ex);
				throw ex;
			} catch (NotBoundException e2) {
				final NetworkException ex = new NetworkException("Unable to connect to a login server.", e2);
				log.throwing(clname, METHOD_CONNECT, ex);
				throw ex;
			}
		}
		try {
			log.finest("Logging into the login server.");
			// On login failure node stays null and connected stays false, as disconnect left them.
			node = ls.login(identity);
			this.identity = node.getLoginPrincipal();
			// Copies the role granted by the server back into the caller's principal object.
			identity.setRole(this.identity.getRole());
		} catch (AuthenticationException e) {
			log.throwing(clname, METHOD_CONNECT, e);
			throw e;
		} catch (RemoteException e) {
			log.throwing(clname, METHOD_CONNECT, e);
			throw e;
		}		
		// Set only after both the lookup and the login succeed.
		connected = true;
		log.exiting(clname, METHOD_CONNECT);
	}
	
	/**
	 * Logout failures are logged, not thrown; the finally block clears the session either way.
	 */
	public void disconnect() {
		try {
			if (node != null) node.logout();
		} catch (Exception e) {
			ASNException.logException(e);
		} finally {
			connected = false;
			node = null;
			identity = null;
		}
	}
	
	public ServiceContext createServiceContext(String servicename) throws RemoteException, ServiceException 
	{
		try
		{
			// If not connected, node is null and the resulting NullPointerException reaches the
			// caller as a RemoteException.
			return node.createServiceContext(servicename);
		} 
		catch (Exception e)
		{
			ASNException.logException(e);
			// Declared exception types are rethrown unchanged; anything else, runtime exceptions
			// included, is wrapped.
			if (e instanceof RemoteException) throw (RemoteException) e;
			if (e instanceof ServiceException) throw (ServiceException) e;
			throw new RemoteException("Unable to create service context.", e);
		}
	}

	public LoginPrincipal getIdentity() {
		return identity;
	}

	public NodeAPI getNodeAPI() {
		return node;
	}

	public boolean getConnected() {
		return connected;
	}
}
