/*
 * Declares the operations one backend service offers to the rest of the application: system state
 * and capacity queries, users and domains, client registration, checkpoints, backups and
 * retention, garbage collection and maintenance windows, schedules, and storage-device management.
 * Access is checked by Spring Security's @PreAuthorize. The interface-level rule requires ROOT,
 * and a method's own annotation replaces that rule for that method. Methods that change state
 * mostly take a LoginPrincipal, so the caller's identity travels with the request. Most methods
 * declare the checked RemoteException and ServiceException, so callers must handle both.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.app.BackupHistory;
import com.fendalio.mc.app.Session;
import com.fendalio.mc.burm.AggregateFileStat;
import com.fendalio.mc.burm.FileStats;
import com.fendalio.mc.burm.SnapupLogWorkorder;
import com.fendalio.mc.ca.DashBoardCriteria;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cr.ClientExtAttr;
import com.fendalio.mc.cr.DomainExtAttr;
import com.fendalio.mc.datadomain.DdrDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.security.auth.login.LoginException;

import org.springframework.security.access.prepost.PreAuthorize;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@PreAuthorize("hasAuthority('ROOT')")
public interface DPNProxyServiceAPI extends ServiceAPILocal {

    /**
     * Carries no annotation of its own, so only callers holding ROOT pass the type-level check.
     */
    public DpnInfo getDpnInfo()
            throws RemoteException, ServiceException;

    /**
     * This method-level rule replaces the ROOT default, so ADMIN alone is enough here. ROOT is not
     * implied unless the authority setup grants ADMIN to ROOT users.
     */
    @PreAuthorize("hasAuthority('ADMIN')")
    public String getAxionSystemId()
            throws RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ADMIN')")
    public String getHfsaddr()
            throws RemoteException, ServiceException;

    /**
     * Unlike getHfsaddr, which ADMIN may call, this variant falls back to the ROOT requirement.
     */
    public String getLocalHfsaddr()
            throws RemoteException, ServiceException;

    /**
     * Vector is a synchronized list, so callers may share the result across threads without
     * further locking of single operations.
     */
    public Vector<Session> getDPNSessions()
            throws RemoteException, ServiceException;

    public void aliasCID(String oldCid, String newCid)
            throws RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    public String getClientPathFromCid(String cid) throws ServiceException;

    /**
     * Unlike getClientPathFromCid, this has no domain check and no method-level rule, so only ROOT
     * may call it.
     */
    public String getDomainPathFromCid(String cid) throws ServiceException;

    public String CIDToNodeName(String cid)
            throws RemoteException, ServiceException;

    /**
     * Hashtable rejects null keys and values, so an implementation cannot place a null token into
     * the result.
     */
    public Hashtable<String, String> getRestoreAuthorizationTokens(String serviceDomain)
            throws RemoteException, ServiceException;

    public Hashtable<String, String> getBackupAuthorizationTokens(String serviceDomain)
            throws RemoteException, ServiceException;

    public Hashtable<String, String> getBackupRestoreAuthorizationTokens(String serviceDomain)
            throws RemoteException, ServiceException;

    public String getUsers(String domain)
            throws RemoteException, ServiceException;

    /**
     * The external-user variant below takes the same arguments. Which user store is written
     * depends on the method chosen, not on an argument.
     */
    public boolean addUser(String domain, String user, String privilege, String extra, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public boolean addExternalUser(String domain, String user, String privilege, String extra,
            LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;
                  
    public boolean removeUser(String domain, String user, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;
                 
    /**
     * Unlike removeUser, this takes a provider argument alongside the domain and user.
     */
    public boolean removeExternalUser(String domain, String user, String provider, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public org.w3c.dom.Document getArchiveContentsDoc(String cid, String domain,
                                           String label, String retentionType)
            throws RemoteException, ServiceException;

    /**
     * Overload of the four-argument form that adds a version and a fileType filter. Passing a null
     * Integer version is possible at this signature, unlike a primitive int.
     */
    public org.w3c.dom.Document getArchiveContentsDoc(String cid, String domain,
                                           Integer version, String label, String retentionType, String fileType)
            throws RemoteException, ServiceException;

    public String getBackupUserInfo(final String cid, final String domain, final String label)
        throws RemoteException, ServiceException;

    public DPNAppStatus doSuspend(LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public DPNAppStatus doResume(LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * A TreeSet holds its elements in sorted order and drops any element that compares equal to
     * one already present. Two checkpoints that CheckPoint's ordering treats as equal therefore
     * cannot both appear.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public TreeSet<CheckPoint> getCheckPoints()
            throws RemoteException, ServiceException;

    /**
     * Needs ROOT, while the unfiltered getCheckPoints above is open to ACTIVITY_OPERATOR.
     */
    public TreeSet<CheckPoint> getValidatedCheckPoints()
            throws RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public CheckPoint getValidatingCheckPoint()
            throws RemoteException, ServiceException;

    public AppStatus createCheckPoint(boolean isPartial, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * Same as the two-argument form plus an isReplica flag. Implementations choose whether the
     * shorter overload delegates here.
     */
    public AppStatus createCheckPoint(boolean isPartial, LoginPrincipal callerInfo, boolean isReplica)
            throws RemoteException, ServiceException;

    public AppStatus validateCheckPoint(String cpName, boolean isPartial, LoginPrincipal callerInfo, CheckpointValidationType type)
            throws RemoteException, ServiceException;

    /**
     * Extends the four-argument validateCheckPoint with isReplica, following the same pattern as
     * createCheckPoint.
     */
    public AppStatus validateCheckPoint(String cpName, boolean isPartial, LoginPrincipal callerInfo, CheckpointValidationType type, boolean isReplica)
            throws RemoteException, ServiceException;

    public AppStatus cancelCheckPointValidation(LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public AppStatus removeCheckPoint(String cpName, LoginPrincipal callerInfo)
        throws RemoteException, ServiceException;

    /**
     * Returns a DOM Element, while getAvmgrDirectoryList below returns a String for the same
     * domain argument.
     */
    public Element getAvmgrList(String domain) throws RemoteException, ServiceException;
    public String getAvmgrDirectoryList(String domain) throws RemoteException, ServiceException;
    /**
     * Declares only ServiceException, so callers need not catch RemoteException here.
     */
    public boolean domainExists(String domain) throws ServiceException;

    public boolean machineExists(String domain, String client)
            throws RemoteException, ServiceException;

    /**
     * This overload registers without a password or caller identity. The two below add both, and
     * the last one also takes a vc argument.
     */
    public String registerMachine(String domain, String client, boolean ignoreCache)
            throws RemoteException, ServiceException;

    public String registerMachine (String client, String pass, String domain, LoginPrincipal callerInfo, boolean ignoreCache)
            throws RemoteException, ServiceException;

    public String registerMachine (String client, String pass, String domain, LoginPrincipal callerInfo, String vc, boolean ignoreCache)
            throws RemoteException, ServiceException;

    public boolean newDomain(String domain,
                             String parentDom,
                             String password,
                             LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public boolean deleteDomain(String domain, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public boolean moveMachine(String client, String oldDomain, String newDomain, String password,
                               LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * Takes a whole Collection of client names at once. The single boolean result covers the whole
     * batch, not each client.
     */
    public boolean moveMachinesToDeleted(Collection<String> clients, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public String getContactInfo(String domain, String user) 
            throws RemoteException, ServiceException;

    public boolean updateContactInfo(String domain, String user, String contactInfo,
                                     LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * The second argument is named credential rather than user, and a separate sudoPrivileges
     * string travels with the new privilege.
     */
    public boolean updatePrivilege(String domain, String credential, String newPrivilege,
                                   String sudoPrivileges, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public boolean updatePassword(String domain, String user, String newPassword,
                                  LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * Selects archives by a Date window and a retention type. The variant below selects by a
     * precTime string instead.
     */
    public String getAvmgrArchives(String cid, Date fromTime, Date toTime, String retType) 
    throws RemoteException, ServiceException;

    public String getAvmgrArchivesByPrectime(String cid, String precTime)
    throws RemoteException, ServiceException ;

    /**
     * Declares no checked exceptions, so failures can surface only as unchecked exceptions. The
     * same holds for its overload with a label.
     */
    public String getAvtarArchives(String cid, String sessionID);

    public String getAvtarArchives(String cid, String sessionID, String label);

    public String getAvmgrArchivesWithPath(String cid, Date fromTime,
                                                Date toTime, boolean domainQuery)
                 throws RemoteException, ServiceException;

    /**
     * minDeltaAfter is a primitive long, so the caller must always supply a value.
     */
    public String getClientBackups(String cid, long minDeltaAfter)
                throws RemoteException, ServiceException;

    public List<String> getAuthenticationDomains()
            throws RemoteException, ServiceException;

    /**
     * waitForFlushComplete, flush and flushLocal all report through AppStatus rather than a
     * boolean.
     */
    public AppStatus waitForFlushComplete()
            throws RemoteException, ServiceException;

    public AppStatus flush(String tag)
            throws RemoteException, ServiceException;

    public AppStatus flushLocal()
            throws RemoteException, ServiceException;

    /**
     * Sets an absolute expiry Date, while updateBackupRetention below takes a retention string
     * instead.
     */
    public boolean updateBackupExpirationDate(String cid, String label, Date expireAt, boolean removiblePending,
                                              LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public boolean updateBackupRetention(String cid, String label, String retention,
                                         LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * Sets the retention of backup label (a label number) of the client at path, made by a work
     * order run between minTime and maxTime.
     */
    public boolean updateBackupRetention(String cid, String path, Date minTime, Date maxTime,
	                String label, String retention, LoginPrincipal callerInfo) 
            throws RemoteException, ServiceException;

    public boolean removeBackup(String cid, String backupLabel, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * RESTORE_ADMIN alone is sufficient here, which replaces the ROOT default.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
    public String getDpnID()
            throws RemoteException, ServiceException;

    public String killSession (String globalSessionId)
            throws RemoteException, ServiceException;

    /**
     * The sessions arrive in a TreeMap keyed by String, so they are visited in key order when
     * iterated.
     */
    public int killSessions(TreeMap<String, AppSession> globalTheseSessions)
            throws RemoteException, ServiceException;
    
    public String getLastFlushTimeStamp()
            throws RemoteException, ServiceException;

    /**
     * Returns a raw int state. getAggregateSystemState and getAggregateDdrState below also return
     * int and share the same ACTIVITY_OPERATOR or ROOT split.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public int getDPNState()
            throws RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public int getAggregateSystemState()
            throws RemoteException, ServiceException;

    public int getAggregateDdrState()
            throws RemoteException, ServiceException;

    /**
     * Get the total node count (read + write) of the grid.
     *
     * @return The total node count.
     */
    public int getNodeCount();

    /**
     * Get the write node count of the grid.
     *
     * @return The write node count.
     */
    public int getWriteNodeCount()
            throws RemoteException, ServiceException;

    /**
     * Get the read node count of the grid.
     *
     * @return The read node count.
     */
    public int getReadNodeCount()
            throws RemoteException, ServiceException;

    /**
     * Get the module count of grid
     *
     * @return The module count of grid.
     */
    public int getModuleCount()
            throws RemoteException, ServiceException;

    /**
     * @return true if the majority of the node regions can write
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean canUserWrite()
            throws RemoteException, ServiceException;

    /**
     * @return true if the majority of the node regions can write
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public boolean canRootWrite()
            throws RemoteException, ServiceException;
    
    /**
     * @return true if majority of Node regions can read.
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean canUserRead()
            throws RemoteException, ServiceException;

    /**
     * @return true if majority of Node Regions can read.
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public boolean canRootRead()
            throws RemoteException, ServiceException;

    public String getGsanVersion()
            throws RemoteException, ServiceException;

    /**
     * Declares LoginException from JAAS instead of RemoteException, so a rejected login reaches
     * the caller as that checked type.
     */
    public AvmgrPrivilege authenticateUser(LoginPrincipal callerInfo) 
            throws ServiceException, LoginException;
    
    public Vector<BackupHistory> getBackupHistory(String cid, String label)
            throws RemoteException, ServiceException;

    public boolean clientHasBackups(String cid)
            throws ServiceException, RemoteException;

    public void updateClientsHaveBackups()
            throws ServiceException, RemoteException;

    public FileStats getSnapupFileStats(String cid, String label)
            throws ServiceException, RemoteException;

    /**
     * The argument has the type getSnapupFileStats returns. Callers typically fetch per-backup
     * stats first and then pass them here for aggregation.
     */
    public TreeMap<String, AggregateFileStat> getAggregateSnapupFileStats(FileStats fileStats)
            throws ServiceException, RemoteException;

    public SnapupLogWorkorder getSnapupLogWorkorder(String cid, String label)
            throws ServiceException, RemoteException;

    public String getRawNodelist()
            throws ServiceException, RemoteException;

    public SortedSet<String> getDomains()
            throws ServiceException, RemoteException;

    /**
     * Declares no checked exceptions, unlike getDomains above, which declares both.
     */
    public SortedSet<String> getSubDomains(String domain);

    /**
     * Each schedule has a matching get and save pair below, and all of them exchange a
     * ScheduleDescriptor.
     */
    public ScheduleDescriptor getMetadataCronSchedule()
            throws ServiceException, RemoteException;

    public ScheduleDescriptor getReplCronSchedule()
            throws ServiceException, RemoteException;

    public ScheduleDescriptor getMcsnmpCronSchedule()
            throws ServiceException, RemoteException;

    public void saveMetadataCronSchedule(ScheduleDescriptor scheduleDesc)
            throws ServiceException, RemoteException;

    public void saveReplCronSchedule(ScheduleDescriptor scheduleDesc)
            throws ServiceException, RemoteException;

    public void saveMcsnmpCronSchedule(ScheduleDescriptor scheduleDesc)
            throws ServiceException, RemoteException;

    public void initCrontab()
            throws ServiceException, RemoteException;

    public LicenseInfo getLicenseInfo()
            throws ServiceException, RemoteException;

    public String rawAvmgrLogin(String domain, String username, String password)
            throws RemoteException, ServiceException;

    public boolean userCanRestore(String domainAndUserPassword, String cid, String label)
            throws RemoteException, ServiceException;

    public String backupSearchResultFiles(String cid, String searchFilter, int fileType)
            throws RemoteException, ServiceException;

    public boolean getBackupLabelExists(String cid, String label) 
            throws RemoteException, ServiceException;

    /**
     * Declares only ServiceException. The WithDeleted variant also declares RemoteException.
     */
    public Map<String, String> getClientCache()
            throws ServiceException;

    public Map<String, String> getClientCacheWithDeleted()
            throws  RemoteException, ServiceException;

    public String lastChanceCidToAvmgrPath(String cid)
            throws  RemoteException, ServiceException;

    /**
     * As with getClientPathFromCid, #fqn binds by parameter name to the domain authorization bean,
     * so the parameter must keep that name.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#fqn)")
    public String lastChanceAvmgrPathToCid(String fqn)
            throws  RemoteException, ServiceException;

    /**
     * Takes the exception object itself plus an int locale id, and yields an int event code.
     */
    public int getServiceExceptionEventCode(ServiceException serviceException, int localeId)
            throws  ServiceException, RemoteException;

    /**
     * The only annotation pairing ACTIVITY_OPERATOR with the domain check. The caller needs that
     * authority and a passing authorize(#fqn).
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#fqn)")
    public String getDomainId(String fqn) throws ServiceException, RemoteException;

    public String getClientId(String path) throws ServiceException;

    public VmBackupConfigDescriptor getVmBackupConfig(String cid, String label)
        throws ServiceException, RemoteException;

	/**
	 * A plain boolean query. The state it reports is changed through suspendMaint and resumeMaint
	 * below.
	 */
	public boolean getMaintenanceSuspended()
			throws RemoteException, ServiceException;

    public DPNAppStatus startGarbageCollect(boolean force, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * Adds a replica flag to the two-argument form, mirroring the isReplica overloads of the
     * checkpoint methods.
     */
    public DPNAppStatus startGarbageCollect (boolean force, LoginPrincipal callerInfo, boolean replica)
            throws RemoteException, ServiceException;

    public DPNAppStatus killGarbageCollect (LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public DPNAppStatus suspendMaint (LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    public DPNAppStatus resumeMaint (LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    /**
     * Reading the windows needs ADMIN, but updateMaintenanceWindowsInfo below has no annotation,
     * so writing them needs ROOT.
     */
    @PreAuthorize("hasAuthority('ADMIN')")
    public MaintenanceWindowsInfo getMaintenanceWindowsInfo()
            throws RemoteException, ServiceException;

    public AppStatus updateMaintenanceWindowsInfo(MaintenanceWindowsInfo windowsInfo, LoginPrincipal callerInfo)
            throws RemoteException, ServiceException;

    // DDRMgr
    public Document getDdrInfo() throws ServiceException, RemoteException;
    /**
     * addDdr, updateDdr and deleteDdr return AppStatus, while the lookups that follow return DOM
     * Documents.
     */
    public AppStatus addDdr(DdrDescriptor ddr) throws ServiceException, RemoteException;
    public AppStatus updateDdr(DdrDescriptor ddr) throws ServiceException, RemoteException;
    public AppStatus deleteDdr(DdrDescriptor ddr) throws ServiceException, RemoteException;
    public Document initializeDdr(DdrDescriptor ddr) throws ServiceException, RemoteException;
    public Document getDdrHasBackups(DdrDescriptor ddr) throws ServiceException, RemoteException;
    public Document getDdrId(DdrDescriptor ddr) throws ServiceException, RemoteException;
    public Document getDdrSystemInfo(DdrDescriptor ddr) throws ServiceException, RemoteException;
    /**
     * The caller passes in a mutable StringBuilder, so implementations can append text to it as
     * well as returning the AppStatus.
     */
    public AppStatus testRemoteConnectivity(Collection<String> credentials,
                                            int domain, String subdomain,
                                            String primary,
                                            StringBuilder log, String path)
            throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ADMIN')")
    public DashBoardCriteria getDashboardCriteria()
            throws ServiceException, RemoteException;

    public Document ddrVmdsCreate(DdrDescriptor ddr, String vmdsName, String vcUrl)
            throws ServiceException, RemoteException;

    public Document ddrVmdsList(DdrDescriptor ddr)
            throws ServiceException, RemoteException;

    public Document ddrVmdsDelete(DdrDescriptor ddr, String vmdsName)
            throws ServiceException, RemoteException;

    public Document ddrInstantRestore(DdrDescriptor ddr, String cid, String backupName, String vmdsName,
									String vCenterUrl, String vmUuid) throws ServiceException, RemoteException;

	/**
	 * from and count select a window of the file list. Declares only ServiceException.
	 */
	public String getBackupFileListXmlContent(String cid, int from, int count) throws ServiceException;

	/**
	 * The parameter named classEnableEnc carries the full Vector of attributes for the client
	 * given by cid.
	 */
	public void updateClientExtAttr(String cid, Vector<ClientExtAttr> classEnableEnc) throws RemoteException, ServiceException;

	public Vector<ClientExtAttr>  getClientExtAttr(String cid) throws RemoteException, ServiceException;

    public void execGsanbackup(String streamName, int intervalSeconds)
            throws RemoteException, ServiceException;

    public boolean isGCRunning() throws RemoteException, ServiceException ;

    public boolean isCPRunning() throws RemoteException, ServiceException ;

    /**
     * Returns a GsanStreamMgmt object directly and declares no checked exceptions.
     */
    public GsanStreamMgmt getGsanStreamMgmt();

    public void updateDomainExtAttr(String domain, Vector<DomainExtAttr> classEnableEnc) throws RemoteException, ServiceException;

    public Vector<DomainExtAttr>  getDomainExtAttr(String domain) throws RemoteException, ServiceException;

    public CommandResults sendSessionTicketPublickey(String cidData, String sessionTicketPublickey) throws RemoteException, ServiceException;

    public void execAvmaintAccessNormalMode() throws ServiceException;

    public void execAvmaintAccessSyncMode() throws ServiceException;

    /**
     * Takes a boolean unlock argument alongside the domain and table name, and also records the
     * caller's identity.
     */
    public boolean lockReplica(String domain, String tableName, boolean unlock, LoginPrincipal callerInfo) throws RemoteException, ServiceException;

    /**
     * Declares the broad Exception, so callers must catch Exception itself rather than only the
     * service exceptions used elsewhere.
     */
    public void setConfigForDdStorage() throws Exception;

    /**
     * Declares ArrayList rather than List as its return type, so implementations must return that
     * concrete class.
     */
    public ArrayList<String> getNetworkconfig() throws ServiceException, RemoteException;
}
