package com.fendalio.mc.cr;

/**
 * This enum denotes the four datasets that a plugin can potentially use:
 * Include, Exclude, Target and Flag.  Each of these is a plugin flag
 * containing information for different kinds of backup data.
 * 
 *
 */
public enum DatasetEnum {
	/**
	 * Declaration order fixes each ordinal, so reordering changes any ordinal-based mapping.
	 */
	INCLUDE,
	EXCLUDE,
	TARGET,
	FLAG
};
