package com.fendalio.mc.dpn;

import java.util.HashMap;
import java.util.Map;

/**
 * The password caches kept in the preferences, by user name, so that a user's cache can be found
 * when the password changes.
 */
public final class DPNPrefsPasswordCache {

    private static final Map<String, BasicPrefsPasswordCache> caches = new HashMap<String, BasicPrefsPasswordCache>();

    private DPNPrefsPasswordCache() {
    }

    /**
     * Synchronized because the HashMap is shared by all callers. A second put for the same user
     * replaces the earlier cache.
     */
    public static synchronized void put(String username, BasicPrefsPasswordCache cache) {
        caches.put(username, cache);
    }
}
