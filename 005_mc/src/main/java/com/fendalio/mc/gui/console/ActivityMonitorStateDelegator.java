/*
 * Enables and disables the activity monitor's menu items, toolbar buttons and popup items to match
 * what is shown or selected. Each nested state is a stateless singleton whose setActionsState
 * calls StateDelegator's on, off, allOn and allOff on static MonitorFrame widgets. Most states
 * branch on Globals.isVCenterTenant(). Some build on others: MonitorState and
 * NoBackupSelectedState first apply TenantActionState, and MonitorState's non-tenant branch
 * applies NoBackupSelectedState. Later on/off calls override earlier ones. States that touch only
 * a few widgets leave the rest as the previously applied state set them, so the order states are
 * applied in decides the final result.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.Globals;

import java.awt.Component;

/**
 * Activity monitor state delegator. Encoded in this class are all the
 * possible states of enable and disable for actions in the activity monitor.
 */
public class ActivityMonitorStateDelegator extends StateDelegator
{
    /**
     * Holds the single instance; getInstance creates it on the first call and returns it on every
     * later call.
     */
    public static ActivityMonitorStateDelegator delegator = null;
    /**
     * One shared instance per state; the states hold no fields, so every caller can reuse the same
     * object.
     */
    public static final State monitorState = new MonitorState();
    public static final State groupSummaryState = new GroupSummaryState();
    public static final State reportState = new ReportState();
    public static final State replReportState = new ReplReportState();
    public static final State noBackupSelectedState = new NoBackupSelectedState();
    public static final State backupSelectedState = new BackupSelectedState();
    public static final State completedSelectedState = new CompletedSelectedState();
    public static final State completedSelectedStateNoLabel = new CompletedSelectedStateNoLabel();
    public static final State notCompletedSelectedState = new NotCompletedSelectedState();
    public static final State multipleSelectedState = new MultipleSelectedState();
    public static final State multipleSelectedStateAllCompleted = new MultipleSelectedStateAllCompleted();
    public static final State replicationDestinationSelectedState = new ReplicationDestinationSelectedState();
    public static final State tenantActionState = new TenantActionState();
    
    /**
     * Full widget set swept by allOn and allOff in MonitorState, GroupSummaryState, ReportState
     * and ReplReportState; a widget left out of this array is never reset by those sweeps. The
     * array copies the MonitorFrame static values when this class initializes, so those widgets
     * must already exist by then or the entries stay null.
     */
    static Component actionWidgets[] = {MonitorFrame.mniAbort,
                                        MonitorFrame.mniSelectAll,
                                        MonitorFrame.mniUnSelectAll,
                                        MonitorFrame.mniFilter,
                                        MonitorFrame.mniGraph,
                                        MonitorFrame.mniViewLog,
                                        MonitorFrame.mniDownloadSupportBundle,
                                        MonitorFrame.mniUploadSupportBundle,
                                        MonitorFrame.mniViewOptions,
                                        MonitorFrame.mniViewStats,
                                        MonitorFrame.btnAbort,
                                        MonitorFrame.btnCheckAll,
                                        MonitorFrame.btnUnCheckAll,
                                        MonitorFrame.btnFilter,
                                        MonitorFrame.btnViewLog,
                                        MonitorFrame.pmniAbort,
                                        MonitorFrame.pmniSelectAll,
                                        MonitorFrame.pmniUnSelectAll,
                                        MonitorFrame.pmniFilter,
                                        MonitorFrame.pmniViewLog,
                                        MonitorFrame.pmniDownloadSupportBundle,
                                        MonitorFrame.pmniUploadSupportBundle,
                                        MonitorFrame.pmniViewStats,
                                        MonitorFrame.mniExport,
                                        MonitorFrame.btnExport};

