/*
 * Reads five SNMP limits once, in the constructor, from the system preferences; the getters then
 * return those fixed values.
 */
package com.fendalio.mc.datadomain;

import java.util.prefs.Preferences;

/**
 * SNMP getter settings for the Data Domain systems, read from the
 * preferences node com/fendalio/mc/datadomain; times are in ms.
 */
public class DdrSnmpGetConfig
{
    private int retries;
    private int timeout;
    private int socketTimeout;
    private int maxTableRows;
    private int tableDataTimeout;

    public DdrSnmpGetConfig()
    {
        // The values are copied into fields here, so an instance never sees later changes to the
        // node.
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/datadomain");
        // getInt also falls back to its default when the stored value does not parse as an int;
        // with nothing stored, retries is 2 and timeout is 5000 ms.
        retries = prefs.getInt("ddrSnmpRetries", 2);
        timeout = prefs.getInt("ddrSnmpTimeout", 5000);
        socketTimeout = prefs.getInt("ddrSnmpSocketTimeout", 30000);
        maxTableRows = prefs.getInt("ddrSnmpMaxTableRows", 10);
        tableDataTimeout = prefs.getInt("ddrSnmpTableDataTimeout", 60000);
    }

    public int getRetries()
    {
        return retries;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public int getSocketTimeout()
    {
        return socketTimeout;
    }

    public int getMaxTableRows()
    {
        return maxTableRows;
    }

    public int getTableDataTimeout()
    {
        return tableDataTimeout;
    }
}
