/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

public class DomainMoref extends ManagedObjectReference {
    public DomainMoref(String name, String value, String description) {
        super(name, value, description);
    }
}
