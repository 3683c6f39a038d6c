package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable backup record for one vApp. It holds the vApp's name, vCenterFQN and instance UUID,
 * a list of networking strings, and a map from string keys to per-VM backup configs.
 */
public class VAppBackupDescriptor implements Serializable {
    private String vAppName;
    private String vCenterFQN;
    /**
     * Both collections start empty rather than null until a setter replaces them. Getters return
     * these same objects, so callers that change them change this descriptor.
     */
    private List<String> networkings = new ArrayList<String>();
    private Map<String, VmBackupConfigDescriptor> vmBackupCDMap = new HashMap<String, VmBackupConfigDescriptor>();
    private String instanceUuid;

    public Map<String, VmBackupConfigDescriptor> getVmBackupCDMap() {
        return vmBackupCDMap;
    }

    /**
     * Stores the caller's map itself, not a copy.
     */
    public void setVmBackupCDMap(Map<String, VmBackupConfigDescriptor> vmBackupCDMap) {
        this.vmBackupCDMap = vmBackupCDMap;
    }

    public String getName() {
        return vAppName;
    }
    public void setName(String vAppName) {
        this.vAppName = vAppName;
    }
    public String getVCenterFQN() {
        return vCenterFQN;
    }
    public void setVCenterFQN(String vCenterFQN) {
        this.vCenterFQN = vCenterFQN;
    }
    public List<String> getNetworkings() {
        return this.networkings;
    }
    public void setNetworkings(List<String> ns) {
        this.networkings = ns;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String amInstanceUuid) {
        this.instanceUuid = amInstanceUuid;
    }
}
// end of class VAppBackupDescriptor
