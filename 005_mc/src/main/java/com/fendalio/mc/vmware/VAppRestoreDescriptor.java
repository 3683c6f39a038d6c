package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serializable set of restore options for one vApp. The vCenterFQN, vApp CID, restore type and
 * per-VM restore params are always given. The vApp name, folder, resource pool, datastore, host,
 * network mapping and VM name suffix come only through the longer constructor. There are no
 * setters, so each value is fixed at construction.
 */
public class VAppRestoreDescriptor implements Serializable {
    private String vCenterFQN;
    private String vAppCID;
    private RestoreTypeEnum restoreType;
    private String vmNameSuffix;
    private String vAppName = null;
    private String folder = null;
    private String resourcePool = null;
    private String host = null;
    private String datastore = null;
    private HashMap<String, String> networkMapping = null;
    private ArrayList<VmRestoreParams> vmRestoreParams;

    /**
     * Leaves vAppName, folder, resourcePool, host, datastore, networkMapping and vmNameSuffix
     * null.
     */
    public VAppRestoreDescriptor(String vCenterFQN, String vAppCID,
            RestoreTypeEnum restoreType, ArrayList<VmRestoreParams> vmRestoreParams) {
        this.vCenterFQN = vCenterFQN;
        this.vAppCID = vAppCID;
        this.restoreType = restoreType;
        this.vmRestoreParams = vmRestoreParams;
    }
    /**
     * datastore comes before host in this parameter list, the reverse of the field order, so
     * callers must pass them in this order or the two values end up swapped.
     */
    public VAppRestoreDescriptor(String vCenterFQN, String vAppCID,
                    RestoreTypeEnum restoreType, ArrayList<VmRestoreParams> vmRestoreParams,
                    String vAppName, String folder, String resourcePool, String datastore,
                    String host, HashMap<String, String>networkMapping, String vmNameSuffix) {
        this.vCenterFQN = vCenterFQN;
        this.vAppCID = vAppCID;
        this.restoreType = restoreType;
        this.vmRestoreParams = vmRestoreParams;
        this.vmNameSuffix = vmNameSuffix;
        this.vAppName = vAppName;
        this.folder = folder;
        this.resourcePool = resourcePool;
        this.datastore = datastore;
        this.host = host;
        this.networkMapping = networkMapping;
    }
    public String getVCenterFQN() {
        return vCenterFQN;
    }
    public String getVAppCID() {
        return vAppCID;
    }
    public RestoreTypeEnum getRestoreType() {
        return restoreType;
    }
    /**
     * Returns the stored list itself, so changes made through it alter this descriptor.
     */
    public ArrayList<VmRestoreParams> getVmRestoreParams() {
        return vmRestoreParams;
    }
    public String getVmNameSuffix() {
        return vmNameSuffix;
    }
    public String getVAppName() {
        return vAppName;
    }
    public String getFolder() {
        return folder;
    }
    public String getResourcePool() {
        return resourcePool;
    }
    public String getDatastore() {
        return datastore;
    }
    public String getHost() {
        return host;
    }
    public HashMap<String, String> getNetworkMapping() {
        return networkMapping;
    }

}
// end of class VAppRestoreDescriptor
