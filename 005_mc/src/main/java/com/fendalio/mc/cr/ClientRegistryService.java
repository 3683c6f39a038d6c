/*
 * Implements the client registry service as a thin layer over singleton stores (ClientStore,
 * GroupStore, SnapsetStore, RPStore, PluginCatalogStore, ClientRegistryGlobalStore) and over
 * sibling services that static getters fetch by class name from the service container. start()
 * reads the plug-in catalog, writes any missing default policy objects straight to the database,
 * restores the stores and only then starts the base service and the agents' server. The on-demand
 * backup, restore, validation and replication paths share one pattern: build a Snapset for a work
 * order ID, add flags through flag() under flag ID 99998, build a WorkOrder with a window ending
 * 24 hours from now, and hand it to the work order queue through post(). Group, dataset and
 * retention changes report their outcome as an AppStatus, a list of ClientRegistryError, an event
 * code, or an EventServiceException carrying an Event built by event().
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AvmgrPrivilegeLevels;
import com.fendalio.mc.burm.BackupRestoreManagerServiceAPI;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.grp.SnapsetStore;
import com.fendalio.mc.lm.LicenseManagerServiceAPI;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppName;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.datatap.ColumnFilterResult;
import com.fendalio.mc.datatap.ColumnSort;
import com.fendalio.mc.datatap.ColumnValueFilterList;
import com.fendalio.mc.datatap.ReplActivityFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.Snapset;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.GangEditGroupParams;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VAppRestoreDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;
import com.fendalio.mc.vmware.VmRestoreParams;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.JobScheduler;
import com.fendalio.mc.wo.WOPager;
import com.fendalio.mc.grp.WorkorderVmwareFlrProxyDirectives;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.MCXmlUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.fendalio.mc.wo.ProxyFoundStatus;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOReplLog;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WOStatusFilter;
import com.fendalio.mc.wo.WorkOrder;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.sch.Schedule;
import com.fendalio.mc.sch.ScheduleStore;
import com.fendalio.mc.repl.ReplDestServerDescriptor;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.repl.ReplUtils;
import com.fendalio.mc.repl.ReplicationServiceAPI;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.grp.GroupMember;
import com.fendalio.mc.app.AppUtils;
import java.util.Iterator;
import com.fendalio.mc.util.MCDateUtils;
import com.fendalio.mc.util.MCSPreferences;
import java.util.Set;
import java.util.HashSet;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.datatap.MCDataAccessObject;
import com.fendalio.mc.datatap.MCDataTapFactory;
import org.xml.sax.InputSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The client registry: clients, groups, datasets, retention policies and plug-ins, kept in the
 * stores of this package and the grid; also hands the other services to the classes of cr and grp.
 */
public class ClientRegistryService extends Service implements ClientRegistryServiceAPI {

    /**
     * The name given to Service is this service's own; the sibling lookups below use fully
     * qualified class names instead.
     */
    public ClientRegistryService() throws ServiceException {
        super("ClientRegistryService");
    }

    /**
     * Nothing is cached: each getter below asks the container afresh, so a caller always gets
     * whatever instance the container holds under that name at call time.
     */
    private static ServiceAPILocal service(String name) throws ServiceException {
        return ServiceContainerImpl.getInstance().getService(name);
    }

    /**
     * Each getter casts the container's answer to its API type, so a name bound to a service of
     * another type fails with ClassCastException at the cast rather than at the lookup.
     */
    public static DPNProxyServiceAPI getDPNProxyService() throws ServiceException {
        return (DPNProxyServiceAPI) service("com.fendalio.mc.dpn.DPNProxyService");
    }

    public static EventServiceAPI getEvService() throws ServiceException {
        return (EventServiceAPI) service("com.fendalio.mc.event.EventService");
    }

    public static MessageEventServiceAPI getMsgEvService() throws ServiceException {
        return (MessageEventServiceAPI) service("com.fendalio.mc.message.MessageEventService");
    }

    /**
     * The work order queue; every posting path here goes through it via post(), as do cancel, the
     * status queries and the scheduler used to choose a restore proxy.
     */
    public static WorkOrderSchedulingServiceAPI getWOQ() throws ServiceException {
        return (WorkOrderSchedulingServiceAPI) service("com.fendalio.mc.wo.WorkOrderSchedulingService");
    }

    public static MCSPreferencesServiceAPI getPrefService() throws ServiceException {
        return (MCSPreferencesServiceAPI) service("com.fendalio.mc.prefs.MCSPreferencesService");
    }

    public static UserManagerServiceAPI getUserManagerService() throws ServiceException {
        return (UserManagerServiceAPI) service("com.fendalio.mc.um.UserManagerService");
    }

    public static LicenseManagerServiceAPI getLmService() throws ServiceException {
        return (LicenseManagerServiceAPI) service("com.fendalio.mc.lm.LicenseManagerService");
    }

    public static VmwareServiceAPI getVmwareService() throws ServiceException {
        return (VmwareServiceAPI) service("com.fendalio.mc.vmware.VmwareService");
    }

    public static BackupRestoreManagerServiceAPI getBackupRestoreManagerService() throws ServiceException {
        return (BackupRestoreManagerServiceAPI) service("com.fendalio.mc.burm.BackupRestoreManagerService");
    }

    /** The groups every client and every proxy joins when it registers: ID and name. */
    private static final String[][] DEFAULT_GROUPS = { { GroupStoreConstants.defaultGID, GroupStoreConstants.defaultGroupName },
        { GroupStoreConstants.proxyGID, GroupStoreConstants.proxyGroupName } };

    /**
     * Loads the stores from the database and the plug-in catalog, then opens the agents' port. A
     * new database holds none of the default policy objects the code takes as given; they are
     * written before the stores load, as ScheduleService writes its default schedules.
     */
    public void start() throws NetworkException {
        // A catalog that cannot be read is only logged, so start goes on; seedDefaults then builds
        // the default dataset from whatever the catalog store holds.
        try {
            PluginCatalogStore.getInstance().readCatalog();
        } catch (Exception e) {
            MCException.logException(e);
        }
        // Runs before the restores below because the stores load from the database: defaults
        // written afterwards would not be in memory until the next start.
        seedDefaults();
        // Policies and datasets load before the groups that name them by ID (getPolicyID,
        // getSnapsetID), and the groups before the clients.
        RPStore.getInstance().restore();
        SnapsetStore.getInstance().restore();
        // This is the only call here that passes the global store to GroupStore.getInstance; every
        // other use takes the no-argument form.
        GroupStore.getInstance(ClientRegistryGlobalStore.getInstance()).restore();
        ClientStore.getInstance().restore();
        // The base service starts only once all four stores are loaded.
        super.start();
        try {
            // The agents' server is given the grid address before init; a failure in either is
            // logged and start still returns normally, with the stores loaded but the agents' port
            // possibly not open.
            BcServer.setDPNAddr(getDPNProxyService().getHfsaddr());
            BcServer.getInstance().init();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * The default retention (the descriptor's own rule), the default dataset (the whole content of
     * each catalog plug-in a new dataset takes, as the console's new dataset) and the default and
     * proxy groups (the descriptor's defaults: default schedule, dataset and retention).
     */
    private static void seedDefaults() {
        // Reads straight from the data source, not the stores, which are not restored yet. Each
        // object is written only when its ID is absent, so running this on every start changes
        // nothing on a database that already holds them.
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        Map<String, RetentionPolicy> policies = new HashMap<String, RetentionPolicy>();
        datatap.loadRetentionPolicies(policies);
        // Keyed by policy ID: a policy with the default name but another ID does not stop the
        // insert.
        if (!policies.containsKey(GroupStoreConstants.defaultPOLICYID)) {
            // The seeded name is "/" followed by the default name, the same domain-path form the
            // other objects here are named in.
            datatap.insertRetentionPolicy(new RetentionPolicyDescriptor(GroupStoreConstants.defaultPOLICYID, "/" + GroupStoreConstants.defaultRentionPolicyName));
        }
        Map<String, Snapset> datasets = new HashMap<String, Snapset>();
        datatap.loadSnapsets(datasets);
        if (!datasets.containsKey(GroupStoreConstants.defaultSNAPID)) {
            SnapsetDescriptor sd = new SnapsetDescriptor(GroupStoreConstants.defaultSNAPID, "/" + GroupStoreConstants.defaultSnapsetName);
            // Only plug-ins whose kind both supports all content and is marked for new datasets
            // get an "ALL" target; with an empty catalog the default dataset is written with no
            // targets at all.
            for (PluginKindCatalogEntry e : PluginCatalogStore.getInstance().getPlugins().values()) {
                if (e.pik.supportsAllContent() && e.pik.includeInNewDataset()) {
                    sd.targets.add(new SnapTarget(e.pik.getPIDNumberAsInt(), "ALL"));
                }
            }
            // The Snapset is stored under the same default ID the check above looked for, so the
            // next start finds it.
            datatap.insertSnapset(new Snapset(GroupStoreConstants.defaultSNAPID, sd));
        }
        Map<String, Group> groups = new HashMap<String, Group>();
        datatap.loadGroups(groups);
        // Each row of DEFAULT_GROUPS is checked on its own, so when only one of the two groups is
        // missing only that one is written.
        for (String[] d : DEFAULT_GROUPS) {
            if (!groups.containsKey(d[0])) {
                GroupDescriptor gd = new GroupDescriptor(d[0]);
                gd.setName(d[1]);
                // New default groups take the global default enable setting rather than the
                // descriptor's own default.
                gd.enabled = ClientRegistryGlobalStore.getInstance().getDefaultGroupEnableSetting();
                datatap.saveGroup(new Group(d[0], gd));
            }
        }
    }

    /**
     * Shutting the agents' server down before saveAll means no agent connection can change a
     * client after the client cache has been written; the base service stops last.
     */
    public void stop() throws NetworkException {
        BcServer.getInstance().shutdown();
        ClientStore.getInstance().saveAll();
        super.stop();
    }

    /**
     * Registers a client: refuses one already registered and, past the licence quota, a new one;
     * then adds it to the grid, the client store and the default group.
     */
    public ClientRegistryError preRegister(Registrant r, LoginPrincipal lp) throws RemoteException {
        // The domain is normalized once and the same string serves the refusal check, the grid
        // registration and the fully qualified name.
        String domain = PolicyIdentifier.normalizeDomain(r.mcs_domain);
        String fqn = PolicyIdentifier.formFullyQualifiedName(domain, r.host_name, false);
        // Checked before the grid registration; once registerMachine has run, machineExists would
        // be true and a repeat call is refused as an existing client.
        ClientRegistryError refused = refusal(domain, r.host_name);
        if (null != refused) {
            return refused;
        }
        // The grid assigns the client ID; the store entry and the group membership below are keyed
        // by it.
        String cid = getDPNProxyService().registerMachine(domain, r.host_name, false);
        Client c = new Client(cid, fqn, r.host_name, r.contactAddr, null);
        c.enable(r.bEnabled);
        c.setEncryptionMethod(r.encryption);
        c.setEncryptionOverride(r.encryption_overide);
        ClientStore.getInstance().put(c, lp);
        // A registrant with no group joins the group of the literal ID "Default:GID".
        GroupStore.getInstance().addClientToGroup(null == r.mcsGroup ? "Default:GID" : r.mcsGroup, cid, GroupMemberType.CLIENT, lp);
        // The answer is that of the user registration only: the client steps above report nothing,
        // so by this point the client is already in the store and its group whatever the registrar
        // answers.
        return new BulkUserRegistrar(getUserManagerService(), lp).register(r, AvmgrPrivilegeLevels.BACKUP_RESTORE_USER_PRIVILEGES);
    }

    public Vector<ClientDescriptor> getDescriptors() {
        return ClientStore.getInstance().getSortedClientDescriptors();
    }

    public Collection<ClientDescriptor> getDescriptorsEx(boolean refresh) {
        return ClientStore.getInstance().getClientDescriptors(true);
    }

    /**
     * null when the store holds no client of that CID; otherwise a descriptor built from the
     * cached client.
     */
    public ClientDescriptor getClientDescriptor(String CID) {
        Client c = ClientStore.getInstance().get(CID);
        return null == c ? null : new ClientDescriptor(c);
    }

    public ClientDescriptor getClientDescriptorEx(String CID) {
        return getClientDescriptor(CID);
    }

    public ClientDescriptor getClientDescriptorByName(String fullyQualifiedName) {
        Client c = ClientStore.getInstance().getClient(fullyQualifiedName);
        return null == c ? null : new ClientDescriptor(c);
    }

    public Client getClient(String CID) {
        return ClientStore.getInstance().get(CID);
    }

    public Client getClient(ClientDescriptor cd) {
        return ClientStore.getInstance().get(cd);
    }

    public Map<String, Client> getCidToClientMap() {
        return ClientStore.getInstance().getCidToClientMap();
    }

    public ClientDescriptor update(ClientDescriptor cd, LoginPrincipal sPrincipal) {
        return ClientStore.getInstance().updateClientFromDescriptor(cd, true, sPrincipal);
    }

    public Client update2(Connection conn, ClientDescriptor cd, LoginPrincipal sPrincipal) {
        return ClientStore.getInstance().updateClientFromDescriptor(conn, cd, sPrincipal);
    }

    /**
     * The store takes the new client first and the old one second, the reverse of this method's
     * parameter order.
     */
    public boolean updateClientInCache(Client oldClient, Client newClient, LoginPrincipal sPrincipal) {
        return ClientStore.getInstance().updateClientInCache(newClient, oldClient, sPrincipal);
    }

    /**
     * Memberships are dropped first, then the client; the error comes only from the client store,
     * so a client missing there still has its memberships cleared.
     */
    public ClientRegistryError removeClientFromCache(ClientDescriptor cd, LoginPrincipal sPrincipal, boolean removeUnregDB) {
        GroupStore.getInstance().removeClientFromCache(cd, sPrincipal, true);
        return ClientStore.getInstance().removeClientFromCache(cd.getID(), sPrincipal) ? null
                : new ClientRegistryError(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, cd.getFqName());
    }

    /**
     * The same two steps as above, but through the caller's connection, so both run in whatever
     * transaction that connection holds.
     */
    public ClientRegistryError remove(Connection cn, ClientDescriptor cd, LoginPrincipal sPrincipal) {
        GroupStore.getInstance().removeClientFromAllGroups(cn, cd.getID(), cd.getFqName(), sPrincipal);
        return ClientStore.getInstance().remove(cn, cd.getID(), sPrincipal) ? null
                : new ClientRegistryError(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, cd.getFqName());
    }

    public Vector<String> getClientPluginNames(String CID) {
        return ClientStore.getInstance().getPluginNames(CID);
    }

    public Vector getClientPluginNames(ClientDescriptor cd) {
        return ClientStore.getInstance().getPluginNames(cd);
    }

    public Vector<PluginInfo> getClientPluginInfos(String CID) {
        return ClientStore.getInstance().getPluginInfos(CID);
    }

    public SortedSet<String> getNormalizedClientNameSortedSet() {
        return ClientStore.getInstance().getNormalizedClientNameSortedSet();
    }

    /**
     * containsNodeName answers the CID that holds the name, or null. The name is allowed when
     * nobody holds it or the holder is the client being edited, e.g. renaming client C1 to a name
     * C1 already has answers true, while a name held by C2 answers false.
     */
    public boolean allowIfDuplicateClientName(String clientName, String clientID) {
        String cid = ClientStore.getInstance().containsNodeName(clientName);
        return null == cid || cid.equals(clientID);
    }

    /**
     * Each descriptor gets the names of its schedule, dataset and policy filled in before the list
     * is returned.
     */
    public Vector<GroupDescriptor> getGroupList() {
        Vector<GroupDescriptor> v = GroupStore.getInstance().getGroupDescriptors();
        for (GroupDescriptor gd : v) {
            populateGroupDescriptorNames(gd);
        }
        return v;
    }

    /**
     * Both sides are normalized and compared with equals, an exact domain match; the filters that
     * use AppUtils.memberOfDomain take the domain and below instead.
     */
    public ArrayList<GroupDescriptor> getGroupList(String domain) {
        ArrayList<GroupDescriptor> l = new ArrayList<GroupDescriptor>();
        for (GroupDescriptor gd : getGroupList()) {
            if (PolicyIdentifier.normalizeDomain(domain).equals(PolicyIdentifier.normalizeDomain(gd.getDomain()))) {
                l.add(gd);
            }
        }
        return l;
    }

    public Vector<GroupDescriptor> getGroupList(ClientDescriptor cd) {
        return GroupStore.getInstance().getDescriptorsForGroupsHoldingClient(cd.getID());
    }

    public SortedMap<String, String> getGroupNameToIdSortedMap() {
        return GroupStore.getInstance().getGroupNameToIdSortedMap();
    }

    /**
     * null for an unknown GID; otherwise the store's descriptor with its schedule, dataset and
     * policy names filled in.
     */
    public GroupDescriptor getGroupDescriptor(String GID) {
        GroupDescriptor gd = GroupStore.getInstance().getGroupDescriptor(GID);
        return null == gd ? null : populateGroupDescriptorNames(gd);
    }

    public GroupDescriptor getGroupDescriptorByName(String fullyQualifiedName) {
        GroupDescriptor gd = GroupStore.getInstance().getGroupDescriptorByName(fullyQualifiedName);
        return null == gd ? null : populateGroupDescriptorNames(gd);
    }

    /**
     * Existence is judged by fully qualified name before the add. The event is CR_GROUP_ADD on
     * success, CR_GROUP_EXISTS when the name was taken, and CR_GROUP_ADD_FAILED when the store
     * answered null. The new GID travels only in the event's data, where copyGroup reads it back.
     */
    public AppStatus addNewGroup(GroupDescriptor grpD, LoginPrincipal loginPrincipal) {
        boolean exists = null != getGroupDescriptorByName(grpD.getFullyQualifiedName());
        GroupDescriptor gd = exists ? null : GroupStore.getInstance().addGroup(grpD, loginPrincipal);
        XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
        data.setAttribute("group", grpD.getFullyQualifiedName());
        if (null != gd) {
            data.setAttribute("GID", gd.getID());
        }
        AppStatus as = new AppStatus();
        as.setSuccessful(null != gd);
        as.setEvent(new Event(this, null != gd ? EventCodeConstants.CR_GROUP_ADD : exists ? EventCodeConstants.CR_GROUP_EXISTS : EventCodeConstants.CR_GROUP_ADD_FAILED,
                new EventSource(DPNUtils.getRealMCSName(), getClass().getName()), data, grpD.getDomain(), loginPrincipal));
        return as;
    }

    /**
     * Success means only that the store answered a descriptor; no event is attached, unlike
     * addNewGroup.
     */
    public AppStatus updateGroup(GroupDescriptor grpD, LoginPrincipal loginPrincipal) {
        AppStatus as = new AppStatus();
        as.setSuccessful(null != GroupStore.getInstance().updateGroup(grpD, loginPrincipal));
        return as;
    }

    public void remove(GroupDescriptor gd, LoginPrincipal lp) {
        GroupStore.getInstance().removeGroup(gd, lp);
    }

    public GroupMemberDescriptor updateGroupMember(GroupMemberDescriptor gmd, LoginPrincipal loginPrincipal) {
        return GroupStore.getInstance().updateGroupMember(gmd, loginPrincipal);
    }

    public void removeGroupMember(GroupMemberDescriptor gmd, LoginPrincipal loginPrincipal) {
        GroupStore.getInstance().removeGroupMember(gmd, loginPrincipal);
    }

    public Vector<RetentionPolicyDescriptor> getRetentionPolicyList() {
        return RPStore.getInstance().getPolicyDescriptors();
    }

    public SortedSet<String> getRetentionPolicyNameSortedSet() {
        return RPStore.getInstance().getRetentionPolicyNameSortedSet();
    }

    public RetentionPolicyDescriptor getRetentionPolicyDescriptor(String policyID) {
        return RPStore.getInstance().getDescriptor(policyID);
    }

    /** Adds or updates the policy; refused (23011) when the store keeps nothing because another policy has its name. */
    public RetentionPolicyDescriptor update(RetentionPolicyDescriptor policyD, LoginPrincipal lp) {
        RetentionPolicyDescriptor rpd = RPStore.getInstance().update(policyD, lp);
        String other = RPStore.getInstance().nameToKey(policyD.getFullyQualifiedName());
        if (null == rpd && null != other && !other.equals(policyD.getID())) {
            throw new EventServiceException(event(EventCodeConstants.CLI_RPOLICY_EXISTS, policyD.getDomain(), lp, "retention_policy", policyD.getFullyQualifiedName()));
        }
        return rpd;
    }

    public RetentionPolicyDescriptor updateRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal lp) {
        return update(policyD, lp);
    }

    public RetentionPolicyDescriptor addRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal lp) {
        return update(policyD, lp);
    }

    public Vector<SnapsetDescriptor> getSnapsetList() {
        return SnapsetStore.getInstance().getSnapsetDescriptors();
    }

    public SortedSet<String> getSnapsetNameSortedSet() {
        return SnapsetStore.getInstance().getSnapsetNameSortedSet();
    }

    /** Adds the dataset; refused (23008) when the store keeps nothing because another dataset has its name. */
    public SnapsetDescriptor addSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp) {
        SnapsetDescriptor sd = SnapsetStore.getInstance().addSnapset(snapsetD, lp);
        if (null == sd && null != SnapsetStore.getInstance().getIDForFullyQualifiedName(snapsetD.getFqName())) {
            throw datasetExists(snapsetD, lp);
        }
        return sd;
    }

    private EventServiceException datasetExists(SnapsetDescriptor snapsetD, LoginPrincipal lp) {
        return new EventServiceException(event(EventCodeConstants.CLI_DATASET_EXISTS, snapsetD.getDomain(), lp, "dataset", snapsetD.getFqName()));
    }

    /** Updates the dataset; refused (23008) when the store keeps nothing because another dataset has its name. */
    public AppStatus updateSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp) {
        SnapsetDescriptor sd = SnapsetStore.getInstance().update(snapsetD, lp);
        String other = SnapsetStore.getInstance().getIDForFullyQualifiedName(snapsetD.getFqName());
        if (null == sd && null != other && !other.equals(snapsetD.getID())) {
            throw datasetExists(snapsetD, lp);
        }
        AppStatus as = new AppStatus();
        as.setSuccessful(null != sd);
        return as;
    }

