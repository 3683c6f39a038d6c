package com.fendalio.mc.vmware.cache;

/**
 * The change made to the VM inventory cache that a notification carries.
 */
public enum VmInventoryCacheOpsEnum
{
    /**
     * Reordering these constants changes every ordinal after the moved one.
     */
    ADD_INVENTORY_ITEM,
    UPDATE_INVENTORY_ITEM,
    DELETE_INVENTORY_ITEM,
    ADD_CHILD_ITEM_TO_PARENT,
    ADD_EXISTING_CHILD_ITEM_TO_PARENT,
    REMOVE_CHILD_ITEM_FROM_PARENT,
    SET_STATIC
}
