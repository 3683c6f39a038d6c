/*
 * Turns a client's on-demand backup message into one or more queued work orders. _handleMsg copies
 * the request's identifying attributes into instance fields, checks the client against a chain of
 * conditions, and picks a retention policy and a plugin. It then builds a snapset either from
 * targets sent with the request or from the client's stored dataset. createWorkOrder layers flags
 * onto that snapset and fills the work order, and it reads the CID field that _handleMsg set, so
 * it only makes sense once _handleMsg has started. dispatchWorkOrder queues each order, publishes
 * an event and wakes the client, while the status field records failure and is written to the
 * message's error id at the end.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapsetStore;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.policy.AxionSystemStore;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.wo.WorkOrder;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.io.StringReader;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
 * Handles client-initiated (on-demand) backup requests and turns them
 * into work orders.
 */

public class ClientAdHocBackupRequestHandler implements bcServerConstants {

   
	/**
	 * Result code returned by _handleMsg: 0 while nothing failed, set to 1 by any rejection,
	 * NoData case or dispatch failure.
	 */
	private int status = 0;
	/**
	 * Scheduling service, injected through setWOQ or looked up by getWoService on first use.
	 */
	private WorkOrderSchedulingServiceAPI woService = null;

   /**
    * These four are copied from the message in _handleMsg; createWorkOrder reads CID from here and
    * toString reports all four.
    */
   private String CID;
   private String PID;
   private String nodeName;
   private String msgVer;
   /**
    * Shared by every handler instance and filled by getPrefService on first use; it stays null
    * while the lookup keeps failing.
    */
   private static MCSPreferencesServiceAPI prefService = null;
   private static final Logger logger = Logger.getLogger(ClientAdHocBackupRequestHandler.class.getName());
      
