/*
 * Receives events from the rest of the program, numbers them from a counter kept in the database,
 * and hands each one to the subscriber list on a pool thread, so publish returns before any
 * handler runs. start() must run first. It loads the static event catalog that publish and the
 * descriptor lookups read, fills the system profile, and loads the custom profiles into a map. It
 * also creates the throttler and the handlers. Every custom profile change goes to both that map
 * and the database, where a profile is replaced by deleting and reinserting it. Alerts are kept in
 * memory by event id and read through the two getAlerts methods.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.module.datastore.ObjectQueryManagerImpl;
import com.fendalio.asn.module.datastore.ObjectRequest;
import com.fendalio.asn.module.datastore.ObjectResultSet;
import com.fendalio.asn.module.mail.MailMgrModule;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.datadomain.DdrSnmpMib;
import com.fendalio.mc.datadomain.DdrSnmpTrap;
import com.fendalio.mc.datatap.ColumnFilterResult;
import com.fendalio.mc.datatap.ColumnSort;
import com.fendalio.mc.datatap.ColumnValueFilterList;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.ConnectEMC;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.HfscheckAlertCodeGenerator;
import com.fendalio.mc.util.MCEventUtil;
import com.fendalio.mc.util.MCThreadPool;
import com.fendalio.mc.util.MCThreadPoolRunnable;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

/**
 * Publishes events: numbers them, hands them to the subscribed handlers (log, audit, syslog,
 * SNMP, mail, remote support) on a pool thread, and keeps the event profiles and alerts.
 */
public class EventService extends Service implements EventServiceAPI
{
	public static final String EVENT_KEY_PATH = "com/fendalio/mc/event";

	/** The event catalog; the log handler reads it directly. */
	static EventDescriptorCatalog edc;

	private final MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

	/**
	 * Copy-on-write, so publish's worker iterates over a snapshot while subscribe and unsubscribe
	 * change the list.
	 */
	private final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<EventSubscriber>();

	private final MCThreadPool pool = new MCThreadPool("EventService", 2, 5000, Thread.NORM_PRIORITY, 1, 100, 0);

	/**
	 * Keyed by profile ID, and kept in step with the database by each profile method below.
	 */
	private final Map<String, CustomEventProfile> custProfs = new ConcurrentHashMap<String, CustomEventProfile>();

	/**
	 * Guarded by synchronizing on the map itself; since keys are event ids, ascending order is
	 * publish order.
	 */
	private final TreeMap<Integer, Event> alerts = new TreeMap<Integer, Event>();

	/**
	 * Seeded from the database in start() and written back on each publish, so ids continue across
	 * restarts.
	 */
	private final AtomicInteger lastEventID = new AtomicInteger();

	private SystemEventProfile sysProf;

	private MailMgrModule mail;

	private EventThrottler throttler;

	private EventCEMCHandler cemcHandler;

	private EventProfileHandler profileHandler;

	private ClientRegistryServiceAPI crService;

	public EventService() throws ServiceException
	{
		super(EventServiceContext.SERVICE_NAME);
	}

