/*
 * Models one CDRA copy as a kind of AppSnapup. It inherits the snapup fields and adds copy, VM,
 * policy, cloud-target and status details. It also overrides the location, server and type strings
 * so the copy displays as a CDRA copy. The copying constructor fills the inherited fields from an
 * existing snapup, and the CDRA-specific fields are then filled through the setters. Two instances
 * are equal when their CID, precise creation time and label number match.
 */
package com.fendalio.mc.app;

import java.util.Date;

public class AppCdraBackup extends AppSnapup {

    private String vcId;

    private String copyId;

    private String clientId;

    private String pluginId;

    private String vmId;

    private String policyId;

    private String s3CopyPath;

    private String bucket;

    private String copyType;

    private String vmName;

    private Date pointInTime;

    private long backupSizeInBytes;

    private String backupConsistency;

    private String copyStatus;

    private String cdraHostName;

    private String cloudTargetId;

    /**
     * Starts as an empty string, while every other String field here starts null.
     */
    private String cloudTargetLabel = "";

    private String cdraExpiration;

    public AppCdraBackup() {

    }

    /**
     * Copies the inherited fields one by one from snapup; none of the CDRA-specific fields are
     * touched, so they stay null or zero (cloudTargetLabel stays empty) until their setters run.
     * The type copied here is not what getType reports, because that override returns copyType
     * instead.
     */
    public AppCdraBackup(AppSnapup snapup) {
        this.CID = snapup.getCID();
        this.path = snapup.getPath();

        this.createdPrectime = snapup.getCreatedPrectime();
        this.creation = snapup.getCreation();
        this.date = snapup.getDate();
        this.labelNum = snapup.getLabelNum();
        this.label = snapup.getLabel();

        this.remoteLabelNum = snapup.getRemoteLabelNum();
        this.expiration = snapup.getExpiration();

        this.pidNumber = snapup.getPIDNumber();
        this.pidDescription = snapup.getPidDescription();
        this.scheduleRecurrence = snapup.getScheduleRecurrence();

        this.totalBytes = snapup.getTotalBytes();

        this.ddrIndex = snapup.getDdrIndex();
        this.ddrHostName = snapup.getDdrHostName();
        this.server_type = snapup.getServer_type();

        this.type = snapup.getType();
        this.hostName = snapup.getHostName();

        this.locked = snapup.locked;

        this.location = snapup.getLocation();
    }

    @Override
    public String getLocationStr() {
        // Calls getDisplayValue on location, so location must be non-null; a location whose
        // display value is "X" yields "X-CDRA".
        return this.location.getDisplayValue() + "-CDRA";
    }

    @Override
    public String getServerStr() {
        // String concatenation turns an unset host name into "CDRA - null"; a host "h1" gives
        // "CDRA - h1".
        return "CDRA - " + this.cdraHostName;
    }

    @Override
    public String getType() {
        // Reports copyType, not the inherited type, so an object built from a snapup returns null
        // here until setCopyType is called.
        return this.copyType;
    }

    public String getVcId() {
        return vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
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

    public Date getPointInTime() {
        return pointInTime;
    }

    public void setPointInTime(Date pointInTime) {
        this.pointInTime = pointInTime;
    }

    public long getBackupSizeInBytes() {
        return backupSizeInBytes;
    }

    public void setBackupSizeInBytes(long backupSizeInBytes) {
        this.backupSizeInBytes = backupSizeInBytes;
    }

    public String getVmName() {
        return vmName;
    }

    public void setVmName(String vmName) {
        this.vmName = vmName;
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

    public String getCdraHostName() {
        return cdraHostName;
    }

    public void setCdraHostName(String cdraHostName) {
        this.cdraHostName = cdraHostName;
    }

    public String getCloudTargetId() {
        return cloudTargetId;
    }

    public void setCloudTargetId(String cloudTargetId) {
        this.cloudTargetId = cloudTargetId;
    }

    public String getCloudTargetLabel() {
        return cloudTargetLabel;
    }

    public void setCloudTargetLabel(String cloudTargetLabel) {
        this.cloudTargetLabel = cloudTargetLabel;
    }

    public String getCdraExpiration() {
        return cdraExpiration;
    }

    public void setCdraExpiration(String cdraExpiration) {
        this.cdraExpiration = cdraExpiration;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof conveniently takes care of null checks, too.
        if (!(obj instanceof AppCdraBackup)) {
            return false;
        } else {
            AppCdraBackup arb = (AppCdraBackup) obj;
            // Only the three snapup identity fields are compared, so two copies that differ in
            // copyId, bucket or any other CDRA field still count as equal. The getters on this
            // object are dereferenced, so they must not return null here; null values on arb
            // simply make the result false.
            return getCID().equals(arb.getCID())
                    && getCreatedPrectime().equals(arb.getCreatedPrectime())
                    && getLabelNum().equals(arb.getLabelNum());
        }
    }
    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @param clientId the clientId to set
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * @return the pluginId
     */
    public String getPluginId() {
        return pluginId;
    }

    /**
     * @param pluginId the pluginId to set
     */
    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }
}