   /**
    * Fills the snapset with flags and wraps it in a work order for one plugin. Flags are applied
    * in a fixed order: plugin defaults or a version adjustment, then free-form flags from the
    * request, then expire, encrypt and retention-type, so the later ones are written last. The
    * caller may still change the status after this returns.
    */
   private WorkOrder createWorkOrder(PluginInfo pii, Snapset snapper, Client client, String WID, bcMsgHandler mh, String sRetentionPolicyName, String sRetentionPolicyId, long sExpiration) {
	
      // Read up front and recorded as the work order's initiator near the end.
      String sOsuser = mh.getAttribute("osuser");
      
      long lNow = System.currentTimeMillis();
	  // The on-demand window closes 24 hours after now: 24*60*60*1000 = 86,400,000 ms, so a
	  // request at time T runs until T + 86,400,000.
	  long lAdhocWindow = lNow + (24*60*60*1000);
	  
      if(snapper.getDescription().equals(
            PolicyIdentifier.formFullyQualifiedName("/","Client On-Demand Data", false))) {
         /*
          * The snapset governing this client backup is the default snapset,
          * so the default flags are taken from the plugin catalog.
          */
         PluginCatalogStore pcs = PluginCatalogStore.getInstance();
         // Defaults are looked up by plugin number, version and build, and each one is applied to
         // the snapset through update.
         Vector<SnapFlag> vDefaultFlags = pcs.getDefaultSnapupFlags(pii.getPIDNumberAsInt(), 
               pii.getVersion(), pii.getBuild());
         for (SnapFlag sf : vDefaultFlags){
            snapper.update(sf);
         }
      } else {
         // Any other snapset is adjusted in place for the plugin's version and build instead of
         // receiving catalog defaults.
         PluginCatalogStore.adjustDatasetForPluginVersion(pii.getPIDNumberAsInt(),
               pii.getVersion(), pii.getBuild(),
               snapper);
      }
      
      /*
       * Now we process any flags that have been specified as free-form
       */
      Vector<SnapFlag> v = parseFreeFormFlags(mh.getRootElement(), pii);
      // Free-form flags go in through addFlag after the defaults, so a request can add flags
      // beyond those of the dataset.
      for (SnapFlag f: v){
         snapper.addFlag(f);
      }
      
      /*
       * overriding the default expire flag
       */
      SnapFlag sf = new SnapFlag(pii.getPIDNumberAsInt(),"string","expire", Long.toString(sExpiration));
      // The expire value comes from the caller: the retention policy's expiration, or 0 on the
      // rejected-plugin path. Every flag set in this method carries flag ID 99998.
      sf.setFlagID("99998");
      snapper.update(sf);
      
      // Checked after the free-form flags are added, so an encrypt flag sent with the request
      // takes priority over the client's default method.
      if (!snapper.containsFlagForPlugin("encrypt", pii.getPIDNumberAsInt())){
         /*
          * encryption flag not specified, use default encryption
          * algorithm for this client
          */
         String sEncryptionSetting = client.getEncryptionMethod().getValue();
         SnapFlag sf2 = new SnapFlag(pii.getPIDNumberAsInt(),"string","encrypt", sEncryptionSetting);
         sf2.setFlagID("99998");
         snapper.update(sf2);
      }
      
      /*
       *  For plugin versions 4.0.0 and later, add a retention-type flag.
       *  A value of "NONE" means 'do not associate with regular retention cycles'.
       */
      String pluginVersion = pii.getVersion();
      // Versions are compared numerically, part by part, so "10.0.0" is newer than "4.0.0".
      if (null!=pluginVersion && DatasetUtils.compareVersions(pluginVersion, "4.0.0")>=0) {
 	      // Example: version "4.0.0" compares equal and gets the flag, "3.9.9" does not, and a
 	      // null version skips it.
 	      SnapFlag sfRecurrence = new SnapFlag(pii.getPIDNumberAsInt(),"string","retention-type", RetentionTypeEnum.NONE.getAvValue());
 	      sfRecurrence.setFlagID("99998");
 	      snapper.update(sfRecurrence);	      
      }
      
      
      // 5000 is both the starting value and the default passed to getInt, so the work order gets
      // 5000 when the preference is absent or the lookup throws.
      int adhocPriority = 5000;
      try {
    	  adhocPriority = this.getPrefService().getInt("com/fendalio/mc/burm",
    			  									   "backup_adhoc_priority",
    			  									   5000);
		} catch (Exception e) {
			MCException.logException(e);
		}
      String targetCid = CID;
      // Built with the CID set by _handleMsg in both CID positions, the computed priority, lNow as
      // the start and lAdhocWindow for both window arguments.
      WorkOrder wo = new WorkOrder(1,
                                    CID,
                                    pii.getPluginKind(),
                                    pii.getDescription(),
                                    pii.getPIDNumberAsInt(),
                                    WID,
                                    adhocPriority,
                                    0L,
                                    lNow,
                                    lAdhocWindow,
                                    lAdhocWindow,
                                    snapper,
                                    client.getNodeName(),
                                    client.getOS_TYPE(),
                                    null,
                                    "Client On-Demand Group",
                                    targetCid,
                                    pii.getCustomActionTag());
      wo.setOvertime(client.getOvertimeOption(),lAdhocWindow,lAdhocWindow);
      wo.setScheduleInfo(null,  "Client On-Demand Schedule"); 
      wo.setRetentionPolicyInfo(sRetentionPolicyId, sRetentionPolicyName);
      wo.dpnDomain(client.getDescription());
      // scheduledTime takes a fresh clock reading, slightly later than lNow.
      wo.scheduledTime(new Date().getTime());
      wo.groupName(WID);
      wo.setEffectiveExpiration(sExpiration);
      wo.setInitiatedBy(sOsuser);
      // Pager details are added only for clients that report they can be paged.
      if (client.canBePaged()){
         wo.setPagerInfo(client.pageAddress(), client.pagePort(), client.getWubPort());
      }
      // Status 68 is set here and status 65 below replaces it when both apply; any status the
      // caller sets afterwards replaces either.
      if (DatasetUtils.isClientUnsupportedForSecureMode(pii.getVersion())){
        wo.setStatus(68);
      }
      // The response already says Accepted here; the caller later overwrites status with NoData
      // when the template lacks the plugin.
      mh.setResponseAttribute("status","Accepted");
      mh.setResponseAttribute("WID",WID);

      try {
          // Exceptions from the dd-only check are logged and the work order is still returned.
          McsServiceUtil.getInstance().getClientRegistryService().ddOnlyModeCheck(snapper, pii, wo);
      } catch (Exception e){
         MCException.logException(e);
      }
      
      if (DatasetUtils.isExchangeClientUnsupported(pii, snapper)) {
           wo.setStatus(65);
      }
      
      return wo;
    }

