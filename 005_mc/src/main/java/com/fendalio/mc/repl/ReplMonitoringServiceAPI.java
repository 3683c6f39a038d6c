package com.fendalio.mc.repl;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.wo.Job;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Service for monitoring and cancelling replication jobs.
 *
 *
 */
public interface ReplMonitoringServiceAPI {
	/**
     * get active replication jobs.
     */
    List<Job> getAllActiveJobs(String domainName) throws ServiceException, RemoteException;

     /**
     * Cancel all active replication jobs
     */
    AppStatus cancelJobs(String domainName) throws ServiceException, RemoteException;

    /**
     * Cancel active replication job
     */
    AppStatus cancelJob(List<String> jobIdsToCancel) throws ServiceException, RemoteException;

    /**
    * Get Replication history jobs.
     */
    List<Job> getHistoryJobs(String domainName, Date startDate, Date endDate) throws ServiceException, RemoteException;

}
