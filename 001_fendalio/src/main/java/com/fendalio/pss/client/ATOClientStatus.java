package com.fendalio.pss.client;

import java.io.Serializable;

/**
 * Serializable client status row bean: status, domain and client, with a per-JVM id counter like
 * the other row beans.
 */
public class ATOClientStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids count up from 0 in creation order within one JVM. A deserialized instance keeps the id
	 * it was sent with, because field initializers do not run on deserialization.
	 */
	Integer id = COUNTER++;
	String status;
	String domain;
	String client;

	private static int COUNTER = 0;

	public Integer getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}
}
