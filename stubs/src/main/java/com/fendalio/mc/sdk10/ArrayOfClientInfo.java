/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

import java.util.List;

public class ArrayOfClientInfo {
    private List<ClientInfo> items;

    public ArrayOfClientInfo(List<ClientInfo> items) {
        this.items = items;
    }

    public ClientInfo[] getClientInfo() {
        return items.toArray(new ClientInfo[0]);
    }
}
