/*
 * Answers the management console's requests about the server itself by handing most of them on:
 * event and audit queries go to the data tap, acknowledgement and event publishing to the event
 * service, grid state to the cluster manager, contact data to its JAXB helper. Capacity checks
 * read a window of historical usage from the data tap, turn its first and last samples into an
 * average daily change and a days-until-full estimate, and publish a capacity event when the
 * thresholds kept in the preferences are crossed. The health check reminder is a flag on this
 * instance that checkHealth reads and cancelHealthCheckReminder clears.
 */
package com.fendalio.mc.mcsm;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cm.ClusterManagerServiceAPI;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.Audit;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventProfile;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.gui.console.MCVersion;
import com.fendalio.mc.mcsm.contactinfo.CustomerContactInfo;
import com.fendalio.mc.mcsm.contactinfo.CustomerContactInfoJAXBHelper;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppRecord;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCEventUtil;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;

/**
 * The management server's own service: event and audit queries, acknowledgement, bytes
 * protected, capacity forecasts, customer contact data and extension apps.
 */
public class MCSManagerService extends Service implements MCSManagerServiceAPI
{
	/**
	 * Preferences node holding the capacity thresholds, the forecast window and ave_type.
	 */
	private static final String PREFS_NODE = "com/fendalio/mc/mcsm";

	/**
	 * Obtained once, when the service is built, and used by every query below.
	 */
	private final MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

	/**
	 * Starts true; checkHealth publishes only while it is set, and no method of this class sets it
	 * back to true after cancelHealthCheckReminder.
	 */
	private boolean healthCheckReminder = true;

	public MCSManagerService() throws ServiceException
	{
		super(MCSManagerServiceContext.SERVICE_NAME);
	}

	/**
	 * Looks a service up by its fully qualified class name in the container singleton; callers
	 * cast the result to the API they need.
	 */
	private static Object service(String name) throws ServiceException
	{
		return ServiceContainerImpl.getInstance().getService(name);
	}

	private EventServiceAPI events() throws ServiceException
	{
		return (EventServiceAPI) service("com.fendalio.mc.event.EventService");
	}

	/**
	 * The queue states of the services and the data tap that queue work.
	 */
	public static String getAllQueueStatus()
	{
		// The data tap is reported first and outside the try, so its status appears even when a
		// service lookup below fails.
		StringBuilder sb = new StringBuilder("datatap: ").append(MCDataTapFactory.getDataSourceAccessor().getQueueStatus());
		try {
			sb.append("\ncr: ").append(((ClientRegistryServiceAPI) service("com.fendalio.mc.cr.ClientRegistryService")).getQueueStatus());
			sb.append("\nwo: ").append(((WorkOrderSchedulingServiceAPI) service("com.fendalio.mc.wo.WorkOrderSchedulingService")).getQueueStatus());
			sb.append("\nmessage: ").append(((MessageEventServiceAPI) service("com.fendalio.mc.message.MessageEventService")).getQueueStatus());
		} catch (Exception e) {
			// A failing lookup or query ends the report there: the services after it are not
			// listed, and the exception's message is appended instead.
			sb.append("\n").append(e.getMessage());
		}
		return sb.toString();
	}

	private static String direction(int order)
	{
		// Only 1 gives descending order; 0, -1 or any other value sorts ascending.
		return order == 1 ? "DESC" : "ASC";
	}

	public String getLastFlushTimeStamp() throws ServiceException
	{
		try {
			return ((DPNProxyServiceAPI) service("com.fendalio.mc.dpn.DPNProxyService")).getLastFlushTimeStamp();
		} catch (ServiceException e) {
			// Rethrown as it is so a ServiceException is not wrapped a second time; only other
			// exceptions get the wrapper below.
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot read the last flush time", e);
		}
	}

	public int cntEventsWithFilter(String indexName, ObjectFilter filter, int order, String domain) throws ServiceException
	{
		return datatap.getEventCount(indexName, direction(order), filter, domain);
	}

	public int cntAuditsWithFilter(int idxCol, ObjectFilter filter, int order, String domain) throws ServiceException
	{
		return datatap.getAuditCount(idxCol, direction(order), filter, domain);
	}

	public Vector<Event> queryEventsWithFilter(String indexName, ObjectFilter filter, int order, int limit, String domain) throws ServiceException
	{
		return datatap.getEvents(limit, indexName, direction(order), filter, domain);
	}

