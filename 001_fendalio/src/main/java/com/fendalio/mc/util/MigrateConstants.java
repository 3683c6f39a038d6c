/*
 * Constants: a numeric ID, five flag IDs with flag names holding the same strings, and a
 * configuration key path with three key names. Interface fields are implicitly public, static and
 * final, even where no modifier is written.
 */
package com.fendalio.mc.util;

public interface MigrateConstants
{
    int MIGRATE_PID = 1046;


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

    /**
     * These four strings equal REPL_KEY and its key names in ReplConstants.
     */
    final String MIGRATE_KEY = "com/fendalio/mc/repl";
    final String MIGRATE_BASE_PORT_KEY = "base_port";
    final String MIGRATE_SECURED_PORT_OFFSET_KEY = "secured_port_offset";
    final String MIGRATE_ENCRYPTION_KEY = "encryption";

}
