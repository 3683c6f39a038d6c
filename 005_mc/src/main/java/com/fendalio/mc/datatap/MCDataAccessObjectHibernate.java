/*
 * Stores and reads Management Console data through Hibernate, behind the MCDataTap interface, with
 * one shared instance handed out by getInstance. The methods that reach the database are the
 * event-catalog inserts and lookups, the component compatibility-version methods, and the two
 * table-clearing methods. Each of them opens its own session from HibernateUtil's factory, starts
 * a transaction, does its work, commits, logs any exception through MCException without
 * rethrowing, and clears and closes the session in finally, so no Hibernate state lasts from one
 * call to the next. Every other method returns a fixed value or throws
 * UnsupportedOperationException without touching the database.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppReplBackup;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.Snapup;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.cm.HfscheckFailureInfo;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.CertSerialNum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientExtAttr;
import com.fendalio.mc.cr.ClientReplicaLocation;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.DomainExtAttr;
import com.fendalio.mc.cr.GangEditClientDescriptor;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.RetentionPolicy;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.ScheduleOverrideDescriptor;
import com.fendalio.mc.datadomain.DdrInfo;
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
import com.fendalio.mc.util.HibernateUtil;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.ManyToManyMap;
import com.fendalio.mc.vmware.VmBackupCbtInfo;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.VmwareVirtualDiskInfo;
import com.fendalio.mc.vmware.VmwareVirtualDiskInfoEx;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOReplLog;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MCDataAccessObjectHibernate implements MCDataTap 
{
    /**
     * The single instance returned by getInstance; it stays null until the first call and holds no
     * per-call state, since each database method builds its own session.
     */
    private static MCDataAccessObjectHibernate theInstance = null;
    
    /**
     * Does nothing; there is nothing to release because every database method closes its session
     * before returning.
     */
    public void shutdown() {
    }
    
    /**
     * Creates the instance on the first call and returns that same object afterwards. The class
     * declares no constructor, so the default public one also lets callers build separate
     * instances with new.
     */
    public static MCDataAccessObjectHibernate getInstance()
    {
        if(theInstance==null)     //this is not syncronized
             theInstance = new MCDataAccessObjectHibernate();
        return theInstance;
    }

    /**
     * Discards both arguments; no event row is written by this method.
     */
    public void insertEvent(Event ev, EventExtendedDescriptor xd) {
    }

    /**
     * Persists one event-catalog descriptor in its own transaction; getEventDescriptor reads these
     * back by event code, and truncateEventCatalogTables clears them.
     */
    public void insertEventCatalog(EventDescriptor ed) {
        
        // A fresh session per call keeps this insert independent of any other call; it is not
        // joined to a caller's transaction or connection.
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        try{
            // save only schedules the insert; the SQL runs when commit flushes, so constraint
            // errors such as a duplicate key surface at tx.commit() and land in the catch below.
            session.save(ed);
            tx.commit();
        }
        catch(Exception e){
            // The failure is logged and swallowed, so the caller gets no signal that the row was
            // not stored.
            MCException.logException(e);
        }
        finally{
            // Clearing evicts the saved descriptor from the session before close, so the caller's
            // object is left detached and later changes to it are not tracked.
            session.clear();
            session.close();
        }

    }

    /**
     * Same pattern as insertEventCatalog but for the extended descriptor;
     * getEventExtendedDescriptor reads these rows back by event code.
     */
    public void insertEventCatalogExtension(EventExtendedDescriptor eed) {
        
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        try{
            // As with the base descriptor, the insert is flushed at commit, so errors from the
            // database show up at the commit line and are only logged.
            session.save(eed);
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
        }
        finally{
            session.clear();
            session.close();
        }        
    }

    /**
     * Returns null for any code; callers must handle a missing preference.
     */
    public SystemEventHandlingPreference getSystemEventProfile(int evCode) {
        return null;
    }

    public void insertSystemEventProfile(int code, boolean alert, boolean ack, boolean alertEditable, boolean ackEditable) {
    }

    public void deleteSystemEventProfile() {
    }

    public void deleteAllEvents() {
    }

    public void updateSystemEventProfile(int evCode, boolean alert, boolean ack) {
    }

    public void updateSystemEventProfile(int evCode, boolean alert, boolean ack, boolean alertEditable, boolean ackEditable, boolean alertDefault, boolean ackDefault) {
    }
    
    public void updateSystemEventProfile(SystemEventHandlingPreference pref) {
    }
    
    public void insertCustomEventProfile(CustomEventProfile p) {
    }

    public void deleteCustomEventProfile(String id) {
    }

    public void updateLastEmailCheckDate(CustomEventProfile p) {
    }

    /**
     * Returns null rather than an empty profile, so callers must check for null before use.
     */
    public SystemEventProfile getSystemEventProfile() {
        return null;
    }

    /**
     * Reports false for every code, so code that inserts a profile when none exists would always
     * take the insert path.
     */
    public boolean existsSystemEventProfile(int evcode) {
        return false;
    }

    /**
     * Returns a new empty Vector on each call, so callers can iterate it without a null check and
     * any change they make to it affects nothing stored.
     */
    public Vector<CustomEventProfile> getCustomEventProfiles() {
        return new Vector<CustomEventProfile>();
    }

    public CustomEventProfile getCustomEventProfile(String id) {
        return null;
    }

    public void insertDPNNodeUtilization(Vector<NodeUtilizationDescriptor> v) {
    }

    public void insertDPNNodeCapacity(Vector<NodeCapacityDescriptor> v) {
    }

    public void insertSnapup(WOLog desc) {
    }

    public void insertReplication(WOLog desc) {
    }

    public void insertReplBackup(WOLog desc) {
    }

    public Vector<String> getSnapupBytesScanned(String CID, String PID, String WID) {
        return null;
    }

    public SnapupView getSnapupView(String CID, String PID, String SID) {
        return null;
    }

    public java.util.Map<String, String> getActivityData(String cid, int pid, String sid) {
        return null;
    }

    public java.util.Map<String, String> getActivityData(String cid, int pid, int labelNum) {
        return null;
    }

    public java.util.Map<String, String> getBackupInfo(AppSnapup snapup) {
        return null;
    }

    public HashMap<String, UnacknowledgedEventCount> unacknowledgedDdrEventsSize(HashMap<String, UnacknowledgedEventCount> eventMap, UnacknowledgedEventCount.EventType type) {
        return null;
    }

    public void deleteDdr(String ddrId) {
    }

    /**
     * Always 0, for any type string.
     */
    public int unacknowledgedEventsSize(String type) {
        return 0;
    }

    public int unacknowledgedHardwareEventsSize(String type) {
        return 0;
    }

    public void insertUnprocessedEvent(Event ev) {
    }

    public void insertErrorLogCache(String key, Long value) {
    }

    public void updateErrorLogCache(String key, Long value) {
    }

    public void loadErrorLogCache(TreeMap<String, Long> cache) {
    }

    public long getClientMsgOffset() {
        return 0;
    }

    public void setClientMsgOffset(Long offset) {
    }

    public void deleteUnackEvent(int eid) {
    }

    public void deleteUnprocessedEvent(int eid) {
    }

    /**
     * Always false, whatever the event id.
     */
    public boolean unackEventExists(int eid) {
        return false;
    }

    public Vector<Event> getUnackEvents() {
        return null;
    }

    /**
     * Looks up the single descriptor whose eventCode matches; returns null when no row matches or
     * when the query fails. For example, a code with no catalog row gives uniqueResult() null,
     * which passes straight through to the caller.
     */
    public EventDescriptor getEventDescriptor(int code) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        EventDescriptor ed = null;
        try{
            // HQL against the mapped EventDescriptor entity, with the code bound as a named
            // parameter rather than concatenated into the query text.
            Query query = session.createQuery("from EventDescriptor where eventCode=:code");
            query.setInteger("code", code);
            // uniqueResult() returns null for zero rows and throws if more than one row shares the
            // code; that exception is caught below and the method then returns null.
            ed = (EventDescriptor) query.uniqueResult();
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
            // The return in the catch still runs the finally block first, so the session is closed
            // on the failure path as well.
            return ed;
        }
        finally{
            // The returned descriptor is detached once the session is cleared and closed; any lazy
            // associations in its mapping cannot be loaded after this method returns.
            session.clear();
            session.close();
        }
        return ed;
    }

    /**
     * Mirror of getEventDescriptor for the extended descriptor entity: it returns the single match
     * for the code, or null when there is no row, more than one row, or any other failure.
     */
    public EventExtendedDescriptor getEventExtendedDescriptor(int code) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        EventExtendedDescriptor eed = null;
        try{
            Query query = session.createQuery("from EventExtendedDescriptor where eventCode=:code");
            query.setInteger("code", code);
            // Zero matching rows gives null; more than one row throws and, through the catch, also
            // yields null.
            eed = (EventExtendedDescriptor) query.uniqueResult();
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
            return eed;
        }
        finally{
            session.clear();
            session.close();
        }
        return eed;
    }

    /**
     * Always 0; updateLastEventID and initLastEventID do not change what this returns.
     */
    public int getLastEventID() {
        return 0;
    }
    
    public void initLastEventID() {
    }
    
    public void updateLastEventID(int id) {
    }

    public void updateSnapset(Snapset s) {
    }

    public void insertSnapset(Snapset s) {
    }

    public void loadSnapsets(java.util.Map<String, Snapset> mLoadMe) {
    }

    public void removeSnapset(String sID) {
    }

    public void saveRetentionPolicies(java.util.Map<String, RetentionPolicy> m) {
    }

    public void insertRetentionPolicy(RetentionPolicyDescriptor rpd) {
    }
    
    public void updateRetentionPolicy(RetentionPolicyDescriptor rpd) {
    }

    public void deleteRetentionPolicy(String sId) {
    }

    public void loadRetentionPolicies(java.util.Map<String, RetentionPolicy> m) {
    }

    public void saveClients(List<Client> cClients) {
    }

    public void loadClients(Map<String,Client> mCidToClient) {
    }

    public void insertClient(Client c) {
    }

    public void updateClient(Client c) {
    }

    public void removeClient(String sCid, Connection currentConnection) {
    }

    public void removeClientFromAllGroups(String sCid, Connection currentConnection) {
    }

    /**
     * Throws for every call, so callers cannot use this path of client removal here.
     */
    public void removeClientFromBackupGroups(String sCid, Connection currentConnection) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void loadGroups(java.util.Map<String, Group> m) {
    }

    public void saveGroup(Group g) {
    }

    public void removeGroup(String gid) {
    }

    public void addGroupMembers(String gid, Collection<GroupMember> cGroupMembers) {
    }

    public boolean addGroupMembership(String gid, GroupMember gm) {
        return false;
    }

    public void addSnapupHistory(String sGid, String sCid, SnapupHistory sh, String containedCid) {
    }

    public void removeGroupMembership(String gid, String cid) {
    }

    public void removeGroupMembers(String gid, Vector<String> v) {
    }

    public void saveSchedule(Schedule sched) {
    }

    public void removeSchedule(String sSchedId) {
    }

    public void saveSchedules(Collection<Schedule> cSchedules) {
    }

    public void loadSchedules(java.util.Map<String, Schedule> mSchedules) {
    }

    /**
     * Returns null instead of an empty list; callers iterating the result must check for null
     * first.
     */
    public Vector<Event> getEvents(int limit, String sortcol, String order, ObjectFilter filter, String domain) {
        return null;
    }

    public int getEventCount(String sortcol, String order, ObjectFilter filter, String domain) {
        return 0;
    }

    public Vector<Event> getEventsInRange(Date start, Date end, Vector<Integer> codes, int limit, String domain, String profile) {
        return null;
    }

    public int getEventsInRangeCount(Date start, Date end, Vector<Integer> codes, String domain, String profile) {
        return 0;
    }

    public Vector<EventCodeStat> getEventsInRangeStats(Date start, Date end, Vector<Integer> codes, int limit, String domain, String profile) {
        return null;
    }

    public Vector<EventCodeStat> getEventsInRangeByDate(Date start, Date end, Vector<Integer> codes, String domain, String profile) {
        return null;
    }

    public String getCompatibilityVersion(String component) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        String version = null;
        try{
            Query query = session.createQuery("from CompatibilityInfo where component=:component");
            query.setString("component",component);
            CompatibilityInfo ci = null;
            // list() is used instead of uniqueResult(), so several rows for one component do not
            // raise an error; the first row is taken instead. The query has no ordering clause, so
            // which duplicate comes first is up to the database.
            List list = query.list();
            if(list.size()!=0)
                ci = (CompatibilityInfo) list.get(0);
            // The default is set only after the query has succeeded; a failure at commit after
            // this point still returns the version already read.
            version = "0.0.0.0";
            if(ci!=null)
                version = ci.getVersion();
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
            return version;
        }
        finally{
            session.clear();
            session.close();
        }
        return version;
    }

    /**
     * Collects every CompatibilityInfo row into a new Vector. The result is never null: on failure
     * the caller gets whatever rows were added before the exception, possibly none.
     */
    public Vector<CompatibilityInfo> getCompatibilityVersions() {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        Vector<CompatibilityInfo> v = new Vector<CompatibilityInfo>();
        try{
            Query query = session.createQuery("from CompatibilityInfo");
            // iterate() may load each entity as the iterator advances, so the loop must finish
            // inside this try while the session is still open; moving the iteration after the
            // finally would break it.
            Iterator it = query.iterate();
            while(it.hasNext()){
                v.add((CompatibilityInfo)it.next());
            }
            tx.commit();
            
        }
        catch(Exception e){
            MCException.logException(e);
            return v;
        }
        finally{
            session.clear();
            session.close();
        }
        return v;
    }

    /**
     * Builds a new CompatibilityInfo from the two values and passes it to update, so Hibernate
     * writes it as an existing row identified from that object; nothing is read first. A failure
     * at flush or commit, such as no matching row, is logged and not reported to the caller.
     */
    public void updateCompatibilityVersion(String component, String version) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        try{
            session.update(new CompatibilityInfo(component,version));
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
        }
        finally{
            session.clear();
            session.close();
        }
    }

    /**
     * Inserts a new CompatibilityInfo row; if the component already has a row, the database error
     * at commit is logged and the existing value stays as it was. Use updateCompatibilityVersion
     * to change an existing entry.
     */
    public void insertCompatibility(String component, String version) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        try{
            session.save(new CompatibilityInfo(component,version));
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
        }
        finally{
            session.clear();
            session.close();
        }
    }

    /**
     * Empties both event-catalog tables with plain JDBC on the session's own connection, so the
     * deletes belong to the Hibernate transaction and take effect only at tx.commit().
     */
    public void truncateEventCatalogTables() {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        Statement s = null;
        try{
            // session.connection() gives the JDBC connection behind this session; statements run
            // on it bypass Hibernate's entity cache, which is harmless here because the session
            // has loaded nothing.
            Connection con = session.connection();
            s = con.createStatement();
            // ev_catalog is cleared before ev_catalog_ext; if the first delete throws, the second
            // never runs and neither is committed, because the catch skips tx.commit().
            s.executeUpdate("delete from ev_catalog");
            s.executeUpdate("delete from ev_catalog_ext");
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
        }
        finally{
            // s is null if createStatement failed, so the guard avoids a NullPointerException on
            // that path; a failing close is logged on its own so that the session is still cleared
            // and closed after it.
            if (s != null) {
                try {
                    s.close();
                } catch (Exception e) { MCException.logException(e); }
            }
            session.clear();
            session.close();
        }
    }

    public void executeRawSQL(String sql) {
    }

    public void executeRawSQL(ArrayList<String> buf) {
    }

    /**
     * Takes the plugin list and stores nothing from it.
     */
    public void insertPluginCatalog(Vector<PluginBuild> v) {
    }
    
    /**
     * This overload ignores its argument and clears nothing; the no-argument truncatePluginCatalog
     * below is the one that empties the plugin tables.
     */
    public void truncatePluginCatalog(Vector<PluginBuild> plugins) {
    } 

    /**
     * Empties the eight plugin tables in sequence through the session's JDBC connection. If any
     * statement throws, the remaining ones are skipped and commit is not reached; whether the
     * truncations already run stay in effect then depends on whether the database treats TRUNCATE
     * as part of the transaction.
     */
    public void truncatePluginCatalog() {
        Session session = HibernateUtil.getSessionFactory().openSession();
        Transaction tx = session.beginTransaction();
        Statement s = null;
        try{
            Connection con = session.connection();
            s = con.createStatement();
            // plugin_catalog is truncated first and the related option, state, dependency and flag
            // tables after it; any change to this order must still work under whatever foreign
            // keys link these tables.
            s.executeUpdate("truncate table plugin_catalog");
            s.executeUpdate("truncate table plugin_state");
            s.executeUpdate("truncate table plugin_options");
            s.executeUpdate("truncate table plugin_can_restore");
            s.executeUpdate("truncate table plugin_depends_upon");
            s.executeUpdate("truncate table plugin_flags");
            s.executeUpdate("truncate table plugin_flag_groups");
            s.executeUpdate("truncate table plugin_flag_pulldown");
            tx.commit();
        }
        catch(Exception e){
            MCException.logException(e);
        }
        finally{
            // The same guarded close as in truncateEventCatalogTables: a failed close is logged so
            // that the session cleanup below still runs.
            if (s != null) {
                try {
                    s.close();
                } catch (Exception e) { MCException.logException(e); }
            }
            session.clear();
            session.close();
        }
    }

    /**
     * Returns null rather than an empty table, so lookups on the result need a null check.
     */
    public Hashtable<String, PluginBuild> getPluginCatalog() {
        return null;
    }

    public void update(PluginBuild bld) {
    }

    public void insert(PluginBuild bld) {
    }

    public void delete(PluginBuild bld) {
    }


    /**
     * Always 0, whatever the statement text.
     */
    public int getRowCount(String selectStatement) {
        return 0;
    }

    /**
     * The paging and sort arguments are not used; the result is null for every input.
     */
    public ArrayList<ArrayList<Object>> getRows(String selectStatement, String[] cols,
                                                Class[] classes, int from, int cnt, String sortColumn, boolean ascending) {
        return null;
    }

    public ArrayList<String> getColumnNames(String tableName) {
        return null;
    }

    public ArrayList<Integer> getColumnClasses(String tableName) {
        return null;
    }

    public LogParseInfo getLogParseInfo(String filename) {
        return null;
    }

    public void saveLogParseInfo(LogParseInfo logParseInfo) {
    }

    public HashMap<String, String> getDefaultEventDataEntryTypes() {
        return null;
    }

    /**
     * All three getBytesProtected overloads return 0.0, whatever the filter or DDR id.
     */
    public double getBytesProtected() {
        return 0.0;
    }

    public double getBytesProtected(String ddrId) {
        return 0.0;
    }

    public double getBytesProtected(MCDataAccessObject.BytesProtectedTypeEnum type, String wildcard, String domain, String parentDomainPath) {
        return 0.0;
    }

    public void insertBytesProtected(String dpnName, double megaBytes) {
    }

    public double getBytesProtectedLast24Hours() {
        return 0.0;
    }

    public double getBytesProtectedLast24Hours(String ddrId) {
        return 0.0;
    }

    public String serviceStatus() {
        return null;
    }
    
    public Element xmlServiceStatus(Document doc, Element root) {
        return null;
    }

    public void flushThreads() {
    }
    
    public String getQueueStatus() {
        return null;
    }

    public void addReport(ReportDescriptor rd) {
    }

    public void deleteReport(String id) {
    }

    public void updateReport(ReportDescriptor rd) {
    }

    public TreeMap<String, ReportDescriptor> getReportsExclusive(String domain) {
        return null;
    }

    public TreeMap<String, ReportDescriptor> getReportsInclusive(String domain) {
        return null;
    }

    public ReportDescriptor getReport(String rptid) {
        return null;
    }

    public TreeMap<String, ReportDescriptor> getAllReports() {
        return null;
    }

    public void deleteReportFromProfiles(String rptid) {
        
    }

    public void addReportToProfiles(String rptid) {
    }

    /**
     * Declared to throw Exception but returns null without running the SQL.
     */
    public ArrayList<ArrayList<String>> getRawSQLResults(String sql) throws Exception {
        return null;
    }

    public ArrayList<String> getColumnNamesForSQL(String sql) throws Exception {
        return null;
    }

    public ArrayList<Integer> getColumnClassesForSQL(String sql) throws Exception {
        return null;
    }

    public void saveJobErrorCodeCounts(ActivityErrors activityErrors) {
    }

    public ActivityErrors getJobErrorCodeCounts(String cid, int job, String timeLabel, Connection currentConnection) {
        return null;
    }

    public ActivityErrors getJobErrorCodeCounts(String cid, int job, int label_number) {
        return null;
    }

    public void insertPropertyValue(String property, String value) {
    }

    public void updatePropertyValue(String property, String value) {
    }

    public void upsertPropertyValue(String property, String value) {
    }

    public String selectPropertyValue(String property) {
        return null;
    }

    public Vector<WOLog> getActivities(long from, int count, String axionSystemId) {
        return null;
    }

    /**
     * This overload and the filter-based one below throw for every call; the ColumnValueFilterList
     * overload further down returns null instead.
     */
    public Vector<WOReplLog> getReplicationActivities(long from, int count, String axionSystemId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Vector<WOReplLog> getReplicationActivities(ReplActivityFilter filter) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws on every call; the two-argument getActivity overload further down returns null
     * instead.
     */
    public WOLog getActivity(String cid, int pid_number, String wid) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // *************************************************************************************
    //   AxionSystem stuff
    // *************************************************************************************

    public Timestamp insertAxionSystem(AxionSystem as) {
        // Returns a null timestamp; callers that record the insert time must handle null.
        return null;
    }

    public Timestamp updateAxionSystem(AxionSystem as) {
        return null;
    }

    public AxionSystem getAxionSystem(long systemId) {
        return null;
    }

    public Map<Long, AxionSystem> getAxionSystems() {
        return null;
    }

    public void deleteAxionSystem(long systemId) {
    }

    /**
     * The failover lookups and getMaxAxionSystemId all return 0, which callers cannot tell apart
     * from a real id of 0.
     */
    public long getFailoverAxionSystem() {
        return 0;
    }

    public long getFailoverTargetAxionSystem() {
        return 0;
    }

    public long getMaxAxionSystemId() {
        return 0;
    }

    public void updateBackupExpiration(AppSnapup snapup, Date expires) {
    }

    public void updateBackupRetention(AppSnapup snapup, String retTag) {
    }

    public AppEvent getEventOccurrence(int evcode, boolean uack) {
        return null;
    }

    public Vector<AppEvent> getEvents(ObjectFilter filter, String domain, boolean includeSubDomains, int i, String orderBy) {
        return null;
    }

    public Vector<AppReplBackup> getReplBackups(String dpnId, int age, String snapName) throws Exception {
        return null;
    }

    public Vector<AppSnapup> getReplBackups(String fq, Date beginDate, Date endDate, String timeTag) throws Exception {
        return null;
    }

    public Vector<Integer> getAuditableEvents() {
        return null;
    }

    public void insertAudit(int aid, Event ev, EventDescriptor ed) {
    }

    /**
     * Returns -1, as getAuditCount does, rather than the 0 used by the other count methods here.
     */
    public int getLastAuditID() {
        return -1;
    }

    public Vector<Audit> getAudits(int limit, int aid, String domain, ObjectFilter filter, String axionSystemId) {
        return null;
    }
    
    public int getAuditCount(int aid, String domain, ObjectFilter filter, String axionSystemId) {
        return -1;
    }

    public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<String> gids) {
        return null;
    }

    public GangEditClientDescriptor getGangEditClientDescriptor(Vector<String> cids) {
        return null;
    }

    public void gangEditClients(Vector<ClientDescriptor> clients, EnumMap<GangEditClientParams, Object> params) {
    }

    public void gangEditGroups(Vector<GroupDescriptor> groups, EnumMap<GangEditGroupParams, Object> params) {
    }

    /**
     * Returns a null Connection; the end, commit and rollback methods below accept it because they
     * ignore their argument, and so do the other Connection-taking methods in this class.
     */
    public Connection beginTransaction() {
        return null;
    }

    public void endTransaction(Connection currentConnection) {
    }

    public void commitTransaction(Connection currentConnection) {
    }

    public void rollbackTransaction(Connection currentConnection) {
    }

    public void deleteUnackEventCodes(int ev) {
    }

    public boolean unackEventCodesExist(int ev) {
        return false;
    }

    //access to activities data
    public String getCidFromBackup(String labelName, String pluginID, String hash) {
        return null;
    }

    public void updateClient2(Client client, Connection connection) {
        
    }

    //access to vmware data
    public ArrayList<VmwareVirtualCenter> getVirtualCenters() {
        return null;
    }

    public void addVirtualCenter(VmwareVirtualCenter vc) {
    }

    public void deleteVirtualCenter(String vc) {
    }

    public void addProxyDataStoreMapping(ClientDescriptor proxy, ArrayList<VmwareDataStoreDescriptor> datastoreNameList) {
    }

    public ManyToManyMap getProxyDataStoreMapping(String proxyCid) {
        return null;
    }

    public boolean addGroupProxyMap(String groupId, String proxyCid, ArrayList<String> proxyNameList, Connection con) {
        return false;
    }

    public boolean removeGroupProxyMap(String groupId, String proxyCid, Connection con) {
        return false;
    }

    public boolean updateGroupProxyMap(String groupId, String proxyCid, ArrayList<String> proxyName, Connection con) {
        return false;
    }

    public ManyToManyMap getGroupProxyMapping(String groupId) {
        return null;
    }

    public ArrayList<String> getAllDataStores() {
        return null;
    }

    public ArrayList<String> getAllVirtualMachines(String vCenterCid) {
        return null;
    }
    
    /**
     * Reports success without storing anything; the connection argument is not used.
     */
    public boolean addSnapshot(String uuid, String name, Timestamp createTime, String cid, int pidnum, String wid, String appType, Connection con) {
    	return true;
    }
    
    /**
     * Like addSnapshot, reports true for every input and records no change id.
     */
    public boolean addChangeID(String uuid, String changeID, int disk, long capacity, String checksum, boolean inBackup, int bkTime, Connection con) {
    	return true;
    }
    
    public ArrayList<VmwareChangeIdDescriptor> getChangeIDs(String uuid) {
    	return null;
    }

    public ArrayList<String[]> getPreviousSnapshots(String proxyCid) {
        return null;
    }

    public String getPreviousSnapshot(String targetCid, String backupLabelNum) {
        return null;
    }

    public Vector<VmwareVirtualDiskInfo> getVirtualDiskInSnapshot(String backupLabelNum) {
        return null;
    }

    public Vector<Event> getUnackEventsPartially(int num_kept_occurrences) {
        return null;
    }
    
    public void setNextVAppBackupLabelNumber(String cid, int label_num) {
    }

    public GcstatusInfo getMostRecentGCStatus() {
        return null;
    }        
    
    public void insertGCStatus(GcstatusInfo gcStatus) {
    }
    
	public Vector<HfscheckFailureInfo> getHfscheckFailureAlerts() {
		return null;
	}
	
	public void insertHfscheckFailure(String cpName, int eventCode) {
		
	}
	
	public void resetHfscheckFailureAlerts(String cpName) {
		
	}

    /**
     * Returns the shared immutable empty list, so callers can iterate it but any attempt to add to
     * it throws UnsupportedOperationException.
     */
    public Collection<DpnInfo> getHistoricalDpnInfo(DpnInfo dpnInfo, int days) {
        return Collections.emptyList();
    }

    public void insertDataDomainStats(Collection<DdrInfo> ddrInfo) {
        
    }
    
    public Collection<DdrInfo> getHistoricalDdrInfo(DdrInfo ddrInfo, int days) {
        return null;
    }

    public void findBackupsWithoutUserInfo() {
    }

    public void removeProxyDataStoreMapping(String proxyCid) {

    }

    public boolean removeDataStoreMap(String datastoreId, String vcCid) {
        return false;
    }

    public boolean addProxyDataStoreMap(String vcCid, String vmCid,
            ArrayList<String> dataStoreList, Connection con) {
        return false;
    }

    public boolean removeProxyDataStoreMap(String vcCid, String proxyName,
            Connection con) {
        return false;
    }

    public boolean updateProxyDataStoreMap(String vcCid, String proxyName,
            ArrayList<String> dataStoreList, Connection con) {
        return false;
    }

    public boolean removeProxyFromGroupProxyMap(String vcCid,
            String cid) {
        return false;
    }

    public List<String> getClientTargets(String cid,int n) {
        return null;
    }
    
    public List<String> getClientTargets(String cid) {
        return null;
    }

    /**
     * A fresh empty Vector per call, so callers may add to it freely.
     */
    public Vector<SnapTarget> getClientDatasetTargetList(String cid) {
        return new Vector<SnapTarget>();
    }

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int hod_flags, int moh_flags) {
        return null;
    }

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid) {
        return null;
    }
    
    public List<String> getChildUuidsForContainer(String containerUuid, VMwareViewTypeEnum viewType) {
        return null;
    }

    /**
     * Each LDAP map change returns a newly built AppStatus in its default state; nothing is
     * written.
     */
    public AppStatus ldapAddMap(LdapGroupMap lm) {
        return new AppStatus();
    }
    
    public AppStatus ldapDeleteMap(LdapGroupMap lm) {
        return new AppStatus();
    }
    
    public AppStatus ldapDeleteDpnDomainMaps(String ldapDomain, String dpnDomain) {
        return new AppStatus();
    }
    
    public AppStatus ldapDeleteLdapDomainMaps(String ldapDomain) {
        return new AppStatus();
    }
    
    public AppStatus ldapUpdateMap(LdapGroupMap oldLm, LdapGroupMap newLm) {
        return new AppStatus();
    }
    
    /**
     * The LDAP map queries return new empty lists, never null, although they are declared to throw
     * Exception.
     */
    public ArrayList<LdapGroupMap> ldapGetMaps() throws Exception {
        return new ArrayList<LdapGroupMap>();
    }
    
    public ArrayList<LdapGroupMap> ldapGetDpnDomainMaps(String ldapDomain, String dpnDomain) throws Exception {
        return new ArrayList<LdapGroupMap>();
    }

    public ArrayList<LdapGroupMap> ldapGetLdapDomainMaps(String ldapDomain) throws Exception {
        return new ArrayList<LdapGroupMap>();
    }
    
    public AppStatus ldapRenameMapLdapDomain(String oldDomain, String newDomain) {
        return new AppStatus();
    }
    
    public HashMap<String, Client> getVmwareClients(String vcCid,
    		HashMap<String, HashMap<VMwareViewTypeEnum, VmClientStatusEnum>> orphanedVmList, 
    		HashMap<String, HashMap<VMwareViewTypeEnum, String>> remainingParentUuids, 
    		HashMap<String, HashMap<String, VMwareViewTypeEnum>> newParentUuids) {
    	return null;
    }
    
    public boolean updateClientTarget(String targetClientId, List<SnapTarget> newSnapTargets) {
        return false;
    }

    public void updateClientDeleted(Client client) {
    }

    public void updateVmEntityUuid(ClientTypeEnum clientType, String cid, String newuuid) {
    }

    public void updateVmClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status, String parentUuid, VMwareViewTypeEnum viewType, 
    		Boolean newReliabilityMode, String reliableParentUuid) {
        
    }
    
    public void updateVmClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status, String parentUuid, VMwareViewTypeEnum viewType, 
    		VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1, 
    		VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, 
    		Boolean newReliabilityMode, String reliableParentUuid, String reliableParentUuid1, String reliableParentUuid2) {
        
    }
    
    public void updateVAppClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status, String parentUuid, VMwareViewTypeEnum viewType, 
    		VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1, 
    		VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, 
    		Boolean newReliabilityMode, String reliableParentUuid, String reliableParentUuid1, String reliableParentUuid2) {
        
    }
    
    public HashMap<String, VMwareViewTypeEnum> getParentUuidsForVmEntity(String uuid) {
    	return null;
    }
    
    public void handleVmEntityHleMap(String cid, VmClientStatusEnum status, String parentUuid, 
    		VMwareViewTypeEnum viewType, String reliableParentUuid) {
    }
    
    public void updateVAppClientWithStatusAndInventoryPathAndViewType(String clientId, boolean status, 
    		String inventoryPath, VMwareViewTypeEnum viewType) {
    }
    
    public Vector<ScheduleOverrideDescriptor> getClientsWithOverrideSchedule() {
    	return null;
    }

    public void saveReplDestServer(ReplDestServerDescriptor replDest) {
    }

    public void removeReplDestServer(String replDestId) {
    }

    public void loadReplDestServers(Map<String, ReplDestServerDescriptor> mReplDests) {
    }

    public Vector<Snapup> getHleArchives(String parentid, Date afterdate, Date beforedate) {
        return null;
    }
    
    public Vector<Snapup> getHleMembersArchives(String parentid, String hleid) {
        return null;
    }

    public File getRowsToFile(String selectStatement, String[] cols,
                              Class[] classes, int from, int cnt, String sortColumn, boolean ascending) {
        return null;
    }

    /* ************************************************************************** */
    /* CEA INTERFACE METHODS                                              */
    /* ************************************************************************** */

    public boolean insertCEA(Connection con, String clientID, ClientExtAttr cea, boolean justsync) throws Exception {
        return false;
    }

    public boolean removeCEA(Connection con, String clientID, int purpose, String key, boolean justsync) throws Exception {
        return false;
    }

    public boolean updateCEA(Connection con, String clientID, ClientExtAttr cea, boolean justsync) throws Exception {
        return false;
    }

    public Vector<ClientExtAttr> fetchCEAsByClient(String clientID, int purp, String[] keys) throws Exception {
        return null;
    }

    public ArrayList<String> fetchClientsByCEA(int purpose, HashMap<String, String> requiredKeyVals) throws Exception {
        return null;
    }

    public Vector<ClientExtAttr> fetchUniqueCEAsByClients(String[] clients, int purp, String[] keys) throws Exception {
        return null;
    }

    public void removeClientCEA(Connection con, String id, boolean justsync) throws Exception {
    }

    public Vector<ClientExtAttr> fetchAllCEAsOfClient(String s) throws Exception {
        return null;
    }

    /**
     * Answers true for any pair of clients; neither the connection nor the client ids are
     * examined.
     */
    public boolean shareProxy(Connection con, String client1, String client2) {
        return true;
    }

    public WOLog getLastSnapup(String cid, int pid_number, int beforeLabel) {
        return null;
    }

    public WOLog getLastSnapup(String cid, int pid_number, int[] statusCodes, int[] statusCodes0) {
        return null;
    }

    public WOLog getActivity(String cid, String labelNumber) {
        return null;
    }

    public List<WOLog> getHleMembersActivities(String cid, String labelNumber) {
        return null;
    }

    public ColumnFilterResult getAllActivites(ColumnValueFilterList filter, ColumnSort sort, int from, int count) {
        return null;
    }

    public ColumnFilterResult getReplicationActivities(ColumnValueFilterList filter, ColumnSort sort, int from, int count) {
        return null;
    }

    public ColumnFilterResult getEvents(ColumnValueFilterList filter, ColumnSort sort, int from, int count) {
        return null;
    }

    /* ************************************************************************** */
    /* DEA INTERFACE METHODS                                              */
    /* ************************************************************************** */

    public boolean removeDEA(Connection con, String domainId, String key) throws Exception {
        return false;
    }

    public void removeDomainDEA(Connection con, String domainId) throws Exception {
    }

    public boolean updateDEA(Connection con, String domainId, DomainExtAttr dea) throws Exception {
        return false;
    }

    public boolean insertDEA(Connection con, String domainId, DomainExtAttr dea) throws Exception {
        return false;
    }

    public Vector<DomainExtAttr> fetchDEAsByDomain(String domainId, String[] keys) throws Exception {
        return null;
    }

    public Vector<DomainExtAttr> fetchAllDEAsOfDomain(String dpnDomainPath) throws Exception {
        return null;
    }


    public ArrayList<String> fetchDomainsByDEA(HashMap<String, String> reqKeyVal) throws Exception {
        return null;
    }

    
    public Vector<DomainExtAttr> fetchUniqueDEAsByDomains(String[] domains, String[] keys) throws Exception {
        return null;
    }

    /**
     * Implements the two-argument interface overload by throwing; the date-range getHleArchives
     * above returns null instead.
     */
    @Override
    public Vector<Snapup> getHleArchives(String cid, String beforeDate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Throws for every input, so no stripe limit is computed from the disk, memory or generation
     * arguments.
     */
    public int getStripeLimit(double totaldisk, double totalmem, String genstr) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateSccBackupsDisabled(Vector<PluginBuild> vector) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public ServerInfo getServerInfo() {
        return null;
    }

    public boolean updateServerInfo(ServerInfo serverInfo) {
        return false;
    }

    public String getLatestPluginVersionByID(int pluginID) {
        return null;
    }

    public double getClientBytesProtected(String path) {
        return 0;
    }
    
    public double getDomainBytesProtected(String path) {
        return 0;
    }

    public double getFendalioBytesProtected() {
        return 0;
    }

    public boolean updateReplicaExpiration(AppReplBackup b, Date expires) {
        return false;
    }

    public boolean updateReplicaRetention(AppReplBackup b, String newRetTag) {
        return false;
    }
    public boolean removeReplica(AppReplBackup b)  {
        return false;
    }
    
    public boolean lockReplica(AppReplBackup b,boolean lock){
        return false;
    }
    
    public ArrayList<AppReplBackup> getReplBackups(String cid, String destFQ) {
        return null;
    }

    /**
     * Throws, while the other replica methods around it return false; callers must be ready for
     * both outcomes.
     */
    public boolean updateReplicaPolicies(List<AppReplBackup> replicas) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean insertReplica(AppReplBackup b) {
        return false;
    }
    
    public boolean insertReplicas(ArrayList<AppReplBackup> backups) {
        return false;
    }
    
    public boolean removeReplica(String cid, String destFQ) {
        return false;
    }

    public boolean removeReplica(ArrayList<AppReplBackup> cidList) {
        return false;
    }

    public boolean updateReplicaExpiration(String cid, String destFQ,Date expires) {
        return false;
    }
    public boolean removeReplica(String cid)  {
        return false;
    }
    
    public HashMap<String,ArrayList<CertSerialNum>> getClientCertSerialNums() {
        return null;
    }
    
    /**
     * The explicit return changes nothing; the method exits without removing any serial numbers.
     */
    public void removeCertSerialNums(String cid) {
        return;
    }
    
    public void addCertSerialNum(String cid,String name,String serial) {
        return;
    }
    
    public VmBackupCbtInfo getVmBackupSnapshot(String vmClientId, String labelNumber) {
        return null;
    }

    public List<ClientReplicaLocation> getReplicatedLocationList(String clientId) {
    	return null;
    }
    
    public HashMap<String, Vector<VmwareVirtualDiskInfoEx>> getSnapshots_VMKB2090639(String vcCid, ArrayList<String> vmNames) {
        return null;
    }

    public boolean updateVMRemediationStatus_VMKB2090639(String vmName, Date remediationDate) {
        return false;
    }

	/**
	 * Returns null for any app name even though it is declared to throw Exception.
	 */
	public FendalioExtensionAppInfo getFendalioExtentionAppInfo(String appName) throws Exception {
		return null;
	}

	public void saveFendalioExtentionAppInfo(FendalioExtensionAppInfo appInfo) throws Exception {
	}

	public List<FendalioExtensionAppRecord> getFendalioExtensionAppRecords() throws Exception {
		return null;
	}

	/**
	 * Interface override that ignores both ids and stores no new UUID.
	 */
	@Override
	public void updateVcUuid(String vcCid, String vcNewUuid) {
		
	}
	
}
