/*
 * Holds a flat record of one workorder activity. It is built either empty or from a Job by reading
 * the Job's WorkOrder, that order's WOStatus and its Snapset. Counters and identifiers such as
 * CID, WID, session id, plugin number and byte and file counts are kept in one WorkorderStats
 * object held in m_stats, and many accessors read and write that object rather than fields of this
 * class. getDocument writes a chosen subset of the values as attributes of a single WOLog XML
 * element, and toString serializes that element. The DPN proxy service is looked up once through a
 * static field and reused by later Job-based constructions.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.dpn.ActivityErrors;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.EventData;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents an expanded version of the Activities record for a workorder.
 */
public class WOLog extends EventData implements EventCodeConstants, Serializable
{
    /**
     * Neither constructor sets this, so it stays 0 until setActivitiesId is called; equals and
     * hashCode compare it together with axionServerId.
     */
    private long       activitiesId;
    /**
     * Both constructors stamp this with the construction time, not any job time; getDocument
     * writes it as dateMillis in epoch milliseconds.
     */
    private Timestamp  logDate;
    /**
     * Backing store for every stats-delegating getter and setter; both constructors create it, and
     * those accessors dereference it without a null check.
     */
    private WorkorderStats m_stats;
    private String     clientName;
    private String     displayClientName;
    private String     domain;
    private String     groupID;
    private String     groupName;
    private int        actionCode;      // activity type (e.g. backup, restore, etc)
    private String     initiatedBy = null;
    private String     datasetName;
    private String     effectivePath;  //computed path
    private boolean    isDataOverride; 
    private String     datasetID;
    private String     retentionPolicyName;
    /**
     * The Job constructor assigns this directly, so the failure rule in setEffectiveExpiration
     * does not apply to values taken from the workorder.
     */
    private long       effectiveExpiration; //computed
    /**
     * Equals effectiveExpiration only right after the Job constructor; later calls to
     * setEffectiveExpiration do not update it.
     */
    private long       expiration;  // AV set this to effective expiration
    private boolean    isRetentionPolicyOverride;
    private String     retentionPolicyID;
    private String     schedName = null;
    private String     schedID;
    private Timestamp  timeScheduled;
    private Timestamp  scheduledEndTime;
    /**
     * In the Job constructor this is the activation time, or the scheduled time when activation is
     * unknown, and it is never left earlier than timeScheduled.
     */
    private Timestamp  startTime; // computed, when workorder server receives activation
    private Timestamp  completionTime;
    /**
     * Read by setEffectiveExpiration to choose between the given expiration and the current time,
     * and written unconditionally as exitStatus in the XML.
     */
    private int        statusEventCode;
    /**
     * Zero means no error; getDocument omits the errorcode attribute in that case.
     */
    private int        errorcode = 0;
    /**
     * These three start as empty strings, but the Job constructor replaces them with whatever the
     * WorkOrder returns, which may be null.
     */
    private String     encryptionMethod = "";
    private String     encryptionVal = "";
    private String     encryptionStrength = "";
    private String     axionSystemId;
    private long       axionServerId;
    private ScheduleRecurrenceEnum  scheduleRecurrence;
    private RetentionTags retentionTags;
    private String     targetCid;
    private String     proxyCid;
    private ActivityErrors activityErrors = null;
    /**
     * Static and lazily filled, so every instance shares one service reference after the first
     * successful lookup.
     */
    private static DPNProxyServiceAPI dpnService = null;
    protected ServerEnum server;
    private String ddrHostname;
    private String ddrId; 
    private String replDestHostname;
    private String replDestPath;
    /**
     * Defaults to true, and neither constructor changes it; only setReplDest does.
     */
    private boolean isReplDest = true;
    private ProxyFoundStatus proxyFoundStatus = null; 
    private boolean isHardQuotaExceeded = false;
    private boolean isSoftQuotaExceeded = false;
    private boolean isMetadataBackup = false;
    private String detailStatus;
    private String backupType = "";
    private String created = "";

    /**
     * construct a new object
     */
    public WOLog()
    {
        this.logDate     = new Timestamp(System.currentTimeMillis());
        this.m_stats     = new WorkorderStats();
    }

