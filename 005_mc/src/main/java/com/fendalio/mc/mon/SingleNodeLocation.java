/*
 * Builds the set of monitored services for one node and keeps it in step with the location's
 * state. The constructor reads the base directory and preferences, composes a remote
 * crontab-listing command and reads whether the virtual center feature is on. It then runs
 * discovery, which fills the inherited serviceMap with one monitor per service and starts
 * monitoring. setState drives the rest: moving from state 1 to 2 stops monitoring, empties the map
 * and discovers again, while moving from 2 to 1 only stops monitoring. What discovery finds
 * depends on preferences, the service container and files on the local disk.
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

/**
 * The location class for a single node
 */
public class SingleNodeLocation extends ExternalServiceLocation implements MonitorServiceCompareBases {

    private String sshWrapperScript;
    private String command;
    private String baseDir;

    private boolean vmwareFeatureEnabled = true;
    
    public SingleNodeLocation(String hostname, String address, String mcNum, String mcDataDir, int initialState, boolean isLocal) {
        // The superclass receives 10001 + mcNum * 100000, so mcNum "2" gives 210001. A non-numeric
        // mcNum throws NumberFormatException here, before the try block below can catch anything.
        super("Single Node", hostname, address, mcNum, mcDataDir, initialState,
              10001 + Integer.parseInt(mcNum) * 100000,
              3,
              isLocal);
        try {
            baseDir = MCSVar.getBaseDir();
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // The preference value is appended directly to the base directory with no separator
            // added, so the default yields baseDir + "lib/mcs_ssh_wrapper".
            sshWrapperScript = baseDir + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
            command = sshWrapperScript + " ssh root@" + address + " crontab -u dpn -l";
            log.finer("command: " + command);
            
            //read the flag from properties to enable VMware or not.
            Preferences vmwarePrefs = Preferences.systemRoot().node("com/fendalio/mc/vmware");
            // The field's initializer of true is the default, so a missing preference leaves the
            // feature on. If anything earlier in the try block throws, this line is skipped and
            // the feature also stays on.
            vmwareFeatureEnabled = vmwarePrefs.getBoolean("vmware_enabled", vmwareFeatureEnabled);
            
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        // Discovery runs even when the preference reads above failed, since the catch only logs.
        if (!discoverServices())
            return;
    }

    /**
     * Reads the old state before delegating so the transition can be detected. Any other change,
     * including setting the same state again, only updates the state.
     */
    public void setState(int newState) {
        int oldState = getState();
        super.setState(newState);

        //flush cache and rediscover services when state changes from 1 to 2
        if (oldState == 1 && newState == 2) {
            // Monitoring stops before the map is emptied and rebuilt, so the discarded monitors
            // are no longer monitored; discoverServices calls startMonitor again at its end.
            stopMonitor();
            serviceMap.clear();
            discoverServices();
        //stop monitoring ext services when state changes from 2 to 1
        } else if (oldState == 2 && newState == 1) {
            stopMonitor();
        }
    }

            
    /**
     * Adds monitors in a fixed order and returns true after startMonitor, or false if any step
     * throws. On failure, the monitors already added stay in serviceMap but startMonitor is not
     * called. Entries are keyed by service name, so a second monitor with the same name replaces
     * the first.
     */
    private boolean discoverServices() {
        //discover the available services for the DPN associated with this location        
        try {
            //Load average
            ExternalService es = new LoadAverageMonitor(info);
            serviceMap.put(es.getName(), es);

            //Last flush
            es = new LastFlushMonitor(info);
            serviceMap.put(es.getName(), es);

            //Postgres database
            es = new PostgresMonitor(info);
            serviceMap.put(es.getName(), es);

            //snmpd
            es= new SNMPDMonitor(info);
            serviceMap.put(es.getName(), es);

            //mc_snmp_agentx
            es= new SNMPSubAgentMonitor(info);
            serviceMap.put(es.getName(), es);

            //sshd
            es = new SSHDMonitor(info);
            serviceMap.put(es.getName(), es);

            //Tomcat web services
            es = new WebServicesMonitor(info);
            serviceMap.put(es.getName(), es);

            //disk space
            es = new DiskSpaceMonitor(info);
            serviceMap.put(es.getName(), es);

            //login manager
            es = new LoginManagerMonitor(info);
            serviceMap.put(es.getName(), es);

            //repl_cron
            es = new repl_cronMonitor(info);
            serviceMap.put(es.getName(), es);

            //ConnectEMC
            es = new ConnectEMCMonitor(info);
            serviceMap.put(es.getName(), es);

            //RabbitMQ
            es = new RabbitMQMonitor(info);
            serviceMap.put(es.getName(), es);

            if(vmwareFeatureEnabled) {
                //vCenter connections
                if (vmwareSvc == null) {
                    vmwareSvc = McsServiceUtil.getInstance().getVmwareService();
                }
                if (vmwareSvc != null) {
                    // Each virtual center gets its own monitor keyed by its directory rather than
                    // by service name, with orderNum counting from 0 in list order. Two
                    // descriptors with the same directory leave only the later one.
                    ArrayList<VmwareVirtualCenterDescriptor> vcDescList = vmwareSvc.getVirtualCenters(null);
                    int orderNum = 0;
                    if (vcDescList != null && vcDescList.size() > 0) {
                        for (VmwareVirtualCenterDescriptor vcDesc : vcDescList) {
                            es = new VcConnectionMonitor(info, vcDesc.getDirectory(), orderNum++);
                            serviceMap.put(vcDesc.getDirectory(), es);
                        }
                    }
                }
            }

            //metadata_cron, only monitored when a schedule exists
            DPNProxyServiceAPI dpnProxy = getDPNProxyService();
            // A null proxy, which getDPNProxyService also returns when the lookup fails, simply
            // skips this monitor.
            if (dpnProxy != null && dpnProxy.getMetadataCronSchedule() != null) {
                es = new metadata_cronMonitor(info);
                serviceMap.put(es.getName(), es);
            }

            //ADA, only monitored when the ping script is present and readable
            File file = new File("/usr/local/fendalio/bin/pingIMFADAService.sh");
            if (file.exists() && file.canRead()) {
                es = new ADAServiceMonitor(info);
                serviceMap.put(es.getName(), es);
            }

            // SNMP Receiver
            es = new DdrSnmpMonitor(info);
            serviceMap.put(es.getName(), es);

            //EBMS connection
            es = new EbmsConnectionMonitor(info);
            serviceMap.put(es.getName(), es);

            startMonitor();
            return true;
        } catch (Exception eoas) {
            log.fine("Error in service discovery");
            MCException.logException(eoas);
            return false;
        }
    }


    private DPNProxyServiceAPI getDPNProxyService() {
        try {
            return (DPNProxyServiceAPI) ServiceContainerImpl.getInstance()
                    .getService("com.fendalio.mc.dpn.DPNProxyService");
        }catch(Exception ex) {
            MCException.logException(ex);
            return null;
        }
    }
    
}
