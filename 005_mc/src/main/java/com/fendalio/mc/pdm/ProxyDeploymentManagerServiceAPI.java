package com.fendalio.mc.pdm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.ebms.rest.model.pdm.VCenterRecommend;

import java.rmi.RemoteException;
import java.util.List;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Without a method-level rule, every method here would need ROOT. The method annotations below
 * replace that default rather than adding to it, because Spring Security uses the closest
 * annotation.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface ProxyDeploymentManagerServiceAPI extends ServiceAPILocal {


    /**
     * Requires ADMIN and a domain check on the passed vCenter. #vCenter binds to the parameter by
     * name, so renaming it breaks the expression. A null vCenter cannot be evaluated by
     * getDomain().
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#vCenter.getDomain())")
    VCenter getRecommendation(VCenter vCenter, VCenterRecommend vCenterRecommend) throws ServiceException, RemoteException;

    /**
     * Start a new proxy deployment
     *
     * @param loginPrincipal: login user's info
     * @param vCenter        : Context where to deploy the new proxy
     * @param newProxy        : Proxy to deploy
     * @return Task : newly created task
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#vCenter.getDomain())")
    Task deployProxy(VCenter vCenter, Proxy newProxy, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Start a deletion of a proxy
     *
     * @param loginPrincipal: login user's info
     * @param vCenter        : Context where to delete
     * @param proxyId         : proxy's id to delete
     * @return Task : newly created task
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#vCenter.getDomain())")
    Task deleteProxy(VCenter vCenter, String proxyId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Get information about tasks
     *
     * @param vCenter : context
     * @param ids     : ids to get information for
     * @return list of tasks
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#vCenter.getDomain())")
    List<Task> getTasks(VCenter vCenter, List<String> ids) throws ServiceException, RemoteException;

    /**
     * @param vCenter : context
     * @return list of all tasks
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#vCenter.getDomain())")
    List<Task> getAllTasks(VCenter vCenter) throws ServiceException, RemoteException;

    /**
     * Cancel an ongoing task
     *
     * @param taskId: task id to cancel
     * @return if the task cancellation succeed
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#vCenter.getDomain())")
    boolean cancelTask(VCenter vCenter, String taskId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
}
