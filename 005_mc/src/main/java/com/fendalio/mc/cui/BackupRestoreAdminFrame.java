/*
 * Builds the console window for the backup-and-restore administrator role on top of the
 * restore-admin window, with four top-level tabs (policy management, backup and restore, activity
 * monitor, activity report) and nested sub-tabs. The toolbar buttons and menu items wired up here
 * route through one shared action listener, which picks the target panel from the selected tab and
 * sub-tab. Whenever a watched panel becomes visible, doTabComponentShown switches the state
 * delegator so that only the widgets valid for that view are enabled. The tab index fields set in
 * init must match the order in which tabs are added, because every dispatcher compares selected
 * indexes against them.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCToolBar;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.StringConstants;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;
import com.fendalio.mc.gui.console.monitor.ActivityReportPanel;
import com.fendalio.mc.gui.console.restore.SelectHistoryPanel;
import com.fendalio.mc.gui.console.restore.SelectRestorePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeNode;

public class BackupRestoreAdminFrame extends RestoreAdminFrame implements StringConstants {

    /**
     * Single shared instance handed out by getInstance; it stays null until the first call.
     */
    protected static BackupRestoreAdminFrame frame = null;
    protected UnscheduledBackupPanel backupTab;
    /**
     * Top-level index of the Backup & Restore tab, set to 1 in init because it is the second tab
     * added.
     */
    private int BACKUP_RESTORE_TAB;
    /**
     * Top-level index of Policy Management, set to 0 in init.
     */
    protected int POLICY_TAB;
    /**
     * Index of the backup sub-tab inside the backup-and-restore pane, 0 because it is added before
     * the restore panel.
     */
    protected int BACKUP_TAB;
    private MCTabbedPane tpBackupAndRestore;
    protected MCTabbedPane tpPolicy;
    protected BackupRestoreAdminGroupPanel groupTab;
    protected BackupRestoreAdminClientPanel clientTab;

    /**
     * These widgets are static so the state delegator can register and toggle them by class name
     * without holding this frame; its constructor adds them to its widget lists.
     */
    public static JButton btnStartBU = new JButton(MCImages.CLIENT_BACKUP);

    public static JMenuItem miBackupNow = new JMenuItem("Back Up Now...");
    public static JMenuItem pmiBackupNow = new JMenuItem("Back Up Now...");

    public static JButton btnGroupBackupNow = new JButton(MCImages.GROUP_BACKUP);
    public static JMenuItem mniGroupSnapupNow = new JMenuItem("Back Up Group Now");
    public static JButton btnClientBackupNow = new JButton(MCImages.CLIENT_BACKUP);
    public static JMenuItem mniCClientSnapupNow = new JMenuItem("Back Up Client Now");

    
    /**
     * Popup listener built in init and attached to the backup browse tree and table and to the
     * group tree.
     */
    private MouseListener mouseL = null;
    /**
     * One listener shared by the toolbar buttons and menu items this class wires up; it is built
     * lazily, so whichever build method runs first creates it.
     */
    private ActionListener action;

    /**
     * Returns the lazily created singleton; the domain argument only takes effect on the first
     * call, and later calls return the existing frame whatever domain they pass.
     */
    public static BackupRestoreAdminFrame getInstance(String domain) {
        if (null == frame) {
            frame = new BackupRestoreAdminFrame(domain);
        }
        return frame;
    }

    protected BackupRestoreAdminFrame(String domain) {
        super(domain);
        // Replaces the inherited delegator with one that also knows the backup and policy widgets
        // and their states.
        actionsDelegator = new BackupRestoreAdminStateDelegator();
    }

    /**
     * Rebuilds the layout the superclass created: it clears the top-level pane, reuses the split
     * pane with the browse tree on the left, and fills it with the new nested panes.
     */
    protected void init(String domain) {
        super.init(domain);

        // The activity views are filtered with this role's privilege.
        activityTab.setFilterForRestoreOnlyOperator(AvmgrPrivilege.BACKUP_RESTORE_ADMIN);
        pnlActivityReport.setFilterForRestoreOnlyOperator(AvmgrPrivilege.BACKUP_RESTORE_ADMIN);

        // Clears the superclass tabs so that the indexes below count from 0 in this class's own
        // order.
        jTabbedPane1.removeAll();
        splitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane1.setDividerLocation(190);
        splitPane1.setLeftComponent(browse);

        // These values must equal the order of the add calls that follow; for example the activity
        // monitor is the third tab added, so ACTIVITY_TAB is 2. RESTORE_TAB, ACTIVITY_TAB and
        // ACTIVITY_REPORT_TAB are not declared here and are reassigned for this layout.
        POLICY_TAB = 0;
        BACKUP_RESTORE_TAB = 1;

        BACKUP_TAB = 0;
        RESTORE_TAB = 1;

        ACTIVITY_TAB = 2;
        ACTIVITY_REPORT_TAB = 3;

        tpPolicy = new MCTabbedPane();
        groupTab = new BackupRestoreAdminGroupPanel(this,actionsDelegator);
        clientTab = new BackupRestoreAdminClientPanel(this,actionsDelegator);

        tpPolicy.add(groupTab, "Groups");
        tpPolicy.add(clientTab, "Clients");

        tpBackupAndRestore = new MCTabbedPane();
        // The backup panel is given the same client table (pnlClient.myTTPane) that the restore
        // history check reads.
        backupTab = new UnscheduledBackupPanel(pnlClient.myTTPane);

        tpBackupAndRestore.add(backupTab, "Select for Backup");
        tpBackupAndRestore.add(pnlRestore, "Select for Restore");

        // Re-sets each sub-tab at its index constant, which is only right while BACKUP_TAB and
        // RESTORE_TAB agree with the add order above.
        tpBackupAndRestore.setComponentAt(BACKUP_TAB, backupTab);
        tpBackupAndRestore.setComponentAt(RESTORE_TAB, pnlRestore);

        splitPane1.setRightComponent(tpBackupAndRestore);

        jTabbedPane1.add(tpPolicy, "Policy Management");
        jTabbedPane1.add(splitPane1, "Backup & Restore");
        jTabbedPane1.add(activityTab, "Activity Monitor");
        jTabbedPane1.add(pnlActivityReport, "Activity Report");

        jTabbedPane1.setComponentAt(POLICY_TAB, tpPolicy);
        jTabbedPane1.setComponentAt(BACKUP_RESTORE_TAB, splitPane1);
        jTabbedPane1.setComponentAt(ACTIVITY_TAB, activityTab);
        jTabbedPane1.setComponentAt(ACTIVITY_REPORT_TAB, pnlActivityReport);

        //  mouse listener for right mouse clicks
        mouseL = new MouseAdapter() {
            // Shows the shared popup menu anchored on whichever tree or table fired the release;
            // releases from any other component match no branch and show nothing.
            public void mouseReleased(MouseEvent e) {
                Object source = e.getSource();
                if (source == pnlTree.getTree()) {
                    MCUtils.showTreePopup(popupMenu, e, pnlTree.getTree(),
                            pnlTree.getTree());
                } else if (source == backupTab.treeBrowse.tree) {
                    MCUtils.showTreePopup(popupMenu, e, backupTab.treeBrowse.tree,
                            backupTab.treeBrowse.tree);
                } else if (source == backupTab.treeBrowse.table) {
                    MCUtils.showTablePopup(popupMenu, e,
                            backupTab.treeBrowse.table,
                            backupTab.treeBrowse.table);
                }
            }
        };
        backupTab.treeBrowse.tree.addMouseListener(mouseL);
        backupTab.treeBrowse.table.addMouseListener(mouseL);
        groupTab.tree.addMouseListener(mouseL);

        // Each listener below reruns doTabComponentShown when its panel becomes visible, which
        // keeps the enabled actions in step with the view after a tab switch.
        backupTab.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });
        tpPolicy.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });
        groupTab.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });
        clientTab.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });

        // Runs last, after both policy panels exist, so that they show only the backup-related
        // controls.
        hidePolicyComponents();
    }

    public void updateFrameWidgets() {
        super.updateFrameWidgets();
    }

    /**
     * Creates the shared listener once, and a later call keeps the existing one. The listener
     * compares the event source by identity against the widgets and forwards either to the
     * tab-aware helpers or directly to the backup, group or client panel; unmatched sources are
     * ignored.
     */
    private void createActionListener() {
        if (null == action) {
            action = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    Object source = e.getSource();
                    if ((source == btnCheckAll) || (source == miCheckAll) || (source == pmiCheckAll)) {
                        doCheck(true);
                    } else if ((source == btnUnCheckAll) || (source == miUnCheckAll) || (source == pmiUnCheckAll)) {
                        doCheck(false);
                    } else if ((source == btnPreviewList) || (source == miPreviewList) || (source == pmiPreviewList)) {
                        doPreviewList();
                    } else if ((source == btnRefresh) || (source == miRefresh) || (source == pmiRefresh)) {
                        doRefresh();
                    } else if (btnStartBU == source || miBackupNow == source || pmiBackupNow == source) {
                        backupTab.doBackupNow(e);
                    } else if (btnGroupBackupNow == source || mniGroupSnapupNow == source) {
                        groupTab.doGroupBackup();
                    } else if (btnClientBackupNow == source || mniCClientSnapupNow == source) {
                        clientTab.doClientBackup();
                    }
                }
            };
        }
    }

    /**
     * Chooses the delegator state from the selected top tab and, where there is one, the selected
     * sub-tab, then refreshes that view. Example: top tab 1 with sub-tab 0 sets snapupState, hides
     * tree directories and browses the selected client in the backup panel. Policy sub-tab 0 is
     * Groups, and any other index is Clients.
     */
    protected void doTabComponentShown(ComponentEvent e) {
        int tab = jTabbedPane1.getSelectedIndex();
        if (tab == BACKUP_RESTORE_TAB) {
            int subtab = tpBackupAndRestore.getSelectedIndex();
            if (subtab == BACKUP_TAB) {
                actionsDelegator.setActionsState(BackupRestoreAdminStateDelegator.snapupState);
                setTreeDirectoriesHidden();
                backupTab.browseSelectedClient();
            } else if (subtab == RESTORE_TAB) {
                Component r = pnlRestore.getSelectedComponent();
                if (r instanceof SelectHistoryPanel) {
                    actionsDelegator.setActionsState(RestoreAdminStateDelegator.restoreState);
                    setTreeDirectoriesHidden();
                    // History is loaded only when the client table's selected row holds a value in
                    // column 0.
                    if (null != pnlClient.myTTPane.getValueAt((pnlClient.myTTPane).getSelectedRow(), 0)) {
                        pnlHistory.doClientSelected();
                    }
                } else
                {
                    actionsDelegator.setActionsState(RestoreAdminStateDelegator.restoreState);
                    setTreeDirectoriesHidden();
                    // The restore-tab refresh runs only while the select-restore panel is visible.
                    if (pnlSelectRestore.isVisible()) {
                        pnlSelectRestore.doRestoreTabChanged();
                    }
                }
            }

        } else if (tab == ACTIVITY_TAB) {
            actionsDelegator.setActionsState(RestoreAdminStateDelegator.monitorState);
        } else if (tab == ACTIVITY_REPORT_TAB) {
            actionsDelegator.setActionsState(RestoreAdminStateDelegator.reportState);
            pnlActivityReport.doRefresh();
        }
        else if (tab == POLICY_TAB) {
            int subtab = tpPolicy.getSelectedIndex();
            if (subtab == 0) {
                groupTab.setState();
                groupTab.refreshTable();
            } else {
                clientTab.setState();
            }

        }
    }

    /**
     * Checks or unchecks every entry in the visible selection list; on the activity tab it selects
     * or clears all rows instead, and any other tab ignores the request.
     */
    protected void doCheck(boolean b) {
        int tab = jTabbedPane1.getSelectedIndex();
        if (tab == BACKUP_RESTORE_TAB) {
            int subtab = tpBackupAndRestore.getSelectedIndex();
            if (subtab == BACKUP_TAB) {
                backupTab.setCheckedAll(b);
            } else if (subtab == RESTORE_TAB) {
                Component r = pnlRestore.getSelectedComponent();
                // Any restore sub-panel other than the history panel is cast to
                // SelectRestorePanel.
                if (r instanceof SelectHistoryPanel) {
                    ((SelectHistoryPanel) r).setCheckedAll(b);
                } else {
                    ((SelectRestorePanel) r).setCheckedAll(b);
                }
            }

        } else if (tab == ACTIVITY_TAB) {
            if (b) {
                activityTab.doSelectAll();
            } else {
                activityTab.doUnselectAll();
            }
        }
    }

    /**
     * Preview exists only for the backup and restore sub-tabs, and the restore side always
     * previews pnlSelectRestore, whichever restore sub-panel is showing.
     */
    protected void doPreviewList() {
        int tab = jTabbedPane1.getSelectedIndex();

        if (tab == BACKUP_RESTORE_TAB) {
            int subtab = tpBackupAndRestore.getSelectedIndex();
            if (subtab == BACKUP_TAB) {
                backupTab.previewList();
            } else if (subtab == RESTORE_TAB) {
                pnlSelectRestore.previewList();
            }
        }
    }

    /**
     * Refreshes the visible view; for the backup and restore sub-tabs it rebuilds the tree while
     * keeping the user's selection.
     */
    protected void doRefresh() {
        int tab = jTabbedPane1.getSelectedIndex();
        Component c = jTabbedPane1.getSelectedComponent();
        if (tab == BACKUP_RESTORE_TAB) {
            int subtab = tpBackupAndRestore.getSelectedIndex();
            if (subtab == BACKUP_TAB) {
                // Listeners are detached first so that the refresh and reselection below do not
                // fire browse handling part-way. The saved path is then reapplied, the client list
                // is rebuilt for the reselected node, and only then are the listeners reattached
                // in reverse order.
                backupTab.disableListtSelectionListener();
                pnlTree.tree.removeTreeSelectionListener(browse);
                TreeNode[] tp = pnlTree.getSelectionPath();
                pnlTree.refresh();
                setTreeDirectoriesHidden();
                pnlTree.setRefreshedSelectionPath(tp);
                pnlClient.updateClients(pnlTree.getSelectedNode());
                pnlTree.tree.addTreeSelectionListener(browse);
                backupTab.enableListSelectionListener();
            } else if (subtab == RESTORE_TAB) {
                pnlTree.tree.removeTreeSelectionListener(browse);
                TreeNode[] tp = pnlTree.getSelectionPath();
                pnlTree.refresh();
                setTreeDirectoriesHidden();
                pnlTree.setRefreshedSelectionPath(tp);
                pnlClient.updateClients(pnlTree.getSelectedNode());
                pnlTree.tree.addTreeSelectionListener(browse);
                Component r = pnlRestore.getSelectedComponent();
                if (r instanceof SelectHistoryPanel) {
                    ((SelectHistoryPanel) r).doRefresh();
                } else
                {
                    ((SelectRestorePanel) r).doRefresh();
                }

            }

        } else if (tab == ACTIVITY_TAB) {
            ((RestoreAdminActivityMonitorPanel) c).refresh();
        } else if (tab == ACTIVITY_REPORT_TAB) {
            ((ActivityReportPanel) c).doRefresh();
        }

        else if (tab == POLICY_TAB) {
            // Sub-tab 0 is Groups, matching the add order in init; any other index refreshes
            // Clients.
            int subtab = tpPolicy.getSelectedIndex();
            if (subtab == 0) {
                groupTab.refresh();
            } else {
                clientTab.refresh();
            }
        }       
    }

    /**
     * Adds the group and client backup buttons, a separator and the backup-now button ahead of the
     * inherited buttons, then attaches the shared listener to the three buttons.
     */
    protected void setToolBarButtons(MCToolBar toolBar) {
       
        setImageButtonSettings(btnStartBU, "Back Up Now");
        setImageButtonSettings(btnGroupBackupNow, "Back Up Group Now");
        setImageButtonSettings(btnClientBackupNow, "Back Up Client Now");
       
        toolBar.add(btnGroupBackupNow);
        toolBar.add(btnClientBackupNow);


        toolBar.addSeparator();

        toolBar.add(btnStartBU);
        
        super.setToolBarButtons(toolBar);

      
        // The listener may already exist if a menu was built first, so it is only created when
        // missing.
        if (null == action) {
            createActionListener();
        }

        btnStartBU.addActionListener(action);
        btnGroupBackupNow.addActionListener(action);
        btnClientBackupNow.addActionListener(action);

    }

    /**
     * Makes the three backup-now widgets visible before the inherited privilege handling runs.
     */
    public void updateForPrivileges() {
        btnStartBU.setVisible(true);
        miBackupNow.setVisible(true);
        pmiBackupNow.setVisible(true);
        super.updateForPrivileges();
    }

    /**
     * Places the group and client backup items, then backup-now, each followed by a separator,
     * ahead of the inherited items.
     */
    protected void buildActionsMenu(JMenu actionsMenu) {
        actionsMenu.add(mniGroupSnapupNow);
        actionsMenu.add(mniCClientSnapupNow);
        actionsMenu.addSeparator();

        actionsMenu.add(miBackupNow);
        actionsMenu.addSeparator();

        super.buildActionsMenu(actionsMenu);

        if (null == action) {
            createActionListener();
        }

        miBackupNow.addActionListener(action);
        mniGroupSnapupNow.addActionListener(action);
        mniCClientSnapupNow.addActionListener(action);
    }

    /**
     * Puts backup-now at the top of the shared popup that the tree and table listener shows.
     */
    public void buildPopupMenu(JPopupMenu popupMenu) {       
        popupMenu.add(pmiBackupNow);
        popupMenu.addSeparator();
        super.buildPopupMenu(popupMenu);

        if (null == action) {
            createActionListener();
        }

        pmiBackupNow.addActionListener(action);
    }
   

    protected void hidePolicyComponents() {
        groupTab.hideNonBackupComponents();
        clientTab.hideNonBackupComponents();
    }
    
    /**
     * Only the two activity tabs have a filter dialog, and both open it with this role's
     * privilege; other tabs ignore the request.
     */
    protected void openFilterDialog() {
        int idx = jTabbedPane1.getSelectedIndex();
        if (idx == ACTIVITY_TAB) {
            activityTab.openFilterDialog(AvmgrPrivilege.BACKUP_RESTORE_ADMIN);
        } else if (idx == ACTIVITY_REPORT_TAB) {
            pnlActivityReport.openFilterDialog(AvmgrPrivilege.BACKUP_RESTORE_ADMIN);
        }
    }
    
}
