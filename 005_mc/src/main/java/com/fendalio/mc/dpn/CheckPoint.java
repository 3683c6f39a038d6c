/*
 * Holds one checkpoint and the state of its hfscheck validation, built either from a "checkpoint"
 * XML element or from a CPStatusInfo record. After construction, setCPStatus and setHfscheckStatus
 * overwrite parts of that state in place as later status reports arrive. The XML path reads values
 * through the AbstractInfo helpers, puts epoch zero in place of missing times, and derives the
 * error count and stripe progress from the element's children. The source text is kept so that
 * toString can return it, and instances are ordered and compared by cpcTime alone.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.cm.AbstractInfo;
import com.fendalio.mc.cm.CPStatusInfo;
import com.fendalio.mc.cm.HFSCheckStatusInfo;
import com.fendalio.mc.util.MCXmlUtils;

import java.sql.Timestamp;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckPoint extends AbstractInfo implements Comparable<CheckPoint> {
	private long checkPointId;
    private long axionServerId;
    private String tag = null;
    private boolean isValid = false;
    private Timestamp cpcTime = null;
    private Timestamp hfscTime = null;
    private int nodesTotal = 0;
    private int stripesCompleted = 0;
    private int stripesTotal = 0;
    private Timestamp hfscheckStartTime = null;
    private Timestamp hfscheckNodeStartTime = null;
    private Timestamp hfscheckNodeFinishedTime = null;
    private boolean hfscheckValidCheck = false;
    private int hfscheckErrors = 0;
    private boolean hfscheckInProgress = false;
    private int hfscheckStripesChecking = 0;
    private int hfscheckStripesCompleted = 0;
    /**
     * Stays -1 until setHfscheckStatus or its setter supplies a value, since neither constructor
     * assigns it.
     */
    private int hfscheckMinutesToCompletion = -1;
    private int hfscheckPercentComplete = 0;
    private HFSCheckStatusInfo.StatusValuesEnum hfscheckStatus = null;
    /**
     * Starts at NONE; the XML constructor replaces it only when an hfscheck start time later than
     * epoch zero is found.
     */
    private CheckpointValidationType checkpointValidationType = CheckpointValidationType.NONE;
    /**
     * Text returned by toString: the pretty-printed XML, the status record's own original, or null
     * after the default constructor.
     */
    private String original;
    private boolean deletable;
    private boolean ddr;
    private boolean ddrIsValid;
    private boolean ddrValidCheck;

    public static final String INITIALIZING = "Initializing";
    public static final String NOT_VALIDATED = "Not Validated";
    public static final String IN_PROGRESS = "In Progress";
    public static final String TERMINATING = "Terminating";
    public static final String NA = "N/A";

	public static final String DELETABLE = "deletable";
	public static final String DDR = "ddr";

	/**
	 * Tag names looked up under the checkpoint element or under its hfscheck and ddr children by
	 * the XML constructor.
	 */
	public static final String CHECKPOINT = "checkpoint";
	public static final String HFSCHECK = "hfscheck";
	public static final String TAG = "tag";
	public static final String ISVALID = "isvalid";
	public static final String CPCTIME = "cpctime";
	public static final String NODESTOTAL = "nodestotal";
	public static final String STRIPESTOTAL = "stripestotal";
	public static final String HFSCTIME = "hfsctime";
	public static final String STARTTIME = "starttime";
	public static final String NODESTARTTIME = "nodestarttime";
	public static final String NODEFINISHEDTIME = "nodefinishedtime";
	public static final String VALIDCHECK = "validcheck";
    public static final String ERRORS = "errors";
    public static final String STRIPES_CHECKING="stripes-checking";
    public static final String STRIPES_COMPLETED="stripes-completed";

    public static final String TIME = "time";
    public static final String TYPE = "type";
    public static final String CHECKS = "checks";

    public static final String START_TIME = "start-time";
    public static final String END_TIME = "end-time";
    public static final String CHECK_START_TIME = "check-start-time";
    public static final String CHECK_END_TIME = "check-end-time";
    public static final String MINUTES_TO_COMPLETION = "minutes-to-completion";

   

    public CheckPoint() {
    // default constructor
    }

    /**
     * Rejects any element whose tag is not "checkpoint" with IllegalArgumentException before
     * reading anything.
     */
    public CheckPoint(Element elem) {
    	String name = elem.getTagName();
    	if(!name.equals(CHECKPOINT)) {
    		throw new IllegalArgumentException("Invalid element tag name: " + name);
    	}

    	this.original = MCXmlUtils.toPrettyString(elem);

		tag = getStringValue(elem, TAG);
		isValid = getBooleanValue(elem, ISVALID);
	
		// Missing times become epoch zero rather than null, so later checks such as the start-time
		// test below can compare without null guards.
		cpcTime = getTimestampValue(elem, CPCTIME, new Timestamp(0));
		hfscTime = getTimestampValue(elem, HFSCTIME, new Timestamp(0));
		nodesTotal = getIntegerValue(elem, NODESTOTAL);
		// A parsed checkpoint is treated as fully striped: completed stripes copy the total, for
		// example 40 and 40.
		stripesCompleted = stripesTotal = getIntegerValue(elem, STRIPESTOTAL);

		deletable = getBooleanValue(elem, DELETABLE);
		ddr = getBooleanValue(elem, DDR);
		
		NodeList nl;
   		// getElementsByTagName searches all descendants in document order, so item(0) is the first
   		// hfscheck at any depth.
   		nl = elem.getElementsByTagName(HFSCHECK);
 		if (nl != null && nl.getLength() > 0) {
 			Element hfsCheck = (Element) nl.item(0);

			hfscheckStartTime = getTimestampValue(hfsCheck, STARTTIME, new Timestamp(0));
			hfscheckNodeStartTime = getTimestampValue(hfsCheck, NODESTARTTIME, new Timestamp(0));
			hfscheckNodeFinishedTime = getTimestampValue(hfsCheck, NODEFINISHEDTIME, new Timestamp(0));
			hfscheckValidCheck = getBooleanValue(hfsCheck, VALIDCHECK);
			// The error count is the number of "detail" descendants of the hfscheck element, and
			// it is 0 when there are none.
			nl = hfsCheck.getElementsByTagName("detail");
	   		if(nl != null) {
	   			hfscheckErrors = nl.getLength();
	   		}
			// When "stripes-checking" is absent, every stripe is counted as being checked.
			hfscheckStripesChecking = getIntegerValue(hfsCheck, STRIPES_CHECKING, stripesTotal);
			// When "stripes-completed" is absent, a valid check counts all stripes as done and an
			// invalid one counts none. For example, with stripestotal 40 this gives 40 when
			// validcheck is true and 0 when it is false.
			hfscheckStripesCompleted = getIntegerValue(hfsCheck, STRIPES_COMPLETED, hfscheckValidCheck ? stripesTotal : 0);
			// Epoch zero here means no start time was present, so the validation type is read from
			// "type" and "checks" only for an hfscheck that actually started.
			if (hfscheckStartTime.compareTo(new Timestamp(0)) > 0) {
				checkpointValidationType = CheckpointValidationType.getTypeChecksValue(getStringValue(hfsCheck, TYPE), getStringValue(hfsCheck, CHECKS));
			}
 		}

		// Without a ddr child element, ddrIsValid and ddrValidCheck keep their false defaults,
		// which makes the extra error below depend only on ddr and the node times.
		nl = elem.getElementsByTagName(DDR);
 		if (nl != null && nl.getLength() > 0) {
	 		Element ddrElement = (Element) nl.item(0);
	 		ddrIsValid = getBooleanValue(ddrElement, ISVALID);
			ddrValidCheck = getBooleanValue(ddrElement, VALIDCHECK);
		}
		// a ddr checkpoint whose hfscheck ran but failed its ddr validity check counts as one more error
        hfscheckErrors += (ddr && !ddrValidCheck && hfscheckNodeStartTime != null && hfscheckNodeFinishedTime != null
                && hfscheckNodeStartTime.getTime() > 0 && hfscheckNodeFinishedTime.getTime() > 0) ? 1 : 0;
    }

    /**
     * Builds a checkpoint that has not been validated yet: isValid is false, every hfscheck time
     * is epoch zero, the counters are zero and the type is NONE. hfsctime is given in milliseconds
     * since the epoch.
     */
    public CheckPoint(CPStatusInfo cpStatus, long hfsctime) {
        original = cpStatus.getOriginal();;
		tag = cpStatus.getTag();
		isValid = false;
		cpcTime = cpStatus.getStart_time();
		hfscTime = new Timestamp(hfsctime);
		// The node total comes from the status record's refcount.
		nodesTotal = cpStatus.getRefcount();
		stripesCompleted = cpStatus.getStripesCompleted();
		stripesTotal = cpStatus.getStripesTotal();

		hfscheckStartTime = new Timestamp(0);
		hfscheckNodeStartTime = new Timestamp(0);
		hfscheckNodeFinishedTime = new Timestamp(0);
		hfscheckValidCheck = false;
		hfscheckErrors = 0;
		hfscheckStripesChecking = 0;
		hfscheckStripesCompleted = 0;

		checkpointValidationType = CheckpointValidationType.NONE;
    }

    public void setHfscheckStatus(HFSCheckStatusInfo hfscheckStatusInfo){
    	// a status report means an hfscheck is in progress
		hfscheckInProgress = true;
		// Each call replaces all hfscheck progress with the report's values, so the counts from
		// XML or from an earlier report are not kept.
		hfscheckStripesChecking = hfscheckStatusInfo.getStripes_checking();
		hfscheckStripesCompleted = hfscheckStatusInfo.getStripes_completed();
	    hfscheckErrors = hfscheckStatusInfo.getErrors();
	    // The report's start time is used for both the overall start and the node start.
	    hfscheckStartTime = hfscheckNodeStartTime = hfscheckStatusInfo.getStart_time();
	    hfscheckNodeFinishedTime = hfscheckStatusInfo.getEnd_time();

    	hfscheckMinutesToCompletion = hfscheckStatusInfo.getMinutes_to_completion();
    	// The cast truncates the fraction, so a percentage of 99.7 is stored as 99.
    	hfscheckPercentComplete = (int)hfscheckStatusInfo.getPercent_complete();
    	hfscheckStatus = hfscheckStatusInfo.getStatus();
	    checkpointValidationType = hfscheckStatusInfo.getType();
    }
    
    /**
     * Refreshes only the time and the node and stripe counts. The tag, the source text, validity
     * and all hfscheck fields stay as they were.
     */
    public void setCPStatus(CPStatusInfo cpStatus) {
		cpcTime = cpStatus.getStart_time();
		nodesTotal = cpStatus.getRefcount();
		stripesCompleted = cpStatus.getStripesCompleted();
		stripesTotal = cpStatus.getStripesTotal();
    }

    public long getCheckPointId() {
        return checkPointId;
    }

    public void setCheckPointId(long checkPointId) {
        this.checkPointId = checkPointId;
    }

    public long getAxionServerId() {
        return axionServerId;
    }

    public void setAxionServerId(long axionServerId) {
        this.axionServerId = axionServerId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public Timestamp getCpcTime() {
        return cpcTime;
    }

    public void setCpcTime(Timestamp ts) {
        cpcTime = ts;
    }

    public Timestamp getHfscTime() {
        return hfscTime;
    }

    public void setHfscTime(Timestamp ts) {
        hfscTime = ts;
    }

    public int getNodesTotal() {
        return nodesTotal;
    }

    public void setNodesTotal(int nodesTotal) {
        this.nodesTotal = nodesTotal;
    }

    public int getStripesCompleted() {
        return stripesCompleted;
    }

    public void setStripesCompleted(int stripesCompleted) {
        this.stripesCompleted = stripesCompleted;
    }

    public int getStripesTotal() {
        return stripesTotal;
    }

    public void setStripesTotal(int stripesTotal) {
        this.stripesTotal = stripesTotal;
    }

    public Timestamp getHfscheckStartTime() {
        return hfscheckStartTime;
    }

    public void setHfscheckStartTime(Timestamp ts) {
       hfscheckStartTime = ts;
    }
    
     public Timestamp getHfscheckNodeStartTime() {
        return hfscheckNodeStartTime;
    }

    public void setHfscheckNodeStartTime(Timestamp ts) {
        hfscheckNodeStartTime = ts;
    }
    
     public Timestamp getHfscheckNodeFinishTime() {
        return hfscheckNodeFinishedTime;
    }

    public void setHfscheckNodeFinishTime(Timestamp ts) {
        hfscheckNodeFinishedTime = ts;
    }

    public boolean getHfscheckValidCheck() {
        return hfscheckValidCheck;
    }

    public void setHfscheckValidCheck(boolean hfscheckValidCheck) {
        this.hfscheckValidCheck = hfscheckValidCheck;
    }

    public int getHfscheckErrors() {
        return hfscheckErrors;
    }

    public void setHfscheckErrors(int hfscheckErrors) {
        this.hfscheckErrors = hfscheckErrors;
    }

    public boolean getHfscheckInProgress() {
        return hfscheckInProgress;
    }

    public void setHfscheckInProgress(boolean hfscheckInProgress) {
        this.hfscheckInProgress = hfscheckInProgress;
    }

   public int getHfscheckStripesChecking() {
        return hfscheckStripesChecking;
    }

    public void setHfscheckStripesChecking(int hfscheckStripesChecking) {
        this.hfscheckStripesChecking = hfscheckStripesChecking;
    }

     public int getHfscheckStripesCompleted() {
        return hfscheckStripesCompleted;
    }

    public void setHfscheckStripesCompleted(int hfscheckStripesCompleted) {
        this.hfscheckStripesCompleted = hfscheckStripesCompleted;
    }

    public CheckpointValidationType getCheckpointValidationType() {
        return checkpointValidationType;
    }

    public void setCheckpointValidationType(CheckpointValidationType checkpointValidationType) {
        this.checkpointValidationType = checkpointValidationType;
    }

    /**
     * The value depends on the declaration order of CheckpointValidationType constants, so
     * reordering that enum changes the numbers these two methods exchange.
     */
    public int getCheckpointValidationTypeOrdinal() {
        return checkpointValidationType.ordinal();
    }

    public void setCheckpointValidationTypeOrdinal(int ordinal) {
        this.checkpointValidationType = CheckpointValidationType.getValue(ordinal);
    }

    public int getHfscheckMinutesToCompletion() {
        return hfscheckMinutesToCompletion;
    }

    public void setHfscheckMinutesToCompletion(int hfscheckMinutesToCompletion) {
        this.hfscheckMinutesToCompletion = hfscheckMinutesToCompletion;
    }

    public int getHfscheckPercentComplete() {
        return hfscheckPercentComplete;
    }

    public void setHfscheckPercentComplete(int hfscheckPercentComplete) {
        this.hfscheckPercentComplete = hfscheckPercentComplete;
    }
    
    public HFSCheckStatusInfo.StatusValuesEnum getHfscheckStatus() {
        return hfscheckStatus;
    }

    public void setHfscheckStatus(HFSCheckStatusInfo.StatusValuesEnum hfscheckStatus) {
        this.hfscheckStatus = hfscheckStatus;
    }

	public boolean getDeletable() { return deletable;}

	public void setDeletable(boolean deletable) { this.deletable = deletable;}

	public boolean getDdr() { return ddr;}

	public void setDdr(boolean ddr) { this.ddr = ddr;}

	public boolean getDdrIsValid() { return ddrIsValid;}

	public void setDdrIsValid(boolean ddrIsValid) { this.ddrIsValid = ddrIsValid;}

	public boolean getDdrValidCheck() { return ddrValidCheck;}

	public void setDdrValidCheck(boolean ddrValidCheck) { this.ddrValidCheck = ddrValidCheck;}
    
    /**
     * Returns the source text rather than a field summary, so setter changes do not show up here.
     */
    public String toString() {
    	return original;
    }

	@Override
	public int compareTo(CheckPoint cp) {
		return this.getCpcTime().compareTo(cp.getCpcTime());
	}

	/**
	 * This overloads rather than overrides Object.equals, so it runs only when called with a
	 * CheckPoint-typed argument. Equality rests on cpcTime alone, so two checkpoints with
	 * different tags but the same time are equal here.
	 */
	public boolean equals(CheckPoint cp) {
		if(cp == null) {
			return false;
		}
		return cp.getCpcTime().equals(this.getCpcTime());
	}
}
