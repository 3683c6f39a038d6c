/*
 * Adds a status icon and tooltip to the tag column of the checkpoint table, reading each row's
 * CheckPoint straight from the table's CheckPointTableModel; other cells keep the default text
 * rendering.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.gui.console.MCImages;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CheckPointTableCellRenderer extends DefaultTableCellRenderer 
{
    public CheckPointTableCellRenderer() 
    {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column) 
    {
        // DefaultTableCellRenderer returns itself, so the setIcon and setToolTipText calls below
        // change the component c that is returned.
        Component c = super.getTableCellRendererComponent(table, value, 
                                                  isSelected, 
                                                  hasFocus, 
                                                  row, 
												  column);

        // The cast needs the table's model to be a CheckPointTableModel itself, and row is used as
        // a model row with no view-to-model conversion.
        CheckPointTableModel model = (CheckPointTableModel) table.getModel();
        CheckPoint cp = (CheckPoint) model.getObjectAt(row);

        // The checks run in priority order, and every branch sets both icon and tooltip, so the
        // shared renderer never keeps the previous row's icon; a checkpoint with 3 errors that is
        // being revalidated shows the running icon, not the failed one.
        if (column == CheckPointTableModel.TAG)
        {
            if (cp.getHfscheckInProgress())
            {
                setIcon(MCImages.CHECKPOINT_RUNNING);
                setToolTipText("Checkpoint validation in progress.");
            }
            else if (cp.getHfscheckErrors() > 0)
            {
                setIcon(MCImages.CHECKPOINT_FAILED);
                setToolTipText("Checkpoint failed validation.");
            }
            else if (cp.getHfscheckValidCheck())
            {
                setIcon(MCImages.CHECKPOINT_SUCCESS);
                setToolTipText("Checkpoint validated.");
            }
            else if (cp.getStripesCompleted() < cp.getStripesTotal())
            {
                setIcon(MCImages.CHECKPOINT_RUNNING);
                setToolTipText("Checkpoint creation in progress.");
            }
            else 
            {
                setIcon(MCImages.CHECKPOINT_PENDING);
                setToolTipText("Checkpoint not yet validated.");
            }
        }

        return(c);
    }
}
