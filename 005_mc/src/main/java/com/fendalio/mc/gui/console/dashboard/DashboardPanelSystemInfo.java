/*
 * Shows the server's overall health on the dashboard as a summary row with a details button, a
 * collapsible block of health items, and rows for scheduler status, maintenance status, license
 * expiry and protected data. The constructor builds the request list and widgets, lays them out,
 * then registers with DashboardEventGenerator for change events and starts polling.
 * dashboardDataUpdated accepts only SERVER-source events and routes each requested value to its
 * label or icon. The scheduler button flips the displayed state at once, then asks the scheduler
 * proxy to switch and refreshes the parent's jobs panel.
 */
package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.dpn.LicenseInfo;
import com.fendalio.mc.dpn.StateInfo;
import com.fendalio.mc.dpn.StatesEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.HomeFrame;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCLinkLabel;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;
import com.fendalio.mc.gui.console.swing.MCButtonUI;

import info.clearthought.layout.TableLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;

/**
 * Relies on MCDashboardPanel for the event source, the request list and notifyUpdateComplete.
 */
public class DashboardPanelSystemInfo extends MCDashboardPanel
{
	private JLabel dpnState;
	private MCLinkLabel dpnStateIcon;

	private JButton btnDetails;

	private JLabel allServerStateIcon;

	private JLabel schedulerStatus;
	private JLabel schedulerStatusIcon;
	private JButton schedulerToggleState;

	private JLabel maintenanceStatus;
	private JLabel maintenanceStatusIcon;

	private JLabel licExpiration;
	private JLabel licExpirationIcon;

	/**
	 * Created in buildGUI and hidden, together with the value and icon, when the license text is
	 * "Never".
	 */
	private JLabel  licExpirationLabel;

	private JLabel dataProtected;

	private JLabel dataProtectedLast24Hours;

	private JLabel lastCheckPt;
	private JLabel lastCheckPtIcon;

	private JLabel lastValidated;
	private JLabel lastValidatedIcon;

	private JLabel lastGC;
	private JLabel lastGCIcon;

	private JLabel overallStateOfAllDdrs;
	private MCLinkLabel overallStateOfAllDdrsIcon;

	/**
	 * Kept so doToggleStateDetails can resize row 3, which holds the details block.
	 */
	private TableLayout systemInfoTable;
	private Container systemInfoContainer;

	/**
	 * Reassigned in buildStateDetailsPanel, so the label on screen is the one created there.
	 */
	private JLabel capacityIcon;

	/**
	 * Created in buildStateDetailsPanel, so it is null until buildGUI has run.
	 */
	private JLabel criticalEvents;

	private JLabel criticalEventsIcon;

	/**
	 * Used to refresh the jobs panel after the scheduler is switched.
	 */
	private MCDashboard parent;

	/**
	 * Construct the System Info Panel
	 */
	public DashboardPanelSystemInfo(MCDashboard parent)
	{
		this.parent = parent;

		// Order matters: the source and request list must be set, and every widget created, before
		// buildGUI places them and before the listener can receive events.
		initDashboard();

		initUIComponents();

		buildGUI();

		// register for data changes...
		DashboardEventGenerator.getInstance().addDashboardDataChangeListener(this);

		// and update from on-demand collectors as needed via a timer ...
		DashboardEventGenerator.getInstance().startDashboardPanelPolling(this);
	}
	// ---------- End of Constructor ----------

	/**
	 * initializae the DashboardPanel
	 */
    private void initDashboard()
    {
    	// set the data source for this panel
    	setSource(DashboardEventSourceEnum.SERVER);

    	// set the data request to be collected
    	initDashboardDataRequest(MCPreferences.getDashboardSystemPollerInterval(),
    			// start the request
    			DashDataRequestEnum.DATA_PROTECTED,
    			DashDataRequestEnum.DATA_PROTECTED_LAST_24HOURS,
    			DashDataRequestEnum.SERVER_LICENSE_EXP,
    			DashDataRequestEnum.SERVER_LICENSE_EXP_ICON,
    			DashDataRequestEnum.DPN_STATE,
    			DashDataRequestEnum.DPN_STATE_ICON,
    			DashDataRequestEnum.OVERALL_DDRS_STATE,
    			DashDataRequestEnum.OVERALL_DDRS_STATE_ICON,
    			DashDataRequestEnum.OVERALL_SERVER_STATE_ICON,
    			DashDataRequestEnum.SCHEDULER_STATUS,
				DashDataRequestEnum.MAINTENANCE_ACTIVITIES_STATUS,

    			DashDataRequestEnum.LAST_CHECKPOINT,
    			DashDataRequestEnum.LAST_CHECKPOINT_ICON,

    			DashDataRequestEnum.LAST_VALIDATED_CHECKPOINT,
    			DashDataRequestEnum.LAST_VALIDATED_CHECKPOINT_ICON,

    			DashDataRequestEnum.LAST_GC,
    			DashDataRequestEnum.LAST_GC_ICON,

    			DashDataRequestEnum.CRITICAL_EVENTS,
    			DashDataRequestEnum.CRITICAL_EVENTS_ICON,

    			DashDataRequestEnum.CAPACITY_STATE,
    			DashDataRequestEnum.CAPACITY_ICON
    			);
	}
	// ---------- End of initDashboard ----------

