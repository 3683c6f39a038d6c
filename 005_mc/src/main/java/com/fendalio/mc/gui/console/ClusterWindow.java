/*
 * Hosts the single cluster console window: a tabbed frame with activity monitor, server
 * management, session, checkpoint and Data Domain NFS datastore tabs. The server tree model is
 * rebuilt by createServerTree on every refresh; refresh then refreshes whichever tab is selected.
 * A shared TimerBar calls refresh every 15 seconds while a tab or the window is shown, and stops
 * when it is hidden or iconified. Menu items, popup items and toolbar buttons all route through
 * one ActionListener that dispatches on the event source to the tab panels. Each tab switch also
 * sets the matching ACSStateDelegator action state.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.cm.StorageTypeEnum;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.cluster.CheckPointManagementPanel;
import com.fendalio.mc.gui.console.cluster.DataDomainTaskStatusDialog;
import com.fendalio.mc.gui.console.cluster.DdrDialogType;
import com.fendalio.mc.gui.console.cluster.DdrNfsDatastorePanel;
import com.fendalio.mc.gui.console.cluster.DdrTreeNode;
import com.fendalio.mc.gui.console.cluster.DebugStateControllerPlugin;
import com.fendalio.mc.gui.console.cluster.DpnManagerPanel;
import com.fendalio.mc.gui.console.cluster.DpnMonitorPanel;
import com.fendalio.mc.gui.console.cluster.DpnSessionPanel;
import com.fendalio.mc.gui.console.cluster.DpnTreeModel;
import com.fendalio.mc.gui.console.cluster.DpnTreeNode;
import com.fendalio.mc.gui.console.cluster.ServerStoragePanel;
import com.fendalio.mc.gui.console.cluster.ServerTreeNode;
import com.fendalio.mc.util.MCException;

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
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.text.Position;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Menu items, popup items and toolbar buttons are static, so every ClusterWindow shares the same
 * widget objects; getInstance keeps only one window.
 */
public class ClusterWindow extends MCFrame {
	//private instance
	private static ClusterWindow clusterFrame = null;
	/* Strings for menu and toolbar items. */
	public final static String CREATE_CHECKPOINT = "Create Checkpoint";
	/**
	 * Menu texts for these items are kept as constants so that other code can match them by the
	 * same string.
	 */
	public final static String VALIDATE_CHECKPOINT = "Validate Checkpoint...";
	public final static String START_GC = "Start Garbage Collection";
	/**
	 * The message holds its own line breaks because the dialog shows it as given.
	 */
	public final static String MAINT_ENABLED_WARNING = "The maintenance scheduler is enabled.  The maintenance scheduler will be disabled for the duration of this\noperation, and regularly scheduled maintenance operations will not run.  Do you wish to continue?\n";
	/* Menu Bar items defined as public static */
	public static JMenuItem miExport = new JMenuItem("Export Monitor Report...");
	public static JMenuItem miGraph = new JMenuItem("Graph...");
	public static JMenuItem miDpnSuspend = new JMenuItem("Suspend Backups/Restores");
	public static JMenuItem miDpnResume = new JMenuItem("Resume Backups/Restores");
	
	public static JMenuItem miMaintSuspend = new JMenuItem("Suspend Maintenance Activities");
	public static JMenuItem miMaintResume = new JMenuItem("Resume Maintenance Activities");	
	
	public static JMenuItem miDataDomainAdd = new JMenuItem("Add Data Domain System...");
	public static JMenuItem miDataDomainEdit = new JMenuItem("Edit Data Domain System...");
	public static JMenuItem miDataDomainDelete = new JMenuItem("Delete Data Domain System...");
	public static JMenuItem mniCancel = new JMenuItem("Cancel Session");
	public static JMenuItem miSessionExport= new JMenuItem("Export Session Report...");
	public static JMenuItem miRefresh = new JMenuItem("Refresh");
	public static JMenuItem miCheckPointProperties = new JMenuItem("Checkpoint Properties...");
	public static JMenuItem miCreateCheckPoint = new JMenuItem(CREATE_CHECKPOINT);
	public static JMenuItem miValidateCheckPoint = new JMenuItem(VALIDATE_CHECKPOINT);
	public static JMenuItem miDeleteCheckPoint = new JMenuItem("Delete Checkpoint");
	public static JMenuItem miStartGarbageCollect = new JMenuItem(START_GC);
	public static JMenuItem miStopGarbageCollect = new JMenuItem("Stop Garbage Collection");
	public static JSeparator startStopGarbageSeparator = new JSeparator();
	/* Popup Menu items defined as public static */
	public static JMenuItem pmiExport = new JMenuItem("Export Monitor Report...");
	public static JMenuItem pmiGraph = new JMenuItem("Graph...");
	public static JMenuItem pmniCancel = new JMenuItem("Cancel Session");
	public static JMenuItem pmiSessionExport= new JMenuItem("Export Session Report...");
	
