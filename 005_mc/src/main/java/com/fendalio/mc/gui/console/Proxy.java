/*
 * Keeps one shared connection to the management server and lazily creates remote service stubs
 * over it. All state is static, so the whole console shares one connection. init resolves the host
 * from MCGlobals.getMcsName and the port from MCPreferences, connects a NetworkProxy, and stores
 * the connection and the principal the server reports. Each getXxxInstance getter then asks that
 * connection for a service context by its service class name on first use and caches the stub.
 * init must therefore run before any getter, or the getters log an error and return null. reset
 * and handleNoSuchObjectException drop the connection and part of the cache so that the next init
 * or getter builds them again.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.AuthenticationException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.burm.BackupRestoreManagerServiceRemoteAPI;
import com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI;
import com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI;
import com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI;
import com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI;
import com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI;
import com.fendalio.mc.message.MessageEventServiceRemoteAPI;
import com.fendalio.mc.mon.MonitorServiceRemoteAPI;
import com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI;
import com.fendalio.mc.prefs.MCSPreferencesServiceRemoteAPI;
import com.fendalio.mc.ras.McEbmsServiceRemoteAPI;
import com.fendalio.mc.repl.ReplicationServiceRemoteAPI;
import com.fendalio.mc.rpt.ReportServiceRemoteAPI;
import com.fendalio.mc.sch.ScheduleServiceRemoteAPI;
import com.fendalio.mc.st.SessionTicketServiceRemoteAPI;
import com.fendalio.mc.um.UserManagerServiceRemoteAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.RmiOverSslException;
import com.fendalio.mc.vmware.VmwareServiceRemoteAPI;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceRemoteAPI;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.UnmarshalException;
import java.util.logging.Logger;

public class Proxy {

    /**
     * Only init reads this instance, and only to name the logger. Nothing else in the class uses
     * it.
     */
    private static Proxy _instance = null;

    // make singleton - resist subclassing
    private Proxy() {
    }

    /**
     * Cached service stubs. Each stays null until its getter first succeeds. A failed creation
     * leaves the field null, so the next call to that getter tries again.
     */
    private static ClusterManagerServiceRemoteAPI cluster = null;
    private static LicenseManagerServiceRemoteAPI licenseManager = null;
    private static ClientRegistryServiceRemoteAPI client = null;
    private static DPNProxyServiceRemoteAPI dpn = null;
    private static EventServiceRemoteAPI event = null;
    private static MessageEventServiceRemoteAPI msg = null;
    private static VmwareServiceRemoteAPI vmware = null;
    private static ProxyDeploymentManagerServiceRemoteAPI proxyDeploymentManager = null;
    private static UserManagerServiceRemoteAPI userManager = null;
    private static BackupRestoreManagerServiceRemoteAPI burm = null;
    private static ScheduleServiceRemoteAPI sch = null;
    private static ReportServiceRemoteAPI rpt = null;
    private static WorkOrderSchedulingServiceRemoteAPI wo = null;
    private static MCSManagerServiceRemoteAPI mcs = null;
    private static MCSPreferencesServiceRemoteAPI prefs = null;
    private static MonitorServiceRemoteAPI monitor = null;
    private static MCDataTapServiceRemoteAPI db = null;
    private static DataDomainServiceRemoteAPI dd = null;
    private static LdapManagerServiceRemoteAPI ldapMapper = null;
    private static ReplicationServiceRemoteAPI repl = null;
    private static SessionTicketServiceRemoteAPI st = null;
    private static McEbmsServiceRemoteAPI ebms = null;

    /**
     * The principal returned by the server's node API after a successful connect, not the one
     * passed to init. handleNoSuchObjectException reconnects with it, and neither reset method
     * clears it.
     */
    private static LoginPrincipal principal;

    /**
     * A non-null value means init has succeeded. Every init variant does nothing while this is
     * set.
     */
    private static NetworkProxy connection = null;

    /**
     * Set only in init. Both reset methods set it back to null, and the demo-mode branches of the
     * getters log through it.
     */
    private static Logger logger = null;

    /**
     * Connects with both the RSA and SSL-context flags set to true.
     */
    public static void init(LoginPrincipal lp) throws AuthenticationException, ConnectException, UnknownHostException,
            SecurityException, Exception {
        boolean useRSA = true;
        boolean setSSLctx = true;
        init(lp, useRSA, setSSLctx);
    }

    /**
     * Because of this guard, calling init again while connected keeps the old connection even when
     * a different principal is passed. Call reset first to force a new login.
     */
    public static void init(LoginPrincipal lp, boolean useRSA, boolean setSSLctx) throws AuthenticationException,
            ConnectException, UnknownHostException, SecurityException, Exception {
        if (connection == null) {
            if (null == _instance) {
                _instance = new Proxy();
            }
            // Created again on each connect, since reset and handleNoSuchObjectException null it.
            logger = Logger.getLogger(_instance.getClass().getName());

            NetworkProxy np = null;
            // Declared before the try so that the catch blocks can put the host name into their
            // messages.
            String serviceNode = "";
            try {
                serviceNode = MCGlobals.getMcsName();
                // A non-numeric port preference throws NumberFormatException here. The final
                // catch-all logs it and rethrows it.
                int port = Integer.parseInt(MCPreferences.getServicePort());

                InetAddress ia = InetAddress.getByName(serviceNode);
                NodeDescriptor nd = new NodeDescriptor(ia, port);

                np = new NetworkProxy();
                np.connect(lp, nd, useRSA, setSSLctx);

                // Assigned only after connect returns, so a failed connect leaves the class
                // unconnected and a later init can retry.
                connection = np;
                principal = np.getNodeAPI().getLoginPrincipal();
            } catch (UnmarshalException e) {
                MCException.logException(e);
                connection = null;
                throw (e);
            } catch (AuthenticationException ex) {
                connection = null;
                throw (ex);
            } catch (ConnectException ce) {
                // The original exception is only logged. The caller receives a new
                // ConnectException whose message holds just the host name.
                connection = null;
                MCException.logException(ce);
                //here we need to print a friendlier message since this is usual
                //case
                throw new ConnectException("Connection refused to host: "
                        + serviceNode);
            } catch (ConnectIOException ex) {
                connection = null;
                MCException.logException(ex);
                // The message is compared exactly. The standard RMI text "non-JRMP server at
                // remote endpoint" means the server did not answer with plain RMI, and it is
                // turned into RmiOverSslException. Any other ConnectIOException becomes the same
                // host-named ConnectException as above.
                if (ex.getMessage().equals(
                        "non-JRMP server at remote endpoint")) {
                    throw new RmiOverSslException();
                } else { // just connection refused to host
                    throw new ConnectException("Connection refused to host: "
                            + serviceNode);
                }
            } catch (UnknownHostException e) {
                connection = null;
                MCException.logException(e);
                throw e;
            } catch (SecurityException e) {
                connection = null;
                throw e;
            } catch (Exception e) {
                MCException.logException(e);
                connection = null;
                throw e;
            }
        }
    }

    /**
     * Connects to port 7778 with the two-argument connect instead of reading the port preference
     * and passing the RSA/SSL flags. Failures are only printed to stderr and leave connection
     * null. Unlike init, it never sets the logger.
     */
    public static void debugInit(LoginPrincipal lp) {
        if (connection == null) {
            if (null == _instance) {
                _instance = new Proxy();
            }
            NetworkProxy np = null;
            String serviceNode = "";
            try {
                serviceNode = MCGlobals.getMcsName();
                int port = 7778;

                InetAddress ia = InetAddress.getByName(serviceNode);
                NodeDescriptor nd = new NodeDescriptor(ia, port);

                np = new NetworkProxy();
                np.connect(lp, nd);

                connection = np;
                principal = np.getNodeAPI().getLoginPrincipal();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

    /**
     * Returns the current role for the logged in user.
     *
     * @return <code>String</code>
     */
    public static String getRole() {
        // Returned as is when there is no connection or the identity lookup throws. The exception
        // is logged rather than passed to the caller.
        String role = "NO ROLE ASSIGNED";
        try {
            role = connection.getIdentity().getRole();
        } catch (Exception e) {
            MCException.logException(e);
        }

        return role;
    }

    /**
     * Returns the display name for user's role, such 'Backup only'
     *
     * @return <code>String</code>
     */
    public static String getRoleDisplayName() {
        String role = getRole();
        // The role string is used as an AvmgrPrivilege enum name, so the result depends on that
        // lookup accepting whatever getRole returned.
        return AvmgrPrivilege.getValueFromEnumName(role).getDisplayValue();
    }

    /**
     * Returns a connected network proxy - This method should be used anytime
     * that a connected <code>NetworkProxy</code> is required.
     */
    private static NetworkProxy connect() {
        // Returns the stored connection without connecting, so it is null before init or after
        // reset.
        return connection;
    }

    /**
     * Returns an instance of the client registry service
     */
    public static ClientRegistryServiceRemoteAPI getClientInstance() {
        // In demo mode this returns null without contacting the server and caches nothing.
        // Otherwise a null connection or a failed createServiceContext throws inside the try, is
        // logged, and leaves the cached value null, so the caller gets null.
        if (null == client) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    // The string must match the service class name registered on the server. The
                    // cast succeeds only if the returned context implements this interface.
                    client = (ClientRegistryServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.cr.ClientRegistryService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return client;
    }

    /**
     * Returns an instance of the cluster manager service
     */
    public static ClusterManagerServiceRemoteAPI getClusterInstance() {
        if (null == cluster) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    // Same lazy, demo-aware pattern as getClientInstance, keyed by the cluster
                    // manager service name.
                    cluster = (ClusterManagerServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.cm.ClusterManagerService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return cluster;
    }

    /**
     * Returns an instance of the dpn service
     */
    public static DPNProxyServiceRemoteAPI getDpnInstance() {
        if (null == dpn) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    dpn = (DPNProxyServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.dpn.DPNProxyService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return dpn;
    }

    /**
     * Returns an instance of the event service
     */
    public static EventServiceRemoteAPI getEventInstance() {
        if (null == event) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    // Cached across calls until reset or handleNoSuchObjectException clears it.
                    event = (EventServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.event.EventService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return event;
    }

    /**
     * Returns an instance of the schedule service
     */
    public static ScheduleServiceRemoteAPI getScheduleInstance() {
        if (null == sch) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    sch = (ScheduleServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.sch.ScheduleService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return sch;
    }

    /**
     * Returns an instance of the report service
     */
    public static ReportServiceRemoteAPI getReportInstance() {
        if (null == rpt) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    rpt = (ReportServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.rpt.ReportService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return rpt;
    }

    /**
     * Returns an instance of the user manager service
     */
    public static UserManagerServiceRemoteAPI getUserManagerInstance() {
        if (null == userManager) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    userManager = (UserManagerServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.um.UserManagerService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return userManager;
    }

    /**
     * Returns an instance of the work order scheduling service
     */
    public static WorkOrderSchedulingServiceRemoteAPI getWOSchedulingInstance() {
        if (null == wo) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    wo = (WorkOrderSchedulingServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.wo.WorkOrderSchedulingService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return wo;
    }

    /**
     * Returns an instance of the ldap manager service
     */
    public static LdapManagerServiceRemoteAPI getLdapManagerInstance() {
        if (null == ldapMapper) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();

                try {
                    // Neither reset method clears this stub, so after a reconnect it remains the
                    // one created over the earlier connection.
                    ldapMapper = (LdapManagerServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.ldap.LdapManagerService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return ldapMapper;
    }

    /**
     * Returns an instance of the NodeAPI
     */
    public static NodeAPI getNodeAPI() {
        // Not cached: the node API is read from the current connection on every call. It is null
        // when not connected.
        if (null != connection) {
            return connection.getNodeAPI();
        } else {
            return null;
        }
    }

    /**
     * Returns an instance of the license manager service
     */
    public static LicenseManagerServiceRemoteAPI getLicenseManagerInstance() {
        // Unlike most getters, this has no demo-mode check, so it tries the server even when
        // Globals.isDemo is set. Neither reset method clears it.
        if (null == licenseManager) {
            NetworkProxy np = connect();
            try {
                licenseManager = (LicenseManagerServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.lm.LicenseManagerService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return licenseManager;
    }

    /**
     * Returns an instance of the backup restore manager service
     */
    public static BackupRestoreManagerServiceRemoteAPI getBackupRestoreManagerInstance() {
        if (null == burm) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();
                try {
                    burm = (BackupRestoreManagerServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.burm.BackupRestoreManagerService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return burm;
    }

    /**
     * Returns an instance of the monitor service
     */
    public static MonitorServiceRemoteAPI getMonitorInstance() {
        if (null == monitor) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();
                try {
                    monitor = (MonitorServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.mon.MonitorService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return monitor;
    }

    /**
     * Returns an instance of the MCDataTap service
     */
    public static MCDataTapServiceRemoteAPI getDBInstance() {
        if (null == db) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();
                try {
                    db = (MCDataTapServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.datatap.MCDataTapService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return db;
    }

    /**
     * Resets the proxy
     */
    public static void reset() {
        // Clears the connection and eleven of the cached stubs. licenseManager, msg, vmware,
        // proxyDeploymentManager, mcs, prefs, dd, ldapMapper, repl, st and ebms keep their stubs,
        // and principal is kept. The old connection is dropped without calling disconnect.
        cluster = null;
        client = null;
        dpn = null;
        event = null;
        userManager = null;
        burm = null;
        sch = null;
        rpt = null;
        wo = null;
        db = null;
        monitor = null;
        // With connection null, the next init performs a full connect again.
        connection = null;
        _instance = null;
        logger = null;
    }

    /**
     * Clears nine stubs and the connection, then reconnects at once with the saved principal.
     * Unlike reset, it keeps db and monitor.
     */
    public static void handleNoSuchObjectException() {
        cluster = null;
        client = null;
        dpn = null;
        event = null;
        userManager = null;
        burm = null;
        sch = null;
        rpt = null;
        wo = null;
        connection = null;
        _instance = null;
        logger = null;

        try {
            // Uses init's default flags (RSA and SSL context both on), whatever flags the first
            // connect used. A failure is only logged, so afterwards connection may still be null
            // and the getters return null.
            init(principal);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public static MCSManagerServiceRemoteAPI getMCSManagerInstance() {
        if (null == mcs) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();
                try {
                    // Same lazy pattern, but reset does not clear this stub.
                    mcs = (MCSManagerServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.mcsm.MCSManagerService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return mcs;
    }

    public static MCSPreferencesServiceRemoteAPI getMCSPreferencesInstance() {
        if (null == prefs) {
            if (Globals.isDemo) {
                logger.fine("Demo only");
                return null;
            } else {
                NetworkProxy np = connect();
                try {
                    prefs = (MCSPreferencesServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.prefs.MCSPreferencesService");
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return prefs;
    }

    /**
     * Null until a connect succeeds.
     */
    public static LoginPrincipal getPrincipal() {
        return principal;
    }

    /**
     * Closes the link but leaves connection and every cached stub set. So a later init does
     * nothing until reset or handleNoSuchObjectException clears connection.
     */
    public static void disconnect() {
        if (null != connection) {
            connection.disconnect();
        }
    }

    /**
     * Returns an instance of the Vmware service
     */
    public static VmwareServiceRemoteAPI getVmwareInstance() {
        // No demo-mode check. Any exception, including one from a null connection, is logged and
        // null is returned.
        if (null == vmware) {
            NetworkProxy np = connect();
            try {
                vmware = (VmwareServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.vmware.VmwareService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return vmware;
    }

    public static ProxyDeploymentManagerServiceRemoteAPI getProxyDeploymentManagerInstance() {
        if (null == proxyDeploymentManager) {
            NetworkProxy np = connect();
            try {
                proxyDeploymentManager = (ProxyDeploymentManagerServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.pdm.ProxyDeploymentManagerService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return proxyDeploymentManager;
    }

    /**
     * Returns an instance of the message event service
     */
    public static MessageEventServiceRemoteAPI getMessageInstance() {
        if (null == msg) {
            NetworkProxy np = connect();
            try {
                msg = (MessageEventServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.message.MessageEventService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return msg;
    }

    /**
     * Like the other getters without a demo check, this one is not cleared by either reset method.
     */
    public static DataDomainServiceRemoteAPI getDataDomainInstance() {
        if (null == dd) {
            NetworkProxy np = connect();
            try {
                dd = (DataDomainServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.datadomain.DataDomainService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return dd;
    }

    /**
     * Returns an instance of the replication service
     * 
     * @return {@code ReplicationServiceRemoteAPI} if connected otherwise {@code null}
     */
    public static ReplicationServiceRemoteAPI getReplInstance() {
        if (null == repl) {
            NetworkProxy np = connect();
            try {
                repl = (ReplicationServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.repl.ReplicationService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return repl;
    }

    /**
     * Returns an instance of the session ticket service
     * 
     * @return {@code SessionTicketServiceRemoteAPI} if connected otherwise {@code null}
     */
    public static SessionTicketServiceRemoteAPI getSessionTicketInstance() {
        // As the javadoc says, null comes back when not connected, because the null connection's
        // exception is caught and logged here.
        if (null == st) {
            NetworkProxy np = connect();
            try {
                st = (SessionTicketServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.st.SessionTicketService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return st;
    }

    /**
     * Returns an instance of the ebms service
     * 
     * @return {@code ebms} if connected otherwise {@code null}
     */
    public static McEbmsServiceRemoteAPI getEbmsInstance() {
        if (null == ebms) {
            NetworkProxy np = connect();
            try {
                // The name string is matched against a service registered under the ras package,
                // not an ebms one.
                ebms = (McEbmsServiceRemoteAPI) np.createServiceContext("com.fendalio.mc.ras.McEbmsService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return ebms;
    }

}
