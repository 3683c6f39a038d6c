/*
 * Mutable holder for the name, contact details and path of a node being created or edited. All
 * fields start as empty strings. init fills them from a tree node: contact data comes from the
 * node's client descriptor for a machine, or from the user manager for the node's domain
 * otherwise.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

public class NewNodeBean {
	private String name = "";
	private String contact = "";
	private String phone = "";
	private String email = "";
	private String location = "";
	private String path = "";
	
	public NewNodeBean() {
	}
	
	public void setPath(String value) {
		path = value;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setName(String value) {
		name = value;
	}
	
	public void setContact(String value) {
		contact  = value;
	}
	
	public void setPhone(String value) {
		phone = value;
	}
	
	public void setEmail(String value) {
		email  = value;
	}
	
	public void setLocation(String value) {
		location  = value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getContact() {
		return contact;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getLocation() {
		return location;
	}
	
	/**
	 * The name is set before the try block, so it survives a failed lookup. A null descriptor or
	 * contact result leaves the contact fields as they were.
	 */
	public void init(AvmgrTreeNode node) {
		setName(node.getDisplayName());
		
		try {
			if(node.isMachine()) {
				ClientDescriptor c = node.getDescriptor();
				if(null != c) {
					setContact(c.getContactName());
					setPhone(c.getContactPhone());
					setEmail(c.getContactEmail());
					setLocation(c.getContactLocation());
				}
			} else {
				// Non-machine nodes take the contact information stored for their domain, fetched
				// through the user manager.
				AppClient c = Proxy.getUserManagerInstance().getContactInformation(node.getDomain());
				if(null != c) {
					setContact(c.getContact());
					setPhone(c.getPhone());
					setEmail(c.getEmail());
					setLocation(c.getLocation());
				}
			}
		} catch(Exception e) {
			// Failures are only logged, so callers get whatever values were set before the
			// exception.
			MCException.logException(e);
		}
	}
}
