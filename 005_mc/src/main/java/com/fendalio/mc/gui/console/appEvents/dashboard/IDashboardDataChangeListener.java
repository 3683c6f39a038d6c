package com.fendalio.mc.gui.console.appEvents.dashboard;

import java.util.EventListener;

/**
 * Callbacks share one event instance per fire, so listeners should not modify it.
 */
public interface IDashboardDataChangeListener extends EventListener {
	
	/**
	 * The dashboard panel is inserted into a dashboard container
	 * @param dashboardEvent contains the source and the polling request
	 */
	void dashboardPanelAdded(DashboardEvent dashboardEvent);
	
	/**
	 * The dashboard panel is removed from a dashboard container
	 * @param dashboardEvent contains the source
	 */
	void dashboardPanelRemoved(DashboardEvent dashboardEvent);
	
	/**
	 * A dashboard panel data update has been received
	 * @param dashboardEvent contains the source and data 
	 */
	void dashboardDataUpdated(DashboardEvent dashboardEvent);
	
	/**
	 * A dashboard panel requests a refresh of its data
	 * @param dashboardEvent contains the source and the polling request
	 */
	void refreshDashboardRequested(DashboardEvent dashboardEvent);
	
	/**
	 * Invoked when the data domain system is changed
	 */
	void dashboardDdrUpdateRequested(); 
}
