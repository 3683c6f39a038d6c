/*
 * Shows a VCenter in the tree. The node wraps the VCenter as its user object and is labelled with
 * its name. It always draws the VCENTER image, whatever the expanded, highlighted or leaf state,
 * and its tooltip is a two-column HTML table built by formatTableTooltip.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.pdm.VCenter;

import javax.swing.Icon;

public class VCenterTreeNode extends TreeNode {

    public VCenterTreeNode(Tree tree, VCenter vcenter) {
        super(tree, vcenter);
        setLabel(vcenter.getName());
    }

    /**
     * Return icon.
     *
     * @param expanded
     * @param highlighted
     * @param leaf
     * @return icon
     */
    @Override
    public Icon getIcon(boolean expanded, boolean highlighted, boolean leaf) {
        return MCImages.VCENTER;
    }
    
    /**
     * Return tool tip text
     */
    public String getTooltipText() {
        VCenter vc = (VCenter) getUserObject();
        // Four label/value rows; a null domain or moid shows as an empty cell, and the last row
        // counts the datacenters.
        String[][] tt = new String[4][2];
        tt[0][0] = "Name:"; tt[0][1] = vc.toString();
        tt[1][0] = "Domain:"; tt[1][1] = vc.getDomain() == null?"":vc.getDomain();
        tt[2][0] = "Moid:"; tt[2][1] = vc.getMoid() == null? "" : vc.getMoid();
        tt[3][0] = "Datacenter count:"; tt[3][1] = vc.getDatacenters().size()+"";
        
        return formatTableTooltip(tt);
    }

    
}
