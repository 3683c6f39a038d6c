/*
 * Service response that carries one XML output string, set and read through a plain setter and
 * getter.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.vmware.McServiceResponse;

public class ClientAdHocGenericResponse 
	extends McServiceResponse {
	
	private String xml;
	
	public void setXmlOutput(String xml) {this.xml = xml;}
	public String getXmlOutput() {return xml;}
}
