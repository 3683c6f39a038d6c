package com.fendalio.mc.app;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.map.MultiValueMap;

/**
 * POJO that represents the possible migrate operations that can be performed and
 * the corresponding statuses.
 */
public class AppMigrateStatus {

    /**
     * Maps each migrate task to a multi-value map, so one key can collect many values. It starts
     * empty, and the map is handed out live by the getter.
     */
    private Map<AppMigrateTaskEnum, MultiValueMap> migrateTaskStatus = new HashMap<AppMigrateTaskEnum, MultiValueMap>();

    public Map<AppMigrateTaskEnum, MultiValueMap> getMigrateTaskStatus() {
        return migrateTaskStatus;
    }

    public void setMigrateTaskStatus(Map<AppMigrateTaskEnum, MultiValueMap> migrateTaskStatus) {
        this.migrateTaskStatus = migrateTaskStatus;
    }
}
