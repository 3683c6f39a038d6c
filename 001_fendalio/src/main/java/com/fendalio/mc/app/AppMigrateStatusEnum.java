package com.fendalio.mc.app;

/**
 * Migrate status enum.
 */
public enum AppMigrateStatusEnum {
    /**
     * Outcome of a migrate step; PARTIAL_SUCCESS sits between full success and failure.
     */
    SUCCESS,
    FAILED,
    PARTIAL_SUCCESS;
}
