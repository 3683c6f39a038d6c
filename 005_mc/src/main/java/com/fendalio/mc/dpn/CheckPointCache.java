/*
 * Keeps the current view of the server's checkpoints by running three avmaint commands each
 * polling cycle: lscp for the checkpoint list, cpstatus for the one being created, and
 * hfscheckstatus for the one being validated. The polling engine hands the three results back to
 * update() in the order the constructor queued them, and update() rebuilds the checkpoint sets,
 * marks the creating and validating checkpoints, and swaps the new sets into the shared fields.
 * Each successful update then checks the event history and publishes overdue-checkpoint and
 * overdue-hfscheck events. Last, it publishes a data-integrity alert from the data tap's failure
 * list, at most once per configured interval.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.cm.CPStatusInfo;
import com.fendalio.mc.cm.HFSCheckStatusInfo;
import com.fendalio.mc.cm.HfscheckFailureInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventQueryFilter;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses the DOM structure resulting from the 'avmaint lscp' command and
 * generates a list of CheckPoint objects which represent the lscp XML data.
 * 
 * The 'avmaint cpstatus' and 'avmaint hfscheckstatus' results are used to
 * determine the checkpoint currently being created or validated.
 * 
 * @ingroup fendalio
 */
public class CheckPointCache implements DOMCache, AvmaintConstants {
	/*
	 * This array must be populated by the time the constructor exits.
	 */

	protected Vector<PollingRequest> cmds = new Vector<PollingRequest>();

	/**
	 * Last lscp result. It is replaced at the start of each update and cleared by flush().
	 */
	private Document doc = null;

	/**
	 * Every checkpoint from the latest successful update, ordered by CheckPoint's natural
	 * ordering. The set is replaced as a whole, never edited in place.
	 */
	protected TreeSet<CheckPoint> checkpoints = new TreeSet<CheckPoint>();

	/**
	 * Checkpoints lscp reports as validated, excluding the creating and validating ones. It is
	 * rebuilt and swapped with the main set.
	 */
	private TreeSet<CheckPoint> validatedCheckpoints = new TreeSet<CheckPoint>();

	/**
	 * Cleared at the start of each update's rebuild and set again only if cpstatus names a
	 * checkpoint still in progress.
	 */
	private CheckPoint creatingCheckPoint = null;

	/**
	 * Cleared at the start of each update's rebuild and set again only if hfscheckstatus reports a
	 * check without an end time.
	 */
	private CheckPoint validatingCheckPoint = null;

	private EventServiceAPI eventService;

	Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Publish time of the newest checkpoint-created event. When no such event is found it falls
	 * back to hfsCreateTime.
	 */
	private Date lastCheckPoint = new Date(0);

	private Date lastValidate = new Date(0);

	/**
	 * Time the last overdue-checkpoint event was published, or the epoch if none was. It spaces
	 * out repeated overdue events.
	 */
	private Date lastCheckPointError = new Date(0);

	private Date lastValidateError = new Date(0);

	/**
	 * Server creation time in milliseconds. It is the baseline when no event is found and the
	 * create time for a checkpoint built only from cpstatus.
	 */
	private Date hfsCreateTime = new Date(0);

	private EventQueryFilter cpEventFilter = null;

	private EventQueryFilter validateEventFilter = null;
	
	private EventSource eventSource = null;

	private MCDataTap dataTap = null;
	
	/**
	 * Null means no alert is pending, so the next failure found alerts at once. Otherwise it holds
	 * the time of the last data-integrity alert.
	 */
	private Date lastHfscheckFailureAlertTime = null;
	
	/**
	 * Backup trigger associated with the various checkpoint event codes.
	 */
	public enum CheckPointBackupTrigger {
		CP_CREATE_SUCCESS(4301),

		CP_HFSCHECK_START(4002),

		CP_HFSCHECK_SUCCESS(4003),

		/**
		 * This trigger covers two event codes, so a lookup of either 4004 or 4006 returns
		 * CP_HFSCHECK_END.
		 */
		CP_HFSCHECK_END(4004, 4006);

		private Set<Integer> eventCodes = new HashSet<Integer>();

		CheckPointBackupTrigger(Integer... codes) {
			Collections.addAll(eventCodes, codes);
		}

