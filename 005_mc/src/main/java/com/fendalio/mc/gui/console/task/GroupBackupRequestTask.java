/*
 * Requests an ad hoc backup of a group, optionally narrowed to one client, on a worker thread and
 * lists one line per result in the status dialog. doInBackground chooses the proxy call according
 * to whether a client id was given. done fills the progress bar, reports each result and
 * re-enables the buttons. A failure in the background call is only logged there, so it reaches
 * done as a null result list and produces the generic failure message.
 */
package com.fendalio.mc.gui.console.task;

import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdHocStatus;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Worker Task for Group Backup */

public class GroupBackupRequestTask extends
        SwingWorker<List<JobRequestResult>, Void> {
    private BackupRestoreRequestTaskStatusDialog statusDlg;
    private String gid;
    private String cid;
    private String dpnName;

    public GroupBackupRequestTask(
            BackupRestoreRequestTaskStatusDialog statusDlg, String gid,
            String dpnName) {
        this.statusDlg = statusDlg;
        this.gid = gid;
        // A null cid selects the whole-group form of the request in doInBackground.
        this.cid = null;
        this.dpnName = dpnName;
    }

    public GroupBackupRequestTask(
            BackupRestoreRequestTaskStatusDialog statusDlg, String gid,
            String cid, String dpnName) {
        this.statusDlg = statusDlg;
        this.gid = gid;
        this.cid = cid;
        this.dpnName = dpnName;
    }

    @Override
    protected List<JobRequestResult> doInBackground() {
        List<JobRequestResult> results = null;
        try {
            if (cid == null) {
                results = Proxy.getClientInstance().requestAdHocBackupGroup(gid,
                        dpnName, Globals.getLoginPrincipal());
            } else {
                results = Proxy.getClientInstance().requestAdHocBackupGroup(gid,
                        cid, dpnName, Globals.getLoginPrincipal());
            }
        } catch (Exception ex) {
            // The task is not cancelled here: results stays null and done() reports the failure.
            MCException.logException(ex);
        }

        return results;
    }

    @Override
    protected void done() {
        try {
            List<JobRequestResult> results = get();

            statusDlg.getProgressBar().setValue(
                    statusDlg.getProgressBar().getMaximum());
            statusDlg.getProgressBar().setIndeterminate(false);
            if (results != null && results.size() > 0) {
                // j counts successes only, so success lines are numbered by success rather than by
                // position. Example: codes 0, 7, 0 across three results give "Request 1 of 3
                // success.", the text for code 7, then "Request 2 of 3 success.".
                int j = 0;
                for (int i = 0; i < results.size(); i++) {
                    int status = results.get(i).getRetCode();
                    if (status != 0) {
                        // An attached event is shown in full instead of the return code text.
                        Event event = results.get(i).getEvent();
                        if (event == null) {
                            String[] msgs = AdHocStatus.toString(status);
                            // When the result names a client, an indented client line is added
                            // after the status strings.
                            if (null != results.get(i).getClientName()) {
                                List<String> al = new ArrayList<String>();
                                Collections.addAll(al, msgs);
                                al.add("    Client "
                                        + results.get(i).getClientName());
                                String[] arr = new String[al.size()];
                                arr = al.toArray(arr);
                                statusDlg.appendResults(arr);
                            } else {
                                statusDlg.appendResults(msgs);
                            }
                        } else {
                            statusDlg.appendResults(statusDlg.getEventDetail(
                                    statusDlg, event));
                        }
                    } else
                        statusDlg.appendResults("Request " + ++j + " of "
                                + results.size() + " success.");
                }
                // Printed whenever at least one result came back, even if every one of them
                // failed.
                statusDlg.appendResults("\nGroup backup request initiated.");
            } else {
                String[] msgs = { "Failed to initiate group backup request." };
                statusDlg.appendResults(msgs);
            }

            statusDlg.setBtnEnabled(true);

        } catch (Exception e) {
            statusDlg.getProgressBar().setValue(
                    statusDlg.getProgressBar().getMaximum());
            statusDlg.getProgressBar().setIndeterminate(false);
            // An EventServiceException wrapped as the cause carries an event, which is shown in
            // detail; any other failure gets the generic line and is logged.
            if (e.getCause() instanceof EventServiceException) {
                EventServiceException ex = (EventServiceException) e.getCause();
                statusDlg.appendResults(statusDlg.getEventDetail(statusDlg,
                        ex.getEvent()));
            } else {
                statusDlg
                        .appendResults("Failed to initiate group backup request.");
                MCException.logException(e);
            }

            // The buttons are re-enabled on the failure path as well, so the dialog can always be
            // closed.
            statusDlg.setBtnEnabled(true);
        }
    }
}
