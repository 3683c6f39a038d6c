/*
 * Sends one ad hoc restore request to the server off the interface thread and reports the outcome
 * in a status dialog. Each of the four constructors fills a different set of fields and flags, and
 * doInBackground uses isVm, isFLR and isVApp to pick one of four requests: plug-in restore, VMware
 * image restore, VMware file-level restore or vApp restore. For a plug-in restore it first checks
 * the client's plug-in list and may build a rejected result that carries an event, with no server
 * request. done then fills the progress bar, writes a success or failure message and re-enables
 * the dialog button.
 */
package com.fendalio.mc.gui.console.task;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.restore.StartRestoreDialogBean;
import com.fendalio.mc.gui.console.restore.VAppRestoreBean;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * SwingWorker subclass to send the adhoc restore request to the server.
 *
 */
public class RestoreRequestTask extends SwingWorker<JobRequestResult, Void> {
    /**
     * cid, pluginId and sd go unchanged to the proxy restore call in every mode except vApp, which
     * takes its values from vAppRestoreBean.
     */
    private String cid;
    private int pluginId;
    private SnapsetDescriptor sd;

    //if true, it is treated as VMware
    private boolean isVm = true;

    /**
     * Dialog that done() updates with the progress bar state, result text and button state.
     */
    private BackupRestoreRequestTaskStatusDialog statusDlg;

    /**
     * Written by done() when a result comes back with a null or empty sid.
     */
    private final String msgFailed = "Restore failed to initiate.";

    //vmware restore task members
    private VmBackupConfigDescriptor sourceClient;
    private VmRestoreConfigDescriptor targetClient;
    /**
     * Flags passed as they are to adHocVmRestoreRequest in the VMware image restore path.
     */
    private Vector<SnapFlag> cmdLine;

    /**
     * Flags keyed by string, passed as they are to adHocVAppRestoreRequest.
     */
    private HashMap<String,Vector<SnapFlag>> cmdLineMap;

    //vms belongs to one VAppRestore task
    private VAppRestoreBean vAppRestoreBean;

    /**
     * Passed to both the VMware image restore and the vApp restore requests.
     */
    private boolean hasPluginCatalogOptions;

    //guest vm login credential
    private String vmLoginUsername;
    private String vmLoginPassword;

    /**
     * Set only by the file-level constructor, and only read while isVm is true.
     */
    private boolean isFLR = false;
    private boolean isVApp = false;
    /**
     * Given to adHocRestoreRequest in the plug-in restore path; the VMware image constructor
     * leaves it null.
     */
    private AppSnapup backup = null;

    //non-VMware ctor
    public RestoreRequestTask(final BackupRestoreRequestTaskStatusDialog statusDlg,
            final String cid, final int pluginId, final SnapsetDescriptor sd, final AppSnapup backup) {
        this.statusDlg = statusDlg;
        this.cid = cid;
        this.pluginId = pluginId;
        this.sd = sd;
        // Clearing isVm, with isVApp false, sends doInBackground down the plug-in path.
        isVm = false;
        isVApp = false;
        this.backup = backup;
    }


    /**
     * VMware ctor
     * @param statusDlg
     * @param cid
     * @param pluginId
     * @param sourceClient
     * @param targetClient
     * @param sd
     * @param cmdLine
     * @param hasPluginCatalogOptions
     */
    public RestoreRequestTask(final BackupRestoreRequestTaskStatusDialog statusDlg,
                              final String cid, final int pluginId,
                              VmBackupConfigDescriptor sourceClient, VmRestoreConfigDescriptor targetClient,
                              final SnapsetDescriptor sd, Vector<SnapFlag> cmdLine, boolean hasPluginCatalogOptions) {
        // isVm keeps its default of true and isFLR stays false, so doInBackground takes the image
        // restore branch.
        this.statusDlg = statusDlg;
        this.cid = cid;
        this.pluginId = pluginId;
        this.sourceClient = sourceClient;
        this.targetClient = targetClient;
        this.sd = sd;
        this.cmdLine = cmdLine;
        this.hasPluginCatalogOptions = hasPluginCatalogOptions;
    }

