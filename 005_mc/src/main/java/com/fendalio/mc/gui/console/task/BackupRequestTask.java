/*
 * Submits an ad hoc backup request on a worker thread and reports the outcome in the shared status
 * dialog once the request returns. doInBackground sends the client id, the plugin numbers, the
 * snapset descriptor, the proxy chosen in BackupNowBean and the login principal through the client
 * proxy. done then reads the result list and chooses its report by the list's size: several
 * results, none, or exactly one. Each reporting path ends by filling the progress bar and
 * re-enabling the dialog buttons, while a cancelled task only hides the dialog.
 */
package com.fendalio.mc.gui.console.task;

import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdHocStatus;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.backup.BackupNowBean;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.List;

/** Worker Task for Backup Now */

public class BackupRequestTask extends SwingWorker<List<JobRequestResult>, Void> {

    /**
     * Dialog handed in by the verification task that starts this one, so its check results and
     * these backup results appear in the same window.
     */
    private BackupRestoreRequestTaskStatusDialog statusDlg;
    private String cid;
    private SnapsetDescriptor sd;
    /**
     * Plugin numbers passed unchanged to the backup request.
     */
    private ArrayList<Integer> alPluginNumbers;

    // constructor for backup now
    public BackupRequestTask(BackupRestoreRequestTaskStatusDialog statusDlg,
            String cid, SnapsetDescriptor sd, ArrayList<Integer> alPluginNumbers) {
        this.statusDlg = statusDlg;
        this.cid = cid;
        this.sd = sd;
        this.alPluginNumbers = alPluginNumbers;
    }

    @Override
    protected List<JobRequestResult> doInBackground() {
        List<JobRequestResult> status = null;
        try {
            status = Proxy.getClientInstance().adHocBackupRequest(cid, alPluginNumbers,
                    sd, BackupNowBean.getInstance().getUserSelectedProxy(), Globals
                            .getLoginPrincipal());
            // Holds the worker for two seconds after the request returns, so done() runs no sooner
            // than that; an interrupt during the wait lands in the catch below and cancels the
            // task.
            Thread.sleep(2000);
        } catch (Exception e) {
            MCException.logException(e);
            // done() checks isCancelled() first and hides the dialog instead of reading a result,
            // so status is never read on this path.
            cancel(true);
        }

        return status;
    }

    @Override
    protected void done() {
        try {
            if (isCancelled()) {
                statusDlg.setVisible(false);
                return;
            }

            List<JobRequestResult> status = get();
            int initiated = 0;
            ArrayList<Object> msgs = new ArrayList<Object>();

            // Example: three results with return codes 0, 0 and 5 give one line of status text for
            // code 5, followed by "Backup requests initiated: 2 of 3".
            if (status.size() > 1) { // batch submission
                statusDlg.getProgressBar().setValue(
                        statusDlg.getProgressBar().getMaximum());
                statusDlg.getProgressBar().setIndeterminate(false);
                for (int i = 0; i < status.size(); i++) {
                    JobRequestResult iStatus = status.get(i);
                    if (iStatus.getRetCode() == 0) {
                        initiated++;
                    } else {
                        String[] resultStrs = AdHocStatus
                                .toString(iStatus.getRetCode());
                        StringBuilder sb = new StringBuilder();
                        for (int n = 0; n < resultStrs.length; n++) {
                            // AdHocStatus returns an array of strings for one code; they are
                            // joined into one line separated by spaces.
                            sb.append(resultStrs[n]).append(" ");
                        }
                        msgs.add(sb.toString());
                    }
                }
                // When no request succeeded, only the failure lines are shown and no count line is
                // added.
                if (initiated > 0) {
                    if (initiated == 1 && status.size() == 1) {
                        msgs.add("Backup request initiated.");
                    } else {
                        msgs.add("Backup requests initiated: " + initiated
                                + " of " + status.size());
                    }
                }

                for (int i = 0; i < msgs.size(); i++) {
                    statusDlg.appendResults(msgs.get(i).toString());
                }
                statusDlg.setBtnEnabled(true);

            } else if (status.isEmpty()) {
                statusDlg.getProgressBar().setValue(
                        statusDlg.getProgressBar().getMaximum());
                statusDlg.getProgressBar().setIndeterminate(false);
                statusDlg
                        .appendResults("The container/group is empty. No backup request initiated.");
                statusDlg.setBtnEnabled(true);
            } else {
                JobRequestResult iStatus = status.get(0);
                if (iStatus.getRetCode() != 0) {
                    // An attached event takes precedence over the return code text. getEventDetail
                    // also stores the event in the dialog, which is why the setBtnEnabled call
                    // after it enables the Apply button.
                    if (null != iStatus.getEvent()) {
                        statusDlg.getProgressBar().setValue(
                                statusDlg.getProgressBar().getMaximum());
                        statusDlg.getProgressBar().setIndeterminate(false);
                        statusDlg.appendResults(statusDlg.getEventDetail(
                                statusDlg, iStatus.getEvent()));
                        statusDlg.setBtnEnabled(true);
                    } else {
                        String[] resultStrs = AdHocStatus
                                .toString(iStatus.getRetCode());
                        StringBuilder sb = new StringBuilder();
                        for (int n = 0; n < resultStrs.length; n++) {
                            sb.append(resultStrs[n]).append(" ");
                        }
                        msgs.add(sb.toString());

                        // return code 33 leaves the dialog as it is
                        if (iStatus.getRetCode() != 33) {
                            statusDlg.getProgressBar().setValue(
                                    statusDlg.getProgressBar().getMaximum());
                            statusDlg.getProgressBar()
                                    .setIndeterminate(false);
                            statusDlg.appendResults(AdHocStatus
                                    .toString(iStatus.getRetCode()));
                            statusDlg.setBtnEnabled(true);
                        }
                    }
                } else {
                    // A single result with code 0 is reported with the singular message.
                    statusDlg.getProgressBar().setValue(
                            statusDlg.getProgressBar().getMaximum());
                    statusDlg.getProgressBar().setIndeterminate(false);
                    statusDlg.appendResults("Backup request initiated.");
                    statusDlg.setBtnEnabled(true);
                }
            }
        } catch (Exception e) {
        }
    }

}
