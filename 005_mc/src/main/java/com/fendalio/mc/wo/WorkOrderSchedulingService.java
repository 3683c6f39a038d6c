/*
 * Runs the work order queue as a service. start looks up the grid proxy, preferences, message and
 * event services, builds the DPNScheduler, records the local grid in AxionSystemStore, creates a
 * ScheduledEventHandler, and subscribes a handler that stores finished work order logs as activity
 * rows. Most public methods forward to dpnScheduler, which is assigned only in start, so start has
 * to run first. The service adds a volatile backup-dispatch suspension flag that gotWork passes on
 * for clients without the replication plug-in. It also chooses between Data Domain and grid
 * streams when reserving streams for a job.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.BcServer;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.RPStore;
import com.fendalio.mc.cr.ScheduledEventHandler;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.CodeEventFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.event.EventHandler;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSubscriber;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.SnapsetStore;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.policy.AxionSystemStore;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The work order queue: hands work orders to the clients that ask for work, through the
 * DPNScheduler (JobScheduler and JobThrottler).
 */
public class WorkOrderSchedulingService extends Service implements WorkOrderSchedulingServiceAPI {

    private DPNScheduler dpnScheduler;
    private DPNProxyServiceAPI dpn;
    private MCSPreferencesServiceAPI prefService;
    /**
     * volatile lets a change made through setBackupDispatcherSuspended reach threads calling
     * gotWork without locking.
     */
    private volatile boolean backupDispatcherSuspended = false;

    public WorkOrderSchedulingService() throws ServiceException {
        super("WorkOrderSchedulingService");
    }

