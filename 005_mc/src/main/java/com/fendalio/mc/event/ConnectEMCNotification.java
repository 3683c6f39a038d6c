/*
 * Builds and publishes ConnectEMC messages, either for a single event or as a periodic bundle of
 * node list, logs, enabled report data and optional email-home files packed into one zip. In the
 * bundle path, attachments go into one vector, and generateEmailHomeReports also appends to it.
 * The collected files are then zipped, the archive is attached and published, and both the
 * individual files and the archive are deleted. Two preferences under the connectemc node are
 * reread on each bundle fire and kept in fields: whether email-home payloads are included and the
 * zip name. The whole bundle fire holds a class-wide lock, so runs from any instance never
 * overlap.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.rpt.EmailHomeBodyGenerator;
import com.fendalio.mc.rpt.EmailHomeXMLContentGenerator;
import com.fendalio.mc.util.ConnectEMC;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.apache.commons.lang.StringUtils;

/**
 * Implement ConnectEMC, which allows for flexible communication to an external entity
 */
public class ConnectEMCNotification implements EventNotification, Cloneable {

	/**
	 * Channel name given to each ConnectEMC message; clone copies only this field.
	 */
	private String 								   communicationChannel = null;
	/**
	 * Looked up lazily by getDPNProxyService and cached for later calls on this instance.
	 */
	private DPNProxyServiceAPI 					   dpnService = null;
	private static Logger  						   logger = Logger.getLogger(ConnectEMCNotification.class.getName());
	private String 								   zipReportFilename = null;
    /**
     * Overwritten at the start of each bundle fire from preferences; it decides both the report
     * filter and whether email-home files are generated.
     */
    private boolean								   isIncludeEmailHomePayloads = false;

	private static final String PREF_ROOT = "com/fendalio/mc/connectemc";	
	private static final String DEFAULT_REPORT_ZIP_FILENAME = "FendalioConfig";	

	/**
	 * 
	 * @return communicationChannel
	 */
	public String getCommunicationChannel() {
		return communicationChannel;
	}

	/**
	 * @param communicationChannel - the channel name where the communication occurs
	 */
	public void setCommunicationChannel(String communicationChannel) {
		this.communicationChannel = communicationChannel;
	}

	/**
	 * Implements a clone() method
	 * @throws CloneNotSupportedException
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Only the channel carries over; the copy looks up the service and rereads the
		// preference-derived fields when it fires.
		ConnectEMCNotification newCemc = new ConnectEMCNotification();
		newCemc.setCommunicationChannel(communicationChannel);
		return newCemc;
	}

	/**
	 * Fire using the EventServiceAPI
	 * @throws ServiceException 
	 */
	@Override
	public void fire(EventServiceAPI es, Event ev, EventProfile ep) throws ServiceException {
		
		logger.fine("Firing ConnectEMC for event: "+ev.getEventCode() + " using channel: "+communicationChannel);
		// When getSystemID fails, a null system ID is passed through. The single-event path sends
		// no attachments and passes no code-count map.
		ConnectEMC cemc = new ConnectEMC(getSystemID(es));
        cemc.setChannelName(communicationChannel);
        cemc.addEvent(ev, null);
		cemc.publish();
	}

