/*
 * Holds the enable and disable rules for the restore admin window's buttons, menu items and popup
 * items. Each nested State switches fixed groups of RestoreAdminFrame components on or off through
 * the inherited helpers, and callers apply one of the static state objects to the instance from
 * getInstance. Most selection states branch on Globals.isVCenterTenant, which is read on every
 * call. Tenants get the narrower tenantActivityWidgets group, and others get activityWidgets with
 * per-state exclusions. Calls in each state run in order, so the last call that names a component
 * decides its state.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.State;
import com.fendalio.mc.gui.console.StateDelegator;

import java.awt.Component;
import java.util.ArrayList;

/**
 * 
 * This class implements all the actions enable/disable rules for RA
 */
public class RestoreAdminStateDelegator extends StateDelegator
{
    // Singleton
    public static RestoreAdminStateDelegator delegator = null;

    // Actions state instances
    public static final State restoreState = new RestoreState();
    /**
     * None of the state classes has fields, and each is created once at class load, so the shared
     * instance can be applied repeatedly. Several states also call others directly, such as
     * tenantActionState and noBackupSelectedState.
     */
    public static final State reportState = new ReportState();
    public static final State monitorState = new MonitorState();
    public static final State noBackupSelectedState = new NoBackupSelectedState();
    public static final State backupSelectedState = new BackupSelectedState();
    public static final State completedSelectedState = new CompletedSelectedState();
    public static final State notCompletedSelectedState = new NotCompletedSelectedState();
    public static final State multipleSelectedState = new MultipleSelectedState();
    public static final State instantRestoreState = new InstantRestoreState();
    public static final State noInstantRestoreState = new NoInstantRestoreState();
    public static final State tenantActionState = new TenantActionState();

    // Widget arrays
    protected static ArrayList<Component> actionWidgets = new ArrayList<Component>()
    {
        {
            // The list is filled by an instance initializer of an anonymous ArrayList subclass.
            // Like the arrays below, it copies the references in RestoreAdminFrame's static fields
            // when this class is first initialized, so those components must exist by then.
            add(RestoreAdminFrame.btnCheckAll);
            add(RestoreAdminFrame.miCheckAll);
            add(RestoreAdminFrame.pmiCheckAll);
            add(RestoreAdminFrame.btnUnCheckAll);
            add(RestoreAdminFrame.miUnCheckAll);
            add(RestoreAdminFrame.pmiUnCheckAll);
            add(RestoreAdminFrame.btnPreviewList);
            add(RestoreAdminFrame.pmiPreviewList);
            add(RestoreAdminFrame.miPreviewList);
            add(RestoreAdminFrame.miStartRestore);
            add(RestoreAdminFrame.pmiStartRestore);
            add(RestoreAdminFrame.btnRestore);
            add(RestoreAdminFrame.miInstantRestore);
            add(RestoreAdminFrame.pmiInstantRestore);
            add(RestoreAdminFrame.mniAbort);
            add(RestoreAdminFrame.mniViewLog);
            add(RestoreAdminFrame.mniDownloadSupportBundle);
            add(RestoreAdminFrame.mniUploadSupportBundle);
            add(RestoreAdminFrame.mniViewStats);
            add(RestoreAdminFrame.btnAbort);
            add(RestoreAdminFrame.btnViewLog);
            add(RestoreAdminFrame.pmniAbort);
            add(RestoreAdminFrame.pmniViewLog);
            add(RestoreAdminFrame.pmniViewStats);
            add(RestoreAdminFrame.pmniViewLog);
            add(RestoreAdminFrame.pmniDownloadSupportBundle);
            add(RestoreAdminFrame.pmniUploadSupportBundle);


            add(RestoreAdminFrame.mniFilter);
            add(RestoreAdminFrame.pmiFilter);
            add(RestoreAdminFrame.btnFilter);
            add(RestoreAdminFrame.mniGraph);

            add(RestoreAdminFrame.btnExport);
            add(RestoreAdminFrame.mniExport);
            add(RestoreAdminFrame.pmniExport);
        }
    };

