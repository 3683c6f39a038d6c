/*
 * Holds the enable and disable rules for the backup and restore window's buttons, menu items and
 * popup items. Each nested State switches fixed groups of CUIFrame components on or off through
 * the inherited helpers. Callers fetch the shared instance from getInstance and apply one of the
 * static state objects to it. The steps inside each state run in order, so where a component
 * belongs to more than one group, the last call that names it decides its final state.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.State;
import com.fendalio.mc.gui.console.StateDelegator;

import java.awt.Component;

/**
 * 
 * This class implements Backup & Recover specific display rules
 */
public class CUIStateDelegator extends StateDelegator
{
    /*
     * Singleton
     */
    public static CUIStateDelegator delegator = null;
    /**
     * Actions state instances
     */
    public static final State snapupState = new SnapupState();
    /**
     * None of the nested state classes has fields, and each is created once when the class loads,
     * so the same instance can be applied any number of times.
     */
    public static final State restoreState = new RestoreState();
    public static final State monitorState = new MonitorState();
    public static final State noBackupSelectedState = new NoBackupSelectedState();
    public static final State backupSelectedState = new BackupSelectedState();
    public static final State completedSelectedState = new CompletedSelectedState();
    public static final State completedSelectedStateNoLabel = new CompletedSelectedStateNoLabel();
    public static final State notCompletedSelectedState = new NotCompletedSelectedState();
    public static final State multipleSelectedState = new MultipleSelectedState();

    // Widget arrays
    private static Component[] actionWidgets = {CUIFrame.btnCheckAll,
            CUIFrame.miCheckAll,
            CUIFrame.pmiCheckAll,
            CUIFrame.btnUnCheckAll,
            CUIFrame.miUnCheckAll,
            CUIFrame.pmiUnCheckAll,
            CUIFrame.btnPreviewList,
            CUIFrame.pmiPreviewList,
            CUIFrame.miPreviewList,
            CUIFrame.miBackupNow,
            CUIFrame.pmiBackupNow,
            CUIFrame.btnStartBU,
            CUIFrame.miStartRestore,
            CUIFrame.pmiStartRestore,
            CUIFrame.btnRestore,
            CUIFrame.mniAbort,
            CUIFrame.mniViewLog,
            CUIFrame.mniViewStats,
            CUIFrame.btnAbort,
            CUIFrame.btnViewLog,
            CUIFrame.pmniAbort,
            CUIFrame.pmniViewLog,
            CUIFrame.pmniViewStats};

    /**
     * Like the other widget arrays, it copies the references held in CUIFrame's static fields when
     * this class is first initialized, so those fields must already hold their components by then;
     * a CUIFrame field reassigned later is not seen here. It shares the preview and check/uncheck
     * items with restoreWidgets, and the check/uncheck items with activityWidgets.
     */
    private static Component[] backupWidgets = {CUIFrame.miBackupNow,
            CUIFrame.pmiBackupNow, CUIFrame.btnStartBU, CUIFrame.btnPreviewList,
            CUIFrame.pmiPreviewList, CUIFrame.miPreviewList,
            CUIFrame.btnCheckAll, CUIFrame.miCheckAll, CUIFrame.pmiCheckAll,
            CUIFrame.btnUnCheckAll, CUIFrame.miUnCheckAll,
            CUIFrame.pmiUnCheckAll};

    /**
     * Mirrors backupWidgets, with the start-restore items in place of the backup-now items.
     */
    private static Component[] restoreWidgets = {CUIFrame.miStartRestore,
            CUIFrame.pmiStartRestore, CUIFrame.btnRestore,
            CUIFrame.btnPreviewList, CUIFrame.pmiPreviewList,
            CUIFrame.miPreviewList, CUIFrame.btnCheckAll, CUIFrame.miCheckAll,
            CUIFrame.pmiCheckAll, CUIFrame.btnUnCheckAll, CUIFrame.miUnCheckAll,
            CUIFrame.pmiUnCheckAll};

    /**
     * Holds the abort, log and stats entries plus the check/uncheck items, so switching this group
     * off also disables checking.
     */
    private static Component[] activityWidgets = {CUIFrame.mniAbort,
            CUIFrame.mniViewLog, CUIFrame.mniViewStats, CUIFrame.btnAbort,
            CUIFrame.btnViewLog, CUIFrame.pmniAbort, CUIFrame.pmniViewLog,
            CUIFrame.pmniViewStats, CUIFrame.btnCheckAll, CUIFrame.miCheckAll,
            CUIFrame.pmiCheckAll, CUIFrame.btnUnCheckAll,
            CUIFrame.miUnCheckAll, CUIFrame.pmiUnCheckAll};

    /**
     * constructor
     */
    private CUIStateDelegator()
    {
    }

