/*
 * Answers inventory queries by fetching the VcEntityCache from the VmwareVirtualCenter on every
 * call, so it keeps no entity state of its own. Its methods fetch descriptors by uuid, list a
 * parent's direct children, read a per-view client status and test whether a uuid is a VM or a
 * vApp.
 */
package com.fendalio.mc.vmware.cache;

import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.vmware.VmwareVirtualCenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class VcInventoryCache {
    private static Logger logger;

    private VmwareVirtualCenter vc;

    public VcInventoryCache(VmwareVirtualCenter vc) {
        logger = Logger.getLogger(this.getClass().getName());
        this.vc = vc;
    }

    //
    // Main driver methods for inventory cache operations
    //

    public VmInventoryItemDescriptor getInventoryItem(String uuid) throws Exception {
        VmInventoryItemDescriptor desc = null;
        desc = vc.getVcEntityCache().getInventoryItem(uuid);
        return desc;
    }

    /**
     * An unknown parent gives an empty list; otherwise children are fetched non-recursively using
     * the view type stored on the parent descriptor.
     */
    public Collection<VmInventoryItemDescriptor> getChildItemsUnderParent(String parentUuid, VMwareViewTypeEnum viewType) throws Exception {
    	VcEntityCache vcEntityCache = vc.getVcEntityCache();
        Collection<VmInventoryItemDescriptor> descList = new ArrayList<VmInventoryItemDescriptor>();
        VmInventoryItemDescriptor parent = vcEntityCache.getInventoryItem(parentUuid);
        if (parent != null) {
            boolean recursive = false;
            descList = vcEntityCache.getChildInventoryItems(parent.getViewType(), parentUuid, recursive);
        }

        return descList;
    }

    public VmClientStatusEnum getVmClientStatus(String uuid, VMwareViewTypeEnum viewType) throws Exception {
    	// Defaults to VM_CLIENT_INDEPENDENT when the uuid is not in the cache; a cached item
    	// reports its own status for the given view.
    	VmClientStatusEnum vmStatus = VmClientStatusEnum.VM_CLIENT_INDEPENDENT;
    	VcEntityCache vcEntityCache = vc.getVcEntityCache();
        VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(uuid);
        if (viid != null)
            vmStatus = viid.getStatus(viewType);

        return vmStatus;
    }
    
    public boolean isVM(String uuid) throws Exception {
    	VcEntityCache vcEntityCache = vc.getVcEntityCache();
    	return vcEntityCache.isVM(uuid);
    }
    
    public boolean isVApp(String uuid) throws Exception {
    	VcEntityCache vcEntityCache = vc.getVcEntityCache();
    	return vcEntityCache.isVApp(uuid);
    }    
}