    /**
     * backupWidgets and policyWidgets start empty, and nothing in this class adds to them, yet
     * most states still pass them to off, so components added by other code follow the same rules.
     */
    protected static ArrayList<Component> backupWidgets = new ArrayList<Component>();
    protected static ArrayList<Component> policyWidgets = new ArrayList<Component>();

    /**
     * Includes the two instant restore items, which RestoreState switches on here and then off
     * again through allOff(irWidgets).
     */
    protected static Component[] restoreWidgets = {RestoreAdminFrame.miStartRestore,
            RestoreAdminFrame.pmiStartRestore, RestoreAdminFrame.btnRestore, RestoreAdminFrame.miInstantRestore,
            RestoreAdminFrame.pmiInstantRestore, RestoreAdminFrame.btnCheckAll, RestoreAdminFrame.miCheckAll,
            RestoreAdminFrame.pmiCheckAll,
            RestoreAdminFrame.btnUnCheckAll, RestoreAdminFrame.miUnCheckAll, RestoreAdminFrame.pmiUnCheckAll,
            RestoreAdminFrame.btnPreviewList, RestoreAdminFrame.pmiPreviewList, RestoreAdminFrame.miPreviewList};

    /**
     * Besides the abort, log, stats and support bundle entries, it carries the filter and
     * check/uncheck items. As a result, on(activityWidgets) re-enables the filter items that an
     * earlier off(reportWidgets) turned off.
     */
    protected static Component[] activityWidgets = {RestoreAdminFrame.mniAbort, RestoreAdminFrame.mniViewLog,
            RestoreAdminFrame.mniViewStats, RestoreAdminFrame.mniUploadSupportBundle,
            RestoreAdminFrame.mniDownloadSupportBundle, RestoreAdminFrame.btnAbort,
            RestoreAdminFrame.btnViewLog, RestoreAdminFrame.pmniAbort, RestoreAdminFrame.pmniViewLog,
            RestoreAdminFrame.pmniViewStats, RestoreAdminFrame.pmniUploadSupportBundle,
            RestoreAdminFrame.pmniDownloadSupportBundle,RestoreAdminFrame.mniFilter, RestoreAdminFrame.pmiFilter,
            RestoreAdminFrame.btnFilter,
            RestoreAdminFrame.btnCheckAll, RestoreAdminFrame.miCheckAll,
            RestoreAdminFrame.pmiCheckAll, RestoreAdminFrame.btnUnCheckAll, RestoreAdminFrame.miUnCheckAll,
            RestoreAdminFrame.pmiUnCheckAll};

    // Reports widgets arrays
    protected static Component[] reportWidgets = {RestoreAdminFrame.mniGraph, RestoreAdminFrame.btnExport
            , RestoreAdminFrame.mniExport, RestoreAdminFrame.pmniExport
            , RestoreAdminFrame.mniFilter, RestoreAdminFrame.pmiFilter
            , RestoreAdminFrame.btnFilter};

    // IR widgets arrays
    static Component[] irWidgets = {RestoreAdminFrame.miInstantRestore, RestoreAdminFrame.pmiInstantRestore};

    /**
     * Narrower than activityWidgets: it holds only the abort, filter and check/uncheck items, with
     * no log, stats or support bundle entries, so tenant branches never switch those on.
     */
    protected static Component[] tenantActivityWidgets = {
            RestoreAdminFrame.mniAbort,
            RestoreAdminFrame.btnAbort,
            RestoreAdminFrame.pmniAbort,
            RestoreAdminFrame.mniFilter,
            RestoreAdminFrame.pmiFilter,
            RestoreAdminFrame.btnFilter,
            RestoreAdminFrame.btnCheckAll, RestoreAdminFrame.miCheckAll,
            RestoreAdminFrame.pmiCheckAll, RestoreAdminFrame.btnUnCheckAll, RestoreAdminFrame.miUnCheckAll,
            RestoreAdminFrame.pmiUnCheckAll};

    /**
     * constructor
     */
    protected RestoreAdminStateDelegator()
    {
    }

