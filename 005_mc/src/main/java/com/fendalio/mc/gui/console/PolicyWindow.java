/*
 * Builds and runs the single policy management frame, whose inherited top-level tab pane holds
 * three tabs: a group/client management pane, a pane of four group summary reports, and an
 * all-clients summary report. getInstance creates the window once; the constructor fetches the
 * refresh button, then jbInit sets up the toolbar, menus, popups and action wiring before adding
 * the tabs and their listeners. Menu items and buttons are static and shared, and one
 * ActionListener sends each of them by source to a panel method, while one MouseListener shows the
 * right-click popups. Panels call setState and refresh when they become visible, and refresh()
 * uses the selected tab indices to pick the panel to reload, so tab add order must match the index
 * constants.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.policy.AllClientsSummaryPanel;
import com.fendalio.mc.gui.console.policy.ClientPanel;
import com.fendalio.mc.gui.console.policy.GroupClientSummaryPanel;
import com.fendalio.mc.gui.console.policy.GroupDatasetSummaryPanel;
import com.fendalio.mc.gui.console.policy.GroupPanel;
import com.fendalio.mc.gui.console.policy.ManageAllSchedulesDialog;
import com.fendalio.mc.gui.console.policy.RetentionSummaryPanel;
import com.fendalio.mc.gui.console.policy.ScheduleSummaryPanel;
import com.fendalio.mc.gui.console.replication.ReplGroupWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

///////////////////////////////////////////////////////////////////////////
//
//          PolicyWindow
// the policy management window.
// this screen have 3 main tabs:
//          policy management
//          group summary reports
//          client summary report
// 
//
public class PolicyWindow extends MCFrame
    implements StringConstants
{
    // one and only instance of policy window.
    private static PolicyWindow policyWindow = null;



    // Main menu items for groups and clients
    public static JMenu mnuGroup = new JMenu("Group");
    /**
     * A separate pmnuGroupNew exists for the popup because a Swing component can have only one
     * parent, so the same items cannot sit in both the menu bar and the popup.
     */
    public static JMenu mnuGroupNew = new JMenu("New");
    public static JMenuItem mniNewBackupGroup = new JMenuItem("Backup Group...");
    /**
     * Both replication items are shown and enabled only when the privilege check in
     * updateForPrivileges passes.
     */
    public static JMenuItem mniNewReplicationGroup = new JMenuItem("Replication Group...");

    /**
     * The main menu always carries this item, but buildGroupPopupMenu leaves its popup counterpart
     * out for vCenter tenants.
     */
    public static JMenuItem mniNewValidationGroup = new JMenuItem("VM Backup Validation Group...");

    public static JMenuItem mniGroupCopy = new JMenuItem("Copy Group...");
    public static JMenuItem mniGroupDelete = new JMenuItem("Delete Group");
    public static JMenuItem mniGroupEdit = new JMenuItem("Edit Group...");
    public static JMenuItem mniGroupRunNow = new JMenuItem("Run Group Now");
    /**
     * The checked state is pushed in by setDisableGroupMenu and read back in the action handler as
     * the value passed to doDisableGroup.
     */
    public static JCheckBoxMenuItem mniDisableGroup = new JCheckBoxMenuItem(
            "Disable Group");

    public static JMenu mnuClient = new JMenu("Client");
    public static JMenuItem mniCClientEdit = new JMenuItem("Edit Client...");
    /**
     * Works like mniDisableGroup: setDisableClientMenu sets the check mark, and the handler passes
     * the toggled state to doDisableClient.
     */
    public static JCheckBoxMenuItem mniCClientDisable = new JCheckBoxMenuItem(
            "Disable all backups of selected client");
    public static JMenuItem mniCClientReset = new JMenuItem("Reset Client");
    /**
     * buildActionsMenu adds this item directly to the actions menu, not to the Client submenu.
     */
    public static JMenuItem mniCClientSnapupNow = new JMenuItem("Back Up Client Now");
    /**
     * This refresh item is an instance field, and addAllActions registers the action listener on
     * it explicitly.
     */
    JMenuItem mniRefresh = new JMenuItem("Refresh");
    
    // Popup menu items (subset of those in main menus)
    public static JPopupMenu pmnuAllClientSummary = new JPopupMenu();
    /**
     * This item, btnExport and pmniExport all go to doExport, which exports only the all-clients
     * summary panel.
     */
    public static JMenuItem mniExport = new JMenuItem("Export Report...");
    public static JButton btnExport = new JButton(MCImages.REPORT_EXPORT);
    public static JMenuItem pmniExport = new JMenuItem("Export Report...");
    

    // right click popup menu for group tree (subset of those in main menu)
    public static JPopupMenu pmnuGroup = new JPopupMenu();
    /**
     * Popup copy of the New submenu, filled by buildGroupPopupMenu for the group tree's
     * right-click menu.
     */
    public static JMenu pmnuGroupNew = new JMenu("New");
    public static JMenuItem pmniNewBackupGroup = new JMenuItem("Backup Group...");
    public static JMenuItem pmniNewReplicationGroup = new JMenuItem("Replication Group...");
    public static JMenuItem pmniNewValidationGroup = new JMenuItem("VM Backup Validation Group...");

    // right click popup menu for group summary tables (subset of those in main menu)
    public static JPopupMenu pmnuGroupSummary = new JPopupMenu();
    /**
     * One popup item serves all four summary tables; its handler picks the edit by the selected
     * summary tab, e.g. index 2 calls doEditRetention.
     */
    public static JMenuItem pmniGSGroupEdit = new JMenuItem("Edit Group...");

    // toolbar buttons
    public static JButton btnNewGroup = new JButton(MCImages.GROUP_NEW);
    public static JButton btnGroupProperties = new JButton(MCImages.GROUP_PROPS);
    public static JButton btnGroupCopy = new JButton(MCImages.GROUP_COPY);
    public static JButton btnGroupDelete = new JButton(MCImages.GROUP_DELETE);
    public static JButton btnGroupDisable = new JButton(MCImages.GROUP_DISABLE);
    public static JButton btnGroupRun = new JButton(MCImages.GROUP_BACKUP);

    /**
     * Null until the constructor assigns it from getRefreshButton, which has to happen before
     * addAllActions attaches the listener to it.
     */
    public static JButton btnRefresh = null;

    public static JButton btnClientProperties = new JButton(MCImages.CLIENT_PROPS);
    public static JButton btnClientBackupNow = new JButton(MCImages.CLIENT_BACKUP);

    
    /**
     * These panels are built during field initialization with this window as owner, before the
     * constructor body runs.
     */
    ScheduleSummaryPanel scheduleTab = new ScheduleSummaryPanel(this);
    GroupDatasetSummaryPanel datasetTab = new GroupDatasetSummaryPanel(this);
    GroupPanel groupTab = new GroupPanel(this);
    ClientPanel clientTab = new ClientPanel(this);
    /**
     * Unlike the panels above, these two stay null until jbInit creates them, so myInit, which
     * uses them, must run after that point.
     */
    GroupClientSummaryPanel clientSummaryTab;
    RetentionSummaryPanel pnlRetention;
    /**
     * Holds Groups at index 0 and Clients at index 1, in the order jbInit adds them.
     */
    MCTabbedPane groupClientTabbedPane = new MCTabbedPane(JTabbedPane.BOTTOM); 
    /**
     * Holds Datasets, Schedules, Retention Policies and Clients at indices 0 to 3; the casts in
     * the listeners and in refresh depend on this order.
     */
    MCTabbedPane summariesTabbedPane = new MCTabbedPane(JTabbedPane.BOTTOM);
    AllClientsSummaryPanel  pnlClientsSummary = new AllClientsSummaryPanel();
    
    // jtabbedpane levels
    private static final int POLICY_MANAGEMENT = 0; 
    /**
     * Indices of the top-level tabs follow add order in jbInit: 0 policy management, 1 group
     * summary reports, 2 client summary report.
     */
    private static final int SUMMARY = 1;
    private static final int CLIENT_SUMMARY_REPORT = 2;
    
    // bottom tabs level
    private static final int GROUPS = 0;
    /**
     * DATASETS shares the value 0 with GROUPS because they index different panes; the four summary
     * constants match the add order in summariesTabbedPane.
     */
    private static final int DATASETS= 0; 
    private static final int SCHEDULES = 1; 
    private static final int RETENTIONS = 2; 
    private static final int CLIENTS = 3;
    
    /**
     * Index of the Clients tab in groupClientTabbedPane, kept apart from CLIENTS, which is index 3
     * in the summaries pane.
     */
    private static final int VIEW_BY_CLIENTS = 1;

    final private String clname = getClass().getName();
    private Logger logger = Logger.getLogger(clname);
    /**
     * Shared delegator that receives a named state through setActionsState whenever a tab with its
     * own set of actions is shown, starting with groupRootState.
     */
    private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();
 
    public static JButton btnFilter = new JButton(MCImages.FILTER);    
    public static JMenuItem mniFilter = new JMenuItem("Filter...");    
    /**
     * The select and unselect buttons act on the groups or the clients tree, depending on which
     * inner management tab is selected.
     */
    public static JButton btnCheckAll = new JButton(MCImages.SELECT_ALL);    
    public static JButton btnUnCheckAll = new JButton(MCImages.SELECT_NONE);
    

    /**
     * Creates a window containing a Policy application.
     * @param parent The parent frame to use.
     */
    private PolicyWindow(JFrame parent) {
        super(parent, "Policy");
        // Must come before jbInit, because updateFrameWidgets calls addAllActions, which adds the
        // listener to btnRefresh.
        btnRefresh = getRefreshButton();
        logger.entering(clname, "");

        try {
            jbInit();
        }
        catch (Exception e) {
            // A failure while building is passed to the handler rather than thrown, so the
            // constructor still returns, possibly partly built, and getInstance keeps it.
            MCExceptionHandler.handleException(this, e);
        }
        
        logger.exiting(clname, "");
    }


    // build the tabs
    private void jbInit()
    {
        setTitle(MCResource.getFrameTitle("Policy"));
        
        // Toolbar, menus, popups and action wiring are set up before any tab is added, and the
        // actions start in groupRootState.
        updateFrameWidgets();
        
        // When the groups tab is shown, it resets its action state and reloads its table only if a
        // tree node is selected.
        groupTab.addComponentListener(new ComponentAdapter()
            { public void componentShown(ComponentEvent e) { groupTab_componentShown(e);  }}  );

        clientTab.addComponentListener(new ComponentAdapter()
                { public void componentShown(ComponentEvent e) { clientTab_componentShown(e);  }}  );
        
        groupClientTabbedPane.add(groupTab, "Groups");  
        groupClientTabbedPane.add(clientTab, "Clients");
        jTabbedPane1.add(groupClientTabbedPane, "Policy Management");
        // Reaffirms which panel sits at each constant index so the casts in refresh and
        // doPolicyManagementTabShown find the expected type.
        groupClientTabbedPane.setComponentAt(GROUPS, groupTab);
        groupClientTabbedPane.setComponentAt(VIEW_BY_CLIENTS, clientTab);
        
        // create the summary panels
        clientSummaryTab = new GroupClientSummaryPanel(this);
        pnlRetention = new RetentionSummaryPanel(this);
        // The add order here fixes the indices DATASETS=0, SCHEDULES=1, RETENTIONS=2 and
        // CLIENTS=3.
        summariesTabbedPane.add(datasetTab, "Datasets");
        summariesTabbedPane.add(scheduleTab, "Schedules");
        summariesTabbedPane.add(pnlRetention, "Retention Policies");
        summariesTabbedPane.add(clientSummaryTab, "Clients");
        summariesTabbedPane.setComponentAt(DATASETS, datasetTab);
        summariesTabbedPane.setComponentAt(SCHEDULES, scheduleTab);
        summariesTabbedPane.setComponentAt(RETENTIONS, pnlRetention);
        summariesTabbedPane.setComponentAt(CLIENTS, clientSummaryTab);
        jTabbedPane1.add(summariesTabbedPane, "Group Summary Reports");
        
        // Third top-level tab, index 2, matching CLIENT_SUMMARY_REPORT.
        jTabbedPane1.add(pnlClientsSummary, "Client Summary Report");
        
        // Runs after all panels exist, because the listeners it adds dereference clientSummaryTab
        // and pnlRetention.
        myInit();
    }

    // set up the event listeners
    private void myInit()
    {
        // add all the listeners
        datasetTab.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                // componentShown fires when the panel's own visibility flips, even if an ancestor
                // is hidden, so this check skips refreshing a panel that is not on screen.
                if (datasetTab.isShowing()) {
                    datasetTab.setState();
                    datasetTab.refresh();
                }
            }
        });

        // Each summary panel resets its action state and reloads its data whenever its own tab is
        // selected.
        scheduleTab.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                scheduleTab.setState();
                scheduleTab.refresh();
            }
        });

        pnlRetention.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                pnlRetention.setState();
                pnlRetention.refresh();
            }
        });

        clientSummaryTab.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                clientSummaryTab.setState();
                clientSummaryTab.refresh();
            }
        });

        // Switching the top tab back to policy management shows only this pane; the inner selected
        // panel keeps its own visible flag, so its listener does not fire again, and this one sets
        // its state instead.
        groupClientTabbedPane.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                doPolicyManagementTabShown();
            }
        });
        
        pnlClientsSummary.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                // The delegator is switched to the client summary state before the report reloads.
                actionsDelegator.setActionsState(PolicyStateDelegator.csState);
                pnlClientsSummary.doRefresh();
            } });
       
        
        // Covers the same case for the summaries pane: when the top tab returns to it, the
        // selected inner panel is refreshed here, and each cast relies on the panel at that index.
        summariesTabbedPane.addComponentListener(new ComponentAdapter()
        {
          public void componentShown(ComponentEvent e) {
            int bottom = summariesTabbedPane.getSelectedIndex();
            if ( bottom == DATASETS) {
                // dataset
                Component c = summariesTabbedPane.getSelectedComponent();
                ((GroupDatasetSummaryPanel)c).setState();
                ((GroupDatasetSummaryPanel)c).refresh();
            }
            else if ( bottom == SCHEDULES ) {
                // schedules
                Component c = summariesTabbedPane.getSelectedComponent();
                ((ScheduleSummaryPanel)c).setState();
                ((ScheduleSummaryPanel)c).refresh();
            } 
            else if ( bottom == RETENTIONS ) {
                // retentions
                Component c = summariesTabbedPane.getSelectedComponent();
                ((RetentionSummaryPanel)c).setState();
                ((RetentionSummaryPanel)c).refresh();
            }
            else if ( bottom == CLIENTS ) {
                // clients
                Component c = summariesTabbedPane.getSelectedComponent();
                ((GroupClientSummaryPanel)c).setState();
                ((GroupClientSummaryPanel)c).refresh();
            }
          }
        });

        // One shared listener serves every tree and table; it tells them apart by event source.
        groupTab.tree.addMouseListener(mouseL);
        clientTab.pnlTree.tree.addMouseListener(mouseL);
        datasetTab.table.addMouseListener(mouseL);
        scheduleTab.table.addMouseListener(mouseL);
        pnlRetention.table.addMouseListener(mouseL);
        clientSummaryTab.table.addMouseListener(mouseL);
        pnlClientsSummary.getTable().addMouseListener(mouseL);
    }

    // shows the right click popup menus of the trees and tables
    private MouseListener mouseL = new MouseAdapter() {
        // The popup is decided on mouse release, and the MCUtils helpers receive the event
        // together with the component it came from.
        public void mouseReleased(MouseEvent e) { // popup on mouse release
            Object source = e.getSource();
            // Sources are matched by reference identity, so only the exact tree or table objects
            // registered in myInit match.
            if (source == groupTab.tree) {
                MCUtils.showTreePopup(pmnuGroup, e, groupTab.tree, groupTab.tree);
            } 
            else if (source == datasetTab.table) {
                MCUtils.showTablePopup(pmnuGroupSummary, e, datasetTab.table, datasetTab.table);
            }
            else if (source == scheduleTab.table) {
                MCUtils.showTablePopup(pmnuGroupSummary, e, scheduleTab.table, scheduleTab.table);
            }
            else if (source == scheduleTab.table) {
                MCUtils.showTablePopup(pmnuGroupSummary, e, scheduleTab.table, scheduleTab.table);
            }
            else if (source == pnlRetention.table) {
                MCUtils.showTablePopup(pmnuGroupSummary, e, pnlRetention.table, pnlRetention.table);
            }
            else if (source == clientSummaryTab.table) {
                MCUtils.showTablePopup(pmnuGroupSummary, e, clientSummaryTab.table, clientSummaryTab.table);
            }
            else if (source == pnlClientsSummary.getTable()) {
                // The all-clients table gets its own popup, which holds only the export item.
                JTable table = pnlClientsSummary.getTable();
                MCUtils.showTablePopup(pmnuAllClientSummary, e, table, table);
            }
        }
    };

    /** Handle the actions of all items in the toolbar & menu bars. */
    private ActionListener action = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Every widget shares this handler; the branch is chosen by comparing the event source
            // with the static fields, so a newly added widget needs its own branch here.
            Object source = e.getSource();

            int idx;
            // The toolbar new-group button always starts the backup group wizard, the same as the
            // Backup Group menu items.
            if (source == btnNewGroup || source == mniNewBackupGroup
                || source == pmniNewBackupGroup) {
                groupTab.doNewGroupWizard();
            }
            else if (source == mniNewReplicationGroup || source == pmniNewReplicationGroup) {
               
                // The wizard is owned by the window holding groupTab, and the action passed in
                // refreshes the group tree when the wizard invokes it.
                ReplGroupWizard.startNewWizard(SwingUtilities.getWindowAncestor(groupTab), new AbstractAction() {
                    public void actionPerformed(ActionEvent e)
                    {
                        groupTab.doRefresh();
                    }
                });
            }
            else if (source == mniNewValidationGroup || source == pmniNewValidationGroup) {
                groupTab.doNewValidationGroupWizard();
            }
            else if (source == btnGroupProperties || source == mniGroupEdit) {
            	// Edit depends on the top tab: management edits the group, the summaries pane
            	// edits the selected report's item, and on the client summary report nothing
            	// happens.
            	if (jTabbedPane1.getSelectedComponent() == groupClientTabbedPane) {
            		groupTab.doEditGroup();
            	}
            	else {
            		if ( jTabbedPane1.getSelectedComponent() == summariesTabbedPane) 
            		{
                		// policy management summary tab
            			idx = summariesTabbedPane.getSelectedIndex();
            		    // E.g. summaries tab index 1 (SCHEDULES) opens the schedule editor, and
            		    // index 3 (CLIENTS) opens the client list editor.
            		    if (idx == SCHEDULES) scheduleTab.doEditSchedule(); 
            		    else if (idx == DATASETS) datasetTab.doEditDataset();
            		    else if (idx == CLIENTS) clientSummaryTab.doEditClientList();
            		    else if (idx == RETENTIONS) pnlRetention.doEditRetention();
            		}
            	}
            }
            else if (source == pmniGSGroupEdit) 
            {
            	// The popup only appears on summary tables, so just the summaries index is
            	// checked, not the top tab.
            	idx = summariesTabbedPane.getSelectedIndex();
       		    if (idx == SCHEDULES) scheduleTab.doEditSchedule(); 
       		    else if (idx == DATASETS) datasetTab.doEditDataset();
       		    else if (idx == CLIENTS) clientSummaryTab.doEditClientList();
       		    else if (idx == RETENTIONS) pnlRetention.doEditRetention();
            }
            else if (source == btnGroupCopy || source == mniGroupCopy) {
                groupTab.doCopy();
            }
            else if (source == btnGroupDelete || source == mniGroupDelete) {
                groupTab.doDeleteGroup();
            }
            else if (source == mniDisableGroup) {
                boolean b = false;
                // A check box menu item has already toggled when its action fires, so b is the new
                // state: checked means disable.
                if (source == mniDisableGroup) b = mniDisableGroup.isSelected();
                groupTab.doDisableGroup(b);
            }
            else if (source == btnGroupRun || source == mniGroupRunNow) {
                groupTab.runSelectedGroup();
            }
            else if (source == btnClientProperties || source == mniCClientEdit) {
                clientTab.doEditProperties();
            }
            else if (source == btnClientBackupNow || source == mniCClientSnapupNow ) {
                clientTab.doClientBackup();
            }
            else if (source == mniCClientDisable) {
                boolean b = false;
                // As with the group item, the toggled check state decides whether the selected
                // client's backups are disabled or enabled.
                if (source == mniCClientDisable) b = mniCClientDisable.isSelected();
                clientTab.doDisableClient(b);
            }
            else if (source == mniCClientReset) {
                clientTab.doResetClient();
            }
            else if (source == btnRefresh || source == mniRefresh) {
                // Both refresh widgets reload only the panel on the visible tab; see refresh.
                refresh();
            }
            else if (source == mniExport || source == btnExport
                    || source == pmniExport) {
                doExport();
            }
            else if (source == mniFilter || source == btnFilter) {
                pnlClientsSummary.openFilterDialog();   
            }
            else if (source == btnCheckAll) {
            	// Index 0 is the groups tree; any other index, namely the clients tab, goes to the
            	// client panel.
            	idx = groupClientTabbedPane.getSelectedIndex();
            	if ( idx == GROUPS) {
                    groupTab.doSelectAllGroups();                	
            	}
            	else {
                    clientTab.doSelectAllClients();                	
            	}
            }
            else if (source == btnUnCheckAll) {
            	idx = groupClientTabbedPane.getSelectedIndex();
            	if ( idx == GROUPS) {
            		groupTab.doClearAllGroups();
            	}
            	else {
            		clientTab.doClearAllClients();
            	}            	
            }
        }
    };

    // turns on/off GUI components based on privileges
    public void updateForPrivileges() 
    {
        // One privilege result drives both visibility and enabled state of the two replication
        // items, so a hidden item also cannot fire.
        boolean bCanReplicate = MCPrivileges.can(64);
        mniNewReplicationGroup.setVisible(bCanReplicate);
        pmniNewReplicationGroup.setVisible(bCanReplicate);

        mniNewReplicationGroup.setEnabled(bCanReplicate);
        pmniNewReplicationGroup.setEnabled(bCanReplicate);
    }
    
    /**
     * This window changes no tabs by role, so these role hooks do nothing.
     */
    public void updateRootTabs() {}
    public void updateAdminTabs() {}
    public void updateUserTabs() {}
    public void updateRestrictedUserTabs() {}  
    public void updateRestrictedOperatorTabs() {}
    public void updateCustomOperatorTabs() {}
    public void updateCustomUserTabs() {}

    /**
     * Builds the frame chrome in a fixed order: items must be in menus and popups before
     * addAllActions registers the handler, and the menu bar is regenerated after the actions menu
     * is filled.
     */
    public void updateFrameWidgets() {
        updateToolbar();
        
        // create the menu
        buildActionsMenu(actionsMenu);

        addCloseExit();
        
        regenerateMenuBar();
        
        buildGroupPopupMenu(pmnuGroup);

        buildGroupSummaryPopupMenu(pmnuGroupSummary);

        buildAllClientSummaryPopupMenu(pmnuAllClientSummary);
        
        addAllActions();
        
        // Actions start in the group root state until a tab or panel sets another.
        actionsDelegator.setActionsState(PolicyStateDelegator.groupRootState);
        
    }
    
    private void updateToolbar(){
          
        // Sets the tooltip text and look of each image button before it goes onto the toolbar.
        setImageButtonSettings(btnCheckAll, "Select All");            
        setImageButtonSettings(btnUnCheckAll, "Unselect All");  
        setImageButtonSettings(btnNewGroup, "New Backup Group");            
        setImageButtonSettings(btnGroupProperties, "Edit Group");            
        setImageButtonSettings(btnGroupCopy, "Copy Group");            
        setImageButtonSettings(btnGroupDelete, "Delete Group");            
        setImageButtonSettings(btnGroupRun, "Run Group Now");            
        setImageButtonSettings(btnGroupDisable, "Disable Group");            
        setImageButtonSettings(btnClientProperties, "Edit Client");            
        setImageButtonSettings(btnClientBackupNow, "Back Up Client Now"); 
        setImageButtonSettings(btnExport, "Export Report");
        setImageButtonSettings(btnFilter, "Filter");        
      
          // Toolbar layout: group actions, client actions, select all and unselect all, then
          // filter and export, separated by separators.
          toolBar.add(btnNewGroup);
          toolBar.add(btnGroupProperties);
          toolBar.add(btnGroupCopy);
          toolBar.add(btnGroupDelete);
          toolBar.add(btnGroupRun);
          toolBar.addSeparator();
          toolBar.add(btnClientProperties);
          toolBar.add(btnClientBackupNow);
          toolBar.addSeparator();
          toolBar.add(btnCheckAll);
          toolBar.add(btnUnCheckAll);
          toolBar.addSeparator();
          toolBar.add(btnFilter);
          toolBar.add(btnExport);
    }
    
    // add group and client and filter/export to actions menu
    private void buildActionsMenu(JMenu actionsMenu) {
        
        // The actions menu gets the Group and Client submenus, then filter and export, then
        // refresh; their items are filled in below.
        actionsMenu.add(mnuGroup);
        actionsMenu.add(mnuClient);
        actionsMenu.addSeparator();        
        
        actionsMenu.add(mniFilter);
        actionsMenu.add(mniExport);
        actionsMenu.addSeparator();
      
        actionsMenu.add(mniRefresh);
        
        // add group menu items       
        mnuGroup.add(mnuGroupNew);
        
        // Same three new-group choices as the popup copy, but validation is always listed here.
        mnuGroupNew.add(mniNewBackupGroup);
        mnuGroupNew.add(mniNewReplicationGroup);
        mnuGroupNew.add(mniNewValidationGroup);
        
        mnuGroup.add(mniGroupEdit);
        mnuGroup.add(mniGroupCopy);
        // Separators set Delete and Disable apart from the edit items, and Run Now apart from
        // both.
        mnuGroup.add(new JSeparator());
        mnuGroup.add(mniGroupDelete);
        mnuGroup.add(mniDisableGroup);
        mnuGroup.add(new JSeparator());
        mnuGroup.add(mniGroupRunNow);

                
        // add client menu items
        mnuClient.add(mniCClientEdit);
        mnuClient.add(mniCClientDisable);
        mnuClient.add(mniCClientReset);
        mnuClient.add(new JSeparator());      
        // Back Up Client Now goes to the actions menu itself, after the Client submenu, filter,
        // export and refresh.
        actionsMenu.add(mniCClientSnapupNow);
         

    }
    
    public void addAllActions() {
        // Registers the shared handler on every widget the delegator tracks; the two refresh
        // widgets are added separately below.
        MCUtils.addActions(PolicyStateDelegator.actionWidgets, action);

        mniRefresh.addActionListener(action);
        btnRefresh.addActionListener(action);
        
    }

    protected void regenerateMenuBar() {
        // Only delegates to MCFrame; kept as an override point.
        super.regenerateMenuBar();
    }

    private void buildGroupPopupMenu(JPopupMenu pmnuGroup)
    {
        pmnuGroup.add(pmnuGroupNew);

        pmnuGroupNew.add(pmniNewBackupGroup);
        pmnuGroupNew.add(pmniNewReplicationGroup);
        // For vCenter tenants the popup offers only backup and replication groups.
        if (!Globals.isVCenterTenant()) {
            pmnuGroupNew.add(pmniNewValidationGroup);
        }
    }

    private void buildGroupSummaryPopupMenu(JPopupMenu popupMenu)
    {
        // The single popup entry for all summary tables; its target is chosen by the selected
        // summary tab.
        popupMenu.add(pmniGSGroupEdit);
    }

    private void buildAllClientSummaryPopupMenu(JPopupMenu popupMenu) {
        popupMenu.add(pmniExport);
    }

    private void doPolicyManagementTabShown() 
    {
      // Only the two management tabs are checked; index 0 sets the group state and index 1 the
      // client state.
      int bottom = groupClientTabbedPane.getSelectedIndex();
      if (bottom == GROUPS ) groupTab.setState();
      else if ( bottom == VIEW_BY_CLIENTS ) clientTab.setState();
    }

    public void doRefresh()
    {
        // Public alias that does the same as refresh.
        refresh();
    }
    
    public void refresh() {
        // All three selected indices are read because each tab pane keeps its selection while
        // hidden; e.g. top 1 and bottom2 2 refresh the retention panel, whatever bottom1 holds.
        int bottom1 = groupClientTabbedPane.getSelectedIndex();
        int top = jTabbedPane1.getSelectedIndex();
        int bottom2 = summariesTabbedPane.getSelectedIndex();

        // top must be checked with bottom1, otherwise a stale Groups selection would refresh the
        // group panel while a summary tab is on screen.
        if (bottom1 == GROUPS && top == POLICY_MANAGEMENT) {
            Component c = groupClientTabbedPane.getSelectedComponent();
            ((GroupPanel)c).refresh(resizeOnRefresh);
        } else if (bottom1 == VIEW_BY_CLIENTS && top == POLICY_MANAGEMENT) {
            Component c = groupClientTabbedPane.getSelectedComponent();
            ((ClientPanel)c).refresh(resizeOnRefresh);
        } else if (top == CLIENT_SUMMARY_REPORT) {
            // The client summary report has no inner tabs, so top alone selects it;
            // resizeOnRefresh is passed to each panel's refresh.
            pnlClientsSummary.doRefresh(resizeOnRefresh);
        } else if (top == SUMMARY && bottom2 == SCHEDULES) {
            Component c = summariesTabbedPane.getSelectedComponent();
            ((ScheduleSummaryPanel)c).refresh(resizeOnRefresh);
        } else if (top == SUMMARY && bottom2 == DATASETS) {
            Component c = summariesTabbedPane.getSelectedComponent();
            ((GroupDatasetSummaryPanel)c).refresh(resizeOnRefresh);
        } else if (top == SUMMARY && bottom2 == CLIENTS) {
            Component c = summariesTabbedPane.getSelectedComponent();
            ((GroupClientSummaryPanel)c).refresh(resizeOnRefresh);
        } else if (top == SUMMARY && bottom2 == RETENTIONS) {
            Component c = summariesTabbedPane.getSelectedComponent();
            ((RetentionSummaryPanel)c).refresh(resizeOnRefresh);
        }
    }

    private void groupTab_componentShown(ComponentEvent e) 
    {
        groupTab.setState();
        // With no tree node selected there is no table content to reload, so only the action state
        // is reset.
        if (!groupTab.isTreeNodeSelectionEmpty()) groupTab.refreshTable();
    }

    private void clientTab_componentShown(ComponentEvent e)
    {
        clientTab.setState();
    }
    
    public static void setDisableGroupMenu(boolean b)
    {
        // setSelected changes the check mark without firing an ActionEvent, so the handler does
        // not run and no disable request is sent.
        mniDisableGroup.setSelected(b);
    }

    public static void setDisableClientMenu(boolean b)
    {
        mniCClientDisable.setSelected(b);
    }

    // return the one and only PolicyWindow, creating it on first call
    public static PolicyWindow getInstance(JFrame parent)
    {
        // Built on the first call only; later calls ignore parent and return the same window.
        if (policyWindow == null)
            policyWindow = new PolicyWindow(parent);
        return policyWindow;
    }

    public static PolicyWindow getInstance()
    {
        // Returns null until getInstance(JFrame) has been called once.
        return policyWindow;
    }

    private void doExport() {
        // Export always comes from the all-clients summary panel, whichever tab is selected.
        pnlClientsSummary.doExport();        
    }
    
    public void openManageAllSchedulesDialog() {
        // A new dialog is built each time; pressing OK refreshes the visible tab so schedule
        // changes appear.
        ManageAllSchedulesDialog masd = new ManageAllSchedulesDialog(this);
        masd.addOkActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        masd.show();
        
    }
    
    public void setActionsState(State s) {
        // Lets panels switch the shared action state through the window.
        actionsDelegator.setActionsState(s);
    }

    public GroupPanel getGroupPanel() {
        // Gives outside code the group panel that the Groups tab shows.
        return groupTab;
    }
    
} // policy window
