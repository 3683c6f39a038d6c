/*
 * Builds the reports console window, a single frame whose menu items and toolbar buttons all feed
 * one listener that picks an action by comparing the event source. Choosing a report opens it as a
 * tab titled with the report name, or reselects the tab already carrying that title, and records
 * that panel in rptCurrent. Run, Refresh and Export all act on rptCurrent, which a component
 * listener on each panel also updates when the user switches tabs by hand. The menus and toolbar
 * are assembled once, from the constructor through jbInit and updateFrameWidgets, onto the frame's
 * menu bar, tabbed pane and toolbar.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.reports.AllSnapupActivityReport;
import com.fendalio.mc.gui.console.reports.ArchiveManagementReport;
import com.fendalio.mc.gui.console.reports.ClientManagementReport;
import com.fendalio.mc.gui.console.reports.CustomizeReportsDialog;
import com.fendalio.mc.gui.console.reports.DiskReport;
import com.fendalio.mc.gui.console.reports.GroupManagementReport;
import com.fendalio.mc.gui.console.reports.LoadAvgReport;
import com.fendalio.mc.gui.console.reports.MemoryReport;
import com.fendalio.mc.gui.console.reports.NetworkReport;
import com.fendalio.mc.gui.console.reports.ReportConstants;
import com.fendalio.mc.gui.console.reports.ReportsPanel;
import com.fendalio.mc.gui.console.reports.StatReport;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Only one instance is ever built, lazily, by getInstance, because the constructor is private.
 */
public class ReportsFrame extends MCFrame implements ReportConstants {

	/**
	 * Report codes passed from doAction to doReportLayout to choose which panel class to build;
	 * they only need to differ from one another.
	 */
	private static final int GROUP_MANAGEMENT = 2;

	private static final int CLIENT_MANAGEMENT = 3;

	private static final int ALL_SNAPUPS = 4;

	private static final int ARCHIVE_MANAGEMENT = 5;

	private static final int DISK_INFO = 6;

	private static final int NETWORK_INFO = 7;

	private static final int LOADAVG_INFO = 8;

	private static final int MEMORY_INFO = 9;

	private static final int STAT_INFO = 10;

	private static final int SUCCESSFUL_SNAPUPS = 11;

	/**
	 * Shared instance handed out by getInstance; null until its first call.
	 */
	private static ReportsFrame reFrame = null;

	/**
	 * Report that Run, Refresh and Export act on; null until a report tab is opened, then set by
	 * doReportLayout and by ReportComponentAdapter whenever a tab is shown.
	 */
	private ReportsPanel rptCurrent = null;

	private void TODO() {
		boolean b = false;
		this.mniSnapupManagement.setEnabled(b);
		this.btnSnapupManagement.setEnabled(b);

		this.mniStopReport.setEnabled(b);
		this.btnStopReport.setEnabled(b);

		this.mniEventManagement.setEnabled(b);
		this.btnEventManagement.setEnabled(b);

		this.mniAllRestores.setEnabled(b);
		this.mniSuccessfulRestores.setEnabled(b);
		this.mniFailedRestores.setEnabled(b);
		this.btnAllRestores.setEnabled(b);
		this.btnSuccessfulRestores.setEnabled(b);
		this.btnFailedRestores.setEnabled(b);
		this.mniAllRestores.setEnabled(b);
		this.mniSuccessfulRestores.setEnabled(b);
		this.mniFailedRestores.setEnabled(b);

		this.btnFailed.setEnabled(b);
		this.btnAllSnapups.setEnabled(b);
		this.mniFailed.setEnabled(b);
		this.mniAllSnapups.setEnabled(b);

		// Filter
		this.btnCustomize.setEnabled(b);
		this.mniCustomize.setEnabled(b);

		// import
		this.btnImport.setEnabled(b);
		this.mniImport.setEnabled(b);
 
		this.mniSuccessful.setEnabled(b);

		// DPN Utilization
		this.mniStat.setEnabled(b);
		this.mniLoadAvg.setEnabled(b);
		this.mniMemory.setEnabled(b);
		this.mniDisk.setEnabled(b);
		this.mniNetwork.setEnabled(b);
		// Majority of the Reports menu
		this.mnuClientManagement.setEnabled(b);
		this.mnuGroupManagement.setEnabled(b);
		// Run Report
		this.btnRunReport.setEnabled(b);
		this.mniRunReport.setEnabled(b);
		// Export
		this.btnExport.setEnabled(b);
		this.mniExport.setEnabled(b);

		this.btnImport.setEnabled(b);
		this.mniImport.setEnabled(b);

	}

