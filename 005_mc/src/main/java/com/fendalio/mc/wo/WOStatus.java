package com.fendalio.mc.wo;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.util.MCSystem;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

/**
 * Workorder status object
 */

public class WOStatus implements Serializable{

    /**
     * Generated SUID
     */
    private static final long serialVersionUID = -5575291884885611923L;

    /**
     * Builds a new workorder in the WAITING state with its queued and scheduled times set to now.
     * The CID, WID, OS and target CID are held only in the stats object, so getCID, getWID and
     * getOS read through m_stats rather than from fields of this class. All byte and file counters
     * start at zero.
     */
    public WOStatus(int actionCode,
            String CID,
            String PID,
            String sPidDesc,
            int iPidNumber,
            String WID,
            String host,
            String OS,
            String root,
            String GID,
            String groupName,
            String targetCid,
            String initiatedBy,
            String effectivePath,
            long effectiveExpiration,
            boolean datasetOverride,
            String datasetId,
            String datasetName,
            boolean retentionPolicyOverride,
            String encryptionVal,
            String encryptionStrength,
            String encryptionMethod) {
        iPluginNumber = iPidNumber;
        m_iActivityType = actionCode;
        m_sPid = PID;
        m_sPidDesc = sPidDesc;

        // workorder lifetime markers
        //
        scheduled = new Date();
        queued = new Date();
        activated = null;
        completed = null;

        // initial state
        //
        state = WOState.WAITING;

        // xfer data from parameter list to object members
        //
        this.root = root;
        this.host = host;

        // The display name starts as the real host name. It can be changed later through
        // setDisplayHost without touching host.
        this.displayHost = host;

        this.GID = GID;
        this.groupName = groupName;
        this.targetCid = targetCid;
        this.initiatedBy = initiatedBy;
        this.effectivePath = effectivePath;
        this.effectiveExpiration = effectiveExpiration;
        this.datasetOverride = datasetOverride;
        this.datasetId = datasetId;
        this.datasetName = datasetName;
        this.retentionPolicyOverride = retentionPolicyOverride;
        this.encryptionVal = encryptionVal;
        this.encryptionStrength = encryptionStrength;
        this.encryptionMethod = encryptionMethod;

        // other stuff
        m_stats = new WorkorderStats(CID,
                iPidNumber,
                WID,
                null,
                targetCid,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                null,
                OS,
                null,
                null,
                0.0,
                true,
                0.0,
                0.0,
                null);
    }

    /**
     * Copies another status for use under a proxy. The stats object is rebuilt with proxyCid, so
     * the copy can report a different CID while every other field matches the source. The Date
     * fields are shared with the source, not cloned. phaseName and proxyFoundStatus are not
     * copied, so they start as null here.
     */
    public WOStatus(WOStatus src, final String proxyCid) {
        iPluginNumber = src.iPluginNumber;
        m_iActivityType = src.m_iActivityType;
        m_sPid = src.m_sPid;
        m_sPidDesc = src.m_sPidDesc;
        // The greenlist start time is copied, so the description of a waiting job is the same for
        // the copy as for the source.
        m_lStartedGreenlist = src.m_lStartedGreenlist;
        activated = src.activated;
        tz = src.tz;
        state = src.state;
        m_iPhase = src.m_iPhase;
        m_iMaxphase = src.m_iMaxphase;
        m_dEstimatedFinalBytes = src.m_dEstimatedFinalBytes;
        m_iErrorcode = src.m_iErrorcode;
        m_bCancelled = src.m_bCancelled;
        m_sRetPolName = src.m_sRetPolName;
        sRetPolId = src.sRetPolId;
        schedID = src.schedID;
        schedName = src.schedName;
        domain = src.domain;
        overtimeOption = src.overtimeOption;
        bDpnEndReceived = src.bDpnEndReceived;
        scheduleRecurrence = src.scheduleRecurrence;
        retentionTags = src.retentionTags;
        targetCid = src.targetCid;
        // This is the only field that is rebuilt rather than shared, because it is where proxyCid
        // takes effect.
        m_stats = new WorkorderStats(src.m_stats, proxyCid);
        proxyName = src.proxyName;
        scheduled = src.scheduled;
        queued = src.queued;
        completed = src.completed;
        root = src.root;
        host = src.host;
        displayHost = src.displayHost;
        GID = src.GID;
        groupName = src.groupName;
        version = src.version;
        allowOvertime = src.allowOvertime;
        endStartTime = src.endStartTime;
        endTime = src.endTime;
        dispensed = src.dispensed;
        server = src.server;
        ddrHostname = src.ddrHostname;
        ddrId = src.ddrId;
        replDestHostname = src.replDestHostname;
        initiatedBy = src.initiatedBy;
        effectivePath = src.effectivePath;
        effectiveExpiration = src.effectiveExpiration;
        datasetOverride = src.datasetOverride;
        datasetId = src.datasetId;
        datasetName = src.datasetName;
        retentionPolicyOverride = src.retentionPolicyOverride;
        encryptionVal = src.encryptionVal;
        encryptionStrength = src.encryptionStrength;
        encryptionMethod = src.encryptionMethod;
        isHardQuotaExceeded = src.isHardQuotaExceeded;
        isSoftQuotaExceeded = src.isSoftQuotaExceeded;
        sessionID = src.sessionID;
        hleParentCid = src.hleParentCid;
        hleParentName = src.hleParentName;
    }

