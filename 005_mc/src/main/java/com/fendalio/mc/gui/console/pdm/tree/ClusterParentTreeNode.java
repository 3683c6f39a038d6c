/*
 * Tree node that groups cluster nodes under a fixed title, always shows the cluster icon, and
 * appends the live child count to the label, so a title with three children renders as "title
 * (3)".
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;

import javax.swing.Icon;

public class ClusterParentTreeNode extends TreeNode
{

    public ClusterParentTreeNode( Tree tree, String title )
    {
        super( tree, title );
        setLabel( title );
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        return MCImages.CLUSTER;
    }

    @Override
    public String toString()
    {
        // The count is read on every call, so the label follows children added or removed without
        // a relabel; with no children the bare label is shown.
        int count = getChildCount();

        if ( count == 0 )
            return label;
        else
            return label + " (" + count + ")";
    }

}
