package com.fendalio.mc.cr;

/**
 * 
 * This enum encapsulates the possible client types available in a
 * client.  A client can have a specific type, like vRegular and vProxy,
 * a standard type, like Regular, or an unknown type.  A numeric type
 * code is mapped to the enum entry with that ordinal; codes outside the
 * range map to UNKNOWN.
 */
public enum ClientTypeEnum {

	REGULAR("Normal", "Normal"),
	VPROXY("VMware Image Proxy", "Proxy"),
	VMACHINE("Virtual Machine", "VM"),
	VCENTER("vCenter", "vCenter"),
	// A vRegular is a client on a VMware Image Proxy
	// with Guest Backup enabled
	VREGULAR("Virtual Machine for Guest Backup", "Guest VM"),
	// A vProxy_vRegular is a VMware Image Proxy
	// with Guest Backup enabled
	VPROXY_REGULAR("VMware Image Proxy with Guest Backup", "Proxy"),
    HLE("Virtual Container", "Container"),
    VCD_VAPP("vCD vApp", "vCD vApp"),
    VPROXY_VCD_VAPP("vCD vApp Proxy", "Proxy"),
	UNKNOWN("Unknown", "Unknown");

	// Display value, to be shown in the gui
	private final String displayValue;
	// Abbreviated display value, to be shown in the gui
	private final String shortDisplayValue;
	
	ClientTypeEnum(String longDisplay, String shortDisplay) {
		displayValue = longDisplay;
		shortDisplayValue = shortDisplay;
	}

	/*
	* Returns the long display value
	*/
	public String getDisplayValue() {
		return displayValue;
	}

	/*
	* Returns the short display value
	*/
	public String getShortDisplayValue() {
		return shortDisplayValue;
	}
	
	/**
	 * Returns the client type based on a number code <br>
	 * "ordinal" indicates the type according to the enumeration.
	 * <br> 
	 *
	 * @param   ordinal  the ordinal number of the type
	 * @return  client type int as a ClientTypeEnum
	 */
	public static ClientTypeEnum getValue(int ordinal) {

		// Any code outside 0..values().length-1, including negative values, yields UNKNOWN rather
		// than throwing. Reordering the constants changes which code maps to which type.
		if (ordinal >= 0 && ordinal < ClientTypeEnum.values().length)
			return ClientTypeEnum.values()[ordinal];
		
		return UNKNOWN;

	}

	/**
	 * Returns the client type based on the display name or the enumeration string<br>
	 * A client's display type is different than the type id.
	 * 
	 * @param   displayValue   the type display name from database
	 * @return  client type String as a ClientTypeEnum enum
	 */
	public static ClientTypeEnum getValue(String displayValue) {
		// Matches the long display value or the constant name, case-sensitive; a short display
		// value does not match. Several types share the short value "Proxy", so it could not
		// identify one type. Null input yields UNKNOWN.
		for (ClientTypeEnum ct : ClientTypeEnum.values()) {
			if (ct.getDisplayValue().equals(displayValue)
			 || ct.toString().equals(displayValue)) {
				return ct;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * All three proxy kinds count as proxies, including those with Guest Backup or vCD vApp
	 * support.
	 */
	public boolean isProxy() {
		return this == ClientTypeEnum.VPROXY ||
               this == ClientTypeEnum.VPROXY_REGULAR ||
               this == ClientTypeEnum.VPROXY_VCD_VAPP;
	}
}
