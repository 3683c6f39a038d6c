/*
 * Tree node wrapping a Host. It accepts proxy drops but cannot itself be dragged, and its popup
 * offers creating a new proxy through the owning tree. Its tooltip comes from a static builder
 * that lists issues, networks and datastores as grouped, capped row blocks, followed by CPU and
 * memory figures. Each block is built by buildRows, so a long list never makes the table grow past
 * the label row plus ten entries.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.pdm.tree.dnd.DataFlavors;
import com.fendalio.mc.pdm.Datastore;
import com.fendalio.mc.pdm.Host;
import com.fendalio.mc.pdm.Network;
import com.fendalio.mc.util.ByteUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class HostTreeNode extends TreeNode
{
    /**
     * Most list entries a tooltip block shows before the remainder is folded into a "... N more"
     * row.
     */
    static final int MAX_ROWS = 10;

    public HostTreeNode( Tree tree, Host host )
    {
        super( tree, host );
        setLabel( host.getName() );
        // Registers the proxy flavor as acceptable for drops, which together with isDroppable lets
        // proxy nodes be dropped onto hosts.
        setDropFlavors( DataFlavors.PROXY_FLAVOR );
    }

    @Override
    public String getTooltipText()
    {
        Host h = (Host) getUserObject();

        return getHtmlTooltip( h );
    }

    /**
     * Row order is issues, name, networks, datastores, then CPU and memory. Each optional block is
     * skipped when its source is null or, for issues, when the array is empty.
     */
    public static String getHtmlTooltip( Host h )
    {
        List<String[]> list = new ArrayList<String[]>();

        // Each issue is wrapped at 100 characters before being placed in the rows.
        if ( h.getIssues() != null && h.getIssues().length > 0 )
        {
            String[] rows = new String[h.getIssues().length];
            for ( int i = 0; i < h.getIssues().length; i++ )
            {
                rows[i] = wordWrap( h.getIssues()[i], 100 );
            }
            list.addAll( Arrays.asList( buildRows(
                    "<img src=\"" + MCImages.PDM_WARNING.getDescription() + "\">&nbsp;Issues:", rows ) ) );
        }

        list.add( new String[]
        { "Name:", h.toString() } );

        // A non-null but empty network list still adds one "Networks:" row with an empty value,
        // because buildRows always allocates at least one row.
        if ( h.getNetworks() != null )
        {
            String[] rows = new String[h.getNetworks().size()];
            for ( int i = 0; i < h.getNetworks().size(); i++ )
                rows[i] = h.getNetworks().get( i ).toString();
            list.addAll( Arrays.asList( buildRows( "Networks:", rows ) ) );
        }

        if ( h.getDatastores() != null )
        {
            String[] rows = new String[h.getDatastores().size()];
            for ( int i = 0; i < h.getDatastores().size(); i++ )
            {
                // A datastore with free space shows as "name (formatted free)"; one without falls
                // back to its toString.
                if ( h.getDatastores().get( i ).getFreespace() != null )
                    rows[i] = h.getDatastores().get( i ).getName() + " ("
                            + ByteUtils.formatUnits( Long.valueOf( Long.parseLong(
                                    h.getDatastores().get( i ).getFreespace() ) ) ) + " free)";
                else
                    rows[i] = h.getDatastores().get( i ).toString();
            }
            list.addAll( Arrays.asList( buildRows( "Datastores:", rows ) ) );
        }

        list.add( new String[]
        { "Overall CPU Usage:", h.getOverallCpuUsage() + " MHz" } );
        list.add( new String[]
        { "Total CPU Usage:", h.getTotalCpuMhz() + " MHz" } );

        // The memory figure is scaled by 1000 * 1000 to reach bytes for formatUnits; for example
        // 2048 becomes 2,048,000,000 bytes.
        long bytes = Long.valueOf( h.getOverallMemoryUsage() ) * 1000 * 1000;
        list.add( new String[]
        { "Overall Memory Usage:", ByteUtils.formatUnits( Long.valueOf( bytes ) ) } );

        bytes = Long.valueOf( h.getTotalMemoryMB() ) * 1000 * 1000;
        list.add( new String[]
        { "Total Memory Usage:", ByteUtils.formatUnits( Long.valueOf( bytes ) ) } );

        return formatTableTooltip( list.toArray( new String[list.size()][2] ) );
    }

    /**
     * Turns one label and a list of values into table rows where only the first row carries the
     * label. At most MAX_ROWS values are shown, plus one summary row for the rest.
     */
    private static String[][] buildRows( String label, String[] rows )
    {
        // The row count is clamped between 1 and MAX_ROWS + 1. For example, 13 values give 11
        // rows: rows 0 to 9 hold values and row 10 holds "... 3 more". No values give a single row
        // with the label and a null value.
        String[][] arr = new String[Math.min( MAX_ROWS + 1, Math.max( rows.length, 1 ) )][2];

        arr[0][0] = label;

        for ( int i = 0; i < rows.length; i++ )
        {
            // Reached only when there are more than MAX_ROWS values; this writes into the extra
            // row reserved by the clamp and stops the loop.
            if ( i >= MAX_ROWS )
            {
                arr[i][0] = "";
                arr[i][1] = "... " + ( rows.length - MAX_ROWS ) + " more";
                break;
            }

            arr[i][1] = rows[i];
            // Row 0 keeps the label, and continuation rows get an empty label so the table shows
            // the label only once.
            if ( i > 0 )
                arr[i][0] = "";
        }

        return arr;
    }

    /**
     * Hosts are drop targets only; dragging is handled on proxy nodes.
     */
    @Override
    public boolean isDraggable()
    {
        return false;
    }

    @Override
    public boolean isDroppable()
    {
        return true;
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        Host h = (Host) getUserObject();

        if ( h.getIssues() != null && h.getIssues().length > 0 )
            return MCImages.HOST_WARNING;
        else
            return MCImages.HOST;
    }

    /**
     * The single menu item delegates to the tree, which decides where the new proxy goes.
     */
    public JPopupMenu getPopup()
    {
        JPopupMenu pm = new JPopupMenu();

        JMenuItem mi = new JMenuItem( "New Proxy..." );
        mi.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                tree.addNewProxy();
            }
        } );
        pm.add( mi );

        return pm;
    }

}
