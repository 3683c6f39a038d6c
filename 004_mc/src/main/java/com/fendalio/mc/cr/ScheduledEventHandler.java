/*
 * Turns each firing of a schedule into work orders for the backup queue. handleEvent checks the
 * schedule, then starts a thread whose runnable calls handleGroupBackup or handleClientBackup.
 * Both methods are synchronized on this handler, so firings are processed one at a time. Group
 * backups are dispatched by group type to replication, validation or per-member backup; container
 * members are expanded through doHleClientBackup, and doBackup turns each client plugin into a
 * work order. The stores, schedule service and queue come from the constructor and are shared by
 * all threads, while the VMware and client-registry services are looked up lazily into static
 * fields.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MessageEventCodeConstants;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.CodeEventFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventHandler;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.EventSubscriber;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupMember;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapsetStore;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.policy.AxionSystemStore;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.repl.ReplUtils;
import com.fendalio.mc.sch.Schedule;
import com.fendalio.mc.sch.ScheduleEvent;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCScheduleDate;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.DuplicateVmTargetsException;
import com.fendalio.mc.vmware.HleClient;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.InsufficientVcUserPermissionException;
import com.fendalio.mc.vmware.NullVmMorException;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcInventoryCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.fendalio.mc.wo.ProxyFoundStatus;
import com.fendalio.mc.wo.StateEnum;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WorkOrder;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Implementing the constant interfaces brings codes such as SCHEDULED_GROUP_BACKUP and ACT_SUCCESS
 * into scope without qualification. The class registers itself as the event handler in its own
 * constructor.
 */
