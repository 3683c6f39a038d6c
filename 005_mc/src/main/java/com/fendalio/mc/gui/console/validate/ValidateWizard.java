/*
 * Runs a five-step wizard that creates or edits a VM backup validation group and saves it through
 * the server proxy. Every step panel shares one ValidateGroup wrapper: each step's load fills the
 * panel from it, and each step's update writes the user's edits back into it. The constructor
 * starts a background loader that builds or fetches the dataset and then loads every step. Moving
 * to the summary card, or finishing, first pulls every step's edits into the group. finish checks
 * the name, schedule and location, then writes the dataset, group and members to the server, and
 * on an exception removes whatever a new group had already created.
 */
package com.fendalio.mc.gui.console.validate;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapsetType;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.MCWizardFrame;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.util.EventServiceException;

import java.awt.Window;
import java.beans.Beans;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Wizard for creating or editing a VM backup validation group.
 *
 */
public class ValidateWizard extends MCWizardFrame {

    /**
     * Card indexes match positions in the steps array and in STEP_TITLES; finish uses GENERAL_CARD
     * and DATASTORE_CARD to send the user back to a step, and SUMMARY_CARD triggers a refresh in
     * showCard.
     */
    public static final int GENERAL_CARD = 0;
    public static final int MEMBERSHIP_CARD = 1;
    public static final int DATASTORE_CARD = 2;
    public static final int SCHEDULE_CARD = 3;
    public static final int SUMMARY_CARD = 4;
    static final String EDIT_TITLE = "Edit VM Backup Validation Group";
    static final String NEW_TITLE = "New VM Backup Validation Group";
    /**
     * Paired by index with steps in the constructor loop, so this array must be at least as long
     * as steps or that loop throws.
     */
    static final String[] STEP_TITLES = {"1. General", "2. Membership", "3. Location", "4. Schedule", "5. Overview"};
    /**
     * Shared working copy for all steps; it wraps the descriptor passed in together with the
     * new-or-edit flag.
     */
    private ValidateGroup group;
    private AbstractAction finishedAction;
    private ValidateGeneralPanel generalPanel = new ValidateGeneralPanel();
    private ValidateSummaryPanel summaryPanel = new ValidateSummaryPanel();
    private ValidateWizardSchedPanel schedPanel = new ValidateWizardSchedPanel();
    private ValidateWizardMembershipPanel membershipPanel = new ValidateWizardMembershipPanel();
    private ValidateWizardDestinationPanel datastorePanel = new ValidateWizardDestinationPanel();
    /**
     * Array order sets the card order and the order in which load and update run across the steps.
     */
    private ValidateWizardStep[] steps = {
        generalPanel,
        membershipPanel,
        datastorePanel,
        schedPanel,
        summaryPanel
    };

    /**
     * Builds a new-group wizard with no parent window and no finish callback.
     */
    public ValidateWizard() {
        this(null, new ReplGroupDescriptor(), true, null);
    }

    public ValidateWizard(Window parent, GroupDescriptor group, boolean newGroup, AbstractAction finishedAction) {
        // In edit mode the title reads the group's name, so a null group fails here.
        super(parent, (newGroup ? NEW_TITLE : (EDIT_TITLE + " - " + group.getName())), "Edit_Group");
        initComponents();
        this.group = new ValidateGroup(group, newGroup);
        this.finishedAction = finishedAction;

        // Step i becomes card i, which keeps the card constants valid.
        for (int i = 0; i < steps.length; i++) {
            addStep((JComponent) steps[i], STEP_TITLES[i]);
        }
        setSize(800, 500);

        // Beans.isDesignTime is true inside a GUI builder, so server loading and focus requests
        // are skipped there.
        if (!Beans.isDesignTime()) {
            new BackgroundLoader().execute();
            generalPanel.setNameFocus();
        }
    }

    /**
     * Seeds a new descriptor in a disabled, not-run-once, not-skipped state with the VALIDATE type
     * and the default schedule and retention ids, then opens the wizard for it.
     */
    public static void startNewWizard(Window parent, String domain, AbstractAction finishAction) {
        GroupDescriptor gd = new GroupDescriptor();
        gd.description = "";
        gd.enabled = false;
        gd.runOnce = false;
        gd.skipNext = false;
        gd.domain = domain;
        gd.setGroupType(GroupTypeEnum.VALIDATE);
        gd.setScheduleId("Default:SCHEDULEID");
        gd.setRetPolId("Default:POLICYID");
        ValidateWizard wizard = new ValidateWizard(parent, gd, true, finishAction);

        wizard.setVisible(true);
        MCUtils.centerOverParent(wizard, parent);
    }

