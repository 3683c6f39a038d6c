/*
 * Runs an embedded Jetty server that hosts the EBMS web application, and forwards replica
 * management requests to it as JSON over HTTP on localhost. start reads the replication and EBMS
 * preferences, starts the server, creates the poller manager and then the poller; stop undoes
 * these steps in reverse order. Every REST operation goes through call, which maps any answer with
 * status 300 or above, and any transport or serialization failure, to a ServiceException.
 * Operations on a destination log in with the host login of the destination found by the backup's
 * destination ID. Callers get StatusReturn or AppStatus values, or parsed listings and XML
 * documents.
 */
package com.fendalio.mc.ras;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.http.methods.EbmsHttpDelete;
import com.fendalio.ebms.http.methods.EbmsHttpGet;
import com.fendalio.ebms.json.EbmsObjectMapper;
import com.fendalio.ebms.rest.model.Backup;
import com.fendalio.ebms.rest.model.Client;
import com.fendalio.ebms.rest.model.Destination;
import com.fendalio.ebms.rest.model.HostLogin;
import com.fendalio.ebms.rest.model.ReplBackupFilter;
import com.fendalio.ebms.rest.model.ReplClient;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.burm.BackupRestoreManagerUtils;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplicationServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.StatusReturn;

import java.io.File;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.type.TypeReference;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Remote backups: runs the external backup management web application (EBMS) of this server and
 * reaches the replication destinations through its REST interface; keeps the replica cache
 * current with the BackupReplicaPoller.
 */
public class McEbmsService extends Service implements McEbmsServiceAPI, BackupReplicaConstants {

    /**
     * Passed to the superclass and, as the source name, to every status built by
     * BackupRestoreManagerUtils here.
     */
    private static final String NAME = "McEbmsService";

    /**
     * Shared by the poller's cache and by the cache that testReplicaSynchronization builds, so
     * changes made in start are seen by both.
     */
    private final BackupReplicaPrefs backupReplicaPrefs = new BackupReplicaPrefs();
    /**
     * Serializes every request body in call and parses the listing and single-backup answers.
     */
    private final EbmsObjectMapper mapper = new EbmsObjectMapper();
    /**
     * Assigned only in start; url, getServerPort and startServer read it, so they must not run
     * before start.
     */
    private Preferences ebmsPrefs;
    /**
     * Milliseconds, derived in start from a minute preference.
     */
    private long interval;
    /**
     * Null when no server has been created or after a successful stopServer.
     */
    private Server server;
    private BackupReplicaPollerManager pollerManager;
    /**
     * Null while stopped; deleteClient checks it before asking for a refresh.
     */
    private BackupReplicaPoller poller;

    public McEbmsService() throws ServiceException {
        super(NAME);
    }

    public void start() throws NetworkException {
        Preferences repl = Preferences.systemRoot().node(REPL_KEY_PATH);
        ebmsPrefs = Preferences.systemRoot().node(EBMS_KEY_PATH);
        // Converted from minutes to ms in long arithmetic: a preference of 15 gives 15 * 60000L =
        // 900000 ms, and the L suffix keeps large values from overflowing int.
        interval = repl.getInt(EXTERNAL_SYNC_INTERVAL_MINUTE_KEY, EXTERNAL_SYNC_INTERVAL_MINUTE_DEF) * 60000L;
        backupReplicaPrefs.setAllowDestReplicaMgm(repl.getBoolean(ALLOW_DEST_REPLICA_MANAGEMENT_KEY, ALLOW_DEST_REPLICA_MANAGEMENT_DEF));
        backupReplicaPrefs.setGetBackupsFromExternalServer(repl.getBoolean(GET_BACKUPS_FROM_EXTERNAL_SERVER_KEY, GET_BACKUPS_FROM_EXTERNAL_SERVER_DEF));
        backupReplicaPrefs.setShowExternalBackups(repl.getBoolean(SHOW_EXTERNAL_BACKUPS_KEY, SHOW_EXTERNAL_BACKUPS_DEF));
        backupReplicaPrefs.setAllowManageRemoteBackups(ebmsPrefs.getBoolean(ALLOW_MANAGE_REMOTE_BACKUPS_AT_SOURCE_KEY, ALLOW_MANAGE_REMOTE_BACKUPS_AT_SOURCE_DEF));
        // pollerManager must exist before startBackupReplicaPoller, because the poller is built
        // with it.
        startServer();
        pollerManager = new BackupReplicaPollerManager(this);
        startBackupReplicaPoller();
        super.start();
    }

