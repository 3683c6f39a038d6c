/*
 * Queues work orders, decides which may run, and hands them to polling clients, VM proxies and
 * replicators. addWork stores jobs in waitingJobs by JobKey. The run loop calls updateGreenList,
 * which expires stale jobs, reprioritizes the map, builds the green list from throttler capacity
 * and pages clients whose jobs are due. The got*Work methods return a green-list order or a sleep
 * time, and re-key VM and replication orders to the polling CID. Status events move a job from
 * waitingJobs into the throttler through scheduleJob. glMutex guards greenList and waitMutex
 * guards waitingJobs; glMutex is taken first when both are held.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cr.PluginVersion;
import com.fendalio.mc.cr.ProxySelectionAlgorithms;
import com.fendalio.mc.cr.ProxySelectionUtils;
import com.fendalio.mc.cr.VmImageRestoreProxyChooser;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.CodeEventFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.event.EventHandler;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.EventSubscriber;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.HleClient;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmUpdateConfigFilesStateEnum;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;

import java.text.DecimalFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.w3c.dom.Element;

public class JobScheduler implements Runnable, EventHandler, EventCodeConstants
{
	/**
	 * Preference keys under the "com/fendalio/mc/wo" node. Their defaults in the constructor are:
	 * 240 s pageable sleep, 60 s no-work sleep, 300 s before resending, 600 s start response, 30 s
	 * green-list interval, 4 green-list iterations, 15 s proxy and replicator sleeps, a pool of 2
	 * and a 10 ms page interval.
	 */
	private static final String PAGEABLE_NO_WORK_RESP_KEY 
								= "pageable_no_work_response_sec";
	private static final String NO_WORK_RESP_KEY 
								= "no_work_response_sec";
	private static final String WAIT_TO_RESEND_WO_KEY 
								= "wait_to_resend_wo_sec";
	private static final String MAX_START_RESP_KEY 
								= "max_start_response_sec";
	private static final String GL_UPDATE_SEC_KEY 
								= "green_list_update_sec";
	private static final String MAX_GL_ITER_KEY 
								= "max_green_list_iter";
	private static final String DYNAMIC_SLEEP = "dynamic_sleep";
	private static final String VCB_PROXY_NO_WORK_SLEEP_KEY ="vcb_proxy_no_work_sleep";
	private static final String REPLICATOR_NO_WORK_SLEEP_KEY="replicator_no_work_sleep";
	private static final String JOB_SCHEDULER_EXECUTERS_POOL_SIZE_KEY ="job_scheduler_executers_pool_size";
	private static final String PAGE_INTERVAL_MS_KEY="page_interval_millis";
	
	/**
	 * The fields below are read once from the "com/fendalio/mc/wo" system preferences in the
	 * constructor, so a changed preference only takes effect on a new instance.
	 */
	private int PAGE_INTERVAL_MS;
	private int NO_WORK_RESPONSE_SEC;
	private int VCB_PROXY_NO_WORK_SLEEP;
	private int REPLICATOR_NO_WORK_SLEEP;
	private int PAGEABLE_NO_WORK_RESPONSE_SEC;
	/**
	 * How long an undispensed order may sit on the green list before its priority is reset. It is
	 * NO_WORK_RESPONSE_SEC times the max_green_list_iter count, so 60 × 1000 × 4 = 240000 ms by
	 * default. It also sizes the window in getSleepSecs.
	 */
	private long MAX_GREEN_LIST_MS;
	/**
	 * gotWork sends an order again once this long has passed since it was dispensed, and
	 * updateGreenList pages its client again.
	 */
	private long WAIT_TO_RESEND_WO_MS;
	/**
	 * A non-cancel order dispensed longer ago than this while still waiting is cancelled and
	 * completed with status 35 by updateGreenList.
	 */
	private long MAX_START_RESPONSE_MS;
	/**
	 * Sleep between rebuilds in run when the green list is not empty or no jobs are waiting.
	 */
	private long GREEN_LIST_INTERVAL_MS;
	/**
	 * Thread count of pagePool, which sends wake-up pages.
	 */
	private int JOB_SCHEDULER_EXECUTERS_POOL_SIZE;

	/**
	 * Turns dynamic sleep on or off.
	 */
	private boolean m_bDynamicSleep = false;
	/**
	 * WIDs of cancelled group backups. While a WID is listed, addWork completes each new order
	 * with exactly that WID instead of queuing it, until groupBackupInitiationComplete removes the
	 * WID.
	 */
	private List<String> alGroupCancelList = Collections.synchronizedList(new ArrayList<String>());
	
	/**
	 * Holds the active jobs and the capacity figures. Jobs leave waitingJobs for it in
	 * scheduleJob.
	 */
	private JobThrottler throttler = null;
	/**
	 * Jobs not yet active, guarded by waitMutex. JobKey is built from CID, PID, WID and SID, so a
	 * job whose CID or SID changes must be removed under its old key and put back under a new one.
	 */
	private Map<JobKey,Job> waitingJobs = null;
	/**
	 * Cleared by shutdown; volatile so the run loop sees the change made by another thread.
	 */
	private volatile boolean running = false;
	/**
	 * Builds the green list from waitingJobs and the throttler's capacities.
	 */
	private JobSchedulingStrategy schedStrategy = null;
	/**
	 * Reorders the priorities of waitingJobs before each build.
	 */
	private JobPrioritizationStrategy prioritizer = null;
	private MessageEventServiceAPI msgEventService = null;
	private EventServiceAPI eventService = null;
	/**
	 * Static service references shared with the static helpers. theDPN is overwritten by every
	 * constructor call.
	 */
	private static DPNProxyServiceAPI theDPN = null;
	private static ClientRegistryServiceAPI crService = null;
	private static VmwareServiceAPI vmwareService  = null;
	/**
	 * Created lazily by getEventSource and reused for every published event.
	 */
	private EventSource evtSrc = null;
	/**
	 * Jobs currently allowed to run. updateGreenList replaces the whole list; it is read and
	 * iterated under glMutex.
	 */
	protected ArrayList<Job> greenList = null;
	/**
	 * Lock for greenList. Taken before waitMutex wherever both are held.
	 */
	private final Object glMutex;
	/**
	 * This mutex is used to make entire greenList rebuild process atomic.  Threads that need both
	 * glMutex and waitMutex can deadlock with the rebuild if either of them is acquired and released
	 * more than once, and synchronized lock acquisition is not first come, first serve.
	 * This separate lock exists solely to make the over all update greenlist process atomic.
	 */
	private final Object glUpdateMutex = new Object();

	/**
	 * Formats byte counts as whole numbers without grouping, so 1234.6 becomes "1235".
	 */
	private static final DecimalFormat numf = new DecimalFormat("#0");
	/**
	 * Lock for waitingJobs. It is public so callers of getWaitingJobs can hold it while using the
	 * live map.
	 */
	public final Object waitMutex;

	private static Logger logger = Logger.getLogger("JobScheduler");

    /**
     * Static, so every scheduler instance shares one hour marker and slot offset for getSleepSecs.
     */
    final static Object m_oSleepMutex = new Object();
    static long m_lNextHour = 0L;
    static long m_lNextSlot = 0L;
    /**
     * Looked up on first use by acceptDdrStreams.
     */
    private DataDomainServiceAPI ddService = null;
    VmImageRestoreProxyChooser restoreProxyChooser;
	/**
	 * Wake-up pages run here, so the rebuild does not wait on slow clients.
	 */
	private final ExecutorService pagePool;	

	/**
	 * Reads the tuning values from preferences and builds the empty map, list and locks. It
	 * subscribes to the five event codes handleEvent acts on and creates the paging pool.
	 */
	public JobScheduler(JobThrottler throttler, MessageEventServiceAPI msgEventService, EventServiceAPI eventService, DPNProxyServiceAPI dpn) throws Exception
	{
		Preferences root = Preferences.systemRoot();
		Preferences wo_prefs = root.node("com/fendalio/mc/wo");
		PAGEABLE_NO_WORK_RESPONSE_SEC 
			= wo_prefs.getInt(PAGEABLE_NO_WORK_RESP_KEY, 240);
		NO_WORK_RESPONSE_SEC 
			= wo_prefs.getInt(NO_WORK_RESP_KEY, 60);
		GREEN_LIST_INTERVAL_MS 
			= wo_prefs.getLong(GL_UPDATE_SEC_KEY, 30) * 1000l;
		WAIT_TO_RESEND_WO_MS 
			= wo_prefs.getLong(WAIT_TO_RESEND_WO_KEY, 300) * 1000l;
		MAX_START_RESPONSE_MS 
			= wo_prefs.getLong(MAX_START_RESP_KEY, 600) * 1000l;
		MAX_GREEN_LIST_MS 
			= NO_WORK_RESPONSE_SEC * 1000 * wo_prefs.getInt(MAX_GL_ITER_KEY, 4); 
		m_bDynamicSleep = wo_prefs.getBoolean(DYNAMIC_SLEEP, false);
		VCB_PROXY_NO_WORK_SLEEP=wo_prefs.getInt(VCB_PROXY_NO_WORK_SLEEP_KEY, 15);
		REPLICATOR_NO_WORK_SLEEP=wo_prefs.getInt(REPLICATOR_NO_WORK_SLEEP_KEY, 15);
		JOB_SCHEDULER_EXECUTERS_POOL_SIZE=wo_prefs.getInt(JOB_SCHEDULER_EXECUTERS_POOL_SIZE_KEY, 2 );
		PAGE_INTERVAL_MS=wo_prefs.getInt(PAGE_INTERVAL_MS_KEY, 10);

		this.throttler = throttler;
		waitingJobs = new HashMap<JobKey,Job>();
		schedStrategy = new HighestPriorityJob();
		prioritizer = new ChainedPrioritizer(wo_prefs);
		this.msgEventService = msgEventService;
		this.eventService = eventService;
		theDPN = dpn;
		glMutex = new Object();
		waitMutex = new Object();
		greenList = new ArrayList<Job>();
		// The filter passes only 22202, 22301, 22302, 22311 and 22318, the codes handleEvent
		// dispatches.
		EventSubscriber subscriber = new EventSubscriber("wo.JobScheduler", this);
		CodeEventFilter subscription = new CodeEventFilter();
		subscription.addEventCode(22202);
		subscription.addEventCode(22301);
		subscription.addEventCode(22302);
		subscription.addEventCode(22311);
		subscription.addEventCode(22318);
		subscriber.setEventFilter(subscription);
		msgEventService.subscribe(subscriber);
        restoreProxyChooser = new VmImageRestoreProxyChooser(this);
		pagePool = Executors.newFixedThreadPool(JOB_SCHEDULER_EXECUTERS_POOL_SIZE);
	}
	
	/**
	 * Looks up and caches the client registry service on first use. If the lookup throws, a
	 * warning is logged and null is returned, and the next call tries again.
	 */
	private static ClientRegistryServiceAPI getCRService(){
		if(null == crService){
			try {
				crService = (ClientRegistryServiceAPI)
				ServiceContainerImpl.getInstance()
				.getService("com.fendalio.mc.cr.ClientRegistryService");
			} catch (Exception e) {
				logger.warning(e.getMessage() + "  Continuing.");
			}
		}
		return crService;
	}
	
	/**
	 * Same lazy lookup and caching as getCRService, for the VMware service.
	 */
	private static VmwareServiceAPI getVmwareService(){
		if(null == vmwareService){
			try {
				vmwareService = (VmwareServiceAPI)
				ServiceContainerImpl.getInstance()
				.getService("com.fendalio.mc.vmware.VmwareService");
			} catch (Exception e) {
				logger.warning(e.getMessage() + "  Continuing.");
			}
		}
		return vmwareService;
	}
	
    /**
     * Spreads dynamic-sleep clients past the next full hour. Each call returns the seconds to that
     * hour plus a slot offset, then moves the shared offset on by 7 s, wrapping within a window of
     * lMaxGreenList minus one minute (at least one minute). With 240000 ms the window is 180000
     * ms. At 10:30:00 with offset 14000 the result is 1800 + 14 = 1814 s, and the offset becomes
     * 21000. Results under 60 are raised to 60.
     */
    private static int getSleepSecs(long lMaxGreenList)
    {
    		int iRetVal;
    		Calendar cNextHour = Calendar.getInstance();
    		long lNow = cNextHour.getTimeInMillis();
        cNextHour.add(Calendar.HOUR_OF_DAY, 1);
        cNextHour.set(Calendar.MINUTE, 0);
        cNextHour.set(Calendar.SECOND, 0);
        cNextHour.set(Calendar.MILLISECOND, 0);
        long lNextHour = cNextHour.getTimeInMillis();
        long lWindow = lMaxGreenList - 60000;	//use window of all but one minute + earliest possible start time
        if (lWindow < 60000)
        {
        		lWindow = 60000;		//Make 1 minute absolute min
        }
        synchronized (m_oSleepMutex)
        {
        		// A new target hour restarts the offsets at 0. Within the same hour, an offset
        		// already at or past the window restarts too.
        		if (cNextHour.get(Calendar.HOUR_OF_DAY) != m_lNextHour)
        		{
        			m_lNextHour = cNextHour.get(Calendar.HOUR_OF_DAY);
        			m_lNextSlot = 0L;
        		}
        		else if (m_lNextSlot >= lWindow)
        		{
        			m_lNextSlot = 0L;
        		}
        		iRetVal = (int)(((lNextHour - lNow) + m_lNextSlot) / 1000L);
        		m_lNextSlot += 7000L;	//clients are scheduled 7 seconds apart
        		// Wraps the offset: 175000 + 7000 = 182000 becomes 2000 with a 180000 window.
        		if (m_lNextSlot >= lWindow)
        		{
        			m_lNextSlot -= lWindow;
        		}
        }
        if (iRetVal < 60)
        {
        		iRetVal = 60;
        }
        return iRetVal;
    }
    
    /**
     * Iterates over waiting jobs looking for one with the specified cid
     * @param sCid The cid to look for
     * @return true if a job with that cid was found, otherwise false
     */
    private boolean isClientOnWaitList(String sCid)
    {
        synchronized (waitMutex)
        {
	        	for (JobKey jk:waitingJobs.keySet())
	        	{
	        		// CIDs are compared without regard to case here.
	        		if (sCid.equalsIgnoreCase(jk.getCID()))
	        		{
	        			return true;
	        		}
	        	}
        }
    		return false;
    }
    
	/**
	 * Always the fixed NO_WORK_RESPONSE_SEC sleep, flagged when the client has any waiting job.
	 * Dynamic sleep plays no part.
	 */
	public WorkResponse getSleepResponse(String sCid)
	{
		WorkResponse wrRetVal = new WorkResponse(NO_WORK_RESPONSE_SEC);
		if (isClientOnWaitList(sCid))
		{
			wrRetVal.setOnWaitList(true);
		}
		return wrRetVal;
	}
	
	/**
	 * Hands a polling client the first green-list order for its CID, or a sleep time. An
	 * undispensed order is marked dispatched and returned. A dispensed one is resent after
	 * WAIT_TO_RESEND_WO_MS if the throttler has no active job for its target and no completed job
	 * for its key. A dispensed cancel is passed over, and any other dispensed order ends the
	 * search with the no-work sleep.
	 */
	public WorkResponse gotWork(String cid)
	{
		synchronized(glMutex)
		{
			for (Job j : greenList)
			{
				int jobPid = j.getPidNumber();
				// undispatched non-backup virtualization jobs are left for the proxy path
				boolean bUndispatchedVmJob = !j.getWorkOrder().isWorkDispatched() && !j.getWorkOrder().isActionBackup() && PluginKind.isVirtualizationPlugin(jobPid);
				if (bUndispatchedVmJob || !j.getCID().equals(cid))
				{
					continue;
				}
				WorkOrder wo = j.getWorkOrder();
				long pickedUpTime = wo.dispensedTime();
				if (0 == pickedUpTime)
				{
					wo.setWorkDispatched(true);
					return new WorkResponse(wo);
				}
				else if ((System.currentTimeMillis() - pickedUpTime > WAIT_TO_RESEND_WO_MS)
						 && !throttler.foundActiveJob(wo.getTargetCid())
						 && null == throttler.findCompletedJob(new JobKey(wo)))
				{
					logger.fine("send workorder one more time ( originally should be picked up at " + pickedUpTime + " key:" + j.getKey());
					return new WorkResponse(wo);
				}
				else if (5 == wo.getActionCode())
				{
					logger.fine("cancel job already dispatched, skipping dispatched: " + pickedUpTime + " key:" + j.getKey());
				}
				else
				{
					logger.fine("bug 4261 --- job already dispatched with pickedUpTime of " + pickedUpTime + " key:" + j.getKey());
					return new WorkResponse(NO_WORK_RESPONSE_SEC);
				}
			} //for
		}
		// Without dynamic sleep every client gets the same fixed interval.
		if (!m_bDynamicSleep)
		{
			return new WorkResponse(NO_WORK_RESPONSE_SEC);
		}
		// A client with a waiting job gets the longer pageable sleep and the wait-list flag, since
		// a page can wake it earlier.
		synchronized (waitMutex)
		{
			for (JobKey jk:waitingJobs.keySet())
			{
				if (cid.equals(jk.getCID()))
				{
					WorkResponse wrRetVal = new WorkResponse(PAGEABLE_NO_WORK_RESPONSE_SEC);
					wrRetVal.setOnWaitList(true);
					return wrRetVal;
				}
			}
		}
		// No waiting job for this client, so it is given a slot after the next full hour.
		return new WorkResponse(getSleepSecs(MAX_GREEN_LIST_MS));
	}
	
	/**
	 * Entry point for VM proxies with backups allowed; gotVmReadOnlyWork takes the same path with
	 * backups skipped.
	 */
	public WorkResponse gotVmWork(String proxy_cid)
	{
		boolean bReadOnly=false;
		return _gotVmWork(proxy_cid,bReadOnly);
	}
	
	/**
	 * Picks at most one green-list order for a proxy. A proxy with an order already dispatched to
	 * it, or with active throttler jobs, may only receive an undispatched cancel addressed to it.
	 * Without such a cancel, a proxy holding a dispatched order gets the proxy sleep. Otherwise
	 * the green list is scanned for an undispensed order the proxy's plugins and checks allow.
	 * That order is re-keyed to the proxy in waitingJobs, and VM details are added after the locks
	 * are released.
	 */
	private WorkResponse _gotVmWork(String proxy_cid,boolean bReadOnly)
	{
		
		WorkOrder wo = null;
		ProxyFoundStatus proxyFound=new ProxyFoundStatus();
		proxyFound.setFound(false);
		String targetCid = "";

		boolean bHasActiveJob = false;
		boolean bHasDispatchedJob = false;
		WorkOrder woFound = null;
		Client proxyClient = null;

		try 
		{
			int proxy_pid = 0;
			boolean releaseWo = false;
			ClientRegistryServiceAPI crService = getCRService();
			
			// glMutex is taken before waitMutex, the same order scheduleJob and gotReplicationWork
			// use.
			synchronized(glMutex)
			{
				synchronized (waitMutex)
				{
					for (Job job : waitingJobs.values())
					{
						if(job == null)
						{
							continue;
						}
						wo  = job.getWorkOrder();
						// A waiting order already marked as dispatched to a proxy and carrying
						// this proxy's CID means the proxy is busy with a job.
						if(wo.getProxyWorkDispatched() == true &&
							wo.getCID().equals(proxy_cid))
						{
							bHasDispatchedJob = true;
							break;
						}
					}
					if (!bHasDispatchedJob)
					{
						bHasActiveJob = throttler.hasActiveJobs(proxy_cid);
					}
				}
				if (bHasActiveJob || bHasDispatchedJob)
				{
					for (Job j : greenList)
					{
						wo = j.getWorkOrder();
						if((wo.getActionCode() == 5) &&	//We need to pick a cancel workorder only if there is an active or a waiting job
							wo.getCID().equals(proxy_cid) &&
							!wo.getProxyWorkDispatched())
						{
							woFound = wo;
							break;
						}
					}

					if (bHasDispatchedJob && null == woFound)	//only allow 1 job for dispatched proxy
					{
						return new WorkResponse(VCB_PROXY_NO_WORK_SLEEP);
					}
				}
				
				// Dont return any workorders if the proxy is not a VM proxy.
				proxy_pid = proxyHasVmPlugins(proxy_cid);
				if (proxy_pid != 0) 
				{
					proxyClient = crService.getClient(proxy_cid);
					if(!proxyClient.registered())
					{
						// an unregistered proxy gets no work
						return new WorkResponse(VCB_PROXY_NO_WORK_SLEEP);
					}
					for (Job j : greenList)
					{
						// Once a cancel order is chosen, the scan only stops at the green-list job
						// with the same session ID. The re-keying below therefore acts on that
						// job.
						if (null != woFound && woFound.getActionCode() == 5 && !j.getWorkOrder().sessionID().equals(woFound.sessionID()))
						{
							continue;
						}
						if (null == woFound)
						{
							wo = j.getWorkOrder();
							
                            // Applies only when the proxy is chosen automatically: not
                            // user-selected, plugin not matched by isVcbImageFlrPlugin,
                            // isVcbImageIrPlugin or isVcdVappPlugin, a target VC known and action
                            // code not 4. In that case ProxySelectionUtils may tell this proxy to
                            // leave the order for another.
                            if ((!wo.isProxySelectedByUser()) && (!PluginKind.isVcbImageFlrPlugin(wo.getPidNumber()))  &&
                                    (!PluginKind.isVcbImageIrPlugin(wo.getPidNumber())) &&
                                    (!PluginKind.isVcdVappPlugin(wo.getPidNumber())) &&
                                    wo.getTargetVc() != null && 
                                    (wo.getActionCode() != 4) )
                            {
                            	 if (ProxySelectionUtils.skipSelectedProxy(wo, proxy_cid, throttler.getActiveClients()))
                                	continue;
                            }
                            
 							// Orders already handed to some proxy are passed over.
 							if( wo.getProxyWorkDispatched() == true)
 							{	
 								continue;
 							}
							Client targetClient = crService.getClient(wo.getTargetCid());
 							/* vCD vApp restores are not held back by other proxy jobs for the same target. */
							if(targetClient != null && 
	    					   targetClient.getClientType() == ClientTypeEnum.VCD_VAPP &&
	    					   wo.isActionRestore() && 
	    					   wo.getVmAction() != null)
							{								
							}
							else if( (throttler.foundActiveProxyJob(wo.getTargetCid())) || (targetProxyCidDispatchedOnGreenList(wo.getTargetCid())) )
 							{	
 								continue;
 							}

							// If proxy has reached the number of jobs that it can handle concurrently
							// then don't send another workorder.
							if (!(ProxySelectionUtils.canProxyHandleOneMoreActiveJob(wo, proxy_cid)))
	                    	{	
								return new WorkResponse(VCB_PROXY_NO_WORK_SLEEP);
	                    	}
							
							// Read-only polls, from gotVmReadOnlyWork, skip backups but still take
							// other orders.
							if(bReadOnly) //READ ONLY
	                    	{
	                    		if(wo.isActionBackup())
	                    		{
	                					logger.warning("Backup job skipped because server is read-only");
	                					continue;
	                    		}
	                    	}
							int pid = wo.getPidNumber();
							long pickedUpTime = wo.dispensedTime();
							// Gives the job's plugin number only when the proxy carries it as a
							// virtualization plugin, else 0. The test below compares that against
							// the order's plugin.
							proxy_pid = proxyHasVmPluginsForVmJob(proxy_cid,pid);
							if(pickedUpTime == 0 && pid == proxy_pid)
							{	
								// Covers non-backups and backups whose target is this proxy. A
								// restore or validate is taken only when the job's CID is this
								// proxy, and a cancel is always taken; other such orders are not
								// chosen.
								if(!wo.isActionBackup() || proxy_cid.equals(wo.getTargetCid()))
								{	
									if((wo.isActionRestore() || wo.isActionValidate()) && proxy_cid.equals(j.getCID()))
									{
										targetCid = wo.getTargetCid();
										woFound = wo;
									}
									else if(wo.getActionCode() == 5)
										{
											targetCid = wo.getTargetCid();
											woFound = wo;
										}
								}
								else
								{
									targetCid = wo.getTargetCid();
									/*
									 * For backups, we need to know if proxy can back up client's
									 * datastores, if it is part of client's group and if it is the
									 * last proxy used to back up the client. 
									 */
									String gid = j.getWorkOrder().getStatus().GID;
									
									// For targets other than vCD vApp, the proxy must pass
									// proxyFoundForVmJob and, if the user picked a proxy, be that
									// one. If the job's CID is the user's proxy and the check
									// fails, the job is completed with status 57 and the scan goes
									// on.
									if (targetClient.getClientType() != ClientTypeEnum.VCD_VAPP)
									{
										String vcCid = wo.getTargetVc().getCid();
										proxyFound = proxyFoundForVmJob(proxy_cid,targetCid,gid,wo.getTargetVm(),vcCid);
										if(proxyFound.getFound())
										{
											if(!wo.isProxySelectedByUser() || wo.getUserSelectedProxy().equals(proxy_cid))
											{
												woFound = wo;
												logger.fine("===> jobScheduler: setting proxy for job "
														+proxy_cid
														+":targetCid:"+ woFound.getTargetCid()
														+" userSelectedProxy: "+
														wo.isProxySelectedByUser() + " job:"  + j.getKey());
											}
										}
										else if (wo.isProxySelectedByUser() && wo.getCID().equals(proxy_cid))
										{
											// the proxy selected by the user cannot take this job, so complete it
											throttler.completeJob(j, 57, false, true);
										}					
									}
									else
									{
										// vCD vApp targets are not resolved at this stage, so any
										// matching proxy takes the job.
										proxyFound.setFound(true);
										woFound = wo;
									}
								}
							}
						}
						
						// The chosen job is removed under its old key and given the proxy's CID,
						// node name and status CID. It is then put back under the new key. If
						// another thread already removed it, the choice is dropped and the scan
						// continues.
						if (null != woFound)
						{
							synchronized(waitMutex)
							{
								JobKey jkOriginal = new JobKey(j);
								//remove by key, not by instance
								Job removedJob = waitingJobs.remove(jkOriginal);
								if (null == removedJob)
								{
									logger.warning("Job no longer on waitingJobs list so skipping: " + jkOriginal.toString());
									woFound = null;
									continue;
								}
								woFound.setCID(proxy_cid);
								woFound.setProxyName(proxyClient.getNodeName());
								// cancel wo will have 
								// guest machine cid in wo status, 
								// but we need to reset it to proxy cid here.
								woFound.resetWoStatusCid(proxy_cid);
								j.setWorkOrder(woFound);
								
								waitingJobs.put(new JobKey(j), j);
							}
							// Set while glMutex is still held, so the next poll's scan already
							// sees the order as dispatched.
							woFound.setProxyWorkDispatched(true);
							releaseWo = true;
							break;
						}
					}
				}
			}
			
			// VM details are added outside the locks, and only for non-vApp targets. Backups get
			// VM file contents and every order gets previous-snapshot data. Backups and restores
			// may publish an independent-disk event. The catalog flag adjustment then runs for all
			// chosen orders.
			if(releaseWo)
			{
				ClientDescriptor cd = null;
				// targetCid stays empty when the order came from the cancel search, so no
				// descriptor is fetched and only the catalog adjustment runs.
				if( null != targetCid &&  !targetCid.equals(""))
					cd = crService.getClientDescriptor(targetCid);
				
				if(cd != null && cd.getClientType() != ClientTypeEnum.VCD_VAPP)
				{
	    			if(woFound.isActionBackup())
	        		{
	    				setConfigFileContentInWorkorder(targetCid,proxy_cid,woFound);
					}
					setSnapshotInfoInWorkorder(targetCid,proxy_cid,wo,woFound);

					if(woFound.isActionBackup() || woFound.isActionRestore())
					{
						publishEventForIndependentDisks(woFound);
					}
	    			}
				adjustPluginCatalogFlagsForProxy(proxyClient,woFound);
				return new WorkResponse(woFound);
			}
		}
		catch (Exception e) 
		{
			MCException.logException(e);
			if (null != woFound)
			{
				// the proxy gets no work, so the order must stay available to be handed out
				woFound.setProxyWorkDispatched(false);
			}
		}
		// Also the answer when nothing matched.
		return new WorkResponse(VCB_PROXY_NO_WORK_SLEEP);
	}
	
	public static enum OP {
		BACKUP, RESTORE, OTHERS;
	}
	
	/**
	 * Returns the first plugin number on the proxy that PluginKind counts as virtualization. It
	 * returns 0 when the client is unknown, has none, or the lookup throws. _gotVmWork treats
	 * nonzero as a VM proxy.
	 */
	public static int proxyHasVmPlugins(String proxy_cid)
	{
		try 
		{
			Client proxyClient = getCRService().getClient(proxy_cid);
			if(null == proxyClient)
			{
				return 0;
			}
			Integer[] proxyPlugins = proxyClient.getPluginNumbers();
		
			for (int i = 0; i < proxyPlugins.length; i++)
			{
				if(PluginKind.isVirtualizationPlugin(proxyPlugins[i]))
				{
					return proxyPlugins[i];
				}
			}
		}
		catch (Exception e) 
		{
			MCException.logException(e);
		}
		return 0;
	}
	
	/**
	 * Returns jobPid when the proxy carries that plugin and it is a virtualization plugin, else 0;
	 * errors are logged and give 0.
	 */
	public static int proxyHasVmPluginsForVmJob(String proxy_cid, int jobPid)
	{
		try 
		{
			Client proxyClient = getCRService().getClient(proxy_cid);
			if(null == proxyClient)
			{
				return 0;
			}
			Integer[] proxyPlugins = proxyClient.getPluginNumbers();
		
			for (int i = 0; i < proxyPlugins.length; i++)
			{
				if(proxyPlugins[i].intValue()== jobPid && PluginKind.isVirtualizationPlugin(proxyPlugins[i]))
				{
					return proxyPlugins[i];
				}
			}
		}
		catch (Exception e) 
		{
			MCException.logException(e);
		}
		return 0;
	}
	
	/**
	 * Decides whether a proxy may back up a VM and records refusal reasons in the status. The
	 * proxy qualifies if it was the target's last proxy, or else if it is on the group's proxy
	 * list. Unless the algorithm is IGNORE_ASSOCIATED_DATASTORES, the datastore check runs for a
	 * qualified proxy or a job without a group, and its outcome is the result. With that algorithm
	 * the result is true without any datastore check. Exceptions are logged and leave the result
	 * as far as computed.
	 */
	public static ProxyFoundStatus proxyFoundForVmJob(String proxy_cid, String targetCid, String gid, VmwareMorDescriptor desc,String vcCid)
	{
		boolean clientDsCovered = false;
		boolean proxyFound = false;
		ProxyFoundStatus status = new ProxyFoundStatus();
		status.setFound(false);
		try
		{
			VmwareServiceAPI vmwareService = getVmwareService();
			ClientRegistryServiceAPI crService = getCRService();
	        	ClientDescriptor proxyCd = crService.getClientDescriptor(proxy_cid);
	        	String proxyFqn = proxyCd.getFqName();
	        	// the proxy that last backed up the client qualifies
	        	if(null != targetCid)
        	    {
            	    		ClientDescriptor cd = crService.getClientDescriptor(targetCid);
            	    		VmClient targetVmClient = null;
        			String lastProxyCid = "";
        			if(null != cd)
				{
					Client c = crService.getClient(cd);
					if (c instanceof VmClient) {
						targetVmClient = (VmClient)c;
						if(targetVmClient != null)
							lastProxyCid = targetVmClient.getLastProxyCid();
						}
				}
        			if (null != lastProxyCid && lastProxyCid.equalsIgnoreCase(proxy_cid))
        	    		{
        	    			proxyFound = true;
        	    		}
        	    }
        	    	
			// otherwise the proxy must be in the group's proxy list
	        	if(!proxyFound && gid != null && gid.length() > 0 )
	        	{
	        		Group g = GroupStore.getInstance().getGroup(gid);
				ArrayList<String> proxiesForGroup = g.getGroupProxies();
				if(null != proxiesForGroup)
				{
					for (String proxyCid : proxiesForGroup)
					{
						if (proxyCid.equalsIgnoreCase(proxy_cid))
						{
							proxyFound = true;
							break;
						}
					}
				}
	        	}
	        	// The group reason is added only when the job has a group and neither check
	        	// qualified the proxy.
	        	if(!proxyFound && null != gid && gid.length() > 0)
	        	{
	        		status.addReason(proxyFqn,"Proxy is not in group's list.");
	        	}
	        	
            /**
	  		* Make sure that the proxy is able to protect every datastore
                * that hold one or more hard disk drives of the virtual machine 
                */
	  		if ( ProxySelectionUtils.getProxySelectionAlgorithm() != ProxySelectionAlgorithms.IGNORE_ASSOCIATED_DATASTORES)
	  		{        		
		        	// A grouped proxy that failed both checks keeps clientDsCovered false and gets
		        	// no datastore check.
		        	if(proxyFound || gid == null || gid.length() < 1)
		        	{
			        	ArrayList<VmDisk> datastoresForClient = (null != desc)? desc.getDisks(): null;
			        	ArrayList<String> datastoresForProxy = vmwareService.getDataStoreNameListByProxyID(vcCid,proxy_cid);
			        	
			        	// Each disk that is not skipped and can be backed up must have its
			        	// datastore URL in the proxy's list. For example, a proxy with [ds1, ds2]
			        	// and disks on ds1 and ds3 gives false, with a reason naming ds3.
			        	if (null != datastoresForProxy && null != datastoresForClient && datastoresForProxy.size() > 0 && datastoresForClient.size() > 0)
			        	{
			        		clientDsCovered = true;
			        		for (VmDisk vmDisk : datastoresForClient)
			        		{
							if (vmDisk.isSkipped()) {
								continue;
                         }
			        			String dsName = vmDisk.getVmdkDatastoreUrl();
			        			boolean diskCanBeBackedUp = vmDisk.getCanBackup();
			        			if (diskCanBeBackedUp)
			        			{
				        			if(!datastoresForProxy.contains(dsName))
				        			{
				        				clientDsCovered = false;
				        				status.addReason(proxyFqn,"Proxy does not protect client's datastore " + vmDisk.getVmdkDatastore() + ".");
				        			}
			        			}
			        		}
			        	}
			        	else if (null != datastoresForProxy && datastoresForProxy.size() != 0)
			        	{
			        		// The proxy protects datastores but the VM lists no disks. A present
			        		// descriptor is refused, while a null descriptor passes.
			        		if(null == datastoresForClient || datastoresForClient.size() == 0)
			        		{
			        			if(desc != null)
								status.addReason(proxyFqn,"Virtual machine does not use any datastores.");
							else
								clientDsCovered = true;
			        		}
			        	}
			        else
			        	status.addReason(proxyFqn,"Proxy does not protect any datastores.");
		        	}
      		  	}
        		 else 
      		  		clientDsCovered = true;
		}
		catch(Exception e)	{
			MCException.logException(e);
		}
		status.setFound(clientDsCovered);
		return status;
	}
	
	/**
	 * Read-only counterpart of gotWork, where only non-backup orders count. It neither marks the
	 * order dispatched nor resends it. A dispensed cancel is skipped and any other dispensed order
	 * ends with the no-work sleep. The dynamic-sleep check also looks only at waiting non-backup
	 * orders.
	 */
	public WorkResponse gotReadOnlyWork(String cid)
	{
		synchronized(glMutex)
		{
			logger.fine("bug 4261 --- checking for readonlywork");
			for (Job j : greenList)
			{
				if (j.getCID().equals(cid))
				{
					WorkOrder wo = j.getWorkOrder();
					if(wo != null && !wo.isActionBackup()) //Read Only
					{
						long pickedUpTime = wo.dispensedTime();
						if (0 == pickedUpTime)
						{
							return new WorkResponse(wo);
						}
						else if (5 != wo.getActionCode())	//dispatched cancel jobs are skipped
						{
							return new WorkResponse(NO_WORK_RESPONSE_SEC);
						}
                    }
				}
			}
		}
		if (!m_bDynamicSleep)
		{
			return new WorkResponse(NO_WORK_RESPONSE_SEC);
		}
		synchronized (waitMutex)
		{
			for (Job j:waitingJobs.values())
			{
				if (cid.equals(j.getCID()))
				{
					WorkOrder wo = j.getWorkOrder();
					if(wo != null && !wo.isActionBackup()) //Read Only
					{
						WorkResponse wrRetVal = new WorkResponse(PAGEABLE_NO_WORK_RESPONSE_SEC);
						wrRetVal.setOnWaitList(true);
						return wrRetVal;
					}
				}
			}
		}
		return new WorkResponse(getSleepSecs(MAX_GREEN_LIST_MS));
	}
	
	public WorkResponse gotVmReadOnlyWork(String proxy_cid)
	{
		boolean bReadOnly=true;
		return _gotVmWork(proxy_cid,bReadOnly);
	}
	
	/**
	 * Completes every active throttler job of the given CIDs with the given status.
	 */
	private void cleanActiveJobs(List<String> cids, int completionStatus)
	{
		List<Job> activeJobs = throttler.findActiveJobs(cids);
		
		for (Job j : activeJobs)
		{
			logger.fine("Removing from Active Queue: " + j.getKey());
			throttler.completeJob(j, completionStatus, false, true);
		}
	}
	
	/**
	 * Queues a work order and reports whether it was accepted. For a disabled, unregistered
	 * (agent) or restore-only client, active jobs are first completed with 51 if unregistered or
	 * 37 if restore-only. The order is still queued, except a backup for a restore-only client,
	 * which returns false. False is also returned for a duplicate key, a group-cancelled WID or an
	 * exception.
	 */
	public boolean addWork(WorkOrder wo, boolean update)
	{
		boolean result = true;
		try 
		{
			//Make sure client is still registered and enabled before adding work order.
			String sCID = wo.getCID();
			if(null != sCID)
			{
				com.fendalio.mc.cr.ClientDescriptor cd =
					getCRService().getClientDescriptor(sCID);
				if(null != cd)
				{
					if ((!cd.canBeAgentLess() && (!cd.enabled || !cd.registered)) ||
						(cd.canBeAgentLess() && (!cd.enabled)) ||	//agentless
						(cd.restoreOnly && wo.isActionBackup())
						)
					{
						List<String> cids = new LinkedList<String>();
						cids.add(sCID);
						String reason = "Work order cannot be added for " + sCID + " because it has become ";
						String action = "Removing any jobs still in the Active Queue while trying to add work for wid: " + wo.getWID();
							// clean up Active queue with the following completion Status
						if(!cd.registered)
						{
							cleanActiveJobs(cids, 51);
							logger.warning(reason + "unregistered. " + action);
						}
						else if(cd.restoreOnly)
						{
							cleanActiveJobs(cids, 37);							
							logger.warning(reason + "restore-only. " + action);
						}
						if (cd.restoreOnly && wo.isActionBackup())
						{
							// reject backup jobs for restore only clients altogether.
							return false;
						}
					}
				}
			}
			// Cancel orders keep the session ID they arrived with; updateGreenList kills the DPN
			// session by that ID when a cancel times out.
			if(5 != wo.getActionCode()) //do not clobber cancel sessions
			{
				wo.setSessionID(generateSessionID());			
			}
			
			Job job = new Job(wo);
			JobKey jk = new JobKey(job);
			boolean bSuccess = false;
			synchronized(waitMutex)
			{
				// Group cancel: the order is completed with status 21 instead of queued. bSuccess
				// stays false, so addWork returns false.
				if(alGroupCancelList.contains(wo.getWID()) && !wo.getStatus().queryIsComplete())
				{
					//REMOVE JOB FROM WAITING QUEUE & FINALIZE
					wo.setRetriesRemaining(0);	//just in case...
					logger.fine("Completing job because group canceled. job:" + job.getKey());
					throttler.completeJob(job, 21, false, false);
				}
				else
				{
					bSuccess = !waitingJobs.containsKey(jk);
					if (bSuccess)
					{
						// Hidden orders never enter waitingJobs. They go straight to the throttler
						// unless a job with the key is already active there.
						if(!wo.isHidden())
							waitingJobs.put(jk,job);
						else if (throttler.findActiveJob(jk) == null)
							throttler.addJob(job);	
					}
				}
			}
			if (bSuccess)
			{
				String woStr = wo.toString();
				woStr = Snapset.overwritePluginFlagPasswd(woStr);
				logger.fine("vlm 4260 JobScheduler:Workorder added: " 
						+woStr);
				// Passing false lets callers queue several orders before one rebuild, as
				// cancelGroupBackup does.
				if(update) updateGreenList();
			}
			else
			{
				logger.fine("JobScheduler:addWork Job was already in the waitqueue with this key " + jk.toString());
				result = false;
			}
		}
		catch(Exception ex)
		{
			MCException.logException(ex);
			result = false;
		}
		return result;
	}
	
	/**
	 * Moves a waiting job to the throttler when its client reports status. Three keys are tried in
	 * turn: the exact key, the key with an empty SID, then the key with the WID cut before the
	 * first '#' (so "w1#2" becomes "w1") and the original SID. Stream slots are accepted before
	 * the job goes active. Returns false when waitingJobs is empty or no key matches.
	 */
	private boolean scheduleJob(JobKey key)
	{
		Job j = null;
		JobKey jkTmp = key;
		synchronized(glMutex)
		{
			synchronized (waitMutex)
			{
				if (waitingJobs.isEmpty())
				{
					logger.fine("schedule job: waitingJobs is empty. Skip searching " + key);
					return false;
				}
				// Check first for an exact match with the SID and if that fails, then a
				// match with SID set to the empty string.  Note that only events cause this method
				// to be used.
				
				j = waitingJobs.remove(jkTmp);
				if (j == null)
				{
					jkTmp = new JobKey(key.getCID(),key.getPID(),key.getWID(),"");
					j = waitingJobs.remove(jkTmp);
				}
				if (j == null)
				{
					logger.warning("schedule job: " + key + " not found");
					//retry with the part of the WID before '#'
					int indx = key.getWID().indexOf("#");
					
				    if(indx >= 0){
				    	String myWID = key.getWID().substring(0, indx);
				    	jkTmp = new JobKey(key.getCID(),key.getPID(), myWID, key.getSID());
				    	j = waitingJobs.remove(jkTmp);
				    	if (j == null)
							logger.warning("schedule job: " + jkTmp + " not found...");
						else
							logger.fine("schedule job: " + jkTmp + " found");
				    }
				    if (j == null)
				    	return false;
				}
				WorkOrder wo = j.getWorkOrder();
				// key of the job before its SID is changed
				JobKey jkOriginal = new JobKey(j);
				
                // DDR streams are accepted only when a DDR index is set; otherwise Fendalio server
                // streams are taken, except for a job whose status is 19.
                if(5 != wo.getActionCode() && null != wo.getDdrIndex() && !wo.getDdrIndex().equals(""))        //only acquire DDR streams if DDR exists
                {
					acceptDdrStreams(wo.getDdrIndex(),j);
					theDPN.getGsanStreamMgmt().acceptGsanStreams(j.getJobKeyForMaxStreams());
                }
                else if ( j.getWorkOrder().getStatus().getServer().equals( ServerEnum.FENDALIO ) && j.getStatus() != 19 )
                {
					theDPN.getGsanStreamMgmt().acceptGsanStreams(j.getJobKeyForMaxStreams());
                }

				// A cancel order is not handed to the throttler. It is stamped as dispensed now
				// with a two-minute overtime, 60000 × 2 ms, and put back in waitingJobs under its
				// original key.
				if(5 == wo.getActionCode())
				{
					long currTime = System.currentTimeMillis();
					wo.getStatus().dispensedTime(currTime);
					wo.setOvertime(OvertimeOptionEnum.NEVER, currTime + 60000 * 2, currTime + 60000 * 2);
					waitingJobs.put(jkOriginal,j);
					return true;
				}
				// The job takes the event's SID before it becomes active.
				j.setSID(key.getSID());
				throttler.addJob(j);
			}
		}
		return true;
	}

	public void getWaitingItems(Collection<WOStatus> result)
	{
		getWaitingItems(null, result);
	}
	
	/**
	 * Adds the status of each waiting non-cancel order that passes the filter to result; a null
	 * filter passes all.
	 */
	public void getWaitingItems(WOStatusFilter filter,Collection<WOStatus> result) 
	{
		synchronized (waitMutex) 
		{
			for(Job j :  waitingJobs.values()) 
			{
				if (j != null) 
				{
					WorkOrder wo = j.getWorkOrder();
						if( ((null != wo) && (5 == wo.getActionCode()))
								|| (null != filter &&  !filter.isPassed(wo)) )
							continue;							
					result.add(wo.getStatus());
				}
			}
		}
	}

	/**
	 * Linear scan that ignores the SID and returns the first match, or null.
	 */
	public WorkOrder queryWaitingWorkOrder(String cid, String pid, String wid) 
	{
		synchronized (waitMutex) 
		{
			for(Job j : waitingJobs.values()) 
			{
				if (j.getWID().equals(wid) && 
					j.getCID().equals(cid) && j.getPID().equals(pid)) 
				{
					return j.getWorkOrder();
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects waiting jobs whose CID is in lCids by exact match. The list is new, but the jobs in
	 * it are the live objects.
	 */
	public List<Job>  findWaitingJobs(List<String> lCids)
	{
		List<Job> jobs = new ArrayList<Job>();
		
		synchronized(waitMutex)
		{
			Iterator<Map.Entry<JobKey,Job>> i = waitingJobs.entrySet().iterator();
			
			while(i.hasNext())
			{
				Map.Entry<JobKey,Job> me = i.next();
				
				Job j = me.getValue();
				
				String sCid = j.getCID();
				
				if( (null != sCid) && 
						lCids.contains(sCid))
				{
					jobs.add(j);
				}
			}
		}
		return jobs;
	}

	/**
	 * Codes 22202 and 22318, with CID, PID and WID all present, schedule the job. Code 22301 only
	 * reports success, and other codes return false.
	 */
	public boolean clientStatusEvent(String CID, String PID, String WID, String SID, int evCode) 
	{
		boolean success = false;
		if (evCode == 22202 || evCode == 22318)
		{
			if (CID != null && PID != null &&  WID != null) 
			{
				JobKey key = new JobKey(CID, PID, WID, SID);
				success = scheduleJob(key);
			}
		}
		else if(evCode == 22301) 
		{
			success = true;
		}
		return success;
	}

	/**
	 * Cancels a job by its action code. A cancel order needs nothing. Codes 12 and 13 with plugin
	 * 1008, and all other codes, get a queued cancel order. Other 12 or 13 jobs have their DPN
	 * session killed and are completed at once, with their current state or 21 if not complete.
	 * Returns false only for a null job or order.
	 */
	private boolean generateCancelWorkOrder(Job j, boolean bUpdateGreenlist)
	{
		boolean bWorkOrderFound = (null != j);
		if(bWorkOrderFound)
		{
			WorkOrder wo = j.getWorkOrder();
			bWorkOrderFound = (null != wo);
			if(bWorkOrderFound)
			{
            	int iJobType = wo.getActionCode();
            	switch (iJobType)
            	{
                case 5:
                		break;
                case 12:
                case 13:
                	if(wo.getPidNumber() == 1008)
                	{
                	       generateCancelWorkOrderForMcsJob(j, bUpdateGreenlist);
                	}
                	else
                	{
                			try 
                			{
                				theDPN.killSession(wo.sessionID());
                				int iCompletionStatus;
                				if(j.isComplete())
                				{
                					WOStatus status = j.getWorkOrder().getStatus();
                					iCompletionStatus = status.getCurrentState();
                				}
                				else
                				{
                					iCompletionStatus= 21;
                				}
                				throttler.completeJob(j, iCompletionStatus, false, true);
                				logger.fine("killed DPN session " + wo.sessionID() + " to cancel" + " key:" + j.getKey());
                			}
                			catch (Exception e) 
                			{
                				MCException.logException(e);
                			}
                	}
                break;
                default:
                	generateCancelWorkOrderForMcsJob(j, bUpdateGreenlist);
            	}             	
			}
		}
		return bWorkOrderFound;
	}

	/**
	 * Dispatches subscribed events by code. 22202 and 22318 carry a WOStatusEvent, 22301 a JobKey,
	 * and 22302 and 22311 a Job. For 22302 the state is adjusted before the final log is built and
	 * published. 22311 cancels the job with a green-list rebuild.
	 */
	public void handleEvent(Event event)
	{
		logger.fine("JobScheduler: " + event);
		if (event.getEventCode() == 22202 || event.getEventCode() == 22318) 
		{
			WOStatusEvent wo_event = (WOStatusEvent)event.getEventData();
			if (wo_event != null) 
			{
				if (wo_event.getCID() == null || wo_event.getPID() == null || wo_event.getWID() == null)
				{
					logger.fine("invalid status event (cid,pid,wid is null): " + wo_event);
				}
				else
				{
					clientStatusEvent(wo_event.getCID(), wo_event.getPID(), wo_event.getWID(), wo_event.getSID(), event.getEventCode());
				}
			}
		}
		else if (event.getEventCode() == 22301)
		{
			JobKey key = (JobKey)event.getEventData();
			clientStatusEvent(key.getCID(), key.getPID(), key.getWID(), key.getSID(), event.getEventCode());
		}
		else if (event.getEventCode() == 22302)
		{
			Job j = (Job)event.getEventData();
			if (null != j)
			{
				postCloseWorkorderProcessing(j);
				publishWOLog(j);
			}
		}
		else if(event.getEventCode() == 22311)
		{
			Job j = (Job)event.getEventData();
			generateCancelWorkOrder(j, true);
		}
		else
		{
			logger.fine("JobScheduler: unhandled event received: " + event);
		}
	}
	
	/**
	 * Publishes a GROUP_COMPLETE event carrying the job's WOLog on the message service, then the
	 * activity event. Failures are only logged.
	 */
	private void publishWOLog(Job j)
	{
		try
		{
			WOLog wol = new WOLog(j);
			Vector<EventData> list = new Vector<EventData>();
			list.add(wol);
			Event event = new Event(this, GROUP_COMPLETE, getEventSource(), list);
			msgEventService.publish(event);
			logger.fine("Work Order Final Message sent for cid " + wol.getCid() + " pid " + wol.getPidNumber() + " wid " + wol.getWid() + " sid " + wol.getSid());
			publishActivityEvent(wol, j);
		}
		catch(Exception ex)
		{
			logger.fine("error generating WORK_ORDER_FINAL event:");
			MCException.logException(ex);
		}
	}
	
	/**
	 * Text dump of both queues. The two locks are taken one after the other, not together, so the
	 * two parts may reflect different moments.
	 */
	public StringBuffer dumpJobs()
	{
		StringBuffer sb = new StringBuffer();
		synchronized(waitMutex)
		{
			sb.append("*** Job Scheduler has " + waitingJobs.size() + " waiting jobs");
			sb.append("\n");
			int i = 0;
			for (Map.Entry<JobKey,Job> e : waitingJobs.entrySet())
			{
				if (e != null)
				{
					sb.append("  " + i++ + ". " + e.getKey().toString() + " = " + e.getValue().toString());
					sb.append("\n");
				}
			}
		}
		synchronized(glMutex)
		{
			sb.append("*** Green List has " + greenList.size() + " jobs");
			sb.append("\n");
			int i = 0;
			for (Job j : greenList)
			{
				if (j != null)
				{
					sb.append("  " + i++ + ". " + j);
					sb.append("\n");
				}
			}
		}
		return sb;
	}

	/**
	 * Same content as dumpJobs, written to the log at fine level.
	 */
	public void dump()
	{
		StringBuilder sb = new StringBuilder();
		synchronized(waitMutex)
		{
			sb.append("***** Job Scheduler has " + waitingJobs.size() + " waiting entries:\n");
			int i = 0;
			for (Map.Entry<JobKey,Job> e : waitingJobs.entrySet())
			{
				if (e != null)
				{
					sb.append("  " + i++ + ". " + e.getKey().toString() + " = " + e.getValue().toString() + "\n");
				}
			}
		}
		logger.fine(sb.toString());
		
		synchronized(glMutex)
		{
			showGreenList(greenList);
		}
	}
	
	private void showGreenList(AbstractCollection<Job> coll)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("***** Green List has " + coll.size() + " entries:\n");
		int i = 0;
		for (Job j : coll)
		{
			if (j != null)
			{
				sb.append("  " + i++ + ". " + j + "\n");
			}
		}
		logger.fine(sb.toString());
	}

	public String serviceStatus()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Waiting Jobs: ");
		synchronized(waitMutex)
		{
			buffer.append(waitingJobs.size());
		}
		buffer.append("\n");
			return new String(buffer);
	}

	public Element xmlServiceStatus(Element root) 
	{
		synchronized(waitMutex) 
		{
			root.setAttribute("waitingjobs", Integer.toString(waitingJobs.size()));
		}
		return root;
	}

	/**
	 * Rebuilds the green list under glUpdateMutex. It snapshots the current list, expires or
	 * reprioritizes its jobs and cancels jobs never started after pickup. It then reprioritizes
	 * waitingJobs, drops completed jobs, builds and installs the new list, and collects pagers for
	 * due jobs. glMutex and waitMutex are each held briefly and never nested here. Pages are sent
	 * after every lock is released.
	 */
	protected void updateGreenList()
	{
		HashMap<JobKey, WOPager> hsClientWakeUps = new HashMap<JobKey, WOPager>();
		ArrayList<Job> tmpGreenList = null;

		/**
		 * Make entire rebuild process atomic.
		 */
		synchronized(glUpdateMutex)
		{
			synchronized(glMutex)
			{
				// Works on a copy so the checks below do not hold glMutex.
				tmpGreenList = new ArrayList<Job>(greenList);
			}
			//Check jobs on the green list before building new list to make sure they expire if neccessary.
			ArrayList<Job> alJobsToBeCancelled = new ArrayList<Job>();
			long currentMS = System.currentTimeMillis();
			boolean bPageWasDue = false;
			for (Job j: tmpGreenList)
			{
				WorkOrder wo = j.getWorkOrder();
				if (null != wo) {
					long pickedUpTime = wo.dispensedTime();
					if(5 != wo.getActionCode())
					{
						
						if (0 == pickedUpTime)
						{
							// If the client did not pick the job up in time, reset the priority of the job.
								
								if(j.getTimeOnGreenList(currentMS) >= MAX_GREEN_LIST_MS){
									
									logger.fine("=====> Job timed out on greenlist; Client did not pickup; Resetting job priority; job is : \n" + j +  "\n" );
									j.resetPriority();
									logger.fine("=====> Reset job priority key:" + j.getKey() + " priority:" + j.getPriority());
				
								}
						}
						else if(currentMS - pickedUpTime > MAX_START_RESPONSE_MS)
						{
							// Dispensed more than MAX_START_RESPONSE_MS ago (600 s by default).
							// Only jobs still in waitingJobs without a pending cancel are queued
							// for cancellation.
							synchronized(waitMutex)
							{
								if (!waitingJobs.containsKey(new JobKey(j)))
								{
									//job was already removed from waiting jobs
									continue;
								}
							}
							if(!wo.queryCancelPending())
							{
								alJobsToBeCancelled.add(j);
							}
						}
					}
					  
					// Past its start window. A job no longer waiting is left alone. A cancel order
					// is first stamped as dispensed with a two-minute overtime and its DPN session
					// is killed. On its next timeout it is completed with 33, and its target too
					// if still active. Any other job is completed with 33.
					if(wo.isPastStartTime(currentMS))
					{
						logger.fine("Past start time : " + j.getKey() + " endStartTime: " + wo.getEndStartTime());
						synchronized(waitMutex)
						{
							if (!waitingJobs.containsKey(new JobKey(j)))
							{
								//If job was already removed from waiting jobs, something must have changed its state.
								continue;
							}
						}

						if(5 == wo.getActionCode())
						{
							JobKey jkTarget = wo.getCancelTargetJobKey();
							if (0 == pickedUpTime)
							{
								// Don't send another cancel request is client did not get first one.
								wo.getStatus().dispensedTime(currentMS);
								wo.setOvertime(OvertimeOptionEnum.NEVER, currentMS + 60000 * 2, currentMS + 60000 * 2);

								//kill the DPN session on the first cancel timeout
								try {
									theDPN.killSession(wo.sessionID());
									logger.fine("killed DPN session " + wo.sessionID() +
											" after cancel timed out: key:" + j.getKey());
								} catch (Exception e) {
									logger.fine("Error killing DPN session " +
											wo.sessionID() + " after failed cancel:" + e.getMessage());
								}
							}
							else
							{
								Job jTarget = throttler.findActiveJob(jkTarget);
								j.complete(new Date(), 33);
								logger.fine("Cancel timed out again.  Therefore must force cancel complete. key: " + j.getKey());
								if(null != jTarget)
								{
									int iCompletionStatus;
									if(jTarget.isComplete())
									{
										iCompletionStatus = jTarget.getWorkOrder().getStatus().getCurrentState();
									}
									else
									{
										iCompletionStatus= 21;
									}									
									throttler.completeJob(jTarget, iCompletionStatus, false, true);
									logger.fine("Cancelled job target was alive, had to complete it. key: " + jTarget.getKey() + " state: " + iCompletionStatus);
								}
								else
								{
									logger.fine("Cancel completed successfully " + jkTarget.toString());
								}
							}
						}
						else
						{
							j.complete(new Date(), 33);
							logger.fine("***** Job timed out on greenlist; End of backup window: " + j);
						}
					}
					
					// VM jobs whose group no longer exists fail with 45 for VMACHINE clients or 52
					// for VCD_VAPP clients, and their final log is published.
					try {
						String gid = wo.getStatus().GID;
						ClientDescriptor c = getCRService().getClientDescriptor(j.getCID());
						if (null!=c && c.getClientType().equals(ClientTypeEnum.VMACHINE) &&
								gid != null &&
				        	getCRService().getGroupDescriptor(gid) == null)
						{
							j.complete(new Date(), 45);
							publishWOLog(j);
						    logger.fine("Group " + wo.getStatus().GID + " for VM backup no longer exists; fail the job with \"No proxy\"");
						}
						if (null!=c && c.getClientType().equals(ClientTypeEnum.VCD_VAPP) &&
								gid != null &&
				        	getCRService().getGroupDescriptor(gid) == null)
						{
							j.complete(new Date(), 52);
							publishWOLog(j);
						    logger.fine("Group " + wo.getStatus().GID + " for vCD vApp backup no longer exists; fail the job with \"No proxy\"");
						}
					} catch (Exception e) {
						MCException.logException(e);
					}
				}
			}
				
			// Clean up any jobs on green list that have lost their client
			for (Job j : alJobsToBeCancelled)
			{
				// The cancel order is generated without a nested rebuild, and the build below
				// reads waitingJobs after it. The job itself is completed with 35.
				WorkOrder wo = j.getWorkOrder();
				if(5 != wo.getActionCode())
				{
					generateCancelWorkOrder(j, false);
				}
				j.complete(new Date(), 35);
				logger.fine("***** Job timed out on greenlist; Job lost client after pickup: " + j);
			}
			ArrayList<Job> list = null;
			synchronized (waitMutex)
			{
				// Prioritizing runs first, then completed jobs are dropped; non-cancel ones are
				// also completed in the throttler.
				prioritizer.prioritize(waitingJobs);
				moveCompleted(waitingJobs);
				try
				{
					// Every rebuild publishes event 22315 with empty data before the build. A
					// publish failure is only logged.
					MessageEventServiceAPI messageEventService = McsServiceUtil.getInstance().getMessageEventService();
					EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
					XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
					Event event = new Event(this, 22315,  eventSource, eventData);
					messageEventService.publish(event);
				} 	
				catch (Exception e) 
				{
					MCException.logException(e);
				}
				//build green list
				double oversub = 0;
				// Capacities are passed for backup and restore, first without and then with the VM
				// proxy flag; oversubscription is 0.
				list = schedStrategy.buildGreenList(waitingJobs, 
					throttler.availableBackupCapacity(false), 
					throttler.availableRestoreCapacity(false), 
					throttler.availableBackupCapacity(true), //vm backup proxy
					throttler.availableRestoreCapacity(true), //vm restore proxy
					oversub, throttler.getActiveClients(), throttler.getAllActiveJobs(), getCRService());
			}
			synchronized(glMutex)
			{
				// A job in the snapshot that is no longer in greenList is also kept off the new
				// list.
				Iterator<Job> i = tmpGreenList.iterator();
				while (i.hasNext())
				{
					Job j = i.next();
					// drop jobs that left the green list while the new one was being built
					if (j != null && !greenList.contains(j))
					{
						if (list.contains(j))
						{
							list.remove(j);
						}
					}
				}
				showGreenList(list);
				greenList = list;
				for (Job j : greenList)
				{
					if (j != null)
					{
						// The value returned when the page-due flag is cleared decides, together
						// with the resend check below, whether the client is paged.
						bPageWasDue = j.setPageDue(false);
						WorkOrder wo = j.getWorkOrder();
						if(null != wo)
						{
							//if they didn't pickup after a certain time, resend work order message
							if(wo.dispensedTime() > 0 && (System.currentTimeMillis() - wo.dispensedTime() > WAIT_TO_RESEND_WO_MS))
							{
								bPageWasDue = true;
								logger.fine("re-send WUB message to the client:" + j.getCID());
							}
							if (bPageWasDue && null != wo)
							{
								WOPager wop = wo.getPager();
								if (null != wop)
								{
									wop.setCID(j.getCID());
									// One pager per JobKey; a later job with an equal key replaces
									// the earlier entry.
									hsClientWakeUps.put(new JobKey(j), wop);
								}
							}
						}
					}
				}
					
			}
		}
		// Pages run on pagePool with PAGE_INTERVAL_MS (10 ms by default) between submissions. When
		// a client cannot be paged and its job is still waiting, the order's default priority
		// becomes 0 and the job's priority is reset.
		if (!hsClientWakeUps.isEmpty())
		{
			for(final JobKey jobKey:hsClientWakeUps.keySet())
			{
				final WOPager wop = hsClientWakeUps.get(jobKey);
				if (null != wop)
				{
						pagePool.execute(new Runnable(){
						public void run() {
							boolean canPage=wop.sendWakeUp();
							if(!canPage)
							{
								Job j = findWaitingJob(jobKey);
								if( null != j)
								{
									logger.fine("Can't page pageable client for job on waiting list cid:" + wop.getCID() + " wid:" + wop.getWID() + " origDefaultPriority:" + j.getWorkOrder().getPriority() + " newDefaultPrioirty: 0");
									j.getWorkOrder().setPriority(0);
									j.resetPriority();
								}
								else
								{
									logger.warning("Can't find job on waiting list while rebuilding gl. key: " + jobKey);
								}
							}
						}
					});
						try{
							Thread.sleep(PAGE_INTERVAL_MS);
						}catch(Exception e){}
				}
			}
		}
	}

	/**
	 * The loop ends after its current rebuild and sleep.
	 */
	public void shutdown()
	{
		this.running = false;
	}

	/**
	 * Rebuilds every GREEN_LIST_INTERVAL_MS (30 s by default), or every 10 s when jobs wait but
	 * none made the green list. Exceptions from a rebuild are logged and the loop goes on, and an
	 * interrupted sleep only starts the next pass.
	 */
	public void run()
	{
		running = true;
		
		while(running)
		{
			try
			{
				this.updateGreenList();
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}

			try
			{
				if ((greenList == null || greenList.isEmpty()) && 
					waitingJobs != null && !waitingJobs.isEmpty())
				{
					Thread.sleep(10000);
				}
				else
				{
					// Hope that the client can pickup the first item on the list.
                    Thread.sleep(GREEN_LIST_INTERVAL_MS);
				}
			}
			catch(InterruptedException ex)
			{
				MCException.logException(ex);
				continue;
			}
		}
	}

	/**
	 * Removes completed jobs through the iterator, so the caller must hold waitMutex, as
	 * updateGreenList does. Non-cancel jobs are also completed in the throttler with their own
	 * status.
	 */
	private void moveCompleted(Map<JobKey,Job> waiting)
	{
		Iterator<Job> iter = waiting.values().iterator();
		while(iter.hasNext())
		{
			Job j = iter.next();
			if (j != null && j.isComplete())
			{
				WorkOrder wo = j.getWorkOrder();
				if(null != wo && 5 != wo.getActionCode()) //cancel job has not been added to throttler, do not try to remove
				{
					throttler.completeJob(j, j.getStatus(), false, false);			
				}
				iter.remove();
			}
		}
	}
	
	/**
	 * Publishes an event under the job's status event code and the log's domain, with attributes
	 * taken from the WOLog and the order. The plugin name is added only when the catalog has the
	 * plugin. Proxy-not-found reasons are added only when present, and the hard quota only when
	 * the client store knows the CID.
	 */
	private void publishActivityEvent(WOLog wol, Job j)
	{
		try
		{
			
			XMLEventData eventData = new XMLEventData( new XMLEventData.Entry[0] );
			eventData.setAttribute( "client", wol.getDomain()+"/"+wol.getDisplayClientName() );
			eventData.setAttribute( "client_name", wol.getDisplayClientName() );
			eventData.setAttribute("account_name", wol.getClientName() );
			eventData.setAttribute("account", wol.getDomain() + "/" + wol.getClientName());
		        
			eventData.setAttribute( "WID", j.getWorkOrder().getWID());
			eventData.setAttribute( "CID", j.getWorkOrder().getCID());
			eventData.setAttribute( "targetCid", j.getWorkOrder().getTargetCid());
			eventData.setAttribute( "PID", j.getWorkOrder().getPID() );
			eventData.setAttribute( "starttime", XMLEventData.toEventDateTimeString( wol.getTimeScheduled() ) );
			eventData.setAttribute( "endtime", XMLEventData.toEventDateTimeString( wol.getCompletionTime() ) );
            eventData.setAttribute( "domain", wol.getDomain() );
			eventData.setAttribute( "Group", wol.getGroupName() );
			PluginBuild bld = PluginCatalogStore.getInstance().get( new Integer( wol.getPidNumber() ) );
		    if ( null != bld ) {
				eventData.setAttribute( "plugin_name", bld.getDescription());
			}
            eventData.setAttribute( "Action", WOConstants.getActionDescription( wol.getActionCode() ) );
            eventData.setAttribute( "dataset", wol.getDatasetName());
            eventData.setAttribute( "schedule", wol.getSchedName());
            eventData.setAttribute( "retention_policy", wol.getRetentionPolicyName());
            eventData.setAttribute( "bytes_scanned", numf.format(wol.getBytesProcessed()));
			eventData.setAttribute( "bytes_modified_sent", numf.format( wol.getModSent()));
            eventData.setAttribute( "status_code", Integer.toString( wol.getStatusEventCode()) );
			eventData.setAttribute( "errorcode", Integer.toString(wol.getErrorcode()));
			eventData.setAttribute( "snapup_label", wol.getLabel() );
		    eventData.setAttribute( "snapup_number", wol.getLabelnum());
		    if (null != wol.getProxyFoundStatus())
			{
		    	eventData.setAttribute("proxyNotFound", MCXmlUtils.toString(wol.getProxyFoundStatus().getReasons().getDocumentElement()), "xml");
			}
		    		
			if(null != wol.getCid() && null != ClientStore.getInstance().get( wol.getCid()))
				eventData.setAttribute("hard_limit",String.valueOf(ClientStore.getInstance()
			    		.get(wol.getCid()).getHardQuota()));
			
			// DDR name and ID are set on the cached EventSource itself, so publishWOLog and later
			// events receive this same object with these values.
			EventSource tmpEvtSrc = getEventSource();
			tmpEvtSrc.setDdrName(wol.getDdrHostname());
			tmpEvtSrc.setDdrId(wol.getDdrId());
			
			Event event = new Event(this, wol.getStatusEventCode(), tmpEvtSrc, eventData, wol.getDomain());
			eventService.publish( event );
		}
		catch( Exception e )
		{
			logger.warning( "error generating event:" + e.getMessage() );
			MCException.logException(e);
		}
	}
	
	/**
	 * Cancels a group backup and always returns true. The WID goes on alGroupCancelList first, so
	 * addWork completes new orders with that exact WID. Waiting jobs whose WID starts with it are
	 * removed and completed with 21, but cancel orders among them are put back. Active non-cancel
	 * jobs get cancel orders without rebuilds, and one rebuild follows.
	 */
	public boolean cancelGroupBackup(String wid)
	{
		ArrayList<Job> alJobs;
		boolean bUpdateGreenList;
		logger.fine("Group canceled wid: " + wid);
		alGroupCancelList.add(wid);

		synchronized (waitMutex)
		{
			alJobs = findWaitingJobsForGroup(wid, true);
		
			for(Job job:alJobs)
			{
				WorkOrder wo = job.getWorkOrder();
				if(null != wo)
				{
					if(5 == wo.getActionCode())
					{
						logger.fine("Waiting job: skip the cancel workorder job. job:" + job.getKey());
						waitingJobs.put(new JobKey(job), job);
						continue;
					}
					wo.setRetriesRemaining(0);
				}
				
				//REMOVE JOB FROM WAITING QUEUE & FINALIZE
				logger.fine("Completing waiting job because group canceled. job:" + job.getKey());
				throttler.completeJob(job, 21, false, false);
			}
		}
		//INITIATE CANCEL FOR ACTIVE JOBS
		alJobs = throttler.findActiveJobsForGroup(wid);
		logger.fine("Number of active jobs for canceled group: " + alJobs.size());
		for(Job job:alJobs)
		{
			WorkOrder wo = job.getWorkOrder();
			if(null != wo)
			{
				if(5 == wo.getActionCode())
				{
					logger.fine("Active job: skip the cancel workorder job. job:" + job.getKey());
					continue;
				}
				wo.setRetriesRemaining(0);
			}
			
			bUpdateGreenList = false;
			logger.fine("Generating cancel workorder for active job because group canceled. job:" + job.getKey());
			generateCancelWorkOrder(job, bUpdateGreenList);
		}
		updateGreenList();
		return true;
	}
	
	/**
	 * Closes the cancel window opened by cancelGroupBackup for this WID.
	 */
	public void groupBackupInitiationComplete(String wid)
	{
		alGroupCancelList.remove(wid);
	}
	
	public boolean isGroupBackupCanceled(String wid)
	{
		return (alGroupCancelList.contains(wid));
	}
	
	/**
	 * Cancels one job. A waiting job found by findWaitingJob's three lookups is removed and
	 * completed with 21. Otherwise an active job gets a cancel order with a rebuild. Both paths
	 * set retries to 0. Returns false when neither queue has the job.
	 */
	public boolean cancel(String CID, String PID, String WID, String SID)
	{
		JobKey key = new JobKey(CID, PID, WID, SID);
		
		logger.fine("CANCEL CALLED 2 jobKey: " + key.toString());
		
		// first check - a waiting job is removed from the waiting queue and completed
		Job job = findWaitingJob(key, true);
		
		if(job == null)
		{
			logger.fine("CALLING GENERATECANCELWORKORDER");
			
			//second check looking at activequeue
			job = throttler.findActiveJob(key);
			
			if(null != job)
			{
				WorkOrder wo = job.getWorkOrder();
				
				if(null != wo) wo.setRetriesRemaining(0);
				
				return generateCancelWorkOrder(throttler.findActiveJob(key), true);
			}
						
			logger.fine("COULD NOT CANCEL - job not found " + key.toString());
			
			return false;
		} 
		else
		{
			WorkOrder wo = job.getWorkOrder();
			if (null != wo)
			{
				wo.setRetriesRemaining(0);
			}
			throttler.completeJob(job, 21, false, false);
		}
		return true;
	}

	/**
	 * Three lookups: exact key, the key with an empty SID, then the first key in iteration order
	 * with the same SID. If that first SID match is a cancel order, null is returned, because the
	 * loop stops there either way. With bRemove the job is removed under the key that found it.
	 */
	private Job findWaitingJob(JobKey key, boolean bRemove)
	{
		Job j = null;
		JobKey jkTmp = key;

		synchronized (waitMutex)
		{
			j = waitingJobs.get(jkTmp);
			if (null == j)
			{
				jkTmp = new JobKey(key.getCID(),key.getPID(),key.getWID(),"");
				j = waitingJobs.get(jkTmp);
			}
			// fall back to the first waiting job with the same SID
			if(null == j)
			{
				Set <JobKey> jobKeys = waitingJobs.keySet();
				for(JobKey jobKey : jobKeys)
				{
					if(jobKey.getSID().equals(key.getSID()))
					{
						WorkOrder wo = waitingJobs.get(jobKey).getWorkOrder();
						if(5 != wo.getActionCode())
						{
							j = waitingJobs.get(jobKey);
							jkTmp = jobKey;
						}
						break;
					}
				}
			}
			
			if (bRemove && null != j)
			{
				waitingJobs.remove(jkTmp);
			}
		}
		return j;
	}
	
	public Job findActiveJob(JobKey key)
	{
		return throttler.findActiveJob(key);
	}
	
	/**
	 * Find waiting jobs for specified Group, optionally removing them
	 * from the waiting queue.
	 * @param wid group WID prefix
	 * @param bRemove remove found jobs from the waiting queue
	 * @return the found jobs
	 */
	private ArrayList<Job> findWaitingJobsForGroup(String wid, boolean bRemove)
	{
		ArrayList<Job> jobs = new ArrayList<Job>();
		
		synchronized(waitMutex)
		{
			Iterator<Job> it = waitingJobs.values().iterator();
			
			while(it.hasNext())
			{
				Job j = it.next();
				
				// Matching is by prefix, so every waiting WID starting with the given string is
				// taken, for example "g1#2" for "g1".
				if(j.getWID().startsWith(wid))
				{
					jobs.add(j);
					if(bRemove)
					{
						it.remove();
					}
				}
			}
		}
		return jobs;
	}

	public Job findWaitingJob(JobKey key)
	{
		return findWaitingJob(key, false);
	}
	
	/**
	 * Returns the live map, not a copy; hold waitMutex while using it.
	 */
	public Map<JobKey,Job> getWaitingJobs() {
		return waitingJobs;
	}
	
	public List<Job> findActiveJobs(List<String> cids)
	{
		return throttler.findActiveJobs(cids);
	}
	
	/**
	 * Created once and cached. If creation throws, null is returned and the next call tries again.
	 */
	private EventSource getEventSource()
	{
		try 
		{
			if(null == evtSrc)
			{
				evtSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
			}
		}
		catch (Exception e) 
		{
			MCException.logException(e);
		}
		return evtSrc;
	}

	/**
	 * For example " wowait{enq:3}" when three jobs are waiting.
	 */
	public String getQueueStatus()
	{
		int i;
		synchronized(waitMutex)
		{
			i = waitingJobs.size();
		}
		StringBuffer buf = new StringBuffer();
		buf.append(" wowait");
		buf.append("{");
		buf.append("enq:"+i);
		buf.append("}");
		return buf.toString();
	}

    /**
     * Shared state of generateSessionID, guarded by oSessionIdMutex.
     */
    private static long uniqueCounter = 0;
	private static Object oSessionIdMutex = new Object();
	private static long lLastTime = 0;
	/**
	 * Builds "9" + milliseconds + counter + "9". A call in the same or an earlier millisecond
	 * reuses the last time and raises the counter. With last time 4000, a call at 5000 gives
	 * "9500009", a second call at 5000 gives "9500019", and one at 4990 gives "9500029".
	 */
	public static String generateSessionID()
	{
		long lCount;
		long lMsec = System.currentTimeMillis();
		
		synchronized( oSessionIdMutex) {
			if(lMsec <= lLastTime)
			{
				uniqueCounter++;
				lMsec = lLastTime;
			}
			else
			{
				lLastTime = lMsec;
				uniqueCounter = 0;
			}
			lCount = uniqueCounter;
		}

	  	return "9" + Long.toString(lMsec) + Long.toString(lCount) + "9";
	}
	/**
	 * Adds one snapset target per VM disk file.
	 * 
	 * @param wo Work order to add targets to
	 */
	public static void addVirtualDiskTargets(WorkOrder wo, String vcCid)
	{
		try 
		{
			Snapset snapset = wo.snapset();
			Vector<SnapTarget> vTargets = snapset.getTargets();
			boolean bSlectedAlldisks = true;
			Vector<SnapTarget> vNewTargets = new Vector<SnapTarget>();
			// With no targets the snapset is left alone. An image-plugin target that is empty or
			// "ALL" means all disks. Any other image target value names a disk or a regex for
			// disks, and non-image targets are copied as they are.
			if(vTargets.size() > 0)
			{
				/*
				 * If the targets value is empty or "ALL", this means the user has selected
				 * all disks for backup.
				 */
				for (SnapTarget st : vTargets)
				{
					int pid = st.getPluginNumber();
					if(!PluginKind.isVcbImagePlugin(pid))
					{
						vNewTargets.add(st);
						continue;
					}
					else
					{
						if (st.value.equals("") || st.value.equals("ALL"))
						{
							// All disks selected for backup.
						}
						else
						{
							bSlectedAlldisks = false;
							vNewTargets.add(st);
						}
					}
				}
				// Stays empty when all disks are selected, which keeps every disk below.
				ArrayList<String> arrDiskFiles = new ArrayList<String>();
				if(bSlectedAlldisks == false)
				{
					if(0 < vNewTargets.size())
					{
						Iterator<SnapTarget> itTargets = vNewTargets.iterator();
						while (itTargets.hasNext())
						{
							SnapTarget st = itTargets.next();
							if (PluginKind.isVcbImagePlugin(st.getPluginNumber()))
							{
								arrDiskFiles.add(st.value);
								// the selected disk targets are rebuilt below
								itTargets.remove();
							}
						}
						// The disk values were copied to arrDiskFiles; the non-image targets
						// added above are kept.
					}
				}
				VmwareMorDescriptor mor = wo.getTargetVm();
				ArrayList<VmDisk> alDisks = null;
				// Disks already on the descriptor are reused; otherwise they are fetched from the
				// VMware service and stored on it.
				if (mor.getDisks() != null && mor.getDisks().size() > 0)
				{
					alDisks = mor.getDisks();
				}
				else
				{
					alDisks = getVmwareService().getVMDKFileNames(vcCid,
							wo.getTargetVm());
					mor.setDisks(alDisks);
				}
				// Every disk gets a target, kept or marked skipped. A listed "disk1" keeps
				// "vm_disk1.vmdk" because the regex find matches anywhere in the name. A value
				// that is not a valid pattern is ignored.
				for (VmDisk d : alDisks)
				{
					SnapTarget sTarget = new SnapTarget(wo.getPidNumber(), d.getVmdkBaseFile());
					sTarget.setCanBackup(d.getCanBackup());
					boolean bSkipped = true;
					// a disk is kept if all disks are selected, if it is listed, or if a listed entry matches it as a pattern
					if ((0 == arrDiskFiles.size()) || (arrDiskFiles.contains(d.getVmdkBaseFile())))         
					{
						bSkipped = false;
					}
					else 
					{
						for (String dsTarget: arrDiskFiles)
						{
							try
							{
								Pattern r = Pattern.compile(dsTarget);
								Matcher m = r.matcher(d.getVmdkBaseFile());
								if (m.find())
								{
									bSkipped = false;
									break;
								}
							}
							catch (PatternSyntaxException e)
							{
							}
						}
					}
					d.setSkipped(bSkipped);
					sTarget.setSkipped(bSkipped);
					vNewTargets.add(sTarget);
				}
				/*
				 * If no disk can be backed up, only the config files are backed up.
				 */
				if(wo.isActionBackup())
				{
					boolean noBackupDisks = true;
					for (VmDisk d : alDisks)
					{
						if (d.getCanBackup())
						{
							if (!d.isSkipped())
							{
								noBackupDisks = false;
								break;
							}						
						}
					}	
					if(noBackupDisks)
					{
						wo.setConfigFilesBackup(true);
					}
				}
				// The snapset's targets are replaced by the rebuilt list, with non-image targets
				// first.
				snapset.setTargets(vNewTargets);
			}
		}
		catch (Exception e) 
		{
			MCException.logException(e);
		}
	}

	/**
	 * Delegates to the restore proxy chooser, which fills the status it is handed.
	 */
	public ProxyFoundStatus getProxyForRestore(
						VmRestoreConfigDescriptor desc, 
						String vcCid, 
						String targetCid, 
						List<String> proxyAvoidList, 
						ProxyClientDescriptor userSelectedProxy, 
						int backupPlugin)
	{
        ProxyFoundStatus proxyFoundStatus = new ProxyFoundStatus();
		restoreProxyChooser.getCid(desc, vcCid, proxyFoundStatus, targetCid, proxyAvoidList, userSelectedProxy, backupPlugin);
		return proxyFoundStatus;
	}

    /**
     * Asks the client registry, logged in as root with the cached credentials, to check the VM's
     * disks. Any event returned gets the client name and "backup" or "restore" added before it is
     * published. File-level restores and orders without a VM descriptor are skipped.
     */
    private void publishEventForIndependentDisks(WorkOrder wo)
    {
        try
        {   //file level restores are skipped
			if( wo.getTargetVm() instanceof VmRestoreConfigDescriptor &&
				((VmRestoreConfigDescriptor)wo.getTargetVm()).getRestoreType().equals(RestoreTypeEnum.FILE_LEVEL_RESTORE) )
			{
				return;
			}
        	VmwareMorDescriptor mor = wo.getTargetVm();
        	if (null == mor)
        	{
        		return;
        	}
            ArrayList<VmDisk> alDisks = mor.getDisks();
            String domain = "/";
            LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(), domain, RootPasswordCache.getInstance().getPassword());
            lp.setProduct(ProductEnum.MCS);
            lp.setRole(AvmgrPrivilege.ROOT.name());
            Event ev = getCRService().checkForIndependentAndRawDisks(lp, alDisks, mor.getCID());
            if (null != ev)
            {
                ((XMLEventData)(ev.getEventData())).setAttribute("client", wo.getDisplayNodeName());
                String strAction = (wo.isActionBackup())? "backup" : "restore";
                ((XMLEventData)(ev.getEventData())).setAttribute("action", strAction);
                eventService.publish(ev);
            }
        }
        catch(Exception e)
        {
        	MCException.logException(e);
        }
    }

    /**
     * Checks whether a job for the given target has already been dispatched to a proxy
     * from the green list, so that two jobs for the same target are not handed out.
     * 
     * @param targetCid target client cid
     * @return true if such a dispatched job is on the green list
     */
    private boolean targetProxyCidDispatchedOnGreenList(String targetCid)
    {
    	Job j;
    	WorkOrder wo;
    	// Iterates greenList without taking glMutex itself; _gotVmWork calls it while holding that
    	// lock.
    	for(Iterator it = greenList.iterator(); it.hasNext();)
    	{
    		j = (Job)it.next();
    		wo = j.getWorkOrder();
    		if(wo.getTargetCid().equals(targetCid)
        			&& wo.getProxyWorkDispatched()
				&& !wo.isActionReplicate())	//for replication, target CID is same for all jobs
    		{
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * ddrIndex must parse as an integer. A parse error or service failure is logged and no DDR
     * streams are accepted.
     */
    private void acceptDdrStreams(String ddrIndex, Job j)
    {
        try 
        {            
            if(null == ddService){
                ddService =((DataDomainServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService"));
            }
            ddService.acceptDdrStreams(new Integer(ddrIndex), j.getJobKeyForMaxStreams());
        }
        catch(Exception e) 
        {
            MCException.logException(e);
        }
    }
    
	/**
	 * Adapts the order's snapset to the version and build of the proxy's plugin for the order's
	 * PID. Restore and validate use their own flag adjusters, and other actions adjust the whole
	 * snapset. Cancel orders are left untouched, and errors are only logged.
	 */
	private void adjustPluginCatalogFlagsForProxy(Client proxy, WorkOrder wo) {
		try {
			if (wo.getActionCode() != 5){
				PluginInfo pii = proxy.getPluginInfo(Integer.valueOf(wo.getPidNumber()));
				if(wo.isActionRestore()){
					PluginCatalogStore.adjustRestoreDatasetForPluginVersion(pii.getPIDNumberAsInt(), pii.getVersion(), pii.getBuild(), wo.getSnapset().getFlags());
				}else if(wo.isActionValidate()){
					PluginCatalogStore.adjustValidateDatasetForPluginVersion(pii.getPIDNumberAsInt(), pii.getVersion(), pii.getBuild(), wo.getSnapset().getFlags());			
				}else{
					PluginCatalogStore.adjustDatasetForPluginVersion(pii.getPIDNumberAsInt(), pii.getVersion(), pii.getBuild(), wo.getSnapset());
				}
			}
		} catch (Exception e) {
			MCException.logException(e); 
		}
	}
	/**
	 * Adjusts the final state of a closed job. For action code 3 with success and config files
	 * selected, the VMware config update runs, and any outcome but SUCCEEDED or SKIPPED, including
	 * an exception, sets UPDATE_VM_CONFIG_FAILED. Code 3 failures with error code 10061 become
	 * REACH_INSTANT_RESTORE_LIMIT. A successful backup flagged as config-files-only becomes
	 * CONFIG_FILES_VM_BACKUP.
	 */
	private void postCloseWorkorderProcessing(Job j) {
		try {
			WorkOrder wo = j.getWorkOrder();
			int actionCode = wo.getActionCode();
			if(3 == actionCode)
			{
				WOStatus status = wo.getStatus();
				WOState state = status.getState();
				if(WOState.SUCCESS == state)
				{
					VmRestoreConfigDescriptor targetVmClient = (VmRestoreConfigDescriptor) wo.getTargetVm();
					if(null != targetVmClient)
					{
						if(targetVmClient.isConfigFilesSelected())
						{
							VmUpdateConfigFilesStateEnum configState = VmUpdateConfigFilesStateEnum.SUCCEEDED;
							try
							{
								configState = getVmwareService().updateVirtualMachineConfigFiles(targetVmClient);
							}
							catch(Exception e)
							{
								configState = VmUpdateConfigFilesStateEnum.FAILED;
								MCException.logException(e);
							}
							if(VmUpdateConfigFilesStateEnum.SUCCEEDED != configState && VmUpdateConfigFilesStateEnum.SKIPPED != configState)
							{
								WOState newState = WOState.UPDATE_VM_CONFIG_FAILED;
								status.setState(newState);
							}
						}
					}
				}
				else if(WOState.FAILURE == state)
				{
					if(10061 == j.errorcode())
					{
						WOState newState = WOState.REACH_INSTANT_RESTORE_LIMIT;
						status.setState(newState);
					}
				}
			}
			else if(wo.isActionBackup())
			{
				WOStatus status = wo.getStatus();
				WOState state = status.getState();
				if(WOState.SUCCESS == state)
				{
					if(wo.isConfigFilesBackup())
					{
						WOState newState = WOState.CONFIG_FILES_VM_BACKUP;
						status.setState(newState);
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
	
	/**
	 * Only orders with PID 3016 or 1016 are checked. The proxy's plugin 1001 version and build are
	 * joined with "-" and stripped of dots and dashes. The result is compared as a string with the
	 * threshold for the same first two digits, and being below it makes the proxy bad. A missing
	 * plugin gives false; if the lookup throws, the version stays "0" and matches no prefix.
	 */
	private boolean badVmImageProxy(String proxy_cid, WorkOrder wo) {
		//image proxies whose avtar plugin is older than the builds below are obsolete
		if (wo.getPidNumber() != 3016 && wo.getPidNumber() != 1016) {
    			return false;
    		}
		String v5x = "50106900";
		String v60 = "60101900";
		String v61 = "61100280";
		String avtarVersion = "0";

		try {
			Client cc = getCRService().getClient(proxy_cid);
    			PluginInfo pii = cc.getPluginInfo(new Integer(1001));
    			if (pii == null) return false;
    			String currAvtarVersion = pii.getVersion() + "-" + pii.getBuild();
    			avtarVersion =  currAvtarVersion.replaceAll("[.-]", "");
    		}
    		catch (Exception e) {
    			MCException.logException(e);
    			logger.fine("failed to get proxy client or its avtar plugin version number: " + proxy_cid);
    		}    
    		// For example, version "6.0.1" with build "20" gives "60120", which sorts after
    		// "60101900" at the fourth character, so the proxy is not bad.
    		if ((avtarVersion.startsWith("50") && avtarVersion.compareToIgnoreCase(v5x) < 0)
    			||
    			(avtarVersion.startsWith("60") && avtarVersion.compareToIgnoreCase(v60) < 0)
    			||
			(avtarVersion.startsWith("61") && avtarVersion.compareToIgnoreCase(v61) < 0)) {
    				return true;
    		}
    		return false;
	}
	/**
	 * Hands the first undispensed green-list replication order (PID "Replicate") to whichever
	 * replicator polls, whatever the job's CID. The order gets the replicator's domain, node names
	 * and OS. It takes the replicator's overtime option if NEVER or ALWAYS, else NEVER, and is
	 * re-keyed under the replicator's CID. Dispensed cancels are skipped and other dispensed
	 * orders end with the no-work sleep. Otherwise dynamic-sleep rules apply, with
	 * REPLICATOR_NO_WORK_SLEEP as the last fallback.
	 */
	public WorkResponse gotReplicationWork(String cid) 
	{
		synchronized(glMutex)
		{
			for (Job j : greenList)
			{
				if (!j.getWorkOrder().isActionReplicate())
				{
					continue;
				}
				if (!j.getPID().equals("Replicate"))
				{
					continue;
				}
				
				WorkOrder wo = j.getWorkOrder();
				long pickedUpTime = wo.dispensedTime();
				if (0 == pickedUpTime)
				{
					Client replClient = ClientStore.getInstance().get(cid);
					wo.dpnDomain(replClient.getDescription());
					wo.nodeName(replClient.getNodeName());
					wo.setDisplayNodeName(replClient.getDisplayNodeName());
					wo.getStatus().getStats().setOs(replClient.getOS_TYPE());
					if(OvertimeOptionEnum.NEVER.equals(replClient.getOvertimeOption()) 
						|| OvertimeOptionEnum.ALWAYS.equals(replClient.getOvertimeOption()))
						wo.getStatus().setOvertimeOption(replClient.getOvertimeOption());
					else
						wo.getStatus().setOvertimeOption(OvertimeOptionEnum.NEVER);
					synchronized(waitMutex)
					{
						JobKey jkOriginal = new JobKey(j);
						Job removedJob = waitingJobs.remove(jkOriginal);
						if (null == removedJob)
						{
							logger.warning("Job no longer on waitingJobs list so skipping: " + jkOriginal.toString());
							continue;
						}
						// re-key the job under the replicator's cid
						wo.setCID(cid);
						wo.resetWoStatusCid(cid);
						waitingJobs.put(new JobKey(j), j);
					}
					adjustPluginCatalogFlagsForProxy(replClient, wo);
					return new WorkResponse(wo);
				}
				else if (5 == wo.getActionCode())
				{
					logger.fine("cancel job already dispatched, skipping dispatched: " + pickedUpTime + " key:" + j.getKey());
				}
				else
				{
					logger.fine("bug 4261 --- job already dispatched with pickedUpTime of " + pickedUpTime + " key:" + j.getKey());
					return new WorkResponse(NO_WORK_RESPONSE_SEC);
				}
			} //for
		}
		if (!m_bDynamicSleep)
		{
			return new WorkResponse(NO_WORK_RESPONSE_SEC);
		}
		synchronized (waitMutex)
		{
			for (JobKey jk:waitingJobs.keySet())
			{
				if (cid.equals(jk.getCID()))
				{
					WorkResponse wrRetVal = new WorkResponse(PAGEABLE_NO_WORK_RESPONSE_SEC);
					wrRetVal.setOnWaitList(true);
					return wrRetVal;
				}
			}
		}
		return new WorkResponse(REPLICATOR_NO_WORK_SLEEP);
	}	

	/**
	 * Puts the target VM's vmx content into the descriptor, plus either the vApp's OVF or the VM's
	 * nvram, both in the nvram field. Proxies for which skipVmFileDownload is true get empty
	 * strings instead of fetched files. It reads the static crService directly, which _gotVmWork
	 * has filled through getCRService first. Each failed fetch is logged and leaves an empty
	 * string.
	 */
	private void setConfigFileContentInWorkorder(String targetCid,String proxyCid, WorkOrder woFound)
	{
		try {
			ClientDescriptor cd = crService.getClientDescriptor(targetCid);
			
			// a WID ending in "_" followed by a vApp cid marks a vApp member; use the vApp's OVF then
			String wid = woFound.getWID();
			int idx = wid.lastIndexOf("_");
			// True when exactly 40 characters follow the last "_". A 44-character WID with "_" at
			// index 3 gives 3 + 40 + 1 = 44.
			boolean getOvf = (idx != -1) && (idx + 40 + 1 == wid.length());
		    
			Client proxyClient = getCRService().getClient(proxyCid);
		    boolean getVmFile = !skipVmFileDownload(proxyClient);
		    String vmx = "";
			try {
				if (getVmFile) {
					vmx = getVmwareService().getVmxFileContent(((VmClientDescriptor)cd).getVcCid(), woFound.getTargetVm(),false,false);
				}
			} catch (Exception e){
				MCException.logException(e);
				}
			if (woFound.getTargetVm() != null) {
				woFound.getTargetVm().setVmxContent(vmx);
			}
			// If the CID after "_" is not an HLE_VAPP client, the nvram path below runs instead.
			if (getOvf) {
				String vAppCID = woFound.getWID().substring(idx+1);
				HleClient vAppClient = (HleClient)getCRService().getClient(vAppCID);
				if (vAppClient != null && vAppClient.getHleType().equals(HleClientTypeEnum.HLE_VAPP)) {
					String ovf = vAppClient.getOvfFile();
					if (woFound.getTargetVm() != null) {
						woFound.getTargetVm().setNvramContent(ovf);
					}
				} else {
					getOvf = false;
				}
			}
			if (!getOvf) {
				String nvram="";
				try {
					if (getVmFile) {
						nvram = getVmwareService().getNvramFileContent(((VmClientDescriptor)cd).getVcCid(), woFound.getTargetVm(),true,true);
					}
				} catch (Exception e) {
					MCException.logException(e);
				}
				if (woFound.getTargetVm() != null) {
					woFound.getTargetVm().setNvramContent(nvram);
				}
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return;
	}
	
	/* Proxies whose image plugin is at version 7.0.100 or later do not need
	 * the VM files downloaded.
	 */
	private boolean skipVmFileDownload(Client proxyClient) {
		boolean rc = false;
		if (proxyClient != null) {
			String proxyPluginVersion = null;
			Collection<PluginInfo> pluginInfos = Arrays.asList(proxyClient.getPluginInfos());
			// The first plugin with PID 1016 or 3016 decides; any later one is not looked at.
			for (PluginInfo pii : pluginInfos) {
				if ((pii.getPIDNumberAsInt() == 1016) || (pii.getPIDNumberAsInt() == 3016)) {
					proxyPluginVersion = pii.getVersion();
					PluginVersion.Version myVersion = new PluginVersion.Version(proxyPluginVersion);
					if (myVersion.compareTo(PluginVersion.v7_0_100) >= 0) rc = true;
					break;
				}
			}
		}
		return rc;
	}	

	/* this method determines which previous backup or snapshot the work order builds on
	 */
	private void setSnapshotInfoInWorkorder(String targetCid, String proxy_cid, WorkOrder wo, WorkOrder woFound) throws Exception {
		VmwareServiceAPI vmwareService = getVmwareService();

		if(woFound.isActionBackup())
		{
			String ddrID = wo.getDdrId();
			if(badVmImageProxy(proxy_cid, wo) && ddrID == null)
			{
				woFound.setPrevSnapName("");
				woFound.setCbtDenialReason("Obsolete VMware image proxy, CID " + proxy_cid);
			}
			else
			{
				if(null != woFound.getTargetVm())
				{
					long remediedSize = 0;

        				if(vmwareService.isVMKB2090639CheckRequired(woFound.getTargetVm().getVcCID()))
    	    			{
    		    			remediedSize = vmwareService.proceedVMResizedCheckAndRemedy_VMKB2090639(woFound.getTargetVm());
    	    			}

    	    		if(remediedSize == 0)
    	    		{
    	    			HashMap<String, String> prevBackup = vmwareService.getPreviousBackup(proxy_cid, targetCid, woFound.getTargetVm(), wo.getDdrId());
    					
    					// Each entry overwrites the last, so with several entries the last in
    					// iteration order wins. An empty label means no previous backup, and its
    					// value is the reason.
    					Iterator iter = prevBackup.keySet().iterator();
    				while(iter.hasNext())
    				{
    					String backupLabelNum = (String) iter.next();
    					woFound.setPrevBackup(backupLabelNum);
    					// an empty label means there is no previous backup; the value holds the reason
    					if(!backupLabelNum.equals(""))
    					{
    						woFound.setPrevSnapName(prevBackup.get(backupLabelNum));
    						woFound.setCbtDenialReason("");
    					}
    					else
    					{
    						woFound.setPrevSnapName("");
    						woFound.setCbtDenialReason(prevBackup.get(backupLabelNum));
    					}
    				}
    				}
    	    		else
    	    		{
    	    			woFound.setPrevBackup("");
    	    			woFound.setPrevSnapName("");
    	    			woFound.setCbtDenialReason("VMware CBT defect - VMKB2090639");
    	    		}
				}
				else
				{
					woFound.setPrevSnapName("");
					woFound.setCbtDenialReason("handle by vdr migration plugin");
				}
	    			if(woFound.getPrevSnapName() != null && !woFound.getPrevSnapName().equals(""))
	    				woFound.setPrevChangeIDs(vmwareService.getChangeIDs(woFound.getPrevSnapName()));
	    			else
	        			woFound.setPrevChangeIDs(null);
			}
		}
		else if(woFound.isActionRestore() && woFound.getVmAction().equals(RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES))
		{
			// The label of the backup being restored is passed with the key of every target disk;
			// only the first returned entry is examined.
			String backupLabelNum = woFound.snapset().getLabelNum();
			
			ArrayList<Integer> vDiskTargetList = new ArrayList<Integer>();
			//populate target disk list
			ArrayList<VmDisk> disks = woFound.getTargetVm().getDisks();
			
			for (VmDisk d:disks)
			{
				vDiskTargetList.add(new Integer(d.getKey()));
			}
			targetCid = wo.getTargetCid();
			HashMap<String, String> prevSnapshot = vmwareService.getPreviousSnapshot(proxy_cid, targetCid, backupLabelNum, vDiskTargetList);
			
			Iterator iter = prevSnapshot.keySet().iterator();
			woFound.setPrevBackup(backupLabelNum);
			if(iter.hasNext())
			{
				String b = (String) iter.next();
				if(!b.equals(""))
				{
					woFound.setPrevSnapName(prevSnapshot.get(backupLabelNum));
					woFound.setCbtDenialReason("");
				}
				else
				{
					woFound.setPrevSnapName("");
					woFound.setCbtDenialReason(prevSnapshot.get(b));
				}
			}
		}
		// Reached for every action, so change IDs are fetched or cleared here even when neither
		// branch ran.
		if(woFound.getPrevSnapName() != null && !woFound.getPrevSnapName().equals(""))
			woFound.setPrevChangeIDs(vmwareService.getChangeIDs(woFound.getPrevSnapName()));
		else
			woFound.setPrevChangeIDs(null);
	}
	
	/**
	 * Queues the job's cancel order through addWork, unless a cancel is already pending or the
	 * order has none. For plugin 1008 the cancel's priority comes from
	 * getReplicationParentJobCancelPriority. Only when addWork accepts it is the original marked
	 * cancel-pending and event 22313 published, so a rejected cancel can be generated again later.
	 */
	private void generateCancelWorkOrderForMcsJob(Job job, boolean bUpdateGreenlist)
	{
		boolean bAddWorkResult;
		WorkOrder wo = job.getWorkOrder();
		if(wo.queryCancelPending())
		{
			return;
		}
		WorkOrder woCancel = wo.getCancelWorkOrder();
		if(woCancel == null){
			return;
		}
		
		if(wo.getPidNumber() == 1008){
			//the cancel work order for a repl parent job gets the configured parent cancel priority
			int cancelPriority = getReplicationParentJobCancelPriority();
			woCancel.setPriority(cancelPriority);
			
			logger.fine("Generating cancel work order for repl parent job with priority: "+ cancelPriority);
		}
		
		bAddWorkResult = addWork(woCancel, bUpdateGreenlist);
		if(bAddWorkResult)
		{
			wo.setCancelPending();
			try 
			{
				MessageEventServiceAPI messageEventService = McsServiceUtil.getInstance().getMessageEventService();
				EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
				Event event = new Event(this, 22313,  eventSource, woCancel);
				messageEventService.publish(event);
			} 
			catch (Exception e) 
			{
				MCException.logException(e);
			}
		}
	}
	/**
	 * Read from the "com/fendalio/mc/repl" preferences on every call; 6000 when unset.
	 */
	private int getReplicationParentJobCancelPriority(){
		Preferences root = Preferences.systemRoot();
		Preferences wo_prefs = root.node("com/fendalio/mc/repl");
		return wo_prefs.getInt("parent_cancel_job_priority", 6000 );
	}
}
