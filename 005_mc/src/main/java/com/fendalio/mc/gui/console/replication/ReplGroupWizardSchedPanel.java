/*
 * Lets a replication-group wizard page choose the group's schedule from a combo box, show the
 * chosen schedule's properties in a table, and create or edit schedules in dialogs. load records
 * the group and its current schedule, then BackgroundLoader fetches that schedule and the domain's
 * schedule list off the event thread and refills the combo in done(). The field currentSd is
 * shared by every path: selecting a real combo item sets it, the dialogs' OK handlers set it
 * before reloading, and update copies it into the group. A trailing "New Schedule..." entry never
 * stays selected; picking it restores the prior selection and opens the new-schedule dialog.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ScheduleTypesEnum;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.policy.EditScheduleDialog;
import com.fendalio.mc.gui.console.policy.EditSchedulePanel;
import com.fendalio.mc.gui.console.policy.ManageAllSchedulesDialog;
import com.fendalio.mc.gui.console.policy.SchedulePropertyTable;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ReplGroupWizardSchedPanel extends JPanel implements
		ItemListener, ReplGroupWizardStep {

	static final Logger LOG = Logger.getLogger(ReplGroupWizardSchedPanel.class
			.getName());
	/**
	 * Set by load and read by the loader and doNew for the group's domain and stored schedule ID,
	 * so load must run before either.
	 */
	private ReplGroup group;
	/**
	 * The schedule that update writes into the group; it tracks the combo selection and is null
	 * until something sets it.
	 */
	private ScheduleDescriptor currentSd;
	/**
	 * Sentinel for the last combo entry; itemStateChanged tells it apart by object identity, so
	 * its ID and name never take part in matching.
	 */
	private ScheduleDescriptor newSd;
	private SchedulePropertyTable table;

	public ReplGroupWizardSchedPanel() {
		super();
		newSd = new ScheduleDescriptor("0", "New Schedule...");
		initComponents();
		table = new SchedulePropertyTable();
		sp.setViewportView(table);
		combo.addItemListener(this);
	}

	private ScheduleDescriptor getSelected() {
		return currentSd;
	}

	public void load(ReplGroup group) {
		this.group = group;
		currentSd = group.getSchedule();
		// The combo still holds its placeholder items until the loader's done() replaces them.
		new BackgroundLoader().execute();
	}

	public void update(ReplGroup group) {
		group.setSchedule(getSelected());
	}

	/**
	 * Reacts only to SELECTED events, ignoring the paired DESELECTED event that each selection
	 * change also fires.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			ComboItem ci = (ComboItem) combo.getSelectedItem();

			if (ci != null) {
				if (ci.sd == newSd) {
					// Reselecting the previous item fires another SELECTED event, which sets
					// currentSd to that item and refreshes the table before the dialog opens.
					setItem(findItem(currentSd));

					// Deferred so the new-schedule dialog opens only after the combo has finished
					// handling the current selection events.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							doNew();
						}
					});
				} else {
					this.currentSd = ci.sd;
					table.replaceData(ci.sd.ID());
				}
			}
		}
	}

	/**
	 * Matches by object identity, not by ID, so a descriptor that is equal but a different
	 * instance is not found and null is returned.
	 */
	private ComboItem findItem(ScheduleDescriptor item) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			ComboItem ci = (ComboItem) combo.getItemAt(i);
			if (ci.sd == item) {
				return ci;
			}
		}
		return null;
	}

	/**
	 * Any miss, including a null item or a null descriptor, falls back to the first combo entry.
	 */
	private void setItem(ComboItem ci) {
		if (ci == null || ci.sd == null) {
			combo.setSelectedIndex(0);
		} else {
			combo.setSelectedItem(ci);
		}
	}

	private class BackgroundLoader extends SwingWorker {
		List<ScheduleDescriptor> list = new Vector<ScheduleDescriptor>();
		ScheduleDescriptor tempSd = null;

		@Override
		protected Object doInBackground() throws Exception {
			long baseTime = System.currentTimeMillis();
			try {
				// Asks for the current schedule's ID when one is set, otherwise the group's stored
				// schedule ID, so a fresh load restores what the group saved.
				tempSd = Proxy.getScheduleInstance().getDescriptor(
						currentSd == null ? group.getGroup().getScheduleId()
								: currentSd.getId());
				list.addAll(Proxy.getBackupRestoreManagerInstance()
						.getBranchScheduleList(group.getGroup().getDomain()));
			} catch (Exception ex) {
				// A failure leaves tempSd null or the list partial; done() still runs and shows
				// whatever was loaded.
				LOG.log(Level.SEVERE, ex.getMessage(), ex);
			} finally {
				LOG.finest("Finished loading schedules ("
						+ (System.currentTimeMillis() - baseTime) + " ms)");
			}

			return null;
		}

		@Override
		protected void done() {
			// Placeholders and earlier entries are removed; adding the first item afterwards makes
			// the model select it, so currentSd follows that first item until a match is found
			// below.
			combo.removeAllItems();

			for (ScheduleDescriptor sd : list) {
				ComboItem ci = new ComboItem(sd);
				combo.addItem(ci);
				// Matches by ID string rather than by identity, because the list holds new
				// descriptor objects; with no match, the first entry stays selected.
				if (tempSd != null && sd.getID().equals(tempSd.getID())) {
					setItem(ci);
				}
			}

			// Added last so it is always the final entry; if the list came back empty, it is the
			// only item, gets selected on its own, and itemStateChanged then opens the
			// new-schedule dialog.
			combo.addItem(new ComboItem(newSd));
		}
	}

	/**
	 * Opens the edit dialog on currentSd; once the user confirms, the combo is reloaded with the
	 * same descriptor kept as current, so edited fields show up in the list.
	 */
	private void doModify() {
		final ScheduleDescriptor sdd = getSelected();

		if (null == sdd)
			return;

		Window parent = SwingUtilities.getWindowAncestor(this);
		EditScheduleDialog edd = new EditScheduleDialog(parent,
				new ManageAllSchedulesDialog(parent), sdd);
		EditSchedulePanel espp = edd.getEditSchedulePanel();

		// switch to "Edit schedule..."
		edd.setTitle("Edit Schedule");
		espp.setForEdit();

		// special case for override schedule editing
		if (sdd.getType() == ScheduleTypesEnum.getValue("Override")) {
			espp.setForOverrideSchedule();
		}

		edd.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				currentSd = sdd;
				new BackgroundLoader().execute();
			}
		});
		edd.setVisible(true);
		// Runs once setVisible returns, after the OK listener has had its chance to start the
		// reload.
		edd.cleanup();
	}

	/**
	 * Wraps a descriptor so the combo shows its name via toString while keeping the object itself
	 * for identity checks.
	 */
	private class ComboItem {
		ScheduleDescriptor sd;

		public ComboItem(ScheduleDescriptor sd) {
			this.sd = sd;
		}

		@Override
		public String toString() {
			return sd.getName();
		}
	}

	/**
	 * Prepares a daily, every-one-interval schedule starting today at 22:00 in the default time
	 * zone for the group's domain, then opens the dialog in new mode.
	 */
	private void doNew() {
		final ScheduleDescriptor sdd = new ScheduleDescriptor();
		sdd.recurrenceRange = ScheduleRecurrenceEnum.DAILY;
		sdd.fixedInterval = true;
		sdd.recurrenceInterval = 1;
		sdd.dow[0] = true;
		sdd.hod[0] = true;
		sdd.moh[0] = 0;
		sdd.tz = TimeZone.getDefault();
		Calendar cS = Calendar.getInstance();

		// Only the hour and minute are reset, so seconds and milliseconds come from the current
		// clock; called at 09:15:42.123, the start becomes 22:00:42.123 today.
		cS.set(Calendar.HOUR_OF_DAY, 22);
		cS.set(Calendar.MINUTE, 0);
		sdd.startTime = cS.getTimeInMillis();
		sdd.domain = group.getGroup().getDomain();

		Window parentFrame = SwingUtilities.getWindowAncestor(this);
		EditScheduleDialog edd = new EditScheduleDialog(parentFrame,
				new ManageAllSchedulesDialog(parentFrame), sdd,
				"New_Schedule");
		final EditSchedulePanel esp = edd.getEditSchedulePanel();

		// switch to "New schedule..."
		edd.setTitle("New Schedule");
		esp.setForNew();
		esp.pnlCalendar.setDefaultStartEndTimes();

		edd.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Fetches the descriptor under the ID the panel reports for the group; if this
					// throws, the previous currentSd is kept and the reload still runs.
					currentSd = Proxy.getScheduleInstance().getDescriptor(
							esp.getScheduleIDForGroup());
				} catch (Exception ex) {
					LOG.log(Level.SEVERE, null, ex);
				}
				new BackgroundLoader().execute();
			}
		});
		edd.setVisible(true);
		edd.cleanup();
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		newSchedButton = new JButton();
		label = new JLabel();
		combo = new JComboBox();
		modifySchedButton = new JButton();
		sp = new JScrollPane();

		newSchedButton.setText("New Schedule...");
		newSchedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newSchedButtonActionPerformed(evt);
			}
		});

		setLayout(new GridBagLayout());

		label.setText("How often would you like this replication to run?");
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		add(this.label, gridBagConstraints);

		// Placeholder entries, which are replaced when BackgroundLoader finishes.
		this.combo.setModel(new DefaultComboBoxModel(new String[] { "Item 1",
				"Item 2", "Item 3", "Item 4" }));
		gridBagConstraints = new GridBagConstraints();
		// Row 1 holds the combo on the left and the Modify button on the right; the label sits
		// above and the table's scroll pane fills the rest.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 10, 0, 0);
		add(this.combo, gridBagConstraints);

		modifySchedButton.setText("Modify...");
		modifySchedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modifySchedButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 5, 0, 10);
		add(this.modifySchedButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(this.sp, gridBagConstraints);

	}//GEN-END:initComponents

	private void newSchedButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newSchedButtonActionPerformed
		doNew();
	}//GEN-LAST:event_newSchedButtonActionPerformed

	private void modifySchedButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_modifySchedButtonActionPerformed
		doModify();
	}//GEN-LAST:event_modifySchedButtonActionPerformed

	private JButton newSchedButton;
	private JLabel label;
	private JComboBox combo;
	private JButton modifySchedButton;
	private JScrollPane sp;

}