	/**
	 * Fire for a data collection system, including log attachments, etc.
	 * @param  strDate - the date string used for the attachments
	 */
	public void fire(EventServiceAPI eventService, CustomEventProfile ep, Vector<EventCodeStat> stats,
	                 Vector<Event> v, String strDate) {
        // Holding the class lock makes concurrent bundle fires, even from different instances, run
        // one after another, since each writes temp files and the two preference fields.
        synchronized (ConnectEMCNotification.class) {
            //attachments need to be deleted when done, otherwise files will snowball
            Vector<Attachment> allAttachments = new Vector<Attachment>();

            logger.fine("Firing ConnectEMC reports and logs using channel: " + communicationChannel);
            ConnectEMC cemc = new ConnectEMC(getSystemID(eventService));
            cemc.setChannelName(communicationChannel);
            cemc.addEvents(v, getEventCodeCountMap(stats));

            // Node list, email-home attachments and logs are sent only for the root-domain
            // profile; the reports below apply to every profile.
            if (ep.isRootDomainProfile()) {
                if (ep.getEmailNodelist()) {
                    //nodelist
                    Attachment nodeListAttach = AttachmentsUtil.getNodeList(getDPNProxyService(), strDate, false);
                    if (nodeListAttach != null) {
                        allAttachments.add(nodeListAttach);
                    }
                }

                // EmailHome
                for (Attachment emailHomeAttachment : AttachmentsUtil.getEmailHomeAttachments()) {
                    // Attachments without a file are dropped here so the zip step only gets real
                    // files.
                    if (emailHomeAttachment.fAttach != null) {
                        allAttachments.add(emailHomeAttachment);
                    }
                }

                if (ep.getEmailLogs()) {
                    // logs
                    String logZipFile = AttachmentsUtil.getLogsZipFile(ep, eventService);
                    if (logZipFile != null) {
                        File logFile = new File(logZipFile);
                        allAttachments.add(new Attachment("Email Logs", logFile));
                    }
                }
            }

            //reports
            TreeMap<String, CustomEventProfileReport> reports = ep.getReports();
            ArrayList<CustomEventProfileReport> list = new ArrayList<CustomEventProfileReport>(reports.values());

            try {
                // A missing or unreadable preference falls back to false, which also leaves out
                // the performance reports below.
                Preferences prefs = Preferences.systemRoot().node(PREF_ROOT);
                isIncludeEmailHomePayloads = Boolean.parseBoolean(
                        prefs.get("connectemc_include_email_home_payloads", "false"));
            } catch (Exception e) {
                MCException.logException(e);
                isIncludeEmailHomePayloads = false;
            }
            // Disabled reports are always skipped. With payloads off, a report with ID
            // INIT_RPT_SYS_PERF is skipped because its ID appears in the fixed text. With payloads
            // on, every enabled report is fetched.
            for (CustomEventProfileReport ceprpt : list) {
                // Without email home payloads, the performance reports are left out
                if ((ceprpt.getEnabled()) && (isIncludeEmailHomePayloads
                        || (!isIncludeEmailHomePayloads && !"INIT_RPT_SYS_PERF, INIT_RPT_ACT_CLI_PERF_TRACK".contains(
                        ceprpt.getID())))) {
                    logger.fine("Getting report data for report " + ceprpt.getReportName() + " for profile "
                            + ep.getName());
                    Vector<Attachment> vReport = AttachmentsUtil.getReportData(ep, ceprpt, strDate, false);

                    if (null != vReport) {
                        for (Attachment a : vReport) {
                            if (null != a.fAttach) {
                                // For this report each file is replaced by a zipped copy. The raw
                                // file is deleted only when zipping succeeds, and if zipping
                                // yields nothing, neither file is attached.
                                if (ceprpt.getID().equals("INIT_RPT_SYS_PERF")) {// If report is INIT_RPT_SYS_PERF
                                    // then zip it and add it.
                                    Attachment b = Attachment.zipFile(a, Integer.MAX_VALUE);
                                    if (b != null && b.fAttach != null) {// Make sure zip file is not null
                                        a.fAttach.delete();//delete unzipped file
                                        allAttachments.add(b);// Add zip file and not unzipped file
                                    }
                                    continue;
                                } else {
                                    allAttachments.add(a);
                                }
                            }
                        }
                    }
                }
            }
            //EmailHome
            if (isIncludeEmailHomePayloads) {
                // Email-home files are appended to allAttachments, so they are zipped and deleted
                // with the rest.
                generateEmailHomeReports(ep, getEmailHomePrefEventCodeSet(), allAttachments);
            }
            //attached the attachments
            try {
                Preferences prefs = Preferences.systemRoot().node(PREF_ROOT);
                zipReportFilename = prefs.get("connectemc_report_zip_filename", DEFAULT_REPORT_ZIP_FILENAME);
            } catch (Exception e) {
                zipReportFilename = DEFAULT_REPORT_ZIP_FILENAME;
            }

            // Each collected attachment contributes its file, in collection order.
            Vector<File> attachmentFiles = getAttachmentFileList(allAttachments);
            // Everything collected is packed into one archive named from the preference,
            // defaulting to "FendalioConfig".
            Attachment zipFile = AttachmentsUtil.zipFiles(attachmentFiles, zipReportFilename);
            cemc.attachFile(zipFile.fAttach);
            // The order is attach, add the reports event, then publish. The cleanup below runs
            // only after publish, since it deletes the very files the message refers to.
            cemc.addReportsEvent();
            cemc.publish();

            //clean up
            AttachmentsUtil.deleteAttachments(attachmentFiles);
            AttachmentsUtil.deleteAttachment(zipFile);
        }
	}

    /**
     * Collects event codes from the "INIT_EV_HIGH_PRIORITY" profile that have a non-null entry
     * there. Returns an empty set when that profile is absent, which makes
     * generateEmailHomeReports skip its data queries.
     */
    private Set<Integer> getEmailHomePrefEventCodeSet() {
        Set<Integer> ret = new HashSet<Integer>();
        CustomEventProfile cep =
                McsServiceUtil.getInstance().getEventService().getCustomEventProfile("INIT_EV_HIGH_PRIORITY");
        if (cep != null) {
            Iterator<Integer> it = cep.prefsKeySet();
            while (it.hasNext()) {
                int code = it.next().intValue();
                if (null != cep.get(code)) {
                    ret.add(new Integer(code));
                }
            }
        }
        return ret;
    }

