/*
 * Constants: a numeric ID, five flag IDs with flag names holding the same strings, a dataset name
 * prefix, two configuration key paths with key names, default port numbers and further identifier
 * strings. Interface fields are implicitly public, static and final, whether or not modifiers are
 * written.
 */
package com.fendalio.mc.util;

public interface ReplConstants
{
    int REPL_PID = 1008;


    public static final String dstaddrFlagID = "dstaddr";

    public static final String dstidFlagID = "dstid";

    public static final String dstpasswordFlagID = "dstpassword";

    public static final String dstportFlagID = "dstport";

    public static final String dstmcsportFlagID = "dstmcsport";


    public static final String dstaddrFlagName = "dstaddr";

    public static final String dstidFlagName = "dstid";

    public static final String dstpasswordFlagName = "dstpassword";

    public static final String dstportFlagName = "dstport";

    public static final String dstmcsportFlagName = "dstmcsport";

    public static final String DATASET_NAME_PREFIX = "_REPLICATE_DS_";

    /**
     * The same path and key name strings as the key constants in MigrateConstants.
     */
    final String REPL_KEY = "com/fendalio/mc/repl";
    final String REPL_BASE_PORT_KEY = "base_port";
    final String REPL_SECURED_PORT_OFFSET_KEY = "secured_port_offset";
    final String REPL_ENCRYPTION_KEY = "encryption";

    final int REPL_BASE_PORT_DEFAULT = 27000;

    final int REPL_DST_MCS_PORT = 28001;

    final int REPL_SECURED_PORT_OFFSET_DEFAULT = 2000;

    final String DOMAIN_METADATA_CLIENT_NAME = ".fendalio_metadata";

    public static final String CR_KEY_PATH = "com/fendalio/mc/cr";
    final String SERVER_AUTH = "encrypt_server_authenticate";
    final String CLOUD_SHARE = "dstshare";
}
