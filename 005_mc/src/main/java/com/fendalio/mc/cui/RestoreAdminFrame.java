/*
 * A single restore-only administrator window with three top-level tabs. The first is "Select for
 * Restore", a split pane with a domain/client browse panel on the left and, on the right, an inner
 * tabbed pane holding a by-date panel and a by-file/folder panel. The other two are an activity
 * monitor and an activity report. getInstance builds one frame; init builds the panels, lays out
 * the tabs and then calls updateFrameWidgets to fill the toolbar, the Actions menu and the two
 * popup menus. Every button and menu item feeds one shared ActionListener, which dispatches by
 * event source to the panel of the currently selected tab. Tab show events switch the
 * RestoreAdminStateDelegator among its restore, monitor and report states, and a TimerBar
 * refreshes the monitor every 15 seconds only while that tab is visible and the window is not
 * iconified.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCExportDialog;
import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCToolBar;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.StringConstants;
import com.fendalio.mc.gui.console.TimerBar;
import com.fendalio.mc.gui.console.avmgr.AvmgrBrowsePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.monitor.ActivityReportPanel;
import com.fendalio.mc.gui.console.monitor.SessionLogOptionsDialog;
import com.fendalio.mc.gui.console.restore.SelectHistoryPanel;
import com.fendalio.mc.gui.console.restore.SelectRestorePanel;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

/**
 * Every button and menu item is a static field, so all of them are shared at class level and are
 * referred to by identity in the action and mouse listeners.
 */
public class RestoreAdminFrame extends MCFrame implements StringConstants {

    // Panels
    protected MCSplitPane splitPane1 = new MCSplitPane();

    /**
     * The "By Date" panel; it is the only panel whose restore can be switched to instant access.
     */
    protected SelectRestorePanel pnlSelectRestore;

    /**
     * The "By File/Folder" panel; like the by-date panel, it is built on the client panel's table
     * so it follows the selected client.
     */
    protected SelectHistoryPanel pnlHistory = null;

    /**
     * The dispatch methods check which of the two selection panels is selected here to decide
     * which one gets check, refresh and restore calls.
     */
    protected MCTabbedPane pnlRestore;

    
    /**
     * Showing this tab triggers an immediate refresh and starts the timer, and hiding it stops the
     * timer; its table also drives the monitor popup menu.
     */
    protected RestoreAdminActivityMonitorPanel activityTab;
    
    /**
     * Refreshed each time its tab is shown, and restricted to the restore-admin privilege at the
     * end of init.
     */
    protected ActivityReportPanel pnlActivityReport;
    
    protected Logger logger = Logger.getLogger(getClass().getName());
    
    //Restore Menu
    public static JMenuItem miStartRestore = new JMenuItem("Restore Now...");
    /**
     * The Instant Access items run through the same listener branch as Restore Now, but they first
     * set the by-date panel's instant-restore flag.
     */
    public static JMenuItem miInstantRestore = new JMenuItem("Instant Access...");
    public static JMenuItem miCheckAll = new JMenuItem("Select All Activities");
    public static JMenuItem miUnCheckAll = new JMenuItem(
            "Unselect All Activities");
    public static JMenuItem miPreviewList = new JMenuItem("Preview List");

    public static JMenuItem miRefresh = new JMenuItem("Refresh");
    /**
     * The pmi items are separate objects that mirror the mi items for the popup menu, so the
     * action listener compares the source against both sets.
     */
    public static JMenuItem pmiStartRestore = new JMenuItem("Restore Now...");
    public static JMenuItem pmiInstantRestore = new JMenuItem("Instant Access...");
    public static JMenuItem pmiCheckAll = new JMenuItem(
            "Select All Activities");
    public static JMenuItem pmiUnCheckAll = new JMenuItem(
            "Unselect All Activities");
    public static JMenuItem pmiPreviewList = new JMenuItem("Preview List");
    public static JMenuItem pmiRefresh = new JMenuItem("Refresh");

    //Toolbar
    public static JButton btnRefresh = null;
    public static JButton btnRestore = new JButton(MCImages.CLIENT_RESTORE);
    public static JButton btnPreviewList = new JButton(MCImages.PREVIEW_LIST);
    public static JButton btnCheckAll = new JButton(MCImages.SELECT_ALL);
    public static JButton btnUnCheckAll = new JButton(MCImages.SELECT_NONE);
    /**
     * The filter controls act only on the activity monitor and activity report tabs; on the
     * restore tab openFilterDialog does nothing.
     */
    public static JMenuItem mniFilter = new JMenuItem("Filter...");
    public static JMenuItem pmiFilter = new JMenuItem("Filter...");
    public static JButton btnFilter = new JButton(MCImages.FILTER);
    /**
     * updateForPrivileges sets both the visibility and the enabled state of this button and of the
     * two Cancel Activity menu items.
     */
    public static JButton btnAbort = new JButton(MCImages.ACTIVITY_ABORT);
    public static JButton btnViewLog = new JButton(MCImages.ACTIVITY_VIEW_LOG);
    public static JMenuItem mniAbort = new JMenuItem("Cancel Activity");
    public static JMenuItem mniViewLog = new JMenuItem("View Session Log");
    public static JMenuItem mniViewStats = new JMenuItem(
            "View Statistics");
    public static JMenuItem mniViewOptions = new JMenuItem(
            "Session Log Options...");
    public static JMenuItem mniDownloadSupportBundle = new JMenuItem(
            "Download Support Bundle...");
    public static JMenuItem mniUploadSupportBundle = new JMenuItem(
            "Upload Support Bundle to Server...");

