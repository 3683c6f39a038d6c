package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Disables a table row whose tree node is a proxy or otherwise marked as
 * disabled, in the browse all virtual entity tree
 *
 */
public class DisableProxyClientTableCellRenderer extends DefaultTableCellRenderer
{

    /**
     * Expects column 0 of every row to hold a VmwareTreeNode.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        int modelCol = table.convertColumnIndexToModel(column);
        // Column 0 is read through the view, so this gets the node for the visible row.
        VmwareTreeNode node = (VmwareTreeNode) table.getValueAt(row, 0);
        VmwareMorDescriptor mor = node.getMor();

        // light gray indicates that the VM can't be clicked on, or is otherwise 
        // ineligible for selection.
        boolean bEnable = !mor.getIsProxy() && !mor.getRenderDisabled();

        // tooltips
        setToolTipText(null);
        // An empty or null reason leaves the tooltip unset.
        if (!bEnable)
        {
            String toolTipTest = mor.getWhyRenderDisabled();
            JComponent jc = this;
            if(null != toolTipTest &&  0 < toolTipTest.length())
                jc.setToolTipText(toolTipTest);
        }
        setEnabled(bEnable);

        // if the data is a VM
        if (node.isVm())
        {
            // template
            if (modelCol == 4)
            {
                Boolean b = mor.getTemplate();
                value = b ? "Yes" : "No";
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            // powered on
            else if (modelCol == 5)
            {
                Boolean b = mor.getPoweredOn();
                value = b ? "Yes" : "No";
                setHorizontalAlignment(SwingConstants.CENTER);

            }
            // change tracking enabled
            else if (modelCol == 6)
            {
                Boolean b = mor.getChangeTrackingEnabled();
                value = b ? "Enabled" : "Disabled";
                // A template shows N/A whatever its tracking flag is.
                if (mor.getTemplate())
                    value = "N/A";
                setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                setHorizontalAlignment(SwingConstants.LEFT);
            }
        }
        else
        {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        setValue(value);
        return this;
    }
}
