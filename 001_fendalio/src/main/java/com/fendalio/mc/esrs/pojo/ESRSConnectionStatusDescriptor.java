/*
 * Serializable holder that ties a gateway descriptor to its connection status and a free-text
 * detail. It has accessors only and no checks, so any field may stay null.
 */
package com.fendalio.mc.esrs.pojo;

import java.io.Serializable;

public class ESRSConnectionStatusDescriptor implements Serializable{
	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8156910640149989454L;
	
	private ESRSGatewayDescriptor gateway;
	private ConnectionStatus status;
	private String detailedInfo;
	public ESRSGatewayDescriptor getGateway() {
		return gateway;
	}
	public void setGateway(ESRSGatewayDescriptor gateway) {
		this.gateway = gateway;
	}
	public ConnectionStatus getStatus() {
		return status;
	}
	public void setStatus(ConnectionStatus status) {
		this.status = status;
	}
	public String getDetailedInfo() {
		return detailedInfo;
	}
	public void setDetailedInfo(String detailedInfo) {
		this.detailedInfo = detailedInfo;
	}
}
