package com.fendalio.mc.dpn;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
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

/**
 * Remote-facing wrapper around a DPNProxyServiceAPI. Every method follows one pattern:
 * env.invokeService is called with the service, the method name and subj before the call is
 * delegated, so any check or failure it raises stops the delegated call from running.
 */
public class DPNProxyServiceContext extends ServiceContextImpl implements
		DPNProxyServiceRemoteAPI {

	/** service that this context uses to access my service */
	private DPNProxyServiceAPI service;

	/**
	 * Fully qualified service name for this proxy. It must stay in step with how the service is
	 * registered and looked up.
	 */
	public static final String SERVICE_NAME = "com.fendalio.mc.dpn.DPNProxyService";

	/**
	 * Construct a DPNProxyServiceContext remote implementation.
	 * 
	 * @param node
	 *            node containing service
	 * @exception java.rmi.RemoteException
	 */
	public DPNProxyServiceContext(Node node) throws RemoteException {
		// service is left unset here and is only assigned by setService.
		super(node);
	}

	/**
	 * connect this context to access a specific service implementation instead
	 * of locating that service in the service registry.
	 * 
	 * @param s
	 *            a DPNProxyServiceAPI implementation
	 */
	public void setService(ServiceAPILocal s) {
		// The unchecked cast throws ClassCastException if s is not a DPNProxyServiceAPI. Until
		// this runs, service is null and every delegating method fails with NullPointerException
		// once invokeService returns.
		service = (DPNProxyServiceAPI) s;
	}

	/**
	 * Add a new alias name for the CID.
	 * 
	 * @param sFqName
	 *            the fully qualified path specifying the alias to add
	 * @param sNew
	 *            the alias to add
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public void aliasCID(String sFqName, String sNew) throws RemoteException,
			ServiceException {
		// The name passed to invokeService must match the method it guards; a copied name would
		// report or check the wrong operation.
		env.invokeService(service, "aliasCID", subj);
		// Runs only if invokeService returned without throwing.
		service.aliasCID(sFqName, sNew);
	}

	/**
	 * Performs a simple read test over root.
	 * 
	 * @return true if read successful
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public boolean canRootRead() throws RemoteException, ServiceException {
		env.invokeService(service, "canRootRead", subj);
		return service.canRootRead();
	}

	/**
	 * Performs a simple write test over root.
	 * 
	 * @return true if write test successful
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public boolean canRootWrite() throws RemoteException, ServiceException {
		env.invokeService(service, "canRootWrite", subj);
		return service.canRootWrite();
	}

	/**
	 * Cancels the checkpoint validation.
	 * 
	 * @param userName
	 *            ignored; the caller's login principal is used
	 * @return AppStatus
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus cancelCheckPointValidation(LoginPrincipal userName)
			throws RemoteException, ServiceException {
		env.invokeService(service, "cancelCheckPointValidation", subj);
		// The userName argument is never read here. The principal always comes from env, so a
		// remote caller cannot act under another identity by passing a different principal.
		return service.cancelCheckPointValidation(env.getLoginPrincipal());
	}

	/**
	 * Instructs the DPN to create a checkpoint.
	 * 
	 * @param overriMS
	 *            true to override maintenance windows
	 * @param userName
	 *            ignored; the caller's login principal is used
	 * @return appStatus the status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus createCheckPoint(boolean overriMS,
			LoginPrincipal userName) throws RemoteException, ServiceException {

		// Both createCheckPoint overloads pass the same name, "createCheckPoint", so invokeService
		// cannot tell them apart by name.
		env.invokeService(service, "createCheckPoint", subj);
		// overriMS is passed through unchanged, while userName is replaced by the env login
		// principal.
		return service
				.createCheckPoint(overriMS, env.getLoginPrincipal() );
	}


	/**
	 * Instructs the DPN to create a checkpoint.
	 * 
	 * @param overriMS
	 *            true to override maintenance windows
	 * @param userName
	 *            ignored; the caller's login principal is used
	 * @param asynchronous
	 *            true to run the operation asynchronously
	 * @return appStatus the status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus createCheckPoint(boolean overriMS,
			LoginPrincipal userName, boolean asynchronous)
			throws RemoteException, ServiceException {

		// Same guard name as the two-argument overload; only the asynchronous flag differs in what
		// is forwarded.
		env.invokeService(service, "createCheckPoint", subj);
		return service
				.createCheckPoint(overriMS, env.getLoginPrincipal(),
						 asynchronous);
	}

	/**
	 * Performs a flush operation on the DPN server.
	 * 
	 * @param label
	 *            a label for the flush
	 * @return AppStatus the status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus flush(String label) throws RemoteException,
			ServiceException {
		env.invokeService(service, "flush", subj);
		// label is forwarded unchanged; this layer does no null or empty check.
		return service.flush(label);
	}

	/**
	 * Waits for the flush to complete.
	 * 
	 * @return AppStatus the status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus waitForFlushComplete() throws RemoteException,
			ServiceException {
		env.invokeService(service, "waitForFlushComplete", subj);
		// Whether this blocks, and for how long, depends entirely on the service implementation;
		// no timeout is applied here.
		return service.waitForFlushComplete();
	}

	/**
	 * Performs a local flush operation on the DPN server.
	 * 
	 * @return AppStatus the status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus flushLocal() throws RemoteException, ServiceException {
		env.invokeService(service, "flushLocal", subj);
		return service.flushLocal();
	}

	/**
	 * Get the nodes DPN aggregate state.
	 * 
	 * @return int the aggregate DPN state
	 * @exception ServiceException
	 *                on error
	 */
	public int getAggregateSystemState() throws RemoteException,
			ServiceException {
		env.invokeService(service, "getAggregateSystemState", subj);
		return service.getAggregateSystemState();
	}

	/**
	 * Gets the validated checkpoints.
	 * 
	 * @return the validated checkpoints
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public TreeSet<CheckPoint> getValidatedCheckPoints()
			throws RemoteException, ServiceException {
		env.invokeService(service, "getValidatedCheckPoints", subj);
		// Returns the service's TreeSet as-is; no copy is made at this layer.
		return service.getValidatedCheckPoints();
	}

	/**
	 * Gets the aggregate DDR state.
	 * 
	 * @return the aggregate DDR state
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public int getAggregateDdrState() throws RemoteException, ServiceException {
		env.invokeService(service, "getAggregateDdrState", subj);
		return service.getAggregateDdrState();
	}

	/**
	 * Gets the DPN id.
	 * 
	 * @return the DPN id
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDpnID() throws RemoteException, ServiceException {
		env.invokeService(service, "getDpnID", subj);
		return service.getDpnID();
	}

	/**
	 * Gets the checkpoints.
	 * 
	 * @return TreeSet<CheckPoint>
	 * @exception ServiceException
	 *                on error
	 */
	public TreeSet<CheckPoint> getCheckPoints() throws RemoteException,
			ServiceException {
		env.invokeService(service, "getCheckPoints", subj);
		return service.getCheckPoints();
	}

	/**
	 * Gets a Map mapping CIDs to their full path.
	 * 
	 * @return Map mapping CIDs to paths
	 */
	public java.util.Map<java.lang.String, java.lang.String> getClientCacheWithDeleted()
			throws java.rmi.RemoteException, ServiceException {
		env.invokeService(service, "getClientCacheWithDeleted", subj);
		// Returns whatever Map the service builds, keyed by CID with paths as values.
		return service.getClientCacheWithDeleted();
	}

	/**
	 * Gets a client's fully qualified path name based on the CID.
	 * 
	 * @param cid
	 *            - the client id of the client to get the path for
	 * @return client path
	 */
	public String getClientPathFromCid(String cid) throws RemoteException,
			ServiceException {
		env.invokeService(service, "getClientPathFromCid", subj);
		return service.getClientPathFromCid(cid);
	}

	/**
	 * Get the DPN state.
	 * 
	 * @return int the DPN state
	 * @exception ServiceException
	 *                on error
	 */
	public int getDPNState() throws RemoteException, ServiceException {
		env.invokeService(service, "getDPNState", subj);
		return service.getDPNState();
	}

	/**
	 * Gets the criteria that clients use for dashboard displays.
	 * 
	 * @return DashBoardCriteria the remote dashboard criteria object
	 * @exception RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public DashBoardCriteria getDashboardCriteria() throws ServiceException,
			RemoteException {
		env.invokeService(service, "getDashboardCriteria", subj);
		return service.getDashboardCriteria();
	}

	/**
	 * Lists domains through the same guard-then-delegate pattern; the sorted order comes from the
	 * returned SortedSet.
	 */
	public SortedSet<String> getDomains() throws ServiceException,
			RemoteException {
		env.invokeService(service, "getDomains", subj);
		return service.getDomains();
	}

	/**
	 * Gets the DPN's info object.
	 * 
	 * @return DpnInfo
	 * @exception ServiceException
	 *                on general error
	 * @exception java.rmi.RemoteException
	 *                on communications error
	 */
	public DpnInfo getDpnInfo() throws RemoteException, ServiceException {
		env.invokeService(service, "getDpnInfo", subj);
		return service.getDpnInfo();
	}

	/**
	 * getMaintenanceSuspended
	 * 
	 * @return boolean
	 * @exception java.rmi.RemoteException
	 * @exception ServiceException
	 */
	public boolean getMaintenanceSuspended() throws RemoteException,
			ServiceException {
		env.invokeService(service, "getMaintenanceSuspended", subj);
		return service.getMaintenanceSuspended();
	}

	/**
	 * Gets the DPN's maintenance windows info.
	 * 
	 * @return MaintenanceWindowsInfo
	 * @exception ServiceException
	 *                on general error
	 * @exception java.rmi.RemoteException
	 *                on communications error
	 */
	public MaintenanceWindowsInfo getMaintenanceWindowsInfo()
			throws RemoteException, ServiceException {
		env.invokeService(service, "getMaintenanceWindowsInfo", subj);
		return service.getMaintenanceWindowsInfo();
	}

	/**
	 * Gets the service exception event code.
	 * 
	 * @param ex
	 *            the service exception to check
	 * @param eventCode
	 *            default event code
	 * @return event code
	 * @exception ServiceException
	 *                on general error
	 * @exception java.rmi.RemoteException
	 *                on communications error
	 */
	public int getServiceExceptionEventCode(ServiceException ex, int eventCode)
			throws ServiceException, RemoteException {
		env.invokeService(service, "getServiceExceptionEventCode", subj);
		// Even this lookup goes through invokeService, so it can throw ServiceException itself
		// before the code is resolved.
		return service.getServiceExceptionEventCode(ex, eventCode);
	}

	/**
	 * Gets the checkpoint that is in the process of being validated.
	 * 
	 * @return CheckPoint the checkpoint being validated
	 * @exception java.rmi.RemoteException
	 *                on communications error
	 * @exception ServiceException
	 *                on general error
	 */
	public CheckPoint getValidatingCheckPoint() throws RemoteException,
			ServiceException {
		env.invokeService(service, "getValidatingCheckPoint", subj);
		return service.getValidatingCheckPoint();
	}

	/**
	 * killGarbageCollect
	 * 
	 * @param lp
	 *            ignored; the caller's login principal is used
	 * @return DPNAppStatus
	 * @exception RemoteException
	 * @exception ServiceException
	 */
	public DPNAppStatus killGarbageCollect(LoginPrincipal lp)
			throws RemoteException, ServiceException {
		env.invokeService(service, "killGarbageCollect", subj);
		// The lp argument is ignored in favour of the env login principal.
		return service.killGarbageCollect(env.getLoginPrincipal());
	}

	/**
	 * Kills the specified session(s).
	 * 
	 * @param toKill
	 *            map of sessionid-session pairs
	 * @throws ServiceException
	 *             on error
	 * @return the number of sessions killed
	 */
	public int killSessions(TreeMap<String, AppSession> toKill)
			throws java.rmi.RemoteException, ServiceException {
		env.invokeService(service, "killSessions", subj);
		// The map is forwarded whole, and the count returned is whatever the service reports.
		return service.killSessions(toKill);
	}

	/**
	 * Checks if a machine exists for a certain domain.
	 * 
	 * @param domain
	 *            domain path
	 * @param name
	 *            name of machine
	 * @exception ServiceException
	 *                on error
	 * @return true if machine exists
	 */
	public boolean machineExists(String domain, String name)
			throws RemoteException, ServiceException {
		env.invokeService(service, "machineExists", subj);
		// domain and name are forwarded as given, with no path normalisation here.
		return service.machineExists(domain, name);
	}

	/**
	 * Moves the client to a different domain.
	 *
	 * @param origPath
	 *            the original domain path of the machine to move.
	 * @param name
	 *            the name of the machine within the original path.
	 * @param dest
	 *            the new domain destination path.
	 * @param destName
	 *            the new name of the machine.
	 * @param lp
	 *            ignored; the caller's login principal is used.
	 * @exception ServiceException
	 *                on error
	 * @return true on success.
	 */
	public boolean moveMachine(String origPath, String name, String dest,
			String destName, LoginPrincipal lp) throws RemoteException,
			ServiceException {
		env.invokeService(service, "moveMachine", subj);
		// Only the principal is substituted; the four path and name arguments pass through
		// untouched.
		return service.moveMachine(origPath, name, dest, destName,
				env.getLoginPrincipal());
	}

	/**
	 * Creates a new domain with the given name and parent path.
	 * 
	 * @param parentpath
	 *            the parent path of the new domain
	 * @param name
	 *            the name of the new domain
	 * @param contact
	 *            the contact of the new domain
	 * @exception ServiceException
	 *                on error
	 * @return true on success
	 */
	public boolean newDomain(String parentpath, String name, String contact,
			LoginPrincipal lp) throws RemoteException, ServiceException {
		env.invokeService(service, "newDomain", subj);
		// lp is ignored, although the javadoc above does not list it; the env login principal is
		// used instead.
		return service.newDomain(parentpath, name, contact,
				env.getLoginPrincipal());
	}

	/**
	 * raw login to avmgr given the user id, password and domain.
	 * 
	 * @param userID
	 *            the user id
	 * @param password
	 *            the password
	 * @param domain
	 *            the domain
	 * @return login result
	 * @exception RemoteException
	 *                on System error
	 * @exception ServiceException
	 *                on General error
	 */
	public String rawAvmgrLogin(String userID, String password,
			String domain) throws RemoteException, ServiceException {
		env.invokeService(service, "rawAvmgrLogin", subj);
		// The credentials are forwarded as plain strings, and the result is returned as a String
		// without being interpreted here.
		return service.rawAvmgrLogin(domain, userID, password);
	}

	/**
	 * Instructs the server to remove the specified checkpoint.
	 * 
	 * @param cpTag
	 *            checkpoint to remove
	 * @param userName
	 *            ignored; the caller's login principal is used
	 * @return appStatus status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus removeCheckPoint(String cpTag, LoginPrincipal userName)
			throws RemoteException, ServiceException {
		env.invokeService(service, "removeCheckPoint", subj);
		// cpTag is forwarded unchanged; the env principal replaces userName.
		return service.removeCheckPoint(cpTag, env.getLoginPrincipal());
	}

	/**
	 * resumeMaint
	 * 
	 * @param lp
	 *            ignored; the caller's login principal is used
	 * @return DPNAppStatus
	 * @exception RemoteException
	 * @exception ServiceException
	 */
	public DPNAppStatus resumeMaint(LoginPrincipal lp) throws RemoteException,
			ServiceException {
		env.invokeService(service, "resumeMaint", subj);
		// The env principal replaces lp, the same as in suspendMaint.
		return service.resumeMaint(env.getLoginPrincipal());
	}

	/**
	 * Instructs the DPN to start gc.
	 * 
	 * @param override
	 *            true to override maintenance windows
	 * @param userName
	 *            ignored; the caller's login principal is used.
	 * @return DPNAppStatus the status of this operation.
	 * @exception java.rmi.RemoteException
	 *                on communication error.
	 * @exception ServiceException
	 *                on error.
	 */
	public DPNAppStatus startGarbageCollect(boolean override,
			LoginPrincipal userName) throws RemoteException, ServiceException {
		env.invokeService(service, "startGarbageCollect", subj);
		// The override flag passes through, and lp is replaced by the env principal.
		return service.startGarbageCollect(override, env.getLoginPrincipal());
	}

	/**
	 * suspendMaint
	 * 
	 * @param lp
	 *            ignored; the caller's login principal is used
	 * @return DPNAppStatus
	 * @exception RemoteException
	 * @exception ServiceException
	 */
	public DPNAppStatus suspendMaint(LoginPrincipal lp) throws RemoteException,
			ServiceException {
		env.invokeService(service, "suspendMaint", subj);
		// The env principal replaces lp, the same as in resumeMaint.
		return service.suspendMaint(env.getLoginPrincipal());
	}

	/**
	 * Updates maintenance windows info.
	 * 
	 * @param mwi
	 *            MaintenanceWindowsInfo
	 * @param lp
	 *            ignored; the caller's login principal is used
	 * @return AppStatus
	 * @exception RemoteException
	 * @exception ServiceException
	 */
	public AppStatus updateMaintenanceWindowsInfo(MaintenanceWindowsInfo mwi,
			LoginPrincipal lp) throws RemoteException, ServiceException {
		env.invokeService(service, "updateMaintenanceWindowsInfo", subj);
		// mwi is forwarded without validation, and lp is replaced by the env principal.
		return service.updateMaintenanceWindowsInfo(mwi,
				env.getLoginPrincipal());
	}

	/**
	 * Instructs the server to validate the specified checkpoint.
	 * 
	 * @param cpTag
	 *            checkpoint to validate
	 * @param overriMS
	 *            true to override maintenance windows
	 * @param userName
	 *            ignored; the caller's login principal is used
	 * @param type
	 *            the validation type
	 * @return appStatus status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus validateCheckPoint(String cpTag, boolean overriMS,
			LoginPrincipal userName, CheckpointValidationType type)
			throws RemoteException, ServiceException {
		// Both validateCheckPoint overloads share this guard name; only the asynchronous flag
		// differs in what is forwarded.
		env.invokeService(service, "validateCheckPoint", subj);
		return service.validateCheckPoint(cpTag, overriMS,
				env.getLoginPrincipal(), type);
	}

	/**
	 * Instructs the server to validate the specified checkpoint.
	 * 
	 * @param cpTag
	 *            checkpoint to validate
	 * @param overriMS
	 *            true to override maintenance windows
	 * @param userName
	 *            ignored; the caller's login principal is used
	 * @param type
	 *            the validation type
	 * @param asynchronous
	 *            true to run the validation asynchronously
	 * @return appStatus status of this operation
	 * @exception java.rmi.RemoteException
	 *                on communication error
	 * @exception ServiceException
	 *                on error
	 */
	public AppStatus validateCheckPoint(String cpTag, boolean overriMS,
			LoginPrincipal userName, CheckpointValidationType type,
			boolean asynchronous) throws RemoteException, ServiceException {
		env.invokeService(service, "validateCheckPoint", subj);
		// type and asynchronous are forwarded unchanged.
		return service.validateCheckPoint(cpTag, overriMS,
				env.getLoginPrincipal(), type, asynchronous);
	}

	/**
	 * Gets the client id for a fully qualified client name.
	 *
	 * @param fqn
	 *            the fully qualified client name
	 * @return the client id
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	@Override
	public String getClientId(String fqn) throws ServiceException, RemoteException {
		// fqn is forwarded as given.
		env.invokeService(service, "getClientId", subj);
		return service.getClientId(fqn);
	}

	/**
	 * Resolves an avmgr path to a client id.
	 *
	 * @param fqn
	 *            the fully qualified path
	 * @return the client id
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	@Override
	public String lastChanceAvmgrPathToCid(String fqn) throws RemoteException, ServiceException {
		env.invokeService(service, "lastChanceAvmgrPathToCid", subj);
		// Same guard-then-delegate pattern as getClientId, but it is a separate service call with
		// its own guard name.
		return service.lastChanceAvmgrPathToCid(fqn);
	}

	/**
	 * Get the Domain ID for a given domain name.
	 *
	 * @param dom
	 *            the domain to get the id for.
	 * @return String domain id string
	 * @exception ServiceException
	 *                on error
	 * @exception java.rmi.RemoteException
	 *                on communications error
	 */
	@Override
	public String getDomainId(String dom) throws ServiceException,
			RemoteException {
		env.invokeService(service, "getDomainId", subj);
		// dom is forwarded unchanged.
		return service.getDomainId(dom);
	}

}
