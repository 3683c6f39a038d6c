package com.fendalio.mc.util;

import java.io.Serializable;

/**
 * The version of a component that this server is compatible with (a row of
 * the compatibility table, keyed by component).
 */
public class CompatibilityInfo implements Serializable
{
    /**
     * Serial form version; change it only when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String component;
    private String version;

    /**
     * Leaves component and version null until they are set.
     */
    public CompatibilityInfo()
    {
    }

    public CompatibilityInfo(String component, String version)
    {
        // Component is the key of the row, and version is the value it is compatible with.
        this.component = component;
        this.version = version;
    }

    public String getVersion()
    {
        return version;
    }
}