    //popup menu on activity monitor
    public static JPopupMenu pmnuMonitor = new JPopupMenu();
    /**
     * The pmni items belong to pmnuMonitor, the popup shown over the activity monitor table.
     */
    public static JMenuItem pmniAbort = new JMenuItem("Cancel Activity");
    public static JMenuItem pmniViewLog = new JMenuItem("View Session Log");
    public static JMenuItem pmniViewStats = new JMenuItem(
            "View Statistics");
    public static JMenuItem pmniDownloadSupportBundle = new JMenuItem(
            "Download Support Bundle...");

    
    public static JMenuItem pmniUploadSupportBundle = new JMenuItem(
            "Upload Support Bundle to Server...");
    
    /**
     * Graph is offered only in the Actions menu, and it always goes to the activity report panel
     * whichever tab is selected.
     */
    public static JMenuItem mniGraph = new JMenuItem("Graph...");
    public static JMenuItem mniExport = new JMenuItem("Export Report...");
    public static JMenuItem pmniExport = new JMenuItem("Export Report...");

    public static JButton btnExport = new JButton(MCImages.REPORT_EXPORT);

    /**
     * A shared delegator; setActionsState picks which action set (restore, monitor or report)
     * applies to the current tab.
     */
    protected RestoreAdminStateDelegator actionsDelegator = RestoreAdminStateDelegator.getInstance();

    
    /**
     * While this is true, the next window-shown event skips its refresh; the componentShown
     * handler resets it to false after every show.
     */
    protected static boolean initing = false;

    //Root Tabs
    protected int RESTORE_TAB = -1;

    /**
     * These tab indices stay at -1 until init sets them to 0, 1 and 2, so before init no tab index
     * matches. They must follow the order in which the tabs are added to jTabbedPane1.
     */
    protected int ACTIVITY_TAB = -1;

    protected int ACTIVITY_REPORT_TAB = -1;
    
    
    
    //Timer Related
    protected TimerBar timer = new TimerBar(this, "MonitorFrame") {

        // Called by the TimerBar on each tick. It refreshes whichever top-level tab is selected,
        // but the timer is started only when the activity monitor tab is shown.
        @Override
        public void doAction() {
            doRefresh();
        }
    };

    /**
     * Given in milliseconds to every timer.start call in this class; 15000 ms is 15 seconds.
     */
    protected static int interval = 15000; //15 seconds

    /**
     * The tree and client panels are taken from the browse panel in init and are not created
     * separately.
     */
    protected AvmgrTreePanel pnlTree;

    protected AvmgrClientPanel pnlClient;

    protected AvmgrBrowsePanel browse;
    
    
    //singleton
    protected static RestoreAdminFrame frame = null;
    
    
    /**
     * The activity table row under the mouse when its popup was last released. It stays -1 until
     * then, and it is also -1 when the click was below the last row. The popup's support-bundle
     * items use it in place of the table selection.
     */
    private int activityPopupMenuRow = -1;
    
   
    

    /**
     * Constructor
     * 
     * @param domain
     */
    protected RestoreAdminFrame(String domain) {
        super(null);
        try {
            // This must run before init, because init calls updateUI on btnRefresh and
            // setToolBarButtons attaches the shared listener to it.
            btnRefresh = getRefreshButton();
            init(domain);
            MCUtils.centerScreen(this);
        } catch (Exception e) {
            // Any exception that escapes construction is logged and the JVM exits with status 0,
            // so no half-built frame is returned.
            MCException.logException(e);
            System.exit(0);
        }
    }
    
    /**
     * Creates the frame lazily on the first call. Later calls return that frame and ignore their
     * domain argument.
     */
    public static RestoreAdminFrame getInstance(String domain) {
        if (null == frame) {
            frame = new RestoreAdminFrame(domain);
        }
        
        return frame;
    }

