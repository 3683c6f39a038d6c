/*
 * Monitors a Tomcat server by scanning the process table for a java process whose command line
 * names the Catalina Bootstrap class and the configured Tomcat directory. It starts or stops the
 * server by running a helper script as root through an ssh wrapper. The constructor reads
 * intervals and script paths from preferences and registers the process ID property in the
 * property map. start, stop and update each refresh the process table with readProcDir and then
 * call monitor, so the state and PID shown match the process list just read. Failures are logged;
 * start and stop then return null, while update rethrows them.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.util.Collection;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * TomcatMonitor class
 * 
 * Monitor class for Tomcat Application Server.
 */
public class TomcatMonitor 
    extends ExternalService
    implements MonitorServiceCompareBases {

	/**
     * Tomcat application server service name.
     */
    static final public String SERVICE_NAME = "Tomcat Application Server";
    
    //
    // Holder for the process id properties.
    //
    private PIDProperty pidProperty = null;

    //
    // Wrapper script used to run commands over ssh.
    //
    private String sshWrapperScript = null;

    /**
     * Command prefix that runs what follows as root on the monitored host through the ssh wrapper.
     * It is built once in the constructor, and start and stop append the script path and a flag to
     * it.
     */
    private String rootCmdBase = null;

    private String binDir = null;
    
    /**
     * Appended directly to binDir, with no separator added between them.
     */
    private static final String EMWEBAPP_CMD = "emwebapp.sh";
 
    /**
     * TomcatMonitor constructor. 
     * 
     * @param eslInfo ExternalServiceLocationInfo
     */
    public TomcatMonitor(ExternalServiceLocationInfo eslInfo) {
        	    	    	    
        super(eslInfo, 
        	  SERVICE_NAME, 
              true, 
              true,
              false,
              false,
              false, 
              1016);
        
        try {
            
            final String baseDir = MCSVar.getBaseDir();
            binDir = MCSVar.getBinDir();
            
            final Preferences prefs = 
                Preferences.systemRoot().node("com/fendalio/mc/mon");
            
            // Preference values are in seconds and are converted to milliseconds, so the default
            // of 300 gives 300000.
            monitorInterval = prefs.getLong("tomcatInterval", 300) * 1000;

            monitorTimeout = prefs.getInt("tomcatMonitorTimeout", 300)* 1000;
            
            // The relative script path is appended to baseDir with no separator inserted.
            sshWrapperScript = baseDir + prefs.get("sshWrapperScript", 
                                                   "lib/mcs_ssh_wrapper");
            
            // The trailing space separates the host from the remote command appended later.
            rootCmdBase = 
                sshWrapperScript + " ssh root@" + eslInfo.getIPAddress() + " ";
            
            pidProperty = new PIDProperty(info);

            propertyMap.put("Process ID:", pidProperty);
            
        } catch (Exception ex) {
            	
            MCException.logException(ex);
        }
    }

    /**
     * Tomcat application server monitor implementation.
     *
     * @see com.fendalio.mc.mon.MonitorService#monitor()
     */
    public synchronized void monitor()
        throws Exception {
        	
        log.fine("enter");
        
        DPNUtils.printMemoryUsage();
        
        // The timestamp is recorded before the checks, so it is updated even when the scan fails.
        info.setLastMonitor(System.currentTimeMillis());

        try {
            if(slashProcUtils.isValid()) {
    
                // State 1 is set first and the PID cleared, so unless a matching process is found
                // below, the service stays at state 1 with no PID.
                info.setState(1);

                info.setExtendedStatusDescription(getDescription(1));

                pidProperty.reset();

                final Collection<SlashProcUtils.ProcInfo> c =
                    slashProcUtils.findProcessByName("java");
            
                if(c != null) {
                    
                    final Iterator<SlashProcUtils.ProcInfo> iter = c.iterator();
                    
                    while(iter.hasNext()) {
                        
                        final SlashProcUtils.ProcInfo procInfo = iter.next();

                        final String cmdLine = procInfo.getCommandLine();
                        
                        // check how the tomcat directory is named
                        final Preferences prefsRegistry =
                             Preferences.systemRoot().node("com/fendalio/mc/ca");

                        // The registry node is read on every loop pass. The default tomcatDir of
                        // fendalio-tomcat/ gives a root of /usr/local/fendalio-tomcat/, which is
                        // matched as a plain substring.
                        String tomcatRoot = "/usr/local/" + prefsRegistry.get("tomcatDir",
                            "fendalio-tomcat/");

                        // A process is skipped unless both the Bootstrap class name and the Tomcat
                        // root occur in its command line after the first character; a match at
                        // index 0 counts as absent.
                        if( (cmdLine.indexOf("org.apache.catalina.startup.Bootstrap") <= 0) || 
                             (cmdLine.indexOf(tomcatRoot) <= 0)  )
                             {
                            continue;
                        }

                        info.setState(2);
                        
                        info.setExtendedStatusDescription(getDescription(2));
                        
                        pidProperty.setValue(procInfo.getPid());

                        // Only the first matching process is recorded, and any later ones are
                        // ignored.
                        break;
                    }            
                }
            } else {
                // When the process data is not valid, the scan is skipped and state 3 is set
                // instead.
                info.setState(3);
                
                info.setExtendedStatusDescription(getDescription(3));
                
                pidProperty.reset();
            }
            
        } catch (Exception ex) {
            
            log.fine("Error monitoring tomcat");
            
            MCException.logException(ex);
            
            // On failure only the PID is cleared, and the state keeps whatever value was set
            // before the exception.
            pidProperty.reset();
        }
    }
    
    /**
     * Start the Tomcat app server service.
     *
     * @param user LoginPrincipal
     * @return String
     * @throws ServiceException 
     * @see ExternalService#start(LoginPrincipal)
     */
    public String start(final LoginPrincipal user)
        throws ServiceException {
        	   	    	
        String reply = null;
        
        final String cmd = rootCmdBase + binDir + EMWEBAPP_CMD + " --start"; 
        
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        
        CommandResults cr = null;
        
        try {
            
            cr = ec.exec(cmd);
            
            log.fine("rc = "
                            + cr.getRc()
                            + " STDOUT = "
                            + cr.getStdout()
                            + " STDERR = "
                            + cr.getStderr());
            
            // Permission denied in standard output is reported before the exit code is checked, so
            // it takes priority even when the exit code is nonzero.
            if(cr.getStdout().indexOf("Permission denied") >= 0) {
                
                reply = "Permission denied";

            } else if(cr.getRc() != 0) {

                reply = "Failed to start Tomcat Application Server";
            } else {
                
                log.finer("Start successful");

                // make sure the PID is set properly
                slashProcUtils.readProcDir();

                // The readProcDir call just above refreshes the process list, so this call sees
                // the new Tomcat process and records its PID.
                monitor(); //this will set the correct state in the GUI
                
                reply = "Started Tomcat Application Server";
            }
        } catch(Exception ex) {
            
            // If exec or monitor throws, reply is still null and null is returned to the caller.
            MCException.logException(ex);
        }
        
        return reply;
    }

    /**
     * stop the Tomcat app server service.
     *
     * @param user LoginPrincipal
     * @return String
     * @throws ServiceException 
     * @see ExternalService#stop(LoginPrincipal)
     */
    public String stop(final LoginPrincipal user)
        throws ServiceException {

        String reply = null;
        
        final String cmd = rootCmdBase + binDir + EMWEBAPP_CMD + " --stop"; 
        
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        
        CommandResults cr = null;
        
        try {
            
            cr = ec.exec(cmd);

            log.fine("rc = "
                            + cr.getRc()
                            + " STDOUT = "
                            + cr.getStdout()
                            + " STDERR = "
                            + cr.getStderr());
                        
            // Connection refused is checked before Permission denied and the exit code, so its
            // reply takes priority.
            if(cr.getStdout().indexOf("Connection refused") >= 0) {
                
                reply = "Connection refused";
                
                
            } else if(cr.getStdout().indexOf("Permission denied") >= 0) {
                
                reply = "Permission denied";

                
            } else if (cr.getRc() != 0) {
                
                reply = "Failed to stop Tomcat Application Server";
            
            } else {
                
                log.finer("stop succesful");
                                        
                // The reply is set before the refresh, so an exception in monitor still returns
                // the stopped message.
                reply = "Stopped Tomcat Application Server";

                // make sure the PID is set properly
                slashProcUtils.readProcDir();

                monitor(); //this will set the correct state in the GUI                
            }
        } catch(Exception ex) {
                        
            MCException.logException(ex);
        }
        
        return reply;
    }

    /**
     * Update for the Tomcat app server service.
     *
     * An update updates the monitor status.
     *
     * @throws ServiceException 
     */
    public void update()
        throws ServiceException {
            	
        try {
            
            // make sure the PID is set properly
            slashProcUtils.readProcDir();

            monitor(); //this will set the correct state in the GUI                
            
        } catch (Exception ex) {
        	
            MCException.logException(ex);
            
            // Unlike start and stop, failures here are rethrown to the caller wrapped in
            // ServiceException.
            throw new ServiceException(ex.getMessage(), ex);
        }
    }
}
