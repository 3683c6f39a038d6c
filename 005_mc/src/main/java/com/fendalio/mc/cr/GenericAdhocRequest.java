/*
 * Base for ad hoc requests that carry a client CID and raw XML input. Subclasses parse the input
 * in processXmlInput and produce reply XML in getXmlOutput.
 */
package com.fendalio.mc.cr;

import org.w3c.dom.Node;

public abstract class GenericAdhocRequest {
	
	private String xmlInput;
	private String CID;
	
	public GenericAdhocRequest(String CID,String xmlInput) {
		this.CID = CID;
		this.xmlInput = xmlInput;
	}
	
	public abstract void processXmlInput() throws Exception;
	
	public abstract String getXmlOutput() throws Exception;
	
	public String getCID() { return this.CID; }
	
	public String getXmlInput() { return this.xmlInput; }

	/**
	 * Returns true for every client and node; a subclass may override it to check anything.
	 */
	public boolean validateClient(Client client, Node nParams)
	{
		return true;
	}

}
