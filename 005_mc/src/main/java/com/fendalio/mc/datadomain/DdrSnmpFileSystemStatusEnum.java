/*
 * Maps file-system states to display strings and converts an int or a string back to a constant,
 * falling back to UNKNOWN for anything unmatched.
 */
package com.fendalio.mc.datadomain;

public enum DdrSnmpFileSystemStatusEnum {
    ENABLED("Enabled"),
    DISABLED("Disabled"),
    RUNNING("Running"),
    UNKNOWN("Unknown");

	private final String status;

	DdrSnmpFileSystemStatusEnum (String status) {
		this.status = status;
	}

	public String getStatusValue() {
		return this.status;
	}

	// Convert the int to DdrSnmpFileSystemStatusEnum
	public static DdrSnmpFileSystemStatusEnum getValue(int ordinal) {
        // This matches declaration ordinals, not SNMP codes: 0 is ENABLED, 1 DISABLED, 2 RUNNING,
        // 3 UNKNOWN. So getValue(1) returns DISABLED, while DdrSnmpFilesysStatus reads a raw 1 as
        // ENABLED.
        if (ordinal == UNKNOWN.ordinal()) {
            return UNKNOWN;
        } else if (ordinal == ENABLED.ordinal()) {
            return ENABLED;
        } else if (ordinal == DISABLED.ordinal()) {
            return DISABLED;
        } else if (ordinal == RUNNING.ordinal()) {
            return RUNNING;
        } else
            return UNKNOWN;
	}

	// Convert the String to DdrSnmpFileSystemStatusEnum
	public static DdrSnmpFileSystemStatusEnum getValue(String status) {
		// Matching is exact and case-sensitive against the display strings, so "enabled" yields
		// UNKNOWN.
		if ((null == status) || (0 == status.length())) {
			return UNKNOWN;
		}

        if (status.equals(UNKNOWN.getStatusValue())) {
            return UNKNOWN;
        } else if (status.equals(ENABLED.getStatusValue())) {
            return ENABLED;
        } else if (status.equals(DISABLED.getStatusValue())) {
            return DISABLED;
        } else if (status.equals(RUNNING.getStatusValue())) {
            return RUNNING;
        } else
            return UNKNOWN;
	}

}
