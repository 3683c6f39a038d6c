package com.fendalio.mc.datatap;

/**
 * Event catalog extension table description.
 * 
 */
public class EventCatalogExtensionTable  {
	// column indexes
	public static final int CODE        = 1;
	/**
	 * One-based JDBC column positions in the event catalog extension table.
	 */
	public static final int REMEDY      = 2;
	public static final int NOTES       = 3;
	public static final int DESCRIPTION = 4;
	public static final int AUDIENCE    = 5;
}