	/**
	 * Loads the catalog (into the database too when its version is newer there), the profiles and
	 * the last event id, builds the mail session from the mail.* entries of the event preferences,
	 * and subscribes the handlers.
	 */
	public void start() throws NetworkException
	{
		try {
			// The catalog is loaded first because the table refresh, the system profile fill and
			// publish all read it.
			edc = new EventDescriptorCatalog();
		} catch (Exception e) {
			throw new ServiceException("Cannot load the event catalog", e);
		}
		// The catalog tables are rewritten only when the version check reports a newer catalog;
		// the version is written afterwards so the next start skips this.
		if (EventCatalogVersions.getInstance().isNewer()) {
			datatap.truncateEventCatalogTables();
			for (Iterator<EventDescriptor> it = edc.getDescriptorIterator(); it.hasNext();)
				datatap.insertEventCatalog(it.next());
			for (Iterator<EventExtendedDescriptor> it = edc.getExtendedDescriptorIterator(); it.hasNext();)
				datatap.insertEventCatalogExtension(it.next());
			EventCatalogVersions.getInstance().write();
		}
		sysProf = datatap.getSystemEventProfile();
		// The system profile holds a preference for every code of the catalog, set from its descriptor.
		for (Iterator<EventDescriptor> it = edc.getDescriptorIterator(); it.hasNext();) {
			EventDescriptor d = it.next();
			// Existing preferences are kept, so only codes new to the catalog get defaults, stored
			// both in the database and in the cached profile.
			if (sysProf.prefExists(d.getEventCode()))
				continue;
			SystemEventHandlingPreference p = new SystemEventHandlingPreference(d.getEventCode(), d.getAlert(), d.getAlertAck());
			p.setAlertPref(d.getAlertPreference());
			p.setAckPref(d.getAlertAckPreference());
			datatap.updateSystemEventProfile(p);
			sysProf.put(d.getEventCode(), p);
		}
		for (CustomEventProfile p : datatap.getCustomEventProfiles())
			custProfs.put(p.getID(), p);
		lastEventID.set(datatap.getLastEventID());
		Properties mp = new Properties();
		// localhost is only the default: any preference key starting with "mail." is copied in
		// afterwards and overrides it.
		mp.put("mail.smtp.host", "localhost");
		Preferences prefs = Preferences.systemRoot().node(EVENT_KEY_PATH);
		try {
			for (String k : prefs.keys())
				if (k.startsWith("mail."))
					mp.put(k, prefs.get(k, ""));
		} catch (Exception e) {
			throw new ServiceException("Cannot read the mail settings", e);
		}
		mail = new MailMgrModule(mp);
		// The throttler must exist before the handlers start, because publish consults it on every
		// call.
		throttler = new EventThrottler(this, false);
		EventHandlerBase[] handlers = { new EventLogHandler(), new EventAuditHandler(), new EventSyslogHandler(),
				new EventSNMPHandler(), profileHandler = new EventProfileHandler(), cemcHandler = new EventCEMCHandler() };
		for (EventHandlerBase h : handlers) {
			h.setDataTap();
			// Each handler gets its data tap before init receives its class name and this service.
			h.init(h.getClass().getSimpleName(), this);
		}
		ConnectEMCTimerTask.getInstance().start(this);
		// The base service starts last, after every dependency above is in place.
		super.start();
	}

	public void stop() throws NetworkException
	{
		super.stop();
		throttler.stop();
		cemcHandler.stop();
		ConnectEMCTimerTask.getInstance().cancel();
		subscribers.clear();
	}

	private Event event(int code, LoginPrincipal user, String domain)
	{
		Event ev = MCEventUtil.createEventObject(this, code);
		ev.setDomain(domain);
		ev.setPrincipal(user);
		return ev;
	}

	private CustomEventProfile profile(String id) throws ServiceException
	{
		CustomEventProfile p = custProfs.get(id);
		if (p == null)
			throw new EventServiceException("No event profile " + id, event(EventCodeConstants.EV_PROFILE_DOES_NOT_EXIST, null, "/"));
		return p;
	}

	public void insertCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws ServiceException
	{
		// A duplicate ID is rejected before anything is written, so neither the database nor the
		// map changes.
		if (custProfs.containsKey(p.getID()))
			throw new EventServiceException("Event profile " + p.getID() + " exists", event(EventCodeConstants.EV_PROFILE_EXISTS, userName, p.getDomain()));
		datatap.insertCustomEventProfile(p);
		custProfs.put(p.getID(), p);
		publish(event(EventCodeConstants.EV_PROFILE_ADD, userName, p.getDomain()));
	}

	public void updateCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws ServiceException
	{
		// profile() throws for an unknown ID; the read-only flag is read from the stored profile,
		// not from the one passed in.
		if (profile(p.getID()).getIsReadOnly())
			throw new EventServiceException("Event profile " + p.getID() + " is read-only", event(EventCodeConstants.EV_PROFILE_READONLY, userName, p.getDomain()));
		datatap.deleteCustomEventProfile(p.getID());
		datatap.insertCustomEventProfile(p);
		custProfs.put(p.getID(), p);
		publish(event(EventCodeConstants.EV_PROFILE_UPDATE, userName, p.getDomain()));
	}

