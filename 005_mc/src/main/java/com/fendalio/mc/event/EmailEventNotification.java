/*
 * Builds and sends event-notification emails. The single-event fire method turns one event plus
 * server, hardware-source, BRM and DdrInfo details into a pipe-delimited body, which formatMessage
 * splits into lines. The batched fire method builds a plain-text report and a matching XML
 * document in parallel. It gathers file or inlined attachments through attachLogFiles,
 * attachEmailHomeAttachments and attachReports, optionally encrypts them, sends, and then deletes
 * the temporary files. Service handles for the proxy, DdrInfo and schedule lookups are fetched
 * lazily and cached in fields; recipients and subject live in toList, ccList and subject, which
 * clone copies without the email-home address.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.module.mail.MailMgrModule;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.gui.console.MCVersion;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.util.BrmUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCFormatter;
import com.fendalio.mc.util.MCSResource;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.OutputFormatter;
import com.fendalio.mc.util.Prefs;
import com.fendalio.mc.util.PrintfFormat;
import com.fendalio.mc.util.TabularOutputFormatter;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.channels.ClosedByInterruptException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.crypto.SecretKey;
import javax.mail.MessagingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Notification strategy that delivers events by mail; instances hold recipients and subject, and
 * are cloned with the email-home recipient filtered out.
 */
public class EmailEventNotification implements EventNotification, Cloneable {

	// message when failed to send email notification
	private static final String SEND_ERROR_MESSAGE = "Unable to send email notification";

	/**
	 * Reloaded from preferences on every batched send that reaches the send block; if that read
	 * fails, the value from the previous send (or false) is kept, and clone copies whatever it
	 * currently holds.
	 */
	boolean isDisableEmailHome = false; // indicate to disable Email Home lever
										// as default
	private static Logger logger = Logger.getLogger(EmailEventNotification.class.getName());

	/**
	 * Unlike ccList, this list accepts duplicates, because addToRecipient does not check contains;
	 * it may also hold the email-home address, which the batched send may strip from a temporary
	 * copy.
	 */
	public Vector<String> toList = new Vector<String>();
	private Vector<String> ccList = new Vector<String>();
	private String subject;

	/**
	 * Ends with the platform separator so file names can be appended directly, e.g. tmpDir +
	 * "emailhome.Xutc.xml".
	 */
	private static final String tmpDir = System.getProperty("java.io.tmpdir") + File.separatorChar;
	/**
	 * Cached service handles; each stays null until its getter succeeds, and a failed lookup
	 * leaves it null so the next call tries again.
	 */
	private DPNProxyServiceAPI dpnService = null;
	private DataDomainServiceAPI ddService = null;
	private ScheduleServiceAPI schService = null;

	/**
	 * super.clone copies field references, so the cached service handles and the disable flag are
	 * shared. Both recipient lists are then rebuilt so the copy has its own vectors and never
	 * contains the email-home address.
	 */
	public Object clone() throws CloneNotSupportedException {
		EmailEventNotification newObject = (EmailEventNotification) super.clone();
		newObject.toList = new Vector<String>();
		for (String emailAddress : toList) {
			// Exact, case-sensitive match only; the same address written in another letter case is
			// copied through.
			if (!emailAddress.equals("emailhome@vendor.example")) {
				newObject.toList.add(emailAddress);
			}
		}
		newObject.ccList = new Vector<String>();
		for (String emailAddress : ccList) {
			if (!emailAddress.equals("emailhome@vendor.example")) {
				newObject.ccList.add(emailAddress);
			}
		}
		// Strings are immutable, so sharing the reference with the original is enough.
		newObject.subject = subject;
		return newObject;
	}
	
