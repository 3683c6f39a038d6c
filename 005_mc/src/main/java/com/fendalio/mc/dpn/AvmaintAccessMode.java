package com.fendalio.mc.dpn;

/**
 * 	Class that targeted to be used instead of raw strings from API.
 */
public enum AvmaintAccessMode {
	ADMIN, NORMAL, READMIGRATE, READONLY, SYNC;
	public String getParameter() {
		// Uses super.toString, which is the constant name, because this enum overrides toString to
		// call this method.
		return super.toString().toLowerCase();
	}
	@Override
	public String toString() {
		return getParameter();
	}
}
