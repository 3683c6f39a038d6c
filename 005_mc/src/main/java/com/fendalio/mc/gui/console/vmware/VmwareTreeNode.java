/*
 * Tree node for the vCenter inventory, wrapping a VmwareMorDescriptor or, for synthetic nodes,
 * only a display name. The kind code picks the icon in VmwareTreeRenderer and, together with the
 * descriptor type and the browse flag, decides whether the node is a leaf. Children are re-sorted
 * by case-insensitive display text on every insert. walkToRemoveComputeResource rewrites a built
 * tree so that each standalone compute resource is replaced by its host, and a node can also
 * collect VM nodes keyed by descriptor reference.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

public class VmwareTreeNode extends AvmgrTreeNode implements Comparable<VmwareTreeNode> {
    /**
     * Kind codes for vCenter entities; the literals 11 and 13 used elsewhere are the kinds drawn
     * with the root and client icons.
     */
    public static final int VCENTER_VM = 97;
    public static final int VCENTER_VM_TEMPLATE = 98;
    public static final int VCENTER_DATACENTER = 99;
    public static final int VCENTER_HOST = 100;
    public static final int VCENTER_CLUSTER = 101;
    public static final int VCENTER_VCENTER = 102;
    public static final int VCENTER_FOLDER = 103;
    public static final int VCENTER_COMPUTE_RESOURCE = 104;
    public static final int VCENTER_VAPP = 105;
    public static final int VCENTER_RP = 106;
    
    
    /**
     * Keyed by descriptor ref, so adding a second node with the same ref replaces the first;
     * Hashtable rejects a null ref with a NullPointerException.
     */
    private Hashtable<String, VmwareTreeNode> vms = new Hashtable<String,VmwareTreeNode>();
    private VmwareMorDescriptor mor;
    private Vector<Object> extendedData;
    private String name;
    private boolean isComputeResource = false;
    private boolean canBrowseContainer = true;
    private boolean disableBrowseVm = false; 
    private boolean isEsxHost = false;
    
    public VmwareTreeNode(String name) {
        this.setName(name);
    }

    /**
     * mor must be non-null here; the display name is copied from it once and is not refreshed
     * afterwards.
     */
    public VmwareTreeNode(VmwareMorDescriptor mor) {
        this.mor = mor;
        this.setName(mor.getName());
    }

    public VmwareMorDescriptor getMor() {
        return mor;
    }

    public String getName() {
        return name;
    }

    public void setName( String s ) {
        this.name = s;
        this.setUserObject(this.name);
    }

    public void setKind(int i) {
        this.kind = i;
    }

    public String getInstanceUuid() {
        return this.mor.getInstanceUuid();
    }

    @Override
    public boolean isVm() {
        if ((null != mor) && (null != mor.getType()))
            return mor.getType().equals("VirtualMachine");
        return false;
    }

    public boolean isLeaf() {
        // A leaf when its kind is 13, when it is a virtual machine, or when browsing was turned
        // off with setEnableBrowseContainer(false).
        return (kind == 13) || (isVm() || !canBrowseContainer);
    }

    public void setExtendedData(Vector<Object> v) {
        this.extendedData = v;
    }

    public Vector<Object> getExtendedData() {
        return extendedData;
    }

    public void insert(MutableTreeNode newChild, int childIndex) {
        super.insert(newChild, childIndex);
        // Because of this re-sort, the childIndex passed in does not fix the final position;
        // children always end up ordered by nodeComparator.
        Collections.sort(children, nodeComparator);
    }

    protected static Comparator nodeComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            // Case-insensitive by toString(), whereas compareTo is case-sensitive: "alpha" sorts
            // before "Beta" here but after it in compareTo, since 'a' (97) is greater than 'B'
            // (66).
            return o1.toString().compareToIgnoreCase(o2.toString());
        }
        public boolean equals(Object obj) {
            return false;
        }
    };

    public void addVm(VmwareTreeNode n) {
        this.vms.put(n.getMor().getRef(), n);
    }

    public Collection<VmwareTreeNode> getVms() {
        return vms.values();
    }

    protected void walkToRemoveComputeResource(VmwareTreeNode parent) {
        VmwareTreeNode child;
        int cc = parent.getChildCount();
        VmwareTreeNode[] snapshot = new VmwareTreeNode[cc];
        for (int i = 0; i < cc; i++) {
            snapshot[i] = (VmwareTreeNode)parent.getChildAt(i);
        }
        for (int i = 0; i < cc; i++) {
            child = snapshot[i];
            // Every child must have a descriptor with a type. There are three cases: a
            // ComputeResource is flattened, a ClusterComputeResource is only relabelled and not
            // descended into, and anything else is walked recursively.
            if (child.getMor().getType().equals("ComputeResource")) {
                VmwareTreeNode crParent = (VmwareTreeNode)child.getParent();
                // The first HostSystem child replaces the compute resource; its siblings move under it
                VmwareTreeNode hostSystemNode = null;
                Vector children = child.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    VmwareTreeNode kid = (VmwareTreeNode)children.get(j);
                    if (kid.getMor().getType().equals("HostSystem")) {
                        kid.setIsComputeResource(true);
                        kid.setKind(VmwareTreeNode.VCENTER_HOST);
                        hostSystemNode = kid;
                        // crParent is the same node as parent; the host added here is not in the
                        // snapshot, so this loop does not visit it again.
                        crParent.add(kid);
                        break;
                    }
                }

                // Moves the remaining children, including any further HostSystem nodes, under the
                // chosen host; the loop ends only if each add detaches kid from child's vector.
                while (children.size()>0) {
                    VmwareTreeNode kid = (VmwareTreeNode) children.firstElement();
                    hostSystemNode.add(kid);
                }
                // The loop walks a snapshot of the children, so removing a child here does not
                // skip the later siblings.
                crParent.remove(child);
            } else if (child.getMor().getType().equals("ClusterComputeResource")) {
                child.setKind(VmwareTreeNode.VCENTER_CLUSTER);
            } else {
                walkToRemoveComputeResource(child);
            }
        }
    }

    public boolean getIsComputeResource() {
        return this.isComputeResource;
    }

    public void setIsComputeResource(boolean b) {
        this.isComputeResource = b;
    }

    public void setEnableBrowseContainer(boolean b) {
        canBrowseContainer = b;
    }

    public void setIsEsxHost(boolean b) {
        isEsxHost = b;
    }

    public boolean isEsxHost() {
        return isEsxHost;
    }

    public boolean isDisableBrowseVm() {
        return disableBrowseVm;
    }

    public void setDisableBrowseVm(boolean disableBrowseVm) {
        this.disableBrowseVm = disableBrowseVm;
    }

    public int compareTo(VmwareTreeNode that) {
        if (this == that)
            return 0;

        VmwareMorDescriptor thisMor = this.getMor();
        VmwareMorDescriptor thatMor = that.getMor();

        // Falls back to the node's own name when it has no descriptor, so synthetic nodes compare
        // with real ones; a null name on the left side throws.
        String thisName = thisMor == null ? this.getName() : thisMor.getName();
        String thatName = thatMor == null ? that.getName() : thatMor.getName();

        return  thisName.compareTo(thatName);

    }

}
