/*
 * Builds the navigation tree for one vCenter or ESX host connection. buildTree fetches
 * managed-object descriptors through the VMware proxy and starts from the parentless Folder.
 * addKids then recursively attaches each descriptor whose parent or parent folder matches a node,
 * giving it a kind by type and an inventory path derived from its parent. Folders under a
 * datacenter and resource pools under a domain- parent are recorded in internalFolders, and
 * buildTree afterwards lifts their children one level up and removes them. A non-empty inventory
 * path then hides everything off that path.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public class VmwareTreeRoot extends VmwareTreeNode
{
    /**
     * Set only by the descriptor constructor; the other two constructors leave it null, and
     * buildTree reads it.
     */
    private VmwareVirtualCenterDescriptor vc;
    /**
     * Nodes to be flattened out of the tree, keyed by managed-object ref; their names are also
     * skipped when a path is trimmed.
     */
    private HashMap<String, VmwareTreeNode> internalFolders = new HashMap<String, VmwareTreeNode>();
    //the view the search panel is on
    private boolean  hostsAndClustersView;

    public VmwareTreeRoot(boolean hostsAndClustersView)
    {
        super("Root");
        kind = 103;
        this.hostsAndClustersView = hostsAndClustersView;
    }

    public VmwareTreeRoot(String hostName)
    {
        super("Root");
        kind = 100;
    }

    /**
     * A host descriptor only gets kind 100 and no children; otherwise the tree is built, compute
     * resources are walked out in the hosts-and-clusters view, and a non-empty inventoryPath
     * prunes the result. Failures are logged and rethrown wrapped.
     */
    public VmwareTreeRoot(VmwareVirtualCenterDescriptor vc, boolean bDebug,
            boolean hostsAndClustersView, String inventoryPath)
        throws Exception
    {
        super(vc.getHost());
        this.vc = vc;
        this.setIsEsxHost(vc.isHost());
        this.hostsAndClustersView = hostsAndClustersView;

        if(vc.isHost())
        {
            kind = 100;
        }
        else
        {
            kind = 102;

            try
            {
                buildTree(bDebug);
                if(hostsAndClustersView)
                {
                    walkToRemoveComputeResource(this);
                }
                if (inventoryPath != null && !"".equals(inventoryPath))
                {
                    Set<String> internalNames = new HashSet<String>();
                    for (VmwareTreeNode internalNode : internalFolders.values())
                    {
                        internalNames.add(internalNode.getName());
                    }
                    String [] pathItem = inventoryPath.split("/");
                    Stack<String> pathStack = new Stack<String>();
                    // Index 0 and the last segment are skipped and the first segment ends on top:
                    // "/a/b/c" splits to ["", "a", "b", "c"], i runs 2 then 1, pushing b then a.
                    for(int i = pathItem.length - 2; i > 0; i--)
                    {
                        //exclude internal folders
                        if(!internalNames.contains(pathItem[i]))
                        {
                            pathStack.push(pathItem[i]);
                        }
                    }
                    trimTreeForTenant(this, pathStack);
                }
            }
            catch(Exception e)
            {
                MCException.logException(e);
                throw new Exception(e);
            }
        }
    }

    /**
     * bDebug selects the full managed-object listing; otherwise only the folder listing for the
     * current view is fetched.
     */
    private void buildTree(boolean bDebug) throws Exception
    {
        try
        {
            ArrayList<VmwareMorDescriptor> lst;

            if(bDebug)
            {
                lst = Proxy.getVmwareInstance().getManagedObjectReferences(vc);
            }
            else
            {
                lst = Proxy.getVmwareInstance().getFolders(vc, "/", true, hostsAndClustersView);
            }

            internalFolders.clear();

            //first pass will find "datacenters" folder
            VmwareTreeNode nodeDatacenters = null;
            for(VmwareMorDescriptor mor : lst)
            {
                VmwareTreeNode n = new VmwareTreeNode(mor);

                if(!mor.getType().equals("Folder") || null != mor.getParent())
                {
                     continue;
                }

                mor.setFolder(""); // mark as "root"
                n.setKind(103);
                // The starting folder is itself internal, so the flattening loop moves its
                // children onto this root and it never shows as a node.
                internalFolders.put(mor.getRef(), n);

                nodeDatacenters = n;
                // Removing it matters because addKids calls getParent().equals on every remaining
                // entry and this folder's parent is null; the break right after keeps the for-each
                // from throwing ConcurrentModificationException.
                lst.remove(mor);
                //do it only once!
                addKids(nodeDatacenters, lst);
                break;
            }

            /*
             * This loop flattens internal folders (e.g. datacenter, host, vm ) up to the root node.
             */
            for(VmwareTreeNode tn : internalFolders.values())
            {
                // An internal node with a parent hands its children to that parent and is removed,
                // so a folder under a datacenter vanishes and its contents sit directly below the
                // datacenter.
                VmwareTreeNode parent = (VmwareTreeNode) tn.getParent();
                if(parent   != null)
                {
                    Vector kids = tn.getChildren();
                    if(kids != null)
                    {
                        // The loop ends only because adding a kid elsewhere takes it out of kids,
                        // which is also why it always reads the first element.
                        while (kids.size() > 0)
                        {
                            VmwareTreeNode kid =  (VmwareTreeNode) kids.firstElement();
                            parent.add(kid);
                        }
                    }

                    parent.remove(tn);
                }
                else
                {
                    Vector kids = tn.getChildren();
                    while (kids.size() > 0)
                    {
                        VmwareTreeNode kid =  (VmwareTreeNode) kids.firstElement();
                        add(kid);
                    }
                }
            }

            //print unhandled MORs
            for(VmwareMorDescriptor mor : lst)
            {
                // Descriptors no node claimed stay unvisited and are only printed, never added to
                // the tree.
                if(!mor.getVisited())
                {
                    System.out.println("DEBUG: MOR not handled: " + mor.getProperties());
                }
            }

        }
        catch (Exception e)
        {
            MCException.logException(e);
            throw new Exception(e);
        }
    }

    /**
     * The stack is shared across the recursion: a child whose name equals the top pops it, is
     * browsable only if it took the last segment, and is descended into while segments remain.
     * With [a, b], a stays visible with browsing disabled, b inside it is browsable, and every
     * other child checked is hidden.
     */
    private void trimTreeForTenant(VmwareTreeNode node, Stack<String> pathItem)
    {
        for (Object child : node.getChildren())
        {
            VmwareTreeNode vmChild = (VmwareTreeNode) child;
            if(pathItem.isEmpty() || !vmChild.getName().equals(pathItem.peek()))
            {
                //not in the path, hidden from tso user
                vmChild.setVisible(false);
                continue;
            }
            else
            {
                pathItem.pop();
                if(pathItem.isEmpty())
                {
                    //the leaf
                    vmChild.setDisableBrowseVm(false);
                }
                else
                {
                    vmChild.setDisableBrowseVm(true);
                }
            }
            if(vmChild.getChildren() != null && vmChild.getChildren().size() > 0 &&
                    !pathItem.isEmpty())
            {
                trimTreeForTenant(vmChild, pathItem);
             }
        }
    }


    /**
     * Every non-VM node triggers a full scan of lst, so building costs list size times node count.
     * VirtualMachine entries go through addVm, get kind 13 and are not searched for children.
     */
    private void addKids(VmwareTreeNode p, ArrayList<VmwareMorDescriptor> lst)
    {

        for(VmwareMorDescriptor mor : lst)
        {
            if( mor.getParent().equals(p.getMor().getRef()) ||
                    (null != mor.getParentFolder() && mor.getParentFolder().equals(p.getMor().getRef()) )
              )
            {
                mor.setVisited(true);
                VmwareTreeNode n = new VmwareTreeNode(mor);

                String type = n.getMor().getType();

                if( !type.equals("VirtualMachine") )
                {
                    p.add(n);
                }
                else
                {
                    p.addVm(n);
                }

                String invPath;
                // The parent's path for the active view gets the child's name appended with no
                // separator added here; a parent without a path gives the child just its name.
                invPath = p.getMor().getInventoryPath(hostsAndClustersView ?
                        VMwareViewTypeEnum.HOST_CLUSTER : VMwareViewTypeEnum.VM_TEMPLATE);

                if((invPath != null) && (!invPath.isEmpty()))
                {
                    n.getMor().setInventoryPath(invPath
                            + n.getMor().getName(),
                            hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER :
                                VMwareViewTypeEnum.VM_TEMPLATE);
                }
                else
                {
                    n.getMor().setInventoryPath(n.getMor().getName(),
                            hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER :
                                VMwareViewTypeEnum.VM_TEMPLATE);
                }

                if(!type.equals("VirtualMachine"))
                {
                    if(type.equals("Datacenter"))
                    {
                        n.setKind(99);
                    }
                    else if (type.equals("VirtualApp")) {
                    	n.setKind(105);
                    } else if (type.equals("HostSystem")) {
                    	n.setKind(100);
                    }
                    else if (type.equals("ResourcePool")) {
                    	//resource pools directly under a compute resource are tracked as internal folders
                    	if ( n.getMor().getParent().startsWith("domain-"))
                    	{
                    		internalFolders.put(n.getMor().getRef(), n);
                    	}
                    	n.setKind(106);
                    }
                    else if(n.getMor().getType().equals("Folder"))
                    {
                        // Only folders directly under a datacenter are flattened; deeper folders
                        // stay as nodes.
                        if (n.getMor().getParent().startsWith("datacenter-"))
                        {
                        	internalFolders.put(n.getMor().getRef(), n);
                        }
                        n.setKind(103);
                    }
                    else
                    {
                        n.setKind(103);
                    }

                    // Recursing after the path is set lets the children derive theirs from it.
                    addKids(n, lst);
                }
                else
                {
                    n.setKind(13);
                }
            }
        }

    }

    /**
     * On any exception this logs and returns an empty vector instead of throwing.
     */
    public static Vector<Object> getExtendedProperties(VmwareTreeNode node)
    {
        Vector<Object> lst = new Vector<Object> ();
        try
        {

            return Proxy.getVmwareInstance().getExtendedProperties(node.getMor());
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        return lst;
    }
    /**
     * The tree is built only in the constructor, so changing this later does not rebuild or
     * re-path existing nodes.
     */
    public void setHostsAndClustersView(boolean b)
    {
        hostsAndClustersView = b;
    }
}
