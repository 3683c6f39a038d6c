package com.fendalio.mc.gui.console.events;

import javax.swing.JDialog;
import javax.swing.JFrame;

// an Event Profile Editor specifically for SYSTEM events.
// This disables/hides the fields that don't apply to System
// events, along with the corresponding TabbedPane entries.
public class EditSystemEventDialog extends EditEventDialog
{
    private ProfileTreeNode node = null;

    /**
     * The true flag passed on marks this as the system-event variant of the base dialog.
     */
    public EditSystemEventDialog(JDialog parent, ProfileTreeNode node, int selected)
    {
        super(parent, node, selected, true);

        this.node = node;
        _init();
    }

    public EditSystemEventDialog(JFrame parent, ProfileTreeNode node, int selected)
    {
        super(parent, node, selected, true);

        this.node = node;
        _init();
    }

    /**
     * Drops the property and notification tabs, which do not apply to system events, and relabels
     * the load button as a reset; needs the base dialog already built.
     */
    private void _init()
    {
        tb.remove(pnlEditProperties);
        tb.remove(pnlEditNotification);
        // With no node the title set by the base dialog is kept.
        if (null != node)
        {
            setTitle("Edit Profile - "+node.getProfileName());
        }
        pnlManageCodes.btnLoadSystem.setText("Reset to Initial System Event List");
        pnlManageCodes.btnLoadSystem.setToolTipText("Reset Event List to the values that existed when product was initially shipped.");
    }
}
