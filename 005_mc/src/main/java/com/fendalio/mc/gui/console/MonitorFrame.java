/*
 * Builds the one activity window, with four tabs: live activity, grouped summary, activity report
 * and replication report. The tabs share one set of static menu items, popup items and toolbar
 * buttons. Privilege 58 and the tenant check in Globals decide which of those widgets are added. A
 * single listener from addAllActions routes clicks by event source and by the selected tab index.
 * Each tab's componentShown listener sets the ActivityMonitorStateDelegator state for that tab and
 * refreshes it, while a Swing timer and window events call refresh. getInstance creates the frame
 * once and then keeps returning it.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.monitor.ActivityMonitorPanel;
import com.fendalio.mc.gui.console.monitor.ActivityReportPanel;
import com.fendalio.mc.gui.console.monitor.AggregatedMonitorSummaryPanel;
import com.fendalio.mc.gui.console.monitor.FilterBean;
import com.fendalio.mc.gui.console.monitor.ReplReportPanel;
import com.fendalio.mc.gui.console.monitor.SessionLogOptionsDialog;
import com.fendalio.mc.gui.console.reports.ManageAllReportsDialog;

import java.awt.Component;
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
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

/**
 *
 * Provide a consolidated view of current and past activities.
 *
 * Also provide configuration information for session logging.
 *
 */
@SuppressWarnings({"unchecked", "serial"})
public class MonitorFrame extends MCFrame {
    TitledBorder titledBorder1;

    // Actions menu
    public static JMenuItem mniAbort =
        new JMenuItem("Cancel Activity");
    public static JMenuItem mniSelectAll =
        new JMenuItem("Select All Activities");
    public static JMenuItem mniUnSelectAll =
        new JMenuItem("Unselect All Activities");
    public static JMenuItem mniFilter =
        new JMenuItem("Filter...");
    public static JMenuItem mniGraph =
        new JMenuItem("Graph...");
    public static JMenuItem mniViewLog =
        new JMenuItem("View Session Log");
    public static JMenuItem mniViewStats =
        new JMenuItem("View Statistics");
    public static JMenuItem mniViewOptions =
        new JMenuItem("Session Log Options...");
    public static JMenuItem mniDownloadSupportBundle =
        new JMenuItem("Download Support Bundle...");
    public static JMenuItem mniUploadSupportBundle =
        new JMenuItem("Upload Support Bundle to Server...");
    // Unlike the static items, this one is not in the delegator's widget list; addAllActions
    // attaches the listener to it directly.
    JMenuItem mniRefresh = new JMenuItem("Refresh");
    static JMenuItem   mniExport = new JMenuItem("Export Report...");

    // Popup menu
    public static JPopupMenu pmnuMonitor = new JPopupMenu();

    public static JMenuItem pmniAbort =
        new JMenuItem("Cancel Activity");
    public static JMenuItem pmniFilter =
        new JMenuItem("Filter...");
    public static JMenuItem pmniViewLog =
        new JMenuItem("View Session Log");
    public static JMenuItem pmniViewStats =
        new JMenuItem("View Statistics");
    public static JMenuItem pmniDownloadSupportBundle =
        new JMenuItem("Download Support Bundle...");
    public static JMenuItem pmniUploadSupportBundle =
        new JMenuItem("Upload Support Bundle to Server...");

    public static JMenuItem pmniSelectAll =
        new JMenuItem("Select All Activities");
    public static JMenuItem pmniUnSelectAll =
        new JMenuItem("Unselect All Activities");

    // Tool bar
    public static JButton btnAbort = new JButton(MCImages.ACTIVITY_ABORT);
    public static JButton btnCheckAll = new JButton(MCImages.SELECT_ALL);
    public static JButton btnUnCheckAll = new JButton(MCImages.SELECT_NONE);
    public static JButton btnFilter = new JButton(MCImages.FILTER);
    public static JButton btnViewLog = new JButton(MCImages.ACTIVITY_VIEW_LOG);
    // Filled from getRefreshButton in the constructor before jbInit runs, because addAllActions
    // registers the shared listener on it.
    JButton btnRefresh = null;
    public static JButton btnExport = new JButton(MCImages.REPORT_EXPORT);

