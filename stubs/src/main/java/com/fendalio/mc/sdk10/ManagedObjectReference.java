/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

/**
 * A reference to an object of the management server: its name, its id and its description (for
 * domains and clients, the full path).
 */
public class ManagedObjectReference {
    private String name;
    private String value;
    private String description;

    public ManagedObjectReference(String name, String value, String description) {
        this.name = name;
        this.value = value;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
