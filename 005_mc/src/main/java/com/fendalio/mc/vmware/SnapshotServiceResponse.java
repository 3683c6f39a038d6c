package com.fendalio.mc.vmware;

import java.util.ArrayList;

/**
 * Response to a snapshot request. It carries the disk change IDs collected for it, the parent
 * snapshot morefs as one comma-separated string, and a revert flag.
 */
public class SnapshotServiceResponse extends VmwareServiceResponse {
    private ArrayList<VmwareChangeIdDescriptor> changeIDs = null;
    private String parentSnapshotMorefs = "";
    private boolean revertIssueFixed = false;

    public SnapshotServiceResponse(VmwareServiceRequest req) {
        super(req);
    }

    public void addDiskChangeID(VmwareChangeIdDescriptor changeID) {
        // The list is created lazily on the first add, so getDiskChangeIDs returns null until a
        // change ID is added or a list is set.
        if (changeIDs == null) changeIDs = new ArrayList<VmwareChangeIdDescriptor>();
        changeIDs.add(changeID);
    }

    public void resetDiskChangeID() {
        if (changeIDs == null) return;
        for (VmwareChangeIdDescriptor chgDesc : changeIDs) {
            chgDesc = null;
        }
        // After a reset the list is null again, and the next add starts a new one.
        changeIDs = null;
    }

    public void setDiskChangeIDs(ArrayList<VmwareChangeIdDescriptor> changeIDs) {
        this.changeIDs = changeIDs;
    }

    public ArrayList<VmwareChangeIdDescriptor> getDiskChangeIDs() {
        return changeIDs;
    }

    public void setParentSnapshotMorefs(String parentSnapMors) {
        parentSnapshotMorefs = parentSnapMors;
    }

    public void setParentSnapshotMorefs(String[] parentSnapMors) {
        StringBuffer sb = new StringBuffer("");
        // Joins the entries with commas, so {"a","b"} gives "a,b"; a null or empty array gives "".
        if (parentSnapMors != null && parentSnapMors.length > 0) {
            for(int i=0; i<parentSnapMors.length; i++) {
                if (i>0) {
                    sb.append(",");
                }
                sb.append(parentSnapMors[i]);
            }
        }
        parentSnapshotMorefs = sb.toString();
    }

    public String getParentSnapshotMorefs() {
        return parentSnapshotMorefs;
    }

    public boolean revertIssueFixed() {
        return this.revertIssueFixed;
    }

    public void setRevertIssueFixed(boolean revertIssueFiexed) {
        this.revertIssueFixed = revertIssueFiexed;
    }
}
// end of class SnapshotServiceResponse
