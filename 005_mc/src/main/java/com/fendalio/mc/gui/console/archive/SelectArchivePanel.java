/*
 * Lists the backups (AppSnapup records) of the client selected in a shared tree table, filtered by
 * one of three modes: a single calendar day, a date range, or a set of retention types. A
 * selection change in the tree table goes to doClientChanged, which sends machine nodes to
 * doClientSelected and domain nodes or an empty selection to doDomainSelected. Calendar changes,
 * radio changes and both Retrieve buttons all go through dateSelected, which queries the
 * backup-restore manager through Proxy and fills the BackupTreeTable through updateTableData. The
 * constructor must build the components before it registers listeners on them, and the
 * archivesForClient flag holds back both Retrieve buttons until a client selection has been
 * handled.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDateFilterPanel;
import com.fendalio.mc.gui.console.MCDebug;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.restore.BackupTreeTable;
import com.fendalio.mc.gui.console.swing.MCCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectArchivePanel extends MCTabPanel implements AvmgrConstants {
	AvmgrTreePanel pnlTree;
	private MyTreeTablePane myTreeTablePane;
	private MCCalendar sessionCalendar;
	private MCTabPanel self;
	private JFrame parent;
	private MCTabbedPane pane;
	public BackupTreeTable tableArchives;

	// var to indicate active tab and if snap-up list needs refresh on tree node
	// change
	private boolean archivesForClient = false;

	// variables for showing client backups selected from calendar
	private MCScrollPane listOfDailyBackups;
	private MCSplitPane splitPane2;
	private JPanel restoreTab;
	private JPanel pnlCalendar;
	private JPanel pnlSnapupHistory;
	private static final RightAlignmentTableRenderer rr = new RightAlignmentTableRenderer();

	// logging
	private String clname = this.getClass().getName();
	private Logger logger = Logger.getLogger(clname);

	private JRadioButton rdoByDay = new JRadioButton("By day  ");
	private JRadioButton rdoByDateRange = new JRadioButton("By date range");
	private JRadioButton rdoByRecurrence = new JRadioButton("By retention");
	private MCDateFilterPanel pnlRange = null;
	private MCButton btnRetrieve = null;
	private MCButton btnRetrieveRecur = null;

	// recurrence check boxes
	private JCheckBox cxNone = new JCheckBox(RetentionTypeEnum.NONE.getDisplayValue());
	private JCheckBox cxDaily = new JCheckBox(RetentionTypeEnum.DAILY.getDisplayValue());
	private JCheckBox cxWeekly = new JCheckBox(RetentionTypeEnum.WEEKLY.getDisplayValue());
	private JCheckBox cxMonthly = new JCheckBox(RetentionTypeEnum.MONTHLY.getDisplayValue());
	private JCheckBox cxYearly = new JCheckBox(RetentionTypeEnum.YEARLY.getDisplayValue());

	private Date prevSelectedDate = null;

	public SelectArchivePanel(MyTreeTablePane treeTablePane, JFrame parent, MCTabbedPane pane) {

		splitPane2 = new MCSplitPane();
		restoreTab = new JPanel(new BorderLayout());
		pnlCalendar = new JPanel(new BorderLayout());
		pnlSnapupHistory = new JPanel(new BorderLayout());

		self = this;
		this.parent = parent;
		this.pane = pane;
		this.myTreeTablePane = treeTablePane;
		setLayout(new BorderLayout());

		// initialize action listener for tree selection changes
		myTreeTablePane.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events means a drag across rows triggers one reload, not one
				// per row passed over.
				if (!e.getValueIsAdjusting()) {
					doClientChanged();
				}
			}
		});

		// buildRestoreTab creates sessionCalendar, pnlRange, btnRetrieve and btnRetrieveRecur, so
		// it must run before doRadioSelected and the listener registrations below, which
		// dereference them.
		add(buildRestoreTab(), BorderLayout.CENTER);

		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(rdoByDay);
		btnGroup.add(rdoByDateRange);
		btnGroup.add(rdoByRecurrence);
		// default to day selection
		rdoByDay.setSelected(true);
		// Applies day-mode enabled states and runs a first day query; with no client selected,
		// dateSelected simply clears the table.
		doRadioSelected();

		// set action listeners to radio buttons
		rdoByDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRadioSelected();
			}
		});

		rdoByDateRange.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRadioSelected();
			}
		});

		rdoByRecurrence.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRadioSelected();
			}
		});

		// set up listeners for retrieve buttons
		btnRetrieve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCalendarDayChangedByDate();
			}
		});

		btnRetrieveRecur.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRecurrenceChanged();
			}
		});

	}

	/*
	 * Called whenever the selection in the client tree table changes
	 */
	public void doClientChanged() {
		// A hidden panel ignores selection changes and keeps its previous rows until a selection
		// change happens while it is shown.
		if (self.isVisible()) {

			// Assumes column 0 of the tree table holds AvmgrClientTreeNode values; any other type
			// fails the cast.
			AvmgrClientTreeNode client = (AvmgrClientTreeNode) myTreeTablePane.getValueAt(myTreeTablePane.getSelectedRow(),
					0);

			myTreeTablePane.setSelectedClient(client);

			// set flag indicating tree node changed since app has been selected
			setArchivesForClient(true);
			/*
			 * *** Do not remove *** this is where you enable calendar by
			 * clicking on machine node
			 */
			if (null != client) {
				if (client.isMachine()) {
					// A machine that is neither enabled nor replicated only gets an information
					// dialog, and the table keeps its previous rows; MCDebug.DEBUG skips this
					// check.
					if (!(client.isEnabled()) && !(client.isReplicated()) && !MCDebug.DEBUG) {
						showClientUnaccessibleDialog();
					} else {
						doClientSelected(client);
					}
				} else {
					doDomainSelected();
				}
			} else {
				doDomainSelected();
			}
		}

	}

	/*
	 * Called when a domain node or no client is selected
	 */
	private void doDomainSelected() {

		// Clears the calendar marks, the table rows and the list title together, so no stale
		// machine data remains once a domain is chosen.
		sessionCalendar.clearMarkedDates();
		updateTableData(null);

		// reset title of the backups list
		TitledBorder tb = (TitledBorder) MCResource
				.getEtchedTitledBorder("");
		listOfDailyBackups.setBorder(tb);
	}

	/**
	 * builds the content panel for the restore tab
	 */
	private JPanel buildRestoreTab() {
		splitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane2.setDividerLocation(220);
		splitPane2.setTopComponent(new JScrollPane(createCalendarPanel()));
		splitPane2.setBottomComponent(createSnapupHistoryPanel());
		restoreTab.add(splitPane2);
		return restoreTab;
	}

	/** loads archives for the client and marks backup dates in the calendar */
	private void doClientSelected(AvmgrTreeNode client) {
		// Fills the table first, then in day mode makes a second server call over the calendar's
		// start-to-end span to mark every backup date in orange.
		dateSelected(client);
		// mark dates only when selecting by day
		if (rdoByDay.isSelected()) {
			sessionCalendar.setMarkedDates(
					Color.orange,
					getDatesInMonth(client.getCID(), sessionCalendar.getStart(),
							sessionCalendar.getEnd()));
		}
	}

	/*
	 * loads the archives of the client according to the selected filter
	 */

	private void dateSelected(AvmgrTreeNode client) {

		// Only machine nodes accepted by canBackupBeManaged are queried; null and every other node
		// clear the table instead.
		if ((null != client) && client.isMachine() && canBackupBeManaged(client)) {
			ClientDescriptor cd = client.getDescriptor();
			String selectedClient = null;
			if (null != cd) {
				selectedClient = cd.getDisplayNodeName();
			} else {
				selectedClient = client.getDomain();
			}

			if (client.isMachine()) {
				// With no calendar date nothing is queried and the table keeps its rows, whichever
				// mode is active.
				Date selectedDate = sessionCalendar.getDate();

				if (null != selectedDate) {
					SimpleDateFormat sf = new SimpleDateFormat("MMM d");
					try {
						// call server to get the list of backups at that date
						Vector v = null;

						if (rdoByDay.isSelected()) {
							Date startDate = MCUtils.getStartOfDayDate(selectedDate);
							Date endDate = MCUtils.getEndOfDayDate(selectedDate);

							logger.fine("Selected date: " + selectedDate + " client:"
									+ client.getName());
							logger.fine("Querying for client avmgr archives for " + startDate
									+ " - " + endDate);
							// getClientArchives takes the end bound before the start bound; the
							// three calls in this file all keep that order.
							v = Proxy.getBackupRestoreManagerInstance().getClientArchives(
									client.getCID(), endDate, startDate);
						} else if (rdoByDateRange.isSelected()) {
							// From is widened to the start of its day and To to the end of its
							// day, so picking the same day for both returns that whole day.
							Date dafter = MCUtils.getStartOfDayDate(pnlRange.getFromDate());
							Date dbefore = MCUtils.getEndOfDayDate(pnlRange.getToDate());
							logger.fine("Querying for client avmgr archives for " + dafter + " - "
									+ dbefore);

							v = Proxy.getBackupRestoreManagerInstance().getClientArchives(
									client.getCID(), dbefore, dafter);
						} else if (rdoByRecurrence.isSelected()) {

							// build string for retention selection
							Vector vRetention = new Vector();
							// Each checked box adds its server value in the fixed order daily,
							// weekly, monthly, yearly, none; two checked boxes give two values
							// joined by a single comma.
							if (cxDaily.isSelected()) {
								vRetention.add(RetentionTypeEnum.DAILY.getAvValue());
							}
							if (cxWeekly.isSelected()) {
								vRetention.add(RetentionTypeEnum.WEEKLY.getAvValue());
							}
							if (cxMonthly.isSelected()) {
								vRetention.add(RetentionTypeEnum.MONTHLY.getAvValue());
							}
							if (cxYearly.isSelected()) {
								vRetention.add(RetentionTypeEnum.YEARLY.getAvValue());
							}
							if (cxNone.isSelected()) {
								vRetention.add(RetentionTypeEnum.NONE.getAvValue());
							}

							// read vector to build string
							// if vector is empty, ensure no rows are returned
							StringBuffer buf = new StringBuffer();
							Iterator it = vRetention.iterator();
							while (it.hasNext()) {
								buf.append(it.next());
								if (it.hasNext()) {
									buf.append(",");
								}
							}
							// With no box checked the table is emptied, and the method returns
							// before any server call and before the repaint below.
							if (vRetention.size() <= 0) {
								updateTableData(new Vector());
								return;
							}
							String retentionSelection = buf.toString();

							v = Proxy.getBackupRestoreManagerInstance()
									.getClientArchivesWithRetention(client.getCID(),
											retentionSelection);
						}
						// If no radio is selected v stays null, and the table is cleared.
						updateTableData(v);

					} catch (Exception e) {
						MCExceptionHandler.handleException(this, e);
					}
					// Runs after both a successful query and a handled failure.
					tableArchives.repaint();
				}
			}

		} else {
			updateTableData(null);
		}
	}

	// gets all of the marked dates between start and end
	private Date[] getDatesInMonth(String CID, Date start, Date end) {

		// Adds one Date per archive found between the start of start's day and the end of end's
		// day, so a day with several backups appears several times; if the query throws, the array
		// holds only the dates collected before the failure.
		List<Date> dates = new ArrayList();
		Date fromDate = MCUtils.getStartOfDayDate(start);
		Date toDate = MCUtils.getEndOfDayDate(end);

		try {
			Vector<AppSnapup> v = Proxy.getBackupRestoreManagerInstance().getClientArchives(CID,
					toDate, fromDate);

			for (AppSnapup snapup : v) {
				dates.add(snapup.getDate());
			}
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
		return dates.toArray(new Date[dates.size()]);
	}

	/* check if the selected node is client or folder */
	private boolean canBackupBeManaged(AvmgrTreeNode node) {
		// Order matters: a vApp node is accepted even if it is also HLE, an HLE node is then
		// rejected even if it is a machine, and any other machine is accepted.
		if (node.isVApp()) {
			return true;
		} else if (node.isHle()) {
			return false;
		} else if (node.isMachine()) {
			return true;
		}
		return false;
	}

	private JPanel createSnapupHistoryPanel() {

		// tableArchives is created here; updateTableData, getArchivesTable and isBackupPartOfVapp
		// all use it.
		tableArchives = new BackupTreeTable();
		listOfDailyBackups = new MCScrollPane(tableArchives);
		pnlSnapupHistory.add(listOfDailyBackups, BorderLayout.CENTER);

		return pnlSnapupHistory;
	}

	/**
	 * Creates a new calendar panel for the restore calendar tab
	 */
	private JPanel createCalendarPanel() {
		// init calendar panel
		sessionCalendar = new MCCalendar();

		sessionCalendar.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Reloads with the current tree selection on every calendar change; in the range
				// and retention modes the calendar is disabled by doRadioSelected.
				dateSelected(getSelectedClient());
			}
		});

		// Lays out three columns separated by vertical separators: the day calendar, the range
		// picker with its Retrieve button, and the retention boxes with theirs.
		JPanel panel = new JPanel(new GridBagLayout());

		JPanel calPanel = new JPanel(new GridBagLayout());

		/* radio pick on day */
		rdoByDay.setBorder(null);
		rdoByDay.setFocusPainted(false);

		calPanel.add(rdoByDay, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

		/* calendar */
		calPanel.add(sessionCalendar, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
				1, 1, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 0),
				0, 0));

		// add day calendar to panel
		panel.add(calPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));

		JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
		panel.add(sep, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0, 1,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 10, 5, 10), 0,
				0));

		JPanel rangePanel = new JPanel(new GridBagLayout());

		/* radio pick on date range */
		rdoByDateRange.setBorder(null);
		rdoByDateRange.setFocusPainted(false);

		rangePanel.add(rdoByDateRange, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
				1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0,
				0));

		/* date range picker */
		pnlRange = new MCDateFilterPanel();
		pnlRange.setBorder(null);
		rangePanel.add(pnlRange, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

		/* button to execute queries */
		btnRetrieve = new MCButton("Retrieve");
		rangePanel.add(btnRetrieve, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1,
				1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

		// add date range panel to main panel
		panel.add(rangePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

		// add vertical separator
		sep = new JSeparator(SwingConstants.VERTICAL);
		panel.add(sep, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0, 1,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 10, 5, 10), 0,
				0));

		JPanel retPanel = new JPanel(new GridBagLayout());

		/* by retention radio */
		rdoByRecurrence.setBorder(null);
		rdoByRecurrence.setFocusPainted(false);
		retPanel.add(rdoByRecurrence, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
				1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 0,
				0));

		/* retention check boxes */
		cxDaily.setBorder(null);
		retPanel.add(cxDaily, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
				0));

		cxWeekly.setBorder(null);
		retPanel.add(cxWeekly, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0,
				0));

		cxMonthly.setBorder(null);
		retPanel.add(cxMonthly, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0,
				0));

		cxYearly.setBorder(null);
		retPanel.add(cxYearly, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0,
				0));

		cxNone.setBorder(null);
		retPanel.add(cxNone, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0,
				0));

		/* button to execute queries */
		btnRetrieveRecur = new MCButton("Retrieve");
		retPanel.add(btnRetrieveRecur, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1,
				1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0),
				0, 0));

		// add retention panel to main panel
		panel.add(retPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));

		return panel;
	}

	/*
	 * called when the retrieve button of the date range is pressed
	 */
	private void doCalendarDayChangedByDate() {
		logger.fine("Date changed...");
		// Does nothing until a client selection has set archivesForClient, and also when
		// getSelectedClient returns null.
		if (isArchivesForClient()) {
			AvmgrTreeNode client = null;
			client = getSelectedClient();

			if (null != client) {
				dateSelected(client);
			}
		}

	}

	/**
	 * The role-specific update hooks below are empty, so no role changes this panel.
	 */
	public void updateAdminComponents() {
	}

	public void updateUserComponents() {
	}

	public void updateRestrictedUserComponents() {
	}

	public void updateRestrictedOperatorComponents() {
	}

	public void updateCustomOperatorComponents() {
	}

	public void updateCustomUserComponents() {
	}

	public BackupTreeTable getArchivesTable() {
		return tableArchives;
	}

	private void setArchivesForClient(boolean b) {
		this.archivesForClient = b;
	}

	private boolean isArchivesForClient() {
		return this.archivesForClient;
	}

	/*
	 * shows a dialog when the selected client is not accessible
	 */
	private void showClientUnaccessibleDialog() {
		MCOptionPane.showMessageDialog(getTopLevelAncestor(),
				"Client is not accessible from the " + MCResource.getMCSName()
						+ ".", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Enables or disables the range picker and its Retrieve button together; the retention and day
	 * helpers below do the same for their controls.
	 */
	private void setByDateRangeEnabled(boolean b) {
		pnlRange.setPanelEnabled(b);
		btnRetrieve.setEnabled(b);
	}

	private void setByRecurrenceEnabled(boolean b) {
		btnRetrieveRecur.setEnabled(b);
		cxNone.setEnabled(b);
		cxDaily.setEnabled(b);
		cxYearly.setEnabled(b);
		cxMonthly.setEnabled(b);
		cxWeekly.setEnabled(b);
	}

	private void setByDayEnabled(boolean b) {
		sessionCalendar.setEnabled(b);
	}

	/**
	 * Each mode enables only its own controls; day mode sets the calendar to its current date and
	 * reloads at once, while the range and retention modes clear the table and wait for their
	 * Retrieve button.
	 */
	private void doRadioSelected() {
		if (rdoByDay.isSelected()) {
			setByDayEnabled(true);
			setByRecurrenceEnabled(false);
			setByDateRangeEnabled(false);

			Date selectedDate = sessionCalendar.getDate();
			sessionCalendar.setDate(selectedDate);
			dateSelected(getSelectedClient());

		} else if (rdoByDateRange.isSelected()) {
			setByDayEnabled(false);
			setByRecurrenceEnabled(false);
			setByDateRangeEnabled(true);
			updateTableData(null);
		} else if (rdoByRecurrence.isSelected()) {
			setByRecurrenceEnabled(true);
			setByDayEnabled(false);
			setByDateRangeEnabled(false);
			updateTableData(null);
		}

	}

	private void doRecurrenceChanged() {
		// Same gate as the date range button: it needs archivesForClient set and a non-null
		// client.
		if (isArchivesForClient()) {
			AvmgrTreeNode client = null;
			client = getSelectedClient();
			if (null != client) {
				dateSelected(client);
			}
		}
	}

	private void updateTableData(Object data) {
		// Every element must be an AppSnapup, or toArray throws ArrayStoreException; null or any
		// non-Vector value clears the table through the no-argument insertBackups.
		if (data != null && data instanceof Vector) {
			Vector v = (Vector) data;
			AppSnapup[] snapups = (AppSnapup[]) v.toArray(new AppSnapup[v.size()]);
			tableArchives.insertBackups(snapups);
		} else {
			tableArchives.insertBackups();
		}
	}

	public void setResizeOnRefresh(boolean resizeOnRefresh) {
		// resizeColumns is not declared in this class.
		this.resizeColumns = resizeOnRefresh;
	}

	public void setTableColWidthsForData() {
	}

	/*
	 * get the selected client from the tree table, if it is visible
	 */
	public AvmgrClientTreeNode getSelectedClient() {
		// Gives null when the tree table is missing or hidden, and callers take that as no client
		// selected.
		if ((null != myTreeTablePane) && myTreeTablePane.isVisible()) {
			return (AvmgrClientTreeNode) myTreeTablePane.getValueAt(myTreeTablePane.getSelectedRow(),
					0);
		} else {
			return null;
		}
	}

	/*
	 * check if the snapup is part of a vapp For non VM backup, the name does
	 * not matter. For VM backups, if backup name is in the format:
	 * MOD-[6C460737-13F1-4BBD-BAE5-A85AF06DCFF5]__401 Then we determine it is
	 * part of a Vapp Backup.
	 */
	public boolean isBackupPartOfVapp() {
		try {
			AvmgrClientTreeNode client = getSelectedClient();
			// A null client or domain node throws here; the catch below reports it and the method
			// returns false.
			if (client.getDomainNode().isContainerClientsDomain()) {
				int[] selectRows = tableArchives.getSelectedRows();
				for (int i = 0; i < selectRows.length; i++) {
					String wid = (String) tableArchives.getValueAt(selectRows[i], 1);
					// Column 1 of the archives table must hold Strings; the first selected value
					// longer than 19 characters that starts with "MOD-" returns true, e.g. "MOD-"
					// plus 16 characters (20 in all) qualifies, while "MOD-1" does not.
					if (((wid != null) && (wid.length() > 19)) && (wid.startsWith("MOD-"))) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
			return false;
		}
	}

}