    private ProxyFoundStatus proxyFoundStatus = null;

    /**
     * Fixed at construction; the action code, by contrast, can be changed later.
     */
    private final int iPluginNumber;
    private int m_iActivityType;
    private final String m_sPid;
    private final String m_sPidDesc;

    /**
     * A negative phase means the job is queued at the client (see getDescription).
     */
    private int m_iPhase = 0;
    private int m_iMaxphase = 0;
    private double m_dEstimatedFinalBytes = 0.0;

    private int m_iErrorcode = 0;
    private boolean m_bCancelled = false;
    /**
     * A value of 0 or less means the greenlist has not started; getDescription relies on this.
     */
    private long m_lStartedGreenlist;

    private WorkorderStats m_stats;

    /**
     * Target client root
     */
    public String root = null;
    /**
     * Target client hostname
     */
    public String host = null;
    /**
     * What to display for target host name
     */
    public String displayHost = null;
    /**
     * Target client encoded Global ID(GID)
     */
    public String GID = null;
    /**
     * The group name targeted if present
     */
    public String groupName = null;

    // retention policy name
    private String m_sRetPolName = null;
    // retention policy id
    private String sRetPolId = null;
    /**
     * Schedule ID
     */
    private String schedID = null;
    /**
     * Schedule name
     */
    private String schedName = null;
    /**
     * Client version
     */
    public String version = null;
    // Fendalio Domain name
    private String domain = null;
    /**
     * If this job is allowed to run overtime
     */
    public boolean allowOvertime = true;

    /**
     * Default used until setOvertimeOption is called; allowOvertime is kept separately and
     * defaults to true.
     */
    private OvertimeOptionEnum overtimeOption = OvertimeOptionEnum.NEXT_SUCCESS;


    /**
     * Backup end start time
     */
    public long endStartTime = 0;
    /**
     * Backup end time
     */
    public long endTime = 0;

    /**
     * Starts as UNKNOWN until setServer is called.
     */
    private ServerEnum server = ServerEnum.UNKNOWN;
    /**
     * DD Hostname
     */
    private String ddrHostname;

    /**
     * DD ID
     */
    private String ddrId;

    private String replDestHostname;

    /**
     * Fendalio server receive dpn end message(GSAN)
     */
    private boolean bDpnEndReceived;

    // schedule recurrence
    private ScheduleRecurrenceEnum scheduleRecurrence = null;

    // retention tags
    private RetentionTags retentionTags = null;

    private String  targetCid = null;
    private String  proxyName = null;
    /**
     * The time zone where this object was created.
     */
    private TimeZone tz;
    public Date queued;
    private Date activated;
    public Date completed;
    public Date scheduled;
    private WOState state;
    /**
     * Time the workorder was dispensed, or 0 if it has not been.
     */
    public long dispensed = 0;

    private String phaseName;

