/*
 * Implements the data tap's storage calls as SQL over pooled JDBC connections, mostly by storing
 * each domain object Java-serialized in a data or obj column next to a few plain columns that
 * queries filter and sort on, and deserializing those bytes on read. Every statement passes
 * through a few private helpers: connect and release borrow and return a pooled connection,
 * prepare binds arguments (dates as Timestamps, enums by name), execute runs a change, and change,
 * query and value turn SQL errors into a logged false, empty list or null. execute and change run
 * on a Connection they are given and leave it open, so public methods that pass one through let a
 * caller group their statements between beginTransaction and commitTransaction or
 * rollbackTransaction, then endTransaction. With a null connection each statement borrows its own
 * and commits alone. A subclass must set the pool with setConnectionPool before any call and
 * supplies handleException for a pool that cannot give a connection.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.app.Snapup;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.cm.HfscheckFailureInfo;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.BooleanFlag;
import com.fendalio.mc.cr.CertSerialNum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientExtAttr;
import com.fendalio.mc.cr.ClientReplicaLocation;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.DomainExtAttr;
import com.fendalio.mc.cr.FlagControlGroup;
import com.fendalio.mc.cr.GangEditClientDescriptor;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.cr.PluginFlag;
import com.fendalio.mc.cr.PulldownFlag;
import com.fendalio.mc.cr.RetentionPolicy;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.ScheduleOverrideDescriptor;
import com.fendalio.mc.cr.StringFlag;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datatap.extensionapp.FendalioExtensionAppInfoDAO;
import com.fendalio.mc.datatap.extensionapp.FendalioExtensionAppRecordDAO;
import com.fendalio.mc.dpn.ActivityErrors;
import com.fendalio.mc.dpn.ServerInfo;
import com.fendalio.mc.event.Audit;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.CustomEventProfileReport;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventCodeStat;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventExtendedDescriptor;
import com.fendalio.mc.event.EventQueryFilter;
import com.fendalio.mc.event.LogParseInfo;
import com.fendalio.mc.event.SystemEventHandlingPreference;
import com.fendalio.mc.event.SystemEventProfile;
import com.fendalio.mc.event.UnacknowledgedEventCount;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMember;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapupHistory;
import com.fendalio.mc.ldap.LdapGroupMap;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppRecord;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.sch.Schedule;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.CompatibilityInfo;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.GangEditGroupParams;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.ManyToManyMap;
import com.fendalio.mc.vmware.HleClient;
import com.fendalio.mc.vmware.VmBackupCbtInfo;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualDiskInfo;
import com.fendalio.mc.vmware.VmwareVirtualDiskInfoEx;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.wo.ReplBackup;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOReplLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The SQL behind MCDataTap, over the mcdb schema (sql/mcdb-schema.sql). Subclasses supply the
 * connection pool and decide what a lost database means (handleException). SQL errors are logged
 * and reported through the return value; a pool that cannot give a connection goes to
 * handleException.
 */
public abstract class MCDataAccessObject implements MCDataTap {

    /**
     * An enum with no constants, so null is the only value a parameter of this type can take; its
     * one use here is the unsupported getBytesProtected overload.
     */
    public enum BytesProtectedTypeEnum { }

    /**
     * Every helper reaches the database through this pool, so it must be set by setConnectionPool
     * before the first call; only shutdown checks it for null.
     */
    protected ConnectionPool _connectionPool;

    /**
     * Stores the pool that connect borrows from and release returns to.
     */
    protected void setConnectionPool(ConnectionPool pool) {
        _connectionPool = pool;
    }

    /**
     * Called by connect with the pool's DatabaseConnectionException before connect throws an
     * SQLException wrapping it, so unless this method throws first, the calling method still ends
     * with its logged false, empty or null result, or with the exception for the methods that
     * declare one.
     */
    protected abstract void handleException(Exception e);

    /** The state of the connection pool. */
    public String getQueueStatus() {
        return "connections available: " + _connectionPool.numAvailable();
    }

