package com.fendalio.asn;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * Info about a Node.
 * This is all that a client needs to know in order to connect to a node.
 */
@SuppressWarnings("serial")
public class NodeDescriptor implements Serializable {
	/**
	 * The string used to name all RMI nodes: {@value}.
	 */
	public static final String SERVER_NAME = "ASNNODE";
	
	private InetAddress host;
	private int port;
	private String hostname;
	
	public NodeDescriptor(InetAddress host, int port) {
		super();
		// Logged before throwing, so the failure appears in the node log as well as the stack
		// trace.
		if (host == null) {
			Logger.getLogger(this.getClass().getName()).warning("null InetAddress passed to NodeDescriptor.");
			throw new NullPointerException("null InetAddress passed to NodeDescriptor.");
		} else {
			this.host = host;
			this.port = port;
			Logger.getLogger(this.getClass().getName()).fine("localhost: " + host.getHostName() + " " + 
					host.getCanonicalHostName() + " " + host.getHostAddress());
			// pick the most likely hostname to use for RMI
			
			// prefer the canonical name
			hostname = host.getCanonicalHostName().toLowerCase();
			// fall back to the plain host name if the canonical one is an address or not qualified
			if (hostname.equals(host.getHostAddress()) || hostname.contains(".") == false) {
				// Example: if the canonical name comes back as the bare address, the plain host
				// name is tried; if it is unqualified too, it is kept and only logged.
				hostname = host.getHostName().toLowerCase();
				if (hostname.equals(host.getHostAddress()) || hostname.contains(".") == false) {
					Logger.getLogger(this.getClass().getName()).fine("Unable to get fully qualified hostname.  Check network configuration.");
				}
			}
		}
	}
	
	/**
	 * Constructs a node descriptor with a specified network address, port 
	 * and a list of additional bind addresses.
	 * 
	 * @param host networking information
	 * @param port port to bind to
	 * @param hostnames valid network addresses
	 */
	public NodeDescriptor(InetAddress host, int port, Set<String> hostnames) {
		// Only this constructor and the one chained on it fill bindUrls; with the two-argument
		// constructor getBindUrls returns null.
		this(host, port);
		// always bind to the main IP and host names
		bindUrls = new TreeSet<String>();
		// The TreeSet drops duplicates, as when host name and canonical name coincide, and keeps
		// the URLs sorted.
		bindUrls.add(getUrl(host.getHostAddress()));
		bindUrls.add(getUrl(host.getHostName()));
		bindUrls.add(getUrl(host.getCanonicalHostName()));

		// Checked after the three host URLs are added; throwing discards the object either way.
		if (hostnames == null) {
			Logger.getLogger(this.getClass().getName()).warning("Null hostnames list passed to NodeDescriptor.");
			throw new IllegalArgumentException("Invalid hostnames list passed to NodeDescriptor.");			
		}
		
		for (String s : hostnames) {
    		bindUrls.add(getUrl(s));
    	}

	}
	
	public NodeDescriptor(InetAddress host, int port, Set<String> hostnames, String natAddr) {
		this(host, port, hostnames);
		// Only this constructor sets nat, and only with a non-empty address.
		if (natAddr == null || natAddr.length() == 0) {
			Logger.getLogger(this.getClass().getName()).warning("Invalid natAddr passed to NodeDescriptor.");
			throw new IllegalArgumentException("Invalid natAddr passed to NodeDescriptor.");			
		}
		this.natAddr = natAddr;
		nat = true;
	}
	
	/**
	 * Address published to clients behind NAT.
	 */
	private String natAddr = null;
	/**
	 * True if natAddr is used by clients.
	 */
	private boolean nat = false;
	
	private TreeSet<String> bindUrls = null;
	
	public final InetAddress getHost() {
		return host;
	}
	
	public final int getPort() {
		return port;
	}
	
	/**
	 * The preferred fully-qualified hostname URL for RMI connections.
	 * 
	 * @return the URL built from the chosen hostname
	 */
	public final String getUrl() {
		return getUrl(hostname);
	}
	
	/**
	 * The fall back text form of the IP.
	 * 
	 * @return URL built from host.getHostAddress
	 */
	public final String getIpUrl() {
		return getUrl(host.getHostAddress());
	}
	
	/**
	 * The URL published to clients behind NAT.
	 * 
	 * @return URL for the NAT address, or null if NAT is not used
	 */
	public final String getNatUrl() {
		if (nat == true) {
			return getUrl(natAddr);
		} else {
			return null;
		}
	}
	
	public final Set<String> getBindUrls() {
		return bindUrls;
	}
	
	public final String getHostname() {
		return hostname;
	}
	
	public final boolean getNat() {
		return nat;
	}
	
	public final String getNatAddr() {
		return natAddr;
	}
	
	/**
	 * Equality operator.
	 * 
	 * @return true if equal, false otherwise
	 */
	@Override
	public boolean equals(final Object o) {
		// Identity is hostname, port and NAT address; the InetAddress and bindUrls are not
		// compared.
		if (o instanceof NodeDescriptor == false) return false;
		NodeDescriptor n = (NodeDescriptor) o;
		if (this.hostname.equals(n.hostname) == false) return false;
		if (this.port != n.port) return false;
		if (this.nat != n.nat) return false;
		if (this.nat == true && this.natAddr.equals(n.natAddr) == false) return false;
		return true; 
	}
	
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal descriptors hash alike.
		int h = hostname.hashCode();
		h = 31 * h + port;
		h = 31 * h + (nat ? 1 : 0);
		if (nat == true) h = 31 * h + natAddr.hashCode();
		return h;
	}
	
	/**
	 * Returns a clientUrl for this node.
	 * 
	 * @return URL
	 */
	private String getUrl(String address) {
		// Returns null while hostname is unset.
		if (hostname == null)
			return null;
		// bare IPv6 addresses need brackets
		if (address.contains(":") && !address.contains("[")) {
			// Example: ::1 on port 1099 resolves to //[0:0:0:0:0:0:0:1]:1099/ASNNODE; an
			// unresolvable value is bracketed as given, lowercased.
			InetAddress resolved = null;
			try {
				resolved = InetAddress.getByName(address);
			} catch (Exception e) {}
			if (resolved != null) {
				return "//" + "[" + resolved.getHostAddress() + "]" + ":" + port + "/" + SERVER_NAME;
			} else {
				return "//" + "["+address.toLowerCase()+"]" + ":" + port + "/" + SERVER_NAME;
			}
		} else {
			// Example: NodeA.Lan on port 1099 gives //nodea.lan:1099/ASNNODE.
			return "//" + address.toLowerCase() + ":" + port + "/" + SERVER_NAME;
		}
	}
}
