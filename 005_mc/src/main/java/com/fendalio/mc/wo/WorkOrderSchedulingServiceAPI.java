package com.fendalio.mc.wo;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * The interface from the WorkOrderSchedulingService that defines the methods
 * used to retrieve information about WorkOrders
 * 
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface WorkOrderSchedulingServiceAPI extends ServiceAPILocal {
    /**
     * returns a sleep response for a client
     * @param cid
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public WorkResponse getSleepResponse( String cid )
        throws RemoteException, ServiceException;

    /**
     * returns a work order to work on
     * @param clientId
     * @return
     * @throws RemoteException
     * @throws ServiceException
     * 
     */
    public WorkResponse gotWork( String clientId )
        throws RemoteException, ServiceException;;

    /**
     * add a work order to a client's queue
     * 
     * @param wo
     * @param replaceQueueItem
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean addWork( WorkOrder wo, boolean replaceQueueItem )
        throws RemoteException, ServiceException;
    
    /**
     * updates the backup scheduler
     * @throws RemoteException
     * @throws ServiceException
     */
    public void update() throws RemoteException, ServiceException;
    
    /**
     * get a vector of all workorder statuses
     * @param queryMask
     * @return
     * @throws ServiceException
     */
    public Vector<WOStatus> queryStatus( int queryMask )
        throws ServiceException;

    /**
     * get a vector of all workorder statuses
     * @param filter
     * @return
     * @throws ServiceException
     */  
    public Vector<WOStatus> queryStatus( WOStatusFilter filter )
        throws ServiceException;
    
    /**
     * get a WOStatus(s)
     * @param key
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public WOStatus queryStatus( JobKey key )
        throws RemoteException, ServiceException;
    
    /**
     * find and return a job.
     * @param key
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public Job findJob( JobKey key ) 
        throws RemoteException, ServiceException;
    
    /**
     * 
     * @param cid
     * @param pid
     * @param wid
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public WorkOrder queryWaitingWorkOrder( String cid, String pid, String wid ) 
        throws ServiceException, RemoteException;
    
    /**
     * Restart failed jobs for the domain specified
     * @param domain
     * @param authPrincipal
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public Map<JobKey, JobKey> restartFailedJobs( String domain, LoginPrincipal authPrincipal ) 
        throws ServiceException, RemoteException;
    
    /**
     * cancel a workorder
     * @param cid
     * @param pid
     * @param wid
     * @param sid
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean cancel( String cid, String pid, String wid, String sid )
        throws RemoteException, ServiceException;
    
    /**
     * cancel a group backup all the work orders that are related to this one are canceled
     * 
     * @param wid - group workorder id
     * @return if the group was canceled, then true.
     */
    @PreAuthorize("hasAuthority('BACKUP_ADMIN') and @DomainAuthorizationControl.authorizeByWorkOrderID(#wid)")
    public boolean cancelGroupBackup( String wid )
        throws ServiceException, RemoteException;
    
    /**
     * If a group backup is canceled, this tells the scheduler that the group is completed being
     * canceled.
     * @param wid - group workorder id
     * @throws ServiceException
     * @throws RemoteException
     */
    public void groupBackupInitiationComplete( String wid )
        throws ServiceException, RemoteException;
    
    /**
     * based on the group work order wid, return if the group was canceled.
     * @param wid
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public boolean isGroupBackupCanceled( String wid )
        throws ServiceException, RemoteException;
    
    /**
     * reports a client status event
     * @param cid
     * @param pid
     * @param wid
     * @param sid
     * @param state
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean clientStatusEvent( String cid,
                                      String pid,
                                      String wid,
                                      String sid,
                                      int state )
        throws RemoteException, ServiceException;
    
    /**
     * dump state
     * @throws RemoteException
     * @throws ServiceException
     */
    public void dump()
        throws RemoteException, ServiceException;
    
    /**
     * dumps all jobs
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ROOT')")
    public StringBuffer dumpJobs()
        throws RemoteException, ServiceException;
    
    /**
     * This overload of dump has no annotation of its own, so the interface-wide ROOT rule applies
     * to it.
     */
    public void dump( String s )
        throws RemoteException, ServiceException;
    
    /**
     * a completed client is removed with this call
     * @param cid
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public boolean removeClient( String cid )
        throws RemoteException, ServiceException;
    
    
    /**
     * This falls under the interface-level ROOT rule.
     */
    public String getQueueStatus()
        throws RemoteException, ServiceException;
    
    /**
     * Setting the suspended flag needs ROOT through the interface rule, while reading it only
     * needs ACTIVITY_OPERATOR.
     */
    public void setBackupDispatcherSuspended( boolean b )
        throws RemoteException, ServiceException;
    
    /**
     * A method-level PreAuthorize replaces the interface-wide ROOT rule, so ACTIVITY_OPERATOR
     * alone is enough to call this.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public boolean getBackupDispatcherSuspended()
        throws RemoteException, ServiceException;
    
    /**
     * This has no annotation of its own and so needs ROOT.
     */
    public boolean getEmitCacheprefixForDatasets() throws RemoteException, ServiceException;
    
    /**
     * Returns the order of the VM's virtual disk within the target list
     *
     * @param  vmName  identifier of the VM.
     * @param  vmUuid  ID of the VM.
     * @param  vmSnapId ID of the snapshot the disk is searched in
     * @return index of the VM's virtual disk within the target list.
     */
    public int getVirtualDiskOrderInTargetList( String vmName, String vmUuid, String vmSnapId ) throws ServiceException, RemoteException;
    
    /**
     * This returns a ProxyFoundStatus built from the restore configuration, plugin details, file
     * list and proxy descriptor. It needs ROOT like the other unannotated methods.
     */
    public ProxyFoundStatus getProxyForRestore( VmRestoreConfigDescriptor restoreConfigDesc,
            String plugInName, String plugInVersion, List<String> filelist, ProxyClientDescriptor proxyClientDesc, int iOptions ) 
            throws ServiceException,RemoteException;

    /**
     * Jobs are looked up by client session id.
     */
    public List<Job> findActiveJobs( List<String> clientSessionIds ) throws ServiceException, RemoteException;

    /**
     * As with the suspended-flag getter, this annotation replaces ROOT with ACTIVITY_OPERATOR for
     * this method only.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public void clearCompletedJobs() throws ServiceException, RemoteException;

    /**
     * The pending job is found by client id and session id.
     */
    public Job findPendingJob( String clientId, String sessionId ) throws ServiceException, RemoteException;

    /**
     * The returned boolean reports whether the requested number of streams was reserved for the
     * job.
     */
    public boolean reserveStaticCountOfStreams( Job job, int numberOfStreamsRequested ) throws ServiceException, RemoteException;

    /**
     * This is the per-node variant of the stream reservation above, and it also returns whether
     * the reservation was made.
     */
    public boolean reserveStaticCountOfStreamsForNodes( Job job, int numberOfStreamsRequested ) throws ServiceException, RemoteException;

    /**
     * Only ServiceException is declared here, so callers do not handle RemoteException for this
     * call.
     */
    public JobScheduler getScheduler() throws ServiceException;

    /**
     * This changes the per-proxy limit on simultaneous jobs. It requires ROOT.
     */
    public void updateSimultaneousMaxJobsPerProxy( int max ) throws RemoteException, ServiceException;
}
