package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer that disables rows of the HLE table whose entity is marked as disabled
 *
 */
public class DisableHleClientTableCellRenderer extends DefaultTableCellRenderer
{

    /**
     * Greys out rows whose descriptor is marked render-disabled and shows the reason as a tooltip.
     * Assumes the table model is a TableSorter that wraps a BrowseHleTableModel.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        table.convertColumnIndexToModel(column);
        TableSorter sorter = (TableSorter) table.getModel();
        BrowseHleTableModel model = (BrowseHleTableModel) sorter.getModel();
        // getObjectAt takes the view row and maps it through the model's sorter, so the row
        // matches the one shown.
        VmwareMorDescriptor mor = (VmwareMorDescriptor) model.getObjectAt(row);

        // tooltips
        setToolTipText(null);
        if (mor.getRenderDisabled())
        {
            String toolTipTest = mor.getWhyRenderDisabled();
            JComponent jc = this;
            if(null != toolTipTest &&  0 < toolTipTest.length())
                jc.setToolTipText(toolTipTest);
        }
        setEnabled(!mor.getRenderDisabled());

        setHorizontalAlignment(SwingConstants.LEFT);
        setValue(value);
        return this;
    }
}
