package com.fendalio.mc.util;

//Represents the parameters that can be chosen from a menu to edit the client
public enum GangEditClientParams {
	/**
	 * ordinal() and values() follow this declaration order, so reordering changes both.
	 */
	ENABLED,
	REGISTERED,
	ALLOW_SCC_SNAPUPS,
	ALLOW_OT,
	ENCRYPTION_METHOD,
	ENCRYPTION_OVERRIDE,
	ALLOW_CLIENT_ADD_TO_DATASET,
	ALLOW_CLIENT_OVERRIDE_SCHEDULE,
	ALLOW_FILE_SEL_SCC_SNAPUPS,
	HARD_QUOTA,
	SOFT_QUOTA
}
