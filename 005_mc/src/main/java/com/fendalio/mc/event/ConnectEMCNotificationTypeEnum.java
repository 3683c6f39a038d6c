package com.fendalio.mc.event;

/**
 * Ordinal order matters: getEnumID(int) maps stored indexes back by ordinal, so reordering
 * constants changes what saved indexes mean.
 */
public enum ConnectEMCNotificationTypeEnum {

	PRIMARY("Primary Transport", "Primary"),
	FAILOVER("Failover Transport", "Failover"),
	/**
	 * Its empty xml value means getEnumID("") resolves to this constant.
	 */
	CUSTOMER_NOTIFICATION("Notification Transport", "");

	private String description;
	private String xmlValue;

	/**
	 * Constructor
	 * @param description - the description field for the enumeration
	 * @param xmlValue - the xml value field for the enumeration
	 */
	private ConnectEMCNotificationTypeEnum(String description, String xmlValue) {
		this.description = description;
		this.xmlValue = xmlValue;
	}
	
	/**
	 * Returns the description
	 * @return String - the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Returns the xmlValue
	 * @return String - the xml value
	 */
	public String getXmlValue() {
		return xmlValue;
	}
	
	/**
	 * Returns the correct enumeration for the xml value
	 * @param xmlValue - the desired xml value
	 * @return ConnectEMCNotificationTypeEnum - the returned enumeration.
	 */
	public static ConnectEMCNotificationTypeEnum getEnumID(String xmlValue) {
		
		for (ConnectEMCNotificationTypeEnum nType : ConnectEMCNotificationTypeEnum.values()) {
			
			// Exact, case sensitive match; a null argument matches nothing and throws.
			if (nType.xmlValue.equals(xmlValue))
				return nType;
		}
		throw new IllegalArgumentException("xmlValue not found: " + xmlValue);
	}
	
	/**
	 * Returns the correct enumeration for the index
	 * @param index - the desired ordinal.
	 * @return ConnectEMCNotificationTypeEnum - returned enumeration.
	 */
	public static ConnectEMCNotificationTypeEnum getEnumID(int index) {
		
		for (ConnectEMCNotificationTypeEnum nType : ConnectEMCNotificationTypeEnum.values()) {
			
			if (nType.ordinal() == index)
				return nType;
		}		
		throw new IllegalArgumentException("Ordinal not found: " + index);
	}
}
