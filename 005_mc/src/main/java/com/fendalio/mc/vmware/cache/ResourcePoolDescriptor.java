package com.fendalio.mc.vmware.cache;

/**
 * <pre>
 * Resource pool descriptor for all inventory items within VMware.
 * </pre>
 */
public class ResourcePoolDescriptor extends VmInventoryItemDescriptor {
    /**
     * Adds no state of its own; every field and accessor comes from the base descriptor.
     */
    public ResourcePoolDescriptor(String cid, String gsanName, String realName, String vcCid, String uuid) {
        super(cid, gsanName, realName, vcCid, uuid);
    }
}
