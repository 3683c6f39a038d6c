/*
 * Keeps a merged XML picture of the storage grid by running five external polling commands in a
 * fixed order, folding their results into a cached document that holds per-module current and
 * previous node lists, and transforming that cache with an XSL stylesheet. The constructor builds
 * the command vector, and update() reads its results back by position, so the two must stay in
 * step. Each update merges nodestatus elements into the cache, builds a fresh DpnInfo, checks disk
 * and stripe capacity against thresholds, and suspends or resumes the backup dispatcher. System
 * id, system name and rollback time loaded from the data tap are compared with each poll, and a
 * mismatch in id or rollback time ends in a server shutdown. The cached dpnDoc, xformedDoc and
 * dpnInfo persist between polls until flush() clears the documents, and attached observers are
 * told after each successful update.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.cm.ModuleInfo;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.cm.ProbeXmlInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.mcsm.CapacityForecastStats;
import com.fendalio.mc.mcsm.DataProtectedCache;
import com.fendalio.mc.mcsm.MCSManagerServiceAPI;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.security.SecurityUtils;
import com.fendalio.mc.util.CapacityUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSShutdown;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The poller drives this through getCommands, preProcess, update or handleFailure, and
 * postProcess; observers are kept in attach order and called after every update whose merge and
 * transform succeeded.
 */
public class NodelistCache implements DOMCache, Subject, AvmaintConstants {

  /**
   * The preference value stored under this key is appended, unchanged, to the end of every avmaint
   * command line built in the constructor.
   */
  private static final String NODELIST_MAINT_PARAMS_KEY = "nodelist_maint_params";
  /**
   * Formats with at most two decimals and drops trailing zeros, so 83.3333 becomes "83.33" and
   * 80.0 becomes "80"; used for disk percentages written back into the XML and put in events.
   */
  private static final NumberFormat tenthsFormat = new DecimalFormat("#.##");

  /**
   * Holds exactly five requests whose order is fixed by the constructor; update() reads their
   * results by index 0 to 4 and rejects any update vector of another size.
   */
  private Vector<PollingRequest> cmds = null;
  protected SessionCache sessionCache = null;
  private ArrayList<Observer> observers = null;
  private EventServiceAPI eventService = null;
  private ClientRegistryServiceAPI crService = null;
  private ScheduleServiceAPI scheduleService = null;
  private MCSManagerServiceAPI mcsmService = null;
  private Transformer xformer = null;

  /**
   * Output of applyXsl on the merged cache, returned by getDocument and used to build each new
   * DpnInfo; it is replaced only when a merge succeeds.
   */
  protected Document xformedDoc = null;
  /**
   * The merged cache that survives between polls; null means the next response is treated as the
   * first one and becomes the cache itself.
   */
  protected Document dpnDoc = null;
  /**
   * The latest nodelist response, kept as a field so the outer catch in update() can log it when
   * processing fails.
   */
  private Document nodelistDoc = null;
  protected DpnInfo dpnInfo = null;

  /**
   * Node with the highest stripe utilization found by the last computeAndSetStripeUtilization
   * call; ties keep the node seen first, and getServiceStatus uses it for its breakdown.
   */
  private NodestatusInfo maxStripeUtilizationNode = null;
  /**
   * Multiplies the node size left after diskreadonly in computeStripeUtilization; the preference
   * default is 1.05.
   */
  private double stripeUtilizationCapacityFactor;

  protected NodestatusInfo utilityNodestatus = null;
  /**
   * Copied as text into the root "timeout" attribute by addExtraAttributes, so it shows the
   * outcome set by the last preProcess or postProcess call.
   */
  private String dpnTimedOut = "false"; // values are false or true

  private EventSource eventSource;
  protected DPNState dpnState = null;

  /**
   * Reset to Long.MAX_VALUE at the start of each merge and lowered by every ONLINE node with a
   * numeric hfscreatetime; with none, the root attribute receives the text of Long.MAX_VALUE.
   */
  private long min_hfscreate = 0L;


  private final static long oneDay = 24L * 60L * 60L * 1000L;
  /**
   * Percent thresholds compared against the normalized disk percentages and the stripe
   * utilization; defaults 80 for a warning and 100 for full.
   */
  private double diskwarning, diskfull;
  /**
   * Both start at the epoch, so the first warning and the first full report are always published;
   * afterwards each throttles its own event type separately.
   */
  private Date lastDiskwarningEvent, lastDiskfullEvent;

  /**
   * Percentage read from gsanconfig on each merge; it rescales each disk's percent-full and
   * shrinks node size in the stripe calculation, so it must be set before nodes are processed.
   */
  private int diskreadonly;

  private String
      storedSystemId,
      storedSystemName;

  /**
   * Compared with the largest rollback time reported by ONLINE nodes on every merge;
   * setRollbackTime replaces it without touching the database.
   */
  private String storedRollbacktime;
  protected String hfsaddr;
  /**
   * Sorted set refilled on every merge, so duplicate rollback times from several nodes collapse to
   * one entry and last() gives the greatest by string order.
   */
  private TreeSet<String> rollbacktimes = new TreeSet<String>();
  private MCDataTap dataTap = null;
  /**
   * Null until the first isUtilityNode call; after that the cached result, including false after a
   * failed detection, is reused for the life of the object.
   */
  private Boolean isUtilityNode = null;

  protected Logger logger = Logger.getLogger(getClass().getName());

  /**
   * Below zero means not yet worked out; computeStripeUtilization fills it once through
   * getMaxStripeLimitPerNode and keeps the value for every later poll.
   */
  private int maxStripeLimitPerNode = -1;


  /**
   * Any exception in the setup block is logged and swallowed, so the object is still built, but
   * every step after the failing one is skipped and those fields keep their initial values.
   */
  public NodelistCache(String hfsaddr, String hfsport, SessionCache sessions,
                       String xslFile, EventServiceAPI evtSvc, DPNState dpnState) {

    this.sessionCache = sessions;

    this.observers = new ArrayList<Observer>();
    this.eventService = evtSvc;
    this.hfsaddr = hfsaddr;
    this.dpnState = dpnState;

    try {
      String baseDir = MCSVar.getBaseDir();
      Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
      // Tool paths are the base directory followed by a preference value, so a relative default
      // such as "bin/avmaint" resolves under the base directory.
      String avmaintPath = baseDir + prefs.get("avmaintPath", "bin/avmaint");
      String nodedbPath = baseDir + prefs.get("nodedbPath", "bin/nodedb");
      diskwarning = prefs.getDouble("diskwarning", 80.0);
      diskfull = prefs.getDouble("diskfull", 100.0);
      stripeUtilizationCapacityFactor = prefs.getDouble("stripeUtilizationCapacityFactor", 1.05);
      String nodelistSchemaFile = prefs.get("nodelist_schema", "");
      String datacenterlistSchemaFile = prefs.get("datacenterlist_schema", "");

      lastDiskwarningEvent = new Date(0L);
      lastDiskfullEvent = new Date(0L);

      String params = prefs.get(NODELIST_MAINT_PARAMS_KEY, "");

      this.cmds = new Vector<PollingRequest>();
      // With hfsaddr "h", hfsport "p" and an empty preference this yields "--hfsaddr=h --hfsport=p
      // " followed by nothing, shared by the first four commands.
      String fullParams = "--hfsaddr=" + hfsaddr + " --hfsport=" + hfsport + " " + params;
      // Insertion order is the contract with update(): index 0 is the datacenter list, 1 the
      // nodelist, 2 the network config, 3 the utility node list and 4 the nodedb output.
      cmds.add(new PollingRequest(avmaintPath + " datacenterlist " + fullParams, datacenterlistSchemaFile));
      cmds.add(new PollingRequest(avmaintPath + " nodelist " + fullParams, nodelistSchemaFile));
      cmds.add(new PollingRequest(avmaintPath + " networkconfig --ava " + fullParams, nodelistSchemaFile));

      // Check if server node has utility node and get nodelist for utility node.
      // The node id for utility node is "0.s".
      cmds.add(new PollingRequest(avmaintPath + " nodelist --utilitynode " + fullParams, nodelistSchemaFile));

      // retrieve gateway nodes for server
      cmds.add(new PollingRequest(nodedbPath + " print --nodes=0.s ", null, false));

      // One transformer is built from the stylesheet and reused by applyXsl; calls reach it only
      // from the synchronized update(), so two transforms never run at once.
      xformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xslFile));

      dataTap = MCDataTapFactory.getDataSourceAccessor();

      storedSystemId = dataTap.selectPropertyValue("systemid");
      storedSystemName = dataTap.selectPropertyValue("systemname");
      // Null id and name are turned into empty strings so later equals() calls cannot fail, while
      // a null rollback time is treated as an error below.
      storedRollbacktime = dataTap.selectPropertyValue("rollbacktime");

