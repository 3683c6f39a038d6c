/*
 * Remote contract shared by LicenseManagerServiceContext on the server and
 * LicenseManagerServiceContext_Stub on the client, carrying eight query and event-building
 * methods.
 */
package com.fendalio.mc.lm;

import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;

import java.rmi.RemoteException;

/**
 * It omits getExpiration, testLicenseExpired and publishExpirationEventIfReady, so only the local
 * LicenseManagerServiceAPI offers those.
 */
public interface LicenseManagerServiceRemoteAPI extends ServiceAPI {
	public boolean bytesProtectedQuotaChecked() throws RemoteException, ServiceException;
	public boolean bytesProtectedQuotaExceeded() throws RemoteException, ServiceException;
	public long getBytesProtectedQuota() throws RemoteException, ServiceException;
	public double getDaysToExpiration() throws ServiceException, RemoteException;
	public Event getLicenseExpiredEvent(LicenseInfo licInfo, EventSource evSrc) throws ServiceException, RemoteException;
	/**
	 * The stub sends the double argument boxed, and the context passes it on unchanged.
	 */
	public Event getLicenseExpiringEvent(LicenseInfo licInfo, EventSource evSrc, double numDaysToExpiration) throws ServiceException, RemoteException;
	public LicenseInfo getLicenseInfo() throws RemoteException, ServiceException;
	public boolean isLicenseExpired() throws RemoteException, ServiceException;
}
