/*
 * Shows backup and, optionally, replication job counts and service states on a dashboard panel,
 * and keeps them current from polled data. The constructor first registers the request list, then
 * builds the Swing layout, then subscribes to DashboardEventGenerator and starts polling.
 * dashboardDataUpdated receives each result set and writes counts, status texts and icons into the
 * widgets built earlier. Label texts double as state: the backup and replication summary icons are
 * recomputed from the scheduler, dispatcher and group labels, together with the replCronVisible,
 * replCronState and replGroupsStatus fields. Clicking a count opens the monitor frame with a
 * matching filter, and the period combo boxes swap the time-window parameter on the failed,
 * exception and success requests.
 */
package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.dpn.StatesEnum;
import com.fendalio.mc.gui.console.HomeFrame;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.PolicyWindow;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;
import com.fendalio.mc.gui.console.monitor.FilterBean;
import com.fendalio.mc.gui.console.replication.ReplGroupFrame;
import com.fendalio.mc.gui.console.swing.MCComboBoxUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComboBoxUI;

/**
 * MCDashboardPanel supplies the source, the request list and notifyUpdateComplete; this class adds
 * the widgets and the rendering for each request.
 */
public class DashboardPanelJobs extends MCDashboardPanel {
	/**
	 * Created on the first click of a count button and reused after that, so every later click
	 * works on the same monitor frame instance.
	 */
	MonitorFrame monitorFrame = null;
	/**
	 * Set once in the constructor before any build step. When false, no replication widgets are
	 * created and their fields stay null.
	 */
	private boolean hasReplPanel = true;
	
	private JLabel groupsStatusIcon;
	private JLabel schedulerStatusIcon;
	private JLabel schedulerStatus;
	/**
	 * The three backup state panels start hidden and appear only after the header's expand button
	 * is pressed.
	 */
	private JPanel schedulerStatePanel;
    
	private JLabel dispatcherStatusIcon;
	private JLabel dispatcherStatus;
	private JPanel dispatcherStatePanel;
	
	private JLabel backupGroupsEnableIcon;
	private JLabel backupGroupsEnable;
	private JPanel backupGroupsEnablePanel;
    
	private JobsButton btnPendingBackup;
	private JobsButton btnRunningBackup;
	private JobsButton btnFailBackup;
	private JobsButton btnExceptionBackup;
	private JobsButton btnSuccessBackup;
	private JButton btnBackupJobsDetails;
	private JButton btnBackupGroupsDetails;
    /**
     * Empty spacer in the right backup column. Its visibility follows the expanded backup details,
     * so the right column grows whenever the left column gains its three state rows.
     */
    private JPanel panelFiller;
	
	private JLabel replJobsIcon;
	private JobsButton btnPendingRepl;
	private JobsButton btnRunningRepl;
	private JobsButton btnFailRepl;
	private JobsButton btnExceptionRepl;
	private JobsButton btnSuccessRepl;
	private JButton btnReplGroupsDetails;
	private JPanel replCronStatePanel;
	private JPanel replGroupsEnablePanel;
	private JPanel replSchedulerStatePanel;

	private JLabel replCronStatusIcon;
	private JLabel replCronStatus;
	/**
	 * Records whether the last cron status update asked to show the cron row.
	 * doReplToggleStateDetails reads it on expand, because the row may be collapsed at the moment
	 * the update arrives.
	 */
	private boolean replCronVisible = false;
	/**
	 * Last cron state received. It starts as REPLCRON_HIDE so getIconReplJobs has a value to
	 * compare before the first poll.
	 */
	private DashboardDataPoller.ReplCronEnum replCronState = DashboardDataPoller.ReplCronEnum.REPLCRON_HIDE;
	
	private JLabel replGroupsEnable;
	private JLabel replGroupsEnableIcon;
	/**
	 * Written only as a side effect of getIconReplGroupsEnable. It is true when the replication
	 * group text is neither "0" nor "N/A".
	 */
	private boolean replGroupsStatus = false;
	
	private JButton btnReplJobsDetails;
	
	private JLabel replSchedulerStatusIcon;
	private JLabel replSchedulerStatus;
	
    /**
     * Kept so the cron status handler can repaint the left replication column after changing which
     * rows are visible.
     */
    private JPanel replPendRunPanel;
	/**
	 * These three spacers are switched together with the cron row. While details are expanded and
	 * the cron row is shown, the left spacer is hidden and the first right spacer (31-pixel bottom
	 * inset) is shown. While the cron row is hidden, the left spacer and the second right spacer
	 * (11-pixel inset) are shown instead.
	 */
	private JPanel panelFiller_ReplPendRun;
	private JPanel panelFiller_replFailSuccess;
	private JPanel panelFiller_replFailSuccess2;
    
    /**
     * The order here matters. initDashboard seeds the requests, and buildGUI creates the widgets;
     * through the period panels, buildGUI also adds the failed, exception and success requests.
     * Only then is the panel registered, because dashboardDataUpdated dereferences widgets that
     * buildGUI creates.
     */
    public DashboardPanelJobs(boolean enabledRepl) {
        super();
        this.hasReplPanel = enabledRepl;    
        initDashboard();
        buildGUI();
        
        DashboardEventGenerator.getInstance().addDashboardDataChangeListener(this);
        // Polling starts last, so the first poll already carries the full request list, including
        // the period-dependent requests.
        DashboardEventGenerator.getInstance().startDashboardPanelPolling(this);
    }
    

