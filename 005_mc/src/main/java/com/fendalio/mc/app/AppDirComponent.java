/*
 * Models one node of a client directory tree, either a machine or a directory, with contact
 * details, selection state, client descriptors and virtual-center flags. Its name, id, directory,
 * contact, email, phone and location values are written out in three ways. toString builds
 * attribute-style text, createChildElement adds an element to a caller's DOM document, and
 * getDocument builds a standalone document. The last two share addToChild, so they emit the same
 * attributes.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientEx;

import java.io.Serializable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppDirComponent implements Serializable {
	protected String name = null;
    protected String id = null;
    protected String contact = null;
    protected String phone = null;
    protected String email = null;
    protected String location = null;
    protected String directory = null;
    /**
     * False by default, so a new component reports itself as a directory; isMachine and
     * isDirectory are always opposites because both read this one flag.
     */
    protected boolean isMachine = false;
	
    /**
     * Selection state held for callers through setChecked and getChecked; nothing else in this
     * class reads it.
     */
    protected boolean checked = false;	
	
	protected ClientDescriptor cd = null;
	protected ClientEx cdEx = null;
	/* This flag indicates when the client is a VM and
	 * if it belongs to VC domain */
	protected boolean dirInVcDomain = false;
	protected boolean isVirtualCenterDir = false;
	
	/* Holds the cid of the VM */
	protected String vcCid = null;
	/**
	 * Starts as "N/A" until setStatus replaces it.
	 */
	protected String status = "N/A";
	
    // Note: any new fields added also need to be added to 
    // toString, createChildElement and getDocument when necessary for serialization
    // and xml parsing
    public static final String NAME_KEY = "name";
    public static final String ID_KEY = "id";
    public static final String DIRECTORY_KEY = "directory";
    public static final String CONTACT_KEY = "contact";
    public static final String EMAIL_KEY = "email";
    public static final String PHONE_KEY = "phone";
    public static final String LOCATION_KEY = "location";
    
    // Note, must provide an ID     
    public AppDirComponent(String ID) { id = ID; }
    public AppDirComponent() { }
    
    public boolean isMachine() { return isMachine; }
    public boolean isDirectory() { return !isMachine; }
    
    public String getID() { return id; }
    /**
     * Same value as getID; both accessors read the id field.
     */
    public String getId() { return id; }
    public String getName() { return name; }
    
    public void setName(String s) { name = s; }
    public void setDirectory(String s) { directory = s; }
    public String getContact() { return contact; }
    public String getPhone() { return phone; }
    public String getEmail() { return email; }
    public String getLocation() { return location; }
    public String getDirectory() { return directory; }
    
    public void setContact(String s) { contact = s; }
    public void setPhone(String s) { phone = s; }
    public void setEmail(String s) { email = s; }
    public void setLocation(String s) { location = s; }
    
    /**
     * Fields are appended in name, directory, id, contact, email, phone, location order, each
     * inside double quotes; a null field appears as the text null, unlike the DOM methods, which
     * write an empty string.
     */
    public String toString()
    {
	    StringBuffer buf = new StringBuffer();
	    buf.append("<appdircomponent");
	    buf.append(NAME_KEY);
	    buf.append("=");
	    buf.append("\"");
	    buf.append(name);
	    buf.append("\" ");    
	
	    buf.append(DIRECTORY_KEY);
	    buf.append("=");
	    buf.append("\"");
	    buf.append(directory);
	    buf.append("\" ");    
	
	    buf.append(ID_KEY);
	    buf.append("=");
	    buf.append("\"");
	    buf.append(id);
	    buf.append("\" ");
	
	    buf.append(CONTACT_KEY);
	    buf.append("=");
	    buf.append("\"");
	    buf.append(contact);
	    buf.append("\" ");          
	
	    buf.append(EMAIL_KEY);
	    buf.append("=");
	    buf.append("\"");
	    buf.append(email);
	    buf.append("\" ");          
	
	    buf.append(PHONE_KEY);
	    buf.append("=");
	    buf.append("\"");
	    buf.append(phone);
	    buf.append("\" ");          
	
	    buf.append(LOCATION_KEY);
	    buf.append("=");
	    buf.append("\"");
	    buf.append(location);
	    buf.append("\" ");          
	
	    buf.append(" />");
	
	    return buf.toString();
    }
    
    /**
     * Creates the element with the caller's document as owner but does not attach it; the caller
     * must append it where needed.
     */
    public Element createChildElement(Document doc)
    {
  	    Element child = doc.createElement("appdircomponent");
  	   addToChild(child);

          return child;
    }
    
    /**
     * Sets all seven attributes on the element, mapping each null field to an empty string so
     * every attribute is present.
     */
    private void addToChild(Element child) {
	    //having null attribute causes exception in processing
	    child.setAttribute(NAME_KEY, name==null?"":name);
	    child.setAttribute(DIRECTORY_KEY, directory==null?"":directory);            
	    child.setAttribute(ID_KEY, id==null?"":id);
	    child.setAttribute(CONTACT_KEY, contact==null?"":contact);      
	    child.setAttribute(EMAIL_KEY, email==null?"":email);            
	    child.setAttribute(PHONE_KEY, phone==null?"":phone);            
	    child.setAttribute(LOCATION_KEY, location==null?"":location);
    }
    
    /**
     * Builds a fresh DOM document whose root is a single appdircomponent element; returns null if
     * the parser cannot be created.
     */
    public Document getDocument() {
  	    Document doc = null;
  	    try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	    }catch(Exception e) {
			return null;
	    }

  	    Element child = doc.createElement("appdircomponent");
  	    doc.appendChild(child);
  	addToChild(child);
          return doc;
    }

	public void setChecked(boolean b) { checked = b; }
	public boolean getChecked() { return checked; }
	public void setClientDescriptor(ClientDescriptor cd){this.cd = cd;}
	public ClientDescriptor getClientDescriptor(){return this.cd;}
	public void setClientEx(ClientEx cdEx){this.cdEx = cdEx;}
	public ClientEx getClientEx(){return this.cdEx;}
	/**
	 * Stores the inverse, so setIsDirectory(true) makes isMachine false.
	 */
	public void setIsDirectory(boolean b){this.isMachine = !b;}
	public void setId(String s){this.id = s;}
	public void setIsMachine(boolean b) { isMachine = b; }
	public void setDirInVcDomain(boolean b){this.dirInVcDomain=b;}
	public boolean getDirInVcDomain(){return this.dirInVcDomain;}
	public void setVcCid(String s){this.vcCid = s;}
	public String getVcCid(){return this.vcCid;}
	public boolean isVirtualCenterDir() { return this.isVirtualCenterDir; }
	public void setVirtualCenterDir(boolean isVirtualCenterDir) { this.isVirtualCenterDir = isVirtualCenterDir; }
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