    /**
     * construct a new object from a job object properties
     * @param job job 
     */
    public WOLog(Job job)
    {
        // Every read below assumes job.getWorkOrder(), its status, its snapset and the status
        // completion date are non-null; a null among them throws a NullPointerException out of the
        // constructor.
        this.logDate     = new Timestamp(System.currentTimeMillis());
        WorkOrder wo                  = job.getWorkOrder();
        WOStatus wos                  = wo.getStatus();
        this.m_stats                  = new WorkorderStats(wos.getStats());
        this.clientName               = wo.nodeName();
        String displayName            = wo.getDisplayNodeName();
        // Falls back to the client name when the display name is null or empty; for example, a
        // display name of "" gives displayClientName equal to nodeName().
        if ((null != displayName) && (!displayName.equals(""))) {
            this.displayClientName    = wo.getDisplayNodeName();
        }  else {
            this.displayClientName    = this.clientName;
        }
        // Stores the value that DPNUtils.stripClientNameFromDomain returns for the workorder's DPN
        // domain and this client name.
        this.domain = DPNUtils.stripClientNameFromDomain(wo.dpnDomain(), clientName);
        this.groupID     = wos.GID;
        this.groupName   = wo.groupName();
        this.actionCode  = wos.getActionCode();
        this.initiatedBy = wo.getIntiatedBy();
        Snapset ss                    = wo.snapset();
        this.datasetID   = ss.getID();
        this.datasetName = ss.getDescription();
        this.isDataOverride = wo.getDatasetOverride();
        this.isRetentionPolicyOverride = wo.getRetentionOverride();

        //set to the snapset description path as default value
        String efPath = job.getEffectivePath();
        // Prefers the job's effective path; when it is null or "", the snapset description is used
        // instead, the same value stored in datasetName.
        if (null != efPath && !"".equals(efPath)) {
            this.effectivePath = efPath;  
            
        }
        else {
            this.effectivePath = ss.getDescription();
        }
        
        this.schedName = wo.schedName();
        this.schedID = wo.schedID();
        Date d = wos.getActivatedDate();
        // With no activation date, start time falls back to the scheduled time.
        if (null == d) {   //activation date may be null
            this.startTime   = new Timestamp(wo.scheduledTime());
        } else {
            this.startTime   = new Timestamp(d.getTime()); 
        }

        // After this, the code just below raises startTime to timeScheduled if it is earlier; for
        // example, an activation 2000 ms before the scheduled time yields a start time equal to
        // the scheduled time.
        this.timeScheduled        = new Timestamp(wo.scheduledTime());
        // Taken from the status field endStartTime, read directly rather than through a getter.
        this.scheduledEndTime     = new Timestamp(wos.endStartTime);
        // add encryption information in the activity log
        this.encryptionMethod     = wo.getEncryptionMethod();
        encryptionVal = wo.getEncryptionVal();
        this.encryptionStrength = wo.getEncryptionStrength();
        
        // start time is never earlier than the scheduled time
        if( startTime.before(timeScheduled) )
            startTime = timeScheduled;

        String rId                     = wo.getRetentionPolicyID();
        // A null policy id or name is stored as "", so getDocument always finds a non-null
        // retentionPolicyName for objects built here.
        this.retentionPolicyID         = null == rId  ? "" : rId;
        this.retentionPolicyName = wo.retentionPolicyName() == null ? "" : wo.retentionPolicyName();
        
        // getCompletedDate() must return a non-null Date, or this line throws.
        this.completionTime = new Timestamp(wos.getCompletedDate().getTime());

        // WOConstants maps the workorder's current state to the event code that
        // setEffectiveExpiration and the exitStatus attribute later use.
        this.statusEventCode = WOConstants.getEventCodeStatus(wos.getCurrentState());
        
        // Set directly and then copied into expiration, so both start equal even when
        // statusEventCode marks a failure.
        this.effectiveExpiration = wo.getEffectiveExpiration();
        this.expiration = effectiveExpiration;
        this.scheduleRecurrence = wo.getScheduleRecurrence();
        this.retentionTags = wo.getRetentionTags();

        this.errorcode = job.errorcode();
        
        // add axion information into the activity log
        try
        {
            // The lookup runs only while dpnService is null; if the lookup or getAxionSystemId
            // throws, the field may stay null and the next construction tries again.
            if (null == dpnService) {
                dpnService = (DPNProxyServiceAPI)ServiceContainerImpl.getInstance().getService ("com.fendalio.mc.dpn.DPNProxyService");
            }
            axionSystemId = dpnService.getAxionSystemId();
        }
        catch (Exception e)
        {
            // Any exception from the lookup or the id call is logged and construction continues
            // with a fixed literal system id, so one service failure does not stop the record from
            // being built.
            MCException.logException(e);
            axionSystemId = "testid";
        }
        
        this.targetCid = wo.getTargetCid();
        
        // proxyCid is filled only when the workorder's CID differs from the target CID, and
        // otherwise stays null; wo.getCID() must be non-null for this comparison.
        if (!(wo.getCID()).equals(targetCid)) {
            this.proxyCid = wo.getCID();
        }
        
        this.server = wo.getServer();
        
        // DDR hostname and id are copied only for the DDR server type and stay null for other
        // servers.
        if (wo.getServer().equals(ServerEnum.DDR)) {
            this.ddrHostname        = wo.getDdrHostname();
            this.ddrId = wo.getDdrId();
        }
        
        this.replDestHostname = wo.getReplDestHostname();

        // Proxy status and both quota flags are copied as they are; activityErrors, replDestPath
        // and axionServerId are not set by this constructor.
        this.proxyFoundStatus = wos.getProxyFoundStatus();
        this.isHardQuotaExceeded = job.isHardQuotaExceeded();
        this.isSoftQuotaExceeded = job.isSoftQuotaExceeded();
    }


