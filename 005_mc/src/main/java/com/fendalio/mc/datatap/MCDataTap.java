/*
 * Declares the single contract through which the rest of the program reads and writes its
 * persistent store: events and audits with their handling profiles, activity and replication logs,
 * clients, groups, schedules, retention policies, the plugin catalog, reports, VMware inventory
 * and mappings, extended attributes, replicas and assorted counters. The load methods take a map
 * owned by the caller, while the save, insert, update and remove methods write single objects or
 * batches back. beginTransaction returns a Connection, and commit, rollback and end methods take
 * one back. Many mutators accept such a Connection as a parameter, so several changes can share
 * one connection.
 */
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A method here can throw a checked exception only where it declares one in a throws clause. All
 * other failures must either arrive as unchecked exceptions or be handled inside the
 * implementation, and callers of those methods get no checked signal.
 */
public interface MCDataTap {
    public void shutdown();
    
    /**
     * Events carry an extended descriptor, while audits take an explicit int id and a plain
     * descriptor. The audit id is therefore chosen by the caller, and getLastAuditID is the
     * matching read.
     */
    public void insertEvent(Event event, EventExtendedDescriptor evedesc);
    public void insertAudit(int aid, Event event, EventDescriptor evedesc);
    public void insertEventCatalog(EventDescriptor evedesc);
    public void insertEventCatalogExtension(EventExtendedDescriptor evedesc);
    /**
     * Looks up the preference for one event code, whereas the no-argument overload further down
     * returns the whole SystemEventProfile.
     */
    public SystemEventHandlingPreference getSystemEventProfile(int evCode);
    /**
     * Insertion sets four flags. Only the seven-flag update overload also carries the alert and
     * acknowledge defaults.
     */
    public void insertSystemEventProfile(int code, boolean alert, boolean ack, boolean alertEditable, boolean ackEditable);
    public void deleteSystemEventProfile();
    public void deleteAllEvents();
    /**
     * The three overloads differ in how many flags they set. The two-flag form passes only the
     * alert and acknowledge settings, so the editable flags and the defaults are left to the
     * other overloads.
     */
    public void updateSystemEventProfile(int evCode, boolean alert, boolean ack);
    /**
     * Carries all six flags explicitly. The third overload passes them bundled in a
     * SystemEventHandlingPreference instead.
     */
    public void updateSystemEventProfile(int evCode, boolean alert, boolean ack, boolean alertEditable, boolean ackEditable, boolean alertDefault, boolean ackDefault);
    public void updateSystemEventProfile(SystemEventHandlingPreference pref);
    public void insertCustomEventProfile(CustomEventProfile customeventprofile);
    public void deleteCustomEventProfile(String id);
    /**
     * No date parameter is passed, so the value stored comes either from the profile object or
     * from the implementation itself.
     */
    public void updateLastEmailCheckDate(CustomEventProfile profile);
    public SystemEventProfile getSystemEventProfile();
    public boolean existsSystemEventProfile(int evCode);
    public Vector<CustomEventProfile> getCustomEventProfiles();
    public CustomEventProfile getCustomEventProfile(String id);
    /**
     * Both capacity inserts take a whole Vector of descriptors, so a batch is written in one call.
     */
    public void insertDPNNodeUtilization(Vector<NodeUtilizationDescriptor> nudescriptors);
    public void insertDPNNodeCapacity(Vector<NodeCapacityDescriptor> vdecrs);
    /**
     * Snapups, replications and replication backups are all recorded from the same WOLog type. The
     * method chosen, not the log object, selects which kind of record is written.
     */
    public void insertSnapup(WOLog wo);
    public void insertReplication(WOLog wo);
    public void insertReplBackup(WOLog wo);
    /**
     * Both lookups identify a backup by the same triple: domain, client name and label.
     */
    public Vector<String> getSnapupBytesScanned(String dpndomain, String clientname, String label );
    public SnapupView getSnapupView(String dpndomain, String clientname, String label );
    /**
     * An activity can be identified by a session id string or by an int label number.
     * getJobErrorCodeCounts below offers the same two forms.
     */
    public Map<String,String> getActivityData(String cid, int pid, String sid);
    public Map<String,String> getActivityData(String cid, int pid, int labelNum); 
    public Map<String,String> getBackupInfo(AppSnapup appSnapup);
    /**
     * The caller supplies a map keyed by Data Domain name, and the type argument selects which
     * event category is counted. The result has the same key and value types.
     */
    public HashMap<String,UnacknowledgedEventCount> unacknowledgedDdrEventsSize(HashMap<String,UnacknowledgedEventCount> ddrList, UnacknowledgedEventCount.EventType type);
    public void deleteDdr(String ddrName);
    