    // Tabs
    ActivityMonitorPanel activityTab = new ActivityMonitorPanel();
    AggregatedMonitorSummaryPanel pnlAggregatedMonitorSummary;
    ActivityReportPanel		pnlActivityReport;
	ReplReportPanel			pnlReplReport;

	private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    // tabbed panel types.
    public final static int ALL_ACTIVITY        = 0;
    public final static int AGGREGATED_ACTIVITY = 1;
    public final static int REPORT_ACTIVITY     = 2;
	public final static int REPORT_REPL			= 3;

    private ActivityMonitorStateDelegator actionsDelegator =
        ActivityMonitorStateDelegator.getInstance();

	private static boolean initing = true;
	// Row under the pointer at the last mouse release on the activity table, or -1 before any
	// release. Popup download and upload, doViewLog and doViewStats all read it.
	private int activityPopupMenuRow = -1;

    // Set by getInstance; the static doViewOptions reads it as the dialog owner.
    protected static MonitorFrame monitorFrame;

    /**
     * Construct the window
     */
    private MonitorFrame() {
		// No parent frame is handed to MCFrame.
		super(null, "Activity");
		btnRefresh = getRefreshButton();

		logger.entering(clname,"");

        try {
            // If setup fails, the exception is passed to MCExceptionHandler with this frame and
            // construction still completes, so getInstance still stores and returns the frame.
            jbInit();
        } catch (Exception e) {
        	MCExceptionHandler.handleException(this, e);
        }

		logger.exiting(clname,"");
    }

    //Component initialization
    private void jbInit() throws Exception  {
        // The menus, popup, toolbar and listeners are built first through updateFrameWidgets, and
        // then the four tab panels are created. Each panel gets a componentShown listener that
        // fires when its tab becomes visible, so switching tabs switches the delegator's action
        // state.
        titledBorder1 = new TitledBorder("");
        this.setTitle(MCResource.getFrameTitle("Activity"));
        updateFrameWidgets();

        activityTab.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
            	// The monitor state is applied first, then the table adjusts the actions that
            	// depend on the selected row, so the row-based settings are the ones that apply
            	// last.
            	actionsDelegator.setActionsState(
					ActivityMonitorStateDelegator.monitorState);
            	activityTab.setActionsEnabledOnRowSelected();
                logger.fine("Component shown.");
            }

            public void componentHidden(ComponentEvent e) {
            }

