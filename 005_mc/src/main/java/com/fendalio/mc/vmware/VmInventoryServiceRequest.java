/*
 * Base inventory request that only passes the vCenter cid to its parent.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class VmInventoryServiceRequest
        extends InventoryServiceRequest
        implements Serializable
{
    public VmInventoryServiceRequest(String vcCid)
    {
        super(vcCid);
    }
}
