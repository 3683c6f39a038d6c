/*
 * Base for inventory handlers, holding the vCenter connection that subclasses use for their
 * queries.
 */
package com.fendalio.mc.vmware;

import com.vmware.apputils25.AppUtil;

public class VmInventoryServiceHandler
        extends McServiceHandler
{
    protected AppUtil   vcConn;

    public VmInventoryServiceHandler(AppUtil vcConn)
    {

        this.vcConn = vcConn;
    }

}
