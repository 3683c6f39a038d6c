/*
 * Runs a multi-step Swing wizard that creates or edits a replication group and saves it to the
 * server. The constructor builds six step panels and starts a background load that fills a shared
 * ReplGroup holder with the group, its dataset and its retention policy, or with defaults for a
 * new group. When the loader is done, each panel loads from that holder. Before the overview step
 * and again in finish, updateGroup copies every panel's values back into it. finish validates the
 * holder, then either inserts the group or updates it with a snapshot-based rollback.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.RetentionPolicyType;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapsetType;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdvancedCmdLineDialog;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.MCWizardFrame;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplGroupDescriptor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;

/**
 * Wrapper dialog gets put together with cards
 */
public class ReplGroupWizard extends MCWizardFrame
{
    /**
     * Shared working copy of the group being edited, filled by BackgroundLoader and read or
     * written by every step panel, the summary table and the save methods.
     */
    private ReplGroup group;
    private AbstractAction finishedAction;
    private ReplGroupWizardGeneralPanel generalPanel;
    private ReplGroupWizardSummaryPanel summaryPanel;
    private ReplGroupWizardDestPanel destPanel;
    private ReplGroupWizardRetentionPanel retPanel;
    private ReplGroupWizardSchedPanel schedPanel;
    private ReplGroupWizardSourcePanel sourcePanel;
    /**
     * Created on first use by the summary panel and reused afterwards, so its flag state persists
     * while the wizard is open.
     */
    private PluginCatalogFlagsDialog advDialog;
    /**
     * Assigned in the flags dialog's constructor; doOK reads the user's chosen and removed options
     * from it.
     */
    private PluginCatalogFlagsBean bean;
    private boolean newGroup;

    // Steps
    public static final int SOURCE_CARD = 1;
    public static final int DESTINATION_CARD = 2;
    public static final int RETENTION_CARD = 3;
    public static final int SCHEDULE_CARD = 4;
    public static final int SUMMARY_CARD = 5;

    /**
     * No-arg constructor creating a wizard for a new, empty group
     */
    public ReplGroupWizard()
    {
        this(null, new ReplGroupDescriptor(), true, null);
    }

    /**
     * Creates new form ReplGroupWizard
     */
    public ReplGroupWizard(Window parent, ReplGroupDescriptor group,
            boolean newGroup, AbstractAction finishedAction)
    {
        // Reads group's name for the title, so group must not be null; the no-arg constructor
        // passes an empty descriptor for that reason.
        super(parent, "Edit Replication Group - " + group.getName(),
                "Replication");
        // Packs the frame before any step is added; the fixed setSize below then sets the final
        // size.
        initComponents();
        // The ReplGroup wrapper records whether the group is new, which finish later checks
        // through isNewGroup to choose insert or update.
        this.group = new ReplGroup(group, newGroup);
        this.finishedAction = finishedAction;
        this.newGroup = newGroup;
        generalPanel = new ReplGroupWizardGeneralPanel();
        summaryPanel = new ReplGroupWizardSummaryPanel();
        sourcePanel = new ReplGroupWizardSourcePanel();
        destPanel = new ReplGroupWizardDestPanel();
        retPanel = new ReplGroupWizardRetentionPanel();
        schedPanel = new ReplGroupWizardSchedPanel();
        addStep(generalPanel, "1. General");
        addStep(sourcePanel, "2. Source");
        addStep(destPanel, "3. Destination");
        addStep(retPanel, "4. Expiration");
        addStep(schedPanel, "5. Schedule");
        addStep(summaryPanel, "6. Overview");

        setSize(800, 500);

        // Skips the server calls in a GUI builder, where no server connection is expected.
        if (!Beans.isDesignTime())
        {
            new BackgroundLoader().execute();
        }

        // Replaces the "Edit Replication Group - name" title, because a new group has no
        // meaningful name yet.
        if (newGroup)
            setTitle("New Replication Group");

        generalPanel.setNameFocus();
    }

