/*
 * Builds and drives a single shared window for backing up, restoring and managing backups: a
 * domain tree and client table on the left and a tabbed pane on the right with Backup, Restore (By
 * Date and By File/Folder) and Manage tabs. Static toolbar buttons, actions-menu items and popup
 * items all feed one ActionListener, which dispatches by event source to the panel of the selected
 * tab. Showing a tab, changing the Manage table selection or refreshing pushes a named state into
 * SnapupRestoreStateDelegator to enable or disable actions, and a few items are then patched
 * directly. The static accessSnapupTab flag is read once during construction to decide which tabs,
 * title and toolbar buttons exist. Deletes run on a SwingWorker with a progress monitor, and
 * tree-change events from the admin source trigger a full refresh when they touch what is on
 * screen.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.archive.ChangeExpirationDialog;
import com.fendalio.mc.gui.console.archive.ChangeRecurrenceDialog;
import com.fendalio.mc.gui.console.archive.SelectArchivePanel;
import com.fendalio.mc.gui.console.archive.SelectClientBean;
import com.fendalio.mc.gui.console.archive.SelectClientDialog;
import com.fendalio.mc.gui.console.avmgr.AvmgrBrowsePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;
import com.fendalio.mc.gui.console.monitor.BackupStatsDialog;
import com.fendalio.mc.gui.console.restore.SelectHistoryPanel;
import com.fendalio.mc.gui.console.restore.SelectRestorePanel;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * Registers itself with AvmgrTreeEventGenerator during init, so the four
 * IAvmgrTreeDataChangeListener callbacks at the end of the class fire for tree changes made
 * elsewhere.
 */
