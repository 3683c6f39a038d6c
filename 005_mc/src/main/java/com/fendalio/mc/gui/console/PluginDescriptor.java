/*
 * Immutable holder for a plugin's number, version, build and description, set once in the
 * constructor and read back through getters.
 */
package com.fendalio.mc.gui.console;

public class PluginDescriptor {

    private final int number;
    private final String version;
    private final String build;
    private final String description;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public PluginDescriptor(int number, String version, String build, String description) {
        this.number = number;
        this.version = version;
        this.build = build;
        this.description = description;
    }

    public int getNumber() {
        return number;
    }

    public String getVersion() {
        return version;
    }

    public String getBuild() {
        return build;
    }

    public String getDescription() {
        return description;
    }
}