    /**
     * Smaller set for vCenter tenants: abort, select, unselect, export, filter and graph only; the
     * log, stats and support-bundle widgets are absent, so TenantActionState never enables them.
     */
    static Component tenantActionWidgets[] = {MonitorFrame.btnAbort,
            MonitorFrame.mniAbort,
            MonitorFrame.pmniAbort,
            MonitorFrame.btnCheckAll,
            MonitorFrame.mniSelectAll,
            MonitorFrame.pmniSelectAll,
            MonitorFrame.btnUnCheckAll,
            MonitorFrame.mniUnSelectAll,
            MonitorFrame.pmniUnSelectAll,
            MonitorFrame.btnExport,
            MonitorFrame.mniExport,
            MonitorFrame.btnFilter,
            MonitorFrame.mniFilter,
            MonitorFrame.pmniFilter,
            MonitorFrame.mniGraph};                              
    
    /**
     * Private so instances come only through getInstance.
     */
    private ActivityMonitorStateDelegator()
    {
    }

    /**
     * Tenant branch: enables the tenant set, then turns off abort, graph and export, leaving
     * select, unselect and filter on. Non-tenant branch: enables every action widget, lets
     * NoBackupSelectedState turn off stats, log, support bundle, abort and export, then turns off
     * graph. Among others, select, unselect, filter and view options end up enabled.
     */
    private static class MonitorState implements State
    {
        public void setActionsState()
        {
            if (Globals.isVCenterTenant()) {
                tenantActionState.setActionsState();
                StateDelegator.off( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort,
                        MonitorFrame.mniGraph,
                        MonitorFrame.btnExport, MonitorFrame.mniExport );                    
            } else {
                StateDelegator.allOn( actionWidgets );
                noBackupSelectedState.setActionsState();
                StateDelegator.off( MonitorFrame.mniGraph, MonitorFrame.btnExport , MonitorFrame.mniExport );
            }
        }
    }

    /**
     * Enables only the three abort widgets; every other widget in actionWidgets is switched off.
     * There is no tenant branch.
     */
    private static class GroupSummaryState implements State
    {
        public void setActionsState()
        {
            StateDelegator.allOff( actionWidgets );
            StateDelegator.on( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort );            
        }
    }
    
    /**
     * Report view: every action widget off except filter, graph and export.
     */
    private static class ReportState implements State
    {
        public void setActionsState()
        {
            StateDelegator.allOff( actionWidgets );
            StateDelegator.on( MonitorFrame.btnFilter, MonitorFrame.pmniFilter, MonitorFrame.mniFilter,
                               MonitorFrame.mniGraph, MonitorFrame.btnExport, MonitorFrame.mniExport );           
        }
    }
    
    /**
     * Same as ReportState except that graph stays off.
     */
    private static class ReplReportState implements State
    {
        public void setActionsState()
        {
            StateDelegator.allOff( actionWidgets );
            StateDelegator.on( MonitorFrame.btnFilter, MonitorFrame.pmniFilter, 
                               MonitorFrame.mniFilter, MonitorFrame.btnExport, 
                               MonitorFrame.mniExport );  
        }
    }
    
    /**
     * Empty body, so calling it changes no widget state.
     */
    public void setPrivileges() {
    }
    
    /**
     * Returns the singleton, creating it on the first call.
     */
    public static ActivityMonitorStateDelegator getInstance()
    {
        if( delegator == null )
        {
            delegator = new ActivityMonitorStateDelegator();
        }
        
        return delegator;
    }
    
    /**
     * Tenant branch resets to the tenant set and then drops abort and export. The non-tenant
     * branch only switches widgets off, so anything it doesn't list keeps its earlier state; the
     * popup log, stats and bundle items are not in its list.
     */
    private static class NoBackupSelectedState implements State
    {
        public void setActionsState()
        {
            if (Globals.isVCenterTenant()) {
                tenantActionState.setActionsState();
                StateDelegator.off(MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort,
                        MonitorFrame.btnExport, MonitorFrame.mniExport);
            } else {
                StateDelegator.off( MonitorFrame.mniViewStats, MonitorFrame.mniViewLog, 
                                    MonitorFrame.mniDownloadSupportBundle,
                                    MonitorFrame.mniUploadSupportBundle, 
                                    MonitorFrame.btnViewLog, MonitorFrame.mniAbort,
                                    MonitorFrame.pmniAbort, MonitorFrame.btnAbort,
                                    MonitorFrame.btnExport, MonitorFrame.mniExport );
            }        
        }
    }
    
