/*
 * Front end for the schedule service. Each method first calls env.invokeService with the wrapped
 * service, its own method name and subj. It then forwards to the same method on the
 * ScheduleServiceAPI set through setService and returns that result. setService must run before
 * any forwarding call, since service starts null. Methods that take a LoginPrincipal ignore the
 * caller's value and pass env.getLoginPrincipal() instead, so the acting user comes from the
 * context's environment. env and subj are inherited from ServiceContextImpl.
 */
package com.fendalio.mc.sch;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.util.EventServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

public class ScheduleServiceContext extends ServiceContextImpl implements
        ScheduleServiceRemoteAPI {

	private ScheduleServiceAPI service;
	public static final String SERVICE_NAME = "com.fendalio.mc.sch.ScheduleService";

	/**
	 * Only hands the node to ServiceContextImpl. The service is attached later through setService.
	 */
	public ScheduleServiceContext(Node node) throws RemoteException {
		super(node);
	}

	/**
	 * The cast throws ClassCastException if the given service does not implement
	 * ScheduleServiceAPI. A null argument is stored as null.
	 */
	public void setService(ServiceAPILocal s) {
		service = (ScheduleServiceAPI) s;
	}

	@Override
	public ScheduleDescriptor add(ScheduleDescriptor schedDesc, LoginPrincipal userName)
	        throws RemoteException, ServiceException, EventServiceException {
		// invokeService runs before the delegate, so if it throws, the service's add is never
		// reached. Exceptions from the service itself propagate unchanged.
		env.invokeService(service, "add", subj);
		return service.add(schedDesc, env.getLoginPrincipal());
	}

	@Override
	public int checkGroupScheduleForConflicts(ScheduleDescriptor sdGroup,
	        MaintenanceWindowsInfo mwi) throws ServiceException,
	        RemoteException {
		// This method, like the others without a principal argument, forwards its arguments
		// unchanged.
		env.invokeService(service, "checkGroupScheduleForConflicts", subj);
		return service.checkGroupScheduleForConflicts(sdGroup, mwi);
	}

	@Override
	public ArrayList<ArrayList<ScheduleDescriptor>> checkMaintenanceScheduleForConflicts(
	        MaintenanceWindowsInfo mwi) throws ServiceException,
	        RemoteException {
		env.invokeService(service, "checkMaintenanceScheduleForConflicts", subj);
		return service.checkMaintenanceScheduleForConflicts(mwi);
	}

	@Override
	public void deleteReplicationTree(String sDeleteMe)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "deleteReplicationTree", subj);
		service.deleteReplicationTree(sDeleteMe);
	}

	@Override
	public ScheduleDescriptor duplicate(ScheduleDescriptor schedDesc, LoginPrincipal UserName)
	        throws RemoteException, ServiceException {
		// The UserName parameter is not used, and the environment's principal is passed instead.
		env.invokeService(service, "duplicate", subj);
		return service.duplicate(schedDesc, env.getLoginPrincipal());
	}

	@Override
	public AppStatus enableGroupScheduler(boolean flag, LoginPrincipal userName)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "enableGroupScheduler", subj);
		return service.enableGroupScheduler(flag, env.getLoginPrincipal());
	}

	@Override
	public ScheduleDescriptor getDescriptor(String schedID)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "getDescriptor", subj);
		return service.getDescriptor(schedID);
	}

	@Override
	public boolean getHcSchedulerDisabled() throws ServiceException,
	        RemoteException {
		env.invokeService(service, "getHcSchedulerDisabled", subj);
		// A query with no arguments, whose result is whatever the service returns. Nothing here
		// caches it.
		return service.getHcSchedulerDisabled();
	}

	@Override
	public Vector<ScheduleDescriptor> getScheduleList()
	        throws RemoteException, ServiceException, EventServiceException {
		// Both getScheduleList overloads report the same name, getScheduleList, to invokeService.
		// The name given there therefore does not distinguish the ROOT-only overload from the
		// domain one.
		env.invokeService(service, "getScheduleList", subj);
		return service.getScheduleList();
	}
	@Override
	public Vector<ScheduleDescriptor> getScheduleList(String domain)
	        throws RemoteException, ServiceException, EventServiceException {
		env.invokeService(service, "getScheduleList", subj);
		return service.getScheduleList(domain);
	}

	@Override
	public Vector<ScheduleDescriptor> getScheduleListInclusive(String domain)
	        throws RemoteException, ServiceException, EventServiceException {
		env.invokeService(service, "getScheduleListInclusive", subj);
		return service.getScheduleListInclusive(domain);
	}
	
	@Override
	public Vector<String> getScheduleNameList(String domain)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "getScheduleNameList", subj);
		return service.getScheduleNameList(domain);
	}

	@Override
	public SchedulerControl groupSchedulerStatus() throws RemoteException,
	        ServiceException {
		env.invokeService(service, "groupSchedulerStatus", subj);
		return service.groupSchedulerStatus();
	}

	@Override
	public void publishScheduledEvent(ScheduleDescriptor sd, LoginPrincipal userName)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "publishScheduledEvent", subj);
		service.publishScheduledEvent(sd, env.getLoginPrincipal());
	}

	@Override
	public ScheduleDescriptor reCalcSchedule(ScheduleDescriptor sd)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "reCalcSchedule", subj);
		return service.reCalcSchedule(sd);
	}

	@Override
	public AppStatus remove(ScheduleDescriptor schedDesc, LoginPrincipal userName)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "remove", subj);
		// remove and removeByName both swap in the environment's principal and return the
		// service's AppStatus unchanged.
		return service.remove(schedDesc, env.getLoginPrincipal());
	}

	@Override
	public AppStatus removeByName(String fqn, LoginPrincipal userName)
	        throws RemoteException, ServiceException {
		env.invokeService(service, "removeByName", subj);
		return service.removeByName(fqn, env.getLoginPrincipal());
	}

	@Override
	public ScheduleDescriptor update(ScheduleDescriptor schedDesc, LoginPrincipal userName)
	        throws RemoteException, ServiceException, EventServiceException {
		env.invokeService(service, "update", subj);
		return service.update(schedDesc, env.getLoginPrincipal());
	}

}
