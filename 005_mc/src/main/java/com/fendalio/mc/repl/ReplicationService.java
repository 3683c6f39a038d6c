/*
 * Serves the replication console by joining three sources: group definitions from GroupStore,
 * destinations from ReplStore, and the client registry service, which makes group changes and job
 * requests. The registry is looked up by name in the service container on each call.
 * getReplGroupList and getReplDestServerList(domain) compare domains as strings after
 * PolicyIdentifier.normalizeDomain, while the ascendant query and the job queries use
 * AppUtils.memberOfDomain. Refusals built here come back as an unsuccessful AppStatus that carries
 * an event with a code and attributes; they are not thrown. start() must run before
 * isReplicateIntenalAccount, because it builds the advisor from the preferences service.
 */
package com.fendalio.mc.repl;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.ras.McEbmsServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.ReplConstants;
import com.fendalio.mc.vmware.VmRestoreInfo;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Replication groups (groups of type REPLICATE in the GroupStore, kept through the client
 * registry) and replication destinations (ReplStore).
 */
public class ReplicationService extends Service implements ReplicationServiceAPI {

    /** The plugin that replicates backups to another grid. */
    private static final int REPL_PLUGIN = 1008;

    /**
     * Null until start() runs.
     */
    private ReplicationAdvisor advisor;

    public ReplicationService() throws ServiceException, RemoteException {
        super("ReplicationService");
    }

    public void start() throws NetworkException {
        advisor = new ReplicationAdvisor((MCSPreferencesServiceAPI) ServiceContainerImpl.getInstance()
                .getService("com.fendalio.mc.prefs.MCSPreferencesService"));
        super.start();
    }

