/*
 * Holds two serializable timestamps for a service call, the request end time and the service end
 * time. Both start at 0 until set, and the class puts no unit on them.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;

public class McServiceResponse implements Serializable {
    protected long reqEndTime = 0;
    protected long svcEndTime = 0;

    public McServiceResponse() {
    }

    public void setRequestEndTime(long reqEndTime) {
        this.reqEndTime = reqEndTime;
    }

    public long getRequestEndTime() {
        return this.reqEndTime;
    }

    public void setServiceEndTime(long svcEndTime) {
        this.svcEndTime = svcEndTime;
    }

    public long getServiceEndTime() {
        return this.svcEndTime;
    }
}
// end of class McServiceResponse
