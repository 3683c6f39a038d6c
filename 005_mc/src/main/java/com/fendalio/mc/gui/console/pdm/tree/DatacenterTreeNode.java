/*
 * Tree node wrapping a Datacenter, labelled with its name and shown with the datacenter icon; its
 * tooltip is a three-row table of name, cluster count and host count.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.pdm.Datacenter;

import javax.swing.Icon;

public class DatacenterTreeNode extends TreeNode
{

    public DatacenterTreeNode( Tree tree, Datacenter dc )
    {
        super( tree, dc );
        setLabel( dc.getName() );
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        return MCImages.DATACENTER;
    }

    @Override
    public String getTooltipText()
    {
        Datacenter dc = (Datacenter) getUserObject();

        // The size is fixed at exactly three label/value rows, so adding a tooltip field means
        // growing this array too.
        String[][] tt = new String[3][2];

        tt[0][0] = "Name:";
        tt[0][1] = dc.toString();
        tt[1][0] = "Cluster count:";
        tt[1][1] = dc.getClusters().size() + "";
        tt[2][0] = "Host count:";
        tt[2][1] = dc.getHosts().size() + "";

        return formatTableTooltip( tt );
    }
}
