package com.fendalio.mc.repl;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.security.access.prepost.PostAuthorize;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * The Replication Service provides APIs for Replication management.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface ReplicationServiceAPI extends ServiceAPILocal {

    /**
     * Get the list of replication groups for the specified domain.
     *
     * @param domain
     * @return a list of ReplGroupDescriptor objects
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
    List<ReplGroupDescriptor> getReplGroupList(String domain) throws ServiceException, RemoteException;

    /**
     * Get a replication group.
     *
     * @param gid
     * @return the ReplGroupDescriptor for the specified gid
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid)")
    ReplGroupDescriptor getReplGroup(String gid) throws ServiceException, RemoteException;

    /**
     * Add a new replication group
     * @param replGroup the new replication group
     * @param snapset the snapset of backups to be included in the group
     * @param retention the retention policy for the replication group
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#replGroup.getDomain())")
    AppStatus addReplGroup(ReplGroupDescriptor replGroup,
            SnapsetDescriptor snapset,
            RetentionPolicyDescriptor retention,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Update an existing replication group
     * @param replGroup the new replication group
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#replGroup.getID())")
    AppStatus updateReplGroup(ReplGroupDescriptor replGroup,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Delete an existing replication group
     * @param replGroup
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#replGroup.getID())")
    AppStatus deleteReplGroup(ReplGroupDescriptor replGroup,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Replicate a replication group on demand
     * @param replGroup
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#replGroup.getID())")
    AppStatus replicateNow(ReplGroupDescriptor replGroup,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Get the user defined list of remote replication server definitions
     * @return a list of ReplDestServerDescriptor objects
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize('/')")
    List<ReplDestServerDescriptor> getReplDestServerList()
    throws ServiceException, RemoteException;

    /**
     * Get a list of remote replication server definitions.
     * @param domain the domain for the RepSrvs
     * @return a list of ReplDestServerDescriptor objects
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
    List<ReplDestServerDescriptor> getReplDestServerList(String domain)
    throws ServiceException, RemoteException;

    /**
     * Get a remote replication server definition by hostname
     * @param hostname
     * @return the remote replication server definition for the specified hostname
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN')")
    @PostAuthorize("returnObject == null or @DomainAuthorizationControl.authorize(returnObject.getDomain())")
    ReplDestServerDescriptor getReplDestServerByHostname(String hostname) throws ServiceException, RemoteException;

    /**
     * Get a remote replication server definition.
     * @param destID
     * @return the remote replication server definition for the specified destID
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByReplDestServer(#destID)")
    ReplDestServerDescriptor getReplDestServer(String destID) throws ServiceException;

    /**
     * Add a remote replication server definition.
     * @param dest
     * @param loginPrincipal
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#dest.getDomain())")
    AppStatus addReplDestServer(ReplDestServerDescriptor dest,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Update a remote replication server definition.
     * @param dest
     * @param loginPrincipal
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByReplDestServer(#dest.getID())")
    AppStatus updateReplDestServer(ReplDestServerDescriptor dest,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Delete a remote replication server definition.
     * @param dest
     * @param loginPrincipal
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByReplDestServer(#dest.getID())")
    AppStatus deleteReplDestServer(ReplDestServerDescriptor dest,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Delete a remote replication server definition.
     * @param dest
     * @param checkRemoteBackups
     * @param loginPrincipal
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByReplDestServer(#dest.getID())")
    AppStatus deleteReplDestServer(ReplDestServerDescriptor dest,
            boolean checkRemoteBackups,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Get a list of replication groups for a client
     * @param cid the client id for the retrieving replication group
     * @return a list of ReplGroupDescriptor objects
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    List<ReplGroupDescriptor> getReplGroupListByClientID(String cid,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Request a adhoc replication operation.
     * @param gid
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid)")
    ArrayList<JobRequestResult> adHocReplicateRequest(String gid,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Request a adhoc Replicate restore operation.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#cid)")
    JobRequestResult adHocReplicateRestoreRequest(AppSnapup replBackup,
            SnapsetDescriptor sd, LoginPrincipal loginPrincipal, String cid,
            int iPluginNumber, VmRestoreInfo vmRestoreInfo)
                    throws ServiceException, RemoteException;

    /**
     * Request a adhoc replication operation.
     * @param gid
     * @param cid
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid) and @DomainAuthorizationControl.authorizeByCID(#cid)")
    ArrayList<JobRequestResult> adHocReplicateRequest(String gid, String cid,
            LoginPrincipal loginPrincipal)
                    throws ServiceException, RemoteException;

    /**
     * Add a group member to a replication group
     * @param group the replication group being updated
     * @param members the list members to add
     * @return AppStatus OK if operation is successful
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#group.getID())")
    AppStatus setReplGroupMembers(ReplGroupDescriptor group,
            List<GroupMemberDescriptor> members,
            LoginPrincipal loginPrincipal)
                    throws ServiceException, RemoteException;

    /**
     * Get a list of the members of a replication group
     * @param gid the target replication group
     * @return a list of the members of the group
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByGID(#gid)")
    List<GroupMemberDescriptor> getReplGroupMembers(String gid) throws ServiceException, RemoteException;

    /**
     * Get list of Replication Destination Server
     * @param domain
     * @return list of replication destination sever
     * @throws ServiceException
     * @throws RemoteException
     */
    List<ReplDestServerDescriptor> getReplDestServerListByAscedant(String domain) throws ServiceException, RemoteException; 

    /**
     * Verify if input credentials to login to a remote grid.
     * @param dest
     * @return AppStatus of AppStatus.OK if log in is allowed; if not know exception
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#dest.getDomain())")
    AppStatus verifyRemoteLogin(ReplDestServerDescriptor dest) throws ServiceException, RemoteException;

    /**
     * Return true if a replication job currently running.
     * @param userDomain
     * @return true if a replication job currently running
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#userDomain)")
    boolean isReplicationRunning(String userDomain) throws ServiceException, RemoteException;


    /**
     * Return true if a replication group is being replicated now
     * @param gid
     * @param userDomain
     * @return true if replication group is being replicated now
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#userDomain)")
    boolean isGroupReplicating(String gid, String userDomain) throws ServiceException, RemoteException;


    /**
     * Return true if a client is being replicated now
     * @param cid
     * @param userDomain
     * @return true if a client is being replicated now
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#userDomain)")
    boolean isClientReplicating(String cid, String userDomain) throws ServiceException, RemoteException;

    /**
     * Returns if a retention is a replication retention for any other replication group.
     * @param retentionId
     * @param domain
     * @return If a retention is a replication retention for any other replication group.
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
    boolean isRetentionReplicationType(String retentionId,String domain) throws ServiceException,RemoteException;

    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#domain)")
    boolean isReplicateIntenalAccount(String domain);

    /**
     * Request a adhoc replication operation.
     * @param srcPath
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByFQN(#srcPath)")
    JobRequestResult adHocReplicateRequest(String srcPath,
            EncryptionEnum encryption,
            RetentionPolicyDescriptor retention,
            String hostname,

            String destHostname,
            String destUsername,
            String destPassword,
            int destPort,
            String destPath,
            String destDomain,

            SnapsetDescriptor snapset,
            boolean forceReplicate,
            LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

}
