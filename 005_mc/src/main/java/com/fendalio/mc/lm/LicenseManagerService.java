package com.fendalio.mc.lm;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cm.LicenseStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.mcsm.DataProtectedCache;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;

import java.util.Date;

/**
 * The licence of the grid, as its "avmaint license" reports it (through the DPN proxy's licence
 * cache): expiry, the quota of bytes protected, and the expiry warnings.
 */
public class LicenseManagerService extends Service implements LicenseManagerServiceAPI
{
	private static final String PREFS_NODE = "com/fendalio/mc/lm";

	private LicenseExpirationMonitor monitor;

	private MCSPreferencesServiceAPI prefs;

	public LicenseManagerService() throws ServiceException
	{
		super(LicenseManagerServiceContext.SERVICE_NAME);
	}

	public void start() throws NetworkException
	{
		// prefs must be set before the monitor is built and before getLicenseInfo runs. Calls made
		// before start() have no preferences.
		prefs = (MCSPreferencesServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.prefs.MCSPreferencesService");
		monitor = new LicenseExpirationMonitor(this, prefs);
		Thread t = new Thread(monitor, "LicenseExpirationMonitor");
		// As a daemon, the monitor thread does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		super.start();
	}

	public void stop() throws NetworkException
	{
		super.stop();
		monitor.stop();
	}

	/**
	 * The grid's licence, with the warning days, enforcement period and buffer of the
	 * preferences and the bytes protected now; null if the grid reports no licence (the console
	 * shows "Not set.").
	 */
	public LicenseInfo getLicenseInfo() throws ServiceException
	{
		LicenseInfo lic;
		try {
			lic = ((DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService")).getLicenseInfo();
		} catch (ServiceException e) {
			// A ServiceException passes through as it is; any other failure is wrapped.
			throw e;
		} catch (Exception e) {
			throw new ServiceException("Cannot read the licence", e);
		}
		if (lic == null)
			return null;
		// Unset preferences give 30 warning days, no enforcement period and no buffer.
		lic.setExpireWarnDays(prefs.getInt(PREFS_NODE, "license_expire_warn_days", 30));
		lic.setLicenseEnfPeriodDays(prefs.getInt(PREFS_NODE, "license_enforcement_period_days", 0));
		lic.setLicenseBuffPercent(prefs.getInt(PREFS_NODE, "license_buffer_percent", 0));
		lic.setBytesProtected((long) DataProtectedCache.getInstance().getBytesProtected());
		return lic;
	}

	/**
	 * @throws ServiceException if the grid reports no licence
	 */
	private LicenseInfo licence() throws ServiceException
	{
		LicenseInfo lic = getLicenseInfo();
		if (lic == null)
			throw new ServiceException("The grid reports no licence.");
		return lic;
	}

	public long getBytesProtectedQuota() throws ServiceException
	{
		return licence().getBytesProtectedQuota();
	}

	public Date getExpiration() throws ServiceException
	{
		return licence().getExpires();
	}

	/**
	 * True when the bytes protected are above the quota with its buffer; a zero quota has no
	 * limit.
	 */
	public boolean bytesProtectedQuotaExceeded() throws ServiceException
	{
		LicenseInfo lic = licence();
		double quota = lic.getBytesProtectedQuota();
		// 100.0 keeps the division fractional; with integer division, 5 / 100 would be 0. With a
		// quota of 1000 and a 10% buffer, the quota is exceeded only above 1100 bytes.
		return quota != 0 && lic.getBytesProtected() > quota * (1 + lic.getLicenseBuffPercent() / 100.0);
	}

	/**
	 * True unless the licence is valid.
	 */
	public boolean isLicenseExpired() throws ServiceException
	{
		// An expiring-soon licence does not count as expired here.
		return testLicenseExpired(licence()) == EventCodeConstants.LM_LICENSE_EXPIRED;
	}

	public boolean bytesProtectedQuotaChecked() throws ServiceException
	{
		return licence().bytesProtectedQuotaChecked();
	}

	/**
	 * @return LM_LICENSE_EXPIRED if the licence is not valid, LM_LICENSE_EXPIRING_SOON within its
	 *         warning days, else 0
	 */
	public int testLicenseExpired(LicenseInfo lic) throws ServiceException
	{
		// The status is checked first, so a licence that is not valid is expired whatever its days
		// say.
		if (lic.getStatus() != LicenseStatus.VALID)
			return EventCodeConstants.LM_LICENSE_EXPIRED;
		if (lic.getDaysToExpiration() > 0)
			return EventCodeConstants.LM_LICENSE_EXPIRING_SOON;
		return 0;
	}

	/**
	 * Publishes the expired or expiring event the licence calls for.
	 * 
	 * @return the code published, or 0
	 */
	public int publishExpirationEventIfReady(LicenseInfo licInfo) throws ServiceException
	{
		int code = testLicenseExpired(licInfo);
		if (code == 0)
			return 0;
		// The event names the real MCS and this class as its source.
		EventSource src = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
		Event ev = code == EventCodeConstants.LM_LICENSE_EXPIRED ? getLicenseExpiredEvent(licInfo, src)
				: getLicenseExpiringEvent(licInfo, src, licInfo.getDaysToExpiration());
		((EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService")).publish(ev);
		return code;
	}

	public double getDaysToExpiration() throws ServiceException
	{
		return licence().getDaysToExpiration();
	}

	public Event getLicenseExpiredEvent(LicenseInfo licInfo, EventSource evSrc) throws ServiceException
	{
		return licInfo.getLicenseExpiredEvent(evSrc);
	}

	public Event getLicenseExpiringEvent(LicenseInfo licInfo, EventSource evSrc, double numDaysToExpiration) throws ServiceException
	{
		return licInfo.getLicenseExpiringEvent(evSrc);
	}
}