		/**
		 * A linear search over the constants returns the first whose code set holds eventCode, for
		 * example 4301 gives CP_CREATE_SUCCESS. It returns null for any code not listed.
		 */
		public static CheckPointBackupTrigger getCheckPointBackupTrigger(int eventCode) {
			for (CheckPointBackupTrigger backupTrigger : CheckPointBackupTrigger.values()) {
				if (backupTrigger.eventCodes.contains(eventCode))
					return backupTrigger;
			}

			return null;
		}
	}

	private static final String name = "CheckPointCache";

	/**
	 * hfsCreateTime must be a decimal count of seconds; null or non-numeric text makes parseLong
	 * throw. For example "1000" becomes 1,000,000 ms.
	 */
	public CheckPointCache(EventServiceAPI eventService, MCDataTap dataTap, String hfsaddr, String hfsport, String avmaintPath, String hfsCreateTime) {
		this.eventService = eventService;
		this.dataTap = dataTap;
		this.hfsCreateTime = new Date(Long.parseLong(hfsCreateTime) * 1000);
		// Queue order is a contract: update() reads lscp at index 0, cpstatus at 1 and
		// hfscheckstatus at 2.
		cmds.add(new PollingRequest(avmaintPath + " lscp --hfsaddr=" + hfsaddr + " --hfsport=" + hfsport, null));
		cmds.add(new PollingRequest(avmaintPath + " cpstatus --hfsaddr=" + hfsaddr + " --hfsport=" + hfsport, null));
		cmds.add(new PollingRequest(avmaintPath + " hfscheckstatus --hfsaddr=" + hfsaddr + " --hfsport=" + hfsport, null));
        
		// The filter selects only code 4301, the code CP_CREATE_SUCCESS maps to.
		// testCheckPointTime uses it to find the newest checkpoint creation.
		cpEventFilter = new EventQueryFilter();
		Vector<Integer> cpEventCodes = new Vector<Integer>();
		cpEventCodes.add(4301);
		cpEventFilter.setEventCodes(cpEventCodes);

		validateEventFilter = new EventQueryFilter();
		Vector<Integer> validateEventCodes = new Vector<Integer>();
		validateEventCodes.add(4003); // CP_HFSCHECK_SUCCESS
		validateEventFilter.setEventCodes(validateEventCodes);        
		eventSource = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
	}

	/** @see DOMCache#getName() */
	public String getName() {
		return name;
	}

	/** @see DOMCache#getDocument() */
	synchronized public Document getDocument() {
		return doc;
	}

	/** @see DOMCache#getCommands() */
	public Vector<PollingRequest> getCommands() {
		return cmds;
	} // getCommands

	/** @see DOMCache#getRetries() */
	public int getRetries() {
		// Sums the retry counts of all three commands.
		int retries = 0;
		for (PollingRequest cmd : cmds) {
			retries += cmd.getRetries();
		}

		return retries;
	} // getRetries

	/**
	 * This method is called by the polling engine, and occurs each time an polling
	 * iteration is complete. The parameter passed in is the same vector that is
	 * returned by invocations of the getCommands method in this class.
	 * 
	 * @param updates a vector containing PollingRequest objects through which this
	 *              object can retrieve the output from its associated commands.
	 */

