/*
 * Carries a dashboard message from the dashboard generator to its listeners: which dashboard it
 * concerns, plus either new data or that dashboard's polling request.
 */
package com.fendalio.mc.gui.console.appEvents.dashboard;

import com.fendalio.mc.gui.console.dashboard.DashboardData;
import com.fendalio.mc.gui.console.dashboard.DashboardPollingRequest;

import java.util.EventObject;

public class DashboardEvent extends EventObject {
     
	private DashboardEventSourceEnum mEventSourceEnum;
	
	private DashboardData mDashboardData;
	
	/**
	 * Set for panel start and refresh events; null in data-update and stop events.
	 */
	private DashboardPollingRequest mRequest;
	
	public DashboardEvent(Object source) {
		super(source);
	}

	public DashboardEventSourceEnum getEventSource()
	{		
		return mEventSourceEnum;
	}
	
	public void setDashboardEventSource(DashboardEventSourceEnum src)
	{
		mEventSourceEnum = src;
	}
	
	public void setDashboardData(DashboardData data)
	{
		mDashboardData = data;
	}
	
	public DashboardData getDashboardData()
	{
		return mDashboardData;
	}
	
	public void setDashboardDataRequest(DashboardPollingRequest request)
	{
		this.mRequest = request;
	}
	
	public DashboardPollingRequest getDataRequest()
	{
		return this.mRequest;
	}
}
