/*
 * Local contract of the licence manager: it reads licence info, the protected-bytes quota and
 * expiry, tests expiry, and builds or publishes expiry events. LicenseExpirationMonitor drives it
 * by passing getLicenseInfo() straight into publishExpirationEventIfReady on each cycle.
 * LicenseManagerServiceContext forwards the remote subset of these methods to an implementation of
 * this interface.
 */
package com.fendalio.mc.lm;

import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;

import java.rmi.RemoteException;
import java.util.Date;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Under Spring method security, each method declared here requires the caller to hold the ROOT
 * authority.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface LicenseManagerServiceAPI extends ServiceAPILocal {
	public LicenseInfo getLicenseInfo() throws RemoteException, ServiceException;

	public long getBytesProtectedQuota() throws RemoteException, ServiceException;
	public Date getExpiration() throws RemoteException, ServiceException;

	public boolean bytesProtectedQuotaExceeded() throws RemoteException, ServiceException;
	public boolean isLicenseExpired() throws RemoteException, ServiceException;
	
	public boolean bytesProtectedQuotaChecked() throws RemoteException, ServiceException;
	
	/**
	 * testLicenseExpired, getExpiration and publishExpirationEventIfReady have no counterpart in
	 * LicenseManagerServiceRemoteAPI, so only in-process callers can reach them.
	 */
	public int testLicenseExpired(LicenseInfo lic) throws RemoteException, ServiceException;
	public int publishExpirationEventIfReady(LicenseInfo licInfo) throws ServiceException, RemoteException;
	
	public double getDaysToExpiration() throws ServiceException, RemoteException;

	public Event getLicenseExpiredEvent(LicenseInfo licInfo, EventSource evSrc) throws ServiceException, RemoteException;
	public Event getLicenseExpiringEvent(LicenseInfo licInfo, EventSource evSrc, double numDaysToExpiration) throws ServiceException, RemoteException;

}
