/*
 * Builds a capacity-report XML document describing the DPN, its nodes and disks, the MCS services
 * and several optional record sets, and returns it as indented text. getReport calls
 * getCapacityReportDocument, which fetches one DpnInfo from the DPN proxy service and passes it to
 * a tree of builder methods. Each builder creates its own Document, and the caller imports that
 * document's root element. Services are looked up by name in the ServiceContainerImpl singleton on
 * each call. Nearly every step catches and logs its own exceptions, so a failure usually drops
 * only the part being built rather than the whole report.
 */
package com.fendalio.mc.rpt;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cm.CMDisplayFormatter;
import com.fendalio.mc.cm.CPStatusInfo;
import com.fendalio.mc.cm.DiskInfo;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.cm.HFSCheckStatusInfo;
import com.fendalio.mc.cm.ModuleInfo;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.cm.VersionInfo;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datadomain.DdrInfoDocumentBuilder;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.gui.console.MCVersion;
import com.fendalio.mc.mcsm.MCSManagerService;
import com.fendalio.mc.mcsm.MCSManagerServiceAPI;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppRecord;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppRecordsDocumentBuilder;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.util.BrmUtils;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.Prefs;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each public get...Document method returns a standalone Document. A caller must copy its root
 * element with importNode before appending it, because a DOM node cannot be appended to a document
 * other than its owner.
 */
public class CapacityJavaReport implements JavaReport {
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Returns null instead of throwing when anything fails. For example, if the DPN proxy lookup
	 * yields null, getCapacityReportDocument returns null, and the getDocumentElement call below
	 * throws into the catch.
	 */
	public String getReport () {
		logger.info("Getting java report ");

		try {
			Document dcr = getCapacityReportDocument();

			String report = MCXmlUtils.toPrettyString(dcr.getDocumentElement());

			return report;
		}
		catch (Exception ex) {
			MCException.logException(ex);

			return null;
		}
	}

