/*
 * Turns a list of FendalioExtensionAppRecord into a DOM tree with an extensionApps root and one
 * extensionApp element per record, each holding name, version, active and a plugins element
 * listing plugin versions. The constructor only stores the list; getDocument builds the tree on
 * its first call and keeps it, and getXML prints it. Because build returns null for a null or
 * empty list, that case is checked again on every call and yields an empty extensionApps element
 * from getXML.
 */
package com.fendalio.mc.mcsm.extention;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FendalioExtensionAppRecordsDocumentBuilder {
	
	private Logger logger;
	
	private Document document;
	
	protected List<FendalioExtensionAppRecord> appRecords;

	public FendalioExtensionAppRecordsDocumentBuilder(
			List<FendalioExtensionAppRecord> appRecords) {
		super();
		this.logger = Logger.getLogger(this.getClass().getName());
		this.appRecords = appRecords;
	}

	public Document getDocument(){
		// The list is read only when no document exists yet, so changes to it after a successful
		// build are not reflected.
		if(document == null)
			document = build(appRecords);
		return document;
	}
	
	/**
	 * Gives an empty extensionApps element when getDocument returns null, that is, for a null or
	 * empty list.
	 */
	public String getXML(){
		Document doc = getDocument();
		return doc == null ? "<extensionApps />\n" : MCXmlUtils.toPrettyString(doc.getDocumentElement());
	}

	/**
	 * Builds the XML document for the list of FendalioExtensionAppRecord.
	 * 
	 * @param appRecords
	 * @return the document, or null if the list is null or empty
	 */
	protected Document build(List<FendalioExtensionAppRecord> appRecords) {
		if(appRecords == null || appRecords.size() == 0){
			logger.info("List of FendalioExtensionAppRecord is null or empty.");
			return null;
		}

		Document doc = null;
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.newDocument();

			Element root = doc.createElement("extensionApps");
			doc.appendChild(root);

			for(FendalioExtensionAppRecord appRecord:appRecords){
				Element extensionApp = doc.createElement("extensionApp");
				root.appendChild(extensionApp);

				Element name = doc.createElement("name");
				name.appendChild(doc.createTextNode(appRecord.getName()));
				extensionApp.appendChild(name);

				Element version = doc.createElement("version");
				version.appendChild(doc.createTextNode(appRecord.getVersion()));
				extensionApp.appendChild(version);

				Element active = doc.createElement("active");
				// The boolean is written as "yes" or "no", not as "true" or "false".
				active.appendChild(doc.createTextNode(appRecord.isActive()?"yes":"no"));
				extensionApp.appendChild(active);

				Element plugins = createPluginsElement(doc, appRecord.getPlugins());
				extensionApp.appendChild(plugins);
			}
		}catch (Exception e) {
			MCException.logException(e);
		}
		return doc;
	}

	private Element createPluginsElement(Document doc, List<PluginVersionInfo> pviList){
		Element plugins = doc.createElement("plugins");
		// An empty plugins element is still returned, so every extensionApp element has a plugins
		// child.
		if (pviList == null || pviList.size() == 0) return plugins;

		for(PluginVersionInfo pvi : pviList) {
			Element plugin = doc.createElement("plugin");
			// The int is written in decimal; plugin 1001 gives ID="1001".
			plugin.setAttribute("ID", ""+pvi.getPluginID());
			plugins.appendChild(plugin);

			for (String pluginVersionStr : pvi.getVersions()){
				Element pluginVersion = doc.createElement("version");
				pluginVersion.appendChild(doc.createTextNode(pluginVersionStr));
				// Only versions equal to currentVersion get current="yes". With versions "1.0.2"
				// and "2.0.3" and current "2.0.3", only the second is marked; a null or unlisted
				// currentVersion marks none.
				if(pluginVersionStr.equals(pvi.getCurrentVersion()))
					pluginVersion.setAttribute("current", "yes");
				plugin.appendChild(pluginVersion);
			}
		}
		return plugins;
	}
}
