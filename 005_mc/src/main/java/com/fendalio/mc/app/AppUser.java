/*
 * A user account that adds a privilege, an authentication system, a directory path and three role
 * flags to the basic name and password. It renders itself as attribute text through toString, as
 * an element for a caller's document, or as a standalone document. It answers questions about
 * administrator rights and root or retired directory placement from its privilege and directory.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.security.userdetails.BasicUser;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppUser extends BasicUser {
    private static final long serialVersionUID = 1L;
    protected AvmgrPrivilege privilege = null;
    protected String authSystem = null;
    protected String directory = null;
    protected boolean rootUser = false;
    protected boolean internalAccount = false;
    protected boolean mcUser = false;

    // Note: any new fields added also need to be added to
    // toString, createChildElement and getDocument where applicable and necessary.

    public AppUser(String name, AvmgrPrivilege priv, String directory, String password)
    {
        super(name, password);
        this.privilege = priv;
        this.directory = directory;
    }

    public AppUser() { }

    public AvmgrPrivilege getPrivilege() { return privilege; }
    public String getAuthenticationSystem() { return authSystem; }
    public String getDirectory() { return directory; }

    public void setPrivilege(AvmgrPrivilege s) { privilege = s; }
    public void setAuthenticationSystem(String s) { authSystem = s; }
    public void setDirectory(String s) { directory = s; }

    /**
     * Null fields show as the text null, and the privilege is written through its own toString.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("<appuser");

        buf.append(" name");
        buf.append("=");
        buf.append("\"");
        buf.append(name);
        buf.append("\" ");

        buf.append("directory");
        buf.append("=");
        buf.append("\"");
        buf.append(directory);
        buf.append("\" ");

        buf.append("authentication");
        buf.append("=");
        buf.append("\"");
        buf.append(authSystem);
        buf.append("\" ");

        buf.append("privilege");
        buf.append("=");
        buf.append("\"");
        buf.append(privilege);
        buf.append("\" ");

        buf.append(" />");

        return buf.toString();
    }

    /**
     * Uses the attribute names directory and privilege, mapping nulls to empty strings; the
     * element is not attached to the document.
     */
    public Element createChildElement(Document doc) {
        Element child = doc.createElement("appuser");

        child.setAttribute("name", name==null?"":name);
        child.setAttribute("directory", directory==null?"":directory);
        child.setAttribute("authentication", authSystem==null?"":authSystem);
        child.setAttribute("privilege", privilege != null && privilege.toString() != null ? privilege.toString() : "");

        return child;
    }

    /**
     * Writes the same values as createChildElement but under the names domain and role instead of
     * directory and privilege; returns null if the parser cannot be created.
     */
    public Document getDocument() {
        Document doc = null;

        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
	  	    catch(Exception e) { return doc; }

        Element child = doc.createElement("appuser");
        doc.appendChild(child);

        child.setAttribute("name", name==null?"":name);
        child.setAttribute("domain", directory==null?"":directory);
        child.setAttribute("authentication", authSystem==null?"":authSystem);
        child.setAttribute("role", privilege != null && privilege.toString() != null ? privilege.toString() : "");

        return doc;
    }

    public boolean isRootUser() {
        return rootUser;
    }

    public boolean isInternalAccount() {
        return internalAccount;
    }

    public boolean isMCUser() {
        return mcUser;
    }

    public void setIsRootUser(boolean b) {
        rootUser = b;
    }

    public void setIsInternalAccount(boolean b) {
        internalAccount = b;
    }

    public void setIsMCUser(boolean b) {
        mcUser = b;
    }

    /**
     * Compares against ADMIN by calling equals on the privilege, so the privilege must be set
     * before this is called.
     */
    public boolean isAdministrator() {
        return getPrivilege().equals(AvmgrPrivilege.ADMIN);
    }
    /**
     * Trims first, so a directory of " / " also counts as the root domain.
     */
    public boolean isRootDomainUser() {
    	return (getDirectory() != null && getDirectory().trim().equals("/"));
    }
    public boolean isAtRetiredPath() {
    	return (getDirectory() != null && MCDirectory.isRetiredPath(getDirectory()));
    }
    /**
     * A retired-path user whose trimmed directory ends with the MC_RETIRED name counts as a
     * retired domain user, and every other retired-path user is a retired client user. So for a
     * user at a retired path, exactly one of the two methods returns true.
     */
    public boolean isRetiredDomainUser() {
    	return (isAtRetiredPath() && getDirectory().trim().endsWith(MCDirectory.MC_RETIRED.toString()));
    }
    public boolean isRetiredClientUser() {
    	return (isAtRetiredPath() && !getDirectory().trim().endsWith(MCDirectory.MC_RETIRED.toString()));
    }
}