	synchronized public boolean update(Vector<PollingRequest> updates) {
		// Anything other than the three queued results aborts the update. The previous sets and
		// pointers are kept.
		if (updates.size() != 3) {
			logger.warning("updates.size() == " + updates.size() + ".  It should be 3.");
			return false;
		}

		PollingRequest lscpRequest = updates.elementAt(0);
		if (null == lscpRequest) {
			logger.warning("avmaint lscp request PollingRequest is null");
			return false;
		}
		
		PollingRequest cpstatusRequest = updates.elementAt(1);
		if (null == cpstatusRequest) {
			logger.warning("avmaint cpstatus request PollingRequest is null");
			return false;
		}
		
		PollingRequest hfscheckstatusRequest = updates.elementAt(2);
		if (null == hfscheckstatusRequest) {
			logger.warning("avmaint hfscheckstatus request PollingRequest is null");
			return false;
		}

		// doc is overwritten before the null check, so after a failed lscp getDocument() returns
		// null while the old checkpoint sets remain.
		doc = lscpRequest.getDocResult();
		if (null == doc) {
			logger.warning("avmaint lscp Document is null");
			return false;
		}
		
		Document cpstatusDoc = cpstatusRequest.getDocResult();
		if (null == cpstatusDoc) {
			logger.warning("avmaint cpstatus Document is null");
			return false;
		}
		
		Document hfscheckstatusDoc = hfscheckstatusRequest.getDocResult();
		if (null == hfscheckstatusDoc) {
			logger.warning("avmaint hfscheckstatus Document is null");
			return false;
		}
		
		CPStatusInfo cpStatus = null;
		HFSCheckStatusInfo hfscheckStatus = null;
		// A status document that cannot be parsed aborts the update before any set or pointer is
		// touched.
		try {
			cpStatus = new CPStatusInfo(cpstatusDoc.getDocumentElement());
		} catch (Exception e) {
			MCException.logException(e);
			return false;
		}
		try {
			hfscheckStatus = new HFSCheckStatusInfo(hfscheckstatusDoc.getDocumentElement());
		} catch (Exception e) {
			MCException.logException(e);
			return false;
		}
		
		String creatingCPTag = null;
		if (cpStatus != null) {
			String cpstatusCPTag = cpStatus.getTag();
			if (cpstatusCPTag != null) {
				logger.fine("cpstatus checkpoint: " + cpstatusCPTag);
				// A checkpoint counts as being created only if it has started, has no end time
				// yet, and has a non-empty tag. A finished run has a non-zero end time and is
				// skipped.
				if (cpStatus.getStart_time().getTime() > 0 && cpStatus.getEnd_time().getTime() == 0 
						&& cpStatus.getTag() != null && cpStatus.getTag().length() > 0) {
					creatingCPTag = cpstatusCPTag;
				}
			}
		}
		logger.fine("creatingCPTag: " + creatingCPTag);
		
		String validatingCPTag = null;
		if (hfscheckStatus != null) {
			String hfscheckstatusCPTag = hfscheckStatus.getCheckpoint();
			if (hfscheckstatusCPTag != null) {
				logger.fine("hfscheckstatus checkpoint: " + hfscheckstatusCPTag);
				// A non-zero end time means the last hfscheck has finished, so no checkpoint is
				// marked as validating.
				if (hfscheckStatus.getEnd_time().getTime() == 0) {
					validatingCPTag = hfscheckstatusCPTag;
				}
			}
		}
		logger.fine("validatingCPTag: " + validatingCPTag);
		
		// build new sets and swap them in once complete
		TreeSet<CheckPoint> tempCheckpoints = new TreeSet<CheckPoint>();
		TreeSet<CheckPoint> tempValidatedCheckpoints = new TreeSet<CheckPoint>();
		creatingCheckPoint = null;
		validatingCheckPoint = null;
		
		NodeList cpNodes = doc.getElementsByTagName("checkpoint");
		for (int i = 0; i < cpNodes.getLength(); i++) {
			try {
				// A checkpoint element that fails to parse is logged and left out of both sets,
				// and the loop goes on with the rest.
				CheckPoint cp = new CheckPoint((Element) cpNodes.item(i));
				tempCheckpoints.add(cp);
				// assume there is only one validating checkpoint at a time
				if (validatingCPTag != null && validatingCPTag.equals(cp.getTag())) {
					cp.setHfscheckStatus(hfscheckStatus);
					validatingCheckPoint = cp;
					logger.fine("Validating checkpoint = " + cp.toString());
				}
				// assume there is only one creating checkpoint at a time
				else if (creatingCPTag != null && creatingCPTag.equals(cp.getTag())) {
					cp.setCPStatus(cpStatus);
					creatingCheckPoint = cp;
					logger.fine("Creating checkpoint = " + cp.toString());
				} else if (cp.getHfscheckValidCheck()) {
					cp.setHfscheckPercentComplete(100);
					tempValidatedCheckpoints.add(cp);
				}
			} catch (Exception e) {
				MCException.logException(e);
				// ignore this checkpoint for now
			}
		}

		// add the 'creating' cp if it is not among the lscp result
		if (creatingCPTag != null && creatingCheckPoint == null) {
			// The checkpoint cpstatus reports is not yet listed by lscp, so it is built from
			// cpStatus so that callers still see it.
			CheckPoint cp = new CheckPoint(cpStatus, hfsCreateTime.getTime());
			tempCheckpoints.add(cp);
			creatingCheckPoint = cp;
		}

		// now overwrite the internal pointer of checkpoint list
		checkpoints = tempCheckpoints;
		validatedCheckpoints = tempValidatedCheckpoints;
		logger.fine("Number of checkpoints = " + checkpoints.size());

		// prepare the polling requests for their next iteration
		lscpRequest.reset();
		cpstatusRequest.reset();
		hfscheckstatusRequest.reset();

		// Runs only after the sets are rebuilt, once for each successful update.
		testCheckPointTime();
		
		checkHfscheckAlertStatus();

		return true;

	} // update()

