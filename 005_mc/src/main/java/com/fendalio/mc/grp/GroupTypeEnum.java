/*
 * Lists the kinds of group, each with a display label. The lookups by ordinal or by label fall
 * back to REGULAR. The two list methods split REGULAR, the only backup kind, from REPLICATE and
 * VALIDATE.
 */
package com.fendalio.mc.grp;

import java.util.Arrays;
import java.util.List;

/**
 * Constants to identify the group type
 */
public enum GroupTypeEnum  {
	REGULAR("Normal"),
	REPLICATE("Replication"),
	VALIDATE("VM Backup Validation");

	private final String displayValue;

	private GroupTypeEnum(String s1) {
		displayValue = s1;
	}

	public String getDisplayValue() {
		return displayValue;
	}
	
	/**
	 * Depends on declaration order: index 2 is VALIDATE, and inserting a constant shifts it.
	 */
	public static GroupTypeEnum getValue(final int ordinal) {
		if (ordinal < 0 || ordinal >= values().length) {
			return REGULAR;
		}
		return values()[ordinal];
	}
	
	public static GroupTypeEnum getValue(final String displayValue) {

		for (GroupTypeEnum gte : GroupTypeEnum.values()) {
			// Matches either the label or the constant name, ignoring case, so "Replication" and
			// "replicate" both give REPLICATE.
			if (gte.getDisplayValue().equalsIgnoreCase(displayValue) || gte.toString().equalsIgnoreCase(displayValue)) {
				return gte;
			}
		}
		
		return REGULAR;
	}
	
	/**
	 * Arrays.asList returns a fixed-size list, so calling add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public static List<GroupTypeEnum> getBackupGroups() {
		return Arrays.asList(
				REGULAR
				);		
	}
	
	public static List<GroupTypeEnum> getNonBackupGroups() {
		return Arrays.asList(
				REPLICATE,
				VALIDATE
				);		
	}
}
