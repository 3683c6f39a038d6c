/*
 * Extends the advanced command-line panel with a browse action for the restore destination.
 * doDestinationBrowse opens a SimpleFileBrowseDialog over this panel's top-level window. Its OK
 * listener calls doBrowse, which copies the chosen path into the inherited destination text field.
 * doOK defers to the parent's handling and then reports success to its caller in every case.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;
import com.fendalio.mc.gui.console.CommandBean;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;

public class RestoreOptionsOtherFlagsPanel
    extends AdvancedCmdLinePanel
{
    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////

    private AvmgrTreeNode client = null;
    /**
     * Keeps the latest browse dialog so that doBrowse, run from that dialog's OK listener, can
     * read its selected path. Each browse replaces it with a new dialog.
     */
    private SimpleFileBrowseDialog dlg = null;
    private String restoreType;
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public RestoreOptionsOtherFlagsPanel( String command, Vector<FlagControlGroup> flagControlGroups, AvmgrTreeNode client )
    {
        super( command, flagControlGroups );
        this.client = client;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Event Handlers
    ////////////////////////////////////////////////////////////////////////////

    public void doDestinationBrowse()
    {
        // The cast requires that the panel sit inside a JDialog. Any other top-level ancestor
        // throws ClassCastException here.
        dlg = new SimpleFileBrowseDialog( (JDialog)getTopLevelAncestor()
                                        , "Browse for Restore Destination" );

        dlg.addOkActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // Registered as the dialog's OK action, so the text field changes only through
                // this path on confirmation.
                doBrowse();
            }
        });

        dlg.setVisible( true );
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////
    private void doBrowse()
    {
        txtBrowseDestination.setText( dlg.getSelectedPathString() );
        // Putting the caret at 0 brings the start of a long path into view instead of its end.
        txtBrowseDestination.setCaretPosition( 0 );
    }

    /*
     *  Used to set the client before displaying the dialog.
     */
    public void setClient(AvmgrTreeNode node)
    {
        this.client = node;
    }

    public boolean doOK( CommandBean bean, int pluginNumber )
    {
        super.doOK( bean, pluginNumber );

        // The result of the parent's doOK is discarded, and true is returned regardless.
        return true;
    }

    public void setRestoreType(String restoreType)
    {
        this.restoreType = restoreType;
    }
}
