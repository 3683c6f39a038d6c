/*
 * Runs a singleton server that accepts connections on up to three ports: a plain socket, a TLS
 * socket that requires client certificates, and a TLS socket that does not. init reads the ports,
 * backlog, thread limit, cipher list and PRNG name from system preferences, then builds a fair
 * SynchronousQueue and a thread pool. startBcListeners then opens each socket and starts a
 * BcListener thread for it, and all three share that queue, one BcConnectionFactory and the
 * executor. Each socket is set up in its own try block, so a failure on one port is logged and the
 * others still start. shutdown closes the server sockets before interrupting and joining the
 * listener threads, then stops the pool.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.Node;
import com.fendalio.mc.util.MCException;
import com.rsa.jsafe.provider.JsafeJCE;
import com.rsa.jsse.JsseProvider;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

public class BcServer implements bcServerConstants {

    private final static Logger logger = Logger.getLogger(BcServer.class.getName());

    /**
     * Volatile so that the instance published inside the synchronized block of getInstance is
     * fully visible to threads that read it without locking.
     */
    private static volatile BcServer thebcServer;

    /**
     * Static and shared by every caller; read and written only through the synchronized static
     * accessors, and set by init from whether the listeners came up.
     */
    private static volatile boolean running;

    private static String defaultDomain;

    private static String hfsAddr;

    private static String sslCertAlias = "mcrsatls";

    private static String rootCertAlias = "mcrsaroot";

    private static String sslKeystore = "lib/fendalio_keystore";

    /**
     * Stays null until init copies the system property; every TLS setup calls toCharArray on it,
     * so if the property is unset each TLS block throws, logs the error and leaves its listener
     * unstarted.
     */
    private static String sslKeystorePasswd = null;

    private String enabledCiphers = null;

    private String prng_algorithm = null;
    // This is the TCP listen port backlog, which specifies the maximum number
    // of outstanding connections allowed on a listening server socket before a
    // connection is rejected. The underlying OS may impose a smaller limit.
    //
    // The value can be configured in the registry by setting its listen_port_backlog key.
    private int iListenPortBacklog = 512;

    // The configurable listen port.
    private int legacyListenPort = 28001;

    private int sslListenPort = 30001;

    private int sslNoClientAuthListenPort = 30003;

    // The maximum number of concurrent socket threads. A value less than
    // 1 indicates no limit. It can be changed through the registry setting
    // of connection_thread_count.
    private int maxConnectionThreadCount = -1;

    /**
     * Zero-capacity hand-off queue shared by all listeners and the connection factory; created by
     * init, so it is null before the first init call.
     */
    private BlockingQueue<Socket> socketQueue;

    private ExecutorService executorService;

    private ServerSocket legacyServerSocket;

    private SSLServerSocket sslServerSocket;

    private SSLServerSocket sslNoClientAuthServerSocket;

    private Thread legacyListener;

    private Thread sslListener;

    private Thread sslNoClientAuthListener;

    private BcServer() {
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static final BcServer getInstance() {
        if (thebcServer == null) {
            synchronized (BcServer.class) {
                if (thebcServer == null) {
                    thebcServer = new BcServer();
                }
            }
        }
        return thebcServer;
    }

    /**
     * Falls back to defaultValue when the lookup throws, logging the key; a missing or unparsable
     * value also yields defaultValue through Preferences.getInt itself.
     */
    private int getIntPreference(Preferences prefs, String key, int defaultValue) {
        int returnValue = defaultValue;
        try {
            returnValue = prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Inccorect preference value value for " + key, e);
        }
        return returnValue;
    }

    /**
     * read parameters from registry
     *
     * @throws IllegalStateException
     */
    public void init() throws IllegalStateException {

        // Rejects a second init while the flag is set, so sockets and pools are not created twice
        // on the same ports.
        if (isServerRunning())
            throw new IllegalStateException("The server is already running.");

        // First try to get the maximum connection thread count
        // from the registry.

        try {
            Preferences crPrefs = Preferences.systemRoot().node("com/fendalio/mc/cr");
            // Read directly rather than through getIntPreference, so an exception here jumps to
            // the outer catch and skips every later read, leaving those fields at their
            // initializer values.
            maxConnectionThreadCount = crPrefs.getInt("connection_thread_count", -1);
            iListenPortBacklog = getIntPreference(crPrefs, "listen_port_backlog", 512);
            legacyListenPort = getIntPreference(crPrefs, "mcs_service_port", 28001);
            sslListenPort = getIntPreference(crPrefs, "mcs_ssl_service_port", 30001);
            sslNoClientAuthListenPort = getIntPreference(crPrefs, "mcs_ssl_no_client_auth_service_port", 30003);

            enabledCiphers = crPrefs.get("ssl_ciphers",
                    "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384");

            prng_algorithm = crPrefs.get("prng_algorithm", "HMACDRBG256");

            Preferences stPrefs = Preferences.systemRoot().node("com/fendalio/mc/st");

            sslCertAlias = stPrefs.get("rsa_tls_cert_alias", "mcrsatls");
            rootCertAlias = stPrefs.get("rsa_root_cert_alias", "mcrsaroot");
            sslKeystore = stPrefs.get("fendalio_keystore", "lib/fendalio_keystore");

            // The keystore password is taken from the javax.net.ssl.keyStorePassword system property.
            sslKeystorePasswd = System.getProperty("javax.net.ssl.keyStorePassword");

        } catch (Exception e) {
            // On any failure init still continues, using whatever values were read before the
            // exception plus the field defaults for the rest.
            logger.log(Level.SEVERE, "Cannot load " + "com/fendalio/mc/cr" + " preferences [connection_thread_count, listen_port_backlog, mcs_service_port, or mcs_ssl_service_port]", e);
            MCException.logException(e);
        }

        // The true argument makes the queue fair, so waiting producers and consumers are matched
        // in FIFO order.
        socketQueue = new SynchronousQueue<Socket>(true);

        // For example connection_thread_count 8 gives a fixed pool of 8 threads; 0 or the default
        // -1 gives a cached pool that grows with demand.
        if (maxConnectionThreadCount > 0)
            executorService = Executors.newFixedThreadPool(maxConnectionThreadCount);
        else
            executorService = Executors.newCachedThreadPool();

        logger.info("set listen port backlog: " + iListenPortBacklog);
        logger.info("set max connection thread to: " + (maxConnectionThreadCount > 0 ? String.valueOf(maxConnectionThreadCount) : "unlimited"));

        startBcListeners();

        // The flag becomes true if either the client-auth TLS listener or the plain listener is
        // alive; the no-client-auth listener does not count toward it.
        boolean isRunning = (sslListener != null && sslListener.isAlive()) || (legacyListener != null && legacyListener.isAlive());
        setServerRunning(isRunning);
    }

    /*
     * Starts the plain and SSL server sockets and their listener threads.
     */
    private void startBcListeners() {

        // One factory instance is handed to all three listeners.
        BcConnectionFactory connectionFactory = new BcConnectionFactory(socketQueue);

        // Registers the RSA JCE and JSSE providers; the SSL contexts use the configured PRNG from the JCE provider.
        Provider jceProvider = new JsafeJCE();
        Provider jsseProvider = new JsseProvider();

        // Inserting the JCE provider at position 1 gives it first priority for algorithm lookups
        // by name, while the JSSE provider is appended and then named explicitly when each
        // SSLContext is requested.
        Security.insertProviderAt(jceProvider, 1);
        Security.addProvider(jsseProvider);

        SecureRandom rand = null;
        try {
            // If the named PRNG is unavailable rand stays null, and SSLContext.init with a null
            // SecureRandom falls back to the platform default.
            rand = SecureRandom.getInstance(prng_algorithm, jceProvider);
        } catch (NoSuchAlgorithmException e1) {
            logger.warning("There is no algorithm as " + prng_algorithm + ", PRNG will use java default one." + e1.getMessage());
        }

        // The preference is split on bare commas without trimming, so entries must not contain
        // spaces or setEnabledCipherSuites rejects the name and that TLS listener is not started.
        String[] ciphers = enabledCiphers.split(",");

        try {
            // The server socket is constructed explicitly so that the backlog can be set.
            legacyServerSocket = new ServerSocket(legacyListenPort, iListenPortBacklog);
            logger.info("create listener on port " + legacyListenPort);
            // Threads are named by port, e.g. CR_bcListener_28001 with the default legacy port.
            legacyListener = new Thread(new BcListener(legacyServerSocket, socketQueue, connectionFactory, executorService), "CR_bcListener_" + legacyListenPort);
            legacyListener.start();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Cannot create server socket on port " + legacyListenPort, e);
            MCException.logException(e);
        }

        try {

            SSLContext sc = SSLContext.getInstance("TLSv1.2", jsseProvider);
            // Both managers load the same keystore: the key manager presents the certificate under
            // sslCertAlias and the trust manager checks client certificates against rootCertAlias.
            sc.init(new X509KeyManager[] { new McSSLKeyManager(sslKeystore, sslKeystorePasswd.toCharArray(), sslCertAlias) },
                    new X509TrustManager[] { new McSSLTrustManager(sslKeystore, sslKeystorePasswd.toCharArray(), rootCertAlias) }, rand);

            // The enabled cipher list is configurable via the ssl_ciphers preference.
            SSLServerSocketFactory ssf = sc.getServerSocketFactory();
            sslServerSocket = (SSLServerSocket) ssf.createServerSocket(sslListenPort, iListenPortBacklog);

            // Clients that present no certificate fail the handshake on this port.
            sslServerSocket.setNeedClientAuth(true);
            sslServerSocket.setEnabledCipherSuites(ciphers);
            // Passes the bound port and the socket's current protocol list to
            // Node.getEnabledProtocols and enables whatever list it returns.
            sslServerSocket.setEnabledProtocols(Node.getEnabledProtocols(sslServerSocket.getLocalPort(), sslServerSocket.getEnabledProtocols()));

            logger.info("create listener on secure port " + sslListenPort);
            sslListener = new Thread(new BcListener(sslServerSocket, socketQueue, connectionFactory, executorService), "CR_bcListener_" + sslListenPort);
            sslListener.start();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Cannot create server socket on port " + sslListenPort, e);
            MCException.logException(e);
        }
        try {

            SSLContext scNoClientAuth = SSLContext.getInstance("TLSv1.2", jsseProvider);
            // With null trust managers the provider's default trust is used, and client
            // authentication is left at the socket default instead of being required.
            scNoClientAuth.init(new X509KeyManager[] { new McSSLKeyManager(sslKeystore, sslKeystorePasswd.toCharArray(), sslCertAlias) }, null, rand);

            SSLServerSocketFactory ssfNoClientAuth = scNoClientAuth.getServerSocketFactory();
            sslNoClientAuthServerSocket = (SSLServerSocket) ssfNoClientAuth.createServerSocket(sslNoClientAuthListenPort, iListenPortBacklog);

            sslNoClientAuthServerSocket.setEnabledCipherSuites(ciphers);
            sslNoClientAuthServerSocket.setEnabledProtocols(Node.getEnabledProtocols(sslNoClientAuthServerSocket.getLocalPort(), sslNoClientAuthServerSocket.getEnabledProtocols()));

            logger.info("create listener on secure port " + sslNoClientAuthListenPort);
            sslNoClientAuthListener = new Thread(new BcListener(sslNoClientAuthServerSocket, socketQueue, connectionFactory, executorService), "CR_bcListener_" + sslNoClientAuthListenPort);
            sslNoClientAuthListener.start();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Cannot create server socket on port " + sslNoClientAuthListenPort, e);
            MCException.logException(e);
        }
    }

    /*
     * Shuts down the bcServer.
     */
    public synchronized void shutdown() {
        logger.info("shutting down backup client server");
        // Cleared first so isServerRunning already reports false while teardown proceeds.
        setServerRunning(false);

        // Closing the server sockets before interrupting the listeners matters because a thread
        // blocked in ServerSocket.accept is not woken by interrupt, only by closing the socket.
        closeSocket(legacyServerSocket);
        closeSocket(sslNoClientAuthServerSocket);
        closeSocket(sslServerSocket);

        shutdownListener(legacyListener);
        shutdownListener(sslNoClientAuthListener);
        shutdownListener(sslListener);

        // ExecutorService.shutdown stops new tasks but does not wait for running connection tasks
        // to finish.
        if (executorService != null)
            executorService.shutdown();

        if (socketQueue != null) {
            while (!socketQueue.isEmpty()) {
                try {
                    Socket socket = socketQueue.poll();
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    logger.log(Level.FINER, "an exeption when closing sockets:" + e.getMessage());
                }
            }
        }
        logger.info("backup client server stopped.");
    }

    private void closeSocket(ServerSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                logger.log(Level.FINER, "an exeption when closing sockets:", e);
                MCException.logException(e);
            }
        }
    }

    private void shutdownListener(Thread listener) {
        if (listener != null && listener.isAlive()) {
            listener.interrupt();
            try {
                // Waits without a timeout, so shutdown blocks until the listener's run method
                // returns.
                listener.join();
            } catch (InterruptedException e) {
                MCException.logException(e);
            }
        }
    }

    public synchronized static boolean isServerRunning() {
        return running;
    }

    public synchronized static void setServerRunning(boolean isRunning) {
        running = isRunning;
    }

    public synchronized static void setDPNAddr(String DPNAddr) {
        hfsAddr = DPNAddr;
    }

    public synchronized static String getDPNAddr() {
        return hfsAddr;
    }

    public static void setDefaultDomain(String domainName) {
        defaultDomain = domainName;
    }

    /*
     * @return the legacy (non-SSL) listen port
     */
    public int getServicePort() {
        return legacyListenPort;
    }

    public int getSecureServicePort() {
        return sslListenPort;
    }

    public int getSecureNoClientAuthServicePort() {
        return sslNoClientAuthListenPort;
    }

    /**
     * @return the service status
     */
    public String getServiceStatus() {
        // Reports dead before init has created the pool and after shutdown has been called on it.
        return (executorService != null && !executorService.isShutdown()) ? "alive" : "dead";
    }

    /**
     * @return the legacy listener's status
     */
    public String getListenerStatus() {
        return (legacyListener != null && legacyListener.isAlive()) ? "alive" : "dead";
    }

    public String getSecureNoClientAuthListenerStatus() {
        return (sslNoClientAuthListener != null && sslNoClientAuthListener.isAlive()) ? "alive" : "dead";
    }

    public String getSecureListenerStatus() {
        return (sslListener != null && sslListener.isAlive()) ? "alive" : "dead";
    }

    public String getQueueStatus() {
        StringBuilder buf = new StringBuilder();
        // With the SynchronousQueue built in init, size and remainingCapacity are both zero, so
        // the result is " bcsrv { enq:0, rem:0 }", the same as when the queue is still null.
        int remCap = socketQueue != null ? socketQueue.remainingCapacity() : 0;
        buf.append(" bcsrv {");
        buf.append(" enq:").append(socketQueue != null ? socketQueue.size() - remCap : 0);
        buf.append(", rem:").append(remCap);
        buf.append(" }");
        return buf.toString();
    }

}
