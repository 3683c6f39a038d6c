/*
 * A restore panel that fetches the backup history of one path on the selected machine client and
 * lists the versions in a sortable table. Tree selections reach doClientSelected, which turns the
 * controls on or off and resets the panel. The path is typed or picked in a browse dialog, and
 * doPathEntered asks the backup/restore manager for its history. Picking a version row loads that
 * snapup into the inherited archive table and browse tree, then checks the node for the path. The
 * "Restore Now..." popup opens a restore dialog for the row under the pointer. Both row actions
 * match table rows back to the shared versions vector by mtime.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.app.AppBackupHistory;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.burm.BackupRestoreManagerServiceRemoteAPI;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.gui.console.FileSizeRenderer;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTablePane;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableFont;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.gui.console.browse.SnapupTreeNode;
import com.fendalio.mc.gui.console.policy.DatasetBrowseBean;
import com.fendalio.mc.gui.console.policy.EditDatasetBrowseDialog;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Contains panel -- the Restore button with history and browse button
 */
public class SelectHistoryPanel extends SelectRestorePanel {

	/**
	 * Backs tblVersions; doPathEntered fills it with the fetched history and clear empties it.
	 */
	private SnapupHistoryTableModel model = new SnapupHistoryTableModel();

	private MCSortTable tblVersions = null;

	/**
	 * Holds the last result of getBackupHistory and stays null until the first retrieval;
	 * doRowSelected and doPopupRestore look up a row's snapup here by comparing mtimes.
	 */
	private Vector versions = null; // list of versions presented in the table

	private JButton btnRetrieve = new JButton("Retrieve");
	private JButton btnBrowse = new JButton("Browse...");
	private JTextField txt = new JTextField();
	private MCScrollPane scrl = null;
	private JLabel lblNoHistory = new JLabel("No Version History");

	private static final String TITLE_SNAPUPS = "Backups";

	private JPopupMenu popupMenu = null;
	private JMenuItem menuItem = null;
	/**
	 * Row under the pointer at the last mouse release over the table, set by showTablePopup;
	 * rowAtPoint gives -1 when the pointer is below the last row.
	 */
	private int curRow = 0;

	/**
	 * Target picked in the browse dialog, whose byte target doPathEntered sends in place of the
	 * typed text; PathDocumentListener and clear reset it to null.
	 */
	private SnapupTarget curTarget = null;

	public SelectHistoryPanel(MyTreeTablePane treeTablePane) {
		super(treeTablePane);
		_myInit();
	}

	/**
	 * _myInit must run first, because it creates the buttons and text field disabled;
	 * doTreePathSelected then enables them for the given node.
	 */
	public SelectHistoryPanel(AvmgrTreeNode node) {
		super(node);
		_myInit();
		doTreePathSelected(node);
	}
	
