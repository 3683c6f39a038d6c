package com.fendalio.mc.util;

/**
 * Syslog facility codes and names (RFC 3164) and the priority code.
 */
public class MCSyslogDefs
{
    /**
     * The index is the facility code, from 0 (kern) to 23 (local7), so the order must not change.
     */
    private static final String[] FACILITY_NAMES = {
        "kern", "user", "mail", "daemon", "auth", "syslog", "lpr", "news",
        "uucp", "cron", "authpriv", "ftp", "ntp", "audit", "alert", "clock",
        "local0", "local1", "local2", "local3", "local4", "local5", "local6", "local7"
    };

    /**
     * The PRI value of a syslog message: facility * 8 + severity.
     */
    public static int computeCode(int facility, int severity)
    {
        // Severity must be 0 to 7, or the code runs into the next facility. For example, facility
        // 16 (local0) with severity 6 gives 16 * 8 + 6 = 134.
        return facility * 8 + severity;
    }

    /**
     * The name of the facility, or its number when it has none.
     */
    public static String getFacilityName(int facility)
    {
        // Codes outside 0 to 23, negative ones included, come back as their decimal text, so 30
        // gives "30".
        if (facility < 0 || facility >= FACILITY_NAMES.length) {
            return Integer.toString(facility);
        }
        return FACILITY_NAMES[facility];
    }
}
