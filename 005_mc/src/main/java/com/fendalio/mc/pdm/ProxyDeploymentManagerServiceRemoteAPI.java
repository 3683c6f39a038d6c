package com.fendalio.mc.pdm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.ebms.rest.model.pdm.VCenterRecommend;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This is the remote contract shared by ProxyDeploymentManagerServiceContext and its stub. Every
 * method declares RemoteException, as RMI requires of remote methods. A signature change must be
 * mirrored in the stub's Method lookups and hashes, or stub initialization or dispatch fails.
 */
public interface ProxyDeploymentManagerServiceRemoteAPI extends ServiceAPI {

    /**
     * @param vCenter, target vCenter
     * @return a vCenter with the recommendation
     */
    public VCenter getRecommendation(VCenter vCenter, VCenterRecommend vCenterRecommend) throws ServiceException, RemoteException;

    /**
     * <p>
     * Deploy a new proxy
     *
     * @param loginPrincipal login user's info
     * @param vCenter        Context in which to deploy the new proxy
     * @param newProxy       Proxy to deploy
     * @return Task newly created
     */
    public Task deployProxy(VCenter vCenter, com.fendalio.mc.pdm.Proxy newProxy, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * <p>
     * Delete a proxy
     */
    public Task deleteProxy(VCenter vCenter, String proxyId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Get information about tasks
     *
     * @param vCenter, context
     * @param ids,     ids to get information for
     * @return list of tasks
     */
    public List<Task> getTasks(VCenter vCenter, List<String> ids) throws ServiceException, RemoteException;

    /**
     * @param vCenter, context
     * @return list of all tasks
     */
    public List<Task> getAllTasks(VCenter vCenter) throws ServiceException, RemoteException;

    /**
     * Cancel an ongoing task
     *
     * @param taskId, task id to cancel
     * @return if the task cancellation succeed
     */
    public boolean cancelTask(VCenter vCenter, String taskId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
}