    /**
     * VMware VApp ctor
     * @param statusDlg
     * @param vAppRestoreBean
     */
    public RestoreRequestTask(final BackupRestoreRequestTaskStatusDialog statusDlg,
                              VAppRestoreBean vAppRestoreBean,  HashMap<String,Vector<SnapFlag>> cmdLineMap,
                              final boolean hasPluginCatalogOptions, final AppSnapup backup){
        // isVApp true with isVm false selects the branch that loops over the bean's
        // VmRestoreParams.
        this.statusDlg = statusDlg;
        this.vAppRestoreBean = vAppRestoreBean;
        this.cmdLineMap = cmdLineMap;
        this.hasPluginCatalogOptions = hasPluginCatalogOptions;
        isVApp = true;
        isVm = false;
        this.backup = backup;
    }

    //VMware glt ctor
    public RestoreRequestTask(final BackupRestoreRequestTaskStatusDialog statusDlg, final String cid,
            final int pluginId, final SnapsetDescriptor sd,
            final String vmLoginUsername, final String vmLoginPassword, final AppSnapup backup) {
        // isVm keeps its default of true, so setting isFLR routes doInBackground to the file-level
        // branch.
        this.statusDlg = statusDlg;
        this.cid = cid;
        this.pluginId = pluginId;
        this.sd = sd;
        this.vmLoginUsername = vmLoginUsername;
        this.vmLoginPassword = vmLoginPassword;
        isFLR = true;
        this.backup = backup;
    }

    /**
     * Only one branch runs, and each path ends with a two second sleep before returning, so a fast
     * reply still shows the progress bar.
     */
    @Override
    protected JobRequestResult doInBackground() throws Exception {
        JobRequestResult result = null;
        if (isVm) {
            if (isFLR) {
                // The file-level call's return value is not stored, so result stays null and
                // done() reports the request as initiated.
                Proxy.getClientInstance().adHocVmFileLevelRestoreRequest(cid, pluginId, sd,
                        StartRestoreDialogBean.getInstance().getUserSelectedProxy(),
                        Globals.getLoginPrincipal(), vmLoginUsername, vmLoginPassword);
            } else {
                // Builds the list of disk base files that are not marked skipped; it is null when
                // the source client has no disk list.
                List<String> sDiskList = wrapupDisks(sourceClient);

                result = Proxy.getClientInstance().adHocVmRestoreRequest(cid, pluginId,
                                     sourceClient, targetClient, sd,
                                     cmdLine, hasPluginCatalogOptions, sDiskList,
                                     StartRestoreDialogBean.getInstance().getUserSelectedProxy(),
                                     Globals.getLoginPrincipal());
            }
        } else if (!isVApp) {
                // report an event instead of requesting a restore when the plug-in cannot restore
                Vector<PluginInfo> plugins = Proxy.getClientInstance().getPluginsNoAgent(cid);
            // Looks up the requested plug-in by number; when none matches, the loop ends with
            // result still null.
            Iterator it = plugins.iterator();
            while (it.hasNext()) {
                PluginInfo pii = (PluginInfo) it.next();
                // Rejects when the matching plug-in is disabled, cannot restore, or has restore
                // turned off; break stops at the first match.
                if ( ((pii.getPluginNumber() == pluginId) &&
                      (pii.getIsDisabled() || !pii.getRestoreSupported() || pii.getRestoreDisabled())) ) {
                    XMLEventData evData = new XMLEventData(new XMLEventData.Entry[0]);
                    EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
                    evData.setAttribute("plugin", pii.getDescription());
                    evData.setAttribute("number", pii.getPIDNumber().toString());
                    evData.setAttribute("version", pii.getVersion());
                    evData.setAttribute("build", pii.getBuild());
                    int ecode = EventCodeConstants.CR_RESTORE_REJECTED;
                    // The reason follows a fixed priority: a plug-in that is both disabled and
                    // unable to restore reports "does not support restore", not "disabled".
                    if (!pii.getRestoreSupported())
                        evData.setAttribute("reason", "Plug-in does not support restore.");
                    else if (pii.getRestoreDisabled())
                        evData.setAttribute("reason", "Restore is disabled for plug-in.");
                    else
                        evData.setAttribute("reason", "Plug-in is disabled.");
                    Event ev = new Event(this, EventCodeConstants.CR_RESTORE_REJECTED, evSrc, evData);
                    // A null sid makes done() print the failure message followed by the details of
                    // this event.
                    result = new JobRequestResult(-1, null);
                    result.setEvent(ev);
                    break;
                }
            }

            // Sends the request only when no rejection was built; its return value is not kept, so
            // done() again sees null and reports it as initiated.
            if (null == result) {
                Proxy.getClientInstance().adHocRestoreRequest(cid, pluginId, backup, sd, Globals.getLoginPrincipal());
            }
        } else {
            // Skipped VMs keep whatever disk list they already had; every other VM gets its
            // unskipped base files before the descriptor is built.
            for (VmRestoreParams vp : vAppRestoreBean.getVmRestoreParams()) {
                if (!vp.skip()) {
                    VmBackupConfigDescriptor des = vp.getSourceClient();
                    vp.setDisks(wrapupDisks(des));
                }
            }
            // Only the first entry of the returned list becomes the task's result.
            result = Proxy.getClientInstance().adHocVAppRestoreRequest(vAppRestoreBean.buildVAppRestoreDescriptor(), cmdLineMap, hasPluginCatalogOptions,
                                          vAppRestoreBean.getUserSelectedProxy(), Globals.getLoginPrincipal()).get(0);
        }

        //so the progress bar can show for at least 2 secs
        Thread.sleep(2000);

        return result;
    }

