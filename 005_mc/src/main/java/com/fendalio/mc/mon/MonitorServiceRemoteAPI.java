/*
 * Declares the remote operations of the monitor service: read calls that return location or
 * service info, and control calls that act on one named service at one named location. Every
 * method can throw RemoteException and ServiceException, so callers must handle both transport and
 * service failures.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.Set;

/**
 * the Monitor service remote API
 */
public interface MonitorServiceRemoteAPI extends ServiceAPI 
{
    Set<ExternalServiceLocationInfo> getInfo ()
    throws RemoteException,ServiceException;

    ExternalServiceLocationInfo getInfo (String externalLocationName)
    throws RemoteException,ServiceException;

    ExternalServiceLocationInfo getInfo (String externalLocationName, LoginPrincipal user)
    throws RemoteException,ServiceException;

    /**
     * A second String selects one service within the location, so this overload returns an
     * ExternalServiceInfo rather than the whole location's info.
     */
    ExternalServiceInfo getInfo (String externalLocationName, String externalServiceName)
    throws RemoteException,ServiceException;

    ExternalServiceInfo getServiceInfo (String externalServiceId)
    throws RemoteException,ServiceException;

    /**
     * The LoginPrincipal is part of the signature, but MonitorServiceContext forwards the current
     * login principal instead of this argument.
     */
    String restart(String locationName, String serviceName, LoginPrincipal l)
    throws RemoteException, ServiceException;
    
    String resume(String locationName, String serviceName, LoginPrincipal l)
    throws RemoteException, ServiceException;
    
    AppStatus setPropertyValues(String locationName, String serviceName, 
    		                    Set<ExternalServicePropertyInfo> espi, LoginPrincipal l)
   throws RemoteException, ServiceException, IllegalArgumentException;
    
    String start(String locationName, String serviceName, LoginPrincipal l)
    throws RemoteException, ServiceException;
    
    String stop(String locationName, String serviceName, LoginPrincipal l)
    throws RemoteException, ServiceException;
    
    String suspend(String locationName, String serviceName, LoginPrincipal l)
    throws RemoteException, ServiceException;

	void update (String externalLocationName, String externalServiceName) 
	throws RemoteException,ServiceException;
	
} // end interface
