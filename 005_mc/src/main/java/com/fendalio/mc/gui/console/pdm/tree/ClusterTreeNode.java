/*
 * Tree node wrapping a Cluster: its label is the cluster name, its icon switches to a warning
 * variant when the cluster reports any issue, and its tooltip is an HTML table built by the
 * inherited formatTableTooltip from label/value rows.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.pdm.Cluster;

import javax.swing.Icon;

public class ClusterTreeNode extends TreeNode
{

    public ClusterTreeNode( Tree tree, Cluster c )
    {
        super( tree, c );
        setLabel( c.getName() );
    }

    @Override
    public String getTooltipText()
    {
        Cluster c = (Cluster) getUserObject();

        // A null issue array is treated like an empty one, so clusters without issues get only the
        // two fixed rows.
        int issueCount = c.getIssues() == null ? 0 : c.getIssues().length;
        
        // Two fixed rows plus one per issue; for example 3 issues give 5 rows, with issues in rows
        // 0 to 2, the name in row 3 and the host count in row 4.
        String[][] tt = new String[2 + issueCount][2];

        int row = 0;
        if ( issueCount > 0 )
        {
            // Only the first issue row carries the warning label; later issue rows leave column 0
            // null.
            tt[row][0] = "<img src=\"" + MCImages.PDM_WARNING.getDescription() + "\">&nbsp;Issues:";

            for ( String s : c.getIssues() )
            {
                tt[row++][1] = wordWrap( s, 100 );
            }
        }

        tt[row][0] = "Name:";
        tt[row][1] = c.toString();
        row++;

        tt[row][0] = "Host count:";
        tt[row][1] = c.getHosts().size() + "";

        return formatTableTooltip( tt );
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        Cluster c = (Cluster) getUserObject();

        if ( c.getIssues() != null && c.getIssues().length > 0 )
            return MCImages.CLUSTER_WARNING;
        else
            return MCImages.CLUSTER;
    }
}
