/*
 * Group summary table that drives the state delegator from its row selection: an empty selection
 * selects noGroupState, and any selected row selects groupState, which enables the group backup
 * actions.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.policy.GroupSummaryPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class BackupRestoreAdminGroupSummaryPanel extends GroupSummaryPanel{
    
    private RestoreAdminStateDelegator delegator;
    
    public BackupRestoreAdminGroupSummaryPanel(JFrame parent, RestoreAdminStateDelegator delegator) {
       super(parent);  
       this.delegator = delegator;
       
       // Swaps the inherited mouse listener for this class's popup listener; myMouseL is already
       // set here because field initializers run before the constructor body.
       table.removeMouseListener(mouseL);
       table.addMouseListener(myMouseL);
        
    }
    
    /**
     * Applies the same rule as the selection handler, but reads the panel's own selection model.
     */
    public void setState() {
       if(lsm.isSelectionEmpty()) {
           delegator.setActionsState(BackupRestoreAdminStateDelegator.noGroupState);
       }
       else
           delegator.setActionsState(BackupRestoreAdminStateDelegator.groupState);            
    }
    
    protected void doSetActionsEnabledOnRowSelected(ListSelectionEvent e) {
     
        // Skips intermediate events while a selection is still changing, so the state is set once
        // the selection settles.
        if(e.getValueIsAdjusting()) {
            return;            
        }
        
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if(lsm.isSelectionEmpty()) {
            delegator.setActionsState(BackupRestoreAdminStateDelegator.noGroupState);
        }
        else {
            delegator.setActionsState(BackupRestoreAdminStateDelegator.groupState);
            
        }
       
    }
    
 
    protected MouseListener myMouseL = new MouseAdapter() {
        
        public void mouseReleased(MouseEvent e) {
                        
            MCUtils.showTablePopup(pmnuGroupSummary, e, 
                    table, table);
        }
    };
    
}
