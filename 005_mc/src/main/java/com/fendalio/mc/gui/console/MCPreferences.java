/*
 * Reads and writes the console's user settings through java.util.prefs, all in one node under the
 * user root. Each getter asks that node for its key and falls back to the matching default from
 * MCPreferencesConstants, so an unset key returns the default. Each setter puts a new value that
 * stays in memory until flush() pushes it to the backing store. importPrefs loads a whole
 * preference document in one step, and resetToDefaults rewrites only the connection keys. All
 * members are static and share the single node field.
 */
package com.fendalio.mc.gui.console;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Accessor classes for m&c preferences.
 */
public class MCPreferences implements MCPreferencesConstants {

    /**
     * Opened once at class initialization with the same path as PREFS_LOCATION; every accessor
     * below reads or writes this one node, so all keys are relative to it.
     */
    private static Preferences prefs =
            Preferences.userRoot().node("com/fendalio/mc/gui");

    /**
     * Parses an XML preferences document from the named file through
     * Preferences.importPreferences, which writes entries into whatever nodes the document names,
     * not necessarily this one. A missing file, a read error or a badly formed document reaches
     * the caller as an exception.
     */
    public static void importPrefs(String fileName) throws Exception {
        InputStream in =
            new BufferedInputStream(new FileInputStream(fileName));
        Preferences.importPreferences(in);
        in.close();
    }
    /**
     * The service host, service port and alert port are kept as strings; a caller that needs a
     * port number must parse it itself.
     */
    public static String getServiceHost() {
        return prefs.get(PREF_SERVICE_HOST, DEFAULT_SERVICE_HOST);
    }

    public static String getAlertPort() {
        return prefs.get(PREF_ALERT_PORT, DEFAULT_ALERT_PORT);
    }

    public static String getServicePort() {
        return prefs.get(PREF_SERVICE_PORT, DEFAULT_SERVICE_PORT);
    }

    /**
     * getInt parses the stored text and returns the default of 10 when the key is unset or does
     * not parse as an int, for example a stored value of abc.
     */
    public static int getDPNStatusIntervalSec() {
        return prefs.getInt(PREF_DPN_STATUS_INTERVAL_SEC, DEFAULT_DPN_STATUS_INTERVAL_SEC);
    }

    public static int getEventMonitorDisplayLimit() {
        return prefs.getInt(PREF_EVENT_MONITOR_DISPLAY_LIMIT, DEFAULT_EVENT_MONITOR_DISPLAY_LIMIT);
    }

    /**
     * Setters change only the in-memory node, so call flush() to persist them; Preferences.put
     * throws NullPointerException for a null value.
     */
    public static void setServiceHost(String s) {
        prefs.put(PREF_SERVICE_HOST, s);
    }

    public static String getDomainName() {
        return prefs.get(PREF_DOMAIN_NAME, DEFAULT_DOMAIN_NAME);
    }

    public static void setDomainName(String s) {
        prefs.put(PREF_DOMAIN_NAME, s);
    }

    public static void setServicePort(String s) {
        prefs.put(PREF_SERVICE_PORT, s);
    }

    public static void setAlertPort(String s) {
        prefs.put(PREF_ALERT_PORT, s);
    }

    /**
     * Stored as an int under the same key that getDPNStatusIntervalSec reads.
     */
    public static void setDPNStatusInterval(int i) { prefs.putInt(PREF_DPN_STATUS_INTERVAL_SEC, i); }

    /**
     * The getDefault methods return the built-in constants without consulting the node, so their
     * results do not depend on anything the user stored.
     */
    public static String getDefaultServiceHost() {
        return DEFAULT_SERVICE_HOST;
    }

    public static String getDefaultServicePort() {
        return DEFAULT_SERVICE_PORT;
    }

    public static String getDefaultDomain() {
        return DEFAULT_DOMAIN_NAME;
    }

    public static int getDefaultDPNStatusIntervalSec() {
        return DEFAULT_DPN_STATUS_INTERVAL_SEC;
    }

