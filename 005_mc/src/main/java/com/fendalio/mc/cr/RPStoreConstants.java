package com.fendalio.mc.cr;

/**
 * Storage names for retention policies.
 */
public interface RPStoreConstants
{
    /** database name */
    String  DB_NAME = "mc";
    /** retention policies table name */
    static final String RP_TBL_NAME  = "t_cr_rpol";
    /** retention policy hash map name */
    static final String RP_HASH_KEY  = "rpol_hash";
}
