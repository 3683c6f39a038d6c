/*
 * A "Run Now" button that, when clicked, publishes a scheduled event for the descriptor selected
 * in its enclosing dialog, attributed to the logged-in principal.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class DebugFireSchPlugin extends JButton {

    /**
     * One static size of 90 x 26, shared by every instance.
     */
    private static Dimension buttonDimension = new Dimension(90, 26);

    public DebugFireSchPlugin() {
        super();

        setText("Run Now");

        setBorder(MCResource.getButtonBorder());
        setPreferredSize(buttonDimension);

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doFireSchEv();
            }
        });
    }

    public void doFireSchEv() {
        try {
            // The top-level ancestor must be a ManageAllSchedulesDialog, or the cast fails. That
            // failure, and any failure while publishing, is only logged; nothing is shown to the
            // user.
            ManageAllSchedulesDialog dlg = (ManageAllSchedulesDialog) this
                    .getTopLevelAncestor();

            Proxy.getScheduleInstance().publishScheduledEvent(
                    dlg.getSelectedDescriptor(), Globals.getLoginPrincipal());
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    // 
    // Removes the listeners from this button:
    public void cleanup() {
        MCUtils.removeAllListeners(this);
    }
}
