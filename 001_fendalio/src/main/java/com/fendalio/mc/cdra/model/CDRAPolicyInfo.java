/*
 * Holds one policy's settings as a serializable bean. These are the ids of the policy, its backup
 * policy and its cloud target, the VMs it covers together with their compatibility results, and a
 * retention setting and an RPO setting, each split into a type string and an amount.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CDRAPolicyInfo implements Serializable {

    private static final long serialVersionUID = 7445818713023920633L;


    private String policyId;
    private String name;
    private String backupPolicyId;
    private String cloudTargetId;
    /**
     * Starts as an empty list, but setVmList can replace it with any list, null included.
     */
    private List<CDRAVmCompatibility> vmList = new ArrayList<CDRAVmCompatibility>();
    private String retentionType;
    /**
     * A long that is 0 when unset; CloudDrPolicy keeps retentionAmount as an int, so moving a
     * value there needs a narrowing cast.
     */
    private long retentionAmount;
    private String rpoType;
    /**
     * Also a long that is 0 when unset, paired with rpoType the same way.
     */
    private long rpoAmount;

    public String getPolicyId() {
        return policyId;
    }
    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getBackupPolicyId() {
        return backupPolicyId;
    }
    public void setBackupPolicyId(String backupPolicyId) {
        this.backupPolicyId = backupPolicyId;
    }
    public String getCloudTargetId() {
        return cloudTargetId;
    }
    public void setCloudTargetId(String cloudTargetId) {
        this.cloudTargetId = cloudTargetId;
    }
    public List<CDRAVmCompatibility> getVmList() {
        return vmList;
    }
    public void setVmList(List<CDRAVmCompatibility> vmList) {
        this.vmList = vmList;
    }
    public String getRetentionType() {
        return retentionType;
    }
    public void setRetentionType(String retentionType) {
        this.retentionType = retentionType;
    }
    public long getRetentionAmount() {
        return retentionAmount;
    }
    public void setRetentionAmount(long retentionAmount) {
        this.retentionAmount = retentionAmount;
    }
    public String getRpoType() {
        return rpoType;
    }
    public void setRpoType(String rpoType) {
        this.rpoType = rpoType;
    }
    public long getRpoAmount() {
        return rpoAmount;
    }
    public void setRpoAmount(long rpoAmount) {
        this.rpoAmount = rpoAmount;
    }


}
