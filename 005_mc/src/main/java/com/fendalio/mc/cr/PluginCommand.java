/*
 * Names a plugin command and keeps, in insertion order, the FlagControlGroup objects added to it,
 * so flags can be grouped per command type.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Allow for grouping flags arranged into command types.
 */
public class PluginCommand implements Serializable {
    private ArrayList<FlagControlGroup> alGroups = new ArrayList<FlagControlGroup>();

    private String name;

    public PluginCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list field itself, not a copy, so a caller's changes to it show up in this
     * command.
     */
    public ArrayList<FlagControlGroup> getControlGroups() {
        return alGroups;
    }

    public void addControlGroup(FlagControlGroup g) {
        alGroups.add(g);
    }
}