    // User used to initiate backup
    private String initiatedBy;
    // Namespace path
    private String effectivePath;
    // Retention time
    private long effectiveExpiration;
    // Dataset override
    private boolean datasetOverride;
    // Dataset id
    private String datasetId;
    // Dataset name
    private String datasetName;
    // Retention policy override
    private boolean retentionPolicyOverride;
    private String encryptionVal = null;
    private String encryptionStrength = null;
    private String encryptionMethod = null;
    // quota exceed indicator
    private boolean isHardQuotaExceeded = false;
    private boolean isSoftQuotaExceeded = false;

    private String sessionID;

    // these refer to the hle parent client
    private String hleParentCid;
    private String hleParentName;


    /**
     * Did the server receive a dpn end message for this wo(GSAN)
     * @return the dpnEndReceived
     */
    public boolean dpnEndReceived() {
        return bDpnEndReceived;
    }

    /**
     * Set the dpnEndReceived status
     * @param b The new status
     */
    public void setDpnEndReceived(boolean b) {
        bDpnEndReceived = b;
    }

    /**
     * Get the time at which this wo was dispensed
     * @return The time this wo was dispensed or 0 if not dispensed
     */
    public long dispensedTime() {
        return dispensed;
    }

    /**
     * Set the time at which this wo was dispensed
     * @param d The new dispense time or 0 if not dispensed
     */
    public void dispensedTime(long d) {
        // Overload of the getter with the same name; 0 means not dispensed.
        dispensed = d;
    }

    /**
     * Get the timezone where this object was created.
     * @return The timezone where this object was created
     */
    public TimeZone getTimeZone() {
        return tz;
    }
    /**
     * Set the timezone where this object was created.
     * @param tzNew The new timezone
     */
    public void setTimeZone(TimeZone tzNew) {
        tz = tzNew;
    }
    /**
     * Activates the workorder by putting it in running state
     * and setting the activated time
     * @param d The active time of the workorder
     */
    public void activate(Date d) {
        // Stores a copy so the caller cannot later change this workorder's activation time through
        // its own Date.
        activated = new Date(d.getTime()); // clone
        state = WOState.RUNNING;

    }
    /**
     * Get the activated time
     * @return The activated date object, or null
     */
    public Date getActivatedDate() {
        Date dRetVal = null;
        if (null != activated) {
            // Returns a copy so callers cannot change the stored time.
            dRetVal = (Date)activated.clone();
        }

        return dRetVal;
    }

    /**
     * Convenience method: Percentage of processed data sent to server
     * @return The percentage of processed data sent to the server
     */
    public double getPercentOfProcessedSent() {
        return m_stats.getPercentOfProcessedSent();
    }
    /**
     * Get processed data in bytes.
     * @return processed data for this workorder
     */
    public double getBytesProcessed() {
        return m_stats.getBytesProcessed();
    }
    /**
     * Get Size of bytes modified in bytes.
     * @return Incremental Bytes
     */
    public double getBytesModified() {
        return m_stats.getBytesModified();
    }
    /**
     * Get Size of bytes skipped in bytes. bytesskipped
     * @return Held or Excluded Bytes
     */
    public double getBytesSkipped() {
        return m_stats.getBytesSkipped();
    }
    /**
     * Get Size of bytes excluded in bytes. bytesexcluded
     * @return Excluded Bytes
     */
    public double getBytesExcluded() {
        return m_stats.getBytesExcluded();
    }

    public double getFilesProcessed() {
        return m_stats.getFilesProcessed();
    }
    public double getFilesModified() {
        return m_stats.getFilesModified();
    }
    public double getFilesSkipped() {
        return m_stats.getFilesSkipped();
    }

    public double getOverheadBytes() {
        return m_stats.getOverheadBytes();
    }
    public double getEstimatedFinalBytes() {
        return m_dEstimatedFinalBytes;
    }
    public void setEstimatedFinalBytes(double dEstimatedFinalBytes) {
        m_dEstimatedFinalBytes = dEstimatedFinalBytes;
    }
    public void setPhase(int phase) {
        m_iPhase = phase;
    }
    public int getPhase() {
        return m_iPhase;
    }
    public void setMaxphase(int maxphase) {
        m_iMaxphase = maxphase;
    }
    public int getMaxphase() {
        return m_iMaxphase;
    }