    private static ClientRegistryServiceAPI cr() throws ServiceException {
        // Fetched from the container on every call instead of being kept in a field.
        return (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
    }

    private static AppStatus status(boolean ok) {
        // Sets only the success flag, with no event or message.
        AppStatus as = new AppStatus();
        as.setSuccessful(ok);
        return as;
    }

    private AppStatus refused(int code, String domain, LoginPrincipal lp, String... attrs) {
        // attrs is read as name and value pairs, so ("group", "g1") sets attribute group to g1. An
        // odd count throws ArrayIndexOutOfBoundsException at the last name. The event's source is
        // this server's name and this class.
        XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
        for (int i = 0; i < attrs.length; i += 2) {
            data.setAttribute(attrs[i], attrs[i + 1]);
        }
        AppStatus as = status(false);
        as.setEvent(new Event(this, code, new EventSource(DPNUtils.getRealMCSName(), getClass().getName()), data, domain, lp));
        return as;
    }

    public List<ReplGroupDescriptor> getReplGroupList(String domain) throws ServiceException, RemoteException {
        List<ReplGroupDescriptor> l = new ArrayList<ReplGroupDescriptor>();
        // Both sides are normalized, so different spellings of the same domain match. Only
        // ReplGroupDescriptor instances are kept, each with its names filled in by the registry.
        String d = PolicyIdentifier.normalizeDomain(domain);
        for (GroupDescriptor gd : GroupStore.getInstance().getGroupDescriptors()) {
            if (gd instanceof ReplGroupDescriptor && d.equals(PolicyIdentifier.normalizeDomain(gd.getDomain()))) {
                l.add((ReplGroupDescriptor) cr().populateGroupDescriptorNames(gd));
            }
        }
        return l;
    }

    /** @return the replication group, or null when gid names no replication group */
    public ReplGroupDescriptor getReplGroup(String gid) throws ServiceException, RemoteException {
        GroupDescriptor gd = GroupStore.getInstance().getGroupDescriptor(gid);
        // instanceof is also false for null, so an unknown gid answers null instead of throwing.
        return gd instanceof ReplGroupDescriptor ? (ReplGroupDescriptor) cr().populateGroupDescriptorNames(gd) : null;
    }

    /**
     * Adds the group's own retention policy (named as the group) and dataset (the group's name after
     * ReplConstants.DATASET_NAME_PREFIX), in the group's domain, then the group that uses them; the
     * policy first, so that a policy name in use (23011) leaves no dataset behind.
     */
    public AppStatus addReplGroup(ReplGroupDescriptor replGroup, SnapsetDescriptor snapset,
            RetentionPolicyDescriptor retention, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        ClientRegistryServiceAPI cr = cr();
        // Checked before any renaming, so no policy and no dataset is created for a group name
        // that is already in use.
        if (null != cr.getGroupDescriptorByName(replGroup.getFullyQualifiedName())) {
            return cr.addNewGroup(replGroup, loginPrincipal); // refused as a used name (22233), nothing added
        }
        // The renames change the descriptors the caller passed in, so they keep the group's domain
        // and the new names afterwards. For example, group "nightly" gives a policy "nightly" and
        // a dataset named DATASET_NAME_PREFIX followed by "nightly".
        retention.rename(replGroup.getDomain(), replGroup.getName());
        snapset.rename(replGroup.getDomain(), ReplConstants.DATASET_NAME_PREFIX + replGroup.getName());
        RetentionPolicyDescriptor rpd = cr.addRetentionPolicy(retention, loginPrincipal);
        if (null == rpd) {
            return status(false);
        }
        SnapsetDescriptor sd = cr.addSnapset(snapset, loginPrincipal);
        if (null == sd || null == rpd) {
            return status(false);
        }
        // The group points at the IDs of the stored policy and dataset that the registry returned,
        // not at the input descriptors.
        replGroup.setDatasetId(sd.getID());
        replGroup.setRetPolId(rpd.getID());
        return cr.addNewGroup(replGroup, loginPrincipal);
    }

    public AppStatus updateReplGroup(ReplGroupDescriptor replGroup, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return cr().updateGroup(replGroup, loginPrincipal);
    }

    public AppStatus deleteReplGroup(ReplGroupDescriptor replGroup, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return cr().deleteReplGroup(replGroup, loginPrincipal);
    }

    public AppStatus replicateNow(ReplGroupDescriptor replGroup, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // Success means at least one job request result came back; the outcomes of the individual
        // results are not checked.
        return status(!adHocReplicateRequest(replGroup.getID(), loginPrincipal).isEmpty());
    }

    public List<ReplDestServerDescriptor> getReplDestServerList() {
        return ReplStore.getInstance().getReplDestServerList();
    }

    public List<ReplDestServerDescriptor> getReplDestServerList(String domain) {
        List<ReplDestServerDescriptor> l = new ArrayList<ReplDestServerDescriptor>();
        String d = PolicyIdentifier.normalizeDomain(domain);
        for (ReplDestServerDescriptor dest : getReplDestServerList()) {
            if (d.equals(PolicyIdentifier.normalizeDomain(dest.getDomain()))) {
                l.add(dest);
            }
        }
        return l;
    }

    public ReplDestServerDescriptor getReplDestServerByHostname(String hostname) {
        for (ReplDestServerDescriptor dest : getReplDestServerList()) {
            // The match ignores case, and the first destination in the list order wins.
            if (dest.getHost().equalsIgnoreCase(hostname)) {
                return dest;
            }
        }
        return null;
    }

    public ReplDestServerDescriptor getReplDestServer(String destID) {
        return ReplStore.getInstance().getReplDestServer(destID);
    }

    public AppStatus addReplDestServer(ReplDestServerDescriptor dest, LoginPrincipal loginPrincipal) {
        return ReplStore.getInstance().addReplDestServer(dest, loginPrincipal);
    }

    public AppStatus updateReplDestServer(ReplDestServerDescriptor dest, LoginPrincipal loginPrincipal) {
        return ReplStore.getInstance().updateReplDestServer(dest, loginPrincipal);
    }

    public AppStatus deleteReplDestServer(ReplDestServerDescriptor dest, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return deleteReplDestServer(dest, false, loginPrincipal);
    }

    /**
     * A destination that a replication group still uses is kept (22378); with checkRemoteBackups,
     * so is one that still holds replicas.
     */
    public AppStatus deleteReplDestServer(ReplDestServerDescriptor dest, boolean checkRemoteBackups,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // Every group is checked before anything is removed, so a destination in use is never
        // deleted. The event names the first using group found.
        for (GroupDescriptor gd : GroupStore.getInstance().getGroupDescriptors()) {
            if (gd instanceof ReplGroupDescriptor && dest.getID().equals(((ReplGroupDescriptor) gd).getReplDestServerID())) {
                return refused(EventCodeConstants.REPL_DEST_DELETE_IN_USE, dest.getDomain(), loginPrincipal,
                        "replicationDestinationId", dest.getID(), "group", gd.getFullyQualifiedName());
            }
        }
        if (checkRemoteBackups) {
            McEbmsServiceAPI ebms = (McEbmsServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ras.McEbmsService");
            AppStatus any = ebms.anyReplicasAtDestination(dest);
            // An unsuccessful answer from the replica check is returned as it is, and the
            // destination is kept.
            if (!any.isSuccessful()) {
                return any;
            }
        }
        ReplStore.getInstance().removeReplDestServer(dest, loginPrincipal);
        // Success is judged by reading the store again: true only when the ID can no longer be
        // found.
        return status(null == getReplDestServer(dest.getID()));
    }

    public List<ReplGroupDescriptor> getReplGroupListByClientID(String cid, LoginPrincipal loginPrincipal) {
        List<ReplGroupDescriptor> l = new ArrayList<ReplGroupDescriptor>();
        // Filtered by type only, not by domain or by the principal.
        for (GroupDescriptor gd : GroupStore.getInstance().getDescriptorsForGroupsHoldingClient(cid)) {
            if (gd instanceof ReplGroupDescriptor) {
                l.add((ReplGroupDescriptor) gd);
            }
        }
        return l;
    }

    public ArrayList<JobRequestResult> adHocReplicateRequest(String gid, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return new ArrayList<JobRequestResult>(cr().requestAdHocBackupGroup(gid, null, loginPrincipal));
    }

    /** Restores from a replica: a VM image when vmRestoreInfo is given, else the backup's files. */
    public JobRequestResult adHocReplicateRestoreRequest(AppSnapup replBackup, SnapsetDescriptor sd,
            LoginPrincipal loginPrincipal, String cid, int iPluginNumber, VmRestoreInfo vmRestoreInfo) throws ServiceException, RemoteException {
        if (null != vmRestoreInfo) {
            return cr().adHocVmRestoreRequest(replBackup, vmRestoreInfo, sd, loginPrincipal);
        }
        String wid = cr().adHocRestoreRequest(cid, iPluginNumber, replBackup, sd, loginPrincipal);
        // Result code 1 when no work order id came back and 0 otherwise; the id, possibly null, is
        // returned with it.
        return new JobRequestResult(null == wid ? 1 : 0, wid);
    }

    public ArrayList<JobRequestResult> adHocReplicateRequest(String gid, String cid, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return new ArrayList<JobRequestResult>(cr().requestAdHocBackupGroup(gid, cid, null, loginPrincipal));
    }

    public AppStatus setReplGroupMembers(ReplGroupDescriptor group, List<GroupMemberDescriptor> members,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // Copied into a Vector, the type putGroupMemberList takes.
        return cr().putGroupMemberList(group.getID(), new Vector<GroupMemberDescriptor>(members), loginPrincipal);
    }

    public List<GroupMemberDescriptor> getReplGroupMembers(String gid) throws ServiceException, RemoteException {
        return cr().getGroupMembers(GroupStore.getInstance().getGroupDescriptor(gid));
    }

    /** The destinations of the domain and of the domains above it. */
    public List<ReplDestServerDescriptor> getReplDestServerListByAscedant(String domain) {
        List<ReplDestServerDescriptor> l = new ArrayList<ReplDestServerDescriptor>();
        for (ReplDestServerDescriptor dest : getReplDestServerList()) {
            // The destination's domain is the first argument here, while isReplicating passes the
            // user's domain first.
            if (AppUtils.memberOfDomain(dest.getDomain(), domain)) {
                l.add(dest);
            }
        }
        return l;
    }

    /**
     * Logs in to the destination grid with the account its configuration names; a failed login is
     * refused (31101) with the tool's message.
     */
    public AppStatus verifyRemoteLogin(ReplDestServerDescriptor dest) {
        String msg;
        try {
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
            Vector<String> cmd = new Vector<String>();
            // Runs the tool at the base directory plus avmgrPath (bin/avmgr by default) with
            // "logn" and the address, id and password taken from the destination's config flags.
            cmd.add(MCSVar.getBaseDir() + prefs.get("avmgrPath", "bin/avmgr"));
            cmd.add("logn");
            String addr = dest.configFlagsToHashtable().get("dstaddr");
            // dstaddr, when set, takes the place of the destination's host.
            cmd.add("--hfsaddr=" + (null == addr ? dest.getHost() : addr));
            cmd.add("--id=" + dest.configFlagsToHashtable().get("dstid"));
            cmd.add("--ap=" + dest.configFlagsToHashtable().get("dstpassword"));
            CommandResults r = new ExecuteCommand(getClass().getName()).exec(cmd);
            // Exit code 0 means the login worked; otherwise the tool's stderr becomes the message.
            msg = 0 == r.getRc() ? null : String.valueOf(r.getStderr());
        } catch (Exception e) {
            MCException.logException(e);
            // An exception, for example from starting the tool, also ends in a refusal, with its
            // text as the message.
            msg = String.valueOf(e);
        }
        return null == msg ? status(true) : refused(EventCodeConstants.REPL_FAILED_TO_TEST_CONNECTIVITY, dest.getDomain(), null, "message", msg);
    }

    public boolean isReplicationRunning(String userDomain) throws ServiceException, RemoteException {
        // A null gid and a null cid mean no filter, so any replication job of the domain counts.
        return isReplicating(null, null, userDomain);
    }

    public boolean isGroupReplicating(String gid, String userDomain) throws ServiceException, RemoteException {
        return isReplicating(gid, null, userDomain);
    }

    public boolean isClientReplicating(String cid, String userDomain) throws ServiceException, RemoteException {
        return isReplicating(null, cid, userDomain);
    }

    /** Whether a waiting or running replication job of the domain matches the group and client. */
    private boolean isReplicating(String gid, String cid, String userDomain) throws ServiceException {
        WorkOrderSchedulingServiceAPI wo = (WorkOrderSchedulingServiceAPI) ServiceContainerImpl.getInstance()
                .getService("com.fendalio.mc.wo.WorkOrderSchedulingService");
        // Stops at the first matching job. The client test accepts a match on either the job's
        // client or its target client.
        for (WOStatus st : wo.queryStatus(3)) {
            if (REPL_PLUGIN == st.getPluginNumber() && AppUtils.memberOfDomain(userDomain, st.getDomain())
                    && (null == gid || gid.equals(st.GID))
                    && (null == cid || cid.equals(st.getCID()) || cid.equals(st.getTargetCid()))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a replication group of the domain keeps its replicas under this retention policy. */
    public boolean isRetentionReplicationType(String retentionId, String domain) throws ServiceException, RemoteException {
        for (ReplGroupDescriptor gd : getReplGroupList(domain)) {
            // Compared with each group's retention policy ID, over the groups that
            // getReplGroupList returns for the domain.
            if (retentionId.equals(gd.getRetPolId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isReplicateIntenalAccount(String domain) {
        // Depends on the advisor that start() creates.
        return advisor.shouldReplicateInternalAccounts(domain);
    }

    public JobRequestResult adHocReplicateRequest(String srcPath, EncryptionEnum encryption,
            RetentionPolicyDescriptor retention, String hostname, String destHostname, String destUsername,
            String destPassword, int destPort, String destPath, String destDomain, SnapsetDescriptor snapset,
            boolean forceReplicate, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // Throws every time, before any request is made.
        throw new ServiceException("Replication to a destination that is not configured is not available.");
    }
}