	/**
	 * Create a final message that will be emailed
	 */
	@SuppressWarnings("unchecked")
	public void fire(EventServiceAPI es, Event ev, EventProfile ep) throws ServiceException {
		// Immediate delivery of one event. Each section ends with "|", which formatMessage later
		// turns into a line break; the leading space before each label stays at the start of the
		// next line.
		MailMgrModule mail = es.getMailService();

		StringBuffer body = new StringBuffer();
		body.append(ev.toEmailString());
		
		// getNodeID and getDdrName return "" instead of null, so these length checks are the only
		// test needed to skip the optional lines.
		String nodeID = getNodeID(ev);
		if (0 < nodeID.length()) {
			body.append(" ");
			body.append("Hardware Source = " + nodeID);
			body.append("|");
		}
		
		String ddrName = getDdrName(ev);
		if (0 < ddrName.length()) {
			body.append(" ");
			body.append("DD Name = " + ddrName);
			body.append("|");
		}

		// mc server name
		String mcsAddress = DPNUtils.getRealMCSName();
		body.append(" ");
		body.append(MCSResource.getMCSName() + " = " + mcsAddress);
		body.append("|");

		// mc server version
		body.append(" ");
		body.append(MCSResource.getMCSName() + " version = " + MCVersion.getMCVersion());
		body.append("|");

		// hardware source name. The local server name is also used
		body.append(" ");
		body.append(MCSResource.getDpnName() + " = " + DPNUtils.getDPNName());
		body.append("|");

		// hardware source system id
		String systemid = null;
		// If the proxy lookup failed, getDPNProxyService returns null and the call throws; the
		// exception is logged and the body then shows the literal "null" rather than aborting the
		// email.
		try {
			systemid = getDPNProxyService().getAxionSystemId();
		} catch (Exception e) {
			MCException.logException(e);
		}
		body.append(" ");
		body.append(MCSResource.getDpnName() + " systemid = " + systemid);
		body.append("|");

		// hardware source version
		String gsanVersion = null;
		try {
			gsanVersion = getDPNProxyService().getGsanVersion();
		} catch (Exception e) {
			MCException.logException(e);
		}
		body.append(" ");
		body.append(MCSResource.getDpnName() + " version = " + gsanVersion);
		body.append("|");

		// Backup & Recovery Manager URL
		String brmUrl = BrmUtils.getBrmUrl();
		// A missing BRM URL is shown as "None" so the line is always present.
		if (brmUrl == null) {
			brmUrl = "None";
		}
		body.append(" ");
		body.append("Backup & Recovery Manager Url = " + brmUrl);
		body.append("|");

		// Data Domain info
		ArrayList<DdrInfo> ddrs = (ArrayList<DdrInfo>) getDdrInfo();
		// ddrs is null when the service is unavailable or its lookup threw; null entries inside
		// the list are skipped, and each remaining entry adds three lines.
		if (ddrs != null) {
			for (DdrInfo di : ddrs) {
				if (null != di) {
					body.append(" ");
					body.append("Data Domain System = " + di.getPrimaryHostname());
					body.append("|");

					body.append(" ");
					body.append("Data Domain System OS version = " + di.getDdosVersion());
					body.append("|");

					body.append(" ");
					body.append("Data Domain System serial number = " + di.getSerialNumber());
					body.append("|");
				}
			}
		}

		// Append the event data
		EventData ed = ev.getEventData();
		body.append(" Event Data = ");

		// XML event data is pretty-printed for readability; any other kind uses its toString.
		if (ed instanceof XMLEventData) {
			body.append(((XMLEventData) ed).toPrettyString());
		} else {
			body.append(ed.toString());
		}
			// The event text itself may contain "|" characters, which are also turned into line
			// breaks here.
			String formattedBody = formatMessage(body.toString());
			try {
				// The single-event mail never carries attachments, but the mail API takes a
				// vector, so an empty one is passed.
				Vector<File> vAttachments = new Vector<File>();
				mail.send(toList, ccList, subject, formattedBody, vAttachments, false);
			} catch (MessagingException e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": " + e.getMessage(), e);
			} catch (InterruptedException e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": send timeout", e);
			}  catch (ClosedByInterruptException e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": send timeout", e);
			}catch (Exception e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": " + e.getMessage(), e);
			}
		}

	/**
	 * Batched send for a profile: cnt is the total event count, v the events to list, stats and
	 * cntByDate the summaries, limit the email cap and strDate the attachment date suffix. Text
	 * goes into buf and the same facts go into an XML document that is itself attached, then
	 * everything is sent and temp files are removed.
	 */
	@SuppressWarnings("unchecked")
	public void fire(EventServiceAPI es, EventProfile ep, int cnt, Vector<EventCodeStat> stats, Vector<Event> v,
			Vector<EventCodeStat> cntByDate, int limit, String strDate) throws ServiceException {
		// Locks on another notification class's Class object, so batched sends from both classes
		// run one at a time and do not interleave their temp files.
		synchronized (ConnectEMCNotification.class) {
			Vector<File> attachments = new Vector<File>();
			// Stays null unless encryption runs; the finally block deletes these files only when
			// it is non-null.
			Vector<File> encryptedAttachments = null;
			boolean emailReport = false;
			boolean emailEvents = false;
			MailMgrModule mail = es.getMailService();
			StringBuffer buf = new StringBuffer();

			// Reports whose text is placed in the mail body instead of as files; the XML copy is
			// later put at index 0.
			Vector<Attachment> inlinedAttachments = new Vector<Attachment>(); // store inlined attachments

			// fields related to the XML version of this report
			DocumentBuilder bldr = null;
			Document doc = null;
			Element root = null;
			Element axion = null;
			Element elDdrs = null;
			Element elReports = null;
			int cntReports = 0;
			Element elEvents = null;
			Element elCntByDate = null;
			Element elCntByCode = null;

			Date dateReport = new Date();

			// Builds the XML skeleton. If anything here fails, the remaining element variables
			// stay null and every later XML step is skipped by its null check, while the text
			// report is still produced.
			try {
				bldr = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				bldr.setErrorHandler( new MyErrorHandler());
				doc = bldr.newDocument();
				root = doc.createElement("emailhome");
				// The root count is fixed at "1"; the axion element gets its own count of events
				// further down.
				root.setAttribute("count", "1");
				root.setAttribute("timestamp", dateReport.toString());
				doc.appendChild(root);
				axion = doc.createElement("axion");
				root.appendChild(axion);
				elDdrs = doc.createElement("ddlist");
				axion.appendChild(elDdrs);
				elReports = doc.createElement("attachmentlist");
				axion.appendChild(elReports);
				elCntByDate = doc.createElement("event_count_by_date");
				axion.appendChild(elCntByDate);
				elCntByCode = doc.createElement("event_count_by_code");
				axion.appendChild(elCntByCode);
				elEvents = doc.createElement("eventlist");
				axion.appendChild(elEvents);
			} catch (Exception e) {
				MCException.logException(e);
			}

			// mc server name
			String mcsAddress = DPNUtils.getRealMCSName();
			buf.append(MCSResource.getMCSName() + ": " + mcsAddress);
			if (null != axion) {
				axion.setAttribute("mcs", mcsAddress);
			}
			buf.append("\n");

			// mc server version
			buf.append(MCSResource.getMCSName() + " version: " + MCVersion.getMCVersion());
			axion.setAttribute("mcs_version", MCVersion.getMCVersion());
			buf.append("\n");

			// hardware source name. The local server name is also used
			buf.append(MCSResource.getDpnName() + ": " + DPNUtils.getDPNName());
			if (null != axion) {
				axion.setAttribute("dpn", DPNUtils.getDPNName());
			}
			buf.append("\n");

			// hardware source system id
			String systemid = null;
			try {
				systemid = getDPNProxyService().getAxionSystemId();
			} catch (Exception e) {
				MCException.logException(e);
			}
			buf.append(MCSResource.getDpnName() + " systemid: " + systemid);
			if (null != axion) {
				axion.setAttribute("systemid", systemid);
			}
			buf.append("\n");

			// hardware source version
			String gsanVersion = null;
			try {
				gsanVersion = getDPNProxyService().getGsanVersion();
			} catch (Exception e) {
				MCException.logException(e);
			}
			buf.append(MCSResource.getDpnName() + " version: " + gsanVersion);
			if (null != axion) {
				axion.setAttribute("dpn_version", gsanVersion);
			}
			buf.append("\n");

			// Backup & Recovery Manager URL
			String brmUrl = BrmUtils.getBrmUrl();
			if (brmUrl == null) {
				brmUrl = "None";
			}
			buf.append("Backup & Recovery Manager Url: " + brmUrl);

			// Data Domain info
			ArrayList<DdrInfo> ddrs = (ArrayList<DdrInfo>) getDdrInfo();
			// The table and its heading appear only when at least one entry exists; a null or
			// empty list adds nothing but the trailing newline.
			if (null != ddrs && 0 < ddrs.size()) {
				buf.append("\n");
				buf.append("\n");
				buf.append("Data Domain System: ");
				buf.append("\n");
				buf.append("\n");

				PrintfFormat pfDdr = new PrintfFormat("%-32.32s  %-20.20s  %-15.15s");
				Object[] varsDdrHead = { "Host name", "OS version", "Serial number " };
				buf.append(pfDdr.sprintf(varsDdrHead));
				buf.append("\n");

				Object[] dashDdr = { "--------------------------------", "--------------------", "---------------" };
				buf.append(pfDdr.sprintf(dashDdr));
				buf.append("\n");

				if (null != doc && null != elDdrs) {
					elDdrs.setAttribute("count", Integer.toString(ddrs.size()));
				}
				for (DdrInfo di : ddrs) {
					if (null != di) {
						// Entries are checked for null individually, so one missing entry does not
						// drop the rest of the table.
						Object[] varsDdrBody = { new String(di.getPrimaryHostname()), new String(di.getDdosVersion()),
								new String(di.getSerialNumber()) };
						buf.append(pfDdr.sprintf(varsDdrBody));
						buf.append("\n");

						if (null != doc && null != elDdrs) {
							try {
								Element e = doc.createElement("dd");
								elDdrs.appendChild(e);
								e.setAttribute("host_name", di.getPrimaryHostname());
								e.setAttribute("os_version", di.getDdosVersion());
								e.setAttribute("serial_number", di.getSerialNumber());
							} catch (Exception e) {
								MCException.logException(e);
							}
						}
					}
				}
			}
			buf.append("\n");

			// append profile name
			buf.append("Event profile: " + ep.getName());
			if (null != axion) {
				axion.setAttribute("event_profile", ep.getName());
			}
			buf.append("\n");
			// append profile schedule
			if (ep instanceof CustomEventProfile) {
				// Only custom profiles have a schedule; getEmailScheduleName never throws and
				// returns "N/A" on error.
				String schedule = getEmailScheduleName((CustomEventProfile) ep);
				buf.append("Profile schedule: " + schedule);
				if (null != axion) {
					axion.setAttribute("schedule", schedule);
				}
				buf.append("\n");
			}
			// append count of events
			buf.append("Count of events: " + cnt);
			if (null != axion) {
				axion.setAttribute("count", Integer.toString(cnt));
			}
			buf.append("\n");

			// Text shows a display format without milliseconds, while the XML keeps Date.toString;
			// both come from the same dateReport.
			buf.append("Report Date: " + MCFormatter.formatForDisplayWithOutMS(dateReport));
			if (null != axion) {
				axion.setAttribute("timestamp", dateReport.toString());
			}
			buf.append("\n");
			buf.append("\n");

			// Two-column table of attachment name and status that every attach step adds rows to
			// and that is printed once below.
			OutputFormatter rptFormatter = new TabularOutputFormatter(false);
			ArrayList<String> headings = new ArrayList<String>();
			headings.add("Attachments");
			headings.add("Status");
			rptFormatter.setDataHeadings(headings);

			
			// Add emailhome
			logger.fine("Attachment date for " + ep.getName() + " :" + strDate);
			// The suffix is added before the name is built, so the date "X" gives
			// "emailhome.Xutc", and the XML attachment written later is "emailhome.Xutc.xml".
			strDate += "utc"; 
			String fnEmailHome = "emailhome." + strDate;
			ArrayList<String> alData = new ArrayList<String>();
			alData.add(fnEmailHome);
			alData.add("OK");
			rptFormatter.addData(alData);
			// Because this is set unconditionally, the send block below always runs, even when
			// there are no events.
			emailReport = true;

			// attach nodelist and logs if configured to do so
			if (ep instanceof CustomEventProfile) {

				logger.fine("Processing " + ((CustomEventProfile) ep).getID());
				// If this is the ROOT domain, add relatd report attachments				
				if (ep.isRootDomainProfile()) {
					// Attach Nodelist if configured to do so
					if (((CustomEventProfile) ep).getEmailNodelist()) {
						try {
							boolean inlineEmailAttachments = ((CustomEventProfile) ep).getInlineEmailAttachments();
							Attachment attach = AttachmentsUtil.getNodeList(getDPNProxyService(), strDate,
									inlineEmailAttachments);
							String tmpFilename = null;
							if (null != attach) {
								// Inline mode keeps the nodelist as text for the body; otherwise
								// its file joins the attachments and will be deleted after
								// sending.
								if (inlineEmailAttachments) {
									tmpFilename = attach.reportName;
									inlinedAttachments.add(attach); // get the nodelist inlined
								} else {
									attachments.add(attach.fAttach);
									tmpFilename = attach.fAttach.getName();
								}
								emailReport = true;
								ArrayList<String> alNodelistData = new ArrayList<String>();
								alNodelistData.add(tmpFilename);
								alNodelistData.add("OK");
								rptFormatter.addData(alNodelistData);

								if (null != doc && null != elReports) {
									Element e = doc.createElement("attachment");
									elReports.appendChild(e);
									e.setAttribute("filename", tmpFilename);
									e.setAttribute("status", "OK");
									cntReports++;
								}
							}
						} catch (Exception e) {
							MCException.logException(e);
						}
					}
					// Attach logs if configured to do so. Logs cannot be inlined, ever
					if (((CustomEventProfile) ep).getEmailLogs()) {
						// Logs are always sent as files, with a size cap checked inside
						// attachLogFiles; one report is counted for the log archive.
						attachLogFiles((CustomEventProfile) ep, rptFormatter, doc, attachments, emailReport,
								elReports, es);
						cntReports++;
					}
					//  Add emailHome attachments, only for root domain and email home event profiles
					if (ep.isEmailHome()) {
						// Adds only the files actually attached; missing ones still get a table
						// row but are not counted.
						cntReports = cntReports +  attachEmailHomeAttachments(ep, attachments, rptFormatter);
					}
				} // end if isRootDomainProfile
			}

			// attach reports (if any)
			int reportCount = attachReports(es, ep, attachments, inlinedAttachments, rptFormatter, strDate, elReports,
					doc);
			cntReports += reportCount;

			if (emailReport) {
				buf.append("\n");
				buf.append(rptFormatter.toString());
			}

			// append event data if there is any
			if (null != v && v.size() > 0) {
				// append cnt of events by date
				buf.append("\n");
				buf.append("\n");

				buf.append("Summary of events by date: ");
				buf.append("\n");
				buf.append("\n");

				PrintfFormat pfDate = new PrintfFormat("%-10.10s  %+6.6s");
				Object[] vars = { "Date", "Count" };
				buf.append(pfDate.sprintf(vars));
				buf.append("\n");

				Object[] dashes = { "----------", "------" };
				buf.append(pfDate.sprintf(dashes));
				buf.append("\n");

				if (null != doc && null != elCntByDate) {
					elCntByDate.setAttribute("count", Integer.toString(cntByDate.size()));
				}
				for (EventCodeStat stat : cntByDate) {
					Object[] varsDate = { stat.getDate(), Integer.toString(stat.getCnt()) };
					buf.append(pfDate.sprintf(varsDate));
					buf.append("\n");

					if (null != doc && null != elCntByDate) {
						try {
							Element e = doc.createElement("date_summary");
							elCntByDate.appendChild(e);
							e.setAttribute("date", stat.getDate().toString());
							e.setAttribute("count", Integer.toString(stat.getCnt()));
						} catch (Exception e) {
							MCException.logException(e);
						}
					}
				}

				// append cnt of events by code
				buf.append("\n");
				buf.append("\n");
				buf.append("Summary of events by code: ");
				buf.append("\n");
				buf.append("\n");
				PrintfFormat pf = new PrintfFormat("%-11.11s  %-11.11s  %+6.6s  %+6.6s  %-s");
				Object[] varsSum = { "Type", "SW Source", "Code", "Count", "Summary" };
				buf.append(pf.sprintf(varsSum));
				buf.append("\n");

				Object[] dashes2 = { "-----------", "-----------", "------", "------", "-----------" };
				buf.append(pf.sprintf(dashes2));
				buf.append("\n");

				if (null != doc && null != elCntByCode) {
					elCntByCode.setAttribute("count", Integer.toString(stats.size()));
				}
				for (EventCodeStat stat : stats) {
					Object[] varsStat = { new String(stat.getType()), new String(stat.getSWSource()),
							Integer.toString(stat.getCode()), Integer.toString(stat.getCnt()),
							new String(stat.getSummary()) };
					buf.append(pf.sprintf(varsStat));
					buf.append("\n");

					if (null != doc && null != elCntByCode) {
						try {
							Element e = doc.createElement("code_summary");
							elCntByCode.appendChild(e);
							e.setAttribute("type", stat.getType());
							e.setAttribute("sw_source", stat.getSWSource());
							e.setAttribute("code", Integer.toString(stat.getCode()));
							e.setAttribute("summary", stat.getSummary());
							e.setAttribute("count", Integer.toString(stat.getCnt()));
						} catch (Exception e) {
							MCException.logException(e);
						}
					}
				}

				// append events
				buf.append("\n");
				buf.append("\n");

				// With cnt 1200 and limit 1000 the banner reads "Only displaying 1000 of 1200
				// events."; this method still lists every element of v, so the cap must already be
				// applied to v.
				if (cnt > limit) {
					buf.append("\n");
					buf.append("=======================================================\n");
					buf.append("WARNING: Only displaying " + limit + " of " + cnt + " events.");
					buf.append("The email limit is " + limit + " events.\n");
					buf.append("=======================================================\n");
					buf.append("\n");
				}

				buf.append("Events: ");
				buf.append("\n");
				buf.append("\n");
				PrintfFormat pfEv = new PrintfFormat("%-23.23s  %+6.6s  %-4.4s  %-32.32s  %-s");
				Object[] varsEv = { "Date/Time", "Code", "Type", "HW Source", "Summary" };
				buf.append(pfEv.sprintf(varsEv));
				buf.append("\n");

				Object[] dashes3 = { "-----------------------", "------", "----", "--------------------------------",
						"------" };
				buf.append(pfEv.sprintf(dashes3));
				buf.append("\n");

				if (null != doc && null != elEvents) {
					// Uses v.size(), which can be smaller than cnt when the list was capped.
					elEvents.setAttribute("count", Integer.toString(v.size()));
				}
				for (Event ev : v) {
					Date d = new Date(ev.getPublishTime());
					Object[] varsEvData = { MCFormatter.formatForDisplayWithOutMS(d), Integer.toString(ev.getEventCode()),
							ev.getType(), new String(getNodeID(ev)), new String(ev.getSummary()) };
					buf.append(pfEv.sprintf(varsEvData));
					buf.append("\n");

					if (null != doc && null != elEvents) {
						try {
							Element e = doc.createElement("event");
							elEvents.appendChild(e);
							e.setAttribute("timestamp", MCFormatter.formatForDisplayWithOutMS(d));
							e.setAttribute("code", Integer.toString(ev.getEventCode()));
							e.setAttribute("type", ev.getType());
							String nodeID = getNodeID(ev);
							// Optional attributes are written only when non-empty, so absent
							// sources produce no empty attributes.
							if (0 < nodeID.length()) {
								e.setAttribute("hw_source", nodeID);
							}
							String ddrName = getDdrName(ev);
							if (0 < ddrName.length()) {
								e.setAttribute("dd_name", ddrName);
							}
							
							e.setAttribute("summary", ev.getSummary());
						} catch (Exception e) {
							MCException.logException(e);
						}
					}
				}
				emailEvents = true;
			}

			// finally write and attach the xml version of the same report
			if (null != doc && null != elReports) {
				FileWriter fw = null;
				PrintWriter pw = null;
				try {
					cntReports++;
					boolean inlineEmailAttachments = ((CustomEventProfile) ep).getInlineEmailAttachments();
					elReports.setAttribute("count", Integer.toString(cntReports));
					Element e = doc.createElement("attachment");
					elReports.appendChild(e);

					if (inlineEmailAttachments) {
						e.setAttribute("filename", fnEmailHome + ".xml");
						e.setAttribute("status", "OK");
						// Inserted at index 0 so the XML summary is the first inlined attachment
						// shown in the body.
						inlinedAttachments.add(0, new Attachment(fnEmailHome, MCXmlUtils.toPrettyString(doc
								.getDocumentElement()))); // put xml attachment first within inlined attachments
					} else {
						File fattach = new File(tmpDir + fnEmailHome + ".xml");
						e.setAttribute("filename", fattach.getName());
						e.setAttribute("status", "OK");

						// The file is written compactly, unlike the pretty-printed inline form;
						// closeQuietly in finally covers the paths where an exception skips the
						// explicit closes.
						fw = new FileWriter(fattach);
						pw = new PrintWriter(fw);
						pw.println(MCXmlUtils.toString(doc.getDocumentElement()));
						pw.close();
						fw.close();
						attachments.add(fattach);
					}
				} catch (Exception e) {
					MCException.logException(e);
				} finally {
					IOUtils.closeQuietly(pw);
					IOUtils.closeQuietly(fw);
				}
			}

			//show and release inlined attachments (if any)
			if (inlinedAttachments.size() > 0) {
				buf.append("\n");
				buf.append("Inlined attachments:\n");
			}
			// Each inlined text is appended to the body and its reference is then cleared to free
			// memory, so these Attachment objects cannot be reused afterwards.
			for (Attachment a : inlinedAttachments) {
				buf.append("Attachment: " + a.reportName);// display report name
				buf.append("\n");
				buf.append(a.iattachment);// display report data
				buf.append("\n");
				logger.fine("DEBUG: releasing attachment string: " + a.iattachment.length());
				a.iattachment = null;
			}

			// send the email
			try {
				if (emailEvents || emailReport) {

					try {
						// Read PREFS from Prefs.java
						String PREF_ROOT = "com/fendalio/mc/connectemc";
						Prefs.setRoot(PREF_ROOT);
						isDisableEmailHome = Boolean.parseBoolean(Prefs.getString("connectemc_disable_email_home", "false"));
					} catch (Exception e) {
						MCException.logException(e);
					}
					logger.fine("Disable email home flag set to " + isDisableEmailHome);

					// Temp list of recipients for this email
					Vector<String> tmpToList = (Vector<String>) toList.clone();
					if (isDisableEmailHome && tmpToList.contains("emailhome@vendor.example")) {
						tmpToList.remove("emailhome@vendor.example");
						logger.fine("Removed  emailhome@vendor.example from to list.");
					}

					// sort the attachments
					Collections.sort(attachments, vComparator);

					// create encrypted attachments if the profile has a valid public key
					boolean isHPE = false, isEncryptionEnabled = false;
					if (ep instanceof CustomEventProfile) {
						CustomEventProfile cep = (CustomEventProfile) ep;
						// Marks the profile with that exact ID as high priority, which selects the
						// split send below when encryption is on.
						isHPE = "INIT_EV_HIGH_PRIORITY".equals(cep.getID());
						isEncryptionEnabled = AttachmentsUtil.isValidKey(cep.getEncryptionKey());
						logger.fine(String.format("isHPE = %s, isEncryptionEnabled = %s", isHPE, isEncryptionEnabled));

						if (false == isEncryptionEnabled) {
							// do nothing to retain non-encryption, send email in old way
						} else {
							// Hybrid encryption: a symmetric key of the profile's algorithm and
							// size encrypts the attachments, that key's encoded bytes are
							// encrypted with the profile's public key, and the result is written
							// to a "sym<millis>.key" temp file sent alongside the encrypted files.
							try {
								// generate symmetric key
								SecretKey secretKey = AttachmentsUtil.generateSecretKey(cep.getEncryptionAlg(),
										cep.getEncryptionBit());
								logger.fine("Secretkey generated.");

								// encrypt message attachments
								encryptedAttachments = AttachmentsUtil.encrypt(attachments, secretKey);
								logger.fine("Attachement encrypted.");

								// encrypt the symmetric key
								PublicKey pubKey = AttachmentsUtil.getPublicKey(cep.getEncryptionKey());
								byte[] cipherSymmetricKey = AttachmentsUtil.encrypt(secretKey.getEncoded(), pubKey);

								// create a temp key file as attach file
								File symmetricKeyFile = new File(System.getProperty("java.io.tmpdir") + File.separatorChar
										+ "sym" + System.currentTimeMillis() + ".key");
								FileUtils.writeByteArrayToFile(symmetricKeyFile, cipherSymmetricKey);

								// add attachment to email home
								encryptedAttachments.add(symmetricKeyFile);
								logger.fine("Symmetric key attached.");
							} catch (Exception ex) {
								// When this fails, encryptedAttachments may be null or incomplete,
								// so nothing is sent and the finally block cleans up.
								logger.severe("Problem encrypting email attachments, not sending. [please verify the encryption process or remove the public key from profile as work around without attachments encrypted].");
								// Nothing is sent on encryption failure; the return still runs the
								// outer finally, which deletes the plain attachments and any
								// encrypted ones already made.
								return;
							}
						}
					}

					// check if send the email with encrypted attachments to Avalanche only
					boolean hpe_encrypt_emailhome_only = true;
					// System-level preference with default "true"; a read failure leaves it true.
					try {
						Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/event");
						hpe_encrypt_emailhome_only = Boolean.parseBoolean(prefs.get("hpe_encrypt_emailhome_only",
								"true"));
					} catch (Exception ex) {
						MCException.logException(ex);
					}

					// Without a valid key, everyone gets the plain attachments, minus the
					// email-home address when it is disabled.
					if (false == isEncryptionEnabled) { // send with non-encryption
						mail.send(tmpToList, ccList, subject, buf.toString(), attachments, false);
						logger.fine("Sent to all users with non-encryption (no public key).");
					} else if (true == isHPE && true == hpe_encrypt_emailhome_only) { // encrypted to email home, non-encrypted to the others
						logger.fine("hpe_encrypt_emailhome_only is ON, email the encrypted attachements to Avalanche only.");
						Vector<String> emailhomeRecepent = new Vector<String>();
						emailhomeRecepent.add("emailhome@vendor.example");
						if (false == isDisableEmailHome) {
							mail.send(emailhomeRecepent, ccList, subject, buf.toString(), encryptedAttachments, false);
							logger.fine("Sent to Avalanche with encrypted attachments.");
						}
						// send the others non-encrypted attachments
						if (tmpToList.contains("emailhome@vendor.example")) {
							tmpToList.remove("emailhome@vendor.example");
						}
						mail.send(tmpToList, ccList, subject, buf.toString(), attachments, false);
						logger.fine("Sent to other uesrs with non-encrypted attachments.");
					} else { // send with encrypted attachments for email home and others
						// Encryption on but not the split case, so every recipient receives the
						// encrypted files and key.
						mail.send(tmpToList, ccList, subject, buf.toString(), encryptedAttachments, false);
						logger.fine("Sent to all uesrs with encrypted attachments.");
					}
				}
			} catch (MessagingException e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": " + e.getMessage(), e);
			} catch (InterruptedException e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": send timeout", e);
			}  catch (ClosedByInterruptException e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": send timeout", e);
			} 
			catch (Exception e) {
				throw new ServiceException(SEND_ERROR_MESSAGE + ": " + e.getMessage(), e);
			} finally {
				logger.fine("Deleting " + attachments.size() + " attachment(s) for profile " + ep.getName());
				AttachmentsUtil.deleteAttachments(attachments);
				attachments.removeAllElements();
				
				if (encryptedAttachments != null) {
					// delete encrypted attachments
					logger.fine("Deleting " + encryptedAttachments.size() + " encrypted attachment(s) for profile " + ep.getName());
					AttachmentsUtil.deleteAttachments(encryptedAttachments);
					encryptedAttachments.removeAllElements();
				}
			}
		}
	}

	private ALComparator alComparator = new ALComparator();

	/**
	 * Orders profile reports by name so attachments and table rows appear in a stable alphabetical
	 * order.
	 */
	private class ALComparator implements Comparator<CustomEventProfileReport>, Serializable {
		public ALComparator() {
		}

		public int compare(CustomEventProfileReport o1, CustomEventProfileReport o2) {
			String left = o1.getReportName();
			String right = o2.getReportName();
			return left.compareTo(right);
		}
	}

	private VComparator vComparator = new VComparator();

	/**
	 * Name-based ordering of attachment files used just before sending.
	 */
	private class VComparator implements Comparator<File>, Serializable {
		public VComparator() {
		}

		public int compare(File o1, File o2) {
			String left = o1.getName();
			String right = o2.getName();
			return left.compareTo(right);
		}
	}

	/**
	 * Add a recipient to the list.
	 */
	public void addToRecipient(String addr) {
		// No duplicate check here, so the same address can be added twice.
		toList.add(addr);
	}

	/**
	 * Remove an item from the recipient list.
	 */
	public void removeToRecipient(String addr) {
		toList.remove(addr);
	}

	/**
	 * Remove all items from the toList.
	 */
	public void removeAllRecipients() {
		toList.removeAllElements();
	}

	/**
	 * Add an item to the CC (carbon copy) recipient list
	 */
	public void addCCRecipient(String addr) {
		// The CC list stays free of duplicates, matched with equals.
		if (!ccList.contains(addr)) {
			ccList.add(addr);
		}
	}

	/**
	 * Remove an item from the CC (carbon copy) recipient list
	 */
	public void removeCCRecipient(String addr) {
		ccList.remove(addr);
	}

	/**
	 * Get the list of recipients.
	 * 
	 * @return the list of recipients.
	 */
	public Vector<String> getEmailList() {
		// Returns the live vector, so changes by the caller affect later sends and clones.
		return toList;
	}

	/**
	 * Get the subject line
	 * 
	 * @return the subject line
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Set the subject line
	 * 
	 * @param subject
	 *            the new subject line
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Get the CC (carbon copy) recipient list.
	 * 
	 * @return the CC recipient list
	 */
	public Vector<String> getCCList() {
		return ccList;
	}

	/**
	 * This method is necessary because we have to pre-process the message body
	 * that's why a "|" character is used as a marker to insert "\n"
	 * 
	 */
	private String formatMessage(String body) {

		// StringTokenizer skips empty tokens, so "a||b|" becomes "a\nb\n", a body with no "|" gets
		// one trailing newline, and an empty body gives "".
		StringBuffer formattedBody = new StringBuffer();
		StringTokenizer st = new StringTokenizer(body, "|");
		while (st.hasMoreTokens()) {
			formattedBody.append(st.nextToken() + "\n");
		}

		return formattedBody.toString();
	}

	/**
	 * Logs warnings, but turns recoverable and fatal parse errors into SAXException, each with the
	 * URI and line for context.
	 */
	private class MyErrorHandler implements ErrorHandler {
		MyErrorHandler() {
		}

		// The following methods are standard SAX ErrorHandler methods.
		// See SAX documentation for more info.
		public void warning(SAXParseException spe) throws SAXException {
			logger.warning("Warning: " + getParseExceptionInfo(spe));
		}

		public void error(SAXParseException spe) throws SAXException {
			String message = "Error: " + getParseExceptionInfo(spe);
			throw new SAXException(message);
		}

		public void fatalError(SAXParseException spe) throws SAXException {
			String message = "Fatal Error: " + getParseExceptionInfo(spe);
			throw new SAXException(message);
		}

		private String getParseExceptionInfo(SAXParseException spe) {
			String systemId = spe.getSystemId();
			if (systemId == null) {
				systemId = "null";
			}
			// A missing system ID is shown as the word "null", e.g. "URI=null Line=3: message".
			return "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();
		}
	}

	/**
	 * Append a DOM node of ourselves to the child
	 */
	public void appendToChild(Element child, Document doc) {
		// A null subject or recipient is written as "", because setAttribute needs a string; only
		// toList is written.
		try {
			child.setAttribute("subject", null == subject ? "" : subject);
			Element grandChild = doc.createElement("tolist");
			child.appendChild(grandChild);
			for (String s : toList) {
				Element greatGrandChild = doc.createElement("recipient");
				greatGrandChild.setAttribute("email", null == s ? "" : s);
				grandChild.appendChild(greatGrandChild);
			}
			// not handling CC list yet
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Append any diffs between this object and another vesion of the same
	 * object
	 */
	public void appendDiffsToChild(EmailEventNotification orig, Document doc, Element child) {
		try {
			// record the differences between this object and the orig object
			if (!Objects.equals(subject, orig.subject)) {
				child.setAttribute("new-subject", null == subject ? "" : subject);
				child.setAttribute("old-subject", null == orig.subject ? "" : orig.subject);
			}
			Element grandChild = doc.createElement("tolist");
			child.appendChild(grandChild);
			for (String s : toList) {
				Element greatGrandChild = doc.createElement("recipient");
				greatGrandChild.setAttribute("email", null == s ? "" : s);
				grandChild.appendChild(greatGrandChild);
			}
			// We don't currently do the cc list
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

  	/**
	 * Extract node ID from input event.
	 */
	private String getNodeID(Event event) {
		// Collapses a missing source, a null node ID and an empty one into "", so callers only
		// test length.
		EventSource eventSource = event.getEventSource();
		
		if (null != eventSource) {
			String nodeID = eventSource.getNodeID();
			if (null != nodeID && 0 < nodeID.length()) {
				return nodeID;
			}
		}

		return "";
	}
	
	/**
	 * Extract ddr name from input event.
	 */
	private String getDdrName(Event event) {
		// Same normalisation as getNodeID, applied to the DDR name.
		EventSource eventSource = event.getEventSource();

		if (null != eventSource) {
			String ddrName = eventSource.getDdrName();
			if (null != ddrName && 0 < ddrName.length()) {
				return ddrName;
			}
		}

		return "";
	}

	/**
	 * Return DPN proxy service.
	 * 
	 */
	private DPNProxyServiceAPI getDPNProxyService() {
		// Looks the service up once and caches it; on failure it logs and returns null, and
		// callers rely on their own catch blocks for that case.
		if (dpnService == null) {
			try {
				dpnService = (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService(
						"com.fendalio.mc.dpn.DPNProxyService");
			} catch (ServiceException se) {
				MCException.logException(se);
			}
		}
		return dpnService;
	}

	/**
	 * Return Data Domain service.
	 */
	private DataDomainServiceAPI getDDService() {
		if (ddService == null) {
			try {
				ddService = (DataDomainServiceAPI) ServiceContainerImpl.getInstance().getService(
						"com.fendalio.mc.datadomain.DataDomainService");
			} catch (ServiceException se) {
				MCException.logException(se);
			}
		}
		return ddService;
	}

	/**
	 * Get the ScheduleService API object
	 * 
	 * @return instance of ScheduleServiceAPI
	 */
	public ScheduleServiceAPI getScheduleService() {
		// Same lazy lookup as the other getters, but public; returns null if the container lookup
		// fails.
		try {
			if (null == schService) {
				schService = (ScheduleServiceAPI) ServiceContainerImpl.getInstance().getService(
						"com.fendalio.mc.sch.ScheduleService");
			}
		} catch (ServiceException e) {
			MCException.logException(e);
		}
		return schService;
	}

	/**
	 * Get schedule name for an email profile
	 * 
	 * @param cep
	 *            custom email profile
	 * 
	 * @return schedule name
	 **/
	private String getEmailScheduleName(CustomEventProfile cep) {
		String name;
		// Three outcomes: the schedule name, "Missing schedule: <ID>" when no descriptor is found,
		// or the as-they-occur text when the profile has no schedule; any exception gives "N/A".
		try {
			String ID = cep.getScheduleID();
			if (null != ID) {
				ScheduleDescriptor desc = getScheduleService().getDescriptor(ID);
				name = (desc != null) ? desc.name : "Missing schedule: " + ID;
			} else {
				name = "Email events as they occur.";
			}
		} catch (Exception e) {
			MCException.logException(e);
			name = "N/A";
		}
		return name;
	}

	
	/**
	 * Attach log file(s) to the email
	 * 
	 * @param cep
	 *            custom email profile
	 * @param rptFormatter
	 *            text formatter
	 * @param doc
	 *            xml document
	 * @param vAttachments
	 *            list of attachments
	 * @param emailReport
	 *            indicates whether a report attachment was added or not
	 * @param elReports
	 *            xml element for reports
	 **/
	private void attachLogFiles(CustomEventProfile cep, OutputFormatter rptFormatter, Document doc,
			Vector<File> vAttachments, boolean emailReport, Element elReports, EventServiceAPI es) {
		// Adds the zipped log archive when within the size cap, or records why it was left out;
		// every failure is logged and never thrown to the caller.
		try {
			String gzFilename = AttachmentsUtil.getLogsZipFile(cep, es);
			// Return if there is no file to attach
			if (gzFilename == null) {
				return;
			}
			
			File fattach = new File(gzFilename);
			int maxLogSize = es.getMaxEmailLogAttachmentSize();
			// The cap is in megabytes, so 10 becomes 10 * 1024 * 1024 = 10485760 bytes; the
			// product is int arithmetic and stays exact only for values up to 2047.
			if (fattach.length() <= maxLogSize * 1024 * 1024) 
			{
				vAttachments.add(fattach);
				try {
					emailReport = true;
					String tmpFilename = fattach.getName();
					ArrayList<String> alLogData = new ArrayList<String>();
					alLogData.add(tmpFilename);
					StringBuffer b = new StringBuffer();
					b.append("OK");
					alLogData.add(b.toString());
					rptFormatter.addData(alLogData);

					if (null != doc && null != elReports) {
						Element e = doc.createElement("attachment");
						elReports.appendChild(e);
						e.setAttribute("filename", tmpFilename);
						e.setAttribute("status", b.toString());
					}
				} catch (Exception e) {
					MCException.logException(e);
				}
			} else {
				logger.warning("Max email zipped log attachment size exceed: " + fattach.length() + " bytes");
				String status = "not attached, " + fattach.length() + " exceeds max size of " + (maxLogSize * 1024 * 1024) + " bytes";				
				String tmpFilename = fattach.getName();
				// An oversized archive is deleted right away, since it never enters vAttachments
				// and so the send's cleanup would not remove it; the table row carries the size
				// explanation.
				fattach.delete(); // Delete file so we don't keep unneccesary file
				
				ArrayList<String> alLogData = new ArrayList<String>();
				alLogData.add(tmpFilename);
				StringBuffer b = new StringBuffer();
				b.append("OK");
				alLogData.add(status);
				rptFormatter.addData(alLogData);										

				if (null != doc && null != elReports) {
					Element e = doc.createElement("attachment");
					elReports.appendChild(e);
					e.setAttribute("filename", tmpFilename);
					e.setAttribute("status", b.toString());
				}
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Attach the email home files to the email
	 * 
	 * @return count of files attached
	 */
	private int attachEmailHomeAttachments(EventProfile ep, Vector<File> vAttachments, OutputFormatter rptFormatter) {
		// Every email-home attachment gets a table row, but only those with a file are attached
		// and counted, so the return value can be less than the row count.
		int iCount = 0;
		try {
			// Attach email home files
			for (Attachment emailHomeAttachment : AttachmentsUtil.getEmailHomeAttachments()) {
				ArrayList<String> alAttachmentData = new ArrayList<String>();
				if (emailHomeAttachment.fAttach != null) {
					vAttachments.add(emailHomeAttachment.fAttach.getAbsoluteFile());
					alAttachmentData.add(emailHomeAttachment.reportName);
					alAttachmentData.add("OK");
					iCount++;
				} else {
					alAttachmentData.add(emailHomeAttachment.reportName);
					alAttachmentData.add("NOT ATTACHED");
					logger.warning("DEBUG: health check log file not found at: " + MCSVar.getHealthCheckFile());
				}
				rptFormatter.addData(alAttachmentData);				
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
		return iCount;
	}

	/**
	 * Attach reports (if any defined in event profile) to email
	 * 
	 * @param es
	 *            events service handle
	 * @param ep
	 *            event profile to process
	 * @param vAttachments
	 *            vector with file attachments
	 * @param vInlinedAttachments
	 *            vector with inlined attachments
	 * @param rptFormatter
	 *            formatter to be used to report on how attachments were handled
	 **/
	private int attachReports(EventServiceAPI es, EventProfile ep, Vector<File> vAttachments,
			Vector<Attachment> vInlinedAttachments, OutputFormatter rptFormatter, String attachmentDate,
			Element elReports, Document doc) {
		// Processes enabled reports in name order; each returned Attachment yields one table row
		// and, when the XML exists, one XML element, and the return value counts those elements.
		int cntReports = 0;
		if (ep instanceof CustomEventProfile) {
			MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
			try {
				CustomEventProfile cep = (CustomEventProfile) ep;
				TreeMap<String, CustomEventProfileReport> reports = cep.getReports();
				ArrayList<CustomEventProfileReport> list = new ArrayList<CustomEventProfileReport>(reports.values());
				// Reports come from a TreeMap keyed by ID, so this re-sorts them by report name
				// for output.
				Collections.sort(list, alComparator);
				
				// Reports share the log cap, so 10 gives 10485760 bytes, with the same int range.
				int reportSizeLimit = es.getMaxEmailLogAttachmentSize() * 1024 * 1024;
				for (CustomEventProfileReport ceprpt : list) {
					if (ceprpt.getEnabled()) {
						logger.fine("Getting report data for report " + ceprpt.getReportName() + " for profile "
								+ cep.getName());
						Vector<Attachment> vReport = AttachmentsUtil.getReportData(cep, ceprpt, attachmentDate,
								cep.getInlineEmailAttachments());
						if (null != vReport) {
							for (Attachment a : vReport) {
								ArrayList<String> alReportData = new ArrayList<String>();
								if (!cep.getInlineEmailAttachments() && null != a.fAttach) {
									// zip the file if it is too big or one of the performance/inventory reports
									if (!ceprpt.getID().equals("INIT_RPT_SYS_PERF")
											&& !ceprpt.getID().equals("INIT_RPT_ACT_CLI_PERF_TRACK")
											&& !ceprpt.getID().equals("INIT_RPT_SITE_INVENTORY")
											&& a.isSizeAcceptable(reportSizeLimit)) {
										vAttachments.add(a.fAttach);
										alReportData.add(a.fAttach.getName());
										alReportData.add(a.status);
									} else {
										// The original file is deleted only after a zip was
										// produced; if zipping fails, the row says "Size too big"
										// and the original is not attached.
										Attachment b = Attachment.zipFile(a, reportSizeLimit);
										if (b != null && b.fAttach != null) {
											a.fAttach.delete(); // Delete the file
											vAttachments.add(b.fAttach);
											alReportData.add(b.fAttach.getName());
											alReportData.add(a.status);
										} else { 
											alReportData.add(ceprpt.getReportName());
											alReportData.add("Size too big");
										}
									}
								} else if (cep.getInlineEmailAttachments() && null != a.iattachment) {
									if (a.isSizeAcceptable(reportSizeLimit)) {
										vInlinedAttachments.add(new Attachment(a.reportName, a.iattachment));
										alReportData.add(ceprpt.getReportName());
										alReportData.add(a.status);
									} else { 
										alReportData.add(ceprpt.getReportName());
										alReportData.add("Size too big");
									}
								} else { // unable to process this report (file name could be null)
									alReportData.add(ceprpt.getReportName());
									alReportData.add(a.status);
								}
								rptFormatter.addData(alReportData);

								if (null != doc && null != elReports) {
									try {
										Element e = doc.createElement("attachment");
										elReports.appendChild(e);
										// Counted before the attributes are set, so an element
										// that later fails part-way is still included in the
										// total.
										cntReports++;

										if (!cep.getInlineEmailAttachments() && null != a.fAttach) {
											e.setAttribute("filename", a.fAttach.getName());
											e.setAttribute("status", a.status);
										} else if (cep.getInlineEmailAttachments() && null != a.iattachment) {
											e.setAttribute("filename", a.reportName);
											e.setAttribute("status", "OK");
										} else {
											e.setAttribute("status", a.status);
										}
										
										// Adds the report's description from the data tap when a
										// descriptor exists for its ID.
										ReportDescriptor rd = dataTap.getReport(ceprpt.getID());
										if (null != rd) {
											e.setAttribute("description", rd.getDescription());
										}
									} catch (Exception e) {
										MCException.logException(e);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				MCException.logException(e);
			}
		}
		return cntReports;
	}

	private Collection<DdrInfo> getDdrInfo() {
		Collection<DdrInfo> ddrs = null;
		// getDDService fills the cached field, which is why the next line can use ddService
		// directly; returns null if the service or its call fails.
		if (null != getDDService()) {
			try {
				ddrs = ddService.getDdrInfo();
			} catch (Exception e) {
				MCException.logException(e);
			}
		}
		return ddrs;
	}

}