    protected void init(String domain) {
         try {
             //Get swing lookandfeel
            String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
            // When the system look and feel is GTK, Metal is used instead; on every other platform
            // the system look and feel is applied.
            if (lookAndFeel.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) {
		String lnf = "javax.swing.plaf.metal.MetalLookAndFeel"; 
		UIManager.setLookAndFeel(lnf); // use pure java for linux ...
            } else {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            MCUtils.setMCFont();
            SwingUtilities.updateComponentTreeUI(this);
            actionsMenu.updateUI(); // change the font immediately
            //no close menu item for RESTORE ONLY GUI
            mniClose.setVisible(false);
            mniExit.updateUI();
            // The static menu items and buttons are not yet in this frame's component tree
            // (updateFrameWidgets adds them later), so updateComponentTreeUI misses them. Each one
            // is updated by hand to pick up the new look and font.
            miStartRestore.updateUI();
            miInstantRestore.updateUI();
            miCheckAll.updateUI();
            miUnCheckAll.updateUI();
            miPreviewList.updateUI();
            miRefresh.updateUI();
            pmiStartRestore.updateUI();
            pmiInstantRestore.updateUI();
            pmiCheckAll.updateUI();
            pmiUnCheckAll.updateUI();
            pmiPreviewList.updateUI();
            pmiRefresh.updateUI();
            btnRefresh.updateUI();
            btnFilter.updateUI();
            mniFilter.updateUI();
            pmiFilter.updateUI();
            btnExport.updateUI();
            mniExport.updateUI();
            pmniExport.updateUI();
            mniGraph.updateUI();
            btnRestore.updateUI();
            btnPreviewList.updateUI();
            btnCheckAll.updateUI();
            btnUnCheckAll.updateUI();
            btnAbort.updateUI();
            btnViewLog.updateUI();
            mniAbort.updateUI();
            mniViewLog.updateUI();
            mniViewOptions.updateUI();
            mniDownloadSupportBundle.updateUI();
            mniUploadSupportBundle.updateUI();
            mniViewStats.updateUI();

            //popup menu on activity monitor
            pmnuMonitor.updateUI();
            // The monitor popup items get the same individual update for the same reason.
            pmniAbort.updateUI();
            pmniViewLog.updateUI();
            pmniViewStats.updateUI();
            pmniDownloadSupportBundle.updateUI();
            pmniUploadSupportBundle.updateUI();

            // The browse panel's preferred width of 190 matches the split-pane divider location
            // set further down.
            browse = new AvmgrBrowsePanel(splitPane1, 190, 100);
            browse.setPreferredSize(new Dimension(190, 480));
            // Both selection panels below are built on pnlClient.myTTPane, so the tree and client
            // panels must be taken from the browse panel before those panels are created.
            pnlTree = browse.pnlDomain;
            pnlClient = browse.pnlClient;
            
            
            //create restore tab 
            pnlSelectRestore = new SelectRestorePanel(pnlClient.myTTPane);
            pnlHistory = new SelectHistoryPanel(pnlClient.myTTPane);
            
            
            // Add Activity monitor
            activityTab = new RestoreAdminActivityMonitorPanel(actionsDelegator);
            
            pnlActivityReport = new ActivityReportPanel();
            
            // Showing the report tab goes through the same tab dispatch, which switches to the
            // report state and refreshes the report.
            pnlActivityReport.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    doTabComponentShown(e);
                }
            });
            
