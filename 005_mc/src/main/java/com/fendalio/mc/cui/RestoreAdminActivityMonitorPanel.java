/*
 * Maps the activity table's row selection to one of RestoreAdminStateDelegator's states, so the
 * frame's action widgets follow what is selected. The delegator is supplied at construction. Each
 * settled selection change picks a state from the row count and, for a single row, from whether
 * its activity reports complete.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.monitor.ActivityMonitorPanel;
import com.fendalio.mc.gui.console.monitor.TableInfo;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * 
 * ActivityMonitor panel that implements Restore Admin specific customizations
 */
public class RestoreAdminActivityMonitorPanel extends ActivityMonitorPanel
{
    private RestoreAdminStateDelegator actionsDelegator;

    public RestoreAdminActivityMonitorPanel(RestoreAdminStateDelegator delegator)
    {
        super();
        actionsDelegator = delegator;
    }

    protected void doSetActionsEnabledOnRowSelected(ListSelectionEvent e)
    {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        // Skips the intermediate events fired while the selection is still changing, so states are
        // applied only once it settles.
        if (e.getValueIsAdjusting())
            return;

        if (lsm.isSelectionEmpty())
        {
            actionsDelegator
                    .setActionsState(RestoreAdminStateDelegator.noBackupSelectedState);
        }
        else
        {
            // Applied first as a general rule and then replaced by a more specific state below; it
            // stays in force only if getSelectedRow returns -1. Selecting rows 2 and 5 applies
            // backupSelectedState and then multipleSelectedState.
            actionsDelegator
                    .setActionsState(RestoreAdminStateDelegator.backupSelectedState);

            int[] selectedRows = table.getSelectedRows();

            if (selectedRows.length > 1)
            {
                actionsDelegator
                        .setActionsState(RestoreAdminStateDelegator.multipleSelectedState);
            }
            else
            {
                int selectedRow = table.getSelectedRow();

                if (selectedRow != -1)
                {
                    TableInfo ti = table.getActivityAsTableInfo(selectedRow);

                    if (ti.wo.queryIsComplete())
                    {
                        actionsDelegator
                                .setActionsState(RestoreAdminStateDelegator.completedSelectedState);
                    }
                    else
                    {
                        actionsDelegator
                                .setActionsState(RestoreAdminStateDelegator.notCompletedSelectedState);
                    }
                }
            }
        }
    }

}
