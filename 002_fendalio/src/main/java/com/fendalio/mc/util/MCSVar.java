/*
 * Builds absolute install paths by joining a base directory with a relative path, each read from
 * one preferences node with a built-in default as fallback. Every public getter first makes sure
 * the lazily created instance exists and then calls readEntry. On its first use, readEntry binds
 * the node to the system root unless setPreferences has already supplied one. Only the node is
 * kept, so each call reads the stored values afresh.
 */
package com.fendalio.mc.util;

import java.util.prefs.Preferences;

/**
 * Resolves install paths from the "com/fendalio/mc/mcsvars" preferences node, falling back to the
 * built-in defaults when a key is absent. Every getter except getBaseDir joins the base dir with a
 * relative entry.
 */
public class MCSVar {

    /**
     * Created on the first getInstance call and never reset; it holds no state of its own, because
     * readEntry only uses the static node.
     */
    static MCSVar theInstance = null;

    /**
     * Has no leading slash, so it resolves relative to whichever node it is applied to: the
     * supplied node in setPreferences or the system root in readEntry.
     */
    public static final String MCSVARS_KEY_PATH = "com/fendalio/mc/mcsvars";
    public static final String BASE_DIR_KEY = "baseDir";
    public static final String BIN_DIR_KEY = "binDir";
    public static final String ETC_DIR_KEY = "etcDir";
    public static final String LIB_DIR_KEY = "libDir";
    public static final String VAR_DIR_KEY = "varDir";
    public static final String UPGRADE_DIR_KEY = "upgradeDir";
    public static final String SQL_DIR_KEY = "sqlDir";
    public static final String MC_DIR_KEY = "mcDir";
    public static final String LOG_DIR_KEY = "logDir";
    public static final String DATA_DIR_KEY = "dataDir";
    public static final String PREFS_DIR_KEY = "prefsDir";
    public static final String POSTGRES_DIR_KEY = "postgresDir";
    public static final String DB_DIR_KEY = "dbDir";
    public static final String DUMP_FILE_KEY = "dumpFile";
    public static final String HEALTH_CHECK_KEY = "health_checkFile";

    /**
     * Relative defaults below are appended straight onto this value, so it must keep its trailing
     * slash. For example, "/usr/local/fendalio/" + "bin/" gives "/usr/local/fendalio/bin/".
     */
    public static final String BASE_DIR = "/usr/local/fendalio/";
    /**
     * Each default is a full path from the base, not from its parent, so overriding one key moves
     * only that path: storing varDir as "data/" still leaves getMcDir at base + "var/mc/".
     */
    public static final String BIN_DIR = "bin/";
    public static final String ETC_DIR = "etc/";
    public static final String LIB_DIR = "lib/";
    public static final String UPGRADE_DIR = "lib/upgrade/";
    public static final String SQL_DIR = "lib/sql/";
    public static final String VAR_DIR = "var/";
    public static final String MC_DIR = "var/mc/";
    public static final String LOG_DIR = "var/mc/server_log/";
    public static final String DATA_DIR = "var/mc/server_data/";
    /**
     * Unlike the directory defaults, this one has no trailing slash, so a file name appended to
     * getPrefsDir needs its own separator.
     */
    public static final String PREFS_DIR = "var/mc/server_data/prefs";
    public static final String POSTGRES_DIR = "var/mc/server_data/postgres/";
    public static final String DB_DIR = "var/mc/server_data/postgres/data/";
    public static final String DUMP_FILE = "var/mc/server_data/mcs_data_dump.sql";
    /**
     * These last two name files, not directories; the health check file sits under var/cron,
     * outside the var/mc tree.
     */
    public static final String HEALTH_CHECK_FILE = "var/cron/health_check.log";

    /**
     * Shared by all callers; stays null until setPreferences receives a node or readEntry first
     * runs.
     */
    private static Preferences _prefs = null;

    /**
     * Users of MCSVar can call this method to explicitly provide a preferences node
     * 
     * @param prefs
     *            The non-null Preferences object to be used
     *            <p>
     *            If no preferences object is provided, one will be obtained on its behalf from "/com/fendalio/mc/mcsvars/"
     */
    public static void setPreferences(Preferences prefs) {
        // A null argument keeps the node already in use, while a non-null one replaces it even
        // after reads have bound the system root.
        if (prefs != null)
            _prefs = prefs.node(MCSVARS_KEY_PATH);
    }

    public static String getBaseDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR);
    }

    public static String getBinDir() {
        getInstance();
        // The base is read on every call, so a stored baseDir must also end in a slash: "/opt/app"
        // joined with "bin/" gives "/opt/appbin/".
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(BIN_DIR_KEY, BIN_DIR);
    }

    public static String getEtcDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(ETC_DIR_KEY, ETC_DIR);
    }

    public static String getLibDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(LIB_DIR_KEY, LIB_DIR);
    }

    public static String getUpgradeDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(UPGRADE_DIR_KEY, UPGRADE_DIR);
    }

    public static String getSqlDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(SQL_DIR_KEY, SQL_DIR);
    }

    public static String getVarDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(VAR_DIR_KEY, VAR_DIR);
    }

    public static String getMcDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(MC_DIR_KEY, MC_DIR);
    }

    public static String getLogDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(LOG_DIR_KEY, LOG_DIR);
    }

    public static String getDataDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(DATA_DIR_KEY, DATA_DIR);
    }

    public static String getPrefsDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(PREFS_DIR_KEY, PREFS_DIR);
    }

    public static String getPostgresDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(POSTGRES_DIR_KEY, POSTGRES_DIR);
    }

    public static String getDbDir() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(DB_DIR_KEY, DB_DIR);
    }

    public static String getDumpFile() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR) + theInstance.readEntry(DUMP_FILE_KEY, DUMP_FILE);
    }

    public static String getHealthCheckFile() {
        getInstance();
        return theInstance.readEntry(BASE_DIR_KEY, BASE_DIR)
                + theInstance.readEntry(HEALTH_CHECK_KEY, HEALTH_CHECK_FILE);
    }

    /**
     * Each getter calls this before using theInstance; without it the first getter call would
     * dereference null.
     */
    protected static void getInstance() {
        if (theInstance == null) {
            theInstance = new MCSVar();
        }
    }

    private String readEntry(String key, String defaultVal) {
        // If the private preferences node has been explicitly set, use that;
        // otherwise, use the default root node
        if (_prefs == null) {
            // Reached only when no node was supplied, and binds the system-root node for all later
            // reads.
            _prefs = Preferences.systemRoot().node(MCSVARS_KEY_PATH);
        }
        // Preferences.get returns defaultVal both when the key is absent and when the backing
        // store cannot be read, so a missing entry never makes a getter fail.
        return (_prefs.get(key, defaultVal));
    }

}
