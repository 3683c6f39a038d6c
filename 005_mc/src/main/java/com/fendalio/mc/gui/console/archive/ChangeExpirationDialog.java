/*
 * Modal dialog that applies one new expiration date to every backup in a list. The retention panel
 * is prefilled only when exactly one backup is given. On OK the period is validated, confirmed if
 * needed and checked against the server maximum. A SwingWorker then calls updateExpirationDate for
 * each backup while a ProgressMonitor counts. When the worker finishes it closes the dialog,
 * reports how many backups changed, and asks an UnscheduledBackupFrame parent to refresh its
 * archives.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.MessageConstants;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.BasicRetentionBean;
import com.fendalio.mc.gui.console.BasicRetentionPanel;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;

/**
 * Class that provides the ability to change the expiration date of a collection
 * of backups.
 * 
 */
public class ChangeExpirationDialog extends MCDialog {

	private JPanel pnlBack = new JPanel(new BorderLayout());
	private BasicRetentionPanel pnlBasicRetention = new BasicRetentionPanel(false);

	/**
	 * The single selected backup, or null when the list holds zero or several backups.
	 */
	private final AppSnapup node;
	private final ArrayList alSnapups;

	private BasicRetentionBean bean = BasicRetentionBean.getInstance();

	private final String clname = getClass().getName();
	private Logger logger = Logger.getLogger(clname);

	/**
	 * Kept so that the summary in done() can be shown over the frame after this dialog has closed.
	 */
	private final JFrame parent;

	/**
	 * Constructs a ChangeExpirationDialog object associated with a particular backup.
	 * 
	 * @param parent
	 *            the parent of this dialog
	 * @param snapups
	 *            the backups for which to manage the expiration date
	 */
	public ChangeExpirationDialog(JFrame parent, ArrayList snapups) {
		super(parent, "Change Expiration Date", true, "Change_Expiration_Date");
		this.alSnapups = snapups;
		this.parent = parent;
		if (snapups.size() == 1) {
			node = (AppSnapup) snapups.get(0);
		} else
			node = null;

		try {
			jbInit();
			// Prefill happens only for one backup; with several, the panel keeps its own defaults.
			if (snapups.size() == 1) initialize(node);
			pack();
			MCUtils.centerOverParent(this, parent);
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	private void jbInit() throws Exception {
		btnApply.setVisible(false);
		pnlBasicRetention.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnlBack.setBorder(MCResource.getPanelBorder());
		getContentPane().add(pnlBack);
		pnlBack.add(pnlBasicRetention);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		addOkActionListener(okAction);
		pack();
	}

	ActionListener okAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doOK();
		}
	};

	private void initialize(AppSnapup node) {
		pnlBasicRetention.setWidgetValues(node);
		pnlBasicRetention.setWidgetsEnabled(true);
	}

	private final String note = "backup";
	private final String msg = "Changing backup expiration(s).";

	private void doOK() {
		try {
			// An invalid period re-enables the widgets and leaves the dialog open for correction.
			if (!pnlBasicRetention.validRetentionPeriod()) {
				pnlBasicRetention.setWidgetsEnabled(true);
				return;
			}
			// The prompt is skipped when the panel has already shown its retention message. Only
			// an explicit No stops here; any other response, including closing the prompt, carries
			// on.
			if (!pnlBasicRetention.isRetentionMessageShown()) {
				int response = MCOptionPane.showConfirmDialog(this, "Are you sure you want these settings?",
						"Change Expiration?", JOptionPane.YES_NO_OPTION);

				switch (response) {
				case JOptionPane.NO_OPTION:
					return;
				}
			}

			// Validate the retention period.
			RetentionPolicyDescriptor rd = bean.getExpirationRetentionPolicy();
			// Server check of the chosen policy against the maximum retention; when it is
			// exceeded, no backup is touched.
			boolean b = Proxy.getClientInstance().expirationExceedsMaxRetention(rd);
			if (b) {
				MCOptionPane.showMessageDialog(this, MessageConstants.getExceedsMaximum(), "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Progress runs from 0 to the number of backups, one step per backup, and the monitor
			// waits 500 ms before deciding whether to pop up at all.
			ProgressMonitor pm = new ProgressMonitor(this, msg, note, 0, alSnapups.size());

			pm.setMillisToDecideToPopup(500);
			// The server calls run in the worker, not directly in this action handler.
			ChangeExpirationThread t = new ChangeExpirationThread(this, pm, alSnapups);
			t.execute();
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	private boolean updateExpirationDate(AppSnapup node) {
		boolean changed = false;
		// Copies the chosen date into the bean on every call and reads the expiration back, so
		// every backup receives the same date.
		bean.setDate(pnlBasicRetention.cmbDate.getDate());
		Date expires = bean.getExpiration();
		logger.fine("Setting new expiration date. node:" + node.getPath() + " creation date:" + node.getCreationDateTime()
				+ " expires:" + expires);
		try {
			AppStatus status = Proxy.getBackupRestoreManagerInstance().updateBackupExpirationDate(node, expires,
					Globals.getLoginPrincipal());
			changed = status.isSuccessful();
			Event ev = status.getEvent();
			// Any returned event is shown, whether or not the update succeeded.
			if (null != ev) {
				EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
				dlg.show();
			}

		} catch (Exception e) {
			MCException.logException(e);
			changed = false;
		}
		return changed;
	}

	public void updateForPrivileges() {}

	/**
	 * Worker that updates the backups one at a time and builds the summary text shown when it
	 * finishes.
	 */
	private class ChangeExpirationThread extends SwingWorker {

		private final Component parent;
		private final ProgressMonitor pm;
		private final ArrayList alSnapups;
		private StringBuffer buf;

		public ChangeExpirationThread(Component parent, ProgressMonitor pm, ArrayList alSnapups) {
			this.parent = parent;
			this.pm = pm;
			this.alSnapups = alSnapups;
		}

		protected Void doInBackground() throws Exception {
			Iterator it = alSnapups.iterator();
			int cnt = 0;
			int cntChanged = 0;
			// Cancelling the monitor stops before the next backup; backups already processed keep
			// their new date.
			while (it.hasNext() && !pm.isCanceled()) {
				AppSnapup node = (AppSnapup) it.next();
				boolean b = updateExpirationDate(node);
				pm.setProgress(++cnt);
				pm.setNote(Integer.toString(cnt));
				if (b) cntChanged++;
			}
			// Example: with 3 backups, a cancel after the second and only the first succeeding,
			// the text is "Operation canceled." and then "Changed expiration for 1 of 3 backups."
			buf = new StringBuffer();
			if (pm.isCanceled()) buf.append("Operation canceled.\n");

			String str = (alSnapups.size() == 1) ? " backup." : " backups.";
			buf.append("Changed expiration for " + cntChanged + " of " + alSnapups.size() + str);

			return null;
		}

		/**
		 * Runs after doInBackground; it closes this dialog, shows the summary over the parent
		 * frame, then refreshes that frame if it is an UnscheduledBackupFrame.
		 */
		protected void done() {
			close();
			JustifyString jf = JustifyString.getInstance();
			MCOptionPane.showMessageDialog(ChangeExpirationDialog.this.parent, jf.left(buf.toString()), MCGlobals.TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			if (ChangeExpirationDialog.this.parent instanceof UnscheduledBackupFrame)
				((UnscheduledBackupFrame) ChangeExpirationDialog.this.parent).doUpdateArchives();
		}
	}

}
