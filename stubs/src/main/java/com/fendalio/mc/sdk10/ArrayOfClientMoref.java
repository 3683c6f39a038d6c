/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

import java.util.List;

public class ArrayOfClientMoref {
    private List<ClientMoref> items;

    public ArrayOfClientMoref(List<ClientMoref> items) {
        this.items = items;
    }

    public ClientMoref[] getClientMoref() {
        return items.toArray(new ClientMoref[0]);
    }
}
