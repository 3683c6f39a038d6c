/*
 * Derives one overall status code for a DPN from each node's state, runlevel, access mode,
 * dispatcher flag and disk reports, and publishes events when that code or a node's code changes.
 * update walks each module's nodestatus entries and classifies each node in parseNodeStateInfo,
 * which accumulates counters and flags in instance fields. It compares each node with its
 * counterpart in the previous snapshot, then calls calculateState to fold the fields into one
 * code. The setters overwrite the same fields and then call calculateState, so all paths share one
 * set of mutable fields and the most recent call decides the result. Events go through an event
 * service looked up in the container; without it the code is still computed but nothing is
 * published.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.cm.DiskInfo;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.ModuleInfo;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.logging.Logger;

/**
 * This class provides tools to calculate the state of a DPN based on the
 * runlevel and accessmode of its nodes
 */

public class DPNState
{
	/**
	 * Status codes double as indexes into description and are compared numerically by the can and
	 * get methods, so their values matter; 12 and 13 sit above the contiguous range 0 to 11.
	 */
	public static final int UNKNOWN					= 0;
	public static final int UNSUPPORTED				= 1;
	public static final int INACTIVE				= 2;
	public static final int DDR_INACTIVE			= 12;
	public static final int DDR_UNRESPONSIVE		= 13;
	public static final int OFFLINE					= 3;
	public static final int SUSPENDED				= 4;
	public static final int ADMIN_READONLY			= 5;
	public static final int ADMIN_ONLY				= 6;
	public static final int READONLY				= 7;
	public static final int SYNC					= 8;
	public static final int ADMIN					= 9;
	public static final int FULLACCESS				= 10;
	/**
	 * Same value as FULLACCESS; parseNodeStateInfo uses this name as the per-node code for a
	 * fullaccess node.
	 */
	public static final int ACTIVE					= 10;
	public static final int DEGRADED				= 11;

    /**
     * Matched exactly and case-sensitively against each node's runlevel attribute in
     * parseNodeStateInfo.
     */
    public static final String RUNLEVEL_SHUTDOWN = "shutdown";
    public static final String RUNLEVEL_BOOT = "boot";
    public static final String RUNLEVEL_CONNECT = "connect";
    public static final String RUNLEVEL_VALIDATE = "validate";
    public static final String RUNLEVEL_STARTUP = "startup";
    public static final String RUNLEVEL_SYNC = "sync";
    public static final String RUNLEVEL_RUNNING = "running";
    public static final String RUNLEVEL_ADMIN = "admin";
    public static final String RUNLEVEL_FULLACCESS = "fullaccess";

	/**
	 * Each mask holds every bit of the next one down: NORMAL contains ADMIN, which contains SYNC.
	 * parseNodeStateInfo therefore tests them from widest to narrowest, and a node lands in the
	 * first mask whose bits are all set. READONLY is zero, so its test matches any access mode
	 * value.
	 */
	public static final long ACCESS_MASK_NORMAL	= 0x700070007L;
	public static final long ACCESS_MASK_ADMIN = 0x700070000L;
	public static final long ACCESS_MASK_SYNC = 0x700000000L;
	public static final long ACCESS_MASK_READONLY = 0;

	/**
	 * Indexed by status code, so the last two entries must stay at positions 12 and 13 to match
	 * the DDR constants; getState(String) relies on each text being unique.
	 */
	private static final String[] description =
	{
		"Unknown State",
		"Unsupported gsan version",
		"Inactive",
		"Node Offline",
		"Suspended",
		"Admin Read Only",
		"Admin Only",
		"Read Only",
		"Synchronizing",
		"Admin",
		"Full Access",
		"Degraded",
		"Data Domain System Inactive",
		"Data Domain System Unresponsive",
	};

	/**
	 * Set only by setDpnInactive; resetDPNStateVariables leaves it alone, so once true it forces
	 * INACTIVE through later updates until cleared.
	 */
	private boolean					dpnInactive			= false;
	private boolean					accessmodeFullAccess	= false;
	private boolean					accessmodeAdmin		= false;
	private boolean					accessmodeSync		= false;
	private boolean					accessmodeReadOnly	= false;
	private boolean					gsanUnsupported		= false;	// GSAN version does not support MCS