    /**
     * Opens the wizard only when at least one replication destination exists; otherwise it shows
     * an error and opens the destination editor instead. A failure to fetch the destination list
     * is reported and no wizard opens.
     */
    public static void startNewWizard(Window parent, AbstractAction finishAction)
    {
        //Check for a destination before continuing
        try
        {
            List<ReplDestServerDescriptor> data =
                    Proxy.getReplInstance().
                    getReplDestServerList(MCGlobals.getDomainName());

            if (data.isEmpty())
            {
                String msg = "At least one destination must exist before "
                        + "a replication group can be created.";
                MCOptionPane.showMessageDialog(parent, msg,
                        "Destination Needed", JOptionPane.ERROR_MESSAGE);
                ReplDestFrame frame =
                        new ReplDestFrame(parent,
                        new ReplDestServerDescriptor(),
                        true, null);
                frame.setVisible(true);
                MCUtils.centerOverParent(frame, parent);
                return;
            }
        }
        catch (Exception ex)
        {
            MCExceptionHandler.handleException(parent, ex);
            return;
        }

        // Builds a disabled REPLICATE group with default schedule and retention-policy IDs in the
        // root domain, so the wizard starts from valid defaults.
        ReplGroupDescriptor gd = new ReplGroupDescriptor();
        gd.description = "";
        gd.enabled = false;
        gd.runOnce = false;
        gd.skipNext = false;
        gd.setGroupType(GroupTypeEnum.REPLICATE);
        gd.setScheduleId("Default:REPL_SCHEDULEID");
        gd.setRetPolId("Default:POLICYID");
        gd.domain = "/";
        ReplGroupWizard wizard = new ReplGroupWizard(parent, gd, true, finishAction);
        // The wizard is centred after being made visible, so it may appear briefly at its default
        // position first.
        wizard.setVisible(true);
        MCUtils.centerOverParent(wizard, parent);
    }

    /**
     * Going to the overview step first collects the current panel values, so the summary table
     * always reflects the latest input.
     */
    @Override
    protected void showCard(int index)
    {
        if (index == SUMMARY_CARD)
        {
            updateGroup();
            summaryPanel.table.load();
        }
        super.showCard(index);
    }

    /**
     * Copies every panel's input into the shared holder, then copies the chosen destination's and
     * schedule's IDs into the descriptor so the server receives IDs rather than objects. The group
     * type is forced to REPLICATE each time. A null destination or schedule leaves the stored ID
     * unchanged; finish rejects those cases afterwards.
     */
    private void updateGroup()
    {
        if (group != null)
        {
            generalPanel.update(group);
            sourcePanel.update(group);
            destPanel.update(group);
            retPanel.update(group);
            schedPanel.update(group);
            if (group.getDestination() != null)
                group.getGroup().setReplDestServerID(group.getDestination().getID());
            if (group.getSchedule() != null)
                group.getGroup().setScheduleId(group.getSchedule().getID());
            group.getGroup().setGroupType(GroupTypeEnum.REPLICATE);
        }
    }

