package com.fendalio.mc.vmware;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.HostConnectInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VimPortType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable,Observer {

    private static Logger logger;

    private AboutInfo vcAboutInfo = null;
    private VCenterConnectionPool vcConnectionPool = null;

    private AutoSyncVcCacheDataThread autoSyncTh;

    /**
     * total number of kb remediated
     */
    protected int remediedTotalKb;
    private VcEntityCache vcEntityCache = null;
    private static UserManagerServiceAPI umService = null;

     /**
     * this method will create a snapshot and then remove it. This method is
     * used for VMKB2090639 remediation.
     *
     * @param vmd vm to create snapshot on.
     * @return true if CTK remediation was successful.
     */
    private boolean createAndRemoveRemediationSnapshot(VmwareMorDescriptor vmd) {
        boolean result = true;
        Date d = new Date();
        // Seconds since the epoch, which gives each remediation snapshot a distinct name unless
        // two are started within the same second.
        String unixtime = (d.getTime() / (long)1000) + "";
        String snapName = "Fendalio-RemediateCTK-" + unixtime;
        try {
            logger.fine("Creating snapshot, " + snapName + " for VMKB2090639 remediation.");
            SnapshotServiceRequest snapReq = new SnapshotServiceRequest(vcCid, VmwareServiceRequestEnum.CREATE_SNAPSHOT, vmd.getCID(), vmd.getInstanceUuid(), snapName, "This snapshot was taken from Fendalio for VMKB2090639 remediation", "dummyProxyCid");
            VmwareServiceResponse rep = (VmwareServiceResponse) VmwareServiceUtil.getVmwareService().processRequest(snapReq);
            if (null != rep) {
                TaskInfo taskInfo = rep.getTaskInfo();

                // This assumes a non-null response always carries TaskInfo; a missing one throws
                // and the catch returns false.
                if (taskInfo.getState() != TaskInfoState.error) {

                    snapReq.setCommand(VmwareServiceRequestEnum.QUERY_CREATE_SNAPSHOT);

                    TaskInfoState state = taskInfo.getState();
                    int retry = 0; //number of times we check the snapshot status before we timeout.
                    //poll on the snapshot creation request and wait for it to finish before moving on.
                    do {
                        Thread.sleep(1000);

                        rep = (VmwareServiceResponse) VmwareServiceUtil.getVmwareService().processRequest(snapReq);
                        if (null != rep) {
                            state = rep.getTaskInfo().getState();
                        }
                        else {
                            // Only null replies count toward the limit of about 10 seconds. While
                            // VMware keeps reporting queued or running, polling continues without
                            // any limit.
                            if (++retry < 10) { //if after 10 seconds we don't hear back from the request, set the state to running.
                                state = TaskInfoState.running; //if its null that means something is wrong in getting its info, keep trying.
                            }
                            else {
                                state = TaskInfoState.error; //if we've retried more than 10 times and the response object is null then set its state to error so we can bail out.
                            }
                        }
                    }
                    while (state != TaskInfoState.error && state != TaskInfoState.success);

                    if (state == TaskInfoState.error) {
                        logger.warning("ERROR , " + snapName + " cannot be created. Please check VMware Logs. Queried: " + retry);
                        result = false;
                    }
                    else {
                        //snapshot has been created, remove it now that we are done with it
                        logger.fine("Removing snapshot for VMKB2090639 remediation.");
                        snapReq.setCommand(VmwareServiceRequestEnum.REMOVE_SNAPSHOT);
                        rep = (VmwareServiceResponse) VmwareServiceUtil.getVmwareService().processRequest(snapReq);
                        // A removal that fails or returns no reply is only logged. The result
                        // stays true because the CTK remediation itself already succeeded once the
                        // snapshot was created.
                        if (null != rep && rep.getTaskInfo().getState() == TaskInfoState.error) { //report error but still report success
                            logger.warning("ERROR , " + snapName + " cannot be removed. Please check VMware Logs.");
                        }
                    }
                }
                else {
                    //cannot create snapshot, exit
                    logger.warning("ERROR , " + snapName + " cannot be created. Please check VMware Logs.");
                    result = false;
                }
            }
            else {
                //cannot create snapshot, exit
                logger.warning("***ERROR , " + snapName + " cannot be created. Please check VMware Logs.");
                result = false;
            }
        }
        catch (Exception e) {
            logger.warning("ERROR on processing remediation snapshot. Please check VMware Logs.");
            MCException.logException(e);
            result = false;
        }
        return result;
    }

    /**
     * Returns false only when extraConfig has vm.uselegacyft set to true. Lookup errors are logged
     * and the method still returns true.
     */
    boolean canBackUpFTVM(VmwareMorDescriptor vmd){

        boolean canBackup = true;
        AppUtil vcConn = null;

        try {

            ManagedObjectReference mor = new ManagedObjectReference();
            mor.setType("VirtualMachine");
            mor.set_value(vmd.getRef());
            vcConn = getConnection();

            ServiceUtil serviceUtil = vcConn.getServiceUtil();
            OptionValue[] options = (OptionValue[])serviceUtil.getDynamicProperty(mor, "config.extraConfig");

            // Throws if the VM has no extraConfig and the property comes back null. That error is
            // caught, so the method answers true.
            for(int i=0; i<options.length; i++){

                OptionValue op = options[i];

                if(op.getKey().equalsIgnoreCase("vm.uselegacyft") && Boolean.parseBoolean(op.getValue().toString())){
                    canBackup = false;
                    logger.fine(vmd.getName() + " : FT VirtualMachine with vm.uselegacyft = 'true'");
                    break;
                }
            }
        } catch(Exception e) {
            MCException.logException(e);
        }
        finally{
            freeConnection(vcConn);
        }

        return canBackup;
    }

    /**
     * ContainerWorker is a worker task that generates
     * the container list async
     */
    private class ContainerWorker implements Callable<ArrayList<VmwareMorDescriptor>> {

        private String path;
        private ManagedObjectReference targetMor;
        private boolean recursive;
        private boolean hostAndClusterView;

        public ContainerWorker(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor) {
            this.path = path;
            this.targetMor = targetMor;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;

        }

        public ArrayList<VmwareMorDescriptor> call() {
            return getVmContainersAtPath(path, recursive, hostAndClusterView,targetMor);
        }
    }

    /**
     * VmWorker is a worker task that generates
     * the entity list async.
     */
    private class VmWorker implements Callable<ArrayList<VmwareMorDescriptor>> {

        private String path;
        private boolean recursive;
        private boolean hostAndClusterView;
        private ManagedObjectReference targetMor;
        private boolean isVmOnly;

        public VmWorker(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor, boolean isVmOnly) {
            this.path = path;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;
            this.targetMor = targetMor;
            this.isVmOnly = isVmOnly;
        }

        public ArrayList<VmwareMorDescriptor> call() {
            return _getVmwareEntities(path, recursive, hostAndClusterView, targetMor, isVmOnly);
        }
    }

    public void startConnectionKeeper() {
        vcConnectionPool.startConnectionKeeper();
    }

    public void stopConnectionKeeper() {
        vcConnectionPool.stopConnectionKeeper();
    }

    public VmInventoryItemDescriptor getInventoryDescByUuid(String uuid) {
        VmInventoryItemDescriptor vmd = null;
        try {
            vmd = vcEntityCache.getInventoryItem(uuid);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return vmd;
    }

    @Override
    public boolean isHost() {
        // Cached after the first call. This requires vcAboutInfo to be set, otherwise the call
        // throws.
        if (isHost == null) {
            isHost = vcAboutInfo.getApiType().equals("HostAgent");
        }
        return isHost;
    }

    public AboutInfo getAboutInfo() {
        return vcAboutInfo;
    }

    /**
     * Retrieves the IP of the vCenter managing this ESX host.
     * @return the vCenter IP, empty if unknown, or null if this is not a host
     */
    public String getManagingVCenterIP(){

        if(!isHost()){
            return null;
        }

        String vcIP="";
        AppUtil vcConn = null;
        try{

            ManagedObjectReference host = null;

            vcConn = getConnection();
            host = VmwareServiceUtil.findByDnsName(vcConn, null, getHost(), false);

            if(host != null){

                VimPortType _service = vcConn.getConnection().getService();
                HostConnectInfo connInfo = _service.queryHostConnectionInfo(host);
                // Keeps the empty-string result when the host is not found or reports no server
                // IP. Errors also return empty.
                if(connInfo.getServerIp() != null){
                    vcIP = connInfo.getServerIp();
                }
            }
        } catch(Exception e) {

            return "";

        } finally{
            //release vc connection
            if(vcConn != null){
                freeConnection(vcConn);
            }
        }
        return vcIP;
    }

    /**
     * get all VM and host and cluster entities at a give path in Vcenter.
     * @param path directory path being traversed.
     * @param bRecursive recursive to traverse container under path.
     * @param hostsAndClustersView if true, use the hosts and clusters view.
     * @return list of VM nodes represent VM and host & cluster names under path.
     */
    public HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntitiesAtPath(String path, boolean bRecursive, boolean hostsAndClustersView) {
        return getVmwareEntities(path, bRecursive, hostsAndClustersView, null);
    }
    /**
     * get all VM and host and cluster entities at a give path in Vcenter.
     * @param path directory path being traversed.
     * @param bRecursive recursive to traverse container under path.
     * @param hostsAndClustersView if true, use the hosts and clusters view.
     * @param targetMor managed object to restrict the lookup to, or null.
     * @return list of VM nodes represent VM and host & cluster names under path.
     */
    public HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntities(String path, boolean bRecursive,
            boolean hostsAndClustersView, ManagedObjectReference targetMor){
        HashMap<String, ArrayList<VmwareMorDescriptor>> allEntities = new HashMap<String, ArrayList<VmwareMorDescriptor>>();
        ExecutorService vcExecutor = null;
        try{
            long beginTime = System.currentTimeMillis();
            // Two threads, one for the container list and one for the VM list, so both lookups run
            // at the same time.
            vcExecutor = Executors.newFixedThreadPool(2);

            // worker to get container list
            Callable<ArrayList<VmwareMorDescriptor>> hcWorker = new ContainerWorker2(path, bRecursive, hostsAndClustersView, targetMor);
            Future<ArrayList<VmwareMorDescriptor>> hcwk = null;
            // An ESX host has no host-and-cluster container view, so the container worker is
            // submitted only for a vCenter, and hcwk stays null on a host.
            if (!isHost()) {
                hcwk = vcExecutor.submit(hcWorker);  // not available for ESX host
            }

            // worker to get vm list
            Callable<HashMap<String, VmwareMorDescriptor>> vmWorker = new VmWorker2(path, bRecursive,
                    hostsAndClustersView, targetMor);
            Future<HashMap<String, VmwareMorDescriptor>> vmwk = vcExecutor.submit(vmWorker);

             // Must match the same isHost() check above. Otherwise hcwk is null and calling get()
             // throws.
             if (!isHost()) {
                allEntities.put("HLE", hcwk.get());
            }
             ArrayList<VmwareMorDescriptor> vms = new ArrayList<VmwareMorDescriptor>();
            vms.addAll(vmwk.get().values());
            allEntities.put("VM", vms);
            //shutdown executor as it's no longer needed
            vcExecutor.shutdown();

            long endTime = System.currentTimeMillis();
            logger.info("Getting VmwareEntities for " + path + " takes " + (endTime - beginTime) + " ms.");
        } catch (Exception e){
            MCException.logException(e);
        }finally {
            // If a failure skipped the normal shutdown(), this stops the workers that are still
            // running. On any failure the map may be empty or hold only "HLE".
            if (vcExecutor != null && !vcExecutor.isShutdown()) {
                vcExecutor.shutdownNow();
            }
        }
        return allEntities;
    }

    private class ContainerWorker2 implements Callable<ArrayList<VmwareMorDescriptor>> {

        private String path;
        private ManagedObjectReference targetMor;
        private boolean recursive;
        private boolean hostAndClusterView;

        public ContainerWorker2(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor) {
            this.path = path;
            this.targetMor = targetMor;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;

        }

        public ArrayList<VmwareMorDescriptor> call() {
            ArrayList<VmwareMorDescriptor> containerLst = getVmContainersAtPath(path, recursive, hostAndClusterView, targetMor);
            return arrangeVmContainers(containerLst, recursive, hostAndClusterView);
        }
    }

    private class VmWorker2 implements Callable<HashMap<String, VmwareMorDescriptor>> {

        private String path;
        private boolean recursive;
        private boolean hostAndClusterView;
        private ManagedObjectReference targetMor;

        public VmWorker2(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor) {
            this.path = path;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;
            this.targetMor = targetMor;
        }

        public HashMap<String, VmwareMorDescriptor> call() {
            if(targetMor != null) {
                logger.fine("Getting VmEntity for " + path + " TargetMor: " + targetMor.getType() + " : " + targetMor.get_value());
            }
            else {
                logger.fine("Getting VmEntity for " + path);
            }
            return getVirtualMachinesAtPath(path, recursive, hostAndClusterView, targetMor);
        }
    }

    void startAutoSyncVcCacheData(){
        // Starts a new thread only if none exists or the previous one has finished, so a live
        // thread is never duplicated.
        if (autoSyncTh == null || autoSyncTh.getState() == Thread.State.TERMINATED){
            autoSyncTh = new AutoSyncVcCacheDataThread(this);
            autoSyncTh.setName("AutoSyncVcCacheData for VC " + getDirectory());
            autoSyncTh.start();
        }
    }

    void stopAutoSyncVcCacheData() {
        if(autoSyncTh != null ) {
            // Only sets a flag, so the thread can stay asleep for hours before it exits.
            autoSyncTh.doStop();
        }
    }

    private class AutoSyncVcCacheDataThread extends Thread{
        private int DEFAULT_TIME = 60; //minutes before the backup window
        private long syncTimeMS = DEFAULT_TIME*60*1000;
        private int prefTime = 0;  //time to sync before backup windows
        private VmwareVirtualCenter vc = null;
        /**
         * Read by the worker thread and written by doStop() from another thread. It is not
         * volatile and no lock is used, and a sleeping thread only notices it after waking up.
         */
        private boolean stopFlag = false;
        private boolean autoSync = false;
        private boolean showLog = true;

        public AutoSyncVcCacheDataThread(VmwareVirtualCenter vc){
            stopFlag = false;
            this.vc = vc;
            try{
                MCSPreferencesServiceAPI prefService = (MCSPreferencesServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.prefs.MCSPreferencesService");
                // If the preference service is unavailable, the catch below leaves prefTime at 0,
                // so the thread still sleeps on schedule but never syncs.
                prefTime = prefService.getInt("com/fendalio/mc/vmware", "auto_sync_cache_before_backup_window_mins", DEFAULT_TIME);
                if(prefTime > 0){
                    // Only a positive preference replaces the 60-minute default. A zero or
                    // negative value keeps the default here, but it also turns off the sync step
                    // in run() through the prefTime > 0 check.
                    syncTimeMS = prefTime*60*1000;
                }
            }catch(Exception e){
                syncTimeMS = DEFAULT_TIME*60*1000;
            }
        }

        public void run(){
            while(!stopFlag){
                try{
                    // Waits until the sync point is reached. Any exception, including an
                    // interrupt, leaves autoSync false, so the outer loop simply computes the
                    // schedule again.
                    while(!stopFlag && !autoSync){
                        DPNProxyServiceAPI dpnService = (DPNProxyServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
                        MaintenanceWindowsInfo mwi = dpnService.getMaintenanceWindowsInfo();
                        Calendar tmpCd = Calendar.getInstance();
                        // The backup start is read as HHMM, so 2000 sets 20:00 today. Other
                        // calendar fields keep their current values.
                        tmpCd.set(Calendar.HOUR_OF_DAY, mwi.getBackupStart()/100);
                        tmpCd.set(Calendar.MINUTE, mwi.getBackupStart()%100);
                        long backupStartMS = tmpCd.getTimeInMillis();

                        long currentMS = System.currentTimeMillis();
                        // Milliseconds left until the point syncTimeMS before today's backup
                        // start. Example: backup start 20:00, syncTimeMS 60 min, now 18:30 gives
                        // 30 min of sleep; now 19:30 gives a negative value.
                        long sleepMS = backupStartMS - syncTimeMS - currentMS;
                        if(sleepMS >= 0){
                            if(showLog){
                                logger.info("Auto-sync for vCenter " + vc.getName() + " will be in sleep for "+ sleepMS/1000 + " secs.");
                                showLog = false;
                            }
                            Thread.sleep(sleepMS);
                            autoSync = true;
                            // Resets the remediated-KB total at the start of each sync cycle.
                            vc.remediedTotalKb = 0;
                        }else{
                            int durationTime = mwi.getBackupDuration()/100;
                            // sleepMS is negative here, so this sleeps the backup duration minus
                            // the time already past the sync point. The duration is divided by 100
                            // first, so only whole hours count. Example: duration 300 gives 3 h,
                            // and being 20 min past the sync point sleeps 2 h 40 min.
                            long durationTimeMS = durationTime*3600*1000 + sleepMS + syncTimeMS;
                            // Keeps the wait at no less than just under an hour, so the loop does
                            // not spin once the window has passed or the duration is zero or
                            // short.
                            if(durationTimeMS < 10*60*1000){  //if duration time too small, make it about one hour
                                durationTimeMS = 3590*1000;
                            }
                            Thread.sleep(durationTimeMS);
                            showLog = true;
                        }
                    }
                }catch(Exception e){
                }

                if(stopFlag){
                    break;
                }

                if(vc.isVCenterConnected() && prefTime > 0 && autoSync){
                    try{
                        logger.info("Auto-sync with vCenter: " + vc.getName());
                         umService = VmwareServiceUtil.getUmService();
                         if (umService != null){
                            // Skips the refresh while a job is active for this vCenter, so a
                            // running backup is not disturbed by the events monitor restarting.
                            if(!umService.hasActiveJobForVCenter(vc.getCid())){
                                vc.refreshVcThumbprint();
                                vc.stopVmwareEventsMonitor();
                                Thread.sleep(1000);
                                vc.startVmwareEventsMonitor();
                            }
                        }
                        // Pause after a sync so the next pass does not start right away.
                        Thread.sleep(30*1000);
                    }catch(Exception e){
                        MCException.logException(e);
                    }
                }

                // Cleared on every pass so the next cycle waits for the next sync point again.
                autoSync = false;
            }
        }

        public void doStop(){
            logger.warning("Stop AutoSyncVcCacheData for VC " + vc.getName());
            stopFlag = true;
        }
    }

}
