/*
 * Tree node wrapping a Network, labelled with its name and shown with the network icon; its
 * tooltip is built by a public static method so the same table can be rendered for any Network.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.pdm.Network;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class NetworkTreeNode extends TreeNode
{

    public NetworkTreeNode( Tree tree, Network n )
    {
        super( tree, n );
        setLabel( n.getName() );
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        return MCImages.NETWORK;
    }

    @Override
    public String getTooltipText()
    {
        Network n = (Network) getUserObject();

        return getHtmlTooltip( n );
    }

    /**
     * Builds a table of one or two rows: the name always, and the reference only when one is set.
     */
    public static String getHtmlTooltip( Network n )
    {
        List<String[]> list = new ArrayList<String[]>();

        list.add( new String[]
        { "Name:", n.getName() } );
        if ( n.getReference() != null )
        {
            list.add( new String[]
            { "Reference:", n.getReference() } );
        }

        // The list is converted to an n-by-2 array because formatTableTooltip takes a two-column
        // table.
        return formatTableTooltip( list.toArray( new String[list.size()][2] ) );
    }
}