	private boolean					runlevelStartup		= false;	// any runlevel other than admin or fullaccess
	private boolean					runlevelAdmin		= false;
	private boolean					runlevelFullAccess	= false;
	
	/**
	 * Counters rebuilt from zero on each update; parseNodeStateInfo increments them while
	 * classifying nodes and calculateState reads them.
	 */
	private int						nodeCount			= 0;
	private int						writeNodeCount		= 0;
	private int						readNodeCount		= 0;
	private int						suspendNodeCount	= 0;
	private int						offlineNodeCount	= 0;
	private int						suspendedDiskCount	= 0;
	private int						moduleCount			= 0;

	/**
	 * Last computed code; calculateState compares the new code against it to decide whether a DPN
	 * change event is due.
	 */
	private int state = UNKNOWN;

	private EventServiceAPI eventService;
	private EventSource eventSource;

	private DPNProxyService dpnService;

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Constructor.
	 */
	public DPNState(DPNProxyService dpn)
	{
		this.dpnService = dpn;
		this.eventService = null;
		this.eventSource = null;

		// If the container lookup or the event source creation throws, eventService is forced to
		// null, so the object still computes states but publishes nothing; dpnService is kept
		// either way.
		try
		{
			ServiceContainerImpl mcsContainer = ServiceContainerImpl.getInstance();
			this.eventService = (EventServiceAPI)mcsContainer.getService("com.fendalio.mc.event.EventService");
			this.eventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
		}
		catch (Exception ex)
		{
			MCException.logException(ex);
			this.eventService = null;
		}
	}

	/**
	 * Constructor.
	 */
	public DPNState()
	{
		// dpnService stays null too, and with eventService null no events are published.
		this.eventService = null;
		this.eventSource = null;
	}

	/**
	 * Returns state of DPN.
	 */
	public int getState()					{ return this.state; }

	/**
	 * Reverse of getDescription, returning the index of the exact, case-sensitive text. For
	 * example "Read Only" gives 7, and any text not in the table, including null, gives -1.
	 */
	public static int getState(String state) {
		for(int i = 0; i < description.length; i++) {
			if(description[i].equals(state))
				return i;
		}
		
		return -1;
	}
	/**
	 * Returns textual description of DPN state.
	 */
	public static String getDescription(int state)
	{
		// Out-of-range codes fall back to entry 0, so getDescription(-1) and getDescription(14)
		// both return "Unknown State".
		if (!isValid(state))
			return description[0];
		return description[state];
	}

	/**
	 * check if the state is within the valid range
	 */
	public static boolean isValid(int state)
	{
		// Accepts 0 through 11 plus 12 and 13, which together cover exactly the description
		// indexes 0 through 13.
		return (state <= DPNState.DEGRADED && state >= 0) ? true : (state == DPNState.DDR_INACTIVE) ? true : (state == DPNState.DDR_UNRESPONSIVE) ? true : false;
	}

	public int getNodeCount()				{ return this.nodeCount;			}
	/**
	 * The comparison is numeric, so DEGRADED (11) and the DDR codes (12, 13) pass as well as
	 * FULLACCESS; under OFFLINE the count gathered from the nodes still online is reported.
	 */
	public int getWriteNodeCount()			{ return (this.state < DPNState.FULLACCESS && this.state != DPNState.OFFLINE) ? 0 : this.writeNodeCount;	}
	/**
	 * Same rule with READONLY (7) as the floor, so SYNC, ADMIN and higher codes report their
	 * readers too.
	 */
	public int getReadNodeCount()			{ return (this.state < DPNState.READONLY && this.state != DPNState.OFFLINE) ? 0 : this.readNodeCount;		}
	public int getOfflineNodeCount()		{ return this.offlineNodeCount;		}
	public int getModuleCount()				{ return this.moduleCount;			}
	/**
	 * User writes need both a permitting state and at least one node that matched the full NORMAL
	 * mask; canRootWrite needs no node count at all.
	 */
	public boolean canUserWrite()			{ return (this.state >= DPNState.FULLACCESS || this.state == DPNState.OFFLINE) && this.writeNodeCount > 0; }
	public boolean canRootWrite()			{ return (this.state >= DPNState.ADMIN_ONLY || this.state == DPNState.OFFLINE); }
	/**
	 * Under OFFLINE, reads are allowed only if at least one node counted as a reader, meaning an
	 * online, unsuspended fullaccess node.
	 */
	public boolean canUserRead()			{ return (this.state >= DPNState.READONLY || (this.state == DPNState.OFFLINE && this.readNodeCount > 0)); }
	public boolean canRootRead()			{ return (this.state >= DPNState.ADMIN_READONLY || (this.state == DPNState.OFFLINE && this.readNodeCount > 0)); }

