/*
 * Modal dialog that shows the option groups a client returned for a browse and collects the user's
 * values for one plug-in. An AdvancedCmdLinePanel builds the controls. OK asks the panel to fill a
 * fresh browse CommandBean for the plug-in number, and only when that succeeds are the options
 * kept and the dialog closed. Callers check wasCanceled, then read getOptions.
 */
package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;
import com.fendalio.mc.gui.console.CommandBean;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Shows the browse directives a client sent back (option groups) and collects the values the
 * user gives for them.
 */
public class BrowseFlagsDialog extends MCDialog {

    private AdvancedCmdLinePanel pnlFlags;
    private int pid;
    /**
     * Starts true, so any way of closing other than a successful OK counts as canceled.
     */
    private boolean canceled = true;
    private Vector<SnapFlag> options = new Vector<SnapFlag>();

    public BrowseFlagsDialog(JFrame parent, int pid, Vector<FlagControlGroup> flagControlGroups) {
        super(parent, "Browse Options", true);
        this.pid = pid;
        pnlFlags = new AdvancedCmdLinePanel("browse", flagControlGroups);
        getContentPane().add(pnlFlags, BorderLayout.CENTER);
        btnApply.setVisible(false);
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        pack();
        MCUtils.centerOverParent(this, parent);
    }

    private void doOK() {
        CommandBean bean = new CommandBean(FlagCommandEnum.BROWSE);
        // When the panel rejects the input, the dialog stays open and the options kept earlier are
        // unchanged.
        if (pnlFlags.doOK(bean, pid)) {
            options = bean.getOptions();
            canceled = false;
            close();
        }
    }

    public void updateForPrivileges() {
    }

    public boolean wasCanceled() {
        return canceled;
    }

    public Vector<SnapFlag> getOptions() {
        return options;
    }
}
