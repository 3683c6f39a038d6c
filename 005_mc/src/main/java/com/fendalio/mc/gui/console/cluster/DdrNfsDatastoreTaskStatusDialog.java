/*
 * A status dialog that starts removing one datastore in a background worker as soon as it is
 * constructed, and appends a line for each step. The worker checks the name and, when both host
 * fields are known, refuses if VMs are on the datastore and unmounts it if it is mounted. It then
 * deletes the NFS export when present and finally deletes the VMDS directory. Each failing step
 * returns its status at once. done reports the outcome, removes the row from the shared table
 * model on success, finishes the progress bar, enables the buttons and sets taskDone, which the
 * close handler and the owning panel both check.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DdrDescriptor;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TaskStatusDialog;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Task status dialog for unmounting/removing a Data Domain NFS datastore.
 */

public class DdrNfsDatastoreTaskStatusDialog extends TaskStatusDialog {
    /**
     * Becomes true only at the end of the worker's done; it gates closing the window and the
     * panel's re-enable.
     */
    private boolean taskDone = false;
    
    public DdrNfsDatastoreTaskStatusDialog(Window parent, String dlgTitle, DdrNfsDatastoreInfo info,
            DdrNfsDatastoreTableModel model) {
        super(parent, dlgTitle, true);
        myself = this;
        taskSuccess = false;
        // The close listener is attached before the task starts, so a close attempt while the task
        // runs is already intercepted.
        addListeners();
        executeTask(info, model);
    }

