/*
 * Base for VMware task handlers: each instance pulls its port, service content and ServiceUtil
 * from one AppUtil connection, and all instances share one static map from target cid to running
 * task, created lazily by the constructor under cidToTaskMor_mutex. Subclasses use the protected
 * helpers to find a VM by instance UUID, find a snapshot by name, track one task per cid, and
 * build an already-failed TaskInfo.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSystem;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * Parent class for specific VmwareService task handler implementations.
 *
 */
public class VmwareServiceHandler extends McServiceHandler
{
    protected AppUtil vcConn = null;
    protected ServiceUtil serviceUtil = null;
    protected VimPortType _service = null;
    protected ServiceContent _content = null;
    protected VmwareServiceRequest svcRequest = null;
    protected static Logger logger = null;
    
    // get/add/remove all need to sync on the cidToTaskMor_mutex
    protected static HashMap<String, ManagedObjectReference> targetCidToTaskMor = null;
    protected static Object cidToTaskMor_mutex = new Object();
    
    /**
     * vcConn must be non-null because it is dereferenced at once; svcRequest is only stored.
     */
    public VmwareServiceHandler(AppUtil vcConn,
                                VmwareServiceRequest svcRequest)
    {
        this.vcConn = vcConn;
        this.serviceUtil = vcConn.getServiceUtil();
        this._service = vcConn.getConnection().getService();
        this._content = vcConn.getConnection().getServiceContent();
        this.svcRequest = svcRequest;

        // The lock stops two concurrent first constructors from each creating a map, which would
        // let one overwrite the other's entries.
        synchronized(cidToTaskMor_mutex)
        {
            if (targetCidToTaskMor == null)
            {
                targetCidToTaskMor = new HashMap<String, ManagedObjectReference>();
            }
        }
    }
    
    /**
     * get VirtualMachine ManagedObjectReference of the specified virtual machine UUID.
     */
    protected ManagedObjectReference getVmMoRefByUuid(ManagedObjectReference dataCenter, String uuid)
    {
        ManagedObjectReference vmMoRef = null;
        try
        {
            // vmSearch true limits the search to virtual machines, and instanceUuid true matches
            // uuid against the instance UUID rather than the BIOS UUID.
            boolean bVmSearch = true;
            boolean bInstanceUuid = true;

        	vmMoRef = _service.findByUuid(_content.getSearchIndex(),
        			dataCenter,
        			uuid,
        			bVmSearch,
        			bInstanceUuid);
        }
        catch (Exception e)
        {
        	// Exceptions are logged and swallowed, so a null return means either that no VM
        	// matched or that the lookup failed.
        	MCException.logException(e);
        }
        
        return vmMoRef;
    }
    
    
    protected ManagedObjectReference getSnapshotReference(ManagedObjectReference vmmor, String snapName)
            throws Exception {
        VirtualMachineSnapshotInfo snapInfo = getSnapshotInfo(vmmor);
        ManagedObjectReference snapMor = null;
        if (snapInfo != null)
        {
            VirtualMachineSnapshotTree[] snapTree = snapInfo
                .getRootSnapshotList();
            snapMor = traverseSnapshotInTree(snapTree, snapName);
        }
        return snapMor;
    }
    
    private VirtualMachineSnapshotInfo getSnapshotInfo(ManagedObjectReference vmmor) throws Exception
    {
        // Only the snapshot property of this VM is fetched; the first ObjectContent's first
        // property is taken as its value, and null results in null.
        ObjectContent[] snaps = serviceUtil.getObjectProperties( null, vmmor, new String[]{"snapshot"});
        VirtualMachineSnapshotInfo snapInfo = null;
        if (snaps != null && snaps.length > 0)
        {
            ObjectContent snapobj = snaps[0];
            DynamicProperty[] snapary = snapobj.getPropSet();
            if (snapary != null && snapary.length > 0)
            {
                snapInfo = (VirtualMachineSnapshotInfo) snapary[0].getVal();
            }
        }
        return snapInfo;
    }

    private ManagedObjectReference traverseSnapshotInTree(
            VirtualMachineSnapshotTree[] snapTree, String findName)
    {
        ManagedObjectReference snapMor = null;
        if (snapTree == null)
        {
            return snapMor;
        }

        // This is a depth-first, pre-order search that stops at the first match, e.g. for roots
        // [A(child B), C] searched for C it checks A, then B, then C. A null findName matches
        // nothing.
        for (int i = 0; i < snapTree.length && snapMor == null; i++)
        {
            VirtualMachineSnapshotTree node = snapTree[i];
            if (findName != null && node.getName().equals(findName))
            {
                snapMor = node.getSnapshot();
            }
            else
            {
                VirtualMachineSnapshotTree[] childTree = node
                        .getChildSnapshotList();
                snapMor = traverseSnapshotInTree(childTree, findName);
            }
        }
        return snapMor;
    }
    
    protected void addTaskMor(String targetCid, ManagedObjectReference taskMor)
    {
        synchronized(cidToTaskMor_mutex)
        {
            // A second task for the same targetCid replaces the first, so only one task is tracked
            // per cid.
            targetCidToTaskMor.put(targetCid, taskMor);
        }
    }
    
    protected ManagedObjectReference getTaskMor(String targetCid)
    {
        synchronized(cidToTaskMor_mutex)
        {
            return targetCidToTaskMor.get(targetCid);
        }
    }

    protected void removeTaskMor(String targetCid)
    {
        synchronized(cidToTaskMor_mutex)
        {
            targetCidToTaskMor.remove(targetCid);
        }
    }

    
	protected TaskInfo fabricateTaskInfo(String msg)
	{
		TaskInfo taskInfo = new TaskInfo();
		
		// The task is in error state from the start, with queue, start and complete time all set
		// to one GMT instant, so callers can report the failure like a real task result.
		taskInfo.setState(TaskInfoState.error);
		taskInfo.setCancelled(false);
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		now.setTimeInMillis(MCSystem.getTimeMillis());
		taskInfo.setQueueTime(now);
		taskInfo.setStartTime(now);
		taskInfo.setCompleteTime(now);
		LocalizedMethodFault error = new LocalizedMethodFault();
		error.setLocalizedMessage(msg);
		taskInfo.setError(error);
		taskInfo.setProgress(null);
		taskInfo.setResult(null);
		
		return taskInfo;
	}
}