	/**
	 * initialize the UI components for the dashboard panel
	 */
	private void initUIComponents()
	{
		capacityIcon = new JLabel();
		dpnState = new JLabel("", JLabel.LEFT);
		dpnStateIcon = new MCLinkLabel("");
		// Border and fill are turned off so only the expand or collapse icon shows.
		btnDetails = new JButton(MCImages.EXPAND);
		btnDetails.setBorderPainted(false);
		btnDetails.setContentAreaFilled(false);

		allServerStateIcon = new JLabel();

		schedulerStatus = new JLabel("", JLabel.LEFT);
		schedulerStatusIcon = new JLabel("");
		// Overriding setUI forces MCButtonUI whatever UI is requested, including when the look and
		// feel re-applies UIs.
		schedulerToggleState = new JButton(){
			@Override
            public void setUI(ButtonUI ui) {
                super.setUI(new MCButtonUI());
            }
		};
		// Stays hidden until updateSchedulerStatus receives "Running" or "Suspended".
		schedulerToggleState.setVisible(false);

		maintenanceStatus = new JLabel("", JLabel.LEFT);
		maintenanceStatusIcon = new JLabel("");

		licExpiration = new JLabel("", JLabel.LEFT);
		licExpirationIcon = new JLabel();
		dataProtected = new JLabel("", JLabel.LEFT);
		dataProtectedLast24Hours = new JLabel("", JLabel.LEFT);

		lastCheckPt = new JLabel("", JLabel.LEFT);
		lastCheckPtIcon = new JLabel();

		lastValidated = new JLabel("", JLabel.LEFT);
		lastValidatedIcon = new JLabel();
		lastGC = new JLabel("", JLabel.LEFT);
		lastGCIcon = new JLabel();
		overallStateOfAllDdrs = new JLabel("", JLabel.LEFT);
		overallStateOfAllDdrsIcon = new MCLinkLabel("");
	}
	// ---------- End of initUIComponents ----------

