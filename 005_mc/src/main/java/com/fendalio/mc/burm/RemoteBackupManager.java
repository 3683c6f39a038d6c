package com.fendalio.mc.burm;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.ReplBackupFilter;
import com.fendalio.ebms.rest.model.ReplBackupIndexFilter;
import com.fendalio.ebms.rest.model.ReplClient;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.LocationEnum;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.MonitorServiceAPI;
import com.fendalio.mc.ras.McEbmsServiceAPI;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplicationServiceAPI;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;

/**
 * Handles management tasks for remote backups.
 *
 */
public class RemoteBackupManager {

    // Constants

    private static Logger logger = Logger.getLogger(RemoteBackupManager.class.getName());

    // We use RestApi to get replicated backups from other directory manager, if this flag set true.
    private  boolean useRestApi = false;

    // If the show_external_backups option is disabled, remote backups are not returned.
    private  boolean returnBackups = true;

    // Global variables that use the getter so they don't get init'ed until used

    private static McEbmsServiceAPI mcEbmsService = null;
    private static ReplicationServiceAPI replService = null;
    private static DPNProxyServiceAPI dpnService = null;
    private static MonitorServiceAPI monitorService = null;

    // Constructors

    public RemoteBackupManager() {
        Preferences prefs = null;

        // Preferences lookup failures surface as ServiceException, so the manager is never built
        // with unread settings.
        try {
            prefs = Preferences.systemRoot().node("com/fendalio/mc/repl");
        } catch(Exception e) {
            MCException.logException(e);

            logger.fine("caught exception: " + e.getMessage());

            throw new ServiceException(e.getMessage());
        }

        // Both flags are read once per instance; a changed preference takes effect only for
        // managers built afterwards.
        useRestApi = prefs.getBoolean("get_backups_from_external_server", false);

        returnBackups = prefs.getBoolean("show_external_backups", true);

        logger.fine("Getting backups listing remotely: " + useRestApi);
        logger.fine("Showing remote backups: " + returnBackups + ". If false remote backups will not be shown.");
    }

    // Getters

    public Vector<AppSnapup> getRemoteBackups(String cid, Date before, Date after, boolean matchTime) throws RemoteException {

        // An empty Vector, never null, is returned when remote backups are hidden, the client is
        // unknown or the datatap call fails.
        Vector<AppSnapup> v = new Vector<AppSnapup>();

        // Don't return backups unless we know we display remote backups.

        if (!returnBackups) {
            return v;
        }

        // getClient returns null for any cid missing from the ClientStore, including
        // replicated-path cids, so those yield no backups.
        Client c = getClient(cid);

        if (c == null) {
            return v;
        }

        if (!useRestApi) {

            try {

                // Call into the datatap to get the backups for this client.

                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                // Datatap failures are logged and swallowed, so callers get an empty list rather
                // than an exception.
                v = datatap.getReplBackups(cid, before, after, null);
            } catch(Exception e) {
                MCException.logException(e);
            }
        } else {

            // Get backup list by calling Rest api.

            v = getBackupListingByClient(c, before, after, null, null, 0,0, matchTime);
        }

        // Destination host names are filled in on both the datatap and REST paths before
        // returning.
        setDestName(v);

        return v;
    }

    /**
     * Returns backups whose label number matches, via datatap or REST depending on useRestApi.
     */
    public List<AppSnapup> getRemoteBackupsWithLabelnum(String cid,String labelnum) throws  RemoteException {
        List<AppSnapup> snapups = new ArrayList<AppSnapup>();

        // Don't return backups unless we know we display remote backups.
        if (!returnBackups) {
            return snapups;
        }

        Client c = getClient(cid);

        if (c == null) {
            return snapups;
        }

        if (!useRestApi) {
            try {
                // Call into the datatap to get the backups for this client.
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                // Null before and after dates leave the time range open, so only the label number
                // narrows the result.
                Vector<AppSnapup> v = datatap.getReplBackups(cid, null, null, labelnum);

                snapups.addAll(v);
            } catch (Exception e) {
                MCException.logException(e);
            }
            // The datatap branch returns here without setDestName, unlike getRemoteBackups.
            return snapups;
        }

        //Get from restapi.

        return getBackupListingByClient(c, null, null, null, labelnum, 0, 0, false);
    }

