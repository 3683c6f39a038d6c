/*
 * Serializable holder for a named custom value tied to a client id; a null name becomes
 * DEFAULT_NAME. The token exchange request builds one with the request XML as its value.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;

public class ClientCustomValue implements Serializable {
	
	private static final long serialVersionUID = 695431430961721634L;
	public static final String DEFAULT_NAME = "data";
	
	private String name;
	private String value;
	private String CID;

	public ClientCustomValue(String name, String value, String CID) {
		this.name = name == null ? DEFAULT_NAME : name;
		this.value = value;
		this.CID = CID;
	}

	public ClientCustomValue(String value, String CID) {
		this(null, value, CID);
	}

	public String getName() { return this.name; } 
	public String getValue() { return this.value; }
	public String getCID() {return this.CID; }
}