	public void setDpnInactive (boolean dpnInactive) {
		// Recomputes at once, so the change to or from INACTIVE and its event happen at this call
		// rather than at the next update.
		this.dpnInactive = dpnInactive;
		calculateState(null);
	}
	
	
	/**
	 * default values for a ready but readOnly DPN are:
	 * accessmodeFullAccess = false			(so writeNodeCount => 0 and ...canUserWrite() => false)
	 * accessmodeAdmin = false
	 * accessmodeSync = false
	 * accessmodeReadOnly = true
	 * gsanUnsupported = false			(supported gsan assumed)
	 * runlevelStartup = false			(no legacy runlevels)
	 * runlevelAdmin = false			(to avoid ADMIN and ADMIN_READ states)
	 * runlevelFullAccess = true
	 * nodeCount = x
	 * writeNodeCount = 0
	 * readNodeCount = x
	 * suspendNodeCount = 0
	 * offlineNodeCount = 0			(diff than the above and canUserRead() => true)
	 * suspendedDiskCount = 0			(no suspended disks assumed)
	 * moduleCount = x
	 */
	public void setDpnReadOnly (boolean dpnReadOnly) {
		// Both branches rebuild every flag and counter from the current nodeCount and moduleCount
		// and clear the offline, suspended and disk counts; dpnInactive is untouched, so INACTIVE
		// still wins. With nodeCount 4, false gives 4 writers and FULLACCESS. True gives 0
		// writers, 4 readers and the readonly flag, so calculateState reaches READONLY.
		if (!dpnReadOnly) { // set to "normal" values
			setNodelistValues(true, false, false, false, false, false, false, true, this.nodeCount, this.nodeCount, this.nodeCount, 0, 0, 0, this.moduleCount);
		} else { // set read only values
			setNodelistValues(false, false, false, true, false, false, false, true, this.nodeCount, 0, this.nodeCount, 0, 0, 0, this.moduleCount);
		}
	}
	
	/**
	 * Replaces every classification input in one call without any node parsing, then recomputes
	 * and may publish a DPN change event.
	 */
	public void setNodelistValues (boolean accessmodeFullAccess, boolean accessmodeAdmin, boolean accessmodeSync, boolean accessmodeReadOnly,
		boolean gsanUnsupported, boolean runlevelStartup, boolean runlevelAdmin, boolean runlevelFullAccess,
		int nodeCount, int writeNodeCount, int readNodeCount, int suspendNodeCount, int offlineNodeCount, int suspendedDiskCount, int moduleCount)
	{
		this.accessmodeFullAccess = accessmodeFullAccess;
		this.accessmodeAdmin = accessmodeAdmin;
		this.accessmodeSync = accessmodeSync;
		this.accessmodeReadOnly = accessmodeReadOnly;
		this.gsanUnsupported = gsanUnsupported;
		this.runlevelStartup = runlevelStartup;
		this.runlevelAdmin = runlevelAdmin;
		this.runlevelFullAccess = runlevelFullAccess;
		this.nodeCount = nodeCount;
		this.writeNodeCount = writeNodeCount;
		this.readNodeCount = readNodeCount;
		this.suspendNodeCount = suspendNodeCount;
		this.offlineNodeCount = offlineNodeCount;
		this.suspendedDiskCount = suspendedDiskCount;
		this.moduleCount = moduleCount;
		calculateState(null);
	}
	