	public void deleteCustomEventProfile(CustomEventProfile p, LoginPrincipal userName) throws ServiceException
	{
		CustomEventProfile cur = custProfs.get(p.getID());
		// An unknown ID passes this check, so the delete and the event still happen.
		if (cur != null && cur.getIsReadOnly())
			throw new EventServiceException("Event profile " + p.getID() + " is read-only", event(EventCodeConstants.EV_PROFILE_READONLY, userName, p.getDomain()));
		datatap.deleteCustomEventProfile(p.getID());
		custProfs.remove(p.getID());
		publish(event(EventCodeConstants.EV_PROFILE_DELETE, userName, p.getDomain()));
	}

	public void renameCustomEventProfile(CustomEventProfile prof, String newName, LoginPrincipal userName) throws ServiceException
	{
		CustomEventProfile p = profile(prof.getID());
		// The old row and map entry are removed before the ID changes, since afterwards the old
		// key could no longer be found. The cached object itself is renamed and then stored under
		// newName.
		datatap.deleteCustomEventProfile(p.getID());
		custProfs.remove(p.getID());
		p.setName(newName);
		p.setID(newName);
		datatap.insertCustomEventProfile(p);
		custProfs.put(p.getID(), p);
		publish(event(EventCodeConstants.EV_PROFILE_UPDATE, userName, p.getDomain()));
	}

	public void subscribe(EventSubscriber subscriber) throws ServiceException
	{
		subscribers.add(subscriber);
	}

	public void unsubscribe(EventSubscriber subscriber) throws ServiceException
	{
		// Removing while iterating is allowed on a copy-on-write list; every equal entry is
		// removed.
		for (EventSubscriber s : subscribers)
			if (s.equals(subscriber))
				subscribers.remove(s);
	}

	/**
	 * Numbers the event, completes what it leaves unset from its descriptor and queues it for the
	 * subscribers; a throttled event is dropped.
	 * 
	 * @return the event id, or 0 if the event was throttled
	 */
	public int publish(final Event ev) throws ServiceException
	{
		// A throttled event returns before it is numbered, so it uses up no id and reaches no
		// subscriber.
		if (throttler.checkThrottle(ev))
			return 0;
		EventDescriptor ed = edc.getDescriptor(ev.getEventCode());
		// An unknown code throws after the throttle check and before any id is taken.
		if (ed == null)
			throw new ServiceException("Unknown event code " + ev.getEventCode());
		ev.setEventDescriptor(ed);
		ev.setEventID(lastEventID.incrementAndGet());
		ev.setPublishTime(System.currentTimeMillis());
		datatap.updateLastEventID(ev.getEventID());
		pool.enqueueWork(new MCThreadPoolRunnable(ev) {
			public void validateRunnableArg() {
			}

			public void doRun() {
				// Runs later on a pool thread; only subscribers whose subscribed(ev) is true get
				// the event.
				for (EventSubscriber s : subscribers)
					if (s.subscribed(ev))
						s.handleEvent(ev);
			}
		}, false);
		return ev.getEventID();
	}

	public void acknowledgeEvent(Event ev, LoginPrincipal userName) throws ServiceException
	{
		acknowledgeEventById(ev.getEventID(), userName);
	}

	public void acknowledgeEvent(int eventCode, LoginPrincipal userName) throws ServiceException
	{
		// Acknowledges every unacknowledged event with this code, not just the first.
		for (Event ev : datatap.getUnackEvents())
			if (ev.getEventCode() == eventCode)
				acknowledgeEventById(ev.getEventID(), userName);
	}

	public void acknowledgeEventById(int eventId, LoginPrincipal userName) throws ServiceException
	{
		// The event's codes are deleted before the event row itself.
		datatap.deleteUnackEventCodes(eventId);
		datatap.deleteUnackEvent(eventId);
		log.fine("Event " + eventId + " acknowledged by " + (userName == null ? null : userName.getName()));
	}

