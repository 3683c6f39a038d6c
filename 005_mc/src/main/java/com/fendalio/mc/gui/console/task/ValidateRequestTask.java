/*
 * Asks the server to validate the VM backups of one group, off the interface thread, and reports
 * the outcome in a status dialog. doInBackground sends gid and the login principal through the
 * proxy and then waits one second. If that fails, it handles the exception, writes its message and
 * cancels itself, so done only resets the bar and button. Otherwise done handles a list of more
 * than one result by counting successes and listing failure texts, and handles a single result by
 * showing its event detail, its return-code text or a success line.
 */
package com.fendalio.mc.gui.console.task;

import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdHocStatus;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.List;

public class ValidateRequestTask extends SwingWorker<List<JobRequestResult>, Void> {
    private BackupRestoreRequestTaskStatusDialog statusDlg = null;
    private String gid;

    public ValidateRequestTask(BackupRestoreRequestTaskStatusDialog statusDlg, String gid) {
        this.gid = gid;
        this.statusDlg = statusDlg;
    }

    @Override
    protected List<JobRequestResult> doInBackground() {
        List<JobRequestResult> status = null;
        
        try {
            // Any failure here, including an interrupted sleep, leaves status null and cancels the
            // task.
            status = Proxy.getClientInstance().requestAdHocValidateGroup(gid, Globals.getLoginPrincipal());
            //so progress bar can be shown for at least 1 second.
            Thread.sleep(1000);
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
            statusDlg.appendResults(e.getMessage());
            // Cancelling makes done() take its early return and never call get() on the null
            // status.
            this.cancel(true);
        }

        return status;
    }

    @Override
    protected void done() {
        try {
            if (this.isCancelled()) {
                statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
                statusDlg.getProgressBar().setIndeterminate(false);
                statusDlg.setBtnEnabled(true);
                return;
            }
            
            List<JobRequestResult> status = get();
        
            int i, n, initiated = 0;
            JobRequestResult iStatus;
            StringBuilder sb;
            ArrayList<Object> msgs = new ArrayList<Object>();
            String[] resultStrs;
        
            // Lists with more than one result are summarized; a list of exactly one result goes to
            // the else branch.
            if (status.size() > 1) {
                statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
                statusDlg.getProgressBar().setIndeterminate(false);
            
                for (i = 0; i < status.size(); i++) {
                    iStatus = status.get(i);

                    // A return code of 0 counts as initiated; any other code is turned into words
                    // by AdHocStatus.
                    if (iStatus.getRetCode() == 0)
                        initiated++;
                    else {
                        resultStrs = AdHocStatus.toString(iStatus.getRetCode());
                        sb = new StringBuilder();
                        // Joins the words with a trailing space after each, so ["a","b"] becomes
                        // "a b ".
                        for (n = 0; n < resultStrs.length; n++) {
                            sb.append(resultStrs[n]);
                            sb.append(" ");
                        }
                        msgs.add(sb.toString());
                    }
                }
            
                // The success count is added after the failure lines: with three results of which
                // two returned 0, the dialog shows one failure line and then "initiated: 2 of 3".
                if (initiated > 0) {
                    if (initiated == 1 && status.size() == 1) 
                        msgs.add("VM Backup Validation request initiated.");
                    else  
                        msgs.add("VM Backup Validation requests initiated: " + initiated + " of " + status.size());
                }
                for (i = 0; i < msgs.size(); i++)
                    statusDlg.appendResults(msgs.get(i).toString());
                
                statusDlg.setBtnEnabled(true);
            }
            else {
                // An empty list makes get(0) throw, and the catch block only logs it, leaving the
                // dialog unchanged.
                iStatus = status.get(0);
                if (iStatus.getRetCode() != 0) {
                    // An attached event takes priority over the return-code text.
                    if (null != iStatus.getEvent()) {
                        statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
                        statusDlg.getProgressBar().setIndeterminate(false);
                        String[] errStr = statusDlg.getEventDetail(statusDlg, iStatus.getEvent());
                        statusDlg.appendResults(errStr);
                        statusDlg.setBtnEnabled(true);
                    }
                    else {
                        resultStrs = AdHocStatus.toString(iStatus.getRetCode());
                        sb = new StringBuilder();
                        for (n = 0; n < resultStrs.length; n++) {
                            sb.append(resultStrs[n]);
                            sb.append(" ");
                        }
                        msgs.add(sb.toString());
                        statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
                        statusDlg.getProgressBar().setIndeterminate(false);
                        // Appends the return-code words as an array, not the joined string built
                        // above.
                        statusDlg.appendResults(AdHocStatus.toString(iStatus.getRetCode()));
                        statusDlg.setBtnEnabled(true);
                    }
                }
                else {
                    statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
                    statusDlg.getProgressBar().setIndeterminate(false);                    
                    statusDlg.appendResults("VM Backup Validation request initiated.");  
                    statusDlg.setBtnEnabled(true);
                }    
            }
        } catch (Exception e) {
            // Any failure while reading or displaying results is only logged; the bar and button
            // are left as they were.
            MCException.logException(e);
        }
    }
}