	/**
	 * build up the GUI components for the dashboard panel
	 */
	private void buildGUI()
	{
        double  margin = 7;
        double  b = 5;
        double  p = TableLayout.PREFERRED;
        double  f = TableLayout.FILL;

        // Columns: margin, 20-pixel icon, gap, preferred-width caption, fill, 90-pixel value, gap,
        // 80-pixel button, gap. Content sits on odd rows and the even rows are gaps, two pixels
        // wider around the details row.
        double LAYOUT[][] =
        {
            {margin, 20, b, p, f, 90, b, 80, b},   // cols
            {b, p, b, p, b+2, p, b+2, p, b, p, b, p, b, p, b}  // rows
        };

        systemInfoTable = new TableLayout(LAYOUT);

        setLayout(systemInfoTable);

        // Row advances by 2 to skip the gap rows: 1 is the summary, 3 details, 5 scheduler, 7
        // maintenance, 9 license, 11 data protected and 13 data protected in the last 24 hours.
        int row = 1;

        add("1, "+row, allServerStateIcon);
        add("3, "+row, systemStatePanel());

        btnDetails.setPreferredSize(new Dimension(20, 20));

        btnDetails.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event)
			{
				doToggleStateDetails();
			}
        });

        // state details, collapsed initially
        row += 2;
        systemInfoContainer = buildStateDetailsPanel();
        // The details block spans columns 2 through 7 of row 3.
        add("2, "+row+", 7, "+row, systemInfoContainer);

        // A height of 0 hides the details at start; it is paired with the EXPAND icon because
        // doToggleStateDetails reads the icon as the current state.
        systemInfoTable.setRow(3, 0);
        btnDetails.setIcon(MCImages.EXPAND);
        btnDetails.setRolloverIcon(MCImages.EXPAND_ROLLOVER);

		row += 2;
        add("1, "+row,schedulerStatusIcon);
        // Captions come from each request enum's getDataRequested, so they match the names of the
        // data they label.
        add("3, "+row,new JLabel(DashDataRequestEnum.SCHEDULER_STATUS.getDataRequested()+": "));
        add("5, "+row,schedulerStatus);
        add("7, " + row, schedulerToggleState);

		schedulerToggleState.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event)
			{
				doToggleSchedulerState();
			}
        });

		row += 2;
		add("1, " + row, maintenanceStatusIcon);
		add("3, " + row, new JLabel(DashDataRequestEnum.MAINTENANCE_ACTIVITIES_STATUS.getDataRequested()+": "));
		add("5, " + row, maintenanceStatus);

		row += 2;
		add("1, "+row,licExpirationIcon);
        add("3, "+row, licExpirationLabel=new JLabel(DashDataRequestEnum.SERVER_LICENSE_EXP.getDataRequested()+": "));
        // The license value spans columns 5 to 7 because this row has no button.
        add("5, "+row+", 7," + row,licExpiration);

        row += 2;
		add("3, "+row, new JLabel(DashDataRequestEnum.DATA_PROTECTED.getDataRequested()+": "));
		add("5, "+row+", 7," + row, dataProtected);

		row += 2;
		add("3, "+row, new JLabel(DashDataRequestEnum.DATA_PROTECTED_LAST_24HOURS.getDataRequested()+": "));
		add("5, "+row+", 7," + row, dataProtectedLast24Hours);
	}
	// ---------- End of buildGUI ----------

	/**
	 * Callback from the panel data poller.  Use the event to update the data for the dashboard panel
	 * @param dashboardEvent contains the panel data obtained from the servers
	 */
	@Override
    public void dashboardDataUpdated(DashboardEvent dashboardEvent)
	{
    	// Events from other sources update nothing, but notifyUpdateComplete is still called at
    	// the end.
    	if (dashboardEvent.getEventSource() == getSource())
    	{
    		DashboardData data = dashboardEvent.getDashboardData();

    		// Loops over this panel's own request list rather than the keys in the event, so o is
    		// null for any request the event did not fill.
    		for (DashDataRequestEnum req : getRequestList())
    		{
    			Object o = data.get(req);

    			switch (req)
    			{
    			case DATA_PROTECTED:
    				this.dataProtected.setText((String) o);
    				break;
    			case DATA_PROTECTED_LAST_24HOURS:
    				this.dataProtectedLast24Hours.setText((String) o);
    				break;
    			case SERVER_LICENSE_EXP:
    				String text=(String)o;
    				this.licExpiration.setText(text);
    				// Only the exact text "Never" hides the caption, value and icon; any other
    				// text shows all three again.
    				if (text.equals("Never"))
    				{
    					licExpirationLabel.setVisible(false);
    					licExpiration.setVisible(false);
    					licExpirationIcon.setVisible(false);
    				}
    				else
    				{
    					licExpirationLabel.setVisible(true);
    					licExpiration.setVisible(true);
    					licExpirationIcon.setVisible(true);
    				}
    				break;
    			case SERVER_LICENSE_EXP_ICON:
    				this.licExpirationIcon.setIcon(getIcon(o));
    				break;
    			case DPN_STATE:
    				this.dpnState.setText((String) o);
    				break;
    			case DPN_STATE_ICON:
    				this.dpnStateIcon.setIcon(getIcon(o));
    				break;
    			case OVERALL_DDRS_STATE:
    				this.overallStateOfAllDdrs.setText((String) o);
    				break;
    			case OVERALL_DDRS_STATE_ICON:
    				this.overallStateOfAllDdrsIcon.setIcon(getIcon(o));
    				break;
    			case OVERALL_SERVER_STATE_ICON:
    				this.allServerStateIcon.setIcon(getIcon(o));
    				break;
    			case SCHEDULER_STATUS:
    				// The tooltip step reads the label text set by updateSchedulerStatus, so it
    				// must come second.
    				updateSchedulerStatus((String) o);
    				updateSchedulerToolTip();
    				break;
    			case MAINTENANCE_ACTIVITIES_STATUS:
    				updateMaintenanceActivitiesStatus((String) o);
    				break;
    			case LAST_CHECKPOINT:
    				this.lastCheckPt.setText((String) o);
    				break;
    			case LAST_CHECKPOINT_ICON:
    				this.lastCheckPtIcon.setIcon(getIcon(o));
    				break;
    			case LAST_GC:
    				this.lastGC.setText((String) o);
    				break;
    			case LAST_GC_ICON:
    				this.lastGCIcon.setIcon(getIcon(o));
    				break;
    			case LAST_VALIDATED_CHECKPOINT:
    				this.lastValidated.setText((String) o);
    				break;
    			case LAST_VALIDATED_CHECKPOINT_ICON:
    				this.lastValidatedIcon.setIcon(getIcon(o));
    				break;
    			case CRITICAL_EVENTS:
    				@SuppressWarnings("unchecked")
					ArrayList<StateInfo> stateInfoList=(ArrayList<StateInfo>)data.get(req);
    				// Cleared first so an empty or missing list leaves a blank rather than the
    				// previous count.
    				this.criticalEvents.setText("");
    				if (stateInfoList!=null && stateInfoList.size()>0)
    				{
    					StateInfo info=stateInfoList.get(0);
    					if (info!=null)
    					{
							ArrayList<String> list= info.getInfo();

							int numEvents=0;

    						String errors=list.get(1);
    						if (errors!=null && errors.length()>0)
    							numEvents+=Integer.parseInt(errors);

    						String warns=list.get(2);
    						if (warns!=null && warns.length()>0)
    							numEvents+=Integer.parseInt(warns);

							this.criticalEvents.setText(numEvents+"");
    					}
    				}
    				break;
    			case CRITICAL_EVENTS_ICON:
    				this.criticalEventsIcon.setIcon(getIcon(o));
    				break;
    			// Capacity updates only the icon; its caption in the details block is fixed text.
    			case CAPACITY_ICON:
    				this.capacityIcon.setIcon(getIcon(o));
    			}
    		}
    	}

    	notifyUpdateComplete();
    }
	// ---------- End of dashboardDataUpdated ----------

	/**
	 * retrieve the correct image based on the object type
	 * @param o the object type that determines the correct image
	 * @return the image that matches the object type
	 */
	protected static ImageIcon getIcon(Object o)
    {
		// StatesEnum values go to the overload below, LicenseInfo is mapped by its status, and
		// anything else, null included, gets the warning icon.
		if (o instanceof StatesEnum)
		{
			StatesEnum se = (StatesEnum) o;
    		return getIcon(se);
		}
		else if(o instanceof LicenseInfo){
			LicenseInfo li = (LicenseInfo)o;
			// VALID shows success, INVALID critical, EXPIRED failed, and any other status a
			// warning.
			switch(li.getStatus()){
			case VALID:
				return MCImages.SUCCESS;
			case INVALID:
				return MCImages.CRITICAL;
			case EXPIRED:
				return MCImages.FAILED;
			default:
				return MCImages.WARNING;
			}
		}
		else
		{
			return MCImages.WARNING;
		}
    }
	// ---------- End of getIcon ----------

	/**
	 * retrieve an image associated with a StatesEnum object
	 * @param states the StatesEnum object that determines the correct image
	 * @return the image that matches the StateInfo type
	 */
	protected static ImageIcon getIcon(StatesEnum states)
	{
		// NO_DATA is shown like ERROR; any constant not listed falls through to the warning icon
		// after the switch.
		switch (states)
		{
		case OK: return MCImages.SUCCESS;
		case ERROR: return MCImages.FAILED;
		case NO_DATA: return MCImages.FAILED;
		case WARNING: return MCImages.WARNING;
		}
		return MCImages.WARNING;
	} // end of getIcon()
	// ---------- End of getIcon ----------

	/**
	 * retrieve an image for the scheduler status
	 * @param status the scheduler status that determines the correct image
	 * @return the image that matches the status type
	 */
	private static ImageIcon getSchedulerIcon(String status)
	{
		// Only "Running" gives the success icon; "Suspended" or any other text gives the failed
		// icon. The maintenance status uses the same mapping.
		if (status.equals(DashboardConstants.RUNNING_STATE))
			return MCImages.SUCCESS;
		else if (status.equals(DashboardConstants.SUSPENDED_STATE))
			return MCImages.FAILED;
		else
			return MCImages.FAILED;
	} // end of getSchedulerIcon
	// ---------- End of getSchedulerIcon ----------

	private void  doToggleSchedulerState()
	{
		try
		{
			// The current state is read from the label text, not queried from the server, so the
			// toggle acts on what the user last saw.
			boolean bRun=schedulerStatus.getText().equals(DashboardConstants.RUNNING_STATE);

			// for timing reasons and GUI feel, change the icon immediately
			if (bRun)
				updateSchedulerStatus(DashboardConstants.SUSPENDED_STATE);
			else
				updateSchedulerStatus(DashboardConstants.RUNNING_STATE);

			// update tooltip
			updateSchedulerToolTip();

			// change current state of scheduling
			Proxy.getScheduleInstance().enableGroupScheduler(!bRun, Globals.getLoginPrincipal());

			// Runs only if the proxy call did not throw.
			parent.refreshJobsPanel();
		}
		catch (Exception e)
		{
			// The label change made above is not undone here.
			MCExceptionHandler.handleException(this, e);
		}
	} // end of doToggleSchedulerState
	// ---------- End of doToggleSchedulerState ----------

	private void updateSchedulerToolTip()
	{
		try
		{
			// The tooltip matches the current label text; any other text clears it.
			if (schedulerStatus.getText().equals(DashboardConstants.RUNNING_STATE))
			{
				schedulerToggleState.setToolTipText(null);
				schedulerToggleState.
					setToolTipText(DashboardConstants.SCHEDULER_RUNNING);
			}
			else if (schedulerStatus.getText().equals(DashboardConstants.SUSPENDED_STATE))
			{
				schedulerToggleState.setToolTipText(null);

				schedulerToggleState.
					setToolTipText(DashboardConstants.SCHEDULER_SUSPENDED);
			}
			else
			{
				schedulerToggleState.setToolTipText(null);
			}

			// The button is disabled whenever the proxy reports the scheduler disabled, whatever
			// the status text.
			schedulerToggleState.setEnabled(!Proxy.getScheduleInstance().getHcSchedulerDisabled());
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(this, e);
		}
	}
	// ---------- End of updateSchedulerToolTip ----------

	/**
	 * update the status of the scheduler on the dashboard
	 * @param s the string that indicates the scheduler status
	 */
	private void updateSchedulerStatus(String s)
	{
		schedulerStatus.setText(s);
		schedulerStatusIcon.setIcon(getSchedulerIcon(s));

		// For "Running" or "Suspended" the button shows the opposite action. Any other status,
		// such as "Waiting", hides it and returns before the visibility line below.
		if (s.equals(DashboardConstants.RUNNING_STATE))
		{
			schedulerToggleState.setText(DashboardConstants.SUSPEND);
		}
		else if (s.equals(DashboardConstants.SUSPENDED_STATE))
		{
			schedulerToggleState.setText(DashboardConstants.RESUME);
		}
		else
		{
			schedulerToggleState.setVisible(false);
			return;
		}

		schedulerToggleState.setVisible(true);
		// Not focusable, so clicking it does not take keyboard focus.
		schedulerToggleState.setFocusable(false);
	}
	// ---------- End of updateSchedulerStatus ----------

	/**
	 * update the status of the maintenance activities on the dashboard
	 * @param s the string that indicates the maintenance activities status
	 */
	private void updateMaintenanceActivitiesStatus(String s)
	{
		maintenanceStatus.setText(s);
		// Reuses the scheduler mapping, so only "Running" shows success.
		maintenanceStatusIcon.setIcon(getSchedulerIcon(s));
	}

	/**
	 * Builds the details block with its own TableLayout of icon, caption and value columns. Rows 1
	 * to 13 hold state, capacity, critical events, last checkpoint, last validated checkpoint,
	 * last GC and overall DDR state.
	 */
	private Container buildStateDetailsPanel()
	{
		double b = 5;
        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;

        double LAYOUT[][] =
        {
            {b, 20, b, p, f, p, b},   // cols
            {b, p, b, p, b, p, b, p, b, p, b, p, b, p, b}  // rows
        };

        TableLayout tableLayout = new TableLayout(LAYOUT);
		JPanel statusPanel = new JPanel(tableLayout);

		int row = 1;
		statusPanel.add("1, "+row, dpnStateIcon);
		statusPanel.add("3, "+row, new JLabel(DashDataRequestEnum.DPN_STATE.getDataRequested()+": "));
		statusPanel.add("5, "+row, dpnState);

		dpnStateIcon.setHorizontalAlignment(SwingConstants.LEFT);

		// Clicking the state icon opens the server management view; the DDR icon below does the
		// same.
		dpnStateIcon.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event)
			{
				showServerWindow();
			}

		});

		row+=2;
		// capacityIcon and criticalEventsIcon are created inline here, replacing or supplying the
		// fields used by dashboardDataUpdated.
		statusPanel.add("1, "+row, capacityIcon=new JLabel());
		statusPanel.add("3, "+row,	new JLabel(DashDataRequestEnum.CAPACITY_STATE.getDataRequested()));

		row+=2;
		statusPanel.add("1, "+row, criticalEventsIcon=new JLabel());
		statusPanel.add("3, "+row,	new JLabel(DashDataRequestEnum.CRITICAL_EVENTS_STATE.getDataRequested()));
		statusPanel.add("5, "+row,	criticalEvents=new JLabel("", JLabel.LEFT));

		row += 2;
		statusPanel.add("1, " + row, lastCheckPtIcon);
		statusPanel.add("3, " + row, new JLabel(DashDataRequestEnum.LAST_CHECKPOINT.getDataRequested()+": "));
		statusPanel.add("5, " + row, lastCheckPt);

		row+=2;
		statusPanel.add("1, "+row, lastValidatedIcon);
		statusPanel.add("3, "+row,	new JLabel(DashDataRequestEnum.LAST_VALIDATED_CHECKPOINT.getDataRequested()+": "));
		statusPanel.add("5, " + row, lastValidated);

		row+=2;
		statusPanel.add("1, "+row, lastGCIcon);
		statusPanel.add("3, "+row,	new JLabel(DashDataRequestEnum.LAST_GC.getDataRequested()+": "));
		statusPanel.add("5, " + row, lastGC);

		row+=2;
		statusPanel.add("1, "+row, overallStateOfAllDdrsIcon);
		statusPanel.add("3, "+row, new JLabel(DashDataRequestEnum.OVERALL_DDRS_STATE.getDataRequested()+": "));
		statusPanel.add("5, "+row, overallStateOfAllDdrs);

		overallStateOfAllDdrsIcon.setHorizontalAlignment(SwingConstants.LEFT);

		overallStateOfAllDdrsIcon.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event)
			{
				showServerWindow();
			}

		});

		// Transparent so the dashboard panel's background shows through.
		statusPanel.setOpaque(false);

		return statusPanel;
	}

	private void doToggleStateDetails()
	{
		// The icon doubles as the state flag: EXPAND means the details are currently collapsed.
		if (btnDetails.getIcon().equals(MCImages.EXPAND))
		{
			// -2 is the value of TableLayout.PREFERRED, so row 3 grows to the details block's
			// preferred height; 0 hides it again.
			systemInfoTable.setRow(3, -2);
		 	btnDetails.setIcon(MCImages.COLLAPSE);
		 	btnDetails.setRolloverIcon(MCImages.COLLAPSE_ROLLOVER);
		}
		else
		{
			systemInfoTable.setRow(3, 0);
			btnDetails.setIcon(MCImages.EXPAND);
			btnDetails.setRolloverIcon(MCImages.EXPAND_ROLLOVER);
		}
		// Lays out again at once so the new row height takes effect, then signals completion as
		// after a data update.
		systemInfoTable.layoutContainer(this);
		notifyUpdateComplete();
	}

	private void showServerWindow()
	{
		// ClusterWindow is fetched as a shared instance tied to the home frame, shown, then
		// switched to server management.
		ClusterWindow w = ClusterWindow.getInstance(HomeFrame.getInstance());
		w.doShow();
		w.showServerManagement();
	}

	/**
	 * Places the overall server state caption and the details button side by side with zero outer
	 * margins, on a transparent panel.
	 */
	private JPanel systemStatePanel()
	{
		double b = 5;
        double p = TableLayout.PREFERRED;

        double LAYOUT[][] =
        {
            {0, p, b, p, b},   // cols
            {0,p,0}  // rows
        };

		JPanel panel = new JPanel(new TableLayout(LAYOUT));

		panel.setOpaque(false);

        int row = 1;

		JLabel label = new JLabel(DashDataRequestEnum.OVERALL_SERVER_STATE.getDataRequested());

		panel.add("1, "+row,label);
		panel.add("3, "+row,btnDetails);

		return panel;
	}

}
