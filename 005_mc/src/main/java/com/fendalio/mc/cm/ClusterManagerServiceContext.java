/*
 * Exposes the cluster manager through the remote API by forwarding each call to a local
 * ClusterManagerServiceAPI. Each method first calls env.invokeService with the service, the method
 * name as a string and the inherited subj. It then delegates the call and returns the result
 * unchanged. setService must be called before any method, or the delegate is null. The suspend,
 * resume and alert-reset calls ignore their loginPrincipal argument and pass
 * env.getLoginPrincipal() instead.
 */
package com.fendalio.mc.cm;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.Session;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.DPNAppStatus;

import java.rmi.RemoteException;
import java.util.Vector;

@SuppressWarnings("serial")
public class ClusterManagerServiceContext extends ServiceContextImpl implements ClusterManagerServiceRemoteAPI {
    private ClusterManagerServiceAPI service;

    public static final String SERVICE_NAME = "com.fendalio.mc.cm.ClusterManagerService";

    public ClusterManagerServiceContext(Node node) throws RemoteException {
        super(node);
    }

    /**
     * The cast throws ClassCastException if the object passed does not implement
     * ClusterManagerServiceAPI.
     */
    public void setService(ServiceAPILocal service) {
        this.service = (ClusterManagerServiceAPI) service;
    }

    public DPNAppStatus doResume(LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        // If invokeService throws, the delegate is never called.
        env.invokeService(service, "doResume", subj);
        // The principal comes from env, not from the argument.
        return service.doResume(env.getLoginPrincipal());
    }

    public DPNAppStatus doSuspend(LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        env.invokeService(service, "doSuspend", subj);
        // As in doResume, the caller-supplied principal is replaced by the one from env.
        return service.doSuspend(env.getLoginPrincipal());
    }

    public int getActiveSessionCount() throws RemoteException, ServiceException {
        env.invokeService(service, "getActiveSessionCount", subj);
        return service.getActiveSessionCount();
    }

    public String getDPN() throws RemoteException, ServiceException {
        env.invokeService(service, "getDPN", subj);
        return service.getDPN();
    }

    public Vector<Session> getDPNSessions() throws RemoteException, ServiceException {
        env.invokeService(service, "getDPNSessions", subj);
        return service.getDPNSessions();
    }

    public DpnInfo getDpnInfo() throws RemoteException, ServiceException {
        env.invokeService(service, "getDpnInfo", subj);
        return service.getDpnInfo();
    }

    public Vector<HfscheckFailureInfo> getHfscheckFailureAlerts() throws RemoteException, ServiceException {
        env.invokeService(service, "getHfscheckFailureAlerts", subj);
        return service.getHfscheckFailureAlerts();
    }

    public int getFreeMegabytes() throws RemoteException, ServiceException {
        env.invokeService(service, "getFreeMegabytes", subj);
        return service.getFreeMegabytes();
    }

    public CheckPoint getLastCheckpoint() throws RemoteException, ServiceException {
        env.invokeService(service, "getLastCheckpoint", subj);
        return service.getLastCheckpoint();
    }

    public CheckPoint getLastValidatedCheckpoint() throws RemoteException, ServiceException {
        env.invokeService(service, "getLastValidatedCheckpoint", subj);
        return service.getLastValidatedCheckpoint();
    }

    public int getReservedMegabytes() throws RemoteException, ServiceException {
        env.invokeService(service, "getReservedMegabytes", subj);
        return service.getReservedMegabytes();
    }

    public int getUtilization() throws RemoteException, ServiceException {
        env.invokeService(service, "getUtilization", subj);
        return service.getUtilization();
    }

    public AppStatus resetHfscheckFailureAlerts(String code, LoginPrincipal loginPrincipal)
            throws RemoteException, ServiceException {
        env.invokeService(service, "resetHfscheckFailureAlerts", subj);
        // The reset code is passed through unchanged, while the principal is again taken from env.
        return service.resetHfscheckFailureAlerts(code, env.getLoginPrincipal());
    }
}