    /**
     * Marks this workorder complete (done, cancelled, error, etc).
     * Sets state from the specified status code.
     * Also sets the completed date object.
     * @param d The completed date
     * @param status The status code of this workorder
     */
    public void complete(Date d, int status)  {
        // The status code is mapped to a state through WOState.valueOfCode. The completion time is
        // copied so the caller's Date cannot change it.
        completed = new Date(d.getTime()); // clone
        state = WOState.valueOfCode(status);
    }

    /**
     * Marks this workorder complete (done, cancelled, error, etc).
     * Sets state to the specified state.
     * Also sets the completed date object.
     * @param d The completed date
     * @param woState The state that this workorder should be set to when completed.
     */
    public void complete(Date d, WOState woState)  {
        // Unlike the int overload, the given state is stored as is, including null.
        completed = new Date(d.getTime()); // clone
        state = woState;
    }

    /**
     * Get the date this job was completed
     * @return The completed date object or null if not complete
     */
    public Date getCompletedDate() {
        Date dRetVal = null;
        if (null != completed) {
            // Returns a copy; null means not complete.
            dRetVal = (Date)completed.clone();
        }
        return dRetVal;
    }
    /**
     * Gets the elapsed time of the process in ms
     * @return The total elapsed time in milliseconds
     */
    public long getElapsedTime() {
        long elapse;
        // Assign the activated time to the queued time when
        // completed != null & activated == null (a job that completed
        // without ever being activated), so the elapsed time is computed
        // from the queued time.
        //
        if (null != completed && null == activated) {
            // Side effect: a job that completed without ever being activated is given queued as
            // its activation time, and this is kept on the object. From then on the elapsed time
            // is measured from queued, and getElapsedWaitTime returns 0 for this job.
            activated = queued;
        }

        if (null != completed && null != activated) {
            elapse = completed.getTime()-activated.getTime();
        } else if (null != activated) {
            // Still running, so the elapsed time keeps growing with the system clock on each call.
            elapse = MCSystem.getTimeMillis()-activated.getTime();
        } else {
            // Not yet activated, so this counts time spent in the queue. queued must be non-null
            // here; the constructor sets it, but the public field can be cleared later.
            elapse = MCSystem.getTimeMillis()-queued.getTime();
        }
        return elapse;
    }

    /**
     * Gets the elapsed time of the process in ms
     * If the workorder is still running, then use the asOfTimeMillis parameter
     * to get a constant elapsedTime.  This is useful in viewing the contents
     * of the workorder queue, to ensure that two workorders with the same
     * activated time and no completed time (ie, still running) have
     * equivelent elapsed times.
     * @param asOfTimeMillis The reference time to use, if the workorder did NOT complete.
     * @return The total processing time in milliseconds
     */
    public long getElapsedTime(long asOfTimeMillis) {
        long elapse;
        // Same rule as in getElapsedTime(): a job that completed without activation is treated as
        // activated at queued, and this change is kept on the object.
        if (null != completed && null == activated) {
            activated = queued;
        }

        if (null != completed && null != activated) {
            elapse = completed.getTime()-activated.getTime();
        } else if (null != activated) {
            // For a running job, a fixed asOfTimeMillis makes the result stable across calls. For
            // example, activated at 10,000 ms with asOfTimeMillis 25,000 gives 15,000 ms.
            elapse = asOfTimeMillis-activated.getTime();
        } else if (null != queued) {
            // Unlike getElapsedTime(), a null queued time is allowed here and gives 0.
            elapse = asOfTimeMillis - queued.getTime();
        } else {
            elapse = 0;
        }
        return elapse;
    }
    /**
     * Gets the total time a workorder is waiting prior to processing
     * If the workorder is waiting (activated == null), then use the
     * asOfTimeMillis parameter to get a constant elapsedTime.
     * @param asOfTimeMillis The reference time to use, if the workorder did NOT complete.
     * @return The total processing time in milliseconds
     */
    public long getElapsedWaitTime(long asOfTimeMillis) {
        long elapse;
        // Completion without activation counts as activation at queued, so the wait time below
        // comes out as 0.
        if (null != completed && null == activated) {
            activated = queued;
        }   // mark as immediately activated with no wait time

        // This is true whenever activated is set; the completed check adds nothing. The wait is
        // activated minus queued, so queued must be non-null whenever activated is.
        if ((null != completed && null != activated) || null != activated) {
            elapse = activated.getTime()-queued.getTime();
        } else if (null != queued) {
            // Still waiting, so the wait is measured up to the reference time.
            elapse = asOfTimeMillis - queued.getTime();
        } else {
            elapse = 0;
        }
        return elapse;
    }
    /**
     * Get the average processing rate of this job (bytes per second)
     * @return The total processing rate in bytes per second
     */
    public double getProcessingRate() {
        // A job with no processed bytes reports a rate of 0 without looking at its timing.
        if (getBytesProcessed() <= 0)
            return 0;

        // get elapsed time in seconds
        //
        double dElapsedTime = (getElapsedTime() + 500)/1000.0;

        // ensure that we never divide by zero (should never happen anyway)
        //
        if (dElapsedTime < 1.0)
            dElapsedTime = 1.0;

        // return the processing rate
        //
        return getBytesProcessed() / dElapsedTime;
    }

