/*
 * Server-side wrapper that puts the proxy deployment service behind the remote API. Each remote
 * method first passes the service, its own method name and the inherited subj to
 * env.invokeService. It then forwards its arguments unchanged to the local service and returns
 * that result. The local service must be injected through setService before any call.
 */
package com.fendalio.mc.pdm;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.ebms.rest.model.pdm.VCenterRecommend;

import java.rmi.RemoteException;
import java.util.List;

public class ProxyDeploymentManagerServiceContext extends ServiceContextImpl implements ProxyDeploymentManagerServiceRemoteAPI {

    /**
     * Assigned only by setService and null until then, so each forwarding method below would fail
     * with NullPointerException if called first.
     */
    private ProxyDeploymentManagerServiceAPI service;

    /**
     * Hands the node to the base context; the service is not wired here but later through
     * setService.
     */
    public ProxyDeploymentManagerServiceContext(Node node) throws RemoteException {
        super(node);
    }

    public final static String SERVICE_NAME = "com.fendalio.mc.pdm.ProxyDeploymentManagerService";

    /**
     * Accepts the broader local type and casts it, so an object that does not implement
     * ProxyDeploymentManagerServiceAPI fails here with ClassCastException instead of at call time.
     */
    public void setService(ServiceAPILocal service) {
        this.service = (ProxyDeploymentManagerServiceAPI) service;
    }

    @Override
    public VCenter getRecommendation(VCenter vCenter, VCenterRecommend vCenterRecommend) throws ServiceException, RemoteException {
        // The string literal is the enclosing method's name, a pattern repeated in every method
        // below; the service is reached only after this call returns normally.
        env.invokeService(service, "getRecommendation", subj);
        return service.getRecommendation(vCenter, vCenterRecommend);
    }

    @Override
    public Task deployProxy(VCenter vCenter, Proxy newProxy, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        env.invokeService(service, "deployProxy", subj);
        return service.deployProxy(vCenter, newProxy, loginPrincipal);
    }

    @Override
    public Task deleteProxy(VCenter vCenter, String proxyId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        env.invokeService(service, "deleteProxy", subj);
        return service.deleteProxy(vCenter, proxyId, loginPrincipal);
    }

    @Override
    public List<Task> getTasks(VCenter vCenter, List<String> ids) throws ServiceException, RemoteException {
        env.invokeService(service, "getTasks", subj);
        return service.getTasks(vCenter, ids);
    }

    @Override
    public List<Task> getAllTasks(VCenter vCenter) throws ServiceException, RemoteException {
        env.invokeService(service, "getAllTasks", subj);
        return service.getAllTasks(vCenter);
    }

    @Override
    public boolean cancelTask(VCenter vCenter, String taskId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        env.invokeService(service, "cancelTask", subj);
        return service.cancelTask(vCenter, taskId, loginPrincipal);
    }

}//end class ProxyDeploymentManagerServiceContext
