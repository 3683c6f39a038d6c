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
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Builds the client tree under a node by fetching client lists from the user manager and turning
 * each machine entry into an AvmgrClientTreeNode. An HLE parent gets the clients under its CID;
 * any other parent gets the domain's clients, narrowed by the client and domain filters. HLE
 * clients with recursive protection nest under recursively protected parents from the same fetch.
 * Dynamic vApps are dropped outside the container clients node or an HLE parent, and everything
 * else hangs directly under the parent being built.
 */
public class ClientTreeTableModel extends AvmgrClientTreeModel {
    // filter
    private FilterInfo filterClient;
    private FilterInfo filterDomain;

    public ClientTreeTableModel(AvmgrTreeNode root) {
        super(root);
    }
    
    @Override
	public void buildTree(AvmgrClientTreeNode parent, boolean recursively)
			throws Exception {
		if (parent == null)
            return;

        if (parent.isLeaf()) 
        	return;
        
        
        
        String domainPath = domainNode.getDomain();
		// Children are removed before fetching, so a failing remote call leaves the parent empty
		// and the exception passes to the caller.
		parent.removeAllChildren();
		Vector<AppDirComponent> v;
        if(parent.isHle()) {
        	v = Proxy.getUserManagerInstance().getClientsUnderContainerClient(parent.getCID());
        } else {
			String fclient = null;
			String fdomain = null;

			if (null != filterClient) {
				fclient = filterClient.name.equals("All Clients") ? null
						: filterClient.name;
			}
			
            if (null != filterDomain) {
				fdomain = filterDomain.name.equals("All Domains") ? null
						: filterDomain.name;
			}
			
			// recursively picks getAllClientsInclusive over getAllClients2.
			if(recursively) {
				v = Proxy.getUserManagerInstance().getAllClientsInclusive(
						domainPath, fclient, fdomain);
			}
			else {
				v = Proxy.getUserManagerInstance().getAllClients2(
						domainPath, fclient, fdomain);
			}
        }
		// Only machine entries are kept; the TreeSet orders them by their natural ordering and
		// keeps one of any nodes that compare equal.
		Collection<AvmgrClientTreeNode> treenodeSet = new TreeSet<AvmgrClientTreeNode>();
		for (final AppDirComponent cl : v) {
        	if (cl.isMachine()) {
        		treenodeSet.add(new AvmgrClientTreeNode(domainNode, cl));
        	}
		}
		
        // The LinkedHashMap keeps that sorted order while letting parents be looked up by CID. A
        // repeated CID keeps its first position but maps to the later node.
        HashMap<String, AvmgrClientTreeNode> treenodes = new LinkedHashMap<String, AvmgrClientTreeNode>();
        for (final AvmgrClientTreeNode node : treenodeSet){
        	treenodes.put(node.getCID(), node);
        }
        
		boolean done = false;
		for (final AvmgrClientTreeNode treeNode: treenodes.values()) {
			ClientDescriptor cd = treeNode.getDescriptor();
			
			done = false;
			// Every listed parent that is present in this fetch and also recursively protected
			// gets an addToTree call, and any such match marks the node done.
			if ((cd != null) && cd.getIsHle() &&
					((HleClientDescriptor)cd).isRecursiveProtection()) 
			{
				for (final String myParent : ((HleClientDescriptor)cd).getParents()) 
				{
					AvmgrClientTreeNode parentNode = treenodes.get(myParent);
					if ((parentNode != null) &&
						//--------------------------------------------------------
						// Attach only to parents that also have recursive
						// protection.
						//--------------------------------------------------------
						((HleClientDescriptor) 
						 parentNode.getDescriptor()).isRecursiveProtection()) 
					{
						addToTree (treeNode, parentNode);
						done = true;
					}
				}
				
				//--------------------------------------------------------
				// Skip a dynamic vApp unless it sits directly under the
				// container clients node or an HLE parent.
				//--------------------------------------------------------
				if (!done &&
					(((HleClientDescriptor) 
					  cd).getHleType() == HleClientTypeEnum.HLE_VAPP) &&
					 ((HleClientDescriptor) cd).isDynamic() && 
					 !parent.getDisplayName().equals("ContainerClients") && 
					 !parent.isHle()) {
					done = true;
				}
			}
			
			// Nodes neither placed nor skipped above, including every non-HLE client, go directly
			// under parent.
			if (!done)
			{
				addToTree(treeNode, parent);
			}
		}
		// One structure-changed event on parent covers all the removals and additions.
		nodeStructureChanged(parent);
	}

    public void setClientFilter(FilterInfo f) {
        this.filterClient = f;
    }
    
    public void setDomainFilter(FilterInfo f) {
        this.filterDomain = f;
    }
    
    /**
     * If node1 is a virtual center client, it sorts first. Otherwise lower kind sorts first (61
     * before 63, since 61 - 63 = -2), then a node without a vcCid before one with it. Ties then go
     * to display name ignoring case, then case-sensitively, then CID; "abc" and "ABC" tie without
     * case, and compareTo puts "ABC" first.
     */
    private class AvmgrTreeNodeComparator1 implements Comparator<TreeNode> {

        @Override
        public int compare(final TreeNode o1, final TreeNode o2) {
            AvmgrTreeNode node1 = (AvmgrTreeNode) o1;
            AvmgrTreeNode node2 = (AvmgrTreeNode) o2;

            if (node1.isVirtualCenterClient())
                return -1;

            if (node1.getKind() != node2.getKind()) {
                return (node1.getKind() - node2.getKind());
            }

            if (node1.getVcCid() != null && node2.getVcCid() == null) {
                return 1;
            }

            int compare = node1.getDisplayName().compareToIgnoreCase(
                    node2.getDisplayName());

            if (compare == 0) {
                compare = node1.getDisplayName()
                        .compareTo(node2.getDisplayName());

                if (compare == 0) {
                    compare = node1.getCID().compareTo(node2.getCID());
                }
            }

            return compare;
        }
    }


}
