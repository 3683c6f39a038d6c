/*
 * Sends an ad hoc replication request for a group, or for one client within it, on a worker thread
 * and reports the outcome in the status dialog. doInBackground calls the replication proxy and
 * then waits two seconds; a failure is logged and the task cancelled, which makes done hide the
 * dialog. done reads the results and reports either a batch summary or a single result in detail,
 * then re-enables the dialog buttons.
 */
package com.fendalio.mc.gui.console.task;

import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.gui.console.AdHocStatus;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.List;

/** Worker Task for Replication Requests */

public class ReplRequestTask extends SwingWorker<List<JobRequestResult>, Void> {

    private BackupRestoreRequestTaskStatusDialog statusDlg = null;
    private String gid;
    private String cid;

    public ReplRequestTask(BackupRestoreRequestTaskStatusDialog statusDlg,
            String gid) {
        this.gid = gid;
        // A null cid is passed to adHocReplicateRequest unchanged.
        this.cid = null;
        this.statusDlg = statusDlg;
    }

    public ReplRequestTask(BackupRestoreRequestTaskStatusDialog statusDlg,
            String gid, String cid) {
        this.gid = gid;
        this.cid = cid;
        this.statusDlg = statusDlg;
    }

    @Override
    protected List<JobRequestResult> doInBackground() {
        ArrayList<JobRequestResult> status = null;
        try {
            status = Proxy.getReplInstance().adHocReplicateRequest(gid, cid);
            // Holds the worker for two seconds after the request returns; an interrupt during the
            // wait is caught below and cancels the task.
            Thread.sleep(2000);
        } catch (Exception e) {
            MCException.logException(e);
            // done() checks isCancelled() first and hides the dialog, so the null status is never
            // read.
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

            // An empty list shows no text here, only the filled progress bar and re-enabled
            // buttons. Example: codes 0, 4, 0 give the text for code 4 followed by "Replication
            // requests initiated: 2 of 3".
            if (status.size() != 1) { // batch submission
                statusDlg.getProgressBar().setValue(
                        statusDlg.getProgressBar().getMaximum());
                statusDlg.getProgressBar().setIndeterminate(false);
                for (int i = 0; i < status.size(); i++) {
                    JobRequestResult iStatus = status.get(i);
                    if (iStatus.getRetCode() == 0) {
                        initiated++;
                    } else {
                        String[] resultStrs = AdHocStatus.toString(iStatus
                                .getRetCode());
                        StringBuilder sb = new StringBuilder();
                        // Strings returned for one code are joined with spaces into a single line.
                        for (int n = 0; n < resultStrs.length; n++) {
                            sb.append(resultStrs[n]).append(" ");
                        }
                        msgs.add(sb.toString());
                    }
                }
                // With no successes, only the failure lines are shown.
                if (initiated > 0) {
                    if (initiated == 1 && status.size() == 1) {
                        msgs.add("Replication request initiated.");
                    } else {
                        msgs.add("Replication requests initiated: " + initiated
                                + " of " + status.size());
                    }
                }

                for (int i = 0; i < msgs.size(); i++) {
                    statusDlg.appendResults(msgs.get(i).toString());
                }
                statusDlg.setBtnEnabled(true);

            } else {
                // Exactly one result reaches this branch; an empty list takes the batch path
                // above.
                JobRequestResult iStatus = status.get(0);
                if (iStatus.getRetCode() != 0) {
                    // An attached event is shown in full and recorded in the dialog, so the
                    // setBtnEnabled call after it enables Apply.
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

                        // we will display messages for all remaining codes
                        statusDlg.getProgressBar().setValue(
                                statusDlg.getProgressBar().getMaximum());
                        statusDlg.getProgressBar().setIndeterminate(false);
                        statusDlg.appendResults(AdHocStatus.toString(iStatus
                                .getRetCode()));
                        statusDlg.setBtnEnabled(true);
                    }
                } else {
                    // A single result with code 0 gets the singular success message.
                    statusDlg.getProgressBar().setValue(
                            statusDlg.getProgressBar().getMaximum());
                    statusDlg.getProgressBar().setIndeterminate(false);
                    statusDlg.appendResults("Replication request initiated.");
                    statusDlg.setBtnEnabled(true);
                }
            }
        } catch (Exception e) {
            // Any failure while reading or reporting is only logged, and the dialog is left as it
            // is.
            MCException.logException(e);
        }
    }
}