    // set initial DashboardEvent Source and First DashboardData Requests 
    private void initDashboard() {
    	// First the DashboardEvent Source
        setSource(DashboardEventSourceEnum.JOBS);
        
        // Next Initial DashboardData REQUEST, this object will be POSTED when panel first initialized
        if (hasReplPanel) {
            // With replication, nine requests are registered: scheduler, dispatcher, group-enable,
            // pending and running for backups, plus cron, group-enable, pending and running for
            // replication. Otherwise only the first five are registered. The failed, exception and
            // success counts are not listed here because they need a period parameter;
            // backupPeriod and replicationPeriod add them during buildGUI.
            initDashboardDataRequest(MCPreferences.getDashboardJobsPollerInterval(), DashDataRequestEnum.SCHEDULER_STATUS,
            		DashDataRequestEnum.BACKUPS_DISPATCHER_STATUS, DashDataRequestEnum.BACKUPS_GROUPS_ENABLE,
            		DashDataRequestEnum.BACKUPS_PENDING, DashDataRequestEnum.BACKUPS_RUNNING,
            		DashDataRequestEnum.REPLICATION_CRON_STATUS,
            		DashDataRequestEnum.REPLICATION_GROUPS_ENABLE, DashDataRequestEnum.REPLICATION_PENDING, 
            		DashDataRequestEnum.REPLICATION_RUNNING);
        } else {
            initDashboardDataRequest(MCPreferences.getDashboardJobsPollerInterval(), DashDataRequestEnum.SCHEDULER_STATUS,
            		DashDataRequestEnum.BACKUPS_DISPATCHER_STATUS, DashDataRequestEnum.BACKUPS_GROUPS_ENABLE,
            		DashDataRequestEnum.BACKUPS_PENDING, DashDataRequestEnum.BACKUPS_RUNNING);
        }            
    }
    
    
    // build the Dashboard Panel
    private void buildGUI() {
        // Every child uses gridx 0 and gridy RELATIVE, so the backup section, the optional
        // separator and the replication section stack in one column. The separator gets 5 pixels
        // above and below.
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 5, 1), 0, 0);
        GridBagConstraints gbcSeparator = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 1, 5, 1), 0, 0);

        add(buildBackupPanel(), gbc);
        
        // Replication widgets exist only in this branch. The SCHEDULER_STATUS handler relies on
        // replSchedulerStatus staying null otherwise.
        if (hasReplPanel) {
        	add(new JSeparator(SwingConstants.HORIZONTAL), gbcSeparator);
        	add(buildReplicationPanel(), gbc);
        }
    }
    
    
    // contain panel for Backups
    private JPanel buildBackupPanel() {
      // Lays the backup section out as two columns: state and pending/running on the left, period
      // plus failed/exception/success on the right.
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc1, gbc2;
      
      // With replication, the left column takes all extra width and the right column keeps its
      // preferred size after a 20-pixel gap. Without replication, both columns share the width
      // equally and get 45-pixel outer margins.
      if (hasReplPanel) {
    	  gbc1 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                  , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 1, 0), 0, 0);
    	  gbc2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0
                  , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 20, 1, 5), 0, 0);
      } else {
    	  gbc1 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                  , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 45, 1, 1), 0, 0);
    	  gbc2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                  , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 1, 1, 45), 0, 0);
      }

      // Every sub-panel is made non-opaque so the dashboard's own background shows through.
      panel.setOpaque(false);
      
      panel.add(buildBackupPanel_PendRun(), gbc1);
      panel.add(buildBackupPanel_FailExceptionSuccess(), gbc2);
        
      return panel;    	
    }
    
    
    /**
     * Builds the left backup column. It holds a header row spanning both grid columns, then three
     * state rows that stay hidden until expanded, then label/button pairs for pending and running.
     */
    private JPanel buildBackupPanel_PendRun() {
    	  JPanel panel = new JPanel(new GridBagLayout());
          panel.setOpaque(false);
          // The header sits at fixed cell (0,0) spanning two columns; the rows added after it use
          // RELATIVE and land below it.
          GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 2, 1, 0.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 5, 1), 0, 0);
          GridBagConstraints gbc1a = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0
                  , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
          // State rows are indented 23 pixels so they sit under the header caption rather than its
          // icon. The last state row uses gbc1d for a 10-pixel gap before the counts.
          GridBagConstraints gbc1c = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 1.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 23, 1, 1), 0, 0);
          GridBagConstraints gbc1d = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 1.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 23, 10, 1), 0, 0);
          GridBagConstraints gbc2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
                  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 1, 1), 0, 0);

          panel.add(buildBackupJobsStatePanel(), gbc1);

          // The panels are stored in fields because doToggleStateDetails shows and hides them
          // later.
          schedulerStatePanel = buildSchedulerStatePanel();
          dispatcherStatePanel = buildDispatcherStatePanel();
          backupGroupsEnablePanel = buildBackupGroupsEnablePanel();
          panel.add(schedulerStatePanel, gbc1c);
          panel.add(dispatcherStatePanel, gbc1c);
          panel.add(backupGroupsEnablePanel, gbc1d);
          // They start hidden to match the button's initial EXPAND icon, which
          // doToggleStateDetails treats as the collapsed state.
          schedulerStatePanel.setVisible(false);
          dispatcherStatePanel.setVisible(false);
          backupGroupsEnablePanel.setVisible(false);
          
          // Captions come from the request enum, so a caption and its polled value share one
          // source. Labels go in column 0, right-aligned, and buttons go in column 1 through gbc2.
          panel.add(new JobsLabel(DashDataRequestEnum.BACKUPS_PENDING.getDataRequested(), SwingConstants.RIGHT), gbc1a);
          btnPendingBackup = new JobsButton();
          // Gray icons stand until the first poll, when dashboardDataUpdated chooses icons from
          // the counts.
          btnPendingBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
          btnPendingBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
          btnPendingBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
          btnPendingBackup.setToolTipText("Number of current pending jobs.");
          panel.add(btnPendingBackup, gbc2);
          // Each count button opens the monitor frame filtered for its own request.
          btnPendingBackup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					showActivitiesBackup(DashDataRequestEnum.BACKUPS_PENDING);	
				}
			});
          
          panel.add(new JobsLabel(DashDataRequestEnum.BACKUPS_RUNNING.getDataRequested(), SwingConstants.RIGHT), gbc1a);
          btnRunningBackup = new JobsButton();
          btnRunningBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
          btnRunningBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
          btnRunningBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
          btnRunningBackup.setToolTipText("Number of current running jobs.");
          panel.add(btnRunningBackup, gbc2);
          btnRunningBackup.addActionListener(new ActionListener() {
  				public void actionPerformed(ActionEvent event) {
  					showActivitiesBackup(DashDataRequestEnum.BACKUPS_RUNNING);	
  				}
  			});
          
          return panel;
    }
    
    
    // contain backup Fail, Exception, and Success panels
    private JPanel buildBackupPanel_FailExceptionSuccess() {
        // Builds the right backup column: the period selector on row 0, a hidden spacer, then the
        // failed, exception and success rows.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints gbc1 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        GridBagConstraints gbc2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 1, 1), 0, 0);
        GridBagConstraints gbc3 = new GridBagConstraints(0, 0, 2, 1, 0.0, 1.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 5, 1), 0, 0);
        GridBagConstraints gbc4 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 31, 1), 0, 0);
          
        // backupPeriod also sets the period parameter on the failed, exception and success
        // requests and adds them to the panel's request list, so it must run while building.
        panel.add(backupPeriod(), gbc3);
        panelFiller = new JPanel();
        panelFiller.setOpaque(false);
        panelFiller.add(new JLabel(""));
        panel.add(panelFiller, gbc4);

        // The spacer stays hidden until doToggleStateDetails expands the backup details.
        panelFiller.setVisible(false);

        panel.add(new JobsLabel(DashDataRequestEnum.BACKUPS_FAILED.getDataRequested(), SwingConstants.RIGHT), gbc1);
        btnFailBackup = new JobsButton();
        btnFailBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
        btnFailBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
        btnFailBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
        btnFailBackup.setToolTipText("Number of jobs that failed during the specified time period.");
        panel.add(btnFailBackup, gbc2);
        btnFailBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showActivitiesBackup(DashDataRequestEnum.BACKUPS_FAILED);	
			}
		});
          
        panel.add(new JobsLabel(DashDataRequestEnum.BACKUPS_EXCEPTION.getDataRequested(), SwingConstants.RIGHT), gbc1);
        btnExceptionBackup = new JobsButton();
        btnExceptionBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID);
        btnExceptionBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_PRESS);
        btnExceptionBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_OVER);
        btnExceptionBackup.setToolTipText("Number of jobs that succeeded with exceptions during the specified time period.");
        panel.add(btnExceptionBackup, gbc2);
        btnExceptionBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showActivitiesBackup(DashDataRequestEnum.BACKUPS_EXCEPTION);	
			}
		});

        panel.add(new JobsLabel(DashDataRequestEnum.BACKUPS_SUCCESS.getDataRequested(), SwingConstants.RIGHT), gbc1);
        btnSuccessBackup = new JobsButton();
        btnSuccessBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
        btnSuccessBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
        btnSuccessBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
        btnSuccessBackup.setToolTipText("Number of jobs that succeeded during the specified time period.");
        panel.add(btnSuccessBackup, gbc2);
        btnSuccessBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showActivitiesBackup(DashDataRequestEnum.BACKUPS_SUCCESS);	
			}
		});
        return panel;
    }
    
    
    // contain panel for Replication
    private JPanel buildReplicationPanel() {
        // Uses the same two-column split as the backup section with replication on, except that
        // the right column fills vertically and anchors east.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 1, 0), 0, 0);
        GridBagConstraints gbc2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0
                , GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 20, 1, 5), 0, 0);

        panel.setOpaque(false);
        
        // The left column is kept in a field so the cron status handler can repaint it.
        replPendRunPanel = buildReplicationPanel_PendRun();
        panel.add(replPendRunPanel, gbc1);
        panel.add(buildReplicationPanel_FailExceptionSuccess(), gbc2);
        
        return panel;    	
    }
    
    
    // contain Replication panel for Job Status, Pending, and Running
    private JPanel buildReplicationPanel_PendRun() {
          // Mirrors buildBackupPanel_PendRun for replication. The cron row comes last, with a
          // 10-pixel gap, and an extra spacer row sits before the counts.
          JPanel panel = new JPanel(new GridBagLayout());
          panel.setOpaque(false);
          GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 2, 1, 0.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 5, 1), 0, 0);
          GridBagConstraints gbc1a = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0
                  , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
          GridBagConstraints gbc1c = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 1.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 23, 1, 1), 0, 0);
          GridBagConstraints gbc1d = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 1.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 23, 10, 1), 0, 0);
          GridBagConstraints gbc2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
                  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 1, 1), 0, 0);
          
          GridBagConstraints gbc3 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 0.0, 1.0
                  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

          panel.add(buildReplJobsStatePanel(), gbc1);
          
         
          replSchedulerStatePanel = buildReplSchedulerStatePanel();
          replGroupsEnablePanel = buildReplGroupsEnablePanel();
          replCronStatePanel = buildReplCronStatePanel();
          panel.add(replSchedulerStatePanel, gbc1c);
          panel.add(replGroupsEnablePanel, gbc1c);
          panel.add(replCronStatePanel, gbc1d);
          replSchedulerStatePanel.setVisible(false);
          replGroupsEnablePanel.setVisible(false);
          // replCronVisible is still false at build time, so the cron row starts hidden until a
          // cron update arrives.
          replCronStatePanel.setVisible(replCronVisible);


          panelFiller_ReplPendRun = new JPanel();
          panelFiller_ReplPendRun.setOpaque(false);
          panelFiller_ReplPendRun.add(new JLabel(""));
          // The spacer takes its own full-width row between the state rows and the counts. It
          // becomes visible when details are expanded while the cron row is hidden.
          panel.add(panelFiller_ReplPendRun, gbc3);

          panelFiller_ReplPendRun.setVisible(false);

          
          panel.add(new JobsLabel(DashDataRequestEnum.REPLICATION_PENDING.getDataRequested(), SwingConstants.RIGHT), gbc1a);
          btnPendingRepl = new JobsButton();
          btnPendingRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
          btnPendingRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
          btnPendingRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
          btnPendingRepl.setToolTipText("Number of current pending jobs.");
          panel.add(btnPendingRepl, gbc2);
          btnPendingRepl.addActionListener(new ActionListener() {
  				public void actionPerformed(ActionEvent event) {
  					showActivitiesRepl(DashDataRequestEnum.REPLICATION_PENDING);	
  				}
  			});
          
          panel.add(new JobsLabel(DashDataRequestEnum.REPLICATION_RUNNING.getDataRequested(), SwingConstants.RIGHT), gbc1a);
          btnRunningRepl = new JobsButton();
          btnRunningRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
          btnRunningRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
          btnRunningRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
          btnRunningRepl.setToolTipText("Number of current running jobs.");
          panel.add(btnRunningRepl, gbc2);
          btnRunningRepl.addActionListener(new ActionListener() {
  				public void actionPerformed(ActionEvent event) {
  					showActivitiesRepl(DashDataRequestEnum.REPLICATION_RUNNING);	
  				}
  			});
          
          return panel;
    }
    
    
    // contain replication Fail, Exception, and Success panels
    private JPanel buildReplicationPanel_FailExceptionSuccess() {
        // Builds the right replication column: the period selector, two alternative spacers with
        // 31- and 11-pixel bottom insets, then the failed, exception and success rows.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        
        GridBagConstraints gbc1 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        GridBagConstraints gbc2 = new GridBagConstraints(1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 1, 1), 0, 0);
        GridBagConstraints gbc3 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 0.0, 1.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 5, 1), 0, 0);
        GridBagConstraints gbc4 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 31, 1), 0, 0);
        GridBagConstraints gbc5 = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 2, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 11, 1), 0, 0);
          
        // Like backupPeriod, this adds the replication failed, exception and success requests
        // using the saved period.
        panel.add(replicationPeriod(), gbc3);
        
        panelFiller_replFailSuccess = new JPanel();
        panelFiller_replFailSuccess.setOpaque(false);
        panelFiller_replFailSuccess.add(new JLabel(""));
        
        panel.add(panelFiller_replFailSuccess, gbc4);

        // The two spacers start hidden; the cron handler and doReplToggleStateDetails make at most
        // one of them visible according to the cron row.
        panelFiller_replFailSuccess.setVisible(false);
        
        
        
        panelFiller_replFailSuccess2 = new JPanel();
        panelFiller_replFailSuccess2.setOpaque(false);
        panelFiller_replFailSuccess2.add(new JLabel(""));
        
        panel.add(panelFiller_replFailSuccess2, gbc5);

        panelFiller_replFailSuccess2.setVisible(false);
        

        panel.add(new JobsLabel(DashDataRequestEnum.REPLICATION_FAILED.getDataRequested(), SwingConstants.RIGHT), gbc1);
        btnFailRepl = new JobsButton();
        btnFailRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
        btnFailRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
        btnFailRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
        btnFailRepl.setToolTipText("Number of jobs that failed during the specified time period.");
        panel.add(btnFailRepl, gbc2);
        btnFailRepl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showActivitiesRepl(DashDataRequestEnum.REPLICATION_FAILED);	
			}
		});
          
        panel.add(new JobsLabel(DashDataRequestEnum.REPLICATION_EXCEPTION.getDataRequested(), SwingConstants.RIGHT), gbc1);
        btnExceptionRepl = new JobsButton();
        btnExceptionRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID);
        btnExceptionRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_PRESS);
        btnExceptionRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_OVER);
        btnExceptionRepl.setToolTipText("Number of jobs that succeeded with exceptions during the specified time period.");
        panel.add(btnExceptionRepl, gbc2);
        btnExceptionRepl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showActivitiesRepl(DashDataRequestEnum.REPLICATION_EXCEPTION);	
			}
		});

        panel.add(new JobsLabel(DashDataRequestEnum.REPLICATION_SUCCESS.getDataRequested(), SwingConstants.RIGHT), gbc1);
        btnSuccessRepl = new JobsButton();
        btnSuccessRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
        btnSuccessRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
        btnSuccessRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
        btnSuccessRepl.setToolTipText("Number of jobs that succeeded during the specified time period.");
        panel.add(btnSuccessRepl, gbc2);
        btnSuccessRepl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showActivitiesRepl(DashDataRequestEnum.REPLICATION_SUCCESS);	
			}
		});

        return panel;
    }
    
    
    // determine which DashboardData needs to be updated/refreshed and update
    public void dashboardDataUpdated(DashboardEvent dashboardEvent) {        
        // Compares by reference, which works because the source is an enum constant. Events from
        // other sources skip all widget updates.
        if (dashboardEvent.getEventSource() == getSource()) {
            DashboardData data = dashboardEvent.getDashboardData();
            
            // iterate through possible requestEnums from this eventSource and update corresponding dashboard panel data
            for (DashDataRequestEnum req : data.getRequestEnums()) {
            	// Each value's type depends on the request: Strings for statuses and group values,
            	// Integers for job counts, and a ReplCronEnum for cron status. A value of any
            	// other type makes the cast below throw ClassCastException.
            	Object o = data.get(req);

            	
                // The order of requests within one update matters for the derived icons.
                // groupsStatusIcon reads the scheduler, dispatcher and group labels as they stand
                // at that moment. Each of those three cases therefore recomputes it after writing
                // its own label, and the last one processed leaves the icon consistent with all
                // three.
                switch (req) {
                    case BACKUPS_DISPATCHER_STATUS:
                            dispatcherStatus.setText((String) o);
                            dispatcherStatusIcon.setIcon(getIcon((String) o));
                            groupsStatusIcon.setIcon(getIconBackupGroups());
                        break;

                    case SCHEDULER_STATUS:
                            schedulerStatus.setText((String) o);
                            schedulerStatusIcon.setIcon(getIcon((String) o));
                            groupsStatusIcon.setIcon(getIconBackupGroups());
                            // Only the replication section has these labels; without it they are
                            // null and the scheduler value updates the backup row alone. When
                            // present, both sections receive the same scheduler text.
                            if (replSchedulerStatus != null) {
                            	replSchedulerStatus.setText((String) o);
                            	replSchedulerStatusIcon.setIcon(getIcon((String) o));
                            	// Recomputed here because getIconReplJobs reads schedulerRunning,
                            	// which changes with this text.
                            	replJobsIcon.setIcon(getIconReplJobs());
                            }
                        break;

                    case BACKUPS_GROUPS_ENABLE:
                            backupGroupsEnable.setText((String) o);
                            backupGroupsEnableIcon.setIcon(getIconGroupsEnable((String) o));
                            groupsStatusIcon.setIcon(getIconBackupGroups());
                        break;

                    case BACKUPS_PENDING:
                            int countPendingBackup = ((Integer) o).intValue();
                            btnPendingBackup.setText(countPendingBackup + "");
                            // Pending keeps the gray icon at every count; only its text changes.
                            btnPendingBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
                            btnPendingBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
                            btnPendingBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
                        break;

                    case BACKUPS_RUNNING:
                            int countRunningBackup = ((Integer) o).intValue();
                            btnRunningBackup.setText(countRunningBackup + "");
                            // Zero running shows gray and any other count shows blue. For example,
                            // 3 running sets the text "3" with the blue icon set.
                            if (countRunningBackup == 0) {
                                btnRunningBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
                                btnRunningBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
                                btnRunningBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
                            } else {
                                btnRunningBackup.setIcon(MCImages.DASHSTATUS_BLUE_BOT);
                                btnRunningBackup.setPressedIcon(MCImages.DASHSTATUS_BLUE_BOT_PRESS);
                                btnRunningBackup.setRolloverIcon(MCImages.DASHSTATUS_BLUE_BOT_OVER);
                            }
                        break;

                        case BACKUPS_FAILED:
                            int countFailBackup = ((Integer) o).intValue();
                            btnFailBackup.setText(countFailBackup + "");
                            // When the count is nonzero, failed turns red, exception orange and
                            // success green. A later zero sets the gray icon again, so icons
                            // always reflect the latest count.
                            if (countFailBackup == 0) {
                                btnFailBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
                                btnFailBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
                                btnFailBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
                            } else {
                                btnFailBackup.setIcon(MCImages.DASHSTATUS_RED_TOP);
                                btnFailBackup.setPressedIcon(MCImages.DASHSTATUS_RED_TOP_PRESS);
                                btnFailBackup.setRolloverIcon(MCImages.DASHSTATUS_RED_TOP_OVER);
                            }
                            break;

                        case BACKUPS_EXCEPTION:
                            int countExceptionBackup = ((Integer) o).intValue();
                            btnExceptionBackup.setText(countExceptionBackup + "");
                            if (countExceptionBackup == 0) {
                                btnExceptionBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID);
                                btnExceptionBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_PRESS);
                                btnExceptionBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_OVER);
                            } else {
                                btnExceptionBackup.setIcon(MCImages.DASHSTATUS_ORANGE_MID);
                                btnExceptionBackup.setPressedIcon(MCImages.DASHSTATUS_ORANGE_MID_PRESS);
                                btnExceptionBackup.setRolloverIcon(MCImages.DASHSTATUS_ORANGE_MID_OVER);
                            }
                            break;

                        case BACKUPS_SUCCESS:
                            int countSuccessBackup = ((Integer) o).intValue();
                            btnSuccessBackup.setText(countSuccessBackup + "");
                            if (countSuccessBackup == 0) {
                                btnSuccessBackup.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
                                btnSuccessBackup.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
                                btnSuccessBackup.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
                            } else {
                                btnSuccessBackup.setIcon(MCImages.DASHSTATUS_GREENLIGHT_BOT);
                                btnSuccessBackup.setPressedIcon(MCImages.DASHSTATUS_GREENLIGHT_BOT_PRESS);
                                btnSuccessBackup.setRolloverIcon(MCImages.DASHSTATUS_GREENLIGHT_BOT_OVER);
                            }
                            break;                            	
   
                    case REPLICATION_CRON_STATUS:
                    	// Cron state drives two things: the replCronVisible flag, which is always
                    	// updated, and the row's visibility, which changes only while details are
                    	// expanded. When details are collapsed, only the flag is recorded, and
                    	// doReplToggleStateDetails applies it on the next expand.
                    	replCronState = (DashboardDataPoller.ReplCronEnum)o;
                    	if (replCronState == DashboardDataPoller.ReplCronEnum.REPLCRON_HIDE) {
							// The details button shows COLLAPSE exactly when the replication
							// details are expanded, so the icon serves as the expanded test.
							if(btnReplJobsDetails.getIcon().equals(MCImages.COLLAPSE)){
								replCronStatePanel.setVisible(false);
								
								panelFiller_ReplPendRun.setVisible(true);
								panelFiller_replFailSuccess.setVisible(false);
								panelFiller_replFailSuccess2.setVisible(true);
							}
							replCronVisible = false;
                    	} else {
                    		// Any shown state other than REPLCRON_ENABLED is displayed as
                    		// Disabled.
                    		if (replCronState == DashboardDataPoller.ReplCronEnum.REPLCRON_ENABLED) {
                    			replCronStatusIcon.setIcon(MCImages.SUCCESS);
								replCronStatus.setText("Enabled");
                    		} else {
                    			replCronStatusIcon.setIcon(MCImages.DISABLED);
								replCronStatus.setText("Disabled");
                    		}
                    		if(btnReplJobsDetails.getIcon().equals(MCImages.COLLAPSE)){
								replCronStatePanel.setVisible(true);
								
								panelFiller_ReplPendRun.setVisible(false);
								panelFiller_replFailSuccess.setVisible(true);
								panelFiller_replFailSuccess2.setVisible(false);
							}
							replCronVisible = true;
                    	}
                    	// Recomputed after replCronVisible and replCronState change, because
                    	// getIconReplJobs reads both. The repaint refreshes the left column after
                    	// the rows are swapped.
                    	replJobsIcon.setIcon(getIconReplJobs());
                    	replPendRunPanel.repaint();
                        break;
                        
                    case REPLICATION_GROUPS_ENABLE:
                    	replGroupsEnable.setText((String) o);
                    	// getIconReplGroupsEnable updates replGroupsStatus as a side effect, so it
                    	// has to run before getIconReplJobs reads that flag.
                    	replGroupsEnableIcon.setIcon(getIconReplGroupsEnable((String) o));
                    	replJobsIcon.setIcon(getIconReplJobs());
                    	break;
                    	
                    case REPLICATION_PENDING:
                            int countPendingRepl = ((Integer) o).intValue();
                            btnPendingRepl.setText(countPendingRepl + "");
                            btnPendingRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
                            btnPendingRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
                            btnPendingRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
                        break;
                        
                    case REPLICATION_RUNNING:
                            int countRunningRepl = ((Integer) o).intValue();
                            btnRunningRepl.setText(countRunningRepl + "");
                            if (countRunningRepl == 0) {
                                btnRunningRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
                                btnRunningRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
                                btnRunningRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
                            } else {
                                btnRunningRepl.setIcon(MCImages.DASHSTATUS_BLUE_BOT);
                                btnRunningRepl.setPressedIcon(MCImages.DASHSTATUS_BLUE_BOT_PRESS);
                                btnRunningRepl.setRolloverIcon(MCImages.DASHSTATUS_BLUE_BOT_OVER);
                            }
                        break;
                        
                    case REPLICATION_FAILED:
                        int countFailRepl = ((Integer) o).intValue();
                        btnFailRepl.setText(countFailRepl + "");
                        if (countFailRepl == 0) {
                            btnFailRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP);
                            btnFailRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_PRESS);
                            btnFailRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_TOP_OVER);
                        } else {
                            btnFailRepl.setIcon(MCImages.DASHSTATUS_RED_TOP);
                            btnFailRepl.setPressedIcon(MCImages.DASHSTATUS_RED_TOP_PRESS);
                            btnFailRepl.setRolloverIcon(MCImages.DASHSTATUS_RED_TOP_OVER);
                        }
                        break;

                    case REPLICATION_EXCEPTION:
                        int countExceptionRepl = ((Integer) o).intValue();
                        btnExceptionRepl.setText(countExceptionRepl + "");
                        if (countExceptionRepl == 0) {
                            btnExceptionRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID);
                            btnExceptionRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_PRESS);
                            btnExceptionRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_MID_OVER);
                        } else {
                            btnExceptionRepl.setIcon(MCImages.DASHSTATUS_ORANGE_MID);
                            btnExceptionRepl.setPressedIcon(MCImages.DASHSTATUS_ORANGE_MID_PRESS);
                            btnExceptionRepl.setRolloverIcon(MCImages.DASHSTATUS_ORANGE_MID_OVER);
                        }
                        break;

                    case REPLICATION_SUCCESS:
                        int countSuccessRepl = ((Integer) o).intValue();
                        btnSuccessRepl.setText(countSuccessRepl + "");
                        if (countSuccessRepl == 0) {
                            btnSuccessRepl.setIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT);
                            btnSuccessRepl.setPressedIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_PRESS);
                            btnSuccessRepl.setRolloverIcon(MCImages.DASHSTATUS_GRAYLIGHT_BOT_OVER);
                        } else {
                            btnSuccessRepl.setIcon(MCImages.DASHSTATUS_GREENLIGHT_BOT);
                            btnSuccessRepl.setPressedIcon(MCImages.DASHSTATUS_GREENLIGHT_BOT_PRESS);
                            btnSuccessRepl.setRolloverIcon(MCImages.DASHSTATUS_GREENLIGHT_BOT_OVER);
                        }
                        break;
                }
            }
        }
        // Called outside the source check, so the superclass is notified after every event,
        // whether it matched or not.
        notifyUpdateComplete();
    }
    
    
    // send backup request update
    public void sendBackupNewRequest(DashRequestParamEnum period) {
    	// Polling is stopped while the request list changes, so no poll runs with a partial list.
    	// The three requests are removed, given the new period, and re-added, and polling then
    	// restarts. The period is stored on the enum constants themselves, which getFromDate later
    	// reads back.
    	DashboardEventGenerator.getInstance().stopDashboardPanelPolling(this);
    	
        removeRequest(DashDataRequestEnum.BACKUPS_FAILED);
        removeRequest(DashDataRequestEnum.BACKUPS_EXCEPTION);
        removeRequest(DashDataRequestEnum.BACKUPS_SUCCESS);
        DashDataRequestEnum.BACKUPS_FAILED.setRequestParams(period);
        addRequest(DashDataRequestEnum.BACKUPS_FAILED);
        DashDataRequestEnum.BACKUPS_EXCEPTION.setRequestParams(period);
        addRequest(DashDataRequestEnum.BACKUPS_EXCEPTION);
        DashDataRequestEnum.BACKUPS_SUCCESS.setRequestParams(period);
        addRequest(DashDataRequestEnum.BACKUPS_SUCCESS);


    	DashboardEventGenerator.getInstance().startDashboardPanelPolling(this);    	
    }
    
    
    // send replication request update
    public void sendReplicationNewRequest(DashRequestParamEnum period) {
    	// Does the same for replication: it stops polling, re-registers the failed, exception and
    	// success requests with the new period, then restarts polling.
    	DashboardEventGenerator.getInstance().stopDashboardPanelPolling(this);
    	
        removeRequest(DashDataRequestEnum.REPLICATION_FAILED);
        removeRequest(DashDataRequestEnum.REPLICATION_EXCEPTION);
        removeRequest(DashDataRequestEnum.REPLICATION_SUCCESS);
        DashDataRequestEnum.REPLICATION_FAILED.setRequestParams(period);
        addRequest(DashDataRequestEnum.REPLICATION_FAILED);
        DashDataRequestEnum.REPLICATION_EXCEPTION.setRequestParams(period);
        addRequest(DashDataRequestEnum.REPLICATION_EXCEPTION);
        DashDataRequestEnum.REPLICATION_SUCCESS.setRequestParams(period);
        addRequest(DashDataRequestEnum.REPLICATION_SUCCESS);

        
    	DashboardEventGenerator.getInstance().startDashboardPanelPolling(this);
    }
    
    
    /**
     * Builds the backup header row: summary icon, caption, and an expand/collapse button whose
     * current icon is the only record of whether the details are open.
     */
    private JPanel buildBackupJobsStatePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
       
        panel.add(groupsStatusIcon = new JLabel(), BorderLayout.WEST);
        // Icon slots in every row are 20x20 so the captions line up across rows.
        groupsStatusIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.BACKUPS_JOBS_STATUS.getDataRequested()), BorderLayout.CENTER);
        
        btnBackupJobsDetails = new JButton(MCImages.EXPAND);
        btnBackupJobsDetails.setBorderPainted(false);
        btnBackupJobsDetails.setContentAreaFilled(false);
        btnBackupJobsDetails.setPreferredSize(new Dimension(20,20));
        btnBackupJobsDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
			doToggleStateDetails();
			}
		});
        panel.add(btnBackupJobsDetails, BorderLayout.EAST);

        return panel;
    }
    
    
    /**
     * Builds the backup scheduler row. dashboardDataUpdated fills schedulerStatus, and
     * schedulerRunning later compares that text with "Running".
     */
    private JPanel buildSchedulerStatePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(schedulerStatusIcon = new JLabel(), BorderLayout.WEST);
        schedulerStatusIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.BACKUPS_SCHEDULER_STATUS.getDataRequested()), BorderLayout.CENTER);
        panel.add(schedulerStatus = new JLabel(), BorderLayout.EAST);
 
        return panel;
    }
    
    
    /**
     * Builds the dispatcher row; getIconBackupGroups compares the dispatcherStatus text with
     * "Running".
     */
    private JPanel buildDispatcherStatePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(dispatcherStatusIcon = new JLabel(), BorderLayout.WEST);
        dispatcherStatusIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.BACKUPS_DISPATCHER_STATUS.getDataRequested()), BorderLayout.CENTER);
        panel.add(dispatcherStatus = new JLabel(), BorderLayout.EAST);

        return panel;
    } 
    
    
    /**
     * A FlowLayout with zero gaps packs the icon, caption, value and details button on one line,
     * and the two-space label adds a small gap before the button. backupGroupsEnable holds the
     * text that getIconBackupGroups compares with "0".
     */
    private JPanel buildBackupGroupsEnablePanel() {
    	FlowLayout layout = new FlowLayout();
    	layout.setHgap(0);
    	layout.setVgap(0);
        JPanel panel = new JPanel(layout);
        panel.setOpaque(false);
        
        panel.add(backupGroupsEnableIcon = new JLabel());
        backupGroupsEnableIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.BACKUPS_GROUPS_ENABLE.getDataRequested()));
        panel.add(backupGroupsEnable = new JLabel());
        panel.add(new JLabel("  "));
        
        btnBackupGroupsDetails = new JButton (MCImages.DASHBOARD_DETAILS);
        btnBackupGroupsDetails.setRolloverIcon(MCImages.DASHBOARD_DETAILS_OVER);
        btnBackupGroupsDetails.setBorderPainted(false);
        btnBackupGroupsDetails.setContentAreaFilled(false);
        panel.add(btnBackupGroupsDetails);
        btnBackupGroupsDetails.setPreferredSize(new Dimension(16,16));
        btnBackupGroupsDetails.setToolTipText("Click this button to view or edit groups.");
        btnBackupGroupsDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doBackupGroupsDetails();
			}
		});
        
        return panel;
    }
    
    /**
     * Builds the replication header row with the same pattern as the backup header. Only
     * getIconReplJobs ever sets replJobsIcon.
     */
    private JPanel buildReplJobsStatePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
       
        panel.add(replJobsIcon = new JLabel(), BorderLayout.WEST);
        replJobsIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.REPLICATION_STATUS.getDataRequested()), BorderLayout.CENTER);
        
        btnReplJobsDetails = new JButton(MCImages.EXPAND);
        btnReplJobsDetails.setBorderPainted(false);
        btnReplJobsDetails.setContentAreaFilled(false);
        btnReplJobsDetails.setPreferredSize(new Dimension(20,20));
        btnReplJobsDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doReplToggleStateDetails();
			}
		});
        panel.add(btnReplJobsDetails, BorderLayout.EAST);

        return panel;
    }
    
    
    /**
     * The replication scheduler row uses the backup scheduler caption and is fed by the same
     * SCHEDULER_STATUS value, so both scheduler rows always show the same text.
     */
    private JPanel buildReplSchedulerStatePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        
        panel.add(replSchedulerStatusIcon = new JLabel(), BorderLayout.WEST);
        replSchedulerStatusIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.BACKUPS_SCHEDULER_STATUS.getDataRequested()), BorderLayout.CENTER);
        panel.add(replSchedulerStatus = new JLabel(), BorderLayout.EAST);

        return panel;
    }

    
    // contain Backup Period combobox
    private JPanel backupPeriod() {
        // Builds the backup period selector and registers the initial period-dependent backup
        // requests.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        
        // The anonymous subclass installs a new MCComboBoxUI whatever UI is passed in, so Swing's
        // updateUI path keeps the custom UI after look-and-feel changes.
        final JComboBox periodBackup = new JComboBox(){
            public void setUI( ComboBoxUI ui ) {
	              super.setUI( new MCComboBoxUI() );
	           }
        };
        
        periodBackup.setToolTipText("Select a time period for which to show results. \nAvailable time periods are the most recent \n24 hours, 48 hours, week, or two weeks.");
        periodBackup.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS);
        periodBackup.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_48HOURS);
        periodBackup.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_WEEK);
        periodBackup.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_2WEEKS);
        // The items are the enum constants themselves, drawn by PeriodComboBoxRenderer, so
        // selection events hand back those constants.
        periodBackup.setRenderer(new PeriodComboBoxRenderer());
        
        // The saved preference string is mapped back to an enum constant and selected before the
        // listener is attached. Restoring it therefore does not call sendBackupNewRequest; the
        // initial requests are added directly below instead.
        DashRequestParamEnum period = DashRequestParamEnum.getEnumID(MCPreferences.getDashboardBackupPeriod());
        periodBackup.setSelectedItem(period);
        
        // set default params for inital request
        DashDataRequestEnum.BACKUPS_FAILED.setRequestParams(period);
        addRequest(DashDataRequestEnum.BACKUPS_FAILED);
        DashDataRequestEnum.BACKUPS_EXCEPTION.setRequestParams(period);
        addRequest(DashDataRequestEnum.BACKUPS_EXCEPTION);
        DashDataRequestEnum.BACKUPS_SUCCESS.setRequestParams(period);
        addRequest(DashDataRequestEnum.BACKUPS_SUCCESS);

        panel.add(new JLabel("Period: "), BorderLayout.WEST);
        panel.add(periodBackup, BorderLayout.CENTER);

        // Swing sends one item event for the deselected item and another for the selected one, so
        // a change runs this body twice: first with the old period, then with the new. The second
        // call leaves the new period active and saved.
        periodBackup.addItemListener (new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            DashRequestParamEnum period = (DashRequestParamEnum) e.getItem();
            if (period != null) {
                sendBackupNewRequest((DashRequestParamEnum) e.getItem());
                saveSelectedBackupPeriod(((DashRequestParamEnum) e.getItem()).getDataParam());
                }
            }
        });        
        return panel;
    }
    
    
    // contain Replication Period combobox
    private JPanel replicationPeriod() {
        // Works like backupPeriod but feeds the replication requests and the replication
        // preference. It offers the same four period constants.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        
        final JComboBox periodReplication = new JComboBox(){
            public void setUI( ComboBoxUI ui ) {
                super.setUI( new MCComboBoxUI() );
            }
         };
         // Also makes the combo box non-opaque, unlike the backup selector.
         periodReplication.setOpaque(false);
        
        periodReplication.setToolTipText("Select a time period for which to show results. \nAvailable time periods are the most recent \n24 hours, 48 hours, week, or two weeks.");
        periodReplication.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_24HOURS);
        periodReplication.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_48HOURS);
        periodReplication.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_WEEK);
        periodReplication.addItem(DashRequestParamEnum.BACKUPS_PERIOD_LAST_2WEEKS);
        periodReplication.setRenderer(new PeriodComboBoxRenderer());
        
        DashRequestParamEnum period = DashRequestParamEnum.getEnumID(MCPreferences.getDashboardReplicationPeriod());
        periodReplication.setSelectedItem(period);
        
        // set default params for initial request        
        DashDataRequestEnum.REPLICATION_FAILED.setRequestParams(period);
        addRequest(DashDataRequestEnum.REPLICATION_FAILED);
        DashDataRequestEnum.REPLICATION_EXCEPTION.setRequestParams(period);
        addRequest(DashDataRequestEnum.REPLICATION_EXCEPTION);
        DashDataRequestEnum.REPLICATION_SUCCESS.setRequestParams(period);
        addRequest(DashDataRequestEnum.REPLICATION_SUCCESS);
        
        panel.add(new JLabel("Period: "), BorderLayout.WEST);
        panel.add(periodReplication, BorderLayout.CENTER);        
        periodReplication.addItemListener (new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            DashRequestParamEnum period = (DashRequestParamEnum) e.getItem();
            if (period != null) {
                sendReplicationNewRequest((DashRequestParamEnum) e.getItem());
                saveSelectedReplicationPeriod(((DashRequestParamEnum) e.getItem()).getDataParam());}
            }
        });
        return panel;
    }
    
    
	// for Monitor frame Activity Monitor panel and Repl panel to show  Backups activity
	private void showActivitiesBackup(DashDataRequestEnum request){
		// Pending and running open tab 0 with the activity monitor filter. Failed, exception and
		// success open tab 2 with the activity report filter, whose from-date is moved back from
		// its to-date by the selected period. The bean obtained from the frame is changed, then
		// the frame is shown and refreshed.
		if (monitorFrame == null)
			monitorFrame = MonitorFrame.getInstance(HomeFrame.getInstance());

		FilterBean filterBean = new FilterBean();
		switch (request) {
			case BACKUPS_PENDING:
				monitorFrame.setTabbedPane(0);
				filterBean = monitorFrame.getActivityMonitorFilterBean();
				filterBean.setStatus("Waiting");
				break;	
			case BACKUPS_RUNNING:
				monitorFrame.setTabbedPane(0);
				filterBean = monitorFrame.getActivityMonitorFilterBean();
				filterBean.setStatus("Running");
				break;	
			case BACKUPS_FAILED:
				monitorFrame.setTabbedPane(2);
				filterBean = monitorFrame.getActivityReportFilterBean();
				filterBean.setStatus("All Failures");
				
				// start date must be assigned here ...
	    		Date dTo = filterBean.getStartToDate();
				// The bean's own to-date marks the end of the window, so it must be non-null for
				// getFromDate.
				filterBean.setStartFromDate(getFromDate(request,dTo));
				break;
			case BACKUPS_EXCEPTION:
				monitorFrame.setTabbedPane(2);
				filterBean = monitorFrame.getActivityReportFilterBean();
				filterBean.setStatus("30005");
				
				dTo = filterBean.getStartToDate();
				filterBean.setStartFromDate(getFromDate(request,dTo));
				break;	
			case BACKUPS_SUCCESS:
				monitorFrame.setTabbedPane(2);
				filterBean = monitorFrame.getActivityReportFilterBean();
				filterBean.setStatus("30000");
				
				dTo = filterBean.getStartToDate();
				filterBean.setStartFromDate(getFromDate(request,dTo));
				break;
			default:
				break;
		}
		// Set after the switch, so every branch filters on the backup type.
		filterBean.setType("All Backups");
		
		monitorFrame.doShow();
		monitorFrame.refresh();
	}
    
	
	// for Monitor frame Activity Monitor panel and Repl panel to show Replication activity
	private void showActivitiesRepl(DashDataRequestEnum request){
		// Follows the same flow as showActivitiesBackup for replication. Report requests use tab 3
		// with the replication report filter, and the type covers replication sources and
		// destinations.
		if (monitorFrame == null)
			monitorFrame = MonitorFrame.getInstance(HomeFrame.getInstance());

		FilterBean filterBean = new FilterBean();
		switch (request) {
			case REPLICATION_PENDING:
				monitorFrame.setTabbedPane(0);
				filterBean = monitorFrame.getActivityMonitorFilterBean();
				filterBean.setStatus("Waiting");
				break;	
			case REPLICATION_RUNNING:
				monitorFrame.setTabbedPane(0);
				filterBean = monitorFrame.getActivityMonitorFilterBean();
				filterBean.setStatus("Running");
				break;	
			case REPLICATION_FAILED:
				monitorFrame.setTabbedPane(3);
				filterBean = monitorFrame.getReplicationReportFilterBean();
				filterBean.setStatus("All Failures");
				
				// start date must be assigned here ...
	    		Date dTo = filterBean.getStartToDate();
				filterBean.setStartFromDate(getFromDate(request,dTo));
				break;
			case REPLICATION_EXCEPTION:
				monitorFrame.setTabbedPane(3);
				filterBean = monitorFrame.getReplicationReportFilterBean();
				filterBean.setStatus("Partial Repl. & Completed w/Exception");
				
				dTo = filterBean.getStartToDate();
				filterBean.setStartFromDate(getFromDate(request,dTo));
				break;	
			case REPLICATION_SUCCESS:
				monitorFrame.setTabbedPane(3);
				filterBean = monitorFrame.getReplicationReportFilterBean();
				filterBean.setStatus("30000");
				
				dTo = filterBean.getStartToDate();
				filterBean.setStartFromDate(getFromDate(request,dTo));
				break;
			default:
				break;
		}
		// Set after the switch, so every branch gets the replication type filter.
		filterBean.setType("All Replication Source & Destination");
		
		monitorFrame.doShow();
		monitorFrame.refresh();
	}
    
    
    // determine the days from Time period selections
	private Date getFromDate(DashDataRequestEnum request, Date dTo){
	
		// Reads the first parameter of the request, set earlier by the period builders or the send
		// methods, and converts it to days through DashboardDataPoller. It then subtracts that
		// many days, in milliseconds, from dTo.
		DashRequestParamEnum period = request.getRequestParam(0);
		long pastDays = DashboardDataPoller.getInstance().getPeriodInDays(period);

		// The long factors keep the product in long arithmetic. For example, if getPeriodInDays
		// returns 7, the offset is 7*24*60*60*1000 = 604,800,000 ms, so a to-date at noon gives
		// noon one week earlier.
		return new Date (dTo.getTime() - pastDays*24l*60l*60l*1000l);
	}
	
	
	// Save backup period selections
	private void saveSelectedBackupPeriod(String s){	
		// Stores the data parameter of the chosen period and flushes the preferences. backupPeriod
		// reads it back through getDashboardBackupPeriod the next time the panel is built.
		MCPreferences.setDashboardBackupPeriod(s);
	    MCPreferences.flush();
	}
	
	
	// save replication period selection
	private void saveSelectedReplicationPeriod(String s){
		// Stores and flushes the replication choice, which replicationPeriod reads through
		// getDashboardReplicationPeriod.
		MCPreferences.setDashboardReplicationPeriod(s);
	    MCPreferences.flush();
	}

	
    /**
     * Adds no members to DashboardButton; it is the type used for every count button.
     */
    protected class JobsButton extends DashboardButton {}
	

    /**
     * A JLabel that passes its text and horizontal alignment straight to the superclass.
     */
    protected class JobsLabel extends JLabel {
        public JobsLabel(String text, int horizontalAlignment){
            super(text, horizontalAlignment);
        }
    }
    
    
    /**
     * OK maps to success and ERROR to failed; any other state falls through to disabled. A null
     * state makes the switch throw NullPointerException.
     */
    protected ImageIcon getIcon(StatesEnum state) {
        switch (state) {
            case OK: return MCImages.SUCCESS;
            case ERROR: return MCImages.FAILED;
        }
        return MCImages.DISABLED;
    }

    
    /**
     * Only the exact text "Running" yields success; any other status yields failed. The status
     * must be non-null, since equals is called on it.
     */
    protected ImageIcon getIcon(String status) {
        if (status.equals("Running")) return MCImages.SUCCESS;
        return MCImages.FAILED;
    }
       

    /**
     * A group value of "0" yields failed and any other value yields success; the value must be
     * non-null.
     */
    protected ImageIcon getIconGroupsEnable(String status) {
        if (status.equals("0")) return MCImages.FAILED;
        return MCImages.SUCCESS;
    }
    

    /**
     * Returns success only when the scheduler and dispatcher labels both read "Running" and the
     * backup group value is not "0". For example, a running scheduler with any other dispatcher
     * text gives failed.
     */
    protected ImageIcon getIconBackupGroups(){
        if (schedulerRunning() && 
        	dispatcherStatus.getText().equals("Running") &&
        	!backupGroupsEnable.getText().equals("0")) {
        		return MCImages.SUCCESS;
        } else {
            return MCImages.FAILED;
        }
    }
    
    
    // detail button Backup Jobs State
    private void doBackupGroupsDetails(){
        // Opens the policy window with sub-domain groups selected in its group summary panel
        // before showing it.
        PolicyWindow policyWindow = PolicyWindow.getInstance(HomeFrame.getInstance());
        // pre-select Policy sub-domain
        policyWindow.getGroupPanel().getGroupSummaryPanel().showSubDomainGroups(true);
        policyWindow.doShow();
    }
    
    
    // detail button Replication Groups
    private void doReplicationGroupsDetails(){
    	// Selects the group panel of the replication group frame, then makes the frame visible and
    	// repaints it.
    	ReplGroupFrame replGroup = ReplGroupFrame.getInstance();
        replGroup.selectGroupPanel();
        replGroup.setVisible(true);
        replGroup.repaint();
    }    
    
    
    // toggle click + button for Jobs State
    private void doToggleStateDetails() {
		// The button icon holds the state, and EXPAND means collapsed. Expanding shows the three
		// state rows and the right-column spacer and switches to the collapse icons; collapsing
		// reverses every one of these steps. notifyUpdateComplete is called afterwards, as after a
		// data update.
		if(btnBackupJobsDetails.getIcon().equals(MCImages.EXPAND)){
			schedulerStatePanel.setVisible(true);
			dispatcherStatePanel.setVisible(true);
			backupGroupsEnablePanel.setVisible(true);
			btnBackupJobsDetails.setIcon(MCImages.COLLAPSE);
			btnBackupJobsDetails.setRolloverIcon(MCImages.COLLAPSE_ROLLOVER);
            panelFiller.setVisible(true);
            
		} else {
			schedulerStatePanel.setVisible(false);
			dispatcherStatePanel.setVisible(false);
			backupGroupsEnablePanel.setVisible(false);
			btnBackupJobsDetails.setIcon(MCImages.EXPAND);
			btnBackupJobsDetails.setRolloverIcon(MCImages.EXPAND_ROLLOVER);
            panelFiller.setVisible(false);
		}
		notifyUpdateComplete();
    }
    
	/**
	 * Builds the cron row. Only the REPLICATION_CRON_STATUS case sets its icon and text.
	 */
	private JPanel buildReplCronStatePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        
        panel.add(replCronStatusIcon = new JLabel(), BorderLayout.WEST);
        replCronStatusIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.REPLICATION_CRON_STATUS.getDataRequested()), BorderLayout.CENTER);
        panel.add(replCronStatus = new JLabel(), BorderLayout.EAST);

        return panel;
    } 
    
    
    // toggle click + button for Replication Jobs State
    private void doReplToggleStateDetails() {
		// On expand, the cron row and the spacers follow replCronVisible, the last cron state
		// seen, while the scheduler and group rows are always shown. On collapse, the three state
		// rows and both right spacers are hidden, and the icons switch back to expand.
		if(btnReplJobsDetails.getIcon().equals(MCImages.EXPAND)){
			if (replCronVisible) {
				replCronStatePanel.setVisible(true);
				
				panelFiller_ReplPendRun.setVisible(false);
				panelFiller_replFailSuccess.setVisible(true);
			} else {
				replCronStatePanel.setVisible(false);
				
				panelFiller_ReplPendRun.setVisible(true);
				panelFiller_replFailSuccess2.setVisible(true);
			}
			replGroupsEnablePanel.setVisible(true);
			replSchedulerStatePanel.setVisible(true);
			btnReplJobsDetails.setIcon(MCImages.COLLAPSE);
			btnReplJobsDetails.setRolloverIcon(MCImages.COLLAPSE_ROLLOVER);
		} else {
			  replCronStatePanel.setVisible(false);
			  replGroupsEnablePanel.setVisible(false);
			  replSchedulerStatePanel.setVisible(false);
			  btnReplJobsDetails.setIcon(MCImages.EXPAND);
			  btnReplJobsDetails.setRolloverIcon(MCImages.EXPAND_ROLLOVER);
			  
				panelFiller_replFailSuccess.setVisible(false);
				panelFiller_replFailSuccess2.setVisible(false);
		}
		notifyUpdateComplete();
    }
    
    
    // replication jobs state icon logic
    protected ImageIcon getIconReplJobs(){
        // Returns failed when replication groups are enabled but the scheduler is not running.
        // Otherwise, the first operand of the condition reduces to replCronVisible together with a
        // cron state other than DISABLED. Success comes from that operand or from enabled groups,
        // and disabled otherwise. For example, with no groups and the cron row shown, ENABLED
        // gives success and DISABLED gives disabled.
        if (replGroupsStatus && !schedulerRunning()) {
        	return MCImages.FAILED;
        } else {
	        if ((replCronVisible && 
	        		(!replCronVisible || replCronState != DashboardDataPoller.ReplCronEnum.REPLCRON_DISABLED)) || replGroupsStatus) {
	            	return MCImages.SUCCESS;
	        } else {
	            return MCImages.DISABLED;
	        }
        }
    }
    
    /**
     * The scheduler label text is the only record of scheduler state. Before the first
     * SCHEDULER_STATUS update, the label does not read "Running", so this returns false.
     */
    private boolean schedulerRunning() {
    	return schedulerStatus.getText().equals("Running");
    }
    
    
    /**
     * Builds the replication groups row with the same packed layout as the backup groups row; its
     * details button opens the replication group frame.
     */
    private JPanel buildReplGroupsEnablePanel() {
    	FlowLayout layout = new FlowLayout();
    	layout.setHgap(0);
    	layout.setVgap(0);
        JPanel panel = new JPanel(layout);
        panel.setOpaque(false);
        
        panel.add(replGroupsEnableIcon = new JLabel());
        replGroupsEnableIcon.setPreferredSize(new Dimension(20,20));
        panel.add(new JLabel (" " + DashDataRequestEnum.REPLICATION_GROUPS_ENABLE.getDataRequested()));
        panel.add(replGroupsEnable = new JLabel());
        panel.add(new JLabel("  "));
        
        btnReplGroupsDetails = new JButton (MCImages.DASHBOARD_DETAILS);
        btnReplGroupsDetails.setRolloverIcon(MCImages.DASHBOARD_DETAILS_OVER);
        btnReplGroupsDetails.setBorderPainted(false);
        btnReplGroupsDetails.setContentAreaFilled(false);
        panel.add(btnReplGroupsDetails);
        btnReplGroupsDetails.setPreferredSize(new Dimension(16,16));
        btnReplGroupsDetails.setToolTipText("Click this button to view or edit replication groups.");
        btnReplGroupsDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doReplicationGroupsDetails();
			}
		});
        
        return panel;
    }
    
    /**
     * Both "0" and "N/A" count as no enabled groups. The flag is written before returning, which
     * is why callers invoke this before getIconReplJobs; the status must be non-null.
     */
    protected ImageIcon getIconReplGroupsEnable(String status) {
    	if (status.equals("0") || status.equals("N/A")) {
    		replGroupsStatus = false;
    		return MCImages.DISABLED;
    	} else {
    		replGroupsStatus = true;
    		return MCImages.SUCCESS;
    	}
    }
}