            // When the client tree becomes visible, the by-date panel is told the restore tab
            // changed, but only if that panel is also visible.
            pnlTree.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    doClientTreeShown();
                }
            });
            
            
            
            // "By Date" becomes inner index 0 and "By File/Folder" index 1. Both are selected by
            // component, not by index.
            pnlRestore = new MCTabbedPane();
            pnlRestore.add(pnlSelectRestore, "By Date");
            pnlRestore.add(pnlHistory, "By File/Folder");

            // Must agree with the order of the three jTabbedPane1.add calls below: Select for
            // Restore, then Activity Monitor, then Activity Report.
            RESTORE_TAB = 0;
            ACTIVITY_TAB = 1;
            ACTIVITY_REPORT_TAB = 2;

            // set the layout
            splitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            // Gives the left browse panel 190 pixels, the same as its preferred width.
            splitPane1.setDividerLocation(190);
            splitPane1.setLeftComponent(browse);
            splitPane1.setRightComponent(pnlRestore);
            jTabbedPane1.add(splitPane1, "Select for Restore");
            jTabbedPane1.add(activityTab, "Activity Monitor");
            jTabbedPane1.add(pnlActivityReport, "Activity Report");
            // Sets the same components again at the indices held in the tab constants, which ties
            // each constant to its panel.
            jTabbedPane1.setComponentAt(RESTORE_TAB, splitPane1);
            jTabbedPane1.setComponentAt(ACTIVITY_TAB, activityTab);
            jTabbedPane1.setComponentAt(ACTIVITY_REPORT_TAB, pnlActivityReport);
            
            activityTab.setParent(jTabbedPane1);
            // Builds the toolbar and menus only after the tabs exist, and sets the restore state
            // to match tab 0, which is selected at start.
            updateFrameWidgets();

            /*
             * Event Listeners
             */
            pnlRestore.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    doTabComponentShown(e);
                }

            });

            splitPane1.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    doTabComponentShown(e);
                }

            });

            pnlSelectRestore.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    doTabComponentShown(e);
                }

            });

            pnlHistory.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    doTabComponentShown(e);
                }

            });

            // Each time the monitor tab is shown, the monitor state is set, the table is refreshed
            // at once, and the periodic timer is started.
            activityTab.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    doTabComponentShown(e);
                    doRefresh();
                    timer.start(interval);
                }

                // When the tab is hidden, doTabComponentShown reads the newly selected tab index,
                // so the state follows the destination tab; the timer is then stopped.
                @Override
                public void componentHidden(ComponentEvent e) {
                    doTabComponentShown(e);
                    timer.stop();
                }

            });

         // popup menu
            pnlSelectRestore.treeBrowse.tree.addMouseListener(mouseL);
            pnlSelectRestore.treeBrowse.table.addMouseListener(mouseL);
            // One mouse listener serves every source; mouseReleased tells them apart by identity
            // to choose which popup to show.
            activityTab.table.addMouseListener(mouseL);
            
            //Setup Timer Events
            setupTimerEvents();
            
            // Limits the monitor and the report to the restore-admin privilege scope.
            activityTab.setFilterForRestoreOnlyOperator(AvmgrPrivilege.RESTORE_ADMIN);
            pnlActivityReport.setFilterForRestoreOnlyOperator(AvmgrPrivilege.RESTORE_ADMIN);

        } catch (Exception e) {
            // Exceptions in init are only logged and not rethrown, so the constructor goes on to
            // centre whatever was built.
            MCException.logException(e);
        }
    }
    
    
    /**
     * Build the Actions menu, toolbar and popup menus
     * 
     */
    @Override
    public void updateFrameWidgets() {
        // Order: toolbar, Actions menu, close/exit items, popup menus, initial action state, and
        // finally the menu bar rebuilt from the filled Actions menu.
        setToolBarButtons(toolBarPanel.getToolbar());
        buildActionsMenu(actionsMenu);
        addCloseExit();
        buildPopupMenu(popupMenu);
        // Starts in the restore state because the Select for Restore tab is selected first.
        actionsDelegator.setActionsState(RestoreAdminStateDelegator.restoreState);
        
        regenerateMenuBar();
        
    }

    
    /**
	 * Contruct the Popup Menu for each panel
	 * 
	 * @param popupMenu -
	 *            Popup Menu to update
	 */
    protected void buildPopupMenu(JPopupMenu popupMenu){
        
        // popupMenu serves the restore tree and table. pmnuMonitor, filled further down, serves
        // the activity monitor table.
        popupMenu.add(pmiStartRestore);
        popupMenu.add(pmiInstantRestore);
        popupMenu.addSeparator();
        popupMenu.add(pmiPreviewList);
        popupMenu.addSeparator();
        popupMenu.add(pmiCheckAll);
        popupMenu.add(pmiUnCheckAll);
        
        // The view-log and support-bundle popup items get the listener only outside a vCenter
        // tenant. pmniViewStats gets its listener in buildActionsMenu, not here.
        pmniAbort.addActionListener(action);
        pmiFilter.addActionListener(action);        
        if (!Globals.isVCenterTenant()) {
            pmniViewLog.addActionListener(action);
            pmniDownloadSupportBundle.addActionListener(action);
            pmniUploadSupportBundle.addActionListener(action);
        }
        
        pmiStartRestore.addActionListener(action);
        pmiInstantRestore.addActionListener(action);
        pmiCheckAll.addActionListener(action);
        pmiUnCheckAll.addActionListener(action);
        pmiPreviewList.addActionListener(action);
        pmiRefresh.addActionListener(action);
        pmniExport.addActionListener(action);

       pmnuMonitor.add(pmniAbort);
       pmnuMonitor.addSeparator();
       pmnuMonitor.add(pmiFilter);
       pmnuMonitor.addSeparator();
       pmnuMonitor.add(pmiCheckAll);
       pmnuMonitor.add(pmiUnCheckAll);
       
      // In a vCenter tenant the monitor popup ends after the select items, with no log,
      // statistics, bundle or export entries.
      if (!Globals.isVCenterTenant()) {
          pmnuMonitor.addSeparator();
          pmnuMonitor.add(pmniViewLog);
          pmnuMonitor.add(pmniViewStats);
          pmnuMonitor.add(pmniDownloadSupportBundle);
          pmnuMonitor.add(pmniUploadSupportBundle);
          pmnuMonitor.addSeparator();
          pmnuMonitor.add(pmniExport);
      }
        
        // Refresh always comes last in the restore popup, after a separator.
        popupMenu.addSeparator();
        popupMenu.add(pmiRefresh);

        
    
        
    }
    
    /**
     * Populate the Toolbar Panel with it's specific toolbar buttons
     * 
     * @param toolBar
     */
    protected void setToolBarButtons(MCToolBar toolBar) {
        // set the image buttons
        setImageButtonSettings(btnPreviewList, "Preview List");
        setImageButtonSettings(btnCheckAll, "Select All Activities");
        setImageButtonSettings(btnUnCheckAll, "Unselect All Activities");
        setImageButtonSettings(btnRestore,"Restore Now");
        setImageButtonSettings(btnAbort, "Cancel Activity");
        setImageButtonSettings(btnViewLog, "View Session Log");
        setImageButtonSettings(btnFilter, "Filter");
        setImageButtonSettings(btnExport, "Export Report");
        
        //Drop them into the toolbar panel
        toolBar.add(btnRestore);
        toolBar.addSeparator();
        toolBar.add(btnPreviewList);
        toolBar.addSeparator();
        toolBar.add(btnCheckAll);
        toolBar.add(btnUnCheckAll);
        toolBar.addSeparator();
        toolBar.add(btnFilter);
        toolBar.add(btnAbort);
        toolBar.add(btnViewLog);
        toolBar.addSeparator();
        toolBar.add(btnExport);
        
        // btnRefresh is not placed on the toolbar by this method; it only receives the shared
        // listener here.
        btnFilter.addActionListener(action);
        btnCheckAll.addActionListener(action);
        btnUnCheckAll.addActionListener(action);
        btnPreviewList.addActionListener(action);
        btnRefresh.addActionListener(action);
        btnAbort.addActionListener(action);
        btnViewLog.addActionListener(action);
        btnRestore.addActionListener(action);
        btnExport.addActionListener(action);
    }
    
    
    /**
     * Update the MenuBar with the new Actions Menu
     */
    @Override
    protected void regenerateMenuBar(){
        // Clears the bar first so that repeated calls rebuild it as Actions (when present)
        // followed by Help, without duplicates.
        jMenuBar1.removeAll();
                
        if (null != actionsMenu) {
            jMenuBar1.add(actionsMenu);        
        }
        jMenuBar1.add(helpMenu);
        setJMenuBar(jMenuBar1);
        jMenuBar1.repaint();
        
          }
    
    
    
    /**
     * Actions Menu item creation code
     * 
     */
    protected void buildActionsMenu(JMenu actionsMenu){   

        actionsMenu.add(miStartRestore);
        actionsMenu.add(miInstantRestore);
        actionsMenu.addSeparator();
        actionsMenu.add(miPreviewList);
        actionsMenu.addSeparator();
        actionsMenu.add(miCheckAll);
        actionsMenu.add(miUnCheckAll);

        
        miStartRestore.addActionListener(action);
        miInstantRestore.addActionListener(action);
        miCheckAll.addActionListener(action);
        miUnCheckAll.addActionListener(action);
        miPreviewList.addActionListener(action);
        miRefresh.addActionListener(action);
        mniAbort.addActionListener(action);
        // The log, options, bundle and statistics items, including the popup's View Statistics,
        // are wired only outside a vCenter tenant, and only then added to the menu below.
        if (!Globals.isVCenterTenant()) {
            mniViewLog.addActionListener(action);
            mniViewOptions.addActionListener(action);
            mniUploadSupportBundle.addActionListener(action);
            mniDownloadSupportBundle.addActionListener(action);
            mniViewStats.addActionListener(action);
            pmniViewStats.addActionListener(action);
        }
        mniExport.addActionListener(action);
        mniFilter.addActionListener(action);
        mniGraph.addActionListener(action);

        actionsMenu.addSeparator();
        actionsMenu.add(mniAbort);
        actionsMenu.addSeparator();
        actionsMenu.add(mniFilter);
        actionsMenu.addSeparator();
        actionsMenu.add(mniGraph);
        if (!Globals.isVCenterTenant()) {
            actionsMenu.addSeparator();
            actionsMenu.add(mniViewLog);
            actionsMenu.add(mniViewStats);
            actionsMenu.add(mniDownloadSupportBundle);
            actionsMenu.add(mniUploadSupportBundle);

            actionsMenu.add(mniViewOptions);
        }
        actionsMenu.addSeparator();
        actionsMenu.add(mniExport);
        actionsMenu.addSeparator();
        actionsMenu.add(miRefresh);
    
       
       }

    /**
     * One privilege check, MCPrivileges.can(58), controls both visibility and the enabled state of
     * all three Cancel Activity controls, so a user without it neither sees nor triggers them.
     */
    @Override
    public void updateForPrivileges() {
            /*
             * Change availability of cancel event (i.e. can log in as READ-ONLY)
             */
            boolean bCancel = MCPrivileges.can(58);
            mniAbort.setVisible(bCancel);
            pmniAbort.setVisible(bCancel);
            btnAbort.setVisible(bCancel);
            
            mniAbort.setEnabled(bCancel);
            pmniAbort.setEnabled(bCancel);
            btnAbort.setEnabled(bCancel);
        
    }

    /**
     * This frame has a fixed set of three tabs, so none of the role-specific tab hooks change
     * anything.
     */
    @Override
    public void updateRootTabs(){
        //do nothing        
    }
    
    @Override
    public void updateAdminTabs(){
        //do nothing
    }

    @Override
    public void updateUserTabs(){
        //do nothing
    }

    @Override
    public void updateRestrictedUserTabs(){
        //do nothing
    }

    @Override
    public void updateRestrictedOperatorTabs(){
        //do nothing
    }


    @Override
    public void updateCustomOperatorTabs(){
        //do nothing
    }

    @Override
    public void updateCustomUserTabs(){
        //do nothing
    }    
    
    
    /**
     * General Action Listener for all Buttons/Menu items
     */
    private ActionListener action = new ActionListener() {
        // Dispatches by comparing the event source with each static control. Each chain covers the
        // toolbar button, the menu item and the popup item that share an action.
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == btnCheckAll || source == miCheckAll 
                    || source == pmiCheckAll) {
                doCheck(true);
            } else if (source == btnUnCheckAll || source == miUnCheckAll 
                    || source == pmiUnCheckAll) {
                doCheck(false);
            } else if (source ==  btnPreviewList || source == miPreviewList 
                    || source == pmiPreviewList) {
                doPreviewList();
            } else if (source == btnRefresh || source == miRefresh 
                    || source == pmiRefresh) {
                doRefresh();
            } else if (source == btnRestore || source == miStartRestore
                    || source == pmiStartRestore || source == miInstantRestore || source == pmiInstantRestore) {
                // The instant flag is cleared before every restore so an earlier Instant Access
                // does not carry over.
                pnlSelectRestore.setInstantRestore(false);
                Component tmp = pnlRestore.getSelectedComponent();
                if (tmp == pnlSelectRestore) {
                    // It is set only for the two Instant Access items and only on the by-date
                    // panel. For example, pmiInstantRestore with "By File/Folder" selected runs
                    // pnlHistory.setupRestoreAction as a normal restore.
                    if(source == miInstantRestore || source == pmiInstantRestore){
                       pnlSelectRestore.setInstantRestore(true); 
                    }
                    pnlSelectRestore.setupRestoreAction();
                } else if (tmp == pnlHistory) {
                    pnlHistory.setupRestoreAction();
                }
            } else if (source == mniAbort || source == pmniAbort 
                    || source == btnAbort) {
                // Cancel always targets the activity monitor panel, whichever tab is selected.
                activityTab.doAbort();
            } else if (source == mniGraph) {
                pnlActivityReport.doGraph();
            } else if ((source == mniViewLog || source == pmniViewLog 
                    || source == btnViewLog)) {
                activityTab.doViewLog(0);
            } else if (source == mniViewOptions) {
                // The download and upload handlers receive the table selection for a menu-bar
                // click and the row last recorded by the popup listener for a popup click.
                doShowSessionLogOptionsDialog();
            } else if ((source == mniDownloadSupportBundle || source == pmniDownloadSupportBundle)) {
                activityTab.doDownloadSupportBundle(source == mniDownloadSupportBundle
                        ? activityTab.table.getSelectedRow() : activityPopupMenuRow);
            } else if ((source == mniUploadSupportBundle || source == pmniUploadSupportBundle)) {
                activityTab.doUploadSupportBundle(source == mniUploadSupportBundle
                        ? activityTab.table.getSelectedRow() : activityPopupMenuRow);
            }
             else if ((source == mniExport 
                    || source == btnExport || source == pmniExport)) {
                doExport();
            } else if (source == mniViewStats || source == pmniViewStats) {
                activityTab.doViewStats(0);
            } else if (source == mniFilter || source == pmiFilter 
                    || source == btnFilter) {
                openFilterDialog();
            }

        }
    };
    

    
    /**
     * Tab has been selected thus enable its menus/controls
     * 
     * @param e
     */
    protected void doTabComponentShown(ComponentEvent e) {


        // The event argument is not used. The action state is chosen from the top-level tab that
        // is selected when the event fires.
        int tab = jTabbedPane1.getSelectedIndex();

        // on restore tab
        if (tab == RESTORE_TAB) {

            Component r = pnlRestore.getSelectedComponent();
            // Both inner panels use the restore state and the same root set; they differ only in
            // the follow-up call.
            if (r instanceof SelectHistoryPanel) {

                // set up to use restore state
                actionsDelegator.setActionsState(RestoreAdminStateDelegator.restoreState);
                setTreeDirectoriesHidden();
                // Loads history only when the selected client row has a non-null value in column
                // 0.
                if (null != pnlClient.myTTPane.getValueAt(
                        pnlClient.myTTPane.getSelectedRow(), 0)) {
                    pnlHistory.doClientSelected();
                }
            } else {

                // set up to use restore state.
                actionsDelegator.setActionsState(RestoreAdminStateDelegator.restoreState);
                setTreeDirectoriesHidden();

                // Only a visible by-date panel is told the restore tab changed.
                if (pnlSelectRestore.isVisible()) {
                    pnlSelectRestore.doRestoreTabChanged();
                }
            } 
        } else if (tab == ACTIVITY_TAB) {
            // Enables the monitor actions according to the current row selection in the activity
            // table.
            actionsDelegator.setActionsState(RestoreAdminStateDelegator.monitorState);
            activityTab.setActionsEnabledOnRowSelected();
        } else if (tab == ACTIVITY_REPORT_TAB) {
            actionsDelegator.setActionsState(RestoreAdminStateDelegator.reportState);
            // The report is reloaded every time its tab is shown.
            pnlActivityReport.doRefresh();
        }
    }
    
    
    /**
     * Check all or none, based on value
     * 
     * @param b -
     *            true for all, false for none
     */
 protected void doCheck(boolean b) {

        // Acts on the selection panel shown on the restore tab, or on the activity rows. On the
        // report tab it does nothing.
        int tab = jTabbedPane1.getSelectedIndex();

        // if on the restore tab
        if (tab == RESTORE_TAB) {
            Component r = pnlRestore.getSelectedComponent();
            if (r instanceof SelectHistoryPanel) {
                ((SelectHistoryPanel) r).setCheckedAll(b);
            } else {
                ((SelectRestorePanel) r).setCheckedAll(b);
            }
        } else if (tab == ACTIVITY_TAB) {
            // For example, Select All on the monitor tab calls doSelectAll, and Unselect All calls
            // doUnselectAll.
            if (b) {
                activityTab.doSelectAll();
            } else {
                activityTab.doUnselectAll();
            }
        }
    }
    
    
    
    /**
     * Preview the list of items that will be restored
     */
    protected void doPreviewList() {

        // Acts only when the restore tab is selected; on the other tabs, Preview List does
        // nothing.
        int tab = jTabbedPane1.getSelectedIndex();

        if (tab == RESTORE_TAB) {
            Component r = pnlRestore.getSelectedComponent();

            ((SelectRestorePanel) r).previewList();
        }
    }
    
    
    /**
     * Refresh the current tab
     */
    protected void doRefresh() {

        // The index chooses the branch, and the selected component is cast to the matching panel
        // type.
        int tab = jTabbedPane1.getSelectedIndex();
        Component c = jTabbedPane1.getSelectedComponent();

        if (tab == ACTIVITY_TAB) {

            ((RestoreAdminActivityMonitorPanel) c).refresh();

        } else if (tab == RESTORE_TAB) {

            // Refresh the tree
            pnlTree.tree.removeTreeSelectionListener(browse);
            // The tree selection listener is removed before this line so that refreshing and
            // re-selecting the tree does not fire the browse panel's handler. The saved path is
            // restored after the tree reloads.
            TreeNode[] tp = pnlTree.getSelectionPath();

            pnlTree.refresh();

            // The restore-only root set is applied again after each tree refresh.
            setTreeDirectoriesHidden();

            // Get its selection back and client table refreshed!
            pnlTree.setRefreshedSelectionPath(tp);
            // The client table is updated directly from the restored selection, because the
            // listener that would normally do it is detached at this point.
            pnlClient.updateClients(pnlTree.getSelectedNode());

            // The browse listener is attached again only after the selection and the client table
            // are back in place.
            pnlTree.tree.addTreeSelectionListener(browse);

            // refresh the selected restore panel
            Component r = pnlRestore.getSelectedComponent();
            if (r instanceof SelectHistoryPanel) {
                ((SelectHistoryPanel) r).doRefresh();
            } else {
                ((SelectRestorePanel) r).doRefresh();
            }
        } else if ( tab == ACTIVITY_REPORT_TAB){
            ((ActivityReportPanel)c).doRefresh();
        }
    }
    
    
    /**
     * Mouse event listener that shows the popup menus
     */
    private MouseListener mouseL = new MouseAdapter() {

        @Override
		@SuppressWarnings("deprecation")
        public void mouseReleased(MouseEvent e) {
            // Each popup opens on mouse release, with the menu chosen by which component raised
            // the event.
            Object source = e.getSource();
            if (source == pnlTree.getTree()) {
                MCUtils.showTreePopup(popupMenu, e, pnlTree.getTree(), pnlTree.getTree());
            } else if (source == pnlSelectRestore.treeBrowse.tree) {
                MCUtils.showTreePopup(popupMenu, e, 
                		pnlSelectRestore.treeBrowse.tree, pnlSelectRestore.treeBrowse.tree);
            } else if (source == pnlSelectRestore.treeBrowse.table) {
                MCUtils.showTablePopup(popupMenu, e, 
                		pnlSelectRestore.treeBrowse.table, pnlSelectRestore.treeBrowse.table);
            } else if (source == activityTab.table) {
                MCUtils.showTablePopup(pmnuMonitor, e, activityTab.table, activityTab.table);
                // Records the row under the pointer, which may be -1, for the popup's
                // support-bundle items.
                activityPopupMenuRow = activityTab.table.rowAtPoint(e.getPoint());
                
            }
        }
    };
    
    
    
    /**
	 * Event listeners that start and stop the refresh timer with the window state
	 */
    protected void setupTimerEvents() {
        // Restoring the window from an icon refreshes the selected tab and restarts the timer only
        // on the monitor tab; iconifying always stops it.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowDeiconified(WindowEvent e) {
                logger.fine("Deiconifying");
                doRefresh();
                int top = jTabbedPane1.getSelectedIndex();
                if (top == ACTIVITY_TAB) {
                    timer.start(interval);
                }
            }
   
            @Override
            public void windowIconified(WindowEvent e) {
                logger.fine("Iconifying");
                timer.stop();
            }
        });

        // Hiding the window stops the timer. Showing it refreshes the current tab, unless initing
        // is set, and restarts the timer on the monitor tab.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentHidden(ComponentEvent e) {
                logger.fine("Window Hidden");
                timer.stop();
            }

            @Override
            public void componentShown(ComponentEvent e) {
                logger.fine("Window Shown initing: " + initing);
                // Skips one refresh while initing is true; the flag is cleared unconditionally
                // afterwards.
                if (!initing) {
                    doRefresh();
                }
                initing = false;
                
                int top = jTabbedPane1.getSelectedIndex();
                if (top == ACTIVITY_TAB) {
                    timer.start(interval);
                }
            }
        });
    }

    
    /**
     * Requires both the client tree and the by-date panel to be visible before asking the by-date
     * panel to react to a tab change.
     */
    protected void doClientTreeShown() {
        
        if (pnlTree.isVisible() && pnlSelectRestore.isVisible()) {
            pnlSelectRestore.doRestoreTabChanged();
        }
    }
    
    
    /**
     * Restore Only for Admin GUI
     */
    
    
    protected void setTreeDirectoriesHidden(){
        
        // The restore-only root set: the views and deleted roots are hidden, and the retired and
        // replicate roots are shown.
        pnlTree.setViewsRootVisible(false);
        pnlTree.setRetiredRootVisible(true);
        pnlTree.setReplicateRootVisible(true);
        pnlTree.setDeletedRootVisible(false);
        
    }
    
    
    
    /**
     * Both filter dialogs are opened with the restore-admin privilege, which matches the filters
     * set at the end of init.
     */
    protected void openFilterDialog(){
        int idx = jTabbedPane1.getSelectedIndex();
        	
        if(idx == ACTIVITY_TAB ){
            activityTab.openFilterDialog(AvmgrPrivilege.RESTORE_ADMIN);
        } else if (idx == ACTIVITY_REPORT_TAB){
            pnlActivityReport.openFilterDialog(AvmgrPrivilege.RESTORE_ADMIN);
        }
        
    }
    
    /**
     * Only the two activity tabs supply a table model. On any other tab, model stays null when it
     * is passed to MCExportDialog.
     */
    protected void doExport(){
        
        int top = jTabbedPane1.getSelectedIndex();
        Component c = jTabbedPane1.getSelectedComponent();

        TableModel model = null;
        if (top == ACTIVITY_TAB) {
            model = ((RestoreAdminActivityMonitorPanel) c).getTableModel();
        } else if (top == ACTIVITY_REPORT_TAB) {
            model = ((ActivityReportPanel)c).getTableModel();
        }

        MCExportDialog dlg = new MCExportDialog(this, model);

        dlg.doExport();            
        
    }
    
    
    /**
     * Hides every Restore Now and Instant Access entry in the Actions menu, the popup menu and the
     * toolbar.
     */
    protected void hideRestoreComponents() {
        miStartRestore.setVisible(false);
        pmiStartRestore.setVisible(false);
        btnRestore.setVisible(false);
        miInstantRestore.setVisible(false);
        pmiInstantRestore.setVisible(false);
    }
    
    /**
     * Uses the dialog instance returned by SessionLogOptionsDialog.getInstance with this frame as
     * owner, rather than constructing a new one.
     */
    private void doShowSessionLogOptionsDialog() {
        SessionLogOptionsDialog dlg = SessionLogOptionsDialog.getInstance(this);
        dlg.show();
    }
}
