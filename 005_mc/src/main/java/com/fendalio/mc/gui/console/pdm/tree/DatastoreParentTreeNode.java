/*
 * Tree node that groups datastore nodes under a fixed title with the datastore icon and shows its
 * child count after the label, for example "title (2)" with two children.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;

import javax.swing.Icon;

public class DatastoreParentTreeNode extends TreeNode
{

    public DatastoreParentTreeNode( Tree tree, String title )
    {
        super( tree, title );
        setLabel( title );
    }

    @Override
    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        return MCImages.DATASTORE;
    }

    @Override
    public String toString()
    {
        // The count is read on every call, so the label tracks added or removed children; zero
        // children shows the bare label.
        int count = getChildCount();

        if ( count == 0 )
            return label;
        else
            return label + " (" + count + ")";
    }
}
