/*
 * Holds the column positions of event catalog rows, numbered from 1, plus a few column names as
 * text. Positions 1 to 20 cover CODE through the first threshold group, and most settings such as
 * ALERT, ACK, EMAIL and SYSLOG are followed by a matching _PREF column. Code that reads a row by
 * number has to follow this order.
 */
package com.fendalio.mc.datatap;

/**
 * Event catalog table description.
 * 
 */
public class EventCatalogTable  {
	// column indexes
	public static final int CODE        = 1;
	public static final int NAME        = 2;
	public static final int CATEGORY    = 3;
	public static final int TYPE        = 4;
	public static final int SEVERITY    = 5;
	public static final int SWSOURCE    = 6;
	public static final int SUMMARY     = 7;
	public static final int PERSIST     = 8;
	public static final int ALERT       = 9;
	public static final int ALERT_PREF  = 10;
	public static final int ACK         = 11;
	public static final int ACK_PREF    = 12;
	public static final int EMAIL       = 13;
	public static final int EMAIL_PREF  = 14;
	public static final int SYSLOG      = 15;
	public static final int SYSLOG_PREF = 16;
	public static final int THR_COUNT   = 17;
	public static final int THR_TRIG    = 18;
	public static final int THR_DUR     = 19;
	public static final int THR_PREF    = 20;
	
	/**
	 * Positions 21 to 32 keep the setting-then-_PREF pattern, with OBJECT and OPERATION in
	 * between, and end with a second threshold group.
	 */
	public static final int EMAIL_NOW    = 21;
	public static final int EMAIL_NOW_PREF  = 22;
	public static final int SNMPTRAP    = 23;
	public static final int SNMPTRAP_PREF = 24;
	public static final int OBJECT      = 25;
	public static final int OPERATION   = 26;
	public static final int CONNECTEMC  = 27;
	public static final int CONNECTEMC_PREF = 28;
	
	public static final int CTHR_COUNT   = 29;
	public static final int CTHR_TRIG    = 30;
	public static final int CTHR_DUR     = 31;
	public static final int CTHR_PREF    = 32;

	/**
	 * COL_DOMAIN names a column that has no numbered position in this class.
	 */
	public static final String COL_SEVERITY = "severity";
	public static final String COL_CATEGORY = "category";
	public static final String COL_NAME = "name";
	public static final String COL_TYPE = "type";
	
	public static final String COL_DOMAIN = "domain";
}
