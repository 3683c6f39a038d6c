/*
 * Holds the Activity Monitor filter selections as display strings and FilterInfo values, where an
 * "All …" string or FilterInfo means no restriction on that field. reset(DataFilter) loads the
 * selections from a data-layer filter, and getFilterDescriptor and getReplFilterDescriptor build
 * data-layer filters from them. On that way out each sentinel becomes null, status labels become
 * integer codes, and separate day and time strings are joined and parsed into dates. Domain,
 * client, dateColumn and the start dates come from ClientDomainBean, so reset, update and the copy
 * constructor call into it.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datatap.ActivityFilter;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.datatap.JobsFilter;
import com.fendalio.mc.datatap.ReplActivityFilter;
import com.fendalio.mc.gui.console.FilterSourceConstants;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.util.MCException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity Monitor filter values.
 */
public class FilterBean extends ClientDomainBean implements FilterConstants, FilterSourceConstants {
    /**
     * Unlike plugin, status and type, this is a FilterInfo, and the descriptor methods test its
     * name field against "All Groups".
     */
    FilterInfo group;
    String plugin;
    String status;
    String type;
    private String source;
    private String ddr;
    private String ddrId;
    /**
     * Kept next to ddr and set true whenever ddr is "All Systems"; the descriptor methods decide
     * on the system by the ddr string, not by this flag.
     */
    private boolean allDdrs;
    /**
     * May be set to null or to a FilterInfo with a null id, and getContainer covers both cases.
     */
    protected FilterInfo container;
    protected boolean allContainers;

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" plugin: " + plugin);
        buf.append(" group: " + group.name);
        buf.append(" status: " + status);
        buf.append(" type: " + type);
        buf.append(" source: " + source);
        buf.append(" ddr: " + ddr);
        buf.append(" ddrId: " + ddrId);
        buf.append(" container: " + container);
        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * These defaults are the same sentinels that reset() restores; the date column starts as the
     * first entry of JobsFilter.vDateOptions.
     */
    public FilterBean() {
        plugin = "All Plugins";
        group = ALL_GROUPS_INFO;
        status = "All Statuses";
        type = "All Types";
        source = "All Sources";
        ddr = "All Systems";
        ddrId = "All Systems";
        allDdrs = true;
        container = ALL_CONTAINERS_INFO;
        allContainers = true;
        dateColumn = JobsFilter.vDateOptions.get(0);
    }

    /**
     * Copies field values, so both beans share the same FilterInfo objects.
     */
    public FilterBean(FilterBean src) {
        super(src);
        group = src.group;
        plugin = src.plugin;
        status = src.status;
        type = src.type;
        source = src.source;
        ddr = src.ddr;
        ddrId = src.ddrId;
        allDdrs = src.allDdrs;
        container = src.container;
        allContainers = src.allContainers;
    }

    public void setGroup(final FilterInfo s) {
        group = s;
    }

    public void setPlugin(final String s) {
        plugin = s;
    }

    public FilterInfo getGroup() {
        return group;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setType(final String s) {
        type = s;
    }

    /**
     * Callers never get null here: a null container, or one whose id is null, reads as
     * ALL_CONTAINERS_INFO.
     */
    public FilterInfo getContainer() {
        if (null==container)
            return ALL_CONTAINERS_INFO;
        String s = container.id;
        if (null==s)
            return ALL_CONTAINERS_INFO;
        return container;
    }

    public void setContainer(FilterInfo container) {
        this.container = container;
    }

    public void setAllContainers(boolean b) {
        allContainers = b;
    }

    public boolean isAllContainers() {
        return allContainers;
    }

    /**
     * Null maps to the sentinel, so the getStatus().equals checks in the descriptor methods always
     * have a non-null value.
     */
    public void setStatus(final String s) {
        if (null != s) {
            status = s;
        } else {
            status = "All Statuses";
        }
    }

    @Override
    public void reset() {
        super.reset();
        group = ALL_GROUPS_INFO;
        plugin = "All Plugins";
        status = "All Statuses";
        type = "All Types";
        source = "All Sources";
        ddr = "All Systems";
        ddrId = "All Systems";
        allDdrs = true;
        container = ALL_CONTAINERS_INFO;
        allContainers = true;
    }

    /**
     * Resets the filter values from the given data filter
     *
     * @param dataFilter
     */
    public void reset(DataFilter dataFilter) {
        // A null filter leaves every value unchanged.
        if (null != dataFilter) {
            // This check is a separate if and is not part of the chain below, so a filter that is
            // both a JobsFilter and one of the later types gets both sets of fields copied.
            if (dataFilter instanceof JobsFilter) {
                JobsFilter filter = (JobsFilter) dataFilter;
                // A null domain means all domains; otherwise the raw string is wrapped in a new
                // FilterInfo with an empty first argument.
                domain = ((filter.filterDomain == null) ? ALL_DOMAINS_INFO : new FilterInfo("", filter.filterDomain));
                allDomains = filter.filterDomain == null;
                source = filter.source == null ? "All Sources" : filter.source;
                ddr = filter.ddr == null ? "All Systems" : filter.ddr;
                ddrId = filter.ddrId == null ? "All Systems" : filter.ddrId;
                // The flag follows filter.ddr, not ddrId.
                allDdrs = filter.ddr == null;
                dateColumn = filter.dateColumn;
                startFromDate = filter.startFromDate;
                startToDate = filter.startToDate;
            }
            if (dataFilter instanceof ActivityFilter) {
                ActivityFilter filter = (ActivityFilter) dataFilter;
                group = ((filter.group == null) ? ALL_GROUPS_INFO : new FilterInfo("", filter.group));
                client = ((filter.client == null) ? ALL_CLIENTS_INFO : new FilterInfo("", filter.client));
                allClients = filter.client == null;
                plugin = filter.plugin == null ? "All Plugins" : filter.plugin;
                type = filter.type == null ? "All Types" : filter.type;
                // When the current status is non-null, the numeric filter status is stored as its
                // decimal string, so a code of 2 becomes "2".
                status = ((status == null) ? "All Statuses" : Integer.toString(filter.status));
            } else if (dataFilter instanceof ReplActivityFilter) {
                ReplActivityFilter filter = (ReplActivityFilter) dataFilter;
                group = ((filter.group == null) ? ALL_GROUPS_INFO : new FilterInfo("", filter.group));
                client = ((filter.client == null) ? ALL_CLIENTS_INFO : new FilterInfo("", filter.client));
                allClients = filter.client == null;
                plugin = filter.plugin == null ? "All Plugins" : filter.plugin;
                type = filter.type == null ? "All Types" : filter.type;
                status = ((status == null) ? "All Statuses" : Integer.toString(filter.status));
            }
        }
    }

    /**
     * Creates a ReplActivityFilter from the filter values
     *
     * @param domain - root domain for starting getPath
     * @return the replication activity filter
     */
    public ReplActivityFilter getReplFilterDescriptor(String domain) {
        // Each sentinel maps to null, which puts no restriction on that field. The client is
        // passed by getGsaName rather than by name, and no group is set, unlike in
        // getFilterDescriptor.
        ReplActivityFilter filter = new ReplActivityFilter(domain);
        filter.client = getClient().name.equals("All Clients") ? null : getClient().getGsaName();
        filter.filterDomain = getDomain().name.equals("All Domains") ? null : getDomain().name;
        filter.plugin = getPlugin().equals("All Plugins") ? null : getPlugin();
        filter.source = getSource().equals("All Sources") ? null : getSource();
        filter.ddr = getDdr().equals("All Systems") ? null : getDdr();
        filter.ddrId = getDdrId().equals("All Systems") ? null : getDdrId();

        String tmpStatus;

        // "All Statuses" is turned into "0", so it ends up as status code 0.
        if (!getStatus().equals("All Statuses")) {
            tmpStatus = getStatus();
        } else {
            tmpStatus = "0";
        }
        try {
            // Three labels map straight to codes: "All Failures" to -1, "All Completed" to 2 and
            // the partial-replication label to -2. Any other value must parse as an integer; for
            // example, "All Statuses" goes through "0" and gives 0. A label that does not parse is
            // logged and also gives 0.
            if (status.equals("All Failures")) {
                filter.status = -1;
            } else if (status.equals("All Completed")) {
                filter.status = 2;
            } else if (status.equals("Partial Repl. & Completed w/Exception")) {
                filter.status = -2;
            } else {
                filter.status = Integer.valueOf(tmpStatus);
            }
        } catch (Exception e) {
            MCException.logException(e);
            filter.status = 0;
        }

        filter.type = getType().equals("All Types") ? null : getType();

        filter.dateColumn = dateColumn;

        // Both bounds are parsed with the shared MCDateFormat SQL timestamp format, not the local
        // pattern used in getFilterDescriptor.
        DateFormat sdfSQLTimestampNoTZ = MCDateFormat.sdfSQLTimestampNoTZ;
        try {
            // Cleared first so that a parse failure on the from bound leaves no date limit at all.
            filter.startFromDate = null;
            filter.startToDate = null;

            // filter using a datetime
            String sDay = null;
            String sTime = null;
            // A null start date, or one at epoch time 0, counts as unset. In that case neither
            // bound is built, even if a to-date exists.
            if ((null != getStartFromDate()) && (getStartFromDate().getTime() != 0)) {
                sDay = MCDateFormat.getDayFormat(getStartFromDate());
                sTime = getStartFromTime();
                filter.startFromDate = sdfSQLTimestampNoTZ.parse(sDay + " " + sTime);

                // If this second parse throws, the from bound stays set and the to bound stays
                // null; the exception is only logged, and the filter is still returned.
                sDay = MCDateFormat.getDayFormat(getStartToDate());
                sTime = getStartToTime();
                filter.startToDate = sdfSQLTimestampNoTZ.parse(sDay + " " + sTime);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return filter;
    }

    /**
     * Creates an ActivityFilter from the filter values
     *
     * @param domain - root domain for starting getPath
     * @return the activity filter
     */
    public ActivityFilter getFilterDescriptor(String domain) {
        // Same mapping as getReplFilterDescriptor, except that it also sets the group and uses the
        // client's name.
        ActivityFilter filter = new ActivityFilter(domain);
        filter.group = getGroup().name.equals("All Groups") ? null : getGroup().name;
        filter.client = getClient().name.equals("All Clients") ? null : getClient().name;
        filter.filterDomain = getDomain().name.equals("All Domains") ? null : getDomain().name;
        filter.plugin = getPlugin().equals("All Plugins") ? null : getPlugin();
        filter.source = getSource().equals("All Sources") ? null : getSource();
        filter.ddr = getDdr().equals("All Systems") ? null : getDdr();
        filter.ddrId = getDdrId().equals("All Systems") ? null : getDdrId();

        String tmpStatus;

        if (!getStatus().equals("All Statuses")) {
            tmpStatus = getStatus();
        } else {
            tmpStatus = "0";
        }
        try {
            if (status.equals("All Failures")) {
                filter.status = -1;
            } else if (status.equals("All Completed")) {
                filter.status = 2;
            } else if (status.equals("Partial Repl. & Completed w/Exception")) {
                filter.status = -2;
            } else {
                filter.status = Integer.valueOf(tmpStatus);
            }
        } catch (Exception e) {
            MCException.logException(e);
            filter.status = 0;
        }

        filter.type = getType().equals("All Types") ? null : getType();

        filter.dateColumn = dateColumn;

        // The day string, a space and the time string must together match this pattern, or a
        // ParseException is logged and the bound it was building stays null.
        final String dateFormat = "yyyy-MM-dd HH:mm";
        try {
            filter.startFromDate = null;
            filter.startToDate = null;

            // filter using a datetime
            String sDay = null;
            String sTime = null;
            if ((null != getStartFromDate()) && (getStartFromDate().getTime() != 0)) {
                sDay = MCDateFormat.getDayFormat(getStartFromDate());
                sTime = getStartFromTime();
                // A new SimpleDateFormat is made for each parse, since SimpleDateFormat instances
                // are not thread-safe.
                filter.startFromDate = new SimpleDateFormat(dateFormat).parse(sDay + " " + sTime);

                sDay = MCDateFormat.getDayFormat(getStartToDate());
                sTime = getStartToTime();
                filter.startToDate = new SimpleDateFormat(dateFormat).parse(sDay + " " + sTime);

            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return filter;
    }

    /**
     * Copies field values into this existing bean, which the dialog holds by reference, and then
     * lets ClientDomainBean copy its own fields; allContainers is not copied here.
     */
    public void update(final FilterBean src) {
        group = src.group;
        plugin = src.plugin;
        status = src.status;
        type = src.type;
        source = src.source;
        ddr = src.ddr;
        ddrId = src.ddrId;
        allDdrs = src.allDdrs;
        container = src.container;
        super.update(src);
    }

    public String getSource() {
        return source;
    }

    public String getDdr() {
        return ddr;
    }

    public String getDdrId() {
        return ddrId;
    }

    public boolean isAllDdrs() {
        return allDdrs;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDdr(String ddr) {
        this.ddr = ddr;
    }

    public void setDdrId(String ddrId) {
        this.ddrId = ddrId;
    }

    /**
     * A null DdrInfo resets both the hostname and the id to "All Systems". Neither branch touches
     * allDdrs, so callers must set it themselves.
     */
    public void setDdr(DdrInfo ddrInfo) {
        if (null != ddrInfo) {
            this.ddr = ddrInfo.getPrimaryHostname();
            this.ddrId = ddrInfo.getId();
        } else {
            this.ddr = "All Systems";
            this.ddrId = "All Systems";
        }
    }

    public void setAllDdrs(boolean allDdrs) {
        this.allDdrs = allDdrs;
    }

    @Override
    public void setStartFromDate(Date date) {
        startFromDate = date;
    }

    @Override
    public Date getStartToDate() {
        return startToDate;
    }
}