    public SnapsetDescriptor getDescriptor(String snapsetID) {
        return SnapsetStore.getInstance().getSnapsetDescriptor(snapsetID);
    }

    public PluginBuild getPluginBuild(Integer pluginKind) {
        return PluginCatalogStore.getInstance().get(pluginKind);
    }

    public PluginBuild get(Integer pluginKind, String version, String build) {
        return PluginCatalogStore.getInstance().get(pluginKind, version, build);
    }

    public PluginBuild update(PluginBuild build, LoginPrincipal lp) {
        return PluginCatalogStore.getInstance().update(build, lp);
    }

    public void update(Vector<PluginBuild> sbv, LoginPrincipal lp) {
        PluginCatalogStore.getInstance().update(sbv, lp);
    }

    public void updateSimultaneousWOCounts(PluginBuild build, LoginPrincipal lp) {
        PluginCatalogStore.getInstance().updateSimultaneousWOCounts(build, lp);
    }

    public void add(PluginBuild pb, LoginPrincipal lp) {
        PluginCatalogStore.getInstance().add(pb, lp);
    }

    public void delete(PluginBuild build, LoginPrincipal lp) {
        PluginCatalogStore.getInstance().delete(build, lp);
    }

    public PluginBuild copy(PluginBuild build, String buildNumber) {
        return PluginCatalogStore.getInstance().copy(build, buildNumber);
    }