    public Vector<AppSnapup> getRemoteBackupsWithRetention(String cid, String retention) throws RemoteException {


        Vector<AppSnapup> v = new Vector<AppSnapup>();

        // Don't return backups unless we know we display remote backups.

        if (!returnBackups) {
            return v;
        }

        Client c = getClient(cid);

        if (c == null) {
            return v;
        }

        if (!useRestApi) {
            try {

                // Call into the datatap to get the backups for this client.

                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                // All replicated backups are fetched and filtered here, because the datatap call
                // takes no retention argument.
                Vector<AppSnapup> v1 = datatap.getReplBackups(cid, (Date) null, (Date) null, null);

                // Now loop through the backups and only pull the ones that match the retention tags.

                RetentionTags rt = new RetentionTags(retention);

                for (int i=0; i<v1.size(); i++) {
                    AppSnapup as = v1.get(i);

                    // A backup is kept when its schedule recurrence shares any retention tag with
                    // the requested set.
                    if (rt.isAnySet(as.getScheduleRecurrence())) {
                        v.add(as);
                    }
                }
            } catch(Exception e) {
                MCException.logException(e);
            }
        } else {

            // Get from restapi

            v = getBackupListingByClient(c, null, null, retention, null,0, 0,false);
        }

        setDestName(v);

        return v;
    }

    /**
     * Returns one page of remote backups, starting at startIndex and holding at most rowCount
     * entries.
     */
    public List<AppSnapup> getClientRemoteBackups(String CID, long startIndex, int rowCount) throws RemoteException {
        List<AppSnapup> remoteBackups = new ArrayList<AppSnapup>();

        // Don't return backups unless we know we display remote backups.
        if (!returnBackups) {
            return remoteBackups;
        }

        Client c = getClient(CID);

        if (c == null) {
            return remoteBackups;
        }

        if (!useRestApi) {
            try {
                // Call into the datatap to get the backups for this client.

                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                Vector<AppSnapup> v = datatap.getReplBackups(CID, (Date) null, (Date) null, null);

                // Now loop through the backups and only pull the ones in the start index and row
                // count requested.
                long lastRow = startIndex + rowCount;
                int row = 0;
                for (AppSnapup s : v) {
                    if (row >= startIndex && row < lastRow) {
                        remoteBackups.add(s);
                    }
                    row++;
                }
            } catch (Exception e) {
                MCException.logException(e);
            }
        } else {

            // Get from restapi

            remoteBackups.addAll(getBackupListingByClient(c, null, null, null, null, startIndex, rowCount, false));
        }

        return remoteBackups;
    }

    // Private


    private void setDestName(Vector<AppSnapup> backups) {
        for (int i = 0; i < backups.size(); i++) {
            AppSnapup b = backups.get(i);

            if (b instanceof AppReplBackup) {
                AppReplBackup replBackup = (AppReplBackup) b;

                if (replBackup.getDestId() != null) {
                    try {
                        ReplDestServerDescriptor d = getReplService().getReplDestServer(replBackup.getDestId());

                        if (d != null) {
                            // The destination's host is used as its display name.
                            replBackup.setDestName(d.getHost());
                        }
                    } catch (Exception e) {
                        MCException.logException(e);
                    }
                }
            }
        }
    }

    // Public

    public AppStatus updateRemoteBackupExpirationDate(AppSnapup remoteBackup, Date expires) throws Exception {
        AppStatus status;
        McEbmsServiceAPI ebmsService = getMcEbmsService();

        if (null != ebmsService) {

            if (serviceUp()) {

                // Make sure we are on the replica side; I.E. not the source of the replication

                if (remoteBackup instanceof AppReplBackup) {

                    AppReplBackup appReplBackup = (AppReplBackup) remoteBackup;

                    // Attempt to update the expiration date via McEbmsServiceAPI.

                    status = ebmsService.updateBackupExpirationDate(appReplBackup, expires);

                    // If no failures reported by API call, also update replica's expiration date in DPN.

                    if (status.isSuccessful()) {
                        try {
                            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                            datatap.updateReplicaExpiration(appReplBackup, expires);
                        } catch (Exception e) {
                            // A DPN update failure is only logged, so the returned status still
                            // reports success.
                            MCException.logException(e);
                        }

                    }
                } else {
                    String reason = "Backup is not a replica";

                    // Non-replica backups are refused with a failure status instead of an
                    // exception.
                    status = BackupRestoreManagerUtils.generateUpdateBackupExpirationDateFailureStatus(remoteBackup, expires, getClass().getName(), this, reason);
                }
            } else {
                String reason = "Remote Backup Manager Service is not running.";

                status = BackupRestoreManagerUtils.generateUpdateBackupExpirationDateFailureStatus(remoteBackup, expires, getClass().getName(), this, reason);
            }
        } else {
            String reason = "Remote Backup Manager Service is null.";

            status = BackupRestoreManagerUtils.generateUpdateBackupExpirationDateFailureStatus(remoteBackup, expires, getClass().getName(), this, reason);
        }

        return status;
    }

