/*
 * Request used in development that prints its raw input to standard output and always replies with
 * the same token element carrying msg="hello".
 */
package com.fendalio.mc.cr;

/**
 * A not-so-generic sample for development testing
 */
public class GenericTest extends GenericAdhocRequest {
	public GenericTest(String CID, String xmlInput) {
		super(CID,xmlInput);
	}
	
	public void processXmlInput() {
		System.out.println("DEBUG: test: " + this.getXmlInput());
	}
	
	public String getXmlOutput() {
		String msg = "hello";
		String prop = "msg";
	    // Builds the reply from fixed strings, so the output never depends on the input.
	    String xml = "<token " + prop + "=\"" + msg + "\"></token>";
	    System.out.println("DEBUG: xml: " + xml);
	    return xml;
	}	
}
