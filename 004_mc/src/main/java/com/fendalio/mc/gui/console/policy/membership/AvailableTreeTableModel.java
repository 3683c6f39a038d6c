/*
 * Swing tree model for clients offered as available members. Its nodes come from a supplied list,
 * or, for an HLE node not yet browsed, from the clients under that container fetched through the
 * user manager. updateModel makes a root from a domain node, fills it through buildTree and
 * installs it; later calls to buildTree fill single HLE nodes. buildTree nests HLE clients with
 * recursive protection under a matching HLE parent. It sets each node's checkable flag from
 * whether the node it is placed under is selected.
 */
package com.fendalio.mc.gui.console.policy.membership;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.gui.console.monitor.FilterInfo;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class AvailableTreeTableModel
    extends DefaultTreeModel
{
     private FilterInfo filterClient;
     private FilterInfo filterDomain;
     /**
      * Domain node last passed to updateModel.
      */
     protected AvmgrTreeNode domainNode;
    /**
     * Defaults to true and changes only through the setter.
     */
    protected boolean includeRetiredReplicated = true;

    public AvailableTreeTableModel(AvmgrTreeNode root)
    {
        super(root);
    }

    /**
     * Returns without change for a null or leaf parent. For an HLE parent not yet browsed, the
     * list is ignored and children are fetched instead; otherwise the list is the only source of
     * nodes.
     */
    public void buildTree(BCRAvmgrTreeNode parent,
                          List<BCRAvmgrTreeNode> list)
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

        HashMap<String,BCRAvmgrTreeNode> treenodes =  
            new LinkedHashMap<String, BCRAvmgrTreeNode>();
        
        ClientDescriptor cd = null;

        // An HLE node is filled from the server once; setBrowsed(true) below sends later calls for
        // it into the list branch.
        if(parent.isHle() && !parent.isBrowsed())
        {
            parent.removeAllChildren();
            Vector<AppDirComponent> clients = Proxy.getUserManagerInstance().
            getClientsUnderContainerClient(parent.getCID());    
            // Only machines are kept, sorted by natural order, with nodes that compare equal
            // dropped.
            Collection<BCRAvmgrTreeNode> treenodeSet =
                new TreeSet<BCRAvmgrTreeNode>();
            for (AppDirComponent client : clients)
            {
                if (client.isMachine())
                {
                    treenodeSet.add(new BCRAvmgrTreeNode(client));
                }
            }
            for (BCRAvmgrTreeNode node : treenodeSet)
            {
                treenodes.put(node.getCID(), node);
            }
            parent.setBrowsed(true);
        }
        else
        {
            for (BCRAvmgrTreeNode node : list)
            {
                cd = node.getDescriptorNoRefresh();
                if (cd != null)
                {
                	// Nodes are indexed by CID and, for HLE clients, also by instance UUID, so a
                	// child whose parent list names either identifier finds its parent. Nodes with
                	// neither a descriptor nor a MemberDescriptor user object are not added.
                	treenodes.put(cd.getCid(), node);
                	if (cd.getIsHle()) {
                		treenodes.put(((HleClientDescriptor)cd).getInstanceUuid(), node);
                	}
                }
                else if (node.getUserObject() instanceof MemberDescriptor)
                {
                    treenodes.put(
                            ((MemberDescriptor)node.getUserObject()).getCID(),
                            node);
                }
            }
        }
        
        BCRAvmgrTreeNode treeNode = null;
        BCRAvmgrTreeNode parentNode = null;
        boolean done = false;

        for (Object object : treenodes.values())
         {
            treeNode = (BCRAvmgrTreeNode)object;
            cd = treeNode.getDescriptorNoRefresh();
            done = false;
            // Nodes without a descriptor keep their checkable flag and go straight under parent.
            // HLE nodes without recursive protection, and all non-HLE nodes, are checkable only
            // while parent is not selected.
            if (cd != null)
            {
                if (cd.getIsHle()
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
                            ((HleClientDescriptor)parentNode.getDescriptorNoRefresh()).
                                isRecursiveProtection())
                        {
                            // A child linked under a selected HLE parent cannot be checked on its
                            // own; for example, parentNode.isSelected() true gives
                            // setCheckable(false).
                            treeNode.setCheckable(!parentNode.isSelected());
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
                else
                    treeNode.setCheckable(!parent.isSelected());            
            }
            // Unlinked nodes, except skipped dynamic vApps, are appended to parent in map order.
            if (!done)
            {
                addToTree(treeNode, parent);
            }
         }

         nodeStructureChanged(parent);
    }

    /**
     * Appends tn to parent and returns it; every attachment made by buildTree goes through this
     * method, so a subclass can change how nodes are attached.
     */
    protected 
    BCRAvmgrTreeNode addToTree(BCRAvmgrTreeNode tn, 
                            BCRAvmgrTreeNode parent)
    {
        parent.add(tn);
        return tn;
    }
    
    /**
     * Returns null when node is null, or when its kind is not 11 and it has no user object. Kind
     * 11 gives a root built with no name; any other kind gives a root named after node.getName().
     */
    private BCRAvmgrTreeNode createRootNode(AvmgrTreeNode node)
    {
        BCRAvmgrTreeNode tmpNode = null;
        if(null != node)
        {
            // kind 11 gets an unnamed root node
            if(node.getKind() == 11)
            {
                tmpNode = new BCRAvmgrTreeNode();
            }
            else if(null != node.getUserObject())
            {
                tmpNode = new BCRAvmgrTreeNode(node.getName());
            }
        }
        return tmpNode;
    }

    /**
     * domainNode is stored first. setRoot runs even when createRootNode returned null, leaving the
     * model with no root; buildTree is skipped in that case.
     */
    public void updateModel(BCRAvmgrTreeNode node,
                            List<BCRAvmgrTreeNode> list)
        throws Exception
    {
        this.domainNode = node;
        // Create the root node.
        BCRAvmgrTreeNode tmpNode = createRootNode(node);
        if (tmpNode != null)
        {
            // Fill the sub-tree.
            buildTree(tmpNode,list);
        }
        // Assign to the model.
        setRoot(tmpNode);
    }
    
    public void  setClientFilter(FilterInfo filter) 
    {
        filterClient = filter;        
    }
    
    public void  setDomainFilter(FilterInfo filter)
    {
        filterDomain = filter;        
    }

    public boolean isIncludeRetiredReplicated() {
        return includeRetiredReplicated;
    }

    public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
        this.includeRetiredReplicated = includeRetiredReplicated;
    }

    /**
     * Orders tree nodes: a virtual center client first, then by kind ascending, then by display
     * name ignoring case, then case-sensitively, then by CID. A node with a VC CID is placed after
     * one without only when it is the first argument. Example: "abc" and "ABC" tie when case is
     * ignored; compareTo then gives 'a' minus 'A' = 32, so "ABC" sorts first.
     */
    private class AvmgrTreeNodeComparator1 
    implements Comparator<TreeNode>
    {
        public int compare(TreeNode o1, TreeNode o2)
        {
            AvmgrTreeNode node1 = (AvmgrTreeNode)o1;
            AvmgrTreeNode node2 = (AvmgrTreeNode)o2;
            
            if (node1.isVirtualCenterClient()) {
                // VC is the first client.
                return -1;
            }
            
            if (node1.getKind() != node2.getKind())
            {
                return node1.getKind() - node2.getKind();
            }
            
            if (node1.getVcCid() != null && node2.getVcCid() == null)
            {
                return 1;
            }
            
            int compare=
                node1.getDisplayName().compareToIgnoreCase(node2.getDisplayName());
            
            if (compare == 0)
            {
                compare=
                    node1.getDisplayName().compareTo(node2.getDisplayName());
                if (compare == 0)
                {
                    compare=
                        node1.getCID().compareTo(node2.getCID());
                }
            }
            return compare;
        }
    }

    /**
     * Position of node among the root's direct children, as TreeNode.getIndex reports it; -1 when
     * it is not a direct child.
     */
    public int getIndex(AvmgrTreeNode node)
    {
        return root.getIndex(node);       
    }
}
