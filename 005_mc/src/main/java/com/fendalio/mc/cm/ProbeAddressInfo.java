/*
 * Reads an address element's value, netmask and custom host name attributes into three strings
 * when constructed; no setters exist, so they stay fixed.
 */
package com.fendalio.mc.cm;

import java.io.Serializable;

import org.w3c.dom.Element;

public class ProbeAddressInfo extends AbstractInfo implements Serializable {
	private static final long serialVersionUID = -6909100256692642558L;

	private String address = null;
	private String netMask = null;
	private String hostName = null;

	/**
	 * These are the attribute names the constructor reads; VALUE supplies the address.
	 */
	public static final String VALUE = "value";
	public static final String NETMASK = "userinput_netmask";
	public static final String HOSTNAME = "userinput_customhostname";
	
	public ProbeAddressInfo(Element root){
		//<topaddr value="..." userinput_netmask="..."
		//		   userinput_customhostname="..."/>         
		address = getStringValue(root, VALUE);
		netMask = getStringValue(root, NETMASK);
		hostName = getStringValue(root, HOSTNAME);
	}

	public String getAddress() {
		return address;
	}

	public String getNetMask() {
		return netMask;
	}

	public String getHostName() {
		return hostName;
	}
}