    /**
     * The null check lets shutdown run even when no pool was ever set.
     */
    public void shutdown() {
        if (_connectionPool != null) {
            _connectionPool.close();
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    private Connection connect() throws SQLException {
        // Turns a pool failure into SQLException, the one checked exception that the helpers and
        // their callers handle, after handleException has seen it.
        try {
            return _connectionPool.getConnection();
        }
        catch (DatabaseConnectionException e) {
            handleException(e);
            throw new SQLException(e);
        }
    }

    /**
     * Each connection from connect must come back here once; the helpers do it in finally blocks
     * so a failed statement still returns its connection.
     */
    private void release(Connection conn) {
        _connectionPool.closeConnection(conn);
    }

    /**
     * Binds args to the statement's placeholders in order, args[0] to parameter 1; the caller owns
     * the returned statement and closes it.
     */
    private static PreparedStatement prepare(Connection conn, String sql, Object... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            // A java.util.Date is turned into a Timestamp with the same milliseconds so the driver
            // gets a JDBC type; java.sql.Date and java.sql.Time are subclasses of Date and not of
            // Timestamp, so they too are bound as Timestamps.
            if (a instanceof Date && !(a instanceof Timestamp)) {
                a = new Timestamp(((Date) a).getTime());
            }
            else if (a instanceof Enum) {
                // Enums are stored as their name(), for example GroupTypeEnum.REPLICATE as the
                // text REPLICATE; readers such as getParentUuidsForVmEntity and ldapMaps turn that
                // text back with valueOf, which needs the exact name.
                a = ((Enum) a).name();
            }
            // Anything else, null included, goes to setObject unchanged; the ?::timestamp and
            // ?::text[] casts in some queries give the database a type for parameters that may be
            // null.
            ps.setObject(i + 1, a);
        }
        return ps;
    }

    /** Runs one change on conn, or on a connection of its own when conn is null. */
    private int execute(Connection conn, String sql, Object... args) throws SQLException {
        // A caller's connection is used as is and never released here, so its transaction spans
        // this statement; otherwise a connection is borrowed just for this statement and released
        // in finally.
        Connection c = conn != null ? conn : connect();
        try (PreparedStatement ps = prepare(c, sql, args)) {
            ps.execute();
            // The update count is the number of rows an INSERT, UPDATE or DELETE touched; for a
            // statement that returns a result set JDBC gives -1, which change reads as nothing
            // changed.
            return ps.getUpdateCount();
        }
        finally {
            if (conn == null) {
                release(c);
            }
        }
    }

    /** execute, with SQL errors logged: true when a row changed. */
    private boolean change(Connection conn, String sql, Object... args) {
        try {
            // Zero rows counts as false, which upsertPropertyValue and saveLogParseInfo use to
            // fall back to an INSERT when their UPDATE matched no row.
            return execute(conn, sql, args) > 0;
        }
        catch (SQLException e) {
            // A failed connect also lands here, since connect reports pool failures as
            // SQLException, so callers see false both for an error and for a table that did not
            // change.
            MCException.logException(e);
            return false;
        }
    }

    /** Runs a query and returns its rows; SQL errors are logged and give no rows. */
    private List<Object[]> query(String sql, Object... args) {
        // Every row is read into memory before returning, each as an array of getObject values in
        // column order, so index 0 holds column 1.
        List<Object[]> rows = new ArrayList<Object[]>();
        Connection c = null;
        try {
            c = connect();
            // The inner try closes the result set and statement before the outer finally gives the
            // connection back.
            try (PreparedStatement ps = prepare(c, sql, args); ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
        }
        catch (SQLException e) {
            // Rows read before an error stay in the list, and an error before the first row yields
            // an empty list, the same result as a query that matched nothing.
            MCException.logException(e);
        }
        finally {
            if (c != null) {
                release(c);
            }
        }
        return rows;
    }

    private Object value(String sql, Object... args) {
        List<Object[]> rows = query(sql, args);
        // Null both when there is no row and when the first column of the first row is SQL NULL;
        // for example SELECT max(aid) on an empty table yields one row holding NULL, which toInt
        // then maps to 0.
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    /**
     * Java serialization: o and everything it references must be Serializable, or the IOException
     * becomes an unchecked IllegalArgumentException, raised before change or query is entered and
     * so passing out of the public method.
     */
    private static byte[] toBytes(Object o) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(o);
            oos.close();
            return bos.toByteArray();
        }
        catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromBytes(Object bytes) {
        try {
            return (T) new ObjectInputStream(new ByteArrayInputStream((byte[]) bytes)).readObject();
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the stored object of a key in one of the object tables (key, domain, data). */
    private boolean putObject(Connection conn, String table, String key, String domain, Object o) {
        // The non-short-circuit | makes the INSERT run even when the DELETE found nothing, as for
        // a new key; the result is true when either statement changed a row. With conn null the
        // two statements run on separate connections and commit separately, while a transaction's
        // connection makes them one unit.
        return change(conn, "DELETE FROM " + table + " WHERE id = ?", key)
                | change(conn, "INSERT INTO " + table + " (id, domain, data) VALUES (?, ?, ?)", key, domain, toBytes(o));
    }

    /**
     * Adds one entry per stored row to the caller's map, keyed by id: an entry with the same id is
     * overwritten and others already in the map are kept; no domain filter is applied.
     */
    private <T> void loadObjects(String table, Map<String, T> into) {
        for (Object[] r : query("SELECT id, data FROM " + table)) {
            into.put((String) r[0], MCDataAccessObject.<T>fromBytes(r[1]));
        }
    }

    /**
     * JDBC returns count(*) and similar results as a Long or another Number, so any Number is
     * accepted; null becomes 0 and values beyond the int range are truncated by intValue.
     */
    private static int toInt(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private static double toDouble(Object o) {
        return o == null ? 0.0 : ((Number) o).doubleValue();
    }

    /**
     * Builds the typed flag for a stored or copied flag, the same way PluginCatalogStore builds one
     * from the plugin XML.
     */
    public static PluginFlag createPluginFlag(String id, String type, String name, String desc, int pluginNumber,
            String version, String build, String value, String tooltip, String command, Number min, Number max,
            int cgid, int alternatePluginNumber, Boolean supportedByDTO, String uiOption, Boolean hidden, int numColumns) {
        // The integer and double factories take their bounds as text, so min and max are turned
        // into strings here, with null kept as null.
        String smin = min == null ? null : min.toString();
        String smax = max == null ? null : max.toString();
        PluginFlag f;
        // type must be non-null; matching ignores case, and a type not listed in these branches
        // falls through to a StringFlag.
        if (type.equalsIgnoreCase("integer")) {
            f = PluginCatalogStore.createIntegerFlag(id, type, name, desc, pluginNumber, version, build, value, tooltip, command, smin, smax, cgid, alternatePluginNumber);
        }
        else if (type.equalsIgnoreCase("double")) {
            f = PluginCatalogStore.createDoubleFlag(id, type, name, desc, pluginNumber, version, build, value, tooltip, command, smin, smax, cgid, alternatePluginNumber);
        }
        else if (type.equalsIgnoreCase("boolean") || type.equalsIgnoreCase("checkbox")) {
            // The default is null for a missing or empty value, while the current value is
            // Boolean.valueOf(value), true only for "true" in any case. For example "TRUE" gives
            // default and current true, and "" gives default null and current false.
            Boolean def = (value == null || value.equals("")) ? null : Boolean.valueOf(value);
            f = new BooleanFlag(id, type, name, desc, pluginNumber, version, build, def, Boolean.valueOf(value), tooltip, command, cgid, alternatePluginNumber);
        }
        else if (type.equalsIgnoreCase("pulldown") || type.equalsIgnoreCase("restore-destination")) {
            // Pulldown and restore-destination flags, like string flags below, take value both as
            // their default and as their current value.
            f = new PulldownFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, alternatePluginNumber);
        }
        else {
            f = new StringFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, alternatePluginNumber);
        }
        // These four settings are applied the same way whichever kind of flag was built.
        f.setSupportedByDTO(supportedByDTO);
        f.setUiOption(uiOption);
        f.setHidden(hidden);
        f.setNumColumns(numColumns);
        return f;
    }

    // ---- transactions ----------------------------------------------------------------------

    public Connection beginTransaction() {
        // Borrows a connection of its own and turns autocommit off; callers pass it to the methods
        // that take a Connection, then call commitTransaction or rollbackTransaction, then
        // endTransaction. Null means the connection could not be had or configured, and the caller
        // must check for it.
        try {
            Connection conn = connect();
            conn.setAutoCommit(false);
            return conn;
        }
        catch (SQLException e) {
            MCException.logException(e);
            return null;
        }
    }

    /**
     * Errors are logged and not rethrown, so the method returns normally even when the commit
     * failed.
     */
    public void commitTransaction(Connection conn) {
        try {
            conn.commit();
        }
        catch (SQLException e) {
            MCException.logException(e);
        }
    }

    /**
     * As with commit, a failed rollback is only logged.
     */
    public void rollbackTransaction(Connection conn) {
        try {
            conn.rollback();
        }
        catch (SQLException e) {
            MCException.logException(e);
        }
    }

    /**
     * Must follow commit or rollback: under JDBC, switching autocommit back on while a transaction
     * is open commits it, so pending work is committed if neither was called. The connection is
     * then released, so conn must not be used afterwards, and skipping this call keeps it out of
     * the pool.
     */
    public void endTransaction(Connection conn) {
        try {
            conn.setAutoCommit(true);
        }
        catch (SQLException e) {
            MCException.logException(e);
        }
        release(conn);
    }

    // ---- events and audits -----------------------------------------------------------------

    public void insertEvent(Event event, EventExtendedDescriptor evedesc) {
        // The publish time in milliseconds feeds the date, time and ts columns, so all three
        // describe the same instant; the event itself is kept whole in obj and the other columns
        // serve filtering.
        Timestamp ts = new Timestamp(event.getPublishTime());
        change(null, "INSERT INTO events (eid, date, time, code, source, data, ts, domain, obj) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                event.getEventID(), new java.sql.Date(ts.getTime()), new java.sql.Time(ts.getTime()), event.getEventCode(),
                String.valueOf(event.getEventSource()), event.getEventDataString(), ts, event.getDomain(), toBytes(event));
        // INSERT ... SELECT with WHERE EXISTS adds the unacknowledged row only when the catalog
        // marks the event's code with ack; for any other code, or a code missing from the catalog,
        // it inserts nothing. It runs as a second statement on its own connection, after the event
        // row.
        change(null, "INSERT INTO unack_events (eid) SELECT ? WHERE EXISTS (SELECT 1 FROM ev_catalog WHERE code = ? AND ack)",
                event.getEventID(), event.getEventCode());
    }

    public void insertAudit(int aid, Event event, EventDescriptor evedesc) {
        // With no descriptor the audit's severity, summary, component and operation are null, so
        // its summary column is then NULL too.
        Audit audit = new Audit(aid, event.getPublishTime(), event.getEventCode(), event.getEventData(),
                evedesc == null ? null : evedesc.getSeverity(), evedesc == null ? null : evedesc.getSummary(),
                event.getDomain(), event.getAxionServerId(), event.getPrincipal() == null ? null : event.getPrincipal().getName(),
                evedesc == null ? null : evedesc.getComponent(), evedesc == null ? null : evedesc.getOperation(), null, null,
                event.getHasData());
        change(null, "INSERT INTO audits (aid, eid, code, summary, data, ts, domain, obj) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                aid, event.getEventID(), event.getEventCode(), audit.getSummary(), event.getEventDataString(),
                new Timestamp(event.getPublishTime()), event.getDomain(), toBytes(audit));
    }

    /**
     * Audits of a domain and its subdomains that filter selects, by audit id, at most limit. An
     * EventQueryFilter selects by its codes here and, as for events, by its tests on each audit.
     */
    public Vector<Audit> getAudits(int limit, int sortcol, String order, ObjectFilter filter, String domain) {
        // A filter of another type still has its selected test run in selects; a new
        // EventQueryFilter stands in here only to supply the SQL parameters.
        EventQueryFilter f = filter instanceof EventQueryFilter ? (EventQueryFilter) filter : new EventQueryFilter();
        // A null code list is treated as empty, and an empty list turns the code test off.
        Vector<Integer> evcodes = f.getEventCodes() == null ? new Vector<Integer>() : f.getEventCodes();
        Vector<Audit> v = new Vector<Audit>();
        // The domain matches as a prefix through LIKE, and null stands for every domain. In the
        // code test, when codes are given, membership must equal getIncludeEvents: with codes
        // {100, 200}, true keeps only those codes and false keeps every other code. Any order
        // other than DESC sorts by audit id ascending.
        for (Object[] r : query("SELECT a.obj, COALESCE(c.data, (SELECT data FROM ev_catalog WHERE code = 99998)) FROM audits a LEFT JOIN ev_catalog c ON c.code = a.code WHERE a.domain LIKE ?"
                + " AND (? OR (a.code = ANY (?)) = ?) ORDER BY a.aid " + ("DESC".equals(order) ? "DESC" : "ASC"),
                (domain == null ? "" : domain) + "%", evcodes.isEmpty(), codes(evcodes), f.getIncludeEvents())) {
            Audit a = fromBytes(r[0]);
            Event ev = new Event(a, a.getEventCode(), null, a.getEventData(), a.getPublishTime(), a.getAuditId(), a.getSummary());
            ev.setDomain(a.getDomain());
            // The limit is applied here, after filtering, so every matching row is still read and
            // deserialized even once the vector is full.
            if (v.size() < limit && selects(filter, a, ev, r[1])) {
                v.add(a);
            }
        }
        return v;
    }

    public int getAuditCount(int sortcol, String order, ObjectFilter filter, String domain) {
        // Counts by building the full list with no limit, under the same domain, code and filter
        // rules as getAudits.
        return getAudits(Integer.MAX_VALUE, sortcol, order, filter, domain).size();
    }

    /** The events that filter selects, newest first unless ascending, with their extended descriptors. */
    public Vector<AppEvent> getEvents(ObjectFilter filter, String orderByField, boolean ascending, int limit, String domain) {
        Vector<AppEvent> v = new Vector<AppEvent>();
        // A null domain becomes the empty prefix, which selects every domain; the other overload
        // orders rows by event id.
        for (Event ev : getEvents(limit, orderByField, ascending ? "ASC" : "DESC", filter, domain == null ? "" : domain)) {
            // Each event is paired with its extended descriptor, one query per event; a code
            // without one gets null.
            v.add(new AppEvent(ev, getEventExtendedDescriptor(ev.getEventCode())));
        }
        return v;
    }

    /** The event eventId; with unack only while it is unacknowledged. */
    public AppEvent getEventOccurrence(int eventId, boolean unack) {
        // With unack the event is returned only while it still has a row in unack_events; a
        // missing event gives null.
        Object data = value("SELECT obj FROM events WHERE eid = ?" + (unack ? " AND eid IN (SELECT eid FROM unack_events)" : ""), eventId);
        if (data == null) {
            return null;
        }
        Event ev = fromBytes(data);
        return new AppEvent(ev, getEventExtendedDescriptor(ev.getEventCode()));
    }

    public int getLastAuditID() {
        // max over an empty table is NULL, which toInt maps to 0.
        return toInt(value("SELECT max(aid) FROM audits"));
    }

    public Vector<Integer> getAuditableEvents() {
        Vector<Integer> v = new Vector<Integer>();
        // The type is compared exactly, so only the text AUDIT in that case counts.
        for (Object[] r : query("SELECT code FROM ev_catalog WHERE type = 'AUDIT' ORDER BY code")) {
            v.add(toInt(r[0]));
        }
        return v;
    }

    public void insertEventCatalog(EventDescriptor evedesc) {
        // The ack value stored here is what insertEvent checks when it decides whether a new event
        // of this code starts unacknowledged.
        change(null, "INSERT INTO ev_catalog (code, type, summary, swsource, ack, data) VALUES (?, ?, ?, ?, ?, ?)",
                evedesc.getEventCode(), evedesc.getType(), evedesc.getSummary(), evedesc.getSwSource(), evedesc.getAlertAck(),
                toBytes(evedesc));
    }

    public EventDescriptor getEventDescriptor(int code) {
        Object data = value("SELECT data FROM ev_catalog WHERE code = ?", code);
        return data == null ? null : MCDataAccessObject.<EventDescriptor>fromBytes(data);
    }

    /**
     * The range is half open, start included and end excluded. An empty code vector becomes an
     * empty array, which ANY matches with no row, so the count is 0. The domain matches as a
     * prefix.
     */
    public int getEventsInRangeCount(Date start, Date end, Vector<Integer> eventCodes, String domain, String profile) {
        return toInt(value("SELECT count(*) FROM events WHERE ts >= ? AND ts < ? AND code = ANY (?) AND domain LIKE ?",
                start, end, codes(eventCodes), domain + "%"));
    }

    public Vector<Event> getEventsInRange(Date start, Date end, Vector<Integer> eventCodes, int limit, String domain, String profile) {
        Vector<Event> v = new Vector<Event>();
        // Newest first by ts, at most limit rows.
        for (Object[] r : query("SELECT obj FROM events WHERE ts >= ? AND ts < ? AND code = ANY (?)"
                + " AND domain LIKE ? ORDER BY ts DESC LIMIT ?", start, end, codes(eventCodes), domain + "%", limit)) {
            v.add(MCDataAccessObject.<Event>fromBytes(r[0]));
        }
        return v;
    }

    public Vector<EventCodeStat> getEventsInRangeStats(Date start, Date end, Vector<Integer> eventCodes, int limit, String domain, String profile) {
        Vector<EventCodeStat> v = new Vector<EventCodeStat>();
        // ORDER BY 2 sorts by the count, most frequent code first; the LEFT JOIN keeps codes
        // missing from the catalog, with null type, summary and source.
        for (Object[] r : query("SELECT e.code, count(*), c.type, c.summary, c.swsource FROM events e LEFT JOIN ev_catalog c"
                + " ON c.code = e.code WHERE e.ts >= ? AND e.ts < ? AND e.code = ANY (?) AND e.domain LIKE ?"
                + " GROUP BY e.code, c.type, c.summary, c.swsource ORDER BY 2 DESC LIMIT ?", start, end, codes(eventCodes), domain + "%", limit)) {
            v.add(new EventCodeStat(toInt(r[0]), toInt(r[1]), (String) r[2], (String) r[3], (String) r[4]));
        }
        return v;
    }

    public Vector<EventCodeStat> getEventsInRangeByDate(Date start, Date end, Vector<Integer> eventCodes, String domain, String profile) {
        Vector<EventCodeStat> v = new Vector<EventCodeStat>();
        // Groups on the date column that insertEvent fills from the publish time, one entry per
        // date that has events, in date order.
        for (Object[] r : query("SELECT date, count(*) FROM events WHERE ts >= ? AND ts < ? AND code = ANY (?)"
                + " AND domain LIKE ? GROUP BY date ORDER BY date", start, end, codes(eventCodes), domain + "%")) {
            v.add(new EventCodeStat((Date) r[0], toInt(r[1])));
        }
        return v;
    }

    public void insertEventCatalogExtension(EventExtendedDescriptor evedesc) {
        // getEventExtendedDescriptor reads these back by code.
        change(null, "INSERT INTO ev_catalog_ext (code, data) VALUES (?, ?)", evedesc.getEventCode(), toBytes(evedesc));
    }

    public EventExtendedDescriptor getEventExtendedDescriptor(int code) {
        Object data = value("SELECT data FROM ev_catalog_ext WHERE code = ?", code);
        return data == null ? null : MCDataAccessObject.<EventExtendedDescriptor>fromBytes(data);
    }

    public void truncateEventCatalogTables() {
        // The two deletes run as separate statements, so one can succeed without the other.
        change(null, "DELETE FROM ev_catalog");
        change(null, "DELETE FROM ev_catalog_ext");
    }

    /** The last event id issued, as kept by initLastEventID and updateLastEventID. */
    public int getLastEventID() {
        // Integer.parseInt throws NumberFormatException when the stored text is not a number.
        String v = selectPropertyValue("lasteventid");
        return v == null ? 0 : Integer.parseInt(v);
    }

    public void initLastEventID() {
        // Seeds the counter from the highest stored event id, 0 when there are no events; the
        // property row is created if missing.
        updateLastEventIDTo(toInt(value("SELECT max(eid) FROM events")));
    }

    public void updateLastEventID(int lastevid) {
        updateLastEventIDTo(lastevid);
    }

    private void updateLastEventIDTo(int id) {
        upsertPropertyValue("lasteventid", String.valueOf(id));
    }

    public void insertCustomEventProfile(CustomEventProfile customeventprofile) {
        // Stores the whole profile, replacing any stored under the same id;
        // updateLastEmailCheckDate below does the same to save its changed date.
        putObject(null, "custom_event_profiles", customeventprofile.getID(), customeventprofile.getDomain(), customeventprofile);
    }

    public void updateLastEmailCheckDate(CustomEventProfile profile) {
        putObject(null, "custom_event_profiles", profile.getID(), profile.getDomain(), profile);
    }

    public void deleteCustomEventProfile(String id) {
        change(null, "DELETE FROM custom_event_profiles WHERE id = ?", id);
    }

    public CustomEventProfile getCustomEventProfile(String id) {
        Object data = value("SELECT data FROM custom_event_profiles WHERE id = ?", id);
        return data == null ? null : MCDataAccessObject.<CustomEventProfile>fromBytes(data);
    }

    public Vector<CustomEventProfile> getCustomEventProfiles() {
        Vector<CustomEventProfile> v = new Vector<CustomEventProfile>();
        // Ordered by profile id.
        for (Object[] r : query("SELECT data FROM custom_event_profiles ORDER BY id")) {
            v.add(MCDataAccessObject.<CustomEventProfile>fromBytes(r[0]));
        }
        return v;
    }

    /**
     * Events of a domain and its subdomains that filter selects, by event id, at most limit. An
     * EventQueryFilter selects by its codes, mapped source and DDR here and by its tests on each
     * event and its catalog descriptor (carrying the event's domain).
     */
    public Vector<Event> getEvents(int limit, String sortcol, String order, ObjectFilter filter, String domain) {
        // As in getAudits, a filter of another type is tested later in selects and a new
        // EventQueryFilter supplies only the SQL parameters.
        EventQueryFilter f = filter instanceof EventQueryFilter ? (EventQueryFilter) filter : new EventQueryFilter();
        Vector<Integer> evcodes = f.getEventCodes() == null ? new Vector<Integer>() : f.getEventCodes();
        Vector<Event> v = new Vector<Event>();
        // An empty mapped source turns off the source test, otherwise the catalog's swsource must
        // match it as an SQL SIMILAR TO pattern; an empty mapped DDR turns off the other test,
        // otherwise the event's source text must match it through LIKE. The code test works as in
        // getAudits. The domain is used as given for the prefix, so callers pass text; the
        // AppEvent overload turns null into empty text first.
        for (Object[] r : query("SELECT e.obj, COALESCE(c.data, (SELECT data FROM ev_catalog WHERE code = 99998)) FROM events e LEFT JOIN ev_catalog c ON c.code = e.code WHERE e.domain LIKE ?"
                + " AND (? = '' OR c.swsource SIMILAR TO ?) AND (? = '' OR e.source LIKE ?) AND (? OR (e.code = ANY (?)) = ?)"
                + " ORDER BY e.eid " + ("DESC".equals(order) ? "DESC" : "ASC"), domain + "%", f.getMappedSource(),
                f.getMappedSource(), f.getMappedDdr(), f.getMappedDdr(), evcodes.isEmpty(), codes(evcodes), f.getIncludeEvents())) {
            Event ev = fromBytes(r[0]);
            // The limit counts only rows that pass selects; later rows are still read and
            // deserialized.
            if (v.size() < limit && selects(filter, ev, ev, r[1])) {
                v.add(ev);
            }
        }
        return v;
    }

    /**
     * Whether objfilter selects row o; an EventQueryFilter by its tests on ev and on the catalog
     * descriptor data (that of code 99998 for a code the catalog lacks, as EventDescriptorCatalog
     * falls back), carrying ev's domain.
     */
    private static boolean selects(ObjectFilter objfilter, Object o, Event ev, Object data) {
        // For other filters, null selects every row and any other filter decides with selected on
        // o, the audit or event itself.
        if (!(objfilter instanceof EventQueryFilter)) {
            return objfilter == null || objfilter.selected(o);
        }
        EventQueryFilter f = (EventQueryFilter) objfilter;
        // The catalog data comes from the query's COALESCE; when neither the event's code nor the
        // fallback row exists it is null and the row is rejected.
        EventDescriptor d = data == null ? null : MCDataAccessObject.<EventDescriptor>fromBytes(data);
        if (d != null) {
            // The descriptor is given the event's domain so testDomain checks where the event
            // happened rather than what the catalog holds.
            d.setDomain(ev.getDomain());
        }
        // The tests short-circuit in this order, so the pattern and date tests run only for rows
        // whose descriptor passed the severity, type, category and domain tests.
        return d != null && f.testSeverity(d) && f.testType(d) && f.testCategory(d) && f.testDomain(d) && f.testPattern(ev) && f.testDate(ev);
    }

    public int getEventCount(String sortcol, String order, ObjectFilter filter, String domain) {
        // Counts by building the full filtered list with no limit.
        return getEvents(Integer.MAX_VALUE, sortcol, order, filter, domain).size();
    }

    public void deleteAllEvents() {
        // The acknowledgement rows go before the events they refer to.
        change(null, "DELETE FROM unack_events");
        change(null, "DELETE FROM events");
    }

    public Vector<Event> getUnackEvents() {
        Vector<Event> v = new Vector<Event>();
        // Joined to events so only events still stored are returned, oldest id first.
        for (Object[] r : query("SELECT e.obj FROM events e JOIN unack_events u ON u.eid = e.eid ORDER BY e.eid")) {
            v.add(MCDataAccessObject.<Event>fromBytes(r[0]));
        }
        return v;
    }

    public boolean unackEventExists(int eventid) {
        // True while the event has a row in unack_events.
        return value("SELECT eid FROM unack_events WHERE eid = ?", eventid) != null;
    }

    public void deleteUnackEvent(int eventid) {
        change(null, "DELETE FROM unack_events WHERE eid = ?", eventid);
    }

    /** Acknowledges every unacknowledged occurrence of the code of event eventid. */
    public void deleteUnackEventCodes(int eventid) {
        // The innermost query finds the code of eventid; if that event is not stored it yields
        // NULL, which matches nothing, and nothing is deleted.
        change(null, "DELETE FROM unack_events WHERE eid IN (SELECT u.eid FROM unack_events u JOIN events e ON e.eid = u.eid"
                + " WHERE e.code = (SELECT code FROM events WHERE eid = ?))", eventid);
    }

    /** Unacknowledged events whose catalog type is className ("warning", "error"). */
    public int unacknowledgedEventsSize(String type) {
        // Both sides are lowercased, so Warning and warning match.
        return toInt(value("SELECT count(*) FROM unack_events u JOIN events e ON e.eid = u.eid JOIN ev_catalog c"
                + " ON c.code = e.code WHERE lower(c.type) = lower(?)", type));
    }

    public SystemEventProfile getSystemEventProfile() {
        SystemEventProfile p = new SystemEventProfile();
        // One preference per code, keyed by the code column.
        for (Object[] r : query("SELECT code, data FROM system_event_prefs")) {
            p.put(toInt(r[0]), MCDataAccessObject.<SystemEventHandlingPreference>fromBytes(r[1]));
        }
        return p;
    }

    public void updateSystemEventProfile(SystemEventHandlingPreference pref) {
        // A replace by delete then insert, each statement committing on its own connection.
        change(null, "DELETE FROM system_event_prefs WHERE code = ?", pref.getEventCode());
        change(null, "INSERT INTO system_event_prefs (code, data) VALUES (?, ?)", pref.getEventCode(),
                toBytes(pref));
    }

    /**
     * ints must be non-null; the array form is what the ANY (?) conditions are bound to.
     */
    private static Integer[] codes(Vector<Integer> ints) {
        return ints.toArray(new Integer[ints.size()]);
    }

    // ---- clients ---------------------------------------------------------------------------

    public void loadClients(Map<String, Client> clients) {
        loadObjects("clients", clients);
    }

    /**
     * Besides the object, the columns of view v_clients are kept, and for VMware clients the instance
     * uuid by which the VMware members look them up.
     */
    private void putClient(Connection conn, Client client) {
        // The whole object goes into data first; the UPDATE that follows fills the plain columns
        // of that same row, so it must come after, and both run on conn.
        putObject(conn, "clients", client.getID(), client.getDomain(), client);
        // Only VmClient and HleClient get an instance uuid; every other client gets NULL, which is
        // why getVmwareClients and getAllVirtualMachines pick their clients by uuid IS NOT NULL.
        String uuid = client instanceof VmClient ? ((VmClient) client).getInstanceUuid()
                : client instanceof HleClient ? ((HleClient) client).getInstanceUuid() : null;
        // Registration, check-in and backup times are stored as Timestamps built from the client's
        // milliseconds.
        change(conn, "UPDATE clients SET uuid = ?, client_name = ?, can_page = ?, enabled = ?, restore_only = ?,"
                + " registered_ts = ?, checkin_ts = ?, backed_up_ts = ? WHERE id = ?", uuid, client.getNodeName(),
                client.getCanPage(), client.isEnabled(), client.restoreOnly(), new Timestamp(client.getRegisteredMillis()),
                new Timestamp(client.getCheckinMillis()), new Timestamp(client.getBackedUpMillis()), client.getID());
    }

    public void insertClient(Client client) {
        putClient(null, client);
    }

    public void updateClient(Client client) {
        putClient(null, client);
    }

    /**
     * Runs on the caller's connection so the client's row changes join its transaction.
     */
    public void updateClient2(Client client, Connection conn) {
        putClient(conn, client);
    }

    public void updateClientDeleted(Client client) {
        putClient(null, client);
    }

    public void saveClients(List<Client> clients) {
        // Each client is written with its own statements; there is no batch or shared transaction.
        for (Client c : clients) {
            updateClient(c);
        }
    }

    public void removeClient(String cid, Connection conn) {
        // Only the client's row goes; removeClientFromAllGroups removes its memberships, and both
        // take a connection so a caller can run them in one transaction.
        change(conn, "DELETE FROM clients WHERE id = ?", cid);
    }

    // ---- groups ----------------------------------------------------------------------------

    /**
     * A group's own settings are stored with saveGroup; its members live in group_members, so the
     * members stored with the settings are replaced by those rows on load.
     */
    public void loadGroups(Map<String, Group> groups) {
        // Groups are read into a scratch map first, so what reaches the caller's map is the
        // rebuilt group below.
        Map<String, Group> stored = new HashMap<String, Group>();
        loadObjects("groups", stored);
        for (final Group g : stored.values()) {
            final Hashtable<String, GroupMember> members = new Hashtable<String, GroupMember>();
            // One query per group reads its membership rows, keyed by member id.
            for (Object[] r : query("SELECT mid, data FROM group_members WHERE gid = ?", g.getID())) {
                members.put((String) r[0], MCDataAccessObject.<GroupMember>fromBytes(r[1]));
            }
            // The anonymous subclass makes getMemberTable return the rows just read, and that
            // object is passed to the Group(Group) constructor, so the group put in the map is
            // built from the stored settings and those members.
            groups.put(g.getID(), new Group(new Group(g) {
                @Override
                public synchronized Hashtable<String, GroupMember> getMemberTable() {
                    return members;
                }
            }));
        }
    }

    public void saveGroup(Group group) {
        // Stores the whole group, then writes its type column on the same id;
        // removeClientFromBackupGroups filters groups by that column.
        putObject(null, "groups", group.getID(), group.getDomain(), group);
        change(null, "UPDATE groups SET type = ? WHERE id = ?", group.getGroupType(), group.getID());
    }

    public void removeGroup(String gid) {
        // Memberships go before the group row they belong to.
        change(null, "DELETE FROM group_members WHERE gid = ?", gid);
        change(null, "DELETE FROM groups WHERE id = ?", gid);
    }

    public void addGroupMembers(String gid, Collection<GroupMember> members) {
        // Each member is replaced in turn with its own statements.
        for (GroupMember m : members) {
            addGroupMembership(gid, m);
        }
    }

    public boolean addGroupMembership(String gid, GroupMember member) {
        // Deleting first makes this a replace, so adding the same member again keeps one row; the
        // return value reflects the insert only.
        change(null, "DELETE FROM group_members WHERE gid = ? AND mid = ?", gid, member.getMID());
        return change(null, "INSERT INTO group_members (gid, mid, data) VALUES (?, ?, ?)", gid, member.getMID(), toBytes(member));
    }

    public void addSnapupHistory(String gid, String cid, SnapupHistory shistory, String containedCid) {
        // Read, modify and write of one stored membership: nothing happens when the client is not
        // a member of the group.
        Object data = value("SELECT data FROM group_members WHERE gid = ? AND mid = ?", gid, cid);
        if (data != null) {
            GroupMember gm = fromBytes(data);
            // For a V_HLE member with a contained client id the history is recorded through
            // updateHleSnapupHistory with that id; in every other case through update.
            if (gm.getMemberType().equals(GroupMemberType.V_HLE) && containedCid != null) {
                gm.updateHleSnapupHistory(shistory, containedCid);
            }
            else {
                gm.update(shistory);
            }
            // Writing back goes through addGroupMembership, which replaces the row.
            addGroupMembership(gid, gm);
        }
    }

    public void removeGroupMembership(String gid, String cid) {
        change(null, "DELETE FROM group_members WHERE gid = ? AND mid = ?", gid, cid);
    }

    public void removeGroupMembers(String gid, Vector<String> hosts) {
        for (String h : hosts) {
            removeGroupMembership(gid, h);
        }
    }

    public void removeClientFromAllGroups(String cid, Connection conn) {
        // Runs on the caller's connection, removing the client from groups of every type.
        change(conn, "DELETE FROM group_members WHERE mid = ?", cid);
    }

    public void removeClientFromBackupGroups(String cid, Connection conn) {
        // The type column holds the enum's name, written by saveGroup, so REPLICATE here is
        // compared as text; the client stays in replication groups.
        change(conn, "DELETE FROM group_members WHERE mid = ? AND gid NOT IN (SELECT id FROM groups WHERE type = ?)",
                cid, GroupTypeEnum.REPLICATE);
    }

    // ---- schedules, datasets, retention policies, replication destinations ---------------

    public void saveSchedule(Schedule s) {
        // Each object table here is written through putObject, so saving replaces whatever was
        // stored under the id.
        putObject(null, "schedules", s.getID(), s.getDomain(), s);
    }

    public void saveSchedules(Collection<Schedule> schedules) {
        for (Schedule s : schedules) {
            saveSchedule(s);
        }
    }

    public void removeSchedule(String schedId) {
        change(null, "DELETE FROM schedules WHERE id = ?", schedId);
    }

    public void loadSchedules(Map<String, Schedule> schedules) {
        loadObjects("schedules", schedules);
    }

    public void insertSnapset(Snapset snapset) {
        putObject(null, "snapsets", snapset.getID(), snapset.getDomain(), snapset);
    }

    public void updateSnapset(Snapset snapset) {
        putObject(null, "snapsets", snapset.getID(), snapset.getDomain(), snapset);
    }

    public void loadSnapsets(Map<String, Snapset> snapsets) {
        loadObjects("snapsets", snapsets);
    }

    public void removeSnapset(String snapsetId) {
        change(null, "DELETE FROM snapsets WHERE id = ?", snapsetId);
    }

    public void insertRetentionPolicy(RetentionPolicyDescriptor rpd) {
        putObject(null, "retention_policies", rpd.getID(), rpd.getDomain(), rpd);
    }

    public void updateRetentionPolicy(RetentionPolicyDescriptor rpd) {
        putObject(null, "retention_policies", rpd.getID(), rpd.getDomain(), rpd);
    }

    public void deleteRetentionPolicy(String policyId) {
        change(null, "DELETE FROM retention_policies WHERE id = ?", policyId);
    }

    public void loadRetentionPolicies(Map<String, RetentionPolicy> policies) {
        // Descriptors are read into a scratch map and each is wrapped in a RetentionPolicy with
        // its id before going into the caller's map.
        Map<String, RetentionPolicyDescriptor> m = new HashMap<String, RetentionPolicyDescriptor>();
        loadObjects("retention_policies", m);
        for (Map.Entry<String, RetentionPolicyDescriptor> e : m.entrySet()) {
            policies.put(e.getKey(), new RetentionPolicy(e.getKey(), e.getValue()));
        }
    }

    public void saveReplDestServer(ReplDestServerDescriptor server) {
        putObject(null, "repl_dest_servers", server.getID(), server.getDomain(), server);
    }

    public void removeReplDestServer(String replDestId) {
        change(null, "DELETE FROM repl_dest_servers WHERE id = ?", replDestId);
    }

    public void loadReplDestServers(Map<String, ReplDestServerDescriptor> servers) {
        loadObjects("repl_dest_servers", servers);
    }

    // ---- Fendalio (axion) systems ------------------------------------------------------------

    public Timestamp insertAxionSystem(AxionSystem axion) {
        // The timestamp is taken from this machine's clock, stored, and returned so the caller can
        // keep the same value.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        change(null, "INSERT INTO axion_systems (systemid, last_update, data) VALUES (?, ?, ?)", axion.getSystemId(), now, toBytes(axion));
        return now;
    }

    public Timestamp updateAxionSystem(AxionSystem axion) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The new time is returned even when no stored system matched the id.
        change(null, "UPDATE axion_systems SET last_update = ?, data = ? WHERE systemid = ?", now, toBytes(axion), axion.getSystemId());
        return now;
    }

    public Map<Long, AxionSystem> getAxionSystems() {
        Map<Long, AxionSystem> m = new HashMap<Long, AxionSystem>();
        for (Object[] r : query("SELECT systemid, data FROM axion_systems")) {
            // systemid may come back as any Number, so it is widened to a long key.
            m.put(((Number) r[0]).longValue(), MCDataAccessObject.<AxionSystem>fromBytes(r[1]));
        }
        return m;
    }

    public AxionSystem getAxionSystem(long id) {
        Object data = value("SELECT data FROM axion_systems WHERE systemid = ?", id);
        return data == null ? null : MCDataAccessObject.<AxionSystem>fromBytes(data);
    }

    public void deleteAxionSystem(long id) {
        change(null, "DELETE FROM axion_systems WHERE systemid = ?", id);
    }

    public long getMaxAxionSystemId() {
        Object o = value("SELECT max(systemid) FROM axion_systems");
        // NULL from an empty table becomes 0.
        return o == null ? 0 : ((Number) o).longValue();
    }

    // ---- versions and properties -----------------------------------------------------------

    public String getCompatibilityVersion(String component) {
        Object v = value("SELECT version FROM compatibility WHERE component = ?", component);
        // A component with no row reads as version 0.0.0.0.
        return v == null ? "0.0.0.0" : (String) v;
    }

    public Vector<CompatibilityInfo> getCompatibilityVersions() {
        Vector<CompatibilityInfo> v = new Vector<CompatibilityInfo>();
        for (Object[] r : query("SELECT component, version FROM compatibility ORDER BY component")) {
            v.add(new CompatibilityInfo((String) r[0], (String) r[1]));
        }
        return v;
    }

    public void updateCompatibilityVersion(String component, String version) {
        // Changes nothing for a component without a row; insertCompatibility creates one.
        change(null, "UPDATE compatibility SET version = ? WHERE component = ?", version, component);
    }

    public void insertCompatibility(String component, String version) {
        change(null, "INSERT INTO compatibility (component, version) VALUES (?, ?)", component, version);
    }

    public String selectPropertyValue(String name) {
        // Null both for a missing property and for a stored NULL value.
        return (String) value("SELECT value FROM property_value WHERE property = ?", name);
    }

    public void insertPropertyValue(String name, String value) {
        change(null, "INSERT INTO property_value (property, value) VALUES (?, ?)", name, value);
    }

    public void updatePropertyValue(String name, String value) {
        change(null, "UPDATE property_value SET value = ? WHERE property = ?", value, name);
    }

    public void upsertPropertyValue(String name, String value) {
        // Tries the UPDATE first and inserts only when it changed no row; the two statements are
        // separate, and an UPDATE that failed with an error also leads to the insert.
        if (!change(null, "UPDATE property_value SET value = ? WHERE property = ?", value, name)) {
            insertPropertyValue(name, value);
        }
    }

    public long getClientMsgOffset() {
        String v = selectPropertyValue("clientmsgoffset");
        // A missing property reads as 0; text that is not a number throws NumberFormatException.
        return v == null ? 0 : Long.parseLong(v);
    }

    public void setClientMsgOffset(Long offset) {
        // Stored as decimal text, read back by getClientMsgOffset.
        upsertPropertyValue("clientmsgoffset", String.valueOf(offset));
    }

    public void insertErrorLogCache(String nodeId, Long height) {
        change(null, "INSERT INTO error_log_cache (node_id, height) VALUES (?, ?)", nodeId, height);
    }

    public void updateErrorLogCache(String nodeId, Long height) {
        // Matches nothing for a node without a row; insertErrorLogCache creates one.
        change(null, "UPDATE error_log_cache SET height = ? WHERE node_id = ?", height, nodeId);
    }

    public void loadErrorLogCache(TreeMap<String, Long> offsets) {
        for (Object[] r : query("SELECT node_id, height FROM error_log_cache")) {
            // One entry per node id, with the height widened to long.
            offsets.put((String) r[0], ((Number) r[1]).longValue());
        }
    }

    public LogParseInfo getLogParseInfo(String filename) {
        // Only the first row is used; a file never recorded gives null.
        List<Object[]> rows = query("SELECT filename, last_start_offset, last_end_offset, last_date FROM log_parse_info WHERE filename = ?", filename);
        if (rows.isEmpty()) {
            return null;
        }
        LogParseInfo info = new LogParseInfo();
        info.filename = (String) rows.get(0)[0];
        info.lastStartOffset = ((Number) rows.get(0)[1]).longValue();
        info.lastEndOffset = ((Number) rows.get(0)[2]).longValue();
        info.lastDate = (Timestamp) rows.get(0)[3];
        return info;
    }

    public void saveLogParseInfo(LogParseInfo i) {
        // Updates the file's row and inserts one only when the update matched nothing, keyed by
        // filename.
        if (!change(null, "UPDATE log_parse_info SET last_start_offset = ?, last_end_offset = ?, last_date = ? WHERE filename = ?",
                i.lastStartOffset, i.lastEndOffset, i.lastDate, i.filename)) {
            change(null, "INSERT INTO log_parse_info (filename, last_start_offset, last_end_offset, last_date) VALUES (?, ?, ?, ?)",
                    i.filename, i.lastStartOffset, i.lastEndOffset, i.lastDate);
        }
    }

    public ServerInfo getServerInfo() {
        // Only the first row is read; updateServerInfo keeps the table to one row.
        List<Object[]> rows = query("SELECT lastupdate, fqdn, ipaddr, hardwareid FROM server_info");
        if (rows.isEmpty()) {
            return null;
        }
        Object[] r = rows.get(0);
        return new ServerInfo((Timestamp) r[0], (String) r[1], (String) r[2], (String) r[3]);
    }

    public boolean updateServerInfo(ServerInfo info) {
        // Clears the table so a successful insert leaves one row; the result is that of the
        // insert.
        change(null, "DELETE FROM server_info");
        return change(null, "INSERT INTO server_info (lastupdate, fqdn, ipaddr, hardwareid) VALUES (?, ?, ?, ?)",
                info.getLastupdate(), info.getFqdn(), info.getIpaddr(), info.getHardwareId());
    }

    // ---- certificates ------------------------------------------------------------------------

    public void addCertSerialNum(String cid, String serialNum, String kind) {
        change(null, "INSERT INTO cert_serial_nums (cid, serial_num, kind) VALUES (?, ?, ?)", cid, serialNum, kind);
    }

    public void removeCertSerialNums(String cid) {
        change(null, "DELETE FROM cert_serial_nums WHERE cid = ?", cid);
    }

    public HashMap<String, ArrayList<CertSerialNum>> getClientCertSerialNums() {
        HashMap<String, ArrayList<CertSerialNum>> m = new HashMap<String, ArrayList<CertSerialNum>>();
        for (Object[] r : query("SELECT cid, serial_num, kind FROM cert_serial_nums")) {
            // Rows are grouped by client id, creating each client's list on its first serial
            // number.
            ArrayList<CertSerialNum> l = m.get(r[0]);
            if (l == null) {
                m.put((String) r[0], l = new ArrayList<CertSerialNum>());
            }
            // Each serial number is built with the literal text valid as its third argument and
            // its client id as the fourth.
            l.add(new CertSerialNum((String) r[1], (String) r[2], "valid", (String) r[0]));
        }
        return m;
    }

    // ---- checkpoints, garbage collection ----------------------------------------------------

    public void insertGCStatus(GcstatusInfo s) {
        // The start_time column is what getMostRecentGCStatus orders by.
        change(null, "INSERT INTO gcstatus (start_time, end_time, elapsed_time, result, node_count, indexstripes_total,"
                + " indexstripes_processed, chunks_deleted, bytes_recovered, passes) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                s.getStart_time(), s.getEnd_time(), s.getElapsed_time(), s.getResult(), s.getNode_count(),
                s.getIndexstripes_total(), s.getIndexstripes_processed(), s.getChunks_deleted(), s.getBytes_recovered(), s.getPasses());
    }

    public GcstatusInfo getMostRecentGCStatus() {
        Connection c = null;
        try {
            c = connect();
            // A plain Statement suffices as there are no parameters; start time descending with
            // LIMIT 1 yields the latest run.
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT gcstatus_id, start_time, end_time,"
                    + " elapsed_time, result, node_count, indexstripes_total, indexstripes_processed, chunks_deleted,"
                    + " bytes_recovered, passes FROM gcstatus ORDER BY start_time DESC LIMIT 1")) {
                // GcstatusInfo reads the current row itself, so the column list selected here must
                // be the one its constructor reads; no row gives null.
                return rs.next() ? new GcstatusInfo(rs) : null;
            }
        }
        catch (Exception e) {
            // Any exception, including one from that constructor, is logged and gives null.
            MCException.logException(e);
            return null;
        }
        finally {
            if (c != null) {
                release(c);
            }
        }
    }