	/**
	 * This method is called by the polling engine if and when a failure occurs
	 * while invoking the commands that this object is associated with.
	 * 
	 * @param failed the list of commands that have exhausted their number of
	 *            retries.
	 * @return always false; no action is taken.
	 * @see PollingRequest
	 */
	public boolean handleFailure(Vector<PollingRequest> failed) throws Exception {
		// The polling engine gets false, and the cached state is left unchanged.
		return false;
	}

	/**
	 * Only doc and the main set are cleared. The validated set, both pointers and all timestamps
	 * keep their values.
	 */
	public void flush() {
		doc = null;
		checkpoints.clear();
	}

	/** @see DOMCache#preProcess() */
	public void preProcess() {
	}

	/** @see DOMCache#postProcess(boolean) */
	public void postProcess(boolean success) {
	}

	public TreeSet<CheckPoint> getCheckPoints() {
		return checkpoints;
	}

	public TreeSet<CheckPoint> getValidatedCheckPoints() {
		logger.fine("Number of validated checkpoints = " + validatedCheckpoints.size());
		return validatedCheckpoints;
	}

	public CheckPoint getCreatingCheckPoint() {
		return creatingCheckPoint;
	}

	public CheckPoint getValidatingCheckPoint() {
		return validatingCheckPoint;
	}

	/**
	 * The checkpoint check and the hfscheck check follow the same pattern. A check fires once now
	 * passes the later of its last success and its last overdue event, plus the threshold. For
	 * example, with a checkpoint at T and the default 24 h threshold, the event fires after T+24h.
	 * lastCheckPointError then becomes now, so the event repeats only every 24 h until a newer
	 * checkpoint event appears.
	 */
	private void testCheckPointTime() {
		lastCheckPoint = hfsCreateTime;
		lastValidate = hfsCreateTime;

		Date now = new Date();
		Vector<Event> events = null;
		try {
			// Looks for the newest checkpoint-created event, and only the first element returned
			// is used. If the query throws, lastCheckPoint keeps the hfsCreateTime baseline.
			events = eventService.queryEventsWithFilter("indx_DateTime", cpEventFilter, 2, 1, "/"); 
		} catch (Exception e) {
			MCException.logException(e);
		}
		if (events != null && events.size() > 0) {
			Event event = events.firstElement();
			lastCheckPoint = new Date(event.getPublishTime());
		}

		long checkPointOverdueMS = (long)(24*60*60*1000); // 24 hours
		long hfsCheckOverdueMS = (long)(48*60*60*1000); // 48 hours
		Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
		// Values from system preferences replace the constants above. The defaults, 24 and 48
		// hours, give the same values.
		checkPointOverdueMS = prefs.getLong("checkPointOverdueHours", 24) * 60 * 60 * 1000;
		hfsCheckOverdueMS = prefs.getLong("hfsCheckOverdueHours", 48) * 60 * 60 * 1000;
		
		Date overdueDate;
		if (lastCheckPoint.after(lastCheckPointError))  {
			overdueDate = new Date(lastCheckPoint.getTime() + checkPointOverdueMS);
		} else {
			overdueDate = new Date(lastCheckPointError.getTime() + checkPointOverdueMS);
		}
		if( now.after(overdueDate) ) {
			logger.fine("lastCheckPoint = " + lastCheckPoint + " checkPointOverdueMS = " + checkPointOverdueMS + " now = " + now);
			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
			eventData.setAttribute("lastCheckPoint", String.valueOf(lastCheckPoint));
			try {
				eventService.publish(new Event(this, EventCodeConstants.DPN_CP_OVERDUE /*EAUI_WARN_CHECKPOINT_NOT_RECENT*/, eventSource, eventData));
			} catch ( Exception e ) {
				MCException.logException(e);
			}
			lastCheckPointError = now;
		}

		try {
			// Same lookup as above, for the newest hfscheck-success event (4003).
			events = eventService.queryEventsWithFilter("indx_DateTime", validateEventFilter, 2, 1, "/"); 
		} catch (Exception e) {
			MCException.logException(e);
		}
		if (events != null && events.size() > 0) {
			Event event = events.firstElement();
			lastValidate = new Date(event.getPublishTime());
		}

		if (lastValidate.after(lastValidateError)) {
			overdueDate = new Date(lastValidate.getTime() + hfsCheckOverdueMS); 
		} else {
			overdueDate = new Date(lastValidateError.getTime() + hfsCheckOverdueMS);
		}
		
		if( now.after(overdueDate) ) {
			logger.fine("lastValidate = " + lastValidate + " hfsCheckOverdueMS = " + hfsCheckOverdueMS + " now = " + now);
			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
			eventData.setAttribute("lastHFSCheck", String.valueOf(lastValidate));
			try {
				eventService.publish(new Event(this, EventCodeConstants.DPN_HFSCHECK_OVERDUE /*EAUI_WARN_HFSCHECK_NOT_RECENT*/, eventSource, eventData));
			} catch ( Exception e ) {
				MCException.logException(e);
			}
			lastValidateError = now;
		}
	}
	
