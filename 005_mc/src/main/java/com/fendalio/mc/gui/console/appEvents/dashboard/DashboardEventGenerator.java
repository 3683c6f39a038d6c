/*
 * Relays dashboard traffic between panels and the listeners that poll for and deliver their data,
 * through one shared instance. Panels announce that they were added, removed or need a refresh,
 * and fireDashboardDataUpdated pushes new data back. Each call becomes one event passed to every
 * registered listener. All methods share the same dispatch loop and the same listener list.
 */
package com.fendalio.mc.gui.console.appEvents.dashboard;

import com.fendalio.mc.gui.console.dashboard.DashboardData;
import com.fendalio.mc.gui.console.dashboard.IDashboardPanel;

import javax.swing.event.EventListenerList;

public class DashboardEventGenerator implements IDashboardEventGenerator {
	
	private EventListenerList mDashboardDataChangeListeners;
	
	private DashboardEventGenerator() {
		initDashboardEventGenerator();
	}

	private static DashboardEventGenerator instance = null;

	/**
	 * Creates the single instance on the first call and returns that same instance after that.
	 */
	public static DashboardEventGenerator getInstance() {
		if (instance == null) {
			instance = new DashboardEventGenerator();
		}

		return instance;
	}

	/**
	 * Starts an empty listener list; a second call discards every listener registered so far.
	 */
	public void initDashboardEventGenerator() {
		mDashboardDataChangeListeners = new EventListenerList();
	}
	
	@Override
	public void addDashboardDataChangeListener(IDashboardDataChangeListener l)
	{
		mDashboardDataChangeListeners.add (IDashboardDataChangeListener.class, l);
	}
	
	@Override
	public void removeDashboardDataChangeListener(IDashboardDataChangeListener l)
	{
		mDashboardDataChangeListeners.remove (IDashboardDataChangeListener.class, l);
	}

	@Override
	public void fireDashboardDataUpdated(DashboardEventSourceEnum sourceEnum, DashboardData data)
	{
		Object[] listeners = mDashboardDataChangeListeners.getListenerList();
		DashboardEvent dashboardEvent = null;
        // Walks the class and listener pairs from the end in steps of two, so the most recently
        // added listener is called first; the listener itself sits at i + 1.
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
        {
            if (listeners[i] == IDashboardDataChangeListener.class) 
            {
            	// The event is built only when a first listener is found and is reused for the
            	// rest, so a change one listener makes to it is seen by the next.
            	if (dashboardEvent == null) 
            	{
            		dashboardEvent = new DashboardEvent(this);
            		dashboardEvent.setDashboardEventSource(sourceEnum);
            		dashboardEvent.setDashboardData(data);
            	}
            	((IDashboardDataChangeListener) listeners[i + 1]).dashboardDataUpdated(dashboardEvent);
            }
        }
	}
	
	@Override
	public void startDashboardPanelPolling(IDashboardPanel dashboardPanel)
	{
		Object[] listeners = mDashboardDataChangeListeners.getListenerList();
		DashboardEvent dashboardEvent = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
        {
            if (listeners[i] == IDashboardDataChangeListener.class) 
            {
            	// The panel is queried only here, so with no listeners registered its source and
            	// request are never read.
            	if (dashboardEvent == null) {
            		dashboardEvent = new DashboardEvent(this);
            		dashboardEvent.setDashboardEventSource(dashboardPanel.getSource());
            		dashboardEvent.setDashboardDataRequest(dashboardPanel.getDashboardDataRequest());
            	}
            	((IDashboardDataChangeListener) listeners[i + 1]).dashboardPanelAdded(dashboardEvent);
            }
        }
	}
	
	@Override
	public void stopDashboardPanelPolling(IDashboardPanel dashboardPanel)
	{
		Object[] listeners = mDashboardDataChangeListeners.getListenerList();
		DashboardEvent dashboardEvent = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
        {
            if (listeners[i] == IDashboardDataChangeListener.class) 
            {
            	// A stop carries only the panel's source; no polling request is attached.
            	if (dashboardEvent == null) {
            		dashboardEvent = new DashboardEvent(this);
            		dashboardEvent.setDashboardEventSource(dashboardPanel.getSource());
            	}
            	((IDashboardDataChangeListener) listeners[i + 1]).dashboardPanelRemoved(dashboardEvent);
            }
        }
	}

	@Override
	public void refreshDashboardPanel(IDashboardPanel dashboardPanel)
	{
		Object[] listeners = mDashboardDataChangeListeners.getListenerList();
		DashboardEvent dashboardEvent = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
        {
            if (listeners[i] == IDashboardDataChangeListener.class) 
            {
            	// Same content as a start event, but delivered to refreshDashboardRequested.
            	if (dashboardEvent == null) {
            		dashboardEvent = new DashboardEvent(this);
            		dashboardEvent.setDashboardEventSource(dashboardPanel.getSource());
            		dashboardEvent.setDashboardDataRequest(dashboardPanel.getDashboardDataRequest());
            	}
            	((IDashboardDataChangeListener) listeners[i + 1]).refreshDashboardRequested(dashboardEvent);
            }
        }
	}
	
	/**
	 * Listeners receive no event for this change; each is only called, newest first.
	 */
	@Override
	public void fireDataDomainSystemChanged()
	{
		Object[] listeners = mDashboardDataChangeListeners.getListenerList();
		DashboardEvent dashboardEvent = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
        {
            if (listeners[i] == IDashboardDataChangeListener.class) 
            {
            	if (dashboardEvent == null) {
            		dashboardEvent = new DashboardEvent(this);
            	}
            	((IDashboardDataChangeListener) listeners[i + 1]).dashboardDdrUpdateRequested();
            }
        }
	}
}