    public void stop() throws NetworkException {
        // Teardown runs in reverse order of start: the poller goes before its manager, and the
        // server goes last.
        stopBackupReplicaPoller();
        pollerManager.kill();
        stopServer();
        super.stop();
    }

    /** @return the time between two synchronizations of the replica cache, in ms */
    public long getInterval() {
        return interval;
    }

    /**
     * Looks up the three services by class name from the container. A new BackupReplicaCache with
     * the shared preferences is built on each call.
     */
    public synchronized void startBackupReplicaPoller() throws ServiceException {
        ServiceContainerImpl c = ServiceContainerImpl.getInstance();
        poller = new BackupReplicaPoller((MessageEventServiceAPI) c.getService("com.fendalio.mc.message.MessageEventService"),
                (EventServiceAPI) c.getService("com.fendalio.mc.event.EventService"),
                (DPNProxyServiceAPI) c.getService("com.fendalio.mc.dpn.DPNProxyService"), interval,
                new BackupReplicaCache(backupReplicaPrefs, this), pollerManager);
    }

    public synchronized void stopBackupReplicaPoller() {
        // The null check makes a repeated stop, or a stop before any start, do nothing.
        if (null != poller) {
            poller.shutdown();
            poller = null;
        }
    }

    /** Deploys the EBMS web application (preference ebms_home under the base dir) on its port. */
    public synchronized boolean startServer() {
        // Already running, so the call is a no-op that reports success.
        if (null != server && server.isStarted()) {
            return true;
        }
        // The ebms_home preference is resolved relative to the base directory; a missing war is
        // only logged and reported as false.
        File war = new File(MCSVar.getBaseDir(), ebmsPrefs.get(EBMS_HOME_KEY, EBMS_HOME_DEF));
        if (!war.exists()) {
            log.warning(EBMS_DISP_NAME + " is not installed: " + war);
            return false;
        }
        try {
            server = new Server(getServerPort());
            // The context path must match the "/mcebms/rest/" prefix that url builds.
            WebAppContext ctx = new WebAppContext(war.getPath(), "/mcebms");
            // The descriptor preference is appended to the war path as plain text, so it must
            // carry its own leading separator.
            ctx.setDescriptor(war.getPath() + ebmsPrefs.get(EBMS_DESCRIPTOR_KEY, EBMS_DESCRIPTOR_DEF));
            server.setHandler(ctx);
            server.start();
            return true;
        } catch (Exception e) {
            // On failure server may hold an unstarted instance; the isStarted check above lets a
            // later call build a new one.
            MCException.logException(e);
            return false;
        }
    }

    public synchronized boolean stopServer() {
        if (null == server) {
            return true;
        }
        try {
            // server is cleared only when stop succeeds, so a failed stop leaves it for another
            // attempt.
            server.stop();
            server = null;
            return true;
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        }
    }

    public boolean restartServer() {
        // Short-circuits, so no start is tried when the stop fails.
        return stopServer() && startServer();
    }

    public int getServerPort() {
        return ebmsPrefs.getInt(EBMS_PORT_KEY, EBMS_PORT_DEF);
    }

    private String url(String resource) {
        return (ebmsPrefs.getBoolean(EBMS_USE_HTTPS_KEY, EBMS_USE_HTTPS_DEF) ? "https" : "http")
                + "://localhost:" + getServerPort() + "/mcebms/rest/" + resource;
    }

