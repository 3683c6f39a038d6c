/*
 * Builds the email-home report as an XML document and returns it pretty-printed. A DOM tree is
 * created first, with an emailhome root and one axion element holding five empty list elements.
 * Later steps fill in axion's attributes and the lists from the same inputs the text body uses, so
 * the element order in the output follows creation order, not the order in which elements are
 * filled. Each fill step checks that the document and its target element exist, so a failure while
 * creating the tree leaves the affected sections out.
 */
package com.fendalio.mc.rpt;

import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Attachment;
import com.fendalio.mc.event.ConnectEMCReportUtil;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventCodeStat;
import com.fendalio.mc.gui.console.MCVersion;
import com.fendalio.mc.util.BrmUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCFormatter;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.util.OutputFormatter;
import com.fendalio.mc.util.TabularOutputFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EmailHomeXMLContentGenerator {

    /**
     * Returns the indented XML for one report; the root count attribute is the literal 1, while
     * axion carries cnt as its count, and both timestamps come from Date.toString() at call time.
     */
    public String generate(CustomEventProfile ep, int cnt, Vector<EventCodeStat> stats,
            Vector<Event> v, Vector<EventCodeStat> cntByDate, int limit, String strDate,
            Vector<Attachment> reportAttachments)
    {
        DocumentBuilder bldr = null;
        Document doc = null;
        Element root = null;
        Element axion = null;
        Element elDdrs = null;
        Element elReports = null;
        Element elEvents = null;
        Element elCntByDate = null;
        Element elCntByCode = null;
        Date dateReport = new Date();

        // Tree setup is one try block: if any step fails, every element meant to be created after
        // that point stays null, and its section is skipped below.
        try {
            bldr = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            bldr.setErrorHandler(new MyErrorHandler());
            doc = bldr.newDocument();
            root = doc.createElement("emailhome");
            root.setAttribute("count", "1");
            root.setAttribute("timestamp", dateReport.toString());
            doc.appendChild(root);

            // Children of axion are appended now, in their final document order, and only
            // populated later.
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
        } catch(Exception e) {
            MCException.logException(e);
        }

        String mcsAddress = DPNUtils.getRealMCSName();
        // Attributes are set only when setup got as far as creating axion; each value is read
        // fresh from the utility classes.
        if (null != axion) {
            axion.setAttribute("mcs", mcsAddress);
            axion.setAttribute("mcs_version", MCVersion.getMCVersion());
            axion.setAttribute("dpn", DPNUtils.getDPNName());
            axion.setAttribute("systemid", ConnectEMCReportUtil.getAxionSystemId());
            axion.setAttribute("dpn_version", ConnectEMCReportUtil.getGsanVersion());
            axion.setAttribute("event_profile", ep.getName());
            axion.setAttribute("count", Integer.toString(cnt));
            axion.setAttribute("timestamp", dateReport.toString());
        }
        String brmUrl = BrmUtils.getBrmUrl();
        if (brmUrl == null) {
            brmUrl = "None";
        }
        ArrayList<DdrInfo> ddrs = (ArrayList<DdrInfo>)ConnectEMCReportUtil.getDdrInfo();
        // ddlist gets a count and dd children only when entries exist; with none it stays empty
        // and has no count attribute.
        if (null != ddrs && 0 < ddrs.size()) {
            if (null != doc && null != elDdrs)
                elDdrs.setAttribute("count", Integer.toString(ddrs.size()));
            for (DdrInfo di:ddrs) {
                // Null entries are skipped but still counted, so three entries with one null give
                // count 3 and two dd elements; each dd is appended before its attributes are set,
                // so a failing getter leaves a partly filled dd in place.
                if (null != di && null != doc && null != elDdrs) {
                    Element e = null;
                    try {
                        e = doc.createElement("dd");
                        elDdrs.appendChild(e);
                        e.setAttribute("host_name", di.getPrimaryHostname());
                        e.setAttribute("os_version", di.getDdosVersion());
                        e.setAttribute("serial_number", di.getSerialNumber());
                    } catch (Exception e1) {
                        MCException.logException(e1);
                    }
                }
            }
        }

        if (ep instanceof CustomEventProfile) {
            String schedule = ConnectEMCReportUtil.getEmailScheduleName(ep);
            if (null != axion) {
                axion.setAttribute("schedule", schedule);
            }
        }

        OutputFormatter rptFormatter = new TabularOutputFormatter(false);
        ArrayList<String> headings = new ArrayList<String>();
        headings.add("Attachments");
        headings.add("Status");
        rptFormatter.setDataHeadings(headings);

        // Add attachments
        Logger.getLogger(getClass().getName()).fine("Attachment date for " + ep.getName() + " :" + strDate);
        strDate += "utc";
        String fnEmailHome = "emailhome." + strDate;
        ArrayList<String> alData = new ArrayList<String>();
        alData.add(fnEmailHome);
        alData.add("OK");
        rptFormatter.addData(alData);

        // The three event sections are filled only when v has events; otherwise they appear empty
        // with no count, and stats and cntByDate must be non-null whenever v is non-empty.
        if (null != v && v.size() > 0) {
            if (null != doc && null != elCntByDate) elCntByDate.setAttribute("count", Integer.toString(cntByDate.size()));
            for (EventCodeStat stat : cntByDate) {
                if (null != doc && null != elCntByDate) {
                    Element e = null;
                    try {
                        e = doc.createElement("date_summary");
                        elCntByDate.appendChild(e);
                        // toString() is called on getDate(), so a null date throws; the failure is
                        // logged and leaves an already appended date_summary without attributes.
                        e.setAttribute("date", stat.getDate().toString());
                        e.setAttribute("count", Integer.toString(stat.getCnt()));
                    } catch (Exception e1) {
                        MCException.logException(e1);
                    }
                }
            }

            if (null != doc && null != elCntByCode) elCntByCode.setAttribute("count", Integer.toString(stats.size()));
            for (EventCodeStat stat : stats) {
                if (null != doc && null != elCntByCode) {
                    Element e = null;
                    try {
                        e = doc.createElement("code_summary");
                        elCntByCode.appendChild(e);
                        e.setAttribute("type", stat.getType());
                        e.setAttribute("sw_source", stat.getSWSource());
                        e.setAttribute("code", Integer.toString(stat.getCode()));
                        e.setAttribute("summary", stat.getSummary());
                        e.setAttribute("count", Integer.toString(stat.getCnt()));
                    } catch (Exception e1) {
                        MCException.logException(e1);
                    }
                }
            }

            if (null != doc && null != elEvents) elEvents.setAttribute("count", Integer.toString(v.size()));
            for (Event ev : v) {
                // getPublishTime is read as epoch milliseconds, as Date(long) expects.
                Date d = new Date(ev.getPublishTime());
                if (null != doc && null != elEvents) {
                    Element e = null;
                    try {
                        e = doc.createElement("event");
                        elEvents.appendChild(e);
                        e.setAttribute("timestamp", MCFormatter.formatForDisplayWithOutMS(d));
                        e.setAttribute("code", Integer.toString(ev.getEventCode()));
                        e.setAttribute("type", ev.getType());
                        String nodeID = ConnectEMCReportUtil.getNodeID(ev);
                        // hw_source and dd_name are written only for non-empty values, so
                        // consumers find the attribute absent rather than blank; both lookups must
                        // return non-null because length() is called on them.
                        if (0 < nodeID.length())
                            e.setAttribute("hw_source", nodeID);
                        String ddrName = ConnectEMCReportUtil.getDdrName(ev);
                        if (0 < ddrName.length())
                            e.setAttribute("dd_name", ddrName);
                        e.setAttribute("summary", ev.getSummary());
                    } catch (Exception e1) {
                        MCException.logException(e1);
                    }
                }
            }
        }
        // Unlike the other lists, one try covers the whole attachment loop, so an exception stops
        // the remaining attachments from being added, while count already holds the full size.
        if (null != doc && null != elReports) {
            try {
                elReports.setAttribute("count", Integer.toString(reportAttachments.size()));
                for (Attachment a : reportAttachments) {
                    Element e = doc.createElement("attachment");
                    elReports.appendChild(e);
                    // Only the file's name is written, without its directory; status reflects
                    // whether the file exists at the moment the XML is built.
                    e.setAttribute("filename", a.fAttach.getName());
                    e.setAttribute("status", a.fAttach.exists() ? "OK" : "NOT ATTACHED");
               }
            } catch(Exception e) {
                MCException.logException(e);
            }
        }
        // Pretty-prints from the root element, so the output is the emailhome element and its
        // subtree.
        return MCXmlUtils.toPrettyString(doc.getDocumentElement());
    }


    /**
     * Logs warnings and turns errors and fatal errors into a SAXException that carries the source
     * URI and line, which stops the parse that reported them.
     */
    private class MyErrorHandler implements ErrorHandler {

        MyErrorHandler() {

        }
        /** Returns a string describing parse exception details */
        private String getParseExceptionInfo(SAXParseException spe) {
            String systemId = spe.getSystemId();

            // A missing system id prints as the text null, giving for example "URI=null Line=12:
            // message".
            if (systemId == null) {
                systemId = "null";
            }
            return "URI=" + systemId + " Line=" + spe.getLineNumber() +
            ": " + spe.getMessage();

        } // getParseExceptionInfo

        /** Warning. */
        @Override
        public void warning(SAXParseException spe) throws SAXException {
            // Warnings do not throw, so parsing continues after them.
            Logger.getLogger(getClass().getName()).warning("Warning: " + getParseExceptionInfo(spe));
        } // warning

        /** Error. */
        @Override
        public void error(SAXParseException spe) throws SAXException {
            String message = "Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        } // error

        /** Fatal error. */
        @Override
        public void fatalError(SAXParseException spe) throws SAXException {
            String message = "Fatal Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        } // fatalError

    }
}
