/*
 * Chooses the tree icon for each VmwareTreeNode from its kind code alone, and greys out both label
 * and icon when the node is disabled. The cluster and compute-resource kinds share one icon, and
 * kinds 11 and 13 use the root and client icons. Any other kind, including VCENTER_VM and
 * VCENTER_VM_TEMPLATE, gets no icon.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCTreeRenderer;

import javax.swing.ImageIcon;
import javax.swing.JTree;

public class VmwareTreeRenderer extends MCTreeRenderer {

    /**
     * Both icons are read once, when the renderer is created.
     */
    ImageIcon rootIcon = MCImages.TREEVIEW_ROOT;
    ImageIcon clientIcon = MCImages.TREEVIEW_CLIENT;

    public VmwareTreeRenderer( ) {
    }

    public void setTreeCellRendererProperties(
            JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row,
            boolean hasFocus, String stringValue) {

        // Every value given to this renderer must be a VmwareTreeNode; the cast fails otherwise.
        VmwareTreeNode node = (VmwareTreeNode)value;
        int kind = node.getKind();
        if ( kind == 11 ) {
            this.icon.setIcon(rootIcon);
        } else if (kind == VmwareTreeNode.VCENTER_VCENTER) {
            this.icon.setIcon(MCImages.VMWARE_VCENTER);
        } else if (kind == VmwareTreeNode.VCENTER_FOLDER) {
            this.icon.setIcon(MCImages.VMWARE_FOLDER);
        } else if (kind == VmwareTreeNode.VCENTER_DATACENTER) {
            this.icon.setIcon(MCImages.VMWARE_VCENTER_DATACENTER);
        } else if (kind == VmwareTreeNode.VCENTER_HOST) {
            this.icon.setIcon(MCImages.VMWARE_VCENTER_HOST);
        } else if (kind == VmwareTreeNode.VCENTER_CLUSTER) {
            this.icon.setIcon(MCImages.VMWARE_VCENTER_COMPUTE_RESOURCE);
        } else if (kind == VmwareTreeNode.VCENTER_COMPUTE_RESOURCE) {
            this.icon.setIcon(MCImages.VMWARE_VCENTER_COMPUTE_RESOURCE);							
        } else if (kind == VmwareTreeNode.VCENTER_VAPP) {
            this.icon.setIcon(MCImages.VMWARE_VAPP);							
        } else if (kind == VmwareTreeNode.VCENTER_RP) {
            this.icon.setIcon(MCImages.VMWARE_RP);							
        } else if ( kind == 13 ) {
            this.icon.setIcon(clientIcon);
        } else {
            this.icon.setIcon(null);
        }

        // Set for enabled nodes too, so the enabled state left by a previously rendered node is
        // always overwritten.
        this.label.setEnabled(node.isEnabled());
        this.icon.setEnabled(node.isEnabled());
    }
}