    /**
     * Method for obtaining singleton instance
     * 
     * @return CUIStateDelegator instance
     */
    public static CUIStateDelegator getInstance()
    {
        // Created lazily on the first call, and every later call returns the same object; because
        // the field is public, assigning it directly changes what later calls return.
        if (delegator == null)
        {
            delegator = new CUIStateDelegator();
        }

        return delegator;
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class SnapupState implements State
    {
        public void setActionsState()
        {
            // The backup group is switched on last. btnPreviewList and btnCheckAll are switched
            // off by the two earlier calls and then back on, so moving the on call first would
            // leave them off.
            off(restoreWidgets);
            off(activityWidgets);
            on(backupWidgets);
        }
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class RestoreState implements State
    {
        public void setActionsState()
        {
            // Same pattern as SnapupState: the preview and check/uncheck items shared with
            // backupWidgets end up on because on(restoreWidgets) runs last, while backup-only
            // items such as btnStartBU stay off.
            off(activityWidgets);
            off(backupWidgets);
            on(restoreWidgets);
        }
    }

    /**
     * No privilege rules apply here; widget states depend only on which state object is applied.
     */
    @Override
    public void setPrivileges()
    {
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class MonitorState implements State
    {
        public void setActionsState()
        {
            // After the broad allOn, the backup and restore groups are switched off, then the
            // no-selection rules are applied on top. The monitor view therefore opens as if no
            // activity row were selected, and any edit to NoBackupSelectedState also changes this
            // view.
            allOn(actionWidgets);
            off(backupWidgets);
            off(restoreWidgets);
            noBackupSelectedState.setActionsState();
        }
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class NoBackupSelectedState implements State
    {
        public void setActionsState()
        {
            // The two group calls also switch off the preview and check/uncheck items they
            // contain, and the explicit list then turns off every log, stats and abort entry.
            off(backupWidgets);
            off(restoreWidgets);
            off(CUIFrame.mniViewStats, CUIFrame.pmniViewStats,
                    CUIFrame.mniViewLog, CUIFrame.pmniViewLog,
                    CUIFrame.btnViewLog, CUIFrame.mniAbort, CUIFrame.pmniAbort,
                    CUIFrame.btnAbort);
        }
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class BackupSelectedState implements State
    {

        public void setActionsState()
        {
            off(backupWidgets);
            off(restoreWidgets);
            // Switches on every log, stats and abort entry, unlike the narrower completed,
            // not-completed and multiple states below.
            on(CUIFrame.mniViewStats, CUIFrame.pmniViewStats,
                    CUIFrame.mniViewLog, CUIFrame.pmniViewLog,
                    CUIFrame.btnViewLog, CUIFrame.mniAbort, CUIFrame.pmniAbort,
                    CUIFrame.btnAbort);
        }
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class CompletedSelectedState implements State
    {
        public void setActionsState()
        {
            off(backupWidgets);
            off(restoreWidgets);
            on(CUIFrame.mniViewStats, CUIFrame.pmniViewStats,
                    CUIFrame.mniViewLog, CUIFrame.pmniViewLog,
                    CUIFrame.btnViewLog);
            // For a finished activity, log and stats viewing stay on and abort goes off; the abort
            // entries are in neither earlier list, so their order relative to the on call does not
            // change the result.
            off(CUIFrame.mniAbort, CUIFrame.pmniAbort, CUIFrame.btnAbort);
        }
    }
    
    /**
     * Variant of CompletedSelectedState in which the two stats entries are switched off as well.
     * Only the three log entries are switched on, and abort is off as in the completed state.
     */
    private static class CompletedSelectedStateNoLabel implements State
    {
        public void setActionsState()
        {
            off(backupWidgets);
            off(restoreWidgets);
            off(CUIFrame.mniViewStats, CUIFrame.pmniViewStats);            
            off(CUIFrame.mniAbort, CUIFrame.pmniAbort, CUIFrame.btnAbort);
            on(CUIFrame.mniViewLog, CUIFrame.pmniViewLog,
                    CUIFrame.btnViewLog);         
        }    	
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class NotCompletedSelectedState implements State
    {
        public void setActionsState()
        {
            off(backupWidgets);
            off(restoreWidgets);
            // A not-completed activity gets abort and log viewing, while its two stats entries
            // stay off.
            off(CUIFrame.mniViewStats, CUIFrame.pmniViewStats);
            on(CUIFrame.mniAbort, CUIFrame.pmniAbort, CUIFrame.btnAbort,
                    CUIFrame.mniViewLog, CUIFrame.pmniViewLog,
                    CUIFrame.btnViewLog);
        }
    }

    /**
     * 
     * Actions state descendent class
     */
    private static class MultipleSelectedState implements State
    {
        public void setActionsState()
        {
            // With several rows selected, every log and stats entry is switched off, the three
            // abort entries are switched on, and both action groups are switched off. No component
            // appears in more than one of these calls, so their order does not matter.
            off(CUIFrame.mniViewStats, CUIFrame.pmniViewStats,
                    CUIFrame.mniViewLog, CUIFrame.pmniViewLog,
                    CUIFrame.btnViewLog);
            on(CUIFrame.mniAbort, CUIFrame.pmniAbort, CUIFrame.btnAbort);
            off(backupWidgets);
            off(restoreWidgets);
        }
    }
}
