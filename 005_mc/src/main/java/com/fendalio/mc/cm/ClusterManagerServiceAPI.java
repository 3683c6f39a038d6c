/*
 * Declares the local cluster manager service operations: cluster status and history, checkpoints,
 * sessions, capacity figures, suspend and resume, and hfscheck failure alerts. Spring Security's
 * PreAuthorize on the interface requires the ROOT authority for every method by default. getDPN
 * and getDpnInfo carry their own annotation, which takes precedence over the type-level one.
 */
package com.fendalio.mc.cm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.Session;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.DPNAppStatus;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Vector;

import org.springframework.security.access.prepost.PreAuthorize;

@PreAuthorize("hasAuthority('ROOT')")
public abstract interface ClusterManagerServiceAPI extends ServiceAPILocal {

    /**
     * Method-level rules replace the interface default, so ACTIVITY_OPERATOR alone is enough for
     * getDPN and getDpnInfo.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public abstract String getDPN() throws RemoteException, ServiceException;

    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    DpnInfo getDpnInfo() throws RemoteException, ServiceException;

    /**
     * iHoursBack is passed to the implementation to choose how far back the returned history
     * reaches.
     */
    Collection<DpnInfo> getHistoricalDpnInfo(int iHoursBack) throws RemoteException, ServiceException;

    DPNAppStatus doSuspend(LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;

    DPNAppStatus doResume(LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;

    CheckPoint getLastCheckpoint() throws RemoteException, ServiceException;

    CheckPoint getLastValidatedCheckpoint() throws RemoteException, ServiceException;

    Collection<CheckPoint> getCheckPoints() throws RemoteException, ServiceException;

    Vector<Session> getDPNSessions() throws RemoteException, ServiceException;

    int getActiveSessionCount() throws RemoteException, ServiceException;

    int getFreeMegabytes() throws RemoteException, ServiceException;

    int getReservedMegabytes() throws RemoteException, ServiceException;

    int getUtilization() throws RemoteException, ServiceException;

    AppStatus resetHfscheckFailureAlerts(String resetCode, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;

    Vector<HfscheckFailureInfo> getHfscheckFailureAlerts() throws RemoteException, ServiceException;

}
