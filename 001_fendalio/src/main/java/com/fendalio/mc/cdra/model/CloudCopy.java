/*
 * Holds one backup copy kept in the cloud as a serializable bean. The fields cover the VM, copy,
 * client, plugin and policy the copy belongs to, its copy path and bucket, its type, VM name,
 * point in time, size and consistency, and its status, progress and failure reason. Every field is
 * set and read through plain accessors, and idsToString builds a short label from the vmId and the
 * copyId.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;

public class CloudCopy implements Serializable{

    /**
     * Fixed so serialized copies stay readable; changing it breaks deserialization of earlier
     * forms.
     */
    private static final long serialVersionUID = 7210118209897900022L;

    private String vmId;
    private String copyId;
    private String clientId;
    private String pluginId;
    private String policyId;
    private String s3CopyPath;
    private String bucket;
    private String copyType;
    private String vmName;
    /**
     * Kept as a string; this class neither parses nor checks its format.
     */
    private String pointInTime;
    /**
     * A long, so sizes above 2 GiB fit; it is 0 when unset.
     */
    private long backupSizeInBytes;
    private String backupConsistency;
    private String copyStatus;
    /**
     * An int that is 0 when unset; the setter enforces no range.
     */
    private int progress;
    private String failureReason;


    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    public String getCopyId() {
        return copyId;
    }
    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }
    public String getPolicyId() {
        return policyId;
    }
    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
    public String getS3CopyPath() {
        return s3CopyPath;
    }
    public void setS3CopyPath(String s3CopyPath) {
        this.s3CopyPath = s3CopyPath;
    }
    public String getBucket() {
        return bucket;
    }
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
    public String getCopyType() {
        return copyType;
    }
    public void setCopyType(String copyType) {
        this.copyType = copyType;
    }
    public String getVmName() {
        return vmName;
    }
    public void setVmName(String vmName) {
        this.vmName = vmName;
    }
    public String getPointInTime() {
        return pointInTime;
    }
    public void setPointInTime(String pointInTime) {
        this.pointInTime = pointInTime;
    }
    public long getBackupSizeInBytes() {
        return backupSizeInBytes;
    }
    public void setBackupSizeInBytes(long backupSizeInBytes) {
        this.backupSizeInBytes = backupSizeInBytes;
    }
    public String getBackupConsistency() {
        return backupConsistency;
    }
    public void setBackupConsistency(String backupConsistency) {
        this.backupConsistency = backupConsistency;
    }
    public String getCopyStatus() {
        return copyStatus;
    }
    public void setCopyStatus(String copyStatus) {
        this.copyStatus = copyStatus;
    }
    /**
     * Joins both ids into one label, e.g. vmId "vm-1" and copyId "c-7" give "vmId=vm-1
     * copyId=c-7"; a null id prints as the word null.
     */
    public String idsToString() {
        return "vmId="+this.vmId+" copyId="+this.copyId;
    }
    public String getClientId() {
        return clientId;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public String getPluginId() {
        return pluginId;
    }
    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public String getFailureReason() {
        return failureReason;
    }
    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }


}
