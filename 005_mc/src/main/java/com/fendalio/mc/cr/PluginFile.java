/*
 * Holds four strings for one plugin file (pid, version, max and description), fixed at
 * construction, since every field is final and there are no setters.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;

public class PluginFile implements Serializable {
    private final String pid;
    private final String version;
    private final String max;
    private final String description;

    public PluginFile(String pid, String version, String max,
            String description) {
        this.pid = pid;
        this.version = version;
        this.max = max;
        this.description = description;
    }

    public String getPid() {
        return pid;
    }

    public String getVersion() {
        return version;
    }

    public String getMax() {
        return max;
    }

    public String getDescription() {
        return description;
    }
}
