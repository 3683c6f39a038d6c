/*
 * Hosts a MemberSelectorPanel for editing a group's members, with Help, Cancel and Finish buttons
 * below it. Callers pass the group, starting list and a finish action through setGroup, then read
 * the result through getFinalMembership and hasMembershipChanged, all of which forward to the
 * panel. Finish runs the finish action before disposing the dialog; Cancel only disposes it, so
 * the action does not run. setGroup must be called before Finish is pressed for the action to be
 * invoked at all.
 */
package com.fendalio.mc.gui.console.policy.membership;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.gui.console.BaseDialog;
import com.fendalio.mc.gui.console.MCResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class MemberSelectorDialog extends BaseDialog {

    /**
     * Set by setGroup; while it is null, Finish just closes the dialog.
     */
    AbstractAction finishAction;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton finishedButton;
    private JButton helpButton;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private MemberSelectorPanel msPanel;

    /**
     * Creates new MemberSelector dialog
     */
    public MemberSelectorDialog(Window parent) {
        super(parent);
        initComponents();
        HelpBroker hb = MCResource.getDialogHelpBroker();
        // Pressing Help opens the JavaHelp topic registered under the "Replication" id in the
        // dialog help broker.
        hb.enableHelpOnButton(helpButton, "Replication", null);
        // Replaces the size that pack() chose in initComponents.
        setSize(900, 700);
    }

    public void setGroup(GroupDescriptor group, boolean groupIsNew, AbstractAction finishAction, List<GroupMemberDescriptor> initialList) {
        msPanel.setGroup(group, groupIsNew, initialList);
        this.finishAction = finishAction;
    }

    public List<GroupMemberDescriptor> getFinalMembership() {
        return msPanel.getFinalMembership();
    }

    public boolean hasMembershipChanged() {
        return msPanel.hasMembershipChanged();
    }

    public void setOrderButtonsVisible(boolean visible) {
        msPanel.setOrderButtonsVisible(visible);
    }

    public void setDomainSelectionEnabled(boolean enabled) {
        msPanel.setDomainSelectionEnabled(enabled);
    }

    private void initComponents() {
        msPanel = new MemberSelectorPanel();
        buttonPanel = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel1 = new JPanel();
        helpButton = new JButton();
        cancelButton = new JButton();
        finishedButton = new JButton();
        GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(msPanel, BorderLayout.CENTER);

        buttonPanel.setLayout(new GridBagLayout());

        // The separator spans the whole first row of the button panel and stretches horizontally
        // with it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(jSeparator1, gridBagConstraints);

        // Buttons are right-aligned in the order Help, Cancel, Finish with 5-pixel gaps.
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        helpButton.setMnemonic('H');
        helpButton.setText("Help");
        jPanel1.add(helpButton);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelButton);

        finishedButton.setMnemonic('F');
        finishedButton.setText("Finish");
        finishedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                finishedButtonActionPerformed(evt);
            }
        });
        jPanel1.add(finishedButton);

        // The button row sits below the separator at its right end, with 10 pixels above and
        // below.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(10, 5, 10, 5);
        buttonPanel.add(jPanel1, gridBagConstraints);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void finishedButtonActionPerformed(ActionEvent evt) {
        if (finishAction != null) {
            // The event carries this dialog as its source with id 0 and command "Finished", so the
            // action can reach the dialog and its getFinalMembership.
            finishAction.actionPerformed(new ActionEvent(this, 0, "Finished"));
        }
        dispose();
    }
}
