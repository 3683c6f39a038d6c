/*
 * Lists the outcomes of rewriting DD info, each with a display string that toString returns, and
 * maps an ordinal index or a display string back to a constant, falling back to UNKNOWN.
 */
package com.fendalio.mc.dpn;

public enum RewriteDdrInfoStateEnum {
    UNKNOWN("Unknown"),
    SUCCEEDED("succeeded"),
    FAILED_GET_DDR_INFO("Failed to get DD info"),
    NULL_DDR_INFO("DD info is null"),
    DDR_EXISTS("DD already exists");

	private final String displayValue;

	private RewriteDdrInfoStateEnum(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	@Override
	public String toString() {
		return displayValue;
	}

	public static RewriteDdrInfoStateEnum getValue(int index) {
		// An out-of-range index, e.g. -1 or 5 with five constants, gives UNKNOWN instead of
		// throwing.
		if (index < 0 || index >= values().length) {
			return UNKNOWN;
		} else {
			// The index is the declaration position, so reordering the constants changes what an
			// index maps to.
			return values()[index];
		}
	}

	public static RewriteDdrInfoStateEnum getValue(String displayValue) {
		RewriteDdrInfoStateEnum[] values = values();
		for (RewriteDdrInfoStateEnum value : values) {
			// Matching is exact and case-sensitive; null matches nothing and yields UNKNOWN.
			if (value.getDisplayValue().equals(displayValue)) {
				return value;
			}
		}
		// the first one is the default value.
		return UNKNOWN;
	}
}
