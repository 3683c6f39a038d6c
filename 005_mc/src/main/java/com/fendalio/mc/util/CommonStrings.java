/*
 * Supplies shared display text: a support-contact message and an encryption method label.
 */
package com.fendalio.mc.util;

public class CommonStrings {
	
	/**
	 * contactInfo is appended after a space as given, and a null argument appears as the word
	 * null.
	 */
	public static String getContactSupportMsg(String productName, String contactInfo) {
		return "Please contact " + productName + " Support immediately. " + contactInfo;
	}
	
    public static String ENCRYPTION_LABEL = "Fendalio encryption method";
}
