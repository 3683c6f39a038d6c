package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Dashboard holding only the Jobs (backups) panel.
 */
public class MCDashboardSubDomainAdmin extends JPanel {

	private DashboardPanelJobs panelBackups;

	public MCDashboardSubDomainAdmin() {

		// First thing, start the DashboardDataPoller.
		DashboardDataPoller.getInstance();

		// ...then, finish UI building.
		setLayout(new BorderLayout());

		// add the jobs panel
		panelBackups = new DashboardPanelJobs(false);

		// Add the BACKUPS Panel to the main Panel
		MCDashPanelFrame frame = new MCDashPanelFrame(
				panelBackups, false, 0, DashboardBorderEnum.BORDER,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// NONE with NORTHWEST keeps the Jobs panel at its preferred size in the top left corner.
		add(frame, BorderLayout.CENTER);
	}

	/**
     * <p>
     * Forces a refresh of ALL Dashboard data
     * </p>
     */
	public void refresh() {
       // Refresh the single panel
       DashboardEventGenerator.getInstance().refreshDashboardPanel(panelBackups);
	}

	/**
	 * Only backups pending and running are pushed, taken from the console's current counts rather
	 * than a poll.
	 */
	public void refreshActivities() {
        // Create the event
        DashboardEvent de = new DashboardEvent(this);

        // Set the source type
        de.setDashboardEventSource(DashboardEventSourceEnum.JOBS);

        // Set the request
        de.setDashboardDataRequest(new DashboardPollingRequest(0L, DashDataRequestEnum.BACKUPS_PENDING,
                DashDataRequestEnum.BACKUPS_RUNNING));

        // Set the data
        DashboardData dd = new DashboardData();
        // Items added here must match the request above for the panel to find them.
        dd.add(DashDataRequestEnum.BACKUPS_PENDING, MonitorFrame.getInstance(null).getBackupsPending());
        dd.add(DashDataRequestEnum.BACKUPS_RUNNING, MonitorFrame.getInstance(null).getBackupsRunning());

        de.setDashboardData(dd);

        // Refresh the activities panel
        panelBackups.dashboardDataUpdated(de);
    }

}
