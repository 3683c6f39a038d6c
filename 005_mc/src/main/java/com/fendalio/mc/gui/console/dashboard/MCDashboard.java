package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * The Dashboard view. It lays out the System Info, Jobs, Capacity and Events
 * MCDashboardPanels in two columns.
 * </p>
 *
 */
public class MCDashboard extends JPanel
{

	/**
	 * <p>
	 * {@code DashboardPanelSystemInfo} is a sub-panel of the {@code MCDashboard}
	 * where details pertaining to the Fendalio server or any of its member grids are
	 * to be displayed.
	 * </p>
	 */
	private DashboardPanelSystemInfo systemInfoDashboard;

	/**
	 * <p> The Jobs sub-panel of the Dashboard</p>
	 */
	private DashboardPanelJobs jobsDashboard;

	/**
	 * <p>
	 * The Capacity sub-panel of the Dashboard
	 * </p>
	 */
	private DashboardPanelCapacity capacityDashboard;

	/**
	 * <p>
	 * The Events sub-panel of the Dashboard
	 * </p>
	 */
	private DashboardPanelEvents eventsDashboard;

	/**
	 * <p> 
	 * Constructs new instance of MCDashboard
	 * </p>
	 */
	public MCDashboard()
	{

		// First thing, start the DashboardDataPoller.
		DashboardDataPoller.getInstance();

		// ...then, finish UI building.
		buildGUI();
	}

    /**
     * Two preferred-size columns in one row: System Info over Jobs on the left, Capacity over
     * Events on the right.
     */
    private void buildGUI()
	{

		double pref = TableLayout.PREFERRED;
		double[][] layoutDim =
		{
		{pref, pref}, // columns
		{pref}}; // rows

		setLayout(new TableLayout(layoutDim));
		add("0, 0", buildColumn1());
		add("1, 0", buildColumn2());

		// Set the visual attributes of the entire MCPanel
		setBackground(Color.WHITE);
		setBorder(new EmptyBorder(7, 7, 7, 7));
	} // end buildGUI

	private Container buildColumn1() {
		MCDashPanelFrame sys;
		MCDashPanelFrame jobs;

		double pref = TableLayout.PREFERRED;
		double [][] layoutDim = { {pref}, // columns
				               {pref, pref}}; // rows

		JPanel panel1 = new JPanel(new TableLayout(layoutDim));
		panel1.setBackground(Color.WHITE);

		// Created inside buildColumn1, so these fields stay null until the constructor finishes
		// building.
		systemInfoDashboard = new DashboardPanelSystemInfo(this);
		sys = new MCDashPanelFrame(systemInfoDashboard, DashboardBorderEnum.UPPER_LEFT);

		jobsDashboard = new DashboardPanelJobs(true);
		jobs = new MCDashPanelFrame(jobsDashboard, DashboardBorderEnum.LOWER_LEFT);

		panel1.add("0, 0", sys);
		panel1.add("0, 1", jobs);

		return panel1;
	}

	private Container buildColumn2() {
		MCDashPanelFrame cap;
		MCDashPanelFrame events;

		double pref = TableLayout.PREFERRED;
		double [][] layoutDim = { {pref}, // columns
				               {pref, pref}}; // rows

		JPanel panel2 = new JPanel(new TableLayout(layoutDim));
		panel2.setBackground(Color.WHITE);

		capacityDashboard = new DashboardPanelCapacity();
		cap = new MCDashPanelFrame(capacityDashboard, DashboardBorderEnum.UPPER_RIGHT);

		eventsDashboard = new DashboardPanelEvents();
		events = new MCDashPanelFrame(eventsDashboard, DashboardBorderEnum.LOWER_RIGHT);

		panel2.add("0, 0", cap);
		panel2.add("0, 1", events);

		return panel2;
	}

    /**
     * <p>
     * Forces a refresh of ALL Dashboard data
     * </p>
     */
    public void refresh() {
       // Each panel is refreshed through the shared event generator, in this order.
       DashboardEventGenerator.getInstance().refreshDashboardPanel(systemInfoDashboard);
       DashboardEventGenerator.getInstance().refreshDashboardPanel(jobsDashboard);
       DashboardEventGenerator.getInstance().refreshDashboardPanel(capacityDashboard);
       DashboardEventGenerator.getInstance().refreshDashboardPanel(eventsDashboard);
    }

    /**
     * <p>
     * Forces a refresh of the JOBS Dashboard data.
     * </p>
     */
    public void refreshJobsPanel() {
       DashboardEventGenerator.getInstance().refreshDashboardPanel(jobsDashboard);
    }

    /**
     * <p>
     * Forces a refresh of just the PENDING and RUNNING columns of
     * the Dashboard Jobs panel.
     * </p>
     */
    public void refreshActivitiesPanel() {
       // Request a pinpoint refresh of the Dashboard contents, using
       // the current info the console already holds.

       // Create the event
       DashboardEvent de = new DashboardEvent(this);
       // Set the source type
       de.setDashboardEventSource(DashboardEventSourceEnum.JOBS);
       // Set the request
       de.setDashboardDataRequest(new DashboardPollingRequest(0L, DashDataRequestEnum.BACKUPS_PENDING,
                                                              DashDataRequestEnum.BACKUPS_RUNNING,
                                                              DashDataRequestEnum.REPLICATION_PENDING,
                                                              DashDataRequestEnum.REPLICATION_RUNNING));
       // Set the data
       DashboardData dd = new DashboardData();
       // Uses counts the console already holds instead of polling; the request uses interval 0 and
       // lists exactly the four items added here.
       dd.add(DashDataRequestEnum.BACKUPS_PENDING, MonitorFrame.getInstance(null).getBackupsPending());
       dd.add(DashDataRequestEnum.BACKUPS_RUNNING, MonitorFrame.getInstance(null).getBackupsRunning());
       dd.add(DashDataRequestEnum.REPLICATION_PENDING, MonitorFrame.getInstance(null).getReplPending());
       dd.add(DashDataRequestEnum.REPLICATION_RUNNING, MonitorFrame.getInstance(null).getReplRunning());
       de.setDashboardData(dd);

       // Calls the Jobs panel directly, so no other listener sees this event.
       jobsDashboard.dashboardDataUpdated(de);
    }

    /**
     * <p>
     * Forces a refresh of the System Info and Jobs panels.
     * </p>
     */
    public void refreshSystemInfoPanel() {
    	// The Jobs panel is refreshed along with System Info.
    	DashboardEventGenerator.getInstance().refreshDashboardPanel(systemInfoDashboard);
    	DashboardEventGenerator.getInstance().refreshDashboardPanel(jobsDashboard);
    }
}
