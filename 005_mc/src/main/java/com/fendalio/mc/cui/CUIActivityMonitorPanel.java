package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.monitor.ActivityMonitorPanel;
import com.fendalio.mc.gui.console.monitor.TableInfo;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Activity monitor panel that reports row selection to a CUIStateDelegator, so action enablement
 * follows the table selection instead of being set in this panel.
 */
public class CUIActivityMonitorPanel extends ActivityMonitorPanel {

    private CUIStateDelegator actionsDelegator;

    public CUIActivityMonitorPanel(AvmgrTreeNode node, CUIStateDelegator delegator) {
        super(node);
        actionsDelegator = delegator;
    }

    /**
     *
     * @param e the event that caused this to be invoked
     */
    @Override
    protected void doSetActionsEnabledOnRowSelected(ListSelectionEvent e) {

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        // ignore events while the selection is still adjusting
        if (e.getValueIsAdjusting()) return;

        if (lsm.isSelectionEmpty()) {
            actionsDelegator.setActionsState(CUIStateDelegator.noBackupSelectedState);
        } else {
            // With any selection, the backup-selected state is set first; it stays only if a later
            // branch sets no more specific state, such as when getSelectedRow returns -1.
            actionsDelegator.setActionsState(CUIStateDelegator.backupSelectedState);
            
            // Get indices of selected rows.
            int[] iArray = table.getSelectedRows();

            // If more than one item is selected, use the multiple selection state
            if (iArray.length > 1) {
            	actionsDelegator.setActionsState(CUIStateDelegator.multipleSelectedState);
            } else {
            	// Choose the state by whether the selected activity is complete
                int selectedRow = table.getSelectedRow();
                // getSelectedRow returns -1 when no row is selected, so the table lookup is
                // skipped and the state set above is kept.
                if(selectedRow != -1 ) {
                
                	// Get selected table info
                	TableInfo tableInfo = table.getActivityAsTableInfo(selectedRow);
                	// A single selected row picks the completed or not-completed state from its
                	// work order's queryIsComplete result.
                	if(tableInfo.wo.queryIsComplete()) {
                		actionsDelegator.setActionsState(CUIStateDelegator.completedSelectedState);
                	} else {
                		actionsDelegator.setActionsState(CUIStateDelegator.notCompletedSelectedState);
                	}
                }
            }
        }
    }
    
    
}
