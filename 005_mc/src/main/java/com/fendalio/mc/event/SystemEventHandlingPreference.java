package com.fendalio.mc.event;

import java.io.Serializable;

/**
 * This preference represents the mapping of the System profile.
 * <br>
 * It includes the current alert and acknowledge setting, the default values
 * and the alert and acknowledge preferences.
 * <br>
 *
 */
public class SystemEventHandlingPreference extends EventHandlingPreference implements Serializable {

	/**
	 * Defaults hold the factory settings, current holds what is in effect, and the preference
	 * flags are separate and start false.
	 */
	private boolean alertDefault;
	private boolean ackDefault;
	private boolean alertCurrent;
	private boolean ackCurrent;

	private boolean alertPref;
	private boolean ackPref;

	/**
	 * Constructor
	 * @param eventCode the event code
	 * @param alertDefault the default alert for this event
	 * @param ackDefault the default acknowledgement setting for this event
	 */
	public SystemEventHandlingPreference(int eventCode, boolean alertDefault, boolean ackDefault) {
		// The event code is held by the superclass.
		super(eventCode);
		this.alertDefault = alertDefault;
		this.ackDefault = ackDefault;

		// Current settings start out equal to the defaults; later default setters do not change
		// them.
		this.alertCurrent = alertDefault;
		this.ackCurrent = ackDefault;
	}

	/**
	 * Returns the alert preference for this event
	 * @return the alert preference
	 */
	public boolean alertPref() { return alertPref; }

	/**
	 * Determines whether an alert by default for this event exists
	 * @return true if an alert by default exists
	 */
	public boolean alertDefault() { return alertDefault; }

	/**
	 * Returns the current alert setting for this event
	 * @return the current alert setting
	 */
	public boolean alertCurrent() { return alertCurrent; }

	/**
	 * Returns the acknowledgement preference for this event
	 * @return the acknowledgement preference
	 */
	public boolean ackPref() { return ackPref; }

	/**
	 * Returns the default acknowledgement setting for this event
	 * @return the default acknowledgement setting for this event
	 */
	public boolean ackDefault() { return ackDefault; }

	/**
	 * Returns the current acknowledgement setting for this event
	 * @return the current acknowledgement setting
	 */
	public boolean ackCurrent() { return ackCurrent; }

	/**
	 * Sets the alert preference for this event
	 * @param value true or false
	 */
	public void setAlertPref(boolean value) { this.alertPref = value; }

	/**
	 * Sets the acknowledgement preference for this event
	 * @param value true or false
	 */
	public void setAckPref(boolean value) { this.ackPref = value; }

	/**
	 * Sets the current alert setting for this event
	 * @param value true or false
	 */
	public void setAlert(boolean value) { this.alertCurrent = value; }

	/**
	 * Sets the current acknowledgement setting for this event
	 * @param value true or false
	 */
	public void setAck(boolean value) { this.ackCurrent = value; }

	/**
	 * Sets the default alert setting for this event
	 * @param value true or false
	 */
	public void setAlertDefault(boolean value) { this.alertDefault = value; }

	/**
	 * Sets the default acknowledgement setting for this event
	 * @param value true or false
	 */
	public void setAckDefault(boolean value) { this.ackDefault = value; }
}
