package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.ca.DashBoardCriteria;
import com.fendalio.mc.cm.CMDisplayFormatter;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.cm.HfscheckFailureInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.DPNProxyServiceRemoteAPI;
import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.dpn.DashboardStates;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.dpn.StateInfo;
import com.fendalio.mc.dpn.StatesEnum;
import com.fendalio.mc.event.UnacknowledgedEventCount;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;
import com.fendalio.mc.gui.console.appEvents.dashboard.IDashboardDataChangeListener;
import com.fendalio.mc.gui.console.monitor.ActivityReportPanel;
import com.fendalio.mc.gui.console.monitor.FilterBean;
import com.fendalio.mc.gui.console.monitor.ReplReportPanel;
import com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI;
import com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.ExternalServicePropertyInfo;
import com.fendalio.mc.mon.ReplCronEnabledProperty;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.repl.ReplicationServiceRemoteAPI;
import com.fendalio.mc.sch.ScheduleServiceRemoteAPI;
import com.fendalio.mc.sch.SchedulerControl;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceRemoteAPI;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * This singleton class is responsible for managing and processing dashboard data requests.
 * As part of its functionality, this class provides information to dashboard panels using
 * the DPN Proxy Service API
 */
public class DashboardDataPoller implements IDashboardDataChangeListener {
    /**
     * This hashMap contains entries for each unique dashboard panel
     */
    private Map<DashboardEventSourceEnum, ScheduledFuture<?>> requestPollerMap;

    private Map<DashboardEventSourceEnum, ScheduledExecutorService> schedulerMap = new HashMap<DashboardEventSourceEnum, ScheduledExecutorService>();

    private static DashboardDataPoller instance;
    private DashBoardCriteria dashboardCriteria;

    public enum ReplCronEnum {
        REPLCRON_HIDE,
        REPLCRON_DISABLED,
        REPLCRON_ENABLED
    }

    private Logger logger = Logger.getLogger(this.getClass().getName());
    public static final String UNKNOWN_DDR = "Unknown DD Systems";

    /**
     * @return single instance of this class
     */
    public static DashboardDataPoller getInstance() {
        // Lazy creation without synchronization, so the first call is expected to come from a
        // single thread.
        if (instance == null)
            instance = new DashboardDataPoller();

        return instance;
    }

