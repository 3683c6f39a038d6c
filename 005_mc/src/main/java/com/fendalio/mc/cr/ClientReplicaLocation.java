/*
 * Plain holder for four strings: a destination id and path, and a client path and CID. Only
 * destinationId is private. The other three fields are public, so code can write them directly
 * without the setters, and the getters still return what was written.
 */
package com.fendalio.mc.cr;

public class ClientReplicaLocation {

	private String destinationId;
	public String destinationPath;
	public String clientPath;
	public String clientCID;

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}

	public String getClientPath() {
		return clientPath;
	}

	public void setClientPath(String clientPath) {
		this.clientPath = clientPath;
	}

	public String getClientCID() {
		return clientCID;
	}

	public void setClientCID(String clientCID) {
		this.clientCID = clientCID;
	}

}
