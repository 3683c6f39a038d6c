/*
 * Service request for snapshot operations on a target. It adds the snapshot name and description
 * given at construction, plus optional settings set afterward: memory-file and quiesce flags, a
 * work-order element, the previous snapshot name, retrieval key and UUID, paging values and change
 * IDs. Each optional field starts at 0, false or null until its setter runs.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.grp.VmwareWorkorderElement;

import java.util.ArrayList;

public class SnapshotServiceRequest extends VmwareServiceRequest {
    protected String snapName;
    protected String snapDescription;
    protected boolean memoryFile = false;
    protected boolean quieceFs = false;
    protected VmwareWorkorderElement vmwareElement = null;
    protected String prevSnapName;
    protected int retrievalKey = 0;
    protected String retrievalUuid;
    protected long startPosition = 0;
    protected long maxEntriesReturned = 0;
    protected ArrayList<VmwareChangeIdDescriptor> changeIDs = null;

    public SnapshotServiceRequest(String vcCid, VmwareServiceRequestEnum cmd,
                                String targetCid, String targetInstanceUuid,
                                String snapName, String snapDescription, String proxyCid) {
        // vcCid, the command, the target ids and proxyCid go to VmwareServiceRequest; only the
        // snapshot name and description are kept here.
        super(vcCid, cmd, targetCid, targetInstanceUuid, proxyCid);
        this.snapName = snapName;
        this.snapDescription = snapDescription;
    }

    public void setSnapshotName(String snapName) {
        this.snapName = snapName;
    }

    public String getSnapshotName() {
        return this.snapName;
    }

    public void setSnapshotDescription(String snapDescription) {
        this.snapDescription = snapDescription;
    }

    public String getSnapshotDescription() {
        return this.snapDescription;
    }

    public void setMemoryFile(boolean memoryFile) {
        this.memoryFile = memoryFile;
    }

    public boolean getMemoryFile() {
        return this.memoryFile;
    }

    public void setQuieceFs(boolean quieceFs) {
        this.quieceFs = quieceFs;
    }

    public boolean getQuieceFs() {
        return this.quieceFs;
    }

    public void setVmwareElement(VmwareWorkorderElement vmwareElement) {
        this.vmwareElement = vmwareElement;
    }

    public VmwareWorkorderElement getVmwareElement() {
        return this.vmwareElement;
    }

    public void setPrevSnapName(String prevSnapName) {
        this.prevSnapName = prevSnapName;
    }

    public String getPrevSnapName() {
        return this.prevSnapName;
    }

    public void setRetrievalKey(int retrievalKey) {
        this.retrievalKey = retrievalKey;
    }

    /**
     * The key is stored as an int but returned widened to long, so returned values always lie
     * within int range.
     */
    public long getRetrievalKey() {
        return this.retrievalKey;
    }

    public void setRetrievalUuid(String retrievalUuid) {
        this.retrievalUuid = retrievalUuid;
    }

    /**
     * Returns the part before the first slash, so "abc/def" gives "abc". Null gives "", and a
     * string with no slash or with the slash at index 0, such as "/abc", comes back whole.
     */
    public String getRetrievalUuid() {
        String uuid = this.retrievalUuid;
        if (uuid == null) {
            return "";
        }
        int slash = uuid.indexOf("/");
        if (slash > 0) {
            return uuid.substring(0, slash);
        }
        return this.retrievalUuid;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getStartPosition() {
        return this.startPosition;
    }

    public void setMaxEntriesReturned(long maxEntriesReturned) {
        this.maxEntriesReturned = maxEntriesReturned;
    }

    public long getMaxEntriesReturned() {
        return this.maxEntriesReturned;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getChangeIDs.
     */
    public void setChangeIDs(ArrayList<VmwareChangeIdDescriptor> changeIDs) {
        this.changeIDs = changeIDs;
    }

    public ArrayList<VmwareChangeIdDescriptor> getChangeIDs() {
        return this.changeIDs;
    }
}
// end of class SnapshotServiceRequest
