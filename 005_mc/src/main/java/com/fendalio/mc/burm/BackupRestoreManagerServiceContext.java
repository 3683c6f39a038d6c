/*
 * Exposes the backup and restore manager's operations to remote callers by forwarding each call to
 * a local service object. Every public operation takes the same two steps. First it calls
 * env.invokeService with the local service, a method-name string and subj, where env and subj come
 * from ServiceContextImpl. Only then does it call the matching method on the local service and
 * return that result unchanged. The local service must be supplied through setService before any
 * operation runs, and operations that take a LoginPrincipal forward the principal obtained from
 * env instead of the caller's argument.
 */
package com.fendalio.mc.burm;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppBackupHistory;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.BackupBrowseContent;
import com.fendalio.mc.app.SnapupAndContents;
import com.fendalio.mc.cr.BrowseTypeEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.dpn.ActivityErrors;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.vmware.VAppBackupDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.wo.WOStatus;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Implements the remote interface by pure delegation: no method changes arguments or results,
 * apart from the principal substitution, the null criteria that the two-argument getBackup fills
 * in, and getLocalBackup, which calls a method with a different name.
 */
public class BackupRestoreManagerServiceContext
extends ServiceContextImpl
implements BackupRestoreManagerServiceRemoteAPI {
  /**
   * The local implementation that receives every forwarded call; it stays null until setService
   * assigns it, so a call that reaches a service method before then throws NullPointerException.
   */
  private BackupRestoreManagerServiceAPI service;
  
  // Service name.
  public static final String SERVICE_NAME = "com.fendalio.mc.burm.BackupRestoreManagerService";

  /**
   * Hands the node straight to ServiceContextImpl; the service reference is not set here and needs
   * a separate setService call before the context is usable.
   */
  public BackupRestoreManagerServiceContext(Node node) throws RemoteException {
    super(node);
  }

  /**
   * Narrows the generic local service to this manager's API with a cast, so an object that does
   * not implement BackupRestoreManagerServiceAPI throws ClassCastException and leaves the previous
   * reference in place.
   */
  public void setService(ServiceAPILocal s) {
    service = (BackupRestoreManagerServiceAPI) s;
  }

  public Hashtable<String, GroupStatistics> accrueGroupStatistics(
    String domain)
  throws RemoteException, ServiceException {
    // invokeService runs before the delegation, so if it throws, the local service is never
    // reached; every method below keeps this same order, and reordering would let the service run
    // even when that call fails.
    env.invokeService(service, "accrueGroupStatistics", subj);
    return service.accrueGroupStatistics(domain);
  }
  
  public Hashtable<String, HleStatistics> accrueHleStatistics(
    String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "accrueHleStatistics", subj);
    return service.accrueHleStatistics(domain);
  }
  
  public Map<String, String> getActivityData(
    String cid, int pid, String sid)
  throws ServiceException, RemoteException {
    // Both getActivityData overloads report the same name to invokeService, so the name string
    // alone does not show whether the String sid form or the int labelNum form was called.
    env.invokeService(service, "getActivityData", subj);
    return service.getActivityData(cid, pid, sid);
  }
  
  public Map<String, String> getActivityData(
    String cid, int pid, int labelNum)
  throws ServiceException, RemoteException {
    env.invokeService(service, "getActivityData", subj);
    return service.getActivityData(cid, pid, labelNum);
  }
  
  /**
	 * @param  snapup A client backup.
	 * @return        A map whose key is an "About" tab column name and value
	 *                is an "About" tab column value.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
  public Map<String, String> getBackupInfo(AppSnapup snapup)
  throws ServiceException, RemoteException {
    env.invokeService(service, "getBackupInfo", subj);
    return service.getBackupInfo(snapup);
  }
  
  public TreeMap<String, AggregateFileStat> getAggregateSnapupFileStats(
    String cid, FileStats fileStats)
  throws ServiceException, RemoteException {
    env.invokeService(service, "getAggregateSnapupFileStats", subj);
    return service.getAggregateSnapupFileStats(cid, fileStats);
  }
  
  public Vector<BackupBrowseContent> getArchiveContents(
			String client_id, String pre_label_num, String showDir,
			Integer showType, LoginPrincipal logon, String ffCriteria, String rsCriteria)
  throws RemoteException, ServiceException {
    // The logon argument has no effect: env.getLoginPrincipal() is forwarded in its place, so
    // whatever principal a remote caller passes, the service sees the context's own.
    env.invokeService(service, "getArchiveContents", subj);
    return service.getArchiveContents(client_id, pre_label_num, showDir,
			  showType, env.getLoginPrincipal(), ffCriteria, rsCriteria);
  }
  
  public Vector<BackupBrowseContent> getArchiveContents(AppSnapup snapup, String rootDir, 
			String resourceId, Hashtable resAttributes, LoginPrincipal loginPrincipal, String rsCriteria, 
			BrowseTypeEnum type)
  throws ServiceException, RemoteException {
    // Browses by a snapup object instead of a client id and label number; loginPrincipal is
    // replaced by the context's principal here as well.
    env.invokeService(service, "getArchiveContents", subj);
    return service.getArchiveContents(snapup, rootDir, resourceId, resAttributes, env.getLoginPrincipal(), rsCriteria, type);
  }
  
  public Vector<BackupBrowseContent> getArchiveContents(String client_id, String pre_label_num, String showDir, 
			Integer showType, String resourceId, Hashtable resAttributes, LoginPrincipal loginPrincipal, String rsCriteria)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getArchiveContents", subj);
    // resourceId and resAttributes pass through unchanged; the raw Hashtable is not copied or
    // checked at this layer.
    return service.getArchiveContents(client_id, pre_label_num, showDir,
			  showType, resourceId, resAttributes, env.getLoginPrincipal(), rsCriteria);
  }

  public Vector<BackupBrowseContent> getArchiveContents(String client_id, String pre_label_num, String showDir, 
			Integer showType, String resourceId, Hashtable resAttributes, boolean browseVmDisks, LoginPrincipal loginPrincipal, String rsCriteria)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getArchiveContents", subj);
    // Same as the eight-argument resource overload, except that browseVmDisks is passed through
    // between resAttributes and the principal.
    return service.getArchiveContents(client_id, pre_label_num, showDir,
			  showType, resourceId, resAttributes, browseVmDisks, env.getLoginPrincipal(), rsCriteria);
  }
  
  public Vector<BackupBrowseContent> getArchiveContents(String client_id, String pre_label_num, String showDir, 
			Integer showType, String resourceId, Hashtable resAttributes, LoginPrincipal loginPrincipal, String rsCriteria, 
			BrowseTypeEnum type)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getArchiveContents", subj);
    // Adds a trailing BrowseTypeEnum to the resource-based browse; all five getArchiveContents
    // overloads report the same name to invokeService, so that string cannot tell them apart.
    return service.getArchiveContents(client_id, pre_label_num, showDir,
			  showType, resourceId, resAttributes, env.getLoginPrincipal(), rsCriteria, type);
  }
  
  public Vector<SnapupAndContents> getHleArchiveContents(
    String cid, String labelnum, String query, String resourceId,
    Hashtable resAttributes, boolean browseVMware, LoginPrincipal lp)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getHleArchiveContents", subj);
    // The lp argument is not forwarded; the context's principal is used, just as in the archive
    // browse methods.
    return service.getHleArchiveContents(cid, labelnum, query, resourceId, resAttributes, browseVMware, env.getLoginPrincipal());
  }
  
  public AppSnapup getLocalBackup(String CID, String ptid)  throws ServiceException, RemoteException  {
    // Reports getLocalBackup to invokeService but delegates to the local service's two-argument
    // getBackup, passing CID and ptid through in that order.
    env.invokeService(service, "getLocalBackup", subj);
    return service.getBackup(CID, ptid);
  }
  
  public AppSnapup getBackup(String client_id, String label_num)
  throws ServiceException, RemoteException {
    env.invokeService(service, "getBackup", subj);
    // Fills in null for rsCriteria, so this behaves as the three-argument form with no criteria;
    // for example, getBackup("c1", "5") reaches service.getBackup("c1", "5", null).
    return service.getBackup(client_id, label_num, null);
  }
  
	public AppSnapup getBackup(String client_id, String label_num, String rsCriteria)
	  throws ServiceException, RemoteException {
	  env.invokeService(service, "getBackup", subj);
	  // Both getBackup overloads report the same name to invokeService, while getLocalBackup
	  // reports its own name even though it reaches a getBackup on the service.
	  return service.getBackup(client_id, label_num, rsCriteria);
	}
	
  public Vector<AppBackupHistory> getBackupHistory(String CID, String ffCriteria)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getBackupHistory", subj);
    return service.getBackupHistory(CID, ffCriteria);
  }
  
  public Vector<GroupDescriptor> getBranchGroupList(String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getBranchGroupList", subj);
    return service.getBranchGroupList(domain);
  }
  
  public Vector<RetentionPolicyDescriptor> getBranchRetentionList(
    String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getBranchRetentionList", subj);
    return service.getBranchRetentionList(domain);
  }
  
  public Vector<ScheduleDescriptor> getBranchScheduleList(String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getBranchScheduleList", subj);
    return service.getBranchScheduleList(domain);
  }
  
  public Vector<SnapsetDescriptor> getBranchSnapsetList(String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getBranchSnapsetList", subj);
    return service.getBranchSnapsetList(domain);
  }
  
  public Vector<AppSnapup> getClientArchives(String CID, Date earliest, Date latest)
  throws RemoteException, ServiceException {
    // earliest and latest are passed unchanged; this layer does no null or ordering check on the
    // range.
    env.invokeService(service, "getClientArchives", subj);
    return service.getClientArchives(CID, earliest, latest);
  }
  
  public Vector<AppSnapup> getClientArchivesWithRetention(
    String cid, String retentionPolicy)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getClientArchivesWithRetention", subj);
    return service.getClientArchivesWithRetention(cid, retentionPolicy);
  }
  
  public Vector<GroupDescriptor> getGroupList(String domain)
  throws RemoteException, ServiceException, EventServiceException {
    // This method and the other three group and snapset list methods that declare
    // EventServiceException let it propagate from the service unwrapped.
    env.invokeService(service, "getGroupList", subj);
    return service.getGroupList(domain);
  }
  
  public Vector<GroupDescriptor> getGroupListInclusive(String domain)
  throws RemoteException, ServiceException, EventServiceException {
    env.invokeService(service, "getGroupListInclusive", subj);
    return service.getGroupListInclusive(domain);
  }

  public Vector<String> getGroupNameList(String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getGroupNameList", subj);
    return service.getGroupNameList(domain);
  }
  
  public ActivityErrors getJobErrorCodeCounts(
    String cid, int pid, String sid)
  throws ServiceException, RemoteException {
    // Both getJobErrorCodeCounts overloads report one name to invokeService; they differ only in
    // whether the third argument is a String sid or an int label number.
    env.invokeService(service, "getJobErrorCodeCounts", subj);
    return service.getJobErrorCodeCounts(cid, pid, sid);
  }
  
  public ActivityErrors getJobErrorCodeCounts(
	    String cid, int pid, int labelNumber)
	  throws ServiceException, RemoteException {
	    env.invokeService(service, "getJobErrorCodeCounts", subj);
	    return service.getJobErrorCodeCounts(cid, pid, labelNumber);
	}
  
  public Vector<AppReplBackup> getReplBackups(String cid, int pid, String wid) throws ServiceException, RemoteException {
	env.invokeService(service, "getReplBackups", subj);
	// wid and the other arguments pass through unchanged; the result Vector comes straight from
	// the service.
	return service.getReplBackups(cid, pid, wid);
  }
  
  public Vector<SnapsetDescriptor> getSnapsetList(String domain)
  throws RemoteException, ServiceException, EventServiceException {
    env.invokeService(service, "getSnapsetList", subj);
    return service.getSnapsetList(domain);
  }
  
  public Vector<SnapsetDescriptor> getSnapsetListInclusive(String domain)
  throws RemoteException, ServiceException, EventServiceException {
    env.invokeService(service, "getSnapsetListInclusive", subj);
    return service.getSnapsetListInclusive(domain);
  }
  
  public Vector<String> getSnapsetNameList(String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getSnapsetNameList", subj);
    return service.getSnapsetNameList(domain);
  }
  
  public FileStats getSnapupFileStats(String cid, String labelNumber)
  throws ServiceException, RemoteException {
    env.invokeService(service, "getSnapupFileStats", subj);
    return service.getSnapupFileStats(cid, labelNumber);
  }
  
  public SnapupLogWorkorder getSnapupLogWorkorder(String cid, String labelNumber)
  throws ServiceException, RemoteException {
    env.invokeService(service, "getSnapupLogWorkorder", subj);
    return service.getSnapupLogWorkorder(cid, labelNumber);
  }

  /**
   * Returns a descriptor object containing per-VM snapup configuration information.
   * 
   * @param clientId
   * @param labelNumber
   * @return the per-VM snapup configuration information
   * @throws com.fendalio.asn.service.ServiceException
   * @throws java.rmi.RemoteException
   */
  public VmBackupConfigDescriptor getVmBackupConfig(String clientId, String labelNumber)
    throws ServiceException, RemoteException {
    env.invokeService(service, "getVmBackupConfig", subj);
    return service.getVmBackupConfig(clientId,labelNumber);
  }

  /**
   * Returns a descriptor object containing per-VmWare-vApp snapup configuration information.
   * 
   * @param clientId
   * @param labelNumber
   * @return the per-vApp snapup configuration information
   * @throws com.fendalio.asn.service.ServiceException
   * @throws java.rmi.RemoteException
   */
  public VAppBackupDescriptor getVAppBackupConfig(String clientId, String labelNumber)
    throws RemoteException, ServiceException {
    env.invokeService(service, "getVAppBackupConfig", subj);
    return service.getVAppBackupConfig(clientId,labelNumber);
  }
  
  public Vector<WOStatus> getWOStatus(String rsCriteria)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getWOStatus", subj);
    // The single criteria string is forwarded as given, including null.
    return service.getWOStatus(rsCriteria);
  }
  
  public String getWaitingWorkOrder(String client_id, String partial_wid, String domain)
  throws RemoteException, ServiceException {
    env.invokeService(service, "getWaitingWorkOrder", subj);
    return service.getWaitingWorkOrder(client_id, partial_wid, domain);
  }
  
  public AppStatus removeBackup(AppSnapup snapup, LoginPrincipal lp)
  throws ServiceException, RemoteException {
    // The mutating calls removeBackup, updateBackupExpirationDate, updateBackupRetention and
    // lockReplica discard their lp or loginPrincipal argument and pass the context's principal,
    // then return the service's AppStatus as is.
    env.invokeService(service, "removeBackup", subj);
    return service.removeBackup(snapup, env.getLoginPrincipal());
  }

  public AppStatus updateBackupExpirationDate(
    AppSnapup snapup, Date date, LoginPrincipal lp)
  throws ServiceException, RemoteException {
    env.invokeService(service, "updateBackupExpirationDate", subj);
    // date is passed unchanged, so a null or past date reaches the service unchecked.
    return service.updateBackupExpirationDate(snapup, date, env.getLoginPrincipal());
  }
  
  public AppStatus updateBackupRetention(AppSnapup snapup, String name, LoginPrincipal lp)
  throws ServiceException, RemoteException {
    env.invokeService(service, "updateBackupRetention", subj);
    return service.updateBackupRetention(snapup, name, env.getLoginPrincipal());
  }  
  
  public HashMap<String, String> getLocaleMap()
  throws ServiceException, RemoteException {
    env.invokeService(service, "getLocaleMap", subj);
    return service.getLocaleMap();
  }
  
  public AppStatus lockReplica(AppReplBackup appReplBackup, boolean changeTo, LoginPrincipal loginPrincipal)
	 throws ServiceException, RemoteException {
    env.invokeService(service, "lockReplica", subj);
    // changeTo is forwarded as given; this layer does not compare it with the replica's current
    // state.
    return service.lockReplica(appReplBackup, changeTo, env.getLoginPrincipal());
  }
  
  public AppStatus checkDdrHost(AppSnapup snapup, LoginPrincipal loginPrincipal, int timeOutInSeconds, boolean byDdrIndex)
  throws ServiceException, RemoteException {
    env.invokeService(service, "checkDdrHost", subj);
    // timeOutInSeconds and byDdrIndex pass through unvalidated, so a zero or negative timeout
    // reaches the service as is.
    return service.checkDdrHost(snapup, env.getLoginPrincipal(), timeOutInSeconds, byDdrIndex);
  }
}
