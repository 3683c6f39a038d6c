/*
 * Tracks one vApp restore: the OVF text, its restore descriptor, a queued TaskInfo per new VM
 * keyed by vmCid, and one overall creation state with an error message. createVApp_Task marks that
 * state running and hands this helper to a CreateVApp_Task thread, so the thread and the callers
 * polling getVmTaskInfo or allVmTaskEnded share these fields. VMs are registered with
 * addVmTaskInfo, filled in by name through setVmTaskInfo, and dropped from the wait set by
 * setVmTaskEnded.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.util.DataScrambler;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;

import java.util.HashMap;
import java.util.Iterator;

public class VAppRestoreHelper
{
    String ovf = null;
    VAppRestoreDescriptor vAppRestoreDesc = null;

    // thread design: hashMap of TaskInfo, one for each new VM
    private HashMap<String, TaskInfo > newVmTaskInfo = null;
    TaskInfoState createVAppState = TaskInfoState.queued;
    String createVAppErrorMsg = null;

    public VAppRestoreHelper( ) {
        newVmTaskInfo = new HashMap<String, TaskInfo>( );
        createVAppState = TaskInfoState.queued;
    }

    public void addVmTaskInfo(String vmCid, String vmName) {
        TaskInfo taskInfo = new TaskInfo();

        taskInfo.setEntityName(vmName);
        taskInfo.setState(TaskInfoState.queued);

        newVmTaskInfo.put(vmCid, taskInfo);
    }

    /**
     * The vmCid must have been added and not yet ended, because the looked-up entry is
     * dereferenced; the VM's own state is overwritten with the overall vApp state, so every VM
     * reports the same progress.
     */
    public TaskInfo getVmTaskInfo(String vmCid) {
        TaskInfo taskInfo = newVmTaskInfo.get(vmCid);

        taskInfo.setState(createVAppState);
        return taskInfo;
    }

    public void setVmTaskInfo(String vmName, String origVmName, String vmMorValue) { 
        setVmTaskInfo(vmName, origVmName, vmMorValue, null);
    }

    /**
     * Matches entries by their current entity name, so every entry named vmName is updated; the
     * name then becomes origVmName, so a repeat call with the same vmName finds nothing unless
     * both names are equal. Example: added as "vm-restored", then called with ("vm-restored",
     * "vm", "vm-42"), the task gets a VirtualMachine result with value "vm-42" and entity name
     * "vm".
     */
    public void setVmTaskInfo(String vmName, String origVmName, String vmMorValue, String instanceUuid) {

        Iterator<String> keyIt = newVmTaskInfo.keySet().iterator();

        while( keyIt.hasNext() ) {
            String key = keyIt.next();
            TaskInfo taskInfo = newVmTaskInfo.get(key);
            // Entries already ended by setVmTaskEnded hold null values and are skipped.
            if( taskInfo != null && taskInfo.getEntityName().equals(vmName) ) {
                ManagedObjectReference vmMoref = new ManagedObjectReference();
                vmMoref.setType("VirtualMachine");
                vmMoref.set_value(vmMorValue);
                taskInfo.setResult(vmMoref);
                taskInfo.setEntityName(origVmName);

                // Attach the instance UUID to the task as a dynamic property
                if(instanceUuid != null) {
                    DynamicProperty dynamicProperties[] = new DynamicProperty[1];
                    DynamicProperty dynamicProperty = new DynamicProperty("instanceUuid", instanceUuid);

                    dynamicProperties[0] = dynamicProperty;
                    taskInfo.setDynamicProperty(dynamicProperties);
                }
            }
        }
    }

    /**
     * A null or empty buffer leaves the previous OVF untouched; decoding runs before
     * decompression, and the bytes become text in the platform's default charset.
     */
    public void setOvf(byte[] ovfBuf, boolean decode, boolean decompress) {
        if (ovfBuf != null && ovfBuf.length > 0) {
            if (decode) {
                byte[] decodedBuffer = DataScrambler.decodeBase64(ovfBuf);
                ovfBuf = decodedBuffer;
            }

            if (decompress) {
                byte[] decompressedBuffer = DataScrambler.decompress(ovfBuf);
                ovfBuf = decompressedBuffer;
            }

            ovf = new String(ovfBuf);
        }
    }

    public String getOvf() {
        return this.ovf;
    }

    public void setVAppRestoreDescriptor( VAppRestoreDescriptor vAppRestoreDesc ) {
        this.vAppRestoreDesc = vAppRestoreDesc;
    }

    public VAppRestoreDescriptor getVAppRestoreDescriptor( ) {
        return this.vAppRestoreDesc;
    }

    // Starts the vApp creation on its own thread and returns a placeholder task reference.
    public ManagedObjectReference createVApp_Task( AppUtil vcConn ) {
        CreateVApp_Task createVAppThread = new CreateVApp_Task( vcConn, this );
        // The returned reference only gets a type and no value; progress is read through this
        // helper, not through the reference.
        ManagedObjectReference taskMor = new ManagedObjectReference( );
        taskMor.setType( "FendalioCustom" );
        // Set before start(), so any state the thread writes later is kept.
        createVAppState = TaskInfoState.running;
        createVAppThread.start();
        return taskMor;
    }

    /**
     * True only once the state has left queued and every registered VM has been ended through
     * setVmTaskEnded; with no VMs registered, any non-queued state already gives true.
     */
    public boolean allVmTaskEnded( ) {
        if (createVAppState.equals(TaskInfoState.queued )) {
            return false;
        }

        Iterator<String> keyIt = newVmTaskInfo.keySet().iterator();

        while( keyIt.hasNext() ) {
            String key = keyIt.next();
            if (newVmTaskInfo.get(key) != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps the key but nulls its value, which is what allVmTaskEnded and setVmTaskInfo test; an
     * unknown vmCid is ignored.
     */
    public void setVmTaskEnded(String vmCid) { 
        if (newVmTaskInfo.containsKey(vmCid) ) {
            newVmTaskInfo.put(vmCid, null);
        }
    }

    public TaskInfoState getCreateVAppState() {
        return this.createVAppState;
    }

    public void setCreateVAppState(TaskInfoState state) {
        this.createVAppState = state;
    }

    public String getCreateVAppErrorMsg() {
        return this.createVAppErrorMsg;
    }

    public void setCreateVAppErrorMsg(String errorMsg) {
        this.createVAppErrorMsg = errorMsg;
    }
}
