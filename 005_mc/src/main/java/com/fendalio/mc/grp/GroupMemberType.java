/*
 * Lists the kinds of group member, each with a numeric code and a display label. toString gives
 * the label, and the two static lookups map a code or a label back to a constant.
 */
package com.fendalio.mc.grp;

public enum GroupMemberType {

	CLIENT(1, "Client"),
	DOMAIN(2, "Domain"),
	V_HLE(3, "Virtual Container");
	

	private final String displayValue;
	private final int value;

	private GroupMemberType(int i, String s) {
		this.value = i;
		this.displayValue = s;
	}

	@Override
	public String toString() {
		return displayValue;
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * Scans the constants in declaration order. A code with no match, such as 4, returns CLIENT
	 * rather than null.
	 */
	public static GroupMemberType getValue(final int value) {
		for (GroupMemberType type : GroupMemberType.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return CLIENT;
	}

	/**
	 * The label match ignores case, so "virtual container" gives V_HLE. A null or unknown label
	 * falls back to CLIENT.
	 */
	public static GroupMemberType getValue(final String displayValue) {

		for (GroupMemberType gmt : GroupMemberType.values()) {
			if (gmt.toString().equalsIgnoreCase(displayValue)) {
				return gmt;
			}
		}
		
		return CLIENT;
	}


}