public class UnscheduledBackupFrame extends MCFrame implements MCPrivilegeConstants,
    StringConstants, IAvmgrTreeDataChangeListener {
    private static final long serialVersionUID = 4824262089881257242L;
    /**
     * Lazily created by getInstance; the constructor is protected so callers go through that
     * method.
     */
    protected static UnscheduledBackupFrame unscheduledBUFrame = null;

    /**
     * Actions-menu items. They are static, so every reference shares the same widgets; the action
     * listener matches each one by identity against its toolbar and popup counterparts.
     */
    public static JMenuItem miBackupNow = new JMenuItem("Back Up Now...");
    public static JMenuItem miStartRestore = new JMenuItem("Restore Now...");
    public static JMenuItem miInstantRestore = new JMenuItem("Instant Access...");
    public static JMenuItem miViewActivity = new JMenuItem("View Activity");
    public static JMenuItem miCheckAll = new JMenuItem("Select All");
    public static JMenuItem miUnCheckAll = new JMenuItem("Unselect All");
    public static JMenuItem miPreviewList = new JMenuItem("Preview List");
    public static JMenuItem miChangeExDate = new JMenuItem("Change Expiration Date...");
    public static JMenuItem miDelete = new JMenuItem("Delete Backup");
    public static JMenuItem miValidateSnapset = new JMenuItem("Validate Backup...");
    public static JMenuItem miChangeRecurrence = new JMenuItem("Change Retention...");
    public static JMenuItem miViewStats = new JMenuItem("View Statistics");
    public static JMenuItem miRefresh = new JMenuItem("Refresh");

    /**
     * Popup twins of the menu items with identical labels; the action listener treats each pmi
     * item exactly like its mi item.
     */
    public static JMenuItem pmiBackupNow = new JMenuItem("Back Up Now...");
    public static JMenuItem pmiStartRestore = new JMenuItem("Restore Now...");
    public static JMenuItem pmiInstantRestore = new JMenuItem("Instant Access...");
    public static JMenuItem pmiViewActivity = new JMenuItem("View Activity");
    public static JMenuItem pmiCheckAll = new JMenuItem("Select All");
    public static JMenuItem pmiUnCheckAll = new JMenuItem("Unselect All");
    public static JMenuItem pmiPreviewList = new JMenuItem("Preview List");
    public static JMenuItem pmiChangeExDate = new JMenuItem("Change Expiration Date...");
    public static JMenuItem pmiDelete = new JMenuItem("Delete Backup");
    public static JMenuItem pmiValidateSnapset = new JMenuItem("Validate Backup...");
    public static JMenuItem pmiChangeRecurrence = new JMenuItem("Change Retention...");
    public static JMenuItem pmiViewStats = new JMenuItem("View Statistics");
    public static JMenuItem pmiRefresh = new JMenuItem("Refresh");

    /**
     * Shown only for the Manage tab's archives table and filled by buildManagePopupMenu with the
     * per-backup actions, not the browse actions in popupMenu.
     */
    public static JPopupMenu managePopup = new JPopupMenu();
    private AvmgrTreePanel pnlTree;
    private AvmgrClientPanel pnlClient;
    private AvmgrBrowsePanel browse;
    private UnscheduledBackupPanel backupTab;
    private SelectRestorePanel pnlSelectRestore;
    private SelectHistoryPanel pnlHistory;
    private MCTabbedPane pnlRestore;
    private SelectArchivePanel pnlSelectArchive;

    /**
     * Stays null until myInit assigns the inherited refresh button; addAllActions dereferences it,
     * so myInit must run first.
     */
    public static JButton btnRefresh = null;
    public static JButton btnStartBU = new JButton(MCImages.CLIENT_BACKUP);
    public static JButton btnRestore = new JButton(MCImages.CLIENT_RESTORE);
    public static JButton btnViewActivity = new JButton(MCImages.ACTIVITY);
    public static JButton btnPreviewList = new JButton(MCImages.PREVIEW_LIST);
    public static JButton btnCheckAll = new JButton(MCImages.SELECT_ALL);
    public static JButton btnUnCheckAll = new JButton(MCImages.SELECT_NONE);
    public static JButton btnChangeDate = new JButton(MCImages.POLICY_EXPIRES);
    public static JButton btnDelete = new JButton(MCImages.SNAPUP_DELETE);
    public static JButton btnValidate = new JButton(MCImages.SNAPUP_VALIDATE);

    private SnapupRestoreStateDelegator actionsDelegator = SnapupRestoreStateDelegator
        .getInstance();

    /**
     * These indices match the insertion order of the three tabs. When backup and manage are
     * removed, Restore sits at index 0, which equals SNAPUP_TAB, so every tab check below also
     * tests accessSnapupTab.
     */
    private static final int SNAPUP_TAB = 0;
    private static final int RESTORE_TAB = 1;
    private static final int MANAGE_TAB = 2;

    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    /**
     * Defaults to true and is changed only by updateForPrivileges; construction reads it to decide
     * whether the Backup and Manage tabs and their toolbar buttons exist.
     */
    private static boolean accessSnapupTab = true;

    /**
     * Exceptions while building are passed to MCExceptionHandler rather than thrown, so the caller
     * still receives a frame even if setup stopped partway.
     */
    protected UnscheduledBackupFrame(JFrame parent) {
        super(parent, "Snapup_and_Restore");
        logger.entering(clname, "");
        try {
            myInit();
            doLayout();
            setSize(1050, 650);
        }
        catch(Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        logger.entering(clname, "");
    }

    /**
     * Order matters here: the panels must exist before updateFrameWidgets and listener
     * registration, all three tabs must be added before the restricted case removes two, and
     * setTreeDirectoriesHidden reads the selected tab index, so it runs after the tabs are in
     * place.
     */
    private void myInit() {
        // Assigned first because updateFrameWidgets calls addAllActions, which attaches the action
        // listener to this button.
        btnRefresh = getRefreshButton();

        if(accessSnapupTab) {
            setTitle(MCResource.getFrameTitle("Backup, Restore and Manage"));
        }
        else {
            setTitle(MCResource.getFrameTitle("Restore"));
        }

        MCSplitPane splitPane1 = new MCSplitPane();
        splitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The divider position matches the first size passed to AvmgrBrowsePanel, so the browse
        // panel initially fills the left side exactly.
        splitPane1.setDividerLocation(190);

        browse = new AvmgrBrowsePanel(splitPane1, 190, 140);
        // Tree and client panels come from the browse panel, and every tab panel below receives
        // the same client table, so all tabs follow one client selection.
        pnlTree = browse.pnlDomain;
        pnlClient = browse.pnlClient;
        backupTab = new UnscheduledBackupPanel(pnlClient.myTTPane);
        pnlRestore = new MCTabbedPane();
        pnlSelectRestore = new SelectRestorePanel(pnlClient.myTTPane);
        pnlHistory = new SelectHistoryPanel(pnlClient.myTTPane);
        pnlSelectArchive = new SelectArchivePanel(pnlClient.myTTPane, this, jTabbedPane1);
        // Runs before the tabs are added and sets snapupState; the restricted branch further down
        // replaces that with restoreState.
        updateFrameWidgets();

        // Resizing the frame recomputes column widths for whatever table the current tab shows.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                setTableColWidthsForData(e);
            }
        });

        // Both the outer Restore pane and its two inner panels report componentShown, so switching
        // to the Restore tab and switching between its sub-tabs each rerun doTabComponentShown.
        backupTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });

        pnlRestore.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });

        pnlSelectRestore.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });

        pnlHistory.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });

        pnlSelectArchive.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doTabComponentShown(e);
            }
        });

        // Showing the domain tree may reload the By Date restore view; see doClientTreeShown.
        pnlTree.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doClientTreeShown();
            }
        });

        // Insertion order defines indices 0, 1 and 2, matching SNAPUP_TAB, RESTORE_TAB and
        // MANAGE_TAB.
        jTabbedPane1.add(backupTab, "Backup");
        jTabbedPane1.add(pnlRestore, "Restore");
        jTabbedPane1.add(pnlSelectArchive, "Manage");
        pnlRestore.add(pnlSelectRestore, "By Date");
        pnlRestore.add(pnlHistory, "By File/Folder");
        jTabbedPane1.setComponentAt(SNAPUP_TAB, backupTab);
        jTabbedPane1.setComponentAt(RESTORE_TAB, pnlRestore);
        jTabbedPane1.setComponentAt(MANAGE_TAB, pnlSelectArchive);

        pnlTree.setName("Local"); // Populate this key with title of tree
        setTreeDirectoriesHidden(); // sets tree root visibility for the current tab
        splitPane1.setLeftComponent(browse);
        splitPane1.setRightComponent(new JScrollPane(jTabbedPane1));
        getContentPane().add(splitPane1, BorderLayout.CENTER);

        // One listener serves all five components and chooses which popup to show from the event
        // source.
        backupTab.treeBrowse.tree.addMouseListener(mouseL);
        backupTab.treeBrowse.table.addMouseListener(mouseL);
        pnlSelectRestore.treeBrowse.tree.addMouseListener(mouseL);
        pnlSelectRestore.treeBrowse.table.addMouseListener(mouseL);
        pnlSelectArchive.tableArchives.addMouseListener(mouseL);

        // remove backup and manage tabs
        if(!accessSnapupTab) {
            // Indices are looked up again after each removal because removing a tab shifts the
            // rest: once Backup at 0 is gone, Manage moves from 2 to 1.
            int idx0 = jTabbedPane1.indexOfComponent(backupTab);
            jTabbedPane1.removeTabAt(idx0);
            int idx2 = jTabbedPane1.indexOfComponent(pnlSelectArchive);
            jTabbedPane1.removeTabAt(idx2);
            jTabbedPane1.setSelectedComponent(pnlRestore);
            // Restore is now the only tab and sits at index 0.
            jTabbedPane1.setComponentAt(0, pnlRestore);

            // Only restore actions apply when restore is the sole tab.
            actionsDelegator.setActionsState(SnapupRestoreStateDelegator.restoreState);

            // Detaches the hidden backup panel from the shared client table so that client
            // selections no longer drive it.
            pnlClient.myTTPane.getSelectionModel().removeListSelectionListener(
                backupTab.getListSelectionListener());
        }

        // add AvmgrTreeDataChangeListener
        AvmgrTreeEventGenerator.getInstance().addAvmgrTreeDataChangeListener(this);

        // add Listeners to SelectArchivePanel
        DefaultListSelectionModel model = (DefaultListSelectionModel)pnlSelectArchive.tableArchives
            .getSelectionModel();
        // Maps the Manage table selection to an action state: nothing selected gives emptyState;
        // one row gives viewOnlyBackupSelectedState if part of a vApp, otherwise
        // singleBackupSelectedState; several rows give emptyState if part of a vApp, otherwise
        // multipleBackupSelectedState. The checks that follow then adjust that state.
        model.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel model = (ListSelectionModel)e.getSource();

                // Returns true if the mouse is still being dragged or
                // selection still changing
                if(e.getValueIsAdjusting()) { return; }

                if(model.isSelectionEmpty()) {
                    actionsDelegator.setActionsState(SnapupRestoreStateDelegator.emptyState);
                }
                else {
                    // The row count comes from the table, not the event's model, and decides
                    // between the single and multiple states.
                    int selectedRows = pnlSelectArchive.tableArchives.getSelectedRows().length;
                    if(selectedRows == 1) {
                        if(pnlSelectArchive.isBackupPartOfVapp()) {
                            actionsDelegator
                                .setActionsState(SnapupRestoreStateDelegator.viewOnlyBackupSelectedState);
                        }
                        else {
                            actionsDelegator
                                .setActionsState(SnapupRestoreStateDelegator.singleBackupSelectedState);
                        }
                    }
                    else if(selectedRows > 1) {
                        if(pnlSelectArchive.isBackupPartOfVapp()) {
                            actionsDelegator.setActionsState(SnapupRestoreStateDelegator.emptyState);
                        }
                        else {
                            actionsDelegator
                                .setActionsState(SnapupRestoreStateDelegator.multipleBackupSelectedState);
                        }
                    }
                    // Runs after the state is set so that these disables override it: an HLE
                    // client or a VM template cannot be validated, and its stats are not offered.
                    AvmgrClientTreeNode tn = pnlSelectArchive.getSelectedClient();
                    if(tn != null && tn.getDescriptorNoRefresh() != null
                        && (tn.getDescriptorNoRefresh().getClientType() == ClientTypeEnum.HLE
                            || tn.isVirtualMachineTemplate())) {
                        miValidateSnapset.setEnabled(false);
                        pmiValidateSnapset.setEnabled(false);
                        btnValidate.setEnabled(false);
                        miViewStats.setEnabled(false);
                        pmiViewStats.setEnabled(false);
                    }

                    AppSnapup[] snapups = pnlSelectArchive.getArchivesTable().getSelectedBackups();
                    // When any selected backup is remote and managing remote backups is not
                    // allowed, the state chosen above is replaced with the restricted remote
                    // state.
                    if(MCUtils.remoteBackupInSelection(snapups) && !MCUtils.canManageRemoteBackups()) {
                        actionsDelegator
                            .setActionsState(SnapupRestoreStateDelegator.allowManageRemoteBackupsAtSourceIsFalseState);
                    }

                    // For vCenter tenants the validate menu and popup items are never added to
                    // their menus; this also disables the popup item and the toolbar button.
                    if(Globals.isVCenterTenant()) {
                        pmiValidateSnapset.setEnabled(false);
                        btnValidate.setEnabled(false);
                    }
                }
            }
        });

    }

    /**
     * Field initializers run before the constructor body, so this listener and the action listener
     * exist when myInit registers them. The panels are read when the event arrives, and the
     * MCUtils helpers receive the event, the popup and the component to show it over.
     */
    private MouseListener mouseL = new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
            Object source = e.getSource();
            if(source == backupTab.treeBrowse.tree)
                MCUtils.showTreePopup(popupMenu, e, backupTab.treeBrowse.tree,
                    backupTab.treeBrowse.tree);
            else if(source == backupTab.treeBrowse.table)
                MCUtils.showTablePopup(popupMenu, e, backupTab.treeBrowse.table,
                    backupTab.treeBrowse.table);
            else if(source == pnlSelectRestore.treeBrowse.tree)
                MCUtils.showTreePopup(popupMenu, e, pnlSelectRestore.treeBrowse.tree,
                    pnlSelectRestore.treeBrowse.tree);
            else if(source == pnlSelectRestore.treeBrowse.table)
                MCUtils.showTablePopup(popupMenu, e, pnlSelectRestore.treeBrowse.table,
                    pnlSelectRestore.treeBrowse.table);
            else if(source == pnlSelectArchive.tableArchives)
                MCUtils.showTablePopup(managePopup, e, pnlSelectArchive.tableArchives,
                    pnlSelectArchive.tableArchives);
        }
    };

    /**
     * Single dispatcher for every toolbar button and every menu and popup item; sources are
     * compared by identity, so each branch lists the button, the menu item and the popup item for
     * one action.
     */
    private ActionListener action = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if(source == btnCheckAll || source == miCheckAll || source == pmiCheckAll) {
                doCheck(true);
            }
            else if(source == btnUnCheckAll || source == miUnCheckAll || source == pmiUnCheckAll) {
                doCheck(false);
            }
            else if(source == btnPreviewList || source == miPreviewList
                || source == pmiPreviewList) {
                doPreviewList();
            }
            else if(source == btnRefresh || source == miRefresh || source == pmiRefresh) {
                doRefresh();
            }
            else if(source == btnStartBU || source == miBackupNow || source == pmiBackupNow) {
                backupTab.doBackupNow(e);
            }
            else if(source == btnRestore || source == miStartRestore || source == pmiStartRestore
                || source == miInstantRestore || source == pmiInstantRestore) {
                // The instant flag is reset on every restore request and set again only for the
                // Instant Access items while By Date is the sub-tab; the By File/Folder panel
                // never gets it, and the toolbar Restore button acts as Restore Now.
                pnlSelectRestore.setInstantRestore(false);

                Component tmp = pnlRestore.getSelectedComponent();
                if(tmp == pnlSelectRestore) {
                    if(source == miInstantRestore || source == pmiInstantRestore)
                        pnlSelectRestore.setInstantRestore(true);
                    pnlSelectRestore.setupRestoreAction();
                }
                else if(tmp == pnlHistory) {
                    pnlHistory.setupRestoreAction();
                }
            }
            else if(source == btnViewActivity || source == miViewActivity
                || source == pmiViewActivity) {
                doViewActivity();
            }
            else if(source == btnChangeDate || source == miChangeExDate
                || source == pmiChangeExDate)
                doChangeDate();
            else if(source == btnDelete || source == miDelete || source == pmiDelete) {
                doDelete();
            }
            else if(source == btnValidate || source == miValidateSnapset
                || source == pmiValidateSnapset) {
                // Reset because doValidate can run the By Date panel's restore setup for image
                // backups, which should not inherit an earlier instant-access request.
                pnlSelectRestore.setInstantRestore(false);
                doValidate();
            }
            else if(source == miViewStats || source == pmiViewStats) {
                doViewStats();
            }
            else if(source == miChangeRecurrence || source == pmiChangeRecurrence) {
                doChangeRecurrence();
            }
        }
    };

    /**
     * Builds the toolbar, the actions menu and both popups, then attaches the dispatcher and sets
     * the initial snapupState; regenerateMenuBar runs last so the bar reflects the built menus.
     */
    public void updateFrameWidgets() {
        setToolBarButtons(toolBarPanel.getToolbar());
        buildActionsMenu(actionsMenu);
        addCloseExit();
        buildPopupMenu(popupMenu);
        buildManagePopupMenu(managePopup);

        // add all actionListeners
        addAllActions();
        actionsDelegator.setActionsState(SnapupRestoreStateDelegator.snapupState);
        regenerateMenuBar();
    }

    protected void regenerateMenuBar() {
        // The View menu is hidden after the superclass rebuilds the bar; doing it first would let
        // the rebuild show it again.
        super.regenerateMenuBar();
        viewMenu.setVisible(false);
    }

    // Sets up actions, tree and contents for the tab that was just shown.
    private void doTabComponentShown(ComponentEvent e) {
        // When backup and manage tabs are absent, the only tab is Restore at index 0, and the
        // !accessSnapupTab part of the second branch catches it instead of the first.
        int tab = jTabbedPane1.getSelectedIndex();
        if(accessSnapupTab && tab == SNAPUP_TAB) {
            Component c = jTabbedPane1.getSelectedComponent();

            actionsDelegator.setActionsState(SnapupRestoreStateDelegator.snapupState);
            setTreeDirectoriesHidden();
            // The PID combo box is rebuilt before browsing so the browse uses the current list.
            backupTab.rebuildPIDComboBox();

            backupTab.browseSelectedClient();
        }
        else if((accessSnapupTab && tab == RESTORE_TAB) || !accessSnapupTab) {

            Component r = pnlRestore.getSelectedComponent();

            if(r instanceof SelectHistoryPanel) {
                actionsDelegator.setActionsState(SnapupRestoreStateDelegator.restoreState);
                setTreeDirectoriesHidden();

                // History is loaded only when the client table holds a client in column 0 of its
                // selected row.
                if(null != pnlClient.myTTPane.getValueAt(pnlClient.myTTPane.getSelectedRow(), 0)) {
                    pnlHistory.doClientSelected();
                }
            }
            else {
                actionsDelegator.setActionsState(SnapupRestoreStateDelegator.restoreState);
                setTreeDirectoriesHidden();

                // The By Date view reloads only while both the domain tree and the panel are
                // visible.
                if(pnlTree.isVisible() && pnlSelectRestore.isVisible()) pnlSelectRestore
                    .doRestoreTabChanged();
            }
        }
        else if(accessSnapupTab && tab == MANAGE_TAB) {
            Component c = jTabbedPane1.getSelectedComponent();

            // Manage starts in emptyState; the archives table selection listener raises it once
            // rows are selected.
            actionsDelegator.setActionsState(SnapupRestoreStateDelegator.emptyState);
            setTreeDirectoriesHidden();

            pnlSelectArchive.doClientChanged();
        }

        // Every tab switch ends with a column-width pass for the newly shown table.
        setTableColWidthsForData(e);
    }

    // called when the domain tree is shown
    private void doClientTreeShown() {
        // Same visibility condition as the By Date branch of doTabComponentShown, applied when the
        // tree itself becomes visible.
        if(pnlTree.isVisible() && pnlSelectRestore.isVisible()) pnlSelectRestore
            .doRestoreTabChanged();
    }

    /**
     * Every button gets its image settings, but the backup button and the change-date, delete and
     * validate buttons go into the toolbar only when backup access is granted; the refresh button
     * is not added here.
     */
    public void setToolBarButtons(MCToolBar toolBar) {
        setImageButtonSettings(btnStartBU, "Back Up Now");
        setImageButtonSettings(btnViewActivity, "View Activity");
        setImageButtonSettings(btnPreviewList, "Preview List");
        setImageButtonSettings(btnCheckAll, "Select All");
        setImageButtonSettings(btnUnCheckAll, "Unselect All");

        setImageButtonSettings(btnRestore, "Restore Now");

        setImageButtonSettings(btnChangeDate, "Change Expiration Date");
        setImageButtonSettings(btnDelete, "Delete Backup");
        setImageButtonSettings(btnValidate, "Validate Backup");

        if(accessSnapupTab) {
            toolBar.add(btnStartBU);
            toolBar.addSeparator();
        }

        toolBar.add(btnRestore);
        toolBar.addSeparator();
        toolBar.addSeparator();
        toolBar.add(btnViewActivity);
        toolBar.add(btnPreviewList);
        toolBar.addSeparator();
        toolBar.add(btnCheckAll);
        toolBar.add(btnUnCheckAll);

        if(accessSnapupTab) {
            toolBar.addSeparator();
            toolBar.add(btnChangeDate);
            toolBar.add(btnDelete);
            toolBar.add(btnValidate);
        }
    }

    /**
     * Every item is added regardless of access, except validate for vCenter tenants; backup-now
     * visibility is handled separately by updateForPrivileges.
     */
    public void buildActionsMenu(JMenu actionsMenu) {
        actionsMenu.add(miBackupNow);
        actionsMenu.addSeparator();
        actionsMenu.add(miStartRestore);
        actionsMenu.add(miInstantRestore);
        actionsMenu.addSeparator();
        actionsMenu.add(miViewActivity);
        actionsMenu.add(miPreviewList);
        actionsMenu.addSeparator();
        actionsMenu.add(miCheckAll);
        actionsMenu.add(miUnCheckAll);
        actionsMenu.addSeparator();
        actionsMenu.add(miChangeExDate);
        actionsMenu.add(miChangeRecurrence);
        actionsMenu.add(miDelete);

        if(!Globals.isVCenterTenant()) {
            actionsMenu.add(miValidateSnapset);
        }

        actionsMenu.add(miViewStats);

        actionsMenu.addSeparator();
        actionsMenu.add(miRefresh);
    }

    /**
     * Fills the browse popup used by the backup and restore trees and tables; it holds no
     * per-backup manage actions.
     */
    public void buildPopupMenu(JPopupMenu popupMenu) {
        popupMenu.add(pmiBackupNow);
        popupMenu.addSeparator();
        popupMenu.add(pmiStartRestore);
        popupMenu.add(pmiInstantRestore);
        popupMenu.addSeparator();
        popupMenu.add(pmiViewActivity);
        popupMenu.add(pmiPreviewList);
        popupMenu.addSeparator();
        popupMenu.add(pmiCheckAll);
        popupMenu.add(pmiUnCheckAll);
        popupMenu.addSeparator();
        popupMenu.add(pmiRefresh);
    }

    /**
     * Fills managePopup with the per-backup actions for the archives table, leaving out validate
     * for vCenter tenants.
     */
    private void buildManagePopupMenu(JPopupMenu pmnuClient) {
        pmnuClient.add(pmiChangeExDate);
        pmnuClient.add(pmiChangeRecurrence);
        pmnuClient.add(pmiDelete);
        if(!Globals.isVCenterTenant()) {
            pmnuClient.add(pmiValidateSnapset);
        }
        pmnuClient.add(pmiViewStats);
    }

    private void addAllActions() {
        // Widgets in the delegator's two widget groups get the dispatcher here; the three refresh
        // widgets are wired separately below.
        MCUtils.addActions(SnapupRestoreStateDelegator.brActionWidgets, action);
        MCUtils.addActions(SnapupRestoreStateDelegator.manageWidgets, action);
        miRefresh.addActionListener(action);
        pmiRefresh.addActionListener(action);
        btnRefresh.addActionListener(action);
    }

    public void doViewActivity() {
        // MonitorFrame is obtained through getInstance with this frame as parent, then shown.
        MonitorFrame monitorFrame = MonitorFrame.getInstance(this);
        monitorFrame.doShow();
    }

    /**
     * On the Backup tab the selected component is backupTab; on Restore the inner sub-tab decides
     * which panel previews. On Manage neither branch matches and nothing happens.
     */
    public void doPreviewList() {
        int tab = jTabbedPane1.getSelectedIndex();
        if(accessSnapupTab && tab == SNAPUP_TAB) {
            Component c = jTabbedPane1.getSelectedComponent();
            ((UnscheduledBackupPanel)c).previewList();
        }
        else if(accessSnapupTab && tab == RESTORE_TAB || !accessSnapupTab) {
            Component r = pnlRestore.getSelectedComponent();
            if(r instanceof SelectHistoryPanel) ((SelectHistoryPanel)r).previewList();
            else ((SelectRestorePanel)r).previewList();
        }
    }

    /**
     * true checks every entry and false clears them all, on the panel of the current tab or
     * restore sub-tab; Manage is not affected.
     */
    private void doCheck(boolean b) {
        int tab = jTabbedPane1.getSelectedIndex();
        if(accessSnapupTab && tab == SNAPUP_TAB) {
            Component c = jTabbedPane1.getSelectedComponent();
            ((UnscheduledBackupPanel)c).setCheckedAll(b);
        }
        else if(accessSnapupTab && tab == RESTORE_TAB || !accessSnapupTab) {
            Component r = pnlRestore.getSelectedComponent();
            if(r instanceof SelectHistoryPanel) ((SelectHistoryPanel)r).setCheckedAll(b);
            else ((SelectRestorePanel)r).setCheckedAll(b);
        }
    }

    /**
     * Root visibility per tab: Backup hides retired, replicate, deleted and views roots and leaves
     * retired or replicated clients out of the client table; Restore shows retired and replicate
     * roots and includes those clients; Manage also shows views but leaves the client table's
     * include setting as the previous tab set it. The deleted root is hidden on every tab.
     */
    private void setTreeDirectoriesHidden() {
        int tab = jTabbedPane1.getSelectedIndex();
        if(accessSnapupTab && tab == SNAPUP_TAB) {
            pnlTree.setRetiredRootVisible(false);
            pnlTree.setReplicateRootVisible(false);
            pnlTree.setDeletedRootVisible(false);
            pnlTree.setViewsRootVisible(false);
            pnlClient.myTTPane.setIncludeRetiredReplicated(false);
        }
        else if((accessSnapupTab && tab == RESTORE_TAB) || !accessSnapupTab) {
            pnlTree.setViewsRootVisible(false);
            pnlTree.setRetiredRootVisible(true);
            pnlTree.setReplicateRootVisible(true);
            pnlTree.setDeletedRootVisible(false);
            pnlClient.myTTPane.setIncludeRetiredReplicated(true);
        }
        else if(accessSnapupTab && tab == MANAGE_TAB) {
            pnlTree.setViewsRootVisible(true);
            pnlTree.setRetiredRootVisible(true);
            pnlTree.setReplicateRootVisible(true);
            pnlTree.setDeletedRootVisible(false);
        }
    }

    public void doRefresh() {
        doRefresh(true);
    }

    /**
     * The browse listener is detached while the tree is rebuilt and its old selection reapplied,
     * so restoring the selection does not trigger browse handling. The selected path and client
     * row are captured first so both can be put back after the refresh.
     */
    public void doRefresh(boolean active) {
        // The backup panel's list listener is paused only for an active refresh while this frame
        // is not the active window; it is re-enabled further down in every case.
        if(active && !isActive()) {
            // disable processing of ListSelectionEvent while refreshing
            backupTab.disableListtSelectionListener();
        }
        pnlTree.tree.removeTreeSelectionListener(browse);
        TreeNode[] tp = pnlTree.getSelectionPath();
        int cRow = pnlClient.myTTPane.getSelectedRow();
        AvmgrClientTreeNode selectedClient = (AvmgrClientTreeNode)pnlClient.myTTPane.getValueAt(
            cRow, 0);
        pnlTree.refresh();
        // Reapplied after the refresh so the rebuilt tree shows the roots that suit the current
        // tab.
        setTreeDirectoriesHidden(); // sets tree root visibility for the current tab
        pnlTree.setRefreshedSelectionPath(tp);
        pnlClient.updateClients(pnlTree.getSelectedNode());
        // Skipped when no client row was selected. If the same client still sits in the saved row,
        // that row is reselected; otherwise the client is looked up. For example, a client at row
        // 3 with a new client inserted above it ends up at row 4, so setNodeSelected finds it.
        if(cRow >= 0) {
            AvmgrClientTreeNode curNode = (AvmgrClientTreeNode)pnlClient.myTTPane.getValueAt(cRow,
                0);
            if(curNode != null && curNode.isSameClient(selectedClient)) {
                pnlClient.myTTPane.getSelectionModel().setSelectionInterval(cRow, cRow);
            }
            else {
                pnlClient.myTTPane.setNodeSelected(selectedClient);
            }
        }
        pnlTree.tree.addTreeSelectionListener(browse);

        // re-enable processing of ListSelectionEvent
        backupTab.enableListSelectionListener();

        // Only the Restore tab is an MCTabbedPane, so its sub-panel refreshes only while Restore
        // is shown; the backup panel refreshes every time, and the archive panel only receives the
        // inherited resize flag.
        Component tab = jTabbedPane1.getSelectedComponent();
        if(tab instanceof MCTabbedPane) {
            Component r = pnlRestore.getSelectedComponent();
            if(r instanceof SelectHistoryPanel) ((SelectHistoryPanel)r).doRefresh(resizeOnRefresh);
            else ((SelectRestorePanel)r).doRefresh(resizeOnRefresh);

        }
        backupTab.doRefresh(resizeOnRefresh);

        pnlSelectArchive.setResizeOnRefresh(resizeOnRefresh);
    }

    /**
     * Reloads the Manage table for the current client; the delete worker calls this when it
     * finishes.
     */
    public void doUpdateArchives() {
        pnlSelectArchive.doClientChanged();
    }

    private void doChangeDate() {
        // getBackups has already told the user when nothing is selected, so an empty list just
        // ends here.
        ArrayList<AppSnapup> al = getBackups();
        if(0 < al.size()) {
            ChangeExpirationDialog dlgExpiration = new ChangeExpirationDialog(this, al);
            dlgExpiration.show();
        }

    }

    /**
     * Shows statistics for the first selected backup only. isServerDdr is true when its DDR index
     * is present, non-empty and not "0": "2" gives true, while "0" or null gives false. Any
     * exception is logged, not shown.
     */
    private void doViewStats() {
        try {
            AppSnapup[] snapups = pnlSelectArchive.getArchivesTable().getSelectedBackups();
            if(snapups.length > 0) {
                String sid = null;
                boolean isServerDdr = false;

                String ddrIndex = snapups[0].getDdrIndex();
                if(null != ddrIndex && 0 < ddrIndex.length() && !ddrIndex.equals("0")) {
                    isServerDdr = true;
                }
                BackupStatsDialog dlg = new BackupStatsDialog(this, snapups[0], sid,
                    isServerDdr);
                if(null != dlg) dlg.show();
            }
        }
        catch(Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * For each selected backup, image backups (judged by PID number) go straight to the By Date
     * panel's validate path, and other backups open a client-selection dialog whose OK button
     * starts doValidateSnapup for that backup.
     */
    private void doValidate() {
        //loop through the selected backups and launch an associated restore panel
        AppSnapup[] snapups = pnlSelectArchive.getArchivesTable().getSelectedBackups();
        for(final AppSnapup snapup : snapups) {
            if(snapups.length > 0) {
                Integer snapupPIDNumber = new Integer(snapup.getPIDNumber());
                AvmgrTreeNode client = null;
                client = pnlClient.myTTPane.getSelectedClient();
                if(MCUtils.isVmwareImageBackup(snapupPIDNumber)) {
                    boolean validate = true;
                    pnlSelectRestore.setupRestoreAction(validate, snapup);
                }
                else {
                    // Each backup gets its own dialog, and the final loop variable lets each OK
                    // listener validate the backup it was opened for.
                    final SelectClientDialog d = new SelectClientDialog(this, snapupPIDNumber,
                        client);
                    d.addOkActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            doValidateSnapup(snapup);
                        }
                    });
                    d.show();
                }
            }
            else {
                MCOptionPane.showMessageDialog(this, "No backup selected for validation.",
                    MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Reads the receiving client and plugin from the shared SelectClientBean and returns silently
     * if either is missing. It then fills the bean with the backup's label and source-client path,
     * builds a snapset descriptor, appends the plugin's default restore flags and sends an ad hoc
     * restore request to the receiving client.
     */
    private void doValidateSnapup(AppSnapup snapup) {
        SelectClientBean bean = SelectClientBean.getInstance();
        AvmgrTreeNode node = bean.getReceivingClient();
        String CID = "";

        if(null != node && null != bean.getPID()) {
            CID = node.getCID();
        }
        else
            return;

        String labelNum = snapup.getLabelNum();
        bean.setLabelNum(labelNum);

        AvmgrTreeNode client = null;
        client = pnlClient.myTTPane.getSelectedClient();

        // A client must be selected in the shared client table even though the request is sent to
        // the receiving client from the bean.
        if(null == client) {
            MCOptionPane.showMessageDialog(this, "No client selected to perform validation.",
                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        try {
            // Validating a remote backup can take a long time; warn the user.
            if(snapup.isRemoteLocation()) {
                MCOptionPane
                    .showMessageDialog(this, "This is a remote validate. It may take a long time.",
                        MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);
            }

            // The path comes from the backup's own client, not the receiving one: domain
            // "/clients" and node "host1" give "/clients/host1".
            ClientDescriptor clientDescriptor = Proxy.getClientInstance().getClientDescriptor(
                snapup.getCID());

            String clientPath = clientDescriptor.getDomain() + "/" + clientDescriptor.getNodeName();
            bean.setPath(clientPath);

            SnapsetDescriptor sd = bean.buildSnapsetDescriptor();
            PluginInfo info = bean.getPID();

            // Logged before the default flags are appended, so the log shows only the flags the
            // bean built.
            logger.fine("Validating backup for node " + client.getDomain() + "\n" + "Flags: "
                + sd.toString());

            sd.flags.addAll(Proxy.getClientInstance().getDefaultRestoreFlags(
                info.getPIDNumberAsInt(), info.getVersion(), info.getBuild()));

            Proxy.getClientInstance().adHocRestoreRequest(CID, info.getPIDNumber().intValue(),
                snapup, sd, Globals.getLoginPrincipal());
        }
        catch(EventServiceException e) {
            // A service failure shows the event's own details; any other exception gets the
            // generic handler plus a short failure message. The success message is reached only
            // when no exception occurred.
            EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, e.getEvent());
            dlg.show();
            return;
        }
        catch(Exception e) {
            MCExceptionHandler.handleException(this, e);
            MCOptionPane.showMessageDialog(this, "Failed to initiate backup validation.",
                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // display dialog here
        MCOptionPane.showMessageDialog(this, "Backup validation initiated.", MCGlobals.TITLE,
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Message and note for the delete progress monitor.
     */
    private final String note = "backup";
    private final String msg = "Deleting backup(s).";

    /**
     * Asks for confirmation before deleting the selected backups, with a prefix when any of them
     * carries more than one retention tag. For example, three selected with two multi-retention
     * backups shows "More than one backup has multiple retentions." above "Are you sure you want
     * to delete 3 backups?". A single backup lists its location, number, date and name instead.
     */
    private void doDelete() {
        ArrayList<AppSnapup> alSnapups = getBackups();
        if(0 == alSnapups.size()) return;

        int iBackupsWithMoreThanOneRT = 0;
        for(int i = 0; i < alSnapups.size(); i++) {
            AppSnapup backup = alSnapups.get(i);
            if(backup.getScheduleRecurrence().numRetentionTagsSet() > 1) {
                iBackupsWithMoreThanOneRT++;
            }
        }

        String str = "";
        if(alSnapups.size() == 1) {
            str = "Are you sure you want to delete the following backup?\n\n" + "Location: "
                + alSnapups.get(0).getLocation().getDisplayValue() + "\n" + "Number: "
                + alSnapups.get(0).getLabelNum() + "\n" + "Date: "
                + MCDateFormat.formatForDisplayNoTZ(alSnapups.get(0).getDate()) + "\nName: "
                + alSnapups.get(0).getLabel() + "\n";
        }
        else {
            str = "Are you sure you want to delete " + alSnapups.size() + " backups?";
        }

        int response = -1;

        if(iBackupsWithMoreThanOneRT > 0) {
            // create dialog with strings for choice of backup retentions
            String sTags = iBackupsWithMoreThanOneRT > 1 ? "More than one backup has multiple retentions."
                : "Backup has more than one retention.";
            Object[] msgs = new Object[] { sTags, str };

            response = MCOptionPane.showConfirmDialog(this, msgs, "Delete Backups?",
                JOptionPane.YES_NO_OPTION);
        }
        else {
            response = MCOptionPane.showConfirmDialog(this, str, "Delete Backup?",
                JOptionPane.YES_NO_OPTION);
        }

        if(response == JOptionPane.YES_OPTION) {
            try {
                // The progress range runs from zero to the number of backups, and the monitor
                // decides after 500 ms whether to pop up.
                ProgressMonitor pm = new ProgressMonitor(this, msg, note, 0, alSnapups.size());
                pm.setMillisToDecideToPopup(500);
                DeleteSnapupThread t = new DeleteSnapupThread(this, pm, alSnapups);
                // Deletion runs on a worker so the window stays responsive; the worker owns the
                // list from here.
                t.execute();
            }
            catch(Exception e) {
                MCException.logException(e);
            }
        }
    }

    /**
     * Deletes backups one at a time until all are done or the monitor is canceled, then writes a
     * summary into buf; done() reloads the archives and shows that summary.
     */
    private class DeleteSnapupThread extends SwingWorker {
        private final Component parent;
        private final ProgressMonitor pm;
        private final ArrayList alSnapups;
        /**
         * Written at the end of doInBackground and read in done, which runs only after the
         * background work returns.
         */
        private StringBuffer buf;

        public DeleteSnapupThread(Component parent, ProgressMonitor pm, ArrayList alSnapups) {
            this.parent = parent;
            this.pm = pm;
            this.alSnapups = alSnapups;
        }

        /**
         * A null status means the delete call threw; that backup is skipped without moving the
         * progress bar. Each failure records its reason, or "Unknown", under the backup's creation
         * time. For example, four backups where one throws and one fails give progress 3, two
         * deleted, and "Deleted 2 of 4 backups."
         */
        public Void doInBackground() {
            AppSnapup node;
            AppStatus status;
            Iterator it = alSnapups.iterator();
            int cnt = 0;
            int cntChanged = 0;
            ArrayList<AppStatus> alFailures = new ArrayList<AppStatus>();
            EventSource evSrc = new EventSource("MCGUI", "Delete Backup");
            XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
            // Cancel is checked before each backup, so a delete already under way finishes first.
            while(it.hasNext() && !pm.isCanceled()) {
                node = (AppSnapup)it.next();
                status = deleteSnapup(node);
                if(null == status) {
                    continue;
                }
                pm.setProgress(++cnt);
                pm.setNote(Integer.toString(cnt));
                if(status.isSuccessful()) {
                    cntChanged++;
                }
                else {
                    if(null != status.getEvent() && null != status.getEvent().getEventData()) {
                        XMLEventData cur = (XMLEventData)status.getEvent().getEventData();
                        evData.setAttribute(node.getCreatedPrectime(), cur
                            .getAttribute("reason"));
                    }
                    else
                        evData.setAttribute(node.getCreatedPrectime(), "Unknown");
                    alFailures.add(status);
                }
            }

            buf = new StringBuffer();

            // The canceled note is placed before the count line.
            if(pm.isCanceled()) buf.append("Operation canceled.\n");
            AppStatus cur;
            // One failure shows that failure's own event. Several are logged one by one and shown
            // as a single APP_EXCEPTION event built from the collected per-backup reasons.
            if(alFailures.size() == 1) {
                cur = alFailures.get(0);
                if(null != cur.getEvent()) {
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)parent, cur
                        .getEvent());
                    dlg.show();
                }
            }
            else if(alFailures.size() > 1) {
                for(Iterator i = alFailures.iterator(); i.hasNext();) {
                    cur = (AppStatus)i.next();
                    logger.warning("Failed to delete backup.  " + cur.getEvent().toString());
                }

                Event ev = new Event((JFrame)parent, EventCodeConstants.APP_EXCEPTION, evSrc, evData);
                EventDetailOptionDialog dlg = new EventDetailOptionDialog((JFrame)parent, ev);
                dlg.show();
            }

            // The plural follows the number selected, not the number deleted: two selected with
            // one deleted gives "Deleted 1 of 2 backups."
            String str = (alSnapups.size() == 1 ? " backup." : " backups.");
            buf.append("Deleted " + cntChanged + " of " + alSnapups.size() + str);
            return null;
        }

        @Override
        protected void done() {
            doUpdateArchives();
            JustifyString jf = JustifyString.getInstance();
            MCOptionPane.showMessageDialog(UnscheduledBackupFrame.this, jf.left(buf.toString()),
                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Returns the manager's status for one backup, or null when the call throws; the exception is
     * logged, and the worker skips that backup.
     */
    private AppStatus deleteSnapup(AppSnapup node) {
        boolean removed = false;
        AppStatus status = null;

        try {
            status = Proxy.getBackupRestoreManagerInstance().removeBackup(node,
                Globals.getLoginPrincipal());
            removed = status.isSuccessful();

            if(status.isSuccessful()) {
                logger.fine("Deleted backups for node " + node.getPath() + " created at "
                    + node.getCreationDateTime());
            }
        }
        catch(Exception e) {
            MCException.logException(e);
            removed = false;
        }
        return status;
    }

    private void doChangeRecurrence() {
        // As with the change-date action, nothing opens when the selection is empty.
        ArrayList<AppSnapup> al = getBackups();
        if(0 < al.size()) {
            ChangeRecurrenceDialog dlgRecurrence = new ChangeRecurrenceDialog(this, al);
            dlgRecurrence.show();
        }
    }

    /**
     * Copies the Manage table's selected backups into a new list. An empty selection shows a
     * message and returns an empty list, so every caller checks the size before acting.
     */
    private ArrayList<AppSnapup> getBackups() {
        ArrayList<AppSnapup> al = new ArrayList<AppSnapup>();
        AppSnapup[] snapups = pnlSelectArchive.getArchivesTable().getSelectedBackups();
        try {
            if(snapups.length > 0) {
                for(final AppSnapup snapup : snapups) {
                    al.add(snapup);
                }
            }
            else {
                MCOptionPane.showMessageDialog(this, "No backup selected.", MCGlobals.TITLE,
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch(Exception e) {
            MCException.logException(e);
        }

        return al;
    }

    /**
     * Updates the static flag and backup-now visibility only; the tab set, title and toolbar built
     * at construction stay as they were.
     */
    public void updateForPrivileges() {
        accessSnapupTab = MCPrivileges.can(51);
        btnStartBU.setVisible(accessSnapupTab);
        miBackupNow.setVisible(accessSnapupTab);
        pmiBackupNow.setVisible(accessSnapupTab);
    }

    /**
     * These per-role tab hooks have empty bodies here, so calling them changes nothing in this
     * frame.
     */
    public void updateRootTabs() {

    }

    public void updateAdminTabs() {

    }

    public void updateUserTabs() {

    }

    public void updateRestrictedUserTabs() {

    }

    public void updateRestrictedOperatorTabs() {

    }

    public void updateCustomOperatorTabs() {

    }

    public void updateCustomUserTabs() {

    }

    // Singleton
    public static UnscheduledBackupFrame getInstance(JFrame parent) {
        // The parent matters only on the first call; later calls return the existing frame and
        // ignore it.
        if(unscheduledBUFrame == null) {
            unscheduledBUFrame = new UnscheduledBackupFrame(parent);
        }
        return unscheduledBUFrame;
    }

    //  IAvmgrTreeDataChangeListener: refreshes when the tree structure changed
    //  below a selected or expanded node.
    public void avmgrTreeStructureChanged(AvmgrTreeEvent treeEvent) {
        // Only changes that come from the admin source are acted on; events from other sources are
        // ignored here.
        if(treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            String nodePathStr = treeEvent.getPathStr();
            if(nodePathStr != null) {
                // The parent of the changed node is resolved against the tree root:
                // "/dom/sub/client" is cut at its last slash to "/dom/sub" and then prefixed with
                // the root's string. A refresh follows only if that parent is selected or
                // expanded.
                int i = nodePathStr.lastIndexOf("/");
                String fqn = pnlTree.getTree().getModel().getRoot()
                    + nodePathStr.substring(0, i);
                if(isPathSelected(fqn) || pnlTree.getTree().isExpanded(fqn)) {
                    doRefresh();
                }
            }
        }
    }

    //  IAvmgrTreeDataChangeListener: a tree node was added to the AvmgrTree
    public void avmgrTreeNodeAdded(AvmgrTreeEvent treeEvent) {
        if(treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            String parentPath = treeEvent.getPathStr();
            // Refreshes only when the client table currently lists that domain's clients.
            if(parentPath != null && pnlClient.isClientsInDomainShown(parentPath)) {
                doRefresh();
            }
        }
    }

    //  IAvmgrTreeDataChangeListener: a tree node was deleted from the AvmgrTree
    public void avmgrTreeNodeDeleted(AvmgrTreeEvent treeEvent) {
        if(treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            AvmgrTreeNode deletedNode = treeEvent.getTreeNode();
            if(null != deletedNode) {
                // get parent fq name
                String parentFullFQN = treeEvent.getPathStr();
                int tab = jTabbedPane1.getSelectedIndex();
                // A deleted domain causes a refresh only if its parent is visible in the tree. A
                // deleted machine clears the client selection first, so the refresh's reselect
                // step is skipped rather than looking for the removed client; a VM proxy client on
                // the Restore tab forces this whatever domain is shown.
                if(!deletedNode.isMachine()) { // whole domain is deleted
                    if(pnlTree.getTree().isVisible(parentFullFQN)) {
                        doRefresh();
                    }
                }
                else { // node(s) deleted from Domain
                    if(deletedNode.isVirtualMachineProxyClient()
                        && (accessSnapupTab && tab == RESTORE_TAB)) { // Restore Tab
                        pnlClient.myTTPane.clearSelection();
                        doRefresh();
                    }
                    else if(pnlClient.isClientsInDomainShown(parentFullFQN)) {
                        pnlClient.myTTPane.clearSelection();
                        doRefresh();
                    }
                }
            }
        }
    }

    //  IAvmgrTreeDataChangeListener: a tree node was moved from one domain to another
    public void avmgrTreeNodeMoved(AvmgrTreeEvent treeEvent) {
        if(treeEvent.getAvmgrTreeEventSource() == IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN) {
            String fromPathStr = treeEvent.getPathStr();
            String toPathStr = treeEvent.getDestinationPathStr();
            // A move refreshes when either the source or the destination domain is the one listed
            // in the client table.
            if((fromPathStr != null && toPathStr != null)
                && (pnlClient.isClientsInDomainShown(fromPathStr) || pnlClient
                    .isClientsInDomainShown(toPathStr))) {
                doRefresh();
            }
        }
    }

    /**
     * Picks the table of the current tab or restore sub-tab and recomputes its column widths; the
     * event argument is not used.
     */
    public void setTableColWidthsForData(ComponentEvent ev) {
        int tab = jTabbedPane1.getSelectedIndex();
        if(tab == SNAPUP_TAB) {
            backupTab.treeBrowse.setTableColWidthsForData();
        }
        else if(tab == RESTORE_TAB) {
            Component c = pnlRestore.getSelectedComponent();
            if(c == pnlSelectRestore)
                pnlSelectRestore.treeBrowse.setTableColWidthsForData();
            else if(c == pnlHistory) pnlHistory.treeBrowse.setTableColWidthsForData();
        }
        else if(tab == MANAGE_TAB) {
            pnlSelectArchive.setTableColWidthsForData();
        }
    }

    private boolean isPathSelected(String str) {
        // Converts the fully qualified name to a tree path and asks the tree whether that path is
        // selected.
        return pnlTree.getTree().isPathSelected(pnlTree.getTree().getTreePathFromFullyQualifiedName(str));
    }
}
