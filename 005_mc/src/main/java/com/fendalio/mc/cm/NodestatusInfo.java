/*
 * Holds one node's status parsed from a 'nodestatus' XML element. The XML constructor checks the
 * tag and reads the element's own attributes through getAllAttributes. It then stores one child
 * info object per known sub-element, using an empty object when that sub-element is absent, and
 * fills a sorted disk set and a name-keyed interface map. The protected getStat*, getUt*, getVer*
 * and getLicense* accessors forward to those child objects, so callers reach nested values through
 * this class. module and node come from the id attribute read as hexadecimal, and compareTo orders
 * instances by node alone.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Data object for the 'nodestatus' XML element 
 *
 */
@SuppressWarnings("serial")
public class NodestatusInfo extends SizeInfo implements Serializable, AvmaintConstants, Comparable<NodestatusInfo> {
   /**
    * Not read from the XML; only setNodestatusInfoId assigns it, so it stays 0 until a caller sets
    * it.
    */
   private long nodestatusInfoId;
   /**
    * The 'diffreads' attribute is used to track the number of read operations since the previous 
    * iteration of the thread that wrote this data. 
    */
   private double diffReads = 0.0;
   /**
    * The 'diffwrites' attribute is used to track the number of write operations since the previous 
    * iteration of the thread that wrote this data. 
    */
   private double diffWrites = 0.0;
   /**
    * The 'id' attribute is used to track the node id.
    */
   private String id = null;   
   private double ping = 0.0;
   private String state = null;   
   private String ipaddr = null;   
   private String macaddr = null;   
   private int nstripes = 0;   
   private String runlevel = null;   
   private long errloglen = 0;
   private long timestamp = 0;
   private String accessmode = null;
   private String datacenter = null;      
   private long hfscreatetime = 0;
   private String managestripeid = null;
   private String dispatcher_port = null;
   private boolean dispatcher_suspended;
   private boolean sched_suspended;
   private long rollbacktime = 0;
   private long restarttime = 0;
   private String systemid = null;
   private long accessmodebinary = 0;
   private String hardwareId = null;
   /**
    * Both stay -1 unless getAllAttributes parses them from id, so they are still -1 after the
    * no-arg constructor or after an early return on a null or foreign root.
    */
   private int module = -1;   
   private int node = -1;   
   private int activeSessions = 0;
   /**
    * Not read from the XML; only setNodeState assigns it.
    */
   private int nodeState = 0;
   
   // list of disks
   private SortedSet<DiskInfo> disks = null;

   // map of interface ids and InterfaceInfo objects
   private Map<String, InterfaceInfo> interfaces = null;
   
   // uptime data from the 'nodestatus' element
   private UptimeInfo uptime = null;
   
   // loadaverage data from the 'nodestatus' element
   private LoadavgInfo loadavg = null;
   
   // version data from the 'nodestatus' element
   private VersionInfo version = null;
   
   // stat data from the 'nodestatus' element
   private StatInfo stat = null;
   
   // node license data from the 'nodestatus' element
   private NodestatusLicenseInfo license = null;
   
   // system configuration data from the 'sysconfig' element, within the 'nodestatus' element
   private SystemConfigInfo sysConfig = null;
   
   // attribute names of the nodestatus element
   public static final String SCHED_SUSPENDED = "sched-suspended";
   public static final String RESTARTTIME = "restarttime";
   public static final String SYSTEMID = "systemid";
   public static final String ACCESSMODEBINARY = "accessmodebinary";
   public static final String IS_CONNECTIVITY_STABLE = "is-connectivity-stable";
   public static final String HARDWARE_ID = "hardware-id";
   
   // memory data from the 'memory' element
   private MemoryInfo memInfo = null;

