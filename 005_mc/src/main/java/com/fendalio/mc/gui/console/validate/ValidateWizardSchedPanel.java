/*
 * Lets the user choose, create or edit the schedule for a validation group as one step of a
 * wizard. load keeps the group and starts a BackgroundLoader, which fetches the group's schedule
 * and its domain's branch schedules off the event thread; done then refills the combo, selects the
 * matching entry and appends the "New Schedule..." entry. Choosing an entry sets currentSd and
 * redraws the property table, while choosing the last entry restores the previous choice and opens
 * the new-schedule dialog. update copies currentSd back into the group. load must run first, since
 * doNew and the loader read group.
 */
package com.fendalio.mc.gui.console.validate;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ScheduleTypesEnum;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.policy.EditScheduleDialog;
import com.fendalio.mc.gui.console.policy.EditSchedulePanel;
import com.fendalio.mc.gui.console.policy.ManageAllSchedulesDialog;
import com.fendalio.mc.gui.console.policy.SchedulePropertyTable;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ValidateWizardSchedPanel extends javax.swing.JPanel 
        implements ItemListener, ValidateWizardStep
{
	static final Logger LOG = Logger.getLogger(ValidateWizardSchedPanel.class.getName());
	private ValidateGroup group;
	
	/**
	 * Schedule that update writes back; set by load, by each combo selection and by the dialogs'
	 * OK handlers, and may be null until one of these runs.
	 */
	private ScheduleDescriptor currentSd;
	/**
	 * Fixed entry for the last combo row; itemStateChanged finds it by reference, so no loaded
	 * descriptor can match it even with the same ID.
	 */
	private ScheduleDescriptor newSd = new ScheduleDescriptor("0", "New Schedule...");
		
	private SchedulePropertyTable table;
	
	/** Creates new form ValidateWizardSchedPanel */
	public ValidateWizardSchedPanel() {
		initComponents();
		
		table = new SchedulePropertyTable();
		sp.setViewportView(table);
		
		combo.addItemListener(this);
	}

	private ScheduleDescriptor getSelected() {
		return currentSd;
	}
	
	public void load(ValidateGroup group) {
		this.group = group;
		// May be null; the loader then looks up the schedule by the group's stored schedule ID
		// instead.
		currentSd = group.getSchedule();

		new BackgroundLoader().execute();
	}
	
	public void update(ValidateGroup group) {
		group.setSchedule(getSelected());
	}
	
	/**
	 * Either re-draws the properties table with the newly selected schedule, 
	 * or pops up a dialog for a new schedule
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			ComboItem ci = (ComboItem) combo.getSelectedItem();
			
			if (ci == null) {
				return;
			}
			
			// Re-selecting the previous entry fires a second SELECTED event that takes the else
			// branch, so the table and currentSd stay on the old schedule. If currentSd is not in
			// the combo, setItem picks index 0. doNew is deferred so the dialog opens only after
			// this combo event has finished.
			if (ci.sd == newSd) {
				setItem(findItem(currentSd));
				
				SwingUtilities.invokeLater(new Runnable() 
				{
					public void run() {
						doNew();
					}
				});
				
			} else {
				currentSd = ci.sd;
				table.replaceData(ci.sd.ID());
				
				// if can't modify, disable button
				if (AppUtils.memberOfDomain(MCGlobals.getDomainName(), 
						currentSd.getDomain())) 
				{
					modifySchedButton.setEnabled(true);
				} else {
					modifySchedButton.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Matches by reference, not by ID, so it only finds descriptors that belong to the current
	 * combo entries; returns null otherwise.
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
	 * A null item or descriptor falls back to the first entry.
	 */
	private void setItem(ComboItem ci) {
		if (ci == null || ci.sd == null) {
			combo.setSelectedIndex(0);
		} else {
			combo.setSelectedItem(ci);
		}
	}
	
	/**
	 * doInBackground runs off the event thread and done runs on it, so every change to the combo
	 * happens in done. If a fetch throws, the error is logged and done uses whatever was loaded:
	 * possibly just the "New Schedule..." entry.
	 */
	private class BackgroundLoader extends SwingWorker {
		List<ScheduleDescriptor> list = new Vector<ScheduleDescriptor>();
		ScheduleDescriptor tempSd;
		
		protected Object doInBackground() throws Exception {
			long baseTime = System.currentTimeMillis();
			try {
				// Uses currentSd's ID once a schedule is chosen, so reloading after a dialog keeps
				// that choice rather than the group's saved one.
				tempSd = 
					Proxy.getScheduleInstance().getDescriptor(
							currentSd == null ? 
									group.getGroup().getScheduleId() : 
										currentSd.getId());

				// get schedule list
				list.addAll(Proxy.getBackupRestoreManagerInstance()
						.getBranchScheduleList(group.getGroup().getDomain()));
			} 
			catch (Exception ex) {
				LOG.log(Level.SEVERE, ex.getMessage(), ex);
			} finally {
				LOG.log(Level.FINEST, "Finished loading schedules ({0} ms)", 
						(System.currentTimeMillis() - baseTime));
			}
			
			return null;
		}
		
		protected void done() {
			// Because the model is a DefaultComboBoxModel, adding the first item to the emptied
			// model selects it and fires itemStateChanged, so the first schedule is shown until a
			// match is found.
			combo.removeAllItems();

			ComboItem ci;
			
			for (ScheduleDescriptor sd : list) {
				ci = new ComboItem(sd);
				combo.addItem(ci);
				
				// Compares IDs rather than references because the list holds fresh descriptors;
				// with tempSd ID "7" and list IDs "3","7", the second entry ends up selected.
				if(tempSd != null && sd.getID().equals(tempSd.getID())) {
					setItem(ci);
				}
			}

			// add the "New Schedule..." entry
			combo.addItem(new ComboItem(newSd));
		}
	}
	
	/**
	 * Opens the edit dialog for the current schedule; does nothing when none is chosen.
	 * Override-type schedules get the panel's override mode. On OK the list is reloaded and the
	 * same schedule reselected by ID, so edited values reach the table.
	 */
	private void doModify() {
		final ScheduleDescriptor sdd = getSelected();

		if (null == sdd) return;
		Window parent = SwingUtilities.getWindowAncestor(this);

		final EditScheduleDialog edd = new EditScheduleDialog(parent,
				new ManageAllSchedulesDialog(parent), sdd);
		final EditSchedulePanel espp = edd.getEditSchedulePanel();
		
		edd.setTitle("Edit Schedule");
		espp.setForEdit();
		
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
		// Runs once setVisible returns.
		edd.cleanup();
	}
	
	/**
	 * Wraps a descriptor so the combo shows its name while keeping the descriptor for reference
	 * checks.
	 */
	private class ComboItem {
		ScheduleDescriptor sd;
		
		public ComboItem(ScheduleDescriptor sd) {
			this.sd = sd;
		}
		
		public String toString() {
			return sd.getName();
		}
	}
	
	/**
	 * Builds default values for a new schedule: daily with interval 1, the first entry of dow and
	 * hod set, minute 0, local time zone, starting today at 22:00. Needs group to be set by load
	 * for the domain.
	 */
	private void doNew() {
		final ScheduleDescriptor sdd = new ScheduleDescriptor();

		sdd.recurrenceRange = ScheduleRecurrenceEnum.DAILY;
		sdd.fixedInterval = true;
		sdd.recurrenceInterval = 1;

		sdd.dow[0] = true;
		sdd.hod[0] = true;
		sdd.moh[0] = 0;

		sdd.tz = java.util.TimeZone.getDefault();
		
		Calendar cS = Calendar.getInstance();
		cS.set(Calendar.HOUR_OF_DAY, 22);
		cS.set(Calendar.MINUTE, 0);

		sdd.startTime = cS.getTimeInMillis();
		sdd.domain = group.getGroup().getDomain();

		Window parentFrame = SwingUtilities.getWindowAncestor(this);
		final EditScheduleDialog  edd = new EditScheduleDialog(parentFrame, new ManageAllSchedulesDialog(
				parentFrame), sdd, "New_Schedule");
		final EditSchedulePanel esp = edd.getEditSchedulePanel();
		edd.setTitle("New Schedule");
		esp.setForNew();

		esp.pnlCalendar.setDefaultStartEndTimes();

		edd.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The new schedule's ID is taken from the dialog's panel; if the lookup fails
					// currentSd keeps its old value and the reload reselects it.
					currentSd = Proxy.getScheduleInstance().getDescriptor(esp.getScheduleIDForGroup());
				} catch (Exception ex) {
					LOG.log(Level.SEVERE, null, ex);
				}
				
				new BackgroundLoader().execute();
			}
		});

		edd.setVisible(true);
		edd.cleanup();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        newSchedButton = new javax.swing.JButton();
        label = new javax.swing.JLabel();
        combo = new javax.swing.JComboBox();
        modifySchedButton = new javax.swing.JButton();
        sp = new javax.swing.JScrollPane();

        newSchedButton.setText("New Schedule...");
        newSchedButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newSchedButtonActionPerformed(evt);
            }
        });

        // Grid layout: the label spans the first row, combo and Modify share the second, and the
        // scroll pane fills the space left below.
        setLayout(new java.awt.GridBagLayout());

        label.setText("How often would you like this VM Backup Validation to run?");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(label, gridBagConstraints);

        // Placeholder items; done removes them when the first load finishes.
        combo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        add(combo, gridBagConstraints);

        modifySchedButton.setText("Modify...");
        modifySchedButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifySchedButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 10);
        add(modifySchedButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(sp, gridBagConstraints);

    }//GEN-END:initComponents

	private void newSchedButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newSchedButtonActionPerformed
		doNew();
	}//GEN-LAST:event_newSchedButtonActionPerformed

	private void modifySchedButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modifySchedButtonActionPerformed
		doModify();
	}//GEN-LAST:event_modifySchedButtonActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox combo;
    private javax.swing.JLabel label;
    private javax.swing.JButton modifySchedButton;
    private javax.swing.JButton newSchedButton;
    private javax.swing.JScrollPane sp;
    // End of variables declaration//GEN-END:variables
	
}
