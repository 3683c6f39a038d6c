/*
 * Builds an XML proxyDirectives element made of typed name/value flag children. The values come
 * from Samba settings in the preferences service, from the target vCenter descriptor and from the
 * target VM descriptor. The constructor fixes the target. setMcsConnectionId and setPluginVersion
 * must be called before getElement, because getElement reads both: the version decides whether the
 * port, session id and datacenter flags are added, and a set connection id adds one more flag.
 * Each getElement call starts a new DOM document, so nothing built by an earlier call is reused.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.cr.PluginVersion;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/* This class produces the flags that helper sends to proxy
 */
public class WorkorderVmwareFlrProxyDirectives {
	private String targetCid;
	/**
	 * Read in getElement for the vmx path and datacenter, and also cast there to
	 * VmRestoreConfigDescriptor for the guest credentials, so it must be an instance of that
	 * subtype.
	 */
	private VmwareMorDescriptor targetVm;
	/**
	 * Supplies the host, user, password, port and session id for the vCenter flags.
	 */
	private VmwareVirtualCenterDescriptor targetVc;
	
	/**
	 * Holds the element from the most recent build, or null after a failed one; every getElement
	 * call replaces it.
	 */
	private Element proxyDirectives = null;
	
	// mcs connection id passed to the proxy when set
	private UUID mcsConnectionId = null;

	// Plugin version
    private PluginVersion.Version pluginVersion;	
	
