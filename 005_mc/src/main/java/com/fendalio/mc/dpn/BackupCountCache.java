/*
 * Holds one schedule ID string in a lazily created single instance; the ID is null until
 * setScheduleID is called, and each call replaces it.
 */
package com.fendalio.mc.dpn;

/**
 * Singleton holding a cached schedule ID.
 */
public class BackupCountCache
{
	private String scheduleID = null;
	private static BackupCountCache _instance = null;

	public static BackupCountCache getInstance()
	{
		if (null == _instance)
			_instance = new BackupCountCache();
		return _instance;
	}

	private BackupCountCache()
	{
	}

	public void setScheduleID(String id)
	{
		scheduleID = id;
	}
	public String getScheduleID()
	{
		return scheduleID;
	}
}