    /**
     * Get the average processing rate of this job (bytes per second)
     * If the workorder is still running, then use the asOfTimeMillis parameter
     * to get a constant elapsed time.  This is useful in viewing the contents
     * of the workorder queue, to ensure that two workorders with the same
     * activated time and no completed time (ie, still running) have
     * equivalent elapsed times.
     * @param asOfTimeMillis The reference time to use, if the workorder did NOT complete.
     * @return The average processing rate in bytes per second
     */
    public double getProcessingRate(long asOfTimeMillis) {
        // Same calculation as getProcessingRate(), but the running-job elapsed time is taken
        // relative to asOfTimeMillis so that several queue entries get the same reference time.
        if (getBytesProcessed() <= 0)
            return 0;

        // get elapsed time in seconds
        //
        double dElapsedTime = (getElapsedTime(asOfTimeMillis) + 500)/1000.0;

        // ensure that we never divide by zero (should never happen anyway)
        //
        if (dElapsedTime < 1.0)
            dElapsedTime = 1.0;

        // return the processing rate
        //
        return getBytesProcessed() / dElapsedTime;
    }

    /**
     * Get the machine id
     * @return The client ID
     */
    public String getCID() {
        return m_stats.getCid();
    }

    /**
     * Get the plugin ID for the workorder
     * @return The plugin ID
     */
    public String getPID() {
        return m_sPid;
    }
    public String getPidDesc() {
        return m_sPidDesc;
    }

    /**
     * Get workorder id
     * @return The workorder ID
     */
    public String getWID() {
        return m_stats.getWid();
    }

    /**
     * Get session id
     * @return The session ID
     */
    public String getSID() {
        return m_stats.getSid();
    }

    /**
     * Set session id
     * @param sNewSID The new session ID
     */
    public void setSID(String sNewSID) {
        // The session id kept in the stats object is separate from the sessionID field used by
        // getSessionID and setSessionID.
        m_stats.setSid(sNewSID);
    }

    /**
     * Get client root
     * @return The client root
     */
    public String getRoot() {
        return root;
    }

    /**
     * Get client os
     * @return The client's OS
     */
    public String getOS() {
        return m_stats.getOs();
    }

    /**
     * get hostname
     * @return The client's host name
     */
    public String getHost() {
        return host;
    }

    /**
     * @return The retention policy name
     */
    public String getRetPolName() {
        return m_sRetPolName;
    }

    /**
     * @return The retention policy id
     */
    public String getRetPolId() {
        return sRetPolId;
    }

    public void setActionCode(int i) {
        m_iActivityType = i;
    }
    /**
     * Get the action code
     * @return The action code
     */
    public int getActionCode() {
        return m_iActivityType;
    }

    public int getErrorcode() {
        return m_iErrorcode;
    }
    public void setErrorcode(int iNewErrorcode) {
        m_iErrorcode = iNewErrorcode;
    }
    /**
     * Get the current state code.
     * @deprecated Use getState() instead.
     * @return The current state of this object
     */
    @Deprecated
    public int getCurrentState() {
        return state.getCode();
    } // end: getCurrentState()

