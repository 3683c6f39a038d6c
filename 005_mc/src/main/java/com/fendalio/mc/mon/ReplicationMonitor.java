/*
 * Monitors a replication cron script and keeps its settings in step with a configuration file of
 * `--name=value` lines. Construction reads preferences for the poll interval, base port and
 * encryption level, looks up the proxy service, builds the property objects and parses the etc
 * copy of the file into them. monitor() sets the state from the process table, then checks
 * suspension and queries cron events, and update() rereads the process directory before calling
 * it. Property writes go through the superclass and then rewrite the file, reading the etc copy
 * or, when that is absent, the bin copy, and writing to the etc path. setPropertyValues first
 * checks the destination address through the proxy service and stores only the address it accepts.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.security.AvtarPasswordEncoder;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Subclasses supply addProperties, which runs after the shared property map has been rebuilt, to
 * add their own entries.
 */
public abstract class ReplicationMonitor extends ExternalCronService {

   /**
    * Looked up by service name in init and left null if the lookup throws. Calling it while null
    * throws inside the try in setPropertyValues, so the caller gets the unable-to-validate event.
    */
   protected DPNProxyServiceAPI dpnService = null;
   /**
    * The configuration-file and enabled properties are created once in init. The other file-backed
    * properties are replaced with new objects each time initFileProperties runs.
    */
   private ReplCronCfgFileProperty replCronCfgFileProperty = null;
   private ReplCronEnabledProperty replCronEnabledProperty = null;
   private ReplCronDpnNameProperty replCronDpnNameProperty = null;
   protected ReplCronDstAddrProperty replCronDstAddrProperty = null;
   private ReplCronDstIdProperty replCronDstIdProperty = null;
   private ReplCronDstApProperty replCronDstApProperty = null;
   private ReplCronFullcopyProperty replCronFullcopyProperty = null;
   private ReplCronTimeoutProperty replCronTimeoutProperty = null;
   private ReplCronRetentionProperty replCronRetentionProperty = null;
   private ReplCronThrottleProperty replCronThrottleProperty = null;
   private ReplCronWorkdirProperty replCronWorkdirProperty = null;
   private ReplCronIncludeProperty replCronIncludeProperty = null;
   private ReplCronClientListProperty replCronClientListProperty = null;
   private ReplCronIpAddrsListProperty replCronIpAddrsListProperty = null;
   /**
    * The bin copy is read as the template when the etc copy does not exist. Both names are the
    * MCSVar directory string followed by the monitored script name and ".cfg".
    */
   private String binFilename;
   private String etcFilename;
   /**
    * Port handed to the connectivity test: the base_port preference, default 27000.
    */
   private int basePort;
   /**
    * Lower-cased encryption preference, defaulting to the value of EncryptionEnum.HIGH, passed to
    * the connectivity test.
    */
   private String encryption;

   /**
    * init runs from here, so the first addProperties call happens before a subclass's own field
    * initializers have run.
    */
   protected ReplicationMonitor(ExternalServiceLocationInfo eslInfo, String name, int compareVal, 
		   String scriptToMonitor) 
   {
      super(eslInfo, name, true, true, false, true, true, compareVal, scriptToMonitor);
      init();
   }