    /**
     * Same order as the expiration update: EBMS first, then the DPN replica only on success; DPN
     * errors are logged only.
     */
    public AppStatus updateRemoteBackupRetention(AppSnapup snapup, String retention) throws Exception {
        AppStatus status;
        McEbmsServiceAPI ebmsService = getMcEbmsService();

        if (null != ebmsService) {

            if (serviceUp()) {

                // Make sure we are on the replica side; I.E. not the source of the replication

                if (snapup instanceof AppReplBackup) {
                    AppReplBackup appReplBackup = (AppReplBackup) snapup;

                    // Attempt to update the retention via McEbmsServiceAPI.

                    status = ebmsService.updateBackupRetention(appReplBackup, retention);

                    // If no failures reported by API call, also update replica's retention in DPN.

                    if (status.isSuccessful()) {
                        try {
                            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                            datatap.updateReplicaRetention(appReplBackup, retention);
                        } catch (Exception e) {
                            MCException.logException(e);
                        }

                    }
                } else {
                    String reason = "Backup is not a replica";

                    status = BackupRestoreManagerUtils.generateUpdateBackupRetentionFailureStatus(snapup, retention, getClass().getName(), this, reason);
                }
            } else {
                String reason = "Remote Backup Manager Service is not running.";

                status = BackupRestoreManagerUtils.generateUpdateBackupRetentionFailureStatus(snapup, retention, getClass().getName(), this, reason);

            }
        } else {
            String reason = "Remote Backup Manager Service is null.";

            status = BackupRestoreManagerUtils.generateUpdateBackupRetentionFailureStatus(snapup, retention, getClass().getName(), this, reason);
        }

        return status;
    }

    /**
     * The backup is removed through EBMS first, and the DPN replica is deleted only after success.
     */
    public AppStatus removeBackup(AppSnapup snapup) throws Exception {
        AppStatus status;
        McEbmsServiceAPI ebmsService = getMcEbmsService();

        if (null != ebmsService) {

            if (serviceUp()) {

                // Make sure we are on the replica side; I.E. not the source of the replication

                if (snapup instanceof AppReplBackup) {
                    AppReplBackup appReplBackup = (AppReplBackup) snapup;

                    // Attempt to remove the backup via McEbmsServiceAPI.

                    status = ebmsService.removeBackup(appReplBackup);

                    // If no failures reported by API call, also remove the replica in DPN.

                    if (status.isSuccessful()) {
                        try {
                            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                            datatap.removeReplica(appReplBackup);
                        } catch (Exception e) {
                            MCException.logException(e);
                        }

                    }
                } else {
                    String reason = "Backup is not a replica";

                    status = BackupRestoreManagerUtils.generateRemoveBackupFailureStatus(snapup, getClass().getName(), this, reason);
                }
            } else {
                String reason = "Remote Backup Manager Service is not running";

                status = BackupRestoreManagerUtils.generateRemoveBackupFailureStatus(snapup, getClass().getName(), this, reason);
            }
        } else {
            String reason = "Remote Backup Manager Service is null.";

            status = BackupRestoreManagerUtils.generateRemoveBackupFailureStatus(snapup, getClass().getName(), this, reason);
        }

        return status;
    }

