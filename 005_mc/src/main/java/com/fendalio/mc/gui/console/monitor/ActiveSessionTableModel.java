/*
 * Supplies the row model for an outline table of work-order sessions: each tree node carries a
 * WOStatus, and getTableInfo flattens it into an Object array indexed by the column constants,
 * which getValueFor reads one cell at a time. The same class holds static filter tests that
 * inFilteredSet chains together, reading their settings from a FilterBean through getFilter. It
 * also keeps static tallies of work orders by queue state, which callers clear with resetStates
 * and then fill by calling updateCounts once per work order. Elapsed and wait times are measured
 * against the server time last passed to setServerTime.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.constants.EventSourceEnum;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.gui.console.FilterSourceConstants;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOState;
import com.fendalio.mc.wo.WOStatus;

import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

import org.netbeans.swing.outline.RowModel;

public class ActiveSessionTableModel implements FilterConstants, ReportFilterConstants, FilterSourceConstants, RowModel {

    /**
     * CNT sizes the shared name and type arrays and sets the number of visible columns, so indexes
     * 0 to 22 are real columns.
     */
    private final static int CNT = 23;
    protected static Logger log = Logger.getLogger(ActiveSessionTableModel.class.getName());
    /**
     * colNames and colTypes are static, so every constructor call rewrites the same arrays that
     * all instances share.
     */
    protected static String[] colNames =  new String[CNT];
    protected static Class[]  colTypes =  new Class[CNT];

    // server time used as the reference for elapsed time calculations
    private long asOfMCSTimeMillis = 0;

    // these are just a bit of syntactic sugar to avoid using numbers in code
    public static final int STATUS = -1;
    public static final int ERRORCODE = 0;
    public static final int STARTTIME = 1;
    public static final int DURATION = 2;
    public static final int ENDTIME = 3;
    public static final int TYPE = 4;
    public static final int SERVER = 5;
    public static final int PROGRESS = 6;
    public static final int NEW = 7;
    public static final int CLIENT = 8;
    public static final int PARENT = 9;
    public static final int DOMAIN = 10;
    public static final int OS = 11;
    public static final int RELEASE = 12;
    public static final int PROXY = 13;
    public static final int SCHEDULED_START = 14;
    public static final int SCHEDULED_END = 15;
    public static final int ELAPSED_WAIT = 16;
    public static final int GROUP = 17;
    public static final int PLUGINID = 18;
    public static final int RECURRENCE = 19;
    public static final int SCHEDULEID = 20;
    public static final int ROOT = 21;
    public static final int WID = 22;
    /**
     * STATE, ALLOW_OVERTIME and OVERTIME_OPTION lie past CNT, in the three extra slots
     * getTableInfo allocates, so their data travels with the row without ever becoming a column.
     */
    public final int STATE = 23; // never gonna show this
    private final int ALLOW_OVERTIME = 24; // never gonna show this
    public static final int OVERTIME_OPTION = 25; // never gonna show this
    
    public static final int CID = 11;
    public static final int GID = 12;
    public static final int PID = 13;

    /**
     * Maps a work-order state code, written as a decimal string, to its display label; the static
     * block below fills it.
     */
    public static final Hashtable<String, String> states = new Hashtable<String, String>();
    /**
     * Maps each action code, written as a decimal string, to the description WOConstants gives for
     * it; testType looks up a work order's code here to match a filter that names a single type.
     */
    public static final Hashtable<String, String> types = new Hashtable<String, String>() {
        {
            put(String.valueOf(WOConstants.WO_ADHOC_BACKUP), WOConstants.getActionDescription(WOConstants.WO_ADHOC_BACKUP));
            put(String.valueOf(WOConstants.WO_SCHEDULED_BACKUP), WOConstants.getActionDescription(WOConstants.WO_SCHEDULED_BACKUP));
            put(String.valueOf(WOConstants.WO_RESTORE), WOConstants.getActionDescription(WOConstants.WO_RESTORE));
            put(String.valueOf(WOConstants.WO_VALIDATE), WOConstants.getActionDescription(WOConstants.WO_VALIDATE));
            put(String.valueOf(WOConstants.WO_REPL_SRC), WOConstants.getActionDescription(WOConstants.WO_REPL_SRC));
            put(String.valueOf(WOConstants.WO_REPL_DST), WOConstants.getActionDescription(WOConstants.WO_REPL_DST));
            put(String.valueOf(WOConstants.WO_EXPORT), WOConstants.getActionDescription(WOConstants.WO_EXPORT));
            put(String.valueOf(WOConstants.WO_UPGRADE), WOConstants.getActionDescription(WOConstants.WO_UPGRADE));
            put(String.valueOf(WOConstants.WO_CAPACITY_REP), WOConstants.getActionDescription(WOConstants.WO_CAPACITY_REP));
            put(String.valueOf(WOConstants.WO_IMPORT), WOConstants.getActionDescription(WOConstants.WO_IMPORT));
        }
    };

    public static final String FINISHED = "Finished";

    private String clname = getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    /**
     * Tallies by queue state are static, so all instances share them; they keep growing until
     * resetStates clears them.
     */
    private static int cntQueued = 0;
    private static int cntBacklogged = 0;
    private static int cntCompleted = 0;
    private static int cntRunning = 0;

    static {
        states.put(String.valueOf(WOConstants.WO_COMPLETED), FINISHED);
        states.put(String.valueOf(WOConstants.WO_ACTIVE), "Active");
        states.put(String.valueOf(WOConstants.WO_QUEUED), "Queued");

    }

    private FilterBean bean = null;

    /**
     * Fills the shared column types and names. If MCDateFormat cannot be loaded or initialised,
     * both errors are swallowed and TZ stays empty, so a header then reads "Start Time ()".
     */
    public ActiveSessionTableModel() {

        //class controls the sort order of the columns, so error code should be string, not int
        colTypes[ERRORCODE] = String.class;
        colTypes[PROGRESS] = Double.class;
        colTypes[TYPE] = String.class;
        colTypes[SERVER] = String.class;
        colTypes[STARTTIME] = Date.class;
        colTypes[DURATION] = String.class;
        colTypes[ENDTIME] = Date.class;
        colTypes[NEW] = Double.class;
        colTypes[ROOT] = String.class;
        colTypes[CLIENT] = String.class;
        colTypes[DOMAIN] = String.class;
        colTypes[OS] = String.class;
        colTypes[RELEASE] = String.class;
        colTypes[PROXY] = String.class;
        colTypes[PARENT] = String.class;
        colTypes[GROUP] = String.class;
        colTypes[PLUGINID] = String.class;
        colTypes[RECURRENCE] = RetentionTags.class;
        colTypes[SCHEDULEID] = String.class;
        colTypes[ActiveSessionTableModel.WID] = String.class;
        colTypes[SCHEDULED_START] = Date.class;
        colTypes[SCHEDULED_END] = Date.class;
        colTypes[ELAPSED_WAIT] = String.class;
        
        String TZ = "";
        try {
            TZ = MCDateFormat.getClientTimeZone();
        } catch(NoClassDefFoundError e) {
            
        } catch(ExceptionInInitializerError e1) {
            
        }

        colNames[ERRORCODE] = "Error Code";
        colNames[PROGRESS] = "Progress Bytes";
        colNames[TYPE] = "Type";
        colNames[SERVER] = "Server";
        colNames[STARTTIME] = "Start Time (" + TZ + ")";
        colNames[DURATION] = "Elapsed";
        colNames[ENDTIME] = "End Time (" + TZ + ")";
        colNames[NEW] = "New Bytes";
        colNames[ROOT] = "Dataset";
        colNames[CLIENT] = "Client";
        colNames[DOMAIN] = "Domain";
        colNames[OS] = "OS";
        colNames[RELEASE] = "Client Release";
        colNames[PROXY] = "Proxy";
        colNames[PARENT] = "Container";
        colNames[SCHEDULED_START] = "Sched. Start Time (" + TZ + ")";
        colNames[SCHEDULED_END] = "Sched. End Time (" + TZ + ")";
        colNames[ELAPSED_WAIT] = "Elapsed Wait";
        colNames[GROUP] = "Group";
        colNames[PLUGINID] = "Plug-in";
        colNames[RECURRENCE] = "Retention Tag";
        colNames[SCHEDULEID] = "Schedule";
        colNames[ActiveSessionTableModel.WID] = "WID";
        
    }

    /**
     * Casts the node to a tree node holding a WOStatus, rebuilds the whole row through
     * getTableInfo on every call, and returns slot col; a node whose user object is not a WOStatus
     * throws ClassCastException.
     */
    public Object getValueFor(Object node, int col) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
        WOStatus wo = (WOStatus) treeNode.getUserObject();
        TableInfo info = getTableInfo(wo);
        return info.data[col];
    }
    
    public void setValueFor(Object node, int column, Object value) {
        // not editable
    }
    
    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    /**
     * Returns CNT, 23, so the three hidden slots 23 to 25 are never offered as columns.
     */
    public int getColumnCount() {
        return colNames.length;
    }

    public String getColumnName(int column) {
        return colNames[column];
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Class<?> getColumnClass(int column) {
        return colTypes[column];
    }

    /**
     * Snapshot of the filter settings that the two-argument inFilteredSet reads; the fields are
     * stored as given, with no checks.
     */
    protected class Filter {
        FilterInfo group;
        FilterInfo client;
        FilterInfo domain;
        String plugin;
        String strStatus;
        String type;
        String source;
        String ddr;
        FilterInfo container;

        public Filter(FilterInfo group, FilterInfo client, FilterInfo domain, String plugin,
                            String strStatus, String type, String source, String ddr, FilterInfo container) {
            this.group = group;
            this.client = client;
            this.domain = domain;
            this.plugin = plugin;
            this.strStatus = strStatus;
            this.type = type;
            this.source = source;
            this.ddr = ddr;
            this.container = container;
        }
    }

    /**
     * Reads every setting from the bean given to setFilterBean; bean starts null, so calling this
     * before setFilterBean throws NullPointerException.
     */
    public Filter getFilter() {
        return new Filter(bean.getGroup(), bean.getClient(), bean.getDomain(), bean.getPlugin(),
                            bean.getStatus(), bean.getType(), bean.getSource(), bean.getDdrId(),
                            bean.getContainer());
    }

    public TableInfo getTableInfo(WOStatus wo) {
        // The array has three slots beyond the column count, 26 in all, so STATE, ALLOW_OVERTIME
        // and OVERTIME_OPTION can be stored at 23, 24 and 25.
        Object[] arr = new Object[getColumnCount()+3];
        TableInfo info = new TableInfo(false, arr, wo);

        // state
        int state = getQueueState(wo);
        info.data[STATE] = new Integer(state);

        // error code
        if (0 == wo.getErrorcode()) {
            if (wo.queryCancelPending()) {
                info.data[ERRORCODE] = new String("Canceling");
            } else {
                info.data[ERRORCODE] = new String("");
            }
        } else {
            info.data[ERRORCODE] = Integer.toString(wo.getErrorcode());
        }

        // data columns
        info.data[PROGRESS] = new Double(wo.getBytesProcessed());
        // Elapsed time is measured against the server time from setServerTime, which stays 0 until
        // that method is called.
        info.data[DURATION] = new Long(wo.getElapsedTime(asOfMCSTimeMillis));
        info.data[NEW] = new Double(wo.getPercentOfProcessedSent());
        // A missing version or proxy shows "N/A"; a present version gets a "v" prefix.
        info.data[RELEASE] = null != wo.getAppVersion() ? "v" + wo.getAppVersion() : "N/A";
        info.data[PROXY] = null != wo.getProxyName() ? wo.getProxyName() : "N/A";

        // A queued work order has not been activated, so its start column shows the scheduled
        // time; active and finished ones both show the activation date.
        if (state == WOConstants.WO_QUEUED) {
            info.data[STARTTIME] = wo.scheduled;
        } else if (state == WOConstants.WO_ACTIVE) {
            info.data[STARTTIME] = wo.getActivatedDate();
        } else {
            info.data[STARTTIME] = wo.getActivatedDate();
        }

       info.data[ELAPSED_WAIT] = new Long(wo.getElapsedWaitTime(asOfMCSTimeMillis));
       info.data[SCHEDULED_END] = new Long(wo.endStartTime);
       info.data[SCHEDULED_START] = wo.scheduled;
       info.data[ALLOW_OVERTIME] = wo.allowOvertime;
       info.data[OVERTIME_OPTION] = wo.getOvertimeOption();

        info.data[ENDTIME] = wo.getCompletedDate();
        
        info.data[TYPE] = new Integer(wo.getActionCode());
        info.data[SERVER] = wo.getServer();
        info.data[OS] = wo.getOS();
        info.data[CLIENT] = wo.getDisplayHost();
        info.data[DOMAIN] = stripClientNameFromDomain(wo);
        
        info.data[ROOT] = wo.getRoot();
        info.data[GROUP] = wo.groupName;
        info.data[PLUGINID] = wo.getPidDesc();
        info.data[SCHEDULEID] = wo.getSchedName();
        
        // The retention tag slot stays null when the work order has no tags.
        if (null != wo.getRetentionTags()) {
            info.data[RECURRENCE] = wo.getRetentionTags();
        }
        
        String widString = wo.getWID();
        info.data[ActiveSessionTableModel.WID] = widString;
        info.data[PARENT] = getParent(wo);
        
        info.wo = wo;

        return info;
    }

    /**
     * Returns getHleParentName(), or "N/A" when that is null; testContainer compares filter names
     * against this same value, so the column and the filter agree.
     */
    private static String getParent(WOStatus wo) {
        String parent = "N/A";
        if(wo.getHleParentName() != null)
        parent = wo.getHleParentName();
        return parent;
    }

    /**
     * Clears all four tallies together; call this before each pass of updateCounts so counts from
     * the previous pass do not carry over.
     */
    public static void resetStates() {
        cntCompleted = 0;
        cntRunning = 0;
        cntQueued = 0;
        cntBacklogged = 0;
    }
	/**
	 * Adds one work order to the tally for its queue state, and an undefined state adds nothing. A
	 * queued order whose getStartedGreenlist() is zero or less is also counted as backlogged, so
	 * the backlogged count never exceeds the queued count between resets.
	 */
	public static void updateCounts(WOStatus wos) {
		int state = getQueueState(wos);
		if (state == WOConstants.WO_COMPLETED) {
			cntCompleted++;
		} else if (state == WOConstants.WO_ACTIVE) {
			cntRunning++;
		} else if (state == WOConstants.WO_QUEUED) {
			cntQueued++;
			if (wos.getStartedGreenlist() <= 0) {
				cntBacklogged++;
			}
		}
	}

    // 4 = finished, 2 = active, 1 = queued, 0 = unknown
    public static int getQueueState(WOStatus wo) {
        // Completed date takes precedence over activation date, which takes precedence over queued
        // date; an order with both completed and activated set counts as completed, and one with
        // none of the three stays WO_UNDEFINED.
        int state = WOConstants.WO_UNDEFINED;
        if (null != wo.completed) { state = WOConstants.WO_COMPLETED; }
        else if (null != wo.getActivatedDate()) { state = WOConstants.WO_ACTIVE; }
        else if (null != wo.queued) { state = WOConstants.WO_QUEUED; }
        return state;
    }

    /**
     * Matches when the filter is "All Plugins", or when the work order's plug-in description
     * equals the description PluginCatalogUtils returns for the filter value.
     */
    private static boolean testPlugin(String s, WOStatus wo) {
        String desc = PluginCatalogUtils.getDescription(s);
        if (s == "All Plugins"){
            return true;
        }
        else if (wo.getPidDesc().equals(desc))
            return true;
        return false;
    }

    /**
     * Group filters match by action code: "All Backups & Restores" accepts ad hoc backup,
     * scheduled backup and restore, "All Backups" accepts the two backups, and the replication
     * filter accepts source and destination. When no group filter applies or none of its codes
     * hit, the code's description from types must equal the filter text.
     */
    private static boolean testType(String s, WOStatus wo) {
	if (s == "All Types") {
	    return true;
	} else if (s == "All Backups & Restores") {
	    int eCode = wo.getActionCode();
	    if (WOConstants.WO_ADHOC_BACKUP == eCode) return true;
	    if (WOConstants.WO_SCHEDULED_BACKUP == eCode) return true;
	    if (WOConstants.WO_RESTORE == eCode) return true;
	} else if (s == "All Backups") {
	    int eCode = wo.getActionCode();
	    if (WOConstants.WO_ADHOC_BACKUP == eCode) return true;
	    if (WOConstants.WO_SCHEDULED_BACKUP == eCode) return true;
	} else if (s == "All Replication Source & Destination") {
	    int eCode = wo.getActionCode();
	    if (WOConstants.WO_REPL_SRC == eCode) return true;
	    if (WOConstants.WO_REPL_DST == eCode) return true;
	}
        // now check for filter that selects a specific type
        Integer type = new Integer(wo.getActionCode());
        String strType = types.get(type.toString());
        if (strType != null && strType.equals(s))
            return true;
        return false;
    }

    /**
     * Matches on "All Statuses", or when the label of the work order's state equals the filter
     * text.
     */
    private static boolean testStatus(String s, WOStatus wo) {
        if (s == "All Statuses" || wo.getState().getLabel().equals(s))
            return true;
        return false;
    }

    /**
     * Matches on ALL_GROUPS_INFO, and also when either the filter name or the work order's group
     * name is null. Otherwise the filter name must equal the name PolicyIdentifier extracts from
     * the group name.
     */
    private static boolean testGroup(FilterInfo s, WOStatus wo) {
        
        if (s == FilterConstants.ALL_GROUPS_INFO){
            return true;
        }
        if (s.name != null && wo.groupName != null) {            
            String groupName = PolicyIdentifier.extractNameFromFqName(wo.groupName);
            return (s.name.equals(groupName));
        }
        return true;
    }

    /**
     * For replication backup actions the display host is compared with the filter's getGsaName(),
     * and for all others with its name; a null display host matches only when all clients are
     * selected.
     */
    private static boolean testClient(FilterInfo s, WOStatus wo) {
        if (s == FilterConstants.ALL_CLIENTS_INFO) {
            return true;
        } else if (WOConstants.isReplicateBackup(wo.getActionCode())) {
            return (wo.getDisplayHost() != null && wo.getDisplayHost().equals(s.getGsaName()));
        } else {
            return (wo.getDisplayHost() != null && wo.getDisplayHost().equals(s.name));
        }
    }

    /**
     * Compares the normalised domain from stripClientNameFromDomain with the filter name, so a
     * filter named "/N/A" selects work orders that have no domain.
     */
    private static boolean testDomain(FilterInfo s, WOStatus wo) {
        if (s == FilterConstants.ALL_DOMAINS_INFO)
            return true;
        String str = stripClientNameFromDomain(wo);
        if(str.equals(s.name))
        return true;
        return false;
    }

    /**
     * Matches on ALL_CONTAINERS_INFO, or when the parent name from getParent, "N/A" when absent,
     * equals the filter name.
     */
    private static boolean testContainer(FilterInfo s, WOStatus wo) {
        if (s == FilterConstants.ALL_CONTAINERS_INFO)
            return true;
        return (getParent(wo).equals(s.name));
    }

    // boolean test for all sources || ddr name OR fendalio source
    private static boolean testSourceAndDdr(String source, String ddr, WOStatus wo) {

        if (source == "All Sources") {
            // check against ALL
            return true;
        }
        // not checked yet, so test against available filter and workorder settings
        String strSource = wo.getServer().toString();
        // For the Fendalio source, a server string that is empty or equals ServerEnum.FENDALIO
        // matches. For any other source the server must be ServerEnum.DDR, and the DDR filter must
        // be "All Systems" or equal the work order's non-empty DDR id; every other case falls
        // through to false.
        if (source.equals(EventSourceEnum.FENDALIO.toString())) {
            if (null == strSource || 0 == strSource.length() || strSource.equals(ServerEnum.FENDALIO.toString()))
                return true;
        } else {
            // DDR source
            if (null != strSource && 0 < strSource.length() && strSource.equals(ServerEnum.DDR.toString())) {
                if (ddr == "All Systems") {
                    // checked against ALL
                    return true;
                } else {
                    // not testing ALL
                    // now make sure the ddr in the filter matches the ddr in the activity
                    String strDdr = wo.getDdrId();
                    if (null != strDdr && 0 < strDdr.length() && strDdr.equals(ddr))
                        return true;
                }
            }
        }
        return false;
    }

    // Get the display name of the domain with the client name stripped
    public static String stripClientNameFromDomain(WOStatus wo) {

        // Example: a result of "/hosts/N/A" collapses to "/N/A", the same label a null result
        // gets, so the column and testDomain treat both cases alike.
        String dommain = DPNUtils.stripClientNameFromDomain(wo.getDomain(), wo.getHost());
        // if domain is null or end of name is "/N/A"
        // set domain as "/N/A" 
        if(dommain == null || dommain.endsWith("/N/A"))
            dommain = "/N/A";
        
        return dommain;
    }

    /**
     * Runs the plug-in, domain, client, type, status and group tests in that order and stops at
     * the first miss; container, source and DDR are not checked here.
     */
    public boolean inFilteredSet(FilterInfo group, FilterInfo domain, FilterInfo client, String plugin, String type, String status,
                                    WOStatus wo) {

        if (testPlugin(plugin, wo) && testDomain(domain, wo) && testClient(client, wo) && testType(type, wo)
                && testStatus(status, wo) && testGroup(group, wo))
            return true;
        return false;
    }

    /**
     * Runs all eight tests in order and stops at the first failure; a work order is in the set
     * only if every test passes.
     */
    public boolean inFilteredSet(Filter filter, WOStatus wo) {
        if (testPlugin(filter.plugin, wo) && testDomain(filter.domain, wo) && testClient(filter.client, wo) && testType(filter.type, wo) &&
                testStatus(filter.strStatus, wo) && testContainer(filter.container, wo) && testGroup(filter.group, wo) &&
                testSourceAndDdr(filter.source, filter.ddr, wo)) {
            return true;
        }
        return false;
    }

    public static int getQueuedStateCnt() {
        return cntQueued;
    }

    /**
     * An instance method, yet it returns the static backlog tally shared by all instances.
     */
    public int getBackloggedStateCnt() {
	return cntBacklogged;
    }

    public static int getCompletedStateCnt() {
        return cntCompleted;
    }

    public static int getActiveStateCnt() {
        return cntRunning;
    }

    public void setFilterBean(FilterBean bean) {
        this.bean = bean;
    }
    
    /**
     * Finds the WOState whose label equals status and returns its code.
     */
    public static int getWOStatus(String status) {
        return WOState.valueOfLabel(status).getCode();
    }

    /**
     * Sets the reference time for the elapsed and wait values in later getTableInfo calls; rows
     * already built keep their old values.
     */
    public void setServerTime(long serverTime) {
        asOfMCSTimeMillis = serverTime;
    }

}