	private static ObjectResultSet resultSet(List<?> l, ObjectFilter filter) throws ServiceException
	{
		try {
			// Wraps the list in a query manager for paging; any failure becomes a
			// ServiceException.
			return new ObjectResultSet(new ObjectQueryManagerImpl(l, new ObjectRequest("events", l.size() + 1, 1, null, filter, ObjectRequest.ORDER_ASCENDING)));
		} catch (Exception e) {
			throw new ServiceException("Cannot page the result", e);
		}
	}

	public ObjectResultSet queryEvents(int type) throws ServiceException
	{
		return resultSet(datatap.getEvents(Integer.MAX_VALUE, EV_INDX_ID, "ASC", null, "/"), null);
	}

	public int cntEventsWithFilter(String domain, ObjectFilter filter, int acked, String user) throws ServiceException
	{
		return datatap.getEventCount(EV_INDX_ID, "ASC", filter, domain);
	}

	public int cntAuditsWithFilter(int type, ObjectFilter filter, int domainId, String user) throws ServiceException
	{
		return datatap.getAuditCount(type, "ASC", filter, "");
	}

	public ObjectResultSet queryEventsWithFilter(int type, String domain, ObjectFilter filter, int limit) throws ServiceException
	{
		return resultSet(datatap.getEvents(limit, EV_INDX_ID, "ASC", filter, domain), null);
	}

	public Vector<Event> queryEventsWithFilter(String domain, ObjectFilter filter, int offset, int limit, String user) throws ServiceException
	{
		// The database gives the first offset+limit rows and the leading offset rows are dropped.
		// For offset 20 and limit 10, 30 rows are fetched and rows 20–29 returned. An offset past
		// the end gives an empty vector.
		Vector<Event> v = datatap.getEvents(offset + limit, EV_INDX_ID, "ASC", filter, domain);
		return new Vector<Event>(v.subList(Math.min(offset, v.size()), v.size()));
	}

	public Vector<Audit> queryAuditsWithFilter(int type, ObjectFilter filter, int offset, int limit, String user) throws ServiceException
	{
		Vector<Audit> v = datatap.getAudits(offset + limit, type, "ASC", filter, "");
		return new Vector<Audit>(v.subList(Math.min(offset, v.size()), v.size()));
	}

	public ObjectResultSet queryUnacknowledgedEvents(int type) throws ServiceException
	{
		return resultSet(datatap.getUnackEvents(), null);
	}

	public boolean hasUnacknowledgedEvents() throws ServiceException
	{
		return unacknowledgedEventsSize() > 0;
	}

	public int unacknowledgedEventsSize() throws ServiceException
	{
		return datatap.getUnackEvents().size();
	}

	public UnacknowledgedEventCount getUnacknowledgedEventCount() throws ServiceException
	{
		UnacknowledgedEventCount c = new UnacknowledgedEventCount();
		c.setWarningCount(datatap.unacknowledgedEventsSize(UnacknowledgedEventCount.EventType.WARNING.getEventType()));
		c.setErrorCount(datatap.unacknowledgedEventsSize(UnacknowledgedEventCount.EventType.ERROR.getEventType()));
		return c;
	}

	public Vector<Event> queryUnacknowledgedEvents() throws ServiceException
	{
		return datatap.getUnackEvents();
	}

	public int acknowledgeAllEvents(LoginPrincipal userName) throws ServiceException
	{
		Vector<Event> v = datatap.getUnackEvents();
		for (Event ev : v)
			acknowledgeEventById(ev.getEventID(), userName);
		// The count is taken from the list fetched before acknowledging, so it is the number of
		// events acknowledged.
		return v.size();
	}

	public void deleteAllEvents() throws ServiceException
	{
		datatap.deleteAllEvents();
	}

	public ObjectResultSet queryEventProfiles(int context) throws ServiceException
	{
		return resultSet(new ArrayList<CustomEventProfile>(custProfs.values()), null);
	}

	public Vector<CustomEventProfile> queryCustomEventProfiles() throws ServiceException
	{
		return new Vector<CustomEventProfile>(custProfs.values());
	}

	public SystemEventProfile getSystemEventProfile() throws ServiceException
	{
		return sysProf;
	}

