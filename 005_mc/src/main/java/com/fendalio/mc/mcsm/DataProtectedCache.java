/*
 * Process-wide cache of three protected-byte totals, each with its own set time: the all-sources
 * total, the total from getFendalioBytesProtected, and the last-24-hours total. getInstance builds
 * the single instance on first use and looks up the preferences service. Each getter queries the
 * data tap again when its value was never set or is older than the staleBytesProtectedMinutes
 * preference (default 30), then returns the cached number. Each setter stores a value and stamps
 * the current time, so a value pushed from outside delays the next query.
 */
package com.fendalio.mc.mcsm;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.logging.Logger;

public class DataProtectedCache
{

	protected static DataProtectedCache _instance = null;
	private double bytesProtected;
	private double bytesProtectedFendalioOnly;
	private String scheduleID = null;
	private Date lastSet;
	private Date lastSetFendalioOnly;
	private Date lastSetLast24Hours;
	private double bytesProtectedLast24Hours;
	private MCSPreferencesServiceAPI prefService;
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * If the preferences lookup fails, the exception is only logged and prefService stays null.
	 * Later getters then throw inside their try blocks, log the error and return the current
	 * cached value, which is 0 before any set.
	 */
	public static DataProtectedCache getInstance()
	{
		if (null == _instance)
		{
			_instance = new DataProtectedCache();
			try
			{
				_instance.prefService = (MCSPreferencesServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.prefs.MCSPreferencesService");
			} catch (Exception e) {
				MCException.logException(e);
			}
		}
		return _instance;
	}

	protected DataProtectedCache() {

	}

	/**
	 * set the cached bytes protected and the time it was set
	 * 
	 * @param bytes
	 */
	public void setBytesProtected(double bytes)
	{
		bytesProtected = bytes;
		lastSet = new Date();
	}

	/**
	 * get the cached bytes protected, refreshed from the data source once stale
	 * 
	 * @return double
	 */
	public double getBytesProtected()
	{

		try {
			// The window is converted to milliseconds; the default of 30 gives 30 * 60 * 1000 =
			// 1,800,000 ms, so a value set 31 minutes ago is queried again.
			int minutes = prefService.getInt("com/fendalio/mc/mcsm", "staleBytesProtectedMinutes", 30);
			if (null == lastSet || (System.currentTimeMillis() - lastSet.getTime()) > (minutes * 60 * 1000))
			{
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				
				//query the data source for the bytes protected
				long t = System.currentTimeMillis();
				double bytes = datatap.getBytesProtected();
				logger.fine(this.getClass().getName() + " time:" + (System.currentTimeMillis() - t) + "ms");
				
				// Storing through the setter also stamps lastSet, which restarts the staleness
				// window.
				setBytesProtected(bytes);
			}
		} catch (Exception e) {
			// On any failure the getter returns the previous cached value, or 0 if nothing was
			// ever set, instead of throwing.
			MCException.logException(e);
		}
		
		return bytesProtected;
	}
	
	public void setBytesProtectedFendalioOnly(double bytesProtectedFendalioOnly) {
		this.bytesProtectedFendalioOnly = bytesProtectedFendalioOnly;
		lastSetFendalioOnly = new Date();
	}
	
	/**
	 * get just the cached Fendalio bytes protected
	 * 
	 * @return double
	 */
	public double getBytesProtectedFendalioOnly()
	{

		try {
			int minutes = prefService.getInt("com/fendalio/mc/mcsm", "staleBytesProtectedMinutes", 30);
			// Applies the same staleness rule with its own timestamp, so this total expires
			// independently of the other two.
			if (null == lastSetFendalioOnly || (System.currentTimeMillis() - lastSetFendalioOnly.getTime()) > (minutes * 60 * 1000))
			{
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				double fendalioBytes = datatap.getFendalioBytesProtected();
				setBytesProtectedFendalioOnly(fendalioBytes);
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return bytesProtectedFendalioOnly;
	}

	public void setBytesProtectedLast24Hours(double bytes) {
		bytesProtectedLast24Hours = bytes;
		lastSetLast24Hours = new Date();
	}

	public double getBytesProtectedLast24Hours() {		
		try {
			int minutes = prefService.getInt("com/fendalio/mc/mcsm", "staleBytesProtectedMinutes", 30);
			// Uses the same preference key as the other getters but checks lastSetLast24Hours, so
			// this total expires on its own schedule.
			if (null == lastSetLast24Hours || (System.currentTimeMillis() - lastSetLast24Hours.getTime()) > (minutes * 60 * 1000))
			{
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				
				//query the data source for the bytes protected in the last 24 hours
				long t = System.currentTimeMillis();
				double bytes = datatap.getBytesProtectedLast24Hours();
				logger.fine(this.getClass().getName() + " time for Last24Hours:" + (System.currentTimeMillis() - t) + "ms");
				
				setBytesProtectedLast24Hours(bytes);
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return bytesProtectedLast24Hours;
	}

	/**
	 * set the schedule id
	 * 
	 * @param sID
	 *            String
	 */
	public void setScheduleID(String sID)
	{
		scheduleID = sID;

	}

	/**
	 * get the schedule id
	 * 
	 * @return String
	 */
	public String getScheduleID()
	{
		return scheduleID;
	}
	
	/**
	 * Returns null until the all-sources total has been set once, either by a setter or by a
	 * refresh.
	 */
	public Date getLastSet() {
		return lastSet;
	}

	public Date getLastSetLast24Hours() {
		return lastSetLast24Hours;
	}
	
	/**
	 * Replaces the preferences service chosen in getInstance; every getter reads this field on
	 * each call.
	 */
	public void setPreferenceService(MCSPreferencesServiceAPI service) {
		this.prefService = service;
	}
}