	public Vector<Audit> queryAuditsWithFilter(int idxCol, ObjectFilter filter, int order, int limit, String domain) throws ServiceException
	{
		return datatap.getAudits(limit, idxCol, direction(order), filter, domain);
	}

	/**
	 * @param unack only unacknowledged events
	 * @param order the field to order by, newest first
	 */
	public MCSAppEventStatus queryEventsWithFilter(ObjectFilter filter, String domain, boolean unack, int limit, String order) throws ServiceException
	{
		Vector<AppEvent> list = new Vector<AppEvent>();
		// For unacknowledged events the data tap is asked for every match, because the limit can
		// only be applied after filtering; otherwise the limit goes straight to the query.
		for (AppEvent ae : datatap.getEvents(filter, order, false, unack ? Integer.MAX_VALUE : limit, domain))
			if (!unack || datatap.unackEventExists(ae.getEvent().getEventID())) {
				list.add(ae);
				// Stops once limit events are kept; a limit of 0 never matches here, so in the
				// unack case every unacknowledged match is returned.
				if (list.size() == limit)
					break;
			}
		MCSAppEventStatus st = new MCSAppEventStatus();
		st.setAppEventList(list);
		st.setSuccessful(true);
		return st;
	}

	public Vector<EventProfile> getEventProfiles(String domain) throws ServiceException
	{
		Vector<EventProfile> v = new Vector<EventProfile>();
		// domain must not be null, as equals is called on it; profiles whose domain is null are
		// skipped.
		for (CustomEventProfile p : events().getCustProfs().values())
			if (domain.equals(p.getDomain()))
				v.add(p);
		return v;
	}

	public EventProfile getEventProfileByName(String fqn) throws ServiceException
	{
		return events().getCustomEventProfile(fqn);
	}

	/**
	 * The profiles of the domain and of the domains below it.
	 */
	public Vector<EventProfile> getEventProfilesInclusive(String domain) throws ServiceException
	{
		Vector<EventProfile> v = new Vector<EventProfile>();
		// The slash keeps sibling names out: for domain "/a", "/a/b" is included but "/ab" is not,
		// and "/a/" is not given a second slash.
		String below = domain.endsWith("/") ? domain : domain + "/";
		for (CustomEventProfile p : events().getCustProfs().values())
			if (domain.equals(p.getDomain()) || (p.getDomain() != null && p.getDomain().startsWith(below)))
				v.add(p);
		return v;
	}

	public String getVersion() throws ServiceException
	{
		return MCVersion.getMCVersion();
	}

	public boolean isRunningAve() throws ServiceException, IOException
	{
		// An empty ave_type, which is also the default when the preference is absent, means the
		// server is not a virtual edition.
		return getAveType().length() > 0;
	}

	/**
	 * The virtual edition type the server was installed as (preference ave_type), empty on
	 * hardware.
	 */
	public String getAveType() throws ServiceException, IOException
	{
		return Preferences.systemRoot().node(PREFS_NODE).get("ave_type", "");
	}

	public double getBytesProtected() throws ServiceException
	{
		return DataProtectedCache.getInstance().getBytesProtected();
	}

	public double getFendalioBytesProtected() throws ServiceException
	{
		return DataProtectedCache.getInstance().getBytesProtectedFendalioOnly();
	}

	public double getBytesProtectedLast24Hours() throws ServiceException
	{
		return DataProtectedCache.getInstance().getBytesProtectedLast24Hours();
	}

	/**
	 * Stops the server the way MCSShutdown does, from a thread of its own so the caller gets its
	 * answer.
	 */
	public void shutdown() throws ServiceException
	{
		// The stop runs on its own thread, so this method returns before the server starts
		// stopping.
		new Thread("MCSShutdown") {
			public void run() {
				CLI.main(new String[] { "--stop" });
			}
		}.start();
	}

	public String executeReport(String periodicReport) throws ServiceException, IOException
	{
		try {
			return ((com.fendalio.mc.rpt.ReportServiceAPI) service("com.fendalio.mc.rpt.ReportService")).getAll(periodicReport);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot run report " + periodicReport, e);
		}
	}

	/**
	 * When the server's database was last restored from a flush (property restored_flush_time,
	 * in ms); null if never.
	 */
	public Date getRestoredFlushTime() throws ServiceException
	{
		String t = datatap.selectPropertyValue("restored_flush_time");
		// The stored value must be a decimal millisecond count; anything else makes Long.parseLong
		// throw NumberFormatException.
		return t == null ? null : new Date(Long.parseLong(t));
	}