    public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginKind) {
        return PluginCatalogStore.getInstance().getFlagControlGroups(pluginKind);
    }

    public String getPluginFlagToolTip(int pluginKind, String flagid) {
        return PluginCatalogStore.getInstance().getPluginFlagToolTip(pluginKind, flagid);
    }

    public String getReplPluginFlagDescription(int pluginKind, String name) {
        return PluginCatalogStore.getInstance().getReplPluginFlagDescription(pluginKind, name);
    }

    public HashMap<Integer, String> getReplPlugins() {
        return PluginCatalogStore.getInstance().getReplPlugins();
    }

    public Vector<SnapFlag> getDefaultSnapupFlags() {
        return PluginCatalogStore.getInstance().getDefaultSnapupFlags();
    }

    public Vector<SnapFlag> getDefaultRestoreFlags(int pluginKind) {
        return PluginCatalogStore.getInstance().getDefaultRestoreFlags(pluginKind);
    }

    public ClientRegistryGlobals getGlobals() {
        return ClientRegistryGlobalStore.getInstance().get();
    }

    public void setGlobals(ClientRegistryGlobals crGlobals, LoginPrincipal lp) {
        ClientRegistryGlobalStore.getInstance().put(crGlobals);
    }

    public long currentMCSTimeMillis() {
        return System.currentTimeMillis();
    }

    public void flushCache() {
        ClientStore.getInstance().saveAll();
    }

    public void setFlushAllClients() {
        ClientStore.getInstance().setFlushAllClients(true);
    }

    /**
     * Success is read back from the store: the group must be gone afterwards, so removing an ID
     * that never existed also reports success.
     */
    public AppStatus deleteGroup(GroupDescriptor gd, LoginPrincipal lp) {
        GroupStore.getInstance().removeGroup(gd, lp);
        AppStatus as = new AppStatus();
        as.setSuccessful(null == GroupStore.getInstance().getGroupDescriptor(gd.getID()));
        return as;
    }

    /** The group's own dataset and retention policy (ReplicationService.addReplGroup) go with it. */
    public AppStatus deleteReplGroup(GroupDescriptor gd, LoginPrincipal lp) {
        // The dataset and policy are removed only after the group is gone, because remove()
        // refuses while a group still refers to them; the error lists those two removals answer
        // are not passed on.
        AppStatus as = deleteGroup(gd, lp);
        if (as.isSuccessful()) {
            remove(getDescriptor(gd.getDatasetId()), lp);
            remove(getRetentionPolicyDescriptor(gd.getRetPolId()), lp);
        }
        return as;
    }

    public AppStatus deleteValidationGroup(GroupDescriptor gd, LoginPrincipal lp) {
        return deleteGroup(gd, lp);
    }

    public AppStatus removeGroupByName(String fqn, LoginPrincipal lp) {
        return deleteGroup(getGroupDescriptorByName(fqn), lp);
    }

    public boolean existsGroupMember(String gid, String id) {
        return GroupStore.getInstance().queryGroupHasMember(gid, id);
    }

    /**
     * Exact match on normalized domains, as in getGroupList(domain);
     * getRetentionPolicyListInclusive below takes subdomains too.
     */
    public Vector<RetentionPolicyDescriptor> getRetentionPolicyList(String domain) {
        Vector<RetentionPolicyDescriptor> v = new Vector<RetentionPolicyDescriptor>();
        for (RetentionPolicyDescriptor rpd : getRetentionPolicyList()) {
            if (PolicyIdentifier.normalizeDomain(domain).equals(PolicyIdentifier.normalizeDomain(rpd.getDomain()))) {
                v.add(rpd);
            }
        }
        return v;
    }

    /** Removes the policy unless a client or a group still uses it; each user is one error. */
    public Vector<ClientRegistryError> remove(RetentionPolicyDescriptor rpd, LoginPrincipal lp) {
        // refersTo answers only whether some client or group uses the policy, so the list holds at
        // most one error, whatever the number of users.
        Vector<ClientRegistryError> v = new Vector<ClientRegistryError>();
        if (ClientStore.getInstance().refersTo(rpd) || GroupStore.getInstance().refersTo(rpd)) {
            v.add(new ClientRegistryError(EventCodeConstants.CR_RPOLICY_DELETE_IN_USE, rpd.getFullyQualifiedName()));
        } else {
            RPStore.getInstance().remove(rpd.getID(), lp);
        }
        // the console takes no list as success
        return v.isEmpty() ? null : v;
    }

    /** A name that no policy has is one error (its null id would read as the default policy). */
    public Vector<ClientRegistryError> removeRetentionPolicy(String fqn, LoginPrincipal lp) {
        // nameToKey maps the fully qualified name to the policy ID, null for a name no policy has.
        String id = RPStore.getInstance().nameToKey(fqn);
        if (null == id) {
            Vector<ClientRegistryError> v = new Vector<ClientRegistryError>();
            v.add(new ClientRegistryError(EventCodeConstants.CR_RPOLICY_DOES_NOT_EXIST, fqn));
            return v;
        }
        return remove(RPStore.getInstance().getDescriptor(id), lp);
    }

    /**
     * Same rule as for policies: any client or group still naming the dataset blocks removal with
     * a single error, and a successful removal answers null.
     */
    public Vector<ClientRegistryError> remove(SnapsetDescriptor sd, LoginPrincipal lp) {
        Vector<ClientRegistryError> v = new Vector<ClientRegistryError>();
        if (ClientStore.getInstance().refersTo(sd) || GroupStore.getInstance().refersTo(sd)) {
            v.add(new ClientRegistryError(EventCodeConstants.CR_SNAPSET_DELETE_IN_USE, sd.getFqName()));
        } else {
            SnapsetStore.getInstance().remove(sd.getID(), lp);
        }
        return v.isEmpty() ? null : v;
    }

    /** A name that no dataset has is one error. */
    public Vector<ClientRegistryError> removeDataset(String fqn, LoginPrincipal lp) {
        // Looked up by fully qualified name; the found descriptor then goes through the in-use
        // check above.
        SnapsetDescriptor sd = SnapsetStore.getInstance().getSnapsetDescriptorByName(fqn);
        if (null == sd) {
            Vector<ClientRegistryError> v = new Vector<ClientRegistryError>();
            v.add(new ClientRegistryError(EventCodeConstants.CR_DATASET_DOES_NOT_EXIST, fqn));
            return v;
        }
        return remove(sd, lp);
    }

    /**
     * Goes straight to the store with no name check, so a name clash answers null here instead of
     * the exception the two-argument addSnapset throws.
     */
    public SnapsetDescriptor addSnapset(SnapsetDescriptor snapsetD, boolean addDefaultOptions, LoginPrincipal lp) {
        return SnapsetStore.getInstance().addSnapset(snapsetD, lp);
    }

    /**
     * Same store call as addSnapset with no exists check: a clash answers null.
     */
    public SnapsetDescriptor importSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp) {
        return SnapsetStore.getInstance().addSnapset(snapsetD, lp);
    }

    /**
     * The ArrayList copy constructor gives a new list over the catalog's entries, so the caller
     * may add or remove entries without touching the catalog's map.
     */
    public List<PluginKindCatalogEntry> getPluginTree() {
        return new ArrayList<PluginKindCatalogEntry>(PluginCatalogStore.getInstance().getPlugins().values());
    }

    /**
     * The queue finds the work order by the four keys of the status: client, plug-in, work order
     * and session IDs.
     */
    public boolean cancel(WOStatus WOS, LoginPrincipal sPrincipal, boolean lastCancel) throws RemoteException {
        return getWOQ().cancel(WOS.getCID(), WOS.getPID(), WOS.getWID(), WOS.getSID());
    }

    public String getQueueStatus() throws RemoteException {
        return getWOQ().getQueueStatus();
    }

    /**
     * The console's Invite Client: pages the client's agent to register with this server's agent
     * port; 22236 for an unknown client, 22271 when its agent cannot be reached.
     */
    public ClientRegistryError sendInvitation(String sDomain, String clientName, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        // The client is found by name in the normalized domain, formed the same way preRegister
        // forms names.
        String fqn = PolicyIdentifier.formFullyQualifiedName(PolicyIdentifier.normalizeDomain(sDomain), clientName, false);
        Client c = ClientStore.getInstance().getClient(fqn);
        if (null == c) {
            return new ClientRegistryError(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, fqn);
        }
        // The agent is reached at its page address and ports; the pager carries the CID so the
        // agent's registration can be tied to this client.
        WOPager pager = new WOPager(c.pageAddress(), c.pagePort(), c.getWubPort());
        pager.setCID(c.getID());
        // The port sent is this server's agent port from preferences, 28001 when the preference is
        // unset, as a decimal string.
        return pager.sendRegistrationRequest(Integer.toString(getPrefService().getInt("com/fendalio/mc/cr", "mcs_service_port", 28001))) ? null
                : new ClientRegistryError(EventCodeConstants.CR_RECON_UNABLE_TO_CONTACT_PORT, fqn);
    }

    /** The console's Reset: the client is no longer activated (its agent must register again); event 22338. */
    public boolean resetClient(String CID, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        // An unknown CID answers false and publishes no event.
        Client c = ClientStore.getInstance().get(CID);
        if (null == c) {
            return false;
        }
        // Only the registered flag is cleared: the client stays in the store and in its groups,
        // and adHocBackup refuses it until it registers again unless it can run agent-less.
        c.registered(false);
        getEvService().publish(new Event(this, EventCodeConstants.CR_CLIENT_RESET, new EventSource(DPNUtils.getRealMCSName(), getClass().getName()),
                ClientStore.toEventPayload(EventCodeConstants.CR_CLIENT_RESET, c, null), c.getDomain(), sPrincipal));
        return true;
    }

    /**
     * Keeps each plug-in of the client that is not a client agent, in the store's order.
     */
    public Vector<PluginInfo> getPluginsNoAgent(String CID) throws ServiceException {
        Vector<PluginInfo> v = new Vector<PluginInfo>();
        for (PluginInfo pi : ClientStore.getInstance().getPluginInfos(CID)) {
            if (!pi.isClientAgent()) {
                v.add(pi);
            }
        }
        return v;
    }

    public ArrayList<JobRequestResult> adHocBackupRequestEx(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        return adHocBackup(CID, pluginFilter, snapset, null, false, null, sPrincipal);
    }

    /** As adHocBackupRequest, under the work order ID given (the context's alternate WID) when there is one. */
    public ArrayList<JobRequestResult> adHocBackupRequestEx(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, String cachePrefix, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        // The String passed as cachePrefix goes into adHocBackup's WID slot, so it becomes the
        // work order ID of every work order posted.
        return adHocBackup(CID, pluginFilter, snapset, cachePrefix, false, proxy, sPrincipal);
    }

    /**
     * true asks adHocBackup to add a cacheprefix flag for each plug-in, its value the dataset's
     * ID.
     */
    public ArrayList<JobRequestResult> adHocBackupRequestExWithCachePrefix(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        return adHocBackup(CID, pluginFilter, snapset, null, true, null, sPrincipal);
    }

    /** Backup Now: one on-demand work order for each plug-in of the filter (all the client's when null). */
    public ArrayList<JobRequestResult> adHocBackupRequest(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        return adHocBackup(CID, pluginFilter, snapset, null, false, proxy, sPrincipal);
    }

    /** The codes are those of the console's AdHocStatus: 1 no valid client, 16 incomplete, 64 expiration in the past. */
    private ArrayList<JobRequestResult> adHocBackup(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor sd, String WID, boolean cachePrefix, ProxyClientDescriptor proxy, LoginPrincipal lp) {
        ArrayList<JobRequestResult> l = new ArrayList<JobRequestResult>();
        Client c = ClientStore.getInstance().get(CID);
        // The whole request is refused with a single result of code 1 when the client is unknown,
        // disabled, restore-only, or neither registered nor able to run agent-less; the name
        // reported is the CID when there is no client.
        if (null == c || !c.isEnabled() || c.restoreOnly() || (!c.registered() && !c.canBeAgentLess())) {
            l.add(new JobRequestResult(1, null, null == c ? CID : c.getDisplayNodeName()));
            return l;
        }
        // One WID serves every plug-in's work order of this request, either the caller's or a new
        // one made with the "MOD" prefix.
        WID = null == WID ? WorkOrder.newWID("MOD") : WID;
        // The client's policy ID is followed through getIndirect and the result passed through
        // enforceMinimalPolicy once; every plug-in's work order uses that same policy.
        RetentionPolicy rp = RPStore.getInstance().enforceMinimalPolicy(RPStore.getInstance().getIndirect(c.getPolicyID()));
        // A null filter means every plug-in number the client reports; an explicit filter is used
        // as given, so a number the client lacks reaches postBackup, which answers it with 16.
        for (Integer pid : null == pluginFilter ? Arrays.asList(c.getPluginNumbers()) : pluginFilter) {
            // Built for each plug-in from the descriptor under the shared WID, before any flag is
            // added for that plug-in.
            Snapset s = new Snapset(WID, sd);
            // A cacheprefix the dataset already sets for this plug-in is kept rather than
            // replaced.
            if (cachePrefix && !s.containsFlagForPlugin("cacheprefix", pid)) {
                s.update(flag(pid, "cacheprefix", sd.getID()));
            }
            // RetentionTypeEnum.NONE tags: a client's on-demand backup carries no daily, weekly,
            // monthly or yearly tags, unlike the group path, which computes them with
            // getRetentionTags. There is no GID, and the group name is the admin ad hoc group.
            l.add(postBackup(c, pid, s, rp, new RetentionTags(RetentionTypeEnum.NONE), WID, adhocPriority(), null, WOConstants.WO_ADMIN_ADHOC_GROUP,
                    c.getEncryptionMethod(), proxy, lp));
        }
        return l;
    }

    /** Adds the work order to the queue (a local service: no remote failure). */
    private static boolean post(WorkOrder wo) {
        // addWork's answer is passed back: postBackup turns false into code 1, while restore,
        // vmRestore, replicate and validateRequest do not read it.
        try {
            return getWOQ().addWork(wo, true);
        } catch (RemoteException e) {
            // Since post declares no checked exception, ServiceException must be unchecked;
            // wrapping the RemoteException this way lets the private helpers that call post
            // declare none either.
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * Every flag this class adds is a string flag tied to one plug-in, all with flag ID 99998;
     * e.g. flag(7, "expire", "0") is expire=0 for plug-in 7 only.
     */
    private static SnapFlag flag(int pid, String name, String value) {
        SnapFlag sf = new SnapFlag(pid, "string", name, value);
        sf.setFlagID("99998");
        return sf;
    }

    /**
     * Read from preferences on each call, so a changed backup_adhoc_priority applies to the next
     * request; WOConstants.WO_ADHOC_PRIORITY when unset. Restores and validations without a group
     * use it too.
     */
    private int adhocPriority() {
        return getPrefService().getInt("com/fendalio/mc/burm", "backup_adhoc_priority", WOConstants.WO_ADHOC_PRIORITY);
    }

    /**
     * Posts the on-demand backup of one plug-in of the client, with the flags the scheduled backup
     * adds (expiration from the policy, encryption, retention type); refused (64) when the
     * expiration has passed, 16 when the plug-in cannot back up.
     */
    private JobRequestResult postBackup(Client c, int pid, Snapset s, RetentionPolicy rp, RetentionTags tags, String WID, int priority, String GID, String groupName,
            EncryptionEnum enc, ProxyClientDescriptor proxy, LoginPrincipal lp) {
        PluginInfo pii = c.getPluginInfo(pid);
        // A plug-in number the client does not have, or one it may not back up, gives code 16 and
        // no work order.
        if (null == pii || !c.querySnapupAllowed(pid)) {
            return new JobRequestResult(16, null, c.getDisplayNodeName());
        }
        // One clock reading serves the expiration, the past check, the window and the scheduled
        // time, so they agree with each other.
        long now = System.currentTimeMillis();
        // An expire flag already in the dataset is kept; otherwise the policy computes one from
        // now and the tags, which the check below reads as seconds.
        if (null == s.getExpiration()) {
            s.update(flag(pid, "expire", Long.toString(rp.getExpiration(new Date(now), tags))));
        }
        // Seconds since the epoch. A non-numeric expire flag makes parseLong throw
        // NumberFormatException here.
        long expiration = Long.parseLong(s.getExpiration());
        // Zero or less skips the check; otherwise seconds times 1000 are compared with now in
        // milliseconds, e.g. an expire of 100 is 100000 ms, long past, so the answer is 64 and
        // nothing is posted.
        if (0 < expiration && expiration * 1000L < now) {
            return new JobRequestResult(64, null, c.getDisplayNodeName());
        }
        // The caller's encryption (for groups, the client override or the group's method) is added
        // only when the dataset sets none for this plug-in.
        if (!s.containsFlagForPlugin("encrypt", pid)) {
            s.update(flag(pid, "encrypt", enc.getValue()));
        }
        // The retention-type flag goes only to plug-ins at version 4.0.0 or later by
        // DatasetUtils.compareVersions; a plug-in reporting no version gets none.
        if (null != pii.getVersion() && DatasetUtils.compareVersions(pii.getVersion(), "4.0.0") >= 0) {
            s.update(flag(pid, "retention-type", tags.getRetentionTagsAvValue()));
        }
        // Runs after the expire, encrypt and retention-type flags are in place, so the catalog's
        // version adjustments see the complete dataset.
        PluginCatalogStore.adjustDatasetForPluginVersion(pid, pii.getVersion(), pii.getBuild(), s);
        // 24 * 3600 * 1000 = 86400000 ms, a window ending one day from now, passed for both later
        // times of the work order and again to setOvertime.
        long window = now + 24 * 3600 * 1000L;
        WorkOrder wo = new WorkOrder(WOConstants.WO_ADHOC_BACKUP, c.getID(), pii.getPluginKind(), pii.getDescription(), pid, WID, priority, 0L, now, window, window, s,
                c.getNodeName(), c.getOS_TYPE(), GID, groupName, c.getID(), pii.getCustomActionTag());
        wo.setOvertime(c.getOvertimeOption(), window, window);
        wo.setScheduleInfo(null, WOConstants.WO_ADMIN_ADHOC_SCHED);
        wo.setRetentionPolicyInfo(rp.getId(), rp.getName());
        wo.setRetentionTags(tags);
        wo.dpnDomain(c.getDescription());
        wo.scheduledTime(now);
        wo.getStatus().setTimeZone(TimeZone.getDefault());
        // With a GID the name shown is the group's description; without one it is the name passed
        // in, e.g. the admin ad hoc group.
        wo.groupName(null == GID ? groupName : GroupStore.getInstance().getGroup(GID).getDescription());
        // The seconds value checked above, after any expire flag was added.
        wo.setEffectiveExpiration(expiration);
        wo.setInitiatedBy(null == lp ? null : lp.getName());
        // Pager information only for clients that can be paged.
        if (c.canBePaged()) {
            wo.setPagerInfo(c.pageAddress(), c.pagePort(), c.getWubPort());
        }
        // A proxy the user chose is only recorded here; no proxy is chosen for a backup in this
        // method.
        if (null != proxy) {
            wo.setProxySelectedByUser(true);
            wo.setUserSelectedProxy(proxy.getID());
        }
        // The code starts at 0. A dataset that validateBackupDataset does not answer 1 for sets
        // the work order's status to that answer and the code to 16; a client unsupported in
        // secure-only mode then sets its own status and code 262, overriding both. Either way the
        // work order is still posted, carrying that status.
        int code = 0;
        int valid = DatasetUtils.validateBackupDataset(s, pid, pii.getVersion());
        if (1 != valid) {
            wo.setStatus(valid);
            code = 16;
        }
        if (DatasetUtils.isClientUnsupportedForSecureMode(pii.getVersion())) {
            wo.setStatus(WOConstants.WO_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE);
            code = 262;
        }
        // Only a false from the queue turns the result into code 1 without a session ID.
        if (!post(wo)) {
            return new JobRequestResult(1, null, c.getDisplayNodeName());
        }
        return new JobRequestResult(code, wo.sessionID(), c.getDisplayNodeName());
    }

    /** The client's backup made at the time given (its prectime), from the grid. */
    public AppSnapup getLocalBackup(String CID, String prectime) throws RemoteException, ServiceException {
        // Compares prectime strings exactly; the first archive that matches is answered, null when
        // none does.
        for (AppSnapup b : getBackupRestoreManagerService().getClientArchives(CID, null, null)) {
            if (b.getCreatedPrectime().equals(prectime)) {
                return b;
            }
        }
        return null;
    }

    public boolean isRemoteRestore(AppSnapup backup) throws RemoteException, ServiceException, EventServiceException {
        return backup.isRemoteLocation();
    }

    /** The restore of a replica's data to the client (JobThrottler after a replication), under the work order ID given. */
    public JobKey adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor sd, LoginPrincipal principal, String WID) throws ServiceException, EventServiceException {
        // restore() throws instead of answering null, so the key is always built from a work order
        // that was posted.
        WorkOrder wo = restore(CID, iPluginNumber, null, sd, WID, principal);
        return new JobKey(wo.getCID(), wo.getPID(), wo.getWID(), wo.sessionID());
    }

    /**
     * attrs are read as name, value pairs: ("client", "c1", "reason", "r") sets client=c1 and
     * reason=r. An odd count throws ArrayIndexOutOfBoundsException when the last name is reached.
     */
    private Event event(int code, String domain, LoginPrincipal lp, String... attrs) {
        XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
        for (int i = 0; i < attrs.length; i += 2) {
            data.setAttribute(attrs[i], attrs[i + 1]);
        }
        return new Event(this, code, new EventSource(DPNUtils.getRealMCSName(), getClass().getName()), data, domain, lp);
    }

    /**
     * Posts a restore work order (action 3) of the backup, or of the backup the flags name, to the
     * client; refused with an event (22236 unknown client, 22297 plug-in cannot restore or backup expired).
     */
    private WorkOrder restore(String CID, int pid, AppSnapup backup, SnapsetDescriptor sd, String WID, LoginPrincipal lp) throws EventServiceException {
        Client c = ClientStore.getInstance().get(CID);
        // An unknown client is reported under the root domain "/" with its CID, since there is no
        // client domain to use.
        if (null == c) {
            throw new EventServiceException(event(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, "/", lp, "CID", CID));
        }
        PluginInfo pii = c.getPluginInfo(pid);
        // Only a backup passed in carries an expiration; the dataset-only callers pass null, so no
        // expiry check applies to them.
        String exp = null == backup ? null : backup.getExpiration();
        // Reasons are tried in order: a missing or non-restorable plug-in first; then an
        // expiration of digits not starting with 0 that lies before now in seconds, e.g. "100" is
        // long expired. "0", "" or non-numeric values never count as expired, and the regex keeps
        // parseLong from failing on them.
        String reason = null == pii || !pii.getIsRestorable() ? "Plug-in cannot restore."
                : null != exp && exp.matches("[1-9][0-9]*") && Long.parseLong(exp) * 1000L < System.currentTimeMillis() ? "The backup has expired." : null;
        if (null != reason) {
            throw new EventServiceException(event(EventCodeConstants.CR_RESTORE_REJECTED, c.getDomain(), lp, "client", c.getDescription(), "reason", reason));
        }
        // A missing WID gets a new one with the "MOD" prefix; the callers here pass null for their
        // own requests.
        WID = null == WID ? WorkOrder.newWID("MOD") : WID;
        Snapset s = new Snapset(WID, sd);
        // labelnum and path from the backup are added only when the dataset lacks them, so a
        // dataset that already names a backup or path keeps its own.
        if (null != backup && null == s.getLabelNum()) {
            s.update(flag(pid, "labelnum", backup.getLabelNum()));
        }
        if (null != backup && null == s.getPathFlag()) {
            // The path is the description of the backup's own client, so restoring another
            // client's backup here keeps the source's path; it falls back to the target's when the
            // source is no longer in the store.
            Client src = ClientStore.getInstance().get(backup.getCID());
            s.update(flag(pid, "path", null == src ? c.getDescription() : src.getDescription()));
        }
        long now = System.currentTimeMillis();
        long window = now + 24 * 3600 * 1000L;
        // The work order runs on the target CID with no GID, under the admin ad hoc group, at the
        // priority from preferences.
        WorkOrder wo = new WorkOrder(WOConstants.WO_RESTORE, CID, pii.getPluginKind(), pii.getDescription(), pid, WID, adhocPriority(), 0L, now, window, window, s,
                c.getNodeName(), c.getOS_TYPE(), null, WOConstants.WO_ADMIN_ADHOC_GROUP, CID, pii.getCustomActionTag());
        wo.setScheduleInfo(null, WOConstants.WO_ADMIN_ADHOC_SCHED);
        wo.dpnDomain(c.getDescription());
        wo.scheduledTime(now);
        wo.groupName(WOConstants.WO_ADMIN_ADHOC_GROUP);
        wo.setInitiatedBy(null == lp ? null : lp.getName());
        if (c.canBePaged()) {
            wo.setPagerInfo(c.pageAddress(), c.pagePort(), c.getWubPort());
        }
        // post throws ServiceException when the queue call fails remotely; otherwise the work
        // order is handed back for its keys and ID.
        post(wo);
        return wo;
    }

    public JobKey adHocRestoreRequest(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public JobKey adHocRestoreRequest(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal, String cachePrefix) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    /**
     * The restore a client agent asks for (ClientAdhocRestoreRequestHandler): the paths of its
     * backup labelNum of the account, to the destination (none: where they were), under its WID.
     */
    public JobKey adHocRestoreRequest_special(String CID, int pid, ArrayList<String> targets, String dest, String labelNum, String account, Vector<SnapFlag> flags, LoginPrincipal principal, String WID) throws RemoteException, ServiceException, EventServiceException {
        SnapsetDescriptor sd = new SnapsetDescriptor();
        // The caller's flags go into a new Vector, so the labelnum, path and target flags added
        // below do not change the caller's list; null flags give an empty one.
        sd.flags = new Vector<SnapFlag>(null == flags ? new Vector<SnapFlag>() : flags);
        // Each path becomes a target of the plug-in; an empty list gives a restore with no
        // targets.
        for (String t : targets) {
            sd.targets.add(new SnapTarget(pid, t));
        }
        sd.flags.add(flag(pid, "labelnum", labelNum));
        // The account given is stored as the path flag, the same flag restore() sets from a
        // backup's client description.
        sd.flags.add(flag(pid, "path", account));
        // A null or empty destination adds no target flag.
        if (null != dest && !dest.isEmpty()) {
            sd.flags.add(flag(pid, "target", dest));
        }
        // An empty WID is treated like none, so restore() makes a new one. No backup is passed, so
        // the flags set here decide which backup is restored and no expiry check runs.
        WorkOrder wo = restore(CID, pid, null, sd, null == WID || WID.isEmpty() ? null : WID, principal);
        return new JobKey(wo.getCID(), wo.getPID(), wo.getWID(), wo.sessionID());
    }

    /** The restore of the backup the dataset's flags name; answers its work order ID. */
    public String adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException, EventServiceException {
        return restore(CID, iPluginNumber, null, snapset, null, sPrincipal).getWID();
    }

    public String adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, String afterDate, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    /** The console's restore and validate of a backup; answers the work order ID. */
    public String adHocRestoreRequest(String CID, int iPluginNumber, AppSnapup backup, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException, EventServiceException {
        return restore(CID, iPluginNumber, backup, snapset, null, sPrincipal).getWID();
    }

    public String adHocRestoreRequest(String clientFqn, int targetPluginKind, AppSnapup backup, ArrayList<String> pathList, String destination, String host, Vector<SnapFlag> flags, LoginPrincipal principal) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    /**
     * The console's file-level restore of a VM backup into the running VM: the files of the
     * dataset into the client's VM, logged in to it as the user given (the context passes the
     * VM's user and password last); answers the work order ID.
     */
    public String adHocVmFileLevelRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal, String vmUser, String vmPassword) throws ServiceException, EventServiceException, RemoteException {
        // currentVm refuses any client that is not a VmClient with an EventServiceException before
        // the login is set.
        VmRestoreConfigDescriptor vm = currentVm(CID, RestoreTypeEnum.FILE_LEVEL_RESTORE, sPrincipal);
        vm.setVmUser(vmUser);
        vm.setVmPassword(vmPassword);
        // No flags, disks or WID are passed, so vmRestore makes a new WID and adds no disk
        // targets.
        return vmRestore(CID, iPluginNumber, vm, snapset, null, null, null, proxy, sPrincipal).getWID();
    }

    /**
     * The console's restore of a VM image backup (RestoreRequestTask): to the VM the restore
     * configuration describes, its disks those of the list, under the work order ID given when
     * there is one.
     */
    public JobRequestResult adHocVmRestoreRequest(String CID, int iPluginNumber, VmBackupConfigDescriptor backupConfig, VmRestoreConfigDescriptor restoreConfig, SnapsetDescriptor snapset, Vector<SnapFlag> flags, boolean hasPluginCatalogOptions, List<String> disksList, String alternateWid, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws ServiceException, RemoteException, EventServiceException {
        // Code 0 only means the work order was posted; its own status may still mark a chosen
        // proxy that cannot run it.
        WorkOrder wo = vmRestore(CID, iPluginNumber, restoreConfig, snapset, flags, disksList, alternateWid, proxy, sPrincipal);
        return new JobRequestResult(0, wo.sessionID(), wo.getDisplayNodeName());
    }

    /** The VM restore of a replica (ReplicationService): of the backup given, as the restore information describes it. */
    public JobRequestResult adHocVmRestoreRequest(AppSnapup backup, VmRestoreInfo sourceInfo, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws ServiceException, RemoteException, EventServiceException {
        return adHocVmLocalRestoreRequest(backup.getCID(), backup.getPluginNumber(), backup.getLabelNum(), sourceInfo, snapset, sPrincipal);
    }

    /**
     * The VM restore of the client's backup labelNum (JobThrottler, once a replica is back here):
     * to a new VM of the name, datacenter, folder and host the restore information gives, else to
     * the client's own VM; with the information's flags, disks, work order ID and proxy.
     */
    public JobRequestResult adHocVmLocalRestoreRequest(String targetCID, int PID, String labelNum, VmRestoreInfo vmInfo, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws ServiceException, EventServiceException, RemoteException {
        // A non-empty display name means restore as a new VM; then name, datacenter, folder, host
        // and vCenter CID are all taken from the information, null values included.
        boolean asNew = null != vmInfo.getVmDisplayName() && !vmInfo.getVmDisplayName().isEmpty();
        VmRestoreConfigDescriptor vm = currentVm(targetCID, asNew ? RestoreTypeEnum.NEW_VM : RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES, sPrincipal);
        if (asNew) {
            vm.setName(vmInfo.getVmDisplayName());
            vm.setDatacenter(vmInfo.getDataCenter());
            vm.setFolder(vmInfo.getFolder());
            vm.setEsxServer(vmInfo.getEsxHost());
            vm.setVcCID(vmInfo.getVcCID());
        }
        // Copied so the labelnum flag added next does not land in the information's own
        // command-line list; a null list gives an empty one.
        Vector<SnapFlag> flags = new Vector<SnapFlag>(null == vmInfo.getCmdLine() ? new Vector<SnapFlag>() : vmInfo.getCmdLine());
        flags.add(flag(PID, "labelnum", labelNum));
        // An array of disks is wrapped as a list; null stays null and vmRestore then adds no disk
        // targets. The information's proxy is passed as the user's choice.
        WorkOrder wo = vmRestore(targetCID, PID, vm, snapset, flags, null == vmInfo.getDisks() ? null : Arrays.asList(vmInfo.getDisks()),
                vmInfo.getAlternateWid(), vmInfo.getUserSelectedProxy(), sPrincipal);
        return new JobRequestResult(0, wo.sessionID(), wo.getDisplayNodeName());
    }

    /**
     * The console's vApp restore: one VM restore for each VM of the vApp not skipped, under one
     * work order ID, with the flags of its plug-in; a VM refused gets -1 with the event.
     */
    public ArrayList<JobRequestResult> adHocVAppRestoreRequest(VAppRestoreDescriptor vAppRestoreDesc, HashMap<String, Vector<SnapFlag>> vmsSnapFlags, boolean hasPluginCatalogOptions, ProxyClientDescriptor activeVAppProxy, LoginPrincipal sPrincipal) throws ServiceException, RemoteException {
        // One new WID is shared by every VM of the vApp. A VM whose vmRestore throws
        // EventServiceException gets -1 with that event and the loop goes on, so one refused VM
        // does not stop the others.
        ArrayList<JobRequestResult> l = new ArrayList<JobRequestResult>();
        String WID = WorkOrder.newWID("MOD");
        for (VmRestoreParams p : vAppRestoreDesc.getVmRestoreParams()) {
            // A skipped VM adds no entry at all, so the result list can be shorter than the VM
            // list.
            if (p.skip()) {
                continue;
            }
            try {
                // Each VM's flags are looked up by its plug-in number as text, e.g. key "7" for
                // plug-in 7; a null map gives no flags.
                WorkOrder wo = vmRestore(p.getTargetCID(), p.getPID(), p.getTargetClient(), p.getSnapsetDesc(), null == vmsSnapFlags ? null : vmsSnapFlags.get(Integer.toString(p.getPID())),
                        p.getDisks(), WID, activeVAppProxy, sPrincipal);
                l.add(new JobRequestResult(0, wo.sessionID(), wo.getDisplayNodeName()));
            } catch (EventServiceException e) {
                JobRequestResult r = new JobRequestResult(-1, null, p.getTargetCID());
                r.setEvent(e.getEvent());
                l.add(r);
            }
        }
        return l;
    }

    /** The client's VM as vCenter holds it, as the target of a restore of the type; 22236 for a client that is no VM. */
    private VmRestoreConfigDescriptor currentVm(String CID, RestoreTypeEnum type, LoginPrincipal lp) throws RemoteException, EventServiceException {
        Client c = ClientStore.getInstance().get(CID);
        // instanceof is false for null as well, so an unknown CID is refused the same way as a
        // client that is not a VM.
        if (!(c instanceof VmClient)) {
            throw new EventServiceException(event(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, "/", lp, "CID", CID));
        }
        // Looked up by the client's vCenter CID and instance UUID; an inventory answer that is not
        // a VmwareMorDescriptor fails with ClassCastException at the cast.
        VmRestoreConfigDescriptor vm = new VmRestoreConfigDescriptor((VmwareMorDescriptor) getVmwareService().getInventoryDescByUuid(((VmClient) c).getVcCid(), ((VmClient) c).getInstanceUuid()), type);
        vm.setCID(CID);
        return vm;
    }

    /**
     * Posts the restore work order (action 3) of the VM client's backup the dataset's flags name to
     * the VM described, its disks those listed (all when none). It runs on the proxy the user chose
     * or one the scheduler finds (the queue chooses again at dispatch when that one is busy); with
     * none yet, it waits under the client, and a chosen proxy that cannot run it makes status 57.
     * Refused with an event, as restore(): 22236 for an unknown or non-VM client, 22297 for a
     * plug-in that cannot restore.
     */
    private WorkOrder vmRestore(String CID, int pid, VmRestoreConfigDescriptor target, SnapsetDescriptor sd, Vector<SnapFlag> flags, List<String> disks,
            String WID, ProxyClientDescriptor proxy, LoginPrincipal lp) throws RemoteException, EventServiceException {
        Client c = ClientStore.getInstance().get(CID);
        if (!(c instanceof VmClient)) {
            throw new EventServiceException(event(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, "/", lp, "CID", CID));
        }
        // The plug-in comes from the catalog's default build for pid, not from the client's own
        // plug-in list as restore() takes it; an unknown pid gives no build and the refusal below.
        PluginBuild pb = PluginCatalogStore.getInstance().get(pid);
        PluginInfo pii = null == pb ? null : new PluginInfo(pb);
        if (null == pii || !pii.getIsRestorable()) {
            throw new EventServiceException(event(EventCodeConstants.CR_RESTORE_REJECTED, c.getDomain(), lp, "client", c.getDescription(), "reason", "Plug-in cannot restore."));
        }
        // The target's vCenter CID is used when set; otherwise the VM client's own.
        String vcCid = null == target.getVcCID() ? ((VmClient) c).getVcCid() : target.getVcCID();
        WID = null == WID || WID.isEmpty() ? WorkOrder.newWID("MOD") : WID;
        Snapset s = new Snapset(WID, sd);
        // The caller's flags go on before the path default below, so a path flag among them is
        // kept.
        for (SnapFlag f : null == flags ? new Vector<SnapFlag>() : flags) {
            s.update(f);
        }
        // Each listed disk becomes a target of the plug-in; null disks add none.
        for (String d : null == disks ? new ArrayList<String>() : disks) {
            s.getTargets().add(new SnapTarget(pid, d));
        }
        if (null == s.getPathFlag()) {
            s.update(flag(pid, "path", c.getDescription()));
        }
        ProxyFoundStatus pfs = getWOQ().getScheduler().getProxyForRestore(target, vcCid, CID, new ArrayList<String>(), proxy, pid);
        // runner is the proxy found, or the VM client itself when none is; the work order's CID is
        // the runner's, while the VM client's CID goes in the later ID field so the target is not
        // lost.
        Client runner = null == pfs.getProxyForRestore() ? c : pfs.getProxyForRestore();
        long now = System.currentTimeMillis();
        long window = now + 24 * 3600 * 1000L;
        // Node name and OS type stay the VM client's even when a proxy runs the work order.
        WorkOrder wo = new WorkOrder(WOConstants.WO_RESTORE, runner.getID(), pii.getPluginKind(), pii.getDescription(), pid, WID, adhocPriority(), 0L, now, window, window, s,
                c.getNodeName(), c.getOS_TYPE(), null, WOConstants.WO_ADMIN_ADHOC_GROUP, CID, pii.getCustomActionTag());
        wo.setTargetVm(target);
        // The vCenter descriptor is looked up by the same CID chosen above.
        wo.setTargetVc(getVmwareService().getVirtualCenterByCid(vcCid));
        wo.setVmAction(target.getRestoreType());
        // Records whether the user chose a proxy and which one, alongside the scheduler's whole
        // finding, so the queue can decide again at dispatch.
        wo.setProxySelectedByUser(null != proxy);
        wo.setUserSelectedProxy(null == proxy ? null : proxy.getID());
        wo.setProxyFoundStatus(pfs);
        // A chosen proxy that the scheduler could not use gives the work order an invalid-proxy
        // status; it is still posted with that status.
        if (null != proxy && null == pfs.getProxyForRestore()) {
            wo.setStatus(WOConstants.WO_USER_SELECTED_INVALID_PROXY);
        }
        wo.setScheduleInfo(null, WOConstants.WO_ADMIN_ADHOC_SCHED);
        // The name shown is the VM client's, not the proxy's.
        wo.setDisplayNodeName(c.getDisplayNodeName());
        wo.dpnDomain(c.getDescription());
        wo.scheduledTime(now);
        wo.groupName(WOConstants.WO_ADMIN_ADHOC_GROUP);
        wo.setInitiatedBy(null == lp ? null : lp.getName());
        // Paging information comes from the runner, the machine whose agent must be reached.
        if (runner.canBePaged()) {
            wo.setPagerInfo(runner.pageAddress(), runner.pagePort(), runner.getWubPort());
        }
        post(wo);
        return wo;
    }

    /** The work orders of the domain and below in the states of the mask (1 waiting, 2 active, 4 completed). */
    public Vector<WOStatus> getWOStatus(String domain, int queryMask) throws ServiceException {
        Vector<WOStatus> v = new Vector<WOStatus>();
        // The queue answers every status matching the mask; the domain filter is applied here
        // afterwards.
        for (WOStatus st : getWOQ().queryStatus(queryMask)) {
            if (AppUtils.memberOfDomain(domain, st.getDomain())) {
                v.add(st);
            }
        }
        return v;
    }

    public ClientRegistryWOStatus getWOStatus(WOStatusFilter filter) throws RemoteException, ServiceException {
        // Always marked successful and stamped with this server's clock.
        ClientRegistryWOStatus st = new ClientRegistryWOStatus();
        st.setWOStatusList(getWOQ().queryStatus(filter));
        st.setMcsTime(System.currentTimeMillis());
        st.setSuccessful(true);
        return st;
    }

    public List<JobRequestResult> requestAdHocBackupGroup(String GID, String DPNAddr, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        return requestAdHocBackupGroup(GID, null, DPNAddr, sPrincipal, null);
    }

    public List<JobRequestResult> requestAdHocBackupGroup(String aGID, String aCID, String DPNAddr, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        return requestAdHocBackupGroup(aGID, aCID, DPNAddr, sPrincipal, null);
    }

    /**
     * Backs up the group now (or only its member aCID): for each member and each plug-in the
     * group's dataset holds, an on-demand work order with the group's dataset, retention and
     * encryption, as a scheduled run would make. Codes as the console's AdHocStatus: 2 undefined
     * group, 4 disabled, 8 no members, 64 retention expired, 16 a member that cannot be backed up.
     */
    public ArrayList<JobRequestResult> requestAdHocBackupGroup(String aGID, String aCID, String DPNAddr, LoginPrincipal sPrincipal, Vector<SnapFlag> flagList) throws RemoteException, ServiceException {
        ArrayList<JobRequestResult> l = new ArrayList<JobRequestResult>();
        Group g = GroupStore.getInstance().getGroup(aGID);
        // A group without its own policy uses "Default:POLICYID", followed through getIndirect.
        RetentionPolicy grpPolicy = null == g ? null : RPStore.getInstance().getIndirect(null == g.getPolicyID() ? "Default:POLICYID" : g.getPolicyID());
        boolean replicate = null != g && GroupTypeEnum.REPLICATE.equals(g.getGroupType());
        // Checked in order, the first match wins: 2 no group, 4 disabled, 8 no members (a
        // replication group may be empty), 64 when the group's policy has already expired, else 0;
        // e.g. a disabled empty group answers 4.
        int refused = null == g ? 2 : !g.enabled() ? 4 : !replicate && g.members().isEmpty() ? 8 : grpPolicy.queryExpiredNow(false) ? 64 : 0;
        if (0 != refused) {
            l.add(new JobRequestResult(refused, null));
            return l;
        }
        // A group without its own dataset uses "Default:SNAPID".
        Snapset grpSnapset = SnapsetStore.getInstance().getIndirect(null == g.getSnapsetID() ? "Default:SNAPID" : g.getSnapsetID());
        // WorkOrder.newWID is given "MOD-" plus the group's description; every work order of this
        // run shares the result.
        String WID = WorkOrder.newWID("MOD-" + g.getDescription());
        if (replicate) {
            // A replication group makes a single work order for the whole group and returns before
            // the member loop and the queue calls below.
            l.add(replicate(g, grpPolicy, grpSnapset, WID));
            return l;
        }
        // One clock reading for all members, so every retention tag is computed against the same
        // start time.
        long now = System.currentTimeMillis();
        for (GroupMember gm : g.members()) {
            Client c = ClientStore.getInstance().get(gm.getCID());
            // A member whose client is gone is skipped without a result; with aCID set, only that
            // client is backed up.
            if (null == c || (null != aCID && !aCID.equals(c.getID()))) {
                continue;
            }
            // The same test as adHocBackup, but per member and with code 16, so one unusable
            // member does not stop the rest.
            if (!c.isEnabled() || c.restoreOnly() || (!c.registered() && !c.canBeAgentLess())) {
                l.add(new JobRequestResult(16, null, c.getDisplayNodeName()));
                continue;
            }
            // A member's own dataset ID overrides the group's; an empty ID counts as none.
            Snapset ds = null == gm.getDatasetId() || gm.getDatasetId().isEmpty() ? grpSnapset : SnapsetStore.getInstance().getIndirect(gm.getDatasetId());
            for (Integer pid : c.getPluginNumbers()) {
                // Only plug-ins the chosen dataset names get a work order.
                if (!ds.hasPID(pid)) {
                    continue;
                }
                // A new Snapset per plug-in from the chosen dataset; the caller's flagList is then
                // applied to each.
                Snapset s = new Snapset(ds);
                for (SnapFlag f : null == flagList ? new Vector<SnapFlag>() : flagList) {
                    s.update(f);
                }
                // Tags from the client's last full success for this plug-in, in the server's
                // default time zone.
                RetentionTags tags = getRetentionTags(c, g, WID, pid, now, TimeZone.getDefault(), false);
                // A client that overrides retention and names a policy uses its own; otherwise the
                // group's. Either passes through enforceMinimalPolicy with the run's time and the
                // tags.
                RetentionPolicy rp = RPStore.getInstance().enforceMinimalPolicy(new Date(now),
                        c.RPOverride() && null != c.getPolicyID() ? RPStore.getInstance().getIndirect(c.getPolicyID()) : grpPolicy, tags);
                // The client's own encryption method when it overrides encryption, else the
                // group's; the group's priority, GID and fully qualified name go on each work
                // order.
                l.add(postBackup(c, pid, s, rp, tags, WID, g.priority(), g.getID(), g.getFullyQualifiedName(),
                        c.getEncryptionOverride() ? c.getEncryptionMethod() : g.getEncryptionMethod(), null, sPrincipal));
            }
        }
        // Runs only after every member's work order is posted, telling the queue the group's
        // initiation is complete before it is updated; the refusal and replication paths return
        // before reaching it.
        getWOQ().groupBackupInitiationComplete(WID);
        getWOQ().update();
        return l;
    }

    public ClientDescriptor getClientByInstanceUuid(String vmUuid, boolean refreshCache) throws RemoteException, ServiceException {
        // Matches VM and container descriptors alike by instance UUID; the first match wins and
        // null means none.
        for (ClientDescriptor cd : ClientStore.getInstance().getClientDescriptors(true)) {
            if ((cd instanceof VmClientDescriptor && vmUuid.equals(((VmClientDescriptor) cd).getInstanceUuid()))
                    || (cd instanceof HleClientDescriptor && vmUuid.equals(((HleClientDescriptor) cd).getInstanceUuid()))) {
                return cd;
            }
        }
        return null;
    }

    /** A browser of the client's agent for its file systems, knowing its plug-ins; null when the agent cannot be reached. */
    public Browser getBrowser(ClientDescriptor cd) throws RemoteException, ServiceException {
        return browser(cd, BrowseTypeEnum.FS);
    }

    /**
     * The browser is given all the client's plug-ins; null when the client is not in the store or
     * gives no browser of that type.
     */
    private static Browser browser(ClientDescriptor cd, BrowseTypeEnum type) {
        Client c = ClientStore.getInstance().get(cd);
        Browser b = null == c ? null : c.browser(type);
        if (null != b) {
            b.pluginList(new Vector<PluginInfo>(Arrays.asList(c.getPluginInfos())));
        }
        return b;
    }

    /**
     * A null browser is reported as OPEN_ERROR with a fixed text; otherwise the browser's own
     * error number and text are reported even when XML came back.
     */
    private static BrowserDescriptor describe(Browser b, String xml) {
        BrowserDescriptor bd = new BrowserDescriptor();
        bd.setXML(xml);
        if (null == b) {
            bd.setLastErrorNo(Browser.OPEN_ERROR);
            bd.setErrorText("The client cannot be reached.");
        } else {
            bd.setLastErrorNo(b.lastErrorNo());
            bd.setErrorText(b.errorText());
            bd.setNumOfWrites(b.getNumOfWrites());
        }
        return bd;
    }

    public BackupBrowser getBackupBrowser(int activityId, int restoreProtocol, String path, String applName, LoginPrincipal sPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("getBackupBrowser is not written yet");
    }

    public BackupBrowser getBackupBrowser(String instanceId, int vr3Mode, BrowseTypeEnum browseType) throws ServiceException, RemoteException {
        throw new ServiceException("getBackupBrowser is not written yet");
    }

    /**
     * The browse below again, the agent given the longer wait (milliseconds) the console asks for
     * after the agent timed out (6208).
     */
    public BrowserDescriptor browse(ClientDescriptor cd, int srcPluginNumber, String path, int iTimeout, Vector<SnapFlag> flags, BrowseTypeEnum browseType) throws RemoteException, ServiceException {
        // The longer wait is set only on this new browser, before the shared browse below runs.
        Browser b = browser(cd, browseType);
        if (null != b) {
            b.setReceiveTimeout(iTimeout);
        }
        return browse(b, cd, srcPluginNumber, path, flags, null);
    }

    public BrowserDescriptor browse(ClientDescriptor cd, int srcPluginNumber, String path, Vector<SnapFlag> flags) throws RemoteException, ServiceException {
        return browse(cd, srcPluginNumber, path, flags, BrowseTypeEnum.FS, null);
    }

    /**
     * The console's Backup Now tree: asks the client's agent for the entries under the path (the
     * volume and folders joined by '/') of the plug-in; the agent's XML, or why it gave none.
     */
    public BrowserDescriptor browse(ClientDescriptor cd, int srcPluginNumber, String path, Vector<SnapFlag> flags, BrowseTypeEnum browseType, Hashtable attrMap) throws RemoteException, ServiceException {
        return browse(browser(cd, browseType), cd, srcPluginNumber, path, flags, attrMap);
    }

    /**
     * A browser exists only for a stored client, so getClient(cd) below finds one.
     */
    private BrowserDescriptor browse(Browser b, ClientDescriptor cd, int srcPluginNumber, String path, Vector<SnapFlag> flags, Hashtable attrMap) {
        if (null == b) {
            return describe(null, null);
        }
        // Arguments in order: the CID, then the plug-in kind and the path as AppName's hex name
        // (empty for no path); when the client lacks the plug-in only the CID is sent.
        Vector<String> v = new Vector<String>();
        v.add(cd.getID());
        PluginInfo pii = getClient(cd).getPluginInfo(srcPluginNumber);
        if (null != pii) {
            v.add(pii.getPluginKind());
            v.add(null == path || path.isEmpty() ? "" : new AppName(path).getHexName());
        }
        return describe(b, b.browse(v, flags, attrMap));
    }

    /**
     * The console's file-level restore browse of a running VM: a proxy of its vCenter with the
     * file-level plug-in (the one chosen, else one BrowseVmProxyChooser finds) browses the path in
     * the VM, logged in as the user given (the context passes the VM's user and password as the
     * last names); BrowserVmException when no proxy can.
     */
    public BrowserDescriptor browse(VmClientDescriptor cd, int srcPluginNumber, String initPath, String vmUser, String vmPassword, ProxyClientDescriptor proxy, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException, BrowserVmException {
        ProxyFoundStatus pfs = new ProxyFoundStatus();
        pfs.setUserSelectedProxyForFLR(proxy);
        // The chooser fills pfs with what it found and answers a proxy CID, or null when none can
        // browse.
        String proxyCid = new BrowseVmProxyChooser().getCid(loginPrincipal, srcPluginNumber, cd.getVcCid(), pfs);
        Client p = null == proxyCid ? null : ClientStore.getInstance().get(proxyCid);
        if (null == p) {
            throw new BrowserVmException("No proxy can browse " + cd.getFqName() + ".");
        }
        // The plug-in that browses is the file-level one paired with the source plug-in, looked up
        // on the proxy rather than on the VM.
        int flr = PluginKind.getFlrPluginNumber(srcPluginNumber);
        VmRestoreConfigDescriptor vm = currentVm(cd.getID(), RestoreTypeEnum.FILE_LEVEL_RESTORE, loginPrincipal);
        vm.setVmUser(vmUser);
        vm.setVmPassword(vmPassword);
        // The directives carry the VM with its login and its vCenter; their XML is parsed into the
        // flags the browse sends.
        WorkorderVmwareFlrProxyDirectives d = new WorkorderVmwareFlrProxyDirectives(cd.getID(), vm, getVmwareService().getVirtualCenterByCid(cd.getVcCid()));
        PluginInfo pii = p.getPluginInfo(flr);
        // A proxy without that plug-in gives a version built from null.
        d.setPluginVersion(new PluginVersion.Version(null == pii ? null : pii.getVersion()));
        Browser b = p.browser(BrowseTypeEnum.VFS);
        if (null == b) {
            return describe(null, null);
        }
        b.pluginList(new Vector<PluginInfo>(Arrays.asList(p.getPluginInfos())));
        Vector<String> v = new Vector<String>();
        v.add(cd.getID());
        // When the proxy lacks the plug-in, the plug-in number as text is sent in place of its
        // kind.
        v.add(null == pii ? Integer.toString(flr) : pii.getPluginKind());
        v.add(null == initPath || initPath.isEmpty() ? "" : new AppName(initPath).getHexName());
        return describe(b, b.browse(v, SnapFlag.parseXMLList(d.getElement()), null));
    }

    /**
     * The disks of the VM client as vCenter has them, for the console's Backup Now tree: one
     * VMDISK each, named by its label and file when the label is asked for, else by its file.
     */
    public BrowserDescriptor browseVmDisks(ClientDescriptor cd, boolean includeDiskLabel) throws RemoteException, ServiceException {
        // Cast to VmClient, so any other client fails with ClassCastException; the VM is found by
        // its vCenter CID and instance UUID.
        VmClient c = (VmClient) ClientStore.getInstance().get(cd);
        VmwareMorDescriptor vm = (VmwareMorDescriptor) getVmwareService().getInventoryDescByUuid(c.getVcCid(), c.getInstanceUuid());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?><browse>");
        for (VmDisk d : getVmwareService().getVMDKFileNames(c.getVcCid(), vm)) {
            // Names are escaped for the attribute; size is the capacity in KB times 1024, e.g.
            // 1048576 KB is 1073741824 bytes.
            xml.append("<VMDISK name=\"").append(MCXmlUtils.escapeAttributeValue(includeDiskLabel ? d.getDisplayNameForDiskLevel() : d.getVmdkBaseFile()))
                    .append("\" size=\"").append(d.getCapacityInKb() * 1024).append("\"/>");
        }
        BrowserDescriptor bd = new BrowserDescriptor();
        bd.setXML(xml.append("</browse>").toString());
        return bd;
    }

    public BrowserDescriptor getLogDir(ClientDescriptor cd, String file, String cmd, String targetCid, String targetPid) throws RemoteException, ServiceException {
        return getLogDir(cd, file, cmd, targetCid, targetPid, null);
    }

    /** The client agent's list of its logs (the console's log browse window). */
    public BrowserDescriptor getLogDir(ClientDescriptor cd, String file, String cmd, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) throws RemoteException, ServiceException {
        // With no browser, describe reports the client as unreachable and no log list is asked
        // for.
        Browser b = browser(cd, BrowseTypeEnum.LOG);
        return describe(b, null == b ? null : b.getLogDir(file, cmd, targetCid, targetPid, userAttrs));
    }

    public AppStatus getLogDir(String sid) throws RemoteException, ServiceException {
        throw new ServiceException("getLogDir is not written yet");
    }

    public LogFileDescriptor transferLogFile(ClientDescriptor cd, String filePath, String cmd, String targetCid, String targetPid) throws RemoteException, ServiceException {
        return transferLogFile(cd, filePath, cmd, targetCid, targetPid, null);
    }

    /**
     * Has the client agent send the log (the work order's with cmd "getworklog") into a file
     * here, opened for nextLogFileLine until closeLogFile.
     */
    public LogFileDescriptor transferLogFile(ClientDescriptor cd, String filePath, String cmd, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) throws RemoteException, ServiceException {
        Browser b = browser(cd, BrowseTypeEnum.LOG);
        // The descriptor is named by the nanosecond clock reading as text, giving each transfer
        // its own name.
        LogFileDescriptor lfd = new LogFileDescriptor(Long.toString(System.nanoTime()));
        String fn = null == b ? null : b.transferLogDir(filePath, cmd, targetCid, targetPid, userAttrs);
        // An unreachable client or a browser error answers the descriptor with only an error text;
        // no file is opened or stored.
        if (null == b || 0 != b.lastErrorNo()) {
            lfd.setErrorText(null == b ? "The client cannot be reached." : b.errorText());
            return lfd;
        }
        lfd.setFileName(fn);
        lfd.setFileSize(new File(fn).length());
        // numOfWrites is the file size in bytes cast to int.
        lfd.setNumOfWrites((int) lfd.getFileSize());
        LogFile lf = new LogFile(lfd);
        // The stream stays open in LogFileStore: nextLogFileLine reads it, and closeLogFile closes
        // it and deletes the file.
        try {
            lf.setReader(new FileInputStream(fn));
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
        LogFileStore.put(lf);
        return lfd;
    }

    /** The log of the session (the console's drill-down and log windows), as transferLogFile gets it. */
    public LogFileDescriptor getSessionLog(ClientDescriptor cd, String filePath, boolean allowLargeFile, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs) throws RemoteException, ServiceException {
        // allowLargeFile sends no command; otherwise the command is "getworklog".
        return transferLogFile(cd, filePath, allowLargeFile ? null : "getworklog", targetCid, targetPid, userAttrs);
    }

    /** The next block of the open log, null at its end. */
    public byte[] nextLogFileLine(ClientDescriptor cd, LogFileDescriptor logFile) throws RemoteException, ServiceException {
        // Reads at most Browser.MAX_BUF bytes per call and answers exactly the bytes read; a
        // descriptor LogFileStore does not know answers null, as end of file does.
        LogFile lf = LogFileStore.get(logFile);
        byte[] b = new byte[Browser.MAX_BUF];
        try {
            int n = null == lf ? -1 : lf.getReader().read(b);
            return n < 0 ? null : Arrays.copyOf(b, n);
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    public ClientEx getExtendedInfo(ClientDescriptor cd) throws ServiceException {
        Client c = ClientStore.getInstance().get(cd);
        return null == c ? null : c.getExtendedInfo();
    }

    public ClientRegistryError removeProxyClientFromCache(ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("removeProxyClientFromCache is not written yet");
    }

    public ClientRegistryError removeProxyClientFromDB(Connection cn, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("removeProxyClientFromDB is not written yet");
    }

    public void setDefaultGroupID(String defaultGroupID) throws RemoteException, ServiceException {
        throw new ServiceException("setDefaultGroupID is not written yet");
    }

    public void resetDefaultGroupID() throws RemoteException, ServiceException {
        throw new ServiceException("resetDefaultGroupID is not written yet");
    }

    public GroupDescriptor duplicate(GroupDescriptor gd) throws RemoteException, ServiceException {
        // Replication group descriptors keep their subclass through its own copy constructor; all
        // others are copied as plain GroupDescriptor.
        return gd instanceof ReplGroupDescriptor ? new ReplGroupDescriptor((ReplGroupDescriptor) gd) : new GroupDescriptor(gd);
    }

    public Vector<GroupDescriptor> getGroupListIncludeReplication(ClientDescriptor cd) throws RemoteException, ServiceException {
        throw new ServiceException("getGroupListIncludeReplication is not written yet");
    }

    public int updateGroupMember(String fullyQualifiedGroupName, String origClientId, String newClientId, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("updateGroupMember is not written yet");
    }

    public AppStatus updateGroupMembers(String gid, Vector<GroupMemberDescriptor> members, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // Each member is updated through the client store; success means only that the group
        // exists afterwards.
        for (GroupMemberDescriptor gmd : members) {
            ClientStore.getInstance().updateGroupMember(gmd, loginPrincipal);
        }
        AppStatus as = new AppStatus();
        as.setSuccessful(null != GroupStore.getInstance().getGroup(gid));
        return as;
    }

    public int remove(String fullyQualifiedClientName, String fullyQualifiedGroupName, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("remove is not written yet");
    }

    public AppStatus putGroupMemberList(String GID, Vector<GroupMemberDescriptor> gmdList, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return updateMembers(GID, gmdList, true, loginPrincipal);
    }

    public int moveGroupMember(String fullyQualifiedClientName, String fullyQualifiedSourceGroupName, String fullyQualifiedDestGroupName, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // An unknown client answers the event code CR_CLIENT_DOES_NOT_EXIST; otherwise the store's
        // own code for the move.
        Client c = ClientStore.getInstance().getClient(fullyQualifiedClientName);
        return null == c ? EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST
                : ClientStore.getInstance().moveGroupMember(c.getID(), fullyQualifiedSourceGroupName, fullyQualifiedDestGroupName, loginPrincipal);
    }

    public AppStatus addGroupMembers(String GID, Vector<GroupMemberDescriptor> mlist, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        return updateMembers(GID, mlist, false, loginPrincipal);
    }

    /** Adds the members to the group, or with replace makes them its only members; refused for an unknown group. */
    private static AppStatus updateMembers(String GID, Vector<GroupMemberDescriptor> members, boolean replace, LoginPrincipal lp) {
        AppStatus as = new AppStatus();
        // An unknown GID leaves the status unsuccessful and changes nothing; putGroupMemberList
        // replaces, addGroupMembers adds.
        if (null != GroupStore.getInstance().getGroup(GID)) {
            ClientStore.getInstance().updateGroupMemberList(GID, members, replace, lp);
            as.setSuccessful(true);
        }
        return as;
    }

    public AppStatus copyGroup(GroupDescriptor gd, String fqn, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("copyGroup is not written yet");
    }

    /** Adds the copy; with duplicate, the members of the group it was copied from go with it. */
    public AppStatus copyGroup(GroupDescriptor gd, String fqn, LoginPrincipal loginPrincipal, boolean duplicate) throws RemoteException, ServiceException {
        // addNewGroup answers only an AppStatus, so the copy's new GID is read back from its event
        // data below.
        AppStatus as = addNewGroup(gd, loginPrincipal);
        GroupDescriptor src = getGroupDescriptorByName(gd.getCopiedFromFqn());
        // Members are copied only when the add succeeded, duplicate is asked for, and the group
        // named by getCopiedFromFqn exists.
        if (as.isSuccessful() && duplicate && null != src) {
            addGroupMembers(((XMLEventData) as.getEvent().getEventData()).getAttribute("GID"), getGroupMembers(src), loginPrincipal);
        }
        return as;
    }

    /** Each member with its client's settings, plug-ins and backup history. */
    public Vector<GroupMemberDescriptor> getGroupMembers(GroupDescriptor groupDesc) throws RemoteException, ServiceException {
        Vector<GroupMemberDescriptor> v = new Vector<GroupMemberDescriptor>();
        Group g = GroupStore.getInstance().getGroup(groupDesc.getID());
        for (GroupMember gm : null == g ? new Vector<GroupMember>() : g.members()) {
            Client c = ClientStore.getInstance().get(gm.getCID());
            // The path is the client's description when it is in the store, else the grid's domain
            // path for the CID, else the CID itself; the member's name and domain are split out of
            // it.
            String path = null != c ? c.getDescription() : getDPNProxyService().getDomainPathFromCid(gm.getCID());
            path = null == path ? gm.getCID() : path;
            String name = Client.extractClientNameFromDescriptor(path);
            GroupMemberDescriptor gmd = new GroupMemberDescriptor(g.getDomain(), g.getDescription(), g.getID(), Client.extractDomainFromDescriptor(path), name,
                    null == c ? name : c.getDisplayNodeName(), gm.getMID(), gm.getMemberType(), gm.getPriority(), gm.isOverridePriority(), gm.getDatasetId());
            // A member whose client is gone gets no member cache, only the history set below.
            if (null != c) {
                // the member keeps the client's domain; its dataset is the member's override, if any
                ClientDescriptor cd = c.descriptor();
                SnapsetDescriptor ds = null == gm.getDatasetId() || gm.getDatasetId().isEmpty() ? null : getDescriptor(gm.getDatasetId());
                gmd.setMemberCache(cd.getFqName(), cd.getOS_Type(), cd.enabled, cd.restoreOnly, cd.getUseClientDS(), cd.getUseClientRetention(),
                        cd.getEncryptionOverride(), cd.getAllowClientOverrideSchedule(), cd.getOvertimeOption(), cd.getEncryptionMethod(),
                        null == ds ? null : ds.getFqName(), cd.getFullyQualifiedRetentionName(), ClientStore.getInstance().getPluginInfos(gm.getCID()));
            }
            gmd.setSnapupHistoryCache(gm.getSnapupHistoryList());
            gmd.setHleSnapupHistoryCache(gm.getHleSnapupHistoryMap());
            v.add(gmd);
        }
        return v;
    }

    public Vector<ClientDescriptor> getClientDescriptorsByGroup(GroupDescriptor groupDesc) throws ServiceException {
        Vector<ClientDescriptor> v = new Vector<ClientDescriptor>();
        Group g = GroupStore.getInstance().getGroup(groupDesc.getID());
        // The member table's keys are CIDs; a client no longer in the store is left out.
        for (String cid : null == g ? new Vector<String>() : g.getMemberTable().keySet()) {
            Client c = ClientStore.getInstance().get(cid);
            if (null != c) {
                v.add(c.descriptor());
            }
        }
        return v;
    }

    /** For each client, the backup groups holding it but those given. */
    public Map<String, List<GroupDescriptor>> getBackupGroupsForClients(List<ClientDescriptor> clients, List<GroupDescriptor> allGroups) throws RemoteException, ServiceException {
        Map<String, List<GroupDescriptor>> m = new HashMap<String, List<GroupDescriptor>>();
        for (ClientDescriptor cd : clients) {
            List<GroupDescriptor> l = new ArrayList<GroupDescriptor>();
            for (GroupDescriptor gd : GroupStore.getInstance().getDescriptorsForGroupsHoldingClient(cd.getID())) {
                // Replication and validation groups are left out, as is any group equal to one in
                // allGroups.
                if (!gd.isReplicationGroup() && !gd.isValidationGroup() && !allGroups.contains(gd)) {
                    l.add(gd);
                }
            }
            m.put(cd.getID(), l);
        }
        return m;
    }

    /** The clients of the group's domain and below that are not in the group. */
    public TreeMap<String, ClientDescriptor> getGroupNonMembers(GroupDescriptor groupDesc, String clientFilter, String groupFilter) throws RemoteException, ServiceException {
        Group g = GroupStore.getInstance().getGroup(groupDesc.getID());
        // The domain-wide map is built first, then the group's members are removed through the
        // values iterator, which a TreeMap's values view supports.
        TreeMap<String, ClientDescriptor> m = getGroupNonMembers(groupDesc.getDomain(), clientFilter, groupFilter);
        for (Iterator<ClientDescriptor> i = m.values().iterator(); i.hasNext();) {
            String cid = i.next().getID();
            if (null != g && g.containsClient(cid)) {
                i.remove();
            }
        }
        return m;
    }

    public TreeMap<String, ClientDescriptor> getGroupNonMembers(String groupDomain, String clientFilter, String domainFilter) throws RemoteException, ServiceException {
        TreeMap<String, ClientDescriptor> m = new TreeMap<String, ClientDescriptor>();
        for (ClientDescriptor cd : ClientStore.getInstance().getClientDescriptors(false)) {
            if (AppUtils.memberOfDomain(groupDomain, cd.getDomain())) {
                // The key is name plus CID, so two clients of one name both stay, ordered by name.
                m.put(cd.getFqName() + cd.getID(), cd);
            }
        }
        return m;
    }

    public TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor groupDesc) throws RemoteException, ServiceException {
        TreeMap<String, GroupMemberDescriptor> m = new TreeMap<String, GroupMemberDescriptor>();
        for (GroupMemberDescriptor gmd : getGroupMembers(groupDesc)) {
            // Keyed by member name plus CID, so the map iterates by name with duplicates kept
            // apart.
            m.put(gmd.getFullyQualifiedName() + gmd.getCID(), gmd);
        }
        return m;
    }

    public TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor groupDesc, String sortField, String sortDir) throws RemoteException, ServiceException {
        return getSortedGroupMembers(groupDesc);
    }

    public void removeGroupForRemoveVc(GroupDescriptor gd, LoginPrincipal lp) throws ServiceException {
        throw new ServiceException("removeGroupForRemoveVc is not written yet");
    }

    public void setDefaultRetentionPolicyID(String retentionPolicyID) throws RemoteException, ServiceException {
        throw new ServiceException("setDefaultRetentionPolicyID is not written yet");
    }

    public void resetDefaultRetentionPolicyID() throws RemoteException, ServiceException {
        throw new ServiceException("resetDefaultRetentionPolicyID is not written yet");
    }

    public Vector<String> getRetentionPolicyNameList(String domain) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("getRetentionPolicyNameList is not written yet");
    }

    public Vector<RetentionPolicyDescriptor> getRetentionPolicyListInclusive(String domain) throws RemoteException, ServiceException {
        Vector<RetentionPolicyDescriptor> v = new Vector<RetentionPolicyDescriptor>();
        for (RetentionPolicyDescriptor rpd : getRetentionPolicyList()) {
            if (AppUtils.memberOfDomain(domain, rpd.getDomain())) {
                v.add(rpd);
            }
        }
        return v;
    }

    public RetentionPolicyDescriptor enforceMinimalPolicy(RetentionPolicyDescriptor rpd) throws RemoteException, ServiceException {
        return enforceMinimalPolicy2(rpd).descriptor();
    }

    public RetentionPolicy enforceMinimalPolicy2(RetentionPolicyDescriptor rpd) throws RemoteException, ServiceException {
        // A RetentionPolicy is built under the descriptor's own ID and passed through the store's
        // minimal-policy rule; enforceMinimalPolicy above answers its descriptor.
        return RPStore.getInstance().enforceMinimalPolicy(new RetentionPolicy(rpd.getID(), rpd));
    }

    public boolean expirationExceedsMaxRetention(RetentionPolicyDescriptor policyD) throws RemoteException, ServiceException {
        return dateExceedsMaxRetention(getExpirationDate(policyD));
    }

    public boolean dateExceedsMaxRetention(Date retentionDate) throws RemoteException, ServiceException {
        // null is never past the maximum; the date must be strictly after MCDateUtils.getMaxDate
        // to count.
        return null != retentionDate && retentionDate.after(MCDateUtils.getMaxDate());
    }

    public Date getExpirationDate(RetentionPolicyDescriptor policyD) throws RemoteException, ServiceException {
        return new RetentionPolicy(policyD.getID(), policyD).getExpirationDate();
    }

    public void setGlobalSnapsetID(String globalSnapsetID) throws RemoteException, ServiceException {
        throw new ServiceException("setGlobalSnapsetID is not written yet");
    }

    public void resetGlobalSnapsetID() throws RemoteException, ServiceException {
        throw new ServiceException("resetGlobalSnapsetID is not written yet");
    }

    public SnapsetDescriptor duplicate(SnapsetDescriptor sd) throws RemoteException, ServiceException {
        return new SnapsetDescriptor(sd);
    }

    public AppStatus addDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, Vector<String> componentLengths, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("addDatasetComponent is not written yet");
    }

    public AppStatus addDatasetFlag(String datasetFqn, int pluginId, String flagType, String flagId, String flagName, String flagValue, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("addDatasetFlag is not written yet");
    }

    public AppStatus removeDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("removeDatasetComponent is not written yet");
    }

    public AppStatus replaceDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("replaceDatasetComponent is not written yet");
    }

    /**
     * The client's membership of the group; for a client not in it yet, the new membership the
     * console's group and client editors then add (null for an unknown group or client).
     */
    public GroupMemberDescriptor getGroupMemberDescriptor(String GID, String memberId) throws RemoteException, ServiceException {
        GroupDescriptor gd = getGroupDescriptor(GID);
        if (null != gd) {
            for (GroupMemberDescriptor gmd : getGroupMembers(gd)) {
                if (gmd.getCID().equals(memberId)) {
                    return gmd;
                }
            }
            if (null != ClientStore.getInstance().get(memberId)) {
                return new GroupMemberDescriptor(gd.getDomain(), gd.getName(), GID, memberId);
            }
        }
        return null;
    }

    public GroupMemberDescriptor getGroupMemberDescriptorByName(String fullyQualifiedGroupName, String memberId) throws ServiceException, RemoteException {
        throw new ServiceException("getGroupMemberDescriptorByName is not written yet");
    }

    /**
     * As the agents' registration (bcConnection) calls it: puts the client of the path given first
     * in the group named second; answers 22243 once the client is a member, else why not.
     */
    public int addGroupMember(String fullyQualifiedClientName, String fullyQualifiedGroupName, String id, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        String gid = GroupStore.getInstance().nameToKey(fullyQualifiedGroupName);
        Client c = ClientStore.getInstance().getClient(fullyQualifiedClientName);
        if (null == gid) {
            return EventCodeConstants.CR_GROUP_DOES_NOT_EXIST;
        } else if (null == c) {
            return EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST;
        } else if (!GroupStore.getInstance().queryGroupHasMember(gid, c.getID())) {
            GroupStore.getInstance().addClientToGroup(gid, c.getID(), GroupMemberType.CLIENT, loginPrincipal);
        }
        return EventCodeConstants.CR_CLIENT_GROUP_MEMBERSHIP_UPDATED;
    }

    public Vector<ClientRegistryError> dependents(ScheduleDescriptor sd) throws RemoteException, ServiceException {
        throw new ServiceException("dependents is not written yet");
    }

    public void addToClientStore(ClientDescriptor cd, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("addToClientStore is not written yet");
    }

    /** The registrants of the bulk-load XML document given, with the document's error if any. */
    public BulkRegistrationList buildBulkRegistrationList(String XML_Txt) throws RemoteException, ServiceException {
        BulkRegistrationList brl = new BulkRegistrationList(XML_Txt);
        Vector<Registrant> v = new Vector<Registrant>();
        brl.docStatus(new Bulk_loader_document_handler_XML().loadDocument(new InputSource(new StringReader(XML_Txt)), v));
        brl.put(null, v);
        return brl;
    }

    /** Why a client may not be added: one already registered, an unknown domain, the licence quota reached or no licence; else null. */
    private static ClientRegistryError refusal(String domain, String host) throws RemoteException {
        String fqn = PolicyIdentifier.formFullyQualifiedName(domain, host, false);
        if (null != ClientStore.getInstance().containsNodeName(domain, host) || getDPNProxyService().machineExists(domain, host)) {
            return new ClientRegistryError(EventCodeConstants.CR_CLIENT_EXISTS, fqn);
        }
        if (!getDPNProxyService().domainExists(domain)) {
            return new ClientRegistryError(EventCodeConstants.APP_DOMAIN_DOES_NOT_EXIST, domain);
        }
        try {
            if (getLmService().bytesProtectedQuotaExceeded()) {
                return new ClientRegistryError(EventCodeConstants.LM_QUOTA_EXCEEDED, fqn);
            }
        } catch (ServiceException e) {
            return new ClientRegistryError(EventCodeConstants.LM_QUOTA_EXCEEDED, e.getMessage());
        }
        return null;
    }

    /**
     * Adds the virtual machine of the vCenter (the console's add-VM dialogs through um.addClient):
     * checked as preRegister checks a client, then a VM client of the registrant's vCenter in the
     * grid, the client store and its group.
     */
    public ClientRegistryError preRegister(Registrant r, LoginPrincipal lp, VmwareMorDescriptor vmMor) throws RemoteException, ServiceException {
        String domain = PolicyIdentifier.normalizeDomain(r.mcs_domain);
        ClientRegistryError refused = refusal(domain, r.host_name);
        if (null != refused) {
            return refused;
        }
        String cid = getDPNProxyService().registerMachine(domain, r.host_name, false);
        VmClient c = new VmClient(cid, PolicyIdentifier.formFullyQualifiedName(domain, r.host_name, false), r.host_name, vmMor.getGuestIpAddress(), vmMor.getGuestOs());
        c.setVcCid(r.getVcCid());
        c.setInstanceUuid(vmMor.getInstanceUuid());
        c.setVmName(vmMor.getVmName());
        c.setVmxPath(vmMor.getVmxPathName());
        c.enable(r.bEnabled);
        c.setEncryptionMethod(r.encryption);
        c.setEncryptionOverride(r.encryption_overide);
        ClientStore.getInstance().put(c, lp);
        if (null != r.mcsGroup) {
            GroupStore.getInstance().addClientToGroup(r.mcsGroup, cid, GroupMemberType.CLIENT, lp);
        }
        return null;
    }

    public ClientRegistryError preRegisterRetiredClientForMigration(Registrant r, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("preRegisterRetiredClientForMigration is not written yet");
    }

    public ClientRegistryError preRegisterRaw(Registrant r, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("preRegisterRaw is not written yet");
    }

    public AppStatus preRegisterRaw(Registrant registrant, LoginPrincipal lp, VmwareVirtualCenterDescriptor vCenter) throws RemoteException, ServiceException {
        throw new ServiceException("preRegisterRaw is not written yet");
    }

    /** The catalog's versions of each plug-in but the client agents. */
    public Hashtable<Integer, LinkedHashMap<String, PluginVersion>> getRegisteredPluginVersionsNoAgents() throws RemoteException, ServiceException {
        Hashtable<Integer, LinkedHashMap<String, PluginVersion>> h = new Hashtable<Integer, LinkedHashMap<String, PluginVersion>>();
        for (Map.Entry<Integer, PluginKindCatalogEntry> e : PluginCatalogStore.getInstance().getPlugins().entrySet()) {
            if (!e.getValue().pik.isClientAgent()) {
                LinkedHashMap<String, PluginVersion> m = new LinkedHashMap<String, PluginVersion>();
                for (Map.Entry<String, PluginVersionCatalogEntry> ve : e.getValue().mVersionStringToVersionCatalogEntry.entrySet()) {
                    m.put(ve.getKey(), ve.getValue().piv);
                }
                h.put(e.getKey(), m);
            }
        }
        return h;
    }

    public Vector<PluginKind> getRegisteredPluginKindsNoAgents() throws RemoteException, ServiceException {
        throw new ServiceException("getRegisteredPluginKindsNoAgents is not written yet");
    }

    public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginKind, String version, String build) throws RemoteException, ServiceException {
        return PluginCatalogStore.getInstance().getFlagControlGroups(pluginKind, version, build);
    }

    public Vector<SnapFlag> getAllSnapupFlags(int pluginKind, String version, String build) throws ServiceException {
        throw new ServiceException("getAllSnapupFlags is not written yet");
    }

    public Vector<SnapFlag> getAllValidateFlags(int pluginKind, String version, String build) throws RemoteException, ServiceException {
        throw new ServiceException("getAllValidateFlags is not written yet");
    }

    public Vector<SnapFlag> getDefaultSnapupFlags(int pluginKind, String version, String build) throws RemoteException, ServiceException {
        return PluginCatalogStore.getInstance().getDefaultSnapupFlags(pluginKind, version, build);
    }

    public Vector<SnapFlag> getDefaultRestoreFlags(int pluginKind, String version, String build) throws RemoteException, ServiceException {
        return PluginCatalogStore.getInstance().getDefaultRestoreFlags(pluginKind, version, build);
    }

    public String getPluginCatalogVersion() throws RemoteException, ServiceException {
        throw new ServiceException("getPluginCatalogVersion is not written yet");
    }

    /**
     * The console's plug-in catalog window: each plug-in of the catalog files (name-N.xml in the
     * plug-in directory), by its four-digit number, with its file's version and the highest
     * plug-in version the file lists for it.
     */
    public SortedMap<String, PluginFile> getPluginCatalogVersions() throws RemoteException, ServiceException {
        SortedMap<String, PluginFile> m = new TreeMap<String, PluginFile>();
        File[] files = new File(MCSVar.getBaseDir() + getPrefService().getString("com/fendalio/mc/cr", "plugin_catalog_dir", "lib/plugins")).listFiles(new PluginFileNameFilter());
        try {
            for (File f : null == files ? new File[0] : files) {
                Element root = PluginCatalogStore.getDocument(new ArrayList<File>(Arrays.asList(f))).getDocumentElement();
                NodeList entries = root.getElementsByTagName("plugin-entry");
                for (int i = 0; i < entries.getLength(); i++) {
                    Element e = (Element) entries.item(i);
                    NodeList versions = e.getElementsByTagName("version-reference");
                    String max = "";
                    for (int j = 0; j < versions.getLength(); j++) {
                        String v = ((Element) versions.item(j)).getAttribute("version");
                        max = new PluginVersion.Version(v).compareTo(new PluginVersion.Version(max)) > 0 ? v : max;
                    }
                    m.put(String.format("%04d", Integer.parseInt(e.getAttribute("pid-number"))),
                            new PluginFile(e.getAttribute("pid"), root.getAttribute("version"), max, e.getAttribute("description")));
                }
            }
        } catch (Exception e) {
            throw new ServiceException("Cannot read the plug-in catalog: " + e.getMessage());
        }
        return m;
    }

    public long getCompletedJobRetentionHours() throws RemoteException, ServiceException {
        return MCSPreferences.getCompletedJobRetentionHours();
    }

    public int getMaxCompletedJobEntries() throws RemoteException, ServiceException {
        return MCSPreferences.getMaxCompletedJobEntries();
    }

    public Vector<WOLog> getActivities(long fromID, int count, String domain) throws RemoteException, ServiceException {
        throw new ServiceException("getActivities is not written yet");
    }

    public WOLog getActivity(String jobRequestID, int clientPluginKind, String domainName) throws ServiceException {
        throw new ServiceException("getActivity is not written yet");
    }

    public Vector<WOLog> getActivities(Date minStartTime, int clientPluginKind, String domainName) throws RemoteException, ServiceException {
        throw new ServiceException("getActivities is not written yet");
    }

    public Vector<WOReplLog> getReplicationActivities(long fromID, int count, String domain) throws RemoteException, ServiceException {
        throw new ServiceException("getReplicationActivities is not written yet");
    }

    public Vector<WOReplLog> getReplicationActivities(ReplActivityFilter filter) throws ServiceException {
        throw new ServiceException("getReplicationActivities is not written yet");
    }

    public AxionSystem getAxionPolicy() throws RemoteException, ServiceException {
        throw new ServiceException("getAxionPolicy is not written yet");
    }

    public boolean deleteReplicationTree(String definingDomain, List<String> elements, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("deleteReplicationTree is not written yet");
    }

    public void setServicingMyClientsNow(boolean servicing) throws RemoteException, ServiceException {
        throw new ServiceException("setServicingMyClientsNow is not written yet");
    }

    public boolean setServicingClientsNow(String sName, boolean servicing) throws RemoteException, ServiceException {
        throw new ServiceException("setServicingClientsNow is not written yet");
    }

    public boolean queryServicingClientsNow(String sSystemName) throws RemoteException, ServiceException {
        throw new ServiceException("queryServicingClientsNow is not written yet");
    }

    public void saveAxionSystem(AxionSystem axionSystem) throws RemoteException, ServiceException {
        throw new ServiceException("saveAxionSystem is not written yet");
    }

    public List<AxionSystem> getAllAxionSystems() throws RemoteException, ServiceException {
        throw new ServiceException("getAllAxionSystems is not written yet");
    }

    public ArrayList<PolicyIdentifier> getClientPolicyIds() throws RemoteException, ServiceException {
        throw new ServiceException("getClientPolicyIds is not written yet");
    }

    public SnapsetDescriptor adjustDatasetForPluginVersion(int clientPluginKind, String clientPluginVersion, String pluginBuild, SnapsetDescriptor snapsetD) throws ServiceException {
        PluginCatalogStore.adjustDatasetForPluginVersion(clientPluginKind, clientPluginVersion, pluginBuild, snapsetD);
        return snapsetD;
    }

    public SnapsetDescriptor adjustRestoreDatasetForPluginVersion(int pluginKind, String clientPluginVersion, String pluginBuild, SnapsetDescriptor snapsetD) throws RemoteException, ServiceException {
        PluginCatalogStore.adjustRestoreDatasetForPluginVersion(pluginKind, clientPluginVersion, pluginBuild, snapsetD);
        return snapsetD;
    }

    public GroupDescriptor populateGroupDescriptorNames(GroupDescriptor grpD) {
        // A missing schedule, dataset or policy gives a null name rather than an error.
        Schedule s = ScheduleStore.getInstance().get(grpD.getScheduleId());
        SnapsetDescriptor ssd = SnapsetStore.getInstance().getSnapsetDescriptor(grpD.getDatasetId());
        RetentionPolicyDescriptor rpd = RPStore.getInstance().getDescriptor(grpD.getRetPolId());
        return grpD.setNames(null == s ? null : s.descriptor().getFullyQualifiedName(), null == ssd ? null : ssd.getFqName(),
                null == rpd ? null : rpd.getFullyQualifiedName());
    }

    /** Each setting a group of the list shares with all the others, the others null. */
    public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<GroupDescriptor> vGroups) throws RemoteException, ServiceException {
        // A set per setting collects its distinct values; size 1 means all groups agree, e.g. two
        // enabled groups give disabled {false} and setDisabled(false), while one enabled and one
        // disabled give null. Groups gone from the store are skipped, and an empty list gives all
        // null.
        Set<Boolean> disabled = new HashSet<Boolean>();
        Set<String> sched = new HashSet<String>(), ds = new HashSet<String>(), rp = new HashSet<String>();
        Set<EncryptionEnum> enc = new HashSet<EncryptionEnum>();
        for (GroupDescriptor in : vGroups) {
            GroupDescriptor gd = getGroupDescriptor(in.getID());
            if (null != gd) {
                disabled.add(!gd.getEnabled());
                sched.add(gd.getScheduleId());
                ds.add(gd.getDatasetId());
                rp.add(gd.getRetPolId());
                enc.add(gd.getEncryptionMethod());
            }
        }
        GangEditGroupDescriptor d = new GangEditGroupDescriptor();
        d.setDisabled(1 == disabled.size() ? disabled.iterator().next() : null);
        d.setScheduleId(1 == sched.size() ? sched.iterator().next() : null);
        d.setDatasetId(1 == ds.size() ? ds.iterator().next() : null);
        d.setRetentionId(1 == rp.size() ? rp.iterator().next() : null);
        d.setEncryption(1 == enc.size() ? enc.iterator().next() : null);
        return d;
    }

    public GangEditClientDescriptor getGangEditClientDescriptor(Vector<AppDirComponent> vClients) throws RemoteException, ServiceException {
        Vector<String> cids = new Vector<String>();
        for (AppDirComponent adc : vClients) {
            cids.add(adc.getClientDescriptor().getID());
        }
        return MCDataTapFactory.getDataSourceAccessor().getGangEditClientDescriptor(cids);
    }

    /** Applies the changed settings to each client of the list in the client store; answers the clients as stored. */
    public Vector<AppDirComponent> gangEditClients(Vector<AppDirComponent> vClients, EnumMap<GangEditClientParams, Object> pMap, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        for (AppDirComponent adc : vClients) {
            // A client gone from the store keeps its old entry in the list answered.
            Client c = ClientStore.getInstance().get(adc.getClientDescriptor().getID());
            if (null == c) {
                continue;
            }
            ClientDescriptor d = c.descriptor();
            // The client's current descriptor gets the changed settings, is written back, and the
            // list entry is replaced with the store's answer.
            MCDataAccessObject.gangEdit(d, pMap);
            adc.setClientDescriptor(ClientStore.getInstance().updateClientFromDescriptor(d, true, loginPrincipal));
        }
        return vClients;
    }

    /** Applies the changed settings to each group of the list; answers the groups as stored. */
    public Vector<GroupDescriptor> gangEditGroups(Vector<GroupDescriptor> vGroups, EnumMap<GangEditGroupParams, Object> pMap, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        Vector<GroupDescriptor> v = new Vector<GroupDescriptor>();
        for (GroupDescriptor in : vGroups) {
            GroupDescriptor gd = getGroupDescriptor(in.getID());
            if (null == gd) {
                continue;
            }
            // Only keys present in the map are applied; schedule, dataset and retention come as
            // descriptors, of which only the IDs are taken.
            if (pMap.containsKey(GangEditGroupParams.ENABLED)) {
                gd.setEnabled((Boolean) pMap.get(GangEditGroupParams.ENABLED));
            }
            if (pMap.containsKey(GangEditGroupParams.ENCRYPTION_METHOD)) {
                gd.setEncryptionMethod((EncryptionEnum) pMap.get(GangEditGroupParams.ENCRYPTION_METHOD));
            }
            if (pMap.containsKey(GangEditGroupParams.SCHEDULE)) {
                gd.setScheduleId(((ScheduleDescriptor) pMap.get(GangEditGroupParams.SCHEDULE)).getID());
            }
            if (pMap.containsKey(GangEditGroupParams.DATASET)) {
                gd.setDatasetId(((SnapsetDescriptor) pMap.get(GangEditGroupParams.DATASET)).getID());
            }
            if (pMap.containsKey(GangEditGroupParams.RETENTION)) {
                gd.setRetPolId(((RetentionPolicyDescriptor) pMap.get(GangEditGroupParams.RETENTION)).getID());
            }
            // The list holds the store's answer with names filled in, not the edited input.
            v.add(populateGroupDescriptorNames(GroupStore.getInstance().updateGroup(gd, loginPrincipal)));
        }
        return v;
    }

    public boolean updatePluginCatalogDynamically(LoginPrincipal sessionPrincipal, boolean force) throws RemoteException, ServiceException {
        throw new ServiceException("updatePluginCatalogDynamically is not written yet");
    }

    /** The proxies serving the vCenter of the given CID. */
    public ArrayList<ProxyClientDescriptor> getProxyDescriptors(String vcCid) throws ServiceException {
        ArrayList<ProxyClientDescriptor> l = new ArrayList<ProxyClientDescriptor>();
        for (ProxyClientDescriptor pcd : getAllProxyDescriptors()) {
            // A proxy with no vCenter list is skipped.
            if (null != pcd.getVcCids() && pcd.getVcCids().contains(vcCid)) {
                l.add(pcd);
            }
        }
        return l;
    }

    public Map<VmwareVirtualCenterDescriptor, List<ProxyClientDescriptor>> getProxyDescriptors(List<VmwareVirtualCenterDescriptor> vCenters) throws ServiceException {
        Map<VmwareVirtualCenterDescriptor, List<ProxyClientDescriptor>> m = new HashMap<VmwareVirtualCenterDescriptor, List<ProxyClientDescriptor>>();
        for (VmwareVirtualCenterDescriptor vc : vCenters) {
            m.put(vc, getProxyDescriptors(vc.getCid()));
        }
        return m;
    }

    public ArrayList<ProxyClientDescriptor> getAllProxyDescriptors() throws ServiceException {
        ArrayList<ProxyClientDescriptor> l = new ArrayList<ProxyClientDescriptor>();
        for (ClientDescriptor cd : ClientStore.getInstance().getAllProxyClientDescriptors(false)) {
            // Only ProxyClientDescriptor instances are kept from the store's proxy list.
            if (cd instanceof ProxyClientDescriptor) {
                l.add((ProxyClientDescriptor) cd);
            }
        }
        return l;
    }

    /** The instance UUIDs of the VM clients of the domain and below. */
    public ArrayList<String> getVmClientInstanceUuids(String domain) throws RemoteException, ServiceException {
        ArrayList<String> l = new ArrayList<String>();
        for (ClientDescriptor cd : ClientStore.getInstance().getClientDescriptors(true)) {
            // instanceof VmClientDescriptor picks the VM clients; memberOfDomain takes the domain
            // and below.
            if (cd instanceof VmClientDescriptor && AppUtils.memberOfDomain(domain, cd.getDomain())) {
                l.add(((VmClientDescriptor) cd).getInstanceUuid());
            }
        }
        return l;
    }

    /**
     * Before a VM backup or restore (the console's verification task, JobScheduler): event 30929
     * with the counts when some of the disks (independent or raw) cannot be backed up or
     * restored; null when all can.
     */
    public Event checkForIndependentAndRawDisks(LoginPrincipal loginPrincipal, ArrayList<VmDisk> disks, String cid) throws ServiceException, RemoteException {
        int cant = 0;
        // Counts the disks that cannot be backed up, e.g. 5 disks with 2 such give diskCnt 5 and
        // cantBackupDiskCnt 2. A null or empty list counts 0 and answers null, so disks.size() is
        // never reached for null.
        for (VmDisk d : null == disks ? new ArrayList<VmDisk>() : disks) {
            cant += d.getCanBackup() ? 0 : 1;
        }
        Client c = ClientStore.getInstance().get(cid);
        // An unknown client is reported under "/" by its CID; otherwise in its own domain by
        // display name.
        return 0 == cant ? null : event(EventCodeConstants.VM_HAS_DISKS_THAT_CANT_B_R, null == c ? "/" : c.getDomain(), loginPrincipal,
                "client", null == c ? cid : c.getDisplayNodeName(), "diskCnt", Integer.toString(disks.size()), "cantBackupDiskCnt", Integer.toString(cant));
    }

    /** The check above on the disks vCenter reports for a VM client; null for any other client. */
    public Event checkForIndependentAndRawDisks(LoginPrincipal loginPrincipal, String cid) throws ServiceException, RemoteException {
        Client c = ClientStore.getInstance().get(cid);
        // instanceof is false for null, so an unknown CID also answers null.
        if (!(c instanceof VmClient)) {
            return null;
        }
        VmInventoryItemDescriptor d = getVmwareService().getInventoryDescByUuid(((VmClient) c).getVcCid(), ((VmClient) c).getInstanceUuid());
        // Only an inventory answer that is a VmwareMorDescriptor has its disks checked; anything
        // else answers null.
        return d instanceof VmwareMorDescriptor ? checkForIndependentAndRawDisks(loginPrincipal, ((VmwareMorDescriptor) d).getDisks(), cid) : null;
    }

    public Event checkForIndependentAndRawDisksRestoreNew(LoginPrincipal loginPrincipal, ArrayList<VmDisk> disks, String cid) throws ServiceException, RemoteException {
        return checkForIndependentAndRawDisks(loginPrincipal, disks, cid);
    }

    /** The warnings the console shows before it adds the VM: its disks that cannot be backed up. */
    public ArrayList<Event> checkForAddVmWarnings(VmwareMorDescriptor mor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        ArrayList<Event> l = new ArrayList<Event>();
        // The VM's own CID names the client in the event.
        Event ev = checkForIndependentAndRawDisks(loginPrincipal, mor.getDisks(), mor.getCID());
        if (null != ev) {
            l.add(ev);
        }
        return l;
    }

    /**
     * As the scheduled VM backup calls it (client, its VM, its CID, group, plug-in): found, with
     * the proxy, when a proxy of the VM's vCenter has the plug-in and can back the VM up
     * (JobScheduler.proxyFoundForVmJob); else each proxy's reason.
     */
    public ProxyFoundStatus isProxyAvailableForVmBackup(Client client, VmwareMorDescriptor mor, String cid, String gid, int pid) throws ServiceException, RemoteException {
        ProxyFoundStatus pfs = new ProxyFoundStatus();
        // The client must be a VmClient; any other fails with ClassCastException here.
        String vcCid = ((VmClient) client).getVcCid();
        ArrayList<ProxyClientDescriptor> proxies = getProxyDescriptors(vcCid);
        if (proxies.isEmpty()) {
            // The empty key marks the case of no proxy at all for the VM's vCenter.
            pfs.addReason("", "No proxies exist.");
        }
        for (ProxyClientDescriptor p : proxies) {
            // proxyHasVmPluginsForVmJob answers a plug-in number; only an exact match with pid
            // lets the proxy go on to the job check.
            if (pid != JobScheduler.proxyHasVmPluginsForVmJob(p.getID(), pid)) {
                pfs.addReason(p.getFqName(), "Proxy does not contain required plugin.");
                continue;
            }
            ProxyFoundStatus found = JobScheduler.proxyFoundForVmJob(p.getID(), cid, gid, mor, vcCid);
            // The first proxy found wins and later proxies are not tried; its own status is
            // answered with the proxy recorded. Otherwise every proxy's reasons are collected and
            // answered.
            if (found.getFound()) {
                found.setPossibleProxyForBackup(p.getID());
                return found;
            }
            pfs.addReasons(found.getAllReasons());
        }
        return pfs;
    }

    /** The simultaneous work order counts of each plug-in's default build in the catalog. */
    public PluginConcurrencyInfo getPluginConcurrencyInfo() throws ServiceException, RemoteException {
        PluginConcurrencyInfo pci = new PluginConcurrencyInfo();
        // Each plug-in's default build gives the three counts; a plug-in with no default build is
        // left out.
        for (Integer pid : PluginCatalogStore.getInstance().getPlugins().keySet()) {
            PluginBuild b = PluginCatalogStore.getInstance().get(pid);
            if (null != b) {
                pci.addPluginConcurrencyInfo(pid, b.getSimulBackupWorkorders(), b.getSimulRestoreWorkorders(), b.getSimulTotalWorkorders());
            }
        }
        return pci;
    }

    public String depositCustomValue(ClientCustomValue clientCustomValue, Integer validForSecs) throws ServiceException, RemoteException {
        throw new ServiceException("depositCustomValue is not written yet");
    }

    public ClientCustomValue retrieveCustomValue(String key) throws ServiceException, RemoteException {
        throw new ServiceException("retrieveCustomValue is not written yet");
    }

    public List<String> getClientTargetList(String pid, String cid) throws ServiceException, RemoteException {
        // pid arrives as text; a non-numeric value makes parseInt throw NumberFormatException.
        return MCDataTapFactory.getDataSourceAccessor().getClientTargets(cid, Integer.parseInt(pid));
    }

    public Vector<SnapTarget> getClientDatasetTargetList(String cid) throws ServiceException {
        return MCDataTapFactory.getDataSourceAccessor().getClientDatasetTargetList(cid);
    }

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int hod, int moh) throws ServiceException, RemoteException {
        throw new ServiceException("getClientsOverridingSchedule is not written yet");
    }

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid) throws ServiceException {
        return MCDataTapFactory.getDataSourceAccessor().getClientsOverridingScheduleByGroup(cid);
    }

    public Vector<ScheduleOverrideDescriptor> getClientsWithOverrideSchedule() throws ServiceException, RemoteException {
        return MCDataTapFactory.getDataSourceAccessor().getClientsWithOverrideSchedule();
    }

    public AppStatus updateClientTarget(String cid, List<SnapTarget> targets, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("updateClientTarget is not written yet");
    }

    /** The instance UUIDs of the container clients of the domain and below. */
    public ArrayList<String> getContainerClientInstanceUuids(String domain) throws RemoteException, ServiceException {
        ArrayList<String> l = new ArrayList<String>();
        for (ClientDescriptor cd : ClientStore.getInstance().getClientDescriptors(true)) {
            if (cd instanceof HleClientDescriptor && AppUtils.memberOfDomain(domain, cd.getDomain())) {
                l.add(((HleClientDescriptor) cd).getInstanceUuid());
            }
        }
        return l;
    }

    /** The registered clients whose VMware entity the container holds. */
    public Vector<ClientDescriptor> getClientsUnderContainerClient(HleClientDescriptor containerClient) throws RemoteException, ServiceException {
        Vector<ClientDescriptor> v = new Vector<ClientDescriptor>();
        // Each child UUID the data source lists for the container is matched against the stored
        // clients; children that are not registered clients are left out.
        for (String uuid : MCDataTapFactory.getDataSourceAccessor().getChildUuidsForContainer(containerClient.getInstanceUuid(), containerClient.getViewType())) {
            ClientDescriptor cd = getClientByInstanceUuid(uuid, false);
            if (null != cd) {
                v.add(cd);
            }
        }
        return v;
    }

    public ArrayList<ClientDescriptor> getClientDescriptorsByPid(int pid) throws RemoteException, ServiceException {
        ArrayList<ClientDescriptor> l = new ArrayList<ClientDescriptor>();
        for (Client c : ClientStore.getInstance().getClientByPluginNumber(pid)) {
            l.add(c.descriptor());
        }
        return l;
    }

    public void closeLogFile(LogFileDescriptor lfd) throws RemoteException, ServiceException {
        // Closes first, then deletes the local copy; a descriptor with no file name, as after a
        // failed transfer, is only closed.
        LogFileStore.close(lfd);
        if (null != lfd.getFileName()) {
            new File(lfd.getFileName()).delete();
        }
    }

    /** Whether a proxy runs a 6.x plug-in (the console's VM file restore cannot then restore in place). */
    public boolean v6_x_proxiesExist() throws ServiceException, RemoteException {
        for (ProxyClientDescriptor p : getAllProxyDescriptors()) {
            for (PluginInfo pi : ClientStore.getInstance().getPluginInfos(p.getID())) {
                // A version starting "6." answers true, e.g. "6.1.0"; "16.0" does not match. The
                // first match ends the search.
                if (null != pi.getVersion() && pi.getVersion().startsWith("6.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replicate Now of a replication group (ReplicationService): one replication work order
     * (action 13, plug-in 1008) for the whole group, its client to be assigned, as the scheduled
     * run makes it; 261 when the login to the destination fails.
     */
    private JobRequestResult replicate(Group g, RetentionPolicy rp, Snapset grpSnapset, String WID) throws RemoteException {
        // The group's replication settings and destination server come from the replication
        // service, found through McsServiceUtil rather than the container getters above.
        ReplicationServiceAPI repl = McsServiceUtil.getInstance().getReplicationService();
        ReplGroupDescriptor gd = repl.getReplGroup(g.getID());
        ReplDestServerDescriptor dest = repl.getReplDestServer(gd.getReplDestServerID());
        // Plug-in information comes from the catalog's default build of the replication plug-in,
        // not from any client.
        PluginInfo pii = new PluginInfo(PluginCatalogStore.getInstance().get(PluginConstants.REPL_PID));
        Snapset s = new Snapset(grpSnapset);
        // The group's encryption is added only when the dataset sets none for the replication
        // plug-in.
        if (!s.containsFlagForPlugin("encrypt", PluginConstants.REPL_PID)) {
            s.update(flag(PluginConstants.REPL_PID, "encrypt", g.getEncryptionMethod().getValue()));
        }
        // Only when num_members_per_workorder is unset (-1) are the group's members, put through
        // getPrioritzedMembers, written into the dataset for this single work order; otherwise the
        // dataset goes as the group has it.
        if (-1 == getPrefService().getInt("com/fendalio/mc/repl", "num_members_per_workorder", -1)) {
            List<GroupMemberDescriptor> members = repl.getReplGroupMembers(gd.getId());
            ReplUtils.getPrioritzedMembers(members);
            s.update(ReplUtils.translateForWorkorder(s.getSnapsetDescriptor(), getRetentionPolicyDescriptor(gd.getRetPolId()), members, dest,
                    repl.isReplicateIntenalAccount(gd.getReplDestServerID()), g.isAllClients()));
        }
        long now = System.currentTimeMillis();
        long window = now + 24 * 3600 * 1000L;
        // No client is known yet: the CID is WO_CID_TO_BE_ASSIGNED and the node name and OS type
        // are empty.
        WorkOrder wo = new WorkOrder(WOConstants.WO_REPL_SRC, WOConstants.WO_CID_TO_BE_ASSIGNED, pii.getPluginKind(), pii.getDescription(), PluginConstants.REPL_PID, WID, g.priority(), 0L, now, window, window, s,
                "", "", g.getID(), g.getFullyQualifiedName(), "", pii.getCustomActionTag());
        wo.setScheduleInfo(null, WOConstants.WO_ADMIN_ADHOC_SCHED);
        wo.setRetentionPolicyInfo(rp.getId(), rp.getName());
        wo.setServer("0");
        wo.setReplDestHostname(dest.getHost());
        wo.dpnDomain("/");
        wo.scheduledTime(now);
        wo.groupName(g.getDescription());
        // A dataset that does not validate sets the work order's status; unlike postBackup, the
        // answered code is not changed by it.
        int valid = DatasetUtils.validateBackupDataset(s, PluginConstants.REPL_PID, pii.getVersion());
        if (1 != valid) {
            wo.setStatus(valid);
        }
        // The destination login is verified on each request; a failure sets the work order's
        // status and the code 261, and the work order is still posted.
        boolean loggedIn = repl.verifyRemoteLogin(dest).isSuccessful();
        if (!loggedIn) {
            wo.setStatus(WOConstants.WO_VERIFY_LOGIN_FAILED);
        }
        post(wo);
        return new JobRequestResult(loggedIn ? 0 : 261, wo.sessionID(), g.getDescription());
    }

    /**
     * As ScheduledEventHandler calls it: posts a validate work order (action 4) of the client's
     * backup the dataset's labelnum flag names, under the group's work order ID; -1 with the
     * event when refused (unknown client, plug-in that cannot validate).
     */
    public JobRequestResult validateRequest(String CID, String scheduleID, String GID, int pid, String labelNum, SnapsetDescriptor sd, LoginPrincipal principal, String WID) {
        Client c = ClientStore.getInstance().get(CID);
        PluginInfo pii = null == c ? null : c.getPluginInfo(pid);
        // Refused when the client or plug-in is missing, cannot restore, or has validation
        // disabled; no work order is made then.
        if (null == pii || !pii.getIsRestorable() || pii.getValidateDisabled()) {
            JobRequestResult r = new JobRequestResult(-1, null, null == c ? CID : c.getDisplayNodeName());
            // An unknown client is reported under "/" by CID; otherwise the rejection names the
            // client and the plug-in number.
            r.setEvent(null == c ? event(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, "/", principal, "CID", CID)
                    : event(EventCodeConstants.CR_VALIDATE_REJECTED, c.getDomain(), principal, "client", c.getDescription(), "plugin", String.valueOf(pid)));
            return r;
        }
        // A GID of no group (or null) falls back to the ad hoc priority and the admin ad hoc group
        // names.
        Group g = GroupStore.getInstance().getGroup(GID);
        long now = System.currentTimeMillis();
        long window = now + 24 * 3600 * 1000L;
        // The caller's WID becomes the Snapset's, so the work orders of one group run share it.
        Snapset s = new Snapset(WID, sd);
        WorkOrder wo = new WorkOrder(WOConstants.WO_VALIDATE, CID, pii.getPluginKind(), pii.getDescription(), pid, WID, null == g ? adhocPriority() : g.priority(), 0L, now, window, window, s,
                c.getNodeName(), c.getOS_TYPE(), GID, null == g ? WOConstants.WO_ADMIN_ADHOC_GROUP : g.getFullyQualifiedName(), CID, pii.getCustomActionTag());
        // A schedule ID is named from ScheduleStore; null gives the admin ad hoc schedule name.
        wo.setScheduleInfo(scheduleID, null == scheduleID ? WOConstants.WO_ADMIN_ADHOC_SCHED : ScheduleStore.getInstance().get(scheduleID).getName());
        // Validation carries NONE tags, like an on-demand client backup.
        wo.setRetentionTags(new RetentionTags(RetentionTypeEnum.NONE));
        wo.dpnDomain(c.getDescription());
        wo.scheduledTime(now);
        wo.groupName(null == g ? WOConstants.WO_ADMIN_ADHOC_GROUP : g.getDescription());
        wo.setInitiatedBy(null == principal ? null : principal.getName());
        post(wo);
        return new JobRequestResult(0, wo.sessionID(), c.getDisplayNodeName());
    }

    /**
     * Validates now the last successful backup of each plug-in of each member of the group;
     * 257 for a plug-in with none, and 2/4/8 for an undefined, disabled or empty group.
     */
    public List<JobRequestResult> requestAdHocValidateGroup(String groupId, LoginPrincipal loginPrincipal) throws RemoteException {
        List<JobRequestResult> l = new ArrayList<JobRequestResult>();
        Group g = GroupStore.getInstance().getGroup(groupId);
        // Unlike the backup path, an empty replication group is refused too, and the group's
        // retention is not checked.
        int refused = null == g ? 2 : !g.enabled() ? 4 : g.members().isEmpty() ? 8 : 0;
        if (0 != refused) {
            l.add(new JobRequestResult(refused, null));
            return l;
        }
        Snapset grpSnapset = SnapsetStore.getInstance().getIndirect(null == g.getSnapsetID() ? "Default:SNAPID" : g.getSnapsetID());
        // The WID is made from the group's description alone, without the "MOD-" prefix the backup
        // path uses.
        String WID = WorkOrder.newWID(g.getDescription());
        for (GroupMember gm : g.members()) {
            Client c = ClientStore.getInstance().get(gm.getCID());
            // A member whose client is gone contributes no plug-ins and no result.
            for (Integer pid : null == c ? new Integer[0] : c.getPluginNumbers()) {
                // Client agents are skipped; they are not validated.
                if (PluginKind.isClientAgent(pid)) {
                    continue;
                }
                // The last backup, scheduled or on demand, that ended in success or partial
                // success; only a full success is validated, so a partial success as the last
                // backup answers 257.
                WOLog last = MCDataTapFactory.getDataSourceAccessor().getLastSnapup(c.getID(), pid, new int[] {WOConstants.WO_SCHEDULED_BACKUP, WOConstants.WO_ADHOC_BACKUP},
                        new int[] {EventCodeConstants.ACT_SUCCESS, EventCodeConstants.ACT_PARTIAL_SUCCESS});
                if (null == last || EventCodeConstants.ACT_SUCCESS != last.getStatusEventCode()) {
                    l.add(new JobRequestResult(257, null, c.getDisplayNodeName()));
                    continue;
                }
                Snapset s = new Snapset(grpSnapset);
                // The group's encryption is always applied here, not only when absent as in
                // postBackup.
                s.update(flag(pid, "encrypt", g.getEncryptionMethod().getValue()));
                // The validate flag is a bool flag under the same flag ID 99998 that flag() uses.
                SnapFlag validate = new SnapFlag(pid, "bool", "validate", "true");
                validate.setFlagID("99998");
                s.update(validate);
                s.update(flag(pid, "path", c.getDescription()));
                // labelnum names the backup found above, so each plug-in validates its own last
                // backup.
                s.update(flag(pid, "labelnum", last.getLabelnum()));
                l.add(validateRequest(c.getID(), null, g.getID(), pid, last.getLabelnum(), s.getSnapsetDescriptor(), loginPrincipal, WID));
            }
        }
        return l;
    }

    public Map<String, ClientEx> getExtendedInfoList(List<String> cids) throws RemoteException {
        throw new ServiceException("getExtendedInfoList is not written yet");
    }

    public ColumnFilterResult getActivities(ColumnValueFilterList filters, ColumnSort sort, int fromAge, int toAge) throws RemoteException, ServiceException {
        throw new ServiceException("getActivities is not written yet");
    }

    public ColumnFilterResult getReplicationActivities(ColumnValueFilterList filters, ColumnSort sort, int fromAge, int toAge) throws RemoteException, ServiceException {
        throw new ServiceException("getReplicationActivities is not written yet");
    }

    /** A work order whose dataset sends the backup to a Data Domain its plug-in cannot use gets status 64; answers that status, else 0. */
    public int ddOnlyModeCheck(Snapset snapset, PluginInfo pluginInfo, WorkOrder workOrder) throws ServiceException, RemoteException {
        // The flag is compared case-insensitively with "true"; a null flag counts as false, since
        // equalsIgnoreCase(null) is false.
        if ("true".equalsIgnoreCase(snapset.getDdrFlag(pluginInfo.getPIDNumberAsInt())) && !pluginInfo.supportsDd()) {
            workOrder.setStatus(WOConstants.WO_DD_UNSUPPORTED);
            return WOConstants.WO_DD_UNSUPPORTED;
        }
        return 0;
    }

    public void reRegisterClientsForVc(String vCenterCid) throws ServiceException {
        throw new ServiceException("reRegisterClientsForVc is not written yet");
    }

    public double getClientBytesProtected(String fqdn) throws RemoteException, ServiceException {
        throw new ServiceException("getClientBytesProtected is not written yet");
    }

    public double getDomainBytesProtected(String domain) throws RemoteException, ServiceException {
        throw new ServiceException("getDomainBytesProtected is not written yet");
    }

    public boolean checkMemberForDomain(String domain, String memberDomain, String memberCid) throws ServiceException {
        return AppUtils.memberOfDomain(domain, memberDomain);
    }

    /** As bcConnection calls it when a proxy registers: a new one (enable) joins its vCenters' groups' proxies. */
    public void initializeProxyProtection(VmwareProxyClient proxyClient, LoginPrincipal loginPrincipal, boolean enable) {
        // Disabling does nothing here.
        if (enable) {
            setProxyGroupProtection(proxyClient.getID(), loginPrincipal);
        }
    }

    /** Recomputes the proxies of each group of the proxy's vCenters that maps its proxies itself. */
    public void setProxyGroupProtection(String proxyCid, LoginPrincipal loginPrincipal) {
        Client c = ClientStore.getInstance().get(proxyCid);
        // A client that is not a VMware proxy, or an unknown one, gives no vCenters, and then no
        // group is touched.
        Vector<String> vcCids = c instanceof VmwareProxyClient ? ((VmwareProxyClient) c).getVcCids() : null;
        for (GroupDescriptor gd : GroupStore.getInstance().getGroupDescriptors()) {
            Group g = GroupStore.getInstance().getGroup(gd.getID());
            // Each group that maps its proxies automatically and whose vCenter the proxy serves
            // has its proxies recomputed.
            if (null != g && g.isAutoProxyMapping() && null != vcCids && vcCids.contains(g.getVcCid())) {
                GroupStore.getInstance().updateGroupProxies(g.getID());
            }
        }
    }

    public List<ClientReplicaLocation> getReplicatedLocationsList(String cid) throws ServiceException {
        throw new ServiceException("getReplicatedLocationsList is not written yet");
    }

    /**
     * As ScheduledEventHandler calls it (client, group, WID, plug-in, start, time zone, container
     * backup): a backup is daily, and also weekly, monthly, yearly when it is the first of its week,
     * month, year in the time zone since the client's last successful backup of the plug-in.
     */
    public RetentionTags getRetentionTags(Client client, Group group, String WID, int pid, long startTime, TimeZone timeZone, boolean isHleBackup) throws RemoteException, ServiceException {
        // Every backup is at least daily; the checks below can add monthly, yearly and weekly.
        RetentionTags tags = new RetentionTags(RetentionTypeEnum.DAILY);
        // Only a full success counts as the previous backup here.
        WOLog last = MCDataTapFactory.getDataSourceAccessor().getLastSnapup(client.getID(), pid, new int[] {WOConstants.WO_ADHOC_BACKUP, WOConstants.WO_SCHEDULED_BACKUP},
                new int[] {EventCodeConstants.ACT_SUCCESS});
        Calendar now = Calendar.getInstance(timeZone);
        now.setTimeInMillis(startTime);
        Calendar prev = Calendar.getInstance(timeZone);
        // With no earlier backup the epoch stands as the previous one, so a first backup is tagged
        // daily, weekly, monthly and yearly.
        prev.setTimeInMillis(null == last ? 0L : last.getStartTime().getTime());
        // A change of year also counts as a new month: March of one year and March of the next
        // have the same month number but still get monthly and yearly.
        boolean newYear = prev.get(Calendar.YEAR) != now.get(Calendar.YEAR);
        if (newYear || prev.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            tags.setRetentionTag(RetentionTypeEnum.MONTHLY);
        }
        if (newYear) {
            tags.setRetentionTag(RetentionTypeEnum.YEARLY);
        }
        // now is moved to the first day of its week at midnight, that first day being the
        // Calendar's for the default locale; a previous backup before that instant makes this one
        // the first of the week, so weekly is added.
        now.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        if (prev.before(now)) {
            tags.setRetentionTag(RetentionTypeEnum.WEEKLY);
        }
        return tags;
    }

}
