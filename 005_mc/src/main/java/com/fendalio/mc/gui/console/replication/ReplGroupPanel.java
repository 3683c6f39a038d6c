/*
 * Shows the replication groups of the current domain in a read-only table and lets the user
 * create, edit, copy, delete, enable or disable, and run a group on demand. Toolbar buttons,
 * tools-menu items and popup-menu items share one listener per action, and enableButtons keeps all
 * three sets in step with the table selection and the active flag. Each change goes through the
 * Proxy services and then calls refresh, which starts a LoadWorker. The LoadWorker fetches groups
 * and destination servers in the background and swaps them into GroupModel while keeping the
 * user's selection. initComponents must run before init, and init before enableButtons, because
 * each step uses objects the one before it creates.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BaseTable;
import com.fendalio.mc.gui.console.BooleanTableCellRenderer;
import com.fendalio.mc.gui.console.CopyFromDomainDialog;
import com.fendalio.mc.gui.console.CopyNameBean;
import com.fendalio.mc.gui.console.CopyNameDialog;
import com.fendalio.mc.gui.console.DashboardHomeFrame;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.policy.GangEditGroupDialog;
import com.fendalio.mc.gui.console.policy.GroupSummaryTableModel;
import com.fendalio.mc.gui.console.policy.PolicyIntegrity;
import com.fendalio.mc.gui.console.task.BackupRestoreRequestTaskStatusDialog;
import com.fendalio.mc.gui.console.task.ReplRequestTask;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class is the Replication Groups panel and is responsible for group
 * management such as editing, copying, enabling/disabling, deleting etc.
 */
@SuppressWarnings("serial")
public class ReplGroupPanel extends JPanel implements ReplTab, MouseListener {

    /**
     * Used by LoadWorker to log load failures at SEVERE level before they are passed to the
     * exception handler.
     */
    static final Logger LOGGER = Logger.getLogger(ReplGroupPanel.class.getName());

    private final static String STR_NEW_GROUP = "New Replication Group...";
    private final static String STR_COPY_GROUP = "Copy Replication Group...";
    private final static String STR_DELETE_GROUP = "Delete Replication Group";
    private final static String STR_EDIT_GROUP = "Edit Replication Group...";
    
    private final static String STR_REPL_NOW = "Replicate Now";
    private final static String STR_DISABLE = "Disable Replication Group";


    // toolbar buttons
    private JButton newButton = new JButton(MCImages.REPL_NEW);
    private JButton editButton = new JButton(MCImages.REPL_EDIT);
    private JButton deleteButton = new JButton(MCImages.REPL_DELETE);
    private JButton adhocButton = new JButton(MCImages.REPL_RUN);
    private JButton copyButton = new JButton(MCImages.REPL_COPY);
    /**
     * Toolbar order differs from the menu order; the array is handed out unchanged by
     * getToolbarButtons.
     */
    private JButton[] buttons = { newButton, editButton, deleteButton, copyButton, adhocButton, };

    // tools menu items
    private JMenuItem newMI = new JMenuItem(STR_NEW_GROUP);
    private JMenuItem copyMI = new JMenuItem(STR_COPY_GROUP);
    private JMenuItem deleteMI = new JMenuItem(STR_DELETE_GROUP);
    private JMenuItem editMI = new JMenuItem(STR_EDIT_GROUP);
    private JMenuItem adhocMI = new JMenuItem(STR_REPL_NOW);
    private JCheckBoxMenuItem disableMI = new JCheckBoxMenuItem(STR_DISABLE);
    /**
     * The null entries sit where the popup menu puts its separators, splitting the edit actions,
     * the disable toggle and the run action.
     */
    private JMenuItem[] menuItems = { 
        newMI, editMI, copyMI, deleteMI, null, 
        disableMI, null, adhocMI
        };

