/*
 * Lists the monitor service's states, each paired with the display text that getDescription
 * returns.
 */
package com.fendalio.mc.mon;

public enum MonitorServiceState
{
	STOPPED      ("Stopped"),
	DISCOVERY    ("Service Discovery"),
	STARTED      ("Started"),
	ERROR        ("Service Discovery Error");
	
	private String  description;	
	
	MonitorServiceState (String desc) 
	{
		description = desc;
	}
	
	public String getDescription () 
	{
		return description;
	}
}
