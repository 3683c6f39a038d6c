/*
 * Client-side RMI proxy for the licence manager's remote interface. Each method hands a cached
 * reflective Method, its arguments and a fixed hash to the RemoteRef, then casts or unboxes the
 * returned Object. The static block resolves all eight Method objects once, loading the interface
 * and parameter classes by name and caching them in static fields. Every call maps failures the
 * same way: runtime and remote exceptions pass through, and any other exception is wrapped.
 */
package com.fendalio.mc.lm;

import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class LicenseManagerServiceContext_Stub
extends RemoteStub
implements LicenseManagerServiceRemoteAPI, ServiceContext, Remote
{
	/**
	 * Fixed serialization version; changing it breaks deserialization of stubs written with the
	 * old value.
	 */
	private static final long serialVersionUID = 2;
	
	// methods
	private static Method bytesProtectedQuotaCheckedMethod;
	private static Method bytesProtectedQuotaExceededMethod;
	private static Method getBytesProtectedQuotaMethod;
	private static Method getDaysToExpirationMethod;
	private static Method getLicenseExpiredEventMethod;
	private static Method getLicenseExpiringEventMethod;
	private static Method getLicenseInfoMethod;
	private static Method isLicenseExpiredMethod;

	// lazily loaded classes
	static Class licenseManagerServiceRemoteAPIClass;
	/**
	 * Class caches filled on first need by the static initializer, so each class is loaded by name
	 * once and reused for every later lookup.
	 */
	static Class licenseInfoClass;
	static Class eventSourceClass;

	// stub class initializer
	static
	{
		// Each lookup uses the cached Class if it is set, else loads and stores it, so the first
		// getMethod loads the interface and the others reuse it; the two event methods resolve
		// LicenseInfo and EventSource the same way.
		try {
			bytesProtectedQuotaCheckedMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("bytesProtectedQuotaChecked");
			bytesProtectedQuotaExceededMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("bytesProtectedQuotaExceeded");
			getBytesProtectedQuotaMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("getBytesProtectedQuota");
			getDaysToExpirationMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("getDaysToExpiration");
			getLicenseExpiredEventMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("getLicenseExpiredEvent", new Class [] { licenseInfoClass != null ? licenseInfoClass : (licenseInfoClass = loadClass("com.fendalio.mc.dpn.LicenseInfo")), eventSourceClass != null ? eventSourceClass : (eventSourceClass = loadClass("com.fendalio.mc.event.EventSource")) });
			// Parameter types must match the interface exactly: double.class, not Double.class,
			// because the declared parameter is a primitive double.
			getLicenseExpiringEventMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("getLicenseExpiringEvent", new Class [] { licenseInfoClass != null ? licenseInfoClass : (licenseInfoClass = loadClass("com.fendalio.mc.dpn.LicenseInfo")), eventSourceClass != null ? eventSourceClass : (eventSourceClass = loadClass("com.fendalio.mc.event.EventSource")), double.class });
			getLicenseInfoMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("getLicenseInfo");
			isLicenseExpiredMethod = 
				(licenseManagerServiceRemoteAPIClass != null ? licenseManagerServiceRemoteAPIClass : (licenseManagerServiceRemoteAPIClass = loadClass("com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI"))).getMethod("isLicenseExpired");
		}
		catch (NoSuchMethodException e) {
			// Thrown from a static initializer, this error makes class initialization fail, so the
			// stub cannot be used if the interface lacks any listed method or signature.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}
	

	// constructors
	public LicenseManagerServiceContext_Stub(RemoteRef ref) {
		// ref is the remote reference every method below uses to reach the server object.
		super(ref);
	}


	// nonvoid method
	public boolean bytesProtectedQuotaChecked()
	throws ServiceException, RemoteException
	{
		try {
			// RemoteRef.invoke returns an Object, so the boolean comes back boxed and is cast to
			// Boolean before unboxing; null means no arguments, and the long is the method hash
			// the server uses to pick the method.
			return ((Boolean) ref.invoke(this, bytesProtectedQuotaCheckedMethod, null, 6432156846490934022L)).booleanValue();
		}
		catch (RuntimeException e) {
			// Runtime exceptions are rethrown as they are instead of falling into the generic
			// Exception catch below.
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			// Any other checked exception is wrapped in UnexpectedException, which is a
			// RemoteException and so matches the declared throws clause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


	// nonvoid method
	public boolean bytesProtectedQuotaExceeded()
	throws ServiceException, RemoteException
	{
		try {
			return ((Boolean) ref.invoke(this, bytesProtectedQuotaExceededMethod, null, 7409877649027359760L)).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// stub class code
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// ClassNotFoundException is turned into an Error because a static initializer cannot
			// throw a checked exception; the original message is kept.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// nonvoid method
	public long getBytesProtectedQuota()
	throws ServiceException, RemoteException
	{
		try {
			// Each method differs only in its cached Method, its hash and the boxed result type;
			// here a Long is unboxed to long.
			return ((Long) ref.invoke(this, getBytesProtectedQuotaMethod, null, 1302314599252345809L)).longValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


	// nonvoid method
	public double getDaysToExpiration()
	throws ServiceException, RemoteException
	{
		try {
			return ((Double) ref.invoke(this, getDaysToExpirationMethod, null, -7319290692775288722L)).doubleValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


	// nonvoid method
	public Event getLicenseExpiredEvent(LicenseInfo licInfo, EventSource evSrc)
	throws ServiceException, RemoteException
	{
		try {
			// The arguments go in declaration order in an Object array, and RMI must be able to
			// marshal each of them.
			return (Event) ref.invoke(
				this,
				getLicenseExpiredEventMethod,
				new Object [] {
					licInfo, evSrc
				},
				-6489859445583185835L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


	// nonvoid method
	public Event getLicenseExpiringEvent(LicenseInfo licInfo, EventSource evSrc, double numDaysToExpiration)
	throws ServiceException, RemoteException
	{
		try {
			// The primitive double is boxed with new Double so that it fits in the Object array
			// next to the two object arguments.
			return (Event) ref.invoke(
				this,
				getLicenseExpiringEventMethod,
				new Object [] {
					licInfo, evSrc, new Double(numDaysToExpiration)
				},
				2724936629342392890L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


	// nonvoid method
	public LicenseInfo getLicenseInfo()
	throws ServiceException, RemoteException
	{
		try {
			// An object result needs only a cast, so a null from the server comes back as null.
			return (LicenseInfo) ref.invoke(this, getLicenseInfoMethod, null, 823582173640724924L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


	// nonvoid method
	public boolean isLicenseExpired()
	throws ServiceException, RemoteException
	{
		try {
			return ((Boolean) ref.invoke(this, isLicenseExpiredMethod, null, 8813399964964024711L)).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}