    /**
     * Only the host, port and domain keys are rewritten; every other key keeps its stored value,
     * and the change stays in memory until flush().
     */
    public static void resetToDefaults() {
        prefs.put(PREF_SERVICE_HOST, DEFAULT_SERVICE_HOST);
        prefs.put(PREF_SERVICE_PORT, DEFAULT_SERVICE_PORT);
        prefs.put(PREF_DOMAIN_NAME, DEFAULT_DOMAIN_NAME);
    }


    public static String getImageDir() {
        return prefs.get(PREF_IMAGE_DIR, DEFAULT_IMAGE_DIR);
    }

    public static String getHelpDir() {
        return prefs.get(PREF_HELP_DIR, DEFAULT_HELP_DIR);
    }

    public static String getIntlFile() {
        return prefs.get(PREF_INTERNATIONALIZATION_FILE, DEFAULT_INTERNATIONALIZATION_FILE);
    }

    /**
     * getBoolean returns the default unless the stored text is true or false, ignoring case.
     */
    public static boolean getDebug() {
        return prefs.getBoolean(PREF_DEBUG, DEFAULT_DEBUG);
    }

    /**
     * The fallback character set here is written inline instead of coming from the constants
     * interface.
     */
    public static String getInvalidNameCharacters() {
       return prefs.get(PREF_INVALID_NAME_CHARACTERS, "\\\"'/;:*?<>|,~!@$^%&(){}[]<>`#+");
    }

    public static String getValidInputCharacterSet() {
      return prefs.get(PREF_VALID_INPUT_CHARACTERS,DEFAULT_VALID_INPUT_CHARACTERS);
    }

    public static String getValidPasswordCharacterSet() {
      return prefs.get(PREF_VALID_PASSWD_CHARACTERS,DEFAULT_VALID_PASSWD_CHARACTERS);
    }

    public static int getMaxUserNameLength() {
      return prefs.getInt(PREF_MAX_USER_NAME_LEN, DEFAULT_MAX_USER_NAME_LEN);
    }

    public static int getMaxAccountNameLength() {
      return prefs.getInt(PREF_MAX_ACCOUNT_NAME_LEN, DEFAULT_MAX_ACCOUNT_NAME_LEN);
    }

    public static boolean isValidateAsciiInputEnabled() {
        return prefs.getBoolean(PREF_VALIDATE_ASCII_INPUT_ENABLED, DEFAULT_VALIDATE_ASCII_INPUT_ENABLED);
    }

    public static int getMaxBackupLabelLength() {
      return prefs.getInt(PREF_MAX_BACKUP_LABEL_LEN, DEFAULT_MAX_BACKUP_LABEL_LEN);
    }

    public static String getContactInfoFile() {
       return prefs.get(PREF_CONTACTINFO_FILE, DEFAULT_CONTACTINFO_FILE);
    }