    @Override
    protected void showCard(int index) {
        // Copies every step's edits into the group before the summary table reloads, so the
        // overview reflects current input.
        if (index == SUMMARY_CARD) {
            updateGroup();
            summaryPanel.table.load();
        }
        super.showCard(index);
    }

    /**
     * Used before the summary card and at the start of finish, so those checks see the latest
     * values from every panel.
     */
    private void updateGroup() {
        for (ValidateWizardStep step : steps) {
            step.update(group);
        }
    }

    /**
     * Background worker to handle loading and initiate loading of the panels
     *
     */
    private class BackgroundLoader extends SwingWorker {

        /**
         * A new group gets a fresh VALIDATE snapset with two "ALL" targets and empty flag and
         * include lists; an existing group fetches its stored descriptor by dataset id. A failure
         * is reported and null returned, so done still runs.
         */
        @Override
        protected Object doInBackground() throws Exception {
            try {
                if (group.isNewGroup()) {
                    SnapsetDescriptor sd = new SnapsetDescriptor();
                    sd.setType(SnapsetType.VALIDATE);
                    sd.flags = new Vector<>();
                    sd.targets = new Vector<>();
                    sd.targets.add(new SnapTarget(3016, "ALL"));
                    sd.targets.add(new SnapTarget(1016, "ALL"));
                    sd.includes = new Vector<>();
                    group.setDataset(sd);
                } else {
                    group.setDataset(Proxy.getClientInstance().getDescriptor(group.getGroup().getDatasetId()));
                }
            } catch (Exception e) {
                MCExceptionHandler.handleException(ValidateWizard.this, e);
            }
            return null;
        }

        @Override
        protected void done() {
            // Runs on the event thread only after the dataset step above has finished, so every
            // step loads with the dataset already in place unless that step failed.
            for (ValidateWizardStep step : steps) {
                step.load(group);
            }
        }
    }