	/**
	 * update dpn state from nodelist
	 */
	public void update(DpnInfo dpnInfo, DpnInfo prevDpnInfo)
	{
		this.logger.fine("starting update");

		// Clears the previous run's counters and flags first, because parseNodeStateInfo only ever
		// increments or sets them.
		resetDPNStateVariables();

		// A null snapshot sets INACTIVE directly without calling calculateState, so no DPN change
		// event is published here; dpnInactive keeps its value and the counters stay at zero.
		if (dpnInfo == null) {
			this.logger.fine("dpnInfo == null");
			this.state = INACTIVE;
			return;
		}

		/*
		 * foreach module
		 */

		Iterator<ModuleInfo> prevModuleIterator = null;
		// Modules are paired with the previous snapshot by position: the n-th current module is
		// compared with the n-th previous module, not matched by id.
		Iterator<ModuleInfo> moduleIterator = dpnInfo.getModulesIterator();
		if (moduleIterator != null) {		
			if (prevDpnInfo != null) {
				prevModuleIterator = prevDpnInfo.getModulesIterator();
			}

			while (moduleIterator.hasNext()) {
				this.moduleCount++;

				ModuleInfo currMi = moduleIterator.next();

				/*
				 * foreach nodestatus
				 */

				SortedSet<NodestatusInfo> nodestatusSet = currMi.getNodestatus();
				// Fetched once per current module, even when that module has no nodestatus set,
				// which keeps the previous iterator advancing in step with the current one.
				Map<String, NodestatusInfo> nodestatusPrevMap = getNextNodestatusMap(prevModuleIterator);

				if (nodestatusSet != null) {
					Iterator<NodestatusInfo> nsIt = nodestatusSet.iterator();
					while (nsIt.hasNext())
					{
						this.nodeCount++;
	
						NodestatusInfo currNi = nsIt.next();
						
						/* parse node state info (node.level attribute) */					
						currNi.setNodeState(parseNodeStateInfo(currNi));
						
						/* test if nodestatus state changed */
						NodestatusInfo prevNi = nodestatusPrevMap.remove(currNi.getId());
						// The node was removed from the map just before, so each previous entry is
						// used at most once; a node missing from the previous module yields null,
						// which testNodestatusChanged treats as new.
						testNodestatusChanged(prevNi, currNi);
					}
				} else {
					this.logger.fine("nodestatusSet == null");
				}
			}
		}

		// Derives the overall code from the counters just gathered and also records it on the
		// snapshot.
		calculateState(null);
		dpnInfo.setState(this.state);
	}

	/**
	 * Returns textual representation of DPN state.
	 */
	public String toString()
	{
		return getDescription(this.state);
	}