	/* Toolbar buttons defined as public static */
	public static JButton btnExport = new JButton(MCImages.REPORT_EXPORT);
	public static JButton btnSuspend = new JButton(MCImages.BACKUP_ACTIVITY_SUSPEND);
	public static JButton btnResume = new JButton(MCImages.BACKUP_ACTIVITY_RESUME);
	public static JButton btnCancel = new JButton(MCImages.ACTIVITY_CANCEL);
	public static JButton btnSessionExport = new JButton(MCImages.REPORT_EXPORT);
	public static JButton btnDataDomainAdd = new JButton(MCImages.DATA_DOMAIN_ADD);
	public static JButton btnDataDomainEdit = new JButton(MCImages.DATA_DOMAIN_EDIT);
	public static JButton btnDataDomainDelete = new JButton(MCImages.DATA_DOMAIN_DELETE);
	JButton btnRefresh = null;
	
	
	/**
	 * These indexes must match the order in which jbInit adds the tabs, because refresh and
	 * isDpnManagerTabShown compare them with the selected index.
	 */
	private static final int DPN_MONITOR_INDEX = 0;
	private static final int DPN_MANAGER_INDEX = 1;
	private static final int DPN_SESSION_INDEX = 2;
	private static final int CHECKPOINT_INDEX = 3;
	private static final int DDR_NFS_DATASTORES_INDEX = 4;
	
	/* flag to avoid refreshing when the window is first shown at MC startup time */
	private boolean windowStartup = true;	
	
	/**
	 * Runs as a field initializer, before the constructor body, so the DDR list is fetched and
	 * rootFendalio is set while the frame is still being built.
	 */
	public DpnTreeModel model = new DpnTreeModel(createServerTree());
	
	/**
	 * Both panels are built in field initializers with this window as owner; the session and
	 * checkpoint panels wait for jbInit because they also need jTabbedPane1.
	 */
	private DpnMonitorPanel activityTab = new DpnMonitorPanel(this);
	private DpnManagerPanel dpnTab = new DpnManagerPanel(this);
	protected DpnSessionPanel dpnSessionTab;
	protected CheckPointManagementPanel checkpointTab;
	private DdrNfsDatastorePanel pnlDdrNfsDatastores;
	
	// View Tab
	private JPopupMenu activityPopupMenu = new JPopupMenu();
	//	Session Tab
	private JPopupMenu sessionPopupMenu = new JPopupMenu(); 
	
	// Logger
	private String clname = this.getClass().getName();
	/**
	 * clname must be initialized before this line, because field initializers run in source order.
	 */
	private Logger logger = Logger.getLogger(clname);
	private DpnTreeNode rootFendalio;
	/**
	 * The value is in milliseconds and is passed to timer.start each time a tab or the window
	 * becomes visible.
	 */
	private static int interval = 15000; /* 15 seconds for timer bar increment */
	/**
	 * Holds the enabled and disabled state of the action widgets; each tab handler switches it to
	 * that tab's state before refreshing.
	 */
	private ACSStateDelegator actionsDelegator = ACSStateDelegator.getInstance(this);
	
	/**
	 * The anonymous TimerBar subclass ties each timer tick to a full refresh of the selected tab.
	 */
	private TimerBar timer = new TimerBar(this, "ClusterWindow")
	{
		public void doAction()
		{
			// Runs refresh() on every tick, which also rebuilds the server tree model each time.
			refresh();
		} // end doAction
	};
	/**
	 * Retrieve the one and only instance of
	 * the ClusterWindow
	 *
	 * @param parent the frame that Cluster Window
	 * will sit on.
	 * @return the one and only ClusterWindow
	 */
	public static synchronized ClusterWindow getInstance(JFrame parent) {
		// Lazy creation under the class lock; the parent argument only matters on the first call,
		// and later calls return the existing window whatever parent they pass.
		if ( clusterFrame == null )
			clusterFrame = new ClusterWindow(parent);
		return clusterFrame;
	}

	/**
	 * Frame constructor.
	 *
	 * @param parent parent JFrame that this
	 * frame will be associated with.
	 */
	private ClusterWindow(JFrame parent) {
		// The second argument is passed to MCFrame as given.
		super(parent, "ACS_Server");
		// The refresh button must be fetched before jbInit, because buildToolBar (reached through
		// updateFrameWidgets) adds a listener to it.
		btnRefresh = getRefreshButton();
		logger.entering(clname, "");
		try {			
			// jbInit builds tabs, menus and listeners; myInit then adds the window-level timer
			// listeners, so those are installed only after the tabs exist.
			jbInit();
			myInit();
		}
		catch (Exception e) {
			// Any failure during setup is reported through the handler instead of thrown, so
			// getInstance still stores and returns a possibly half-built window.
			MCExceptionHandler.handleException(this,e);
		}
		logger.exiting(clname, "");
	}
	
