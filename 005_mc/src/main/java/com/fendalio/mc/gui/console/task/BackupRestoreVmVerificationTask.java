/*
 * Checks a virtual machine's or vApp's disks for ones that cannot be handled before a backup or
 * restore starts, and then starts the matching request task. The constructors fix the mode: the
 * two backup constructors set isBackupRequest, while the restore and vApp restore constructors
 * leave it false and supply the disks to check. doInBackground asks the client proxy for an event
 * that describes the problem disks. done reads that event and stops or asks the user according to
 * the disk counts it carries; otherwise it hands the same status dialog to a BackupRequestTask or
 * RestoreRequestTask so their results land in the same window.
 */
package com.fendalio.mc.gui.console.task;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.restore.VAppRestoreBean;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;

/** Worker Task before backup or restore of a VM */

public class BackupRestoreVmVerificationTask extends SwingWorker<Event, Void> {

    private String cid;
    private SnapsetDescriptor sd;
    /**
     * Stays false for both restore constructors; it selects both the check call in doInBackground
     * and the task that done() starts.
     */
    private boolean isBackupRequest = false;
    private ArrayList<Integer> alPluginNumbers;
    private int pluginId;
    private VmBackupConfigDescriptor sourceClient;
    private VmRestoreConfigDescriptor targetClient;
    private Vector<SnapFlag> cmdLine;
    /**
     * Map from string keys to flag vectors for a vApp restore, passed unchanged to
     * RestoreRequestTask.
     */
    private HashMap<String, Vector<SnapFlag>> cmdLineMap;
    /**
     * Non-null only after the vApp constructor; done() uses this to choose the vApp form of
     * RestoreRequestTask.
     */
    private VAppRestoreBean vAppRBean;
    private boolean hasPluginCatalogOptions;
    private ArrayList<VmDisk> disks;
    /**
     * Forwarded to RestoreRequestTask on the vApp restore path.
     */
    private AppSnapup backup = null;

    private BackupRestoreRequestTaskStatusDialog statusDlg;

    // constructor for backup now with a backup
    public BackupRestoreVmVerificationTask(
            BackupRestoreRequestTaskStatusDialog statusDlg, String cid,
            SnapsetDescriptor sd, ArrayList<Integer> alPluginNumbers,
            AppSnapup backup) {
        this.statusDlg = statusDlg;
        this.cid = cid;
        this.sd = sd;
        this.alPluginNumbers = alPluginNumbers;
        isBackupRequest = true;
        this.backup = backup;
    }

    // constructor for backup now
    public BackupRestoreVmVerificationTask(
            BackupRestoreRequestTaskStatusDialog statusDlg, String cid,
            SnapsetDescriptor sd, ArrayList<Integer> alPluginNumbers) {
        this.statusDlg = statusDlg;
        this.cid = cid;
        this.sd = sd;
        this.alPluginNumbers = alPluginNumbers;
        isBackupRequest = true;
    }

    // constructor for restore
    public BackupRestoreVmVerificationTask(
            BackupRestoreRequestTaskStatusDialog statusDlg, String cid,
            int pluginId, VmBackupConfigDescriptor sourceClient,
            VmRestoreConfigDescriptor targetClient, SnapsetDescriptor sd,
            Vector<SnapFlag> cmdLine, boolean hasPluginCatalogOptions,
            ArrayList<VmDisk> disks, AppSnapup backup) {
        this.statusDlg = statusDlg;
        this.cid = cid;
        this.pluginId = pluginId;
        this.sourceClient = sourceClient;
        this.targetClient = targetClient;
        this.sd = sd;
        this.cmdLine = cmdLine;
        this.hasPluginCatalogOptions = hasPluginCatalogOptions;
        this.disks = disks;
        this.backup = backup;
    }

    // constructor for vApp restore
    public BackupRestoreVmVerificationTask(
            BackupRestoreRequestTaskStatusDialog statusDlg,
            VAppRestoreBean vAppRBean,
            HashMap<String, Vector<SnapFlag>> cmdLineMap,
            boolean hasPluginCatalogOptions, AppSnapup backup) {
        this.statusDlg = statusDlg;
        this.vAppRBean = vAppRBean;
        this.hasPluginCatalogOptions = hasPluginCatalogOptions;
        this.cmdLineMap = cmdLineMap;
        // The vApp constructor takes its disk list and container id from the bean rather than from
        // arguments, so the bean must already hold both.
        disks = vAppRBean.getAllDisks();
        cid = vAppRBean.getVAppCID();
        this.backup = backup;
    }