   /**
    * super(root) runs before the null and tag checks, so SizeInfo is handed the root unchanged,
    * even when it is null or not a 'nodestatus' element.
    */
   NodestatusInfo(Element root) throws Exception {
      super(root);

      try {
         // A null root, or a root with another tag, returns before any child object is created.
         // That leaves uptime, stat, version, license, sysConfig, memInfo, disks and interfaces
         // null, and the forwarding getters below return null or 0 in that state.
         if (null == root) {
            return;
         }

         String elementName = root.getTagName();

         // this must be the 'nodestatus' element
         if (!elementName.equals("nodestatus")) {
            return;
         }

         // Attributes are read first because getAllAttributes also derives module and node from
         // id. A malformed id throws here, before any child element is examined.
         getAllAttributes(root);

         // get custom data from known child elements
         NodeList nl = root.getElementsByTagName("uptime");
         // getElementsByTagName searches every descendant in document order, so the first 'uptime'
         // found at any depth is used and later ones are ignored. With none, an empty UptimeInfo
         // is stored, so getUptime is non-null after a completed parse; the blocks below follow
         // the same rule.
         if (nl.getLength() > 0) {
            uptime = new UptimeInfo((Element) nl.item(0));
         } else {
            uptime = new UptimeInfo();
         }
         
         nl = root.getElementsByTagName("loadavg");
         if (nl.getLength() > 0) {
            loadavg = new LoadavgInfo((Element) nl.item(0));
         } else {
            loadavg = new LoadavgInfo();
         }

         nl = root.getElementsByTagName("version");
         if (nl.getLength() > 0) {
            version = new VersionInfo((Element) nl.item(0));
         } else {
            version = new VersionInfo();
         }

         nl = root.getElementsByTagName("stat");
         if (nl.getLength() > 0) {
            stat = new StatInfo((Element) nl.item(0));
         } else {
            stat = new StatInfo();
         }
         
         nl = root.getElementsByTagName("sysconfig");
         if (nl.getLength() > 0) {
            sysConfig = new SystemConfigInfo((Element) nl.item(0));
         } else {
            sysConfig = new SystemConfigInfo();
         }         

         nl = root.getElementsByTagName("memory");
         if (nl.getLength() > 0) {
            memInfo = new MemoryInfo((Element) nl.item(0));
         } else {
            memInfo = new MemoryInfo();
         }
         
         nl = root.getElementsByTagName("license");
         // This path creates a license object whether or not the element exists. The no-arg
         // constructor does not, so the license accessors only act on something after an XML
         // parse.
         if (nl.getLength() > 0) {
            license = new NodestatusLicenseInfo((Element) nl.item(0));
         } else {
            license = new NodestatusLicenseInfo();
         }
         
         // Each builder replaces its collection with a fresh one even when its container element
         // is missing, giving an empty set or map rather than null.
         buildDisksList(root);
         buildInterfacesMap(root);
      } catch (Exception ex) {
         // Logs through MCException and rethrows the same exception, so the caller still sees the
         // failure and never receives a partly built instance.
         MCException.logException(ex);
         throw ex;
      }
   }
   
   public long getNodestatusInfoId() {
      return nodestatusInfoId;
   }

   public void setNodestatusInfoId(long l) {
      this.nodestatusInfoId = l;
   }
   
   public SortedSet<DiskInfo> getDisks() {
      return disks;
   }
   
   /**
    * Stores the caller's set reference as given; later changes to that set show through getDisks
    * and getDiskCount.
    */
   public void setDisks(SortedSet<DiskInfo> disks) {
    this.disks = disks;
}

   /**
    * Counts the entries of the TreeSet, so disks that DiskInfo's ordering treats as equal count
    * once.
    */
   public int getDiskCount() {
      return disks.size();
   }
   /**
    * Looks up by the name each InterfaceInfo reported when the map was built. Returns null when
    * the map was never built or the name is absent.
    */
   public InterfaceInfo getInterface(String id) {
      if (null != interfaces) {
         return interfaces.get(id);
      }

      return null;
   }
   
   /**
    * Returns the stored map itself, so changes made by a caller affect later getInterface lookups.
    */
   public Map<String, InterfaceInfo> getInterfaceMap() {
      return interfaces;
   }
   
   public UptimeInfo getUptime() {
      return uptime;
   }
   
   public LoadavgInfo getLoadavg() {
      return loadavg;
   }
   
   public VersionInfo getVersion() {
      return version;
   }
   
   public StatInfo getStat() {
      return stat;
   }
   
   public NodestatusLicenseInfo getLicense() {
      return license;
   }
   
   public double getDiffReads() {
      return diffReads;
   }

