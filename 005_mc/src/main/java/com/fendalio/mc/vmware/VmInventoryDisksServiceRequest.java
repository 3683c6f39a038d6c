/*
 * Asks for the disk inventory of one VM. The vCenter cid goes to the parent request, and the VM is
 * named by a VmwareMorDescriptor kept here.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class VmInventoryDisksServiceRequest
        extends VmInventoryServiceRequest
        implements Serializable
{
    protected VmwareMorDescriptor       descriptor;

    public VmInventoryDisksServiceRequest(String vcCid, VmwareMorDescriptor desc)
    {
        super(vcCid);

        descriptor = desc;
    }


    public VmwareMorDescriptor getDescriptor()
    {
        return descriptor;
    }
}