	/**
	 * Reads the site name from preferences under the connectemc root; any failure is logged and
	 * the empty string is returned.
	 */
	private String getSiteName () {
		String PREF_ROOT="com/fendalio/mc/connectemc";
		// Every preference reader in this class sets the root itself before reading, so the lookup
		// does not depend on a root left by an earlier Prefs call.
		Prefs.setRoot(PREF_ROOT);

		String siteName = "";
		try {
			siteName = Prefs.getString("site_name");
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return siteName;		
	}
	
	// Get the Plug-in Id for vApps on which to report
	private String getVAppPluginID() {
		String PREF_ROOT="com/fendalio/mc/connectemc";
		Prefs.setRoot(PREF_ROOT);
		String pluginID = "";
		
		try {
			// Default plugin ID
			pluginID = Prefs.getString("vApp_plugin_id", "1039");
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return pluginID;
	}	

	/**
	 * Returns the local host address as text, or a fixed message when the host cannot be resolved,
	 * so the ipaddr attribute still gets a value.
	 */
	private String getLocalIPAddress () {
		try {
            InetAddress localMachine = InetAddress.getLocalHost();
			return (localMachine.getHostAddress ());
		} 
		catch (UnknownHostException uhe) {
			MCException.logException(uhe);
			return "NOT ABLE TO GET IP";
		}
	}

	/**
	 * Maps the work-order service's suspended flag to "running" or "suspended". Any exception,
	 * including the one raised by a null service from a failed lookup, yields the empty string.
	 */
	private String getJobDispatcherStatus() {
		boolean jobDispatcherSuspended = true;

		try {
			jobDispatcherSuspended = getWorkOrderSchedulingService().getBackupDispatcherSuspended();
		}
		catch (Exception ex) {
			MCException.logException(ex);
			return "";
		}

		if (!jobDispatcherSuspended) {
			return "running";
		} else {
			return "suspended";
		}
	}

	/**
	 * Returns "Enabled" or "Disabled" from the group scheduler status, or "" when the lookup or
	 * the call throws.
	 */
	private String getSchedulerStatus() {
		boolean schedulerStatus;

		try {
			schedulerStatus = getScheduleService().groupSchedulerStatus().enabled();

			if (!schedulerStatus) return "Disabled";
		}
		catch (Exception ex) {
			MCException.logException(ex);
			return "";
		}

		return "Enabled";
	}
	/**
	 * Returns "Suspended" when the DPN proxy reports maintenance suspended, otherwise "Enabled";
	 * on any exception it returns null.
	 */
	private String getMaintenanceStatus () {
		try {

			boolean maintenanceSuspensionStatus = getDPNProxyService().getMaintenanceSuspended();

			String maintenanceAvailable = "Enabled";

			if (maintenanceSuspensionStatus) {
				maintenanceAvailable = "Suspended";
			}

			return maintenanceAvailable;
		}
		catch (Exception ex) {
			MCException.logException(ex);
			return null;
		}
	}

	/**
	 * Looks the service up by its class name on every call. A ServiceException is logged and null
	 * is returned, so callers either check for null or rely on their own catch block.
	 */
	protected DPNProxyServiceAPI getDPNProxyService () {
		DPNProxyServiceAPI dpnService = null;
		try {
			dpnService = (DPNProxyServiceAPI)
			ServiceContainerImpl.getInstance().getService(
			"com.fendalio.mc.dpn.DPNProxyService");
		}
		catch(ServiceException se) {
			MCException.logException(se);
		}
		return dpnService;
	}

	/**
	 * Same lookup-or-null pattern as getDPNProxyService; here it is used only for the hardware id
	 * in the MCS status.
	 */
	protected EventServiceAPI getEventService () {
		EventServiceAPI eventService = null;
		try {
			eventService = (EventServiceAPI)
			ServiceContainerImpl.getInstance().getService(
			"com.fendalio.mc.event.EventService");
		}
		catch(ServiceException se) {
			MCException.logException(se);
		}
		return eventService;
	}

	protected ScheduleServiceAPI getScheduleService () {
		ScheduleServiceAPI scheduleService = null;
		try {
			scheduleService = (ScheduleServiceAPI)
			ServiceContainerImpl.getInstance().getService(
			"com.fendalio.mc.sch.ScheduleService");
		}
		catch(ServiceException se) {
			MCException.logException(se);
		}
		return scheduleService;
	}
	
	protected WorkOrderSchedulingServiceAPI getWorkOrderSchedulingService () {
		WorkOrderSchedulingServiceAPI woScheduleService = null;
		try {
			woScheduleService = (WorkOrderSchedulingServiceAPI) ServiceContainerImpl.getInstance().getService(
					"com.fendalio.mc.wo.WorkOrderSchedulingService");
		} catch (ServiceException se) {
			MCException.logException(se);
		}
		return woScheduleService;
	}
	
	/**
	 * Called inside its own try in getCapacityReportDocument, so a null result only drops the DDR
	 * section.
	 */
	protected DataDomainServiceAPI getDataDomainService () {
		DataDomainServiceAPI dataDomainService = null;
		try {
			dataDomainService = (DataDomainServiceAPI) ServiceContainerImpl.getInstance().getService(
					"com.fendalio.mc.datadomain.DataDomainService");
		} catch (ServiceException se) {
			MCException.logException(se);
		}
		return dataDomainService;
	}

	/**
	 * Builds one disk element. On an exception the document built so far is returned, or null if
	 * the document itself could not be created; every builder below follows the same rule.
	 */
	public Document getDiskInfoDocument (DiskInfo diskInfo) {
 		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("disk");
			doc.appendChild(root);	

			// Concatenating with "" turns the numeric id and percentages into attribute text,
			// since setAttribute takes only strings.
			root.setAttribute("id", "" + diskInfo.getId());
			root.setAttribute("status", diskInfo.getState());
			root.setAttribute("percent-full", "" + diskInfo.getPercentFull());
			root.setAttribute("fs-percent-full", "" + diskInfo.getFs_bytesUsedPct());
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	public Document getVersionInfoDocument (VersionInfo versionInfo) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("version");
			doc.appendChild(root);	

			root.setAttribute("gsan", versionInfo.getGsan());
			root.setAttribute("kernel", versionInfo.getKernel());
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;

	}
	/**
	 * The count comes from the collection size before the loop, so it can exceed the number of
	 * disk children if a child build throws partway through.
	 */
	public Document getDisksDocument (NodestatusInfo nsi) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("disks");
			doc.appendChild(root);	

			root.setAttribute("count", "" + nsi.getDisks().size());

			for (DiskInfo diskInfo : nsi.getDisks()) {
				// Each disk has its own Document, so its root is deep-copied into this document
				// with importNode(..., true) before appending.
				root.appendChild(doc.importNode(getDiskInfoDocument(diskInfo).getDocumentElement(), true));
			}
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}


	/**
	 * Copies the node's fields into attributes, then nests the disks element and the version
	 * element, in that order.
	 */
	public Document getNodeStatusInfoDocument (NodestatusInfo nsi) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("nodestatus");
			doc.appendChild(root);	

			root.setAttribute("accessmode", nsi.getAccessmode());
			root.setAttribute("dispatcher-suspended", "" + nsi.getDispatcher_suspended());
			root.setAttribute("hardware-id", nsi.getHardwareId());
			root.setAttribute("id", nsi.getId());
			root.setAttribute("ipaddr", nsi.getIpaddr());
			root.setAttribute("macaddr", nsi.getMacaddr());
			root.setAttribute("nstripes", "" + nsi.getNstripes());
			root.setAttribute("runlevel", nsi.getRunlevel());
			root.setAttribute("state", nsi.getState());
			root.setAttribute("systemid", nsi.getSystemid());

			// A null child document throws here, and the catch returns the nodestatus element
			// without the remaining children.
			root.appendChild(doc.importNode(getDisksDocument(nsi).getDocumentElement(), true));

			root.appendChild(doc.importNode(getVersionInfoDocument(nsi.getVersion()).getDocumentElement(), true));

		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;

	}

