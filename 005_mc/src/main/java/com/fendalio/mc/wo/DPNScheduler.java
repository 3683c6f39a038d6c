/*
 * Fronts work-order scheduling with two cooperating parts: a throttler and a scheduler built on
 * the same proxy and services. The scheduler runs on its own daemon thread, which is started in
 * the constructor. The dispatch methods choose a scheduler method from the proxy's write and read
 * permissions and turn any exception into a WorkResponse of 120 instead of throwing. Lookups check
 * the scheduler's waiting jobs before the throttler's active and completed jobs. restartFailedJobs
 * queues restart work orders for the unsuccessful completed jobs of one work order, using a single
 * new ID, then refreshes the green list. stop shuts down the scheduler, waits for its thread to
 * end, then shuts down the throttler.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DPNScheduler  {
    
    /**
     * Queried here for active and completed jobs, and also handed to the scheduler, so both parts
     * share it.
     */
    private JobThrottler throttler = null;
    /**
     * Queried here for waiting jobs and green-list updates; its run loop executes on schedThread.
     */
    protected JobScheduler scheduler = null;
    
    /**
     * Set to null by stop, so a second stop skips the interrupt and join.
     */
    private Thread schedThread = null;
    private DPNProxyServiceAPI dpn = null;

    private static Logger logger = Logger.getLogger("DPNScheduler");

    public DPNScheduler(DPNProxyServiceAPI dpn, MessageEventServiceAPI msgEventService, EventServiceAPI eventService, MCSPreferencesServiceAPI prefService)
            throws Exception {
        super();
        this.dpn = dpn;
        // The throttler is created first because the scheduler takes it as a constructor argument.
        throttler = new JobThrottler(dpn, msgEventService, prefService, eventService);
        scheduler = new JobScheduler(throttler, msgEventService, eventService, dpn);
        // The thread is started only after both parts exist; as a daemon it does not keep the JVM
        // alive on its own.
        schedThread = new Thread(scheduler);
    	schedThread.setName("WO_JobScheduler");
    	schedThread.setDaemon(true);
    	schedThread.start();
    }


    public String serviceStatus() {
        StringBuffer buffer = new StringBuffer();
        // Throttler status comes before scheduler status in the combined text.
        buffer.append(throttler.serviceStatus());
        
        buffer.append(scheduler.serviceStatus());
        
        return new String(buffer);
    }
    
    public Element xmlServiceStatus(Document doc, Element root)
    {
    	// Both parts add their elements under the same root, which is then returned to the caller.
    	throttler.xmlServiceStatus(doc, root);

    	scheduler.xmlServiceStatus(root);
    	
    	return root;
    }
    
    public void stop() throws Exception {
    	// The scheduler is told to shut down before its thread is interrupted and joined; join
    	// blocks until the thread ends, and only then is the throttler shut down.
    	scheduler.shutdown();
    	if(null != schedThread) {
    		schedThread.interrupt();
    		schedThread.join();
    		schedThread = null;
    	}
    	throttler.shutdown();
    }

    /**
     * entry point to return sleep response
     */
    public WorkResponse getSleepResponse(String CID) {
        try {
            // Any failure is logged and answered with a WorkResponse of 120 instead of an
            // exception.
            return scheduler.getSleepResponse(CID);
        } catch(Exception e) {
            MCException.logException(e);
            return new WorkResponse(120);
        }
    }

    /**
     * entry point for dispatching work.
     */

    public WorkResponse gotWork(String cid, boolean backupDispatcherSuspended) {
        WorkResponse response = null;
        try {
            // Full work needs write permission and an unsuspended backup dispatcher. If either is
            // missing, read permission still allows read-only work, and without read permission
            // the caller gets a WorkResponse of 120.
            if ((dpn.canUserWrite()) && !backupDispatcherSuspended) {
                response = scheduler.gotWork(cid);
            } else if (dpn.canUserRead()) {
                response = scheduler.gotReadOnlyWork(cid);
            } else {
                response = new WorkResponse(120);
            }
        } catch(Exception e) {
            MCException.logException(e);
            response = new WorkResponse(120);
        }
        return response;
    }

    public WorkResponse gotVmWork(String cid, boolean backupDispatcherSuspended) {
    	WorkResponse response = null;
    	try
    	{
    		// Same permission ladder as gotWork, routed to the VM work methods of the scheduler.
    		if((dpn.canUserWrite()) && !backupDispatcherSuspended)
    		{
    			response = scheduler.gotVmWork(cid);
    		}
    		else if(dpn.canUserRead())
    		{
    			response = scheduler.gotVmReadOnlyWork(cid);
    		}
    		else
    		{
    			response = new WorkResponse(120);
    		}		
    	}
    	catch (Exception e)
    	{
    		MCException.logException(e);
    		response = new WorkResponse(120);
    	}

    	return response;
    }
    /**
     * check for replication WO from work queue
     */
    public WorkResponse gotReplicationWork(String cid) {
        WorkResponse response = null;
        try {
            // Replication work needs only read permission, not write.
            if (dpn.canUserRead()) {
                response = scheduler.gotReplicationWork(cid);
            } else {
                logger.fine("Can't dispatch repl work since server is not readable");
                response = new WorkResponse(120);
            }
        } catch(Exception e) {
            MCException.logException(e);
            response = new WorkResponse(120);
        }
        return response;
    }


    public boolean addWork(WorkOrder workorder, boolean update)
    {
    	// addRestartWork treats a true result as the work order having been queued.
    	return scheduler.addWork(workorder, update);
    }


    public void update() {
        // Recomputes the scheduler's green list on demand; restartFailedJobs calls the same method
        // after queuing its restarts.
        scheduler.updateGreenList();
    }

    private void getWaitingItems(Vector<WOStatus> result) {
    	scheduler.getWaitingItems(result);
    }

    private void getActiveItems(Vector<WOStatus> result) {
    	throttler.getActiveItems(result);
    }

    private void getCompletedItems(Vector<WOStatus> result) {
    	 throttler.getCompletedItems(result);
    }

    /**
     * @param query_mask bit mask: 1 = waiting, 2 = active, 4 = completed items
     */
    public Vector<WOStatus> queryStatus(int query_mask) {
        // Example: a mask of 3 collects waiting and then active items; 7 adds completed items as
        // well, all appended into one vector in that order.
        Vector<WOStatus> result = new Vector<WOStatus>();

        if((query_mask & 1) > 0) {
            getWaitingItems(result);
        } 
        if((query_mask & 2) > 0) {
            getActiveItems(result);
        }
        if((query_mask & 4) > 0) {
            getCompletedItems(result);
        }
        return result;
    }

     /**
     * @param filter selects the waiting, active and completed items to query; null queries all items
     */

    public Vector<WOStatus> queryStatus(WOStatusFilter filter) {
        Vector<WOStatus> result = new Vector<WOStatus>();


        // A filter collects only the categories it marks as set, so a filter with none set yields
        // an empty vector.
        if (filter != null) {
            if (filter.isWaitingItemFilterSet()) {
                scheduler.getWaitingItems(filter, result);
            }
            if (filter.isActiveItemFilterSet()) {
                throttler.getActiveItems(filter, result);
            }
            if (filter.isCompletedItemFilterSet()) {
                throttler.getCompletedItems(filter, result);
            }
        }
        else {
            // Mask 7 selects waiting, active and completed items.
            result = this.queryStatus(7);
        }

        return result;

    }
    
    /**
     * Searches waiting, active and completed jobs by full key, then falls back to a match on the
     * session ID alone; returns null when neither a job nor its work order is found.
     */
    public WOStatus queryStatus(JobKey key) {
    	Job job = null;
    	if(job == null)
    		job = scheduler.findWaitingJob(key);

    	if(job == null)
    		job = throttler.findActiveJob(key);

    	if(job == null)
    		job = throttler.findCompletedJob(key);
    	
    	if(job == null)
    		job = throttler.findJobBySID(key.getSID());
    	
    	if(job != null && job.getWorkOrder() != null)
    		return job.getWorkOrder().getStatus();
    	else
    		return null;
    }

    /**
     * Same search order as queryStatus(JobKey), but returns the job itself or null.
     */
    public Job findJob(JobKey key){
    	Job job = scheduler.findWaitingJob(key);
    	
    	if(job == null)
    			job = throttler.findActiveJob(key);

    	if(job == null)
    			job = throttler.findCompletedJob(key);
    	
    	if(job == null)
    		job = throttler.findJobBySID(key.getSID());
    	
    	return job;
    	
    }

    public WorkOrder queryWaitingWorkOrder(String cid, String pid, String wid) {
        return scheduler.queryWaitingWorkOrder(cid, pid, wid);
    }


    public boolean clientStatusEvent(
            String CID,
            String PID,
            String WID,
            String SID,
            int evCode) {
             return scheduler.clientStatusEvent(CID, PID, WID, SID, evCode);
    }


    public void dump() {
    	scheduler.dump();
        throttler.dump();

    }

    /**
     * Scheduler output comes before throttler output in the returned buffer.
     */
    public StringBuffer dumpJobs() {
        StringBuffer buf = new StringBuffer();
        buf.append(scheduler.dumpJobs());
        buf.append(throttler.dumpJobs());
        return buf;
    }

    /**
     * remove client checks if there is an image level backup or some other job still waiting or running for the client. 
     * If so, it returns false (can't delete the client record. Note: image level backups, require client record
     * for the snapshot OS), otherwise true. When removing client record, caller should also remove 
     * client status records and snapshot record. 
     */

    public boolean removeClient(String CID) {
    	// Mask 3 covers waiting and active jobs only, so completed jobs never block removal.
    	Vector<WOStatus> v = this.queryStatus(3);
        Iterator<WOStatus> i = v.iterator();

        WOStatus job = null;
        while(i.hasNext()) {
            job = i.next();
            if(null != job) {
                // An image-plugin job also blocks removal when this client is its target rather
                // than its owner.
                if(PluginKind.isVcbImagePlugin(job.getPluginNumber()) && CID.equals(job.getTargetCid())) {
                    return false;
                }
                if(CID.equals(job.getCID())) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean cancel(String CID, String PID, String WID, String SID) {
        return scheduler.cancel(CID, PID, WID, SID);
    }

    public boolean cancelGroupBackup(String WID) {
    	return scheduler.cancelGroupBackup(WID);
    }

    public void groupBackupInitiationComplete(String WID) {
    	scheduler.groupBackupInitiationComplete(WID);
    }

    public boolean isGroupBackupCanceled(String WID) {
    	return scheduler.isGroupBackupCanceled(WID);
    }

    public String getQueueStatus() {
        StringBuffer buf = new StringBuffer();
        buf.append(scheduler.getQueueStatus());
        buf.append(throttler.getQueueStatus());
        return buf.toString();
    }
    
	public List<Job> findActiveJobs(List<String> cids) {
		return throttler.findActiveJobs(cids);
	}

	public Job findCompletedJob(JobKey jobKey) {
		return throttler.findCompletedJob(jobKey);
	}

	/**
	 * Active jobs are searched before waiting ones, the first job with a matching WID is returned,
	 * and completed jobs are not searched.
	 */
	public Job findJob(String cid, String wid) {
		List<String> cids = new ArrayList<String>();
		cids.add(cid);
		
		List<Job> jobs = throttler.findActiveJobs(cids);
		for(Job j :jobs)
			if(j.getWID().equals(wid))
				return j;
		
		jobs = scheduler.findWaitingJobs(cids);
		for(Job j :jobs)
			if(j.getWID().equals(wid))
				return j;
		
		return null;
	}

	public ProxyFoundStatus getProxyForRestore(
			VmRestoreConfigDescriptor d,
			String vcCid,
			String targetCid,
			List<String> proxyAvoidList,
			ProxyClientDescriptor userSelectedProxy,
			int backupPlugin) {
		return scheduler.getProxyForRestore(d, vcCid, targetCid, proxyAvoidList, userSelectedProxy, backupPlugin);
	}

	public void clearCompletedJobs() {
		this.throttler.clearCompletedJobs();
	}

    /**
     * Restart all unsuccessful completed jobs of a work order
     * @param userName - user doing the restarts
     * @return Map of old jobkeys to new jobkeys
     * @throws ServiceException
     * @throws  RemoteException
     */
	public Map<JobKey, JobKey> restartFailedJobs(String workorderId, LoginPrincipal userName) throws ServiceException, RemoteException {
		// Only completed items of the given work order are queried, so waiting or running jobs are
		// never restarted here.
		Collection<WOStatus> woStatusCollection = queryStatus(getRestartWOStatusFilter(workorderId));
		Map<JobKey, WorkOrder> keyToOrderMap = getKeyToOrderMap(woStatusCollection, userName);
		Map<JobKey, JobKey> restarts = addRestartWork(keyToOrderMap);
	 	// The green list is refreshed after queuing so that the scheduler's selection can consider
	 	// the restarted jobs.
	 	scheduler.updateGreenList();
	 	return restarts;
	}

	private Map<JobKey, WorkOrder> getKeyToOrderMap(
			Collection<WOStatus> woStatusCollection, LoginPrincipal userName) {
		// One new WID is created lazily from the first failed job's WID with "-Restart" appended,
		// and it is shared by every restart work order built in this call.
		String newWID = null;
		Map<JobKey, WorkOrder> keyToOrderMap = new HashMap<JobKey, WorkOrder>();
		
		// Only the first restarted job is audit-logged, so a single event stands for the whole
		// restart.
		boolean needToLog = true;
		for(WOStatus woStatus: woStatusCollection)
		{
			if (!woStatus.getState().isSuccessful())
			{
      			JobKey oldJobKey = new JobKey(woStatus.getCID(),woStatus.getPID(), woStatus.getWID(), woStatus.getSID());
        		// The job is looked up among the throttler's completed jobs, using a key rebuilt
        		// from the status record.
        		Job job = this.throttler.findCompletedJob(oldJobKey);
        		WorkOrder oldWorkOrder = job.getWorkOrder();
        		
        		if(newWID == null)
        			newWID = WorkOrder.newWID(woStatus.getWID()+"-Restart");
        		
        		WorkOrder newWorkOrder = oldWorkOrder.getRestartWorkOrder(newWID);

        		if(needToLog)
        		{
        			needToLog = false;
	     			doRestartFailedJobsAuditLogging(oldWorkOrder, newWorkOrder, userName);
        		}
      			keyToOrderMap.put(oldJobKey, newWorkOrder);
      		}
		}
		return keyToOrderMap;
	}

	private Map<JobKey, JobKey> addRestartWork(
			Map<JobKey, WorkOrder> keyToOrderMap) {
		Map<JobKey, JobKey> restarts = new HashMap<JobKey, JobKey>();
		for(Map.Entry<JobKey, WorkOrder> entry: keyToOrderMap.entrySet())
		{
			WorkOrder newWorkOrder = entry.getValue();
			JobKey oldJobKey = entry.getKey();
			// A work order that addWork does not accept is logged and left out of the result map,
			// so callers see only restarts that were queued.
			boolean workAdded = addWork(newWorkOrder, false);
			if(workAdded)
			{
				// The new key takes the session ID from the new work order.
				JobKey newJobKey = new JobKey(newWorkOrder.getCID(), newWorkOrder.getPID(), newWorkOrder.getWID(), newWorkOrder.sessionID());
				restarts.put(oldJobKey, newJobKey);
			}
			else
				logger.fine("The WorkOrder " + newWorkOrder.toString() + " was not successfully added");

		}
		return restarts;
	}
	
    private static WOStatusFilter getRestartWOStatusFilter(String workorderId)
    {
	   	// Only completed items are selected, restricted to the given work-order ID.
	   	WOStatusFilter woStatusFilter = new WOStatusFilter();
	   	woStatusFilter.setWaitingItemFilter(false);
	   	woStatusFilter.setActiveItemFilter(false);
	   	woStatusFilter.setCompletedItemFilter(true);
	   	woStatusFilter.addWOStatusRestriction(WOStatusRestriction.WORKORDER_ID, workorderId);
	   	return woStatusFilter;
    }


	/**
	 * Publishes an ad hoc activity restart event with the old and new work-order IDs and the group
	 * name, in the domain chosen by getDomain, attributed to the given user.
	 */
	private void doRestartFailedJobsAuditLogging(WorkOrder oldWorkorder, WorkOrder newWorkOrder, LoginPrincipal userName)
	{
		XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
		EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(),getClass().getName());
		
		
		eventData.setAttribute("oldWorkorderId", oldWorkorder.getWID());
		eventData.setAttribute("newWorkorderId", newWorkOrder.getWID());
		eventData.setAttribute("groupName", oldWorkorder.groupName());
		
		String domain = getDomain(oldWorkorder);
		
		Event event = new Event(this, EventCodeConstants.AD_HOC_ACTIVITY_RESTART, eventSource, eventData, domain, userName);
		McsServiceUtil mcsutil = McsServiceUtil.getInstance();
		EventServiceAPI eventService = mcsutil.getEventService();
		eventService.publish(event);
		
	}
	
    private String getDomain(WorkOrder wo)
    {
    	String domain = null;
    	try
    	{
	        // Any failure while resolving the group falls back to the work order's own domain
	        // path, as does a missing group or a group without a domain.
	        String GID = wo.getStatus().GID;
        	McsServiceUtil mcsutil = McsServiceUtil.getInstance();
        	ClientRegistryServiceAPI crs = mcsutil.getClientRegistryService();
        	GroupDescriptor gd = crs.getGroupDescriptor(GID);
        	if(gd != null)
        		domain = gd.domain;
    	}
    	catch(Exception e)
    	{
            DPNScheduler.logger.fine("Unable to find domain from group");
    	}
    	
        if(domain == null)
        	domain = wo.domainPath();

    	return domain;
    }
}