    /**
     * String.valueOf turns null into "null". UTF-8 is a charset every JVM must support, so the
     * catch only guards the checked signature.
     */
    private static String enc(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends body as JSON to the local EBMS and returns the answer's text.
     * @throws ServiceException when EBMS cannot be reached or answers with an error
     */
    private String call(HttpEntityEnclosingRequestBase req, Object body) throws ServiceException {
        // A fresh client for each request, closed in the finally block even when the request
        // fails.
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            if (null != body) {
                // With a null body no entity is set. GET and DELETE go through the Ebms method
                // classes because they must be able to carry a body.
                req.setEntity(new StringEntity(mapper.writeValueAsString(body), ContentType.APPLICATION_JSON));
            }
            HttpResponse resp = client.execute(req);
            // The answer is read before the status check, so EBMS's error text goes into the
            // exception message.
            String text = null == resp.getEntity() ? "" : EntityUtils.toString(resp.getEntity());
            // Redirects count as errors too: a 302 throws just as a 500 does.
            if (resp.getStatusLine().getStatusCode() >= 300) {
                throw new ServiceException(EBMS_DISP_NAME + ": " + resp.getStatusLine() + " " + text);
            }
            return text;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Covers connection and I/O errors as well as failures to serialize the body.
            throw new ServiceException(EBMS_DISP_NAME + " is not reachable: " + e.getMessage());
        } finally {
            try {
                client.close();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
    }

    private static StatusReturn status(boolean ok, String msg) {
        StatusReturn sr = new StatusReturn();
        sr.setSucceeded(ok);
        sr.setErrorMessage(msg);
        return sr;
    }

    private static HostLogin login(ReplDestServerDescriptor dest) {
        return RasUtils.getRemoteHostLogin(dest);
    }

    /**
     * Resolves the destination from the backup's destination ID through the replication service,
     * which listing sets on every entry.
     */
    private static ReplDestServerDescriptor destOf(AppReplBackup snapup) throws ServiceException {
        return ((ReplicationServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.repl.ReplicationService"))
                .getReplDestServer(snapup.getDestId());
    }

    public StatusReturn testConnectivity(ReplDestServerDescriptor dest) {
        try {
            // The answer is discarded; success only means that EBMS answered with a status below
            // 300 for this login.
            call(new EbmsHttpGet(url("destination")), new Destination(login(dest)));
            return status(true, "");
        } catch (ServiceException e) {
            return status(false, e.getMessage());
        }
    }

    public StatusReturn testConnectivity() {
        try {
            call(new EbmsHttpGet(url("status")), null);
            return status(true, "");
        } catch (ServiceException e) {
            return status(false, e.getMessage());
        }
    }

    public String getServiceStatus() {
        StatusReturn sr = testConnectivity();
        // Yields "running", or the error text of the failed status request.
        return sr.isSucceeded() ? "running" : sr.getErrorMessage();
    }

    public AppStatus updateBackupExpirationDate(AppReplBackup snapup, Date expires) throws ServiceException {
        try {
            // A failed destination lookup or EBMS call becomes a failure status, not an exception.
            call(new HttpPatch(url("backup")), new Backup(login(destOf(snapup)), snapup, expires, null));
            return BackupRestoreManagerUtils.generateUpdateBackupExpirationDateSuccessStatus(snapup, expires, NAME, this);
        } catch (ServiceException e) {
            return BackupRestoreManagerUtils.generateUpdateBackupExpirationDateFailureStatus(snapup, expires, NAME, this, e.getMessage());
        }
    }

    /** Changes a backup on this server that replicated in from another (client is its path). */
    public AppStatus updateBackupExpirationDate(String domain, String client, String backupName, Date expires) {
        try {
            // Domain "/clients" and client "host1" give path=%2Fclients%2Fhost1. The new date
            // itself is the JSON body.
            call(new HttpPatch(url("local/backup?path=" + enc(domain + "/" + client) + "&label=" + enc(backupName))), expires);
            return BackupRestoreManagerUtils.generateUpdateBackupExpirationDateStatus(null, client, backupName, expires, NAME, this,
                    EventCodeConstants.APP_CHANGED_SNAPUP_EXPIRATION, true, null);
        } catch (ServiceException e) {
            return BackupRestoreManagerUtils.generateUpdateBackupExpirationDateStatus(null, client, backupName, expires, NAME, this,
                    EventCodeConstants.APP_FAILED_SET_SNAPUP_EXPIRATION, false, e.getMessage());
        }
    }

    public AppStatus updateBackupRetention(AppReplBackup snapup, String retention) throws ServiceException {
        try {
            call(new HttpPatch(url("backup")), new Backup(login(destOf(snapup)), snapup, null, retention));
            return BackupRestoreManagerUtils.generateUpdateBackupRetentionSuccessStatus(snapup, retention, NAME, this);
        } catch (ServiceException e) {
            return BackupRestoreManagerUtils.generateUpdateBackupRetentionFailureStatus(snapup, retention, NAME, this, e.getMessage());
        }
    }

    public AppStatus removeBackup(AppReplBackup snapup) throws ServiceException {
        try {
            call(new EbmsHttpDelete(url("backup")), new Backup(login(destOf(snapup)), snapup, null, null));
            return BackupRestoreManagerUtils.generateRemoveBackupSuccessStatus(snapup, NAME, this);
        } catch (ServiceException e) {
            return BackupRestoreManagerUtils.generateRemoveBackupFailureStatus(snapup, NAME, this, e.getMessage());
        }
    }

    public AppStatus removeBackup(String domain, String client, String backupName) {
        try {
            // Uses the same local query shape as the local expiration update, but without a body.
            call(new EbmsHttpDelete(url("local/backup?path=" + enc(domain + "/" + client) + "&label=" + enc(backupName))), null);
            return BackupRestoreManagerUtils.generateGenericClientStatus(null, client, backupName, NAME, this,
                    EventCodeConstants.APP_SNAPUP_DELETED, true, null);
        } catch (ServiceException e) {
            return BackupRestoreManagerUtils.generateGenericClientStatus(null, client, backupName, NAME, this,
                    EventCodeConstants.APP_FAILED_REMOVE_SNAPUPS, false, e.getMessage());
        }
    }

    /** The replicas at dest of each client given (a Client request each), or with none given, of every client. */
    private ArrayList<AppReplBackup> listing(ReplBackupFilter filter, ReplDestServerDescriptor dest, ReplClient... clients)
            throws ServiceException {
        ArrayList<Client> body = new ArrayList<Client>();
        // With no clients given, one null client is sent, which asks for every client. Two clients
        // give two Client entries in a single request.
        for (ReplClient c : 0 == clients.length ? new ReplClient[] {null} : clients) {
            body.add(new Client(login(dest), c, filter));
        }
        try {
            // The anonymous TypeReference keeps the element type, so entries are parsed as
            // AppReplBackup rather than as maps.
            ArrayList<AppReplBackup> l = mapper.readValue(call(new EbmsHttpGet(url("backups")), body),
                    new TypeReference<ArrayList<AppReplBackup>>() { });
            // The answer does not identify the destination, so each entry is stamped here; destOf
            // depends on this for later operations on the entry.
            for (AppReplBackup b : l) {
                b.setDestId(dest.getID());
                b.setDestName(dest.getName());
            }
            return l;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Parse failures of the answer are reported separately from EBMS errors, which are
            // rethrown unchanged above.
            throw new ServiceException("Bad backup listing from " + EBMS_DISP_NAME + ": " + e.getMessage());
        }
    }

    public ArrayList<AppReplBackup> getBackupListingByClient(ReplClient replClient, ReplBackupFilter replBackupFilter,
            ReplDestServerDescriptor serverDescriptor) throws ServiceException {
        return listing(replBackupFilter, serverDescriptor, replClient);
    }

    /** The client's backups on every replication destination. */
    public ArrayList<AppReplBackup> getBackupListingByClient(ReplClient replClient, ReplBackupFilter replBackupFilter)
            throws ServiceException, RemoteException {
        ArrayList<AppReplBackup> l = new ArrayList<AppReplBackup>();
        // Destinations are queried one after another; a ServiceException from any of them aborts
        // the whole listing.
        for (ReplDestServerDescriptor dest : ((ReplicationServiceAPI) ServiceContainerImpl.getInstance()
                .getService("com.fendalio.mc.repl.ReplicationService")).getReplDestServerList()) {
            l.addAll(listing(replBackupFilter, dest, replClient));
        }
        return l;
    }

    public ArrayList<AppReplBackup> getBackupListingByClients(ReplBackupFilter replBackupFilter,
            ReplDestServerDescriptor serverDescriptor, ReplClient... replClients) throws ServiceException {
        return listing(replBackupFilter, serverDescriptor, replClients);
    }

    public AppStatus lockReplica(AppReplBackup snapup, boolean locked) throws ServiceException {
        try {
            call(new HttpPatch(url("backup")), new Backup(login(destOf(snapup)), snapup, null, null, locked));
            return BackupRestoreManagerUtils.generateLockReplicaSuccessStatus(snapup, NAME, this, locked);
        } catch (ServiceException e) {
            return BackupRestoreManagerUtils.generateLockReplicaFailureStatus(snapup, NAME, this, e.getMessage(), locked);
        }
    }

    public Document getArchiveContents(AppReplBackup snapup, String dir, String browseCid, Hashtable attrMap,
            BrowseTypeEnum browseType, int browsePid) throws ServiceException {
        Backup b = new Backup(login(destOf(snapup)), snapup, null, null);
        b.setDir(dir);
        b.setBrowseCid(browseCid);
        b.setAttrMap(attrMap);
        b.setBrowseType(browseType);
        b.setBrowsePid(browsePid);
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(call(new EbmsHttpGet(url("contents")), b))));
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Bad backup contents from " + EBMS_DISP_NAME + ": " + e.getMessage());
        }
    }

    /** Successful when the destination holds no replica of this server's clients. */
    public AppStatus anyReplicasAtDestination(ReplDestServerDescriptor serverDescriptor) throws ServiceException {
        AppStatus as = new AppStatus();
        // Passes no clients, so the listing covers every client at the destination.
        as.setSuccessful(listing(RasUtils.getReplBackupFilter(), serverDescriptor).isEmpty());
        return as;
    }

    public AppStatus deleteClient(String domain, String client, String destHost) {
        return deleteClient(domain, client, destHost, false);
    }

    /** Removes the client's replicas at destHost; with doResync, the replica cache is refreshed. */
    public AppStatus deleteClient(String domain, String client, String destHost, boolean doResync) {
        AppStatus as = new AppStatus();
        try {
            call(new EbmsHttpDelete(url("client?path=" + enc(domain + "/" + client) + "&dest=" + enc(destHost))), null);
            as.setSuccessful(true);
            // A refresh is asked for only when a poller is running; otherwise the flag is ignored.
            if (doResync && null != poller) {
                poller.refresh();
            }
        } catch (ServiceException e) {
            // The error message is dropped; callers see only the failed flag.
            as.setSuccessful(false);
        }
        return as;
    }

    /** Runs one synchronization of the replica cache now. */
    public boolean testReplicaSynchronization() {
        // Builds its own cache rather than using the poller's, and runs a single update with a
        // null argument.
        return new BackupReplicaCache(backupReplicaPrefs, this).update(null);
    }

    public AppStatus deleteReplicasFromDestination(ReplDestServerDescriptor serverDescriptor) throws ServiceException {
        AppStatus as = new AppStatus();
        boolean ok = true;
        // The non-short-circuit &= lets every removal run even after one fails: three backups
        // whose second removal fails give false, but all three are tried.
        for (AppReplBackup b : listing(RasUtils.getReplBackupFilter(), serverDescriptor)) {
            ok &= removeBackup(b).isSuccessful();
        }
        as.setSuccessful(ok);
        return as;
    }

    public AppStatus deleteClientReplicaFromSource(String domain, String client, String destHost) {
        AppStatus as = new AppStatus();
        try {
            // Unlike deleteClient, this uses the "local/client" resource with the same query
            // shape.
            call(new EbmsHttpDelete(url("local/client?path=" + enc(domain + "/" + client) + "&dest=" + enc(destHost))), null);
            as.setSuccessful(true);
        } catch (ServiceException e) {
            as.setSuccessful(false);
        }
        return as;
    }

    public boolean allowDestReplicaMgm() {
        return backupReplicaPrefs.isAllowDestReplicaMgm();
    }

    public boolean allowManageRemoteBackupsAtSource() {
        return backupReplicaPrefs.isAllowManageRemoteBackups();
    }

    /** Remote backups can be managed here when this server may, and EBMS answers. */
    public boolean canManageRemoteBackups() {
        // Because && short-circuits, EBMS is contacted only when the preference allows remote
        // management.
        return backupReplicaPrefs.isAllowManageRemoteBackups() && testConnectivity().isSucceeded();
    }

    public String getDestinationSystemId(ReplDestServerDescriptor serverDescriptor) throws ServiceException {
        // The raw answer text is returned as the system ID, with no parsing.
        return call(new EbmsHttpGet(url("destination/id")), new Destination(login(serverDescriptor)));
    }

    public AppReplBackup getBackup(AppReplBackup snapup) throws ServiceException {
        try {
            return mapper.readValue(call(new EbmsHttpGet(url("backup")), new Backup(login(destOf(snapup)), snapup, null, null)),
                    AppReplBackup.class);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Bad backup from " + EBMS_DISP_NAME + ": " + e.getMessage());
        }
    }

    public void updateEbmsMonitorStatus() {
        // Only the connectivity request is made; its status is discarded.
        testConnectivity();
    }

    /** Reads each destination's system ID, which tells whether it answers. */
    public void updateReplDestStatus(ReplDestServerDescriptor... serverDescriptors) {
        for (ReplDestServerDescriptor d : serverDescriptors) {
            try {
                // A failure clears the ID to null, which marks that destination as not answering.
                d.setDestSystemId(getDestinationSystemId(d));
            } catch (ServiceException e) {
                d.setDestSystemId(null);
            }
        }
    }
}
