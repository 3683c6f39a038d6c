/*
 * Builds the monitored location for a utility node and fills it with that node's service monitors.
 * The constructor reads SSH, syslog and VMware settings from system preferences; discoverServices
 * then creates each monitor, adds it to the shared service map, and starts monitoring once the map
 * is complete. Some monitors are optional: syslog and VMware connections depend on preferences,
 * the metadata cron monitor on the DPN proxy's schedule, and the ADA monitor on a script file.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

public class ServicesNodeLocation extends ExternalServiceLocation implements MonitorServiceCompareBases {

    private String sshWrapperScript;
    private String command;
    private String baseDir;
    /**
     * Defaults to true and keeps that value when the VMware preference is absent; the syslog flag
     * defaults to false.
     */
    private boolean vmwareFeatureEnabled = true;
    private boolean syslogMonitorEnabled = false;
    
  public ServicesNodeLocation(String hostname, String ip, String module, String node, int state, boolean isLocal) {

    // The location id is 10003 + module × 100000, e.g. module "2" gives 210003; a non-numeric
    // module throws NumberFormatException here, outside the try.
    super("Utility Node", hostname, ip, module, node, state, 10003 + (Integer.parseInt(module) * 100000), 1, isLocal);

    try {
      baseDir = MCSVar.getBaseDir();
      Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
      sshWrapperScript = baseDir + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");      
      command = sshWrapperScript + " ssh root@" + ip + " crontab -u dpn -l";
      log.finer("command: " + command);
      
      // Get Syslog Monitoring: Default - Disabled
      syslogMonitorEnabled = prefs.getBoolean("syslogMonitorEnabled", false);
      
      // VMware Preferences
      Preferences vmwarePrefs = Preferences.systemRoot().node("com/fendalio/mc/vmware");
      vmwareFeatureEnabled = vmwarePrefs.getBoolean("vmware_enabled", vmwareFeatureEnabled);

    } catch (Exception e) {
      MCException.logException(e);
    }

    // Discovery runs even if reading the preferences failed, in which case the field defaults
    // apply.
    if(! discoverServices() ) {
      return;
    }
    
  }

  private boolean discoverServices() {
    try {
      ExternalService es;

      es = new LoadAverageMonitor(info);
      // Monitors are keyed by their own name, so a later monitor with the same name replaces the
      // earlier one.
      serviceMap.put(es.getName(), es);

      es = new LastFlushMonitor(info);
      serviceMap.put(es.getName(), es);

      // Only create the SyslogMonitor if it is enabled
      if (syslogMonitorEnabled){
          es = new SyslogMonitor(info);
          serviceMap.put(es.getName(), es);
      } else {
          log.fine("Disabled SyslogMonitor.");
      }

      es = new PostgresMonitor(info);
      serviceMap.put(es.getName(), es);      
      
      es = new SNMPDMonitor(info);
      serviceMap.put(es.getName(), es);
      
      es = new SNMPSubAgentMonitor(info);
      serviceMap.put(es.getName(), es);
      
      es = new SSHDMonitor(info);
      serviceMap.put(es.getName(), es);
      
      es = new XNTPDMonitor(info);
      serviceMap.put(es.getName(), es);

      es = new WebServicesMonitor(info);
      serviceMap.put(es.getName(), es);
      
      es = new DiskSpaceMonitor(info);
      serviceMap.put(es.getName(), es);
      
      es = new LoginManagerMonitor(info);
      serviceMap.put(es.getName(), es);

      es = new repl_cronMonitor(info);
      serviceMap.put(es.getName(), es);

      es = new ConnectEMCMonitor(info);
      serviceMap.put(es.getName(), es);

      es = new RabbitMQMonitor(info);
      serviceMap.put(es.getName(), es);
      
      es = new HardwareMonitor(info);
      serviceMap.put(es.getName(), es);
      
      if(vmwareFeatureEnabled) {

          // If the service cannot be obtained, no connection monitors are added and discovery
          // continues.
          if(vmwareSvc == null) {
              vmwareSvc = (McsServiceUtil.getInstance()).getVmwareService();
          }
          if(vmwareSvc != null) {
              ArrayList<VmwareVirtualCenterDescriptor> vcDescList = 
                vmwareSvc.getVirtualCenters(null);

              // Each virtual center gets a monitor keyed by its directory and numbered in list
              // order: 0, 1, 2 and so on.
              int orderNum = 0;
              if(vcDescList != null && vcDescList.size() > 0) {
                  for (VmwareVirtualCenterDescriptor vcDesc : vcDescList) {
                      es = new VcConnectionMonitor(info, vcDesc.getDirectory(), orderNum++);
                      serviceMap.put(vcDesc.getDirectory(), es);
                  }
              }
          }
      }

      // The DPN proxy is looked up twice; a null from either lookup skips the metadata cron
      // monitor.
      if(getDPNProxyService() != null &&
              getDPNProxyService().getMetadataCronSchedule() != null) {
          es = new metadata_cronMonitor(info);
          serviceMap.put(es.getName(), es);
      }

      File file = new File("/usr/local/fendalio/bin/pingIMFADAService.sh");
      if(file.exists() && file.canRead()) {
          es = new ADAServiceMonitor(info);
          serviceMap.put(es.getName(), es);
      }
      
      es = new DdrSnmpMonitor(info);
      serviceMap.put(es.getName(), es);
      
      es = new EbmsConnectionMonitor(info);
      serviceMap.put(es.getName(), es);
      
      // Monitoring starts only after every monitor is in the map; an exception before this point
      // leaves the monitors added so far in the map, startMonitor is never called, and discovery
      // returns false.
      startMonitor();

    } catch (Exception e) {
        log.fine("Error in service discovery");
        MCException.logException(e);
        return false;
     }
    return true;
  }
  
  private DPNProxyServiceAPI getDPNProxyService() {
      DPNProxyServiceAPI dpnService = null;
      try {
          // Any lookup or cast failure is logged and yields null, which the caller treats as no
          // proxy.
          dpnService = (DPNProxyServiceAPI)
          ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
      } catch (Exception e) {
          MCException.logException(e);
      }
      return dpnService;
  }

}
