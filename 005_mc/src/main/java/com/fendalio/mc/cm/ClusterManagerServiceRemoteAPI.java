/*
 * Declares the cluster manager operations a remote client can call, each declaring RemoteException
 * and ServiceException. ClusterManagerServiceContext_Stub implements it by looking up every method
 * here by name and parameter types.
 */
package com.fendalio.mc.cm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.Session;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.DPNAppStatus;

import java.util.Vector;

/**
 * Remote API of the cluster manager service.
 */
public interface ClusterManagerServiceRemoteAPI
    extends ServiceAPI
{
    /**
     * Renaming a method or changing its parameter types here must be matched in the stub's static
     * initializer; otherwise loading the stub fails with NoSuchMethodError.
     */
    DPNAppStatus doResume(LoginPrincipal loginPrincipal) throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;  

    DPNAppStatus doSuspend(LoginPrincipal loginPrincipal) throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    int getActiveSessionCount() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    String getDPN() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    /**
     * The element types of these Vectors are erased at run time, and the stub returns a raw Vector
     * without checking its items.
     */
    Vector<Session> getDPNSessions() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    DpnInfo getDpnInfo() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    int getFreeMegabytes() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    Vector<HfscheckFailureInfo> getHfscheckFailureAlerts() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException; 
    
    CheckPoint getLastCheckpoint() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    CheckPoint getLastValidatedCheckpoint() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    int getReservedMegabytes() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    int getUtilization() throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;

    /**
     * The parameter order, String then LoginPrincipal, is part of the signature the stub uses to
     * look up this method.
     */
    AppStatus resetHfscheckFailureAlerts(String resetCode, LoginPrincipal loginPrincipal) 
            throws java.rmi.RemoteException, com.fendalio.asn.service.ServiceException;
}
