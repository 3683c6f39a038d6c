/*
 * Gathers the constants used for replication: identifiers and names for the dst* flags, a dataset
 * name prefix, a preferences node path with its key names, and numeric port defaults. Fields
 * declared in an interface are implicitly public, static and final, so the modifiers written here
 * add nothing.
 */
package com.fendalio.mc.util;

public interface ReplConstants {

    static final int REPL_PID = 1008;

    static final String dstaddrFlagID      = "dstaddr";
    static final String dstidFlagID        = "dstid";
    static final String dstpasswordFlagID  = "dstpassword";
    static final String dstportFlagID      = "dstport";
    static final String dstmcsportFlagID   = "dstmcsport";

    /**
     * Each name holds the same string as its matching ID above, so the two sets currently compare
     * equal value for value.
     */
    static final String dstaddrFlagName     = "dstaddr";
    static final String dstidFlagName       = "dstid";
    static final String dstpasswordFlagName = "dstpassword";
    static final String dstportFlagName     = "dstport";
    static final String dstmcsportFlagName  = "dstmcsport";

    static final String DATASET_NAME_PREFIX = "_REPLICATE_DS_";

    static final String REPL_KEY = "com/fendalio/mc/repl";
    static final String REPL_BASE_PORT_KEY = "base_port";
    static final String REPL_SECURED_PORT_OFFSET_KEY = "secured_port_offset";
    static final String REPL_ENCRYPTION_KEY = "encryption";

    static final int REPL_BASE_PORT_DEFAULT = 27000;
    static final int REPL_DST_MCS_PORT = 28001;
    static final int REPL_SECURED_PORT_OFFSET_DEFAULT = 2000;

    static final String DOMAIN_METADATA_CLIENT_NAME = ".fendalio_metadata";
}