            public void componentResized(ComponentEvent e) {
            }
        });

        //group tab
        pnlAggregatedMonitorSummary = new AggregatedMonitorSummaryPanel(this);
        pnlAggregatedMonitorSummary.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
            	actionsDelegator.setActionsState(
					ActivityMonitorStateDelegator.groupSummaryState);
                logger.fine("Component shown.");
                // The activity is marked as retained before the summary reloads.
                pnlAggregatedMonitorSummary.setActivityRetained();
                pnlAggregatedMonitorSummary.refresh();
            }
        });

        //reports tab
        pnlActivityReport = new ActivityReportPanel();
        pnlActivityReport.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
				actionsDelegator.setActionsState(
						ActivityMonitorStateDelegator.reportState);
				pnlActivityReport.doRefresh();
            }
        });
        
        //replication report tab
		pnlReplReport = new ReplReportPanel();
		pnlReplReport.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				actionsDelegator.setActionsState(
						ActivityMonitorStateDelegator.replReportState);
                    pnlReplReport.doRefresh();
			}
		});

        // The add order fixes the indexes 0 to 3 that the constants and the index checks depend
        // on. Reordering these lines would send abort, filter, export and refresh to the wrong
        // panel.
        jTabbedPane1.add(activityTab,       "Activity Monitor");
        jTabbedPane1.add(pnlAggregatedMonitorSummary,   "Activity Summary");
        jTabbedPane1.add(pnlActivityReport, "Activity Report");
        jTabbedPane1.add(pnlReplReport,     "Replication Report");

        activityTab.setParent(jTabbedPane1);
        setupTimerEvents();
        // One mouse listener serves both tables; mouseL tells them apart by the event source.
        activityTab.table.addMouseListener(mouseL);
        pnlAggregatedMonitorSummary.addMouseListenerToTable(mouseL);

        // Refresh period in seconds from preferences, with 20 passed to getInt as the default.
        int delay =
        	Proxy.getMCSPreferencesInstance()
				.getInt(
					"com/fendalio/mc",
					"activity_monitor_refresh_delay_seconds",
					20);

        logger.info(
        	"Activity monitor delay is " + delay + " seconds");


        // Repeating Swing timer. Its action runs on the event dispatch thread and calls refresh
        // once per period; the period is converted to milliseconds, so 20 seconds becomes 20000
        // ms.
        Timer timer =
			new Timer(
				delay * 1000,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					refresh();
                        }
                    }
                );
        timer.start();
    }

    //MouseListener
    private MouseListener mouseL = new MouseAdapter() {
        // For the activity table, the popup is shown and the row at the pointer is stored for the
        // popup actions to use. For the summary table, only the popup is shown and no row is
        // stored.
        public void mouseReleased(MouseEvent e) {
        	final Object source = e.getSource();
			if ( source == MonitorFrame.this.activityTab.table ) {
				MCUtils.showTablePopup(
					MonitorFrame.pmnuMonitor,
					e,
					MonitorFrame.this.activityTab.table,
					MonitorFrame.this.activityTab.table);
				activityPopupMenuRow =
					MonitorFrame.this.activityTab.table.rowAtPoint(e.getPoint());
			} else if (
				source == 
					MonitorFrame.this.pnlAggregatedMonitorSummary.getTable() ) {
            	MCUtils.showTablePopup(
					MonitorFrame.pmnuMonitor,
					e,
					MonitorFrame.this.pnlAggregatedMonitorSummary.getTable(),
					MonitorFrame.this.pnlAggregatedMonitorSummary.getTable());
			}
        }
    };

    /* (non-Javadoc)
     * @see com.fendalio.mc.gui.console.MCFrame#updateFrameWidgets()
     */
    public void updateFrameWidgets() {
         // Entries are added to actionsMenu before the menu bar is rebuilt, and the toolbar and
         // popup are filled before addAllActions attaches listeners. Each call appends widgets
         // again; this class calls it once, from jbInit. The two state calls run in sequence, so
         // the no-backup-selected state is applied last.
         updateActionsMenu();
        addCloseExit();
        regenerateMenuBar();
        updateToolBar();
		buildMonitorPopup(pmnuMonitor); 
        addAllActions();
        actionsDelegator.setActionsState(
			ActivityMonitorStateDelegator.monitorState);
        actionsDelegator.setActionsState(
			ActivityMonitorStateDelegator.noBackupSelectedState);
    }

    private void updateActionsMenu() {
        // Privilege 58 gates cancel and the select/unselect pair. The log, statistics, support
        // bundle and options entries are left out when the Globals tenant check is true. Filter,
        // graph, export and refresh are added in every case.
        boolean bCancel = MCPrivileges.can(58);

        if (bCancel) {
            actionsMenu.add(mniAbort);
            actionsMenu.addSeparator();
        }

        actionsMenu.add(mniFilter);        
        actionsMenu.addSeparator();
		actionsMenu.add(mniGraph);
		
        if (bCancel) {
            actionsMenu.addSeparator();
            actionsMenu.add(mniSelectAll);
            actionsMenu.add(mniUnSelectAll);
        }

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
        actionsMenu.add(mniRefresh);
    }

	// Builds the same structure as the Actions menu but without graph, options, export or refresh.
	// The parameter hides the static field of the same name, and the only caller passes that
	// field.
	private void buildMonitorPopup( JPopupMenu pmnuMonitor ) {
		boolean bCancel = MCPrivileges.can(58);

		if (bCancel) {
			pmnuMonitor.add(pmniAbort);
			pmnuMonitor.addSeparator();
		}

		pmnuMonitor.add(pmniFilter);

		if (bCancel) {
			pmnuMonitor.addSeparator();
			pmnuMonitor.add(pmniSelectAll);
			pmnuMonitor.add(pmniUnSelectAll);
		}

		if (!Globals.isVCenterTenant()) {
			pmnuMonitor.addSeparator();
			pmnuMonitor.add(pmniViewLog);
			pmnuMonitor.add(pmniViewStats);
			pmnuMonitor.add(pmniDownloadSupportBundle);
			pmnuMonitor.add(pmniUploadSupportBundle);
		}
	}

    // Each button first gets its label through setImageButtonSettings. Then the privilege 58 check
    // decides on cancel and select/unselect, and the tenant check decides on the view-log button;
    // filter and export are always added.
    private void updateToolBar() {
        setImageButtonSettings(btnAbort, "Cancel Activity");
		setImageButtonSettings(btnFilter, "Filter");
		setImageButtonSettings(btnCheckAll, "Select All Activities");
        setImageButtonSettings(btnUnCheckAll, "Unselect All Activities");
        setImageButtonSettings(btnViewLog, "View Session Log");
        setImageButtonSettings(btnExport, "Export Report");

        boolean bCancel = MCPrivileges.can(58);

        if (bCancel) {
            toolBar.add(btnAbort);
            toolBar.addSeparator();
        }

		toolBar.add(btnFilter);

        if (bCancel) {
            toolBar.addSeparator();
			toolBar.add(btnCheckAll);
            toolBar.add(btnUnCheckAll);
        }

        toolBar.addSeparator();

		if (!Globals.isVCenterTenant()) {
			toolBar.add(btnViewLog);
		}
		toolBar.add(btnExport);
    }

    private void addAllActions() {
        // Matches the source by identity against the menu, popup and toolbar widgets. Abort goes
        // to the summary panel only when that tab is selected; from every other tab it goes to the
        // activity tab.
        ActionListener action = new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		final Object source = e.getSource();
        		if( source == mniAbort ||
        			source == pmniAbort ||
        			source == btnAbort ) {
        			if (jTabbedPane1.getSelectedIndex() == 
        					AGGREGATED_ACTIVITY) {
        				pnlAggregatedMonitorSummary.doAbort();
        			} else {
        				activityTab.doAbort();
        			}
        		} else if( source == mniGraph ) {
					pnlActivityReport.doGraph();
				} else if( source == mniFilter ||
                    source == pmniFilter ||
                    source == btnFilter ) {
        			openFilterDialog();
				} else if( source == mniSelectAll ||
						source ==pmniSelectAll ||
						source == btnCheckAll ) {
					activityTab.doSelectAll();
				} else if( source == mniUnSelectAll ||
						source == pmniUnSelectAll ||
						source == btnUnCheckAll ) {
					activityTab.doUnselectAll();
				} else if( source == mniRefresh || 
					source == btnRefresh ) {
					refresh();
				} else if( source == mniExport ||
						source == btnExport ) {
					doExport();
				} else if( source == mniViewLog ||
						source == pmniViewLog ||
						source == btnViewLog ) {
					// The tenant check is repeated here as well as when the menus are built.
					if (!Globals.isVCenterTenant()) {
						doViewLog();
					}
				} else if( source == mniViewOptions ) {
					if (!Globals.isVCenterTenant()) {
						doViewOptions();
					}
				} else if( source == mniDownloadSupportBundle ||
						source == pmniDownloadSupportBundle ) {
					// The menu-bar item uses the table's current selection, while the popup item
					// uses the row recorded at mouse release. Example: with row 2 selected and the
					// mouse released over row 5, the menu item acts on row 2 and the popup item on
					// row 5.
					activityTab.doDownloadSupportBundle(source == mniDownloadSupportBundle
							? activityTab.table.getSelectedRow() : activityPopupMenuRow );
				} else if( source == mniUploadSupportBundle ||
						source == pmniUploadSupportBundle ) {
					activityTab.doUploadSupportBundle(source == mniUploadSupportBundle
							? activityTab.table.getSelectedRow() : activityPopupMenuRow );
				} else if( source == mniViewStats ||
						source == pmniViewStats ) {
					doViewStats();
				}
        	}
        };

        // Every widget in the delegator's actionWidgets list gets this same listener; refresh is
        // wired separately below.
        MCUtils.addActions(ActivityMonitorStateDelegator.actionWidgets, action);

		// just these two are not tied to enables/disables
        mniRefresh.addActionListener(action);
        btnRefresh.addActionListener(action);
    }

    private void setupTimerEvents() {
        // Refreshes the selected tab when the window is restored from an icon or shown; no timer
        // is created here.
        addWindowListener(new WindowAdapter() {
            public void windowDeiconified(WindowEvent e) {
                logger.fine("Deiconifying");
                refreshActiveTab();
            }

            public void windowIconified (WindowEvent e) {
            }
        });

        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
                logger.fine("Window Shown");
                refreshActiveTab();
            }
        });
    }

    /* (non-Javadoc)
     * @see com.fendalio.mc.gui.console.MCFrame#regenerateMenuBar()
     */
    protected void regenerateMenuBar() {
        // The base menu bar is built first and then its View menu is hidden for this frame.
        super.regenerateMenuBar();
        viewMenu.setVisible(false);
    }

	// The parent argument is not used. The method is synchronized so that concurrent first calls
	// create only one frame.
	public synchronized static MonitorFrame getInstance(JFrame parent) {
		if (monitorFrame == null) {
			monitorFrame = new MonitorFrame();
		}
		return monitorFrame;
	}

	private void openFilterDialog() {
		// Only tabs 0, 2 and 3 open a filter dialog; with the summary tab selected, the filter
		// action does nothing.
		int top = jTabbedPane1.getSelectedIndex();
		if (top == 0) {
			activityTab.openFilterDialog();            
		} else if (top == 2) {
			pnlActivityReport.openFilterDialog();     
		} else if (top == 3) {
			pnlReplReport.openFilterDialog();     
		}
	}

	// The activity tab is refreshed on every call, whichever tab is selected; then the selected
	// tab gets its own step, which for tab 0 is only setActivityRetained.
	public void refresh() {
    	activityTab.refresh();
       	refreshActiveTab();
    }

    // Does nothing unless the selected tab is showing on screen, so timer ticks leave unseen tabs
    // alone. The inherited resizeOnRefresh flag is passed on to the summary and report panels.
    private void refreshActiveTab() {
        int top = jTabbedPane1.getSelectedIndex();
        Component c = jTabbedPane1.getSelectedComponent();

		//check visibility, only refresh if currently visible.
		if (c.isShowing()) {
            if (top == 0) {
            	activityTab.setActivityRetained();
            } else if (top == 1) {
				((AggregatedMonitorSummaryPanel)c)
					.refresh(resizeOnRefresh);
            } else if (top == 2) {
                ((ActivityReportPanel)c).doRefresh(resizeOnRefresh);
            } else if (top == 3) {
				((ReplReportPanel)c).doRefresh(resizeOnRefresh);
			}
        }
    }

    public void close() {
        logger.fine("Disposing of window.");
        super.dispose();
    }
    
    // The build methods add or omit widgets once; this method toggles both visibility and enabled
    // state of the existing cancel and select widgets for privilege 58. It shows and enables the
    // window menu, or hides and disables it, for privilege 60.
    public void updateForPrivileges() {
        //cancel
		boolean bCancel = MCPrivileges.can(58);
		mniAbort.setVisible(bCancel);
		pmniAbort.setVisible(bCancel);
		btnAbort.setVisible(bCancel);
		mniAbort.setEnabled(bCancel);
		pmniAbort.setEnabled(bCancel);
		btnAbort.setEnabled(bCancel);
		mniSelectAll.setVisible(bCancel);
		pmniSelectAll.setVisible(bCancel);
		btnCheckAll.setVisible(bCancel);
		mniUnSelectAll.setVisible(bCancel);
		pmniUnSelectAll.setVisible(bCancel);
		btnUnCheckAll.setVisible(bCancel);
		mniSelectAll.setEnabled(bCancel);
		pmniSelectAll.setEnabled(bCancel);
		btnCheckAll.setEnabled(bCancel);
		mniUnSelectAll.setEnabled(bCancel);
		pmniUnSelectAll.setEnabled(bCancel);
		btnUnCheckAll.setEnabled(bCancel);

		// disable tab navigation
		boolean bNavigation = MCPrivileges.can(60);
		windowMenu.setEnabled(bNavigation);
		windowMenu.setVisible(bNavigation);
    }

    // The per-role tab hooks do nothing for this frame.
    public void updateRootTabs() {}

    public void updateAdminTabs() {}

    public void updateUserTabs() {}

    public void updateRestrictedUserTabs() {}

    public void updateRestrictedOperatorTabs() {}

    public void updateCustomOperatorTabs() {}

    public void updateCustomUserTabs() {}

    // The state argument is not used. Selecting the activity tab makes it visible, which runs its
    // componentShown listener from jbInit.
    public void doDrillDownOfGroup(String GID, String name, String state)
	{
        activityTab.setBeanGroup(GID, name);

        jTabbedPane1.setSelectedComponent(activityTab);
    }

	public void doDrillDownOfContainer(String wid, String parentName)
	{
		activityTab.setBeanContainer(wid, parentName);

		jTabbedPane1.setSelectedComponent(activityTab);
	}

	// Exports the table model of the selected tab; if no index from 0 to 3 is selected, model
	// stays null and is passed on as it is.
	private void doExport() {
		int top = 			jTabbedPane1.getSelectedIndex();
		Component c =		jTabbedPane1.getSelectedComponent();
		TableModel	model = null;

		if (top == 0) {
			model =	((ActivityMonitorPanel)c).getTableModel();
		} else if (top == 1) {
			model = ((AggregatedMonitorSummaryPanel)c).getTableModel();
		} else if (top == 2) {
			model = ((ActivityReportPanel)c).getTableModel();
		} else if (top == 3) {
			model = ((ReplReportPanel)c).getTableModel();
		}

		MCExportDialog dlg = new MCExportDialog(this, model);
		dlg.doExport();
	}

	// Both this method and doViewStats use the row from the last mouse release on the activity
	// table, whichever widget triggered them.
	private void doViewLog() {
        activityTab.doViewLog(activityPopupMenuRow);
	}

	private void doViewStats() {
        activityTab.doViewStats(activityPopupMenuRow);
	}

	private void openManageAllReportsDialog() {
		ManageAllReportsDialog dlg =
			new ManageAllReportsDialog(this);

		dlg.show();
	}

    // Static, so it uses the monitorFrame field set by getInstance as the dialog owner.
    private static void doViewOptions() {
        SessionLogOptionsDialog dlg = 
        	SessionLogOptionsDialog.getInstance(monitorFrame);

        dlg.show();
    }

	// Each of these getters resets the panel's filter before returning its bean, so calling one
	// changes that panel's filter state.
	public FilterBean getActivityMonitorFilterBean() {
		activityTab.resetFilter();
		return activityTab.getFilterBean();
	}

	public FilterBean getActivityReportFilterBean() {
		pnlActivityReport.resetFilter();
		return pnlActivityReport.getFilterBean();
	}
	
	public FilterBean getReplicationReportFilterBean() {
		pnlReplReport.resetFilter();
		return pnlReplReport.getFilterBean();
	}

	// Expects a tab index such as ALL_ACTIVITY through REPORT_REPL.
	public void setTabbedPane(int index){
		jTabbedPane1.setSelectedIndex(index);
	}

	// The running and pending counts all come from the activity tab, whichever tab is selected.
	public int getBackupsRunning() {
		return activityTab.getBackupsRunning();
	}
	
	public int getBackupsPending() {
		return activityTab.getBackupsPending();
	}

	public int getReplRunning() {
		return activityTab.getReplRunning();
	}
	
	public int getReplPending() {
		return activityTab.getReplPending();
	}
}
