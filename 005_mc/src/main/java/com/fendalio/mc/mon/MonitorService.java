/*
 * Keeps the monitored locations in a map by name and forwards each console request to the method
 * of the same name on the named location. start() asks DPNUtils whether this host is a utility
 * node and builds the matching location class for the host name and IP. It stores that location as
 * local and in the map, and only then starts the base service. stop() stops the base service
 * first, then the monitors of every location. A request that names an unknown location fails with
 * a ServiceException.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.DPNUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the monitors of the external services (daemons, crons, connections) of this server's
 * location and lets the console see and control them.
 */
public class MonitorService extends Service implements MonitorServiceAPI
{
	/**
	 * A concurrent map, so request threads can look up entries while getInfo, stop or
	 * reloadServices iterate it, without any locking here.
	 */
	private final Map<String, ExternalServiceLocation> locations = new ConcurrentHashMap<String, ExternalServiceLocation>();

	/**
	 * Set only by start(); getAdministratorLocationInfo dereferences it, so start() must run
	 * first.
	 */
	private ExternalServiceLocation local;

	public MonitorService() throws ServiceException
	{
		super(MonitorServiceContext.SERVICE_NAME);
	}

	/**
	 * Builds this host's location, a single node server's or a utility node's, which discovers
	 * its services and starts their monitors.
	 */
	public void start() throws NetworkException
	{
		String host = DPNUtils.getRealMCSName();
		String ip = DPNUtils.getLocalIPAddress();
		boolean single;
		try {
			// If the node-type check fails, start ends with a ServiceException that keeps the
			// cause, before any location is registered or the base service is started.
			single = !DPNUtils.isUtilityNode();
		} catch (Exception e) {
			throw new ServiceException("Cannot discover the service locations", e);
		}
		// Both location classes receive the same arguments; the node type decides only which class
		// is built.
		local = single ? new SingleNodeLocation(host, ip, "0", "s", 2, true) : new ServicesNodeLocation(host, ip, "0", "s", 2, true);
		// Keyed by the location's getName(), which is the name callers pass as locationName.
		locations.put(local.getName(), local);
		super.start();
	}

	public void stop() throws NetworkException
	{
		super.stop();
		// Covers every location in the map, so each one stops its own services' monitors.
		for (ExternalServiceLocation l : locations.values())
			l.stopMonitor();
	}

	/**
	 * Every per-location request goes through this lookup, which turns an unknown name into a
	 * ServiceException instead of a null dereference.
	 */
	private ExternalServiceLocation location(String locationName) throws ServiceException
	{
		ExternalServiceLocation l = locations.get(locationName);
		if (l == null)
			throw new ServiceException("No location " + locationName);
		return l;
	}

	public String start(String locationName, String serviceName, LoginPrincipal lp) throws ServiceException
	{
		return location(locationName).start(serviceName, lp);
	}

	public String stop(String locationName, String serviceName, LoginPrincipal lp) throws ServiceException
	{
		return location(locationName).stop(serviceName, lp);
	}

	public String restart(String locationName, String serviceName, LoginPrincipal lp) throws ServiceException
	{
		return location(locationName).restart(serviceName, lp);
	}

	public String suspend(String locationName, String serviceName, LoginPrincipal lp) throws ServiceException
	{
		return location(locationName).suspend(serviceName, lp);
	}

	public String resume(String locationName, String serviceName, LoginPrincipal lp) throws ServiceException
	{
		return location(locationName).resume(serviceName, lp);
	}

	public void setPropertyValue(String locationName, String serviceName, String propertyName, Object value) throws ServiceException
	{
		location(locationName).setPropertyValue(serviceName, propertyName, value);
	}

	public AppStatus setPropertyValues(String locationName, String serviceName, Set<ExternalServicePropertyInfo> espiSet, LoginPrincipal lp) throws ServiceException
	{
		return location(locationName).setPropertyValues(serviceName, espiSet, lp);
	}

	public void update(String locationName, String serviceName) throws ServiceException
	{
		location(locationName).update(serviceName);
	}

	public ExternalServiceInfo getInfo(String locationName, String serviceName) throws ServiceException
	{
		return location(locationName).getInfo(serviceName);
	}

	public ExternalServiceLocationInfo getInfo(String locationName) throws ServiceException
	{
		return location(locationName).getInfo();
	}

	public ExternalServiceLocationInfo getInfo(String locationName, LoginPrincipal lp) throws ServiceException
	{
		return getInfo(locationName);
	}

	public Set<ExternalServiceLocationInfo> getInfo() throws ServiceException
	{
		// A HashSet, so the order of the answer is not defined; it holds one info per location.
		Set<ExternalServiceLocationInfo> s = new HashSet<ExternalServiceLocationInfo>();
		for (ExternalServiceLocation l : locations.values())
			s.add(l.getInfo());
		return s;
	}

	/**
	 * The location of this server.
	 */
	public ExternalServiceLocationInfo getAdministratorLocationInfo() throws ServiceException
	{
		return local.getInfo();
	}

	public ExternalServiceInfo getServiceInfo(String serviceName) throws ServiceException
	{
		ExternalService es = getService(serviceName);
		// Answers null, not an exception, when no location has the service.
		return es == null ? null : es.getInfo();
	}

	public void reloadServices(String dpnName) throws ServiceException
	{
		// Each registered location reloads its own services in turn.
		for (ExternalServiceLocation l : locations.values())
			l.reloadServices();
	}

	/**
	 * The named service of the first location that has it, or null.
	 */
	public ExternalService getService(String serviceName) throws ServiceException
	{
		// The map's iteration order is not defined, so "first" means the first location met. When
		// only local is registered, it is the only location searched.
		for (ExternalServiceLocation l : locations.values())
			if (l.getService(serviceName) != null)
				return l.getService(serviceName);
		return null;
	}
}
