package com.fendalio.mc.cr;

public enum EncryptionModeEnum {
	NONE("none"),
	ENCRYPT1("encrypt1");
	
	private String DisplayName; 	
	EncryptionModeEnum(String DisplayName) {
		this.DisplayName = DisplayName;
	}
	/**
	 * Returns the DisplayName.<br>
	 * This is the human readable string for the enum value.
	 * 
	 * @return  the DisplayName of the enum value
	 */
	public String toString() {
		// Returns the lowercase display name, so toString gives "none" or "encrypt1" rather than
		// the constant name.
		return DisplayName;
	}

	/**
	 * Returns the encryption mode based on a number code; does NOT use display names <br>
	 * "ordinal" indicates the type according to the enumeration.
	 * <br> 
	 *
	 * @param   ordinal  the ordinal number of the type
	 * @return  the encryption mode with the given ordinal
	 */
	public static EncryptionModeEnum valueOf(int ordinal) throws IllegalArgumentException {

		// Unlike ClientTypeEnum.getValue(int), an unknown code throws instead of falling back to a
		// default.
		for (EncryptionModeEnum em : EncryptionModeEnum.values()) {
			if (em.ordinal() == ordinal) {
				return em;
			}
		}
		throw new IllegalArgumentException(Integer.toString(ordinal) + " is not a valid ordinal of EncryptionModeEnum");
		
	}
	
	/**
	 * Matches only the display name, for example "encrypt1", not "ENCRYPT1". A null or unknown
	 * name throws IllegalArgumentException.
	 */
	public static EncryptionModeEnum getValue(String name) {
		for (EncryptionModeEnum em : EncryptionModeEnum.values()) {
			if (em.toString().equals(name)) {
				return em;
			}
		}
		throw new IllegalArgumentException(name + " is not a valid display name of EncryptionModeEnum");
	}
}