    /**
     * Returns null when remote backups are hidden, the service is down, the backup is not a
     * replica, or the remote call fails.
     */
    public AppSnapup getRemoteBackup(AppSnapup snapup) {

        if (!returnBackups) {
            return null;
        }

        if (!serviceUp()) {
            logger.fine("Remote Backup Manager Service is not running, can't get remote backup.");

            return null;
        }

        AppSnapup backup = null;

        // Make sure we are on the replica side; I.E. not the source of the replication

        if (snapup instanceof AppReplBackup) {
            AppReplBackup appReplBackup = (AppReplBackup) snapup;

            try {
                McEbmsServiceAPI ebmsService = getMcEbmsService();

                // The service is assumed non-null here because serviceUp() just returned true.
                return ebmsService.getBackup(appReplBackup);
            } catch (RemoteException e) {
                MCException.logException(e);
            }
        } else {
            logger.fine("ERROR: Backup is not a replica");
        }

        return backup;
    }

    /**
     * Every failure, including a down service, a non-replica backup or a remote error, is raised
     * as EventServiceException with event code 31106.
     */
    public Document getArchiveContents(AppSnapup snapup, String dir, String browseCid, Hashtable attrMap, BrowseTypeEnum browseType, int browsePid) throws EventServiceException {
        Document doc = null;

        McEbmsServiceAPI ebmsService = getMcEbmsService();

        if (!serviceUp()) {
            String reason = "Remote Backup Manager Service is not running";

            logger.fine("ERROR: " + reason);

            Event ev = BackupRestoreManagerUtils.generateEvent(snapup, getClass().getName(), this, EventCodeConstants.APP_FAILED_BROWSE_SNAPUP, reason);

            throw new EventServiceException(ev);
        }

        // Make sure we are on the replica side; I.E. not the source of the replication

        if (snapup instanceof AppReplBackup) {
            AppReplBackup appReplBackup = (AppReplBackup) snapup;

            try {
                doc = ebmsService.getArchiveContents(appReplBackup, dir, browseCid, attrMap, browseType, browsePid);
            } catch (Exception e) {
                MCException.logException(e);

                Event ev = BackupRestoreManagerUtils.generateEvent(snapup, getClass().getName(), this, EventCodeConstants.APP_FAILED_BROWSE_SNAPUP, e.getMessage());

                throw new EventServiceException(ev);
            }
        } else {
            String reason = "Backup is not a replica";

            logger.fine("ERROR: " + reason);

            Event ev = BackupRestoreManagerUtils.generateEvent(snapup, getClass().getName(), this, EventCodeConstants.APP_FAILED_BROWSE_SNAPUP, reason);

            throw new EventServiceException(ev);
        }

        return doc;
    }


    /**
     * Locks or unlocks in EBMS first, then marks the DPN replica only on success.
     */
    public AppStatus lockReplica(AppReplBackup appReplBackup, boolean locked) throws Exception {
        AppStatus status;
        McEbmsServiceAPI ebmsService = getMcEbmsService();

        if (null != ebmsService) {

            if (serviceUp()) {

                // Attempt to lock the replica via McEbmsServiceAPI.

                status = ebmsService.lockReplica(appReplBackup, locked);

                // If no failures reported by API call, also mark the replica in DPN.

                if (status.isSuccessful()) {
                    try {
                        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                        datatap.lockReplica(appReplBackup, locked);
                    } catch (Exception e) {
                        MCException.logException(e);
                    }
                }
            } else {
                String reason = "Remote Backup Manager Service is not running.";

                status = BackupRestoreManagerUtils.generateLockReplicaFailureStatus(appReplBackup, getClass().getName(), this, reason, locked);
            }
        } else {
            String reason = "Remote Backup Manager Service is null.";

            status = BackupRestoreManagerUtils.generateLockReplicaFailureStatus(appReplBackup, getClass().getName(), this, reason, locked);
        }

        return status;
    }

    // Get remote backups by calling Rest api.