   /**
    * Lets a caller supply the scheduling service; getWoService only looks one up while this is
    * null.
    */
   public void setWOQ(WorkOrderSchedulingServiceAPI woService) {
      this.woService = woService;
   }

   
   /**
    * Caches the looked-up service in woService, so later dispatches reuse it.
    */
   private WorkOrderSchedulingServiceAPI getWoService(){
      if (null==woService){
         woService = McsServiceUtil.getInstance().getWorkOrderSchedulingService();
      }
      return woService;
   }
   
   /**
    * Queues one work order, publishes an event carrying its WID, and then sends the client a
    * wake-up.
    */
   private void dispatchWorkOrder(bcMsgHandler mh, WorkOrder wo) {
      
      try {
         WorkOrderSchedulingServiceAPI woq = getWoService();
         // A failure here jumps to the outer catch, which marks the whole request failed and skips
         // the event.
         woq.addWork(wo, true);
         
         /*
          * Publish the on-demand startup event for this work order
          */
         try {
            // Publishing has its own catch, so a failure here is only logged; the order stays
            // queued and status is untouched.
            MessageEventServiceAPI messageEventService = McsServiceUtil.getInstance().getMessageEventService();
            EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
            // The event payload starts with no entries and gets a single workorderId attribute.
            XMLEventData   eventData = new XMLEventData(new XMLEventData.Entry[0]);
            eventData.setAttribute("workorderId", wo.getWID());
            Event event = new Event(this, 22312, eventSource, eventData);
            messageEventService.publish(event);
         } catch (Exception e) {
            MCException.logException(e);
         }
         
      } catch (Exception e){
         // Queuing failed: status becomes 1 and the exception text goes into errdesc.
         status = 1;
         mh.setEventCode(EventCodeConstants.CR_ADHOC_EXCEPTION);
         mh.setResponseAttribute("errdesc",
                                 " Exception trying to initiate adhoc backup : " + e);
      }
		/*
		 * Send wake to the client so it will pick up the work.
		 */
		wo.sendWakeUp();
  
   }
   
   /**
	 * Handle a message
	 *
	 */
   public int handleMsg(Client c, int rqstType,String targetStr,bcMsgHandler mh) {
      // Uses the supplied client directly; _handleMsg still reads cid from the message into CID.
      return _handleMsg(c, rqstType,targetStr, mh);
   }
   
   /**
		 * Handle a message
		 *
		 */
	   public int handleMsg(ClientStore cs, int rqstType,String targetStr,bcMsgHandler mh) {
		   // Looks the client up by the message's cid and passes the result on as is; _handleMsg
		   // treats a null client as not registered.
		   CID = mh.getAttribute("cid");
		   Client client = cs.get(CID); 
	       return _handleMsg(client, rqstType,targetStr, mh);
	   }
	
   /**
    * handle message 
    * 
    */   
   