   protected void init() {
      // For a script named repl_cron these become the two directory strings each followed by
      // repl_cron.cfg.
      binFilename = MCSVar.getBinDir() + scriptToMonitor + ".cfg";
      etcFilename = MCSVar.getEtcDir() + scriptToMonitor + ".cfg";
      try {
         Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
         // The preference is read in seconds and kept in milliseconds, so the default 60 gives
         // 60000.
         monitorInterval = prefs.getLong(scriptToMonitor + "Interval", 60L) * 1000L;
         Preferences prefs2 = Preferences.systemRoot().node("com/fendalio/mc/repl");
         basePort = prefs2.getInt("base_port", 27000);
         encryption = prefs2.get("encryption", EncryptionEnum.HIGH.getValue()).toLowerCase();

         log.finer("monitorCommand: " + monitorCommand);

         try {
            dpnService = (DPNProxyServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
         } catch (Exception e) {
            dpnService = null;
         }

         replCronCfgFileProperty = new ReplCronCfgFileProperty(info);
         replCronEnabledProperty = new ReplCronEnabledProperty(info);
         // A missing or false per-script _enabled preference marks the service NOT_MONITORED.
         // Otherwise it starts as NO until readReplCronCfg finds a readable etc file and switches
         // it to YES.
         if (! prefs.getBoolean(scriptToMonitor + "_enabled", false)) {
            replCronEnabledProperty.setValue(ReplCronEnabledProperty.States.NOT_MONITORED.getDisplayValue());
         } else {
            replCronEnabledProperty.setValue(ReplCronEnabledProperty.States.NO.getDisplayValue());
         }
         initFileProperties();
         // Five intervals, so the default 60000 ms interval gives a timeout of 300000.
         monitorTimeout = (int)monitorInterval * 5;
         // The file is parsed only after initFileProperties has built the objects it writes into.
         // The config-file and enabled properties it also sets were created just above.
         readReplCronCfg();

      } catch (Exception e) {
         MCException.logException(e);
      }
   }


   @Override
   public synchronized void monitor() throws Exception {
      // The monitor time is recorded even when the checks below fail.
      info.setLastMonitor(System.currentTimeMillis());

      try {
         // State 2 is set only when this instance monitors the script named repl_cron and a
         // repl_cron process is found. A subclass monitoring another script always gets state 1
         // while the proc data is valid.
         if (slashProcUtils.isValid()) {
        	 SlashProcUtils.ProcInfo repl_cronPi = getPerlScriptProcInfo("repl_cron");
        	 
            if (scriptToMonitor.equals("repl_cron") && repl_cronPi != null) {
            	info.setState(2);
            }
            else {
            	info.setState(1);
            }

            checkSuspended();
         } else {
            // Without valid proc data the state is 3 with its matching description, and the
            // suspension check is skipped.
            info.setState(3);
            info.setExtendedStatusDescription(getDescription(3));
         }
      } catch (Exception e) {
         // Returning here means cron events are not queried on this pass.
         log.fine("Error monitoring " + scriptToMonitor);
         MCException.logException(e);
         return;
      }

      queryCronEvents();
   }


   @Override
   public void update() throws ServiceException {
      try {
         // Refreshes the process snapshot before monitor reads it. Any failure is logged and
         // rethrown wrapped in a ServiceException.
         slashProcUtils.readProcDir();
         monitor();
      } catch (Exception e) {
         MCException.logException(e);
         throw new ServiceException(e.getMessage(), e);
      }
   }


   @Override
   public void setPropertyValue(String propertyName, Object value) throws ServiceException, IllegalArgumentException {
      super.setPropertyValue(propertyName, value);
      // The whole file is rewritten after the value is stored, so a missing or unreadable file
      // throws even though the new value is already set.
      updateConfigFile();
   }


   @Override
   public AppStatus setPropertyValues(Set<ExternalServicePropertyInfo> espiSet, LoginPrincipal user) throws ServiceException, IllegalArgumentException {
      AppStatus appStatus = new AppStatus();
      // Starts as a failure, so any early return reports the call as unsuccessful.
      appStatus.setSuccessful(false);

      // Event data. Add entries based on event sources
      Event event = null;
      // The same object receives the attributes of whichever event is built below; they are set
      // after the Event is constructed.
      XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);

      List<String> newIpaddrs = null;
      List<String> oldIpaddrs = null;
      int hfsport = 27000;
      String username = null;
      String password = null;
      String dstaddr = null;
      String ipaddr = null;
      ExternalServicePropertyInfo ipaddrsPropertyInfo = null;
      // One pass over the submitted properties picks out the address list, user ID, password and
      // destination. Names are the display labels used as propertyMap keys.
      for(ExternalServicePropertyInfo espi : espiSet) {
         // If the first stored address appears among the new ones, the submitted list is cut down
         // to that address and no connectivity test is run. For example, stored [b] and submitted
         // [a, b] keeps [b].
         ipaddrCheck:
         if (espi.getName().equals("IpAddrs:")) {
            ipaddrsPropertyInfo = espi;
            newIpaddrs = (List<String>)espi.getValue();
            
            oldIpaddrs = (List<String>)replCronIpAddrsListProperty.getInfo().getValue();
            if (oldIpaddrs != null && oldIpaddrs.size() > 0) {
               String oldIpaddr = oldIpaddrs.get(0);
               // A blank first stored address ends the reuse check, so the new list goes on to the
               // connectivity test.
               if (oldIpaddr == null || oldIpaddr.length() == 0) {
                  // we don't have a valid old ipaddr
                  break ipaddrCheck;
               }

               // search the new addrs to see if there is one that matches the old
               for (String ip : newIpaddrs) {
                  if (oldIpaddr.equals(ip)) {
                     ipaddr = oldIpaddr;
                     List<String> reusedIpaddrs = new ArrayList<String>();
                     reusedIpaddrs.add(oldIpaddr);
                     espi.setValue(reusedIpaddrs);
                     log.fine("Reusing old ipaddr: " + oldIpaddr);
                     break ipaddrCheck;
                  }
               }
            }
         }

         if (espi.getName().equals("Destination User ID:")) {
            username  = (String)espi.getValue();
         }

         if (espi.getName().equals("Destination User Password:")) {
            password  = (String)espi.getValue();
         }

         if (espi.getName().equals("Destination:")) {
            dstaddr = (String)espi.getValue();
         }
      }


      // When no address list was submitted, the stored property's info receives the validated
      // address instead.
      if(ipaddrsPropertyInfo == null) {
         ipaddrsPropertyInfo = replCronIpAddrsListProperty.getInfo();
      }

      if(newIpaddrs == null) {
         newIpaddrs = new ArrayList<String>();
      }

      // if no other ip addrs were provided, still test the dstaddr on the panel
      if(newIpaddrs.isEmpty()) {
         newIpaddrs.add(dstaddr);
      }


      if (ipaddr == null) {
         // we still haven't found the ipaddr, query each ip to test it out
         log.fine("Testing ipaddrs.");

         try {
        	// Every entry must be non-blank. The first null or blank entry ends the call with the
        	// empty-address event, before any connectivity test.
        	for (String newIpaddr : newIpaddrs) {
        		if (newIpaddr != null && !newIpaddr.trim().isEmpty())
        			continue;
        		// if ipaddr is missing(null or empty), return error
        		event = new Event(this, EventCodeConstants.MON_EMPTY_IP_ADDRESS, evtSrc, eventData);
        		eventData.setAttribute("Host name/IP address source", 
        				               "Replication destination");
        		appStatus.setEvent(event);
          		appStatus.setSuccessful(false);
          		return appStatus;
        	}
            StringBuilder retIpAddr = new StringBuilder();
            // The proxy fills retIpAddr with the address it accepted and returns its own status
            // and event.
            appStatus = dpnService.testRemoteConnectivity(newIpaddrs, basePort, username, password, retIpAddr, encryption);
            XMLEventData tmpEventData = null;
            // The proxy's event, if any, gets the same source attribute as the local empty-address
            // event, and this happens before success is checked.
            if (null != appStatus.getEvent()) {
            	tmpEventData = (XMLEventData)appStatus.getEvent().getEventData();	
            	
            	if (null != tmpEventData)
            		tmpEventData.setAttribute("Host name/IP address source", "Replication destination");
            }
            
            
            if (!appStatus.isSuccessful()) {
               // pass back any event that the proxyservice generated
               return appStatus;
            }
            
            ipaddr = retIpAddr.toString();
         } catch (Exception e) {
            MCException.logException(e);
            event = new Event(this, EventCodeConstants.DPN_UNABLE_TO_VALIDATE_IP_ADDRESS, evtSrc, eventData);
            eventData.setAttribute("reason", e.getCause() != null ? e.getCause().toString() : e.toString());
            appStatus.setEvent(event);
            appStatus.setSuccessful(false);
            return appStatus;
         }

         log.fine("ipaddr validated: " + ipaddr);
         // set the prop and return no error
         newIpaddrs = new ArrayList<String>();
         newIpaddrs.add(ipaddr);
         ipaddrsPropertyInfo.setValue(newIpaddrs);
      }
      // The superclass stores every submitted value. The file rewrite that follows can still throw
      // after its status is known.
      appStatus = super.setPropertyValues(espiSet, user);
      updateConfigFile();
      return appStatus;
   }