	public void updateSystemEventProfile(SystemEventProfile pref, LoginPrincipal userName) throws ServiceException
	{
		for (Iterator<EventHandlingPreference> it = pref.prefsIterator(); it.hasNext();)
			datatap.updateSystemEventProfile((SystemEventHandlingPreference) it.next());
		// Each preference is written to the database before the cached profile is replaced.
		sysProf = pref;
	}

	public CustomEventProfile getCustomEventProfile(String id) throws ServiceException
	{
		return custProfs.get(id);
	}

	public EventExtendedDescriptor getEventExtendedDescriptor(int evcode) throws ServiceException
	{
		return edc.getExtendedDescriptor(evcode);
	}

	public EventDescriptor getEventDescriptor(int evcode) throws ServiceException
	{
		return edc.getDescriptor(evcode);
	}

	public int eventQueueSize() throws ServiceException
	{
		return pool.getQueueDepth();
	}

	/**
	 * The profiles that send on the schedule.
	 */
	public Vector<String> hasDependents(ScheduleDescriptor sch) throws ServiceException
	{
		Vector<String> v = new Vector<String>();
		// Returns the names of the profiles whose schedule ID equals this schedule's ID.
		for (CustomEventProfile p : custProfs.values())
			if (sch.getID().equals(p.getScheduleID()))
				v.add(p.getName());
		return v;
	}

	private void fire(EventNotification n, int code, CustomEventProfile p) throws ServiceException
	{
		Event ev = event(code, null, p.getDomain());
		// The event is published first, so it carries an id and descriptor when the notification
		// gets it.
		publish(ev);
		n.fire(this, ev, p);
	}

	public void sendTestEmail(CustomEventProfile p) throws ServiceException
	{
		fire(p.getEmailHandler(), EventCodeConstants.EVENT_TEST_EMAIL_NOTIFICATION, p);
	}

	public void sendTestConnectEMC() throws ServiceException
	{
		// The test goes through the profile stored under EMAIL_HOME_EPID and throws if it is
		// missing.
		CustomEventProfile p = profile(CustomEventProfile.EMAIL_HOME_EPID);
		fire(p.getCemcHandler(), EventCodeConstants.EVENT_TEST_CONNECTEMC_NOTIFICATION, p);
	}

	public ArrayList<String> getConnectEMCChannels() throws ServiceException
	{
		return ConnectEMC.getConnectEMCChannels();
	}

	public void sendTestSyslog(CustomEventProfile p) throws ServiceException
	{
		fire(p.getSyslogHandler(), EventCodeConstants.EVENT_TEST_EMAIL_NOTIFICATION, p);
	}

	public void sendTestSNMPTrap(CustomEventProfile p) throws ServiceException
	{
		fire(p.getSNMPHandler(), EventCodeConstants.EVENT_TEST_EMAIL_NOTIFICATION, p);
	}

	public void setThrottlingEnabled(boolean enabled) throws ServiceException
	{
		throttler.setEnabled(enabled);
	}

	public int deleteReportFromProfiles(String reportName) throws ServiceException
	{
		int n = 0;
		for (CustomEventProfile p : custProfs.values())
			if (p.getReports().containsKey(reportName)) {
				p.removeReport(reportName);
				// Each changed profile is replaced in the database; the return value counts only
				// those profiles.
				datatap.deleteCustomEventProfile(p.getID());
				datatap.insertCustomEventProfile(p);
				n++;
			}
		return n;
	}

	public int addReportToProfiles(final ReportDescriptor desc) throws ServiceException
	{
		for (CustomEventProfile p : custProfs.values()) {
			p.addReport(new CustomEventProfileReport(desc.getID(), desc.getName(), desc.getDateColumn(), desc.getReportType()));
			datatap.deleteCustomEventProfile(p.getID());
			datatap.insertCustomEventProfile(p);
		}
		// Every profile gets the report, so the total number of profiles is returned.
		return custProfs.size();
	}

	public int updateReportInProfiles(final ReportDescriptor desc) throws ServiceException
	{
		int n = 0;
		for (CustomEventProfile p : custProfs.values())
			if (p.getReports().containsKey(desc.getID())) {
				p.updateReport(desc.getID(), desc.getName(), desc.getDateColumn());
				datatap.deleteCustomEventProfile(p.getID());
				datatap.insertCustomEventProfile(p);
				n++;
			}
		return n;
	}