    /**
     * Loads the group data off the event thread; done then fills the panels on the event thread.
     */
    private class BackgroundLoader extends SwingWorker
    {
        @Override
        protected Object doInBackground() throws Exception
        {

            try
            {
                if (newGroup)
                {
                    // A new group gets a fresh REPLICATION dataset with a single target of plugin
                    // 1008 at "/" and that plugin's default snapup flags, with every flag
                    // included.
                    SnapsetDescriptor sd = new SnapsetDescriptor();
                    sd.setType(SnapsetType.REPLICATION);

                    // 1008 is the replication plugin
                    PluginBuild pb = Proxy.getClientInstance().getPluginBuild(1008);
                    // Without the plugin build the defaults cannot be built, so the wizard closes
                    // instead of continuing.
                    if (pb == null)
                    {
                        String msg = "A replication plugin was not found.";
                        MCOptionPane.showMessageDialog(ReplGroupWizard.this, msg, "Error", JOptionPane.ERROR_MESSAGE);
                        ReplGroupWizard.this.close();
                        return null;
                    }
                    boolean includeAllFlags = true;
                    sd.flags = new Vector<SnapFlag>();
                    sd.targets = new Vector<SnapTarget>();
                    sd.includes = new Vector<>();
                    SnapTarget st = new SnapTarget(1008, "/");
                    sd.targets.add(st);
                    sd.flags.addAll(pb.getDefaultSnapupFlags(includeAllFlags));
                    group.setDataset(sd);
                    // Default retention for a new group: all four periods (daily, weekly, monthly,
                    // yearly) are kept for 60 days.
                    RetentionPolicyDescriptor rpd =
                            new RetentionPolicyDescriptor();
                    rpd.type = RetentionPolicyType.REPLICATION;
                    rpd.policyNo = RetentionPolicyDescriptor.RetPolType.UNDEFINED;
                    rpd.m_iDailyRet = 60;
                    rpd.m_iMonthlyRet = 60;
                    rpd.m_iWeeklyRet = 60;
                    rpd.m_iYearlyRet = 60;
                    rpd.m_ruDaily = RetentionPolicyDescriptor.DurationUnits.DAYS;
                    rpd.m_ruMonthly = RetentionPolicyDescriptor.DurationUnits.DAYS;
                    rpd.m_ruWeekly = RetentionPolicyDescriptor.DurationUnits.DAYS;
                    rpd.m_ruYearly = RetentionPolicyDescriptor.DurationUnits.DAYS;
                    group.setRetention(rpd);
                }
                else
                {
                    // An existing group is reloaded by ID, and its dataset and retention policy
                    // are then fetched by the IDs in the reloaded descriptor. This order matters,
                    // because the second and third calls depend on the first result.
                    group.setGroup(Proxy.getReplInstance().
                            getReplGroup(group.getGroup().getID()));
                    group.setDataset(Proxy.getClientInstance().
                            getDescriptor(group.getGroup().getDatasetId()));
                    group.setRetention(Proxy.getClientInstance().
                            getRetentionPolicyDescriptor(group.getGroup().getRetPolId()));
                }
            }
            catch (Exception e)
            {
                MCExceptionHandler.handleException(ReplGroupWizard.this, e);
            }
            return null;
        }

        /**
         * Runs on the event thread after doInBackground, even when loading failed, so every panel
         * is loaded in both cases.
         */
        @Override
        protected void done()
        {
            generalPanel.load(group);
            sourcePanel.load(group);
            destPanel.load(group);
            retPanel.load(group);
            schedPanel.load(group);
        }
    }