    /**
     * Enables abort in both branches, plus stats, log and support-bundle items outside tenant
     * mode. Export is turned off at the end whatever the branch.
     */
    private static class BackupSelectedState implements State
    {
        public void setActionsState()
        {
            if (Globals.isVCenterTenant()) {
                StateDelegator.on(MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort);                
            } else {
                StateDelegator.on( MonitorFrame.mniViewStats, 
                                   MonitorFrame.pmniViewStats,
                                   MonitorFrame.mniViewLog,
                                   MonitorFrame.mniDownloadSupportBundle,
                                   MonitorFrame.mniUploadSupportBundle,
                                   MonitorFrame.pmniViewLog, 
                                   MonitorFrame.pmniDownloadSupportBundle,
                                   MonitorFrame.pmniUploadSupportBundle,
                                   MonitorFrame.btnViewLog,
                                   MonitorFrame.mniAbort,
                                   MonitorFrame.pmniAbort,
                                   MonitorFrame.btnAbort );
            }
            
            StateDelegator.off(MonitorFrame.btnExport, MonitorFrame.mniExport );  
            
        }
    }
    
    /**
     * Completed selection: abort and export are off in both modes. Only non-tenants get the stats,
     * log and bundle items enabled; the tenant branch just disables.
     */
    private static class CompletedSelectedState implements State 
    {
        public void setActionsState()
        {
            if (!Globals.isVCenterTenant()) {
                StateDelegator.on( MonitorFrame.mniViewStats, 
                        MonitorFrame.pmniViewStats,
                        MonitorFrame.mniViewLog,
                        MonitorFrame.mniDownloadSupportBundle,
                        MonitorFrame.mniUploadSupportBundle,
                        MonitorFrame.pmniViewLog, 
                        MonitorFrame.pmniDownloadSupportBundle,
                        MonitorFrame.pmniUploadSupportBundle,
                        MonitorFrame.btnViewLog);
            }
            StateDelegator.off( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort, 
                               MonitorFrame.btnExport, MonitorFrame.mniExport );
            
        }
    }
    
    /**
     * Like CompletedSelectedState, but stats are explicitly off while log and bundle items are on.
     */
    private static class CompletedSelectedStateNoLabel implements State 
    {
        public void setActionsState()
        {
            if (!Globals.isVCenterTenant()) {
                StateDelegator.off( MonitorFrame.mniViewStats, MonitorFrame.pmniViewStats );
                StateDelegator.on( MonitorFrame.mniViewLog,
                        MonitorFrame.mniDownloadSupportBundle,
                        MonitorFrame.mniUploadSupportBundle,
                        MonitorFrame.pmniViewLog, 
                        MonitorFrame.pmniDownloadSupportBundle,
                        MonitorFrame.pmniUploadSupportBundle,
                        MonitorFrame.btnViewLog);
            }
            StateDelegator.off(MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort,
                    MonitorFrame.btnExport, MonitorFrame.mniExport );
        }
    }
    
    
    
