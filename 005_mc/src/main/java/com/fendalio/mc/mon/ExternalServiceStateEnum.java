/*
 * Enum form of the external service states, carrying the same codes 0 to 6 and texts as
 * ExternalServiceState, with lookups from either code or text.
 */
package com.fendalio.mc.mon;

import java.util.HashMap;

public enum ExternalServiceStateEnum {
	INVALID(0, "Invalid State"),
	STOPPED(1, "Not Running"),
	RUNNING(2, "Running"),
	NOTAVAILABLE(3, "N/A"),
	ERROR(4, "Error"),
	DISABLED(5, "Disabled"),
	NOTINSTALLED(6, "Not Installed"); 
	
	private static final HashMap<Integer,ExternalServiceStateEnum> stateToEnum;
	private static final HashMap<String,ExternalServiceStateEnum> stringToEnum;
	static {
		stateToEnum = new HashMap<Integer, ExternalServiceStateEnum>();
		stringToEnum = new HashMap<String,ExternalServiceStateEnum>();
		// Runs after all constants exist and fills both maps once; every code and text is
		// distinct, so no entry is overwritten.
		for (ExternalServiceStateEnum ess : values()) {
			stateToEnum.put(ess.externalServiceStateValue, ess);
			stringToEnum.put(ess.description,ess);
		}
	}
	
	private int externalServiceStateValue;
	private String description;
	
	private ExternalServiceStateEnum(int externalServiceStateValue, String description) {
		this.externalServiceStateValue = externalServiceStateValue;
		this.description = description;
	}
	
	/**
	 * Both lookups return null, not INVALID, for a text or code with no entry, e.g. fromState(7).
	 */
	public static ExternalServiceStateEnum fromString(String s) {
		return stringToEnum.get(s);
	}
	
	public static ExternalServiceStateEnum fromState(int i) {
		return stateToEnum.get(i);
	}
	

}
