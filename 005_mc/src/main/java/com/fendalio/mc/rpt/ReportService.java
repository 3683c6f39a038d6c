/*
 * Runs the report loggers listed in the system preferences and keeps report descriptors in the
 * data store, copying each add, update and delete into the event service's profiles. start must
 * run first, because get and getAll find loggers only in the map that start fills. Each change
 * checks whether the id exists before acting and returns an unsuccessful status, changing nothing,
 * when the check fails. The store is changed before the profiles, so a profile failure throws
 * after the stored change is made. Descriptor reads go straight to the data store.
 */
package com.fendalio.mc.rpt;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.module.datastore.DataStoreModule;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.message.MessageEventServiceAPI;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.Preferences;

/**
 * Keeps the report definitions in the database, and runs the report loggers named in the
 * preferences (node com/fendalio/mc/rpt/loggers: logger name = class name).
 */
public class ReportService extends Service implements ReportServiceAPI
{
	/**
	 * Every descriptor read and write below goes through this accessor.
	 */
	private final MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

	/**
	 * Keyed by preference key (the logger name), filled only by start and read by logger.
	 */
	private final Map<String, ReportLogger> loggers = new TreeMap<String, ReportLogger>();

	public ReportService() throws ServiceException
	{
		super(ReportServiceContext.SERVICE_NAME);
	}

	public void start() throws NetworkException
	{
		ServiceContainerImpl c = ServiceContainerImpl.getInstance();
		try {
			// Each key is a logger name and its value a class name. A key with no value gives "",
			// and Class.forName then fails, which is reported as a ServiceException.
			Preferences p = Preferences.systemRoot().node("com/fendalio/mc/rpt/loggers");
			for (String name : p.keys()) {
				// The class needs a public no-argument constructor and must be a ReportLogger;
				// otherwise the cast or creation fails.
				ReportLogger rl = (ReportLogger) Class.forName(p.get(name, "")).newInstance();
				// Each logger gets its own new DataStoreModule, plus the message event and DPN
				// proxy services.
				rl.init(name, (MessageEventServiceAPI) c.getService("com.fendalio.mc.message.MessageEventService"),
						new DataStoreModule(), (DPNProxyServiceAPI) c.getService("com.fendalio.mc.dpn.DPNProxyService"));
				loggers.put(name, rl);
			}
		} catch (ServiceException e) {
			// Rethrown as is so that the generic catch below does not wrap it again.
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot start the report loggers", e);
		}
		// Reached only if every logger was built. Loggers added before a failure stay in the map.
		super.start();
	}

	private ReportLogger logger(String rptName) throws ServiceException
	{
		ReportLogger rl = loggers.get(rptName);
		if (rl == null)
			throw new ServiceException("No report logger " + rptName);
		return rl;
	}

	public String getAll(String rptName) throws ServiceException
	{
		try {
			return logger(rptName).getAll();
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Report " + rptName + " failed", e);
		}
	}

	public String get(String rptName, Date startDate, Date endDate) throws ServiceException
	{
		try {
			return logger(rptName).get(startDate, endDate);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Report " + rptName + " failed", e);
		}
	}

	private EventServiceAPI events() throws ServiceException
	{
		// Looked up from the container on every call instead of being kept in a field.
		return (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
	}

	private static AppStatus status(boolean ok)
	{
		AppStatus st = new AppStatus();
		st.setSuccessful(ok);
		return st;
	}

	public AppStatus deleteReport(String rptid, LoginPrincipal user) throws ServiceException
	{
		if (datatap.getReport(rptid) == null)
			return status(false);
		// Removed from the store before the profiles, so a failure below leaves the report
		// deleted.
		datatap.deleteReport(rptid);
		try {
			events().deleteReportFromProfiles(rptid);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot take report " + rptid + " from the event profiles", e);
		}
		return status(true);
	}

	/**
	 * Adds the report and offers it to the event profiles; fails if its id is taken.
	 */
	public AppStatus addReport(ReportDescriptor rd, LoginPrincipal user) throws ServiceException
	{
		// A taken id returns an unsuccessful status and adds nothing.
		if (datatap.getReport(rd.getID()) != null)
			return status(false);
		datatap.addReport(rd);
		try {
			events().addReportToProfiles(rd);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot add report " + rd.getID() + " to the event profiles", e);
		}
		return status(true);
	}

	public AppStatus updateReport(ReportDescriptor rd, LoginPrincipal user) throws ServiceException
	{
		// An unknown id returns an unsuccessful status and stores nothing.
		if (datatap.getReport(rd.getID()) == null)
			return status(false);
		datatap.updateReport(rd);
		try {
			events().updateReportInProfiles(rd);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot update report " + rd.getID() + " in the event profiles", e);
		}
		return status(true);
	}

	public ReportDescriptor getReportDescriptor(String rptid) throws ServiceException
	{
		return datatap.getReport(rptid);
	}

	public Map<String, ReportDescriptor> getReportsExclusive(String domain) throws ServiceException
	{
		return datatap.getReportsExclusive(domain);
	}

	public Map<String, ReportDescriptor> getReportsInclusive(String domain) throws ServiceException
	{
		return datatap.getReportsInclusive(domain);
	}

	public Map<String, ReportDescriptor> getAllReports() throws ServiceException
	{
		return datatap.getAllReports();
	}
}
