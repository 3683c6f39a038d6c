/*
 * Exposes the local replication service through the remote API. Each method except replicateNow
 * first passes the service, the delegated method's name and subj to env.invokeService, then calls
 * the same operation on the local service. Where the local signature needs a LoginPrincipal, the
 * method supplies env.getLoginPrincipal() rather than a caller value. setService must run before
 * any delegating method, because service is assigned only there. List results are cast from the
 * local List type to the ArrayList the remote API declares, so they rely on the local
 * implementation returning an ArrayList.
 */
package com.fendalio.mc.repl;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The context for service invocations.
 */
public class ReplicationServiceContext extends ServiceContextImpl
        implements ReplicationServiceRemoteAPI {

    // the service that we are invoking 
    private ReplicationServiceAPI service;

    // name for the service object for lookup in the registry
    public static final String SERVICE_NAME = "com.fendalio.mc.repl.ReplicationService";

    /**
     * The node goes to ServiceContextImpl; service stays null until setService is called, so a
     * delegating call made before then fails with a NullPointerException on service.
     */
    public ReplicationServiceContext(Node node) throws RemoteException {
        super(node);
    }

    /**
     * The cast happens here, so a ServiceAPILocal that is not a ReplicationServiceAPI fails at
     * wiring time with a ClassCastException instead of on the first remote call.
     */
    public void setService(ServiceAPILocal s) {
        this.service = (ReplicationServiceAPI) s;
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public ArrayList<ReplGroupDescriptor> getReplGroupList(String domain)
            throws ServiceException, RemoteException {
        // invokeService runs before delegation, so an exception it throws stops the call before
        // the local service is reached.
        env.invokeService(service, "getReplGroupList", subj);
        // The local API returns List while the remote API promises ArrayList; this cast succeeds
        // only if the implementation actually returns an ArrayList or a subclass of it.
        return (ArrayList<ReplGroupDescriptor>) service.getReplGroupList(
                domain);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public ReplGroupDescriptor getReplGroup(String gid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getReplGroup", subj);
        return service.getReplGroup(gid);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus addReplGroup(ReplGroupDescriptor replGroup,
            SnapsetDescriptor snapset, RetentionPolicyDescriptor retention)
                    throws ServiceException, RemoteException {
        env.invokeService(service, "addReplGroup", subj);
        // The remote signature has no principal parameter, so the identity comes from env; a
        // remote caller cannot name a different principal.
        return service.addReplGroup(replGroup, snapset, retention,
                env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus updateReplGroup(ReplGroupDescriptor replGroup)
            throws ServiceException, RemoteException {
        env.invokeService(service, "updateReplGroup", subj);
        return service.updateReplGroup(replGroup, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus deleteReplGroup(ReplGroupDescriptor replGroup)
            throws ServiceException, RemoteException {
        env.invokeService(service, "deleteReplGroup", subj);
        return service.deleteReplGroup(replGroup, env.getLoginPrincipal());
    }

    /**
     * Not implemented; always returns null.
     **/
    @Override
    public AppStatus replicateNow(String replGroup) throws ServiceException,
    RemoteException {
        // Neither env.invokeService nor the local replicateNow is called, so null is returned
        // without any replication taking place.
        return null;
    }

    /**
     * Only the domain-taking overload is exposed remotely; the local no-argument
     * getReplDestServerList has no remote counterpart here.
     */
    @Override
    public ArrayList<ReplDestServerDescriptor> getReplDestServerList(
            String domain) throws ServiceException, RemoteException {

        env.invokeService(service, "getReplDestServerList", subj);
        return (ArrayList<ReplDestServerDescriptor>) service.getReplDestServerList(
                domain);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public ReplDestServerDescriptor getReplDestServer(String destID)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getReplDestServer", subj);
        // The local getReplDestServer declares only ServiceException, so a RemoteException here
        // can come only from invokeService.
        return service.getReplDestServer(destID);
    }


    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus addReplDestServer(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException {
        env.invokeService(service, "addReplDestServer", subj);

        return service.addReplDestServer(dest, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus updateReplDestServer(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException {
        env.invokeService(service, "updateReplDestServer", subj);
        return service.updateReplDestServer(dest, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus deleteReplDestServer(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException {
        env.invokeService(service, "deleteReplDestServer", subj);
        return service.deleteReplDestServer(dest, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus deleteReplDestServer(ReplDestServerDescriptor dest,
            boolean checkRemoteBackups)
                    throws ServiceException, RemoteException {
        // Both deleteReplDestServer overloads report the same name to invokeService, so the name
        // alone does not tell which overload ran; checkRemoteBackups is passed through unchanged.
        env.invokeService(service, "deleteReplDestServer", subj);
        return service.deleteReplDestServer(dest, checkRemoteBackups, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public ArrayList<ReplGroupDescriptor> getReplGroupListByClientID(String cid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getReplGroupListByClientID", subj);
        // The same List-to-ArrayList cast as in getReplGroupList applies, with the client id and
        // env's principal passed to the local method.
        return (ArrayList<ReplGroupDescriptor>) service.getReplGroupListByClientID(cid, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public ArrayList<JobRequestResult> adHocReplicateRequest(String gid)
            throws ServiceException, RemoteException {
        // Both adHocReplicateRequest overloads report the same method name; this one passes only
        // the group id and env's principal.
        env.invokeService(service, "adHocReplicateRequest", subj);
        return service.adHocReplicateRequest(gid, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public ArrayList<JobRequestResult> adHocReplicateRequest(String gid,
            String cid) throws ServiceException, RemoteException {
        env.invokeService(service, "adHocReplicateRequest", subj);
        return service.adHocReplicateRequest(gid, cid, env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public JobRequestResult adHocReplicateRestoreRequest(AppSnapup replBackup,
            SnapsetDescriptor sd, String CID, int iPluginNumber,
            VmRestoreInfo vmRestoreInfo)
                    throws ServiceException, RemoteException {
        env.invokeService(service, "adHocReplicateRestoreRequest", subj);
        // The local signature puts the principal third, ahead of the client id, so the arguments
        // are reordered here.
        return service.adHocReplicateRestoreRequest(replBackup, sd, env.getLoginPrincipal(), CID, iPluginNumber, vmRestoreInfo);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public AppStatus setReplGroupMembers(ReplGroupDescriptor group,
            List<GroupMemberDescriptor> members,
            LoginPrincipal loginPrincipal)
                    throws ServiceException, RemoteException {
        env.invokeService(service, "setReplGroupMembers", subj);
        // The loginPrincipal parameter is not forwarded; env.getLoginPrincipal() is passed to the
        // local service instead.
        return service.setReplGroupMembers(group, members,
                env.getLoginPrincipal());
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public List<GroupMemberDescriptor> getReplGroupMembers(String gid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getReplGroupMembers", subj);
        return service.getReplGroupMembers(gid);
    }


    @Override
    public AppStatus verifyRemoteLogin(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException {
        env.invokeService(service, "verifyRemoteLogin", subj);
        // No principal is involved; the descriptor goes to the local service as given.
        return service.verifyRemoteLogin(dest);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public boolean isReplicationRunning(String userDomain)
            throws ServiceException, RemoteException {
        env.invokeService(service, "isReplicationRunning", subj);
        // userDomain comes from the caller, not from env, and is the value the local API's
        // authorization check examines.
        return service.isReplicationRunning(userDomain);
    }


    /**
     * {@inheritDoc}
     **/
    @Override
    public boolean isGroupReplicating(String GID, String userDomain)
            throws ServiceException, RemoteException {
        env.invokeService(service, "isGroupReplicating", subj);
        // The group id and the caller-supplied userDomain are forwarded unchanged.
        return service.isGroupReplicating(GID, userDomain);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public boolean isClientReplicating(String CID, String userDomain)
            throws ServiceException, RemoteException {
        env.invokeService(service, "isClientReplicating", subj);
        return service.isClientReplicating(CID, userDomain);
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public boolean isRetentionReplicationType(String retentionId, String domain)
            throws ServiceException, RemoteException {
        env.invokeService(service, "isRetentionReplicationType", subj);
        // Both the retention id and the domain are forwarded unchanged.
        return service.isRetentionReplicationType(retentionId, domain);
    }
}
