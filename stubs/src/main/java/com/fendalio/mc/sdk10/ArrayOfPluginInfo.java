/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

import java.util.List;

public class ArrayOfPluginInfo {
    private List<PluginInfo> items;

    public ArrayOfPluginInfo(List<PluginInfo> items) {
        this.items = items;
    }

    public PluginInfo[] getPluginInfo() {
        return items.toArray(new PluginInfo[0]);
    }
}