    /**
     * private constructor
     */
    private DashboardDataPoller() {
        try {
            // The map is created first so that it exists even if the remote criteria call below
            // throws.
            requestPollerMap = new HashMap<DashboardEventSourceEnum, ScheduledFuture<?>>();
            // The poller registers itself as a listener while it is still being constructed, so it
            // starts receiving panel add and remove events right away.
            DashboardEventGenerator.getInstance().addDashboardDataChangeListener(this);

            DPNProxyServiceRemoteAPI dpnService = Proxy.getDpnInstance();
            // If this call fails, dashboardCriteria stays null and is later passed to
            // DashboardStates as null.
            dashboardCriteria = dpnService.getDashboardCriteria();
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
    }

    /**
     * This method processes a dashboard data request.
     * @param list {@link java.util.List list} of {@link com.fendalio.mc.gui.console.dashboard.DashDataRequestEnum}requests to process
     * @return DashboardData object where key is the request and value is the result
     */
    private DashboardData processRequest(List<DashDataRequestEnum> list) {
        DashboardData dataList = new DashboardData();
        for (DashDataRequestEnum request : list) {
            // Requests not listed here add nothing, so the result only holds entries for the cases
            // handled below.
            switch (request) {
                // Backups Panel Data
                case BACKUPS_DISPATCHER_STATUS:
                    dataList.add(request, getBackupDispatcherStatus());
                    break;
                case BACKUPS_GROUPS_ENABLE:
                    dataList.add(request, getGroupsCount(true));
                    break;
                case BACKUPS_FAILED:
                case BACKUPS_EXCEPTION:
                case BACKUPS_SUCCESS:
                case BACKUPS_COMPLETED:
                    dataList.add(request, getActivitiesCount(request));
                    break;
                case BACKUPS_RUNNING:
                case BACKUPS_PENDING:
                    // Running and pending counts come from the monitor frame's live counters and
                    // not from the report panel; the type string is passed along but not used.
                    dataList.add(request, getActivitiesCount("All Backups", request));
                    break;

                // Replications Panel Data
                case REPLICATION_CRON_STATUS:
                    dataList.add(request,getReplicationCronStatus());
                    break;
                case REPLICATION_GROUPS_ENABLE:
                    dataList.add(request, getReplicationGroupsCount());
                    break;
                case REPLICATION_FAILED:
                case REPLICATION_EXCEPTION:
                case REPLICATION_SUCCESS:
                case REPLICATION_COMPLETED:
                    dataList.add(request, getReplActivitiesCount(request));
                    break;
                case REPLICATION_RUNNING:
                case REPLICATION_PENDING:
                    dataList.add(request, getActivitiesCount("All Replication Source & Destination", request));
                    break;

                // Server Panel Data
                case DATA_PROTECTED:
                    dataList.add(request, getBytesProtected());
                    break;
                case DATA_PROTECTED_LAST_24HOURS:
                    dataList.add(request, getBytesProtectedLast24Hours());
                    break;
                case SERVER_LICENSE_EXP:
                    dataList.add(request, getLicenseExp());
                    break;
                case SERVER_LICENSE_EXP_ICON:
                    dataList.add(request, getLicenseExpiredIconState());
                    break;
                case LAST_CHECKPOINT:
                    dataList.add(request, getLastCheckpointTime());
                    break;
                case LAST_CHECKPOINT_ICON:
                    dataList.add(request, getLastCheckpointIconState());
                    break;
                case LAST_VALIDATED_CHECKPOINT:
                    dataList.add(request, getLastValidatedCheckpointTime());
                    break;
                case LAST_VALIDATED_CHECKPOINT_ICON:
                    dataList.add(request, getLastValidatedCheckpointIconState());
                    break;
                case LAST_GC:
                    dataList.add(request, getLastGCTime());
                    break;
                case LAST_GC_ICON:
                    dataList.add(request, getLastGcIconState());
                    break;
                case DPN_STATE:
                    dataList.add(request, getDpnState());
                    break;
                case DPN_STATE_ICON:
                    dataList.add(request, getDpnIconState());
                    break;
                case OVERALL_DDRS_STATE:
                    dataList.add(request, getAllDdrState());
                    break;
                case OVERALL_DDRS_STATE_ICON:
                    dataList.add(request, getAllDdrIconState());
                    break;
                case OVERALL_SERVER_STATE_ICON:
                    dataList.add(request, getOverallServerIconState());
                    break;

                // Services Panel Data
                case SCHEDULER_STATUS:
                    dataList.add(request, getSchedulerStatus());
                    break;
                case MAINTENANCE_ACTIVITIES_STATUS:
                    dataList.add(request, getMaintenanceActivitiesStatus());
                    break;

                // Capacity Panel Data
                case CAPACITY_STATE:
                    dataList.add(request, getCapacityState());
                    break;
                case CAPACITY_ICON:
                    dataList.add(request, getCapacityStateIcon());
                    break;

                // Critical Events Panel Data
                case CRITICAL_EVENTS:
                    dataList.add(request, getAllCriticalEvents());
                    break;
                case CRITICAL_EVENTS_ICON:
                    dataList.add(request, getAllCriticalEventsIconState());
                    break;
                case CRITICAL_EVENTS_STATE:
                    dataList.add(request, getAllCriticalEventsState());
                    break;
                case CAPACITY_FENDALIO_USED:
                    dataList.add(request, getUtilization());
                    break;
                case CAPACITY_FENDALIO_TOTAL:
                    dataList.add(request, getDpnTotalCapacity());
                    break;
                case CAPACITY_DDR_USED:
                    dataList.add(request, getDdrsUtilization());
                    break;
                case CAPACITY_DDR_HOSTNAMES:
                    dataList.add(request, getDdrHostnames());
                    break;
                case CAPACITY_DDR_AVAIL:
                    dataList.add(request, getDdrsAvail());
                    break;
                case CAPACITY_DDR_TOTAL:
                    dataList.add(request, getDdrsTotal());
                    break;
                case CAPACITY_FENDALIO_FORECAST:
                    dataList.add(request, getDpnForecastStats());
                    break;
                case CAPACITY_FENDALIO_FORECAST_ICON:
                    dataList.add(request, getDpnForecastStatsIcon());
                    break;
                case CAPACITY_DDR_FORECAST:
                    dataList.add(request, getDdrForecastStats());
                    break;
                case CAPACITY_DDR_FORECAST_ICON:
                    dataList.add(request, getDdrForecastStatsIcon());
                    break;
                case CAPACITY_FENDALIO_ALERT:
                    dataList.add(request, getDpnCapacityState());
                    break;
                case CAPACITY_DDR_ALERT:
                    dataList.add(request, getDdrCapacityState());
                    break;
                case HFS_CHECK_ALERTS:
                    dataList.add(request, getHFSCheckAlerts());
                    break;
                case DATA_INTEGRITY_ALERT:
                    dataList.add(request, getDataIntegrityAlert());
                    break;
                case NUMBER_OF_DDRS:
                    dataList.add(request, getDdrs());
                    break;
                default:

            }

        }

        return dataList;
    }

    /**
     * stops all dashboard panels from polling data
     */
    public void stopAllSourcePolling(){
        // The handles are cancelled but kept in the map; only dashboardPanelRemoved removes
        // entries.
        for (DashboardEventSourceEnum sourceNum : requestPollerMap.keySet())
            stopPolling(sourceNum);
    }

    /**
     * Stops polling for given dashboards panel source
     * @param sourceEnum the dashboard panel source to stop polling for
     */
    private void stopPolling(DashboardEventSourceEnum sourceEnum){
        try {
            ScheduledFuture<?> pollHandler = requestPollerMap.get(sourceEnum);
            if (pollHandler != null)
                pollHandler.cancel(true);
        }
        catch(Exception e) {
            MCExceptionHandler.handleException(e);
        }
    }

    /**
     * Each Dashboard panel on being placed on dashboard, posts a message on dashboardEventGenerator.
     * Dashboard DataPoller consumes these messages and starts polling on the posted request on
     * {@link DashboardPollingRequest#getPollInterval() polling request interval}
     * for given panel
     * @param dashboardEvent providing polling request details
     */
    @Override
    public void dashboardPanelAdded(final DashboardEvent dashboardEvent){
        try {
            final DashboardPollingRequest request = dashboardEvent.getDataRequest();
            // Each added panel gets its own single-thread scheduler, so panels poll on their own
            // threads and a slow panel does not delay the others.
            ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);
            // The first run starts at once, with a delay of 0, and later runs repeat every poll
            // interval in seconds. Runs of one panel never overlap, because a run that takes too
            // long delays the next one.
            ScheduledFuture<?> pollHandle = pollScheduler.scheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {
                    long baseTime = System.currentTimeMillis();
                    DashboardData data = processRequest(request.getRequestList());
                    DashboardEventGenerator.getInstance().fireDashboardDataUpdated(
                            dashboardEvent.getEventSource(),
                            data);
                    logger.fine("Finished (" + (System.currentTimeMillis() - baseTime) + " ms):\n" + request.getFormattedRequests());
                }
            }, 0, request.getPollInterval(), TimeUnit.SECONDS);

