/*
 * Modal dialog that sets the retention tags of every backup in a list, either to the single None
 * value or to a chosen set of Daily, Weekly, Monthly and Yearly tags. Two radio buttons pick the
 * mode, and the check boxes are enabled only for Tags. With exactly one backup, the controls start
 * from its current recurrence. OK requires at least one ticked box under Tags and warns when any
 * backup already carries several tags. On Yes, a SwingWorker calls updateRecurrence for each
 * backup under a ProgressMonitor, then closes the dialog, reports the count changed and refreshes
 * an UnscheduledBackupFrame parent.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.UnscheduledBackupFrame;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ProgressMonitor;

/**
 * Class that provides the ability to change the recurrence of a collection of
 * backups.
 * 
 */
public class ChangeRecurrenceDialog extends MCDialog {

	/**
	 * Kept as a field so that _init can set its horizontal gap after the panel is built.
	 */
	BorderLayout bl = new BorderLayout();
	private JPanel pnlBack = new JPanel(bl);

	private final AppSnapup node;
	private final ArrayList alSnapups;
	private final String clname = getClass().getName();
	private Logger logger = Logger.getLogger(clname);
	/**
	 * Owner for the error message and for the final summary, which stays visible after this dialog
	 * closes.
	 */
	private final JFrame parent;

	/**
	 * rdoNone and rdoTags become mutually exclusive through the ButtonGroup built at the end of
	 * _init; the four check boxes matter only while rdoTags is selected.
	 */
	private JRadioButton rdoNone = new JRadioButton(RetentionTypeEnum.NONE.getDisplayValue());
	private JRadioButton rdoTags = new JRadioButton("Tags");
	private JCheckBox cxDaily = new JCheckBox(RetentionTypeEnum.DAILY.getDisplayValue());
	private JCheckBox cxWeekly = new JCheckBox(RetentionTypeEnum.WEEKLY.getDisplayValue());
	private JCheckBox cxMonthly = new JCheckBox(RetentionTypeEnum.MONTHLY.getDisplayValue());
	private JCheckBox cxYearly = new JCheckBox(RetentionTypeEnum.YEARLY.getDisplayValue());

