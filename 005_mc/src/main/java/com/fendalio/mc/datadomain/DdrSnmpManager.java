package com.fendalio.mc.datadomain;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.security.MCCipherHelper;
import com.fendalio.mc.util.MCException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Starts an SNMP trap manager that connects to MCS, loads the Data Domain trap and MIB tables, and
 * opens one trap listener per distinct trap port among the configured Data Domains.
 */
public class DdrSnmpManager implements DdrSnmpConstant {

    /**
     * Exception start messages.
     */
    private static final String EXCEPTION_START = "ERROR: Exception starting Data Domain SNMP Manager , cause: ";

    /**
     * Logger for this class.
     */
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * MCS hostname and port, default to local host and 7778.
     */
    private String mcsAddr = "";
    /**
     * Used only when no second argument is given; a non-numeric second argument ends startup
     * instead of falling back to this value.
     */
    private int mcsPort = 7778;

    /**
     * Network proxy to MCS.
     */
    private NetworkProxy proxy = null;

    /**
     * A hash table to keep track trap listeners. The key is the port number
     * that the listener is listening on.
     */
    private Map<Integer, DdrSnmpTrapListeners> trapListeners = Collections.synchronizedMap(new HashMap<Integer, DdrSnmpTrapListeners>());

    /**
     * This array contains the Data Domains that have been configured in MCS.
     */
    private ArrayList<DdrInfo> ddrInfo = null;

    /**
     * Event service API
     */
    private EventServiceRemoteAPI eventService = null;

    /**
     * Data Domain service API
     */
    private DataDomainServiceRemoteAPI ddService = null;

    /**
     * Main method.
     * 
     * @param args
     */
    public static void main(String[] args) {
        // All startup work happens in the constructor; once it returns, the process keeps running
        // only through the listener and monitor threads it started.
        new DdrSnmpManager(args);
    }

    /**
     * Constructor.
     * 
     * @param args
     */
    public DdrSnmpManager(String[] args) {
        try {
            String errMsg = "";

            // get MCS hostname and port number.
            if (1 <= args.length) {
                mcsAddr = args[0];
            }
            // An empty first argument is treated like a missing one, so an empty string still
            // falls back to the local host name. If that lookup fails as well, mcsAddr stays null.
            if (null == mcsAddr || 0 == mcsAddr.length()) {
                mcsAddr = getLocalHost();
            }
            if (2 <= args.length) {
                try {
                    mcsPort = Integer.parseInt(args[1]);
                } catch (NumberFormatException nfe) {
                    errMsg = "Invalid MCS Server port number " + args[1];
                    System.err.println("ERROR: " + errMsg);
                    logger.severe(errMsg);
                    printUsage();
                    return;
                }
            }

            // Connect to MCS.
            errMsg = "Connecting to MCS Server: " + mcsAddr + " at port: " + mcsPort + "...";
            System.out.println("INFO: " + errMsg);
            logger.info(errMsg);

            // Nothing else runs without the service proxies; a failed connection has already been
            // reported inside connectToMCS.
            if (!connectToMCS()) {
                return;
            }

            errMsg = "Successfully connected to MCS Server: " + mcsAddr + " at port: " + mcsPort + ".";
            System.out.println("INFO: " + errMsg);
            logger.info(errMsg);

            // hand the MCS service proxies to the trap monitors.
            // get Data Domain trap and MIB tables; they are loaded only once here.
            DdrSnmpTrapMonitor.setEventService(eventService);
            // The service proxies and lookup tables go into static setters on DdrSnmpTrapMonitor,
            // so they must be set before any listener is created in startTrapMonitors.
            DdrSnmpTrapMonitor.setDdService(ddService);

            Hashtable<String, DdrSnmpTrap> ddTrapHTable = eventService.getDdTrapHTable();
            // A missing trap table only logs a warning and startup continues.
            if (null != ddTrapHTable) {
                DdrSnmpTrapHash ddrSnmpTrapHt = new DdrSnmpTrapHash(ddTrapHTable);
                DdrSnmpTrapMonitor.setDdrSnmpHt(ddrSnmpTrapHt);
            } else {
                errMsg = "trap table is empty.";
                System.out.println("WARNING: " + errMsg);
                logger.warning(errMsg);
            }

            Hashtable<String, DdrSnmpMib> ddMibHTable = eventService.getDdMibHTable();
            // Same as the trap table: a missing MIB table is logged and startup continues.
            if (null != ddMibHTable) {
                DdrSnmpMibHash ddrSnmpMibHt = new DdrSnmpMibHash(ddMibHTable);
                DdrSnmpTrapMonitor.setDdrSnmpHt(ddrSnmpMibHt);
            } else {
                errMsg = "Mib table is empty.";
                System.out.println("WARNING: " + errMsg);
                logger.warning(errMsg);
            }

            // get Data Domains configured in MCS, the Data Domain snmp port.
            ddrInfo = (ArrayList<DdrInfo>) ddService.getDdrInfo();

            // Start listening to Data Domain traps. 
            boolean started = startTrapMonitors();
            // The MCS watcher thread starts only when at least one listener came up. Otherwise the
            // constructor returns with no threads running.
            if (started) {
                // at least one SNMP trap listener started.
                printTrapMonitorStatus();
                
                // Watch MCS for an exit signal or a lost connection.
                Runnable runnable = new DdrSnmpMcsMon(trapListeners, ddService);
                Thread threadMcsMon = new Thread(runnable);
                threadMcsMon.start();

                errMsg = "Data Domain SNMP Manager started.";
                System.out.println("INFO: " + errMsg);
                logger.info(errMsg);
            } else {
                errMsg = "No trap listeners were started, " + "Data Domain SNMP Manager didn't start.";
                System.out.println("INFO: " + errMsg);
                logger.info(errMsg);
            }
        } catch (Exception e) {
            // Any unexpected failure during startup is reported and the manager does not start; no
            // cleanup of listeners that were already opened happens here.
            System.err.println("ERROR: Exception starting Data Domain SNMP Manager " + ", cause: " + e.getMessage());
            MCException.logException(e);
        }
    }

