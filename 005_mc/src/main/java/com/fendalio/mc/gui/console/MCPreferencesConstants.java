/*
 * Holds the preference node path, the key strings and the fallback values that MCPreferences uses;
 * classes implementing the interface can name them without qualification. Keys are relative to
 * that node, and most getters pair a PREF_ key with the DEFAULT_ value of the same subject.
 */
package com.fendalio.mc.gui.console;

import java.util.TimeZone;

/**
 * Constants for m&c preferences.
 */
public interface MCPreferencesConstants {
    /**
     * The same path MCPreferences passes to Preferences.userRoot().node.
     */
    static final String PREFS_LOCATION = "com/fendalio/mc/gui";

    /**
     * Returned by getDPNStatusIntervalSec when the key is unset or unparsable.
     */
    static final int DEFAULT_DPN_STATUS_INTERVAL_SEC = 10;
    static final int DEFAULT_EVENT_MONITOR_DISPLAY_LIMIT = 10000;
    /**
     * These port defaults are strings because MCPreferences reads their keys with get, not getInt.
     */
    static final String DEFAULT_SERVICE_PORT = "7778";
    static final String DEFAULT_ALERT_PORT = "7760";
    static final String DEFAULT_SERVICE_HOST = "localhost";
    /**
     * The domain fallback is the root path.
     */
    static final String DEFAULT_DOMAIN_NAME = "/";
    static final String DEFAULT_IMAGE_DIR = "/lib/images/";
    static final String DEFAULT_HELP_DIR = "/lib/help/";
    static final String DEFAULT_INTERNATIONALIZATION_FILE =
        "/lib/Internationalization.xml";
    static final boolean DEFAULT_DEBUG = false;
    /**
     * Evaluated once when the interface is initialized, so a later TimeZone.setDefault does not
     * change this fallback.
     */
    static final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();
    static final String DEFAULT_RMI_HOST = "";
    static final int DEFAULT_MAX_BACKUP_NODES = 50000;
    static final String DEFAULT_CONTACTINFO_FILE =
        "misc/contactInfo.xml";
    static final int DEFAULT_PRINT_MEMORY_INTERVAL_SEC = 300;

    /**
     * These strings are the names actually stored in the preferences node; renaming one leaves
     * values saved under the old name unreachable.
     */
    static final String PREF_SERVICE_HOST = "service_host";
    static final String PREF_DOMAIN_NAME = "domain_name";
    static final String PREF_SERVICE_PORT = "port_number";
    static final String PREF_ALERT_PORT = "alert_listener_port_number";
    static final String PREF_IMAGE_DIR = "image_dir";
    static final String PREF_HELP_DIR = "help_dir";
    static final String PREF_DEBUG = "debug";
    static final String PREF_IS_DEMO = "is_demo";
    static final String PREF_INTERNATIONALIZATION_FILE =
        "internationalization_file";
    static final String PREF_INVALID_NAME_CHARACTERS =
        "invalid_name_characters";
    static final String PREF_DPN_STATUS_INTERVAL_SEC = "dpn_status_interval_sec";
    static final String PREF_EVENT_MONITOR_DISPLAY_LIMIT = "event_monitor_display_limit";
    static final String PREF_TIMEZONE = "timezone";
    static final String PREF_RMI_HOST = "java_rmi_server_hostname";
    static final String PREF_MAX_BACKUP_NODES = "max_backup_nodes";
    static final String PREF_PRINT_MEMORY_INTERVAL_SEC = "print_memory_interval_sec";

    static final String PREF_VALID_INPUT_CHARACTERS = "valid_input_characters";
    /**
     * Includes the space character; the password set below is the same list without it.
     */
    static final String DEFAULT_VALID_INPUT_CHARACTERS =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-. ";

    static final String PREF_VALID_PASSWD_CHARACTERS = "valid_passwd_characters";
    static final String DEFAULT_VALID_PASSWD_CHARACTERS =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-.";

    /**
     * Length limits fall back to 31 for user names, 63 for account names and 48 for backup labels.
     */
    static final String PREF_MAX_USER_NAME_LEN = "user_name_maximum_length";
    static final int DEFAULT_MAX_USER_NAME_LEN = 31;

    static final String PREF_MAX_ACCOUNT_NAME_LEN = "account_name_maximum_length";
    static final int DEFAULT_MAX_ACCOUNT_NAME_LEN = 63;

    static final boolean DEFAULT_VALIDATE_ASCII_INPUT_ENABLED = true;
    static final String PREF_VALIDATE_ASCII_INPUT_ENABLED = "validate_ascii_input_enabled";

    static final String PREF_MAX_BACKUP_LABEL_LEN = "backup_label_maximum_length";
    static final int DEFAULT_MAX_BACKUP_LABEL_LEN = 48;
    
    static final String PREF_CONTACTINFO_FILE = "contactinfo_file";

    /**
     * The SNMP and stream fallbacks are ints because MCPreferences reads these keys with getInt.
     */
    static final int DEFAULT_SNMP_GETTER_SETTER_PORT = 161;
    static final int DEFAULT_SNMP_TRAP_PORT = 163;
    static final int DEFAULT_MAX_STREAMS = 50;
    static final String PREF_SNMP_GETTER_SETTER_PORT = "ddr_snmp_getter_setter_port";
    static final String PREF_SNMP_TRAP_PORT = "ddr_snmp_trap_port";
    static final String PREF_MAX_STREAMS = "ddr_max_streams";

    static final boolean DEFAULT_ACTIVITY_LOG_SHOW_HTML = true;
    static final String PREF_ACTIVITY_LOG_SHOW_HTML = "activity_log_show_html";

    static final boolean DEFAULT_ACTIVITY_LOG_SHOW_DEBUG = false;
    static final String PREF_ACTIVITY_LOG_SHOW_DEBUG = "activity_log_show_debug";

     /**
      * One fallback for both dashboard period keys, stored and returned as plain text.
      */
     static final String DEFAULT_DASHBOARD_PERIOD = "Last 24 hours";
     static final String PREF_DASHBOARD_BACKUP_PERIOD = "dashboard_backup_period";
     static final String PREF_DASHBOARD_REPLICATION_PERIOD = "dashboard_replication_period";

     /**
      * One fallback for all four dashboard poller keys, whose names mark them as seconds.
      */
     static final int DEFAULT_DASHBOARD_POLLER_INTERVAL = 60;
     static final String PREF_DASHBOARD_JOBS_POLLER_INTERVAL = "dashboard_jobs_poller_interval_sec";
     static final String PREF_DASHBOARD_EVENTS_POLLER_INTERVAL = "dashboard_events_poller_interval_sec";
     static final String PREF_DASHBOARD_SYSTEM_POLLER_INTERVAL = "dashboard_system_poller_interval_sec";
     static final String PREF_DASHBOARD_CAPACITY_POLLER_INTERVAL = "dashboard_capacity_poller_interval_sec";

    static final boolean DEFAULT_DASHBOARD_RESIZABLE = false;
    static final String PREF_DASHBOARD_RESIZABLE = "dashboard_home_frame_resizable";
}
