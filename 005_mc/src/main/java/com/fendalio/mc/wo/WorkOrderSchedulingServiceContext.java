/*
 * Server-side context that exposes four scheduling operations remotely. Each method first calls
 * env.invokeService with the method's name and subj, both inherited from ServiceContextImpl, then
 * forwards the call and its arguments to the local service object.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.Node;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;

import java.rmi.RemoteException;

/**
 * The Context
 * 
 */
public class WorkOrderSchedulingServiceContext extends ServiceContextImpl implements
        WorkOrderSchedulingServiceRemoteAPI {

    /**
     * Set only through setService, which casts to WorkOrderSchedulingServiceAPI and so throws
     * ClassCastException for any other service type; it must be set before any forwarding method
     * is called, or the call has a null target.
     */
    private WorkOrderSchedulingServiceAPI service;
    public static final String SERVICE_NAME = "com.fendalio.mc.wo.WorkOrderSchedulingService";

    public WorkOrderSchedulingServiceContext(Node node) throws RemoteException {
        super(node);
    }

    public void setService(ServiceAPILocal s) {
        this.service = (WorkOrderSchedulingServiceAPI) s;
    }


    /**
     * cancel a group backup all the work orders that are related to this one are canceled
     * 
     * @param wid - group workorder id
     * @return if the group was canceled, then true.
     */
    @Override
    public boolean cancelGroupBackup(String wid) throws ServiceException, RemoteException {
        // invokeService runs before the delegation, so if it throws, the service method is never
        // reached.
        env.invokeService(service, "cancelGroupBackup", subj);
        return service.cancelGroupBackup(wid);
    }


    @Override
    public void clearCompletedJobs() throws ServiceException, RemoteException {
        env.invokeService(service, "clearCompletedJobs", subj);
        service.clearCompletedJobs();
    }

    @Override
    public StringBuffer dumpJobs() throws RemoteException, ServiceException {
        env.invokeService(service, "dumpJobs", subj);
        return service.dumpJobs();
    }

    @Override
    public boolean getBackupDispatcherSuspended() throws RemoteException, ServiceException {
        env.invokeService(service, "getBackupDispatcherSuspended", subj);
        return service.getBackupDispatcherSuspended();
    }



}
