package com.fendalio.mc.repl;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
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
 * The Replication Service provides APIs for remote Replication management.
 */
public interface ReplicationServiceRemoteAPI extends ServiceAPI {

    /**
     * Get the list of replication groups for the specified domain.
     *
     * @param domain
     * @return a list of ReplGroupDescriptor objects
     * @throws ServiceException
     * @throws RemoteException
     */
    ArrayList<ReplGroupDescriptor> getReplGroupList(String domain)
            throws ServiceException, RemoteException;

    /**
     * Get a replication group.
     *
     * @param gid
     * @return the ReplGroupDescriptor for the specified gid
     * @throws ServiceException
     * @throws RemoteException
     */
    ReplGroupDescriptor getReplGroup(String gid)
            throws ServiceException, RemoteException;

    /**
     * Add a new replication group
     * @param replGroup the new replication group
     * @param snapset the snapset of backups to be included in the group
     * @param retention the retention policy for the replication group
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus addReplGroup(ReplGroupDescriptor replGroup,
            SnapsetDescriptor snapset,
            RetentionPolicyDescriptor retention)
                    throws ServiceException, RemoteException;

    /**
     * Update an existing replication group
     * @param replGroup
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus updateReplGroup(ReplGroupDescriptor replGroup)
            throws ServiceException, RemoteException;

    /**
     * Delete an existing replication group
     * @param replGroup
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus deleteReplGroup(ReplGroupDescriptor replGroup)
            throws ServiceException, RemoteException;

    /**
     * Replicate a replication group on demand
     * @param replGroup
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus replicateNow(String replGroup)
            throws ServiceException, RemoteException;

    /**
     * Get a list of remote replication server definitions
     * @param domain the domain for the RepSrvs
     * @return a list of ReplDestServerDescriptor objects
     * @throws ServiceException
     * @throws RemoteException
     */
    ArrayList<ReplDestServerDescriptor> getReplDestServerList(String domain)
            throws ServiceException, RemoteException;

    /**
     * Get a remote replication server definition.
     * @param destID
     * @return the remote replication server definition for the specified destID
     * @throws ServiceException
     * @throws RemoteException
     */
    ReplDestServerDescriptor getReplDestServer(String destID)
            throws ServiceException, RemoteException;

    /**
     * Add a remote replication server definition.
     * @param dest
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus addReplDestServer(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException;

    /**
     * Update a remote replication server definition.
     * @param dest
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus updateReplDestServer(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException;

    /**
     * Delete a remote replication server definition.
     * @param dest
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus deleteReplDestServer(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException;

    /**
     * Delete a remote replication server definition.
     * @param dest
     * @param checkRemoteBackups
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus deleteReplDestServer(ReplDestServerDescriptor dest,
            boolean checkRemoteBackups)
                    throws ServiceException, RemoteException;

    /**
     * Get a list of replication groups for a client
     * @param cid the client id for the target replication group
     * @return a list of ReplGroupDescriptor objects
     * @throws ServiceException
     * @throws RemoteException
     */
    ArrayList<ReplGroupDescriptor> getReplGroupListByClientID(String cid)
            throws ServiceException, RemoteException;

    /**
     * Request a adhoc replication operation.
     * @param gid
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    ArrayList<JobRequestResult> adHocReplicateRequest(String gid)
            throws ServiceException, RemoteException;

    /**
     * Request a adhoc replication operation.
     * @param gid
     * @param cid
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    ArrayList<JobRequestResult> adHocReplicateRequest(String gid, String cid)
            throws ServiceException, RemoteException;

    /**
     * Request a adhoc Replicate restore operation.
     * @param replBackup
     * @param sd
     * @param CID
     * @param iPluginNumber
     * @param vmRestoreInfo
     * @throws ServiceException
     * @throws RemoteException
     */
    JobRequestResult adHocReplicateRestoreRequest(AppSnapup replBackup, SnapsetDescriptor sd, String CID, int iPluginNumber, VmRestoreInfo vmRestoreInfo)
            throws ServiceException, RemoteException;

    /**
     * Add a group member to a replication group
     * @param group the replication group being updated
     * @param members the list members to add
     * @return AppStatus OK if operation is successful
     * @throws ServiceException
     * @throws RemoteException
     */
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
    List<GroupMemberDescriptor> getReplGroupMembers(String gid)
            throws ServiceException, RemoteException;

    /**
     * Verify if input credentials to login to a remote grid.
     * @param dest
     * @return AppStatus of AppStatus.OK if log in is allowed; if not know exception
     * @throws ServiceException
     * @throws RemoteException
     */
    AppStatus verifyRemoteLogin(ReplDestServerDescriptor dest)
            throws ServiceException, RemoteException;

    /**
     * Return true if a replication job currently running.
     * @param userDomain
     * @return true if a replication job currently running
     * @throws ServiceException
     * @throws RemoteException
     */
    boolean isReplicationRunning(String userDomain)
            throws ServiceException, RemoteException;


    /**
     * Return true if a replication group is being replicated now
     * @param GID
     * @param userDomain
     * @return true if replication group is being replicated now
     * @throws ServiceException
     * @throws RemoteException
     */
    boolean isGroupReplicating(String GID, String userDomain)
            throws ServiceException, RemoteException;


    /**
     * Return true if a client is being replicated now
     * @param CID
     * @param userDomain
     * @return true if a client is being replicated now
     * @throws ServiceException
     * @throws RemoteException
     */
    boolean isClientReplicating(String CID, String userDomain)
            throws ServiceException, RemoteException;

    /**
     * Returns if a retention is a replication retention for any other replication group.
     * @param retentionId
     * @param domain
     * @return If a retention is a replication retention for any other replication group.
     * @throws ServiceException
     * @throws RemoteException
     */
    boolean isRetentionReplicationType(String retentionId, String domain) throws ServiceException, RemoteException;

}
