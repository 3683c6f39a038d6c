/*
 * Builds one backup entry from an XML table-of-contents node. The two node-taking constructors
 * differ only in how they find the client path: one asks the shared proxy service by client ID,
 * the other joins a Client's directory and name. Both then run init, which copies node attributes
 * through the setters and resolves the plugin description. The proxy service and plugin catalog
 * are static and shared by all instances. setDPNProxyService sets both and has to run before
 * either constructor.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlParser;

import java.util.Date;

import org.w3c.dom.Node;

/**
 * This class represents a snapup. Each object of snapup corresponds to a entry in
 * table of contents which corresponds to a snapshot
 */
public class Snapup extends AppSnapup implements AvmgrConstants {
	
	private static DPNProxyServiceAPI dpnService = null;
    private static PluginCatalogStore pcs = null;
    protected String clientName;

    public static void setDPNProxyService(DPNProxyServiceAPI srvc){
    	dpnService = srvc;
    	pcs = PluginCatalogStore.getInstance();
    }
    
	public Snapup(Node node, String CID) {
		this.CID = CID;
		 try {
			// A lookup failure, including an unset service, is logged and leaves path unset; init
			// still runs.
			this.path = dpnService.getClientPathFromCid(CID);
		} catch (Exception e) {
			MCException.logException(e);
		}
		init(node);
	}

	
	public Snapup(Node node, Client c) {

		this.CID = c.getID();
		path = c.getDirectory();
		String name = c.getName();
		// Adds a separator only when the directory lacks one, so "/clients/" or "/clients" with
		// name "host" both give "/clients/host".
		if (path.endsWith("/")) {
			path += name;
		} else {
			path += '/';
			path += name;
		}

		init(node);
	}
	
	public Snapup(){
		
	}
	
	private void init(Node node){
		createdPrectime = MCXmlParser.getAttribute(node, "created_prectime");
		// creation must come out as decimal seconds since the epoch, because it is parsed with
		// Long.parseLong and scaled by 1000 for the Date below. A non-numeric value throws out of
		// the constructor.
		creation = AppUtils.getUnixTime(createdPrectime, 16);
		setExpiration(MCXmlParser.getAttribute(node, "expires"));
		setLabelNum(MCXmlParser.getAttribute(node, "labelnum"));
		setLabel(MCXmlParser.getAttribute(node, "label"));
		setTotalBytes(MCXmlParser.getAttribute(node, "totalbytes"));
		setDate(new Date(Long.parseLong(creation) * 1000L));
		setPIDNumber(MCXmlParser.getAttribute(node, "pidnum"));
		setScheduleRecurrence(MCXmlParser.getAttribute(node, "retentiontype"));
		locked = MCXmlParser.getAttribute(node, "locked"); 
		setDirectRestore(MCXmlParser.getAttribute(node, "direct_restore"));
		setDdrIndex(MCXmlParser.getAttribute(node, "ddrindex"));
		setType(MCXmlParser.getAttribute(node, "backuptype"));
		// Runs last because it depends on the pidNumber set above.
		initPID();
	}
	
	public void initPID(){
		// A null, empty or "0" plugin number is replaced by the catalog's unknown-plugin number,
		// and the description is taken for that number instead.
		if(null != pidNumber && !pidNumber.equals("") && !pidNumber.equals("0")){
			pidDescription = pcs.getPIDDescription(pidNumber);
		}else{
			pidDescription = pcs.getPIDDescription(PluginCatalogConstants.UNKNOWN_PLUGIN_NUMBER);
			pidNumber = PluginCatalogConstants.UNKNOWN_PLUGIN_NUMBER.toString();
		}
	}

	public void setCreationSeconds(String s) {
		creation = s;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCreatedPrectime(String s) {
		createdPrectime = s;
	}

	public void setExpiration(String s) {
		expiration = s;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabelNum(String num) {
		labelNum = num;
	}

	public void setDate(Date d) {
		date = d;
	}

	public void setTotalBytes(String b) {
		totalBytes = b;
	}

	public void setPIDNumber(String s) {
		pidNumber = s;
	}

	public void setPIDDescription(String s) {
		pidDescription = s;
	}

	public void setCID(String s) {
		CID = s;
	}

	public void setScheduleRecurrence(String s) {
		scheduleRecurrence = new RetentionTags(s);
	}

	public void setServer(ServerEnum server_type) {
		this.server_type = server_type;
	}

	public void setDdrIndex(String ddrIndex) {
		this.ddrIndex = ddrIndex;
	}

	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName){
		this.clientName = clientName;
	}
}