public class ScheduledEventHandler implements EventHandler, 
   GroupStoreConstants, MessageEventCodeConstants, EventCodeConstants 
{
   /**
    * Preference path under which handleGroupReplicate reads num_members_per_workorder.
    */
   private final static String        REPL_PATH                = "com/fendalio/mc/repl";
   /**
    * Preference path for report_disabled_client_job_as_fail, which is read once in the
    * constructor.
    */
   private final static String        WORKORDER_PATH           = "com/fendalio/mc/wo";

   /**
    * Wraps this handler for the message event service; its filter admits only code 22300.
    */
   private EventSubscriber subscriber = null;
   private CodeEventFilter subscription;

   /**
    * Group store: supplies the groups tied to a schedule and the group-member records with their
    * dataset overrides, and is told when a group's scheduled run has finished.
    */
   private GroupStore gs = null;
   /**
    * Resolves member CIDs to Client objects and removes invalid members. A lookup may return null,
    * which handleGroupBackup treats as an invalid member.
    */
   private ClientStore cs = null;

   /**
    * Dataset and retention-policy stores, both resolved by ID through getIndirect. The retention
    * store also applies enforceMinimalPolicy before expirations are computed.
    */
   private SnapsetStore sss = null;
   private RPStore rps = null;

   private ScheduleServiceAPI schedService = null;
   /**
    * Static and filled lazily by getVmwareService, so it is shared by all instances. Code that
    * reads the field directly depends on an earlier getter call having set it.
    */
   private static VmwareServiceAPI vmwareService = null;
   /**
    * Client registry service, filled lazily by getCRService on first use and shared by all
    * instances.
    */
   private static ClientRegistryServiceAPI crService;
   
   /**
    * Work-order queue: receives every work order through addWork, answers whether a group run was
    * cancelled, and is refreshed once per group-backup event through update.
    */
   private WorkOrderSchedulingServiceAPI woq = null;
   
   private String DPNAddr = null;

   /**
    * Publishes this handler's own events (retention expiry, proxy and container warnings).
    * Completion messages with code 22312 go through the message event service instead.
    */
   private EventServiceAPI evService = null;
   
   private Logger log = Logger.getLogger(this.getClass().getName());

   /**
    * Gates extra fine-level trace logging and the console output in doBackup.
    */
   private boolean doTrace = false;
   /**
    * When false, doBackup posts no placeholder work order for unregistered or disabled clients. It
    * is loaded from report_disabled_client_job_as_fail, which defaults to true.
    */
   private boolean showClientWorkorder;
   
   /**
    * Stores the collaborators, subscribes this handler to scheduled events, and reads the
    * preference that controls placeholder work orders for skipped clients.
    */
   public ScheduledEventHandler(MessageEventServiceAPI msgEventService,
         GroupStore gs, ClientStore cs, SnapsetStore sss, RPStore rps,
         ScheduleServiceAPI schedService, 
         WorkOrderSchedulingServiceAPI woq,
         String DPNAddr, EventServiceAPI evService) throws Exception {

      this.gs = gs;

      this.cs = cs;

      this.sss = sss;
      this.rps = rps;


      this.schedService = schedService;     
      this.woq = woq;

      this.DPNAddr = DPNAddr;

      this.evService = evService;

      subscriber = new EventSubscriber("cr.ScheduledEventHandler", this);

      subscription = new CodeEventFilter();      
      // Only code 22300 passes the filter; handleEvent checks the code again before casting the
      // payload.
      subscription.addEventCode(22300);
      // Runs only when doTrace is set; the trace text names the code SS_SCHEDULED_EVENT.
      if( doTrace ){
         log.fine("********************************************************");
         log.fine("ScheduledEventHandler subscribed to : SS_SCHEDULED_EVENT");
         log.fine("********************************************************");
      }

      subscriber.setEventFilter( subscription );

      // The filter is attached before the subscriber is registered, so the service sees it from
      // the start.
      msgEventService.subscribe(subscriber);
      
      MCSPreferencesServiceAPI prefService;
      // The preference service comes from ClientRegistryService's static accessor rather than from
      // a constructor argument.
      prefService = ClientRegistryService.getPrefService();
      
      showClientWorkorder = prefService.getBoolean(WORKORDER_PATH, "report_disabled_client_job_as_fail", true);
   }
   
   
   /**
    * Does only cheap checks and hands the work to a new thread for each event, so the caller
    * returns without waiting for work orders to be created.
    */
   public void handleEvent(Event event) {

       if (event.getEventCode() != 22300) {
           return;
       }

       Thread t;
       
       // The cast relies on code 22300 events carrying a ScheduleEvent payload.
       ScheduleEvent se = (ScheduleEvent) event.getEventData();
       log.fine("handling SS_SCHEDULED_EVENT: " + se.getID());

       Schedule schedule = null;
       try
       {
           // A lookup failure is only logged; schedule stays null and the event is dropped below.
           schedule = schedService.getSchedule(se.getID());
       }
       catch (Exception e1)
       {
           log.fine("ScheduledEventHandler: Invalid Schedule Identifier" + e1);
       }

       if (null == schedule) {
           return;
       }

       // A disabled schedule is ignored even though its event fired.
       if (!schedule.enabled()) {
           return;
       }

       // The action code picks the runnable. Both runnables call synchronized methods on this
       // handler, so two threads started for close firings still run their handling one after the
       // other.
       switch (se.actionCode()) {
         case SCHEDULED_GROUP_BACKUP:
             ScheduledGroupBackupRunnable sgbr = new ScheduledGroupBackupRunnable(event, se, schedule);
             t = new Thread(sgbr);
             t.setName("ScheduledGroupBackupRunnable");
             t.start();
             break;
         case SCHEDULED_CLIENT_BACKUP:
             ScheduledClientBackupRunnable scbr = new ScheduledClientBackupRunnable(event, se, schedule);
             t = new Thread(scbr);
             t.setName("ScheduledClientBackupRunnable");
             t.start();
             break;
         // Any other action code is ignored.
         default:
             if (doTrace) 
               log.fine("ScheduledEventHandler: Invalid event actionCode");
       }
   }
   
   /**
    * Expands a container client into backups of the VMs it holds, recursing into nested
    * containers. Each nested container gets its own WID suffix, while VMs directly under a
    * container share the WID passed in. Example: group WID W1 and container C1 arrive here as
    * W1_C1; a nested container C2 is handled with W1_C1_C2, and a VM directly in C1 is backed up
    * under W1_C1. The disabled flag and the dataset override flow down the recursion.
    */
   private void doHleClientBackup(Client client,
                                  Group group,
                                  RetentionPolicy grpPolicy,
                                  String WID,
                                  Snapset grpSnapset,
                                  Schedule schedule,
                                  ScheduleEvent se,
                                  Calendar cStart,
                                  boolean expiredRet,
                                  EnumSet<StateEnum> state,
                                  MCDataTap dataTap,
                                  boolean hleClientDisabled,
                                  String hleOverrideDatasetID) throws Exception
   {
      //Iterate over the dependent VMs
      //get the client
      
      HleClient hleClient = (HleClient)client;
      
      // The instance UUID keys both the OVF request and the inventory-cache lookup of the
      // children.
      String uuid = hleClient.getInstanceUuid();
      VmwareVirtualCenter vc = getVmwareService().getVcByCid(hleClient.getVcCid());
      VcInventoryCache vcCache = vc.getVcInventoryCache();
      
      // A vApp's OVF descriptor must be captured first; if it cannot be read, none of its VMs get
      // work orders.
      if(hleClient.getHleType() == HleClientTypeEnum.HLE_VAPP)
      {
          // Starts empty, so an exception from getOvfFileContent leads to the failure path below.
          String ovf = "";
          try {
              log.fine("Get OVF file for vApp " + hleClient.getHleName());
              ovf = getVmwareService().getOvfFileContent( hleClient.getVcCid(),
                      hleClient.getInstanceUuid(),
                      hleClient.getHleName(), true, true);
          }catch (Exception e) {
              MCException.logException(e);
          }
          // The OVF is stored on the client even when it is empty.
          hleClient.setOvfFile(ovf);
          
          if(ovf == null || ovf.length() <= 0)
          {
              // Publishes ACT_FAILED_TO_RETRIEVE_OVF; the return skips every VM of this vApp, and
              // no placeholder is posted for them.
              this.publishEvent(group, hleClient, ACT_FAILED_TO_RETRIEVE_OVF);
              return ;
          }else{
              //reset VAPP labelnum
              dataTap.setNextVAppBackupLabelNumber(WID, 0);
          }
      }
       
      Iterator hleVmIterator = null;
      
       //get the vms that are contained in the HL
      Collection<VmInventoryItemDescriptor> hleContainedVMs = null;
      
      // Children are read from the cached inventory using the container's view type. A null or
      // empty result leads to the no-child event below.
      hleContainedVMs = vcCache.getChildItemsUnderParent(uuid, hleClient.getViewType());
        
      if (hleContainedVMs != null && hleContainedVMs.size() > 0)
      {
          hleVmIterator = hleContainedVMs.iterator();
            
          // Starts from the dataset inherited from the enclosing container, which is null at top
          // level. A dataset set on this container's own group-member record replaces it.
          String myOverrideDatasetID = hleOverrideDatasetID;
          
          GroupMember gm = gs.getGroupMember(group.getID(), hleClient.getID());
          if(gm != null && gm.getDatasetId() != null &&  !gm.getDatasetId().isEmpty()) {
              myOverrideDatasetID = gm.getDatasetId();
          }
          if (hleVmIterator != null) {
                while (hleVmIterator.hasNext()) {
                    // Each child descriptor is resolved to its client by CID.
                    Client childVm = this.cs.get(((VmInventoryItemDescriptor) hleVmIterator.next()).getCID());
                    // Nested containers recurse; every other child goes down the VM path.
                    if (childVm.getClientType().equals(ClientTypeEnum.HLE)) {
                        // A nested container counts as disabled if anything above it is disabled
                        // or if it is disabled itself. Once the flag is true, it stays true for
                        // everything below.
                        boolean shallBeDisabled = hleClientDisabled;
                        // This is a HLE
                        // Need to recursively resolve the child.

                        if (!hleClientDisabled && !childVm.isEnabled()) {
                            shallBeDisabled = true;
                        }
                        doHleClientBackup(childVm, group, grpPolicy, WID + "_" + childVm.getID(), grpSnapset, 
                        schedule, se, cStart, expiredRet, state, dataTap, shallBeDisabled, myOverrideDatasetID);
                    }
                    else {
                        // VMs marked deleted get no work order at all, not even a placeholder.
                        if (childVm.getIsVm() && ((VmClient) childVm).isDeleted()) {
                            //don't back up this guy
                            log.fine(client.getDisplayNodeName() + " is no longer addressable through vCenter. No workorder generated!");
                        } else {
                            // Check if different dataset need to be used
                            String overrideDatasetID = findDatasetForVm(group.getID(), (VmClient)childVm);
                            // Dataset precedence for a VM is: its own group-member record, then
                            // the nearest ascendant container found by findDatasetForVm, then the
                            // dataset inherited through this recursion.
                            if(overrideDatasetID == null || overrideDatasetID.isEmpty()) {
                                overrideDatasetID = myOverrideDatasetID;
                            }
                            // The container's disabled flag is passed rather than the child's own
                            // state, because doBackup checks the child's isEnabled itself.
                            // hleClient is passed as the parent so the work order records the
                            // container's CID and name.
                            doBackup(childVm, group, grpPolicy, WID, grpSnapset,
                            schedule, se, cStart, expiredRet, state, hleClientDisabled, overrideDatasetID, hleClient);
                        }
                    }
                }
            }
              
            
      } else {
          // The container holds no VMs; report this with an event
        
          try {
              // Set up and publish the event to track the job run
              XMLEventData eData = new XMLEventData();

              // The attributes name the group and the empty container, so the event identifies
              // which container had no children.
              eData.setAttribute("group ", group.getDescription());
              eData.setAttribute("container ", hleClient.getHleName());
                  
              int eCode = CR_GROUP_CONTAINER_CLIENT_HAS_NO_CHILD;
              EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
              Event ev = new Event(this, eCode, eSrc, eData);
              evService.publish(ev);
          }
          catch (Exception e) {
          // A publish failure is only logged, and the rest of the group backup proceeds.
          log.warning("Failed to generate Event 25007 for group " + group.getDescription());
          }   
      }
    
   }
   
   /**
    * Returns the dataset override for a VM in group gid. It uses the VM's own group-member dataset
    * if set; otherwise it takes the first non-empty result from walking the VM's protected parent
    * containers. It returns null when nothing is set. Parent keys come from a HashMap, so when
    * several parents carry datasets, the one found first follows the map's iteration order.
    */
   private String findDatasetForVm(String gid, VmClient vmCl) { 
       String myDatasetID = null;
       GroupMember gm = gs.getGroupMember(gid, vmCl.getID());
      
       if(gm == null || gm.getDatasetId() == null || gm.getDatasetId().isEmpty()) {
           // dataset not set for the VM.
           // check the parent
           // and look for the first one setting the value for dataset
           VmwareVirtualCenter vc = vmwareService.getVcByCid(vmCl.getVcCid());

           // Parents are the protected inventory items above the VM, keyed by UUID. The static
           // vmwareService field above is read directly; in the shown call path,
           // doHleClientBackup's getVmwareService call has already set it.
           HashMap<String,VMwareViewTypeEnum> parentUuids = vc.getVcEntityCache().getProtectedParentInventoryItemsForVmwareEntity(vmCl.getInstanceUuid());
           Iterator parentIterator = parentUuids.keySet().iterator();
           while(parentIterator.hasNext()) {
               String pCid = (String)parentIterator.next();
               myDatasetID = findDatasetFromAscendantContainer(gid, vc.getCid(), pCid);
               if(myDatasetID != null && !myDatasetID.isEmpty())
               {
                   break;
               }
           }
       }else{
           // Use override set at VM level.
           myDatasetID = gm.getDatasetId();
       }
       return myDatasetID;               
   }
   
   /**
    * Looks up the dataset on containerUuid's group-member record in group gid. If there is none,
    * it climbs to the parents, but only through parents whose container client has recursive
    * protection both set and enabled. Any exception is logged and whatever was found so far,
    * usually null, is returned. Example: a VM sits in pool P2 inside pool P1; P2 has no dataset,
    * while P1 is recursively protected and carries D1, so the recursion into P1 returns D1.
    */
   private String findDatasetFromAscendantContainer(String gid, String vcCid, String containerUuid) {
       String datasetID = null;
       try {
            // A UUID with no inventory descriptor yields null without climbing further.
            VmInventoryItemDescriptor viid = vmwareService.getInventoryDescByUuid(vcCid, containerUuid);
            if(viid != null) {
                GroupMember gm = gs.getGroupMember(gid, viid.getCID());
                // Check if datasetID set at container level
                if(gm == null || gm.getDatasetId() == null || gm.getDatasetId().isEmpty()) {
                    // Dataset not set at this level, go up recursivly
                    VmwareVirtualCenter vc = vmwareService.getVcByCid(vcCid);

                    HashMap<String,VMwareViewTypeEnum> parentUuids = vc.getVcEntityCache().getProtectedParentInventoryItemsForVmwareEntity(containerUuid);
                    for(String pCid : parentUuids.keySet()){
                        VmInventoryItemDescriptor pViid = vc.getVcEntityCache().getInventoryItem(pCid);
                        // The cast assumes every protected parent is a container client; any other
                        // client makes the try fail and end the search.
                        HleClient pCl = (HleClient)cs.get(pViid.getCID());
                    
                        if(pCl.isRecursivePotection() && pCl.isRecursiveProtectionEnabled()) 
                        {
                            datasetID = findDatasetFromAscendantContainer(gid, vcCid, pCl.getInstanceUuid());
                            if(datasetID != null && !datasetID.isEmpty()) {
                                break;
                            }
                        }
                    }
                }
                else {
                    datasetID = gm.getDatasetId();
                }
            }
       }catch (Exception e) {
            MCException.logException(e);
       }
       return datasetID;
   }
   
   /**
    * Builds a map from instance UUID to client for every container member of the group. For
    * containers with recursive protection enabled, it also adds every container nested below them.
    * handleGroupBackup uses the map to skip members that an enabled container in the same group
    * will back up. The inventory cache comes from the group's vCenter CID when one is set;
    * otherwise it comes from the first recursively protected container and is reused for later
    * members.
    */
   private HashMap<String,Client> getGroupContainerMembers(Group group) {
       HashMap<String, Client> containers = new HashMap<String, Client>();
       String vcCid = group.getVcCid();
       VmwareVirtualCenter vc = null;
       VcInventoryCache vcCache = null;
       if(vcCid != null && !vcCid.isEmpty()){
        vc = getVmwareService().getVcByCid(vcCid);
        vcCache = vc.getVcInventoryCache();
       }
       for(GroupMember grpMbr: group.members()) {
           if(grpMbr.getMemberType() == GroupMemberType.V_HLE) {
               try {
                   // Failures for one member are logged, and only what was put into the map before
                   // the failure stays there.
                   Client client = this.cs.get(grpMbr.getCID());
                   String uuid = ((HleClient)client).getInstanceUuid();
                   containers.put(uuid, client);
                   if(((HleClient)client).isRecursiveProtectionEnabled())
                   {
                       if(vcCache == null){
                        vc = getVmwareService().getVcByCid(((HleClient)client).getVcCid());
                        vcCache = vc.getVcInventoryCache();
                       }
                       VmInventoryItemDescriptor viid = vcCache.getInventoryItem(uuid);
                       for(String myUuid : viid.getVmUuids()) {
                           // Only child UUIDs containing the vCenter's UUID are followed into the
                           // cache.
                           if(myUuid.contains(vc.getUuid())){
                               VmInventoryItemDescriptor subViid = vcCache.getInventoryItem(myUuid);
                               getSubContainers(containers, subViid.getCID(), vc.getUuid(), vcCache);
                           }
                       }                       
                   }
               }catch (Exception e) {
                   MCException.logException(e);
               }
           }
       }
       return containers;
   }
   
   /**
    * Adds the container with this CID to the map and recurses through its child UUIDs that contain
    * vcUuid. A child whose client is not an HleClient fails the cast inside the try; the failure
    * is logged and ends that branch. Because the map is keyed by UUID, a container reached twice
    * is simply stored again.
    */
   private void getSubContainers(HashMap<String, Client> containers, 
                                 String cid, 
                                 String vcUuid, 
                                 VcInventoryCache vcCache) {
       try {
            Client client = this.cs.get(cid);
            String uuid = ((HleClient)client).getInstanceUuid();
            containers.put(uuid, client);
            
            VmInventoryItemDescriptor viid = vcCache.getInventoryItem(uuid);
            for(String myUuid : viid.getVmUuids()) {
                if(myUuid.contains(vcUuid)){
                    VmInventoryItemDescriptor subViid = vcCache.getInventoryItem(myUuid);
                    getSubContainers(containers, subViid.getCID(), vcUuid, vcCache);
                }
            }
                   
       }catch (Exception e) {
            MCException.logException(e);
       }         
   }

   /**
    * Handle scheduled event on group
    */
   protected synchronized void handleGroupBackup(Event event, ScheduleEvent se, 
                                                 Schedule schedule) {

       // For every group tied to this schedule, posts the group's work orders, then tells the
       // group store the run is finished and tells the queue that initiation is complete. One
       // queue update follows all groups. Because the method is synchronized, it never overlaps
       // handleClientBackup on the same handler.
       if (doTrace) 
         log.fine("...HANDLING SCHEDULED_GROUP_BACKUP EVENT");

       // The data tap is needed only for vApp label resets inside doHleClientBackup.
       MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();               

       Vector<Group> ScheduledGroups = gs.getScheduledGroupList(se.getID());
       AxionSystemStore ass = AxionSystemStore.getInstance();
       // Collects problem flags from doBackup. It is replaced by a fresh set for each member, so
       // flags do not leak between clients.
       EnumSet<StateEnum> state = EnumSet.noneOf(StateEnum.class);
       for (Group group : ScheduledGroups) {

          // Skip groups whose system is not servicing clients now
          if (!ass.queryServicingClientsNow(group
                .getSystemName())) {
             // A group whose system is not servicing clients gets no work orders and also skips
             // signalScheduleFinish and groupBackupInitiationComplete.
             continue;
          }

          // Missing IDs fall back to the default dataset and policy names.
          String grpDatasetID = group.getSnapsetID();
          if (null == grpDatasetID)
            grpDatasetID = "Default:SNAPID";       

          String grpPolicyID = group.getPolicyID();
          if (null == grpPolicyID)
            grpPolicyID = "Default:POLICYID";       

          // One WID per group per firing, built from the schedule name and the group description;
          // containers extend it with their own IDs.
          String WID = WorkOrder.newWID( schedule.getName() +
                                             "-"+group
                                             .getDescription());

          if (doTrace) {
             log.fine("...CHECK SCHEDULED GROUP: " + 
               group.getDescription()); 
          }

          // Group-level dataset and policy; members may still override either one.
          Snapset grpSnapset = sss.getIndirect(grpDatasetID);
          RetentionPolicy grpPolicy = rps.getIndirect(grpPolicyID);

          // Stays false when the recurrence lookup fails, so backups proceed as if the policy were
          // current.
          boolean expiredRet = false;

          // Disabled groups, and groups not ready to start scheduling, post nothing but still get
          // the finish and completion calls below.
          if (group.enabled() && group.startScheduling()) {

             ScheduleRecurrenceEnum recurrence;
             try
             {
                recurrence = schedService
                      .getDescriptor(group.getScheduleID())
                      .getRecurrenceRange();
                // An expired policy makes doBackup skip every plugin and post a placeholder
                // instead.
                expiredRet =
                      isRetentionPolicyExpired(grpPolicy, group,
                                               recurrence);
             }
             catch (Exception e)
             {
            	 MCException.logException(e);
                log.warning("ScheduleEventHandler:throwMCEvent FAILED " + e);
             }

              // The instant is the scheduled start. Switching the zone afterwards keeps that
              // instant and only changes how the calendar fields read.
              Calendar cStart = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
               cStart.setTimeInMillis( se.startTime() );
               TimeZone tzSched = schedule.getTimezone ();
               cStart.setTimeZone(tzSched);

             // Replication and validation groups post their own kinds of work order; every other
             // group type is handled member by member.
             if (group.getGroupType().equals(GroupTypeEnum.REPLICATE))
             {
                handleGroupReplicate(group, grpPolicy, WID, grpSnapset,
                                     schedule, se, cStart, state, expiredRet);
             }
             else if (group.getGroupType().equals(GroupTypeEnum.VALIDATE)) {
                handleGroupValidate(group, WID, grpSnapset, schedule, se);
             }
             else {

               /**
               * Iterate over all members of this group.
               */
               HashMap<String,Client> containerMembers = getGroupContainerMembers(group);
               // The container map above is computed once per group. This flag decides whether the
               // completion message is sent.
               boolean workOrderPostedForGroup = false;
               for (GroupMember grpMbr : group.members()) {

                  state = EnumSet.noneOf(StateEnum.class);
                  Client client = this.cs.get(grpMbr.getCID());

                  //
                  // Cleanup Group of invalid or retired vm clients
                  //
                  boolean invalidMember = false;
                  // A member whose CID no longer resolves, or a VM whose description starts with
                  // /MC_RETIRED, is removed from the group and gets no work order.
                  String typeOfInvalidMember = "invalid client";
                  if( null == client ){
                     invalidMember = true;
                     typeOfInvalidMember = "invalid client";
                  } else if ( client.getClientType().equals(ClientTypeEnum.VMACHINE) ) {
                     if ( client.getDescription().startsWith("/MC_RETIRED") ) {
                        invalidMember = true;
                        typeOfInvalidMember = "retired vm client";
                     }
                  }
                  if( invalidMember ) {
                     // The removal runs under a principal built from the cached root credentials,
                     // with the MCS product and the ROOT role.
                     LoginPrincipal loginPrincipal = new LoginPrincipal(
                           RootPasswordCache.getInstance().getUsername(),
                           "/", RootPasswordCache.getInstance().getPassword());

                     loginPrincipal.setProduct(ProductEnum.MCS);
                     loginPrincipal.setRole(AvmgrPrivilege.ROOT.name());
                     
                     cs.removeGroupMember(group.getID(), grpMbr.getCID(),
                           loginPrincipal);
                     log.warning("removed a(n) " + typeOfInvalidMember + " member with cid = " + grpMbr.getCID()
                           + " from the group: " + group.getDescription());
                     
                     continue;
                  }
                  
                  // A VM is skipped when one of its protected parents is a container in this
                  // group's map and that container's client is enabled, because the container path
                  // will reach it. Deleted VMs, and groups without containers, skip the check. A
                  // failure here is logged and the VM is backed up normally.
                  if ( client.getClientType().equals(ClientTypeEnum.VMACHINE) ) {
                     try {
                        VmClient vmClient = (VmClient)client;
                        //This client is a vm client
                        //Does the client have parents?
                        if (!containerMembers.isEmpty() && !vmClient.isDeleted()) {
                            VmwareVirtualCenter vc = getVmwareService().getVcByCid(vmClient.getVcCid());
                            HashMap<String,VMwareViewTypeEnum> parentUuids = vc.getVcEntityCache().getProtectedParentInventoryItemsForVmwareEntity(vmClient.getInstanceUuid());

                            //parent here is the resource pool or the vapp (internal parent from the DB not the MOR parent)
                            boolean skip = false;
                            for(String parentUuid : parentUuids.keySet()){
                                if(!containerMembers.containsKey(parentUuid)){
                                    continue;
                                }
                                    VmInventoryItemDescriptor pViid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                                    Client pCl = this.cs.get(pViid.getCID());                               
                                    if ((pCl != null) && pCl.isEnabled()) {
                                        skip = true;
                                        break;
                                    }
                            }
                            if(skip){
                                continue;
                            }
                        }
                     } catch(Exception e) {
                        MCException.logException(e);
                     }
                  } else if ( client.getClientType().equals(ClientTypeEnum.HLE) ) {
                     // A container is skipped when an enabled parent in the map has recursive
                     // protection set and enabled, because that parent's recursion already covers
                     // it. Otherwise it is expanded with its own WID suffix and no inherited
                     // dataset.
                     try {
                         boolean hleClientDisabled = false;
                         if(!client.isEnabled()) {
                             hleClientDisabled = true;
                         }
                         //This client is a container client
                         //Does the client have parents?
                        HleClient hleCl = (HleClient)client;
                        // Reads the static vmwareService field directly, so it depends on an
                        // earlier getVmwareService call having set the field.
                        VmwareVirtualCenter vc = vmwareService.getVcByCid(hleCl.getVcCid());
                        HashMap<String,VMwareViewTypeEnum> parentUuids = vc.getVcEntityCache().getProtectedParentInventoryItemsForVmwareEntity(hleCl.getInstanceUuid());

                        //parent here is the resource pool or the vapp (internal parent from the DB not the MOR parent)
                        boolean skip = false;
                        for(String parentUuid : parentUuids.keySet())
                        {
                            if(!containerMembers.containsKey(parentUuid))
                            {
                               continue;
                               
                            }
                            VmInventoryItemDescriptor pViid = vc.getVcEntityCache().getInventoryItem(parentUuid);
                            HleClient pCl = (HleClient)this.cs.get(pViid.getCID());                               
                            if ((pCl != null) && pCl.isEnabled()) 
                            {
                                if(pCl.isRecursivePotection())
                                {
                                    if(pCl.isRecursiveProtectionEnabled()) {
                                        skip = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if(skip) {
                            continue;
                        } else {
                            doHleClientBackup(client, group, grpPolicy, WID + "_" + client.getID(), 
                            grpSnapset, schedule, se, cStart, expiredRet, state, 
                            datatap, hleClientDisabled, null);
                        }
                     } catch(Exception e) {
                        MCException.logException(e);
                     }
                  }
                  
                  //
                  // Check whether the client is part of override clients with schedule type as hourly.
                  // If so, its work order is generated by handleClientBackup instead.
                  //
                 boolean isOverrideGroupSchdule = false;
                 // Override clients on an hourly group schedule are left to handleClientBackup,
                 // which posts their work order at the client's own hour and minute.
                 boolean isPartofOverrideClients = false;
                 try {
                      // get the list of client with override schedule state flag set to true
                        Vector<ScheduleOverrideDescriptor> overriddenClients = getCRService().getClientsWithOverrideSchedule();
                        // check whether client id is part of override and also check whether the group schedule has schedule type of
                        // hourly
                        for (ScheduleOverrideDescriptor overrClient : overriddenClients){
                            if(overrClient.getCid().equals(client.getID()) && overrClient.getGid().equals(group.getID())){
                                isPartofOverrideClients = true;
                                break;
                            }
                        }
                        // if client is part of override and schedule type is hourly for this client skip this client
                        //to workorder generation and it will get generated by handleClientBackup event
                        if(schedService.getDescriptor(group.getScheduleID()).getRecurrenceRange() ==  ScheduleRecurrenceEnum.HOURLY &&
                                isPartofOverrideClients){
                            isOverrideGroupSchdule = true;
                        }
                    }catch (Exception e) {
                        MCException.logException(e);
                        log.severe("ScheduleEventHandler:throwMCEvent FAILED " + e);
                      }

                 // Container members never reach doBackup here because they were expanded above.
                 // The dataset override comes only from this member's group-member record.
                 if ((null != client) && !client.restoreOnly() && !isOverrideGroupSchdule 
                   && !client.getClientType().equals(ClientTypeEnum.HLE))                  
                  {
                     String myOverrideDatasetID = null;
                     GroupMember gm = gs.getGroupMember(group.getID(), client.getID());
                     
                     if(gm != null && gm.getDatasetId() != null && !gm.getDatasetId().isEmpty()) {
                         myOverrideDatasetID = gm.getDatasetId();
                     }
                     doBackup(client, group, grpPolicy, WID, grpSnapset, schedule, se, 
                     cStart, expiredRet, state, false, 
                     myOverrideDatasetID, null);
                     // Set after any doBackup call, even one that posted only a placeholder.
                     workOrderPostedForGroup = true;                     
                  }
                  else if(null != client && !client.getClientType().equals(ClientTypeEnum.HLE))
                  {
                     // Restore-only and override clients only get a warning; container members are
                     // excluded because they were expanded above.
                     log.warning("Scheduled group backup job not created for client: "
                       + client.getDisplayNodeName() 
                       + " domain:" 
                       + client.getDomain() 
                       + " enabled: " 
                       + client.isEnabled() 
                       + " registered:" 
                       + client.registered() 
                       + " restoreOnly: " 
                       + client.restoreOnly());

                  }

              }//end iterate over all members

              
              // Sends code 22312 with the group WID once per group, and only if some non-container
              // member went through doBackup.
              if(workOrderPostedForGroup) {
                try {
                    MessageEventServiceAPI messageEventService = McsServiceUtil.getInstance().getMessageEventService();
                    EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(),
                                                              this.getClass().getName());
                    XMLEventData eventData = new XMLEventData();
                    eventData.setAttribute("workorderId", WID);
                    Event msgEvent = new Event(this, 22312, eventSource, eventData);
                    messageEventService.publish(msgEvent);
                  }
                  catch (Exception e) {
                    MCException.logException(e);
                  }
                  
              }
            }//end if not a replicate
          }

          // Reached for every group that passed the servicing check, whether or not it posted
          // anything.
          gs.signalScheduleFinish(group.getID());
          
          try {
              woq.groupBackupInitiationComplete(WID);
          } catch(Exception e) {
              MCException.logException(e);
          }
       }

       try {
          // A single queue update follows all groups; a failure is only logged.
          woq.update();
       }
       catch (Exception ee) {
          MCException.logException(ee);
          log.fine("Error updating greenlist");
       }
      

   }


   /**
    * Posts work orders for clients with an overridden schedule when this firing's start matches
    * the client's chosen hour and minute. Each matching client whose group schedule is hourly and
    * who may override gets one doBackup call with its own WID, plus its own 22312 message. It runs
    * under the same lock as handleGroupBackup.
    */
   protected synchronized void handleClientBackup(Event event, ScheduleEvent se, 
                                                  Schedule schedule) {     
       EnumSet<StateEnum> state = EnumSet.noneOf(StateEnum.class);
       if (doTrace) {
           log.fine("...HANDLING SCHEDULED_CLIENT_BACKUP EVENT");
       }
       // Stays empty if the registry lookup fails, so nothing is posted.
       Vector<ScheduleOverrideDescriptor> overriddenClients = new Vector<ScheduleOverrideDescriptor>();

       MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

       try {
           overriddenClients = getCRService().getClientsWithOverrideSchedule();
       } catch (Exception ex) {
           MCException.logException(ex);
       }
       
       for (ScheduleOverrideDescriptor ovrrClient : overriddenClients) {
           int userHour = ovrrClient.getHod();
           int userMinute = ovrrClient.getMoh();
           String userTz = ovrrClient.getTimezone();

           // setTimeInMillis replaces the instant, so new Date() matters only through the zone of
           // the returned calendar. The hour and minute read below are the schedule start seen in
           // that zone. Example: if the calendar is in GMT+02:00 and the start is 14:05 GMT,
           // scheduleHour is 16 and scheduleMinute is 5, so only a client set to hour 16, minute 5
           // proceeds.
           Calendar cStart = MCScheduleDate.getDateInTimeZone( new Date(), userTz );
           cStart.setTimeInMillis( se.startTime() );
           int scheduleHour = cStart.get(Calendar.HOUR_OF_DAY);
           int scheduleMinute = cStart.get(Calendar.MINUTE);
           
           // Hour and minute must both match exactly; seconds play no part.
           boolean flag = ((userHour == scheduleHour) && (userMinute == scheduleMinute));
           
           String result = String.format( "User tz: %s " +
                   "userSchedHour: %02d userSchedMinute: %02d " +
                   "userCurrentHour %02d userCurrentMinute: %02d", 
                   userTz, userHour, userMinute, scheduleHour, scheduleMinute );
           
           if( !flag ) {
               log.fine("handleClientBackup Not Backing up. " + result);
               continue;
           }
           
           log.fine("handleClientBackup Backing up. " + result);
           
           state = EnumSet.noneOf(StateEnum.class);
           // The client and the group come straight from the descriptor's IDs.
           Client client = this.cs.get(ovrrClient.getCid());
          
            Group group =  this.gs.getGroup(ovrrClient.getGid());

            boolean isOverrideGroupSchdule = false;
            
            try {
                // Counterpart of the skip in handleGroupBackup: here the hourly recurrence is
                // combined with the client's own permission to override.
                if ( schedService.getDescriptor(group.getScheduleID())
                        .getRecurrenceRange() == ScheduleRecurrenceEnum.HOURLY 
                        && client.getAllowClientOverrideSchedule()){
                    isOverrideGroupSchdule = true;
                }
            }
            catch (Exception e) {
                MCException.logException(e);
                log.severe("ScheduleEventHandler:throwMCEvent FAILED " + e);
            }
            if(isOverrideGroupSchdule){
                String grpDatasetID = group.getSnapsetID();
                if (null == grpDatasetID)
                  grpDatasetID = "Default:SNAPID";       

                String grpPolicyID = group.getPolicyID();
                if (null == grpPolicyID)
                  grpPolicyID = "Default:POLICYID";       

               // Each matched client gets a separate WID, built the same way as a group's, so it
               // becomes its own job.
               String WID = WorkOrder.newWID( schedule.getName() +
                                                  "-"+group
                                                  .getDescription());

               Snapset grpSnapset = sss.getIndirect(grpDatasetID);
               RetentionPolicy grpPolicy = rps.getIndirect(grpPolicyID);

               boolean expiredRet = false;

               try
               {
                  ScheduleRecurrenceEnum recurrence;
                  recurrence = schedService
                        .getDescriptor(group.getScheduleID())
                        .getRecurrenceRange();
                  expiredRet =
                        isRetentionPolicyExpired(grpPolicy, group,
                                                 recurrence);
               }
               catch (Exception e)
               {
             	  MCException.logException(e);              
                  log.warning("ScheduleEventHandler:throwMCEvent FAILED " + e);
               }

               state = EnumSet.noneOf(StateEnum.class);
               
               String myOverrideDatasetID = null;
                     
               GroupMember gm = gs.getGroupMember(group.getID(), client.getID());
               if(gm != null && gm.getDatasetId() != null && !gm.getDatasetId().isEmpty()) {
                   myOverrideDatasetID = gm.getDatasetId();
               }
             
               // The calendar passed here is the one read above, in the override's zone.
               doBackup(client, group, grpPolicy, WID, grpSnapset, schedule, se, 
          	   cStart, expiredRet, state, false, 
          	   myOverrideDatasetID, null);
                
               // Set up and publish the event to track the job run
               try {
                  // Each matched client gets its own 22312 message, whether doBackup posted a real
                  // or a placeholder work order.
                  MessageEventServiceAPI messageEventService = McsServiceUtil.getInstance().getMessageEventService();
                  EventSource eventSource = new EventSource(DPNUtils.getRealMCSName(),
                                                            this.getClass().getName());
                  XMLEventData eventData = new XMLEventData();
                  eventData.setAttribute("workorderId", WID);
                  Event msgEvent = new Event(this, 22312, eventSource, eventData);
                  messageEventService.publish(msgEvent);
                }
                catch (Exception e) {
                  MCException.logException(e);
                }
            }//For Override group schedule
       }//for loop for override clients
   }
  



   /**
    * Carries one firing's data to a worker thread; run calls the outer handler's synchronized
    * handleGroupBackup.
    */
   public class ScheduledGroupBackupRunnable implements Runnable
   {
      private Event event;
      private ScheduleEvent se;
      private Schedule schedule;

      public ScheduledGroupBackupRunnable(Event event, ScheduleEvent se, Schedule schedule) {
         this.event = event;
         this.se = se;
         this.schedule = schedule;
      }

      public void run()
      {
         handleGroupBackup(event, se, schedule);
      }
   }

   /**
    * Same as the group runnable, but for client-override firings.
    */
   public class ScheduledClientBackupRunnable implements Runnable
   {
      private Event event;
      private ScheduleEvent se;
      private Schedule schedule;
      
      public ScheduledClientBackupRunnable(Event event, ScheduleEvent se, Schedule schedule) {
         this.event = event;
         this.se = se;
         this.schedule = schedule;
      }

      public void run()
      {
         handleClientBackup(event, se, schedule);
      }
   }

   /**
    * Looks the service up in the service container on first use. A failed lookup is logged and
    * null is returned, and the next call tries again.
    */
   private static ClientRegistryServiceAPI getCRService() {
       try {
           if (null == crService)
               crService = (ClientRegistryServiceAPI) ServiceContainerImpl
                       .getInstance().getService(
                               "com.fendalio.mc.cr.ClientRegistryService");

       } catch (Exception e) {
    	   MCException.logException(e);
       }

       return crService;
   }
   
   /**
    * Same lazy lookup as getCRService, for the VMware service; because it is public and static,
    * other classes can share the cached instance.
    */
   public static VmwareServiceAPI getVmwareService() {
       try {
           if (null == vmwareService)
               vmwareService = (VmwareServiceAPI) ServiceContainerImpl
                       .getInstance().getService(
                               "com.fendalio.mc.vmware.VmwareService");

       } catch (Exception e) {
    	   MCException.logException(e);
       }

      return vmwareService;
   }
   
   /**
    * Attaches the proxy-search reasons document as an XML attribute.
    */
   private void publishEvent(Group group, Client client, int eventCode, Document docReasons) {
       _publishEvent(group, client, eventCode, docReasons);
   }
   
   private void publishEvent(Group group, Client client, int eventCode) {
       _publishEvent(group, client, eventCode, null);
   }
   /**
    * Builds a schedule-action event that names the group and the client and is scoped to the
    * group's domain. Publish failures are logged, not thrown.
    */
   private void _publishEvent(Group group, Client client, int eventCode, Document docReasons) {

      EventSource evSrc = new 
         EventSource(DPNUtils.getRealMCSName(),this.getClass().getName());
      XMLEventData eventData = new XMLEventData();
      eventData.setAttribute("GID", group.getID());
      eventData.setAttribute("domain", group.getDomain());
      eventData.setAttribute("description", group.getDescription());
      eventData.setAttribute("action", "schedule");   
      eventData.setAttribute("clientDisplayNodeName", client.getDisplayNodeName());
      eventData.setAttribute("clientDescription", client.getDescription());
      eventData.setAttribute("clientNodeName", client.getNodeName());
      if (null != docReasons) {
         eventData.setAttribute("proxyNotFound", MCXmlUtils.toString(docReasons.getDocumentElement()), "xml");
      }

      Event ev = new Event(this, eventCode, evSrc, eventData
         , group.getDomain()
         );
      try {
         evService.publish(ev);
      } catch (Exception e) {
    	  MCException.logException(e);
          log.severe("ScheduleEventHandler:throwMCEvent FAILED " + e);
      }
   }

   /**
    * Reports whether the group's retention policy is expired now and, if so, publishes
    * EV_STALE_RETPOL_APPLIED naming the group and the policy. Advanced retention is considered
    * unless the schedule is ad hoc only. A true result stops doBackup from posting plugin work
    * orders and gives replication work orders status 44.
    */
   private boolean isRetentionPolicyExpired(RetentionPolicy grpPolicy, Group group, ScheduleRecurrenceEnum recurrence)
   {
      boolean expiredRet = false;
      boolean considerAdvancedRetention = true;
      if (recurrence == ScheduleRecurrenceEnum.ADHOCONLY) {
         considerAdvancedRetention = false;
      }
      if (grpPolicy.queryExpiredNow(considerAdvancedRetention)) {
         expiredRet = true;

         EventSource evSrc =
               new EventSource(DPNUtils.getRealMCSName(), this
                     .getClass().getName());

         XMLEventData eventData = new XMLEventData();
         eventData.setAttribute("GID", group.getID());
         eventData.setAttribute("domain", group.getDomain());
         eventData.setAttribute("description", group
               .getDescription());
         eventData.setAttribute("action", "schedule");
         eventData.setAttribute("RID", grpPolicy.getId());
         eventData.setAttribute("retentionName", grpPolicy
               .getName());


         Event ev;

         ev = new Event(this, EV_STALE_RETPOL_APPLIED,
             evSrc, eventData, group.getDomain());

         try
         {
            evService.publish(ev);
         }
         catch (Exception e)
         {
             MCException.logException(e);
           log.warning("ScheduleEventHandler:throwMCEvent FAILED " + e);
         }
      }

      return expiredRet;    
   }
   
   
   /**
    * Posts the work orders for one client: one for each plugin that the dataset covers and the
    * client allows, each with a dataset copy carrying expiry, encryption, retention-type and
    * cache-prefix flags. If no plugin work order is posted, a placeholder with a one-hour window
    * is posted so the run still shows an outcome. The placeholder is left out only for an
    * unregistered or disabled client when the preference turns such placeholders off. hleParent is
    * non-null only for VMs reached through a container.
    */
   private void doBackup(Client client, Group group, RetentionPolicy grpPolicy, 
   String WID, Snapset grpSnapset, Schedule schedule, 
   ScheduleEvent se, Calendar cStart, 
   boolean expiredRet, EnumSet<StateEnum> state, 
   boolean hleClientDisabled, String overrideDatasetID,
   HleClient hleParent) {
       // The last plugin found with snapups disallowed, where 0 means none. It selects the
       // placeholder's description and status.
       int disabledPlugin = 0;
       boolean newWorkOrderPosted = false;
       boolean bRetentionOverride = false;
       boolean bDatasetOverride = false;
       boolean showWorkorder = true;
       // Declared once per call, so once a proxy is found for one plugin the flag stays true for
       // the client's later plugins.
       boolean isProxyFound = false;
       Snapset snapset;
   
       // A non-empty override dataset replaces the group's and marks the work orders as
       // overridden.
       if(overrideDatasetID != null && !overrideDatasetID.isEmpty()){
           // Use the overrided dataset
           snapset = sss.getIndirect(overrideDatasetID);
           bDatasetOverride = true;
       }else{
           snapset = grpSnapset;
       }
         
       // && binds tighter than ||, so the client is skipped when it is neither registered nor
       // agentless, when it is disabled, or when its container is disabled. Example: an
       // unregistered, agentless, enabled client still gets plugin work orders.
       if (!client.registered() && !client.canBeAgentLess() || !client.isEnabled() || hleClientDisabled) {
         //if client not registered or not enabled
         //only create work orders for GUI display
         showWorkorder = showClientWorkorder;         
       } else {
           // Every plugin on the client is considered; the dataset decides which ones get work.
           Integer[] iaPluginNumbers = client.getPluginNumbers();
           for (Integer intPluginNumber : iaPluginNumbers) {
             int iPluginNumber = intPluginNumber.intValue();
             ProxyFoundStatus proxyFoundStatus = new ProxyFoundStatus();

             // Plugins missing from the dataset get nothing, and an expired policy blocks every
             // plugin, which leads to the placeholder.
             if (snapset.hasPID(iPluginNumber) && !expiredRet) {
                // Snapup permission is checked per plugin; a refusal does not stop the other
                // plugins.
                if (client.querySnapupAllowed(intPluginNumber)) {

                   PluginInfo pii = client.getPluginInfo(intPluginNumber);
                   String PID = pii.getPluginKind();

                   SnapFlag sf = null;
                   RetentionTags retentionTags = new RetentionTags();
                   RetentionPolicy rp = null;
                   long expiration = 0;
                   
                   // Plugin 1008, the number handleGroupReplicate uses, gets no retention tags, no
                   // expire flag and no policy, so its expiration stays 0.
                   if (iPluginNumber != 1008) {
                      boolean isHleBackup = false;
                      if (hleParent != null) {
                          isHleBackup = true;
                      }
                      
                      try {
                          // The tags depend on the schedule start, the time zone, and whether the
                          // VM came through a container. A failure leaves the empty tags made
                          // above.
                          retentionTags = getCRService().getRetentionTags(client,
                                                                          group,
                                                                          WID,
                                                                          iPluginNumber,
                                                                          se.startTime(),
                                                                          schedule.getTimezone(),
                                                                          isHleBackup);
                          
                      } catch (Exception e) {
                          MCException.logException(e);
                      }
                      
                      // The group policy goes through enforceMinimalPolicy. A client with its own
                      // policy and RPOverride replaces it and marks the work order as a retention
                      // override.
                      rp = rps.enforceMinimalPolicy(new Date(se
                            .startTime()), grpPolicy, retentionTags);
                      String clientPolicyID = client.getPolicyID();

                      if (client.RPOverride() && (null != clientPolicyID)) {
                         rp = rps.enforceMinimalPolicy(new Date(se
                               .startTime()), rps
                               .getIndirect(clientPolicyID), retentionTags);
                         bRetentionOverride = true;
                      }

                      // The expiration, a long computed from the start date and the tags, goes
                      // into the dataset as a string-typed expire flag.
                      expiration = rp.getExpiration(new Date(se
                            .startTime()), retentionTags);
                      sf =
                            new SnapFlag(iPluginNumber, "string",
                                         "expire", Long
                                               .toString(expiration));
                      sf.setFlagID("99998");
                   }
                   

                   SnapFlag sfEncryption = null;
                   
                   // The client's encryption method is used only when the client overrides
                   // encryption; otherwise the group's method is used.
                   if (client.getEncryptionOverride()) {
                       sfEncryption =
                               new SnapFlag(iPluginNumber, "string", "encrypt",
                                       client.getEncryptionMethod().getValue());
                   } else {
                       sfEncryption =
                               new SnapFlag(iPluginNumber, "string", "encrypt",
                                       group.getEncryptionMethod().getValue());
                   }
                   sfEncryption.setFlagID("99998");

                   
                   // Each plugin starts from new Snapset(snapset) rather than from the chosen
                   // dataset object itself.
                   Snapset snapsetCopy = new Snapset(snapset);
                   if (sf != null) {
                      snapsetCopy.update(sf);
                   }
                   // make sure that we don't clobber previously set encrypt
                   // snapup (i.e. retry broken snapups in decrypt mode)
                   // n.b. specific snapflags trump spol/group flags
                   if (!snapsetCopy.containsFlagForPlugin("encrypt",
                         iPluginNumber)) {
                      snapsetCopy.update(sfEncryption);
                   }
                   // Plugins from version 4.0.0 on get the retention-type flag
                   
                  String pluginVersion = pii.getVersion();
                  // The retention-type flag is added when compareVersions puts the plugin version
                  // at or above 4.0.0; a null version gets none.
                  if (null != pluginVersion
                        &&DatasetUtils.compareVersions(pluginVersion, "4.0.0") >= 0) {
                     SnapFlag sfRecurrence =
                           new SnapFlag(iPluginNumber, "string",
                                        "retention-type", retentionTags
                                              .getRetentionTagsAvValue());
                     sfRecurrence.setFlagID("99998");
                     snapsetCopy.update(sfRecurrence);
                  }
                  
                  // The cache prefix is the chosen dataset's ID, so an override dataset yields its
                  // own prefix. An existing cacheprefix flag is left alone, and a queue error
                  // skips the flag.
                  try {
                     // Check whether we should also attach the
                     // cacheprefix attribute with its corresponding value
                     if (woq.getEmitCacheprefixForDatasets()
                           && !snapsetCopy.containsFlagForPlugin("cacheprefix",
                                 iPluginNumber)) {
                        SnapFlag sfCachePrefix =
                              new SnapFlag(iPluginNumber, "string", "cacheprefix",
                                    snapset.getID());
                        sfCachePrefix.setFlagID("99998");
                        snapsetCopy.update(sfCachePrefix);
                     }
                  }
                  catch (Exception e){
                     MCException.logException(e);
                  }
                  
                  // Now that we have completed the construction of the dataset we need to decide if
                  // we have to make some small changes based on the plugin Version
                  PluginCatalogStore.adjustDatasetForPluginVersion(pii.getPIDNumberAsInt(), pii.getVersion(), pii.getBuild(), snapsetCopy);
                  
                  // Add in the client targets since these are also equivilent to extra -target
                  // options for the client in question
                  if(client.getAllowClientAddToDataset()) {
                    // Grab the list of client targets from the client service
                    List<String> targetList = new ArrayList<String>();
                    // Client targets are added only if the client may extend its dataset; a lookup
                    // failure leaves the list empty.
                    try {
                       targetList = getCRService().getClientTargetList(intPluginNumber.toString(), client.CID);
                    } catch (Exception ex) {
                	   MCException.logException(ex);
                    }
                    // Now iterate through the list and add the targets to the current dataset
                    if(targetList != null) {
                        // Each client target becomes an extra target for this plugin only.
                        for(String clientTarget : targetList) {
                            snapsetCopy.addTarget(new SnapTarget(iPluginNumber, clientTarget));
                        }
                    }
                  }
                  // The work order's target is the client itself.
                  String targetCid = client.getID();
                  boolean validVmDiskSize = true;
                  boolean isSuspended = false;

                  // For VMs, the disk-size check and the power state feed statuses 55 and 69. A
                  // failure leaves both at their starting values: valid and not suspended.
                  if (client.getIsVm()) {
                     try {
                        VmClientDescriptor vmCD = (VmClientDescriptor) 
                           client.descriptor();
                        validVmDiskSize = getVmwareService().validateVmDiskSize(vmCD);
                        VmwareMorDescriptor vmd = (VmwareMorDescriptor) 
                           getVmwareService().getInventoryDescByUuid(vmCD.getVcCid(), 
                           vmCD.getInstanceUuid());
                        // Only the exact string suspended counts.
                        isSuspended = vmd.getPowerState().equals("suspended") ? true : false;
                     }
                     catch (Exception ex) {
                    	 MCException.logException(ex);
                     }
                  }

                  // Action code 2, with the schedule's start, end-start and end times as the
                  // window.
                  WorkOrder wo = new WorkOrder(2, 
                     client.getID(), PID,pii.getDescription(), 
                     iPluginNumber, WID, 
                     group.priority(), 0, 
                     se.startTime() ,se.getEndStartTime(),se.getEndTime(), 
                     snapsetCopy, client.getNodeName(),
                     client.getOS_TYPE(),
                     group.getID(),
                     group.getFullyQualifiedName(),
                     targetCid,
                     pii.getCustomActionTag());
                  
                      // Both checks can run; the suspended status is set after the disk-size
                      // status.
                      if (!validVmDiskSize) {
                         wo.setStatus(55);
                      }
                      if (isSuspended) {
                         wo.setStatus(69);
                      }
                      //HLE container workorder, needs this information
                      if (hleParent != null) {
                          // Records the enclosing container so the work order can be tied to it.
                          wo.getStatus().setHleParentCid(hleParent.getID());
                          wo.getStatus().setHleParentName(hleParent.getHleName());
                      }
                  wo.setScheduleInfo(se.getID(), schedule.getName());

                      // rp is null only for plugin 1008.
                      if ( rp != null )
                         wo.setRetentionPolicyInfo
                           (rp.getId(), rp.getName());

                   
                   wo.setRetentionTags(retentionTags);
                   wo.getStatus().setTimeZone(schedule.getTimezone());
                   wo.setDatasetOverride(bDatasetOverride);
                   
                   // A dataset override is logged as a warning with the IDs involved.
                   if(bDatasetOverride)
                   {
                       log.warning("Client overrode dataset on group scheduled backup. Using client dataset: " + overrideDatasetID + " gid: " + group.getID() + " cid: " + client.getID() + " pid:" + PID +  " wid:" + wo.getWID());
                   }
                  
                   wo.setRetentionOverride(bRetentionOverride);
                  
                  if (doTrace) {
                      System.out.println("\n----------------------------------------------");
                      System.out.println("SET OVERTIME\n"+se.toString()+"\n");
                   }

                  // Overtime uses the client's option with the schedule's end-start and end times.
                  wo.setOvertime(client.getOvertimeOption(), 
                     se.getEndStartTime(), se.getEndTime());

                   // Pager details are set only for pageable clients.
                   if (client.canBePaged())
                     wo.setPagerInfo(client.pageAddress(), client.pagePort(),
                        client.getWubPort());

                   wo.dpnDomain(client.getDescription());
                   wo.scheduledTime(se.startTime());
                   wo.groupName(group.getDescription());

                      if ( rp != null )
                         wo.retentionPolicyName(rp.name());
                   // Zero for plugin 1008.
                   wo.setEffectiveExpiration(expiration);
                  
                      // Dd Only Mode Check
                   try {
                        // The dd-only check sees the chosen dataset, not this plugin's copy;
                        // failures are only logged.
                        getCRService().ddOnlyModeCheck( snapset, pii, wo );
                   } catch (Exception e) {
                	   MCException.logException(e);
                   }
                   
                    try {
                         boolean bCanceled = false;
                         // vCD vApp plugins need an available proxy. When none is found, the work
                         // order gets status 52 with the search reasons but is still queued.
                         if (PluginKind.isVcdVappPlugin(iPluginNumber)) {
                             VcdVappProxyChooser proxyChooser = new VcdVappProxyChooser(woq.getScheduler());
                             if (!proxyChooser.isproxyAvailableForBackup(proxyFoundStatus)) {

                                 XMLEventData eData = new XMLEventData();
                                 eData.setAttribute("client", client.getDisplayNodeName());
                                 eData.setAttribute("error", "No proxy found to backup vCD vApp");
                                 eData.setAttribute("proxyNotFound", MCXmlUtils.toString(proxyFoundStatus.getReasons().getDocumentElement()), "xml");

                                 EventSource eSrc = new EventSource(DPNUtils.getRealMCSName(), this
                                     .getClass().getName());
                                 log.fine(" Adhoc backup cannot be done because no proxy could be found for processing vCD vApp backups.");
                                 wo.setStatus(52);
                                 wo.setProxyFoundStatus(proxyFoundStatus);
                             }
                         }
                      // Applies to image plugins on clients that are not a proxy image backup. If
                      // the group run was cancelled, setup and the proxy search are skipped and
                      // only the display name is set; otherwise options are set up and a proxy is
                      // searched for.
                      if ( PluginKind.isVcbImagePlugin( iPluginNumber ) &&
                            !client.queryIsProxyImageBackup( iPluginNumber ) ){  
                        try {
                            if( !woq.isGroupBackupCanceled(WID)) {
                               getVmwareService().setupWorkorderOptions(iPluginNumber, 
                                  client, wo);
                            } else {
                               bCanceled = true;
                               wo.setDisplayNodeName(client.getDisplayNodeName());
                            }

                           // Check for proxy
                           if( !bCanceled ) {
                              
                              proxyFoundStatus = getCRService().
                                 isProxyAvailableForVmBackup(client,
                                         wo.getTargetVm(), 
                                         client.getID(),
                                         group.getID(),
                                         iPluginNumber);
                              // Only VMs without a proxy raise the event and the NO_PROXY state; a
                              // non-VM client counts as found.
                              if (client.getIsVm() && !proxyFoundStatus.getFound()) {
                                 publishEvent(group, client, ACT_NO_PROXY_FOR_VM_BACKUP, proxyFoundStatus.getReasons());
                                  isProxyFound = false;
                                  state.add(StateEnum.NO_PROXY);
                              } else {
                                  isProxyFound = true;
                              }
                           }
                        }
                        catch (NullVmMorException e) {
                           // Each known VMware failure publishes its own event and records a state
                           // that the status chain below reads; other failures are only logged.
                           publishEvent(group, client, VM_NULL_VM_MOR);
                           state.add(StateEnum.NO_VM);
                        }
                        catch (DuplicateVmTargetsException e) {
                           publishEvent(group, client, ACT_DUPLICATE_VM_TARGETS);
                           state.add(StateEnum.DUPLICATE_VM_TARGETS);
                        }
                        catch (InsufficientVcUserPermissionException e) {
                           publishEvent(group, client, ACT_VC_INSUFFICIENT_PERMISSION);
                           state.add(StateEnum.INSUFFICIENT_VC_PERMISSION);
                        }
                        catch (Exception e) {
                      	  MCException.logException(e);
                        }                        
                      }

                      // Any dataset validation result other than 1 becomes the work order's
                      // status.
                      int iValidateDatasetStatus = DatasetUtils.validateBackupDataset(snapsetCopy,pii.getPIDNumberAsInt(),pii.getVersion());
                      if( iValidateDatasetStatus != 1) {
                      wo.setStatus(iValidateDatasetStatus);
                      }
                     
                      if (doTrace) {
                         log.fine("Add Work to WOQ - CID = "
                            + client.getID() + "  WID = "
                            + WID);
                      }

                      // Proxy image backups are flagged so that a proxy client can be given status
                      // 46 below.
                      if (client.queryIsProxyImageBackup(intPluginNumber)) {
                          state.add(StateEnum.CANNOT_BACKUP_PROXY_IMAGE);
                      }
                      
                      // Setup the capable proxy list in the work order to be used as weak-affinity
                      // as this is a client backup
                      if (client.getIsVm() && wo.getActionCode() != 4 &&
                          !wo.isProxySelectedByUser() && !PluginKind.isVcbImageFlrPlugin(iPluginNumber) &&
                          !PluginKind.isVcbImageIrPlugin(iPluginNumber) && !PluginKind.isVcdVappPlugin(iPluginNumber)) {
                         // VMs get the best-matching proxies as weak affinity, except for action
                         // code 4, user-selected proxies, and the Flr, Ir and vCD vApp plugins. An
                         // empty list gives 60, and an IllegalArgumentException gives 58.
                         try {
                            wo.setCapableProxyCidList(
                                  ProxySelectionUtils.getBestMatchingProxies( 
                                        group.getVcCid(), client.getID(), group.getID()));
                            
                            // Only an empty list gives 60 here; a null list is left to the chain
                            // for VMs without a found proxy.
                            if ( wo.getCapableProxyCidList() != null && wo.getCapableProxyCidList().isEmpty() ) {
                               wo.setStatus(60);
                            }
                         }
                         catch ( IllegalArgumentException e ) {
                            wo.setStatus(58);
                            MCException.logException(e);
                         }
                      }
                      // Exchange plugin versions flagged by isExchangeClientUnsupported get 65,
                      // and versions flagged for secure mode get 68.
                      if (DatasetUtils.isExchangeClientUnsupported(pii,snapsetCopy)) {
                          log.warning("This is an unsupported version of the Exchange client running a multistream, by-target backup to DataDomain\n");
                          wo.setStatus(65);
                      }
                       if (DatasetUtils.isClientUnsupportedForSecureMode(pii.getVersion())) {
                          wo.setStatus(68);
                       }

                     // isProxyFound is true only after a successful image-plugin proxy search, so
                     // every other VM work order goes through this chain. The first match in the
                     // order NO_VM, missing proxy list, NO_PROXY, duplicate targets, permissions
                     // sets the status. Example: a VM whose image search found no proxy but which
                     // has capable proxies gets 45.
                     if (client.getIsVm() && !isProxyFound) {
                         if (state.contains(StateEnum.NO_VM)) {
                             wo.setStatus(42);
                         } else if (wo.getCapableProxyCidList() == null || wo.getCapableProxyCidList().isEmpty()) {
                             wo.setStatus(60);
                         } else if (state.contains(StateEnum.NO_PROXY)) {
                             wo.setStatus(45);
                         } else if (state.contains(StateEnum.DUPLICATE_VM_TARGETS)) {
                             wo.setStatus(48);
                         } else if (state.contains(StateEnum.INSUFFICIENT_VC_PERMISSION)) {
                             wo.setStatus(67);
                         }

                      } else if (client.getIsProxy() && state.contains(StateEnum.CANNOT_BACKUP_PROXY_IMAGE)) {
                          wo.setStatus(46);
                      }
                      
                      // Queued with false; the placeholder below is queued with true.
                      woq.addWork(wo,false);                      
                      newWorkOrderPosted = true;
                      
                   } catch (Exception e) {
                	  MCException.logException(e);
                      log.warning("ScheduledEventHandler: Unable to submit work order" + e);
                   }
                   
                } else { //Snapup not allowed so setup a workorder to communicate this disability to the GUI
                   // A disallowed snapup still leaves a trace: the plugin is remembered for the
                   // placeholder and SCHEDULED_BACKUP_PLUGIN_REJECTED is published.
                   disabledPlugin = intPluginNumber.intValue();
                   log.fine("ScheduledEventHandler: client "+client.getNodeName()+" Plugin is disabled:"+intPluginNumber.toString());    
                   publishEvent(group, client, SCHEDULED_BACKUP_PLUGIN_REJECTED);
                }//snapup allowed
             } else { // the plugin is not supported by the dataset
                // differentiate between client agent and others
                if (!PluginKind.isClientAgent(iPluginNumber)) 
                   log.fine(" ***  Snapset has no target for the client Plugin="+intPluginNumber.toString()+" ***");
             }//snapset has pid         
          }//end iterate over the clients plugins
       }//end if found client
       // Runs when no plugin work order was posted. That happens when no plugin matched, the
       // policy expired, snapups were refused, every submission failed, or the client was skipped
       // above and showClientWorkorder allows placeholders.
       if ((!newWorkOrderPosted) && (showWorkorder)) { 
          // generate a workorder for the work orders display so the end user at
          // least has feedback on what's going on

          long lWindow1Hour = se.startTime() + (1000*3600);         
          // The window ends one hour after the start: a start of 1,000,000 ms gives 3,601,000 ms
          // for both end-start and end.
          Snapset snapsetCopy = new Snapset(snapset);          

          String PID = " ";  //DO CONSTANT
          String pidDescription = PID;
          
          // With a refused plugin, the PID becomes NODATA and the description names that plugin.
          // Otherwise both are a single space, and the plugin number is 0 either way.
          if (disabledPlugin != 0) {
             PID = " NODATA ";
             pidDescription = client.getPluginInfo(disabledPlugin).getDescription();
          }         
          
          String targetCid = client.getID();

          WorkOrder wo = new WorkOrder(2, 
                     client.getID(),PID,pidDescription, 0, WID, 
                     group.priority(), 0, 
                     se.startTime(),lWindow1Hour,lWindow1Hour, 
                     snapsetCopy, client.getNodeName(),
                     client.getOS_TYPE(),
                     group.getID(),
                     group.getFullyQualifiedName(),
                     targetCid);

                  wo.setScheduleInfo(se.getID(), schedule.getName());
                  // Retention is computed with NONE tags only to name the policy on the
                  // placeholder; no expiration is set.
                  RetentionTags retentionTags = new RetentionTags(RetentionTypeEnum.NONE);

                  RetentionPolicy rp = rps.enforceMinimalPolicy(new Date(se
                        .startTime()), grpPolicy, retentionTags);
                  String clientPolicyID = client.getPolicyID();
                  // Same client policy override as for real work orders, and marked as such.
                  if (client.RPOverride() && (null != clientPolicyID)) {
                     rp = rps.enforceMinimalPolicy(new Date(se.startTime()),
                                                   rps.getIndirect(clientPolicyID), 
                                                   retentionTags);
                     wo.setRetentionOverride(true);
                  }
                  wo.setRetentionPolicyInfo(rp.getId(), rp.getName());
                  wo.setOvertime(client.getOvertimeOption(), lWindow1Hour, lWindow1Hour);

             wo.dpnDomain(client.getDescription());
             wo.scheduledTime(se.startTime());
             wo.groupName(group.getDescription());
             wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));
             // For VM to use to display retired client if it is.
             if(client.getIsVm())
             {
                // VMs carry their display name so that a retired client can be shown.
                wo.setDisplayNodeName(client.getDisplayNodeName());
             }
             try {
                // Placeholder status order: a disabled client or container first, then a refused
                // plugin, then an expired policy, otherwise 34. Clients that are neither agentless
                // nor registered get 51.
                if (client.canBeAgentLess() || client.registered()) {
                   if (!client.isEnabled() || hleClientDisabled) {
                      wo.setStatus(37);
                   } else if (disabledPlugin != 0) {
                      wo.setStatus(38);
                   } else if (expiredRet) {
                      wo.setStatus(44);
                   } else {
                      wo.setStatus(34);
                   }
                } else {
                   wo.setStatus(51);
                }
                woq.addWork(wo, true);
             }
             catch (Exception e) {
                log.fine("Error in Scheduled backup request:  \n" + e);
           	  MCException.logException(e);
             }
       }
   }
   
   /**
    * Posts one replication work order for the whole group, using plugin 1008 and an unassigned
    * client. The dataset copy gets the group's encryption and, when num_members_per_workorder is
    * -1, is extended by ReplUtils.translateForWorkorder with the replication group's members,
    * policy and destination. The group policy is used as is, without enforceMinimalPolicy. Any
    * failure, such as a missing replication group, is logged and nothing is posted.
    */
   private void handleGroupReplicate(Group group, RetentionPolicy grpPolicy, String WID, 
         Snapset grpSnapset, Schedule schedule, ScheduleEvent se, Calendar cStart, 
         EnumSet<StateEnum> state, boolean expiredRet) 
   {
      try
      {
      ReplGroupDescriptor gd = McsServiceUtil.getInstance().getReplicationService().getReplGroup( group.getID() );
      ReplDestServerDescriptor replDest = McsServiceUtil.getInstance().getReplicationService().getReplDestServer( gd.getReplDestServerID() );
      // The remote login check runs before the work order is built; a failed login gives status 66
      // below.
      AppStatus remoteLoginStatus = McsServiceUtil.getInstance().getReplicationService().verifyRemoteLogin(replDest);

      boolean newWorkOrderPosted = false;
      boolean bRetentionOverride = false;
      boolean bDatasetOverride = false;
      
      Snapset snapsetCopy = new Snapset(grpSnapset);

      // Replicate uses the client plugin.
      int iPluginNumber = 1008;
      // Plugin info comes from the catalog build for 1008, not from any client.
      PluginBuild pb = PluginCatalogStore.getInstance()
            .get(
                  1008);
      PluginInfo pii = new PluginInfo(pb);
      String PID = pii.getPluginKind();

      RetentionPolicy rp = grpPolicy;
      
      SnapFlag sfEncryption =
         new SnapFlag(iPluginNumber, "string", "encrypt",
                      group.getEncryptionMethod().getValue());
      sfEncryption.setFlagID("99998");

      // make sure that we don't clobber previously set encrypt
      // snapup (i.e. retry broken snapups in decrypt mode)
      // n.b. specific snapflags trump spol/group flags
      if (!snapsetCopy.containsFlagForPlugin("encrypt", iPluginNumber)) {
         snapsetCopy.update(sfEncryption);
      }
      
      List<String> targetList = new ArrayList<String>();
      
      // -1 is both the default and the value that triggers dataset expansion. Any other setting
      // leaves the dataset as the group defined it, apart from the encryption flag.
      int numMembersPerWorkorder = McsServiceUtil.getInstance().getMCSPreferencesService().getInt(REPL_PATH, "num_members_per_workorder", -1);
      if (numMembersPerWorkorder == -1)
      {
    	 // No per-workorder member count set: expand the dataset with the group members
    	  SnapsetDescriptor sd = snapsetCopy.getSnapsetDescriptor();
    	  String rpId = gd.getRetPolId();
    	  RetentionPolicyDescriptor rpd = McsServiceUtil.getInstance().getClientRegistryService().getRetentionPolicyDescriptor(gd.getRetPolId());
    	  // Members come from the replication service's view of the group, not from
    	  // group.members().
    	  List<GroupMemberDescriptor> members = McsServiceUtil.getInstance().getReplicationService().getReplGroupMembers( gd.getId() );
    	  ReplUtils.getPrioritzedMembers(members);
                  SnapsetDescriptor translatedDataset =
                        ReplUtils.translateForWorkorder(sd, rpd,
                                                        members,
                        replDest,
                        McsServiceUtil.getInstance().
                        getReplicationService().
                        isReplicateIntenalAccount(gd.getReplDestServerID()),
                        group.isAllClients());

    	  // The translated descriptor is merged into the copy after the encryption flag was added.
    	  snapsetCopy.update(translatedDataset);
      }
      
      String targetCid = "";
      
      // Action code 13 with client TO_BE_ASSIGNED and empty node and OS fields. Below, the server
      // is reset to 0 and the destination host is recorded.
      WorkOrder wo = new WorkOrder(13, "TO_BE_ASSIGNED", PID,pii.getDescription(), 
                                   iPluginNumber, WID, group.priority(), 0, 
                                   se.startTime(), se.getEndStartTime(), se.getEndTime(), 
                                   snapsetCopy, "", "", group.getID(),
                                   group.getFullyQualifiedName(),
                                   targetCid,
                                   pii.getCustomActionTag());
      if (DatasetUtils.isClientUnsupportedForSecureMode(pii.getVersion())) {
          wo.setStatus(68);
      }
      wo.setScheduleInfo(se.getID(), schedule.getName());
      wo.setRetentionPolicyInfo(rp.getId(), rp.getName());
      wo.getStatus().setTimeZone(schedule.getTimezone());
      wo.setDatasetOverride(bDatasetOverride);
      wo.setRetentionOverride(bRetentionOverride);
      //Reset the server to 0
      wo.setServer("0");
      
      wo.setReplDestHostname( replDest.getHost() );
      
      
      // The end-start and end times are written straight into the status as well as being passed
      // to the constructor.
      wo.getStatus().endStartTime = se.getEndStartTime();
      wo.getStatus().endTime = se.getEndTime();
      wo.dpnDomain("/");
      wo.scheduledTime(se.startTime());
      wo.groupName(group.getDescription());
      wo.retentionPolicyName(rp.name());
      
      try
      {
          // The status calls run in order: dataset validation, then the expired policy (44), then
          // the failed remote login (66).
          int iValidateDatasetStatus = DatasetUtils.validateBackupDataset(snapsetCopy,pii.getPIDNumberAsInt(),pii.getVersion());
          if( iValidateDatasetStatus != 1) 
          {
              wo.setStatus(iValidateDatasetStatus);
          }
          if(expiredRet) 
          {
              wo.setStatus(44);
          }
          if (!remoteLoginStatus.isSuccessful())
          {
             wo.setStatus(66);
          }
          
          woq.addWork(wo,false);                      
          newWorkOrderPosted = true;
      }
      catch (Exception e)
      {
         log.warning("ScheduledEventHandler: Unable to submit work order" + e);
		  MCException.logException(e);
      }
      }
      catch (Exception e)
      {
    	  MCException.logException(e);
      }
   }

   private void handleGroupValidate(Group group, String WID, Snapset grpSnapset, 
      Schedule schedule, ScheduleEvent se){
	   
      // Validation requests run under a principal built from the cached root credentials, with the
      // MCS product and the ROOT role.
      LoginPrincipal lp = new LoginPrincipal(
            RootPasswordCache.getInstance().getUsername(),
            "/", RootPasswordCache.getInstance().getPassword());
      lp.setProduct(ProductEnum.MCS);
      lp.setRole(AvmgrPrivilege.ROOT.name());
       
      log.fine("VM Backup Validation - handle start");

      //backup and validation are different use cases
      //They show up on "backups" and "validations" tabs on GUI
      //Validation work orders get their own WID.
      String wid = WorkOrder.newWID(group.getDescription());
      
      // For client type groups...
      for (GroupMember grpMbr : group.members()) {
         Client client = this.cs.get(grpMbr.getCID());
         // A failure while listing a container's children skips that container; the other members
         // continue.
         if( client instanceof HleClient)
         {
            try {
            Vector<ClientDescriptor> children =
                  getCRService().getClientsUnderContainerClient((HleClientDescriptor)
                        getCRService().getClientDescriptor(client.getID()));
            
               for(ClientDescriptor cd : children) 
               {
                  // Each child is validated with the container passed along, so the container's
                  // group-member record supplies the dataset override.
                  handleValidate(group,cs.get(cd),(HleClient)client, WID,wid, grpSnapset, schedule, se, lp);
               }
            } catch(Exception ex)
            {
               log.log(Level.SEVERE, ex.getMessage(), ex);
               continue;
            }
         }
         else
         {
            handleValidate(group,client,null,WID,wid, grpSnapset, schedule, se, lp);
         }
      }//end group iteration
   }
   
   /**
    * For each plugin of the client, builds a dataset with encrypt, validate, path and labelnum
    * flags, then either submits a validation request or posts a failure work order. When the last
    * backup cannot be found, or the request is refused, a work order with action code 61 and the
    * mapped status is posted; an accepted request posts nothing here. Each plugin's errors are
    * logged without stopping the others.
    */
   private void handleValidate(Group group, Client client,
                               HleClient hle,
      String sWID, String gWID, Snapset grpSnapset, Schedule schedule, 
       ScheduleEvent se, LoginPrincipal lp) {
       
       if(group == null || client == null ) {
           return;
       }
         
      // Declared outside the plugin loop, so after one plugin sets 56, the later plugins also skip
      // validateRequest and post failure work orders.
      int woConstant = 20;
      
      ClientDescriptor clientD = getCRService().getClientDescriptor(client.getID());
         
      Integer[] iaPluginNumbers = client.getPluginNumbers();
      for (Integer intPluginNumber : iaPluginNumbers) {
         try {         
            // Will fill this out based on the information available to the client
            String backupLabelNum = null;
            
            Snapset snapset = new Snapset(grpSnapset);
            GroupMember gm = gs.getGroupMember(group.getID(), hle != null ? hle.getID() : clientD.getID());
            
            String overrideId = gm.getDatasetId();
            
            if(overrideId != null && !overrideId.isEmpty()){
                // Use override id
                snapset = this.sss.getIndirect(overrideId);
            }
            
            // Existing encrypt and validate flags in the dataset are kept; only missing ones are
            // added, using the group's encryption method and true.
            if (!snapset.containsFlagForPlugin("encrypt", intPluginNumber)) {
               SnapFlag sfEncryption =
                     new SnapFlag(intPluginNumber,
                                  "string", 
                                  "encrypt", 
                                  group.getEncryptionMethod().getValue());
               sfEncryption.setFlagID("99998");
               snapset.update(sfEncryption);
            }

            if (!snapset.containsFlagForPlugin("validate", intPluginNumber)) {
               SnapFlag sfValidate = new SnapFlag(intPluginNumber,
                     "bool", 
                     "validate", 
                     "true");
               sfValidate.setFlagID("99998");
               snapset.update( sfValidate );
            }

            // The path flag is set every time, unlike encrypt and validate, and carries the
            // client's fully qualified name.
            SnapFlag flag = new SnapFlag( intPluginNumber,
                                          "string",
                                          "path" ,
                                          clientD.getFqName() );
            flag.setFlagID("99998");
            snapset.update( flag);

            // Searches for the last backup with action code 2 or 1 and a success or
            // partial-success status. Only a full success supplies the label number; otherwise
            // labelnum stays null and status 56 is used.
            WOLog lastBackup =  MCDataTapFactory.getDataSourceAccessor().getLastSnapup(
                  client.getID(), intPluginNumber,
                  new int[] {2, 1},
                  new int[] {ACT_SUCCESS, ACT_PARTIAL_SUCCESS});
            
            if (lastBackup != null && lastBackup.getStatusEventCode() == ACT_SUCCESS) {
               backupLabelNum = lastBackup.getLabelnum();
            } else {
				log.warning("VM Backup Validation - Cannot locate the last successful backup.");
               woConstant = 56;
            }

            flag = new SnapFlag( intPluginNumber,
                  "string", 
                  "labelnum", 
                  backupLabelNum);
            flag.setFlagID("99998");
            snapset.update( flag);

            SnapsetDescriptor sd = snapset.getSnapsetDescriptor();

            
            boolean isGenerateWO = false;
            
            if(woConstant == 20) {
               // A return code of -1 means refusal: the attached event is published and mapped to
               // a work-order status, or 22 is used when there is no event.
               JobRequestResult result = getCRService().validateRequest(client.getID(), 
                                                        se.getID(), group.getID(),
                                                        intPluginNumber, backupLabelNum, sd,
                                                        lp, gWID);
               if (result.getRetCode() == -1) {
                  if (result.getEvent() != null) {
                     publishEvent(group, client, result.getEvent().getEventCode());
                     woConstant = WOConstants.getWOCodeStatus(result.getEvent().getEventCode());
                     isGenerateWO = true;
                  } else {
                     woConstant = 22;
                     isGenerateWO = true;
                  }
               } else {
                  log.fine("Job returns code: " + result.getRetCode()); 
               }
           } else {
              isGenerateWO = true;
           }
                            
           if(isGenerateWO) {
              PluginInfo pii = client.getPluginInfo(intPluginNumber);            
               WorkOrder wo = new WorkOrder(61, 
                     client.getID(),pii.getPluginKind(),pii.getDescription(), 
                     intPluginNumber, sWID, 
                     group.priority(), 0, 
                     se.startTime(), se.getEndStartTime(), se.getEndTime(), 
                     snapset, client.getNodeName(),
                     client.getOS_TYPE(),
                     group.getID(),
                     group.getFullyQualifiedName(),
                     client.getID(),
                     pii.getCustomActionTag());

               // setStatus(68) is followed by setStatus(woConstant), which runs for every work
               // order posted here.
               if (DatasetUtils.isClientUnsupportedForSecureMode(pii.getVersion())) {
                   wo.setStatus(68);
                }

               wo.setStatus(woConstant);

               wo.setScheduleInfo(se.getID(), schedule.getName());
               wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));

               // The server is reset to 0, as for replication work orders.
               wo.setServer("0");
               
               // Setup the capable proxy list in the work order to be used as weak-affinity
               // as this is a client backup
               if (client.getIsVm() && wo.getActionCode() != 4 &&
                     !wo.isProxySelectedByUser() && !PluginKind.isVcbImageFlrPlugin(intPluginNumber) &&
                     !PluginKind.isVcbImageIrPlugin(intPluginNumber) && !PluginKind.isVcdVappPlugin(intPluginNumber)) {
                  // Same weak-affinity proxy rule as in doBackup, except that a null list also
                  // gives 60 here.
                  try {
                     wo.setCapableProxyCidList(
                           ProxySelectionUtils.getBestMatchingProxies( 
                                 group.getVcCid(), client.getID(), group.getID()));
                     if ( wo.getCapableProxyCidList() == null || wo.getCapableProxyCidList().isEmpty() ) {
                        wo.setStatus(60);
                     }
                  }
                  catch ( IllegalArgumentException e ) {
                     wo.setStatus(58);
             	  MCException.logException(e);
                  }
               }
              
               // Queued with false, like ordinary plugin work orders.
               woq.addWork(wo, false);
           }
         } catch (Exception e) {
        	MCException.logException(e);
         }
      }
   }
 
}
