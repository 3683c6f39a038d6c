/*
 * Wraps a VMware descriptor in a Swing tree node. It turns the node's place in the tree into a
 * slash-separated folder path, which setFolder stores back on the descriptor.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.policy.PolicyIdentifier;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node for holding MORDescriptors
 */
public class MorDescriptorTreeNode extends DefaultMutableTreeNode {
    private VmwareMorDescriptor mor = null;

    public MorDescriptorTreeNode(VmwareMorDescriptor mor) {
        super();
        this.mor = mor;
    }
    public VmwareMorDescriptor getMor() {
        return mor;
    }
    public void setFolder() {
        String path = getTreePath();
        mor.setFolder(path);
    }
    public String getTreePath() {
        TreeNode[] treePath = getPath();
        StringBuffer treePathStrBuff = new StringBuffer();
        String treePathStr=null;
        String separator="/";
        if (treePath != null) {
            // we ignore the root node and the first-level nodes
            for (int i = 2; i < treePath.length-1; i++) {
                treePathStrBuff.append(treePath[i].toString());
                treePathStrBuff.append(separator);
            }
            // do not want the separator after the last element
            treePathStrBuff.append(treePath[treePath.length-1].toString());
            treePathStr=treePathStrBuff.toString();
            treePathStr=PolicyIdentifier.normalizeDomain(treePathStr);
        }
        return treePathStr;
    }
    @Override
    public String toString() {
        if (null != mor) {
            return mor.getName();
        }
        return "";
    }
}
// end of class MorDescriptorTreeNode
