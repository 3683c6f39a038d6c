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
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.sch.Schedule;
import com.fendalio.mc.sch.ScheduleStore;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.grp.GroupMember;
import com.fendalio.mc.app.AppUtils;
import java.util.Iterator;
import com.fendalio.mc.util.MCDateUtils;
import com.fendalio.mc.util.MCSPreferences;
import java.util.Set;
import java.util.HashSet;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.datatap.MCDataTapFactory;
import org.xml.sax.InputSource;
import java.io.StringReader;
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
        Vector<GroupDescriptor> v = GroupStore.getInstance().getGroupDescriptors();
        for (GroupDescriptor gd : v) {
            populateGroupDescriptorNames(gd);
        }
        return v;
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
        GroupDescriptor gd = GroupStore.getInstance().getGroupDescriptor(GID);
        return null == gd ? null : populateGroupDescriptorNames(gd);
    }

    public GroupDescriptor getGroupDescriptorByName(String fullyQualifiedName) {
        GroupDescriptor gd = GroupStore.getInstance().getGroupDescriptorByName(fullyQualifiedName);
        return null == gd ? null : populateGroupDescriptorNames(gd);
    }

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
        Vector<PluginInfo> v = new Vector<PluginInfo>();
        for (PluginInfo pi : ClientStore.getInstance().getPluginInfos(CID)) {
            if (!pi.isClientAgent()) {
                v.add(pi);
            }
        }
        return v;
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

    /** The work orders of the domain and below in the states of the mask (1 waiting, 2 active, 4 completed). */
    public Vector<WOStatus> getWOStatus(String domain, int pluginKind) throws ServiceException {
        Vector<WOStatus> v = new Vector<WOStatus>();
        for (WOStatus st : getWOQ().queryStatus(pluginKind)) {
            if (AppUtils.memberOfDomain(domain, st.getDomain())) {
                v.add(st);
            }
        }
        return v;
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
        for (ClientDescriptor cd : ClientStore.getInstance().getClientDescriptors(true)) {
            if ((cd instanceof VmClientDescriptor && vmUuid.equals(((VmClientDescriptor) cd).getInstanceUuid()))
                    || (cd instanceof HleClientDescriptor && vmUuid.equals(((HleClientDescriptor) cd).getInstanceUuid()))) {
                return cd;
            }
        }
        return null;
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
        return gd instanceof ReplGroupDescriptor ? new ReplGroupDescriptor((ReplGroupDescriptor) gd) : new GroupDescriptor(gd);
    }

    public Vector<GroupDescriptor> getGroupListIncludeReplication(ClientDescriptor cd) throws RemoteException, ServiceException {
        throw new ServiceException("getGroupListIncludeReplication is not written yet");
    }

    public int updateGroupMember(String fullyQualifiedGroupName, String origClientId, String newClientId, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("updateGroupMember is not written yet");
    }

    public AppStatus updateGroupMembers(String gid, Vector<GroupMemberDescriptor> members, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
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
        if (null != GroupStore.getInstance().getGroup(GID)) {
            ClientStore.getInstance().updateGroupMemberList(GID, members, replace, lp);
            as.setSuccessful(true);
        }
        return as;
    }

    public AppStatus copyGroup(GroupDescriptor gd, String domain, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        throw new ServiceException("copyGroup is not written yet");
    }

    /** Adds the copy; with duplicate, the members of the group it was copied from go with it. */
    public AppStatus copyGroup(GroupDescriptor gd, String domain, LoginPrincipal loginPrincipal, boolean duplicate) throws RemoteException, ServiceException {
        AppStatus as = addNewGroup(gd, loginPrincipal);
        GroupDescriptor src = getGroupDescriptorByName(gd.getCopiedFromFqn());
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
            String path = null != c ? c.getDescription() : getDPNProxyService().getDomainPathFromCid(gm.getCID());
            path = null == path ? gm.getCID() : path;
            String name = Client.extractClientNameFromDescriptor(path);
            GroupMemberDescriptor gmd = new GroupMemberDescriptor(g.getDomain(), g.getDescription(), g.getID(), Client.extractDomainFromDescriptor(path), name,
                    null == c ? name : c.getDisplayNodeName(), gm.getMID(), gm.getMemberType(), gm.getPriority(), gm.isOverridePriority(), gm.getDatasetId());
            if (null != c) {
                ClientDescriptor cd = c.descriptor();
                gmd.setMemberCache(cd.getNodeName(), cd.getOS_Type(), cd.enabled, cd.restoreOnly, cd.getUseClientDS(), cd.getUseClientRetention(),
                        cd.getEncryptionOverride(), cd.getAllowClientOverrideSchedule(), cd.getOvertimeOption(), cd.getEncryptionMethod(),
                        cd.getFullyQualifiedDatasetName(), cd.getFullyQualifiedRetentionName(), ClientStore.getInstance().getPluginInfos(gm.getCID()));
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
                if (!gd.isReplicationGroup() && !gd.isValidationGroup() && !allGroups.contains(gd)) {
                    l.add(gd);
                }
            }
            m.put(cd.getID(), l);
        }
        return m;
    }

    /** The clients of the group's domain and below that are not in the group. */
    public TreeMap<String, ClientDescriptor> getGroupNonMembers(GroupDescriptor groupDesc, String sortField, String sortDir) throws RemoteException, ServiceException {
        Group g = GroupStore.getInstance().getGroup(groupDesc.getID());
        TreeMap<String, ClientDescriptor> m = getGroupNonMembers(groupDesc.getDomain(), sortField, sortDir);
        for (Iterator<ClientDescriptor> i = m.values().iterator(); i.hasNext();) {
            if (null != g && g.containsClient(i.next().getID())) {
                i.remove();
            }
        }
        return m;
    }

    public TreeMap<String, ClientDescriptor> getGroupNonMembers(String groupDomain, String sortField, String sortDir) throws RemoteException, ServiceException {
        TreeMap<String, ClientDescriptor> m = new TreeMap<String, ClientDescriptor>();
        for (ClientDescriptor cd : ClientStore.getInstance().getClientDescriptors(false)) {
            if (AppUtils.memberOfDomain(groupDomain, cd.getDomain())) {
                m.put(cd.getFqName() + cd.getID(), cd);
            }
        }
        return m;
    }

    public TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor groupDesc) throws RemoteException, ServiceException {
        TreeMap<String, GroupMemberDescriptor> m = new TreeMap<String, GroupMemberDescriptor>();
        for (GroupMemberDescriptor gmd : getGroupMembers(groupDesc)) {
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
        return RPStore.getInstance().enforceMinimalPolicy(new RetentionPolicy(rpd.getID(), rpd));
    }

    public boolean expirationExceedsMaxRetention(RetentionPolicyDescriptor policyD) throws RemoteException, ServiceException {
        return dateExceedsMaxRetention(getExpirationDate(policyD));
    }

    public boolean dateExceedsMaxRetention(Date retentionDate) throws RemoteException, ServiceException {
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
        GroupDescriptor gd = getGroupDescriptor(GID);
        if (null != gd) {
            for (GroupMemberDescriptor gmd : getGroupMembers(gd)) {
                if (gmd.getCID().equals(memberId)) {
                    return gmd;
                }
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
    public BulkRegistrationList buildBulkRegistrationList(String domain) throws RemoteException, ServiceException {
        BulkRegistrationList brl = new BulkRegistrationList(domain);
        Vector<Registrant> v = new Vector<Registrant>();
        brl.docStatus(new Bulk_loader_document_handler_XML().loadDocument(new InputSource(new StringReader(domain)), v));
        brl.put(null, v);
        return brl;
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

    public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        return PluginCatalogStore.getInstance().getFlagControlGroups(pluginKind, CID, workOrderID);
    }

    public Vector<SnapFlag> getAllSnapupFlags(int pluginKind, String CID, String workOrderID) throws ServiceException {
        throw new ServiceException("getAllSnapupFlags is not written yet");
    }

    public Vector<SnapFlag> getAllValidateFlags(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        throw new ServiceException("getAllValidateFlags is not written yet");
    }

    public Vector<SnapFlag> getDefaultSnapupFlags(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        return PluginCatalogStore.getInstance().getDefaultSnapupFlags(pluginKind, CID, workOrderID);
    }

    public Vector<SnapFlag> getDefaultRestoreFlags(int pluginKind, String CID, String workOrderID) throws RemoteException, ServiceException {
        return PluginCatalogStore.getInstance().getDefaultRestoreFlags(pluginKind, CID, workOrderID);
    }

    public String getPluginCatalogVersion() throws RemoteException, ServiceException {
        throw new ServiceException("getPluginCatalogVersion is not written yet");
    }

    public SortedMap<String, PluginFile> getPluginCatalogVersions() throws RemoteException, ServiceException {
        throw new ServiceException("getPluginCatalogVersions is not written yet");
    }

    public long getCompletedJobRetentionHours() throws RemoteException, ServiceException {
        return MCSPreferences.getCompletedJobRetentionHours();
    }

    public int getMaxCompletedJobEntries() throws RemoteException, ServiceException {
        return MCSPreferences.getMaxCompletedJobEntries();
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
        PluginCatalogStore.adjustDatasetForPluginVersion(clientPluginKind, clientPluginVersion, clientOSTypeString, snapsetD);
        return snapsetD;
    }

    public SnapsetDescriptor adjustRestoreDatasetForPluginVersion(int pluginKind, String clientPluginVersion, String clientOSTypeString, SnapsetDescriptor snapsetD) throws RemoteException, ServiceException {
        PluginCatalogStore.adjustRestoreDatasetForPluginVersion(pluginKind, clientPluginVersion, clientOSTypeString, snapsetD);
        return snapsetD;
    }

    public GroupDescriptor populateGroupDescriptorNames(GroupDescriptor grpD) {
        Schedule s = ScheduleStore.getInstance().get(grpD.getScheduleId());
        SnapsetDescriptor ssd = SnapsetStore.getInstance().getSnapsetDescriptor(grpD.getDatasetId());
        RetentionPolicyDescriptor rpd = RPStore.getInstance().getDescriptor(grpD.getRetPolId());
        return grpD.setNames(null == s ? null : s.descriptor().getFullyQualifiedName(), null == ssd ? null : ssd.getFqName(),
                null == rpd ? null : rpd.getFullyQualifiedName());
    }

    /** Each setting a group of the list shares with all the others, the others null. */
    public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<GroupDescriptor> vGroups) throws RemoteException, ServiceException {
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
            Client c = ClientStore.getInstance().get(adc.getClientDescriptor().getID());
            if (null == c) {
                continue;
            }
            ClientDescriptor d = c.descriptor();
            for (Map.Entry<GangEditClientParams, Object> e : pMap.entrySet()) {
                Object v = e.getValue();
                switch (e.getKey()) {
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
            v.add(populateGroupDescriptorNames(GroupStore.getInstance().updateGroup(gd, loginPrincipal)));
        }
        return v;
    }

    public boolean updatePluginCatalogDynamically(LoginPrincipal sessionPrincipal, boolean hideInstalledOrInstallableOrApproved) throws RemoteException, ServiceException {
        throw new ServiceException("updatePluginCatalogDynamically is not written yet");
    }

    /** The proxies serving the vCenter of the given CID. */
    public ArrayList<ProxyClientDescriptor> getProxyDescriptors(String vcCid) throws ServiceException {
        ArrayList<ProxyClientDescriptor> l = new ArrayList<ProxyClientDescriptor>();
        for (ProxyClientDescriptor pcd : getAllProxyDescriptors()) {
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
            if (cd instanceof VmClientDescriptor && AppUtils.memberOfDomain(domain, cd.getDomain())) {
                l.add(((VmClientDescriptor) cd).getInstanceUuid());
            }
        }
        return l;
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

    /** The simultaneous work order counts of each plug-in's default build in the catalog. */
    public PluginConcurrencyInfo getPluginConcurrencyInfo() throws ServiceException, RemoteException {
        PluginConcurrencyInfo pci = new PluginConcurrencyInfo();
        for (Integer pid : PluginCatalogStore.getInstance().getPlugins().keySet()) {
            PluginBuild b = PluginCatalogStore.getInstance().get(pid);
            if (null != b) {
                pci.addPluginConcurrencyInfo(pid, b.getSimulBackupWorkorders(), b.getSimulRestoreWorkorders(), b.getSimulTotalWorkorders());
            }
        }
        return pci;
    }

    public String depositCustomValue(ClientCustomValue clientCustomValue, Integer componentId) throws ServiceException, RemoteException {
        throw new ServiceException("depositCustomValue is not written yet");
    }

    public ClientCustomValue retrieveCustomValue(String key) throws ServiceException, RemoteException {
        throw new ServiceException("retrieveCustomValue is not written yet");
    }

    public List<String> getClientTargetList(String ddrName, String clientType) throws ServiceException, RemoteException {
        return MCDataTapFactory.getDataSourceAccessor().getClientTargets(clientType, Integer.parseInt(ddrName));
    }

    public Vector<SnapTarget> getClientDatasetTargetList(String cid) throws ServiceException {
        return MCDataTapFactory.getDataSourceAccessor().getClientDatasetTargetList(cid);
    }

    public Vector<ScheduleOverrideDescriptor> getClientsOverridingSchedule(int retentionType, int retentionValue) throws ServiceException, RemoteException {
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
        for (String uuid : MCDataTapFactory.getDataSourceAccessor().getChildUuidsForContainer(containerClient.getInstanceUuid(), containerClient.getViewType())) {
            ClientDescriptor cd = getClientByInstanceUuid(uuid, false);
            if (null != cd) {
                v.add(cd);
            }
        }
        return v;
    }

    public ArrayList<ClientDescriptor> getClientDescriptorsByPid(int workOrderID) throws RemoteException, ServiceException {
        ArrayList<ClientDescriptor> l = new ArrayList<ClientDescriptor>();
        for (Client c : ClientStore.getInstance().getClientByPluginNumber(workOrderID)) {
            l.add(c.descriptor());
        }
        return l;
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
        return AppUtils.memberOfDomain(group, member);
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
