/*
 * One-column table model whose rows are the VmwareTreeNode objects returned by the given node's
 * getVms.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCSortTableModel;

import java.util.logging.Logger;

public class VmsTableModel extends MCSortTableModel
{

    private static final int CNT = 1;
    public static final int NAME = 0;

    private Logger logger = Logger.getLogger(getClass().getName());

    public VmsTableModel(VmwareTreeNode node)
    {
        myInit(node);

        data.addAll(node.getVms());
    }

    private void myInit(VmwareTreeNode node)
    {
        colNames = new String[CNT];
        colTypes = new Class[CNT];
        colNames[NAME] = "Name";
        colTypes[NAME] = String.class;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // Every column returns the node's name, because the model defines only the Name column.
        VmwareTreeNode node = (VmwareTreeNode) data.get(row);
        return node.getName();
    }
}
