/*
 * Shared message prefixes, status texts, SNMP get limits and notification OIDs; DdrSnmp implements
 * this interface to use the prefixes.
 */
package com.fendalio.mc.datadomain;

import org.snmp4j.smi.OID;

public interface DdrSnmpConstant {
	// Constants
	static public final String MSG_PREFIX_INFO     = "INFO: ";
	/**
	 * DdrSnmp puts this prefix before each warning it prints to stderr, including invalid host or
	 * port.
	 */
	static public final String MSG_PREFIX_WARNING  = "WARNING: ";
	static public final String MSG_PREFIX_ERROR    = "ERROR: ";

	static public final String DDR_SNMP_PROCESS_NAME = "Data Domain SNMP Manager";

	static public final String DDR_SNMP_STARTED = "Data Domain SNMP Manager started.";
	static public final String DDR_SNMP_STOPED = "Data Domain SNMP Manager stopped.";
	static public final String DDR_SNMP_NOT_START = "Data Domain SNMP Manager didn't start.";

    /**
     * These values are in seconds, whereas DdrSnmp takes its socket timeout in milliseconds, so 1
     * here matches 1000 there.
     */
    static public final int DDR_SNMP_GET_UDP_SOCKET_TIME_OUT_SEC = 1; // in seconds.
    static public final int DDR_SNMP_GET_RETRIES = 4;
    static public final int DDR_SNMP_GET_TIME_OUT_SEC = 20; // in seconds.
    static public final int DDR_SNMP_GET_TABLE_TIME_OUT_SEC = 100; // in seconds.
    static public final int DDR_SNMP_GET_TABLE_MAX_ROWS = 20; // table maximum rows.

	public static final OID EGPNEIGHBORLOS_OID = new OID("1.3.6.1.6.3.1.1.5.6");
	public static final OID NET_SNMP_AGENT_SHUTDOWN_OID = new OID("1.3.6.1.4.1.8072.4.0.2");

	// SNMP operation types
    public enum DdrSnmpOperation {
        GET,
        GETNEXT,
        WALK,
        GETBULK,
        GETTABLE,
        SET
    };
}
