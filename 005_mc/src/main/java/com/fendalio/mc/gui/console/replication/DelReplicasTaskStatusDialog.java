/*
 * Runs the deletion of remote backups on a list of destination servers in the background and shows
 * its progress in a task-status dialog. The constructor installs a close guard and then starts a
 * DdrRequestTask worker. The worker calls deleteReplicasFromDestination once per server, writes a
 * line per result, and builds one summary event whose code depends on how many servers succeeded.
 * When the worker finishes, done() prints the outcome, fills the progress bar, enables the buttons
 * and sets taskDone. Only after that will the window close.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TaskStatusDialog;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.repl.ReplDestServerDescriptor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

public class DelReplicasTaskStatusDialog extends TaskStatusDialog {
	private static final long serialVersionUID = -8428055075925260619L;
	/**
	 * Stays false until the worker's done() finishes; while it is false, windowClosing prints a
	 * notice instead of closing.
	 */
	private boolean taskDone = false;
	
	public DelReplicasTaskStatusDialog(Window parent, String dlgTitle, List<ReplDestServerDescriptor> dests){
		super(parent, dlgTitle, true);
		myself = this;
		this.taskSuccess = false;
		
		// The close guard is installed before the worker starts, so a close attempt during the run
		// is already caught.
		addListeners();
		// The worker starts before the constructor returns, so results may arrive while the caller
		// is still showing the dialog.
		executeTask(dests);
	}

	private void addListeners(){

		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {	
				if(!taskDone){
					String msg = "Cannot close this dialog while the task is on going...";
					appendResults(msg);
				}else{
					close();
				}
			}
		});
	}
	
	private void executeTask(List<ReplDestServerDescriptor> dests){
		
		DdrRequestTask ddrRequestTask = new DdrRequestTask(this, dests);
		appendResults("Deletion of remote backups initiate...");
		ddrRequestTask.execute();
	}
	
	public boolean isTaskDone() {
		return taskDone;
	}

	public void setTaskDone(boolean taskDone) {
		this.taskDone = taskDone;
	}

	private class DdrRequestTask extends SwingWorker<AppStatus, Void> {
		private MCDialog parentDlg;
		private List<ReplDestServerDescriptor> dests;

		public DdrRequestTask(MCDialog parentDlg, List<ReplDestServerDescriptor> dests) {
			this.parentDlg = parentDlg;
			this.dests = dests;
		}

		protected AppStatus doInBackground() {
			AppStatus appStatus = new AppStatus();
			EventSource evSrc = new EventSource();
			XMLEventData evData = new XMLEventData();
			Event event = null;
			try {
				// Counts servers whose deletion succeeded, and collects succeeded and failed hosts
				// as comma-separated lists.
				int succeeded = 0;
				StringBuilder succeededServers = new StringBuilder();
				StringBuilder failedServers = new StringBuilder();
				for (ReplDestServerDescriptor rdsd : this.dests) {
					appendResults("Deleting remote backups on ["+rdsd.getHost()+"]...");
					AppStatus status = Proxy.getEbmsInstance().deleteReplicasFromDestination(rdsd);
					if(status.isSuccessful()){
						succeeded++;
						// A comma goes in only before the second and later hosts, so hosts a and b
						// give "a,b" with no trailing comma.
						if(0 < succeededServers.length()) succeededServers.append(",");
						succeededServers.append(rdsd.getHost());
						appendResults("Successfully deleted remote backups on ["+rdsd.getHost()+"].");
					}else{
						if(0 < failedServers.length()) failedServers.append(",");
						failedServers.append(rdsd.getHost());
						appendResults("Deletion of remote backups on ["+rdsd.getHost()+"] returned:");
						event = status.getEvent();
						if(null != event) 
							appendResults(getEventDetail(parentDlg, event));
						else 
							appendResults(status.toString());
					}
				}
				
				appendResults("Deletion of remote backups complete.");
				int eventCode = EventCodeConstants.APP_REMOVED_REPLICA;
				// With no successes the whole run is reported as failed; an empty dests list also
				// lands here, because 0 == succeeded.
				if(0 == succeeded){
					evData.setAttribute("failed external servers", failedServers.toString());
					eventCode = EventCodeConstants.APP_FAILED_REMOVE_REPLICA;
					appStatus.setSuccessful(false);
				}else if(this.dests.size() == succeeded){
					evData.setAttribute("succeeded external servers", succeededServers.toString());
					eventCode = EventCodeConstants.APP_REMOVED_REPLICA;
					appStatus.setSuccessful(true);
				}else{
					evData.setAttribute("succeeded external servers", succeededServers.toString());
					evData.setAttribute("failed external servers", failedServers.toString());
					eventCode = EventCodeConstants.APP_REMOVED_REPLICA_PARTIALLY;
					appStatus.setSuccessful(false);
				}
				event = new Event(this, eventCode, evSrc, evData);
				appStatus.setEvent(event);
			} catch (Exception e) {
				MCExceptionHandler.handleException(parentDlg, e);
			}

			return appStatus;
		}

		protected void done() {
			try {
				// get() returns the AppStatus built by doInBackground.
				AppStatus appStatus = get();
				Event event = appStatus.getEvent();

				if (!appStatus.isSuccessful()) {// failed to delete
					String msgFailed = "Failed to delete remote backups.";
					if (null != event) {
						appendResults(msgFailed);
						appendResults(getEventDetail(parentDlg, event));
					} else {
						String[] msg = new String[2];
						msg[0] = msgFailed;
						msg[1] = appStatus.toString();
						appendResults(msg);
					}
				} else {// successful
					String msgSucceed = "Successfully deleted remote backups.";
					appendResults(msgSucceed);
					if (null != event) {
						appendResults(getEventDetail(parentDlg, event));
					}
					// taskSuccess is set only on this branch and otherwise stays false from the
					// constructor.
					taskSuccess = true;
				}

				progressBar.setValue(progressBar.getMaximum());
				progressBar.setIndeterminate(false);

				// enable buttons
				if (null != event) {
					taskEvent = event;
					btnApply.setEnabled(true);
				}
				btnCancel.setEnabled(true);

			} catch (Exception e) {
				MCExceptionHandler.handleException(parentDlg, e);
			}

			// This is outside the try, so the dialog can be closed even if the reporting above
			// throws.
			setTaskDone(true);
		}
	}
}
