/*
 * Holds constants for replication activity columns: int positions running from 1 for DATE_TIME to
 * 37 for HOSTNAME with no gaps, and four String labels for the date/time, cid, wid, session_id and
 * axionsystemid entries. The class has no instance state or behavior, so callers only read its
 * static fields.
 */
package com.fendalio.mc.datatap;

public class ReplActivitiesTable {

	
	/**
	 * Each *_LABEL string sits beside the position constant for the same column, giving a name and
	 * an index for it.
	 */
	public static final String DATE_TIME_LABEL = "date_time";
    public static final int    DATE_TIME = 1;
    public static final String CID_LABEL = "cid";
    public static final int    CID = 2;
    /**
     * CLIENT and most of the positions after it have no matching label constant.
     */
    public static final int	   CLIENT = 3;
    public static final int	   DPN_DOMAIN = 4;
    public static final int	   PID = 5;
    public static final String WID_LABEL = "wid";
    public static final int	   WID = 6;
    public static final int	   TYPE = 7;
    public static final int    INITIATED_BY=8;
    public static final int	   RETENTION_POLICY=9;
    public static final int	   SCHEDULED_START_TS=10;
    public static final int	   SCHEDULED_END_TS=11;
    public static final int	   STARTED_TS=12;
    public static final int	   COMPLETED_TS=13;
    public static final int	   NUM_OF_FILES=14;
    public static final int	   BYTES_SCANNED=15;
    public static final int	   BYTES_NEW=16;
    public static final int	   LAST_STATUS_CODE=17;
    public static final int	   FAILURE_EVENT_CODE=18;
    public static final int	   ENCRYPTION_METHOD=19;
    public static final int	   BYTES_EXCLUDED=20;
    public static final int	   BYTES_SKIPPED=21;
    public static final int	   NUM_FILES_SKIPPED=22;
    public static final int	   CLIENT_OS=23;
    public static final int	   CLIENT_VER=24;
    public static final int	   BYTES_OVERHEAD=25;
    public static final int	   SESSION_ID=26;
    public static final String SESSION_ID_LABEL = "session_id";
    public static final int	   NUM_MOD_FILES=27;
    public static final int	   MOD_NOT_SENT=28;
    public static final int	   MOD_SENT=29;
    public static final int	   BYTES_REDUCED_COMPR=30;
    public static final String AXION_SYSTEM_ID_LABEL = "axionsystemid";
    public static final int	   AXION_SYSTEM_ID=31;
    /**
     * Positions continue without gaps after AXION_SYSTEM_ID, so inserting a column here would
     * shift every later index.
     */
    public static final int    ENCRYP_VAL = 32;
    public static final int	   ENCRYP_STRENGTH=33;
    
    /**
     * SERVER through HOSTNAME extend the sequence to 37 and, like most positions, have no label
     * constant.
     */
    public static final int	   SERVER=34;
    public static final int	   GID=35;
    public static final int	   PROXY_CID=36;
    public static final int	   HOSTNAME=37;
    
    

}
