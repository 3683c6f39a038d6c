/*
 * Tracks one work order while it runs, holding its scheduling priority, session ID, timestamps and
 * the counters used to detect a stalled job, and exposing the work order's identity fields.
 * update() is the main entry point: it applies one JobChange to the work order's status by change
 * type, moving status, statistics, phase, session ID and no-progress tracking, then records the
 * change time and any non-zero completion code. Greenlist start time is kept on the work order's
 * status, with 0 meaning not on the greenlist, while the page-due flag lives here. JobKey
 * instances built from this job's CID, PID, WID and SID give its identity.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.vmware.VmDisk;

import java.io.Serializable;
import java.util.Date;
import java.util.logging.Logger;

public class Job extends EventData implements Serializable {
    /**
     * May be null, in which case identity getters return placeholders. resetPriority, toString,
     * getEstimatedVmdksSize, the quota methods and getJobKeyForMaxStreams all need it to be
     * non-null.
     */
    private WorkOrder workOrder;

    private int priority;
    private long lastPriorityChange;
    private double progress;
    private Date timestamp;
    /**
     * Counts consecutive legacy progress messages whose bytes processed did not change;
     * isStalled() reports a stall once it passes MAX_NO_PROGRESS_COUNT, so on the 26th unchanged
     * message.
     */
    private int noProgressCnt=0;
    public static final int MAX_NO_PROGRESS_COUNT=25;

    /**
     * The Session ID
     */
    private String sid;
    /**
     * Wall-clock time of the last observed progress, read by the time-based isStalled overload.
     */
    private long lastProgressMillis = 0L;
    private int errorcode = 0;
    /**
     * Starts true so progress messages update statistics until a completion message supplies the
     * client's real legacy flag.
     */
    private boolean m_bLegacyClient = true;

    //GREENLIST ALERT
    private boolean m_bPageDue = false;

    private String effectivePath;

    private JobKey childJobKey = null;

	/**
	 * Reads the state before init runs, so wo must not be null here, unlike the other constructor.
	 */
	public Job(WorkOrder wo) throws Exception {
        init( wo, wo.getStatus().getCurrentState() );
	}

    public Job(WorkOrder wo, int status) throws Exception {
        init( wo, status );
    }

    /**
     * Sets the status first, then starts both the priority-change and progress clocks from one
     * instant; without a work order the priority defaults to 2 and sid stays null.
     */
    private void init(WorkOrder wo, int status) throws Exception {
        workOrder = wo;
        if (workOrder != null)
            workOrder.setStatus(status);
        progress = 0;
        timestamp = new Date();
        lastPriorityChange = System.currentTimeMillis();
        // Starting the progress clock at construction means a job that never reports is still
        // measured as stalled from its creation.
        lastProgressMillis = lastPriorityChange;

        if (wo != null)
            priority = wo.getPriority();
        else
            priority = 2;

        if (wo != null && wo.sessionID() != null)
            sid = wo.sessionID();
    }

    public int getPriority() {
        return priority;
    }

    public long getLastPriorityChange() {
        return lastPriorityChange;
    }

    public void setPriority(int priority) {
        this.priority = priority;
        this.lastPriorityChange = System.currentTimeMillis();
    }

    /**
     * Restores the work order's own priority, which also refreshes lastPriorityChange.
     */
    public void resetPriority() {
        int origPriority = workOrder.getPriority();
        setPriority(origPriority);
    }

    public void incPriority(int value) {
        // Guards against int overflow. For example, with priority = Integer.MAX_VALUE - 3 and
        // value = 5, the test is true, so neither priority nor the change time moves.
        if (priority > (Integer.MAX_VALUE - value))
            // overflow -- do nothing
            return;
        priority += value;
        this.lastPriorityChange = System.currentTimeMillis();
    }

    /**
     * Same as the single-argument form, but the caller supplies the change time instead of the
     * clock.
     */
    public void incPriority(int value, long time_ms) {
        if (priority > (Integer.MAX_VALUE - value))
            // overflow -- do nothing
            return;
        priority += value;
        this.lastPriorityChange = time_ms;
    }

    //GREENLIST ALERT
    public synchronized boolean setPageDue( boolean bNew ) {
        boolean bRetval = m_bPageDue;
        m_bPageDue = bNew;
        return( bRetval );
    }

    public synchronized boolean isPageDue() {
        return( m_bPageDue );
    }

    /**
     * Returns 0 when there is no work order or status, which reads as not on the greenlist.
     */
    private long getTimePlacedOnGreenList() {
        long lRetval = 0;
        WorkOrder wo = getWorkOrder();
        if( null != wo ) {
            WOStatus wos = wo.getStatus();
            if( null != wos ) {
                lRetval = wos.getStartedGreenlist();
            }
        }
        return( lRetval );
    }

    public boolean isOnGreenList() {
        return( getTimePlacedOnGreenList() > 0 );
    }

    /**
     * Elapsed milliseconds, or -1 when not on the greenlist. For example, a start of 1000 and
     * currentMS of 61000 gives 60000.
     */
    public long getTimeOnGreenList(long currentMS) {
        long lRetval = -1;
        long lStarted = getTimePlacedOnGreenList();
        if( lStarted > 0 ) {
            lRetval = (currentMS - lStarted);
        }
        return( lRetval );
    }

    private void setTimePlacedOnGreenList(long currentMS) {
        WorkOrder wo = getWorkOrder();
        if( null != wo ) {
            WOStatus wos = wo.getStatus();
            if( null != wos ) {
                wos.setStartedGreenlist( currentMS );
            }
        }
    }

    /**
     * Only the first call records the start and raises the page flag; repeated calls keep the
     * original start time.
     */
    public void startGreenList( long currentMS ) {
        if( !(isOnGreenList()) ) {
            setTimePlacedOnGreenList( currentMS );
            setPageDue( true );
        }
    }

    /**
     * Storing 0 as the start time is what makes isOnGreenList() false afterwards.
     */
    public void endGreenList() {
        setPageDue( false );
        setTimePlacedOnGreenList( 0 );
    }

    public WorkOrder getWorkOrder() {
        return (workOrder);
    }

    public void setWorkOrder( WorkOrder wo ) {
        workOrder = wo;
    }

    public double progress() {
        return progress;
    }

    public String getCID() {
        if (workOrder != null)
            return workOrder.getCID();
        else
            return "nullWorkOrder";
    }

    public String getPID() {
        if (workOrder != null)
            return workOrder.getPID();
        else
            return "nullWorkOrder";
    }

    public int getPidNumber() {
        if (workOrder != null)
            return workOrder.getPidNumber();
        else
            return 0;
    }

    public String getWID() {
        if (workOrder != null)
            return workOrder.getWID();
        else
            return "nullWorkOrder";
    }

    /**
     * Returns the session ID; may be null.
     * @return the SessionID
     */
    public String getSID() {
        return sid;
    }

    /**
     * Updates the work order too, so keys built from the job and from the work order carry the
     * same session ID.
     */
    public void setSID(String sNewSID) {
        if ( workOrder != null ) workOrder.setSessionID(sNewSID);
        sid = sNewSID;
    }

    /**
     * Returns a copy of the timestamp.
     * @return the timestamp, or null if none is set.
     */
    public Date getTimestamp() {
        // Cloned so callers cannot alter the job's stored time.
        Date dRetVal = null;
        if( null != timestamp ) {
            dRetVal = (Date)timestamp.clone();
        }
        return (dRetVal);
    }

    public int getWaitSeconds() {
        return( 60 ); //60 seconds...
    }

    /**
     *Activate the job.
     */
    public void activate(Date timestamp) {
        // Both the progress clock and the job timestamp come from the given time, which restarts
        // stall measurement; a fresh Date keeps later changes to the argument from reaching this
        // job.
        lastProgressMillis = timestamp.getTime();
        this.timestamp = new Date(lastProgressMillis);
        progress = 0;
        if (workOrder != null)
            workOrder.activate(this.timestamp);
    }

    /**
     * Update this job to reflect a change in its status. The timestamp is
     * updated only after other values have been set.
     * @param change the status change.
     */
    public void update(JobChange change) {
        Logger logger = Logger.getLogger(getClass().getName());
        int iErrorcode = change.getWorkorderCompletionCode();

        switch (change.getChangeType()) {
            // A zero completion code maps to success, any other code to failure; statistics are
            // merged after the status is set.
            case WOConstants.WO_CAPACITY_REP_END: { // capacity replication end
                if(change.getWorkorderCompletionCode() == 0) {
                    workOrder.setStatus(WOConstants.WO_SUCCESS);
                } else {
                    workOrder.setStatus(WOConstants.WO_FAILURE);
                }
                WOStatus wos = workOrder.getStatus();
                wos.getStats().updateFromProgressMsg( change.getStats() );
                break;
            }
            case WOConstants.WO_CAPACITY_REP_BEGIN: // capacity replication begin
            case WOConstants.WO_DPN_REPL_SRC_BEGIN: // replication source begin
            case WOConstants.WO_DPN_REPL_DEST_BEGIN: // replication destination begin
            case WOConstants.WO_DPN_BEGIN: // begin
                // A session ID is adopted only if the job has none (null or blank after trimming)
                // and the offered one is longer than 11 characters, so a 12-character ID is taken
                // and an 11-character one is ignored.
                if( (null == sid
                     || sid.trim().length() < 1)
                    && null != change.getSid()
                    && change.getSid().length() > 11 ) {
                    setSID( change.getSid() );
                }
                if (workOrder != null) {
                    WOStatus wos = workOrder.getStatus();
                    wos.setPhaseName(change.getPhaseName());
                    wos.getStats().updateFromBegin( change.getStats() );
                    double estimatedFinalBytes = change.getEstimatedFinalBytes();
                    // An estimate of 0 from an image-backup plugin is replaced by the summed
                    // capacity of the VM's backup-eligible disks.
                    if (0 == estimatedFinalBytes &&
                        PluginKind.isVcbImagePlugin(getPidNumber()))
                    {
                        // image backup without an estimate: use the size of the VM's disks
                        estimatedFinalBytes = getEstimatedVmdksSize();
                    }
                    wos.setEstimatedFinalBytes(estimatedFinalBytes);
                }
                break;
            case WOConstants.WO_DPN_REPL_SRC_END: // replication source end
            case WOConstants.WO_DPN_REPL_DEST_END: { // replication destination end
                // Records the affected server from the change's DDR index before setting status; a
                // non-zero code gives partial replication instead of failure.
                workOrder.setServer(change.getDdrIndex());
                if(change.getWorkorderCompletionCode() == 0) {
                    workOrder.setStatus(WOConstants.WO_SUCCESS);
                } else {
                    workOrder.setStatus(WOConstants.WO_PARTIAL_REPL);
                }
                WOStatus wos = workOrder.getStatus();
                wos.getStats().updateFromProgressMsg( change.getStats() );
                break;
            }
            case WOConstants.WO_DPN_END: // end
            case WOConstants.WO_DPN_PROGRESS: // any other progress message
                logger.fine(" DPN MSG " + change.getChangeType() + " SID=" + change.getSid());
                if( (null == sid || sid.length() < 1)
                    && null != change.getSid()
                    && change.getSid().length() > 11 ) {
                    setSID( change.getSid() );
                 }
                // Skipped entirely once a completion message has marked the client as non-legacy.
                if (m_bLegacyClient && workOrder != null) {
                    WOStatus wos = workOrder.getStatus();
                    double dLatestBytesProcessed = change.getBytesProcessed();
                    // For plugin number 1008 every message counts as progress. For other plugins,
                    // the new byte count is compared with the status value before this message's
                    // stats are merged below.
                    if (getPidNumber() != 1008) {
                    	if ( wos.getBytesProcessed() != dLatestBytesProcessed ) {
                    		// reset because bytes processed has changed
                    		noProgressCnt = 0;
                    		lastProgressMillis = System.currentTimeMillis();
                    	} else {
                    		noProgressCnt++;
                    	}
                    } else {
                        noProgressCnt = 0;
                        lastProgressMillis = System.currentTimeMillis();
                    }
                    wos.setPhaseName(change.getPhaseName());
		            wos.getStats().updateFromProgressMsg( change.getStats() );
                }
                break;
            case WOConstants.WO_SUCCESS:
            case WOConstants.WO_CANCELED:
            case WOConstants.WO_FAILURE:
            case WOConstants.WO_ELAPSE_TIME_OUT:
            case WOConstants.WO_REJECTED:
            case WOConstants.WO_PARTIAL_SUCCESS:
            case WOConstants.WO_START_TIME_OUT:
            case WOConstants.WO_HARD_LIMIT_EXCEEDED:
                // A terminal report counts as progress, so the job is not seen as stalled while it
                // is being closed out.
                noProgressCnt = 0;
                lastProgressMillis = System.currentTimeMillis();
                if (workOrder != null) {
                    WOStatus wos = workOrder.getStatus();
                    // Capturing completion before the status change makes the wrapup stats, legacy
                    // flag and error code apply only on the transition into completion, not for a
                    // repeated terminal message.
                    boolean bWasComplete = isComplete();
                    // a change of type 21 is ignored while in state 23, 25, 35 or 50
                    if ((wos.getCurrentState() != WOConstants.WO_ELAPSE_TIME_OUT || change.getChangeType() != WOConstants.WO_CANCELED) &&
                            (wos.getCurrentState() != WOConstants.WO_DROP_OUT || change.getChangeType() != WOConstants.WO_CANCELED) &&
                            (wos.getCurrentState() != WOConstants.WO_START_RESPONSE_TIME_OUT || change.getChangeType() != WOConstants.WO_CANCELED) &&
                            (wos.getCurrentState() != WOConstants.WO_HARD_LIMIT_EXCEEDED || change.getChangeType() != WOConstants.WO_CANCELED)) {
                        workOrder.setStatus(change.getChangeType());
                    }
                    boolean bIsCompleteNow = isComplete();
                    if (!bWasComplete && bIsCompleteNow) {
                        wos.getStats().updateFromWrapup( change.getStats() );
                        // The wrapup statistics decide whether later progress messages are still
                        // applied.
                        m_bLegacyClient = wos.getStats().isLegacyClient();
                        if( 0 != iErrorcode ) {
                            wos.setErrorcode(iErrorcode);
                        }
                    }
                } else
                    logger.fine("workOrder is null");
                break;
            case WOConstants.WO_PROGRESS_REPORTED: {
                int iNewPhase = change.getPhase();
                int iNewMaxPhase = change.getMaxphase();
                if (workOrder != null) {
                    WOStatus wos = workOrder.getStatus();
                    // Only a change of phase or max phase counts as progress. A phase going from 2
                    // to 3 resets the counters, while an identical repeat leaves them unchanged.
                    if (iNewPhase != wos.getPhase() ||
                        iNewMaxPhase != wos.getMaxphase()) {
                        noProgressCnt = 0;
                        lastProgressMillis = System.currentTimeMillis();
                        // The status is activated the first time a positive phase arrives while
                        // the stored phase is still negative.
                        if (wos.getPhase() < 0 && iNewPhase > 0) {
                            wos.activate(new Date());
                        }
                        wos.setPhase(iNewPhase);
                        wos.setMaxphase(iNewMaxPhase);
                    }
                    wos.setPhaseName(change.getPhaseName());
                }
                break;
            }
            default:
                // do nothing
        }

        // Runs for every change type, including ignored ones, so the timestamp always reflects the
        // latest change seen.
        timestamp = change.getChangeTime();

        // Keeps the last non-zero code; a zero code never clears an earlier error.
        if( 0 != iErrorcode ) {
            this.errorcode = iErrorcode;
        }
    }

    /**
     * Complete the job.
     * @param timestamp the time of the report that completed the job.
     */
    public void complete(Date timestamp, int successStatus) {
        // Without a work order, nothing changes, including the timestamp.
        if (workOrder != null) {
            this.timestamp = timestamp;
            progress = 100;
            workOrder.complete(timestamp, successStatus);
        }
    }

    public boolean isComplete() {
        if (workOrder != null)
            return(workOrder.getStatus().queryIsComplete());
        else
            return( false );
    }

    public int getStatus() {
        if (workOrder != null)
            return(workOrder.getStatus().getCurrentState());
        else
            return( 0 );
    }

    public boolean isStalled()
    {
        if (!isComplete())
        {
            if (noProgressCnt > MAX_NO_PROGRESS_COUNT)
                return true;
        }
        return false;
    }

    public boolean isStalled(long nowMillis, int maxNoProgressMin) {
        // For example, maxNoProgressMin = 30 gives 1,800,000 ms; the job is stalled if it is
        // incomplete and more than that has passed since the last progress.
        return (!isComplete() && (nowMillis - lastProgressMillis) > (maxNoProgressMin * 60 * 1000));
    }

    public int errorcode() {
        return errorcode;
    }

    public void errorcode(int code) {
        errorcode = code;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("Job: key=");
        buf.append( new JobKey( this ).toString() );
        buf.append(", priority=");
        buf.append(priority);
        buf.append(", progress=");
        buf.append(progress);
		buf.append(", lastProgressMillis = ");
		buf.append(lastProgressMillis);
        buf.append(", status = (");
        buf.append(getStatus());
        buf.append(", noProgressCnt=");
        buf.append(noProgressCnt);
        // Reports "yes" when the status holds a non-zero dispensed time.
        buf.append(" dispensed=" + (workOrder.getStatus().dispensedTime() == 0 ? "no" : "yes"));

        buf.append(")");
        return new String(buf);
    }

    public String getEffectivePath() {
        return(this.effectivePath);
    }

    public void setEffectivePath(String effectivePath) {
        this.effectivePath = effectivePath;
    }

    public String getKey() {
        // Built fresh on each call, as "cid-pid-wid-" followed by the session ID when one is set,
        // so it follows later setSID calls.
        return new JobKey( this ).toString();
    }

    /**
     * Sums the capacity in bytes of the disks of the target virtual machine
     * that can be backed up.
     */
    private double getEstimatedVmdksSize() {
        double size = 0;
        // Adds up capacity in KB times 1024 for disks allowed to be backed up. For example, two
        // eligible 1,048,576 KB disks give 2,147,483,648 bytes.
        for (VmDisk d : getWorkOrder().getTargetVm().getDisks()) {
            if (d.getOverallCanBackup()) {
                size += d.getCapacityInKb() * 1024L;
            }
        }
        Logger logger = Logger.getLogger(getClass().getName());
        logger.fine("Estimated final bytes for virtual disks: "
            + ByteUtils.formatUnits(size) + ' ' + getKey());
        return size;
    }

    public boolean isHardQuotaExceeded() {
        return getWorkOrder().getStatus().isHardQuotaExceeded();
    }

    public void setHardQuotaExceeded(boolean isHardQuotaExceeded) {
        getWorkOrder().getStatus().setHardQuotaExceeded(isHardQuotaExceeded);
    }

    public boolean isSoftQuotaExceeded() {
        return getWorkOrder().getStatus().isSoftQuotaExceeded();
    }

    public void setSoftQuotaExceeded(boolean isSoftQuotaExceeded) {
        getWorkOrder().getStatus().setSoftQuotaExceeded(isSoftQuotaExceeded);
    }

    /**
     * We need to get the CID of the target of the backup and not the initiator (ie proxy) when calculating the
     * max stream limit for image level backups.
     * @return JobKey to calculate max stream counts for image level backups
     */
    public JobKey getJobKeyForMaxStreams() {
        JobKey jobKey = null;
        // VM image backups are keyed by the target VM's CID with this job's PID, WID and SID;
        // other jobs use the same key as getKey().
        if(workOrder.isVmImageBackup()) {
            jobKey = new JobKey(workOrder.getTargetCid(), getPID(), getWID(), getSID());
        } else {
            jobKey = new JobKey(this);
        }
        return jobKey;
    }

    public JobKey getChildJobKey() {
        return childJobKey;
    }

    public void setChildJobKey(JobKey childJobKey) {
        this.childJobKey = childJobKey;
    }
}
