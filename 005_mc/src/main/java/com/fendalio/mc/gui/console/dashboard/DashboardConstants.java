/*
 * Holds the user-facing text for the dashboard: capacity warning messages, tooltips for the job
 * counters and the period selector, scheduler state names, button captions and enabled/disabled
 * words. Three of the capacity messages splice in the thresholds defined on
 * DashboardPanelCapacity, so changing those values changes the text shown.
 */
package com.fendalio.mc.gui.console.dashboard;

public interface DashboardConstants
{
	public static final String FENDALIO = "Fendalio";

    public static final String CAP_LIMIT_APPROACHING =""+
    	"Server is approaching capacity limitation. Please \n"+
        "contact your account team to schedule capacity expansion \n"+
        "options. Running out of capacity might result in a \n"+
        "service disruption.";

    /**
     * The percentage comes from DashboardPanelCapacity.CAP_ERROR, followed by a literal percent
     * sign.
     */
    public static final String CAP_LIMIT_REACHED = ""+
        "Server has reached " +
    	DashboardPanelCapacity.CAP_ERROR + "% capacity. \n" +
	    "Please contact EMC Customer Support for resolution and \n" +
        "contact your account team immediately to schedule capacity \n" +
        "expansion options.";

    /**
     * The warning and error forecast messages differ only in which day threshold from
     * DashboardPanelCapacity they embed.
     */
    public static final String CAP_LIMIT_FORECAST_WARNING = ""+
        "Server is projected to reach full capacity limitation in less than "+
        DashboardPanelCapacity.FORECAST_WARNING+" days. \n"+
        "Please contact your account team immediately to schedule capacity \n"+
        "expansion options. Running out of capacity might result in a \n"+
        "service disruption.";

    public static final String CAP_LIMIT_FORECAST_ERROR = ""+
        "Server is projected to reach full capacity limitation in less than "+
        DashboardPanelCapacity.FORECAST_ERROR+" days. \n"+
        "Please contact your account team immediately to schedule capacity \n"+
        "expansion options. Running out of capacity might result in a \n"+
        "service disruption.";

    public static final String PENDING_JOBS = "Number of current pending jobs.";
    public static final String RUNNING_JOBS = "Number of current running jobs.";
    public static final String FAILED_JOBS = "Number of jobs that failed during the specified time period.";
    public static final String EXCEPTION_JOBS = "Number of jobs that succeeded with exceptions during the specified time period.";
    public static final String SUCCEEDED_JOBS = "Number of jobs that succeeded during the specified time period.";

    /**
     * The embedded newlines break the tooltip into three lines.
     */
    public static final String TIME_PERIOD = "Select a time period for which to show results. \n"
    		+ "Available time periods are the most recent \n24 hours, 48 hours, week, or two weeks.";
    public static final String TIME_PERIOD_LABEL = "Period: ";

    // scheduler
    public static final String RUNNING_STATE = "Running";
    /**
     * DashboardPanelSystemInfo compares status strings against RUNNING_STATE and SUSPENDED_STATE
     * with exact equals; any other status, including this one, hides the scheduler toggle button.
     */
    public static final String WAITING_STATE = "Waiting";
    public static final String SUSPENDED_STATE = "Suspended";
    /**
     * Button captions name the action, not the state: a running scheduler shows SUSPEND and a
     * suspended one shows RESUME.
     */
    public static final String RESUME = "Resume";
    public static final String SUSPEND = "Suspend";

    public static final String BACKUP_GROUPS_DETAILS="Click this button to view or edit groups.";
    public static final String REPLICATION_GROUPS_DETAILS="Click this button to view or edit replication groups.";

    /**
     * DashboardPanelSystemInfo picks one of these two tooltips from the scheduler status label's
     * current text.
     */
    public static final String SCHEDULER_RUNNING="Scheduler is running.  Click this button to suspend all scheduling of new jobs.";
    public static final String SCHEDULER_SUSPENDED="Scheduler is suspended.  Click this button to resume all scheduling.";

    public static final String ENABLED = "Enabled";
    public static final String DISABLED = "Disabled";
}