    /**
     * Events are counted by a type string, and hardware events by a host address, with no domain
     * parameter.
     */
    public int unacknowledgedEventsSize(String type);    
    public int unacknowledgedHardwareEventsSize(String hfsAddress);
    public void insertUnprocessedEvent(Event event);
    /**
     * Insert and update take the same node id and height pair. There is no upsert here, unlike the
     * property values, so the caller must know whether a row for the node already exists.
     */
    public void insertErrorLogCache(String nodeId, Long height);
    public void updateErrorLogCache(String nodeId, Long height);
    /**
     * The offsets map, keyed by node id, is supplied by the caller, in line with
     * insertErrorLogCache and updateErrorLogCache, which store one Long height per node.
     */
    public void loadErrorLogCache(TreeMap<String,Long> offsets);
    /**
     * The getter returns a primitive long while the setter takes a boxed Long. The signature
     * therefore accepts null on the way in but cannot return null on the way out.
     */
    public long getClientMsgOffset();
    public void setClientMsgOffset(Long offset);
    /**
     * Unacknowledged events, their event codes and unprocessed events are each deleted separately
     * by the same event id. Existence checks are offered for the first two only.
     */
    public void deleteUnackEvent(int eventid);
    public void deleteUnackEventCodes(int eventid);
    public void deleteUnprocessedEvent(int eventid);
    public boolean unackEventExists(int eventid);
    public boolean unackEventCodesExist(int eventid);
    public Vector<Event> getUnackEvents();
    /**
     * Unlike getUnackEvents, the chunk size here bounds how many events one call returns.
     */
    public Vector<Event> getUnackEventsPartially(int chunksize);
    public EventDescriptor getEventDescriptor(int code);
    public Vector<Integer> getAuditableEvents();
    public EventExtendedDescriptor getEventExtendedDescriptor(int code);
    public AppEvent getEventOccurrence(int eventId, boolean unack);
    /**
     * This getEvents overload orders by a field name with a boolean direction and returns AppEvent
     * objects. The overloads at 199 and 425 take a string order and a column filter list
     * respectively.
     */
    public Vector<AppEvent> getEvents(com.fendalio.asn.module.datastore.ObjectFilter filter, String orderByField, boolean ascending, final int limit, final String domain );
    /**
     * The last event id can be read, initialised and updated, but the last audit id has only a
     * reader.
     */
    public int getLastEventID();
    public int getLastAuditID();
    public void initLastEventID();
    public void updateLastEventID(int lastevid);
    public void updateSnapset(Snapset snapset);
    public void insertSnapset(Snapset snapset);
    /**
     * Snapsets are loaded into a map supplied by the caller and keyed by string, presumably the
     * snapset id used by removeSnapset.
     */
    public void loadSnapsets(Map<String,Snapset> snapsets);
    public void removeSnapset(String snapsetId);

    // retention policies
    public void saveRetentionPolicies(Map<String, RetentionPolicy> policies);
    public void insertRetentionPolicy(RetentionPolicyDescriptor rpd);    
    public void updateRetentionPolicy(RetentionPolicyDescriptor rpd);
    public void deleteRetentionPolicy(String policyId);
    public void loadRetentionPolicies(Map<String,RetentionPolicy> policies);
    