    /**
     * Collects panel input, then checks in this order: the name against the allowed character set,
     * a destination, a schedule and the filter dates. The first failure shows a message and stops
     * without saving. Next the dataset's encrypt flag is set, the group is inserted or updated,
     * and the finished callback plus the superclass finish run only when that save succeeds.
     */
    @Override
    public void finish()
    {
        updateGroup();

        //Validate the group information
        if (!MCUtils.nameValidated(group.getGroup().getName(),
                MCPreferences.getValidInputCharacterSet()))
        {
            MCUtils.showNameInvalidError(this);
            // Goes back to the general step so the user can correct the name where it is entered.
            showCard(0);
            generalPanel.setNameFocus();
            return;
        }
        if (group.getDestination() == null)
        {
            String msg = "A Destination must be selected "
                    + "before the group can be saved.";
            MCOptionPane.showMessageDialog(this, msg,
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (group.getSchedule() == null)
        {
            String msg = "A Schedule must be selected "
                    + "before the group can be saved.";
            MCOptionPane.showMessageDialog(this, msg,
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!group.validateFilterDates())
        {
            String msg = "Invalidate \"From\" and \"To\" dates in the " +
                    "Filter (Date Restriction).";

            MCOptionPane.showMessageDialog(this, msg, "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        try
        {

            //add encryption method to the dataset flags
            String flagName = "encrypt";
            String flagValue = group.getGroup().getEncryptionMethod().getValue();
            if(!group.getDataset().containsFlagForPlugin(flagName, 1008)) {
                SnapFlag sf = new SnapFlag(1008,
                        "string", flagName, flagValue);
                sf.setFlagID("99998");
                group.getDataset().flags.add(sf);
            }
            else {
                group.getDataset().updateFlag(flagName,
                        1008, flagValue);
            }

            boolean result = false;
            if (group.isNewGroup())
            {
                result = insertGroup();
            }
            else
            {
                result = saveGroup();
            }
            if (result)
            {
                // The callback is optional; its event has this wizard as source, ID 1 and command
                // "Finished".
                if (finishedAction != null)
                    finishedAction.actionPerformed(new ActionEvent(this,
                            1, "Finished"));
                super.finish();
            }
        }
        catch (Exception e)
        {
            LOG.log(Level.SEVERE, e.getMessage(), e);
            MCExceptionHandler.handleException(this, e);
        }

    }

    /**
     * Creates the group with its dataset and retention, fetches the created group back by fully
     * qualified name to learn its ID, checks that its dataset can be fetched, then stores the
     * members under that ID. Returns true only when every step succeeds. On failure, a group that
     * was already fetched back is deleted, so a partly created group is not left on the server.
     */
    private boolean insertGroup()
    {
        LOG.fine("Inserting group " + group.getGroup().getFullyQualifiedName());
        ReplGroupDescriptor rgd = null;
        AppStatus as = null;
        try
        {
            SnapsetDescriptor sd = group.getDataset();
            as = Proxy.getReplInstance().
                    addReplGroup(group.getGroup(), sd, group.getRetention());

            // A failed status is turned into an exception so that every failure goes through the
            // single catch block below.
            if (!as.isSuccessful())
            {
                throw new Exception(as.getEvent().getSummary());
            }

            rgd = (ReplGroupDescriptor) Proxy.getClientInstance().
                    getGroupDescriptorByName(group.getGroup().getFullyQualifiedName());
            if (rgd == null)
            {
                throw new Exception("Unexpected error, cannot retrieve the newly "
                        + "added group: " + group.getGroup().getFullyQualifiedName());
            }
            // The holder now holds the server's copy, which carries the assigned ID and dataset ID
            // used by the next calls.
            group.setGroup(rgd);
            sd = Proxy.getClientInstance().getDescriptor(group.getGroup().getDatasetId());
            if (sd == null)
            {
                throw new Exception("Unexpected error, cannot retrieve the newly "
                        + "added dataset: " + group.getGroup().getDatasetId());
            }

            List<GroupMemberDescriptor> members = group.getMembers();
            // Members collected by the source panel do not have the new group's ID yet, so each
            // one is given it before the members are stored.
            for (GroupMemberDescriptor gmd : members)
                gmd.setGid(rgd.getID());

            as = Proxy.getReplInstance().setReplGroupMembers(
                    group.getGroup(), members, Globals.getLoginPrincipal());
            if (!as.isSuccessful())
                throw new Exception(as.getEvent().getSummary());

            return true;
        }
        catch (Exception ex)
        {
            // rgd is non-null only when the add and the fetch-back both succeeded, so the delete
            // is tried only when a group certainly exists.
            if (rgd != null)
            {
                try
                {
                    Proxy.getReplInstance().deleteReplGroup(rgd);
                }
                catch (ServiceException ex1)
                {
                    MCExceptionHandler.handleException(ex);
                }
                catch (RemoteException ex1)
                {
                    MCExceptionHandler.handleException(ex);
                }
            }
            // When the last server call returned a failed status, its event is shown in detail;
            // otherwise the failure came from a thrown exception, which is shown instead.
            if (as != null && !as.isSuccessful())
            {
                EventDetailOptionDialog dlg = new EventDetailOptionDialog(this,
                        as.getEvent());
                dlg.show();
            }
            else
            {
                MCExceptionHandler.handleException(ex);
            }
            return false;
        }
    }

    /**
     * Updates an existing group. It first snapshots the stored group, dataset, retention policy
     * and members, then writes the dataset, retention policy, group and members in that order. Any
     * failure restores the snapshot through rollbackSave and reports the error. Returns true when
     * the writes complete, or when member loading had failed and the members are skipped.
     */
    private boolean saveGroup()
    {
        LOG.fine("Updating group " + group.getGroup().getFullyQualifiedName());
        GroupDescriptor savedGroup = null;
        SnapsetDescriptor savedSnapset = null;
        RetentionPolicyDescriptor savedRetention = null;
        List<GroupMemberDescriptor> savedMembers = null;
        AppStatus as = null;
        try
        {
            // Snapshots are taken before any write; a snapshot whose fetch failed stays null and
            // is skipped during rollback.
            savedGroup = Proxy.getClientInstance().getGroupDescriptor(group.getGroup().getID());
            savedSnapset = Proxy.getClientInstance().getDescriptor(savedGroup.getDatasetId());
            savedRetention = Proxy.getClientInstance().getRetentionPolicyDescriptor(savedGroup.getRetPolId());
            savedMembers = Proxy.getClientInstance().getGroupMembers(savedGroup);

            SnapsetDescriptor sd = group.getDataset();
            // The dataset and retention types are forced to REPLICATION before being written.
            sd.setType(SnapsetType.REPLICATION);
            group.getRetention().setType(RetentionPolicyType.REPLICATION);
            as = Proxy.getClientInstance().updateSnapset(sd, Globals.getLoginPrincipal());
            if (!as.isSuccessful())
                throw new Exception(as.getEvent().getSummary());

            // Unlike the other writes, the result of this call is not checked; only a thrown
            // exception triggers rollback.
            Proxy.getClientInstance().updateRetentionPolicy(group.getRetention(), Globals.getLoginPrincipal());

            as = Proxy.getReplInstance().updateReplGroup(group.getGroup());
            if (!as.isSuccessful())
                throw new Exception(as.getEvent().getSummary());

            // Members that could not be loaded are left as stored.
            if (sourcePanel.isMembersLoadFailed())
                return true;
            List<GroupMemberDescriptor> members = group.getMembers();
            for (GroupMemberDescriptor gmd : members)
            {
                gmd.setGid(group.getGroup().getID());
            }
            as = Proxy.getReplInstance().setReplGroupMembers(
                    group.getGroup(), members, Globals.getLoginPrincipal());
            // A failed member update counts as an error only when it carries an event; a failure
            // without an event is treated as success.
            if (!as.isSuccessful() && as.getEvent() != null)
                throw new Exception(as.getEvent().getSummary());

            return true;
        }
        catch (Exception ex)
        {
            rollbackSave(savedGroup, savedSnapset, savedRetention, savedMembers);

            // A failed server status is shown as event details; a thrown exception with no failed
            // status is shown by the generic handler.
            if (as != null && !as.isSuccessful())
            {
                EventDetailOptionDialog dlg = new EventDetailOptionDialog(this,
                        as.getEvent());
                dlg.show();
            }
            else
            {
                MCExceptionHandler.handleException(ex);
            }
            return false;
        }
    }

    /**
     * Writes each snapshot back independently, catching and logging failures as warnings so one
     * failed restore does not stop the others. Members are restored only when both the group
     * snapshot and the member snapshot exist, because the member call needs the group.
     */
    private void rollbackSave(GroupDescriptor rgd, SnapsetDescriptor sd,
            RetentionPolicyDescriptor rpd, List<GroupMemberDescriptor> members)
    {
        LOG.fine("Rolling back group "
                + (rgd != null ? rgd.getFullyQualifiedName() : ""));
        if (sd != null)
        {
            try
            {
                Proxy.getClientInstance().updateSnapset(sd, Globals.getLoginPrincipal());
            }
            catch (Exception ex)
            {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
        if (rpd != null)
        {
            try
            {
                Proxy.getClientInstance().updateRetentionPolicy(rpd, Globals.getLoginPrincipal());
            }
            catch (Exception ex)
            {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
        if (rgd != null)
        {
            try
            {
                // The snapshot was fetched as a plain GroupDescriptor and is cast here, which
                // assumes the server returned a replication group.
                Proxy.getReplInstance().updateReplGroup((ReplGroupDescriptor) rgd);
            }
            catch (Exception ex)
            {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
        if (rgd != null && members != null)
        {
            try
            {
                Proxy.getReplInstance().setReplGroupMembers((ReplGroupDescriptor) rgd,
                        members, Globals.getLoginPrincipal());
            }
            catch (Exception ex)
            {
                LOG.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Last step: a property table showing the group as it will be saved, plus a button that opens
     * the advanced flags dialog.
     */
    class ReplGroupWizardSummaryPanel extends JPanel
    {
        PropTable table;

        public ReplGroupWizardSummaryPanel()
        {
            initComponents();
            table = new PropTable();
            JScrollPane sp = new JScrollPane(table);

            // The scroll pane takes the full width and all spare space; the button sits in the
            // next row at the lower left.
            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(10, 10, 10, 10);
            add(sp, gbc);

            JButton advButton = new JButton();
            advButton.setText("More Options...");
            advButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    showAdvancedDialog();
                }
            });
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.insets = new Insets(0, 10, 10, 10);
            add(advButton, gbc);
        }

        /**
         * Casts the window ancestor to JDialog, so the wizard window must be a JDialog. The dialog
         * is created once and then only shown again.
         */
        private void showAdvancedDialog()
        {
            JDialog parent = (JDialog) SwingUtilities.getWindowAncestor(this);
            if (ReplGroupWizard.this.advDialog == null)
                advDialog = new PluginCatalogFlagsDialog(parent);
            advDialog.setVisible(true);
        }

        class PropTable extends MCPropertyValueTable
        {
            public PropTable()
            {
                MCPropertyValueTableModel model =
                        new MCPropertyValueTableModel();
                setModel(model);
            }

            /**
             * Sets each row's height to the rendered cell's preferred height so multi-line values
             * are not clipped; labels in the first column are top-aligned to match them.
             */
            @Override
            public Component prepareRenderer(TableCellRenderer renderer,
                    int row, int col)
            {
                Component c = super.prepareRenderer(renderer, row, col);
                setRowHeight(row, c.getPreferredSize().height);
                if (col == 0 && c instanceof JLabel)
                    ((JLabel) c).setVerticalAlignment(JLabel.TOP);
                return c;
            }

            /**
             * Each String[] from getProperties becomes one table row, replacing whatever rows the
             * table had before.
             */
            void load()
            {
                Vector<Object> v = new Vector<Object>();
                String[][] arr = ReplGroupWizard.this.group.getProperties();
                v.addAll(Arrays.asList(arr));
                super.replaceData(v);
            }
        }
    }

    /**
     * An adv command dialog that renders itself for the plugin catalog.
     */
    private class PluginCatalogFlagsDialog extends AdvancedCmdLineDialog
            implements PluginCatalogConstants
    {
        /**
         * Sets up the dialog for the "snapup" command of plugin 1008 and fills it from the
         * dataset's current flags through the shared bean. The bean is reset first so values from
         * an earlier session are cleared.
         */
        public PluginCatalogFlagsDialog(JDialog parent)
        {
            super(parent, new ArrayList<String>()
            {
                {
                    add("snapup");
                }
            },
            1008, null);
            setTitle("More Options");
            addOkActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doOK();
                }
            });
            ReplGroupWizard.this.bean = PluginCatalogFlagsBean.getInstance();
            ReplGroupWizard.this.bean.reset();
            ReplGroupWizard.this.bean.setCmdList(group.getDataset().flags);
            Vector<SnapFlag> v = ReplGroupWizard.this.bean.getOptions();
            AdvancedCmdLinePanel pnl =
                    (AdvancedCmdLinePanel) htCmdPanels.get(1008);
            // Flags recognised as options are copied into the panel for plugin 1008 by flag ID; if
            // no such panel exists they are skipped.
            if (pnl != null)
            {
                Iterator it = v.iterator();
                while (it.hasNext())
                {
                    SnapFlag flag = (SnapFlag) it.next();
                    pnl.setFlagValue(flag.getFlagID(), flag.value);
                }
            }
            // Flags the bean keeps in its command list are shown in the free-form list and are
            // appended back to the dataset in doOK.
            pnlCommandAdvanced.addToList(ReplGroupWizard.this.bean.getCmdList());
            setSize(new Dimension(900, 500));
            MCUtils.centerOverParent(this, parent);
        }

        /**
         * Merges the dialog's result into the dataset flags. Entries with flag ID 99999 are
         * dropped first, then each removed option is dropped, then options are added or updated by
         * name, and finally every entry in the dialog's list is appended. The overview step is
         * then shown again so its table reflects the new flags.
         */
        private void doOK()
        {
            super.doOK(ReplGroupWizard.this.bean);
            Vector<SnapFlag> allFlags = group.getDataset().flags;
            Iterator<SnapFlag> iter = allFlags.iterator();
            while (iter.hasNext())
            {
                SnapFlag sf = iter.next();
                if (sf.getFlagID().equals("99999"))
                    iter.remove();
            }
            Vector<SnapFlag> v = ReplGroupWizard.this.bean.getRemovedOptions();
            for (SnapFlag sf : v)
            {
                if (sf != null)
                {
                    // Only the first flag matching both ID and kind is removed for each removed
                    // option; the break also avoids skipping elements after the removal shifts the
                    // indices.
                    for (int i = 0; i < allFlags.size(); i++)
                    {
                        SnapFlag asf = allFlags.get(i);
                        if (asf.getFlagID().equals(sf.getFlagID())
                                && asf.sameKindAs(sf))
                        {
                            allFlags.remove(i);
                            break;
                        }
                    }
                }
            }
            Vector<SnapFlag> flags = ReplGroupWizard.this.bean.getOptions();
            for (SnapFlag sf : flags)
                addOrUpdateFlag(sf, allFlags);

            DefaultListModel list = getList();
            Enumeration e = list.elements();
            while (e.hasMoreElements())
                allFlags.add((SnapFlag) e.nextElement());

            showCard(SUMMARY_CARD);
        }
    }

    /**
     * Matches by name only. For example, if an existing "compress" flag has value "1" and the new
     * one has "0", the existing flag's value becomes "0" and no entry is added; if no flag has
     * that name, the new flag is appended.
     */
    private void addOrUpdateFlag(SnapFlag newFlag, List<SnapFlag> existingFlags)
    {
        SnapFlag foundFlag = find(newFlag, existingFlags);
        if (foundFlag != null)
            foundFlag.value = newFlag.value;
        else
            existingFlags.add(newFlag);
    }

    /**
     * Returns the first flag whose name equals sf's name, or null when none matches or the list is
     * empty.
     */
    private SnapFlag find(SnapFlag sf, List<SnapFlag> list)
    {
        for (SnapFlag flag : list)
            if (sf.name.equals(flag.name))
                return flag;
        return null;
    }

    /**
     * Shows the requested step before the window appears; choosing SUMMARY_CARD therefore also
     * collects panel input and refreshes the summary first.
     */
    public void setVisible(boolean b, int jumpToStep)
    {
        showCard(jumpToStep);
        super.setVisible(b);
    }

    /**
     * Sizes the frame to its contents.
     */
    private void initComponents()
    {

        pack();
    }
}