   @Override
   protected final Set<ExternalServicePropertyInfo> getExternalServicePropertyInfoSet() {
      TreeSet<ExternalServicePropertyInfo> set = new TreeSet<ExternalServicePropertyInfo>();
      initFileProperties();
      readReplCronCfg();
      for (ExternalServiceProperty esp : propertyMap.values()) {
         set.add(esp.getInfo());
      }
      return set;
   }

   private void initFileProperties() {
      replCronDpnNameProperty =        new ReplCronDpnNameProperty(info);
      replCronDstAddrProperty =        new ReplCronDstAddrProperty(info);
      replCronDstIdProperty =          new ReplCronDstIdProperty(info);
      replCronDstApProperty =          new ReplCronDstApProperty(info);
      replCronFullcopyProperty =       new ReplCronFullcopyProperty(info);
      replCronTimeoutProperty =        new ReplCronTimeoutProperty(info);
      replCronRetentionProperty =      new ReplCronRetentionProperty(info);
      replCronThrottleProperty =       new ReplCronThrottleProperty(info);
      replCronWorkdirProperty =        new ReplCronWorkdirProperty(info);
      // The client list is a new object here, so client names added while parsing do not pile up
      // across repeated reads.
      replCronClientListProperty =     new ReplCronClientListProperty(info);
      replCronIncludeProperty =        new ReplCronIncludeProperty(info);
      replCronIpAddrsListProperty =    new ReplCronIpAddrsListProperty(info);
      

      // Keys are the display labels that setPropertyValues matches by name. The config-file,
      // enabled, cron status and suspended entries are the same objects on every rebuild.
      propertyMap.clear();
      propertyMap.put("Configuration File:", replCronCfgFileProperty);
      propertyMap.put("Configured:", replCronEnabledProperty);
      propertyMap.put("Last started:", cronLastStartedProperty);
      propertyMap.put("Last completed:", cronLastCompletedProperty);
      propertyMap.put("Last Status:", cronLastStatusProperty);
      propertyMap.put("Destination Directory: /REPLICATE/", replCronDpnNameProperty);
      propertyMap.put("Destination:", replCronDstAddrProperty);
      propertyMap.put("Destination User ID:", replCronDstIdProperty);
      propertyMap.put("Destination User Password:", replCronDstApProperty);
      propertyMap.put("Fullcopy:", replCronFullcopyProperty);
      propertyMap.put("Included clients:", replCronIncludeProperty);
      propertyMap.put("Timeout (seconds):", replCronTimeoutProperty);
      propertyMap.put("Include backups with the following retention:", replCronRetentionProperty);
      propertyMap.put("Bandwidth (Mbps):", replCronThrottleProperty);
      propertyMap.put("Work directory:", replCronWorkdirProperty);
      propertyMap.put("Clients:", replCronClientListProperty);
      propertyMap.put("Suspended:", cronSuspended);
      propertyMap.put("IpAddrs:", replCronIpAddrsListProperty);
      // Called last, so a subclass entry that uses one of these keys replaces it.
      addProperties();
   }