    /**
     * Method for obtaining singleton instance
     * 
     * @return RestoreAdminStateDelegator instance
     */
    public static RestoreAdminStateDelegator getInstance()
    {
        // Built lazily on the first call and then reused. The constructor is protected so
        // subclasses can exist, but this method creates only this class itself unless the public
        // field has already been assigned.
        if (delegator == null)
        {
            delegator = new RestoreAdminStateDelegator();
        }

        return delegator;
    }

    /**
     * Actions state
     */
    protected static class RestoreState implements State
    {
        public void setActionsState()
        {
            // Everything outside the restore group goes off and the restore items go on. The
            // instant restore items inside restoreWidgets are then switched off again, so they
            // stay off until instantRestoreState is applied.
            off(activityWidgets);
            off(reportWidgets);
            off(backupWidgets);
            off(policyWidgets);
            on(restoreWidgets);
            allOff(irWidgets);
        }
    }

    /**
     * No privilege rules apply; widget states depend only on the state object applied.
     */
    @Override
    public void setPrivileges()
    {
    }

    /**
     * Actions state
     */
    protected static class MonitorState implements State
    {
        public void setActionsState()
        {
            // In the tenant branch, abort is switched off after tenantActionState, which turns it
            // on as part of tenantActivityWidgets; swapping the two lines would leave abort
            // enabled. Log, stats and support bundle entries are not touched, so they keep their
            // previous state.
            if (Globals.isVCenterTenant())
            {
                off(reportWidgets);
                off(restoreWidgets);
                tenantActionState.setActionsState();
                off(RestoreAdminFrame.mniAbort, RestoreAdminFrame.pmniAbort, RestoreAdminFrame.btnAbort);
            }
            else
            {
                // The non-tenant view turns every activity entry on and then defers to
                // noBackupSelectedState, which repeats the group calls and switches the per-row
                // entries back off.
                off(reportWidgets);
                off(restoreWidgets);
                off(backupWidgets);
                off(policyWidgets);
                on(activityWidgets);
                noBackupSelectedState.setActionsState();
            }
        }
    }

    /**
     * Actions state
     */
    protected static class NoBackupSelectedState implements State
    {
        public void setActionsState()
        {
            if (Globals.isVCenterTenant())
            {
                off(reportWidgets);
                off(restoreWidgets);
                tenantActionState.setActionsState();
                off(RestoreAdminFrame.mniAbort, RestoreAdminFrame.pmniAbort, RestoreAdminFrame.btnAbort);
            }
            else
            {
                // off(reportWidgets) switches off mniGraph, the export items and the filter items.
                // on(activityWidgets) then turns the three filter items back on, so filtering
                // stays available with nothing selected while graph and export stay off.
                off(restoreWidgets);
                off(reportWidgets);
                off(backupWidgets);
                off(policyWidgets);
                on(activityWidgets);
                // The per-row entries are switched off last, after on(activityWidgets) has enabled
                // them.
                off(RestoreAdminFrame.mniViewStats, RestoreAdminFrame.pmniViewStats, RestoreAdminFrame.mniViewLog,
                        RestoreAdminFrame.mniDownloadSupportBundle, RestoreAdminFrame.mniUploadSupportBundle,
                        RestoreAdminFrame.pmniViewLog, RestoreAdminFrame.btnViewLog,
                        RestoreAdminFrame.pmniDownloadSupportBundle, RestoreAdminFrame.pmniUploadSupportBundle,
                        RestoreAdminFrame.mniAbort, RestoreAdminFrame.pmniAbort, RestoreAdminFrame.btnAbort);
            }
        }
    }

    /**
     * Actions state
     */
    protected static class BackupSelectedState implements State
    {

        public void setActionsState()
        {
            // Neither branch switches abort off, so tenants get it from tenantActivityWidgets and
            // others from activityWidgets. The non-tenant branch does not switch reportWidgets
            // off, so graph and export keep their previous state.
            if (Globals.isVCenterTenant())
            {
                off(reportWidgets);
                off(restoreWidgets);
                tenantActionState.setActionsState();
            }
            else
            {
                off(backupWidgets);
                off(restoreWidgets);
                off(policyWidgets);
                on(activityWidgets);
            }
        }
    }