	/**
	 * Constructs a ChangeRecurrenceDialog object associated with a particular
	 * backup.
	 * 
	 * @param parent
	 *            the parent of this dialog
	 * @param snapups
	 *            the backups for which to manage the retention
	 */
	public ChangeRecurrenceDialog(JFrame parent, ArrayList snapups) {
		super(parent, "Change Retention Type", true, "Change_Backup_Retention_Type");
		this.alSnapups = snapups;
		this.parent = parent;

		if (snapups.size() == 1)
			node = (AppSnapup) snapups.get(0);
		else
			node = null;
		try {
			_init();
			pack();
			MCUtils.centerOverParent(this, parent);
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	private void _init() throws Exception {
		btnApply.setVisible(false);
		pnlBack.setBorder(MCResource.getPanelBorder());
		getContentPane().add(pnlBack);

		// Create the panel for the tags check boxes.
		GridLayout gl = new GridLayout(5, 0);
		JPanel pnlChecks = new JPanel(gl);
		pnlChecks.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 10));
		pnlChecks.add(cxDaily);
		pnlChecks.add(cxWeekly);
		pnlChecks.add(cxMonthly);
		pnlChecks.add(cxYearly);

		// Create the radio button panel for the tags choice.
		JPanel pnlRadio = new JPanel(new BorderLayout());
		// The Tags radio sits on top, with its check boxes beneath it, in the west region.
		pnlRadio.add(rdoTags, BorderLayout.NORTH);
		pnlRadio.add(pnlChecks, BorderLayout.SOUTH);

		// Create the radio button panel for the None choice.
		JPanel pnlNone = new JPanel(new BorderLayout());
		pnlNone.add(rdoNone, BorderLayout.NORTH);

		// Puts a 10 pixel gap between the Tags column and the None column.
		bl.setHgap(10);
		pnlBack.add(pnlRadio, BorderLayout.WEST);
		pnlBack.add(pnlNone, BorderLayout.CENTER);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// Each radio listener acts only when its own button ends up selected, enabling or
		// disabling the check boxes to match.
		rdoNone.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (rdoNone.isSelected()) setChecksEnabled(false);
				}
			});
		rdoTags.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (rdoTags.isSelected()) setChecksEnabled(true);
				}
			});
		// With one backup the controls mirror its current tags. For example, a backup tagged Daily
		// and Monthly starts with Tags selected and those two boxes ticked, while one tagged None
		// starts with None selected and all boxes disabled.
		if (alSnapups.size() == 1) {
			// Initialize the dialog for one snapup.
			AppSnapup backup = (AppSnapup) alSnapups.get(0);
			RetentionTags cur = backup.getScheduleRecurrence();
			rdoNone.setSelected(cur.isSet(RetentionTypeEnum.NONE));
			cxDaily.setSelected(cur.isSet(RetentionTypeEnum.DAILY));
			cxWeekly.setSelected(cur.isSet(RetentionTypeEnum.WEEKLY));
			cxMonthly.setSelected(cur.isSet(RetentionTypeEnum.MONTHLY));
			cxYearly.setSelected(cur.isSet(RetentionTypeEnum.YEARLY));
			// Both radios are set from the same test as complements, so exactly one is selected
			// even before the ButtonGroup exists.
			rdoTags.setSelected(!cur.isSet(RetentionTypeEnum.NONE));
			setChecksEnabled(!rdoNone.isSelected());
		} else {
			// Set up the dialog for a multi select.
			rdoTags.setSelected(true);
			setChecksEnabled(true);
		}
		// Grouping after the initial setSelected calls only governs later clicks; the starting
		// values are already consistent.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(rdoNone);
		btnGroup.add(rdoTags);
		addOkActionListener(okAction);
		pack();
	}

	/**
	 * Enable or disable the check boxes.
	 * @param b  true for enabled, false for disabled.
	 */
	private void setChecksEnabled(boolean b) {
		cxDaily.setEnabled(b);
		cxWeekly.setEnabled(b);
		cxMonthly.setEnabled(b);
		cxYearly.setEnabled(b);
	}

	ActionListener okAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doOK();
		}
	};

	private final String note = "backup";
	private final String msg = "Changing backup retention.";

	private void doOK() {
		try {
			// Rejects Tags with no box ticked; None needs no boxes.
			if (rdoTags.isSelected() 
					&& !cxDaily.isSelected()
					&& !cxWeekly.isSelected() 
					&& !cxMonthly.isSelected()
					&& !cxYearly.isSelected()) 
			{
				MCOptionPane.showMessageDialog(parent, "You must check at least one tag.", MCGlobals.TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Singular or plural noun used in the confirm prompts.
			String str = (alSnapups.size() == 1) ? "backup" : "backups";
			String sAreYouSure = "Are you sure you want to change the retention of the " + str + "?";

			// iterate through backups and see if any have multple retentions
			int iBackupsWithMoreThanOneRT = 0;
			// For example, two backups that each have more than one tag produce "More than one
			// backup has multiple retentions." above the question.
			for (int i = 0; i < alSnapups.size(); i++) {
				AppSnapup backup = (AppSnapup) alSnapups.get(i);

				if (backup.getScheduleRecurrence().numRetentionTagsSet() > 1) {
					iBackupsWithMoreThanOneRT++;
				}
			}
			int response;
			if (iBackupsWithMoreThanOneRT > 0) {
				// warn about linked retentions
				String sTags = (iBackupsWithMoreThanOneRT > 1) ? "More than one backup has multiple retentions."
						: "Backup has more than one retention.";

				String[] msgs = new String[] { sTags, sAreYouSure };
				response = MCOptionPane.showConfirmDialog(this, msgs, "Change Retention Type?",
						JOptionPane.YES_NO_OPTION);
			} else {
				response = MCOptionPane.showConfirmDialog(this, "Are you sure you want to change the retention of the "
						+ str + "?", "Change Retention Type?", JOptionPane.YES_NO_OPTION);

			}

			// Only Yes starts the worker; No or closing the prompt leaves the dialog open with
			// nothing changed.
			switch (response) {
			case JOptionPane.YES_OPTION:
				ProgressMonitor pm = new ProgressMonitor(this, msg, note, 0, alSnapups.size());
				pm.setMillisToDecideToPopup(500);
				ChangeRecurrenceThread t = new ChangeRecurrenceThread(this, pm, alSnapups);
				t.execute();
				break;
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Updates the backup retention.
	 * 
	 * @param node
	 *            the backup of interest
	 * @return <code>true</code> if successfully changed, <code>false</code> if
	 *         not
	 */
	private boolean updateRecurrence(AppSnapup node) {
		boolean changed = false;
		// Values are collected in the fixed order Daily, Weekly, Monthly, Yearly. None is added
		// only when its radio is selected, and then no tag value is added, because every tag test
		// also requires rdoTags.
		Vector<String> vRetention = new Vector<String>();
		// Put together the retention.
		if (rdoTags.isSelected() && cxDaily.isSelected()) vRetention.add(RetentionTypeEnum.DAILY.getAvValue());
		if (rdoTags.isSelected() && cxWeekly.isSelected()) vRetention.add(RetentionTypeEnum.WEEKLY.getAvValue());
		if (rdoTags.isSelected() && cxMonthly.isSelected()) vRetention.add(RetentionTypeEnum.MONTHLY.getAvValue());
		if (rdoTags.isSelected() && cxYearly.isSelected()) vRetention.add(RetentionTypeEnum.YEARLY.getAvValue());
		if (rdoNone.isSelected()) vRetention.add(RetentionTypeEnum.NONE.getAvValue());
		StringBuffer buf = new StringBuffer();
		// Joins the values with commas and no trailing separator; with Daily and Yearly ticked,
		// the result is the Daily value, a comma, then the Yearly value.
		Iterator it = vRetention.iterator();
		while (it.hasNext()) {
			buf.append(it.next());
			if (it.hasNext()) buf.append(",");
		}
		logger.fine("Setting new retention. node: " + node.getPath() + ", new retention: " + buf.toString());
		try {
			AppStatus status = Proxy.getBackupRestoreManagerInstance().updateBackupRetention(node, buf.toString(),
					Globals.getLoginPrincipal());
			changed = status.isSuccessful();
			Event ev = status.getEvent();
			// A successful update shows nothing, even when an event comes back.
			if (!changed)
				// The update failed, so retrieve and display the 
				// error message.
				if (null != ev) {
					EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
					dlg.show();
				}
		} catch (Exception e) {
			// A thrown exception counts as not changed, and the worker moves on to the next
			// backup.
			MCException.logException(e);
			changed = false;
		}
		return changed;
	}

	public void updateForPrivileges() {}

	/**
	 * Helper class which updates recurrence processes in the background.
	 * 
	 */
	private class ChangeRecurrenceThread extends SwingWorker {

		private final Component parent;
		private final ProgressMonitor pm;
		private final ArrayList alSnapups;
		private StringBuffer buf;

		public ChangeRecurrenceThread(Component parent, ProgressMonitor pm, ArrayList alSnapups) {
			this.parent = parent;
			this.pm = pm;
			this.alSnapups = alSnapups;
		}

		/**
		 * One progress step per backup, stopping before the next backup once the monitor is
		 * cancelled; backups already updated keep their new tags.
		 */
		public Void doInBackground() {
			Iterator it = alSnapups.iterator();
			int cnt = 0;
			int cntChanged = 0;
			while (it.hasNext() && !pm.isCanceled()) {
				AppSnapup node = (AppSnapup) it.next();
				boolean b = updateRecurrence(node);
				pm.setProgress(++cnt);
				pm.setNote(Integer.toString(cnt));
				if (b) cntChanged++;
			}
			// Example: 4 backups all updated gives "Changed retention for 4 of 4 backups."; a
			// cancel adds "Operation canceled." as its own first line.
			buf = new StringBuffer();
			if (pm.isCanceled()) buf.append("Operation canceled.\n");
			String str = (alSnapups.size() == 1) ? " backup." : " backups.";
			buf.append("Changed retention for " + cntChanged + " of " + alSnapups.size() + str);
			return null;
		}

		/**
		 * Closes this dialog first, then shows the summary over the parent frame and refreshes
		 * that frame if it is an UnscheduledBackupFrame.
		 */
		protected void done() {
			close();
			JustifyString jf = JustifyString.getInstance();
			MCOptionPane.showMessageDialog(ChangeRecurrenceDialog.this.parent, jf.left(buf.toString()), MCGlobals.TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			// Picks up the new recurrence value;
			if (ChangeRecurrenceDialog.this.parent instanceof UnscheduledBackupFrame)
				((UnscheduledBackupFrame) ChangeRecurrenceDialog.this.parent).doUpdateArchives();
		}
	}
}