    @Override
    protected Event doInBackground() {
        Event ev = null;
        try {
            if (isBackupRequest) {
                // A backup is checked by container id alone; a restore also passes the disk list
                // chosen for it.
                ev = Proxy.getClientInstance().checkForIndependentAndRawDisks(
                        Globals.getLoginPrincipal(), cid);
            } else {
                ev = Proxy.getClientInstance().checkForIndependentAndRawDisks(
                        Globals.getLoginPrincipal(), disks, cid);
            }
        } catch (Exception e) {
            MCException.logException(e);
            // Cancelling makes done() end the busy state without starting the next task.
            cancel(true);
        }

        return ev;
    }

    @Override
    protected void done() {
        try {
            // A cancelled check ends the busy state and re-enables the dialog buttons.
            if (isCancelled()) {
                statusDlg.getProgressBar().setValue(
                        statusDlg.getProgressBar().getMaximum());
                statusDlg.getProgressBar().setIndeterminate(false);
                statusDlg.setBtnEnabled(true);
                return;
            }

            Event ev = get();

            // A null event means no problem was reported, so control skips straight to starting
            // the next task.
            if (null != ev) {
                // Both counts arrive as string attributes of the event's XML data and are compared
                // with equals, as text rather than numbers: "2" against "2" counts as a match,
                // meaning every disk is affected.
                String cantBackupDiskCount = ((XMLEventData) ev.getEventData())
                        .getAttribute("cantBackupDiskCnt");
                String diskCount = ((XMLEventData) ev.getEventData())
                        .getAttribute("diskCnt");

                // Without both counts the event is treated as a plain report and shown, and
                // nothing further is started.
                if (cantBackupDiskCount == null || diskCount == null) {
                    statusDlg.getProgressBar().setValue(
                            statusDlg.getProgressBar().getMaximum());
                    statusDlg.getProgressBar().setIndeterminate(false);
                    statusDlg.appendResults(statusDlg.getEventDetail(statusDlg,
                            ev));
                    statusDlg.setBtnEnabled(true);
                    return;
                } else if (cantBackupDiskCount.equals(diskCount)) {
                    // no disk can be handled: a restore stops here
                    if (!isBackupRequest) {

                        // Showing the event through getEventDetail records it in the dialog, so
                        // the following setBtnEnabled call enables Apply.
                        statusDlg.appendResults(statusDlg.getEventDetail(
                                statusDlg, ev));
                        statusDlg.setBtnEnabled(true);
                        return;
                    }

                    // For a backup where no disk can be handled, the user can still choose to back
                    // up only the virtual machine configuration.
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(
                            (JFrame) statusDlg.getParent(),
                            ev,
                            "Do you want to continue with backup of the virtual machine configuration?");
                    int response = dlg.show();

                    // Responses -1 and 1 stop here and show the event; any other response leaves
                    // the switch and falls through to starting the backup.
                    switch (response) {
                        case -1:
                        case 1:
                            statusDlg.getProgressBar().setValue(
                                    statusDlg.getProgressBar().getMaximum());
                            statusDlg.getProgressBar().setIndeterminate(false);
                            statusDlg.appendResults(statusDlg.getEventDetail(
                                    statusDlg, ev));
                            statusDlg.setBtnEnabled(true);
                            return;
                    }
                } else {
                    // Some but not all disks are affected, for example cantBackupDiskCnt "1"
                    // against diskCnt "3"; the user decides whether to go on anyway.
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(
                            (JFrame) statusDlg.getParent(), ev,
                            "Do you want to continue?");
                    int response = dlg.show();

                    switch (response) {
                        case -1:
                        case 1:
                            // Responses -1 and 1 end the task with the event shown; any other
                            // response continues to the request task below.
                            statusDlg.getProgressBar().setValue(
                                    statusDlg.getProgressBar().getMaximum());
                            statusDlg.getProgressBar().setIndeterminate(false);
                            statusDlg.appendResults(statusDlg.getEventDetail(
                                    statusDlg, ev));
                            statusDlg.setBtnEnabled(true);
                            return;
                    }
                }
            }

            // Reached when there was no event or when the user chose to continue.
            SwingWorker sw = null;

            // verification completed, start the backup or restore task
            if (isBackupRequest) {
                // The same dialog is handed on, so the verification outcome and the backup results
                // appear together.
                sw = new BackupRequestTask(statusDlg, cid, sd, alPluginNumbers);

            } else {
                // A vApp restore is recognised by the bean set in its constructor; a plain VM
                // restore uses the individual descriptors instead.
                if (vAppRBean != null) {
                    sw = new RestoreRequestTask(statusDlg, vAppRBean,
                            cmdLineMap, hasPluginCatalogOptions, backup);
                } else {
                    sw = new RestoreRequestTask(statusDlg, cid, pluginId,
                            sourceClient, targetClient, sd, cmdLine,
                            hasPluginCatalogOptions);
                }
            }
            sw.execute();

        } catch (Exception e) {
        }
    }

}
