package com.fendalio.mc.gui.console.appEvents.dashboard;

import com.fendalio.mc.gui.console.dashboard.DashboardData;
import com.fendalio.mc.gui.console.dashboard.IDashboardPanel;

public interface IDashboardEventGenerator
{	
	public void addDashboardDataChangeListener(IDashboardDataChangeListener l);
	
	public void removeDashboardDataChangeListener(IDashboardDataChangeListener l);
	
	/**
	 * Delivers updated dashboard data to the dashboards
	 * @param sourceEnum the dashboard panel the data is for
	 * @param data the data delivered to the dashboard
	 */
	public void fireDashboardDataUpdated(DashboardEventSourceEnum sourceEnum, DashboardData data);
	
	/**
	 * Called when dashboard panel is added
	 * @param dashboardPanel the sending panel
	 */
	public void startDashboardPanelPolling(IDashboardPanel dashboardPanel);
	
	/**
	 * Called when dashboard panel is removed
	 * @param dashboardPanel sending panel
	 */
	public void stopDashboardPanelPolling(IDashboardPanel dashboardPanel);
	
	/**
	 * Called when the panel's data needs to be re-sent
	 * @param dashboardPanel the sending panel
	 */
	public void refreshDashboardPanel(IDashboardPanel dashboardPanel);
	
	/**
	 * Fires when the MC data domain system is updated
	 */
	public void fireDataDomainSystemChanged();
}
