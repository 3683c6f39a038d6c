package com.fendalio.mc.sch;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.util.EventServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * RMI interface to Schedule Service.  Provides remote methods
 * that can be called by other services and GUI components.
 */

public interface ScheduleServiceRemoteAPI extends ServiceAPI
{
    /** 
     * Get the list of existing schedule objects of all users.
     */
    Vector<ScheduleDescriptor> getScheduleList()
        throws RemoteException, ServiceException, EventServiceException;
    
    /**
     * Get the list of existing schedule objects of the named user.
     */
    Vector<ScheduleDescriptor> getScheduleList(String domain)
        throws RemoteException, ServiceException, EventServiceException;

    /**
     *  Get the list of existing schedule objects of the named user
     *  and all users subordinate to the named user, if the named
     *  user has admin privelages.
     */
    Vector<ScheduleDescriptor> getScheduleListInclusive(String domain)
        throws RemoteException, ServiceException, EventServiceException;

    /**
     * Add the given schedule object and assign a unique ID.
     * Populate the schedule with appropriate data from the system name if missing.
     */
    ScheduleDescriptor add(ScheduleDescriptor detail, LoginPrincipal userName)
        throws RemoteException, ServiceException, EventServiceException;

    /**
     * Duplicate the given schedule object.
     */
    ScheduleDescriptor duplicate(ScheduleDescriptor detail, LoginPrincipal userName)
        throws RemoteException, ServiceException;
    
    /**
     * Delete the schedule with the specified scheduleID, and all users
     * subordinate to the schedule if the system has admin privelages.
     */
    AppStatus remove(ScheduleDescriptor desc, LoginPrincipal userName)
        throws RemoteException, ServiceException;

    /**
     * Delete the named schedule.
     * 
     * @param name Is a fully qualified name
     * @param userName Is a full user name, or null
     */
    AppStatus removeByName(String name, LoginPrincipal userName)
    throws RemoteException, ServiceException;

    /**
     * Update the given schedule object, so that it can later
     * be later referenced with the specified scheduleID.
     */
    ScheduleDescriptor update(ScheduleDescriptor detail, LoginPrincipal userName)
        throws RemoteException, ServiceException, EventServiceException;
    
    /**
     * Get a copy of the Schedule object from scheduleID
     */
    ScheduleDescriptor getDescriptor(String scheduleID)
        throws RemoteException, ServiceException;

    /**
     * recalculate the time of the next execution
     */
    ScheduleDescriptor reCalcSchedule(ScheduleDescriptor detail) throws RemoteException, ServiceException;

    /**
     * Instruct the scheduler to begin processing all events for which a
     * schedule has been previously established.
     *
     * @param enabled a flag indicating whether the scheduler should be
     * turned on or off.
     *
     * @throws ServiceException general failure
     * @throws RemoteException general failure
     */
    AppStatus enableGroupScheduler(boolean enabled, LoginPrincipal userName)
        throws RemoteException, ServiceException;

    /**
     * retrieve the state of the schedule processor and any
     * associated statistics.
     *
     * @throws ServiceException general failure
     * @throws RemoteException general failure
     */
    SchedulerControl groupSchedulerStatus()
        throws RemoteException, ServiceException;

    /**
     * retrieve an indication of whether or not the hardcoded
     * schedulers have been disabled.
     *
     * @throws ServiceException general failure
     * @throws RemoteException general failure
     */
    boolean getHcSchedulerDisabled() throws ServiceException, RemoteException;
    
    /**
     * Check the maintenance schedules for conflicts with a proposed set of
     * host Maintenance Windows.
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    ArrayList<ArrayList<ScheduleDescriptor>> checkMaintenanceScheduleForConflicts(MaintenanceWindowsInfo mwi)
    throws ServiceException, RemoteException;

    /**
     * Check one group backup schedule for conflict with a proposed set of
     * host Maintenance Windows.
     * 
     * @param schedDesc Is the schedule being set or updated
     * @param mwi Is the set of Maintenance Windows proposed for the host
     * @throws ServiceException
     * @throws RemoteException
     */
    int checkGroupScheduleForConflicts(ScheduleDescriptor schedDesc, MaintenanceWindowsInfo mwi)
    throws ServiceException, RemoteException;

    /**
     * Cause a schedule event to be published.
     * @param schedDesc Describes the schedule
     * @param userName Is the user performing the operation
     * @throws ServiceException
     * @throws RemoteException
     */
    void publishScheduledEvent(ScheduleDescriptor schedDesc, LoginPrincipal userName)
    throws ServiceException, RemoteException;
    
    /**
     * Delete all the schedules associated with a replication tree.
     * @param descendant Names the root of the replication tree
     * @throws RemoteException
     * @throws ServiceException
     */
    void deleteReplicationTree(String descendant)
    throws RemoteException, ServiceException;
    
    /**
     * Get the names, fully qualified, of all the schedules that
     * are associated with the domain whose name is passed in.
     * @param fullDomainName Is a fully qualified domain name
     * @throws RemoteException
     * @throws ServiceException
     */
    public Vector<String> getScheduleNameList(String fullDomainName)
    throws RemoteException, ServiceException;
    
}
