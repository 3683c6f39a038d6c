/*
 * Builds the Swing tree model for the available-clients pane. updateModel makes a fresh root from
 * the selected domain node and has buildTree fill it. buildTree takes its candidates from the list
 * passed in, or for an unbrowsed HLE parent from a server query for the machines under that
 * container. Each candidate is keyed by ID, then either nested under a recursively protected HLE
 * parent found among the same candidates or attached directly to the parent. Checkability is set
 * from the selection state of whichever node a child ends up under. The pane calls buildTree again
 * for lazy expansion.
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

public class AvailableTreeTableModel extends DefaultTreeModel {
    
    private FilterInfo filterClient;
    private FilterInfo filterDomain;
    protected AvmgrTreeNode domainNode;
    protected boolean includeRetiredReplicated = true;
    
    public AvailableTreeTableModel(AvmgrTreeNode root) {
        super(root);
    }
    
    /**
     * A null or leaf parent is left untouched. Otherwise the candidate nodes are appended to
     * parent, and listeners get a structure-changed event for it.
     */
    public void buildTree(BCRAvmgrTreeNode parent, List<BCRAvmgrTreeNode> list)
            throws Exception {
        if (parent == null) {
            return;
        }
        if (parent.isLeaf()) {
            return;
        }
        // A LinkedHashMap keeps the order in which candidates were put in, so children are
        // attached in that order.
        HashMap<String, BCRAvmgrTreeNode> treenodes = new LinkedHashMap<String, BCRAvmgrTreeNode>();
        ClientDescriptor cd = null;
        // An unbrowsed HLE parent discards its current children and reloads them from the server.
        // It is then marked browsed, so a later call uses the list branch instead.
        if (parent.isHle() && !parent.isBrowsed()) {
            parent.removeAllChildren();
            Vector<AppDirComponent> v = Proxy.getUserManagerInstance()
                    .getClientsUnderContainerClient(parent.getCID());
            // A TreeSet with no comparator relies on the natural ordering of BCRAvmgrTreeNode. It
            // sorts the machines and drops any that compare equal.
            Collection<BCRAvmgrTreeNode> treenodeSet = new TreeSet<BCRAvmgrTreeNode>();
            for (AppDirComponent cl : v) {
                if (cl.isMachine()) {
                    treenodeSet.add(new BCRAvmgrTreeNode(cl));
                }
            }
            for (BCRAvmgrTreeNode node : treenodeSet) {
                treenodes.put(node.getCID(), node);
            }
            parent.setBrowsed(true);
        }
        else {
            // Nodes with no cached descriptor and no MemberDescriptor user object get no key and
            // so are never attached.
            for (BCRAvmgrTreeNode node : list) {
                cd = node.getDescriptorNoRefresh();
                if (cd != null) {
                    treenodes.put(cd.getCid(), node);
                    if (cd.getIsHle()) {
                        // An HLE node is also registered under its instance UUID, so
                        // treenodes.get(myParent) below finds it by either that UUID or its CID.
                        treenodes.put(((HleClientDescriptor) cd).getInstanceUuid(),
                                node);
                    }
                }
                else if(node.getUserObject() instanceof MemberDescriptor) {
                    treenodes.put(((MemberDescriptor)node.getUserObject()).getCID(), node);
                }
            }
        }
        boolean done = false;
        for (BCRAvmgrTreeNode treeNode : treenodes.values()) {
            cd = treeNode.getDescriptor();
            done = false;
            if (cd != null) {
                if (cd.getIsHle()
                        && ((HleClientDescriptor) cd).isRecursiveProtection()) {
                    // A recursively protected HLE node is nested under each listed parent that is
                    // both among the candidates and also recursively protected. It is checkable
                    // only while that parent is unselected.
                    for (String myParent : ((HleClientDescriptor) cd).getParents()) {
                        BCRAvmgrTreeNode parentNode = treenodes.get(myParent);
                        if ((parentNode != null)
                                && ((HleClientDescriptor) parentNode.getDescriptor())
                                        .isRecursiveProtection()) {
                            treeNode.setCheckable(!parentNode.isSelected());
                            addToTree(treeNode, parentNode);
                            done = true;
                        }
                    }
                    // dynamic vApps are skipped unless listed under the container clients or an HLE node
                    if (!done) {
                        if (((HleClientDescriptor) cd).getHleType() == HleClientTypeEnum.HLE_VAPP
                                && ((HleClientDescriptor) cd).isDynamic()
                                && !parent.getDisplayName().equals(
                                        "ContainerClients") && !parent.isHle()) {
                            done = true;
                        }
                    }
                }
                else {
                    treeNode.setCheckable(!parent.isSelected());
                }
            }
            // Nodes not nested or skipped above, including those whose descriptor is null, go
            // straight under parent.
            if (!done) {
                addToTree(treeNode, parent);
            }
        }
        this.nodeStructureChanged(parent);
    }
    
    /**
     * This is a protected hook, so subclasses can change how a child is attached.
     */
    protected BCRAvmgrTreeNode addToTree(BCRAvmgrTreeNode tn, BCRAvmgrTreeNode parent) {
        parent.add(tn);
        return tn;
    }
    
    /**
     * A node of kind 11 yields an empty root; any other node with a user object yields a root
     * named after it. A null node, or one with no user object, yields null.
     */
    private BCRAvmgrTreeNode createRootNode(AvmgrTreeNode node) {
        BCRAvmgrTreeNode tmpNode = null;
        if (node != null) {
            if (node.getKind() == 11) {
                tmpNode = new BCRAvmgrTreeNode();
            }
            else {
                if (node.getUserObject() != null) {
                    return new BCRAvmgrTreeNode(node.getName());
                }
            }
        }
        return tmpNode;
    }
    
    /**
     * domainNode is recorded even when no root can be made. In that case the model root becomes
     * null and nothing is built.
     */
    public void updateModel(BCRAvmgrTreeNode node, List<BCRAvmgrTreeNode> list) throws Exception {
        domainNode = node;
        BCRAvmgrTreeNode tmpNode = createRootNode(node);
        if (tmpNode != null) {
            buildTree(tmpNode, list);
        }
        setRoot(tmpNode);
    }
    
    public void setClientFilter(FilterInfo f) {
        filterClient = f;
    }
    
    public void setDomainFilter(FilterInfo f) {
        filterDomain = f;
    }
    
    public boolean isIncludeRetiredReplicated() {
        return includeRetiredReplicated;
    }
    
    public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
        this.includeRetiredReplicated = includeRetiredReplicated;
    }
    
    /**
     * Orders virtual center clients first, then by kind, then puts nodes with a vcCid after those
     * without. Names are compared ignoring case, then with case, then by CID. For example "abc" vs
     * "ABC" ties ignoring case, and compareTo then gives 'a'(97) - 'A'(65) = 32, so "ABC" sorts
     * first.
     */
    private class AvmgrTreeNodeComparator1 implements Comparator<TreeNode> {
        
        private AvmgrTreeNodeComparator1() {
        }
        
        @Override
        public int compare(TreeNode o1, TreeNode o2) {
            AvmgrTreeNode node1 = (AvmgrTreeNode) o1;
            AvmgrTreeNode node2 = (AvmgrTreeNode) o2;
            // node1 is placed first here without looking at node2, so two virtual center clients
            // both report -1.
            if (node1.isVirtualCenterClient()) {
                return -1;
            }
            if(node1.getKind() != node2.getKind()) {                
                return node1.getKind() - node2.getKind();
            }
            if (node1.getVcCid() != null && node2.getVcCid() == null) {
                return 1;
            }
            int compare = node1.getDisplayName().compareToIgnoreCase(node2.getDisplayName());
            if (compare == 0) {
                compare = node1.getDisplayName().compareTo(node2.getDisplayName());
                if (compare == 0) {
                    compare = node1.getCID().compareTo(node2.getCID());
                }
            }
            return compare;            
        }
    }
    
    /**
     * This looks only at the root's direct children and, per TreeNode.getIndex, gives -1 when node
     * is not one of them.
     */
    public int getIndex(AvmgrTreeNode node){
        return root.getIndex(node);
    }
    
}
