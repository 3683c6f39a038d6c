/*
 * Groups an event code with two flags, alert on and acknowledgement on, all set by the constructor
 * and held in public fields.
 */
package com.fendalio.mc.gui.console.events;

public class SystemCodeInfo
{
	public int eventCode;
	public boolean alertOn = false;
	public boolean ackOn = false;
	
	public SystemCodeInfo(int eventCode, boolean alertOn, boolean ackOn)
	{
		this.alertOn = alertOn;
		this.ackOn = ackOn;
		this.eventCode = eventCode;
	}
}
