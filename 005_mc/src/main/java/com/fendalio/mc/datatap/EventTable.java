/*
 * Numbers the columns of an event row from 1 to 17 and names some of them as text, so readers and
 * writers agree on positions. Positions 7 to 11 share names with EventCatalogTable columns, and 12
 * to 15 share names with EventCatalogExtensionTable columns. Implementing SQLConstants makes that
 * interface's constants reachable through this class.
 */
package com.fendalio.mc.datatap;

/**
 * Event table description.
 * 
 */
public class EventTable implements SQLConstants {
	// column indexes
	public static final int EVENT_ID     = 1;
	public static final int DATE_TIME    = 2;
	public static final int EVENT_CODE   = 3;
	public static final int EVENT_SOURCE = 4;
	public static final int EVENT_DATA   = 5;
	public static final int TIMESTAMP    = 6;
	
	// columns derived from the catalog
	public static final int CATEGORY     = 7;
	public static final int TYPE         = 8;
	public static final int SEVERITY     = 9;
	public static final int SWSOURCE     = 10;
	public static final int SUMMARY      = 11;
	public static final int REMEDY       = 12;
	public static final int NOTES        = 13;
	public static final int DESCRIPTION  = 14;
	public static final int AUDIENCE     = 15;
	
	// custom column (i.e. not an event table column)
	public static final int DOMAIN       = 16;
	
	// custom column
	public static final int HAS_DATA     = 17;


	// ColNames
	public static final String COL_EID = "eid";
	public static final String COL_DATE = "date";
	public static final String COL_TIME = "time";
	public static final String COL_CODE = "code";
	public static final String COL_SOURCE = "source";
	public static final String COL_DATA = "data";
	public static final String COL_TIMESTAMP = "ts";
	public static final String COL_SUMMARY = "summary";

	public static final String COL_HAS_DATA = "hasData";
}
