package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.Vector;

/**
 * Serializable holder for a proxy's instance UUID, BIOS UUID and vcCids list, set once through the
 * constructor and without setters.
 */
public class ProxyIds implements Serializable {

    private final Vector<String> vcCids;
    private final String instanceUuid;
    private final String biosUuid;

    public ProxyIds(String instanceUuid, String biosUuid,
            Vector<String> vcCids) {
        this.instanceUuid = instanceUuid;
        this.biosUuid = biosUuid;
        this.vcCids = vcCids;
    }

    public Vector<String> getVcCids() {
        return vcCids;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getBiosUuid() {
        return biosUuid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output has three newline-separated lines: vcCids, instanceUuid, then biosUuid.
        // vcCids must be non-null here because its toString is called directly.
        sb.append("vcCids: " + vcCids.toString());
        sb.append("\n");
        sb.append("instanceUuid: " + instanceUuid);
        sb.append("\n");
        sb.append("biosUuid: " + biosUuid);
        return sb.toString();
    }
}
