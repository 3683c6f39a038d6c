/*
 * Runs one background request that validates a data-domain descriptor and fetches its system
 * information, writing progress lines into a task-status dialog. The constructor installs the
 * close guard before it starts the task. While the worker runs, closing the window only appends a
 * refusal message. When the worker finishes, it reports success or failure, fills the progress
 * bar, and enables the buttons. It sets taskDone last, which unblocks closing. On success the
 * fetched DdrInfo is kept for getDdrInfo.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.datadomain.DdrDescriptor;
import com.fendalio.mc.datadomain.DdrGetInfoResult;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TaskStatusDialog;
import com.fendalio.mc.gui.swingworker.SwingWorker;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DataDomainGetInfoStatusDialog extends TaskStatusDialog {
	private static final String dlgTitle = "Get Data Domain System Information";
	/**
	 * Set only at the end of done(); the close handler reads it to decide between refusing and
	 * closing.
	 */
	private boolean taskDone = false;
	/**
	 * Remains null unless the request reports success.
	 */
	private DdrInfo ddrInfo = null;
	
	public DataDomainGetInfoStatusDialog(Window parent, DdrDescriptor ddrDesc) {
		super(parent, dlgTitle, true);

		myself = this;
		taskSuccess = false;
		
		// Listeners are attached before the task starts, so a close attempt is guarded for the
		// whole run.
		addListeners();
		executeTask(ddrDesc);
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
	
	private void executeTask(DdrDescriptor ddrDesc) {
		DdrRequestTask ddrRequestTask = new DdrRequestTask(this, ddrDesc);
		
		String msg = "Get Data Domain system information initiated...";
		appendResults(msg);
		ddrRequestTask.execute();
	}
	
	private class DdrRequestTask extends SwingWorker<DdrGetInfoResult, Void> {
		private MCDialog parentDlg = null;
		private DdrDescriptor ddrDesc = null;

		public DdrRequestTask(MCDialog parentDlg, DdrDescriptor ddrDesc) {
			this.parentDlg = parentDlg;
			this.ddrDesc = ddrDesc;
		}

		/**
		 * The default result wraps a status marked unsuccessful and a DdrInfo built from the
		 * descriptor. If the proxy call throws, done() therefore still gets a result and reports a
		 * failure.
		 */
		protected DdrGetInfoResult doInBackground() {
			AppStatus appStatus = new AppStatus();
			appStatus.setSuccessful(false);
			DdrInfo ddrInfo = new DdrInfo(ddrDesc);
			DdrGetInfoResult getinfoResult = new DdrGetInfoResult(appStatus, ddrInfo);
			try {
				getinfoResult = Proxy.getDataDomainInstance().validateDdrInfoAndGetDdrSystemInfo(ddrDesc, Globals.getLoginPrincipal());
			} catch (Exception e) {
				MCExceptionHandler.handleException(parentDlg, e);
			}
			
			return getinfoResult;
		}

		protected void done() {
			try {
				// get() returns the result of doInBackground; any exception from it or from
				// reading the status is handled below, and the task is still marked done.
				DdrGetInfoResult getinfoResult = get();
				AppStatus appStatus = getinfoResult.getAppStatus();
				Event event = appStatus.getEvent();
				// A failure prints the event detail when the status carries an event, and
				// otherwise prints the status's own text.
				if (!appStatus.isSuccessful()) {
					String msgFailed = "Failed to get Data Domain system information.";
					if (null != event) {
						appendResults(msgFailed);
						appendResults(getEventDetail(parentDlg, event));
					} else {
						String[] msg = new String[] { msgFailed, appStatus.toString() };
						appendResults(msg);
					}
				} else {
					taskSuccess = true;
					// Only the successful path stores the fetched info, so getDdrInfo stays null
					// after a failure.
					setDdrInfo(getinfoResult.getDdrInfo());
					if (null != event) {
						appendResults(getEventDetail(parentDlg, event));
					} else {
						String msg = "Successfully retrieved Data Domain system information.";
						appendResults(msg);
					}
				}
				
				progressBar.setValue(progressBar.getMaximum());
				progressBar.setIndeterminate(false);
				// The apply button is enabled only when an event came back, and that event is
				// stored as the dialog's task event.
				if (null != event) {
					taskEvent = event;
					btnApply.setEnabled(true);
				}
				btnCancel.setEnabled(true);
			} catch (Exception e) {
				MCExceptionHandler.handleException(parentDlg, e);
			}
			// Placed outside the try, so even a failed completion allows the dialog to close.
			setTaskDone(true);
		}
	}

	public boolean isTaskDone() {
		return taskDone;
	}

	public void setTaskDone(boolean taskDone) {
		this.taskDone = taskDone;
	}

	public DdrInfo getDdrInfo() {
		return ddrInfo;
	}

	public void setDdrInfo(DdrInfo ddrInfo) {
		this.ddrInfo = ddrInfo;
	}
}
