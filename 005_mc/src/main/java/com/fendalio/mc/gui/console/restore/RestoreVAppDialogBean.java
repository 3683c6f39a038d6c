/*
 * Process-wide restore bean for a vApp, holding per-VM state keyed by cid: restore parameters, a
 * StartRestoreDialogBean for each VM, and command-line flag vectors. buildSnapsetDescriptor asks
 * each VM bean for a snapset descriptor built from that VM's paths and stores it in the restore
 * parameters under the same cid. Both maps must therefore be filled, with matching keys, before
 * that call. reset swaps in fresh maps and clears the logger and the error flag on the shared
 * instance.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.CommandBean;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.vmware.VmRestoreParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

public class RestoreVAppDialogBean extends CommandBean {

    private Map<String, VmRestoreParams> vmRds = new HashMap<String, VmRestoreParams>(); // key=cid
    private Map<String, StartRestoreDialogBean> vmBeans = new HashMap<String, StartRestoreDialogBean>(); // key =>cid
    private HashMap<String, Vector<SnapFlag>> cmdLines = new HashMap<String, Vector<SnapFlag>>(); // key =>cid
    /**
     * Created on the first getInstance call and then kept. reset clears its state instead of
     * replacing the instance.
     */
    private static RestoreVAppDialogBean _instance = null; // singleton
    private Logger logger = null;
    private boolean hasError;

    private RestoreVAppDialogBean(){
        super(FlagCommandEnum.RESTORE);
    }

    public static RestoreVAppDialogBean getInstance(){
        if (null == _instance){
            _instance = new RestoreVAppDialogBean();
            // The logger is assigned only here, on first creation.
            _instance.logger = Logger.getLogger(_instance.getClass().getName());
        }
        return _instance;
    }

    public void buildSnapsetDescriptor(Map<String, Vector<SnapupTarget>> pathsToRestore){
        // If either map is empty, no descriptor is built at all.
        if (!vmBeans.isEmpty() && !vmRds.isEmpty()){
            for (String cid : vmBeans.keySet()){
                // A cid with no entry in pathsToRestore passes null to the VM bean. A cid missing
                // from vmRds makes the next line throw NullPointerException.
                SnapsetDescriptor sd = vmBeans.get(cid).buildSnapsetDescriptor(pathsToRestore.get(cid));
                vmRds.get(cid).setSnapsetDesc(sd);
            }
        }
    }

    /**
     * Stores the caller's map reference, so later changes the caller makes to that map show
     * through here.
     */
    public void setVmRestoreParmas(Map<String, VmRestoreParams> vmRds){
        this.vmRds = vmRds;
    }

    public Map<String, StartRestoreDialogBean> getVmBeans() {
        return vmBeans;
    }


    public void setVmBeans(Map<String, StartRestoreDialogBean> vmBeans) {
        this.vmBeans = vmBeans;
    }


    public HashMap<String, Vector<SnapFlag>> getCmdLines() {
        return cmdLines;
    }


    public void setCmdLines(HashMap<String, Vector<SnapFlag>> cmdLines) {
        this.cmdLines = cmdLines;
    }

    /**
     * Applies the method to the VM beans registered at this moment. Beans set later through
     * setVmBeans are not updated.
     */
    public void setEncryptionMethod(EncryptionEnum e){
        for (StartRestoreDialogBean vmBean : vmBeans.values()){
            vmBean.setEncryptionMethod(e);
        }
    }

    @Override
    public boolean hasDynamicOptions() {
        return false;
    }

    /**
     * @return whether the error flag has been set
     */
    public boolean hasError(){
        return hasError;
    }


    public void reset(){
        // New maps are created rather than cleared, so any map earlier handed out by a getter
        // keeps its old contents.
        vmRds = new HashMap<String, VmRestoreParams>(); // key=cid
        vmBeans = new HashMap<String, StartRestoreDialogBean>(); // key =>cid
        cmdLines = new HashMap<String, Vector<SnapFlag>>(); // key =>cid
        logger = null;
        hasError = false;
    }

    public void setError(boolean error){
        hasError = error;
    }



}
