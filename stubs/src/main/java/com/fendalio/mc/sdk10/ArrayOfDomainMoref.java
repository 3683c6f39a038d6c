/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

import java.util.List;

public class ArrayOfDomainMoref {
    private List<DomainMoref> items;

    public ArrayOfDomainMoref(List<DomainMoref> items) {
        this.items = items;
    }

    public DomainMoref[] getDomainMoref() {
        return items.toArray(new DomainMoref[0]);
    }
}