    /**
     * Get the current state.
     *
     * @return The enumerated value of the current state of this object
     */
    public WOState getState() {
        return state;
    }

    /**
     * set current state.
     * @param iNewState The new state code
     */
    public void setCurrentState(int iNewState) {
        state = WOState.valueOfCode(iNewState);
    }

    /**
     * set current state.
     * @param newState The new state
     */
    public void setState(WOState newState) {
        state = newState;
    }

    /**
     * This method assembles necessary information of a workorder and return
     * a human-readable description of the workorder.
     *
     * @return end result description
     */
    public String getDescription() {
        WOState woState = this.getState(); //Get the current state in enumerated form
        // Builds labels such as "<state>-Queued", "<state>-Client,Canceling" or "<state>-<phase
        // name>". The state label always comes first, and the suffixes are appended in this order.
        StringBuilder sTmp = new StringBuilder(woState.getLabel()); // Make the first state the same as the state name
        if (woState == WOState.WAITING) {
            // A waiting job counts as at the client once the greenlist start time is positive; 0
            // or less means it is still queued on the server.
            if (this.getStartedGreenlist() <= 0) {
                sTmp.append("-Queued");
            } else {
                sTmp.append("-Client");
            }
        }
        // ",Canceling" is shown only while there is no error code and the cancel is pending; a
        // completed job never shows it.
        if ((0 == this.getErrorcode()) && (this.queryCancelPending())) {
            sTmp.append(",Canceling");
        }

        // This is stuff for an expanded description
        if (woState == WOState.RUNNING) {
            // A negative phase on a running job means it is queued at the client, and this takes
            // precedence over any phase name.
            if (this.getPhase() < 0) {
                sTmp.append("-Queued-at-Client");
            } else {
                // Null and empty phase names add no suffix.
                if ((null != this.getPhaseName()) && !this.getPhaseName().equals("")) {
                    sTmp.append("-"+this.getPhaseName());
                }
            }
        }
        return sTmp.toString();

    }  // end: getDescription()

    public void setProxyFoundStatus(final ProxyFoundStatus mcliStatus) {
        proxyFoundStatus = mcliStatus;
    }
    public ProxyFoundStatus getProxyFoundStatus() {
        return proxyFoundStatus;
    }

    /**
     * @return The version of the application that generated this object.
     */
    public String getAppVersion() {
        return m_stats.getAppVersion();
    }
    /**
     * This checks to see if the cancel flag is set for the workorder.
     * Note that by definition, a workorder that has completed cannot be
     * cancelled.  If the cancel flag is set and the workorder is not complete,
     * then TRUE is returned.
     * @return Was this workorder cancelled?  (TRUE or FALSE)
     */
    public boolean queryCancelPending() {
        // A cancel flag on a job that has already completed is ignored. For a complete job this
        // returns false even though the flag is still stored.
        return m_bCancelled && !(queryIsComplete());
    }  // end: queryCancelPending()

    /**
     * Check a workorder is completed or not.
     * @return Is this workorder complete?  (TRUE or FALSE)
     */
    public boolean queryIsComplete() {
      // state must be non-null; the constructor sets WAITING, but setState(null) or complete(d,
      // null) would break this and getCurrentState.
      return state.isCompleted();
    }  // end: queryIsComplete()


     /**
     * sets the cancel flag.
     * @param bNewVal The new value
     */
    public void setCancelPending(boolean bNewVal) {
        m_bCancelled = bNewVal;
    }  // end setCancelPending()

    /**
     * Set workorder domain name.
     * @param s Domain name.
     */
    public void setDomain(String s) {
        domain = s;
    }

    /**
     * Set retention policy name.
     * @param sNewName The new name
     */
    public void setRetPolName(String sNewName) {
        m_sRetPolName = sNewName;
    }

    /**
     * Set retention policy id.
     * @param id The new id
     */
    public void setRetPolId(String id) {
        sRetPolId = id;
    }

