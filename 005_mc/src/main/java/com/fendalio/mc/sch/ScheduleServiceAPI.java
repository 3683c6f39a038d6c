/*
 * Declares the schedule service's operations on schedule descriptors and its scheduler controls,
 * with a Spring Security rule applying to each. The type-level ROOT rule covers the methods that
 * carry no annotation of their own, and a method-level @PreAuthorize replaces it. Most ADMIN rules
 * also call the DomainAuthorizationControl bean on an argument. Access then depends on the
 * caller's rights to the domain named in, or derived from, that argument.
 */
package com.fendalio.mc.sch;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.util.EventServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.Vector;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * ScheduleService API. This service manages program execution schedules.
 * Information about each schedule is held in Schedule Descriptors.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface ScheduleServiceAPI extends ServiceAPILocal {
	/**
	 * No annotation here, so this method and the next fall under the type-level ROOT rule.
	 */
	public void setDefaultScheduleID(String schedID) throws RemoteException, ServiceException;
	public void resetDefaultScheduleID() throws RemoteException, ServiceException;
	
	/**
	 * Repeats the type-level ROOT rule, so this overload is ROOT-only. The domain overload below
	 * admits ADMIN callers for their own domain.
	 */
	@PreAuthorize("hasAuthority('ROOT')")
	public Vector<ScheduleDescriptor> getScheduleList() throws RemoteException, ServiceException, EventServiceException;
	
	/**
	 * #domain binds to the parameter by name, so renaming the parameter must be matched in the
	 * expression.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	public Vector<ScheduleDescriptor> getScheduleList(String domain) throws RemoteException, ServiceException, EventServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	public Vector<String> getScheduleNameList(String domain) throws RemoteException, ServiceException;
	
	/**
	 * Unannotated, so ROOT only.
	 */
	public Vector<ScheduleDescriptor> getReplicatedScheduleDescriptors(String schedNameTemplate) throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
	public Vector<ScheduleDescriptor> getScheduleListInclusive(String domain) throws RemoteException, ServiceException, EventServiceException;
	
	public SortedSet<String> getScheduleNameSortedSet() throws RemoteException, ServiceException;
	
	/**
	 * The domain is read from the descriptor, so the check calls getDomain on the argument before
	 * the method runs.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#schedDesc.getDomain())")
	public ScheduleDescriptor update(ScheduleDescriptor schedDesc, LoginPrincipal userName) throws RemoteException, ServiceException, EventServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#schedDesc.getDomain())")
	public ScheduleDescriptor add(ScheduleDescriptor schedDesc, LoginPrincipal userName) throws RemoteException, ServiceException, EventServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#fqn)")
	public AppStatus removeByName(String fqn, LoginPrincipal userName) throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#schedDesc.getDomain())")
	public AppStatus remove(ScheduleDescriptor schedDesc, LoginPrincipal userName) throws RemoteException, ServiceException;
	
	/**
	 * Domain rights are resolved from a schedule ID here. getSchedule below has no annotation and
	 * needs ROOT.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByScheduleID(#schedID)")
	public ScheduleDescriptor getDescriptor(String schedID) throws ServiceException;
	
	public Schedule getSchedule(String sched_id) throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#schedDesc.getDomain())")
	public ScheduleDescriptor duplicate(ScheduleDescriptor schedDesc, LoginPrincipal userName) throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ROOT')")
	public AppStatus enableGroupScheduler(boolean flag, LoginPrincipal userName) throws RemoteException, ServiceException;
	
	/**
	 * This is the only rule granted to ACTIVITY_OPERATOR. Reading status needs neither ADMIN nor a
	 * domain check, while enabling the scheduler above requires ROOT.
	 */
	@PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
	public SchedulerControl groupSchedulerStatus() throws RemoteException, ServiceException;
	
	/**
	 * ADMIN alone, with no domain check, unlike publishScheduledEvent below, which checks the
	 * descriptor's domain.
	 */
	@PreAuthorize("hasAuthority('ADMIN')")
	public ScheduleDescriptor reCalcSchedule(ScheduleDescriptor sd) throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#sd.getDomain())")
	public void publishScheduledEvent(ScheduleDescriptor sd, LoginPrincipal userName) throws RemoteException, ServiceException;
	
	/**
	 * The string argument itself is passed to the domain check.
	 */
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#sDeleteMe)")
	public void deleteReplicationTree(String sDeleteMe) throws RemoteException, ServiceException;
	
	@PreAuthorize("hasAuthority('ADMIN')")
	public ArrayList<ArrayList<ScheduleDescriptor>> checkMaintenanceScheduleForConflicts(
			MaintenanceWindowsInfo maintWindows) throws ServiceException, RemoteException;
	
	@PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#sdGroup.getDomain())")
	public int checkGroupScheduleForConflicts(ScheduleDescriptor sdGroup,
           MaintenanceWindowsInfo dpnMaintWindows) throws ServiceException, RemoteException;

    /**
     * Setting this flag needs ROOT through the type-level rule, while reading it below needs only
     * ADMIN.
     */
    public void setHcSchedulerDisabled(boolean b) throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ADMIN')")
    public boolean getHcSchedulerDisabled() throws ServiceException, RemoteException;
}