	/**
	 * Builds the gsanconfig element from the disk read-only setting and the system name.
	 */
	public Document getGSANConfigDocument (DpnInfo dpnInfo) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("gsanconfig");
			doc.appendChild(root);	

			root.setAttribute("diskreadonly", "" + dpnInfo.getConfDiskreadonly());
			root.setAttribute("systemname", dpnInfo.getConfSystemname());
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	public Document getCPStatusDocument (DpnInfo dpnInfo) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			CPStatusInfo cpsi = dpnInfo.getCPStatus();

			Element root = doc.createElement("cpstatus");
			doc.appendChild(root);	

			// getTime() gives milliseconds since the epoch; integer division by 1000 gives whole
			// seconds, so 12,345 ms becomes "12". A null end time throws before any attribute is
			// set, leaving an empty cpstatus element.
			root.setAttribute("end-time", "" + ((cpsi.getEnd_time().getTime() / 1000)));
			root.setAttribute("result", cpsi.getResult());
			root.setAttribute("start-time", "" + ((cpsi.getStart_time().getTime() / 1000)));
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	public Document getGCStatusDocument (DpnInfo dpnInfo) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			GcstatusInfo gci = dpnInfo.getGcstatus();

			Element root = doc.createElement("gcstatus");
			doc.appendChild(root);	

			// Elapsed time is written as returned, with no unit conversion, while the start and
			// end times use the same milliseconds-to-seconds division as cpstatus.
			root.setAttribute("elapsed-time", "" + gci.getElapsed_time());
			root.setAttribute("end-time", "" + (gci.getEnd_time().getTime() / 1000));
			root.setAttribute("megabytes-recovered", "" + gci.getMegabytes_recovered());
			root.setAttribute("result", gci.getResult());
			root.setAttribute("start-time", "" + (gci.getStart_time().getTime() / 1000));
			root.setAttribute("status", gci.getStatus().toString());
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	public Document getHFSCheckStatusDocument (DpnInfo dpnInfo) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			HFSCheckStatusInfo hfsc = dpnInfo.getHFSCheckStatus();

			Element root = doc.createElement("hfscheckstatus");
			doc.appendChild(root);	

			root.setAttribute("elapsed-time", "" + hfsc.getElapsed_time());
			root.setAttribute("end-time", "" + (hfsc.getEnd_time().getTime() / 1000));
			root.setAttribute("result", hfsc.getResult());
			root.setAttribute("start-time", "" + (hfsc.getStart_time().getTime() / 1000));
			root.setAttribute("status", hfsc.getStatus().toString());
			// The type attribute uses the type's display name, while status uses toString.
			root.setAttribute("type", hfsc.getType().getDisplayName());
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	/**
	 * Children are appended in the order gsanconfig, cpstatus, gcstatus, hfscheckstatus, then one
	 * nodestatus per node.
	 */
	public Document getNodeStatusListDocument (DpnInfo dpnInfo) {
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("nodestatuslist");
			doc.appendChild(root);	
			
			// The count comes from the DPN proxy's node count, not from the number of nodestatus
			// elements appended below.
			root.setAttribute("count", ""+getDPNProxyService().getNodeCount());

			root.appendChild(doc.importNode(getGSANConfigDocument(dpnInfo).getDocumentElement(), true));
			root.appendChild(doc.importNode(getCPStatusDocument(dpnInfo).getDocumentElement(), true));
			root.appendChild(doc.importNode(getGCStatusDocument(dpnInfo).getDocumentElement(), true));
			root.appendChild(doc.importNode(getHFSCheckStatusDocument(dpnInfo).getDocumentElement(), true));

			// node status objects are read from the first module only

			SortedSet<NodestatusInfo> nodes = dpnInfo.getModules().first().getNodestatus();

			// Nodes are read from the first element of the sorted module set. With no modules,
			// first() throws NoSuchElementException, and the catch returns the list with no
			// nodestatus children.
			for(NodestatusInfo nsi : nodes){
				root.appendChild(doc.importNode(getNodeStatusInfoDocument(nsi).getDocumentElement(), true));
			}
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}
	// MCS status goes here