	/**
	 * Using the current counts and flags we derive the state of the dpn. Also
	 * we compare the old and the new states and send event if they are different.
	 *
	 * @param evData if event has to be generated this parameter may contain
	 * dynamic values like failure_count.
	 */
	private void calculateState(XMLEventData evData)
	{
		int oldState = this.state;

		// Checks run in priority order and the first match wins: inactive, unsupported version,
		// any offline node, any suspended disk, all readers suspended, then runlevel. For example,
		// one offline node among eight gives OFFLINE even if the others are at fullaccess. A
		// suspended node gives SUSPENDED only when no node counts as a reader.
		if (this.dpnInactive)
			this.state = INACTIVE;
		else if (this.gsanUnsupported)
			this.state = UNSUPPORTED;
		else if (this.offlineNodeCount > 0)
			this.state = OFFLINE;
		else if (this.suspendedDiskCount > 0)
			this.state = DEGRADED;
		else if (this.readNodeCount == 0 && this.suspendNodeCount > 0)
			this.state = SUSPENDED;
		else if (this.runlevelStartup)
			this.state = ADMIN_READONLY;
		else if (this.runlevelAdmin)
		{
			if (this.accessmodeReadOnly)
				this.state = ADMIN_READONLY;
			else
				this.state = ADMIN_ONLY;
		}
		else if (this.runlevelFullAccess)
		{
			// Within the fullaccess runlevel the widest access across nodes decides, so one
			// writable node makes the DPN FULLACCESS even if others are only admin or sync.
			if (this.writeNodeCount > 0)
				this.state = FULLACCESS;
			else if (this.accessmodeAdmin)
				this.state = ADMIN;
			else if (this.accessmodeSync)
				this.state = SYNC;
			else if (this.accessmodeReadOnly)
				this.state = READONLY;
		}
		else
			this.state = UNKNOWN;

		this.logger.fine("DPNState = " + this.state + " = " + this);
		this.logger.fine(
			"dpnInactive = " + this.dpnInactive + "\n" +
			"accessmodeFullAccess = " + this.accessmodeFullAccess + "\n" +
			"accessmodeAdmin = " + this.accessmodeAdmin + "\n" +
			"accessmodeSync = " + this.accessmodeSync + "\n" +
			"accessmodeReadOnly = " + this.accessmodeReadOnly + "\n" +
			"gsanUnsupported = " + this.gsanUnsupported + "\n" +
			"nodeCount = " + this.nodeCount + "\n" +
			"writeNodeCount = " + this.writeNodeCount + "\n" +
			"readNodeCount = " + this.readNodeCount + "\n" +
			"suspendNodeCount = " + this.suspendNodeCount + "\n" +
			"suspendedDiskCount = " + this.suspendedDiskCount + "\n" +
			"moduleCount = " + this.moduleCount);

		// Did state change?
		if (oldState != this.state && this.eventService != null)
		{
			// Reached only on an actual change with an event service present; the state field
			// itself was updated either way.
			this.logger.fine("The dpn changed state from " + oldState + " to " + this.state);

			XMLEventData.Entry[] entries = new XMLEventData.Entry[] {};
			XMLEventData eventData = new XMLEventData(entries);
			// Caller-supplied data replaces the empty default so its attributes travel with the
			// event, and the old and new state attributes are then added to it.
			if (null != evData) {
				eventData = evData;
			}

	
			eventData.setAttribute("old_state", getDescription(oldState));
			eventData.setAttribute("new_state", getDescription(this.state));
	
			int eventCode;
			// The event code follows the direction of change: entering INACTIVE, leaving INACTIVE
			// (with the new status attached), or any other change.
			if (this.state == INACTIVE) {
				eventCode = EventCodeConstants.STATE_DPN_INACTIVE; // dpn became inactive

				if (this.dpnService != null) {
					eventData.setAttribute("last_contact", this.dpnService.getLastDpnContact().toString());
					eventData.setAttribute("failure_count", String.valueOf(this.dpnService.getPollingCommandFailureCount()));
				}
			}
			else if (oldState == INACTIVE) {
				eventCode = EventCodeConstants.STATE_DPN_ACTIVE; // dpn became active again
				eventData.setAttribute("status", getDescription(this.state));
			}
			else {
				eventCode = EventCodeConstants.STATE_DPN_CHANGED; // dpn status changed
			}
		
			Event event = new Event(this, eventCode, this.eventSource, eventData);
			// A failed publish is only logged; the new state is kept and the event is not retried.
			try {
				this.eventService.publish(event);
			}
			catch (Exception ex) {
				MCException.logException(ex);
			}
		}
	}


