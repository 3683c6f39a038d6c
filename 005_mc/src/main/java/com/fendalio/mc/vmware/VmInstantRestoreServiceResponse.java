/*
 * Holds the result of an instant-restore call. The parent keeps the request it answers, and this
 * class adds a DdrNfsInfo value and a restore work-order element. Both are set through setters
 * after construction and stay null otherwise.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.grp.VmRestoreWorkorderElement;
import com.fendalio.mc.util.DdrNfsInfo;

public class VmInstantRestoreServiceResponse extends VmwareServiceResponse
{

    protected DdrNfsInfo ddrNfsInfo;
    protected VmRestoreWorkorderElement targetVmEle;

    public VmInstantRestoreServiceResponse(VmwareServiceRequest req)
    {
        super(req);
    }

    public DdrNfsInfo getDdrNfsInfo()
    {
        return ddrNfsInfo;
    }

    public void setDdrNfsInfo(DdrNfsInfo ddrNfsInfo)
    {
        this.ddrNfsInfo = ddrNfsInfo;
    }


    public VmRestoreWorkorderElement getTargetVmEle()
    {
        return targetVmEle;
    }


    public void setTargetVmEle(VmRestoreWorkorderElement targetVmEle)
    {
        this.targetVmEle = targetVmEle;
    }

}