    @Override
    public void finish() {
        // Refresh the group first so the checks below see what the user last entered.
        updateGroup();

        // make sure the name is valid
        if (!MCUtils.nameValidated(
                group.getGroup().getName(), MCPreferences.getValidInputCharacterSet())) {

            MCUtils.showNameInvalidError(this);

            // Return to the first card and focus the name so it can be corrected; the wizard stays
            // open.
            showCard(GENERAL_CARD);
            generalPanel.setNameFocus();
            return;
        }

        // if user didn't select a schedule, there is a problem
        if (group.getSchedule() == null) {
            String msg = "A Schedule must be selected before the group can be saved.";
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A location counts as configured only when the first validate config has a non-empty
        // datastore; the checks short-circuit, so a null array, an empty array or a null first
        // entry all give the message and jump to the Location card.
        if (group.getValidateConfig() == null ||
                group.getValidateConfig().length == 0 ||
                group.getValidateConfig()[0] == null ||
                group.getValidateConfig()[0].getDataStore() == null ||
                group.getValidateConfig()[0].getDataStore().isEmpty()) {

            String msg = "A Location must be configured before the group can be saved.";
            MCOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
            showCard(ValidateWizard.DATASTORE_CARD);
            return;
        }

        // Record which server objects exist so the catch block removes only what was actually
        // created.
        boolean datasetAdded = false;
        boolean groupAdded = false;
        try {
            if (group.isNewGroup()) {
                LOG.log(Level.FINEST, "Inserting dataset {0}", group.getDataset().toString());
                // if this is a new group, we must create the dataset first
                group.getDataset().setFqName(group.getGroup().getName());
                group.getDataset().setDomain(group.getGroup().getDomain());
                // The schedule id comes from the schedule chosen in the wizard.
                group.getGroup().setScheduleId(group.getSchedule().getID());
                try {
                    // The server's copy replaces the local dataset, and its ID links the group to
                    // it; datasetAdded is set only after both succeed.
                    group.setDataset(Proxy.getClientInstance().addSnapset(group.getDataset(), Globals.getLoginPrincipal()));
                    group.getGroup().setDatasetId(group.getDataset().getID());
                    datasetAdded = true;
                } catch (Exception ex) {
                    // An EventServiceException is shown with its event code and a hint that the
                    // dataset may already exist, then finish returns; other exceptions go to the
                    // outer catch, where nothing is removed because datasetAdded is still false.
                    if (ex instanceof EventServiceException) {
                        EventServiceException ese = (EventServiceException) ex;
                        String[] err = {"Verify dataset " + group.getDataset().getFullyQualifiedName() + " does not already exist."};
                        MCExceptionHandler.showGenericMessagePopup(
                                this, err, ese.getEvent().getEventCode());
                    } else {
                        throw ex;
                    }
                    return;
                }

                LOG.log(Level.FINEST, "Inserting group {0}", group.toString());
                // If the group cannot be added, the event details are shown and the dataset just
                // created is removed so it is not left without a group.
                AppStatus status = Proxy.getClientInstance().addNewGroup(group.getGroup(), Globals.getLoginPrincipal());
                if (!status.isSuccessful()) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
                    dlg.show();
                    try {
                        Proxy.getClientInstance().removeDataset(group.getDataset().getFqName(), Globals.getLoginPrincipal());
                    } catch (Exception ex) {
                        MCExceptionHandler.handleException(this, ex);
                    }
                    return;
                }
                groupAdded = true;
                Event ev = status.getEvent();
                XMLEventData evData = (XMLEventData) ev.getEventData();
                // The new group's id comes from the GID attribute of the success event; it tags
                // each member, fetches the stored group and adds the members.
                String gid = evData.getAttribute("GID");

                // the new group has no members yet, so add them under its id
                List<GroupMemberDescriptor> members = group.getMembers();
                for (GroupMemberDescriptor gmd : members) {
                    gmd.setGid(gid);
                }
                // If adding members throws, the outer catch removes both the dataset and the
                // group, since both flags are set by then.
                group.setGroup(Proxy.getClientInstance().getGroupDescriptor(gid));
                Proxy.getClientInstance().addGroupMembers(gid, new Vector(members), Globals.getLoginPrincipal());

            } else {
                LOG.log(Level.FINEST, "Updating group {0}", group.toString());
                // Edit path: update the group, then the snapset; each failure shows the event
                // details and returns with the wizard open.
                group.getGroup().setScheduleId(group.getSchedule().getID());
                AppStatus status = Proxy.getClientInstance().updateGroup(group.getGroup(), Globals.getLoginPrincipal());
                if (!status.isSuccessful()) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
                    dlg.show();
                    return;
                }
                status = Proxy.getClientInstance().updateSnapset(group.getDataset(), Globals.getLoginPrincipal());
                if (!status.isSuccessful()) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
                    dlg.show();
                    return;
                }
                // Members that could not be loaded are left as stored.
                if (!membershipPanel.isMembersLoadFailed()) {
                    // Each member is tagged with the existing group's id before the list is sent.
                    List<GroupMemberDescriptor> members = group.getMembers();
                    for (GroupMemberDescriptor gmd : members) {
                        gmd.setGid(group.getGroup().getID());
                    }

                    Proxy.getClientInstance().putGroupMemberList(group.getGroup().getID(), new Vector(members), Globals.getLoginPrincipal());
                }
            }

            // The callback, with a null event, runs only after every server call has succeeded,
            // just before the wizard closes.
            if (finishedAction != null) {
                finishedAction.actionPerformed(null);
            }

            super.finish();

        } catch (Exception e) {
            // Only a new group is rolled back: dataset first, then group, each in its own try so
            // one failure does not skip the other.
            MCExceptionHandler.handleException(this, e);

            if (group.isNewGroup()) {
                if (datasetAdded) {
                    try {
                        Proxy.getClientInstance().removeDataset(group.getDataset().getFqName(), Globals.getLoginPrincipal());
                    } catch (Exception ex) {
                        MCExceptionHandler.handleException(this, ex);
                    }
                }
                if (groupAdded) {
                    try {
                        Proxy.getClientInstance().remove(group.getGroup(), Globals.getLoginPrincipal());
                    } catch (Exception ex) {
                        MCExceptionHandler.handleException(this, ex);
                    }
                }
            }
        }
    }

    public void setVisible(boolean visible, int jumpToStep) {
        // Showing the card first opens the wizard on that step; jumping to the summary also
        // refreshes the group.
        this.showCard(jumpToStep);
        super.setVisible(visible);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents
        // The packed size is later replaced by the constructor's fixed 800 by 500.
        pack();
    }//GEN-END:initComponents
}