    private Vector<AppSnapup> getBackupListingByClient(Client client, Date before, Date after, String retention, String labelnum,long startIndex, int rowCount, boolean matchTime) throws RemoteException {

        Vector<AppSnapup> v = new Vector<AppSnapup>();

        if (returnBackups && client!=null) {
            // A down service is only logged here; the REST call is still attempted.
            if (!serviceUp()) {
            logger.fine("Remote Backup Manager Service is not running. Not returning remote backups.");
            }

            //create client object
            ReplClient replClient = new ReplClient(client.getID(), client.getNodeName(),client.getDescription());

            //create backup filter
            ReplBackupIndexFilter indexFilter = null;
            // rowCount 0 means no index filter, so every matching backup is requested.
            if (rowCount != 0) {
                indexFilter = new ReplBackupIndexFilter(startIndex, rowCount);
            }
            ReplBackupFilter replBackupFilter = new ReplBackupFilter(before,after,retention, indexFilter, labelnum);
            replBackupFilter.setMatchTime(matchTime);
            //send rest request and get list of remote backups
            McEbmsServiceAPI ebms = getMcEbmsService();

            ArrayList<AppReplBackup> backups= ebms.getBackupListingByClient(replClient, replBackupFilter);

            // A null backup list from the service is treated as empty.
            for (int i=0;backups != null && i<backups.size();i++) {
                AppReplBackup b = backups.get(i);
                b.setCreationAndDate();
                b.setLocation(LocationEnum.REMOTE);
            }
            //transfer restapi response to normal backup list (getBackupListingByClient)
            if (backups != null) {
                v.addAll(backups);
            }

        }
        return v;
    }

    /**
     * Returns null when the service is missing, not running, or the remote call fails.
     */
    public String getDestinationSystemId(ReplDestServerDescriptor dest) {
        McEbmsServiceAPI ebmsService = getMcEbmsService();

        if (ebmsService == null) {
            logger.fine("ERROR: Remote Backup Manager Service is null.");

            return null;
        }

        if (!serviceUp()) {
            logger.fine("Remote Backup Manager Service is not running, can't get dest system id.");

            return null;
        }

        String destSystemId = null;

        try {
            destSystemId = ebmsService.getDestinationSystemId(dest);
        } catch (RemoteException e) {
            MCException.logException(e);
        }

        return destSystemId;

    }

    // Private

    private boolean serviceUp() {
        boolean rc = false;

        if (getMonitorService() != null) {
            try {
                ExternalServiceInfo extSerInfo = getMonitorService().getServiceInfo("Remote Backup Manager Service");

                if (extSerInfo == null) {
                    rc = false;
                } else {
                    // State 2 means the service is running
                    rc = extSerInfo.getState() == 2;
                }
            } catch (RemoteException e) {
                MCException.logException(e);
            }
        }

        return rc;
    }

    /**
     * These service handles are static and cached lazily; a failed lookup leaves null and is
     * retried on the next call.
     */
    private MonitorServiceAPI getMonitorService() {
        if (null == monitorService) {
            try {
                monitorService = McsServiceUtil.getInstance().getMonitorService();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }

        return monitorService;
    }

    private McEbmsServiceAPI getMcEbmsService() {
        if (null == mcEbmsService) {
            try {
                mcEbmsService = McsServiceUtil.getInstance().getMcEbmsService();

            } catch (Exception e) {
                MCException.logException(e);
            }
        }

        return mcEbmsService;
    }

    private ReplicationServiceAPI getReplService() {
        if (null == replService) {
            try {
                replService = McsServiceUtil.getInstance().getReplicationService();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }

        return replService;
    }


    private DPNProxyServiceAPI getDpnService() {
        if (null == dpnService) {
            try {
                dpnService = McsServiceUtil.getInstance().getDPNProxyService();
            } catch (Exception e) {
                MCException.logException(e);
            }
		}

		return dpnService;
	}

	/**
	 * Only clients in the local ClientStore are returned; for unknown cids the DPN path is looked
	 * up just for logging.
	 */
	private Client getClient(String cid) {
        Client client;

		// Does the client exist in our client store

		ClientStore cs = ClientStore.getInstance();
		client = cs.get(cid);

		if (client == null) {

			// It's possible that this is a replica of another MC client. If we are filtering replicated nodes,
			// we need to only show the original clients in the UI. To do this, we need to ignore the client if
			// we don't have a record of it in our client store.

			String path = getDpnService().getClientPathFromCid(cid);

            if (path == null) {
                logger.fine("Could not find client " + cid);
            } else {
                if (!MCDirectory.isReplicatePath(path)) {
                    logger.fine("Could not find client " + cid + " (path: " + path + "); skipping");
                }
            }
        }

        return client;
    }
}