      if (storedSystemId == null)
        storedSystemId = "";
      if (storedSystemName == null)
        storedSystemName = "";
      // A missing rollback time is stored as "0" and then thrown, which skips the eventSource
      // creation that follows; the exception is only logged by the catch.
      if (storedRollbacktime == null) {
        storedRollbacktime = "0";
        throw new Exception("Error retrieving rollbacktime");
      }

      eventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
    } catch (Exception e) {
      MCException.logException(e);
    }
  }


  public String getName() {
    return "NodelistCache";
  }

  public Document getDocument() {
    return xformedDoc;
  }

  public DpnInfo getDpnInfo() {
    return dpnInfo;
  }

  public String getAxionSystemId() {
    return storedSystemId;
  }

  public void setAxionSystemId(String s) {
    this.storedSystemId = s;
  }

  /**
   * Clears the timeout flag before a poll so the next addExtraAttributes writes "false" unless
   * postProcess reports a failure.
   */
  public void preProcess() {
    this.setTimeOutAttr(false);
  }

  /**
   * A failed poll sets the flag to "true"; it is written into the cache root on the following
   * merge, not immediately.
   */
  public void postProcess(boolean success) {
    this.setTimeOutAttr(!success);
  }

  /**
   * Polling commands, in order:
   * datacenterlist, nodelist, networkconfig, utility node nodelist, nodedb
   * @return the polling commands
   */
  public Vector<PollingRequest> getCommands() {
    return cmds;
  }


  /**
   * Sums the retry counts of all five requests, so the poller sees one total for the whole command
   * set.
   */
  public int getRetries() {
    int retries = 0;

    for (PollingRequest cmd : cmds)
      retries += cmd.getRetries();

    return retries;
  }

  public NodestatusInfo getUtilityNodestatus() {
    return this.utilityNodestatus;
  }


  /**
   * Synchronized on the same lock as update(), which reads dpnTimedOut through addExtraAttributes,
   * so the write is seen by the next merge.
   */
  private synchronized void setTimeOutAttr(boolean b) {
    dpnTimedOut = Boolean.toString(b);
  }


  /**
   * This method parses the nodedb command's output and sets the "ipaddr" attribute
   * of the 'gateway' XML tag in the dc XML data structure to the non-internal
   * gateway IP(s).
   * 
   * @param nodedbCmdOutput
   *          Command output
   * @param doc
   *          XML Data Structure
   */
  public void updateGatewayIpAddr(String nodedbCmdOutput, Document doc) {
    // Blank or null output leaves the datacenter document untouched; no gateway address is
    // changed.
    if (nodedbCmdOutput == null || nodedbCmdOutput.trim().isEmpty()) {
      logger.warning("'nodedb' command output was invalid. ");
      return;
    }

    String reqdIpAddr = "";
    DocumentBuilderFactory dbf = null;
    Document d = null;
    ByteArrayInputStream bs = null;

    try {
      // A fresh non-validating, namespace-unaware parser is built for every call, with external
      // general and parameter entities turned off so entity references are not fetched from
      // outside the text.
      dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(false);
      dbf.setValidating(false);
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      DocumentBuilder db = dbf.newDocumentBuilder();
      bs = new ByteArrayInputStream(nodedbCmdOutput.getBytes());
      d = db.parse(bs);

      // Walks the top-level children of the parsed output and searches each one's subtree for
      // network-interface elements.
      NodeList outerNodes = (d != null) ? d.getChildNodes() : null;
      int outerLength = (outerNodes != null) ? outerNodes.getLength() : 0;

      for (int i = 0; (outerNodes != null) && (i < outerLength); i++) {
        Element currNode = (Element) outerNodes.item(i);

        NodeList nwIntfcs = currNode.getElementsByTagName("network-interface");
        int interfaceCount = (nwIntfcs != null) ? nwIntfcs.getLength() : 0;

        for (int j = 0; (nwIntfcs != null) && (j < interfaceCount); j++) {
          NodeList uses = ((Element) nwIntfcs.item(j)).getElementsByTagName("uses");
          NodeList addresses = ((Element) nwIntfcs.item(j)).getElementsByTagName("address");

          // An interface with no uses child, or whose first uses child has no attributes, is
          // skipped without contributing an address.
          if (uses == null || uses.getLength() < 1 || !uses.item(0).hasAttributes())
            continue;

          // Interfaces whose first uses element has allow set to "internal" in any letter case are
          // skipped, so only the other interfaces contribute addresses.
          String usesVal = uses.item(0).getAttributes().getNamedItem("allow").getNodeValue();
          usesVal = (usesVal != null) ? usesVal.trim() : usesVal;
          if (usesVal.equalsIgnoreCase("internal"))
            continue;

          int addressCount = (addresses != null) ? addresses.getLength() : 0;

          // Every address with a value attribute is appended, comma-separated; two qualifying
          // addresses "a" and "b" become "a, b".
          for (int k = 0; (addresses != null) && (k < addressCount); k++) {
            Node address = addresses.item(k);
            if (addresses.item(k).hasAttributes() && (address.getAttributes().getNamedItem("value") != null)) {
              reqdIpAddr += (reqdIpAddr.isEmpty() ? "" : ", ");
              reqdIpAddr += address.getAttributes().getNamedItem("value").getNodeValue();
            }
          }
        }
      }

    } catch (Exception e) {
      logger.severe("Error parsing nodedb command for server's utility node addresses: " + e);
    } finally {
      // Drops the parser and document references; only the input stream needs an explicit close,
      // and its failure is just logged.
      dbf = null;
      d = null;

      try {
        if (bs != null)
          bs.close();
      } catch (Exception e) {
        logger.warning("Error closing stream: " + e);
      }
    }

    try {
      // When no qualifying address was found, the existing gateway ipaddr is kept rather than
      // being blanked.
      if (reqdIpAddr == null || reqdIpAddr.isEmpty())
        return;

      // The document must contain a datacenterinfo element before anything changes, but the
      // gateway taken is the first one anywhere in the document.
      Node dcInfoNode = doc.getElementsByTagName("datacenterinfo").item(0);
      if (dcInfoNode == null)
        return;

      Node gateway = doc.getElementsByTagName("gateway").item(0);
      if (gateway == null)
        return;

      NamedNodeMap gatewayAttrs = gateway.getAttributes();
      if (gatewayAttrs == null)
        return;

      // Only an existing ipaddr attribute is overwritten; if the gateway has none the lookup
      // returns null and the resulting exception is logged by the catch below.
      Attr ipAddr = (Attr) gatewayAttrs.getNamedItem("ipaddr");
      ipAddr.setValue(reqdIpAddr);
      gatewayAttrs.setNamedItem(ipAddr);

    } catch (Exception e) {
      logger.severe("Updating the dc XML tree for gateway IP address received from nodedb command failed: " + e);
    }
  }


  /**
   * Returns true once the merge and transform succeed; later failures while building DpnInfo,
   * checking capacity or notifying are logged by the outer catch and do not change that result.
   */
  @Override
  public synchronized boolean update(Vector<PollingRequest> updates) {
    long time = System.currentTimeMillis();
    // Map of Node-[Disk-Id|Stripe] to used percentage.
    Map<String, Double> diskPercentageMap = new HashMap<String, Double>();
    boolean result = false;

    try {
      // A vector of any other size is rejected before any cache field changes, because every later
      // read is by fixed index.
      if(updates.size()!=5) {
        logger.warning("updates.size() != 5");

        return false;
      }

      /*
       * dc
       * nodelistResp
       * netConfigResp
       * utilityNodeResp
       * nodedbResp
       */

      Document dc = updates.elementAt(0).getDocResult();
      this.nodelistDoc = updates.elementAt(1).getDocResult();
      Document probeXml = updates.elementAt(2).getDocResult();
      Document utilityNodeDoc = updates.elementAt(3).getDocResult();

      // Without a datacenter or nodelist document nothing is merged; the cached DpnInfo only has
      // its state refreshed from dpnState and the method returns false.
      if (dc == null) {
        logger.warning("datacenter doc is null");
        dpnInfo.setState(dpnState.getState());
        return false;
      }

      if (nodelistDoc == null) {
        logger.warning("nodelist doc is null");
        dpnInfo.setState(dpnState.getState());
        return false;
      }

      // The gateway address is patched into the new datacenter document before it is merged or
      // adopted as the cache.
      this.updateGatewayIpAddr(updates.elementAt(4).getResult(), dc);
      boolean firstNodelistResponse = (dpnDoc == null);

      // Byte counts are fixed before merge() on purpose: findPreviousInterface reads the cache's
      // current lists, which merge() then moves to previous.
      if (!firstNodelistResponse) {
        //if we have a nodelist response in our cache, fix zero or invalid interface byte counters
        fixupInterfaceByteCounts(nodelistDoc);
        
        // If our cache has datacenterinfo values, then copy them into new datacenterinfo tree.
        this.mergeDatacenterInfo(dpnDoc, dc);
      } else
        dpnDoc = dc; //if our cache has no values yet, firstNodelistResponse is set to TRUE

      try {
        // Mutates dpnDoc in place; an exception here leaves the cache partly updated and only sets
        // result to false.
        this.merge(dpnDoc, nodelistDoc, firstNodelistResponse, diskPercentageMap);

        if (dpnDoc == null) {
          logger.warning("dpnDoc = null");

        } else {
          this.xformedDoc = this.applyXsl(dpnDoc);
        }
        
        result = true;
      } catch (Exception e) {
        MCException.logException(e);
        // On a merge or transform failure the whole cached document is logged to show what state
        // it was left in.
        logger.warning("dpnDoc = \n" + MCXmlUtils.toString(dpnDoc.getDocumentElement()));
        result = false;
      }

      try {
        // Utility node handling is independent of the merge result; on non-utility servers any
        // earlier utility status is cleared each poll.
        if (this.isUtilityNode()) {
          parseUtilityNodeInfo(utilityNodeDoc);
          if (this.utilityNodestatus == null) {
            logger.warning("Failed to parse utility node status.  The utility node cannot be scanned for errors.");
          }
        } else {
          this.utilityNodestatus = null;
        }
      } catch (Exception ex) {
        MCException.logException(ex);
        logger.warning("Failed to detect utility node or failed to parse nodelist for utility node.");
      }

      if (result) {
        ProbeXmlInfo probeXmlInfo = null;
        // The previous DpnInfo is kept for dpnState.update and for the forecast fallback below,
        // and dpnInfo itself is not replaced until the end of this block.
        DpnInfo oldDpnInfo = this.dpnInfo;

        // The network config result is optional; without it the new DpnInfo gets a null probe
        // info.
        if (probeXml != null) {
          probeXmlInfo = new ProbeXmlInfo(probeXml.getDocumentElement());
        }

        DpnInfo newDpnInfo = new DpnInfo(this.xformedDoc.getDocumentElement(),
            System.currentTimeMillis(), this.hfsaddr, dataTap.getMostRecentGCStatus(), probeXmlInfo);

        this.dpnState.update(newDpnInfo, oldDpnInfo);

        // if GC completed, store in database
        saveGcStatusInfo(newDpnInfo.getGcstatus());

        if(null!=getMcsmService()) {
          // calculate capacity
          Integer oldDaysTilFull=null;
          // The old forecast is carried over only when the service is available and the previous
          // DpnInfo has forecast stats.
          if(oldDpnInfo!=null) {
            CapacityForecastStats forecastStats = oldDpnInfo.getForecastStats();
            if(forecastStats!=null)
              oldDaysTilFull = forecastStats.daysTillFull;
          }

          newDpnInfo.setForecastStats(mcsmService.calculateDaysUntilCapReached(newDpnInfo));

          int newDaysTillFull = newDpnInfo.getForecastStats().daysTillFull;
          double newAvgDailyChange = newDpnInfo.getForecastStats().avgDailyChange;

          // A new forecast showing no daily change and Integer.MAX_VALUE days keeps the previous
          // finite value; for example old 40 days, new avgDailyChange 0.0 and MAX_VALUE gives 40
          // again, while an old value of -1 or MAX_VALUE is not carried over.
          if(oldDaysTilFull!=null && newAvgDailyChange==0.0 && newDaysTillFull==Integer.MAX_VALUE
            && oldDaysTilFull !=-1 && !oldDaysTilFull.equals(Integer.MAX_VALUE))
            newDpnInfo.getForecastStats().daysTillFull = oldDaysTilFull;
        }

        // Stays 0 when the data domain service is missing or its call fails, which turns off the
        // stripe checks below.
        int numDdrs = 0;
        try {
          if (null!=McsServiceUtil.getInstance().getDataDomainService())
            numDdrs = McsServiceUtil.getInstance().getDataDomainService().numberOfDdrs();
        } catch (Exception e) {
          MCException.logException(e);
        }
        newDpnInfo.setNumAttachedDds(numDdrs);
        logger.fine("Number of DDRs attached to the system: " + numDdrs);

        // Works out every node's stripe utilization and the maximum before the maximum is read
        // below.
        computeAndSetStripeUtilization(newDpnInfo);

        double maxStripUtil = 0;

        // Stripe utilization is reported and passed to the dispatcher check only when at least one
        // data domain system is attached; otherwise 0 is passed.
        if (numDdrs > 0) {
          reportDiskOrStripeUsage("dd-storage", "dd-stripeUtilization", newDpnInfo.getStripeUtilization());

          //Use the max stripe utilization of all nodes.
          maxStripUtil = (maxStripeUtilizationNode != null) 
                       ? maxStripeUtilizationNode.getStripeUtilization() : 0.0;
        }

        logger.fine("maxStripeUtil = "+maxStripUtil);

        // Published only after all derived values are set, so getDpnInfo callers never see a
        // half-built object.
        dpnInfo = newDpnInfo;

        //Need to check and suspend/resume dispatch based on the latest dpnInfo data.
        suspendOrResumeDispatcher(diskPercentageMap, maxStripUtil);
        notifyObservers();
      }
    } catch (Exception x) {
      MCException.logException(x);

      if(this.xformedDoc!=null)
        logger.fine("transformed doc: " + MCXmlUtils.toPrettyString(this.xformedDoc.getDocumentElement()));

      if(this.nodelistDoc!=null)
        logger.fine("nodelist doc: " + MCXmlUtils.toPrettyString(this.nodelistDoc.getDocumentElement()));

    } finally {
      // Runs on every path, including the early returns, but resets only the datacenter and
      // nodelist requests; the other three keep their state.
      cmds.elementAt(0).reset();
      cmds.elementAt(1).reset();

      long completedIn = System.currentTimeMillis() - time;
      SimpleDateFormat dateFormat = new SimpleDateFormat("ss");

      logger.info("dpnInfo updated in : " + dateFormat.format(new Date(completedIn)) +
          " seconds or " + completedIn + " milliseconds");
    }

    return result;
  }

  /**
   * Uses three percentages: readonly (diskfull preference, default 100), limit = readonly minus
   * the HC offset (default 5, giving 95) and deltaLimit = readonly minus the capacity delta
   * (default 1, giving 99).
   */
  private void suspendOrResumeDispatcher(Map<String, Double> diskPercentageMap, Double maxStripeUtilization) {
    try {
      double hcLimit = McsServiceUtil.getInstance().getMCSPreferencesService().getDouble("com/fendalio/mc/mcsm", "hcOffsetROPercentage",5.0);
      double readonly = McsServiceUtil.getInstance().getMCSPreferencesService().getDouble("com/fendalio/mc/dpn", "diskfull",100.0);
      double gsanDelta = McsServiceUtil.getInstance().getMCSPreferencesService().getDouble("com/fendalio/mc/dpn", "gsan_capacity_delta_percent",1.0);
      double limit = readonly - hcLimit;
      double deltaLimit = readonly - gsanDelta;

      // An empty disk map yields 0.0, so only the stripe value can then trigger suspension.
      double maxDiskPercentageUsed = maxDiskPercentage(diskPercentageMap);
      boolean isStripeUtilizationFull = CapacityUtils.isFullPercentage(maxStripeUtilization, readonly);

      // Runs on every poll in which stripe utilization counts as full, before and regardless of
      // the dispatcher state.
      if(isStripeUtilizationFull){
        // Stripe utilization is full: run avmaint access in sync mode
        McsServiceUtil.getInstance().getDPNProxyService().execAvmaintAccessSyncMode();
      }

      // Either the fullest disk or the stripe utilization reaching readonly suspends the backup
      // dispatcher; an already suspended dispatcher is left alone.
      if (CapacityUtils.isFullPercentage(maxDiskPercentageUsed, readonly) || isStripeUtilizationFull) {
        logger.fine("Suspending dispatcher.");
        if (!McsServiceUtil.getInstance().getWorkOrderSchedulingService().getBackupDispatcherSuspended()) {
          McsServiceUtil.getInstance().getWorkOrderSchedulingService().setBackupDispatcherSuspended(true);
          logger.fine("suspendOrResumeDispatcher - Suspended dispatcher.");
        } else {
          logger.fine("Dispatcher is already suspended.");
        }
      } else if (CapacityUtils.isBelowLimit(maxDiskPercentageUsed, maxStripeUtilization, limit)) {
        logger.fine("Below HC limit, checking if dispatcher need to be resumed.");
        if (McsServiceUtil.getInstance().getWorkOrderSchedulingService().getBackupDispatcherSuspended()) {
          logger.fine("Dispatcher was disabled!");
          if (eventService.unackEventCodeExists(EventCodeConstants.HC_LIMIT_REACHED)) {
            logger.fine("There were unack HC_LIMIT_REACHED events, acknowledged the event to enable dispatcher.");
            eventService.acknowledgeEvent(EventCodeConstants.HC_LIMIT_REACHED, SecurityUtils.getRootLoginPrincipal());
          } else {
            logger.fine("There were NO unack HC_LIMIT_REACHED events, enable the dispatcher automatically.");
            McsServiceUtil.getInstance().getWorkOrderSchedulingService().setBackupDispatcherSuspended(false);
          }
        } else {
          logger.fine("Dispatcher is already enabled.");
        }
      } else if (CapacityUtils.isBelowLimit(maxDiskPercentageUsed, maxStripeUtilization, deltaLimit)) {
        logger.fine("Below Delta but higher than HC limit, checking if dispatcher need to be resumed.");
        if (McsServiceUtil.getInstance().getWorkOrderSchedulingService().getBackupDispatcherSuspended()) {
          logger.fine("Dispatcher was disabled!");
          if (!eventService.unackEventCodeExists(EventCodeConstants.HC_LIMIT_REACHED)) {
            // If no unacked events exist then enable the dispatcher automatically
            logger.fine("There were NO unack HC_LIMIT_REACHED events, enable the dispatcher automatically.");
            McsServiceUtil.getInstance().getWorkOrderSchedulingService().setBackupDispatcherSuspended(false);
          }
        } else {
          logger.fine("Dispatcher is already enabled.");
        }
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /**
   * Failed polls leave every cache untouched and always report false.
   */
  public boolean handleFailure(Vector<PollingRequest> updates) throws Exception {
    //No logic is needed here.
    return false;
  }

  /**
   * Sets the stored rollback time.
   *
   * @param rollbacktime
   */
  public void setRollbackTime(String rollbacktime) {
    this.storedRollbacktime = rollbacktime;
  }

  /**
   * Stores a completed garbage collection status in the database
   * unless the most recent stored one has the same end time.
   *
   * @param currentGcStatus - gc info
   */
  private void saveGcStatusInfo(GcstatusInfo currentGcStatus) {
    // Statuses with no end time or an end time at or before the epoch are not stored, so only
    // completed runs reach the database.
    if(currentGcStatus==null) {
      return;
    }

    if((currentGcStatus.getEnd_time()== null)) {
      return;
    }

    logger.fine("currentGcStatus.end_time: " + currentGcStatus.getEnd_time());

    if(!(currentGcStatus.getEnd_time().getTime() > 0)) {
      return;
    }

    try {
      GcstatusInfo dbGcStatus = dataTap.getMostRecentGCStatus();

      // A status is inserted only if its end time differs from the most recent stored one, so
      // repeated polls of the same completed run store it once.
      if((dbGcStatus==null) || (dbGcStatus.getEnd_time()==null) || (!dbGcStatus.getEnd_time().equals(currentGcStatus.getEnd_time())))
        dataTap.insertGCStatus(currentGcStatus);

    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /*----------------------------- Private methods --------------------------*/

  private Vector<NodeTracker> buildModules(Element dc_root)
      throws NumberFormatException, NoSuchElementException {

    // Builds one tracker per datacenterinfo, indexed by its numeric id; with three modules the ids
    // must lie between 0 and 2, and a value such as 3 throws.
    NodeList modulelist = dc_root.getElementsByTagName("datacenterinfo");
    NodeList node_cont = dc_root.getElementsByTagName("nodes");
    int nodes_size = node_cont.getLength();
    int moduleCount = modulelist.getLength();
    Vector<NodeTracker> modules = new Vector<NodeTracker>();
    // Pre-sizing lets trackers be set by id in any order; a duplicate id overwrites the earlier
    // tracker and leaves some other slot null.
    modules.setSize(moduleCount);

    for (int i = 0; i < moduleCount; i++) {
      Node child = modulelist.item(i);
      NamedNodeMap attrs = child.getAttributes();

      Node id = attrs.getNamedItem("id");
      int idx = Integer.parseInt(id.getNodeValue());

      if (idx >= moduleCount) {
        throw new NumberFormatException(new String(idx + " out of range"));
      }

      NodeTracker tracker = null;
      // Once any nodes element exists in the document, every module must already have one with a
      // matching id holding both current and previous, or NoSuchElementException is thrown.
      if (nodes_size > 0) { // there are already nodes elements from prior values.
        Node root = null;
        Node curr = null;
        Node prev = null;

        for (int j = 0; j < nodes_size; j++) {
          Node n = node_cont.item(j);
          NamedNodeMap nattrs = n.getAttributes();
          // every nodes has an id.
          Node nid = nattrs.getNamedItem("id");
          int nidx = Integer.parseInt(nid.getNodeValue());

          if (nidx != idx) {
            continue;
          }

          root = n;
          NodeList root_nodes = root.getChildNodes();

          for (int k = 0; k < root_nodes.getLength(); k++) {
            Node kn = root_nodes.item(k);

            String name = kn.getNodeName();

            // Only the last current and previous child of the matching nodes element are kept, and
            // the search stops at the first nodes element with that id.
            if (name.equals("current")) {
              curr = kn;
            } else if (name.equals("previous")) {
              prev = kn;
            }
          }

          break;
        }

        if (root == null || curr == null || prev == null) {
          throw new NoSuchElementException("nodes elements not found");
        }

        tracker = new NodeTracker(root, curr, prev);
      } else { // no nodes elements yet, create them
        // The new elements are created in dpnDoc, which is the same document as dc_root on the
        // first response, so appending them under the module is legal.
        Element e = this.dpnDoc.createElement("nodes");
        e.setAttribute("id", id.getNodeValue());

        Element curr = this.dpnDoc.createElement("current");
        Element prev = this.dpnDoc.createElement("previous");

        e.appendChild(curr);
        e.appendChild(prev);

        child.appendChild(e);
        tracker = new NodeTracker(e, curr, prev);
      }

      modules.set(idx, tracker);
    }

    return modules;
  }

  /**
   * dc has history.  We just need to attach all the new nodestatuses
   * to nodes/current with the new inactive nodes in nodes/previous
   *
   * @param dc
   * @param nodelist
   * @param firstNodelistResponse if true, means there is no data from prior datacenter ws calls
   * @param diskPercentageMap Map of Node-[Disk-Id|Stripe] to used percentage for all disks combination
   * @throws Exception
   */
  protected void merge(Document dc, Document nodelist, boolean firstNodelistResponse, Map<String, Double> diskPercentageMap)
      throws Exception {
    // Order matters here: the root elements and gsanconfig are copied first so diskreadonly and
    // the system name are settled before any node is processed, and the trackers exist before
    // nodes are filed.
    try {
      // set max earliest hfscreatetime to Long.max
      this.min_hfscreate = Long.MAX_VALUE;

      // keep the gcstatus list from nodes
      this.saveRootElement(dc, nodelist, "gcstatus");
      // Each of these copies needs a direct child of that name under the nodelist root; the
      // gsanconfig copy additionally needs one somewhere in the nodelist.
      this.saveRootElement(dc, nodelist, "cpstatus");
      this.saveGsanconfig(dc, nodelist);
      this.saveRootElement(dc, nodelist, "hfscheckstatus");

      Element root = dc.getDocumentElement();
      Vector<NodeTracker> modules = buildModules(root);

      this.addExtraAttributes(root);

      // now go through all the nodestatus
      NodeList nodes = nodelist.getElementsByTagName("nodestatus");

      // Cleared before the loop so checkRollbacktime sees only the rollback times of this
      // response's ONLINE nodes.
      this.rollbacktimes.clear();

      for (int i = 0; i < nodes.getLength(); i++) {
        this.processSingleNode(dc, nodes.item(i), modules, firstNodelistResponse, diskPercentageMap);
      }

      this.checkRollbacktime();

      //save the earliest hfscreatetime as root element hfscreatetime
      root.setAttribute("hfscreatetime", Long.toString(this.min_hfscreate));

    } catch (Exception e) {
      MCException.logException(e);
      // Rethrown after logging so update() marks the poll as failed.
      throw e;
    }
  }

  /**
   * Only direct children of the roots are considered: the first matching child of the source
   * replaces the first matching child of the target, or is appended when the target has none.
   */
  private void saveRootElement(Document toDoc, Document fromDoc, String name) {
    Element fromRoot = fromDoc.getDocumentElement();
    NodeList elementList = fromRoot.getChildNodes();
    Node saveElement = null;

    int i;
    for (i = 0; i < elementList.getLength(); i++) {
      Node n = elementList.item(i);

      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
        saveElement = n;
        break;
      }
    }

    // Deep-imports the element because DOM nodes cannot be inserted into another document without
    // first being imported.
    saveElement = toDoc.importNode(saveElement, true);
    Element toRoot = toDoc.getDocumentElement();
    elementList = toRoot.getChildNodes();

    for (i = 0; i < elementList.getLength(); i++) {
      Node n = elementList.item(i);

      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
        toRoot.replaceChild(saveElement, n);
        return;
      }
    }

    toRoot.appendChild(saveElement);
  }


  /**
   * Takes the first gsanconfig anywhere in the nodelist but replaces only one that is a direct
   * child of the cache root; gsanconfig elements deeper in the cache are left as they are.
   */
  private void saveGsanconfig(Document dc, Document nodestatuslist) {
    Element root = dc.getDocumentElement();

    // import gsanconfig from nodestatus list
    Node gsanconfig = dc.importNode(nodestatuslist.getElementsByTagName("gsanconfig").item(0), true);

    NodeList oldGsanconfigList = dc.getElementsByTagName("gsanconfig");

    int i;
    for (i = 0; i < oldGsanconfigList.getLength(); i++) {
      if (oldGsanconfigList.item(i).getParentNode().equals(root)) {
        root.replaceChild(gsanconfig, oldGsanconfigList.item(i));
        break;
      }
    }

    // The loop index equals the list length only when no break happened, meaning no direct-child
    // gsanconfig existed, so the copy is appended instead.
    if (i == oldGsanconfigList.getLength())
      root.appendChild(gsanconfig);

    // Must run before processSingleNode, because normalizePercentFull divides by the value read
    // here.
    this.getDiskReadOnly((Element) gsanconfig);
    this.checkSystemname((Element) gsanconfig);    // compare the systemname to what is stored in the db
  }


  /**
   * Reads the diskreadonly percentage used to compute % full, defaulting to 75.
   */
  private void getDiskReadOnly(Element gsanConfig) {
    this.diskreadonly = 75;

    try {
      // A missing attribute reads as an empty string under DOM, which fails to parse and falls
      // back to 75, as does a non-integer such as "75.5".
      this.diskreadonly = Integer.parseInt(gsanConfig.getAttribute("diskreadonly"));
    }
    catch (Exception ex) {
      this.diskreadonly = 75;
    }
  }


  /**
   * Only ONLINE nodes, compared without regard to case, are normalized, timed, counted, checked
   * for rollback time and checked for system id, but every node is filed under its module.
   */
  private void processSingleNode(Document dc, Node child,
                                 Vector<NodeTracker> modules, boolean firstNodelistResponse, Map<String, Double> diskPercentageMap) {
    Element e = (Element) child;
    String state = e.getAttribute("state");
    String id = e.getAttribute("id");

    if (state != null && state.equalsIgnoreCase("ONLINE")) {
      this.normalizePercentFull(id, e, diskPercentageMap);
      this.getHfscreatime(e);
      // The per-node active session count is looked up by node id and written onto the nodestatus
      // before it is copied into the cache.
      e.setAttribute("activeSessions", Integer.toString(this.sessionCache.getActiveSessionCount(id)));
      this.storeRollbacktime(e);
      this.checkSystemid(e);
    } else {
      logger.fine("Node " + id + ": state = " + state);
    }

    // always sort out the nodes into modules by using the "datacenter" attr
    String datacenter = e.getAttribute("datacenter");

    // A node without a datacenter attribute takes the part of its id before the first dot, so
    // "1.3" is filed under module 1 and gets datacenter="1".
    if ((datacenter == null || datacenter.length() == 0) && id != null) {
      String[] arr = id.split("\\.");
      datacenter = arr[0];
      e.setAttribute("datacenter", datacenter);
    }

    // A non-numeric datacenter throws here and fails the whole merge; a numeric one outside the
    // tracker range just leaves the node out of the cache.
    int idx = Integer.parseInt(datacenter);

    if (idx >= 0 && idx < modules.size()) {
      NodeTracker tracker = modules.elementAt(idx);
      Node module = tracker.curr;

      // first node of this module in this update: move the current nodes to previous
      if (!firstNodelistResponse && !tracker.visited)
        tracker.visited = moveNodes(tracker.curr, tracker.prev);

      // The nodestatus is deep-imported from the nodelist document because nodes cannot be moved
      // across documents.
      Node n = dc.importNode(child, true);
      module.appendChild(n);

      // on the first response, previous gets a copy of the current nodes
      if (firstNodelistResponse)
        tracker.prev.appendChild(n.cloneNode(true));
    }
  }


  /**
   * An attribute that is missing or not a number is logged and leaves the minimum unchanged;
   * values "1200" and "900" give 900.
   */
  private void getHfscreatime(Element e) {
    String init_time = e.getAttribute("hfscreatetime");

    if (init_time != null) {
      try {
        this.min_hfscreate = Math.min(this.min_hfscreate, Long.parseLong(init_time));
      } catch (NumberFormatException nfe) {
        MCException.logException(nfe);
      }
    }
  }


  /**
   * Empties previous completely and then moves every current child into it, taking item 0 each
   * time until the list is empty; it always returns true, which marks the tracker as visited.
   */
  private boolean moveNodes(Node current, Node previous) {
    // remove from previous first
    NodeList nodelist = previous.getChildNodes();
    int size;

    for (size = nodelist.getLength(); size > 0; size = nodelist.getLength()) {
      Node n = nodelist.item(0);
      previous.removeChild(n);
      nodelist = previous.getChildNodes();
    }

    // move from current to previous
    nodelist = current.getChildNodes();

    for (size = nodelist.getLength(); size > 0; size = nodelist.getLength()) {

      Node n = nodelist.item(0);
      Node r = current.removeChild(n);

      previous.appendChild(r);
      nodelist = current.getChildNodes();
    }

    return true;
  }


  /**
   * Each call writes to a new DOMResult, so the returned document is independent of the cache and
   * can be handed to DpnInfo without later merges altering it.
   */
  protected Document applyXsl(Document doc) throws TransformerException {
    DOMSource source = new DOMSource(doc);
    DOMResult result = new DOMResult();

    this.xformer.transform(source, result);

    return (Document) result.getNode();
  }


  /**
   * Adding an observer that is already attached changes nothing and still reports success.
   */
  public synchronized boolean attach(Observer obs) {
    boolean success = true;

    if (!observers.contains(obs)) {
      success = observers.add(obs);
    }

    return success;
  }


  /**
   * Detaching an observer that was never attached also reports success; only a failed removal
   * returns false.
   */
  public synchronized boolean detach(Observer obs) {
    boolean success = true;
    int index = observers.indexOf(obs);

    if (index != -1) {
      success = (observers.remove(index) == obs);
    }

    return success;
  }


  /**
   * Calls every non-null observer in attach order; a null entry makes the result false but does
   * not stop the rest being notified.
   */
  public synchronized boolean notifyObservers() {
    boolean success = true;

    for (Observer obs : observers) {
      if (obs != null) {
        obs.update();
      } else {
        success = false;
      }
    }

    return success;
  }


  /**
   * After this the next update is treated as the first response: the new datacenter document
   * becomes the cache and its nodes history is created afresh.
   */
  public void flush() {
    this.dpnDoc = null;
    this.xformedDoc = null;
  }


  /**
   * An absent attribute reads as an empty string under DOM and is added too; the set ignores
   * duplicates across nodes.
   */
  protected void storeRollbacktime(Element el) {
    String rollbacktime = el.getAttribute("rollbacktime");

    if (rollbacktime != null)
      this.rollbacktimes.add(rollbacktime);
  }


  /**
   * Uses the largest rollback time as ordered by string comparison, not numerically. If no ONLINE
   * node was seen the set is empty, and the check is skipped for this poll. A mismatch publishes
   * event 22410, waits one minute holding this object's lock,
   * and then shuts the server down.
   */
  protected void checkRollbacktime() {
    if (this.rollbacktimes.isEmpty())
      return;

    // Because the set is ordered as strings, "9" sorts after "10", so a node reporting "9" would
    // be the one compared.
    String rollbacktime = this.rollbacktimes.last();

    if (rollbacktime == null || !this.storedRollbacktime.equals(rollbacktime)) {
      try {
        XMLEventData eventData = new XMLEventData();
        eventData.setAttribute("rollbacktime", (rollbacktime == null) ? "attribute missing" : rollbacktime);
        eventData.setAttribute("storedRollbacktime", this.storedRollbacktime);

        Event event = new Event(this, EventCodeConstants.DPN_ROLLBACKTIME_MISMATCH, this.eventSource, eventData);

        this.eventService.publish(event);
        logger.severe("The Fendalio Server roll-back time does not match that of the Administrator Server.  Shutting Down.");

        // wait one minute before shutting down
        Thread.sleep(60000L);
        MCSShutdown.doShutdown();
      } catch (Exception e) {
        MCException.logException(e);
      }
    }
  }


  /**
   * Runs for each ONLINE node in turn; the first node whose systemid differs from the stored one
   * publishes the mismatch event, sleeps one minute and then calls the shutdown routine.
   */
  protected void checkSystemid(Element el) {
    try {
      String systemid = el.getAttribute("systemid");

      if (systemid == null)
        systemid = "";

      if (!this.storedSystemId.equals(systemid)) {
        XMLEventData eventData = new XMLEventData();
        eventData.setAttribute("systemid", systemid);
        eventData.setAttribute("storedSystemid", this.storedSystemId);

        Event event = new Event(this, EventCodeConstants.DPN_SYSTEMID_MISMATCH, this.eventSource, eventData);

        this.eventService.publish(event);
        logger.fine("storedSystemId: " + this.storedSystemId);
        logger.fine(MCXmlUtils.toString(el));
        logger.severe("The Axion Server systemid does not match that of the Administrator Server.  Shutting Down.");

        // wait one minute before shutting down
        Thread.sleep(60000L);
        MCSShutdown.doShutdown();
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }


  /**
   * A different system name is accepted rather than treated as fatal: the event is published and
   * the new name is written to the database and the field, so the next poll sees no change.
   */
  private void checkSystemname(Element el) {
    try {
      String systemname = el.getAttribute("systemname");

      if (systemname == null)
        systemname = "";

      if (!this.storedSystemName.equals(systemname)) {
        XMLEventData eventData = new XMLEventData();
        eventData.setAttribute("new_systemname", systemname);
        eventData.setAttribute("old_systemname", this.storedSystemName);

        Event event = new Event(this, EventCodeConstants.DPN_SYSTEMNAME_CHANGED, this.eventSource, eventData);

        this.eventService.publish(event);

        // store the new system name
        MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
        dataTap.updatePropertyValue("systemname", systemname);

        this.storedSystemName = systemname;
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }


  /**
   * With diskreadonly 75 a raw percent-full of 60 becomes 60 / 75 * 100 = 80.0, written back as
   * "80", reported and stored in the map; a non-numeric value stops the remaining disks of this
   * node.
   */
  private void normalizePercentFull(String id, Element nodestatus, Map<String, Double> diskPercentageMap) {
    try {
      NodeList nl = nodestatus.getElementsByTagName("disks");

      // Only the first disks element of the nodestatus is read, and all disk elements under it are
      // processed.
      if (nl != null && nl.getLength() > 0) {
        Element element = (Element) nl.item(0);

        // Only one disks element per node
        nl = element.getElementsByTagName("disk");

        for (int i = 0; i < nl.getLength(); i++) {
          Element disk = (Element) nl.item(i);
          double percentFull = Double.parseDouble(disk.getAttribute("percent-full"));

          percentFull = (percentFull / this.diskreadonly) * 100;

          String pFull = tenthsFormat.format(percentFull);
          disk.setAttribute("percent-full", pFull);

          reportDiskOrStripeUsage(id, disk.getAttribute("id"), percentFull);

          // Store the percentage for this disk
          diskPercentageMap.put(id + " - " + disk.getAttribute("id"), percentFull);
        }
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  private void reportDiskOrStripeUsage(String nodeId, String diskId, double percentFull) {
    logger.fine("checkDiskOrStripeCapacity, testing "+nodeId+" - "+diskId+" value :"+percentFull);

    String pFull = tenthsFormat.format(percentFull);
    // Full is decided by CapacityUtils against diskfull, while warning needs a value strictly
    // above diskwarning; with the defaults 85 warns and exactly 80 does not.
    if (CapacityUtils.isFullPercentage(percentFull, this.diskfull)) {
      logger.fine("checkDiskOrStripeCapacity - 100% Full Case");
      reportDiskFull(nodeId, diskId, pFull);
    } else if (percentFull > this.diskwarning) {
      logger.fine("checkDiskOrStripeCapacity "+this.diskwarning+"% Warning Case");
      // the warning event is published at most once every 24 hours.
      reportDiskWarning(nodeId, diskId, pFull);
    } else {
      logger.fine("checkDiskOrStripeCapacity (Below Warning Case)");
    }
  }


  private void reportDiskWarning(String nodeId, String diskId, String percentFull) {
    Date now = new Date();

    // One timestamp covers every node and disk, so a warning for disk A suppresses one for disk B
    // for the next 86,400,000 ms.
    if (this.lastDiskwarningEvent.getTime() + 24 * 3600000 > now.getTime()) {
      return;
    }

    // The timestamp is updated before the event is built, so a failed publish still starts the
    // 24-hour quiet period.
    this.lastDiskwarningEvent = now;

    try {
      XMLEventData eventData = new XMLEventData();
      eventData.setAttribute("node-id", nodeId);
      eventData.setAttribute("disk-id", diskId);
      eventData.setAttribute("percent-full", percentFull);

      Event event = new Event(this, EventCodeConstants.DPN_DISK_WARNING, this.eventSource, eventData);
      EventDescriptor ed = this.eventService.getEventDescriptor(EventCodeConstants.DPN_DISK_WARNING);

      // When a descriptor exists its summary template gets every "%d" replaced by the formatted
      // percentage; without one the event keeps its default summary.
      if (ed != null) {
        String summary = ed.getSummary();  // retrieve the template
        summary = summary.replaceAll("%d", percentFull);  // plug in the actual percentage
        event.setSummary(summary);  // Set the summary in the event
      }

      this.eventService.publish(event);
    } catch (Exception e) {
      MCException.logException(e);
    }
  }


  private void reportDiskFull(String nodeId, String diskId, String percentFull) {
    Date now = new Date();

    // Uses its own timestamp, separate from warnings, so full and warning events are throttled
    // independently.
    if (this.lastDiskfullEvent.getTime() + 24 * 3600000 > now.getTime()) {
      return;
    }

    this.lastDiskfullEvent = now;

    try {
      XMLEventData eventData = new XMLEventData();
      eventData.setAttribute("node-id", nodeId);
      eventData.setAttribute("disk-id", diskId);
      eventData.setAttribute("percent-full", percentFull);

      Event event = new Event(this, EventCodeConstants.DPN_DISK_FULL, this.eventSource, eventData);

      this.eventService.publish(event);
    } catch (Exception e) {
      MCException.logException(e);
    }
  }


  /**
   * Looked up lazily from the service container; a lookup failure leaves the field null so the
   * next call tries again.
   */
  protected ClientRegistryServiceAPI getClientRegistryService() {
    if (this.crService == null) {
      try {
        this.crService = (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
      } catch (ServiceException se) {
        this.crService = null;
      }
    }

    return this.crService;
  }


  /**
   * Same lazy lookup as the client registry: null on failure and retried on each later call.
   */
  private ScheduleServiceAPI getScheduleService() {
    if (this.scheduleService == null) {
      try {
        this.scheduleService = (ScheduleServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.sch.ScheduleService");
      } catch (ServiceException se) {
        this.scheduleService = null;
      }
    }

    return this.scheduleService;
  }

  /**
   * update() skips the capacity forecast whenever this lookup returns null.
   */
  private MCSManagerServiceAPI getMcsmService() {
    if (this.mcsmService == null) {
      try {
        this.mcsmService = (MCSManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.mcsm.MCSManagerService");
      } catch (ServiceException se) {
        this.mcsmService = null;
      }
    }

    return this.mcsmService;
  }


  /**
   * Service failures are logged and leave the counts at 0 and the scheduler flag at false, so the
   * attributes are always written.
   */
  protected void addExtraAttributes(Element root) {
    int mcsActiveSessions = 0;
    int mcsWaitingSessions = 0;
    boolean schedulerEnabled = false;

    try {
      if (this.getClientRegistryService() != null) {
        // The two counts are the sizes of the lists returned by two getWOStatus lookups on the "/"
        // path.
        mcsActiveSessions = this.crService.getWOStatus("/", 2).size();
        mcsWaitingSessions = this.crService.getWOStatus("/", 1).size();
      }

      if (this.getScheduleService() != null) {
        schedulerEnabled = this.scheduleService.groupSchedulerStatus().enabled();
      }
    } catch (Exception e) {
      MCException.logException(e);
    }

    DataProtectedCache dataProtectedCache = DataProtectedCache.getInstance();

    root.setAttribute("activeSessions", Integer.toString(this.sessionCache.getActiveSessionCount()));
    root.setAttribute("mcsActiveSessions", Integer.toString(mcsActiveSessions));
    root.setAttribute("mcsWaitingSessions", Integer.toString(mcsWaitingSessions));
    root.setAttribute("schedulerEnabled", Boolean.toString(schedulerEnabled));
    // bytesProtected comes from the shared data-protected cache and is written as a double in its
    // text form.
    root.setAttribute("bytesProtected", Double.toString(dataProtectedCache.getBytesProtected()));
    root.setAttribute("timeout", this.dpnTimedOut);
  }

  /**
   * This function checks for bad nodestatus recvBytes and transBytes fields.
   * If the new attribute is zero, check the prior attribute.
   * If the new attribute is invalid, check the prior attribute.
   * If either of those conditions are true, replace the new value with the prior one.
   * 
   * If we are able to run this check between nodes, this function currently relies
   * on the node and interface ids being the same.
   *
   * @param nodelistDoc
   */
  private void fixupInterfaceByteCounts(Document nodelistDoc) {
    // Must run before merge() moves the cache's current lists to previous, because the replacement
    // values are looked up in current.
    Element root = nodelistDoc.getDocumentElement();
    NodeList nodestatusList = root.getElementsByTagName("nodestatus");
    
    for (int i = 0; i<nodestatusList.getLength(); i++) {
      Element nodestatusElement = (Element) nodestatusList.item(i);
      String id = nodestatusElement.getAttribute("id");
      NodeList interfaceList = nodestatusElement.getElementsByTagName("interface");
      for (int j=0; j<interfaceList.getLength(); j++) {
        Element interfaceElement = (Element) interfaceList.item(j);
        
        //Check the recvBytes attribute
        try {
          // A missing attribute reads as an empty string, fails to parse and is handled like any
          // other invalid value.
          long recvBytes = Long.parseLong(interfaceElement.getAttribute("recvBytes"));
          if (recvBytes == 0L) {
            replaceInterfaceAttribute("recvBytes",id,interfaceElement);
          }
        } catch (NumberFormatException e) {
          MCException.logException(e);
          replaceInterfaceAttribute("recvBytes",id,interfaceElement);
        }
        
        //Check the transBytes attribute
        try {
          long transBytes = Long.parseLong(interfaceElement.getAttribute("transBytes"));
          if (transBytes == 0L) {
            replaceInterfaceAttribute("transBytes",id,interfaceElement);
          }
        } catch (NumberFormatException e) {
          MCException.logException(e);
          replaceInterfaceAttribute("transBytes",id,interfaceElement);
        }
      }//for loop
    }//for loop
  }

  /**
   * When no earlier matching interface exists the new value is left as received.
   */
  private void replaceInterfaceAttribute(String attributeName, String id, Element interfaceElement) {
    if (interfaceElement == null)
      return;
    
    String interfaceName= interfaceElement.getAttribute("name"); 
    Element prevInterfaceElement = findPreviousInterface(id, interfaceName);
    if (prevInterfaceElement == null)
      return;
    
    // The earlier value is copied as text, unparsed, from the cached interface element.
    interfaceElement.setAttribute(attributeName, prevInterfaceElement.getAttribute(attributeName));
  }

  private Element findPreviousInterface(String id, String interfaceName) {
    if (this.dpnDoc == null) {
      return null;
    }
    
    // Only the first current element in document order is searched, so only nodes filed under that
    // module can supply earlier values.
    NodeList currentList = this.dpnDoc.getElementsByTagName("current");
    if (currentList.getLength() == 0) {
      return null;
    }
    
    Element currentElement = (Element)currentList.item(0);
    
    NodeList nodestatusList = currentElement.getElementsByTagName("nodestatus");
    for (int i = 0; i<nodestatusList.getLength(); i++) {
      Element nodestatusElement = (Element) nodestatusList.item(i);
      
      //if the ids match, look for a matching interface
      if (nodestatusElement.getAttribute("id").equals(id)) {
        
        //search through each interface to find one with a matching name
        NodeList interfaceList = nodestatusElement.getElementsByTagName("interface");
        for (int j=0; j<interfaceList.getLength(); j++) {
          Element interfaceElement = (Element)interfaceList.item(j);
          
          // Interfaces are matched by name inside the nodestatus with the same id, and the first
          // match wins.
          if (interfaceElement.getAttribute("name").equals(interfaceName)) {
            return interfaceElement;
          }
        }
      }
    }   

    return null;
  }
  
  
  /**
   * The new datacenterinfo replaces the cached one, and the cached nodes history is moved into it.
   * appendChild removes each node from the live list, so the nodes are collected before they are
   * moved.
   */
  private void mergeDatacenterInfo(Document dpnDoc, Document dc) {
    // If the new datacenter document has no datacenterinfo the cache is left unchanged.
    Node targetNode = dc.getElementsByTagName("datacenterinfo").item(0);
    if (targetNode != null) {
      targetNode = dpnDoc.importNode(targetNode, true);

      // Move nodes information from the cached dpnDoc into the new datacenterinfo
      NodeList nodes = dpnDoc.getElementsByTagName("nodes");
      // Every nodes element anywhere in the cache is moved into the new datacenterinfo, and only
      // the first cached datacenterinfo is replaced.
      Node[] toMove = new Node[nodes.getLength()];
      for (int i = 0; i < toMove.length; ++i) {
        toMove[i] = nodes.item(i);
      }
      for (Node node : toMove) {
        targetNode.appendChild(node);
      }

      // Replace the cached datacenterinfo with the new one
      Node srcNode = dpnDoc.getElementsByTagName("datacenterinfo").item(0);
      if (srcNode != null) {
        dpnDoc.getDocumentElement().replaceChild(targetNode, srcNode);
      }
    }
  }

  /* Detects whether the server is a Grid or Utility node, and sets the isUtilityNode attribute accordingly */
  private boolean isUtilityNode() {
    // A detection failure is logged and cached as false, so it is not retried on later polls.
    if (this.isUtilityNode == null){
      try {
        this.isUtilityNode = DPNUtils.isUtilityNode();
        if (this.isUtilityNode) {
          logger.fine("Utility node detected.");
        } else {
          logger.fine("Single node detected.");
        }
      } catch (Exception ex) {
        MCException.logException(ex);
        this.isUtilityNode = false;
        logger.warning("Failed to determine node type.");
      }
    }

    //return the cached value
    return this.isUtilityNode;
  }

  /**
   * Parse utility node information and place it in utilityNodestatus attribute
   * @param doc utility node document
   */
  private void parseUtilityNodeInfo(Document doc) {
    // Any failure, including a null document or one without a nodestatus, is logged and leaves
    // utilityNodestatus null.
    try {
      doc.getElementsByTagName("nodestatuslist");
      this.utilityNodestatus = this.xmlToNodestatusInfo(doc);
      // The IP address comes from the local machine, not from the XML.
      this.utilityNodestatus.setIpaddr(DPNUtils.getLocalIPAddress());
    } catch (Exception ex) {
      MCException.logException(ex);
      this.utilityNodestatus = null;
    }
  }

  /**
   * Convert the first nodestatus of the Node status XML Doc to NodeInfo data structure
   * @param nodelistDoc
   * @return the utility node status, or null if there is none
   */
  private NodestatusInfo xmlToNodestatusInfo(Document nodelistDoc) {
    NodestatusInfo ret = null;

    Element root = nodelistDoc.getDocumentElement();
    if (root == null)
      return ret;

    NodeList nodestatusList = root.getElementsByTagName("nodestatus");
    // Returns null when the document has no root or no nodestatus, so callers must treat null as
    // no status.
    if ((nodestatusList == null) || (nodestatusList.getLength() < 1))
      return ret;

    ret = new NodestatusInfo();

    Element nodestatusElement = (Element) nodestatusList.item(0);
    // Only the first nodestatus is used and only its errloglen is parsed; a missing or non-numeric
    // value becomes 0 with a warning.
    String errlogLen = nodestatusElement.getAttribute("errloglen");
    ret.setId("0.s"); // The id for utility node is always "0.s".
    ret.setErrloglen(0L); // default value
    try {
      ret.setErrloglen(Long.parseLong(errlogLen));
    } catch (Exception ex) {
      logger.warning("Failed to parse error log length for utility node. [" + errlogLen + "]");
      ret.setErrloglen(0L);
    }

    return ret;
  }


  private void computeAndSetStripeUtilization(DpnInfo dpnInfo) {
    try {
      // Reset before the scan; with no nodes at all it stays null, the final line throws, and the
      // exception is logged with the DpnInfo stripe utilization left unset.
      this.maxStripeUtilizationNode = null;
      Iterator<ModuleInfo> moduleIterator = dpnInfo.getModulesIterator();

      while (moduleIterator != null && moduleIterator.hasNext()) {
        ModuleInfo mi = moduleIterator.next();
        Iterator<NodestatusInfo> nodestatusIterator = mi.getNodestatus().iterator();

        while (nodestatusIterator != null && nodestatusIterator.hasNext()) {
          NodestatusInfo nodeInfo = nodestatusIterator.next();
          nodeInfo.setStripeUtilization(this.computeStripeUtilization(nodeInfo, dpnInfo, null));
          if (null == maxStripeUtilizationNode) {
            maxStripeUtilizationNode = nodeInfo;
          } else if (nodeInfo.getStripeUtilization() > maxStripeUtilizationNode.getStripeUtilization()) {
            maxStripeUtilizationNode = nodeInfo;
          }
        }
      }//while modules present end

      dpnInfo.setStripeUtilization(maxStripeUtilizationNode.getStripeUtilization());
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /**
   * Returns -1.0 on any failure; for example fs_size 1,000,000 MB, diskreadonly 75, factor 1.05, a
   * 64 MB stripe, 1000 stripes, 200,000 MB reserved and a 5000-stripe limit give min(9179, 4000)
   * extra stripes, 1000 of 5000 = 20% and 200,000 of 787,500 = 25.4%, so 25.4.
   */
  private double computeStripeUtilization(NodestatusInfo nodeInfo, DpnInfo dpnInfo, StringBuilder sb) {
    double percentFull = -1.0;
    try {
      long nodeSize = nodeInfo.getFs_size(); // in MB

      //Effective space available after diskreadonly.
      double diskreadonlyPercent = (double)this.diskreadonly / (double) 100;
      double nodeSizeAfterDiskreadonly = (double)nodeSize * diskreadonlyPercent;

      //Scale by the configured stripe utilization capacity factor.
      long nodeSizeAfterFactor = new Double(nodeSizeAfterDiskreadonly * this.stripeUtilizationCapacityFactor).longValue();
      // The configured maximum compressed stripe size is in bytes and is divided by 1048576 to get
      // megabytes, matching the other sizes.
      long compStripeSize = dpnInfo.getConfMaxcompdatastripe() / 1048576L; // in MB
      int nstripes = nodeInfo.getNstripes();

      long stripeReserved = nodeInfo.getStripeReserved(); // in MB
      long spaceRemaining = nodeSizeAfterFactor - stripeReserved; // in MB
      // Integer division drops partial stripes, so 587,500 MB of space with 64 MB stripes gives
      // 9179.
      int compStripesPossible = (int) (spaceRemaining / compStripeSize);
      // The per-node stripe limit is worked out on the first call only and then reused; a failure
      // there throws and this method returns -1.0.
      if (this.maxStripeLimitPerNode < 0)
        this.maxStripeLimitPerNode = getMaxStripeLimitPerNode(dpnInfo);

      int maxStripesAllowed = this.maxStripeLimitPerNode - nstripes;
      int additionalStripesPermitted = Math.min(compStripesPossible, maxStripesAllowed);
      int totalStripesPermitted = nstripes + additionalStripesPermitted;

      double stripesPct = (Integer.valueOf(nstripes).doubleValue() / Integer.valueOf(totalStripesPermitted).doubleValue());
      double stripesReservedPct = (Long.valueOf(stripeReserved).doubleValue() / Long.valueOf(nodeSizeAfterFactor).doubleValue());
      // The larger of the stripe-count ratio and the reserved-space ratio is used, scaled to a
      // percentage.
      percentFull = Math.max(stripesPct, stripesReservedPct) * 100.0;

      // The builder is passed only by getServiceStatus, which wants each step of the calculation
      // written out as text.
      if (null != sb) {
        sb.append("  stripeUtilizationCapacityFactor: "+stripeUtilizationCapacityFactor); sb.append("\n");
        sb.append("  diskreadonly: "+diskreadonly); sb.append("\n");
        sb.append("  nodeSize (fs_size in mb): "+nodeSize); sb.append("\n");
        sb.append("  nodeSize (after diskreadonly): "+nodeSizeAfterDiskreadonly); sb.append("\n");
        sb.append("  nodeSize (after diskreadonly*factor): "+nodeSizeAfterFactor); sb.append("\n");
        sb.append("  compStripeSize (maxcompdatastripe): "+compStripeSize); sb.append("\n");
        sb.append("  nstripes: "+nstripes); sb.append("\n");
        sb.append("  stripeReserved (stripe-reserved): "+stripeReserved); sb.append("\n");
        sb.append("  spaceRemaining (nodeSize-stripeReserved)= "+spaceRemaining); sb.append("\n");
        sb.append("  compStripesPossible:(spaceRemaining/compStripeSize) "+compStripesPossible); sb.append("\n");
        sb.append("  maxStripeLimitPerNode: "+this.maxStripeLimitPerNode); sb.append("\n");
        sb.append("  maxSripesAllowed ((maxStripeLimitPerNode*numOfNodes)-nstripes): "+maxStripesAllowed); sb.append("\n");
        sb.append("  additionalStripesPermitted (min(compStripesPossible, maxStripesAllowed)):"+additionalStripesPermitted); sb.append("\n");
        sb.append("  totalStripesPermitted (nstripes+additionalStripesPermitted): "+totalStripesPermitted); sb.append("\n");
        String pFull = tenthsFormat.format(percentFull);
        sb.append("  metadataUtilization (larger of (nstripes/totalStripesPermitted) or (stripeReserved/(nodeSizeAfterDiskReadOnly * stripeUtilizationCapacityFactor)) * 100): "+pFull); sb.append("\n");
        sb.append("  node: "+nodeInfo.getId());  sb.append("\n");
      }
    } catch (Exception e) {
      MCException.logException(e);
    }

    return percentFull;
  }

  /**
   * A positive maxStripeLimitPerNode preference wins; otherwise the data tap picks a limit from
   * the first online node's size, memory and generation, and any failure is rethrown as a generic
   * exception.
   */
  private int getMaxStripeLimitPerNode (DpnInfo info) throws Exception {
    int maxStripeLimit = 0;
    String suffix ="";
    try {
      Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
      this.maxStripeLimitPerNode = prefs.getInt("maxStripeLimitPerNode",-1);
      if (this.maxStripeLimitPerNode <= 0) {

        // A virtual machine always uses the generation string "AVE", whatever its hardware check
        // reports.
        boolean isVm = info.getFirstOnlineNode().getSysConfig().getHwCheck().getVm();
        String generation = info.getFirstOnlineNode().getSysConfig().getHwCheck().getGeneration();
        if (isVm)
          generation = "AVE";

        suffix = "(calc'd)";
        double nodeSizeBytes = 0;
        // The first node's size in MB is turned into bytes and cut to 65%, so 1000 MB becomes
        // 681,574,400 bytes.
        nodeSizeBytes = info.getFirstNodeSize() * 1024L * 1024L * 0.65; // node size in MB converted to bytes, times 0.65
        
        maxStripeLimit = this.dataTap.getStripeLimit (nodeSizeBytes,info.getFirstNodeMemory(),generation);
        logger.fine("Max stripe limit per node: "+maxStripeLimit + suffix + "(node-size-bytes: "+nodeSizeBytes+")(memory-size-bytes: "+info.getFirstNodeMemory()+")");
      } else {
        suffix="(mcserver.xml override)";
        maxStripeLimit = this.maxStripeLimitPerNode;
        logger.fine("Max stripe limit per node: "+maxStripeLimit + suffix);
      } 
    } catch (Exception e) {
      MCException.logException(e);
      throw new Exception ("Can't determine max stripe limit.");
    }
    return maxStripeLimit;
  }

  /**
   * Builds diagnostic text with the data domain count, the first node's memory, and the stripe
   * breakdown for the node with the highest utilization; any outer failure returns an empty
   * string.
   */
  public String getServiceStatus() {
    try {
      Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
      prefs.getInt("maxStripeLimitPerNode",0);

      StringBuilder sb = new StringBuilder();

      sb.append("NodelistCache information: ");

      try {
        int numDds = McsServiceUtil.getInstance().getDataDomainService().numberOfDdrs();
        sb.append("\n");
        sb.append("  numDds: "+numDds); sb.append("\n");
      } catch (Exception e) {
        MCException.logException(e);
        sb.append("  numDds: unknown"); sb.append("\n");
      }
      if (null != dpnInfo) {
        sb.append("  nodeMemory (memory.total): "+dpnInfo.getFirstNodeMemory());
      } else {
        sb.append("  dpnInfo not available yet");
      }
      sb.append("\n");

      if (null != dpnInfo) {
        // Writes its lines straight into the builder; with no maximum node yet the call fails
        // inside, is logged, and the text simply stops there.
        computeStripeUtilization(maxStripeUtilizationNode, dpnInfo, sb);
      }

      return sb.toString();

    } catch (Exception e) {
      MCException.logException(e);
      return "";
    }
  }

  /*
   * Gets the maximum disk percentage in the diskPercentageMap.
   */
  private double maxDiskPercentage(Map<String, Double> diskPercentageMap) {
    // A null or empty map yields 0.0; values 80.0 and 92.5 yield 92.5.
    if (diskPercentageMap != null && diskPercentageMap.size() > 0) {
      double max = Double.MIN_VALUE;
      for (double d : diskPercentageMap.values()) {
        if (d > max) {
          max = d;
        }
      }
      return max;
    } else {
      return 0.0;
    }
  }
}
