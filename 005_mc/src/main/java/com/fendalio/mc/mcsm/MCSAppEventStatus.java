package com.fendalio.mc.mcsm;

import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppStatus;

import java.io.Serializable;
import java.util.Vector;

/**
  * Return type from the Mc service 
 */
public class MCSAppEventStatus extends AppStatus implements Serializable
{
	/**
	 * Null until setAppEventList is called.
	 */
	protected Vector<AppEvent> appEventList = null;
	protected long mcsTime = 0;

	/**
	 * A new status starts out unsuccessful; the producer has to set success explicitly.
	 */
	public MCSAppEventStatus()
	{
		success = false;
	}

	/**
	 * @param list
	 */
	public void setAppEventList(Vector<AppEvent> list)
	{
		appEventList = list;
	}

	/**
	 * @return the vector containing the AppEvents
	 */
	public Vector<AppEvent> getAppEventList()
	{
		return appEventList;
	}
	
}
