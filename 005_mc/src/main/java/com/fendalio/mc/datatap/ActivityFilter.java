/*
 * Holds the filter settings for the activities report and turns them into a SQL select over that
 * report's table, a table of display options, and XML attributes. Settings arrive as key/value
 * pairs through setOption, where an "All ..." label means no filter (null, or 0 for status), and
 * getFilterOptions gives them back under the same keys, putting those labels back for unset
 * values. getSelectStatement reads these fields plus the inherited domain, filterDomain, source,
 * ddrId and date settings, and joins one condition per set value with " and ". Every statement it
 * returns limits rows to the user's domain and the paths beneath it. copy, appendToChild and
 * appendDiffsToChild take a snapshot of a filter, write it onto an element, and record what
 * changed against an earlier snapshot.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.constants.EventSourceEnum;
import com.fendalio.mc.constants.ServerEnum;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Filter for ReportType.ACTIVITIES. For group, client, plugin and type, null means that column is
 * not filtered. For status, 0 means no filter, -1 all failures, 2 the two completed codes, and any
 * other value an exact status_code match.
 */
public class ActivityFilter extends JobsFilter implements Serializable,ReportFilterConstants, FilterSourceConstants {
	public String group;
    public String client;
    public String plugin;
    public int status;
    public String type;
    /**
     * Column names joined with commas into a group by clause at the end of the select; they are
     * appended as given, without escaping.
     */
    public ArrayList<String> groupBy;
    /**
     * Starts with no filters set and an empty groupBy list, so a new filter selects every row in
     * its domain until options are set.
     */
    public ActivityFilter(String domain) {
        super(ReportType.ACTIVITIES,domain);
        this.group = null;
        this.client = null;
        this.plugin = null;
        this.status = 0;
        this.type = null;
        this.groupBy = new ArrayList<String>();
    }
    /**
     * Builds the select for the given columns, for example cols {"a","b"} gives "select a,b from "
     * plus the report table. Conditions are added only for fields that are set. Any exception is
     * logged and null is returned, so callers must handle a null statement.
     */
    public String getSelectStatement(String[] cols) {
        try {
            StringBuffer bufCols = new StringBuffer();
            for(int i = 0 ; i < cols.length ; i++) {
                bufCols.append(cols[i]);
                if(i != cols.length - 1) {
                    bufCols.append(",");
                }
            }
            StringBuffer bufSelect = new StringBuffer();
            bufSelect.append("select " + bufCols.toString() + " from " + this.reportType.getTable());
            boolean haveCond = false;
            // A startFromDate at the epoch (getTime() of 0) counts as no start date. The field
            // itself is cleared, so this call and all later ones treat the date range as unset.
            if(null != this.startFromDate && null != this.dateColumn) {
                long ms = this.startFromDate.getTime();
                if(ms == 0) {
                    this.startFromDate = null;
                }
            }
            // Each filter value is escaped here, before the null test and before being quoted into
            // SQL. The escaped values are kept in locals that shadow the fields, so the fields keep
            // the text as set.
            String group = this.group, client = this.client, filterDomain = this.filterDomain, plugin = this.plugin, type = this.type, source = this.source, ddrId = this.ddrId;
            group = MCDataIntegrity.appendEscapedLiteral(group);
            client = MCDataIntegrity.appendEscapedLiteral(client);
            filterDomain = MCDataIntegrity.appendEscapedLiteral(filterDomain);
            plugin = MCDataIntegrity.appendEscapedLiteral(plugin);
            type = MCDataIntegrity.appendEscapedLiteral(type);
            source = MCDataIntegrity.appendEscapedLiteral(source);
            ddrId = MCDataIntegrity.appendEscapedLiteral(ddrId);
            // The short form is used only when no filter is set at all. It matches the user's
            // domain the same way as the check built at the end: an exact match or a path
            // beneath it with a trailing "/".
            if(null == group && null == client && null == filterDomain && null == plugin && 0 == status && null == type && null==source && (null == this.startFromDate || null == this.dateColumn)) {
                // The short form builds the same domain check as the full path; both run
                // this.domain through escaping before getSQLClientDomain.
                String ownDomain = DPNUtils.getSQLClientDomain(MCDataIntegrity.appendEscapedLiteral(this.domain));
                // Adds a trailing "/" only when missing. For example "/a/b" becomes "/a/b/", so
                // the like pattern "/a/b/%" matches "/a/b/c" but not "/a/bc"; the exact match
                // covers "/a/b" itself.
                String ownDomain2 = (ownDomain != null && !ownDomain.endsWith("/")) ? ownDomain + "/" : ownDomain;
                bufSelect.append(" where (domain = '" + ownDomain + "' or domain like '" + ownDomain2 + "%') ");
                return bufSelect.toString();
            }
            else {
                // From here haveCond records whether a condition has been written, so that every
                // later condition knows whether it needs a leading " and ". The domain check
                // appended after all filters always follows, so the where clause is never left
                // empty.
                bufSelect.append(" where ");
            }
            // A dateColumn of "---" means no date range even if a start date is set. The column is
            // looked up in htDateOptions and passed to getStartRange; a null or empty range adds
            // no condition and leaves haveCond unchanged.
            if(this.startFromDate != null && null != this.dateColumn && !this.dateColumn.equals("---")) {
                StringBuffer sbRange = getStartRange(htDateOptions.get(this.dateColumn));
                if(null != sbRange && sbRange.length() > 0) {
                    bufSelect.append(sbRange.toString());
                    haveCond = true;
                }
            }
            if(null != group) {
                if(haveCond) {
                    bufSelect.append(" and group_name = '" + group + "'");
                }
                else {
                    bufSelect.append(" group_name = '" + group + "'");
                    haveCond = true;
                }
            }
            if(null != client) {
                if(haveCond) {
                    bufSelect.append(" and display_name = '" + client + "'");
                }
                else {
                    bufSelect.append(" display_name = '" + client + "'");
                    haveCond = true;
                }
            }
            // The chosen filterDomain is matched exactly, without the subpath like pattern used
            // for the user's own domain, so only rows in that one domain pass.
            if(null != filterDomain) {
                if(haveCond) {
                    bufSelect.append(" and domain = '" + DPNUtils.getSQLClientDomain(filterDomain) + "'");
                }
                else {
                    bufSelect.append(" domain = '" + DPNUtils.getSQLClientDomain(filterDomain) + "'");
                    haveCond = true;
                }
            }
            if(null != plugin) {
                if(haveCond) {
                    bufSelect.append(" and plugin_number = '" + plugin + "'");
                }
                else {
                    bufSelect.append(" plugin_number = '" + plugin + "'");
                    haveCond = true;
                }
            }
            // The type test uses the escaped value, so a label with quote characters is compared
            // after escaping.
            if(null != type) {
                // Two labels, compared without regard to case, expand into an OR over action
                // descriptions: "All Backups" over descriptions 1 and 2, and "All Backups &
                // Restores" over 1, 2 and 3. Any other type is matched exactly.
                if(type.equalsIgnoreCase("All Backups") || type.equalsIgnoreCase("All Backups & Restores")) {
                    String sType = "";
                    String adhoc = WOConstants.getActionDescription(1);
                    String scheduled = WOConstants.getActionDescription(2);
                    if(type.equalsIgnoreCase("All Backups")) {
                        sType = " ( type = '" + adhoc + "' or type = '" + scheduled + "')";
                    }
                    else {
                        String restore = WOConstants.getActionDescription(3);
                        // The parentheses keep the ORs grouped so the " and " joining the next
                        // condition applies to the whole set.
                        sType = " ( type = '" + adhoc + "' or type = '" + scheduled + "' or type = '" + restore + "')";
                    }
                    if(haveCond) {
                        bufSelect.append(" and " + sType);
                    }
                    else {
                        bufSelect.append(sType);
                        haveCond = true;
                    }
                }
                else {
                    if(haveCond) {
                        bufSelect.append(" and type = '" + type + "'");
                    }
                    else {
                        bufSelect.append(" type = '" + type + "'");
                        haveCond = true;
                    }
                }
            }
            // Only the Fendalio source gets the server-or-null test. Every other source value, not
            // just one, is treated as the DDR server.
            if(null != source) {
                String sSource = "";
                // Rows with a null server count as the Fendalio source. ddrid is narrowed only for
                // the other source, and only when a ddrId is set.
                if(source.equals(EventSourceEnum.FENDALIO.toString())) {
                    sSource = " ( server = '" + ServerEnum.FENDALIO.toString() + "' or server is null )";
                }
                else {
                    sSource = " server = '" + ServerEnum.DDR.toString() + "'";
                    if(null != ddrId) {
                        sSource = sSource + " and ddrid = '" + ddrId + "'";
                    }
                }
                if(haveCond) {
                    bufSelect.append(" and " + sSource);
                }
                else {
                    bufSelect.append(sSource);
                    haveCond = true;
                }
            }
            // Status is written as a bare number, not quoted. For example status 30000 adds
            // "status_code = 30000", while -1 takes the list from WOState.getAllFailures() and 2
            // takes codes 30000 and 30005.
            if(0 != status) {
                if(status == -1) {
                String strAllFailures = " status_code in ( " + WOState.getAllFailures() + " )";
                    if(haveCond) {
                        bufSelect.append(" and " + strAllFailures);
                    }
                    else {
                        bufSelect.append(strAllFailures);
                        haveCond = true;
                    }
                }
                else if(status == 2) {
                    String strAllCompleted = " status_code in (30000,30005)";
                    if(haveCond) {
                        bufSelect.append(" and " + strAllCompleted);
                    }
                    else {
                        bufSelect.append(strAllCompleted);
                        haveCond = true;
                    }
                }
                else {
                    if(haveCond) {
                    bufSelect.append(" and status_code = " + status);
                    }
                    else {
                        bufSelect.append(" status_code = " + status);
                        haveCond = true;
                    }
                }
            }
            // The domain check is appended last so that it is ANDed with every filter above. With
            // domain "/a/b" the clause reads (domain = '/a/b' or domain like '/a/b/%').
            String clientDomain = DPNUtils.getSQLClientDomain(MCDataIntegrity.appendEscapedLiteral(this.domain));
            String clientDomain2 = clientDomain;
            if(clientDomain != null && !clientDomain.endsWith("/")) {
                clientDomain2 = clientDomain + "/";
            }
            // The else branch runs only when no filter above produced a condition, for example
            // when only a date column of "---" was set.
            if(haveCond) {
                bufSelect.append(" and (domain = '" + clientDomain + "' or domain like '" + clientDomain2 + "%') ");
            }
            else {
                bufSelect.append(" (domain = '" + clientDomain + "' or domain like '" + clientDomain2 + "%')");
                haveCond = true;
            }
            // Group by is added only on this full path; the short form above returns without it
            // even when groupBy has entries.
            if(groupBy.size() > 0) {
                bufSelect.append(" group by ");
                int len = groupBy.size();
                for(int i = 0 ; i < len ; i++) {
                    bufSelect.append(groupBy.get(i));
                    if(i < len -1) {
                        bufSelect.append(",");
                    }
                }
                bufSelect.append(" ");
            }
            return bufSelect.toString();
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        return null;
    }
    /**
     * Reports the current settings under the keys setOption reads, with "All ..." labels for unset
     * fields. Status is always written as a number, "0" when unset, rather than the "All Statuses"
     * label. date_column is left out when null. Exceptions are logged and the table built so far
     * is returned.
     */
    public Hashtable<String,String> getFilterOptions() {
        Hashtable<String,String> ht = new Hashtable<String,String>();
        try {
            if(null != this.group) {
                ht.put("group_name",this.group);
            }
            else {
                ht.put("group_name","All Groups");
            }
            if(null != this.client) {
                ht.put("client_name",this.client);
            }
            else {
                ht.put("client_name","All Clients");
            }
            if(null != this.filterDomain) {
                ht.put("domain_name",this.filterDomain);
            }
            else {
                ht.put("domain_name","All Domains");
            }
            if(null != this.plugin) {
                ht.put("plugin_number",this.plugin);
            }
            else {
                ht.put("plugin_number","All Plugins");
            }
            if(this.status != 0) {
                ht.put("status",Integer.toString(status));
            }
            else {
                ht.put("status",Integer.toString(0));
            }
            if(null != this.type) {
                ht.put("type",this.type);
            }
            else {
                ht.put("type","All Types");
            }
            if(null != this.dateColumn) {
                ht.put("date_column",this.dateColumn);
            }
            if(null != this.source) {
                ht.put("source", this.source);
                // ddr and ddrid are reported only when the source is the DATADOMAIN value; for
                // other sources they are left out even if set.
                if(this.source.equals(EventSourceEnum.DATADOMAIN.toString())) {
                    if(null != this.ddr) {
                        ht.put("ddr", this.ddr);
                    }
                    else {
                        ht.put("ddr", "All Systems");
                    }
                    if(null != this.ddrId) {
                        ht.put("ddrid", this.ddrId);
                    }
                    else {
                        ht.put("ddrid", "All Systems");
                    }
                }
            }
            else {
                ht.put("source", "All Sources");
            }
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        return ht;
    }
    /**
     * Sets one field from a key and its display value; the matching "All ..." label clears it back
     * to null or 0. Keys that match no branch are ignored. A null key or val, or a non-numeric
     * status, throws inside the try; the exception is logged and the field keeps its old value.
     */
    public void setOption(String key, String val) {
        try {
            if(key.equals("group_name")) {
                if(val.equals("All Groups")) {
                    this.group = null;
                }
                else {
                    this.group = val;
                }
            }
            else if(key.equals("client_name")) {
                if(val.equals("All Clients")) {
                    this.client = null;
                }
                else {
                    this.client = val;
                }
            }
            else if(key.equals("domain_name")) {
                if(val.equals("All Domains")) {
                    this.filterDomain = null;
                }
                else {
                    this.filterDomain = val;
                }
            }
            else if(key.equals("plugin_number")) {
                if(val.equals("All Plugins")) {
                    this.plugin = null;
                }
                else {
                    this.plugin = val;
                }
            }
            else if(key.equals("status")) {
                if(val.equals("All Statuses")) {
                    this.status = 0;
                }
                else {
                    // Any number is taken as given, so values with no fixed meaning, such as -2,
                    // fall through in getSelectStatement to an exact status_code match.
                    this.status = Integer.valueOf(val);
                }
            }
            else if(key.equals("type")) {
                if(val.equals("All Types")) {
                    this.type = null;
                }
                else {
                    this.type = val;
                }
            }
            else if(key.equals("source")) {
                if(val.equals("All Sources")) {
                    this.source = null;
                }
                else {
                    this.source = val;
                }
            }
            else if(key.equals("ddr")) {
                if(val.equals("All Systems")) {
                    this.ddr = null;
                }
                else {
                    this.ddr = val;
                }
            }
            else if(key.equals("ddrid")) {
                if(val.equals("All Systems")) {
                    this.ddrId = null;
                }
                else {
                    this.ddrId = val;
                }
            }
            else if(key.equals("date_column")) {
                // The date column has no "All ..." label; the value is stored as given, and "---"
                // is what getSelectStatement treats as no date range.
                this.dateColumn = val;
            }
        }
        catch(Exception e) {
            MCException.logException(e);
        }
    }
    /**
     * Returns an independent copy. The Dates are cloned and groupBy gets a new list, so changing
     * the copy's dates or grouping does not touch this filter; the strings can be shared because
     * Java strings are immutable. The report type comes from the constructor.
     */
    public DataFilter copy() {
        ActivityFilter d = new ActivityFilter(this.domain);
        try {
            d.dateColumn = this.dateColumn;
            d.group = this.group;
            d.client = this.client;
            d.filterDomain = this.filterDomain;
            d.plugin = this.plugin;
            d.status = this.status;
            d.type = this.type;
            d.source = this.source;
            d.ddr = this.ddr;
            d.ddrId = this.ddrId;
            if(null != this.startFromDate) {
                d.startFromDate = (Date)this.startFromDate.clone();
            }
            if(null != this.startToDate) {
                d.startToDate = (Date)this.startToDate.clone();
            }
            if(null != this.groupBy) {
                d.groupBy = new ArrayList<String>(this.groupBy);
            }
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        return d;
    }
    /**
     * Writes every setting as an attribute, with an empty string for unset text fields. Status is
     * turned into a label: -1, 2, -2 and 0 have fixed labels and any other value is written as its
     * number.
     */
    public void appendToChild(Element child) {
        child.setAttribute("view",this.reportType.getTable());
        child.setAttribute("group",null != this.group?this.group:"");
        child.setAttribute("client",null != this.client?this.client:"");
        child.setAttribute("domain",null != this.filterDomain?this.filterDomain:"");
        child.setAttribute("plugin",null != this.plugin?this.plugin:"");
        child.setAttribute("source",null != this.source?this.source:"");
        child.setAttribute("ddr",null != this.ddr?this.ddr:"");
        child.setAttribute("ddrid",null != this.ddrId?this.ddrId:"");
        String strStatus = null;
        if(this.status == -1) {
            strStatus = "All Failures";
        }
        else if(this.status == 2) {
            strStatus = "All Completed";
        }
        else if(this.status == -2) {
            strStatus = "Partial Repl. & Completed w/Exception";
        }
        else if(this.status == 0) {
            strStatus = "All Statuses";
        }
        else {
            strStatus = Integer.toString(this.status);
        }
        child.setAttribute("status",strStatus);
        child.setAttribute("type",null != this.type?this.type:"");
        child.setAttribute("date",null != this.dateColumn?this.dateColumn:"");

    }
    /**
     * Records only the settings that differ from orig, each as a new-/old- attribute pair. A null
     * value and an empty string compare as equal, so changing one into the other writes nothing.
     * orig must be an ActivityFilter, or the cast throws ClassCastException.
     */
    public void appendDiffsToChild(DataFilter orig, Element child) {
        ActivityFilter fOrig = (ActivityFilter)orig;
        String tmpOrigGroup = (null==fOrig.group?"":fOrig.group);
        String tmpGroup = (null==this.group?"":this.group);
        if(!tmpOrigGroup.equals(tmpGroup)) {
            child.setAttribute("new-group",null != tmpGroup?tmpGroup:"");
            child.setAttribute("old-group",null != tmpOrigGroup?tmpOrigGroup:"");
        }
        String tmpOrigClient = (null==fOrig.client?"":fOrig.client);
        String tmpClient = (null==this.client?"":this.client);
        if(!tmpOrigClient.equals(tmpClient)) {
            child.setAttribute("new-client",null != tmpClient?tmpClient:"");
            child.setAttribute("old-client",null != tmpOrigClient?tmpOrigClient:"");
        }
        String tmpOrigDomain = (null==fOrig.filterDomain?"":fOrig.filterDomain);
        String tmpDomain = (null==this.filterDomain?"":this.filterDomain);
        if(!tmpOrigDomain.equals(tmpDomain)) {
            child.setAttribute("new-domain",null != tmpDomain?tmpDomain:"");
            child.setAttribute("old-domain",null != tmpOrigDomain?tmpOrigDomain:"");
        }
        String tmpOrigPlugin = (null==fOrig.plugin?"":fOrig.plugin);
        String tmpPlugin = (null==this.plugin?"":this.plugin);
        if(!tmpOrigPlugin.equals(tmpPlugin)) {
            child.setAttribute("new-plugin",null != tmpPlugin?tmpPlugin:"");
            child.setAttribute("old-plugin",null != tmpOrigPlugin?tmpOrigPlugin:"");
        }
        String tmpOrigSource = (null==fOrig.source?"":fOrig.source);
        String tmpSource = (null==this.source?"":this.source);
        if(!tmpOrigSource.equals(tmpSource)) {
            // The source attributes are written as "new-Source" and "old-Source", capitalised
            // unlike the other attribute names.
            child.setAttribute("new-Source",null != tmpSource?tmpSource:"");
            child.setAttribute("old-Source",null != tmpOrigSource?tmpOrigSource:"");
        }
        String tmpOrigDdr = (null==fOrig.ddr?"":fOrig.ddr);
        String tmpDdr = (null==this.ddr?"":this.ddr);
        if(!tmpOrigDdr.equals(tmpDdr)) {
            child.setAttribute("new-ddr",null != tmpDdr?tmpDdr:"");
            child.setAttribute("old-ddr",null != tmpOrigDdr?tmpOrigDdr:"");
        }
        String tmpOrigDdrId = (null==fOrig.ddrId?"":fOrig.ddrId);
        String tmpDdrId = (null==this.ddrId?"":this.ddrId);
        if(!tmpOrigDdrId.equals(tmpDdrId)) {
            child.setAttribute("new-ddrid",null != tmpDdrId?tmpDdrId:"");
            child.setAttribute("old-ddrid",null != tmpOrigDdrId?tmpOrigDdrId:"");
        }
        // Status is compared as an int. Both sides are then labelled with the same mapping
        // appendToChild uses, so a change from 0 to -1 writes new-status "All Failures" and
        // old-status "All Statuses".
        if(this.status != fOrig.status) {
            String strStatus = null;
            if(this.status == -1) {
                strStatus = "All Failures";
            }
            else if(this.status == 2) {
                strStatus = "All Completed";
            }
            else if(this.status == -2) {
                strStatus = "Partial Repl. & Completed w/Exception";
            }
            else if(this.status == 0) {
                strStatus = "All Statuses";
            }
            else {
                strStatus = Integer.toString(this.status);
            }
            child.setAttribute("new-status",strStatus);
            String strStatus1 = null;
            int oStatus = fOrig.status;
            if(oStatus == -1) {
                strStatus1 = "All Failures";
            }
            else if(oStatus == 2) {
                strStatus1 = "All Completed";
            }
            else if(oStatus == -2) {
                strStatus1 = "Partial Repl. & Completed w/Exception";
            }
            else if(oStatus == 0) {
                strStatus1 = "All Statuses";
            }
            else {
                strStatus1 = Integer.toString(oStatus);
            }

            child.setAttribute("old-status",strStatus1);
        }
        String tmpOrigType = (null==fOrig.type?"":fOrig.type);
        String tmpType = (null==this.type?"":this.type);
        if(!tmpOrigType.equals(tmpType)) {
            child.setAttribute("new-type",null != tmpType?tmpType:"");
            child.setAttribute("old-type",null != tmpOrigType?tmpOrigType:"");
        }
        // A dateColumn change is written the same way, with null shown as an empty string. Start
        // and end dates themselves are not compared here.
        String tmpOrigDateColumn = (null==fOrig.dateColumn?"":fOrig.dateColumn);
        String tmpDateColumn = (null==this.dateColumn?"":this.dateColumn);
        if(!tmpOrigDateColumn.equals(tmpDateColumn)) {
            child.setAttribute("new-date",tmpDateColumn);
            child.setAttribute("old-date",tmpOrigDateColumn);
        }
    }
}