    public long getActivitiesId()
    {
        return activitiesId;
    }


    public void setActivitiesId(long activitiesId)
    {
        this.activitiesId = activitiesId;
    }


    public Timestamp getLogDate()
    {
        return this.logDate;
    }


    public void setLogDate(Timestamp logDate)
    {
        this.logDate = logDate;
    }


    /**
     * The CID is stored in m_stats, not in a field of this class.
     */
    public String getCid()
    {
        return m_stats.getCid();
    }


    public void setCid(String cid)
    {
        m_stats.setCid(cid);
    }


    public String getClientName()
    {
        return clientName;
    }


    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }


    public String getDomain()
    {
        return domain;
    }


    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getGroupID()
    {
        return groupID;
    }


    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }


    public String getGroupName()
    {
        return groupName;
    }


    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * The plugin number in m_stats serves as the PID number; getDocument writes it under both PID
     * and PidNumber.
     */
    public int getPidNumber()
    {
        return m_stats.getPluginNumber();
    }


    public void setPidNumber(int pidNumber)
    {
        m_stats.setPluginNumber(pidNumber);
    }


    public String getWid()
    {
        return m_stats.getWid();
    }


    public void setWid(String wid)
    {
        m_stats.setWid(wid);
    }

    public int getActionCode()
    {
        return actionCode;
    }


    public void setActionCode(int actionCode)
    {
        this.actionCode = actionCode;
    }


    public String getInitiatedBy()
    {
        return initiatedBy;
    }


    public void setInitiatedBy(String initiatedBy)
    {
        this.initiatedBy = initiatedBy;
    }


    public String getDatasetName()
    {
        return datasetName;
    }


    public void setDatasetName(String datasetName)
    {
        this.datasetName = datasetName;
    }


    public String getEffectivePath()
    {
        return effectivePath;
    }


    public void setEffectivePath(String effectivePath)
    {
        this.effectivePath = effectivePath;
    }


    public boolean getIsDataOverride()
    {
        return isDataOverride;
    }


    public void setIsDataOverride(boolean isDataOverride)
    {
        this.isDataOverride = isDataOverride;
    }


    public String getDatasetID()
    {
        return datasetID;
    }


    public void setDatasetID(String datasetID)
    {
        this.datasetID = datasetID;
    }


    public String getRetentionPolicyName()
    {
        return retentionPolicyName;
    }


    public void setRetentionPolicyName(String retentionPolicyName)
    {
        this.retentionPolicyName = retentionPolicyName;
    }


    public long getEffectiveExpiration()
    {
        return effectiveExpiration;
    }

    /**
     * Set EffectiveExpiration.  This value is set to the current time in seconds if the
     * status identified by statusEventCode is of some kind of a failure condition. The values 30000
     * and 30005 indicate success. 
     * @param effectiveExpiration
     */
    public void setEffectiveExpiration(long effectiveExpiration)
    {
        // A positive code other than ACT_SUCCESS or ACT_PARTIAL_SUCCESS replaces the argument with
        // the current time in seconds, for example 5,000,123 ms becomes 5000; a code of zero or
        // below keeps the argument. Set statusEventCode first, because this check uses the code
        // held at call time.
        if ( statusEventCode > 0 && statusEventCode != ACT_SUCCESS && statusEventCode != ACT_PARTIAL_SUCCESS ) {
            // Integer division drops milliseconds, so this value is in seconds, unlike the
            // millisecond Timestamps elsewhere in this class.
            this.effectiveExpiration = System.currentTimeMillis()/1000;
        } else {
            this.effectiveExpiration = effectiveExpiration;
        }
    }

    // AV set this to the effective expiration.
    public void setExpiration(long expiration)
    {
        this.expiration = expiration;
    }


    public long getExpiration()
    {
        return expiration;
    }


    public boolean getIsRetentionPolicyOverride()
    {
        return isRetentionPolicyOverride;
    }


    public void setIsRetentionPolicyOverride(boolean isRetentionPolicyOverride)
    {
        this.isRetentionPolicyOverride = isRetentionPolicyOverride;
    }


    public String getRetentionPolicyID()
    {
        return retentionPolicyID;
    }


    public void setRetentionPolicyID(String retentionPolicyID)
    {
        this.retentionPolicyID = retentionPolicyID;
    }


    public String getSchedName()
    {
        return schedName;
    }


    public void setSchedName(String schedName)
    {
        this.schedName = schedName;
    }


    public String getSchedID()
    {
        return schedID;
    }


    public void setSchedID(String schedID)
    {
        this.schedID = schedID;
    }


    public Timestamp getTimeScheduled()
    {
        return timeScheduled;
    }


    public void setTimeScheduled(Timestamp timeScheduled)
    {
        this.timeScheduled = timeScheduled;
    }


    public Timestamp getScheduledEndTime()
    {
        return scheduledEndTime;
    }


    public void setScheduledEndTime(Timestamp scheduledEndTime)
    {
        this.scheduledEndTime = scheduledEndTime;
    }


    public Timestamp getStartTime()
    {
        return startTime;
    }


    public void setStartTime(Timestamp startTime)
    {
        this.startTime = startTime;
    }


    public Timestamp getCompletionTime()
    {
        return completionTime;
    }


    public void setCompletionTime(Timestamp completionTime)
    {
        this.completionTime = completionTime;
    }


    public double getFilesProcessed()
    {
        return m_stats.getFilesProcessed();
    }


    public void setFilesProcessed(double filesProcessed)
    {
        m_stats.setFilesProcessed(filesProcessed);
    }


    public double getBytesProcessed()
    {
        return m_stats.getBytesProcessed();
    }


    public void setBytesProcessed(double bytesProcessed)
    {
        m_stats.setBytesProcessed(bytesProcessed);
    }


    public double getBytesModified()
    {
        return m_stats.getBytesModified();
    }


    public void setBytesModified(double bytesModified)
    {
        m_stats.setBytesModified(bytesModified);
    }

    public int getStatusEventCode()
    {
        return statusEventCode;
    }


    public void setStatusEventCode(int statusEventCode)
    {
        this.statusEventCode = statusEventCode;
    }

    public int getErrorcode()
    {
        return errorcode;
    }

    public void setErrorcode(int errorcode)
    {
        this.errorcode = errorcode;
    }
    
    public String getEncryptionMethod()
    {
        return encryptionMethod;
    }
    
    public String getEncryptionVal()
    {
        return encryptionVal;
    }
    
    public void setEncryptionVal(String encryptionVal)
    {
        this.encryptionVal = encryptionVal;
    }
    
    public String getEncryptionStrength()
    {
        return encryptionStrength;
    }
    

    public void setEncryptionStrength(String encryptionStrength)
    {
        this.encryptionStrength = encryptionStrength;
    }
    
    public void setEncryptionMethod(String encryptionMethod)
    {
        this.encryptionMethod = encryptionMethod;
    }

    public double getBytesExcluded()
    {
        return this.m_stats.getBytesExcluded();
    }
    
    public void setBytesExcluded(double bytesExcluded)
    {
        m_stats.setBytesExcluded(bytesExcluded);
    }


    public double getBytesSkipped()
    {
        return this.m_stats.getBytesSkipped();
    }
    
    public void setBytesSkipped(double bytesSkipped)
    {
        m_stats.setBytesSkipped(bytesSkipped);
    }

    public double getFilesSkipped()
    {
        return this.m_stats.getFilesSkipped();
    }


    public void setFilesSkipped(double filesSkipped)
    {
        m_stats.setFilesSkipped(filesSkipped);
    }


    public String getOs()
    {
        return m_stats.getOs();
    }

    public void setOs (String os) {
        m_stats.setOs(os);
    }

    /**
     * Version is stored in m_stats as the application version.
     */
    public String getVer()
    {
        return m_stats.getAppVersion();
    }

    public void setVer (String ver) {
        m_stats.setAppVersion(ver);
    }

    public double getOverhead()
    {
        return m_stats.getOverheadBytes();
    }

    public void setOverhead (double overhead) {
        m_stats.setOverheadBytes(overhead);
    }

    public String getSid()
    {
        return m_stats.getSid();
    }

    public void setSid (String sid) {
        m_stats.setSid(sid);
    }

    /**
     * Maps to the files-modified count in m_stats, which getDocument writes as FilesModified.
     */
    public double getNumModFiles()
    {
        return m_stats.getFilesModified();
    }
    
    public void setNumModFiles(double numModFiles)
    {
        m_stats.setFilesModified(numModFiles);
    }

    public double getModNotSent()
    {
        return m_stats.getModNotSent();
    }
    
    public void setModNotSent (double modNotSent) {
        m_stats.setModNotSent(modNotSent);
    }

    public double getModSent()
    {
        return m_stats.getModSent();
    }

    public void setModSent (double modSent) {
        m_stats.setModSent(modSent);
    }

    public String getLabel()
    {
        return m_stats.getLabel();
    }

    public void setLabel (String label) {
        m_stats.setLabel(label);
    }

    public String getLabelnum()
    {
        return m_stats.getLabelNum();
    }

    public void setLabelnum (String lableNum) {
        m_stats.setLabelNum(lableNum);
    }

    public double getComprBytesReduced()
    {
        return m_stats.getComprBytesReduced();
    }

    public void setComprBytesReduced (double comprBytesReduced) {
        m_stats.setComprBytesReduced(comprBytesReduced) ;
    }

    public String getAxionSystemId()
    {
        return axionSystemId;
    }
    
    public void setAxionSystemId(String axionSystemId)
    {
        this.axionSystemId = axionSystemId;
    }
    
    public long getAxionServerId()
    {
        return axionServerId;
    }
    
    public void setAxionServerId(long axionServerId)
    {
        this.axionServerId = axionServerId;
    }
    
    @Override
    public String toString()
    {
        // Builds a new document on every call, so each string reflects the current field values.
        return MCXmlUtils.toString(getDocument().getDocumentElement());
    }
    
    /**
     * generate an XML document containing the information in this class
     * @return a document containing activity log XML
     */
    public Document getDocument()
    {
        Document doc = null;

        try
        {
            // If the DOM builder cannot be created, the exception is logged and null is returned
            // without creating any element.
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();   
        }
        catch (Exception e)
        {
            MCException.logException(e);  
            return null;
        }

        Element root = doc.createElement("WOLog");
        doc.appendChild(root);

        root.setAttribute("actionCode", Integer.toString(actionCode));
        // CID, clientName, domain and WID are set without null checks, unlike the optional
        // attributes further down.
        root.setAttribute("CID", m_stats.getCid());
        root.setAttribute("clientName", clientName);
        root.setAttribute("domain", domain);
        root.setAttribute("PID", Integer.toString(getPidNumber()));
        root.setAttribute("PidNumber", Integer.toString(getPidNumber()));
        root.setAttribute("WID", m_stats.getWid());
        // sessionID is written only when m_stats holds a non-null session id.
        if (null != m_stats.getSid()) {
            root.setAttribute("sessionID", m_stats.getSid());
        }
        // All three byte and file attributes depend on BytesProcessed alone; with 0.0 bytes,
        // FilesModified is omitted even if non-zero, and values print through Double.toString, for
        // example "1024.0".
        if (this.getBytesProcessed() != 0) {
            root.setAttribute("BytesProcessed", Double.toString(getBytesProcessed()));
            root.setAttribute("FilesModified", Double.toString(getNumModFiles()));
            root.setAttribute("NewBytesProcessed", Double.toString(getBytesModified()));
        }
        
        //NOTE: VALUES SHOULD BE STORED AS MILLISECONDS for Date objects
        root.setAttribute("dateMillis", Long.toString(logDate.getTime()));

        // Each optional string attribute below is written only when its field is non-null; the two
        // boolean override flags are always written.
        if( null != groupID )
            root.setAttribute("groupID", groupID);
        if( null != groupName )
            root.setAttribute("groupName", groupName);

        root.setAttribute("isDataOverride", Boolean.toString(isDataOverride)); 
        if( null != datasetName )
            root.setAttribute("datasetName", datasetName);
        if( null != effectivePath )
            root.setAttribute("effectivePath", effectivePath);

        root.setAttribute("isRetentionPolicyOverride", Boolean.toString(isRetentionPolicyOverride));
        if( null != retentionPolicyName )
            root.setAttribute("retentionPolicyName", retentionPolicyName);

        // Always written; expiration, encryption, retention tags, CID routing and quota fields are
        // not part of this XML.
        root.setAttribute("effectiveExpiration", Long.toString(effectiveExpiration));
         
        if( null != schedName )
            root.setAttribute("schedName", schedName);
         
        // Timestamps are written as epoch milliseconds and skipped when null.
        if( timeScheduled != null )
            root.setAttribute("timeScheduled", Long.toString(timeScheduled.getTime()));
  
        if( startTime != null )
            root.setAttribute("startTime", Long.toString(startTime.getTime()));

        if( completionTime != null )
            root.setAttribute("completionTime", Long.toString(completionTime.getTime()));
        // Written even when the code is 0.
        root.setAttribute("exitStatus", Integer.toString(statusEventCode));

        if( 0 != errorcode )
            root.setAttribute("errorcode", Integer.toString(errorcode));

        return doc;
    }

    /**
     * Sets scheduleRecurrence value
     * @param scheduleRecurrence schedule recurrence
     */
    public void setScheduleRecurrence(ScheduleRecurrenceEnum scheduleRecurrence) {
        this.scheduleRecurrence = scheduleRecurrence;
    }

    /**
     * Gets scheduleRecurrence value
     * @return scheduleRecurrence value
     */
    public ScheduleRecurrenceEnum getScheduleRecurrence() {
        return scheduleRecurrence;
    }
    
    /**
     * Sets RetentionTags value
     * @param retentionTags retentionTags
     */
    public void setRetentionTags(RetentionTags retentionTags) {
        this.retentionTags = retentionTags;
    }

    /**
     * Gets RetentionTags value
     * @return RetentionTags
     */
    public RetentionTags getRetentionTags() {
        return retentionTags;
    }
    
    /**
     * Gets value of RetentionTags as av value
     * @return av value for RetentionTags
     */
    public String getRetentionTagsAvValue() {
        // A missing tag set is represented by a string of five spaces, the same value
        // setRetentionTagsAvValue treats as empty, so null becomes "     " and then null again.
        if(retentionTags == null) {
            return "     ";
        } else {
            return retentionTags.getRetentionTagsAvValue();
        }
    }
    
    /**
     * create RetentionTags from given avValue
     * @param avValue in av format
     */
    public void setRetentionTagsAvValue(String avValue) {
        // Both null and the exact five-space string clear the tags; any other string, including
        // "", is passed to the RetentionTags constructor.
        if((avValue == null) || (avValue.equals("     "))) {
            retentionTags = null;
        } else {
            retentionTags = new RetentionTags(avValue);
        }
    }
    
    public String getTargetCid()
    {
        return targetCid;
    }

    public void setTargetCid(String targetCid)
    {
        this.targetCid = targetCid;
    }

    public String getProxyCid()
    {
        return proxyCid;
    }

    public void setProxyCid(String proxyCid)
    {
        this.proxyCid = proxyCid;
    }

    public String getDisplayClientName()
    {
        return displayClientName;
    }

    public void setDisplayClientName(String displayClientName)
    {
        this.displayClientName = displayClientName;
    }

    /**
     * Null unless setActivityErrors has been called; the Job constructor leaves it unset.
     */
    public ActivityErrors getActivityErrors() {
        return activityErrors;
    }

    public void setActivityErrors(ActivityErrors activityErrors) {
        this.activityErrors = activityErrors;
    }

    /**
     * Returns the same object that the stats-delegating accessors use, so changes made through it
     * appear in those getters and in getDocument.
     */
    public WorkorderStats getStats() {
        return m_stats;
    }

    public String getDdrHostname() {
        return ddrHostname;
    }

    public ServerEnum getServer() {
        return server;
    }
    
    public ProxyFoundStatus getProxyFoundStatus() {
        return proxyFoundStatus;
    }
    
    public void setServer(ServerEnum server) {
        this.server = server;
    }

    public void setDdrHostname(String ddrHostname) {
        this.ddrHostname = ddrHostname;
    }

    public void setDdrId(String ddrId) {
        this.ddrId = ddrId;
    }

    public String getDdrId() {
        return ddrId;
    }
    
    public double getBytesHashCache() {
        return this.m_stats.getBytesHashCache();
    }
    
    public void setBytesHashCache(double bytesHashCache) {
        m_stats.setBytesHashCache(bytesHashCache);
    }
    
    public double getBytesIsPresent() {
        return this.m_stats.getBytesIsPresent();
    }
    
    public void setBytesIsPresent(double bytesIsPresent) {
        m_stats.setBytesIsPresent(bytesIsPresent);
    }

    public String getDetailStatus() {
        return m_stats.getDetailStatus();
    }

    public void setDetailStatus(String detailStatus) {
        m_stats.setDetailStatus(detailStatus);
    }
    
    @Override
    public boolean equals (Object obj)
    {
        // The instanceof test also returns false for a null argument.
        if (!(obj instanceof WOLog))
        {
           return false;
        }
        
        if (this == obj)
        {
           //same reference
           return true;
        }
        
        WOLog wolog = (WOLog) obj;
        
        EqualsBuilder builder = new EqualsBuilder();
        // Equality also requires the superclass's equals to agree, in addition to matching
        // activitiesId and axionServerId.
        builder.appendSuper(super.equals(obj));
        builder.append(this.getActivitiesId(), wolog.getActivitiesId());
        builder.append(this.getAxionServerId (), wolog.getAxionServerId());
        return builder.isEquals();
     }


    @Override
    public int hashCode ()
    {
        // Only the two ids feed the hash, so objects equal under equals always hash alike; 17 and
        // 37 are the builder's start value and multiplier, and changing them changes every hash
        // value.
        HashCodeBuilder builder = new HashCodeBuilder(17, 37);
        builder.append(this.getActivitiesId());
        builder.append(this.getAxionServerId());
        return builder.toHashCode();
     }

    public boolean isHardQuotaExceeded()
    {
        return isHardQuotaExceeded;
    }

    public void setHardQuotaExceeded(boolean isHardQuotaExceeded)
    {
        this.isHardQuotaExceeded = isHardQuotaExceeded;
    }
    
    public boolean isSoftQuotaExceeded()
    {
        return isSoftQuotaExceeded;
    }

    public void setSoftQuotaExceeded(boolean isSoftQuotaExceeded)
    {
        this.isSoftQuotaExceeded = isSoftQuotaExceeded;
    }

    public String getReplDestHostname() {
        return replDestHostname;
    }

    public void setReplDestHostname(String replDestHostname) {
        this.replDestHostname = replDestHostname;
    }
    
    public String getReplDestPath() {
        return replDestPath;
    }

    public void setReplDestPath(String replDestPath) {
        this.replDestPath = replDestPath;
    }

    public boolean isMetadataBackup() {
        return isMetadataBackup;
    }

    public void setMetadataBackup(boolean isMetadataBackup) {
        this.isMetadataBackup = isMetadataBackup;
    }
    
    public void setBackupType(String backupType) {
        this.backupType = backupType;
    }

    public String getBackupType() {
        return backupType;
    }

    /**
     * @return the created
     */
    public String getCreated() {
        return created;
    }

    /**
     * @param created the created to set
     */
    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Indicates whether this activity is a replication destination
     * @return true if this is a repl dest
     */
    public boolean isReplDest() {
        // Defaults to true unless setReplDest(false) is called.
        return this.isReplDest ;
    }
    
    public void setReplDest(boolean aSetting) {
        this.isReplDest = aSetting;
    }
}