    /**
     * Keeps disk order and drops skipped disks: for three disks with the second skipped, it
     * returns the first and third base files; with every disk skipped it returns an empty list.
     */
    private List<String> wrapupDisks(VmBackupConfigDescriptor vcd) {
        List<String> sDiskList = null;
        int i;
        if (vcd.getDisks() != null) {
            sDiskList = new ArrayList<String>();
            for (i = 0; i < vcd.getDisks().size(); i++) {
                if (!vcd.getDisks().get(i).isSkipped())
                    sDiskList.add(vcd.getDisks().get(i).getVmdkBaseFile());
            }
        }

        return sDiskList;
    }

    /**
     * Whatever the outcome, the bar is set to its maximum and made determinate, and the button is
     * re-enabled.
     */
    @Override
    protected void done() {
        JobRequestResult result;

        try {
            // Throws here if doInBackground failed, which sends control to the catch block.
            result = get();

            statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
            statusDlg.getProgressBar().setIndeterminate(false);

            if (result != null) {
                // Both a null and an empty sid count as failure; the event detail is added only
                // when an event is attached.
                if (result.getSid() == null || result.getSid().equals("")) {
                    statusDlg.appendResults(msgFailed);
                    if (null != result.getEvent()) {
                        String[] errStr = statusDlg.getEventDetail(statusDlg, result.getEvent());
                        statusDlg.appendResults(errStr);
                    }
                } else
                    statusDlg.appendResults("Restore request initiated.");
            } else{
                //requests that return no result are treated as initiated
                statusDlg.appendResults("Restore request initiated.");
            }

            statusDlg.setBtnEnabled(true);
        } catch (Exception ex) {
            statusDlg.getProgressBar().setValue(statusDlg.getProgressBar().getMaximum());
            statusDlg.getProgressBar().setIndeterminate(false);

            // An event-service failure shows the event's details; any other failure shows a
            // generic line and is logged.
            if (ex.getCause() instanceof EventServiceException) {
                EventServiceException e = (EventServiceException)ex.getCause();
                String[] errStr = statusDlg.getEventDetail(statusDlg, e.getEvent());
                statusDlg.appendResults(errStr);
            }
            else{
            	statusDlg.appendResults("Failed to initiate restore request.");
                MCException.logException(ex);
            }
            statusDlg.setBtnEnabled(true);
        }
    }
}