    public void start() throws NetworkException {
        try {
            // A ServiceException from these lookups is rethrown unchanged by the first catch
            // below. Any other exception is rewrapped as a ServiceException carrying only its
            // message.
            dpn = (DPNProxyServiceAPI) env.getService("com.fendalio.mc.dpn.DPNProxyService");
            prefService = (MCSPreferencesServiceAPI) env.getService("com.fendalio.mc.prefs.MCSPreferencesService");
            MessageEventServiceAPI msg = (MessageEventServiceAPI) env.getService("com.fendalio.mc.message.MessageEventService");
            EventServiceAPI ev = (EventServiceAPI) env.getService("com.fendalio.mc.event.EventService");
            // The scheduler is built before ScheduledEventHandler is given this service, so work
            // the handler adds through addWork finds a scheduler.
            dpnScheduler = new DPNScheduler(dpn, msg, ev, prefService);
            // the local grid, whose servicing-clients switch the schedulers consult
            Preferences mc = Preferences.systemRoot().node("com/fendalio/mc");
            // hfsport falls back to 27000, and hfsaddr to an empty string, when the preference is
            // unset.
            AxionSystemStore.getInstance().init(dpn.getAxionSystemId(), DPNUtils.getDPNName(), mc.get("hfsaddr", ""),
                    mc.get("hfsaddr", ""), mc.getInt("hfsport", 27000), BcServer.getInstance().getServicePort(), "", 0, 0);
            // due schedules (22300) become work orders; final work orders (22303) become activities:
            // a replication (action 13) and the backups it replicated (15) as replication activities
            new ScheduledEventHandler(msg, GroupStore.getInstance(), ClientStore.getInstance(), SnapsetStore.getInstance(),
                    RPStore.getInstance(), (ScheduleServiceAPI) env.getService("com.fendalio.mc.sch.ScheduleService"), this,
                    BcServer.getDPNAddr(), ev);
            // Only WOLog items are stored, and the action code decides the table. The plain WOLog
            // branch comes last, so replication source and replication backup logs are not also
            // written as snapups. Event data of other types is ignored.
            EventSubscriber activities = new EventSubscriber("wo.activities", new EventHandler() {
                public void handleEvent(Event event) {
                    for (EventData o : event.getEventDataList()) {
                        if (o instanceof WOLog && WOConstants.WO_REPL_SRC == ((WOLog) o).getActionCode()) {
                            MCDataTapFactory.getDataSourceAccessor().insertReplication((WOLog) o);
                        } else if (o instanceof WOLog && WOConstants.WO_REPL_BACKUP_STATS == ((WOLog) o).getActionCode()) {
                            MCDataTapFactory.getDataSourceAccessor().insertReplBackup((WOLog) o);
                        } else if (o instanceof WOLog) {
                            MCDataTapFactory.getDataSourceAccessor().insertSnapup((WOLog) o);
                        }
                    }
                }
            });
            // The filter is set before subscribing, and it limits this handler to GROUP_COMPLETE
            // events.
            CodeEventFilter f = new CodeEventFilter();
            f.addEventCode(EventCodeConstants.GROUP_COMPLETE);
            activities.setEventFilter(f);
            msg.subscribe(activities);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
        // The lifecycle start is reached only when all the wiring above succeeded; any exception
        // leaves it unstarted.
        super.start();
    }

    public void stop() throws NetworkException {
        try {
            // A failure to stop the scheduler is only logged, so super.stop still runs and the
            // service still stops.
            dpnScheduler.stop();
        } catch (Exception e) {
            log.warning("Cannot stop the work order scheduler: " + e);
        }
        super.stop();
    }

    public String serviceStatus() {
        return dpnScheduler.serviceStatus();
    }

    public Element xmlServiceStatus(Document doc, Element root) {
        return dpnScheduler.xmlServiceStatus(doc, root);
    }

    public WorkResponse getSleepResponse(String cid) {
        return dpnScheduler.getSleepResponse(cid);
    }

    /** A client with the replication plug-in (the replicator) takes the replication work orders. */
    public WorkResponse gotWork(String clientId) {
        // An unknown client id gives null and falls through to the ordinary dispatcher. A
        // replicator is sent only replication work and is not held back by the suspension flag.
        Client c = ClientStore.getInstance().get(clientId);
        if (null != c && c.hasReplPlugin()) {
            return dpnScheduler.gotReplicationWork(clientId);
        }
        return dpnScheduler.gotWork(clientId, backupDispatcherSuspended);
    }

    public boolean addWork(WorkOrder wo, boolean replaceQueueItem) {
        return dpnScheduler.addWork(wo, replaceQueueItem);
    }

    public void update() {
        dpnScheduler.update();
    }

    public Vector<WOStatus> queryStatus(int queryMask) {
        return dpnScheduler.queryStatus(queryMask);
    }

    public Vector<WOStatus> queryStatus(WOStatusFilter filter) {
        return dpnScheduler.queryStatus(filter);
    }

    public WOStatus queryStatus(JobKey key) {
        return dpnScheduler.queryStatus(key);
    }

    public Job findJob(JobKey key) {
        return dpnScheduler.findJob(key);
    }

    public WorkOrder queryWaitingWorkOrder(String cid, String pid, String wid) {
        return dpnScheduler.queryWaitingWorkOrder(cid, pid, wid);
    }

    public Map<JobKey, JobKey> restartFailedJobs(String domain, LoginPrincipal authPrincipal)
            throws ServiceException, RemoteException {
        return dpnScheduler.restartFailedJobs(domain, authPrincipal);
    }

    public boolean cancel(String cid, String pid, String wid, String sid) {
        return dpnScheduler.cancel(cid, pid, wid, sid);
    }

    public boolean cancelGroupBackup(String wid) {
        return dpnScheduler.cancelGroupBackup(wid);
    }

    public void groupBackupInitiationComplete(String wid) {
        dpnScheduler.groupBackupInitiationComplete(wid);
    }

    public boolean isGroupBackupCanceled(String wid) {
        return dpnScheduler.isGroupBackupCanceled(wid);
    }

    public boolean clientStatusEvent(String cid, String pid, String wid, String sid, int state) {
        return dpnScheduler.clientStatusEvent(cid, pid, wid, sid, state);
    }

    public void dump() {
        dpnScheduler.dump();
    }

    public StringBuffer dumpJobs() {
        return dpnScheduler.dumpJobs();
    }

    public void dump(String s) {
        // The caller's message is logged first, so it heads the dump.
        log.info(s);
        dpnScheduler.dump();
    }

    public boolean removeClient(String cid) {
        return dpnScheduler.removeClient(cid);
    }

    public String getQueueStatus() {
        return dpnScheduler.getQueueStatus();
    }

    public void setBackupDispatcherSuspended(boolean b) {
        // Only gotWork calls made after this see the new value.
        backupDispatcherSuspended = b;
    }

    public boolean getBackupDispatcherSuspended() {
        return backupDispatcherSuspended;
    }

    public boolean getEmitCacheprefixForDatasets() throws RemoteException {
        // The preference is read on every call and is false when unset.
        return prefService.getBoolean(JobThrottler.WO_KEY_PATH, "emit_cacheprefix_for_datasets", false);
    }

    /**
     * @return the index of the VM's disk vmName among the targets of the active job that backs up
     *         the VM vmUuid, or -1
     */
    public int getVirtualDiskOrderInTargetList(String vmName, String vmUuid, String vmSnapId) {
        // Walks the statuses returned for mask 2 and rebuilds each JobKey from cid, pid, wid and
        // sid to reach the Job and its work order.
        for (WOStatus st : dpnScheduler.queryStatus(2)) {
            Job j = dpnScheduler.findJob(new JobKey(st.getCID(), st.getPID(), st.getWID(), st.getSID()));
            // A status whose job is no longer found, or whose work order has no target VM, is
            // skipped.
            WorkOrder wo = null == j ? null : j.getWorkOrder();
            if (null != wo && null != wo.getTargetVm() && vmUuid.equals(wo.getTargetVm().getInstanceUuid())) {
                Vector<SnapTarget> targets = wo.snapset().getTargets();
                // The first matching job in status order decides, and within it the first equal
                // target. For example, with targets [diskA, diskB] and vmName diskB the result is
                // 1.
                for (int i = 0; i < targets.size(); i++) {
                    if (vmName.equals(targets.get(i).value)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public ProxyFoundStatus getProxyForRestore(VmRestoreConfigDescriptor restoreConfigDesc, String plugInName,
            String plugInVersion, List<String> filelist, ProxyClientDescriptor proxyClientDesc, int iOptions) {
        return dpnScheduler.getProxyForRestore(restoreConfigDesc, restoreConfigDesc.getVcCID(),
                restoreConfigDesc.getCID(), filelist, proxyClientDesc, iOptions);
    }

    public List<Job> findActiveJobs(List<String> clientSessionIds) {
        return dpnScheduler.findActiveJobs(clientSessionIds);
    }

    public void clearCompletedJobs() {
        dpnScheduler.clearCompletedJobs();
    }

    public Job findPendingJob(String clientId, String sessionId) {
        return dpnScheduler.findJob(clientId, sessionId);
    }

    /** Reserves on the job's Data Domain when it has one, else on the grid. */
    public boolean reserveStaticCountOfStreams(Job job, int numberOfStreamsRequested)
            throws ServiceException, RemoteException {
        // A null, empty or "0" index means the grid. Any other value is parsed as an integer Data
        // Domain index, so "2" reserves on Data Domain 2, and a non-numeric value throws
        // NumberFormatException.
        String ddr = job.getWorkOrder().getDdrIndex();
        if (null != ddr && !ddr.equals("") && !ddr.equals("0")) {
            return getDdService().reserveDdrStreams(Integer.parseInt(ddr), numberOfStreamsRequested, job.getJobKeyForMaxStreams());
        }
        return dpn.getGsanStreamMgmt().reserveGsanStreams(numberOfStreamsRequested, job.getJobKeyForMaxStreams());
    }

    public boolean reserveStaticCountOfStreamsForNodes(Job job, int numberOfStreamsRequested)
            throws ServiceException, RemoteException {
        // Follows the same choice of target as reserveStaticCountOfStreams, but passes the whole
        // job for a per-node reservation.
        String ddr = job.getWorkOrder().getDdrIndex();
        if (null != ddr && !ddr.equals("") && !ddr.equals("0")) {
            return getDdService().reserveDdrStreamsForNodes(job, numberOfStreamsRequested);
        }
        return dpn.getGsanStreamMgmt().reserveGsanStreamsForNodes(job, numberOfStreamsRequested);
    }

    private DataDomainServiceAPI getDdService() throws ServiceException {
        // The Data Domain service is looked up on each call, so it is needed only when a job names
        // a Data Domain.
        return (DataDomainServiceAPI) env.getService("com.fendalio.mc.datadomain.DataDomainService");
    }

    public JobScheduler getScheduler() {
        // Returns the scheduler's own JobScheduler field, so callers work on the live object.
        return dpnScheduler.scheduler;
    }

    public void updateSimultaneousMaxJobsPerProxy(int max) throws RemoteException {
        // The value is stored as a preference before the static field changes. If setInt throws
        // RemoteException, the running limit keeps its old value.
        prefService.setInt(JobThrottler.WO_KEY_PATH, JobThrottler.MAX_JOBS_PER_PROXY_PREF, max);
        JobThrottler.maxJobsPerProxy = max;
    }
}