            // Adding a panel again under the same source replaces the stored handle, and the
            // earlier poller then can no longer be cancelled through this map.
            requestPollerMap.put(dashboardEvent.getEventSource(), pollHandle);
            schedulerMap.put(dashboardEvent.getEventSource(), pollScheduler);
        } catch (Exception e) {
           MCExceptionHandler.handleException(e);
        }
    }

    /**
     * When a panel is removed from dashboard, a message is broadcasted internally. This method
     * listens for that message and cancel polling for the source that is removed
     * @param dashboardEvent the broadcasted event
     */
    @Override
    public void dashboardPanelRemoved(DashboardEvent dashboardEvent) {
        stopPolling(dashboardEvent.getEventSource());
        // The handle is removed after cancelling so that stopAllSourcePolling does not cancel it a
        // second time.
        requestPollerMap.remove(dashboardEvent.getEventSource());
        ScheduledExecutorService pollScheduler = schedulerMap.remove(dashboardEvent.getEventSource());
        if (pollScheduler != null)
            pollScheduler.shutdownNow();
    }

    @Override
    public void dashboardDataUpdated(DashboardEvent dashboardEvent) {
    }

    @Override
    public void refreshDashboardRequested(DashboardEvent dashboardEvent) {
        try {
            DashboardPollingRequest request = dashboardEvent.getDataRequest();
            // A refresh computes the data once on the calling thread and fires the same update
            // event as the scheduled poll.
            DashboardData data =processRequest(request.getRequestList());
            DashboardEventGenerator.getInstance().fireDashboardDataUpdated(dashboardEvent.getEventSource(), data);
        } catch (Exception e) {
           MCExceptionHandler.handleException(e);
        }
    }

    @Override
    public void dashboardDdrUpdateRequested() {

    }
    private int getActivitiesCount(DashDataRequestEnum request) {
        // Only the first request parameter is read, and it is taken as the reporting period.
        DashRequestParamEnum period = request.getRequestParam(0);
        ActivityReportPanel pnlActivityReport = new ActivityReportPanel(true);
        FilterBean filterBean = pnlActivityReport.getFilterBean();
        filterBean.setType("All Backups");

        switch (request){
            case BACKUPS_FAILED:
                filterBean.setStatus("All Failures");
                break;
            case BACKUPS_EXCEPTION:
                filterBean.setStatus("30005");
                break;
            case BACKUPS_SUCCESS:
                filterBean.setStatus("30000");
                break;
            case BACKUPS_COMPLETED:
                filterBean.setStatus("All Statuses");
                break;
        }
        // The end of the window comes from the panel's own filter, and only the start date is
        // moved back, so the count covers the requested period up to that end date.
        Date dTo = filterBean.getStartToDate();
        long pastDays = getPeriodInDays(period);
        // Days are converted to milliseconds in long arithmetic because pastDays is a long; a
        // 14-day window is 14 * 86,400,000 = 1,209,600,000 ms back from the filter's end date.
        long d = dTo.getTime() - (pastDays * 24 * 60 * 60 * 1000);
        Date dFrom =  new Date(d);
        filterBean.setStartFromDate(dFrom);

        // The count is the number of rows the report panel holds once its filter has been narrowed
        // to this type, status and period.
        return pnlActivityReport.getRowCount();
    }
    
    private int getReplActivitiesCount(DashDataRequestEnum request) {
        DashRequestParamEnum period = request.getRequestParam(0);
        ReplReportPanel pnlReplReport = new ReplReportPanel(true);
        FilterBean filterBean = pnlReplReport.getFilterBean();
        filterBean.setType("All Replication Source & Destination");

        switch (request){
            case REPLICATION_FAILED:
                filterBean.setStatus("All Failures");
                break;
            case REPLICATION_EXCEPTION:
                filterBean.setStatus("Partial Repl. & Completed w/Exception");
                break;
            case REPLICATION_SUCCESS:
                filterBean.setStatus("30000");
                break;
            case REPLICATION_COMPLETED:
                filterBean.setStatus("All Statuses");
                break;
        }
        Date dTo = filterBean.getStartToDate();
        long pastDays = getPeriodInDays(period);
        // The window is computed the same way as for backups: 7 days gives 7 * 24 * 60 * 60 * 1000
        // = 604,800,000 ms subtracted from the end date.
        long d = dTo.getTime() - (pastDays * 24 * 60 * 60 * 1000);
        Date dFrom =  new Date(d);
        filterBean.setStartFromDate(dFrom);
        return pnlReplReport.getRowCount();
    }

    /**
     * Method will map dashboard request param enum to the number of days
     * back in time for history log retrieval
     * @param period the requested period
     * @return number of days as specified in enum
     */
    public long getPeriodInDays(DashRequestParamEnum period) {
        // Any period not listed below, including one meant for other panels, falls back to one
        // day.
        long pastDays = 1;
        switch(period){
            case BACKUPS_PERIOD_LAST_24HOURS:
                pastDays = 1;
                break;
            case BACKUPS_PERIOD_LAST_48HOURS:
                pastDays = 2;
                break;
            case BACKUPS_PERIOD_LAST_WEEK:
                pastDays = 7;
                break;
            case BACKUPS_PERIOD_LAST_2WEEKS:
                pastDays = 14;
                break;
        }
        return pastDays;
    }

    /**
     * returns the number of running or pending activities from the monitor frame
     * @param typeActivity type of activity, i.e. all, backups, etc
     * @param request the running or pending request
     * @return count of activities
     */
    private int getActivitiesCount(String typeActivity, DashDataRequestEnum request) {
        // Only running and pending requests have a counter here; any other request gives 0.
        switch (request){
            case BACKUPS_RUNNING:
                return MonitorFrame.getInstance(null).getBackupsRunning();
            case BACKUPS_PENDING:
                return MonitorFrame.getInstance(null).getBackupsPending();
            case REPLICATION_RUNNING:
                return MonitorFrame.getInstance(null).getReplRunning();
            case REPLICATION_PENDING:
                return MonitorFrame.getInstance(null).getReplPending();
            default:
                return 0;
        }
    }

    /**
     * makes an API call to return whether the group scheduler is running or suspended
     * @return state of group scheduler
     */
    private Object getSchedulerStatus(){
        try {
            ScheduleServiceRemoteAPI schedService = Proxy.getScheduleInstance();
            SchedulerControl ctrl = schedService.groupSchedulerStatus();
            boolean enabled = ctrl.enabled();
            if (!enabled) return "Suspended";
            else return "Running";
        } catch (Exception e) {
           MCExceptionHandler.handleException(e);
           return "N/A";
        }
    }
    
    /**
     * makes an API call to return whether maintenance activities are running or suspended
     * @return state of maintenance activities
     */
    private Object getMaintenanceActivitiesStatus(){
        try {
        	DPNProxyServiceRemoteAPI dpnProxy = Proxy.getDpnInstance();
        	// A missing proxy is shown as "N/A" instead of being treated as an error.
        	if (dpnProxy == null) 	return "N/A";
        	boolean suspended = dpnProxy.getMaintenanceSuspended();
        	if (suspended) return "Suspended";
        	else return "Running";
        } catch (Exception e) {
           MCExceptionHandler.handleException(e);
           return "N/A";
        }
    }

    /**
     * makes an API call to return whether the work order dispatcher is running or suspended
     * @return state of work order dispatcher
     */
    private Object getBackupDispatcherStatus(){
        try {
            WorkOrderSchedulingServiceRemoteAPI woSchedService = Proxy.getWOSchedulingInstance();
            boolean suspended = woSchedService.getBackupDispatcherSuspended();
            if (!suspended) return "Running";
            else return "Suspended";
        } catch (Exception e) {
           MCExceptionHandler.handleException(e);
           return "N/A";
        }
    }

    /**
     * Returns bytes protected for DPN
     * @return the displayed string of bytes protected by DPN
     */
    private Object getBytesProtected() {
        String bytesProtected = "N/A";

        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null)
            bytesProtected = CMDisplayFormatter.getFormattedBytesProtected(dpnInfo, false);
        return bytesProtected;
    }

    /**
     * Returns bytes protected in the last 24 hours for DPN
     * @return the displayed string of bytes protected in the last 24 hours by DPN
     */
    private Object getBytesProtectedLast24Hours() {
        String bytesProtected = "N/A";

        try {
            MCSManagerServiceRemoteAPI mcsm = Proxy.getMCSManagerInstance();
            double bytes = mcsm.getBytesProtectedLast24Hours();
            bytesProtected = CMDisplayFormatter.getFormattedBytesProtected(
                                bytes,
                                false
                             );
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return bytesProtected;
    }

    /**
     * Returns groups count
     * @param enabled whether to return enabled groups or disabled groups
     * @return displayed string of groups count
     */
    public Object getGroupsCount(boolean enabled) {
        int rowCount = 0;
        try {
            Vector<GroupDescriptor> groupList = Proxy.getBackupRestoreManagerInstance().getGroupListInclusive(MCGlobals.getDomainName());

            if (groupList != null) {
                for (GroupDescriptor gd : groupList) {
                    if (gd.getEnabled() == enabled && !gd.isReplicationGroup()) {
                        rowCount++;
                    }
                }
            }

            // Replication groups are left out, so this counts only backup groups whose enabled
            // flag matches the argument.
            return "" + rowCount;
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
            return "N/A";
        }
    }
    
    /*
        *Returns enabled replication groups count
        * @return displayed string of groups count
*/
    public Object getReplicationGroupsCount() {
        int count = 0;
        try {
            ReplicationServiceRemoteAPI replService = Proxy.getReplInstance();
            List<ReplGroupDescriptor> listGroups = replService.getReplGroupList(MCGlobals.getDomainName());
            // A null or empty list gives "0", not "N/A".
            if (listGroups != null && !listGroups.isEmpty()) {
                if (listGroups.size() > 0) {
                    for (ReplGroupDescriptor gd : listGroups) {
                        if (gd.getEnabled()) count++;
                    }
                }
            } else return "" + count;
            return "" + count;
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
            return "N/A";
        }
    }

    /**
     * Returns license expired status for DPN in display format
     * @return the displayed string of license expired status
     */
    private Object getLicenseExp() {
        String expiration = "N/A";
        try {
            LicenseManagerServiceRemoteAPI lService = Proxy.getLicenseManagerInstance();
            LicenseInfo licenseInfo = lService.getLicenseInfo();
            expiration = CMDisplayFormatter.getFormattedLicenseExpiration(licenseInfo, false);
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return expiration;
    }

    /**
     * Returns raw license info for DPN
     * @return the license info, or null if it could not be retrieved
     */
    private LicenseInfo getLicenseExpiredIconState() {
        LicenseInfo licenseInfo = null;
        try {
            LicenseManagerServiceRemoteAPI lService = Proxy.getLicenseManagerInstance();
            licenseInfo = lService.getLicenseInfo();
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return licenseInfo;
    }

    /**
     * Returns last checkpoint state for DPN in display format
     * @return the displayed string of last checkpoint time
     */
    private Object getLastCheckpointTime() {
        String lastCP = "N/A";
        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null) {
            Timestamp dpnTime = dpnInfo.getTime();
            CheckPoint cp = getLastCheckpoint();
            if (cp != null && dpnTime != null) {
                    // The age is measured against the server's own clock, dpnTime, and not the
                    // client's, so a skew between the two clocks does not distort it.
                    lastCP = MCDateFormats.getShortTimeInterval(cp.getCpcTime(), dpnTime) + " old";

            }
        }

        return lastCP;
    }


    /**
     * Returns last checkpoint for DPN
     * @return the last checkpoint object
     */
    private CheckPoint getLastCheckpoint() {
        TreeSet<CheckPoint> cps = null;
        try {
            DPNProxyServiceRemoteAPI dpnProxyService = Proxy.getDpnInstance();
            cps = dpnProxyService.getCheckPoints();
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        if (cps != null && !cps.isEmpty())
            return cps.last();

        return null;
    }

    /**
     * Returns last validated checkpoint state for DPN in display format
     * @return the displayed string of last validated checkpoint time
     */
    private Object getLastValidatedCheckpointTime() {
        Timestamp dpnTime = null;
        Timestamp ts = null;
        CheckPoint cp = getLastValidatedCheckpoint();

        if (cp != null) {
            DpnInfo dpnInfo = getDpnInfo();
            if (dpnInfo != null){
                ts = cp.getCpcTime();
                dpnTime = dpnInfo.getTime();
            }
        }
       // "N/A" is returned if any of the checkpoint, DpnInfo or either timestamp is missing.
       return (ts != null && dpnTime != null) ? MCDateFormats.getShortTimeInterval(ts, dpnTime) + " old" : "N/A";
    }

    /**
     * Returns last validated checkpoint
     * @return the last validated checkpoint, or null if none
     */
    private CheckPoint getLastValidatedCheckpoint(){
        CheckPoint cp = null;
        try {
            DPNProxyServiceRemoteAPI dpnProxy = Proxy.getDpnInstance();
            TreeSet<CheckPoint> cps = dpnProxy.getValidatedCheckPoints();
           if (cps!= null)
                cp = queryLastValidatedCheckPoint(cps);

        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return cp;
    }

    /**
     * Returns last garbage collection state for DPN
     * @return the garbage collection status
     */
   private GcstatusInfo getLastGC(){
        GcstatusInfo gcInfo = null;
        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null)
            gcInfo =  dpnInfo.getGcstatus();
        return gcInfo;
   }

    /**
     * Returns last garbage collection state for DPN in display format
     * @return the displayed string of last garbage collection state
     */
    private Object getLastGCTime(){
        String gcTimeStr = "N/A";
        GcstatusInfo gcInfo = getLastGC();
        if (gcInfo != null) {
            DpnInfo dpnInfo = getDpnInfo();
            if (dpnInfo != null) {
                Timestamp lastGC = gcInfo.getEnd_time();
                Timestamp dpnTime = dpnInfo.getTime();
                if (dpnTime != null && lastGC != null) {
                    // A GC end time equal to the epoch is treated as meaning no GC has finished,
                    // so the text stays "N/A".
                    Date unix = new Date(0);
                    if (!unix.equals(lastGC))
                        gcTimeStr = MCDateFormats.getShortTimeInterval(lastGC, dpnTime) + " old";
                }
            }
        }

        return gcTimeStr;
    }
    
    /** Returns state of the GC process
        *@return states of the GC process
    */
    private Object getLastGcIconState() {
        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null) {
            // hfscreatetime is scaled by 1000 before it becomes a Timestamp, which means it holds
            // seconds. For example, 1,500,000,000 becomes 1,500,000,000,000 ms.
            DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
            StateInfo info = s.getGarbageCollectionState(dpnInfo.getGcstatus());
            return info.getState();
        }
        return null;
   }
    
    /** Returns state of the entire system including different subsystems
    *@return states of all the subsystems
    */
    private Object getOverallServerIconState() {
        StateInfo info = null;
        try{
            DPNProxyServiceRemoteAPI dpnProxyService = Proxy.getDpnInstance();
            DpnInfo dpnInfo = dpnProxyService.getDpnInfo();
            // Unlike getDpnInfo(), this direct call lets a failed or null DpnInfo fall into the
            // catch below, so the method returns null.
            DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
            Collection<DdrInfo> ddrs =  Proxy.getDataDomainInstance().getDdrInfo();
            UnacknowledgedEventCount uec = Proxy.getEventInstance().getUnacknowledgedEventCount();
            // The overall state combines the checkpoint, validated checkpoint, GC, unacknowledged
            // events, DPN state, percent full and DD systems. Each helper makes its own remote
            // call, so the values can come from slightly different moments.
            info = s.getSystemState(getLastCheckpoint(), getLastValidatedCheckpoint(), getLastGC(), uec, dpnInfo.getState(), dpnInfo.getPercentFull(), ddrs);
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return (info != null) ? info.getState() : null;
    }
    
    /** Returns state of the DPN
        *@return states of the DPN
    */
    private Object getDpnState() {
        DpnInfo info = getDpnInfo();
        return (info != null) ? DPNState.getDescription(info.getState()) : "N/A";
    }
    
    /** Returns state of the DPN
        *@return states of the DPN
    */
    private Object getDpnIconState() {
        StateInfo info = null;
        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null) {
            DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
            info = s.getDpnState(dpnInfo.getState());
        }
        return (info != null) ? info.getState() : null;
    }

    /** Returns checkpoint state
        *@return checkpoint state
    */
    private Object getLastCheckpointIconState() {
        StatesEnum statesEnum = null;
        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null) {
            DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
            CheckPoint lastcp = getLastCheckpoint();
            if(null != lastcp)
            {
                // getLastCheckpoint() is fetched a second time here, so the state is computed from
                // a fresh result and not from lastcp, which was only used for the null check.
                StateInfo info = s.getCheckpointState(getLastCheckpoint());
                statesEnum = info.getState();
            }
        }
        return statesEnum;
    }
    
    /** Returns checkpoint validation state
        *@return checkpoint validation state
    */
    private Object getLastValidatedCheckpointIconState() {
        try{
            DPNProxyServiceRemoteAPI dpnProxyService = Proxy.getDpnInstance();
            DpnInfo dpnInfo = dpnProxyService.getDpnInfo(); 
            DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
            // A null validated checkpoint is passed through as it is, and DashboardStates decides
            // what state that maps to.
            StateInfo info = s.getCheckpointValidationState(getLastValidatedCheckpoint());
            return info.getState();
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
            return null;
        }
    }
    
    /**
    * Return the list of critical events of overall state of the DPN
    *
    * @return set of Critical events
    */
    private ArrayList<StateInfo> getAllCriticalEvents() {
        ArrayList<StateInfo> al = new ArrayList<StateInfo>();
        try{ 
          UnacknowledgedEventCount uec = Proxy.getEventInstance().getUnacknowledgedEventCount();
          StateInfo si =  DashboardStates.getUnacknowledgedEventsState(uec);
          ArrayList<String> info = new ArrayList<String>();
          // The first entry describes the product itself and is always added ahead of any DD
          // system entries.
          info.add(MCResource.getProductName());
          info.add(String.valueOf(uec.getErrorCount()));
          info.add(String.valueOf(uec.getWarningCount()));
          // Each entry's info list starts with a name, then the error count and the warning count,
          // followed by the state's own info lines. Consumers read the fields by position.
          info.addAll(si.getInfo());
          si.setInfo(info);
          al.add(si);
          
          HashMap<String, UnacknowledgedEventCount> ddrEvents = uec.getDdrEventMap();
          Collection<DdrInfo> ddrs = Proxy.getDataDomainInstance().getDdrInfo();
          ArrayList<String> unknownInfo = new ArrayList<String>();
          unknownInfo.add(UNKNOWN_DDR);
          unknownInfo.add("0"); //error count
          unknownInfo.add("0"); //warning count
          // The unknown entry reuses the info text of the product-level state, because there is no
          // state of its own for systems that are no longer known.
          unknownInfo.addAll(si.getInfo());
          int unknownInfoCnt = 0;
          StateInfo unknownSi = null;
          
          // Events are grouped by DD system id. Ids that no longer match a current DD system are
          // added into a single "unknown" entry instead of getting one entry each.
          for(String ddrId:ddrEvents.keySet())
          {
            si = DashboardStates.getUnacknowledgedEventsState(ddrEvents.get(ddrId));
            UnacknowledgedEventCount cur = ddrEvents.get(ddrId);
            boolean found = false;
            // The scan does not stop at the first match; found only records whether any known DD
            // system carries this id.
            for(DdrInfo ddr:ddrs)
            {
              if(ddr.getId().equals(ddrId))
              {
                found = true;
              }
            }
            if(found)
            {
            info = new ArrayList<String>();
            info.add(ddrId);
            info.add(String.valueOf(cur.getErrorCount()));
            info.add(String.valueOf(cur.getWarningCount()));
            info.addAll(si.getInfo());
            si.setInfo(info);
            al.add(si);
            }
            else
            {
              //Event here may be about a ddr we don't know about anymore
              unknownInfoCnt++;
              unknownSi = si;
              // Running totals for unknown systems are kept as strings inside unknownInfo, so each
              // pass parses them, adds the current counts and writes them back. For example, 2 and
              // 3 errors sum to "5".
              int errCnt = Integer.parseInt(unknownInfo.get(1));
              int warnCnt = Integer.parseInt(unknownInfo.get(2));
              errCnt = errCnt + cur.getErrorCount();
              warnCnt = warnCnt + cur.getWarningCount();
              unknownInfo.set(1, String.valueOf(errCnt));
              unknownInfo.set(2, String.valueOf(warnCnt));
            }
          }
          //Add one entry summing up the events of unknown DD systems
          if(unknownInfoCnt > 0)
          {
            // unknownSi holds the state built for the last unknown DD id in the loop; the summed
            // unknown entry is attached to that object.
            unknownSi.setInfo(unknownInfo);
            al.add(unknownSi);
          }
          
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return al;
    }
    
    /** Returns state of the critical events
    *@return states of the critical events 
    */
   private StatesEnum getAllCriticalEventsIconState(){
      StateInfo info = null;
      try {
         // Fetch all the unacknowledged events
         UnacknowledgedEventCount uec = Proxy.getEventInstance().getUnacknowledgedEventCount();
         DpnInfo dpnInfo = Proxy.getDpnInstance().getDpnInfo();
         DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
         
          info = s.getUnacknowledgedEventsStateWithDdr(uec);
         
      } catch (Exception e) {
         MCExceptionHandler.handleException(e);
      }
      
      return (info != null) ? info.getState() : null;
     
      
   }
   
   /** Returns String info for the state
    *@return String info 
    */
   private String getAllCriticalEventsState(){
      StateInfo info = null;
      try {
         // Fetch all the unacknowledged events
         UnacknowledgedEventCount uec = Proxy.getEventInstance().getUnacknowledgedEventCount();
         DpnInfo dpnInfo = Proxy.getDpnInstance().getDpnInfo();
         DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
           info = s.getUnacknowledgedEventsStateWithDdr(uec);
         
      } catch (Exception e) {
         MCExceptionHandler.handleException(e);
      }
      
      return (info != null) ? info.getInfo().get(0) : null;
      
   }
    
     /**
     * Query most recent validated checkpoint and have not found any validation errors
     * @return CheckPoint
     */
    public static CheckPoint queryLastValidatedCheckPoint(TreeSet<CheckPoint> checkpoints){
            CheckPoint lastValidated = null;

        for (CheckPoint cp : checkpoints) {
            // A checkpoint counts as validated only if the check reported no errors, is not still
            // running and marked the check as valid.
            if (cp.getHfscheckErrors() <= 0 && !cp.getHfscheckInProgress() && cp.getHfscheckValidCheck()) {
                // The latest node finish time wins, not the set's ordering, so the result does not
                // depend on how the TreeSet sorts checkpoints.
                if (lastValidated == null || cp.getHfscheckNodeFinishTime().after(lastValidated.getHfscheckNodeFinishTime())) {
                    lastValidated = cp;
                }
            }
        }
        return lastValidated;
    }
    
    /**
    * Returns the DpnInfo for the dpn cell
    */
    public DpnInfo getDpnInfo() {
        DpnInfo dpnInfo = null;
        try {
            DPNProxyServiceRemoteAPI dpnProxyService = Proxy.getDpnInstance();
            dpnInfo = dpnProxyService.getDpnInfo();
        } catch(Exception e) {
           MCExceptionHandler.handleException(e);
        }
        return dpnInfo;
    }
    
    /**
    * Returns the total capacity for the dpn cell
    * @return the total capacity for the dpn cell
    */
    public Object getDpnTotalCapacity() {
        String totalCap = "N/A";
        
        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null)
            totalCap= CMDisplayFormatter.getFormattedNormalizedTotalCapacity(dpnInfo.getGsanConfig().getDiskreadonly(),dpnInfo, false);
        
        return totalCap;
    }
    
    /**
    * Returns Collection of all ddrs connected to this DPN
    */
    public Collection<DdrInfo> getDdrs() {
        Collection<DdrInfo> ddrs = null;
        try {
           ddrs = Proxy.getDataDomainInstance().getDdrInfo();
        } catch(Exception e) {
           MCExceptionHandler.handleException(e);
        }
        return ddrs;
    }
    
    /** Returns overall DDR state
    *@return aggregate ddr state
    */
    private Object getAllDdrState() {
        // If the remote call fails, -1 is passed on to DPNState.getDescription.
        int state = -1;
         try {
             state = Proxy.getDpnInstance().getAggregateDdrState();
         } catch (Exception e) {
            MCExceptionHandler.handleException(e);
         }
         // These are raw aggregate codes. Codes 12 and 13 get fixed labels here, and every other
         // code is described by DPNState.
         if(state == 12){ // aggregated inactive
            return "Inactive";
         }
         else if(state == 13){ // aggregated unresponsive
            return "Unresponsive";
         }
         else if(state == 10){
            Collection<DdrInfo> ddrs = getDdrs();
            // Code 10 is reported as "No Data Domain systems" only when the list of DD systems is
            // null or empty; otherwise it falls through to the generic description.
            if(null == ddrs || 0 >= ddrs.size())
             return "No Data Domain systems";
         }
         
         return DPNState.getDescription(state);
    }

    /** Returns overall DDR state
    *@return states of all ddrs
    */
    private Object getAllDdrIconState() {
        StateInfo info = null;
        try{
            int state = Proxy.getDpnInstance().getAggregateDdrState();
            DpnInfo dpnInfo = Proxy.getDpnInstance().getDpnInfo();
            if (dpnInfo != null) {
                DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
                info = s.getAllDdrState(state);
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(e); 
        }
        return (info != null) ? info.getState() : null;
    }
    
    /** Returns capacity state
    *@return all capacity state
    */
    private String getCapacityState() {
        StateInfo info = null;
        try{
            DpnInfo dpnInfo = Proxy.getDpnInstance().getDpnInfo();
            DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
            Collection<DdrInfo> ddrs =  Proxy.getDataDomainInstance().getDdrInfo();
            // The text form uses effective utilization, while getCapacityStateIcon uses disk
            // percent full, so the text and the icon can reflect different measures.
            info = s.getAllCapacityState(dpnInfo.getEffectiveUtilization(), ddrs);
        } catch (Exception e) {
            MCExceptionHandler.handleException(e); 
        }
        // Only the first info line of the state is returned as the display text.
        return (info != null) ? info.getInfo().get(0) : null;
    }

    /** Returns capacity state
        *@return all capacity state
    */
    private StatesEnum getCapacityStateIcon() {
        StateInfo info = null;
        DpnInfo dpnInfo = getDpnInfo();
        if (dpnInfo != null) {
            DashboardStates s = new DashboardStates(dpnInfo.getTime(), new Timestamp(dpnInfo.getHfscreatetime()*1000L), dashboardCriteria);
            Collection<DdrInfo> ddrs = getDdrs();
            info = s.getAllCapacityState(dpnInfo.getPercentFull(), ddrs);
        }
        return (info != null) ? info.getState() : null;
    }
    
    /**
    * Returns the Dpn capacity percentage
    * @return Dpn capacity percentage
    */
    private Double getDpnUtilization() {
        DpnInfo info = getDpnInfo();
        Double percentFullDbl = null;
        if(info != null){
            percentFullDbl = info.getEffectiveUtilization();
        }
        return percentFullDbl;
    }
    
     /**
     * Returns  a container pojo of {@link com.fendalio.mc.gui.console.dashboard.Utilization Utilization} that holds both utilization and UI representation data
     * @return a container pojo of {@link com.fendalio.mc.gui.console.dashboard.Utilization Utilization} that holds both utilization and UI representation data
     * @see com.fendalio.mc.gui.console.dashboard.Utilization Utilization
     */
     private Utilization getUtilization(){
        DpnInfo info = getDpnInfo();
        Utilization utilization = null;
        if(info != null){
            utilization = new Utilization();
            utilization.setEffectivePercentFull(info.getEffectiveUtilization());
            utilization.setEffectivePercentType(info.getEffectiveUtilizationType());
            utilization.setDiskPercentFull(info.getPercentFull());
            utilization.setStripePercentFull(info.getStripeUtilization());
            // getDpnCapacityState fetches DpnInfo again on its own, so the state may come from a
            // later snapshot than the percentages set above.
            StateInfo stateInfo = getDpnCapacityState();
            // A formatted effective-utilization line is appended to the state's info list after
            // the state is built, so it always comes after the lines DashboardStates supplied.
            stateInfo.getInfo().add(CMDisplayFormatter.getFormattedEffectiveUtilization(info));
            utilization.setStateInfo(stateInfo);
        }

        return utilization;
    }

    /**
     * Returns capacity information for DPN
     * @return the capacity state info of the DPN
     */
    private StateInfo getDpnCapacityState() {
        return DashboardStates.getCapacityStateInfo(this.getDpnUtilization());
    }

    /**
     * Returns capacity information for each DDR
     * @return the capacity state info for each DDR, keyed by DDR id
     */
    private Map<String, StateInfo> getDdrCapacityState() {
        Map<String, StateInfo> ddrStateMap = null;
        Map<String, Double> ddrUtils = this.getDdrsPercentUsed();
        // When there are no DD systems the result is null, not an empty map, and the same holds
        // for the other DD helpers.
        if(ddrUtils != null && ddrUtils.size() > 0) {
            ddrStateMap = new HashMap<String, StateInfo>();
            for(String host : ddrUtils.keySet()) {
                ddrStateMap.put(host, DashboardStates.getCapacityStateInfo(ddrUtils.get(host)));
            }
        }
        return ddrStateMap;
    }

    /**
    * Returns the ddr hostnames
    * @return the ddr hostnames
    */
    private Map<String, ArrayList<String>> getDdrHostnames() {
        Map<String, ArrayList<String>> hostnames = null;
        Collection<DdrInfo> ddrs = getDdrs();
        if(ddrs != null && ddrs.size() > 0) {
            hostnames = new HashMap<String, ArrayList<String>>(2);
            for(DdrInfo ddr : ddrs) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(ddr.getIpv4Hostname());
                names.add(ddr.getIpv6Hostname());
                // Each list holds, in order, the IPv4 name, the IPv6 name and the dashboard state
                // text; readers index into it by position.
                names.add(ddr.getState().getDdrDashBoardState().toString()); //dashboard state
                hostnames.put(ddr.getId(), names);
            }
        }
       return  hostnames;
    }
    
    private Map<String, Utilization> getDdrsUtilization() {
        Map<String, Utilization> ddrsPercentUsed = null;
        Collection<DdrInfo> ddrs = getDdrs();
        if(ddrs != null && ddrs.size() > 0){
            ddrsPercentUsed = new HashMap<String, Utilization>(ddrs.size());
            for( DdrInfo ddr : ddrs){
                Utilization util = new Utilization();
                util.setDiskPercentFull(ddr.getPercentUsed());
                // A DD system has a single percent-used value, so it serves as both disk and
                // effective utilization, with the type fixed to DATA.
                util.setEffectivePercentFull(ddr.getPercentUsed());
                util.setEffectivePercentType(DpnInfo.EffectiveUtilizationEnum.DATA);
                // DD capacity state takes both the space used and the percent used, unlike the DPN
                // state, which takes only a percentage.
                StateInfo stateInfo = DashboardStates.getDdrCapacityStateInfo(ddr.getSpaceUsed(),ddr.getPercentUsed());
                util.setStateInfo(stateInfo);
                ddrsPercentUsed.put(ddr.getId(), util);
                // The dashboard state is set after the map put; this still works because the map
                // holds the same Utilization object.
                util.setDashboardState(ddr.getState().getDdrDashBoardState()); //dashboard state
            }
        }
        
        return ddrsPercentUsed;
    }
    
    /**
    * Returns the Dpn forecast stats
    * @return Dpn forecast stats
    */
    private String getDpnForecastStats() {
        DpnInfo info = getDpnInfo();
        String stats = null;
        if(info != null)
            stats = DashboardStates.getForecastStateStr(info.getForecastStats());
        return stats;
    }
	
	/**
    * Returns the Dpn forecast state
    * @return Dpn forecast state
    */
    private StatesEnum getDpnForecastStatsIcon() {
        DpnInfo info = getDpnInfo();
        StatesEnum stats = null;
        if(info != null)
            stats = DashboardStates.getForecastState(info.getForecastStats());
        return stats;
    }
    
    /**
    * Returns the Ddr forecast stats
    * @return Ddr forecast stats
    */
    private Map<String, String> getDdrForecastStats() {
        Map<String, String> ddrStats = null;
        Collection<DdrInfo> ddrs = getDdrs();
        if(ddrs != null && ddrs.size() > 0) {
            ddrStats = new HashMap<String, String>(ddrs.size());
            for(DdrInfo ddr : ddrs) {
                ddrStats.put(ddr.getId(), DashboardStates.getForecastStateStr(ddr.getForecastStats()));
            }
        } 
        return  ddrStats;
    }
    
    /**
    * Returns the ddrs keyed by id, used for the forecast icons
    * @return map of ddr id to ddr info
    */
    private Map<String, DdrInfo> getDdrForecastStatsIcon() {
        Map<String, DdrInfo> ddrStats = null;
        Collection<DdrInfo> ddrs = getDdrs();
        if(ddrs != null && ddrs.size() > 0) {
            ddrStats = new HashMap<String, DdrInfo>(ddrs.size());
            for(DdrInfo ddr : ddrs) {
                ddrStats.put(ddr.getId(), ddr);
            }
        }
        return  ddrStats;
    }
    
    /**
    * Returns the map of ddr capacity percentage
    * @return map of ddr capacity percentage
    */
    private Map<String, Double> getDdrsPercentUsed() {
        Map<String, Double> ddrsPercentUsed = null;
        Collection<DdrInfo> ddrs = getDdrs();

        if(ddrs != null && ddrs.size() > 0) {
            ddrsPercentUsed = new HashMap<String, Double>(ddrs.size());
            for(DdrInfo info : ddrs) {
                ddrsPercentUsed.put(info.getId(), info.getPercentUsed());                
            }
        }
        return  ddrsPercentUsed;
    }
    
    /**
    * Returns the map of ddr capacity space available
    * @return map of ddr capacity space available
    */
    private Map<String, String> getDdrsAvail() {
        Map<String, String> ddrsAvail = null;
        Collection<DdrInfo> ddrs = getDdrs();
        if(ddrs != null && ddrs.size() > 0) {
            ddrsAvail = new HashMap<String, String>(ddrs.size());
            for(DdrInfo ddr : ddrs) {
                // Values are formatted with one decimal and a "GiB" suffix; for example, 1234.56
                // becomes "1234.6 GiB".
                ddrsAvail.put(ddr.getId(), DashboardStates.doubleToStringWithPrecision("#0.0",ddr.getSpaceAvailable()) + " GiB");
            }
        }
        return  ddrsAvail;
    }
    
    /**
    * Returns the map of ddr total capacity
    * @return map of ddr total capacity
    */
    private Map<String, String> getDdrsTotal() {
        Map<String, String> ddrsTotal = null;
        Collection<DdrInfo> ddrs = getDdrs();
        if(ddrs != null && ddrs.size() > 0) {
            ddrsTotal = new HashMap<String, String>(ddrs.size());
            for(DdrInfo ddr : ddrs) {
                ddrsTotal.put(ddr.getId(), DashboardStates.doubleToStringWithPrecision("#0.0",ddr.getSpaceSize()) + " GiB");
            }
        }
        return  ddrsTotal;
    }
    
    /**
    * Returns the true or false to check if there are any hfscheck failure alerts.
    * @return true or false
    */
    private boolean getHFSCheckAlerts() {
        boolean hfsCheckFailure = false;
        
        try{
            Vector<HfscheckFailureInfo> vFailures = Proxy.getClusterInstance().getHfscheckFailureAlerts();
            if (vFailures != null && vFailures.size() > 0) {
                hfsCheckFailure = true;
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(e); 
        }
        
        return hfsCheckFailure;
    }
    
    /**
    * Returns the true or false to check if there are any data integrity alerts.
    * @return true or false
    */
    private boolean getDataIntegrityAlert() {
        boolean dataIntegrityFailure = false;
        try {
            // 22426: data integrity event code
            dataIntegrityFailure = Proxy.getEventInstance().unackEventCodeExists(EventCodeConstants.DATA_INTEGRITY_ALERT);
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }     
        
        return dataIntegrityFailure;
    }    

    /**
     * Function used to detect if any replications are scheduled or not
     * @return REPLCRON_HIDE if the replication cron job is not configured,
     *         otherwise whether it is suspended or enabled
     */
    private ReplCronEnum getReplicationCronStatus()
    {
        // The default is hidden; it is also the result when the service is missing or a call
        // fails.
        ReplCronEnum replCron = ReplCronEnum.REPLCRON_HIDE;
        try {
            ExternalServiceInfo info = Proxy.getMonitorInstance().getServiceInfo("Replication cron job");
            if (info != null) {
                Set<ExternalServicePropertyInfo> propertySet = info.getExternalServicePropertySet();
                ExternalServicePropertyInfo cronEnabledProp = null;
                for(ExternalServicePropertyInfo espi: propertySet) {
                    if (espi.getName().equals("Configured:")) {
                        cronEnabledProp = espi;
                        break;
                    }
                }

                // The cron counts as configured only when the "Configured:" property matches the
                // YES display value. Otherwise the panel stays hidden.
                if (cronEnabledProp != null && cronEnabledProp.getValue().equals(ReplCronEnabledProperty.States.YES.getDisplayValue())) {
                    for (ExternalServicePropertyInfo espi : propertySet) {
                        if (espi.getName().equals("Suspended:") && espi.getValue() != null) {
                            // The "Suspended:" value is cast to Boolean, so it must hold a Boolean
                            // or the cast throws and the status falls back to hidden.
                            if ( (Boolean)espi.getValue() == true)
                                replCron = ReplCronEnum.REPLCRON_DISABLED;
                            else
                                replCron = ReplCronEnum.REPLCRON_ENABLED;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        return replCron;
    }

}
