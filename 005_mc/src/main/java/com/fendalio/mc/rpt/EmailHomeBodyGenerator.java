/*
 * Builds the plain-text body of an email-home report in one StringBuffer, in three passes run in a
 * fixed order through populateReport. The first pass writes a header with server, version,
 * backup-manager and Data Domain details, plus the profile name and event count. When events
 * exist, the second pass adds fixed-width tables of counts by date, counts by code and the
 * individual events. The third pass adds a table of attachments with their file status. generate
 * is the entry point, and it turns any failure in the passes into an error banner placed after
 * whatever text was already written.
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
import com.fendalio.mc.util.MCSResource;
import com.fendalio.mc.util.OutputFormatter;
import com.fendalio.mc.util.PrintfFormat;
import com.fendalio.mc.util.TabularOutputFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class EmailHomeBodyGenerator {

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Exceptions from any pass are caught here, so callers get back partial text followed by an
     * error banner rather than an exception.
     */
    public String generate(CustomEventProfile ep, int cnt, Vector<EventCodeStat> stats,
            Vector<Event> v, Vector<EventCodeStat> cntByDate, int limit, String strDate,
            Vector<Attachment> reportAttachments)
    {
        Vector<String> files = new Vector<String>();
        StringBuffer buf = new StringBuffer();
        try {
            populateReport(buf, ep, reportAttachments,
                            cnt, stats, v, cntByDate, limit,
                            strDate);
        } catch (Exception ex) {
            MCException.logException(ex);
            // The buffer is not reset, so the banner follows any lines the passes wrote before
            // failing; a null ex.getMessage() prints as the text null through string
            // concatenation.
            buf.append(StringUtils.repeat("=", 50));
            buf.append("Internal error, failed to generate Email Home Body: " + ex.getMessage());
            buf.append(StringUtils.repeat("=", 50));
        }
        return buf.toString();
    }

   // populateReport, assembles the report content to the given StringBuffer reference
    private String populateReport(StringBuffer buf, CustomEventProfile ep,
            List<Attachment> inlineAttachments, int cnt, Vector<EventCodeStat> stats,
            Vector<Event> v, Vector<EventCodeStat> cntByDate, int limit, String strDate)
        throws Exception
    {
        try {
            getEmailHomeBodyPart1(buf, ep, cnt);
            getEmailHomeBodyPart2(buf, stats, v, cntByDate, cnt, limit);
            getEmailHomeBodyPart3(buf, inlineAttachments);
        } catch (Exception ex) {
            MCException.logException(ex);
            throw ex;
        }
        return buf.toString();
    }

    /**
     * Every header value is fetched from the utility classes at call time, and the report date is
     * the moment this method runs, not the strDate passed to generate.
     */
    private void getEmailHomeBodyPart1(StringBuffer buf, CustomEventProfile ep, int cnt) {

        Date dateReport = new Date();
        String mcsAddress = DPNUtils.getRealMCSName();
        buf.append(MCSResource.getMCSName() + ": " + mcsAddress); buf.append("\n");
        buf.append(MCSResource.getMCSName() + " version: " + MCVersion.getMCVersion()); buf.append("\n");
        buf.append(MCSResource.getDpnName() + ": " + DPNUtils.getDPNName()); buf.append("\n");
        buf.append(MCSResource.getDpnName() + " systemid: " + ConnectEMCReportUtil.getAxionSystemId()); buf.append("\n");
        buf.append(MCSResource.getDpnName() + " version: " + ConnectEMCReportUtil.getGsanVersion()); buf.append("\n");
        String brmUrl = BrmUtils.getBrmUrl();
        // A missing backup-manager URL is printed as the literal None rather than null.
        if (brmUrl == null) {
            brmUrl = "None";
        }
        // No newline is written here: either the Data Domain block below starts with blank lines,
        // or the single newline after the block ends this line.
        buf.append("Backup & Recovery Manager Url: " + brmUrl);
        ArrayList<DdrInfo> ddrs = (ArrayList<DdrInfo>)ConnectEMCReportUtil.getDdrInfo();
        // The Data Domain table appears only when at least one entry comes back; null entries
        // inside the list are skipped.
        if (null != ddrs && 0 < ddrs.size()) {
            buf.append("\n");
            buf.append("\n");
            buf.append("Data Domain System: ");
            buf.append("\n");
            buf.append("\n");
            // Each %-N.Ns column is left-aligned, padded and cut to N characters, so a
            // 40-character host name shows only its first 32.
            PrintfFormat pfDdr = new PrintfFormat("%-32.32s  %-20.20s  %-15.15s");
            Object[] varsDdrHead = { "Host name", "OS version", "Serial number " };
            buf.append(pfDdr.sprintf(varsDdrHead)); buf.append("\n");
            Object[] dashDdr = { "--------------------------------", "--------------------", "---------------" };
            buf.append(pfDdr.sprintf(dashDdr)); buf.append("\n");
            for (DdrInfo di:ddrs) {
                if (null != di) {
                    // new String(...) needs each getter to return non-null; a null field throws,
                    // and the report then ends with the error banner from generate.
                    Object[] varsDdrBody = { new String(di.getPrimaryHostname()), new String(di.getDdosVersion()), new String(di.getSerialNumber()) };
                    buf.append(pfDdr.sprintf(varsDdrBody)); buf.append("\n");
                }
            }
        }
        buf.append("\n");
        buf.append("Event profile: " + ep.getName()); buf.append("\n");
        if (ep instanceof CustomEventProfile) {
            String schedule = ConnectEMCReportUtil.getEmailScheduleName(ep);
            buf.append("Profile schedule: " + schedule); buf.append("\n");
        }
        buf.append("Count of events: " + cnt); buf.append("\n");
        buf.append("Report Date: " + MCFormatter.formatForDisplayWithOutMS(dateReport)); buf.append("\n");
        buf.append("\n");

    }

    /**
     * Prints nothing unless v holds at least one event, even when stats or cntByDate have entries;
     * stats and cntByDate are iterated without null checks, so they must be non-null whenever v is
     * non-empty.
     */
    private void getEmailHomeBodyPart2(StringBuffer buf, Vector<EventCodeStat> stats,
            Vector<Event> v, Vector<EventCodeStat> cntByDate, int cnt, int limit)
    {
        if (null != v && v.size() > 0) {
            buf.append("\n");
            buf.append("\n");
            buf.append("Summary of events by date: ");
            buf.append("\n");
            buf.append("\n");
            // Two columns: the date text cut to 10 characters and the count in 6.
            PrintfFormat pfDate = new PrintfFormat("%-10.10s  %+6.6s");
            Object[] vars = { "Date", "Count" };
            buf.append(pfDate.sprintf(vars)); buf.append("\n");
            Object[] dashes = { "----------", "------" };
            buf.append(pfDate.sprintf(dashes)); buf.append("\n");

            for (EventCodeStat stat : cntByDate) {
                Object[] varsDate = { stat.getDate(), Integer.toString(stat.getCnt()) };
                buf.append(pfDate.sprintf(varsDate)); buf.append("\n");
            }

            buf.append("\n");
            buf.append("\n");
            buf.append("Summary of events by code: ");
            buf.append("\n");
            buf.append("\n");
            // The last %-s column has no width or precision, so long summaries run past the table
            // instead of being cut.
            PrintfFormat pf = new PrintfFormat("%-11.11s  %-11.11s  %+6.6s  %+6.6s  %-s");
            Object[] varsSum = { "Type", "SW Source", "Code", "Count", "Summary" };
            buf.append(pf.sprintf(varsSum)); buf.append("\n");
            Object[] dashes2 = { "-----------", "-----------", "------", "------", "-----------"};
            buf.append(pf.sprintf(dashes2)); buf.append("\n");


            for (EventCodeStat stat : stats) {
                Object[] varsStat = { new String(stat.getType()), new String(stat.getSWSource()), Integer.toString(stat.getCode()),
                        Integer.toString(stat.getCnt()), new String(stat.getSummary()) };
                buf.append(pf.sprintf(varsStat)); buf.append("\n");
            }

            buf.append("\n");
            buf.append("\n");

            // Only cnt and limit are compared, and v is printed in full below either way; for cnt
            // 250 and limit 100 the line reads "Only displaying 100 of 250 events."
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
            // Event rows hold a 23-character timestamp, the code, a 4-character type, a
            // 32-character node id and an unbounded summary.
            PrintfFormat pfEv = new PrintfFormat("%-23.23s  %+6.6s  %-4.4s  %-32.32s  %-s");
            Object[] varsEv = { "Date/Time", "Code", "Type", "HW Source", "Summary" };
            buf.append(pfEv.sprintf(varsEv)); buf.append("\n");
            Object[] dashes3 = { "-----------------------", "------", "----", "--------------------------------", "------" };
            buf.append(pfEv.sprintf(dashes3)); buf.append("\n");

            for (Event ev : v) {
                // getPublishTime is used as milliseconds since the epoch, which is what
                // java.util.Date(long) expects.
                Date d = new Date(ev.getPublishTime());
                Object[] varsEvData = { MCFormatter.formatForDisplayWithOutMS(d), Integer.toString(ev.getEventCode()),
                    ev.getType(), new String(ConnectEMCReportUtil.getNodeID(ev)), new String(ev.getSummary()) };
                buf.append(pfEv.sprintf(varsEvData)); buf.append("\n");
            }
        }

    }

    /**
     * Lists each attachment's report name with OK when its file exists on disk at this moment and
     * NOT ATTACHED otherwise; attachments must be non-null because it is iterated directly.
     */
    private void getEmailHomeBodyPart3(StringBuffer buf, List<Attachment> attachments) {
        OutputFormatter rptFormatter = new TabularOutputFormatter(false);
        ArrayList<String> headings = new ArrayList<String>();
        headings.add("Attachments");
        headings.add("Status");
        rptFormatter.setDataHeadings(headings);
        // Add attachment status lines
        for (Attachment a : attachments) {
            ArrayList<String> alData = new ArrayList<String>();
            alData.add(a.reportName);
            alData.add(a.fAttach.exists() ? "OK" : "NOT ATTACHED");
            rptFormatter.addData(alData);
        }
        buf.append(rptFormatter.toString());
    }

}