    // popup menu items
    private JPopupMenu popup = new JPopupMenu();
    private JMenuItem newPU = new JMenuItem(STR_NEW_GROUP);
    private JMenuItem copyPU = new JMenuItem(STR_COPY_GROUP);
    private JMenuItem deletePU = new JMenuItem(STR_DELETE_GROUP);
    private JMenuItem editPU = new JMenuItem(STR_EDIT_GROUP);
    private JMenuItem adhocPU = new JMenuItem(STR_REPL_NOW);
    private JCheckBoxMenuItem disablePU = new JCheckBoxMenuItem(STR_DISABLE);

    // action listeners
    private ActionListener newAction = new NewAction();
    private ActionListener editAction = new EditAction();
    private ActionListener deleteAction = new DeleteAction();
    private ActionListener adhocAction = new AdhocAction();
    private ActionListener copyAction = new CopyAction();
    private ActionListener disableAction = new DisableAction();

    // body
    private GroupModel model;
    private MCTable table;

    /**
     * Starts false, so every control stays disabled until activate is called, even when rows are
     * selected.
     */
    private boolean active;

    /**
     * initComponents creates the scroll pane that init fills with the table, and enableButtons
     * reads that table, so this order is needed.
     */
    public ReplGroupPanel() {
        initComponents();
        init();
        enableButtons();
    }