    /**
     * Get workorder domain name.
     * @return Domain name
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @return The label for the this job
     */
    public String getLabel() {
        return m_stats.getLabel();
    }
    /**
     * @return The labelnum for this job
     */
    public String getLabelnum() {
        return m_stats.getLabelNum();
    }

    /**
     * Set the label for this job
     *
     * @param label The new label
     */
    public void setLabel(String label) {
        m_stats.setLabel(label);
    }
    /**
     * Set the labelnum for this job
     *
     * @param labelNum The new labelnum
     */
    public void setLabelNum(String labelNum) {
        m_stats.setLabelNum(labelNum);
    }
    /**
     * Sets the workorder stats.
     * @param wosNew The new stats
     */
    public void setStats(WorkorderStats wosNew) {
        // Replaces the object that holds the CID, WID, OS, label and session id, so all of those
        // getters change with it.
        m_stats = wosNew;
    }
    /**
     * @return The workorder stats object for this workorder
     */
    public WorkorderStats getStats() {
        return m_stats;
    }

    /**
     * @return The time this workorder started with the greenlist (0 if not started yet)
     */
    public long getStartedGreenlist() {
        return m_lStartedGreenlist;
    }  // end: getStartedGreenlist()

    /**
     * set the time this workorder started with the greenlist (0 if not started yet)
     * @param lNew The start greenlist time
     */
    public void setStartedGreenlist(long lNew) {
        m_lStartedGreenlist = lNew;
    }  // end: setStartedGreenlist()
    /**
     * Dump the workorder status info.
     * @return The info pertaining to this object
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer( "WOStatus: code=" );
        buf.append( m_iActivityType );
        buf.append( ", pid=" );
        buf.append( m_sPid );
        buf.append( ", state=" );
        // Writes the numeric state code, not the label.
        buf.append( getCurrentState() );
        buf.append( m_stats.toString() );
        if (null != queued) {
            buf.append( " queued:" );
            buf.append( queued.toString() );
        } else {
            buf.append( " queued: null" );
        }
        if (null != activated) {
            buf.append( " activated:" );
            buf.append( activated.toString() );
        } else {
            buf.append( " activated: null" );
        }
        if (null != completed) {
            buf.append( " completed:" );
            buf.append( completed.toString() );
        } else {
            buf.append( " completed: null" );
        }
        buf.append(" SchedID= " + schedID);
        buf.append(" schedName=  " + schedName);
        buf.append(" version= " + version );
        buf.append( " allowOvertime = " + allowOvertime);
        // overtimeOption must be non-null here, or toString will fail.
        buf.append( " overtimeOption = " + overtimeOption.toString() );
        buf.append(" endTime= " + endTime);
        buf.append( " sRetPolName= " + m_sRetPolName );
        return new String(buf);
    }  // end: toString()

    public int getPluginNumber() {
        return iPluginNumber;
    }

    /**
     * @param option the overtime option
     */
    public void setOvertimeOption(OvertimeOptionEnum option) {
        overtimeOption = option;
    }

    /**
     * @return allow overtime option
     */
    public OvertimeOptionEnum getOvertimeOption() {
        return overtimeOption;
    }

    /**
     * @return the schedID
     */
    public String getSchedID() {
        return schedID;
    }

    /**
     * @param schedID the schedID to set
     */
    public void setSchedID(String schedID) {
        this.schedID = schedID;
    }

    /**
     * @return the schedName
     */
    public String getSchedName() {
        return schedName;
    }

    /**
     * @param schedName the schedName to set
     */
    public void setSchedName(String schedName) {
        this.schedName = schedName;
    }

    /**
     * @param e the recurrence
     */
    public void setScheduleRecurrence(ScheduleRecurrenceEnum e) {
        scheduleRecurrence = e;
    }

    /**
     * @return the scheduleRecurrence
     */
    public ScheduleRecurrenceEnum getScheduleRecurrence() {
        return scheduleRecurrence;
    }

    /**
     * @param e retention tags
     */
    public void setRetentionTags(RetentionTags e) {
        retentionTags = e;
    }

    /**
     * @return retention tags
     */
    public RetentionTags getRetentionTags() {
        return retentionTags;
    }

