/*
 * Rebuilds the children of a client tree node from the user manager and nests HLE clients with
 * recursive protection under their parent HLE nodes. buildTree clears the node and fetches
 * clients: for an HLE node, the clients under that container; otherwise, the clients of
 * domainNode's domain, narrowed by the client and domain filters set through the two setters. It
 * keeps only machines, sorts them and indexes them by CID. Each is then attached to a matching HLE
 * parent among them or to the node being built, and listeners are told the structure changed.
 * Filters set after a build apply only from the next build.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.monitor.FilterInfo;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class ClientTreeTableModel extends AvmgrClientTreeModel
{
    /**
     * Filters read on each non-HLE build; a null filter, or one named "All Clients" or "All
     * Domains", places no restriction on that field.
     */
    private FilterInfo filterClient;
    private FilterInfo filterDomain;
    
    public ClientTreeTableModel(AvmgrTreeNode root)
    {
        super(root);
    }

    /**
     * Does nothing for a null or leaf node; recursively chooses the inclusive query for non-HLE
     * nodes and has no effect for HLE nodes.
     */
    public void buildTree(AvmgrClientTreeNode parent, boolean recursively)
            throws Exception
    {
        if (parent == null)
        {
            return;
        }
        if (parent.isLeaf())
        {
            return;
        }

        String domainPath = domainNode.getDomain();
        // Old children are dropped first so that repeated builds replace rather than append.
        parent.removeAllChildren();

        Vector<AppDirComponent> clients = null;
        if(parent.isHle())
        {
            clients = Proxy.getUserManagerInstance().
                    getClientsUnderContainerClient(parent.getCID());    
        }
        else
        {
            String fclient = null;
            String fdomain = null;            
            if(null != filterClient)
            {
                // Example: a filter named "All Clients" passes null, so the query is not narrowed
                // by client name; any other name is passed as is.
                fclient = filterClient.name.equals("All Clients")?
                        (String)null : filterClient.name;
            }
            if(null != filterDomain)
            {
                fdomain = filterDomain.name.equals("All Domains")? 
                        (String)null : filterDomain.name;
            }
            if (recursively)
            {                
                clients = Proxy.getUserManagerInstance().getAllClientsInclusive(domainPath, fclient, fdomain);
            }
            else
            {
                clients = Proxy.getUserManagerInstance().getAllClients2(domainPath, fclient, fdomain);
            }
        }
        // The TreeSet sorts nodes by their natural order and drops any that compare equal, so
        // insertion into the map below follows that sorted order.
        Collection<AvmgrClientTreeNode> treenodeSet =
             new TreeSet<AvmgrClientTreeNode>();
         for (AppDirComponent client : clients)
         {
             if (client.isMachine())
             {
                 treenodeSet.add(new AvmgrClientTreeNode(domainNode,client));
             }
         }
         // LinkedHashMap keeps the sorted order while allowing lookup by CID; a later node with
         // the same CID replaces the value but keeps the first position.
         HashMap<String,AvmgrClientTreeNode> treenodes =  
             new LinkedHashMap<String, AvmgrClientTreeNode>();
         for (AvmgrClientTreeNode node : treenodeSet)
         {
             treenodes.put(node.getCID(), node);
         }

         ClientDescriptor cd = null;
         AvmgrClientTreeNode treeNode = null;
         AvmgrClientTreeNode parentNode = null;
         boolean done = false;
         
         for (Object object : treenodes.values())
         {
             treeNode = (AvmgrClientTreeNode)object;
             cd = treeNode.getDescriptorNoRefresh();
             done = false;
             // Only HLE descriptors with recursive protection look for parents, and a parent is
             // found only if it is among these fetched clients; a parent missing from the result
             // leaves the node to go under the node being built.
             if (cd != null && cd.getIsHle()
                     && ((HleClientDescriptor)cd).isRecursiveProtection())
             {
                 List<String> myParents = 
                     ((HleClientDescriptor)cd).getParents();
                 for (String myParent : myParents)
                 {
                     parentNode = treenodes.get(myParent);
                     // only link to the parent if that is also an HLE with
                     // recursive protection
                     if (parentNode != null && 
                         ((HleClientDescriptor)parentNode.getDescriptor()).isRecursiveProtection())
                     {
                         addToTree(treeNode, parentNode);
                         done = true;
                     }
                 }
                 // a dynamic vApp without a linked parent is left out here
                 if (!done && 
                         ((HleClientDescriptor)cd).getHleType() == 
                             HleClientTypeEnum.HLE_VAPP && 
                         ((HleClientDescriptor)cd).isDynamic() &&
                         !parent.getDisplayName().equals("ContainerClients") &&
                         ! parent.isHle())
                     done = true;
             }
             // Nodes neither linked to an HLE parent nor skipped as dynamic vApps go directly
             // under the node being built.
             if (!done)
             {
                 addToTree(treeNode, parent);
             }
         }
         // Notifies tree listeners once, after every child is in place, so views reload this
         // subtree.
         nodeStructureChanged(parent);
    }
    
    public void  setClientFilter(FilterInfo filter)
    {
        filterClient = filter;        
    }
    
    public void  setDomainFilter(FilterInfo filter)
    {
        filterDomain = filter;        
    }
}
