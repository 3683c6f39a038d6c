/*
 * Serializable result holder for a proxy lookup. It keeps a found flag, reason strings keyed by
 * proxy name, a list of eligible proxy ids, and the proxies picked for restore, backup and FLR.
 * Reasons accumulate through addReason or addReasons; they can be read raw via getAllReasons or
 * rendered as a DOM by getReasons. The getters return the fields themselves, so callers share the
 * live collections.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ProxyFoundStatus
 * 	Class to hold data regarding proxy association with vmware vm backup workorder.
 *
 */
public class ProxyFoundStatus implements Serializable {

	private boolean found = false;
	/**
	 * Each value is the list of reason strings recorded for that proxy. Hashtable rejects null
	 * keys, so addReason with a null proxy name throws NullPointerException.
	 */
	private Hashtable<String, ArrayList<String>> notFoundReasons = new Hashtable<String, ArrayList<String>>();
	private Client proxyForRestore = null;	
	private String possibleProxyForBackup;	
	private ProxyClientDescriptor userSelectedProxyForFLR;
	private ArrayList<String> lstEligibleProxies = new ArrayList<String>(); 
	
	public void setFound(boolean _found) { found = _found; }
	public boolean getFound() { return found; }
	
	public void addEligible(String cid) { lstEligibleProxies.add(cid);  }
	public ArrayList<String> getEligibleProxies() { return lstEligibleProxies; }	
	
	/**
	 * Appends to the proxy's list, creating it on first use, so every reason given for one proxy
	 * is kept, duplicates included.
	 */
	public void addReason(String proxyFqn, String reason) {
		ArrayList<String> al = notFoundReasons.get(proxyFqn);
		if (null == al) {
			al = new ArrayList<String>();
			notFoundReasons.put(proxyFqn, al);
		}
		al.add(reason);
	}
	
	public void addReasons(Hashtable<String, ArrayList<String>> reasons) {
		
		java.util.Set<String> vmFqns = reasons.keySet();
		for (String fqn : vmFqns) {
			// Each incoming list is copied into a new ArrayList, and an existing entry for the
			// same proxy is replaced, not merged.
			notFoundReasons.put(fqn, new ArrayList<String>(reasons.get(fqn)));
		}
	}
	
	public Hashtable<String, ArrayList<String>> getAllReasons() { return notFoundReasons; }
	
	public Document getReasons() {
		try {
			// Builds a new document with root "reasons" and one "reason" child per recorded
			// string. For example, two reasons for proxy p1 give two children, both with
			// proxy="p1". A parser setup failure is logged and null is returned, so callers must
			// handle null.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(); 
			Element root = doc.createElement("reasons");
			doc.appendChild(root);
			java.util.Set<String> vmFqns = notFoundReasons.keySet();
			ArrayList<String> reasons;
			// Hashtable iteration order is unspecified, so the order of children across proxies
			// need not match the order in which reasons were added.
			for (String fqn : vmFqns) {
				reasons = notFoundReasons.get(fqn);
				for (String reason : reasons) {
					Element child = doc.createElement("reason");
					child.setAttribute("proxy", fqn);
					child.setAttribute("excuse", reason);
					root.appendChild(child);
				}
			}
			return doc;
		}catch (Exception e) {
			MCException.logException(e);
		}
		return null;
	}

	public void setProxyForRestore(Client c) { proxyForRestore = c; }
	public Client getProxyForRestore() { return proxyForRestore; }

	/**
	 * @return the possibleProxyForBackup
	 */
	public String getPossibleProxyForBackup() {
		return possibleProxyForBackup;
	}

	/**
	 * @param pb the possibleProxyForBackup to set
	 */
	public void setPossibleProxyForBackup(String pb) {
		this.possibleProxyForBackup = pb;
	}
	
	
	
	/**
	 * @return the userSelectedProxyForFLR
	 */
	public ProxyClientDescriptor getUserSelectedProxyForFLR() {
		return userSelectedProxyForFLR;
	}

	/**
	 * @param userSelectedProxyForFLR the userSelectedProxyForFLR to set
	 */
	public void setUserSelectedProxyForFLR(ProxyClientDescriptor userSelectedProxyForFLR) {
		this.userSelectedProxyForFLR = userSelectedProxyForFLR;
	}

}
