/*
 * Error event data that keeps an error code and a description as two text entries under fixed keys
 * in the parent's entry map.
 */
package com.fendalio.mc.event;

public class XMLErrorEventData extends XMLEventData {
	private static final long serialVersionUID = 4609287465108351200L;

	public XMLErrorEventData() {
		super();
	}
	
	/**
	 * Null arguments add no entry, so getCode or getDescription then returns null.
	 */
	public XMLErrorEventData(String code, String desc) {
		super();
		if (code != null)
			setAttribute(ATTR_KEY_CODE, code);
		if (desc != null)
			setAttribute(ATTR_KEY_DESCRIPTION, desc);
	}
	
	/**
	 * Unlike the constructor, a null code is stored as an entry with a null value.
	 */
	public void setCode(String code) {
		setAttribute(ATTR_KEY_CODE, code);
	}

	public String getCode() {
		return getAttribute(ATTR_KEY_CODE);
	}

	public void setDescription(String desc) {
		setAttribute(ATTR_KEY_DESCRIPTION, desc);
	}

	public String getDescription() {
		return getAttribute(ATTR_KEY_DESCRIPTION);
	}

	/***************  Static/constants *****************/
	
	public static final String ATTR_KEY_CODE = "Error code";
	public static final String ATTR_KEY_DESCRIPTION = "Error description";

}
