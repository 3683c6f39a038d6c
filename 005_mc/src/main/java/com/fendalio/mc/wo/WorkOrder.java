/*
 * Models one unit of work sent to a client plugin, such as a backup, restore, replication or
 * cancel, and derives follow-up orders from it. Constructors map an optional custom action tag to
 * an action code, set a retry budget, build a WOStatus and pick the backup target server. Many
 * setters write through to that WOStatus, so several getters read status fields rather than fields
 * of this class. getRetryWorkOrder, getCancelWorkOrder and getRestartWorkOrder copy selected state
 * into new orders, and toCmdString renders the command text that is sent to the client.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmRestoreInfo;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Most of the visible state is split between fields here and the WOStatus built in _init, so any
 * method that reads or writes status assumes a constructor has already run _init.
 */
public class WorkOrder
extends EventData
implements Serializable {
    private static final long serialVersionUID = 5899046357537885533L;
    private int actionCode;
    private String CID;
    private String PID;
    private int m_iPidNumber;
    private String targetCid;
    private String WID;
    private String m_sTargetWid;
    /**
     * These three VM descriptors are transient, so they come back null after deserialization;
     * toCmdString pushes them into the snapset only when a target CID is set.
     */
    private transient VmwareMorDescriptor targetVm;
    private transient VmwareVirtualCenterDescriptor targetVc;
    private transient List<VmwareChangeIdDescriptor> prevChangeIDs;
    private Snapset snapset;
    private int priority;
    /**
     * The retry limit and count are volatile and are read and written through synchronized
     * accessors; the remaining retries are always the limit minus the count.
     */
    private volatile int m_iRetryLimit;
    private volatile int m_iRetryCount;
    private long arrived;
    private long start;
    private long lastStart;
    private long close;
    private WOStatus status;
    private String root;
    private WOPager pager = null;
    private String sessionID = null;
    private String nodeName = null;
    private String displayNodeName = null;
    private String dpnDomain = null;
    private long scheduledTime;
    private String groupName = null;
    private static final String SCHED_RETRIES_ALLOWED = "sched_snapup_retry_limit";
    /**
     * The preference-backed retry limits are cached in statics shared by every instance, with -1
     * meaning not yet read; after the first read, later changes to the preference are not seen by
     * this class.
     */
    private static int m_iSchedRetriesAllowed = -1;
    private static final String ADHOC_RETRIES_ALLOWED = "adhoc_snapup_retry_limit";
    private static int m_iAdhocRetriesAllowed = -1;
    private ScheduleRecurrenceEnum scheduleRecurrence = null;
    private RetentionTags retentionTags = null;
    private boolean datasetOverride;
    private boolean retentionOverride;
    private boolean workDispatched;
    private String customActionTag = null;
    /**
     * Looked up lazily by setServer on the first non-empty index and then reused by every
     * instance.
     */
    private static DataDomainServiceAPI ddService = null;
    private String ddrIndex = null;
    private boolean configFilesBackup = false;
    private boolean proxySelectedByUser;
    private String userSelectedProxy;
    private boolean isHidden = false;
    private LinkedHashMap<String, Boolean> capableProxyCidList = null;
    private int cancelationReason = 0;
    private WorkOrder childWO = null;
    private VmRestoreInfo vmRestoreInfo = null;

    /**
     * Builds an ID from a prefix, a dash and the current epoch milliseconds, so "bk" gives "bk-"
     * followed by the clock value; two calls within the same millisecond return the same ID.
     */
    public static String newWID(String prefix) {
        return prefix + "-" + System.currentTimeMillis();
    }

    /**
     * Delegates to the seventeen-argument constructor and then overwrites the three encryption
     * values on the freshly built status.
     */
    public WorkOrder(int actionCode, String CID, String PID, String sPidDesc, int iPidNumber, String WID, String hfsAddr, int priority, long arrived, long start, long lastStart, long close, Snapset snapset, String nodeName, String OS, String GID, String groupName, String targetCid, String encryptVal, String encryptStrength, String encryptMethod) {
        this(actionCode, CID, PID, sPidDesc, iPidNumber, WID, priority, arrived, start, lastStart, close, snapset, nodeName, OS, GID, groupName, targetCid);
        this.status.setEncryptionVal(encryptVal);
        this.status.setEncryptionStrength(encryptStrength);
        this.status.setEncryptionMethod(encryptMethod);
    }

    /**
     * Lets a custom action tag override the given action code before _init runs; a null or empty
     * tag keeps the code as passed.
     */
    public WorkOrder(int actionCode, String CID, String PID, String sPidDesc, int iPidNumber, String WID, int priority, long arrived, long start, long lastStart, long close, Snapset snapset, String nodeName, String OS, String GID, String groupName, String targetCid, String customActionTag) {
        this.customActionTag = customActionTag;
        // "export" and "update" are matched case-sensitively and always win; the later tags are
        // matched ignoring case.
        if (null != customActionTag && !customActionTag.equals("")) {
            if (customActionTag.equals("export")) {
                actionCode = 16;
            } else if (customActionTag.equals("update")) {
                actionCode = 17;
            } else if (actionCode != 3 || !customActionTag.equals("restore")) {
                // A tag equal to the description of code 19 turns the order into code 19 unless it
                // is code 3, and "replicate" gives 13; any other tag leaves the code unchanged.
                if (customActionTag.equalsIgnoreCase(WOConstants.getActionDescription(19))) {
                    if (3 != actionCode) {
                        actionCode = 19;
                    }
                } else if (customActionTag.equalsIgnoreCase("replicate")) {
                    actionCode = 13;
                }
            }
        }
        this._init(actionCode, CID, PID, sPidDesc, iPidNumber, WID, priority, arrived, start, lastStart, close, snapset, nodeName, OS, GID, groupName, targetCid);
    }

    public WorkOrder(int actionCode, String CID, String PID, String sPidDesc, int iPidNumber, String WID, int priority, long arrived, long start, long lastStart, long close, Snapset snapset, String nodeName, String OS, String GID, String groupName, String targetCid) {
        this._init(actionCode, CID, PID, sPidDesc, iPidNumber, WID, priority, arrived, start, lastStart, close, snapset, nodeName, OS, GID, groupName, targetCid);
    }

    /**
     * Shared by all constructors: it stores identity and timing values, sets the retry budget,
     * builds the WOStatus from the snapset, applies a default overtime window and, for backups,
     * chooses the server from the snapset's DDR index.
     */
    private void _init(int actionCode, String CID, String PID, String sPidDesc, int iPidNumber, String WID, int priority, long arrived, long start, long lastStart, long close, Snapset snapset, String nodeName, String OS, String GID, String groupName, String targetCid) {
        this.actionCode = actionCode;
        this.CID = CID;
        this.PID = PID;
        this.m_iPidNumber = iPidNumber;
        this.WID = WID;
        this.targetCid = targetCid;
        this.snapset = snapset;
        this.priority = priority;
        // Only backups whose plugin number ends in 001 get retries, so 3001 % 1000 == 1 qualifies,
        // while 3002 gets a limit of 0; code 2 uses the scheduled limit and code 1 the ad hoc
        // limit, both defaulting to 3.
        if (2 == actionCode && iPidNumber % 1000 == 1) {
            if (m_iSchedRetriesAllowed < 0) {
                Preferences root = Preferences.systemRoot();
                Preferences wo_prefs = root.node("com/fendalio/mc/wo");
                m_iSchedRetriesAllowed = wo_prefs.getInt("sched_snapup_retry_limit", 3);
            }
            this.m_iRetryLimit = m_iSchedRetriesAllowed;
        } else if (1 == actionCode && iPidNumber % 1000 == 1) {
            if (m_iAdhocRetriesAllowed < 0) {
                Preferences root = Preferences.systemRoot();
                Preferences wo_prefs = root.node("com/fendalio/mc/wo");
                m_iAdhocRetriesAllowed = wo_prefs.getInt("adhoc_snapup_retry_limit", 3);
            }
            this.m_iRetryLimit = m_iAdhocRetriesAllowed;
        } else {
            this.m_iRetryLimit = 0;
        }
        this.m_iRetryCount = 0;
        // Queue time is measured from setBeginQueueTime, so arrived starts at 0 here.
        this.arrived = 0;
        this.start = start;
        this.lastStart = lastStart;
        this.close = close;
        this.nodeName = nodeName;
        String ssPath = null;
        String dsID = null;
        String dsName = null;
        long effExp = 0L;
        String encryptVal = null;
        String encryptStrength = null;
        String encryptMethod = null;
        // The snapset description serves as root, snapshot path and dataset name; an expiration
        // that does not parse as a long leaves the effective expiration at 0.
        if (snapset != null) {
            this.root = snapset.getDescription();
            encryptMethod = snapset.getEncryption();
            encryptStrength = snapset.getEncryptionStrength();
            ssPath = snapset.getDescription();
            dsID = snapset.getID();
            dsName = snapset.getDescription();
            try {
                if (snapset.getExpiration() != null) {
                    effExp = Long.parseLong(snapset.getExpiration());
                }
            }
            catch (NumberFormatException numberFormatException) {
                // an unparsable expiration leaves the effective expiration at 0
            }
        } else {
            // Without a snapset the root is a single space rather than null, so the status and
            // toString still get a non-null value.
            this.root = " ";
        }
        this.status = new WOStatus(actionCode, CID, PID, sPidDesc, iPidNumber, WID, nodeName, OS, this.root, GID, groupName, targetCid, "", ssPath, effExp, this.datasetOverride, dsID, dsName, this.retentionOverride, encryptVal, encryptStrength, encryptMethod);
        // Every new order starts with the NEXT_SUCCESS overtime option, using lastStart as the end
        // of the start window and close as the end time; callers that need another option call
        // setOvertime afterwards.
        this.setOvertime(OvertimeOptionEnum.NEXT_SUCCESS, lastStart, close);
        // Action codes 1 and 2 count as backups, and only for those is the server chosen from the
        // snapset's index for this plugin number.
        if (this.isActionBackup()) {
            this.setServer(snapset.getDdrIndex(this.m_iPidNumber));
        }
        this.groupName = groupName;
    }

    /**
     * Builds a code 5 cancel order aimed at this order's WID; it returns null when called on a
     * cancel order, so cancels are never cancelled.
     */
    public WorkOrder getCancelWorkOrder() {
        WorkOrder woRetVal = null;
        long lNow = System.currentTimeMillis();
        // The cancel window comes from system preferences, 5 minutes by default or 15 when the
        // plugin build asks for an extended cancel timeout.
        if (5 != this.actionCode) {
            Preferences root = Preferences.systemRoot();
            Preferences wo_prefs = root.node("com/fendalio/mc/wo");
            int timeOutNormal = wo_prefs.getInt("cancel_normal_window_min", 5);
            int timeOutExt = wo_prefs.getInt("cancel_extended_window_min", 15);
            PluginCatalogStore pc = PluginCatalogStore.getInstance();
            PluginBuild pb = pc.get(this.m_iPidNumber);
            boolean bExtendedTO = pb.getExtendedCancelTimeout();
            int iTO = 0;
            if (bExtendedTO) {
                iTO = timeOutExt;
            } else {
                iTO = timeOutNormal;
            }
            // Minutes become milliseconds, so the default 5 gives 5 * 60 * 1000 = 300000 and both
            // the start deadline and the end time fall 300000 ms after now.
            iTO = iTO * 60 * 1000;
            // The cancel WID is this WID plus "-C", the snapset is null so toCmdString takes the
            // cancel branch, and the cancel is given no retries.
            woRetVal = new WorkOrder(5, this.CID, this.PID, this.status.getPidDesc(), this.m_iPidNumber, this.WID + "-C", this.priority, 0L, lNow, lNow + iTO, lNow + iTO, null, this.nodeName, this.status.getOS(), this.status.GID, this.status.groupName, this.targetCid);
            woRetVal.setRetriesRemaining(0);
            // Overtime is set to NEVER so hasTimedOut reports the cancel as timed out once its end
            // time passes.
            woRetVal.getStatus().setOvertimeOption(OvertimeOptionEnum.NEVER);
            woRetVal.m_sTargetWid = this.WID;
            woRetVal.setSessionID(this.sessionID);
            woRetVal.pager = this.pager;
            woRetVal.setOvertime(OvertimeOptionEnum.NEVER, lNow + iTO, lNow + iTO);
            woRetVal.setCapableProxyCidList(this.getCapableProxyCidList());
            // A hard-limit-exceeded state is passed on as the cancel reason code, which
            // toCmdString writes into the reason attribute; otherwise the reason stays 0.
            if (this.status.getState() == WOState.HARD_LIMIT_EXCEEDED) {
                woRetVal.setCancelationReason(WOState.HARD_LIMIT_EXCEEDED.code);
            }
        }
        return woRetVal;
    }

    /**
     * Only a cancel order yields a key, naming the order it targets through m_sTargetWid; other
     * orders get null.
     */
    public JobKey getCancelTargetJobKey() {
        JobKey jkRetVal = null;
        if (5 == this.actionCode) {
            jkRetVal = new JobKey(this.CID, this.PID, this.m_sTargetWid, this.sessionID);
        }
        return jkRetVal;
    }

    /**
     * Returns a copy of this order for another attempt, or null when retries are used up, the
     * start window or hard end time has passed, or this is a cancel.
     */
    public WorkOrder getRetryWorkOrder() {
        long lNow = System.currentTimeMillis();
        // hasTimedOut is true only under the NEVER overtime option, so other options are stopped
        // here only by the start deadline.
        if (!this.isPastStartTime(lNow) && !this.hasTimedOut(lNow) && this.getRetriesRemaining() > 0 && 5 != this.actionCode) {
            String sWid;
            // Retry IDs always derive from the first order's WID, so "W1" gives "W1-R1", and
            // retrying "W1-R1" gives "W1-R2" rather than "W1-R1-R2".
            if (null == this.m_sTargetWid) {
                sWid = this.WID;
            } else {
                sWid = this.m_sTargetWid;
            }
            // The retry is built from a new Snapset made from this one, keeps the same timing
            // values, and through _init gets a fresh retry limit and status that the lines below
            // overwrite.
            WorkOrder woRetVal = new WorkOrder(this.actionCode, this.CID, this.PID, this.status.getPidDesc(), this.m_iPidNumber, sWid + "-R" + Integer.toString(this.m_iRetryCount + 1), this.priority, this.arrived, this.start, this.lastStart, this.close, new Snapset(this.snapset), this.nodeName, this.status.getOS(), this.status.GID, this.status.groupName, this.targetCid);
            woRetVal.groupName(this.groupName);
            woRetVal.setRetentionTags(this.retentionTags);
            woRetVal.scheduledTime(this.scheduledTime());
            woRetVal.setEffectiveExpiration(this.getEffectiveExpiration());
            woRetVal.m_sTargetWid = sWid;
            woRetVal.root = this.root;
            woRetVal.status.root = this.root;
            TimeZone tz = this.status.getTimeZone();
            // A status without a time zone gives the retry GMT instead of leaving it null.
            woRetVal.status.setTimeZone(tz == null ? TimeZone.getTimeZone("GMT") : tz);
            woRetVal.status.setEncryptionMethod(this.status.getEncryptionMethod());
            woRetVal.status.setOvertimeOption(this.status.getOvertimeOption());
            woRetVal.setOvertime(this.getOvertimeOption(), this.endStartTime(), this.endTime());
            // The count rises by one and the limit is carried over, so an order with limit 3 and
            // count 0 leaves a retry with 2 remaining.
            woRetVal.m_iRetryCount = this.m_iRetryCount + 1;
            woRetVal.m_iRetryLimit = this.m_iRetryLimit;
            woRetVal.pager = this.pager;
            woRetVal.dpnDomain(this.dpnDomain());
            woRetVal.retentionPolicyName(this.retentionPolicyName());
            woRetVal.setScheduleInfo(this.schedID(), this.schedName());
            woRetVal.setInitiatedBy(this.getIntiatedBy());
            woRetVal.setRetentionTags(this.getRetentionTags());
            woRetVal.setCapableProxyCidList(this.getCapableProxyCidList());
            woRetVal.setChildWO(this.getChildWO());
            return woRetVal;
        }
        return null;
    }

    public void nodeName(String host) {
        this.nodeName = host;
    }

    public String nodeName() {
        return this.nodeName;
    }

    public void setDisplayNodeName(String s) {
        this.displayNodeName = s;
        if (null != this.status) {
            this.status.setDisplayHost(s);
        }
    }

    public String getDisplayNodeName() {
        return this.displayNodeName;
    }

    public void dpnDomain(String dpnDomain) {
        this.dpnDomain = dpnDomain;
        this.status.setDomain(dpnDomain);
    }

    public String dpnDomain() {
        return this.dpnDomain;
    }

    /**
     * Returns the parent path of the domain, so "/clients/host" gives "/clients" and "/host" gives
     * "/"; null or empty gives null. The domain is expected to contain at least one slash, since a
     * result of -1 from lastIndexOf makes substring throw.
     */
    public String domainPath() {
        if (this.dpnDomain != null && !this.dpnDomain.equals("")) {
            int lastSlash = this.dpnDomain.lastIndexOf(47);
            if (lastSlash == 0) {
                return "/";
            }
            return this.dpnDomain.substring(0, lastSlash);
        }
        return null;
    }

    /**
     * Also copies the time into the status as a Date when a status exists, so both stay in step.
     */
    public void scheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
        if (null != this.status) {
            this.status.scheduled = new Date(scheduledTime);
        }
    }

    public long scheduledTime() {
        return this.scheduledTime;
    }

    public void groupName(String groupName) {
        this.groupName = groupName;
    }

    public String groupName() {
        return this.groupName;
    }

    public void retentionPolicyName(String retentionPolicyName) {
        this.status.setRetPolName(retentionPolicyName);
    }

    public String retentionPolicyName() {
        return this.status.getRetPolName();
    }

    public void setRetentionPolicyInfo(String id, String name) {
        if (null != this.status) {
            this.status.setRetPolId(id);
            this.status.setRetPolName(name);
        }
    }

    public String getRetentionPolicyID() {
        return this.status.getRetPolId();
    }

    public void setEffectiveExpiration(long effectiveExpiration) {
        this.status.setEffectiveExpiration(effectiveExpiration);
    }

    public long getEffectiveExpiration() {
        return this.status.getEffectiveExpiration();
    }

    public void setCID(String cid) {
        this.CID = cid;
    }

    public String getCID() {
        return this.CID;
    }

    public String getPID() {
        return this.PID;
    }

    public String getWID() {
        return this.WID;
    }

    public void setScheduleInfo(String id, String name) {
        if (null != this.status) {
            this.status.setSchedID(id);
            this.status.setSchedName(name);
        }
    }

    public String schedName() {
        return this.status.getSchedName();
    }

    public String schedID() {
        return this.status.getSchedID();
    }

    private OvertimeOptionEnum getOvertimeOption() {
        return this.status.getOvertimeOption();
    }

    private long endTime() {
        return this.status.endTime;
    }

    private long endStartTime() {
        return this.status.endStartTime;
    }

    public long getEndStartTime() {
        return this.status.endStartTime;
    }

    /**
     * An end-of-start time of 0 or less means no start deadline, so this is false however late it
     * is.
     */
    public boolean isPastStartTime(long nowMillis) {
        if (this.endStartTime() > 0L && nowMillis > this.endStartTime()) {
            return true;
        }
        return false;
    }

    /**
     * Timing out applies only under the NEVER overtime option; with any other option an order is
     * never reported as timed out here.
     */
    public boolean hasTimedOut(long nowMillis) {
        OvertimeOptionEnum e = this.getOvertimeOption();
        if (e == OvertimeOptionEnum.NEVER && this.endTime() > 0L && nowMillis > this.endTime()) {
            return true;
        }
        return false;
    }

    /**
     * The window lives on the status, which is why every constructor path must build the status
     * before calling this.
     */
    public void setOvertime(OvertimeOptionEnum option, long endStartTime, long endTime) {
        this.status.setOvertimeOption(option);
        this.status.endStartTime = endStartTime;
        this.status.endTime = endTime;
    }

    public OvertimeOptionEnum getOvertime() {
        if (this.status != null) {
            return this.status.getOvertimeOption();
        }
        return null;
    }

    public Long getOvertimeStartTime() {
        if (this.status != null) {
            return this.status.endStartTime;
        }
        return null;
    }

    public Long getOvertimeEndTime() {
        if (this.status != null) {
            return this.status.endTime;
        }
        return null;
    }

    public long getStartTime() {
        return this.start;
    }

    public void setBeginQueueTime(long now) {
        this.arrived = now;
    }

    /**
     * Until setBeginQueueTime is called arrived is 0, so the result is simply the given time in
     * milliseconds.
     */
    public long getQueueTime(long now) {
        return now - this.arrived;
    }

    /**
     * Goes negative once the start deadline has passed, and is meaningless when no deadline is
     * set.
     */
    public long getRemainingStartTime(long now) {
        return this.endStartTime() - now;
    }

    /**
     * Only a negative end-of-start time counts as undefined; 0 is neither undefined nor a deadline
     * for isPastStartTime.
     */
    public boolean hasUndefinedWindow() {
        return this.endStartTime() < 0L;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int i) {
        this.priority = i;
    }

    public WOStatus getStatus() {
        return this.status;
    }

    public long dispensedTime() {
        return this.status.dispensedTime();
    }

    public void setStatus(int status) {
        this.status.setCurrentState(status);
    }

    public void setProxyFoundStatus(ProxyFoundStatus status) {
        this.status.setProxyFoundStatus(status);
    }

    public void activate(Date d) {
        this.status.activate(d);
    }

    public void complete(Date d, int completion_status) {
        this.status.complete(d, completion_status);
    }

    public void setPagerInfo(String address, String port, String wubPort) {
        this.pager = new WOPager(address, port, wubPort);
    }

    public WOPager getPager() {
        if (null != this.pager) {
            this.pager.transactionInfo(this.CID, this.PID, this.WID);
        }
        // Each call stamps the pager with this order's CID, PID and WID before handing it out,
        // since copies made by the retry, cancel and restart methods share the same pager object.
        return this.pager;
    }

    /**
     * Returns false without sending anything when no pager is set.
     */
    public boolean sendWakeUp() {
        boolean status = false;
        if (null != this.pager) {
            this.pager.transactionInfo(this.CID, this.PID, this.WID);
            status = this.pager.sendWakeUp();
        }
        return status;
    }

    public void clearPager() {
        this.pager = null;
    }

    public String sessionID() {
        return this.sessionID;
    }

    /**
     * Also writes the ID to the status; toCmdString stores the session ID only in this field.
     */
    public void setSessionID(String sNewVal) {
        this.sessionID = sNewVal;
        this.status.setSID(this.sessionID);
    }

    public Snapset snapset() {
        return this.snapset;
    }

    public Snapset getSnapset() {
        return this.snapset;
    }

    /**
     * Renders the command for the client: orders with a snapset delegate to it and record the
     * session ID it reports on the status, cancels build their XML here, and any other
     * snapset-less order gives null.
     */
    public String toCmdString(String hfsAddr, String sessionID, String pluginVersion, String msgver) {
        this.sessionID = sessionID;
        if (null != this.snapset) {
            // The target VM, VC and change IDs reach the snapset only when a target CID is set;
            // otherwise the snapset keeps whatever it already held.
            if (null != this.targetCid && !this.targetCid.equals("")) {
                this.snapset.setTargetVm(this.targetVm);
                this.snapset.setTargetVc(this.targetVc);
                this.snapset.setPrevChangeIDs(this.prevChangeIDs);
            }
            String cmd = this.snapset.toCmdString(this.actionCode, this.CID, this.PID, this.m_iPidNumber, this.WID, hfsAddr, sessionID, pluginVersion, msgver, this.targetCid, this.getOvertimeOption().isOverTime(), this.customActionTag);
            this.status.setSessionID(this.snapset.getSessionID());
            return cmd;
        }
        if (5 == this.actionCode) {
            // The cancel element carries both its own WID and the target WID, plus the cancel
            // reason, which is 0 unless getCancelWorkOrder set one.
            StringBuffer sb = new StringBuffer("<workorder type=\"work\" work=\"cancel\" msgver=\"" + msgver + "\" sync=\"fg\" ");
            sb.append(" wid=\"" + this.WID + "\"");
            sb.append(" targetwid=\"" + this.m_sTargetWid + "\"");
            sb.append(" pid=\"" + this.PID + "\"");
            sb.append(" pidnum=\"" + Integer.toString(this.m_iPidNumber) + "\"");
            sb.append(" cid=\"" + this.CID + "\"");
            sb.append(" targetCid=\"" + this.targetCid + "\"");
            sb.append(" reason=\"" + this.getCancelationReason() + "\"");
            sb.append(" ack=\"yes\" />");
            return sb.toString();
        }
        return null;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.status.setInitiatedBy(initiatedBy);
    }

    public String getIntiatedBy() {
        return this.status.getInitiatedBy();
    }

    public String getEncryptionMethod() {
        return this.status.getEncryptionMethod();
    }

    /**
     * The snapset's encryption value takes precedence, and the status value is used only when the
     * snapset reports null.
     */
    public String getEncryptionVal() {
        String val = this.snapset.getEncryption();
        return null != val ? val : this.status.getEncryptionVal();
    }

    public String getEncryptionStrength() {
        // Replication orders, codes 12 and 13, take strength from the status; all others ask the
        // snapset.
        if (this.actionCode == 13 || this.actionCode == 12) {
            return this.status.getEncryptionStrength();
        }
        return this.snapset.getEncryptionStrength();
    }

    public int getPidNumber() {
        return this.m_iPidNumber;
    }

    public boolean queryCancelPending() {
        return this.status.queryCancelPending();
    }

    public void setCancelPending() {
        this.status.setCancelPending(true);
    }

    /**
     * Sets the limit so that count plus the new value remain and returns the previous remaining
     * count; with count 2 and limit 3, passing 0 sets the limit to 2 and returns 1.
     */
    public synchronized int setRetriesRemaining(int iNewval) {
        int iRetval = this.getRetriesRemaining();
        this.m_iRetryLimit = this.m_iRetryCount + iNewval;
        return iRetval;
    }

    private synchronized int getRetriesRemaining() {
        return this.m_iRetryLimit - this.m_iRetryCount;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("<WorkOrder cid=\"");
        sb.append(this.CID);
        sb.append("\" pid=\"");
        sb.append(this.PID);
        sb.append("\" wid=\"");
        sb.append(this.WID);
        sb.append("\" targetCid=\"");
        sb.append(this.targetCid);
        sb.append("\" snapset=\"");
        sb.append(this.snapset);
        sb.append("\" priority=\"");
        sb.append(this.priority);
        sb.append("\" retriesremaining=\"");
        sb.append(this.getRetriesRemaining());
        sb.append("\" arrived=\"");
        sb.append(this.arrived);
        sb.append("\" start=\"");
        sb.append(this.start);
        sb.append("\" lastStart=\"");
        sb.append(this.lastStart);
        sb.append("\" endStartTime=\"");
        sb.append(this.endStartTime());
        sb.append("\" close=\"");
        sb.append(this.close);
        sb.append("\" root=\"");
        sb.append(this.root);
        sb.append("\" sessionID=\"");
        sb.append(this.sessionID);
        sb.append("\" status=\"");
        sb.append(this.status.toString());
        sb.append(" />");
        return sb.toString();
    }

    public boolean isActionValidate() {
        return this.actionCode == 4;
    }

    public boolean isActionBackup() {
        return this.actionCode == 1 || this.actionCode == 2;
    }

    public boolean isActionRestore() {
        return this.actionCode == 3;
    }

    public boolean isActionReplicate() {
        return this.actionCode == 13 || this.actionCode == 12;
    }

    public boolean isActionScheduledBackup() {
        return this.actionCode == 2;
    }

    public int getActionCode() {
        return this.actionCode;
    }

    public void setScheduleRecurrence(ScheduleRecurrenceEnum e) {
        this.scheduleRecurrence = e;
        this.status.setScheduleRecurrence(e);
    }

    public ScheduleRecurrenceEnum getScheduleRecurrence() {
        return this.scheduleRecurrence;
    }

    public void setRetentionTags(RetentionTags e) {
        this.retentionTags = e;
        this.status.setRetentionTags(e);
    }

    public RetentionTags getRetentionTags() {
        return this.retentionTags;
    }

    public String getTargetCid() {
        return this.targetCid;
    }

    public void setTargetCid(String s) {
        this.targetCid = s;
    }

    public String getParentWid() {
        return this.status.getParentWid();
    }

    public void setParentWid(String parentWid) {
        this.status.setParentWid(parentWid);
    }

    public void setPrevSnapName(String s) {
        this.snapset.setPrevSnapName(s);
    }

    public String getPrevSnapName() {
        return this.snapset != null ? this.snapset.getPrevSnapName() : null;
    }

    public void setCbtDenialReason(String s) {
        this.snapset.setCbtDenialReason(s);
    }

    public String getCbtDenialReason() {
        return this.snapset.getCbtDenialReason();
    }

    public void setVmAction(RestoreTypeEnum s) {
        this.snapset.setVmAction(s);
    }

    public RestoreTypeEnum getVmAction() {
        return this.snapset.getVmAction();
    }

    public void setTargetVm(VmwareMorDescriptor d) {
        this.targetVm = d;
    }

    public VmwareMorDescriptor getTargetVm() {
        return this.targetVm;
    }

    public void setTargetVc(VmwareVirtualCenterDescriptor d) {
        this.targetVc = d;
    }

    public VmwareVirtualCenterDescriptor getTargetVc() {
        return this.targetVc;
    }

    public List<VmwareChangeIdDescriptor> getPrevChangeIDs() {
        return this.prevChangeIDs;
    }

    public void setPrevChangeIDs(List<VmwareChangeIdDescriptor> prevChangeIDs) {
        this.prevChangeIDs = prevChangeIDs;
    }

    /**
     * Swaps in a new status built from the old one and the proxy CID; fields held on this class,
     * such as CID and targetCid, are left unchanged.
     */
    public void resetWoStatusCid(String proxyCid) {
        WOStatus origStatus = this.status;
        this.status = new WOStatus(origStatus, proxyCid);
    }

    public void setProxyName(String s) {
        this.status.setProxyName(s);
    }

    public String getProxyName() {
        return this.status.getProxyName();
    }

    public void setPrevBackup(String s) {
        this.snapset.setPrevBackup(s);
    }

    public String getPrevBackup() {
        return this.snapset.getPrevBackup();
    }

    public boolean getDatasetOverride() {
        return this.datasetOverride;
    }

    public void setDatasetOverride(boolean b) {
        this.datasetOverride = b;
    }

    public boolean getRetentionOverride() {
        return this.retentionOverride;
    }

    public void setRetentionOverride(boolean b) {
        this.retentionOverride = b;
    }

    public boolean getProxyWorkDispatched() {
        return this.workDispatched;
    }

    public void setProxyWorkDispatched(boolean b) {
        this.workDispatched = b;
    }

    public String getDdrHostname() {
        return this.status.getDdrHostname();
    }

    public String getDdrId() {
        return this.status.getDdrId();
    }

    public ServerEnum getServer() {
        return this.status.getServer();
    }

    public boolean isWorkDispatched() {
        return this.workDispatched;
    }

    public void setWorkDispatched(boolean b) {
        this.workDispatched = b;
    }

    /**
     * An index of null, empty or "0" means the backup goes to the Fendalio server, not a Data Domain
     * system.
     */
    public void setServer(String idx) {
        // Only a non-empty index other than "0" marks the order for ServerEnum.DDR and triggers a
        // lookup.
        if (null != idx && !idx.equals("") && !idx.equals("0")) {
            this.ddrIndex = idx;
            this.status.setServer(ServerEnum.DDR);
            try {
                // The service is fetched from the service container on first use and cached in the
                // shared static.
                if (null == ddService) {
                    ddService = (DataDomainServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
                }
                // The index must parse as an integer, since Integer.valueOf throws on anything
                // else and lands in the catch below.
                DdrInfo ddrInfo = ddService.getDdrInfo(Integer.valueOf(this.ddrIndex));
                if (null != ddrInfo) {
                    this.status.setDdrHostname(ddrInfo.getPrimaryHostname());
                    this.status.setDdrId(ddrInfo.getId());
                } else {
                    // An index with no matching DDR falls back to the same server value used for
                    // an empty index.
                    this.status.setServer(ServerEnum.FENDALIO);
                }
            }
            catch (Exception e) {
                // On any failure the server stays DDR, the hostname becomes the DDR enum's string
                // and the ID is empty, so callers still see a non-null hostname.
                MCException.logException(e);
                this.status.setDdrHostname(ServerEnum.DDR.toString());
                this.status.setDdrId("");
            }
        } else {
            this.status.setServer(ServerEnum.FENDALIO);
        }
    }

    public String getDdrIndex() {
        return this.ddrIndex;
    }

    public void setDdrIndex(String idx) {
        this.ddrIndex = idx;
    }

    public void setDiffDatacenter(boolean diffDatacenter) {
        this.snapset.setDiffDatacenter(diffDatacenter);
    }

    public boolean isConfigFilesBackup() {
        return this.configFilesBackup;
    }

    public void setConfigFilesBackup(boolean configFilesBackup) {
        this.configFilesBackup = configFilesBackup;
    }

    public void setReplDestHostname(String s) {
        this.status.setReplDestHostname(s);
    }

    public String getReplDestHostname() {
        return this.status.getReplDestHostname();
    }

    public boolean isVmImageBackup() {
        // True only for backup codes 1 and 2 whose plugin number PluginKind reports as an image
        // plugin.
        if (this.isActionBackup() && PluginKind.isVcbImagePlugin(this.getPidNumber())) {
            return true;
        }
        return false;
    }

    public boolean isProxySelectedByUser() {
        return this.proxySelectedByUser;
    }

    public void setProxySelectedByUser(boolean isSelected) {
        this.proxySelectedByUser = isSelected;
    }

    public void setUserSelectedProxy(String cid) {
        this.userSelectedProxy = cid;
    }

    public String getUserSelectedProxy() {
        return this.userSelectedProxy;
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public LinkedHashMap<String, Boolean> getCapableProxyCidList() {
        return this.capableProxyCidList;
    }

    public void setCapableProxyCidList(LinkedHashMap<String, Boolean> proxyCidList) {
        this.capableProxyCidList = proxyCidList;
    }

    public int getCancelationReason() {
        return this.cancelationReason;
    }

    public void setCancelationReason(int cancelationReason) {
        this.cancelationReason = cancelationReason;
    }

    /**
     * Builds a fresh order under the given WID with action code 1, which the custom action tag can
     * still remap, and both the start window and end time set 24 hours from now.
     */
    public WorkOrder getRestartWorkOrder(String newWID) {
        long now = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86400000 milliseconds.
        long twentyFourHours = 86400000L;
        // Passes this order's Snapset object itself, while getRetryWorkOrder builds a new Snapset
        // from it.
        WorkOrder woRetVal = new WorkOrder(1, this.getCID(), this.getPID(), this.status.getPidDesc(), this.getPidNumber(), newWID, this.getPriority(), this.arrived, this.start, now + twentyFourHours, now + twentyFourHours, this.getSnapset(), this.nodeName(), this.status.getOS(), this.status.GID, this.groupName, this.getTargetCid(), this.customActionTag);
        woRetVal.scheduledTime(this.scheduledTime());
        woRetVal.setEffectiveExpiration(this.getEffectiveExpiration());
        woRetVal.root = this.root;
        woRetVal.status.root = this.root;
        TimeZone tz = this.status.getTimeZone();
        woRetVal.status.setTimeZone(tz == null ? TimeZone.getTimeZone("GMT") : tz);
        woRetVal.status.setEncryptionMethod(this.status.getEncryptionMethod());
        woRetVal.status.setOvertimeOption(this.status.getOvertimeOption());
        woRetVal.setOvertime(this.getOvertimeOption(), now + twentyFourHours, now + twentyFourHours);
        // The retry count and limit are carried over unchanged, so a restart neither spends nor
        // refills retries; the child order is not copied.
        woRetVal.m_iRetryCount = this.m_iRetryCount;
        woRetVal.m_iRetryLimit = this.m_iRetryLimit;
        woRetVal.pager = this.pager;
        woRetVal.dpnDomain(this.dpnDomain());
        woRetVal.retentionPolicyName(this.retentionPolicyName());
        woRetVal.setScheduleInfo(this.schedID(), this.schedName());
        woRetVal.setInitiatedBy(this.getIntiatedBy());
        woRetVal.setRetentionTags(this.getRetentionTags());
        woRetVal.setCapableProxyCidList(this.getCapableProxyCidList());
        return woRetVal;
    }

    public WorkOrder getChildWO() {
        return this.childWO;
    }

    public void setChildWO(WorkOrder childWO) {
        this.childWO = childWO;
    }

    public VmRestoreInfo getVmRestoreInfo() {
        return this.vmRestoreInfo;
    }

    public void setVmRestoreInfo(VmRestoreInfo vmRestoreInfo) {
        this.vmRestoreInfo = vmRestoreInfo;
    }
}
