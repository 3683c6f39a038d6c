/*
 * Holds preference key names paired with default values, each setting given as a _KEY string and a
 * _DEF value of matching type, in two groups: replication settings and EBMS service settings, each
 * group with its own key path. BackupReplicaPrefs implements this interface. Its four field
 * defaults equal the three boolean defaults of the first group and
 * ALLOW_MANAGE_REMOTE_BACKUPS_AT_SOURCE_DEF.
 */
package com.fendalio.mc.ras;

public interface BackupReplicaConstants
{
    public static final String REPL_KEY_PATH                            = "com/fendalio/mc/repl";
    public static final String EXTERNAL_SYNC_INTERVAL_MINUTE_KEY        = "external_sync_interval_minute";
    /**
     * The interval is in minutes, so the default of 120 is two hours.
     */
    public static final int EXTERNAL_SYNC_INTERVAL_MINUTE_DEF           = 120;
    
    public static final String ALLOW_DEST_REPLICA_MANAGEMENT_KEY        = "allow_dest_replica_management";
    public static final boolean ALLOW_DEST_REPLICA_MANAGEMENT_DEF       = false;

    public static final String GET_BACKUPS_FROM_EXTERNAL_SERVER_KEY     = "get_backups_from_external_server";
    public static final boolean GET_BACKUPS_FROM_EXTERNAL_SERVER_DEF    = false;

    public static final String SHOW_EXTERNAL_BACKUPS_KEY                = "show_external_backups";
    public static final boolean SHOW_EXTERNAL_BACKUPS_DEF               = true;
    
    /* EBMS constants */
    public static final String EBMS_KEY_PATH 			= "com/fendalio/mc/ebms";
    public static final String EBMS_HOME_KEY 			= "ebms_home";
    public static final String EBMS_HOME_DEF 			= "lib/mcebms.war";
    public static final String EBMS_DESCRIPTOR_KEY 		= "ebms_descriptor";
    /**
     * A path inside the archive named by EBMS_HOME_DEF, written with a leading slash as is usual
     * for a web application descriptor.
     */
    public static final String EBMS_DESCRIPTOR_DEF 		= "/WEB-INF/web.xml";
    public static final String EBMS_PORT_KEY 			= "ebms_port";
    public static final int EBMS_PORT_DEF 				= 9090;
    /**
     * Unlike the entries around it, a fixed value with no matching key and default pair.
     */
    public static final String EBMS_DISP_NAME 			= "Remote Backup Manager Service";
    public static final String EBMS_USE_HTTPS_KEY 		= "ebms_use_https";
    public static final boolean EBMS_USE_HTTPS_DEF 		= true;
    public static final String ALLOW_MANAGE_REMOTE_BACKUPS_AT_SOURCE_KEY    = "allow_manage_remote_backups_at_source";
    public static final boolean ALLOW_MANAGE_REMOTE_BACKUPS_AT_SOURCE_DEF   = false;
}