    /**
     * Actions state
     */
    protected static class CompletedSelectedState implements State
    {
        public void setActionsState()
        {
            // For a finished activity, both branches end by switching abort off, after the group
            // call that enabled it.
            if (Globals.isVCenterTenant())
            {
                off(reportWidgets);
                off(restoreWidgets);
                tenantActionState.setActionsState();
                off(RestoreAdminFrame.mniAbort, RestoreAdminFrame.pmniAbort, RestoreAdminFrame.btnAbort);
            }
            else
            {
                off(restoreWidgets);
                off(backupWidgets);
                off(reportWidgets);
                off(policyWidgets);
                on(activityWidgets);
                off(RestoreAdminFrame.mniAbort, RestoreAdminFrame.pmniAbort, RestoreAdminFrame.btnAbort);
            }
        }
    }

    /**
     * Actions state
     */
    protected static class NotCompletedSelectedState implements State
    {
        public void setActionsState()
        {
            if (Globals.isVCenterTenant())
            {
                off(reportWidgets);
                off(restoreWidgets);
                tenantActionState.setActionsState();
            }
            else
            {
                off(restoreWidgets);
                off(backupWidgets);
                off(reportWidgets);
                off(policyWidgets);
                on(activityWidgets);
                // A not-completed activity keeps abort in both branches; only here, after
                // on(activityWidgets), are the two stats entries switched back off.
                off(RestoreAdminFrame.mniViewStats, RestoreAdminFrame.pmniViewStats);
            }
        }
    }

    /**
     * Actions state
     */
    protected static class MultipleSelectedState implements State
    {
        public void setActionsState()
        {
            // With several rows selected, non-tenant users keep abort, filter and check/uncheck,
            // while every log, stats and support bundle entry is switched off afterwards. The
            // tenant branch never switches those entries on.
            if (Globals.isVCenterTenant())
            {
                off(reportWidgets);
                off(restoreWidgets);
                tenantActionState.setActionsState();
            }
            else
            {
                off(reportWidgets);
                off(backupWidgets);
                off(restoreWidgets);
                off(policyWidgets);
                on(activityWidgets);
                off(RestoreAdminFrame.mniViewStats, RestoreAdminFrame.pmniViewStats, RestoreAdminFrame.mniViewLog,
                        RestoreAdminFrame.mniDownloadSupportBundle, RestoreAdminFrame.mniUploadSupportBundle,
                        RestoreAdminFrame.pmniViewLog, RestoreAdminFrame.pmniDownloadSupportBundle,
                        RestoreAdminFrame.pmniUploadSupportBundle, RestoreAdminFrame.btnViewLog);
            }
        }
    }

    /**
     * Reports state
     */
    protected static class ReportState implements State
    {
        public void setActionsState()
        {
            // allOff runs first over every action widget, and then only the graph, export and
            // filter items come back on; the reverse order would leave them off.
            allOff(actionWidgets);
            on(reportWidgets);
        }
    }

    /**
     * 
     * IR state
     */
    private static class InstantRestoreState implements State
    {
        public void setActionsState()
        {
            // Touches only the two instant restore items and leaves every other widget as the last
            // state set it. Applied after restoreState, it re-enables the items that state
            // switched off.
            allOn(irWidgets);
        }
    }

    /**
     * 
     * No IR state
     */
    private static class NoInstantRestoreState implements State
    {
        public void setActionsState()
        {
            // Has the same effect on the two instant restore items as the last step of
            // RestoreState.
            allOff(irWidgets);
        }
    }

    /**
     * Shared by every tenant branch above. It only switches tenantActivityWidgets on and switches
     * nothing off, so callers switch other groups off themselves, and any abort exclusion must
     * come after it.
     */
    protected static class TenantActionState implements State
    {
        public void setActionsState()
        {
            on(tenantActivityWidgets);
        }
    }
}