    // clients
    public void saveClients(List<Client> clients);
    public void loadClients(Map<String,Client> clients);        
    public void insertClient(Client client);
    public void updateClient(Client client);
    /**
     * Same purpose as updateClient, but it runs on a Connection the caller passes in, so the
     * update can belong to a transaction started with beginTransaction.
     */
    public void updateClient2(Client client, Connection conn);
    
    public void updateClientDeleted(Client client);
    public void updateVmEntityUuid(ClientTypeEnum type, String oldUuid, String newUuid);
    /**
     * The short form updates one view's status, parent uuid and view type. The longer overloads
     * take three such triples plus a matching old parent uuid for each. deleted is a Boolean
     * object, so the signature also admits null.
     */
    public void updateVmClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1, Boolean deleted, String oldParentUuid1);
    public void updateVmClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1, VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, VmClientStatusEnum status3, String parentUuid3, VMwareViewTypeEnum viewType3, Boolean deleted, String oldParentUuid1, String oldParentUuid2, String oldParentUuid3);
    public void updateVAppClientWithStatusAndParentUuid(String cid, VmClientStatusEnum status1, String parentUuid1, VMwareViewTypeEnum viewType1, VmClientStatusEnum status2, String parentUuid2, VMwareViewTypeEnum viewType2, VmClientStatusEnum status3, String parentUuid3, VMwareViewTypeEnum viewType3, Boolean deleted, String oldParentUuid1, String oldParentUuid2, String oldParentUuid3);
    /**
     * Unlike the status updates, this one takes a primitive dynamic flag together with an
     * inventory path for the vApp.
     */
    public void updateVAppClientWithStatusAndInventoryPathAndViewType(String cid, boolean isDynamic, String inventoryPath, VMwareViewTypeEnum viewType);
    /**
     * Returns a map from parent uuid to view type for one VM entity. The map has the same shape as
     * the inner maps of mcsParentUuidMap in getVmwareClients.
     */
    public HashMap<String, VMwareViewTypeEnum> getParentUuidsForVmEntity(String uuid);
    public void handleVmEntityHleMap(String cid, VmClientStatusEnum status, String parentUuid, VMwareViewTypeEnum viewType, String oldParentUuid);
    /**
     * All three client removals run on a caller-supplied Connection. Removing a client and
     * detaching it from groups can therefore be committed or rolled back together.
     */
    public void removeClient(String cid, Connection conn);
    public void removeClientFromAllGroups(String cid, Connection conn);
    public void removeClientFromBackupGroups(String cid, Connection conn);
    
    // groups
    public void loadGroups(Map<String,Group> groups);
    public void saveGroup(Group group);    
    public void removeGroup(String gid);
    /**
     * Adds a collection of members in one call. addGroupMembership adds one member and reports the
     * outcome as a boolean.
     */
    public void addGroupMembers(String gid, Collection<GroupMember> members);
    public boolean addGroupMembership(String gid, GroupMember member);
    /**
     * The history is stored against both the group and the client. containedCid names a further
     * client id alongside the main one.
     */
    public void addSnapupHistory(String gid, String cid, SnapupHistory shistory, String containedCid);
    public void removeGroupMembership(String gid, String cid);
    /**
     * Removes several members given as a Vector of host strings, while removeGroupMembership
     * removes one by client id.
     */
    public void removeGroupMembers(String gid, Vector<String> hosts);

    // schedules
    public void saveSchedule(Schedule s);
    public void removeSchedule(String schedId);
    /**
     * Schedules follow the same pattern as clients and groups: single save and remove by id, bulk
     * save from a collection, and load into a caller-supplied map.
     */
    public void saveSchedules(Collection<Schedule> schedules);
    public void loadSchedules(Map<String,Schedule> schedules);
    
    public Vector<Event> getEvents(int limit, String sortcol, String order, ObjectFilter filter, String domain);
    /**
     * The count takes the same sort, filter and domain arguments as getEvents without the limit,
     * so a paged view can report a total that matches its filter.
     */
    public int getEventCount(String sortcol, String order,  ObjectFilter filter, String domain);
    /**
     * Audits are sorted by an int column index, while events are sorted by a column name string.
     */
    public Vector<Audit> getAudits(int limit, int sortcol, String order,  ObjectFilter filter, String domain);
    public int getAuditCount(int sortcol, String order,  ObjectFilter filter, String domain);
    /**
     * The range queries share start, end, event codes, domain and profile. Only the event list and
     * the per-code stats take a limit.
     */
    public Vector<Event> getEventsInRange(Date start, Date end, Vector<Integer> eventCodes, int limit, String domain, String profile);
    public int getEventsInRangeCount(Date start, Date end, Vector<Integer> eventCodes, String domain, String profile);
    public Vector<EventCodeStat> getEventsInRangeStats(Date start, Date end, Vector<Integer> eventCodes, int limit, String domain, String profile);
    public Vector<EventCodeStat> getEventsInRangeByDate(Date start, Date end, Vector<Integer> eventCodes, String domain, String profile);

    // mcdb maintenance
    public String getCompatibilityVersion(String component);
    public Vector<CompatibilityInfo> getCompatibilityVersions();
    public void updateCompatibilityVersion(String component, String version);
    public void insertCompatibility(String component, String version);
    public void truncateEventCatalogTables();
    /**
     * The list overload runs several statements in one call. Neither form returns a result or
     * declares a checked exception, unlike getRawSQLResults.
     */
    public void executeRawSQL(String sql);
    public void executeRawSQL(ArrayList<String> sqls);
    
    // plugin
    public void insertPluginCatalog(Vector<PluginBuild> builds) throws ServiceException;
    public void truncatePluginCatalog();
    /**
     * A truncate overload that takes a list of builds alongside the no-argument one. The signature
     * alone does not show how the list narrows what is removed.
     */
    public void truncatePluginCatalog(Vector<PluginBuild> builds);
    /**
     * The catalog is returned as a Hashtable keyed by string.
     */
    public Hashtable<String,PluginBuild> getPluginCatalog();
    public void update(PluginBuild pinfo);
    public void insert(PluginBuild pinfo) throws ServiceException;
    public void delete(PluginBuild pinfo);
    
    // table access
    public int getRowCount(String selectStatement);
    /**
     * Takes a full select statement plus parallel arrays of column names and their Java classes,
     * then a page given by offset and limit and a sort column with direction. Each row comes back
     * as a list of Objects.
     */
    public ArrayList<ArrayList<Object>> getRows(String selectStatement, String[] allcolumns, Class[] classTypes, int offset, int limit, String sortColumn, boolean ascending);
    public ArrayList<String> getColumnNames(String tableName);
    /**
     * Column types are reported as Integer codes, not Class objects, unlike the Class array that
     * getRows accepts.
     */
    public ArrayList<Integer> getColumnClasses(String tablename);

    // log collect
    public LogParseInfo getLogParseInfo(String filename);
    public void saveLogParseInfo(LogParseInfo logParseInfo);
    public HashMap<String,String> getDefaultEventDataEntryTypes();

    // capacity reporting
    public double getBytesProtected();
    public double getBytesProtected(String ddrId);
    public double getBytesProtected(MCDataAccessObject.BytesProtectedTypeEnum type, String value, String value2, String criteria);
    public void insertBytesProtected(String name, double megabytes);
    public double getBytesProtectedLast24Hours();
    public double getBytesProtectedLast24Hours(String ddrId);

    // service status
    public String serviceStatus();
    /**
     * Takes the owning Document, which the DOM API needs to create new nodes, together with the
     * element to build on, and returns an Element.
     */
    public Element xmlServiceStatus(Document doc, Element servicestatusxml);
    public void flushThreads();
    public String getQueueStatus();
    
    // reports
    public void addReport(ReportDescriptor reportdesc);
    public void deleteReport(String id);
    public void updateReport(ReportDescriptor reportdesc);
    /**
     * Reports come back in TreeMaps, so iteration follows the natural order of the string keys.
     * Exclusive and inclusive differ only in how the domain argument is matched.
     */
    public TreeMap<String, ReportDescriptor> getReportsExclusive(String domain);
    public TreeMap<String, ReportDescriptor> getReportsInclusive(String domain);
    public ReportDescriptor getReport(String rptid);
    public TreeMap<String,ReportDescriptor> getAllReports();
    /**
     * Removes or adds one report id across the stored profiles as a separate step from adding or
     * deleting the report itself.
     */
    public void deleteReportFromProfiles(String rptid);
    public void addReportToProfiles(String rptid);

    /**
     * Results are returned entirely as strings, one inner list per row. All three raw-SQL readers
     * declare a generic Exception.
     */
    public ArrayList<ArrayList<String>> getRawSQLResults(String sql) throws Exception;
    public ArrayList<String> getColumnNamesForSQL(String selectsql1) throws Exception;
    public ArrayList<Integer> getColumnClassesForSQL(String selectsql) throws Exception;
    
    public void saveJobErrorCodeCounts(ActivityErrors jobErrors);
    public ActivityErrors getJobErrorCodeCounts(String cid, int pid, String sid, Connection conn);
    public ActivityErrors getJobErrorCodeCounts(String cid, int pid, int labelNumber);
    public void insertPropertyValue(String name, String value);
    public void updatePropertyValue(String name, String value);
    /**
     * upsertPropertyValue covers the case where the caller does not know whether the name already
     * has a row, which insert and update each assume.
     */
    public void upsertPropertyValue(String name, String value);
    public String selectPropertyValue(String name);
    
    // activity monitor
    public Vector<WOLog> getActivities(long lastActivityID, final int count, final String domain);
    public WOLog getActivity(String cid, int pid, String wid);
    
    // replication monitor
    public Vector<WOReplLog> getReplicationActivities(long lastActivityID, final int count, final String domain);
    public Vector<WOReplLog> getReplicationActivities(ReplActivityFilter filter);
    
    //axion systems
    public Timestamp insertAxionSystem(AxionSystem axion);
    public Timestamp updateAxionSystem(AxionSystem axion);
    public AxionSystem getAxionSystem(long id);
    public Map<Long, AxionSystem> getAxionSystems();
    public void deleteAxionSystem(long id);
    public long getMaxAxionSystemId();

    // native replication
    public void updateBackupExpiration(final AppSnapup backup, final Date newExpiration) throws Exception;
    public void updateBackupRetention(AppSnapup snapup, String retentionTag) throws Exception;
    /**
     * getReplBackups has three forms: by client, plugin and work id returning replication backups;
     * by client, date range and label returning snapups; and by client and destination id
     * returning an ArrayList.
     */
    public Vector<AppReplBackup> getReplBackups(final String cid, final int pid, final String wid) throws Exception;
    public Vector<AppSnapup> getReplBackups(final String cid, final Date startDate, final Date endDate, final String labelNum) throws Exception;

    //gang edit
    public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<String> gids);
    public GangEditClientDescriptor getGangEditClientDescriptor(Vector<String> cids);
    /**
     * Applies the settings in the EnumMap, keyed by parameter enum with untyped values, to every
     * descriptor in the vector.
     */
    public void gangEditClients(Vector<ClientDescriptor> clientDescriptors, EnumMap<GangEditClientParams,Object> obj);
    public void gangEditGroups(Vector<GroupDescriptor> groupDescriptors, EnumMap<GangEditGroupParams,Object> obj);
    
    //transaction support
    public Connection beginTransaction();    
    public void endTransaction(Connection conn);
    public void commitTransaction(Connection conn);
    public void rollbackTransaction(Connection conn);
    
    /**
     * The plugin id and label number are passed as strings here, unlike most lookups in this
     * interface, which use int ids.
     */
    public String getCidFromBackup(String path, String pid, String labelnum);
    /**
     * The two overloads return targets for one plugin of the client or for the client without a
     * plugin filter.
     */
    public List<String> getClientTargets(String cid, int pid);

    public List<String> getClientTargets(String cid);

    public Vector<SnapTarget> getClientDatasetTargetList(String client);
    
    /**
     * Overrides are looked up by hour of day and minute of hour. The ByGroup variant takes a
     * client id instead.
     */
    public Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int hod, int moh);

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid);

    public ArrayList<VmwareVirtualCenter> getVirtualCenters();
    public void addVirtualCenter(VmwareVirtualCenter vc);
    public void deleteVirtualCenter(String vc);
    public void addProxyDataStoreMapping(ClientDescriptor host, ArrayList<VmwareDataStoreDescriptor> stores);
    public void removeProxyDataStoreMapping(String proxyCid);
    /**
     * The mapping for one vCenter comes back as a ManyToManyMap, since a proxy can serve several
     * data stores and a data store several proxies.
     */
    public ManyToManyMap getProxyDataStoreMapping(String vcCid);
    public boolean removeDataStoreMap(String vcCid, String datastore);


    // VMware proxy/data store mappings
    public boolean addProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dataStoreList, Connection conn);
    public boolean removeProxyDataStoreMap(String vcCid, String proxyCid, Connection conn);
    public boolean updateProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dataStoreList, Connection conn);

    // group/proxy mappings
    public boolean addGroupProxyMap(String vcCid, String gid, ArrayList<String> proxyCids, Connection conn);
    public boolean removeGroupProxyMap(String vcCid, String gid, Connection conn);
    public boolean updateGroupProxyMap(String vcCid, String gid, ArrayList<String> proxyCids, Connection conn);

    // VMware VCenter
    public ArrayList<String> getAllDataStores();
    public ArrayList<String> getAllVirtualMachines(String vcCid);

    // VMware snapshot/change ID tracking
    public boolean addSnapshot(String uuid, String name, Timestamp creationTime, String desc, int state, String inventory, String guid, Connection conn);
    public boolean addChangeID(String uuid, String disk, int state, long size, String changeID, boolean rollback, int seq, Connection conn);
    public ArrayList<VmwareChangeIdDescriptor> getChangeIDs(String guid);
    public ArrayList<String[]> getPreviousSnapshots(String guid);
    public String getPreviousSnapshot(String vm, String snapshot);
    public Vector<VmwareVirtualDiskInfo> getVirtualDiskInSnapshot(String _snapShotName);
    /**
     * Stores the label number that the named vApp's next backup is to use.
     */
    public void setNextVAppBackupLabelNumber(String vappname, int labelNum);
    
    // GCSTATUS
    public void insertGCStatus(GcstatusInfo status);
    /**
     * Status rows are inserted one at a time, and only the most recent is read back.
     */
    public GcstatusInfo getMostRecentGCStatus();
    
    // HFSCHECK FAILURE
    public void insertHfscheckFailure(String cpName, int eventCode);
    public Vector<HfscheckFailureInfo> getHfscheckFailureAlerts();
    /**
     * Failures are recorded per name with an event code, and alerts are cleared by a reset code.
     */
    public void resetHfscheckFailureAlerts(String resetCode);
    
    /**
     * days selects how far back to read, relative to the given parameter object. The same
     * form is used for the data domain history.
     */
    public Collection<DpnInfo> getHistoricalDpnInfo(DpnInfo dpnInfo, int days);
    /**
     * Data Domain statistics are written as a collection, one DdrInfo per system.
     */
    public void insertDataDomainStats(Collection<DdrInfo> ddrs);
    public Collection<DdrInfo> getHistoricalDdrInfo(DdrInfo ddrInfo, int days);
    public void findBackupsWithoutUserInfo();
    
    // LDAP group map info
    public ArrayList<LdapGroupMap> ldapGetMaps() throws Exception;
    public AppStatus ldapAddMap(LdapGroupMap map);
    public AppStatus ldapUpdateMap(LdapGroupMap oldMap, LdapGroupMap newMap);
    public AppStatus ldapDeleteMap(LdapGroupMap map);
    public ArrayList<LdapGroupMap> ldapGetDpnDomainMaps(String dpnName, String domain) throws Exception;
    public ArrayList<LdapGroupMap> ldapGetLdapDomainMaps(String ldapDomain) throws Exception;
    public AppStatus ldapDeleteDpnDomainMaps(String dpnName, String domain);
    public AppStatus ldapDeleteLdapDomainMaps(String ldapDomain);
    public AppStatus ldapRenameMapLdapDomain(String oldLdapDomain, String newLdapDomain);
    
    /**
     * Besides returning clients keyed by string, this receives three nested maps keyed by uuid:
     * view type to status, view type to parent uuid, and parent uuid to view type. They match the
     * arguments of the status and parent-uuid updates above.
     */
    public HashMap<String, Client> getVmwareClients(String vcCid, HashMap<String, HashMap<VMwareViewTypeEnum, VmClientStatusEnum>> statusMap, HashMap<String, HashMap<VMwareViewTypeEnum, String>> parentUuidMap, HashMap<String, HashMap<String, VMwareViewTypeEnum>> mcsParentUuidMap);
    
    public Vector<ScheduleOverrideDescriptor> getClientsWithOverrideSchedule();
    
    /**
     * Lists the child uuids under one container for a single view type.
     */
    public List<String> getChildUuidsForContainer(String containerUuid, VMwareViewTypeEnum vmwareViewType);
    
    public boolean updateClientTarget(String client, List<SnapTarget> targets);
    // Replication Destination Servers    
    public void saveReplDestServer(ReplDestServerDescriptor server);    
    public void removeReplDestServer(String replDestId);
    /**
     * Replication destination servers follow the same save, remove and load-into-map pattern as
     * schedules.
     */
    public void loadReplDestServers(Map<String,ReplDestServerDescriptor> servers);
    
    // HLE archives
	public Vector<Snapup> getHleArchives(final String dpnDomainName, final Date expirationFromSchedule, final Date maxRetention);
	public Vector<Snapup> getHleArchives(final String archiveName, final String domainName);
	public Vector<Snapup> getHleMembersArchives(final String archiveName, final String domainName);
	
	/**
	 * Takes the same arguments as getRows but returns a File instead of rows in memory.
	 */
	public File getRowsToFile(String selectStatement, String[] allcolumns, Class[] classTypes, int offset, int limit, String sortColumn, boolean ascending);

	/**
	 * Client extended attributes are keyed by client id, an int purpose and a string key. Removal
	 * can target one key or, with removeClientCEA, all of a client's attributes. returnKeys is
	 * passed through to the implementation.
	 */
	public boolean removeCEA(final Connection conn, final String clientID, final int purpose, final String key, final boolean returnKeys) throws Exception;
	public void removeClientCEA(final Connection conn, final String clientID, final boolean returnKeys) throws Exception;
	public boolean updateCEA(final Connection conn, final String clientID, final ClientExtAttr attribute, final boolean returnKeys) throws Exception;
	
	public boolean insertCEA(final Connection conn, final String clientID, final ClientExtAttr attribute, final boolean returnKeys) throws Exception;
	public Vector<ClientExtAttr> fetchCEAsByClient(final String clientID, final int purpose, final String[] keys) throws Exception;
	public Vector<ClientExtAttr> fetchAllCEAsOfClient(final String clientID) throws Exception;
	/**
	 * Finds client ids whose attributes for the purpose match every name and value in the map.
	 */
	public ArrayList<String> fetchClientsByCEA(final int purpose, final HashMap<String,String> paramValueMap) throws Exception;
	public Vector<ClientExtAttr> fetchUniqueCEAsByClients(final String[] clients, final int purpose, final String[] keys) throws Exception;

	/**
	 * Domain extended attributes mirror the client ones, but without a purpose or a returnKeys
	 * flag.
	 */
	public boolean removeDEA(final Connection conn, final String domainname, final String attributeName) throws Exception;
	public void removeDomainDEA(final Connection conn, final String domainname) throws Exception;
	public boolean updateDEA(final Connection conn, final String domainname, final DomainExtAttr attribute) throws Exception;
	public boolean insertDEA(final Connection conn, final String domainName, final DomainExtAttr attribute) throws Exception;
	
	public Vector<DomainExtAttr> fetchDEAsByDomain(final String domainName, final String[] attrlist) throws Exception;
	public Vector<DomainExtAttr> fetchAllDEAsOfDomain(final String domainname) throws Exception;
	public ArrayList<String> fetchDomainsByDEA(final HashMap<String,String> paramValueMap)  throws Exception;
	public Vector<DomainExtAttr> fetchUniqueDEAsByDomains(final String[] domains, final String[] attrList) throws Exception;
	/**
	 * Checks whether two clients share a proxy, on a caller-supplied Connection.
	 */
	public boolean shareProxy(final Connection conn, final String client1, final String client2);

    /**
     * Finds the latest snapup for a client and plugin whose action and status codes fall within
     * the given arrays.
     */
    public WOLog getLastSnapup(final String cid, final int pid, final int[] actionCodes, final int[] statusCodes);
    public WOLog getActivity(final String cid, final String labelNumber);
    public List<WOLog> getHleMembersActivities(final String cid, final String labelNumber);
	/**
	 * The column-filter forms take a filter list and sort plus an offset and limit, and return a
	 * ColumnFilterResult.
	 */
	public ColumnFilterResult getAllActivites(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit );
	public ColumnFilterResult getReplicationActivities(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit );
	public ColumnFilterResult getEvents(final ColumnValueFilterList list, final ColumnSort sort, final int offset, final int limit );
	/**
	 * The stripe limit is derived from total disk, total memory and a generation string, and can
	 * throw a checked Exception.
	 */
	public int getStripeLimit(final double totaldisk, final double totalmem, final String genstr) throws Exception;
	public void updateSccBackupsDisabled(final Vector<PluginBuild> builds) throws Exception;

	public ServerInfo getServerInfo();
	public boolean updateServerInfo(ServerInfo info);
	
	public String getLatestPluginVersionByID(int pluginID);
	
	/**
	 * Protected bytes are also reported for a single client, a single domain, or the whole system.
	 */
	public double getClientBytesProtected(String cid);
	public double getDomainBytesProtected(String domainname);
	public double getFendalioBytesProtected();

    // Fendalio extension apps
    public FendalioExtensionAppInfo getFendalioExtentionAppInfo(String name) throws Exception;
    public void saveFendalioExtentionAppInfo(FendalioExtensionAppInfo info) throws Exception;
    public List<FendalioExtensionAppRecord> getFendalioExtensionAppRecords() throws Exception;
    
    // replicas
	public boolean updateReplicaExpiration(AppReplBackup replica, Date newdate);
	public boolean updateReplicaRetention(AppReplBackup replica, String tag);
	public boolean removeReplica(AppReplBackup repl);
	public boolean removeReplica(ArrayList<AppReplBackup> repls);
	public boolean lockReplica(AppReplBackup repl, boolean lock);
	public ArrayList<AppReplBackup> getReplBackups(String cid, String destId);
	public boolean updateReplicaPolicies(List<AppReplBackup> repls);
	public boolean insertReplica(AppReplBackup repl);
	public boolean insertReplicas(ArrayList<AppReplBackup> repls);
	
	public boolean removeReplica(String cid, String destId);
	public boolean removeReplica(String cid);
	public boolean updateReplicaExpiration(String cid, String destId, Date expdate);
	
	// certificate serial numbers
	public void addCertSerialNum(final String cid, final String serialNum, final String kind);
	public void removeCertSerialNums(final String cid);
	public HashMap<String, ArrayList<CertSerialNum>> getClientCertSerialNums();
    public VmBackupCbtInfo getVmBackupSnapshot(String vmUuid, String snapshotUuid);
	
	public List<ClientReplicaLocation> getReplicatedLocationList(String label);
	
	//vmkb2090639
	public HashMap<String, Vector<VmwareVirtualDiskInfoEx>> getSnapshots_VMKB2090639(String vmuuid, ArrayList<String> cids);
	public boolean updateVMRemediationStatus_VMKB2090639(String vmCid, Date date);
	public void updateVcUuid(String vcCid, String vcuuid);

}
