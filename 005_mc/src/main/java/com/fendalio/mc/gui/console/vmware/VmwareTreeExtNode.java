/*
 * Tree node that can stand in for a hidden intermediate entity: it takes over another node's
 * children and remembers that node's descriptor as skipped or pre-skipped. Whether it is a leaf
 * depends only on its current child count.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.vmware.VmwareMorDescriptor;

import javax.swing.tree.MutableTreeNode;

public class VmwareTreeExtNode extends VmwareTreeNode {

	protected VmwareMorDescriptor skippedEntity;
	protected VmwareMorDescriptor pre_skippedEntity;
	protected boolean isValidType;

	public VmwareMorDescriptor getPre_skippedEntity() {
		return pre_skippedEntity;
	} 
	
    public VmwareTreeExtNode(String name) {
        super(name);
    }

    public VmwareTreeExtNode(VmwareMorDescriptor mor) {
        super(mor);
    }

    
    public boolean isLeaf() {
        return getChildCount() == 0;
    }
    
    protected void addChildrenOf(VmwareTreeNode toBeSkipped) {
        int i = 0;
        // Always takes child 0, so the loop ends only if each insert detaches the child from
        // toBeSkipped; VmwareTreeNode.insert re-sorts after every insert, so i does not fix the
        // final position.
        while (toBeSkipped.getChildCount() > 0) {
            MutableTreeNode child = (MutableTreeNode)toBeSkipped.getChildAt(0);
            insert(child, i);
            i++;
        }
        this.skippedEntity = toBeSkipped.getMor();
    }
    
    protected void addChildrenOfPreSkipped(VmwareTreeNode toBePreSkipped) {
    	int i = 0;
        while (toBePreSkipped.getChildCount() > 0) {
        	// Every child of toBePreSkipped must be a VmwareTreeExtNode or the cast fails; each
        	// moved child records the pre-skipped descriptor.
        	VmwareTreeExtNode child = (VmwareTreeExtNode)toBePreSkipped.getChildAt(0);
            insert(child, i);
            child.pre_skippedEntity = toBePreSkipped.getMor();
            i++;
        }
    }


    protected boolean isChildOf(VmwareMorDescriptor child, VmwareMorDescriptor parent)
    {
    	// Matches either the parent or the parentFolder reference, so a child listed under a
    	// folder also counts.
    	return (child.getParent() != null && child.getParent().equals(parent.getRef()))
    	      || (child.getParentFolder() != null && child.getParentFolder().equals(parent.getRef()));
    }
    
	public VmwareMorDescriptor getSkippedEntity() {
		return skippedEntity;
	}
	
	public boolean isValidType() {
		return isValidType;
	}
}
