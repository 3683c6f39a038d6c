/*
 * Builds a standalone proxyDirectives DOM element made of "flag" children holding the server
 * address, the cached user name and password, the SDK port and, when set, the restore type as
 * vm_action. Each getElement call creates a new document and replaces the stored element, so
 * setRestoreType must come first for vm_action to appear. Failures are logged rather than thrown.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.MCUserPasswordCache;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the proxyDirectives element of a workorder.
 */
public class WorkorderVcdVappProxyDirectives {

    /**
     * Element from the latest getElement call; stays null until one call gets as far as creating
     * it.
     */
    private Element proxyDirectives = null;
    /**
     * Null means no vm_action flag is written; an empty string still produces one.
     */
    private String restoreType = null;

    /**
     * Returns the w3c DOM compatible element.
     * @return proxy directives as an element.
     */
    public Element getElement() {
    	try {
	        // Get a new document.
	        DocumentBuilder dbuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = dbuilder.newDocument();

            // Assigned before any flag is added, so if a later step throws, the caller receives
            // this partly filled element rather than the one from an earlier call.
            proxyDirectives = doc.createElement("proxyDirectives");

            MCSPreferencesServiceAPI prefService = McsServiceUtil.getInstance().getMCSPreferencesService();
            DPNProxyServiceAPI dpnService = McsServiceUtil.getInstance().getDPNProxyService();
            MCUserPasswordCache mcuser = MCUserPasswordCache.getInstance();

            String mcs = dpnService.getHfsaddr();
            String user = mcuser.getUsername();
            String password = mcuser.getPassword();

            // Get the MCSDK port
            String port = prefService.getString(
                 "com/fendalio/mc/mcsdk",
                 "sdk_port",
                 "9443");

            // Add all of the constant flag elements.
            Element el = doc.createElement("flag");
            el.setAttribute("type", "string");
            el.setAttribute("name", "mc_server");
            el.setAttribute("value", mcs);
            // Flags are appended in a fixed order: mc_server, mc_user_id, mc_user_password,
            // mcsdk_port, then the optional vm_action.
            proxyDirectives.appendChild(el);

            el = doc.createElement("flag");
            el.setAttribute("type", "string");
            el.setAttribute("name", "mc_user_id");
            el.setAttribute("value", user);
            proxyDirectives.appendChild(el);

            el = doc.createElement("flag");
            el.setAttribute("type", "password");
            el.setAttribute("name", "mc_user_password");
            el.setAttribute("value", password);
            proxyDirectives.appendChild(el);

            el = doc.createElement("flag");
            el.setAttribute("type", "string");
            el.setAttribute("name", "mcsdk_port");
            el.setAttribute("value", port);
            proxyDirectives.appendChild(el);
            // Only a non-null restore type adds the fifth flag; otherwise the element has four
            // children.
            if (null != restoreType) {
            	el = doc.createElement("flag");
            	el.setAttribute("type", "string");
            	el.setAttribute("name", "vm_action");
            	el.setAttribute("value", restoreType);
            	proxyDirectives.appendChild(el);
            }

    	} catch (Exception e) {
    		// Swallowing the exception means callers must cope with a null or incomplete element.
    		MCException.logException(e);
    	}

        return proxyDirectives;
    }

    /**
     * Sets the restore type.
     * @param s the restore type
     */
    public void setRestoreType(String s){
    	// Affects only getElement calls made after this one.
    	this.restoreType = s;
    }

    /**
     * Gets the restore type.
     * @return the restore type
     */
    public String getRestoreType() {
    	return restoreType;
    }
}
