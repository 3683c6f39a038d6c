/*
 * Runs one add, edit or delete request for a data-domain system in the background and records its
 * outcome in a task-status dialog. The constructor installs the close guard, then starts the
 * worker that matches the dialog type. doInBackground sends the matching proxy request. done()
 * turns the returned status and its optional event into a failure, warning or plain success
 * message. On success it signals a dashboard change, then enables the buttons and sets taskDone,
 * which allows the window to close.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DdrDescriptor;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TaskStatusDialog;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.swingworker.SwingWorker;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DataDomainTaskStatusDialog extends TaskStatusDialog {
	/**
	 * False until the worker's done() completes; the close handler refuses to close while it is
	 * false.
	 */
	private boolean taskDone = false;
	
	public DataDomainTaskStatusDialog(Window parent, String dlgTitle, String oldIpv4Name, String oldIpv6Name, DdrDescriptor ddrDesc, DdrDialogType dlgType) {
		super(parent, dlgTitle, true);

		myself = this;
		taskSuccess = false;
		
		addListeners();
		executeTask(oldIpv4Name, oldIpv6Name, ddrDesc, dlgType);
	}
	
	private void addListeners() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (!taskDone) {
					String msg = "Cannot close this dialog while the task is on going...";
					appendResults(msg);
				} else {
					close();
				}
			}
		});
	}
	
	private void executeTask(String oldIpv4Name, String oldIpv6Name, DdrDescriptor ddrDesc, DdrDialogType dlgType) {
		DdrRequestTask ddrRequestTask = null;
		
		// Each of the three types builds its worker and logs an initiation line before execute()
		// is called.
		if (DdrDialogType.EDIT == dlgType) {
			ddrRequestTask = new DdrRequestTask(this, oldIpv4Name, oldIpv6Name, ddrDesc, dlgType);
			String msg = "Update of Data Domain system initiated...";
			appendResults(msg);
		} else if (DdrDialogType.ADD == dlgType) {
			ddrRequestTask = new DdrRequestTask(this, ddrDesc, dlgType);
			String msg = "Addition of Data Domain system initiated...";
			appendResults(msg);
		} else if (DdrDialogType.DELETE == dlgType) {
			ddrRequestTask = new DdrRequestTask(this, ddrDesc, dlgType);
			String msg = "Deletion of Data Domain system initiated...";
			appendResults(msg);
		}
		ddrRequestTask.execute();
	}
	
	private class DdrRequestTask extends SwingWorker<AppStatus, Void> {
		private MCDialog parentDlg = null;
		private String oldIpv4Name = null;
		private String oldIpv6Name = null;
		private DdrDescriptor ddrDesc = null;
		private DdrDialogType dlgType = null;

		/**
		 * Used for add and delete. The old hostnames are set to empty strings because only the
		 * edit path reads them.
		 */
		public DdrRequestTask(MCDialog parentDlg, DdrDescriptor ddrDesc, DdrDialogType dlgType) {
			this.parentDlg = parentDlg;
			this.oldIpv4Name = "";
			this.oldIpv6Name = "";
			this.ddrDesc = ddrDesc;
			this.dlgType = dlgType;
		}
		
		public DdrRequestTask(MCDialog parentDlg, String oldIpv4Name, String oldIpv6Name, DdrDescriptor ddrDesc, DdrDialogType dlgType) {
			this.parentDlg = parentDlg;
			this.oldIpv4Name = oldIpv4Name;
			this.oldIpv6Name = oldIpv6Name;
			this.ddrDesc = ddrDesc;
			this.dlgType = dlgType;
		}

		protected AppStatus doInBackground() {
			AppStatus appStatus = new AppStatus();
			appStatus.setSuccessful(false);
	
			try {
				// The status starts unsuccessful, so a type that matches no branch or a thrown
				// exception reaches done() as a failure.
				if (DdrDialogType.ADD == dlgType) {
					appStatus = Proxy.getDataDomainInstance().addDdr(ddrDesc, Globals.getLoginPrincipal());
				} else if (DdrDialogType.EDIT == dlgType) {
					// For an edit, the new hostnames are read from the descriptor and the old ones
					// are written back into it. updateDdr then receives the new names as separate
					// arguments next to a descriptor that still holds the old names. This changes
					// the caller's descriptor object.
					String newIpv4Name = ddrDesc.getIpv4Hostname();
					String newIpv6Name = ddrDesc.getIpv6Hostname();
					ddrDesc.setIpv4Hostname(oldIpv4Name);
					ddrDesc.setIpv6Hostname(oldIpv6Name);
					appStatus = Proxy.getDataDomainInstance().updateDdr(newIpv4Name, newIpv6Name, ddrDesc, Globals.getLoginPrincipal());
				} else if (DdrDialogType.DELETE == dlgType) {
					appStatus = Proxy.getDataDomainInstance().deleteDdr(ddrDesc, Globals.getLoginPrincipal());
				}
			} catch (Exception e) {
				MCExceptionHandler.handleException(parentDlg, e);
			}
			
			return appStatus;
		}

		protected void done() {
			try {
				AppStatus appStatus = get();
				Event event = appStatus.getEvent();
				
				if (!appStatus.isSuccessful()) {
					// The verb comes from DdrDialogType, for example "Failed to delete Data Domain
					// system.".
					String msgFailed = "Failed to " + dlgType.getDialogType() + " Data Domain system.";
					if (null != event) {
						appendResults(msgFailed);
						appendResults(getEventDetail(parentDlg, event));
					} else {
						String[] msg = new String[] { msgFailed, appStatus.toString() };
						appendResults(msg);
					}
				} else {
					// A successful status whose event is anything other than the add, update or
					// delete code is reported as a success with a warning, followed by the event's
					// detail.
					if (null != event
							&& (EventCodeConstants.PS_DDR_ADD != event.getEventCode()) && (EventCodeConstants.PS_DDR_UPDATE != event
									.getEventCode()) && (EventCodeConstants.PS_DDR_DELETE != event
									.getEventCode())) {
						String msgSucceed = null;
						if (DdrDialogType.EDIT == dlgType) {
							msgSucceed = "Successfully updated Data Domain system but with warning.";
						} else if (DdrDialogType.ADD == dlgType) {
							msgSucceed = "Successfully added Data Domain system but with warning.";
						} else if (DdrDialogType.DELETE == dlgType) {
							msgSucceed = "Successfully deleted Data Domain system with warning.";
						}
						appendResults(msgSucceed);
						appendResults(getEventDetail(parentDlg, event));
					} else {
						// Starts from the add wording and is overridden for an edit with no event
						// or an update event, then for a delete. For example, a delete that
						// returns a PS_DDR_DELETE event misses the first test and gets "Data
						// Domain system deleted.".
						String msg = "Data Domain system added.";
						if (((null == event) && (DdrDialogType.EDIT == dlgType)) || ((null != event) && (EventCodeConstants.PS_DDR_UPDATE == event.getEventCode()))) {
							msg = "Data Domain system modified.";
						} else if (DdrDialogType.DELETE == dlgType) {
							msg = "Data Domain system deleted.";
						}
						appendResults(msg);
					}
					taskSuccess = true;

					// The dashboard change event fires only on success, whether or not a warning
					// was shown.
					DashboardEventGenerator.getInstance().fireDataDomainSystemChanged ();
				}
				
				progressBar.setValue(progressBar.getMaximum());
				progressBar.setIndeterminate(false);
				// Apply is enabled only when an event was returned, and that event is kept as the
				// dialog's task event.
				if (null != event) {
					taskEvent = event;
					btnApply.setEnabled(true);
				}
				btnCancel.setEnabled(true);
			} catch (Exception e) {
				MCExceptionHandler.handleException(parentDlg, e);
			}
			// Outside the try, so the dialog becomes closable even if reporting the result throws.
			setTaskDone(true);
		}
	}

	public boolean isTaskDone() {
		return taskDone;
	}

	public void setTaskDone(boolean taskDone) {
		this.taskDone = taskDone;
	}
}
