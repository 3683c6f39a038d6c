/*
 * Captures the initial and target attributes of a NAT address element as two strings at
 * construction, using INITIAL and TARGET as the names; no setters exist, so both stay fixed.
 */
package com.fendalio.mc.cm;

import java.io.Serializable;

import org.w3c.dom.Element;

public class ProbeNatAddressInfo extends AbstractInfo implements Serializable {

	private String initial = null;
	private String target = null;

	public static final String INITIAL = "initial";
	public static final String TARGET = "target";
	
	public ProbeNatAddressInfo(Element root){
		//<nataddr initial="..." target="..."/>  
		initial = getStringValue(root, INITIAL);
		target = getStringValue(root, TARGET);
	}

	public String getInitial() {
		return initial;
	}

	public String getTarget() {
		return target;
	}
}
