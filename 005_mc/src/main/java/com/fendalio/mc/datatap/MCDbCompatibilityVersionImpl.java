/*
 * Looks up database compatibility versions through the factory-selected data tap, using fixed keys
 * for the schema and views, or a component key given by the caller.
 */
package com.fendalio.mc.datatap;

public class MCDbCompatibilityVersionImpl implements MCDbCompatibilityVersion {
    /**
     * Set once per instance; if the factory returns null for an unknown preference value, every
     * getter throws NullPointerException.
     */
    MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();

    public String getSchemaVersion() {
        return dataTap.getCompatibilityVersion("db_schema_version");
    }

    public String getSchemaViewsVersion() {
        return dataTap.getCompatibilityVersion("db_views_schema_version");
    }

    public String getVersion(String component) {
        return dataTap.getCompatibilityVersion(component);
    }
}