	public Document getMCSStatusDocument (DpnInfo dpnInfo) {
		// Builds the mcsstatus element from the DpnInfo capacity forecast and the state of this
		// host's services.
		Document doc = null;

		try {
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("mcsstatus");
			doc.appendChild(root);	

			// capacity-days-left takes one of three forms: "Not Enough Data" when the flag is set,
			// "Decreasing utilization" for a negative forecast, and otherwise the number. For
			// example, -3 gives the text and 42 gives "42".
			if (dpnInfo.getNotEnoughData ()) {
				root.setAttribute("capacity-days-left", "Not Enough Data");	
			}
			else {
				if (dpnInfo.getDaysLeft() < 0) {
					root.setAttribute("capacity-days-left", "Decreasing utilization");	
				}
				else {
					root.setAttribute("capacity-days-left", "" + dpnInfo.getDaysLeft());	
				}
			}

			// Attributes are set in sequence, and the first exception skips all later ones. The
			// status helpers catch their own errors, but a null event service throws here.
			root.setAttribute("hardware-id", getEventService().getHardwareId());
			root.setAttribute("ipaddr", getLocalIPAddress());
			root.setAttribute("job-dispatcher-status", getJobDispatcherStatus());
			root.setAttribute("maintenance-status", getMaintenanceStatus());
			root.setAttribute("scheduler-status", getSchedulerStatus());	
			root.setAttribute("version", MCVersion.getMCVersion());	

			// go get the BRM URL and put it in there
			String brmUrl = BrmUtils.getBrmUrl();
			// The brm attribute is left out entirely when no URL is found, rather than written
			// empty.
			if (brmUrl != null) root.setAttribute("brm", brmUrl);
			
			// linear utilization or avalanche report
			root.setAttribute("report-syr-avalanche", getReportSYRAvalanche());

			// vApp holds the latest version of the plugin whose ID is configured. It is the last
			// attribute set, so a parseInt failure on a bad ID loses only this attribute.
			logger.fine("vApp: About to retrieve version");
			// vApp
			String vAppPluginVersion = MCDataTapFactory.getDataSourceAccessor().getLatestPluginVersionByID(Integer.parseInt(getVAppPluginID()));
			// No vApp attribute is written when no version exists for that plugin ID.
			if ( vAppPluginVersion != null ) {
					logger.fine("vApp: Setting attribute: " + vAppPluginVersion);
				root.setAttribute("vApp", vAppPluginVersion);
			}
			else {
					logger.fine("vApp: No plugins");
			}
					logger.fine("vApp: Done.");
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	/**
	 * Builds the license-report element. Each attribute is skipped, with an info log, when its
	 * source is missing, so the element can end up with no attributes.
	 */
	public Document getLicenseReportDocument (DpnInfo dpnInfo) {
		Document doc = null;
		DocumentBuilderFactory docBuilderFact;
		try {
			docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("license-report");
			doc.appendChild(root);	

			// getDPNProxyService runs up to three separate container lookups here. The (int) cast
			// truncates toward zero, so a fractional maximum such as 2.9 becomes 2.
			if( getDPNProxyService() != null && 
					getDPNProxyService().getLicenseInfo() != null)
				root.setAttribute("licensed-capacity", ""+(int)getDPNProxyService().getLicenseInfo().getProtectedMaxData());
			else
				logger.info("Cannot set licensed capacity because there is no license info");

			// Used capacity is formatted by CMDisplayFormatter from the disk read-only setting
			// together with the whole DpnInfo.
			if( dpnInfo != null && dpnInfo.getGsanConfig() != null)
			root.setAttribute("used-capacity", ""+CMDisplayFormatter.getFormattedNormalizedCapacityUsed (dpnInfo.getGsanConfig().getDiskreadonly(), dpnInfo, true));
			else
				logger.info("Cannot set used capacity because there is no dpn info");


		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	/**
	 * Assembles the report: top-level attributes first, then license-report, mcsstatus and
	 * nodestatuslist, then the optional DDR, extension-app and contact-info sections.
	 */
	public Document getCapacityReportDocument () {
		Document doc = null;

		try {
			// One DpnInfo is fetched here and shared by every child builder. If the proxy lookup
			// returned null, this line throws and the method returns null.
			DpnInfo dpnInfo = getDPNProxyService().getDpnInfo();
			
			DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
			doc = docBuilderFact.newDocumentBuilder().newDocument();

			Element root = doc.createElement("capacity-report");
			doc.appendChild(root);

			root.setAttribute("gsan-status", DPNState.getDescription(getDPNProxyService().getDPNState()));
			root.setAttribute("hfsaddr", dpnInfo.getHfsaddr());

			// hfsaddr comes from the DPN data, while this attribute is the local host's canonical
			// name. An UnknownHostException here stops the rest of the report, and the partly
			// filled document is returned.
			String hfsAddr = InetAddress.getLocalHost().getCanonicalHostName();
			root.setAttribute("fully-qualified-hfsaddr", hfsAddr);
			
			root.setAttribute("percent-full", "" + dpnInfo.getPercentFull());
			
			// report-time is the current time in the display format.
			root.setAttribute("report-time", MCDateFormats.formatForDisplay(new Date()));
			root.setAttribute("site-name", getSiteName());

			root.appendChild(doc.importNode(getLicenseReportDocument(dpnInfo).getDocumentElement(), true));

			root.appendChild(doc.importNode(getMCSStatusDocument(dpnInfo).getDocumentElement(), true));

			root.appendChild(doc.importNode(getNodeStatusListDocument(dpnInfo).getDocumentElement(), true));
			
			// The manager service is looked up outside the inner try blocks, so a ServiceException
			// here skips all three optional sections.
			MCSManagerServiceAPI managerService = (MCSManagerService) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.mcsm.MCSManagerService");
			// Each optional section has its own try, so a failure in one still lets the later ones
			// be added; a null document from a builder means nothing is appended.
			try {
				// Insert generated DDR stats document into report if they exist
				Collection<DdrInfo> ddrInfos = getDataDomainService().getDdrInfo();
				DdrInfoDocumentBuilder builder = new DdrInfoDocumentBuilder(ddrInfos);
				Document ddrInfosDoc = builder.getDocument();
				if (ddrInfosDoc != null) {
					root.appendChild(doc.importNode(ddrInfosDoc.getDocumentElement(), true));
				}
			} catch(Exception ex) {
				// Log problem, but don't abort report generation because of it
				// DDR stats are supplemental data for the report.
				MCException.logException(ex);
			}
			
			try {
				// Insert generated extension app records document into report if they exist
				List<FendalioExtensionAppRecord> appRecords = managerService.getFendalioExtensionAppRecords();
				FendalioExtensionAppRecordsDocumentBuilder builder = new FendalioExtensionAppRecordsDocumentBuilder(appRecords);
				Document appRecordsDoc = builder.getDocument();
				if (appRecordsDoc != null) {
					root.appendChild(doc.importNode(appRecordsDoc.getDocumentElement(), true));
				}
			} catch(Exception ex) {
				// Log problem, but don't abort report generation because of it
				// Extension app records are supplemental data for the report.
				MCException.logException(ex);
			}
			try {
				// Gather customer contact info
				Document contactInfoDoc = managerService.getCustomerContactInfoAsDocument();
				if (contactInfoDoc != null) {
					root.appendChild(doc.importNode(contactInfoDoc.getDocumentElement(), true));
				}
			} catch (Exception ex) {
				//Log problem if customer contact info cannot be gathered but don't abort report generation
				MCException.logException(ex);
			}
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		return doc;
	}

	/**
	 * Reads two email-home preferences and reduces them to one letter. A read failure leaves that
	 * flag at false. Boolean.parseBoolean treats anything but a case-insensitive "true" as false,
	 * so a misspelled value behaves like the default.
	 */
	private String getReportSYRAvalanche () {
		String PREF_ROOT="com/fendalio/mc/connectemc";
		Prefs.setRoot(PREF_ROOT);

		boolean disableEmailHome = false;
		boolean includeEmailHomePayloads = false;
		try {
			disableEmailHome = Boolean.parseBoolean(Prefs.getString("connectemc_disable_email_home", "false"));
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}
		try {
			includeEmailHomePayloads = Boolean.parseBoolean(Prefs.getString("connectemc_include_email_home_payloads", "false"));
		}
		catch (Exception ex) {
			MCException.logException(ex);
		}

		// S when email home is disabled; otherwise B with payloads included, A without
		if (includeEmailHomePayloads) {
			return(disableEmailHome ? "S" : "B");
		} else {
			return(disableEmailHome ? "S" : "A");
		}
	}
}
