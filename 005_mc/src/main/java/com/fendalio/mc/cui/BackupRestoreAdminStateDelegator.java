/*
 * Adds backup and policy states to the restore-admin delegator. Each state is one shared instance
 * without fields, and its setActionsState switches widgets in the inherited widget lists; those
 * lists are static, since the nested state classes read them directly. The constructor fills the
 * lists with the backup and policy widgets owned by the frame and the summary panels. Callers pick
 * a state by passing it to the delegator's setActionsState.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.State;
import com.fendalio.mc.gui.console.StateDelegator;

public class BackupRestoreAdminStateDelegator extends RestoreAdminStateDelegator{
    
    /**
     * State for the backup sub-tab: it turns off the restore, activity, report and policy widgets,
     * then switches the backup widget list on last.
     */
    private static class SnapupState implements State {   
        public void setActionsState() {                     
           
             StateDelegator.off(restoreWidgets);
             StateDelegator.off(activityWidgets);
             StateDelegator.off(reportWidgets);  
             StateDelegator.off(policyWidgets);
             StateDelegator.allOn(backupWidgets);         
        }
    }
    
     public static final State snapupState = new SnapupState();     
      
     public static final State noClientState = new NoClientState();
     
     /**
      * No client selected, so every action widget is disabled.
      */
     private static class NoClientState implements State {

        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);
        }
     }
     
     public static final State clientState = new ClientState();
     
     /**
      * A client is selected: all action widgets are disabled first, then only the four client
      * backup widgets are enabled, so the group backup widgets stay off.
      */
     private static class ClientState implements State {

        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);
            StateDelegator.on(
                BackupRestoreAdminFrame.mniCClientSnapupNow,
                BackupRestoreAdminFrame.btnClientBackupNow,

                BackupRestoreAdminClientSummaryPanel.pmniCClientSnapupNow,
                BackupRestoreAdminClientSummaryPanel.btnBackup
              
            );             
        }
     }
     
    public static final State noGroupState = new NoGroupState();
     
     private static class NoGroupState implements State {

        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);
        }
     }
     
     
     public static final State groupState = new GroupState();
     
     /**
      * Mirror of the client state: selecting a group row clears the action widgets, then enables
      * the group menu item, the group toolbar button, the summary popup item and the run button.
      */
     private static class GroupState implements State{

        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);
            StateDelegator.on(
                BackupRestoreAdminFrame.mniGroupSnapupNow,
                BackupRestoreAdminFrame.btnGroupBackupNow,
                
                BackupRestoreAdminGroupSummaryPanel.pmniGroupRun,
                BackupRestoreAdminGroupSummaryPanel.btnRun
            );
        }
     }    

    
    /**
     * Registers the widgets. The backup-now trio goes into both the action and backup lists, and
     * the backup list also takes the check, uncheck and preview widgets. Every group and client
     * backup widget goes into both the action and policy lists, so clearing the action list
     * reaches them.
     */
    public BackupRestoreAdminStateDelegator() {
        
        actionWidgets.add(BackupRestoreAdminFrame.btnStartBU);
        actionWidgets.add(BackupRestoreAdminFrame.miBackupNow);
        actionWidgets.add(BackupRestoreAdminFrame.pmiBackupNow);
        
        backupWidgets.add(BackupRestoreAdminFrame.btnStartBU);
        backupWidgets.add(BackupRestoreAdminFrame.miBackupNow);
        backupWidgets.add(BackupRestoreAdminFrame.pmiBackupNow);
        backupWidgets.add(RestoreAdminFrame.btnCheckAll);
        backupWidgets.add(RestoreAdminFrame.miCheckAll);
        backupWidgets.add(RestoreAdminFrame.pmiCheckAll);
        backupWidgets.add(RestoreAdminFrame.btnUnCheckAll);
        backupWidgets.add(RestoreAdminFrame.miUnCheckAll);
        backupWidgets.add(RestoreAdminFrame.pmiUnCheckAll);
        backupWidgets.add(RestoreAdminFrame.btnPreviewList);
        backupWidgets.add(RestoreAdminFrame.pmiPreviewList);
        backupWidgets.add(RestoreAdminFrame.miPreviewList);
        
        actionWidgets.add(BackupRestoreAdminFrame.btnGroupBackupNow);
        actionWidgets.add(BackupRestoreAdminFrame.mniGroupSnapupNow);
        actionWidgets.add(BackupRestoreAdminFrame.btnClientBackupNow);
        actionWidgets.add(BackupRestoreAdminFrame.mniCClientSnapupNow);
        
        policyWidgets.add(BackupRestoreAdminFrame.btnGroupBackupNow);
        policyWidgets.add(BackupRestoreAdminFrame.mniGroupSnapupNow);
        policyWidgets.add(BackupRestoreAdminFrame.btnClientBackupNow);
        policyWidgets.add(BackupRestoreAdminFrame.mniCClientSnapupNow);
           
        policyWidgets.add(BackupRestoreAdminGroupSummaryPanel.pmniGroupRun);
        policyWidgets.add(BackupRestoreAdminGroupSummaryPanel.btnRun);
        
        policyWidgets.add(BackupRestoreAdminClientSummaryPanel.pmniCClientSnapupNow);
        policyWidgets.add(BackupRestoreAdminClientSummaryPanel.btnBackup);
        
        actionWidgets.add(BackupRestoreAdminGroupSummaryPanel.pmniGroupRun);
        actionWidgets.add(BackupRestoreAdminGroupSummaryPanel.btnRun);
        
        actionWidgets.add(BackupRestoreAdminClientSummaryPanel.pmniCClientSnapupNow);
        actionWidgets.add(BackupRestoreAdminClientSummaryPanel.btnBackup);
    }

    
}
