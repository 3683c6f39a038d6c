package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.datatap.BackendCapacityFilter;
import com.fendalio.mc.gui.console.monitor.FilterConstants;

import java.util.Vector;

/**
 * Holds the client and domain names that a backend capacity filter is built from.
 */
public class BackendCapacityFilterBean extends ReportBean implements FilterConstants {
	
	private Vector<String> clients = new Vector<String>();
	private Vector<String> domains = new Vector<String>();
	
	public BackendCapacityFilterBean() {
		super();
	}	
	
	public BackendCapacityFilterBean(BackendCapacityFilterBean src) {
		super(src);
		// The lists are copied, so later adds or resets on either bean leave the other untouched.
		this.clients = new Vector<String>(src.clients);
		this.domains = new Vector<String>(src.domains);		 
	}
	
	//add a single client name
	public void addClient(String s) {
		if (!clients.contains(s))
			clients.add(s);
	}
	
	//add a single domain name
	public void addDomain(String s) {
		if (!domains.contains(s))
			domains.add(s);
	}
	
	//set the entire client list
	public void setClients(Vector<String> s) {
		clients = s;
	}
	
	//set the entire domains list
	public void setDomains(Vector<String> s) {
		domains = s;
	}
	
	//return the entire client list
	public Vector<String> getClients() {
		return clients;
	}

	//return the entire domain list
	public Vector<String> getDomains() {
		return domains;
	}
	
	public void reset() {
		super.reset();
		clients.removeAllElements();
		domains.removeAllElements();
	}
	
	
	public void update(BackendCapacityFilterBean src) {
		// Copies the source lists as the copy constructor does; a later reset() here leaves the
		// source's lists untouched.
		clients = new Vector<String>(src.clients);
		domains = new Vector<String>(src.domains);		 
		super.update(src);
	}
	
	public BackendCapacityFilter getFilterDescriptor(String domain) {
		BackendCapacityFilter filter = new BackendCapacityFilter(domain);
		filter.setClients(clients);
		filter.setDomains(domains);
		
		return filter;
	}

	public void reset(BackendCapacityFilter filter) {
		if (null != filter) {
			// Copies the filter's lists so edits here leave the filter untouched.
			setClients(new Vector<String>(filter.getClients()));
			setDomains(new Vector<String>(filter.getDomains()));
		}
	}
}
