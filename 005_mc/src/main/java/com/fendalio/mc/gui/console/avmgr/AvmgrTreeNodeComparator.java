package com.fendalio.mc.gui.console.avmgr;

import java.util.Comparator;

import javax.swing.tree.TreeNode;

/**
 * Order of the nodes of the client trees.
 */
public class AvmgrTreeNodeComparator 
    implements Comparator<TreeNode>
{
    /**
     * Ordering: a VC client comes first, then lower kind, then nodes without a VC CID before
     * those with one, then display name ignoring case, then case-sensitive name, then CID where
     * both have one. Both nodes are checked for VC and VC CID, so swapping the arguments gives
     * the reverse result.
     */
    public int compare(TreeNode o1, TreeNode o2)
    {
        // Every node in the tree must be an AvmgrTreeNode, or the cast throws ClassCastException.
        AvmgrTreeNode node1 = (AvmgrTreeNode)o1;
        AvmgrTreeNode node2 = (AvmgrTreeNode)o2;
        
        if (node1.isVirtualCenterClient() != node2.isVirtualCenterClient()) {
            // VC is the first client.
            return node1.isVirtualCenterClient() ? -1 : 1;
        }
        
        if (node1.getKind() != node2.getKind())
        {
            return node1.getKind() - node2.getKind();
        }
        
        if (node1.getVcCid() != null && node2.getVcCid() == null)
        {
            return 1;
        }
        
        if (node1.getVcCid() == null && node2.getVcCid() != null)
        {
            return -1;
        }
        
        // Both display names must be non-null here.
        int compare=
            node1.getDisplayName().compareToIgnoreCase(node2.getDisplayName());
        
        if (compare == 0)
        {
            // This runs only when the names differ by case alone, so "a" and "A" still get a fixed
            // order.
            compare=
                node1.getDisplayName().compareTo(node2.getDisplayName());
            // A directory has no CID; a TreeSet also compares its first node with itself.
            if (compare == 0 && node1.getCID() != null && node2.getCID() != null)
            {
                compare=
                    node1.getCID().compareTo(node2.getCID());
            }
        }
        // Equal names with a CID missing on either side give 0, and a sorted set keeps only one of
        // such nodes.
        return compare;
    }
}
