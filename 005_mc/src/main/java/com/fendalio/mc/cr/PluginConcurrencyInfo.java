/*
 * Maps each plugin id to three concurrency limits, stored as an int array of backups, restores and
 * jobs, and answers per-limit lookups that fall back to 1 for any id never added.
 */
package com.fendalio.mc.cr;

import java.util.HashMap;
import java.util.Map;

public class PluginConcurrencyInfo {

    private Map<Integer, int[]> pidToConcurrencyInfoMap = null;

    public PluginConcurrencyInfo() {
        pidToConcurrencyInfoMap = new HashMap<Integer, int[]>();
    }

    /**
     * A later call with the same pid replaces the earlier array, so only the latest three limits
     * are kept for that plugin.
     */
    public void addPluginConcurrencyInfo(int pid, int maxBackups,
            int maxRestore, int maxJobs) {
        int[] c = new int[3];
        c[0] = maxBackups;
        c[1] = maxRestore;
        c[2] = maxJobs;
        pidToConcurrencyInfoMap.put(new Integer(pid), c);
    }

    // Default to 1, meaning one instance of this backup for this plugin type is
    // allowed, when no concurrency info exists for the plugin.
    public int getMaxConcurrentBackups(int pid) {
        int[] c = pidToConcurrencyInfoMap.get(new Integer(pid));
        return c == null ? 1 : c[0];
    }

    public int getMaxConcurrentRestores(int pid) {
        int[] c = pidToConcurrencyInfoMap.get(new Integer(pid));
        return c == null ? 1 : c[1];
    }

    public int getMaxConcurrentJobs(int pid) {
        int[] c = pidToConcurrencyInfoMap.get(new Integer(pid));
        return c == null ? 1 : c[2];
    }

    /**
     * Counts distinct pids added, since a repeated pid overwrites its entry rather than adding
     * one.
     */
    public int getSize() {
        if (null == pidToConcurrencyInfoMap) {
            return 0;
        } else {
            return pidToConcurrencyInfoMap.size();
        }
    }
}
