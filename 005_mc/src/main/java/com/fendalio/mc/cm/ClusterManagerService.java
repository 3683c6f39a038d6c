/*
 * Serves the grid's cluster view as a named service. Live state, suspend and resume, checkpoints
 * and sessions come from the DPN proxy service, which is looked up on every call. History and
 * hfscheck failure alerts go through a data-tap accessor created once per instance. Proxy failures
 * reach callers as ServiceException through failed(). Each capacity and session getter calls
 * getDpnInfo separately, so values read in turn may come from different snapshots.
 */
package com.fendalio.mc.cm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.Session;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.DPNAppStatus;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;

import java.util.Collection;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The grid as a cluster: its state, capacity, checkpoints and sessions, read through the DPN
 * proxy's caches, and its history and hfscheck alerts from the database.
 */
public class ClusterManagerService extends Service implements ClusterManagerServiceAPI
{
	private final MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

	public ClusterManagerService() throws ServiceException
	{
		super(ClusterManagerServiceContext.SERVICE_NAME);
	}

	private DPNProxyServiceAPI dpn() throws ServiceException
	{
		// The proxy is fetched from the container by its class name each time rather than held in
		// a field.
		return (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
	}

	private static ServiceException failed(String what, Exception e)
	{
		// An existing ServiceException is rethrown as is, so its message is not wrapped twice. Any
		// other exception becomes "Cannot <what>" and keeps the original as its cause.
		return e instanceof ServiceException ? (ServiceException) e : new ServiceException("Cannot " + what, e);
	}

	public String getDPN() throws ServiceException
	{
		return DPNUtils.getDPNName();
	}

	public DpnInfo getDpnInfo() throws ServiceException
	{
		try {
			return dpn().getDpnInfo();
		} catch (Exception e) {
			throw failed("read the grid state", e);
		}
	}

	public Collection<DpnInfo> getHistoricalDpnInfo(int iHoursBack) throws ServiceException
	{
		// Hours are rounded up to whole days: 1 to 24 give 1, 25 gives 2, and 0 gives 0.
		return datatap.getHistoricalDpnInfo(getDpnInfo(), (iHoursBack + 23) / 24);
	}

	public DPNAppStatus doSuspend(LoginPrincipal loginPrincipal) throws ServiceException
	{
		try {
			return dpn().doSuspend(loginPrincipal);
		} catch (Exception e) {
			throw failed("suspend the grid", e);
		}
	}

	public DPNAppStatus doResume(LoginPrincipal loginPrincipal) throws ServiceException
	{
		try {
			return dpn().doResume(loginPrincipal);
		} catch (Exception e) {
			throw failed("resume the grid", e);
		}
	}

	private static CheckPoint last(TreeSet<CheckPoint> s)
	{
		// A null or empty set gives null. Otherwise the result is the greatest checkpoint by the
		// set's ordering.
		return s == null || s.isEmpty() ? null : s.last();
	}

	public CheckPoint getLastCheckpoint() throws ServiceException
	{
		try {
			return last(dpn().getCheckPoints());
		} catch (Exception e) {
			throw failed("read the checkpoints", e);
		}
	}

	public CheckPoint getLastValidatedCheckpoint() throws ServiceException
	{
		try {
			return last(dpn().getValidatedCheckPoints());
		} catch (Exception e) {
			throw failed("read the checkpoints", e);
		}
	}

	public Collection<CheckPoint> getCheckPoints() throws ServiceException
	{
		try {
			return dpn().getCheckPoints();
		} catch (Exception e) {
			throw failed("read the checkpoints", e);
		}
	}

	public Vector<Session> getDPNSessions() throws ServiceException
	{
		try {
			return dpn().getDPNSessions();
		} catch (Exception e) {
			throw failed("read the sessions", e);
		}
	}

	public int getActiveSessionCount() throws ServiceException
	{
		return getDpnInfo().getActiveSessions();
	}

	public int getFreeMegabytes() throws ServiceException
	{
		return (int) getDpnInfo().getFs_totalFree();
	}

	public int getReservedMegabytes() throws ServiceException
	{
		return (int) getDpnInfo().getStripeReserved();
	}

	public int getUtilization() throws ServiceException
	{
		// The utilization is rounded to the nearest whole number, so 72.5 becomes 73 and 72.4
		// becomes 72.
		return (int) Math.round(getDpnInfo().getEffectiveUtilization());
	}

	public AppStatus resetHfscheckFailureAlerts(String resetCode, LoginPrincipal loginPrincipal) throws ServiceException
	{
		datatap.resetHfscheckFailureAlerts(resetCode);
		// Success is reported whenever the reset call returns without throwing.
		AppStatus st = new AppStatus();
		st.setSuccessful(true);
		return st;
	}

	public Vector<HfscheckFailureInfo> getHfscheckFailureAlerts() throws ServiceException
	{
		return datatap.getHfscheckFailureAlerts();
	}
}
