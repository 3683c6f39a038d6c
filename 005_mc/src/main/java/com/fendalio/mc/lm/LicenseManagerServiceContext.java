/*
 * Server-side RMI context for the licence manager. Each remote method first passes its own name
 * and subj to env.invokeService, then calls the same method on the local service set through
 * setService, returning that result unchanged. setService must run before any call, because
 * service starts null. Only the eight methods of LicenseManagerServiceRemoteAPI are exposed.
 */
package com.fendalio.mc.lm;

import com.fendalio.asn.Node;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;

import java.rmi.RemoteException;

public class LicenseManagerServiceContext
extends ServiceContextImpl implements LicenseManagerServiceRemoteAPI
{
	/**
	 * Fully qualified service name kept as a plain string constant; nothing in this class reads
	 * it.
	 */
	static public final String SERVICE_NAME = "com.fendalio.mc.lm.LicenseManagerService";


	private LicenseManagerServiceAPI service;

	
	public LicenseManagerServiceContext(Node node) throws RemoteException { 
		super(node);
	}
	
	/**
	 * The cast throws ClassCastException if s is not a LicenseManagerServiceAPI, and a later call
	 * replaces any earlier delegate.
	 */
	public void setService(ServiceAPILocal s)
	{
		service = (LicenseManagerServiceAPI) s;
	}

	
	public boolean bytesProtectedQuotaChecked() throws RemoteException, ServiceException {
		// invokeService runs before the delegate, so an exception it throws stops the call before
		// the service is reached; every method below keeps the same order.
		env.invokeService(service, "bytesProtectedQuotaChecked", subj);

		return service.bytesProtectedQuotaChecked();
	}

	public boolean bytesProtectedQuotaExceeded() throws RemoteException, ServiceException {
		env.invokeService(service, "bytesProtectedQuotaExceeded", subj);

		return service.bytesProtectedQuotaExceeded();
	}

	public long getBytesProtectedQuota() throws RemoteException, ServiceException {
		env.invokeService(service, "getBytesProtectedQuota", subj);

		return service.getBytesProtectedQuota();
	}

	public double getDaysToExpiration() throws ServiceException, RemoteException {
		env.invokeService(service, "getDaysToExpiration", subj);

		return service.getDaysToExpiration();
	}

	public Event getLicenseExpiredEvent(LicenseInfo info, EventSource evSrc) throws ServiceException, RemoteException {
		env.invokeService(service, "getLicenseExpiredEvent", subj);

		return service.getLicenseExpiredEvent(info, evSrc);
	}

	public Event getLicenseExpiringEvent(LicenseInfo info, EventSource evSrc, double numDaysToExpiration) throws ServiceException, RemoteException {
		env.invokeService(service, "getLicenseExpiringEvent", subj);

		return service.getLicenseExpiringEvent(info, evSrc, numDaysToExpiration);
	}

	public LicenseInfo getLicenseInfo() throws RemoteException, ServiceException {
		env.invokeService(service, "getLicenseInfo", subj);

		return service.getLicenseInfo();
	}

	public boolean isLicenseExpired() throws RemoteException, ServiceException {
		env.invokeService(service, "isLicenseExpired", subj);

		return service.isLicenseExpired();
	}
}