    public WorkorderVmwareFlrProxyDirectives(
			    		String targetCid, 
			    		VmwareMorDescriptor targetVm,
			    		VmwareVirtualCenterDescriptor targetVc
			    		) {
    	this.targetCid = targetCid;
    	this.targetVm = targetVm;
    	this.targetVc = targetVc;
	}
    
    
    public void setMcsConnectionId(UUID id) {
    	mcsConnectionId = id;
    }
    
    
    /**
     * Builds a fresh proxyDirectives element on each call and caches it in the field. On any
     * exception it logs, clears the field and returns null.
     */
    public Element getElement() {
    	try {
    		// A new factory and an empty Document are made per call. The returned element is owned
    		// by that document, so a caller appending it to another document must import or adopt
    		// it first, as the DOM requires.
    		DocumentBuilder dbuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    		Document doc = dbuilder.newDocument();
    		proxyDirectives = doc.createElement("proxyDirectives");

        	// Use the Samba that's configured in Prefs
        	MCSPreferencesServiceAPI prefService = ClientRegistryService.getPrefService();
        	String defaultValue = "";
        	String DPN_KEY_PATH = "com/fendalio/mc/dpn";
        	String sambaAccount = null;
        	String sambaAddress = null;
        	String sambaPassword = null;
        	// A failure while reading any of the three keys is logged and not rethrown, so the
        	// element is still built. Keys read before the failure keep their values, and the rest
        	// stay null.
        	try {
        		sambaAccount = prefService.getString (DPN_KEY_PATH, "samba_account", defaultValue);
        		sambaAddress = prefService.getString (DPN_KEY_PATH, "samba_addr", defaultValue);
        		sambaPassword = prefService.getString (DPN_KEY_PATH, "samba_password", defaultValue);
        	} catch (Exception e) {
        		MCException.logException(e);
        	}

        	
        	String vcServer = targetVc.getHost();
        	String vcUser = targetVc.getUser();
        	String vcPassword = targetVc.getPassword();
        	String vmxPath = targetVm.getVmxPathName();

        	String vmDatacenter     = targetVm.getDatacenter();
        	// Throws ClassCastException if targetVm is not a VmRestoreConfigDescriptor; the outer
        	// catch then logs it, and getElement returns null.
        	String vmUser = ((VmRestoreConfigDescriptor)targetVm).getVmUser(); 
        	String vmPassword = ((VmRestoreConfigDescriptor)targetVm).getVmPassword();

        	// Port and sessionId for VCenter
        	String vcPort = Integer.toString(targetVc.getPort());
        	String vcSessionId = targetVc.getVcSessionID();        	
    		
    		// Flags are appended in a fixed order: Samba address, account and password; then
    		// vCenter host, user and password; then the version-gated trio; then vmx path, guest
    		// user and guest password; and last the optional connection id.
    		Element el = doc.createElement("flag");
    		el.setAttribute("type", "string");
    		el.setAttribute("name", "smbaddr");
    		el.setAttribute("value", sambaAddress);
    		proxyDirectives.appendChild(el);
    		
    		el = doc.createElement("flag");
    		el.setAttribute("type", "string");
    		el.setAttribute("name", "smbaccount");
    		el.setAttribute("value", sambaAccount);
    		proxyDirectives.appendChild(el);
    		
    		el = doc.createElement("flag");
    		el.setAttribute("type", "password");
    		el.setAttribute("name", "smbpassword");
    		el.setAttribute("value", sambaPassword);
    		proxyDirectives.appendChild(el);
    		
    		el = doc.createElement("flag");
    		el.setAttribute("type", "string");
    		el.setAttribute("name", "vmware_server");
    		el.setAttribute("value", vcServer);
    		proxyDirectives.appendChild(el);
    		
    		el = doc.createElement("flag");
    		el.setAttribute("type", "string");
    		el.setAttribute("name", "vmware_user_id");
    		el.setAttribute("value", vcUser);
    		proxyDirectives.appendChild(el);
    		
    		el = doc.createElement("flag");
    		el.setAttribute("type", "password");
    		el.setAttribute("name", "vmware_user_password");
    		el.setAttribute("value", vcPassword);
    		proxyDirectives.appendChild(el);
    		
    		// Port, sessionId and datacenter are only sent for plugin 7.0.100 or above
            if (pluginVersion.compareTo(PluginVersion.v7_0_100)>= 0) {
            	
            	// Gated by pluginVersion.compareTo(v7_0_100) >= 0, so exactly 7.0.100 qualifies. A
            	// null pluginVersion throws NullPointerException at that check, which sends
            	// getElement to its catch and a null result.
            	el = doc.createElement("flag");
            	el.setAttribute("type", "string");
            	el.setAttribute("name", "vcServerPort");
            	el.setAttribute("value", vcPort);
            	proxyDirectives.appendChild(el);

            	el = doc.createElement("flag");
            	el.setAttribute("type", "password");
            	el.setAttribute("name", "vcSessionId");
            	el.setAttribute("value", vcSessionId);
            	proxyDirectives.appendChild(el);
            	
            	el = doc.createElement("flag");
            	el.setAttribute("type", "password");
            	el.setAttribute("name", "vmware_datacenter");
            	el.setAttribute("value", vmDatacenter);
            	proxyDirectives.appendChild(el);
            }
            
    		el = doc.createElement("flag");
    		el.setAttribute("type", "string");
    		el.setAttribute("name", "vmx_path");
    		el.setAttribute("value", vmxPath);
    		proxyDirectives.appendChild(el);
    		
    		
    		el = doc.createElement("flag");
    		el.setAttribute("type", "string");
    		el.setAttribute("name", "vmguest_user_id");
    		el.setAttribute("value", vmUser);
    		proxyDirectives.appendChild(el);
    		
    		el = doc.createElement("flag");
    		el.setAttribute("type", "password");
    		el.setAttribute("name", "vmguest_user_password");
    		el.setAttribute("value", vmPassword);
    		proxyDirectives.appendChild(el);
    		
    		// Added only when setMcsConnectionId was given a non-null id; the value is the UUID's
    		// standard string form.
    		if(null != mcsConnectionId )
    		{    		
        		el = doc.createElement("flag");
        		el.setAttribute("type", "string");
        		el.setAttribute("name", "mcsconnectionid");
        		el.setAttribute("value", mcsConnectionId.toString());
        		proxyDirectives.appendChild(el);
    		}
        	        	
    	} catch (Exception e) {
    		MCException.logException(e);
    		proxyDirectives = null;
    	}    	
    	return proxyDirectives;
    }

	/**
	 * Must run before getElement, since the version is read only at the gate for the port, session
	 * id and datacenter flags.
	 */
	public void setPluginVersion(PluginVersion.Version version) {
		this.pluginVersion = version;
	}

}