   public double getDiffWrites() {
      return diffWrites;
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public double getPing() {
      return ping;
   }

   public void setPing(double ping) {
      this.ping = ping;
   }
   
   public String getState() {
      return state;
   }

   public void setState(String state) {
      this.state = state;
   }

   public String getIpaddr() {
      return ipaddr;
   }
   /**
    * The ipaddr contains the ip address and port combined, e.g. 203.0.113.10:27000
    * @param value
    */
   public void setIpaddr(String value) {
      this.ipaddr = value;
   }

   /**
    * Return the port, which is the second half of the ip address after the colon, e.g.
    * for an ipaddr value of 203.0.113.10:27000 the getHfsport() gets the 27000 portion.
    */
   public String getHfsport() {
      // no ipaddr
      if (null == ipaddr) {
         return null;
      }
      // find colon separating ip from port
      int colon = ipaddr.lastIndexOf(":");
      // no colon
      if (colon < 0) {
         return "";
      }
      return ipaddr.substring(colon+1);
   }

   public String getMacaddr() {
      return macaddr;
   }

   public int getNstripes() {
      return nstripes;
   }

   public String getRunlevel() {
      return runlevel;
   }

   public long getErrloglen() {
      return errloglen;
   }
   public void setErrloglen(long value) {
      errloglen = value;
   }
   public long getTimestamp() {
      return timestamp;
   }

   public String getAccessmode() {
      return accessmode;
   }

   public String getDatacenter() {
      return datacenter;
   }

   public long getHfscreatetime() {
      return hfscreatetime;
   }

   public String getManagestripeid() {
      return managestripeid;
   }

   public String getDispatcher_port() {
      return dispatcher_port;
   }

   public boolean getDispatcher_suspended() {
      return dispatcher_suspended;
   }

   public boolean getSched_suspended() {
      return sched_suspended;
   }

   public long getRollbacktime() {
      return rollbacktime;
   }

   public long getRestarttime() {
      return restarttime;
   }

   public String getSystemid() {
      return systemid;
   }

   public long getAccessmodebinary() {
      return accessmodebinary;
   }

   public String getHardwareId() {
      return hardwareId;
   }
   
   public void setHardwareId(String hardwareId) {
      this.hardwareId = hardwareId;
   }

   public int getModule() {
      return module;
   }

   public int getNode() {
      return node;
   }
   
   public int getActiveSessions() {
      return activeSessions;
   }

   public int getNodeState() {
      return nodeState;
   }
   
   public void setNodeState(int value) {
      nodeState = value;
   }
   
   protected String getLaOne() {
      if (loadavg == null) {
         return null;
      }
      return loadavg.getOne();
   }
   public void setLaOne(String one) {
      if (loadavg == null) {
         return;
      }
      loadavg.setOne(one);
   }
   
   /**
    * Every stat getter returns 0 when stat is null. That happens only when the XML constructor
    * returned early, because both constructors otherwise assign stat.
    */
   protected long getStatTotalCpu() {
	   if (stat == null) {
         return 0;
      }
      return stat.getTotalCpu();
   }
   /**
    * The stat setters dereference stat directly, so they require an instance built by the no-arg
    * constructor or by a completed XML parse.
    */
   protected void setStatTotalCpu(long totalCpu) {
	   stat.setTotalCpu(totalCpu);
   }
   
      protected double getStatCpuIdlePct() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuIdlePct();
   }
   protected void setStatCpuIdlePct(double cpuIdlePct) {
	   stat.setCpuIdlePct(cpuIdlePct);
   }

