/*
 * Builds the fixed access-mode argument string for each AvmaintAccessMode once, at class load, and
 * hands them out through static getters.
 */
package com.fendalio.mc.dpn;

/**
 * This class defines only specifics about command line, like tockens, names and access mode line.
 */
public class AvmaintAccessCommand {

	private static final String accessTocken = "access";
	private static final String avamaronlyTocken = "--avamaronly";

	private static String getModeString(AvmaintAccessMode mode) {
		// The mode prints as its lowercase name, so ADMIN gives " access admin --avamaronly"; the
		// leading space lets the result follow a command directly.
		return " " + accessTocken + " " + mode + " " + avamaronlyTocken;
	}
	
	/**
	 * The token fields are compile-time constants, so they already hold their values when these
	 * initializers call getModeString.
	 */
	private static final String adminModeLine = getModeString(AvmaintAccessMode.ADMIN);

	private static final String normalModeLine = getModeString(AvmaintAccessMode.NORMAL);

	private static final String readmigrateModeLine = getModeString(AvmaintAccessMode.READMIGRATE);

	private static final String readonlyModeLine = getModeString(AvmaintAccessMode.READONLY);

	private static final String syncModeLine = getModeString(AvmaintAccessMode.SYNC);

	public static String getAdminModeLine() {
		return adminModeLine;
	}

	public static String getNormalModeLine() {
		return normalModeLine;
	}

	public static String getReadmigrateModeLine() {
		return readmigrateModeLine;
	}

	public static String getReadonlyModeLine() {
		return readonlyModeLine;
	}

	public static String getSyncModeLine() {
		return syncModeLine;
	}

}
