package com.fendalio.asn;

import com.fendalio.asn.security.LoginServerImpl;
import com.fendalio.asn.service.ServiceContainerImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * The node: runs the services of its container and lets clients log in through a LoginServer
 * bound in an RMI registry on the port of the "port_number" preference.
 */
public class Node extends LifeCycle {

	/** Class name. Used for logging. */
	private static final String clname = Node.class.getName();

	/** Class logger. */
	private static final Logger log = Logger.getLogger(clname);

	private final NodeDescriptor descriptor;

	private Registry registry;

	private LoginServerImpl loginServer;

	/**
	 * A node on this host, on the port of the "port_number" preference (default 7778).
	 * 
	 * @throws UnknownHostException if the local host name does not resolve
	 */
	public Node() throws UnknownHostException {
		// The port is read once, so a later change to the preference does not move a running node.
		int port = Preferences.systemRoot().node("com/fendalio/asn").getInt("port_number", 7778);
		descriptor = new NodeDescriptor(InetAddress.getLocalHost(), port, new TreeSet<String>());
	}

	/**
	 * Starts the named services, then binds the login server under every bind URL of the node
	 * and under the plain server name.
	 * 
	 * @param services class names of the services to run
	 */
	public void start(String[] services) throws NetworkException {
		// The lifecycle and the services start before the registry, so no client can log in until
		// every service is up.
		init();
		super.start();
		ServiceContainerImpl.getInstance().start(services);
		try {
			// Fails if the port is taken, for example by a registry left from an earlier start in
			// this JVM.
			registry = LocateRegistry.createRegistry(getPort());
			loginServer = new LoginServerImpl(this);
			// rebind replaces any existing binding under the same name.
			for (String url : descriptor.getBindUrls())
				registry.rebind(url, loginServer);
			registry.rebind(NodeDescriptor.SERVER_NAME, loginServer);
		} catch (RemoteException e) {
			throw new NodeException("Cannot start the node on port " + getPort(), e);
		}
		log.info("Node started: " + descriptor.getBindUrls());
	}

	/**
	 * Stops the services and takes the login server and the registry off the network.
	 */
	public void stop() throws NetworkException {
		// Stops the lifecycle and the services before leaving the network.
		super.stop();
		ServiceContainerImpl.getInstance().stop();
		try {
			// Forced unexport drops calls that are still in progress.
			UnicastRemoteObject.unexportObject(loginServer, true);
			UnicastRemoteObject.unexportObject(registry, true);
		} catch (NoSuchObjectException e) {
			log.warning("Node already off the network: " + e.getMessage());
		}
		log.info("Node stopped.");
	}

	public NodeDescriptor getDescriptor() {
		return descriptor;
	}

	public int getPort() {
		return descriptor.getPort();
	}

	/**
	 * The node's remote objects use plain RMI sockets: null selects RMI's default factory.
	 */
	public RMIClientSocketFactory getClientSocketFactory() {
		return null;
	}

	public RMIServerSocketFactory getServerSocketFactory() {
		return null;
	}

	/**
	 * The protocols an SSL server socket on port may enable: the TLS ones of protocols, without
	 * the SSL ones.
	 */
	public static String[] getEnabledProtocols(int port, String[] protocols) {
		// Filtering by prefix keeps TLSv1.2 and TLSv1.3 and drops SSLv3 and SSLv2Hello. If nothing
		// matches, the result is empty.
		List<String> l = new ArrayList<String>();
		for (String p : protocols)
			if (p.startsWith("TLS"))
				l.add(p);
		log.fine("Port " + port + " enables " + l);
		return l.toArray(new String[l.size()]);
	}
}
