/*
 * Names each dashboard that events can target; each constant holds the display title that
 * getDashboardName returns.
 */
package com.fendalio.mc.gui.console.appEvents.dashboard;

public enum DashboardEventSourceEnum
{
	SERVER ("System Information"),

	REPLICATION ("Replication Jobs"),

	BACKUPS ("Backup Jobs"),

	JOBS ("Activities"),
	
	CAPACITY ("Capacity"),
	
	EVENTS ("Critical Events");

	private String dashboardName;

	private DashboardEventSourceEnum (String name)
	{
		this.dashboardName = name;
	}

	public String getDashboardName()
	{
		return dashboardName;
	}
}
