/*
 * Fills a session record from one XML element. The element's own attributes give identity, user
 * and thread counts. Grouped statistics come from the first descendant host, build, dirstats and
 * sessionprogress elements, and from the first dataprocessed and datasent elements under that
 * sessionprogress. Each group is read only when its element exists, so an absent group leaves its
 * inherited fields untouched. Attribute reads go through getAttribute, which yields an empty
 * string rather than null for a missing attribute.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Session extends AppSession implements AvmaintConstants 
{
	public Session(Node n)
	{
		// getElementsByTagName searches all descendants, not only direct children, and the code
		// below takes item(0), the first match in document order. n must be an Element or the cast
		// fails.
		NodeList childHost = ((Element) n).getElementsByTagName("host");
		NodeList childBuild = ((Element) n).getElementsByTagName("build");
		NodeList childDirStats = ((Element) n).getElementsByTagName("dirstats");
		NodeList childSessionProgress = ((Element) n).getElementsByTagName("sessionprogress");
		NodeList childDataProcessed = null;
		NodeList childDataSent = null;
		if ((null != childSessionProgress) && (childSessionProgress.getLength() > 0)) {
			// The data groups are looked up under the first sessionprogress only. Without one,
			// both lists stay null and their blocks below are skipped.
			childDataProcessed = ((Element) childSessionProgress.item(0)).getElementsByTagName("dataprocessed");
			childDataSent = ((Element) childSessionProgress.item(0)).getElementsByTagName("datasent");
		}

		this.path = getAttribute(n, "path");
		this.domain = getAttribute(n, "domain");
		this.clientID = getAttribute(n, "clientid");
		this.type = getAttribute(n, "type");
		this.root = getAttribute(n, "root");
		this.startTime = getAttribute(n, "starttime");
		this.pid = getAttribute(n, "pluginid");
		this.sid = getAttribute(n, "sessionid");
		this.wid = getAttribute(n, "workorderid");
		// A work order id of exactly "NAH" gets the session id appended, so sessionid "17" yields
		// "NAH17". No null check is needed because getAttribute returns an empty string for a
		// missing attribute.
		if (wid.equals("NAH"))
			wid = wid.concat(sid);
		if ((null != childSessionProgress) && (childSessionProgress.getLength() > 0)) {
			this.progressBytes = getAttribute(childSessionProgress.item(0), "bytes");
			this.progressTime = getAttribute(childSessionProgress.item(0), "time");
			this.progressActual = getAttribute(childSessionProgress.item(0), "actual");
			this.progressEffective = getAttribute(childSessionProgress.item(0), "effective");
		}
		if ((null != childSessionProgress) && (childSessionProgress.getLength() > 0)) {
			this.progressElapsed = getAttribute(childSessionProgress.item(0), "elapsed");
		}
		if ((null != childDataProcessed) && (childDataProcessed.getLength() > 0)) {
			Node c = childDataProcessed.item(0);
			this.dataProcessedKBytes = getAttribute(c, "kbytes");
			// The percent-in-cache field is read from the "percentchange" attribute.
			this.dataProcessedPercentInCache = getAttribute(c, "percentchange");
			this.dataProcessedPercentPresent = getAttribute(c, "percentispresent");
			this.dataProcessedPercentNew = getAttribute(c, "percentnew");
		}
		if ((null != childHost) && (childHost.getLength() > 0)) {
			this.hostName = getAttribute(childHost.item(0), "name");
			this.hostSpeed = getAttribute(childHost.item(0), "speed");
			this.hostMemory = getAttribute(childHost.item(0), "memory");
		}

		if ((null != childBuild) && (childBuild.getLength() > 0)) {
			this.buildOSName = getAttribute(childBuild.item(0), "osname");
			this.buildAppVersion = getAttribute(childBuild.item(0), "appversion");
			this.buildDate = getAttribute(childBuild.item(0), "date");
			this.buildTime = getAttribute(childBuild.item(0), "time");
			this.buildAppName = getAttribute(childBuild.item(0), "appname");
			this.buildOSVersion = getAttribute(childBuild.item(0), "osversion");
			this.buildMsgVersion = getAttribute(childBuild.item(0), "msgversion");
			this.buildSSLVersion = getAttribute(childBuild.item(0), "sslversion");
			this.buildZlibVersion = getAttribute(childBuild.item(0), "zlibversion");
		}

		if ((null != childBuild) && (childBuild.getLength() > 0))
			this.buildAppVersion = getAttribute(childBuild.item(0), "appversion");
		this.user = getAttribute(n, "user");
		this.numThreads = getAttribute(n, "numthreads");
		this.numConnections = getAttribute(n, "numconns");
		this.numDispatchers = getAttribute(n, "ndispatchers");

		try {
			// ndispatchers gives how many numbered attributes to read, so "3" reads dispatcher0,
			// dispatcher1 and dispatcher2. A non-numeric or negative count throws inside the try
			// before dispatchers is assigned. The exception is logged and construction continues.
			if (numDispatchers != null && numDispatchers.length() > 0){
				int num = Integer.parseInt(numDispatchers);
				dispatchers = new String[num];
				for (int i = 0; i < num; i++){
					dispatchers[i] = getAttribute(n, "dispatcher" + i);
				}
			}
		}
		catch (Exception e){
			MCException.logException(e);
		}

		if ((null != childDirStats) && (childDirStats.getLength() > 0)) {
			Node c = childDirStats.item(0);
			this.numDirs = getAttribute(c, "numdirs");
			this.numBytes = getAttribute(c, "numbytes");
			this.numFiles = getAttribute(c, "numfiles");
		}
		if ((null != childDataSent) && (childDataSent.getLength() > 0)) {
			Node c = childDataSent.item(0);
			this.dataSentKBytes = getAttribute(c, "kbytes");
			this.dataSentLatency = getAttribute(c, "latency");
			this.dataSentMessages = getAttribute(c, "messages");
			this.dataSentPercentDir = getAttribute(c, "percentdir");
			this.dataSentPercentCtl = getAttribute(c, "percentctrl");
			this.dataSentPercentAtomic = getAttribute(c, "percentatomic");
			this.dataSentPercentComposite = getAttribute(c, "percentcomposite");
		}
	}

	/**
	 * This method extracts an attribute value from an xml node.
	 * 
	 * @param node
	 *            xml node
	 * @param attr
	 *            attribute name
	 * @return attribute value, or an empty string if not present
	 */
	private String getAttribute(Node node, String attr)
	{
		// getAttributes returns null for nodes that are not elements. That case and a missing
		// attribute both give an empty string.
		NamedNodeMap nnm = node.getAttributes();
		if (null != nnm) {
			Node n = nnm.getNamedItem(attr);
			if (null != n)
				return n.getNodeValue();
		}
		return "";
	}

}
