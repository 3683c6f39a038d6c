/*
 * Answers the console's backup requests by combining other services of the container, which it
 * looks up by class name on every call: the DPN proxy for avmgr lists, avtar contents and changes
 * to backups; the client registry for clients, groups, snapsets and retention; the work order
 * queue for status and statistics; the schedule service. Most per-client reads first call
 * domainOf, which refuses a client the registry does not hold. Backup lists are the
 * "backuplistrec" records of avmgr's XML, each made into a Snapup. Replicated backups
 * (AppReplBackup) go to RemoteBackupManager instead of the DPN proxy. Activity data comes from the
 * MCDataTap obtained when the service is built.
 */
package com.fendalio.mc.burm;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppBackupHistory;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.app.BackupBrowseContent;
import com.fendalio.mc.app.BackupHistory;
import com.fendalio.mc.app.Snapup;
import com.fendalio.mc.app.SnapupAndContents;
import com.fendalio.mc.app.SnapupContent;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.datatap.BackupObjectMetadata;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.datatap.MetadataSearchColumnsEnum;
import com.fendalio.mc.datatap.SearchView;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.dpn.ActivityErrors;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.vmware.VAppBackupDescriptor;
import com.fendalio.mc.vmware.VmBackupCbtInfo;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Backups of the clients: their lists and history (avmgr through the DPN proxy), their contents
 * (avtar), their expiration, retention and removal, and the activity data kept by MCDataTap.
 */
public class BackupRestoreManagerService extends Service implements BackupRestoreManagerServiceAPI {

    /**
     * The name this service gives to its Service superclass.
     */
    private static final String NAME = "BackupRestoreManagerService";

    /**
     * Obtained once per service instance, when the service is constructed, and used for activity
     * data, error counts, replicated backups and changed-block info.
     */
    private final MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

    public BackupRestoreManagerService() throws ServiceException, RemoteException {
        super(NAME);
    }

    /** The backups read from the grid (Snapup) look their client paths up through the DPN proxy. */
    public void start() throws NetworkException {
        // Set before the service starts, so every Snapup built while it runs can resolve client
        // paths. dpn() throws a ServiceException, failing this start, when the DPN proxy service
        // is not in the container, for example after it failed its own start and was removed.
        Snapup.setDPNProxyService(dpn());
        super.start();
    }

