package com.fendalio.mc.util;

//Represents the parameters that can be chosen from a menu to edit the group
public enum GangEditGroupParams {
	/**
	 * ordinal() and values() follow this declaration order, so reordering changes both.
	 */
	ENABLED, ENCRYPTION_METHOD, SCHEDULE, DATASET, RETENTION
}