   protected double getStatCpuNicePct() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuNicePct();
   }
   protected void setStatCpuNicePct(double cpuNicePct) {
	   stat.setCpuNicePct(cpuNicePct);
   }

      protected double getStatCpuSysPct() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuSysPct();
   }
   protected void setStatCpuSysPct(double cpuSysPct) {
	   stat.setCpuSysPct(cpuSysPct);
   }

      protected double getStatCpuUserPct() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuUserPct();
   }
   protected void setStatCpuUserPct(double cpuUserPct) {
	   stat.setCpuUserPct(cpuUserPct);
   }

      protected int getStatDiffCpuIdle() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuIdle();
   }
   protected void setStatDiffCpuIdle(int diffCpuIdle) {
	   stat.setDiffCpuIdle(diffCpuIdle);
   }

      protected int getStatDiffCpuNice() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuNice();
   }
   protected void setStatDiffCpuNice(int diffCpuNice) {
	   stat.setDiffCpuNice(diffCpuNice);
   }

      protected int getStatDiffCpuSys() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuSys();
   }
   protected void setStatDiffCpuSys(int diffCpuSys) {
	   stat.setDiffCpuSys(diffCpuSys);
   }

      protected int getStatDiffCpuUser() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuUser();
   }
   protected void setStatDiffCpuUser(int diffCpuUser) {
	   stat.setDiffCpuUser(diffCpuUser);
   }

      protected int getStatDiffTotalCpu() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffTotalCpu();
   }
   protected void setStatDiffTotalCpu(int diffTotalCpu) {
	   stat.setDiffTotalCpu(diffTotalCpu);
   }

      protected double getStatDiffCpuIdlePct() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuIdlePct();
   }
   protected void setStatDiffCpuIdlePct(double diffCpuIdlePct) {
	   stat.setDiffCpuIdlePct(diffCpuIdlePct);
   }

   protected double getStatDiffCpuNicePct() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuNicePct();
   }
   protected void setStatDiffCpuNicePct(double diffCpuNicePct) {
	   stat.setDiffCpuNicePct(diffCpuNicePct);
   }

      protected double getStatDiffCpuSysPct() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuSysPct();
   }
   public void setStatDiffCpuSysPct(double diffCpuSysPct) {
	   stat.setDiffCpuSysPct(diffCpuSysPct);
   }

   protected double getStatDiffCpuUserPct() {
      if (stat == null) {
         return 0;
      }
      return stat.getDiffCpuUserPct();
   }
   public void setStatDiffCpuUserPct(double diffCpuUserPct) {
	   stat.setDiffCpuUserPct(diffCpuUserPct);
   }

   protected long getStatCtxt() {
      if (stat == null) {
         return 0;
      }
      return stat.getCtxt();
   }
   protected void setStatCtxt(long ctxt) {
	   stat.setCtxt(ctxt);
   }

   protected long getStatBtime() {
      if (stat == null) {
         return 0;
      }
      return stat.getBtime();
   }
   protected void setStatBtime(long btime) {
	   stat.setBtime(btime);
   }

   protected long getStatCpuSys() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuSys();
   }
   protected void setStatCpuSys(long cpuSys) {
	   stat.setCpuSys(cpuSys);
   }

   protected long getStatCpuNice() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuNice();
   }
   protected void setStatCpuNice(long cpuNice) {
	   stat.setCpuNice(cpuNice);
   }

   protected long getStatCpuUser() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuUser();
   }
   protected void setStatCpuUser(long cpuUser) {
	   stat.setCpuUser(cpuUser);
   }

   protected int getStatProcesses() {
      if (stat == null) {
         return 0;
      }
      return stat.getProcesses();
   }
   protected void setStatProcesses(int processes) {
	   stat.setProcesses(processes);
   }

   protected long getStatCpuIdleTask() {
      if (stat == null) {
         return 0;
      }
      return stat.getCpuIdleTask();
   }
   protected void setStatCpuIdleTask(long cpuIdleTask) {
	   stat.setCpuIdleTask(cpuIdleTask);
   }

      /**
       * Returns 0 when uptime is null, as the stat getters do. setUtSys below dereferences uptime
       * directly and so needs it to exist.
       */
      protected double getUtSys() {
      if (uptime == null) {
         return 0;
      }
      return uptime.getSys();
   }
   protected void setUtSys(double sys) {
	   uptime.setSys(sys);
   }

   protected String getVerGsan() {
      if (version == null) {
         return null;
      }
      return version.getGsan();
   }
   /**
    * The version setters do nothing when version is null, matching the getters that return null in
    * that case.
    */
   protected void setVerGsan(String gsan) {
      if (version == null) {
         return;
      }
	   version.setGsan(gsan);
   }
   
   protected String getVerKernel() {
      if (version == null) {
         return null;
      }
      return version.getKernel();
   }
   protected void setVerKernel(String kernel) {
      if (version == null) {
         return;
      }
	   version.setKernel(kernel);
   }
   
   /**
    * license is null after the no-arg constructor, so these getters return null and the setters
    * drop the value in that case.
    */
   protected LicenseStatus getLicenseStatus() {
      if (license != null) {
         return license.getStatus();
      }
      return null;
   }
   protected void setLicenseStatus(LicenseStatus status) {
      if (license != null) {
         license.setStatus(status);
      }
   }
   
   protected Date getLicenseExpiration() {
      if (license != null) {
         return license.getExpiration();
      }
      return null;      
   }
   protected void setLicenseExpiration(Date expiration) {
      if (license != null) {
         license.setExpiration(expiration);
      }
   }
   
   public final SystemConfigInfo getSysConfig() {
      return sysConfig;
   }
   
   /**
    * Get all attributes directly for this element 
    * @param root
    */
   private void getAllAttributes(Element root) {
      // The literal strings are the XML attribute names. The read and write deltas and the session
      // count use camelCase names, while the dispatcher port and flag use hyphenated ones;
      // RESTARTTIME and the other constants supply the remaining names.
      diffReads = getDoubleValue(root, "diffReads");
      diffWrites = getDoubleValue(root, "diffWrites");
      id = getStringValue(root,"id");      
      ping = getDoubleValue(root, "ping");
      state = getStringValue(root, "state");
      ipaddr = getStringValue(root, "ipaddr");
      macaddr = getStringValue(root, "macaddr");
      nstripes = getIntegerValue(root, "nstripes");
      runlevel = getStringValue(root, "runlevel");
      errloglen = getLongValue(root, "errloglen");
      timestamp = getLongValue(root, "timestamp");
      accessmode = getStringValue(root, "accessmode");
      datacenter = getStringValue(root, "datacenter");
      hfscreatetime = getLongValue(root, "hfscreatetime");
      rollbacktime = getLongValue(root, "rollbacktime");
      restarttime = getLongValue(root, RESTARTTIME);
      managestripeid = getStringValue(root, "managestripeid");
      dispatcher_port = getStringValue(root, "dispatcher-port");
      dispatcher_suspended = getBooleanValue(root,"dispatcher-suspended");
      sched_suspended = getBooleanValue(root, SCHED_SUSPENDED);
      activeSessions = getIntegerValue(root, "activeSessions");
      systemid = getStringValue(root,SYSTEMID);
      accessmodebinary = getLongValue(root, ACCESSMODEBINARY);
      hardwareId = getStringValue(root, HARDWARE_ID);
      // parse id to figure out and setup the module and node values
      NodeId nid = new NodeId(id);
      // Integer.parseInt with radix 16 reads each NodeId part as hexadecimal, so a part of '1a'
      // gives 26. A part that is not hex throws NumberFormatException, which the constructor's
      // catch logs and rethrows.
      module = Integer.parseInt(nid.getModule(), 16);      
      node = Integer.parseInt(nid.getNode(), 16);
   }
   
   /**
    * Build list of disks.
    *    
    * Look for the 'disks' element. If found, build the a List of DiskInfo 
    * objects from each 'disk' child element of the 'disks' element.  Then 
    * store the List as the value of the 'disks' attribute of this object. 
    *    
    */
   private void buildDisksList(Element root) throws Exception {
      // A TreeSet keeps disks ordered by DiskInfo's compareTo and silently keeps only one of any
      // disks that compare equal.
      disks = new TreeSet<DiskInfo>();
      NodeList nl = root.getElementsByTagName("disks");
      if (null != nl && nl.getLength() > 0) {
         Element element = (Element) nl.item(0);
         // Only 'disk' descendants of the first 'disks' element are collected. A second 'disks'
         // element elsewhere in the tree is ignored.
         nl = element.getElementsByTagName("disk");
         for (int i = 0; i < nl.getLength(); i++) {
            disks.add(new DiskInfo((Element) nl.item(i)));
         }
      }
   }
   
   /**
    * Build a Map, where the map key is the interface id and the map value 
    * is an InterfaceInfo object
    * 
    */
   private void buildInterfacesMap(Element root) throws Exception {
      interfaces = new HashMap<String, InterfaceInfo>();
      NodeList nl = root.getElementsByTagName("netdev");
      if (null != nl && nl.getLength() > 0) {
         Element element = (Element) nl.item(0);
         nl = element.getElementsByTagName("interface");
         for (int i = 0; i < nl.getLength(); i++) {
            InterfaceInfo ii = new InterfaceInfo((Element) nl.item(i));
            // Keyed by the interface's reported name. When two interfaces report the same name,
            // the later one in document order replaces the earlier.
            interfaces.put(ii.getName(), ii);
         }
      }
   }
   
   @Override
   public int compareTo(NodestatusInfo ni) {
      // Compares only node numbers in ascending order and ignores module. Two entries with node 3
      // in different modules return 0, while node 3 against node 5 returns -1.
      if (getNode() < ni.getNode()) {
         return -1;
      } else if (getNode() == ni.getNode()) {
         return 0;
      }
      
      return 1;
   }

   /**
    * Creates empty uptime, loadavg, version, stat, sysConfig and memory objects so the stat and
    * uptime setters can be used. license, disks and interfaces stay null.
    */
   public NodestatusInfo() {
      uptime = new UptimeInfo();
      loadavg = new LoadavgInfo();
      version = new VersionInfo();
      stat = new StatInfo();
      sysConfig = new SystemConfigInfo();
      memInfo = new MemoryInfo();
   }

   /**
    * memInfo is non-null after either constructor unless the XML constructor returned early.
    */
   public final MemoryInfo getMemory() {
      return memInfo;
   }
}