	public void close(){
		// Stops the timer before disposing so that it no longer drives refresh() for this frame.
		timer.stop();
		ClusterWindow.super.dispose();
	}
	//Component initialization
	@Override
	public void updateFrameWidgets(){
		// Menus are filled before regenerateMenuBar rebuilds the bar, and the action listener is
		// attached last, after the widgets exist; the initial action state is the monitor state
		// because tab 0 is the first one shown.
		buildActionsMenu();
		addCloseExit();
		regenerateMenuBar();
		buildToolBar();
		buildPopupMenus();
		actionsDelegator.setActionsState(ACSStateDelegator.acsMonitorState);
		addAllActions();
	}
	
	// Used by the refresh menu item and button
	public void refresh() {
		// The model is rebuilt before the tab handlers run, so the DDR count that the Add action
		// reads from model.getNumberOfDdrs() is current.
		model = new DpnTreeModel(createServerTree());
		// A selected index outside 0 to 4, such as -1 when no tab is selected, matches no branch
		// and only the model is rebuilt.
		int tab = jTabbedPane1.getSelectedIndex();
		
		if (tab == DPN_MONITOR_INDEX) {
			doActivityMonitorTabShown();
		} else if (tab == DPN_MANAGER_INDEX) {
			doDpnManagerTabShown();
		} else if (tab == DPN_SESSION_INDEX) {
			doSessionTabShown();
		} else if (tab == CHECKPOINT_INDEX) {
			doCheckpointTabShown();
		} else if (tab == DDR_NFS_DATASTORES_INDEX) {
			doDdrNfsDatastoresShown();
		}
	}
	
