package com.fendalio.mc.gui.console.validate;

import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * Panel for the Group Membership step of the VM Backup Validation Group wizard.
 *
 */
public class ValidateWizardMembershipPanel extends JPanel implements ValidateWizardStep {
    private static final Logger LOG = Logger.getLogger(ValidateWizardMembershipPanel.class.getName());

    private ValidateGroup group;
    private List<GroupMemberDescriptor> members = new ArrayList<GroupMemberDescriptor>();
    private volatile boolean membersLoadFailed;

    /**
     * Constructor, just creates/inits the UI components
     *
     */
    public ValidateWizardMembershipPanel() {
        initComponents();
    }

    /**
     * Called to initiate UI loading
     *
     * @param group the ValidateGroup object that represents our selected group.
     */
    public void load(ValidateGroup group) {
        this.group = group;
        membersLoadFailed = false;
        new BackgroundLoader().execute();
    }

    /**
     * User is ready to continue, update group with our changes.
     *
     * @param group the ValidateGroup object that represents our selected group.
     */
    public void update(ValidateGroup group) {
        // The selector's final membership replaces the group's members each time the step is
        // updated, unless the existing members could not be loaded.
        if (!membersLoadFailed) {
            group.setMembers(memberSelectorPanel1.getFinalMembership());
        }
    }

    /**
     * This inner class loads the members of an existing group from the
     * server and then fills the member selector.
     *
     */
    private class BackgroundLoader extends SwingWorker {

        @Override
        protected Object doInBackground() throws Exception {
            // Only an existing group has members on the server; a new group keeps the empty list.
            if (!group.isNewGroup()) {
                long baseTime = System.currentTimeMillis();
                try {
                    members = Proxy.getClientInstance().getGroupMembers(group.getGroup());
                } catch (Exception e) {
                    membersLoadFailed = true;
                    MCException.logException(e);
                } finally {
                    // The finally block logs the elapsed load time even when the fetch fails.
                    LOG.log(Level.FINEST, "Finished loading group members ({0} ms)",
                            Long.valueOf(System.currentTimeMillis() - baseTime));
                }
            }
            return null;
        }

        @Override
        protected void done() {
            // Domain selection is turned off and only VMs may be chosen, to fit a VM validation
            // group.
            memberSelectorPanel1.setGroup(group.getGroup(), group.isNewGroup(), members);
            memberSelectorPanel1.setDomainSelectionEnabled(false);
            memberSelectorPanel1.setVmOnly(true);
        }
    }

    protected List<GroupMemberDescriptor> getMembers() {
        return members;
    }

    protected boolean isMembersLoadFailed() {
        return membersLoadFailed;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        memberSelectorPanel1 = new com.fendalio.mc.gui.console.policy.membership.MemberSelectorPanel();

        setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(memberSelectorPanel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.fendalio.mc.gui.console.policy.membership.MemberSelectorPanel memberSelectorPanel1;
    // End of variables declaration//GEN-END:variables
}
