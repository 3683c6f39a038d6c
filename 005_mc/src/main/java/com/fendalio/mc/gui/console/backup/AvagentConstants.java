/*
 * String constants for element and attribute names, which any implementing class can use
 * unqualified. The values mix cases, such as "DEV" and "dir", so each must be used exactly as
 * written.
 */
package com.fendalio.mc.gui.console.backup;

public interface AvagentConstants {
	// Elements
	public static final String ELEMENT_DEV    		= "DEV";
	public static final String ELEMENT_PID    		= "PID";
	public static final String ELEMENT_DIR	  		= "dir";
	public static final String ELEMENT_FILE	  		= "file";
	public static final String ELEMENT_VMDISK 		= "VMDISK";
	public static final String ELEMENT_COLUMN 		= "column";
	public static final String ELEMENT_BROWSE 		= "browse";
	
	// Attributes of elements
	public static final String ATTRIBUTE_MAXELEMS	= "maxelems";
	public static final String ATTR_DESCRIPTION		= "description";
	public static final String ATTR_PIDNUM      	= "pidnum";
}