    /**
     * Writes pending changes to the backing store; any failure goes to MCExceptionHandler instead
     * of being thrown, so the caller gets no signal of whether the write succeeded.
     */
    public static void flush() {
        try {
            prefs.flush();
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
    }

    /**
     * Falls back to the id of the JVM default zone held in DEFAULT_TIMEZONE. TimeZone.getTimeZone
     * returns GMT for an id it does not recognise, so a stored value such as Bogus/Zone yields GMT
     * rather than an error.
     */
    public static TimeZone getTimeZone() {
        String timezoneId = prefs.get(PREF_TIMEZONE, DEFAULT_TIMEZONE.getID());
        return TimeZone.getTimeZone(timezoneId);
    }

    public static String getRMIServerHostname() {
        return prefs.get(PREF_RMI_HOST, DEFAULT_RMI_HOST);
    }

    public static int getMaxBackupNodes() {
        return prefs.getInt(PREF_MAX_BACKUP_NODES, DEFAULT_MAX_BACKUP_NODES);
    }

    /**
     * Unlike the service ports, the SNMP ports are stored and read as ints, with fallbacks of 161
     * and 163.
     */
    public static int getDdrSnmpGetterSetterPort() {
        return prefs.getInt(PREF_SNMP_GETTER_SETTER_PORT, DEFAULT_SNMP_GETTER_SETTER_PORT);
    }

    public static int getDdrSnmpTrapPort() {
        return prefs.getInt(PREF_SNMP_TRAP_PORT, DEFAULT_SNMP_TRAP_PORT);
    }

    public static int getDdrMaxStreams() {
        return prefs.getInt(PREF_MAX_STREAMS, DEFAULT_MAX_STREAMS);
    }

    public static boolean getActivityLogShowHtml() {
        return prefs.getBoolean(PREF_ACTIVITY_LOG_SHOW_HTML, DEFAULT_ACTIVITY_LOG_SHOW_HTML);
    }

    public static void setActivityLogShowHtml(boolean showHtml) {
        prefs.putBoolean(PREF_ACTIVITY_LOG_SHOW_HTML, showHtml);
    }

    public static boolean getActivityLogShowDebug() {
        return prefs.getBoolean(PREF_ACTIVITY_LOG_SHOW_DEBUG, DEFAULT_ACTIVITY_LOG_SHOW_DEBUG);
    }

    public static void setActivityLogShowDebug(boolean showDebug) {
        prefs.putBoolean(PREF_ACTIVITY_LOG_SHOW_DEBUG, showDebug);
    }

    /**
     * Both dashboard periods share the fallback Last 24 hours but use separate keys, so setting
     * one leaves the other unchanged.
     */
    public static String getDashboardBackupPeriod() {
        return prefs.get(PREF_DASHBOARD_BACKUP_PERIOD, DEFAULT_DASHBOARD_PERIOD);
    }
    
    public static void setDashboardBackupPeriod(String period) {
        prefs.put(PREF_DASHBOARD_BACKUP_PERIOD, period);
    }
    
    public static String getDashboardReplicationPeriod() {
       return prefs.get(PREF_DASHBOARD_REPLICATION_PERIOD, DEFAULT_DASHBOARD_PERIOD);
    }
    
    public static void setDashboardReplicationPeriod(String period) {
        prefs.put(PREF_DASHBOARD_REPLICATION_PERIOD, period);
    }

    /**
     * All four dashboard pollers fall back to 60 and are stored under separate keys, so each can
     * be tuned on its own.
     */
    public static int getDashboardJobsPollerInterval()  {
        return prefs.getInt(PREF_DASHBOARD_JOBS_POLLER_INTERVAL, DEFAULT_DASHBOARD_POLLER_INTERVAL);
    }

    public static void setDashboardJobsPollerInterval(int sec) {
        prefs.putInt(PREF_DASHBOARD_JOBS_POLLER_INTERVAL, sec);
    }

    public static int getDashboardEventsPollerInterval()  {
        return prefs.getInt(PREF_DASHBOARD_EVENTS_POLLER_INTERVAL, DEFAULT_DASHBOARD_POLLER_INTERVAL);
    }

    public static void setDashboardEventsPollerInterval(int sec) {
        prefs.putInt(PREF_DASHBOARD_EVENTS_POLLER_INTERVAL, sec);
    }

    public static int getDashboardSystemPollerInterval()  {
        return prefs.getInt(PREF_DASHBOARD_SYSTEM_POLLER_INTERVAL, DEFAULT_DASHBOARD_POLLER_INTERVAL);
    }

    public static void setDashboardSystemPollerInterval(int sec) {
        prefs.putInt(PREF_DASHBOARD_SYSTEM_POLLER_INTERVAL, sec);
    }

    public static int getDashboardCapacityPollerInterval()  {
        return prefs.getInt(PREF_DASHBOARD_CAPACITY_POLLER_INTERVAL, DEFAULT_DASHBOARD_POLLER_INTERVAL);
    }

    public static void setDashboardCapacityPollerInterval(int sec) {
        prefs.putInt(PREF_DASHBOARD_CAPACITY_POLLER_INTERVAL, sec);
    }

    public static boolean getDashboardHomeFrameResizable() {
        return prefs.getBoolean(PREF_DASHBOARD_RESIZABLE, DEFAULT_DASHBOARD_RESIZABLE);
    }
    public static void setDashboardHomeFrameResizable(boolean b) {
        prefs.putBoolean(PREF_DASHBOARD_RESIZABLE, b);
    }

    /**
     * Falls back to 300 when the key is unset or not a valid int.
     */
    public static int getPrintMemoryInterval() {
    	return prefs.getInt(PREF_PRINT_MEMORY_INTERVAL_SEC, DEFAULT_PRINT_MEMORY_INTERVAL_SEC);
    }
}
