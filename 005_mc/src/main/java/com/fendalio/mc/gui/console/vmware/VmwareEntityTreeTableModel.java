/*
 * Builds the tree of VMware inventory entities below a node. It derives an inventory path from the
 * node and asks the VMware proxy service for the entities at that path. Hosts, clusters, pools and
 * vApps (the "HLE" entries) are then linked to each other by parent reference, and VMs are hung
 * under them. VMs that are already clients, or whose guest IP belongs to a monitored node, are
 * flagged so the cell renderer disables them. The pane calls updateModel to replace the whole tree
 * and calls buildTree directly when a node is expanded.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceLocationInfo;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.tree.DefaultTreeModel;

public class VmwareEntityTreeTableModel extends DefaultTreeModel
{
  private Logger logger = Logger.getLogger(getClass().getName());
  
  /**
   * These flags are read by buildTree. hostsAndClustersView picks the inventory path and the HLE
   * filtering, and excludeKnown turns on the marking of known VMs. recursiveProtectionEnabled is
   * set only by updateModel and keeps its value for later buildTree calls made on expansion.
   */
  private boolean hostsAndClustersView;
  private boolean excludeKnown = true;
  private boolean recursiveProtectionEnabled;
  
  public VmwareEntityTreeTableModel(VmwareTreeNode root)
  {
      super(root);
  }
  
  /**
   * Build a entity tree starting at the given node
   * @param aNode, starting node
   * @param aVcFQN, VirtualCenter FQN
   * @param bInclusive, is the browse at the bottom of the hierarchy
   */
  public VmwareTreeNode buildTree(VmwareTreeNode aNode, 
                                  String  aVcFQN,
                                  boolean bInclusive)
                                  throws Exception
  {
    VmwareTreeNode tmpRootNode = null;
    
    try 
    {
      // nothing to build if node is null
      if (aNode == null) {
        return tmpRootNode;
      }
      
      boolean browseEntity=false;
      
      String path = "";
      
      // A descriptor with a folder is browsed as it is and becomes the root itself. Otherwise the
      // path is the descriptor's inventory path in the current view, extended according to its
      // type. A node without a descriptor queries "/".
      if (aNode.getMor()!=null) {
        if (aNode.getMor().getFolder()!=null) {
          path = aNode.getMor().getFolder();
          browseEntity=true;
        } else if (hostsAndClustersView) {
          path = aNode.getMor().getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
          if (aNode.getMor().getType().equals("Datacenter")) {          
            if (bInclusive) {
              path += aNode.getMor().getHostFolderName();
            }
          } else if (aNode.getMor().getType().equals("ComputeResource") ||
                     aNode.getMor().getType().equals("ClusterComputeResource")) {
            path += "Resources";
          } else if (aNode.getMor().getType().equals("HostSystem") && bInclusive) {
            // For a host in inclusive mode, a doubled "name/name" is collapsed to "name" before
            // "Resources" is appended. For example, ".../esx1/esx1/" for host esx1 becomes
            // ".../esx1/Resources".
            String hsStr = aNode.getName() + "/" + aNode.getName();
            path = path.replaceFirst(hsStr, aNode.getName());
            path += "Resources";                  
          } 
        } else {
          path = aNode.getMor().getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
          if (aNode.getMor().getType().equals("Datacenter")) {          
            path += aNode.getMor().getVmFolderName();
          } 
        }
      } else { 
        path = "/";
      }
      
      // A folder-backed node is filled in place. Any other node is copied by createRootNode, so
      // the new children hang off a fresh root, which updateModel installs with setRoot.
      if (browseEntity) {
        tmpRootNode = aNode;
      } else {
        tmpRootNode = createRootNode(aNode); 
      }
      long startTime = System.currentTimeMillis();
      ArrayList<VmwareMorDescriptor> virtualMachinesList = null;
      HashMap<String,VmwareTreeNode> hleTreeNodes = new HashMap<String,VmwareTreeNode>();
      ArrayList<VmwareMorDescriptor> hleList = new ArrayList();
      // With a folder-backed node and recursive protection off, only VMs and vApps are fetched.
      // The HLE map stays empty, so every VM falls through to the root placement below.
      if (browseEntity && !recursiveProtectionEnabled) {
        virtualMachinesList=Proxy.getVmwareInstance().getVmVappsAtPath(aVcFQN, path, bInclusive, hostsAndClustersView);
      } else {
        // when browsing a virtual app, always use the hosts and clusters view
        boolean viewType=hostsAndClustersView;
        if (browseEntity) { 
        if (aNode.getMor().getType().equals("VirtualApp")) {
          viewType=true;
        }
        }
        HashMap<String, ArrayList<VmwareMorDescriptor>> entities = Proxy.getVmwareInstance().getVmwareEntitiesAtPath(aVcFQN, path, bInclusive, viewType);
        virtualMachinesList = entities.get("VM");
        // ESX host nodes keep the empty list, so no HLE entries are placed under a host. A map
        // without an "HLE" key leaves hleList null, which the checks below allow for.
        if (aNode.isEsxHost() == false) {
          hleList  = entities.get("HLE");
        }
        HashMap<String,VmwareMorDescriptor> clusters = new HashMap();
        ArrayList<VmwareMorDescriptor> vAppList = new ArrayList();
        if (hleList!=null) {
          Iterator<VmwareMorDescriptor> realHles = hleList.iterator();
          while (realHles.hasNext()) {
            VmwareMorDescriptor vmd = realHles.next();
            // In a non-inclusive hosts-and-clusters browse from a datacenter, pools and vApps are
            // dropped and clusters are recorded by ref. In every other case vApps move to vAppList
            // so they can be placed after the other HLE nodes. Removal goes through the iterator,
            // which keeps the loop valid.
            if ((bInclusive==false) && hostsAndClustersView && aNode.getMor()!=null && aNode.getMor().getType().equals("Datacenter")) {
              
              // starting at a datacenter in the hosts and clusters view, don't include vmware types
              // that are resource pools or vapps
              if (vmd.getType().equals("VirtualApp")||vmd.getType().equals("ResourcePool")) {
                realHles.remove();
                continue;
              } 
              
              // remember the clusters so their hosts are not shown at this level
              if (vmd.getType().equals("ClusterComputeResource")) {
                clusters.put(vmd.getRef(),vmd);
              } 
            } else {
              // move the virtual apps to their own list
              if (vmd.getType().equals("VirtualApp")) {
                realHles.remove();
                vAppList.add(vmd);
                continue;
              }   
            }        
          }
        }
        
        // vAppList is filled only from hleList, so whenever this condition holds, hleList is
        // non-null for the loop below.
        if (((hleList != null) && (!hleList.isEmpty())) || (!vAppList.isEmpty())) {
        
          for (VmwareMorDescriptor hle : hleList) {
            
            // don't show a host if its cluster parent is shown
            if ((!bInclusive) && hle.getType().equals("HostSystem") && clusters.containsKey(hle.getParent())) {
              continue;
            }
                
            VmwareTreeNode treeNode = new VmwareTreeNode(hle);
            hleTreeNodes.put(hle.getRef(),treeNode);
            
            if (hle.getType().equals("ClusterComputeResource")) {
              treeNode.setEnableBrowseContainer(false);
            }
          }
          
          // Each HLE node is linked under the node of its parent ref when that parent was also
          // fetched, and under the root otherwise. HashMap iteration order is unspecified, so
          // sibling order need not follow the fetched list.
          for (VmwareTreeNode treeNode : hleTreeNodes.values()) {
            // get the parent
            VmwareTreeNode parentNode = hleTreeNodes.get(treeNode.getMor().getParent());
            if (parentNode!=null) {
              addToTree(treeNode,parentNode);
            } else {
              addToTree(treeNode,tmpRootNode);
            }
          }
          
          // add the vapps under their parent and to the hle map
          for (VmwareMorDescriptor vapp : vAppList) {
            // Each vApp tries its parent ref, then its parent folder, then the root. It is added
            // to the map afterwards so that VMs can be placed under it.
            VmwareTreeNode treeNode = new VmwareTreeNode(vapp);
            VmwareTreeNode parentNode = hleTreeNodes.get(vapp.getParent());
            if (parentNode!=null) {
              addToTree(treeNode,parentNode);
            } else {
              parentNode = hleTreeNodes.get(vapp.getParentFolder());
              if (parentNode!=null) {
                addToTree(treeNode,parentNode);
              } else {
                addToTree(treeNode,tmpRootNode);
              }
            }
            hleTreeNodes.put(vapp.getRef(),treeNode);
          } 
        }
      }
      // The logged time covers the fetch and the assembly of the HLE nodes.
      long elapsedTime = System.currentTimeMillis() - startTime;
      StringBuffer dBuf = new StringBuffer();
      dBuf.append("Time to get virtual machines (inclusive:"+bInclusive+")"+" path: "+path+" vCenter: "+aVcFQN+" hostsClusterView: "+hostsAndClustersView+" ");
      dBuf.append(elapsedTime);
      dBuf.append(" ms");
      logger.info(dBuf.toString());
      if (virtualMachinesList!=null && !virtualMachinesList.isEmpty()) { 
        if (excludeKnown) {
          // Client instance uuids are requested for "/" when the node's root is the DPN, and for
          // the node's display name otherwise.
          ArrayList<String> clientUuids = Proxy.getClientInstance().getVmClientInstanceUuids(aNode.rootIsDPN() ? "/" : aNode.getDisplayName());
          //Get AVE nodes to mark in the endpoint tree
          Set<String> nodesSet  = this.getNodesSet();
          Iterator<VmwareMorDescriptor> vmIter = virtualMachinesList.iterator();
          while (vmIter.hasNext()) {
            VmwareMorDescriptor mor = vmIter.next();
            //Skip virtual machines without an instance uuid
  
            if (mor.getInstanceUuid()==null || mor.getInstanceUuid().length()==0)
              continue;
                
            // VMs without an instance uuid are skipped here and again in the placement loop, so
            // they never appear in the tree.
            String anInstanceUuid = mor.getInstanceUuid();
            //Mark the MOR if it is already a client
            if (clientUuids.contains(anInstanceUuid)) {
              // Marking only flags the descriptor. The cell renderer reads the flag to disable the
              // row and shows the reason as its tooltip.
              mor.setRenderDisabled(true);
              mor.setWhyRenderDisabled("The vm is already a client.");
            }
            //Mark the MOR if it is an AVE node
            checkForAVENodes(nodesSet, mor);
          }
        }
   
       // put the MOR (s) in the tree model
        Iterator<VmwareMorDescriptor> vmIter = virtualMachinesList.iterator();
        while (vmIter.hasNext()) {
          VmwareMorDescriptor vmd = vmIter.next();
          if (vmd.getInstanceUuid()==null || vmd.getInstanceUuid().length()==0) {
            // vm not fully configured 
            continue;
          }
          // create the MOR
          VmwareTreeNode treeNode = new VmwareTreeNode(vmd);
          // A VM goes under its parent's node, else under its resource pool's node, else under the
          // root.
          VmwareTreeNode parentNode = hleTreeNodes.get(vmd.getParent());
          if (parentNode!=null) {
            addToTree(treeNode,parentNode);
          } else {
            parentNode = hleTreeNodes.get(vmd.getResourcePool());
            if (parentNode != null) {
              addToTree(treeNode,parentNode);
            } else {
              // During a plain folder browse, a VirtualApp entry stays under a root that is not a
              // vApp, with its browse button off. It is skipped entirely when the root is itself a
              // vApp.
              if (browseEntity && vmd.getType().equals("VirtualApp") && !recursiveProtectionEnabled) {
                if (!tmpRootNode.getMor().getType().equals("VirtualApp")) {
                  treeNode.setEnableBrowseContainer(false);
                } else {
                  continue;
                }
              }
              addToTree(treeNode,tmpRootNode);
            }
          }
          // also list the vm under its ESX host node when that node is present
          parentNode = hleTreeNodes.get(vmd.getEsxServerRef());
          if (parentNode!=null) {
            // The second listing gets its own tree node built on the same descriptor, so both rows
            // show the same flags.
            VmwareTreeNode node = new VmwareTreeNode(vmd);
            addToTree(node,parentNode);
          }
        }
        
        // make the browse button of each hle node visible only when it has children
        if (bInclusive) {
          // This overrides the false value set earlier on cluster nodes whenever a cluster ends up
          // with children.
          for (VmwareTreeNode node : hleTreeNodes.values()) {
            node.setEnableBrowseContainer(node.getChildCount() > 0);
          }
        }
        // The change is reported on aNode even when the children were added to a copied root.
        nodeStructureChanged(aNode);
        
      }  else {
        // May be no vm children
        tmpRootNode.setEnableBrowseContainer(tmpRootNode.getChildCount()>0);
        // Without VMs, the root's browse button depends only on the HLE children added above.
        nodeStructureChanged(tmpRootNode);
      }    
    } catch (Exception e) {
      // Any failure is logged and swallowed, so the caller gets the root as built so far, or null.
      MCException.logException(e);
    }
    
    return tmpRootNode;
  }

  /**
   * A null node makes buildTree return null, which is then installed as the root.
   */
  public void updateModel(VmwareTreeNode node, String vcDomain, boolean recursively, boolean recursiveProtectionEnabled) throws Exception {
    this.recursiveProtectionEnabled=recursiveProtectionEnabled;
    VmwareTreeNode tmpNode = buildTree(node, vcDomain, recursively);
    setRoot(tmpNode);
  }

  /**
   * Add a child node to the parent node in the tree.
   * @param tn, the child node
   * @param parent, the parent node
   * @return VmwareTreeNode, the child node passed in.
   */
  protected VmwareTreeNode addToTree(VmwareTreeNode tn, VmwareTreeNode parent)
  {
    parent.add(tn);
    return tn;
  }
  
  /**
   * Returns null for a null node. Otherwise it builds a new node from the descriptor, or from the
   * name when there is no descriptor.
   */
  private VmwareTreeNode createRootNode(VmwareTreeNode node) {
    VmwareTreeNode tmpNode = null;
    if(node != null ) {
      if (node.getMor()!=null) {
        tmpNode = new VmwareTreeNode(node.getMor());
      } else {
        tmpNode = new VmwareTreeNode(node.getName());
      }
    }
    return tmpNode;
   }

  
  public void setHostsAndClustersView(boolean b) {
    hostsAndClustersView=b;
  }
  
  public void setExcludeKnown(boolean b) {
    excludeKnown=b;
  }
  
  /**
   * Collects the IP address of each monitored external service. On any failure it returns the
   * addresses gathered so far, which may be none.
   */
  private Set<String> getNodesSet()
  {
    Set<String> retSet = new HashSet<String>();
    try
    {
      Set<ExternalServiceLocationInfo> eslSet = Proxy.getMonitorInstance().getInfo();
      if(null != eslSet && (0 < eslSet.size()))
      {
        Object objArr[] = eslSet.toArray();
        for(Object obj : objArr)
        {
          ExternalServiceLocationInfo eslInfo = (ExternalServiceLocationInfo)obj;
          
          retSet.add(eslInfo.getIPAddress());
        }
        
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
    return retSet;
  }

  /**
   * With an empty set this does nothing. Otherwise a VM whose guest IP matches a monitored address
   * is disabled with its own reason, replacing any "already a client" reason set just before.
   */
  private void checkForAVENodes(Set<String> nodesSet, VmwareMorDescriptor mor)
  {
    if(null != nodesSet && 0 < nodesSet.size())
    {               
      if(nodesSet.contains(mor.getGuestIpAddress()))
      {
        mor.setRenderDisabled(true);
        mor.setWhyRenderDisabled("Fendalio virtual edition node");
      }
    }
  }
}
