/*
 * Tree node wrapping a Proxy that can be dragged onto hosts but not dropped on. It carries two
 * pieces of state beyond the user object: a pending-delete flag and the latest deployment Task.
 * Both drive the icon, tooltip and popup. setTask feeds task results back into the Proxy: it
 * copies the instance UUID, IP and name, marks it existing, and removes the node when a delete
 * task succeeds. Display refreshes are posted to the Swing event thread through the tree model.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.ebms.rest.model.pdm.Result;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.pdm.tree.dnd.DataFlavors;
import com.fendalio.mc.pdm.Proxy;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ProxyTreeNode extends TreeNode
{

    private static final Logger LOGGER = Logger.getLogger( ProxyTreeNode.class.getName() );
    /**
     * Marks the proxy as pending deletion; it switches the icon to a disabled variant, adds a
     * status tooltip row, and swaps Delete for Undo Delete in the popup.
     */
    private boolean deleted;
    /**
     * Most recent task for this proxy, or null; a "failed" or "error" state turns on the error
     * icon and error tooltip row.
     */
    private Task task;

    public ProxyTreeNode( Tree tree, Proxy proxy )
    {
        super( tree, proxy );
        setLabel( proxy.getName() );
        // Registers the proxy flavor for dragging, matching the flavor that HostTreeNode accepts
        // for drops.
        setDragFlavors( DataFlavors.PROXY_FLAVOR );
    }

    /**
     * Relabels the node whenever a new Proxy is set, so the label follows the name; other object
     * types leave the old label in place.
     */
    public void setUserObject( Object userObject )
    {
        super.setUserObject( userObject );
        if ( userObject != null && userObject instanceof Proxy )
            setLabel( ( (Proxy) userObject ).getName() );
    }

    @Override
    public String getTooltipText()
    {
        Proxy p = (Proxy) getUserObject();

        List<String[]> list = new ArrayList<String[]>();
        if ( deleted )
            list.add( new String[]
            { "Status:", "This proxy will be deleted" } );
        // Each text field falls back to an empty string, so a proxy with unset fields still yields
        // a complete table.
        list.add( new String[]
        { "Name:", p.getName() == null ? "" : p.getName() } );
        list.add( new String[]
        { "Domain:", p.getMcsDomain() == null ? "" : p.getMcsDomain() } );
        list.add( new String[]
        { "Host:", p.getHost() == null ? "" : p.getHost() } );
        list.add( new String[]
        { "IP:", p.getIp() == null ? "" : p.getIp() } );
        list.add( new String[]
        { "Datastore:", p.getDatastore() == null ? "" : p.getDatastore() } );
        list.add( new String[]
        { "DNS String:", p.getDnsString() == null ? "" : p.getDnsString() } );
        list.add( new String[]
        { "Gateway:", p.getGateway() == null ? "" : p.getGateway() } );
        list.add( new String[]
        { "Netmask:", p.getNetmask() == null ? "" : p.getNetmask() } );
        // The network row uses the network's own type as its label; without a network a blank
        // "Network:" row is shown instead.
        if ( p.getNetwork() != null )
            list.add( new String[]
            { p.getNetwork().getType() + ":", p.getNetwork().getVal() } );
        else
            list.add( new String[]
            { "Network:", "" } );

        // A task counts as errored only in state "failed" or "error"; the error text then gets its
        // own row, and a missing message shows as empty.
        boolean hasError = ( task != null && task.getState() != null )
                && ( task.getState().equals( "failed" ) || task.getState().equals( "error" ) );
        if ( hasError )
            list.add( new String[]
            { "Error:", task.getError() != null ? task.getError() : "" } );

        return formatTableTooltip( list.toArray( new String[list.size()][2] ) );
    }

    @Override
    public boolean isDraggable()
    {
        return true;
    }

    @Override
    public boolean isDroppable()
    {
        return false;
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        Icon icon = MCImages.PROXY;

        // Icons combine two flags: deleted gives the disabled icon, a failed task gives the error
        // icon, and both together give the disabled-error icon.
        if ( deleted )
            icon = MCImages.PROXY_DISABLED;

        if ( task != null && task.getState() != null
                && ( task.getState().equals( "failed" ) || task.getState().equals( "error" ) ) )
        {
            if ( deleted )
                icon = MCImages.PROXY_DISABLED_ERROR;
            else
                icon = MCImages.PROXY_ERROR;
        }

        return icon;
    }

    public Font getFont( boolean expanded, boolean selected, boolean leaf )
    {
        Proxy proxy = (Proxy) getUserObject();

        Font font = super.getFont( expanded, selected, leaf );
        // Proxies not yet marked existing are drawn in bold, which distinguishes pending new
        // proxies until a task result sets them existing.
        if ( proxy != null && !proxy.isExisting() )
            return font.deriveFont( Font.BOLD );
        else
            return font;
    }

    public JPopupMenu getPopup()
    {
        JPopupMenu pm = new JPopupMenu();

        JMenuItem mi = new JMenuItem( "Edit" );
        // Editing and deleting are allowed only when the tree permits it for this node. The
        // actions work on the tree's selected node, not on this node directly.
        mi.setEnabled( tree.isEditable( this ) );
        mi.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                tree.editSelectedNode();
            }
        } );
        pm.add( mi );

        // Undo Delete replaces Delete while the node is marked deleted, so only one of the two is
        // ever offered.
        if ( deleted )
        {
            mi = new JMenuItem( "Undo Delete" );
            mi.setEnabled( true );
            mi.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    tree.undoDeletedNode();
                }
            } );
            pm.add( mi );
        }
        else
        {
            mi = new JMenuItem( "Delete" );
            mi.setEnabled( tree.isDeletable( this ) );
            mi.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    tree.deleteSelectedNode();
                }
            } );
            pm.add( mi );
        }

        return pm;
    }

    /**
     * Walks up the ancestors and returns the first HostTreeNode, or null when the proxy is not
     * under any host.
     */
    protected HostTreeNode getHost()
    {
        HostTreeNode htn = null;

        TreeNode tn = this;
        while ( tn.getParent() != null )
        {
            tn = (TreeNode) tn.getParent();
            if ( tn instanceof HostTreeNode )
            {
                htn = (HostTreeNode) tn;
                break;
            }
        }

        return htn;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    public void setDeleted( boolean deleted )
    {
        this.deleted = deleted;
    }

    /**
     * Storing a task immediately applies its result to the proxy and schedules a repaint through
     * updateTask.
     */
    public void setTask( Task task )
    {
        this.task = task;
        updateTask();
    }

    /**
     * Does nothing without a task or a Proxy user object. Otherwise it may remove the node, copy
     * result fields into the Proxy, and always queues a nodeChanged so the icon, label and tooltip
     * refresh.
     */
    public void updateTask()
    {
        if ( task != null )
        {
            Proxy p = (Proxy) getUserObject();
            if ( p == null )
                return;

            if ( task == null )
                return;

            // A delete task that reached "success" removes this node from the tree.
            if ( task.getTaskType().equals( "com.emc.fendalio.vmware.vcs.deploymanager.delete_task" )
                    && "success".equals( task.getState() ) )
                tree.removeNodeFromTree( this );

            // Result fields are copied only when the result carries a non-empty instance UUID, so
            // partial results leave the Proxy untouched.
            if ( task.getResult() != null && task.getResult().getInstanceUUID() != null
                    && !task.getResult().getInstanceUUID().isEmpty() )
            {
                Result r = task.getResult();

                p.setInstanceUUID( r.getInstanceUUID() );
                p.setIp( r.getIp() );
                p.setName( r.getName() );

                // The first result with a UUID flips the proxy to existing, which also ends its
                // bold font; this is logged only on that first flip.
                if ( !p.isExisting() )
                {
                    p.setExists( "true" );
                    LOGGER.info( "Proxy now exists: " + p.toString() );
                }
            }

            // The model notification is posted to the event thread, so updateTask can be called
            // from a non-UI thread.
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    tree.model.nodeChanged( ProxyTreeNode.this );
                }
            } );
        }
    }

    public Task getTask()
    {
        return task;
    }

}
