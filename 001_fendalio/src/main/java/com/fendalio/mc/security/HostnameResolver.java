/*
 * Rewrites a URL so that its host becomes a bracketed IPv6 literal, but only when the hostname
 * resolves to an IPv6 address and a TCP connection to port 80 on that address succeeds within five
 * seconds. convertHostname2IPv6AddreessInURL parses the URL and hands the host to
 * resolveToIPv6Address. That method looks the host up, takes the first IPv6 result and probes it
 * with isReachable. On any failure the caller gets the original URL back, and the class keeps no
 * mutable state.
 */
package com.fendalio.mc.security;

import com.fendalio.mc.util.MCException;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.logging.Logger;

public class HostnameResolver {
    private static final Logger log = Logger.getLogger(HostnameResolver.class.getName());
    /**
     * Port used for every reachability probe, whatever port or scheme the URL itself names.
     */
    private static final int PORT = 80;
    /**
     * Connect timeout in milliseconds, passed straight to Socket.connect.
     */
    private static final int TIME_OUT = 5000;

    /**
     * only for test
     */
    public static void main(String[] args) {
        // The URL to convert is the first argument
        String url = args.length > 0 ? args[0] : "https://testhost.example";
        String ipv6Url = convertHostname2IPv6AddreessInURL(url);
        System.out.println("New URL with IPv6: " + ipv6Url);
    }

    /**
     * Returns the address wrapped in brackets, or null when there is no IPv6 result, the probe
     * fails, or the lookup throws (for example UnknownHostException).
     */
    public static String resolveToIPv6Address(String hostName) {
        try {
            // The result may mix IPv4 and IPv6 entries, and the resolver's order decides which
            // IPv6 address is chosen.
            InetAddress[] inet = InetAddress.getAllByName(hostName);
            Inet6Address ipv6Address = getIPv6Addresses(inet);
            if (ipv6Address == null) {
                return null;
            }
            String ipv6AddressStr = ipv6Address.getHostAddress();
            boolean result = isReachable(ipv6AddressStr, PORT, TIME_OUT);
            if(result == false) {
                return null;
            }
            log.info("Network is reachable to " +ipv6AddressStr);
            log.info("Hostname: " + hostName + "has been resolved to IPv6 address: " + ipv6Address);
            // Brackets are the form an IPv6 literal must take in the host part of a URL.
            return "[" + ipv6AddressStr + "]";
        } catch (Exception ex) {
            log.warning("Failed to convert hostname to IPv6 address");
            MCException.logException(ex);
            return null;
        }
    }

    /* Returns the first IPv6 address of the given addresses, or null if there is none */
    public static Inet6Address getIPv6Addresses(InetAddress[] addresses) {
        // Array order decides the match, and an empty array yields null.
        for (InetAddress addr : addresses) {
            if (addr instanceof Inet6Address) {
                return (Inet6Address) addr;
            }
        }
        return null;
    }

    public static Inet4Address getIPv4Addresses(InetAddress[] addresses) {
        for (InetAddress addr : addresses) {
            if (addr instanceof Inet4Address) {
                return (Inet4Address) addr;
            }
        }
        return null;
    }

    public static String convertHostname2IPv6AddreessInURL(String urlStr) {
        try {
            // A malformed URL or an unknown protocol throws here, so the catch returns urlStr
            // unchanged.
            URL url = new URL(urlStr);
            String hostname = url.getHost();
            String ipv6Address = resolveToIPv6Address(hostname);
            if (ipv6Address == null) {
                return urlStr;
            }
            String ipv6Url = urlStr.replace(hostname, ipv6Address);
            log.info("URL has been resloved to IPv6 address: " + ipv6Url);
            return ipv6Url;
        } catch (Exception ex) {
            log.warning("Failed to convert hostname to IPv6 address for the URL: " + urlStr);
            MCException.logException(ex);
            return urlStr;
        }
    }

    /**
     * Tests whether the address is reachable by opening a socket to it
     * within the given timeout.
     */
    private static boolean isReachable(String addr, int port, int timeout) {
        Socket socket = null;
        try {
            socket = new Socket();
             // Blocks for at most timeout ms, and a SocketTimeoutException is an IOException, so
             // it yields false.
             socket.connect(new InetSocketAddress(addr, port), timeout);
            return true;
        } catch (IOException e) {
            log.warning("Network is not reachable to " + addr);
            return false;
        } finally {
            // Closing in finally releases the socket whether the connect succeeded or failed.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
