/*
 * Declares the service contract for registering and managing clients, groups, datasets (snapsets),
 * retention policies, plugin builds and flags, and for issuing ad hoc backup, restore and validate
 * requests, browsing clients, reading logs and querying activity and work-order status. Access to
 * every method passes through Spring Security's @PreAuthorize. The type-level rule requires ROOT,
 * and each method-level expression replaces it with an authority test, usually joined by a call on
 * the DomainAuthorizationControl bean that checks the argument naming the target client, group,
 * policy, dataset or domain. Most methods declare RemoteException and ServiceException. A few take
 * a caller's java.sql.Connection or Client objects rather than descriptors.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.datatap.ColumnFilterResult;
import com.fendalio.mc.datatap.ColumnSort;
import com.fendalio.mc.datatap.ColumnValueFilterList;
import com.fendalio.mc.datatap.ReplActivityFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.GangEditGroupParams;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VAppRestoreDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.ProxyFoundStatus;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOReplLog;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WOStatusFilter;
import com.fendalio.mc.wo.WorkOrder;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import org.springframework.security.access.prepost.PreAuthorize;

@PreAuthorize("hasAuthority('ROOT')")
public abstract interface ClientRegistryServiceAPI
  extends ServiceAPILocal
{
  /**
   * The SpEL term #sDomain binds to the parameter of that name, so renaming a parameter used in an
   * expression unbinds the check. The outcome comes back as a ClientRegistryError value alongside
   * the declared exceptions.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#sDomain)")
  public abstract ClientRegistryError sendInvitation(String sDomain, String clientName, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * SpEL's and evaluates left to right and stops at the first false term. A caller without ADMIN
   * is therefore refused before authorizeByCID is ever called with the CID.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract boolean resetClient(String CID, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * No annotation here, so the type-level ROOT rule governs it.
   */
  public abstract Vector<ClientDescriptor> getDescriptors()
    throws RemoteException, ServiceException;
  
  /**
   * States ROOT explicitly, which matches the type-level default. The refresh flag is passed
   * through, and the result is a Collection rather than the Vector that getDescriptors returns.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract Collection<ClientDescriptor> getDescriptorsEx(boolean refresh)
    throws RemoteException, ServiceException;
  
  /**
   * Takes the same CID as getClientPluginInfos but has no annotation, so it stays ROOT-only.
   * getClientPluginInfos is open to BACKUP_ADMIN with the CID check.
   */
  public abstract Vector<String> getClientPluginNames(String CID)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract Vector<PluginInfo> getClientPluginInfos(String CID)
    throws RemoteException, ServiceException;
  
  /**
   * The only argument is a plugin kind, not a client, so the expression tests the RESTORE_ADMIN
   * authority alone and has no domain clause.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
  public abstract PluginBuild getPluginBuild(Integer pluginKind)
    throws RemoteException, ServiceException;
  
  /**
   * Declares ServiceException only, so callers need not handle RemoteException here, unlike most
   * of its neighbours.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract Vector<PluginInfo> getPluginsNoAgent(String CID)
    throws ServiceException;
  
  /**
   * Overloads the String version by argument type and returns a raw Vector. A bare null argument
   * matches both the String and the ClientDescriptor overloads, so a call with a null literal does
   * not compile without a cast. With no annotation, it is ROOT-only.
   */
  public abstract Vector getClientPluginNames(ClientDescriptor cd)
    throws RemoteException, ServiceException;
  
  /**
   * Each adHocBackupRequest variant below authorizes on the CID alone with BACKUP_ADMIN. The
   * plugin filter, snapset and proxy arguments play no part in the access decision.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract ArrayList<JobRequestResult> adHocBackupRequestEx(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Adds cachePrefix and a proxy descriptor to the four-argument form. The guard is unchanged, so
   * picking a proxy grants no extra access and needs none.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract ArrayList<JobRequestResult> adHocBackupRequestEx(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, String cachePrefix, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Same parameter list and guard as the four-argument adHocBackupRequestEx. Callers choose
   * between the two by method name.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract ArrayList<JobRequestResult> adHocBackupRequestExWithCachePrefix(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Takes a proxy but no cachePrefix, with the same BACKUP_ADMIN and CID guard as the Ex variants.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract ArrayList<JobRequestResult> adHocBackupRequest(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Looks up a backup for the CID by the prectime string. The expression checks RESTORE_ADMIN and
   * the CID's domain.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract AppSnapup getLocalBackup(String CID, String prectime)
    throws RemoteException, ServiceException;
  
  /**
   * The expression calls backup.getCID() before the method runs, so backup must be non-null for
   * the check to be evaluated. Unlike getLocalBackup, this method also declares
   * EventServiceException.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#backup.getCID())")
  public abstract boolean isRemoteRestore(AppSnapup backup)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * None of the three restore overloads below is annotated, so they are reachable only by
   * ROOT.
   */
  public abstract JobKey adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, LoginPrincipal principal, String WID)
    throws ServiceException, EventServiceException;
  
  /**
   * Identifies the client by clientFqn rather than by CID and carries source and target hosts, a
   * destination and a list of source paths. It differs from the next overload only in lacking
   * cachePrefix.
   */
  public abstract JobKey adHocRestoreRequest(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Same as the preceding overload plus cachePrefix. Both return a JobKey rather than the String
   * that the RESTORE_ADMIN overloads return.
   */
  public abstract JobKey adHocRestoreRequest(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal, String cachePrefix)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Same parameter list as the overload above but under its own name. It has no annotation, so the
   * type-level ROOT rule governs it as well.
   */
  public abstract JobKey adHocRestoreRequest_special(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal, String cachePrefix)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Overload choice decides access. A call with (cid, 3, snapset, principal) lands here and needs
   * RESTORE_ADMIN with the CID check. Appending a WID string selects the unannotated JobKey
   * overload above, which needs ROOT.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract String adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Takes afterDate as a String. It does not declare EventServiceException, unlike the other
   * CID-based restore overloads.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract String adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, String afterDate, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Passes an explicit AppSnapup alongside the snapset. Only the CID argument is authorized, not
   * backup.getCID().
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract String adHocRestoreRequest(String CID, int iPluginNumber, AppSnapup backup, SnapsetDescriptor snapset, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Names the client by clientFqn and takes one host rather than a source/target pair. It has no
   * annotation, so it is ROOT-only.
   */
  public abstract String adHocRestoreRequest(String clientFqn, int targetPluginKind, AppSnapup backup, ArrayList<String> pathList, String destination, String host, Vector<SnapFlag> flags, LoginPrincipal principal)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * The VM credentials travel as two String arguments. Access rests on RESTORE_ADMIN and the CID
   * check, not on the proxy.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract String adHocVmFileLevelRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal, String vmUser, String vmPassword)
    throws ServiceException, EventServiceException, RemoteException;
  
  /**
   * Of the eleven arguments, only CID feeds the access check. The alternateWid, disk list and
   * proxy are not authorized separately.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract JobRequestResult adHocVmRestoreRequest(String CID, int iPluginNumber, VmBackupConfigDescriptor backupConfig, VmRestoreConfigDescriptor restoreConfig, SnapsetDescriptor snapset, Vector<SnapFlag> flags, boolean hasPluginCatalogOptions, List<String> disksList, String alternateWid, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal)
    throws ServiceException, RemoteException, EventServiceException;
  
  /**
   * Derives the client to authorize from backup.getCID(), so a null backup stops the expression
   * from being evaluated.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#backup.getCID())")
  public abstract JobRequestResult adHocVmRestoreRequest(AppSnapup backup, VmRestoreInfo sourceInfo, SnapsetDescriptor snapset, LoginPrincipal sPrincipal)
    throws ServiceException, RemoteException, EventServiceException;
  
  /**
   * Unannotated, so it needs ROOT, and targetCID is never passed to a domain check.
   */
  public abstract JobRequestResult adHocVmLocalRestoreRequest(String targetCID, int PID, String labelNum, VmRestoreInfo vmInfo, SnapsetDescriptor snapset, LoginPrincipal sPrincipal)
    throws ServiceException, EventServiceException, RemoteException;
  
  /**
   * Authorizes on vAppRestoreDesc.getVAppCID(). The per-VM flag map, keyed by String, and the
   * proxy are outside the expression.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vAppRestoreDesc.getVAppCID())")
  public abstract ArrayList<JobRequestResult> adHocVAppRestoreRequest(VAppRestoreDescriptor vAppRestoreDesc, HashMap<String, Vector<SnapFlag>> vmsSnapFlags, boolean hasPluginCatalogOptions, ProxyClientDescriptor activeVAppProxy, LoginPrincipal sPrincipal)
    throws ServiceException, RemoteException, EventServiceException;
  
  /**
   * queryMask is passed through unchecked, and only the domain argument is authorized. Declares
   * ServiceException alone.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
  public abstract Vector<WOStatus> getWOStatus(String domain, int queryMask)
    throws ServiceException;
  
  /**
   * Authorizes whatever filter.getDomainNameFilter() returns, so the filter's domain field decides
   * which domain's access is tested.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#filter.getDomainNameFilter())")
  public abstract ClientRegistryWOStatus getWOStatus(WOStatusFilter filter)
    throws RemoteException, ServiceException;
  
  /**
   * Checks the group by GID under BACKUP_ADMIN. The cachePrefix is not part of the decision.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#GID)")
  public abstract List<JobRequestResult> requestAdHocBackupGroup(String GID, String cachePrefix, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Both the group (aGID) and the client (aCID) must pass their domain checks, and both are tried
   * only after BACKUP_ADMIN holds.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#aGID) and @DomainAuthorizationControl.authorizeByCID(#aCID)")
  public abstract List<JobRequestResult> requestAdHocBackupGroup(String aGID, String aCID, String cachePrefix, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Same guard as the four-argument form, with an extra flag list. It returns ArrayList rather
   * than List.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#aGID) and @DomainAuthorizationControl.authorizeByCID(#aCID)")
  public abstract ArrayList<JobRequestResult> requestAdHocBackupGroup(String aGID, String aCID, String cachePrefix, LoginPrincipal sPrincipal, Vector<SnapFlag> flagList)
    throws RemoteException, ServiceException;
  
  /**
   * Resolves by fully qualified name, and authorization uses authorizeByFQN on that same string.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedName)")
  public abstract ClientDescriptor getClientDescriptorByName(String fullyQualifiedName)
    throws ServiceException;
  
  /**
   * After the ACTIVITY_OPERATOR test, either alternative suffices. If authorizeByCID returns true,
   * authorizeByCidInMC_SYSTEM is not evaluated. Declares ServiceException only.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and (@DomainAuthorizationControl.authorizeByCID(#CID) or @DomainAuthorizationControl.authorizeByCidInMC_SYSTEM(#CID))")
  public abstract ClientDescriptor getClientDescriptor(String CID)
    throws ServiceException;
  
  /**
   * Looks a client up by an instance UUID, with a cache-refresh flag. It has no annotation, so it
   * is ROOT-only.
   */
  public abstract ClientDescriptor getClientByInstanceUuid(String vmUuid, boolean refreshCache)
    throws RemoteException, ServiceException;
  
  /**
   * The same CID lookup as getClientDescriptor but with a higher bar: ADMIN, with no MC_SYSTEM
   * alternative.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#CID)")
  public abstract ClientDescriptor getClientDescriptorEx(String CID)
    throws RemoteException, ServiceException;
  
  /**
   * The expression reads cd.getID(), so the descriptor must be non-null and carry the ID whose
   * domain is to be checked.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract ClientDescriptor update(ClientDescriptor cd, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Takes a caller-supplied Connection with the descriptor and returns a Client rather than a
   * descriptor. It has no annotation, so it is ROOT-only.
   */
  public abstract Client update2(Connection conn, ClientDescriptor cd, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Maps a descriptor to its Client object. ROOT-only by the type default.
   */
  public abstract Client getClient(ClientDescriptor cd)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Takes both the old and the new Client and reports the outcome as a boolean.
   */
  public abstract boolean updateClientInCache(Client oldClient, Client newClient, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * BROWSE_CLIENT plus the domain check on cd.getID(). The browse overloads below share this
   * guard.
   */
  @PreAuthorize("hasAuthority('BROWSE_CLIENT') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract Browser getBrowser(ClientDescriptor cd)
    throws RemoteException, ServiceException;
  
  /**
   * Keyed by activityId and restoreProtocol, with no client argument to authorize. It has no
   * annotation, so it is ROOT-only.
   */
  public abstract BackupBrowser getBackupBrowser(int activityId, int restoreProtocol, String path, String applName, LoginPrincipal sPrincipal)
    throws ServiceException, RemoteException;
  
  /**
   * Keyed by an instanceId string, vr3Mode and a browse type. ROOT-only by the type default.
   */
  public abstract BackupBrowser getBackupBrowser(String instanceId, int vr3Mode, BrowseTypeEnum browseType)
    throws ServiceException, RemoteException;
  
  /**
   * The fullest ClientDescriptor browse overload, with a timeout and a browse type. The guard is
   * the same as the shorter forms.
   */
  @PreAuthorize("hasAuthority('BROWSE_CLIENT') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract BrowserDescriptor browse(ClientDescriptor cd, int srcPluginNumber, String virtualPath, int iTimeout, Vector<SnapFlag> flags, BrowseTypeEnum browseType)
    throws RemoteException, ServiceException;
  
  /**
   * The shortest browse form: path and flags only.
   */
  @PreAuthorize("hasAuthority('BROWSE_CLIENT') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract BrowserDescriptor browse(ClientDescriptor cd, int srcPluginNumber, String path, Vector<SnapFlag> flags)
    throws RemoteException, ServiceException;
  
  /**
   * Adds a browse type and a raw Hashtable of options. The options are not inspected by the access
   * expression.
   */
  @PreAuthorize("hasAuthority('BROWSE_CLIENT') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract BrowserDescriptor browse(ClientDescriptor cd, int srcPluginNumber, String path, Vector<SnapFlag> flags, BrowseTypeEnum browseType, Hashtable options)
    throws RemoteException, ServiceException;
  
  /**
   * Takes a VmClientDescriptor, VM credentials and a proxy. The guard still calls cd.getID().
   * Callers must also handle BrowserVmException.
   */
  @PreAuthorize("hasAuthority('BROWSE_CLIENT') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract BrowserDescriptor browse(VmClientDescriptor cd, int srcPluginNumber, String initPath, String vmUser, String vmPassword, ProxyClientDescriptor proxy, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException, BrowserVmException;
  
  /**
   * Lists VM disks for the client, optionally with disk labels, under the BROWSE_CLIENT guard.
   */
  @PreAuthorize("hasAuthority('BROWSE_CLIENT') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract BrowserDescriptor browseVmDisks(ClientDescriptor cd, boolean includeDiskLabel)
    throws RemoteException, ServiceException;
  
  /**
   * ACTIVITY_OPERATOR with only the client's own domain check. The overload below also accepts
   * clients that pass authorizeByCidInMC_SYSTEM.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract BrowserDescriptor getLogDir(ClientDescriptor cd, String file, String cmd, String targetCid, String targetPid)
    throws RemoteException, ServiceException;
  
  /**
   * Adds per-log flags and widens access with the MC_SYSTEM alternative, joined by or inside
   * parentheses so that ACTIVITY_OPERATOR is still always required.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and (@DomainAuthorizationControl.authorizeByCID(#cd.getID()) or @DomainAuthorizationControl.authorizeByCidInMC_SYSTEM(#cd.getID()))")
  public abstract BrowserDescriptor getLogDir(ClientDescriptor cd, String file, String cmd, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> logFlags)
    throws RemoteException, ServiceException;
  
  /**
   * Keyed by a sid string and returns AppStatus rather than a BrowserDescriptor. Explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract AppStatus getLogDir(String sid)
    throws RemoteException, ServiceException;
  
  /**
   * Without the logOptions table this overload has no annotation and needs ROOT. Adding the table
   * moves it under TRANSFER_LOGFILE.
   */
  public abstract LogFileDescriptor transferLogFile(ClientDescriptor cd, String fullPathFileName, String cmd, String targetCid, String targetPid)
    throws RemoteException, ServiceException;
  
  /**
   * Returns the LogFileDescriptor type that nextLogFileLine and closeLogFile consume.
   */
  @PreAuthorize("hasAuthority('TRANSFER_LOGFILE') and (@DomainAuthorizationControl.authorizeByCID(#cd.getID()) or @DomainAuthorizationControl.authorizeByCidInMC_SYSTEM(#cd.getID()))")
  public abstract LogFileDescriptor transferLogFile(ClientDescriptor cd, String fullPathFileName, String cmd, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> logOptions)
    throws RemoteException, ServiceException;
  
  /**
   * Like transferLogFile with logOptions, but adds allowLargeFile and takes a file path. The guard
   * is identical.
   */
  @PreAuthorize("hasAuthority('TRANSFER_LOGFILE') and (@DomainAuthorizationControl.authorizeByCID(#cd.getID()) or @DomainAuthorizationControl.authorizeByCidInMC_SYSTEM(#cd.getID()))")
  public abstract LogFileDescriptor getSessionLog(ClientDescriptor cd, String filePath, boolean allowLargeFile, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> logOptions)
    throws RemoteException, ServiceException;
  
  /**
   * Reads one line as raw bytes from a LogFileDescriptor of the kind that transferLogFile and
   * getSessionLog return. It carries the same domain guard on cd.
   */
  @PreAuthorize("hasAuthority('TRANSFER_LOGFILE') and (@DomainAuthorizationControl.authorizeByCID(#cd.getID()) or @DomainAuthorizationControl.authorizeByCidInMC_SYSTEM(#cd.getID()))")
  public abstract byte[] nextLogFileLine(ClientDescriptor cd, LogFileDescriptor logFile)
    throws RemoteException, ServiceException;
  
  /**
   * Needs GET_EXTENDED_INFO and the CID check. getExtendedInfoList, further down, is unannotated
   * and therefore ROOT-only.
   */
  @PreAuthorize("hasAuthority('GET_EXTENDED_INFO') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract ClientEx getExtendedInfo(ClientDescriptor cd)
    throws ServiceException;
  
  /**
   * The removeUnregDB flag is passed with the request. The result is reported as a
   * ClientRegistryError. ROOT-only.
   */
  public abstract ClientRegistryError removeClientFromCache(ClientDescriptor cd, LoginPrincipal sPrincipal, boolean removeUnregDB)
    throws ServiceException;
  
  /**
   * Removes a proxy from the cache by its descriptor, returning a ClientRegistryError. ROOT-only
   * by the type default.
   */
  public abstract ClientRegistryError removeProxyClientFromCache(ProxyClientDescriptor proxy, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Removes a client using a caller-supplied Connection. It has no annotation, so it is ROOT-only.
   */
  public abstract ClientRegistryError remove(Connection cn, ClientDescriptor cd, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Proxy counterpart of the Connection-taking remove above.
   */
  public abstract ClientRegistryError removeProxyClientFromDB(Connection cn, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes on WOS.getCID(), so the status object must be non-null. lastCancel is passed
   * through and does not affect access.
   */
  @PreAuthorize("hasAuthority('CANCEL_WORKORDER') and @DomainAuthorizationControl.authorizeByCID(#WOS.getCID())")
  public abstract boolean cancel(WOStatus WOS, LoginPrincipal sPrincipal, boolean lastCancel)
    throws RemoteException, ServiceException;
  
  /**
   * Sets the default group ID. setDefaultGroupID and resetDefaultGroupID are both ROOT-only by the
   * type default.
   */
  public abstract void setDefaultGroupID(String defaultGroupID)
    throws RemoteException, ServiceException;
  
  public abstract void resetDefaultGroupID()
    throws RemoteException, ServiceException;
  
  /**
   * Group duplication authorizes on the descriptor's domain. Snapset duplication, further down,
   * authorizes by FQN instead.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#gd.getDomain())")
  public abstract GroupDescriptor duplicate(GroupDescriptor gd)
    throws RemoteException, ServiceException;
  
  /**
   * Explicitly ROOT. The domain-scoped overload that follows needs ADMIN instead.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract Vector<GroupDescriptor> getGroupList()
    throws RemoteException, ServiceException;
  
  /**
   * This takes ADMIN plus domain authorization on the domain argument.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
  public abstract ArrayList<GroupDescriptor> getGroupList(String domain)
    throws RemoteException, ServiceException;
  
  /**
   * Returns group names mapped to IDs in a SortedMap. ROOT only.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract SortedMap<String, String> getGroupNameToIdSortedMap()
    throws RemoteException, ServiceException;
  
  /**
   * Groups for one client, under BACKUP_ADMIN and the domain check on cd.getID().
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract Vector<GroupDescriptor> getGroupList(ClientDescriptor cd)
    throws RemoteException, ServiceException;
  
  /**
   * Same guard as getGroupList(cd). The name marks replication groups as included.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract Vector<GroupDescriptor> getGroupListIncludeReplication(ClientDescriptor cd)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes the member's client through gmd.getCID(), not the group the member belongs to.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#gmd.getCID())")
  public abstract GroupMemberDescriptor updateGroupMember(GroupMemberDescriptor gmd, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Only the group FQN is checked. Neither origClientId nor newClientId enters the expression.
   * Returns an int.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedGroupName)")
  public abstract int updateGroupMember(String fullyQualifiedGroupName, String origClientId, String newClientId, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes the group by gid. The individual members in the Vector are not checked by the
   * expression.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid)")
  public abstract AppStatus updateGroupMembers(String gid, Vector<GroupMemberDescriptor> members, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Like updateGroupMember(gmd), this checks the member's CID rather than a group ID.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#gmd.getCID())")
  public abstract void removeGroupMember(GroupMemberDescriptor gmd, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Both the client FQN and the group FQN must pass authorizeByFQN. Returns an int.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedClientName) and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedGroupName)")
  public abstract int remove(String fullyQualifiedClientName, String fullyQualifiedGroupName, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Needs BACKUP_ADMIN, while addGroupMembers with the same GID check needs ADMIN.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#GID)")
  public abstract AppStatus putGroupMemberList(String GID, Vector<GroupMemberDescriptor> gmdList, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * The client, source group and destination group FQNs must all pass their checks. If one fails,
   * the call is refused.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedClientName) and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedSourceGroupName) and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedDestGroupName)")
  public abstract int moveGroupMember(String fullyQualifiedClientName, String fullyQualifiedSourceGroupName, String fullyQualifiedDestGroupName, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * ADMIN with the GID check. The mlist entries are not checked one by one in the expression.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#GID)")
  public abstract AppStatus addGroupMembers(String GID, Vector<GroupMemberDescriptor> mlist, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes on the descriptor's domain, whereas updateGroup authorizes by grpD.getID().
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#grpD.getDomain())")
  public abstract AppStatus addNewGroup(GroupDescriptor grpD, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Copying is authorized on the source descriptor's domain. The target fqn is not checked.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#gd.getDomain())")
  public abstract AppStatus copyGroup(GroupDescriptor gd, String fqn, LoginPrincipal loginPrincipal)
    throws RemoteException, ServiceException;
  
  /**
   * Adds a duplicate flag and keeps the same guard as the three-argument copyGroup.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#gd.getDomain())")
  public abstract AppStatus copyGroup(GroupDescriptor gd, String fqn, LoginPrincipal loginPrincipal, boolean duplicate)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes by the stored group ID, so the descriptor must carry an ID for the check to apply.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#grpD.getID())")
  public abstract AppStatus updateGroup(GroupDescriptor grpD, LoginPrincipal loginPrincipal)
    throws ServiceException, RemoteException;
  
  /**
   * BACKUP_ADMIN with authorizeByGID on groupDesc.getID(). getSortedGroupMembers with one argument
   * carries the same guard.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#groupDesc.getID())")
  public abstract Vector<GroupMemberDescriptor> getGroupMembers(GroupDescriptor groupDesc)
    throws RemoteException, ServiceException;
  
  /**
   * Same guard as getGroupMembers. Declares ServiceException only.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#groupDesc.getID())")
  public abstract Vector<ClientDescriptor> getClientDescriptorsByGroup(GroupDescriptor groupDesc)
    throws ServiceException;
  
  /**
   * Checks the whole clients list through authorizeByClientDescriptorList. allGroups is not part
   * of the check. Results come back in a Map keyed by String.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByClientDescriptorList(#clients)")
  public abstract Map<String, List<GroupDescriptor>> getBackupGroupsForClients(List<ClientDescriptor> clients, List<GroupDescriptor> allGroups)
    throws RemoteException, ServiceException;
  
  /**
   * Finds clients outside the group using clientFilter and groupFilter, authorized by the group's
   * ID.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#groupDesc.getID())")
  public abstract TreeMap<String, ClientDescriptor> getGroupNonMembers(GroupDescriptor groupDesc, String clientFilter, String groupFilter)
    throws RemoteException, ServiceException;
  
  /**
   * Takes a domain instead of a group descriptor and authorizes that domain. domainFilter is not
   * checked.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorize(#groupDomain)")
  public abstract TreeMap<String, ClientDescriptor> getGroupNonMembers(String groupDomain, String clientFilter, String domainFilter)
    throws RemoteException, ServiceException;
  
  /**
   * The one-argument sorted form needs BACKUP_ADMIN. The three-argument overload below needs ROOT.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByGID(#groupDesc.getID())")
  public abstract TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor groupDesc)
    throws RemoteException, ServiceException;
  
  /**
   * The sortField and sortDir strings are passed through. Without an annotation, a BACKUP_ADMIN
   * caller who can call the one-argument form is refused here.
   */
  public abstract TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor groupDesc, String sortField, String sortDir)
    throws RemoteException, ServiceException;
  
  /**
   * remove, deleteGroup, deleteReplGroup and deleteValidationGroup share the ADMIN plus GID guard.
   * Only this one returns void, and the others return AppStatus.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gd.getID())")
  public abstract void remove(GroupDescriptor gd, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Same guard as remove(gd, lp), with the result returned as an AppStatus.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gd.getID())")
  public abstract AppStatus deleteGroup(GroupDescriptor gd, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Replication-group counterpart of deleteGroup, under the same guard.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gd.getID())")
  public abstract AppStatus deleteReplGroup(GroupDescriptor gd, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Validation-group counterpart of deleteGroup, under the same guard.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gd.getID())")
  public abstract AppStatus deleteValidationGroup(GroupDescriptor gd, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * ROOT-only and declares ServiceException alone.
   */
  public abstract void removeGroupForRemoveVc(GroupDescriptor gd, LoginPrincipal lp)
    throws ServiceException;
  
  /**
   * Removes a group named by FQN, under ADMIN with authorizeByFQN on that name.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
  public abstract AppStatus removeGroupByName(String fqn, LoginPrincipal lp)
    throws ServiceException, RemoteException;
  
  /**
   * Sets the default retention policy ID. This method and resetDefaultRetentionPolicyID are both
   * ROOT-only by the type default.
   */
  public abstract void setDefaultRetentionPolicyID(String retentionPolicyID)
    throws RemoteException, ServiceException;
  
  public abstract void resetDefaultRetentionPolicyID()
    throws RemoteException, ServiceException;
  
  /**
   * The unscoped policy list and name set are ROOT-only. The domain-scoped forms below need
   * BACKUP_ADMIN.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract Vector<RetentionPolicyDescriptor> getRetentionPolicyList()
    throws RemoteException, ServiceException, EventServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract SortedSet<String> getRetentionPolicyNameSortedSet()
    throws RemoteException, ServiceException;
  
  /**
   * BACKUP_ADMIN plus the domain check. Unlike the unscoped list, it does not declare
   * EventServiceException.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
  public abstract Vector<RetentionPolicyDescriptor> getRetentionPolicyList(String domain)
    throws RemoteException, ServiceException;
  
  /**
   * Returns names only and declares EventServiceException.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
  public abstract Vector<String> getRetentionPolicyNameList(String domain)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * Same guard as getRetentionPolicyList(domain).
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
  public abstract Vector<RetentionPolicyDescriptor> getRetentionPolicyListInclusive(String domain)
    throws RemoteException, ServiceException;
  
  /**
   * Needs ADMIN and returns a descriptor. enforceMinimalPolicy2 accepts BACKUP_ADMIN and returns a
   * RetentionPolicy object instead.
   */
  @PreAuthorize("hasAuthority('ADMIN')")
  public abstract RetentionPolicyDescriptor enforceMinimalPolicy(RetentionPolicyDescriptor rpd)
    throws RemoteException, ServiceException;
  
  /**
   * Has no domain clause, so any BACKUP_ADMIN caller may pass any descriptor.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN')")
  public abstract RetentionPolicy enforceMinimalPolicy2(RetentionPolicyDescriptor rpd)
    throws RemoteException, ServiceException;
  
  /**
   * Checks a descriptor against the maximum retention under BACKUP_ADMIN. dateExceedsMaxRetention
   * takes a bare Date and is ROOT-only.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN')")
  public abstract boolean expirationExceedsMaxRetention(RetentionPolicyDescriptor policyD)
    throws RemoteException, ServiceException;
  
  public abstract boolean dateExceedsMaxRetention(Date retentionDate)
    throws RemoteException, ServiceException;
  
  /**
   * Computes an expiration Date from a policy descriptor. ROOT-only by the type default.
   */
  public abstract Date getExpirationDate(RetentionPolicyDescriptor policyD)
    throws RemoteException, ServiceException;
  
  /**
   * Access is granted if the policy ID is authorized, or if the descriptor's domain is authorized
   * and its ID names no stored policy: a new policy can still pass through its domain.
   */
  @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeByPolicyID(#policyD.getID()) or (@DomainAuthorizationControl.authorize(#policyD.getDomain()) and null == T(com.fendalio.mc.cr.RPStore).getInstance().get(#policyD.getID())))")
  public abstract RetentionPolicyDescriptor update(RetentionPolicyDescriptor policyD, LoginPrincipal lp)
    throws ServiceException, ExceedsMaxRetentionException, RemoteException, EventServiceException;
  
  /**
   * Carries only the policy-ID clause, without the domain-plus-store alternative that
   * update(policyD, lp) has.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByPolicyID(#policyD.getID())")
  public abstract RetentionPolicyDescriptor updateRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal lp)
    throws ServiceException, ExceedsMaxRetentionException, EventServiceException, RemoteException;
  
  /**
   * Authorizes on the descriptor's domain, so no stored ID is needed for the check.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#policyD.getDomain())")
  public abstract RetentionPolicyDescriptor addRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal lp)
    throws ServiceException, ExceedsMaxRetentionException, EventServiceException, RemoteException;
  
  /**
   * Resolves a policy by ID under BACKUP_ADMIN and the policy-ID check. Declares ServiceException
   * only.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByPolicyID(#policyID)")
  public abstract RetentionPolicyDescriptor getRetentionPolicyDescriptor(String policyID)
    throws ServiceException;
  
  /**
   * Removal returns a Vector of ClientRegistryError rather than throwing for each problem.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByPolicyID(#rpd.getID())")
  public abstract Vector<ClientRegistryError> remove(RetentionPolicyDescriptor rpd, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Removes a policy named by FQN and returns the same error Vector as the ID-based remove.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
  public abstract Vector<ClientRegistryError> removeRetentionPolicy(String fqn, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Sets the global snapset ID. This method and resetGlobalSnapsetID are ROOT-only by the type
   * default.
   */
  public abstract void setGlobalSnapsetID(String globalSnapsetID)
    throws RemoteException, ServiceException;
  
  public abstract void resetGlobalSnapsetID()
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes on sd.getFqName(), not on a snapset ID or domain.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#sd.getFqName())")
  public abstract SnapsetDescriptor duplicate(SnapsetDescriptor sd)
    throws RemoteException, ServiceException;
  
  /**
   * Explicitly ROOT. getSnapsetNameSortedSet below is ROOT as well.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract Vector<SnapsetDescriptor> getSnapsetList()
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract SortedSet<String> getSnapsetNameSortedSet()
    throws RemoteException, ServiceException;
  
  /**
   * Unlike the overload with addDefaultOptions, this form declares EventServiceException.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#snapsetD.getDomain())")
  public abstract SnapsetDescriptor addSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * The addDefaultOptions flag is passed through. Both addSnapset forms authorize the descriptor's
   * domain.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#snapsetD.getDomain())")
  public abstract SnapsetDescriptor addSnapset(SnapsetDescriptor snapsetD, boolean addDefaultOptions, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Same domain guard as addSnapset.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#snapsetD.getDomain())")
  public abstract SnapsetDescriptor importSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes by the snapset's ID, so the descriptor must carry one.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeBySnapsetID(#snapsetD.getID())")
  public abstract AppStatus updateSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp)
    throws RemoteException, ServiceException, EventServiceException;
  
  /**
   * ACTIVITY_OPERATOR with the snapset-ID check. Declares ServiceException only.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeBySnapsetID(#snapsetID)")
  public abstract SnapsetDescriptor getDescriptor(String snapsetID)
    throws ServiceException;
  
  /**
   * Dataset edits are authorized by FQN alone. pluginKind, datasetType and the component Vectors
   * do not enter the check.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
  public abstract AppStatus addDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, Vector<String> componentLengths, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Only datasetFqn is checked. The flag's type, ID, name and value are passed through unchecked.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#datasetFqn)")
  public abstract AppStatus addDatasetFlag(String datasetFqn, int pluginId, String flagType, String flagId, String flagName, String flagValue, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Same FQN guard as addDatasetComponent, but without component lengths.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
  public abstract AppStatus removeDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Same FQN guard and parameter shape as removeDatasetComponent.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
  public abstract AppStatus replaceDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Returns a Vector of ClientRegistryError, like the other remove operations.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
  public abstract Vector<ClientRegistryError> removeDataset(String fqn, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes by snapset ID, whereas removeDataset authorizes by FQN.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeBySnapsetID(#sd.getID())")
  public abstract Vector<ClientRegistryError> remove(SnapsetDescriptor sd, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Group lookups by ID and by name need ADMIN, unlike getGroupMembers, which accepts
   * BACKUP_ADMIN.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#GID)")
  public abstract GroupDescriptor getGroupDescriptor(String GID)
    throws ServiceException;
  
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedName)")
  public abstract GroupDescriptor getGroupDescriptorByName(String fullyQualifiedName)
    throws ServiceException, RemoteException;
  
  /**
   * Only the GID is checked. memberId is not authorized separately.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#GID)")
  public abstract GroupMemberDescriptor getGroupMemberDescriptor(String GID, String memberId)
    throws RemoteException, ServiceException;
  
  /**
   * FQN counterpart of getGroupMemberDescriptor.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedGroupName)")
  public abstract GroupMemberDescriptor getGroupMemberDescriptorByName(String fullyQualifiedGroupName, String memberId)
    throws ServiceException, RemoteException;
  
  /**
   * The group FQN is authorized, but fullyQualifiedClientName is not, unlike remove(String,
   * String), which checks both.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fullyQualifiedGroupName)")
  public abstract int addGroupMember(String fullyQualifiedGroupName, String id, String fullyQualifiedClientName, LoginPrincipal loginPrincipal)
    throws ServiceException, RemoteException;
  
  /**
   * Reports dependents of a schedule as a Vector of ClientRegistryError. ROOT-only.
   */
  public abstract Vector<ClientRegistryError> dependents(ScheduleDescriptor sd)
    throws RemoteException, ServiceException;
  
  /**
   * ADMIN with the CID check on cd.getID().
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cd.getID())")
  public abstract void addToClientStore(ClientDescriptor cd, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Parses XML_Txt under ADMIN with no domain clause, since no domain is known before the text is
   * read.
   */
  @PreAuthorize("hasAuthority('ADMIN')")
  public abstract BulkRegistrationList buildBulkRegistrationList(String XML_Txt)
    throws RemoteException, ServiceException;
  
  /**
   * #r.mcs_domain reads a property or field of the Registrant, so r must be non-null for the
   * domain check to run.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#r.mcs_domain)")
  public abstract ClientRegistryError preRegister(Registrant r, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * The overload with a VmwareMorDescriptor has no annotation, so it needs ROOT even though the
   * two-argument form accepts ADMIN.
   */
  public abstract ClientRegistryError preRegister(Registrant r, LoginPrincipal lp, VmwareMorDescriptor vmMor)
    throws RemoteException, ServiceException;
  
  /**
   * ROOT-only by the type default.
   */
  public abstract ClientRegistryError preRegisterRetiredClientForMigration(Registrant r, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Same guard as preRegister(r, lp).
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#r.mcs_domain)")
  public abstract ClientRegistryError preRegisterRaw(Registrant r, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Takes a vCenter descriptor, returns AppStatus instead of ClientRegistryError, and is
   * explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract AppStatus preRegisterRaw(Registrant registrant, LoginPrincipal lp, VmwareVirtualCenterDescriptor vCenter)
    throws RemoteException, ServiceException;
  
  /**
   * Versions keyed first by Integer, then by String in insertion-ordered maps. ACTIVITY_OPERATOR
   * only.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public abstract Hashtable<Integer, LinkedHashMap<String, PluginVersion>> getRegisteredPluginVersionsNoAgents()
    throws RemoteException, ServiceException;
  
  /**
   * Lists registered plugin kinds with no annotation, so it is ROOT-only.
   */
  public abstract Vector<PluginKind> getRegisteredPluginKindsNoAgents()
    throws RemoteException, ServiceException;
  
  /**
   * Plugin catalog and build maintenance from here down to get(...) is explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract List<PluginKindCatalogEntry> getPluginTree()
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract PluginBuild update(PluginBuild build, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Updates the simultaneous work-order counts of a build, explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract void updateSimultaneousWOCounts(PluginBuild build, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Updates a Vector of builds in one call, explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract void update(Vector<PluginBuild> sbv, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract void add(PluginBuild pb, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Copies a build under a new build number, explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract PluginBuild copy(PluginBuild build, String buildNumber)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract void delete(PluginBuild build, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Looks up a build by plugin kind, version and build strings, explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract PluginBuild get(Integer pluginKind, String version, String build)
    throws RemoteException, ServiceException;
  
  /**
   * Flag control groups are readable by ACTIVITY_OPERATOR, either for a specific version and build
   * or for the kind alone.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public abstract Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginKind, String version, String build)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public abstract Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginKind)
    throws RemoteException, ServiceException;
  
  /**
   * Returns a tooltip string for one flag of a plugin kind. Needs ADMIN.
   */
  @PreAuthorize("hasAuthority('ADMIN')")
  public abstract String getPluginFlagToolTip(int pluginKind, String flagid)
    throws RemoteException, ServiceException;
  
  /**
   * The no-argument default flags are ROOT-only. The version-specific overload below accepts
   * BACKUP_ADMIN.
   */
  public abstract Vector<SnapFlag> getDefaultSnapupFlags()
    throws RemoteException, ServiceException;
  
  /**
   * Declares ServiceException only. ROOT-only by the type default.
   */
  public abstract Vector<SnapFlag> getAllSnapupFlags(int pluginKind, String version, String build)
    throws ServiceException;
  
  /**
   * Returns all validate flags for a plugin kind, version and build. ROOT-only by the type
   * default.
   */
  public abstract Vector<SnapFlag> getAllValidateFlags(int pluginKind, String version, String build)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('BACKUP_ADMIN')")
  public abstract Vector<SnapFlag> getDefaultSnapupFlags(int pluginKind, String version, String build)
    throws RemoteException, ServiceException;
  
  /**
   * The kind-only default restore flags need ROOT. The versioned form below needs RESTORE_ADMIN.
   */
  public abstract Vector<SnapFlag> getDefaultRestoreFlags(int pluginKind)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
  public abstract Vector<SnapFlag> getDefaultRestoreFlags(int pluginKind, String version, String build)
    throws RemoteException, ServiceException;
  
  /**
   * Returns the catalog version as a String. ROOT-only, while getPluginCatalogVersions below
   * states ROOT explicitly and returns a SortedMap.
   */
  public abstract String getPluginCatalogVersion()
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract SortedMap<String, PluginFile> getPluginCatalogVersions()
    throws RemoteException, ServiceException;
  
  /**
   * Reading and writing the globals both need ADMIN. Only the setter takes a LoginPrincipal.
   */
  @PreAuthorize("hasAuthority('ADMIN')")
  public abstract ClientRegistryGlobals getGlobals()
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ADMIN')")
  public abstract void setGlobals(ClientRegistryGlobals crGlobals, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  /**
   * Returns the server's clock as epoch milliseconds, in the long format of
   * System.currentTimeMillis.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public abstract long currentMCSTimeMillis()
    throws RemoteException, ServiceException;
  
  /**
   * Job-retention hours and maximum completed-entry count are readable by ACTIVITY_OPERATOR.
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public abstract long getCompletedJobRetentionHours()
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public abstract int getMaxCompletedJobEntries()
    throws RemoteException, ServiceException;
  
  /**
   * Returns queue status as a String. ROOT-only by the type default.
   */
  public abstract String getQueueStatus()
    throws ServiceException, RemoteException;
  
  /**
   * ADMIN with no domain clause.
   */
  @PreAuthorize("hasAuthority('ADMIN')")
  public abstract void flushCache()
    throws RemoteException, ServiceException;
  
  /**
   * The activity and replication-activity queries below have no annotation. Their domain arguments
   * are query parameters, not access checks, and ROOT is required.
   */
  public abstract Vector<WOLog> getActivities(long fromID, int count, String domain)
    throws RemoteException, ServiceException;
  
  /**
   * Single-activity lookup by jobRequestID. Declares ServiceException only.
   */
  public abstract WOLog getActivity(String jobRequestID, int clientPluginKind, String domainName)
    throws ServiceException;
  
  public abstract Vector<WOLog> getActivities(Date minStartTime, int clientPluginKind, String domainName)
    throws RemoteException, ServiceException;
  
  public abstract Vector<WOReplLog> getReplicationActivities(long fromID, int count, String domain)
    throws RemoteException, ServiceException;
  
  /**
   * Filter-object form of the replication query. Declares ServiceException only.
   */
  public abstract Vector<WOReplLog> getReplicationActivities(ReplActivityFilter filter)
    throws ServiceException;
  
  /**
   * System-level Axion and replication operations from here to getAllAxionSystems are explicitly
   * ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract SortedSet<String> getNormalizedClientNameSortedSet()
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract AxionSystem getAxionPolicy()
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract boolean deleteReplicationTree(String definingDomain, List<String> elements, LoginPrincipal lp)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract void setServicingMyClientsNow(boolean servicing)
    throws RemoteException, ServiceException;
  
  /**
   * Unlike setServicingMyClientsNow, this names the target system and reports a boolean result.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract boolean setServicingClientsNow(String sName, boolean servicing)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract boolean queryServicingClientsNow(String sSystemName)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract void saveAxionSystem(AxionSystem axionSystem)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract List<AxionSystem> getAllAxionSystems()
    throws RemoteException, ServiceException;
  
  /**
   * Decides by boolean whether a client name may be reused for the given clientID. ROOT-only.
   */
  public abstract boolean allowIfDuplicateClientName(String clientName, String clientID)
    throws RemoteException, ServiceException;
  
  public abstract ArrayList<PolicyIdentifier> getClientPolicyIds()
    throws RemoteException, ServiceException;
  
  /**
   * Explicitly ROOT, with no arguments.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract void setFlushAllClients()
    throws RemoteException, ServiceException;
  
  /**
   * BACKUP_ADMIN for backup datasets. The restore counterpart below needs RESTORE_ADMIN and also
   * declares RemoteException.
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN')")
  public abstract SnapsetDescriptor adjustDatasetForPluginVersion(int clientPluginKind, String clientPluginVersion, String pluginBuild, SnapsetDescriptor snapsetD)
    throws ServiceException;
  
  @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
  public abstract SnapsetDescriptor adjustRestoreDatasetForPluginVersion(int pluginKind, String clientPluginVersion, String pluginBuild, SnapsetDescriptor snapsetD)
    throws RemoteException, ServiceException;
  
  /**
   * Fills names into a group descriptor and returns a GroupDescriptor. ROOT-only by the type
   * default.
   */
  public abstract GroupDescriptor populateGroupDescriptorNames(GroupDescriptor grpD)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes the whole group list through authorizeByGroupDescriptorList.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGroupDescriptorList(#vGroups)")
  public abstract GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<GroupDescriptor> vGroups)
    throws RemoteException, ServiceException;
  
  /**
   * Authorizes the client list through authorizeByAppDirComponentList, the same check that
   * gangEditClients uses.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppDirComponentList(#vClients)")
  public abstract GangEditClientDescriptor getGangEditClientDescriptor(Vector<AppDirComponent> vClients)
    throws RemoteException, ServiceException;
  
  /**
   * Checks membership of id in the group under ADMIN and the GID check.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid)")
  public abstract boolean existsGroupMember(String gid, String id)
    throws ServiceException, RemoteException;
  
  /**
   * Parameter values sit in an EnumMap typed Object, so their types are not enforced at compile
   * time. Only the client list is authorized.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByAppDirComponentList(#vClients)")
  public abstract Vector<AppDirComponent> gangEditClients(Vector<AppDirComponent> vClients, EnumMap<GangEditClientParams, Object> pMap, LoginPrincipal loginPrincipal)
    throws ServiceException, RemoteException;
  
  /**
   * Group counterpart of gangEditClients, authorized through the group list.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGroupDescriptorList(#vGroups)")
  public abstract Vector<GroupDescriptor> gangEditGroups(Vector<GroupDescriptor> vGroups, EnumMap<GangEditGroupParams, Object> pMap, LoginPrincipal loginPrincipal)
    throws ServiceException, RemoteException;
  
  /**
   * Looks up a Client by CID string with no annotation, so it is ROOT-only, unlike
   * getClientDescriptor(CID).
   */
  public abstract Client getClient(String CID)
    throws RemoteException, ServiceException;
  
  /**
   * The force flag is passed with the session principal. Explicitly ROOT.
   */
  @PreAuthorize("hasAuthority('ROOT')")
  public abstract boolean updatePluginCatalogDynamically(LoginPrincipal sessionPrincipal, boolean force)
    throws RemoteException, ServiceException;
  
  /**
   * Proxies for one vCenter CID need RESTORE_ADMIN and the CID check. The list-based and
   * all-proxies variants below are ROOT-only.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
  public abstract ArrayList<ProxyClientDescriptor> getProxyDescriptors(String vcCid)
    throws RemoteException, ServiceException;
  
  public abstract Map<VmwareVirtualCenterDescriptor, List<ProxyClientDescriptor>> getProxyDescriptors(List<VmwareVirtualCenterDescriptor> vCenters)
    throws ServiceException;
  
  public abstract ArrayList<ProxyClientDescriptor> getAllProxyDescriptors()
    throws RemoteException, ServiceException;
  
  /**
   * Returns VM client instance UUIDs for a domain, under ADMIN and the domain check.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
  public abstract ArrayList<String> getVmClientInstanceUuids(String domain)
    throws RemoteException, ServiceException;
  
  /**
   * The disk-list form needs RESTORE_ADMIN. The CID-only form below needs BACKUP_ADMIN. The
   * RestoreNew variant needs CHECK_IND_RAW_DISKS. All three check the CID's domain.
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  public abstract Event checkForIndependentAndRawDisks(LoginPrincipal loginPrincipal, ArrayList<VmDisk> disks, String cid)
    throws ServiceException, RemoteException;
  
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  public abstract Event checkForIndependentAndRawDisks(LoginPrincipal loginPrincipal, String cid)
    throws ServiceException, RemoteException;
  
  @PreAuthorize("hasAuthority('CHECK_IND_RAW_DISKS') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  public abstract Event checkForIndependentAndRawDisksRestoreNew(LoginPrincipal loginPrincipal, ArrayList<VmDisk> disks, String cid)
    throws ServiceException, RemoteException;
  
  /**
   * ADMIN with no domain clause. Returns a list of warning Events for the VM reference.
   */
  @PreAuthorize("hasAuthority('ADMIN')")
  public abstract ArrayList<Event> checkForAddVmWarnings(VmwareMorDescriptor mor, LoginPrincipal loginPrincipal)
    throws ServiceException, RemoteException;
  
  /**
   * Takes a Client object along with cid, gid and pid. ROOT-only by the type default.
   */
  public abstract ProxyFoundStatus isProxyAvailableForVmBackup(Client client, VmwareMorDescriptor mor, String cid, String gid, int pid)
    throws ServiceException, RemoteException;
  
  public abstract PluginConcurrencyInfo getPluginConcurrencyInfo()
    throws ServiceException, RemoteException;
  
  /**
   * validForSecs is an Integer, so the signature admits null as well as a number of seconds. The
   * stored value is later read back by key through retrieveCustomValue.
   */
  public abstract String depositCustomValue(ClientCustomValue clientCustomValue, Integer validForSecs)
    throws ServiceException, RemoteException;
  
  public abstract ClientCustomValue retrieveCustomValue(String key)
    throws ServiceException, RemoteException;
  
  /**
   * Takes pid and cid as Strings, unlike getClientDatasetTargetList, which is CID-checked under
   * ADMIN.
   */
  public abstract List<String> getClientTargetList(String pid, String cid)
    throws ServiceException, RemoteException;
  
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  public abstract Vector<SnapTarget> getClientDatasetTargetList(String cid)
    throws ServiceException;
  
  /**
   * Takes hod and moh as ints. ROOT-only, unlike the by-group form, which checks a CID under
   * ADMIN.
   */
  public abstract Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int hod, int moh)
    throws ServiceException, RemoteException;
  
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
  public abstract Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid)
    throws ServiceException;
  
  public abstract Vector<ScheduleOverrideDescriptor> getClientsWithOverrideSchedule()
    throws ServiceException, RemoteException;
  
  /**
   * Updates a client's targets with no annotation, so it needs ROOT even though reading them with
   * getClientDatasetTargetList needs only ADMIN.
   */
  public abstract AppStatus updateClientTarget(String cid, List<SnapTarget> targets, LoginPrincipal loginPrincipal)
    throws ServiceException, RemoteException;
  
  /**
   * Same guard and result type as getVmClientInstanceUuids.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
  public abstract ArrayList<String> getContainerClientInstanceUuids(String domain)
    throws RemoteException, ServiceException;
  
  /**
   * Lists clients under a container client descriptor. ROOT-only by the type default.
   */
  public abstract Vector<ClientDescriptor> getClientsUnderContainerClient(HleClientDescriptor containerClient)
    throws RemoteException, ServiceException;
  
  public abstract ArrayList<ClientDescriptor> getClientDescriptorsByPid(int pid)
    throws RemoteException, ServiceException;
  
  /**
   * Closes a LogFileDescriptor under TRANSFER_LOGFILE alone, with no domain check on any client.
   */
  @PreAuthorize("hasAuthority('TRANSFER_LOGFILE')")
  public abstract void closeLogFile(LogFileDescriptor lfd)
    throws RemoteException, ServiceException;
  
  @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
  public abstract boolean v6_x_proxiesExist()
    throws ServiceException, RemoteException;
  
  /**
   * Interface methods are implicitly public and abstract. With no throws clause, an implementation
   * can report failure only through the JobRequestResult or unchecked exceptions.
   */
  public JobRequestResult validateRequest(String clientFqn, String ClientOS, String clientName, int targetPluginKind, String targetPluginVersion, SnapsetDescriptor snapset, LoginPrincipal principal, String cachePrefix);
  
  /**
   * Declares only RemoteException, not ServiceException.
   */
  @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#groupId)")
  public abstract List<JobRequestResult> requestAdHocValidateGroup(String groupId, LoginPrincipal loginPrincipal)
    throws RemoteException;
  
  /**
   * Batch form of getExtendedInfo with no annotation, so it is ROOT-only. It declares only
   * RemoteException.
   */
  public abstract Map<String, ClientEx> getExtendedInfoList(List<String> cids)
    throws RemoteException;
  
  /**
   * fromAge and toAge bound the query alongside the column filters and sort. ROOT-only.
   */
  public abstract ColumnFilterResult getActivities(ColumnValueFilterList filters, ColumnSort sort, int fromAge, int toAge)
    throws RemoteException, ServiceException;
  
  public abstract ColumnFilterResult getReplicationActivities(ColumnValueFilterList filters, ColumnSort sort, int fromAge, int toAge)
    throws RemoteException, ServiceException;
  
  /**
   * Reports its result as an int, for a snapset, plugin info and work order.
   */
  public abstract int ddOnlyModeCheck(Snapset snapset, PluginInfo pluginInfo, WorkOrder workOrder)
    throws ServiceException, RemoteException;
  
  /**
   * Declares ServiceException only. ROOT-only by the type default.
   */
  public abstract void reRegisterClientsForVc(String vCenterCid)
    throws ServiceException;
  
  /**
   * Returns replication plugins as a HashMap keyed by Integer.
   */
  public abstract HashMap<Integer, String> getReplPlugins()
    throws RemoteException, ServiceException;
  
  public abstract String getReplPluginFlagDescription(int pluginKind, String name)
    throws RemoteException, ServiceException;
  
  /**
   * Both byte totals are returned as double rather than long. ROOT-only.
   */
  public abstract double getClientBytesProtected(String fqdn)
    throws RemoteException, ServiceException;
  
  public abstract double getDomainBytesProtected(String domain)
    throws RemoteException, ServiceException;
  
  /**
   * Needs the CHECK_MEMBER_FOR_DOMAIN authority and nothing else. No DomainAuthorizationControl
   * call is made on the domains or memberCid.
   */
  @PreAuthorize("hasAuthority('CHECK_MEMBER_FOR_DOMAIN')")
  public abstract boolean checkMemberForDomain(String domain, String memberDomain, String memberCid)
    throws ServiceException;
  
  public abstract Map<String, Client> getCidToClientMap()
    throws ServiceException, RemoteException;
  
  /**
   * No throws clause, so only unchecked exceptions can leave it. ROOT-only.
   */
  public abstract void initializeProxyProtection(VmwareProxyClient proxyClient, LoginPrincipal loginPrincipal, boolean enable);
  
  public abstract void setProxyGroupProtection(String proxyCid, LoginPrincipal loginPrincipal);
  
  /**
   * Declares ServiceException only.
   */
  public abstract List<ClientReplicaLocation> getReplicatedLocationsList(String cid)
    throws ServiceException;
  
  /**
   * Takes a Client, a Group, a WID and pid, with startTime in epoch milliseconds, an explicit
   * TimeZone and an HLE-backup flag. ROOT-only.
   */
  public abstract RetentionTags getRetentionTags(Client client, Group group, String WID, int pid, long startTime, TimeZone timeZone, boolean isHleBackup)
    throws RemoteException, ServiceException;
}
