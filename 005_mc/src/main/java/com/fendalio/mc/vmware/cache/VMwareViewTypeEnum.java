package com.fendalio.mc.vmware.cache;

/**
 * The vCenter inventory views an entity is browsed and protected under.
 */
public enum VMwareViewTypeEnum
{
    /**
     * New views belong at the end, so existing ordinals do not shift.
     */
    VM_TEMPLATE,
    HOST_CLUSTER,
    DATASTORE
}