	/**
	 * Resets every counter and flag that parseNodeStateInfo builds up, but leaves dpnInactive and
	 * state as they are.
	 */
	private void resetDPNStateVariables()
	{
		/* reset all variables */
		this.moduleCount = 0;
		this.nodeCount = 0;
		this.writeNodeCount = 0;
		this.readNodeCount = 0;
		this.suspendNodeCount = 0;
		this.offlineNodeCount = 0;
		this.suspendedDiskCount = 0;
		this.runlevelStartup = false;
		this.runlevelAdmin = false;
		this.runlevelFullAccess = false;
		this.accessmodeFullAccess = false;
		this.accessmodeAdmin = false;
		this.accessmodeSync = false;
		this.accessmodeReadOnly = false;
		this.gsanUnsupported = false;
	}

	
	/**
	 * parses node level attribute and return node state
	 */
	private int parseNodeStateInfo (NodestatusInfo ni) {
		/* begin parsing node state info */
		String state = ni.getState();
		// A missing state counts as offline. This check runs first, so an offline node returns
		// before its runlevel, access mode or disks are examined.
		if (state == null || state.equals("OFFLINE"))	// treat NULL state as OFFLINE
		{
			this.offlineNodeCount++;
			return DPNState.OFFLINE;
		}

		// Nodes with a missing runlevel or accessmode, or with an unrecognized state, return
		// UNKNOWN without touching any counter, so they add only to nodeCount.
		if (ni.getRunlevel() == null) {
			this.logger.warning("runlevel attribute is missing for node " + ni.getId());
			return DPNState.UNKNOWN;
		}
		
		if (ni.getAccessmode() == null) {
			this.logger.warning("accessmode attribute is missing for node " + ni.getId());
			return DPNState.UNKNOWN;
		}
		
		if (!state.equals("ONLINE"))
		{
			this.logger.warning("unknown state = \"" + state + "\" for node " + ni.getId());
			return DPNState.UNKNOWN;
		}
		
		// Suspended dispatchers are counted and returned before runlevel parsing, so such nodes
		// never count as readers or writers.
		if (ni.getDispatcher_suspended())
		{
			this.suspendNodeCount++;
			return DPNState.SUSPENDED;
		}
		
		int nodeState = DPNState.UNKNOWN;
		
		// get new accessmode
		long accessmode = ni.getAccessmodebinary();

		// get new runlevel
		String runlevel = ni.getRunlevel();
		// Worked case: runlevel fullaccess with an access mode holding all NORMAL bits gives
		// ACTIVE and counts one reader and one writer. An access mode with the ADMIN bits but not
		// all NORMAL bits gives ADMIN and counts only a reader.
		if (runlevel.equals(DPNState.RUNLEVEL_FULLACCESS))
		{
			this.readNodeCount++;
			this.runlevelFullAccess = true;
			nodeState = DPNState.ACTIVE;
			if ((accessmode & ACCESS_MASK_NORMAL) == ACCESS_MASK_NORMAL)
			{
				this.writeNodeCount++;
				this.accessmodeFullAccess = true;
			}
			else if ((accessmode & ACCESS_MASK_ADMIN) == ACCESS_MASK_ADMIN)
			{
				 nodeState = DPNState.ADMIN;
				this.accessmodeAdmin = true;
			}
			else if ((accessmode & ACCESS_MASK_SYNC) == ACCESS_MASK_SYNC)
			{
				 nodeState = DPNState.SYNC;
				this.accessmodeSync = true;
			}
			else if ((accessmode & ACCESS_MASK_READONLY) == ACCESS_MASK_READONLY)
			{
				 nodeState = DPNState.READONLY;
				this.accessmodeReadOnly = true;
			}
		}
		else if (runlevel.equals(DPNState.RUNLEVEL_ADMIN))
		{
			// Admin-runlevel nodes are never counted as readers; without the full ADMIN bits they
			// drop to ADMIN_READONLY.
			this.runlevelAdmin = true;
			nodeState = DPNState.ADMIN_ONLY;
			if ((accessmode & ACCESS_MASK_ADMIN) != ACCESS_MASK_ADMIN)
			{
				nodeState = DPNState.ADMIN_READONLY;
				this.accessmodeReadOnly = true;
			}
		}
		else if (runlevel.equals(DPNState.RUNLEVEL_SHUTDOWN)
				|| runlevel.equals(DPNState.RUNLEVEL_BOOT)
				|| runlevel.equals(DPNState.RUNLEVEL_CONNECT)
				|| runlevel.equals(DPNState.RUNLEVEL_VALIDATE)
				|| runlevel.equals(DPNState.RUNLEVEL_STARTUP)
				|| runlevel.equals(DPNState.RUNLEVEL_SYNC)
				|| runlevel.equals(DPNState.RUNLEVEL_RUNNING))
		{
			// Other known runlevels map to ADMIN_READONLY for the node and set the startup
			// runlevel flag.
			nodeState = DPNState.ADMIN_READONLY;
			this.runlevelStartup = true;
		}
		// see if disk within node is suspended and set nodeState to DPNState.DEGRADED
		SortedSet<DiskInfo> disks = ni.getDisks();
		// Disks are checked for every online, unsuspended node, including one whose runlevel
		// matched no known string and so stayed UNKNOWN. Any suspended disk overrides the node
		// code with DEGRADED, while counters and flags set above remain.
		Iterator<DiskInfo> diskIt = disks.iterator();
		while(diskIt.hasNext())
		{
			DiskInfo di = diskIt.next();
			// see if disk state is suspended
			String diskState = di.getState();
			// The match is exact and case-sensitive, and each suspended disk adds one, so a node
			// with two suspended disks adds two.
			if(diskState != null && diskState.equals("suspended"))
			{
				this.suspendedDiskCount++;
				nodeState = DPNState.DEGRADED;
			}
		}
		/* end parsing node state info */
		
		return nodeState;
	}


