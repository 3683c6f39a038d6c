/*
 * Lists the value types an external service property can have, each with a display label, and
 * converts ordinals or labels back to constants, falling back to PROPERTY_TYPE_STRING for anything
 * unmatched.
 */
package com.fendalio.mc.mon;

public enum ExternalServicePropertyType {

	PROPERTY_TYPE_STRING ("String"),
	PROPERTY_TYPE_INT ("Integer"),
	PROPERTY_TYPE_BOOL ("Boolean"),
	PROPERTY_TYPE_DOUBLE ("Double"),
	PROPERTY_TYPE_ENUM ("Enum"),
	PROPERTY_TYPE_SCHEDULE ("Schedule"),
	PROPERTY_TYPE_PASSWORD ("Password"),
	PROPERTY_TYPE_ARRAY("String Array"),
    PROPERTY_TYPE_RETENTION_TAGS ("Retention Tags"),
    PROPERTY_TYPE_DATE ("Date") ;
	
	private final String displayValue;
	
	private ExternalServicePropertyType(String displayText) {
		this.displayValue = displayText;
	}
	
	public String getDisplayValue() {
		return displayValue;
	}

	/**
	 * Follows declaration order, so 7 yields PROPERTY_TYPE_ARRAY while 10 or -1 yields
	 * PROPERTY_TYPE_STRING; reordering the constants changes which type each number maps to.
	 */
	public static ExternalServicePropertyType getValue(int ordinal) {
		if (ordinal == PROPERTY_TYPE_STRING.ordinal()) {
			return PROPERTY_TYPE_STRING;
		} else if (ordinal == PROPERTY_TYPE_INT.ordinal()) {
			return PROPERTY_TYPE_INT;
		} else if (ordinal == PROPERTY_TYPE_BOOL.ordinal()) {
			return PROPERTY_TYPE_BOOL;
		} else if (ordinal == PROPERTY_TYPE_DOUBLE.ordinal()) {
			return PROPERTY_TYPE_DOUBLE;
		} else if (ordinal == PROPERTY_TYPE_ENUM.ordinal()) {
			return PROPERTY_TYPE_ENUM;
		} else if (ordinal == PROPERTY_TYPE_SCHEDULE.ordinal()) {
			return PROPERTY_TYPE_SCHEDULE;
		} else if (ordinal == PROPERTY_TYPE_PASSWORD.ordinal()) {
			return PROPERTY_TYPE_PASSWORD;
		} else if (ordinal == PROPERTY_TYPE_ARRAY.ordinal()) {
			return PROPERTY_TYPE_ARRAY;
		} else if (ordinal == PROPERTY_TYPE_RETENTION_TAGS.ordinal()) {
			return PROPERTY_TYPE_RETENTION_TAGS;
		} else if (ordinal == PROPERTY_TYPE_DATE.ordinal()) {
			return PROPERTY_TYPE_DATE;
		} else {
			return PROPERTY_TYPE_STRING;
		}
	}

	/**
	 * Matches the display label exactly, not the constant name: "String Array" gives
	 * PROPERTY_TYPE_ARRAY, while "PROPERTY_TYPE_ARRAY" or "string" falls through to
	 * PROPERTY_TYPE_STRING; a null name throws NullPointerException.
	 */
	public static ExternalServicePropertyType getValue(String name) {
		if ( name.equals(PROPERTY_TYPE_STRING.getDisplayValue()) ) {
			return PROPERTY_TYPE_STRING;
		} else if ( name.equals(PROPERTY_TYPE_INT.getDisplayValue()) ) {
			return PROPERTY_TYPE_INT;
		} else if ( name.equals(PROPERTY_TYPE_BOOL.getDisplayValue()) ) {
			return PROPERTY_TYPE_BOOL;
		} else if ( name.equals(PROPERTY_TYPE_DOUBLE.getDisplayValue()) ) {
			return PROPERTY_TYPE_DOUBLE;
		} else if ( name.equals(PROPERTY_TYPE_ENUM.getDisplayValue()) ) {
			return PROPERTY_TYPE_ENUM;
		} else if ( name.equals(PROPERTY_TYPE_SCHEDULE.getDisplayValue()) ) {
			return PROPERTY_TYPE_SCHEDULE;
		} else if ( name.equals(PROPERTY_TYPE_PASSWORD.getDisplayValue()) ) {
			return PROPERTY_TYPE_PASSWORD;
		} else if ( name.equals(PROPERTY_TYPE_ARRAY.getDisplayValue()) ) {
			return PROPERTY_TYPE_ARRAY;
		} else if ( name.equals(PROPERTY_TYPE_RETENTION_TAGS.getDisplayValue()) ) {
			return PROPERTY_TYPE_RETENTION_TAGS;
		} else if ( name.equals(PROPERTY_TYPE_DATE.getDisplayValue()) ) {
			return PROPERTY_TYPE_DATE;
		} else {
			return PROPERTY_TYPE_STRING;
		}
	}
	
	/**
	 * Returns the label rather than the constant name, so getValue(type.toString()) gives back the
	 * same type.
	 */
	public String toString() {
		return displayValue;
	}
}
