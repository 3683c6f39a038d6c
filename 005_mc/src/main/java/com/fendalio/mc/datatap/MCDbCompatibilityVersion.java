package com.fendalio.mc.datatap;

/**
 * Versions of the database schema and of other components, as stored in the database.
 */
public interface MCDbCompatibilityVersion {
    public String getSchemaVersion();

    public String getSchemaViewsVersion();

    /**
     * Looks a version up by component name; schema and views have their own getters.
     */
    public String getVersion(String component);
}
