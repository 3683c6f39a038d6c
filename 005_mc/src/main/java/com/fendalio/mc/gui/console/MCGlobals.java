package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AvmgrPrivilege;

import java.awt.Dimension;

/**
 * Various global constants used throughout the system.
 * 
 */

public class MCGlobals {

	/**
	 * Despite the name this is false.
	 */
	public static final boolean REQUIRED = false;
	/**
	 * Milliseconds: 15 * 1000 = 15000.
	 */
	public static final int FIFTEEN_SECONDS = (15 * 1000);

	private static Dimension panelDimension; // Dimensions for tab panels.
	private static int FRAME_HEIGHT = 580; // Frame height
	private static Dimension frameDimension = new Dimension(830, FRAME_HEIGHT);
	private static Dimension tableDimension = new Dimension(790, 60);

	/**
	 * Evaluated once when the class loads.
	 */
	public static final String TITLE = MCResource.getProductName();

	private static String dpnName = "";
	private static String mcsName = "";
	/**
	 * Unlike dpnName and mcsName, this starts as null, so callers must handle null before a domain
	 * is set.
	 */
	private static String domainName = null;

	public static boolean include_encryption_option = true;

	// setting for all filesystems
	public static final String ALL_FILESYSTEMS = "All local filesystems";

	// Private variable to track if any login has occured in this whole session
	private static boolean hasConnected = false;

	// Role enum to track the role of the current login user
	private static AvmgrPrivilege role = AvmgrPrivilege.UNKNOWN;

	/*
	 * Return static version of hasConnected - indicates if any login occurred
	 * in this whole session
	 */
	public static boolean getHasConnected() {
		return hasConnected;
	}

	public static void setHasConnected(boolean b) {
		hasConnected = b;
	}

	/**
	 * Returns the dimensions for table panels containing lists of domains,
	 * clients, users etc.
	 * 
	 * @return Dimension tableDimension
	 */
	public static Dimension getTableDimension() {
		return tableDimension;
	}

	/**
	 * Returns the dimensions of the frame.
	 * 
	 * @return Dimension frameDimension
	 */
	public static Dimension getFrameDimension() {
		return frameDimension;
	}

	/**
	 * Returns the dimensions of tab panels.
	 * 
	 * @return Dimension panelDimension
	 */
	public static Dimension getPanelDimension() {
		// Allocates a fresh Dimension on every call, so callers may modify the result; the frame
		// and table dimensions are shared instances instead.
		panelDimension = new Dimension(790, 480);
		return panelDimension;
	}

	/**
	 * Returns the role of the current login user.
	 * 
	 * @return role of the current user
	 */
	public static AvmgrPrivilege getRole() {
		return role;
	}

	public static void setRole(String _role) {
		// The role is looked up from the enum name given.
		role = AvmgrPrivilege.getValueFromEnumName(_role);
	}

	public static boolean isRootRole() {
		return role == AvmgrPrivilege.ROOT;
	}

	public static boolean isSubDomainAdminRole() {
		return role == AvmgrPrivilege.ADMIN;
	}

	/**
	 * Returns the name of the DPN currently displayed by the Main Console.
	 * 
	 * @return name of the DPN.
	 */
	public static String getDpnName() {
		return dpnName;
	}

	/**
	 * Stores a reference to the DPN.
	 * 
	 * @param _dpnName Name of the DPN.
	 */
	public static void setDpnName(String _dpnName) {
		dpnName = _dpnName;
	}

	/**
	 * Returns the MCS name.
	 * 
	 * @return name of the MCC or MCS
	 */
	public static String getMcsName() {
		return mcsName;
	}

	/**
	 * Stores a reference to the MCS name.
	 * 
	 * @param _mcsName Name of the MCC or MCS
	 */
	public static void setMcsName(String _mcsName) {
		mcsName = _mcsName;
	}

	public static void setDomainName(String domain) {
		domainName = domain;
	}

	public static String getDomainName() {
		return domainName;
	}

	/**
	 * Gets the frame height
	 * 
	 * @return the frame height
	 */
	public static int getFrameHeight() {
		return FRAME_HEIGHT;
	}

} // end class MCGlobals
