/*
 * Tracks work-order jobs from start to finish, limits how many may run at once, and applies
 * progress messages from the storage server. Jobs enter the active map through addJob or through
 * update, which also creates capacity-report and replication jobs from server begin messages.
 * completeJob moves a job to the completed map, releases streams, publishes events, and queues
 * retries or follow-up restores. monitorActiveJobs and enforceEndTimePolicy take the current time
 * from their caller; they mark stalled, dead or timed-out jobs, and the end-time pass also trims
 * the completed map through cleanup. Capacity is recomputed on each query from preferences, node
 * and module counts and maintenance state, minus a weighted count of active jobs. Every change to
 * both job maps and to the zombie-session table happens while holding completedMutex.
 */
package com.fendalio.mc.wo;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.app.Session;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMember;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapupHistory;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.policy.AxionSystemStore;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSPreferences;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.RetentionPrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JobThrottler {
  /**
   * Default stall threshold in minutes. monitorActiveJobs replaces maxNoProgressMin with the
   * no_progress_timeout_min preference on each pass, using this value when the preference is
   * absent.
   */
  public static final int MAX_NO_PROGRESS_MIN = 15;

  /**
   * Upper limit on concurrent jobs, read from max_concurrent_jobs (default 25) by getCurrentPrefs.
   * Neither capacity method returns more than this value after scaling by the current percentage.
   */
  private int maxCapacityFromMcserverXml = 0;

  /**
   * Running jobs keyed by client, plugin, work order and session ids. Entries come from addJob and
   * leave through completeJob.
   */
  private Map<JobKey, Job> activeJobs = null;
  /**
   * Finished jobs kept for lookup and status listings until cleanup trims them by count and age,
   * or clearCompletedJobs empties them.
   */
  private Map<JobKey, Job> completedJobs = null;
  protected JobMonitor monitor = null;
  private Thread monThread = null;
  private MessageEventServiceAPI msgEventService = null;
  private EventSource evtSrc = null;

  /**
   * Retention of completed jobs in milliseconds, converted from hours once in the constructor.
   */
  private long completedJobRetentionMS = 0;
  /**
   * Cap on completed entries enforced by cleanup. The constructor replaces the 5000 initializer
   * with the preference value.
   */
  private int maxCompletedJobEntries = 5000;
  /**
   * Lock guarding changes to activeJobs, completedJobs and m_mSidToCycleCompleted. It is separate
   * from the instance monitor that the capacity queries hold.
   */
  private final Object completedMutex = new Object();

  private DPNProxyServiceAPI theDPN = null;
  private MCSPreferencesServiceAPI prefService = null;
  private EventServiceAPI eventService = null;

  /**
   * Session list from the last getDpnSessions call, or null after a failed fetch.
   * monitorActiveJobs and isJobAlive read it.
   */
  private Vector<Session> dpnSessions = null;

  /**
   * Maps the session id of each completed job to the zombie scan cycle in which the job completed.
   */
  private Map<String, Integer> m_mSidToCycleCompleted = null;
  /**
   * Count of zombie scan passes. It is incremented once per monitorActiveJobs call and reset to
   * zero at Integer.MAX_VALUE.
   */
  private int m_iZombieScanCycle = 0;
  /**
   * Number of scan cycles a completed job's session may still be listed before it is killed. An
   * age of 4 or more cycles triggers the kill.
   */
  private final static int ZOMBIE_ALLOWANCE = 3;


  protected int maxNoProgressMin = MAX_NO_PROGRESS_MIN;

  private Logger logger = Logger.getLogger(getClass().getName());

  /**
   * Services are stored before getCurrentPrefs runs because it uses theDPN and prefService. The
   * maps exist before the monitor thread starts. The retention preference is in hours; for
   * example, 24 becomes 24 × 3,600,000 = 86,400,000 ms.
   */
  public JobThrottler(DPNProxyServiceAPI dpn,
      MessageEventServiceAPI msgEventService, MCSPreferencesServiceAPI prefService,
      EventServiceAPI eventService) throws Exception {
    completedJobRetentionMS = MCSPreferences.getCompletedJobRetentionHours();
    completedJobRetentionMS *= 60 * 60 * 1000;
    maxCompletedJobEntries = MCSPreferences.getMaxCompletedJobEntries();
    this.msgEventService = msgEventService;
    this.prefService = prefService;
    theDPN = dpn;
    this.eventService = eventService;

    // Loads the per-node, percentage and DDR settings before any capacity query can run.
    getCurrentPrefs();

    evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());

    activeJobs = new ConcurrentHashMap<JobKey, Job>();
    completedJobs = new ConcurrentHashMap<JobKey, Job>();
    monitor = new JobMonitor(this, msgEventService);
    // The monitor runs on a daemon thread, so it does not keep the JVM alive. shutdown stops and
    // joins it.
    monThread = new Thread(monitor);
    monThread.setName("WO_JobMonitor");
    monThread.setDaemon(true);
    monThread.start();

    m_mSidToCycleCompleted = new HashMap<String, Integer>();
  }

  /**
   * Stops the monitor loop, then interrupts the thread to wake it from any wait and waits for it
   * to exit. monThread is set to null, so a second call skips the join.
   */
  public synchronized void shutdown() throws Exception {
    monitor.stop();
    if (null != monThread) {
      monThread.interrupt();
      monThread.join();
      monThread = null;
    }
  }

  /**
   * Backup slots for GSAN or DDR work: min(max_concurrent_jobs, writeNodes × jobsPerNode /
   * modules), scaled by the current percentage, minus one, never below zero. With defaults and 4
   * write nodes over 2 modules: jobsPerNode = floor(107 × 0.75) = 80, 4 × 80 / 2 = 160, min(25,
   * 160) = 25, and 25 × 0.90 = 22.5 truncates to 22, giving 21. A module count of zero returns 0
   * before the division.
   */
  private int computeBackupCapacity(boolean forDdr) {
    if (getNumModules() == 0) {
      return 0;
    }
    int maxPercent = getMaxPercent(forDdr);
    int nodeCnt = 0;
    try {
      // If the node count cannot be read it stays 0, so capacity drops to 0 instead of the call
      // failing.
      nodeCnt = theDPN.getWriteNodeCount();
    } catch (Exception e) {
      MCException.logException(e);
    }
    // Preferences are refreshed on every call, so edits take effect at the next capacity query.
    getCurrentPrefs();

    int maxJobsAllowed = forDdr ? maxDdJobsPerNode : maxGsanJobsPerNode;
    int m = Math.min(maxCapacityFromMcserverXml, (nodeCnt * maxJobsAllowed) / numModules);

    Float f = new Float(m * (maxPercent / 100.0));
    // Backups keep one slot in reserve and restores do not. A scaled value of 1 or less therefore
    // yields no backup capacity.
    int capacity = f.intValue() - 1;

    if (capacity > 0) {
      return capacity;
    } else {
      return 0;
    }
  }

  /**
   * Same formula as computeBackupCapacity, but it uses read-capable nodes and does not subtract
   * one. With the numbers from that example the result is 22; at the 10% maintenance share it is
   * floor(2.5) = 2.
   */
  private int computeRestoreCapacity(boolean forDdr) {
    if (getNumModules() == 0) {
      return 0;
    }
    int maxPercent = getMaxPercent(forDdr);
    int nodeCnt = 0;
    try {
      nodeCnt = theDPN.getReadNodeCount();
    } catch (Exception e) {
      MCException.logException(e);
    }
    getCurrentPrefs();

    int maxJobsAllowed = forDdr ? maxDdJobsPerNode : maxGsanJobsPerNode;
    int m = Math.min(maxCapacityFromMcserverXml, (nodeCnt * maxJobsAllowed) / numModules);

    Float f = new Float(m * (maxPercent / 100.0));
    int capacity = f.intValue();

    if (capacity > 0) {
      return capacity;
    } else {
      return 0;
    }
  }

  /**
   * Picks the share of capacity to grant. Normally this is percent_of_max_concurrent_jobs. While a
   * validating checkpoint exists, or isGCRunning or isCPRunning reports true, GSAN gets the
   * hfscheck percentage and DDR gets the difference between the two. With defaults that is 90%
   * normally, and 10% for GSAN or 90 − 10 = 80% for DDR during maintenance. A query that throws
   * counts as not running.
   */
  private int getMaxPercent(boolean forDdr) {
    CheckPoint cp = null;
    try {
      cp = theDPN.getValidatingCheckPoint();
    } catch (Exception e) {
      MCException.logException(e);
    }
    boolean gcRunning = false;
    try {
      gcRunning = theDPN.isGCRunning();
    } catch (Exception e) {
      MCException.logException(e);
    }
    boolean cpRunning = false;
    try {
      cpRunning = theDPN.isCPRunning();
    } catch (Exception e) {
      MCException.logException(e);
    }

    int maxPercent;

    // Maintenance activity reduces the share of capacity given to jobs; an event is
    // published whenever throttling switches on or off.
    if (cp != null || gcRunning || cpRunning) {
      logger.finer("Job Capacity:  hfscheck, cp, or gc is running. Reducing job capacity.");
      if (forDdr) {
        maxPercent = percentMaxConcurrentJobs - percentMaxConcurrentJobsHfscheck;
      } else {
        maxPercent = percentMaxConcurrentJobsHfscheck;
      }
      // hfscheckThrottling keeps the previous result, so the start event fires once per transition
      // rather than on every capacity query.
      if (!hfscheckThrottling) {
        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] {});
        eventData.setAttribute("percentMaxConcurrentJobs", Integer.toString(maxPercent));
        try {
          eventService.publish(new Event(this, EventCodeConstants.JOB_THROTTLER_HFSCHECK_START, evtSrc, eventData));
        } catch (Exception e) {
          MCException.logException(e);
        }
      }
      hfscheckThrottling = true;
    } else {
      maxPercent = percentMaxConcurrentJobs;
      if (hfscheckThrottling) {
        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] {});
        eventData.setAttribute("percentMaxConcurrentJobs", Integer.toString(maxPercent));
        try {
          eventService.publish(new Event(this, EventCodeConstants.JOB_THROTTLER_HFSCHECK_END, evtSrc, eventData));
        } catch (Exception e) {
          MCException.logException(e);
        }
      }
      hfscheckThrottling = false;
    }
    return maxPercent;
  }

  /**
   * The module count is fetched once and cached. While it is still zero, each call retries the
   * fetch, and a zero result makes both capacity methods return 0.
   */
  private int getNumModules() {
    try {
      if (numModules == 0) {
        numModules = theDPN.getModuleCount();
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
    return numModules;
  }

  /**
   * Refreshes the throttling settings from preferences. Per-node job limits are maxconn values
   * scaled by percent_of_gsan_maxconn: 107 at 75% gives floor(80.25) = 80 GSAN jobs, and a DDR
   * maxconn of 500 gives 375. An exception is logged, and the fields after the failing read keep
   * their previous values.
   */
  private void getCurrentPrefs() {
    try {
      // maxJobsPerProxy is static and is loaded only while it holds the -1 sentinel, so it is read
      // once per process.
      if (maxJobsPerProxy == -1) {
        maxJobsPerProxy =
            prefService.getInt(WO_KEY_PATH, MAX_JOBS_PER_PROXY_PREF, MAX_JOBS_PER_PROXY_DEFAULT);
      }

      percentOfGsanMaxconn =
          prefService.getInt(WO_KEY_PATH, "percent_of_gsan_maxconn", 75);
      gsanOnlyMaxConn = prefService.getInt(WO_KEY_PATH, "gsan_only_maxconn", GSAN_MAX_CONN_DEFAULT);
      int maxConnValueFromAvmaint = 0;
      if (null != theDPN && null != theDPN.getDpnInfo()) {
        maxConnValueFromAvmaint = theDPN.getDpnInfo().getConfMaxconn();
      }
      // DDR maxconn comes from avmaint when that value exceeds the GSAN-only limit. Otherwise, if
      // at least one DDR is configured, it comes from the datadomain system preference after
      // setConfigForDdStorage. With neither, ddrMaxConn keeps its previous value, initially 0.
      if (maxConnValueFromAvmaint > gsanOnlyMaxConn) {
        ddrMaxConn = maxConnValueFromAvmaint;
      } else if ((null != McsServiceUtil.getInstance().getDataDomainService())
          && (McsServiceUtil.getInstance().getDataDomainService().numberOfDdrs() > 0)) {
        theDPN.setConfigForDdStorage();
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/datadomain");
        ddrMaxConn = prefs.getInt("maxconn", 500);
      }

      double dPercent = percentOfGsanMaxconn;
      maxGsanJobsPerNode = (int) Math.floor(gsanOnlyMaxConn * (dPercent / 100.0));
      maxDdJobsPerNode = (int) Math.floor(ddrMaxConn * (dPercent / 100.0));

      maxCapacityFromMcserverXml = prefService.getInt(WO_KEY_PATH, "max_concurrent_jobs",
          MAX_CONCURRENT_JOBS_DEFAULT);
      percentMaxConcurrentJobs = prefService.getInt(WO_KEY_PATH, PERCENT_MAX_CONCURRENT_JOBS_PREF,
          PERCENT_MAX_CONCURRENT_JOBS_DEFAULT);
      percentMaxConcurrentJobsHfscheck =
          prefService.getInt(WO_KEY_PATH, PERCENT_MAX_CONCURRENT_JOBS_HFSCHECK_PREF,
              PERCENT_MAX_CONCURRENT_JOBS_HFSCHECK_DEFAULT);

      // A factor of 1 makes getActiveJobCount count every active job as one slot.
      ddrJobCapacityFactor = prefService.getDouble(DATADOMAIN_KEY_PATH, "ddrJobCapacityFactor", 1);

    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /**
   * Holds completedMutex so no add or completion changes the map mid-count. Both capacity methods
   * subtract this value, so available capacity can be fractional.
   */
  private double getActiveJobCount(boolean forDdr) {
    double activeJobCount = 0;
    synchronized (completedMutex) {
      // The DDR count includes all active jobs, with DDR jobs weighted by ddrJobCapacityFactor.
      // For example, with a factor of 0.5, 3 DDR jobs plus 2 Fendalio jobs count as 3.5. The Fendalio
      // count includes only jobs whose server is FENDALIO.
      if (forDdr) {
        if (ddrJobCapacityFactor == 1) {
          activeJobCount = activeJobs.size();
        } else {
          // DDR jobs are weighted by the configured capacity factor
          for (JobKey jk : activeJobs.keySet()) {
            Job j = activeJobs.get(jk);
            WorkOrder wo = j.getWorkOrder();
            if (wo.getServer().equals(ServerEnum.DDR)) {
              activeJobCount += (1 * ddrJobCapacityFactor);
            } else {
              activeJobCount++;
            }
          }
        }
      } else {
        for (JobKey jk : activeJobs.keySet()) {
          Job j = activeJobs.get(jk);
          WorkOrder wo = j.getWorkOrder();
          if (wo.getServer().equals(ServerEnum.FENDALIO)) {
            activeJobCount++;
          }
        }
      }
    }
    return activeJobCount;
  }

  /**
   * Free backup slots: capacity minus weighted active jobs. The result can be negative; for
   * example, capacity 21 with 23 Fendalio jobs gives −2. Locks are taken in the order of this
   * instance first, then completedMutex.
   */
  public synchronized double availableBackupCapacity(boolean forDdr) {
    return computeBackupCapacity(forDdr) - getActiveJobCount(forDdr);
  }

  /**
   * Same as availableBackupCapacity, but measured against restore capacity, which has no reserved
   * slot.
   */
  public synchronized double availableRestoreCapacity(boolean forDdr) {
    return computeRestoreCapacity(forDdr) - getActiveJobCount(forDdr);
  }

  /**
   * Registers a job as active unless a job with the same key is already active or completed; a
   * duplicate is only logged. activate is called before the check, so it also runs for a rejected
   * duplicate.
   */
  public void addJob(Job j) {
    j.activate(new Date());
    JobKey jk = new JobKey(j);
    synchronized (completedMutex) {
      if (activeJobs.containsKey(jk) || completedJobs.containsKey(jk)) {
        logger.fine("Job is already running or completed: " + jk.toString());
      } else {
        activeJobs.put(jk, j);
      }
    }
  }

  /**
   * Counts active jobs per client id. A replication job is skipped when its parent WID differs
   * from its own WID, or when its WID starts with COD, or when its WID both starts and ends with
   * 8.
   */
  public Map<String, Integer> getActiveClients() {
    Map<String, Integer> sActiveClients;
    synchronized (completedMutex) {
      sActiveClients = new HashMap<String, Integer>(activeJobs.size());
      for (Job activeJob : activeJobs.values()) {
        WorkOrder wo = activeJob.getWorkOrder();
        if (wo != null)
          if (wo.getActionCode() == WOConstants.WO_REPL_SRC
              || wo.getActionCode() == WOConstants.WO_REPL_DST) {
            String wid = wo.getWID();
            String parentWid = wo.getParentWid();
            if (null != parentWid && !wid.equals(parentWid))
              continue;
            if (wid.startsWith("COD"))
              continue;
            if (wid.startsWith("8") && wid.endsWith("8"))
              continue;
          }
        String cid = activeJob.getCID();
        Integer cnt = sActiveClients.get(cid);
        cnt = new Integer(cnt == null ? 1 : cnt.intValue() + 1);
        sActiveClients.put(cid, cnt);
      }
    }
    return sActiveClients;
  }

  /**
   * Returns the live concurrent map itself. The lock covers only the read of the field, so callers
   * iterate while other threads may add or remove entries.
   */
  public Map<JobKey, Job> getAllActiveJobs() {
    synchronized (completedMutex) {
      return activeJobs;
    }
  }

  /**
   * Builds a readable capacity report. Each available-capacity call refreshes preferences, so the
   * printed limits show the values loaded by those calls. Through getMaxPercent, building the
   * report can also publish maintenance start or end events.
   */
  public String serviceStatus() {
    StringBuffer buffer = new StringBuffer();
    double avBackup = availableBackupCapacity(false);
    double avRestore = availableRestoreCapacity(false);
    double ddBackup = availableBackupCapacity(true);
    double ddRestore = availableRestoreCapacity(true);
    double totalBackup = avBackup;
    double totalRestore = avRestore;

    buffer.append("Maximum Upper Limit Job Capacity: " + maxCapacityFromMcserverXml);
    buffer.append("\nAvailable Fendalio Backup Capacity: " + avBackup);
    buffer.append("\nAvailable Fendalio Restore Capacity: " + avRestore);
    buffer.append("\nAvailable DD Backup Capacity: " + ddBackup);
    buffer.append("\nAvailable DD Restore Capacity: " + ddRestore);
    buffer.append("\ngsanOnlyMaxConn: " + gsanOnlyMaxConn);
    buffer.append("\nddMaxConn: " + ddrMaxConn);
    buffer.append("\npercent_of_gsan_maxconn: " + percentOfGsanMaxconn);
    buffer.append("\ncalculated maxJobsPerNode (unadjusted): ");
    buffer.append(maxGsanJobsPerNode);
    buffer.append("\ncalculated maxDdJobsPerNode (unadjusted): ");
    buffer.append(maxDdJobsPerNode);
    buffer.append("\nAdjusted by " + percentMaxConcurrentJobs + "% during normal operations");
    buffer
        .append("\nAdjusted by " + percentMaxConcurrentJobsHfscheck + "% during maintenance operations");
    buffer.append("\nUPPER MAXIMUM LIMIT (unadjusted): " + maxCapacityFromMcserverXml);

    // A failing node-count read is logged and ends the node lines; the rest of the report is still
    // written.
    try {
      buffer.append("\nNumber of Writeable Nodes: " + theDPN.getWriteNodeCount());
      buffer.append("\nNumber of Read-only Nodes: " + theDPN.getReadNodeCount());
    } catch (Exception e) {
      MCException.logException(e);
    }

    synchronized (completedMutex) {
      buffer.append("\nActive Jobs: " + activeJobs.size());
      buffer.append("\nCompleted Jobs Queue Size: " + completedJobs.size());
    }
    buffer.append("\nCompleted Job Retention: ");
    buffer.append(MCSPreferences.getCompletedJobRetentionHours());
    buffer.append(" hours\nMax Completed Job Entries: ");
    buffer.append(maxCompletedJobEntries);
    buffer.append("\nJob Lookup Stats\n" + "  Total Lookups: ");
    buffer.append(0);
    buffer.append("\n");
    return new String(buffer);
  }

  /**
   * XML form of serviceStatus, written as attributes on root plus a joblookupstats child. Like
   * serviceStatus, it recomputes capacity and may publish maintenance events.
   */
  public Element xmlServiceStatus(Document doc, Element root) {
    root.setAttribute("maximumcapacity", Integer.toString(maxCapacityFromMcserverXml));
    root.setAttribute("backupCapacity", Double.toString(availableBackupCapacity(false)));
    root.setAttribute("restoreCapacity", Double.toString(availableRestoreCapacity(false)));

    root.setAttribute("ddBackupcapacity", Double.toString(availableBackupCapacity(true)));
    root.setAttribute("ddRestorecapacity", Double.toString(availableRestoreCapacity(true)));
    try {
      root.setAttribute("writeablenodes", Integer.toString(theDPN.getWriteNodeCount()));
      root.setAttribute("readonlynodes", Integer.toString(theDPN.getReadNodeCount()));
    } catch (Exception e) {
      MCException.logException(e);
    }
    synchronized (completedMutex) {
      root.setAttribute("activejobs", Integer.toString(activeJobs.size()));
      root.setAttribute("completedjobsqueuesize", Integer.toString(completedJobs.size()));
    }
    root.setAttribute("completedjobretention",
        MCSPreferences.getCompletedJobRetentionHours() + " hours");
    root.setAttribute("maxcompletedjobentries", Integer.toString(maxCompletedJobEntries));
    Element element = doc.createElement("joblookupstats");
    root.appendChild(element);

    element.setAttribute("totallookups", "0");
    element.setAttribute("maphits", "0");
    element.setAttribute("otherhits", "0");
    element.setAttribute("misses", "0");

    return root;
  }

  /**
   * Lists active jobs, then completed jobs, each numbered from zero. Both listings are taken under
   * one hold of completedMutex, so they agree with each other.
   */
  public StringBuffer dumpJobs() {
    StringBuffer sb = new StringBuffer();
    synchronized (completedMutex) {
      sb.append("*** Job Throttler has " + activeJobs.size() + " active jobs");
      sb.append("\n");
      int i = 0;
      for (Map.Entry<JobKey, Job> e : activeJobs.entrySet()) {
        sb.append("  " + (i++) + ". " + e.getKey().toString() + " = "
            + e.getValue().toString());
        sb.append("\n");
      }
      i = 0;
      sb.append("*** Job Throttler has " + completedJobs.size() + " completed jobs");
      sb.append("\n");
      for (Map.Entry<JobKey, Job> e : completedJobs.entrySet()) {
        sb.append("  " + (i++) + ". " + e.getKey().toString() + " = "
            + e.getValue().toString());
        sb.append("\n");
      }
      sb.append("\n");
    }
    return sb;
  }

  /**
   * Same listing as dumpJobs written to the logger at FINE level, without a line giving the
   * completed count.
   */
  public void dump() {
    logger
        .fine("--------------------- Begin Job Throttler Active Jobs ------------------------");
    synchronized (completedMutex) {
      logger.fine("Job Throttler has " + activeJobs.size() + " jobs");
      int i = 0;
      for (Map.Entry<JobKey, Job> e : activeJobs.entrySet()) {
        logger.fine((i++) + ". " + e.getKey().toString() + " = "
            + e.getValue().toString());
      }
      i = 0;
      for (Map.Entry<JobKey, Job> e : completedJobs.entrySet()) {
        logger.fine((i++) + ". " + e.getKey().toString() + " = "
            + e.getValue().toString());
      }
    }
    logger
        .fine("--------------------- End Job Throttler Active Jobs -----------------------");
  }

  /**
   * Creates jobs for work the storage server started itself, so later messages with the same key
   * find a job. Capacity-report begins and replication source or destination begins each get a new
   * WorkOrder. Every other change type leaves this method without effect.
   */
  private void createJobFromGSANMessage(JobChange change) throws Exception {
    long lNow = System.currentTimeMillis();

    int iWoType = -1;

    WorkOrder wo = null;
    SnapsetDescriptor sd = null;
    String datasetDescription = null;

    Snapset ss = null;
    Job j = null;
    OvertimeOptionEnum overtimeOption = OvertimeOptionEnum.NEVER;

    switch (change.getChangeType()) {
      case WOConstants.WO_CAPACITY_REP_BEGIN:
        sd = new SnapsetDescriptor();
        datasetDescription = "Capacity Report";
        sd.setFqName(datasetDescription);
        ss = new Snapset(change.getWid(), sd);
        // Capacity reports carry no retention, a null server, and a fixed on-demand schedule name
        // and group description.
        wo =
            new WorkOrder(WOConstants.WO_CAPACITY_REP, change.getCid(), change.getPid(),
                datasetDescription, change.getPluginNumber(), change.getWid(), getDPNAddr(),
                5000, lNow, lNow, lNow, lNow + 2678400000L, ss, PolicyIdentifier
                    .extractNameFromFqName(change.getLabel()), change.getOs(), null,
                "Client On-Demand Group", change.getStats().getTargetCid(),
                change.getEncryptionVal(), change.getEncryptionStrength(), change.getEncryptionMethod());

        wo.dpnDomain(PolicyIdentifier.normalizeFqName(change.getLabel(), false));
        wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));
        wo.scheduledTime(lNow);
        wo.setServer(null);
        wo.setScheduleInfo("", "Client On-Demand Schedule");
        j = new Job(wo);
        j.setSID(change.getSid());
        // addJob ignores the job if its key already exists, as when the same begin message arrives
        // twice. activate is then called again with lNow.
        addJob(j);
        j.activate(new Date(lNow));
        logger.fine("Created job for " + datasetDescription + " " + j.toString());
        break;

      // A replication begin uses the parent work order, found by parent WID in either map, for its
      // snapset descriptor, group id and name, schedule and overtime window. Without a parent, the
      // descriptor is named from the label number followed by Replication. In both cases the label
      // number becomes the destination host name.
      case WOConstants.WO_DPN_REPL_SRC_BEGIN:
      case WOConstants.WO_DPN_REPL_DEST_BEGIN:
        int type = change.getChangeType();
        if (type == WOConstants.WO_DPN_REPL_SRC_BEGIN) {
          iWoType = WOConstants.WO_REPL_SRC;
        } else if (type == WOConstants.WO_DPN_REPL_DEST_BEGIN) {
          iWoType = WOConstants.WO_REPL_DST;
        }

        String sWid = change.getWid();
        change.getPid();

        WorkOrder parent = findWorkOrderByWid(change.getParentWid());

        String destHostname = null;
        if (null == parent) {
          sd = new SnapsetDescriptor();
          datasetDescription = "Replication";
          sd.setFqName(change.getLabelNum() + " " + datasetDescription);
          destHostname = change.getLabelNum();
        } else {
          sd = parent.getSnapset().getSnapsetDescriptor();
          destHostname = change.getLabelNum();
        }
        ss = new Snapset(sWid, sd);
        String plugindesc = "Replicate";
        wo =
            new WorkOrder(iWoType, change.getCid(), change.getPid(), plugindesc,
                change.getPluginNumber(), sWid, getDPNAddr(),
                5000, lNow, lNow, lNow, lNow + 2678400000L, ss, PolicyIdentifier
                    .extractNameFromFqName(change.getLabel()), "various", null != parent ? parent
                    .getStatus().GID
                    : null, null != parent ? parent.getStatus().groupName : null, change.getStats()
                    .getTargetCid(), change.getEncryptionVal(), change.getEncryptionStrength(), change.getEncryptionMethod());
        // The FENDALIO server makes these jobs count toward Fendalio capacity and allows
        // completeJob to release GSAN streams for them.
        wo.getStatus().setServer(ServerEnum.FENDALIO);
        wo.setReplDestHostname(destHostname);
        if (parent != null) {
          wo.setScheduleInfo(parent.schedID(), parent.schedName());
        }
        wo.dpnDomain(PolicyIdentifier.normalizeFqName(change.getLabel(), false));
        wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));
        wo.scheduledTime(lNow);
        // Overtime is copied only when all three parent values are set. Otherwise the job keeps
        // its default and a warning is logged.
        if (null != parent) {
          if (parent.getOvertime() != null && parent.getOvertimeStartTime() != null
              && parent.getOvertimeEndTime() != null) {
            wo.setOvertime(parent.getOvertime(), parent.getOvertimeStartTime(),
                parent.getOvertimeEndTime());
          } else {
            logger.warning("Undefined parent job overtime option.");
          }
        }
        j = new Job(wo);
        j.setSID(change.getSid());
        addJob(j);
        j.activate(new Date(lNow));
        logger.fine("Created job for " + plugindesc + " " + j.toString());
        break;
      default:
        break;
    }
  }

  /**
   * Searches active jobs first, then completed ones, by exact WID. A match in the completed map
   * replaces a match from the active map. A null or empty WID, or no match, logs a warning and
   * returns null.
   */
  private WorkOrder findWorkOrderByWid(String wid) {
    WorkOrder workOrder = null;
    if (wid == null || wid.isEmpty()) {
      logger.warning("WID is empty.");
      return null;
    }
    synchronized (completedMutex) {
      for (Job j : activeJobs.values()) {
        if (j == null) {
          continue;
        }
        WorkOrder wo = j.getWorkOrder();
        if (wo != null && wo.getWID() != null && wo.getWID().equals(wid)) {
          workOrder = wo;
          break;
        }
      }

      for (Job j : completedJobs.values()) {
        if (j == null) {
          continue;
        }
        WorkOrder wo = j.getWorkOrder();
        if (wo != null && wo.getWID() != null && wo.getWID().equals(wid)) {
          workOrder = wo;
          break;
        }
      }
    }

    if (workOrder == null) {
      logger.log(Level.WARNING, "Could not locate a Work Order with wid: " + wid);
      return null;
    }
    return workOrder;
  }

  /**
   * Walks the "_"-separated suffixes of the WID looking for an HLE client that is a member
   * of the group.
   */
  private GroupMember getGroupMemberForHleClients(String WID, ClientStore cs, GroupStore gs,
      String gid) {
    GroupMember gm = null;

    if (WID != null) {
      // Example: for WID A_B_C the suffix C is tried first. If C is an HLE client that is not a
      // group member, the search repeats on A_B with suffix B. It stops at the first suffix that
      // is not a known HLE client, at a WID without '_', or at one that ends in '_'.
      int index = WID.lastIndexOf('_');
      if (index >= 0 && index != WID.length() - 1) {
        String hleCid = WID.substring(index + 1);
        Client hleClient = cs.get(hleCid);
        if (hleClient != null && hleClient.getClientType().equals(ClientTypeEnum.HLE)) {
          gm = gs.getGroupMember(gid, hleCid);
          if (gm == null) {
            String hleWid = WID.substring(0, index);
            gm = getGroupMemberForHleClients(hleWid, cs, gs, gid);
          }
        }
      }
    }
    return gm;
  }

  /**
   * Applies one progress message. Synthetic jobs are created first so the key lookup can find
   * them. The job is then taken from the active map, or failing that from the completed map. A
   * message for a completed job changes nothing. An active job gets its update, quota checks,
   * success handling, and completion once it reports itself complete. Every exception is logged
   * and swallowed, so one bad message does not stop a batch.
   */
  public void update(JobChange change) {
    try {
      if (change == null)
        return;

      createJobFromGSANMessage(change);
      JobKey key =
          new JobKey(change.getCid(), change.getPid(), change.getWid(), change.getSid());
      Job j = findActiveJob(key);
      boolean bJobIsActive = j != null;
      boolean bWasOnCompletedList = false;
      if (!bJobIsActive) {
        j = findCompletedJob(key);
        bWasOnCompletedList = (j != null);
      }
      // An unknown key is only logged at FINE level and ignored.
      if (j == null) {
        if (WOConstants.WO_DPN_BEGIN == change.getChangeType() && change.getWid().compareTo("NAH") == 0) {
        }

        logger.fine("JobThrottler: can't find key " + key);
        return;
      }
      int iChangeType = change.getChangeType();
      WorkOrder wo = j.getWorkOrder();
      WOStatus wos = wo.getStatus();

      // The END flag is set before the completed-list check. completeJob later uses it to record a
      // dropped job with error code 0 as successful.
      if (bJobIsActive && iChangeType == WOConstants.WO_DPN_END) {
        wos.setDpnEndReceived(true);
      }

      if (bWasOnCompletedList) {
        return;
      }

      j.update(change);

      String CID = j.getCID();
      ClientStore cs = ClientStore.getInstance();
      Client c = cs.get(CID);

      // Hard quota is enforced during progress. Bytes are divided by 1024 × 1024 before being
      // compared with the client's hard quota, and a quota of 0 or less means no limit. For
      // example, 3,221,225,472 bytes is 3072, which exceeds a quota of 2048, so the job is
      // flagged, set to WO_HARD_LIMIT_EXCEEDED, and event 22311 is published with the job.
      if (wo.isActionBackup() && iChangeType == WOConstants.WO_PROGRESS_REPORTED) {
        double bytes = wos.getBytesProcessed();
        bytes = bytes / (1024.00 * 1024.00);
        double quota = c.getHardQuota();
        if (quota > 0 && bytes > quota) {
          logger.fine("Processed bytes: " + bytes + ". Hard quota " + quota
              + " exceeded; canceling job " + new JobKey(j).toString());
          j.setHardQuotaExceeded(true);
          wo.setStatus(WOConstants.WO_HARD_LIMIT_EXCEEDED);
          Event event = new Event(this, 22311, evtSrc, j);
          msgEventService.publish(event);
        }
      } else if (iChangeType == WOConstants.WO_SUCCESS
          || iChangeType == WOConstants.WO_PARTIAL_SUCCESS) {
        // When a scheduled or ad hoc backup ends successfully, soft and hard quotas are only
        // flagged on the job, not enforced. The overtime, retention and history steps below
        // follow.
        if ((WOConstants.WO_SCHEDULED_BACKUP == wos.getActionCode())
            || (WOConstants.WO_ADHOC_BACKUP == wos.getActionCode())) {
          if (wo.isActionBackup()) {
            double bytes = wos.getBytesProcessed();
            bytes = bytes / (1024.00 * 1024.00);
            double quota = c.getSoftQuota();
            if (quota > 0 && bytes > quota) {
              logger.fine("Processed bytes: " + bytes + ". Soft quota " + quota
                  + " exceeded for job " + new JobKey(j).toString());
              j.setSoftQuotaExceeded(true);
            }
            quota = c.getHardQuota();
            if (quota > 0 && bytes > quota) {
              logger.fine("Processed bytes: " + bytes + ". Hard quota " + quota
                  + " exceeded for job " + new JobKey(j).toString());
              j.setHardQuotaExceeded(true);
            }
          }
          // A root login principal from RootPasswordCache is used for the client-store update and
          // the retention call below.
          LoginPrincipal lp =
              new LoginPrincipal(RootPasswordCache.getInstance().getUsername(), "/",
                  RootPasswordCache.getInstance().getPassword());
          lp.setProduct(ProductEnum.MCS);
          lp.setRole(AvmgrPrivilege.ROOT.name());

          // A one-time overtime option is reset once the job ends
          OvertimeOptionEnum e;
          Client targetClient;
          // For a proxy backing up another client, the overtime option belongs to the target
          // client. If the target is missing from the store, nothing is reset.
          if (c.getIsProxy()) {
            if (!wo.getTargetCid().equals(wo.getCID())) {
              Client target = cs.get(wo.getTargetCid());
              e = (null != target) ? target.getOvertimeOption() : null;
              targetClient = target;
            } else {
              e = c.getOvertimeOption();
              targetClient = c;
            }
          } else {
            e = c.getOvertimeOption();
            targetClient = c;
          }

          if ((null != targetClient)
              && (e == OvertimeOptionEnum.NEXT || e == OvertimeOptionEnum.NEXT_SUCCESS)) {
            targetClient.setOvertimeOption(OvertimeOptionEnum.NEVER);
            cs.updateClientFromClient(targetClient, true, lp);
          }

          // Without plugin info the version defaults to 4.0.0. That is not older than 4.0.0, so
          // the retention update is skipped.
          PluginInfo pii = null;
          if (c != null) {
            pii = c.getPluginInfo(j.getPidNumber());
          }
          String pluginVersion = "4.0.0";
          if (pii != null) {
            pluginVersion = pii.getVersion();
          }

          // Plugins older than 4.0.0 get their backup retention set from here
          if ((DatasetUtils.compareVersions(pluginVersion, "4.0.0") < 0)
              && (WOConstants.WO_SCHEDULED_BACKUP == wos.getActionCode()) && (wos.getLabelnum() != null)) {
            String path = PolicyIdentifier.normalizeFqName(c.getDescription(), false);
            boolean success = false;
            // The update is retried once after a one-second pause, and a ServiceException counts
            // as failure. A remaining failure publishes DPN_SET_RETENTION_FAILED with the client,
            // label number and retention tag.
            try {
              success =
                  theDPN.updateBackupRetention(CID, path, new Date(), wos.getActivatedDate(),
                      wos.getLabelnum(), wo.getRetentionTags().getRetentionTagsAvValue(), lp);
              if (!success) {
                Thread.sleep(1000);
                success =
                    theDPN.updateBackupRetention(CID, path, new Date(), wos.getActivatedDate(),
                        wos.getLabelnum(), wo.getRetentionTags().getRetentionTagsAvValue(), lp);
              }
              if (!success) {
                logger.fine("Failed to set retention. Path = " + path + ", labelNum = "
                    + wos.getLabelnum() + ", retention tag = "
                    + wo.getRetentionTags().getRetentionTagsAvValue());
              }
            } catch (ServiceException se) {
              success = false;
            }
            if (!success) {
              XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[] {});
              eventData.setAttribute("client", c.getDescription());
              eventData.setAttribute("labelNum", wos.getLabelnum());
              eventData.setAttribute("retention tag", wo.getRetentionTags().getRetentionTagsAvValue());
              try {
                eventService.publish(new Event(this, EventCodeConstants.DPN_SET_RETENTION_FAILED,
                    evtSrc, eventData));
              } catch (Exception ex) {
                MCException.logException(ex);
              }
            }
          }
        }

        // Snapup history is kept per group member for scheduled and ad hoc backups that belong to
        // a group. For a proxy, the target client id is used as the member id.
        if ((null != wos.GID)
            && ((WOConstants.WO_SCHEDULED_BACKUP == wos.getActionCode()) || (WOConstants.WO_ADHOC_BACKUP == wos.getActionCode()))) {
          String GID = wos.GID;
          if (c != null && c.getIsProxy()) {
            CID = wo.getTargetCid();
          }
          GroupStore gs = GroupStore.getInstance();
          GroupDescriptor gd = gs.getGroupDescriptor(GID);
          if (null != gd) {
            boolean isHleClient = false;
            // HLE clients are looked up through the WID suffixes first. Only if none matches is
            // the plain client looked up as a member.
            GroupMember gm = getGroupMemberForHleClients(wo.getWID(), cs, gs, GID);
            if (gm != null) {
              isHleClient = true;
            } else {
              gm = gs.getGroupMember(GID, CID);
            }

            // Record yearly/monthly/weekly snapup history for the scheduled run
            if ((null != gm)
                && ((wo.schedID() == null) || wo.schedID().equals(gd.getScheduleId()))) {
              // The scheduled time is read in the work order's own time zone, so a run just after
              // local midnight counts toward that local day, week and year.
              Calendar cScheduled = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
              Date dScheduled = wos.scheduled;
              if (null != dScheduled) {
                cScheduled.setTime(dScheduled);
                cScheduled.setTimeZone(wos.getTimeZone());

                int iYear = cScheduled.get(Calendar.YEAR);
                int iMonth = cScheduled.get(Calendar.MONTH);
                int iWeek = cScheduled.get(Calendar.WEEK_OF_YEAR);
                int iWeekday = cScheduled.get(Calendar.DAY_OF_WEEK);
                int iDay = cScheduled.get(Calendar.DAY_OF_MONTH);
                int iWeekOfMonth = cScheduled.get(Calendar.WEEK_OF_MONTH);

                int iPluginNumber = change.getPluginNumber();

                SnapupHistory sh;
                if (isHleClient) {
                  sh = gs.getSnapupHistory(GID, gm.getCID(), iPluginNumber, CID);
                } else {
                  sh = gs.getSnapupHistory(GID, CID, iPluginNumber, null);
                }
                if (null == sh) {
                  sh = new SnapupHistory(iPluginNumber);
                }

                boolean bYearly = RetentionPrefsUtils.isYearlyRetention(sh, iYear, iMonth, iDay);
                boolean bMonthly =
                    RetentionPrefsUtils.isMonthlyRetention(sh, iMonth, iWeekOfMonth, iWeek);
                boolean bWeekly = RetentionPrefsUtils.isWeeklyRetention(sh, iWeek, iWeekday);
                boolean bHistoryUpdated = true;

                // The levels cascade: a yearly retention also records the month and week, and a
                // monthly one also records the week. If none qualifies, the stored history is left
                // unchanged.
                if (bYearly) {
                  sh.m_iLastyearly = iYear;
                  sh.m_iLastmonthly = iMonth;
                  sh.m_iLastweekly = iWeek;
                } else if (bMonthly) {
                  sh.m_iLastmonthly = iMonth;
                  sh.m_iLastweekly = iWeek;
                } else if (bWeekly) {
                  sh.m_iLastweekly = iWeek;
                } else {
                  bHistoryUpdated = false;
                }
                if (bHistoryUpdated) {
                  if (isHleClient) {
                    gs.updateSnapupHistory(GID, gm.getCID(), sh, CID);
                  } else {
                    gs.updateSnapupHistory(GID, CID, sh, null);
                  }
                }
              } else {
                logger.warning("Completed job has null activated date " + wos.toString());
              }
            }
          }
        }
      }

      // Progress-type messages never complete a job, even one that reports complete. Completion
      // happens on the first other message once Job.isComplete is true.
      if (j.isComplete() && iChangeType != WOConstants.WO_DPN_BEGIN
          && iChangeType != WOConstants.WO_DPN_PROGRESS && iChangeType != WOConstants.WO_DPN_END
          && iChangeType != WOConstants.WO_PROGRESS_REPORTED && !bWasOnCompletedList) {
        completeJob(j, j.getStatus(), true, bJobIsActive);
        logger.fine("JOB COMPLETED by Throttler" + change.toString());
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /**
   * Exact key lookup. The read is wrapped in completedMutex, so it waits for any completion in
   * progress.
   */
  public Job findActiveJob(JobKey key) {
    Job j = null;
    synchronized (completedMutex) {
      j = activeJobs.get(key);
    }
    return j;
  }

  /**
   * Collects active jobs whose WID starts with the given prefix. An empty prefix matches every
   * active job.
   */
  public ArrayList<Job> findActiveJobsForGroup(String wid) {
    ArrayList<Job> jobs = new ArrayList<Job>();
    Job j = null;
    synchronized (completedMutex) {
      for (JobKey jk : activeJobs.keySet()) {
        if (jk.getWID().startsWith(wid)) {
          j = activeJobs.get(jk);
          jobs.add(j);
        }
      }
    }
    return jobs;
  }

  /**
   * True if any active job, replication included, targets the given client.
   */
  public boolean foundActiveJob(String targetCid) {
    Job j = null;
    synchronized (completedMutex) {
      for (Iterator keyIterator = activeJobs.keySet().iterator(); keyIterator.hasNext();) {
        JobKey jk = (JobKey) keyIterator.next();
        WorkOrder wo = activeJobs.get(jk).getWorkOrder();
        if (wo.getTargetCid().equals(targetCid)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Like foundActiveJob, but ignores replication work orders.
   */
  public boolean foundActiveProxyJob(String targetCid) {
    Job j = null;
    synchronized (completedMutex) {
      for (Iterator keyIterator = activeJobs.keySet().iterator(); keyIterator.hasNext();) {
        JobKey jk = (JobKey) keyIterator.next();
        WorkOrder wo = activeJobs.get(jk).getWorkOrder();
        if (wo.getTargetCid().equals(targetCid) && !wo.isActionReplicate()) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Returns active jobs whose client id is in the list; a job with a null client id is never
   * included. The cost grows with active jobs times list length because of List.contains.
   */
  public List<Job> findActiveJobs(List<String> lCids) {
    List<Job> lRetVal = new LinkedList<Job>();
    synchronized (completedMutex) {
      Iterator<Job> jobIt = activeJobs.values().iterator();
      while (jobIt.hasNext()) {
        Job j = jobIt.next();
        String sCid = j.getCID();
        if (null != sCid && lCids.contains(sCid))
          lRetVal.add(j);
      }
    }

    return lRetVal;
  }

  /**
   * Checks the client ids held in the job keys. A null cid is rejected with
   * IllegalArgumentException.
   */
  public boolean hasActiveJobs(String cid) {
    if (cid == null) {
      throw new IllegalArgumentException("null as not allowed as cid");
    }
    synchronized (completedMutex) {
      for (Iterator keyIterator = activeJobs.keySet().iterator(); keyIterator.hasNext();) {
        JobKey jk = (JobKey) keyIterator.next();
        if (cid.equals(jk.getCID())) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Exact key lookup in the completed map, under the same lock as findActiveJob.
   */
  public Job findCompletedJob(JobKey key) {
    Job j = null;
    synchronized (completedMutex) {
      j = completedJobs.get(key);
    }
    return j;
  }

  /**
   * Returns the first job whose key has the given session id, checking active jobs before
   * completed ones, or null if no job has it.
   */
  public Job findJobBySID(String SID) {
    Job result = null;

    synchronized (completedMutex) {
      Set<JobKey> jobKeys = activeJobs.keySet();
      for (Iterator keyIterator = jobKeys.iterator(); keyIterator.hasNext();) {
        JobKey jobKey = (JobKey) keyIterator.next();
        if (jobKey.getSID().equals(SID)) {
          return activeJobs.get(jobKey);
        }
      }
    }

    synchronized (completedMutex) {
      Set<JobKey> jobKeys = completedJobs.keySet();
      for (Iterator keyIterator = jobKeys.iterator(); keyIterator.hasNext();) {
        JobKey jobKey = (JobKey) keyIterator.next();
        if (jobKey.getSID().equals(SID)) {
          return completedJobs.get(jobKey);
        }
      }
    }
    return result;
  }

  /**
   * Runs a monitoring pass only while the server reports SUSPENDED. Any failure, including reading
   * the state, is ignored without logging.
   */
  public void monitorActiveJobsIfSuspended(long nowMillis) {
    try {
      if (DPNState.SUSPENDED == theDPN.getDPNState()) {
        monitorActiveJobs(nowMillis);
      }
    } catch (Exception ex) {
    }
  }

  /**
   * One monitoring pass. The server state and the timeout preference are read first, and sessions
   * are fetched before the lock is taken. Under completedMutex, zombie sessions are killed and
   * each active job not awaiting completion is checked by monitorJob. Jobs found dead are handled
   * after the lock is released: replication jobs have their session killed and are completed as
   * WO_FAILURE. Other jobs are set to WO_DROP_OUT, and event 22311 is published.
   */
  public void monitorActiveJobs(long nowMillis) {
    int iDPNState;
    try {
      iDPNState = theDPN.getDPNState();
    } catch (Exception ex) {
      // If the state cannot be read, the server is treated as inactive, so stalled jobs are marked
      // without the session check.
      iDPNState = DPNState.INACTIVE;
      MCException.logException(ex);
    }

    try {
      maxNoProgressMin =
          prefService.getInt(WO_KEY_PATH, "no_progress_timeout_min", MAX_NO_PROGRESS_MIN);
    } catch (Exception e) {
      MCException.logException(e);
    }

    List<Job> deadJobs = new LinkedList<Job>();

    getDpnSessions();

    synchronized (completedMutex) {

      // The session ids the server lists now. If the session fetch failed, dpnSessions is null and
      // the set stays empty, so the monitoring pass still runs.
      List<Session> lAllActiveSids = dpnSessions;
      Set<String> sAllActiveSids = new HashSet<String>();
      if (null != lAllActiveSids) {
        for (Session s : lAllActiveSids) {
          sAllActiveSids.add(s.getSID());
        }
      }

      // Kill sessions that are still running several scan cycles after their job completed
      for (Iterator<Map.Entry<String, Integer>> i = m_mSidToCycleCompleted.entrySet().iterator(); i
          .hasNext();) {
        Map.Entry<String, Integer> e = i.next();
        int iCycleCompleted = e.getValue().intValue();
        // Example: a session recorded at cycle 5 is 4 cycles old at cycle 9, which is over the
        // allowance of 3, so it is killed if still listed. After the counter wraps to 0, a
        // negative age is replaced by the counter value. This delays the kill rather than skipping
        // it.
        int iAge = m_iZombieScanCycle - iCycleCompleted;
        if (iAge < 0) iAge = m_iZombieScanCycle;
        if (iAge > ZOMBIE_ALLOWANCE) {
          String sTestThisSid = e.getKey();
          if (sAllActiveSids.contains(sTestThisSid)) {
            try {
              theDPN.killSession(sTestThisSid);
              logger
                  .fine("killed DPN session "
                      + sTestThisSid
                      + " because it appears to be a zombie, still running after a reported completion.");
            } catch (Exception ex) {
              logger.fine("Error killing zombie DPN session " + sTestThisSid + " "
                  + ex.getMessage());
            }
          }
          // The entry is dropped whether or not the session was listed or the kill succeeded, so
          // each completed session is considered for killing once.
          i.remove();
        }
      }
      m_iZombieScanCycle++;
      if (Integer.MAX_VALUE == m_iZombieScanCycle) m_iZombieScanCycle = 0;

      for (Job j : activeJobs.values()) {
        if (null == j)
          continue;
        WorkOrder wo = j.getWorkOrder();

        if (null == wo)
          continue;

        WOStatus wos = wo.getStatus();
        int iState = wos.getCurrentState();
        // Jobs already dropped, timed out, canceled or over hard quota are awaiting completion and
        // are not checked again.
        boolean bCompletionPending =
            (WOConstants.WO_DROP_OUT == iState) || (WOConstants.WO_ELAPSE_TIME_OUT == iState)
                || (WOConstants.WO_CANCELED == iState) || (WOConstants.WO_HARD_LIMIT_EXCEEDED == iState);
        if (!bCompletionPending) {
          if (!monitorJob(j, iDPNState, nowMillis)) {
            // Hidden jobs are never put on the dead list; completeJob finishes them together with
            // their parent.
            if (!wo.isHidden()) {
              deadJobs.add(j);
            }
          }
        }
      }
    }

    for (Job j : deadJobs) {
      WorkOrder wo = j.getWorkOrder();
      try {
        if ((WOConstants.WO_REPL_DST == wo.getActionCode())
            || (WOConstants.WO_REPL_SRC == wo.getActionCode())) {
          theDPN.killSession(wo.sessionID());
          wo.setStatus(WOConstants.WO_FAILURE);
          // notify is false here, so of the two completion events only 22302 is published for
          // these jobs.
          completeJob(j, WOConstants.WO_FAILURE, false, true);
          logger.fine("killed replication DPN session " + wo.sessionID() + " after drop out");
        } else {
          wo.setStatus(WOConstants.WO_DROP_OUT);
          Event event = new Event(this, 22311, evtSrc, j);
          msgEventService.publish(event);
        }
      } catch (Exception e) {
        MCException.logException(e);
        continue;
      }
    }
  }

  /**
   * Updates the stall state of a job; returns false only when the job is stalled and no
   * longer has a DPN session.
   */
  private boolean monitorJob(Job job, int iDPNState, long nowMillis) {

    try {
      // A stalled job whose server is active and which still has a matching session gets status
      // 10010. A stalled job while the server is inactive gets 10110. A suspended server marks a
      // job that is not stalled as 10010. Each of these cases publishes event 22314. Otherwise a
      // job is set back to WO_RUNNING only if it holds one of those two statuses.
      if (job.isStalled(nowMillis, maxNoProgressMin)) {
        if (iDPNState != DPNState.INACTIVE) {
          if (!isJobAlive(job)) {
            logger.fine("Job is not alive. Adding to deadJobs list: "
                + new JobKey(job).toString());
            return false;
          }
          job.getWorkOrder().setStatus(10010);
        } else {
          job.getWorkOrder().setStatus(10110);
        }
        sendWorkOrderStalledEvent(job);
      } else if (iDPNState == DPNState.SUSPENDED) {
        job.getWorkOrder().setStatus(10010);
        sendWorkOrderStalledEvent(job);
      } else {
        if (jobStatusIs(job, 10010) || jobStatusIs(job, 10110)) {
          job.getWorkOrder().setStatus(WOConstants.WO_RUNNING);
        }
      }
    } catch (Exception ex) {
      MCException.logException(ex);
    }

    return true;
  }

  /**
   * Publishes event 22314 with the job through the message service obtained from McsServiceUtil.
   * Failures are only logged.
   */
  private void sendWorkOrderStalledEvent(Job job) {
    try {
      MessageEventServiceAPI messageEventService =
          McsServiceUtil.getInstance().getMessageEventService();
      EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
      Event event = new Event(this, 22314, eventSource, job);
      messageEventService.publish(event);
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  private boolean jobStatusIs(Job job, int status) {
    return job.getWorkOrder().getStatus().getCurrentState() == status;
  }

  /**
   * Refreshes the cached session list. A failure sets it to null, which makes isJobAlive report
   * every job as not alive and leaves the zombie scan with no listed session to kill.
   */
  public void getDpnSessions() {
    try {
      dpnSessions = theDPN.getDPNSessions();
    } catch (Exception e) {
      MCException.logException(e);
      dpnSessions = null;
    }
  }

  /**
   * A job is alive when some session matches its client, work order and plugin ids exactly. For
   * plugin number 1008 with a target different from the client, the target client id is matched
   * instead.
   */
  private boolean isJobAlive(Job j) {
    if (dpnSessions == null)
      return false;

    String CID = j.getCID();
    String PID = j.getPID();
    String WID = j.getWID();

    if (j.getPidNumber() == 1008 && j.getWorkOrder() != null
        && j.getWorkOrder().getTargetCid() != null
        && !(j.getWorkOrder().getTargetCid().equals(CID))) {

      CID = j.getWorkOrder().getTargetCid();
    }

    try {
      for (Iterator sessionIterator = dpnSessions.iterator(); sessionIterator.hasNext();) {
        Session s = (Session) sessionIterator.next();
        if (s.getCID().equals(CID) && s.getWID().equals(WID) && s.getPID().equals(PID))
          return true;
      }
      return false;
    } catch (Exception e) {
      logger.fine("JobThrottler: Failed to access DPN session information");
      MCException.logException(e);
      return false;
    }
  }

  /**
   * Applies each change in order. update logs its own failures, so this method always returns
   * true.
   */
  public boolean update(Vector<JobChange> changes) {
    for (JobChange jc : changes) {
      update(jc);
    }
    return true;
  }

  /**
   * Sets active work orders that have timed out to WO_ELAPSE_TIME_OUT. It collects them under the
   * lock and acts on them after the lock is released, then trims the completed list.
   * Non-replication jobs, and parent replication-source jobs with plugin 1008, publish event
   * 22311. Other replication jobs have their session killed and are completed immediately.
   */
  public void enforceEndTimePolicy(long nowMillis) {

    List<Job> timedOut = new LinkedList<Job>();

    synchronized (completedMutex) {
      for (Job j : activeJobs.values()) {
        if (null == j)
          continue;
        WorkOrder wo = j.getWorkOrder();

        if (null == wo)
          continue;

        WOStatus wos = wo.getStatus();
        int iState = wos.getCurrentState();
        boolean bCompletionPending =
            (WOConstants.WO_DROP_OUT == iState) || (WOConstants.WO_ELAPSE_TIME_OUT == iState)
                || (WOConstants.WO_CANCELED == iState) || (WOConstants.WO_HARD_LIMIT_EXCEEDED == iState);
        if (!bCompletionPending) {
          if (wo.hasTimedOut(nowMillis)) {
            timedOut.add(j);
          }
        }
      }
    }

    for (Job j : timedOut) {
      WorkOrder wo = j.getWorkOrder();
      wo.setStatus(WOConstants.WO_ELAPSE_TIME_OUT);
      try {
        if ((WOConstants.WO_REPL_DST != wo.getActionCode())
            && (WOConstants.WO_REPL_SRC != wo.getActionCode())) {
          Event event = new Event(this, 22311, evtSrc, j);
          msgEventService.publish(event);
        } else if ((WOConstants.WO_REPL_SRC == wo.getActionCode()) && isParentJob(wo)
            && (wo.getPidNumber() == 1008)) {
          Event event = new Event(this, 22311, evtSrc, j);
          msgEventService.publish(event);
          logger.fine("Issued cancel for repl workorder " + j.getWID()
              + " at end of backup window");
        } else {
          theDPN.killSession(wo.sessionID());
          int iCompletionStatus;
          // A job that reports complete uses the work order's current state as its completion
          // status; otherwise the job is recorded as WO_CANCELED.
          if (j.isComplete()) {
            iCompletionStatus = wo.getStatus().getCurrentState();
          } else {
            iCompletionStatus = WOConstants.WO_CANCELED;
          }
          completeJob(j, iCompletionStatus, false, true);
          logger.fine("killed replication DPN session " + wo.sessionID()
              + " at end of backup window");
        }
      } catch (Exception e) {
        MCException.logException(e);
        continue;
      }
    }

    // Completed-list trimming runs at the end of every end-time pass.
    cleanup();
  }

  public void getActiveItems(Collection<WOStatus> result) {
    getActiveItems(null, result);
  }

  /**
   * Adds the status of each visible active work order that passes the filter. A null filter passes
   * every work order, and hidden work orders are always left out.
   */
  public void getActiveItems(WOStatusFilter filter, Collection<WOStatus> result) {
    synchronized (completedMutex) {
      for (Job j : activeJobs.values()) {
        if (null == j) continue;
        WorkOrder wo = j.getWorkOrder();
        if (null == wo) continue;
        if (wo.isHidden() || ((null != filter) && !filter.isPassed(wo))) {
          continue;
        } else {
          result.add(wo.getStatus());
        }
      }
    }
  }

  /**
   * Returns the status of the first completed work order whose WID starts with the given id, in
   * ConcurrentHashMap iteration order, which is not defined. An id containing # never matches and
   * yields null. A null or empty id logs a warning and returns null.
   */
  public WOStatus findCompletedParentWorkOrderById(String workOrderId) {
    if (workOrderId == null || workOrderId.isEmpty()) {
      logger.warning( " findCompletedParentWorkOrderById: " + "Work Order is null or empty.");
      return null;
    }
    synchronized (completedMutex) {
      for (Job j : completedJobs.values()) {
        if (j != null) {
          WorkOrder wo = j.getWorkOrder();
          if (null != wo && wo.getWID().startsWith(workOrderId)
              && (workOrderId.indexOf("#") == -1)) {
            return wo.getStatus();
          }
        }
      }
    }
    return null;
  }

  public void getCompletedItems(Collection<WOStatus> result) {
    getCompletedItems(null, result);
  }

  /**
   * Completed-map counterpart of getActiveItems, with the same hidden and filter rules.
   */
  public void getCompletedItems(WOStatusFilter filter, Collection<WOStatus> result) {
    synchronized (completedMutex) {
      for (Job j : completedJobs.values()) {
        if (null == j) continue;
        WorkOrder wo = j.getWorkOrder();
        if (null == wo) continue;
        if (wo.isHidden() || ((null != filter) && !filter.isPassed(wo))) continue;
        else {
          result.add(wo.getStatus());
        }
      }
    }
  }

  /**
   * Finishes a job. A child restore work order is queued or requested first, before the lock is
   * taken. Under completedMutex the job gets its final status and any retry work order, its hidden
   * children complete, it moves to the completed map, its streams are released, and its session is
   * recorded for zombie checks. After the lock, event 22302 is always published, 22301 with the
   * job key only when notify is true, and a retry work order is queued if one was produced.
   */
  public void completeJob(Job j, int completionStatus, boolean notify, boolean bJobIsActive) {
    JobKey jk = new JobKey(j);
    WorkOrder woRetry = null;

    WorkOrder restoreWO = j.getWorkOrder().getChildWO();
    JobKey restoreJobKey = null;

    // A follow-up restore is queued as failed unless this job ended with status 20 or 26
    if (restoreWO != null) {
      int status = j.getStatus();
      // The restore work order takes this job's status. A failure to queue it is only logged.
      if (status != WOConstants.WO_SUCCESS && status != WOConstants.WO_PARTIAL_SUCCESS) {
        restoreWO.activate(new Date());
        restoreWO.complete(new Date(), status);
        WorkOrderSchedulingServiceAPI woq = ClientRegistryService.getWOQ();
        try {
          woq.addWork(restoreWO, false);
        } catch (Exception ex) {
          logger.fine("error adding a failed restore WO after replication:" + ex.getMessage());
        }
      } else {
        // On success the restore needs the backup just made. The client is found by the snapset's
        // path flag, and the backup by that client id and the snapset's creation time. Its label
        // number is set on the snapset, then an ad hoc restore is requested as root, the VM
        // variant when VM restore info is present.
        if (null == crService) {
          crService =
              (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService(
                  "com.fendalio.mc.cr.ClientRegistryService");
        }
        LoginPrincipal lp =
            new LoginPrincipal(RootPasswordCache.getInstance().getUsername(), "/",
                RootPasswordCache.getInstance().getPassword());
        Snapset restoreSnapset = restoreWO.getSnapset();
        String sFqName = restoreSnapset.getPathFlag();
        ClientDescriptor clientDescriptor = crService.getClientDescriptorByName(sFqName);
        String clientCid = "";
        if (null != clientDescriptor) {
          clientCid = clientDescriptor.getID();
          String prectime = restoreSnapset.getCreatedDate();
          AppSnapup backup = null;
          try {
            backup = crService.getLocalBackup(clientCid, prectime);
          } catch (Exception e) {
            MCException.logException(e);
          }
          if (backup == null) {
            logger.fine("Could not find the restored backup -- no backup with cid " + clientCid
                + " and prectime " + prectime);
          } else {
            restoreSnapset.setLabelNum(backup.getLabelNum());
            try {
              if (restoreWO.getVmRestoreInfo() != null)
                crService.adHocVmLocalRestoreRequest(restoreWO.getTargetCid(), restoreWO
                    .getPidNumber(), backup.getLabelNum(), restoreWO.getVmRestoreInfo(), restoreSnapset
                    .getSnapsetDescriptor(), lp);
              else {
                crService.adHocRestoreRequest(restoreWO.getTargetCid(), restoreWO.getPidNumber(),
                    restoreSnapset.getSnapsetDescriptor(), lp, j.getWID());
              }

            } catch (Exception e) {
              MCException.logException(e);
            }
          }
        } else {
          logger.fine("Could not find the restored backup -- no client by name " + sFqName);
        }
      }
    }

    synchronized (completedMutex) {
      // A client rejection gets exactly one retry: retries remaining is set to 1 before the retry
      // work order is built.
      if (WOConstants.WO_REJECTED == j.getStatus()) {
        logger.fine("Workorder rejected by the client, retrying...");
        j.getWorkOrder().setRetriesRemaining(1);
        woRetry = j.getWorkOrder().getRetryWorkOrder();
      } else if (WOConstants.WO_DROP_OUT == j.getStatus()) {
        // A dropped job that still received an END message with error code 0 is recorded as
        // WO_SUCCESS, and the flag is cleared. Otherwise, retries are set to zero when the
        // client's system is not servicing clients now. The retry work order is then fetched and
        // may be null.
        if (j.getWorkOrder().getStatus().dpnEndReceived() && (0 == j.errorcode())) {
          logger
              .fine("Dropped job being marked as completed successfully because we received an server END message. job: "
                  + j.getKey() + " errorcode: " + j.errorcode());
          completionStatus = WOConstants.WO_SUCCESS;

          j.getWorkOrder().getStatus().setDpnEndReceived(false);
        } else {
          ClientStore cs = ClientStore.getInstance();
          Client c = cs.get(j.getCID());
          if (null != c) {
            if (!AxionSystemStore.getInstance().queryServicingClientsNow(c.getSystemName())) {
              j.getWorkOrder().setRetriesRemaining(0);
            }
          }
          woRetry = j.getWorkOrder().getRetryWorkOrder();
        }
      }

      j.complete(new Date(), completionStatus);
      j.setChildJobKey(restoreJobKey);

      // Hidden child jobs of this job complete along with it
      Iterator it = activeJobs.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        Job cj = (Job) entry.getValue();
        WorkOrder cwo = cj.getWorkOrder();
        // Hidden jobs whose parent WID equals this job's WID complete with the same status and
        // move to the completed map. They are removed through the iterator so the loop can
        // continue.
        if (cwo.isHidden() && cwo.getParentWid().equals(jk.getWID())) {
          cj.complete(new Date(), completionStatus);
          JobKey cjk = (JobKey) entry.getKey();
          logger.fine("Found child job " + cwo.getWID()
              + ". Removing from active queue.");
          it.remove();
          completedJobs.put(cjk, cj);
        }
      }
      // Only an active job is removed from the active map, but the job is put in the completed map
      // in either case, replacing any entry with the same key.
      if (bJobIsActive) {
        activeJobs.remove(jk);
      }
      completedJobs.put(jk, j);

      if ((null != j.getWorkOrder().getDdrIndex())
          && (!j.getWorkOrder().getDdrIndex().equals(""))) {
        // Streams are released before the lock is dropped. DDR jobs release both DDR and GSAN
        // streams. Fendalio jobs release GSAN streams unless their status is 19.
        releaseDdrStreams(j.getWorkOrder().getDdrIndex(), j.getJobKeyForMaxStreams());
        theDPN.getGsanStreamMgmt().releaseGsanStreams(j.getJobKeyForMaxStreams());
      } else if ((j.getWorkOrder().getStatus().getServer().equals(ServerEnum.FENDALIO ))
          && (j.getStatus() != 19)) {
        theDPN.getGsanStreamMgmt().releaseGsanStreams(j.getJobKeyForMaxStreams());
      }
      // The session id is stored with the current scan cycle, so monitorActiveJobs can kill the
      // session if it is still running several cycles later.
      m_mSidToCycleCompleted.put(jk.getSID(), m_iZombieScanCycle);
    }

    try {
      Event event =
          new Event(this, 22302, evtSrc, j);
      msgEventService.publish(event);
    } catch (Exception ex) {
      logger.fine("error generating WORK_ORDER_CLOSE event:" + ex.getMessage());
    }

    if (notify) {
      try {
        Event event =
            new Event(this, 22301, evtSrc, jk);
        msgEventService.publish(event);
      } catch (Exception ex) {
        logger.fine("error generating WORK_ORDER_COMPLETE event:" + ex.getMessage());
      }
    }

    if (null != woRetry) {
      WorkOrderSchedulingServiceAPI woq = ClientRegistryService.getWOQ();
      try {
        woq.addWork(woRetry, false);
      } catch (Exception ex) {
        logger.fine("error queueing retry on stalled job:" + ex.getMessage());
      }
    }
  }

  /**
   * Trims the completed job list to the configured maximum and drops entries older than
   * the retention period.
   */
  private void cleanup() {
    Job[] jobs;
    synchronized (completedMutex) {
      // A snapshot is copied under the lock so that sorting happens without holding it. Jobs
      // completed in between are left for the next pass.
      jobs = completedJobs.values().toArray(new Job[0]);
    }

    Arrays.sort(jobs, new CompletedJobComparator());


    // The first size − maxCompletedJobEntries jobs in comparator order are removed outright; for
    // example, 5200 entries with a cap of 5000 remove the first 200. Each remaining job is removed
    // only when its timestamp is at least completedJobRetentionMS old.
    int size = jobs.length;
    int max_index = 0;
    if (size > maxCompletedJobEntries) {
      max_index = size - maxCompletedJobEntries;
    }

    List<JobKey> lKeysToDelete = new LinkedList<JobKey>();
    for (int i = 0; i < max_index; i++) {
      lKeysToDelete.add(new JobKey(jobs[i]));
    }

    long now = System.currentTimeMillis();
    for (int i = max_index; i < size; i++) {
      long ts = jobs[i].getTimestamp().getTime();
      if ((now - ts) >= completedJobRetentionMS) {
        lKeysToDelete.add(new JobKey(jobs[i]));
      }
    }

    synchronized (completedMutex) {
      for (Iterator<JobKey> iter = lKeysToDelete.iterator(); iter.hasNext();)
        try {
          // An exception from one removal is ignored so the remaining keys are still removed.
          completedJobs.remove(iter.next());
        } catch (Exception x) {
        }
    }
  }

  /**
   * Reads hfsaddr from the com/fendalio/mc system preferences on first use and caches it. A
   * missing key caches NO_VALUE for the life of the object.
   */
  public String getDPNAddr() {
    if (null == m_sDPNAddr) {
      Preferences root = Preferences.systemRoot();
      Preferences mc_pref = root.node("com/fendalio/mc");
      m_sDPNAddr = mc_pref.get("hfsaddr", "NO_VALUE");
    }
    return m_sDPNAddr;
  }

  /**
   * Reports map sizes without taking completedMutex. For example, 3 active and 12 completed jobs
   * give " woact{enq:3}  wocompl:{enq:12}".
   */
  public String getQueueStatus() {
    StringBuffer buf = new StringBuffer();
    buf.append(" woact");
    buf.append("{");
    buf.append("enq:" + activeJobs.size());
    buf.append("}");
    buf.append(" ");
    buf.append(" wocompl:");
    buf.append("{");
    buf.append("enq:" + completedJobs.size());
    buf.append("}");
    return buf.toString();
  }

  /**
   * The DataDomain service is looked up on first use and cached. ddrIndex must parse as an
   * integer; a NumberFormatException or any service failure is logged, and the streams are not
   * released.
   */
  private void releaseDdrStreams(String ddrIndex, JobKey jobKey) {
    try {
      if (null == ddService) {
        ddService =
            (DataDomainServiceAPI) ServiceContainerImpl.getInstance().getService(
                "com.fendalio.mc.datadomain.DataDomainService");
      }
      ddService.releaseDdrStreams(new Integer(ddrIndex), jobKey);
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /**
   * A work order is a parent when it has no parent WID or names itself as its parent.
   */
  private boolean isParentJob(WorkOrder wo) {
    if (null == wo.getParentWid() || wo.getWID().equals(wo.getParentWid()))
      return true;
    else return false;
  }

  /**
   * Empties the completed map only. Session ids already recorded for zombie checks are kept.
   */
  public void clearCompletedJobs() {
    synchronized (completedMutex) {
      completedJobs.clear();
    }
  }





  public static final int MAX_JOBS_PER_PROXY_DEFAULT = 8;

  public static final String MAX_JOBS_PER_PROXY_PREF = "max_jobs_per_proxy";

  /**
   * Static, so the value loaded by one instance is shared by all instances; -1 means not yet
   * loaded.
   */
  public static int maxJobsPerProxy = -1;
  public static final String WO_KEY_PATH = "com/fendalio/mc/wo";

  public static final String DATADOMAIN_KEY_PATH = "com/fendalio/mc/datadomain";

  public static final int MAX_JOBS_PER_NODE_DEFAULT = 30;

  public static final String MAX_JOBS_PER_NODE_PREF = "max_jobs_per_node";

  public static final String PERCENT_MAX_CONCURRENT_JOBS_PREF = "percent_of_max_concurrent_jobs";

  public static final String PERCENT_MAX_CONCURRENT_JOBS_HFSCHECK_PREF =
      "percent_of_max_concurrent_jobs_hfscheck";

  public static final String MAX_CONCURRENT_JOBS_PREF = "max_concurrent_jobs";


  /**
   * Normal share of capacity, in percent, given to jobs.
   */
  public static final int PERCENT_MAX_CONCURRENT_JOBS_DEFAULT = 90;


  /**
   * Share for GSAN jobs during maintenance. DDR jobs get the normal share minus this value.
   */
  public static final int PERCENT_MAX_CONCURRENT_JOBS_HFSCHECK_DEFAULT = 10;
  public static final int MAX_CONCURRENT_JOBS_DEFAULT = 25;

  /**
   * Default GSAN-only maxconn. At the default 75% it allows floor(80.25) = 80 jobs per node.
   */
  public static final int GSAN_MAX_CONN_DEFAULT = 107;



  /**
   * Jobs per node derived from maxconn values in getCurrentPrefs. The initializers apply only
   * until the first read.
   */
  private int maxGsanJobsPerNode = MAX_JOBS_PER_NODE_DEFAULT;

  private int maxDdJobsPerNode = 0;

  private int percentOfGsanMaxconn = 75;

  private int gsanOnlyMaxConn = GSAN_MAX_CONN_DEFAULT;

  private int ddrMaxConn = 0;

  protected int percentMaxConcurrentJobs = PERCENT_MAX_CONCURRENT_JOBS_DEFAULT;

  private int percentMaxConcurrentJobsHfscheck = PERCENT_MAX_CONCURRENT_JOBS_HFSCHECK_DEFAULT;

  /**
   * Weight of a DDR job in the DDR active count, read from preferences with a default of 1.
   */
  private double ddrJobCapacityFactor;

  /**
   * Cached module count; zero means not yet known.
   */
  protected int numModules = 0;

  /**
   * True while the last getMaxPercent call found maintenance running. Its changes trigger the
   * start and end events.
   */
  private boolean hfscheckThrottling = false;

  private String m_sDPNAddr = null;

  /**
   * DataDomain service, looked up on first use by releaseDdrStreams and cached.
   */
  private DataDomainServiceAPI ddService = null;

  /**
   * Client registry service, looked up on first use by completeJob and cached.
   */
  private ClientRegistryServiceAPI crService = null;

}
