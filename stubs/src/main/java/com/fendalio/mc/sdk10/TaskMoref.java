/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

public class TaskMoref extends ManagedObjectReference {
    public TaskMoref(String value) {
        super(null, value, null);
    }
}
