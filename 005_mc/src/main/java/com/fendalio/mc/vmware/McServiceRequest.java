/*
 * Tracks one service request's status and two timestamps. The request start time comes from
 * MCSystem at construction, and the service start time stays 0 until setServiceStartTime is
 * called. Status starts as UNKNOWN, and every field can be overwritten through its setter.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.util.MCSystem;

public class McServiceRequest {

    /**
     * status of the request
     */
    protected McServiceStatusEnum status = McServiceStatusEnum.UNKNOWN;
    /**
     * time when the request is created.
     */
    protected long reqStartTime = 0L;
    /**
     * time when request is actually started.
     */
    protected long svcStartTime = 0L;
    
    public McServiceRequest() {
        // The creation time is taken here, so it reflects construction, not the moment the service
        // begins; setRequestStartTime can replace it.
        reqStartTime = MCSystem.getTimeMillis();
    }

    public void setStatus(McServiceStatusEnum s) { status = s; }
    public McServiceStatusEnum getStatus() { return status; }
    
    public void setRequestStartTime(long t) { reqStartTime = t; }
    public long getRequestStartTime() { return reqStartTime; }

    public void setServiceStartTime(long t) { svcStartTime = t; }
    public long getServiceStartTime() { return svcStartTime; }
}
