package com.fendalio.mc.vmware.cache;

/**
 * <pre>
 * Cluster descriptor for all inventory items within VMware.
 * </pre>
 */
public class ClusterDescriptor extends VmInventoryItemDescriptor {
    /**
     * Adds no state of its own; every field and accessor comes from the base descriptor.
     */
    public ClusterDescriptor(String cid, String gsanName, String realName, String vcCid, String uuid) {
        super(cid, gsanName, realName, vcCid, uuid);
    }
}