    /**
     * Looked up on each call and not cached, so a service removed from the container shows up as a
     * ServiceException at the call.
     */
    private static DPNProxyServiceAPI dpn() throws ServiceException {
        return (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
    }

    private static ClientRegistryServiceAPI cr() throws ServiceException {
        return (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
    }

    private static WorkOrderSchedulingServiceAPI woq() throws ServiceException {
        return (WorkOrderSchedulingServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.wo.WorkOrderSchedulingService");
    }

    /** @throws ServiceException for a client the registry does not hold */
    private static String domainOf(String cid) throws ServiceException, RemoteException {
        // The registry check comes first, so an unknown cid fails before the DPN proxy is asked
        // for its domain.
        if (null == cr().getClientDescriptor(cid)) {
            throw new ServiceException("Unknown client " + cid);
        }
        // The domain path is what contents, getArchiveContentsAsXML and getBackupActivityList pass
        // on or filter by.
        return dpn().getDomainPathFromCid(cid);
    }

    private static NodeList records(String xml, String tag) throws ServiceException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(null == xml ? "<none/>" : xml)));
            // Matches elements at any depth, in document order, which is the order the backups are
            // returned in.
            return doc.getElementsByTagName(tag);
        } catch (Exception e) {
            // Only the parser's message is kept; the cause is dropped.
            throw new ServiceException("Cannot read the backup list: " + e.getMessage());
        }
    }

    /** The client's backups created between the dates (open where null), newest list of avmgr. */
    private static Vector<AppSnapup> backups(String cid, Date startDate, Date endDate, String retType) throws ServiceException, RemoteException {
        // Called only for its check: an unknown client throws before avmgr is queried.
        domainOf(cid);
        Vector<AppSnapup> v = new Vector<AppSnapup>();
        NodeList nl = records(dpn().getAvmgrArchives(cid, startDate, endDate, retType), "backuplistrec");
        for (int i = 0; i < nl.getLength(); i++) {
            // Each record becomes a Snapup tied to the cid it was asked for.
            v.add(new Snapup(nl.item(i), cid));
        }
        return v;
    }

    private static Vector<AppSnapup> withRemote(Vector<AppSnapup> v, String cid, Date startDate, Date endDate,
            boolean allBackups) throws ServiceException, RemoteException {
        // When allBackups is false, the local list is returned unchanged. When it is true, the
        // remote backups of the same period are appended after the local ones, to the same vector.
        if (allBackups) {
            v.addAll(new RemoteBackupManager().getRemoteBackups(cid, startDate, endDate, false));
        }
        return v;
    }

    public Vector<AppSnapup> getClientArchives(String CID, Date startDate, Date endDate) throws ServiceException, RemoteException {
        // the console's restore and manage windows pass the later date first
        return backups(CID, endDate, startDate, null);
    }

    public Vector<AppSnapup> getClientArchivesByTime(String CID, Date startDate, Date endDate, boolean allBackups)
            throws ServiceException, RemoteException {
        // Same body as the four-argument getClientArchives: local backups in the period, plus the
        // remote ones when allBackups is set.
        return withRemote(backups(CID, startDate, endDate, null), CID, startDate, endDate, allBackups);
    }

    public Vector<AppSnapup> getClientArchives(String CID, Date startDate, Date endDate, boolean allBackups)
            throws ServiceException, RemoteException {
        return withRemote(backups(CID, startDate, endDate, null), CID, startDate, endDate, allBackups);
    }

    public Vector<AppSnapup> getClientArchivesWithRetention(String CID, String retention) throws ServiceException, RemoteException {
        // The retention name is passed to avmgr as the retention type, with no date limits.
        return backups(CID, null, null, retention);
    }

    public Vector<AppSnapup> getClientArchivesWithRetention(String CID, String retention, boolean allBackups)
            throws ServiceException, RemoteException {
        Vector<AppSnapup> v = backups(CID, null, null, retention);
        if (allBackups) {
            // Remote backups with the same retention follow the local ones.
            v.addAll(new RemoteBackupManager().getRemoteBackupsWithRetention(CID, retention));
        }
        return v;
    }

    public List<AppSnapup> getClientArchivesWithLabelNum(String CID, String labelNum, boolean allBackups)
            throws ServiceException, RemoteException {
        List<AppSnapup> l = new ArrayList<AppSnapup>();
        for (AppSnapup s : backups(CID, null, null, null)) {
            // labelNum must not be null; it is compared against each local backup, and every match
            // is kept.
            if (labelNum.equals(s.getLabelNum())) {
                l.add(s);
            }
        }
        if (allBackups) {
            // Remote backups with that label number are appended after the local matches.
            l.addAll(new RemoteBackupManager().getRemoteBackupsWithLabelnum(CID, labelNum));
        }
        return l;
    }

    /** At most maxNumber backups (all when not positive) created at or after sinceTime. */
    public List<AppSnapup> getClientBackups(String clientId, long sinceTime, int maxNumber, boolean isFullClientId)
            throws ServiceException, RemoteException {
        String cid = clientId;
        if (!isFullClientId) {
            // When isFullClientId is false, clientId is a client name that the registry resolves
            // to the cid; an unknown name throws.
            ClientDescriptor cd = cr().getClientDescriptorByName(clientId);
            if (null == cd) {
                throw new ServiceException("Unknown client " + clientId);
            }
            cid = cd.getID();
        }
        List<AppSnapup> l = new ArrayList<AppSnapup>();
        for (AppSnapup s : backups(cid, new Date(sinceTime), null, null)) {
            // The date is checked again here, and the count is capped in avmgr's order. With
            // maxNumber 2 and three matching backups, the first two are kept; with maxNumber 0 or
            // less, all are kept.
            if ((maxNumber <= 0 || l.size() < maxNumber) && s.getDate().getTime() >= sinceTime) {
                l.add(s);
            }
        }
        return l;
    }

    /** The entries (dir and file elements of avtar's listing) of one folder of a backup. */
    private Vector<BackupBrowseContent> contents(String cid, String labelNum, String path) throws ServiceException, RemoteException {
        String domain = domainOf(cid);
        // Reads the client's whole backup list again to find this label number; an unknown label
        // number throws instead of fetching contents.
        AppSnapup backup = getBackup(cid, labelNum);
        if (null == backup) {
            throw new ServiceException("Backup " + labelNum + " of client " + cid + " not found");
        }
        // An expired backup is refused before avtar is asked for its contents.
        if (isExpired(backup)) {
            throw new ServiceException("Backup " + labelNum + " of client " + cid + " has expired");
        }
        Document doc = dpn().getArchiveContentsDoc(cid, domain, labelNum, path);
        Vector<BackupBrowseContent> v = new Vector<BackupBrowseContent>();
        // Only element children of the listing's root are entries; text and other nodes between
        // them are skipped.
        NodeList nl = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) {
                Element e = (Element) nl.item(i);
                if (null == path || path.isEmpty()) {
                    // the backup's top (avtar lists "/"): the restore window names its root after
                    // the path of the first entry, and its entries' paths after their names
                    e.setAttribute("path", "/");
                }
                // The entry is a file for a "file" element and a directory for any other element,
                // with path, name, size and date read from its attributes.
                v.add(new SnapupContent(e));
            }
        }
        return v;
    }

    private static boolean isExpired(AppSnapup s) {
        String exp = s.getExpiration();
        // The expiration must be a positive decimal number of seconds since the epoch; it is
        // multiplied by 1000 to compare with the clock's milliseconds. For example, "1000" is
        // 1,000,000 ms, long past, so that backup counts as expired. Null, empty, "0" and
        // non-numeric values count as not expired. A number beyond the long range makes parseLong
        // throw NumberFormatException.
        return null != exp && exp.matches("[1-9][0-9]*") && Long.parseLong(exp) * 1000L < System.currentTimeMillis();
    }

    public Vector<BackupBrowseContent> getArchiveContents(String CID, String archiveID, String rootNode,
            Integer rollupLevel, LoginPrincipal loginPrincipal, String rowKey, String filter) throws ServiceException, RemoteException {
        // Here rootNode is the folder to list. Every argument other than the cid, label number and
        // that path is not read.
        return contents(CID, archiveID, rootNode);
    }

    public Vector<BackupBrowseContent> getArchiveContents(AppSnapup snapup, String rootNode, String filter,
            Hashtable rollupCriteria, LoginPrincipal loginPrincipal, String root, BrowseTypeEnum browseType)
            throws ServiceException, RemoteException {
        // The cid and label number come from the backup itself, and rootNode is the folder.
        return contents(snapup.getCID(), snapup.getLabelNum(), rootNode);
    }

    public Vector<BackupBrowseContent> getArchiveContents(String CID, String archiveID, String rootNode,
            Integer rollupLevel, String path, Hashtable rollupCriteria, LoginPrincipal loginPrincipal, String filter)
            throws ServiceException, RemoteException {
        // In this overload and the two after it, the path argument is the folder and rootNode is
        // not read.
        return contents(CID, archiveID, path);
    }

    public Vector<BackupBrowseContent> getArchiveContents(String CID, String archiveID, String rootNode,
            Integer rollupLevel, String path, Hashtable rollupCriteria, boolean loadAll, LoginPrincipal loginPrincipal,
            String filter) throws ServiceException, RemoteException {
        return contents(CID, archiveID, path);
    }

    public Vector<BackupBrowseContent> getArchiveContents(String CID, String archiveID, String rootNode,
            Integer rollupLevel, String path, Hashtable rollupCriteria, LoginPrincipal loginPrincipal, String filter,
            BrowseTypeEnum browseType) throws ServiceException, RemoteException {
        return contents(CID, archiveID, path);
    }

    /** archiveIDs: label numbers separated by commas. */
    public Vector<SnapupAndContents> getHleArchiveContents(String CID, String archiveIDs, String filter, String path,
            Hashtable rollupCriteria, boolean removeEmptyFolderFlag, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        Vector<SnapupAndContents> v = new Vector<SnapupAndContents>();
        // Label numbers are split on commas and trimmed, so "12, 13" yields "12" and "13". An
        // unknown label number makes contents throw, which fails the whole call.
        for (String id : archiveIDs.split(",")) {
            v.add(new SnapupAndContents((Snapup) getBackup(CID, id.trim()), contents(CID, id.trim(), path)));
        }
        return v;
    }

    public String getArchiveContentsAsXML(AppSnapup snapup, String path, String options, int rollupLevel,
            Hashtable rollupCriteria, LoginPrincipal loginPrincipal) throws ServiceException {
        try {
            // Returns the DPN proxy's contents document as text. Only domainOf's client check runs
            // first.
            return MCXmlUtils.toString(dpn().getArchiveContentsDoc(snapup.getCID(), domainOf(snapup.getCID()),
                    snapup.getLabelNum(), path).getDocumentElement());
        } catch (RemoteException e) {
            // A RemoteException keeps only its message; ServiceExceptions from the lookups pass
            // through unchanged.
            throw new ServiceException(e.getMessage());
        }
    }

    private static boolean inDomain(String domain, String d) {
        // Both domains are normalised and then compared for equality, so only an exact domain
        // matches. The Inclusive methods use memberOfDomain instead.
        return PolicyIdentifier.normalizeDomain(domain).equals(PolicyIdentifier.normalizeDomain(d));
    }

    public Vector<SnapsetDescriptor> getSnapsetList(String domain) throws ServiceException, RemoteException {
        Vector<SnapsetDescriptor> v = new Vector<SnapsetDescriptor>();
        for (SnapsetDescriptor sd : cr().getSnapsetList()) {
            if (inDomain(domain, sd.getDomain())) {
                v.add(sd);
            }
        }
        return v;
    }

    public Vector<String> getSnapsetNameList(String domain) throws ServiceException, RemoteException {
        Vector<String> v = new Vector<String>();
        // Names in the same order as the snapsets of getSnapsetList.
        for (SnapsetDescriptor sd : getSnapsetList(domain)) {
            v.add(sd.getName());
        }
        return v;
    }

    private static ScheduleServiceAPI sch() throws ServiceException {
        return (ScheduleServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.sch.ScheduleService");
    }

    public Vector<ScheduleDescriptor> getScheduleListInclusive(String domain) throws ServiceException, RemoteException {
        try {
            // Any failure of the schedule service becomes a ServiceException with its message
            // only.
            return sch().getScheduleListInclusive(domain);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }

    public Vector<RetentionPolicyDescriptor> getRetentionListInclusive(String domain) throws ServiceException, RemoteException {
        return cr().getRetentionPolicyListInclusive(domain);
    }

    public Vector<SnapsetDescriptor> getSnapsetListInclusive(String domain) throws ServiceException, RemoteException {
        Vector<SnapsetDescriptor> v = new Vector<SnapsetDescriptor>();
        for (SnapsetDescriptor sd : cr().getSnapsetList()) {
            if (AppUtils.memberOfDomain(domain, sd.getDomain())) {
                v.add(sd);
            }
        }
        return v;
    }

    /** The waiting, running and completed work orders of the domain and the domains below it. */
    public Vector<WOStatus> getWOStatus(String domain) throws ServiceException {
        Vector<WOStatus> v = new Vector<WOStatus>();
        // Queries the status for all states at once, then keeps the work orders of the domain and
        // the domains below it, as memberOfDomain decides.
        for (WOStatus st : woq().queryStatus(WOConstants.WO_ALL_STATUS)) {
            if (AppUtils.memberOfDomain(domain, st.getDomain())) {
                v.add(st);
            }
        }
        return v;
    }

    /**
     * Adds one work order to the totals. Mask 1 counts it as waiting, mask 2 as active, and any
     * other mask as completed, split by the success of its state. GroupStatistics and
     * HleStatistics both pass through here as Statistics.
     */
    private static void count(Statistics s, WOStatus st, int mask) {
        s.count++;
        s.workOrders.add(st);
        if (1 == mask) {
            s.waiting++;
        } else if (2 == mask) {
            s.active++;
        } else {
            s.completed++;
            if (st.getState().isSuccessful()) {
                s.completed_success++;
            } else {
                s.completed_fail++;
            }
        }
    }

    /** Counts of waiting (1), running (2) and completed (4) work orders per group of the domain. */
    public Hashtable<String, GroupStatistics> accrueGroupStatistics(String domain) throws ServiceException, RemoteException {
        Hashtable<String, GroupStatistics> h = new Hashtable<String, GroupStatistics>();
        // Queries for the masks 1, 2 and 4 in turn (the loop ends at 8). Each work order is
        // counted under the mask it was returned for. For a group with one waiting order and two
        // completed ones, one of them failed, the result is count 3, waiting 1, completed 2,
        // completed_success 1 and completed_fail 1.
        for (int mask = 1; mask <= 4; mask *= 2) {
            for (WOStatus st : woq().queryStatus(mask)) {
                // Work orders without a group ID are left out.
                if (null != st.GID && AppUtils.memberOfDomain(domain, st.getDomain())) {
                    GroupStatistics gs = h.get(st.GID);
                    // The first work order seen for a group supplies its WID and group name.
                    // Because waiting orders are queried first, a waiting order's WID is used when
                    // one exists.
                    if (null == gs) {
                        gs = new GroupStatistics();
                        gs.GID = st.GID;
                        gs.WID = st.getWID();
                        gs.groupName = st.groupName;
                        h.put(st.GID, gs);
                    }
                    count(gs, st, mask);
                }
            }
        }
        return h;
    }

    /** As accrueGroupStatistics, per container client (the parent of the work orders of its VMs). */
    public Hashtable<String, HleStatistics> accrueHleStatistics(String domain) throws ServiceException, RemoteException {
        Hashtable<String, HleStatistics> h = new Hashtable<String, HleStatistics>();
        for (int mask = 1; mask <= 4; mask *= 2) {
            for (WOStatus st : woq().queryStatus(mask)) {
                // Only work orders that have a container parent count, keyed by that parent's cid.
                if (null != st.getHleParentCid() && AppUtils.memberOfDomain(domain, st.getDomain())) {
                    HleStatistics hs = h.get(st.getHleParentCid());
                    if (null == hs) {
                        hs = new HleStatistics();
                        hs.HleID = st.getHleParentCid();
                        hs.WID = st.getWID();
                        hs.groupName = st.groupName;
                        h.put(hs.HleID, hs);
                    }
                    count(hs, st, mask);
                }
            }
        }
        return h;
    }

    public Vector<GroupDescriptor> getGroupList(String domain) throws ServiceException, RemoteException {
        // The registry filters by domain itself; the vector is a copy of its list.
        return new Vector<GroupDescriptor>(cr().getGroupList(domain));
    }

    public Vector<String> getGroupNameList(String domain) throws ServiceException, RemoteException {
        Vector<String> v = new Vector<String>();
        for (GroupDescriptor gd : cr().getGroupList(domain)) {
            v.add(gd.getName());
        }
        return v;
    }

    public Vector<GroupDescriptor> getGroupListInclusive(String domain) throws ServiceException, RemoteException {
        Vector<GroupDescriptor> v = new Vector<GroupDescriptor>();
        // Starts from every group in the registry and keeps those of the domain or below it.
        for (GroupDescriptor gd : cr().getGroupList()) {
            if (AppUtils.memberOfDomain(domain, gd.getDomain())) {
                v.add(gd);
            }
        }
        return v;
    }

    public Vector<GroupDescriptor> getBranchGroupList(String domain) throws ServiceException, RemoteException {
        // The branch lists are the same as the inclusive ones; the three methods that follow also
        // delegate.
        return getGroupListInclusive(domain);
    }

    public Vector<SnapsetDescriptor> getBranchSnapsetList(String domain) throws ServiceException, RemoteException {
        return getSnapsetListInclusive(domain);
    }

    public Vector<ScheduleDescriptor> getBranchScheduleList(String domain) throws ServiceException, RemoteException {
        return getScheduleListInclusive(domain);
    }

    public Vector<RetentionPolicyDescriptor> getBranchRetentionList(String domain) throws ServiceException, RemoteException {
        return getRetentionListInclusive(domain);
    }

    /** The console's restore window asks by the client's cid, then the path (targetPath) whose versions it shows. */
    public Vector<AppBackupHistory> getBackupHistory(String CID, String targetPath) throws ServiceException, RemoteException {
        domainOf(CID);
        // Every history entry carries this client path along with the cid.
        String path = dpn().getClientPathFromCid(CID);
        Vector<AppBackupHistory> v = new Vector<AppBackupHistory>();
        // Asks for all of the client's backups, with no dates and no retention type.
        NodeList nl = records(dpn().getAvmgrArchives(CID, null, null, null), "backuplistrec");
        for (int i = 0; i < nl.getLength(); i++) {
            v.add(new BackupHistory(nl.item(i), CID, path));
        }
        return v;
    }

    public FileStats getSnapupFileStats(String cid, String snapupId) throws ServiceException, RemoteException {
        domainOf(cid);
        return dpn().getSnapupFileStats(cid, snapupId);
    }

    public TreeMap<String, AggregateFileStat> getAggregateSnapupFileStats(String cid, FileStats fileStats)
            throws ServiceException, RemoteException {
        // The DPN proxy aggregates the given statistics; no client check is made here.
        return dpn().getAggregateSnapupFileStats(fileStats);
    }

    public SnapupLogWorkorder getSnapupLogWorkorder(String cid, String snapupId) throws ServiceException, RemoteException {
        domainOf(cid);
        return dpn().getSnapupLogWorkorder(cid, snapupId);
    }

    public Map<String, String> getActivityData(String cid, int pid, int labelNum) throws ServiceException, RemoteException {
        domainOf(cid);
        // The client is checked, and the activity is then read from MCDataTap by plugin ID and
        // label number.
        return datatap.getActivityData(cid, pid, labelNum);
    }

    public Map<String, String> getBackupInfo(AppSnapup snapup) {
        return datatap.getBackupInfo(snapup);
    }

    public Map<String, String> getActivityData(String cid, int pid, String sid) throws ServiceException, RemoteException {
        domainOf(cid);
        // As above, but keyed by a session ID string.
        return datatap.getActivityData(cid, pid, sid);
    }

    private static String programName() {
        // The program name that the success and failure statuses carry.
        return BackupRestoreManagerService.class.getName();
    }

    public AppStatus updateBackupExpirationDate(AppSnapup snapup, Date expirationDate, LoginPrincipal loginPrincipal)
            throws ServiceException, RemoteException {
        try {
            // A replicated backup is changed through RemoteBackupManager, which builds its own
            // status.
            if (snapup instanceof AppReplBackup) {
                return new RemoteBackupManager().updateRemoteBackupExpirationDate(snapup, expirationDate);
            }
            // The DPN proxy reports success as a boolean; false becomes a failure status with no
            // message.
            if (dpn().updateBackupExpirationDate(snapup.getCID(), snapup.getLabelNum(), expirationDate, false, loginPrincipal)) {
                return BackupRestoreManagerUtils.generateUpdateBackupExpirationDateSuccessStatus(snapup, expirationDate, programName(), this);
            }
            return BackupRestoreManagerUtils.generateUpdateBackupExpirationDateFailureStatus(snapup, expirationDate, programName(), this, null);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            return BackupRestoreManagerUtils.generateUpdateBackupExpirationDateFailureStatus(snapup, expirationDate, programName(), this, e.getMessage());
        }
    }

    public AppStatus updateBackupRetention(AppSnapup snapup, String retentionName, LoginPrincipal loginPrincipal)
            throws ServiceException, RemoteException {
        try {
            if (snapup instanceof AppReplBackup) {
                return new RemoteBackupManager().updateRemoteBackupRetention(snapup, retentionName);
            }
            if (dpn().updateBackupRetention(snapup.getCID(), snapup.getLabelNum(), retentionName, loginPrincipal)) {
                return BackupRestoreManagerUtils.generateUpdateBackupRetentionSuccessStatus(snapup, retentionName, programName(), this);
            }
            return BackupRestoreManagerUtils.generateUpdateBackupRetentionFailureStatus(snapup, retentionName, programName(), this, null);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            return BackupRestoreManagerUtils.generateUpdateBackupRetentionFailureStatus(snapup, retentionName, programName(), this, e.getMessage());
        }
    }

    public AppStatus removeBackup(AppSnapup snapup, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // Same pattern again, for removing the backup.
        try {
            if (snapup instanceof AppReplBackup) {
                return new RemoteBackupManager().removeBackup(snapup);
            }
            if (dpn().removeBackup(snapup.getCID(), snapup.getLabelNum(), loginPrincipal)) {
                return BackupRestoreManagerUtils.generateRemoveBackupSuccessStatus(snapup, programName(), this);
            }
            return BackupRestoreManagerUtils.generateRemoveBackupFailureStatus(snapup, programName(), this, null);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            return BackupRestoreManagerUtils.generateRemoveBackupFailureStatus(snapup, programName(), this, e.getMessage());
        }
    }

    public ActivityErrors getJobErrorCodeCounts(String cid, int pid, String sid) throws ServiceException, RemoteException {
        domainOf(cid);
        // The client is checked, and the counts are read by session ID.
        return datatap.getJobErrorCodeCounts(cid, pid, sid, null);
    }

    public ActivityErrors getJobErrorCodeCounts(String cid, int pid, int labelNumber) throws ServiceException, RemoteException {
        domainOf(cid);
        // The same counts, keyed by label number instead of session ID.
        return datatap.getJobErrorCodeCounts(cid, pid, labelNumber);
    }

    // The search of backed-up objects runs on a metadata search server, which this system does
    // not have: every search is refused.

    public SearchView getBackupObjectsSearchCache(String accessToken, long waitTimeMs, long limit, Timestamp startTime,
            Timestamp endTime, String pattern, String query, String sort, MetadataSearchColumnsEnum sortAttribute,
            boolean filesOnly, boolean deletedFiles) throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public ArrayList<BackupObjectMetadata> searchBackupObjects(SearchView accessToken) throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public void closeBackupObjectsResultSet(SearchView accessToken) throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public int countBackupObjects(SearchView accessToken) throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public long countTotalBackupObjects() throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public int countTotalBackups() throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public void createSearchBackup(String accessToken, long waitTimeMs, long limit, Timestamp startTime,
            Timestamp endTime, String pattern, String query, String sort, boolean filesOnly, String label)
            throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public void createSearchBackup(ArrayList<MakeviewObject> objects, String label) throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public void startMDSMaint() throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public void endMDSMaint() throws ServiceException, RemoteException {
        throw new ServiceException("No metadata search server is configured");
    }

    public Vector<AppReplBackup> getReplBackups(String cid, int pid, String wid) throws ServiceException, RemoteException {
        try {
            domainOf(cid);
            // Replicated backups of the work order come from MCDataTap after the client check.
            return datatap.getReplBackups(cid, pid, wid);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }

    /** The plugin version that DatasetUtils puts in place of the clients' own, null for none. */
    public void setDebugHookPluginVersion(String version) throws ServiceException, RemoteException {
        try {
            // The field is static and private, so it is made accessible and set with a null
            // target. A missing field or a value of the wrong type becomes a ServiceException.
            Field f = DatasetUtils.class.getDeclaredField("debugHookPluginVersion");
            f.setAccessible(true);
            f.set(null, version);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }

    /** The ID of the client's first waiting work order whose ID starts with partialWid, or null. */
    public String getWaitingWorkOrder(String cid, String partialWid, String domain) throws ServiceException, RemoteException {
        // Only waiting work orders are scanned, and the first in the queue's order that matches
        // wins. An empty partialWid matches the client's first waiting order.
        for (WOStatus st : woq().queryStatus(1)) {
            if (cid.equals(st.getCID()) && st.getWID().startsWith(partialWid)) {
                return st.getWID();
            }
        }
        return null;
    }

    public VmBackupConfigDescriptor getVmBackupConfig(String cid, String snapupId) throws ServiceException, RemoteException {
        domainOf(cid);
        return dpn().getVmBackupConfig(cid, snapupId);
    }

    public AppSnapup getLocalBackup(String cid, String snapupID) throws ServiceException, RemoteException {
        return getBackup(cid, snapupID);
    }

    /** @return the client's backup with this label number, or null (also for no label number) */
    public AppSnapup getBackup(String cid, String snapupID) throws ServiceException, RemoteException {
        for (AppSnapup s : backups(cid, null, null, null)) {
            // A null snapupID matches nothing, so the result is null. Every call reads the
            // client's full list from avmgr.
            if (s.getLabelNum().equals(snapupID)) {
                return s;
            }
        }
        return null;
    }

    public AppSnapup getBackup(AppSnapup snapup) throws ServiceException, RemoteException {
        if (snapup instanceof AppReplBackup) {
            // A replicated backup is re-read from its remote system, and any other backup is
            // re-read by cid and label number.
            return new RemoteBackupManager().getRemoteBackup(snapup);
        }
        return getBackup(snapup.getCID(), snapup.getLabelNum());
    }

    /**
     * The backup with the label number given second, as the callers pass it (the context with no
     * criteria, the throttler with the backup's creation date, which picks no other backup).
     */
    public AppSnapup getBackup(String cid, String labelNum, String rsCriteria) throws ServiceException, RemoteException {
        return getBackup(cid, labelNum);
    }

    /** The disk files of a VM image backup. */
    public Vector<BackupBrowseContent> getArchiveContentsOfVmDisks(AppSnapup clientSnapup) throws ServiceException, RemoteException {
        Vector<BackupBrowseContent> v = new Vector<BackupBrowseContent>();
        for (VmDisk d : getVmBackupDisks(clientSnapup.getCID(), clientSnapup.getLabelNum())) {
            // Each disk's base file becomes a file entry built with the path constructor, which
            // marks it truncated and hides its checkbox.
            v.add(new SnapupContent(d.getVmdkBaseFile(), true));
        }
        return v;
    }

    public Vector<VmDisk> getVmBackupDisks(String cid, String snapupId) throws ServiceException, RemoteException {
        // A copy of the disk list of the backup's VM configuration; getVmBackupConfig checks the
        // client first.
        return new Vector<VmDisk>(getVmBackupConfig(cid, snapupId).getDisks());
    }

    /** The vApp backup: the VM configuration of the backup under its label number. */
    public VAppBackupDescriptor getVAppBackupConfig(String cid, String snapupId) throws ServiceException, RemoteException {
        VAppBackupDescriptor d = new VAppBackupDescriptor();
        // Named after the client's node name in the registry. The map holds one configuration,
        // keyed by the label number.
        d.setName(cr().getClientDescriptor(cid).getNodeName());
        d.getVmBackupCDMap().put(snapupId, getVmBackupConfig(cid, snapupId));
        return d;
    }

    /** Every character set name and alias, as the clients may name it, to the Java name. */
    public HashMap<String, String> getLocaleMap() {
        HashMap<String, String> m = new HashMap<String, String>();
        for (Charset c : Charset.availableCharsets().values()) {
            // The canonical name maps to itself and each alias maps to the canonical name, so
            // "latin1" gives "ISO-8859-1". availableCharsets iterates in name order, so where two
            // charsets share an alias, the later one in that order wins.
            m.put(c.name(), c.name());
            for (String a : c.aliases()) {
                m.put(a, c.name());
            }
        }
        return m;
    }

    public List<WOLog> getBackupActivityList(String cid, String clientId) throws ServiceException, RemoteException {
        List<WOLog> l = new ArrayList<WOLog>();
        // Reads the activities of the client's whole domain and keeps only those of this cid.
        for (WOLog log : datatap.getActivities(0, 0, domainOf(cid))) {
            if (cid.equals(log.getCid())) {
                l.add(log);
            }
        }
        return l;
    }

    public AppStatus lockReplica(AppReplBackup appReplBackup, boolean lock, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        try {
            return new RemoteBackupManager().lockReplica(appReplBackup, lock);
        } catch (Exception e) {
            return BackupRestoreManagerUtils.generateLockReplicaFailureStatus(appReplBackup, programName(), this, e.getMessage(), lock);
        }
    }

    public VmBackupCbtInfo getVmBackupCbtInfo(String cid, String snapId) throws ServiceException, RemoteException {
        // Read straight from MCDataTap, with no client check.
        return datatap.getVmBackupSnapshot(cid, snapId);
    }

    /** The changed-block records are written by the backup itself; nothing is stored here. */
    public boolean insertVmBackupCbtInfo(String cid, String snapId, VmBackupCbtInfo vmbackupCbtInfo) {
        return false;
    }

    public String getVmImageConsistencyLevel(AppSnapup snapup) {
        return snapup.getConsistentLevel();
    }

    /** Whether the Data Domain that holds the backup answers. */
    public AppStatus checkDdrHost(AppSnapup snapup, LoginPrincipal loginPrincipal, int expirationLimitInDays, boolean repair)
            throws ServiceException, RemoteException {
        AppStatus as = new AppStatus();
        String ddr = snapup.getDdrIndex();
        // Successful when the backup has no Data Domain index (null, empty or "0"), or when the
        // Data Domain service knows that index. The short circuit means the service is looked up
        // only when there is an index; if it is not in the container, the call throws a
        // ServiceException.
        as.setSuccessful(null == ddr || ddr.equals("") || ddr.equals("0") || null != ((DataDomainServiceAPI) ServiceContainerImpl.getInstance()
                .getService("com.fendalio.mc.datadomain.DataDomainService")).getDdrInfoByIndex(ddr));
        return as;
    }
}
