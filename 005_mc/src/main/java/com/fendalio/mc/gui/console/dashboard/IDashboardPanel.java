package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;

/**
 * <p>Interface IDashboardPanel defines the contract for classes that are Dashboard panels.</p>
 * <p><b>All Dashboard panel objects are required to implement this interface!</b></p>
 *
 */
public interface IDashboardPanel {

	/**
	 * Implementations in this package store these as a DashboardPollingRequest, widening the int
	 * interval to long.
	 */
	void initDashboardDataRequest(int pollInterval, DashDataRequestEnum ... requestData);

	DashboardEventSourceEnum getSource();

	void setSource(DashboardEventSourceEnum v);

	/**
	 * May be null until initDashboardDataRequest has been called.
	 */
	DashboardPollingRequest getDashboardDataRequest();

}
