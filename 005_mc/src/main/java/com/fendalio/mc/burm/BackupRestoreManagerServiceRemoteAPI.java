/*
 * Declares the remote contract for the backup and restore manager. Every operation throws
 * RemoteException and ServiceException, and four of the list lookups also throw
 * EventServiceException. BackupRestoreManagerServiceContext implements each method by calling
 * invokeService and then the same-named method on the local service, except getLocalBackup, so
 * changing a signature here means changing the context and the local call it makes. Several
 * operations are overloaded and differ only in parameter types or a trailing argument, so callers
 * select a form by the arguments they pass.
 */
package com.fendalio.mc.burm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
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
 * Extends ServiceAPI, so any implementation, such as BackupRestoreManagerServiceContext, also
 * serves as a ServiceAPI.
 */
public interface BackupRestoreManagerServiceRemoteAPI extends ServiceAPI {
	public Hashtable<String, GroupStatistics> accrueGroupStatistics(
		String domain)
	throws RemoteException, ServiceException;

	public Hashtable<String, HleStatistics> accrueHleStatistics(
	  String domain)
	throws RemoteException, ServiceException;
	
	/**
	 * The getActivityData overloads differ only in their third parameter: a String sid selects
	 * this form, and an int such as 7 selects the labelNum form.
	 */
	public Map<String, String> getActivityData(
	  String cid, int pid, String sid)
	throws ServiceException, RemoteException;

	public Map<String, String> getActivityData(
  	String cid, int pid, int labelNum)
	throws ServiceException, RemoteException;

	public Map<String, String> getBackupInfo(AppSnapup backup)
	throws ServiceException, RemoteException;
	 
	public TreeMap<String, AggregateFileStat> getAggregateSnapupFileStats(
	  String cid, FileStats fileStats)
	throws ServiceException, RemoteException;
	
	/**
	 * In the implementation, the LoginPrincipal parameter of this and the other browse methods is
	 * not forwarded; the context's own principal replaces it, so the value a caller passes has no
	 * effect.
	 */
	public Vector<BackupBrowseContent> getArchiveContents(String client_id, String pre_label_num, String showDir, 
			Integer showType, LoginPrincipal logon, String ffCriteria, String rsCriteria)
	throws RemoteException, ServiceException;
	
	public Vector<BackupBrowseContent> getArchiveContents(String client_id, String pre_label_num, String showDir, 
			Integer showType, String resourceId, Hashtable resAttributes, LoginPrincipal loginPrincipal, String rsCriteria)
	throws RemoteException, ServiceException;
	
	/**
	 * Adds browseVmDisks just before the principal; apart from that it matches the eight-parameter
	 * resource form.
	 */
	public Vector<BackupBrowseContent> getArchiveContents(String client_id, String pre_label_num, String showDir, 
			Integer showType, String resourceId, Hashtable resAttributes, boolean browseVmDisks, LoginPrincipal loginPrincipal, String rsCriteria)
	throws RemoteException, ServiceException;
	
	/**
	 * Appends a BrowseTypeEnum to the eight-parameter resource form.
	 */
	public Vector<BackupBrowseContent> getArchiveContents(String client_id, String pre_label_num, String showDir, 
			Integer showType, String resourceId, Hashtable resAttributes, LoginPrincipal loginPrincipal, String rsCriteria, 
			BrowseTypeEnum type)
	throws RemoteException, ServiceException;
	
	/**
	 * Identifies the backup by an AppSnapup and a rootDir instead of a client id, a label number
	 * and a showDir.
	 */
	public Vector<BackupBrowseContent> getArchiveContents(AppSnapup snapup, String rootDir, 
			String resourceId, Hashtable resAttributes, LoginPrincipal loginPrincipal, String rsCriteria, 
			BrowseTypeEnum type)
	throws ServiceException, RemoteException;
	
	public Vector<SnapupAndContents> getHleArchiveContents(
		String cid, String labelnum, String query, String resourceId,
		Hashtable resAttributes, boolean browseVMware, LoginPrincipal lp)
	throws RemoteException, ServiceException;
	
	/**
	 * Implemented by passing both arguments, in order, to the local service's two-argument
	 * getBackup.
	 */
	public AppSnapup getLocalBackup(String ptid, String bakid) throws ServiceException, RemoteException;

	/**
	 * In the implementation this equals the three-argument form with rsCriteria set to null.
	 */
	public AppSnapup getBackup(String client_id, String label_num)
	throws ServiceException, RemoteException;
	
