/*
 * Holds the status strings of one node, its container and any number of named modules and
 * services, so that a single serializable value can be returned whole from a node status call.
 */
package com.fendalio.asn;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Aggergated status of applications and services 
 * on a node.
 */
@SuppressWarnings("serial")
public class ASNStatus implements Serializable {
	private String node;
	/**
	 * Keyed by module name. Setting the same name again replaces its status.
	 */
	private HashMap<String, String> module = new HashMap<String, String>();
	private String container;
	private HashMap<String, String> svc = new HashMap<String, String>();

	public void setNodeStatus(String status) {
		node = status;
	}

	public String getNodeStatus() {
		return node;
	}
	
	public void setModuleStatus(String name, String status) {
		module.put(name, status);
	}

	/**
	 * Yields only the status values, in HashMap's unspecified order, without the names they were
	 * stored under.
	 */
	public Iterator<String> getModuleStatus() {
		return module.values().iterator();
	}
	
	public void setContainerStatus(String status) {
		container = status;
	}

	public String getContainerStatus() {
		return container;
	}

	public void setServiceStatus(String name, String status) {
		svc.put(name, status);
	}

	public Iterator<String> getServiceStatus() {
		return svc.values().iterator();
	}
}