    public Vector<HfscheckFailureInfo> getHfscheckFailureAlerts() {
        Vector<HfscheckFailureInfo> v = new Vector<HfscheckFailureInfo>();
        Connection c = null;
        try {
            c = connect();
            // Only rows whose alert flag is still set are returned, one HfscheckFailureInfo built
            // from each row.
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT hfscheck_failure_id, checkpoint,"
                    + " event_id, alert, reset_code, reset_time FROM hfscheck_failures WHERE alert")) {
                while (rs.next()) {
                    v.add(new HfscheckFailureInfo(rs));
                }
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        finally {
            if (c != null) {
                release(c);
            }
        }
        return v;
    }

    public void resetHfscheckFailureAlerts(String resetCode) {
        // Every active alert is cleared at once, recording the reset code and the database's
        // current time; insertHfscheckFailure is what sets alert.
        change(null, "UPDATE hfscheck_failures SET alert = false, reset_code = ?, reset_time = now() WHERE alert", resetCode);
    }

    public void saveJobErrorCodeCounts(ActivityErrors jobErrors) {
        // One row per error code of the activity; repeated saves add new rows, which errors later
        // sums per code.
        for (Map.Entry<Integer, Integer> e : jobErrors.getCodeCountMap().entrySet()) {
            change(null, "INSERT INTO activity_errors (cid, pid_number, session_id, code, count) VALUES (?, ?, ?, ?, ?)",
                    jobErrors.getClientId(), jobErrors.getPluginId(), jobErrors.getSessionId(), e.getKey(), e.getValue());
        }
    }

    // ---- generic table access ----------------------------------------------------------------

    public int getRowCount(String selectStatement) {
        // The statement must yield a number in its first column, such as SELECT count(*) FROM
        // events; an error or no row gives 0.
        return toInt(value(selectStatement));
    }

