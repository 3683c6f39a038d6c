/*
 * Shows the groups of one domain in a sortable Swing table, optionally including groups from its
 * sub-domains, and drives the group actions of the policy console from the current row selection.
 * A fresh table selection recomputes the enabled action set through the shared
 * PolicyStateDelegator and syncs the disable-group check items. Double-click edits a group, and a
 * right-click popup offers new, edit, copy, delete, disable and run. The buttons and popup items
 * are static, so every instance shares them, and the copy, edit, delete and run handlers are
 * attached from outside through the set...Listener methods. Wizards and dialogs call refresh on
 * completion, which repopulates the model and then reselects the same groups by equality.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BooleanTableCellRenderer;
import com.fendalio.mc.gui.console.CenteredTableRenderer;
import com.fendalio.mc.gui.console.DashboardHomeFrame;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.PolicyWindow;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.StringConstants;
import com.fendalio.mc.gui.console.replication.ReplGroupWizard;
import com.fendalio.mc.gui.console.task.BackupRestoreRequestTaskStatusDialog;
import com.fendalio.mc.gui.console.task.ReplRequestTask;
import com.fendalio.mc.gui.console.task.ValidateRequestTask;
import com.fendalio.mc.gui.console.validate.ValidateWizard;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class GroupSummaryPanel extends MCTabPanel implements StringConstants {
	/**
	 * Public so other console code can reach the table directly; its row indices are view indices,
	 * which differ from model indices once the row sorter reorders rows.
	 */
	public MCTable table;
	private GroupSummaryTableModel model;
	private JFrame parent;
	private BooleanTableCellRenderer convertCheckRenderer = new BooleanTableCellRenderer();
	private CenteredTableRenderer centeredRenderer = new CenteredTableRenderer();
	/**
	 * Starts as "/" in the constructor and becomes null after clearTable; while null, repopulating
	 * the table does nothing.
	 */
	private String domain = null;
	private JCheckBox cxAllDomains = null;
	private ActionListener alAllDomains;
	// buttons
	public static MCButton btnEdit = new MCButton("Edit");
	public static MCButton btnDelete = new MCButton("Delete");
	public static MCButton btnCopy = new MCButton("Copy");
	public static MCButton btnRun = new MCButton("Run");
	// popup menu
	public static JPopupMenu pmnuGroupSummary = new JPopupMenu();
	public static JMenu pmniGroupNew = new JMenu("New");
	public static JMenuItem pmniNewBackupGroup = new JMenuItem("Backup Group...");
	public static JMenuItem pmniNewReplicationGroup = new JMenuItem("Replication Group...");
	public static JMenuItem pmniNewValidationGroup = new JMenuItem("VM Backup Validation Group...");
	public static JMenuItem pmniGroupEdit = new JMenuItem("Edit Group...");
	public static JMenuItem pmniGroupCopy = new JMenuItem("Copy Group...");
	public static JMenuItem pmniGroupDelete = new JMenuItem("Delete Group");
	public static JCheckBoxMenuItem pmniDisableGroup = new JCheckBoxMenuItem("Disable Group");
	public static JMenuItem pmniGroupRun = new JMenuItem("Run Group Now");
	/**
	 * Receives the action state computed from the selection, which turns console actions on or
	 * off.
	 */
	private PolicyStateDelegator actionsDelegator = PolicyStateDelegator.getInstance();
	/**
	 * Installed as the table's selection model, so its indices are view rows; getGroups and
	 * setSelectedGroups convert between view and model.
	 */
	protected ListSelectionModel lsm = new DefaultListSelectionModel();

	/**
	 * Unlike the static action buttons, these belong to each instance and get their listeners in
	 * the constructor.
	 */
	MCButton btnSelectAll = new MCButton("Select All");
	MCButton btnClearAll = new MCButton("Clear All");

	public GroupSummaryPanel(JFrame parent) {
		setLayout(new BorderLayout());
		this.domain = "/";
		this.parent = parent;

		// Runs before the table exists because it only sets the sizes of the buttons.
		init();
		model = new GroupSummaryTableModel();

		// The column-width hook is overridden to do nothing, so width setting is left to
		// setTableColWidthsForData.
		table = new MCTable(model) {
			@Override
			public void doSetWidthOfCols() {
			}
		};

		MCScrollPane tableScroll = new MCScrollPane(table);
		table.setModel(model);
		// Sorting makes view rows differ from model rows, which is why every lookup goes through
		// convertRowIndexToModel or convertRowIndexToView.
		table.setAutoCreateRowSorter(true);
		
		// Setup the table
		table.setColumnSelectionAllowed(false);
		table.setSelectionModel(lsm);
		lsm.addListSelectionListener(lstListener);
		
		TableColumnModel cm = table.getColumnModel();
		// Column indices are fixed here, so columns 3, 8 and 9 must hold values the boolean
		// renderer can show, and column 10 is centred; reordering model columns breaks these.
		cm.getColumn(3).setCellRenderer(convertCheckRenderer);
		cm.getColumn(8).setCellRenderer(convertCheckRenderer);
		cm.getColumn(9).setCellRenderer(convertCheckRenderer);
		cm.getColumn(10).setCellRenderer(centeredRenderer);
		table.addMouseListener(mouseL);

		// Setup the popup menu
		pmnuGroupSummary.add(pmniGroupNew);
		pmniGroupNew.add(pmniNewBackupGroup);
		pmniGroupNew.add(pmniNewReplicationGroup);
		// The validation-group entry is left out of the New submenu for vCenter tenants.
		if(!Globals.isVCenterTenant()) pmniGroupNew.add(pmniNewValidationGroup);
		pmnuGroupSummary.add(pmniGroupEdit);
		pmnuGroupSummary.add(pmniGroupCopy);
		pmnuGroupSummary.add(pmniGroupDelete);
		pmnuGroupSummary.addSeparator();
		pmnuGroupSummary.add(pmniDisableGroup);
		pmnuGroupSummary.addSeparator();
		pmnuGroupSummary.add(pmniGroupRun);

		// show subdomain checkbox
		cxAllDomains = new JCheckBox("Show sub-domain groups");
		cxAllDomains.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Toggling the checkbox repopulates the model for the current domain with or without
		// sub-domain groups.
		alAllDomains = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				handleAllDomainCheck();
			}
		};
		cxAllDomains.addActionListener(alAllDomains);

		// button panel
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlButtons.add(btnSelectAll);
		pnlButtons.add(btnClearAll);
		pnlButtons.add(btnEdit);
		pnlButtons.add(btnCopy);
		pnlButtons.add(btnDelete);
		pnlButtons.add(btnRun);

		// top button panel (main panel)
		JPanel topButtonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints row1 = new GridBagConstraints();
		row1.gridx = 0;
		row1.gridy = GridBagConstraints.RELATIVE;
		row1.weightx = 1.0;
		row1.anchor = GridBagConstraints.NORTHWEST;
		row1.fill = GridBagConstraints.NONE;
		row1.insets = new Insets(5, 5, 5, 0);
		// The checkbox sits in the first grid row; the button row below it has weighty 1.0, so it
		// takes the spare vertical space and both stay at the top left.
		topButtonPanel.add(cxAllDomains, row1);

		GridBagConstraints row2 = new GridBagConstraints();
		row2.gridx = 0;
		row2.gridy = GridBagConstraints.RELATIVE;
		row2.weightx = 1.0;
		row2.weighty = 1.0;
		row2.anchor = GridBagConstraints.NORTHWEST;
		row2.fill = GridBagConstraints.NONE;
		row2.insets = new Insets(0, 0, 0, 0);
		topButtonPanel.add(pnlButtons, row2);

		// surface it up
		this.add(topButtonPanel, BorderLayout.NORTH);
		this.add(tableScroll, BorderLayout.CENTER);

		// button event handling

		// select all groups
		btnSelectAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doSelectAllGroups();
			}
		});

		// clear all group selection
		btnClearAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doClearAllGroups();
			}
		});

		// Popup menu actions start here

		// enable/disable group
		pmniDisableGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// By the time the action fires the check item has already toggled, so b is the
				// state the user asked for: true means disable.
				boolean b = pmniDisableGroup.isSelected();
				GroupDescriptor[] groups = getSelectedGroups();
				// Only the first selected group is changed, even when several rows are selected.
				if (groups.length > 0) {
					doDisableGroup(groups[0], b);
					model.refreshRow(groups[0]);
				}
				// Reselects the groups after refreshRow so the selection survives the row update.
				setSelectedGroups(groups);
			}
		});

		// new backup group
		pmniNewBackupGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doNewGroupWizard();
			}
		});

		// new repl group
		pmniNewReplicationGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ReplGroupWizard.startNewWizard(SwingUtilities.getWindowAncestor(GroupSummaryPanel.this), new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						refresh();
					}
				});
			}
		});
		
		// new validation group
		pmniNewValidationGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The new validation group is created for the panel's current domain; finishing
				// the wizard reloads the table.
				ValidateWizard.startNewWizard(SwingUtilities.getWindowAncestor(GroupSummaryPanel.this), domain, new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						refresh();
					}
				});
			}
		});
	}// end constructor

	/**
	 * Setup the components for the panel
	 */
	private void init() {
		// Gives each button the same minimum and maximum size from MCResource.
		btnSelectAll.setMinimumSize(MCResource.getButtonSize());
		btnSelectAll.setMaximumSize(MCResource.getButtonSize());
		btnClearAll.setMinimumSize(MCResource.getButtonSize());
		btnClearAll.setMaximumSize(MCResource.getButtonSize());
		btnEdit.setMinimumSize(MCResource.getButtonSize());
		btnEdit.setMaximumSize(MCResource.getButtonSize());
		btnDelete.setMinimumSize(MCResource.getButtonSize());
		btnDelete.setMaximumSize(MCResource.getButtonSize());
		btnCopy.setMinimumSize(MCResource.getButtonSize());
		btnCopy.setMaximumSize(MCResource.getButtonSize());
		btnRun.setMinimumSize(MCResource.getButtonSize());
		btnRun.setMaximumSize(MCResource.getButtonSize());

	}

	/**
	 * This function handles the disable group functionality.
	 *
	 * @param gd
	 *            the group to enable or disable
	 * @param selected
	 *            true, disable group; otherwise, enable group.
	 */
	public void doDisableGroup(GroupDescriptor gd, boolean selected) {
		// For example, selected = true builds "disable", and on Yes sets gd.enabled to false
		// before sending the descriptor to the server.
		String action = selected ? "disable" : "enable";
		String name = gd.getName();
		String msg = "Are you sure you want to " + action + " group " + name + "?";
		int response = MCOptionPane.showConfirmDialog(getTopLevelAncestor(), msg, "Enable Group?",
				JOptionPane.YES_NO_OPTION);

		switch (response) {
		case JOptionPane.YES_OPTION:
			// The descriptor object itself is changed here, so the table row and any other holder
			// of gd see the new value.
			gd.enabled = !selected;
			try {
				AppStatus status = Proxy.getClientInstance().updateGroup(gd, Globals.getLoginPrincipal());
				// On a failed update the event details are shown and the method returns before the
				// jobs panel and the menu items are updated.
				if (!status.isSuccessful()) {
					EventDetailOptionDialog dlg = new EventDetailOptionDialog(parent, status.getEvent());
					dlg.show();
					return;
				}

				DashboardHomeFrame.getInstance().refreshJobsPanel();
			} catch (Exception e) {
				MCExceptionHandler.handleException(this, e);
			}
			// not the best way, update JCheckboxMenuItem manually
			// because setSelected doesn't trigger actionEvent
			pmniDisableGroup.setSelected(selected);
			// Keeps the matching item in PolicyWindow's menu in step with this popup item.
			PolicyWindow.setDisableGroupMenu(selected);
			break;

		// No puts the check item back to its earlier state; any other response matches no case and
		// changes nothing.
		case JOptionPane.NO_OPTION:
			// reset checkbox
			pmniDisableGroup.setSelected(!selected);
			break;
		}
	}// doDisableGroup

	/**
	 * Create a table listener: edit on doubleclick, popup menu on popup
	 * trigger.
	 */
	protected MouseListener mouseL = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			// A double-click on a row not yet selected makes it the only selection; a row inside
			// an existing multi-selection keeps that selection, and only the clicked row's group
			// is edited.
			if (e.getClickCount() == 2) {
				int row = table.rowAtPoint(e.getPoint());
				if (row >= 0) {
					if (!lsm.isSelectedIndex(row)) {
						lsm.setSelectionInterval(row, row);
					}
					GroupDescriptor[] groups = getGroups(row);
					if (null != groups && groups.length > 0) {
						edit(groups[0]);
					}
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// The popup trigger is checked on both press and release because platforms differ in
			// which event reports it.
			if (e.isPopupTrigger()) {
				showPopup(e);
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopup(e);
			}
		}

		// Right-clicking an unselected row selects it alone before the popup shows, so menu
		// actions apply to the row under the pointer.
		private void showPopup(MouseEvent me) {
			int popupRow = table.rowAtPoint(me.getPoint());
			if (popupRow >= 0) {
				if (!lsm.isSelectedIndex(popupRow)) {
					lsm.setSelectionInterval(popupRow, popupRow);
				}
				MCUtils.showTablePopup(pmnuGroupSummary, me, table, table);
				GroupDescriptor[] groups = getGroups(popupRow);
				if (null != groups && groups.length > 0) {
					// The check item is set from the clicked row's group, showing checked when
					// that group is disabled.
					pmniDisableGroup.setSelected(!groups[0].enabled);
				}
			}
		}

	};// end mouseListener

	/**
	 * Code reuse for edit group
	 * 
	 * @param gd
	 *            the group to edit
	 */
	private void edit(final GroupDescriptor gd) {

		// Validation and replication groups open their own wizards, which reload the whole table
		// when done; any other group uses the edit dialog.
		if (gd.isValidationGroup()) {
			AbstractAction finishedAction = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					refresh();
				}
			};
			ValidateWizard vw = new ValidateWizard(SwingUtilities.getWindowAncestor(this), gd, false, finishedAction);
			vw.setVisible(true);
		} else if (gd.isReplicationGroup()) {
			AbstractAction finishedAction = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					refresh();
				}
			};
			ReplGroupWizard rgw = new ReplGroupWizard(SwingUtilities.getWindowAncestor(this), (ReplGroupDescriptor) gd, false, finishedAction);
			rgw.setVisible(true);
		} else {
			EditGroupDialog egDialog = new EditGroupDialog(parent, gd);
			egDialog.setTab(0);
			// After OK, only the edited row is reloaded and the earlier selection is put back,
			// since refreshRow may disturb it.
			egDialog.addOkActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// get the current list of selected rows
					GroupDescriptor[] groups = getSelectedGroups();
					model.refreshRow(gd);
					setSelectedGroups(groups);
				}
			});
			egDialog.show();
			// Cleanup and disposal follow show directly, so this relies on show returning only
			// once the dialog is finished.
			egDialog.cleanup();
			egDialog.dispose();
			egDialog = null;
		}
	}

	/**
	 * Edit group
	 */
	public void doEditGroup() {
		// No selection shows a message, one group opens the single-group editor, and two or more
		// open the gang editor.
		GroupDescriptor[] groups = getSelectedGroups();
		if (groups.length == 0) {
			MCOptionPane.showMessageDialog(getParent(), "No group was selected.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
		} else if (groups.length == 1) {
			edit(groups[0]);
		} else {// gang edit groups
			boolean bContainsDefaultGroup = false;
			for (GroupDescriptor d : groups) {
				// The gang editor refuses any selection that holds the group with id
				// "Default:GID"; the user must deselect it first.
				if (d.getId().equals("Default:GID")) {
					bContainsDefaultGroup = true;
					break;
				}
			}
			if (bContainsDefaultGroup) {
				MCOptionPane.showMessageDialog(getParent(),
						"The Default Group is not editable among groups. Deselect the Default Group.", MCGlobals.TITLE,
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			// The gang dialog receives a Vector copy of the selection and the model itself so it
			// can update rows.
			GangEditGroupDialog dlg = new GangEditGroupDialog(this.parent, new Vector<GroupDescriptor>(Arrays.asList(groups)), model);
			dlg.show();
			dlg.cleanup();
		}
	}

	/**
	 * Reloads the table, keeping the current selection
	 */
	@Override
	public void refresh() {
		// Captures the selected groups before repopulating and reselects them afterwards by
		// equality, since row positions may move.
		GroupDescriptor[] groups = getSelectedGroups();
		handleAllDomainCheck();
		setSelectedGroups(groups);
	}

	private void handleAllDomainCheck() {
		// Does nothing while domain is null, such as after clearTable; the model gets a new String
		// copy of the domain.
		if (null != domain) {
			String d = new String(domain);
			if (cxAllDomains.isSelected())
				model.populateCells(d, true);
			else
				model.populateCells(d, false);
		}
	}

	public void doSelectAllGroups() {
		// Marks every group in the model and then selects every view row; with 5 rows the interval
		// is 0 to 4, and an empty table is skipped.
		model.selectAllGroups();
		
		// Select all rows
		int cnt = table.getRowCount();
		if(cnt > 0) {
			table.setRowSelectionInterval(0, cnt - 1);
		}
	}
	
	public void doClearAllGroups() {
		// Clears the model's marks and the table selection, which fires the selection listener.
		model.clearAllGroups();
		table.clearSelection();
	}

	/**
	 * On demand replication method.
	 */
	protected void doReplicateNow(GroupDescriptor gd) {
		// Opens a status dialog, then starts a replication task for the group id that reports into
		// it; exceptions are only logged, not shown.
		try {
			BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog(SwingUtilities.getWindowAncestor(this), "On-Demand Replication Request");
			statusDlg.appendResults("Replication request initiating...");
			ReplRequestTask worker = new ReplRequestTask(statusDlg, gd.getId());
			worker.execute();
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}
	
	/**
	 * On demand validation method.
	 */
	protected void doValidateNow(GroupDescriptor gd) {
		// Same pattern as doReplicateNow, but starts a validation task for the group.
		try {
			BackupRestoreRequestTaskStatusDialog statusDlg = new BackupRestoreRequestTaskStatusDialog(SwingUtilities.getWindowAncestor(this), "On-Demand VM Backup Validation Request");
			statusDlg.appendResults("VM Backup Validation request initiating...");
			ValidateRequestTask worker = new ValidateRequestTask(statusDlg, gd.getId());
			worker.execute();
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}


	/**
	 * New group wizard
	 */
	public void doNewGroupWizard() {
		// Setup new group in the GroupDescriptor with some defaults
		GroupDescriptor gd = new GroupDescriptor();
		// A new group starts disabled, as a regular group, in the panel's current domain, with the
		// default schedule, retention policy and dataset ids.
		gd.description = "";
		gd.enabled = false;
		gd.runOnce = false;
		gd.skipNext = false;
		gd.setScheduleId("Default:SCHEDULEID");
		gd.setRetPolId("Default:POLICYID");
		gd.setDatasetId("Default:SNAPID");
		gd.domain = domain;
		gd.setGroupType(GroupTypeEnum.REGULAR);

		// run it
		NewGroupWizard ngw = new NewGroupWizard(parent, gd);
		// On finish the table is reloaded and the earlier selection is restored.
		ngw.addFinishActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		ngw.show();
		ngw.cleanup();
	}

	/**
	 * These add a listener rather than replace one, and the components are static, so each call
	 * adds one more handler shared by every instance.
	 */
	public void setPopupCopyActionListener(ActionListener al) {
		pmniGroupCopy.addActionListener(al);
	}
	public void setCopyActionListener(ActionListener al) {
		btnCopy.addActionListener(al);
	}
	public void setPopupEditListener(ActionListener al) {
		pmniGroupEdit.addActionListener(al);
	}
	public void setEditActionListener(ActionListener al) {
		btnEdit.addActionListener(al);
	}
	public void setPopupDeleteActionListener(ActionListener al) {
		pmniGroupDelete.addActionListener(al);
	}
	public void setDeleteActionListener(ActionListener al) {
		btnDelete.addActionListener(al);
	}
	public void setPopupBackupActionListener(ActionListener al) {
		pmniGroupRun.addActionListener(al);
	}
	public void setBackupActionListener(ActionListener al) {
		btnRun.addActionListener(al);
	}

	/**
	 * Set the domain to read the group table
	 *
	 * @param domain
	 *            the domain
	 */
	public void setDomain(String domain) {
		// Only stores the normalised domain; the table is not reloaded until refresh,
		// showSubDomainGroups or the checkbox runs.
		this.domain = PolicyIdentifier.normalizeDomain(domain);
	}

	private ListSelectionListener lstListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Events sent while the user is still dragging are skipped, so the action state is
			// worked out once per finished selection change.
			if (!e.getValueIsAdjusting()) {
				doSetActionsEnabledOnRowSelected(e);
			}
		}
	};

	protected void doSetActionsEnabledOnRowSelected(ListSelectionEvent e) {
		GroupDescriptor[] groups = getSelectedGroups();
		// Zero selected groups give the no-group state, two or more the multi-group state, and one
		// group a state based on its kind.
		if (0 == groups.length)
			actionsDelegator.setActionsState(PolicyStateDelegator.noGroupState);
		else if (groups.length > 1)
			actionsDelegator.setActionsState(PolicyStateDelegator.multGroupState);
		else {
			GroupDescriptor gd = groups[0];
			// The built-in default, proxy, virtual-center and container-clients groups are checked
			// first, so they get the default-group state whatever else they are.
			if (gd.isDefaultGroup() || gd.isDefaultProxyGroup() || gd.isDefaultVirtualCenterGroup() ||
					gd.isContainerClientsGroup())
				actionsDelegator.setActionsState(PolicyStateDelegator.defaultGroupState);
			else if (gd.isReplicationGroup())
				actionsDelegator.setActionsState(PolicyStateDelegator.replicationState);
			else if(gd.isValidationGroup())
				actionsDelegator.setActionsState(PolicyStateDelegator.validationState);
			else
				actionsDelegator.setActionsState(PolicyStateDelegator.groupState);
			// Keeps PolicyWindow's disable menu item in step with the single selected group.
			PolicyWindow.mniDisableGroup.setSelected(!gd.enabled);
		}
	}

	/**
	 * Reloads each selected row from its descriptor, then restores the selection those reloads may
	 * have disturbed.
	 */
	public void refreshSelectedRow() {
		GroupDescriptor[] groups = getSelectedGroups();
		for(GroupDescriptor gd : groups) {
			model.refreshRow(gd);
		}
		setSelectedGroups(groups);
	}

	/**
	 * Looks only at the number of selected rows, so a single default, replication or validation
	 * group still gets the plain group state.
	 */
	public void setState() {
		if (lsm.isSelectionEmpty()) {
			actionsDelegator.setActionsState(PolicyStateDelegator.noGroupState);
		} else {
			int[] iArray = table.getSelectedRows();
			if (iArray.length > 1) {
				actionsDelegator.setActionsState((PolicyStateDelegator.multGroupState));
			} else {
				actionsDelegator.setActionsState((PolicyStateDelegator.groupState));
			}
		}
	}

	public boolean isGroupTableSelectionEmpty() {
		return table.getSelectionModel().isSelectionEmpty();
	}

	public void clearGroupSelection() {
		table.getSelectionModel().clearSelection();
	}

	/**
	 * Clears the table and the domain, then fires a data change so the
	 * table renders properly
	 */
	public void clearTable() {
		// Setting domain to null stops later refresh calls from repopulating until setDomain is
		// called again.
		domain = null;
		model.clear();
		model.fireTableDataChanged();
	}

	/**
	 * Set column width of the jtable
	 */
	public void setTableColWidthsForData() {
		// Sizes the columns from the data; this replaces the table's own width hook, which is
		// overridden to do nothing.
		table.setTableColWidthsForData(this);
	}

	public void showSubDomainGroups(boolean showSubDomain) {
		// setSelected does not fire the checkbox action, so the model is repopulated directly
		// below.
		this.cxAllDomains.setSelected(showSubDomain);
		if (null != domain) {
			String d = new String(domain);
			model.populateCells(d, showSubDomain);
		}
	}

	/**
	 * Returns the selected groups as a new Vector, for callers that need a Vector.
	 */
	public Vector<GroupDescriptor> getCheckedGroups() {
		return new Vector<GroupDescriptor>(Arrays.asList(getSelectedGroups()));
	}
	
	/**
	 * @return Array of selected groups
	 */
	public GroupDescriptor[] getSelectedGroups() {
		return getGroups(table.getSelectedRows());
	}
	
	/**
	 * Takes view row indices, drops any outside the view, and converts the rest to model rows;
	 * with 5 rows, {2, -1, 7} gives only the group at view row 2.
	 */
	public GroupDescriptor[] getGroups(int ... rows) {
		List<GroupDescriptor> groups = new ArrayList<GroupDescriptor>();
        for (int i = 0; i < rows.length; i++) {
        	// Get the actual model row
        	if(rows[i] > -1 && rows[i] < table.getRowCount()) {
	        	int modelIndex = table.convertRowIndexToModel(rows[i]);
	        	if(modelIndex > -1 && modelIndex < table.getRowCount()) {
	        		GroupDescriptor gd = model.getGroup(modelIndex);
	        		// Rows whose model entry is null are skipped, so the result can be shorter
	        		// than the input.
	        		if(null != gd) {
	        			groups.add(model.getGroup(modelIndex));
	        		}
	        	}
        	}
        }
        // Returns an empty array, never null, when nothing matches.
        return groups.toArray(new GroupDescriptor[0]);
	}
	
	/**
	 * Set selected groups
	 * @param groups
	 */
	protected void setSelectedGroups(GroupDescriptor ... groups) {
		// Walks every model row, mapping it to its view row, and selects it when its group equals
		// one passed in, otherwise deselects it; a null argument leaves the selection as it is.
		if(null != groups) {
            for (int i = 0; i < model.getRowCount(); i++) {
              int viewIndex = table.convertRowIndexToView(i);
              GroupDescriptor gd = model.getGroup(i);
              if(gd != null) {
	              // Matching uses GroupDescriptor.equals, so reloaded descriptor objects are found
	              // only if equals treats them as the same group.
	              if (Arrays.asList(groups).contains(gd)) {
	                if (!lsm.isSelectedIndex(viewIndex)) {
	          	      lsm.addSelectionInterval(viewIndex, viewIndex);
	                }
	              } else if (lsm.isSelectedIndex(viewIndex)) {
	                lsm.removeSelectionInterval(viewIndex, viewIndex);
	              }
              }
            }
        }
	}
	
}
