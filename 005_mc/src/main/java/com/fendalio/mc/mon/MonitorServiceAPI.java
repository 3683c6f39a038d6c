/*
 * Declares the remote operations for controlling and inspecting monitored services, most of them
 * addressed by a location name and a service name. Lifecycle calls take the caller's
 * LoginPrincipal and return a String. Property setters change one value, or a whole set returning
 * an AppStatus. The getInfo overloads return one service, one location, or every location. Spring
 * Security's type-level annotation guards each method that carries no annotation of its own.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.Set;

import org.springframework.security.access.prepost.PreAuthorize;

@PreAuthorize("hasAuthority('ADMIN')")
public interface MonitorServiceAPI extends ServiceAPILocal {
    public String start(String locationName, String serviceName, LoginPrincipal lp) throws RemoteException, ServiceException;
    public String stop(String locationName, String serviceName, LoginPrincipal lp) throws RemoteException, ServiceException;
    public String restart(String locationName, String serviceName, LoginPrincipal lp) throws RemoteException, ServiceException;
    public String suspend(String locationName, String serviceName, LoginPrincipal lp) throws RemoteException, ServiceException;
    public String resume(String locationName, String serviceName, LoginPrincipal lp) throws RemoteException, ServiceException;
    public void setPropertyValue(String locationName, String serviceName, String propertyName, Object value) throws RemoteException, ServiceException, IllegalArgumentException;
    /**
     * Unlike setPropertyValue, this takes a whole set of properties plus the caller's principal
     * and reports an AppStatus.
     */
    public AppStatus setPropertyValues(String locationName, String serviceName, Set<ExternalServicePropertyInfo> espiSet, LoginPrincipal lp) throws RemoteException, ServiceException, IllegalArgumentException;
    public void update(String locationName, String serviceName) throws RemoteException, ServiceException;
    public ExternalServiceInfo getInfo(String locationName, String serviceName) throws RemoteException, ServiceException;
    public ExternalServiceLocationInfo getInfo(String locationName) throws RemoteException, ServiceException;
    public ExternalServiceLocationInfo getInfo(String locationName, LoginPrincipal lp) throws RemoteException, ServiceException;
    /**
     * Repeats the type-level ADMIN rule on the no-argument overload that returns all locations.
     */
    @PreAuthorize("hasAuthority('ADMIN')")
    public Set<ExternalServiceLocationInfo> getInfo() throws RemoteException, ServiceException;
    public ExternalServiceLocationInfo getAdministratorLocationInfo() throws RemoteException, ServiceException;

    /**
     * Requires RESTORE_ADMIN instead of ADMIN, because a method-level annotation takes precedence
     * over the interface's; the service is found by name alone, with no location.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
    public ExternalServiceInfo getServiceInfo(String serviceName) throws RemoteException, ServiceException;

    public void reloadServices(String dpnName) throws RemoteException, ServiceException;
    public ExternalService getService(String serviceName) throws RemoteException, ServiceException;
}