    /**
     * Differs from CompletedSelectedState by enabling abort. Outside tenant mode, stats are
     * switched off while log and bundle items are on.
     */
    private static class NotCompletedSelectedState implements State 
    {
        public void setActionsState()
        {
            if (Globals.isVCenterTenant()) {
                StateDelegator.on( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort);
                StateDelegator.off(MonitorFrame.btnExport, MonitorFrame.mniExport );
            } else {
                StateDelegator.on( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort, 
                        MonitorFrame.mniViewLog, 
                        MonitorFrame.mniDownloadSupportBundle,
                        MonitorFrame.mniUploadSupportBundle,
                        MonitorFrame.pmniViewLog, 
                        MonitorFrame.pmniDownloadSupportBundle,
                        MonitorFrame.pmniUploadSupportBundle,
                        MonitorFrame.btnViewLog);
                StateDelegator.off( MonitorFrame.mniViewStats, MonitorFrame.pmniViewStats,
                        MonitorFrame.btnExport, MonitorFrame.mniExport );
            }
        }
    }
    
    /**
     * Applies in both modes: abort, stats and export off; log and support-bundle items on.
     */
    private static class ReplicationDestinationSelectedState implements State
    {

        public void setActionsState()
        {
            StateDelegator.off( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, 
                                MonitorFrame.btnAbort, MonitorFrame.mniViewStats, 
                                MonitorFrame.pmniViewStats, MonitorFrame.btnExport, 
                                MonitorFrame.mniExport);
             
            StateDelegator.on( MonitorFrame.mniViewLog, 
                               MonitorFrame.mniDownloadSupportBundle,
                               MonitorFrame.mniUploadSupportBundle,
                               MonitorFrame.pmniViewLog, 
                               MonitorFrame.pmniDownloadSupportBundle,
                               MonitorFrame.pmniUploadSupportBundle,
                               MonitorFrame.btnViewLog);
        }
    }

    /**
     * With several items selected, non-tenants lose every single-item view (stats, log, bundles)
     * and export, while abort is enabled in both modes. The tenant branch leaves export unchanged.
     */
    private static class MultipleSelectedState implements State 
    {
        public void setActionsState()
        {            
            if (!Globals.isVCenterTenant()) {
                StateDelegator.off( MonitorFrame.mniViewStats, MonitorFrame.pmniViewStats,
                        MonitorFrame.mniViewLog,
                        MonitorFrame.mniDownloadSupportBundle,
                        MonitorFrame.mniUploadSupportBundle,
                        MonitorFrame.pmniViewLog,
                        MonitorFrame.pmniDownloadSupportBundle,
                        MonitorFrame.pmniUploadSupportBundle,
                        MonitorFrame.btnViewLog , 
                        MonitorFrame.btnExport, MonitorFrame.mniExport );
            }
            StateDelegator.on( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort );            
        }
    }
    
    /**
     * Same as MultipleSelectedState except abort is switched off. In tenant mode only export is
     * additionally turned off.
     */
    private static class MultipleSelectedStateAllCompleted implements State 
    {
        public void setActionsState()
        {
            if (Globals.isVCenterTenant()) {
                StateDelegator.off(MonitorFrame.btnExport, MonitorFrame.mniExport );
            } else {
                StateDelegator.off(MonitorFrame.mniViewStats, MonitorFrame.pmniViewStats,
                        MonitorFrame.mniViewLog,
                        MonitorFrame.mniDownloadSupportBundle,
                        MonitorFrame.mniUploadSupportBundle,
                        MonitorFrame.pmniViewLog,
                        MonitorFrame.pmniDownloadSupportBundle,
                        MonitorFrame.pmniUploadSupportBundle,
                        MonitorFrame.btnViewLog , 
                        MonitorFrame.btnExport, MonitorFrame.mniExport );
            }
                        
            StateDelegator.off( MonitorFrame.mniAbort, MonitorFrame.pmniAbort, MonitorFrame.btnAbort );            
        }
    }
    
    /**
     * Only enables tenantActionWidgets and disables nothing; the callers in MonitorState and
     * NoBackupSelectedState then switch some of them back off.
     */
    private static class TenantActionState implements State 
    {
        public void setActionsState()
        {
            allOn(tenantActionWidgets);         
        }
    }    
}
