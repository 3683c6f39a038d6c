/*
 * Declares the remote operations on the DPN proxy service: dashboard state reads, domain and
 * machine management, checkpoint create, validate and remove, flushes, maintenance and
 * garbage-collection control, and client id and path lookups. In the shown implementation,
 * DPNProxyServiceContext, each method first calls env.invokeService with the caller's subject and
 * the method's own name, then delegates to a DPNProxyServiceAPI. That delegate is held in a
 * private field set only by setService, so setService has to be called before any method here is
 * used.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.ca.DashBoardCriteria;
import com.fendalio.mc.cm.DpnInfo;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public interface DPNProxyServiceRemoteAPI extends ServiceAPI{

	// Dashboard
	public DpnInfo getDpnInfo( ) throws RemoteException, ServiceException;
	public int getAggregateSystemState() throws RemoteException, ServiceException;
	public int getDPNState() throws RemoteException, ServiceException;
	
	// DPN Server proxy methods
	public boolean machineExists( String domain, String name) throws RemoteException, ServiceException;
	/**
	 * In DPNProxyServiceContext the lp argument is ignored and env.getLoginPrincipal() is passed
	 * on instead; every LoginPrincipal parameter in this interface is handled that way, so a
	 * caller cannot act under another principal by passing one.
	 */
	public boolean newDomain( String parentpath, String name, String contact, LoginPrincipal lp) throws RemoteException, ServiceException;
	public SortedSet<String> getDomains() throws ServiceException, RemoteException;
	
	public TreeSet<CheckPoint> getCheckPoints() throws RemoteException, ServiceException;


	public AppStatus waitForFlushComplete() throws RemoteException, ServiceException;
	public AppStatus flush( String label) throws RemoteException, ServiceException;
	public AppStatus flushLocal() throws RemoteException, ServiceException;

	public AppStatus createCheckPoint( boolean override, LoginPrincipal userName) throws RemoteException, ServiceException;
	/**
	 * Both createCheckPoint overloads reach env.invokeService under the same name
	 * "createCheckPoint", so an invocation check keyed on that name covers the asynchronous form
	 * too; the flag itself goes to the delegate unchanged.
	 */
	public AppStatus createCheckPoint( boolean override, LoginPrincipal userName, boolean asynchronous) throws RemoteException, ServiceException;
	public AppStatus removeCheckPoint( String cp, LoginPrincipal userName) throws RemoteException, ServiceException;
	public AppStatus cancelCheckPointValidation( LoginPrincipal userName) throws RemoteException, ServiceException;

	public AppStatus validateCheckPoint( String cp, boolean override, LoginPrincipal userName, CheckpointValidationType type) throws RemoteException, ServiceException;
	/**
	 * As with createCheckPoint, both overloads are checked under the single name
	 * "validateCheckPoint", and type and asynchronous are forwarded as given.
	 */
	public AppStatus validateCheckPoint( String cp, boolean override, LoginPrincipal userName, CheckpointValidationType type, boolean asynchronous) throws RemoteException, ServiceException;

	public MaintenanceWindowsInfo getMaintenanceWindowsInfo( ) throws RemoteException, ServiceException;
	public AppStatus updateMaintenanceWindowsInfo( MaintenanceWindowsInfo info, LoginPrincipal lp) throws RemoteException, ServiceException;

	public CheckPoint getValidatingCheckPoint() throws RemoteException, ServiceException;

	public DPNAppStatus suspendMaint(LoginPrincipal lp) throws RemoteException, ServiceException;
	public DPNAppStatus resumeMaint(LoginPrincipal lp) throws RemoteException, ServiceException;
	public boolean getMaintenanceSuspended() throws RemoteException, ServiceException;
	
	public DPNAppStatus killGarbageCollect(LoginPrincipal lp) throws RemoteException, ServiceException;
	public DPNAppStatus startGarbageCollect(boolean override, LoginPrincipal lp) throws RemoteException, ServiceException;
	
	/**
	 * The exception and the default code are forwarded as they are; how the returned code is
	 * chosen is left to the delegate.
	 */
	public int getServiceExceptionEventCode( ServiceException ex, int defaultEventCode) throws ServiceException, RemoteException;
   public String rawAvmgrLogin( String userID, String password, String domain) throws RemoteException, ServiceException;
   public boolean moveMachine( String origPath, String name, String dest, String destName, LoginPrincipal lp) throws RemoteException, ServiceException;
   public DashBoardCriteria getDashboardCriteria( ) throws ServiceException, RemoteException;
	public String getClientPathFromCid(String cid) throws RemoteException, ServiceException;
	public Map<String, String> getClientCacheWithDeleted() throws RemoteException, ServiceException;
	public int killSessions(TreeMap<String, AppSession> toKill) throws java.rmi.RemoteException, ServiceException;
	public void aliasCID(String sFqName, String alias) throws RemoteException, ServiceException;
	public boolean canRootRead() throws RemoteException, ServiceException;
	public boolean canRootWrite() throws RemoteException, ServiceException;
	public TreeSet<CheckPoint> getValidatedCheckPoints() throws RemoteException, ServiceException;	
	public int getAggregateDdrState() throws RemoteException, ServiceException;
	public String getDpnID() throws RemoteException, ServiceException;
      /**
       * Takes a fully qualified client name and returns its client id; it is checked under its own
       * name, separately from lastChanceAvmgrPathToCid, even though both turn a path into a client
       * id.
       */
      public String getClientId( String path ) throws ServiceException, RemoteException;
      public String lastChanceAvmgrPathToCid(String fqn) throws RemoteException, ServiceException;
   public String getDomainId( String domain ) throws ServiceException, RemoteException;
}
