package com.fendalio.mc.burm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppBackupHistory;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.BackupBrowseContent;
import com.fendalio.mc.app.SnapupAndContents;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.datatap.BackupObjectMetadata;
import com.fendalio.mc.datatap.MetadataSearchColumnsEnum;
import com.fendalio.mc.datatap.SearchView;
import com.fendalio.mc.dpn.ActivityErrors;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.vmware.VAppBackupDescriptor;
import com.fendalio.mc.vmware.VmBackupCbtInfo;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOStatus;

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

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * The interface provides service layer APIs for to manage backups and restores 
 *
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface BackupRestoreManagerServiceAPI extends ServiceAPILocal {

    /**
     * The SpEL expression refers to the parameter by name, so #CID must match the parameter name
     * exactly, including case. Renaming the parameter, or compiling without parameter names,
     * leaves #CID null when authorizeByCID is called. This overload needs only RESTORE_ADMIN,
     * while the four-argument overload below needs ADMIN.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<AppSnapup>
    getClientArchives(String CID, Date startDate, Date endDate)
            throws RemoteException, ServiceException;

    /**
     * Same authority as the four-argument getClientArchives, ADMIN with a domain check on #CID.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<AppSnapup>
    getClientArchivesByTime(String CID, Date startDate, Date endDate, boolean allBackups)
            throws RemoteException, ServiceException;

    /**
     * Same name as the three-argument form but with a different authority. Adding the allBackups
     * flag moves the caller from RESTORE_ADMIN to ADMIN, so changing which overload a caller uses
     * also changes who may call it.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<AppSnapup>
    getClientArchives(String CID, Date startDate, Date endDate, boolean allBackups)
            throws RemoteException, ServiceException;

    /**
     * The retention overloads both require ADMIN, with or without allBackups.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<AppSnapup>
    getClientArchivesWithRetention(String CID, String retention)
            throws RemoteException, ServiceException;

    /**
     * Same rule as the two-argument form.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<AppSnapup>
    getClientArchivesWithRetention(String CID, String retention, boolean allBackups)
            throws RemoteException, ServiceException;

    /**
     * Returns a List rather than a Vector, unlike the neighbouring archive lookups.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    List<AppSnapup>
    getClientArchivesWithLabelNum(String CID, String labelNum, boolean allBackups)
            throws RemoteException, ServiceException;
  
	/**
	 * Returns information about the backups of the specified client ID.
	 *
	 * @param clientId ID of the backed-up client
	 * @param sinceTime {@code long} value that represents a timestamp in
	 *                  MilliSeconds. A backup is returned if its
	 *                  {@code createTime} value is the exact value as
	 *                  {@code sinceTime} or a value after {@code sinceTime}
	 * @param maxNumber number indicating the maximum number of backups to be
	 *                  fetched and returned.
	 * @param isFullClientId whether {@code clientId} is a full client ID
	 *
	 * @return {@code List} object populated with each backup of which the time of
	 * 				its {@code createTime} value is equal to or after
     *              {@code sinceTime}. The {@code List} of backups may be
     *              capped at the maximum number indicated by {@code maxNumber}.
	 *
     * @throws RemoteException
     * @throws ServiceException
	 */

    List<AppSnapup> getClientBackups(final String clientId,
                                     final long sinceTime,
                                     final int maxNumber,
                                     final boolean isFullClientId)
                                     throws RemoteException,
                                            ServiceException;

    

    /**
     * Returns an unfiltered {@code Vector} list of contents available for browsing
     * from the specified {@code Archive} represented by the archive ID.
     *
     * @param CID Client ID
     * @param archiveID ID of an {@code Archive} to be browsed
     * @param rootNode (see {@code rootNode} in RollupFolderTreeActions, vc, cr)
     *
     * @return  {@code Vector} list of contents from an {@code Archive}
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<BackupBrowseContent>
    getArchiveContents(String CID,
            									 String archiveID, 
                                   								String rootNode,
                                   								Integer rollupLevel,
                                   								LoginPrincipal loginPrincipal, 
                                   								String rowKey,
                                   								String filter) 
	throws RemoteException, ServiceException;

    /**
     * Returns an unfiltered {@code Vector} list containing the contents that
     * are available for browsing from the specified {@code Snapup} object.
     *
     * @param snapup specified {@code Snapup}
     * @param rootNode (see {@code rootNode} in Rollup*, RollupFolderTreeActions, 
     * vc, cr)
     *
     * @return {@code Vector} list of contents from the {@code Snapup}
     *
     * @throws ServiceException 
     * @throws RemoteException 
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    Vector<BackupBrowseContent>
    getArchiveContents(AppSnapup snapup,
                                   		  String rootNode,
                                   		  String filter,
                                   		  Hashtable rollupCriteria,
                                   		  LoginPrincipal loginPrincipal, 
                                   		  String root,
                                   		BrowseTypeEnum browseType) throws ServiceException, RemoteException;
    
    /**
     * These getArchiveContents overloads all share the same RESTORE_ADMIN and #CID rule. A new
     * overload must repeat the annotation, otherwise it falls back to the interface-level ROOT
     * requirement.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<BackupBrowseContent>
    getArchiveContents(String CID,
    									  String archiveID, 
    									  String rootNode,
    									  Integer rollupLevel,
    									  String path, 
    									  Hashtable rollupCriteria,
    									  LoginPrincipal loginPrincipal, 
    									  String filter) 
			throws RemoteException, ServiceException;
    
    /**
     * Differs from the previous overload only by the loadAll flag inserted before loginPrincipal.
     * Argument order matters because both neighbouring overloads also end in LoginPrincipal,
     * String.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<BackupBrowseContent>
    getArchiveContents(String CID,
    									  String archiveID, 
    			   								String rootNode,
    			   								Integer rollupLevel,
    			   								String path,
    			   								Hashtable rollupCriteria,
    			   								boolean loadAll,
    			   								LoginPrincipal loginPrincipal, 
    			   								String filter) 
	throws RemoteException, ServiceException;

    /**
     * Same parameters as the eight-argument overload plus a trailing BrowseTypeEnum.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<BackupBrowseContent>
    getArchiveContents(String CID,
    									  String archiveID, 
    			   								String rootNode,
    			   								Integer rollupLevel,
    			   								String path, 
    			   								Hashtable rollupCriteria,
    			   								LoginPrincipal loginPrincipal, 
    			   								String filter,
    			   								BrowseTypeEnum browseType) 
	throws RemoteException, ServiceException;
    
    
    /**
     * The client domain is checked once, against #CID. Every archive ID in archiveIDs is served
     * under that single check.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<SnapupAndContents>
    getHleArchiveContents(final String CID,
          							   final String archiveIDs,
                                    final String filter,
                                    final String path, 
                                    final Hashtable rollupCriteria, 
                                    final boolean removeEmptyFolderFlag,
                                    final LoginPrincipal loginPrincipal) 
    throws RemoteException, ServiceException;

    /**
     * Returns the contents of the specified {@code Snapup} as XML. To be used
     * during a browse operation.
     *
     * @param snapup specified {@code Snapup}
     * @param options (see {@code options} @ RollupCriteriaFactory.java)
     * @param loginPrincipal The {@code LoginPrincipal} object for the
     *                        identified user.
     *
     * @return XML representation of the contents of the {@code Snapup}.
     *
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    public String getArchiveContentsAsXML(final AppSnapup snapup,
                                           final String path,
                                           final String options,
                                           final int rollupLevel,
                                           final Hashtable rollupCriteria,
                                           final LoginPrincipal loginPrincipal)
            throws ServiceException;
   
    /**
     * Returns a list containing the {@code Snapset} objects available to the
     * current user.
     *
     * @return {@code List} object populated with {@code Snapset} objects
     *
     * @throws RemoteException
     * @throws ServiceException
     *
     * @see SnapsetDescriptor
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
    Vector<SnapsetDescriptor>
    getSnapsetList(String domain) throws RemoteException,
                          ServiceException,
                          EventServiceException;
    
    /**
     * Log Insight: Returns a list containing the {@code Snapset} names available to the
     * current user.
     *
     * @return {@code List} object populated with {@code Snapset} strings
     *
     * @throws RemoteException
     * @throws ServiceException
     *
     * @see SnapsetDescriptor
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
    Vector<String>
    getSnapsetNameList(String domain) throws RemoteException, ServiceException;

    /**
     * Returns a schedule list
     *
     * @return
     * @throws ServiceException
     */
    Vector<ScheduleDescriptor> getScheduleListInclusive(String domain) throws RemoteException,
            ServiceException;

    /**
     * Returns a retention policy list
     *
     * @return
     * @throws ServiceException
     */
    Vector<RetentionPolicyDescriptor> getRetentionListInclusive(String domain) throws RemoteException,
            ServiceException;

    /**
     * Returns a snapset list
     *
     * @return
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorize(#domain)")
    Vector<SnapsetDescriptor> getSnapsetListInclusive(String domain) throws RemoteException,
            ServiceException,
            EventServiceException;

    /**
     * Returns a {@code Vector} of {@code WOStatus} objects.
     *
     * @param domain
     *
     * @throws ServiceException
     *
     * @see com.fendalio.mc.wo.WOStatus
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#domain)")
    Vector<WOStatus>
    getWOStatus(String domain)	throws ServiceException;
    
    /**
     * Returns a {@code Hashtable} with a key-value pair of a {@code GroupStatistics}
     * ID and {@code GroupStatistics} object.
     *
	 * @param domain
     *
     * @throws RemoteException, ServiceException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#domain)")
    Hashtable<String, GroupStatistics>
    accrueGroupStatistics(String domain)
            throws RemoteException,
                   ServiceException;
    
    /**
     * Returns a {@code Hashtable} with a key-value pair of an {@code HleStatistics}
     * ID and {@code HleStatistics} object.
     *
	 * @param domain
     *
     * @throws RemoteException, ServiceException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#domain)")
    Hashtable<String, HleStatistics>
    accrueHleStatistics(String domain)
            throws RemoteException,
                   ServiceException;

    /**
     * Returns a list containing the {@code GroupDescriptor} objects available to the
     * current user.
     *
     * @return {@code List} object containing {@code GroupDescriptor} objects
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
    Vector<GroupDescriptor>
    getGroupList(String domain)	 throws RemoteException,
                    ServiceException,
                    EventServiceException;
    
    /**
     * Log Insight: Returns a list containing the group names available to the
     * current user.
     *
     * @return {@code List} object populated with group name strings
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorize(#domain)")
    Vector<String>
    getGroupNameList(String domain)
            throws RemoteException, ServiceException;

    /**
     * Returns a list containing the {@code GroupDescriptor} objects available
     * to the current user.
     *
     * @return {@code List} object populated with enabled {@code GroupDescriptor}
     *         objects
     *
     * @throws RemoteException
     * @throws ServiceException
     *
     * @see GroupDescriptor
     */
	@PreAuthorize("(hasAuthority('ACTIVITY_OPERATOR') or hasAuthority('BACKUP_ADMIN')) and @DomainAuthorizationControl.authorize(#domain)")
	Vector<GroupDescriptor> 
	getGroupListInclusive(String domain)
			throws RemoteException, ServiceException, EventServiceException;

    /**
     * Returns a list containing all the {@code GroupDescriptor} objects
     * belonging to the user's context
     *
     * @return {@code List} object populated with {@code GroupDescriptor} objects
     *
     * @throws RemoteException
     * @throws ServiceException
     *
     * @see GroupDescriptor
     */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	Vector<GroupDescriptor> 
	getBranchGroupList(String domain)
			throws RemoteException, ServiceException;

    /**
     * Returns a list containing the {@code SnapsetDescriptor} objects belong
     * to the user's context.
     *
     * @return {@code List} object populated with {@code SnapsetDescriptor}
     *         objects
     *
     * @throws RemoteException
     * @throws ServiceException
     *
     * @see SnapsetDescriptor
     */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	Vector<SnapsetDescriptor> 
	getBranchSnapsetList(String domain)
			throws RemoteException, ServiceException;

	/**
     * Returns a list containing all of the {@code ScheduleDescriptor} objects
     * belonging to the user's context.
     *
     * @return list of {@code ScheduleDescriptor} objects
     *
     * @throws RemoteException, ServiceException
     *
     * @see ScheduleDescriptor
     */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	Vector<ScheduleDescriptor> 
	getBranchScheduleList(String domain)
			throws RemoteException, ServiceException;

	/**
     * Returns a list containing all of the {@code RetentionPolicyDescriptor}
     * objects belonging to the user's context.
     *
     * @return {@code List} object populated with {@code RetentionPolicyDescriptor}
     *         objects
     *
     * @throws RemoteException, ServiceException
     *
     * @see RetentionPolicyDescriptor
     */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	Vector<RetentionPolicyDescriptor> 
	getBranchRetentionList(String domain)
			throws RemoteException, ServiceException;

	/**
     * Returns a history of backups
     *
     * @throws RemoteException, ServiceException
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
    Vector<AppBackupHistory> 
    getBackupHistory(final String clientId, final String CID) 
    throws RemoteException, ServiceException;
        
    /**
     * Needs ACTIVITY_OPERATOR. The domain check uses the lower-case #cid parameter, so the name
     * must stay cid.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    FileStats
    getSnapupFileStats(String cid, String snapupId)
            throws ServiceException, RemoteException;

    /**
     * The check sees only cid. The passed FileStats is not part of the authorization expression.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    TreeMap<String, AggregateFileStat>
    getAggregateSnapupFileStats(String cid, FileStats fileStats)
            throws ServiceException, RemoteException;

    /**
     * Retrieve the workorder associated with a given snapup.
     *
     * @param cid Client ID
     * @param snapupId Snapup ID
     * @return SnapupLogWorkorder object.
     *
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    SnapupLogWorkorder
    getSnapupLogWorkorder(String cid, String snapupId)
            throws ServiceException, RemoteException;

    /**
     * This overload and the one taking a String sid differ only in the static type of
     * their last parameter, yet this one needs ADMIN and the other ACTIVITY_OPERATOR. Passing a String
     * instead of an int silently picks the looser rule.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    Map<String, String>
    getActivityData(String cid, int pid, int labelNum)
            throws ServiceException, RemoteException;

    /**
     * #snapup.getCID() is evaluated before the method runs. With a null snapup the expression
     * fails, so the call is rejected without entering the implementation.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    Map<String, String>
    getBackupInfo(AppSnapup snapup)
            throws ServiceException, RemoteException;

    /**
     * Retrieve activity data for a given client.
     *  
     * @param cid client id to match
     * @param pid the plug-in number of the activity
     * @param sid the session id of the activity
     * @return a map of activity data
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    Map<String, String>
    getActivityData(String cid, int pid, String sid)
            throws ServiceException, RemoteException;

    /**
     * The client domain check uses the CID carried inside the passed snapup. Whatever CID the
     * caller puts in that object is the one authorized.
     */
    @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    AppStatus
    updateBackupExpirationDate(AppSnapup snapup,
                               Date expirationDate,
                               LoginPrincipal loginPrincipal)
            throws ServiceException, RemoteException;
    
    /**
     * Authorized the same way as updateBackupExpirationDate: BACKUP_ADMIN plus a domain check on
     * the CID taken from the snapup.
     */
    @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    AppStatus
    updateBackupRetention(AppSnapup snapup,
                          String retentionName,
                          LoginPrincipal loginPrincipal)
            throws ServiceException, RemoteException;

    /**
     * Remove the specified backup.
     *  
     * @param snapup the backup to be removed
     * @param loginPrincipal the currently logged in user
     */
    @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    AppStatus removeBackup(AppSnapup snapup, LoginPrincipal loginPrincipal) 
    throws ServiceException, RemoteException;

    /**
     * Retrieve error code counts from an activity using provided days and filter
     * 
     * @param cid the nil UUID to indicate ALL clients 
     * @param pid the plug-in number of the activity
     * @param sid the session id of the activity
     * @return ActivityErrors to hold a list of error code counts and total errors
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#cid)")    
    ActivityErrors getJobErrorCodeCounts(String cid, int pid, String sid) 
    		throws ServiceException, RemoteException;
    
    /**
     * Retrieve error code counts from an activity using provided days
     * 
     * @param cid the true CID to indicate a single client 
     * @param pid the plug-in number of the activity
     * @param labelNumber the label number of the backup
     * @return ActivityErrors to hold a list of error code counts and total errors
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")    
    ActivityErrors getJobErrorCodeCounts(String cid, int pid, int labelNumber) 
    		throws ServiceException, RemoteException;

    // seamless file restore services
    SearchView getBackupObjectsSearchCache(String accessToken, long waitTimeMs, long limit, java.sql.Timestamp startTime, java.sql.Timestamp endTime, String pattern, String query, String sort, MetadataSearchColumnsEnum sortAttribute, boolean filesOnly, boolean deletedFiles) throws
        RemoteException, ServiceException;

    ArrayList<BackupObjectMetadata> searchBackupObjects(SearchView accessToken) throws RemoteException,
            ServiceException;

    /**
     * Declares IllegalArgumentException alongside the checked exceptions. Callers should expect it
     * for a SearchView this service does not accept.
     */
    void closeBackupObjectsResultSet(SearchView accessToken) throws RemoteException,
            ServiceException, IllegalArgumentException;

    /**
     * The count comes back as an int, while countTotalBackupObjects returns a long.
     */
    int countBackupObjects(SearchView accessToken) throws RemoteException,
            ServiceException;

    /**
     * Returns a long, unlike the int counts around it. Callers should not narrow it without a
     * range check.
     */
    long countTotalBackupObjects() throws RemoteException, ServiceException;

    /**
     * Governed only by the interface-level ROOT rule.
     */
    int countTotalBackups() throws RemoteException, ServiceException;

    /**
     * Takes the same time window, pattern, query and sort arguments as
     * getBackupObjectsSearchCache, without sortAttribute and deletedFiles. Adds a label for the
     * backup it creates.
     */
    void createSearchBackup(String accessToken, long waitTimeMs, long limit, java.sql.Timestamp startTime, java.sql.Timestamp endTime, String pattern, String query, String sort, boolean filesOnly, String label) throws
        RemoteException, ServiceException;

    /**
     * Overload that builds the search backup from an explicit list of objects rather than from a
     * query.
     */
    void createSearchBackup(java.util.ArrayList<MakeviewObject> objects, String label) throws
        RemoteException,
        ServiceException;

    /**
     * Paired with endMDSMaint. Neither declares a return value, so callers learn of failure only
     * through the thrown exceptions.
     */
    void startMDSMaint() throws RemoteException, ServiceException;

    /**
     * Governed only by the interface-level ROOT rule, like startMDSMaint.
     */
    void endMDSMaint() throws RemoteException, ServiceException;
    // end seamless file restore services
    

    /**
     * Retrieve replication activity summary for given timeframe and status.
     *  
     * @param cid the client ID of interest
     * @param pid the plug-in number of the replication
     * @param wid the work order id of the replication
     * @return Vector of AppReplBackup
     * @throws RemoteException
     * @throws ServiceException
     */

    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#cid)")    
    Vector<AppReplBackup> getReplBackups(String cid, int pid, String wid) 
	throws ServiceException, RemoteException;

    /**
     * Governed only by the interface-level ROOT rule.
     */
    void setDebugHookPluginVersion(String version) throws RemoteException, ServiceException;
    
    // get a waiting workorder for given cid & workorder type
    @PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    String getWaitingWorkOrder(String cid, String workOrderType, String activityType) throws RemoteException, ServiceException;

      /**
       * Method used to retrieve the VM backup configuration for the
       * specified snapup.
       *
       * @param cid		Client ID
       * @param snapupId	ID of the backup
       * @return VM backup configuration
       * @throws ServiceException
     * @throws RemoteException 
       */
      @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
      VmBackupConfigDescriptor getVmBackupConfig(String cid, String snapupId) throws ServiceException, RemoteException;

    /**
	 * Returns the archive matching the provided CID and Archive ID.
	 *
	 * @param cid Client ID
	 * @param snapupID Archive ID
	 *
	 * @return The archive matching the search criteria if it is found or null otherwise
     * 
     * @throws ServiceException 
     * @throws RemoteException 
	 */
    @PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    AppSnapup getLocalBackup(String cid, final String snapupID) throws ServiceException, RemoteException;
    /**
     * ROOT plus a domain check on #cid. The overload that takes an AppSnapup needs only ADMIN.
     */
    @PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorizeByCID(#cid)")
	AppSnapup getBackup(String cid, String snapupID) throws ServiceException, RemoteException;

    /**
     * Looser than the string-ID overloads: ADMIN, with the domain taken from the CID inside the
     * snapup.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    AppSnapup getBackup(AppSnapup snapup) throws ServiceException, RemoteException;
    
    /**
     * Three String parameters, so argument order alone separates restoreTag from labelNumber. The
     * compiler cannot catch them being swapped.
     */
    @PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  	AppSnapup getBackup(String cid, String restoreTag, String labelNumber) throws ServiceException, RemoteException;
      
      /**
       * Method used to return the listing of existing disks corresponding
       * to the specified backup
       *
       * @param clientSnapup The {@code Snapup} object containing the data
       *                     that is needed by this method in order to
       *                     determine the disks for the specified backup.
       * @return disks contained in the specified backup
       * @throws RemoteException
       * @throws ServiceException
       */
    
      Vector<BackupBrowseContent> getArchiveContentsOfVmDisks(AppSnapup clientSnapup)
              throws RemoteException, ServiceException;
      
      
      /**
       * Method used to return the listing of disks corresponding
       * to the specified backup.
       *
       * @param cid Client ID
       * @param snapupId The snapup ID of the specified backup.
       *
       * @return list of disks for the specified backup
       * @throws RemoteException
       * @throws ServiceException
       */

      Vector<VmDisk> getVmBackupDisks(String cid, String snapupId)
              throws RemoteException, ServiceException;
      
      /**
       * Needs RESTORE_ADMIN, matching getVmBackupConfig rather than the ROOT-only VM CBT methods.
       */
      @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
      VAppBackupDescriptor getVAppBackupConfig(String cid, String snapupId)
              throws RemoteException, ServiceException;

      /**
       * Retrieves a locale data along with its Fendalio server domain name
       * such as: US|United States|My Domain
       *
       * @return Locale data and its domain name
       * @throws RemoteException
       * @throws ServiceException
       */
      @PreAuthorize("hasAuthority('GET_LOCALE_MAP')")
      HashMap<String,String> getLocaleMap() throws RemoteException, ServiceException;
      
      
      /**
       * Retrieve the backup activity list of a workorder associated with a given snapup.
       *
       */
      @PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorizeByCID(#cid)")
      public List<WOLog> getBackupActivityList(final String cid, final String clientId) throws RemoteException,
      ServiceException;
      
      /**
       * locks or unlocks a given replica.
       *
       * @throws RemoteException
       * @throws ServiceException
       */
      @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#appReplBackup.getCID())")
      AppStatus lockReplica(AppReplBackup appReplBackup, boolean lock, LoginPrincipal loginPrincipal)
              throws RemoteException, ServiceException;
      
  	/**
  	 * ROOT only, scoped to the client domain of #cid.
  	 */
  	@PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  	VmBackupCbtInfo getVmBackupCbtInfo(String cid, String snapId) throws RemoteException, ServiceException;
  	/**
  	 * Same authority as getVmBackupCbtInfo, so a caller that can read CBT info can also insert it.
  	 */
  	@PreAuthorize("hasAuthority('ROOT') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  	boolean insertVmBackupCbtInfo(String cid, String snapId,
  			VmBackupCbtInfo vmbackupCbtInfo) throws RemoteException, ServiceException;
    
    /**
     * No annotation here, so the interface-level ROOT rule applies. This is also the only method
     * that declares neither RemoteException nor ServiceException, so implementations cannot throw
     * either as a checked exception.
     */
    public String getVmImageConsistencyLevel(AppSnapup snapup);
    
    /**
     * Domain checked through the CID inside snapup. Needs only ACTIVITY_OPERATOR even though the
     * repair flag is passed in.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#snapup.getCID())")
    AppStatus checkDdrHost(AppSnapup snapup, LoginPrincipal loginPrincipal, int expirationLimitInDays, boolean repair)
    		throws ServiceException, RemoteException;

}
