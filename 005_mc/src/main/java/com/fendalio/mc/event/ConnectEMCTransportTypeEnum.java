package com.fendalio.mc.event;

/**
 * As with the notification type, getEnumID relies on declaration order, so new constants belong at
 * the end.
 */
public enum ConnectEMCTransportTypeEnum {

	EMAIL("Email"),
    FTP("FTP"),
    HTTPS("HTTPS");

	private String xmlValue;

	/**
	 * Constructor
	 * @param xmlValue - the xml value field for the enumeration
	 */
	private ConnectEMCTransportTypeEnum(String xmlValue) {
		this.xmlValue = xmlValue;
	}
	
		
	/**
	 * Returns the xmlValue
	 * @return String - the xml value
	 */
	public String getXmlValue() {
		return xmlValue;
	}
	
	/**
	 * Returns the correct enumeration for the index
	 * @param index - the desired ordinal.
	 * @return ConnectEMCTransportTypeEnum - returned enumeration.
	 */
	public static ConnectEMCTransportTypeEnum getEnumID(int index) {
		
		for (ConnectEMCTransportTypeEnum nType : ConnectEMCTransportTypeEnum.values()) {
			
			if (nType.ordinal() == index)
				return nType;
		}		
		throw new IllegalArgumentException("Ordinal not found: " + index);
	}
}
