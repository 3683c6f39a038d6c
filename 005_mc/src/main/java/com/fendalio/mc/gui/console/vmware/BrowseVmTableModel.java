package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceLocationInfo;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Table model listing virtual machines under a tree node; vms already registered as clients or
 * matching a known node IP address are shown disabled with a reason.
 */
@SuppressWarnings("serial")
public class BrowseVmTableModel extends MCSortTableModel
{
   
   /**
    * Column count; the seven indices below must stay in the range 0 to 6 and match the entries set
    * in myInit.
    */
   private static final int CNT = 7;
   
   public static final int NAME         = 0;
   public static final int GUEST_OS     = 1;
   public static final int SERVER       = 2;
   public static final int FOLDER       = 3;
   public static final int TEMPLATE     = 4;
   public static final int POWEREDON    = 5;
   public static final int CHANGE_BLOCK = 6;
   
   private Logger logger = Logger.getLogger(getClass().getName());

   private boolean hostsAndClustersView;
   
   private boolean excludeKnown = true;
   
   /**
    * Constructor
    * 
    * @param n - node
    * @param vcDomain - fully qualified vc name (used when no node set)
    * @param hostsAndClustersView - true for hosts and clusters view, false for vms view
    * @param bInclusive - true if getting list of all children virtual machines (not just immediate descendants).
    * @param excludeKnown - true to disable vms that are already clients or nodes
    */
   public BrowseVmTableModel(VmwareTreeNode n, String vcDomain, boolean hostsAndClustersView, boolean bInclusive, 
           boolean excludeKnown)
   {
      this.hostsAndClustersView = hostsAndClustersView;
      this.excludeKnown = excludeKnown;
      myInit(n);
      if (vcDomain != null) {
         populateTable(n, vcDomain, bInclusive);
      }
   }
   
   /**
    * Sets up the column names and types
    * @param n
    */
   private void myInit(VmwareTreeNode n)
   {
      colNames = new String[CNT];
      colTypes = new Class[CNT];
      // The leading newline produces two-line headers that line up with "Powered\nOn" and
      // "Changed\nBlock".
      colNames[NAME] = "\nName"; 
      colTypes[NAME] = VmNameType.class;
      colNames[GUEST_OS] = "\nGuest OS";
      colTypes[GUEST_OS] = String.class;
      colNames[SERVER] = "\nServer";
      colTypes[SERVER] = String.class;
      // Entries are filled by index, not in order; index 3 (Location) is set after 4 and 5.
      colNames[TEMPLATE] = "\nTemplate";
      colTypes[TEMPLATE] = Boolean.class;
      colNames[POWEREDON] = "Powered\nOn";
      colTypes[POWEREDON] = Boolean.class;
      colNames[FOLDER] = "\nLocation";
      colTypes[FOLDER] = String.class;
      colNames[CHANGE_BLOCK] = "Changed\nBlock";
      colTypes[CHANGE_BLOCK] = Integer.class;
   }
 
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public Object getValueAt(int row, int col)
   {
      VmwareMorDescriptor n = (VmwareMorDescriptor) data.get(row);
      switch (col) {
         case NAME:
            return n.getName();
         case GUEST_OS:
            return n.getGuestOs();
         case SERVER:
            return n.getEsxServer();
         case TEMPLATE:
            return n.getTemplate();
         case POWEREDON:
            return n.getPoweredOn();
         case CHANGE_BLOCK:
            // The value is -1 for templates, 1 when change tracking is enabled and 0 otherwise,
            // matching the Integer column type.
            return n.getTemplate() ? -1 : (n.getChangeTrackingEnabled() ? 1 : 0);
         case FOLDER:
            // if hosts and clusters view
            // we need to know which inventory path to display
            return hostsAndClustersView ? n.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER)
                                        : n.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
      }