    /**
     * Print usage message to the console.
     */
    private void printUsage() {
        System.out.println("mcddrsnmp.jar usage:");
        System.out.println("java -server -cp <class path> com.fendalio" + ".mc.datadomain.DdrSnmpManager [host] [port]");
    }

    /**
     * Connect to MCS.
     * 
     * @return
     */
    private boolean connectToMCS() {
        try {
            // Resolves the MCS host, logs in as the cached root user with the SNMP sub-agent
            // product, and obtains the event and Data Domain service contexts.
            InetAddress mcs = InetAddress.getByName(mcsAddr);

            // create user credentials
            String domain = "/";
            LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(), domain, RootPasswordCache
                    .getInstance().getPassword());
            lp.setProduct(ProductEnum.SNMP_SUB_AGENT);
            NodeDescriptor nd = new NodeDescriptor(mcs, mcsPort);
            // Must run before proxy.connect so the SSL password property is in place when the
            // connection is made.
            MCCipherHelper.prepareMCServerSslPasswordProperty();
            proxy = new NetworkProxy();
            proxy.connect(lp, nd);

            // get the service contexts we need
            eventService = (EventServiceRemoteAPI) proxy.createServiceContext("com.fendalio.mc.event.EventService");
            ddService = (DataDomainServiceRemoteAPI) proxy.createServiceContext("com.fendalio.mc.datadomain.DataDomainService");
            return true;
        } catch (Exception e) {
            String errMsg = "Exception connecting to mcs server: " + mcsAddr + " at port: " + mcsPort + ", cause: " + e.getCause();
            System.err.println("ERROR: " + errMsg);
            MCException.logException(e);
            // On failure, callers see proxy as null and the method returns false; the service
            // fields keep whatever value they already had.
            proxy = null;
            return false;
        }
    }

    /**
     * Listen to Data Domain traps.
     * 
     * @return true if listener(s) started. Otherwise, false.
     */
    @SuppressWarnings("deprecation")
    private boolean startTrapMonitors() {
        // Counts only the Data Domains whose call actually opened a new listener. Data Domains
        // that join an already-registered port do not add to the count.
        String errMsg = "";
        int startedListener = 0;

        try {
            // All listeners bind to the local host's address as returned by the JVM.
            InetAddress inAddr = InetAddress.getLocalHost();
            String host = inAddr.getHostAddress();

            for (DdrInfo di : ddrInfo) {
                if (startOneTrapMonitor(host, di)) {
                    startedListener++;
                }
            }
        } catch (Exception e) {
            // log error and ignore this Data Domain. 
            errMsg = "ERROR: Exception starting Data Domain SNMP Manager " + ", cause: " + e.getMessage();
            System.err.println("WARNING: " + errMsg);
            MCException.logException(e);
        }

        return (0 < startedListener) ? true : false;
    }

    /**
     * Start one trap monitor. Add the listener to a hash map. The key of the
     * hash map is the port number.
     * 
     * @param host
     * @param ddr
     * @return
     */
    @SuppressWarnings("deprecation")
    private boolean startOneTrapMonitor(String host, DdrInfo ddr) {
        String errMsg = "";
        boolean started = false;
        try {
            int port = ddr.getSnmpTrapPort();
            Integer objPort = new Integer(port);

            // A failed listen is also stored, so the port is not retried for later Data Domains
            // that share it.
            if (!trapListeners.containsKey(objPort)) { // first time listener
                // start trap listener
                DdrSnmpTrapListeners tl = null;
                // The 1000 passed here is a constructor argument of DdrSnmpTrapMonitor; its
                // meaning is set by that class.
                DdrSnmpTrapMonitor ddrTM = new DdrSnmpTrapMonitor(host, port, 1000);
                started = ddrTM.listen();
                if (started) { // save trap listener in a hash map
                    tl = new DdrSnmpTrapListeners(port, true, ddr.getPrimaryHostname(), ddrTM.getThreadPool(), ddrTM
                            .getTransportMapping());
                } else { // listener failed to start, just keep track it
                    tl = new DdrSnmpTrapListeners(port, false, ddr.getPrimaryHostname(), null, null);
                }
                trapListeners.put(new Integer(port), tl);
            } else { // not first time, save the hostname in the arraylist.
                DdrSnmpTrapListeners tl = trapListeners.get(objPort);
                tl.getHostList().add(ddr.getPrimaryHostname());
            }
        } catch (Exception e) {
            errMsg = "Exception listening to port " + ddr.getSnmpTrapPort() + ", cause: " + e.getMessage();
            System.err.println("WARNING: " + errMsg);
            MCException.logException(e);
        }

        // Returns false when a Data Domain was only added to an existing port, even if that port
        // is being listened to.
        return started;
    }

    /**
     * Print Trap monitor status to the console.
     */
    @SuppressWarnings("deprecation")
    private void printTrapMonitorStatus() {
        String errMsg;
        try {
            errMsg = "Trap listeners status:";
            System.out.println("INFO: " + errMsg);
            logger.info(errMsg);
            for (Integer key : trapListeners.keySet()) {
                DdrSnmpTrapListeners tl = trapListeners.get(key);
                if (tl.isListened()) {
                    errMsg = "Listening to port " + tl.getPort() + " for traps from " + tl.getHostList().toString();
                } else {
                    errMsg = "Failed to listen to port " + tl.getPort() + " for traps from " + tl.getHostList().toString();
                }
                System.out.println("INFO: " + errMsg);
                logger.info(errMsg);
            }
        } catch (Exception e) {
            System.err.println("WARNING: Exception printing trap listeners status" + ", cause: " + e.getMessage());
            MCException.logException(e);
        }
    }

    /**
     * Return the hostname of local host.
     * 
     * @return
     */
    private String getLocalHost() {
        InetAddress localHost = null;
        try {
            localHost = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            System.err.println("ERROR: Unable to get local host.");
            MCException.logException(e);
        }

        if (null != localHost) {
            return localHost.getHostName();
        } else {
            return null;
        }
    }
}
