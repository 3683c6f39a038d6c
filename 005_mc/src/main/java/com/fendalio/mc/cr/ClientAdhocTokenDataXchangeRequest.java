/*
 * Ad hoc request that stores the request XML as a client custom value and answers with the token
 * the custom value service returns. processXmlInput has to run before getXmlOutput; otherwise the
 * output holds the string "null". validateClient accepts a request only if its client attribute
 * exactly equals the client's domain path joined to its node name.
 */
package com.fendalio.mc.cr;

import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ClientAdhocTokenDataXchangeRequest extends GenericAdhocRequest {
	private static final Logger logger =
		Logger.getLogger(ClientAdhocTokenDataXchangeRequest.class.getName());

	private String token = null;
	
	public ClientAdhocTokenDataXchangeRequest(String CID, String xmlInput) {
		super(CID, xmlInput);
	}
	
	@Override
	public synchronized void processXmlInput() throws Exception {
		ClientCustomValue data = new ClientCustomValue(getXmlInput(), getCID());
		this.token = ClientAdhocCustomValueService.getInstance().depositCustomXmlValue(data);
	}

	@Override
	public synchronized String getXmlOutput() {
		return "<token value=\"" + this.token + "\"></token>";
	}

	@Override
	public boolean validateClient(Client client, Node requestNode) {
		// Validate client
		String clientPath = ((Element)requestNode).getAttribute("client");
		// A "/" is added only when missing: domain "/dom" and node "h1" give "/dom/h1", as does
		// domain "/dom/".
		String myClientPath = client.getDomain();
		if (!myClientPath.endsWith("/"))
			myClientPath += "/";
		myClientPath += client.getNodeName();
		logger.fine("Comparing client path " + myClientPath + " with " + clientPath);
		if (myClientPath.equals(clientPath)) {
			logger.fine("Client CID is validated");
			return true;
		}
		return false;
	}
}