	public SortedMap<Integer, Event> getAlerts(int howMany) throws ServiceException
	{
		synchronized (alerts) {
			TreeMap<Integer, Event> m = new TreeMap<Integer, Event>();
			// Walks from the highest id down and stops at howMany entries. For ids 1–10 and
			// howMany 3 it returns {8, 9, 10}; howMany 0 returns an empty map.
			for (Integer id : alerts.descendingKeySet()) {
				if (m.size() >= howMany)
					break;
				m.put(id, alerts.get(id));
			}
			return m;
		}
	}

	/**
	 * The alerts after eventId in the domain or below it.
	 */
	public SortedMap<Integer, Event> getAlerts(int eventId, String domain) throws ServiceException
	{
		TreeMap<Integer, Event> m = new TreeMap<Integer, Event>();
		synchronized (alerts) {
			// Only ids strictly greater than eventId are taken. An alert with no domain always
			// passes; otherwise the string must start with the given domain, so "/a" matches
			// "/a/b" and also "/ab".
			for (Event ev : alerts.tailMap(eventId, false).values())
				if (ev.getDomain() == null || ev.getDomain().startsWith(domain))
					m.put(ev.getEventID(), ev);
		}
		return m;
	}

	/**
	 * The MAC address of the interface of this host's address.
	 */
	public String getHardwareId() throws ServiceException
	{
		try {
			NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			// Falls back to the host name when no interface has the host's address or it has no
			// hardware address.
			if (mac == null)
				return InetAddress.getLocalHost().getHostName();
			StringBuilder sb = new StringBuilder();
			for (byte b : mac)
				sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			throw new ServiceException("Cannot read the hardware id", e);
		}
	}

	public int getMaxEmailLogAttachmentSize() throws ServiceException
	{
		// Defaults to 2 when the preference is missing.
		return Preferences.systemRoot().node(EVENT_KEY_PATH).getInt("maxEmailLogAttachmentSize", 2);
	}

	public HashMap<Integer, EventDescriptor> getEventDescriptors() throws ServiceException
	{
		// Builds a new map keyed by event code on each call.
		HashMap<Integer, EventDescriptor> m = new HashMap<Integer, EventDescriptor>();
		for (Iterator<EventDescriptor> it = edc.getDescriptorIterator(); it.hasNext();) {
			EventDescriptor d = it.next();
			m.put(d.getEventCode(), d);
		}
		return m;
	}

	public boolean unackEventCodeExists(int evCode) throws ServiceException
	{
		for (Event ev : datatap.getUnackEvents())
			if (ev.getEventCode() == evCode)
				return true;
		return false;
	}

	public void acknowledgeDataIntegrityEvents(LoginPrincipal principal) throws ServiceException
	{
		acknowledgeEvent(EventCodeConstants.DATA_INTEGRITY_ALERT, principal);
	}

