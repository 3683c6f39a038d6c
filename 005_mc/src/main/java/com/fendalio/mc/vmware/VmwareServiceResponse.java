/*
 * Holds the request that produced a response and the vSphere TaskInfo for its task, and reports
 * elapsed times and task progress as an XML string. getServiceProgressXML picks its output from
 * the request's command. A successful changed-block query yields per-disk change lists. Any other
 * case yields a progress element, with snapshot disk details, NFS export details or target VM
 * details added for particular commands. Data specific to a subclass is reached by casting this,
 * so the concrete response type must match the command. setTaskInfo must be called before
 * getServiceProgressXML.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.grp.VmRestoreWorkorderElement;
import com.fendalio.mc.util.DdrNfsInfo;
import com.fendalio.mc.util.MCXmlUtils;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;

import java.util.ArrayList;
import java.util.Calendar;

//
// Types of service responses:
//
// 1. Basic response - indicates success or failure with no value
//
// 2. Response with a single value
//
// 3. List of values
//
public class VmwareServiceResponse extends McServiceResponse {
    /** Original Request */
    protected VmwareServiceRequest request;
    /** Task Info */
    protected TaskInfo taskInfo;

    /** ctor */
    public VmwareServiceResponse(VmwareServiceRequest req) {
        request = req;
    }

    /** Accessor - Get the service request associated with this response */
    public VmwareServiceRequest getServiceRequest() {
        return request;
    }

    /** Accessor - set the task info associated with the service request */
    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /** Accessor - get the task info associated with the service request */
    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    /** Get request processing time, in milliseconds */
    public long getRequestTime() {
        // reqEndTime comes from this response and reqStartTime from the request. When the end time
        // is earlier than the start, for example 0 against a start of 5000, the result is -1
        // rather than -5000.
        long r = reqEndTime - request.reqStartTime;

        return (r < 0) ? -1 : r;
    }

    /** Get service processing time, in milliseconds */
    public long getServiceTime() {
        // Same rule as getRequestTime, using the service start and end times: a negative
        // difference is reported as -1.
        long r = svcEndTime - request.svcStartTime;

        return (r < 0) ? -1 : r;
    }

    /** get the progress status info */
    public String getServiceProgressXML() {
        VmwareServiceRequestEnum cmd = request.getCommand();
        String cmdStr = cmd.getDisplayValue();

        // taskInfo and request are dereferenced without checks, so both must be set before this
        // method runs.
        TaskInfoState state = taskInfo.getState();
        Calendar completeTime = taskInfo.getCompleteTime();
        LocalizedMethodFault error = taskInfo.getError();
        Integer progress = taskInfo.getProgress(); // may be null
        Calendar startTime = taskInfo.getStartTime();
        String result = "";
        // A non-null task result is cast to ManagedObjectReference, and its value string becomes
        // the result attribute. With no result the attribute stays empty.
        if (taskInfo.getResult() != null) {
            ManagedObjectReference resultMor = (ManagedObjectReference) taskInfo.getResult();
            result = resultMor.get_value();
        }
        Calendar queueTime = taskInfo.getQueueTime();

        StringBuffer sb = new StringBuffer("");

        // The command's display value names the inner element, and the closing tags at the end use
        // the same string. For QUERY_CHANGED_BLOCKS this opens
        // <mcServiceRequest><queryChangedBlocks status="...">.
        sb.append("<mcServiceRequest><" + cmdStr);
        sb.append(" status=\"" + state.getValue());
        // Only a QUERY_CREATE_VIRTUAL_MACHINE response carries the target instance UUID in the
        // opening tag.
        if (cmd == VmwareServiceRequestEnum.QUERY_CREATE_VIRTUAL_MACHINE) {
            sb.append("\" targetUUID=\"" + request.getTargetInstanceUuid());
        }
        sb.append("\">");
        // A successful changed-block query replaces the progress element with one diskChangeInfo
        // per descriptor. The object must then be a SnapshotServiceResponse, or the cast throws. A
        // null descriptor list leaves the element empty.
        if ((cmd == VmwareServiceRequestEnum.QUERY_CHANGED_BLOCKS) && state.equals(TaskInfoState.success)) {
            SnapshotServiceResponse snapResp = (SnapshotServiceResponse) this;
            SnapshotServiceRequest snapReq = (SnapshotServiceRequest) request;
            ArrayList<VmwareChangeIdDescriptor> changeIDs = snapResp.getDiskChangeIDs();
            if (changeIDs != null) {
                for (VmwareChangeIdDescriptor changeID : changeIDs) {

                    sb.append("<diskChangeInfo changeID=\"" + changeID.getChangeID() + "\" ");
                    if (changeID.getChangeID() != (null) && !changeID.getChangeID().equals("")) {
                        sb.append("diskDeviceKey=\"" + changeID.getChangeID() + "\" ");
                    } else {
                        sb.append("diskDeviceKey=\"" + changeID.getDiskKey() + "\" ");
                    }
                    sb.append("hasMoreEntries=\"" + changeID.getHasMoreEntries() + "\" ");
                    sb.append("nextPosition=\"" + changeID.getNextPosition() + "\" ");
                    sb.append("diskCapacity=\"" + changeID.getDiskCapacity() + "\" ");
                    sb.append("vmdkFileName=\"" + changeID.getVmdkFilename() + "\">");
                    ArrayList<VmwareChangedBlock> changedBlocks;
                    changedBlocks = changeID.getChangedBlocks();
                    // A null block list still produces a diskChangeList with numChanges="0", so
                    // each diskChangeInfo always contains exactly one list element.
                    if (changedBlocks != null) {
                        sb.append("<diskChangeList numChanges=\"" + changedBlocks.size() + "\">");
                        for (VmwareChangedBlock chgBlk : changedBlocks) {
                            sb.append("<diskChange offset=\"" + chgBlk.getOffset() + "\" ");
                            sb.append("length=\"" + chgBlk.getLength() + "\"/>");
                        }
                        sb.append("</diskChangeList>");
                    } else {
                        sb.append("<diskChangeList numChanges=\"0\">");
                        sb.append("</diskChangeList>");
                    }
                    sb.append("</diskChangeInfo>");
                }
            }
        } else {
            // This branch covers every command other than a successful changed-block query. Null
            // times and progress are written as 0 and a missing fault as an empty string. Only the
            // error message is escaped for use as an attribute value.
            sb.append("<mcServiceRequestProgress cancelled=\"" + (taskInfo.isCancelled() ? "true" : "false")
                    + "\" ");
            sb.append("completeTime=\"" + (completeTime == null ? 0 : completeTime.getTimeInMillis()) + "\" ");
            sb.append("error=\""
                    + (error == null ? "" : MCXmlUtils.escapeAttributeValue(error.getLocalizedMessage()))
                    + "\" ");
            sb.append("progress=\"" + (progress == null ? 0 : progress.intValue()) + "\" ");
            sb.append("state=\"" + state.getValue() + "\" ");
            sb.append("startTime=\"" + (startTime == null ? 0 : startTime.getTimeInMillis()) + "\" ");
            sb.append("result=\"" + result + "\" ");
            // The export path and uid come from the NFS info of a VmInstantRestoreServiceResponse.
            // Both default to empty strings when that info is null.
            if (cmd == VmwareServiceRequestEnum.CREATE_AND_NFS_EXPORT) {
                VmInstantRestoreServiceResponse vmIrResp = (VmInstantRestoreServiceResponse) this;
                DdrNfsInfo ddrNfsInfo = vmIrResp.getDdrNfsInfo();
                String fullPath = "";
                String uid = "";

                if (null != ddrNfsInfo) {
                    fullPath = ddrNfsInfo.getexportPath();
                    uid = ddrNfsInfo.getddBoostUid();
                }
                sb.append("full-path=\"" + fullPath + "\" ");
                sb.append("uid=\"" + uid + "\" ");
            }
            sb.append("queueTime=\"" + (queueTime == null ? 0 : queueTime.getTimeInMillis()) + "\"/>");
            // A successful snapshot creation adds a vmSnapshot element after the self-closed
            // progress element. numChanges counts the descriptors, giving 0 for a null list. The
            // snapshot name and description come from the request, which must be a
            // SnapshotServiceRequest.
            if ((cmd == VmwareServiceRequestEnum.QUERY_CREATE_SNAPSHOT)
                    && state.equals(TaskInfoState.success)) {
                SnapshotServiceResponse snapResp = (SnapshotServiceResponse) this;
                SnapshotServiceRequest snapReq = (SnapshotServiceRequest) request;
                ArrayList<VmwareChangeIdDescriptor> changeIDs = snapResp.getDiskChangeIDs();
                int numChangeIDs = 0;

                if (changeIDs != null) {
                    numChangeIDs = changeIDs.size();
                }

                sb.append("<vmSnapshot snameName=\"" + snapReq.getSnapshotName() + "\" ");
                sb.append("snameDesc=\"" + snapReq.getSnapshotDescription() + "\"> ");
                sb.append("<diskChangeInfoList numChanges=\"" + numChangeIDs + "\">");
                if (changeIDs != null) {
                    for (VmwareChangeIdDescriptor changeID : changeIDs) {

                        sb.append("<diskChangeInfo changeID=\"" + changeID.getChangeID() + "\" ");
                        if (changeID.getChangeID() != (null) && !changeID.getChangeID().equals("")) {
                            sb.append("diskDeviceKey=\"" + changeID.getChangeID() + "\" ");
                        } else {
                            sb.append("diskDeviceKey=\"" + changeID.getDiskKey() + "\" ");
                        }
                        sb.append("label=\"" + changeID.getLabel() + "\" ");
                        sb.append("diskCapacity=\"" + changeID.getDiskCapacity() + "\" ");
                        sb.append("baseFile=\"" + changeID.getVmdkBaseFile() + "\" ");
                        sb.append("vmdkFileName=\"" + changeID.getVmdkFilename() + "\"></diskChangeInfo>");
                    }
                }
                sb.append("</diskChangeInfoList></vmSnapshot>");
            }
            // For a mount, the target VM element's own XML is appended unchanged, and only when
            // that element is present.
            if (cmd == VmwareServiceRequestEnum.MOUNT_NFS_DATASTORE) {
                VmInstantRestoreServiceResponse vmIrResp = (VmInstantRestoreServiceResponse) this;
                VmRestoreWorkorderElement targetVmEle = vmIrResp.getTargetVmEle();
                if (null != targetVmEle) {
                    sb.append(targetVmEle.toVmDstInfo());
                }
            }
        }
        // This closes the command element and the root element opened at the start, in all
        // branches.
        sb.append("</" + cmdStr + "></mcServiceRequest>");

        return sb.toString();
    }

}
