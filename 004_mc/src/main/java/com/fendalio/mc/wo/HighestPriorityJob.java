package com.fendalio.mc.wo;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.PluginConcurrencyInfo;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cr.ProxySelectionAlgorithms;
import com.fendalio.mc.cr.ProxySelectionUtils;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.GsanStreamMgmt;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class HighestPriorityJob extends JobSchedulingBase implements JobSchedulingStrategy, Comparator<Job> {

    /*
        This class builds a green list of simple jobs using information about available resources for DDs and gsans.
        DD streams are reserved through the WorkOrderSchedulingService and gsan streams through the GsanStreamMgmt
        as the jobs fall onto the green list.  Plugin concurrency limits are used to avoid overloading single assets.
    */

    private static PluginConcurrencyInfo pluginConcurrencyInfo = null;

    private static final int NUM_OF_ALL_INDEX = -1;
    private static final int NUM_OF_BACKUPS_INDEX = 0;
    private static final int NUM_OF_RESTORES_INDEX = 1;
    private static Logger logger = Logger.getLogger("com.fendalio.mc.wo.HighestPriorityJob");

    // Services APIs
    //
    private DataDomainServiceAPI ddService = null;
    private static final Object pluginConcurrencyInfoMutex = new Object();
    private DPNProxyServiceAPI dpnService = null;
    private GsanStreamMgmt gsm = null;
    private WorkOrderSchedulingServiceAPI woService = null;

    
    private static class ActiveJobCnt {
        private int jobCnt;
        private int opJobCnt;
        
        /**
         * @return the jobCnt
         */
        private int getJobCnt() {
            return jobCnt;
        }
        /**
         * @param jobCnt the jobCnt to set
         */
        private void setJobCnt(int jobCnt) {
            this.jobCnt = jobCnt;
        }
        /**
         * @return the opJobCnt
         */
        private int getOpJobCnt() {
            return opJobCnt;
        }
        /**
         * @param opJobCnt the opJobCnt to set
         */
        private void setOpJobCnt(int opJobCnt) {
            this.opJobCnt = opJobCnt;
        }
    }
    
   
    // Checks to see if a job has one of the priority action codes.
    // These jobs are always placed on the green list.
    //
    private boolean isPriorityWorkorder(Job j) {
        boolean bRetVal = false;
        WorkOrder woTmp = j.getWorkOrder();
        if(woTmp != null) {
            switch (woTmp.getActionCode()) {
                case 5:
                case 6:
                case 8:
                case 9:
                    bRetVal = true;
                    break;
                default:
                	break;
            }
        }
        return bRetVal;
    }

    @Override
    public ArrayList<Job> buildGreenList(Map<JobKey,Job> waiting,
    		double backupCapacity, double restoreCapacity,
    		double ddBackupCapacity, double ddRestoreCapacity,
    		double overSubscription, Map<String,Integer> sActiveClients,
    		Map<JobKey,Job> activeJobs, ClientRegistryServiceAPI crService) {

        ArrayList<Job> list = new ArrayList<Job>();

        String overallStatus = "=====> Wait list = " + waiting.size()
            + "\n       Remaining gsan Backup Job Capacity:  " + backupCapacity
                + "\n       Remaining gsan Restore Job Capacity: " + restoreCapacity
                + "\n       Remaining DD Backup Job Capacity:    " + ddBackupCapacity
                + "\n       Remaining DD Restore Job Capacity:   " + ddRestoreCapacity
                + "\n       Number Waiting Jobs:                 " + waiting.size()
                + "\n       Waiting Jobs:                        " + waiting;

        String ddrMaxStreamsStatus = getDdrMaxStreamsStatus("              ");
        if (null != ddrMaxStreamsStatus && !ddrMaxStreamsStatus.isEmpty()) {
            overallStatus += "\n       DD Max Streams Status:";
            overallStatus += "\n";
            overallStatus += ddrMaxStreamsStatus;
        }

        logger.fine(overallStatus);

        long gsanBackupTotal  = calcTotalCapacity(backupCapacity,  overSubscription);
        long gsanRestoreTotal = calcTotalCapacity(restoreCapacity, overSubscription);
        long ddAndGsanBackupTotal  = calcTotalCapacity(ddBackupCapacity,  overSubscription);
        long ddAndGsanRestoreTotal = calcTotalCapacity(ddRestoreCapacity, overSubscription);
        long backupTotal = 0;
        long restoreTotal = 0;
        
        // If we've got DDs, use the DD capacity totals, else just use the gsan capacity totals.
        boolean weHaveDds = false;
        // Without a DataDomain service nothing is scheduled, not even priority jobs.
        DataDomainServiceAPI ddService = McsServiceUtil.getInstance().getDataDomainService();
        if (null ==  ddService)
        {
        	return list;
        }
        
        // When DDs exist, the overall limits come from the DD capacity totals, and the gsan totals
        // are only used to stop non-DD jobs.
        if (McsServiceUtil.getInstance().getDataDomainService().numberOfDdrs() > 0)
        {
            backupTotal = ddAndGsanBackupTotal;
            restoreTotal = ddAndGsanRestoreTotal;
            weHaveDds = true;
        }
        else
        {
        	backupTotal = gsanBackupTotal;
        	restoreTotal = gsanRestoreTotal;
        }

        logger.finer("Job Capacity:  DDs: " + weHaveDds + " remainingBackupTotal: " + backupTotal + " remainingRestoreTotal: " + restoreTotal);

        if(!waiting.isEmpty() && (null != sActiveClients) && (null != crService)) {
            long beginT = System.currentTimeMillis();
            long findingAvailableProxiesT=0;
            // cid with restore only flag...just need to count once for each cid
            HashMap <String, Boolean> mWaitingCidToRestoreOnly = new HashMap<String, Boolean>();
            LinkedList <Job> llist = new LinkedList<Job>();

            getPluginConcurrencyInfo();

            // First add the "priority jobs" to the
            // list.  This will allow them to
            // start and not be waiting on a job
            // slot to become available.
            //
            Iterator<Job> i = waiting.values().iterator();
            while(i.hasNext())
            {
                Job waitingJob = i.next();
                if(isPriorityWorkorder(waitingJob))
                {
                    llist.add(waitingJob);
                }
                else
                {
                    // cid with restore only flag...just need to count once for each cid
                    String sCid = waitingJob.getCID();
                    WorkOrder wo = waitingJob.getWorkOrder();
                    int pid = wo.getPidNumber();
                    String wMapKey = getWaitingMapKey(sCid, pid);

                    boolean alreadyHasClientOrClientPlugin = false;

                    // this will be true if the client has no descriptor or is in the /MC_SYSTEM domain
                    boolean mcSystemDomainClient = isMcSystemDomainClient(crService, sCid);

                    if (!mcSystemDomainClient)
                    {
                        // has this client been added to the waiting map?
                        alreadyHasClientOrClientPlugin = isClientIdInWaitingMap(mWaitingCidToRestoreOnly, sCid);
                    }
                    else
                    {
                        alreadyHasClientOrClientPlugin = mWaitingCidToRestoreOnly.containsKey(wMapKey);
                    }

                    Boolean bRestoreOnly = false;
                    if(!alreadyHasClientOrClientPlugin)
                    {
                        // Look at active jobs to see if the client
                        // has reached its job concurrency maximum.
                        //
                        // False unless flag set below in code.
                        bRestoreOnly = false;
                        // For ordinary clients the whole client is checked, for /MC_SYSTEM clients
                        // only the plugin is checked.
                        int cnt = activeClientsAndWaitingForClientJobs(sCid, sActiveClients, waiting);
                        boolean continueAndSkipToNext = false;
                        if (0 < cnt)
                        {
                            if (!mcSystemDomainClient) {
                                int maxAllowed = pluginConcurrencyInfo.getMaxConcurrentJobs(pid);
                                
                                // get number of active jobs, both backup and restore
                                int totalJobCountForPid = getTotalPluginActiveJobs(sCid, pid, activeJobs);
                                int totalActiveJobCntForCid = getTotalActiveJobCountForCid(sActiveClients, sCid);
    
                                logger.finer("ActiveJob for Cid's Pid: " + sCid + " : " + pid + " - " + totalJobCountForPid + " ActiveJob for Cid: " + totalActiveJobCntForCid + " MaxJob for Pid: "+ maxAllowed); 
                                // Only compare active jobs. Dont care about waiting jobs
                                // All jobs are blocked for 1 job per pid rules. We dont care about operations.
                                if ((maxAllowed == 1 && totalActiveJobCntForCid >= 1) || 
                                    (maxAllowed > 1 && ((totalJobCountForPid >= maxAllowed) || (totalJobCountForPid != totalActiveJobCntForCid )))) {
                                    logger.finer("ActiveJob4CidPid: " + sCid + " : " + pid + " - " + totalJobCountForPid + " ActiveJob4Cid: " + totalActiveJobCntForCid + " MaxJob4Pid: "+ maxAllowed); 
                                    continueAndSkipToNext = true;
                                }
                            } else {
                                // Plugin based blocking for concurrency
                                int maxJob = pluginConcurrencyInfo.getMaxConcurrentJobs(pid);
                                int totalPluginActiveJobs = getTotalPluginActiveJobs(sCid, pid, activeJobs);
                                if (totalPluginActiveJobs >= maxJob) {
                                    logger.finer("ActiveJob4CidPid: " + sCid + " : " + pid + " - " + totalPluginActiveJobs  + " MaxJob4Pid: "+ maxJob); 
                                    continueAndSkipToNext = true;
                                }
                            }
                            // Proxy-bound jobs (a target VC and not instant restore) are not
                            // skipped here even when over the limit. They may be moved to another
                            // proxy later in the restore path.
                            if (continueAndSkipToNext && ((wo.getTargetVc() == null) || isInstantRestore(wo))) {
                                // This job is not to a proxy and its not IR so skip. Any other jobs to this Cid/pid will also be skipped
                                // mark the endGreenList so job monitoring service gets updated and
                                // can make accurate workorder status changes 
                                // This prevents reading CR on every BuildWaitList call
                                mWaitingCidToRestoreOnly.put(wMapKey, null);
                                waitingJob.endGreenList();
                                continue;
                            }
                        }
                        // Job should be dispatched if we made it this far
                        ClientDescriptor cd = null;
                        try
                        {
                        	cd = crService.getClientDescriptor(sCid);
                        } catch (Exception ex) {
                        	cd = null;
                        }

                        if (null == cd)
                        {
                            // Unassigned-client jobs for this plugin are kept with restore-only
                            // false and are resolved later during proxy selection.
                            if ((pid == 1008) && sCid.equals("TO_BE_ASSIGNED"))
                            {
                                bRestoreOnly=false;
                                // The job's client hasn't been assigned yet, so defer
                                // processing of the job until the sorted list is processed.
                                mWaitingCidToRestoreOnly.put(wMapKey, bRestoreOnly);
                                llist.add(waitingJob);
                                continue;
                            }
                            else
                            {
                                mWaitingCidToRestoreOnly.put(wMapKey, null);
                                waitingJob.endGreenList();
                                continue;
                            }
                        }
                        else if ((!cd.canBeAgentLess() && (!cd.enabled || !cd.registered)) || ((cd.canBeAgentLess() && !cd.enabled))) 
                        {
                        	mWaitingCidToRestoreOnly.put(wMapKey, null);
                        	waitingJob.endGreenList();
                        	continue;
                        } else {
                                // add to hash with restore only flag to skip backup jobs
                                bRestoreOnly = cd.restoreOnly;
                                mWaitingCidToRestoreOnly.put(wMapKey, bRestoreOnly);
                        }
                    }
                    else // retrieve previous settings...cid or cid:pid
                    {
                        // A null here means a prior job for this key was rejected. With the prefix
                        // lookup used for ordinary clients, the key may also be absent, which
                        // gives the same null.
                        bRestoreOnly = mWaitingCidToRestoreOnly.get(wMapKey);
                        if(null == bRestoreOnly)
                        {
                            waitingJob.endGreenList();
                            continue;
                        }
                    }

                    // Unboxing bRestoreOnly is only reached with a non-null value, because the
                    // null cases continue above.
                    if (wo.isActionBackup() && bRestoreOnly)
                    {
                        // skip backup jobs for restore only clients
                        // mark the endGreenList so job monitoring service gets updated and
                        // can make accurate workorder status changes 
                        waitingJob.endGreenList();
                    }
                    else
                    {
                        // job can get green listed
                        llist.add(waitingJob);
                    }
                }
            }
            long tmpT=System.currentTimeMillis();
            HashMap <String, HashMap<String, ProxyClientDescriptor>> availableProxies = getAvailableProxies(crService);
            findingAvailableProxiesT = System.currentTimeMillis()-tmpT;

            // Next sort all of the waiting jobs and take the highest 
            // priority jobs that fall within the I/O capacity limit.
            //
            Collections.sort(llist, this);

            long currentMS = System.currentTimeMillis();
            int iJobs = 0;
            int iGsan = 0;
            boolean restoreOnly = false;
            boolean gsanBackupTotalMet = false;
            boolean gsanRestoreTotalMet = false;
            // Counts per cid (or per proxy cid for VM backups) as [backups, restores] for jobs
            // green-listed in this pass. Priority jobs are never counted.
            HashMap<String, int[]> hsClientsWithNonPriorityJobs = new HashMap<String, int[]>(mWaitingCidToRestoreOnly.size());

            // Clear out any reserved ddr and gsan streams since the streams
            // are reserved again as the jobs fall on the green list below.
            
            clearReservedDdrStreams();
            clearReservedGsanStreams();

            Iterator<Job> j = llist.iterator();
            while (j.hasNext())
            {
                Job waitingJob = j.next();

                // Process the priority jobs that were found first
                //
                if (isPriorityWorkorder(waitingJob))
                {
                    waitingJob.startGreenList(currentMS);
                    list.add(waitingJob);
                    continue;
                }

                String sCid = waitingJob.getCID();
                String countCid = sCid;
                WorkOrder wo = waitingJob.getWorkOrder();
                int pid = wo.getPidNumber();

                // Are we running out of gsan capacity with DD workorders left to do?
                //
                if (weHaveDds)
                {
                	// iGsan counts only non-DD jobs green-listed so far. Once it reaches the gsan
                	// restore total, only DD restores can still be added.
                	if (iGsan  >= gsanRestoreTotal)
                	{
                        gsanRestoreTotalMet = true;
                        logger.finer("Job Capacity:  Processing DD restore jobs only.   Reached gsan restore job limit.");
                	}
                }
                
                // restoreTotal is used as the overall cap on iJobs for both backups and restores.
                // Past backupTotal, only restores pass.
                if (iJobs < restoreTotal)
                {
                	boolean isDdJob = false;                	

                	// With DDs connected, we will keep going and starting DD jobs,
                	//  but if we hit the gsan limits, we will skip over gsan jobs.
                	if (weHaveDds)
                	{
                		if (iGsan >= gsanBackupTotal)
                		{
                			gsanBackupTotalMet = true;
                			logger.finer("Job Capacity:  Processing DD backup jobs only.  Reached gsan backup job limit.");
                		}
                	}

                	if (iJobs >= backupTotal)
                	{
                        restoreOnly = true;
                    }

                    ClientDescriptor cd = crService.getClientDescriptor(sCid);

                    // Check to make sure we didn't reach the client's job limit yet
                    if (cd != null && !cd.getIsVm() ) {
                        int[] greenListJobCount = hsClientsWithNonPriorityJobs.get(sCid);
                        if (greenListJobCount != null) {
                            int pj = greenListJobCount[NUM_OF_BACKUPS_INDEX] + greenListJobCount[NUM_OF_RESTORES_INDEX];
                            // For non-VM clients, jobs of this client already green-listed in this
                            // pass are capped at the plugin's max concurrent jobs.
                            if ( pj >= pluginConcurrencyInfo.getMaxConcurrentJobs(pid)) {
                                continue;
                            }
                        }
                    }

                    // If the workorder (or its backup) has a DD index,
                    // assume it requires streams on the DD.
                    //
                    isDdJob = this.isDDJob(wo);

                    // Equivalent to "not (restoreOnly and backup)": once the backup total is
                    // reached, backups fall through to endGreenList.
                    if((restoreOnly && !wo.isActionBackup()) || !restoreOnly)
                    {
                        // If we've reached our gsan quota for this operation,
                        // and its a gsan only job, skip processing it for now.
                    	// Look for DD jobs instead.
                    	if(gsanBackupTotalMet && wo.isActionBackup() && !isDdJob)
                        {
                            waitingJob.endGreenList();
                            continue;
                        }
                    	if(gsanRestoreTotalMet && !wo.isActionBackup() && !isDdJob)
                        {
                            waitingJob.endGreenList();
                            continue;
                        }

                        if (wo.isActionBackup())
                        {
                        	int[] greenListJobCount = null;
            				// A null descriptor (unassigned client) is given an empty proxy map,
            				// so no proxy is found for it here.
            				if ((null == cd) || cd.getIsVm() )
            				{
            					// Possible VM backup proxy for assignment
                                ProxyFoundStatus proxyFound = canBeBackedupByProxyNow(waitingJob, (null == cd) ? new HashMap<String, ProxyClientDescriptor>() : availableProxies.get(((VmClientDescriptor) cd).getVcCid()), crService, hsClientsWithNonPriorityJobs, sActiveClients, activeJobs);
                                if (!proxyFound.getFound())
                                {
                                    waitingJob.endGreenList();
                                    continue;
                                }
                                // VM backup jobs are counted against the proxy
                                countCid = proxyFound.getPossibleProxyForBackup();
                            	greenListJobCount = hsClientsWithNonPriorityJobs.get(countCid);
            				} 
                        	else 
                        	{
                        		greenListJobCount = hsClientsWithNonPriorityJobs.get(sCid);
                        	}

                            // A backup job can run as long as there aren't more than the
                            // maximum backups or jobs already on the list.
                            if((greenListJobCount == null) || ((greenListJobCount[NUM_OF_BACKUPS_INDEX] < pluginConcurrencyInfo.getMaxConcurrentBackups(pid)) &&
                                    ((greenListJobCount[NUM_OF_BACKUPS_INDEX] + greenListJobCount[NUM_OF_RESTORES_INDEX]) < pluginConcurrencyInfo.getMaxConcurrentJobs(pid))))
                            {
                                String sDdrIndex = wo.getDdrIndex();

                                // The DD stream is reserved before the gsan streams. If gsan
                                // reservation then fails, the DD reservation stays until the next
                                // clear at the start of the following pass.
                                if ((null != sDdrIndex) && !sDdrIndex.equals("") && !sDdrIndex.equals("0") && !reserveDdrStreams(sDdrIndex, waitingJob))
                                {
                                    waitingJob.endGreenList();
                                    logger.finer("Couldn't reserve " + wo.snapset().getMaxStreamsFlag(wo.getPidNumber()) + " ddr stream(s) for ddrIndex: " + sDdrIndex + " backup job:" + new JobKey(waitingJob));
                                    continue;
                                }

                                if (wo.getStatus().getServer().equals(ServerEnum.FENDALIO) && !reserveGsanStreams(waitingJob))
                                {
                                    waitingJob.endGreenList();
                                    continue;
                                }

                                // Only dispatch the job, once all resources have been reserved
                                waitingJob.startGreenList(currentMS);
                                list.add(waitingJob);

                                int[] cnt = new int[2];
                                if (greenListJobCount == null){
                                    cnt[NUM_OF_BACKUPS_INDEX] = 1;
                                    cnt[NUM_OF_RESTORES_INDEX] = 0;
                                } else {
                                    cnt[NUM_OF_BACKUPS_INDEX] = greenListJobCount[NUM_OF_BACKUPS_INDEX] + 1;
                                    cnt[NUM_OF_RESTORES_INDEX] = greenListJobCount[NUM_OF_RESTORES_INDEX];
                                    logger.fine("Number of backups on greenlist for cid: " + sCid + " numBackups: " + cnt[NUM_OF_BACKUPS_INDEX]);
                                }    
                                // The count is stored under countCid (the proxy for VM backups),
                                // but the value read earlier was also keyed by countCid, so the
                                // two stay consistent.
                                hsClientsWithNonPriorityJobs.put(countCid, cnt);

                                // Increment all operation type requests
                                //
                                iJobs++;

                                if (!isDdJob)
                                {
                                	iGsan++;
                                }
                                continue;
                            }
                        }
                        else // Must be a restore
                        {
                        	int[] greenListJobCount = hsClientsWithNonPriorityJobs.get(sCid);
                        	
                            // Restore jobs to a virtual center need an available proxy
                            if ((wo.getTargetVc() != null) && !isInstantRestore(wo)) {
                                HashMap <String, ProxyClientDescriptor> vcProxies = availableProxies.get(wo.getTargetVc().getCid());
                                
                                if(vcProxies == null) {
                                    waitingJob.endGreenList();
                                    continue;
                                }
                                else {
                                    // reserve proxies for the jobs that are waiting in the wait queue
                                    getAvailableProxiesForRestore(waiting, vcProxies, waitingJob);
                                    // When the current proxy is no longer available and the user
                                    // did not pick one, another proxy is searched for.
                                    if(!vcProxies.containsKey(wo.getCID()) && !wo.isProxySelectedByUser()) {
                                        ProxyFoundStatus proxyFound = canBeRestoredByProxyNow(waitingJob, vcProxies, hsClientsWithNonPriorityJobs, sActiveClients, activeJobs, crService);
                                        if (!proxyFound.getFound())
                                        {
                                            waitingJob.endGreenList();
                                            continue;
                                        } else {
                                            // Change the restore proxy if this hasn't been dispatched
                                            if (!waitingJob.getWorkOrder().getProxyWorkDispatched()) {
                                                // The JobKey includes the CID, so the job is removed
                                                // under its old key and re-inserted after the CID
                                                // changes. Doing it in the other order would leave a
                                                // stale entry.
                                                waiting.remove(new JobKey(waitingJob));
                                                logger.fine("Rearrange the restore job. wid: " + waitingJob.getWID() + " Original proxyCid: " + sCid + " New proxyCid: " + proxyFound.getProxyForRestore().getID());
                                                sCid = proxyFound.getProxyForRestore().getID();
                                                wo.setCID(sCid);
                                                wo.setProxyName(proxyFound.getProxyForRestore().getNodeName());

                                                wo.resetWoStatusCid(sCid);

                                                ProxyClientDescriptor proxyCd = (ProxyClientDescriptor) crService.getClientDescriptor(sCid);
                                                wo.setPagerInfo(proxyCd.getPageAddress(), proxyCd.getPagePort(), proxyCd.getWubPort());
                                                waiting.put(new JobKey(waitingJob), waitingJob);
                                                
                                                // The count is reloaded for the new proxy cid so the
                                                // concurrency check below applies to the new proxy.
                                                greenListJobCount = hsClientsWithNonPriorityJobs.get(sCid);
                                            }
                                        }
                                    }
                                }
                            }

                            if((greenListJobCount != null) && ((greenListJobCount[NUM_OF_RESTORES_INDEX] >= pluginConcurrencyInfo.getMaxConcurrentRestores(pid)) ||
                                    ((greenListJobCount[NUM_OF_BACKUPS_INDEX] + greenListJobCount[NUM_OF_RESTORES_INDEX]) >= pluginConcurrencyInfo.getMaxConcurrentJobs(pid))))
                            {
                                waitingJob.endGreenList();
                                continue;
                            }

                            String sDdrIndex = wo.getDdrIndex();
                            if ((null != sDdrIndex) && !sDdrIndex.equals("") && !sDdrIndex.equals("0") && !reserveDdrStreams(sDdrIndex, waitingJob))
                            {
                                // mark the endGreenList so job monitoring service gets updated and
                                // can make accurate workorder status changes
                                waitingJob.endGreenList();
                                logger.finer("Couldn't reserve " + wo.snapset().getMaxStreamsFlag(wo.getPidNumber()) + " ddr stream(s) for ddrIndex: " + sDdrIndex + " restore job:" + new JobKey(waitingJob));
                                continue;
                            }

                            // Jobs with status 19 don't reserve gsan streams
                            if (wo.getStatus().getServer().equals(ServerEnum.FENDALIO) && (waitingJob.getStatus() != 19) && !reserveGsanStreams(waitingJob))
                            {
                                waitingJob.endGreenList();
                                continue;
                            }

                            // A restore job can run as long as there aren't more than the
                            //   maximum restores or jobs already on the list.
                            if((greenListJobCount == null) || ((greenListJobCount[NUM_OF_RESTORES_INDEX] < pluginConcurrencyInfo.getMaxConcurrentRestores(pid)) &&
                                    ((greenListJobCount[NUM_OF_BACKUPS_INDEX] + greenListJobCount[NUM_OF_RESTORES_INDEX]) < pluginConcurrencyInfo.getMaxConcurrentJobs(pid))))
                            {
                                // Start the job.
                                waitingJob.startGreenList(currentMS);
                                list.add(waitingJob);

                                // Need to put the job in the counts for concurrency.
                                int[] cnt = new int[2];
                                if (greenListJobCount == null){
                                    cnt[NUM_OF_BACKUPS_INDEX] = 0;
                                    cnt[NUM_OF_RESTORES_INDEX] = 1;
                                } else {
                                    cnt[NUM_OF_BACKUPS_INDEX] = greenListJobCount[NUM_OF_BACKUPS_INDEX];
                                    cnt[NUM_OF_RESTORES_INDEX] = greenListJobCount[NUM_OF_RESTORES_INDEX] + 1;
                                    logger.fine("Number of restores on greenlist for cid: " + sCid + " numRestores: " + cnt[NUM_OF_RESTORES_INDEX]);
                                }
                                hsClientsWithNonPriorityJobs.put(sCid, cnt);

                                // Import from tape jobs are counted toward the total used
                                //   for concurrency but not toward the total used for the
                                //   MC I/O capacity.
                                if ((waitingJob.getStatus() == 19) && importFromTapeJob(waitingJob))
                                {
                                    logger.fine("Import from tape job not counted against total restore capacity. " + new JobKey(waitingJob));
                                    continue;
                                }

                                // Increment all operation type requests
                                //
                                iJobs++;

                                if(!isDdJob)
                                {
                                	iGsan++;
                                }
                                continue;
                            }
                        }
                    }
                }

                // not within capacity/concurrency limits...
                // mark the endGreenList so job monitoring service gets updated and
                // can make accurate workorder status changes
                waitingJob.endGreenList();
            }
                
            // Done!  Return the green list to the job monitoring service.
            logger.fine("Finding available proxies: " + findingAvailableProxiesT + " ms.  Building Green List: " + (System.currentTimeMillis()-beginT) + " ms.");
            return list;
        }

        // No jobs to process.  Return an empty list to the
        // job monitoring service.
        //
        return list;
    }

    /**
     * Returns 0 for jobs without a work order, which sort as undispensed.
     */
    private long getJobDispensedTime(Job j) {

        long lRetVal = 0;
        WorkOrder wo = j.getWorkOrder();

        if (null != wo) {
            lRetVal = wo.dispensedTime();
        }
        return lRetVal;
    }

    // Wait list and Priority list compare method.  (not equals)
    //
    @Override
    public int compare(Job j1, Job j2) {

        // 1.)  Highest priority boolean comparison, i.e.
        // is it one of our "priority type jobs"?
        //
        if(isPriorityWorkorder(j1)) {
            if(!isPriorityWorkorder(j2)) {
                return -1;
            } 
        } else if(isPriorityWorkorder(j2)) {
            return 1;
        }

        // 2.)  If the job doesn't fall into a special category, 
        // sort by the time when the work order was dispensed.
        //
        // If a work order hasn't been dispensed yet, put it at the end
        // of the prioritized list.
        long lJob1DispensedTime = this.getJobDispensedTime(j1);
        long lJob2DispensedTime = this.getJobDispensedTime(j2);
        if (lJob1DispensedTime != lJob2DispensedTime)
        {
            if (0 == lJob1DispensedTime)
            {
                return 1;
            }
            else if (0 == lJob2DispensedTime)
            {
                return -1;
            }
            else if (lJob1DispensedTime < lJob2DispensedTime)
            {
                return -1;
            }
            else
            {
                return 1;
            }
        }

        // 3.)  (simple priority match)
        //
        int p1 = j1.getPriority();
        int p2 = j2.getPriority();
        // A larger priority value sorts first.
        if(p1 < p2) {
            return 1;
        } else if(p1 > p2) {
            return -1;
        } else {
            return 0;
        }

    }

    /**
     * An empty, null or "0" index counts as success without reserving. Otherwise exactly one
     * stream is reserved per job. Any exception yields false, which keeps the job off the green
     * list.
     */
    private boolean reserveDdrStreams (String ddrIndex, Job j)
    {
        boolean bReservedDdr = false;

        if (null != ddrIndex && !ddrIndex.equals("") && !ddrIndex.equals("0"))
        {
            // Reserve the DD streams for the job as we build the green list.
        	try
            {
                if (null == this.woService)
                {
                    this.woService =
                        (WorkOrderSchedulingServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.wo.WorkOrderSchedulingService");
                }
                bReservedDdr = this.woService.reserveStaticCountOfStreamsForNodes(j, 1);
            }
        	catch(Exception e)
            {
        	    MCException.logException(e);
            }
        }
        else
        {
            bReservedDdr = true; // haven't reserved any ddrs, but need to indicate positive response
            logger.warning("No need to reserve ddr streams. Since the ddr index is invalid.");
        }

        return bReservedDdr;

    }

    private void clearReservedDdrStreams()
    {
    	// Clear reserved ddr streams for all nodes.
        try
        {
            if (null ==  this.ddService)
            {
                this.ddService = (DataDomainServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
            }
            this.ddService.clearReservedDdrStreams();
        }
        catch (ServiceException e)
        {
            // Throw away the service exception
            // if the service is not installed.

            if (!e.getMessage().startsWith("Service is not installed"))
            {
                MCException.logException(e);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

    }

    private String getDdrMaxStreamsStatus (String leadingSpaces)
    {
    	String statusString = "";
    	
    	try
        {
            if (null ==  this.ddService)
            {
                this.ddService = (DataDomainServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
            }

            statusString = this.ddService.getDdrMaxStreamsStatus(leadingSpaces);
        }
        catch (ServiceException e)
        {
            // Throw away the service exception
            // if the service is not installed.

            if (!e.getMessage().startsWith("Service is not installed"))
            {
                MCException.logException(e);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    	
    	return statusString;
    	
    }

    /**
     * Returns false when stream management is unavailable, so Fendalio-server jobs cannot be
     * green-listed without it.
     */
    private boolean reserveGsanStreams (Job j)
    {
        boolean bReservedGsans = false;
        if (null != getGsanStreamMgmt())
        {
            int numStreams = gsm.getNumToReserve(j.getWorkOrder());
            bReservedGsans = gsm.reserveGsanStreams(numStreams, new JobKey(j));
        }
        return bReservedGsans;
    }

    private void clearReservedGsanStreams()
    {
        if (null != getGsanStreamMgmt())
        {
            gsm.clearReservedGsanStreams();
        }
    }

    /**
     * The service is looked up lazily and cached. On failure it stays null and the lookup is
     * retried on the next call.
     */
    private GsanStreamMgmt getGsanStreamMgmt()
    {
        try
        {
            if (null ==  this.gsm)
            {
                if (null ==  this.dpnService)
                {
                    this.dpnService = (DPNProxyServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
                }
                this.gsm = this.dpnService.getGsanStreamMgmt();
            }
        }
        catch (ServiceException e)
        {
            // Throw away the service exception
            // if the service is not installed.

            if (!e.getMessage().startsWith("Service is not installed"))
            {
                MCException.logException(e);
            }
        }
        return this.gsm;
    }

    /**
     * Only snapsets whose path flag is "/" plus MCDirectory.NETWORKER are counted as import from
     * tape.
     */
    private boolean importFromTapeJob(Job j)
    {
    	boolean bRetVal = false;
    	WorkOrder wo = j.getWorkOrder();
    	String pathFlag = wo.snapset().getPathFlag();
        // importFromTapeJob is only used to decide if we should count it toward
        //   the total restore job count when building the jobs.  Import from
        //   tape jobs are not counted.
    	if ((null != pathFlag) && (pathFlag.equals("/" + MCDirectory.NETWORKER.toString())))
    	{
    		bRetVal = true;
    	}
    	return bRetVal;
    }

    /**
     * Builds a map of VC cid to a map of proxy cid to descriptor. It includes only registered
     * proxies whose VM exists, is not deleted and is powered on. Any exception returns what was
     * collected so far.
     */
    private HashMap <String, HashMap<String, ProxyClientDescriptor> > getAvailableProxies(ClientRegistryServiceAPI crService)
    {
        HashMap<String, HashMap<String, ProxyClientDescriptor>> allVcProxies = new HashMap<String, HashMap<String, ProxyClientDescriptor>>();

        try
        {
            VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
            if (vmService == null) {
                return allVcProxies;
            }

            Map<VmwareVirtualCenterDescriptor, List<ProxyClientDescriptor>> vcMap = 
                    crService.getProxyDescriptors(vmService.getVirtualCenters(null));

            for (Map.Entry<VmwareVirtualCenterDescriptor, List<ProxyClientDescriptor>> vcMapEntry : vcMap.entrySet()) 
            {
                VmwareVirtualCenterDescriptor vvcd = vcMapEntry.getKey();
                String vcCid = vvcd.getCid();

                for(ProxyClientDescriptor pcd : vcMapEntry.getValue()) 
                {
                	if (pcd.registered)
                    {
                    	String proxyCid = pcd.getCid();
                        // confirm the proxy VM exists and is powered on
                        VmwareMorDescriptor vmd = vmService.getVcByCid(vcCid).getRegisteredVMByCid(proxyCid);

                        if (vmd != null && !vmd.isDeleted() && vmd.getPoweredOn()) 
                        {
                            HashMap <String, ProxyClientDescriptor> proxyMap = allVcProxies.get(vcCid);
                            if (proxyMap == null) 
                            {
                                proxyMap = new HashMap<String, ProxyClientDescriptor>();
                                allVcProxies.put(vcCid, proxyMap);
                            }
                            proxyMap.put(proxyCid, pcd);
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
        	MCException.logException(e);
        }

        return allVcProxies;
    }

    /**
     * Returns the first eligible proxy that proxyFoundForVmJob accepts. If that proxy has no room,
     * it is removed from availableProxies for the rest of the pass, the possible-proxy cid is
     * cleared and found is set to false. Group jobs use only the group's proxies that are also
     * available.
     */
    private ProxyFoundStatus canBeBackedupByProxyNow(Job job, Map<String, ProxyClientDescriptor> availableProxies, 
                                            ClientRegistryServiceAPI crService, HashMap<String, int[]> hsClientsWithNonPriorityJobs, 
                                            Map<String, Integer> activeClients, Map<JobKey,Job> activeJobs)
    {
    	ProxyFoundStatus proxyFound = new ProxyFoundStatus();

    	try
        {
            WorkOrder wo = job.getWorkOrder();

        	// The VM client must be backed up with a proxy.
            // If there is a GID associated with this job, only the group's proxies are considered.
            VmClientDescriptor vcd = (VmClientDescriptor) crService.getClientDescriptor(wo.getCID());
            VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
            proxyFound.setFound(false);
            if (vmService != null && !availableProxies.isEmpty()) {

                    ArrayList<ProxyClientDescriptor> proxies = null;
                    if(wo.getStatus().GID != null) {
                        UserManagerServiceAPI um = 
                                McsServiceUtil.getInstance().getUserManagerService();
                        proxies = um.getGroupProxies(wo.getStatus().GID);
                    } else {
                        proxies = new ArrayList<ProxyClientDescriptor>();
                        proxies.addAll(availableProxies.values());
                    }

                    int jobsPid = wo.getPidNumber();
                    if (proxies != null && !proxies.isEmpty()) {
                        for (ProxyClientDescriptor pcd : proxies) {
                            if ((wo.isProxySelectedByUser()
                                    || PluginKind.isVcbImageFlrPlugin(wo.getPidNumber())
                                    || PluginKind.isVcbImageIrPlugin(wo.getPidNumber())
                                    || PluginKind.isVcdVappPlugin(wo.getPidNumber())
                                    || (wo.getActionCode() == 4)
                                    // skip over proxies which the selection utility says to skip
                                    || !ProxySelectionUtils.skipSelectedProxy(wo, pcd.getCid(), activeClients))
                                    && availableProxies.containsKey(pcd.getCid())) {
                                VmwareMorDescriptor vmd = vmService.getVcByCid(vcd.getVcCid()).getRegisteredVMByCid(wo.getCID());                                

                                proxyFound = JobScheduler.proxyFoundForVmJob(pcd.getCid(), wo.getCID(), wo.getStatus().GID, vmd, vcd.getVcCid());
                                if (proxyFound.getFound()) {
                                    // proxyFound has the proxyID to use for the greenlist.
                                    proxyFound.setPossibleProxyForBackup(pcd.getCid());

                                    //Get the total active jobs per proxy
                                    int proxyActiveJobCount = 0;
                                    if(activeClients != null && activeClients.get(pcd.getCid()) != null) {
                                        proxyActiveJobCount = activeClients.get(pcd.getCid()).intValue();
                                    }

                                    // Get the total active backup jobs for the plugin 
                                    Map<Integer, ActiveJobCnt> jobCntMap = findTotalActive(pcd.getCid(), job.getWorkOrder().getPidNumber(), 0, activeJobs);
                                    int maxPluginTotalFromPC = pluginConcurrencyInfo.getMaxConcurrentJobs(jobsPid);
                                    int maxPluginRestoreFromPC = pluginConcurrencyInfo.getMaxConcurrentRestores(jobsPid);
                                    int maxPluginBackupFromPC = pluginConcurrencyInfo.getMaxConcurrentBackups(jobsPid);
                                    int maxJobsPerProxy = ProxySelectionUtils.getMaxJobsPerProxy(pcd);
                                    
                                    // When the plugin allows one of everything, the proxy is
                                    // limited to a single job.
                                    if (maxPluginTotalFromPC == 1 && maxPluginBackupFromPC == 1 && maxPluginRestoreFromPC == 1) {
                                        maxJobsPerProxy = 1;
                                    }

                                    if (!canProxyHandleOneMoreActiveJob(jobsPid, hsClientsWithNonPriorityJobs.get(pcd.getCid()), 0, proxyActiveJobCount, jobCntMap.get(jobsPid), maxJobsPerProxy, maxPluginBackupFromPC, maxPluginTotalFromPC)) {
                                        availableProxies.remove(pcd.getCid());
                                        proxyFound.setPossibleProxyForBackup("");
                                        proxyFound.setFound(false);
                                    }

                                    return proxyFound;
                                }
                            }
                        }
                    }
                    // else no proxies in proxyGroups
            } // else if vm service is down or all proxies unavailable

        }
        catch(Exception e)
        {
        	MCException.logException(e);
        }
        
        return proxyFound;
    }
    
    /**
     * Counts active jobs for this cid and pid. jobCnt counts every matching job. opJobCnt counts
     * only those matching jobType: -1 means all, 0 means backups, 1 means restores. A map entry is
     * returned only when both counts are positive, so callers get null for "none of this
     * operation" even when other operations are active.
     */
    private Map<Integer, ActiveJobCnt> findTotalActive(String cid, int pid, int jobType, Map<JobKey, Job> activeJobs){
        int jobCnt = 0;
        int opJobCnt = 0;
        for (Job activeJob : activeJobs.values()) {
            String sCid = activeJob.getWorkOrder().getCID();
            int jobPid = activeJob.getWorkOrder().getPidNumber();
            if (sCid != null && sCid.equals(cid)) {
                if (pid == jobPid) {
                    if (jobType == -1
                            || (jobType == 0 && activeJob.getWorkOrder().isActionBackup()) 
                            || (jobType == 1 && !activeJob.getWorkOrder().isActionBackup())) {
                        opJobCnt = opJobCnt + 1;
                    }
                    jobCnt = jobCnt + 1; 
                }
            }
        }
        
        Map<Integer, ActiveJobCnt> activeJobPidMap = new HashMap<Integer, ActiveJobCnt>();
        if(jobCnt > 0 && opJobCnt > 0) {
            ActiveJobCnt active = new ActiveJobCnt();
            active.setJobCnt(jobCnt);
            active.setOpJobCnt(opJobCnt);

            activeJobPidMap.put(pid, active);
        }
        return activeJobPidMap;
    }
    
    /**
     * Decides whether a proxy can take one more job of the given operation (0 = backup, 1 =
     * restore, used to index the green-list count array). All three limits must hold: proxy total,
     * plugin total and plugin per-operation. Active counts plus green-list counts are compared
     * with strict "<", so with max 2, one active and one green-listed job, the proxy is refused.
     */
    private boolean canProxyHandleOneMoreActiveJob(int jobsPid, int[] currentProxyJobsInGreenList, 
            int operation, int totalActive, ActiveJobCnt activeJobCnt, int maxJobsPerProxy, int maxPluginOpFromPC,
            int maxPluginTotalFromPC) {
        
        int currentTotalJobsOnGreenList = 0;
        int currentOpOnGreenList = 0;
        
        int activeJobCount = (activeJobCnt != null) ? activeJobCnt.getJobCnt() : 0;
        int activeOpJobCount = (activeJobCnt != null) ? activeJobCnt.getOpJobCnt() : 0;
        
        if(currentProxyJobsInGreenList != null) {
            currentTotalJobsOnGreenList = currentProxyJobsInGreenList[NUM_OF_RESTORES_INDEX] + currentProxyJobsInGreenList[NUM_OF_BACKUPS_INDEX];
            currentOpOnGreenList = currentProxyJobsInGreenList[operation];
        }
        
        /* The VCD vApp plugin skips the check of the total number of jobs
        that can be run on a proxy. */
        boolean skipConditionForVcdVapp = PluginKind.isVcdVappPlugin(jobsPid) ? true : ((totalActive + currentTotalJobsOnGreenList) < maxJobsPerProxy);
        
        // Example: activeJobCount 1, green-list total 0, maxPluginTotalFromPC 2 gives 1 < 2, which
        // passes. If the green list already holds 1, then 2 < 2 fails.
        return (skipConditionForVcdVapp && (activeJobCount + currentTotalJobsOnGreenList < maxPluginTotalFromPC) && (activeOpJobCount + currentOpOnGreenList < maxPluginOpFromPC));
    }
    
    /**
     * Loads only when unset or empty, under a shared static lock. If loading fails,
     * pluginConcurrencyInfo can stay null and later getMax* calls would throw.
     */
    private void getPluginConcurrencyInfo() {
        synchronized(pluginConcurrencyInfoMutex) {            
            if(pluginConcurrencyInfo == null || pluginConcurrencyInfo.getSize() == 0) {
                try{
                    pluginConcurrencyInfo = McsServiceUtil.getInstance().getClientRegistryService().getPluginConcurrencyInfo();
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
    }
    
    /**
     * Unconditionally reloads the shared static info, for example after plugin limits change.
     */
    public static void updatePluginConcurrencyInfo() {
        synchronized(pluginConcurrencyInfoMutex) {            
            try{
                logger.fine("Updating plugin concurrency information");
                pluginConcurrencyInfo = McsServiceUtil.getInstance().getClientRegistryService().getPluginConcurrencyInfo();
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
    }
    
    /**
     * Picks a restore proxy and removes it from availableProxies once chosen, so one pass never
     * assigns it twice. For new-VM restores, the proxy must cover every datastore of the VM's
     * backed-up, non-skipped disks, unless the selection algorithm ignores datastores.
     */
    private ProxyFoundStatus canBeRestoredByProxyNow(Job job, Map<String, ProxyClientDescriptor> availableProxies, 
            HashMap<String, int[]> hsClientsWithNonPriorityJobs, Map<String, Integer> activeClients, Map<JobKey, Job> activeJobs,
            ClientRegistryServiceAPI crService)
    {
        ProxyFoundStatus proxyFound = new ProxyFoundStatus();
    	try
        {
            WorkOrder wo = job.getWorkOrder();

                    VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
                    proxyFound.setFound(false);
                    if (vmService != null && !availableProxies.isEmpty()) {
                        for (ProxyClientDescriptor pcd : availableProxies.values()) {
                            if (wo.isProxySelectedByUser()
                                    || 
                                    ((PluginKind.isVcbImageFlrPlugin(wo.getPidNumber())
                                            || PluginKind.isVcbImageIrPlugin(wo.getPidNumber())
                                            || PluginKind.isVcdVappPlugin(wo.getPidNumber())
                                            || (wo.getActionCode() == 4)
                                            // skip over proxies which the selection utility says to skip
                                            || !ProxySelectionUtils.skipSelectedProxy(wo, pcd.getCid(), activeClients)))
                                    ) {
                                if (wo.getVmAction() != RestoreTypeEnum.NEW_VM
                                        && wo.getVmAction() != RestoreTypeEnum.NEW_LOST
                                        && wo.getVmAction() != RestoreTypeEnum.NEW_VAPP) {

                                    // proxyFound has the proxyID for the reassignment
                                    proxyFound = JobScheduler.proxyFoundForVmJob(pcd.getCid(), wo.getTargetCid(), wo.getStatus().GID, wo.getTargetVm(), wo.getTargetVc().getCid());
                                } else if (ProxySelectionUtils.getProxySelectionAlgorithm() != ProxySelectionAlgorithms.IGNORE_ASSOCIATED_DATASTORES) {
                                    // collect the datastores of the client's disks
                                    ArrayList<String> datastoresForClient = new ArrayList<String>();
                                    for(VmDisk disk : wo.getTargetVm().getDisks()) {
                                        String url = disk.getVmdkDatastoreUrl();
                                        if(null == url) {
                                            url = vmService.getDataStoreUrlByName(	job.getWorkOrder().getTargetVc().getCid(), wo.getTargetVm().getDatacenter() , disk.getVmdkDatastore() );
                                        }

                                        if(null != url && disk.getCanBackup() && !disk.isSkipped()) {
                                            datastoresForClient.add(url);
                                        }
                                    }

                                    //check if they belong to proxy
                                    ArrayList<String> datastoresForProxy = vmService.getDataStoreNameListByProxyID(job.getWorkOrder().getTargetVc().getCid(), pcd.getCid());
                                    if ( null != datastoresForProxy) {
                                        for ( String url : datastoresForProxy ) {
                                            // The outer loop only repeats the same containment
                                            // test. The first iteration decides the result.
                                            if(datastoresForProxy.size() > 0 ) {
                                                // make sure all disk datastores are contained in proxy assigned datastores
                                                boolean clientDsCovered = true;
                                                for ( String dsName : datastoresForClient ) {
                                                    if ( !datastoresForProxy.contains(dsName) ) {
                                                        // we cannot handle this proxy/client.
                                                        clientDsCovered = false;
                                                        proxyFound.addReason(pcd.getFqName(), "Proxy does not protect client's datastores.");
                                                        break;
                                                    }
                                                }
                                                if (clientDsCovered) {
                                                    proxyFound.setFound(true);
                                                    break;
                                                }
                                            }
                                        }                                                   
                                    }
                                } else {
                                    proxyFound.setFound(true);
                                }

                                if (proxyFound.getFound()) {
                                    int jobsPid = job.getWorkOrder().getPidNumber();
                                    int maxPluginTotalFromPC = pluginConcurrencyInfo.getMaxConcurrentJobs(jobsPid);
                                    int maxPluginRestoreFromPC = pluginConcurrencyInfo.getMaxConcurrentRestores(jobsPid);
                                    int maxPluginBackupFromPC = pluginConcurrencyInfo.getMaxConcurrentBackups(jobsPid);
                                    int maxJobsPerProxy = ProxySelectionUtils.getMaxJobsPerProxy(pcd);
                                    if (maxPluginTotalFromPC == 1 && maxPluginBackupFromPC == 1 && maxPluginRestoreFromPC == 1) {
                                        maxJobsPerProxy = 1;
                                    }
                                    int proxyActiveJob = 0;
                                    if(activeClients != null && activeClients.get(pcd.getCid()) != null) {
                                        proxyActiveJob = activeClients.get(pcd.getCid()).intValue();
                                    }
                                    
                                    Map<Integer, ActiveJobCnt> jobCntMap = findTotalActive(pcd.getCid(), jobsPid, 1, activeJobs);
                                    
                                    if (canProxyHandleOneMoreActiveJob(jobsPid, hsClientsWithNonPriorityJobs.get(pcd.getCid()), 1, proxyActiveJob, jobCntMap.get(wo.getPidNumber()), maxJobsPerProxy, maxPluginRestoreFromPC, maxPluginTotalFromPC)) {
                                        proxyFound.setProxyForRestore(crService.getClient(pcd.getCid()));
                                        availableProxies.remove(pcd.getCid());
                                        return proxyFound;
                                    } else {
                                        proxyFound.setFound(false);
                                    }
                                }
                            }
                        }
                    }
        }
        catch(Exception e)
        {
        	MCException.logException(e);
        }

    	return proxyFound;
    }

    /**
     * For each waiting job of status 30 on one of this VC's proxies, once the current job has been
     * on the green list over 90000 ms (90 s), the current job's proxy is dropped from vcProxies.
     */
    private void getAvailableProxiesForRestore(Map<JobKey,Job> waiting, HashMap <String, ProxyClientDescriptor> vcProxies, Job job) {

        try
        {
            for (JobKey waitingJobKey : waiting.keySet())
            {
                if (vcProxies.containsKey(waitingJobKey.getCID()))
                {
                    Job waitingJob = waiting.get(waitingJobKey);

                    if (waitingJob.getStatus() == 30)
                    {
                        long currentMS = System.currentTimeMillis();
                        // 90000 ms is 90 seconds.
                        if (job.getTimeOnGreenList(currentMS) > 90000) { // 90 seconds
                            vcProxies.remove(job.getWorkOrder().getCID()); // sacrifice this job...so the one on the wait queue stays on and others can run
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
        	MCException.logException(e);
        }

    }

    /**
     * Only VmRestoreConfigDescriptor targets can be instant restores. Other targets, or no target,
     * give false.
     */
    private boolean isInstantRestore(WorkOrder wo) {
        boolean bRetVal = false;
        VmwareMorDescriptor targetVm = wo.getTargetVm();
        if (null != targetVm)
        {
	        if(targetVm instanceof VmRestoreConfigDescriptor)
	        {
	            bRetVal = ((VmRestoreConfigDescriptor)targetVm).isInstantRestore();
	        }
        }
        return bRetVal;
    }
    
    /**
     * A job is a DD job when its index, taken from the source backup for restores, is non-empty
     * and not "0".
     */
    private boolean isDDJob(WorkOrder wo)
    {
		boolean bRetVal = false;
		String sDdrIndex = this.getDdrIndexFromBackupIfNecessary(wo);
		if ((null != sDdrIndex) && !sDdrIndex.equals("") && !sDdrIndex.equals("0"))
        {
        	bRetVal = true;
        }
    	return bRetVal;
    }

    private int getTotalActiveJobCounts(Map<String,Integer> sActiveClients)
    {
        if (sActiveClients != null)
        {
            int actives = 0;
            for (int jobCnt : sActiveClients.values())
            {
                actives += jobCnt;
            }

            return actives;
        }
        return 0;
    }

    private int getTotalActiveJobCountForCid(Map<String,Integer> sActiveClients, String cid)
    {
        int actives = 0;
        
        if (sActiveClients != null)
        {
            if(sActiveClients.containsKey(cid)) {
                actives = sActiveClients.get(cid).intValue();
            }
        }
        
        return actives;
    }
    
    private int getTotalPluginActiveJobs(String cid, int pid, Map<JobKey,Job> activeJobs) {
        int totalJobCount = 0;
        
        // With NUM_OF_ALL_INDEX (-1) opJobCnt equals jobCnt, so the entry exists exactly when any
        // job for this cid and pid is active.
        Map<Integer, ActiveJobCnt> activeJobPidMap = findTotalActive(cid, pid, NUM_OF_ALL_INDEX, activeJobs);
        //Get the active job count for the specific plugin (i.e. pid)
        ActiveJobCnt activeJobCnt = activeJobPidMap.get(new Integer(pid));
        if(null != activeJobCnt) {
            totalJobCount = activeJobCnt.getJobCnt();
        }
        
        return totalJobCount;
    }
     
    /**
     * Key format is cid + "_" + pid, for example "abc" and 1008 give "abc_1008". A null value
     * stored under a key means the client was rejected for this pass. A Boolean value is the
     * restore-only flag.
     */
    private String getWaitingMapKey(String cid, int pid) {
        String key = cid;
        key += "_";
        key += Integer.toString(pid);
        return key;	
    }

    /**
     * A missing descriptor, or one that could not be read, counts as /MC_SYSTEM, which gives
     * per-plugin concurrency keys.
     */
    private boolean isMcSystemDomainClient(ClientRegistryServiceAPI crService, String cid) {
        boolean ret = false;

        ClientDescriptor cd = null;
        try {
            cd = crService.getClientDescriptor(cid);
        } catch (Exception e) {
            logger.fine("Couldn't get client descriptor for " + cid);
            cd = null;
        }

        // A client without a descriptor is treated as a system domain client.
        if (null == cd) {
            ret = true;
        }
        else if (cd.getDomain().equals("/MC_SYSTEM")) {
            ret = true;
        }
        return ret;
    }

    /**
     * This is a prefix match on "cid_pid" keys. A cid that is a prefix of another cid also
     * matches.
     */
    private boolean isClientIdInWaitingMap(HashMap <String, Boolean> waitingMap, String cid) {
        boolean ret = false;

        for(String key : waitingMap.keySet()) {
            if (key.startsWith(cid)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Skips action code 5 and jobs not yet dispensed (dispensedTime 0). When pid is -1 it is bound
     * to the pid of the first counted work order, so afterwards only jobs of that one plugin are
     * counted, not every plugin of the client.
     */
    private int getTotalWaitingForClientJobs(String cid, int pid, Map<JobKey,Job> waitingJobsMap)
    {
        int totalJobCount = 0;

        Iterator<Job> m = waitingJobsMap.values().iterator();
        while(m.hasNext())
        {
            WorkOrder wo = m.next().getWorkOrder();

            if(5 == wo.getActionCode())
            {
                continue;
            }

            String woCid = wo.getCID();
            int woPid = wo.getPidNumber();
            if(-1 == pid)
            {
                // Reassigns the parameter, so the first non-skipped work order fixes the pid for
                // the remaining iterations.
                pid = woPid;
            }
            long pickedUpTime = wo.dispensedTime();
            if(null != woCid && woCid.equals(cid) && woPid == pid && (0 < pickedUpTime))
            {
                totalJobCount++;
            }
        }

        return(totalJobCount);
    }

    private int getTotalClientWaitingForClientJobs(String cid, Map<JobKey,Job> waitingJobsMap)
    {
        int totalJobCount = getTotalWaitingForClientJobs(cid, -1, waitingJobsMap);

        return(totalJobCount);
    }

    private int getTotalPluginWaitingForClientJobs(String cid, int pid, Map<JobKey,Job> waitingJobsMap)
    {
        int totalJobCount = getTotalWaitingForClientJobs(cid, pid, waitingJobsMap);

        return(totalJobCount);
    }

    /**
     * sActiveClients must be non-null. buildGreenList checks this before calling.
     */
    private int activeClientsAndWaitingForClientJobs(String cid, Map<String,Integer> sActiveClients, Map<JobKey,Job> waitingJobsMap)
    {
        int totalJobCount = 0;

        Integer activeCnt = sActiveClients.get(cid);
        if(null != activeCnt)
        {
            totalJobCount += activeCnt.intValue();
        }
        totalJobCount += getTotalClientWaitingForClientJobs(cid, waitingJobsMap);

        return(totalJobCount);
    }

    private int pluginActiveClientsAndWaitingForClientJobs(String cid, int pid, Map<JobKey,Job> activeJobs, Map<JobKey,Job> waitingJobsMap)
    {
        int totalJobCount = 0;

        totalJobCount = getTotalPluginActiveJobs(cid, pid, activeJobs);
        totalJobCount += getTotalPluginWaitingForClientJobs(cid, pid, waitingJobsMap);

        return(totalJobCount);
    }

    private AppSnapup getBackup(String cid, String labelNum, String date)
    {
        try
        {
            return McsServiceUtil.getInstance().getBackupRestoreManagerService().getBackup(cid, labelNum, date);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            return null;
        }
    }

    /**
     * For jobs that are neither backup nor replicate, the DD index comes from the backup being
     * restored. A lookup failure returns "0", so the job is treated as gsan-only.
     */
    private String getDdrIndexFromBackupIfNecessary(WorkOrder wo)
    {
    	String sDdrIndex = wo.getDdrIndex();

    	try
    	{
            if ((!wo.isActionBackup()) && (!wo.isActionReplicate()))
            {
                String primarycid = wo.getTargetCid();

                AppSnapup backup = this.getBackup(primarycid, wo.getSnapset().getLabelNum(), wo.getSnapset().getCreatedDate());
                if (null != backup)
                {
                    sDdrIndex = backup.getDdrIndex();
                }
            }
    	}
    	catch(Exception e)
    	{
    		MCException.logException(e);
    		// Return a 0 to indicate that there has been some sort of an error.
    		sDdrIndex = "0";
    	}

    	return sDdrIndex;
    }


}
