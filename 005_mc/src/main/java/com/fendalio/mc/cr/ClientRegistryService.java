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
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.RetentionTags;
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
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.ProxyFoundStatus;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOReplLog;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WOStatusFilter;
import com.fendalio.mc.wo.WorkOrder;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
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

    public ClientRegistryService() throws ServiceException {
        super("ClientRegistryService");
    }

    private static ServiceAPILocal service(String name) throws ServiceException {
        return ServiceContainerImpl.getInstance().getService(name);
    }

    public static DPNProxyServiceAPI getDPNProxyService() throws ServiceException {
        return (DPNProxyServiceAPI) service("com.fendalio.mc.dpn.DPNProxyService");
    }

    public static EventServiceAPI getEvService() throws ServiceException {
        return (EventServiceAPI) service("com.fendalio.mc.event.EventService");
    }

    public static MessageEventServiceAPI getMsgEvService() throws ServiceException {
        return (MessageEventServiceAPI) service("com.fendalio.mc.message.MessageEventService");
    }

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

    /** Loads the stores from the database and the plug-in catalog, then opens the agents' port. */
    public void start() throws NetworkException {
        try {
            PluginCatalogStore.getInstance().readCatalog();
        } catch (Exception e) {
            MCException.logException(e);
        }
        RPStore.getInstance().restore();
        SnapsetStore.getInstance().restore();
        GroupStore.getInstance(ClientRegistryGlobalStore.getInstance()).restore();
        ClientStore.getInstance().restore();
        super.start();
        try {
            BcServer.getInstance().init();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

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
        String domain = PolicyIdentifier.normalizeDomain(r.mcs_domain);
        String fqn = PolicyIdentifier.formFullyQualifiedName(domain, r.host_name, false);
        if (null != ClientStore.getInstance().containsNodeName(domain, r.host_name) || getDPNProxyService().machineExists(domain, r.host_name)) {
            return new ClientRegistryError(EventCodeConstants.CR_CLIENT_EXISTS, fqn);
        }
        if (!getDPNProxyService().domainExists(domain)) {
            return new ClientRegistryError(EventCodeConstants.APP_DOMAIN_DOES_NOT_EXIST, domain);
        }
        if (getLmService().bytesProtectedQuotaExceeded()) {
            return new ClientRegistryError(EventCodeConstants.LM_QUOTA_EXCEEDED, fqn);
        }
        String cid = getDPNProxyService().registerMachine(domain, r.host_name, false);
        Client c = new Client(cid, fqn, r.host_name, r.contactAddr, null);
        c.enable(r.bEnabled);
        c.setEncryptionMethod(r.encryption);
        c.setEncryptionOverride(r.encryption_overide);
        ClientStore.getInstance().put(c, lp);
        GroupStore.getInstance().addClientToGroup(null == r.mcsGroup ? "Default:GID" : r.mcsGroup, cid, GroupMemberType.CLIENT, lp);
        return new BulkUserRegistrar(getUserManagerService(), lp).register(r, AvmgrPrivilegeLevels.BACKUP_RESTORE_USER_PRIVILEGES);
    }

    public Vector<ClientDescriptor> getDescriptors() {
        return ClientStore.getInstance().getSortedClientDescriptors();
    }

    public Collection<ClientDescriptor> getDescriptorsEx(boolean refresh) {
        return ClientStore.getInstance().getClientDescriptors(true);
    }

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

    public boolean updateClientInCache(Client oldClient, Client newClient, LoginPrincipal sPrincipal) {
        return ClientStore.getInstance().updateClientInCache(newClient, oldClient, sPrincipal);
    }

    public ClientRegistryError removeClientFromCache(ClientDescriptor cd, LoginPrincipal sPrincipal, boolean removeUnregDB) {
        GroupStore.getInstance().removeClientFromCache(cd, sPrincipal, true);
        return ClientStore.getInstance().removeClientFromCache(cd.getID(), sPrincipal) ? null
                : new ClientRegistryError(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, cd.getFqName());
    }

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

    public boolean allowIfDuplicateClientName(String clientName, String clientID) {
        String cid = ClientStore.getInstance().containsNodeName(clientName);
        return null == cid || cid.equals(clientID);
    }

    public Vector<GroupDescriptor> getGroupList() {
        return GroupStore.getInstance().getGroupDescriptors();
    }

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

    public GroupDescriptor getGroupDescriptor(String GID) {
        return GroupStore.getInstance().getGroupDescriptor(GID);
    }

    public GroupDescriptor getGroupDescriptorByName(String fullyQualifiedName) {
        return GroupStore.getInstance().getGroupDescriptorByName(fullyQualifiedName);
    }

    public AppStatus addNewGroup(GroupDescriptor grpD, LoginPrincipal loginPrincipal) {
        AppStatus as = new AppStatus();
        as.setSuccessful(null != GroupStore.getInstance().addGroup(grpD, loginPrincipal));
        return as;
    }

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

    public RetentionPolicyDescriptor update(RetentionPolicyDescriptor policyD, LoginPrincipal lp) {
        return RPStore.getInstance().update(policyD, lp);
    }

    public RetentionPolicyDescriptor updateRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal lp) {
        return RPStore.getInstance().update(policyD, lp);
    }

    public RetentionPolicyDescriptor addRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal lp) {
        return RPStore.getInstance().add(null, policyD, lp);
    }

    public Vector<SnapsetDescriptor> getSnapsetList() {
        return SnapsetStore.getInstance().getSnapsetDescriptors();
    }

    public SortedSet<String> getSnapsetNameSortedSet() {
        return SnapsetStore.getInstance().getSnapsetNameSortedSet();
    }

    public SnapsetDescriptor addSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp) {
        return SnapsetStore.getInstance().addSnapset(snapsetD, lp);
    }

    public AppStatus updateSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp) {
        AppStatus as = new AppStatus();
        as.setSuccessful(null != SnapsetStore.getInstance().update(snapsetD, lp));
        return as;
    }

    public SnapsetDescriptor getDescriptor(String snapsetID) {
        return SnapsetStore.getInstance().getSnapsetDescriptor(snapsetID);
    }

    public PluginBuild getPluginBuild(Integer pluginKind) {
        return PluginCatalogStore.getInstance().get(pluginKind);
    }

    public PluginBuild get(Integer pluginKind, String version, String platform) {
        return PluginCatalogStore.getInstance().get(pluginKind, version, platform);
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

    public PluginBuild copy(PluginBuild build, String folderPath) {
        return PluginCatalogStore.getInstance().copy(build, folderPath);
    }

    public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginKind) {
        return PluginCatalogStore.getInstance().getFlagControlGroups(pluginKind);
    }

    public String getPluginFlagToolTip(int pluginKind, String flagname) {
        return PluginCatalogStore.getInstance().getPluginFlagToolTip(pluginKind, flagname);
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

    public AppStatus deleteGroup(GroupDescriptor gd, LoginPrincipal lp) {
        GroupStore.getInstance().removeGroup(gd, lp);
        AppStatus as = new AppStatus();
        as.setSuccessful(null == GroupStore.getInstance().getGroupDescriptor(gd.getID()));
        return as;
    }

    public AppStatus deleteReplGroup(GroupDescriptor gd, LoginPrincipal lp) {
        return deleteGroup(gd, lp);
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
        Vector<ClientRegistryError> v = new Vector<ClientRegistryError>();
        if (ClientStore.getInstance().refersTo(rpd) || GroupStore.getInstance().refersTo(rpd)) {
            v.add(new ClientRegistryError(EventCodeConstants.CR_RPOLICY_DELETE_IN_USE, rpd.getFullyQualifiedName()));
        } else {
            RPStore.getInstance().remove(rpd.getID(), lp);
        }
        return v;
    }

    public Vector<ClientRegistryError> removeRetentionPolicy(String fqn, LoginPrincipal lp) {
        return remove(RPStore.getInstance().getDescriptor(RPStore.getInstance().nameToKey(fqn)), lp);
    }

    public Vector<ClientRegistryError> remove(SnapsetDescriptor sd, LoginPrincipal lp) {
        Vector<ClientRegistryError> v = new Vector<ClientRegistryError>();
        if (ClientStore.getInstance().refersTo(sd) || GroupStore.getInstance().refersTo(sd)) {
            v.add(new ClientRegistryError(EventCodeConstants.CR_SNAPSET_DELETE_IN_USE, sd.getFqName()));
        } else {
            SnapsetStore.getInstance().remove(sd.getID(), lp);
        }
        return v;
    }

    public Vector<ClientRegistryError> removeDataset(String fqn, LoginPrincipal lp) {
        return remove(SnapsetStore.getInstance().getSnapsetDescriptorByName(fqn), lp);
    }

    public SnapsetDescriptor addSnapset(SnapsetDescriptor snapsetD, boolean isClientLevel, LoginPrincipal lp) {
        return SnapsetStore.getInstance().addSnapset(snapsetD, lp);
    }

    public SnapsetDescriptor importSnapset(SnapsetDescriptor snapsetD, LoginPrincipal lp) {
        return SnapsetStore.getInstance().addSnapset(snapsetD, lp);
    }

    public List<PluginKindCatalogEntry> getPluginTree() {
        return new ArrayList<PluginKindCatalogEntry>(PluginCatalogStore.getInstance().getPlugins().values());
    }

    public boolean cancel(WOStatus WOS, LoginPrincipal sPrincipal, boolean proxyFiltering) throws RemoteException {
        return getWOQ().cancel(WOS.getCID(), WOS.getPID(), WOS.getWID(), WOS.getSID());
    }

    public String getQueueStatus() throws RemoteException {
        return getWOQ().getQueueStatus();
    }

    public ClientRegistryError sendInvitation(String sDomain, String clientName, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("sendInvitation is not written yet");
    }

    public boolean resetClient(String CID, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("resetClient is not written yet");
    }

    public Vector<PluginInfo> getPluginsNoAgent(String CID) throws ServiceException {
        throw new ServiceException("getPluginsNoAgent is not written yet");
    }

    public ArrayList<JobRequestResult> adHocBackupRequestEx(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("adHocBackupRequestEx is not written yet");
    }

    public ArrayList<JobRequestResult> adHocBackupRequestEx(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, String cachePrefix, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("adHocBackupRequestEx is not written yet");
    }

    public ArrayList<JobRequestResult> adHocBackupRequestExWithCachePrefix(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("adHocBackupRequestExWithCachePrefix is not written yet");
    }

    public ArrayList<JobRequestResult> adHocBackupRequest(String CID, ArrayList<Integer> pluginFilter, SnapsetDescriptor snapset, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("adHocBackupRequest is not written yet");
    }

    public AppSnapup getLocalBackup(String CID, String cachePrefix) throws RemoteException, ServiceException {
        throw new ServiceException("getLocalBackup is not written yet");
    }

    public boolean isRemoteRestore(AppSnapup backup) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("isRemoteRestore is not written yet");
    }

    public JobKey adHocRestoreRequest(String clientFqn, int targetPluginKind, SnapsetDescriptor snapset, LoginPrincipal principal, String cachePrefix) throws ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public JobKey adHocRestoreRequest(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public JobKey adHocRestoreRequest(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal, String cachePrefix) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public JobKey adHocRestoreRequest_special(String clientFqn, int targetPluginKind, ArrayList<String> sourcePaths, String destination, String sourceHost, String targetHost, Vector<SnapFlag> flags, LoginPrincipal principal, String cachePrefix) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest_special is not written yet");
    }

    public String adHocRestoreRequest(String CID, int restoreType, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public String adHocRestoreRequest(String CID, int restoreType, SnapsetDescriptor snapset, String vmdiskFullPathname, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public String adHocRestoreRequest(String CID, int restoreType, AppSnapup backup, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public String adHocRestoreRequest(String clientFqn, int targetPluginKind, AppSnapup backup, ArrayList<String> pathList, String destination, String host, Vector<SnapFlag> flags, LoginPrincipal principal) throws RemoteException, ServiceException, EventServiceException {
        throw new ServiceException("adHocRestoreRequest is not written yet");
    }

    public String adHocVmFileLevelRestoreRequest(String CID, int restoreType, SnapsetDescriptor snapset, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal, String vmHost, String vmUuid) throws ServiceException, EventServiceException, RemoteException {
        throw new ServiceException("adHocVmFileLevelRestoreRequest is not written yet");
    }

    public JobRequestResult adHocVmRestoreRequest(String CID, int restoreProtocol, VmBackupConfigDescriptor backupConfig, VmRestoreConfigDescriptor restoreConfig, SnapsetDescriptor snapset, Vector<SnapFlag> flags, boolean runVmRestore, List<String> disksList, String nonActivSnapupId, ProxyClientDescriptor proxy, LoginPrincipal sPrincipal) throws ServiceException, RemoteException, EventServiceException {
        throw new ServiceException("adHocVmRestoreRequest is not written yet");
    }

    public JobRequestResult adHocVmRestoreRequest(AppSnapup backup, VmRestoreInfo sourceInfo, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws ServiceException, RemoteException, EventServiceException {
        throw new ServiceException("adHocVmRestoreRequest is not written yet");
    }

    public JobRequestResult adHocVmLocalRestoreRequest(String targetCID, int restoreType, String selectedPvdas, VmRestoreInfo vmInfo, SnapsetDescriptor snapset, LoginPrincipal sPrincipal) throws ServiceException, EventServiceException, RemoteException {
        throw new ServiceException("adHocVmLocalRestoreRequest is not written yet");
    }

    public ArrayList<JobRequestResult> adHocVAppRestoreRequest(VAppRestoreDescriptor vAppRestoreDesc, HashMap<String, Vector<SnapFlag>> vmsSnapFlags, boolean vAppScripts, ProxyClientDescriptor activeVAppProxy, LoginPrincipal sPrincipal) throws ServiceException, RemoteException, EventServiceException {
        throw new ServiceException("adHocVAppRestoreRequest is not written yet");
    }

    public Vector<WOStatus> getWOStatus(String domain, int pluginKind) throws ServiceException {
        throw new ServiceException("getWOStatus is not written yet");
    }

    public ClientRegistryWOStatus getWOStatus(WOStatusFilter filter) throws RemoteException, ServiceException {
        throw new ServiceException("getWOStatus is not written yet");
    }

    public List<JobRequestResult> requestAdHocBackupGroup(String GID, String cachePrefix, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("requestAdHocBackupGroup is not written yet");
    }

    public List<JobRequestResult> requestAdHocBackupGroup(String aGID, String aCID, String cachePrefix, LoginPrincipal sPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("requestAdHocBackupGroup is not written yet");
    }

    public ArrayList<JobRequestResult> requestAdHocBackupGroup(String aGID, String aCID, String cachePrefix, LoginPrincipal sPrincipal, Vector<SnapFlag> flagList) throws RemoteException, ServiceException {
        throw new ServiceException("requestAdHocBackupGroup is not written yet");
    }

    public ClientDescriptor getClientByInstanceUuid(String vmUuid, boolean refreshCache) throws RemoteException, ServiceException {
        throw new ServiceException("getClientByInstanceUuid is not written yet");
    }

    public Browser getBrowser(ClientDescriptor cd) throws RemoteException, ServiceException {
        throw new ServiceException("getBrowser is not written yet");
    }

    public BackupBrowser getBackupBrowser(int activityId, int restoreProtocol, String path, String applName, LoginPrincipal sPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("getBackupBrowser is not written yet");
    }

    public BackupBrowser getBackupBrowser(String instanceId, int vr3Mode, BrowseTypeEnum browseType) throws ServiceException, RemoteException {
        throw new ServiceException("getBackupBrowser is not written yet");
    }

    public BrowserDescriptor browse(ClientDescriptor cd, int activityId, String virtualPath, int restoreProtocol, Vector<SnapFlag> flags, BrowseTypeEnum browseType) throws RemoteException, ServiceException {
        throw new ServiceException("browse is not written yet");
    }

    public BrowserDescriptor browse(ClientDescriptor cd, int activityId, String path, Vector<SnapFlag> flags) throws RemoteException, ServiceException {
        throw new ServiceException("browse is not written yet");
    }

    public BrowserDescriptor browse(ClientDescriptor cd, int activityId, String path, Vector<SnapFlag> flags, BrowseTypeEnum browseType, Hashtable options) throws RemoteException, ServiceException {
        throw new ServiceException("browse is not written yet");
    }

    public BrowserDescriptor browse(VmClientDescriptor cd, int activityId, String initPath, String vmName, String vmUuid, ProxyClientDescriptor proxy, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException, BrowserVmException {
        throw new ServiceException("browse is not written yet");
    }

    public BrowserDescriptor browseVmDisks(ClientDescriptor cd, boolean plainResult) throws RemoteException, ServiceException {
        throw new ServiceException("browseVmDisks is not written yet");
    }

    public BrowserDescriptor getLogDir(ClientDescriptor cd, String dirName, String fileName, String specificDir, String userName) throws RemoteException, ServiceException {
        throw new ServiceException("getLogDir is not written yet");
    }

    public BrowserDescriptor getLogDir(ClientDescriptor cd, String dirName, String fileName, String specificDir, String userName, Hashtable<SessionLogEnum, Boolean> logFlags) throws RemoteException, ServiceException {
        throw new ServiceException("getLogDir is not written yet");
    }

    public AppStatus getLogDir(String dirName) throws RemoteException, ServiceException {
        throw new ServiceException("getLogDir is not written yet");
    }

    public LogFileDescriptor transferLogFile(ClientDescriptor cd, String fullPathFileName, String vmName, String vmUuid, String userName) throws RemoteException, ServiceException {
        throw new ServiceException("transferLogFile is not written yet");
    }

    public LogFileDescriptor transferLogFile(ClientDescriptor cd, String fullPathFileName, String vmName, String vmUuid, String userName, Hashtable<SessionLogEnum, Boolean> logOptions) throws RemoteException, ServiceException {
        throw new ServiceException("transferLogFile is not written yet");
    }

    public LogFileDescriptor getSessionLog(ClientDescriptor cd, String sessionName, boolean isServerLogFile, String vmName, String vmUuid, Hashtable<SessionLogEnum, Boolean> logOptions) throws RemoteException, ServiceException {
        throw new ServiceException("getSessionLog is not written yet");
    }

    public byte[] nextLogFileLine(ClientDescriptor cd, LogFileDescriptor logFile) throws RemoteException, ServiceException {
        throw new ServiceException("nextLogFileLine is not written yet");
    }

    public ClientEx getExtendedInfo(ClientDescriptor cd) throws ServiceException {
        throw new ServiceException("getExtendedInfo is not written yet");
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
        throw new ServiceException("duplicate is not written yet");
    }

    public Vector<GroupDescriptor> getGroupListIncludeReplication(ClientDescriptor cd) throws RemoteException, ServiceException {
        throw new ServiceException("getGroupListIncludeReplication is not written yet");
    }

    public int updateGroupMember(String fullyQualifiedGroupName, String origClientId, String newClientId, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("updateGroupMember is not written yet");
    }

    public AppStatus updateGroupMembers(String gid, Vector<GroupMemberDescriptor> members, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("updateGroupMembers is not written yet");
    }

    public int remove(String fullyQualifiedClientName, String fullyQualifiedGroupName, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("remove is not written yet");
    }

    public AppStatus putGroupMemberList(String GID, Vector<GroupMemberDescriptor> gmdList, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("putGroupMemberList is not written yet");
    }

    public int moveGroupMember(String fullyQualifiedClientName, String fullyQualifiedSourceGroupName, String fullyQualifiedDestGroupName, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("moveGroupMember is not written yet");
    }

    public AppStatus addGroupMembers(String GID, Vector<GroupMemberDescriptor> mlist, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("addGroupMembers is not written yet");
    }

    public AppStatus copyGroup(GroupDescriptor gd, String domain, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("copyGroup is not written yet");
    }

    public AppStatus copyGroup(GroupDescriptor gd, String domain, LoginPrincipal loginPrincipal, boolean duplicate) throws RemoteException, ServiceException {
        throw new ServiceException("copyGroup is not written yet");
    }

    public Vector<GroupMemberDescriptor> getGroupMembers(GroupDescriptor groupDesc) throws RemoteException, ServiceException {
        throw new ServiceException("getGroupMembers is not written yet");
    }

    public Vector<ClientDescriptor> getClientDescriptorsByGroup(GroupDescriptor groupDesc) throws ServiceException {
        throw new ServiceException("getClientDescriptorsByGroup is not written yet");
    }

    public Map<String, List<GroupDescriptor>> getBackupGroupsForClients(List<ClientDescriptor> clients, List<GroupDescriptor> allGroups) throws RemoteException, ServiceException {
        throw new ServiceException("getBackupGroupsForClients is not written yet");
    }

    public TreeMap<String, ClientDescriptor> getGroupNonMembers(GroupDescriptor groupDesc, String sortField, String sortDir) throws RemoteException, ServiceException {
        throw new ServiceException("getGroupNonMembers is not written yet");
    }

    public TreeMap<String, ClientDescriptor> getGroupNonMembers(String groupDomain, String sortField, String sortDir) throws RemoteException, ServiceException {
        throw new ServiceException("getGroupNonMembers is not written yet");
    }

    public TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor groupDesc) throws RemoteException, ServiceException {
        throw new ServiceException("getSortedGroupMembers is not written yet");
    }

    public TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor groupDesc, String sortField, String sortDir) throws RemoteException, ServiceException {
        throw new ServiceException("getSortedGroupMembers is not written yet");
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
        throw new ServiceException("getRetentionPolicyListInclusive is not written yet");
    }

    public RetentionPolicyDescriptor enforceMinimalPolicy(RetentionPolicyDescriptor rpd) throws RemoteException, ServiceException {
        throw new ServiceException("enforceMinimalPolicy is not written yet");
    }

    public RetentionPolicy enforceMinimalPolicy2(RetentionPolicyDescriptor rpd) throws RemoteException, ServiceException {
        throw new ServiceException("enforceMinimalPolicy2 is not written yet");
    }

    public boolean expirationExceedsMaxRetention(RetentionPolicyDescriptor policyD) throws RemoteException, ServiceException {
        throw new ServiceException("expirationExceedsMaxRetention is not written yet");
    }

    public boolean dateExceedsMaxRetention(Date retentionDate) throws RemoteException, ServiceException {
        throw new ServiceException("dateExceedsMaxRetention is not written yet");
    }

    public Date getExpirationDate(RetentionPolicyDescriptor policyD) throws RemoteException, ServiceException {
        throw new ServiceException("getExpirationDate is not written yet");
    }

    public void setGlobalSnapsetID(String globalSnapsetID) throws RemoteException, ServiceException {
        throw new ServiceException("setGlobalSnapsetID is not written yet");
    }

    public void resetGlobalSnapsetID() throws RemoteException, ServiceException {
        throw new ServiceException("resetGlobalSnapsetID is not written yet");
    }

    public SnapsetDescriptor duplicate(SnapsetDescriptor sd) throws RemoteException, ServiceException {
        throw new ServiceException("duplicate is not written yet");
    }

    public AppStatus addDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, Vector<String> componentLengths, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("addDatasetComponent is not written yet");
    }

    public AppStatus addDatasetFlag(String datasetFqn, int datasetTypeID, String flagName, String flagValue, String flagMtime, String flagAction, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("addDatasetFlag is not written yet");
    }

    public AppStatus removeDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("removeDatasetComponent is not written yet");
    }

    public AppStatus replaceDatasetComponent(String fqn, int pluginKind, DatasetEnum datasetType, Vector<String> components, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("replaceDatasetComponent is not written yet");
    }

    public GroupMemberDescriptor getGroupMemberDescriptor(String GID, String memberId) throws RemoteException, ServiceException {
        throw new ServiceException("getGroupMemberDescriptor is not written yet");
    }

    public GroupMemberDescriptor getGroupMemberDescriptorByName(String fullyQualifiedGroupName, String memberId) throws ServiceException, RemoteException {
        throw new ServiceException("getGroupMemberDescriptorByName is not written yet");
    }

    public int addGroupMember(String fullyQualifiedGroupName, String id, String fullyQualifiedClientName, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("addGroupMember is not written yet");
    }

    public Vector<ClientRegistryError> dependents(ScheduleDescriptor sd) throws RemoteException, ServiceException {
        throw new ServiceException("dependents is not written yet");
    }

    public void addToClientStore(ClientDescriptor cd, LoginPrincipal lp) throws RemoteException, ServiceException {
        throw new ServiceException("addToClientStore is not written yet");
    }

    public BulkRegistrationList buildBulkRegistrationList(String domain) throws RemoteException, ServiceException {
        throw new ServiceException("buildBulkRegistrationList is not written yet");
    }

    public ClientRegistryError preRegister(Registrant r, LoginPrincipal lp, VmwareMorDescriptor vmMor) throws RemoteException, ServiceException {
        throw new ServiceException("preRegister is not written yet");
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

    public Hashtable<Integer, LinkedHashMap<String, PluginVersion>> getRegisteredPluginVersionsNoAgents() throws RemoteException, ServiceException {
        throw new ServiceException("getRegisteredPluginVersionsNoAgents is not written yet");
    }

    public Vector<PluginKind> getRegisteredPluginKindsNoAgents() throws RemoteException, ServiceException {
        throw new ServiceException("getRegisteredPluginKindsNoAgents is not written yet");
    }

    public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        throw new ServiceException("getPluginFlagControlGroups is not written yet");
    }

    public Vector<SnapFlag> getAllSnapupFlags(int pluginKind, String CID, String workOrderID) throws ServiceException {
        throw new ServiceException("getAllSnapupFlags is not written yet");
    }

    public Vector<SnapFlag> getAllValidateFlags(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        throw new ServiceException("getAllValidateFlags is not written yet");
    }

    public Vector<SnapFlag> getDefaultSnapupFlags(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        throw new ServiceException("getDefaultSnapupFlags is not written yet");
    }

    public Vector<SnapFlag> getDefaultRestoreFlags(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        throw new ServiceException("getDefaultRestoreFlags is not written yet");
    }

    public String getPluginCatalogVersion() throws RemoteException, ServiceException {
        throw new ServiceException("getPluginCatalogVersion is not written yet");
    }

    public SortedMap<String, PluginFile> getPluginCatalogVersions() throws RemoteException, ServiceException {
        throw new ServiceException("getPluginCatalogVersions is not written yet");
    }

    public long getCompletedJobRetentionHours() throws RemoteException, ServiceException {
        throw new ServiceException("getCompletedJobRetentionHours is not written yet");
    }

    public int getMaxCompletedJobEntries() throws RemoteException, ServiceException {
        throw new ServiceException("getMaxCompletedJobEntries is not written yet");
    }

    public Vector<WOLog> getActivities(long fromID, int fromAge, String domain) throws RemoteException, ServiceException {
        throw new ServiceException("getActivities is not written yet");
    }

    public WOLog getActivity(String jobRequestID, int clientPluginKind, String domainName) throws ServiceException {
        throw new ServiceException("getActivity is not written yet");
    }

    public Vector<WOLog> getActivities(Date minStartTime, int clientPluginKind, String domainName) throws RemoteException, ServiceException {
        throw new ServiceException("getActivities is not written yet");
    }

    public Vector<WOReplLog> getReplicationActivities(long fromID, int fromAge, String domain) throws RemoteException, ServiceException {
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

    public boolean setServicingClientsNow(String targetDomain, boolean servicing) throws RemoteException, ServiceException {
        throw new ServiceException("setServicingClientsNow is not written yet");
    }

    public boolean queryServicingClientsNow(String targetDomain) throws RemoteException, ServiceException {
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

    public SnapsetDescriptor adjustDatasetForPluginVersion(int clientPluginKind, String clientPluginVersion, String clientOSTypeString, SnapsetDescriptor snapsetD) throws ServiceException {
        throw new ServiceException("adjustDatasetForPluginVersion is not written yet");
    }

    public SnapsetDescriptor adjustRestoreDatasetForPluginVersion(int pluginKind, String clientPluginVersion, String clientOSTypeString, SnapsetDescriptor snapsetD) throws RemoteException, ServiceException {
        throw new ServiceException("adjustRestoreDatasetForPluginVersion is not written yet");
    }

    public GroupDescriptor populateGroupDescriptorNames(GroupDescriptor grpD) throws RemoteException, ServiceException {
        throw new ServiceException("populateGroupDescriptorNames is not written yet");
    }

    public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<GroupDescriptor> vGroups) throws RemoteException, ServiceException {
        throw new ServiceException("getGangEditGroupDescriptor is not written yet");
    }

    public GangEditClientDescriptor getGangEditClientDescriptor(Vector<AppDirComponent> vClients) throws RemoteException, ServiceException {
        throw new ServiceException("getGangEditClientDescriptor is not written yet");
    }

    public Vector<AppDirComponent> gangEditClients(Vector<AppDirComponent> vClients, EnumMap<GangEditClientParams, Object> pMap, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("gangEditClients is not written yet");
    }

    public Vector<GroupDescriptor> gangEditGroups(Vector<GroupDescriptor> vGroups, EnumMap<GangEditGroupParams, Object> pMap, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("gangEditGroups is not written yet");
    }

    public boolean updatePluginCatalogDynamically(LoginPrincipal sessionPrincipal, boolean hideInstalledOrInstallableOrApproved) throws RemoteException, ServiceException {
        throw new ServiceException("updatePluginCatalogDynamically is not written yet");
    }

    public ArrayList<ProxyClientDescriptor> getProxyDescriptors(String vcCid) throws RemoteException, ServiceException {
        throw new ServiceException("getProxyDescriptors is not written yet");
    }

    public Map<VmwareVirtualCenterDescriptor, List<ProxyClientDescriptor>> getProxyDescriptors(List<VmwareVirtualCenterDescriptor> vCenters) throws ServiceException {
        throw new ServiceException("getProxyDescriptors is not written yet");
    }

    public ArrayList<ProxyClientDescriptor> getAllProxyDescriptors() throws RemoteException, ServiceException {
        throw new ServiceException("getAllProxyDescriptors is not written yet");
    }

    public ArrayList<String> getVmClientInstanceUuids(String domain) throws RemoteException, ServiceException {
        throw new ServiceException("getVmClientInstanceUuids is not written yet");
    }

    public Event checkForIndependentAndRawDisks(LoginPrincipal loginPrincipal, ArrayList<VmDisk> disks, String cid) throws ServiceException, RemoteException {
        throw new ServiceException("checkForIndependentAndRawDisks is not written yet");
    }

    public Event checkForIndependentAndRawDisks(LoginPrincipal loginPrincipal, String cid) throws ServiceException, RemoteException {
        throw new ServiceException("checkForIndependentAndRawDisks is not written yet");
    }

    public Event checkForIndependentAndRawDisksRestoreNew(LoginPrincipal loginPrincipal, ArrayList<VmDisk> disks, String cid) throws ServiceException, RemoteException {
        throw new ServiceException("checkForIndependentAndRawDisksRestoreNew is not written yet");
    }

    public ArrayList<Event> checkForAddVmWarnings(VmwareMorDescriptor mor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("checkForAddVmWarnings is not written yet");
    }

    public ProxyFoundStatus isProxyAvailableForVmBackup(Client client, VmwareMorDescriptor mor, String ddrName, String pluginVersion, int eventCode) throws ServiceException, RemoteException {
        throw new ServiceException("isProxyAvailableForVmBackup is not written yet");
    }

    public PluginConcurrencyInfo getPluginConcurrencyInfo() throws ServiceException, RemoteException {
        throw new ServiceException("getPluginConcurrencyInfo is not written yet");
    }

    public String depositCustomValue(ClientCustomValue clientCustomValue, Integer componentId) throws ServiceException, RemoteException {
        throw new ServiceException("depositCustomValue is not written yet");
    }

    public ClientCustomValue retrieveCustomValue(String key) throws ServiceException, RemoteException {
        throw new ServiceException("retrieveCustomValue is not written yet");
    }

    public List<String> getClientTargetList(String ddrName, String clientType) throws ServiceException, RemoteException {
        throw new ServiceException("getClientTargetList is not written yet");
    }

    public Vector<SnapTarget> getClientDatasetTargetList(String cid) throws ServiceException {
        throw new ServiceException("getClientDatasetTargetList is not written yet");
    }

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int retentionType, int retentionValue) throws ServiceException, RemoteException {
        throw new ServiceException("getClientsOverridingSchedule is not written yet");
    }

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid) throws ServiceException {
        throw new ServiceException("getClientsOverridingScheduleByGroup is not written yet");
    }

    public Vector<ScheduleOverrideDescriptor> getClientsWithOverrideSchedule() throws ServiceException, RemoteException {
        throw new ServiceException("getClientsWithOverrideSchedule is not written yet");
    }

    public AppStatus updateClientTarget(String cid, List<SnapTarget> targets, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        throw new ServiceException("updateClientTarget is not written yet");
    }

    public ArrayList<String> getContainerClientInstanceUuids(String domain) throws RemoteException, ServiceException {
        throw new ServiceException("getContainerClientInstanceUuids is not written yet");
    }

    public Vector<ClientDescriptor> getClientsUnderContainerClient(HleClientDescriptor containerClient) throws RemoteException, ServiceException {
        throw new ServiceException("getClientsUnderContainerClient is not written yet");
    }

    public ArrayList<ClientDescriptor> getClientDescriptorsByPid(int workOrderID) throws RemoteException, ServiceException {
        throw new ServiceException("getClientDescriptorsByPid is not written yet");
    }

    public void closeLogFile(LogFileDescriptor lfd) throws RemoteException, ServiceException {
        throw new ServiceException("closeLogFile is not written yet");
    }

    public boolean v6_x_proxiesExist() throws ServiceException, RemoteException {
        throw new ServiceException("v6_x_proxiesExist is not written yet");
    }

    public JobRequestResult validateRequest(String clientFqn, String ClientOS, String clientName, int targetPluginKind, String targetPluginVersion, SnapsetDescriptor snapset, LoginPrincipal principal, String cachePrefix) {
        throw new ServiceException("validateRequest is not written yet");
    }

    public List<JobRequestResult> requestAdHocValidateGroup(String groupId, LoginPrincipal loginPrincipal) throws RemoteException {
        throw new ServiceException("requestAdHocValidateGroup is not written yet");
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

    public int ddOnlyModeCheck(Snapset snapset, PluginInfo pluginInfo, WorkOrder workOrder) throws ServiceException, RemoteException {
        throw new ServiceException("ddOnlyModeCheck is not written yet");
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

    public boolean checkMemberForDomain(String group, String member, String domain) throws ServiceException {
        throw new ServiceException("checkMemberForDomain is not written yet");
    }

    public void initializeProxyProtection(VmwareProxyClient proxyClient, LoginPrincipal loginPrincipal, boolean enable) {
        throw new ServiceException("initializeProxyProtection is not written yet");
    }

    public void setProxyGroupProtection(String proxyCid, LoginPrincipal loginPrincipal) {
        throw new ServiceException("setProxyGroupProtection is not written yet");
    }

    public List<ClientReplicaLocation> getReplicatedLocationsList(String cid) throws ServiceException {
        throw new ServiceException("getReplicatedLocationsList is not written yet");
    }

    public RetentionTags getRetentionTags(Client client, Group group, String scheduleId, int retentionType, long startTime, TimeZone timeZone, boolean isReplication) throws RemoteException, ServiceException {
        throw new ServiceException("getRetentionTags is not written yet");
    }

}