   protected abstract void addProperties();

   private void readReplCronCfg() {
      FileReader fr = null;

      try {
         File file = new File(etcFilename);
         // Only the etc copy is read. If it is missing or unreadable, no property changes, the
         // enabled state included.
         if (file.exists() && file.canRead()) {
            replCronCfgFileProperty.setValue(file.getAbsolutePath());
            replCronEnabledProperty.setValue(ReplCronEnabledProperty.States.YES.getDisplayValue());
            // matches() needs the whole line, so `--timeout=3600` gives name timeout and value
            // 3600. A value followed by a space and more text makes the line fail this pattern.
            Pattern pattern = Pattern.compile("^\\s*--([\\w-]+)=(\\S+)");
            Pattern fullcopy = Pattern.compile("^\\s*--fullcopy");
            Pattern comment = Pattern.compile("^# ([\\w-]+): (.*)");
            Matcher m;

            fr = new FileReader(file);
            LineNumberReader lnr = new LineNumberReader(fr);
            String line;
            boolean inOrExcludeFound = false;
            // Whatever order they appear in, a `--dstaddr` option wins over a `# dstaddr:`
            // comment. The comment is used only when no such option has been seen yet, and a later
            // option overwrites it.
            Map<String, String> props = new HashMap<String, String>();
            while ((line = lnr.readLine()) != null) {
               m = pattern.matcher(line);
               if (m.matches()) {
                  String name = m.group(1);
                  String value = m.group(2);
                  props.put(name, value);
                  if (name.equals("dpnname")) {
                     replCronDpnNameProperty.getInfo().setValue(value);
                  } else if (name.equals("dstaddr")) {
                	 // The file's address becomes both the single-entry address list and the
                	 // destination.
                	 List<String> tempAry = new ArrayList<String>();
                	 tempAry.add(value);
                     replCronIpAddrsListProperty.getInfo().setValue(tempAry);
                    replCronDstAddrProperty.getInfo().setValue(value);
                  } else if (name.equals("dstid")) {
                     replCronDstIdProperty.getInfo().setValue(value);
                  } else if (name.equals("dstpassword")) {
                     replCronDstApProperty.getInfo().setValue(value);
                  } else if (name.equals("timeout")) {
                     // A non-numeric timeout or throttle throws, and the outer catch logs it and
                     // stops parsing, so later lines are not read.
                     replCronTimeoutProperty.getInfo().setValue(Integer.parseInt(value));
                  } else if (name.equals("retention-type")) {
                     replCronRetentionProperty.getInfo().setValue(new RetentionTags(value));
                  } else if (name.equals("throttle")) {
                     replCronThrottleProperty.getInfo().setValue(Double.parseDouble(value));
                  } else if (name.equals("workdir")) {
                     replCronWorkdirProperty.getInfo().setValue(value);
                  } else if (name.equals("exclude")) {
                     log.fine("in exclude if");
                     if (! inOrExcludeFound) {
                        inOrExcludeFound = true;
                        log.fine("setting replCronIncludeProperty false");
                        replCronIncludeProperty.getInfo().setValue(false);
                     } else if ((Boolean)replCronIncludeProperty.getInfo().getValue()) {
                        // the first include/exclude seen was an include, skip excludes
                        continue;
                     }
                     log.fine("adding client " + value + " to the exclude list");
                     replCronClientListProperty.add(value);
                  } else if (name.equals("include")) {
                     log.fine("in include if");
                     if (! inOrExcludeFound) {
                        inOrExcludeFound = true;
                        log.fine("setting replCronIncludeProperty true");
                        replCronIncludeProperty.getInfo().setValue(true);
                     } else if (! (Boolean)replCronIncludeProperty.getInfo().getValue()) {
                        // the first include/exclude seen was an exclude, skip includes
                        continue;
                     }
                     // Values containing any of the three built-in backup directory names are not
                     // listed as clients. These match the entries that updateExistingConfigFile
                     // appends itself in include mode.
                     if (value.indexOf(MCDirectory.MC_BACKUPS.toString()) < 0 &&
                           value.indexOf(MCDirectory.EM_BACKUPS.toString()) < 0 &&
                           value.indexOf(MCDirectory.AVI_BACKUPS.toString()) < 0) {
                        log.fine("adding client " + value + " to the include list");
                        replCronClientListProperty.add(value);
                     }
                  }
                  continue;
               }

               m = fullcopy.matcher(line);
               if (m.matches()) {
                  // Only ever set to true here, so when the line is absent the new object's
                  // default stands.
                  replCronFullcopyProperty.getInfo().setValue(true);
                  continue;
               }

               m = comment.matcher(line);
               if (m.matches()) {
                  String name = m.group(1);
                  String value = m.group(2);
                  if (! props.containsKey(name) && name.equals("dstaddr")) {
                     replCronDstAddrProperty.getInfo().setValue(value);
                  }
                  continue;
               }
            }
         }
      } catch (Exception fnfe) {
         MCException.logException(fnfe);
      } finally {
         IOUtils.closeQuietly(fr);
      }
   }