	private void _myInit() {
		self = this;
		lblNoHistory.setForeground(Color.red);
		lblNoHistory.setHorizontalAlignment(SwingConstants.CENTER);

		// Swaps the inherited csl listener for mycsl, so a tree selection goes through
		// doClientSelected here and not through the superclass handler.
		if (null != myTreeTablePane) {
			myTreeTablePane.getSelectionModel().removeListSelectionListener(csl);
			myTreeTablePane.getSelectionModel().addListSelectionListener(mycsl);
		}

		BorderLayout blPnlEnterPath = new BorderLayout();
		blPnlEnterPath.setVgap(2);
		JPanel pnlEnterPath = new JPanel(blPnlEnterPath);

		// add actions / listeners
		btnRetrieve.setEnabled(false); // disabled until a client is selected
		btnBrowse.setEnabled(false); // disabled until a client is selected
		txt.setEnabled(false); // disabled until a client is selected
		txt.getDocument().addDocumentListener(new PathDocumentListener());
		btnRetrieve.setBorder(MCResource.getButtonBorder());
		btnRetrieve.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The version table is about to be reloaded, so restore stays off until
				// doRowSelected sees a new row selected.
				menuItem.setEnabled(false);
				doPathEntered();
			}
		});

		btnBrowse.setBorder(MCResource.getButtonBorder());
		btnBrowse.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				doShowBrowseDialog();
			}
		});
		JPanel pnlLabel = new JPanel(new BorderLayout());
		pnlLabel.add(new JLabel("Enter path to retrieve history for:"), BorderLayout.WEST);
		BorderLayout blPnlButtons = new BorderLayout();
		JPanel pnlButtons = new JPanel(blPnlButtons);
		pnlButtons.add(btnRetrieve, BorderLayout.EAST);
		pnlButtons.add(btnBrowse, BorderLayout.WEST);
		pnlEnterPath.add(pnlLabel, BorderLayout.NORTH);
		JPanel pnlButtonsEast = new JPanel(new BorderLayout());
		pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
		pnlEnterPath.add(pnlButtonsEast, BorderLayout.SOUTH);
		pnlEnterPath.add(txt, BorderLayout.CENTER);

		// build part 2
		BorderLayout blPnlWest = new BorderLayout();
		blPnlWest.setVgap(5);
		JPanel pnlWest = new JPanel(blPnlWest);
		pnlWest.add(pnlEnterPath, BorderLayout.NORTH);

		JPanel pnlVersions = new JPanel(new BorderLayout());
		// Sort requests from the table header go to model.sort through doTableSorting, so sorting
		// reorders the model's rows rather than the view.
		tblVersions = new MCSortTable() {

			public void doTableSort(int col, Integer order) {
				doTableSorting(col, order);
			}

			public boolean isColumnSortable(int col) {
				return true; // all columns sortable
			}

			public void doSetWidthOfCols() {

			}
		};
		tblVersions.setModel(model);
		tblVersions.setColumnSelectionAllowed(false);
		tblVersions.setSortedColumnName(model.getColumnName(0));
		tblVersions.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblVersions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel lsm = tblVersions.getSelectionModel();
		lsm.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				doRowSelected(e);
			}
		});
		tblVersions.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				showTablePopup(e);
			}
		});

		// add our table cell renderers
		SnapupHistoryTableRenderer tr = new SnapupHistoryTableRenderer();
		TableColumnModel cm = tblVersions.getColumnModel();
		FileSizeRenderer fileSizeRenderer = new FileSizeRenderer();

		// Column 1 is drawn by FileSizeRenderer and column 0 by SnapupHistoryTableRenderer.
		cm.getColumn(1).setCellRenderer(fileSizeRenderer);
		cm.getColumn(0).setCellRenderer(tr);

		scrl = new MCScrollPane(tblVersions);
		scrl.setBorder(MCResource.getTitledBorder("Version History"));
		scrl.setPreferredSize(new Dimension(300, 125));
		pnlVersions.add(scrl, BorderLayout.CENTER);
		setWidthOfCols();
		pnlWest.add(pnlVersions, BorderLayout.CENTER);

		txt.setPreferredSize(new Dimension(300, 24));
		txt.setMinimumSize(new Dimension(300, 24));
		txt.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Replaces the inherited calendar in pnlSnapupHistory with the path and version column,
		// placed at grid cell 0,0 and filling it both ways.
		pnlSnapupHistory.remove(calendar);
		pnlSnapupHistory.add(pnlWest, new GridBagConstraints(0, 0, 1, 1, 0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		setSnapupTableTitle(TITLE_SNAPUPS);

		menuItem = new JMenuItem("Restore Now...");
		menuItem.setEnabled(false);
		popupMenu = new JPopupMenu();
		popupMenu.add(menuItem);
		menuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// curRow can be -1 if the last release fell outside the rows, and no restore is
				// started then.
				if (curRow >= 0) {
					doPopupRestore(curRow);
				}
			}
		});
	}

	/**
	 * Does nothing unless a client is selected, the trimmed text is non-blank, the client is a
	 * machine and the manager proxy exists. The history query uses the browsed target's byte
	 * target when one is set, otherwise the typed text; the title always shows the typed path. Any
	 * exception goes to MCExceptionHandler.
	 */
	private void doPathEntered() {
		try {
			AvmgrTreeNode client = getSelectedClient();
			if (null != client) {
				String path = txt.getText();
				path = path.trim();
				if (!path.equals("")) {
					// prefer the byte target of a browsed selection
					StringBuilder buf = new StringBuilder();
					if (null != curTarget && null != curTarget.getByteTarget()) {
						buf.append(curTarget.getByteTarget());
					} else {
						// must not have selected a path
						buf.append(path);
					}
					// we want the latest client descriptor -- from the server
					client.refreshDescriptor();
					BackupRestoreManagerServiceRemoteAPI brma = Proxy.getBackupRestoreManagerInstance();
					if (client.isMachine() && brma != null) {
						versions = brma.getBackupHistory(client.getCID(), buf.toString());
						model.updateData(versions);
						String title;
						// A null or empty history swaps the red "No Version History" label into
						// the scroll pane in place of the table.
						if (null != versions && versions.size() != 0) {
							scrl.setViewportView(tblVersions);
							title = TITLE_SNAPUPS + " containing " + path;
						} else {
							scrl.setViewportView(lblNoHistory);
							title = TITLE_SNAPUPS;
						}
						setSnapupTableTitle(title);
					}
				}
			}
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	/**
	 * The title goes on the inherited listOfDailyBackups component as an etched titled border.
	 */
	private void setSnapupTableTitle(String t) {
		TitledBorder tb = (TitledBorder) MCResource.getEtchedTitledBorder(t);
		listOfDailyBackups.setBorder(tb);
	}

	/**
	 * A failed sort is only logged, and the table keeps its previous order.
	 */
	private void doTableSorting(int col, Integer order) {
		try {
			model.sort(col, order);
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	private void setWidthOfCols() {

	}

	/**
	 * Ignores events while the selection is still adjusting. The snapup of every history entry
	 * whose mtime equals the selected row's is collected; with no selection (row -1) the list
	 * stays empty, so the inherited archive table and tree are reset to empty. Only when a snapup
	 * was found does doTraversePath select it and check the path.
	 */
	private void doRowSelected(ListSelectionEvent e) {
		int row = tblVersions.getSelectedRow();
		if (!e.getValueIsAdjusting()) {
			Vector<AppSnapup> v = new Vector();
			if (row >= 0) {
				menuItem.setEnabled(true);
				// This local model shadows the field but is the same object set on the table in
				// _myInit.
				SnapupHistoryTableModel model = (SnapupHistoryTableModel) tblVersions.getModel();
				AppBackupHistory buh = model.getValueAt(row);

				Iterator it = versions.iterator();
				while (it.hasNext()) {
					AppBackupHistory hist = (AppBackupHistory) it.next();
					//Find this selected one and save the snapup.
					if (buh.getMTime().equals(hist.getMTime())) {
						v.add(hist.getSnapup());
					}
				}

			}
			resetTableArchives(v);
			resetRootTreeNode();
			setArchiveContentTitle();
			if (v.size() > 0) {
				doTraversePath();
			}
		} // end if valueIsAdjusting
	}

	/**
	 * Empties the archive views, the path text, the browsed target and the version table, and
	 * resets the title.
	 */
	private void clear() {
		resetTableArchives(new Vector());
		resetRootTreeNode();
		setArchiveContentTitle();
		txt.setText("");
		curTarget = null;
		// update table
		model.updateData(new Vector());
		// Puts the table back in the scroll pane in case the no-history label was showing.
		scrl.setViewportView(tblVersions);

		String title = TITLE_SNAPUPS;
		setSnapupTableTitle(title);
	}

	/**
	 * Only enables the controls, never disables them. The node must be a machine whose descriptor
	 * is either missing or of a type other than HLE.
	 */
	private void doTreePathSelected(AvmgrTreeNode node) {
		if (null != node && node.isMachine() && 
				(node.getDescriptorNoRefresh() == null ||
				 node.getDescriptorNoRefresh().getClientType() != ClientTypeEnum.HLE)) {

			btnRetrieve.setEnabled(true);
			btnBrowse.setEnabled(true);
			txt.setEnabled(true);
		}
	}

	/**
	 * For VMACHINE or VCD_VAPP clients, the parent, cast to MCTabbedPane, switches to every tab
	 * whose title starts with "By Date", so the last such tab wins. The controls are then enabled
	 * or disabled by the same machine and non-HLE test as doTreePathSelected, and the panel is
	 * always cleared.
	 */
	public void doClientSelected() {
		AvmgrTreeNode client = getSelectedClient();
		if (client != null) {
			// check if is vm if so we cannot do by date and select the general 'by date' tab
			ClientDescriptor cliDes = client.getDescriptorNoRefresh();

			if (cliDes != null) {
				ClientTypeEnum cte = cliDes.getClientType();

				if (cte.equals(ClientTypeEnum.VMACHINE) || cte.equals(ClientTypeEnum.VCD_VAPP)) {
					MCTabbedPane restoreTab = (MCTabbedPane) getParent();
					for (int i = 0; i < restoreTab.getTabCount(); i++) {
						String tabTitle = restoreTab.getTitleAt(i);
						if (tabTitle.startsWith("By Date")) {
							restoreTab.setSelectedIndex(i);
						}
					}
				}
			}
		}
		AvmgrTreeNode node = getSelectedClient();
		if (null != node && node.isMachine() &&
				(node.getDescriptorNoRefresh() == null ||
				 node.getDescriptorNoRefresh().getClientType() != ClientTypeEnum.HLE)) {
			btnRetrieve.setEnabled(true);
			btnBrowse.setEnabled(true);
			txt.setEnabled(true);
		} else { // disable until a client is selected
			btnRetrieve.setEnabled(false);
			btnBrowse.setEnabled(false);
			txt.setEnabled(false);
		}
		clear();
	}

	/**
	 * Replaces the inherited csl in _myInit; it acts only on the final selection event, so a
	 * single click runs doClientSelected once.
	 */
	protected ListSelectionListener mycsl = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				doClientSelected();
			}
		}
	};

	/**
	 * Uses the full tree dialog when a tree pane exists and no client-only node is set; otherwise
	 * the dialog is limited to clientOnlyTreeNode. The shared bean's preview list is emptied
	 * first, so doBrowseOK reads only what is checked in this dialog, and only one item may be
	 * checked.
	 */
	private void doShowBrowseDialog() {
		EditDatasetBrowseDialog d;
		if (null != myTreeTablePane && null == clientOnlyTreeNode) {
			// use full MC tree
			boolean bForRestore = true;
			d = new EditDatasetBrowseDialog((JFrame) getTopLevelAncestor(), bForRestore);
		} else {
			d = new EditDatasetBrowseDialog((JFrame) getTopLevelAncestor(), clientOnlyTreeNode, true);
		}
		DatasetBrowseBean bean = DatasetBrowseBean.getInstance();
		d.setTitle("Select File or Folder");

		bean.removeAllPreviewList();
		d.setAllowPluginChecking(false);
		d.setOnlyAllowSingleCheck(true);
		d.addOkActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				doBrowseOK();
			}
		});
		d.setVisible(true);
	}

	/**
	 * Takes the first entry of the bean's preview list as the target; with no entry the path
	 * becomes "" and curTarget null. Exceptions are only logged.
	 */
	private void doBrowseOK() {
		try {
			DatasetBrowseBean bean = DatasetBrowseBean.getInstance();
			Vector v = bean.getPreviewList();
			String path = "";
			SnapupTarget target = null;
			Iterator it = v.iterator();
			if (it.hasNext()) {
				Object val = it.next();
				target = (SnapupTarget) val;
				path = target.getTarget();
			}
			txt.setText(path);
			// Must follow setText, because setText fires the document events that
			// PathDocumentListener uses to null curTarget.
			curTarget = target;
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Any typed insert or removal drops the browsed target, so that doPathEntered then queries the
	 * typed text; attribute-only changes are ignored.
	 */
	private class PathDocumentListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {
			curTarget = null;
		}

		public void removeUpdate(DocumentEvent e) {
			curTarget = null;
		}

		public void changedUpdate(DocumentEvent e) {

		}
	}

	/**
	 * Reruns the retrieval with the current text and browsed target.
	 */
	public void doRefresh() {
		doPathEntered();
	}

	/**
	 * A table cell renderer showing create times as display dates
	 */
	private class SnapupHistoryCreateTimeRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			c.setFont(new TableFont());
			setHorizontalAlignment(SwingConstants.RIGHT);
			Calendar cal = Calendar.getInstance();
			try {
				// The value is read as a Long count of seconds and scaled to milliseconds, e.g.
				// 86400 becomes 86,400,000 ms, one day after the epoch, before MCDateFormat
				// formats it.
				cal.setTimeInMillis((Long) value * 1000);
				setText(MCDateFormat.formatForDisplay(cal.getTime()));

			} catch (NumberFormatException e) {
				setText((String) value);

			}
			return c;
		}
	}

	/**
	 * Runs on mouse release; it records the row under the pointer and shows the menu only when
	 * that row exists.
	 */
	private void showTablePopup(MouseEvent e) {
		Component c = e.getComponent();
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			curRow = table.rowAtPoint(e.getPoint());
			if (curRow >= 0) {
				MCUtils.showTablePopup(popupMenu, e, tblVersions, tblVersions);
			}
		}
	}

	/**
	 * Snapup chosen for restore; it is kept as a field so that the dialog's OK listener can read
	 * it later, and the listener sets it back to null after restoring.
	 */
	private AppSnapup selectedVersion = null;

	/**
	 * Restores only for a machine client that is not HLE. The row's snapup is the first history
	 * entry with the same mtime. If the inherited preview list is empty and isTruncated holds, a
	 * UTF-8 target for the typed path is added under the PID of the current snapup. VMware image
	 * backups browsed as a file system use VmFlrStartRestoreDialog; all others use
	 * StartRestoreDialog, given the label number and the snapup date as a day-precision yyyy-MM-dd
	 * string.
	 */
	private void doPopupRestore(int row) {
		if (row >= 0) {
			AvmgrTreeNode client = getSelectedClient();
			if (null != client && client.isMachine() && 
					(client.getDescriptorNoRefresh() == null ||
					 client.getDescriptorNoRefresh().getClientType() != ClientTypeEnum.HLE)) {
				AppBackupHistory buh = model.getValueAt(row);

				Iterator it = versions.iterator();
				while (it.hasNext()) {
					AppBackupHistory hist = (AppBackupHistory) it.next();
					//Now match up the currently selected one to get the snapup
					if (buh.getMTime().equals(hist.getMTime())) {
						selectedVersion = hist.getSnapup();
						break;
					}
				}
				if (null != selectedVersion) {
					ClientBrowseBean bean = ClientBrowseBean.getInstance();
					bean.reset();

					Integer iPluginNumber = selectedVersion.getPluginNumber();
					String snapupName = selectedVersion.getLabel();

					Vector pathsToRestore = getPreviewList();
					if (pathsToRestore.isEmpty() && isTruncated()) {

						SnapupTarget st = new SnapupTarget(getCurrentlySelectedSnapup().getPIDNumber(),
								txt.getText(), null, true, "UTF-8");
						pathsToRestore.add(st);
					}

					// vmware image backups browsed as a file system use their own dialog
					if (MCUtils.isVmwareImageBackup(iPluginNumber) &&
							isBrowsingFileSystem()) {

						restoreDialog = new VmFlrStartRestoreDialog((JFrame) getTopLevelAncestor(), "Restore Options",
								true, pathsToRestore, client, snapupName, iPluginNumber, null);
					} else {

						// Supplying the after date to calculate intended snapup

						Date cdate = selectedVersion.getDate();

						SimpleDateFormat formatter;
						formatter = new SimpleDateFormat("yyyy-MM-dd");
						String afterDate = formatter.format(cdate);

						restoreDialog = new StartRestoreDialog((JFrame) getTopLevelAncestor(), "Restore Options", true,
								pathsToRestore, client, snapupName, iPluginNumber, selectedVersion.getLabelNum(),
								afterDate);
					}
					restoreDialog.addOkActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The listener casts to StartRestoreDialog; it restores the expando
							// paths in expando view, otherwise the dialog's paths.
							StartRestoreDialog gsrd = (StartRestoreDialog) restoreDialog;
							if (gsrd.isExpandoView()) {
								doRestore(gsrd.getExpandoPaths(), selectedVersion);
							} else {
								doRestore(gsrd.getPathsToRestore(), selectedVersion);
							}
							selectedVersion = null;
						}
					});
					restoreDialog.setVisible(true);
				}
			} // end if valid client
		} // end if row >= 0
	}

	/**
	 * Selects the first archive row, then tries to expand the browse tree to the typed path and
	 * check that node. Failing that, the path is normalized by fixupPath and loses one trailing
	 * slash, e.g. "/data/" becomes "/data". It is then looked up case-insensitively when the
	 * selected archive's plugin is case-insensitive. Exceptions are only logged.
	 */
	private void doTraversePath() {
		try {
			tableArchives.setRowSelectionInterval(0, 0);
			String path = txt.getText();
			SnapupTreeNode node = treeBrowse.expandToPath(archiveBrowseTreeRoot, path);
			if (null != node) {
				// check the matching node
				node.setChecked(true);
			} else {
				String mypath = treeBrowse.fixupPath(path);
				if (mypath.endsWith("/")) {
					// drop the trailing separator before the lookup
					mypath = mypath.substring(0, mypath.length() - 1);
				}
				TableSorter sorter = (TableSorter) tableArchives.getModel();
				ArchiveTableModel model = (ArchiveTableModel) sorter.getModel();
				int row = tableArchives.getSelectedRow();

				Integer pid = model.getSelectedArchivePlugin(row);
				boolean caseInsensitive = PluginKind.isCaseInsensitivePlugin(pid);
				BrowseTreeNode n = treeBrowse.getNodeForPath(mypath, caseInsensitive);
				if (null != n) {
					// check the matching node
					n.setChecked(true);
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
}