    public String getTargetCid() {
        return targetCid;
    }
    public void setTargetCid(String s) {
        targetCid = s;
    }
    public void setProxyName(String s) {
        proxyName = s;
    }
    public String getProxyName() {
        return proxyName;
    }

    /**
     * @return what to display for the host name
     */
    public String getDisplayHost() {
        return displayHost;
    }
    public void setDisplayHost(String s) {
        displayHost = s;
    }

    public String getPhaseName() {
        return phaseName;
    }
    public void setPhaseName(String s) {
        phaseName = s;
    }

    /**
     * @param s The fendalio server
     */
    public void setServer(ServerEnum s) {
        server = s;
    }

    /**
     * @return which Server that handles backups
     */
    public ServerEnum getServer() {
        return server;
    }

    /**
     * @param s The DD hostname
     */
    public void setDdrHostname(String s) {
        ddrHostname = s;
    }

    /**
     * @return DD hostname
     */
    public String getDdrHostname() {
        return ddrHostname;
    }

    /**
     * @param s The DD Id
     */
    public void setDdrId(String s) {
        ddrId = s;
    }

    /**
     * @return DD ID
     */
    public String getDdrId() {
        return ddrId;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    public String getInitiatedBy() {
        return initiatedBy;
    }

    public String getEffectivePath() {
        return effectivePath;
    }

    /**
     * Package-private, so only classes in this package can change the expiration after
     * construction.
     */
    void setEffectiveExpiration(long effectiveExpiration) {
        this.effectiveExpiration = effectiveExpiration;
    }

    public long getEffectiveExpiration() {
        return effectiveExpiration;
    }

    public boolean isRetentionPolicyOverride() {
        return retentionPolicyOverride;
    }

    public String getDatasetName() {
        return datasetName;
    }

    public String getDatasetId() {
        return datasetId;
    }

    public boolean isDatasetOverride() {
        return datasetOverride;
    }

    /**
     * The encryption setters are package-private; other code sets these values only through the
     * constructor.
     */
    void setEncryptionVal(String encryptionVal) {
        this.encryptionVal = encryptionVal;
    }

    public String getEncryptionVal() {
        return encryptionVal;
    }

    void setEncryptionStrength(String encryptionStrength) {
        this.encryptionStrength = encryptionStrength;
    }

    public String getEncryptionStrength() {
        return encryptionStrength;
    }

    void setEncryptionMethod(String encryptionMethod) {
        this.encryptionMethod = encryptionMethod;
    }

    public String getEncryptionMethod() {
        return encryptionMethod;
    }

    public boolean isHardQuotaExceeded() {
        return isHardQuotaExceeded;
    }

    public void setHardQuotaExceeded(boolean isHardQuotaExceeded) {
        this.isHardQuotaExceeded = isHardQuotaExceeded;
    }

    public boolean isSoftQuotaExceeded() {
        return  isSoftQuotaExceeded;
    }

    public void setSoftQuotaExceeded(boolean isSoftQuotaExceeded) {
        this.isSoftQuotaExceeded = isSoftQuotaExceeded;
    }

    /**
     * @param s The name of the replication destination server
     */
    public void setReplDestHostname(String s) {
        replDestHostname = s;
    }

    /**
     * @return The name of the replication destination server
     */
    public String getReplDestHostname() {
        return replDestHostname;
    }

    /**
     * The parent WID is kept in the stats object, so replacing the stats through setStats also
     * replaces it.
     */
    public String getParentWid() {
        return m_stats.getParentWid();
    }
    public void setParentWid(final String parentWid) {
        m_stats.setParentWid(parentWid);
    }

    /**
     * Returns the sessionID field, which is independent of getSID.
     */
    public String getSessionID(){
        return this.sessionID;
    }

    public void setSessionID(String sessionID){
        this.sessionID = sessionID;
    }

    public String getHleParentCid() {
        return hleParentCid;
    }

    public void setHleParentCid(String hleParentCid) {
        this.hleParentCid = hleParentCid;
    }

    public String getHleParentName() {
        return hleParentName;
    }

    public void setHleParentName(String hleParentName) {
        this.hleParentName = hleParentName;
    }
}  // end: WOStatus{}
