/*
 * Holds one status snapshot of a DPN, read from a "dpn" XML element, and offers flat accessors
 * over it. The constructor reads the element's counters and flags, then hands each known child
 * element to its own parser: modules go into a sorted set, and gcstatus, cpstatus, hfscheckstatus
 * and gsanconfig each fill a single nested object. Most get/set pairs just forward to the nested
 * garbage-collection, gsan-config and forecast objects. The setters create those objects on first
 * use, so callers can fill an instance field by field without parsing any XML. Derived values such
 * as system id, gsan version, license and rollback time come from the first ONLINE node in module
 * order. The system id, the IP address and the first online node are cached in fields after a
 * successful lookup. Instances sort by system id, then by snapshot time.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.mcsm.CapacityForecastStats;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends SizeInfo, whose constructor reads from the same root element and which supplies
 * getPercentFull and getStripeUtilization used by getEffectiveUtilization. The natural order
 * defined by compareTo depends on getAxionSystemId and time, so both must be available on every
 * instance that is sorted or put in a sorted collection.
 */
public class DpnInfo extends SizeInfo implements Serializable, AvmaintConstants,
        Comparable<DpnInfo> {

    /**
     * Attribute names read from the dpn element by the constructor. They are public, so code that
     * builds or queries the same XML can use the same spelling.
     */
    public static final String ACTIVESESSIONS = "activeSessions";
    public static final String MCSACTIVESESSIONS = "mcsActiveSessions";
    public static final String MCSWAITINGSESSIONS = "mcsWaitingSessions";
    public static final String SCHEDULERENABLED = "schedulerEnabled";
    public static final String BYTESPROTECTED = "bytesProtected";

    /**
     * Never filled by the constructor; it keeps its default of zero until setDpnInfoId is called.
     */
    private long dpnInfoId;
    private long axionServerId;
    /**
     * Snapshot time, built from the millisecond value passed to the constructor. It is the
     * secondary sort key in compareTo, so it must be non-null before instances are compared.
     */
    private Timestamp time;
    /**
     * Stays null until the constructor parses a dpn element or setModules is called. getNode,
     * getNumberOfDisks, getFirstNodeMemory and getFirstNodeSize iterate over it without a null
     * check, so they need it set first. It is a TreeSet, so iteration follows ModuleInfo's
     * ordering.
     */
    private SortedSet<ModuleInfo> modules = null;
    private int activeSessions = 0;
    private int mcsActiveSessions = 0;
    private int mcsWaitingSessions = 0;
    private boolean schedulerEnabled = false;
    private boolean timeout = false;
    private long hfscreatetime = 0;
    /**
     * Not read from the XML; it changes only through setState.
     */
    private int state = 0;
    private double bytesProtected = 0;
    /**
     * Set from a gcstatus child element, which is combined with the GcstatusInfo passed to the
     * constructor. It is also created empty by any gc setter, or by getGcstatus, when still null.
     */
    private GcstatusInfo gcstatus = null;
    private CPStatusInfo cpstatus = null;
    private HFSCheckStatusInfo hfsCheckStatus = null;
    /**
     * Unlike gcstatus, cpstatus and hfsCheckStatus, this has no lazily creating plain getter, so
     * getGsanConfig can return null.
     */
    private GsanConfigInfo gsanConfig = null;
    private CapacityForecastStats forecastStats = null;
    /**
     * Supplied by the caller of the constructor rather than read from the element.
     */
    private String hfsaddr = null;
    private MaintenanceWindowsInfo maintenanceWindowsInfo = null;
    private ProbeXmlInfo probeXmlInfo = null;
    
    /**
     * Capacity of the system can be calculated based on DATA FULL % or STRIPE %. 
     * If attached DDs are present, the larger of the two is used.
     */
    public enum EffectiveUtilizationEnum { DATA, STRIPE };
        
    /**
     * Only setNumAttachedDds changes this. Any value above zero makes getEffectiveUtilization also
     * consider stripe utilization.
     */
    private int numAttachedDds = 0;
    /**
     * Written only as a side effect of getEffectiveUtilization. It reads DATA until that method
     * has been called and then reflects the most recent call.
     */
    private EffectiveUtilizationEnum effectiveUtilizationType = EffectiveUtilizationEnum.DATA;

    /**
     * Every field keeps its declared default here; modules, time and the nested status objects
     * stay null until setters fill them.
     */
    public DpnInfo() {
    }

    /**
     * Builds a snapshot from a parsed element. The time is in milliseconds; hfsaddr and
     * probeXmlInfo are stored as given, and gcStatus is passed on to the parser of the gcstatus
     * child.
     */
    public DpnInfo(Element root, long time, String hfsaddr, GcstatusInfo gcStatus,
            ProbeXmlInfo probeXmlInfo ) throws Exception {
        // SizeInfo reads root before the tag-name check below, so that parsing runs even when root
        // is not a dpn element.
        super(root);

        this.time = new Timestamp(time);
        this.hfsaddr = hfsaddr;
        this.probeXmlInfo = probeXmlInfo;

        try {
            String name = root.getTagName();

            // The root node of the xml is the dpn element.
            if (!name.equals("dpn")) {
                // A non-dpn root returns early. time, hfsaddr and probeXmlInfo are already set,
                // but modules stays null and the counters stay zero.
                return;
            }

            // These helpers come from the superclass and read attributes of root by name; the two
            // boolean reads fall back to false.
            activeSessions = getIntegerValue(root, ACTIVESESSIONS);
            mcsActiveSessions = getIntegerValue(root, MCSACTIVESESSIONS);
            mcsWaitingSessions = getIntegerValue(root, MCSWAITINGSESSIONS);
            schedulerEnabled = getBooleanValue(root, SCHEDULERENABLED, false);
            bytesProtected = getDoubleValue(root, BYTESPROTECTED);
            timeout = getBooleanValue(root, "timeout", false);
            hfscreatetime = getLongValue(root, "hfscreatetime");

            // These are the different elements with the DpnInfoType.
            // Need to iterate through the list of them and check for the type.
            NodeList nl = root.getChildNodes();

            // The different module elements are sorted.
            modules = new TreeSet<>();

            // The attributes of the DPN element were just read.
            // These are the children elements.
            for (int i = 0; i < nl.getLength(); i++) {
                // Only direct children are visited. The ELEMENT_NODE check skips text, whitespace
                // and comment nodes between elements.
                Node n = nl.item(i);
                if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
                    // Adding to the TreeSet orders modules by ModuleInfo's compareTo, and a module
                    // that compares equal to one already present is not added.
                    if (n.getNodeName().equals("module")) {
                        modules.add(new ModuleInfo((Element) n));
                    } else if (n.getNodeName().equals("gcstatus")) {
                        // If the element held more than one gcstatus, cpstatus, hfscheckstatus or
                        // gsanconfig child, each later one replaces the earlier, so the last wins.
                        // Unknown child names are ignored.
                        gcstatus = new GcstatusInfo((Element) n, gcStatus);
                    } else if (n.getNodeName().equals("cpstatus")) {
                        cpstatus = new CPStatusInfo((Element) n);
                    } else if (n.getNodeName().equals("hfscheckstatus")) {
                        hfsCheckStatus = new HFSCheckStatusInfo((Element) n);
                    } else if (n.getNodeName().equals("gsanconfig")) {
                        gsanConfig = new GsanConfigInfo((Element) n);
                    }
                }
            }

        } catch (Exception e) {
            // The exception is logged and then rethrown unchanged, so the caller still sees the
            // original failure and no half-built object is returned.
            MCException.logException(e);
            throw e;
        }
    }

    public long getDpnInfoId() {
        return dpnInfoId;
    }

    public void setDpnInfoId(long l) {
        dpnInfoId = l;
    }

    public long getAxionServerId() {
        return axionServerId;
    }

    public void setAxionServerId(long l) {
        axionServerId = l;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setTime(Timestamp t) {
        time = t;
    }

    public void setModules(SortedSet<ModuleInfo> ts) {
        modules = ts;
    }

    /**
     * Both branches return the field itself, so this is the live set rather than a copy, and it is
     * null when nothing was parsed or set.
     */
    public SortedSet<ModuleInfo> getModules() {
        if (modules != null) {
            return modules;
        } else {
            return null;
        }
    }

    /**
     * Returns null, not an empty iterator, when modules is null, so callers must check before
     * looping.
     */
    public Iterator<ModuleInfo> getModulesIterator() {
        if (modules != null) {
            return modules.iterator();
        } else {
            return null;
        }
    }

    public int getActiveSessions() {
        return activeSessions;
    }

    public void setActiveSessions(int i) {
        activeSessions = i;
    }

    public boolean getTimeout() {
        return timeout;
    }

    public void setTimeout(boolean b) {
        timeout = b;
    }

    public long getHfscreatetime() {
        return hfscreatetime;
    }

    public void setHfscreatetime(long l) {
        hfscreatetime = l;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Creates an empty GcstatusInfo on first read, so this never returns null. getGcStatus and the
     * other gc getters below return null or zero instead when nothing was parsed.
     */
    public GcstatusInfo getGcstatus() {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();
        }
        return gcstatus;
    }

    /**
     * Same lazy creation as getGcstatus; the result is never null.
     */
    public CPStatusInfo getCPStatus() {
        if (cpstatus == null) {
            cpstatus = new CPStatusInfo();
        }
        return cpstatus;
    }

    /**
     * Same lazy creation as getGcstatus; the result is never null.
     */
    public HFSCheckStatusInfo getHFSCheckStatus() {
        if (hfsCheckStatus == null) {
            hfsCheckStatus = new HFSCheckStatusInfo();
        }
        return hfsCheckStatus;
    }

    /**
     * No lazy creation here: null when the element had no gsanconfig child and no conf setter has
     * run.
     */
    public GsanConfigInfo getGsanConfig() {
        return gsanConfig;
    }

    public MaintenanceWindowsInfo getMaintenanceWindowsInfo() {
        return maintenanceWindowsInfo;
    }
    
    public ProbeXmlInfo getProbeXmlInfo() {
        return probeXmlInfo;
    }

    public void setMaintenanceWindowsInfo(MaintenanceWindowsInfo mwInfo) {
        this.maintenanceWindowsInfo = mwInfo;
    }

    public int getMcsActiveSessions() {
        return mcsActiveSessions;
    }

    public void setMcsActiveSessions(int mcsActiveSessions) {
        this.mcsActiveSessions = mcsActiveSessions;
    }

    public int getMcsWaitingSessions() {
        return mcsWaitingSessions;
    }

    public void setMcsWaitingSessions(int mcsWaitingSessions) {
        this.mcsWaitingSessions = mcsWaitingSessions;
    }

    public boolean getSchedulerEnabled() {
        return schedulerEnabled;
    }
    /**
     * Bean-style alias for getSchedulerEnabled, so both "get" and "is" property access resolve to
     * the same value.
     */
    public boolean isSchedulerEnabled() {
        return getSchedulerEnabled();
    }

    public void setSchedulerEnabled(boolean schedulerEnabled) {
        this.schedulerEnabled = schedulerEnabled;
    }

    public double getBytesProtected() {
        return bytesProtected;
    }

    public void setBytesProtected(double bytesProtected) {
        this.bytesProtected = bytesProtected;
    }

    public String getHfsaddr() {
        return hfsaddr;
    }

    public void setHfsaddr(String hfsaddr) {
        this.hfsaddr = hfsaddr;
    }    
    
    /**
     * Returns null when there is no gcstatus, without creating one, so reading through this
     * accessor leaves the object unchanged.
     */
    public GcstatusInfo.StatusValuesEnum getGcStatus() {
        if (gcstatus == null) 
            return null;
        return gcstatus.getStatus();
    }
    /**
     * Each gc setter creates an empty GcstatusInfo first when needed, so the value is stored even
     * on an instance built with the no-arg constructor.
     */
    public void setGcStatus(GcstatusInfo.StatusValuesEnum status) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setStatus(status);
    }
    
    /**
     * Like every numeric gc getter below, this yields zero when gcstatus is absent, which callers
     * cannot tell apart from a real zero.
     */
    public int getGcStatusOrdinal() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getStatusOrdinal();
    }
    public void setGcStatusOrdinal(int status) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setStatusOrdinal(status);
    }
    
    public String getGcResult() {
        if (gcstatus == null) 
            return null;
        return gcstatus.getResult();
    }
    public void setGcResult(String result) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setResult(result);
    }
    
    public int getGcIndexstripes_total() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getIndexstripes_total();
    }
    public void setGcIndexstripes_total(int total_indexstripes) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setIndexstripes_total(total_indexstripes);
    }
    
    public int getGcIndexstripes_processed() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getIndexstripes_processed();
    }
    public void setGcIndexstripes_processed(int contributing_indexstripes) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setIndexstripes_processed(contributing_indexstripes);
    }

    public int getGcChunks_deleted() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getChunks_deleted();
    }
    public void setGcChunks_deleted(int chunks_deleted) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setChunks_deleted(chunks_deleted);
    }
    
    public long getGcBytes_recovered() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getBytes_recovered();
    }
    public void setGcBytes_recovered(long bytes_recovered) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setBytes_recovered(bytes_recovered);
    }
    
    public int getGcMegabytes_recovered() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getMegabytes_recovered();
    }
    public void setGcMegabytes_recovered(int mb) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setMegabytes_recovered(mb);
    }
    
    public int getGcPasses() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getPasses();
    }
    public void setGcPasses(int num_passes) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setPasses(num_passes);
    }

    /**
     * Timestamp gc getters return null, rather than zero, when gcstatus is absent.
     */
    public Timestamp getGcStart_time() {
        if (gcstatus == null) 
            return null;
        return gcstatus.getStart_time();
    }

    public void setGcStart_time(Timestamp start_time) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setStart_time(start_time);
    }

    public long getGcElapsed_time() {
        if (gcstatus == null) 
            return 0;
        return gcstatus.getElapsed_time();
    }

    public void setGcElapsed_time(long elapsed_time) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setElapsed_time(elapsed_time);
    }
    
    public Timestamp getGcEnd_time() {
        if (gcstatus == null) 
            return null;
        return gcstatus.getEnd_time();
    }

    public void setGcEnd_time(Timestamp end_time) {
        if (gcstatus == null) {
            gcstatus = new GcstatusInfo();            
        }
        gcstatus.setEnd_time(end_time);
    }

    /**
     * The conf accessors forward to gsanConfig. Getters return 0, false or null when it is absent,
     * while each setter creates an empty GsanConfigInfo first. After a single setter call,
     * therefore, the other conf getters return whatever a fresh GsanConfigInfo holds rather than
     * these fallbacks.
     */
    public int getConfBalanceinprogress() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getBalanceinprogress();
    }

    public void setConfBalanceinprogress(int balanceinprogress) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setBalanceinprogress(balanceinprogress);
    }
    
    public int getConfBalancemin() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getBalancemin();
    }

    public void setConfBalancemin(int balancemin) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setBalancemin(balancemin);
    }

    public boolean getConfChunkhashcheck() {
        if (gsanConfig == null) 
            return false;
        return gsanConfig.getChunkhashcheck();
    }

    public void setConfChunkhashcheck(boolean chunkhashcheck) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setChunkhashcheck(chunkhashcheck);
    }

    public boolean getConfCompressed() {
        if (gsanConfig == null) 
            return false;
        return gsanConfig.getCompressed();
    }

    public void setConfCompressed(boolean compressed) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setCompressed(compressed);
    }

    public int getConfCphfschecked() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getCphfschecked();
    }

    public void setConfCphfschecked(int cphfschecked) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setCphfschecked(cphfschecked);
    }

    public int getConfCpmostrecent() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getCpmostrecent();
    }

    public void setConfCpmostrecent(int cpmostrecent) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setCpmostrecent(cpmostrecent);
    }

    public int getConfDisknocp() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getDisknocp();
    }

    public void setConfDisknocp(int disknocp) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setDisknocp(disknocp);
    }

    public int getConfDisknocreate() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getDisknocreate();
    }

    public void setConfDisknocreate(int disknocreate) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setDisknocreate(disknocreate);
    }

    public int getConfDisknoflush() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getDisknoflush();
    }

    public void setConfDisknoflush(int disknoflush) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setDisknoflush(disknoflush);
    }

    public int getConfDisknogc() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getDisknogc();
    }

    public void setConfDisknogc(int disknogc) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setDisknogc(disknogc);
    }
    
    public int getConfDiskreadonly() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getDiskreadonly();
    }
    public void setConfDiskreadonly(int diskreadonly) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setDiskreadonly(diskreadonly);
    }

    public int getConfDiskwarning() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getDiskwarning();
    }

    public void setConfDiskwarning(int diskwarning) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setDiskwarning(diskwarning);
    }

    public boolean getConfFailrefcheck() {
        if (gsanConfig == null) 
            return false;
        return gsanConfig.getFailrefcheck();
    }

    public void setConfFailrefcheck(boolean failrefcheck) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setFailrefcheck(failrefcheck);
    }

    public int getConfFirstfarparity() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getFirstfarparity();
    }

    public void setConfFirstfarparity(int firstfarparity) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setFirstfarparity(firstfarparity);
    }

    /**
     * Read by getHfsport, which turns it into text.
     */
    public int getConfHfsport() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getHfsport();
    }
    public void setConfHfsport(int hfsport) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setHfsport(hfsport);
    }

    public int getConfIndexelements() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getIndexelements();
    }
    
    public void setConfIndexelements(int indexelements) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setIndexelements(indexelements);
    }

    public int getConfIndexsplitcount() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getIndexsplitcount();
    }

    public void setConfIndexsplitcount(int indexsplitcount) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setIndexsplitcount(indexsplitcount);
    }

    public int getConfIndexsplitspread() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getIndexsplitspread();
    }

    public void setConfIndexsplitspread(int indexsplitspread) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setIndexsplitspread(indexsplitspread);
    }

    public boolean getConfIscatserver() {
        if (gsanConfig == null) 
            return false;
        return gsanConfig.getIscatserver();
    }

    public void setConfIscatserver(boolean iscatserver) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setIscatserver(iscatserver);
    }

    public int getConfMasterdc() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMasterdc();
    }

    public void setConfMasterdc(int masterdc) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMasterdc(masterdc);
    }
    
    public int getConfMaxcompdatastripe() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxcompdatastripe();
    }

    public void setConfMaxcompdatastripe(int maxcompdatastripe) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxcompdatastripe(maxcompdatastripe);
    }

    public int getConfMaxconn() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxconn();
    }

    public void setConfMaxconn(int maxconn) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxconn(maxconn);
    }

    public int getConfMaxconninactive() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxconninactive();
    }

    public void setConfMaxconninactive(int maxconninactive) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxconninactive(maxconninactive);
    }

    public int getConfMaxdatastripe() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxdatastripe();
    }

    public void setConfMaxdatastripe(int maxdatastripe) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxdatastripe(maxdatastripe);
    }

    public int getConfMaxdimparity() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxdimparity();
    }

    public void setConfMaxdimparity(int maxdimparity) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxdimparity(maxdimparity);
    }

    public int getConfMaxlocalparity() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxlocalparity();
    }

    public void setConfMaxlocalparity(int maxlocalparity) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxlocalparity(maxlocalparity);
    }

    public int getConfMaxlogfiles() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxlogfiles();
    }

    public void setConfMaxlogfiles(int maxlogfiles) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxlogfiles(maxlogfiles);
    }

    public int getConfMaxlogsize() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxlogsize();
    }

    public void setConfMaxlogsize(int maxlogsize) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxlogsize(maxlogsize);
    }

    public int getConfMaxrequests() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxrequests();
    }

    public void setConfMaxrequests(int maxrequests) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxrequests(maxrequests);
    }

    public int getConfMaxrwatomdatastripe() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxrwatomdatastripe();
    }

    public void setConfMaxrwatomdatastripe(int maxrwatomdatastripe) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxrwatomdatastripe(maxrwatomdatastripe);
    }

    public int getConfMaxrwcompdatastripe() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMaxrwcompdatastripe();
    }
    
    public void setConfMaxrwcompdatastripe(int maxrwcompdatastripe) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMaxrwcompdatastripe(maxrwcompdatastripe);
    }

    public int getConfMinstripestowrite() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getMinstripestowrite();
    }

    public void setConfMinstripestowrite(int minstripestowrite) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setMinstripestowrite(minstripestowrite);
    }

    public int getConfNearparity() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getNearparity();
    }

    public void setConfNearparity(int nearparity) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setNearparity(nearparity);
    }

    public int getConfOtherfarparity() {
        if (gsanConfig == null) 
            return 0;
        return gsanConfig.getOtherfarparity();
    }

    public void setConfOtherfarparity(int otherfarparity) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setOtherfarparity(otherfarparity);
    }

    public String getConfPersistentroot() {
        if (gsanConfig == null) 
            return null;
        return gsanConfig.getPersistentroot();
    }

    public void setConfPersistentroot(String persistentroot) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setPersistentroot(persistentroot);
    }

    public String getConfPersistentstats() {
        if (gsanConfig == null) 
            return null;
        return gsanConfig.getPersistentstats();
    }

    public void setConfPersistentstats(String persistentstats) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setPersistentstats(persistentstats);
    }

    public boolean getConfRefcheck() {
        if (gsanConfig == null) 
            return false;
        return gsanConfig.getRefcheck();
    }

    public void setConfRefcheck(boolean refcheck) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setRefcheck(refcheck);
    }

    public boolean getConfSuspended() {
        if (gsanConfig == null) 
            return false;
        return gsanConfig.getSuspended();
    }

    public void setConfSuspended(boolean suspended) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setSuspended(suspended);
    }

    public String getConfSystemcreateaddr() {
        if (gsanConfig == null) 
            return null;
        return gsanConfig.getSystemcreateaddr();
    }

    public void setConfSystemcreateaddr(String systemcreateaddr) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setSystemcreateaddr(systemcreateaddr);
    }

    public Timestamp getConfSystemcreatetime() {
        if (gsanConfig == null) 
            return null;
        return gsanConfig.getSystemcreatetime();
    }

    public void setConfSystemcreatetime(Timestamp systemcreatetime) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setSystemcreatetime(systemcreatetime);
    }

    public String getConfSystemname() {
        if (gsanConfig == null) 
            return null;
        return gsanConfig.getSystemname();
    }

    public void setConfSystemname(String systemname) {
        if (gsanConfig == null) {
            gsanConfig = new GsanConfigInfo();            
        }
        gsanConfig.setSystemname(systemname);
    }

    // fetch the system id from the first online node. 
    private String systemid=null;
    /**
     * Looks up the id through getFirstOnlineNode and caches it only when it is non-null. Until one
     * is found, each call repeats the lookup and may return null. A value passed to
     * setAxionSystemId replaces the cache, and no lookup happens while it is non-null.
     */
    public String getAxionSystemId() {
        if(systemid == null) {
            NodestatusInfo nodestatusInfo = getFirstOnlineNode();
            if(nodestatusInfo != null && nodestatusInfo.getSystemid() != null) {
                systemid = nodestatusInfo.getSystemid();
                return systemid;
            }            
        }
        return systemid;
    }
    public void setAxionSystemId(String systemid) {
        this.systemid = systemid;
    }

    // fetch the management ip of the Dpn from the gateway of the first module. 
    private String ipaddr=null;
    /**
     * Takes the gateway address of the first module in sorted order and caches it. If the module,
     * its gateway or the address is missing, nothing is cached and later calls try again.
     */
    public String getIPAddr() {
        if(ipaddr == null) {
            // TreeSet.first throws NoSuchElementException on an empty set, so both the null and
            // the empty case are mapped to null here.
            ModuleInfo moduleInfo = (modules == null || modules.isEmpty()) ? null : modules.first();
            if(moduleInfo != null) {
                GatewayInfo gatewayInfo = moduleInfo.getGateway();
                if(gatewayInfo != null) {
                    ipaddr = gatewayInfo.getIpaddr();
                    return ipaddr;
                }            
            }            
        }
        return ipaddr;
    }  
    // HFS port from the gsan config, as a string
    public String getHfsport() {
        
        // Formats the configured port as decimal text; it yields "0" when there is no gsan config.
        return Integer.toString(getConfHfsport());
        
    }

    // fetch the software version of the Dpn from the first online node. 
    private String gsanVersion=null;
    /**
     * Reads the gsan version from the first online node. The value found is returned without being
     * stored in gsanVersion, so each call repeats the walk, which is cheap because
     * getFirstOnlineNode caches its node.
     */
    public String getGsanVersion() {
        if(gsanVersion == null) {
            NodestatusInfo nodestatusInfo = getFirstOnlineNode();
            if(nodestatusInfo != null) {
                VersionInfo versionInfo = nodestatusInfo.getVersion();
                if(versionInfo != null){
                    if(versionInfo.getGsan() != null) {                  
                        return versionInfo.getGsan();
                    }
                }
            }            
        }
        return gsanVersion;
    }
    
    /**
     * Not cached; returns the first online node's license, or null when there is no online node or
     * it carries no license.
     */
    public NodestatusLicenseInfo getLicense() {
        NodestatusInfo nodestatusInfo = getFirstOnlineNode();
        if(nodestatusInfo != null) {
            NodestatusLicenseInfo license = nodestatusInfo.getLicense();
            if(license != null) {                  
                return license;
            }
        }     
        return null;
    }
    
    /**
     * Cache for getFirstOnlineNode, set once a node is found. setModules does not clear it, so
     * after modules are replaced it keeps pointing at the node from the earlier set.
     */
    NodestatusInfo firstOnlineNode = null;

    // fetch the mc forecast stats for the Dpn. 
    public CapacityForecastStats getForecastStats() {
        // Null until setForecastStats is called or one of the forecast accessors below creates an
        // empty CapacityForecastStats.
        return forecastStats;
    }

    public void setForecastStats(CapacityForecastStats s) {
        forecastStats = s;
    }
    
    /**
     * Creates empty forecast stats on read, so after this call getForecastStats is non-null and
     * the result is the default daysTillFull of a new object.
     */
    public int getDaysLeft(){
        if(forecastStats== null){
            forecastStats = new CapacityForecastStats();
        }
        return forecastStats.daysTillFull;
    }
    
    /**
     * Writes straight into the public field of the shared stats object, so any holder of that
     * object sees the change.
     */
    public void setDaysLeft(int i) {
        if(forecastStats== null){
            forecastStats = new CapacityForecastStats();
        }
        forecastStats.daysTillFull = i;
    }

    /*
     * fetch the first node that is ONLINE.
     */

    public NodestatusInfo getFirstOnlineNode() {
        // The search runs only when nothing is cached yet. Modules are walked in sorted order and,
        // within each module, nodes in the order getNodestatus returns them.
        if (firstOnlineNode == null) {
            if (modules != null) {
                for (ModuleInfo moduleInfo : modules) {
                    for (NodestatusInfo nodestatusInfo : moduleInfo.getNodestatus()) {
                        // Exact, case-sensitive match on the state text; each node's state must be
                        // non-null, or equals throws.
                        if (nodestatusInfo.getState().equals("ONLINE")) {
                            firstOnlineNode = nodestatusInfo;
                            return nodestatusInfo;
                        }
                    }
                }
            }
        }

        return firstOnlineNode;
    }
    
    // rollback time of the first ONLINE node
    public long getRollbacktime() {        
        
        // Repeats the first-ONLINE walk without using or filling the firstOnlineNode cache, so it
        // reads from the current module set. It returns 0 when modules is null or no node is
        // ONLINE.
        if(modules != null) {
            for (ModuleInfo mi : getModules()) {
                for(NodestatusInfo ni : mi.getNodestatus()) {
                    if(ni.getState().equals("ONLINE")) {
                        return ni.getRollbacktime();
                    }
                }
            }
        }        
        return 0;
    }

    /**
     * Needs modules to be non-null. Returns the node whose id equals nodeId exactly, or null when
     * there is none.
     */
    public NodestatusInfo getNode(String nodeId) {
        NodeId id = new NodeId(nodeId);

        for (ModuleInfo moduleInfo : modules) {
            // Only modules whose numeric id, written as decimal text, matches the module part
            // parsed by NodeId are searched. For example, a module part of "3" searches only the
            // module whose getId() is 3.
            if (id.getModule().equals(Integer.toString(moduleInfo.getId()))) {
                for (NodestatusInfo nodestatusInfo : moduleInfo.getNodestatus()) {
                    if (nodeId.equals(nodestatusInfo.getId())) {
                        return nodestatusInfo;
                    }
                }
            }
        }

        return null;
    }
    
    /**
     * Like getDaysLeft, reading this creates empty forecast stats when none exist.
     */
    public boolean getNotEnoughData() {
        if(forecastStats == null) {
            forecastStats = new CapacityForecastStats();
        }
        return forecastStats.notEnoughData; 
    }
    public void setNotEnoughData(boolean notEnoughData) {
        if(forecastStats == null) {
            forecastStats = new CapacityForecastStats();
        }
        forecastStats.notEnoughData = notEnoughData;
    }
    
    /**
     * Also creates empty forecast stats when none exist, then returns the stored average
     * unchanged.
     */
    public double getAvgDailyChange() {
        if(forecastStats == null) {
            forecastStats = new CapacityForecastStats();
        }
        return forecastStats.avgDailyChange; 
    }
    public void setAvgDailyChange(double avgDailyChange) {
        if(forecastStats == null) {
            forecastStats = new CapacityForecastStats();
        }
        forecastStats.avgDailyChange = avgDailyChange;
    }

    /**
     * Sums getDiskCount over every node of every module. For example, one module with nodes of 12
     * and 12 disks plus another with one node of 6 disks gives 30. It needs modules to be
     * non-null, since getModules can return null.
     */
    public int getNumberOfDisks() {
        int numDisks = 0;
        for(ModuleInfo mi : getModules()) {
            for(NodestatusInfo ni : mi.getNodestatus()) {
                numDisks += ni.getDiskCount();
            }
        }
        return numDisks;
    }
    
    /**
     * Compare two DpnInfo objects by AxionSystemId (first) and Time (second). 
    */
    @Override
    public int compareTo(DpnInfo o) {

        // Throws explicitly for a null argument, which matches the Comparable contract.
        if (o == null) {
            throw new NullPointerException("Can't compare null DpnInfo object.");
        }

        // Sorts by the system id first, then by snapshot time. The system id here is read
        // through getAxionSystemId(), so it is looked up from the first ONLINE node when it has
        // not been cached or set yet.
        int i = getAxionSystemId().compareTo(o.getAxionSystemId());
        if (i != 0) {
            return i;
        }

        // Equal system ids fall back to snapshot time, so the earlier snapshot sorts first. Both
        // times must be non-null.
        return time.compareTo(o.time);
    }

    
    /**
     * Getter method to get the capacity utilization for the given DPN. With attached DDs it is
     * the max of the data full % and stripe utilization, otherwise the data full %.
     * 
     * @return Effective utilization of the appliance
     */
    public double getEffectiveUtilization() {
        // Both percentages come from SizeInfo; they are read on every call, and the chosen kind is
        // recorded in effectiveUtilizationType.
        double dataUtilization = getPercentFull();
        double stripeUtilization = getStripeUtilization();

        // Example: with 2 attached DDs, data 70.0 and stripe 85.5, this returns 85.5 and records
        // STRIPE. A tie goes to DATA because of the greater-or-equal test. With 0 DDs it returns
        // 70.0 even when stripe is higher.
        if (numAttachedDds > 0) {
            if (dataUtilization >= stripeUtilization) {
                effectiveUtilizationType = EffectiveUtilizationEnum.DATA;
                return dataUtilization;
            } else {
                effectiveUtilizationType = EffectiveUtilizationEnum.STRIPE;
                return stripeUtilization;
            }
        } else {
            effectiveUtilizationType = EffectiveUtilizationEnum.DATA;
            return dataUtilization;
        }
    }

    /**
     * Setter method to set the number of attached DDs.
     * 
     * @param cnt
     *            Number of attached DDs > 0 indicates DD is present for this DPN.
     */
    public void setNumAttachedDds(int cnt) {
        // Only a count above zero counts as DDs being present; zero and negative values both
        // select data utilization.
        this.numAttachedDds = cnt;
    }

    public EffectiveUtilizationEnum getEffectiveUtilizationType() {
        return effectiveUtilizationType;
    }
    
    /*
     * returns the memory of the first node of the last module
     */
    public long getFirstNodeMemory() {
        // The value is overwritten for each module that has at least one node, so the result comes
        // from the first node of the last such module in sorted order. It is 0 when no module has
        // a node. modules and each first node's memory info must be non-null.
        long mem = 0;
        for (ModuleInfo moduleInfo : modules) {
            Iterator<NodestatusInfo> nodestatusIterator = moduleInfo.getNodestatus().iterator();
            if (nodestatusIterator.hasNext()) {
                NodestatusInfo nodestatusInfo = nodestatusIterator.next();
                mem = nodestatusInfo.getMemory().getTotal(); 
            }
        }
        return mem;
    }
    
    /*
     * returns the file system size of the first node of the last module
     */
    public long getFirstNodeSize() {
        // Same walk as getFirstNodeMemory: the file-system size of the first node of the last
        // module that has a node, or 0 when there is none, and modules must be non-null.
        long size = 0;
        for (ModuleInfo moduleInfo : modules) {
            Iterator<NodestatusInfo> nodestatusIterator = moduleInfo.getNodestatus().iterator();
            if (nodestatusIterator.hasNext()) {
                NodestatusInfo nodestatusInfo = nodestatusIterator.next();
                size = nodestatusInfo.getFs_size(); 
            }
        }
        return size;
    }
    
}