	public AppEvent getEventOccurrence(int eventId, boolean unack) throws ServiceException
	{
		return datatap.getEventOccurrence(eventId, unack);
	}

	public int acknowledgeEvents(ObjectFilter filter, String domain, LoginPrincipal userName) throws ServiceException
	{
		int n = 0;
		// Fetches every event matching the filter, unordered, and acknowledges only those still
		// unacknowledged, so events already acknowledged are not counted.
		for (AppEvent ae : datatap.getEvents(filter, null, false, Integer.MAX_VALUE, domain)) {
			int id = ae.getEvent().getEventID();
			if (datatap.unackEventExists(id)) {
				events().acknowledgeEventById(id, userName);
				n++;
			}
		}
		return n;
	}

	public int acknowledgeAllEvents(LoginPrincipal userName) throws ServiceException
	{
		try {
			return events().acknowledgeAllEvents(userName);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot acknowledge events", e);
		}
	}

	public int acknowledgeEvents(int fromId, int toId, LoginPrincipal userName) throws ServiceException
	{
		int n = 0;
		// Both ends are inclusive, and each id in between costs one lookup; with fromId greater
		// than toId nothing is acknowledged and 0 is returned.
		for (int id = fromId; id <= toId; id++)
			if (datatap.unackEventExists(id)) {
				events().acknowledgeEventById(id, userName);
				n++;
			}
		return n;
	}

	private DpnInfo dpnInfo() throws ServiceException
	{
		try {
			return ((ClusterManagerServiceAPI) service("com.fendalio.mc.cm.ClusterManagerService")).getDpnInfo();
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot read the grid state", e);
		}
	}

	private void publish(int code) throws ServiceException
	{
		events().publish(MCEventUtil.createEventObject(this, code));
	}

	/**
	 * Publishes DPN_CAPACITY_REACHED when the grid is full, DPN_REACHING_CAPACITY when it is
	 * above the warning percent or will be full within the warning days.
	 */
	public void checkCapacity() throws ServiceException
	{
		DpnInfo dpn = dpnInfo();
		CapacityForecastStats s = calculateDaysUntilCapReached(dpn);
		double used = dpn.getEffectiveUtilization();
		// Reaching 100% is checked first, so a full grid gets only DPN_CAPACITY_REACHED, never
		// both events.
		if (used >= 100)
			publish(EventCodeConstants.DPN_CAPACITY_REACHED);
		else if (used >= s.warnPercent || (s.daysTillFull >= 0 && s.daysTillFull <= s.warnDays))
			publish(EventCodeConstants.DPN_REACHING_CAPACITY);
	}

	/**
	 * Reminds of the grid's state while it is above the health check limit, until the reminder
	 * is cancelled.
	 */
	public void checkHealth() throws ServiceException
	{
		DpnInfo dpn = dpnInfo();
		// Uses only the forecast's healthCheckLimit (default 95); at 96% used and the reminder
		// still on, DPN_REACHING_CAPACITY is published on every call.
		if (healthCheckReminder && dpn.getEffectiveUtilization() >= calculateDaysUntilCapReached(dpn).healthCheckLimit)
			publish(EventCodeConstants.DPN_REACHING_CAPACITY);
	}

	public void cancelHealthCheckReminder() throws ServiceException
	{
		healthCheckReminder = false;
	}

	/**
	 * first and last are utilization percents at firstTime and lastTime (ms); used is the current
	 * percent the days-until-full estimate starts from.
	 */
	private CapacityForecastStats forecast(double first, double last, long firstTime, long lastTime, double used)
	{
		Preferences p = Preferences.systemRoot().node(PREFS_NODE);
		CapacityForecastStats s = new CapacityForecastStats();
		s.warnPercent = p.getDouble("capWarnPercent", 80);
		s.warnDays = p.getInt("capWarnDays", 30);
		s.healthCheckLimit = p.getDouble("healthCheckLimit", 95);
		// Whole days between the samples, truncated: 36 hours counts as 1 day, 20 hours as 0.
		s.daysOfDataUsed = (int) ((lastTime - firstTime) / 86400000L);
		if (s.daysOfDataUsed < 1) {
			// With less than a day of history only the thresholds are filled in and no average or
			// days-until-full is computed; the all-zero call for an empty history always ends
			// here.
			s.notEnoughData = true;
			return s;
		}
		// Example: 50% six days ago and 56% now give 1.0% a day; with 60% used now, daysTillFull
		// is (100 - 60) / 1.0 = 40.
		s.avgDailyChange = (last - first) / s.daysOfDataUsed;
		// A flat or shrinking usage leaves daysTillFull unset, since the grid is not heading
		// towards full.
		if (s.avgDailyChange > 0)
			s.daysTillFull = (int) ((100 - used) / s.avgDailyChange);
		return s;
	}

