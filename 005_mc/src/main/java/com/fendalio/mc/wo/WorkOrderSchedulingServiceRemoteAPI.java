package com.fendalio.mc.wo;

import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;

import java.rmi.RemoteException;

/**
 * The interface from the WorkOrderSchedule Service that defines the methods used to retrieve
 * information about WorkOrders
 * 
 */
public interface WorkOrderSchedulingServiceRemoteAPI extends ServiceAPI {


    /**
     * cancel a group backup all the work orders that are related to this one are canceled
     * 
     * @param wid - group workorder id
     * @return if the group was canceled, then true.
     */
    public boolean cancelGroupBackup(String wid) throws ServiceException, RemoteException;


    /**
     * These four methods form the remote surface. Adding one requires a Method handle and hash in
     * the stub and a delegating method in the context.
     */
    public void clearCompletedJobs() throws ServiceException, RemoteException;

    public StringBuffer dumpJobs() throws RemoteException, ServiceException;

    public boolean getBackupDispatcherSuspended() throws RemoteException, ServiceException;
    
    
}