	public AppSnapup getBackup(String client_id, String label_num, String rsCriteria)
	  throws ServiceException, RemoteException;
	
	public Vector<AppBackupHistory> getBackupHistory(
		String CID, String ffCriteria)
	throws RemoteException, ServiceException;
	
	public Vector<GroupDescriptor> getBranchGroupList(String domain)
	throws RemoteException, ServiceException;

	public Vector<RetentionPolicyDescriptor> getBranchRetentionList(
		String domain)
	throws RemoteException, ServiceException;

	public Vector<ScheduleDescriptor> getBranchScheduleList(String domain)
	throws RemoteException, ServiceException;
	
	public Vector<SnapsetDescriptor> getBranchSnapsetList(String domain)
	throws RemoteException, ServiceException;
	
	public Vector<AppSnapup> getClientArchives(
		String CID, Date earliest, Date latest)
	throws RemoteException, ServiceException;
	
	public Vector<AppSnapup> getClientArchivesWithRetention(
		String cid, String retentionPolicy)
	throws RemoteException, ServiceException;
	
	/**
	 * One of the four list lookups that also declare EventServiceException; the others here
	 * declare only the two common exceptions.
	 */
	public Vector<GroupDescriptor> getGroupList(String domain)
	throws RemoteException, ServiceException, EventServiceException;
	
	public Vector<GroupDescriptor> getGroupListInclusive(String domain)
	throws RemoteException, ServiceException, EventServiceException;
	
	public Vector<String> getGroupNameList(String domain)
	throws RemoteException, ServiceException;
	  
  /**
   * Overloaded like getActivityData: the type of the third argument, String or int, decides which
   * form runs.
   */
  public ActivityErrors getJobErrorCodeCounts(
    String cid, int pid, String sid)
  throws ServiceException, RemoteException;

  public ActivityErrors getJobErrorCodeCounts(
    String cid, int pid, int labelNumber)
  throws ServiceException, RemoteException;

  public Vector<AppReplBackup> getReplBackups(
		  String cid, int pid, String wid)
    throws ServiceException, RemoteException;
  
  public Vector<SnapsetDescriptor> getSnapsetList(String domain)
	throws RemoteException, ServiceException, EventServiceException;
  
  public Vector<SnapsetDescriptor> getSnapsetListInclusive(String domain)
  throws RemoteException, ServiceException, EventServiceException;

  public Vector<String> getSnapsetNameList(String domain)
	throws RemoteException, ServiceException;

  public FileStats getSnapupFileStats(String cid, String labelNumber)
    throws ServiceException, RemoteException;

  public SnapupLogWorkorder getSnapupLogWorkorder(String cid, String labelNumber)
		throws ServiceException, RemoteException;

  public VmBackupConfigDescriptor getVmBackupConfig(String clientId, String labelNumber)
    throws ServiceException, RemoteException;

  public VAppBackupDescriptor getVAppBackupConfig(String clientId, String labelNumber)
    throws ServiceException, RemoteException;

  /**
   * The implementation names this parameter rsCriteria and forwards it unchanged.
   */
  public Vector<WOStatus> getWOStatus(String domain)
	throws RemoteException, ServiceException;
  
  public String getWaitingWorkOrder(String client_id, String partial_wid, String domain)
	throws RemoteException, ServiceException;
  
  /**
   * Returns the service's AppStatus; the implementation ignores lp and supplies the context's
   * principal, as it does for the two update methods and lockReplica.
   */
  public AppStatus removeBackup(AppSnapup snapup, LoginPrincipal lp)
	throws ServiceException, RemoteException;
  
  public AppStatus updateBackupExpirationDate(
  AppSnapup snapup, Date date, LoginPrincipal lp)
	throws ServiceException, RemoteException;

  public AppStatus updateBackupRetention(AppSnapup snapup, String name, LoginPrincipal lp)
  throws ServiceException, RemoteException;

  public HashMap<String, String> getLocaleMap()
  throws ServiceException, RemoteException;
  
  public AppStatus lockReplica(AppReplBackup appReplBackup, boolean changeTo, LoginPrincipal lp)
	throws ServiceException, RemoteException;
  
  /**
   * The timeout and byDdrIndex flag reach the service exactly as passed.
   */
  public AppStatus checkDdrHost(AppSnapup snapup, LoginPrincipal lp, int timeOutInSeconds, boolean byDdrIndex)
  throws ServiceException, RemoteException;
}
