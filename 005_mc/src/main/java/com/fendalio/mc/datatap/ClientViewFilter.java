/*
 * Builds the SQL select for the clients view from the filter's state. The state is the owning
 * domain's client-domain prefix, an optional start range on one of three timestamp columns, a
 * client name, a further domain prefix and a pageable flag, all joined with "and". setOption takes
 * these options as text and maps the markers "All Clients", "All Domains" and "Yes/No" to null.
 * getFilterOptions maps each null back to its marker, so the two round-trip. copy, appendToChild
 * and appendDiffsToChild carry the same fields into a new filter or into XML attributes; the diff
 * writes new-/old- attribute pairs only for values that changed.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Filter for the clients view by client, domain, pageability and
 * date/time column.
 * 
 * 
 */
public class ClientViewFilter extends DataFilter implements
        ReportFilterConstants, Serializable {

    /**
     * The choices offered for the date column; "---" stands for no date restriction and has no
     * entry in htDateOptions.
     */
    public static final Vector<String> vDateOptions = new Vector<String>() {
        {
            add("registered_ts");
            add("checkin_ts");
            add("backed_up_ts");
            add("---");
        }
    };

    /**
     * Maps each accepted date column to the name used in the range condition; any other name looks
     * up as null.
     */
    private static final Hashtable<String, String> htDateOptions = new Hashtable<String, String>() {
        {
            put("registered_ts", "registered_ts");
            put("checkin_ts", "checkin_ts");
            put("backed_up_ts", "backed_up_ts");
        }
    };

    public static final String OPT_CLIENT_NAME = "client_name";
    public static final String OPT_DOMAIN_NAME = "domain_name";
    public static final String OPT_PAGEABLE = "can_page";

    public String client;
    public String filterDomain;
    public String pageable;

    /**
     * @param domain
     */
    public ClientViewFilter(String domain) {
        super(ReportType.CLIENTS, domain);
    }
      
    @Override
    public String getSelectStatement(String[] cols) {
        // Joins the columns with commas and no spaces, for example {"client_name","checkin_ts"}
        // gives "client_name,checkin_ts".
        StringBuffer bufCols = new StringBuffer();
        for (int i = 0; i < cols.length; i++) {
            bufCols.append(cols[i]);
            if (i != cols.length - 1) {
                bufCols.append(",");
            }
        }

        StringBuffer bufSelect = new StringBuffer();
        bufSelect.append("select " + bufCols.toString() + " from "
                + reportType.getTable());

        String pathPart;
        try {
            // The owning domain is escaped first and then turned into a client-domain prefix; if
            // escaping fails, no statement is produced and null is returned.
            pathPart = DPNUtils.getSQLClientDomain(MCDataIntegrity.appendEscapedLiteral(domain));
        } catch (SQLException ex) {
            MCException.logException(ex);
            return null;
        }

        boolean haveCond = false;
        // " where " is written unconditionally, because the owning-domain condition below is
        // always added.
        bufSelect.append(" where ");

        // The range is added only when a start date is set and a real date column, not "---", is
        // chosen.
        if (null != startFromDate && null != dateColumn
                && !dateColumn.equals("---")) {
            StringBuffer sbRange = this
                    .getStartRange(htDateOptions.get(dateColumn));
            if (null != sbRange && sbRange.length() > 0) {
                bufSelect.append(sbRange.toString());
                haveCond = true;
            }
        }

        // The owning-domain prefix match and restore_only = false hold in every statement; after
        // this block haveCond is true.
        if (haveCond) {
            bufSelect.append(" and full_domain_name like '" + pathPart
                    + "%' and restore_only = false ");
        } else {
            bufSelect.append(" full_domain_name like '" + pathPart
                    + "%' and restore_only = false ");
            haveCond = true;
        }

        // A start date of zero milliseconds is cleared only after the range has been built. This
        // call still uses it, but later calls and copies see no start date.
        if (null != startFromDate && null != dateColumn) {
            long ms = startFromDate.getTime();
            if (ms == 0) {
                startFromDate = null;
            }
        }
       
        String client;
        String filterDomain;
        try {
            // The escaped values are held in locals that shadow the fields, so the fields keep
            // the text as set and getFilterOptions and copy see it unescaped.
            client = MCDataIntegrity.appendEscapedLiteral(this.client);
            filterDomain = MCDataIntegrity.appendEscapedLiteral(this.filterDomain);
        } catch (SQLException ex) {
            MCException.logException(ex);
            return null;
        }

        if (null != client) { 
            if(haveCond)
                bufSelect.append(" and client_name = '" + client + "'");
            else {
                bufSelect.append(" client_name = '" + client + "'");
                haveCond = true;
            }
        }

        if (null != filterDomain) {
            if(haveCond)
                bufSelect.append(" and full_domain_name like '" + DPNUtils.getSQLClientDomain(filterDomain) + "%'");
            else {
                bufSelect.append(" full_domain_name like '" + DPNUtils.getSQLClientDomain(filterDomain) + "%'");
                haveCond = true;
            }               
        }

        // "Yes/No", in any case, means both kinds of client. "yes" in any case gives can_page =
        // 'true', and any other text gives 'false', for example "No".
        if (null != pageable && !pageable.equalsIgnoreCase("Yes/No")) {
            boolean page = pageable.equalsIgnoreCase("yes"); 
            if(haveCond)
                bufSelect.append(" and can_page = '" + page + "'");
            else {
                bufSelect.append(" can_page = '" + page + "'");
                haveCond = true;
            }
        }
                
        return bufSelect.toString();
    }

    @Override
    public Hashtable<String, String> getFilterOptions() {
        // Null fields are reported as their "all" markers, and date_column is included only when
        // one is set.
        Hashtable<String, String> ht = new Hashtable<String, String>();
        try {
            if (null != client)
                ht.put(OPT_CLIENT_NAME, client);
            else
                ht.put(OPT_CLIENT_NAME, "All Clients");

            if (null != filterDomain)
                ht.put(OPT_DOMAIN_NAME, filterDomain);               
            else
                ht.put(OPT_DOMAIN_NAME, "All Domains");

            if (null != pageable)
                ht.put(OPT_PAGEABLE, pageable);
            else
                ht.put(OPT_PAGEABLE, "Yes/No");

            if (null != dateColumn)
                ht.put("date_column", dateColumn);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return ht;
    }

    @Override
    public void setOption(String key, String val) {
        try {
            // Unknown keys are ignored. A null key or value throws inside the try, and that is
            // only logged.
            if (key.equals(OPT_CLIENT_NAME)) {
                if (val.equals("All Clients")) {
                    client = null;
                } else
                    client = val;
            } else if (key.equals(OPT_DOMAIN_NAME)) {
                if (val.equals("All Domains")) {
                    this.filterDomain = null;
                }else
                    this.filterDomain = val;                
            } else if (key.equals(OPT_PAGEABLE)) {
                if (val.equals("Yes/No"))
                    pageable = null;
                else
                    pageable = val;
            } else if (key.equals("date_column")) {
                dateColumn = val;
            }

        } catch (Exception e) {
            MCException.logException(e);
        }

    }

    /**
     * @return a copy of this object.
     */
    public DataFilter copy() {
        // The dates are cloned so that changes to the copy's dates leave this filter's dates
        // untouched; the string fields are shared.
        ClientViewFilter d = new ClientViewFilter(this.domain);
        try {
            d.dateColumn = this.dateColumn;
            d.client = this.client;
            d.filterDomain = this.filterDomain;
            d.pageable = this.pageable;
            if (null != this.startFromDate)
                d.startFromDate = (Date) this.startFromDate.clone();
            if (null != this.startToDate)
                d.startToDate = (Date) this.startToDate.clone();
        } catch (Exception e) {
            MCException.logException(e);
        }
        return d;
    }

    @Override
    public void appendToChild(Element child) {
        // The "domain" attribute carries the owning domain, not filterDomain; filterDomain appears
        // only in the diff attributes.
        child.setAttribute("view", reportType.getTable());
        child.setAttribute("pageable", (null != pageable) ? pageable : "");
        child.setAttribute("client", (null != client) ? client : "");
        child.setAttribute("domain", (null != domain) ? domain : "");
        child.setAttribute("date", (null != dateColumn) ? dateColumn : "");
    }

    @Override
    public void appendDiffsToChild(DataFilter orig, Element child) {
        // orig must be a ClientViewFilter. Null and "" are both treated as empty, so a change
        // between them writes no attribute.
        ClientViewFilter fOrig = (ClientViewFilter) orig;
        String tmpOrigPageable = (null == fOrig.pageable) ? ""
                : fOrig.pageable;
        String tmpPageable = (null == pageable) ? "" : pageable;
        if (!tmpOrigPageable.equals(tmpPageable)) {
            child.setAttribute("new-pageable",
                    (null != tmpPageable) ? tmpPageable : "");
            child.setAttribute("old-pageable", (null != tmpOrigPageable) ? tmpOrigPageable
                    : "");
        }

        String tmpOrigClient = (null == fOrig.client) ? "" : fOrig.client;
        String tmpClient = (null == client) ? "" : client;
        if (!tmpOrigClient.equals(tmpClient)) {
            child.setAttribute("new-client",
                    (null != tmpClient) ? tmpClient : "");
            child.setAttribute("old-client", (null != tmpOrigClient) ? tmpOrigClient
                    : "");
        }

        String tmpOrigDomain = (null == fOrig.filterDomain) ? ""
                : fOrig.filterDomain;
        String tmpDomain = (null == filterDomain) ? "" : filterDomain;
        if (!tmpOrigDomain.equals(tmpDomain)) {
            child.setAttribute("new-domain", (null != tmpDomain) ? tmpDomain
                    : "");
            child.setAttribute("old-domain", (null != tmpOrigDomain) ? tmpOrigDomain
                    : "");
        }

        // Unlike the other fields, the date diff writes its values without a further null check,
        // since both are already non-null here.
        String tmpOrigDateColumn = (null == fOrig.dateColumn) ? ""
                : fOrig.dateColumn;
        String tmpDateColumn = (null == dateColumn) ? "" : dateColumn;
        if (!tmpOrigDateColumn.equals(tmpDateColumn)) {
            child.setAttribute("new-date", tmpDateColumn);
            child.setAttribute("old-date", tmpOrigDateColumn);
        }
    }

}