	public CapacityForecastStats calculateDaysUntilCapReached(DpnInfo refDpn) throws ServiceException
	{
		int days = Preferences.systemRoot().node(PREFS_NODE).getInt("capForecastDays", 30);
		// The history window is capForecastDays long (default 30); only its first and last
		// entries, in the order the data tap returns them, feed the forecast.
		List<DpnInfo> l = new ArrayList<DpnInfo>(datatap.getHistoricalDpnInfo(refDpn, days));
		if (l.isEmpty())
			return forecast(0, 0, 0, 0, 0);
		DpnInfo first = l.get(0), last = l.get(l.size() - 1);
		return forecast(first.getEffectiveUtilization(), last.getEffectiveUtilization(),
				first.getTime().getTime(), last.getTime().getTime(), refDpn.getEffectiveUtilization());
	}

	public CapacityForecastStats calculateDDRAvgDailyChange(DdrInfo refDdr) throws ServiceException
	{
		int days = Preferences.systemRoot().node(PREFS_NODE).getInt("capForecastDays", 30);
		Collection<DdrInfo> c = datatap.getHistoricalDdrInfo(refDdr, days);
		// A null history from the data tap is treated like an empty one.
		List<DdrInfo> l = c == null ? new ArrayList<DdrInfo>() : new ArrayList<DdrInfo>(c);
		if (l.isEmpty())
			return forecast(0, 0, 0, 0, 0);
		DdrInfo first = l.get(0), last = l.get(l.size() - 1);
		return forecast(first.getPercentUsed(), last.getPercentUsed(), first.getTimestamp(), last.getTimestamp(),
				refDdr.getPercentUsed());
	}

	private CustomerContactInfoJAXBHelper contactHelper() throws ServiceException
	{
		try {
			return CustomerContactInfoJAXBHelper.getInstance();
		} catch (Exception e) {
			throw new ServiceException("Cannot read the customer contact information", e);
		}
	}

	public CustomerContactInfo getCustomerContactInfo() throws ServiceException
	{
		return contactHelper().getCustomerContactInfo();
	}

	public Document getCustomerContactInfoAsDocument() throws ServiceException
	{
		try {
			return contactHelper().getCustomerContactInfoAsDocument();
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot build the customer contact document", e);
		}
	}

	public String getCustomerContactInfoAsXML() throws ServiceException
	{
		try {
			return contactHelper().getCustomerContactInfoAsXML();
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot build the customer contact XML", e);
		}
	}

	public AppStatus setCustomerContactInfo(CustomerContactInfo customerContactInfo) throws ServiceException
	{
		AppStatus st = new AppStatus();
		// The reported success is the boolean the helper's save returns; its exceptions are not
		// wrapped here.
		st.setSuccessful(contactHelper().saveCustomerContactInfo(customerContactInfo));
		return st;
	}

	public FendalioExtensionAppInfo getFendalioExtensionAppInfo(String appName) throws ServiceException
	{
		try {
			return datatap.getFendalioExtentionAppInfo(appName);
		} catch (Exception e) {
			throw new ServiceException("Cannot read extension app " + appName, e);
		}
	}

	public AppStatus setFendalioExtensionAppInfo(FendalioExtensionAppInfo appInfo) throws ServiceException
	{
		try {
			datatap.saveFendalioExtentionAppInfo(appInfo);
		} catch (Exception e) {
			throw new ServiceException("Cannot save extension app info", e);
		}
		AppStatus st = new AppStatus();
		// Success is reported whenever the save did not throw.
		st.setSuccessful(true);
		return st;
	}

	public List<FendalioExtensionAppRecord> getFendalioExtensionAppRecords() throws ServiceException
	{
		try {
			return datatap.getFendalioExtensionAppRecords();
		} catch (Exception e) {
			throw new ServiceException("Cannot read extension app records", e);
		}
	}
}