	// Menu Bar widgets

	JMenuItem mniCustomize = new JMenuItem( "Filter...");
	JMenuItem mniImport = new JMenuItem( "Import Report...");
	JMenuItem mniExport = new JMenuItem( "Export Report...");

	JMenu mnuReports = new JMenu( "Reports");

		JMenu mnuSnapup = new JMenu( "Backup");
			JMenuItem mniAllSnapups = new JMenuItem( "All Backup Activities");
			JMenuItem mniSuccessful = new JMenuItem( "Backups Successfully Completed");
			JMenuItem mniFailed = new JMenuItem( "Failed Backups");
		JMenu mnuRestore = new JMenu( "Restore");
			JMenuItem mniAllRestores = new JMenuItem( "All Restore Activities");
			JMenuItem mniSuccessfulRestores = new JMenuItem( "Restores Successfully Completed");
			JMenuItem mniFailedRestores = new JMenuItem( "Failed Restores");
		JMenuItem mniSnapupManagement = new JMenuItem( "Backup Management");
		/**
		 * The label is composed during field initialization, so MCResource.getDpnName() is read
		 * once, when the frame is constructed.
		 */
		JMenu mnuDpnUtilization = new JMenu( MCResource.getDpnName() + " Utilization");
			JMenuItem mniStat = new JMenuItem( "CPU Utilization");
			JMenuItem mniLoadAvg = new JMenuItem( "Load Average");
			JMenuItem mniMemory = new JMenuItem( "Memory Utilization");
			JMenuItem mniDisk = new JMenuItem( "Disk Utilization");
			JMenuItem mniNetwork = new JMenuItem( "Network Utilization");

		JMenuItem mnuClientManagement = new JMenuItem( "Client Management");
		JMenuItem mnuGroupManagement = new JMenuItem( "Group Management");
		JMenuItem mniEventManagement = new JMenuItem( "Event Management");
		JMenuItem mniRunReport = new JMenuItem( "Run Report");
		JMenuItem mniStopReport = new JMenuItem( "Stop Report");
	//Tool Bar
	// snapups
	JButton btnCustomize = new JButton(MCImages.FILTER);
	JButton btnImport = new JButton(MCImages.REPORT_IMPORT);
	JButton btnExport = new JButton(MCImages.REPORT_EXPORT);
	JButton btnAllSnapups = new JButton(MCImages.DEFAULT);
	JButton btnSuccessful = new JButton(MCImages.DEFAULT);
	JButton btnFailed = new JButton(MCImages.DEFAULT);
	// restores
	JButton btnAllRestores = new JButton(MCImages.DEFAULT);
	JButton btnSuccessfulRestores = new JButton(MCImages.DEFAULT);
	JButton btnFailedRestores = new JButton(MCImages.DEFAULT);
	JButton btnSnapupManagement = new JButton(MCImages.DEFAULT);
	JButton btnStat = new JButton(MCImages.DEFAULT);
	JButton btnLoadAvg = new JButton(MCImages.DEFAULT);
	JButton btnMemory = new JButton(MCImages.DEFAULT);
	JButton btnDisk = new JButton(MCImages.DEFAULT);
	JButton btnNetwork = new JButton(MCImages.DEFAULT);
	JButton btnClientManagement = new JButton(MCImages.DEFAULT);
	JButton btnGroupManagement = new JButton(MCImages.DEFAULT);;
	JButton btnEventManagement = new JButton(MCImages.DEFAULT);
	JButton btnRunReport = new JButton(MCImages.DEFAULT);
	JButton btnStopReport = new JButton(MCImages.DEFAULT);
	/**
	 * Filled in by the constructor from getRefreshButton; doAction compares event sources against
	 * this reference.
	 */
	JButton btnRefresh = null;

	CustomizeReportsDialog customizeDialog;

	/**
	 * Import and export use separate chooser instances, so each keeps its own current directory
	 * between uses.
	 */
	JFileChooser fileChooser = new JFileChooser();

	JFileChooser saveFileChooser = new JFileChooser();