    private void init() {

        MCUtils.setImageButtonSettings(newButton, STR_NEW_GROUP);
        MCUtils.setImageButtonSettings(editButton, STR_EDIT_GROUP);
        MCUtils.setImageButtonSettings(copyButton, STR_COPY_GROUP);
        MCUtils.setImageButtonSettings(deleteButton, STR_DELETE_GROUP);
        MCUtils.setImageButtonSettings(adhocButton, STR_REPL_NOW);

        // Toolbar buttons
        newButton.addActionListener(newAction);
        editButton.addActionListener(editAction);
        copyButton.addActionListener(copyAction);
        deleteButton.addActionListener(deleteAction);
        adhocButton.addActionListener(adhocAction);

        // popup menus
        newPU.addActionListener(newAction);
        editPU.addActionListener(editAction);
        copyPU.addActionListener(copyAction);
        deletePU.addActionListener(deleteAction);
        disablePU.addActionListener(disableAction);
        adhocPU.addActionListener(adhocAction);
        popup.add(newPU);
        popup.add(editPU);
        popup.add(copyPU);
        popup.add(deletePU);
        popup.addSeparator();
        popup.add(disablePU);
        popup.addSeparator();
        popup.add(adhocPU);

        // Tools menu items
        newMI.addActionListener(newAction);
        copyMI.addActionListener(copyAction);
        deleteMI.addActionListener(deleteAction);
        editMI.addActionListener(editAction);
        adhocMI.addActionListener(adhocAction);
        disableMI.addActionListener(disableAction);

        // The model and table are built here and not at field time because the table needs the
        // scroll pane created by initComponents.
        model = new GroupModel();
        table = new BaseTable(model);
        sp.setViewportView(table);
        // Selection changes drive enableButtons, and the mouse listener handles double-click
        // editing and the popup menu.
        table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
        table.setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());
        table.addMouseListener(this);
    }

    /**
     * Enable the buttons depending on what is selected in the table.
     */
    private void enableButtons() {
        // A row counts as selected only while the panel is active. For example, with two rows
        // selected and active true, edit stays enabled for a gang edit, while copy, delete, run
        // and the disable toggle are turned off.
        boolean selected = (table.getSelectedRow() > -1 && active);
        boolean multi = (table.getSelectedRowCount() > 1);
        boolean groupEnabled = false;
        
        if (table.getSelectedRow() > -1) {
            // Only the lead selected row is read, so with several rows selected the disable check
            // mark follows that one row.
            ReplGroupDescriptor gd = model.getGroup(table.getSelectedRow());
            disableMI.setSelected(!gd.enabled);
            groupEnabled = gd.enabled;
        } else {
            disableMI.setSelected(false);
        }

        newButton.setEnabled(active);
        editButton.setEnabled(selected);
        copyButton.setEnabled(selected && !multi);
        deleteButton.setEnabled(selected && !multi);
        // Replicate Now also needs the single selected group to be enabled, so a disabled group
        // can't be run on demand.
        adhocButton.setEnabled(selected && !multi && groupEnabled);

        // Menu items copy the button states, and the popup items below copy the menu items, so the
        // buttons must be set first.
        newMI.setEnabled(newButton.isEnabled());
        copyMI.setEnabled(copyButton.isEnabled());
        deleteMI.setEnabled(deleteButton.isEnabled());
        editMI.setEnabled(editButton.isEnabled());
        adhocMI.setEnabled(adhocButton.isEnabled());
        disableMI.setEnabled(selected & !multi);

        newPU.setEnabled(newMI.isEnabled());
        copyPU.setEnabled(copyMI.isEnabled());
        deletePU.setEnabled(deleteMI.isEnabled());
        editPU.setEnabled(editMI.isEnabled());
        adhocPU.setEnabled(adhocMI.isEnabled());
        // The popup toggle mirrors both the enabled state and the check mark of the tools-menu
        // toggle.
        disablePU.setEnabled(disableMI.isEnabled());
        disablePU.setSelected(disableMI.isSelected());
    }

    /**
     * Load the table with fresh data
     */
    private class LoadWorker extends SwingWorker {

        /**
         * The worker fills its own collections and hands them to the model only in done, so the
         * table never shows a half-loaded list.
         */
        List<ReplGroupDescriptor> data = new Vector<ReplGroupDescriptor>();
        Map<String,ReplDestServerDescriptor> destMap = new HashMap<String,ReplDestServerDescriptor>();
        boolean loaded = false;

        @Override
        protected Object doInBackground() {
            try {
                // Both lists come from the current domain and are fetched off the event thread,
                // because doInBackground runs on a worker thread.
                List<ReplGroupDescriptor> list = Proxy.getReplInstance().getReplGroupList(MCGlobals.getDomainName());
                List<ReplDestServerDescriptor> destList = Proxy.getReplInstance().getReplDestServerList(MCGlobals.getDomainName());
                data.clear();
                data.addAll(list);
                
                destMap.clear();
                for (ReplDestServerDescriptor rdsd : destList) {
                    // Destinations are keyed by ID so GroupModel can resolve each group's
                    // destination name. If two servers share an ID, the later one wins.
                    destMap.put(rdsd.getID(), rdsd);
                }
                // Set only after both fetches succeed. Any exception leaves it false, and done
                // then keeps the old model data.
                loaded = true;
                
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                MCExceptionHandler.handleException(ReplGroupPanel.this, ex);
            }
            return null;
        }

        @Override
        protected void done() {
            // If loading failed, keep the model as it was
            if (!loaded) {
                return;
            }
            // First get the rows that are currently selected
            int rows[] = table.getSelectedRows();
            // Map these rows to their ReplGroupDescriptor equivalents
            ReplGroupDescriptor selected[] = new ReplGroupDescriptor[rows.length];
            for (int i = 0; i < rows.length; i++) {
                selected[i] = model.getGroup(rows[i]);
            }

            // Now add the updated rows and fire an event
            model.data = data;
            model.destMap = destMap;
            model.fireTableDataChanged();

            // Now look for the previously selected rows in the new data list 
            // and reselect them if found.
            for (ReplGroupDescriptor gd : selected) {
                // indexOf relies on ReplGroupDescriptor's equals to match old and new instances. A
                // group that no longer exists is not reselected, and a found model index is turned
                // back into a view row before it is selected.
                int index = model.data.indexOf(gd);
                if (index >= 0) {
                    int row = table.convertRowIndexToView(index);
                    table.getSelectionModel().addSelectionInterval(row, row);
                }
            }
        }
    }

    /**
     * The data model
     */
    private class GroupModel extends AbstractTableModel {

        /**
         * Column indexes here match the cases in getValueAt.
         */
        String[] columnNames = { 
                "Group", 
                "Disabled",
                "Schedule",
                "Destination",
                };

        List<ReplGroupDescriptor> data = new Vector<ReplGroupDescriptor>();
        Map<String,ReplDestServerDescriptor> destMap = new HashMap<String,ReplDestServerDescriptor>();

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.size();
        }

        /**
         * Takes a view row index and converts it to a model index, unlike getValueAt, which takes
         * a model index directly.
         */
        public ReplGroupDescriptor getGroup(int row) {
            return data.get(table.convertRowIndexToModel(row));
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            ReplGroupDescriptor rgd = data.get(row);

            switch (col) {
            case 0:
                return rgd.getName();
            case 1:
                // The column shows the negation of the enabled flag, so a true cell means the
                // group is disabled.
                return !rgd.getEnabled();
            case 2:
                return rgd.getScheduleName();
            case 3:
                // A destination ID missing from destMap, such as one removed since the last load,
                // shows as an empty string.
                ReplDestServerDescriptor sd = destMap.get(rgd.getReplDestServerID());
                if (sd != null) {
                    return sd.getName();
                } else {
                    return "";
                }
            default:
                return rgd.getName();
            }
        }

        @Override
        public Class getColumnClass(int c) {
            // With no rows there is no value to inspect, so Object is returned. Otherwise the
            // class of row 0's value is used, which makes the Disabled column Boolean so the
            // BooleanTableCellRenderer installed in init applies.
            if (data.isEmpty()) {
                return Object.class;
            }
            return getValueAt(0, c).getClass();
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {}

    }

    /**
     * The "new" action
     */
    private class NewAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The dashboard jobs panel is refreshed right after the wizard is launched. The group
            // table is refreshed later by FinishedAction.
            doNewGroupWizard();
            // Refresh the dashboard jobs panel
            DashboardHomeFrame.getInstance().refreshJobsPanel(); 
        }
    }
    
    /**
     * The "edit" action
     */
    private class EditAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // All selected rows are passed on, so editGroup can choose between the single-group
            // wizard and the gang edit dialog.
            int[] rows = table.getSelectedRows();
            ReplGroupDescriptor[] gdl = new ReplGroupDescriptor[rows.length];
            for (int i = 0; i < rows.length; i++) {
                gdl[i] = model.getGroup(rows[i]);
            }
            editGroup(gdl);
        }
    }

    /**
     * The "copy" action
     */
    private class CopyAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Loops over every selected row, although the button and menu states only allow this
            // action with exactly one row selected.
            int rows[] = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                ReplGroupDescriptor gd = model.getGroup(rows[i]);
                copyGroup(gd);
            }
        }
    }

    /**
     * The "delete" action
     */
    private class DeleteAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Each selected group gets its own confirmation dialog and integrity check.
            int rows[] = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                ReplGroupDescriptor gd = model.getGroup(rows[i]);
                deleteGroup(gd);
            }
        }
    }

    private class AdhocAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            try {
                // A status dialog is opened first so the request task has somewhere to report
                // progress.
                BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog((JFrame) getTopLevelAncestor(), "On-Demand Replication Request");
                statusDlg.appendResults("Replication request initiating...");
                // Same view-to-model conversion as GroupModel.getGroup. Only the group's ID is
                // given to the task, which runs as a SwingWorker.
                ReplGroupDescriptor gd = model.data.get(table.convertRowIndexToModel(table.getSelectedRow()));
                ReplRequestTask worker = new ReplRequestTask(statusDlg, gd.getId());
                worker.execute();
                
            } catch (Exception ex) {
                // Any failure is only logged, and no dialog is shown to the user.
                MCException.logException(ex);
            }
        }
    }

    private class DisableAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Acts on the lead selected row only, matching the single-selection rule in
            // enableButtons.
            ReplGroupDescriptor gd = model.getGroup(table.getSelectedRow());
            disableGroup(gd);
        }
    }

    private void doNewGroupWizard() {
        try {
            // Before we create a new repl group, make sure there is at least
            // one destination available.
            List<ReplDestServerDescriptor> data = Proxy.getReplInstance().getReplDestServerList(MCGlobals.getDomainName());
            if (data.isEmpty()) {
                String msg = "At least one destination must exist before a replication group can be created.";
                MCOptionPane.showMessageDialog(this, msg, "Destination Needed", JOptionPane.ERROR_MESSAGE);
                // With no destination, the user is taken straight to creating one with an empty
                // descriptor, and the group wizard is not opened.
                ReplDestFrame frame = new ReplDestFrame(SwingUtilities.getWindowAncestor(this), new ReplDestServerDescriptor(), true, null);
                frame.setVisible(true);
                MCUtils.centerOverParent(frame, this.getParentFrame());
                return;
            }
        } catch (Exception ex) {
            // A failed lookup also stops the wizard from opening.
            MCExceptionHandler.handleException(this, ex);
            return;
        }

        // New groups start disabled, of replicate type, in the root domain, and with the default
        // schedule and retention policy IDs, which the wizard can then change.
        ReplGroupDescriptor gd = new ReplGroupDescriptor();
        gd.description = "";
        gd.enabled = false;
        gd.runOnce = false;
        gd.skipNext = false;
        gd.setGroupType(GroupTypeEnum.REPLICATE);
        gd.setScheduleId("Default:REPL_SCHEDULEID");
        gd.setRetPolId("Default:POLICYID");
        gd.domain = "/";

        // Now it is time to launch the wizard to build a new group descriptor.
        ReplGroupWizard wizard = new ReplGroupWizard(SwingUtilities.getWindowAncestor(this), gd, true, new FinishedAction());
        wizard.setVisible(true);
        MCUtils.centerOverParent(wizard, this.getParentFrame());
    }

    /**
     * Handed to each ReplGroupWizard so the table reloads after a group is created or edited.
     */
    private class FinishedAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            // Refresh the group panel
            refresh();
        }
    }

    /**
     * Copy a group.
     */
    private void copyGroup(ReplGroupDescriptor gd) {
        // The shared bean is reset before the dialog opens, so doDescriptorCopy reads only the
        // name, domain and members choice entered this time.
        CopyNameBean bean = CopyNameBean.getInstance();
        final CopyFromDomainDialog d = new CopyFromDomainDialog(getParentFrame(), "Copy_Group");
        bean.reset();
        d.setDomain(gd.domain);
        d.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog closes only when the copy succeeds. On failure it stays open so the
                // user can fix the name and press OK again.
                if (doDescriptorCopy(d, gd)) {
                    d.close();
                }
            }
        });

        d.addClientMembersCheckBox();
        // The copy can't browse for a domain; the domain starts as the source group's.
        d.setDomainBrowseVisible(false);
        d.show();
    }

    /**
     * Do the actual copying of a descriptor.
     * 
     * @return true if the copy succeeded
     */
    private boolean doDescriptorCopy(Component c, ReplGroupDescriptor gd) {
        boolean status = false;
        try {
            AppStatus as;
            CopyNameBean bean = CopyNameBean.getInstance();
            // The source descriptor is duplicated through the client service, and the copy takes
            // its name (stored in description) and domain from the dialog bean.
            ReplGroupDescriptor newgd = (ReplGroupDescriptor) Proxy.getClientInstance().duplicate(gd);
            newgd.description = bean.getName();
            newgd.domain = bean.getDomain();

            // Validate the copied name
            if (!MCUtils.nameValidated(newgd.description, MCPreferences.getValidInputCharacterSet())) {
                // On an invalid name nothing is sent to the server and false is returned, so the
                // dialog stays open.
                MCUtils.showNameInvalidError(this);
                // Return focus to the name field
                ((CopyNameDialog) c).setNameHasFocus();
                return status;
            }

            // Link the new group to the correct dataset
            SnapsetDescriptor sd = new SnapsetDescriptor(Proxy.getClientInstance().getDescriptor(newgd.getDatasetId()));

            // Link the new group to the correct policy
            RetentionPolicyDescriptor rpd = new RetentionPolicyDescriptor("", Proxy.getClientInstance().getRetentionPolicyDescriptor(newgd.getRetPolId()));
            // add it to the MC
            as = Proxy.getReplInstance().addReplGroup(newgd, sd, rpd);

            if (as.isSuccessful()) {
                // Retrieve the GID from the new descriptor
                Event ev = as.getEvent();
                XMLEventData evData = (XMLEventData) ev.getEventData();
                // The server gives back the new group's ID as the GID attribute of the result
                // event, and the full descriptor is then fetched again by that ID so members can
                // be attached to it.
                String sGid = evData.getAttribute("GID");
                newgd = Proxy.getReplInstance().getReplGroup(sGid);

                // copy members as well?
                if (bean.isMembers()) {
                    as = Proxy.getReplInstance().setReplGroupMembers(newgd, Proxy.getReplInstance().getReplGroupMembers(gd.getId()), Globals.getLoginPrincipal());
                    if (!as.isSuccessful()) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog(getParentFrame(), as.getEvent());
                        dlg.show();
                        ((CopyNameDialog) c).setNameHasFocus();
                        // The group itself was already created, so a failure here leaves a copy
                        // without members and keeps the dialog open.
                        return false;
                    }
                }

                // Refresh the group table
                refresh();
                status = true;

            } else {
                EventDetailOptionDialog dlg = new EventDetailOptionDialog(getParentFrame(), as.getEvent());
                dlg.show();
                ((CopyNameDialog) c).setNameHasFocus();
                return false;
            }
        } catch (Exception e) {
            // Exceptions are logged and false is returned, which keeps the copy dialog open.
            MCException.logException(e);
        }
        return status;
    }

    /**
     * Toggles a group between enabled and disabled.
     */
    private void disableGroup(ReplGroupDescriptor gd) {
        // The prompt wording comes from the current state: an enabled group is offered Disable and
        // a disabled one Enable.
        String action = gd.getEnabled() ? "Disable" : "Enable";
        String name = gd.getName();
        String msg = "Are you sure you want to " + action.toLowerCase() + " group " + name + "?";
        int response = MCOptionPane.showConfirmDialog(getTopLevelAncestor(), msg, action + "?", JOptionPane.YES_NO_OPTION);
        switch (response) {
        case JOptionPane.YES_OPTION:
            try {
                // The flag is flipped on the shown descriptor and the whole descriptor is sent
                // back through the client service's updateGroup.
                gd.enabled = !gd.enabled;
                AppStatus status = Proxy.getClientInstance().updateGroup(gd, Globals.getLoginPrincipal());
                if (status.isSuccessful()) {
                    // On success both the dashboard jobs panel and this table are refreshed, so
                    // the Disabled column and the button states show the new state.
                    DashboardHomeFrame.getInstance().refreshJobsPanel();
                    refresh();
                } else {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame) SwingUtilities.getWindowAncestor(this), status.getEvent());
                    dlg.show();
                    return;
                }
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
            }
            break;
        // No, or closing the dialog, leaves the group unchanged.
        default:
            // do nothing
            break;
        }
    }
    
    
    private void editGroup(ReplGroupDescriptor ... gdl) {
        // One group opens the wizard in edit mode. Several groups open the gang edit dialog, which
        // edits them together.
        if (gdl.length == 1) {
            ReplGroupDescriptor gd = gdl[0];
            ReplGroupWizard wizard = new ReplGroupWizard(SwingUtilities.getWindowAncestor(this), gd, false, new FinishedAction());
            wizard.setVisible(true);

        } else {
            Vector<ReplGroupDescriptor> v = new Vector<ReplGroupDescriptor>();
            v.addAll(Arrays.asList(gdl));
            GangEditGroupDialog dlg = new GangEditGroupDialog(getParentFrame(), v, new GroupSummaryTableModel());
            // The panel calls cleanup on the dialog and reloads the table after show returns.
            dlg.show();
            dlg.cleanup();
            refresh();
        }
    }


    private void deleteGroup(ReplGroupDescriptor gd) {
        String name = gd.getName();
        String msg = "Are you sure you want to delete group " + name + "?";
        String title = "Delete Group?";
        int response = MCOptionPane.showConfirmDialog(getParentFrame(), msg, title, JOptionPane.YES_NO_OPTION);
        switch (response) {
        case JOptionPane.YES_OPTION:
            // Deletion is not done here: MyPolicyIntegrity first checks whether the group's
            // clients also belong to other groups, and its callback performs the delete.
            MyPolicyIntegrity integrity = new MyPolicyIntegrity(gd);
            integrity.groupClientsInOtherGroups(gd, getParentFrame()); // check to see if
            // any clients are in multiple groups
            DashboardHomeFrame.getInstance().refreshJobsPanel();
            break;
        default:
            // do nothing
            break;
        }
    }

    /**
     * Holds the group to delete so the callback run after the client check can delete it.
     */
    private class MyPolicyIntegrity extends PolicyIntegrity {

        private ReplGroupDescriptor gd;

        public MyPolicyIntegrity(ReplGroupDescriptor gd) {
            this.gd = gd;
        }

        public void postClientCheckCallback() {

            try {
                // If the integrity check fails, the group is kept and nothing is sent.
                if (!hasIntegrity()) {
                    return;
                }

                // A successful delete reloads the table; otherwise the server's event details are
                // shown.
                AppStatus status = Proxy.getReplInstance().deleteReplGroup(gd);
                if (status.isSuccessful()) {
                    ReplGroupPanel.this.refresh();
                } else {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(ReplGroupPanel.this.getParentFrame(), status.getEvent());
                    dlg.show();
                }

            } catch (EventServiceException ese) {
                EventDetailOptionDialog dlg = new EventDetailOptionDialog(ReplGroupPanel.this.getParentFrame(), ese.getEvent());
                dlg.show();

            } catch (Exception e) {
                MCExceptionHandler.handleException(ReplGroupPanel.this, e);
            }
        }
    }

    private JFrame getParentFrame() {
        // Assumes the panel sits inside a JFrame; dialogs use this frame as their owner.
        return (JFrame) SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Handle mouse actions.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // rowAtPoint gives a view row, which getGroup turns into a model row. A click below
            // the last row gives -1 and is ignored.
            int row = table.rowAtPoint(e.getPoint());
            if (row > -1) {
                // Double-click editing does not check the active flag or the button states.
                editGroup(model.getGroup(row));
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        // The popup trigger is checked on both press and release because platforms differ on which
        // mouse event carries it. Buttons are updated first so the popup shows the current
        // selection state.
        if (e.isPopupTrigger()) {
            enableButtons();
            popup.show(table, e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            enableButtons();
            popup.show(table, e.getX(), e.getY());
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public JButton[] getToolbarButtons() {
        return buttons;
    }

    public JMenuItem[] getMenuItems() {
        return menuItems;
    }

    /**
     * A new worker is made on each call because a SwingWorker can run only once.
     */
    public void refresh() {
        new LoadWorker().execute();
    }

    /**
     * Activation changes only the control states; reloading is left to refresh.
     */
    public void activate() {
        active = true;
        enableButtons();
    }

    public void inactivate() {
        active = false;
        enableButtons();
    }

    private class MyListSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Ignores the intermediate events of a drag selection and updates the controls once
            // the selection settles.
            if (!e.getValueIsAdjusting()) {
                enableButtons();
            }
        }
    }

    private javax.swing.JScrollPane sp;

    /**
     * Sets up only the scroll pane, which init later fills with the table.
     */
    private void initComponents() { 
        sp = new javax.swing.JScrollPane();
        setLayout(new java.awt.BorderLayout());
        add(sp, java.awt.BorderLayout.CENTER);
    }

}