	//Component initialization
	private void jbInit() throws Exception  {
		// Sets the fixed size and title; the tab insertion below gives each panel the position
		// that the *_INDEX constants expect.
		setTitle(MCResource.getFrameTitle(MCResource.getDpnName()));
		setName("ClusterWindow");
		setSize(new Dimension(790, 580));
		
		jTabbedPane1.add(activityTab, DPN_MONITOR_INDEX);
		jTabbedPane1.add(dpnTab, DPN_MANAGER_INDEX);
		// The session and checkpoint panels receive the tabbed pane itself, and are created here
		// because jTabbedPane1 only exists once the superclass constructor has run.
		dpnSessionTab = new DpnSessionPanel(this, jTabbedPane1);
		jTabbedPane1.add(dpnSessionTab, DPN_SESSION_INDEX);
		checkpointTab = new CheckPointManagementPanel(this, jTabbedPane1);
		jTabbedPane1.add(checkpointTab, CHECKPOINT_INDEX);
		pnlDdrNfsDatastores = new DdrNfsDatastorePanel(this);
		jTabbedPane1.add(pnlDdrNfsDatastores, DDR_NFS_DATASTORES_INDEX);
		// Builds menus, toolbar and popups only after all five tabs exist, because the action
		// listener and mouse listeners refer to the tab panels.
		updateFrameWidgets();
		
		// Showing the manager tab rebuilds the model, refreshes and starts the timer; hiding it
		// stops the timer. The tab that becomes visible next starts the timer again.
		dpnTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				doDpnManagerShown(); 
			}
			public void componentHidden(ComponentEvent e) {
				timer.stop();
			}
			public void componentResized(ComponentEvent e) {
			    doComponentResizedOrShown(dpnTab);
			}
		});
				
		// Column widths are set twice, once directly and once through doComponentResizedOrShown,
		// both after the monitor data has been refreshed.
		activityTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				doActivityMonitorShown();
				activityTab.setTableColWidthsForData();
				doComponentResizedOrShown(activityTab);
			}
			public void componentHidden(ComponentEvent e) {
				timer.stop();
			}
			public void componentResized(ComponentEvent e) {
                doComponentResizedOrShown(activityTab);
            }
		});
		// Same show, hide and resize pattern as the monitor tab, without rebuilding the tree model
		// first.
		dpnSessionTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
			    doSessionMonitorShown();
			    doComponentResizedOrShown(dpnSessionTab);
			}
			public void componentHidden(ComponentEvent e) {
				timer.stop();
			}
			public void componentResized(ComponentEvent e) {
                doComponentResizedOrShown(dpnSessionTab);
            }
		});
		// Checkpoint tab: refresh and start the timer when shown, then size columns for the loaded
		// data.
		checkpointTab.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
			    doCheckpointManagementShown();
			    checkpointTab.setTableColWidthsForData();
			    doComponentResizedOrShown(checkpointTab);
			}
			public void componentHidden(ComponentEvent e) {
				timer.stop();
			}
			public void componentResized(ComponentEvent e) {
                doComponentResizedOrShown(checkpointTab);
            }
		});
		// The NFS datastore tab only refreshes when shown; it adds no hide listener and does not
		// start or stop the timer itself.
		pnlDdrNfsDatastores.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doDdrNfsDatastoresShown();
            }
        });
		
		//  Add Mouse Listeners for tables and register popup menus.
		activityTab.table.addMouseListener(mouseR);
		// mouseR handles right-click popups on release for all three tables, while mouseL, added
		// only to the session and checkpoint tables, handles clicks.
		dpnSessionTab.table.addMouseListener(mouseR);
		checkpointTab.table.addMouseListener(mouseR);
		// A click on a session or checkpoint table resets the action state, so actions that depend
		// on the current row selection are re-evaluated.
		dpnSessionTab.table.addMouseListener(mouseL);
		checkpointTab.table.addMouseListener(mouseL);
		
	}// End JbInit
	
	// Called when Dpn Manager panel/tab is shown. (called from the tab's component listener)
	private void doDpnManagerShown() {
		// Unlike doSessionMonitorShown, this path rebuilds the tree model before refreshing, so
		// the manager tab shows the current DDR list.
		model = new DpnTreeModel(createServerTree());
		doDpnManagerTabShown();
		// Restarts the 15-second timer for this tab; the hide listener of the previous tab has
		// already stopped it.
		timer.start(interval);		
	}	
	
	// Called when Session Monitor panel/tab is shown. (called from the tab's component listener)
	private void doSessionMonitorShown() {
		doSessionTabShown();
		timer.start(interval);		
	}	

	// Called when Activity Monitor panel/tab is shown. (called from the tab's component listener)
	private void doActivityMonitorShown() {
	    // The activity panel refresh inside doActivityMonitorTabShown is skipped while
	    // windowStartup is still true.
	    model = new DpnTreeModel(createServerTree());
		doActivityMonitorTabShown();
		timer.start(interval);
	}	
    
    // Called when Checkpoint Management panel/tab is shown. (called from the tab's component listener)
    private void doCheckpointManagementShown() {
        doCheckpointTabShown();
        timer.start(interval);        
    }   
	

	
	
	
	/**
	 * This method is called after the widgets are created.
	 * you can add extra code here to finish initialization.
	 */
	private void myInit() {
		if (MCDebug.DEBUG) {
		}
		// Window-level listeners are added once, after the tab listeners, so a window show and a
		// tab show can both start the timer.
		setupTimerEvents();
	}
	
	
	private void buildActionsMenu() {
		// Separators split the menu into groups: monitor report, backup and restore, maintenance,
		// session, checkpoint, garbage collection, Data Domain, and refresh.
		actionsMenu.add(miExport);
		actionsMenu.add(miGraph);
		actionsMenu.addSeparator();
		actionsMenu.add(miDpnSuspend);
		actionsMenu.add(miDpnResume);
		actionsMenu.addSeparator();
		actionsMenu.add(miMaintSuspend);
		actionsMenu.add(miMaintResume);
		actionsMenu.addSeparator();
		actionsMenu.add(mniCancel);
		actionsMenu.add(miSessionExport);
		actionsMenu.addSeparator();
		actionsMenu.add(miCheckPointProperties);
		actionsMenu.add(miCreateCheckPoint);
		actionsMenu.add(miValidateCheckPoint);
		actionsMenu.add(miDeleteCheckPoint);
		// The separator before the garbage collection items is a named static field instead of
		// addSeparator(), so it can be reached as its own widget.
		actionsMenu.add(startStopGarbageSeparator);
		actionsMenu.add(miStartGarbageCollect);
		actionsMenu.add(miStopGarbageCollect);
		actionsMenu.addSeparator();
		actionsMenu.add(miDataDomainAdd);
		actionsMenu.add(miDataDomainEdit);
		actionsMenu.add(miDataDomainDelete);
		actionsMenu.addSeparator();
		actionsMenu.add(miRefresh);
	}//buildActionsMenu

	private void buildPopupMenus(){
		// Monitor tab rows get the export and graph popup, session rows get the cancel and export
		// popup; the checkpoint table builds its own popup in its panel.
		activityPopupMenu.add(pmiExport);
		activityPopupMenu.add(pmiGraph);
		sessionPopupMenu.add(pmniCancel);
		sessionPopupMenu.add(pmiSessionExport);
	}//buildPopupMenus
	
	private void buildToolBar() {
		// Build the toolbar.
		setImageButtonSettings(btnExport, "Export Monitor Report");
		setImageButtonSettings(btnSuspend,"Suspend Backups/Restores");
		setImageButtonSettings(btnResume,"Resume Backups/Restores");
		setImageButtonSettings(btnSessionExport, "Export Session Report...");
		setImageButtonSettings(btnCancel, "Cancel Session");
		setImageButtonSettings(btnDataDomainAdd, "Add Data Domain System...");
		setImageButtonSettings(btnDataDomainEdit, "Edit Data Domain System...");
		setImageButtonSettings(btnDataDomainDelete, "Delete Data Domain System...");
		
		
		toolBar.add(btnExport);
		toolBar.addSeparator();
		toolBar.add(btnSuspend);
		toolBar.add(btnResume);
		toolBar.addSeparator();
		toolBar.add(btnCancel);
		toolBar.add(btnSessionExport);
		toolBar.add(btnDataDomainAdd);
		toolBar.add(btnDataDomainEdit);
		toolBar.add(btnDataDomainDelete);
		
		// Add refresh separately so the refresh function is to call here not in the toolbar of parent.
		btnRefresh.addActionListener(new ActionListener() {
			// The refresh button gets its own listener here instead of going through the shared
			// action listener, so this window's refresh runs rather than the parent's.
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});

	}//buildToolBar

	private void addAllActions() {
		// Attaches the shared listener to every widget listed in ACSStateDelegator.actionWidgets;
		// miRefresh is added separately after it.
		MCUtils.addActions(ACSStateDelegator.actionWidgets,action);
		// miRefresh has to be registered explicitly; its source check in the listener below leads
		// to refresh().
		miRefresh.addActionListener(action);
	}//addAllActions
	
	private ActionListener action = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Dispatches by identity of the source widget; a menu item, popup item and toolbar
			// button for the same command share one branch, and a source matching no branch is
			// ignored.
			Object source = e.getSource();
			if (source == miExport || source == pmiExport || source == btnExport) {
				activityTab.doExport();
			} else if (source == miGraph || source == pmiGraph) {
				activityTab.doGraph();
			} else if (source == miDpnSuspend || source==btnSuspend) {
				dpnTab.doSuspend();                                     
			} else if (source == miDpnResume || source==btnResume) {
			    dpnTab.doResume();	
			} else if (source == miDataDomainAdd || source==btnDataDomainAdd) {
			    // The dialog receives the current DDR count from the model; the tree is refreshed
			    // only when the dialog returns true.
			    if (dpnTab.dataDomainMgmtDlg(model.getNumberOfDdrs()))
			        refresh();
			} else if (source == miDataDomainEdit || source==btnDataDomainEdit) {
			    // Edit acts only when the selected tree node is a DdrTreeNode of storage type
			    // DATA_DOMAIN; any other selection, or none, does nothing.
			    Object node = dpnTab.getTree().getLastSelectedPathComponent();
			    if (node instanceof DdrTreeNode) {
                    DdrTreeNode ddrNode = (DdrTreeNode) node;
                    // The lead selection row is read before refresh(), because refresh rebuilds
                    // the tree and the old selection is lost.
                    if (ddrNode.getStorageType() == StorageTypeEnum.DATA_DOMAIN) {
                        // Before editing, capture the row.
                        int row = dpnTab.getTree().getLeadSelectionRow();
                        
                        // Edit the node.
                        if (dpnTab.dataDomainMgmtDlg(ddrNode.getDdrInfo())) {
                        
                            // Refresh the nodes by reloading the data.
                            refresh();
                            
                        
                            // Reselect the appropriate node based on the row that was located
                            // prior to the edit.
                            String nodeStr = ddrNode.getDdrInfo().getPrimaryHostname();
                            // Searches forward from the saved row for a node whose text starts
                            // with the primary hostname held by the edited DdrInfo, then selects
                            // and scrolls to that path.
                            TreePath tp = dpnTab.getTree().getNextMatch(nodeStr, row,Position.Bias.Forward);
                            // Renames the old node object to the edited hostname; that node is no
                            // longer in the rebuilt model, but the new tree already carries the
                            // name from its DdrInfo.
                            ddrNode.setName(ddrNode.getDdrInfo().getPrimaryHostname());
                            dpnTab.getTree().setSelectionPath(tp);
                            dpnTab.getTree().scrollPathToVisible(tp);
                        }
                    }
                }
			} else if (source == miDataDomainDelete || source==btnDataDomainDelete) {
			    Object node = dpnTab.getTree().getLastSelectedPathComponent();
			    // The same selection rules as Edit apply: only a DATA_DOMAIN DdrTreeNode can be
			    // deleted.
			    if (node != null && node instanceof DdrTreeNode) {
			        DdrTreeNode ddrNode = (DdrTreeNode) node;
			        if (ddrNode.getStorageType() == StorageTypeEnum.DATA_DOMAIN) {
			            // Any answer other than YES, including closing the dialog, takes the
			            // default branch and nothing is deleted.
			            int response = MCOptionPane.showConfirmDialog(ClusterWindow.this,
                            "Are you sure you want to delete " + ddrNode.getDdrInfo().getPrimaryHostname() + "?","Delete Data Domain system?",JOptionPane.YES_NO_OPTION);
	                    // With YES, refresh here depends on dataDomainDelete returning true; the
	                    // status dialog's close handlers do their own refresh through dlgClose.
	                    switch (response) {
	                        case JOptionPane.YES_OPTION:
	                            if (dataDomainDelete(ddrNode.getDdrInfo()))
	                                refresh();
	                            break;
	                        default:
	                            //No action needed.
	                        break;
                        }
			        }
			    }
			} else if (source == mniCancel || source == pmniCancel || source==btnCancel) {
				// Cancel and export act on the session tab's own table selection, whichever tab is
				// showing.
				dpnSessionTab.doCancel();
			} else if (source == miSessionExport || source == pmiSessionExport || source==btnSessionExport) {
				dpnSessionTab.doExport();				
			} else if (source == miRefresh || source==btnRefresh) {
				refresh();
			} else if (source == miCheckPointProperties) {
				checkpointTab.showSelectedCheckPoint();
			} else if (source == miCreateCheckPoint) {
				checkpointTab.createCheckPoint();
			} else if (source == miValidateCheckPoint) {
				checkpointTab.validateSelectedCheckPoint();
			} else if (source == miDeleteCheckPoint) {
				checkpointTab.deleteSelectedCheckPoint();
			} else if (source == miMaintSuspend) {
				dpnTab.doMaintSuspend();
				// After maintenance is suspended or resumed, the dashboard system info panel is
				// refreshed so its maintenance status matches.
				DashboardHomeFrame.getInstance().refreshSystemInfoPanel();
			} else if (source == miMaintResume) {
				dpnTab.doMaintResume();
				DashboardHomeFrame.getInstance().refreshSystemInfoPanel();
			} else if (source == miStartGarbageCollect) {
				dpnTab.startGarbageCollection();
			} else if (source == miStopGarbageCollect) {
				dpnTab.stopGarbageCollection();
			}
		}
	};	
	
	private void setupTimerEvents() {
		// Iconifying stops the timer; restoring refreshes at once and restarts the timer unless
		// the manager tab is selected.
		this.addWindowListener(new WindowAdapter() {
			public void windowDeiconified(WindowEvent e) {
				logger.fine("Deiconifying");
				refresh();
				if (!isDpnManagerTabShown()) {
					timer.start(interval);
				}
			}
			public void windowIconified(WindowEvent e) {
				logger.fine("Iconifying");
				timer.stop();
			}
		});
		
		// The frame's own hide and show events drive the timer as well as the tab events.
		this.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				logger.fine("Window Hidden");
				timer.stop();
			}
			public void componentShown(ComponentEvent e) {
				logger.fine("Window Shown");
				// The first show, at console startup, only clears windowStartup and skips the
				// refresh; from then on every show refreshes the selected tab.
				if ( !windowStartup) {
					refresh();
				} else {
					windowStartup = false;
				}
				// When the manager tab is selected, these window listeners leave the timer alone;
				// the manager tab's own shown listener is what starts it.
				if (!isDpnManagerTabShown()) {
					timer.start(interval);
				}
			}
		});
	}
	
	private boolean isDpnManagerTabShown() {
		// True only for index 1; returns false when no tab is selected (index -1).
		int idx = jTabbedPane1.getSelectedIndex();
		return (idx == DPN_MANAGER_INDEX);
	}
	
	protected void regenerateMenuBar() {
		super.regenerateMenuBar();
		// In debug builds the state controller plugin is appended to the menu bar after the
		// superclass has rebuilt it.
		if (MCDebug.DEBUG) {
			DebugStateControllerPlugin p = new DebugStateControllerPlugin(jTabbedPane1);
			jMenuBar1.add(p);
		}
	}
	
	public void setPriveledgeTabPolicy(AvmgrPrivilege role) {
        // Disable the monitor tab for an unknown role.
        if (role == AvmgrPrivilege.UNKNOWN) {
			// Only the UNKNOWN role changes anything: the monitor tab is disabled. Other roles
			// leave every tab's enabled state as it is, and a tab already disabled is not enabled
			// again.
			int index = jTabbedPane1.indexOfComponent(activityTab);
			jTabbedPane1.setEnabledAt(index,false);

		}
	}
	/**
	 * The privilege and tab update hooks from MCFrame are empty in this window; tab access is
	 * handled only by setPriveledgeTabPolicy.
	 */
	@Override
	public void updateForPrivileges(){}//updateForPrivileges
	@Override
	public void updateRootTabs(){}//updateRootTabs
	@Override
	public void updateAdminTabs(){}//updateAdminTabs
	@Override
	public void updateUserTabs() {}//updateUserTabs
	@Override
	public void updateRestrictedUserTabs(){}
	@Override
	public void updateRestrictedOperatorTabs(){}
	@Override
	public void updateCustomOperatorTabs(){}
	@Override
	public void updateCustomUserTabs(){}

	public void showServerManagement() {
		// Selects the manager tab and then refreshes it directly through doDpnManagerTabShown.
		jTabbedPane1.setSelectedIndex(DPN_MANAGER_INDEX);
		doDpnManagerTabShown();
	}// showServerManagement

	private void doActivityMonitorTabShown() {
		actionsDelegator.setActionsState(ACSStateDelegator.acsMonitorState);
		// During startup the monitor panel is not refreshed, so no refresh runs before the frame
		// is first shown; the action state is still set.
		if (!windowStartup) {
			activityTab.refresh(resizeOnRefresh);
		}
	}//doActivityMonitorTabShown

	private void doDpnManagerTabShown() {
		// Each tab handler sets its action state first and then refreshes its panel, passing the
		// frame's resizeOnRefresh setting.
		actionsDelegator.setActionsState(ACSStateDelegator.managementState);
		dpnTab.refresh(resizeOnRefresh);
	}//end doDpnManagerTabShown

	 private void doSessionTabShown() {
	    actionsDelegator.setActionsState(ACSStateDelegator.sessionMonitorState);
	    dpnSessionTab.doRefresh(resizeOnRefresh);
	 }//doSessionTabShown
	 
	 private void doCheckpointTabShown() {
	     actionsDelegator.setActionsState(ACSStateDelegator.checkpointManagementState);
	     checkpointTab.doRefresh(resizeOnRefresh);
	 } // doCheckpointTabShown()

	 /* MouseListener to process all table event/preselection */
	 private MouseListener mouseR = new MouseAdapter() {
	     @Override
	     public void mouseReleased(MouseEvent e) {
	         Object source = e.getSource();
	         // The popup goes to whichever table fired the release; for the checkpoint table the
	         // panel builds and shows its own popup.
	         if (source == activityTab.table) {
	             MCUtils.showTablePopup(activityPopupMenu,e,activityTab.table,activityTab.table);
	         } else if (source == dpnSessionTab.table) {
	             MCUtils.showTablePopup(sessionPopupMenu,e,dpnSessionTab.table,dpnSessionTab.table);
	         } else if (source == checkpointTab.table) {
	             checkpointTab.showTablePopup(e);
	         }
	     }
	 };
	 
     private MouseListener mouseL = new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
             Object source = e.getSource();
             if (source == checkpointTab.table) {
                 // On the checkpoint table a double click opens the selected checkpoint's
                 // properties, and any other click count only updates the action state.
                 if (e.getClickCount() == 2) {
                     checkpointTab.showSelectedCheckPoint();
                 } else {
                     actionsDelegator.setActionsState(ACSStateDelegator.checkpointManagementState);
                 }
             } else if (source == dpnSessionTab.table) {
                 actionsDelegator.setActionsState(ACSStateDelegator.sessionMonitorState);
             }
         }
     };
	 
	 
	//************************************************************************************************
	// Create Server tree for initial Server Tree population.
	//************************************************************************************************	 
	 private ServerTreeNode createServerTree() {
	     try {
	         // The root "Servers" node has storage type NONE so that the Edit and Delete actions
	         // never treat it as a Data Domain system.
	         ServerTreeNode root = new ServerTreeNode();
	         root.setName("Servers");
	         root.setStorageType(StorageTypeEnum.NONE);
	        
	         // Gather the DDR system list.
	         Collection<DdrInfo> alDdrInfo = Proxy.getDataDomainInstance().getDdrInfo();
	         // The Fendalio root is built on every call and kept in rootFendalio for getFendalioRoot,
	         // whichever layout is used.
	         rootFendalio = new DpnTreeNode(Dpn.getInstance().getName());
	         // With at least one DDR the tree is Servers > Fendalio and Data Domain folders; with a
	         // null or empty list the Fendalio node sits directly under Servers.
	         if (null != alDdrInfo && alDdrInfo.size() > 0) {
	             
	             // Create the Fendalio and DD folders.
	             ServerTreeNode folderFendalio = new ServerTreeNode();
	             // The two folder nodes also use storage type NONE, which keeps them out of the
	             // Edit and Delete actions.
	             folderFendalio.setName("Fendalio");
	             folderFendalio.setStorageType(StorageTypeEnum.NONE);
	             ServerTreeNode folderDd = new ServerTreeNode();
	             folderDd.setName("Data Domain");
	             folderDd.setStorageType(StorageTypeEnum.NONE);
	             // Fendalio goes at index 0 and Data Domain at index 1, so the Fendalio folder is
	             // always listed first.
	             root.insert(folderFendalio,0);
	             root.insert(folderDd,1);
	             
	             // Add the fendalio root under the Fendalio folder.
	             folderFendalio.insert(rootFendalio,0);
	             
	             // Sort the DD subfolder.  This needs to be done in order to get an alphabetic list of DDR systems.
	             Collection<DdrTreeNode> ddrTreeNodes = new TreeSet<>(new DdrTreeNodeComparator());
	             // The TreeSet sorts through DdrTreeNodeComparator and drops nodes that compare
	             // equal. For example, with hosts "dd-b", "DD-A" and "dd-a" of one kind, the order
	             // is DD-A, dd-b, and "dd-a" is dropped because it equals "DD-A" when case is
	             // ignored.
	             for (DdrInfo info : alDdrInfo) {
	                 DdrTreeNode nd = new DdrTreeNode(info);
	                 ddrTreeNodes.add(nd);
	             }
	             
	             // Inserts in sorted order with increasing indexes, so the tree's child order
	             // matches the comparator.
	             int i = 0;
	             for (DdrTreeNode nd : ddrTreeNodes) {
	                 folderDd.insert(nd,i++);
	             }
	         } else //Populate the tree with just the directly-attached fendalio root.
	         {
	             // With no DDRs the tree is only Servers > Fendalio root, with no folder level in
	             // between.
	             root.insert(rootFendalio,0);
	         }
	         return root;
	     }
	     catch (Exception e) {
	         // On any failure the exception is logged and null is returned. If the failure happens
	         // before rootFendalio is assigned, it keeps the node from the previous build.
	         MCException.logException(e);
	     }
	     return null;
	 }//createServerTree
	 
	 /**
	  * Retrieve the root node for the Fendalio tree.
	  * @return The root node for the Fendalio tree.
	  */
	 public DpnTreeNode getFendalioRoot() {
	     // Returns the node from the most recent createServerTree call; the first call runs while
	     // the window is being built.
	     return rootFendalio;
	 }
	 
	 /**
	  * Handles the steps needed to delete a DDR system from the Fendalio configuration.
	  * @param ddrInfo - The Data Domain system to delete.
	  * @return true if the DDR was deleted, false otherwise.
	  */
	 public boolean dataDomainDelete(DdrInfo ddrInfo) {
	     // Nothing below sets success to true, so the method returns false whether the dialog is
	     // built or an exception occurs.
	     boolean success = false;
	     
	     try {
	         final String dlgTitle = "Delete Data Domain System";
	         // The dialog gets empty strings for its two text arguments and the DELETE type, so
	         // the dialog decides what is shown and run for the chosen DdrInfo.
	         final DataDomainTaskStatusDialog resultDlg = new DataDomainTaskStatusDialog(this,dlgTitle,"","",ddrInfo,DdrDialogType.DELETE);
	         // The Cancel button and closing the window both go through dlgClose, so the tree
	         // refresh after a successful delete happens however the dialog is dismissed.
	         resultDlg.btnCancel.addActionListener(new ActionListener() {
                 @Override
                public void actionPerformed(ActionEvent e) {
                     dlgClose(resultDlg);
                 }
	         });
            resultDlg.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    dlgClose(resultDlg);
                }
            });
	      
	     } catch (Exception e) {
             MCExceptionHandler.handleException(this, e);
	     }   
	     
        // Returns the initial value of success, which nothing in this method changes; the task
        // ends later, and dlgClose refreshes the tree when it succeeded.
        return success;
	 }
	 
	 private boolean dlgClose(DataDomainTaskStatusDialog resultDlg) {
	     boolean doAbort = true;
	     
	     // Only a successful task notifies dashboard listeners that the Data Domain system changed
	     // and refreshes this window; a failed or unfinished task changes nothing here.
	     if (resultDlg.isTaskSuccess()) {
	         DashboardEventGenerator.getInstance().fireDataDomainSystemChanged();
	         refresh();
	         doAbort = false;
	     }
	     
	     // Returns true when the task did not succeed and false after a successful one; neither
	     // listener in dataDomainDelete reads the result.
	     return doAbort;
	 }
	 
	 /**
	  * Comparator used to help with sorting of the DDR systems on the server tree.
	  */
	 class DdrTreeNodeComparator implements Comparator<TreeNode>
     {
         public int compare(TreeNode o1, TreeNode o2) {
             // Both arguments are cast to DdrTreeNode, so the comparator only works on sets that
             // hold DdrTreeNode objects, as createServerTree's set does.
             DdrTreeNode node1 = (DdrTreeNode) o1;
             DdrTreeNode node2 = (DdrTreeNode) o2;
             // The kinds are compared by subtraction, so a lower kind value sorts first; for kinds
             // 2 and 5 the result is -3.
             if ( node1.getKind() != node2.getKind() )
                 return node1.getKind() - node2.getKind(); // order by kind first.
             
             // Within one kind, nodes sort by primary hostname with case ignored; a result of 0
             // makes the TreeSet treat the two nodes as duplicates.
             return node1.getDdrInfo().getPrimaryHostname().compareToIgnoreCase(node2.getDdrInfo().getPrimaryHostname());
         }
     }
	 
	 private void doComponentResizedOrShown(JPanel pnl) {
	     
	     // The first instanceof that matches decides which column sizing runs; a manager panel, or
	     // a panel of any type not listed, leaves the columns unchanged.
	     if (pnl instanceof DpnMonitorPanel) {
	     	((DpnMonitorPanel) pnl).setTableColWidthsForData();
	     } else if (pnl instanceof DpnManagerPanel) {
	     	// Do nothing here.
	     } else if (pnl instanceof DpnSessionPanel) {
	     	((DpnSessionPanel) pnl).setTableColWidthsForData();
	     } else if (pnl instanceof CheckPointManagementPanel) {
	     	((CheckPointManagementPanel) pnl).setTableColWidthsForData();
	     } else if (pnl instanceof ServerStoragePanel) {
	     	((ServerStoragePanel) pnl).setTableColWidthsForData();
	     }
	 }
	 
	 private void doDdrNfsDatastoresShown() {
	     // This tab uses the avmgr list action state and refreshes with no resize argument, unlike
	     // the other tab handlers.
	     actionsDelegator.setActionsState(ACSStateDelegator.avmgrListState);
	     pnlDdrNfsDatastores.doRefresh();
	 }
}// End Class ClusterWindow
