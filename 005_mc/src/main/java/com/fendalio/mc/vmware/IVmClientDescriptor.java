/*
 * Minimal view of a VM client descriptor: the vCenter CID, the instance UUID and the deleted flag,
 * each with a getter and a setter.
 */
package com.fendalio.mc.vmware;

public interface IVmClientDescriptor {
    void setInstanceUuid(String instanceUuid);
    String getInstanceUuid();

    void setVcCid(String vcCid);
    String getVcCid();

    void setDeleted(boolean deleted);
    boolean isDeleted();
}
