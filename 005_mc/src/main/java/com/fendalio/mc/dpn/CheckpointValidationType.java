/*
 * Lists the kinds of checkpoint validation. Each kind pairs a display name with the options passed
 * to the validation command, the type and checks strings that describe a check, and two flags
 * exposed through isConfigValue and isOnDemandValue. Static lookups map an ordinal, a type and
 * checks pair, or a type alone back to a constant.
 */
package com.fendalio.mc.dpn;

import java.util.logging.Logger;

public enum CheckpointValidationType {
	/**
	 * Declaration order sets the ordinals, so FULL is 0, ROLLING 1, NONE 2, METADATA 3,
	 * ROLLINGMETADATA 4, REFCHECK 5 and PARTIAL 6. Reordering changes what getValue returns for a
	 * stored number.
	 */
	FULL("Full", "--full", "full", "full", true, true), 
	ROLLING("Rolling", "--rolling", "rolling", "rolling", true, true), 
	NONE("None", null, "skip", null, true, false), 
	METADATA("Metadata", "--metadata", "partial", "metadata", false, false), 
	ROLLINGMETADATA("Rolling + Metadata", "--rolling --metadata", "rolling", "metadata", false, false), 
	REFCHECK("References", "--refcheck", "partial", "refcheck", false, false),
	PARTIAL("Partial", null, "partial", null, false, false);

	private String displayName;
	/**
	 * Null for NONE and PARTIAL, which add no options to the command.
	 */
	private String commandParams;
	private String type;
	private String checks;
	private boolean configValue;
	private boolean onDemandValue;

	private CheckpointValidationType(String displayName, String commandParams, 
			String type, String checks, boolean configValue, boolean onDemandValue) {
		this.displayName = displayName;
		this.commandParams = commandParams;
		this.type = type;
		this.checks = checks;
		this.configValue = configValue;
		this.onDemandValue = onDemandValue;
	}

	public String toString() {
		return displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getCommandParams() {
		return commandParams;
	}


	public String getType() {
		return type;
	}

	public String getChecks() {
		return checks;
	}

	public boolean isConfigValue() {
		return configValue;
	}

	public boolean isOnDemandValue() {
		return onDemandValue;
	}

	/**
	 * Compares against each constant's ordinal. This gives the same result as values()[ordinal]
	 * for 0 to 6, and any other value throws IllegalArgumentException. For example, 2 gives NONE.
	 */
	public static CheckpointValidationType getValue(int ordinal) {
		if (ordinal == FULL.ordinal()) {
			return FULL;
		} else if (ordinal == ROLLING.ordinal()) {
			return ROLLING;
		} else if (ordinal == METADATA.ordinal()) {
			return METADATA;
		} else if (ordinal == ROLLINGMETADATA.ordinal()) {
			return ROLLINGMETADATA;
		} else if (ordinal == REFCHECK.ordinal()) {
			return REFCHECK;
		} else if (ordinal == PARTIAL.ordinal()) {
			return PARTIAL;
		} else if (ordinal == NONE.ordinal()) {
			return NONE;
		} else {
			throw new IllegalArgumentException("Ordinal value '" + ordinal + "' is not a valid CheckpointValidationType.");
		}
	}
	
	/**
	 * checks is cut at its first colon before comparing. For example, type "partial" with checks
	 * "metadata:x" gives METADATA. A type of "full" or "rolling" wins whatever the checks are.
	 * Every other pair, including type "skip", falls through to PARTIAL. A null type or checks
	 * throws NullPointerException.
	 */
	public static CheckpointValidationType getTypeChecksValue(String type, String checks) {
		Logger.getLogger("com.fendalio.mc.dpn.CheckpointValidationType.getTypeChecksValue").fine("checks1: " + checks);
		int index = checks.indexOf(':');
		if(index >= 0) {
			checks = checks.substring(0, index);
		}
		Logger.getLogger("com.fendalio.mc.dpn.CheckpointValidationType.getTypeChecksValue").fine("checks2: " + checks);
		
		if (type.equals(FULL.type)) {
			return FULL;
		} else if (type.equals(ROLLING.type)) {
			return ROLLING;
		} else if (type.equals(METADATA.type) && checks.equals(METADATA.checks)) {
			return METADATA;
		} else if (type.equals(ROLLINGMETADATA.type) && checks.equals(ROLLINGMETADATA.checks)) {
			return ROLLINGMETADATA;
		} else if (type.equals(REFCHECK.type) && checks.equals(REFCHECK.checks)) {
			return REFCHECK;
		} else {
			return PARTIAL;
		}
	}
	
	/**
	 * Returns the first constant in declaration order whose type matches. For example, "partial"
	 * gives METADATA and "rolling" gives ROLLING. Unknown text or null returns null, since type is
	 * never null.
	 */
	public static CheckpointValidationType getCheckpointValidationType(String type) {
		CheckpointValidationType[] checkpointValidationTypes = CheckpointValidationType.values();
		for (int i = 0; i < checkpointValidationTypes.length; i++) {
			if (checkpointValidationTypes[i].type.equals(type)) {
				return checkpointValidationTypes[i];
			}
		}
		return null;
	}
}