   /**
    * Reads the etc file when it exists, otherwise the bin template. It merges in the current
    * values and writes to the etc path. Only a completed write sets the enabled state to YES.
    */
   private void updateConfigFile() throws ServiceException {
      FileWriter fw = null;
      File inFile = new File(etcFilename);
      if (! inFile.exists()) {
         inFile = new File(binFilename);
      }
      // When neither file exists, this checks the bin path and fails before anything is written.
      if (! inFile.canRead()) {
         throw new ServiceException("Unable to access " + inFile.getAbsolutePath());
      }

      try {
         log.fine("Parsing existing file");
         String out = updateExistingConfigFile(inFile);
         // The merged text is complete before the writer opens, since opening the writer truncates
         // the etc file, which may also be the input.
         fw = new FileWriter(etcFilename);
         fw.write(out);
         replCronCfgFileProperty.setValue(etcFilename);
      } catch (Exception e) {
          MCException.logException(e);
          throw new ServiceException("Error writing configuration file ", e);
      } finally {
         IOUtils.closeQuietly(fw);
      }
      replCronEnabledProperty.setValue(ReplCronEnabledProperty.States.YES.getDisplayValue());
   }


   /**
    * Copies the input line by line, replacing the first line of each managed option with the
    * current value and dropping later ones. Lines it does not recognise pass through unchanged,
    * and managed options not found are appended at the end.
    */
   private String updateExistingConfigFile(File inFile) throws ServiceException {
      StringBuffer out = new StringBuffer();
      FileReader fr = null;

      boolean dpnnameDone = false;
      boolean dstaddrDone = false;
      boolean dstaddrCommentDone = false;
      boolean dstidDone = false;
      boolean dstpasswordDone = false;
      // A flag that starts true means that option is not written at all: fullcopy off, no
      // retention tags, zero throttle, empty work directory or no clients. Existing lines for it
      // are then dropped, and an empty client list drops even the three built-in include lines.
      boolean fullcopyDone = ! (Boolean)replCronFullcopyProperty.getInfo().getValue();
      boolean timeoutDone = false;
      boolean retentionDone = ((RetentionTags)replCronRetentionProperty.getInfo().getValue()).numRetentionTagsSet() == 0;
      boolean throttleDone = ((Double)replCronThrottleProperty.getInfo().getValue()).doubleValue() == 0.0;
      boolean workdirDone = ((String)replCronWorkdirProperty.getInfo().getValue()).length() == 0;
      ArrayList<String> clients = new ArrayList<String>((ArrayList<String>)replCronClientListProperty.getInfo().getValue());
      boolean includeDone = clients.size() == 0;
      List<String> ipaddrs = (List<String>)replCronIpAddrsListProperty.getInfo().getValue();
      String destinationAddress = (String)replCronDstAddrProperty.getInfo().getValue();
      // A non-empty first stored address overrides the Destination value for both the option and
      // the comment. For example, addresses [b] and Destination a write `--dstaddr=b`.
      if (ipaddrs.size() > 0) {
         if(ipaddrs.get(0) != null && ipaddrs.get(0).length() > 0) {
            destinationAddress = ipaddrs.get(0);
         }
      }

      String dpnname = "--dpnname=" + replCronDpnNameProperty.getInfo().getValue() + "\n";
      String dstaddrComment = "# dstaddr: " + destinationAddress + "\n";
      String dstaddr = "--dstaddr=" + destinationAddress + "\n";
      String dstid = "--dstid=" + replCronDstIdProperty.getInfo().getValue() + "\n";
      
      // The stored password goes through the encoder before it is written.
      String dstpassword = "--dstpassword=" + AvtarPasswordEncoder.encode((String)replCronDstApProperty.getInfo().getValue()) + "\n";
      String fullcopy = "--fullcopy\n";
      String timeout = "--timeout=" + replCronTimeoutProperty.getInfo().getValue() + "\n";
      String retention = "--retention-type=" + ((RetentionTags)replCronRetentionProperty.getInfo().getValue()).getRetentionTagsAvValue() + "\n";
      String throttle = "--throttle=" + replCronThrottleProperty.getInfo().getValue() + "\n";
      String workdir = "--workdir=" + replCronWorkdirProperty.getInfo().getValue() + "\n";

      StringBuffer sb = new StringBuffer();
      // Each client becomes one line in the current mode. In include mode the three built-in
      // directories follow, so clients [x] give `--include=x` and then three `--include=/` lines.
      String tag = ((Boolean)replCronIncludeProperty.getInfo().getValue()).booleanValue() ? "include" : "exclude";
      for (String s : clients) {
         sb.append("--" + tag + "=" + s + "\n");
      }
      if (tag.equals("include")) {
         sb.append("--include=/" + MCDirectory.MC_BACKUPS.toString() + "\n");
         sb.append("--include=/" + MCDirectory.EM_BACKUPS.toString() + "\n");
         sb.append("--include=/" + MCDirectory.AVI_BACKUPS.toString() + "\n");
      }
      String include = sb.toString();

      try {
         fr = new FileReader(inFile);
         LineNumberReader lnr = new LineNumberReader(fr);

         // This pattern matches any option line by name, whatever its value or trailing text, so a
         // bare `--fullcopy` also matches.
         Pattern dashDashPattern = Pattern.compile("^\\s*--([\\w-]+).*");
         Pattern commentPattern = Pattern.compile("^# ([\\w-]+):.*");
         Matcher m;

         String line;
         while ((line = lnr.readLine()) != null) {
            m = dashDashPattern.matcher(line);
            if (m.matches()) {
               String name = m.group(1);
               if (name.equals("dpnname")) {
                  if (! dpnnameDone) {
                     out.append(dpnname);
                     dpnnameDone = true;
                  }
               } else if (name.equals("dstaddr")) {
                  if (! dstaddrDone) {
                     out.append(dstaddr);
                     dstaddrDone = true;
                  }
               } else if (name.equals("dstid")) {
                  if (! dstidDone) {
                     out.append(dstid);
                     dstidDone = true;
                  }
               } else if (name.equals("dstpassword")) {
                  if (! dstpasswordDone) {
                     out.append(dstpassword);
                     dstpasswordDone = true;
                  }
               } else if (name.equals("fullcopy")) {
                  if (! fullcopyDone) {
                     out.append(fullcopy);
                     fullcopyDone = true;
                  }
               } else if (name.equals("timeout")) {
                  if (! timeoutDone) {
                     out.append(timeout);
                     timeoutDone = true;
                  }
               } else if (name.equals("retention-type")) {
                  if (! retentionDone) {
                     if (((RetentionTags)replCronRetentionProperty.getInfo().getValue()).numRetentionTagsSet() > 0) {
                        out.append(retention);
                     }
                     retentionDone = true;
                  }
               } else if (name.equals("throttle")) {
                  if (! throttleDone) {
                     out.append(throttle);
                     throttleDone = true;
                  }
               } else if (name.equals("workdir")) {
                  if (! workdirDone) {
                     out.append(workdir);
                     workdirDone = true;
                  }
               } else if (name.equals("include") || name.equals("exclude")) {
                  if (! includeDone) {
                     out.append(include);
                     includeDone = true;
                  }
               } else {
                  // Options this class does not manage are kept word for word.
                  out.append(line + "\n");
               }
               continue;
            }

            m = commentPattern.matcher(line);
            if (m.matches()) {
               String name = m.group(1);
               // Only the first `# dstaddr` comment is rewritten and later ones are dropped. Other
               // named comments pass through.
               if (name.equals("dstaddr")) {
                  if (! dstaddrCommentDone) {
                     out.append(dstaddrComment);
                     dstaddrCommentDone = true;
                  }
               } else {
                  out.append(line + "\n");
               }
               continue;
            }

            // Blank and unmatched lines are copied too. readLine strips line endings, so every
            // output line ends with "\n".
            out.append(line + "\n");
         }
         lnr.close();

         // Options not found in the input are appended in this fixed order. For example, a
         // template with no `--workdir` line and a non-empty work directory gets that line at the
         // end.
         if (! dpnnameDone) out.append(dpnname);
         if (! dstaddrDone) out.append(dstaddr);
         if (! dstaddrCommentDone) out.append(dstaddrComment);
         if (! dstidDone) out.append(dstid);
         if (! dstpasswordDone) out.append(dstpassword);
         if (! fullcopyDone) out.append(fullcopy);
         if (! timeoutDone) out.append(timeout);
         if (! retentionDone) out.append(retention);
         if (! throttleDone) out.append(throttle);
         if (! workdirDone) out.append(workdir);
         if (! includeDone) out.append(include);
      } catch (Exception e) {
         MCException.logException(e);
         throw new ServiceException("Error reading config file", e);
      } finally {
         IOUtils.closeQuietly(fr);
      }
      return out.toString();
   }
}