	private ReportsPanel pnlReports;

	String filters[] =  {"xml", "csv"};

	/**
	 * One filter object built from the filters array and shared by both choosers.
	 */
	ExampleFileFilter filter = new ExampleFileFilter(filters, "xml and comma delimited");

	private String classname = this.getClass().getName();

	/**
	 * Logger named after the runtime class, used for entry, exit and unknown-report messages.
	 */
	private Logger logger = Logger.getLogger(classname);

	/**
	 * Any exception from jbInit or pack goes to MCExceptionHandler instead of propagating, so
	 * construction still completes and getInstance caches the frame as it stands.
	 */
	private ReportsFrame(JFrame parent) {
		super(parent, "About_Reports");
		// Fetched before jbInit so the refresh button reference is already set when events start
		// reaching doAction.
		btnRefresh = this.getRefreshButton();

		logger.entering(classname, ""); 
		try {
			this.jbInit();
			this.pack();
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
		logger.exiting(classname, ""); 
	}

	public void jbInit() {
		this.setTitle(MCResource.getFrameTitle("Reports"));
		this.updateFrameWidgets();
	}
	
	/**
	 * Single listener shared by the menu items and buttons; as a field initializer it is created
	 * before the constructor body runs, so it exists before udpateActionsMenu registers it.
	 */
	ActionListener generalAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doAction(e);
		}
	};

	/**
	 * Matches the source by reference, and the first matching branch wins, with each menu item and
	 * its toolbar button sharing a branch. For example, clicking mniDisk leads to
	 * doReportLayout(DISK_INFO, "Disk Utilization"). A source that matches no branch does nothing.
	 */
	private void doAction(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnRefresh) {
			this.doRefresh();
		} else if (source == btnCustomize || source == mniCustomize) {
			openCustomize();
		} else if (source == btnImport || source == mniImport) {
			doImport();
		} else if (source == btnExport || source == mniExport) {
			doExport();
		} else if (source == btnGroupManagement || source == mnuGroupManagement) {
			doReportLayout(GROUP_MANAGEMENT, "Group Management Report");
		} else if (source == btnClientManagement || source == mnuClientManagement) {
			doReportLayout(CLIENT_MANAGEMENT, "Client Management Report");
		} else if (source == btnRunReport || source == mniRunReport) {
			doRunReport();
		} else if (source == btnSuccessful || source == mniSuccessful) {
			doReportLayout(SUCCESSFUL_SNAPUPS, "Backups Successfully Completed");
		} else if (source == btnSnapupManagement || source == mniSnapupManagement) {
			doReportLayout(ARCHIVE_MANAGEMENT, "Backup Management");
		} else if (source == btnDisk || source == mniDisk) {
			doReportLayout(DISK_INFO, "Disk Utilization");
		} else if (source == btnNetwork || source == mniNetwork) {
			doReportLayout(NETWORK_INFO, "Network Utilization");
		} else if (source == btnStat || source == mniStat) {
			doReportLayout(STAT_INFO, "CPU Utilization");
		} else if (source == btnLoadAvg || source == mniLoadAvg) {
			doReportLayout(LOADAVG_INFO, "Load Average");
		} else if (source == btnMemory || source == mniMemory) {
			doReportLayout(MEMORY_INFO, "Memory Utilization");
		} 
	}

	/**
	 * Order matters: menu items must be in actionsMenu and mnuReports before regenerateMenuBar
	 * places those menus on the bar.
	 */
	public void updateFrameWidgets() {
		this.udpateActionsMenu();
		this.addCloseExit();
		this.buildReportsMenu();
		this.regenerateMenuBar();
		this.udpateToolBar();
	}

	/**
	 * Each call adds generalAction again, so calling this twice would make doAction run twice for
	 * every click.
	 */
	public void udpateActionsMenu() {
		this.actionsMenu.add(this.mniCustomize);
		this.actionsMenu.add(this.mniImport);
		this.actionsMenu.add(this.mniExport);

		this.mniCustomize.addActionListener(generalAction);
		this.mniImport.addActionListener(generalAction);
		this.mniExport.addActionListener(generalAction);
		this.mnuGroupManagement.addActionListener(generalAction);
		this.btnGroupManagement.addActionListener(generalAction);

		this.mnuClientManagement.addActionListener(generalAction);
		this.btnClientManagement.addActionListener(generalAction);

		this.mniAllSnapups.addActionListener(generalAction);
		this.btnAllSnapups.addActionListener(generalAction);

		this.mniSuccessful.addActionListener(generalAction);
		this.btnSuccessful.addActionListener(generalAction);

		this.mniSnapupManagement.addActionListener(generalAction);
		this.btnSnapupManagement.addActionListener(generalAction);

		this.mniDisk.addActionListener(generalAction);
		this.btnDisk.addActionListener(generalAction);

		this.mniNetwork.addActionListener(generalAction);
		this.btnNetwork.addActionListener(generalAction);

		this.mniStat.addActionListener(generalAction);
		this.mniLoadAvg.addActionListener(generalAction);
		this.mniMemory.addActionListener(generalAction);

		this.btnStat.addActionListener(generalAction);
		this.btnLoadAvg.addActionListener(generalAction);
		this.btnMemory.addActionListener(generalAction);

		this.mniRunReport.addActionListener(generalAction);
		this.btnRunReport.addActionListener(generalAction);
	}

	/**
	 * These three buttons receive generalAction only through setImageButtonSettings, while
	 * udpateActionsMenu registers their menu-item counterparts.
	 */
	public void udpateToolBar() {

		setImageButtonSettings(this.btnCustomize, "Filter", generalAction); 
		setImageButtonSettings(this.btnImport, "Import Report", generalAction);
		setImageButtonSettings(this.btnExport, "Export Report", generalAction);

		this.toolBar.add(this.btnCustomize);
		this.toolBar.add(this.btnImport);
		this.toolBar.add(this.btnExport);
	}

 
	/**
	 * The add order sets the on-screen order of entries, and the separator splits the report
	 * choices from Run Report and Stop Report.
	 */
	public void buildReportsMenu() {
		this.mnuReports.setMnemonic('R');

		this.mnuSnapup.add(this.mniAllSnapups);
		this.mnuSnapup.add(this.mniSuccessful);
		this.mnuSnapup.add(this.mniFailed);
		
		this.mnuRestore.add(this.mniAllRestores);
		this.mnuRestore.add(this.mniSuccessfulRestores);
		this.mnuRestore.add(this.mniFailedRestores);

		this.mnuDpnUtilization.add(this.mniStat);
		this.mnuDpnUtilization.add(this.mniLoadAvg);
		this.mnuDpnUtilization.add(this.mniMemory);
		this.mnuDpnUtilization.add(this.mniDisk);
		this.mnuDpnUtilization.add(this.mniNetwork);

		this.mnuReports.add(this.mnuSnapup);
		this.mnuReports.add(this.mnuRestore);
		this.mnuReports.add(this.mniSnapupManagement);
		this.mnuReports.add(this.mnuGroupManagement);
		this.mnuReports.add(this.mnuClientManagement);
		this.mnuReports.add(this.mniEventManagement);
		this.mnuReports.add(this.mnuDpnUtilization);
		this.mnuReports.addSeparator();
		this.mnuReports.add(this.mniRunReport);
		this.mnuReports.add(this.mniStopReport);
	}

	protected void regenerateMenuBar() {
		// The bar is cleared first, so repeated calls replace the menus rather than append
		// duplicates; the add order fixes the left-to-right order of menus.
		jMenuBar1.removeAll();
		jMenuBar1.add(actionsMenu);
		jMenuBar1.add(mnuReports);
		jMenuBar1.add(windowMenu);
		jMenuBar1.add(helpMenu);
		// Installing the bar and repainting makes the rebuilt menus visible at once.
		setJMenuBar(jMenuBar1);
		jMenuBar1.repaint();
	}

	public void openCustomize() {

	}

	void doImport() {
		fileChooser.setBounds(new Rectangle(15, 3, 462, 236));
		fileChooser.setFileFilter(filter);
		fileChooser.showOpenDialog(this);
	}

	/**
	 * Writes the current report's exported lines to the chosen file. A cancelled dialog, or having
	 * no report open, writes nothing.
	 */
	void doExport() {
		saveFileChooser.setBounds(new Rectangle(15, 3, 462, 236));
		saveFileChooser.setFileFilter(filter);
		int returnVal = saveFileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			if (null != rptCurrent) {
				// Each string returned by export becomes one line in the file, ended by println's
				// platform line separator.
				String result[] = rptCurrent.export();
				File outFile = saveFileChooser.getSelectedFile();
				try {
					// FileWriter truncates an existing file on opening, so a failure while writing
					// can leave the file empty or partly written.
					FileWriter fw = new FileWriter(outFile);
					PrintWriter pw = new PrintWriter(fw);
					for (int i = 0; i < result.length; i++) {
						pw.println(result[i]);
					}
					fw.close();
				} catch (Exception e) {
					// Any exception from opening or writing the file is passed to
					// MCExceptionHandler rather than propagated.
					MCExceptionHandler.handleException(this, e);
				}
			}
		}
	}

	/**
	 * Refresh simply reruns the current report.
	 */
	public void doRefresh() {
		doRunReport();
	}

	/**
	 * The tab title is the lookup key, so each report exists at most once. For example, choosing
	 * Load Average twice creates a LoadAvgReport and adds a "Load Average" tab the first time; the
	 * second time indexOfTab finds that tab and reuses its panel.
	 */
	private void doReportLayout(int report, String title) {
		int idx = this.jTabbedPane1.indexOfTab(title);
		if (idx == -1) {
			switch (report) {
			case GROUP_MANAGEMENT:
				GroupManagementReport pnlGrp = new GroupManagementReport();
				// The listener keeps rptCurrent pointing at this panel whenever the user switches
				// back to its tab.
				pnlGrp.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlGrp;
				break;
			case CLIENT_MANAGEMENT:
				ClientManagementReport pnlClt = new ClientManagementReport();
				pnlClt.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlClt;
				break;
			case ARCHIVE_MANAGEMENT:
				ArchiveManagementReport pnlArchive = new ArchiveManagementReport();
				pnlArchive.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlArchive;
				break;
			case DISK_INFO:
				DiskReport pnlDisk = new DiskReport();
				pnlDisk.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlDisk;
				break;
			case NETWORK_INFO:
				NetworkReport pnlNetwork = new NetworkReport();
				pnlNetwork.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlNetwork;
				break;
			case LOADAVG_INFO:
				LoadAvgReport pnlLoadAvg = new LoadAvgReport();
				pnlLoadAvg.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlLoadAvg;
				break;
			case MEMORY_INFO:
				MemoryReport pnlMemory = new MemoryReport();
				pnlMemory.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlMemory;
				break;
			case STAT_INFO:
				StatReport pnlStat = new StatReport();
				pnlStat.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlStat;
				break;
			case SUCCESSFUL_SNAPUPS:
				// The SUCCESSFUL_SNAPUPS code builds an AllSnapupActivityReport panel.
				AllSnapupActivityReport pnlSnap = new AllSnapupActivityReport();
				pnlSnap.addComponentListener(new ReportComponentAdapter());
				rptCurrent = pnlSnap;
				break;
			default:
				logger.fine("Unknown report " + report);
				break;
			}
			this.jTabbedPane1.add(rptCurrent, title);
		} else {
			// The cast relies on every tab in this pane holding a ReportsPanel.
			rptCurrent = (ReportsPanel) this.jTabbedPane1.getComponentAt(idx);
		}
		// Selecting the tab brings the report to the front whether it was just created or already
		// open.
		this.jTabbedPane1.setSelectedComponent(rptCurrent);
	}

	/**
	 * Tracks the tab the user is looking at, so Run and Export follow manual tab switches and not
	 * only menu choices.
	 */
	class ReportComponentAdapter extends ComponentAdapter {
		public void componentShown(ComponentEvent e) {
			ReportsPanel pnlRpt = (ReportsPanel) e.getSource();
			rptCurrent = pnlRpt;
		}
	}

	/**
	 * With no report opened yet, Run and Refresh do nothing.
	 */
	private void doRunReport() {
		if (null != rptCurrent) {
			rptCurrent.run();
		}
	}

	/**
	 * Not currently doing this.
	 */
	public void updateForPrivileges() {
	}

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

	// Singleton design pattern. Prevent multiple instances in JVM
	// of this object.
	public static ReportsFrame getInstance(JFrame parent) {
		// The parent is used only on the first call; later calls return the same frame whatever
		// parent they pass.
		if (reFrame == null) {
			reFrame = new ReportsFrame(parent);
		}
		return reFrame;
	}
}