	private DPNProxyServiceAPI dpn() throws ServiceException
	{
		// Looked up in the service container on every call.
		return (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
	}

	public String getAxionSystemId() throws ServiceException
	{
		try {
			return dpn().getAxionSystemId();
		} catch (ServiceException e) {
			// Service errors pass through unchanged; anything else is wrapped.
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot read the system id", e);
		}
	}

	public Hashtable<String, DdrSnmpTrap> getDdTrapHTable() throws ServiceException
	{
		return edc.getDdTrapHTable();
	}

	public Hashtable<String, DdrSnmpMib> getDdMibHTable() throws ServiceException
	{
		return edc.getDdMibHTable();
	}

	public Object getTransportConfig(ConnectEMCNotificationTypeEnum src) throws ServiceException
	{
		return new EmaConfig().getTransportConfig(src);
	}

	public void setTransportConfig(EmaData ema) throws ServiceException
	{
		EmaConfig c = new EmaConfig();
		// Dispatches on the runtime type to the matching overload; any other subclass is cast to
		// EmaEmailData.
		if (ema instanceof EmaFTPData)
			c.setTransportConfig((EmaFTPData) ema);
		else if (ema instanceof EmaHTTPSData)
			c.setTransportConfig((EmaHTTPSData) ema);
		else
			c.setTransportConfig((EmaEmailData) ema);
	}

	public boolean getConnectEMCEnabled() throws ServiceException
	{
		CustomEventProfile p = custProfs.get(CustomEventProfile.EMAIL_HOME_EPID);
		// false when the EMAIL_HOME_EPID profile does not exist.
		return p != null && p.getConnectEMCEnabled();
	}

	private AppStatus setConnectEMC(boolean on, int code, LoginPrincipal userName) throws ServiceException
	{
		CustomEventProfile p = profile(CustomEventProfile.EMAIL_HOME_EPID);
		// The flag is set on the cached profile, and the database row is replaced by delete and
		// insert.
		p.setConnectEMCEnabled(on);
		datatap.deleteCustomEventProfile(p.getID());
		datatap.insertCustomEventProfile(p);
		return status(true, code, userName);
	}

	private AppStatus status(boolean ok, int code, LoginPrincipal userName) throws ServiceException
	{
		// The event is published whether ok is true or false and returned in the status, so
		// callers can see its id.
		Event ev = event(code, userName, "/");
		publish(ev);
		AppStatus st = new AppStatus();
		st.setSuccessful(ok);
		st.setEvent(ev);
		return st;
	}

	public AppStatus enableConnectEMC(LoginPrincipal userName) throws ServiceException
	{
		return setConnectEMC(true, EventCodeConstants.ENABLE_CONNECTEMC_SUCCESS, userName);
	}

	/**
	 * Takes the day's support code (HfscheckAlertCodeGenerator) only.
	 */
	private static boolean codeValid(String code)
	{
		// The code must equal the one generated for today's date; a null code never matches.
		return HfscheckAlertCodeGenerator.generateCode(new Date()).equals(code);
	}

	public AppStatus disableConnectEMC(String code, LoginPrincipal userName) throws ServiceException
	{
		// A rejected code publishes the rejection event and leaves the profile unchanged.
		if (!codeValid(code))
			return status(false, EventCodeConstants.DISABLE_CONNECTEMC_CODE_REJECTED, userName);
		setConnectEMC(false, EventCodeConstants.DISABLE_CONNECTEMC_CODE_ACCEPTED, userName);
		return status(true, EventCodeConstants.DISABLE_CONNECTEMC_CODE_ACCEPTED, userName);
	}

	public AppStatus verifyDisableEmailHome(String code, LoginPrincipal userName) throws ServiceException
	{
		return codeValid(code) ? status(true, EventCodeConstants.DISABLE_EMAILHOME_CODE_ACCEPTED, userName)
				: status(false, EventCodeConstants.DISABLE_EMAILHOME_CODE_REJECTED, userName);
	}

	public MailMgrModule getMailService()
	{
		return mail;
	}

	public SystemEventProfile getSysProf()
	{
		return sysProf;
	}

	public Map<String, CustomEventProfile> getCustProfs()
	{
		return custProfs;
	}

	public void addAlert(Event ev)
	{
		synchronized (alerts) {
			alerts.put(ev.getEventID(), ev);
		}
	}

	public String getEmailTarCommand() throws ServiceException
	{
		// Defaults to "tar -cz" when the preference is missing.
		return Preferences.systemRoot().node(EVENT_KEY_PATH).get("emailTarCommand", "tar -cz");
	}

	public ColumnFilterResult getEvents(ColumnValueFilterList filters, ColumnSort sort, int maxRows, int minRow) throws ServiceException
	{
		return datatap.getEvents(filters, sort, minRow, maxRows);
	}

	public boolean checkMemberForDomain(String domain, String memberDomain, String memberCid) throws ServiceException
	{
		// The registry service is looked up on first use and then kept; setCRService can set it
		// beforehand.
		if (crService == null)
			crService = (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
		try {
			return crService.checkMemberForDomain(domain, memberDomain, memberCid);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot check domain membership", e);
		}
	}

	public void setCRService(ClientRegistryServiceAPI mClientregistry)
	{
		crService = mClientregistry;
	}
}