	/**
	 * Does nothing when the alert preference is false. While the last alert is younger than the
	 * interval it also returns without consulting the data tap. Any exception, including one from
	 * publish, is logged and swallowed.
	 */
	public void checkHfscheckAlertStatus() {
		try {
			Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
			
			boolean hfscheckFailureAlertsEnabled = prefs.getBoolean("data_integrity_alert_enabled", true);
			if(!hfscheckFailureAlertsEnabled) {
				return;
			}
			
			long hfscheckFailureAlertsIntervalMs = prefs.getLong("data_integrity_alert_interval_min", 30);
			// The preference is in minutes; the default 30 becomes 30 × 60,000 = 1,800,000 ms.
			hfscheckFailureAlertsIntervalMs *= (60*1000);
			
			Date nowTime = new Date();
			
			if(this.lastHfscheckFailureAlertTime != null) {
				Date alertNextTime = new Date(this.lastHfscheckFailureAlertTime.getTime() + 
						hfscheckFailureAlertsIntervalMs);
				
				if(alertNextTime.getTime() > nowTime.getTime()) {
					return;
				}
			}
			
			Vector<HfscheckFailureInfo> failures = this.dataTap.getHfscheckFailureAlerts();

			if((failures != null) && (failures.size() > 0)) {
				// The timestamp is set before publishing, so a failed publish still holds back the
				// next alert for a full interval.
				this.lastHfscheckFailureAlertTime = nowTime;
				// found HFSCHECK failure, publish alert
				XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
				// Only the first failure's checkpoint tag goes into the event, however many
				// failures are reported.
				HfscheckFailureInfo hfi = failures.firstElement();
				eventData.setAttribute("checkpoint", hfi.getCheckpoint());
				Event event = new Event(this, EventCodeConstants.DATA_INTEGRITY_ALERT /* EAUI_ERROR_CHECKPOINT_DATA_FAILURE */, 
						eventSource, eventData);
				eventService.publish(event);
			} else {
				// Clearing the timestamp when there are no failures lets a new failure raise an
				// alert on the very next update.
				this.lastHfscheckFailureAlertTime = null;
			}
		} catch( Exception e ) {
			MCException.logException(e);
		}
	}

	public void setDataTap(MCDataTap dataTap) {
		this.dataTap = dataTap;
	}
} // class CheckPointCache
