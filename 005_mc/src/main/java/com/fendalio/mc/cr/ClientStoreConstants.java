package com.fendalio.mc.cr;

/**
 * Holds constants related to persistent client store
 */
public interface ClientStoreConstants {

    /**
     * Name of the database that holds the client table and the client hash entry.
     */
    public final static String DB_NAME = "mc";
    // client table element name
    public final static String CLI_TBL_NAME = "t_cr_clients";
    // client hash map key
    public final static String CLI_HASH_KEY = "cli_hash";

}