    public ArrayList<ArrayList<Object>> getRows(String selectStatement, String[] allcolumns, Class[] classTypes, int offset,
            int limit, String sortColumn, boolean ascending) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        // The query text is extended by ORDER BY, by LIMIT when limit is not negative, and by
        // OFFSET; for example sort column ts descending, limit 50 and offset 100 append ORDER BY
        // ts DESC LIMIT 50 OFFSET 100.
        for (Object[] r : query(selectStatement + orderBy(sortColumn, ascending) + (limit < 0 ? "" : " LIMIT " + limit) + " OFFSET " + offset)) {
            // Each row array is copied into its own list.
            rows.add(new ArrayList<Object>(Arrays.asList(r)));
        }
        return rows;
    }

    private static String orderBy(String col, boolean ascending) {
        // A null or empty column adds no ORDER BY.
        return col == null || col.length() == 0 ? "" : " ORDER BY " + col + (ascending ? " ASC" : " DESC");
    }

    public File getRowsToFile(String selectStatement, String[] allcolumns, Class[] classTypes, int offset, int limit,
            String sortColumn, boolean ascending) {
        try {
            // The file goes in the default temporary directory and is not deleted here; the caller
            // owns it.
            File f = File.createTempFile("rows", ".csv");
            PrintWriter w = new PrintWriter(f, "UTF-8");
            for (ArrayList<Object> row : getRows(selectStatement, allcolumns, classTypes, offset, limit, sortColumn, ascending)) {
                StringBuilder b = new StringBuilder();
                for (Object o : row) {
                    // Values are joined with commas without quoting, nulls as empty fields: a row
                    // of 1, null and a gives 1,,a.
                    b.append(b.length() == 0 ? "" : ",").append(o == null ? "" : o);
                }
                w.println(b);
            }
            w.close();
            return f;
        }
        catch (IOException e) {
            // An I/O error gives null; a database error inside getRows instead leaves a file
            // holding only the rows read before it.
            MCException.logException(e);
            return null;
        }
    }

    public ArrayList<String> getColumnNames(String tableName) {
        ArrayList<String> l = new ArrayList<String>();
        // Reads information_schema in column order; the table name is compared exactly, so it must
        // be written as the database stores it.
        for (Object[] r : query("SELECT column_name FROM information_schema.columns WHERE table_name = ? ORDER BY ordinal_position", tableName)) {
            l.add((String) r[0]);
        }
        return l;
    }

    public ArrayList<Integer> getColumnClasses(String tablename) {
        try {
            // Wraps the table in the same zero-row query as getColumnClassesForSQL; any failure
            // gives an empty list.
            return getColumnClassesForSQL("SELECT * FROM " + tablename);
        }
        catch (Exception e) {
            MCException.logException(e);
            return new ArrayList<Integer>();
        }
    }

    public void executeRawSQL(String sql) {
        // Runs the statement through change, so errors are logged and a result set, if any, is
        // discarded.
        change(null, sql);
    }

    public void executeRawSQL(ArrayList<String> sqls) {
        // Each statement runs on its own connection and commits alone; a failing one is logged and
        // the next still runs.
        for (String sql : sqls) {
            change(null, sql);
        }
    }

    /** Each row's values as text, SQL NULL as null. */
    public ArrayList<ArrayList<String>> getRawSQLResults(String sql) throws Exception {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        // Unlike the helper-based methods, connection and SQL errors reach the caller; the
        // connection is still released in finally.
        Connection c = connect();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                ArrayList<String> row = new ArrayList<String>();
                for (int i = 1; i <= n; i++) {
                    // getString renders each value as text, so numbers and times come back in the
                    // driver's text form.
                    row.add(rs.getString(i));
                }
                rows.add(row);
            }
        }
        finally {
            release(c);
        }
        return rows;
    }

    public ArrayList<String> getColumnNamesForSQL(String selectsql1) throws Exception {
        ArrayList<String> l = new ArrayList<String>();
        Connection c = connect();
        // Wrapping the query with LIMIT 0 fetches only metadata, no rows: for SELECT id, data FROM
        // reports it runs SELECT * FROM (SELECT id, data FROM reports) AS q LIMIT 0 and returns id
        // and data.
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM (" + selectsql1 + ") AS q LIMIT 0")) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                l.add(md.getColumnName(i));
            }
        }
        finally {
            release(c);
        }
        return l;
    }

    /** The java.sql.Types code of each column. */
    public ArrayList<Integer> getColumnClassesForSQL(String selectsql) throws Exception {
        ArrayList<Integer> l = new ArrayList<Integer>();
        Connection c = connect();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM (" + selectsql + ") AS q LIMIT 0")) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                // Each entry is a java.sql.Types constant, such as Types.VARCHAR for a text
                // column.
                l.add(md.getColumnType(i));
            }
        }
        finally {
            release(c);
        }
        return l;
    }

    // ---- plugin catalog ----------------------------------------------------------------------

    public void insertPluginCatalog(Vector<PluginBuild> builds) throws ServiceException {
        // Stops at the first build that cannot be stored; builds stored before it stay.
        for (PluginBuild b : builds) {
            insert(b);
        }
    }

    public void insert(PluginBuild pinfo) throws ServiceException {
        // An INSERT that changes nothing, including one whose SQL error change has logged, becomes
        // a ServiceException, and the build's flag groups are then not linked.
        if (!change(null, "INSERT INTO plugin_catalog (key, pid_number, version, build, data) VALUES (?, ?, ?, ?, ?)",
                pinfo.getKey(), pinfo.getPluginNumber(), pinfo.getVersion(), pinfo.getBuild(), toBytes(pinfo))) {
            throw new ServiceException("Plugin " + pinfo.getKey() + " could not be stored.");
        }
        // Each flag control group is linked to the build's key; delete removes these links before
        // the catalog row.
        for (FlagControlGroup g : pinfo.getFlagControlGroups()) {
            change(null, "INSERT INTO plugin_flag_groups (cgid, key) VALUES (?, ?)", g.getID(), pinfo.getKey());
        }
    }

    public void update(PluginBuild pinfo) {
        // Only the serialized data is rewritten; the key, plugin number, version and build columns
        // keep what insert wrote.
        change(null, "UPDATE plugin_catalog SET data = ? WHERE key = ?", toBytes(pinfo), pinfo.getKey());
    }

    public void delete(PluginBuild pinfo) {
        change(null, "DELETE FROM plugin_flag_groups WHERE key = ?", pinfo.getKey());
        change(null, "DELETE FROM plugin_catalog WHERE key = ?", pinfo.getKey());
    }

    public void truncatePluginCatalog() {
        // Links go before catalog rows.
        change(null, "DELETE FROM plugin_flag_groups");
        change(null, "DELETE FROM plugin_catalog");
    }

    public void truncatePluginCatalog(Vector<PluginBuild> builds) {
        // Deletes only the builds listed, each with its links.
        for (PluginBuild b : builds) {
            delete(b);
        }
    }

    public Hashtable<String, PluginBuild> getPluginCatalog() {
        Hashtable<String, PluginBuild> h = new Hashtable<String, PluginBuild>();
        for (Object[] r : query("SELECT key, data FROM plugin_catalog")) {
            h.put((String) r[0], MCDataAccessObject.<PluginBuild>fromBytes(r[1]));
        }
        return h;
    }

    public void updateSccBackupsDisabled(Vector<PluginBuild> builds) throws Exception {
        for (PluginBuild b : builds) {
            // Uses execute, so the first SQL error propagates and stops the loop with earlier
            // builds already rewritten.
            execute(null, "UPDATE plugin_catalog SET data = ? WHERE key = ?", toBytes(b), b.getKey());
        }
    }

    public String getLatestPluginVersionByID(int pluginID) {
        String latest = null;
        // The versions of all builds of the plugin are compared in Java, because text order would
        // put 10.0 below 9.0; no build gives null.
        for (Object[] r : query("SELECT version FROM plugin_catalog WHERE pid_number = ?", pluginID)) {
            if (r[0] != null && (latest == null || compareVersions((String) r[0], latest) > 0)) {
                latest = (String) r[0];
            }
        }
        return latest;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    private static int compareVersions(String a, String b) {
        // Splits on dots; for example 7.10.1 against 7.9 compares 7 with 7, then 10 with 9
        // numerically, and returns a positive number.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            // Parts of up to 18 digits fit a long, so they compare as numbers; any other part,
            // such as 1a, compares as text with compareTo.
            int c = x[i].matches("\\d{1,18}") && y[i].matches("\\d{1,18}")
                    ? Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i])) : x[i].compareTo(y[i]);
            if (c != 0) {
                return c;
            }
        }
        // When all shared parts are equal the version with more parts is larger: 7.1.0 against 7.1
        // gives 1.
        return x.length - y.length;
    }

    // ---- capacity ----------------------------------------------------------------------------

    public void insertBytesProtected(String name, double megabytes) {
        // The time comes from the database clock through now().
        change(null, "INSERT INTO bytes_protected (name, ts, megabytes) VALUES (?, now(), ?)", name, megabytes);
    }

    public double getBytesProtected() {
        // The latest reading of any name.
        return toDouble(value("SELECT megabytes FROM bytes_protected ORDER BY ts DESC LIMIT 1"));
    }

    public double getBytesProtected(String ddrId) {
        return toDouble(value("SELECT megabytes FROM bytes_protected WHERE name = ? ORDER BY ts DESC LIMIT 1", ddrId));
    }

    public double getBytesProtectedLast24Hours() {
        return toDouble(value("SELECT max(megabytes) - min(megabytes) FROM bytes_protected WHERE ts > now() - interval '24 hours'"));
    }

    public double getFendalioBytesProtected() {
        // DISTINCT ON (name) with ORDER BY name, ts DESC keeps each name's newest reading, and
        // those are summed: readings 10 then 12 for one name and 5 for another give 17.
        return toDouble(value("SELECT sum(megabytes) FROM (SELECT DISTINCT ON (name) megabytes FROM bytes_protected ORDER BY name, ts DESC) AS latest"));
    }

    // ---- node and Data Domain statistics ----------------------------------------------------

    public void insertDPNNodeUtilization(Vector<NodeUtilizationDescriptor> nudescriptors) {
        // One timestamp for the whole batch lets every node of one sampling share a ts value.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        for (NodeUtilizationDescriptor d : nudescriptors) {
            // The network and disk rate values are compared with empty text, so NULLIF turns an
            // empty value into NULL; the casts to numeric and then integer round, so 12.6 is
            // stored as 13.
            change(null, "INSERT INTO node_utilization (ts, date, time, node, cpu_load, cpu_user, cpu_sys, net_ping,"
                    + " net_in_kbytes_per_sec, net_out_kbytes_per_sec, disk_reads_per_sec, disk_writes_per_sec, utilization,"
                    + " state, diskreadonly) VALUES (?, ?, ?, ?, ?, ?, ?, ?, NULLIF(?, '')::numeric::integer, NULLIF(?, '')::numeric::integer,"
                    + " NULLIF(?, '')::numeric::integer, NULLIF(?, '')::numeric::integer, ?, ?, ?)", ts, new java.sql.Date(ts.getTime()),
                    new java.sql.Time(ts.getTime()), d.getNodeName(), d.getCpuLoad(), d.getCpuUser(), d.getCpuSys(),
                    d.getNetPing(), d.getNetIn(), d.getNetOut(), d.getDiskReads(), d.getDiskWrites(), d.getUtilization(),
                    d.getState(), d.getDiskreadonly());
        }
    }

    public void insertDPNNodeCapacity(Vector<NodeCapacityDescriptor> vdecrs) {
        // Again one timestamp per batch; getHistoricalDpnInfo groups readings by that value.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        for (NodeCapacityDescriptor d : vdecrs) {
            change(null, "INSERT INTO node_capacity (ts, node, disk, capacity, used, stripes_reserved, stripes_used,"
                    + " utilization) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", ts, d.getNodeName(), d.getDisk(), d.getCapacity(),
                    d.getUsed(), d.getStripesReserved(), d.getStripesUsed(), d.getUtilization());
        }
    }

    public void deleteDdr(String ddrName) {
        // Only the stored statistics of that name are removed.
        change(null, "DELETE FROM ddr_stats WHERE ddr_id = ?", ddrName);
    }

    public void insertDataDomainStats(Collection<DdrInfo> ddrs) {
        for (DdrInfo d : ddrs) {
            // Each entry is stored at its own timestamp, taken from the DdrInfo rather than the
            // clock.
            change(null, "INSERT INTO ddr_stats (ddr_id, ts, space_size, space_used, space_available, percent_used,"
                    + " bytes_protected) VALUES (?, ?, ?, ?, ?, ?, ?)", d.getId(), new Timestamp(d.getTimestamp()),
                    d.getSpaceSize(), d.getSpaceUsed(), d.getSpaceAvailable(), d.getPercentUsed(), d.getBytesProtected());
        }
    }

    // ---- backups and replicas ----------------------------------------------------------------

    public String getCidFromBackup(String path, String pid, String labelnum) {
        // Null when no backup row matches the three keys.
        return (String) value("SELECT cid FROM backups WHERE path = ? AND pid_number = ? AND label_num = ?",
                path, pid, labelnum);
    }

    public void updateBackupExpiration(AppSnapup backup, Date newExpiration) throws Exception {
        // Uses execute, so SQL errors reach the caller; the Date is bound as a Timestamp by
        // prepare.
        execute(null, "UPDATE backups SET expires = ? WHERE cid = ? AND pid_number = ? AND label_num = ?",
                newExpiration, backup.getCID(), backup.getPIDNumber(), backup.getLabelNum());
    }

    public boolean insertReplica(AppReplBackup repl) {
        // The key columns are copied out of the replica so later updates and deletes can find the
        // row without deserializing.
        return change(null, "INSERT INTO replicas (cid, dest_id, label_num, created, data) VALUES (?, ?, ?, ?, ?)",
                repl.getCID(), repl.getDestId(), repl.getLabelNum(), repl.getDate(), toBytes(repl));
    }

    public boolean insertReplicas(ArrayList<AppReplBackup> repls) {
        boolean ok = true;
        for (AppReplBackup r : repls) {
            // The &= does not short-circuit, so every replica is attempted and the result is false
            // if any insert changed nothing.
            ok &= insertReplica(r);
        }
        return ok;
    }

    private boolean storeReplica(AppReplBackup r) {
        // IS NOT DISTINCT FROM lets a null destination id match a stored NULL, which = never does.
        return change(null, "UPDATE replicas SET data = ? WHERE cid = ? AND dest_id IS NOT DISTINCT FROM ? AND label_num = ?",
                toBytes(r), r.getCID(), r.getDestId(), r.getLabelNum());
    }

    public boolean updateReplicaPolicies(List<AppReplBackup> repls) {
        boolean ok = true;
        for (AppReplBackup r : repls) {
            ok &= storeReplica(r);
        }
        return ok;
    }

    /** Expirations are kept as the grid writes them, in seconds since the epoch. */
    public boolean updateReplicaExpiration(AppReplBackup replica, Date newdate) {
        // The replica object is changed in place before it is stored; for example a date 90,500
        // milliseconds after the epoch is stored as the text 90.
        replica.setExpiration(String.valueOf(newdate.getTime() / 1000));
        return storeReplica(replica);
    }

    public boolean updateReplicaExpiration(String cid, String destId, Date expdate) {
        boolean ok = true;
        // Reads the matching replicas and updates each in turn; a null destId selects none, since
        // getReplBackups compares it with =.
        for (AppReplBackup r : getReplBackups(cid, destId)) {
            ok &= updateReplicaExpiration(r, expdate);
        }
        return ok;
    }

    public boolean updateReplicaRetention(AppReplBackup replica, String tag) {
        // Changed in place, then the whole object replaces the stored one; the key columns stay as
        // they were.
        replica.setScheduleRecurrence(new RetentionTags(tag));
        return storeReplica(replica);
    }

    public boolean lockReplica(AppReplBackup repl, boolean lock) {
        // The lock state is kept as the text true or false inside the stored object.
        repl.setLocked(String.valueOf(lock));
        return storeReplica(repl);
    }

    public boolean removeReplica(AppReplBackup repl) {
        // Same key match as storeReplica, null destination included.
        return change(null, "DELETE FROM replicas WHERE cid = ? AND dest_id IS NOT DISTINCT FROM ? AND label_num = ?",
                repl.getCID(), repl.getDestId(), repl.getLabelNum());
    }

    public boolean removeReplica(ArrayList<AppReplBackup> repls) {
        boolean ok = true;
        for (AppReplBackup r : repls) {
            // Every replica is attempted; false if any delete matched nothing.
            ok &= removeReplica(r);
        }
        return ok;
    }

    /** Removes the replicas of client cid made for destination destId. */
    public boolean removeReplica(String cid, String destId) {
        return change(null, "DELETE FROM replicas WHERE cid = ? AND dest_id = ?", cid, destId);
    }

    /** Removes every replica of the client cid. */
    public boolean removeReplica(String cid) {
        return change(null, "DELETE FROM replicas WHERE cid = ?", cid);
    }

    public ArrayList<AppReplBackup> getReplBackups(String cid, String destId) {
        ArrayList<AppReplBackup> l = new ArrayList<AppReplBackup>();
        // Destination compared with =, so a null destId returns nothing.
        for (Object[] r : query("SELECT data FROM replicas WHERE cid = ? AND dest_id = ?", cid, destId)) {
            l.add(MCDataAccessObject.<AppReplBackup>fromBytes(r[0]));
        }
        return l;
    }

    /** The replicas of a client, created between the dates when given, of one label when given. */
    public Vector<AppSnapup> getReplBackups(String cid, Date startDate, Date endDate, String labelNum) throws Exception {
        Vector<AppSnapup> v = new Vector<AppSnapup>();
        // The casts give the database a type for parameters that may be null; a null start or end
        // leaves that side open, both ends are inclusive, and a null label number allows every
        // label.
        for (Object[] r : query("SELECT data FROM replicas WHERE cid = ? AND (?::timestamp IS NULL OR created >= ?)"
                + " AND (?::timestamp IS NULL OR created <= ?) AND (?::text IS NULL OR label_num = ?) ORDER BY created",
                cid, startDate, startDate, endDate, endDate, labelNum, labelNum)) {
            v.add(MCDataAccessObject.<AppSnapup>fromBytes(r[0]));
        }
        return v;
    }

    // ---- VMware proxy, data store and group mappings -------------------------------------------

    public boolean addProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dataStoreList, Connection conn) {
        boolean ok = true;
        for (String ds : dataStoreList) {
            // One row per data store, each on conn; every insert is attempted and the result is
            // false if any fails.
            ok &= change(conn, "INSERT INTO proxy_datastore_map (vc_cid, proxy_cid, datastore) VALUES (?, ?, ?)", vcCid, proxyCid, ds);
        }
        return ok;
    }

    /** Proxies and data stores mapped in vCenter vcCid. */
    public ManyToManyMap getProxyDataStoreMapping(String vcCid) {
        ManyToManyMap m = new ManyToManyMap();
        for (Object[] r : query("SELECT proxy_cid, datastore FROM proxy_datastore_map WHERE vc_cid = ?", vcCid)) {
            // The map is filled with each proxy and data store pair of that vCenter.
            m.put(r[0], r[1]);
        }
        return m;
    }

    public ArrayList<String> getAllDataStores() {
        ArrayList<String> l = new ArrayList<String>();
        // Distinct names across every vCenter, sorted.
        for (Object[] r : query("SELECT DISTINCT datastore FROM proxy_datastore_map ORDER BY datastore")) {
            l.add((String) r[0]);
        }
        return l;
    }

    public boolean removeDataStoreMap(String vcCid, String datastore) {
        return change(null, "DELETE FROM proxy_datastore_map WHERE vc_cid = ? AND datastore = ?", vcCid, datastore);
    }

    public boolean removeGroupProxyMap(String vcCid, String gid, Connection conn) {
        return change(conn, "DELETE FROM group_proxy_map WHERE vc_cid = ? AND gid = ?", vcCid, gid);
    }

    /** Replaces the proxies of group gid (in vCenter vcCid) by proxyCids. */
    public boolean updateGroupProxyMap(String vcCid, String gid, ArrayList<String> proxyCids, Connection conn) {
        try {
            // Uses execute, so the first SQL error ends the method with false and leaves rows
            // inserted before it; on a transaction's connection the caller can roll them back.
            execute(conn, "DELETE FROM group_proxy_map WHERE vc_cid = ? AND gid = ?", vcCid, gid);
            for (String p : proxyCids) {
                execute(conn, "INSERT INTO group_proxy_map (vc_cid, gid, proxy_cid) VALUES (?, ?, ?)", vcCid, gid, p);
            }
            return true;
        }
        catch (SQLException e) {
            MCException.logException(e);
            return false;
        }
    }

    public void updateVcUuid(String vcCid, String vcuuid) {
        // The uuid is kept as a property named vc_uuid: followed by the client id, so vCenter abc
        // is stored under vc_uuid:abc.
        upsertPropertyValue("vc_uuid:" + vcCid, vcuuid);
    }

    // ---- VMware entities -----------------------------------------------------------------------

    /**
     * Keeps the map of VMware entities (by client id) to their containers. With no client, the rows
     * of container oldParentUuid go; with no new parent but a status, the status under parent
     * oldParentUuid changes; otherwise the entity leaves parent oldParentUuid and, when given, is
     * filed under parentUuid.
     */
    public void handleVmEntityHleMap(String cid, VmClientStatusEnum status, String parentUuid, VMwareViewTypeEnum viewType, String oldParentUuid) {
        // With no client the whole container oldParentUuid is emptied.
        if (cid == null) {
            change(null, "DELETE FROM vm_entity_hle_map WHERE parent_uuid = ?", oldParentUuid);
        }
        else if (parentUuid == null && status != null) {
            // Only the row under the old parent changes, and only its status.
            change(null, "UPDATE vm_entity_hle_map SET status = ? WHERE cid = ? AND parent_uuid = ?", status, cid, oldParentUuid);
        }
        else {
            // Removes the entity under both its old and new parent before reinserting, so moving
            // client c1 from p1 to p2 leaves one row, under p2; with no new parent and no status
            // the entity is just removed from its old parent.
            change(null, "DELETE FROM vm_entity_hle_map WHERE cid = ? AND parent_uuid IN (?, ?)", cid, oldParentUuid, parentUuid);
            if (parentUuid != null) {
                // The view type and status enums are stored by name, which getVmwareClients reads
                // back with valueOf.
                change(null, "INSERT INTO vm_entity_hle_map (cid, parent_uuid, view_type, status) VALUES (?, ?, ?, ?)",
                        cid, parentUuid, viewType, status);
            }
        }
    }

    public void updateVmClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1,
            VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, VmClientStatusEnum status3, String parentUuid3,
            VMwareViewTypeEnum viewType3, Boolean deleted, String oldParentUuid1, String oldParentUuid2, String oldParentUuid3) {
        // Each of the three views is handled on its own, and only when its view type is given.
        if (viewType1 != null) {
            handleVmEntityHleMap(cid, status1, parentUuid1, viewType1, oldParentUuid1);
        }
        if (viewType2 != null) {
            handleVmEntityHleMap(cid, status2, parentUuid2, viewType2, oldParentUuid2);
        }
        if (viewType3 != null) {
            handleVmEntityHleMap(cid, status3, parentUuid3, viewType3, oldParentUuid3);
        }
    }

    public void updateVAppClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1,
            VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, VmClientStatusEnum status3, String parentUuid3,
            VMwareViewTypeEnum viewType3, Boolean deleted, String oldParentUuid1, String oldParentUuid2, String oldParentUuid3) {
        // vApps use the same mapping table and rules as VMs.
        updateVmClientWithStatusAndParentUuid(cid, status1, parentUuid1, viewType1, status2, parentUuid2, viewType2,
                status3, parentUuid3, viewType3, deleted, oldParentUuid1, oldParentUuid2, oldParentUuid3);
    }

    public void updateVAppClientWithStatusAndInventoryPathAndViewType(String cid, boolean isDynamic, String inventoryPath, VMwareViewTypeEnum viewType) {
        // Replace by delete then insert; the view type is stored by name.
        change(null, "DELETE FROM vapp_info WHERE cid = ?", cid);
        change(null, "INSERT INTO vapp_info (cid, dynamic, inventory_path, view_type) VALUES (?, ?, ?, ?)", cid, isDynamic, inventoryPath, viewType);
    }

    public HashMap<String, VMwareViewTypeEnum> getParentUuidsForVmEntity(String uuid) {
        HashMap<String, VMwareViewTypeEnum> m = new HashMap<String, VMwareViewTypeEnum>();
        // Joined to clients on the uuid column that putClient fills, so the lookup is by instance
        // uuid rather than client id.
        for (Object[] r : query("SELECT m.parent_uuid, m.view_type FROM vm_entity_hle_map m JOIN clients c ON c.id = m.cid"
                + " WHERE c.uuid = ?", uuid)) {
            m.put((String) r[0], r[1] == null ? null : VMwareViewTypeEnum.valueOf((String) r[1]));
        }
        return m;
    }

    public List<String> getChildUuidsForContainer(String containerUuid, VMwareViewTypeEnum vmwareViewType) {
        List<String> l = new ArrayList<String>();
        // The view type is bound by name, matching how handleVmEntityHleMap stores it.
        for (Object[] r : query("SELECT c.uuid FROM vm_entity_hle_map m JOIN clients c ON c.id = m.cid"
                + " WHERE m.parent_uuid = ? AND m.view_type = ?", containerUuid, vmwareViewType)) {
            l.add((String) r[0]);
        }
        return l;
    }

    /**
     * The VMware clients of vCenter vcCid, by instance uuid, with their statuses and parents per
     * view type filled into the maps.
     */
    public HashMap<String, Client> getVmwareClients(String vcCid, HashMap<String, HashMap<VMwareViewTypeEnum, VmClientStatusEnum>> statusMap,
            HashMap<String, HashMap<VMwareViewTypeEnum, String>> parentUuidMap, HashMap<String, HashMap<String, VMwareViewTypeEnum>> mcsParentUuidMap) {
        // A LinkedHashMap keeps clients in the order the query returned them.
        HashMap<String, Client> clients = new LinkedHashMap<String, Client>();
        for (Object[] r : query("SELECT uuid, data FROM clients WHERE uuid IS NOT NULL")) {
            Client c = fromBytes(r[1]);
            // putClient writes uuid only for VmClient and HleClient, so a client found here that
            // is not a VmClient is an HleClient.
            String vc = c instanceof VmClient ? ((VmClient) c).getVcCid() : ((HleClient) c).getVcCid();
            // Clients of other vCenters are skipped in Java, after deserializing.
            if (vcCid.equals(vc)) {
                clients.put((String) r[0], c);
                // Each kept client gets empty inner maps first, so the second pass can add to them
                // without null checks.
                statusMap.put((String) r[0], new HashMap<VMwareViewTypeEnum, VmClientStatusEnum>());
                parentUuidMap.put((String) r[0], new HashMap<VMwareViewTypeEnum, String>());
                mcsParentUuidMap.put((String) r[0], new HashMap<String, VMwareViewTypeEnum>());
            }
        }
        for (Object[] r : query("SELECT c.uuid, m.parent_uuid, m.view_type, m.status FROM vm_entity_hle_map m"
                + " JOIN clients c ON c.id = m.cid WHERE m.view_type IS NOT NULL")) {
            // Map rows of clients outside this vCenter are ignored.
            if (clients.containsKey(r[0])) {
                VMwareViewTypeEnum vt = VMwareViewTypeEnum.valueOf((String) r[2]);
                // A row without a status adds nothing to statusMap but still records the parent.
                if (r[3] != null) {
                    statusMap.get(r[0]).put(vt, VmClientStatusEnum.valueOf((String) r[3]));
                }
                parentUuidMap.get(r[0]).put(vt, (String) r[1]);
                // The same parent and view pair is also recorded the other way round, parent to
                // view type.
                mcsParentUuidMap.get(r[0]).put((String) r[1], vt);
            }
        }
        return clients;
    }

    public void setNextVAppBackupLabelNumber(String vappname, int labelNum) {
        // Replace by delete then insert, so the vApp keeps one next label.
        change(null, "DELETE FROM vapp_label_numbers WHERE cid = ?", vappname);
        change(null, "INSERT INTO vapp_label_numbers (cid, next_label) VALUES (?, ?)", vappname, labelNum);
    }

    public boolean updateVMRemediationStatus_VMKB2090639(String vmCid, Date date) {
        // Keyed by the value given as vmCid; the result is that of the insert.
        change(null, "DELETE FROM vm_remediation WHERE vm_uuid = ?", vmCid);
        return change(null, "INSERT INTO vm_remediation (vm_uuid, checked) VALUES (?, ?)", vmCid, date);
    }

    // ---- activities ----------------------------------------------------------------------------

    public void insertSnapup(WOLog wo) {
        // The kind text (backup here, replication and replbackup below) is what the activity
        // queries select on.
        insertActivity("backup", wo);
    }

    public void insertReplication(WOLog wo) {
        insertActivity("replication", wo);
    }

    private void insertActivity(String kind, WOLog wo) {
        // The plain columns copy values out of wo for filtering and sorting; the whole WOLog is
        // kept in data, and the row id that the activity readers return comes from the database.
        change(null, "INSERT INTO activities (kind, cid, client_name, domain, group_name, pid_number, wid, action_code,"
                + " status_code, error_code, ts, started_ts, server, ddr_hostname, label_num, data)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", kind, wo.getCid(), wo.getClientName(),
                wo.getDomain(), wo.getGroupName(), wo.getPidNumber(), wo.getWid(), wo.getActionCode(), wo.getStatusEventCode(),
                wo.getErrorcode(), wo.getLogDate(), wo.getStartTime(), wo.getServer(), wo.getDdrHostname(), wo.getLabelnum(),
                toBytes(wo));
    }

    /** The latest activity of a client's plugin with one of the action codes and status codes given. */
    public WOLog getLastSnapup(String cid, int pid, int[] actionCodes, int[] statusCodes) {
        // Newest by ts; empty code arrays match no row, giving null.
        Object data = value("SELECT data FROM activities WHERE cid = ? AND pid_number = ? AND action_code = ANY (?)"
                + " AND status_code = ANY (?) ORDER BY ts DESC LIMIT 1", cid, pid, boxed(actionCodes), boxed(statusCodes));
        return data == null ? null : MCDataAccessObject.<WOLog>fromBytes(data);
    }

    private static Integer[] boxed(int[] a) {
        // The ANY (?) conditions are bound to an Integer array, so primitive arrays are boxed
        // first.
        Integer[] b = new Integer[a.length];
        for (int i = 0; i < a.length; i++) {
            b[i] = a[i];
        }
        return b;
    }

    // ---- Fendalio extension apps (extensionapp DAOs, on a pooled connection) -----------------

    public FendalioExtensionAppInfo getFendalioExtentionAppInfo(String name) throws Exception {
        Connection c = connect();
        try {
            // The DAO uses the borrowed connection only during this call; exceptions reach the
            // caller and the connection is still released.
            return new FendalioExtensionAppInfoDAO(c).findByID(name);
        }
        finally {
            release(c);
        }
    }

    public void saveFendalioExtentionAppInfo(FendalioExtensionAppInfo info) throws Exception {
        Connection c = connect();
        try {
            new FendalioExtensionAppInfoDAO(c).save(info);
        }
        finally {
            release(c);
        }
    }

    public List<FendalioExtensionAppRecord> getFendalioExtensionAppRecords() throws Exception {
        Connection c = connect();
        try {
            return new FendalioExtensionAppRecordDAO(c).findAll();
        }
        finally {
            release(c);
        }
    }

    // ---- reports -----------------------------------------------------------------------------

    public void addReport(ReportDescriptor reportdesc) {
        putObject(null, "reports", reportdesc.getID(), reportdesc.getDomain(), reportdesc);
    }

    public void updateReport(ReportDescriptor reportdesc) {
        putObject(null, "reports", reportdesc.getID(), reportdesc.getDomain(), reportdesc);
    }

    private TreeMap<String, ReportDescriptor> reports(String where, Object... args) {
        TreeMap<String, ReportDescriptor> m = new TreeMap<String, ReportDescriptor>();
        // A TreeMap keeps the reports sorted by id; where is appended as given, so it is empty or
        // starts with a space and WHERE.
        for (Object[] r : query("SELECT id, data FROM reports" + where, args)) {
            m.put((String) r[0], MCDataAccessObject.<ReportDescriptor>fromBytes(r[1]));
        }
        return m;
    }

    public TreeMap<String, ReportDescriptor> getAllReports() {
        return reports("");
    }

    /** The reports of the domain itself. */
    public TreeMap<String, ReportDescriptor> getReportsExclusive(String domain) {
        return reports(" WHERE domain = ?", domain);
    }

    /** The reports of the domain and its subdomains. */
    public TreeMap<String, ReportDescriptor> getReportsInclusive(String domain) {
        // Prefix match, so domain /a selects the reports of /a and of /a/b.
        return reports(" WHERE domain LIKE ?", domain + "%");
    }

    public void deleteReport(String id) {
        change(null, "DELETE FROM reports WHERE id = ?", id);
    }

    public ReportDescriptor getReport(String rptid) {
        Object data = value("SELECT data FROM reports WHERE id = ?", rptid);
        return data == null ? null : MCDataAccessObject.<ReportDescriptor>fromBytes(data);
    }

    // ---- vCenters -------------------------------------------------------------------------------

    /**
     * The vCenters are kept as their descriptors; each is rebuilt with the connection pool size of
     * preference vc_connection_pool_size (node com/fendalio/mc/vmware), not yet connected.
     */
    public ArrayList<VmwareVirtualCenter> getVirtualCenters() {
        // Read on every call, with 3 when the preference is not set.
        int poolSize = java.util.prefs.Preferences.systemRoot().node("com/fendalio/mc/vmware").getInt("vc_connection_pool_size", 3);
        ArrayList<VmwareVirtualCenter> l = new ArrayList<VmwareVirtualCenter>();
        for (Object[] r : query("SELECT data FROM vcenters ORDER BY cid")) {
            l.add(new VmwareVirtualCenter(MCDataAccessObject.<VmwareVirtualCenterDescriptor>fromBytes(r[0]), poolSize, false));
        }
        return l;
    }

    public void addVirtualCenter(VmwareVirtualCenter vc) {
        // Replace by delete then insert; the descriptor, not the live object, is what gets stored.
        change(null, "DELETE FROM vcenters WHERE cid = ?", vc.getCid());
        change(null, "INSERT INTO vcenters (cid, data) VALUES (?, ?)", vc.getCid(), toBytes(vc.toDescriptor()));
    }

    public void deleteVirtualCenter(String vc) {
        change(null, "DELETE FROM vcenters WHERE cid = ?", vc);
    }

    /** The VMware clients of vCenter dataStore (its client id), by client id. */
    public ArrayList<String> getAllVirtualMachines(String vcCid) {
        ArrayList<String> l = new ArrayList<String>();
        // Only VmClient objects of the vCenter are listed; HleClient rows are read and skipped.
        for (Object[] r : query("SELECT id, data FROM clients WHERE uuid IS NOT NULL ORDER BY id")) {
            Client c = fromBytes(r[1]);
            if (c instanceof VmClient && vcCid.equals(((VmClient) c).getVcCid())) {
                l.add((String) r[0]);
            }
        }
        return l;
    }

    /** Maps proxy host to each data store (by URL) in the data stores' vCenter. */
    public void addProxyDataStoreMapping(ClientDescriptor host, ArrayList<VmwareDataStoreDescriptor> stores) {
        for (VmwareDataStoreDescriptor d : stores) {
            // Each data store is mapped under its own vCenter and identified by its URL.
            change(null, "INSERT INTO proxy_datastore_map (vc_cid, proxy_cid, datastore) VALUES (?, ?, ?)",
                    d.getVcCid(), host.getCid(), d.getUrl());
        }
    }

    public void removeProxyDataStoreMapping(String proxyCid) {
        // Removes the proxy from the data stores of every vCenter.
        change(null, "DELETE FROM proxy_datastore_map WHERE proxy_cid = ?", proxyCid);
    }

    /** Unmaps proxy proxyCid (a proxy client) in vCenter vcCid from all its data stores. */
    public boolean removeProxyDataStoreMap(String vcCid, String proxyCid, Connection conn) {
        return change(conn, "DELETE FROM proxy_datastore_map WHERE vc_cid = ? AND proxy_cid = ?", vcCid, proxyCid);
    }

    /** Replaces the data stores of proxy proxyCid (in vCenter vcCid) by dataStoreList. */
    public boolean updateProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dataStoreList, Connection conn) {
        try {
            // If the delete fails the method stops with false before adding; the adds that follow
            // log their own errors.
            execute(conn, "DELETE FROM proxy_datastore_map WHERE vc_cid = ? AND proxy_cid = ?", vcCid, proxyCid);
        }
        catch (SQLException e) {
            MCException.logException(e);
            return false;
        }
        return addProxyDataStoreMap(vcCid, proxyCid, dataStoreList, conn);
    }

    /** Adds the proxies proxyCids to group gid (in vCenter vcCid). */
    public boolean addGroupProxyMap(String vcCid, String gid, ArrayList<String> proxyCids, Connection conn) {
        boolean ok = true;
        for (String p : proxyCids) {
            // Every proxy is attempted; false if any insert fails.
            ok &= change(conn, "INSERT INTO group_proxy_map (vc_cid, gid, proxy_cid) VALUES (?, ?, ?)", vcCid, gid, p);
        }
        return ok;
    }

    /** Whether proxies client1 and client2 serve a data store in common. */
    public boolean shareProxy(final Connection conn, final String client1, final String client2) {
        // Self-join on vCenter and data store: any one store both proxies serve makes this true,
        // and a proxy compared with itself is true when it serves any store.
        return value("SELECT 1 FROM proxy_datastore_map a JOIN proxy_datastore_map b ON b.vc_cid = a.vc_cid"
                + " AND b.datastore = a.datastore WHERE a.proxy_cid = ? AND b.proxy_cid = ?", client1, client2) != null;
    }

    // ---- VMware snapshots and change ids -----------------------------------------------------

    /**
     * Records snapshot name of VM uuid (client id), left by the backup whose label number is guid;
     * inventory is the VM's inventory path.
     */
    public boolean addSnapshot(String uuid, String name, Timestamp creationTime, String desc, int state, String inventory, String guid, Connection conn) {
        // Taking conn lets a snapshot and its addChangeID rows share one transaction.
        return change(conn, "INSERT INTO vm_snapshots (uuid, name, created, description, state, inventory, guid) VALUES (?, ?, ?, ?, ?, ?, ?)",
                uuid, name, creationTime, desc, state, inventory, guid);
    }

    /**
     * Records the change id of one disk (label disk, key state, size in KB) of snapshot uuid (its
     * name); rollback tells that the disk was in the backup, seq is its backup order.
     */
    public boolean addChangeID(String uuid, String disk, int state, long size, String changeID, boolean rollback, int seq, Connection conn) {
        return change(conn, "INSERT INTO vm_change_ids (uuid, disk, state, size, change_id, rollback, seq) VALUES (?, ?, ?, ?, ?, ?, ?)",
                uuid, disk, state, size, changeID, rollback, seq);
    }

    /** The disks' change ids recorded for snapshot guid (its name), in backup order. */
    public ArrayList<VmwareChangeIdDescriptor> getChangeIDs(String guid) {
        ArrayList<VmwareChangeIdDescriptor> l = new ArrayList<VmwareChangeIdDescriptor>();
        // Rows ordered by seq, the backup order given to addChangeID; the disk label fills three
        // of the constructor's text arguments.
        for (Object[] r : query("SELECT state, disk, size, change_id, rollback, seq FROM vm_change_ids WHERE uuid = ? ORDER BY seq", guid)) {
            l.add(new VmwareChangeIdDescriptor(toInt(r[0]), (String) r[1], ((Number) r[2]).longValue(), (String) r[1], (String) r[1],
                    (String) r[3], (Boolean) r[4], toInt(r[5])));
        }
        return l;
    }

    /** The disks recorded for snapshot _snapShotName, in backup order. */
    public Vector<VmwareVirtualDiskInfo> getVirtualDiskInSnapshot(String _snapShotName) {
        // The copy compiles because VmwareChangeIdDescriptor is a VmwareVirtualDiskInfo, so the
        // disks returned are the change id records themselves.
        return new Vector<VmwareVirtualDiskInfo>(getChangeIDs(_snapShotName));
    }

    /** The snapshots of VM guid (client id) as {backup label number, snapshot name}, oldest first. */
    public ArrayList<String[]> getPreviousSnapshots(String guid) {
        ArrayList<String[]> l = new ArrayList<String[]>();
        // Oldest first by creation time; each entry holds the guid column, then the name.
        for (Object[] r : query("SELECT guid, name FROM vm_snapshots WHERE uuid = ? ORDER BY created", guid)) {
            l.add(new String[] { (String) r[0], (String) r[1] });
        }
        return l;
    }

    /** The name of the snapshot that backup snapshot (label number) of VM vm left, or null. */
    public String getPreviousSnapshot(String vm, String snapshot) {
        // If several rows match, the newest name wins.
        return (String) value("SELECT name FROM vm_snapshots WHERE uuid = ? AND guid = ? ORDER BY created DESC LIMIT 1", vm, snapshot);
    }

    /** The change tracking information of backup snapshotUuid (label number) of VM vmUuid, or null. */
    public VmBackupCbtInfo getVmBackupSnapshot(String vmUuid, String snapshotUuid) {
        // Null exactly when getPreviousSnapshot finds no name for that VM and label number.
        return getPreviousSnapshot(vmUuid, snapshotUuid) == null ? null : new VmBackupCbtInfo();
    }

    // ---- LDAP group maps ---------------------------------------------------------------------

    private static AppStatus status(boolean ok) {
        // Wraps a success flag in an AppStatus for the LDAP methods.
        AppStatus s = new AppStatus();
        s.setSuccessful(ok);
        return s;
    }

    /** execute, with SQL errors logged: true when it ran, whether or not rows changed. */
    private boolean ran(String sql, Object... args) {
        // Unlike change, a statement that touches no rows still counts as success, so deleting the
        // maps of a domain that has none succeeds.
        try {
            execute(null, sql, args);
            return true;
        }
        catch (SQLException e) {
            MCException.logException(e);
            return false;
        }
    }

    private ArrayList<LdapGroupMap> ldapMaps(String where, Object... args) {
        ArrayList<LdapGroupMap> l = new ArrayList<LdapGroupMap>();
        // Ordered by LDAP domain, group and grid domain; the role text is turned back into an
        // AvmgrPrivilege with valueOf, since prepare stores enums by name.
        for (Object[] r : query("SELECT ldap_domain, ldap_group, dpn_domain, role FROM ldap_maps" + where
                + " ORDER BY ldap_domain, ldap_group, dpn_domain", args)) {
            LdapGroupMap m = new LdapGroupMap();
            m.setLdapDomain((String) r[0]);
            m.setLdapGroupName((String) r[1]);
            m.setDpnDomain((String) r[2]);
            m.setRole(r[3] == null ? null : AvmgrPrivilege.valueOf((String) r[3]));
            l.add(m);
        }
        return l;
    }

    public ArrayList<LdapGroupMap> ldapGetMaps() throws Exception {
        return ldapMaps("");
    }

    /** Fails when a map of the same LDAP domain, group and grid domain exists. */
    public AppStatus ldapAddMap(LdapGroupMap map) {
        // Successful only when a row was inserted; an SQL error is logged and gives an
        // unsuccessful status.
        return status(change(null, "INSERT INTO ldap_maps (ldap_domain, ldap_group, dpn_domain, role) VALUES (?, ?, ?, ?)",
                map.getLdapDomain(), map.getLdapGroupName(), map.getDpnDomain(), map.getRole()));
    }

    public AppStatus ldapUpdateMap(LdapGroupMap oldMap, LdapGroupMap newMap) {
        // The old map's three key values find the row; no match gives an unsuccessful status.
        return status(change(null, "UPDATE ldap_maps SET ldap_domain = ?, ldap_group = ?, dpn_domain = ?, role = ?"
                + " WHERE ldap_domain = ? AND ldap_group = ? AND dpn_domain = ?", newMap.getLdapDomain(), newMap.getLdapGroupName(),
                newMap.getDpnDomain(), newMap.getRole(), oldMap.getLdapDomain(), oldMap.getLdapGroupName(), oldMap.getDpnDomain()));
    }

    public AppStatus ldapDeleteMap(LdapGroupMap map) {
        // No matching map gives an unsuccessful status.
        return status(change(null, "DELETE FROM ldap_maps WHERE ldap_domain = ? AND ldap_group = ? AND dpn_domain = ?",
                map.getLdapDomain(), map.getLdapGroupName(), map.getDpnDomain()));
    }

    /** The maps of grid domain domain; the maps kept are those of this server's grid dpnName. */
    public ArrayList<LdapGroupMap> ldapGetDpnDomainMaps(String dpnName, String domain) throws Exception {
        return ldapMaps(" WHERE dpn_domain = ?", domain);
    }

    public ArrayList<LdapGroupMap> ldapGetLdapDomainMaps(String ldapDomain) throws Exception {
        // LDAP domains compare without case.
        return ldapMaps(" WHERE lower(ldap_domain) = lower(?)", ldapDomain);
    }

    public AppStatus ldapDeleteDpnDomainMaps(String dpnName, String domain) {
        // Uses ran, so a domain with no maps still succeeds.
        return status(ran("DELETE FROM ldap_maps WHERE dpn_domain = ?", domain));
    }

    public AppStatus ldapDeleteLdapDomainMaps(String ldapDomain) {
        return status(ran("DELETE FROM ldap_maps WHERE lower(ldap_domain) = lower(?)", ldapDomain));
    }

    public AppStatus ldapRenameMapLdapDomain(String oldLdapDomain, String newLdapDomain) {
        // Every map whose LDAP domain matches without case is renamed to the new text.
        return status(ran("UPDATE ldap_maps SET ldap_domain = ? WHERE lower(ldap_domain) = lower(?)", newLdapDomain, oldLdapDomain));
    }

    // ---- client and domain extended attributes ----------------------------------------------

    private static Vector<ClientExtAttr> ceas(List<Object[]> rows) {
        Vector<ClientExtAttr> v = new Vector<ClientExtAttr>();
        for (Object[] r : rows) {
            // Rows must hold purpose, key and value in that order.
            v.add(new ClientExtAttr(toInt(r[0]), (String) r[1], (String) r[2]));
        }
        return v;
    }

    private static Vector<DomainExtAttr> deas(List<Object[]> rows) {
        Vector<DomainExtAttr> v = new Vector<DomainExtAttr>();
        for (Object[] r : rows) {
            v.add(new DomainExtAttr((String) r[0], (String) r[1]));
        }
        return v;
    }

    /** The ids that hold every key/value pair of paramValueMap among the attributes table selects. */
    private ArrayList<String> idsByAttributes(String idcol, String table, String where, Object purpose, HashMap<String, String> paramValueMap) {
        ArrayList<String> l = new ArrayList<String>();
        // Keys and values go into two parallel arrays at the same index, so pair i is keys[i] and
        // values[i].
        String[] keys = paramValueMap.keySet().toArray(new String[0]);
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = paramValueMap.get(keys[i]);
        }
        // unnest of the two arrays yields the pairs as rows; rows matching any pair are grouped
        // per id, and HAVING count(*) equal to the number of pairs keeps ids holding all of them.
        // For pairs os=linux and site=b, a client with both counts 2 and is kept, one with only
        // os=linux counts 1 and is dropped. An empty map gives no ids.
        String sql = "SELECT " + idcol + " FROM " + table + " WHERE " + where + "(key, value) IN (SELECT * FROM unnest(?::text[], ?::text[]))"
                + " GROUP BY " + idcol + " HAVING count(*) = ? ORDER BY " + idcol;
        // The purpose placeholder comes first in the text, so when given it is bound before the
        // arrays.
        for (Object[] r : purpose == null ? query(sql, keys, values, keys.length) : query(sql, purpose, keys, values, keys.length)) {
            l.add((String) r[0]);
        }
        return l;
    }

    public boolean removeCEA(final Connection conn, final String clientID, final int purpose, final String key, final boolean returnKeys) throws Exception {
        // Uses execute, so SQL errors reach the caller; true when a row was deleted.
        return execute(conn, "DELETE FROM client_ext_attrs WHERE cid = ? AND purpose = ? AND key = ?", clientID, purpose, key) > 0;
    }

    public void removeClientCEA(final Connection conn, final String clientID, final boolean returnKeys) throws Exception {
        execute(conn, "DELETE FROM client_ext_attrs WHERE cid = ?", clientID);
    }

    public boolean updateCEA(final Connection conn, final String clientID, final ClientExtAttr attribute, final boolean returnKeys) throws Exception {
        // False when the client has no such attribute yet, so a caller can insert instead.
        return execute(conn, "UPDATE client_ext_attrs SET value = ? WHERE cid = ? AND purpose = ? AND key = ?",
                attribute.getValue(), clientID, attribute.getPurpose(), attribute.getKey()) > 0;
    }

    public boolean insertCEA(final Connection conn, final String clientID, final ClientExtAttr attribute, final boolean returnKeys) throws Exception {
        return execute(conn, "INSERT INTO client_ext_attrs (cid, purpose, key, value) VALUES (?, ?, ?, ?)",
                clientID, attribute.getPurpose(), attribute.getKey(), attribute.getValue()) > 0;
    }

    /** The attributes of a client for one purpose, only those named in keys when given. */
    public Vector<ClientExtAttr> fetchCEAsByClient(final String clientID, final int purpose, final String[] keys) throws Exception {
        // Null keys means every key: the typed cast lets the NULL test work, and the same array is
        // bound twice.
        return ceas(query("SELECT purpose, key, value FROM client_ext_attrs WHERE cid = ? AND purpose = ?"
                + " AND (?::text[] IS NULL OR key = ANY (?)) ORDER BY key", clientID, purpose, keys, keys));
    }

    public Vector<ClientExtAttr> fetchAllCEAsOfClient(final String clientID) throws Exception {
        return ceas(query("SELECT purpose, key, value FROM client_ext_attrs WHERE cid = ? ORDER BY purpose, key", clientID));
    }

    /** The clients whose attributes for one purpose hold every key and value of paramValueMap. */
    public ArrayList<String> fetchClientsByCEA(final int purpose, final HashMap<String,String> paramValueMap) throws Exception {
        return idsByAttributes("cid", "client_ext_attrs", "purpose = ? AND ", purpose, paramValueMap);
    }

    /** The distinct attributes for one purpose of the clients given, only those named in keys when given. */
    public Vector<ClientExtAttr> fetchUniqueCEAsByClients(final String[] clients, final int purpose, final String[] keys) throws Exception {
        // DISTINCT merges identical purpose, key and value triples across the clients given.
        return ceas(query("SELECT DISTINCT purpose, key, value FROM client_ext_attrs WHERE cid = ANY (?) AND purpose = ?"
                + " AND (?::text[] IS NULL OR key = ANY (?)) ORDER BY key, value", clients, purpose, keys, keys));
    }

    public boolean removeDEA(final Connection conn, final String domainname, final String attributeName) throws Exception {
        return execute(conn, "DELETE FROM domain_ext_attrs WHERE domain = ? AND key = ?", domainname, attributeName) > 0;
    }

    public void removeDomainDEA(final Connection conn, final String domainname) throws Exception {
        execute(conn, "DELETE FROM domain_ext_attrs WHERE domain = ?", domainname);
    }

    public boolean updateDEA(final Connection conn, final String domainname, final DomainExtAttr attribute) throws Exception {
        // False when the domain has no such attribute yet.
        return execute(conn, "UPDATE domain_ext_attrs SET value = ? WHERE domain = ? AND key = ?",
                attribute.getValue(), domainname, attribute.getKey()) > 0;
    }

    public boolean insertDEA(final Connection conn, final String domainName, final DomainExtAttr attribute) throws Exception {
        return execute(conn, "INSERT INTO domain_ext_attrs (domain, key, value) VALUES (?, ?, ?)",
                domainName, attribute.getKey(), attribute.getValue()) > 0;
    }

    public Vector<DomainExtAttr> fetchDEAsByDomain(final String domainName, final String[] attrlist) throws Exception {
        // As for client attributes, a null attrlist means every key.
        return deas(query("SELECT key, value FROM domain_ext_attrs WHERE domain = ? AND (?::text[] IS NULL OR key = ANY (?))"
                + " ORDER BY key", domainName, attrlist, attrlist));
    }

    public Vector<DomainExtAttr> fetchAllDEAsOfDomain(final String domainname) throws Exception {
        return deas(query("SELECT key, value FROM domain_ext_attrs WHERE domain = ? ORDER BY key", domainname));
    }

    public ArrayList<String> fetchDomainsByDEA(final HashMap<String,String> paramValueMap) throws Exception {
        // No purpose column here, so the where text is empty and the purpose argument null.
        return idsByAttributes("domain", "domain_ext_attrs", "", null, paramValueMap);
    }

    public Vector<DomainExtAttr> fetchUniqueDEAsByDomains(final String[] domains, final String[] attrList) throws Exception {
        // DISTINCT merges identical pairs across the domains.
        return deas(query("SELECT DISTINCT key, value FROM domain_ext_attrs WHERE domain = ANY (?)"
                + " AND (?::text[] IS NULL OR key = ANY (?)) ORDER BY key, value", domains, attrList, attrList));
    }

    // ---- system event profile, unacknowledged and unprocessed events -------------------------

    public SystemEventHandlingPreference getSystemEventProfile(int evCode) {
        // Null when no preference is stored for the code.
        Object data = value("SELECT data FROM system_event_prefs WHERE code = ?", evCode);
        return data == null ? null : MCDataAccessObject.<SystemEventHandlingPreference>fromBytes(data);
    }

    /** A new preference of code: alert and acknowledge on by default, with their preference flags. */
    public void insertSystemEventProfile(int code, boolean alert, boolean ack, boolean alertEditable, boolean ackEditable) {
        // Goes through the replacing update, so an existing preference of the code is overwritten.
        SystemEventHandlingPreference p = new SystemEventHandlingPreference(code, alert, ack);
        p.setAlertPref(alertEditable);
        p.setAckPref(ackEditable);
        updateSystemEventProfile(p);
    }

    public void deleteSystemEventProfile() {
        // Removes every stored preference.
        change(null, "DELETE FROM system_event_prefs");
    }

    /** Sets the current alert and acknowledge settings of a stored preference. */
    public void updateSystemEventProfile(int evCode, boolean alert, boolean ack) {
        // Read, change and write back; nothing happens for a code with no stored preference.
        SystemEventHandlingPreference p = getSystemEventProfile(evCode);
        if (p != null) {
            p.setAlert(alert);
            p.setAck(ack);
            updateSystemEventProfile(p);
        }
    }

    /** Sets the current settings, the preference flags and the defaults of a stored preference. */
    public void updateSystemEventProfile(int evCode, boolean alert, boolean ack, boolean alertEditable, boolean ackEditable, boolean alertDefault, boolean ackDefault) {
        // Same read, change and write as above, with the editable flags and defaults set too.
        SystemEventHandlingPreference p = getSystemEventProfile(evCode);
        if (p != null) {
            p.setAlert(alert);
            p.setAck(ack);
            p.setAlertPref(alertEditable);
            p.setAckPref(ackEditable);
            p.setAlertDefault(alertDefault);
            p.setAckDefault(ackDefault);
            updateSystemEventProfile(p);
        }
    }

    public boolean existsSystemEventProfile(int evCode) {
        return value("SELECT 1 FROM system_event_prefs WHERE code = ?", evCode) != null;
    }

    /** The unacknowledged events whose catalog type is type, deserialized. */
    private List<Event> unackEventsOfType(String type) {
        List<Event> l = new ArrayList<Event>();
        // The catalog type compares without case.
        for (Object[] r : query("SELECT e.obj FROM unack_events u JOIN events e ON e.eid = u.eid JOIN ev_catalog c"
                + " ON c.code = e.code WHERE lower(c.type) = lower(?)", type)) {
            l.add(MCDataAccessObject.<Event>fromBytes(r[0]));
        }
        return l;
    }

    /**
     * Fills in, for each Data Domain (by name) of ddrList, the count of its unacknowledged events
     * of the given type.
     */
    public HashMap<String,UnacknowledgedEventCount> unacknowledgedDdrEventsSize(HashMap<String,UnacknowledgedEventCount> ddrList, UnacknowledgedEventCount.EventType type) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (Event ev : unackEventsOfType(type.getEventType())) {
            // Counts per DDR name of the event source; events without a source are counted under
            // the null key, which no named entry reads.
            String ddr = ev.getEventSource() == null ? null : ev.getEventSource().getDdrName();
            counts.put(ddr, (counts.containsKey(ddr) ? counts.get(ddr) : 0) + 1);
        }
        for (Map.Entry<String, UnacknowledgedEventCount> e : ddrList.entrySet()) {
            // Entries without events get 0, so every entry has its count set: two unacknowledged
            // errors from d1 and one without a source, with d1 and d2 in ddrList, give d1 2 and d2
            // 0.
            int n = counts.containsKey(e.getKey()) ? counts.get(e.getKey()) : 0;
            // Error and warning counts are separate fields; any type other than ERROR sets the
            // warning count.
            if (type == UnacknowledgedEventCount.EventType.ERROR) {
                e.getValue().setErrorCount(n);
            }
            else {
                e.getValue().setWarningCount(n);
            }
        }
        // The map given is filled in place and returned.
        return ddrList;
    }

    /** The unacknowledged error events raised by the hardware at hfsAddress. */
    public int unacknowledgedHardwareEventsSize(String hfsAddress) {
        int n = 0;
        for (Event ev : unackEventsOfType(UnacknowledgedEventCount.EventType.ERROR.getEventType())) {
            // Only error events whose source hardware id equals hfsAddress count; events without a
            // source are skipped.
            n += ev.getEventSource() != null && hfsAddress.equals(ev.getEventSource().getSourceHardwareId()) ? 1 : 0;
        }
        return n;
    }

    /** Keeps an event that arrived before it could be handled, until deleteUnprocessedEvent. */
    public void insertUnprocessedEvent(Event event) {
        // Keyed by event id, which deleteUnprocessedEvent uses to remove it.
        change(null, "INSERT INTO unprocessed_events (eid, obj) VALUES (?, ?)", event.getEventID(), toBytes(event));
    }

    public void deleteUnprocessedEvent(int eventid) {
        change(null, "DELETE FROM unprocessed_events WHERE eid = ?", eventid);
    }

    /** Whether occurrences of the code of event eventid are still unacknowledged. */
    public boolean unackEventCodesExist(int eventid) {
        // The subquery finds the code of eventid; a missing event makes it NULL and the answer
        // false.
        return value("SELECT 1 FROM unack_events u JOIN events e ON e.eid = u.eid"
                + " WHERE e.code = (SELECT code FROM events WHERE eid = ?) LIMIT 1", eventid) != null;
    }

    /** The oldest chunksize unacknowledged events. */
    public Vector<Event> getUnackEventsPartially(int chunksize) {
        Vector<Event> v = new Vector<Event>();
        // Oldest by event id, at most chunksize.
        for (Object[] r : query("SELECT e.obj FROM events e JOIN unack_events u ON u.eid = e.eid ORDER BY e.eid LIMIT ?", chunksize)) {
            v.add(MCDataAccessObject.<Event>fromBytes(r[0]));
        }
        return v;
    }

    /**
     * One page (offset, limit; limit below 1 for all) of the objects in column col of the rows of
     * from that list selects, in the order of sort, with the count of all rows selected.
     */
    private ColumnFilterResult filtered(String col, String from, ColumnValueFilterList list, ColumnSort sort, int offset, int limit) {
        List<Object> data = new ArrayList<Object>();
        // The filter list renders its own WHERE text with placeholders, which its filters fill
        // below in the same order.
        String where = list == null ? "" : list.toWhereClause();
        int size = 0;
        Connection c = null;
        try {
            c = connect();
            // count(*) OVER () puts the number of all matching rows, counted before OFFSET and
            // LIMIT, on every row returned; a limit of 0 or below leaves out the LIMIT.
            try (PreparedStatement ps = c.prepareStatement("SELECT " + col + ", count(*) OVER () FROM " + from + where
                    + (sort == null ? "" : sort.toOrderByClause()) + " OFFSET ?" + (limit > 0 ? " LIMIT ?" : ""))) {
                int i = 1;
                // Each filter binds its values starting at index i and returns the next free
                // index, so the offset and limit follow them.
                for (ColumnValueFilter f : list == null ? new ArrayList<ColumnValueFilter>() : list.getFilters()) {
                    i = f.setValueForStatement(ps, i);
                }
                ps.setInt(i++, offset);
                if (limit > 0) {
                    ps.setInt(i, limit);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        // col must hold serialized bytes, deserialized with fromBytes.
                        data.add(fromBytes(rs.getBytes(1)));
                        // Every row carries the same total, so the last one read serves: with 45
                        // matching rows, offset 40 and limit 10 give 5 objects and size 45, while
                        // offset 50 gives no rows and size 0.
                        size = rs.getInt(2);
                    }
                }
            }
        }
        catch (SQLException e) {
            MCException.logException(e);
        }
        finally {
            if (c != null) {
                release(c);
            }
        }
        return new ColumnFilterResult(data, size);
    }

    /** Events (columns of table events) that list selects. */
    public ColumnFilterResult getEvents(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit) {
        return filtered("obj", "events", list, sort, offset, limit);
    }

    // ---- activities, replicated backups, error counts ---------------------------------------

    /** Records a backup that replication activity wo (its wid) copied. */
    public void insertReplBackup(WOLog wo) {
        // Stored under the replbackup kind with the copying activity's client and wid, which
        // replLog and getReplBackups use to find it.
        insertActivity("replbackup", wo);
    }

    /** The activities of a kind after row id lastActivityID in a domain and its subdomains, at most count (0: all). */
    private List<WOLog> activities(String kind, long lastActivityID, int count, String domain) {
        List<WOLog> l = new ArrayList<WOLog>();
        // Paging by row id: callers pass the last id they received. A count of 0 or less binds
        // NULL to LIMIT, which PostgreSQL reads as no limit, and a null domain selects every
        // domain.
        for (Object[] r : query("SELECT id, data FROM activities WHERE kind = ? AND id > ? AND domain LIKE ? ORDER BY id LIMIT ?",
                kind, lastActivityID, (domain == null ? "" : domain) + "%", count > 0 ? count : null)) {
            WOLog wo = fromBytes(r[1]);
            // The row id is set on each activity so the caller can resume after it.
            wo.setActivitiesId(((Number) r[0]).longValue());
            l.add(wo);
        }
        return l;
    }

    private WOLog activity(String where, Object... args) {
        // The where text is placed after WHERE as given; the newest matching activity by ts wins.
        List<Object[]> rows = query("SELECT id, data FROM activities WHERE " + where + " ORDER BY ts DESC LIMIT 1", args);
        if (rows.isEmpty()) {
            return null;
        }
        WOLog wo = fromBytes(rows.get(0)[1]);
        wo.setActivitiesId(((Number) rows.get(0)[0]).longValue());
        return wo;
    }

    /** The backup activities after row id lastActivityID of a domain and its subdomains, at most actType (0: all). */
    public Vector<WOLog> getActivities(long lastActivityID, final int count, final String domain) {
        return new Vector<WOLog>(activities("backup", lastActivityID, count, domain));
    }

    /** The activity of client cid, plugin pid, session (or work order) wid. */
    public WOLog getActivity(String cid, int pid, String wid) {
        // Reads every activity of the client and plugin, newest first, and returns the first, of
        // any kind, whose getSid or getWid equals wid.
        for (Object[] r : query("SELECT id, data FROM activities WHERE cid = ? AND pid_number = ? ORDER BY ts DESC", cid, pid)) {
            WOLog wo = fromBytes(r[1]);
            if (wid.equals(wo.getSid()) || wid.equals(wo.getWid())) {
                wo.setActivitiesId(((Number) r[0]).longValue());
                return wo;
            }
        }
        return null;
    }

    /** The backup activity of client cid that made backup labelNumber. */
    public WOLog getActivity(final String cid, final String labelNumber) {
        // Label numbers are stored as text, so labelNumber is compared as given.
        return activity("kind = 'backup' AND cid = ? AND label_num = ?", cid, labelNumber);
    }

    /** The replication activities (as getActivities), each with the backups it replicated. */
    public Vector<WOReplLog> getReplicationActivities(long lastActivityID, final int count, final String domain) {
        Vector<WOReplLog> v = new Vector<WOReplLog>();
        for (WOLog wo : activities("replication", lastActivityID, count, domain)) {
            // Each activity costs one more query for its backups.
            v.add(replLog(wo));
        }
        return v;
    }

    /** The replication activities that filter selects (its where clause over view v_repl_activities), oldest first. */
    public Vector<WOReplLog> getReplicationActivities(ReplActivityFilter filter) {
        Vector<WOReplLog> v = new Vector<WOReplLog>();
        // The filter's text is appended right after the view name, so it must be empty or start
        // with a space and WHERE; activities are matched to the view by client id and wid.
        for (Object[] r : query("SELECT id, data FROM activities WHERE kind = 'replication' AND (cid, wid) IN (SELECT cid, wid"
                + " FROM v_repl_activities" + filter.getSqlWhereClause() + ") ORDER BY id")) {
            WOLog wo = fromBytes(r[1]);
            wo.setActivitiesId(((Number) r[0]).longValue());
            v.add(replLog(wo));
        }
        return v;
    }

    private WOReplLog replLog(WOLog wo) {
        List<ReplBackup> backups = new ArrayList<ReplBackup>();
        // The copied backups are the replbackup activities sharing the replication's client and
        // wid, in time order.
        for (Object[] r : query("SELECT data FROM activities WHERE kind = 'replbackup' AND cid = ? AND wid = ? ORDER BY ts", wo.getCid(), wo.getWid())) {
            WOLog b = fromBytes(r[0]);
            // The label number is parsed for each of two constructor arguments, and the retention
            // tags fill two as well; a label that is not a number becomes 0.
            backups.add(new ReplBackup(b.getPidNumber(), null, b.getStats(), labelNumber(b.getLabelnum()), labelNumber(b.getLabelnum()),
                    b.getLogDate(), b.getStartTime(), b.getCompletionTime(), b.getBytesProcessed(), b.getAxionSystemId(),
                    b.getRetentionTags(), b.getRetentionTags(), b.getExpiration(), b.getEffectiveExpiration()));
        }
        return new WOReplLog(wo, backups);
    }

    private static int labelNumber(String s) {
        try {
            // For example 12 gives 12; null and text such as abc give 0, since parseInt throws
            // NumberFormatException for both.
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The backups that replication activity wid of client cid, plugin pid replicated. */
    public Vector<AppReplBackup> getReplBackups(final String cid, final int pid, final String wid) throws Exception {
        Vector<AppReplBackup> v = new Vector<AppReplBackup>();
        // Built from the replbackup activities of one replication, oldest first.
        for (Object[] r : query("SELECT data FROM activities WHERE kind = 'replbackup' AND cid = ? AND pid_number = ? AND wid = ? ORDER BY ts",
                cid, pid, wid)) {
            WOLog b = fromBytes(r[0]);
            // The expiration is turned into text with String.valueOf and bytes processed into a
            // whole number; a missing server gives a null display value.
            v.add(new AppReplBackup(b.getLabelnum(), b.getLabel(), b.getLogDate(), String.valueOf(b.getExpiration()), null,
                    b.getRetentionTags(), String.valueOf((long) b.getBytesProcessed()),
                    b.getServer() == null ? null : b.getServer().getDisplayValue(), b.getDdrHostname()));
        }
        return v;
    }

    /** The figures of an activity for the console's details tab, by name; empty when there is none. */
    private static Map<String, String> activityData(WOLog wo) {
        // A LinkedHashMap keeps the fields in the order listed below.
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (wo != null) {
            // Names and values alternate in this array, each name followed by its value.
            Object[] kv = { "Client", wo.getClientName(), "Domain", wo.getDomain(), "Group", wo.getGroupName(),
                    "Plug-in", wo.getPidNumber(), "Session ID", wo.getWid(), "Label number", wo.getLabelnum(),
                    "Schedule", wo.getSchedName(), "Dataset", wo.getDatasetName(), "Retention policy", wo.getRetentionPolicyName(),
                    "Initiated by", wo.getInitiatedBy(), "Started", wo.getStartTime(), "Completed", wo.getCompletionTime(),
                    "Status code", wo.getStatusEventCode(), "Error code", wo.getErrorcode(), "Files", (long) wo.getFilesProcessed(),
                    "Bytes scanned", (long) wo.getBytesProcessed(), "Bytes modified", (long) wo.getBytesModified(),
                    "Bytes excluded", (long) wo.getBytesExcluded(), "Bytes skipped", (long) wo.getBytesSkipped(),
                    "Server", wo.getServer(), "Data Domain", wo.getDdrHostname() };
            for (int i = 0; i < kv.length; i += 2) {
                // A null value shows as empty text, any other through String.valueOf.
                m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
            }
        }
        return m;
    }

    /** The details of the activity of client cid, plugin pid, session sid. */
    public Map<String,String> getActivityData(String cid, int pid, String sid) {
        // When no activity matches, getActivity gives null and the map is empty.
        return activityData(getActivity(cid, pid, sid));
    }

    /** The details of the backup activity of client cid, plugin pid that made backup labelNum. */
    public Map<String,String> getActivityData(String cid, int pid, int labelNum) {
        // The label number is turned into text to match the label_num column.
        return activityData(activity("kind = 'backup' AND cid = ? AND pid_number = ? AND label_num = ?", cid, pid, String.valueOf(labelNum)));
    }

    public Map<String,String> getBackupInfo(AppSnapup appSnapup) {
        // Compares the plugin number as text, and accepts an activity of any kind.
        return activityData(activity("cid = ? AND pid_number::text = ? AND label_num = ?", appSnapup.getCID(), appSnapup.getPIDNumber(),
                appSnapup.getLabelNum()));
    }

    private ActivityErrors errors(String cid, int pid, String sid, String where, Object... args) {
        Map<Integer, Integer> m = new TreeMap<Integer, Integer>();
        // Counts are summed per code across all saved rows, so saving counts 5:2 twice for the
        // same session reads back as 5:4; the TreeMap orders codes ascending.
        for (Object[] r : query("SELECT code, sum(count) FROM activity_errors WHERE " + where + " GROUP BY code ORDER BY code", args)) {
            m.put(toInt(r[0]), toInt(r[1]));
        }
        return new ActivityErrors(0, cid, pid, sid, m);
    }

    /** The error codes, with their counts, of the activity of client cid, plugin pid, session sid. */
    public ActivityErrors getJobErrorCodeCounts(String cid, int pid, String sid, Connection conn) {
        return errors(cid, pid, sid, "cid = ? AND pid_number = ? AND session_id = ?", cid, pid, sid);
    }

    /** The error codes of the backup activity of client cid, plugin pid that made backup labelNumber. */
    public ActivityErrors getJobErrorCodeCounts(String cid, int pid, int labelNumber) {
        // Finds the backup that made the label, then reads the error counts saved under its wid as
        // session id; with no such backup the counts are empty.
        WOLog wo = activity("kind = 'backup' AND cid = ? AND pid_number = ? AND label_num = ?", cid, pid, String.valueOf(labelNumber));
        return wo == null ? new ActivityErrors(0, cid, pid, null, new TreeMap<Integer, Integer>())
                : getJobErrorCodeCounts(cid, pid, wo.getWid(), null);
    }

    /** All activities (columns of table activities) that list selects. */
    public ColumnFilterResult getAllActivites(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit) {
        return filtered("data", "activities", list, sort, offset, limit);
    }

    /** Replication activities (columns of table activities) that list selects, each with its backups. */
    public ColumnFilterResult getReplicationActivities(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit) {
        // The subquery narrows to replication activities before the filters apply; each found
        // activity then gets its backups through replLog, one query each.
        ColumnFilterResult r = filtered("data", "(SELECT * FROM activities WHERE kind = 'replication') AS a", list, sort, offset, limit);
        List<WOReplLog> l = new ArrayList<WOReplLog>();
        for (Object wo : r.getData()) {
            l.add(replLog((WOLog) wo));
        }
        return new ColumnFilterResult(l, r.getSize());
    }

    // ---- backups and retention ---------------------------------------------------------------

    public void updateBackupRetention(AppSnapup snapup, String retentionTag) throws Exception {
        // execute lets SQL errors reach the caller.
        execute(null, "UPDATE backups SET retention = ? WHERE cid = ? AND pid_number = ? AND label_num = ?",
                retentionTag, snapup.getCID(), snapup.getPIDNumber(), snapup.getLabelNum());
    }

    public void saveRetentionPolicies(Map<String, RetentionPolicy> policies) {
        // Each policy's descriptor replaces its stored copy.
        for (RetentionPolicy p : policies.values()) {
            updateRetentionPolicy(p.getRetentionPolicyDescriptor());
        }
    }

    // ---- bytes protected ---------------------------------------------------------------------

    public double getBytesProtectedLast24Hours(String ddrId) {
        // Largest minus smallest reading for that name over 24 hours; fewer than two readings give
        // 0.
        return toDouble(value("SELECT max(megabytes) - min(megabytes) FROM bytes_protected WHERE name = ? AND ts > now() - interval '24 hours'", ddrId));
    }

    /** Megabytes scanned by the latest backup of each plugin of the clients that where selects. */
    private double latestBackupsMegabytes(String where, Object arg) {
        double mb = 0;
        // DISTINCT ON (cid, pid_number) with ts DESC keeps the newest backup of each client and
        // plugin; its bytes are divided by 1024 * 1024 and summed, so latest backups of 2 MiB and
        // 3 MiB on two plugins give 5.
        for (Object[] r : query("SELECT DISTINCT ON (cid, pid_number) data FROM activities WHERE kind = 'backup' AND " + where
                + " ORDER BY cid, pid_number, ts DESC", arg)) {
            mb += MCDataAccessObject.<WOLog>fromBytes(r[0]).getBytesProcessed() / (1024 * 1024);
        }
        return mb;
    }

    public double getClientBytesProtected(String cid) {
        return latestBackupsMegabytes("cid = ?", cid);
    }

    /** The clients of the domain and its subdomains. */
    public double getDomainBytesProtected(String domainname) {
        // Prefix match on the domain, covering its subdomains.
        return latestBackupsMegabytes("domain LIKE ?", domainname + "%");
    }

    // ---- client dataset targets and schedule overrides -------------------------------------

    /** The targets that client cid added to its dataset for plugin pid. */
    public List<String> getClientTargets(String cid, int pid) {
        List<String> l = new ArrayList<String>();
        // seq holds each target's position as written by updateClientTarget.
        for (Object[] r : query("SELECT value FROM client_targets WHERE cid = ? AND pid_number = ? ORDER BY seq", cid, pid)) {
            l.add((String) r[0]);
        }
        return l;
    }

    /** The targets that client cid added to its dataset, for every plugin. */
    public List<String> getClientTargets(String cid) {
        List<String> l = new ArrayList<String>();
        for (Object[] r : query("SELECT value FROM client_targets WHERE cid = ? ORDER BY seq", cid)) {
            l.add((String) r[0]);
        }
        return l;
    }

    public Vector<SnapTarget> getClientDatasetTargetList(String client) {
        Vector<SnapTarget> v = new Vector<SnapTarget>();
        // The stored SnapTarget objects, in the same seq order.
        for (Object[] r : query("SELECT data FROM client_targets WHERE cid = ? ORDER BY seq", client)) {
            v.add(MCDataAccessObject.<SnapTarget>fromBytes(r[0]));
        }
        return v;
    }

    /** Replaces the targets that client added to its dataset. */
    public boolean updateClientTarget(String client, List<SnapTarget> targets) {
        try {
            // Every target of the client is removed, then the list is written with its index as
            // seq. Uses execute, so the first SQL error ends with false and keeps rows written
            // before it; each statement commits on its own connection.
            execute(null, "DELETE FROM client_targets WHERE cid = ?", client);
            for (int i = 0; i < targets.size(); i++) {
                SnapTarget t = targets.get(i);
                execute(null, "INSERT INTO client_targets (cid, seq, pid_number, value, data) VALUES (?, ?, ?, ?, ?)",
                        client, i, t.getPluginNumber(), t.value, toBytes(t));
            }
            return true;
        }
        catch (SQLException e) {
            MCException.logException(e);
            return false;
        }
    }

    private Vector<ScheduleOverrideDescriptor> overrides(String where, Object... args) {
        Vector<ScheduleOverrideDescriptor> v = new Vector<ScheduleOverrideDescriptor>();
        // Rows sorted by client then group, with hour and minute read as ints and NULL as 0.
        for (Object[] r : query("SELECT cid, gid, timezone, hod, moh FROM schedule_overrides" + where + " ORDER BY cid, gid", args)) {
            v.add(new ScheduleOverrideDescriptor((String) r[0], (String) r[1], (String) r[2], toInt(r[3]), toInt(r[4])));
        }
        return v;
    }

    /** The clients whose own backup time is hour hod, minute moh. */
    public Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int hod, int moh) {
        return overrides(" WHERE hod = ? AND moh = ?", hod, moh);
    }

    /** The groups whose schedule client cid overrides with a time of its own. */
    public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid) {
        return overrides(" WHERE cid = ?", cid);
    }

    public Vector<ScheduleOverrideDescriptor> getClientsWithOverrideSchedule() {
        return overrides("");
    }

    // ---- gang edit ---------------------------------------------------------------------------

    /** v when every value given so far equals it, else null. */
    private static <T> T common(boolean first, T sofar, T v) {
        // Folds one setting across rows: true, true, false gives true, then true, then null. Once
        // null it stays null, because a null so far never equals.
        return first || (sofar != null && sofar.equals(v)) ? v : null;
    }

    /** The settings the groups share; a setting they differ in is null. */
    public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<String> gids) {
        GangEditGroupDescriptor d = new GangEditGroupDescriptor();
        boolean first = true;
        // The (Object) cast passes the String array as one argument instead of spreading it over
        // the varargs.
        for (Object[] r : query("SELECT data FROM groups WHERE id = ANY (?)", (Object) gids.toArray(new String[0]))) {
            // Ids with no stored group are absent from the rows, and an empty list leaves the
            // descriptor as constructed.
            GroupDescriptor g = MCDataAccessObject.<Group>fromBytes(r[0]).getGroupDescriptor();
            // The descriptor's disabled is the opposite of the group's enabled.
            d.setDisabled(common(first, d.getDisabled(), !g.getEnabled()));
            d.setScheduleId(common(first, d.getScheduleId(), g.getScheduleId()));
            d.setDatasetId(common(first, d.getDatasetId(), g.getDatasetId()));
            d.setRetentionId(common(first, d.getRetentionId(), g.getRetPolId()));
            d.setEncryption(common(first, d.getEncryption(), g.getEncryptionMethod()));
            first = false;
        }
        return d;
    }

    /** The settings the clients share; a setting they differ in is null (a quota 0). */
    public GangEditClientDescriptor getGangEditClientDescriptor(Vector<String> cids) {
        GangEditClientDescriptor d = new GangEditClientDescriptor();
        boolean first = true;
        for (Object[] r : query("SELECT data FROM clients WHERE id = ANY (?)", (Object) cids.toArray(new String[0]))) {
            Client c = fromBytes(r[0]);
            d.setEnabled(common(first, d.getEnabled(), c.isEnabled()));
            d.setRegistered(common(first, d.getRegistered(), c.registered()));
            d.setOvertimeOption(common(first, d.getOvertimeOption(), c.getOvertimeOption()));
            d.setAllowSccBackups(common(first, d.getAllowSccBackups(), c.getAllowSccSnapups()));
            d.setAllowFileSelSccBackups(common(first, d.getAllowFileSelSccBackups(), c.getAllowFileSelectionOnSccSnapups()));
            d.setEncryptionOverride(common(first, d.getEncryptionOverride(), c.getEncryptionOverride()));
            d.setEncryption(common(first, d.getEncryption(), c.getEncryptionMethod()));
            d.setAllowClientAddToDataset(common(first, d.getAllowClientAddToDataset(), c.getAllowClientAddToDataset()));
            d.setAllowClientOverrideSchedule(common(first, d.getAllowClientOverrideSchedule(), c.getAllowClientOverrideSchedule()));
            // A quota the clients differ on comes back null and is stored as 0.
            Integer hard = common(first, d.getHardQuota(), c.getHardQuota()), soft = common(first, d.getSoftQuota(), c.getSoftQuota());
            d.setHardQuota(hard == null ? 0 : hard);
            d.setSoftQuota(soft == null ? 0 : soft);
            first = false;
        }
        return d;
    }

    /** Sets on d each gang edit setting of obj. */
    public static void gangEdit(ClientDescriptor d, EnumMap<GangEditClientParams, Object> obj) {
        // Only settings present in obj are applied; each value is cast to the type its key needs,
        // so a value of the wrong type throws ClassCastException.
        for (Map.Entry<GangEditClientParams, Object> e : obj.entrySet()) {
            Object v = e.getValue();
            switch (e.getKey()) {
            // Enabled and registered are set as fields, the others through setters.
            case ENABLED: d.enabled = (Boolean) v; break;
            case REGISTERED: d.registered = (Boolean) v; break;
            case ALLOW_SCC_SNAPUPS: d.setAllowSccSnapups((Boolean) v); break;
            case ALLOW_FILE_SEL_SCC_SNAPUPS: d.setAllowFileSelectionOnSccSnapups((Boolean) v); break;
            case ALLOW_OT: d.setOvertimeOption((OvertimeOptionEnum) v); break;
            case ENCRYPTION_METHOD: d.setEncryptionMethod((EncryptionEnum) v); break;
            case ENCRYPTION_OVERRIDE: d.setEncryptionOverride((Boolean) v); break;
            case ALLOW_CLIENT_ADD_TO_DATASET: d.setAllowClientAddToDataset((Boolean) v); break;
            case ALLOW_CLIENT_OVERRIDE_SCHEDULE: d.setAllowClientOverrideSchedule((Boolean) v); break;
            case HARD_QUOTA: d.setHardQuota((Integer) v); break;
            case SOFT_QUOTA: d.setSoftQuota((Integer) v); break;
            }
        }
    }

    /** Gives each stored client of clientDescriptors the settings in obj. */
    public void gangEditClients(Vector<ClientDescriptor> clientDescriptors, EnumMap<GangEditClientParams,Object> obj) {
        for (ClientDescriptor cd : clientDescriptors) {
            // Only the id of each descriptor is used; the settings start from the stored client,
            // and ids with no stored client are skipped.
            Object data = value("SELECT data FROM clients WHERE id = ?", cd.getID());
            if (data == null) {
                continue;
            }
            Client c = fromBytes(data);
            ClientDescriptor d = c.descriptor();
            gangEdit(d, obj);
            // The edited descriptor is applied back to the client, which putClient then stores
            // along with its plain columns.
            c.update(d);
            putClient(null, c);
        }
    }

    /** Gives each stored group of groupDescriptors the settings in obj. */
    public void gangEditGroups(Vector<GroupDescriptor> groupDescriptors, EnumMap<GangEditGroupParams,Object> obj) {
        for (GroupDescriptor gd : groupDescriptors) {
            // Only the id is used; the stored group's descriptor is what gets edited.
            Object data = value("SELECT data FROM groups WHERE id = ?", gd.getID());
            if (data == null) {
                continue;
            }
            GroupDescriptor d = MCDataAccessObject.<Group>fromBytes(data).getGroupDescriptor();
            for (Map.Entry<GangEditGroupParams, Object> e : obj.entrySet()) {
                Object v = e.getValue();
                switch (e.getKey()) {
                case ENABLED: d.setEnabled((Boolean) v); break;
                case ENCRYPTION_METHOD: d.setEncryptionMethod((EncryptionEnum) v); break;
                // Schedule, dataset and retention arrive as descriptors and only their ids are
                // kept.
                case SCHEDULE: d.setScheduleId(((ScheduleDescriptor) v).getID()); break;
                case DATASET: d.setDatasetId(((SnapsetDescriptor) v).getID()); break;
                case RETENTION: d.setRetPolId(((RetentionPolicyDescriptor) v).getID()); break;
                }
            }
            // The group is rebuilt from its id and edited descriptor; loadGroups takes members
            // from group_members, not from this object.
            saveGroup(new Group(d.getID(), d));
        }
    }

    // ---- the rest ----------------------------------------------------------------------------

    /** Moves the VMware client of instance uuid oldUuid to newUuid. */
    public void updateVmEntityUuid(ClientTypeEnum type, String oldUuid, String newUuid) {
        // Every client stored under the old uuid is moved; putClient rewrites both the object and
        // its uuid column.
        for (Object[] r : query("SELECT data FROM clients WHERE uuid = ?", oldUuid)) {
            Client c = fromBytes(r[0]);
            // A client with a uuid is a VmClient or an HleClient, as putClient sets uuid only for
            // those.
            if (c instanceof VmClient) {
                ((VmClient) c).setInstanceUuid(newUuid);
            }
            else {
                ((HleClient) c).setInstanceUuid(newUuid);
            }
            putClient(null, c);
        }
    }

    public void updateVmClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1, Boolean deleted, String oldParentUuid1) {
        if (viewType1 != null) {
            // Single-view form of the fourteen-argument overload.
            handleVmEntityHleMap(cid, status1, parentUuid1, viewType1, oldParentUuid1);
        }
    }

    /** Removes report rptid from the custom event profiles that hold it. */
    public void deleteReportFromProfiles(String rptid) {
        for (CustomEventProfile p : getCustomEventProfiles()) {
            // Only profiles holding the report are rewritten.
            if (p.getReports().containsKey(rptid)) {
                p.removeReport(rptid);
                insertCustomEventProfile(p);
            }
        }
    }

    /** Adds the stored report rptid to every custom event profile. */
    public void addReportToProfiles(String rptid) {
        ReportDescriptor d = getReport(rptid);
        if (d != null) {
            // Every profile gets the report and is rewritten; a missing report changes nothing.
            for (CustomEventProfile p : getCustomEventProfiles()) {
                p.addReport(new CustomEventProfileReport(d.getID(), d.getName(), d.getDateColumn(), d.getReportType()));
                insertCustomEventProfile(p);
            }
        }
    }

    /** Raises an alert for a failed check of checkpoint cpName, reported by event eventCode. */
    public void insertHfscheckFailure(String cpName, int eventCode) {
        // The alert flag starts set, so the failure appears in getHfscheckFailureAlerts until
        // resetHfscheckFailureAlerts.
        change(null, "INSERT INTO hfscheck_failures (checkpoint, event_id, alert) VALUES (?, ?, true)", cpName, eventCode);
    }

    /** The stored statistics of the Data Domain of ddrInfo over the given number of days, oldest first. */
    public Collection<DdrInfo> getHistoricalDdrInfo(DdrInfo ddrInfo, int days) {
        List<DdrInfo> l = new ArrayList<DdrInfo>();
        for (Object[] r : query("SELECT ts, space_size, space_used, space_available, percent_used, bytes_protected FROM ddr_stats"
                + " WHERE ddr_id = ? AND ts > now() - ? * interval '1 day' ORDER BY ts", ddrInfo.getId(), days)) {
            DdrInfo d = new DdrInfo();
            d.setTimestamp(((Timestamp) r[0]).getTime());
            d.setSpaceSize(toDouble(r[1]));
            d.setSpaceUsed(toDouble(r[2]));
            d.setSpaceAvailable(toDouble(r[3]));
            d.setPercentUsed(toDouble(r[4]));
            d.setBytesProtected(toDouble(r[5]));
            l.add(d);
        }
        return l;
    }

    /** The state of the connection pool: the database access keeps no threads of its own. */
    public String serviceStatus() {
        return getQueueStatus();
    }

    public Element xmlServiceStatus(Document doc, Element servicestatusxml) {
        Element e = doc.createElement("datatap");
        // Reports only the available connection count; the element is added to the caller's
        // element, which is returned.
        e.setAttribute("connections-available", String.valueOf(_connectionPool.numAvailable()));
        servicestatusxml.appendChild(e);
        return servicestatusxml;
    }

    /** Nothing to flush: every change is written when it is made. */
    public void flushThreads() {
    }

    /**
     * The grid's fullness over the given number of days, from the node capacities stored at each
     * reading (its fullest disk), oldest first.
     */
    public Collection<DpnInfo> getHistoricalDpnInfo(DpnInfo dpnInfo, int days) {
        List<DpnInfo> l = new ArrayList<DpnInfo>();
        // Groups node capacity rows by the timestamp each insertDPNNodeCapacity batch shares and
        // keeps the highest utilization, read from text with empty values as NULL: 40.5, 62 and an
        // empty value give 62.
        for (Object[] r : query("SELECT ts, max(NULLIF(utilization, '')::numeric) FROM node_capacity"
                + " WHERE ts > now() - ? * interval '1 day' GROUP BY ts ORDER BY ts", days)) {
            DpnInfo d = new DpnInfo();
            d.setTime((Timestamp) r[0]);
            d.setPercent_full(toDouble(r[1]));
            // A NULL fullness reads as 0.
            l.add(d);
        }
        return l;
    }

    /**
     * The stripe limit of a node of hardware generation genstr with totaldisk bytes of usable disk and totalmem bytes of memory:
     * the stripe_limits row of the generation with the largest sizes the node reaches.
     */
    public int getStripeLimit(final double totaldisk, final double totalmem, final String genstr) throws Exception {
        // Of the rows of the generation whose minimums the node meets, the one with the largest
        // minimum disk, then memory, wins. With rows (100, 10) and (200, 20), a node of 250 and 15
        // meets only the first; with 250 and 25 it meets both and gets the second.
        Object limit = value("SELECT stripe_limit FROM stripe_limits WHERE generation = ? AND min_disk_bytes <= ? AND min_memory_bytes <= ?"
                + " ORDER BY min_disk_bytes DESC, min_memory_bytes DESC LIMIT 1", genstr, totaldisk, totalmem);
        if (limit == null) {
            // No qualifying row throws, unlike most methods here, which return an empty value.
            throw new Exception("No stripe limit for a " + genstr + " node of " + totaldisk + " bytes of disk and " + totalmem + " bytes of memory");
        }
        return toInt(limit);
    }

    // ---- not implemented ----------------------------------------------------------------------

    public Vector<String> getSnapupBytesScanned(String dpndomain, String clientname, String label) { throw new UnsupportedOperationException(); }
    /**
     * This method and the others of this block throw UnsupportedOperationException on every call,
     * so no data tap caller can rely on them through this class.
     */
    public SnapupView getSnapupView(String dpndomain, String clientname, String label) { throw new UnsupportedOperationException(); }
    public HashMap<String,String> getDefaultEventDataEntryTypes() { throw new UnsupportedOperationException(); }
    public double getBytesProtected(MCDataAccessObject.BytesProtectedTypeEnum type, String value, String value2, String criteria) { throw new UnsupportedOperationException(); }
    public void findBackupsWithoutUserInfo() { throw new UnsupportedOperationException(); }
    public Vector<Snapup> getHleArchives(final String dpnDomainName, final Date expirationFromSchedule, final Date maxRetention) { throw new UnsupportedOperationException(); }
    public Vector<Snapup> getHleArchives(final String archiveName, final String domainName) { throw new UnsupportedOperationException(); }
    public Vector<Snapup> getHleMembersArchives(final String archiveName, final String domainName) { throw new UnsupportedOperationException(); }
    public List<WOLog> getHleMembersActivities(final String cid, final String labelNumber) { throw new UnsupportedOperationException(); }
    public List<ClientReplicaLocation> getReplicatedLocationList(String label) { throw new UnsupportedOperationException(); }
    public HashMap<String, Vector<VmwareVirtualDiskInfoEx>> getSnapshots_VMKB2090639(String vmuuid, ArrayList<String> cids) { throw new UnsupportedOperationException(); }
}