	/**
	 * test if nodestatus changed
	 */
	private void testNodestatusChanged(NodestatusInfo niPrevious, NodestatusInfo niCurrent)
	{
		// A null current entry cannot produce an event; it is only logged, with the previous id
		// when one is known.
		if (niCurrent == null) {
			String id = null;
			if (niPrevious != null) {
				id = niPrevious.getId();
			}
			this.logger.severe("niCurrent == null for node " + ((id != null) ? id : "UNKNOWN"));
			return;
		}
					
		// Events fire only when the node is new or its code differs from the previous snapshot,
		// and only for OFFLINE or DEGRADED; a new node reports its old state as "Unknown State".
		if (niPrevious == null || (niPrevious != null && niPrevious.getNodeState() != niCurrent.getNodeState())) {
			int prevState = DPNState.UNKNOWN;
			if (niPrevious == null) {
				this.logger.fine("niPrevious == null for node " + niCurrent.getId());
			}
			else {
				this.logger.fine(niCurrent.getId() + " changed state from " + niPrevious.getNodeState() + " to " + niCurrent.getNodeState());
				prevState = niPrevious.getNodeState();
			}
			if (niCurrent.getNodeState() == DPNState.OFFLINE) {
				publishStatusEvent(EventCodeConstants.STATE_NODE_OFFLINE, niCurrent.getId(), prevState, niCurrent.getNodeState()); // node offline
			}
			else if (niCurrent.getNodeState() == DPNState.DEGRADED) {
				publishStatusEvent(EventCodeConstants.STATE_DISK_SUSPENDED, niCurrent.getId(), prevState, niCurrent.getNodeState()); // node degraded
			}
		} else {
			// Logs the raw state string here, not the derived node code.
			this.logger.fine(niCurrent.getId() + " state remained " + niCurrent.getState());
		}
	}


	/**
	 * Advances the previous module iterator and maps that module's nodestatus entries by node id.
	 */
	private Map<String, NodestatusInfo> getNextNodestatusMap(Iterator<ModuleInfo> prevModuleIterator)
	{
		// Returns an empty map when there is no previous snapshot, no module left at this
		// position, or no nodestatus set, so every current node then looks new.
		HashMap<String, NodestatusInfo> map = new HashMap<String, NodestatusInfo>();
		if (prevModuleIterator != null) {
			if (prevModuleIterator.hasNext()) {
				ModuleInfo mi = prevModuleIterator.next();
				if (mi != null) {
					SortedSet<NodestatusInfo> nodestatusSet = mi.getNodestatus();
					if (nodestatusSet != null) {
						Iterator<NodestatusInfo> nsIt = nodestatusSet.iterator();
						while (nsIt.hasNext())
						{
							NodestatusInfo ni = nsIt.next();
							// Keyed by node id; if an id repeats, the last entry seen is kept.
							map.put(ni.getId(), ni);
						}
					}
				}
			}
		}
		return map;
	}


	private void publishStatusEvent(int eventCode, String id, int prevState, int currState)
	{
		XMLEventData.Entry[] entries = new XMLEventData.Entry[] {};
		XMLEventData eventData = new XMLEventData(entries);
		eventData.setAttribute("node_id", id);
		eventData.setAttribute("old_state", getDescription(prevState));
		eventData.setAttribute("new_state", getDescription(currState));
		// A fresh source per event lets the hardware id be set for this node without altering the
		// shared eventSource.
		EventSource localEventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
		Event event = new Event(this, eventCode, localEventSource, eventData);
		try {
			// The hardware id lookup and the publish share one try, so if the node cannot be found
			// in the service's current DpnInfo, the event is dropped and only the exception is
			// logged.
			localEventSource.setHardwareId(this.dpnService.getDpnInfo().getNode(id).getHardwareId());
			this.eventService.publish(event);
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}
	}
}
