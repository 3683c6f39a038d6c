package com.fendalio.mc.vmware.cache;

/**
 * What an observer notification of the vCenter caches tells of.
 */
public enum ObserverNotificationTypeEnum
{
    /**
     * Appending new constants keeps the ordinals of the existing ones unchanged.
     */
    INIT,
    ADD,
    UPDATE,
    DELETE
}
