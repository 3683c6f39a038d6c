/*
 * Shared constants for report filtering: two timestamp token names, a deprecated table that maps
 * work-order state codes to labels, text values for the "all" choices, and one metadata client
 * name.
 */
package com.fendalio.mc.rpt;

import com.fendalio.mc.wo.WOState;

import java.util.Hashtable;

public interface ReportFilterConstants {

    public static final String FROM_TIMESTAMP_TOKEN = "FROM_TIMESTAMP_TOKEN";
    public static final String TO_TIMESTAMP_TOKEN = "TO_TIMESTAMP_TOKEN";

    /**
     * Built once, when the interface is initialized, from an anonymous Hashtable subclass whose
     * initializer block puts each WOState code, turned into a String, against its label; a
     * repeated code keeps the label that comes last. The table is shared and can be changed.
     */
    @Deprecated
    public static final Hashtable<String, String> statuses = new Hashtable<String, String>() {

        { // init block
            for (WOState woState : WOState.values()) {
                put(String.valueOf(woState.getCode()), woState.getLabel());
            }
        }
    };

    public static final String ALL_GROUPS = "All Groups";
    public static final String ALL_CLIENTS = "All Clients";
    public static final String ALL_DOMAINS = "All Domains";
    public static final String ALL_CONTAINERS = "All Containers";
    public static final String ALL_PLUGINS = "All Plugins";
    public static final String ALL_TYPES = "All Types";
    public static final String ALL_BACKUPS_RESTORES = "All Backups & Restores";
    public static final String ALL_STATES = "All States";
    public static final String ALL_STATUSES = "All Statuses";
    public static final String ALL_PAGEABLE = "Yes/No";
    public static final String ALL_WORKORDERS = "All Work Orders";
    public static final String ALL_SYSTEMS = "All Systems";
    public static final String ALL_SESSIONS = "All Sessions";
    public static final String ALL_BACKUPS = "All Backups";
    public static final String ALL_REPLICATION = "All Replication Source & Destination";

    public static final String DOMAIN_METADATA_CLIENT_NAME = ".fendalio_metadata";
}