    private void addListeners() {
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // While the task runs, a close attempt only appends a note instead of calling
                // close.
                if (!taskDone) {
                    String msg = "Cannot close this dialog while the task is on going...";
                    appendResults(msg);
                } else {
                    close();
                }
            }

        });
    }

    private void executeTask(DdrNfsDatastoreInfo info, DdrNfsDatastoreTableModel model) {

        // create tasks
        DdrRequestTask ddrRequestTask = new DdrRequestTask(this, info, model);

        // start task execution
        String msg = "Unmounting/Deletion of datastore initiated...";
        appendResults(msg);

        ddrRequestTask.execute();
    }

    public boolean isTaskDone() {
        return taskDone;
    }

    public void setTaskDone(boolean taskDone) {
        this.taskDone = taskDone;
    }

    // ============================
    private class DdrRequestTask extends SwingWorker<AppStatus, Void> {
        private MCDialog parentDlg;
        private DdrNfsDatastoreInfo info;
        private DdrNfsDatastoreTableModel model;

        public DdrRequestTask(MCDialog parentDlg, DdrNfsDatastoreInfo info, DdrNfsDatastoreTableModel model) {
            this.parentDlg = parentDlg;
            this.info = info;
            this.model = model;
        }

        @Override
        protected AppStatus doInBackground() {
            // Starting as successful lets runs that skip optional steps still reach the final
            // success event.
            AppStatus appStatus = new AppStatus();
            appStatus.setSuccessful(true); // Initialize to successful
            EventSource evSrc = new EventSource();
            XMLEventData evData = new XMLEventData(new XMLEventData.Entry[] {});
            Event event = null;
            
            // retrieve the value from Data Domain info object
            String dsName = info.getDatastore();
            try {
                // 1. Unmount the NFS
                // check if datastore is being used && NFS exist && unmount
                if (null == dsName || 0 >= dsName.length()) {
                    evData.setAttribute("reason", "Datastore name is empty.");
                    event = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
                    appStatus.setEvent(event);
                    appStatus.setSuccessful(false);
                    return appStatus;
                }
                String vcDomain = info.getVcenter();
                // An empty data-center name is passed to every vmware proxy call.
                String dcName = "";
                String esxHostName = info.getEsx();
                
                // Unmount the datastore and check if there is a VM on this datastore
                if (null != vcDomain && 0 < vcDomain.length()
                        && null != esxHostName && 0 < esxHostName.length()) {
                    appendResults("Checking if the datastore is in use...");
                    String vm = Proxy.getVmwareInstance().getVmsOnDatastore(vcDomain, dcName, esxHostName, dsName);
                    if (null != vm && 0 < vm.length()) {
                        String reason = "Datastore named" + dsName + " has a virtual machine on it. Please delete the virtual " +
                            "machine or vMotion it.";
                        // Handle multiple VMs for the reason string
                        if (0 < vm.indexOf(",")) {
                            reason = "Datastore named" + dsName + " has virtual machines on it. Please delete the virtual " +
                            "machines or vMotion them.";
                        }                        
                        evData.setAttribute("reason", reason);
                        event = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
                        appStatus.setEvent(event);
                        appStatus.setSuccessful(false);
                        return appStatus;
                    }

                    // Unmount the datastore on vCenter
                    appendResults("Checking if the datastore is mounted on vCenter...");
                    boolean nfsDsExist = Proxy.getVmwareInstance().nfsDatastoreExists(vcDomain, dcName, esxHostName, dsName);                    
                    if (nfsDsExist) {
                        appendResults("Unmounting the datastore on vCenter...");
                        // The unmount status replaces appStatus, and a failure is returned exactly
                        // as the proxy produced it.
                        appStatus = Proxy.getVmwareInstance().unMountNfsDatastore(vcDomain, dcName, esxHostName, dsName);
                        if (!appStatus.isSuccessful()) {
                            return appStatus;
                        }
                    }
                }
                
                // Delete the NFS from Data Domain system, if it exists
                DdrDescriptor ddrDesc = info.getDdrDesc();
                String path = info.getExportPath();
                // This step is skipped when the descriptor or the export path is missing.
                if (null != ddrDesc && null != path && 0 < path.length()) {
                    appendResults("Checking if the NFS exists on Data Domain system...");
                    AppStatus tmpStatus = Proxy.getDataDomainInstance().ddrNfsExists(ddrDesc, path);
                    // The success flag of ddrNfsExists is used as the existence answer, so a
                    // failed check skips the delete instead of failing the task.
                    boolean ddrNfsExist = tmpStatus.isSuccessful();
                    if (ddrNfsExist) {
                        appendResults("Removing the NFS on Data Domain system...");
                        appStatus = Proxy.getDataDomainInstance().ddrDeleteNfs(ddrDesc, path);
                        if (!appStatus.isSuccessful()) {
                            return appStatus;
                        }
                    }
                }
                // Remove the directory and its content on Data Domain system
                appendResults("Removing the VMDS directory on Data Domain system...");
                // This status becomes the final result of any run that was not stopped earlier.
                appStatus = Proxy.getDataDomainInstance().ddrVmdsDelete(ddrDesc, dsName);
            } catch (Exception e) {
                // An exception marks the status as failed, so the success event below is not
                // attached.
                MCExceptionHandler.handleException(parentDlg, e);
                // An interrupted task must not be reported as successful
                appStatus.setSuccessful(false);
            }
            // Only success gets an event here; failure statuses carry whatever event they were
            // given earlier, or none.
            if (appStatus.isSuccessful()) {
                evData.setAttribute("datastore", dsName);
                event = new Event(this, EventCodeConstants.VMWARE_REMOVE_DATASTORE, evSrc, evData);
                appStatus.setEvent(event);
            }
            return appStatus;
        }

        @Override
        protected void done() {
            try {
                // get returns the worker's status; if it throws, the handler below reports it and
                // the button and progress updates are skipped.
                AppStatus appStatus = get();
                Event event = appStatus.getEvent();
                String dsName = info.getDatastore();
                if (!appStatus.isSuccessful()) {
                    String msgFailed = "Failed to unmount/remove datastore \"" + dsName + "\".";
                    if (null != event) {
                        appendResults(msgFailed);
                        appendResults(getEventDetail(parentDlg, event));
                    } else {
                        // Without an event, the status's toString text is shown as the second line
                        // of the failure message.
                        String[] msg = new String[]{msgFailed, appStatus.toString()};
                        appendResults(msg);
                    }
                } else {
                    String msgSucceed = "Successfully unmounted/removed datastore \"" + dsName + "\".";
                    appendResults(msgSucceed);
                    if (null != event) {
                        appendResults(getEventDetail(parentDlg, event));
                    }
                    // To update the local table model
                    model.delete(dsName);
                    taskSuccess = true;
                }
                progressBar.setValue(progressBar.getMaximum());
                progressBar.setIndeterminate(false);
                // Apply is enabled only when there is an event to pass on, which is stored in
                // taskEvent.
                if (null != event) {
                    taskEvent = event;
                    btnApply.setEnabled(true);
                }
                btnCancel.setEnabled(true);
            } catch (Exception e) {
                MCExceptionHandler.handleException(parentDlg, e);
            }
            // This sits outside the try, so even when get throws, the dialog can still be closed
            // and the panel re-enabled.
            setTaskDone(true); // The task execution is done.
        }

    }
}
