package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceLocationInfo;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Table model listing VMware containers (HLEs) below a tree node, with name and location columns;
 * containers that are already clients can be shown disabled.
 */
@SuppressWarnings("serial")
public class BrowseHleTableModel extends MCSortTableModel {
   
   /**
    * Column count; it must match the NAME and FOLDER indices and the arrays filled in myInit.
    */
   private static final int CNT = 2;
   
   public static final int NAME     = 0;
   public static final int FOLDER     = 1;
   
   private Logger logger = Logger.getLogger(getClass().getName());

   private boolean hostsAndClustersView;
   
   private boolean excludeKnown = true;
   
   /**
    * Constructor for HLE (hdscs) tree. In other words, vmw_vhostfolder, vmw_cluster, vmw_host, vmw_resource_pool
    * 
    * @param n - selected VM tree node for fetching the HLE (hdscs) list
    * @param vcDomain - selected VC domain, usually required for root which may not have mor yet
    * @param hostsAndClustersView - true for hosts and clusters view, false for vms view
    * @param bInclusive - true if fetch all inclusive
    */
   public BrowseHleTableModel(VmwareTreeNode n, String vcDomain, boolean hostsAndClustersView, boolean bInclusive)
   {
      this.hostsAndClustersView = hostsAndClustersView;
      myInit(n);
      populateTable(n, vcDomain, bInclusive);
   }

   /**
    * @param n - selected VM tree node for fetching the HLE (hdscs) list
    * @param vcDomain - selected VC domain, usually required for root which may not have mor yet
    * @param hostsAndClustersView - true for hosts and clusters view, false for vms view
    * @param bInclusive - true if fetch all inclusive
    * @param excludeKnown - true to disable containers that are already clients
    */
   public BrowseHleTableModel(VmwareTreeNode n, String vcDomain, boolean hostsAndClustersView, boolean bInclusive, 
           boolean excludeKnown)
   {
      this.hostsAndClustersView = hostsAndClustersView;
      this.excludeKnown = excludeKnown;
      myInit(n);
      // A null vcDomain leaves the table empty so it can be filled later through populateTable.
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
      colNames[0] = "Name";
      colTypes[0] = VmNameType.class;
      colNames[1] = "Location";
      colTypes[1] = String.class;
   }
   
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public Object getValueAt(int row, int col)
   {
      // Assumes every row holds a VmwareMorDescriptor, since populateTable only ever adds those.
      VmwareMorDescriptor n = (VmwareMorDescriptor) data.get(row);
      switch (col) {
         case NAME:
            return n.getName();
         case FOLDER:
            // if hosts and clusters view
            // we need to know which inventory path to display
            return hostsAndClustersView ? n.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER)
                                        : n.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
      }

      return "";
   }
   
   public void populateTable(VmwareTreeNode aNode, String aVcFQN, boolean bInclusive)
   {
      try {
         // Rows are cleared first, so a null node or an exception leaves an empty table rather
         // than stale rows.
         data.removeAllElements();

         if (aNode == null)
            return;
         
         // get the path for the inventory
         String path;
         path = aNode.getDomain();
         
         // truncate root/vcFQname 
         String vcPath = "Root/" + PolicyIdentifier.extractNameFromFqName(aVcFQN);
         // Assumes the node domain starts with "Root/<vc name>"; for example, "Root/vc1/DC1/"
         // minus "Root/vc1" leaves "/DC1/", and an empty remainder means the node is the vCenter
         // itself.
         path = path.substring(vcPath.length(), path.length());
         
         // check if this is a VC or a DC path
         if (path.equals("")) {
            path = "/";
         }
         else {
            // hosts clusters or vms?
            path = aNode.getDomain();
            
            // a host under a compute resource adds its own name to the path
            if (null != aNode.getMor()) {
               VmwareMorDescriptor vmd = aNode.getMor();
               if (vmd.getType().equals("HostSystem") && aNode.getIsComputeResource()) {
                  // A host under a compute resource appends its name with no trailing slash,
                  // unlike the Datacenter case below.
                  path += aNode.getName();
               }
               else if (vmd.getType().equals("Datacenter")) {
                  if (hostsAndClustersView) {
                     path += vmd.getHostFolderName() + "/";
                  }
                  else {
                     path += vmd.getVmFolderName() + "/";
                  }
               }
            }
            
            // now remove the DC name (always unique within VC)
            Pattern pattern = Pattern.compile("^(Root/\\S+?/.+?/)(.*)$");
            Matcher m = pattern.matcher(path);
            if (m.matches()) {
               path = m.group(2);
            }
            else {
               path = null;
            }
            
            // we're at the root
            if (null == path || path.equals("")) {
               path = "/";
            }
         }
         
         long startTime = System.currentTimeMillis();

         // get the HLEs
         ArrayList<VmwareMorDescriptor> hleList = Proxy.getVmwareInstance().getVmContainersAtPath(
                 aVcFQN, path, bInclusive, hostsAndClustersView);

         long elapsedTime = System.currentTimeMillis() - startTime;
         StringBuffer dBuf = new StringBuffer();
         dBuf.append("Time to get HLE (inclusive:"+bInclusive+")"
                  + " path: " + path
                  + " vCenter: " + aVcFQN
                  + " hostsClusterView: " + hostsAndClustersView
                  + " ");
         dBuf.append(elapsedTime);
         dBuf.append(" ms");
         logger.info(dBuf.toString());
         
         if (hleList != null && hleList.isEmpty() == false)
         {
            if ( excludeKnown ) {
               // get the list of client for this policy or for dpn if policy is null
               ArrayList<String> clientUuids = Proxy.getClientInstance().getContainerClientInstanceUuids(
                  aNode.rootIsDPN() ? "/" : aNode.getDisplayName() );

               // get the ip addresses of the known nodes
               Set<String> nodesSet = getNodesSet();

               // as we find containers that match our clients,
               // set them to render disabled with why message
               Iterator<VmwareMorDescriptor> vmIter = hleList.iterator(); 
               while ( vmIter.hasNext() ) {
                  VmwareMorDescriptor mor = vmIter.next();
                  String anInstanceUuid = mor.getInstanceUuid();
                  // The match is on instance uuid, so a container is disabled only when its uuid
                  // is in the client list for this policy, or for "/" when the root is the DPN.
                  if (clientUuids.contains(anInstanceUuid))
                  {
                     mor.setRenderDisabled(true);
                     mor.setWhyRenderDisabled("The container is already a client.");
                  }
               }
            }

            data.addAll(hleList);
         }

         // Listeners are notified even when the fetch returns null or empty, so the view refreshes
         // to an empty table.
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
         // Any monitor failure is logged and produces an empty set, so no row is disabled because
         // of it.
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
}