   private int _handleMsg(Client client, int rqstType,String targetStr, bcMsgHandler mh) {
      
      

      // Every call overwrites these fields, so toString and createWorkOrder see the current
      // request.
      CID = mh.getAttribute("cid");
      PID = mh.getAttribute("pid");
      nodeName = mh.getAttribute("hostname");
      msgVer = mh.getAttribute("msgver");
      String sPidnum = mh.getAttribute("pidnum");
      String WID = mh.getAttribute("wid");
      // targetlist is read as a string of XML and parsed only in the explicit-targets branch
      // below.
      String targetList = mh.getElementAsString("targetlist");
   
       // An empty WID means none was sent; each branch below creates a COD-prefixed one with
       // WorkOrder.newWID before its first work order.
       if (WID == null) {
           WID = "";
       }
       
      switch (rqstType) {

         // Request type 10 is the only one this handler serves.
         case 10: {
            AxionSystemStore ass = AxionSystemStore.getInstance();
            
            // Per-plugin permission is first asked by numeric pidnum; if that value is missing or
            // not a number, the exception is logged and the plugin name in PID is asked instead.
            Boolean sccSnupipAllowed = null; 
            try {
               sccSnupipAllowed = client.querySccSnapupAllowed(Integer.parseInt(sPidnum));
            } catch (Exception e){
               MCException.logException(e);
            }

            if (sccSnupipAllowed == null && null != client) {
               sccSnupipAllowed = client.querySccSnapupAllowed(PID);
            }
            
            // All conditions must hold to accept: this server services the client's system now,
            // encryption is either not required or matches the message, the client is enabled,
            // registered and not restore-only, the plugin allows it, and the client allows
            // on-demand backups. The else branch reports the first failing one in the same order.
            if (null != client &&
                  ass.queryServicingClientsNow(client.getSystemName()) &&
                  (client.getRequiredEncryptionType().equals(EncryptionModeEnum.NONE) || client.getRequiredEncryptionType().equals(mh.getEncryptType())) &&
                  client.isEnabled() &&
                  client.registered() &&
                  !client.restoreOnly() &&
                  sccSnupipAllowed &&
                  client.getAllowSccSnapups()) {
               

               RPStore rps = RPStore.getInstance();
               RetentionPolicy rp;
               // With the override set, the client's own policy ID is used, otherwise the shared
               // end-user policy. enforceMinimalPolicy then adjusts it, and its expiration goes on
               // every work order from this request.
               if (client.getOverrideStandardSccRetpol()){
                  rp = rps.getIndirect(client.getPolicyID());
               } else {
                  rp = rps.getIndirect("EndUser:PolicyID");
               }
               rp = rps.enforceMinimalPolicy(rp);
               long expireDate = rp.getExpiration();
               
               
               PluginInfo pii = null;
               
               // Plugin lookup prefers the numeric pidnum; a non-numeric value is ignored and the
               // name in PID is tried instead. pii may stay null, which later means every enabled
               // plugin.
               if (null!=sPidnum){
                  try {
                  pii = client.getPluginInfo(Integer.valueOf(sPidnum));
                  } catch (NumberFormatException nfe){
                     ;
                  }
               }
               if (null==pii) {
                  pii =  client.getPluginInfo(PID);
               }
               
               
               boolean bHasTargets = false;
               // Holds the targets sent with the request; it is used only in the explicit-targets
               // branch.
               SnapsetDescriptor sd = new SnapsetDescriptor("","Client On-Demand Data");
               if (null!=targetList && !targetList.equals("")) {
                  
                  /*
                   * There is a list of directories included with the on-demand request
                   */
                  
                  /*
                   * All listed targets are taken for the requested plugin.
                   */
                  if (null!=pii){
                     // Targets need a resolved plugin; without one the target list is ignored and
                     // the stored dataset is used.
                     sd.targets = new Vector<SnapTarget>();
                     try {
                        DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
                        dFactory.setNamespaceAware(false);
                        dFactory.setValidating(false);
                        // Parsing rejects any DOCTYPE declaration and does not expand entity
                        // references; such input ends in the catch below.
                        dFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        dFactory.setExpandEntityReferences(false);
                    
                        StringBuilder sb = new StringBuilder();
                        // The list is a series of sibling elements, so it is wrapped in one
                        // targetlist root to make a parseable document. Example: two elements sent
                        // as the list become two children of that root and so two targets.
                        sb.append("<?xml version=\"1.1\" encoding=\"UTF-8\" standalone=\"yes\"?>");
                        sb.append("<").append("targetlist").append(">");
                        sb.append(targetList);
                        sb.append("</").append("targetlist").append(">");                    
                        InputSource is = new InputSource(new StringReader(sb.toString()));
   
                        Document doc = dFactory.newDocumentBuilder().parse(is);
                        Element root = doc.getDocumentElement();
                        NodeList pathList = root.getChildNodes();
                        // Every child element becomes a target; text nodes such as whitespace
                        // between elements are skipped.
                        for (int i=0; i<pathList.getLength(); i++) {
                           Node pathNode = pathList.item(i);
                           if (pathNode.getNodeType() != Node.ELEMENT_NODE) {
                              continue;
                           }
                           // Each target takes its name and backup attributes from the element and
                           // belongs to the resolved plugin.
                           SnapTarget target = createSnapTarget(pathNode, pii.getPIDNumberAsInt());
                           sd.targets.add(target);
                           bHasTargets = true;
                        }
                     } catch (Exception e){
                        MCException.logException(e);
                        // Any parse failure discards the request's targets, which sends the
                        // request to the stored dataset.
                        bHasTargets = false;
                     }
                  }
               } else if (null!=targetStr && null!=pii) {
                  // With no target list, the caller's single targetStr becomes the only target.
                  sd.targets = new Vector<SnapTarget>();
                  sd.targets.add(new SnapTarget(pii.getPIDNumberAsInt(), targetStr));
                  bHasTargets = true;
               }
               
               String inheritDatasetString = mh.getAttribute("inherit_dataset");
               
               // Inheriting is the default. Only a non-empty attribute is parsed, and
               // Boolean.parseBoolean gives true only for "true" in any case, so "yes" turns
               // inheritance off.
               boolean inheritDataset = true;               
               if (inheritDatasetString != null && !inheritDatasetString.isEmpty()) {
            	   inheritDataset = Boolean.parseBoolean(inheritDatasetString);
               } 
                
               
               // With no targets and no inheritance, the request backs up everything for the
               // plugin through a single ALL target instead of falling back to the dataset.
               if (!bHasTargets && !inheritDataset && pii != null) {
            	   sd.targets.add(new SnapTarget(pii.getPIDNumberAsInt(), "ALL"));
            	   bHasTargets = true;
               }
               
               // The stored dataset is used when no targets are set or when the client may not
               // choose files; in that case even explicit targets are dropped.
               if (!bHasTargets || !client.getAllowFileSelectionOnSccSnapups()) {
                  /*
                   * There are no targets specified. Go out and fetch the
                   * standard dataset.
                   */
                  SnapsetStore sss = SnapsetStore.getInstance();
                  Snapset template = sss.getIndirect(client.getDatasetID());
                  /*
                   * create a work order by plugin for each PID enabled on
                   * the client
                   */
                  Integer[] iaPluginNumbers =  client.getPluginNumbers();
                  for (Integer intPluginNumber : iaPluginNumbers) {
                     int iPluginNumber = intPluginNumber;
                     if (null == pii || pii.getPIDNumberAsInt() == iPluginNumber){
                        /*
                         * This client's plugin is enabled for backups
                         */
                        if(client.querySnapupAllowed(intPluginNumber)) {
                           // Plugin info for this plugin number, which may differ from pii when
                           // pii was null.
                           PluginInfo piiTmp = client.getPluginInfo(intPluginNumber);
                           Snapset s = new Snapset(template);
                           // A key and raw echo text from the request, when present, go onto this
                           // plugin's snapset.
                           String sTmp = mh.getAttribute("key");
                           if (null!=sTmp) {
                              s.setKey(sTmp);
                           }
                        
                           sTmp = mh.getElementAsString("echo");
                           if (null!=sTmp) { 
                              s.setRawInclude(sTmp);
                           }
                           if (WID.isEmpty()) {
                               WID = WorkOrder.newWID("COD");
                           }
                           WorkOrder wo = createWorkOrder(piiTmp,s,client,WID, mh,rp.name(), rp.getId(), expireDate);
                           
                           // A template without this plugin still yields a dispatched order, but
                           // with status 34, request status 1 and a NoData response.
                           if (!template.hasPID(iPluginNumber)) {
                              wo.setStatus(34);
                              status = 1;
                              mh.setResponseAttribute("status", "NoData");
                              mh.setResponseAttribute("errdesc", " ERROR : no data was specified.");
                           }
                           
                           // Every on-demand order gets retention type NONE in its tags, in
                           // addition to the retention-type flag set for newer plugins.
                           wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));
                           
                           if(client.getIsVm()){
                              wo.setDisplayNodeName(client.getDisplayNodeName());
                           }
                           
                           // Checked last, so status 44 overrides 34 or any status set in
                           // createWorkOrder.
                           if (rp.queryExpiredNow(false)) {
                              /*
                               * don't backup if we can't set an expiration date
                               */
                              wo.setStatus(44);
                           }
                           
                           dispatchWorkOrder(mh, wo);
                        } else {
                           /*
                            *  The client has the plugin disabled.
                            */ 
                           mh.setResponseAttribute("errdesc", " Client : " + client.getNodeName() + " has disabled Plugin: " + PID);
                           // A disabled plugin is reported through errdesc and the event code;
                           // other plugins in the loop are still processed.
                           mh.setEventCode(EventCodeConstants.CR_ADHOC_PLUGIN_REJECTED);
                        }
                     }
                  }
               } else {
                  // Explicit-targets path: one work order for the resolved plugin, built from the
                  // request's own snapset descriptor.
                  if (null!=pii) {
                     if (WID.isEmpty()) {
                         WID = WorkOrder.newWID("COD");                     
                     }
                     Snapset s = new Snapset(WID, sd);
                     String sTmp = mh.getAttribute("key");
                     if (null!=sTmp) {
                        s.setKey(sTmp);
                     }
                     sTmp = mh.getElementAsString("echo");
                     if (null!=sTmp) { 
                        s.setRawInclude(sTmp);
                     }
                     
                     WorkOrder wo = createWorkOrder(pii,s,client,WID,mh, rp.name(), rp.getId(), expireDate);
                     
                     // Check to detect if the dataset is valid
                     int iValidateDatasetStatus = DatasetUtils.validateBackupDataset(s, pii.getPIDNumberAsInt(), pii.getVersion());
                     // validateBackupDataset returns 1 for a valid dataset; any other result is
                     // stored as the work order's status.
                     if(iValidateDatasetStatus != 1) {
                        wo.setStatus(iValidateDatasetStatus);
                     }
                     
                     wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));
                     
                     if(client.getIsVm()){
                        wo.setDisplayNodeName(client.getDisplayNodeName());
                     }
                     
                     // As in the dataset path, status 44 is applied last and overrides the
                     // validation result.
                     if (rp.queryExpiredNow(false)) {
                        /*
                         * don't backup if we can't set an expiration date
                         */
                        wo.setStatus(44);
                     }
                     
                  
                     dispatchWorkOrder(mh,wo);
 
                  }            
               } 

            } else {
            	// Rejected: status is 1, and the chain below picks a message for the first failed
            	// condition, checking them in the order used for acceptance.
            	status = 1;
            	if (null != client && client.registered()){ // Include a specific error for failed on-demand backups
            		if(!ass.queryServicingClientsNow(client.getSystemName())){
            			mh.setResponseAttribute("errdesc", 
            					" The current failover state does not provice support for this client: " + CID);
            			mh.setEventCode(EventCodeConstants.CR_ADHOC_REJECTED);
            			mh.setAttribute("clientdescription", client.getDescription());
            		} else  if(!client.getRequiredEncryptionType().equals(EncryptionModeEnum.NONE) && !client.getRequiredEncryptionType().equals(mh.getEncryptType())){
            			mh.setResponseAttribute("ack", " no");
            			mh.setErrID(0);
            		} else if(!client.isEnabled()){
            			mh.setResponseAttribute("errdesc", 
  							" Client is disabled on MCS: " + CID);
            			mh.setEventCode(EventCodeConstants.CR_ADHOC_CLIENT_DISABLED);
            			mh.setAttribute("clientdescription", client.getDescription());
            		} else if(client.restoreOnly()){
            			mh.setResponseAttribute("errdesc", 
						 " Client is authorized to restore only: " + CID);
            			mh.setEventCode(EventCodeConstants.CR_ADHOC_CLIENT_RESTOREONLY);
            			mh.setAttribute("clientdescription", client.getDescription());
            		} else if (!sccSnupipAllowed) {
						StringBuffer sb = new StringBuffer("Client : '").append(client.getNodeName()).append("'");
						sb.append(" has disabled Plugin, or the Plugin name : '");
						sb.append(PID).append("' is not found in the plugin catalog files under the");
						sb.append(" 'pid' attribute");
						mh.setResponseAttribute("errdesc", sb.toString());
						
						PluginInfo pii = null;
				           
				           if (null!=sPidnum){
				              try {
				              pii = client.getPluginInfo(Integer.valueOf(sPidnum));
				              } catch (NumberFormatException nfe){
				                 ;
				              }
				           }
				           if (null==pii) {
				              pii =  client.getPluginInfo(PID);
				           }
				           if (null!=pii){
				        	   SnapsetDescriptor sd = new SnapsetDescriptor("","Client On-Demand Data");
				        
								if (WID.isEmpty()) {
					                WID = WorkOrder.newWID("COD");
								}
				        	   Snapset s = new Snapset(WID, sd);
				        	   // The null policy name and ID and the zero expiration go into the
				        	   // work order and its expire flag.
				        	   WorkOrder wo = createWorkOrder(pii,s,client,WID, mh,null,null,0L);
								wo.setStatus(37);
                                wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));
								dispatchWorkOrder(mh,wo);
				           }
						mh.setEventCode(EventCodeConstants.CR_ADHOC_PLUGIN_REJECTED);
						mh.setAttribute("clientdescription", client.getDescription());
            		} else if (!client.getAllowSccSnapups()) {
						mh.setResponseAttribute("errdesc", 
							 " Client is not authorized to initiate adhoc backups: " + CID);
						mh.setEventCode(EventCodeConstants.CR_ADHOC_EXCEPTION);
						mh.setAttribute("clientdescription", client.getDescription());
					}
            	}else {
            		// Reached for a missing client or one that is not registered.
            		mh.setResponseAttribute("errdesc", 
    				  "The client named: " + nodeName + " is not registered as CID: " + CID);

            		mh.setEventCode(EventCodeConstants.CR_ADHOC_CLIENT_NOT_REG);
            	}
            }
 
            break;

         }
            
          default: {
               // Any request type other than 10 fails, with the handler's own description in the
               // message.
               status = 1;
               mh.setResponseAttribute("errdesc",
                       toString() + " ERROR : Invalid request id: " + rqstType);
               mh.setEventCode(EventCodeConstants.CR_ADHOC_UNKNOWN_REQ);
               break;
            }
         
      }
      // The accumulated status becomes the message's error id and the return value.
      mh.setErrID(status);
      return status;
   }
		
   /**
    * @see java.lang.Object#toString()
    */
   public String toString() {
      // Used in error text; the values are those of the most recent request, or null before the
      // first one.
      StringBuffer sb = new StringBuffer ("ClientAdHocBackupRequstHandler: ");
      sb.append(" CID: " + CID);
      sb.append(" PID: " + PID);
      sb.append(" host: " + nodeName);
      sb.append(" msgver: " + msgVer);
      return sb.toString();
   }   
   
   /**
    * Looked up once and cached in the static field; a failed lookup is logged and returns whatever
    * is cached, which is null if nothing has been stored yet.
    */
   public MCSPreferencesServiceAPI getPrefService() {
	   try {
		   if (null ==prefService){
			    prefService = McsServiceUtil.getInstance().getMCSPreferencesService();
		   }
	   } catch (Exception e){
		   MCException.logException(e);
	   }
	   
	   
	return prefService;
   }
   
   
   
   /**
    * Turns the children of the first free-form element under the root into flags, each taking
    * name, value, type and pidnum attributes, with a missing type meaning string. Example: a
    * free-form element holding one child with name "a", value "1" and pidnum "x" gives one string
    * flag a=1 owned by the request's plugin, plus a logged warning because x is not a number.
    */
   public static Vector<SnapFlag> parseFreeFormFlags(Element rootElement, PluginInfo pii){
      Vector<SnapFlag> flags = new Vector<SnapFlag>();
      
      NodeList nodeList = null;
      // getElementsByTagName searches all descendants, so a free-form element nested anywhere
      // counts, and any later ones are ignored.
      nodeList = rootElement.getElementsByTagName("free-form");
      if (nodeList!=null && nodeList.getLength()>0) {
         Node node = nodeList.item(0);
         NodeList flagNodes = node.getChildNodes();
         for (int i=0; i<flagNodes.getLength(); i++) {
            Node flagNode = flagNodes.item(i);
            // Only element children are flags; text nodes such as whitespace are skipped.
            if (flagNode.getNodeType() != Node.ELEMENT_NODE) {
               continue;
            }
            Element el = (Element) flagNode;
            // DOM getAttribute returns an empty string for a missing attribute, so name and value
            // may be empty.
            String name = el.getAttribute("name");
            String value = el.getAttribute("value");
            String type = el.getAttribute("type");
            String pidnum = el.getAttribute("pidnum");

            if (null==type || type.isEmpty()) {
               type = "string";
            }
            // Flags belong to the request's plugin; pidnum only sets an alternate plugin on the
            // flag.
            SnapFlag flag = new SnapFlag(pii.getPluginNumber(), type, name, value);
            if (null != pidnum && !pidnum.isEmpty()) {
                try {
                    int pidnum_i = Integer.parseInt(pidnum);
                    flag.setAlternatePID(pidnum_i);
                } catch (NumberFormatException e) {
                    // A bad pidnum keeps the flag, just without an alternate plugin.
                    logger.warning("Invalid pidnum specified in request: "+pidnum);
                }
            }
            flags.add(flag);
         }
      }
      
      return flags;
   }
   
   /**
    * Builds one target for the given plugin from an element's name and backup attributes.
    */
   private SnapTarget createSnapTarget(Node pathNode, int pid) {
      String name = MCXmlParser.getAttribute(pathNode, "name");
      String backup = MCXmlParser.getAttribute(pathNode, "backup");
      
      SnapTarget target = new SnapTarget(pid, name);
      // new Boolean(String) is true only for "true" ignoring case; any other value, null included,
      // gives false.
      target.setCanBackup(new Boolean(backup));
      return target;
   }

}
