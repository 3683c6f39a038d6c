package com.fendalio.mc.datatap;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.Snapup;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.cm.HfscheckFailureInfo;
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
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventCodeStat;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventExtendedDescriptor;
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
import com.fendalio.mc.grp.SnapupHistory;
import com.fendalio.mc.ldap.LdapGroupMap;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppRecord;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.sch.Schedule;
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
import com.fendalio.mc.vmware.VmwareVirtualDiskInfo;
import com.fendalio.mc.vmware.VmwareVirtualDiskInfoEx;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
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

    public enum BytesProtectedTypeEnum { }

    protected ConnectionPool _connectionPool;

    protected void setConnectionPool(ConnectionPool pool) {
        _connectionPool = pool;
    }

    protected abstract void handleException(Exception e);

    /** The state of the connection pool. */
    public String getQueueStatus() {
        return "connections available: " + _connectionPool.numAvailable();
    }

    public void shutdown() {
        if (_connectionPool != null) {
            _connectionPool.close();
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    private Connection connect() throws SQLException {
        try {
            return _connectionPool.getConnection();
        }
        catch (DatabaseConnectionException e) {
            handleException(e);
            throw new SQLException(e);
        }
    }

    private void release(Connection conn) {
        _connectionPool.closeConnection(conn);
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a instanceof Date && !(a instanceof Timestamp)) {
                a = new Timestamp(((Date) a).getTime());
            }
            else if (a instanceof Enum) {
                a = ((Enum) a).name();
            }
            ps.setObject(i + 1, a);
        }
        return ps;
    }

    /** Runs one change on conn, or on a connection of its own when conn is null. */
    private int execute(Connection conn, String sql, Object... args) throws SQLException {
        Connection c = conn != null ? conn : connect();
        try (PreparedStatement ps = prepare(c, sql, args)) {
            ps.execute();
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
            return execute(conn, sql, args) > 0;
        }
        catch (SQLException e) {
            MCException.logException(e);
            return false;
        }
    }

    /** Runs a query and returns its rows; SQL errors are logged and give no rows. */
    private List<Object[]> query(String sql, Object... args) {
        List<Object[]> rows = new ArrayList<Object[]>();
        Connection c = null;
        try {
            c = connect();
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
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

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
        return change(conn, "DELETE FROM " + table + " WHERE id = ?", key)
                | change(conn, "INSERT INTO " + table + " (id, domain, data) VALUES (?, ?, ?)", key, domain, toBytes(o));
    }

    private <T> void loadObjects(String table, Map<String, T> into) {
        for (Object[] r : query("SELECT id, data FROM " + table)) {
            into.put((String) r[0], MCDataAccessObject.<T>fromBytes(r[1]));
        }
    }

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
        String smin = min == null ? null : min.toString();
        String smax = max == null ? null : max.toString();
        PluginFlag f;
        if (type.equalsIgnoreCase("integer")) {
            f = PluginCatalogStore.createIntegerFlag(id, type, name, desc, pluginNumber, version, build, value, tooltip, command, smin, smax, cgid, alternatePluginNumber);
        }
        else if (type.equalsIgnoreCase("double")) {
            f = PluginCatalogStore.createDoubleFlag(id, type, name, desc, pluginNumber, version, build, value, tooltip, command, smin, smax, cgid, alternatePluginNumber);
        }
        else if (type.equalsIgnoreCase("boolean") || type.equalsIgnoreCase("checkbox")) {
            Boolean def = (value == null || value.equals("")) ? null : Boolean.valueOf(value);
            f = new BooleanFlag(id, type, name, desc, pluginNumber, version, build, def, Boolean.valueOf(value), tooltip, command, cgid, alternatePluginNumber);
        }
        else if (type.equalsIgnoreCase("pulldown") || type.equalsIgnoreCase("restore-destination")) {
            f = new PulldownFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, alternatePluginNumber);
        }
        else {
            f = new StringFlag(id, type, name, desc, pluginNumber, version, build, value, value, tooltip, command, cgid, alternatePluginNumber);
        }
        f.setSupportedByDTO(supportedByDTO);
        f.setUiOption(uiOption);
        f.setHidden(hidden);
        f.setNumColumns(numColumns);
        return f;
    }

    // ---- transactions ----------------------------------------------------------------------

    public Connection beginTransaction() {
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

    public void commitTransaction(Connection conn) {
        try {
            conn.commit();
        }
        catch (SQLException e) {
            MCException.logException(e);
        }
    }

    public void rollbackTransaction(Connection conn) {
        try {
            conn.rollback();
        }
        catch (SQLException e) {
            MCException.logException(e);
        }
    }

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
        Timestamp ts = new Timestamp(event.getPublishTime());
        change(null, "INSERT INTO events (eid, date, time, code, source, data, ts, domain, obj) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                event.getEventID(), new java.sql.Date(ts.getTime()), new java.sql.Time(ts.getTime()), event.getEventCode(),
                String.valueOf(event.getEventSource()), event.getEventDataString(), ts, event.getDomain(), toBytes(event));
        change(null, "INSERT INTO unack_events (eid) SELECT ? WHERE EXISTS (SELECT 1 FROM ev_catalog WHERE code = ? AND ack)",
                event.getEventID(), event.getEventCode());
    }

    public void insertAudit(int actid, Event event, EventDescriptor evedesc) {
        Audit audit = new Audit(actid, event.getPublishTime(), event.getEventCode(), event.getEventData(),
                evedesc == null ? null : evedesc.getSeverity(), evedesc == null ? null : evedesc.getSummary(),
                event.getDomain(), event.getAxionServerId(), event.getPrincipal() == null ? null : event.getPrincipal().getName(),
                evedesc == null ? null : evedesc.getComponent(), evedesc == null ? null : evedesc.getOperation(), null, null,
                event.getHasData());
        change(null, "INSERT INTO audits (aid, eid, code, summary, data, ts, domain, obj) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                actid, event.getEventID(), event.getEventCode(), audit.getSummary(), event.getEventDataString(),
                new Timestamp(event.getPublishTime()), event.getDomain(), toBytes(audit));
    }

    /** Audits of a domain and its subdomains that filter selects, by audit id, at most identifier. */
    public Vector<Audit> getAudits(int identifier, int type, String colnames, ObjectFilter objfilter, String value) {
        Vector<Audit> v = new Vector<Audit>();
        for (Object[] r : query("SELECT obj FROM audits WHERE domain LIKE ? ORDER BY aid " + ("DESC".equals(colnames) ? "DESC" : "ASC"),
                (value == null ? "" : value) + "%")) {
            Audit a = fromBytes(r[0]);
            if (v.size() < identifier && (objfilter == null || objfilter.selected(a))) {
                v.add(a);
            }
        }
        return v;
    }

    public int getAuditCount(int identifier, String colnames, ObjectFilter objfilter, String value) {
        return getAudits(Integer.MAX_VALUE, identifier, colnames, objfilter, value).size();
    }

    /** The events that filter selects, newest first unless ascending, with their extended descriptors. */
    public Vector<AppEvent> getEvents(ObjectFilter filter, String orderByField, boolean ascending, int limit, String domain) {
        Vector<AppEvent> v = new Vector<AppEvent>();
        for (Event ev : getEvents(limit, orderByField, ascending ? "ASC" : "DESC", filter, domain == null ? "" : domain)) {
            v.add(new AppEvent(ev, getEventExtendedDescriptor(ev.getEventCode())));
        }
        return v;
    }

    /** The event eventid; with eventCodesFlag only while it is unacknowledged. */
    public AppEvent getEventOccurrence(int id, boolean eventCodesFlag) {
        Object data = value("SELECT obj FROM events WHERE eid = ?" + (eventCodesFlag ? " AND eid IN (SELECT eid FROM unack_events)" : ""), id);
        if (data == null) {
            return null;
        }
        Event ev = fromBytes(data);
        return new AppEvent(ev, getEventExtendedDescriptor(ev.getEventCode()));
    }

    public int getLastAuditID() {
        return toInt(value("SELECT max(aid) FROM audits"));
    }

    public Vector<Integer> getAuditableEvents() {
        Vector<Integer> v = new Vector<Integer>();
        for (Object[] r : query("SELECT code FROM ev_catalog WHERE type = 'AUDIT' ORDER BY code")) {
            v.add(toInt(r[0]));
        }
        return v;
    }

    public void insertEventCatalog(EventDescriptor evedesc) {
        change(null, "INSERT INTO ev_catalog (code, type, summary, swsource, ack, data) VALUES (?, ?, ?, ?, ?, ?)",
                evedesc.getEventCode(), evedesc.getType(), evedesc.getSummary(), evedesc.getSwSource(), evedesc.getAlertAck(),
                toBytes(evedesc));
    }

    public EventDescriptor getEventDescriptor(int eventid) {
        Object data = value("SELECT data FROM ev_catalog WHERE code = ?", eventid);
        return data == null ? null : MCDataAccessObject.<EventDescriptor>fromBytes(data);
    }

    public int getEventsInRangeCount(Date date1, Date date2, Vector<Integer> ints, String colnames, String value) {
        return toInt(value("SELECT count(*) FROM events WHERE ts >= ? AND ts < ? AND code = ANY (?) AND domain LIKE ?",
                date1, date2, codes(ints), colnames + "%"));
    }

    public Vector<Event> getEventsInRange(Date date1, Date date2, Vector<Integer> ints, int type, String colnames, String value) {
        Vector<Event> v = new Vector<Event>();
        for (Object[] r : query("SELECT obj FROM events WHERE ts >= ? AND ts < ? AND code = ANY (?)"
                + " AND domain LIKE ? ORDER BY ts DESC LIMIT ?", date1, date2, codes(ints), colnames + "%", type)) {
            v.add(MCDataAccessObject.<Event>fromBytes(r[0]));
        }
        return v;
    }

    public Vector<EventCodeStat> getEventsInRangeStats(Date date1, Date date2, Vector<Integer> ints, int type, String colnames, String value) {
        Vector<EventCodeStat> v = new Vector<EventCodeStat>();
        for (Object[] r : query("SELECT e.code, count(*), c.type, c.summary, c.swsource FROM events e LEFT JOIN ev_catalog c"
                + " ON c.code = e.code WHERE e.ts >= ? AND e.ts < ? AND e.code = ANY (?) AND e.domain LIKE ?"
                + " GROUP BY e.code, c.type, c.summary, c.swsource ORDER BY 2 DESC LIMIT ?", date1, date2, codes(ints), colnames + "%", type)) {
            v.add(new EventCodeStat(toInt(r[0]), toInt(r[1]), (String) r[2], (String) r[3], (String) r[4]));
        }
        return v;
    }

    public Vector<EventCodeStat> getEventsInRangeByDate(Date date1, Date date2, Vector<Integer> ints, String colnames, String value) {
        Vector<EventCodeStat> v = new Vector<EventCodeStat>();
        for (Object[] r : query("SELECT date, count(*) FROM events WHERE ts >= ? AND ts < ? AND code = ANY (?)"
                + " AND domain LIKE ? GROUP BY date ORDER BY date", date1, date2, codes(ints), colnames + "%")) {
            v.add(new EventCodeStat((Date) r[0], toInt(r[1])));
        }
        return v;
    }

    public void insertEventCatalogExtension(EventExtendedDescriptor evedesc) {
        change(null, "INSERT INTO ev_catalog_ext (code, data) VALUES (?, ?)", evedesc.getEventCode(), toBytes(evedesc));
    }

    public EventExtendedDescriptor getEventExtendedDescriptor(int eventid) {
        Object data = value("SELECT data FROM ev_catalog_ext WHERE code = ?", eventid);
        return data == null ? null : MCDataAccessObject.<EventExtendedDescriptor>fromBytes(data);
    }

    public void truncateEventCatalogTables() {
        change(null, "DELETE FROM ev_catalog");
        change(null, "DELETE FROM ev_catalog_ext");
    }

    /** The last event id issued, as kept by initLastEventID and updateLastEventID. */
    public int getLastEventID() {
        String v = selectPropertyValue("lasteventid");
        return v == null ? 0 : Integer.parseInt(v);
    }

    public void initLastEventID() {
        updateLastEventIDTo(toInt(value("SELECT max(eid) FROM events")));
    }

    public void updateLastEventID(int lastevid) {
        updateLastEventIDTo(lastevid);
    }

    private void updateLastEventIDTo(int id) {
        upsertPropertyValue("lasteventid", String.valueOf(id));
    }

    public void insertCustomEventProfile(CustomEventProfile customeventprofile) {
        putObject(null, "custom_event_profiles", customeventprofile.getID(), customeventprofile.getDomain(), customeventprofile);
    }

    public void updateLastEmailCheckDate(CustomEventProfile profile) {
        putObject(null, "custom_event_profiles", profile.getID(), profile.getDomain(), profile);
    }

    public void deleteCustomEventProfile(String profilename) {
        change(null, "DELETE FROM custom_event_profiles WHERE id = ?", profilename);
    }

    public CustomEventProfile getCustomEventProfile(String profilename) {
        Object data = value("SELECT data FROM custom_event_profiles WHERE id = ?", profilename);
        return data == null ? null : MCDataAccessObject.<CustomEventProfile>fromBytes(data);
    }

    public Vector<CustomEventProfile> getCustomEventProfiles() {
        Vector<CustomEventProfile> v = new Vector<CustomEventProfile>();
        for (Object[] r : query("SELECT data FROM custom_event_profiles ORDER BY id")) {
            v.add(MCDataAccessObject.<CustomEventProfile>fromBytes(r[0]));
        }
        return v;
    }

    /** Events of a domain and its subdomains that filter selects, by event id, at most limit. */
    public Vector<Event> getEvents(int identifier, String sdescending, String filter, ObjectFilter objfilter, String colnames) {
        Vector<Event> v = new Vector<Event>();
        for (Object[] r : query("SELECT obj FROM events WHERE domain LIKE ? ORDER BY eid " + ("DESC".equals(filter) ? "DESC" : "ASC"),
                colnames + "%")) {
            Event ev = fromBytes(r[0]);
            if (v.size() < identifier && (objfilter == null || objfilter.selected(ev))) {
                v.add(ev);
            }
        }
        return v;
    }

    public int getEventCount(String type, String colnames, ObjectFilter objfilter, String value) {
        return getEvents(Integer.MAX_VALUE, type, colnames, objfilter, value).size();
    }

    public void deleteAllEvents() {
        change(null, "DELETE FROM unack_events");
        change(null, "DELETE FROM events");
    }

    public Vector<Event> getUnackEvents() {
        Vector<Event> v = new Vector<Event>();
        for (Object[] r : query("SELECT e.obj FROM events e JOIN unack_events u ON u.eid = e.eid ORDER BY e.eid")) {
            v.add(MCDataAccessObject.<Event>fromBytes(r[0]));
        }
        return v;
    }

    public boolean unackEventExists(int eventid) {
        return value("SELECT eid FROM unack_events WHERE eid = ?", eventid) != null;
    }

    public void deleteUnackEvent(int eventid) {
        change(null, "DELETE FROM unack_events WHERE eid = ?", eventid);
    }

    /** Acknowledges every unacknowledged occurrence of the code of event eventid. */
    public void deleteUnackEventCodes(int eventid) {
        change(null, "DELETE FROM unack_events WHERE eid IN (SELECT u.eid FROM unack_events u JOIN events e ON e.eid = u.eid"
                + " WHERE e.code = (SELECT code FROM events WHERE eid = ?))", eventid);
    }

    /** Unacknowledged events whose catalog type is className ("warning", "error"). */
    public int unacknowledgedEventsSize(String className) {
        return toInt(value("SELECT count(*) FROM unack_events u JOIN events e ON e.eid = u.eid JOIN ev_catalog c"
                + " ON c.code = e.code WHERE lower(c.type) = lower(?)", className));
    }

    public SystemEventProfile getSystemEventProfile() {
        SystemEventProfile p = new SystemEventProfile();
        for (Object[] r : query("SELECT code, data FROM system_event_prefs")) {
            p.put(toInt(r[0]), MCDataAccessObject.<SystemEventHandlingPreference>fromBytes(r[1]));
        }
        return p;
    }

    public void updateSystemEventProfile(SystemEventHandlingPreference systemEventProfile) {
        change(null, "DELETE FROM system_event_prefs WHERE code = ?", systemEventProfile.getEventCode());
        change(null, "INSERT INTO system_event_prefs (code, data) VALUES (?, ?)", systemEventProfile.getEventCode(),
                toBytes(systemEventProfile));
    }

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
        putObject(conn, "clients", client.getID(), client.getDomain(), client);
        String uuid = client instanceof VmClient ? ((VmClient) client).getInstanceUuid()
                : client instanceof HleClient ? ((HleClient) client).getInstanceUuid() : null;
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

    public void updateClient2(Client client, Connection conn) {
        putClient(conn, client);
    }

    public void updateClientDeleted(Client client) {
        putClient(null, client);
    }

    public void saveClients(List<Client> clients) {
        for (Client c : clients) {
            updateClient(c);
        }
    }

    public void removeClient(String clientName, Connection conn) {
        change(conn, "DELETE FROM clients WHERE id = ?", clientName);
    }

    // ---- groups ----------------------------------------------------------------------------

    /**
     * A group's own settings are stored with saveGroup; its members live in group_members, so the
     * members stored with the settings are replaced by those rows on load.
     */
    public void loadGroups(Map<String, Group> groups) {
        Map<String, Group> stored = new HashMap<String, Group>();
        loadObjects("groups", stored);
        for (final Group g : stored.values()) {
            final Hashtable<String, GroupMember> members = new Hashtable<String, GroupMember>();
            for (Object[] r : query("SELECT mid, data FROM group_members WHERE gid = ?", g.getID())) {
                members.put((String) r[0], MCDataAccessObject.<GroupMember>fromBytes(r[1]));
            }
            groups.put(g.getID(), new Group(new Group(g) {
                @Override
                public synchronized Hashtable<String, GroupMember> getMemberTable() {
                    return members;
                }
            }));
        }
    }

    public void saveGroup(Group group) {
        putObject(null, "groups", group.getID(), group.getDomain(), group);
        change(null, "UPDATE groups SET type = ? WHERE id = ?", group.getGroupType(), group.getID());
    }

    public void removeGroup(String groupname) {
        change(null, "DELETE FROM group_members WHERE gid = ?", groupname);
        change(null, "DELETE FROM groups WHERE id = ?", groupname);
    }

    public void addGroupMembers(String groupName, Collection<GroupMember> members) {
        for (GroupMember m : members) {
            addGroupMembership(groupName, m);
        }
    }

    public boolean addGroupMembership(String groupName, GroupMember member) {
        change(null, "DELETE FROM group_members WHERE gid = ? AND mid = ?", groupName, member.getMID());
        return change(null, "INSERT INTO group_members (gid, mid, data) VALUES (?, ?, ?)", groupName, member.getMID(), toBytes(member));
    }

    public void addSnapupHistory(String domain, String groupname, SnapupHistory shistory, String label) {
        Object data = value("SELECT data FROM group_members WHERE gid = ? AND mid = ?", domain, groupname);
        if (data != null) {
            GroupMember gm = fromBytes(data);
            if (gm.getMemberType().equals(GroupMemberType.V_HLE) && label != null) {
                gm.updateHleSnapupHistory(shistory, label);
            }
            else {
                gm.update(shistory);
            }
            addGroupMembership(domain, gm);
        }
    }

    public void removeGroupMembership(String groupName, String clientName) {
        change(null, "DELETE FROM group_members WHERE gid = ? AND mid = ?", groupName, clientName);
    }

    public void removeGroupMembers(String name, Vector<String> hosts) {
        for (String h : hosts) {
            removeGroupMembership(name, h);
        }
    }

    public void removeClientFromAllGroups(String hostname, Connection conn) {
        change(conn, "DELETE FROM group_members WHERE mid = ?", hostname);
    }

    public void removeClientFromBackupGroups(String hostname, Connection conn) {
        change(conn, "DELETE FROM group_members WHERE mid = ? AND gid NOT IN (SELECT id FROM groups WHERE type = ?)",
                hostname, GroupTypeEnum.REPLICATE);
    }

    // ---- schedules, datasets, retention policies, replication destinations ---------------

    public void saveSchedule(Schedule s) {
        putObject(null, "schedules", s.getID(), s.getDomain(), s);
    }

    public void saveSchedules(Collection<Schedule> schedules) {
        for (Schedule s : schedules) {
            saveSchedule(s);
        }
    }

    public void removeSchedule(String schedulename) {
        change(null, "DELETE FROM schedules WHERE id = ?", schedulename);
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

    public void removeSnapset(String snapset) {
        change(null, "DELETE FROM snapsets WHERE id = ?", snapset);
    }

    public void insertRetentionPolicy(RetentionPolicyDescriptor rpd) {
        putObject(null, "retention_policies", rpd.getID(), rpd.getDomain(), rpd);
    }

    public void updateRetentionPolicy(RetentionPolicyDescriptor rpd) {
        putObject(null, "retention_policies", rpd.getID(), rpd.getDomain(), rpd);
    }

    public void deleteRetentionPolicy(String retentionpolicyname) {
        change(null, "DELETE FROM retention_policies WHERE id = ?", retentionpolicyname);
    }

    public void loadRetentionPolicies(Map<String, RetentionPolicy> policies) {
        Map<String, RetentionPolicyDescriptor> m = new HashMap<String, RetentionPolicyDescriptor>();
        loadObjects("retention_policies", m);
        for (Map.Entry<String, RetentionPolicyDescriptor> e : m.entrySet()) {
            policies.put(e.getKey(), new RetentionPolicy(e.getKey(), e.getValue()));
        }
    }

    public void saveReplDestServer(ReplDestServerDescriptor server) {
        putObject(null, "repl_dest_servers", server.getID(), server.getDomain(), server);
    }

    public void removeReplDestServer(String replicationname) {
        change(null, "DELETE FROM repl_dest_servers WHERE id = ?", replicationname);
    }

    public void loadReplDestServers(Map<String, ReplDestServerDescriptor> servers) {
        loadObjects("repl_dest_servers", servers);
    }

    // ---- Fendalio (axion) systems ------------------------------------------------------------

    public Timestamp insertAxionSystem(AxionSystem axion) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        change(null, "INSERT INTO axion_systems (systemid, last_update, data) VALUES (?, ?, ?)", axion.getSystemId(), now, toBytes(axion));
        return now;
    }

    public Timestamp updateAxionSystem(AxionSystem axion) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        change(null, "UPDATE axion_systems SET last_update = ?, data = ? WHERE systemid = ?", now, toBytes(axion), axion.getSystemId());
        return now;
    }

    public Map<Long, AxionSystem> getAxionSystems() {
        Map<Long, AxionSystem> m = new HashMap<Long, AxionSystem>();
        for (Object[] r : query("SELECT systemid, data FROM axion_systems")) {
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
        return o == null ? 0 : ((Number) o).longValue();
    }

    // ---- versions and properties -----------------------------------------------------------

    public String getCompatibilityVersion(String productname) {
        Object v = value("SELECT version FROM compatibility WHERE component = ?", productname);
        return v == null ? "0.0.0.0" : (String) v;
    }

    public Vector<CompatibilityInfo> getCompatibilityVersions() {
        Vector<CompatibilityInfo> v = new Vector<CompatibilityInfo>();
        for (Object[] r : query("SELECT component, version FROM compatibility ORDER BY component")) {
            v.add(new CompatibilityInfo((String) r[0], (String) r[1]));
        }
        return v;
    }

    public void updateCompatibilityVersion(String productName, String compatibityVersion) {
        change(null, "UPDATE compatibility SET version = ? WHERE component = ?", compatibityVersion, productName);
    }

    public void insertCompatibility(String productName, String compatibityVersion) {
        change(null, "INSERT INTO compatibility (component, version) VALUES (?, ?)", productName, compatibityVersion);
    }

    public String selectPropertyValue(String name) {
        return (String) value("SELECT value FROM property_value WHERE property = ?", name);
    }

    public void insertPropertyValue(String name, String value) {
        change(null, "INSERT INTO property_value (property, value) VALUES (?, ?)", name, value);
    }

    public void updatePropertyValue(String name, String value) {
        change(null, "UPDATE property_value SET value = ? WHERE property = ?", value, name);
    }

    public void upsertPropertyValue(String name, String value) {
        if (!change(null, "UPDATE property_value SET value = ? WHERE property = ?", value, name)) {
            insertPropertyValue(name, value);
        }
    }

    public long getClientMsgOffset() {
        String v = selectPropertyValue("clientmsgoffset");
        return v == null ? 0 : Long.parseLong(v);
    }

    public void setClientMsgOffset(Long heightInLong) {
        upsertPropertyValue("clientmsgoffset", String.valueOf(heightInLong));
    }

    public void insertErrorLogCache(String activitylog, Long height) {
        change(null, "INSERT INTO error_log_cache (node_id, height) VALUES (?, ?)", activitylog, height);
    }

    public void updateErrorLogCache(String activitylog, Long height) {
        change(null, "UPDATE error_log_cache SET height = ? WHERE node_id = ?", height, activitylog);
    }

    public void loadErrorLogCache(TreeMap<String, Long> offsets) {
        for (Object[] r : query("SELECT node_id, height FROM error_log_cache")) {
            offsets.put((String) r[0], ((Number) r[1]).longValue());
        }
    }

    public LogParseInfo getLogParseInfo(String logType) {
        List<Object[]> rows = query("SELECT filename, last_start_offset, last_end_offset, last_date FROM log_parse_info WHERE filename = ?", logType);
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
        if (!change(null, "UPDATE log_parse_info SET last_start_offset = ?, last_end_offset = ?, last_date = ? WHERE filename = ?",
                i.lastStartOffset, i.lastEndOffset, i.lastDate, i.filename)) {
            change(null, "INSERT INTO log_parse_info (filename, last_start_offset, last_end_offset, last_date) VALUES (?, ?, ?, ?)",
                    i.filename, i.lastStartOffset, i.lastEndOffset, i.lastDate);
        }
    }

    public ServerInfo getServerInfo() {
        List<Object[]> rows = query("SELECT lastupdate, fqdn, ipaddr, hardwareid FROM server_info");
        if (rows.isEmpty()) {
            return null;
        }
        Object[] r = rows.get(0);
        return new ServerInfo((Timestamp) r[0], (String) r[1], (String) r[2], (String) r[3]);
    }

    public boolean updateServerInfo(ServerInfo info) {
        change(null, "DELETE FROM server_info");
        return change(null, "INSERT INTO server_info (lastupdate, fqdn, ipaddr, hardwareid) VALUES (?, ?, ?, ?)",
                info.getLastupdate(), info.getFqdn(), info.getIpaddr(), info.getHardwareId());
    }

    // ---- certificates ------------------------------------------------------------------------

    public void addCertSerialNum(String name, String serialNumber, String version) {
        change(null, "INSERT INTO cert_serial_nums (cid, serial_num, kind) VALUES (?, ?, ?)", name, serialNumber, version);
    }

    public void removeCertSerialNums(String name) {
        change(null, "DELETE FROM cert_serial_nums WHERE cid = ?", name);
    }

    public HashMap<String, ArrayList<CertSerialNum>> getClientCertSerialNums() {
        HashMap<String, ArrayList<CertSerialNum>> m = new HashMap<String, ArrayList<CertSerialNum>>();
        for (Object[] r : query("SELECT cid, serial_num, kind FROM cert_serial_nums")) {
            ArrayList<CertSerialNum> l = m.get(r[0]);
            if (l == null) {
                m.put((String) r[0], l = new ArrayList<CertSerialNum>());
            }
            l.add(new CertSerialNum((String) r[1], (String) r[2], "valid", (String) r[0]));
        }
        return m;
    }

    // ---- checkpoints, garbage collection ----------------------------------------------------

    public void insertGCStatus(GcstatusInfo s) {
        change(null, "INSERT INTO gcstatus (start_time, end_time, elapsed_time, result, node_count, indexstripes_total,"
                + " indexstripes_processed, chunks_deleted, bytes_recovered, passes) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                s.getStart_time(), s.getEnd_time(), s.getElapsed_time(), s.getResult(), s.getNode_count(),
                s.getIndexstripes_total(), s.getIndexstripes_processed(), s.getChunks_deleted(), s.getBytes_recovered(), s.getPasses());
    }

    public GcstatusInfo getMostRecentGCStatus() {
        Connection c = null;
        try {
            c = connect();
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT gcstatus_id, start_time, end_time,"
                    + " elapsed_time, result, node_count, indexstripes_total, indexstripes_processed, chunks_deleted,"
                    + " bytes_recovered, passes FROM gcstatus ORDER BY start_time DESC LIMIT 1")) {
                return rs.next() ? new GcstatusInfo(rs) : null;
            }
        }
        catch (Exception e) {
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

    public void resetHfscheckFailureAlerts(String dpnName) {
        change(null, "UPDATE hfscheck_failures SET alert = false, reset_code = ?, reset_time = now() WHERE alert", dpnName);
    }

    public void saveJobErrorCodeCounts(ActivityErrors jobErrors) {
        for (Map.Entry<Integer, Integer> e : jobErrors.getCodeCountMap().entrySet()) {
            change(null, "INSERT INTO activity_errors (cid, pid_number, session_id, code, count) VALUES (?, ?, ?, ?, ?)",
                    jobErrors.getClientId(), jobErrors.getPluginId(), jobErrors.getSessionId(), e.getKey(), e.getValue());
        }
    }

    // ---- generic table access ----------------------------------------------------------------

    public int getRowCount(String tblname) {
        return toInt(value(tblname));
    }

    public ArrayList<ArrayList<Object>> getRows(String tablename, String[] allcolumns, Class[] classTypes, int offset,
            int limit, String filterColName, boolean value) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        for (Object[] r : query(tablename + orderBy(filterColName, value) + (limit < 0 ? "" : " LIMIT " + limit) + " OFFSET " + offset)) {
            rows.add(new ArrayList<Object>(Arrays.asList(r)));
        }
        return rows;
    }

    private static String orderBy(String col, boolean ascending) {
        return col == null || col.length() == 0 ? "" : " ORDER BY " + col + (ascending ? " ASC" : " DESC");
    }

    public File getRowsToFile(String tablename, String[] allcolumns, Class[] classTypes, int offset, int limit,
            String filterColName, boolean value) {
        try {
            File f = File.createTempFile("rows", ".csv");
            PrintWriter w = new PrintWriter(f, "UTF-8");
            for (ArrayList<Object> row : getRows(tablename, allcolumns, classTypes, offset, limit, filterColName, value)) {
                StringBuilder b = new StringBuilder();
                for (Object o : row) {
                    b.append(b.length() == 0 ? "" : ",").append(o == null ? "" : o);
                }
                w.println(b);
            }
            w.close();
            return f;
        }
        catch (IOException e) {
            MCException.logException(e);
            return null;
        }
    }

    public ArrayList<String> getColumnNames(String colnames) {
        ArrayList<String> l = new ArrayList<String>();
        for (Object[] r : query("SELECT column_name FROM information_schema.columns WHERE table_name = ? ORDER BY ordinal_position", colnames)) {
            l.add((String) r[0]);
        }
        return l;
    }

    public ArrayList<Integer> getColumnClasses(String tablename) {
        try {
            return getColumnClassesForSQL("SELECT * FROM " + tablename);
        }
        catch (Exception e) {
            MCException.logException(e);
            return new ArrayList<Integer>();
        }
    }

    public void executeRawSQL(String sql) {
        change(null, sql);
    }

    public void executeRawSQL(ArrayList<String> sqls) {
        for (String sql : sqls) {
            change(null, sql);
        }
    }

    /** Each row's values as text, SQL NULL as null. */
    public ArrayList<ArrayList<String>> getRawSQLResults(String sql) throws Exception {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        Connection c = connect();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                ArrayList<String> row = new ArrayList<String>();
                for (int i = 1; i <= n; i++) {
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
        for (PluginBuild b : builds) {
            insert(b);
        }
    }

    public void insert(PluginBuild pinfo) throws ServiceException {
        if (!change(null, "INSERT INTO plugin_catalog (key, pid_number, version, build, data) VALUES (?, ?, ?, ?, ?)",
                pinfo.getKey(), pinfo.getPluginNumber(), pinfo.getVersion(), pinfo.getBuild(), toBytes(pinfo))) {
            throw new ServiceException("Plugin " + pinfo.getKey() + " could not be stored.");
        }
        for (FlagControlGroup g : pinfo.getFlagControlGroups()) {
            change(null, "INSERT INTO plugin_flag_groups (cgid, key) VALUES (?, ?)", g.getID(), pinfo.getKey());
        }
    }

    public void update(PluginBuild pinfo) {
        change(null, "UPDATE plugin_catalog SET data = ? WHERE key = ?", toBytes(pinfo), pinfo.getKey());
    }

    public void delete(PluginBuild pinfo) {
        change(null, "DELETE FROM plugin_flag_groups WHERE key = ?", pinfo.getKey());
        change(null, "DELETE FROM plugin_catalog WHERE key = ?", pinfo.getKey());
    }

    public void truncatePluginCatalog() {
        change(null, "DELETE FROM plugin_flag_groups");
        change(null, "DELETE FROM plugin_catalog");
    }

    public void truncatePluginCatalog(Vector<PluginBuild> builds) {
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
            execute(null, "UPDATE plugin_catalog SET data = ? WHERE key = ?", toBytes(b), b.getKey());
        }
    }

    public String getLatestPluginVersionByID(int pluginID) {
        return (String) value("SELECT version FROM plugin_catalog WHERE pid_number = ? ORDER BY version DESC LIMIT 1", pluginID);
    }

    // ---- capacity ----------------------------------------------------------------------------

    public void insertBytesProtected(String arg1, double arg2) {
        change(null, "INSERT INTO bytes_protected (name, ts, megabytes) VALUES (?, now(), ?)", arg1, arg2);
    }

    public double getBytesProtected() {
        return toDouble(value("SELECT megabytes FROM bytes_protected ORDER BY ts DESC LIMIT 1"));
    }

    public double getBytesProtected(String capreg) {
        return toDouble(value("SELECT megabytes FROM bytes_protected WHERE name = ? ORDER BY ts DESC LIMIT 1", capreg));
    }

    public double getBytesProtectedLast24Hours() {
        return toDouble(value("SELECT max(megabytes) - min(megabytes) FROM bytes_protected WHERE ts > now() - interval '24 hours'"));
    }

    public double getFendalioBytesProtected() {
        return toDouble(value("SELECT sum(megabytes) FROM (SELECT DISTINCT ON (name) megabytes FROM bytes_protected ORDER BY name, ts DESC) AS latest"));
    }

    // ---- node and Data Domain statistics ----------------------------------------------------

    public void insertDPNNodeUtilization(Vector<NodeUtilizationDescriptor> nudescriptors) {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        for (NodeUtilizationDescriptor d : nudescriptors) {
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
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        for (NodeCapacityDescriptor d : vdecrs) {
            change(null, "INSERT INTO node_capacity (ts, node, disk, capacity, used, stripes_reserved, stripes_used,"
                    + " utilization) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", ts, d.getNodeName(), d.getDisk(), d.getCapacity(),
                    d.getUsed(), d.getStripesReserved(), d.getStripesUsed(), d.getUtilization());
        }
    }

    public void deleteDdr(String ddrName) {
        change(null, "DELETE FROM ddr_stats WHERE ddr_id = ?", ddrName);
    }

    public void insertDataDomainStats(Collection<DdrInfo> ddrs) {
        for (DdrInfo d : ddrs) {
            change(null, "INSERT INTO ddr_stats (ddr_id, ts, space_size, space_used, space_available, percent_used,"
                    + " bytes_protected) VALUES (?, ?, ?, ?, ?, ?, ?)", d.getId(), new Timestamp(d.getTimestamp()),
                    d.getSpaceSize(), d.getSpaceUsed(), d.getSpaceAvailable(), d.getPercentUsed(), d.getBytesProtected());
        }
    }

    // ---- backups and replicas ----------------------------------------------------------------

    public String getCidFromBackup(String domain, String backupName, String dpnImageName) {
        return (String) value("SELECT cid FROM backups WHERE path = ? AND pid_number = ? AND label_num = ?",
                domain, backupName, dpnImageName);
    }

    public void updateBackupExpiration(AppSnapup backup, Date newExpiration) throws Exception {
        execute(null, "UPDATE backups SET expires = ? WHERE cid = ? AND pid_number = ? AND label_num = ?",
                newExpiration, backup.getCID(), backup.getPIDNumber(), backup.getLabelNum());
    }

    public boolean insertReplica(AppReplBackup repl) {
        return change(null, "INSERT INTO replicas (cid, dest_id, label_num, created, data) VALUES (?, ?, ?, ?, ?)",
                repl.getCID(), repl.getDestId(), repl.getLabelNum(), repl.getDate(), toBytes(repl));
    }

    public boolean insertReplicas(ArrayList<AppReplBackup> repls) {
        boolean ok = true;
        for (AppReplBackup r : repls) {
            ok &= insertReplica(r);
        }
        return ok;
    }

    private boolean storeReplica(AppReplBackup r) {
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
        replica.setExpiration(String.valueOf(newdate.getTime() / 1000));
        return storeReplica(replica);
    }

    public boolean updateReplicaExpiration(String repldestination, String dpnBackupName, Date expdate) {
        boolean ok = true;
        for (AppReplBackup r : getReplBackups(repldestination, dpnBackupName)) {
            ok &= updateReplicaExpiration(r, expdate);
        }
        return ok;
    }

    public boolean updateReplicaRetention(AppReplBackup replica, String tag) {
        replica.setScheduleRecurrence(new RetentionTags(tag));
        return storeReplica(replica);
    }

    public boolean lockReplica(AppReplBackup repl, boolean lock) {
        repl.setLocked(String.valueOf(lock));
        return storeReplica(repl);
    }

    public boolean removeReplica(AppReplBackup repl) {
        return change(null, "DELETE FROM replicas WHERE cid = ? AND dest_id IS NOT DISTINCT FROM ? AND label_num = ?",
                repl.getCID(), repl.getDestId(), repl.getLabelNum());
    }

    public boolean removeReplica(ArrayList<AppReplBackup> repls) {
        boolean ok = true;
        for (AppReplBackup r : repls) {
            ok &= removeReplica(r);
        }
        return ok;
    }

    /** Removes the replicas of client repldestination made for destination dpnBackupName. */
    public boolean removeReplica(String repldestination, String dpnBackupName) {
        return change(null, "DELETE FROM replicas WHERE cid = ? AND dest_id = ?", repldestination, dpnBackupName);
    }

    /** Removes every replica of the client replicaId. */
    public boolean removeReplica(String replicaId) {
        return change(null, "DELETE FROM replicas WHERE cid = ?", replicaId);
    }

    public ArrayList<AppReplBackup> getReplBackups(String dpnDomain, String clientname) {
        ArrayList<AppReplBackup> l = new ArrayList<AppReplBackup>();
        for (Object[] r : query("SELECT data FROM replicas WHERE cid = ? AND dest_id = ?", dpnDomain, clientname)) {
            l.add(MCDataAccessObject.<AppReplBackup>fromBytes(r[0]));
        }
        return l;
    }

    /** The replicas of a client, created between the dates when given, of one label when given. */
    public Vector<AppSnapup> getReplBackups(String domain, Date startDate, Date endDate, String clientname) throws Exception {
        Vector<AppSnapup> v = new Vector<AppSnapup>();
        for (Object[] r : query("SELECT data FROM replicas WHERE cid = ? AND (?::timestamp IS NULL OR created >= ?)"
                + " AND (?::timestamp IS NULL OR created <= ?) AND (?::text IS NULL OR label_num = ?) ORDER BY created",
                domain, startDate, startDate, endDate, endDate, clientname, clientname)) {
            v.add(MCDataAccessObject.<AppSnapup>fromBytes(r[0]));
        }
        return v;
    }

    // ---- VMware proxy, data store and group mappings -------------------------------------------

    public boolean addProxyDataStoreMap(String proxy, String datastore, ArrayList<String> vms, Connection conn) {
        boolean ok = true;
        for (String ds : vms) {
            ok &= change(conn, "INSERT INTO proxy_datastore_map (vc_cid, proxy_cid, datastore) VALUES (?, ?, ?)", proxy, datastore, ds);
        }
        return ok;
    }

    /** Proxies and data stores mapped in vCenter hostname. */
    public ManyToManyMap getProxyDataStoreMapping(String hostname) {
        ManyToManyMap m = new ManyToManyMap();
        for (Object[] r : query("SELECT proxy_cid, datastore FROM proxy_datastore_map WHERE vc_cid = ?", hostname)) {
            m.put(r[0], r[1]);
        }
        return m;
    }

    public ArrayList<String> getAllDataStores() {
        ArrayList<String> l = new ArrayList<String>();
        for (Object[] r : query("SELECT DISTINCT datastore FROM proxy_datastore_map ORDER BY datastore")) {
            l.add((String) r[0]);
        }
        return l;
    }

    public boolean removeDataStoreMap(String proxy, String datastore) {
        return change(null, "DELETE FROM proxy_datastore_map WHERE vc_cid = ? AND datastore = ?", proxy, datastore);
    }

    public boolean removeGroupProxyMap(String group, String proxy, Connection conn) {
        return change(conn, "DELETE FROM group_proxy_map WHERE vc_cid = ? AND gid = ?", group, proxy);
    }

    /** Replaces the proxies of group proxy (in vCenter group) by vms. */
    public boolean updateGroupProxyMap(String group, String proxy, ArrayList<String> vms, Connection conn) {
        try {
            execute(conn, "DELETE FROM group_proxy_map WHERE vc_cid = ? AND gid = ?", group, proxy);
            for (String p : vms) {
                execute(conn, "INSERT INTO group_proxy_map (vc_cid, gid, proxy_cid) VALUES (?, ?, ?)", group, proxy, p);
            }
            return true;
        }
        catch (SQLException e) {
            MCException.logException(e);
            return false;
        }
    }

    public void updateVcUuid(String servername, String vcuuid) {
        upsertPropertyValue("vc_uuid:" + servername, vcuuid);
    }

    // ---- VMware entities -----------------------------------------------------------------------

    /**
     * Keeps the map of VMware entities (by client id) to their containers. With no client, the rows
     * of container text go; with no new parent but a status, the status under parent text changes;
     * otherwise the entity leaves parent text and, when given, is filed under parentUuid.
     */
    public void handleVmEntityHleMap(String uuid, VmClientStatusEnum status, String parentUuid, VMwareViewTypeEnum viewType, String text) {
        if (uuid == null) {
            change(null, "DELETE FROM vm_entity_hle_map WHERE parent_uuid = ?", text);
        }
        else if (parentUuid == null && status != null) {
            change(null, "UPDATE vm_entity_hle_map SET status = ? WHERE cid = ? AND parent_uuid = ?", status, uuid, text);
        }
        else {
            change(null, "DELETE FROM vm_entity_hle_map WHERE cid = ? AND parent_uuid IN (?, ?)", uuid, text, parentUuid);
            if (parentUuid != null) {
                change(null, "INSERT INTO vm_entity_hle_map (cid, parent_uuid, view_type, status) VALUES (?, ?, ?, ?)",
                        uuid, parentUuid, viewType, status);
            }
        }
    }

    public void updateVmClientWithStatusAndParentUuid(String uuid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1,
            VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, VmClientStatusEnum status3, String parentUuid3,
            VMwareViewTypeEnum viewType3, Boolean flag, String text1, String text2, String text3) {
        if (viewType1 != null) {
            handleVmEntityHleMap(uuid, status1, parentUuid1, viewType1, text1);
        }
        if (viewType2 != null) {
            handleVmEntityHleMap(uuid, status2, parentUuid2, viewType2, text2);
        }
        if (viewType3 != null) {
            handleVmEntityHleMap(uuid, status3, parentUuid3, viewType3, text3);
        }
    }

    public void updateVAppClientWithStatusAndParentUuid(String uuid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1,
            VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, VmClientStatusEnum status3, String parentUuid3,
            VMwareViewTypeEnum viewType3, Boolean flag, String text1, String text2, String text3) {
        updateVmClientWithStatusAndParentUuid(uuid, status1, parentUuid1, viewType1, status2, parentUuid2, viewType2,
                status3, parentUuid3, viewType3, flag, text1, text2, text3);
    }

    public void updateVAppClientWithStatusAndInventoryPathAndViewType(String uuid, boolean flag, String inventoryPath, VMwareViewTypeEnum viewType) {
        change(null, "DELETE FROM vapp_info WHERE cid = ?", uuid);
        change(null, "INSERT INTO vapp_info (cid, dynamic, inventory_path, view_type) VALUES (?, ?, ?, ?)", uuid, flag, inventoryPath, viewType);
    }

    public HashMap<String, VMwareViewTypeEnum> getParentUuidsForVmEntity(String uuid) {
        HashMap<String, VMwareViewTypeEnum> m = new HashMap<String, VMwareViewTypeEnum>();
        for (Object[] r : query("SELECT m.parent_uuid, m.view_type FROM vm_entity_hle_map m JOIN clients c ON c.id = m.cid"
                + " WHERE c.uuid = ?", uuid)) {
            m.put((String) r[0], r[1] == null ? null : VMwareViewTypeEnum.valueOf((String) r[1]));
        }
        return m;
    }

    public List<String> getChildUuidsForContainer(String containerUuid, VMwareViewTypeEnum vmwareViewType) {
        List<String> l = new ArrayList<String>();
        for (Object[] r : query("SELECT c.uuid FROM vm_entity_hle_map m JOIN clients c ON c.id = m.cid"
                + " WHERE m.parent_uuid = ? AND m.view_type = ?", containerUuid, vmwareViewType)) {
            l.add((String) r[0]);
        }
        return l;
    }

    /**
     * The VMware clients of vCenter name, by instance uuid, with their statuses and parents per
     * view type filled into the maps.
     */
    public HashMap<String, Client> getVmwareClients(String name, HashMap<String, HashMap<VMwareViewTypeEnum, VmClientStatusEnum>> hm1,
            HashMap<String, HashMap<VMwareViewTypeEnum, String>> hm2, HashMap<String, HashMap<String, VMwareViewTypeEnum>> hm3) {
        HashMap<String, Client> clients = new LinkedHashMap<String, Client>();
        for (Object[] r : query("SELECT uuid, data FROM clients WHERE uuid IS NOT NULL")) {
            Client c = fromBytes(r[1]);
            String vc = c instanceof VmClient ? ((VmClient) c).getVcCid() : ((HleClient) c).getVcCid();
            if (name.equals(vc)) {
                clients.put((String) r[0], c);
                hm1.put((String) r[0], new HashMap<VMwareViewTypeEnum, VmClientStatusEnum>());
                hm2.put((String) r[0], new HashMap<VMwareViewTypeEnum, String>());
                hm3.put((String) r[0], new HashMap<String, VMwareViewTypeEnum>());
            }
        }
        for (Object[] r : query("SELECT c.uuid, m.parent_uuid, m.view_type, m.status FROM vm_entity_hle_map m"
                + " JOIN clients c ON c.id = m.cid WHERE m.view_type IS NOT NULL")) {
            if (clients.containsKey(r[0])) {
                VMwareViewTypeEnum vt = VMwareViewTypeEnum.valueOf((String) r[2]);
                if (r[3] != null) {
                    hm1.get(r[0]).put(vt, VmClientStatusEnum.valueOf((String) r[3]));
                }
                hm2.get(r[0]).put(vt, (String) r[1]);
                hm3.get(r[0]).put((String) r[1], vt);
            }
        }
        return clients;
    }

    public void setNextVAppBackupLabelNumber(String vappname, int i) {
        change(null, "DELETE FROM vapp_label_numbers WHERE cid = ?", vappname);
        change(null, "INSERT INTO vapp_label_numbers (cid, next_label) VALUES (?, ?)", vappname, i);
    }

    public boolean updateVMRemediationStatus_VMKB2090639(String vmuuid, Date date) {
        change(null, "DELETE FROM vm_remediation WHERE vm_uuid = ?", vmuuid);
        return change(null, "INSERT INTO vm_remediation (vm_uuid, checked) VALUES (?, ?)", vmuuid, date);
    }

    // ---- activities ----------------------------------------------------------------------------

    public void insertSnapup(WOLog wo) {
        insertActivity("backup", wo);
    }

    public void insertReplication(WOLog wo) {
        insertActivity("replication", wo);
    }

    private void insertActivity(String kind, WOLog wo) {
        change(null, "INSERT INTO activities (kind, cid, client_name, domain, group_name, pid_number, wid, action_code,"
                + " status_code, error_code, ts, started_ts, server, ddr_hostname, label_num, data)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", kind, wo.getCid(), wo.getClientName(),
                wo.getDomain(), wo.getGroupName(), wo.getPidNumber(), wo.getWid(), wo.getActionCode(), wo.getStatusEventCode(),
                wo.getErrorcode(), wo.getLogDate(), wo.getStartTime(), wo.getServer(), wo.getDdrHostname(), wo.getLabelnum(),
                toBytes(wo));
    }

    /** The latest activity of a client's plugin with one of the action codes and status codes given. */
    public WOLog getLastSnapup(String domainname, int state, int[] failedcodes, int[] overridecodes) {
        Object data = value("SELECT data FROM activities WHERE cid = ? AND pid_number = ? AND action_code = ANY (?)"
                + " AND status_code = ANY (?) ORDER BY ts DESC LIMIT 1", domainname, state, boxed(failedcodes), boxed(overridecodes));
        return data == null ? null : MCDataAccessObject.<WOLog>fromBytes(data);
    }

    private static Integer[] boxed(int[] a) {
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
        for (Object[] r : query("SELECT id, data FROM reports" + where, args)) {
            m.put((String) r[0], MCDataAccessObject.<ReportDescriptor>fromBytes(r[1]));
        }
        return m;
    }

    public TreeMap<String, ReportDescriptor> getAllReports() {
        return reports("");
    }

    /** The reports of the domain itself. */
    public TreeMap<String, ReportDescriptor> getReportsExclusive(String type) {
        return reports(" WHERE domain = ?", type);
    }

    /** The reports of the domain and its subdomains. */
    public TreeMap<String, ReportDescriptor> getReportsInclusive(String type) {
        return reports(" WHERE domain LIKE ?", type + "%");
    }

    public void deleteReport(String reportname) {
        change(null, "DELETE FROM reports WHERE id = ?", reportname);
    }

    public ReportDescriptor getReport(String reportname) {
        Object data = value("SELECT data FROM reports WHERE id = ?", reportname);
        return data == null ? null : MCDataAccessObject.<ReportDescriptor>fromBytes(data);
    }

    // ---- not implemented ----------------------------------------------------------------------

    public SystemEventHandlingPreference getSystemEventProfile(int eventsystemprofileid) { throw new UnsupportedOperationException(); }
    public void insertSystemEventProfile(int eventsystemprofileid, boolean emenabled, boolean snmpenabled, boolean syslogenabled, boolean sdea) { throw new UnsupportedOperationException(); }
    public void deleteSystemEventProfile() { throw new UnsupportedOperationException(); }
    public void updateSystemEventProfile(int ssystemEventProfileID, boolean emenabled, boolean snmpenabled) { throw new UnsupportedOperationException(); }
    public void updateSystemEventProfile(int ssystemEventProfileID, boolean emenabled, boolean snmpenabled, boolean syslogenabled, boolean sdea, boolean ackrequired, boolean popupenabled) { throw new UnsupportedOperationException(); }
    public boolean existsSystemEventProfile(int eventsystemprofileid) { throw new UnsupportedOperationException(); }
    public void insertReplBackup(WOLog wo) { throw new UnsupportedOperationException(); }
    public Vector<String> getSnapupBytesScanned(String dpndomain, String clientname, String label) { throw new UnsupportedOperationException(); }
    public SnapupView getSnapupView(String dpndomain, String clientname, String label) { throw new UnsupportedOperationException(); }
    public Map<String,String> getActivityData(String dpndomain, int actState, String clientname) { throw new UnsupportedOperationException(); }
    public Map<String,String> getActivityData(String dpndomain, int count, int actLevel) { throw new UnsupportedOperationException(); }
    public Map<String,String> getBackupInfo(AppSnapup appSnapup) { throw new UnsupportedOperationException(); }
    public HashMap<String,UnacknowledgedEventCount> unacknowledgedDdrEventsSize(HashMap<String,UnacknowledgedEventCount> ddrList, UnacknowledgedEventCount.EventType className) { throw new UnsupportedOperationException(); }
    public int unacknowledgedHardwareEventsSize(String hfsAddress) { throw new UnsupportedOperationException(); }
    public void insertUnprocessedEvent(Event event) { throw new UnsupportedOperationException(); }
    public void deleteUnprocessedEvent(int eventid) { throw new UnsupportedOperationException(); }
    public boolean unackEventCodesExist(int eventid) { throw new UnsupportedOperationException(); }
    public Vector<Event> getUnackEventsPartially(int chunksize) { throw new UnsupportedOperationException(); }
    public void saveRetentionPolicies(Map<String, RetentionPolicy> policies) { throw new UnsupportedOperationException(); }
    public void updateVmEntityUuid(ClientTypeEnum type, String oldUuid, String newUuid) { throw new UnsupportedOperationException(); }
    public void updateVmClientWithStatusAndParentUuid(String uuid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1, Boolean flag, String text1) { throw new UnsupportedOperationException(); }
    public HashMap<String,String> getDefaultEventDataEntryTypes() { throw new UnsupportedOperationException(); }
    public double getBytesProtected(MCDataAccessObject.BytesProtectedTypeEnum type, String value, String value2, String criteria) { throw new UnsupportedOperationException(); }
    public double getBytesProtectedLast24Hours(String arg0) { throw new UnsupportedOperationException(); }
    public String serviceStatus() { throw new UnsupportedOperationException(); }
    public Element xmlServiceStatus(Document doc, Element servicestatusxml) { throw new UnsupportedOperationException(); }
    public void flushThreads() { throw new UnsupportedOperationException(); }
    public void deleteReportFromProfiles(String reportname) { throw new UnsupportedOperationException(); }
    public void addReportToProfiles(String reportname) { throw new UnsupportedOperationException(); }
    public ActivityErrors getJobErrorCodeCounts(String domain, int number, String value, Connection conn) { throw new UnsupportedOperationException(); }
    public ActivityErrors getJobErrorCodeCounts(String domain, int number, int offset) { throw new UnsupportedOperationException(); }
    public Vector<WOLog> getActivities(long lastActivityID, final int actType, final String domain) { throw new UnsupportedOperationException(); }
    public WOLog getActivity(String domain, int id, String idAssociation) { throw new UnsupportedOperationException(); }
    public Vector<WOReplLog> getReplicationActivities(long lastActivityID, final int actType, final String domain) { throw new UnsupportedOperationException(); }
    public Vector<WOReplLog> getReplicationActivities(ReplActivityFilter filter) { throw new UnsupportedOperationException(); }
    public void updateBackupRetention(AppSnapup replBackup, String retentionTag) throws Exception { throw new UnsupportedOperationException(); }
    public Vector<AppReplBackup> getReplBackups(final String domain, final int type, final String actLabel) throws Exception { throw new UnsupportedOperationException(); }
    public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<String> groups) { throw new UnsupportedOperationException(); }
    public GangEditClientDescriptor getGangEditClientDescriptor(Vector<String> hosts) { throw new UnsupportedOperationException(); }
    public void gangEditClients(Vector<ClientDescriptor> clientDescriptors, EnumMap<GangEditClientParams,Object> obj) { throw new UnsupportedOperationException(); }
    public void gangEditGroups(Vector<GroupDescriptor> groupDescriptors, EnumMap<GangEditGroupParams,Object> obj) { throw new UnsupportedOperationException(); }
    public List<String> getClientTargets(String client, int save) { throw new UnsupportedOperationException(); }
    public List<String> getClientTargets(String groupName) { throw new UnsupportedOperationException(); }
    public Vector<SnapTarget> getClientDatasetTargetList(String client) { throw new UnsupportedOperationException(); }
    public Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int albumid, int lockid) { throw new UnsupportedOperationException(); }
    public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String groupName) { throw new UnsupportedOperationException(); }
    public ArrayList<VmwareVirtualCenter> getVirtualCenters() { throw new UnsupportedOperationException(); }
    public void addVirtualCenter(VmwareVirtualCenter vc) { throw new UnsupportedOperationException(); }
    public void addProxyDataStoreMapping(ClientDescriptor host, ArrayList<VmwareDataStoreDescriptor> stores) { throw new UnsupportedOperationException(); }
    public void removeProxyDataStoreMapping(String proxyname) { throw new UnsupportedOperationException(); }
    public boolean removeProxyDataStoreMap(String proxy, String datastore, Connection conn) { throw new UnsupportedOperationException(); }
    public boolean updateProxyDataStoreMap(String proxy, String datastore, ArrayList<String> vms, Connection conn) { throw new UnsupportedOperationException(); }
    public boolean addGroupProxyMap(String group, String proxy, ArrayList<String> vms, Connection conn) { throw new UnsupportedOperationException(); }
    public ArrayList<String> getAllVirtualMachines(String dataStore) { throw new UnsupportedOperationException(); }
    public boolean addSnapshot(String uuid, String name, Timestamp creationTime, String desc, int state, String inventory, String guid, Connection conn) { throw new UnsupportedOperationException(); }
    public boolean addChangeID(String uuid, String disk, int state, long size, String changeID, boolean rollback, int seq, Connection conn) { throw new UnsupportedOperationException(); }
    public ArrayList<VmwareChangeIdDescriptor> getChangeIDs(String guid) { throw new UnsupportedOperationException(); }
    public ArrayList<String[]> getPreviousSnapshots(String guid) { throw new UnsupportedOperationException(); }
    public String getPreviousSnapshot(String vm, String snapshot) { throw new UnsupportedOperationException(); }
    public Vector<VmwareVirtualDiskInfo> getVirtualDiskInSnapshot(String _snapShotName) { throw new UnsupportedOperationException(); }
    public void insertHfscheckFailure(String dpnName, int nodeID) { throw new UnsupportedOperationException(); }
    public Collection<DpnInfo> getHistoricalDpnInfo(DpnInfo inParam, int timeOffset) { throw new UnsupportedOperationException(); }
    public Collection<DdrInfo> getHistoricalDdrInfo(DdrInfo inParam, int timeOffset) { throw new UnsupportedOperationException(); }
    public void findBackupsWithoutUserInfo() { throw new UnsupportedOperationException(); }
    public ArrayList<LdapGroupMap> ldapGetMaps() throws Exception { throw new UnsupportedOperationException(); }
    public AppStatus ldapAddMap(LdapGroupMap map) { throw new UnsupportedOperationException(); }
    public AppStatus ldapUpdateMap(LdapGroupMap oldMap, LdapGroupMap newMap) { throw new UnsupportedOperationException(); }
    public AppStatus ldapDeleteMap(LdapGroupMap map) { throw new UnsupportedOperationException(); }
    public ArrayList<LdapGroupMap> ldapGetDpnDomainMaps(String dpnName, String domain) throws Exception { throw new UnsupportedOperationException(); }
    public ArrayList<LdapGroupMap> ldapGetLdapDomainMaps(String ldapDomain) throws Exception { throw new UnsupportedOperationException(); }
    public AppStatus ldapDeleteDpnDomainMaps(String dpnName, String domain) { throw new UnsupportedOperationException(); }
    public AppStatus ldapDeleteLdapDomainMaps(String ldapDomain) { throw new UnsupportedOperationException(); }
    public AppStatus ldapRenameMapLdapDomain(String oldLdapDomain, String newLdapDomain) { throw new UnsupportedOperationException(); }
    public Vector<ScheduleOverrideDescriptor> getClientsWithOverrideSchedule() { throw new UnsupportedOperationException(); }
    public boolean updateClientTarget(String client, List<SnapTarget> targets) { throw new UnsupportedOperationException(); }
    public Vector<Snapup> getHleArchives(final String dpnDomainName, final Date expirationFromSchedule, final Date maxRetention) { throw new UnsupportedOperationException(); }
    public Vector<Snapup> getHleArchives(final String archiveName, final String domainName) { throw new UnsupportedOperationException(); }
    public Vector<Snapup> getHleMembersArchives(final String archiveName, final String domainName) { throw new UnsupportedOperationException(); }
    public boolean removeCEA(final Connection conn, final String clientname, final int oldSiteId, final String attributeName, final boolean returnKeys) throws Exception { throw new UnsupportedOperationException(); }
    public void removeClientCEA(final Connection conn, final String clientname, final boolean returnKeys) throws Exception { throw new UnsupportedOperationException(); }
    public boolean updateCEA(final Connection conn, final String clientname, final ClientExtAttr attribute, final boolean returnKeys) throws Exception { throw new UnsupportedOperationException(); }
    public boolean insertCEA(final Connection conn, final String clientname, final ClientExtAttr attribute, final boolean returnKeys) throws Exception { throw new UnsupportedOperationException(); }
    public Vector<ClientExtAttr> fetchCEAsByClient(final String clientname, final int id, final String[] attrlist) throws Exception { throw new UnsupportedOperationException(); }
    public Vector<ClientExtAttr> fetchAllCEAsOfClient(final String clientname) throws Exception { throw new UnsupportedOperationException(); }
    public ArrayList<String> fetchClientsByCEA(final int id, final HashMap<String,String> paramValueMap) throws Exception { throw new UnsupportedOperationException(); }
    public Vector<ClientExtAttr> fetchUniqueCEAsByClients(final String[] clients, final int id, final String[] attrList) throws Exception { throw new UnsupportedOperationException(); }
    public boolean removeDEA(final Connection conn, final String domainname, final String attributeName) throws Exception { throw new UnsupportedOperationException(); }
    public void removeDomainDEA(final Connection conn, final String domainname) throws Exception { throw new UnsupportedOperationException(); }
    public boolean updateDEA(final Connection conn, final String domainname, final DomainExtAttr attribute) throws Exception { throw new UnsupportedOperationException(); }
    public boolean insertDEA(final Connection conn, final String domainName, final DomainExtAttr attribute) throws Exception { throw new UnsupportedOperationException(); }
    public Vector<DomainExtAttr> fetchDEAsByDomain(final String domainName, final String[] attrlist) throws Exception { throw new UnsupportedOperationException(); }
    public Vector<DomainExtAttr> fetchAllDEAsOfDomain(final String domainname) throws Exception { throw new UnsupportedOperationException(); }
    public ArrayList<String> fetchDomainsByDEA(final HashMap<String,String> paramValueMap) throws Exception { throw new UnsupportedOperationException(); }
    public Vector<DomainExtAttr> fetchUniqueDEAsByDomains(final String[] domains, final String[] attrList) throws Exception { throw new UnsupportedOperationException(); }
    public boolean shareProxy(final Connection conn, final String ip, final String clientname) { throw new UnsupportedOperationException(); }
    public WOLog getActivity(final String domainname, final String activityId) { throw new UnsupportedOperationException(); }
    public List<WOLog> getHleMembersActivities(final String activityId, final String domainname) { throw new UnsupportedOperationException(); }
    public ColumnFilterResult getAllActivites(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit) { throw new UnsupportedOperationException(); }
    public ColumnFilterResult getReplicationActivities(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit) { throw new UnsupportedOperationException(); }
    public ColumnFilterResult getEvents(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit) { throw new UnsupportedOperationException(); }
    public int getStripeLimit(final double azv, final double igv, final String hm) throws Exception { throw new UnsupportedOperationException(); }
    public double getClientBytesProtected(String clientname) { throw new UnsupportedOperationException(); }
    public double getDomainBytesProtected(String domainname) { throw new UnsupportedOperationException(); }
    public VmBackupCbtInfo getVmBackupSnapshot(String vmUuid, String snapshotUuid) { throw new UnsupportedOperationException(); }
    public List<ClientReplicaLocation> getReplicatedLocationList(String label) { throw new UnsupportedOperationException(); }
    public HashMap<String, Vector<VmwareVirtualDiskInfoEx>> getSnapshots_VMKB2090639(String vmuuid, ArrayList<String> cids) { throw new UnsupportedOperationException(); }
}