      return "";
   }
   
   /**
    * Populate the table with the vm's relative to aNode
    * 
    * @param aNode
    * @param aVcFQN
    * @param bInclusive
    */
   public void populateTable(VmwareTreeNode aNode, String aVcFQN, boolean bInclusive)
   {
      try {
         data.removeAllElements();

         if (aNode == null)
            return;
         
         // get the path for the inventory
         String path = "/";
         if (aNode.getMor() != null) {
            path = getMorInventoryPath(aNode,
                                       hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER
                                                            : VMwareViewTypeEnum.VM_TEMPLATE,
                                       false);
         }

         long startTime = System.currentTimeMillis();
         
         // get the virtual machines relative to aNode
         ArrayList<VmwareMorDescriptor> virtualMachinesList = Proxy.getVmwareInstance().getVirtualMachinesAtPath(
                 aVcFQN, path, bInclusive, hostsAndClustersView);
         
         long elapsedTime = System.currentTimeMillis() - startTime;
         StringBuffer dBuf = new StringBuffer();
         dBuf.append("Time to get virtual machines (inclusive:"+bInclusive+")"
                  + " path: " + path
                  + " vCenter: " + aVcFQN
                  + " hostsClusterView: " + hostsAndClustersView
                  + " ");
         dBuf.append(elapsedTime);
         dBuf.append(" ms");
         logger.info(dBuf.toString());

         // do we have any virtual machines
         if (virtualMachinesList != null && virtualMachinesList.isEmpty() == false)
         {
            if ( excludeKnown ) {
               // get the list of client for this policy or for dpn if policy is null
               ArrayList<String> clientUuids = Proxy.getClientInstance().getVmClientInstanceUuids(
                  aNode.rootIsDPN() ? "/" : aNode.getDisplayName() );

               // get the ip addresses of the known nodes
               Set<String> nodesSet = getNodesSet();

               // as we find virtual machines that match our clients,
               // set them to render disabled with why message
               Iterator<VmwareMorDescriptor> vmIter = virtualMachinesList.iterator(); 
               while ( vmIter.hasNext() ) {
                  VmwareMorDescriptor mor = vmIter.next();
                  String anInstanceUuid = mor.getInstanceUuid();
                  // A vm can be disabled twice, once as a client and once as a node; the node
                  // check runs second, so its reason overwrites the client reason.
                  if (clientUuids.contains(anInstanceUuid)) {
                     mor.setRenderDisabled(true);
                     mor.setWhyRenderDisabled("The vm is already a client.");
                  }
                  checkForAVENodes(nodesSet, mor);
               }
            }

            data.addAll(virtualMachinesList);
         }

         fireTableDataChanged();
      }
      catch (Exception e)
      {
         MCException.logException(e);
      }
   }
   
   public void setHostsAndClustersView(boolean b)
   {
      hostsAndClustersView = b;
   }
   
   public void setExcludeKnown(boolean b)
   {
      excludeKnown = b;
   }
   
   private Set<String> getNodesSet()
   {
      Set<String> retSet = new HashSet<String>();
      
      try {
         // get the external service locations
         Set<ExternalServiceLocationInfo> eslSet = Proxy.getMonitorInstance().getInfo();
         if ( eslSet != null && eslSet.size() > 0 ) {

            Object[] objArr = eslSet.toArray();
            
            // collect the ip addresses of the nodes
            for ( Object obj : objArr ) {
               ExternalServiceLocationInfo eslInfo = (ExternalServiceLocationInfo) obj;
               retSet.add(eslInfo.getIPAddress());
            }
         }
      }
      catch (Exception e) {
        MCException.logException(e);
      }
      
      return retSet;
   }

   /**
    * Checks if the vm is an AVE node, and if so, renders it disabled
    * 
    * @param avenodes - ip addresses of the known nodes
    * @param mor
    */
   private void checkForAVENodes(Set<String> avenodes, VmwareMorDescriptor mor)
   {
      // An empty set skips the check, so a monitor failure never disables any vm.
      if ( null != avenodes && 0 < avenodes.size() ) {
         if (avenodes.contains(mor.getGuestIpAddress())) {
            mor.setRenderDisabled(true);
            mor.setWhyRenderDisabled("Fendalio virtual edition node");
         }
      }
   }

   /**
    * Returns the inventory path of the BrowseVm tree node for the given view type.
    * 
    * @param aNode
    * @param aViewType
    * @param aInclusive
    * @return the inventory path, or null for an unknown view type
    */
   private String getMorInventoryPath(VmwareTreeNode aNode, VMwareViewTypeEnum aViewType, boolean aInclusive)
   {
      String path = null;
      
      switch (aViewType) {
         case HOST_CLUSTER:
            path = aNode.getMor().getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
            
            // A Datacenter path is extended with its host folder name so the query starts inside
            // that folder and not at the datacenter object.
            if (aNode.getMor().getType().equals("Datacenter")) {
               path += aNode.getMor().getHostFolderName();
            }
            
            // hosts and clusters
            // the inventory path is the path up to and excluding the host/compute/cluster
            else if (aNode.getMor().getType().equals("ComputeResource") || 
                  aNode.getMor().getType().equals("ClusterComputeResource"))
            {
               // A compute resource or cluster maps to its "Resources" child, so vms are fetched
               // from its root resource pool.
               path += "Resources";
            }
            else if (aNode.getMor().getType().equals("HostSystem") && aInclusive) {
               // drop the duplicated host name and fetch from the host's Resources
               String hsStr = aNode.getName() + "/" + aNode.getName();
               // replaceFirst treats hsStr as a regex, so a host name containing regex characters
               // can fail to match and the path is left unchanged; for example, "DC/host/h1/h1/"
               // becomes "DC/host/h1/Resources".
               path = path.replaceFirst(hsStr, aNode.getName()) + "Resources"; 
            }
            
            break;
            
         case VM_TEMPLATE:
            path = aNode.getMor().getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
            
            if (aNode.getMor().getType().equals("Datacenter")) {
               path += aNode.getMor().getVmFolderName();
            }
            
            break;
      }
      
      // Returns null for any view type not handled in the switch.
      return path;
   }
}
