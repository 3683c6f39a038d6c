/*
 * Tree node wrapping a Datastore, labelled with its name. Its tooltip comes from a public static
 * builder, so other code can render the same HTML table for a Datastore without a node.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.pdm.Datastore;
import com.fendalio.mc.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class DatastoreTreeNode extends TreeNode
{

    public DatastoreTreeNode( Tree tree, Datastore ds )
    {
        super( tree, ds );
        setLabel( ds.getName() );
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        return MCImages.DATASTORE;
    }

    @Override
    public String getTooltipText()
    {
        Datastore ds = (Datastore) getUserObject();

        return getHtmlTooltip( ds );
    }

    /**
     * Rows are gathered in a list because free space and reference are optional; the list is then
     * turned into an n-by-2 array for formatTableTooltip.
     */
    public static String getHtmlTooltip( Datastore ds )
    {
        List<String[]> list = new ArrayList<String[]>();

        list.add( new String[]
        { "Name:", ds.toString() } );
        if ( ds.getFreespace() != null )
        {
            // Free space is held as a string of bytes and parsed here; a non-numeric value makes
            // Long.parseLong throw NumberFormatException, so no tooltip is returned.
            list.add( new String[]
            { "Free space:", ByteUtils.formatUnits( Long.valueOf( Long.parseLong( ds.getFreespace() ) ) ) } );
        }
        list.add( new String[]
        { "VM Disk Usage:", ByteUtils.formatUnits( Long.valueOf( ds.getVmDiskUsage() ) ) } );
        list.add( new String[]
        { "Multiple Host Access:", ds.getMultipleHostAccess() } );
        list.add( new String[]
        { "VM count:", ds.getVmCount() } );
        list.add( new String[]
        { "Local:", Boolean.toString( ds.getLocal() ) } );
        // The reference row appears only when a reference exists, so the table has six or seven
        // rows depending on free space and reference.
        if ( ds.getReference() != null )
        {
            list.add( new String[]
            { "Reference:", ds.getReference() } );
        }
        return formatTableTooltip( list.toArray( new String[list.size()][2] ) );
    }
}