	/**
     * Create the dpn service
     * @return DPNProxyServiceAPI
     */
    private DPNProxyServiceAPI getDPNProxyService() {
    	// On lookup failure the field stays null, null is returned, and the next call tries again.
    	if (dpnService == null) {
	        try {
	            dpnService = (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
	        } catch (ServiceException se) {
	        	MCException.logException(se);
	        }
    	}
        return dpnService;
    }

    /**
     * Populate a hash map of event codes and counts
     * @return HashMap<String, String>
     */
    private HashMap<String, String> getEventCodeCountMap(Vector<EventCodeStat> stats) {
    	// Keys and values are decimal strings; for example, code 1234 with count 5 becomes "1234"
    	// -> "5". A repeated code keeps the count of its last stat.
    	HashMap<String, String> codeCountMap = new HashMap<String, String>();
    	for (EventCodeStat stat : stats) {
    		codeCountMap.put(""+stat.getCode(), ""+stat.getCnt());
    	}
    	return codeCountMap;
    }

    /**
     * Get the system ID from the event service
     * @param eventService
     * @return String
     */
    private String getSystemID(EventServiceAPI eventService) {
    	try {
    		// Any failure is logged and turned into a null ID rather than an exception.
    		return eventService.getAxionSystemId();
        } catch (Exception e) {
        	MCException.logException(e);
        }

        return null;
    }

	/**
	 * Gets the complete list of all attachment file objects
	 * 
	 * @param att
	 * @return list of all attachments for the passed in list of attachments
	 */
	private static Vector<File> getAttachmentFileList(List<Attachment> att) {
		// Returns null for a null list and an empty vector for an empty one.
		Vector<File> ret = null;

		if (att != null) {
			ret = new Vector<File>();
			for (Attachment a : att) {
				ret.add(a.fAttach);
			}
		}
		return ret;
	}

    /**
     * generate emailhome xml and body content
     */
    private void generateEmailHomeReports(CustomEventProfile ep, Set<Integer> interestedEventCodes,
                                          Vector<Attachment> reportAttachments) {
        // Any exception is logged and swallowed, so the bundle is still sent, just without
        // email-home files.
        try {
            String strDate = MCDateFormats.getEmailAttachmentDate();
            Vector<Integer> codes = new Vector<Integer>();
            Iterator<Integer> it = interestedEventCodes.iterator();
            while (it.hasNext()) {
                int code = (it.next()).intValue();
                codes.add(new Integer(code));
            }
            Date now = new Date();
            Vector<EventCodeStat> stats = new Vector<EventCodeStat>();
            Vector<Event> v = new Vector<Event>();
            Vector<EventCodeStat> cntByDate = new Vector<EventCodeStat>();

            int cnt = 0;
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/event");
            // The limit (default 1000) caps the events and per-code stats queries; the count and
            // by-date queries take no limit.
            int limit = prefs.getInt("emailhome_query_limit", 1000);
            String profileName = ep.getFullyQualifiedName();
            MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();

            // All four queries cover the span from the profile's last email check date up to now.
            // With no codes, the count stays 0 and the vectors stay empty, and the generators
            // still run on those empty inputs.
            if (codes.size() > 0) {
                cnt = dataTap.getEventsInRangeCount(ep.getLastEmailCheckDate(), now, codes, ep.getDomain(), profileName);
                stats = dataTap.getEventsInRangeStats(ep.getLastEmailCheckDate(), now, codes, limit, ep.getDomain(),
                        profileName);
                v = dataTap.getEventsInRange(ep.getLastEmailCheckDate(), now, codes, limit, ep.getDomain(), profileName);
                cntByDate = dataTap.getEventsInRangeByDate(ep.getLastEmailCheckDate(), now, codes, ep.getDomain(),
                        profileName);
            }
            String tmpDir = System.getProperty("java.io.tmpdir") + File.separatorChar;

            // emailhome xml content
            EmailHomeXMLContentGenerator xmlContentGenerator = new EmailHomeXMLContentGenerator();
            String xmlConentString = xmlContentGenerator.generate(ep, cnt, stats, v, cntByDate, limit, strDate,
                    reportAttachments);
            // A file is written only when the generator returns non-empty text.
            if (StringUtils.isNotEmpty(xmlConentString)) {
                String fnEmailHome = "emailhome." + strDate + ".xml";
                File emailHomeFile = new File(tmpDir + fnEmailHome);
                AttachmentsUtil.writeStringToFile(emailHomeFile, xmlConentString);
                // Deletion on exit is only a fallback; the normal path deletes the file after
                // publish in fire.
                emailHomeFile.deleteOnExit();

                reportAttachments.add(new Attachment("emailhome", emailHomeFile));
            }

            // emailhome email body
            EmailHomeBodyGenerator bodyGenerator = new EmailHomeBodyGenerator();
            // Receives the attachment list after the XML file has been added to it, so the body
            // generator sees that file too.
            String bodyReportString = bodyGenerator.generate(ep, cnt, stats, v, cntByDate, limit, strDate,
                    reportAttachments);
            if (StringUtils.isNotEmpty(bodyReportString)) {
                String fnEmailHomeEmailBody = "emailhome_emailbody." + strDate + ".txt";
                File emailHomeEmailBodyFile = new File(tmpDir + fnEmailHomeEmailBody);
                AttachmentsUtil.writeStringToFile(emailHomeEmailBodyFile, bodyReportString);
                emailHomeEmailBodyFile.deleteOnExit();

                reportAttachments.add(new Attachment("EmailHome Email Body", emailHomeEmailBodyFile));
            }
        } catch (Exception ex) {
            MCException.logException(ex);
        }
    }
}
